/*
 * Posts the app's single notification, which opens a launcher activity when tapped.
 * Update.Notification first saves Link under "selectionNotifikation", then aims the launch intent
 * at the component named by the "packageName" and "name" preferences, falling back to the defaults
 * shown. It posts under ID 22060606, the same value as
 * UpdateServiceNotification.MY_NOTIFICATION_ID, so that service and CheckNewsTaskTest can cancel
 * it. It ends by stopping the NotifationReciver service.
 */
package vcam.dk.weatherinfo;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v7.app.NotificationCompat;

import vcam.dk.vejrdmidanmark.R;

public class Update {
    private static final int MY_NOTIFICATION_ID = 22060606;

    public static void Notification(Context mContext, String Title, String Description, String Link) {

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putString("selectionNotifikation", Link);
        editor.commit();

        String notificationTitle = Title;
        String notificationText = Description;
        int icon = R.mipmap.ic_noty;
        // API levels up to KITKAT_WATCH (20) use the launcher icon instead of ic_noty.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) icon = R.mipmap.ic_launcher;
        // icon from resources


        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification myNotification = new Notification(icon, null, System.currentTimeMillis());

        ComponentName cn = new ComponentName(preferences.getString("packageName", "vcam.dk.vejrdmidanmark"), preferences.getString("name", "vcam.dk.vejrdmidanmark.MainActivity"));

        Intent i = new Intent(Intent.ACTION_MAIN);
        // The "NOTIFICATION" extra lets the launched activity tell a notification tap apart from a
        // normal launch.
        i.putExtra("NOTIFICATION", true);

        i.addCategory(Intent.CATEGORY_LAUNCHER);
        // NEW_TASK is required to start an activity from a non-activity context; CLEAR_TASK clears
        // the existing task before the activity starts.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.setComponent(cn);

        PendingIntent pendingAppIntent =
                PendingIntent.getActivity(mContext, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
        myNotification = builder.setContentIntent(pendingAppIntent)
                .setSmallIcon(icon)
                .setTicker(notificationText)
                .setWhen(System.currentTimeMillis()).setAutoCancel(true)
                .setContentTitle(notificationTitle)
                .setContentText(notificationText)
                .build();


        myNotification.flags |= Notification.FLAG_AUTO_CANCEL;

        notificationManager.notify(MY_NOTIFICATION_ID, myNotification);
        // Stops the service that the repeating alarm in UpdateServiceNotification starts.
        mContext.stopService(new Intent(mContext, NotifationReciver.class));


    }


}
