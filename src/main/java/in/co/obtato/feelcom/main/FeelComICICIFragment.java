/*
 * Builds the front screen: a profile image, four shortcut buttons, an optional update banner, and
 * a grid of menu items read from a SQLite menu database opened through DatabaseHandler.
 * onCreateView wires the views and global state, then starts FrontMenuLoad, which runs the query
 * on a background thread and, back on the main thread, copies each row into parallel lists that
 * share one index. AdapterFrontPageView draws grid cells from those lists. A click on a cell
 * stores the chosen row in SimpleGlobals, then either calls a fixed action on the activity or
 * loads a fragment by class name.
 */
package in.co.obtato.feelcom.main;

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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.squareup.picasso.Picasso;

import in.co.obtato.application.MainActivity;
import in.co.obtato.chsbyelaws.R;
import in.co.obtato.feelcom.FreePaid;
import in.co.obtato.feelcom.buttonclickers.CalculatorButtonClicker;
import in.co.obtato.feelcom.buttonclickers.ChatButtonClicker;
import in.co.obtato.feelcom.buttonclickers.FacebookButtonClicker;
import in.co.obtato.feelcom.buttonclickers.LoginButtonClicker;
import in.co.obtato.feelcom.buttonclickers.ShareAppButtonClicker;
import in.co.obtato.feelcom.buttonclickers.UpdateAppButtonClicker;
import in.co.obtato.feelcom.database.DatabaseHandler;
import in.co.obtato.feelcom.statics.FeelComUtility;
import in.co.obtato.feelcom.statics.SimpleGlobals;

import java.util.ArrayList;

public class FeelComICICIFragment extends Fragment {


    /**
     * Database file name passed to DatabaseHandler when the menu loads.
     */
    private static final String DBNAME = "feelcom_main_menu.sqlite";
    private static final String TABLENAME = "chsapp_main_menu";
    MainActivity activity;
    View fragmentView;
    ImageView frontProfileImageView;
    TextView updateView;
    GridView frontPageView;
    AdapterFrontPageView frontPageAdapter;
    ImageView showCalculatorButton;
    ImageView showChatButton;
    ImageView showFacebookButton;
    ImageView shareThisAppButton;
    /**
     * Parallel lists, one entry per menu row, all filled together in onPostExecute, so a grid
     * position indexes each of them.
     */
    private ArrayList<String> frontPageItemTitles = new ArrayList<String>();
    private ArrayList<String> frontPageItemIcons = new ArrayList<String>();
    private ArrayList<String> frontPageItemTypes = new ArrayList<String>();
    private ArrayList<String> frontPageItemClasses = new ArrayList<String>();

    /**
     * Deep link of each menu row, at the same index as the title lists above.
     */
    private ArrayList<String> deepLinks = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        fragmentView = inflater.inflate(R.layout.feelcom_main_icici_fragment, container, false);

        // The host must be a MainActivity, because toolbar and feelcomFunctions come from it; any
        // other host throws ClassCastException here.
        activity = (MainActivity) getActivity();

        // The back-press counter starts again from zero every time the front screen is created.
        SimpleGlobals.backpressCount = 0;

        // Records the full class name of the screen now shown.
        SimpleGlobals.currentFragmentClass = this.getClass().getCanonicalName();

        activity.toolbar.setTitle("CHS Reference");

        frontProfileImageView = fragmentView.findViewById(R.id.front_profile_image);

        // Must run after frontProfileImageView is looked up, since updateFrontUI writes into it.
        updateFrontUI();

        frontProfileImageView.setOnClickListener(new LoginButtonClicker(activity));

        showCalculatorButton = fragmentView.findViewById(R.id.showCalculatorButton);
        showCalculatorButton.setOnClickListener(new CalculatorButtonClicker(activity));

        showChatButton = fragmentView.findViewById(R.id.showChatButton);
        showChatButton.setOnClickListener(new ChatButtonClicker(activity));

        showFacebookButton = fragmentView.findViewById(R.id.showFacebookButton);
        showFacebookButton.setOnClickListener(new FacebookButtonClicker(activity));

