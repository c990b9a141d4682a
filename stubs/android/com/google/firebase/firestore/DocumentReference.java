// Stand-in for com.google.firebase.firestore.DocumentReference (Cloud Firestore, not served).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

import java.util.Map;

public class DocumentReference {

    private final FirebaseFirestore firestore;
    private final String collectionPath;
    private final String id;

    DocumentReference(FirebaseFirestore firestore, String collectionPath, String id) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.id = id;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(firestore, this.collectionPath + "/" + id + "/" + collectionPath);
    }

    /** Changes the given fields of an existing document; fails when there is no such document. */
    public Task<Void> update(Map<String, Object> data) {
        synchronized (firestore) {
            Map<String, Object> fields = firestore.documents(collectionPath).get(id);
            if (fields == null) {
                return Tasks.forException(new FirebaseException(
                        "NOT_FOUND: No document to update: " + collectionPath + "/" + id));
            }
            // Keys are stored as given, so a dotted key such as "a.b" becomes one field, unlike
            // Firestore, which updates the nested field.
            fields.putAll(FirebaseFirestore.copy(data));
        }
        return Tasks.forResult(null);
    }
}
