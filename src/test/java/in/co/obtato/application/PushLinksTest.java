/*
 * Covers how outside links reach the app: Firebase push messages turned into notifications,
 * notification intents delivered to the running activity, and dynamic links at launch. receive
 * feeds a RemoteMessage bundle to one FeelComFirebaseMessagingService kept in a field, so all
 * messages in a test go through the same service. open sends an intent shaped like a
 * notification's straight to the running activity. The operation extra chooses the screen and the
 * filter extra picks the page, link or version it works on. For dynamic links the URL path chooses
 * between a checklist, the pro page and a web page.
 */
package in.co.obtato.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.firebase.dynamiclinks.internal.DynamicLinkData;
import com.google.firebase.messaging.RemoteMessage;

import in.co.obtato.feelcom.checklist.FeelComCheckList;
import in.co.obtato.feelcom.fcm.FeelComFirebaseMessagingService;
import in.co.obtato.feelcom.main.FeelComICICIFragment;
import in.co.obtato.feelcom.statics.SimpleGlobals;
import in.co.obtato.feelcom.webview.FeelComProFeatureWebview;
import in.co.obtato.feelcom.webview.FeelComWebViewInternet;
import in.co.obtato.feelcom.webview.FeelComWebViewLocal;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PushLinksTest extends AppTestBase {

    /** Delivers a notification's intent to the running app, as tapping it does. */
    private void open(String operation, String filter, String title) {
        // newIntent delivers to the existing activity as onNewIntent does, rather than starting a
        // new one.
        controller.newIntent(new Intent(activity, MainActivity.class).putExtra("operation", operation)
                .putExtra("filter", filter).putExtra("title", title).putExtra("details", ""));
        // Idling lets the fragment change caused by the intent finish before assertions.
        idle();
    }

    /**
     * Created on the first receive and reused by later calls in the same test.
     */
    private FeelComFirebaseMessagingService service;

    /** Has the one service receive a message with a notification and the given data; returns what it shows. */
    private Notification receive(String title, String body, String... data) {
        Bundle bundle = new Bundle();
        bundle.putString("from", "chs-sender");
        bundle.putString("google.message_id", "m1");
        // Keys follow the FCM message format: gcm.n.e set to 1 marks the message as carrying a
        // notification, and gcm.n.title and gcm.n.body give its title and text.
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.title", title);
        bundle.putString("gcm.n.body", body);
        // data must be an even-length list of key, value pairs; ("operation", "byelaw") puts
        // operation=byelaw into the message data.
        for (int i = 0; i < data.length; i += 2) {
            bundle.putString(data[i], data[i + 1]);
        }
        if (service == null) {
            service = Robolectric.setupService(FeelComFirebaseMessagingService.class);
        }
        service.onMessageReceived(new RemoteMessage(bundle));
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // get(0) throws if the service posted nothing.
        return shadowOf(manager).getAllNotifications().get(0);
    }

    @Test
    public void pushMessageShowsANotificationThatOpensItsPageInTheRunningApp() {
        launch();
        // The data mirrors a notification intent: operation byelaw with the page file as the
        // filter.
        Notification notification = receive("Bye-law of the day", "Who runs the society?",
                "operation", "byelaw", "filter", "byelaw-4.html");
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        // A notification channel must exist on the manager for a notification to show on API 26
        // and above.
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        assertEquals("Bye-law of the day", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Who runs the society?", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tapped.getComponent().getClassName());

        // Delivering the tap intent to the running activity opens byelaw-4.html under the message
        // title.
        controller.newIntent(tapped);
        idle();
        assertTrue(screen() instanceof FeelComWebViewLocal);
        assertEquals("Bye-law of the day", activity.toolbar.getTitle());
        assertEquals("file:///android_asset/byelaw-4.html", loadedUrl());
    }

    @Test
    public void messageWithoutOperationOpensTheFrontPageWithNoDataOfAnEarlierMessage() {
        // The first message carries visit data, the second none; opening the second must not reuse
        // the first's operation, filter or title, so the front page shows under the default title.
        receive("Repairs", "Read about the repairs fund", "operation", "visit",
                "filter", "https://www.housing-blog.example/repairs", "title", "Repairs Fund");
        Notification notification = receive("Welcome", "Thank you for using the app");
        launch(shadowOf(notification.contentIntent).getSavedIntent());
        assertTrue(screen() instanceof FeelComICICIFragment);
        assertEquals("CHS Reference", activity.toolbar.getTitle());
    }

    @Test
    public void notificationOperationsOpenTheirPages() {
        launch();
        // tip opens the tip web page under a fixed title, visit opens the filter URL under the
        // given title, and tool opens the checklist named by the filter.
        open("tip", "", "");
        assertTrue(screen() instanceof FeelComWebViewInternet);
        assertEquals("CHS tip of the day", activity.toolbar.getTitle());
        assertEquals("https://www.housing-blog.example/api/tips/chs_tip_of_the_day.php", loadedUrl());

        open("visit", "https://www.housing-blog.example/repairs", "Repairs Fund");
        assertEquals("Repairs Fund", activity.toolbar.getTitle());
        assertEquals("https://www.housing-blog.example/repairs", loadedUrl());

        open("tool", "agm-checklist", "");
        assertTrue(screen() instanceof FeelComCheckList);
        assertEquals("Annual General Meeting", activity.toolbar.getTitle());

        // update opens the store page and stores its filter, 5, as the notified version in default
        // preferences; the next launch reads it and flags an update, whose banner then opens the
        // store page.
        open("update", "5", "");
        assertTrue(screen() instanceof FeelComICICIFragment);
        assertEquals("market://details?id=in.co.obtato.chsbyelaws", startedIntent().getDataString());
        assertEquals(5, PreferenceManager.getDefaultSharedPreferences(activity).getInt("notifiedversion", 0));
        launch();
        assertTrue(SimpleGlobals.updateAvailable);
        click(R.id.updateView);
        assertEquals("market://details?id=in.co.obtato.chsbyelaws", startedIntent().getDataString());
    }

    private void launchWithLink(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Builds an intent as Firebase Dynamic Links reads it at launch: a DynamicLinkData
        // serialized under the library's extra key, with the deep link as its only set field.
        SafeParcelableSerializer.serializeToIntentExtra(new DynamicLinkData(null, "https://www.app-site.example/" + path,
                0, 0L, null, null), intent, "com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA");
        launch(intent);
    }

    @Test
    public void dynamicLinkOpensItsContentsRowTheProPageOrTheWebPage() {
        launchWithLink("registration-checklist");
        assertTrue(screen() instanceof FeelComCheckList);
        assertEquals("Society Registration", activity.toolbar.getTitle());

        launchWithLink("audit-checklist");
        assertTrue(screen() instanceof FeelComProFeatureWebview);
        assertEquals("https://www.app-site.example/audit-checklist/", loadedUrl());

        launchWithLink("news/lift-rules");
        assertTrue(screen() instanceof FeelComWebViewInternet);
        assertEquals("https://www.app-site.example/news/lift-rules", loadedUrl());
    }

    @Test
    public void ofTheDayLinkSetsTheOperationAndFilter() {
        // For shortcut-of-the-day/?id=12 the operation is shortcut and the filter is the id value
        // 12.
        launchWithLink("shortcut-of-the-day/?id=12");
        assertEquals("shortcut", SimpleGlobals.todOperation);
        assertEquals("12", SimpleGlobals.todFilter);
    }
}
