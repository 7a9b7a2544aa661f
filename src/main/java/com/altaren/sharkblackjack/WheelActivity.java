/*
 * Shows a prize wheel for one spin record and lets the user buy another gold spin; the spin id,
 * the free-or-gold flag and the prize list all arrive as intent extras. onStart attaches Firestore
 * listeners to the spin document and to the user's document, and every spin snapshot goes through
 * renderSpin. Once the server has settled the spin, renderSpin turns the wheel to the slice
 * holding the server's reward. When the wheel stops, the slice-selected callback marks the spin
 * settled on both sides, and the next snapshot shows the win and the respin button. The billing
 * callbacks turn a consumed purchase into a purchase record plus a new submitted gold spin, then
 * reopen this screen on it, while a live feed of recent wheel results fills the list.
 */
package com.altaren.sharkblackjack;

import static com.altaren.sharkblackjack.model.WheelSpin.State.SETTLED_BOTH;
import static com.altaren.sharkblackjack.model.WheelSpin.State.SETTLED_SERVER;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.firebase.ui.firestore.FirestoreRecyclerAdapter;
import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.github.jinatonic.confetti.CommonConfetti;
import com.google.common.collect.ImmutableMap;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.WriteBatch;
import com.altaren.sharkblackjack.holder.WheelFeedItemHolder;
import com.altaren.sharkblackjack.model.User;
import com.altaren.sharkblackjack.model.WheelFeedItem;
import com.altaren.sharkblackjack.model.WheelSpin;
import com.altaren.sharkblackjack.util.AnalyticsUtil;
import com.altaren.sharkblackjack.util.AnimationUtil;
import com.altaren.sharkblackjack.util.BillingManager;
import com.altaren.sharkblackjack.util.OddsUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rubikstudio.library.LuckyWheelView;
import rubikstudio.library.model.LuckyItem;

public class WheelActivity extends AppCompatActivity implements BillingManager.BillingUpdatesListener {

    private static final String TAG = WheelActivity.class.getCanonicalName();
    /**
     * Caps the feed query at the 100 newest entries by "when".
     */
    private static final long WHEEL_FEED_LIMIT = 100L;

    @BindView(R.id.wheel_toolbar)
    Toolbar mToolbar;

    @BindView(R.id.wheel_wheel)
    LuckyWheelView mLuckyWheelView;

    @BindView(R.id.wheel_container)
    FrameLayout mWheelContainer;

    @BindView(R.id.wheel_spin_button)
    Button mSpinButton;

    @BindView(R.id.wheel_balance)
    TextView mBalance;

    @BindView(R.id.wheel_amount_won)
    TextView mAmountWon;

    @BindView(R.id.wheel_helper_text)
    TextView mHelperText;

    @BindView(R.id.wheel_respin_button)
    Button mRespinButton;

    @BindView(R.id.wheel_activity_recycler)
    RecyclerView mRecyclerView;

    /**
     * Last user snapshot received; null until the first one arrives, which decides whether the
     * balance is set directly or animated from the previous value.
     */
    User mUser;

    /**
     * Set in onStart and removed in onStop, so each start is paired with one stop.
     */
    private ListenerRegistration mUserListener;

    private ListenerRegistration mSpinListener;

    private FirestoreRecyclerAdapter<WheelFeedItem, WheelFeedItemHolder> mRecyclerAdapter;

