/*
 * Deletes the app's database files named in the databaseFiles string array on a background thread,
 * then records the current version through saveCurrentVersion on the UI thread, so the reset runs
 * once per version upgrade.
 */
package in.co.obtato.feelcom.utils;

import android.os.AsyncTask;

import in.co.obtato.application.MainActivity;
import in.co.obtato.chsbyelaws.R;

import java.io.File;

public class FirstTimeOnUpdate extends AsyncTask<Void, Void, Boolean> {

    MainActivity activity;

    public FirstTimeOnUpdate(MainActivity myActivity) {
        activity = myActivity;
    }

    @Override
    protected Boolean doInBackground(Void... params) {

        String[] fileNames = activity.getResources().getStringArray(R.array.databaseFiles);
        String dbName;
        for (String s : fileNames) {
            dbName = activity.getDatabasePath(s).getPath();
            File f = new File(dbName);
            // Names with no file on disk are skipped.
            if (f.exists()) {
                f.delete();
            }
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        activity.feelcomFunctions.saveCurrentVersion();
    }


}
