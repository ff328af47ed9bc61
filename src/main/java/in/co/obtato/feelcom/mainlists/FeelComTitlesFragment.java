/*
 * Shows the list of titles under the menu item chosen on the front screen. onCreateView records
 * navigation state and starts TitlesLoad, which queries chsapp_contents and matches either the
 * type or the subject column against SimpleGlobals.currentMenu. The rows are copied into parallel
 * lists indexed by list position, and ListAdapter draws them, highlighting the last chosen row and
 * marking pro rows. A click saves the selection and the scroll position to SimpleGlobals. It then
 * loads either the pro-feature web view or the row's own fragment.
 */
package in.co.obtato.feelcom.mainlists;

import android.app.Fragment;
import android.content.Context;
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import in.co.obtato.application.MainActivity;
import in.co.obtato.chsbyelaws.R;
import in.co.obtato.feelcom.FreePaid;
import in.co.obtato.feelcom.database.DatabaseHandler;
import in.co.obtato.feelcom.statics.SimpleGlobals;

import java.util.ArrayList;

public class FeelComTitlesFragment extends Fragment {

    MainActivity activity;

    ListView listView;

    android.widget.ListAdapter listAdapter;

    View fragmentView;

    /**
     * Parallel per-row lists filled together in onPostExecute. A list position indexes all of
     * them.
     */
    ArrayList<String> classesList = new ArrayList<>();

    ArrayList<String> titlesList = new ArrayList<>();

    ArrayList<String> detailsList = new ArrayList<>();

    ArrayList<String> filtersList = new ArrayList<>();

    ArrayList<String> deepLinksList = new ArrayList<>();

    ArrayList<String> iconFolders = new ArrayList<>();

    ArrayList<String> proStatusList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        fragmentView = inflater.inflate(R.layout.feelcom_titles_layout, container, false);

        activity = (MainActivity) getActivity();

        SimpleGlobals.currentFragmentClass = this.getClass().getCanonicalName();
        // The parent is fixed to the front page, whichever way this list was reached.
        SimpleGlobals.parentFragmentClass = "in.co.obtato.feelcom.main.FeelComICICIFragment";
        // Uses the title chosen on the front page, with its newlines removed.
        activity.toolbar.setTitle(SimpleGlobals.currentMenu);

