/*
 * Loads the page address held in SimpleGlobals.internetWebPage into a web view, with a buy button
 * handled by BuyProButtonClicker. On creation it records itself as the current screen and shows
 * the title taken from SimpleGlobals.currentTitle, and it hands its web view to the activity.
 */
package in.co.obtato.feelcom.webview;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import in.co.obtato.application.MainActivity;
import in.co.obtato.chsbyelaws.R;
import in.co.obtato.feelcom.buttonclickers.BuyProButtonClicker;
import in.co.obtato.feelcom.statics.SimpleGlobals;

/**
 * Describes a pro feature from its web page SimpleGlobals.internetWebPage, with a button to buy the
 * pro version. Its callers set the screen that Back returns to.
 */
public class FeelComProFeatureWebview extends Fragment {

    WebView webview;
    View fragmentView;
    Button buyProButton;
    public MainActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        fragmentView = inflater.inflate(R.layout.webview_pro_feature_layout, container, false);
        activity = (MainActivity) getActivity();
        SimpleGlobals.currentFragmentClass = getClass().getCanonicalName();
        // The title is built from the one the opening screen stored, so Statutory Audit becomes
        // Statutory Audit (Pro).
        activity.toolbar.setTitle(SimpleGlobals.currentTitle + " (Pro)");

        webview = fragmentView.findViewById(R.id.webview);
        activity.webview = webview;
        // With a plain WebViewClient set, links the page follows load inside this web view rather
        // than in another app.
        webview.setWebViewClient(new WebViewClient());
        webview.loadUrl(SimpleGlobals.internetWebPage);

        buyProButton = fragmentView.findViewById(R.id.buy_pro_button);
        buyProButton.setOnClickListener(new BuyProButtonClicker(activity));

        return fragmentView;
    }
}
