/*
 * Shows one player hand of a blackjack round as up to ten card images, a score label, a
 * chips-at-risk badge, a result badge and a marker for the active hand. Construction inflates the
 * layout into this frame and binds the child views into the fields. After that, renderHand either
 * hides the whole view or fills every part from the hand looked up by its id. reset returns each
 * part to an empty state so the view can be reused for the next round.
 */
package com.altaren.sharkblackjack;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.google.android.material.card.MaterialCardView;
import com.altaren.sharkblackjack.model.BlackjackHand;
import com.altaren.sharkblackjack.model.SingleHand;
import com.altaren.sharkblackjack.util.CardUtil;
import com.altaren.sharkblackjack.util.OddsUtil;

import java.util.List;

public class PlayerHandView extends FrameLayout {

    /**
     * Ten card slots in deal order, where index i shows the hand's i-th card, so a hand must hold
     * at most ten cards.
     */
    @BindViews({R.id.image_player_first_card, R.id.image_player_second_card,
            R.id.image_player_third_card, R.id.image_player_fourth_card,
            R.id.image_player_fifth_card, R.id.image_player_sixth_card,
            R.id.image_player_seventh_card, R.id.image_player_eighth_card,
            R.id.image_player_ninth_card, R.id.image_player_tenth_card})
    List<ImageView> mPlayerCards;

    @BindView(R.id.player_hand_score) TextView mPlayerScore;

    @BindView(R.id.player_hand_risk_container) MaterialCardView mRiskContainer;
    @BindView(R.id.player_hand_risk) TextView mRisk;
    @BindView(R.id.container_hand_result) MaterialCardView mResultContainer;
    @BindView(R.id.player_hand_result) TextView mResultText;

    public PlayerHandView(Context context) {
        super(context);
        init(context);
    }

    public PlayerHandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PlayerHandView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflation must come before binding, because binding looks up the child views that inflate
     * attaches to this frame (attachToRoot is true).
     */
    private void init(Context context) {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setLayoutParams(layoutParams);
        LayoutInflater.from(context).inflate(R.layout.view_player_hand, this, true);
        ButterKnife.bind(this);
    }

    /**
     * Callers use this entry point: it hides the view for a null hand, a null map or an id not in
     * the map, so populateCards can read the hand without its own null checks.
     */
    public void renderHand(BlackjackHand blackjackHand, String userHandId) {
        if (blackjackHand == null
                || blackjackHand.userHands == null
                || !blackjackHand.userHands.containsKey(userHandId)) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            populateCards(blackjackHand, userHandId);
        }
    }

    private void populateCards(BlackjackHand blackjackHand, String userHandId) {
        SingleHand hand = blackjackHand.userHands.get(userHandId);
        int handSize = 0;
        int imageResourceId;
        ImageView image;
        for (String card : hand.cards) {
            image = mPlayerCards.get(handSize);
            image.setVisibility(View.VISIBLE);
            imageResourceId = CardUtil.getCardResourceId(card);
            image.setImageResource(imageResourceId);
            // A lost or busted hand gets a semi-transparent black tint drawn only over the card's
            // opaque pixels (SRC_ATOP); other hands have any earlier tint cleared, because the
            // slot views are reused across renders.
            if (hand.result == SingleHand.Result.LOSS || blackjackHand.handBusted(userHandId)) {
                ImageViewCompat.setImageTintMode(image, PorterDuff.Mode.SRC_ATOP);
                ImageViewCompat.setImageTintList(image,
                        ColorStateList.valueOf(Color.parseColor("#80000000")));
            } else {
                ImageViewCompat.setImageTintList(image, null);
            }
            handSize++;
        }
        // Slots past the last card are hidden, walking from the end back to handSize; with three
        // cards, slots 9 down to 3 go GONE, so leftovers from a longer earlier hand disappear.
        for (int i = mPlayerCards.size() - 1; i >= handSize; i--) {
            image = mPlayerCards.get(i);
            image.setVisibility(View.GONE);
        }
        List<Integer> handValues = CardUtil.getHandValues(hand.cards);
        // Two values with the first at most 21 show the combined display while play goes on and
        // just the first value once finished; a pair such as [25, 15] shows 15; a single value is
        // shown as it is.
        if (handValues.size() == 2 && handValues.get(0) <= 21 ) {
            // A null finished flag does not equal FALSE, so it is treated like a finished hand
            // here and also gets no chevron below.
            if (Boolean.FALSE.equals(blackjackHand.finished)) {
                mPlayerScore.setText(CardUtil.getHandValuesDisplay(hand.cards));
            } else {
                mPlayerScore.setText(String.valueOf(handValues.get(0)));
            }
        } else if (handValues.size() == 2) {
            mPlayerScore.setText(String.valueOf(handValues.get(1)));
        } else {
            mPlayerScore.setText(String.valueOf(handValues.get(0)));
        }
        mRiskContainer.setVisibility(View.VISIBLE);
        mRisk.setText(OddsUtil.formatCash(hand.chipsRisked));
        // The double chevron at the end of the score marks the hand the player is acting on, and
        // only while the round is unfinished.
        mPlayerScore.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                Boolean.FALSE.equals(blackjackHand.finished) && userHandId.equals(blackjackHand.userActiveHandId) ? R.drawable.ic_chevron_double_left_white_24dp : 0, 0);
        // A loss keeps its result badge hidden because the dimmed cards already show it; INVISIBLE
        // rather than GONE keeps the badge's layout space.
        mResultContainer.setVisibility((hand.result != null && hand.result != SingleHand.Result.LOSS) ? View.VISIBLE : View.INVISIBLE);
        if (hand.result != null) {
            // The enum name becomes title case, so LOSS gives L plus oss, which reads Loss.
            String resultName = hand.result.name();
            mResultText.setText(
                    resultName.substring(0,1).concat(resultName.toLowerCase().substring(1, resultName.length()))
            );
        }
    }

    /**
     * Returns the view to its blank state: tints cleared, every card slot gone, score emptied and
     * both badges invisible but still taking their space.
     */
    public void reset() {
        for (ImageView playerCard : mPlayerCards) {
            ImageViewCompat.setImageTintList(playerCard, null);
            playerCard.setVisibility(View.GONE);
        }
        mPlayerScore.setText(null);
        mRiskContainer.setVisibility(View.INVISIBLE);
        mResultContainer.setVisibility(View.INVISIBLE);
    }
}
