/*
 * Receives Firebase Cloud Messaging messages and turns each into a system notification.
 * onMessageReceived copies the notification title and body, plus the data keys operation, filter,
 * title and details, into fields. sendNotification then builds the notification from those fields;
 * when data was present, tapping it opens MainActivity with the four values as extras. The fields
 * are shared between the two calls, so each message overwrites the values of the one before. Every
 * message is posted under the same notification id, so a new one replaces the one still shown.
 */
package in.co.obtato.feelcom.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import in.co.obtato.application.MainActivity;
import in.co.obtato.chsbyelaws.R;

import java.util.Map;

public class FeelComFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Filled by onMessageReceived and read by sendNotification; they carry one message between the
     * two calls.
     */
    String messageSender,messageBody,messageTitle;
    Map messageData;
    /**
     * Decides whether the notification gets a tap action that opens MainActivity.
     */
    boolean extraData;
    /**
     * Values of the data keys, passed on to MainActivity as intent extras of the same names.
     */
    String todOperation = "",todFilter = "",todTitle = "",todDetails = "";


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        messageSender = remoteMessage.getFrom();

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            messageBody = remoteMessage.getNotification().getBody();
            messageTitle = remoteMessage.getNotification().getTitle();
        } else {
            // A data-only message shows no title or text of an earlier message.
            messageBody = null;
            messageTitle = null;
        }

        if (remoteMessage.getData()!= null) {
            extraData = true;
            messageData = remoteMessage.getData();

            // A missing key is null, so no value of an earlier message is passed on.
            todOperation = (String) messageData.get("operation");
            todFilter = (String) messageData.get("filter");
            todTitle = (String) messageData.get("title");
            todDetails = (String) messageData.get("details");
        }

        // Posts the notification built from the fields set just above.
        sendNotification();
    }


    /**
     * Called when FCM issues a new registration token; it logs the event without the token and
     * hands the token on.
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.e("NEW_TOKEN", "Registration token refreshed");

        sendRegistrationToServer(token);
    }


    private void sendRegistrationToServer(String token) {
    }

    private void sendNotification() {
        PendingIntent pendingIntent = null;

        if (extraData) {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.putExtra("operation", todOperation);
            intent.putExtra("filter", todFilter);
            intent.putExtra("title", todTitle);
            intent.putExtra("details", todDetails);

            // CLEAR_TOP with SINGLE_TOP reuses a running MainActivity, clears anything above it
            // and delivers the extras through onNewIntent instead of creating a fresh instance.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            // Request code 0 with FLAG_UPDATE_CURRENT gives one shared PendingIntent whose extras
            // each new message replaces.
            pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = null;

        // The two builders differ only in the content intent; without data the notification has no
        // tap action.
        if (pendingIntent != null) {
            notificationBuilder = new NotificationCompat.Builder(this, "chs_notifications")
                    .setSmallIcon(R.drawable.chs_notification_icon)
                    .setContentTitle(messageTitle)
                    .setContentText(messageBody)
                    .setAutoCancel(true)
                    .setColor(Color.parseColor("#AB5073"))
                    .setDefaults(Notification.DEFAULT_VIBRATE)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent);
        } else {
            notificationBuilder = new NotificationCompat.Builder(this, "chs_notifications")
                    .setSmallIcon(R.drawable.chs_notification_icon)
                    .setContentTitle(messageTitle)
                    .setContentText(messageBody)
                    .setAutoCancel(true)
                    .setColor(Color.parseColor("#AB5073"))
                    .setDefaults(Notification.DEFAULT_VIBRATE)
                    .setSound(defaultSoundUri);
        }

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android 8 a notification is shown only on a channel that exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists keeps a single channel, so this runs for
            // every message.
            NotificationChannel channel = new NotificationChannel("chs_notifications",
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableVibration(true);
            notificationManager.createNotificationChannel(channel);
        }

        // Fixed id 0 makes each new notification replace the previous one.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }
}
