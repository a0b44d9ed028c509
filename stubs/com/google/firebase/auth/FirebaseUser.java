// Stand-in for Firebase Auth's FirebaseUser: only the account's uid, which the app uses as its user key.
package com.google.firebase.auth;

public class FirebaseUser {
    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
