/*
 * Stand-in for the Mobile Ads SDK's rewarded video (ads are not served here): a blank video that
 * loads locally and, when shown, plays through at once and rewards the viewer.
 */
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private RewardedVideoAdListener mListener;
    private boolean mLoaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        mListener = listener;
    }

    public void loadAd(String adUnitId, AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(() -> {
            mLoaded = true;
            if (mListener != null) {
                mListener.onRewardedVideoAdLoaded();
            }
        });
    }

    public void show() {
        if (!mLoaded || mListener == null) {
            return;
        }
        mLoaded = false;
        RewardedVideoAdListener listener = mListener;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onRewardedVideoAdOpened();
            listener.onRewardedVideoStarted();
            listener.onRewardedVideoCompleted();
            listener.onRewarded(new RewardItem() {
            });
            listener.onRewardedVideoAdClosed();
        });
    }

    public void resume(Context context) {
    }

    public void pause(Context context) {
    }

    public void destroy(Context context) {
        mListener = null;
    }
}
