/*
 * Connects each @BindView field of WheelActivity to its view by id and clears the fields again.
 * The one-argument constructor looks the views up from the activity window's decor view. Each
 * lookup fails with an exception when the view is absent or has another type. unbind sets every
 * field to null and may run only once.
 */
package com.altaren.sharkblackjack;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rubikstudio.library.LuckyWheelView;

public class WheelActivity_ViewBinding implements Unbinder {
  private WheelActivity target;

  public WheelActivity_ViewBinding(WheelActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WheelActivity_ViewBinding(WheelActivity target, View source) {
    this.target = target;

    // Every lookup is required, so a layout without any of these ids stops binding with an
    // exception.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.wheel_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mLuckyWheelView = Utils.findRequiredViewAsType(source, R.id.wheel_wheel, "field 'mLuckyWheelView'", LuckyWheelView.class);
    target.mWheelContainer = Utils.findRequiredViewAsType(source, R.id.wheel_container, "field 'mWheelContainer'", FrameLayout.class);
    target.mSpinButton = Utils.findRequiredViewAsType(source, R.id.wheel_spin_button, "field 'mSpinButton'", Button.class);
    target.mBalance = Utils.findRequiredViewAsType(source, R.id.wheel_balance, "field 'mBalance'", TextView.class);
    target.mAmountWon = Utils.findRequiredViewAsType(source, R.id.wheel_amount_won, "field 'mAmountWon'", TextView.class);
    target.mHelperText = Utils.findRequiredViewAsType(source, R.id.wheel_helper_text, "field 'mHelperText'", TextView.class);
    target.mRespinButton = Utils.findRequiredViewAsType(source, R.id.wheel_respin_button, "field 'mRespinButton'", Button.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.wheel_activity_recycler, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    WheelActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail at the check above.
    this.target = null;

    target.mToolbar = null;
    target.mLuckyWheelView = null;
    target.mWheelContainer = null;
    target.mSpinButton = null;
    target.mBalance = null;
    target.mAmountWon = null;
    target.mHelperText = null;
    target.mRespinButton = null;
    target.mRecyclerView = null;
  }
}
