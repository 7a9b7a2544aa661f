/*
 * Fills CashierFragment's view fields from an inflated layout and clears them again. The
 * constructor looks up each id under the source view, with every lookup required and checked
 * against its type, and builds the two list fields in the order given. unbind sets all those
 * fields back to null and may be called only once.
 */
package com.altaren.sharkblackjack;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CashierFragment_ViewBinding implements Unbinder {
  private CashierFragment target;

  @UiThread
  public CashierFragment_ViewBinding(CashierFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has the wrong type; the quoted field name goes into
    // that error message.
    target.mBalance = Utils.findRequiredViewAsType(source, R.id.cashier_balance, "field 'mBalance'", TextView.class);
    target.mPending = Utils.findRequiredViewAsType(source, R.id.cashier_pending, "field 'mPending'", TextView.class);
    target.mFreeRedeemButton = Utils.findRequiredViewAsType(source, R.id.cashier_100_buy, "field 'mFreeRedeemButton'", Button.class);
    target.mHelloView = Utils.findRequiredViewAsType(source, R.id.cashier_hello, "field 'mHelloView'", TextView.class);
    target.mLogoutButton = Utils.findRequiredViewAsType(source, R.id.cashier_logout, "field 'mLogoutButton'", Button.class);
    target.mAdRewardText = Utils.findRequiredViewAsType(source, R.id.cashier_200_reward, "field 'mAdRewardText'", TextView.class);
    target.mAdRewardButton = Utils.findRequiredViewAsType(source, R.id.cashier_200_reward_button, "field 'mAdRewardButton'", Button.class);
    target.mFreeSpinButton = Utils.findRequiredViewAsType(source, R.id.cashier_free_spin, "field 'mFreeSpinButton'", Button.class);
    target.mPremiumSpinButton = Utils.findRequiredViewAsType(source, R.id.cashier_premium_spin, "field 'mPremiumSpinButton'", Button.class);
    target.mGoldWheelLabel = Utils.findRequiredViewAsType(source, R.id.cashier_gold_wheel_label, "field 'mGoldWheelLabel'", TextView.class);
    // The order of these lookups fixes the list indices that setupChipLabel and the CHIP_SKUS
    // pairing rely on.
    target.mChipLabels = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.cashier_100_free, "field 'mChipLabels'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.cashier_10k, "field 'mChipLabels'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.cashier_100k, "field 'mChipLabels'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.cashier_1mil, "field 'mChipLabels'", TextView.class)
    );
    target.mBuyChipsButtons = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.cashier_10k_buy, "field 'mBuyChipsButtons'", Button.class),
        Utils.findRequiredViewAsType(source, R.id.cashier_100k_buy, "field 'mBuyChipsButtons'", Button.class),
        Utils.findRequiredViewAsType(source, R.id.cashier_1mil_buy, "field 'mBuyChipsButtons'", Button.class)
    );
  }

  @Override
  @CallSuper
  public void unbind() {
    CashierFragment target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBalance = null;
    target.mPending = null;
    target.mFreeRedeemButton = null;
    target.mHelloView = null;
    target.mLogoutButton = null;
    target.mAdRewardText = null;
    target.mAdRewardButton = null;
    target.mFreeSpinButton = null;
    target.mPremiumSpinButton = null;
    target.mGoldWheelLabel = null;
    target.mChipLabels = null;
    target.mBuyChipsButtons = null;
  }
}
