/*
 * Builds the navigation drawer from menu rows in a local SQLite database and routes taps on its
 * entries. setupDrawer binds the header views and starts MenuLoad, which queries the menu table on
 * a background thread. On the UI thread, MenuLoad then fills five parallel lists indexed by row
 * position and attaches the adapter, click listener and drawer toggle. A tap records the row's
 * type, title and deep link in SimpleGlobals, then either runs a fixed action matched by title or
 * loads the fragment class named in the row. updateDrawerUI shows the signed-in Firebase user's
 * name and photo in the header, or a default image when no one is signed in.
 */
package in.co.obtato.feelcom.drawer;

import android.app.Activity;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import in.co.obtato.application.MainActivity;
import in.co.obtato.chsbyelaws.R;
import in.co.obtato.feelcom.FreePaid;
import in.co.obtato.feelcom.database.DatabaseHandler;
import in.co.obtato.feelcom.statics.FeelComUtility;
import in.co.obtato.feelcom.statics.SimpleGlobals;

import java.util.ArrayList;

public class FeelComDrawer {

    // Menu table
    private static final String TABLENAME = "chsapp_main_menu";
    /**
     * Row view types for the adapter. A row titled "Few More Things" uses the separator layout,
     * and tapping it does nothing.
     */
    private static final int TYPE_MENU = 0;
    private static final int TYPE_SEPARATOR = 1;

    /**
     * Parallel lists filled from the same cursor rows, so index i in each list describes drawer
     * row i, and both the adapter and the click handler rely on that alignment.
     */
    private ArrayList<String> drawerItemTitles = new ArrayList<>();
    private ArrayList<String> drawerItemIcons = new ArrayList<>();
    private ArrayList<String> drawerItemTypes = new ArrayList<>();
    private ArrayList<String> drawerItemClasses = new ArrayList<>();
    private ArrayList<String> deepLinks = new ArrayList<>();

    private MainActivity activity;
    private DrawerLayout drawerLayout;

    private ListViewAdapter drawerListAdapter;
    private ActionBarDrawerToggle drawerToggle;

    // User Profile View
    private CircleImageView drawerUserPhoto;
    private TextView drawerUserNameView;

    public FeelComDrawer(MainActivity actv) {
        this.activity = actv;
    }

    /**
     * The menu loads in the background. The adapter and the toggle are assigned only later, in
     * MenuLoad.onPostExecute.
     */
    public void setupDrawer() {
        // These lookups need the activity's content view to be set already, because the click
        // listener is attached straight to the photo view.
        drawerLayout = activity.findViewById(R.id.drawer_layout);
        drawerUserPhoto = activity.findViewById(R.id.drawer_profile_image);
        drawerUserPhoto.setOnClickListener(new DrawerLoginButtonClicker(activity));
        drawerUserNameView = activity.findViewById(R.id.drawer_username_view);
        new MenuLoad().execute();
    }

