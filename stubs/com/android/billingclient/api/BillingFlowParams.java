/* Stand-in for the Play Billing Library's flow parameters (see BillingClient). */
package com.android.billingclient.api;

public class BillingFlowParams {
    final String mSku;

    private BillingFlowParams(String sku) {
        mSku = sku;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private String mSku;

        public Builder setSku(String sku) {
            mSku = sku;
            return this;
        }

        /** The stand-in sells in-app products only. */
        public Builder setType(String skuType) {
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams(mSku);
        }
    }
}
