/*
 * Turns two-character card codes into drawable ids and blackjack totals. A code is a rank
 * character (a, k, q, j, t for ten, or 2 to 9) followed by a suit character (h, d, c, s).
 * getHandValuesDisplay builds on getHandValues to produce the text shown for a hand.
 */
package com.altaren.sharkblackjack.util;

import com.altaren.sharkblackjack.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class CardUtil {

    /**
     * Codes must be lowercase and exact. Any other string, null included, falls through every test
     * to the IllegalStateException at the bottom.
     */
    public static int getCardResourceId(String card) {
        if ("ah".equals(card)) return R.drawable.ace_of_hearts;
        if ("ad".equals(card)) return R.drawable.ace_of_diamonds;
        if ("ac".equals(card)) return R.drawable.ace_of_clubs;
        if ("as".equals(card)) return R.drawable.ace_of_spades;

        if ("kh".equals(card)) return R.drawable.king_of_hearts;
        if ("kd".equals(card)) return R.drawable.king_of_diamonds;
        if ("kc".equals(card)) return R.drawable.king_of_clubs;
        if ("ks".equals(card)) return R.drawable.king_of_spades;

        if ("qh".equals(card)) return R.drawable.queen_of_hearts;
        if ("qd".equals(card)) return R.drawable.queen_of_diamonds;
        if ("qc".equals(card)) return R.drawable.queen_of_clubs;
        if ("qs".equals(card)) return R.drawable.queen_of_spades;

        if ("jh".equals(card)) return R.drawable.jack_of_hearts;
        if ("jd".equals(card)) return R.drawable.jack_of_diamonds;
        if ("jc".equals(card)) return R.drawable.jack_of_clubs;
        if ("js".equals(card)) return R.drawable.jack_of_spades;

        if ("th".equals(card)) return R.drawable.ten_of_hearts;
        if ("td".equals(card)) return R.drawable.ten_of_diamonds;
        if ("tc".equals(card)) return R.drawable.ten_of_clubs;
        if ("ts".equals(card)) return R.drawable.ten_of_spades;

        if ("9h".equals(card)) return R.drawable.nine_of_hearts;
        if ("9d".equals(card)) return R.drawable.nine_of_diamonds;
        if ("9c".equals(card)) return R.drawable.nine_of_clubs;
        if ("9s".equals(card)) return R.drawable.nine_of_spades;

        if ("8h".equals(card)) return R.drawable.eight_of_hearts;
        if ("8d".equals(card)) return R.drawable.eight_of_diamonds;
        if ("8c".equals(card)) return R.drawable.eight_of_clubs;
        if ("8s".equals(card)) return R.drawable.eight_of_spades;

        if ("7h".equals(card)) return R.drawable.seven_of_hearts;
        if ("7d".equals(card)) return R.drawable.seven_of_diamonds;
        if ("7c".equals(card)) return R.drawable.seven_of_clubs;
        if ("7s".equals(card)) return R.drawable.seven_of_spades;

        if ("6h".equals(card)) return R.drawable.six_of_hearts;
        if ("6d".equals(card)) return R.drawable.six_of_diamonds;
        if ("6c".equals(card)) return R.drawable.six_of_clubs;
        if ("6s".equals(card)) return R.drawable.six_of_spades;

        if ("5h".equals(card)) return R.drawable.five_of_hearts;
        if ("5d".equals(card)) return R.drawable.five_of_diamonds;
        if ("5c".equals(card)) return R.drawable.five_of_clubs;
        if ("5s".equals(card)) return R.drawable.five_of_spades;

        if ("4h".equals(card)) return R.drawable.four_of_hearts;
        if ("4d".equals(card)) return R.drawable.four_of_diamonds;
        if ("4c".equals(card)) return R.drawable.four_of_clubs;
        if ("4s".equals(card)) return R.drawable.four_of_spades;

        if ("3h".equals(card)) return R.drawable.three_of_hearts;
        if ("3d".equals(card)) return R.drawable.three_of_diamonds;
        if ("3c".equals(card)) return R.drawable.three_of_clubs;
        if ("3s".equals(card)) return R.drawable.three_of_spades;

        if ("2h".equals(card)) return R.drawable.two_of_hearts;
        if ("2d".equals(card)) return R.drawable.two_of_diamonds;
        if ("2c".equals(card)) return R.drawable.two_of_clubs;
        if ("2s".equals(card)) return R.drawable.two_of_spades;

        throw new IllegalStateException("Unimplemented card - " + card);
    }

    /**
     * Only the first character of each code counts, so suits do not matter. A rank that is not an
     * ace or a face card must be a digit, or parseInt throws NumberFormatException. An empty list
     * gives the single total 0.
     */
    public static List<Integer> getHandValues(List<String> cards) {

        int aces = 0;
        int otherCardValues = 0;

        for(String c : cards) {
            switch (c.substring(0, 1)) {
                case "a":
                    aces++;
                    break;
                case "t":
                case "j":
                case "q":
                case "k":
                    otherCardValues += 10;
                    break;
                default:
                    otherCardValues += Integer.parseInt(c.substring(0, 1));
            }
        }

        // Without aces there is one exact total. With aces, counting every ace as 1 gives the
        // lower total, and counting one ace as 11 adds 10; the higher total comes first. For
        // example, ah, 6c gives 17 then 7, and ah, as, 9d gives 21 then 11.
        if(aces == 0) {
            return Collections.singletonList(otherCardValues);
        } else {
            List<Integer> totals = new ArrayList<>();

            totals.add(otherCardValues + aces + 10);
            totals.add(otherCardValues + aces);

            return totals;
        }
    }

    public static String getHandValuesDisplay(List<String> cards) {

        List<Integer> values = getHandValues(cards);

        // Two totals that are both at most 21 print as low then high, such as 7, 17. If the higher
        // total is over 21, only the lower prints, so ah, 6c, 9d shows 16.
        if(values.size() == 2 && values.get(0) <= 21 && values.get(1) <= 21) {
            return String.format(Locale.ENGLISH, "%d, %d", values.get(1), values.get(0));
        } else if(values.size() == 2) {
            // When both totals are over 21, this branch prints the lower one, which is already
            // bust.
            return String.format(Locale.ENGLISH, "%d", Math.min(values.get(0), values.get(1)));
        } else {
            // Hands without an ace print their single total, such as 17 for kh, 7s.
            return String.format(Locale.ENGLISH, "%d", values.get(0));
        }
    }
}
