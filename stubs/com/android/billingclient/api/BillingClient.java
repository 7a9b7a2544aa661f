/*
 * Stand-in for the Play Billing Library (its 1.x API is not served here; no store is reached).
 * It answers every purchase flow unpaid (USER_CANCELED), unless a test has set the purchase that
 * the next flow for that sku pays with; a bought purchase is owned until it is consumed.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class BillingClient {

    public @interface SkuType {
        String INAPP = "inapp";
    }

    public @interface BillingResponse {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    private static Purchase sNextPurchase;
    private static final Set<String> OWNED_TOKENS = new HashSet<>();

    private final PurchasesUpdatedListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        mListener = listener;
    }

    /** For tests only: the next purchase flow for this purchase's sku pays with it. */
    public static void setNextPurchase(Purchase purchase) {
        sNextPurchase = purchase;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener listener) {
        mHandler.post(() -> listener.onBillingSetupFinished(BillingResponse.OK));
    }

    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        Purchase purchase = sNextPurchase;
        if (purchase != null && purchase.getSku().equals(params.mSku)) {
            sNextPurchase = null;
            OWNED_TOKENS.add(purchase.getPurchaseToken());
            mHandler.post(() -> mListener.onPurchasesUpdated(BillingResponse.OK, Collections.singletonList(purchase)));
        } else {
            mHandler.post(() -> mListener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null));
        }
        return BillingResponse.OK;
    }

    public void consumeAsync(String purchaseToken, ConsumeResponseListener listener) {
        int response = OWNED_TOKENS.remove(purchaseToken) ? BillingResponse.OK : BillingResponse.ITEM_NOT_OWNED;
        mHandler.post(() -> listener.onConsumeResponse(response, purchaseToken));
    }

    public void endConnection() {
    }

    public static class Builder {
        private PurchasesUpdatedListener mListener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(mListener);
        }
    }
}
