// Stand-in for com.google.firebase.auth.AuthResult (Firebase Auth, not served): the result of a
// sign-in; the app only checks that the sign-in task succeeded.
package com.google.firebase.auth;

public interface AuthResult {
}
