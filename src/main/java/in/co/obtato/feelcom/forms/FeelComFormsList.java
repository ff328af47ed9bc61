/*
 * Shows a list of downloadable forms read from a local SQLite table, and opens a form's PDF
 * address when a row is tapped. onCreateView records navigation and comment state in
 * SimpleGlobals, wires the top share and comment buttons, then starts FormsListLoad. FormsListLoad
 * queries the table off the UI thread, then on the UI thread copies each row into three parallel
 * arrays held by the fragment. ListAdapter and the click listener both index those arrays by list
 * position, so they must be filled before the adapter is built.
 */
package in.co.obtato.feelcom.forms;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import in.co.obtato.application.MainActivity;
import in.co.obtato.chsbyelaws.R;
import in.co.obtato.feelcom.buttonclickers.CommentButtonClicker;
import in.co.obtato.feelcom.buttonclickers.ShareButtonClicker;
import in.co.obtato.feelcom.database.DatabaseHandler;
import in.co.obtato.feelcom.statics.SimpleGlobals;

public class FeelComFormsList extends Fragment{
    public MainActivity activity;
    ListView listView;
    private  static final String DBNAME = "feelcom_forms.sqlite";
    private  static final String TABLENAME = "chsapp_forms";
    /**
     * titleList, descriptionList and deeplinks are parallel: index i in each holds the same
     * database row, which is also list position i.
     */
    String[] titleList;
    String[] descriptionList;
    String[] deeplinks;
    View fragmentView;
    Button shareThisTop;
    Button commentThisTop;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceFragment) {

        fragmentView = inflater.inflate(R.layout.feelcom_forms_list_layout, container, false);
        // The cast needs the host to be MainActivity, because its toolbar field is used just
        // below.
        activity = (MainActivity) getActivity();
        // Let's set some variables for back-pressed
        SimpleGlobals.currentMenu = "CHS Forms";
        SimpleGlobals.currentFragmentClass = this.getClass().getCanonicalName();
        SimpleGlobals.parentFragmentClass = "in.co.obtato.feelcom.main.FeelComICICIFragment";
        SimpleGlobals.currentTitle = "CHS Forms";
        activity.toolbar.setTitle(SimpleGlobals.currentTitle);

        // Set the comment subject
        SimpleGlobals.commentSubject = "CHS Forms";

        // Set the share and comment button
        shareThisTop = fragmentView.findViewById(R.id.share_this_top);
        shareThisTop.setOnClickListener(new ShareButtonClicker(activity));
        commentThisTop = fragmentView.findViewById(R.id.comment_this_top);
        // The subject string is passed in when the clicker is built, so it has to be set before
        // this line for the button to carry it.
        commentThisTop.setOnClickListener(new CommentButtonClicker(activity, SimpleGlobals.commentSubject));

        // The view is returned before the query finishes, so the list stays empty until
        // onPostExecute attaches the adapter.
        new FormsListLoad().execute();
        return fragmentView;

    }
    /********************************************
     Class for the Asynchronously loading the forms list from sqlite
     ********************************************/
    private class FormsListLoad extends AsyncTask<Void, Void, Cursor> {
        /**
         * The handle is kept as a field so onPostExecute can close it once it has finished reading
         * the cursor.
         */
        private SQLiteDatabase database;
        @Override
        protected Cursor doInBackground(Void... params) {

            DatabaseHandler dbconnection = new DatabaseHandler(activity, DBNAME);
            try {
                database = dbconnection.openDataBase();
            } catch (SQLException exception) {
                Log.e(getClass().toString(), "Error while connecting to database");
            }

            // Reads every row with columns in the order _id, title, description, deeplink, so
            // indexes 1 to 3 below pick title, description and deeplink. No order is given, so
            // rows come in whatever order SQLite returns. The cursor is handed to onPostExecute
            // still open.
            return database.query(
                    false, /*Boolean : distinct*/
                    TABLENAME,
                    new String[]{"_id", "title", "description", "deeplink"},
                    null, /*String: selection*/
                    null, /*String[] : selectionArgs*/
                    null, /*String : groupBy*/
                    null, /*String : having*/
                    null, /*String : orderBy*/
                    null, /*String : limit*/
                    null/*CancellationSignal : cancellationSignal*/);
        }
        @Override
        protected void onPostExecute(Cursor cursor) {

            // The arrays are sized from the row count and key steps once per row, so with 3 rows
            // the values land at 0, 1 and 2, matching list positions.
            titleList = new String[cursor.getCount()];
            descriptionList = new String[cursor.getCount()];
            deeplinks = new String[cursor.getCount()];
            int key = 0;
            while (cursor.moveToNext()) {
                titleList[key] = cursor.getString(1);
                descriptionList[key] = cursor.getString(2);
                deeplinks[key] = cursor.getString(3);
                key++;
            }

            // Now lets attach a adapter
            listView = fragmentView.findViewById(R.id.listview);
            // Built only after the arrays are filled, because the constructor hands titleList to
            // ArrayAdapter as its item list.
            ListAdapter adapter = new ListAdapter(activity);
            listView.setAdapter(adapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The address is a fixed prefix plus the row's deeplink plus ".pdf", so
                    // deeplink "abc" ends in "abc.pdf". It is also kept in SimpleGlobals.
                    SimpleGlobals.internetWebPage = "https://www.forms-publisher.example/downloads/forms/" + deeplinks[position] + ".pdf";
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(SimpleGlobals.internetWebPage));
                    // ACTION_VIEW leaves the choice of app that opens the address to the system.
                    startActivity(intent);
                }
            });
            // The data has already been copied into the arrays, so the cursor and database can be
            // closed here without emptying the list.
            cursor.close();
            database.close();
        }
    }
    /********************************************
     Class for the Menu List ListAdapter
     ********************************************/
    private class ListAdapter extends ArrayAdapter<String> {
        private final Activity context;
        /**
         * Colours for the strip at the left of each row, reused in turn down the list.
         */
        private int[] left_bar_colors = new int[]{
                0xFFFFDC89,
                0xFFFF89B5,
                0xFF668DE5,
                0xFF5AD0E5,
                0xFFCFF381
        };

        private ListAdapter(Activity context) {
            // titleList sets the item count, and getView reads descriptionList at the same
            // positions, so both arrays must have the same length.
            super(context, R.layout.feelcom_forms_list_row, titleList);
            this.context = context;
        }

        /**
         * Holds a row's child views so a recycled row skips the findViewById lookups.
         */
        private class viewHolder {
            private TextView titleView;
            private TextView descriptionView;
            private ImageView leftBar;

        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            viewHolder holder;
            View rowView = convertView;

            // A null convertView means no row is free to reuse, so one is inflated and its holder
            // is stored as the tag; otherwise the stored holder is reused.
            if (rowView == null) {

                holder = new viewHolder();
                // Get the Layout Inflater Service, inflate the view into the row
                LayoutInflater inflater = context.getLayoutInflater();
                rowView = inflater.inflate(R.layout.feelcom_forms_list_row, null, true);

                // Now with rowView for this row, fill in the viewHolder's individual views and patterns
                holder.titleView = rowView.findViewById(R.id.title_view);
                holder.descriptionView = rowView.findViewById(R.id.description_view);
                holder.leftBar = rowView.findViewById(R.id.left_bar);

                rowView.setTag(holder);
            } else {
                holder = (viewHolder) convertView.getTag();
            }

            // Then again, fill in the data, for this row
            holder.titleView.setText(titleList[position]);
            holder.descriptionView.setText(descriptionList[position]);
            // Position modulo 5 cycles the colours, for example position 7 gives index 2, the
            // third colour.
            int colorIndex = position % left_bar_colors.length;
            holder.leftBar.setBackgroundColor(left_bar_colors[colorIndex]);

            return rowView;
        }
    }
}
