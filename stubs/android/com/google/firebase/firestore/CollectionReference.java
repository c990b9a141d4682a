// Stand-in for com.google.firebase.firestore.CollectionReference (Cloud Firestore, not served).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;
import java.util.Collections;
import java.util.Map;

public class CollectionReference extends Query {

    private static final String ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path, Collections.emptyMap());
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(firestore, path, documentPath);
    }

    /** Makes a document with a new random 20-character id. */
    public Task<DocumentReference> add(Map<String, Object> data) {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            id.append(ID_CHARS.charAt(RANDOM.nextInt(ID_CHARS.length())));
        }
        synchronized (firestore) {
            firestore.documents(path).put(id.toString(), FirebaseFirestore.copy(data));
        }
        // The task is already complete when returned, unlike Firestore, whose add task completes
        // only after the write is acknowledged.
        return Tasks.forResult(document(id.toString()));
    }
}
