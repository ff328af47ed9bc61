package in.co.obtato.feelcom.utils;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import in.co.obtato.application.MainActivity;
import in.co.obtato.chsbyelaws.R;
import in.co.obtato.feelcom.statics.SimpleGlobals;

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
            if (f.exists()) {
                f.delete();
            }
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        SharedPreferences.Editor shaPreEdit = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        shaPreEdit.putInt("currentversion", SimpleGlobals.currentVersion);
        shaPreEdit.apply();
    }


}
