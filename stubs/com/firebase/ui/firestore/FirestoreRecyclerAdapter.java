/*
 * Stand-in for FirebaseUI's FirestoreRecyclerAdapter: a RecyclerView adapter kept in step with a
 * query's snapshots between startListening and stopListening.
 */
package com.firebase.ui.firestore;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.ListenerRegistration;

import java.util.ArrayList;
import java.util.List;

public abstract class FirestoreRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private final FirestoreRecyclerOptions<T> mOptions;
    private List<T> mItems = new ArrayList<>();
    private ListenerRegistration mRegistration;

    public FirestoreRecyclerAdapter(@NonNull FirestoreRecyclerOptions<T> options) {
        mOptions = options;
    }

    public void startListening() {
        if (mRegistration != null) {
            return;
        }
        // A failed listen is not passed on here; FirebaseUI's adapter calls onError with the
        // exception.
        mRegistration = mOptions.mQuery.addSnapshotListener((snapshot, e) -> {
            List<T> items = new ArrayList<>();
            for (DocumentSnapshot document : snapshot.getDocuments()) {
                items.add(document.toObject(mOptions.mModelClass));
            }
            // Each snapshot replaces the whole list and reports all rows removed, then inserted;
            // FirebaseUI reports each document change.
            int oldCount = mItems.size();
            mItems = items;
            if (oldCount > 0) {
                notifyItemRangeRemoved(0, oldCount);
            }
            if (!items.isEmpty()) {
                notifyItemRangeInserted(0, items.size());
            }
        });
    }

    public void stopListening() {
        if (mRegistration != null) {
            mRegistration.remove();
            mRegistration = null;
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        onBindViewHolder(holder, position, mItems.get(position));
    }

    protected abstract void onBindViewHolder(@NonNull VH holder, int position, @NonNull T model);
}
