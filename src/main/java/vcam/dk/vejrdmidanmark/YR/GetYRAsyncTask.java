/*
 * Fetches a forecast from the api.met.no locationforecast 2.0 endpoint, keeps the raw response and
 * refresh bookkeeping in the default SharedPreferences, and turns the parsed series into hourly
 * and per-day rows on MainActivity.weatherObject. execute runs onPreExecute on the caller's
 * thread, doInBackground on a single worker thread, and then onPostExecute on the main looper with
 * that run's WeatherYR. onPostExecute walks the time series in order and feeds each usable entry
 * through CollectWeatherInfo into the instance's day accumulators, closing a day whenever the date
 * moves forward. It then pushes the result to MainActivity's lists, chart and current-weather
 * views. MainActivity.myTaskYRAsyncTaskRunning is set true on start and false at the end of
 * onPostExecute or on shutdown.
 */
package vcam.dk.vejrdmidanmark.YR;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;

import vcam.dk.vejrdmidanmark.Default;
import vcam.dk.vejrdmidanmark.GetExtDialogAsyncTask;
import vcam.dk.vejrdmidanmark.List.WeatherObject;
import vcam.dk.vejrdmidanmark.MainActivity;

public class GetYRAsyncTask {

    /**
     * One worker thread per instance, so two execute calls on the same object never fetch at the
     * same time; a later call waits in the queue until the earlier one finishes.
     */
    private final ExecutorService executors;
    /**
     * Static, so every instance shares the context of the most recently constructed one. The
     * delayed UI update hands this context to MainActivity.UpdateChart.
     */
    private static Context mContext;
    SharedPreferences preferences;
    /**
     * Created once and reused: doInBackground stages several values on it and writes them in a
     * single commit.
     */
    SharedPreferences.Editor editor;

    public GetYRAsyncTask(Context context) {
        mContext = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        editor = preferences.edit();
        executors = Executors.newSingleThreadExecutor();
    }

