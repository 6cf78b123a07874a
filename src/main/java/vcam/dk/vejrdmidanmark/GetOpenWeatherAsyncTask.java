/*
 * Fetches current weather from OpenWeatherMap for one coordinate pair on a background thread and
 * hands the formatted values to MainActivity.UpdateCurrentWeatherInfo. execute runs onPreExecute
 * on the caller's thread, doInBackground on a single-thread executor, and posts onPostExecute with
 * the parsed Weather to the main looper. doInBackground requests at most once per 3 seconds unless
 * the shown temperature forces a refresh, and alternates between two API keys through a stored
 * flag. Throttled calls instead shut down the task held in MainActivity.myTaskOpenWeather. When no
 * city id can be read, onPostExecute also starts CheckDataAsyncTask with "OpenWeather".
 */
package vcam.dk.vejrdmidanmark;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;

import vcam.dk.vejrdmidanmark.OpenWeather.JSONWeatherParser;
import vcam.dk.vejrdmidanmark.OpenWeather.Weather;

public class GetOpenWeatherAsyncTask {

    String openweather = "";
    String name = "";
    String temp = "";
    String temp_min = "";
    String temp_max = "";
    String clouds = "";
    String humidity = "";
    String windSpeed = "";
    String pressure = "";
    String sunrise = "";
    String sunset = "";

    String City = "";
    String CityID = "";
    String ContryCode = "";

    String description = "";
    String icon = "";
    String deg = "";

    Weather weather;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    /**
     * Static, so every instance uses the context and activity of the most recently constructed
     * one, including for the CheckDataAsyncTask it starts.
     */
    private static Context mContext;
    private static Activity mActivity;
    private final ExecutorService executors;

    public GetOpenWeatherAsyncTask(Context context, Activity activity) {
       mContext = context;
       mActivity = activity;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
        executors = Executors.newSingleThreadExecutor();
    }


