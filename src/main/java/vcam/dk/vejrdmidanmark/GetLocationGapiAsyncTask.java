/*
 * Resolves a latitude/longitude pair to a postal code and address on a background thread. The
 * result then goes either to MainActivity's weather update or to GetZipCodeAsyncTask as a
 * fallback. execute runs onPreExecute on the caller's thread, doInBackground on the executor, and
 * posts onPostExecute to the main looper; the first and last touch MainActivity views, so execute
 * is expected on the main thread. getAddress tries the platform Geocoder first and, on an
 * IOException, getPostcode chains three web lookups, with getLocationInfo supplying the last.
 * Results travel through instance fields (MyLat, MyLong, PostCode, CountryCode, location_string),
 * and MainActivity.GetLocationGapiAsyncTaskRunning marks the task busy from onPreExecute until
 * onPostExecute or shutdown.
 */
package vcam.dk.vejrdmidanmark;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetLocationGapiAsyncTask {
    String mCurrentIndex = "";
    String ZipCode = "";
    String CityName = "";
    String RoadName = "";
    String StateName = "";
    String PostCode = "";
    String CountryCode = "";
    String CountryName = "";
    String FeatureName = "";
    String SubThoroughfare = "";
    private double fusedLatitude = 0.0;
    private double fusedLongitude = 0.0;
    Double MyLat;
    Double MyLong;
    String location_string;

    SharedPreferences preferences;
    /**
     * Static like mContext and mActivity below, so constructing a new instance replaces the
     * editor, context and activity seen by every existing instance.
     */
    static SharedPreferences.Editor editor;
    private static Context mContext;
    private static Activity mActivity;

    private final ExecutorService executors;

    public GetLocationGapiAsyncTask(Context mContext, Activity mActivity) {
        this.mContext = mContext;
        this.mActivity = mActivity;
        preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        editor = preferences.edit();
        // One thread per instance, so repeated execute calls on the same object run their lookups
        // one after another, not in parallel.
        executors = Executors.newSingleThreadExecutor();
    }


    /**
     * onPreExecute runs synchronously on the calling thread before the job is queued, and
     * onPostExecute is posted only after doInBackground returns. If doInBackground throws, the
     * runnable ends without posting onPostExecute, so the running flag set in onPreExecute stays
     * true.
     */
    private void startBackground( String... urls) {
        onPreExecute();
        // Submits our provided Runnable to be ran on a background Thread.
        executors.execute(new Runnable() {
            public void run() {
                doInBackground(urls);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        onPostExecute();
                    }
                });
            }
        });
    }

    public void execute(String... urls) {
        startBackground(urls);
    }

    /**
     * Clears the running flag and stops the executor from accepting work; a lookup already queued
     * still runs and still posts onPostExecute. Later execute calls on this instance are rejected
     * by the executor.
     */
    public void shutdown() {
        MainActivity.GetLocationGapiAsyncTaskRunning = false;
        executors.shutdown();
    }

    public boolean isShutdown() {
        return executors.isShutdown();
    }

    protected void onPreExecute() {

        // Blocks the calling thread for 100 ms before anything else; an interrupt is swallowed.
        try { Thread.sleep(100); } catch (Exception e) {}

        // In debug mode, appends a labelled HH:mm:ss.SS timestamp to the stored Debug_TimeStamp
        // log and shows the whole log in the version text view.
        if (MainActivity.DebugMode) {
            String Debug_TimeStamp = preferences.getString("Debug_TimeStamp", "");
            Date currentTime = new Date();
            Debug_TimeStamp = Debug_TimeStamp + "\nGetLocationGapi_1: " + new SimpleDateFormat("HH:mm:ss.SS").format(currentTime);
            editor.putString("Debug_TimeStamp", Debug_TimeStamp);
            editor.commit();
            MainActivity.mtextViewAppVersion.setText(Debug_TimeStamp);
        }
        MainActivity.GetLocationGapiAsyncTaskRunning = true;
        // Snapshots MainActivity's current index at start; later changes there are not seen by
        // this task.
        mCurrentIndex = MainActivity.mCurrentIndex;
        MainActivity.adapter_Houre.notifyDataSetChanged();
    }

    /**
     * Expects params[0] as latitude and params[1] as longitude in decimal text, e.g. "56.15" and
     * "10.2"; fewer than two values or non-numeric text throws here. The result of getAddress
     * lands in ZipCode for onPostExecute to read.
     */
    public void  doInBackground(String... params){
        String latitude = params[0];
        String longitude = params[1];

        fusedLatitude = Double.valueOf(latitude);
        fusedLongitude = Double.valueOf(longitude);

        ZipCode = getAddress(fusedLatitude, fusedLongitude);
    }

    public void onPostExecute() {
        // Accepts the code only when it is none of the error codes E0001 to E0004 and
        // Default.isIntNumber accepts it; otherwise the zip code lookup is handed to
        // GetZipCodeAsyncTask.
        if (!ZipCode.equals("E0001") && !ZipCode.equals("E0002") && !ZipCode.equals("E0003") && !ZipCode.equals("E0004") && Default.isIntNumber(ZipCode)) {
            editor.putString("Adresse", location_string);
            editor.putString("Adresse_PostCode", PostCode);
            editor.putString("MyLat", "" + MyLat);
            editor.putString("MyLong", "" + MyLong);
            // Stores query fragments in both orders: with MyLat 56.15 and MyLong 10.2 these are
            // "56.15&lon=10.2" and "10.2&lat=56.15", for URLs that end in lat= or lon=
            // respectively.
            editor.putString("MyLatMyLong", MyLat + "&lon=" + MyLong);
            editor.putString("MyLongMyLat", MyLong + "&lat=" + MyLat);
            editor.commit();

            if (MainActivity.DebugMode) {
                String Debug_TimeStamp = preferences.getString("Debug_TimeStamp", "");
                Date currentTime = new Date();
                Debug_TimeStamp = Debug_TimeStamp + "\nGetLocationGapi_2: " + new SimpleDateFormat("HH:mm:ss.SS").format(currentTime);
                editor.putString("Debug_TimeStamp", Debug_TimeStamp);
                editor.commit();
                MainActivity.mtextViewAppVersion.setText(Debug_TimeStamp);
            }

            // Positional contract for UpdateWeatherCurrentLocation: lat/lon fragment, address
            // text, zip code, country code, lon/lat fragment.
            String[] params = {"", "", "", "", ""};
            params[0] = MyLat + "&lon=" + MyLong;
            params[1] = location_string;
            params[2] = ZipCode;
            params[3] = CountryCode;
            params[4] = MyLong + "&lat=" + MyLat;
            MainActivity.UpdateWeatherCurrentLocation(params);


        } else {
            MainActivity.myTaskZipCode = new GetZipCodeAsyncTask(mContext, mActivity);
            MainActivity.myTaskZipCode.execute("");
        }
        // Cleared on both branches, after the follow-up work has been started.
        MainActivity.GetLocationGapiAsyncTaskRunning = false;
    }

    /**
     * Returns a postal code or an error code and, as side effects, fills MyLat, MyLong, the
     * address fields and location_string. If the geocoder returns an empty list, none of the
     * address fields change, so the previous PostCode (initially empty) is returned.
     */
    public String getAddress(double lat, double lng) {

        MyLat = lat;
        MyLong = lng;

        // Fake coordinates replace the real ones only when both the fake-location switch and debug
        // mode are on; the replaced values are also what onPostExecute stores.
        if (MainActivity.ShowFakeLocation && MainActivity.DebugMode) {
            MyLat = MainActivity.Fake_MyLat;
            MyLong = MainActivity.Fake_MyLong;
        }

        try {
            Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());
            try {
                List<Address> addresses = geocoder.getFromLocation(MyLat, MyLong, 1);

                if (addresses.size() > 0) {

                    StateName = addresses.get(0).getAdminArea();
                    CityName = addresses.get(0).getLocality();
                    RoadName = addresses.get(0).getThoroughfare();
                    PostCode = addresses.get(0).getPostalCode();
                    CountryCode = addresses.get(0).getCountryCode();
                    CountryName = addresses.get(0).getCountryName();
                    FeatureName = addresses.get(0).getFeatureName();
                    SubThoroughfare = addresses.get(0).getSubThoroughfare();

                    // Built before the null check below, so a missing part appears as the text
                    // null, e.g. a missing house number gives "Main Street null, 8000 City".
                    location_string = RoadName + " " + SubThoroughfare + ", " + PostCode + " " + CityName;

                    // A geocoder address without a postal code returns E9999 instead of null.
                    if (PostCode == null) {
                        PostCode = "E9999";
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                PostCode = "E0001";
                // A Geocoder IOException falls back to the web lookups in getPostcode, whose
                // result may be a bare code or a full address text.
                PostCode = getPostcode(MyLat, MyLong);

                // Extract the postal code from an address like "Road 1, 8000 City"
                if (PostCode.contains(",")) {
                    try {
                        // Example: "Road 1, 8000 City" becomes "8000 City" after the comma and
                        // space, then "8000" up to the next space. Without a space after the code,
                        // indexOf returns -1, substring throws, and E0002 is returned.
                        PostCode = PostCode.substring(PostCode.indexOf(", ") + 2);
                        PostCode = PostCode.substring(0, PostCode.indexOf(" ")).trim();
                        PostCode = Default.removeNonDigits(PostCode);
                    } catch (IndexOutOfBoundsException e2) {
                        PostCode = "E0002";
                    }
                }
            }
        } catch (Exception e2) {
            PostCode = "E0003";
        }
        return PostCode;
    }

    /**
     * Only coordinates strictly inside the bounding box named for Denmark are looked up; anything
     * outside, including points exactly on an edge, returns "1". Inside, three services are tried
     * in order, each later one only when the previous result still contains "Error"; a JSON
     * failure in the last step returns that earlier error text.
     */
    public String getPostcode(double lat, double lng) {
        String GeoNames_API_methode = "https://secure.geonames.org/findNearbyPostalCodes";
        String GeoNames_username = "YOUR_GEONAMES_USERNAME";

        final double Denmark_latitude_Min = 54.76906;
        final double Denmark_latitude_Max = 57.72093;
        final double Denmark_longitude_Min = 8.24402;
        final double Denmark_longitude_Max = 14.70664;

        String ZipCompleteCode = "1";

        if (lat > Denmark_latitude_Min && lat < Denmark_latitude_Max && lng > Denmark_longitude_Min && lng < Denmark_longitude_Max) {

            // First method: Geonames web service, lat/long to postal code
            String locationInformation = GetExtDialogAsyncTask.readInputStreamToString(GeoNames_API_methode + "?lat=" + lat + "&lng=" + lng + "&username=" + GeoNames_username);
            // Element 0 is taken as the code and element 1 as the country code, which
            // onPostExecute later passes on.
            String[] params = GetGeonamesAsyncTask.GetPostalcodeContryCode(locationInformation);
            ZipCompleteCode = params[0];
            CountryCode = params[1];

            // Second method: Dataforsyningen web service, lat/long to postal code
            if (ZipCompleteCode.contains("Error")) {
                String Dataforsyningen_url = "https://api.dataforsyningen.dk/adgangsadresser/reverse";
                // This service takes x as longitude and y as latitude, the reverse of the order in
                // the call above.
                String locationInformation_Dataforsyningen = GetExtDialogAsyncTask.readInputStreamToString(Dataforsyningen_url + "?x=" + lng + "&y=" + lat + "&struktur=mini");
                String[] params_Dataforsyningen = GetGeonamesAsyncTask.GetPostnummer(locationInformation_Dataforsyningen);
                ZipCompleteCode = params_Dataforsyningen[0];
                CountryCode = params_Dataforsyningen[1];
            }

            // Last method: Google geocoding
            if (ZipCompleteCode.contains("Error")) {
                JSONObject jsonObject = getLocationInfo(lat, lng);

                try {
                    // Also overwrites location_string with the formatted address, so onPostExecute
                    // stores this service's wording in this case.
                    location_string = jsonObject.getJSONArray("results")
                            .getJSONObject(0).getString("formatted_address");

                    JSONArray jsonArray = jsonObject.getJSONArray("results")
                            .getJSONObject(0).getJSONArray("address_components");

                    // Checks every address component; if several have a types value containing
                    // postal_code, the last one wins. A response without a results array throws
                    // JSONException and leaves the earlier Error result in place.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        if (jsonArray.getJSONObject(i).getString("types").contains("postal_code")) {
                            ZipCompleteCode = jsonArray.getJSONObject(i).getString("long_name");
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } else {
            ZipCompleteCode = "1";
        }

        return ZipCompleteCode;
    }

    /**
     * Returns the parsed response, or an empty JSONObject when the text is not valid JSON, which
     * makes the results lookup in getPostcode throw and be caught there.
     */
    public JSONObject getLocationInfo(double lat, double lng) {

        String PostCodeKey = "YOUR_GOOGLE_API_KEY";

        StringBuilder jsonResults = new StringBuilder();
        JSONObject GoogleInformation = new JSONObject();
        try {

            jsonResults = new StringBuilder(GetExtDialogAsyncTask.readInputStreamToString("https://maps.google.com/maps/api/geocode/json?latlng=" + lat + "," + lng + "&sensor=false&key=" + PostCodeKey));
            GoogleInformation = new JSONObject(jsonResults.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return GoogleInformation;
    }
}
