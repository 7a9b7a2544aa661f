package com.altaren.sharkblackjack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.android.material.card.MaterialCardView;
import com.google.common.collect.ImmutableMap;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import rubikstudio.library.model.LuckyItem;

@RunWith(RobolectricTestRunner.class)
public class WheelActivityTest {

    /**
     * The five rewards of a gold spin in slice order; the tests expect labels 5k to 100k, with the
     * last slice in the gold colour.
     */
    private static final List<Integer> GOLD = Arrays.asList(5000, 10000, 25000, 50000, 100000);

    private String mUid;

    /**
     * TestServer.signIn resets the store and auth, so each test gets its own uid and empty
     * collections; the users document supplies the 1,500 the wheel shows.
     */
    @Before
    public void signIn() {
        mUid = TestServer.signIn();
        TestServer.write("users/" + mUid, "{balance:'1500', balanceNumeric:1500}");
    }

    /** Opens the wheel the way the cashier does, for a spin the server then drives. */
    private ActivityController<WheelActivity> openWheel(String spinId, boolean free, List<Integer> rewards) {
        // A bare Activity is the launching context, so the intent that newInstance starts can be
        // read from its shadow and passed to buildActivity.
        Activity cashier = Robolectric.buildActivity(Activity.class).setup().get();
        WheelActivity.newInstance(cashier, spinId, free, rewards);
        Intent wheel = shadowOf(cashier).getNextStartedActivity();
        ActivityController<WheelActivity> controller = Robolectric.buildActivity(WheelActivity.class, wheel).setup();
        TestServer.idle();
        return controller;
    }

    /**
     * Builds lenient JSON for Gson: the rewards list is written with List.toString, e.g. [5000,
     * 10000, 25000, 50000, 100000], which parses as an array; Gson gives every number back as a
     * double.
     */
    private void writeSpin(String spinId, String state, boolean free, List<Integer> rewards, int reward) {
        TestServer.write("wheelSpins/" + spinId, "{spinId:'" + spinId + "', userId:'" + mUid + "', state:'" + state
                + "', freeSpin:" + free + ", potentialRewards:" + rewards + ", reward:" + reward + "}");
    }

    @Test
    public void theServersSpinTurnsTheWheelToTheRewardAndSettles() {
        // The spin is already SUBMITTED when the wheel opens, so the first snapshot shows the
        // preparing message.
        writeSpin("spin1", "SUBMITTED", false, GOLD, 25000);
        WheelActivity wheel = openWheel("spin1", false, GOLD).get();
        assertEquals("Gold Spin", wheel.getTitle().toString());
        assertEquals("1,500", wheel.mBalance.getText().toString());
        // Reads the library view's private slice list by reflection to check each slice's label
        // and colour.
        List<LuckyItem> slices = ReflectionHelpers.getField(wheel.mLuckyWheelView, "mItems");
        List<String> labels = new ArrayList<>();
        for (LuckyItem slice : slices) {
            labels.add(slice.secondaryText);
        }
        assertEquals(Arrays.asList("5k", "10k", "25k", "50k", "100k"), labels);
        assertEquals(ContextCompat.getColor(wheel, R.color.gold), slices.get(4).color);
        assertEquals("Preparing spin...", wheel.mHelperText.getText().toString());

        // SETTLED_SERVER starts the turn; until the animation ends, the amount line still shows
        // the title.
        writeSpin("spin1", "SETTLED_SERVER", false, GOLD, 25000);
        assertEquals("Gold Spin", wheel.mAmountWon.getText().toString());
        // 350 frames of 10 ms, within which the test expects the turn to finish.
        TestServer.idleFor(3500);
        // Slice 2 of five, its middle under the pointer after five turns.
        assertEquals(5 * 360 - 2.5 * 72, wheel.mLuckyWheelView.getRotation(), 0.01);

        // With one spin in the collection, index 0 is spin1; after the turn the activity has
        // written SETTLED_BOTH, and chipsPaid is checked as the string "false".
        DocumentSnapshot spin = TestServer.documents("wheelSpins").get(0);
        assertEquals("SETTLED_BOTH", spin.getString("state"));
        assertEquals("false", spin.getString("chipsPaid"));
        assertEquals("+25,000", wheel.mAmountWon.getText().toString());
        assertEquals("You won 25,000!\nHow about another?", wheel.mHelperText.getText().toString());
        assertEquals(View.VISIBLE, wheel.mRespinButton.getVisibility());
    }

    @Test
    public void aFreeSpinIsBlueAndNamesTheGoldWheelsPrize() {
        List<Integer> free = Arrays.asList(50, 100, 250, 500, 1000);
        // REJECTED makes the helper text read 'Wheel spin unavailable.'
        writeSpin("spin2", "REJECTED", true, free, 250);
        WheelActivity wheel = openWheel("spin2", true, free).get();
        assertEquals("Free Spin", wheel.getTitle().toString());
        List<LuckyItem> slices = ReflectionHelpers.getField(wheel.mLuckyWheelView, "mItems");
        // 1000 is shortened to 1k, as gold's 100000 is to 100k.
        assertEquals("1k", slices.get(4).secondaryText);
        assertEquals(ContextCompat.getColor(wheel, R.color.blue_100), slices.get(0).color);
        assertEquals("Wheel spin unavailable.", wheel.mHelperText.getText().toString());

        // A spin that goes straight to SETTLED_BOTH shows its result with no animation wait. The
        // helper names 25,000, the gold reward at the same slice index 2 as the free 250.
        writeSpin("spin2", "SETTLED_BOTH", true, free, 250);
        assertEquals("+250", wheel.mAmountWon.getText().toString());
        assertEquals("You won 250!\nYou'd have won 25,000 with the Gold Wheel.", wheel.mHelperText.getText().toString());
    }

