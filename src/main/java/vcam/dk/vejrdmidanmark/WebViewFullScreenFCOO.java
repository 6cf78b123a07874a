/*
 * Shows a sea-level time-series chart image full screen in a zoomable web view. onCreate sets up
 * the web view the same way as the city screen and builds the chart URL from the CitysTideID_New
 * preference, read through MainActivity.preferences. It wraps that URL in a small HTML page and
 * loads it against the app's asset folder. MainActivity.preferences is used without a check, so it
 * must be set before this screen starts. Web view state is saved and restored with the activity,
 * and configuration changes leave the screen open.
 */
package vcam.dk.vejrdmidanmark;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

public class WebViewFullScreenFCOO extends Activity  {

    private ObservableWebView mWebViewFCOO;
    private static Context mContext;

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = this;

        mWebViewFCOO = new ObservableWebView(this);

        //FCOO
        //Aktiver javascript
        mWebViewFCOO.getSettings().setJavaScriptEnabled(true);
        //Baggrunden på WebViewFCOO er transparent
        mWebViewFCOO.setBackgroundColor(Color.TRANSPARENT);

        mWebViewFCOO.getSettings().setLoadWithOverviewMode(true);
        mWebViewFCOO.getSettings().setUseWideViewPort(true);

        mWebViewFCOO.requestFocusFromTouch();

        mWebViewFCOO.getSettings().setLoadsImagesAutomatically(true);
        mWebViewFCOO.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWebViewFCOO.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebViewFCOO.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        mWebViewFCOO.getSettings().setBuiltInZoomControls(true);
        mWebViewFCOO.getSettings().setDisplayZoomControls(false);

        // The request fixes a 600x400 chart with a 48-hour forecast and a 24-hour hindcast; the
        // station id is appended last, directly after ID=.
        StringBuilder imageurl = new StringBuilder("http://chart.fcoo.dk/station_timeseries.asp?LANG=DA&USER=DEFAULT&PARAMID=SeaLvl&WIDTH=600&HEIGHT=400&FORECASTMODE=1&HEADER=1&NOLOGO=0&MODE=0&INFOBOX=1&FORECASTPERIOD=48&HINDCASTPERIOD=24&MODE=popup&ID=");
        // Falls back to the KOEBENHAVN station id when the preference has never been stored.
        imageurl.append(MainActivity.preferences.getString("CitysTideID_New", "KOEBENHAVN"));

        StringBuilder htmldata = new StringBuilder("<html>");
        htmldata.append("<head>");
        htmldata.append("<title>vcam</title>");
        htmldata.append("<meta name=\"viewport\" content=\"target-densitydpi=320\" />");
        // The stylesheet name is relative, so it is resolved from the app's assets through the
        // base URL passed at load time.
        htmldata.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"styledmi.css\" media=\"all\"></head><body>");

        // onerror hides the image if the chart fails to load, leaving an empty page instead of a
        // broken-image icon; width 100% scales the chart to the screen width.
        htmldata.append("<center><img onerror=this.style.display=\"none\" width=\"100%\" src=\"" + imageurl + "\" /></center><br/>");

        //HTML Lukker
        htmldata.append("</body>");

        mWebViewFCOO.loadDataWithBaseURL("file:///android_asset/", htmldata.toString(), "text/html", "utf-8", null);

        setContentView(mWebViewFCOO);
        //Viser muligheden for at zoome
        Toast.makeText(mContext, getResources().getString(R.string.toast_zoom), Toast.LENGTH_LONG).show();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
		return  super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Saves the web view's history into the same bundle that onRestoreInstanceState later
        // reads.
        mWebViewFCOO.saveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        mWebViewFCOO.restoreState(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Unlike the city screen, no orientation is checked here, so rotating never closes this
        // screen.
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
