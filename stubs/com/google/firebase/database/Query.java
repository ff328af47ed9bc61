/*
 * Stand-in for a Firebase Realtime Database query (see FirebaseDatabase): the children of a path,
 * or only the newest of them.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Query {

    final FirebaseDatabase database;
    final String path;
    private final int limit;

    Query(FirebaseDatabase database, String path, int limit) {
        this.database = database;
        this.path = path;
        this.limit = limit;
    }

    public Query limitToLast(int limit) {
        return new Query(database, path, limit);
    }

    /** The children's values in key order, at most the limit, newest last. */
    public List<Object> getValues() {
        List<Object> values = new ArrayList<>(database.childrenOf(path).values());
        return values.subList(Math.max(0, values.size() - limit), values.size());
    }

    /** The listener runs on the main thread now, for the data as it is, and after every change. */
    public void addListener(Runnable listener) {
        database.childrenOf(path);
        database.listeners.get(path).add(listener);
        new Handler(Looper.getMainLooper()).post(listener);
    }

    public void removeListener(Runnable listener) {
        database.listeners.get(path).remove(listener);
    }
}