        shareThisAppButton = fragmentView.findViewById(R.id.shareThisAppButton);
        shareThisAppButton.setOnClickListener(new ShareAppButtonClicker(activity));

        updateView = fragmentView.findViewById(R.id.updateView);

        SimpleGlobals.resetListIndex();

        // The banner and its click listener are set up only when the flag is set; otherwise the
        // view keeps its layout visibility.
        if (SimpleGlobals.updateAvailable) {
            updateView.setVisibility(View.VISIBLE);
            updateView.setOnClickListener(new UpdateAppButtonClicker(activity));
        }

        // for grid items of front page
        new FrontMenuLoad().execute();

        return fragmentView;
    }

    /**
     * Signed out, the profile image is reset to default_profile. Signed in with a photo URL,
     * Picasso loads the photo and shows default_profile if loading fails. Signed in without a
     * photo URL, the image is left as it is.
     */
    public void updateFrontUI() {

        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
        if (currentUser != null) {
            if (currentUser.getPhotoUrl() != null) {
                Picasso.with(activity).load(currentUser.getPhotoUrl()).error(R.drawable.default_profile)
                        .into(frontProfileImageView);
            }
        } else {
            frontProfileImageView.setImageResource(R.drawable.default_profile);
        }
    }

    /**
     * Runs the menu query off the main thread and builds the grid from the result on the main
     * thread.
     */
    private class FrontMenuLoad extends AsyncTask<Void, Void, Cursor> {
        /**
         * Kept as a field so onPostExecute can close the database after reading the cursor that
         * depends on it.
         */
        private SQLiteDatabase database;

        @Override
        protected Cursor doInBackground(Void... param) {
            DatabaseHandler handler = new DatabaseHandler(activity, DBNAME);
            try {
                database = handler.openDataBase();
            } catch (SQLException ignored) {
                Log.e(getClass().toString(), "Error while connecting to database");
                return null;
            }
            String query;
            // The location column decides which rows each build shows. For example, a row marked
            // 'paid' appears only in the pro build, and one marked 'free' only in the free build,
            // while 'all' and 'front' rows appear in both.
            if (FreePaid.proVersion) {
                query = "SELECT title,front_icon,type,javaclass,deep_link " +
                        "FROM chsapp_main_menu " +
                        "WHERE location IN ('all','front','paid','paidfront')";
            } else {
                query = "SELECT title,front_icon,type,javaclass,deep_link " +
                        "FROM chsapp_main_menu " +
                        "WHERE location IN ('all','front','free','freefront')";
            }
            // The cursor is returned unread. onPostExecute reads it and then closes both the
            // cursor and the database.
            return database.rawQuery(query, null);
        }

        @Override
        protected void onPostExecute(Cursor result) {

            // Without the database, or with no rows, the grid gets no adapter and no click
            // listener.
            if (result == null) {
                return;
            }
            int counter = result.getCount();

            // A zero count skips the grid setup but still reaches the close calls below.
            if (counter > 0) {

                // The cursor starts before the first row, so it must be moved there before
                // getString.
                result.moveToFirst();

                for (int i = 0; i < counter; i++) {

                    // The title is stored as it is, with its escaped newlines. The switch key below
                    // is the title after removeNewLine, so case labels must match that form.
                    frontPageItemTitles.add(result.getString(0));
                    frontPageItemIcons.add(result.getString(1));
                    frontPageItemTypes.add(result.getString(2));
                    frontPageItemClasses.add(result.getString(3));
                    deepLinks.add(result.getString(4));

                    result.moveToNext();
                }

                frontPageView = fragmentView.findViewById(R.id.mainGridView);
                frontPageAdapter = new AdapterFrontPageView(activity, frontPageItemTitles);
                frontPageView.setAdapter(frontPageAdapter);

                frontPageView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // These globals are set before the switch so the next screen can read
                        // them. FeelComTitlesFragment, for example, uses currentType and
                        // currentMenu to pick its query.
                        SimpleGlobals.currentType = frontPageItemTypes.get(position);

                        SimpleGlobals.currentMenu = FeelComUtility.removeNewLine(frontPageItemTitles.get(position));

                        SimpleGlobals.currentSubject = FeelComUtility.removeNewLine(frontPageItemTitles.get(position));

                        SimpleGlobals.currentDeepLink = deepLinks.get(position);

                        // Matches on the title with its newlines removed. Any title with no case
                        // label falls through to the default and loads the row's javaclass.
                        switch (SimpleGlobals.currentMenu) {

                            case "Simple Calculator":
                                activity.feelcomFunctions.showSimpleCalculator();
                                break;

                            case "Facebook Page":
                                activity.feelcomFunctions.visitFacebookPage();
                                break;

                            case "Facebook Group":
                                activity.feelcomFunctions.visitFacebookGroup();
                                break;

                            case "CHS Blog":
                                activity.feelcomFunctions.showBlogInApp();
                                break;

                            case "You Are a Professional":
                                activity.feelcomFunctions.showThanks();
                                break;

                            // This menu entry has no action.
                            case "Few More Things":
                                break;

                            case "CHS Chat":
                                activity.feelcomFunctions.showQuickChat();
                                break;

                            case "Share This App":
                                activity.feelcomFunctions.shareThisApp();
                                break;

                            case "Rate This App":
                                activity.feelcomFunctions.rateThisApp();
                                break;

                            case "Buy Pro Version":
                                activity.feelcomFunctions.buyPro();
                                break;

                            // Leads to the same purchase flow as "Buy Pro Version".
                            case "Support Developer":
                                activity.feelcomFunctions.buyPro();
                                break;

                            default:
                                // Marks the front page as the parent of the fragment about to be
                                // loaded.
                                SimpleGlobals.parentFragmentClass = "in.co.obtato.feelcom.main.FeelComICICIFragment";
                                // javaclass is relative to in.co.obtato. For example,
                                // "feelcom.mainlists.FeelComTitlesFragment" becomes
                                // "in.co.obtato.feelcom.mainlists.FeelComTitlesFragment".
                                activity.feelcomFunctions.loadFragmentByName("in.co.obtato." + frontPageItemClasses.get(position));
                        }
                    }
                });
            }
            // The cursor is closed before the database it reads from. This runs for zero rows too,
            // but not when the database failed to open.
            result.close();
            database.close();
        }
    }

    /**
     * Grid adapter over the titles. Icons and titles are looked up by position in the fragment's
     * parallel lists.
     */
    private final class AdapterFrontPageView extends ArrayAdapter<String> {

        private final Activity activity;

        AdapterFrontPageView(Activity context, ArrayList<String> items) {
            super(context, R.layout.feelcom_front_grid_box_item, items);
            this.activity = context;
        }

        @NonNull
        @Override
        public View getView(int position, View view, @NonNull ViewGroup parent) {

            View rowView;
            viewHolder holder;

            // A new cell is inflated only when there is no recycled view. A recycled view reuses
            // the holder stored in its tag.
            if (view == null) {

                holder = new viewHolder();

                rowView = activity.getLayoutInflater().inflate(R.layout.feelcom_front_grid_box_item, null, true);

                holder.titleView = rowView.findViewById(R.id.titleView);
                holder.thumbView = rowView.findViewById(R.id.front_grid_item_icon);

                rowView.setTag(holder);

            } else {
                rowView = view;
                holder = (viewHolder) rowView.getTag();
            }

            // The icon column holds a drawable resource name, which is resolved at runtime.
            // getIdentifier returns 0 when no drawable has that name.
            int iconId = activity.getResources().getIdentifier(frontPageItemIcons.get(position), "drawable", activity.getPackageName());

            holder.thumbView.setImageResource(iconId);

            // Escaped newlines become line breaks only for display. Matching uses the title after
            // removeNewLine.
            holder.titleView.setText(FeelComUtility.unEscapeNewLine(frontPageItemTitles.get(position)));

            return rowView;
        }
    }

    /**
     * Caches a cell's views so recycled cells skip findViewById.
     */
    private static class viewHolder {
        private ImageView thumbView;
        private TextView titleView;
    }
}
