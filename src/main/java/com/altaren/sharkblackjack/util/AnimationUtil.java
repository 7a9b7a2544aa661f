/*
 * Builds a 300 ms animator that counts a TextView's currency text from an old amount to a new one;
 * the caller must start it.
 */
package com.altaren.sharkblackjack.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.util.Log;
import android.widget.TextView;

import java.text.DecimalFormat;

public class AnimationUtil {

    private static final String TAG = AnimationUtil.class.getCanonicalName();

    private static final long ANIMATION_LENGTH = 300;

    /**
     * Returns null without animating when either amount is null, when both strings are equal, or
     * when parsing fails. The parser uses the default locale, so 1,234.50 reads as 1234.5 where
     * commas group thousands.
     */
    public static ValueAnimator animateCurrencyValueChange(String oldAmountWithCommas, String newAmountWithCommas, TextView balance) {

        try {
            if (oldAmountWithCommas != null && newAmountWithCommas != null && !oldAmountWithCommas.equals(newAmountWithCommas)) {

                DecimalFormat format = new DecimalFormat();
                Float oldFloat = format.parse(oldAmountWithCommas).floatValue();
                Float newFloat = format.parse(newAmountWithCommas).floatValue();

                ValueAnimator animator = ValueAnimator.ofFloat(oldFloat, newFloat);
                animator.setDuration(ANIMATION_LENGTH);
                animator.addUpdateListener(
                    animation -> balance.setText(OddsUtil.formatCash(animation.getAnimatedValue().toString())));

                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                        // show the exact final amount, which the float steps may round, and keep it in the view's tag
                        balance.setText(OddsUtil.formatCash(newAmountWithCommas));
                        balance.setTag(OddsUtil.formatCash(newAmountWithCommas));
                    }
                });

                return animator;
            }
        } catch (Exception e) {
            // Any exception is only logged, and the method then falls through to return null.
            Log.e(TAG, "Error animating balance", e);
        }

        return null;
    }
}
