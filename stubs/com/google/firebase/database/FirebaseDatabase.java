// Stand-in for Firebase Realtime Database, which is not served here. One tree in memory for the
// process. It starts from the JSON file that the system property firebase.database.json names,
// by default stubs/database.json, which holds the server's own data that the app needs to start.
package com.google.firebase.database;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    final Map<String, Object> root = newNode();

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
            // Firebase connects to its server instead; here a missing file leaves the tree empty,
            // and an unreadable one throws at the first getInstance call.
            instance.load(System.getProperty("firebase.database.json", "stubs/database.json"));
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new String[0]);
    }

    /** Keys that read as 32-bit integers first, by value, then the others in string order. */
    static final java.util.Comparator<String> KEY_ORDER = new java.util.Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Integer ia = asInt(a), ib = asInt(b);
            if (ia != null && ib != null) return ia.compareTo(ib);
            if (ia != null) return -1;
            if (ib != null) return 1;
            return a.compareTo(b);
        }
    };

    private static Integer asInt(String key) {
        if (!key.matches("-?(0|[1-9][0-9]{0,9})") || key.equals("-0")) return null;
        long value = Long.parseLong(key);
        return value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE ? (int) value : null;
    }

    static Map<String, Object> newNode() {
        return new TreeMap<>(KEY_ORDER);
    }

    /** Turns a value the app writes into the stored form: Long, Double, String, Boolean or a node. */
    @SuppressWarnings("unchecked")
    static Object normalize(Object value) {
        if (value == null || value == JSONObject.NULL) return null;
        if (value instanceof String || value instanceof Boolean) return value;
        if (value instanceof Number) {
            Number number = (Number) value;
            double d = number.doubleValue();
            if (value instanceof Double || value instanceof Float) {
                return d == Math.rint(d) && !Double.isInfinite(d) ? (Object) (long) d : (Object) d;
            }
            return number.longValue();
        }
        Map<String, Object> node = newNode();
        if (value instanceof Map) {
            for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
                Object child = normalize(e.getValue());
                if (child != null) node.put(e.getKey(), child);
            }
        } else if (value instanceof JSONObject) {
            JSONObject json = (JSONObject) value;
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object child = normalize(json.opt(key));
                if (child != null) node.put(key, child);
            }
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) {
                Object child = normalize(array.opt(i));
                if (child != null) node.put(String.valueOf(i), child);
            }
        } else {
            // Lists and other objects fail here, while Firebase also accepts Lists and writes
            // plain Java objects through their getters and public fields.
            throw new IllegalArgumentException("Unsupported value type: " + value.getClass());
        }
        return node.isEmpty() ? null : node;
    }

    private void load(String path) {
        File file = new File(path);
        if (!file.exists()) return;
        try {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            Object data = normalize(new JSONObject(text));
            if (data != null) root.putAll(asNode(data));
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read " + path, e);
        }
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> asNode(Object value) {
        return (Map<String, Object>) value;
    }
}
