/*
 * Click listener built with the hosting activity. Each click calls
 * feelcomFunctions.visitGPlusAccount, and the clicked view is ignored.
 */
package in.co.obtato.feelcom.buttonclickers;

import android.view.View;

import in.co.obtato.application.MainActivity;

public class GPlusButtonClicker implements View.OnClickListener{

    private MainActivity activity;

    public GPlusButtonClicker(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.feelcomFunctions.visitGPlusAccount();
    }
}
