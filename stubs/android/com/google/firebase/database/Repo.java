// Part of the stand-in for the Firebase Realtime Database (not served): the in-memory tree of one
// FirebaseDatabase, its listeners, and the events they get. Writes change the tree at once; each
// listener's events (the query's result before and after, compared) are posted to the main looper
// in write order, as the real client raises local events before the server answers.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class Repo {

    private static final String PUSH_CHARS =
            "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";

    private final Map<String, Object> root = new HashMap<>();
    private final Map<String, Object> info = new HashMap<>();
    private final List<Registration> registrations = new ArrayList<>();
    private final Random random = new Random();
    private long lastPushTime;
    private final int[] lastRandomChars = new int[12];

    Repo() {
        info.put("connected", true);
    }

    // ---- keys and paths ----

    static List<String> parsePath(String path) {
        List<String> segments = new ArrayList<>();
        for (String s : path.split("/")) {
            if (!s.isEmpty()) {
                segments.add(s);
            }
        }
        return segments;
    }

    static void validateKey(String key) {
        for (char c : key.toCharArray()) {
            if (c == '.' || c == '#' || c == '$' || c == '[' || c == ']' || c < 0x20 || c == 0x7f) {
                throw new DatabaseException("Invalid key: " + key
                        + ". Keys must not contain '/', '.', '#', '$', '[', or ']'");
            }
        }
    }

    static void validatePath(List<String> path) {
        for (int i = 0; i < path.size(); i++) {
            if (i == 0 && path.get(0).equals(".info")) {
                continue;
            }
            validateKey(path.get(i));
        }
    }

    /** The child index a key stands for (as in a stored list), or -1. */
    static int indexOf(String key) {
        if (key.isEmpty() || key.length() > 10 || (key.length() > 1 && key.charAt(0) == '0')) {
            return -1;
        }
        for (char c : key.toCharArray()) {
            if (c < '0' || c > '9') {
                return -1;
            }
        }
        long value = Long.parseLong(key);
        return value <= Integer.MAX_VALUE ? (int) value : -1;
    }

    /** The database's key order: keys that are integers first, by value, then the rest as strings. */
    static int compareKeys(String a, String b) {
        int ia = indexOf(a);
        int ib = indexOf(b);
        if (ia >= 0 && ib >= 0) {
            return Integer.compare(ia, ib);
        }
        if (ia >= 0) {
            return -1;
        }
        if (ib >= 0) {
            return 1;
        }
        return a.compareTo(b);
    }

    /** A time-ordered, unique, 20-character key, as push() makes. */
    synchronized String nextPushKey() {
        long now = System.currentTimeMillis();
        boolean sameTime = now == lastPushTime;
        lastPushTime = now;
        char[] chars = new char[20];
        long t = now;
        for (int i = 7; i >= 0; i--) {
            chars[i] = PUSH_CHARS.charAt((int) (t % 64));
            t /= 64;
        }
        if (!sameTime) {
            for (int i = 0; i < 12; i++) {
                lastRandomChars[i] = random.nextInt(64);
            }
        } else {
            int i = 11;
            while (i >= 0 && lastRandomChars[i] == 63) {
                lastRandomChars[i] = 0;
                i--;
            }
            if (i >= 0) {
                lastRandomChars[i]++;
            }
        }
        for (int i = 0; i < 12; i++) {
            chars[8 + i] = PUSH_CHARS.charAt(lastRandomChars[i]);
        }
        return new String(chars);
    }

    // ---- the tree ----

    private Object nodeAt(List<String> path) {
        Object node = root;
        int start = 0;
        if (!path.isEmpty() && path.get(0).equals(".info")) {
            node = info;
            start = 1;
        }
        for (int i = start; i < path.size(); i++) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(path.get(i));
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    private void put(List<String> path, Object tree) {
        if (path.isEmpty()) {
            root.clear();
            // A value that is not a map, set at the root, is dropped here and leaves the root
            // empty. The real database stores such a leaf at the root.
            if (tree instanceof Map) {
                root.putAll((Map<String, Object>) tree);
            }
            return;
        }
        // Writes under .info are ignored silently here, while the real client rejects them with a
        // DatabaseException.
        if (path.get(0).equals(".info")) {
            return;
        }
        List<Map<String, Object>> parents = new ArrayList<>();
        Map<String, Object> node = root;
        for (int i = 0; i < path.size() - 1; i++) {
            parents.add(node);
            Object child = node.get(path.get(i));
            if (!(child instanceof Map)) {
                if (tree == null) {
                    return;
                }
                child = new HashMap<String, Object>();
                node.put(path.get(i), child);
            }
            node = (Map<String, Object>) child;
        }
        String last = path.get(path.size() - 1);
        if (tree == null) {
            node.remove(last);
            // A node without children no longer exists, up to the root.
            for (int i = parents.size() - 1; i >= 0 && node.isEmpty(); i--) {
                parents.get(i).remove(path.get(i));
                node = parents.get(i);
            }
        } else {
            node.put(last, tree);
        }
    }

    /** Sets several paths at once (a single path for setValue); listeners see one change. */
    void write(Map<List<String>, Object> values) {
        long now = System.currentTimeMillis();
        Map<List<String>, Object> trees = new LinkedHashMap<>();
        // Update paths where one is an ancestor of another are not rejected here; they are put in
        // turn, so a later one overwrites an earlier one. The real client throws a
        // DatabaseException for such an update.
        for (Map.Entry<List<String>, Object> e : values.entrySet()) {
            validatePath(e.getKey());
            trees.put(e.getKey(), ValueMapper.toTree(e.getValue(), now));
        }
        synchronized (this) {
            for (Map.Entry<List<String>, Object> e : trees.entrySet()) {
                put(e.getKey(), e.getValue());
            }
            for (Registration r : new ArrayList<>(registrations)) {
                for (List<String> path : trees.keySet()) {
                    if (overlaps(path, r.query.path)) {
                        r.update(result(r.query));
                        break;
                    }
                }
            }
        }
    }

    private static boolean overlaps(List<String> a, List<String> b) {
        int n = Math.min(a.size(), b.size());
        return a.subList(0, n).equals(b.subList(0, n));
    }

    /** A copy of what the query holds: children in the query's order, filtered and limited. */
    @SuppressWarnings("unchecked")
    synchronized Object result(Query query) {
        Object node = nodeAt(query.path);
        if (query.isDefault()) {
            return copy(node);
        }
        if (!(node instanceof Map)) {
            return null;
        }
        List<Map.Entry<String, Object>> children = new ArrayList<>(((Map<String, Object>) node).entrySet());
        Collections.sort(children, query::compare);
        List<Map.Entry<String, Object>> kept = new ArrayList<>();
        for (Map.Entry<String, Object> child : children) {
            if (query.inRange(child.getKey(), child.getValue())) {
                kept.add(child);
            }
        }
        if (query.limit >= 0 && kept.size() > query.limit) {
            kept = query.limitToLast
                    ? kept.subList(kept.size() - query.limit, kept.size())
                    : kept.subList(0, query.limit);
        }
        if (kept.isEmpty()) {
            return null;
        }
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> child : kept) {
            out.put(child.getKey(), copy(child.getValue()));
        }
        return out;
    }

    /** A deep copy whose maps keep the database's key order. */
    @SuppressWarnings("unchecked")
    private static Object copy(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        List<String> keys = new ArrayList<>(((Map<String, Object>) node).keySet());
        Collections.sort(keys, Repo::compareKeys);
        Map<String, Object> out = new LinkedHashMap<>();
        for (String key : keys) {
            out.put(key, copy(((Map<String, Object>) node).get(key)));
        }
        return out;
    }

    // ---- listeners ----

    void addValueListener(Query query, ValueEventListener listener, boolean once) {
        Registration r = new Registration(query, listener, null, once);
        synchronized (this) {
            if (!once) {
                registrations.add(r);
            }
            r.update(result(query));
        }
    }

    void addChildListener(Query query, ChildEventListener listener) {
        Registration r = new Registration(query, null, listener, false);
        synchronized (this) {
            registrations.add(r);
            r.update(result(query));
        }
    }

    /**
     * Removes the listener from this query; from a plain reference, from every query at its path
     * (as the real client does).
     */
    synchronized void removeListener(Query query, Object listener) {
        for (Registration r : new ArrayList<>(registrations)) {
            if ((r.valueListener == listener || r.childListener == listener)
                    && r.query.path.equals(query.path)
                    && (query.isDefault() || r.query.sameQuery(query))) {
                r.removed = true;
                registrations.remove(r);
            }
        }
    }

    private final class Registration {
        final Query query;
        final ValueEventListener valueListener;
        final ChildEventListener childListener;
        final boolean once;
        volatile boolean removed;
        private boolean delivered;
        private Object last;

        Registration(Query query, ValueEventListener valueListener, ChildEventListener childListener, boolean once) {
            this.query = query;
            this.valueListener = valueListener;
            this.childListener = childListener;
            this.once = once;
        }

        /** Called under the repo's lock with the query's new result; posts the events it makes. */
        void update(Object now) {
            Object before = last;
            boolean first = !delivered;
            last = now;
            delivered = true;
            // Nothing here ever calls onCancelled, so a listener's onCancelled never runs. The
            // real client calls it when the server denies or cancels the listen.
            if (valueListener != null) {
                if (first || !java.util.Objects.equals(before, now)) {
                    DataSnapshot snapshot = new DataSnapshot(query.getRef(), now);
                    post(() -> valueListener.onDataChange(snapshot));
                }
                return;
            }
            Map<String, Object> old = children(before);
            Map<String, Object> cur = children(now);
            DatabaseReference ref = query.getRef();
            for (Map.Entry<String, Object> e : old.entrySet()) {
                if (!cur.containsKey(e.getKey())) {
                    DataSnapshot s = new DataSnapshot(ref.child(e.getKey()), e.getValue());
                    post(() -> childListener.onChildRemoved(s));
                }
            }
            List<String> oldCommon = new ArrayList<>();
            for (String key : old.keySet()) {
                if (cur.containsKey(key)) {
                    oldCommon.add(key);
                }
            }
            List<String> newCommon = new ArrayList<>();
            String previous = null;
            List<Runnable> moved = new ArrayList<>();
            List<Runnable> changed = new ArrayList<>();
            for (Map.Entry<String, Object> e : cur.entrySet()) {
                String key = e.getKey();
                String prev = previous;
                DataSnapshot s = new DataSnapshot(ref.child(key), e.getValue());
                if (!old.containsKey(key)) {
                    post(() -> childListener.onChildAdded(s, prev));
                } else {
                    int i = oldCommon.indexOf(key);
                    String oldBefore = i > 0 ? oldCommon.get(i - 1) : null;
                    String newBefore = newCommon.isEmpty() ? null : newCommon.get(newCommon.size() - 1);
                    if (!java.util.Objects.equals(oldBefore, newBefore)) {
                        moved.add(() -> childListener.onChildMoved(s, prev));
                    }
                    if (!java.util.Objects.equals(old.get(key), e.getValue())) {
                        changed.add(() -> childListener.onChildChanged(s, prev));
                    }
                    newCommon.add(key);
                }
                previous = key;
            }
            for (Runnable r : moved) {
                post(r);
            }
            for (Runnable r : changed) {
                post(r);
            }
        }

        @SuppressWarnings("unchecked")
        private Map<String, Object> children(Object node) {
            return node instanceof Map ? (Map<String, Object>) node : Collections.emptyMap();
        }

        private void post(Runnable event) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (once || !removed) {
                    event.run();
                }
            });
        }
    }
}
