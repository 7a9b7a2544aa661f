/*
 * Handler that dismisses its DialogFragment on any message; holding the fragment weakly means a
 * queued delayed message neither keeps it alive nor acts once it is collected.
 */
package com.altaren.sharkblackjack.util;

import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.DialogFragment;

import java.lang.ref.WeakReference;

public class DismissHandler extends Handler {

    WeakReference<DialogFragment> mFrag;

    public DismissHandler(DialogFragment aFragment) {
        mFrag = new WeakReference<>(aFragment);
    }

    @Override
    public void handleMessage(Message message) {
        DialogFragment fragment = mFrag.get();
        if (fragment != null) {
            fragment.dismiss();
        }
    }
}
