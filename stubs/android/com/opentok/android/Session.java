// Stand-in for com.opentok.android.Session (OpenTok Android SDK). The served 2.15.3 lacks its native
// engine, so sessions meet in this process: sessions built with the same session id see each other's
// streams and signals. Every callback is delivered on the main looper.
package com.opentok.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Session {

    public interface SessionListener {
        void onConnected(Session session);
        void onDisconnected(Session session);
        void onStreamReceived(Session session, Stream stream);
        void onStreamDropped(Session session, Stream stream);
        void onError(Session session, OpentokError opentokError);
    }

    public interface SignalListener {
        void onSignalReceived(Session session, String type, String data, Connection connection);
    }

    public interface ReconnectionListener {
        void onReconnecting(Session session);
        void onReconnected(Session session);
    }

    public static class Builder {
        private final Context context;
        private final String sessionId;

        /**
         * The API key is ignored in this stub; in the SDK it identifies the project that the
         * session and the token belong to.
         */
        public Builder(Context context, String apiKey, String sessionId) {
            this.context = context;
            this.sessionId = sessionId;
        }

        public Session build() {
            return new Session(context, sessionId);
        }
    }

    /** Connected sessions by session id; touched on the main looper only. */
    private static final Map<String, List<Session>> CONNECTED = new HashMap<>();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String sessionId;
    private final List<PublisherKit> publishers = new ArrayList<>();
    private SessionListener sessionListener;
    private SignalListener signalListener;
    private Connection connection;

    private Session(Context context, String sessionId) {
        this.context = context;
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public Connection getConnection() {
        return connection;
    }

    public void setSessionListener(SessionListener listener) {
        this.sessionListener = listener;
    }

    public void setSignalListener(SignalListener listener) {
        this.signalListener = listener;
    }

    /**
     * The token is ignored in this stub and every connect succeeds; the SDK sends the token to the
     * OpenTok servers, which must accept it before onConnected is called.
     */
    public void connect(final String token) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (connection != null) return;
                connection = new Connection(UUID.randomUUID().toString(), "");
                List<Session> peers = peers();
                List<Stream> existing = new ArrayList<>();
                for (Session peer : peers) {
                    for (PublisherKit p : peer.publishers) existing.add(p.stream);
                }
                peers.add(Session.this);
                if (sessionListener != null) {
                    sessionListener.onConnected(Session.this);
                    for (Stream stream : existing) sessionListener.onStreamReceived(Session.this, stream);
                }
            }
        });
    }

    public void disconnect() {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (connection == null) return;
                for (PublisherKit p : new ArrayList<>(publishers)) dropStream(p);
                peers().remove(Session.this);
                connection = null;
                if (sessionListener != null) sessionListener.onDisconnected(Session.this);
            }
        });
    }

    public void publish(final PublisherKit publisher) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (connection == null) {
                    error("Session is not connected");
                    return;
                }
                if (publishers.contains(publisher)) return;
                publisher.stream = new Stream(UUID.randomUUID().toString(), publisher.name, connection);
                publishers.add(publisher);
                if (publisher.publisherListener != null) {
                    publisher.publisherListener.onStreamCreated(publisher, publisher.stream);
                }
                for (Session peer : new ArrayList<>(peers())) {
                    if (peer != Session.this && peer.sessionListener != null) {
                        peer.sessionListener.onStreamReceived(peer, publisher.stream);
                    }
                }
            }
        });
    }

    public void unpublish(final PublisherKit publisher) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (publishers.contains(publisher)) dropStream(publisher);
            }
        });
    }

    /**
     * This stub only sets a flag, so no media flows and the subscriber gets no callbacks; the SDK
     * starts receiving the stream's audio and video.
     */
    public void subscribe(SubscriberKit subscriber) {
        subscriber.subscribed = true;
    }

    public void unsubscribe(SubscriberKit subscriber) {
        subscriber.subscribed = false;
    }

    /** The signal reaches every connection of the session, the sender's too. */
    public void sendSignal(final String type, final String data) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (connection == null) {
                    error("Session is not connected");
                    return;
                }
                Connection from = connection;
                for (Session peer : new ArrayList<>(peers())) {
                    if (peer.signalListener != null) peer.signalListener.onSignalReceived(peer, type, data, from);
                }
            }
        });
    }

    public void onPause() {
        for (PublisherKit p : publishers) {
            if (p.renderer != null) p.renderer.onPause();
        }
    }

    public void onResume() {
        for (PublisherKit p : publishers) {
            if (p.renderer != null) p.renderer.onResume();
        }
    }

    private void dropStream(PublisherKit publisher) {
        publishers.remove(publisher);
        Stream stream = publisher.stream;
        publisher.stream = null;
        if (publisher.publisherListener != null) publisher.publisherListener.onStreamDestroyed(publisher, stream);
        for (Session peer : new ArrayList<>(peers())) {
            if (peer != this && peer.sessionListener != null) peer.sessionListener.onStreamDropped(peer, stream);
        }
    }

    private void error(String message) {
        if (sessionListener != null) sessionListener.onError(this, new OpentokError(message));
    }

    private List<Session> peers() {
        List<Session> list = CONNECTED.get(sessionId);
        if (list == null) {
            list = new ArrayList<>();
            CONNECTED.put(sessionId, list);
        }
        return list;
    }
}
