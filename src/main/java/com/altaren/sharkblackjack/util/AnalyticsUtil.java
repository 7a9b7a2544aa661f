/*
 * Sends one named event to both Firebase Analytics and the Facebook app-events logger, copying
 * String and Double parameters into a shared Bundle.
 */
package com.altaren.sharkblackjack.util;

import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

public class AnalyticsUtil {
    public static void sendAnalytic(Context context, String eventName, Map<String, Object> parameters) {

        Bundle bundleParams = new Bundle();
        Double amount = null;
        if (parameters != null) {
            for (String key : parameters.keySet()) {
                Object value = parameters.get(key);
                if (value instanceof String) {
                    bundleParams.putString(key, (String) value);
                } else if (value instanceof Double) {
                    amount = (Double) value;
                    bundleParams.putDouble(key, amount);
                }
            }
        }

        FirebaseAnalytics.getInstance(context).logEvent(eventName, bundleParams);

        // A Double, if one was found, goes to Facebook as the event's value to sum as well as
        // inside the bundle.
        if (amount != null) {
            AppEventsLogger.newLogger(context).logEvent(eventName, amount, bundleParams);
        } else {
            AppEventsLogger.newLogger(context).logEvent(eventName, bundleParams);
        }
    }

    public static void sendAnalytic(Context context, String eventName) {
        sendAnalytic(context, eventName, null);
    }
}
