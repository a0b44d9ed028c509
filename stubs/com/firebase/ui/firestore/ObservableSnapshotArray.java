// Stand-in for FirebaseUI's ObservableSnapshotArray: the adapter's current rows, as document snapshots.
package com.firebase.ui.firestore;

import com.google.firebase.firestore.DocumentSnapshot;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike FirebaseUI's class, this keeps no listeners and sends no change events.
 */
public class ObservableSnapshotArray<T> {
    private final List<DocumentSnapshot> snapshots = new ArrayList<DocumentSnapshot>();

    ObservableSnapshotArray() {
    }

    void replaceAll(Iterable<? extends DocumentSnapshot> rows) {
        snapshots.clear();
        for (DocumentSnapshot row : rows) {
            snapshots.add(row);
        }
    }

    public DocumentSnapshot getSnapshot(int index) {
        return snapshots.get(index);
    }

    public int size() {
        return snapshots.size();
    }
}