    /**
     * onPostExecute is also posted when doInBackground skipped the request, so the UI is refreshed
     * from the empty Weather in that case.
     */
    private void startBackground(final String... urls) {
        onPreExecute();
        // Submits our provided Runnable to be ran on a background Thread.
        executors.execute(new Runnable() {
            public void run() {
                doInBackground(urls);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        onPostExecute(weather);
                    }
                });
            }
        });
    }

    public void execute(String... urls) {
        startBackground(urls);
    }

    public void shutdown() {
        MainActivity.myTaskOpenWeatherRunning = false;
        executors.shutdown();
    }

    public boolean isShutdown() {
        return executors.isShutdown();
    }

    protected void onPreExecute() {

        if (MainActivity.DebugMode) {
            String Debug_TimeStamp = preferences.getString("Debug_TimeStamp", "");
            Date currentTime = new Date();
            Debug_TimeStamp = Debug_TimeStamp + "\nGetOpenW_1: " + new SimpleDateFormat("HH:mm:ss.SS").format(currentTime);
            editor.putString("Debug_TimeStamp", Debug_TimeStamp);
            editor.commit();
            MainActivity.mtextViewAppVersion.setText(Debug_TimeStamp);
        }

        MainActivity.myTaskOpenWeatherRunning = true;

    }

    protected Weather doInBackground(String... params) {
        String MyLatMyLong = "56.151434&lon=10.197400";



        // Same "lat&lon=long" query shape as the stored MyLatMyLong fragment, e.g.
        // "56.15&lon=10.2"; a missing argument keeps the fallback.
        try { MyLatMyLong = params[0]; } catch (Exception e) {  }

        // API call (if needed) and update information
        weather = new Weather();

        // Force an update when the shown temperature is missing
        Boolean ForceUpdate = false;
        // Forces a request when the temperature view text contains a minus sign, which also
        // matches a negative reading such as -2.5, or when reading the view throws.
        try { ForceUpdate = (((""+MainActivity.tv_Temp.getText()).contains("-")) ? true : false); } catch (Exception e) { ForceUpdate = true; }

        // Unlike the throttle in GetMetNoAsyncTask, the next allowed time here is committed only
        // after the request returns, together with the key flag, so a second call during a slow
        // request still fetches.
        if ((System.currentTimeMillis() > preferences.getLong("UpdateInterval_OpenWeather", 0)) || ForceUpdate)  {

            editor.putLong("UpdateInterval_OpenWeather", System.currentTimeMillis() + (3000)); // 3 s update delay
            String apikey = "YOUR_OPENWEATHER_API_KEY_2";

            // Alternate between the two API keys
            if (preferences.getBoolean("Shift_OpenweatherAPI", true)) {
                editor.putBoolean("Shift_OpenweatherAPI", false);
                apikey = "YOUR_OPENWEATHER_API_KEY_1";
                try {
                    String urlAddress = "https://api.openweathermap.org/data/2.5/weather?lat=" + MyLatMyLong + "&APPID=" + apikey;
                    String data = GetExtDialogAsyncTask.readInputStreamToString(urlAddress);
                    weather = JSONWeatherParser.getWeather(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                editor.putBoolean("Shift_OpenweatherAPI", true);
                apikey = "YOUR_OPENWEATHER_API_KEY_2";
                try {
                    String urlAddress = "https://api.openweathermap.org/data/2.5/weather?lat=" + MyLatMyLong + "&APPID=" + apikey;
                    String data = GetExtDialogAsyncTask.readInputStreamToString(urlAddress);
                    weather = JSONWeatherParser.getWeather(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            editor.commit();
        } else {
            // Shuts down the executor of the task stored in MainActivity.myTaskOpenWeather and
            // clears the running flag; this runnable still returns and posts onPostExecute, but
            // later execute calls on that task are rejected by its executor.
            MainActivity.myTaskOpenWeather.shutdown();
        }
        return weather;
    }

    /**
     * Resets the shared running flag without touching the executor.
     */
    public void onCancelled() { MainActivity.myTaskOpenWeatherRunning = false; }

    public void onPostExecute(Weather weather) {
        MainActivity.myTaskOpenWeatherRunning = false;

        // Get data from the JSON (if API call was sucessful)
        try {
            City = ""+weather.location.getCity();
        } catch (Exception e) { }
        try {
            CityID = ""+weather.location.getCityId();
        } catch (Exception e) { }
        try {
            ContryCode = ""+weather.location.getCountry();
        } catch (Exception e) { }
        try {
            // Sunrise and timezone are both treated as seconds; adding the offset and formatting
            // in UTC yields the clock time at the location rather than on the device. Example:
            // sunrise 18000 with timezone 7200 gives 25200 s, shown as 07:00.
            long UTCtime = (Long.parseLong(""+weather.location.getSunrise()) + Long.parseLong(""+weather.location.getTimezone())) * 1000;
            Date date = new Date(UTCtime);
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            sunrise = sdf.format(date);
        } catch (Exception e) { }
        try {
            long UTCtime = (Long.parseLong(""+weather.location.getSunset()) + Long.parseLong(""+weather.location.getTimezone())) * 1000;
            Date date = new Date(UTCtime);
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            sunset = sdf.format(date);
        } catch (Exception e) { }
        try {
            // One decimal in the default locale, e.g. 268.15 gives -5.0; unlike min and max, no
            // unit is appended.
            temp = ""+String.format("%.1f", (weather.temperature.getTemp() - 273.15)); // Konvrtering fra kelvin til C
        } catch (Exception e) { }

        try {
            temp_max = ""+String.format("%.1f", (weather.temperature.getMaxTemp() - 273.15)) + "\u00b0C";
        } catch (Exception e) { }
        try {
            temp_min = ""+String.format("%.1f", (weather.temperature.getMinTemp() - 273.15)) + "\u00b0C";
        } catch (Exception e) { }
        try {
             humidity = ""+weather.currentCondition.getHumidity()  + "%";
        } catch (Exception e) { }
        try {
            windSpeed = "" + String.format("%.1f", weather.wind.getSpeed())  + " m/s";
        } catch (Exception e) { }
        try {
            deg = "" + String.format("%.1f", weather.wind.getDeg());
        } catch (Exception e) { }
        try {
            // Devices with a Danish default language get the description passed through
            // Default.Translate; others show the service text unchanged.
            if (Locale.getDefault().getLanguage().startsWith("da")) {
                description = Default.Translate("" + weather.currentCondition.getDescr());
            } else {
                description = "" + weather.currentCondition.getDescr();
            }
        } catch (Exception e) { }
        try {
            icon = "" + weather.currentCondition.getIcon();
        } catch (Exception e) { }


        boolean DayTime = (icon.contains("04")) ? true : false;


        String UpdateText = mContext.getString(R.string.DayTime);
        if (!DayTime) {
            UpdateText = mContext.getString(R.string.To);
        }

        if (MainActivity.DebugMode) {
            String Debug_TimeStamp = preferences.getString("Debug_TimeStamp", "");
            Date currentTime = new Date();
            Debug_TimeStamp = Debug_TimeStamp + "\nGetOpenW_2: " + new SimpleDateFormat("HH:mm:ss.SS").format(currentTime);
            editor.putString("Debug_TimeStamp", Debug_TimeStamp);
            editor.commit();
            MainActivity.mtextViewAppVersion.setText(Debug_TimeStamp);
        }


        // An empty CityID means the id could not be read from the Weather; CheckDataAsyncTask is
        // then started with the OpenWeather label before the UI update below.
        if (CityID.equals("")) {
          CheckDataAsyncTask t = new CheckDataAsyncTask(mContext, mActivity);
          t.execute("OpenWeather");
        }




        // Called even when parsing failed, so fields that could not be read are passed as their
        // initial empty strings.
        MainActivity.UpdateCurrentWeatherInfo(temp, temp_max, temp_min, icon, description, windSpeed, deg, humidity, sunrise, sunset, CityID, ContryCode);



    }



}
