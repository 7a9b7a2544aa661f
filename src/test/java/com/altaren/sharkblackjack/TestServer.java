package com.altaren.sharkblackjack;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.internal.FacebookInitProvider;
import com.firebase.ui.auth.SignInActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Plays the host's and the game server's parts for the tests: a fresh process state, the content
 * provider the manifest declares, a signed-in player, and documents read and written in the store.
 */
final class TestServer {

    private TestServer() {
    }

    /** A new process: empty store, nobody signed in, Facebook's SDK started as its provider does. */
    static void start() {
        ReflectionHelpers.setStaticField(FirebaseFirestore.class, "instance", null);
        ReflectionHelpers.setStaticField(FirebaseAuth.class, "instance", null);
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.altaren.sharkblackjack.FacebookInitProvider");
    }

    /** Signs the local player in through the sign-in stand-in and returns the uid. */
    static String signIn() {
        start();
        Robolectric.buildActivity(SignInActivity.class).create();
        idle();
        return FirebaseAuth.getInstance().getUid();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Writes a document by its path, as the server would, and delivers the snapshots. */
    static void write(String path, Map<String, Object> data) {
        int slash = path.lastIndexOf('/');
        FirebaseFirestore.getInstance().collection(path.substring(0, slash)).document(path.substring(slash + 1)).set(data);
        idle();
    }

    /** The documents of a collection as they stand now. */
    static List<DocumentSnapshot> documents(String collectionPath) {
        List<DocumentSnapshot> documents = new ArrayList<>();
        ListenerRegistration registration = FirebaseFirestore.getInstance().collection(collectionPath)
                .addSnapshotListener((snapshot, e) -> documents.addAll(snapshot.getDocuments()));
        idle();
        registration.remove();
        return documents;
    }
}
