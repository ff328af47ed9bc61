/*
 * Click listener that stores a fixed comment subject. On click it publishes the subject through
 * SimpleGlobals, then has the activity load the feedback fragment by its class name.
 */
package in.co.obtato.feelcom.buttonclickers;

import android.view.View;

import in.co.obtato.application.MainActivity;
import in.co.obtato.feelcom.statics.SimpleGlobals;

public class CommentButtonClicker implements View.OnClickListener{

    private MainActivity activity;
    private String       commentSubject;

    public CommentButtonClicker(MainActivity activity, String commentSubject){
        this.commentSubject = commentSubject;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Both globals are set first, so they are already in place before loadFragmentByName runs.
        SimpleGlobals.subjectSet = true;
        SimpleGlobals.commentSubject = commentSubject;
        activity.feelcomFunctions.loadFragmentByName("in.co.obtato.feelcom.feedback.FeelComFeedBack");
    }
}