    /**
     * position indexes the parallel lists directly, which matches the adapter built over
     * drawerItemTitles in the same order.
     */
    private void onDrawerItemClicked(int position) {

        drawerLayout.closeDrawers();
        SimpleGlobals.currentType = drawerItemTypes.get(position);
        // The switch matches on the title after FeelComUtility.removeNewLine, the same value
        // stored as the current menu and subject.
        SimpleGlobals.currentMenu = FeelComUtility.removeNewLine(drawerItemTitles.get(position));
        SimpleGlobals.currentSubject = FeelComUtility.removeNewLine(drawerItemTitles.get(position));
        SimpleGlobals.currentDeepLink = deepLinks.get(position);
        switch (SimpleGlobals.currentMenu) {
            // A title matching a case runs a built-in action instead of loading a fragment. Both
            // "Buy Pro Version" and "Support Developer" call buyPro.
            case "Share This App":
                activity.feelcomFunctions.shareThisApp();
                break;
            case "Rate This App":
                activity.feelcomFunctions.rateThisApp();
                break;
            case "Buy Pro Version":
                activity.feelcomFunctions.buyPro();
                break;
            case "Support Developer":
                activity.feelcomFunctions.buyPro();
                break;
            case "Simple Calculator":
                activity.feelcomFunctions.showSimpleCalculator();
                break;
            case "Facebook Page":
                activity.feelcomFunctions.visitFacebookPage();
                break;
            case "Facebook Group":
                activity.feelcomFunctions.visitFacebookGroup();
                break;
            case "CHS Chat":
                activity.feelcomFunctions.showQuickChat();
                break;
            case "Few More Things":
                break;
            case "CHS Blog":
                activity.feelcomFunctions.showBlogInApp();
                break;
            case "You Are a Professional":
                activity.feelcomFunctions.showThanks();
                break;
            default:
                // For any other title, FeelComICICIFragment is recorded as the parent, then the
                // row's class loads; e.g. a stored "feelcom.main.X" becomes
                // "in.co.obtato.feelcom.main.X".
                SimpleGlobals.parentFragmentClass = "in.co.obtato.feelcom.main.FeelComICICIFragment";
                // The class name stored in the table is relative to "in.co.obtato.".
                activity.feelcomFunctions.loadFragmentByName("in.co.obtato." + drawerItemClasses.get(position));
                break;
        }
    }

    /**
     * Drawer's login button clicker
     */
    private class DrawerLoginButtonClicker implements View.OnClickListener {
        private MainActivity activity;

        public DrawerLoginButtonClicker(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            drawerLayout.closeDrawers();
            activity.fcAuthFunc.login();
        }

    }

    /**
     * List view adapter
     */
    private static class viewHolder {
        /**
         * Cached child views of one inflated row, stored as the row's tag so that a recycled row
         * needs no findViewById calls.
         */
        private TextView titleView;
        private ImageView thumbView;
    }

    /**
     * Adapter over drawerItemTitles. The icon list is read at the same position, and the title
     * decides the row layout.
     */
    private class ListViewAdapter extends ArrayAdapter<String> {

        ListViewAdapter(Activity context, ArrayList<String> itemNames) {
            super(context, R.layout.feelcom_row_drawer_item, itemNames);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            viewHolder holder;
            View rowView = convertView;
            // A recycled convertView matches this position's view type, because getViewTypeCount
            // and getItemViewType let ListView keep a separate recycle pool per type.
            if (convertView == null) {
                holder = new viewHolder();
                LayoutInflater inflater = activity.getLayoutInflater();
                // Both layouts are read through the same ids, so one holder type serves separator
                // and menu rows.
                if (getItemViewType(position) == TYPE_SEPARATOR) {
                    rowView = inflater.inflate(R.layout.feelcom_row_drawer_separator, parent, false);
                    holder.titleView = rowView.findViewById(R.id.drawer_item_title);
                    holder.thumbView = rowView.findViewById(R.id.drawer_item_icon);
                    rowView.setTag(holder);
                } else {
                    rowView = inflater.inflate(R.layout.feelcom_row_drawer_item, parent, false);
                    holder.titleView = rowView.findViewById(R.id.drawer_item_title);
                    holder.thumbView = rowView.findViewById(R.id.drawer_item_icon);
                }
                rowView.setTag(holder);
            } else {
                holder = (viewHolder) convertView.getTag();
            }
            // The icon column holds a drawable resource name, looked up at runtime; getIdentifier
            // returns 0 when no drawable has that name.
            holder.thumbView.setImageResource(activity.getResources().getIdentifier(drawerItemIcons.get(position), "drawable", activity.getPackageName()));
            // The title is shown through unEscapeNewLine, while the click handler uses
            // removeNewLine on the same stored text.
            holder.titleView.setText(FeelComUtility.unEscapeNewLine(drawerItemTitles.get(position)));
            return rowView;

        }

        @Override
        public int getItemViewType(int position) {
            // The view type is chosen by title text, so a renamed separator row in the table would
            // render as an ordinary item.
            return drawerItemTitles.get(position).equals("Few More Things")
                    ? TYPE_SEPARATOR : TYPE_MENU;
        }

