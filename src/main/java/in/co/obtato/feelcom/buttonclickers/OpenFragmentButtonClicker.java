/*
 * Click listener that loads whatever fragment class name it was built with. The name is a full
 * class name string in the same form the other listeners pass, such as
 * in.co.obtato.feelcom.feedback.FeelComFeedBack.
 */
package in.co.obtato.feelcom.buttonclickers;

import android.view.View;

import in.co.obtato.application.MainActivity;

public class OpenFragmentButtonClicker implements View.OnClickListener{

    private MainActivity activity;
    String fragmentName;

    public OpenFragmentButtonClicker(MainActivity activity, String fragmentName){
        this.activity = activity;
        this.fragmentName = fragmentName;
    }

    @Override
    public void onClick(View v) {
        activity.feelcomFunctions.loadFragmentByName(fragmentName);
    }
}
