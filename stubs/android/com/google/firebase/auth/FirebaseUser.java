// Stand-in for com.google.firebase.auth.FirebaseUser (Firebase Auth, not served): a signed-in
// account (one per e-mail address or phone number); the app only checks whether there is one.
package com.google.firebase.auth;

public class FirebaseUser {

    FirebaseUser() {
    }
}
