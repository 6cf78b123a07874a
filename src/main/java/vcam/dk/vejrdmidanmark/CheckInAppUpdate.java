/*
 * Uses the Play Core AppUpdateManager to ask whether an update is available. When it is, and the
 * flexible type is allowed, it sets MainActivity.DoNotCloseApp and starts the flexible update flow
 * on the given activity with request code 999. A listener registered in the same call calls
 * completeUpdate once the install state reports DOWNLOADED. The manager is a static field, created
 * again on each inAppUpdate call.
 */
package vcam.dk.vejrdmidanmark;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.util.Log;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.tasks.Task;

public class CheckInAppUpdate {
    public static AppUpdateManager appUpdateManager;
    public static int UPDATE_REQUEST_CODE;

    static {
        // The activity receives the result of the update flow under this request code.
        UPDATE_REQUEST_CODE = 999;
    }

    public static void inAppUpdate(Context context, Activity mActivity) {
        appUpdateManager = AppUpdateManagerFactory.create(context);
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        appUpdateInfoTask.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                Log.e("AVAILABLE_VERSION_CODE", "" + appUpdateInfo.availableVersionCode());
                // Both conditions must hold; if an update is available but only the immediate type
                // is allowed, nothing starts.
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                        && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE))
                {
                    MainActivity.DoNotCloseApp = true;
                    try {
                        appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, mActivity, UPDATE_REQUEST_CODE);
                    } catch (IntentSender.SendIntentException exception) {
                    }
                }

            }
        });

        // The listener is registered right away, not inside the success callback, so it is in
        // place before the flexible download can report progress.
        InstallStateUpdatedListener listener = state -> {
            if (state.installStatus() == InstallStatus.DOWNLOADED) {
                popupSnackbarForCompleteUpdate(context, mActivity);
            }
            else {
                Log.e("UPDATE", "Not downloaded yet");
            }
        };

        appUpdateManager.registerListener(listener);
    }


    private static void popupSnackbarForCompleteUpdate(Context context, Activity mActivity) {
        // For a flexible update, completeUpdate installs the downloaded update and restarts the
        // app.
        appUpdateManager.completeUpdate();
    }

}
