/*
 * Fills the view fields of a PlayerHandView from its inflated children and later clears them. The
 * constructor looks up each required child by id and type and collects the ten card images into
 * one ordered list. unbind drops the target and nulls every field. A binding can be unbound only
 * once.
 */
package com.altaren.sharkblackjack;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.card.MaterialCardView;

public class PlayerHandView_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind, which uses the null to detect a second call.
     */
    private PlayerHandView target;

    public PlayerHandView_ViewBinding(PlayerHandView target) {
        // The view serves as its own source because its children are inflated directly into it.
        this(target, target);
    }

    public PlayerHandView_ViewBinding(PlayerHandView target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is absent or the view has a
        // different type, so the layout and these fields must stay in step.
        target.mPlayerScore = Utils.findRequiredViewAsType(source, R.id.player_hand_score, "field 'mPlayerScore'", TextView.class);
        target.mRiskContainer = Utils.findRequiredViewAsType(source, R.id.player_hand_risk_container, "field 'mRiskContainer'", MaterialCardView.class);
        target.mRisk = Utils.findRequiredViewAsType(source, R.id.player_hand_risk, "field 'mRisk'", TextView.class);
        target.mResultContainer = Utils.findRequiredViewAsType(source, R.id.container_hand_result, "field 'mResultContainer'", MaterialCardView.class);
        target.mResultText = Utils.findRequiredViewAsType(source, R.id.player_hand_result, "field 'mResultText'", TextView.class);
        // The list follows the ids in order from first to tenth, which is the order populateCards
        // indexes by card position.
        target.mPlayerCards = Utils.listFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.image_player_first_card, "field 'mPlayerCards'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.image_player_second_card, "field 'mPlayerCards'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.image_player_third_card, "field 'mPlayerCards'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.image_player_fourth_card, "field 'mPlayerCards'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.image_player_fifth_card, "field 'mPlayerCards'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.image_player_sixth_card, "field 'mPlayerCards'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.image_player_seventh_card, "field 'mPlayerCards'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.image_player_eighth_card, "field 'mPlayerCards'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.image_player_ninth_card, "field 'mPlayerCards'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.image_player_tenth_card, "field 'mPlayerCards'", ImageView.class)
        );
    }

    @Override
    public void unbind() {
        PlayerHandView target = this.target;
        // The target is cleared before the fields, so a repeated unbind throws instead of touching
        // a released view.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the card images and badges be released together with the layout.
        target.mPlayerScore = null;
        target.mRiskContainer = null;
        target.mRisk = null;
        target.mResultContainer = null;
        target.mResultText = null;
        target.mPlayerCards = null;
    }
}
