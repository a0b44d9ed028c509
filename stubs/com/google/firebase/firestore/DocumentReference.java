// Stand-in for Cloud Firestore's DocumentReference: reads and writes one document of the in-memory
// store. Writes take effect at once; the returned Task is already finished (failed on a refused path).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    /** A subcollection under this document, e.g. "cricket/ID/WKB". */
    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(firestore, path + "/" + collectionPath);
    }

    /** A snapshot copied now; exists() is false when the document is missing. */
    public Task<DocumentSnapshot> get() {
        Task<DocumentSnapshot> denied = firestore.denied(path);
        if (denied != null) {
            return denied;
        }
        return Tasks.forResult(new DocumentSnapshot(path, firestore.read(path)));
    }

    /** Replaces the whole document (its subcollections are untouched). */
    public Task<Void> set(Map<String, Object> data) {
        Task<Void> denied = firestore.denied(path);
        if (denied != null) {
            return denied;
        }
        firestore.write(path, FirebaseFirestore.toStoredMap(data));
        return Tasks.forResult((Void) null);
    }

    /** Merges the fields into the document; fails when the document does not exist. */
    public Task<Void> update(Map<String, Object> data) {
        Task<Void> denied = firestore.denied(path);
        if (denied != null) {
            return denied;
        }
        if (!firestore.merge(path, FirebaseFirestore.toStoredMap(data))) {
            return Tasks.forException(new Exception("No document to update: " + path));
        }
        return Tasks.forResult((Void) null);
    }

    /** Deletes the document's fields; its subcollections are untouched. */
    public Task<Void> delete() {
        Task<Void> denied = firestore.denied(path);
        if (denied != null) {
            return denied;
        }
        firestore.remove(path);
        return Tasks.forResult((Void) null);
    }
}
