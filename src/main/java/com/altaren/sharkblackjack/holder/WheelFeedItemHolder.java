/*
 * Fills one row of the wheel feed from a WheelFeedItem: a plus-prefixed reward, a relative time,
 * an HTML line naming the user, and a badge colour that marks free spins. The constructor binds
 * the four views through ButterKnife, then setFeedItem fills them, with getItemDescription
 * choosing a generic line or one of five big-win lines.
 */
package com.altaren.sharkblackjack.holder;

import android.text.Html;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.card.MaterialCardView;
import com.altaren.sharkblackjack.R;
import com.altaren.sharkblackjack.model.WheelFeedItem;
import com.altaren.sharkblackjack.util.OddsUtil;

public class WheelFeedItemHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.wheel_feed_item_description) TextView mFeedItemDescription;

    @BindView(R.id.wheel_feed_item_time) TextView mWhen;

    @BindView(R.id.wheel_feed_item_amount) TextView mAmount;

    @BindView(R.id.wheel_feed_item_amount_bg) MaterialCardView mAmountBackground;

    public WheelFeedItemHolder(View view) {
        super(view);

        ButterKnife.bind(this, view);
    }

    /**
     * Reads reward, when and freeSpin with no null checks, so each must be set on the item; every
     * view is overwritten on each call.
     */
    public void setFeedItem(WheelFeedItem feedItem) {

        // Any ".00" in the formatter's text is removed, so whole amounts show without cents.
        this.mAmount.setText("+" + OddsUtil.formatCashShort(String.valueOf(feedItem.reward)).replace(".00", ""));

        long now = System.currentTimeMillis();
        // never show a time in the future
        long timeToShow = Math.min(now - 1, feedItem.when.getTime());
        // The time is clamped to before now so the text always reads as past. The one-second
        // minimum resolution makes seconds the finest unit.
        mWhen.setText(DateUtils.getRelativeTimeSpanString(timeToShow, now, DateUtils.SECOND_IN_MILLIS));

        // Html.fromHtml renders the <b> tags as bold. Both text builders escape the name, so
        // markup in a display name shows as typed.
        mFeedItemDescription.setText(Html.fromHtml(getItemDescription(feedItem)));

        mAmountBackground.setCardBackgroundColor(ContextCompat.getColor(itemView.getContext(),
                feedItem.freeSpin ? R.color.green_700 : R.color.vegas_gold));
    }

    private String getItemDescription(WheelFeedItem wheelFeedItem) {
        // A free-spin win is big above 100 and a paid one above 10000, so a reward of 500 is big
        // only when free. A null freeSpin matches neither test.
        boolean bigWin = Boolean.TRUE.equals(wheelFeedItem.freeSpin) && wheelFeedItem.reward > 100 ||
            Boolean.FALSE.equals(wheelFeedItem.freeSpin) && wheelFeedItem.reward > 10000;

        if (bigWin) {
            return bigWin(wheelFeedItem.userDisplayName, wheelFeedItem.reward, wheelFeedItem.freeSpin);
        } else {
            return modestWin(wheelFeedItem.userDisplayName, wheelFeedItem.reward, wheelFeedItem.freeSpin);
        }
    }

    /**
     * Ignores reward and freeSpin. String.valueOf turns a null name into the text null instead of
     * failing.
     */
    private String modestWin(String display, Integer reward, Boolean freeSpin) {
        return String.format("<b>%s</b> won some Shark chips.", Html.escapeHtml(String.valueOf(display)));
    }

    /**
     * Must get the same item description for the same user, assigned randomly but deterministically
     */
    private String bigWin(String display, Integer reward, boolean freeSpin) {

        // The remainder of an int by 5 lies in -4..4, so the absolute value gives 0..4. For the
        // name a, hashCode 97 gives 2, which is the spun-the-wheel line on every call.
        switch (Math.abs(display.hashCode() % 5)) {
            case 0:
                return String.format("<b>%s</b> won BIG!", Html.escapeHtml(display));
            case 1:
                return String.format("<b>%s</b> cashed in!", Html.escapeHtml(display));
            case 2:
                return String.format("<b>%s</b> spun the wheel and it paid off.", Html.escapeHtml(display));
            case 3:
                return String.format("<b>%s</b> had a nice win.", Html.escapeHtml(display));
            case 4:
                return String.format("<b>%s</b> got lucky on their spin.", Html.escapeHtml(display));
            default:
                throw new IllegalStateException("Cant modulus hashCode correctly bigFreeWin - " + Math.abs(display.hashCode() % 5));
        }
    }


}
