/* Stand-in for Cloud Firestore's DocumentReference (see FirebaseFirestore). */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore mFirestore;
    final String mPath;

    DocumentReference(FirebaseFirestore firestore, String path) {
        mFirestore = firestore;
        mPath = path;
    }

    public String getId() {
        return mPath.substring(mPath.lastIndexOf('/') + 1);
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(mFirestore, mPath + "/" + collectionPath);
    }

    public Task<Void> set(Object data) {
        mFirestore.apply(Collections.singletonMap(mPath, FirebaseFirestore.toData(data)));
        return Tasks.forResult(null);
    }

    /** Sets the given top-level fields; as in Firestore, the document must exist. */
    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        Map<String, Object> fields = new HashMap<>();
        fields.put(field, value);
        // A trailing unpaired value is dropped here, unlike Firestore, which throws
        // IllegalArgumentException.
        for (int i = 0; i + 1 < moreFieldsAndValues.length; i += 2) {
            fields.put((String) moreFieldsAndValues[i], moreFieldsAndValues[i + 1]);
        }
        synchronized (mFirestore) {
            JsonObject current = mFirestore.mDocuments.get(mPath);
            if (current == null) {
                return Tasks.forException(new FirebaseFirestoreException("No document to update: " + mPath));
            }
            JsonObject updated = current.deepCopy();
            // Dotted names become literal top-level keys here, unlike Firestore, where they update
            // nested fields.
            FirebaseFirestore.toData(fields).entrySet().forEach(e -> updated.add(e.getKey(), e.getValue()));
            mFirestore.apply(Collections.singletonMap(mPath, updated));
        }
        return Tasks.forResult(null);
    }

    public Task<Void> delete() {
        mFirestore.apply(Collections.singletonMap(mPath, null));
        return Tasks.forResult(null);
    }

    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        return mFirestore.watch(mPath, () -> mFirestore.snapshot(mPath), listener);
    }
}