    /**
     * Created in onCreate with this activity as its update listener and destroyed in onDestroy.
     */
    private BillingManager mBillingManager;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wheel);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mBillingManager = new BillingManager(this, this);

        // Slices are built from the intent's prize list in list order, so slice i shows prize i
        // and gets colour i.
        mLuckyWheelView.setData(generateData());
        // The wheel is disabled here and only turned from the click handler that renderSpin
        // installs.
        mLuckyWheelView.setEnabled(false);
        mLuckyWheelView.setLuckyRoundItemSelectedListener(new LuckyWheelView.LuckyRoundItemSelectedListener() {

            @Override
            public void LuckyRoundItemSelected(int index) {
                final int[] colors = new int[]{
                        ContextCompat.getColor(WheelActivity.this, R.color.colorPrimary),
                        ContextCompat.getColor(WheelActivity.this, R.color.vegas_gold),
                        ContextCompat.getColor(WheelActivity.this, R.color.colorPrimaryDark),
                        ContextCompat.getColor(WheelActivity.this, R.color.old_gold),
                        ContextCompat.getColor(WheelActivity.this, R.color.green_700),
                        ContextCompat.getColor(WheelActivity.this, R.color.green_500),
                };

                CommonConfetti.rainingConfetti(mWheelContainer, colors)
                        .oneShot();
                FirebaseFirestore.getInstance()
                        .collection("wheelSpins")
                        .document(getSpinId())
                        .update("state", WheelSpin.State.SETTLED_BOTH.name(), "chipsPaid", false);
            }

            @Override
            public void onLuckyWheelRotationStart() {

            }

        });

        // Newest results first, at most WHEEL_FEED_LIMIT of them, kept live while the adapter is
        // listening.
        final Query feed = FirebaseFirestore.getInstance().collection("wheelFeed")
                .orderBy("when", Query.Direction.DESCENDING)
                .limit(WHEEL_FEED_LIMIT);

        final FirestoreRecyclerOptions<WheelFeedItem> options = new FirestoreRecyclerOptions.Builder<WheelFeedItem>()
                .setQuery(feed, WheelFeedItem.class)
                .build();

        mRecyclerAdapter = new FirestoreRecyclerAdapter<WheelFeedItem, WheelFeedItemHolder>(options) {
            @Override
            protected void onBindViewHolder(@NonNull WheelFeedItemHolder holder, int position, @NonNull WheelFeedItem model) {
                holder.setFeedItem(model);
            }

            @NonNull
            @Override
            public WheelFeedItemHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
                View v = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.list_item_wheel_feed_item, viewGroup, false);

                return new WheelFeedItemHolder(v);
            }
        };

        mRecyclerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                int firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

                if (firstVisiblePosition == 0 || lastVisiblePosition == -1) {
                    mRecyclerView.smoothScrollToPosition(0);
                }
            }

        });

        mRecyclerView.setAdapter(mRecyclerAdapter);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The flag comes from the "freebie" extra, which counts as a free spin when it is missing.
        setTitle(isFreeSpin() ? "Free Spin" : "Gold Spin");
        mLuckyWheelView.setLuckyWheelTextColor(ContextCompat.getColor(this, R.color.grey_900));
        mRespinButton.setText("Spin Gold");
    }

    /**
     * Example: for prizes [5000, 10000, 25000, 50000, 100000], slice 0 shows the short cash form
     * of 5000 with any ".00" removed and slice colour 0. The list may hold at most five entries,
     * because getPieSliceColor throws from index 5 on.
     */
    private List<LuckyItem> generateData() {
        List<LuckyItem> data = new ArrayList<>();

        int index = 0;

        for (Integer reward : potentialRewards()) {
            LuckyItem luckyItem = new LuckyItem();
            luckyItem.secondaryText = OddsUtil.formatCashShort(String.valueOf(reward)).replace(".00", "");
            luckyItem.color = getPieSliceColor(index);
            data.add(luckyItem);
            index++;
        }

        return data;
    }

    
    /**
     * Two fixed five-colour palettes, blue shades for free spins and mixed light colours ending in
     * gold for gold spins, picked by slice position.
     */
    private int getPieSliceColor(int pieSliceIndex) {
        if (isFreeSpin()) {
            if (pieSliceIndex == 0) {
                return ContextCompat.getColor(this, R.color.blue_100);
            } else if (pieSliceIndex == 1) {
                return ContextCompat.getColor(this, R.color.blue_500_light);
            } else if (pieSliceIndex == 2) {
                return ContextCompat.getColor(this, R.color.blue_400_light);
            } else if (pieSliceIndex == 3) {
                return ContextCompat.getColor(this, R.color.blue_200);
            } else if (pieSliceIndex == 4) {
                return ContextCompat.getColor(this, R.color.colorPrimary);
            }
        } else {
            if (pieSliceIndex == 0) {
                return ContextCompat.getColor(this, R.color.purple_300_light);
            } else if (pieSliceIndex == 1) {
                return ContextCompat.getColor(this, R.color.green_300_light);
            } else if (pieSliceIndex == 2) {
                return ContextCompat.getColor(this, R.color.red_300_light);
            } else if (pieSliceIndex == 3) {
                return ContextCompat.getColor(this, R.color.golden_yellow);
            } else if (pieSliceIndex == 4) {
                return ContextCompat.getColor(this, R.color.gold);
            }
        }

        // Reached for any index outside 0 to 4, including negative ones.
        throw new IllegalArgumentException("Must be 5 slices");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Errors are logged and otherwise ignored, and snapshots of a missing document are
        // skipped, so nothing renders until the spin document exists.
        mSpinListener = FirebaseFirestore.getInstance()
                .collection("wheelSpins")
                .document(getSpinId())
                .addSnapshotListener((documentSnapshot, e) -> {
                    if (e != null) {
                        Log.e(TAG, "Error listening to wheel spin", e);
                        return;
                    }

                    if (documentSnapshot.exists()) {
                        renderSpin(documentSnapshot.toObject(WheelSpin.class));
                    }
                });

        // Keyed by the current auth uid, so a signed-in user is expected here.
        mUserListener = FirebaseFirestore.getInstance()
                .collection("users")
                .document(FirebaseAuth.getInstance().getUid())
                .addSnapshotListener((documentSnapshot, e) -> {
                    if (e != null) {
                        Log.e(TAG, "Error listening to user node", e.getCause());
                        return;
                    }

                    if (documentSnapshot.exists()) {
                        final User user = documentSnapshot.toObject(User.class);

                        // The first snapshot sets the balance text directly; later ones animate
                        // from the old balance to the new one, and only when the helper returns an
                        // animator.
                        if (mUser == null) {
                            mBalance.setText(OddsUtil.formatCash(user.balance));
                        } else {
                            ValueAnimator animator = AnimationUtil.animateCurrencyValueChange(mUser.balance, user.balance, mBalance);
                            if (animator != null) {
                                animator.start();
                            }
                        }

                        mUser = user;
                    }
                });

        // The feed adapter listens only between onStart and onStop.
        mRecyclerAdapter.startListening();
    }

    private void renderSpin(WheelSpin wheelSpin) {
        // The spin button is hidden in every state and enabled only in SETTLED_SERVER; the respin
        // button is visible only in SETTLED_BOTH.
        mSpinButton.setEnabled(wheelSpin.state == SETTLED_SERVER);
        mSpinButton.setVisibility(View.INVISIBLE);
        mRespinButton.setVisibility(wheelSpin.state == SETTLED_BOTH ? View.VISIBLE : View.INVISIBLE);

        if (wheelSpin.state == SETTLED_BOTH) {
            mAmountWon.setText("+" + OddsUtil.formatCash(String.valueOf(wheelSpin.reward)).replace(".00", ""));
        } else if (wheelSpin.state == SETTLED_SERVER) {
            mAmountWon.setText(isFreeSpin() ? "Free Spin" : "Gold Spin");
        } else {
            mAmountWon.setText("");
        }

        // Gold text only for a gold spin waiting in SETTLED_SERVER; every other case uses green.
        mAmountWon.setTextColor(ContextCompat.getColor(this, !isFreeSpin() && wheelSpin.state == SETTLED_SERVER ? R.color.vegas_gold : R.color.green_700));

        // In SETTLED_SERVER the click handler is installed and invoked at once through
        // callOnClick, so the wheel turns without a tap. The handler looks up the reward in the
        // spin's own prize list, e.g. reward 25000 in [5000, 10000, 25000, 50000, 100000] gives
        // index 2. That list must have the same order as the intent's list for the wheel to stop
        // on the matching slice.
        if (wheelSpin.state == SETTLED_SERVER) {
            mSpinButton.setOnClickListener(button -> {
                AnalyticsUtil.sendAnalytic(this, "wheel_spin_clicked", ImmutableMap.of("freeSpin", String.valueOf(isFreeSpin())));
                int targetIndex = wheelSpin.potentialRewards.indexOf(wheelSpin.reward);
                mLuckyWheelView.setPredeterminedNumber(targetIndex);
                mLuckyWheelView.startLuckyWheelWithTargetIndex(targetIndex);
                mSpinButton.setEnabled(false);
            });
            mSpinButton.callOnClick();
        }
        mHelperText.setText(getHelperText(wheelSpin));
    }

    /**
     * Helper text for each state; only SETTLED_SERVER and SETTLED_BOTH produce styled HTML.
     */
    private CharSequence getHelperText(WheelSpin wheelSpin) {
        switch (wheelSpin.state) {
            case SUBMITTED:
                return "Preparing spin...";
            case REJECTED:
                return "Wheel spin unavailable.";
            case SETTLED_SERVER:
                return Html.fromHtml("<b>Good luck!</b><br/><small>The shark is glad you decided to spin.</small>");
            case SETTLED_BOTH:
                // For a free spin the second figure is the reward times 100, e.g. a reward of 50
                // is shown next to 5000 for the gold wheel.
                if (isFreeSpin()) {
                    return Html.fromHtml(
                            String.format(
                                    "<b>You won <font color='#388E3C'>%s</font>!</b><br/>" +
                                            "<small>You'd have won <b><font color='#388E3C'>%s</font></b> with the <b><font color='#C5B358'>Gold</font> Wheel.</small></b>",
                                    OddsUtil.formatCash(String.valueOf(wheelSpin.reward)).replace(".00", ""),
                                    OddsUtil.formatCash(String.valueOf(wheelSpin.reward * 100)).replace(".00", "")));
                } else {
                    return Html.fromHtml(
                            String.format(
                                    "<b>You won <font color='#388E3C'>%s</font>!</b><br/><small>How about another?</small>",
                                    OddsUtil.formatCash(String.valueOf(wheelSpin.reward)).replace(".00", "")));
                }
            // Any state other than the four above throws.
            default:
                throw new IllegalStateException("Unimplemented WheelSpin getHelperText()");
        }
    }

    @Override
    protected void onStop() {
        // Undoes the three registrations made in onStart.
        mRecyclerAdapter.stopListening();
        mSpinListener.remove();
        mUserListener.remove();
        super.onStop();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The toolbar's up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Releases billing and drops the wheel callback so it can no longer reach this activity.
        mBillingManager.destroy();
        mLuckyWheelView.setLuckyRoundItemSelectedListener(null);
        super.onDestroy();
    }

    @SuppressWarnings("ConstantConditions")
    private String getSpinId() {
        // Set by newInstance; it names the document in "wheelSpins" that this screen follows.
        return getIntent().getStringExtra("spinId");
    }

    @SuppressWarnings({"ConstantConditions", "unchecked"})
    private ArrayList<Integer> potentialRewards() {
        // newInstance stores an ArrayList<Integer> under "potentials", which makes this cast hold.
        return (ArrayList<Integer>) getIntent().getSerializableExtra("potentials");
    }

    private boolean isFreeSpin() {
        // Defaults to true, so a missing extra is treated as a free spin.
        return getIntent().getBooleanExtra("freebie", true);
    }

    /**
     * Copies the list into an ArrayList so that it can travel as a Serializable extra whatever
     * List type the caller passes.
     */
    public static void newInstance(final Context context, final String spinId, final boolean freebie, final List<Integer> potentialRewards) {
        context.startActivity(
                new Intent(context, WheelActivity.class)
                        .putExtra("freebie", freebie)
                        .putExtra("potentials", new ArrayList<>(potentialRewards))
                        .putExtra("spinId", spinId)
        );
    }

    @Override
    public void onBillingClientSetupFinished() {
        // Until billing setup finishes, the respin button has no click handler and taps do
        // nothing; afterwards a tap starts buying the "premium_spin" in-app product.
        mRespinButton.setOnClickListener(view -> {
            AnalyticsUtil.sendAnalytic(WheelActivity.this, "purchase_respin_clicked");
            mBillingManager.initiatePurchaseFlow("premium_spin", BillingClient.SkuType.INAPP);
        });
    }

    @Override
    public void onConsumeFinished(String sku, String token, int result) {
        // Acts only on a successful consume of "premium_spin"; any other result or product is
        // ignored.
        if (result == BillingClient.BillingResponse.OK && "premium_spin".equals(sku)) {
            //
            // User has consumed a premium spin from the Google Play store. Record the purchase
            // and open a new Gold spin.
            //
            AnalyticsUtil.sendAnalytic(this,
                    "purchased_respin",
                    ImmutableMap.of("fromFreeSpin", String.valueOf(isFreeSpin())));

            // Purchase record with processed false, tied to the Play token and the current user.
            final Map<String, Object> purchase = new HashMap<>();
            purchase.put("sku", sku);
            purchase.put("type", "android-playstore");
            purchase.put("package", "com.altaren.sharkblackjack");
            purchase.put("token", token);
            purchase.put("userId", FirebaseAuth.getInstance().getUid());
            purchase.put("processed", false);

            final WheelSpin wheelSpin = new WheelSpin();
            wheelSpin.freeSpin = false;
            // The new spin document's id is allocated on the client before writing, so it can be
            // stored in the spin and handed to the next screen.
            final DocumentReference wheelSpinDocument = FirebaseFirestore.getInstance()
                    .collection("wheelSpins")
                    .document();

            wheelSpin.spinId = wheelSpinDocument.getId();
            wheelSpin.state = WheelSpin.State.SUBMITTED;
            wheelSpin.submittedEpoch = new Date();
            wheelSpin.userId = FirebaseAuth.getInstance().getUid();
            // Five fixed prizes, matching the five slice colours a gold wheel supports.
            wheelSpin.potentialRewards = Arrays.asList(5000, 10000, 25000, 50000, 100000);

            // A batch writes the purchase record and the new spin together, or neither of them.
            final WriteBatch writeBatch = FirebaseFirestore.getInstance().batch();

            writeBatch.set(FirebaseFirestore.getInstance()
                    .collection("purchases")
                    .document(), purchase);

            writeBatch.set(wheelSpinDocument, wheelSpin);

            // The commit is not awaited: this screen closes and a new gold-spin screen opens on
            // the new spin id, which renders once its document appears.
            writeBatch.commit();

            finish();
            newInstance(this, wheelSpin.spinId, false, wheelSpin.potentialRewards);
        }
    }

    @Override
    public void onPurchasesUpdated(List<Purchase> purchases) {
        // Each purchase is consumed; the outcome arrives in onConsumeFinished, and an empty list
        // does nothing.
        for (final Purchase purchase : purchases) {
            mBillingManager.consumeAsync(purchase.getSku(), purchase.getPurchaseToken());
        }
    }

}
