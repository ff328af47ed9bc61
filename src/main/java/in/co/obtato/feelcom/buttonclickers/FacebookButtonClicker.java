/*
 * Click listener built with the hosting activity. Each click calls
 * feelcomFunctions.visitFacebookPage, whichever view was clicked.
 */
package in.co.obtato.feelcom.buttonclickers;

import android.view.View;

import in.co.obtato.application.MainActivity;

public class FacebookButtonClicker implements View.OnClickListener{

    private MainActivity activity;

    public FacebookButtonClicker(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.feelcomFunctions.visitFacebookPage();
    }
}
