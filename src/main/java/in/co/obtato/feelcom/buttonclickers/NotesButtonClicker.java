/*
 * Click listener that holds a page title and a local page name. On click it stores both in
 * SimpleGlobals and loads the local webview fragment by its class name.
 */
package in.co.obtato.feelcom.buttonclickers;

import android.view.View;

import in.co.obtato.application.MainActivity;
import in.co.obtato.feelcom.statics.SimpleGlobals;

public class NotesButtonClicker implements View.OnClickListener{

    private MainActivity activity;
    private String       pageTitle;
    private String       localPage;

    public NotesButtonClicker(MainActivity activity, String pageTitle, String localPage){
        this.activity = activity;
        this.pageTitle = pageTitle;
        this.localPage = localPage;
    }

    @Override
    public void onClick(View v) {
        SimpleGlobals.webviewTitle = pageTitle;
        SimpleGlobals.localWebPage = localPage;
        // The current fragment class is copied as the parent before the new fragment is loaded, so
        // it records the screen being left.
        SimpleGlobals.parentFragmentClass = SimpleGlobals.currentFragmentClass;
        activity.feelcomFunctions.loadFragmentByName("in.co.obtato.feelcom.webview.FeelComWebViewLocal");
    }
}