    /**
     * onPreExecute runs on the calling thread before anything is queued. onPostExecute is posted
     * to the main looper with the weatherYR that this run's doInBackground left behind. The
     * single-thread executor runs jobs for one instance strictly one after another.
     */
    private void startBackground(final String... param) {
        onPreExecute();
        executors.execute(new Runnable() {
            @Override
            public void run() {
                doInBackground(param);
                final WeatherYR result = weatherYR;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(result);
                    }
                });
            }
        });
    }

    public void execute(final String... param) {
        startBackground(param);
    }

    /**
     * ExecutorService.shutdown still lets jobs that are already queued run, and those can still
     * post onPostExecute. Any later execute on this instance is rejected with
     * RejectedExecutionException. The running flag is cleared here right away, without waiting for
     * those jobs.
     */
    public void shutdown() {
        MainActivity.myTaskYRAsyncTaskRunning = false;
        executors.shutdown();
    }

    public boolean isShutdown() {
        return executors.isShutdown();
    }

    /**
     * Written by doInBackground on the worker thread and read straight after it in the same
     * runnable. startBackground copies it into a final local before posting, so onPostExecute gets
     * this run's object.
     */
    WeatherYR weatherYR;

    public void onPreExecute() {
        MainActivity.myTaskYRAsyncTaskRunning = true;
    }

    /**
     * Time string of the entry being processed. onPostExecute sets it before each
     * CollectWeatherInfo call, and CollectWeatherInfo reads the hour from it, not from its index
     * argument, so this order must be kept.
     */
    String FullTime = "";
    /**
     * These per-day accumulators live on the instance and are cleared when a finished day is
     * written out and when onPostExecute starts, so a second execute on the same object starts
     * with them empty.
     */
    ArrayList<String> day_Time_t = new ArrayList<>();
    ArrayList<Integer> day_Temp_t = new ArrayList<>();
    ArrayList<String> day_WeatherIcon_t = new ArrayList<>();
    ArrayList<String> day_RainProbability_t = new ArrayList<>();
    ArrayList<Integer> day_WindSpeed_t = new ArrayList<>();
    ArrayList<Integer> day_WindDirection_t = new ArrayList<>();
    ArrayList<String> day_WindBlow_t = new ArrayList<>();
    ArrayList<Double> day_RainMM_t = new ArrayList<>();

    /**
     * Runs on the worker thread. weatherYR is replaced by a fresh WeatherYR first, so a
     * JSONException from parsing leaves this run with a new object and never the previous run's
     * data.
     */
    public void doInBackground(final String... param) {
        // param[0] is appended directly after "lat=", so it must start with the latitude value and
        // carry the rest of the query string itself.
        String yrDataAddress = param[0];
        weatherYR = new WeatherYR();
        // 1000 * 60 * 60 = 3,600,000 ms, so the next refresh is due one hour from now. It is
        // staged before the fetch, so it is written even when parsing fails.
        editor.putLong("UpdateInterval_YR", System.currentTimeMillis() + 1000 * 60 * 60);
        editor.putString("Location_LatLon", yrDataAddress);
        try {
            String yrData = GetExtDialogAsyncTask.readInputStreamToString("https://api.met.no/weatherapi/locationforecast/2.0/?lat=" + yrDataAddress);
            // The raw response is staged before parsing, so it is kept even if JSONWeatherParserYR
            // throws.
            editor.putString("YR_Data", yrData);
            weatherYR = JSONWeatherParserYR.getWeather(yrData);
        } catch (JSONException e) {
        }
        // commit writes synchronously, which is acceptable here because this runs on the worker
        // thread. It also runs after the catch, so all four staged values are saved together after
        // a JSONException as well.
        editor.commit();
    }

    /**
     * Runs on the main thread. A new MainActivity.weatherObject replaces the old one, so the views
     * only ever get this run's rows. Index i addresses the parallel lists of currentCondition
     * (time, temperature, symbol, wind, precipitation).
     */
    public void onPostExecute(WeatherYR weatherYR) {
        MainActivity.weatherObject = new WeatherObject();
        clearDayLists();
        // All Old* values start empty or zero, so the first usable entry always counts as a new
        // day. j counts how many days have been started.
        String OldTime = "";
        int OldMonth = 0;
        int OldDay = 0;
        int OldYear = 0;
        int j = 0;
        try {
            int i = 0;
            // Every other currentCondition list is read at the same index. If one is shorter than
            // the time list, the exception lands in the outer catch, which ends the loop and keeps
            // the rows built so far.
            while (i < weatherYR.currentCondition.get_time().size()) {
                // These values are compared as strings. Entries with temperature "-99" or symbol
                // "null" are neither collected nor used to detect a day change.
                if ((weatherYR.currentCondition.get_temperature().get(i).equals("-99")) || (weatherYR.currentCondition.get_symbol().get(i).equals("null"))) {
                } else {
                    FullTime = "";
                    int NewMonth = 0;
                    int NewDay = 0;
                    int NewYear = 0;

                    // If the date cannot be parsed, month, day and year stay 0. FullTime may still
                    // hold the raw time for CollectWeatherInfo.
                    try {
                        FullTime = String.valueOf(weatherYR.currentCondition.get_time().get(i));
                        NewMonth = Integer.parseInt(Default.convertTimeToDay(FullTime, "yyyyMMddHHmmSS", "monthNumber", true));
                        NewDay = Integer.parseInt(Default.convertTimeToDay(FullTime, "yyyyMMddHHmmSS", "day", true));
                        NewYear = Integer.parseInt(Default.convertTimeToDay(FullTime, "yyyyMMddHHmmSS", "year", true));
                    } catch (Exception e) {
                    }

                    // A day starts when the month or day number grows, or at a year turn.
                    // Examples: 15/3 to 16/3 fires on the day; 31/1 to 1/2 fires on the month;
                    // 31/12 to 1/1 fires through the month-down, year-up clause.
                    if ((NewMonth > OldMonth || NewDay > OldDay) || (NewMonth < OldMonth && NewYear > OldYear)) {
                        // j is 0 only for the very first day, which has nothing to write out yet.
                        // A day is therefore written only when the next day's first entry arrives,
                        // so the day lists hold one row per closed day.
                        if (j != 0) {
                            // Skriv forrige dag ud
                            String OldMonth_s = OldMonth + "";
                            String OldDay_s = OldDay + "";
                            // These strings come from ints and never carry a leading zero. The
                            // strip only fires when the value is 0, which turns it into an empty
                            // string.
                            if (OldDay_s.indexOf("0") == 0)
                                OldDay_s = OldDay_s.replace("0", "");
                            if (OldMonth_s.indexOf("0") == 0)
                                OldMonth_s = OldMonth_s.replace("0", "");
                            // OldTime is the first collected entry of the day being closed, so the
                            // label reads, for example, its weekday followed by "16/3".
                            String weekDayShort = Default.convertTimeToDay(OldTime, "yyyyMMddHHmmSS", "dayOfTheWeek", true);
                            MainActivity.weatherObject.weatherCondition.set_day_Time(weekDayShort + " " + OldDay_s + "/" + OldMonth_s);
                            // The day's icon is the most frequent hourly icon among the entries
                            // collected for that day.
                            MainActivity.weatherObject.weatherCondition.set_day_WeatherIcon(Default.findPopularString(day_WeatherIcon_t));
                            try {
                                // Collections.max and Collections.min throw NoSuchElementException
                                // on an empty list. Each catch skips only that one setter for the
                                // day.
                                MainActivity.weatherObject.weatherCondition.set_day_Temp_High(Collections.max(day_Temp_t) + "");
                            } catch (Exception e) {
                            }
                            try {
                                MainActivity.weatherObject.weatherCondition.set_day_Temp_Low(Collections.min(day_Temp_t) + "");
                            } catch (Exception e) {
                            }
                            try {
                                MainActivity.weatherObject.weatherCondition.set_day_WindSpeed(Collections.max(day_WindSpeed_t) + "");
                            } catch (Exception e) {
                            }
                            try {
                                // The day's wind direction is the most frequent rounded hourly
                                // direction, while the day's wind speed above is the highest
                                // hourly value.
                                MainActivity.weatherObject.weatherCondition.set_day_WindDirection(Default.getPopularElement(day_WindDirection_t) + "");
                            } catch (Exception e) {
                            }
                            try {
                                // String.format uses the default locale, so 0.5 + 1.0 gives "1.5",
                                // or "1,5" under a locale with a decimal comma.
                                MainActivity.weatherObject.weatherCondition.set_day_RainMM(String.format("%.1f", Default.SumAlleDouble(day_RainMM_t)));
                            } catch (Exception e) {
                            }
                            clearDayLists();
                            // Adds a divider row to the hourly series before the new day's first
                            // hour. It uses FullTime, which here is the new day's first entry, and
                            // gives the row a weekday label with empty weather values.
                            MainActivity.weatherObject.weatherCondition.set_houreTime(Default.convertTimeToDay(FullTime, "yyyyMMddHHmmSS", "dayOfTheWeek", true));
                            MainActivity.weatherObject.weatherCondition.set_houreTime_withDate(Default.convertTimeToDay(FullTime, "yyyyMMddHHmmSS", "dayOfTheWeek", false) + " " + Integer.parseInt(Default.convertTimeToDay(FullTime, "yyyyMMddHHmmSS", "day", false)) + "/" + Integer.parseInt(Default.convertTimeToDay(FullTime, "yyyyMMddHHmmSS", "monthNumber", false)));
                            // Each hourly setter is called once for the divider, as
                            // CollectWeatherInfo does for a real hour, so every hourly series gets
                            // the same number of calls.
                            MainActivity.weatherObject.weatherCondition.set_houreRainMM("");
                            MainActivity.weatherObject.weatherCondition.set_houreRainMM_Max("");
                            MainActivity.weatherObject.weatherCondition.set_houreRainMM_3("");
                            MainActivity.weatherObject.weatherCondition.set_houreRainMM_6("");
                            MainActivity.weatherObject.weatherCondition.set_houreRainProbability("");
                            MainActivity.weatherObject.weatherCondition.set_houreTemp("");
                            MainActivity.weatherObject.weatherCondition.set_houreWeatherIcon("");
                            MainActivity.weatherObject.weatherCondition.set_houreWindSpeed("");
                            MainActivity.weatherObject.weatherCondition.set_houreWindDirection("");
                            MainActivity.weatherObject.weatherCondition.set_houreWindBlow("");
                        }
                        // Updated only after the closed day was written, because the write above
                        // still needs the old date and OldTime.
                        OldTime = FullTime;
                        OldMonth = NewMonth;
                        OldDay = NewDay;
                        OldYear = NewYear;

                        j = j + 1;
                        CollectWeatherInfo(weatherYR, MainActivity.weatherObject, i);
                    } else {
                        // Samme dag, indsæt vejrinfo
                        CollectWeatherInfo(weatherYR, MainActivity.weatherObject, i);
                    }
                }
                i = i + 1;

            }
        } catch (Exception e) {
        }

        // Update skærm med ændrede værdier
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 200 ms after onPostExecute has returned, when the running flag is already
                // false. Nothing is pushed when no hourly row was built, for example when parsing
                // failed or every entry was skipped.
                if (MainActivity.weatherObject.weatherCondition.get_houreTime().size() > 0) {
                    MainActivity.houre_UpdateRecycleView(MainActivity.weatherObject.weatherCondition.get_houreTime(), MainActivity.weatherObject.weatherCondition.get_day_Time(), MainActivity.weatherObject.weatherCondition.get_houreWeatherIcon(), MainActivity.weatherObject.weatherCondition.get_houreTemp(), MainActivity.weatherObject.weatherCondition.get_houreWindSpeed(), MainActivity.weatherObject.weatherCondition.get_houreWindDirection(), MainActivity.weatherObject.weatherCondition.get_houreWindBlow(), MainActivity.weatherObject.weatherCondition.get_houreRainProbability(), MainActivity.weatherObject.weatherCondition.get_houreRainMM(), MainActivity.weatherObject.weatherCondition.get_houreRainMM_Max());
                    MainActivity.day_Vertikal_UpdateRecycleView(MainActivity.weatherObject.weatherCondition.get_day_Time(), MainActivity.weatherObject.weatherCondition.get_day_WeatherIcon(), MainActivity.weatherObject.weatherCondition.get_day_Temp_High(), MainActivity.weatherObject.weatherCondition.get_day_Temp_Low(), MainActivity.weatherObject.weatherCondition.get_day_WindSpeed(), MainActivity.weatherObject.weatherCondition.get_day_WindDirection(), MainActivity.weatherObject.weatherCondition.get_day_RainMM());
                    MainActivity.UpdateChart(mContext, MainActivity.weatherObject.weatherCondition.get_houreTime(), MainActivity.weatherObject.weatherCondition.get_houreWeatherIcon(), MainActivity.weatherObject.weatherCondition.get_houreTemp(), MainActivity.weatherObject.weatherCondition.get_houreWindSpeed(), MainActivity.weatherObject.weatherCondition.get_houreWindDirection(), MainActivity.weatherObject.weatherCondition.get_houreWindBlow(), MainActivity.weatherObject.weatherCondition.get_houreRainProbability(), MainActivity.weatherObject.weatherCondition.get_houreRainMM(), MainActivity.weatherObject.weatherCondition.get_houreRainMM_Max());
                    MainActivity.day_Horizontal_UpdateRecycleView(MainActivity.weatherObject.weatherCondition.get_day_Time(), MainActivity.weatherObject.weatherCondition.get_day_WeatherIcon(), MainActivity.weatherObject.weatherCondition.get_day_Temp_High(), MainActivity.weatherObject.weatherCondition.get_day_Temp_Low(), MainActivity.weatherObject.weatherCondition.get_day_WindSpeed(), MainActivity.weatherObject.weatherCondition.get_day_WindDirection(), MainActivity.weatherObject.weatherCondition.get_day_RainMM());
                    // The extra hourly web view is only filled when MainActivity runs with four
                    // screens.
                    if (MainActivity.NrOfScreens == 4) {
                        // empty placeholder lists for the extra precipitation columns
                        ArrayList<String> RainMM_3 = new ArrayList<>();
                        RainMM_3.add("");RainMM_3.add("");RainMM_3.add("");RainMM_3.add("");RainMM_3.add("");RainMM_3.add("");RainMM_3.add("");RainMM_3.add("");RainMM_3.add("");RainMM_3.add("");
                        ArrayList<String> RainMM_6 = new ArrayList<>();
                        RainMM_6.add("");RainMM_6.add("");RainMM_6.add("");RainMM_6.add("");RainMM_6.add("");RainMM_6.add("");RainMM_6.add("");RainMM_6.add("");RainMM_6.add("");RainMM_6.add("");
                        ArrayList<String> RainMM_Max = new ArrayList<>();
                        RainMM_Max.add("");RainMM_Max.add("");RainMM_Max.add("");RainMM_Max.add("");RainMM_Max.add("");RainMM_Max.add("");RainMM_Max.add("");RainMM_Max.add("");RainMM_Max.add("");RainMM_Max.add("");RainMM_Max.add("");
                        MainActivity.UpdateWebview_Hourly(MainActivity.weatherObject.weatherCondition.get_houreTime(), MainActivity.weatherObject.weatherCondition.get_day_Time(), MainActivity.weatherObject.weatherCondition.get_houreWeatherIcon(), MainActivity.weatherObject.weatherCondition.get_houreTemp(), MainActivity.weatherObject.weatherCondition.get_houreWindSpeed(), MainActivity.weatherObject.weatherCondition.get_houreWindDirection(), MainActivity.weatherObject.weatherCondition.get_houreWindBlow(), MainActivity.weatherObject.weatherCondition.get_houreRainProbability(), MainActivity.weatherObject.weatherCondition.get_houreRainMM(), MainActivity.weatherObject.weatherCondition.get_houreRainMM_Max(), RainMM_3, RainMM_6, RainMM_Max);
                    }
                    // If no address has been saved, post code "1000" and country "DK" are passed.
                    // The two empty strings fill the slots that this source does not supply.
                    MainActivity.UpdateCurrentWeatherInfo_MissingOpenWeather(MainActivity.weatherObject.weatherCondition.get_houreWeatherIcon(), MainActivity.weatherObject.weatherCondition.get_houreTemp(), MainActivity.weatherObject.weatherCondition.get_houreWindSpeed(), MainActivity.weatherObject.weatherCondition.get_houreWindDirection(),"","", preferences.getString("Adresse_PostCode", "1000"), preferences.getString("CountryCode", "DK"));
                }
            }
        }, 200);

        // Cleared right away, before the delayed view update has run.
        MainActivity.myTaskYRAsyncTaskRunning = false;
    }

    /**
     * Adds entry i to the day accumulators and one value to each hourly series of weatherObject.
     * Each field has its own try, so a bad value only affects that field. Hourly setters fall back
     * to "0" or "0.0", while most day lists just get no element for that hour.
     */
    public void CollectWeatherInfo(WeatherYR weatherYR, WeatherObject weatherObject, int i) {
        try {
            // Values are parsed from strings and rounded half up with Math.round: "12.6" becomes
            // 13 and "-2.5" becomes -2.
            day_Temp_t.add((int) Math.round(Double.parseDouble(weatherYR.currentCondition.get_temperature().get(i))));
        } catch (Exception e) {
        }
        try {
            day_WindSpeed_t.add((int) Math.round(Double.parseDouble(weatherYR.currentCondition.get_windSpeed().get(i))));
        } catch (Exception e) {
        }
        try {
            day_WindDirection_t.add((int) Math.round(Double.parseDouble(weatherYR.currentCondition.get_windDirection().get(i))));
        } catch (Exception e) {
        }
        try {
            // Net effect: a parsable value containing "-99" counts as 0.0, an empty or unparsable
            // value throws and the catch adds 0.0, and any other value is added as parsed. For
            // example, "-99" gives 0.0 and "0.4" gives 0.4.
            String precipitation = weatherYR.currentCondition.get_precipitation().get(i);
            Double precipitationD = Double.parseDouble(precipitation);
            if (precipitation.contains("-99") || precipitation.equals("")) {
                precipitation = precipitationD + "";
                if (precipitation.contains("-99") || precipitation.equals("")) {
                    // Ingen nedbør
                    if (precipitation.contains("-99") || precipitation.equals("")) {
                        if (precipitation.contains("-99")) {
                            precipitationD = 0.0;
                        }
                    }
                }
            }
            precipitation = precipitationD + "";
            day_RainMM_t.add(precipitationD);
        } catch (Exception e) {
            day_RainMM_t.add(0.0);
        }
        String symbol_t = "";
        String hour = "";
        try {
            // The hour comes from FullTime, for example "14", and yields "14:00". Both hour labels
            // get this same text, unlike the divider row, which carries a weekday.
            hour = Default.convertTimeToDay(FullTime, "yyyyMMddHHmmSS", "houre", true);
            String houreTime = hour + ":00";
            weatherObject.weatherCondition.set_houreTime(houreTime);
            weatherObject.weatherCondition.set_houreTime_withDate(houreTime);
            day_Time_t.add(houreTime);
        } catch (Exception e) {
        }
        try {
            // hour has to be set first, because symbol uses it to choose between the day and night
            // icon. An empty hour falls back to the day form.
            symbol_t = symbol(String.valueOf(weatherYR.currentCondition.get_symbol().get(i)), hour);
            day_WeatherIcon_t.add(symbol_t);
        } catch (Exception e) {
        }
        try {
            // The hourly rain series gets the raw string from the feed, not the value cleaned for
            // the day total above.
            weatherObject.weatherCondition.set_houreRainMM(weatherYR.currentCondition.get_precipitation().get(i));
            weatherObject.weatherCondition.set_houreRainProbability("");
        } catch (Exception e) {
            weatherObject.weatherCondition.set_houreRainMM("0");
            weatherObject.weatherCondition.set_houreRainProbability("");
        }
        try {
            String houreRainMM_Max = weatherYR.currentCondition.get_precipitationMax().get(i);
            // Any value that Default.isIntNumber rejects is stored as "0.0".
            if (!Default.isIntNumber(houreRainMM_Max))
                houreRainMM_Max = "0.0";
            weatherObject.weatherCondition.set_houreRainMM_Max(houreRainMM_Max);
        } catch (Exception e) {
            weatherObject.weatherCondition.set_houreRainMM_Max("0.0");
        }
        try {
            weatherObject.weatherCondition.set_houreTemp((int) Math.round(Double.parseDouble(weatherYR.currentCondition.get_temperature().get(i))) + "");
        } catch (Exception e) {
            weatherObject.weatherCondition.set_houreTemp("0");
        }
        try {
            weatherObject.weatherCondition.set_houreWeatherIcon(symbol(String.valueOf(weatherYR.currentCondition.get_symbol().get(i)), hour));
        } catch (Exception e) {
            weatherObject.weatherCondition.set_houreWeatherIcon("0");
        }
        try {
            weatherObject.weatherCondition.set_houreWindSpeed((int) Math.round(Double.parseDouble(weatherYR.currentCondition.get_windSpeed().get(i))) + "");
        } catch (Exception e) {
            weatherObject.weatherCondition.set_houreWindSpeed("0");
        }
        try {
            weatherObject.weatherCondition.set_houreWindDirection((int) Math.round(Double.parseDouble(weatherYR.currentCondition.get_windDirection().get(i))) + "");
        } catch (Exception e) {
            weatherObject.weatherCondition.set_houreWindDirection("0");
        }
        try {
            // The rounded gust goes into both the day list and the hourly series. On failure only
            // the hourly series gets "0".
            String windGust = (int) Math.round(Double.parseDouble(weatherYR.currentCondition.get_windGust().get(i))) + "";
            day_WindBlow_t.add(windGust);
            weatherObject.weatherCondition.set_houreWindBlow(windGust);
        } catch (Exception e) {
            weatherObject.weatherCondition.set_houreWindBlow("0");
        }
    }

    /**
     * Maps a numeric symbol code or a text symbol name to an icon code. Most codes get a "d" or
     * "n" suffix from thisTime, some three-part codes have no suffix, and codes from 101 up are
     * fixed to their night form. Returns "dunno" when nothing matches.
     */
    public String symbol(String inPut, String thisTime) {
        String returner = "";
        boolean NightTime = false;
        try {
            // Night is any hour above 20 or below 6: "21" and "05" are night, while "06" to "20"
            // are day. An hour that cannot be parsed counts as day.
            if (Integer.parseInt(thisTime) > 20 || Integer.parseInt(thisTime) < 6) {
                NightTime = true;
            }
        } catch (Exception ex) {
            NightTime = false;
        }
        // The first matching branch wins. For text names only the leading word matters, and any
        // day or night part of the name is ignored in favour of thisTime. The underscores in
        // "rainshowers_", "sleetshowers_" and "snowshowers_" keep the "...andthunder" names from
        // matching those branches early.
        if (inPut.equals("1") || inPut.contains("clearsky")) {
            returner = "01";
            if (NightTime)
                returner = returner + "n";
            else
                returner = returner + "d";
        } else if (inPut.equals("2") || inPut.startsWith("fair")) {
            returner = "02";
            if (NightTime)
                returner = returner + "n";
            else
                returner = returner + "d";
        } else if (inPut.equals("3") || inPut.startsWith("partlycloudy")) {
            returner = "03";
            if (NightTime)
                returner = returner + "n";
            else
                returner = returner + "d";
        } else if (inPut.equals("4") || inPut.startsWith("cloudy")) {
            returner = "04";
            if (NightTime)
                returner = returner + "n";
            else
                returner = returner + "d";
        } else if (inPut.equals("5") || inPut.startsWith("rainshowers_")) {
            returner = "10";
            if (NightTime)
                returner = returner + "n";
            else
                returner = returner + "d";
        } else if (inPut.equals("6") || inPut.startsWith("rainshowersandthunder")) {
            returner = "11";
            if (NightTime)
                returner = returner + "n";
            else
                returner = returner + "d";
        } else if (inPut.equals("7") || inPut.startsWith("sleetshowers_")) {
            returner = "13";
            if (NightTime)
                returner = returner + "n";
            else
                returner = returner + "d";
        } else if (inPut.equals("8") || inPut.startsWith("snowshowers_")) {
            returner = "13";
            if (NightTime)
                returner = returner + "n";
            else
                returner = returner + "d";
        } else if (inPut.equals("9") || inPut.equals("rain")) {
            returner = "09";
            if (NightTime)
                returner = returner + "n";
            else
                returner = returner + "d";
        } else if (inPut.equals("10") || inPut.equals("heavyrain")) {
            returner = "09";
            if (NightTime)
                returner = returner + "n";
            else
                returner = returner + "d";
        } else if (inPut.equals("11") || inPut.startsWith("heavyrainandthunder")) {
            // Heavy thunder, sleet and snow codes map to "11_1", "13_1" or "13_2" with no day or
            // night suffix, whatever the hour.
            returner = "11_1";
        } else if (inPut.equals("12") || inPut.equals("sleet")) {
            returner = "13_1";
        } else if (inPut.equals("13") || inPut.equals("snow")) {
            returner = "13_2";
        } else if (inPut.equals("14") || inPut.startsWith("snowandthunder")) {
            returner = "11_1";
        } else if (inPut.equals("15") || inPut.startsWith("fog")) {
            returner = "50";
            if (NightTime)
                returner = returner + "n";
            else
                returner = returner + "d";
        } else if (inPut.equals("20") || inPut.startsWith("sleetshowersandthunder")) {
            returner = "11";
            if (NightTime)
                returner = returner + "n";
            else
                returner = returner + "d";
        } else if (inPut.equals("21") || inPut.startsWith("snowshowersandthunder")) {
            returner = "11";
            if (NightTime)
                returner = returner + "n";
            else
                returner = returner + "d";
        } else if (inPut.equals("22") || inPut.startsWith("rainandthunder")) {
            returner = "11_1";
        } else if (inPut.equals("23") || inPut.startsWith("sleetandthunder")) {
            returner = "11_1";
        } else if (inPut.equals("24") || inPut.startsWith("lightrainshowersandthunder")) {
            returner = "11";
            if (NightTime)
                returner = returner + "n";
            else
                returner = returner + "d";
        } else if (inPut.equals("25") || inPut.startsWith("heavyrainshowersandthunder")) {
            returner = "11";
            if (NightTime)
                returner = returner + "n";
            else
                returner = returner + "d";
        } else if (inPut.equals("26") || inPut.startsWith("lightssleetshowersandthunder")) {
            returner = "11";
            if (NightTime)
                returner = returner + "n";
            else
                returner = returner + "d";
        } else if (inPut.equals("27") || inPut.startsWith("heavysleetshowersandthunder")) {
            returner = "11";
            if (NightTime)
                returner = returner + "n";
            else
                returner = returner + "d";
        } else if (inPut.equals("28") || inPut.startsWith("lightssnowshowersandthunder")) {
            returner = "11";
            if (NightTime)
                returner = returner + "n";
            else
                returner = returner + "d";
        } else if (inPut.equals("29") || inPut.startsWith("heavysnowshowersandthunder")) {
            returner = "11";
            if (NightTime)
                returner = returner + "n";
            else
                returner = returner + "d";
        } else if (inPut.equals("30") || inPut.startsWith("lightrainandthunder")) {
            returner = "11_1";
        } else if (inPut.equals("31") || inPut.startsWith("lightsleetandthunder")) {
            returner = "11_1";
        } else if (inPut.equals("32") || inPut.startsWith("heavysleetandthunder")) {
            returner = "11_1";
        } else if (inPut.equals("33") || inPut.startsWith("lightsnowandthunder")) {
            returner = "11_1";
        } else if (inPut.equals("34") || inPut.startsWith("heavysnowandthunder")) {
            returner = "11_1";
        } else if (inPut.equals("40") || inPut.startsWith("lightrainshowers")) {
            returner = "10_1";
            if (NightTime)
                returner = returner + "n";
            else
                returner = returner + "d";
        } else if (inPut.equals("41") || inPut.startsWith("heavyrainshowers")) {
            returner = "10";
            if (NightTime)
                returner = returner + "n";
            else
                returner = returner + "d";
        } else if (inPut.equals("42") || inPut.startsWith("lightsleetshowers")) {
            returner = "13";
            if (NightTime)
                returner = returner + "n";
            else
                returner = returner + "d";
        } else if (inPut.equals("43") || inPut.startsWith("heavysleetshowers")) {
            returner = "13";
            if (NightTime)
                returner = returner + "n";
            else
                returner = returner + "d";
        } else if (inPut.equals("44") || inPut.startsWith("lightsnowshowers")) {
            returner = "13";
            if (NightTime)
                returner = returner + "n";
            else
                returner = returner + "d";
        } else if (inPut.equals("45") || inPut.startsWith("heavysnowshowers")) {
            returner = "13";
            if (NightTime)
                returner = returner + "n";
            else
                returner = returner + "d";
        } else if (inPut.equals("46") || inPut.startsWith("lightrain")) {
            returner = "09";
            if (NightTime)
                returner = returner + "n";
            else
                returner = returner + "d";
        } else if (inPut.equals("47") || inPut.startsWith("lightsleet")) {
            returner = "13_1";
        } else if (inPut.equals("48") || inPut.startsWith("heavysleet")) {
            returner = "13_1";
        } else if (inPut.equals("49") || inPut.startsWith("lightsnow")) {
            returner = "13_2";
        } else if (inPut.equals("50") || inPut.startsWith("heavysnow")) {
            returner = "13_2";
        } else if (inPut.equals("101")) {
            returner = "01n";
        } else if (inPut.equals("102")) {
            returner = "02n";
        } else if (inPut.equals("103")) {
            returner = "03n";
        } else if (inPut.equals("104")) {
            returner = "04n";
        } else if (inPut.equals("105")) {
            returner = "10n";
        } else if (inPut.equals("106")) {
            returner = "11n";
        } else if (inPut.equals("107") || inPut.equals("108")) {
            returner = "13n";
        } else if (inPut.equals("109") || inPut.equals("110")) {
            returner = "09n";
        } else if (inPut.equals("111")) {
            returner = "11_1";
        } else if (inPut.equals("112")) {
            returner = "13_1";
        } else if (inPut.equals("113")) {
            returner = "13_2";
        } else if (inPut.equals("114")) {
            returner = "11_1";
        } else if (inPut.equals("115")) {
            returner = "50n";
        } else if (inPut.equals("120") || inPut.equals("121")) {
            returner = "11n";
        } else if (inPut.equals("122") || inPut.equals("123")) {
            returner = "11_1";
        } else if (inPut.equals("124") || inPut.equals("125") || inPut.equals("126") || inPut.equals("127") || inPut.equals("128") || inPut.equals("129")) {
            returner = "11n";
        } else if (inPut.equals("130") || inPut.equals("131") || inPut.equals("132") || inPut.equals("133") || inPut.equals("134")) {
            returner = "11_1";
        } else if (inPut.equals("140") || inPut.equals("141")) {
            returner = "10n";
        } else if (inPut.equals("142") || inPut.equals("143") || inPut.equals("144") || inPut.equals("145")) {
            returner = "13n";
        } else if (inPut.equals("146")) {
            returner = "09n";
        } else if (inPut.equals("147") || inPut.equals("148")) {
            returner = "13_1";
        } else if (inPut.equals("149") || inPut.equals("150")) {
            returner = "13_2";
        } else {
            // Any code or name not matched above, including an empty string, falls through to
            // "dunno".
            returner = "dunno";
        }
        return returner;
    }

    /** Empties the lists that collect one day's hours. */
    private void clearDayLists() {
        day_Time_t.clear();
        day_Temp_t.clear();
        day_WeatherIcon_t.clear();
        day_WindSpeed_t.clear();
        day_WindDirection_t.clear();
        day_WindBlow_t.clear();
        day_RainMM_t.clear();
    }
}
