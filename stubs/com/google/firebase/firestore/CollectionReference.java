/* Stand-in for Cloud Firestore's CollectionReference (see FirebaseFirestore). */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.util.Util;

public class CollectionReference extends Query {

    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path, null, Direction.ASCENDING, Long.MAX_VALUE);
    }

    /** A new document with an automatic id. */
    public DocumentReference document() {
        return document(Util.autoId());
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(mFirestore, mPath + "/" + documentPath);
    }

    public Task<DocumentReference> add(Object data) {
        DocumentReference document = document();
        document.set(data);
        // Completes at once, unlike Firestore, whose task waits for the server to confirm.
        return Tasks.forResult(document);
    }
}
