/* Stand-in for Cloud Firestore's QuerySnapshot: the documents a query matched at one moment. */
package com.google.firebase.firestore;

import java.util.List;

public class QuerySnapshot {
    private final List<DocumentSnapshot> mDocuments;

    QuerySnapshot(List<DocumentSnapshot> documents) {
        mDocuments = documents;
    }

    public List<DocumentSnapshot> getDocuments() {
        return mDocuments;
    }
}
