// Stand-in for com.google.firebase.storage.FirebaseStorage (Firebase Storage, not served): files
// are kept on this machine, under the app's files folder ("firebase-storage"), or under
// java.io.tmpdir when no Application is running.
package com.google.firebase.storage;

import android.content.Context;

import java.io.File;

public class FirebaseStorage {

    private final File root;

    private FirebaseStorage(File root) {
        this.root = root;
    }

    public static FirebaseStorage getInstance() {
        File base;
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            base = app != null ? app.getFilesDir() : new File(System.getProperty("java.io.tmpdir"));
        } catch (ReflectiveOperationException | RuntimeException e) {
            base = new File(System.getProperty("java.io.tmpdir"));
        }
        return new FirebaseStorage(new File(base, "firebase-storage"));
    }

    public StorageReference getReference() {
        return new StorageReference(root);
    }
}
