/*
 * Stand-in for a Firebase Realtime Database reference (see FirebaseDatabase).
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

public class DatabaseReference extends Query {

    private static long lastKey;

    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, path, Integer.MAX_VALUE);
    }

    /** A new child whose key sorts after every key made before it. */
    public DatabaseReference push() {
        synchronized (DatabaseReference.class) {
            lastKey++;
            return new DatabaseReference(database, path + "/" + String.format("-%019d", lastKey));
        }
    }

    public void setValue(Object value) {
        int slash = path.lastIndexOf('/');
        String parent = path.substring(0, slash);
        database.childrenOf(parent).put(path.substring(slash + 1), value);
        for (Runnable listener : database.listeners.get(parent)) {
            new Handler(Looper.getMainLooper()).post(listener);
        }
    }
}
