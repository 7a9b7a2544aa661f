/*
 * Looks up each view the blackjack table uses in a view tree and stores it in the matching field
 * of the activity, then sets those fields back to null on unbind. Every lookup goes through
 * Utils.findRequiredViewAsType, which throws if the id is absent or the view has another type, so
 * binding either fills every field or fails. The instance keeps the activity so that unbind runs
 * once: it clears the reference first, and any later call throws.
 */
package com.altaren.sharkblackjack;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class BlackjackActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null means the bindings were already cleared, which
   * unbind checks before touching any field.
   */
  private BlackjackActivity target;

  /**
   * Uses the window's decor view as the search root, so the lookups cover the whole window. The
   * table's layout must already be in the window, or the first required lookup throws.
   */
  public BlackjackActivity_ViewBinding(BlackjackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds in the order written, so a failure leaves the fields bound before it set and the later
   * ones untouched.
   */
  public BlackjackActivity_ViewBinding(BlackjackActivity target, View source) {
    this.target = target;

    // The quoted text only names the field in the exception thrown when the id is missing or the
    // view is the wrong type.
    target.mDealerScore = Utils.findRequiredViewAsType(source, R.id.text_dealer_score, "field 'mDealerScore'", TextView.class);
    // The first, second and phantom hands are all PlayerHandView instances bound from three layout
    // ids.
    target.mFirstHand = Utils.findRequiredViewAsType(source, R.id.layout_first_hand, "field 'mFirstHand'", PlayerHandView.class);
    target.mSecondHand = Utils.findRequiredViewAsType(source, R.id.layout_second_hand, "field 'mSecondHand'", PlayerHandView.class);
    target.mPhantomHand = Utils.findRequiredViewAsType(source, R.id.layout_single_phantom_hand, "field 'mPhantomHand'", PlayerHandView.class);
    target.mBottomFlipper = Utils.findRequiredViewAsType(source, R.id.layout_bottom_flipper, "field 'mBottomFlipper'", ViewFlipper.class);
    target.mShoeCard = Utils.findRequiredViewAsType(source, R.id.dealing_card, "field 'mShoeCard'", ImageView.class);
    target.m25Button = Utils.findRequiredViewAsType(source, R.id.button_25, "field 'm25Button'", Button.class);
    target.m100Button = Utils.findRequiredViewAsType(source, R.id.button_100, "field 'm100Button'", Button.class);
    target.m500Button = Utils.findRequiredViewAsType(source, R.id.button_500, "field 'm500Button'", Button.class);
    target.m1000Button = Utils.findRequiredViewAsType(source, R.id.button_1k, "field 'm1000Button'", Button.class);
    target.mResetBetButton = Utils.findRequiredViewAsType(source, R.id.button_reset_bet, "field 'mResetBetButton'", FloatingActionButton.class);
    target.mCashier = Utils.findRequiredViewAsType(source, R.id.button_cashier, "field 'mCashier'", Button.class);
    target.mAcceptInsuranceButton = Utils.findRequiredViewAsType(source, R.id.button_accept_insurance, "field 'mAcceptInsuranceButton'", Button.class);
    target.mDeclineInsuranceButton = Utils.findRequiredViewAsType(source, R.id.button_decline_insurance, "field 'mDeclineInsuranceButton'", Button.class);
    target.mHitButton = Utils.findRequiredViewAsType(source, R.id.button_hit, "field 'mHitButton'", Button.class);
    // The stand field is bound to the id button_stay, so a layout change must keep that id and not
    // a "stand" one.
    target.mStandButton = Utils.findRequiredViewAsType(source, R.id.button_stay, "field 'mStandButton'", Button.class);
    target.mBetButton = Utils.findRequiredViewAsType(source, R.id.button_bet, "field 'mBetButton'", Button.class);
    target.mDoubleButton = Utils.findRequiredViewAsType(source, R.id.button_double, "field 'mDoubleButton'", Button.class);
    target.mSplitButton = Utils.findRequiredViewAsType(source, R.id.button_split, "field 'mSplitButton'", Button.class);
    // The ten dealer slots go in on-screen order, so index 0 is the first dealer card; the tests
    // read slots 0 to 2 by index. Each entry comes from a required lookup, so a missing slot
    // throws rather than leaving the list shorter than ten.
    target.mDealerCards = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.image_dealer_first_card, "field 'mDealerCards'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.image_dealer_second_card, "field 'mDealerCards'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.image_dealer_third_card, "field 'mDealerCards'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.image_dealer_fourth_card, "field 'mDealerCards'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.image_dealer_fifth_card, "field 'mDealerCards'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.image_dealer_sixth_card, "field 'mDealerCards'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.image_dealer_seventh_card, "field 'mDealerCards'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.image_dealer_eighth_card, "field 'mDealerCards'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.image_dealer_ninth_card, "field 'mDealerCards'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.image_dealer_tenth_card, "field 'mDealerCards'", ImageView.class)
    );
  }

  @Override
  public void unbind() {
    // Copies the field to a local so the field can be cleared before the view references are
    // released.
    BlackjackActivity target = this.target;
    // A second unbind call finds the field already null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The whole dealer card list is dropped at once, not slot by slot.
    target.mDealerCards = null;
    target.mDealerScore = null;
    target.mFirstHand = null;
    target.mSecondHand = null;
    target.mPhantomHand = null;
    target.mBottomFlipper = null;
    target.mShoeCard = null;
    target.m25Button = null;
    target.m100Button = null;
    target.m500Button = null;
    target.m1000Button = null;
    target.mResetBetButton = null;
    target.mCashier = null;
    target.mAcceptInsuranceButton = null;
    target.mDeclineInsuranceButton = null;
    target.mHitButton = null;
    target.mStandButton = null;
    target.mBetButton = null;
    target.mDoubleButton = null;
    target.mSplitButton = null;
  }
}
