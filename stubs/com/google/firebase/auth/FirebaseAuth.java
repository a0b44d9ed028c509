// Stand-in for Firebase Auth's FirebaseAuth: accounts live in memory in one shared instance, no network.
// Emails are matched ignoring case. Every call returns an already finished play-services Task, so
// listeners still run on the main looper as on a device.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FirebaseAuth {
    private static final String UID_CHARS =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private final Map<String, Account> accounts = new HashMap<String, Account>();
    private final SecureRandom random = new SecureRandom();
    private FirebaseUser currentUser;

    private static class Account {
        final String password;
        final FirebaseUser user;

        Account(String password, FirebaseUser user) {
            this.password = password;
            this.user = user;
        }
    }

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** The signed-in user, or null when signed out. */
    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        if (email == null || email.isEmpty() || password == null || password.isEmpty()) {
            return Tasks.forException(new Exception("Email and password must not be empty."));
        }
        Account account = accounts.get(key(email));
        if (account == null) {
            return Tasks.forException(new Exception("No account exists for the email " + email + "."));
        }
        if (!account.password.equals(password)) {
            return Tasks.forException(new Exception("The password is wrong for " + email + "."));
        }
        currentUser = account.user;
        return Tasks.forResult(new AuthResult(account.user));
    }

    /** Adds an account with a new random uid and signs it in, as Firebase does. */
    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (email == null || email.isEmpty() || password == null || password.isEmpty()) {
            return Tasks.forException(new Exception("Email and password must not be empty."));
        }
        String key = key(email);
        if (accounts.containsKey(key)) {
            return Tasks.forException(new Exception("An account already exists for the email " + email + "."));
        }
        FirebaseUser user = new FirebaseUser(newUid());
        accounts.put(key, new Account(password, user));
        currentUser = user;
        return Tasks.forResult(new AuthResult(user));
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    private static String key(String email) {
        return email.toLowerCase(Locale.ROOT);
    }

    private String newUid() {
        StringBuilder sb = new StringBuilder(28);
        for (int i = 0; i < 28; i++) {
            sb.append(UID_CHARS.charAt(random.nextInt(UID_CHARS.length())));
        }
        return sb.toString();
    }
}
