/*
 * Click listener that adds a separator line and a store link built from FreePaid.packageName to
 * SimpleGlobals.textToShare. It then passes the combined text to shareSimpleText.
 */
package in.co.obtato.feelcom.buttonclickers;

import android.view.View;

import in.co.obtato.application.MainActivity;
import in.co.obtato.chsbyelaws.R;
import in.co.obtato.feelcom.FreePaid;
import in.co.obtato.feelcom.statics.SimpleGlobals;

public class ShareTextButtonClicker implements View.OnClickListener{

    private MainActivity activity;

    public ShareTextButtonClicker(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // With the default packageName, the link ends in id=in.co.obtato.chsbyelaws. A null
        // textToShare becomes the text null.
        String footer = "\n" + "--------------------------" + "\nGet More in " + activity.getString(R.string.app_name) + " App "
                + "https://play.google.com/store/apps/details?id=" + FreePaid.packageName;
        // The link uses FreePaid.packageName, not the SimpleGlobals.currentPackageName that
        // MainActivity sets for each build, so it follows whatever FreePaid holds.
        activity.feelcomFunctions.shareSimpleText  (SimpleGlobals.textToShare +footer);

    }
}
