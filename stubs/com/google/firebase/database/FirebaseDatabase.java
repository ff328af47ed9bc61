/*
 * Stand-in for Firebase Realtime Database (not served here): an in-memory database inside the
 * app's process. Each path holds its children in key order; listeners of a path hear of every
 * change on the main thread.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static final FirebaseDatabase instance = new FirebaseDatabase();
    final Map<String, TreeMap<String, Object>> children = new HashMap<>();
    final Map<String, List<Runnable>> listeners = new HashMap<>();

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    TreeMap<String, Object> childrenOf(String path) {
        if (!children.containsKey(path)) {
            children.put(path, new TreeMap<String, Object>());
            listeners.put(path, new ArrayList<Runnable>());
        }
        return children.get(path);
    }
}
