/*
 * Shows a remote tip page in a WebView, with a progress bar that follows the page load.
 * onCreateView sets the shared globals and toolbar title, hands the WebView to the activity and
 * starts the load. ProgressChromeClient then reports progress through setValue, and the share
 * button delegates to ShareButtonClicker with the activity.
 */
package in.co.obtato.feelcom.tip;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import in.co.obtato.application.MainActivity;
import in.co.obtato.chsbyelaws.R;
import in.co.obtato.feelcom.buttonclickers.ShareButtonClicker;
import in.co.obtato.feelcom.statics.FeelComUtility;
import in.co.obtato.feelcom.statics.SimpleGlobals;

public class FeelComTipOfTheDay extends Fragment{

    WebView webview;
    View fragmentView;
    ProgressBar progress;
    ImageButton shareButton;
    public MainActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        fragmentView = inflater.inflate(R.layout.webview_internet_layout, container, false);
        activity = (MainActivity)getActivity();
        SimpleGlobals.currentFragmentClass = this.getClass().getCanonicalName();
        activity.toolbar.setTitle(FeelComUtility.removeNewLine(SimpleGlobals.currentMenu));
        SimpleGlobals.currentDeepLink = "tip-of-the-day";

        progress = fragmentView.findViewById(R.id.progressBar);
        // WebChromeClient reports progress from 0 to 100, so a maximum of 100 shows the value
        // directly.
        progress.setMax(100);
        webview = fragmentView.findViewById(R.id.webview);
        // The activity keeps a reference to this WebView.
        activity.webview = webview;
        webview.setWebChromeClient(new ProgressChromeClient());
        // With a WebViewClient set, links followed inside the page load in this WebView instead of
        // being handed to another app.
        webview.setWebViewClient(new WebViewClient());
        webview.loadUrl("https://www.app-tips.example/api/tips/chs_tip_of_the_day.php");
        // loadUrl returns before loading finishes, so the bar is reset to 0 ahead of the first
        // progress callback.
        progress.setProgress(0);

        shareButton=fragmentView.findViewById(R.id.shareButton);
        shareButton.setOnClickListener(new ShareButtonClicker(activity));

        return fragmentView;
    }

    public void setValue(int progresses) {
        progress.setProgress(progresses);
    }

    private class ProgressChromeClient extends WebChromeClient {
        // Forwards page load progress to the progress bar
        public void onProgressChanged(WebView view, int progress){
            FeelComTipOfTheDay.this.setValue(progress);
            super.onProgressChanged(view, progress);
        }
    }
}
