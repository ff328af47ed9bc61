/*
 * Click listener built with the hosting activity. Each click calls
 * feelcomFunctions.shareCurrentDeepLink, and the clicked view is ignored.
 */
package in.co.obtato.feelcom.buttonclickers;

import android.view.View;

import in.co.obtato.application.MainActivity;

public class ShareButtonClicker implements View.OnClickListener{

    private MainActivity activity;

    public ShareButtonClicker(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.feelcomFunctions.shareCurrentDeepLink();
    }
}
