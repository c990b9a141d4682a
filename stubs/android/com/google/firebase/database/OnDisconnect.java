// Stand-in for com.google.firebase.database.OnDisconnect (Firebase Realtime Database, not served).
// The real server runs these writes when the client's connection drops. The in-memory database
// lives in the app's own process and its connection never drops (".info/connected" stays true),
// so a registered write is checked (it must convert like any value) and never runs.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class OnDisconnect {

    OnDisconnect() {
    }

    public Task<Void> setValue(Object value) {
        ValueMapper.toTree(value, System.currentTimeMillis());
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        return Tasks.forResult(null);
    }
}
