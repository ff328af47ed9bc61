/*
 * Wraps Google sign-in and Firebase authentication for MainActivity, keeping the sign-in client on
 * the activity and updating its menu, drawer and shown fragment as the login state changes.
 * setupGoogleSignIn must run first, because sign-out, revoke and the login button all use
 * activity.mGoogleSignInClient. login sends a logged-out user to the login fragment, whose result
 * reaches firebaseAuthWithGoogle. logout and silentLogout both sign out of Firebase and Google;
 * logout also refreshes the menu, shows a toast and returns to the main fragment.
 */
package in.co.obtato.feelcom.user;

import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;

import in.co.obtato.application.MainActivity;
import in.co.obtato.chsbyelaws.R;
import in.co.obtato.feelcom.statics.SimpleGlobals;

public class FeelComGoogleAuthenticationFunctions {

    private MainActivity activity;

    public FeelComGoogleAuthenticationFunctions(MainActivity activity){
        this.activity = activity;
    }

    public void setupGoogleSignIn() {
        // Configure Google Sign In
        GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(activity.getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        // Build a GoogleSignInClient with the options specified above.
        activity.mGoogleSignInClient =  GoogleSignIn.getClient(activity, googleSignInOptions);
    }

    private void signOutGoogle() {
        // Google sign-out runs asynchronously and the listener does nothing, so callers carry on
        // before it finishes.
        activity.mGoogleSignInClient.signOut().addOnCompleteListener(
                activity,
                new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                    }
                });
    }

    public void logout() {
        // Firebase is signed out first, so the menu and drawer refreshes that follow see no
        // current user.
        FirebaseAuth.getInstance().signOut();
        signOutGoogle();
        activity.invalidateOptionsMenu();
        Toast.makeText(activity, "Logged Out", Toast.LENGTH_SHORT).show();
        activity.feelcomFunctions.drawer.updateDrawerUI();
        activity.feelcomFunctions.loadFragmentByName("in.co.obtato.feelcom.main.FeelComICICIFragment");
    }

    /**
     * Performs the same two sign-outs as logout, but without the toast, menu refresh or change of
     * screen.
     */
    public void silentLogout() {
        FirebaseAuth.getInstance().signOut();
        signOutGoogle();
        activity.feelcomFunctions.drawer.updateDrawerUI();
    }

    public void login() {
        if(FirebaseAuth.getInstance().getCurrentUser()==null) {
            // afterLoginFragment names the screen that firebaseAuthWithGoogle opens once sign-in
            // succeeds.
            SimpleGlobals.afterLoginFragment = "in.co.obtato.feelcom.main.FeelComICICIFragment";
            activity.feelcomFunctions.loadFragmentByName(FeelComGoogleAuthenticationFragment.class.getCanonicalName());
        } else {
            Toast.makeText(activity, "Already Logged In", Toast.LENGTH_SHORT).show();
        }
    }

    public void revokeGoogleAccess() {
        // revokeAccess disconnects the account from the app, which goes further than signOut; the
        // outcome is not acted on.
        activity.mGoogleSignInClient.revokeAccess()
                .addOnCompleteListener(
                        activity,
                        new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                            }
                        });
    }

    public void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        // Only the ID token is passed; the access token argument is null.
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        FirebaseAuth.getInstance().signInWithCredential(credential)
                .addOnCompleteListener(activity, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            Toast.makeText(activity, "Logged In With Google.", Toast.LENGTH_SHORT).show();
                            activity.invalidateOptionsMenu();
                            activity.feelcomFunctions.drawer.updateDrawerUI();
                            // Goes to the fragment stored in afterLoginFragment, which login()
                            // sets before showing the login screen. The login screen's own parent
                            // stays the Back target, as if the login screen was never shown.
                            SimpleGlobals.currentFragmentClass = SimpleGlobals.parentFragmentClass;
                            activity.feelcomFunctions.loadFragmentByName(SimpleGlobals.afterLoginFragment);
                        } else {
                            // Every failure shows this same message, then Firebase is signed out
                            // and the menu and drawer are refreshed to the logged-out state.
                            Toast.makeText(activity, "Account with this Email ID already exist.", Toast.LENGTH_SHORT).show();
                            FirebaseAuth.getInstance().signOut();
                            activity.invalidateOptionsMenu();
                            activity.feelcomFunctions.drawer.updateDrawerUI();
                        }
                    }
                });
    }
}
