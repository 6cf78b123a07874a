/*
 * Builds the main weather screen and acts as the hub that the background tasks report back to.
 * onCreate stores every view in a static field, sets up the lists and charts, attaches the tap
 * handlers and then starts the jobs for the stored place. The tasks hand their results to the
 * static Update… methods, which write into those static views, so they can only work once onCreate
 * has run. UpdateWeatherCurrentLocation stores a place in the shared preferences and starts the
 * forecast and now-panel tasks for it. Leaving the app finishes this activity in onStop, unless a
 * flag says that the app itself opened the page in front.
 */
package vcam.dk.vejrdmidanmark;

import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import vcam.dk.Notification.CheckRegionaludsigt;
import vcam.dk.Notification.CheckWarningsMunicipalities;
import vcam.dk.Notification.MyJobService;
import vcam.dk.vejrdmidanmark.AdMob.AdaptiveBanners;
import vcam.dk.vejrdmidanmark.AdMob.MediumRectangle;
import vcam.dk.vejrdmidanmark.AdMob.NativedTemplateHelper;
import vcam.dk.vejrdmidanmark.AdMob.ads.Myid;
import vcam.dk.vejrdmidanmark.ChartInit.DrawChart;
import vcam.dk.vejrdmidanmark.ChartInit.MyValueFormatter;
import vcam.dk.vejrdmidanmark.ChartInit.MyValueFormatterX;
import vcam.dk.vejrdmidanmark.ChartInit.MyValueFormatterX_Tidevand;
import vcam.dk.vejrdmidanmark.DMI.DMIImage;
import vcam.dk.vejrdmidanmark.DMINinjo.GetDMINinjoHoureAsyncTask;
import vcam.dk.vejrdmidanmark.DMINinjo.GetPollenDMIAsyncTask;
import vcam.dk.vejrdmidanmark.DMINinjo.TideVandObject;
import vcam.dk.vejrdmidanmark.DMINinjo.TideVand_GetDMINinjo;
import vcam.dk.vejrdmidanmark.List.DialogVerticalHoure;
import vcam.dk.vejrdmidanmark.List.RecyclerViewAdapter_days;
import vcam.dk.vejrdmidanmark.List.RecyclerViewAdapter_days_horizontal;
import vcam.dk.vejrdmidanmark.List.RecyclerViewAdapter_houre;
import vcam.dk.vejrdmidanmark.List.WeatherObject;
import vcam.dk.vejrdmidanmark.YR.GetYRAsyncTask;
import vcam.dk.vejrdmidanmark.fcoo.GetTimeStampsAsync;
import vcam.dk.vejrdmidanmark.fcoo.MapsHelp;
import vcam.dk.vejrdmidanmark.gdpr.gdpr;

/**
 * The start of the app. It builds the main screen, starts the jobs for the stored place, and holds
 * the static state and the Update… callbacks that the tasks, adapters and charts use.
 */
public class MainActivity extends AppCompatActivity {

    //==== Settings and shared state
    public static boolean DebugMode = false;
    public static boolean ShowFakeLocation = false;
    public static double Fake_MyLat, Fake_MyLong;
    /** 3 shows the DMI graph page, 4 the hourly web page; the menu item menu_screens switches. */
    public static int NrOfScreens = 3;
    public static String mCurrentIndex = "0";
    /**
     * Holds the text "on" or "off", not a boolean; onCreate sets it from the system night-mode
     * bits.
     */
    public static String DarkMode_On_Off = "off";
    public static String TextSize = "20px";
    /** Leaving the app closes it (onStop), unless one of these says that the app opened the page. */
    public static boolean DoNotCloseApp = false, FullscreenNotClosing = false;
    /**
     * RequestPermissionProgress is reset to false in onRequestPermissionsResult, whether or not
     * the permission was granted.
     */
    public static boolean AdsNotShowing = true, RequestPermissionProgress = false;
    /**
     * UpdateMeteogramDone turns true in UpdateWeatherYR; DMIImageUpdatet gates ShowDMIGraf, so
     * while it is true no new graph is requested.
     */
    public static boolean UpdateMeteogramDone = false, DMIImageUpdatet = false;
    /**
     * Set once in onCreate and then read by nearly every static method here in place of a
     * passed-in store.
     */
    public static SharedPreferences preferences;
    /**
     * Set to this activity in onCreate; UpdateWeatherCurrentLocation and ShowAds cast it to
     * Activity, so neither may run before onCreate.
     */
    public static Context mContext;
    /**
     * Null until onCreateOptionsMenu runs; setRefreshActionButtonState checks for that before
     * using it.
     */
    public static Menu Menu;
    public static FirebaseAnalytics mFirebaseAnalytics;
    public static WeatherObject weatherObject = new WeatherObject();
    /**
     * UpdateChart_Tidevand reads its tide times from here, so the tide task must fill it before
     * that method is called.
     */
    public static TideVandObject tidevandObject = new TideVandObject();
    /** The adapter of the main screen's first section, the hourly strip. */
    public static RecyclerView.Adapter<?> adapter_Houre;

