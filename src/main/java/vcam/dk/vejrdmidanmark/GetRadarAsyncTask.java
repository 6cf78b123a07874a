/*
 * Fetches a list of radar image links in the background and hands them to
 * MainActivity.UpdateRadar. execute first runs onPreExecute on the calling thread. That step marks
 * the radar task as running and, when both location permissions are granted, starts network
 * location updates; otherwise it asks once for fine location permission. doInBackground then
 * downloads one of two sources, chosen by the "LinkInfoRadar" preference: a location-based image
 * feed, or a fixed radar data request. It extracts the links into ImageUrls. onPostExecute is
 * posted to the main looper and delivers the result there. The context, activity and editor are
 * static, so each new instance replaces them for every instance.
 */
package vcam.dk.vejrdmidanmark;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.ActivityCompat;
import androidx.preference.PreferenceManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GetRadarAsyncTask {
    /**
     * Single-thread executor, so repeated execute calls on one instance run their background steps
     * one at a time, in submission order.
     */
    private final ExecutorService executors;
    /**
     * Written on the background thread and read in onPostExecute on the main thread. It stays ""
     * when permissions are missing or no link is found.
     */
    String ImageUrls = "";

    private boolean gps_enabled = false;
    private boolean network_enabled = false;

    /**
     * Both values stay null until getMyCurrentLocation finds a location, and String.valueOf then
     * yields "null" for the feed request.
     */
    Double MyLat, MyLong;
    /**
     * Last known network fix, captured in GetlocationhandlerReady during onPreExecute and read
     * later by getMyCurrentLocation.
     */
    Location location;
    LocationManager locManager;
    LocationListener locListener;
    String CityName = ""; String StateName = ""; String PostCode = ""; String CountryName = "";

    private static Context mContext;
    private static Activity mActivity;
    SharedPreferences preferences;
    static SharedPreferences.Editor editor;

    /**
     * ctx supplies system services and preferences, while act is used for every permission check
     * and request.
     */
    public GetRadarAsyncTask(Context ctx, Activity act){
        mContext = ctx;
        mActivity = act;
        preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        editor = preferences.edit();
        executors = Executors.newSingleThreadExecutor();
    }

    /**
     * Start the async task running in the background
     *
     * @param urls The task arguments
     */
    private void startBackground(String... urls) {

        // Runs synchronously before submission, so the location set up here already exists when
        // doInBackground reads it.
        onPreExecute();
        executors.execute(new Runnable() {
            @Override
            public void run() {
                //Start the background task
                doInBackground(urls);
                //Post the result to the main looper, so we can update UI
                Handler mainThreadHandler = new Handler(Looper.getMainLooper());
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute();
                    }
                });
            }
        });
    }

    /**
     * Start the background task running in a thread
     *
     * @param urls The task arguments
     */
    public void execute(String... urls) {
        startBackground(urls);
    }

    /**
     * Stop this task from running
     */
    public void shutdown() {
        // Clears the running flag and stops location updates. The executor still finishes tasks
        // already queued, but rejects later execute calls.
        MainActivity.myTaskRadarRunning = false;
        if (locManager != null) { locManager.removeUpdates(locListener);}
        executors.shutdown();
    }

    /**
     * Check if the executor is shutdown
     * @return bool True if the executor is shutdown
     */
    public boolean isShutdown() {
        return executors.isShutdown();
    }

    public void onPreExecute() {
        if (MainActivity.DebugMode){
            // Appends a "GetRadar_1" line with an HH:mm:ss.SS time to the "Debug_TimeStamp"
            // preference, then shows the whole log in the version text view.
            String MyTimeStapm = preferences.getString("Debug_TimeStamp","");
            Date dn = new Date();
            MyTimeStapm = MyTimeStapm + "\n" + "GetRadar_1: " + new SimpleDateFormat("HH:mm:ss.SS").format(dn);
            editor.putString("Debug_TimeStamp",MyTimeStapm); editor.commit();
            MainActivity.mtextViewAppVersion.setText(MyTimeStapm);
        }

        MainActivity.myTaskRadarRunning = true;

        // Both fine and coarse permission are required, but only fine is requested, with request
        // code 2. The RequestPermissionProgress flag stops further requests while it stays true.
        if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            GetlocationhandlerReady();
        }else
        {
            if (!MainActivity.RequestPermissionProgress){
                String permission[] = {Manifest.permission.ACCESS_FINE_LOCATION};
                ActivityCompat.requestPermissions(mActivity, permission, 2);
                MainActivity.RequestPermissionProgress = true;
            }
        }
    }

    public void doInBackground(String... params) {
        // Permission is checked again here. If it is missing, nothing is downloaded and ImageUrls
        // keeps its previous value.
        if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // The default "WP" selects the location-based feed, and any other value selects the
            // fixed request, which ignores location.
            String RadarDKSystem = preferences.getString("LinkInfoRadar","WP");
            if (RadarDKSystem.equals("WP")) {
                ImageUrls = GetImageLinks(GetExtDialogAsyncTask.readInputStreamToString(getMyCurrentLocation()));
            }else{
                ImageUrls = GetImageLinksRadar(GetExtDialogAsyncTask.readInputStreamToString("http://www.dmi.dk/vejr/maalinger/radar-nedboer/?type=10850&tx_dmiradar_radar[action]=ajaxRadarDataRequest&tx_dmiradar_radar[controller]=Radar&tx_dmiradar_radar[streamId]=3&tx_dmiradar_radar[nOfImages]=18&cHash=f56e81dda6e1a30ce03de745951f8ebd"));
            }
        }else
        {
            if (!MainActivity.RequestPermissionProgress){
                String permission[] = {Manifest.permission.ACCESS_FINE_LOCATION};
                ActivityCompat.requestPermissions(mActivity, permission, 2);
                MainActivity.RequestPermissionProgress = true;
            }
        }

    }

    public void onPostExecute() {
        MainActivity.myTaskRadarRunning = false;
        // The listener's callbacks do nothing, so updates are only kept until the result is
        // delivered.
        if (locManager != null) { locManager.removeUpdates(locListener);}
        // Receives a comma-terminated list of links, or "" when nothing was found.
        MainActivity.UpdateRadar(ImageUrls);

        if (MainActivity.DebugMode){
            String MyTimeStapm = preferences.getString("Debug_TimeStamp","");
            Date dn = new Date();
            MyTimeStapm = MyTimeStapm + "\n" + "GetRadar_2: " + new SimpleDateFormat("HH:mm:ss.SS").format(dn);
            editor.putString("Debug_TimeStamp",MyTimeStapm); editor.commit();
            MainActivity.mtextViewAppVersion.setText(MyTimeStapm);
        }
    }

    /**
     * For each `src="dk_radar_2`, b skips the 5 characters of `src="` and c finds the closing
     * quote. Each link is prepended, so links x then y give "y,x,". A missing closing quote makes
     * substring throw, and the links collected so far are returned.
     */
    private String GetImageLinks(String html) {
        String ret = "";
        if (html.contains("src=\"dk_radar_2")) {
            int b;
            int a = 0; //Be careful that "a" is exacty equal to start of the link
            int c = 0;
            try {
                while ((a = html.indexOf("src=\"dk_radar_2", c)) != -1) {
                    b = a + 5;
                    c = html.indexOf("\"", b);
                    ret = html.substring(b, c) + "," + ret;
                    c = c + 1;
                }
            } catch (IndexOutOfBoundsException ignore) {
            }
        }
        return ret;
    }

    /**
     * The marker `src":"\` is 7 characters, so b starts just after the backslash. Escaping
     * backslashes are removed: `"src":"\/img\/a.png"` yields "/img/a.png". Results come out in
     * reverse order, each followed by a comma.
     */
    private String GetImageLinksRadar(String html) {
        String ret = "";
        if (html.contains("src\":\"\\")) {
            int b;
            int a = 0; //Be careful that "a" is exacty equal to start of the link
            int c = 0;
            try {
                while ((a = html.indexOf("src\":\"\\", c)) != -1) {
                    b = a + 7;
                    c = html.indexOf("\"", b);
                    ret = html.substring(b, c).replace("\\", "") + "," + ret;
                    c = c + 1;
                }
            } catch (IndexOutOfBoundsException ignore) {
            }
        }
        return ret;
    }

    /**
     * Uses only the network provider, asking for updates with zero minimum time and distance, and
     * records its last known fix. If isProviderEnabled throws, the flag stays false and location
     * keeps its old value.
     */
    void GetlocationhandlerReady(){
        locManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        locListener = new MyLocationListener();
        try {
            gps_enabled = locManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch(Exception ex) {}
        try {
            network_enabled = locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch(Exception ex) {}
        if(network_enabled) {locManager.requestLocationUpdates( LocationManager.NETWORK_PROVIDER, 0, 0, locListener);}
        if(network_enabled) {location = locManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);}
    }

    /**
     * All callbacks are empty, so new fixes reach this class only through the provider's last
     * known location.
     */
    public class MyLocationListener implements LocationListener {
        @Override
        public void onLocationChanged(Location location) { }
        @Override
        public void onProviderDisabled(String provider) { }
        @Override
        public void onProviderEnabled(String provider) { }
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) { }
    }

    /**
     * Prefers the fix from onPreExecute and otherwise falls back to the best fix across all
     * providers. If neither exists, MyLat and MyLong keep earlier values. Each coordinate is
     * passed through Default.toLitteString with 6 before being put into the feed request.
     */
    private String getMyCurrentLocation() {
        if(location != null) {
            MyLat = location.getLatitude(); MyLong = location.getLongitude();
        }
        else
        {
            Location mylocation = getLastKnownLocation(mContext);
            if (mylocation != null) {
                MyLat = mylocation.getLatitude(); MyLong = mylocation.getLongitude();
            }
        }
        return "http://android.weatherpro.meteogroup.de/weatherpro/imageFeed.php?country=45&lon=" + Default.toLitteString(String.valueOf(MyLong),6) + "&lat=" + Default.toLitteString(String.valueOf(MyLat),6) +"&numImg=10&numProgImg=0&quality=highres&udid=UDID_PLACEHOLDER&version=3.3.1&lang=en&showPrecRadar=1";
    }

    /**
     * Keeps the last known fix of each provider when it is more accurate, or more than 10 minutes
     * (600000 ms) newer than the current best. For example, an enabled fix at 20 m accuracy and
     * t=0 is replaced by a 50 m fix at t=11 min. After an enabled provider supplies the best fix,
     * disabled providers are skipped. Returns null if no provider has a fix.
     */
    public static Location getLastKnownLocation(Context ctx) {
        LocationManager mLocationManager = (LocationManager)
                ctx.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = mLocationManager.getAllProviders();
        Location bestLocation = null; boolean is_network_provider = false;
        for (String provider : providers) {
            if(is_network_provider && !mLocationManager.isProviderEnabled( provider ))
                continue;
            Location l = mLocationManager.getLastKnownLocation(provider);
            if (l == null) { continue;}
            if (bestLocation == null || ( l.getAccuracy() < bestLocation.getAccuracy() || (l.getTime() - bestLocation.getTime()) > 1000*60*10)) {
                bestLocation = l;
                is_network_provider = mLocationManager.isProviderEnabled( provider );
            }
        }
        return bestLocation;
    }
}
