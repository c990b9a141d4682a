// Stand-in for com.google.firebase.database.DatabaseReference (Firebase Realtime Database, not
// served): a location in the in-memory database. Writes change the tree at once; listeners hear
// of them on the main looper, then the returned Task / CompletionListener completes there.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DatabaseReference extends Query {

    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }

    DatabaseReference(Repo repo, List<String> path) {
        super(repo, path);
    }

    public DatabaseReference child(String pathString) {
        List<String> childPath = Repo.parsePath(pathString);
        if (childPath.isEmpty()) {
            throw new DatabaseException("Invalid path: " + pathString);
        }
        Repo.validatePath(childPath);
        List<String> full = new ArrayList<>(path);
        full.addAll(childPath);
        return new DatabaseReference(repo, Collections.unmodifiableList(full));
    }

    public DatabaseReference push() {
        return child(repo.nextPushKey());
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    public DatabaseReference getParent() {
        return path.isEmpty() ? null : new DatabaseReference(repo, path.subList(0, path.size() - 1));
    }

    public Task<Void> setValue(Object value) {
        return write(Collections.singletonMap(path, value), null);
    }

    public void setValue(Object value, CompletionListener listener) {
        write(Collections.singletonMap(path, value), listener);
    }

    public Task<Void> updateChildren(Map<String, Object> update) {
        return write(paths(update), null);
    }

    public void updateChildren(Map<String, Object> update, CompletionListener listener) {
        write(paths(update), listener);
    }

    public Task<Void> removeValue() {
        return write(Collections.singletonMap(path, null), null);
    }

    public OnDisconnect onDisconnect() {
        return new OnDisconnect();
    }

    /**
     * Gives only the slash-separated path, with "/" for the root; the library's reference gives
     * the location's full URL, database host included.
     */
    @Override
    public String toString() {
        StringBuilder out = new StringBuilder();
        for (String segment : path) {
            out.append('/').append(segment);
        }
        return out.length() == 0 ? "/" : out.toString();
    }

    private Map<List<String>, Object> paths(Map<String, Object> update) {
        Map<List<String>, Object> values = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : update.entrySet()) {
            List<String> full = new ArrayList<>(path);
            full.addAll(Repo.parsePath(e.getKey()));
            values.put(full, e.getValue());
        }
        return values;
    }

    /**
     * Unlike Firebase, where the Task and listener complete only once the server confirms the
     * write or rejects it, here every write succeeds: the Task completes and the listener gets a
     * null error on the next main-looper turn.
     */
    private Task<Void> write(Map<List<String>, Object> values, CompletionListener listener) {
        repo.write(values);
        TaskCompletionSource<Void> done = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            done.setResult(null);
            if (listener != null) {
                listener.onComplete(null, this);
            }
        });
        return done.getTask();
    }
}
