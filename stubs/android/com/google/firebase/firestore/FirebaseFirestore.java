// Stand-in for com.google.firebase.firestore.FirebaseFirestore (Cloud Firestore, not served): the
// documents of the app's process, in memory (under Robolectric, per test Application). Values are
// stored as Firestore keeps them: whole numbers as Long, other numbers as Double, maps copied.
package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseFirestore {

    private static FirebaseFirestore instance;
    private static Object instanceApp;

    /** collection path -> (document id -> fields), in the order the documents were made. */
    private final Map<String, Map<String, Map<String, Object>>> collections = new HashMap<>();

    private FirebaseFirestore() {
    }

    public static synchronized FirebaseFirestore getInstance() {
        Object app = currentApplication();
        if (instance == null || instanceApp != app) {
            instance = new FirebaseFirestore();
            instanceApp = app;
        }
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    synchronized Map<String, Map<String, Object>> documents(String collectionPath) {
        Map<String, Map<String, Object>> documents = collections.get(collectionPath);
        if (documents == null) {
            documents = new LinkedHashMap<>();
            collections.put(collectionPath, documents);
        }
        return documents;
    }

    static Map<String, Object> copy(Map<String, ?> data) {
        Map<String, Object> out = new HashMap<>();
        for (Map.Entry<String, ?> e : data.entrySet()) {
            out.put(e.getKey(), copyValue(e.getValue()));
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static Object copyValue(Object value) {
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        if (value instanceof Map) {
            return copy((Map<String, ?>) value);
        }
        return value;
    }

    private static Object currentApplication() {
        try {
            return Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
