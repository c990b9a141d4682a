// Stand-in for com.google.firebase.database.Query (Firebase Realtime Database, not served): a
// location in the in-memory database plus an order (key, or a child path such as "member/0"),
// bounds and a limit. Children ordered by a child value sort as the real database does: missing
// values first, then false, true, numbers, strings, and objects, ties by key.
package com.google.firebase.database;

import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Query {

    private static final int ORDER_DEFAULT = 0;
    private static final int ORDER_KEY = 1;
    private static final int ORDER_CHILD = 2;
    private static final Object NONE = new Object();

    final Repo repo;
    final List<String> path;
    private final int order;
    private final List<String> orderPath;
    private final Object start;
    private final Object end;
    final int limit;
    final boolean limitToLast;

    Query(Repo repo, List<String> path) {
        this(repo, path, ORDER_DEFAULT, null, NONE, NONE, -1, false);
    }

    private Query(Repo repo, List<String> path, int order, List<String> orderPath, Object start, Object end,
                  int limit, boolean limitToLast) {
        this.repo = repo;
        this.path = path;
        this.order = order;
        this.orderPath = orderPath;
        this.start = start;
        this.end = end;
        this.limit = limit;
        this.limitToLast = limitToLast;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        repo.addValueListener(this, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        repo.addValueListener(this, listener, true);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        repo.addChildListener(this, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        repo.removeListener(this, listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        repo.removeListener(this, listener);
    }

    /** Everything is held in memory, so there is nothing to keep synced. */
    public void keepSynced(boolean keepSynced) {
    }

    public Query orderByChild(String path) {
        List<String> childPath = Repo.parsePath(path);
        Repo.validatePath(childPath);
        return new Query(repo, this.path, ORDER_CHILD, childPath, start, end, limit, limitToLast);
    }

    public Query orderByKey() {
        return new Query(repo, path, ORDER_KEY, null, start, end, limit, limitToLast);
    }

    /**
     * Bounds, limits and orderBy can be set again here without error, and the later call replaces
     * the earlier one. The real client throws IllegalArgumentException for such repeated calls.
     */
    public Query startAt(String value) {
        return new Query(repo, path, order, orderPath, value, end, limit, limitToLast);
    }

    public Query endAt(String value) {
        return new Query(repo, path, order, orderPath, start, value, limit, limitToLast);
    }

    public Query equalTo(String value) {
        return new Query(repo, path, order, orderPath, value, value, limit, limitToLast);
    }

    public Query equalTo(boolean value) {
        return new Query(repo, path, order, orderPath, value, value, limit, limitToLast);
    }

    /**
     * A limit of zero or below is not rejected here. Zero leaves the result empty and a negative
     * limit sets no limit at all, whereas the real client throws for any limit that is not
     * positive.
     */
    public Query limitToFirst(int limit) {
        return new Query(repo, path, order, orderPath, start, end, limit, false);
    }

    public Query limitToLast(int limit) {
        return new Query(repo, path, order, orderPath, start, end, limit, true);
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(repo, path);
    }

    // ---- used by Repo ----

    boolean isDefault() {
        return order == ORDER_DEFAULT && start == NONE && end == NONE && limit < 0;
    }

    boolean sameQuery(Query other) {
        return order == other.order && Objects.equals(orderPath, other.orderPath)
                && Objects.equals(start, other.start) && Objects.equals(end, other.end)
                && limit == other.limit && limitToLast == other.limitToLast;
    }

    int compare(Map.Entry<String, Object> a, Map.Entry<String, Object> b) {
        if (order == ORDER_CHILD) {
            int c = compareValues(valueOf(a.getValue()), valueOf(b.getValue()));
            if (c != 0) {
                return c;
            }
        }
        return Repo.compareKeys(a.getKey(), b.getKey());
    }

    boolean inRange(String key, Object child) {
        if (order == ORDER_CHILD) {
            Object value = valueOf(child);
            return (start == NONE || compareValues(value, start) >= 0)
                    && (end == NONE || compareValues(value, end) <= 0);
        }
        // With no order chosen, the bounds compare keys here, while the real client's default
        // order is by priority.
        return (start == NONE || Repo.compareKeys(key, (String) start) >= 0)
                && (end == NONE || Repo.compareKeys(key, (String) end) <= 0);
    }

    private Object valueOf(Object child) {
        Object node = child;
        for (String segment : orderPath) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(segment);
        }
        return node;
    }

    private static int rank(Object value) {
        if (value == null) {
            return 0;
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 2 : 1;
        }
        if (value instanceof Number) {
            return 3;
        }
        if (value instanceof String) {
            return 4;
        }
        return 5;
    }

    private static int compareValues(Object a, Object b) {
        int c = Integer.compare(rank(a), rank(b));
        if (c != 0) {
            return c;
        }
        if (a instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof String) {
            return ((String) a).compareTo((String) b);
        }
        return 0;
    }
}