    @Test
    public void aLaterBalanceShowsOnTheWheel() {
        writeSpin("spin3", "SUBMITTED", false, GOLD, 5000);
        WheelActivity wheel = openWheel("spin3", false, GOLD).get();
        // A later users write reaches the balance text through the wheel's listener; 500 ms of
        // frames is what the test allows before reading it.
        TestServer.write("users/" + mUid, "{balance:'26500', balanceNumeric:26500}");
        TestServer.idleFor(500);
        assertEquals("26,500", wheel.mBalance.getText().toString());
    }

    @Test
    public void theFeedShowsTheNewestHundredWinsNewestFirst() {
        long now = new Date().getTime();
        // 101 old entries an hour back, each 1 ms apart, plus two recent ones make 103. The
        // adapter must show 100 with Bob (60 s ago) first, so the feed has to be ordered by when,
        // newest first, and capped at 100.
        for (int i = 0; i < 101; i++) {
            FirebaseFirestore.getInstance().collection("wheelFeed").add(ImmutableMap.of(
                    "userDisplayName", "Old", "freeSpin", true, "reward", 50, "when", new Date(now - 3_600_000 - i)));
        }
        // Here when is a number of milliseconds, which Gson reads as a double, unlike the Date
        // values written above.
        TestServer.write("wheelFeed/big", "{userDisplayName:'Ann', freeSpin:false, reward:50000, when:" + (now - 120_000) + "}");
        TestServer.write("wheelFeed/modest", "{userDisplayName:'Bob', freeSpin:true, reward:100, when:" + (now - 60_000) + "}");
        WheelActivity wheel = openWheel("spin4", false, GOLD).get();

        // The unchecked cast lets the test call onCreateViewHolder and onBindViewHolder itself.
        RecyclerView.Adapter<RecyclerView.ViewHolder> feed = (RecyclerView.Adapter<RecyclerView.ViewHolder>) wheel.mRecyclerView.getAdapter();
        assertEquals(100, feed.getItemCount());
        // Position 0 is Bob's free-spin win from 60,000 ms ago: shown as '1 minute ago', with the
        // generic description on green.
        View modest = bind(wheel, feed, 0);
        assertEquals("Bob won some Shark chips.", text(modest, R.id.wheel_feed_item_description));
        assertEquals("1 minute ago", text(modest, R.id.wheel_feed_item_time));
        assertEquals("+100", text(modest, R.id.wheel_feed_item_amount));
        assertEquals(ContextCompat.getColor(wheel, R.color.green_700),
                ((MaterialCardView) modest.findViewById(R.id.wheel_feed_item_amount_bg)).getCardBackgroundColor().getDefaultColor());

        // Position 1 is Ann's gold win of 50000, shown as +50k on vegas gold; only the start of
        // her description is fixed.
        View big = bind(wheel, feed, 1);
        String description = text(big, R.id.wheel_feed_item_description);
        assertTrue(description, description.startsWith("Ann ") && !description.contains("some Shark chips"));
        assertEquals("+50k", text(big, R.id.wheel_feed_item_amount));
        assertEquals(ContextCompat.getColor(wheel, R.color.vegas_gold),
                ((MaterialCardView) big.findViewById(R.id.wheel_feed_item_amount_bg)).getCardBackgroundColor().getDefaultColor());
    }

    /**
     * Creates and binds a holder with view type 0 without any layout pass, so an item's views can
     * be read at any position.
     */
    private static View bind(WheelActivity wheel, RecyclerView.Adapter<RecyclerView.ViewHolder> feed, int position) {
        RecyclerView.ViewHolder holder = feed.onCreateViewHolder(wheel.mRecyclerView, 0);
        feed.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    @Test
    public void spinGoldAgainBuysANewGoldSpinAndUpCloses() {
        writeSpin("spin5", "SETTLED_BOTH", true, Arrays.asList(50, 100, 250, 500, 1000), 100);
        WheelActivity wheel = openWheel("spin5", true, Arrays.asList(50, 100, 250, 500, 1000)).get();
        wheel.mRespinButton.performClick();
        TestServer.idle();
        assertTrue(TestServer.documents("purchases").isEmpty());

        // The next flow for sku premium_spin pays with token-3, so this tap records that token and
        // submits a new gold spin.
        BillingClient.setNextPurchase(new Purchase("premium_spin", "token-3"));
        wheel.mRespinButton.performClick();
        TestServer.idle();
        assertEquals("token-3", TestServer.documents("purchases").get(0).getString("token"));
        List<DocumentSnapshot> spins = TestServer.documents("wheelSpins");
        assertEquals(2, spins.size());
        // The test does not rely on document order, so the new spin is whichever document is not
        // spin5.
        DocumentSnapshot gold = spins.get(0).getId().equals("spin5") ? spins.get(1) : spins.get(0);
        assertEquals("SUBMITTED", gold.getString("state"));
        assertEquals("false", gold.getString("freeSpin"));
        assertTrue(wheel.isFinishing());
        // The next wheel receives the new spin's id and the gold rewards as its potentials extra,
        // while the old wheel finishes.
        Intent next = shadowOf(wheel).getNextStartedActivity();
        assertEquals(gold.getId(), next.getStringExtra("spinId"));
        assertEquals(GOLD, next.getSerializableExtra("potentials"));

        // A second wheel on the same spin checks that the home (up) item finishes it.
        WheelActivity other = openWheel("spin5", true, Arrays.asList(50, 100, 250, 500, 1000)).get();
        shadowOf(other).clickMenuItem(android.R.id.home);
        assertTrue(other.isFinishing());
    }
}
