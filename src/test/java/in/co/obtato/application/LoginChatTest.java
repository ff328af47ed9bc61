/*
 * Robolectric tests for Google sign-in, logout and the chat screen. signInWith clicks the real
 * sign-in button, takes the activity-for-result it started and feeds back a built result intent,
 * so the app's own result handling and Firebase sign-in run. Tests check the toast text, the
 * Firebase current user, which screen fills the container, the toolbar menu items and the drawer
 * name. The chat test then sends messages and checks that the list keeps only the newest fifty.
 */
package in.co.obtato.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.Base64;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.firebase.auth.FirebaseAuth;

import in.co.obtato.feelcom.chat.FeelComChatMessage;
import in.co.obtato.feelcom.chat.FeelComQuickChatFragment;
import in.co.obtato.feelcom.main.FeelComICICIFragment;
import in.co.obtato.feelcom.user.FeelComGoogleAuthenticationFragment;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class LoginChatTest extends AppTestBase {

    /** What the Google sign-in activity returns: the account, with an ID token holding the claims. */
    private static Intent signInResult(String idToken) throws Exception {
        // Callers differ only in the ID token; with null no tokenId key is written, which the
        // refused-credential test relies on.
        JSONObject account = new JSONObject().put("id", "1").put("email", "asha@example.com")
                .put("expirationTime", Long.MAX_VALUE / 1000).put("obfuscatedIdentifier", "1")
                .put("grantedScopes", new org.json.JSONArray());
        if (idToken != null) {
            account.put("tokenId", idToken);
        }
        return new Intent().putExtra("googleSignInAccount", GoogleSignInAccount.zaa(account.toString()));
    }

    /**
     * Builds a three-part token whose middle part is the URL-safe, unpadded Base64 of claims
     * holding the given name, so the display name after sign-in is that name.
     */
    private static String idToken(String name) {
        String claims = "{\"name\":\"" + name + "\",\"email\":\"asha@example.com\","
                + "\"picture\":\"file:///android_asset/images/tools/meeting-tasks-thumb.jpg\"}";
        return "e30." + Base64.encodeToString(claims.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING) + ".sig";
    }

    /** Taps the Google button and hands its sign-in intent's result back to the activity. */
    private void signInWith(Intent result) {
        // The sign-in button hands the clicks of the button inside it to its listener.
        ((ViewGroup) view(R.id.google_login_button)).getChildAt(0).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Checks the request code the fragment started with, so the result below is delivered
        // under that same code.
        assertEquals(FeelComGoogleAuthenticationFragment.GOOGLE_SIGN_IN, started.requestCode);
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, result);
        idle();
    }

    /**
     * Menu.findItem returns null for an id the menu lacks, so this throws instead of returning
     * false when the item is missing.
     */
    private boolean menuShows(int id) {
        Menu menu = activity.toolbar.getMenu();
        return menu.findItem(id).isVisible();
    }

    @Test
    public void loginFromTheProfilePhotoThenLogoutFromTheMenu() throws Exception {
        launch();
        // Before login only the login item shows.
        assertTrue(menuShows(R.id.menu_item_login) && !menuShows(R.id.menu_item_logout));
        click(R.id.front_profile_image);
        assertTrue(screen() instanceof FeelComGoogleAuthenticationFragment);
        signInWith(signInResult(idToken("Asha Patil")));
        assertEquals("Logged In With Google.", ShadowToast.getTextOfLatestToast());
        assertEquals("Asha Patil", FirebaseAuth.getInstance().getCurrentUser().getDisplayName());
        assertTrue(screen() instanceof FeelComICICIFragment);
        assertTrue(!menuShows(R.id.menu_item_login) && menuShows(R.id.menu_item_logout));
        TextView drawerName = activity.findViewById(R.id.drawer_username_view);
        assertEquals(View.VISIBLE, drawerName.getVisibility());
        assertEquals("Asha Patil", drawerName.getText().toString());

        // A second tap on the profile photo while signed in only toasts instead of opening the
        // login screen again.
        click(R.id.front_profile_image);
        assertEquals("Already Logged In", ShadowToast.getTextOfLatestToast());

        // The feedback form is filled in from the signed-in user's name and email.
        tap(activity.findViewById(R.id.drawerlistView), R.id.drawer_item_title, "Feedback");
        assertEquals("Asha Patil", ((EditText) view(R.id.name_entry_view)).getText().toString());
        assertEquals("asha@example.com", ((EditText) view(R.id.email_entry_view)).getText().toString());

        // Logout is driven by calling onOptionsItemSelected with the menu item; afterwards the
        // main fragment stays shown, the menu swaps back and the drawer name hides.
        activity.onOptionsItemSelected(activity.toolbar.getMenu().findItem(R.id.menu_item_logout));
        idle();
        assertEquals("Logged Out", ShadowToast.getTextOfLatestToast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(screen() instanceof FeelComICICIFragment);
        assertTrue(menuShows(R.id.menu_item_login) && !menuShows(R.id.menu_item_logout));
        assertEquals(View.GONE, drawerName.getVisibility());
    }

    @Test
    public void drawerPhotoOpensLoginAlsoBeforeTheMenuHasLoaded() {
        // Holding background work keeps the loads from finishing, so the drawer photo is tapped
        // while they are still pending; release then runs them before the test ends.
        List<Runnable> loads = holdBackgroundWork();
        launch();
        click(R.id.drawer_profile_image);
        assertTrue(screen() instanceof FeelComGoogleAuthenticationFragment);
        release(loads);
    }

    @Test
    public void failedGoogleResultAndRefusedCredentialLeaveTheUserSignedOut() throws Exception {
        launch();
        click(R.id.front_profile_image);
        // A result holding only a cancelled status carries no account.
        signInWith(new Intent().putExtra("googleSignInStatus", new Status(CommonStatusCodes.CANCELED)));
        assertEquals("Login Error Occured.", ShadowToast.getTextOfLatestToast());
        // A result with an account but no ID token still leaves no Firebase user, and the login
        // item stays visible.
        signInWith(signInResult(null));
        assertEquals("Account with this Email ID already exist.", ShadowToast.getTextOfLatestToast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(menuShows(R.id.menu_item_login));
    }

    private ListView messages() {
        return view(R.id.list_of_messages);
    }

    /**
     * Sets the input text and then clicks the send button; click idles afterwards.
     */
    private void send(String text) {
        ((EditText) view(R.id.input)).setText(text);
        click(R.id.fab);
    }

    @Test
    public void chatAsksForLoginFirstThenSendsAndListsTheNewestFiftyMessages() throws Exception {
        launch();
        click(R.id.showChatButton);
        assertTrue(screen() instanceof FeelComGoogleAuthenticationFragment);
        signInWith(signInResult(idToken("Ravi Kulkarni")));
        assertTrue(screen() instanceof FeelComQuickChatFragment);
        assertFalse(activity.feelcomFunctions.mProgressDialog.isShowing());

        // The count is taken first so the check holds whatever the list already held; sending
        // empty text must leave it unchanged.
        int before = messages().getAdapter().getCount();
        send("");
        assertEquals(before, messages().getAdapter().getCount());
        send("Water cut on Sunday");
        int count = messages().getAdapter().getCount();
        // The list is capped at fifty, so one send grows it by one unless it was already full:
        // with 50 before, the count stays 50.
        assertEquals(Math.min(50, before + 1), count);
        View row = messages().getAdapter().getView(count - 1, null, messages());
        TextView user = row.findViewById(R.id.message_user);
        assertEquals("Water cut on Sunday", ((TextView) row.findViewById(R.id.message_text)).getText().toString());
        assertEquals("Ravi Kulkarni", user.getText().toString());
        // The sender's name must be drawn in the colour getColorHex gives for that name.
        String colour = ((FeelComQuickChatFragment) screen()).getColorHex("Ravi Kulkarni");
        assertEquals(Color.parseColor(colour), user.getCurrentTextColor());
        assertEquals("", ((EditText) view(R.id.input)).getText().toString());

        // Sends fifty notes with plain clicks and idles only once at the end, so the cap is
        // checked after a burst.
        for (int i = 1; i <= 50; i++) {
            ((EditText) view(R.id.input)).setText("Note " + i);
            view(R.id.fab).performClick();
        }
        idle();
        assertEquals(50, messages().getAdapter().getCount());
        // After 50 notes the oldest kept is Note 1 at index 0; Note 51 then pushes it out, leaving
        // Note 2 first and Note 51 last at index 49.
        assertEquals("Note 1", ((FeelComChatMessage) messages().getAdapter().getItem(0)).getMessageText());
        send("Note 51");
        assertEquals("Note 2", ((FeelComChatMessage) messages().getAdapter().getItem(0)).getMessageText());
        assertEquals("Note 51", ((FeelComChatMessage) messages().getAdapter().getItem(49)).getMessageText());
        // Back from the chat returns to the main fragment.
        back();
        assertTrue(screen() instanceof FeelComICICIFragment);
    }
}
