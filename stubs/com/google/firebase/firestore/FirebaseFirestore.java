/*
 * Stand-in for Cloud Firestore (not served here): an in-memory document store for this process.
 * Documents live by path, writes apply at once, and snapshot listeners hear of every change on the
 * main thread. Only the members this app calls.
 */
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonDeserializer;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

public class FirebaseFirestore {

    /** Dates are kept as epoch milliseconds; a server timestamp becomes the write time. */
    static final Gson GSON = new GsonBuilder()
            .registerTypeHierarchyAdapter(Date.class,
                    (JsonSerializer<Date>) (date, type, context) -> new JsonPrimitive(date.getTime()))
            .registerTypeHierarchyAdapter(Date.class,
                    (JsonDeserializer<Date>) (json, type, context) -> new Date(json.getAsLong()))
            .registerTypeHierarchyAdapter(FieldValue.class,
                    (JsonSerializer<FieldValue>) (value, type, context) -> new JsonPrimitive(System.currentTimeMillis()))
            .create();

    private static FirebaseFirestore instance;

    final Map<String, JsonObject> mDocuments = new HashMap<>();
    final List<Watch<?>> mWatches = new ArrayList<>();

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    public WriteBatch batch() {
        return new WriteBatch(this);
    }

    static JsonObject toData(Object data) {
        return (data instanceof Map ? GSON.toJsonTree(data, Map.class) : GSON.toJsonTree(data)).getAsJsonObject();
    }

    static String parent(String path) {
        return path.substring(0, Math.max(0, path.lastIndexOf('/')));
    }

    /** Applies the writes together (a null value deletes), then tells each listener once. */
    synchronized void apply(Map<String, JsonObject> writes) {
        for (Map.Entry<String, JsonObject> write : writes.entrySet()) {
            if (write.getValue() == null) {
                mDocuments.remove(write.getKey());
            } else {
                mDocuments.put(write.getKey(), write.getValue());
            }
        }
        for (Watch<?> watch : new ArrayList<>(mWatches)) {
            for (String path : writes.keySet()) {
                if (watch.mPath.equals(path) || watch.mPath.equals(parent(path))) {
                    watch.fire();
                    break;
                }
            }
        }
    }

    /** Listens to a document, or to a collection when given a collection path. */
    synchronized <T> ListenerRegistration watch(String path, Supplier<T> snapshot, EventListener<T> listener) {
        Watch<T> watch = new Watch<>(path, snapshot, listener);
        mWatches.add(watch);
        watch.fire();
        return watch;
    }

    synchronized DocumentSnapshot snapshot(String path) {
        return new DocumentSnapshot(path.substring(path.lastIndexOf('/') + 1), mDocuments.get(path));
    }

    class Watch<T> implements ListenerRegistration {
        final String mPath;
        final Supplier<T> mSnapshot;
        final EventListener<T> mListener;

        Watch(String path, Supplier<T> snapshot, EventListener<T> listener) {
            mPath = path;
            mSnapshot = snapshot;
            mListener = listener;
        }

        /** Takes the snapshot now and delivers it on the main thread, as the SDK does, unless removed first. */
        void fire() {
            T value = mSnapshot.get();
            new Handler(Looper.getMainLooper()).post(() -> {
                if (mWatches.contains(this)) {
                    mListener.onEvent(value, null);
                }
            });
        }

        @Override
        public void remove() {
            synchronized (FirebaseFirestore.this) {
                mWatches.remove(this);
            }
        }
    }
}