    //==== Tasks and their running flags
    public static GetGeonamesAsyncTask myTaskGeonames;
    /**
     * Handles of the last task of each kind started from here: Search sets myTaskGeonames,
     * MyLocation sets myTaskZipCode, UpdateWeatherCurrentLocation sets myTaskOpenWeather.
     */
    public static GetZipCodeAsyncTask myTaskZipCode;
    public static GetZipCodeAsyncTaskGPS myTaskZipCodeGPS;
    public static CheckDataAsyncTask CheckDataAsyncTask;
    public static GetOpenWeatherAsyncTask myTaskOpenWeather;
    public static GetYRhtmlAsyncTask myTaskYRhtml;
    public static GetYRAsyncTask myTaskYRAsyncTask;
    /**
     * The tasks set these around their own work; GetZipCodeAsyncTaskGPS, for one, sets its flag in
     * onPreExecute and clears it in onPostExecute. Here they keep a second radar, regional outlook
     * or warnings check from starting, and myTaskGeonamesRunning tells a search's result apart
     * from a plain refresh.
     */
    public static boolean myTaskGeonamesRunning, GetLocationGapiAsyncTaskRunning, GetZipCodeAsyncTaskRunning,
            GetZipCodeGPSAsyncTaskRunning, myTaskOpenWeatherRunning, myTaskRadarRunning, myTaskWorlCityRunning,
            myTaskYRLinkRunning, myTaskYRhtmlRunning, myTaskYRAsyncTaskRunning, myTaskDMINinjoHoureRunning,
            myTaskDMITimeRunning, CheckNewsTaskTestRunning, CheckRegionaludsigtRunning, CheckDataAsyncTaskRunning;
    /**
     * Read in UpdateWeatherCurrentLocation so at most one AsyncTaskProgress is started; volatile
     * makes a write from any thread visible to that check.
     */
    public static volatile boolean CheckAsyncTaskProgressRunning;

    //==== Weather map (fcoo/MapsHelp, fcoo/GetTimeStampsAsync)
    public static GoogleMap mMap;
    public static Marker mMarker;
    public static double mLat, mLon;
    public static LatLng mDefaultLocation;
    public static boolean UseStandardLocationDK = true, IsMapLoaded = false;
    public static ArrayList<com.google.android.gms.maps.model.TileOverlayOptions> TileOverlayOptions = new ArrayList<>();
    public static ArrayList<com.google.android.gms.maps.model.TileOverlay> TileOverlay = new ArrayList<>();
    /**
     * Index into TimeStamps of the frame shown; the seek bar sets it when the user drags.
     */
    public static int ImageCount = 0;
    /**
     * TimeStamps stays null until GetTimeStampsAsync has fetched the frame times; the seek bar and
     * OpenMap check for null before using it.
     */
    public static String[] TimeStamps, TimeStampsFcoo, TimeStampsRainview, dataRainview;
    public static SeekBar mSeekBar;
    public static View mB_OpenMap;
    /**
     * Null until the first tap on the map button; OpenMap uses that null to tell the first tap
     * from later ones.
     */
    private MapView mMapView;

    //==== Views
    public static TextView tv_Temp, mtextViewAppVersion, FCOO_Title;
    public static View Setup_Tidevand;
    public static ProgressBar progressBar_DMI;
    private static TextView tv_City, tv_TempMaxMin, tv_Description, tv_Sun, tv_Wind, tv_Humidity, tv_UV, tv_MapTime, tv_Pollen;
    private static ImageView imageView_Now, imageView_NowCompass, imageView_Dag1, imageView_Dag3_9, imageView_Dag10_15, imageView_FCOO, imageView_Radar;
    private static RelativeLayout layout_Dag1, layout_FCOO;
    private static View layout_DMI, layout_Map;
    private static RecyclerView recyclerView_Houre, recyclerView_Days, recyclerView_Days_Horizontal;
    private static CombinedChart mChart, mChartWind, mChart_Tidevand;
    private static WebView webView_Hourly, webView_YR;
    private static AutoCompleteTextView mSearch;
    /**
     * Both start empty so a tap on a suggestion or a radar run before any data arrives finds zero
     * entries instead of null.
     */
    private static String[] YRCityListLink = new String[0], RadarImages = new String[0];
    /** The stored position when a search started: a lookup that hands it back found no new place. */
    private static String SearchedFrom = "";
    /**
     * The number of frames shown so far in the current loop, wrapped by the frame count;
     * UpdateRadar resets it to -1 so the next step lands on 0.
     */
    private static int RadarIndex;

