// Stand-in for com.google.firebase.database.ServerValue (Firebase Realtime Database, not served):
// TIMESTAMP is a placeholder map that the in-memory database replaces with
// System.currentTimeMillis() when the value is written.
package com.google.firebase.database;

import java.util.Collections;
import java.util.Map;

public class ServerValue {

    public static final Map<String, String> TIMESTAMP =
            Collections.unmodifiableMap(Collections.singletonMap(".sv", "timestamp"));

    private ServerValue() {
    }
}
