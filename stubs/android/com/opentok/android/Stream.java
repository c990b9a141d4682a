// Stand-in for com.opentok.android.Stream (OpenTok Android SDK): a published stream, named by its
// publisher, as the other sessions of the same session id receive it.
package com.opentok.android;

public class Stream {
    private final String streamId;
    private final String name;
    private final Connection connection;

    Stream(String streamId, String name, Connection connection) {
        this.streamId = streamId;
        this.name = name;
        this.connection = connection;
    }

    public String getStreamId() {
        return streamId;
    }

    public String getName() {
        return name;
    }

    public Connection getConnection() {
        return connection;
    }
}