        @Override
        public int getViewTypeCount() {
            // Must equal the number of distinct values getItemViewType returns, here TYPE_MENU and
            // TYPE_SEPARATOR.
            return 2;
        }
    }

    private class MenuLoad extends AsyncTask<Void, Void, Cursor> {
        /**
         * Kept open from doInBackground until onPostExecute has read the cursor, because the
         * cursor reads from this open database.
         */
        private SQLiteDatabase database;

        @Override
        protected Cursor doInBackground(Void... arg0) {
            DatabaseHandler db = new DatabaseHandler(activity, "feelcom_main_menu.sqlite");

            try {
                database = db.openDataBase();
            } catch (SQLException sqle) {
                Log.e(this.getClass().toString(), "Error while connecting to database");
                return null;
            }
            // Selects rows placed everywhere or in the drawer, plus either paid-only or free-only
            // rows; with FreePaid.proVersion true the clause ends "IN ('all','drawer','paid')".
            String query = "SELECT title,drawer_icon,type,javaclass,deep_link FROM " + TABLENAME + " WHERE location IN ('all','drawer',";
            query = FreePaid.proVersion ? query + "'paid')" : query + "'free')";
            // The cursor is returned unread, and its rows are consumed on the UI thread in
            // onPostExecute.
            return database.rawQuery(query, null);
        }

        protected void onPostExecute(Cursor cursor) {
            // Without the database, or with no rows, nothing is wired up: no adapter, no click
            // listener and no toggle.
            if (cursor == null) {
                return;
            }
            int rowCount = cursor.getCount();
            if (rowCount > 0) {
                cursor.moveToFirst();
                // Walks exactly getCount rows from the first, reading each column by its index in
                // the SELECT: 0 title, 1 icon, 2 type, 3 class, 4 deep link.
                for (int i = 0; i < rowCount; i++) {
                    drawerItemTitles.add(cursor.getString(0));
                    drawerItemIcons.add(cursor.getString(1));
                    drawerItemTypes.add(cursor.getString(2));
                    drawerItemClasses.add(cursor.getString(3));
                    deepLinks.add(cursor.getString(4));
                    cursor.moveToNext();
                }

                ListView drawerListView = activity.findViewById(R.id.drawerlistView);

                // The adapter wraps drawerItemTitles itself, so it is created only after every
                // list has been filled.
                drawerListAdapter = new ListViewAdapter(activity, drawerItemTitles);
                drawerListView.setAdapter(drawerListAdapter);

                drawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        FeelComDrawer.this.onDrawerItemClicked(position);
                    }
                });

                // The toggle ties the toolbar's navigation button to the drawerLayout that
                // setupDrawer assigned before the task started, and syncState matches its icon to
                // the drawer's current state.
                drawerToggle = new ActionBarDrawerToggle(activity, drawerLayout, activity.toolbar, R.string.app_name, R.string.app_name);
                drawerLayout.addDrawerListener(drawerToggle);
                drawerToggle.syncState();
            }
            // The cursor and the database are closed after reading, including when the query
            // returned no rows.
            cursor.close();
            database.close();
        }

    }

    /**
     * Refreshes the options menu and the header to match the current Firebase sign-in. It writes
     * to the header views, so setupDrawer must have run first.
     */
    public void updateDrawerUI() {
        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
        activity.invalidateOptionsMenu();
        if (currentUser != null) {
            // A signed-in user with no display name or no photo URL keeps whatever that part of
            // the header showed before.
            if (currentUser.getDisplayName() != null) {
                drawerUserNameView.setVisibility(View.VISIBLE);
                drawerUserNameView.setText(currentUser.getDisplayName());
            }
            if (currentUser.getPhotoUrl() != null) {
                // Picasso loads the photo asynchronously and shows default_profile if loading
                // fails.
                Picasso.with(activity).load(currentUser.getPhotoUrl()).error(R.drawable.default_profile).into(drawerUserPhoto);
            }
        } else {
            drawerUserPhoto.setImageResource(R.drawable.default_profile);
            drawerUserNameView.setVisibility(View.GONE);
        }
    }
}
