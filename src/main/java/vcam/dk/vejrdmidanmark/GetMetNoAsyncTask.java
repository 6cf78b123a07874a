/*
 * Fetches a forecast for one coordinate pair from the met.no location forecast service on a
 * background thread and pushes the parsed values to MainActivity.UpdateCurrentWeatherInfo. execute
 * runs onPreExecute on the caller's thread, doInBackground on a single-thread executor, then posts
 * onPostExecute with the parsed Weather to the main looper. A timestamp stored in preferences
 * throttles requests to one per 10 seconds; inside that window the task still completes but
 * reports an empty Weather. The busy flag it sets and clears is
 * MainActivity.myTaskOpenWeatherRunning, the same one GetOpenWeatherAsyncTask uses.
 */
package vcam.dk.vejrdmidanmark;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;

import vcam.dk.vejrdmidanmark.OpenWeather.JSONWeatherParser;
import vcam.dk.vejrdmidanmark.OpenWeather.Weather;

public class GetMetNoAsyncTask {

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
     * Static, so every instance uses the context of the most recently constructed one for string
     * lookups.
     */
    private static Context mContext;
    private final ExecutorService executors;

    public GetMetNoAsyncTask(Context context) {
       mContext = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
        executors = Executors.newSingleThreadExecutor();
    }


    /**
     * If doInBackground throws a runtime exception, the runnable stops before onPostExecute is
     * posted, leaving the running flag set.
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
            Debug_TimeStamp = Debug_TimeStamp + "\nGetMetNo_1: " + new SimpleDateFormat("MM/dd/ HH:mm:ss.SS").format(currentTime);
            editor.putString("Debug_TimeStamp", Debug_TimeStamp);
            editor.commit();
            MainActivity.mtextViewAppVersion.setText(Debug_TimeStamp);
        }

        MainActivity.myTaskOpenWeatherRunning = true;

    }


    public void  doInBackground(String... params) {
        // Fallback query text used when no argument is given; params[0] must have the same
        // "lat&lon=long" shape, e.g. "56.15&lon=10.2", because it is appended directly after lat=
        // in the URL.
        String MyLatMyLong = "56.151434&lon=10.197400";



        try { MyLatMyLong = params[0]; } catch (Exception e) {  }

        // API call (if needed) and update information
        weather = new Weather();

        // The next allowed time is stored and committed before the request, so a second call
        // within 10 seconds, even from another instance, skips the request and keeps the empty
        // Weather created above. A missing key reads as 0, so the first call fetches.
        if (System.currentTimeMillis() > preferences.getLong("UpdateInterval_Met", 0)) {
        editor.putLong("UpdateInterval_Met", System.currentTimeMillis() + (10*1000)); //10 sek delay
        editor.commit();

            try {
            String urlAddress = "https://api.met.no/weatherapi/locationforecast/1.9/?lat=" + MyLatMyLong;
            String data = GetExtDialogAsyncTask.readInputStreamToString(urlAddress);
            weather = JSONWeatherParser.getWeather(data);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    }

    /**
     * Each field is read in its own try, so a missing part of the Weather leaves only that field
     * at its initial empty string while the rest still update.
     */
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
            // The value is taken as Unix seconds and multiplied to milliseconds; formatting uses
            // the device's default time zone.
            long UTCtime = Long.parseLong(""+weather.location.getSunrise()) * 1000;
            Date date = new Date(UTCtime);
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            sunrise = sdf.format(date);
        } catch (Exception e) { }
        try {
            long UTCtime = Long.parseLong(""+weather.location.getSunset()) * 1000;
            Date date = new Date(UTCtime);
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            sunset = sdf.format(date);
        } catch (Exception e) { }
        try {
            // Kelvin to Celsius with one decimal, e.g. 288.15 gives 15.0; String.format uses the
            // default locale, so a Danish device shows 15,0. Only min and max get the °C suffix.
            temp = ""+String.format("%.1f", (weather.temperature.getTemp() - 273.15));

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
            windSpeed = "" + String.format("%.1f", weather.wind.getSpeed())  + " mps";
        } catch (Exception e) { }
        try {
            deg = "" + String.format("%.1f", weather.wind.getDeg());
        } catch (Exception e) { }
        try {
            description = "" + weather.currentCondition.getDescr();
        } catch (Exception e) { }
        try {
            icon = "" + weather.currentCondition.getIcon();
        } catch (Exception e) { }


        boolean DayTime = (icon.contains("04")) ? true : false;


        String UpdateText = mContext.getString(R.string.DayTime);
        if (!DayTime) {
            UpdateText = mContext.getString(R.string.To);
        }
        UpdateText = sunset + UpdateText;

        // Argument order must match UpdateCurrentWeatherInfo's parameter order.
        MainActivity.UpdateCurrentWeatherInfo(temp, temp_max, temp_min, icon, description, windSpeed, deg, humidity, sunrise, sunset, CityID, ContryCode);

        if (MainActivity.DebugMode) {
            String Debug_TimeStamp = preferences.getString("Debug_TimeStamp", "");
            Date currentTime = new Date();
            Debug_TimeStamp = Debug_TimeStamp + "\nGetMetNo_2: " + new SimpleDateFormat("HH:mm:ss.SS").format(currentTime);
            editor.putString("Debug_TimeStamp", Debug_TimeStamp);
            editor.commit();
            MainActivity.mtextViewAppVersion.setText(Debug_TimeStamp);
        }


    }



}
