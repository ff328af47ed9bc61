/*
 * Gathers the app's activity-level actions behind one object bound to a MainActivity: share, store
 * and social links through ACTION_SEND and ACTION_VIEW intents, fragment navigation by class name,
 * progress and alert dialogs, ads, back-button handling, notification deep links and version
 * tracking in the default shared preferences. Most navigation ends in loadFragmentByName, and
 * callers first set static SimpleGlobals fields such as titles and page addresses so they are in
 * place when the fragment is created. State is shared through those globals and through this
 * object's backPressLocked flag, progress dialog and interstitial ad. setupGoogleAd must run
 * before goFreeBack, because goFreeBack uses the interstitial it creates.
 */
package in.co.obtato.feelcom.utils;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import in.co.obtato.application.MainActivity;
import in.co.obtato.chsbyelaws.R;
import in.co.obtato.feelcom.FreePaid;
import in.co.obtato.feelcom.calculator.FeelComSimpleCalculator;
import in.co.obtato.feelcom.drawer.FeelComDrawer;
import in.co.obtato.feelcom.dynamiclinks.LoadFragmentFromDeepLink;
import in.co.obtato.feelcom.statics.SimpleGlobals;

import java.io.IOException;
import java.io.InputStream;

public class FeelComFunctions {

    public FeelComDrawer drawer;
    /**
     * Set by showProgressDialog and cleared by hideProgressDialog; goFreeBack ignores back presses
     * while it is true, but goProBack does not read it.
     */
    public boolean backPressLocked = false;
    /**
     * Created on the first showProgressDialog call and reused afterwards, with only the message
     * changed.
     */
    public ProgressDialog mProgressDialog;
    public FirebaseRemoteConfig mFirebaseRemoteConfig;
    private MainActivity activity;
    private InterstitialAd mInterstitialAd;
    /**
     * Rebuilt on each share call, so it holds only the link from the last share.
     */
    private String dynamicLinkString;
    private String shareMessage;

    public FeelComFunctions(MainActivity myActivity) {
        activity = myActivity;
    }

