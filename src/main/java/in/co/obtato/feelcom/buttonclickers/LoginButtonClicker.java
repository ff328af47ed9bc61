/*
 * Click listener that starts sign-in through the activity's fcAuthFunc.login rather than through
 * feelcomFunctions.
 */
package in.co.obtato.feelcom.buttonclickers;

import android.view.View;

import in.co.obtato.application.MainActivity;

public class LoginButtonClicker implements View.OnClickListener{

    private MainActivity activity;

    public LoginButtonClicker(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.fcAuthFunc.login();
    }
}
