/*
 * Shows a dialog that follows a free-chip request until it is accepted, while live-updating the
 * signed-in user's chip balance. onStart attaches two Firestore snapshot listeners, one on the
 * request document and one on the user document, and onStop removes both and cancels any pending
 * close. When the request reaches ACCEPTED, the flipper switches to its second child, the check
 * mark animates, and DismissHandler closes the dialog after DIALOG_CLOSE_MILLIS. The flavour
 * message is chosen from the request id once the views are bound.
 */
package com.altaren.sharkblackjack.util;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import cdflynn.android.library.checkview.CheckView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.altaren.sharkblackjack.R;
import com.altaren.sharkblackjack.model.User;

import java.util.Arrays;
import java.util.List;

public class ChipsCollectedDialog extends DialogFragment {

    private static final String TAG = ChipsCollectedDialog.class.getName();

    /**
     * Indexed by the request id's hash, so a given request always shows the same one of these
     * seven lines.
     */
    private static final List<String> MESSAGES = Arrays.asList("A dead shark washes ashore. You find 100 chips in its mouth.",
            "You decide to swim with the shark. You are awarded 100 chips.",
            "The shark tempts you with 100 chips. You accept the gift.",
            "The shark lets you play for free. 100 chips received.",
            "You are handed 100 chips from a shark in sunglasses. He simply grins as he hands you the cash.",
            "The shark gifts you 100 chips. You may one day be asked to repay this favor.",
            "The shark smiles and hands you 100 chips.");

    @BindView(R.id.free_chips_dialog_balance)
    TextView mBalance;
    @BindView(R.id.free_chips_dialog_message)
    TextView mMessage;
    @BindView(R.id.free_chips_dialog_check)
    CheckView mCheckView;
    @BindView(R.id.free_chips_dialog_flipper)
    ViewFlipper mFlipper;

    private DismissHandler mDismissHandler;

    private ListenerRegistration mListener;
    private ListenerRegistration mUserListener;

    /**
     * Balance from the previous user snapshot; null until the first one arrives, which decides
     * between setting the text directly and animating from the old value.
     */
    private User mUser;

    /**
     * Delay in milliseconds between seeing ACCEPTED and dismissing.
     */
    public static final int DIALOG_CLOSE_MILLIS = 3800;

    /**
     * The id travels in the arguments bundle rather than a field, so it is still there when the
     * framework recreates the fragment.
     */
    public static ChipsCollectedDialog instantiate(String chipRequestId) {
        ChipsCollectedDialog dialog = new ChipsCollectedDialog();
        Bundle args = new Bundle();
        args.putString("request_id", chipRequestId);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Relies on the dialog having been built through instantiate, which sets this argument.
     */
    private String getChipRequestId() {
        return getArguments().getString("request_id");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDismissHandler = new DismissHandler(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        mListener = FirebaseFirestore.getInstance().collection("freeChipRequests")
                .document(getChipRequestId())
                .addSnapshotListener((documentSnapshot, e) -> {
                    if (e != null) {
                        Log.e(TAG, "Error listening to free chip request", e.getCause());
                        return;
                    }
                    String status = documentSnapshot.getString("status");
                    Log.i(TAG, String.valueOf(status));
                    // Child 0 is the waiting view; any status other than these two leaves the
                    // display as it is.
                    if ("UNPROCESSED".equals(status)) {
                        mFlipper.setDisplayedChild(0);
                    } else if ("ACCEPTED".equals(status)) {
                        mFlipper.setDisplayedChild(1);
                        mCheckView.check();
                        // Message code 0 is the one onStop cancels; DismissHandler dismisses on
                        // any message.
                        mDismissHandler.sendEmptyMessageDelayed(0, DIALOG_CLOSE_MILLIS);
                    }
                });
        mUserListener = FirebaseFirestore.getInstance().collection("users").document(FirebaseAuth.getInstance().getUid()).addSnapshotListener((documentSnapshot, e) -> {
            if (e != null) {
                Log.e(TAG, "Error listening to user node", e.getCause());
                return;
            }
            // A missing user document is ignored and the last shown balance stays.
            if (documentSnapshot.exists()) {
                User user = documentSnapshot.toObject(User.class);
                if (mUser == null) {
                    mBalance.setText(OddsUtil.formatCash(user.balance));
                } else {
                    // A null animator is skipped, leaving the text unchanged.
                    ValueAnimator animator = AnimationUtil.animateCurrencyValueChange(mUser.balance, user.balance, mBalance);
                    if (animator != null) {
                        animator.start();
                    }
                }
                mUser = user;
            }
        });
    }

    @Override
    public void onStop() {
        // Cancelling here means a dialog stopped before the delay runs out stays open; on restart
        // the new snapshot listener sees ACCEPTED again and schedules a fresh close.
        mDismissHandler.removeMessages(0);
        mListener.remove();
        mUserListener.remove();
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_free_chips_collected, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        // For example, a hash of 15 gives 15 % 7 = 1, the second message.
        mMessage.setText(MESSAGES.get(Math.abs(getChipRequestId().hashCode()) % MESSAGES.size()));
    }
}
