/*
 * Fills the four view fields of ChipsCollectedDialog from the inflated layout and clears them
 * again.
 */
package com.altaren.sharkblackjack.util;

import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cdflynn.android.library.checkview.CheckView;

import com.altaren.sharkblackjack.R;

public class ChipsCollectedDialog_ViewBinding implements Unbinder {
  private ChipsCollectedDialog target;

  @UiThread
  public ChipsCollectedDialog_ViewBinding(ChipsCollectedDialog target, View source) {
    this.target = target;

    // Each lookup finds the view by id under source and casts it; the quoted field name identifies
    // which binding failed when a view is missing or of the wrong type.
    target.mBalance = Utils.findRequiredViewAsType(source, R.id.free_chips_dialog_balance, "field 'mBalance'", TextView.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.free_chips_dialog_message, "field 'mMessage'", TextView.class);
    target.mCheckView = Utils.findRequiredViewAsType(source, R.id.free_chips_dialog_check, "field 'mCheckView'", CheckView.class);
    target.mFlipper = Utils.findRequiredViewAsType(source, R.id.free_chips_dialog_flipper, "field 'mFlipper'", ViewFlipper.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChipsCollectedDialog target = this.target;
    // Nulling target first makes a second unbind fail with this exception instead of silently
    // repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBalance = null;
    target.mMessage = null;
    target.mCheckView = null;
    target.mFlipper = null;
  }
}
