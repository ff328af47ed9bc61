package in.co.obtato.feelcom.buttonclickers;

import android.view.View;

import in.co.obtato.application.MainActivity;

/**
 * Click listener built with the hosting activity, like the others here.
 */
public class ShareScreenShotButtonClicker implements View.OnClickListener{

    private MainActivity activity;

    public ShareScreenShotButtonClicker(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
