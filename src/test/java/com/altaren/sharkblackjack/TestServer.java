package com.altaren.sharkblackjack;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.internal.FacebookInitProvider;
import com.firebase.ui.auth.SignInActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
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
        // Animation frames then come only as the clock moves (idleFor), not all at once in idle().
        ShadowChoreographer.setPaused(true);
    }

    /** Signs the local player in through the sign-in stand-in and returns the uid. */
    static String signIn() {
        start();
        Robolectric.buildActivity(SignInActivity.class).create();
        idle();
        return FirebaseAuth.getInstance().getUid();
    }

    /** Lets the main thread run for a few frames (0.1 s), as the layout passes need the clock to move. */
    static void idle() {
        idleFor(100);
    }

    /** Moves the clock a frame at a time, so that animations run through. */
    static void idleFor(long millis) {
        for (long frame = 0; frame < millis; frame += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** Writes a document by its path, as the server would, and delivers the snapshots. */
    static void write(String path, Map<String, Object> data) {
        int slash = path.lastIndexOf('/');
        FirebaseFirestore.getInstance().collection(path.substring(0, slash)).document(path.substring(slash + 1)).set(data);
        idle();
    }

    /** Writes a document given as lenient JSON, e.g. {balance:'100', finished:true}. */
    static void write(String path, String json) {
        write(path, new Gson().fromJson(json, Map.class));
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
