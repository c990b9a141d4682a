// Stand-in for com.google.firebase.auth.FirebaseAuth (Firebase Auth, not served): a sign-in
// service kept in memory for the app's process (under Robolectric, for each test's Application).
// E-mail accounts: the first sign-in with an address registers its password (the app's accounts
// are made by its own backend, not in the app); later sign-ins must give the same password.
// Phone sign-in: PhoneAuthProvider sends a code (to the log) and signInWithCredential accepts
// that code only.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class FirebaseAuth {

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    private static FirebaseAuth instance;
    private static Object instanceApp;

    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, FirebaseUser> users = new HashMap<>();
    /** verification id -> { phone number, code } of each code sent. */
    final Map<String, String[]> sentCodes = new HashMap<>();
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        Object app = currentApplication();
        if (instance == null || instanceApp != app) {
            instance = new FirebaseAuth();
            instanceApp = app;
        }
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        if (email == null || email.isEmpty() || password == null || password.isEmpty()) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        if (!EMAIL.matcher(email).matches()) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException(
                    "The email address is badly formatted."));
        }
        String known = passwords.get(email);
        if (known == null) {
            passwords.put(email, password);
        } else if (!known.equals(password)) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException(
                    "The password is invalid or the user does not have a password."));
        }
        return signIn(email);
    }

    public synchronized Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        String[] sent = sentCodes.get(credential.verificationId);
        if (sent == null || !sent[1].equals(credential.smsCode)) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException(
                    "The sms verification code used to create the phone auth credential is invalid."));
        }
        return signIn(sent[0]);
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    private Task<AuthResult> signIn(String identity) {
        FirebaseUser user = users.get(identity);
        if (user == null) {
            user = new FirebaseUser();
            users.put(identity, user);
        }
        currentUser = user;
        return Tasks.forResult(new AuthResult() {
        });
    }

    private static Object currentApplication() {
        try {
            return Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