        new TitlesLoad().execute();
        return fragmentView;
    }

    private class TitlesLoad extends AsyncTask<Void, Void, Cursor> {
        private SQLiteDatabase database;

        @Override
        protected Cursor doInBackground(Void... param) {
            // Contents come from a different database file than the front menu.
            DatabaseHandler handler = new DatabaseHandler(activity, "feelcom_contents.sqlite");
            try {
                database = handler.openDataBase();
            } catch (SQLException ignored) {
                Log.e(getClass().toString(), "Error while connecting to database");
            }

            // currentType comes from the front-page row's type column. If it is "type", a front
            // item titled "X" lists rows whose type is "X". Any other value lists rows whose
            // subject is "X".
            if (SimpleGlobals.currentType.equals("type")) {
                return database.query(false, "chsapp_contents",
                        new String[]{"_id", "title", "icon_folder", "javaclass", "filter", "detail", "deep_link", "pro"},
                        "type=?", new String[]{SimpleGlobals.currentMenu},
                        null, null, null, null, null);
            } else {
                return database.query(false, "chsapp_contents",
                        new String[]{"_id", "title", "icon_folder", "javaclass", "filter", "detail", "deep_link", "pro"},
                        "subject=?", new String[]{SimpleGlobals.currentMenu},
                        null, null, null, null, null);
            }
        }

        @Override
        protected void onPostExecute(Cursor result) {

            int counter = result.getCount();

            if (counter > 0) {

                result.moveToFirst();

                for (int i = 0; i < counter; i++) {

                    // Column 0 is _id, which is not kept, so the lists read columns 1 to 7.
                    titlesList.add(result.getString(1));
                    iconFolders.add(result.getString(2));
                    classesList.add(result.getString(3));
                    filtersList.add(result.getString(4));
                    detailsList.add(result.getString(5));
                    deepLinksList.add(result.getString(6));
                    proStatusList.add(result.getString(7));

                    result.moveToNext();

                }

                listAdapter = new ListAdapter(activity, titlesList);
                listView = fragmentView.findViewById(R.id.title_list_view);
                listView.setAdapter(listAdapter);
                // Scrolls back to the first visible row saved on the last click, so returning to a
                // list keeps its place.
                listView.setSelection(SimpleGlobals.mainTitlesFirstVisibleIndex);

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int mainTitlesIndex, long id) {
                        SimpleGlobals.currentTitle = titlesList.get(mainTitlesIndex);
                        SimpleGlobals.currentFilter = filtersList.get(mainTitlesIndex);
                        SimpleGlobals.currentDeepLink = deepLinksList.get(mainTitlesIndex);
                        String className = classesList.get(mainTitlesIndex);
                        // Saves the clicked index for the row highlight and the scroll position
                        // for setSelection.
                        SimpleGlobals.mainTitlesIndex = mainTitlesIndex;
                        SimpleGlobals.mainTitlesFirstVisibleIndex = listView.getFirstVisiblePosition();
                        SimpleGlobals.entryPoint = "titleslist";

                        // Only a free build opening a row whose pro column is exactly "yes" is
                        // sent to the pro-feature web view, at a page built from the row's deep
                        // link. Every other click loads the row's own class.
                        if (!FreePaid.proVersion && proStatusList.get(mainTitlesIndex).equals("yes")) {
                            SimpleGlobals.internetWebPage = "https://www.chsreference.example/" +
                                    SimpleGlobals.currentDeepLink + "/";
                            // Records this list as the parent of the web view.
                            SimpleGlobals.parentFragmentClass = SimpleGlobals.currentFragmentClass;
                            activity.feelcomFunctions.loadFragmentByName("in.co.obtato.feelcom.webview.FeelComProFeatureWebview");
                        } else {
                            // As on the front page, the class name is taken as relative to
                            // in.co.obtato.
                            activity.feelcomFunctions.loadFragmentByName("in.co.obtato." + className);
                        }
                    }
                });

            }
            result.close();
            database.close();
        }

        final class ListAdapter extends ArrayAdapter<String> {

            ListAdapter(Context context, ArrayList<String> items) {
                super(context, R.layout.feelcom_title_list_row, items);
            }

            @Override
            @NonNull
            public View getView(int position, View view, @NonNull ViewGroup parent) {

                View rowView;
                viewHolder holder;

                if (view == null) {

                    holder = new viewHolder();

                    rowView = activity.getLayoutInflater().inflate(R.layout.feelcom_title_list_row, null, true);

                    holder.listRowParentView = rowView.findViewById(R.id.listRowParentView);
                    holder.titleView = rowView.findViewById(R.id.titleView);
                    holder.detailView = rowView.findViewById(R.id.detailView);
                    holder.iconView = rowView.findViewById(R.id.iconView);

                    rowView.setTag(holder);

                } else {
                    rowView = view;
                    holder = (viewHolder) rowView.getTag();
                }

                // Both branches set the background, because a recycled row would otherwise keep
                // the highlight of the row it last showed.
                if (position == SimpleGlobals.mainTitlesIndex) {
                    holder.listRowParentView.setBackgroundColor(getResources().getColor(R.color.selectedRowHighlightColor));
                } else {
                    holder.listRowParentView.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                }

                // " (Pro)" is added in both free and pro builds, so the marker depends only on the
                // row's pro column.
                if (proStatusList.get(position).equals("yes")) {
                    holder.titleView.setText(titlesList.get(position) + " (Pro)");
                } else {
                    holder.titleView.setText(titlesList.get(position));
                }

                holder.detailView.setText(detailsList.get(position));

                // The thumbnail path is built from the folder and the deep link. For example,
                // folder "a" and link "b" give "images/a/b-thumb.jpg".
                activity.feelcomFunctions.loadAssetImage(holder.iconView, "images/" + iconFolders.get(position) + "/" + deepLinksList.get(position) + "-thumb.jpg");

                return rowView;
            }

            private class viewHolder {
                private RelativeLayout listRowParentView;
                private TextView titleView;
                private TextView detailView;
                private ImageView iconView;
            }
        }
    }
}