    /**
     * Wires the screen and starts the work for the stored place. The view fields must be set
     * before the first task is started, because the Update… callbacks write straight into them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Set before any task below is created, since the static methods they reach use mContext.
        mContext = this;
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Compares only the night bits of uiMode, so "on" means the system is in dark mode right
        // now.
        DarkMode_On_Off = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES ? "on" : "off";
        // If analytics cannot start, the failure is swallowed and mFirebaseAnalytics stays null.
        try { mFirebaseAnalytics = FirebaseAnalytics.getInstance(this); } catch (Exception e) { }

        mSearch = findViewById(R.id.autoCompleteTextView_City);
        tv_City = findViewById(R.id.textView_City);
        tv_Temp = findViewById(R.id.textView_Temp);
        tv_TempMaxMin = findViewById(R.id.textView_TempMaxMin);
        tv_Description = findViewById(R.id.textView_Description);
        tv_Sun = findViewById(R.id.textView_Sun);
        tv_Wind = findViewById(R.id.textView_Wind);
        tv_Humidity = findViewById(R.id.textView_Humidity);
        tv_UV = findViewById(R.id.textView_UV);
        imageView_Now = findViewById(R.id.imageView_Now);
        imageView_NowCompass = findViewById(R.id.imageView_NowCompass);
        recyclerView_Houre = findViewById(R.id.recyclerView_Houre);
        recyclerView_Days = findViewById(R.id.recyclerView_Days);
        recyclerView_Days_Horizontal = findViewById(R.id.recyclerView_Days_Horizontal);
        mChart = findViewById(R.id.chart_Weather);
        mChartWind = findViewById(R.id.chart_Wind);
        layout_DMI = findViewById(R.id.layout_DMI);
        progressBar_DMI = findViewById(R.id.progressBar_DMI);
        layout_Dag1 = findViewById(R.id.layout_Dag1);
        imageView_Dag1 = findViewById(R.id.imageView_Dag1);
        imageView_Dag3_9 = findViewById(R.id.imageView_Dag3_9);
        imageView_Dag10_15 = findViewById(R.id.imageView_Dag10_15);
        webView_Hourly = findViewById(R.id.webView_Hourly);
        FCOO_Title = findViewById(R.id.textView_FCOO_Title);
        Setup_Tidevand = findViewById(R.id.button_Setup_Tidevand);
        mChart_Tidevand = findViewById(R.id.chart_Tidevand);
        layout_FCOO = findViewById(R.id.layout_FCOO);
        imageView_FCOO = findViewById(R.id.imageView_FCOO);
        mB_OpenMap = findViewById(R.id.mB_OpenMap);
        layout_Map = findViewById(R.id.layout_Map);
        mSeekBar = findViewById(R.id.seekBar_Map);
        tv_MapTime = findViewById(R.id.textView_MapTime);
        imageView_Radar = findViewById(R.id.imageView_Radar);
        tv_Pollen = findViewById(R.id.textView_Pollen);
        webView_YR = findViewById(R.id.webView_YR);
        mtextViewAppVersion = findViewById(R.id.textView_AppVersion);

        recyclerView_Houre.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView_Days_Horizontal.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView_Days.setLayoutManager(new LinearLayoutManager(this));
        recyclerView_Days.setNestedScrollingEnabled(false);
        // One empty list passed to all nine slots gives the hourly strip an adapter with no rows
        // until the first forecast arrives.
        List<String> none = new ArrayList<>();
        adapter_Houre = new RecyclerViewAdapter_houre(none, none, none, none, none, none, none, none, none);
        recyclerView_Houre.setAdapter(adapter_Houre);

        SetupChart(mChart, new MyValueFormatterX(""));
        // The left axis of the main chart never starts below 0, and its right axis labels get a
        // degree sign.
        mChart.getAxisLeft().setAxisMinimum(0f);
        mChart.getAxisRight().setValueFormatter(new MyValueFormatter("\u00b0"));
        SetupChart(mChartWind, new MyValueFormatterX(""));
        mChartWind.getAxisLeft().setAxisMinimum(0f);
        SetupChart(mChart_Tidevand, new MyValueFormatterX_Tidevand(""));
        // The tide chart's right axis is fixed from -50 to 50 with its labels hidden; the new-day
        // lines built in UpdateChart_Tidevand run over exactly that range.
        mChart_Tidevand.getAxisRight().setDrawLabels(false);
        mChart_Tidevand.getAxisRight().setAxisMaximum(50f);
        mChart_Tidevand.getAxisRight().setAxisMinimum(-50f);

        //==== What a tap reaches
        findViewById(R.id.button_Search).setOnClickListener(v -> Search(mSearch.getText().toString()));
        // The suggestion names and their links come in through two separate calls, so the length
        // check keeps a tap from reading past the link list when the two differ.
        mSearch.setOnItemClickListener((parent, view, position, id) -> {
            // the hint line (Tip_Write_MyLocation) has no yr.no link and is no place
            if (position < YRCityListLink.length && !YRCityListLink[position].equals(""))
                Search(parent.getItemAtPosition(position).toString());
        });
        mSearch.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            public void afterTextChanged(Editable s) {
                // Each typed change starts a new place lookup; isPerformingCompletion is true
                // while a picked suggestion fills the field, so a pick does not start one.
                if (!mSearch.isPerformingCompletion()) new GetWorldCityAsyncTask(mContext).execute("", s.toString());
            }
        });
        // A tap on the hourly section opens the same forecast as a vertical list in a dialog.
        findViewById(R.id.layout_Houre).setOnClickListener(v -> DialogVerticalHoure.ShowDialog(this, this));
        mChart.setOnClickListener(v -> FullScreen(ChartFullScreen.class));
        mChartWind.setOnClickListener(v -> FullScreen(ChartFullScreen.class));
        // One listener is shared by all three DMI images, so each opens the same full-screen page.
        View.OnClickListener dmiFullScreen = v -> FullScreen(WebViewFullScreen.class);
        imageView_Dag1.setOnClickListener(dmiFullScreen);
        imageView_Dag3_9.setOnClickListener(dmiFullScreen);
        imageView_Dag10_15.setOnClickListener(dmiFullScreen);
        // Both the setup button and the FCOO title open the tide station chooser.
        View.OnClickListener tideStation = v -> Default.DialogSelectTidevandCity(this, preferences);
        Setup_Tidevand.setOnClickListener(tideStation);
        FCOO_Title.setOnClickListener(tideStation);
        mChart_Tidevand.setOnClickListener(v -> FullScreen(ChartFullScreenTideVand.class));
        imageView_FCOO.setOnClickListener(v -> FullScreen(WebViewFullScreenFCOO.class));
        mB_OpenMap.setOnClickListener(v -> OpenMap());
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Before the frame times are fetched there is nothing to draw, so moving the bar
                // does nothing.
                if (TimeStamps == null) return;
                // Maps 0–100 onto the frame indexes: with 25 time stamps, progress 50 gives
                // round(50 × 24 / 100) = 12 and progress 100 gives 24, the last. When the bar is
                // moved from code, ImageCount is kept and only the map and label are redrawn.
                if (fromUser) ImageCount = Math.round(progress * (TimeStamps.length - 1) / 100f);
                MapsHelp.drawTileLayer(TimeStamps, mContext, preferences);
                tv_MapTime.setText(MapsHelp.getTimeTekst(TimeStamps, preferences.getString("Map_Tile", "0")));
            }
            public void onStartTrackingTouch(SeekBar seekBar) { }
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });

        //==== The jobs that start with the app
        UpdateWeatherCurrentLocation(new String[5]);
        Default.LoadTidevand(this, preferences, imageView_FCOO, layout_FCOO, true);
        // The tide data is fetched at start only when the tide section is switched on.
        if (preferences.getBoolean("ShowTidevand", false)) new TideVand_GetDMINinjo(this).execute("");
        // Alerts default to on; the hourly warnings job is scheduled, or cancelled when alerts are
        // off, at every start.
        if (preferences.getBoolean("CheckBoxAlertsState", true)) scheduleJob(this);
        else Cancel_scheduleJob(this);
        gdpr.Check(this, this);
        // The setting is stored as the text "true", not as a boolean.
        if (preferences.getString("InAppUpdate", "true").equals("true")) CheckInAppUpdate.inAppUpdate(this, this);
        try {
            // If the package lookup fails, both the version label and the dialog task below are
            // skipped.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            mtextViewAppVersion.setText("Version " + info.versionName);
            // The dialog task gets "Vejr" followed by the version code, e.g. "Vejr57" for version
            // code 57.
            new GetExtDialogAsyncTask(this, "Vejr" + info.versionCode);
        } catch (PackageManager.NameNotFoundException e) { }
        Default.DialogVarslingPermissionMessage(this, this);
        // When a notification opens the app with the NOTIFICATION extra, the warnings dialog is
        // shown at once.
        if (getIntent().getBooleanExtra("NOTIFICATION", false)) ShowWarnings();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared on every return to this screen, so the next time the user leaves from here the
        // app closes again.
        DoNotCloseApp = false;
        FullscreenNotClosing = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishes the activity when the user leaves, e.g. by pressing Home; a pending rotation is
        // let through, because finishing then would close the app instead of recreating the
        // screen.
        if (!DoNotCloseApp && !FullscreenNotClosing && !isChangingConfigurations()) finish();
    }

    @Override
    protected void onDestroy() {
        // The map's repeating task, the radar loop and the map view would otherwise keep running
        // against views of a destroyed activity.
        if (MapsHelp.mHandler != null) MapsHelp.stopRepeatingTask();
        // RadarAnimation reposts itself every 800 ms on the radar image, so it must be removed
        // here or the loop goes on.
        imageView_Radar.removeCallbacks(RadarAnimation);
        if (mMapView != null) mMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        Menu = menu;
        // The first menu item, the warnings icon, is shown only when that setting is on.
        menu.getItem(0).setVisible(preferences.getBoolean("ShowMenuIconVarsler", false));
        // Runs the municipality warnings check with "Menu" each time the menu is built, unless a
        // check is already running.
        if (!CheckNewsTaskTestRunning) new CheckWarningsMunicipalities(this).execute("Menu");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Each branch starts one action; the radar and regional outlook items do nothing while
        // their task is still running.
        if (id == R.id.menu_warnings) ShowWarnings();
        else if (id == R.id.menu_refresh) UpdateWeatherCurrentLocation(new String[5]);
        else if (id == R.id.menu_mylocation) MyLocation();
        else if (id == R.id.menu_yr) new GetYRWebLinkAsyncTask(this).execute(preferences.getString("DataGeoLatLng", "56.151434&lon=10.197400"));
        else if (id == R.id.menu_radar && !myTaskRadarRunning) new GetRadarAsyncTask(this, this).execute("");
        else if (id == R.id.menu_pollen) new GetPollenDMIAsyncTask(this).execute("");
        else if (id == R.id.menu_regionaludsigt && !CheckRegionaludsigtRunning) new CheckRegionaludsigt(this).execute("Dialog");
        else if (id == R.id.menu_screens) {
            // Switches between the DMI graph page (3) and the hourly web page (4), then refreshes
            // so UpdateWeatherCurrentLocation applies the new visibility.
            NrOfScreens = NrOfScreens == 3 ? 4 : 3;
            UpdateWeatherCurrentLocation(new String[5]);
        }
        else if (id == R.id.menu_alert_areas) Default.DialogCityAlert(this, preferences);
        else if (id == R.id.menu_rate) {
            // Rating leaves the app, so the flag keeps onStop from finishing it.
            DoNotCloseApp = true;
            Default.showRateApp(this, this);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Cleared on any answer, granted or not.
        RequestPermissionProgress = false;
        // Only a granted first permission repeats the action that asked for it; a denial does
        // nothing further.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 1) MyLocation(); // asked by GetZipCodeAsyncTask
            else if (requestCode == 2) new GetRadarAsyncTask(this, this).execute(""); // asked by GetRadarAsyncTask
        }
    }

    /**
     * Stores the given place (slots: "lat&lon=lon", address, postcode or Geonames id, country code,
     * "lon&lat=lat"; an empty slot keeps the stored value) and starts the forecast and the now panel
     * for the stored place.
     */
    public static void UpdateWeatherCurrentLocation(String[] place) {
        // The key order matches the slot order of place.
        String[] keys = {"DataGeoLatLng", "Adresse", "Adresse_PostCode", "CountryCode", "DataGeoLonLat"};
        // a search's name goes with the new place its lookup found; an unknown name keeps the stored place and title
        if (myTaskGeonamesRunning && place[0] != null && !place[0].equals("") && !place[0].equals(SearchedFrom)) place[1] = GetGeonamesAsyncTask.CityNameTemp;
        SharedPreferences.Editor editor = preferences.edit();
        // Null or empty slots are skipped, so only the slots that were given overwrite the stored
        // values.
        for (int i = 0; i < keys.length; i++)
            if (place[i] != null && !place[i].equals("")) editor.putString(keys[i], place[i]);
        editor.commit();
        // Read back after the commit so each slot holds either the new value, the earlier stored
        // one or the default.
        String[] stored = {preferences.getString(keys[0], "56.151434&lon=10.197400"), preferences.getString(keys[1], ""),
                preferences.getString(keys[2], "1000"), preferences.getString(keys[3], "DK"), preferences.getString(keys[4], "10.197400&lat=56.151434")};

        // With no address the title is the postcode and country, e.g. "1000 DK".
        tv_City.setText(stored[1].equals("") ? stored[2] + " " + stored[3] : stored[1]);
        // UpdateCurrentWeatherInfo_MissingOpenWeather checks for this "-" to know that no now
        // values have arrived for this place yet.
        tv_Temp.setText("-"); // until this place's now values arrive
        // Exactly one of the DMI layout and the hourly web view is shown, chosen by NrOfScreens.
        layout_DMI.setVisibility(NrOfScreens == 3 ? View.VISIBLE : View.GONE);
        webView_Hourly.setVisibility(NrOfScreens == 4 ? View.VISIBLE : View.GONE);
        if (!CheckAsyncTaskProgressRunning) new AsyncTaskProgress().executeAsyncTask(30);
        // The forecast task gets all five stored slots; the OpenWeather task below gets only the
        // "lat&lon=lon" slot.
        new GetDMINinjoHoureAsyncTask(mContext).execute(stored);
        myTaskOpenWeather = new GetOpenWeatherAsyncTask(mContext, (Activity) mContext);
        myTaskOpenWeather.execute(stored[0]);
    }

