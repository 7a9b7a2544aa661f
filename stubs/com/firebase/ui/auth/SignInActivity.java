/*
 * Stand-in sign-in screen (FirebaseUI Auth is not served here): signs in the one local user of
 * this device, whose id it keeps in the app's preferences, and returns at once.
 */
package com.firebase.ui.auth;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.util.Util;

public class SignInActivity extends Activity {
    public static final String ACTION_SIGN_IN = "com.firebase.ui.auth.SIGN_IN";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences preferences = getSharedPreferences("local_user", MODE_PRIVATE);
        if (!preferences.contains("uid")) {
            preferences.edit().putString("uid", Util.autoId()).apply();
        }
        FirebaseAuth.getInstance().signIn(new FirebaseUser(preferences.getString("uid", null)));
        setResult(RESULT_OK);
        finish();
    }
}
