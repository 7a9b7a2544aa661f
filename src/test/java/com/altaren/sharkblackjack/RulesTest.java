/*
 * Pins pure helpers the table relies on. CardUtil gives hand totals and their display text,
 * OddsUtil formats cash and picks a colour, and BlackjackHand checks for a bust and makes deep
 * copies. None of these tests use the fake backend.
 */
package com.altaren.sharkblackjack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.altaren.sharkblackjack.model.BlackjackHand;
import com.altaren.sharkblackjack.model.SingleHand;
import com.altaren.sharkblackjack.util.CardUtil;
import com.altaren.sharkblackjack.util.OddsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/** The rules the table's jobs rest on: card totals, cash formats and busted hands. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void cardTotalsCountOneAceAsElevenAndTensAsT() {
        // Only one ace may count as eleven: 1+1+9 gives 11 and 11+1+9 gives 21, listed highest
        // first. An empty hand gives [0].
        assertEquals(Arrays.asList(21, 11), CardUtil.getHandValues(Arrays.asList("ah", "as", "9c")));
        assertEquals(Collections.singletonList(20), CardUtil.getHandValues(Arrays.asList("th", "kd")));
        assertEquals(Collections.singletonList(0), CardUtil.getHandValues(Collections.emptyList()));

        // Display lists low then high. For king, 5 and ace the 26 is over 21 and is dropped,
        // leaving 16. A busted 24 is still shown as the only total.
        assertEquals("7, 17", CardUtil.getHandValuesDisplay(Arrays.asList("ah", "6c")));
        assertEquals("16", CardUtil.getHandValuesDisplay(Arrays.asList("kd", "5c", "ah")));
        assertEquals("24", CardUtil.getHandValuesDisplay(Arrays.asList("kd", "5c", "9h")));

        assertEquals(R.drawable.ten_of_diamonds, CardUtil.getCardResourceId("td"));
        // Tens are written as "t", so the "10" form throws.
        assertThrows(IllegalStateException.class, () -> CardUtil.getCardResourceId("10d"));
    }

    @Test
    public void cashFormatsGroupAndShorten() {
        assertEquals("1,234", OddsUtil.formatCash("1234"));
        // Any fraction is padded to two decimals, and null formats as "0".
        assertEquals("1,234.50", OddsUtil.formatCash("1234.5"));
        assertEquals("0", OddsUtil.formatCash(null));

        // Below 1000 the fraction is cut, not rounded. Above that one decimal is kept unless it is
        // zero, so 2500 gives 2.5k and 1234567 gives 1.2M.
        assertEquals("999", OddsUtil.formatCashShort("999.99"));
        assertEquals("1k", OddsUtil.formatCashShort("1000"));
        assertEquals("2.5k", OddsUtil.formatCashShort("2500"));
        assertEquals("100k", OddsUtil.formatCashShort("100000"));
        assertEquals("1.2M", OddsUtil.formatCashShort("1234567"));

        assertEquals(Color.rgb(0xFF, 220, 0), OddsUtil.getBackgroundColor(50));
    }

    @Test
    public void aHandIsBustedOnlyWhenEveryTotalIsOver21() {
        BlackjackHand hand = new BlackjackHand();
        hand.userHands = new HashMap<>();
        // Ace, king and 5 total 16 or 26, so the hand is not busted. King, queen and 2 can only
        // make 22, so that hand is busted.
        hand.userHands.put("0", singleHand("ah", "kd", "5c"));
        hand.userHands.put("1", singleHand("kd", "qd", "2c"));
        assertFalse(hand.handBusted("0"));
        assertTrue(hand.handBusted("1"));
    }

    @Test
    public void deepCopiesShareNoListsAndFillMissingOnes() {
        BlackjackHand hand = new BlackjackHand();
        hand.userHands = new HashMap<>();
        hand.userHands.put("0", singleHand("8c", "8d"));
        hand.userHands.put("1", new SingleHand());

        // Adding a card to the copy leaves the original at two cards. Missing dealer cards and a
        // hand with no card list come back as empty lists.
        BlackjackHand copy = hand.deepCopy();
        copy.userHands.get("0").cards.add("5s");
        assertEquals(2, hand.userHands.get("0").cards.size());
        assertNotSame(hand.userHands.get("0"), copy.userHands.get("0"));
        assertTrue(copy.dealerCards.isEmpty());
        assertTrue(copy.userHands.get("1").cards.isEmpty());
    }

    /**
     * Wraps the cards in an ArrayList so tests can add to them.
     */
    private static SingleHand singleHand(String... cards) {
        SingleHand hand = new SingleHand();
        hand.cards = new ArrayList<>(Arrays.asList(cards));
        return hand;
    }
}