    /**
     * Fills the now panel from a full set of current values and then asks for the DMI graph.
     */
    public static void UpdateCurrentWeatherInfo(String temp, String temp_max, String temp_min, String icon, String description,
                                                String windSpeed, String deg, String humidity, String sunrise, String sunset,
                                                String cityId, String countryCode) {
        // Nothing was read: the forecast's first hour (UpdateCurrentWeatherInfo_MissingOpenWeather) stays
        if (temp.equals("")) return;
        // The max and min are joined as "max / min", e.g. "17 / 9".
        ShowNow(temp, temp_max + " / " + temp_min, icon, description, windSpeed, deg, humidity, sunrise, sunset);
        ShowDMIGraf(cityId, countryCode);
    }

    /** The now panel from the forecast's first hour, while OpenWeather has given nothing. */
    public static void UpdateCurrentWeatherInfo_MissingOpenWeather(List<String> icon, List<String> temp, List<String> windSpeed,
                                                                   List<String> windDirection, String sunrise, String sunset,
                                                                   String id, String country) {
        // Acts only while tv_Temp still shows the "-" set by UpdateWeatherCurrentLocation, so now
        // values that already arrived are not overwritten.
        if (tv_Temp.getText().toString().equals("-")) {
            // The first row with a temperature is taken; with temperatures ["", "14", "13"], row 1
            // is shown. The sun times come as "yyyyMMddHHmmss" and are turned into hour and
            // minute, and " m/s" is added to the wind speed.
            for (int i = 0; i < temp.size(); i++) {
                if (temp.get(i).equals("")) continue; // a day row
                ShowNow(temp.get(i), "", icon.get(i), "", windSpeed.get(i) + " m/s", windDirection.get(i), "",
                        Default.convertTimeToDay(sunrise, "yyyyMMddHHmmss", "houreMinut", false),
                        Default.convertTimeToDay(sunset, "yyyyMMddHHmmss", "houreMinut", false));
                break;
            }
        }
        // The graph is asked for even when the now panel was left as it was.
        ShowDMIGraf(id, country);
    }

