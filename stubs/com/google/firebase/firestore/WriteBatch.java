/* Stand-in for Cloud Firestore's WriteBatch: its writes apply together on commit. */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class WriteBatch {
    private final FirebaseFirestore mFirestore;
    private final Map<String, JsonObject> mWrites = new LinkedHashMap<>();

    WriteBatch(FirebaseFirestore firestore) {
        mFirestore = firestore;
    }

    /**
     * Writes may be added after commit here; Firestore throws once committed.
     */
    public WriteBatch set(DocumentReference document, Object data) {
        mWrites.put(document.mPath, FirebaseFirestore.toData(data));
        return this;
    }

    public Task<Void> commit() {
        mFirestore.apply(mWrites);
        return Tasks.forResult(null);
    }
}
