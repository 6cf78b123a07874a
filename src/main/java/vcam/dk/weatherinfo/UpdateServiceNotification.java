/*
 * Keeps a repeating alarm that starts the NotifationReciver service, and listens for screen on and
 * off broadcasts while it is alive. Each start rereads "screenOff": if false, the alarm is
 * rescheduled at the "UpdateInterval" preference (one hour by default); if true, it is only
 * cancelled. Destroying the service cancels the alarm and the notification, unregisters the
 * receiver, and starts the service again unless "CheckBoxAlertsState" is false.
 */
package vcam.dk.weatherinfo;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.SystemClock;
import android.preference.PreferenceManager;

public class UpdateServiceNotification extends Service {

    /**
     * Registered in onCreate and unregistered in onDestroy; these calls must stay paired, since
     * unregistering a receiver that is not registered throws IllegalArgumentException.
     */
    BroadcastReceiver mReceiver = new ScreenReceiver();

    private void registerScreenReceiver() {

        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(mReceiver, filter);
    }

    /**
     * Must equal the ID that Update.Notification posts with, or the cancel calls here and in
     * CheckNewsTaskTest miss it.
     */
    public static final int MY_NOTIFICATION_ID = 22060606;

    @Override
    public void onCreate() {
        super.onCreate();
        registerScreenReceiver();
    }

    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }

    /**
     * Runs on every startService call through the default onStartCommand, so each start replaces
     * the schedule.
     */
    @Override
    public void onStart(Intent intent, int startId) {

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

        if (!preferences.getBoolean("screenOff", false)) {

            long UpdateInterval = preferences.getLong("UpdateInterval", AlarmManager.INTERVAL_HOUR);

            Intent intentNotifation = new Intent(this, NotifationReciver.class);
            // The same intent and request code 0 produce a matching PendingIntent, which lets
            // cancel remove the alarm set by an earlier start.
            PendingIntent pendingNotifation = PendingIntent.getService(this, 0, intentNotifation, 0);
            AlarmManager alarmNotifation = (AlarmManager) getSystemService(ALARM_SERVICE);
            alarmNotifation.cancel(pendingNotifation);
            // The first run fires at once, then every UpdateInterval milliseconds.
            // ELAPSED_REALTIME does not wake the device, so runs due while it sleeps wait until it
            // wakes.
            alarmNotifation.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(),
                    UpdateInterval, pendingNotifation);
        } else {
            Intent intentNotifation = new Intent(this, NotifationReciver.class);
            PendingIntent pendingNotifation = PendingIntent.getService(this, 0, intentNotifation, 0);
            AlarmManager alarmNotifation = (AlarmManager) getSystemService(ALARM_SERVICE);
            alarmNotifation.cancel(pendingNotifation);
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Intent intentNotifation = new Intent(this, NotifationReciver.class);
        PendingIntent pendingNotifation = PendingIntent.getService(this, 0, intentNotifation, 0);
        AlarmManager alarmNotifation = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmNotifation.cancel(pendingNotifation);

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mNotificationManager.cancel(MY_NOTIFICATION_ID);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        unregisterReceiver(mReceiver);
        // Restarting here means stopping the service does not end the checks unless
        // "CheckBoxAlertsState" was set to false first; it defaults to true.
        if (preferences.getBoolean("CheckBoxAlertsState", true)) {
            startService(new Intent(this, UpdateServiceNotification.class));
        }

    }
}