    /**
     * Returns true only when the connectivity service exists and there is an active network that
     * is connected and available; with no active network the result is false.
     */
    public static boolean isConnectionAvailable(Activity activity) {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected() && netInfo.isConnectedOrConnecting() && netInfo.isAvailable()) {
                return true;
            }
        }
        return false;
    }

    public void shareThisApp() {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        // The shared text is the app name plus the store page for FreePaid.packageName, so the
        // free and paid builds share their own listings.
        share.putExtra(Intent.EXTRA_TEXT, "Hey, Download This " + activity.getString(R.string.app_name) + " App https://play.google.com/store/apps/details?id=" + FreePaid.packageName);
        share.setType("text/plain");
        activity.startActivity(Intent.createChooser(share, "Share This App"));
    }

    public void buyPro() {

        // The market: scheme is tried first; if no app on the device handles it,
        // ActivityNotFoundException falls back to the web page of the same listing. The package id
        // here is fixed, unlike rateThisApp, which uses FreePaid.packageName.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=in.co.obtato.chsbyelawspaid"));
            activity.startActivity(intent);
        } catch (android.content.ActivityNotFoundException anfe) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=in.co.obtato.chsbyelawspaid"));
            activity.startActivity(intent);
        }
    }

    public void rateThisApp() {
        // Uses the same market-first, web-fallback order as buyPro, but for this build's package.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + FreePaid.packageName));
            activity.startActivity(intent);
        } catch (android.content.ActivityNotFoundException anfe) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + FreePaid.packageName));
            activity.startActivity(intent);
        }
    }

    public void visitFacebookPage() {

        // Tries the Facebook app's URI form first and falls back to the plain web address when no
        // app handles it.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("fb://facewebmodal/f?href=https://www.facebook.com/housing-page-example/"));
            activity.startActivity(intent);
        } catch (android.content.ActivityNotFoundException anfe) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://www.facebook.com/housing-page-example/"));
            activity.startActivity(intent);
        }
    }

    public void visitFacebookGroup() {

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("fb://facewebmodal/f?href=https://www.facebook.com/groups/000000000000000/"));
            activity.startActivity(intent);
        } catch (android.content.ActivityNotFoundException anfe) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://www.facebook.com/groups/000000000000000/"));
            activity.startActivity(intent);
        }
    }

    public void visitTwitterAccount() {
        Intent intent;
        try {
            // getPackageInfo throws when the Twitter app is not installed, which sends control to
            // the catch and picks the fallback intent.
            activity.getPackageManager().getPackageInfo("com.twitter.android", 0);
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?user_id=00"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } catch (Exception e) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("No twitter account"));
        }
        // A failed start is shown as a short toast instead of ending the activity with an
        // exception.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(activity, "No app can open this", Toast.LENGTH_SHORT).show();
        }
    }

    public void visitBlog() {
        Intent intent;
        try {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.housing-blog.example"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } catch (Exception e) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.housing-blog.example"));
        }
        activity.startActivity(intent);
    }

    /**
     * The title and page globals are set before the web view fragment is created, so they hold
     * this blog's values when it loads.
     */
    public void showBlogInApp() {
        SimpleGlobals.currentTitle = "CHS Blog";
        SimpleGlobals.internetWebPage = "https://www.housing-blog.example";
        activity.feelcomFunctions.loadFragmentByName("in.co.obtato.feelcom.webview.FeelComWebViewInternet");
    }

    /**
     * Any ActivityNotFoundException from the start is turned into a toast.
     */
    public void visitGPlusAccount() {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("00")));
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(activity, "No app can open this", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the named file from the app's assets, decodes it into a Drawable and sets it on the
     * view; an IOException, such as a missing asset, is only logged and the view keeps its old
     * image.
     */
    public void loadAssetImage(ImageView imgView, String imgName) {
        try {
            InputStream inputStream = activity.getAssets().open(imgName);
            Drawable d = Drawable.createFromStream(inputStream, null);
            imgView.setImageDrawable(d);
            inputStream.close();
        } catch (IOException ex) {
            Log.d("ASSET LOAD ERROR : ", ex.getMessage());
        }
    }

    /**
     * Creates the fragment by reflection, so the name must be a fully qualified
     * android.app.Fragment subclass with a public no-argument constructor. A bad name, a wrong
     * type or a failed construction is caught and logged, and the current screen stays.
     */
    public void loadFragmentByName(String fragmentName) {
        Fragment fragment = null;
        try {
            // The toolbar is made visible before the fragment is created, so this also happens
            // when loading fails.
            activity.toolbar.setVisibility(View.VISIBLE);
            fragment = (Fragment) Class.forName(fragmentName).newInstance();
            Bundle args = new Bundle();
            // Every fragment gets an empty Bundle; any input it needs comes from SimpleGlobals.
            fragment.setArguments(args);

            FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
            // The four animators are, in order, for entering, exiting, re-entering on back pop and
            // exiting on back pop.
            ft.setCustomAnimations(R.animator.fragment_slide_left_enter, R.animator.fragment_slide_left_exit, R.animator.fragment_slide_right_enter, R.animator.fragment_slide_right_exit);
            ft.replace(R.id.container, fragment, null);
            // Each load adds an unnamed back-stack entry, so the system back stack grows with
            // every navigation.
            ft.addToBackStack(null);
            ft.commit();
        } catch (Exception e) {
            Log.e("FRAGMENT LOAD ERROR : ", e.toString());
        }
    }

    /**
     * Locks back handling before showing, so a back press while the dialog is up is ignored by
     * goFreeBack.
     */
    public void showProgressDialog(String msg) {
        backPressLocked = true;
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(activity);
            mProgressDialog.setIndeterminate(true);
        }
        mProgressDialog.setMessage(msg);
        mProgressDialog.show();
    }

    /**
     * Unlocks back handling even when the dialog was never shown; hide keeps the instance so the
     * next showProgressDialog reuses it.
     */
    public void hideProgressDialog() {
        backPressLocked = false;
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.hide();
        }
    }

    /**
     * Logs the message and shows it with an "Error: " prefix, so "timeout" appears as "Error:
     * timeout".
     */
    public void showError(String msg) {
        Log.e("ERROR : ", msg);
        showAlert("Error: " + msg);
    }

    public void showAlert(String msg) {
        AlertDialog.Builder build = new AlertDialog.Builder(activity, R.style.MyAlertDialogTheme);
        build.setMessage(msg);
        // The OK listener does nothing; the AlertDialog closes itself when its button is pressed.
        build.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        build.create().show();
    }

    /**
     * Does nothing for the pro build. For the free build the banner is hidden when offline and
     * loaded otherwise, and an interstitial is created and requested, whose closing finishes the
     * activity so it works as the exit ad in goFreeBack.
     */
    public void setupGoogleAd() {

        if (!FreePaid.proVersion) {
            MobileAds.initialize(activity.getApplicationContext(), activity.getString(R.string.admob_app_id));

            AdView adView = activity.findViewById(R.id.adView);
            if (!isConnectionAvailable(activity)) {
                adView.setVisibility(View.GONE);
            } else {
                // Request ad immediately.
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }

            mInterstitialAd = new InterstitialAd(activity);
            mInterstitialAd.setAdUnitId(activity.getString(R.string.admob_interstitial_ad_id));
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    activity.finish();
                }
            });
            requestInterstitial();
        }

    }

    /**
     * Requests one interstitial; it is called only from setupGoogleAd, so after it is shown no new
     * one is loaded.
     */
    private void requestInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * On the home fragment, a press with the count at 0 shows the interstitial if loaded (closing
     * it finishes the activity) or else a "press again" toast, and the count becomes 1; the next
     * press finishes the activity. On any other fragment the parent class is loaded as a new
     * fragment rather than popping the back stack.
     */
    public void goFreeBack() {
        if (!activity.feelcomFunctions.backPressLocked) {
            if (SimpleGlobals.currentFragmentClass.equals("in.co.obtato.feelcom.main.FeelComICICIFragment")) {
                if (SimpleGlobals.backpressCount == 1) {
                    activity.finish();
                } else {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        Toast.makeText(activity, "Press Back again to quit.", Toast.LENGTH_SHORT).show();
                    }
                }
                // Incremented on both branches, including the one that finishes; nothing in this
                // method resets it.
                SimpleGlobals.backpressCount++;
            } else {
                activity.feelcomFunctions.loadFragmentByName(SimpleGlobals.parentFragmentClass);
            }
        }

    }

    /**
     * Same two-press exit as goFreeBack without the ad or the back-press lock; here the count is
     * increased only on the toast branch.
     */
    public void goProBack() {
        if (SimpleGlobals.currentFragmentClass.equals("in.co.obtato.feelcom.main.FeelComICICIFragment")) {
            if (SimpleGlobals.backpressCount == 1) {
                activity.finish();
            } else {
                Toast.makeText(activity, "Press Back again to quit.", Toast.LENGTH_SHORT).show();
                SimpleGlobals.backpressCount++;
            }
        } else {
            activity.feelcomFunctions.loadFragmentByName(SimpleGlobals.parentFragmentClass);
        }
    }

    /**
     * Stores SimpleGlobals.currentVersion under "currentversion", which registerAppVersion reads
     * on later launches as the previous version; apply writes in the background.
     */
    public void saveCurrentVersion() {
        SharedPreferences.Editor shaPrefEdit = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        shaPrefEdit.putInt("currentversion", SimpleGlobals.currentVersion);
        shaPrefEdit.apply();
    }

    public void showSimpleCalculator() {
        // A new calculator instance is created and shown on each call, tagged "Calculator".
        FeelComSimpleCalculator calculator = new FeelComSimpleCalculator();
        calculator.show(activity.getFragmentManager(), "Calculator");
    }

    public void showFeedBack() {
        activity.feelcomFunctions.loadFragmentByName("in.co.obtato.feelcom.feedback.FeelComFeedBack");
    }

    public void showSettings() {
        activity.feelcomFunctions.loadFragmentByName("in.co.obtato.feelcom.settings.FeelComSettings");
    }

    public void showTasks() {
        activity.feelcomFunctions.loadFragmentByName("in.co.obtato.feelcom.tasks.FeelComTasks");
    }

    /**
     * Sets the local page and title globals before loading the local web view fragment.
     */
    public void showThanks() {
        SimpleGlobals.webviewTitle = "You Are Pro";
        SimpleGlobals.localWebPage = "pro_thanks.html";
        activity.feelcomFunctions.loadFragmentByName("in.co.obtato.feelcom.webview.FeelComWebViewLocal");
    }

    /**
     * A signed-in Firebase user goes straight to chat; otherwise chat is stored as
     * afterLoginFragment and the sign-in fragment is loaded instead.
     */
    public void showQuickChat() {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        if (auth.getCurrentUser() != null) {
            activity.feelcomFunctions.loadFragmentByName("in.co.obtato.feelcom.chat.FeelComQuickChatFragment");
        } else {
            SimpleGlobals.afterLoginFragment = "in.co.obtato.feelcom.chat.FeelComQuickChatFragment";
            activity.feelcomFunctions.loadFragmentByName("in.co.obtato.feelcom.user.FeelComGoogleAuthenticationFragment");
        }
    }

    public void shareCurrentDeepLink() {
        // The deep link is the blog base address plus currentDeepLink, stored in fullDeepLink so
        // shareWebViewLink can reuse it.
        SimpleGlobals.fullDeepLink = "https://www.housing-blog.example/" + SimpleGlobals.currentDeepLink;
        // Wraps the deep link in a dynamic link with the link and apn query parameters; values are
        // appended as they stand.
        dynamicLinkString = "https://xxxxx.app.goo.gl/?link=" + SimpleGlobals.fullDeepLink + "&apn=" + SimpleGlobals.currentPackageName;
        // The message names the current menu and title, so both globals must be set by the current
        // screen beforehand.
        shareMessage = "Check this '" + SimpleGlobals.currentMenu + " : " + SimpleGlobals.currentTitle + "' in CHS Reference Android App: " + dynamicLinkString;
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, shareMessage);
        share.setType("text/plain");
        activity.startActivity(Intent.createChooser(share, "Share This Info/Tool"));
    }

    public void shareWebViewLink() {
        // Uses fullDeepLink exactly as last set elsewhere; it is not rebuilt here.
        dynamicLinkString = "https://xxxxx.app.goo.gl/?link=" + SimpleGlobals.fullDeepLink + "&apn=" + SimpleGlobals.currentPackageName;
        shareMessage = "Check this online Article in CHS Reference Android App: " + dynamicLinkString;
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, shareMessage);
        share.setType("text/plain");
        activity.startActivity(Intent.createChooser(share, "Share This Article"));
    }

    /**
     * The parameter hides the field of the same name, so this method leaves the stored
     * shareMessage unchanged.
     */
    public void shareSimpleText(String shareMessage) {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, shareMessage);
        share.setType("text/plain");
        activity.startActivity(Intent.createChooser(share, "Share This"));
    }

    public void openYoutubeVideo(String videoId) {
        // The web address is built first so the fallback branch can use it.
        String genericUrl = "http://www.youtube.com/watch?v=" + videoId;
        try {

            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Tries the YouTube app's scheme first and opens the web address when no app handles
            // it; both intents ask for full screen.
            intent.setData(Uri.parse("vnd.youtube:" + videoId));
            intent.putExtra("force_fullscreen", true);
            activity.startActivity(intent);

        } catch (android.content.ActivityNotFoundException anfe) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(genericUrl));
            intent.putExtra("force_fullscreen", true);
            activity.startActivity(intent);
        }
    }

    /**
     * Copies the operation, filter, title and details extras into globals; a present operation is
     * routed through openDeepLink, while no extras or no operation loads the home fragment.
     */
    public void processNotification(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            SimpleGlobals.todOperation = bundle.getString("operation");
            SimpleGlobals.todFilter = bundle.getString("filter");
            SimpleGlobals.todTitle = bundle.getString("title");
            SimpleGlobals.todDetails = bundle.getString("details");
            if (SimpleGlobals.todOperation != null) {
                openDeepLink();
            } else {
                loadFragmentByName("in.co.obtato.feelcom.main.FeelComICICIFragment");
            }
        } else {
            loadFragmentByName("in.co.obtato.feelcom.main.FeelComICICIFragment");
        }
    }

    public void openDeepLink() {
        if (SimpleGlobals.todOperation.equals("byelaw")) {
            // For this operation the filter is the name of a local page.
            SimpleGlobals.localWebPage = SimpleGlobals.todFilter;
            SimpleGlobals.webviewTitle = "Bye-law of the day";
            loadFragmentByName("in.co.obtato.feelcom.webview.FeelComWebViewLocal");
        }
        if (SimpleGlobals.todOperation.equals("tip")) {
            SimpleGlobals.internetWebPage = "https://www.housing-blog.example/api/tips/chs_tip_of_the_day.php";
            SimpleGlobals.currentTitle = "CHS tip of the day";
            loadFragmentByName("in.co.obtato.feelcom.webview.FeelComWebViewInternet");
        }
        if (SimpleGlobals.todOperation.equals("visit")) {
            // The parent is set to the home fragment so a back press from the page returns there;
            // the filter is the page address and the title comes from the notification.
            SimpleGlobals.parentFragmentClass = "in.co.obtato.feelcom.main.FeelComICICIFragment";
            SimpleGlobals.internetWebPage = SimpleGlobals.todFilter;
            SimpleGlobals.currentTitle = SimpleGlobals.todTitle;
            loadFragmentByName("in.co.obtato.feelcom.webview.FeelComWebViewInternet");
        }
        if (SimpleGlobals.todOperation.equals("update")) {
            // The filter must be a decimal integer, or parseInt throws. The stored value is
            // compared with the installed version by registerAppVersion on the next launch.
            SimpleGlobals.notifiedVersion = Integer.parseInt(SimpleGlobals.todFilter);
            SharedPreferences.Editor shaPrefEdit = PreferenceManager.getDefaultSharedPreferences(activity).edit();
            shaPrefEdit.putInt("notifiedversion", SimpleGlobals.notifiedVersion);
            shaPrefEdit.apply();
            loadFragmentByName("in.co.obtato.feelcom.main.FeelComICICIFragment");
            // The home fragment is loaded first, then the store page is opened over it.
            rateThisApp();
        }
        if (SimpleGlobals.todOperation.equals("tool")) {
            SimpleGlobals.currentDeepLink = SimpleGlobals.todFilter;
            // The filter becomes currentDeepLink, which the async task is given the activity to
            // resolve.
            new LoadFragmentFromDeepLink().execute(activity);
        }
    }

    /**
     * Sets the settings and the in-app defaults from the remoteconfig XML resource; no fetch is
     * started here.
     */
    public void setupFirebaseRemoteConfig() {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
            .setDeveloperModeEnabled(false)
            .build();
        mFirebaseRemoteConfig.setConfigSettings(configSettings);
        mFirebaseRemoteConfig.setDefaults(R.xml.remoteconfig);
    }

    public void registerAppVersion() {
        SharedPreferences shaPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // Both reads default to currentVersion, so on a first install neither the update flag nor
        // the database reset is triggered. With currentVersion 12 and a stored notifiedversion of
        // 13, updateAvailable becomes true; it is never set back to false here.
        SimpleGlobals.notifiedVersion = shaPrefs.getInt("notifiedversion", SimpleGlobals.currentVersion);
        if (SimpleGlobals.notifiedVersion > SimpleGlobals.currentVersion) {
            SimpleGlobals.updateAvailable = true;
        }
        SimpleGlobals.previousVersion = shaPrefs.getInt("currentversion", SimpleGlobals.currentVersion);
        // With currentVersion 12 and a stored currentversion of 11, the task runs and its
        // completion saves 12, so the reset happens once per upgrade.
        if (SimpleGlobals.currentVersion > SimpleGlobals.previousVersion) {
            // Saves the new version once the copied databases are removed for fresh ones.
            new FirstTimeOnUpdate(activity).execute();
        }
    }

    public void setupFCDrawer() {
        // The home-as-up button is enabled only when an action bar exists; the drawer is then
        // created, set up and refreshed, in that order.
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            activity.getSupportActionBar().setHomeButtonEnabled(true);
        }
        drawer = new FeelComDrawer(activity);
        drawer.setupDrawer();
        drawer.updateDrawerUI();
    }


}
