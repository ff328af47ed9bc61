/*
 * Resolves a stored deep-link path to a screen. doInBackground opens the bundled contents database
 * and queries the contents table for rows whose deep_link equals SimpleGlobals.currentDeepLink.
 * onPostExecute then runs on the UI thread and copies the first row into SimpleGlobals. It loads
 * the named fragment, or a pro-feature web page when the row is marked pro and the app is not the
 * pro version. With no matching row it shows the website page for the path in an internet web
 * view.
 */
package in.co.obtato.feelcom.dynamiclinks;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import in.co.obtato.application.MainActivity;
import in.co.obtato.feelcom.FreePaid;
import in.co.obtato.feelcom.database.DatabaseHandler;
import in.co.obtato.feelcom.statics.SimpleGlobals;

public class LoadFragmentFromDeepLink extends AsyncTask<MainActivity, Void, Cursor> {

    private static final String TABLENAME = "chsapp_contents";
    private MainActivity activity;
    /**
     * Opened in doInBackground and closed in onPostExecute on both branches, together with the
     * cursor.
     */
    private SQLiteDatabase database;

    @Override
    protected Cursor doInBackground(MainActivity... activitys) {
        // Kept so that onPostExecute, which receives only the cursor, can navigate.
        this.activity = activitys[0];
        DatabaseHandler databaseHandler = new DatabaseHandler(activitys[0].getApplicationContext(),
                "feelcom_contents.sqlite");
        try {
            database = databaseHandler.openDataBase();
        } catch (SQLException e) {
            Log.e(getClass().toString(), "Error while connecting to database");
        }

        // Columns are read by position in onPostExecute, so the order of this array fixes indexes
        // 0 to 7; reordering it changes which global receives which value.
        Cursor cursor = database.query(false, TABLENAME,
                new String[]{"_id", "type", "subject", "javaclass", "title", "filter", "deep_link",
                        "pro"}, "deep_link=?"
                , new String[]{SimpleGlobals.currentDeepLink}
                , null, null, null, null, null);

        return cursor;
    }

    @Override
    protected void onPostExecute(Cursor cursor) {
        // Only the first matching row is used.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            SimpleGlobals.currentType = cursor.getString(1);
            // The type column fills both currentType and currentMenu.
            SimpleGlobals.currentMenu = cursor.getString(1);
            SimpleGlobals.currentSubject = cursor.getString(2);
            SimpleGlobals.targetClass = cursor.getString(3);
            SimpleGlobals.currentTitle = cursor.getString(4);
            SimpleGlobals.currentFilter = cursor.getString(5);
            SimpleGlobals.currentDeepLink = cursor.getString(6);
            SimpleGlobals.currentProStatus = cursor.getString(7);

            SimpleGlobals.entryPoint = "deeplink";
            cursor.close();
            database.close();

            // Content opens directly in the pro version, or when its pro column is anything but
            // "yes"; e.g. "no" opens it, while "yes" in the free version shows the pro-feature
            // page instead.
            if (FreePaid.proVersion
                    || !SimpleGlobals.currentProStatus.equals("yes")) {

                // targetClass is a class name relative to the in.co.obtato package, e.g. "x.Y"
                // loads "in.co.obtato.x.Y".
                activity.feelcomFunctions.loadFragmentByName(
                        "in.co.obtato." + SimpleGlobals.targetClass);

            } else {
                SimpleGlobals.internetWebPage =
                        "https://www.app-site.example/" + SimpleGlobals.currentDeepLink + "/";
                // The screen shown before the pro-feature page becomes its parent.
                SimpleGlobals.parentFragmentClass = SimpleGlobals.currentFragmentClass;
                activity.feelcomFunctions.loadFragmentByName(
                        "in.co.obtato.feelcom.webview.FeelComProFeatureWebview");

            }
        } else {
            cursor.close();
            database.close();
            // An unknown path is shown from the website by putting back the prefix that
            // FeelComDynamicLinks stripped.
            SimpleGlobals.fullDeepLink = "https://www.app-site.example/" +
                    SimpleGlobals.currentDeepLink;

            SimpleGlobals.internetWebPage = SimpleGlobals.fullDeepLink;

            activity.feelcomFunctions.loadFragmentByName(
                    "in.co.obtato.feelcom.webview.FeelComWebViewInternet");

        }

    }

}
