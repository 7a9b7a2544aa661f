/*
 * Connects a WheelFeedItemHolder to its row views and later releases them. The constructor looks
 * up each of the four views by id in the source view and stores it in the holder's field, and
 * unbind sets those fields back to null.
 */
package com.altaren.sharkblackjack.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.card.MaterialCardView;
import com.altaren.sharkblackjack.R;

public class WheelFeedItemHolder_ViewBinding implements Unbinder {
  private WheelFeedItemHolder target;

  public WheelFeedItemHolder_ViewBinding(WheelFeedItemHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type, and names
    // the field in its message.
    target.mFeedItemDescription = Utils.findRequiredViewAsType(source, R.id.wheel_feed_item_description, "field 'mFeedItemDescription'", TextView.class);
    target.mWhen = Utils.findRequiredViewAsType(source, R.id.wheel_feed_item_time, "field 'mWhen'", TextView.class);
    target.mAmount = Utils.findRequiredViewAsType(source, R.id.wheel_feed_item_amount, "field 'mAmount'", TextView.class);
    target.mAmountBackground = Utils.findRequiredViewAsType(source, R.id.wheel_feed_item_amount_bg, "field 'mAmountBackground'", MaterialCardView.class);
  }

  @Override
  public void unbind() {
    WheelFeedItemHolder target = this.target;
    // target is cleared before the fields, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFeedItemDescription = null;
    target.mWhen = null;
    target.mAmount = null;
    target.mAmountBackground = null;
  }
}
