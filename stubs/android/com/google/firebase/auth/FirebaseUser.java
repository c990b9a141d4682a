// Stand-in for com.google.firebase.auth.FirebaseUser (Firebase Auth, not served): the signed-in
// account; each account gets its own random id when first signed in.
package com.google.firebase.auth;

import java.util.UUID;

public class FirebaseUser {

    private final String uid = UUID.randomUUID().toString().replace("-", "").substring(0, 28);

    FirebaseUser() {
    }

    public String getUid() {
        return uid;
    }
}
