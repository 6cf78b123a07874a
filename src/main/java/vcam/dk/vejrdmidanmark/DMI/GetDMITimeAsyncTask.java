/*
 * Fetches an hourly forecast on a single background thread and, back on the main thread, turns it
 * into an HTML fragment with one heading, UV line and hourly table for each of three days. execute
 * runs onPreExecute on the caller's thread, then queues doInBackground on the executor. When that
 * finishes, a runnable posted to the main looper passes the weatherDMI field to onPostExecute.
 * MainActivity.myTaskDMITimeRunning is set to true in onPreExecute and set to false only by
 * shutdown.
 */
package vcam.dk.vejrdmidanmark.DMI;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;

import vcam.dk.vejrdmidanmark.GetExtDialogAsyncTask;
import vcam.dk.vejrdmidanmark.MainActivity;

public class GetDMITimeAsyncTask {

    /**
     * Written by doInBackground on the executor thread, then read by onPostExecute on the main
     * thread. The main-thread post is queued only after doInBackground returns, so onPostExecute
     * sees that run's finished value.
     */
    WeatherDMI weatherDMI;
    SharedPreferences preferences;
    /**
     * Static, so every instance shares one context and the most recently constructed instance's
     * context replaces the earlier one.
     */
    private static Context mContext;
    /**
     * A single-thread executor, so repeated execute calls on one instance run their fetches one
     * after another in submission order, never in parallel.
     */
    private final ExecutorService executors;

    public GetDMITimeAsyncTask(Context context) {
        mContext = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        this.executors = Executors.newSingleThreadExecutor();
    }

