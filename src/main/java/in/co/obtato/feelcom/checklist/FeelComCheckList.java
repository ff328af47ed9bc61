/*
 * Shows the checklist entries for the category in SimpleGlobals.currentTitle from a local SQLite
 * file, and saves each tick back to it. CheckListLoad queries in the background, then on the UI
 * thread copies each row into four parallel lists and attaches a CheckListAdapter. getView binds a
 * row by its index into those lists. A checkbox click writes the new state into the fragment's
 * fields and the status list, then starts a CheckListUpdate. That task copies those fields when it
 * is made and sets "done" on the matching _id row. The four lists must stay the same length and
 * order, because every one of them is read by the same position.
 */
package in.co.obtato.feelcom.checklist;

import android.app.Fragment;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import in.co.obtato.application.MainActivity;
import in.co.obtato.chsbyelaws.R;
import in.co.obtato.feelcom.buttonclickers.CommentButtonClicker;
import in.co.obtato.feelcom.buttonclickers.ShareButtonClicker;
import in.co.obtato.feelcom.database.DatabaseHandler;
import in.co.obtato.feelcom.statics.SimpleGlobals;

import java.util.ArrayList;

public class FeelComCheckList extends Fragment {
    /**
     * The SQLite file name that DatabaseHandler opens for both the load and the update.
     */
    private static final String DBNAME = "feelcom_checklists.sqlite";
    private static final String TABLENAME = "chsapp_checklists"; // Here is your table name
    Button shareThisTop, commentThisTop;
    Context context;
    SQLiteDatabase database;
    ListView checklistView;
    CheckListAdapter mListAdapter;
    /**
     * Parallel lists filled row by row from one query, holding _id, serial, entry text and done
     * flag. Index i in each list belongs to the same row.
     */
    ArrayList<String> idArray = new ArrayList<>();
    ArrayList<String> serialsArray = new ArrayList<>();
    ArrayList<String> checkItemsArray = new ArrayList<>();
    ArrayList<String> checkStatusArray = new ArrayList<>();
    String commentSubject;
    View fragmentView;
    MainActivity activity;
    /**
     * The row index that onCheckboxClick uses to choose which status entry to change.
     */
    int listItemPosition = 0;
    /**
     * The click handler fills these, and CheckListUpdate takes them when it is made. "done" is
     * stored as "1" for ticked and "0" for unticked.
     */
    String listItemID = "0";
    String listItemCheckState = "0";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.feelcom_checklist_layout,container,false);
        activity = (MainActivity) getActivity();
        SimpleGlobals.currentMenu = "CHS Checklists";
        SimpleGlobals.currentType = "type";
        SimpleGlobals.currentFragmentClass = getClass().getCanonicalName();
        activity.toolbar.setTitle(SimpleGlobals.currentTitle);
        activity.parent.setParentFragmentClass();
        commentSubject = "Checklist : " + SimpleGlobals.currentTitle;
        shareThisTop = fragmentView.findViewById(R.id.share_this_top);
        shareThisTop.setOnClickListener(new ShareButtonClicker(activity));
        commentThisTop = fragmentView.findViewById(R.id.comment_this_top);
        commentThisTop.setOnClickListener(new CommentButtonClicker(activity,commentSubject));
        // Get the context of the activity
        context = activity.getBaseContext();
        // Get references to controls
        checklistView = fragmentView.findViewById(R.id.checklist_list_view);
        // Load the checklist entries in the background and fill the list
        new CheckListLoad().execute();
        return fragmentView;
    }

    // Method that handles checkbox click
    void onCheckboxClick(View v){
        if (((CheckBox) v).isChecked()) { // Checkbox is checked
            listItemCheckState = "1";
        } else { // Checkbox is unchecked
            listItemCheckState = "0";
        }
        // Get row data from clicked checkbox
        View vwParentRow = (View) v.getParent();
        TextView idTextView = vwParentRow.findViewById(R.id.checklist_id);
        listItemID = idTextView.getText().toString();
        // Set data in array list
        checkStatusArray.set(listItemPosition, listItemCheckState);
        Toast.makeText(activity, "position" + listItemPosition , Toast.LENGTH_SHORT).show();
        // Refresh the list
        mListAdapter.notifyDataSetChanged();

        // Update database table with changes
        new CheckListUpdate().execute();
    }

    /**
     * Runs the category query off the UI thread and hands the open Cursor to onPostExecute. The
     * lists are filled there, on the UI thread.
     */
    private class CheckListLoad extends AsyncTask<Void,Void,Cursor> {
        /**
         * This field hides the fragment's field of the same name, so closing it affects only this
         * load's connection.
         */
        private SQLiteDatabase database;

        @Override
        protected Cursor doInBackground(Void... params) {
            DatabaseHandler db = new DatabaseHandler(activity,DBNAME);
            try {
                database = db.openDataBase();
            } catch (SQLException sqle) {
                Log.e(getClass().toString(),"Error while connecting to database");
            }
            // Selects the rows whose category equals the current title, with no ordering given.
            // The column order here fixes the indexes 0 to 3 that onPostExecute reads.
            Cursor cursor = database.query(false, FeelComCheckList.TABLENAME, new String[] {"_id","serial","checklist_entry","done"}, "category=?", new String[] {SimpleGlobals.currentTitle},null, null, null, null, null);
            return cursor;
        }

        @Override
        protected void onPostExecute(Cursor cursor) {
            int rowcount = cursor.getCount();
            // With zero rows no adapter is set and the list stays empty, but the cursor and
            // database are still closed below.
            if(rowcount>0) {
                cursor.moveToFirst();
                for(int i=0;i<rowcount;i++) {
                    idArray.add(cursor.getString(0));
                    serialsArray.add(cursor.getString(1));
                    checkItemsArray.add(cursor.getString(2));
                    checkStatusArray.add(cursor.getString(3));
                    cursor.moveToNext();
                }
                // The adapter's count comes from idArray, so it shows one row for each loaded _id.
                mListAdapter = new CheckListAdapter(activity, idArray);
                checklistView.setAdapter(mListAdapter);
            }
            cursor.close();
            database.close();
        }
    }

    /**
     * Writes a single tick to the database. A new instance is made per click, because an AsyncTask
     * can only be executed once.
     */
    private class CheckListUpdate extends AsyncTask<Void,Void,Integer> {
        // Taken when the task is made, so a later tick does not change what this one writes.
        private String listItemID = FeelComCheckList.this.listItemID;
        private String listItemCheckState = FeelComCheckList.this.listItemCheckState;

        @Override
        protected Integer doInBackground(Void... voids) {
            DatabaseHandler db = new DatabaseHandler(activity,DBNAME);
            try {
                // This assigns the fragment's own database field, not a field of the task.
                database = db.openDataBase();
            } catch (SQLException sqle) {
                Log.e(getClass().toString(),"Error while connecting to database");
            }
            ContentValues cv = new ContentValues();
            // Saved as the text "1" or "0", the same form that getView compares with "1" when it
            // sets the checkbox.
            cv.put("done", listItemCheckState);
            // Only the row whose _id matches is changed. The returned count of changed rows goes
            // to onPostExecute, which does nothing with it.
            int ret = database.update(TABLENAME, cv, "_id=?", new String[] { listItemID });
            database.close();
            return ret;
        }

        @Override
        protected void onPostExecute(Integer integer) {
        }
    }

    /**
     * Backed by idArray for its size. Each row's texts are read from all four lists at the row's
     * position.
     */
    private class CheckListAdapter extends ArrayAdapter<String> {
        // Constructor
        CheckListAdapter(Context context, ArrayList<String> idList) {
            super(context, R.layout.feelcom_checklist_row, idList);
        }

        @Override
        @NonNull
        public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
            final viewHolder holder;
            // Check if an existing view is being reused, otherwise inflate the view
            if (convertView == null) {
                holder = new viewHolder();
                // Inflate a new row view
                LayoutInflater inflater = activity.getLayoutInflater();
                convertView = inflater.inflate(R.layout.feelcom_checklist_row, null, true);
                holder.listItemPosition = position;
                holder.checkListRowView = convertView.findViewById(R.id.checkListRowView);
                holder.serialView = convertView.findViewById(R.id.checklist_serial_view);
                holder.idView = convertView.findViewById(R.id.checklist_id);
                holder.checkItemView = convertView.findViewById(R.id.checklist_entry_view);
                holder.checkStatusView = convertView.findViewById(R.id.checklist_checkbox_view);
                convertView.setTag(holder);
            } else {
                // View is being recycled, retrieve the viewHolder object from tag
                holder = (viewHolder) convertView.getTag();
            }
            // Set on every bind, because a recycled view may last have shown a different position.
            // The click handler reads this value back through the tag.
            holder.listItemPosition = position;
            // Each bind replaces the checkbox's listener, so only one handler is ever attached to
            // a row.
            holder.checkStatusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // By the time onClick runs the CheckBox has already toggled, so isChecked()
                    // gives the new state.
                    if (((CheckBox) v).isChecked()) { // Checkbox is checked
                        listItemCheckState = "1";
                    } else { // Checkbox is unchecked
                        listItemCheckState = "0";
                    }
                    // Get row data from clicked checkbox
                    View vwParentRow = (View) v.getParent();
                    viewHolder currentHolder = (viewHolder) vwParentRow.getTag();
                    int arrayPosition = currentHolder.listItemPosition;
                    TextView idTextView = vwParentRow.findViewById(R.id.checklist_id);
                    listItemID = idTextView.getText().toString();
                    // The list must be updated before the refresh. Otherwise the rebind would call
                    // setChecked from the old value and undo the tick on screen.
                    checkStatusArray.set(arrayPosition, listItemCheckState);
                    mListAdapter.notifyDataSetChanged();

                    // Update database table with changes
                    new CheckListUpdate().execute();
                }
            });
            // Fill the row from the current item's data
            holder.serialView.setText(serialsArray.get(position));
            holder.idView.setText(idArray.get(position));
            holder.checkItemView.setText(checkItemsArray.get(position));
            // Any stored value other than "1" shows as unticked.
            holder.checkStatusView.setChecked(checkStatusArray.get(position).equals("1"));
            // Rows alternate in colour: even positions such as 0 and 2 get grey "#eeeeee", and odd
            // ones get white.
            if(position%2==0) {
                holder.checkListRowView.setBackgroundColor(Color.parseColor("#eeeeee"));
            } else {
                holder.checkListRowView.setBackgroundColor(Color.parseColor("#ffffff"));
            }
            return convertView;
        }

        /**
         * Caches a row's child views and the position it last showed, so a recycled row needs no
         * further findViewById calls.
         */
        private class viewHolder {
            private TextView serialView;
            private TextView idView;
            private TextView checkItemView;
            private CheckBox checkStatusView;
            private RelativeLayout checkListRowView;
            private int listItemPosition;
        }
    }
}
