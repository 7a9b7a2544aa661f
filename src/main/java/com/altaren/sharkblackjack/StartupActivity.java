/*
 * Routes the app's first screen by sign-in state. onStart registers a Firebase auth listener that
 * either opens the sign-in flow with three identity providers or, once a user exists, opens the
 * blackjack screen and closes this one. onActivityResult closes the screen when sign-in is
 * cancelled or fails. onStop unregisters the listener, so each start keeps just one.
 */
package com.altaren.sharkblackjack;

import android.app.Activity;
import android.content.Intent;

import com.firebase.ui.auth.AuthUI;
import com.google.firebase.auth.FirebaseAuth;

import java.util.Arrays;
import java.util.List;

public class StartupActivity extends Activity {

    /**
     * Request code that pairs the sign-in launch with its result in onActivityResult.
     */
    private static final int RC_SIGN_IN = 12345;

    private FirebaseAuth.AuthStateListener mAuthListener;

    @Override
    protected void onStart() {
        super.onStart();
        // Firebase calls the listener once, right after it is added, with the current state, and
        // again on later sign-in changes.
        mAuthListener = auth -> {
            if (isFinishing()) {
                // The player backed out of sign-in (onActivityResult), so nothing opens again.
                return;
            }
            if (auth.getCurrentUser() == null) {
                List<AuthUI.IdpConfig> providers = Arrays.asList(
                        new AuthUI.IdpConfig.FacebookBuilder().build(),
                        new AuthUI.IdpConfig.GoogleBuilder().build(),
                        new AuthUI.IdpConfig.TwitterBuilder().build()
                );
                // On return signed in, onStart registers again and the signed-in branch runs.
                // Backing out of sign-in finishes this screen in onActivityResult.
                startActivityForResult(
                        AuthUI.getInstance().createSignInIntentBuilder()
                                .setLogo(R.drawable.shark_dealer_noborder)
                                .setIsSmartLockEnabled(true)
                                .setAvailableProviders(providers)
                                .setTosAndPrivacyPolicyUrls(
                                        "https://legal.example/terms",
                                        "https://legal.example/privacy"
                                )
                                .build(),
                        RC_SIGN_IN
                );
            } else {
                startActivity(
                        new Intent(StartupActivity.this, BlackjackActivity.class)
                );
                // Finishing keeps the startup screen out of the back stack behind the game.
                finish();
            }
        };
        FirebaseAuth.getInstance().addAuthStateListener(mAuthListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK for the sign-in request, including a cancel, closes the screen.
        if (requestCode == RC_SIGN_IN && resultCode != RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void onStop() {
        // Removing the listener here pairs with adding it in onStart, so a restart does not stack
        // listeners that would each launch screens.
        FirebaseAuth.getInstance().removeAuthStateListener(mAuthListener);
        mAuthListener = null;
        super.onStop();
    }
}
