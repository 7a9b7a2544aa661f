/*
 * Drives the table activity against the fake TestServer backend. Each test signs in, writes a user
 * document with a balance and opens the activity. It then writes hand state to blackjackHands
 * under the user's uid and checks the views the table redraws. Player actions come back as
 * documents in blackjackRequests. TestServer.idle delivers pending updates, and idleFor advances
 * time so count-up and deal animations can finish.
 */
package com.altaren.sharkblackjack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.widget.ImageViewCompat;

import com.altaren.sharkblackjack.util.Md5Util;
import com.github.jinatonic.confetti.ConfettiView;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BlackjackActivityTest {

    /**
     * Dealer shows one ace, insurance is on offer, and the player holds a pair of eights on a 100
     * bet. Numbers are stored as strings.
     */
    private static final String IN_PLAY = "{seed:'s1', initialBet:'100', finished:false, offeringInsurance:true,"
            + " userActiveHandId:'0', dealerCards:['ah'], userHands:{'0':{cards:['8c','8d'], chipsRisked:'100'}}}";

    private String mUid;
    private BlackjackActivity mTable;

    @Before
    public void openTable() {
        mUid = TestServer.signIn();
        // The balance is written as a string and as a number before the activity opens, so it is
        // there on the first update.
        TestServer.write("users/" + mUid, "{balance:'1500.5', balanceNumeric:1500.5}");
        mTable = Robolectric.buildActivity(BlackjackActivity.class).setup().get();
        // Lets the table's first snapshot listeners deliver before each test starts.
        TestServer.idle();
    }

    /**
     * Gathers the action of every request written so far and checks that each one carries the
     * signed-in uid.
     */
    private List<String> requestActions() {
        List<String> actions = new ArrayList<>();
        for (DocumentSnapshot request : TestServer.documents("blackjackRequests")) {
            assertEquals(mUid, request.getString("userId"));
            actions.add(request.getString("action"));
        }
        return actions;
    }

    /**
     * Returns the drawable resource the ImageView was set from, read through its Robolectric
     * shadow.
     */
    private static int imageOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void balanceShowsOnTheCashierButtonAndCountsUp() {
        // 1500.5 is shown with a thousands separator and two decimals.
        assertEquals("1,500.50", mTable.mCashier.getText().toString());

        TestServer.write("users/" + mUid, "{balance:'2000', balanceNumeric:2000}");
        TestServer.idle();
        // After one idle the count-up is still running, so the shown value lies strictly between
        // the old and new balance.
        double shown = Double.parseDouble(mTable.mCashier.getText().toString().replace(",", ""));
        assertTrue(shown > 1500.5 && shown < 2000);
        TestServer.idleFor(500);
        // A whole-number balance is shown without decimals once the count-up has settled.
        assertEquals("2,000", mTable.mCashier.getText().toString());
    }

    @Test
    public void chipsAddToTheBetUpToTheWholeBalanceAndResetClearsIt() {
        // With 120.5 available, 100 plus 25 would be 125, so the bet stops at 120, the whole-chip
        // part of the balance.
        TestServer.write("users/" + mUid, "{balance:'120.5', balanceNumeric:120.5}");
        mTable.m100Button.performClick();
        assertEquals("100", mTable.mBetButton.getText().toString());
        mTable.m25Button.performClick();
        assertEquals("120", mTable.mBetButton.getText().toString());
        assertTrue(mTable.mBetButton.isEnabled());

        mTable.mResetBetButton.performClick();
        assertEquals("0", mTable.mBetButton.getText().toString());
        // A zero bet disables the bet button.
        assertFalse(mTable.mBetButton.isEnabled());
    }

    @Test
    public void chipsDoNothingBeforeTheBalanceArrives() {
        // Signs in as a fresh user with no user document, so no balance ever arrives.
        TestServer.signIn();
        BlackjackActivity table = Robolectric.buildActivity(BlackjackActivity.class).setup().get();
        TestServer.idle();
        table.m25Button.performClick();
        assertEquals("0", table.mBetButton.getText().toString());
    }

    @Test
    public void betWritesADealRequest() {
        mTable.m500Button.performClick();
        mTable.mBetButton.performClick();

        List<DocumentSnapshot> requests = TestServer.documents("blackjackRequests");
        assertEquals(1, requests.size());
        assertEquals("DEAL", requests.get(0).getString("action"));
        // The bet amount is sent as the string "500", not as a number.
        assertEquals("500", requests.get(0).getString("value"));
        assertEquals(mUid, requests.get(0).getString("userId"));
    }

    @Test
    public void betAboveTheBalanceSendsThePlayerToTheCashier() {
        // A finished round's initialBet fills in the bet button. 5000 is above the 1500.5 balance,
        // so the click shows the cashier toast and sends nothing.
        TestServer.write("blackjackHands/" + mUid, "{seed:'s1', initialBet:'5000', finished:true}");
        assertEquals("5,000", mTable.mBetButton.getText().toString());

        mTable.mBetButton.performClick();
        assertEquals("Visit the Cashier to get more chips!", ShadowToast.getTextOfLatestToast());
        assertTrue(requestActions().isEmpty());
    }

    @Test
    public void eachPlayButtonWritesItsRequest() {
        // Clicks every action button with no hand in play, and each click still writes its
        // request.
        for (Button button : new Button[]{mTable.mHitButton, mTable.mStandButton, mTable.mDoubleButton,
                mTable.mSplitButton, mTable.mAcceptInsuranceButton, mTable.mDeclineInsuranceButton}) {
            button.performClick();
        }
        List<String> actions = requestActions();
        // Sorted so the check does not depend on the order in which documents are returned.
        actions.sort(null);
        assertEquals(List.of("ACCEPT_INSURANCE", "DECLINE_INSURANCE", "DOUBLE", "HIT", "SPLIT", "STAND"), actions);
    }

    @Test
    public void aHandInPlayIsDrawnWithInsuranceOffered() {
        TestServer.write("blackjackHands/" + mUid, IN_PLAY);

        assertEquals(R.drawable.ace_of_hearts, imageOf(mTable.mDealerCards.get(0)));
        // The dealer's second slot shows a card back while the ace is the only dealt card, and the
        // slots after it are gone.
        assertEquals(R.drawable.red_back, imageOf(mTable.mDealerCards.get(1)));
        assertEquals(View.VISIBLE, mTable.mDealerCards.get(1).getVisibility());
        assertEquals(View.GONE, mTable.mDealerCards.get(2).getVisibility());
        // A lone ace counts 11 for the dealer, and 8 plus 8 gives the player 16.
        assertEquals("11", mTable.mDealerScore.getText().toString());
        assertEquals("16", mTable.mFirstHand.mPlayerScore.getText().toString());
        assertEquals("100", mTable.mFirstHand.mRisk.getText().toString());
        assertEquals(View.GONE, mTable.mSecondHand.getVisibility());
        // Flipper child 2 is the insurance panel; the tests use child 1 for play and child 0 for
        // betting or an empty table.
        assertEquals(2, mTable.mBottomFlipper.getDisplayedChild());
        // The insurance button shows 50, half of the 100 at risk.
        assertEquals("50", mTable.mAcceptInsuranceButton.getText().toString());
        // A two-card pair allows a split, and two cards allow a double.
        assertTrue(mTable.mSplitButton.isEnabled());
        assertTrue(mTable.mDoubleButton.isEnabled());
    }

    @Test
    public void aSplitShowsTheSecondHandAndAFinishedHandShowsResults() {
        TestServer.write("blackjackHands/" + mUid, IN_PLAY);
        // After a split the active hand id is "1". The second hand, 8 with an ace, shows both
        // totals "9, 19", and split is no longer offered.
        TestServer.write("blackjackHands/" + mUid, "{seed:'s1', initialBet:'100', finished:false, offeringInsurance:false,"
                + " userActiveHandId:'1', dealerCards:['ah'], userHands:{'0':{cards:['8c','th'], chipsRisked:'100'},"
                + " '1':{cards:['8d','as'], chipsRisked:'100'}}}");
        assertEquals(View.VISIBLE, mTable.mSecondHand.getVisibility());
        assertEquals("9, 19", mTable.mSecondHand.mPlayerScore.getText().toString());
        assertEquals(1, mTable.mBottomFlipper.getDisplayedChild());
        assertFalse(mTable.mSplitButton.isEnabled());
        // The end compound drawable marks the active hand: the second hand has it and the first
        // does not.
        assertNotNull(mTable.mSecondHand.mPlayerScore.getCompoundDrawablesRelative()[2]);
        assertNull(mTable.mFirstHand.mPlayerScore.getCompoundDrawablesRelative()[2]);

        // The finished round adds the dealer's 9 to the ace for 20. The first hand loses, and the
        // second pushes.
        TestServer.write("blackjackHands/" + mUid, "{seed:'s1', initialBet:'100', finished:true, offeringInsurance:false,"
                + " userActiveHandId:'1', dealerCards:['ah','9c'], userHands:{'0':{cards:['8c','th'], chipsRisked:'100', result:'LOSS'},"
                + " '1':{cards:['8d','as'], chipsRisked:'100', result:'PUSH'}}}");
        TestServer.idleFor(2000);
        assertEquals("20", mTable.mDealerScore.getText().toString());
        // A lost hand keeps its result area hidden and tints its cards, while a push shows "Push"
        // and leaves its cards untinted.
        assertEquals(View.INVISIBLE, mTable.mFirstHand.mResultContainer.getVisibility());
        assertNotNull(ImageViewCompat.getImageTintList(mTable.mFirstHand.mPlayerCards.get(0)));
        assertEquals("Push", mTable.mSecondHand.mResultText.getText().toString());
        assertEquals(View.VISIBLE, mTable.mSecondHand.mResultContainer.getVisibility());
        assertNull(ImageViewCompat.getImageTintList(mTable.mSecondHand.mPlayerCards.get(0)));
        assertEquals(0, mTable.mBottomFlipper.getDisplayedChild());
    }

    @Test
    public void aNewSeedDealsTheOpeningCardsThenRedrawsWithConfettiOnBlackjack() {
        // A finished round with seed s0 goes first, so the s1 write that follows counts as a new
        // round and starts the deal animation.
        TestServer.write("blackjackHands/" + mUid, "{seed:'s0', initialBet:'100', finished:true, userActiveHandId:'0',"
                + " dealerCards:['2c','3c'], userHands:{'0':{cards:['4c','5c'], chipsRisked:'100', result:'LOSS'}}}");
        TestServer.write("blackjackHands/" + mUid, "{seed:'s1', initialBet:'100', finished:true, userActiveHandId:'0',"
                + " dealerCards:['9c','7d'], userHands:{'0':{cards:['ah','kd'], chipsRisked:'100', result:'BLACKJACK'}}}");
        assertTrue(mTable.mAnimating);
        // A balance change waits for the four opening deals and the hole-card flip (2.4 s).
        TestServer.write("users/" + mUid, "{balance:'1700.5', balanceNumeric:1700.5}");
        // After 2 s of the 2.4 s sequence the cashier still shows the old balance. At 3 s it shows
        // the new one and the animation has ended.
        TestServer.idleFor(2000);
        assertEquals("1,500.50", mTable.mCashier.getText().toString());

        TestServer.idleFor(1000);
        assertEquals("1,700.50", mTable.mCashier.getText().toString());
        assertFalse(mTable.mAnimating);
        // Dealer 9 plus 7 gives 16, and the player's king sits in the second card slot.
        assertEquals("16", mTable.mDealerScore.getText().toString());
        assertEquals(R.drawable.king_of_diamonds, imageOf(mTable.mFirstHand.mPlayerCards.get(1)));
        assertEquals("Blackjack", mTable.mFirstHand.mResultText.getText().toString());
        // Confetti is checked by looking for a ConfettiView child added to the first hand's view.
        boolean confetti = false;
        for (int i = 0; i < mTable.mFirstHand.getChildCount(); i++) {
            confetti |= mTable.mFirstHand.getChildAt(i) instanceof ConfettiView;
        }
        assertTrue(confetti);
    }

    @Test
    public void aNewRoundWithoutFinishedIsDealtAndADeletedHandClearsTheTable() {
        TestServer.write("blackjackHands/" + mUid, IN_PLAY);
        // A new seed with no finished field is still dealt as a round in play: dealer 9 with a
        // card back, and player 8 plus ten gives 18.
        TestServer.write("blackjackHands/" + mUid, "{seed:'s2', initialBet:'100', userActiveHandId:'0',"
                + " dealerCards:['9c'], userHands:{'0':{cards:['8c','th'], chipsRisked:'100'}}}");
        TestServer.idleFor(2000);
        assertEquals("18", mTable.mFirstHand.mPlayerScore.getText().toString());
        assertEquals(R.drawable.red_back, imageOf(mTable.mDealerCards.get(1)));

        // Deleting the hand document clears the table: dealer slots become invisible rather than
        // gone, the score is empty, and the flipper returns to betting.
        FirebaseFirestore.getInstance().collection("blackjackHands").document(mUid).delete();
        TestServer.idle();
        assertEquals(View.INVISIBLE, mTable.mDealerCards.get(0).getVisibility());
        assertEquals("", mTable.mFirstHand.mPlayerScore.getText().toString());
        assertEquals(0, mTable.mBottomFlipper.getDisplayedChild());
    }

    @Test
    public void thePushTokenIsStoredUnderItsHash() {
        // Pins the hash helper to a fixed digest. The token document is then checked to be named
        // by the hash of the instance token and to hold the raw token and a sent field.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", Md5Util.hash(""));
        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        List<DocumentSnapshot> tokens = TestServer.documents("users/" + mUid + "/blackjackPushTokens");
        assertEquals(1, tokens.size());
        assertEquals(Md5Util.hash(token), tokens.get(0).getId());
        assertEquals(token, tokens.get(0).getString("token"));
        assertNotNull(tokens.get(0).getString("sent"));
    }
}
