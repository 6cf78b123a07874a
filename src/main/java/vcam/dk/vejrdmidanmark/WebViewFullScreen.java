/*
 * Shows the city weather page full screen in one zoomable web view built from stored preferences.
 * onCreate reads the rotation flag from the launching intent, sets up the web view, and picks dark
 * or light rendering from the DarkModeList preference and the system night mode. It then loads the
 * HTML that Default.GetHtmlDataCity builds. The web view's state is saved and restored with the
 * activity's state. A return to portrait closes the screen when the flag was set, and Back clears
 * MainActivity.FullscreenNotClosing before finishing.
 */
package vcam.dk.vejrdmidanmark;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.preference.PreferenceManager;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

public class WebViewFullScreen extends Activity  {

    private ObservableWebView mWebViewDMI;
    /**
     * Static, so it holds whichever instance last ran onCreate; it is used for the preferences,
     * the resources and the toast.
     */
    private static Context mContext;

    /**
     * Public and static, and reassigned on every onCreate, so other code reading it sees the
     * preferences of the most recent instance.
     */
    public static SharedPreferences preferences;

    private Boolean ScreenRotation;

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, because the framework rejects window features once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = this;

        //Vores intent: hent ScreenRotation fra MainActivity
        // This is false when the caller sends no extra. Only when it is true does a return to
        // portrait close this screen.
        ScreenRotation =getIntent().getBooleanExtra("ScreenRotation", false);

        //Sharedpreferences
        preferences = PreferenceManager.getDefaultSharedPreferences(mContext);

        mWebViewDMI = new ObservableWebView(this);

        //DMI
        //Aktiver javascript
        mWebViewDMI.getSettings().setJavaScriptEnabled(true);
        //Baggrunden på WebViewDMI er transparent
        mWebViewDMI.setBackgroundColor(Color.TRANSPARENT);

        // Together with the wide viewport, the page is laid out at its own viewport width and then
        // zoomed out to fit the screen.
        mWebViewDMI.getSettings().setLoadWithOverviewMode(true);
        mWebViewDMI.getSettings().setUseWideViewPort(true);

        mWebViewDMI.requestFocusFromTouch();

        mWebViewDMI.getSettings().setLoadsImagesAutomatically(true);
        mWebViewDMI.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWebViewDMI.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebViewDMI.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        mWebViewDMI.getSettings().setBuiltInZoomControls(true);
        // Pinch zoom stays on while the on-screen zoom buttons are hidden, which is why the toast
        // below tells the user that zooming is possible.
        mWebViewDMI.getSettings().setDisplayZoomControls(false);

        // On WebView versions without force dark, nothing here runs and the background stays
        // transparent.
        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {

            // DarkModeList 1 forces dark on a black background and 2 forces light on a white one.
            // 0, also used when the key is unset, follows the system night mode. Any other value
            // leaves the settings untouched.
            switch (preferences.getInt("DarkModeList", 0)){
                case 1:
                    WebSettingsCompat.setForceDark(mWebViewDMI.getSettings(), WebSettingsCompat.FORCE_DARK_ON);
                    mWebViewDMI.setBackgroundColor(Color.BLACK);
                    break;
                case  2:
                    WebSettingsCompat.setForceDark(mWebViewDMI.getSettings(), WebSettingsCompat.FORCE_DARK_OFF);
                    mWebViewDMI.setBackgroundColor(Color.WHITE);
                    break;
                case 0:
                    WebSettingsCompat.setForceDark(mWebViewDMI.getSettings(), WebSettingsCompat.FORCE_DARK_AUTO);
                    // The mask keeps only the night bits; an undefined night mode falls to
                    // default, so FORCE_DARK_AUTO and the transparent background remain.
                    switch (mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                        case Configuration.UI_MODE_NIGHT_NO:
                            WebSettingsCompat.setForceDark(mWebViewDMI.getSettings(), WebSettingsCompat.FORCE_DARK_OFF);
                            mWebViewDMI.setBackgroundColor(Color.WHITE);
                            break;
                        case Configuration.UI_MODE_NIGHT_YES:
                            WebSettingsCompat.setForceDark(mWebViewDMI.getSettings(), WebSettingsCompat.FORCE_DARK_ON);
                            mWebViewDMI.setBackgroundColor(Color.BLACK);
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }

          
        }

        //Hent html-Data/Default
        String html = Default.GetHtmlDataCity(preferences);

        // The asset folder as base URL lets relative references in the generated HTML resolve to
        // files bundled with the app.
        mWebViewDMI.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null);

        setContentView(mWebViewDMI);

        Toast.makeText(mContext, getResources().getString(R.string.toast_zoom), Toast.LENGTH_LONG).show();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
		return  super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Stores the web view's history in the bundle so onRestoreInstanceState can refill it
        // after onCreate has already loaded fresh HTML.
        mWebViewDMI.saveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        mWebViewDMI.restoreState(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reads the current resources rather than newConfig. Only a portrait orientation combined
        // with a true ScreenRotation extra finishes the screen; a landscape change or a false flag
        // keeps it open.
        if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                && ScreenRotation) {
            finish();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back clears the shared flag on MainActivity and finishes directly instead of using the
        // default back handling.
        MainActivity.FullscreenNotClosing = false;
        WebViewFullScreen.this.finish();
    }
}
