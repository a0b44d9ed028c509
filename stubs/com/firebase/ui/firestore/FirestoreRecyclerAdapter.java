// Stand-in for FirebaseUI's FirestoreRecyclerAdapter: runs the options' query once when created, keeps
// the returned snapshots and refreshes the list (no live updates); each row is bound with
// toObject(modelClass) of its snapshot. A failed query leaves the list empty.
package com.firebase.ui.firestore;

import android.support.v7.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.QuerySnapshot;

public abstract class FirestoreRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private final Class<T> modelClass;
    private final ObservableSnapshotArray<T> snapshots = new ObservableSnapshotArray<T>();

    public FirestoreRecyclerAdapter(FirestoreRecyclerOptions<T> options) {
        this.modelClass = options.getModelClass();
        options.getQuery().get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    snapshots.replaceAll(task.getResult());
                    notifyDataSetChanged();
                }
            }
        });
    }

    public ObservableSnapshotArray<T> getSnapshots() {
        return snapshots;
    }

    @Override
    public int getItemCount() {
        return snapshots.size();
    }

    @Override
    public final void onBindViewHolder(VH holder, int position) {
        onBindViewHolder(holder, position, snapshots.getSnapshot(position).toObject(modelClass));
    }

    protected abstract void onBindViewHolder(VH holder, int position, T model);
}
