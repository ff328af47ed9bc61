/*
 * Shows a login screen with a Google sign-in button. A click takes the sign-in intent from the
 * activity's client, which FeelComGoogleAuthenticationFunctions.setupGoogleSignIn creates, and
 * starts it through the activity with the GOOGLE_SIGN_IN request code. onActivityResult reads the
 * returned intent. On success it passes the account to firebaseAuthWithGoogle, which completes the
 * sign-in and opens the next screen; on failure it shows an error toast.
 */
package in.co.obtato.feelcom.user;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.SignInButton;

import in.co.obtato.application.MainActivity;
import in.co.obtato.chsbyelaws.R;
import in.co.obtato.feelcom.statics.SimpleGlobals;

public class FeelComGoogleAuthenticationFragment extends Fragment {

    /**
     * Request code that tags the result of the sign-in activity.
     */
    public static final int GOOGLE_SIGN_IN = 2017;
    public static final String TAG = "LoginOptionsFragment";

    View fragmentView;
    LinearLayout loginOptionsLayout;
    SignInButton googleLoginButton;
    public MainActivity activity;

    public FeelComGoogleAuthenticationFragment(){
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        fragmentView = inflater.inflate(R.layout.feelcom_google_login_layout, container, false);
        activity = (MainActivity)getActivity();
        activity.toolbar.setTitle("Login");
        SimpleGlobals.parentFragmentClass = "in.co.obtato.feelcom.main.FeelComICICIFragment";
        SimpleGlobals.currentFragmentClass = getClass().getCanonicalName();
        loginOptionsLayout = fragmentView.findViewById(R.id.login_options_view);
        googleLoginButton = fragmentView.findViewById(R.id.google_login_button);
        googleLoginButton.setSize(SignInButton.SIZE_STANDARD);
        googleLoginButton.setOnClickListener(new Google_Login_Button_Clicker());

        return fragmentView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result reaching this method is read as a sign-in result, whatever its request code;
        // only a successful one moves on to Firebase.
        GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
        if(result.isSuccess()) {
            // Google Sign In was successful, authenticate with Firebase
            GoogleSignInAccount account = result.getSignInAccount();
            activity.fcAuthFunc.firebaseAuthWithGoogle(account);
        } else {
            // Google Sign In failed
            Toast.makeText(activity, "Login Error Occured.", Toast.LENGTH_SHORT).show();
        }
    }

    private class Google_Login_Button_Clicker implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent signInIntent = activity.mGoogleSignInClient.getSignInIntent();
            // The intent is started on the activity, so the framework delivers its result to the
            // activity's onActivityResult with this code.
            activity.startActivityForResult(signInIntent, GOOGLE_SIGN_IN);
        }
    }

}
