package com.altaren.sharkblackjack.util;

import com.google.android.gms.ads.AdRequest;

public class AdUtil {

    /**
     * Builds the standard ad request with the app's targeting keywords
     */
    public static AdRequest adRequest() {
        // A new request is built on every call, always with the same five keywords.
        return new AdRequest.Builder()
                .addKeyword("sports")
                .addKeyword("football")
                .addKeyword("casino")
                .addKeyword("finance")
                .addKeyword("money")
                .build();
    }
}
