/* Stand-in for Cloud Firestore's DocumentSnapshot: one document's data at one moment. */
package com.google.firebase.firestore;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class DocumentSnapshot {
    private final String mId;
    private final JsonObject mData;

    DocumentSnapshot(String id, JsonObject data) {
        mId = id;
        mData = data;
    }

    public String getId() {
        return mId;
    }

    public boolean exists() {
        return mData != null;
    }

    public <T> T toObject(Class<T> valueType) {
        return mData == null ? null : FirebaseFirestore.GSON.fromJson(mData, valueType);
    }

    public String getString(String field) {
        JsonElement value = mData == null ? null : mData.get(field);
        // Numbers and booleans come back as text here; Firestore throws for non-strings.
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
