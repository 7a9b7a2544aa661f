package com.altaren.sharkblackjack;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import com.facebook.internal.FacebookInitProvider;
import com.firebase.ui.auth.SignInActivity;
import com.google.common.collect.ImmutableMap;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start example (README): launches the app under Robolectric as a player would, signs in
 * through the sign-in stand-in, writes the player's users/{uid} document as the server does on
 * sign-up, and prints what the table shows. Not a test: `mvn test` does not pick it up.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() {
        // The host's part: the content provider the manifest declares.
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.altaren.sharkblackjack.FacebookInitProvider");

        ActivityController<StartupActivity> startup = Robolectric.buildActivity(StartupActivity.class).setup();
        TestServer.idle();
        Intent signIn = shadowOf(startup.get()).getNextStartedActivityForResult().intent;
        startup.pause().stop();
        Robolectric.buildActivity(SignInActivity.class, signIn).create();
        startup.restart().resume();
        TestServer.idle();

        String uid = FirebaseAuth.getInstance().getUid();
        FirebaseFirestore.getInstance().collection("users").document(uid).set(ImmutableMap.of(
                "displayName", "Player", "balance", "2500", "balanceNumeric", 2500.0, "amountInPlay", "0"));
        BlackjackActivity table = Robolectric.buildActivity(BlackjackActivity.class,
                shadowOf(startup.get()).getNextStartedActivity()).setup().get();
        TestServer.idle();

        System.out.println("Signed in as " + uid);
        System.out.println("Cashier button: " + table.mCashier.getText());
        for (Button chip : new Button[]{table.m25Button, table.m100Button, table.m500Button, table.m1000Button}) {
            System.out.println("Chip button: " + chip.getText());
        }
        System.out.println("Bet button: " + table.mBetButton.getText() + (table.mBetButton.isEnabled() ? "" : " (disabled)"));
    }
}
