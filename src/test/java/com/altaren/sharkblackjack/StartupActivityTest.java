package com.altaren.sharkblackjack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.firebase.ui.auth.SignInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartupActivityTest {

    @Test
    public void signedOutOpensSignInThenTheTableOnReturn() {
        TestServer.start();
        ActivityController<StartupActivity> controller = Robolectric.buildActivity(StartupActivity.class).setup();
        TestServer.idle();
        ShadowActivity startup = shadowOf(controller.get());

        ShadowActivity.IntentForResult signIn = startup.getNextStartedActivityForResult();
        assertEquals(SignInActivity.ACTION_SIGN_IN, signIn.intent.getAction());
        assertEquals(Arrays.asList("facebook.com", "google.com", "twitter.com"),
                signIn.intent.getStringArrayListExtra("providers"));
        assertEquals(R.drawable.shark_dealer_noborder, signIn.intent.getIntExtra("logo", 0));
        assertEquals("https://legal.example/privacy", signIn.intent.getStringExtra("privacyPolicyUrl"));

        // The player leaves for the sign-in screen and comes back signed in.
        controller.pause().stop();
        Robolectric.buildActivity(SignInActivity.class, signIn.intent).create();
        controller.restart().resume();
        TestServer.idle();

        Intent table = startup.getNextStartedActivity();
        assertEquals(BlackjackActivity.class.getName(), table.getComponent().getClassName());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void backingOutOfSignInLeavesTheApp() {
        TestServer.start();
        ActivityController<StartupActivity> controller = Robolectric.buildActivity(StartupActivity.class).setup();
        TestServer.idle();
        ShadowActivity startup = shadowOf(controller.get());
        Intent signIn = startup.getNextStartedActivityForResult().intent;

        // restart comes before receiveResult, so the result arrives between stop and resume, as it
        // does on return from a started activity.
        controller.pause().stop().restart();
        startup.receiveResult(signIn, Activity.RESULT_CANCELED, null);
        controller.resume();
        TestServer.idle();

        assertNull(startup.getNextStartedActivityForResult());
        assertTrue(controller.get().isFinishing());
    }
}
