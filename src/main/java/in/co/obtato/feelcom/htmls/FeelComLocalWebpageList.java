/*
 * Lists the local HTML pages for the category held in SimpleGlobals.currentMenu, and opens the
 * local web view fragment for the tapped page. onCreateView records navigation state and starts
 * HtmlListLoad. HtmlListLoad filters the table by that category off the UI thread, then fills
 * three parallel arrays, attaches ListAdapter and restores the saved scroll position. A tap stores
 * the chosen page, title, deeplink, row index and scroll offset in SimpleGlobals. When the list is
 * built again, that state brings back the scroll position and highlights the same row.
 */
package in.co.obtato.feelcom.htmls;

import android.app.Activity;
import android.app.Fragment;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import in.co.obtato.application.MainActivity;
import in.co.obtato.chsbyelaws.R;
import in.co.obtato.feelcom.database.DatabaseHandler;
import in.co.obtato.feelcom.statics.SimpleGlobals;

public class FeelComLocalWebpageList extends Fragment{
    public MainActivity activity;
    ListView listView;
    private  static final String DBNAME = "feelcom_htmls.sqlite";
    private  static final String TABLENAME = "chsapp_htmls";
    String [] numbersList;
    String [] deeplinksList;
    String [] titlesList;
    View fragmentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceFragment) {

        fragmentView = inflater.inflate(R.layout.byelaws_sections_list_layout, container, false);
        activity = (MainActivity) getActivity();
        // Let's set some variables for back-pressed
        SimpleGlobals.currentFragmentClass = this.getClass().getCanonicalName();
        // The toolbar title, currentTitle and the query filter all come from
        // SimpleGlobals.currentMenu, so it must hold the category before this fragment is created.
        activity.toolbar.setTitle(SimpleGlobals.currentMenu);
        SimpleGlobals.parentFragmentClass = "in.co.obtato.feelcom.main.FeelComICICIFragment";
        SimpleGlobals.currentTitle = SimpleGlobals.currentMenu;

        // The view is returned at once, and the list fills only when onPostExecute runs.
        new HtmlListLoad().execute();
        return fragmentView;

    }
    /********************************************
     Class for the Asynchronously loading the html list from sqlite
     ********************************************/
    private class HtmlListLoad extends AsyncTask<Void, Void, Cursor> {
        /**
         * Kept as a field so onPostExecute can close the database after reading the cursor.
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

            // The category is bound through "category=?" rather than joined into the SQL text.
            // Distinct compares whole rows, and _id is among the columns, so it only drops rows
            // that are identical in every selected column. Columns 1 to 3 are number, title and
            // deeplink.
            return database.query(
                    true, /*Boolean : distinct*/
                    TABLENAME,
                    new String[]{"_id", "number", "title", "deeplink"},
                    "category=?", /*String: selections*/
                    new String[]{SimpleGlobals.currentMenu}, /*String[] : selectionArgs*/
                    null, /*String : groupBy*/
                    null, /*String : having*/
                    null, /*String : orderBy*/
                    null, /*String : limit*/
                    null/*CancellationSignal : cancellationSignal*/);
        }
        @Override
        protected void onPostExecute(Cursor cursor) {

            // The arrays are sized by row count and filled in cursor order, so array index equals
            // list position.
            numbersList = new String[cursor.getCount()];
            titlesList = new String[cursor.getCount()];
            deeplinksList = new String[cursor.getCount()];
            int key = 0;
            while (cursor.moveToNext()) {
                numbersList[key] = cursor.getString(1);
                titlesList[key] = cursor.getString(2);
                deeplinksList[key] = cursor.getString(3);
                key++;
            }

            // Now lets attach a adapter
            listView = fragmentView.findViewById(R.id.listview);
            ListAdapter adapter = new ListAdapter(activity, numbersList, titlesList);
            listView.setAdapter(adapter);
            // Scrolls back to the first visible row saved by the click handler, so returning from
            // a page shows the list where it was left.
            listView.setSelection(SimpleGlobals.htmlListFirstVisibleIndex);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The local page name is the deeplink plus ".html", so deeplink "s12" becomes
                    // "s12.html".
                    SimpleGlobals.localWebPage = deeplinksList[position] + ".html";
                    SimpleGlobals.webviewTitle = titlesList[position];
                    SimpleGlobals.currentDeepLink = deeplinksList[position];
                    SimpleGlobals.commentSubject = titlesList[position];
                    // getView compares each position with htmlListIndex to highlight the last
                    // opened row.
                    SimpleGlobals.htmlListIndex = position;
                    // Saved before the fragment is swapped, so the later setSelection can restore
                    // this offset.
                    SimpleGlobals.htmlListFirstVisibleIndex = listView.getFirstVisiblePosition();
                    // The web view fragment reads its page, title and deeplink from the
                    // SimpleGlobals values set above.
                    activity.feelcomFunctions.loadFragmentByName("in.co.obtato.feelcom.webview.FeelComWebViewLocal");

                }
            });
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
         * The adapter keeps its own references to the arrays passed in, and these fields hide the
         * fragment's fields of the same names.
         */
        private final String[] numbersList;
        private final String[] titlesList;
        private int[] left_bar_colors = new int[]{
                0xFFFFDC89,
                0xFFFF89B5,
                0xFF668DE5,
                0xFF5AD0E5,
                0xFFCFF381
        };

        private ListAdapter(Activity context, String[] numberlist, String[] titlelist) {
            // numberlist sets the item count, so titlelist must be at least as long for getView's
            // titlesList[position].
            super(context, R.layout.feelcom_html_list_row, numberlist);
            this.context = context;
            this.numbersList = numberlist;
            this.titlesList = titlelist;
        }

        private class viewHolder {
            private TextView numberView;
            private TextView titleView;
            private ImageView leftBar;
            private LinearLayout listRowParentView;

        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            viewHolder holder;
            View rowView = convertView;

            if (rowView == null) {

                holder = new viewHolder();
                // Get the Layout Inflater Service, inflate the view into the row
                LayoutInflater inflater = context.getLayoutInflater();
                rowView = inflater.inflate(R.layout.feelcom_html_list_row, null, true);

                // Now with rowView for this row, fill in the viewHolder's individual views and patterns
                holder.listRowParentView = rowView.findViewById(R.id.listRowParentView);
                holder.numberView = rowView.findViewById(R.id.numberView);
                holder.titleView = rowView.findViewById(R.id.titleView);
                holder.leftBar = rowView.findViewById(R.id.left_bar);

                rowView.setTag(holder);
            } else {
                holder = (viewHolder) convertView.getTag();
            }

            // Both branches set a colour because rows are recycled. Without the else, a reused row
            // could keep the highlight from another position.
            if(position == SimpleGlobals.htmlListIndex )
            {
                holder.listRowParentView.setBackgroundColor(getResources().getColor(R.color.selectedRowHighlightColor));
            }
            else
            {
                holder.listRowParentView.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            }


            // Then again, fill in the data, for this row
            holder.numberView.setText(numbersList[position]);
            holder.titleView.setText(titlesList[position]);

            // The colour is position modulo 5, so positions 0 and 5 share the first colour.
            int colorIndex = position % left_bar_colors.length;
            holder.leftBar.setBackgroundColor(left_bar_colors[colorIndex]);

            return rowView;
        }
    }
}
