/*
 * Formats chip amounts as US-grouped numbers without the dollar sign or an exact ".00" tail,
 * abbreviates large amounts with k, M or B, and maps a score to a colour whose green channel drops
 * 4.5 per point below 0x63, so a score of 50 gives green 220.
 */
package com.altaren.sharkblackjack.util;

import android.graphics.Color;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;
import java.util.logging.Logger;

public class OddsUtil {

    private final static Logger LOGGER = Logger.getLogger(OddsUtil.class.getName());
    public static final NumberFormat CURRENCY_INSTANCE = NumberFormat.getCurrencyInstance(Locale.US);
    /**
     * Keys are the thresholds floorEntry picks from; the largest key not above the amount wins.
     */
    private static final NavigableMap<Integer, String> SHORT_CURRENCY_SUFFIXES = new TreeMap<Integer, String>();

    static {
        SHORT_CURRENCY_SUFFIXES.put(1000, "k");
        SHORT_CURRENCY_SUFFIXES.put(1000000, "M");
        SHORT_CURRENCY_SUFFIXES.put(1000000000, "B");
    }


    public static String formatCash(String number) {
        // Null or empty input formats as "0".
        if (TextUtils.isEmpty(number)) number = "0";
        BigDecimal big = new BigDecimal(number);
        // "1234.5" becomes "$1,234.50" and then "1,234.50"; only a whole amount loses its
        // decimals, so "1234" gives "1,234".
        return CURRENCY_INSTANCE.format(big).replace("$", "").replace(".00", "");
    }

    public static int getBackgroundColor(int score) {
        return Color.rgb(0xFF, (int) ((0x63 - score) * (4.5)), 0x00);
    }

    public static String formatCashShort(String value) {
        Double doubleValue = Double.valueOf(value);
        // Amounts strictly inside ±1000 are truncated toward zero, not rounded, so "999.9" shows
        // as "999".
        if (doubleValue > -1000.0 && doubleValue < 1000.0){
            return formatCash(String.valueOf(new BigDecimal(value).toBigInteger().intValue()));
        }

        long number = doubleValue.longValue();
        // The cap keeps the cast within int range; amounts above it still take the "B" suffix.
        final Map.Entry<Integer, String> e = SHORT_CURRENCY_SUFFIXES.floorEntry((int) Math.min(Math.abs(number), Integer.MAX_VALUE));
        final Integer divideBy = e.getKey();
        final String suffix = e.getValue();

        // One decimal place in the suffixed string
        final long roundedValue = number / (divideBy / 10);

        // Conditionally add decimal place
        final boolean hasDecimal = roundedValue < 1000 && ((double) roundedValue / 10 != roundedValue / 10);

        return (hasDecimal ? String.valueOf((double) roundedValue / 10) : String.valueOf(roundedValue / 10)) + suffix;
    }

}
