/*
 * Stand-in for FirebaseUI Auth (not served here): the sign-in intent opens SignInActivity, the
 * stand-in screen, with the configuration as extras; signOut signs the local user out.
 */
package com.firebase.ui.auth;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.List;

public class AuthUI {

    private static final AuthUI INSTANCE = new AuthUI();

    public static AuthUI getInstance() {
        return INSTANCE;
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    public Task<Void> signOut(Context context) {
        FirebaseAuth.getInstance().signOut();
        return Tasks.forResult(null);
    }

    public static class IdpConfig {
        final String mProviderId;

        IdpConfig(String providerId) {
            mProviderId = providerId;
        }

        public static class FacebookBuilder {
            public IdpConfig build() {
                return new IdpConfig("facebook.com");
            }
        }

        public static class GoogleBuilder {
            public IdpConfig build() {
                return new IdpConfig("google.com");
            }
        }

        public static class TwitterBuilder {
            public IdpConfig build() {
                return new IdpConfig("twitter.com");
            }
        }
    }

    public static class SignInIntentBuilder {
        /**
         * The intent carries only an action and extras, unlike FirebaseUI's, which targets its own
         * sign-in activity.
         */
        private final Intent mIntent = new Intent(SignInActivity.ACTION_SIGN_IN);

        public SignInIntentBuilder setLogo(int logo) {
            mIntent.putExtra("logo", logo);
            return this;
        }

        public SignInIntentBuilder setIsSmartLockEnabled(boolean enabled) {
            mIntent.putExtra("smartLock", enabled);
            return this;
        }

        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> providers) {
            ArrayList<String> providerIds = new ArrayList<>();
            for (IdpConfig provider : providers) {
                providerIds.add(provider.mProviderId);
            }
            mIntent.putStringArrayListExtra("providers", providerIds);
            return this;
        }

        public SignInIntentBuilder setTosAndPrivacyPolicyUrls(String tosUrl, String privacyPolicyUrl) {
            mIntent.putExtra("tosUrl", tosUrl).putExtra("privacyPolicyUrl", privacyPolicyUrl);
            return this;
        }

        public Intent build() {
            return mIntent;
        }
    }
}
