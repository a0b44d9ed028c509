// Stand-in for Cloud Firestore's CollectionReference: a path into the in-memory store; as a Query it
// returns the collection's documents in document-id order.
package com.google.firebase.firestore;

public class CollectionReference extends Query {

    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path);
    }

    public DocumentReference document(String id) {
        return new DocumentReference(firestore, collectionPath + "/" + id);
    }
}
