/* Stand-in for the Mobile Ads SDK's AdListener (see InterstitialAd). */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