    private static void ShowNow(String temp, String maxMin, String icon, String description, String wind, String deg,
                                String humidity, String sunrise, String sunset) {
        tv_Temp.setText(temp + "\u00b0");
        tv_TempMaxMin.setText(maxMin);
        // The icon code picks a drawable named "ic_" plus the code, e.g. icon "10d" gives ic_10d;
        // the package name in the URI must be this app's own.
        imageView_Now.setImageURI(Uri.parse("android.resource://vcam.dk.vejrdmidanmark/drawable/ic_" + icon));
        tv_Description.setText(description);
        tv_Wind.setText(wind);
        // A direction that does not parse leaves the arrow where it was.
        animateCompass(imageView_NowCompass, deg, true);
        tv_Humidity.setText(humidity);
        // With no sunrise the line is blank; otherwise it reads "sunrise - sunset".
        tv_Sun.setText(sunrise.equals("") ? "" : sunrise + " - " + sunset);
    }

    private static void ShowDMIGraf(String id, String country) {
        // both now-panel sources call this; DMIImageUpdatet stays true for 3 s after a graph loaded
        if (!DMIImageUpdatet)
            DMIImage.ShowDMI_Graf(preferences, id, country, imageView_Dag1, layout_Dag1, imageView_Dag3_9, imageView_Dag10_15);
    }

    public static void UpdateCurrentUVInfo(List<String> aggUVRadiation) {
        // Only the first UV value is shown; an empty list blanks the field.
        tv_UV.setText(aggUVRadiation.isEmpty() ? "" : "UV " + aggUVRadiation.get(0));
    }

    public static void houre_UpdateRecycleView(List<String> houreTime, List<String> day_Time, List<String> weatherIcon, List<String> temp,
                                               List<String> windSpeed, List<String> windDirection, List<String> windBlow,
                                               List<String> rainProbability, List<String> rainMM, List<String> rainMM_Max) {
        // A new adapter is built on every update instead of changing the old one's lists.
        adapter_Houre = new RecyclerViewAdapter_houre(houreTime, weatherIcon, temp, windSpeed, windDirection, windBlow, rainProbability, rainMM, rainMM_Max);
        recyclerView_Houre.setAdapter(adapter_Houre);
    }

