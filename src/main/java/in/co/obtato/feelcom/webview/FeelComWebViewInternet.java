/*
 * Loads the page address in SimpleGlobals.internetWebPage, shows its load progress in a bar and
 * offers a share button. On creation it updates the shared navigation statics: it stores the
 * previous screen as the parent unless it is being recreated over itself, then marks itself
 * current and stores the page as the link to share before the button can be pressed.
 * ProgressChromeClient passes the web view's progress into the bar.
 */
package in.co.obtato.feelcom.webview;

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
import in.co.obtato.feelcom.statics.SimpleGlobals;

/**
 * Shows the web page SimpleGlobals.internetWebPage, with a progress bar that follows the page load.
 */
public class FeelComWebViewInternet extends Fragment {

    WebView webview;
    View fragmentView;
    ProgressBar progress;
    ImageButton shareButton;
    public MainActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        fragmentView = inflater.inflate(R.layout.webview_internet_layout, container, false);
        activity = (MainActivity) getActivity();
        // Back returns to the screen this page was opened from.
        if (!SimpleGlobals.currentFragmentClass.equals(getClass().getCanonicalName()))
            SimpleGlobals.parentFragmentClass = SimpleGlobals.currentFragmentClass;
        // This must come after the parent check above, which compares against the old current
        // value.
        SimpleGlobals.currentFragmentClass = getClass().getCanonicalName();
        activity.toolbar.setTitle(SimpleGlobals.currentTitle);
        // The shared link is the page shown here.
        SimpleGlobals.fullDeepLink = SimpleGlobals.internetWebPage;

        progress = fragmentView.findViewById(R.id.progressBar);
        // WebChromeClient reports progress from 0 to 100, so a max of 100 lets each value go
        // straight into the bar.
        progress.setMax(100);
        webview = fragmentView.findViewById(R.id.webview);
        activity.webview = webview;
        webview.setWebChromeClient(new ProgressChromeClient());
        webview.setWebViewClient(new WebViewClient());
        webview.loadUrl(SimpleGlobals.internetWebPage);
        // Starts the bar at zero for this load; the chrome client raises it as the page arrives.
        progress.setProgress(0);

        shareButton = fragmentView.findViewById(R.id.shareButton);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.feelcomFunctions.shareWebViewLink();
            }
        });

        return fragmentView;
    }

    private class ProgressChromeClient extends WebChromeClient {
        // Forwards page load progress to the progress bar
        public void onProgressChanged(WebView view, int newProgress) {
            progress.setProgress(newProgress);
            super.onProgressChanged(view, newProgress);
        }
    }
}
