/*
 * Hosts the app's main screen. It sets up the toolbar, drawer, ads and sign-in, then chooses the
 * menu, ad visibility and back behaviour from the static FreePaid.proVersion flag. Most work is
 * handed to helper objects, and each helper is given this activity when its field is initialised.
 * Intents reach feelcomFunctions.processNotification both at creation and through onNewIntent, and
 * dynamic links are checked on every onStart. The public fields feelcomFunctions and fcAuthFunc
 * are what the button click listeners call into, so renaming or retyping them changes those
 * classes too.
 */
package in.co.obtato.application;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;

import in.co.obtato.feelcom.FreePaid;
import in.co.obtato.feelcom.dynamiclinks.FeelComDynamicLinks;
import in.co.obtato.feelcom.menu.FeelComMenu;
import in.co.obtato.feelcom.parent.FeelComParentFragment;
import in.co.obtato.feelcom.statics.SimpleGlobals;
import in.co.obtato.feelcom.user.FeelComGoogleAuthenticationFunctions;
import in.co.obtato.feelcom.utils.FeelComFunctions;

public class MainActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {

    /**
     * These initialisers run before onCreate has set the content view, so the helpers get the
     * activity before any view exists. View lookups have to wait for their later calls.
     */
    public FeelComDynamicLinks dynamicLinks = new FeelComDynamicLinks(this);
    public FeelComFunctions feelcomFunctions = new FeelComFunctions(this);
    public FeelComMenu feelComMenu = new FeelComMenu(this);
    public GoogleSignInClient mGoogleSignInClient;

    /**
     * Only onBackPressed reads this field in this class, and nothing here assigns it. While it is
     * null, back presses go straight to goProBack or goFreeBack.
     */
    public WebView webview;
    public FeelComParentFragment parent = new FeelComParentFragment(this);
    public Toolbar toolbar;
    AdView adview;

    public FeelComGoogleAuthenticationFunctions fcAuthFunc = new FeelComGoogleAuthenticationFunctions(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The layout must be set before the findViewById calls below, or toolbar and adView would
        // come back null.
        setContentView(R.layout.main_activity_layout);

        toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);

        // This comes after setSupportActionBar, so the toolbar is already installed as the action
        // bar when the drawer is set up.
        feelcomFunctions.setupFCDrawer();
        /** End Toolbar and Drawer Setup */
        SimpleGlobals.currentTitle = "CHS Reference";
        // The package name is picked from the build flag. For example, proVersion false stores
        // in.co.obtato.chsbyelaws.
        if (FreePaid.proVersion)
            SimpleGlobals.currentPackageName = "in.co.obtato.chsbyelawspaid";
        else
            SimpleGlobals.currentPackageName = "in.co.obtato.chsbyelaws";
        /** Start - Setup Ad Units  */
        adview = findViewById(R.id.adView);
        // Pro builds hide the banner with GONE, which also removes its layout space. setupGoogleAd
        // below is still called for both builds.
        if (FreePaid.proVersion) {
            adview.setVisibility(View.GONE);
        }
        /** End - Setup Ad Units  */
        feelcomFunctions.registerAppVersion();

        feelcomFunctions.setupGoogleAd();

        /** Setup Google SignIn  */
        fcAuthFunc.setupGoogleSignIn();
        /** Setup Firebase Remote Config  */
        feelcomFunctions.setupFirebaseRemoteConfig();
        /** Token fetch from FCM Server */
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        // getToken can return null before a token has been issued, and the log then shows null.
        Log.d("FCM Token", "Refreshed token: " + refreshedToken);

        /** Start - Handle Notifications and deep links */
        final Intent intent = getIntent();
        // This handles the intent that launched the activity. Intents that arrive later come in
        // through onNewIntent instead.
        feelcomFunctions.processNotification(intent);

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);           // To setup new intents on resume
        // setIntent replaces the stored intent, so later getIntent calls see this one rather than
        // the launch intent.
        setIntent(intent);
        feelcomFunctions.processNotification(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        if (FreePaid.proVersion) {
            getMenuInflater().inflate(R.menu.paid_menu, menu);
        } else {
            getMenuInflater().inflate(R.menu.free_menu, menu);
        }

        FirebaseAuth auth = FirebaseAuth.getInstance();

        // Login and logout are shown as opposites based on the current sign-in state. Both ids
        // must exist in both menu resources, or findItem returns null.
        if (auth.getCurrentUser() == null) {
            menu.findItem(R.id.menu_item_login).setVisible(true);
            menu.findItem(R.id.menu_item_logout).setVisible(false);
        } else {
            menu.findItem(R.id.menu_item_login).setVisible(false);
            menu.findItem(R.id.menu_item_logout).setVisible(true);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        feelComMenu.goMenu(item);

        // This returns true for every item, so the click counts as handled whether or not goMenu
        // acted on it.
        return true;
    }

    @Override
    public void onBackPressed() {
        // Both builds follow the same steps. They go back in the webview history when possible and
        // otherwise call their build-specific back helper. A null webview skips straight to that
        // helper.
        if (FreePaid.proVersion) {
            if (webview != null) {
                if (webview.canGoBack()) {
                    webview.goBack();
                } else {
                    feelcomFunctions.goProBack();
                }
            } else {
                feelcomFunctions.goProBack();
            }
        } else {
            //Lite Version Follows
            if (webview != null) {
                if (webview.canGoBack()) {
                    webview.goBack();
                } else {
                    feelcomFunctions.goFreeBack();
                }
            } else {
                feelcomFunctions.goFreeBack();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // An unresolvable error has occurred and Google APIs (including Sign-In) will not
        // be available.
        Log.d("MainActivity", "onConnectionFailed:" + connectionResult);
    }


    @Override
    protected void onResume() {

        super.onResume();
        feelcomFunctions.hideProgressDialog();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every start, not only the first.
        dynamicLinks.handleDynamicLink();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The null check covers the case where no dialog was ever created.
        if (feelcomFunctions.mProgressDialog != null)
            feelcomFunctions.mProgressDialog.dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are forwarded to the fragment in the container through the framework fragment
        // manager, not the support one.
        getFragmentManager().findFragmentById(R.id.container).onActivityResult(requestCode, resultCode, data);
    }


}
