/*
 * Stand-in for FirebaseUI's list adapter (not served here), over the Realtime Database stand-in:
 * it listens to the query, inflates the layout for each row, lets populateView fill it, and calls
 * onDataChanged after every change, until cleanup.
 */
package com.firebase.ui.database;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.google.firebase.database.Query;

import java.util.ArrayList;
import java.util.List;

public abstract class FirebaseListAdapter<T> extends BaseAdapter {

    private final Activity activity;
    private final Class<T> modelClass;
    private final int modelLayout;
    private List<Object> models = new ArrayList<>();
    private final Query query;
    private final Runnable listener;

    public FirebaseListAdapter(Activity activity, Class<T> modelClass, int modelLayout, final Query query) {
        this.activity = activity;
        this.modelClass = modelClass;
        this.modelLayout = modelLayout;
        this.query = query;
        listener = new Runnable() {
            @Override
            public void run() {
                models = query.getValues();
                notifyDataSetChanged();
                onDataChanged();
            }
        };
        query.addListener(listener);
    }

    public void cleanup() {
        query.removeListener(listener);
    }

    protected abstract void populateView(View v, T model, int position);

    public void onDataChanged() {
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public T getItem(int position) {
        return modelClass.cast(models.get(position));
    }

    @Override
    public long getItemId(int position) {
        // Returns the position in this stub, whereas FirebaseUI's adapter derives the id from the
        // child's key.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = activity.getLayoutInflater().inflate(modelLayout, parent, false);
        }
        populateView(view, getItem(position), position);
        return view;
    }
}