    public static void day_Vertikal_UpdateRecycleView(List<String> day_Time, List<String> weatherIcon, List<String> tempHigh, List<String> tempLow,
                                                      List<String> windSpeed, List<String> windDirection, List<String> rainMM) {
        recyclerView_Days.setAdapter(new RecyclerViewAdapter_days(day_Time, weatherIcon, tempHigh, tempLow, windSpeed, windDirection, rainMM));
    }

    public static void day_Horizontal_UpdateRecycleView(List<String> day_Time, List<String> weatherIcon, List<String> tempHigh, List<String> tempLow,
                                                        List<String> windSpeed, List<String> windDirection, List<String> rainMM) {
        recyclerView_Days_Horizontal.setAdapter(new RecyclerViewAdapter_days_horizontal(day_Time, weatherIcon, tempHigh, tempLow, windSpeed, windDirection, rainMM));
    }

    /** The main chart (rain, day lines, temperature, icons) and the wind chart of the next 48 rows. */
    public static void UpdateChart(Context context, List<String> houreTime, List<String> weatherIcon, List<String> temp, List<String> windSpeed,
                                   List<String> windDirection, List<String> windBlow, List<String> rainProbability,
                                   List<String> rainMM, List<String> rainMM_Max) {
        // At most the first 48 rows go into the charts, so 30 rows give 30 points and 60 rows give
        // 48. Nothing is redrawn unless DrawChart answers "OK".
        if (!DrawChart.UpdateChartData(Math.min(48, temp.size()), context, houreTime, weatherIcon, temp, windSpeed, windDirection,
                windBlow, rainProbability, rainMM, rainMM_Max).equals("OK")) return;
        try {
            LineData lines = new LineData();
            // The day-change lines come first, then one coloured temperature line per segment,
            // each taken as the single data set of its own LineData.
            for (int i = 0; i < DrawChart.SetLineNewDay.size(); i++) lines.addDataSet(DrawChart.generateLineData_NewDay(i).getDataSetByIndex(0));
            for (int i = 0; i < DrawChart.SetLineTemperatur.size(); i++) lines.addDataSet(DrawChart.generateLineDataTempColor(i).getDataSetByIndex(0));
            // The first icon set is taken whole and the rest are added to it, one data set per
            // icon.
            ScatterData icons = DrawChart.generateScatterDataIcon(0);
            for (int i = 1; i < DrawChart.pArrayLiistWeatherIcon.size(); i++) icons.addDataSet(DrawChart.generateScatterDataIcon(i).getDataSetByIndex(0));
            CombinedData data = new CombinedData();
            // The bar, line and scatter data are drawn in the order set by SetupChart, so icons
            // sit over lines and lines over the rain bars.
            data.setData(DrawChart.generateBarDataRain(context));
            data.setData(lines);
            data.setData(icons);
            mChart.setData(data);
            mChart.invalidate();

            LineData wind = DrawChart.generateLineData_Wind();
            wind.addDataSet(DrawChart.generateLineData_WindBlow().getDataSetByIndex(0));
            for (int i = 0; i < DrawChart.SetLineWindNewDay.size(); i++) wind.addDataSet(DrawChart.generateLineDataWind_NewDay(i).getDataSetByIndex(0));
            CombinedData windData = new CombinedData();
            windData.setData(wind);
            windData.setData(DrawChart.generateScatterDataIcon_Wind());
            mChartWind.setData(windData);
            mChartWind.invalidate();
        } catch (Exception e) { }
    }

    /** The hourly table page (NrOfScreens 4): the table goes into Default.ShowHtml, which the DMI page shows. */
    public static void UpdateWebview_Hourly(ArrayList<String> houreTime, ArrayList<String> day_Time, ArrayList<String> weatherIcon,
                                            ArrayList<String> temp, ArrayList<String> windSpeed, ArrayList<String> windDirection,
                                            ArrayList<String> windBlow, ArrayList<String> rainProbability, ArrayList<String> rainMM,
                                            ArrayList<String> rainMM_Max, ArrayList<String> UV, ArrayList<String> minTemp, ArrayList<String> maxTemp) {
        Default.ShowHtml = Default.CreateTableHourly(houreTime, day_Time, weatherIcon, temp, windSpeed, windDirection, windBlow,
                rainProbability, rainMM, rainMM_Max, UV, minTemp, maxTemp);
        // The asset base URL lets relative references in the page load from the app's assets
        // folder.
        webView_Hourly.loadDataWithBaseURL("file:///android_asset/", Default.GetHtmlDataCity(preferences), "text/html", "utf-8", null);
    }

    /** The small tide chart of tidevandObject (times "yyyyMMddHHmmss" UTC), a line at each new day, and the FCOO chart. */
    public static void UpdateChart_Tidevand() {
        List<String> time = tidevandObject.tidevandCondition.get_Tidevand_Time();
        // Both label arrays are rebuilt with one entry per tide time, so the chart's x index i
        // matches time i.
        DrawChart.YxiasTimeTideVand = new String[time.size()];
        DrawChart.YxiasFullTimeTideVand = new String[time.size()];
        DrawChart.SetLineTideVand_NewDay = new ArrayList<>();
        for (int i = 0; i < time.size(); i++) {
            DrawChart.YxiasFullTimeTideVand[i] = time.get(i);
            DrawChart.YxiasTimeTideVand[i] = Default.convertTimeToDay(time.get(i), "yyyyMMddHHmmss", "houreMinut", true);
            // A line is added where a row's day differs from the row before it; if row 5 is the
            // first of a new day, the line runs from (5, -50) to (5, 50), the full height of the
            // fixed axis.
            if (i > 0 && !Default.convertTimeToDay(time.get(i), "yyyyMMddHHmmss", "day", true)
                    .equals(Default.convertTimeToDay(time.get(i - 1), "yyyyMMddHHmmss", "day", true))) {
                ArrayList<Entry> line = new ArrayList<>();
                line.add(new Entry(i, -50));
                line.add(new Entry(i, 50));
                DrawChart.SetLineTideVand_NewDay.add(line);
            }
        }
        LineData data = DrawChart.generateLineDataTideVand();
        for (int i = 0; i < DrawChart.SetLineTideVand_NewDay.size(); i++) data.addDataSet(DrawChart.generateLineDataTideVand_NewDay(i).getDataSetByIndex(0));
        // The zero line is added last, after the tide line and the day lines.
        data.addDataSet(DrawChart.generateLineDataTideVand_Zero().getDataSetByIndex(0));
        CombinedData combined = new CombinedData();
        combined.setData(data);
        mChart_Tidevand.setData(combined);
        mChart_Tidevand.invalidate();
        // The FCOO image is reloaded along with the tide chart.
        Default.LoadTidevand(mContext, preferences, imageView_FCOO, layout_FCOO, true);
    }

