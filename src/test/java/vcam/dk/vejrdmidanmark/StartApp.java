/*
 * Runs the app under Robolectric from the command line and reports, step by step, what a person
 * would see. An optional position fix is installed before startApp, so the app finds it at launch.
 * Each entry of -Dtap acts on the dialog that was latest before it, or on a menu item or view
 * looked up by resource name. It then settles and reports whichever appeared: an activity of the
 * app, an outside intent or a new dialog. print walks a view tree and writes the visible texts,
 * web page text, image descriptions and list rows.
 */
package vcam.dk.vejrdmidanmark;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;

/**
 * README's start command, not a test (surefire leaves it out unless asked for by name): starts the app with the
 * stand-in servers and does what a person would: searches the place given by -Dcity, and taps, in order, the
 * menu items, views and dialog choices given by -Dtap (ids such as menu_radar or button_Setup_Tidevand,
 * item:N for a list dialog's row, ok or no for a dialog's buttons). -Dlocation=lat,lon gives the device that
 * position fix. After each step it prints what a page or dialog that opened shows; at the end the texts of the
 * main screen, and its screenshot goes to target/screenshot.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "da-rDK-w411dp-h900dp", shadows = AppTest.GeocoderWithoutBackend.class)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        // Without the property, splitting "" gives one empty element, so no fix is set.
        String[] location = System.getProperty("location", "").split(",");
        if (location.length == 2) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
            // The network provider is enabled before the fix is simulated; the fix is given that
            // same provider.
            shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
            Location fix = new Location(LocationManager.NETWORK_PROVIDER);
            fix.setLatitude(Double.parseDouble(location[0]));
            fix.setLongitude(Double.parseDouble(location[1]));
            fix.setTime(System.currentTimeMillis());
            shadowOf(manager).simulateLocation(fix);
        }
        MainActivity activity = startApp();
        String city = System.getProperty("city", "");
        if (!city.isEmpty()) {
            ((EditText) activity.findViewById(R.id.autoCompleteTextView_City)).setText(city);
            settle();
            activity.findViewById(R.id.button_Search).performClick();
            settle();
        }
        // A dialog may already be open after launch or after the search.
        Dialog first = ShadowDialog.getLatestDialog();
        if (first != null && first.isShowing()) {
            System.out.println("---- a dialog shows");
            print(first.getWindow().getDecorView());
        }
        for (String tap : System.getProperty("tap", "").split(",")) {
            if (tap.isEmpty()) continue;
            // The dialog is captured before the tap, so a dialog that opens afterwards can be told
            // apart from it further down.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (tap.startsWith("item:")) {
                // The appcompat and platform AlertDialog classes are unrelated, so each is cast on
                // its own.
                ListView list = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getListView() : ((android.app.AlertDialog) dialog).getListView();
                // For example, "item:3" clicks the row at position 3.
                list.performItemClick(null, Integer.parseInt(tap.substring(5)), 0);
            } else if (tap.equals("ok") || tap.equals("no")) {
                int which = tap.equals("ok") ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE;
                (dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(which) : ((android.app.AlertDialog) dialog).getButton(which)).performClick();
            } else {
                // A name with no such id gives 0, which matches no menu item or view.
                int id = activity.getResources().getIdentifier(tap, "id", activity.getPackageName());
                // Menu items are not views, so they are clicked through the activity's shadow.
                if (MainActivity.Menu.findItem(id) != null) shadowOf(activity).clickMenuItem(id);
                else activity.findViewById(id).performClick();
            }
            settle();
            System.out.println("---- " + tap);
            // This takes the recorded intent off the shadow's queue, so each intent is reported
            // once.
            Intent started = shadowOf(activity).getNextStartedActivity();
            Dialog shown = ShadowDialog.getLatestDialog();
            // An intent that names a class opens one of the app's activities, which is built and
            // printed. Other intents, such as a browser link, print only their action and data.
            if (started != null && started.getComponent() != null) {
                Class<? extends Activity> type = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
                Activity page = Robolectric.buildActivity(type, started).setup().get();
                settle();
                System.out.println("[" + page.getClass().getSimpleName() + "]");
                print(page.getWindow().getDecorView());
            } else if (started != null) {
                System.out.println("[" + started.getAction() + " " + started.getData() + "]");
            } else if (shown != null && shown != dialog && shown.isShowing()) {
                View window = shown.getWindow().getDecorView();
                // A fixed width of 1080 and a height of at most 2400 give the dialog a size, so
                // its views can be printed.
                window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.AT_MOST));
                window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
                print(window);
            }
        }
        System.out.println("---- " + activity.getTitle());
        View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        print(content);
        NestedScrollView scroll = find(content, NestedScrollView.class);
        // The scroll view's child is drawn, so the screenshot holds the whole page and not just
        // the part that fits on screen.
        View page = scroll != null ? scroll.getChildAt(0) : content;
        Bitmap shot = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        // The page is drawn onto white so that transparent areas do not come out clear in the PNG.
        shot.eraseColor(Color.WHITE);
        page.draw(new Canvas(shot));
        File png = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("---- screenshot: " + png.getAbsolutePath() + " (" + shot.getWidth() + "x" + shot.getHeight() + ")");
    }

    private static void print(View v) {
        // Views that are not visible are skipped together with all their children.
        if (v.getVisibility() != View.VISIBLE) return;
        // Button and EditText are subclasses of TextView, so they are excluded here.
        if (v instanceof TextView && !(v instanceof Button) && !(v instanceof EditText) && ((TextView) v).getText().length() > 0) {
            System.out.println(((TextView) v).getText());
        } else if (v instanceof WebView) {
            ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) v).getLastLoadDataWithBaseURL();
            // Loaded HTML is converted to plain text. A WebView given only a URL prints that URL.
            String text = page != null ? Html.fromHtml(page.data, 0).toString() : ((WebView) v).getUrl();
            if (text != null && !text.trim().isEmpty()) {
                // Line breaks with the whitespace around them become " | ", and U+FFFC, which
                // stands where an image was, becomes a space.
                text = text.trim().replaceAll("\\s*\\n\\s*", " | ").replace('\uFFFC', ' ');
                System.out.println(text.length() > 600 ? text.substring(0, 600) + " …" : text);
            }
        } else if (v instanceof ImageView && v.getContentDescription() != null) {
            System.out.println("[" + v.getContentDescription() + "]");
        } else if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            // The adapter's items are printed, and the return keeps their row views from being
            // printed a second time.
            for (int i = 0; i < ((AdapterView<?>) v).getAdapter().getCount(); i++) System.out.println("  " + ((AdapterView<?>) v).getAdapter().getItem(i));
            return;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
        }
    }
}
