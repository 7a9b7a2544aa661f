/*
 * Shows the cashier screen: the signed-in user's greeting, balance, chips in play and countdowns
 * to the next free chips and free wheel spin, plus buttons to redeem free chips, spin the free or
 * gold wheel, watch a rewarded video, buy chip packs and sign out. onViewCreated wires the views,
 * billing, ads and two Runnables that repeat every second; onStart attaches the Firestore user
 * listener and starts those Runnables, and onStop detaches both. The listener writes the
 * next-available times into mNextFreeRedemption and mNextFreeSpin, and the Runnables read them to
 * enable a button or show a countdown. Purchases go through BillingManager: onPurchasesUpdated
 * consumes each one, and onConsumeFinished records it in Firestore, also creating a wheel spin for
 * the premium SKU. This code never changes the balance itself; it writes request documents and
 * shows whatever the user document holds.
 */
package com.altaren.sharkblackjack;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.firebase.ui.auth.AuthUI;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.common.collect.ImmutableMap;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.WriteBatch;
import com.google.firebase.firestore.util.Util;
import com.google.firebase.iid.FirebaseInstanceId;
import com.altaren.sharkblackjack.model.User;
import com.altaren.sharkblackjack.model.WheelSpin;
import com.altaren.sharkblackjack.util.AdUtil;
import com.altaren.sharkblackjack.util.AnalyticsUtil;
import com.altaren.sharkblackjack.util.AnimationUtil;
import com.altaren.sharkblackjack.util.BillingManager;
import com.altaren.sharkblackjack.util.ChipsCollectedDialog;
import com.altaren.sharkblackjack.util.Md5Util;
import com.altaren.sharkblackjack.util.OddsUtil;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class CashierFragment extends Fragment implements
        BillingManager.BillingUpdatesListener, RewardedVideoAdListener {
    /**
     * Chip pack SKUs, in the same order as mBuyChipsButtons: onBillingClientSetupFinished pairs
     * them by index, so button 0 buys "10000inchips". The shared "inchips" suffix is how
     * onConsumeFinished recognises a chip purchase.
     */
    private static final List<String> CHIP_SKUS = Arrays.asList("10000inchips",
            "100000inchips",
            "1000000inchips");
    private static final String MINIMUM_CASHOUT_PICK_SALES = "5";

    @BindView(R.id.cashier_balance) TextView mBalance;
    @BindView(R.id.cashier_pending) TextView mPending;
    @BindView(R.id.cashier_100_buy) Button mFreeRedeemButton;
    @BindView(R.id.cashier_hello) TextView mHelloView;
    @BindView(R.id.cashier_logout) Button mLogoutButton;
    @BindView(R.id.cashier_200_reward) TextView mAdRewardText;
    @BindView(R.id.cashier_200_reward_button) Button mAdRewardButton;
    @BindView(R.id.cashier_free_spin) Button mFreeSpinButton;
    @BindView(R.id.cashier_premium_spin) Button mPremiumSpinButton;
    @BindView(R.id.cashier_gold_wheel_label) TextView mGoldWheelLabel;
    /**
     * Four labels: index 0 is the free tier and 1 to 3 are the paid tiers, matching the four cases
     * in setupChipLabel.
     */
    @BindViews({R.id.cashier_100_free, R.id.cashier_10k, R.id.cashier_100k, R.id.cashier_1mil})
    List<TextView> mChipLabels;
    /**
     * Three buttons, one per entry of CHIP_SKUS; the free tier has no entry here because it uses
     * mFreeRedeemButton instead.
     */
    @BindViews({R.id.cashier_10k_buy, R.id.cashier_100k_buy, R.id.cashier_1mil_buy})
    List<Button> mBuyChipsButtons;

    /**
     * Registered in onStart and removed in onStop, so the listener only runs while the fragment is
     * started.
     */
    private ListenerRegistration mUserListener;
    /**
     * Previous user snapshot, used as the start value of the balance animation; null means the
     * next snapshot sets the balance text directly.
     */
    private User mUser;
    /**
     * Runs both countdown Runnables; because each one reposts itself, they must be removed in
     * onStop or they keep running.
     */
    private Handler mFreeChipsHandler = new Handler();
    /**
     * When free chips can next be redeemed. Null means not yet known, and the redeem button stays
     * disabled.
     */
    private Date mNextFreeRedemption = null;
    /**
     * Assigned in onViewCreated and first posted in onStart, which relies on the view being
     * created before the fragment starts.
     */
    private Runnable mRedeemUpdater;
    private Date mNextFreeSpin = null;
    private Runnable mSpinUpdater;
    private BillingManager mBillingManager;
    private RewardedVideoAd mRewardedVideoAd;
    private InterstitialAd mFreeWheelInterstitial;

    @Override
    public void onStart() {
        super.onStart();
        // Reads the document keyed by the current user's uid, so a user must be signed in when the
        // fragment starts.
        mUserListener = FirebaseFirestore.getInstance().collection("users")
                .document(FirebaseAuth.getInstance().getUid())
                .addSnapshotListener((snapshot, ex) -> {
                    if (ex != null) {
                        Log.e(CashierFragment.class.getName(), "Error listening to user");
                        return;
                    }
                    // A missing user document leaves the whole screen unchanged.
                    if (snapshot.exists()) {
                        User user = snapshot.toObject(User.class);
                        String label = String.format("Hello, %s!", user.displayName);
                        SpannableString helloText = new SpannableString(label);
                        // Finds where the name sits so only the name is coloured: for "Hello,
                        // Ann!" the name starts at 7 and the span covers 7 to 10.
                        final int nameStart = label.indexOf(user.displayName);
                        helloText.setSpan(new ForegroundColorSpan(
                                    ContextCompat.getColor(getContext(),
                                                           R.color.colorPrimaryDark)),
                                    nameStart,
                                    nameStart + user.displayName.length(),
                                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        mHelloView.setText(helloText);
                        // The first snapshot after onStart sets the balance text directly; later
                        // snapshots animate from the previous balance to the new one, but only if
                        // the helper returns an animator.
                        if (mUser == null) {
                            mBalance.setText(OddsUtil.formatCash(user.balance));
                        } else {
                            // Animate the balance change
                            ValueAnimator animator = AnimationUtil.animateCurrencyValueChange(mUser.balance,
                                    user.balance, mBalance);
                            if (animator != null) {
                                animator.start();
                            }
                        }
                        mPending.setText(OddsUtil.formatCash(user.amountInPlay));
                        // Take the server's time only when it differs from the one held. A missing
                        // field means chips are available now, so the updater enables the button
                        // on its next tick.
                        if (user.nextFreeChipCollection != null && (mNextFreeRedemption == null
                                || !mNextFreeRedemption.equals(user.nextFreeChipCollection))) {
                            mNextFreeRedemption = user.nextFreeChipCollection;
                        } else if (user.nextFreeChipCollection == null) {
                            mNextFreeRedemption = new Date();
                        }
                        // Same rule as for free chips: a changed time is adopted, and a missing
                        // time makes the free spin available now.
                        if (user.nextFreeSpin != null && (mNextFreeSpin == null
                                || !mNextFreeSpin.equals(user.nextFreeSpin))) {
                            mNextFreeSpin = user.nextFreeSpin;
                        } else if (user.nextFreeSpin == null) {
                            mNextFreeSpin = new Date();
                        }
                        // Stored last, after the comparisons and the animation have used the
                        // previous snapshot.
                        mUser = user;
                    }
                });
        // Starts both loops at once; each tick posts the next one a second later.
        mFreeChipsHandler.post(mRedeemUpdater);
        mFreeChipsHandler.post(mSpinUpdater);
    }

    @Override
    public void onStop() {
        // Reset so that after a restart the first snapshot sets the balance without animating from
        // an old value.
        mUser = null;
        mUserListener.remove();
        // Removing the pending callbacks is what ends the self-reposting loops.
        mFreeChipsHandler.removeCallbacks(mRedeemUpdater);
        mFreeChipsHandler.removeCallbacks(mSpinUpdater);
        super.onStop();
    }

    /**
     * Keeps the countdown targets so a recreated fragment can show them before its first snapshot
     * arrives; onViewCreated reads the same keys back.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mNextFreeRedemption != null) {
            outState.putSerializable("nextRedemption", mNextFreeRedemption);
        }
        if (mNextFreeSpin != null) {
            outState.putSerializable("nextSpin", mNextFreeSpin);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cashier, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);

        // Casts the view's context to Activity, so the fragment must sit directly in an Activity.
        // BillingManager reports back through this fragment's BillingUpdatesListener methods.
        mBillingManager = new BillingManager((Activity) view.getContext(), this);
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(view.getContext());
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        // Loading starts here; onRewardedVideoAdLoaded enables the reward button once an ad is
        // ready.
        loadRewardedVideoAd();

        setupChipViews();
        // Restored before onStart posts the Runnables, so the first tick already shows the saved
        // countdown.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("nextRedemption")) {
                mNextFreeRedemption = (Date) savedInstanceState.getSerializable("nextRedemption");
            }
            if (savedInstanceState.containsKey("nextSpin")) {
                mNextFreeSpin = (Date) savedInstanceState.getSerializable("nextSpin");
            }
        }
        mGoldWheelLabel.setText(Html.fromHtml(
                "<font color='#C5B358'>Gold</font> Wheel"));

        final long REFRESH_RATE = TimeUnit.SECONDS.toMillis(1);
        mRedeemUpdater = () -> {
            // Null before the first snapshot or restored state: keep the button disabled and check
            // again in a second.
            if (mNextFreeRedemption == null) {
                mFreeRedeemButton.setEnabled(false);
                mFreeChipsHandler.postDelayed(mRedeemUpdater, REFRESH_RATE);
                return;
            }
            Date now = new Date();
            // A future time shows the remaining time as HH:MM:SS; a time at or before now enables
            // the button.
            if (mNextFreeRedemption.after(now)) {
                mFreeRedeemButton.setEnabled(false);
                mFreeRedeemButton.setText(timeUntilRedemption(now, mNextFreeRedemption));
            } else {
                mFreeRedeemButton.setEnabled(true);
                mFreeRedeemButton.setText("Redeem");
                // Set again on every tick while chips are available. Each click writes a new
                // request document, so every tap before the next snapshot disables the button
                // produces another request.
                mFreeRedeemButton.setOnClickListener(v -> {
                    // Save the request to the collection, then show the collected dialog
                    AnalyticsUtil.sendAnalytic(v.getContext(), "free_chips_collected");
                    Map<String, Object> freeChipRequest = new HashMap<>();
                    freeChipRequest.put("status", "UNPROCESSED");
                    freeChipRequest.put("userId", FirebaseAuth.getInstance().getUid());
                    freeChipRequest.put("requestedAt", FieldValue.serverTimestamp());
                    // The id is made on the client so the dialog gets the same id the request is
                    // stored under. The write is not awaited before the dialog opens.
                    String transactionId = Util.autoId();
                    FirebaseFirestore.getInstance().collection("freeChipRequests")
                            .document(transactionId).set(freeChipRequest);
                    ChipsCollectedDialog.instantiate(transactionId).show(getFragmentManager(),
                            ChipsCollectedDialog.class.getName());
                });
            }
            mFreeChipsHandler.postDelayed(mRedeemUpdater, REFRESH_RATE);
        };

        mSpinUpdater = () -> {
            if (mNextFreeSpin == null) {
                mFreeSpinButton.setEnabled(false);
                mFreeChipsHandler.postDelayed(mSpinUpdater, REFRESH_RATE);
                return;
            }
            Date now = new Date();
            if (mNextFreeSpin.after(now)) {
                mFreeSpinButton.setEnabled(false);
                mFreeSpinButton.setText(timeUntilRedemption(now, mNextFreeSpin));
            } else {
                mFreeSpinButton.setEnabled(true);
                mFreeSpinButton.setText("Free");
                mFreeSpinButton.setOnClickListener(v -> {
                    AnalyticsUtil.sendAnalytic(getContext(), "free_spin_clicked");
                    // If the interstitial is ready, the spin is written in its onAdClosed callback
                    // after the ad; otherwise it is written at once.
                    if (mFreeWheelInterstitial.isLoaded()) {
                        mFreeWheelInterstitial.show();
                    } else {
                        writeFreeSpinAndSendToWheelActivity();
                    }
                });
            }
            mFreeChipsHandler.postDelayed(mSpinUpdater, REFRESH_RATE);
        };

        // Signing out first looks up the instance id; on success it deletes the push-token
        // document keyed by the token's MD5 hash and then signs out whatever the delete returned,
        // and on failure it just signs out.
        mLogoutButton.setOnClickListener(
                v -> FirebaseInstanceId.getInstance().getInstanceId()
                .continueWithTask(task -> {
                    if (task.isSuccessful()) {
                        // Clean up user push token.
                        String token = task.getResult().getToken();
                        return FirebaseFirestore.getInstance()
                                .collection("users")
                                .document(FirebaseAuth.getInstance().getUid())
                                .collection("blackjackPushTokens")
                                .document(Md5Util.hash(token)).delete().continueWithTask(deleteTask ->
                                    AuthUI.getInstance().signOut(getContext()));
                    }
                    return AuthUI.getInstance().signOut(getContext());
                }).continueWith(task -> {
                        startActivity(new Intent(getContext(), StartupActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                                | Intent.FLAG_ACTIVITY_NEW_TASK));
                        return null;
                    }));

        // Setup free stuff
        mAdRewardText.setText(Html.fromHtml("200 <b>Reward</b>"));
        // The button stays disabled until onRewardedVideoAdClosed reloads an ad and
        // onRewardedVideoAdLoaded enables it again.
        mAdRewardButton.setOnClickListener(v -> {
            mAdRewardButton.setText("Unavailable");
            mAdRewardButton.setEnabled(false);
            mRewardedVideoAd.show();
        });

        // Lets the premium spin be bought before billing setup finishes;
        // onBillingClientSetupFinished replaces this listener with one that also logs an analytics
        // event.
        mPremiumSpinButton.setOnClickListener(
                v -> mBillingManager.initiatePurchaseFlow("premium_spin", BillingClient.SkuType.INAPP));

        // Load the interstitial ad right away
        mFreeWheelInterstitial = new InterstitialAd(getContext());
        mFreeWheelInterstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000001");
        // Closing the ad is what starts the free spin, so an ad that is shown always leads on to
        // the wheel.
        mFreeWheelInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                writeFreeSpinAndSendToWheelActivity();
            }
        });
        // Loaded once per created view; nothing here loads it again after it is shown.
        mFreeWheelInterstitial.loadAd(AdUtil.adRequest());
    }

    /**
     * Builds a SUBMITTED free WheelSpin with five possible rewards, writes it under a new document
     * id without waiting for the write, then opens WheelActivity with that id and reward list.
     */
    private void writeFreeSpinAndSendToWheelActivity() {
        WheelSpin spin = new WheelSpin();
        spin.freeSpin = true;
        DocumentReference spinRef = FirebaseFirestore.getInstance()
                .collection("wheelSpins")
                .document();
        // The id comes from the reference before the write, so the stored document and the
        // activity refer to the same spin.
        spin.spinId = spinRef.getId();
        spin.state = WheelSpin.State.SUBMITTED;
        spin.submittedEpoch = new Date();
        spin.userId = FirebaseAuth.getInstance().getUid();
        spin.potentialRewards = Arrays.asList(50, 100, 250, 500, 1000);
        spinRef.set(spin);
        WheelActivity.newInstance(getContext(), spin.spinId, true, spin.potentialRewards);
    }

    /**
     * Splits the remaining seconds into hours, minutes and seconds: 3725 s gives 1 h, 125 s left,
     * then 2 min and 5 s, so "01:02:05". Hours are not capped, so 100 or more hours shows three
     * digits. Milliseconds are dropped by integer division.
     */
    private String timeUntilRedemption(Date now, Date redemption) {
        // Format the remaining time as HH:MM:SS
        long totalSeconds = (redemption.getTime() - now.getTime()) / 1000;
        int hoursLeft = (int) Math.floor(totalSeconds / (60.0 * 60.0));
        long secondsAfterHours = totalSeconds - 60 * 60 * hoursLeft;
        int minutesLeft = (int) Math.floor(secondsAfterHours / (60.0));
        int secondsLeft = (int) (secondsAfterHours - 60.0 * minutesLeft);

        return (hoursLeft < 10 ? "0" + String.valueOf(hoursLeft) : String.valueOf(hoursLeft)) + ":"
                + (minutesLeft < 10 ? "0" + String.valueOf(minutesLeft) : String.valueOf(minutesLeft)) + ":"
                + (secondsLeft < 10 ? "0" + String.valueOf(secondsLeft): String.valueOf(secondsLeft));
    }

    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd("ca-app-pub-0000000000000000/0000000002", AdUtil.adRequest());
    }

    /**
     * Label i gets the text from setupChipLabel(i), so the order of mChipLabels decides which tier
     * each view shows.
     */
    private void setupChipViews() {
        for (int i = 0; i < mChipLabels.size(); i++) {
            TextView chipLabel = mChipLabels.get(i);
            chipLabel.setText(setupChipLabel(i));
        }
    }

    /**
     * Only indices 0 to 3 have text; any other index throws, so a new chip label view needs a new
     * case here.
     */
    private Spanned setupChipLabel(int i) {
        if (i == 0) {
            return Html.fromHtml("100 <b>Free</b>");
        } else if (i == 1) {
            return Html.fromHtml("10,000 <b>Bronze</b>");
        } else if (i == 2) {
            return Html.fromHtml("100,000 <b>Platinum</b>");
        } else if (i == 3) {
            return Html.fromHtml("1,000,000 <b>Diamond</b>");
        }
        throw new IllegalStateException("Non-setup chip label");
    }

    /**
     * Releases the billing connection and the rewarded ad with the view that created them.
     */
    @Override
    public void onDestroyView() {
        mBillingManager.destroy();
        mRewardedVideoAd.destroy(getContext());
        super.onDestroyView();
    }

    public static CashierFragment instantiate() {
        return new CashierFragment();
    }

    /**
     * Called after every successful load, including the reload that follows each closed video.
     */
    @Override
    public void onRewardedVideoAdLoaded() {
        mAdRewardButton.setEnabled(true);
        mAdRewardButton.setText("Redeem");
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    /**
     * Loads the next video so the button can be enabled again.
     */
    @Override
    public void onRewardedVideoAdClosed() {
        loadRewardedVideoAd();
    }

    /**
     * Only writes an UNPROCESSED request; the toast appears without waiting for that write to
     * finish.
     */
    @Override
    public void onRewarded(RewardItem rewardItem) {
        Map<String, Object> rewardedChipsRequest = new HashMap<>();
        rewardedChipsRequest.put("status", "UNPROCESSED");
        rewardedChipsRequest.put("userId", FirebaseAuth.getInstance().getUid());
        rewardedChipsRequest.put("requestedAt", FieldValue.serverTimestamp());
        FirebaseFirestore.getInstance().collection("rewardedChipRequests")
                .add(rewardedChipsRequest);
        Toast.makeText(getContext(), "Thank you! Your chips have been credited.",
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    /**
     * No retry is scheduled, so the reward button keeps its current state until another load
     * succeeds.
     */
    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    /**
     * Passes the fragment's resume and pause on to the rewarded ad.
     */
    @Override
    public void onResume() {
        mRewardedVideoAd.resume(getContext());
        super.onResume();
    }

    @Override
    public void onPause() {
        mRewardedVideoAd.pause(getContext());
        super.onPause();
    }

    /**
     * The buy buttons get their click listeners only here, once billing setup has finished.
     */
    @Override
    public void onBillingClientSetupFinished() {
        for (int i = 0; i < mBuyChipsButtons.size(); i++) {
            // Read into a local per loop pass so each lambda keeps its own SKU.
            String sku = CHIP_SKUS.get(i);
            mBuyChipsButtons.get(i).setOnClickListener(v -> {
                AnalyticsUtil.sendAnalytic(getContext(), "purchase_chips_button_clicked",
                        ImmutableMap.of("sku", sku));
                mBillingManager.initiatePurchaseFlow(sku,
                        BillingClient.SkuType.INAPP);
            });
        }

        mPremiumSpinButton.setOnClickListener(v -> {
            AnalyticsUtil.sendAnalytic(getContext(), "purchase_premium_spin_clicked");
            mBillingManager.initiatePurchaseFlow("premium_spin", BillingClient.SkuType.INAPP);
        });
    }

    @Override
    public void onConsumeFinished(String sku, String token, int result) {
        if (result == BillingClient.BillingResponse.OK) {
            // On chip purchases, record the purchase for processing.
            if (sku.endsWith("inchips")) {
                AnalyticsUtil.sendAnalytic(getContext(), "purchased_chips");
                Map<String, Object> purchaseRequest = new HashMap<>();
                purchaseRequest.put("sku", sku);
                purchaseRequest.put("type", "android-playstore");
                purchaseRequest.put("package", "com.altaren.sharkblackjack");
                purchaseRequest.put("token", token);
                purchaseRequest.put("userId", FirebaseAuth.getInstance().getUid());
                purchaseRequest.put("processed", false);
                FirebaseFirestore.getInstance().collection("purchases").add(purchaseRequest);
                Toast.makeText(getContext(), "Thank you for your purchase!", Toast.LENGTH_SHORT)
                        .show();
            } else if ("premium_spin".equals(sku)) {
                AnalyticsUtil.sendAnalytic(getContext(), "purchased_premium_spin");
                Map<String, Object> purchaseRequest = new HashMap<>();
                purchaseRequest.put("sku", sku);
                purchaseRequest.put("type", "android-playstore");
                purchaseRequest.put("package", "com.altaren.sharkblackjack");
                purchaseRequest.put("token", token);
                purchaseRequest.put("userId", FirebaseAuth.getInstance().getUid());
                purchaseRequest.put("processed", false);
                WheelSpin goldSpin = new WheelSpin();
                goldSpin.freeSpin = false;
                DocumentReference spinRef = FirebaseFirestore.getInstance()
                        .collection("wheelSpins")
                        .document();
                goldSpin.spinId = spinRef.getId();
                goldSpin.state = WheelSpin.State.SUBMITTED;
                goldSpin.submittedEpoch = new Date();
                goldSpin.userId = FirebaseAuth.getInstance().getUid();
                goldSpin.potentialRewards = Arrays.asList(5000, 10000, 25000, 50000, 100000);

                // Written as one batch so the purchase record and the gold spin are committed
                // together. WheelActivity opens without waiting for the commit.
                WriteBatch writeBatch = FirebaseFirestore.getInstance().batch();
                writeBatch.set(FirebaseFirestore.getInstance().collection("purchases")
                        .document(), purchaseRequest);
                writeBatch.set(spinRef, goldSpin);
                writeBatch.commit();

                WheelActivity.newInstance(getContext(), goldSpin.spinId, false, goldSpin.potentialRewards);
            }
        }
    }

    @Override
    public void onPurchasesUpdated(List<Purchase> purchases) {
        for (Purchase consumable : purchases) {
            mBillingManager.consumeAsync(consumable.getSku(),
                                         consumable.getPurchaseToken());
        }
    }

    @Override
    public void onRewardedVideoCompleted() {

    }
}
