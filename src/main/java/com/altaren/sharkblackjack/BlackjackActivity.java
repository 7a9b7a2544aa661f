/*
 * Draws a blackjack table from the signed-in user's hand document in Firestore, and sends each
 * player action as a new document in the blackjackRequests collection. The chip buttons build up
 * mBet locally, while Deal, Hit, Stand, Double, Split and the insurance buttons only write
 * requests; the screen changes only when a snapshot arrives. onStart subscribes to the hand
 * document, with this class as the listener, and to the user document, and onStop removes both.
 * Each hand snapshot is compared with the previous one in getAnimations, which chains card-deal
 * and flip animators over one moving shoe card; when the chain ends, mHand is replaced and
 * renderScreen redraws. mAnimating and mExpectedAnimationLength are shared: they block chip
 * changes during a deal and delay the balance counter, and renderScreen clears both.
 */
package com.altaren.sharkblackjack;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.github.jinatonic.confetti.CommonConfetti;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.common.collect.ImmutableMap;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.iid.FirebaseInstanceId;
import com.altaren.sharkblackjack.model.BlackjackHand;
import com.altaren.sharkblackjack.model.BlackjackRequest;
import com.altaren.sharkblackjack.model.SingleHand;
import com.altaren.sharkblackjack.model.User;
import com.altaren.sharkblackjack.util.AnalyticsUtil;
import com.altaren.sharkblackjack.util.AnimationUtil;
import com.altaren.sharkblackjack.util.CardUtil;
import com.altaren.sharkblackjack.util.Md5Util;
import com.altaren.sharkblackjack.util.OddsUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class BlackjackActivity extends AppCompatActivity implements EventListener<DocumentSnapshot> {

    private static final String TAG = BlackjackActivity.class.getName();
    private static final int CARD_FLIP_ANIMATION_DURATION = 200;
    /**
     * Also used in onEvent to estimate how long a whole chain of deals takes.
     */
    private static final int CARD_DEAL_ANIMATION_DURATION = 400;

    /**
     * Null until the first user snapshot arrives; the chip buttons and the Deal check read it.
     */
    User mUser;
    /**
     * Ten slots in deal order; index 1 also serves as the face-down hole card.
     */
    @BindViews({R.id.image_dealer_first_card, R.id.image_dealer_second_card, R.id.image_dealer_third_card, R.id.image_dealer_fourth_card, R.id.image_dealer_fifth_card, R.id.image_dealer_sixth_card, R.id.image_dealer_seventh_card, R.id.image_dealer_eighth_card, R.id.image_dealer_ninth_card, R.id.image_dealer_tenth_card})
    List<ImageView> mDealerCards;
    @BindView(R.id.text_dealer_score)
    TextView mDealerScore;
    @BindView(R.id.layout_first_hand)
    PlayerHandView mFirstHand;
    @BindView(R.id.layout_second_hand)
    PlayerHandView mSecondHand;
    @BindView(R.id.layout_single_phantom_hand)
    PlayerHandView mPhantomHand;
    /**
     * renderScreen uses child 0 for betting, child 1 for play actions and child 2 for the
     * insurance choice.
     */
    @BindView(R.id.layout_bottom_flipper)
    ViewFlipper mBottomFlipper;
    /**
     * One view reused for every deal: it moves to a target slot, then is put back at 0,0 and shown
     * face down again.
     */
    @BindView(R.id.dealing_card)
    ImageView mShoeCard;
    @BindView(R.id.button_25)
    Button m25Button;
    @BindView(R.id.button_100)
    Button m100Button;
    @BindView(R.id.button_500)
    Button m500Button;
    @BindView(R.id.button_1k)
    Button m1000Button;
    @BindView(R.id.button_reset_bet)
    FloatingActionButton mResetBetButton;
    @BindView(R.id.button_cashier)
    Button mCashier;
    @BindView(R.id.button_accept_insurance)
    Button mAcceptInsuranceButton;
    @BindView(R.id.button_decline_insurance)
    Button mDeclineInsuranceButton;
    @BindView(R.id.button_hit)
    Button mHitButton;
    @BindView(R.id.button_stay)
    Button mStandButton;
    @BindView(R.id.button_bet)
    Button mBetButton;
    @BindView(R.id.button_double)
    Button mDoubleButton;
    @BindView(R.id.button_split)
    Button mSplitButton;
    /**
     * Kept between rounds, and filled from the hand's initialBet when it is 0.
     */
    Integer mBet = 0;
    /**
     * True while an animation chain runs; every renderScreen call sets it back to false.
     */
    boolean mAnimating = false;

    BlackjackHand mHand;
    ListenerRegistration mHandListener;
    ListenerRegistration mUserListener;
    /**
     * Pixel offset used to place the face-down dealer card relative to the right edge of its
     * container.
     */
    int mCardStackMargin;

    /**
     * Milliseconds the current deal chain is expected to last; the balance animation waits this
     * long.
     */
    private long mExpectedAnimationLength = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blackjack);
        // Must run before any bound view is touched, including the chip listeners set up below.
        ButterKnife.bind(this);
        mCardStackMargin = getResources().getDimensionPixelSize(R.dimen.card_negative_margin);
        
        m25Button.setOnClickListener(v -> {
            if (mAnimating || mUser == null) {
                return;
            }
            // The bet is capped at the whole part of the balance. A balance of 120.50 plus 500
            // gives 120. Before the balance arrives, the chips do nothing.
            mBet = Math.min(mBet + 25, mUser.balanceNumeric.intValue());
            renderScreen();
        });
        m100Button.setOnClickListener(v -> {
            if (mAnimating || mUser == null) {
                return;
            }
            mBet = Math.min(mBet + 100, mUser.balanceNumeric.intValue());
            renderScreen();
        });
        m500Button.setOnClickListener(v -> {
            if (mAnimating || mUser == null) {
                return;
            }
            mBet = Math.min(mBet + 500, mUser.balanceNumeric.intValue());
            renderScreen();
        });
        m1000Button.setOnClickListener(v -> {
            if (mAnimating || mUser == null) {
                return;
            }
            mBet = Math.min(mBet + 1000, mUser.balanceNumeric.intValue());
            renderScreen();
        });
        // Unlike the chip buttons, reset works before the user snapshot has arrived.
        mResetBetButton.setOnClickListener(v -> {
            if (mAnimating) {
                return;
            }
            mBet = 0;
            renderScreen();
        });

        mCashier.setOnClickListener(v -> {
            AnalyticsUtil.sendAnalytic(this, "blackjack_click_cashier");
            startActivity(new Intent(this, CashierActivity.class));
        });

        mBetButton.setOnClickListener(v -> {
            String betAmount = String.valueOf(mBet);
            // Compared as BigDecimal so a fractional balance string such as "120.50" compares
            // exactly against the whole-number bet; with no user loaded yet, the request is sent
            // without this check.
            if (mUser != null && new BigDecimal(mUser.balance).compareTo(new BigDecimal(betAmount)) < 0) {
                Toast.makeText(this, "Visit the Cashier to get more chips!", Toast.LENGTH_LONG).show();
                AnalyticsUtil.sendAnalytic(this, "blackjack_insufficient_chips_bet");
                return;
            }
            AnalyticsUtil.sendAnalytic(this, "blackjack_chips_bet");
            // Each action writes a new document with a generated id; the result of the write is
            // not read here.
            FirebaseFirestore.getInstance()
                    .collection("blackjackRequests")
                    .document()
                    .set(BlackjackRequest.deal(betAmount));
        });
        // Like the other action buttons, it changes no local state; the new cards come back
        // through onEvent.
        mHitButton.setOnClickListener(v -> FirebaseFirestore.getInstance()
                .collection("blackjackRequests")
                .document()
                .set(BlackjackRequest.hit()));
        mStandButton.setOnClickListener(v -> FirebaseFirestore.getInstance()
                .collection("blackjackRequests")
                .document()
                .set(BlackjackRequest.stand()));
        mAcceptInsuranceButton.setOnClickListener(v -> FirebaseFirestore.getInstance()
                .collection("blackjackRequests")
                .document()
                .set(BlackjackRequest.insure()));
        mDeclineInsuranceButton.setOnClickListener(v -> FirebaseFirestore.getInstance()
                .collection("blackjackRequests")
                .document()
                .set(BlackjackRequest.dontInsure()));
        mDoubleButton.setOnClickListener(v -> FirebaseFirestore.getInstance()
                .collection("blackjackRequests")
                .document()
                .set(BlackjackRequest.doubleDown()));
        mSplitButton.setOnClickListener(v -> FirebaseFirestore.getInstance()
                .collection("blackjackRequests")
                .document()
                .set(BlackjackRequest.split()));

        // Stores the push token under the user's blackjackPushTokens collection, keyed by
        // Md5Util.hash of the token, so a repeated token writes to the same document instead of
        // adding one.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(this, task -> {
                    if (task.isSuccessful()) {
                        String pushToken = task.getResult()
                                .getToken();
                        FirebaseFirestore.getInstance()
                                .collection(String.format("users/%s/blackjackPushTokens", FirebaseAuth.getInstance()
                                        .getUid()))
                                .document(Md5Util.hash(pushToken))
                                .set(ImmutableMap.of("sent", FieldValue.serverTimestamp(), "token", pushToken));
                    } else {
                        Log.w(TAG, "Trouble getting push token", task.getException());
                    }

                });
    }

    /**
     * With mHand null, renderScreen takes its empty-table branch, which hides the old round's
     * cards before the new deal animates.
     */
    private void resetScreen() {
        mHand = null;
        renderScreen();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Both listeners are attached here and removed in onStop, so updates stop while the screen
        // is not visible; requireNonNull throws if no user is signed in.
        mHandListener = FirebaseFirestore.getInstance()
                .collection("blackjackHands")
                .document(Objects.requireNonNull(FirebaseAuth.getInstance()
                        .getUid()))
                .addSnapshotListener(this);
        mUserListener = FirebaseFirestore.getInstance()
                .collection("users")
                .document(FirebaseAuth.getInstance()
                        .getUid())
                .addSnapshotListener((snapshot, e) -> {
                    if (e != null) {
                        Log.e(TAG, "Error listening to user node", e);
                        return;
                    }
                    if (snapshot.exists()) {
                        // Replaced on every snapshot; the chip buttons cap bets against this
                        // latest balance.
                        mUser = snapshot.toObject(User.class);
                        String currencyValue = OddsUtil.formatCash(mUser.balance);
                        // The tag holds the last displayed balance string: the first snapshot sets
                        // the text directly, and later ones animate from the tag to the new value.
                        if (mCashier.getTag() == null) {
                            mCashier.setText(currencyValue);
                            mCashier.setTag(currencyValue);
                        } else {
                            ValueAnimator animator = AnimationUtil.animateCurrencyValueChange((String) mCashier.getTag(), mUser.balance, mCashier);
                            if (animator != null) {
                                // While cards are still being dealt, the counter waits for the
                                // expected chain length, so the balance changes after the cards
                                // land.
                                if (mAnimating) {
                                    animator.setStartDelay(mExpectedAnimationLength);
                                }
                                animator.start();
                            } else {
                                // A null animator means no animation was built, so the new value
                                // is set directly.
                                mCashier.setText(currencyValue);
                                mCashier.setTag(currencyValue);
                            }
                        }
                    }
                });
    }

    @Override
    protected void onStop() {
        // Safe to call because onStart always assigns both registrations before onStop can run.
        mUserListener.remove();
        mHandListener.remove();
        super.onStop();
    }

    @Override
    public void onEvent(DocumentSnapshot documentSnapshot, FirebaseFirestoreException e) {
        if (e != null) {
            Log.e(TAG, "Error listening to hand", e);
            return;
        }
        BlackjackHand previousHand = mHand;
        // May be null if the hand document does not exist; later steps handle a null newHand.
        final BlackjackHand newHand = documentSnapshot.toObject(BlackjackHand.class);

        if (newHand != null && mBet == 0) {
            // Restores the bet from the current hand when there is none locally, for example after
            // the screen is reopened; intValue truncates, so "25.50" becomes 25.
            mBet = new BigDecimal(newHand.initialBet).intValue();
        }

        // A changed seed marks a new round, so the table is cleared first; previousHand still
        // holds the old hand, so getAnimations still sees the seed change and builds the opening
        // deal.
        if (previousHand != null && newHand != null && !previousHand.seed.equals(newHand.seed)) {
            resetScreen();
        }

        List<Animator> animations = getAnimations(previousHand, newHand);

        if (animations.isEmpty()) {
            // Nothing to animate, such as a first load or a split that changed the hand count, so
            // the snapshot is drawn at once.
            mHand = newHand;
            renderScreen();
        } else {
            mAnimating = true;
            // Adds one deal length of margin: 5 animators give (5 + 1) * 400 = 2400 ms.
            mExpectedAnimationLength = (animations.size() + 1) * CARD_DEAL_ANIMATION_DURATION;

            AnimatorSet animatorSet = new AnimatorSet();
            // Animators run one after another so only one card travels at a time, since they all
            // move the same shoe view.
            animatorSet.playSequentially(animations);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // mHand stays on the old hand until the chain ends, so any renderScreen call
                    // during the deal still draws the earlier state.
                    mHand = newHand;
                    renderScreen();
                    // Confetti is shown only when the first hand's result is BLACKJACK.
                    if (newHand.userHands.get("0").result == SingleHand.Result.BLACKJACK) {
                        int[] colors = new int[]{ContextCompat.getColor(BlackjackActivity.this, R.color.material_red_700), ContextCompat.getColor(BlackjackActivity.this, R.color.black),};
                        CommonConfetti.rainingConfetti(mFirstHand, colors).oneShot();
                    }
                }
            });
            animatorSet.start();
        }
    }

    private List<Animator> getAnimations(BlackjackHand previousHand, BlackjackHand newHand) {
        // With no hand drawn yet, or none any more, the snapshot is rendered directly with no
        // animation.
        if (previousHand == null || newHand == null) {
            return Collections.emptyList();
        }
        List<Animator> animations = new ArrayList<>();
        // New round: cards are dealt in table order, player, dealer up card, player, dealer
        // face-down card; the two player cards target the phantom hand's slot positions.
        if (!previousHand.seed.equals(newHand.seed)) {

            String card0 = newHand.userHands.get("0").cards.get(0);
            animations.add(makeCardDealAnimation(card0, mFirstHand.mPlayerCards.get(0), mFirstHand.mPlayerScore, CardUtil.getHandValuesDisplay(Collections.singletonList(card0)), true));

            String dealerCard0 = newHand.dealerCards.get(0);
            animations.add(makeCardDealAnimation(dealerCard0, mDealerCards.get(0), mDealerScore, CardUtil.getHandValuesDisplay(Collections.singletonList(dealerCard0)), false));

            String card1 = newHand.userHands.get("0").cards.get(1);
            animations.add(makeCardDealAnimation(card1, mFirstHand.mPlayerCards.get(1), mFirstHand.mPlayerScore, CardUtil.getHandValuesDisplay(Arrays.asList(card0, card1)), true));

            animations.add(makeFaceDownDealerAnimation(mDealerCards.get(1)));

            // A round that is already finished when dealt also reveals the hole card straight
            // away.
            if (Boolean.TRUE.equals(newHand.finished)) {
                animations.add(makeDealerCardFlipAnimation(newHand.dealerCards.get(1), mDealerScore, CardUtil.getHandValuesDisplay(newHand.dealerCards.subList(0, 2))));
            }
        } else {
            // Same round with the same number of hands: only cards missing from the previous
            // snapshot are animated. A split changes the hand count, so it adds nothing here.
            if (previousHand.userHands != null && newHand.userHands != null && previousHand.userHands.size() == newHand.userHands.size()) {
                List<String> cardsToAddToHand1 = new ArrayList<>();
                SingleHand newFirstHand = newHand.userHands.get("0");
                cardsToAddToHand1.addAll(newFirstHand.cards);
                // New cards are the new list minus the old one: old [AS, 7D] and new [AS, 7D, 9C]
                // leave [9C], which is dealt into slot 2 with the total of all three cards.
                cardsToAddToHand1.removeAll(previousHand.userHands.get("0").cards);
                for (String card : cardsToAddToHand1) {
                    animations.add(makeCardDealAnimation(card, mFirstHand.mPlayerCards.get(newFirstHand.cards.indexOf(card)), mFirstHand.mPlayerScore, CardUtil.getHandValuesDisplay(newFirstHand.cards.subList(0, newFirstHand.cards.indexOf(card) + 1)), false));
                }

                // The second hand gets the same treatment only when both snapshots have a hand
                // "1".
                if (previousHand.userHands.containsKey("1") && newHand.userHands.containsKey("1")) {
                    List<String> cardsToAddToHand2 = new ArrayList<>();
                    SingleHand newSecondHand = newHand.userHands.get("1");
                    cardsToAddToHand2.addAll(newSecondHand.cards);
                    cardsToAddToHand2.removeAll(previousHand.userHands.get("1").cards);
                    for (String card : cardsToAddToHand2) {
                        animations.add(makeCardDealAnimation(card, mSecondHand.mPlayerCards.get(newSecondHand.cards.indexOf(card)), mSecondHand.mPlayerScore, CardUtil.getHandValuesDisplay(newSecondHand.cards.subList(0, newSecondHand.cards.indexOf(card) + 1)), false));
                    }
                }
            }

            // The dealer going from one card to several means the player's turn ended: flip the
            // hole card at index 1, then deal the rest in order. Four dealer cards give a flip,
            // then deals into slots 2 and 3.
            if (previousHand.dealerCards != null && previousHand.dealerCards.size() == 1 && newHand.dealerCards != null && newHand.dealerCards.size() > 1) {
                animations.add(makeDealerCardFlipAnimation(newHand.dealerCards.get(1), mDealerScore, CardUtil.getHandValuesDisplay(newHand.dealerCards.subList(0, 2))));
                if (newHand.dealerCards.size() > 2) {
                    for (int ii = 2; ii < newHand.dealerCards.size(); ii += 1) {
                        String card = newHand.dealerCards.get(ii);
                        animations.add(makeCardDealAnimation(card, mDealerCards.get(ii), mDealerScore, CardUtil.getHandValuesDisplay(newHand.dealerCards.subList(0, ii + 1)), false));
                    }
                }
            }
        }

        return animations;
    }

    /**
     * Squeezes the hole card to zero width, swaps its image while it is invisible edge-on, then
     * widens it again; the dealer score updates only after the card is fully shown.
     */
    private Animator makeDealerCardFlipAnimation(String newCard, TextView displayScoreView, String dealerScore) {
        // Always slot 1, the hole card position, whatever score view is passed in.
        ImageView holeCardImageView = getDealerCardImage(1);
        final ObjectAnimator flipOut = ObjectAnimator.ofFloat(holeCardImageView, "scaleX", 1f, 0f);
        final ObjectAnimator flipIn = ObjectAnimator.ofFloat(holeCardImageView, "scaleX", 0f, 1f);
        flipOut.setInterpolator(new DecelerateInterpolator());
        flipOut.setDuration(CARD_FLIP_ANIMATION_DURATION);
        flipIn.setInterpolator(new AccelerateDecelerateInterpolator());
        flipIn.setDuration(CARD_FLIP_ANIMATION_DURATION);
        flipOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                holeCardImageView.setImageResource(CardUtil.getCardResourceId(newCard));
            }
        });
        flipIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                displayScoreView.setText(dealerScore);
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(flipOut, flipIn);
        return animatorSet;
    }

    /**
     * Moves the shoe card to the dealer's second slot while it stays face down; the target is
     * hidden during the move and shown when the card arrives.
     */
    private Animator makeFaceDownDealerAnimation(ImageView intoImageView) {
        // The back image is set when the animator is built, before the chain runs.
        intoImageView.setImageResource(R.drawable.red_back);
        int[] destinationLocation = new int[2];
        ViewGroup parent = (ViewGroup) intoImageView.getParent();
        parent.getLocationOnScreen(destinationLocation);

        int[] shoeLocation = new int[2];
        mShoeCard.getLocationOnScreen(shoeLocation);
        // X target is the container's right edge shifted by mCardStackMargin, measured from the
        // shoe's screen position because the shoe starts at 0,0.
        int finalX = destinationLocation[0] + parent.getWidth() + mCardStackMargin - shoeLocation[0];
        ObjectAnimator xAnimator = ObjectAnimator.ofFloat(mShoeCard, View.X, finalX);
        int finalY = destinationLocation[1] - shoeLocation[1];
        ObjectAnimator yAnimator = ObjectAnimator.ofFloat(mShoeCard, View.Y, finalY);

        AnimatorSet moveSet = new AnimatorSet();
        moveSet.playTogether(xAnimator, yAnimator);
        moveSet.setDuration(CARD_DEAL_ANIMATION_DURATION);
        moveSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                intoImageView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                intoImageView.setVisibility(View.VISIBLE);
                // Puts the shoe back at its origin so the next deal's offsets, measured from
                // there, stay correct.
                mShoeCard.setX(0);
                mShoeCard.setY(0);
            }
        });
        return moveSet;
    }

    /**
     * Moves the shoe card to a slot while flipping it face up, then reveals the real card in the
     * slot and updates the score text.
     */
    private Animator makeCardDealAnimation(String cardValue, ImageView intoImageView, TextView displayScoreView, String handValue, boolean isPhantomCard) {
        int cardResourceId = CardUtil.getCardResourceId(cardValue);
        // The target gets its image when the animator is built; it is hidden only when this deal
        // starts and shown again when it ends.
        intoImageView.setImageResource(cardResourceId);
        int[] destinationLocation = new int[2];
        ViewGroup parent = (ViewGroup) intoImageView.getParent();
        parent.getLocationOnScreen(destinationLocation);

        int[] shoeLocation = new int[2];
        mShoeCard.getLocationOnScreen(shoeLocation);
        int offset = 0;
        // For a card after the first one, the target is the far end of the stacked row: a 300 px
        // wide container whose first card is 100 px gives an offset of 200.
        if (parent.indexOfChild(intoImageView) > 0 && !isPhantomCard) {
            offset = parent.getWidth() - parent.getChildAt(0)
                    .getWidth();
        }
        // Phantom cards take their screen position from the same index in mPhantomHand instead of
        // the real container.
        if (isPhantomCard) {
            mPhantomHand.mPlayerCards.get(parent.indexOfChild(intoImageView))
                    .getLocationOnScreen(destinationLocation);
        }
        int finalX = destinationLocation[0] + offset - shoeLocation[0];
        ObjectAnimator xAnimator = ObjectAnimator.ofFloat(mShoeCard, View.X, finalX);
        int finalY = destinationLocation[1] - shoeLocation[1];
        ObjectAnimator yAnimator = ObjectAnimator.ofFloat(mShoeCard, View.Y, finalY);

        AnimatorSet moveSet = new AnimatorSet();
        moveSet.playTogether(xAnimator, yAnimator);
        moveSet.setDuration(CARD_DEAL_ANIMATION_DURATION);

        ObjectAnimator flipOut = ObjectAnimator.ofFloat(mShoeCard, "scaleX", 1f, 0f);
        flipOut.setInterpolator(new DecelerateInterpolator());
        flipOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The face is swapped when the shoe card is edge-on, hiding the change.
                mShoeCard.setImageResource(cardResourceId);
            }
        });
        flipOut.setDuration(CARD_FLIP_ANIMATION_DURATION);
        // No duration is set here, so this half of the flip uses the animator default.
        final ObjectAnimator flipIn = ObjectAnimator.ofFloat(mShoeCard, "scaleX", 0f, 1f);
        flipIn.setInterpolator(new AccelerateDecelerateInterpolator());
        AnimatorSet flipSet = new AnimatorSet();
        flipSet.playSequentially(flipOut, flipIn);

        AnimatorSet dealSet = new AnimatorSet();
        // Moving and flipping run at the same time, so the card turns over in flight.
        dealSet.playTogether(Arrays.asList(moveSet, flipSet));
        dealSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                intoImageView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                displayScoreView.setText(handValue);
                intoImageView.setVisibility(View.VISIBLE);
                // Back to a face-down card at the origin, ready for the next deal in the chain.
                mShoeCard.setImageResource(R.drawable.red_back);
                mShoeCard.setX(0);
                mShoeCard.setY(0);
            }
        });
        return dealSet;
    }

    /**
     * Draws the whole table from mHand and mBet with no animation; it is also the point where
     * every animation chain ends, so it clears the animating state.
     */
    public void renderScreen() {
        int ii;

        mAnimating = false;
        mExpectedAnimationLength = 0;

        // Insurance counts only when finished is explicitly false; a null finished never shows the
        // insurance panel.
        boolean offeringInsurance = mHand != null && Boolean.TRUE.equals(mHand.offeringInsurance) && Boolean.FALSE.equals(mHand.finished);

        // If the hand exists but finished is null, none of these branches runs and the flipper
        // keeps its current child.
        if (mHand == null || Boolean.TRUE.equals(mHand.finished)) {
            mBottomFlipper.setDisplayedChild(0);
        } else if (!Boolean.TRUE.equals(mHand.offeringInsurance) && Boolean.FALSE.equals(mHand.finished)) {
            mBottomFlipper.setDisplayedChild(1);
        } else if (offeringInsurance) {
            mBottomFlipper.setDisplayedChild(2);
        }

        if (offeringInsurance) {
            // insurance costs half of the initial bet
            BigDecimal maxInsuranceBet = new BigDecimal(mHand.initialBet).divide(new BigDecimal(2), 2, RoundingMode.HALF_EVEN);
            mAcceptInsuranceButton.setText(OddsUtil.formatCash(maxInsuranceBet.toPlainString()));
        }
        mBetButton.setText(OddsUtil.formatCash(String.valueOf(mBet)));
        mBetButton.setEnabled(mBet > 0);
        mResetBetButton.setEnabled(mBet > 0);
        // Doubling is offered only while the active hand holds exactly two cards.
        mDoubleButton.setEnabled(mHand != null && mHand.userHands != null && mHand.userHands.get(mHand.userActiveHandId).cards.size() == 2);
        // Split needs a single hand with two cards whose strings begin with the same character.
        mSplitButton.setEnabled(
                mHand != null &&
                        mHand.userHands != null &&
                        mHand.userHands.size() == 1 &&
                        mHand.userHands.get(mHand.userActiveHandId).cards.size() == 2 &&
                        mHand.userHands.get(mHand.userActiveHandId).cards.get(0).substring(0, 1).equals(mHand.userHands.get(mHand.userActiveHandId).cards.get(
                                1).substring(0, 1))
        );
        // Cleared first, so the score stays empty when there are no dealer cards.
        mDealerScore.setText("");

        if (mHand != null) {
            mFirstHand.renderHand(mHand, "0");
            mSecondHand.renderHand(mHand, "1");

            if (mHand.dealerCards != null) {
                ii = 0;
                for (String card : mHand.dealerCards) {
                    mDealerCards.get(ii).setVisibility(View.VISIBLE);
                    mDealerCards.get(ii).setImageResource(CardUtil.getCardResourceId(card));
                    ii++;
                }
                // With a single dealer card, slot 1 shows the card back as the hole card, and ii
                // moves past it so it is not hidden below.
                if (mHand.dealerCards.size() == 1) {
                    mDealerCards.get(ii).setVisibility(View.VISIBLE);
                    mDealerCards.get(1).setImageResource(R.drawable.red_back);
                    ii++;
                }
                // Hides every slot from the end down to the first unused one.
                for (int jj = mDealerCards.size() - 1; jj >= ii; jj--) {
                    mDealerCards.get(jj).setVisibility(View.GONE);
                }
                List<Integer> dealerValues = CardUtil.getHandValues(mHand.dealerCards);
                // When two totals come back and the first is over 21, the second is shown: [25,
                // 15] displays 15.
                if (dealerValues.size() == 2 && dealerValues.get(0) > 21) {
                    mDealerScore.setText(String.valueOf(dealerValues.get(1)));
                } else {
                    mDealerScore.setText(String.valueOf(dealerValues.get(0)));
                }
            }
        } else {
            mFirstHand.setVisibility(View.VISIBLE);
            mSecondHand.setVisibility(View.GONE);
            ii = 0;
            for (ImageView dealerCard : mDealerCards) {
                // With no hand, the first two dealer slots stay invisible so they keep their space
                // for the next deal; the rest are removed from the layout.
                dealerCard.setVisibility(ii < 2 ? View.INVISIBLE : View.GONE);
                ii++;
            }
            mFirstHand.reset();
            mSecondHand.reset();
        }
    }

    public ImageView getDealerCardImage(int dealerCardIndex) {
        return mDealerCards.get(dealerCardIndex);
    }

    /**
     * Replaces the hand and redraws at once, with no deal animation.
     */
    public void setHandState(BlackjackHand handState) {
        this.mHand = handState;
        renderScreen();
    }
}
