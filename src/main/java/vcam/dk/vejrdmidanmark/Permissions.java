/*
 * On Android 13 and later, asks the given activity to request POST_NOTIFICATIONS when it is not
 * yet granted; on older versions, or once it is granted, nothing happens.
 */
package vcam.dk.vejrdmidanmark;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

/**
 * Asks for the notification permission that warnings need from Android 13 on.
 */
public class Permissions {

    public static void askNotificationPermission(Context mContext, Activity mActivity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            // The answer reaches the activity's permission callback with request code 3.
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 3);
        }
    }
}
