// Stand-in for com.google.firebase.firestore.Query (Cloud Firestore, not served): the documents of
// a collection whose fields equal the given values.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Query {

    final FirebaseFirestore firestore;
    final String path;
    private final Map<String, Object> equalities;

    Query(FirebaseFirestore firestore, String path, Map<String, Object> equalities) {
        this.firestore = firestore;
        this.path = path;
        this.equalities = equalities;
    }

    public Query whereEqualTo(String field, Object value) {
        Map<String, Object> more = new LinkedHashMap<>(equalities);
        more.put(field, FirebaseFirestore.copy(Collections.singletonMap(field, value)).get(field));
        return new Query(firestore, path, more);
    }

    public Task<QuerySnapshot> get() {
        List<QueryDocumentSnapshot> found = new ArrayList<>();
        synchronized (firestore) {
            // Results come in the order the documents were made, unlike Firestore, which orders
            // query results by document id when no orderBy is given.
            for (Map.Entry<String, Map<String, Object>> doc : firestore.documents(path).entrySet()) {
                if (matches(doc.getValue())) {
                    found.add(new QueryDocumentSnapshot(doc.getKey(), FirebaseFirestore.copy(doc.getValue())));
                }
            }
        }
        return Tasks.forResult(new QuerySnapshot(found));
    }

    private boolean matches(Map<String, Object> data) {
        for (Map.Entry<String, Object> e : equalities.entrySet()) {
            if (!data.containsKey(e.getKey()) || !Objects.equals(data.get(e.getKey()), e.getValue())) {
                return false;
            }
        }
        return true;
    }
}
