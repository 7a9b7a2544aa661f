/*
 * Tests the cashier screen reached the way the player reaches it. Setup opens the table, clicks
 * its Cashier button and builds CashierActivity from the intent that click started, then takes the
 * CashierFragment it placed in android.R.id.content. Tests write user documents to TestServer and
 * check the fragment's views. They also check that each action writes its document, stamped with
 * the signed-in uid, to freeChipRequests, rewardedChipRequests, purchases or wheelSpins.
 * BillingClient.setNextPurchase stages what the next purchase flow returns.
 */
package com.altaren.sharkblackjack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.content.ContextCompat;

import com.altaren.sharkblackjack.model.WheelSpin;
import com.altaren.sharkblackjack.util.ChipsCollectedDialog;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CashierTest {

    /**
     * Left without its closing brace so tests can add fields before closing it.
     */
    private static final String USER = "{displayName:'Ann', balance:'1500', balanceNumeric:1500, amountInPlay:'200'";

    private String mUid;
    private CashierActivity mActivity;
    private CashierFragment mCashier;

    /** Opens the cashier from the table's Cashier button, as the player does. */
    @Before
    public void openCashier() {
        mUid = TestServer.signIn();
        BlackjackActivity table = Robolectric.buildActivity(BlackjackActivity.class).setup().get();
        TestServer.idle();
        table.mCashier.performClick();
        Intent cashier = shadowOf(table).getNextStartedActivity();
        mActivity = Robolectric.buildActivity(CashierActivity.class, cashier).setup().get();
        mCashier = (CashierFragment) mActivity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        TestServer.idle();
    }

    /**
     * Wall-clock milliseconds, used to set collection and spin times relative to now.
     */
    private static long now() {
        return new Date().getTime();
    }

    @Test
    public void showsTheGreetingBalanceAndLabels() {
        TestServer.write("users/" + mUid, USER + "}");

        Spanned hello = (Spanned) mCashier.mHelloView.getText();
        assertEquals("Hello, Ann!", hello.toString());
        ForegroundColorSpan nameColour = hello.getSpans(0, hello.length(), ForegroundColorSpan.class)[0];
        // The colour span covers characters 7 to 10, the three-letter name after the
        // seven-character "Hello, ".
        assertEquals(7, hello.getSpanStart(nameColour));
        assertEquals(10, hello.getSpanEnd(nameColour));
        assertEquals(ContextCompat.getColor(mActivity, R.color.colorPrimaryDark), nameColour.getForegroundColor());
        assertEquals("1,500", mCashier.mBalance.getText().toString());
        // amountInPlay is shown in the pending field.
        assertEquals("200", mCashier.mPending.getText().toString());
        List<String> labels = new ArrayList<>();
        for (TextView label : mCashier.mChipLabels) {
            labels.add(label.getText().toString());
        }
        assertEquals(Arrays.asList("100 Free", "10,000 Bronze", "100,000 Platinum", "1,000,000 Diamond"), labels);
        assertEquals("Gold Wheel", mCashier.mGoldWheelLabel.getText().toString());

        TestServer.write("users/" + mUid, "{displayName:'Ann', balance:'1600', balanceNumeric:1600, amountInPlay:'200'}");
        // Balance changes count up, and they settle within 500 ms.
        TestServer.idleFor(500);
        assertEquals("1,600", mCashier.mBalance.getText().toString());
    }

    @Test
    public void freeChipsCountDownThenRedeemOpensTheCollectedDialog() {
        // 3,605,900 ms is one hour, five seconds and a fraction. The button shows
        // hours:minutes:seconds and stays disabled while it counts down.
        TestServer.write("users/" + mUid, USER + ", nextFreeChipCollection:" + (now() + 3_605_900) + "}");
        TestServer.idleFor(1000);
        assertEquals("01:00:05", mCashier.mFreeRedeemButton.getText().toString());
        assertFalse(mCashier.mFreeRedeemButton.isEnabled());

        // A collection time in the past turns the button into Redeem.
        TestServer.write("users/" + mUid, USER + ", nextFreeChipCollection:" + (now() - 1000) + "}");
        TestServer.idleFor(1000);
        assertEquals("Redeem", mCashier.mFreeRedeemButton.getText().toString());
        mCashier.mFreeRedeemButton.performClick();
        TestServer.idle();

        List<DocumentSnapshot> requests = TestServer.documents("freeChipRequests");
        assertEquals(1, requests.size());
        assertEquals("UNPROCESSED", requests.get(0).getString("status"));
        assertEquals(mUid, requests.get(0).getString("userId"));
        assertTrue(requests.get(0).getString("requestedAt") != null);
        // The dialog is found by its class name used as a fragment tag.
        ChipsCollectedDialog dialog = (ChipsCollectedDialog) mActivity.getSupportFragmentManager()
                .findFragmentByTag(ChipsCollectedDialog.class.getName());
        ViewFlipper flipper = dialog.getView().findViewById(R.id.free_chips_dialog_flipper);
        TextView balance = dialog.getView().findViewById(R.id.free_chips_dialog_balance);
        // While the request is unprocessed the dialog shows its first page with the current
        // balance.
        assertEquals(0, flipper.getDisplayedChild());
        assertEquals("1,500", balance.getText().toString());

        // The server accepts the request, sets the next collection time and pays the chips.
        TestServer.write("freeChipRequests/" + requests.get(0).getId(), "{status:'ACCEPTED', userId:'" + mUid + "'}");
        TestServer.write("users/" + mUid, USER + ", nextFreeChipCollection:" + (now() + 86_400_000) + "}");
        TestServer.write("users/" + mUid, "{displayName:'Ann', balance:'1600', balanceNumeric:1600, amountInPlay:'200'}");
        // Acceptance switches the dialog to its second page, where the balance counts up to the
        // paid amount.
        assertEquals(1, flipper.getDisplayedChild());
        TestServer.idleFor(500);
        assertEquals("1,600", balance.getText().toString());
        assertTrue(dialog.isAdded());

        // The dialog closes by itself within 4 s of the acceptance.
        TestServer.idleFor(3500);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void aRewardedVideoWritesARequestAndThanksThePlayer() {
        assertEquals("Redeem", mCashier.mAdRewardButton.getText().toString());
        mCashier.mAdRewardButton.performClick();
        // The button reads Unavailable as soon as it is clicked, before the reward is recorded.
        assertEquals("Unavailable", mCashier.mAdRewardButton.getText().toString());
        TestServer.idle();

        List<DocumentSnapshot> requests = TestServer.documents("rewardedChipRequests");
        assertEquals(1, requests.size());
        assertEquals("UNPROCESSED", requests.get(0).getString("status"));
        assertEquals(mUid, requests.get(0).getString("userId"));
        assertEquals("Thank you! Your chips have been credited.", ShadowToast.getTextOfLatestToast());
        // A new ad loads once the last one closes.
        assertEquals("Redeem", mCashier.mAdRewardButton.getText().toString());
        assertTrue(mCashier.mAdRewardButton.isEnabled());
    }

    @Test
    public void boughtChipsAreRecordedOnlyWhenPaid() {
        // With no staged purchase the flow returns nothing, so no purchase document is written.
        mCashier.mBuyChipsButtons.get(0).performClick();
        TestServer.idle();
        assertTrue(TestServer.documents("purchases").isEmpty());

        BillingClient.setNextPurchase(new Purchase("10000inchips", "token-1"));
        mCashier.mBuyChipsButtons.get(0).performClick();
        TestServer.idle();

        List<DocumentSnapshot> purchases = TestServer.documents("purchases");
        assertEquals(1, purchases.size());
        DocumentSnapshot purchase = purchases.get(0);
        assertEquals("10000inchips", purchase.getString("sku"));
        assertEquals("android-playstore", purchase.getString("type"));
        assertEquals("com.altaren.sharkblackjack", purchase.getString("package"));
        assertEquals("token-1", purchase.getString("token"));
        assertEquals(mUid, purchase.getString("userId"));
        // processed is stored as the string "false".
        assertEquals("false", purchase.getString("processed"));
        assertEquals("Thank you for your purchase!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aGoldSpinPurchaseWritesTheSpinAndOpensTheWheel() {
        // Buying the premium spin records the purchase, writes a SUBMITTED spin with five reward
        // tiers, and opens the wheel for that spin.
        BillingClient.setNextPurchase(new Purchase("premium_spin", "token-2"));
        mCashier.mPremiumSpinButton.performClick();
        TestServer.idle();

        assertEquals("premium_spin", TestServer.documents("purchases").get(0).getString("sku"));
        List<DocumentSnapshot> spins = TestServer.documents("wheelSpins");
        assertEquals(1, spins.size());
        assertEquals("SUBMITTED", spins.get(0).getString("state"));
        assertEquals(Arrays.asList(5000, 10000, 25000, 50000, 100000),
                spins.get(0).toObject(WheelSpin.class).potentialRewards);
        Intent wheel = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(WheelActivity.class.getName(), wheel.getComponent().getClassName());
        assertEquals(spins.get(0).getId(), wheel.getStringExtra("spinId"));
        // The default passed here is true, so the check only passes if freebie was set to false
        // explicitly.
        assertFalse(wheel.getBooleanExtra("freebie", true));
    }

    @Test
    public void aFreeSpinWritesTheSpinAndOpensTheWheelAfterTheInterstitial() {
        // A free-spin time in the past makes the button read Free.
        TestServer.write("users/" + mUid, USER + ", nextFreeSpin:" + (now() - 1000) + "}");
        TestServer.idleFor(1000);
        assertEquals("Free", mCashier.mFreeSpinButton.getText().toString());
        mCashier.mFreeSpinButton.performClick();
        TestServer.idle();

        List<DocumentSnapshot> spins = TestServer.documents("wheelSpins");
        assertEquals(1, spins.size());
        // A free spin is flagged with the string "true" and gets the smaller reward tiers.
        assertEquals("true", spins.get(0).getString("freeSpin"));
        assertEquals(Arrays.asList(50, 100, 250, 500, 1000),
                spins.get(0).toObject(WheelSpin.class).potentialRewards);
        Intent wheel = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(spins.get(0).getId(), wheel.getStringExtra("spinId"));
        assertTrue(wheel.getBooleanExtra("freebie", false));
    }

    @Test
    public void logoutDeletesThePushTokenSignsOutAndRestarts() {
        String tokens = "users/" + mUid + "/blackjackPushTokens";
        // Setup already stored one push token when the table opened.
        assertEquals(1, TestServer.documents(tokens).size());

        mCashier.mLogoutButton.performClick();
        TestServer.idle();

        assertTrue(TestServer.documents(tokens).isEmpty());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        Intent start = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(StartupActivity.class.getName(), start.getComponent().getClassName());
        // Clear-task plus new-task means the startup screen replaces the whole back stack.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, start.getFlags());
    }
}
