// Stand-in for Firebase Realtime Database, which is not served here. Reads run on the main
// looper, after the call that registers them, in the order registered, and see every earlier write.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Query {
    final FirebaseDatabase database;
    final String[] path;
    private final String endAt;
    private final int limit;
    private final boolean fromLast;

    Query(FirebaseDatabase database, String[] path) {
        this(database, path, null, 0, false);
    }

    private Query(FirebaseDatabase database, String[] path, String endAt, int limit, boolean fromLast) {
        this.database = database;
        this.path = path;
        this.endAt = endAt;
        this.limit = limit;
        this.fromLast = fromLast;
    }

    public Query orderByKey() {
        // Returns this query unchanged, because children are always in key order here, while
        // Firebase orders by priority until an orderBy call.
        return this;
    }

    /**
     * A limit of zero or less means no limit here, while Firebase throws for a limit that is not
     * positive.
     */
    public Query limitToFirst(int limit) {
        return new Query(database, path, endAt, limit, false);
    }

    public Query limitToLast(int limit) {
        return new Query(database, path, endAt, limit, true);
    }

    public Query endAt(String key) {
        return new Query(database, path, key, limit, fromLast);
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(new DataSnapshot(key(), select()));
            }
        });
    }

    String key() {
        return path.length == 0 ? null : path[path.length - 1];
    }

    /** A copy of the data here, with endAt and the limit applied to the children. */
    private Object select() {
        Object value;
        synchronized (database) {
            value = copy(read());
        }
        if (!(value instanceof Map) || (endAt == null && limit == 0)) return value;
        Map<String, Object> node = FirebaseDatabase.asNode(value);
        List<String> keys = new ArrayList<>();
        for (String k : node.keySet()) {
            if (endAt == null || FirebaseDatabase.KEY_ORDER.compare(k, endAt) <= 0) keys.add(k);
        }
        if (limit > 0 && keys.size() > limit) {
            keys = fromLast ? keys.subList(keys.size() - limit, keys.size()) : keys.subList(0, limit);
        }
        Map<String, Object> result = FirebaseDatabase.newNode();
        for (String k : keys) result.put(k, node.get(k));
        return result.isEmpty() ? null : result;
    }

    Object read() {
        Object value = database.root;
        for (String segment : path) {
            if (!(value instanceof Map)) return null;
            value = FirebaseDatabase.asNode(value).get(segment);
        }
        return value;
    }

    static Object copy(Object value) {
        if (!(value instanceof Map)) return value;
        Map<String, Object> node = FirebaseDatabase.newNode();
        for (Map.Entry<String, Object> e : FirebaseDatabase.asNode(value).entrySet()) {
            node.put(e.getKey(), copy(e.getValue()));
        }
        return node;
    }
}
