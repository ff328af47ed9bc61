/*
 * Click listener built with the hosting activity. Each click calls
 * feelcomFunctions.visitTwitterAccount, whichever view was clicked.
 */
package in.co.obtato.feelcom.buttonclickers;

import android.view.View;

import in.co.obtato.application.MainActivity;

public class TwitterButtonClicker implements View.OnClickListener {

    private MainActivity activity;

    public TwitterButtonClicker(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.feelcomFunctions.visitTwitterAccount();
    }

}
