/* Stand-in for the Play Billing Library's consume listener (see BillingClient). */
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(int responseCode, String purchaseToken);
}
