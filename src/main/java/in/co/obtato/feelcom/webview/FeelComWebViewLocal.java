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
import in.co.obtato.feelcom.buttonclickers.DynamicCommentButtonClicker;
import in.co.obtato.feelcom.buttonclickers.ShareButtonClicker;
import in.co.obtato.feelcom.statics.SimpleGlobals;

/**
 * Shows the bundled HTML page SimpleGlobals.localWebPage under the title SimpleGlobals.webviewTitle.
 */
public class FeelComWebViewLocal extends Fragment {

    WebView webview;
    View fragmentView;
    Button shareThisTop, commentThisTop;
    public MainActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        fragmentView = inflater.inflate(R.layout.webview_local_layout, container, false);
        activity = (MainActivity) getActivity();
        // Back returns to the screen this page was opened from, such as the bye-law list.
        if (!SimpleGlobals.currentFragmentClass.equals(getClass().getCanonicalName()))
            SimpleGlobals.parentFragmentClass = SimpleGlobals.currentFragmentClass;
        SimpleGlobals.currentFragmentClass = getClass().getCanonicalName();
        activity.toolbar.setTitle(SimpleGlobals.webviewTitle);

        webview = fragmentView.findViewById(R.id.webview);
        // Exposes this WebView to the activity, so Back walks its history first.
        activity.webview = webview;
        webview.setWebViewClient(new WebViewClient());
        webview.loadUrl("file:///android_asset/" + SimpleGlobals.localWebPage);

        shareThisTop = fragmentView.findViewById(R.id.share_this_top);
        shareThisTop.setOnClickListener(new ShareButtonClicker(activity));
        // The comment keeps the subject that the opening screen stored in commentSubject.
        commentThisTop = fragmentView.findViewById(R.id.comment_this_top);
        commentThisTop.setOnClickListener(new DynamicCommentButtonClicker(activity));

        return fragmentView;
    }
}
