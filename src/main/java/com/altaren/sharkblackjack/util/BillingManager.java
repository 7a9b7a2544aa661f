/*
 * Wraps a Play Billing client that belongs to one activity and passes its results on to a
 * BillingUpdatesListener. The constructor builds the client with this object as the purchase
 * listener and starts connecting right away. initiatePurchaseFlow opens the purchase screen on the
 * stored activity. Its outcome comes back later through onPurchasesUpdated, and consumeAsync
 * reports back through onConsumeFinished. destroy ends the connection, and the client should not
 * be used after that.
 */
package com.altaren.sharkblackjack.util;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

/**
 * Connects to Play billing on creation and reports back to its listener: setup finished, new
 * purchases, and each consumed purchase with its sku.
 */
public class BillingManager implements PurchasesUpdatedListener {

    /**
     * Callbacks come from the billing client's own callbacks, not from the calls that start each
     * operation.
     */
    public interface BillingUpdatesListener {
        void onBillingClientSetupFinished();

        /**
         * The result is the billing client's raw response code, passed through unchanged.
         */
        void onConsumeFinished(String sku, String token, int result);

        void onPurchasesUpdated(List<Purchase> purchases);
    }

    private final Activity mActivity;
    private final BillingUpdatesListener mUpdatesListener;
    private final BillingClient mBillingClient;

    public BillingManager(Activity activity, BillingUpdatesListener updatesListener) {
        mActivity = activity;
        mUpdatesListener = updatesListener;
        mBillingClient = BillingClient.newBuilder(activity).setListener(this).build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                // A failed setup calls nothing, so a listener that waits for setup to finish can
                // wait forever.
                if (responseCode == BillingClient.BillingResponse.OK) {
                    mUpdatesListener.onBillingClientSetupFinished();
                }
            }

            // A disconnect is ignored and no reconnect is tried, so later calls go to a client
            // that is no longer connected.
            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * Nothing checks that setup has finished before the purchase screen is launched.
     */
    public void initiatePurchaseFlow(String sku, String skuType) {
        mBillingClient.launchBillingFlow(mActivity, BillingFlowParams.newBuilder()
                .setSku(sku)
                .setType(skuType)
                .build());
    }

    /**
     * Consumes a purchase so that it can be bought again. The listener hears the sku with the
     * result.
     */
    public void consumeAsync(String sku, String purchaseToken) {
        // The lambda keeps the sku, because the consume callback only supplies the response code
        // and the token.
        mBillingClient.consumeAsync(purchaseToken,
                (responseCode, token) -> mUpdatesListener.onConsumeFinished(sku, token, responseCode));
    }

    public void destroy() {
        mBillingClient.endConnection();
    }

    /**
     * A cancelled or failed flow reports nothing.
     */
    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        if (responseCode == BillingClient.BillingResponse.OK && purchases != null) {
            mUpdatesListener.onPurchasesUpdated(purchases);
        }
    }
}
