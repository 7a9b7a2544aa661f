/* Stand-in for Cloud Firestore's Query: one collection's documents, ordered and limited. */
package com.google.firebase.firestore;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class Query {
    public enum Direction {
        ASCENDING,
        DESCENDING
    }

    final FirebaseFirestore mFirestore;
    final String mPath;
    private final String mOrderField;
    private final Direction mDirection;
    private final long mLimit;

    Query(FirebaseFirestore firestore, String path, String orderField, Direction direction, long limit) {
        mFirestore = firestore;
        mPath = path;
        mOrderField = orderField;
        mDirection = direction;
        mLimit = limit;
    }

    public Query orderBy(String field, Direction direction) {
        return new Query(mFirestore, mPath, field, direction, mLimit);
    }

    /**
     * A limit of zero or less is accepted here; Firestore throws IllegalArgumentException.
     */
    public Query limit(long limit) {
        return new Query(mFirestore, mPath, mOrderField, mDirection, limit);
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return mFirestore.watch(mPath, this::snapshot, listener);
    }

    /** As in Firestore: ordered by id, then by the order field; documents without it are left out. */
    private QuerySnapshot snapshot() {
        List<Map.Entry<String, JsonObject>> matched = new ArrayList<>();
        synchronized (mFirestore) {
            for (Map.Entry<String, JsonObject> document : mFirestore.mDocuments.entrySet()) {
                if (FirebaseFirestore.parent(document.getKey()).equals(mPath)
                        && (mOrderField == null || document.getValue().has(mOrderField))) {
                    matched.add(document);
                }
            }
        }
        matched.sort(Map.Entry.comparingByKey());
        if (mOrderField != null) {
            Comparator<Map.Entry<String, JsonObject>> order = (a, b) -> compare(
                    a.getValue().getAsJsonPrimitive(mOrderField), b.getValue().getAsJsonPrimitive(mOrderField));
            // Ties stay ascending by id here, unlike Firestore, which breaks them in the last
            // order's direction.
            matched.sort(mDirection == Direction.DESCENDING ? order.reversed() : order);
        }
        List<DocumentSnapshot> documents = new ArrayList<>();
        for (Map.Entry<String, JsonObject> document : matched.subList(0, (int) Math.min(mLimit, matched.size()))) {
            documents.add(mFirestore.snapshot(document.getKey()));
        }
        return new QuerySnapshot(documents);
    }

    private static int compare(JsonPrimitive a, JsonPrimitive b) {
        if (a.isNumber() && b.isNumber()) {
            return Double.compare(a.getAsDouble(), b.getAsDouble());
        }
        // Mixed types compare as text here, unlike Firestore, which ranks numbers before strings.
        return a.getAsString().compareTo(b.getAsString());
    }
}
