/*
 * Finds the device's postal code and address from its coordinates. On success it stores the
 * coordinates and address in preferences and passes them to
 * MainActivity.UpdateWeatherCurrentLocation. Otherwise it starts a CheckDataAsyncTask with
 * "CheckDataLocationGPS". It uses the same lifecycle as the other tasks: onPreExecute on the
 * calling thread checks permissions and registers a network-provider listener, doInBackground on a
 * single-thread executor reverse-geocodes, and onPostExecute on the main looper removes the
 * listener and chooses the outcome. Failures are reported as strings such as "E0001" in place of a
 * postal code.
 */
package vcam.dk.vejrdmidanmark;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.ActivityCompat;
import androidx.preference.PreferenceManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetZipCodeAsyncTask {

    /**
     * Static, so each new instance replaces the context, activity and editor seen by every earlier
     * instance.
     */
    private static Context mContext;
    private static Activity mActivity;
    String mCurrentIndex = "";
    SharedPreferences preferences;
    static SharedPreferences.Editor editor;
    String URLDataCheck = "https://google.dk";
    Boolean CheckDataCall = false;
    Boolean DataOK = true;
    String ZipCode = "";
    String CityName = "";
    String RoadName = "";
    String StateName = "";
    String PostCode = "";
    String CountryCode = "";
    String CountryName = "";
    String FeatureName = "";
    String SubThoroughfare = "";
    String LocationTimeStamp = "";
    LocationManager locManager;
    LocationListener locListener;
    Location location;
    /**
     * Boxed values that stay null until a fix or a fake location sets them. Unboxing null in the
     * geocoder call throws, which ends in "E0003".
     */
    Double MyLat;
    Double MyLong;
    String location_string;

    private boolean gps_enabled = false;
    private boolean network_enabled = false;
    String provider = LocationManager.NETWORK_PROVIDER;

    public GetZipCodeAsyncTask(Context context, Activity activity) {
        this.mContext = context;
        this.mActivity = activity;
        preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        editor = preferences.edit();
        executors = Executors.newSingleThreadExecutor();

    }

    /**
     * Blocks the calling thread for 100 ms before anything else.
     */
    public void onPreExecute() {
        try {
            Thread.sleep(100);
        } catch (Exception e) {
        }
        if ( MainActivity.DebugMode) {
            String Debug_TimeStamp = preferences.getString( "Debug_TimeStamp","");
            Date currentDate = new Date();
            Debug_TimeStamp = Debug_TimeStamp + "\nGetZip_1: " + new SimpleDateFormat("HH:mm:ss.SS").format(currentDate);
            editor.putString("Debug_TimeStamp", Debug_TimeStamp);
            editor.commit();
            MainActivity.mtextViewAppVersion.setText(Debug_TimeStamp);
        }
        CheckDataCall = false;
        DataOK = true;
        MainActivity.GetZipCodeAsyncTaskRunning = true;
        mCurrentIndex = MainActivity.mCurrentIndex;
        // Both fine and coarse permission are required, but only fine is requested, with request
        // code 1. RequestPermissionProgress prevents the request from being issued again. Without
        // permission no listener is registered and locManager stays null.
        if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            GetlocationhandlerReady();
        }else {
            if (!MainActivity.RequestPermissionProgress) {
                ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                MainActivity.RequestPermissionProgress = true;
            }
        }
    }

    /**
     * Checks permission again on the worker thread. If permission is missing, ZipCode keeps its
     * earlier value ("" on a fresh instance).
     */
    public void doInBackground(String... params) {
        if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                ZipCode = getMyCurrentLocation();
        } else {
            if (!MainActivity.RequestPermissionProgress) {
                ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                MainActivity.RequestPermissionProgress = true;
            }
        }
    }

    /**
     * If locManager was never set because permission was missing, removeUpdates throws into the
     * empty catch. Neither branch then runs, and only the running flag is cleared.
     */
    public void onPostExecute() {
        MainActivity.GetZipCodeAsyncTaskRunning = false;
        try {
            locManager.removeUpdates(locListener);
            // Success needs a value outside the four listed codes, one that Default.isIntNumber
            // accepts, and an enabled network provider.
            if (!ZipCode.equals("E0001") && !ZipCode.equals("E0002") && !ZipCode.equals("E0003") && !ZipCode.equals("E0004") && Default.isIntNumber(ZipCode) && network_enabled) {
                // A usable result has been found, so any GPS-based twin task still running is
                // stopped.
                if (MainActivity.GetZipCodeGPSAsyncTaskRunning){
                    MainActivity.GetZipCodeGPSAsyncTaskRunning = false;
                    MainActivity.myTaskZipCodeGPS.shutdown();
                }
                editor.putString("Adresse", location_string);
                editor.putString("Adresse_PostCode", PostCode);
                editor.putString("MyLat", "" + MyLat);
                editor.putString("MyLong", "" + MyLong);
                // Coordinates are stored in both orders, for example MyLat 56.1 and MyLong 10.2
                // give "56.1&lon=10.2" and "10.2&lat=56.1".
                editor.putString("MyLatMyLong", MyLat + "&lon=" + MyLong);
                editor.putString("MyLongMyLat", MyLong + "&lat=" + MyLat);
                editor.commit();
                if (MainActivity.DebugMode) {
                    String Debug_TimeStamp = preferences.getString("Debug_TimeStamp", "");
                    Date currentDate = new Date();
                    Debug_TimeStamp = Debug_TimeStamp + "\nGetZip_2: " + new SimpleDateFormat("HH:mm:ss.SS").format(currentDate);
                    Debug_TimeStamp = Debug_TimeStamp + "\nGetZip_Loc: " + LocationTimeStamp;
                    editor.putString("Debug_TimeStamp", Debug_TimeStamp);
                    editor.commit();
                    MainActivity.mtextViewAppVersion.setText(Debug_TimeStamp);
                }
                // Layout handed to MainActivity: [0] lat&lon, [1] address line, [2] postal code,
                // [3] country code, [4] lon&lat.
                String[] postcode_OneLine = {"", "", "", "", ""};
                postcode_OneLine[0] = MyLat + "&lon=" + MyLong;
                postcode_OneLine[1] = location_string;
                postcode_OneLine[2] = ZipCode;
                postcode_OneLine[3] = CountryCode;
                postcode_OneLine[4] = MyLong + "&lat=" + MyLat;
                MainActivity.UpdateWeatherCurrentLocation(postcode_OneLine);
            } else {
                MainActivity.CheckDataAsyncTask = new CheckDataAsyncTask(mContext, mActivity);
                MainActivity.CheckDataAsyncTask.execute("CheckDataLocationGPS");
            }
        }catch (Exception e){

        }
    }


    /**
     * Updates are requested from provider only (network here, GPS in the GPS twin), at 0 ms and 0 m intervals.
     * network_enabled is false when the provider is off or the check throws. MyLocationListener
     * ignores the fixes it receives.
     */
    void GetlocationhandlerReady(){
        locManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        locListener = new MyLocationListener();
        try {
            network_enabled = locManager.isProviderEnabled(provider);
        } catch (Exception ex) {
            network_enabled = false;
        }
        if (network_enabled) {
            locManager.requestLocationUpdates(provider, 0, 0, locListener);
        }
        if (!network_enabled) {
            preferences.getBoolean("ShowDialogNetwork", true);
        }
    }

    /**
     * Prefers the location field and otherwise takes the best last-known fix. In debug mode with
     * ShowFakeLocation, the fake coordinates override both.
     */
    private String getMyCurrentLocation() {
        if (location != null) {
            MyLat = location.getLatitude();
            MyLong = location.getLongitude();
        } else {
            Location loc = getLastKnownLocation(mContext);
            if (loc != null) {
                Date currentDate = new Date(loc.getTime());
                LocationTimeStamp = new SimpleDateFormat("HH:mm:ss.SS").format(currentDate);
                MyLat = loc.getLatitude();
                MyLong = loc.getLongitude();
            }
        }
        if (MainActivity.ShowFakeLocation && MainActivity.DebugMode) {
            MyLat = MainActivity.Fake_MyLat;
            MyLong = MainActivity.Fake_MyLong;
        }
        try {
            Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());
            try {
                List<Address> addresses = geocoder.getFromLocation(MyLat, MyLong, 1);
                // If the geocoder returns no address, PostCode keeps its earlier value.
                // location_string joins the parts as they are, so any missing part appears as the
                // text "null".
                if (addresses.size() > 0) {
                    StateName = addresses.get(0).getAdminArea();
                    CityName = addresses.get(0).getLocality();
                    RoadName = addresses.get(0).getThoroughfare();
                    PostCode = addresses.get(0).getPostalCode();
                    CountryCode = addresses.get(0).getCountryCode();
                    CountryName = addresses.get(0).getCountryName();
                    FeatureName = addresses.get(0).getFeatureName();
                    SubThoroughfare = addresses.get(0).getSubThoroughfare();
                    location_string = RoadName + " " + SubThoroughfare + ", " + PostCode + " " + CityName;
                    // A missing postal code becomes "E9999" after location_string has already been
                    // built.
                    if (PostCode==null){
                        PostCode="E9999";
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                PostCode = "E0001";

                // On a geocoder IOException, the web lookup result replaces the code just set.
                PostCode = getPostcode(MyLat, MyLong);
                try {
                    // Takes the word after the first ", " and keeps its digits: "Road 1, 8000
                    // City" gives "8000". If no space follows, substring(0, -1) throws
                    // StringIndexOutOfBoundsException, which is caught here and gives "E0002".
                    if (PostCode.contains(",")) {
                        PostCode = PostCode.substring(PostCode.indexOf(", ") + 2);
                        PostCode = PostCode.substring(0, PostCode.indexOf(" ")).trim();
                        PostCode = Default.removeNonDigits(PostCode);
                    }
                } catch (IndexOutOfBoundsException e1) {
                    PostCode = "E0002";
                }
            }
        }catch (Exception e){
            PostCode="E0003";
        }
        return PostCode;
    }

    /**
     * Scans every provider's last fix. A fix replaces the current best unless it is both no more
     * accurate (an equal or larger accuracy radius) and at most 10 minutes (600000 ms) newer. With
     * a best fix of 20 m at time t, a 50 m fix at t+15 min replaces it, while one at t+5 min does
     * not. Once the best fix comes from an enabled provider, disabled providers are skipped.
     * Returns null if there is no fix.
     */
    public static Location getLastKnownLocation(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location bestLocation = null;
        boolean providerEnabled = false;
        List<String> providers = locationManager.getAllProviders();
        for (String provider : providers) {
            if (!providerEnabled || locationManager.isProviderEnabled(provider)) {
                Location loc = locationManager.getLastKnownLocation(provider);
                if (loc != null && (bestLocation == null ||
                        !(loc.getAccuracy() >= bestLocation.getAccuracy() &&
                                (loc.getTime() - bestLocation.getTime()) <= 1000 * 60 * 10))) {
                    providerEnabled = locationManager.isProviderEnabled(provider);
                    bestLocation = loc;
                }
            }
        }
        return bestLocation;
    }

    public static List<Address> getStringFromLocation(double lat, double lng) throws MalformedURLException, IOException, JSONException {
        String URLLink = "https://maps.googleapis.com/maps/api/geocode/json?latlng="+lat+","+lng+"&sensor=true";
        URL url = new URL(URLLink);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        List<Address> retList = null;
        try {
            InputStream stream = conn.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
            String output = reader.readLine();
            String line;
            while ((line = reader.readLine()) != null) {
                output += line;
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject = new JSONObject(output);
            retList = new ArrayList<Address>();
            if ("OK".equalsIgnoreCase(jsonObject.getString("status"))) {
                JSONArray results = jsonObject.getJSONArray("results");
                for (int i = 0; i < results.length(); i++) {
                    JSONObject result = results.getJSONObject(i);
                    String indiStr = result.getString("formatted_address");
                    Address addr = new Address(Locale.getDefault());
                    addr.setAddressLine(0, indiStr);
                    retList.add(addr);
                }
            }
        } catch (Throwable e) {} finally {
            conn.disconnect();
        }
        return retList;
    }

    /**
     * Starts at "1". Coordinates outside the latitude/longitude box skip every lookup, and because
     * "1" contains no "Error", the last fallback is skipped too, so for example lat 40 returns
     * "1". Inside the box, the first service's answer gives postcode and country code, and an
     * "Error" answer moves on to the second service.
     */
    public String getPostcode (double lat, double lng){
        String postcode = "1";
        if (lat>54.769060 && lat<57.720930 && lng>8.244020 && lng<14.706640)  // Denmark
        {
            String geonames_url = "https://secure.geonames.org/findNearbyPostalCodes?lat=" + lat + "&lng=" + lng + "&username=YOUR_GEONAMES_USERNAME";  // Denmark
            String[] Response_geonames = GetGeonamesAsyncTask.GetPostalcodeContryCode(GetExtDialogAsyncTask.readInputStreamToString(geonames_url));
            postcode = Response_geonames [0];
            CountryCode = Response_geonames [1];
            if (postcode.contains("Error")) {   // Denmak alternative
                String Dawaurl = "https://api.dataforsyningen.dk/adgangsadresser/reverse?x=" + lng + "&y=" + lat;
                Dawaurl = Dawaurl + "&struktur=mini";
                String[] Response_dawa = GetGeonamesAsyncTask.GetPostnummer(GetExtDialogAsyncTask.readInputStreamToString(Dawaurl));
                postcode = Response_dawa [0];
                CountryCode = Response_dawa [1];
            }

        }
        // Also sets location_string to the first result's formatted address. It takes the
        // long_name of the last component whose types text contains "postal_code". A JSONException
        // leaves the earlier error text as the postcode.
        if (postcode.contains("Error")) {   // Google Fallback
            JSONObject json = getLocationInfo(lat, lng);
            try {
                location_string = json.getJSONArray("results").getJSONObject(0).getString("formatted_address");
                JSONArray addressComponents = json.getJSONArray("results").getJSONObject(0).getJSONArray("address_components");
                for (int i = 0; i < addressComponents.length(); i++)
                    if (addressComponents.getJSONObject(i).getString("types").contains("postal_code")) {
                        postcode = addressComponents.getJSONObject(i).getString("long_name");
                    }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return postcode;
    }



    /**
     * On a JSONException the empty object is returned. The caller's getJSONArray then throws a
     * JSONException, which it catches.
     */
    public JSONObject getLocationInfo( double lat, double lng ) {

        JSONObject jsonObject = new JSONObject();
        String address = "https://maps.google.com/maps/api/geocode/json?latlng="+lat+","+lng+"&sensor=false&key=YOUR_GOOGLE_MAPS_API_KEY";
        try {
            jsonObject = new JSONObject(GetExtDialogAsyncTask.readInputStreamToString(address));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }







    //Executor - start
    private final ExecutorService executors;

    /**
     * Same ordering as the other tasks: the pre step runs synchronously, then background work runs
     * on the executor thread, and the post step goes back to the main looper.
     */
    private void startBackground(final String... params) {
        onPreExecute();
        executors.execute(new Runnable() {
            @Override
            public void run() {
                doInBackground(params);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute();
                    }
                });
            }
        });
    }

    public void execute(String... params) {
        startBackground(params);
    }

    /**
     * Unregisters the listener so that the provider stops sending updates. Work already running on
     * the executor still finishes and posts onPostExecute.
     */
    public void shutdown() {
        MainActivity.GetZipCodeAsyncTaskRunning = false;
        if (locManager!=null) {
            locManager.removeUpdates(locListener);
        }
        executors.shutdown();

    }

    public boolean isShutdown() {
        return executors.isShutdown();
    }
    //Executor - end



    public class MyLocationListener implements LocationListener {
        public void onLocationChanged(Location loc) {
         }

        public void onProviderDisabled(String provider) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    }
}
