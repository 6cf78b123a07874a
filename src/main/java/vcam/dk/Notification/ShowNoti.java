/*
 * Posts or clears a single app notification under a fixed ID. Notification first saves
 * selectionNotifikation to default preferences, then builds a launcher intent for the activity
 * named in preferences, wraps it in a PendingIntent and posts it on one channel.
 * cancelNotification removes the notification with the same ID.
 */
package vcam.dk.Notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.preference.PreferenceManager;

import vcam.dk.vejrdmidanmark.R;

public class ShowNoti {
    /**
     * Reusing one ID means each new notification replaces the previous one instead of stacking.
     */
    public static final int MY_NOTIFICATION_ID = 22060606;
    public static final String NOTIFICATION_CHANNEL_ID = "appcode_channel_byvejr";
    public static void Notification (Context context, String title, String message,String selectionNotifikation){
       Intent mainIntent;
        SharedPreferences SP_ = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor_ = SP_.edit();
        editor_ = SP_.edit();
        editor_.putString("selectionNotifikation",selectionNotifikation);
        // commit writes synchronously, so the saved selection is stored before the notification
        // can open the activity.
        editor_.commit();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Any failure while building or posting the notification is ignored
        try
        {
            // The target activity comes from the packageName and name preferences, falling back to
            // this app's MainActivity when they are unset.
            ComponentName cn = new ComponentName(SP_.getString("packageName", "vcam.dk.vejrdmidanmark"),
                    SP_.getString("name", "vcam.dk.vejrdmidanmark.MainActivity"));
            mainIntent = new Intent(Intent.ACTION_MAIN);
            mainIntent.putExtra("NOTIFICATION", true);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            // NEW_TASK is needed to start an activity from a non-activity context; CLEAR_TASK
            // makes a tap start a fresh task instead of resuming an old one.
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            mainIntent.setComponent( cn );
            // Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier PendingIntent, so a tap
            // carries the latest extras; Android 12 and later require a mutability flag such as
            // FLAG_IMMUTABLE.
            PendingIntent pending = PendingIntent.getActivity(context, 0, mainIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
            notificationBuilder.setContentIntent(pending)
                    .setSmallIcon (R.mipmap.ic_noty)
                    .setTicker(message)
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .build();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_DEFAULT;

                NotificationChannel notificationChannel  = new NotificationChannel(
                        NOTIFICATION_CHANNEL_ID, context.getString(R.string.app_name), importance);
                notificationChannel.setDescription("notification");
                // Creating a channel whose ID already exists does not add a second one, so this
                // can run on every call.
                notificationManager.createNotificationChannel(notificationChannel);

            } else {
                // Before O there are no channels, so priority is set on the builder itself.
                notificationBuilder
                        .setContentTitle(title)
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT);
            }
            notificationBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
            notificationManager.notify(MY_NOTIFICATION_ID, notificationBuilder.build());
        }catch(Exception e){

        }
    }
    public static void cancelNotification (Context context)
    {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels by the same fixed ID, so it removes whatever Notification last posted.
        notificationManager.cancel(MY_NOTIFICATION_ID);
    }
}
