// Stand-in for Firebase Realtime Database, which is not served here: a location in the tree.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class DatabaseReference extends Query {
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static long lastPushTime;
    private static final int[] lastRandom = new int[12];

    DatabaseReference(FirebaseDatabase database, String[] path) {
        super(database, path);
    }

    /** "/" separates levels. */
    public DatabaseReference child(String pathString) {
        List<String> segments = new ArrayList<>(Arrays.asList(path));
        // Segments are not checked here, while Firebase throws for a path with '.', '#', '$', '['
        // or ']'.
        for (String segment : pathString.split("/")) {
            if (!segment.isEmpty()) segments.add(segment);
        }
        return new DatabaseReference(database, segments.toArray(new String[0]));
    }

    public String getKey() {
        return key();
    }

    /** A new child whose key sorts after every earlier push key: the time, then random digits. */
    public DatabaseReference push() {
        StringBuilder key = new StringBuilder();
        synchronized (DatabaseReference.class) {
            long now = System.currentTimeMillis();
            if (now <= lastPushTime) {
                now = lastPushTime;
                int i = 11;
                while (i >= 0 && lastRandom[i] == 63) lastRandom[i--] = 0;
                if (i < 0) {
                    now++;
                } else {
                    lastRandom[i]++;
                }
            } else {
                for (int i = 0; i < 12; i++) lastRandom[i] = RANDOM.nextInt(64);
            }
            lastPushTime = now;
            for (int i = 7; i >= 0; i--) {
                key.insert(0, PUSH_CHARS.charAt((int) (now % 64)));
                now /= 64;
            }
            for (int i = 0; i < 12; i++) key.append(PUSH_CHARS.charAt(lastRandom[i]));
        }
        return child(key.toString());
    }

    /** Writes String, Number, Boolean or Map; null removes the node, and emptied parents with it. */
    public Task<Void> setValue(Object value) {
        // The tree is changed before this returns and the task is already complete, whereas
        // Firebase applies the write locally and completes the task only once the server confirms
        // it.
        Object stored = FirebaseDatabase.normalize(value);
        synchronized (database) {
            if (path.length == 0) {
                database.root.clear();
                if (stored instanceof Map) database.root.putAll(FirebaseDatabase.asNode(stored));
            } else {
                write(database.root, 0, stored);
            }
        }
        return Tasks.forResult(null);
    }

    private void write(Map<String, Object> node, int depth, Object stored) {
        String segment = path[depth];
        if (depth == path.length - 1) {
            if (stored == null) {
                node.remove(segment);
            } else {
                node.put(segment, stored);
            }
            return;
        }
        Object child = node.get(segment);
        if (!(child instanceof Map)) {
            if (stored == null) return;
            child = FirebaseDatabase.newNode();
            node.put(segment, child);
        }
        Map<String, Object> childNode = FirebaseDatabase.asNode(child);
        write(childNode, depth + 1, stored);
        if (childNode.isEmpty()) node.remove(segment);
    }
}