    public static void UpdatePollen(String Birk, String Bynke, String El, String Elm, String Graes, String Hassel,
                                    String Alternaria, String Cladosporium) {
        // Builds three lines: a heading, the tree and grass counts, and the two mould counts.
        tv_Pollen.setText("Pollen i dag\nBirk " + Birk + ", Bynke " + Bynke + ", El " + El + ", Elm " + Elm + ", Græs " + Graes
                + ", Hassel " + Hassel + "\nAlternaria " + Alternaria + ", Cladosporium " + Cladosporium);
    }

    /** Image names, newest first, each followed by ","; they lie beside the list page of LinkInfoRadar's source. */
    public static void UpdateRadar(String ImageUrls) {
        // Every image name gets one of two hosts in front of it, picked by the LinkInfoRadar
        // setting, which defaults to "WP".
        String host = preferences.getString("LinkInfoRadar", "WP").equals("WP") ? "http://android.weatherpro.meteogroup.de/weatherpro/" : "http://www.dmi.dk";
        // Java's split drops trailing empty parts, so "a.png,b.png," gives two frames; an empty
        // string gives none and the loop stops at once.
        RadarImages = ImageUrls.equals("") ? new String[0] : ImageUrls.split(",");
        for (int i = 0; i < RadarImages.length; i++) RadarImages[i] = host + RadarImages[i];
        // Removing the pending step first keeps only one loop running when new images arrive
        // mid-animation.
        imageView_Radar.removeCallbacks(RadarAnimation);
        RadarIndex = -1;
        RadarAnimation.run();
    }

    /** Shows the radar frames oldest first, one every 800 ms, round and round. */
    private static final Runnable RadarAnimation = new Runnable() {
        public void run() {
            if (RadarImages.length == 0) return;
            // The list is newest first, so it is read from the end: with three frames, steps 0, 1,
            // 2 show elements 2, 1, 0 (oldest to newest) and step 3 wraps to element 2 again.
            RadarIndex = (RadarIndex + 1) % RadarImages.length;
            String frame = RadarImages[RadarImages.length - 1 - RadarIndex];
            imageView_Radar.setContentDescription(frame.substring(frame.lastIndexOf('/') + 1)); // the frame shown, by its name
            Picasso.get().load(frame).into(imageView_Radar);
            // The loop reposts itself on the image view; it ends only through removeCallbacks or
            // when the frame list is empty.
            imageView_Radar.postDelayed(this, 800);
        }
    };

    public static void UpdateWeatherYR(String MeteogramUrl, String html) {
        UpdateMeteogramDone = true;
        // The yr.no base URL makes relative links in the given html resolve against that site; the
        // meteogram is placed first at full width.
        webView_YR.loadDataWithBaseURL("https://www.yr.no/", "<img width=\"100%\" src=\"" + MeteogramUrl + "\"/>" + html, "text/html", "utf-8", null);
    }

