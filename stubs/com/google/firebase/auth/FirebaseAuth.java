/*
 * Stand-in for Firebase Authentication (not served here): holds the signed-in user for this
 * process. Auth-state listeners hear on registration and on each change, on the main thread.
 */
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAuth {

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    private static FirebaseAuth instance;

    private final List<AuthStateListener> mListeners = new ArrayList<>();
    private FirebaseUser mCurrentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return mCurrentUser;
    }

    public String getUid() {
        return mCurrentUser == null ? null : mCurrentUser.getUid();
    }

    public void addAuthStateListener(AuthStateListener listener) {
        mListeners.add(listener);
        notify(listener);
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        mListeners.remove(listener);
    }

    /** Called by the sign-in stand-in screen. */
    public void signIn(FirebaseUser user) {
        mCurrentUser = user;
        new ArrayList<>(mListeners).forEach(this::notify);
    }

    public void signOut() {
        signIn(null);
    }

    private void notify(AuthStateListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mListeners.contains(listener)) {
                listener.onAuthStateChanged(this);
            }
        });
    }
}
