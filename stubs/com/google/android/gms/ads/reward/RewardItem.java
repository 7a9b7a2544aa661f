/* Stand-in for the Mobile Ads SDK's reward (see RewardedVideoAd); the app reads none of it. */
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