    private void startBackground(final String... params) {

        // Runs synchronously before queuing, so the running flag is already true when execute
        // returns, even if earlier work is still ahead in the queue.
        onPreExecute();
        executors.execute(new Runnable() {
            @Override
            public void run() {
                // Any unchecked exception thrown here ends this runnable before the post below, so
                // onPostExecute is skipped for that run.
                doInBackground(params);

                // Post the result back to the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {

                        // Passes the field as it stands after doInBackground: either the parsed
                        // result or the empty instance made before the fetch.
                        onPostExecute(weatherDMI);
                    }
                });
            }
        });
    }

    public void execute(String... params) {

        startBackground(params);
    }

    /**
     * Clears the flag at once, even while a queued or running fetch may still finish and post its
     * result. The executor stops accepting work, so a later execute on this instance throws
     * RejectedExecutionException.
     */
    public void shutdown() {
        MainActivity.myTaskDMITimeRunning = false;
        this.executors.shutdown();
    }

    public void onPreExecute() {

        MainActivity.myTaskDMITimeRunning = true;
    }

    /**
     * Requires at least one param; params[0] is the id appended as is to the request query. Extra
     * params are ignored.
     */
    public void doInBackground(String... params) {

        String httpString = params[0];

        // Assigned before the fetch, so if parsing throws JSONException the field still holds an
        // empty WeatherDMI rather than the previous run's data.
        weatherDMI = new WeatherDMI();
        String data = "";
        try {
            data = (GetExtDialogAsyncTask.readInputStreamToString("http://www.dmi.dk/Data4DmiDk/getData?by_hour=true&id=" + httpString));
            weatherDMI = JSONWeatherParserDMI.getWeather(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the markup as three identical blocks in day order 1, 2, 3: an h1 with the day info,
     * an h2 with the UV value, and a table with one body row per entry in that day's time-text
     * list.
     */
    public void onPostExecute(WeatherDMI dmi) {

        int i;
        String timeText;
        String weather_symbol;
        String weather_text;
        String temp;
        String precip;
        String wind_symbol;
        String wind_gust;
        String wind_dir;
        String wind_speed;

        // Nothing here is guarded, so a null currentCondition throws before any table is built.
        String html_weatherNotification = "<div id=\"hour_table\"><h1>" + dmi.currentCondition.getDay1Info() + "</h1>";
        html_weatherNotification = html_weatherNotification + "<h2>UV: " + dmi.currentCondition.getuv1() + "</h2><br>";
        html_weatherNotification = html_weatherNotification + "<table class=\"table_hourly\">";
        html_weatherNotification = html_weatherNotification + "<thead><tr><th>Tid</th><th>Vejrtype</th><th>Temp.</th><th>Nedbør</th><th>Vind</th></tr></thead>";

        // A missing hour list only ends this day's table
        try {
            // The time-text list sets the row count. Every other column is looked up by the same
            // index, so a shorter list only blanks its own cells. For example, with 24 times and
            // 23 gusts, row 24 gets an empty wind-gust line.
            for (i = 0; (i < dmi.currentCondition.getTimeTextArray_Day1().size()); i++) {
                try {
                    // Each cell has its own try so that one bad lookup does not drop the row. The
                    // "" + conversion turns a null element into the text null, not an empty cell.
                    timeText = "" + (dmi.currentCondition.getTimeTextArray_Day1().get(i));
                } catch (Exception ignored) {
                    timeText = "";
                }
                try {
                    weather_symbol = "" + (dmi.currentCondition.getWeatherSymbolArray_Day1().get(i));
                } catch (Exception ignored) {
                    weather_symbol = "";
                }
                try {
                    weather_text = "" + (dmi.currentCondition.getWeatherTextArray_Day1().get(i));
                } catch (Exception ignored) {
                    weather_text = "";
                }
                try {
                    temp = "" + (dmi.currentCondition.getTempArray_Day1().get(i));
                } catch (Exception ignored) {
                    temp = "";
                }
                try {
                    precip = "" + (dmi.currentCondition.getPrecipArray_Day1().get(i));
                } catch (Exception ignored) {
                    precip = "";
                }
                try {
                    wind_symbol = "" + (dmi.currentCondition.getWindSymbolArray_Day1().get(i));
                } catch (Exception ignored) {
                    wind_symbol = "";
                }

                try {
                    wind_dir = "" + (dmi.currentCondition.getWindDirArray_Day1().get(i));
                } catch (Exception ignored) {
                    wind_dir = "";
                }

                try {
                    wind_speed = "" + (dmi.currentCondition.getWindSpeedArray_Day1().get(i));
                } catch (Exception ignored) {
                    wind_speed = "";
                }

                try {
                    // On failure the whole line, label and unit included, becomes empty. The other
                    // cells keep their fixed units, such as " mm", around an empty value.
                    wind_gust = "Vindstød op til " + (dmi.currentCondition.getWindGustArray_Day1().get(i)) + " m/s";
                } catch (Exception ignored) {
                    wind_gust = "";
                }

                // Each hour gets its own tbody holding the data row followed by an empty tr.
                html_weatherNotification = html_weatherNotification + "<tbody><tr><td>" + timeText + "</td><td><img style=\"width:90px; height:80px;\" src=\"" + weather_symbol + "\">" + weather_text +
                        "</td><td>" + temp + "°C </td><td>" + precip + " mm </td>" +
                        "<td class=\"hourly_left_text\"><img style=\"width:30px; height:30px;\" src=\"" + wind_symbol + "\">Vind " + wind_speed + " m/s fra " + wind_dir + "<br>" + wind_gust + "</td></tr><tr></tr></tbody>";
            }
        } catch (Exception ignored) {
        }
        // Appended even when the loop stopped early, so each day's table is always closed.
        html_weatherNotification = html_weatherNotification + "</table>";

        // The day-2 block repeats the day-1 rules exactly, using the Day2 getters.
        html_weatherNotification = html_weatherNotification + "<h1>" + dmi.currentCondition.getDay2Info() + "</h1>";
        html_weatherNotification = html_weatherNotification + "<h2>UV: " + dmi.currentCondition.getuv2() + "</h2><br>";
        html_weatherNotification = html_weatherNotification + "<table class=\"table_hourly\">";
        html_weatherNotification = html_weatherNotification + "<thead><tr><th>Tid</th><th>Vejrtype</th><th>Temp.</th><th>Nedbør</th><th>Vind</th></tr></thead>";
        try {
            // The row count again comes from the time-text list, this time for day 2.
            for (i = 0; (i < dmi.currentCondition.getTimeTextArray_Day2().size()); i++) {
                try {
                    timeText = "" + (dmi.currentCondition.getTimeTextArray_Day2().get(i));
                } catch (Exception ignored) {
                    timeText = "";
                }
                try {
                    weather_symbol = "" + (dmi.currentCondition.getWeatherSymbolArray_Day2().get(i));
                } catch (Exception ignored) {
                    weather_symbol = "";
                }
                try {
                    weather_text = "" + (dmi.currentCondition.getWeatherTextArray_Day2().get(i));
                } catch (Exception ignored) {
                    weather_text = "";
                }
                try {
                    temp = "" + (dmi.currentCondition.getTempArray_Day2().get(i));
                } catch (Exception ignored) {
                    temp = "";
                }
                try {
                    precip = "" + (dmi.currentCondition.getPrecipArray_Day2().get(i));
                } catch (Exception ignored) {
                    precip = "";
                }
                try {
                    wind_symbol = "" + (dmi.currentCondition.getWindSymbolArray_Day2().get(i));
                } catch (Exception ignored) {
                    wind_symbol = "";
                }

                try {
                    wind_dir = "" + (dmi.currentCondition.getWindDirArray_Day2().get(i));
                } catch (Exception ignored) {
                    wind_dir = "";
                }

                try {
                    wind_speed = "" + (dmi.currentCondition.getWindSpeedArray_Day2().get(i));
                } catch (Exception ignored) {
                    wind_speed = "";
                }

                try {
                    wind_gust = "Vindstød op til " + (dmi.currentCondition.getWindGustArray_Day2().get(i)) + " m/s";
                } catch (Exception ignored) {
                    wind_gust = "";
                }

                html_weatherNotification = html_weatherNotification + "<tbody><tr><td>" + timeText + "</td><td><img style=\"width:90px; height:80px;\" src=\"" + weather_symbol + "\">" + weather_text +
                        "</td><td>" + temp + "°C </td><td>" + precip + " mm </td>" +
                        "<td class=\"hourly_left_text\"><img style=\"width:30px; height:30px;\" src=\"" + wind_symbol + "\">Vind " + wind_speed + " m/s fra " + wind_dir + "<br>" + wind_gust + "</td></tr><tr></tr></tbody>";
            }
        } catch (Exception ignored) {
        }
        html_weatherNotification = html_weatherNotification + "</table>";

        // The day-3 block is the last of the three and follows the same rules with the Day3
        // getters.
        html_weatherNotification = html_weatherNotification + "<h1>" + dmi.currentCondition.getDay3Info() + "</h1>";
        html_weatherNotification = html_weatherNotification + "<h2>UV: " + dmi.currentCondition.getuv3() + "</h2><br>";
        html_weatherNotification = html_weatherNotification + "<table class=\"table_hourly\">";
        html_weatherNotification = html_weatherNotification + "<thead><tr><th>Tid</th><th>Vejrtype</th><th>Temp.</th><th>Nedbør</th><th>Vind</th></tr></thead>";
        try {
            // The row count comes from the day-3 time-text list; a failure here ends only this
            // last table.
            for (i = 0; (i < dmi.currentCondition.getTimeTextArray_Day3().size()); i++) {
                try {
                    timeText = "" + (dmi.currentCondition.getTimeTextArray_Day3().get(i));
                } catch (Exception ignored) {
                    timeText = "";
                }
                try {
                    weather_symbol = "" + (dmi.currentCondition.getWeatherSymbolArray_Day3().get(i));
                } catch (Exception ignored) {
                    weather_symbol = "";
                }
                try {
                    weather_text = "" + (dmi.currentCondition.getWeatherTextArray_Day3().get(i));
                } catch (Exception ignored) {
                    weather_text = "";
                }
                try {
                    temp = "" + (dmi.currentCondition.getTempArray_Day3().get(i));
                } catch (Exception ignored) {
                    temp = "";
                }
                try {
                    precip = "" + (dmi.currentCondition.getPrecipArray_Day3().get(i));
                } catch (Exception ignored) {
                    precip = "";
                }
                try {
                    wind_symbol = "" + (dmi.currentCondition.getWindSymbolArray_Day3().get(i));
                } catch (Exception ignored) {
                    wind_symbol = "";
                }

                try {
                    wind_dir = "" + (dmi.currentCondition.getWindDirArray_Day3().get(i));
                } catch (Exception ignored) {
                    wind_dir = "";
                }

                try {
                    wind_speed = "" + (dmi.currentCondition.getWindSpeedArray_Day3().get(i));
                } catch (Exception ignored) {
                    wind_speed = "";
                }

                try {
                    wind_gust = "Vindstød op til " + (dmi.currentCondition.getWindGustArray_Day3().get(i)) + " m/s";
                } catch (Exception ignored) {
                    wind_gust = "";
                }

                html_weatherNotification = html_weatherNotification + "<tbody><tr><td>" + timeText + "</td><td><img style=\"width:90px; height:80px;\" src=\"" + weather_symbol + "\">" + weather_text +
                        "</td><td>" + temp + "°C </td><td>" + precip + " mm </td>" +
                        "<td class=\"hourly_left_text\"><img style=\"width:30px; height:30px;\" src=\"" + wind_symbol + "\">Vind " + wind_speed + " m/s fra " + wind_dir + "<br>" + wind_gust + "</td></tr><tr></tr></tbody>";
            }
        } catch (Exception ignored) {
        }
        // Closes the third table, which completes the fragment of three heading, UV and table
        // blocks.
        html_weatherNotification = html_weatherNotification + "</table>";
    }
}
