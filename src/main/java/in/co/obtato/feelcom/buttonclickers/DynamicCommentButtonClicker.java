/*
 * Loads the feedback fragment like a comment button but only sets subjectSet.
 * SimpleGlobals.commentSubject is left as it is, so whatever subject was stored last is kept.
 */
package in.co.obtato.feelcom.buttonclickers;

import android.view.View;

import in.co.obtato.application.MainActivity;
import in.co.obtato.feelcom.statics.SimpleGlobals;

public class DynamicCommentButtonClicker implements View.OnClickListener{

    private MainActivity activity;

    public DynamicCommentButtonClicker(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SimpleGlobals.subjectSet = true;
        activity.feelcomFunctions.loadFragmentByName("in.co.obtato.feelcom.feedback.FeelComFeedBack");
    }
}
