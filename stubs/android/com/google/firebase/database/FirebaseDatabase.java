// Stand-in for com.google.firebase.database.FirebaseDatabase (Firebase Realtime Database, not
// served): one in-memory database for the app's process, ".info/connected" true. Under Robolectric
// each test runs a new Application, so each gets a new, empty database.
package com.google.firebase.database;

import java.util.Collections;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;
    private static Object instanceApp;

    private final Repo repo = new Repo();

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        Object app = currentApplication();
        if (instance == null || instanceApp != app) {
            instance = new FirebaseDatabase();
            instanceApp = app;
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        java.util.List<String> segments = Repo.parsePath(path);
        Repo.validatePath(segments);
        return new DatabaseReference(repo, Collections.unmodifiableList(segments));
    }

    /** The data lives in memory for the life of the process; there is no disk cache to enable. */
    public void setPersistenceEnabled(boolean enabled) {
    }

    private static Object currentApplication() {
        try {
            return Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
