// Stand-in for Firebase Realtime Database, which is not served here: an immutable copy of the
// data at a location, as it was when the read ran.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    /** A String, Long, Double, Boolean, a Map for a node, or null when absent. */
    public Object getValue() {
        return Query.copy(value);
    }

    public boolean exists() {
        return value != null;
    }

    public DataSnapshot child(String pathString) {
        Object current = value;
        String last = key;
        for (String segment : pathString.split("/")) {
            if (segment.isEmpty()) continue;
            current = current instanceof Map ? FirebaseDatabase.asNode(current).get(segment) : null;
            last = segment;
        }
        return new DataSnapshot(last, current);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<String, Object> e : FirebaseDatabase.asNode(value).entrySet()) {
                children.add(new DataSnapshot(e.getKey(), e.getValue()));
            }
        }
        return children;
    }

    public long getChildrenCount() {
        return value instanceof Map ? FirebaseDatabase.asNode(value).size() : 0;
    }
}
