/*
 * Turns each Firebase Cloud Messaging message received while the app runs into a local
 * notification that opens MainActivity. onMessageReceived takes the title, the body and the
 * "NewVersion" data field from the message and passes them to sendNotification. sendNotification
 * first stores NewVersion in the default shared preferences, then builds the notification, makes
 * sure the ShowNoti channel exists and posts the notification.
 */
package vcam.dk.vejrdmidanmark.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.preference.PreferenceManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import vcam.dk.Notification.ShowNoti;
import vcam.dk.vejrdmidanmark.MainActivity;
import vcam.dk.vejrdmidanmark.R;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "FCM Service";

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Runs only when the app is in the foreground for notification messages; in the background
        // the system shows them without calling this.
        // A data-only message has no notification part; a missing text or title becomes "".
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        String messageBody = notification == null || notification.getBody() == null ? "" : notification.getBody();
        String messageTitle = notification == null || notification.getTitle() == null ? "" : notification.getTitle();
        // getData().get returns null when the message carries no "NewVersion" key. Passing null to
        // putString removes the stored key, so a message without the field clears any earlier
        // value.
        String NewVersion = remoteMessage.getData().get("NewVersion");

        sendNotification(messageBody, messageTitle, NewVersion);

    }

    /**
     * A title that is empty, including one that was missing from the message, is replaced by
     * "Byvejr". An empty body is shown as it is.
     */
    private void sendNotification(String messageBody, String messageTitle, String NewVersion) {
        //Null Kontrol
        if (messageTitle.equals("")) {
            messageTitle = "Byvejr";
        }

        //Gem newVersion
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = settings.edit();

        editor.putString("NewVersion", NewVersion);
        // commit writes synchronously, so the value is stored before the notification that opens
        // the app is posted.
        editor.commit();

        Intent intent = new Intent(this, MainActivity.class);
        // If MainActivity is already in the task, the activities above it are closed and it is
        // brought to the front.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // With FLAG_ONE_SHOT the pending intent can be sent only once. FLAG_IMMUTABLE is required
        // when targeting Android 12 or later.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, ShowNoti.NOTIFICATION_CHANNEL_ID)
                        .setSmallIcon(R.mipmap.ic_noty)
                        .setContentTitle(messageTitle)
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android 8 a notification is shown only in an existing channel: the app's one, as ShowNoti's.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose ID already exists does not add a second channel; at most it
            // updates the name. That lets this run on every message.
            notificationManager.createNotificationChannel(new NotificationChannel(
                    ShowNoti.NOTIFICATION_CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }

        // The ID is fixed, so each new notification replaces the one still showing instead of
        // stacking below it.
        int notificationId = 0;
        notificationManager.notify(notificationId, notificationBuilder.build());
    }
}
