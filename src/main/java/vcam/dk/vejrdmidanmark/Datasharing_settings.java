package vcam.dk.vejrdmidanmark;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

/**
 * Tells once, after the warnings question, which data the app shares. It stores nothing.
 */
public class Datasharing_settings {

    public static void ShowDataShare(Context mContext, Activity mActivity) {
        new AlertDialog.Builder(mContext, R.style.MyDialogTheme_1)
                .setTitle("Datadeling")
                .setMessage("Din placering eller dit postnummer sendes kun til vejr- og korttjenesterne (DMI, yr.no, OpenWeatherMap m.fl.) for at hente vejret, hvor du er.")
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
