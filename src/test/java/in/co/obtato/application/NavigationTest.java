/*
 * Drives the main activity under Robolectric and checks where each front-page row, drawer row,
 * options-menu item, quick button and button clicker leads. A destination is either an outgoing
 * intent, whose data, action or extra text is compared, or the fragment that ends up on screen.
 * Helpers unwrap chooser intents, tap drawer rows by their visible title and look the calculator
 * dialog up by its fragment tag. Tests that switch to the paid build set FreePaid.proVersion
 * before calling launch() and check only afterwards. The back-button test walks a fixed order: web
 * history first, then parent screens, then a two-press quit on the front page.
 */
package in.co.obtato.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import in.co.obtato.feelcom.FreePaid;
import in.co.obtato.feelcom.buttonclickers.BlogButtonClicker;
import in.co.obtato.feelcom.buttonclickers.GPlusButtonClicker;
import in.co.obtato.feelcom.buttonclickers.OpenFragmentButtonClicker;
import in.co.obtato.feelcom.buttonclickers.OpenYoutubeVideoClicker;
import in.co.obtato.feelcom.buttonclickers.ShareButtonClicker;
import in.co.obtato.feelcom.buttonclickers.ShareScreenShotButtonClicker;
import in.co.obtato.feelcom.buttonclickers.ShareTextButtonClicker;
import in.co.obtato.feelcom.buttonclickers.TasksButtonClicker;
import in.co.obtato.feelcom.buttonclickers.TwitterButtonClicker;
import in.co.obtato.feelcom.checklist.FeelComCheckList;
import in.co.obtato.feelcom.forms.FeelComFormsList;
import in.co.obtato.feelcom.main.FeelComICICIFragment;
import in.co.obtato.feelcom.mainlists.FeelComTitlesFragment;
import in.co.obtato.feelcom.statics.SimpleGlobals;
import in.co.obtato.feelcom.tasks.FeelComTasks;
import in.co.obtato.feelcom.user.FeelComGoogleAuthenticationFragment;
import in.co.obtato.feelcom.webview.FeelComWebViewInternet;
import in.co.obtato.feelcom.webview.FeelComWebViewLocal;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class NavigationTest extends AppTestBase {

    /** The intent started last, opened up when it is a chooser. */
    private Intent started() {
        Intent intent = startedIntent();
        // A chooser carries the real intent in EXTRA_INTENT, so unwrapping it lets assertions read
        // the target's data, action and extras the same way whether or not a chooser was used.
        return Intent.ACTION_CHOOSER.equals(intent.getAction()) ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
    }

    private void tapDrawer(String title) {
        // Rows are picked by the text of their drawer_item_title view, so tests keep working if
        // the drawer rows are reordered.
        tap(activity.findViewById(R.id.drawerlistView), R.id.drawer_item_title, title);
    }

    private DialogFragment calculator() {
        // findFragmentByTag returns null when no dialog with this tag has been added, so callers
        // use this only after the calculator has been opened.
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag("Calculator");
    }

    @Test
    public void frontPageRowsAndQuickButtonsDoTheirBranch() {
        launch();
        // A fresh launch shows no update banner.
        assertEquals(View.GONE, activity.findViewById(R.id.updateView).getVisibility());
        tapFront("Facebook Page");
        assertEquals("fb://facewebmodal/f?href=https://www.facebook.com/housing-page-example/", started().getDataString());
        tapFront("Facebook Group");
        assertEquals("fb://facewebmodal/f?href=https://www.facebook.com/groups/000000000000000/", started().getDataString());
        tapFront("Buy Pro Version");
        assertEquals("market://details?id=in.co.obtato.chsbyelawspaid", started().getDataString());
        tapFront("Simple Calculator");
        assertTrue(calculator().getDialog().isShowing());
        // Dismissing commits a fragment transaction that runs on the looper, so idle() lets the
        // removal finish before the quick buttons are tried and calculator() finds the new dialog.
        calculator().dismiss();
        idle();

        // The quick buttons repeat branches of the rows above: the same page link, a share text
        // naming the app's store page, and the same calculator.
        click(R.id.showFacebookButton);
        assertEquals("fb://facewebmodal/f?href=https://www.facebook.com/housing-page-example/", started().getDataString());
        click(R.id.shareThisAppButton);
        assertEquals("Hey, Download This CHS Reference App https://play.google.com/store/apps/details?id=in.co.obtato.chsbyelaws",
                started().getStringExtra(Intent.EXTRA_TEXT));
        click(R.id.showCalculatorButton);
        assertTrue(calculator().getDialog().isShowing());
    }

    @Test
    public void drawerRowsDoTheirBranchAndTheSeparatorNothing() {
        launch();
        tapDrawer("Rate This App");
        assertEquals("market://details?id=in.co.obtato.chsbyelaws", started().getDataString());
        tapDrawer("Share This App");
        // Only the action is checked here; the share text itself is compared in the front-page and
        // options-menu tests.
        assertEquals(Intent.ACTION_SEND, started().getAction());
        tapDrawer("Few More Things");
        // The separator row starts no intent and leaves the front page showing, while the next row
        // still switches the screen.
        assertNull(startedIntent());
        assertTrue(screen() instanceof FeelComICICIFragment);
        tapDrawer("CHS Forms");
        assertTrue(screen() instanceof FeelComFormsList);
    }

    @Test
    public void paidRowsThankTheProUserAndSupportBuysPro() {
        // Set before launch so the rows and drawer are built for the paid build.
        FreePaid.proVersion = true;
        launch();
        tapFront("Support Developer");
        assertEquals("market://details?id=in.co.obtato.chsbyelawspaid", started().getDataString());
        // In the paid build the drawer's pro row opens a local thank-you page titled You Are Pro
        // instead of a store page.
        tapDrawer("You Are a Professional");
        assertTrue(screen() instanceof FeelComWebViewLocal);
        assertEquals("You Are Pro", activity.toolbar.getTitle());
        assertEquals("file:///android_asset/pro_thanks.html", loadedUrl());
    }

    @Test
    public void optionsMenuOffersBuyProOnlyInTheFreeBuild() {
        launch();
        Menu menu = activity.toolbar.getMenu();
        // The free build shows the buy item; rate, share and buy each start their own intent.
        assertTrue(menu.findItem(R.id.menu_item_buy).isVisible());
        activity.onOptionsItemSelected(menu.findItem(R.id.menu_item_rate));
        assertEquals("market://details?id=in.co.obtato.chsbyelaws", started().getDataString());
        activity.onOptionsItemSelected(menu.findItem(R.id.menu_item_share));
        assertTrue(started().getStringExtra(Intent.EXTRA_TEXT).startsWith("Hey, Download This CHS Reference App"));
        activity.onOptionsItemSelected(menu.findItem(R.id.menu_item_buy));
        assertEquals("market://details?id=in.co.obtato.chsbyelawspaid", started().getDataString());

        // Relaunching after the flag flips rebuilds the options menu, and the paid build leaves
        // the buy item out entirely, so findItem gives null rather than a hidden item.
        FreePaid.proVersion = true;
        launch();
        assertNull(activity.toolbar.getMenu().findItem(R.id.menu_item_buy));
    }

    @Test
    public void backWalksWebHistoryThenParentsThenQuitsOnTheSecondPressOnTheFrontPage() {
        launch();
        tapFront("Meetings");
        tap((ListView) view(R.id.title_list_view), R.id.titleView, "Annual General Meeting");
        assertTrue(screen() instanceof FeelComCheckList);
        // Back from a checklist returns to its titles list with its title and all three rows
        // restored, not an empty list.
        back();
        assertTrue(screen() instanceof FeelComTitlesFragment);
        assertEquals("CHS Checklists", activity.toolbar.getTitle());
        assertEquals(3, ((ListView) view(R.id.title_list_view)).getAdapter().getCount());
        back();
        assertTrue(screen() instanceof FeelComICICIFragment);

        click(R.id.front_profile_image);
        assertTrue(screen() instanceof FeelComGoogleAuthenticationFragment);
        back();
        assertTrue(screen() instanceof FeelComICICIFragment);

        tapFront("CHS Blog");
        WebView web = view(R.id.webview);
        // Robolectric's WebView does not navigate, so canGoBack is forced to make Back take the
        // web-history branch; one goBack call with the screen unchanged shows Back stepped back in
        // the page instead of leaving it.
        shadowOf(web).setCanGoBack(true);
        back();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertTrue(screen() instanceof FeelComWebViewInternet);
        // With no history left, Back leaves the web screen for the front page.
        shadowOf(web).setCanGoBack(false);
        back();
        assertTrue(screen() instanceof FeelComICICIFragment);

        assertBackTwiceQuits();
    }

    /** On the front page the first Back only warns, the second closes the app. */
    private void assertBackTwiceQuits() {
        back();
        // The first press only shows this toast and keeps the activity running; the second calls
        // finish().
        assertEquals("Press Back again to quit.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        back();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void paidBackGoesToTheParentThenQuitsOnTheSecondPress() {
        FreePaid.proVersion = true;
        launch();
        tapFront("Tasks Manager");
        back();
        assertTrue(screen() instanceof FeelComICICIFragment);
        assertBackTwiceQuits();
    }

    private void calculate(String first, String second, int operation) {
        // Fills both number fields of the open calculator and clicks the button whose view id is
        // given, such as R.id.add_button; the dialog must already be open or calculator() is null.
        View dialog = calculator().getView();
        ((EditText) dialog.findViewById(R.id.first_number)).setText(first);
        ((EditText) dialog.findViewById(R.id.second_number)).setText(second);
        dialog.findViewById(operation).performClick();
    }

    private String result() {
        // The result line keeps its last value when an input is refused, which the end of the
        // calculator test relies on.
        return ((TextView) calculator().getView().findViewById(R.id.result_view)).getText().toString();
    }

    @Test
    public void calculatorComputesEachOperationAndAsksForAMissingNumber() {
        launch();
        click(R.id.showCalculatorButton);
        calculate("7.5", "2", R.id.add_button);
        // 7.5 and 2 give 9.5, then 5.5, 15.0 and 3.75 below; the second number is echoed as 2.0,
        // so both inputs are shown as parsed doubles.
        assertEquals("7.5 + 2.0 = 9.5", result());
        calculate("7.5", "2", R.id.subtract_button);
        assertEquals("7.5 - 2.0 = 5.5", result());
        calculate("7.5", "2", R.id.multiply_button);
        assertEquals("7.5 × 2.0 = 15.0", result());
        calculate("7.5", "2", R.id.divide_button);
        assertEquals("7.5 ÷ 2.0 = 3.75", result());
        // An empty first field is refused with a toast naming the field.
        calculate("", "2", R.id.add_button);
        assertEquals("Please enter First Number", ShadowToast.getTextOfLatestToast());
        // A lone "." is not a number, so the second number is refused.
        calculate("3", ".", R.id.add_button);
        assertEquals("Please enter Second Number", ShadowToast.getTextOfLatestToast());
        EditText first = calculator().getView().findViewById(R.id.first_number);
        first.setText("");
        // The minus sign is typed as key events, as a keyboard would send it, rather than set
        // directly; a lone "-" is then refused as the first number.
        for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents("-".toCharArray())) {
            first.dispatchKeyEvent(key);
        }
        calculator().getView().findViewById(R.id.add_button).performClick();
        assertEquals("Please enter First Number", ShadowToast.getTextOfLatestToast());
        // A comma decimal separator is refused as well.
        calculate("3", "1,5", R.id.add_button);
        assertEquals("Please enter Second Number", ShadowToast.getTextOfLatestToast());
        // None of the refused inputs replaced the result, so the division from before still shows.
        assertEquals("7.5 ÷ 2.0 = 3.75", result());
    }

    @Test
    public void clickersStartTheirIntentsAndScreens() {
        launch();
        // Each clicker is called with a null view and still starts its intent, so none of them
        // reads the clicked view.
        new TwitterButtonClicker(activity).onClick(null);
        assertEquals("No twitter account", started().getDataString());
        new BlogButtonClicker(activity).onClick(null);
        assertEquals("https://www.housing-blog.example", started().getDataString());
        new GPlusButtonClicker(activity).onClick(null);
        assertEquals("00", started().getDataString());
        // With activity checking on, Robolectric treats an intent with no matching activity as
        // unresolvable, so GPlusButtonClicker reports it with a toast instead of starting it.
        shadowOf(activity.getApplication()).checkActivities(true);
        new GPlusButtonClicker(activity).onClick(null);
        assertEquals("No app can open this", ShadowToast.getTextOfLatestToast());
        // Checking is switched off again so the later clickers' intents are recorded without any
        // registered handler.
        shadowOf(activity.getApplication()).checkActivities(false);
        new OpenYoutubeVideoClicker(activity, "abc123").onClick(null);
        assertEquals("vnd.youtube:abc123", started().getDataString());
        // ShareButtonClicker builds its link from the current deep link in SimpleGlobals, so the
        // value is set first and shows up in the link path.
        SimpleGlobals.currentDeepLink = "agm-checklist";
        new ShareButtonClicker(activity).onClick(null);
        assertTrue(started().getStringExtra(Intent.EXTRA_TEXT).contains("?link=https://www.housing-blog.example/agm-checklist&apn="));
        // ShareTextButtonClicker puts SimpleGlobals.textToShare first, followed by a line break
        // and a --- separator.
        SimpleGlobals.textToShare = "Notice period is 14 days";
        new ShareTextButtonClicker(activity).onClick(null);
        assertTrue(started().getStringExtra(Intent.EXTRA_TEXT).startsWith("Notice period is 14 days\n---"));
        // The screenshot is shared as a JPEG stream passed by Uri, not as text.
        new ShareScreenShotButtonClicker(activity).onClick(null);
        Intent screenShot = started();
        assertEquals("image/jpeg", screenShot.getType());
        assertTrue(screenShot.getParcelableExtra(Intent.EXTRA_STREAM) instanceof Uri);

        new TasksButtonClicker(activity).onClick(null);
        // Screen changes go through a fragment transaction, so the looper is idled before reading
        // the screen.
        idle();
        assertTrue(screen() instanceof FeelComTasks);
        new OpenFragmentButtonClicker(activity, SimpleGlobals.mainFragmentClass).onClick(null);
        idle();
        assertTrue(screen() instanceof FeelComICICIFragment);
    }

    @Test
    public void rateAndYoutubeFallBackToTheWebWithoutTheirApps() {
        launch();
        shadowOf(activity.getApplication()).checkActivities(true);
        // A browser is registered for exactly the two web URLs, so with checking on only these
        // fallbacks resolve while the app-scheme intents do not, and rateThisApp and
        // openYoutubeVideo start the web links.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        for (String url : new String[]{"https://play.google.com/store/apps/details?id=in.co.obtato.chsbyelaws",
                "http://www.youtube.com/watch?v=abc123"}) {
            shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
        }
        activity.feelcomFunctions.rateThisApp();
        assertEquals("https://play.google.com/store/apps/details?id=in.co.obtato.chsbyelaws", started().getDataString());
        activity.feelcomFunctions.openYoutubeVideo("abc123");
        assertEquals("http://www.youtube.com/watch?v=abc123", started().getDataString());
    }
}