    /** The suggestions under the search field ("Name, CC;…"). */
    public static void YRUpdateCityListName(String Names) {
        // Names are split on ";", and the drop-down opens only while the search field has focus.
        mSearch.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_dropdown_item_1line, Names.split(";")));
        if (mSearch.hasFocus()) mSearch.showDropDown();
    }

    /** The yr.no links of the suggestions, in the same order. */
    public static void YRUpdateCityListLink(String Links) {
        // Split the same way as the names, so index i here is the link of suggestion i; the item
        // tap handler depends on that.
        YRCityListLink = Links.split(";");
    }

    /** Turns a wind arrow to the wind direction in degrees, at once or (animate) over a second. */
    public static void animateCompass(ImageView compass, String degrees, boolean animate) {
        try {
            // A comma is taken as the decimal sign, so "225,5" turns the arrow to 225.5°; a value
            // that does not parse, or null, is ignored.
            float deg = Float.parseFloat(degrees.replace(",", "."));
            // The rotation is absolute, so the same direction twice leaves the arrow still.
            if (animate) compass.animate().rotation(deg).setDuration(1000);
            else compass.setRotation(deg);
        } catch (Exception e) { }
    }

    /** The refresh item shows a spinner while AsyncTaskProgress runs. */
    public static void setRefreshActionButtonState(boolean refreshing) {
        // Before the menu is built, or if it has no refresh item, nothing happens.
        MenuItem refresh = Menu == null ? null : Menu.findItem(R.id.menu_refresh);
        if (refresh == null) return;
        // A new spinner is put in only when none is there, so repeated calls with true keep the
        // same one.
        if (!refreshing) refresh.setActionView(null);
        else if (refresh.getActionView() == null) refresh.setActionView(new ProgressBar(mContext));
    }

    /** An OK dialog; with LocationSettings it also offers the location settings. The last flag is false at every call. */
    public static void DialogTitleMessage(Context context, String title, String message, boolean LocationSettings, boolean unused) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyDialogTheme_1)
                .setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, null);
        if (LocationSettings)
            builder.setNeutralButton(R.string.main_location_settings, (dialog, which) -> {
                // Set before leaving for the system settings, so onStop does not finish the app.
                DoNotCloseApp = true;
                context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            });
        builder.show();
    }

    /** Called by gdpr once ads may be requested: the bottom banner, the medium rectangle and the native ad. */
    public static void ShowAds() {
        Activity activity = (Activity) mContext;
        // The ad setting is stored as the text "true"; when it is not, the native ad is not
        // requested, and the banner and rectangle loaders get the flag as false.
        boolean show = preferences.getString("LinkInfoReklame", "true").equals("true");
        AdaptiveBanners.loadBanner(new AdView(mContext), DebugMode, show, true, mContext, activity, activity.findViewById(R.id.ad_view_container_2),
                preferences.getString("LinkInfoadUnitId_Banner", "ca-app-pub-0000000000000000/0000000001"), Myid.FacebookAdsPlacementID_Bund);
        MediumRectangle.load(show, mContext, activity, null, activity.findViewById(R.id.ad_view_container_medium),
                preferences.getString("LinkInfoadUnitId_Mellem_Banner", "ca-app-pub-0000000000000000/0000000002"));
        if (show) NativedTemplateHelper.LoadNativeTemplateAdSmall(mContext, activity, activity.findViewById(R.id.layout_Native));
    }

    /** The warnings job (MyJobService) runs every hour while alerts are on. */
    private static void scheduleJob(Context context) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Job id 1 is the same id Cancel_scheduleJob removes; scheduling again with the same id
        // replaces the earlier job. The period is 60 × 60 × 1000 = 3,600,000 ms, one hour, and any
        // network is enough.
        scheduler.schedule(new JobInfo.Builder(1, new ComponentName(context, MyJobService.class))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setPeriodic(60 * 60 * 1000)
                .build());
    }

    public static void Cancel_scheduleJob(Context context) {
        ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).cancel(1);
    }

    /**
     * Shared chart setup: no description or legend, bars drawn under lines under icons, and x
     * labels from the given formatter.
     */
    private static void SetupChart(CombinedChart chart, ValueFormatter xLabels) {
        chart.getDescription().setEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.setDrawOrder(new CombinedChart.DrawOrder[]{CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.SCATTER});
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisMinimum(0f); // the points at x=-1 only stretch the y axes
        // A granularity of 1 keeps the x labels on whole row indexes.
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(xLabels);
    }

    private static void Search(String city) {
        // A blank or whitespace-only entry starts no lookup.
        if (city.trim().equals("")) return;
        // Remembered so UpdateWeatherCurrentLocation can tell whether the lookup found a different
        // place.
        SearchedFrom = preferences.getString("DataGeoLatLng", "");
        myTaskGeonames = new GetGeonamesAsyncTask(mContext);
        myTaskGeonames.execute(city);
    }

    /** A known position goes to GetLocationGapiAsyncTask; without one GetZipCodeAsyncTask asks the providers. */
    private void MyLocation() {
        Location fix = null;
        // Without the location permission the lookup throws; the fix stays null and the provider
        // task takes over.
        try { fix = GetRadarAsyncTask.getLastKnownLocation(this); } catch (SecurityException e) { }
        if (fix != null) {
            // The position goes to the place lookup as two decimal strings, latitude first.
            new GetLocationGapiAsyncTask(this, this).execute("" + fix.getLatitude(), "" + fix.getLongitude());
        } else {
            myTaskZipCode = new GetZipCodeAsyncTask(this, this);
            myTaskZipCode.execute("");
        }
    }

    private void ShowWarnings() {
        String message = preferences.getString("DMIMessage", "");
        WebView webView = new WebView(this);
        // The stored warning text is shown with the image html that Default.GetVarselImage gives
        // for it, loaded with the asset base URL.
        webView.loadDataWithBaseURL("file:///android_asset/", message + Default.GetVarselImage(message), "text/html", "utf-8", null);
        new AlertDialog.Builder(this, R.style.MyDialogTheme_1).setTitle(R.string.main_menu_warnings).setView(webView)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    private void FullScreen(Class<? extends Activity> page) {
        // Set before the page starts, so the onStop that follows does not finish the app; onResume
        // clears it on return.
        FullscreenNotClosing = true;
        startActivity(new Intent(this, page).putExtra("ScreenRotation", false));
    }

    /**
     * The first tap opens the map and fetches the frame times; GetTimeStampsAsync taps again when
     * they are there, which (like any later tap) plays the frames.
     */
    private void OpenMap() {
        if (mMapView == null) {
            layout_Map.setVisibility(View.VISIBLE);
            mMapView = new MapView(this);
            ((FrameLayout) findViewById(R.id.frame_Map)).addView(mMapView);
            // The map view is made after this activity has resumed, so its own onCreate and
            // onResume are called here by hand.
            mMapView.onCreate(null);
            mMapView.onResume();
            // The callback may come after the frame times arrived; in that case it draws the tiles
            // at once.
            mMapView.getMapAsync(map -> {
                mMap = map;
                IsMapLoaded = true;
                MapsHelp.updateLocationUI(preferences);
                if (TimeStamps != null) MapsHelp.drawTileLayer(TimeStamps, mContext, preferences);
            });
            new GetTimeStampsAsync(this).execute();
        } else if (TimeStamps != null) {
            // Any running repeat is stopped first, so repeated taps never leave two timers
            // playing.
            if (MapsHelp.mHandler != null) MapsHelp.stopRepeatingTask();
            MapsHelp.startRepeatingTask();
        }
    }
}
