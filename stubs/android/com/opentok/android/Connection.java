// Stand-in for com.opentok.android.Connection (OpenTok Android SDK): one client's connection to a
// session, made when Session.connect succeeds.
package com.opentok.android;

public class Connection {
    private final String connectionId;
    private final String data;

    Connection(String connectionId, String data) {
        this.connectionId = connectionId;
        this.data = data;
    }

    public String getConnectionId() {
        return connectionId;
    }

    public String getData() {
        return data;
    }
}
