/*
 * Fetches an hourly forecast from the dmi.dk NinJo endpoint on one background thread, or re-parses
 * the raw text cached in shared preferences while the 30-minute deadline holds and the location is
 * unchanged, then builds hourly rows and per-day summaries on the main thread. execute runs
 * onPreExecute on the caller's thread, runs doInBackground on the executor, and posts
 * onPostExecute to the main looper with that run's result. onPostExecute walks the entries in
 * order and passes each through CollectWeatherInfo into the day lists and hour fields. Whenever
 * the month or day changes, it reduces those lists into one day summary and clears them. When the
 * result has no times or temperatures, it starts the YR task instead.
 */
package vcam.dk.vejrdmidanmark.DMINinjo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;

import vcam.dk.vejrdmidanmark.Default;
import vcam.dk.vejrdmidanmark.GetExtDialogAsyncTask;
import vcam.dk.vejrdmidanmark.List.WeatherObject;
import vcam.dk.vejrdmidanmark.MainActivity;
import vcam.dk.vejrdmidanmark.YR.GetYRAsyncTask;

public class GetDMINinjoHoureAsyncTask {
    /**
     * Written by doInBackground on the worker thread and again in startBackground. onPostExecute
     * works on its parameter, not on this field.
     */
    WeatherDMINinjo weatherDMI;
    /**
     * Time text of the entry being processed. The loop in onPostExecute sets it before each
     * CollectWeatherInfo call, which reads it to build the hour label, so it must be assigned
     * first.
     */
    String FullTime = "";
    /**
     * Day lists: they collect the values of every entry of the current day. onPostExecute reduces
     * them into one day summary at each day change and then empties them through clearDayLists.
     */
    ArrayList<String> day_Time_t = new ArrayList<String>();
    ArrayList<Integer> day_Temp_t = new ArrayList<Integer>();
    ArrayList<String> day_WeatherIcon_t = new ArrayList<String>();
    ArrayList<String> day_RainProbability_t = new ArrayList<String>();
    ArrayList<Integer> day_WindSpeed_t = new ArrayList<Integer>();
    ArrayList<Integer> day_WindDirection_t = new ArrayList<Integer>();
    ArrayList<String> day_WindBlow_t = new ArrayList<String>();
    ArrayList<Double> day_RainMM_t = new ArrayList<Double>();
    /**
     * Static, so each constructor call overwrites it. Every instance, including its YR fallback
     * and chart update, uses the context of the most recently constructed one.
     */
    private static Context mContext;
    SharedPreferences preferences;
    /**
     * One editor is shared by the worker thread (doInBackground) and the main thread (debug
     * stamps). A commit on either thread writes whatever the other has staged.
     */
    SharedPreferences.Editor editor;
    /**
     * Single thread, so runs queued by repeated execute calls do their background work one after
     * another, in call order.
     */
    private final ExecutorService executors;

    /**
     * Sets up preferences, the editor and the executor. It must be called before execute, and it
     * replaces the shared static context.
     */
    public GetDMINinjoHoureAsyncTask(Context context) {
        mContext = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        editor = preferences.edit();
        executors = Executors.newSingleThreadExecutor();
    }

    /**
     * Mimics the AsyncTask sequence: pre-step on the calling thread, work on the executor,
     * post-step on the main looper.
     */
    private void startBackground(final String... params) {
        // Runs before the work is queued, so the running flag turns true at once, even while an
        // earlier run still holds the worker thread.
        onPreExecute();

        executors.execute(new Runnable() {

            @Override
            public void run() {

                // do background stuff here
                weatherDMI = doInBackground(params);
                final WeatherDMINinjo result = weatherDMI;

                // OnPostExecute stuff
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Gets this run's result, even when a later run has replaced the field.
                        onPostExecute(result);
                    }
                });

            }

        });

    }

    /**
     * Needs at least five arguments. Only the fifth one, the location text, is read by
     * doInBackground.
     */
    public void execute(String... params) {

        startBackground(params);
    }

    /**
     * Queued runs still finish after this. Any later execute call is rejected by the executor,
     * because a shut-down executor accepts no new tasks.
     */
    public void shutdown() {
        MainActivity.myTaskDMINinjoHoureRunning = false;
        executors.shutdown();
    }

    public boolean isShutdown(){
        return executors.isShutdown();
    }

    /**
     * Called on the thread that calls execute. In debug mode it appends a "GetDMINi_1" time stamp
     * to the stored debug log and shows the log.
     */
    public void onPreExecute() {
        if (MainActivity.DebugMode) {
            String xs = preferences.getString("Debug_TimeStamp", "");
            Date date = new Date();
            SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm:ss.SS");
            String dato = sdf1.format(date);
            xs = xs + "\nGetDMINi_1: " + dato;
            editor.putString("Debug_TimeStamp", xs);
            editor.commit();
            MainActivity.mtextViewAppVersion.setText(xs);
        }
        MainActivity.myTaskDMINinjoHoureRunning = true;
    }

    /**
     * Returns parsed forecast data, either fetched anew or re-parsed from the cached text. A fetch
     * happens when the stored deadline has passed or the stored location differs from the
     * requested one.
     */
    public WeatherDMINinjo doInBackground(String... args) {
        // An array with fewer than five elements throws ArrayIndexOutOfBoundsException here, on
        // the worker thread.
        String geoLatLng = args[4];

        // This empty object is what comes back when the request fails or parsing throws.
        // onPostExecute then finds no times and falls back to YR.
        weatherDMI = new WeatherDMINinjo();
        // With no stored deadline the default is 0, so the first run always fetches. A changed
        // location fetches even when the deadline is still ahead.
        if ((System.currentTimeMillis() > preferences.getLong("UpdateInterval_DMI", 0)) || !preferences.getString("Location_LonLat", "").equals(geoLatLng)){
            try {
                // The location text is appended directly after "lon=", so it must already be in
                // the form the endpoint accepts.
                String getHouresData_NinJo = "https://dmi.dk/NinJo2DmiDk/ninjo2dmidk?cmd=llj&lon="+geoLatLng;
                String day1 =  GetExtDialogAsyncTask.readInputStreamToString(getHouresData_NinJo);
                // The reader signals failure with this text, not with an exception. Returning here
                // skips the commit below.
                if (day1.equals("ConnectionFailed")) {
                    return weatherDMI;
                }
                // 30 * 60 * 1000 = 1,800,000 ms, i.e. 30 minutes from now. Deadline and location are
                // put only once an answer came, so a failed request leaves nothing staged.
                editor.putLong("UpdateInterval_DMI", (System.currentTimeMillis() + 30 * 60 * 1000));
                editor.putString("Location_LonLat", geoLatLng);
                editor.putString("DMI_Data_1", day1);
                // If this throws JSONException, the raw text, deadline and location stay staged
                // and are committed below. For the next 30 minutes at the same location, the same
                // text is then re-parsed from the cache instead of fetched.
                weatherDMI = JSONWeatherParserDMINinjo.getWeather(day1);
            } catch(JSONException e) {
            }
        }else {
            try{
                // Cache path. When nothing was ever stored, the default empty text is what gets
                // parsed.
                weatherDMI = JSONWeatherParserDMINinjo.getWeather(preferences.getString("DMI_Data_1", ""));
            } catch (JSONException e) { }
        }
        // Commits for both paths. On the cache path this method stages nothing, so only changes
        // staged elsewhere on the shared editor are written.
        editor.commit();

        return weatherDMI;
    }



    /**
     * Runs on the main thread. It either hands over to YR or turns the entries into hour rows and
     * day summaries, then schedules the view updates.
     */
    public void onPostExecute(WeatherDMINinjo weatherDMI) {
        // Replaced on every run, and the day lists emptied, so values from an earlier run never mix
        // with this one.
        MainActivity.weatherObject = new WeatherObject();
        clearDayLists();
        // An empty time or temperature list means the fetch or parse failed. In that case the YR
        // task fetches instead, using the stored "DataGeoLatLng" location or the built-in default.
        if ((weatherDMI.currentCondition.get_time().size() == 0) || (weatherDMI.currentCondition.get_temp().size() == 0)){
            MainActivity.myTaskYRAsyncTask = new GetYRAsyncTask(mContext);
            MainActivity.myTaskYRAsyncTask.execute(preferences.getString("DataGeoLatLng", "56.151434&lon=10.197400"));
        }else {
            try {
                // Each header field has its own try, so a failing one leaves only that field unset
                // and the rest still get copied.
                MainActivity.weatherObject.weatherCondition.set_id(String.valueOf(weatherDMI.currentCondition.get_id()));
            }catch (Exception e){}
            try {
                MainActivity.weatherObject.weatherCondition.set_city(String.valueOf(weatherDMI.currentCondition.get_city()));
            }catch (Exception e){}
            try {
                MainActivity.weatherObject.weatherCondition.set_country(String.valueOf(weatherDMI.currentCondition.get_country()));
            }catch (Exception e){}
            try {
                MainActivity.weatherObject.weatherCondition.set_sunrise(String.valueOf(weatherDMI.currentCondition.get_sunrise()));
            }catch (Exception e){}
            try {
                MainActivity.weatherObject.weatherCondition.set_sunset(String.valueOf(weatherDMI.currentCondition.get_sunset()));
            }catch (Exception e){}
            // An exception not caught inside, for example from the day label or the date parse,
            // ends the loop here. The days built so far are kept, and the view update below is
            // still scheduled.
            try {
                // Carried across iterations: time of the current day's first entry, that day's
                // month and day, and how many day starts have been seen.
                String FullTimePrev = "";
                int OldMonth = 0;
                int OldDay = 0;
                int counter = 0;

                for (int i = 0; i < weatherDMI.currentCondition.get_time().size(); i++) {
                    // Takes an entry only when its temperature element does not equal -99 and its
                    // symbol is not the text "null".
                    if (!(weatherDMI.currentCondition.get_temp().get(i).equals(-99)) && !(weatherDMI.currentCondition.get_symbol().get(i).equals("null"))) {

                            int CurrentMonth = 0;
                            int CurrentDay = 0;
                            int CurrentYear = 0;

                        // Reset so that a failed read leaves it empty instead of carrying the
                        // previous entry's time.
                        FullTime = "";
                            // a failed month skips day and year, a failed day skips year
                            try {
                                FullTime = String.valueOf(weatherDMI.currentCondition.get_time().get(i));
                                CurrentMonth = Integer.parseInt(Default.convertTimeToDay(FullTime, "yyyyMMddHHmmSS", "monthNumber", false));
                                CurrentDay = Integer.parseInt(Default.convertTimeToDay(FullTime, "yyyyMMddHHmmSS", "day", false));
                                CurrentYear = Integer.parseInt(Default.convertTimeToDay(FullTime, "yyyyMMddHHmmSS", "year", true));
                            } catch (Exception ignored) {
                            }
                            // The first kept entry always starts a day, because Old values begin
                            // at 0. 30/4 to 1/5 starts a day through month 5 > 4. 31/12 to 1/1
                            // starts one through month 1 < 12 with a parsed year. Same month and
                            // day falls to the else branch.
                            if (((CurrentMonth > OldMonth) || (CurrentDay > OldDay)) || (CurrentMonth < OldMonth && CurrentYear > 0)) {

                                // Counter 0 means this is the first day, so there is no earlier
                                // day to close yet.
                                if(counter != 0){
                                    String FixMonth = OldMonth + "";
                                    String FixDay = OldDay + "";
                                    if (FixDay.indexOf("0") == 0) {
                                        FixDay = FixDay.replace("0", "");
                                    }
                                    if (FixMonth.indexOf("0") == 0) {
                                        FixMonth = FixMonth.replace("0", "");
                                    }
                                    // Label for the day being closed: weekday of its first entry
                                    // plus day/month, e.g. OldDay 5 and OldMonth 3 give "<weekday>
                                    // 5/3".
                                    MainActivity.weatherObject.weatherCondition.set_day_Time(Default.convertTimeToDay(FullTimePrev, "yyyyMMddHHmmSS", "dayOfTheWeek", false) + " " + FixDay + "/" + FixMonth);
                                    // Kig efter popular_icon bortset fra n
                                    ArrayList<String> PopularIconNoNight = new ArrayList<String>();
                                    // Any icon name containing the letter "n" is left out of the
                                    // day icon. That includes the "dunno" fallback, not only the
                                    // "n" variants.
                                    for (int h = 0; h < day_WeatherIcon_t.size(); h++) {
                                        if (!day_WeatherIcon_t.get(h).contains("n")) {
                                            PopularIconNoNight.add(day_WeatherIcon_t.get(h));
                                        }
                                    }
                                    // If every icon of the day contained "n", the whole list is
                                    // used.
                                    if (PopularIconNoNight.size() == 0){
                                        MainActivity.weatherObject.weatherCondition.set_day_WeatherIcon(Default.findPopularString(day_WeatherIcon_t));
                                    }else{
                                        MainActivity.weatherObject.weatherCondition.set_day_WeatherIcon(Default.findPopularString(PopularIconNoNight));
                                    }
                                    // On an empty list Collections.max throws
                                    // NoSuchElementException, so the day's high (and likewise low
                                    // and wind) stays unset.
                                    try {
                                        MainActivity.weatherObject.weatherCondition.set_day_Temp_High("" + Collections.max(day_Temp_t));
                                    } catch (Exception ignored) {
                                    }
                                    try {
                                        MainActivity.weatherObject.weatherCondition.set_day_Temp_Low("" + Collections.min(day_Temp_t));
                                    } catch (Exception ignored) {
                                    }
                                    try {
                                        MainActivity.weatherObject.weatherCondition.set_day_WindSpeed("" + Collections.max(day_WindSpeed_t));
                                    } catch (Exception ignored) {
                                    }
                                    try {
                                        // Most frequent rounded wind direction among the day's
                                        // entries.
                                        MainActivity.weatherObject.weatherCondition.set_day_WindDirection("" + Default.getPopularElement(day_WindDirection_t));
                                    } catch (Exception ignored) {
                                    }
                                    try {
                                        // Sum of the day's rain, formatted with the default
                                        // locale, so the decimal separator may be a comma, e.g.
                                        // 0.4 + 1.2 gives "1.6" or "1,6".
                                        MainActivity.weatherObject.weatherCondition.set_day_RainMM("" + String.format("%.1f", Default.SumAlleDouble(day_RainMM_t)));
                                    } catch (Exception ignored) {
                                    }

                                    // Emptied after the summary and before the new day's first
                                    // entry is collected below, so that entry counts toward the
                                    // new day only.
                                    clearDayLists();
                                    // A heading row for the new day: its time is the weekday, with
                                    // date "<weekday> d/m", and every value field is empty.
                                    MainActivity.weatherObject.weatherCondition.set_houreTime(Default.convertTimeToDay(FullTime, "yyyyMMddHHmmSS", "dayOfTheWeek", false));
                                    // Integer.parseInt drops leading zeros, so "05" becomes 5. A
                                    // parse failure ends the loop through the outer catch.
                                    MainActivity.weatherObject.weatherCondition.set_houreTime_withDate(Default.convertTimeToDay(FullTime, "yyyyMMddHHmmSS", "dayOfTheWeek", false) + " " + Integer.parseInt(Default.convertTimeToDay(FullTime, "yyyyMMddHHmmSS", "day", false)) + "/" + Integer.parseInt(Default.convertTimeToDay(FullTime, "yyyyMMddHHmmSS", "monthNumber", false)));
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
                            // Holds the first entry of the new day, whose weekday labels the day
                            // when it is closed.
                            FullTimePrev = FullTime;
                            counter++;
                              // The entry that opened the day is collected after the clear, as its
                              // first element.
                              CollectWeatherInfo(weatherDMI, MainActivity.weatherObject, i);
                                // Updated only at day starts, so these always hold the month and
                                // day of the day being filled.
                                OldMonth = CurrentMonth;
                                OldDay = CurrentDay;
                            } else {
                                // Tager Data ind i listen.
                                CollectWeatherInfo(weatherDMI, MainActivity.weatherObject, i);
                            }
                    }
                }
            } catch (Exception e) {
            }
            // The runnable reads MainActivity.weatherObject when it runs, 200 ms later. The UV and
            // aggregate values come from this call's parameter.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    MainActivity.houre_UpdateRecycleView(MainActivity.weatherObject.weatherCondition.get_houreTime(), MainActivity.weatherObject.weatherCondition.get_day_Time(), MainActivity.weatherObject.weatherCondition.get_houreWeatherIcon(), MainActivity.weatherObject.weatherCondition.get_houreTemp(), MainActivity.weatherObject.weatherCondition.get_houreWindSpeed(), MainActivity.weatherObject.weatherCondition.get_houreWindDirection(), MainActivity.weatherObject.weatherCondition.get_houreWindBlow(), MainActivity.weatherObject.weatherCondition.get_houreRainProbability(), MainActivity.weatherObject.weatherCondition.get_houreRainMM(), MainActivity.weatherObject.weatherCondition.get_houreRainMM_Max());

                    // Vertical
                    MainActivity.day_Vertikal_UpdateRecycleView(MainActivity.weatherObject.weatherCondition.get_day_Time(), MainActivity.weatherObject.weatherCondition.get_day_WeatherIcon(), MainActivity.weatherObject.weatherCondition.get_day_Temp_High(), MainActivity.weatherObject.weatherCondition.get_day_Temp_Low(), MainActivity.weatherObject.weatherCondition.get_day_WindSpeed(), MainActivity.weatherObject.weatherCondition.get_day_WindDirection(), MainActivity.weatherObject.weatherCondition.get_day_RainMM());

                    // Grafik med linjer
                    MainActivity.UpdateChart(mContext, MainActivity.weatherObject.weatherCondition.get_houreTime(), MainActivity.weatherObject.weatherCondition.get_houreWeatherIcon(), MainActivity.weatherObject.weatherCondition.get_houreTemp(), MainActivity.weatherObject.weatherCondition.get_houreWindSpeed(), MainActivity.weatherObject.weatherCondition.get_houreWindDirection(), MainActivity.weatherObject.weatherCondition.get_houreWindBlow(), MainActivity.weatherObject.weatherCondition.get_houreRainProbability(), MainActivity.weatherObject.weatherCondition.get_houreRainMM(), MainActivity.weatherObject.weatherCondition.get_houreRainMM_Max());
                    // UV, and on the four-screen layout also the aggregate minimum and maximum
                    // temperatures, are read from the parsed data directly, not from the built
                    // rows.
                    MainActivity.UpdateCurrentUVInfo(weatherDMI.currentCondition.get_aggUVRadiation());
                    MainActivity.UpdateCurrentWeatherInfo_MissingOpenWeather(MainActivity.weatherObject.weatherCondition.get_houreWeatherIcon(), MainActivity.weatherObject.weatherCondition.get_houreTemp(), MainActivity.weatherObject.weatherCondition.get_houreWindSpeed(), MainActivity.weatherObject.weatherCondition.get_houreWindDirection(), MainActivity.weatherObject.weatherCondition.get_sunrise(), MainActivity.weatherObject.weatherCondition.get_sunset(), MainActivity.weatherObject.weatherCondition.get_id(), MainActivity.weatherObject.weatherCondition.get_country());
                    MainActivity.day_Horizontal_UpdateRecycleView(MainActivity.weatherObject.weatherCondition.get_day_Time(), MainActivity.weatherObject.weatherCondition.get_day_WeatherIcon(), MainActivity.weatherObject.weatherCondition.get_day_Temp_High(), MainActivity.weatherObject.weatherCondition.get_day_Temp_Low(), MainActivity.weatherObject.weatherCondition.get_day_WindSpeed(), MainActivity.weatherObject.weatherCondition.get_day_WindDirection(), MainActivity.weatherObject.weatherCondition.get_day_RainMM());

                    // The hourly web view is updated only when the screen count is exactly 4.
                    if (MainActivity.NrOfScreens == 4) {
                        MainActivity.UpdateWebview_Hourly(MainActivity.weatherObject.weatherCondition.get_houreTime(), MainActivity.weatherObject.weatherCondition.get_day_Time(), MainActivity.weatherObject.weatherCondition.get_houreWeatherIcon(), MainActivity.weatherObject.weatherCondition.get_houreTemp(), MainActivity.weatherObject.weatherCondition.get_houreWindSpeed(), MainActivity.weatherObject.weatherCondition.get_houreWindDirection(), MainActivity.weatherObject.weatherCondition.get_houreWindBlow(), MainActivity.weatherObject.weatherCondition.get_houreRainProbability(), MainActivity.weatherObject.weatherCondition.get_houreRainMM(), MainActivity.weatherObject.weatherCondition.get_houreRainMM_Max(), weatherDMI.currentCondition.get_aggUVRadiation(), weatherDMI.currentCondition.get_aggMinTemp(), weatherDMI.currentCondition.get_aggMaxTemp());
                    }
                }
            }, 200);

        }

        // In debug mode, appends a "GetDMINi_2" stamp for this run, in both the YR and the DMI
        // paths.
        if(MainActivity.DebugMode) {
            String xs = preferences.getString("Debug_TimeStamp", "");
            Date date = new Date();
            SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm:ss.SS");
            String dato = sdf1.format(date);
            xs = xs+"\nGetDMINi_2: " + dato;
            editor.putString("Debug_TimeStamp", xs);
            editor.commit();
            MainActivity.mtextViewAppVersion.setText(xs);
        }
        // Cleared before the delayed view update runs, and also when the work was handed to YR.
        MainActivity.myTaskDMINinjoHoureRunning = false;
    }

    /**
     * Adds entry i to the day lists and writes its hour fields into weatherObject. Each value has
     * its own try, so one failing value skips only itself; the lists can end up with different
     * lengths, except rain, which always gets an element.
     */
    public void CollectWeatherInfo(WeatherDMINinjo weatherDMReturn, WeatherObject weatherObject, int i) {

        try {
                day_WeatherIcon_t.add(symbol(String.valueOf(weatherDMReturn.currentCondition.get_symbol().get(i))));
        } catch (Exception ignored) {
        }

        try {
                // A -99 temperature is replaced by its neighbour: the next entry at index 0,
                // otherwise the previous one. E.g. temps [-99, 12.4] at i = 0 give 12. A neighbour
                // that is also -99 stays -99, and a missing one throws, so nothing is added.
                int tempXxx = (int) Math.round(weatherDMReturn.currentCondition.get_temp().get(i));
            if (tempXxx == -99){
                // hvis den henter intervallet efter i og der ikke kommer værdi, så prøv at hente samme interval men det interval der er før.
                if (i == 0){
                    tempXxx = (int) Math.round(weatherDMReturn.currentCondition.get_temp().get(i+1));
                }else{
                    tempXxx = (int) Math.round(weatherDMReturn.currentCondition.get_temp().get(i-1));
                }
            }
                day_Temp_t.add(tempXxx);
        } catch (Exception ignored) {
        }
        try {
                day_WindSpeed_t.add((int) Math.round(weatherDMReturn.currentCondition.get_windSpeed().get(i)));
        } catch (Exception ignored) {
        }
        try {
                day_WindDirection_t.add((int) Math.round(weatherDMReturn.currentCondition.get_windDegree().get(i)));
        } catch (Exception ignored) {
        }

        try {

                // Den søger først nå der er 1 times nedbør
                Double tempRainMM = weatherDMReturn.currentCondition.get_precip1().get(i);
                // Rain source order is 1-hour, then 6-hour, then 3-hour, each rejected when its
                // text contains "-99". E.g. 1-hour -99.0 and 6-hour 2.5 add 2.5; all three at -99
                // add 0.0.
                String CheckFor99 = tempRainMM + "";
                if (CheckFor99.contains("-99") || CheckFor99.equals("")) {
                    tempRainMM = weatherDMReturn.currentCondition.get_precip6().get(i);
                    CheckFor99 = tempRainMM + "";
                    if (CheckFor99.contains("-99") || CheckFor99.equals("")) {
                        tempRainMM = weatherDMReturn.currentCondition.get_precip3().get(i);
                        CheckFor99 = tempRainMM + "";
                        if (CheckFor99.contains("-99") || CheckFor99.equals("")) {
                            if(CheckFor99.contains("-99")){
                                tempRainMM = 0.0;
                            }
                        }
                    }
                }
                String dummy = tempRainMM+"";
                day_RainMM_t.add(tempRainMM);

        } catch (Exception ignored) {
            // Any failure still adds 0.0, keeping the rain list one element per collected entry.
            day_RainMM_t.add(0.0);
        }

        try {
                // Hour label from the shared FullTime field, e.g. an hour part of "14" gives
                // "14:00".
                String FullTime2 = Default.convertTimeToDay(FullTime, "yyyyMMddHHmmSS", "houre", false) + ":00";
                weatherObject.weatherCondition.set_houreTime(FullTime2);
                weatherObject.weatherCondition.set_houreTime_withDate(FullTime2);
                day_Time_t.add(FullTime2);
        } catch (Exception ignored) {
        }
        try {
            String tempRainProbability = "";
                // Same 1h, 6h, 3h order as above, but on "%.1f" text, which can use a comma. A
                // valid 1-hour value leaves the probability empty. A nonzero 6-hour value gives
                // "60%", a nonzero 3-hour value gives "30%". E.g. 1h -99.0 and 6h 1.4 store "1.4"
                // with "60%".
                String CheckFor99 = String.format("%.1f", weatherDMReturn.currentCondition.get_precip1().get(i));
                if (CheckFor99.contains("-99") || CheckFor99.equals("")) {
                    CheckFor99 = String.format("%.1f", weatherDMReturn.currentCondition.get_precip6().get(i));
                    if (CheckFor99.contains("-99") || CheckFor99.equals("")) {
                        CheckFor99 = String.format("%.1f", weatherDMReturn.currentCondition.get_precip3().get(i));

                        if (CheckFor99.contains("-99") || CheckFor99.equals("")) {
                            if(CheckFor99.contains("-99")){
                                CheckFor99 = "0";
                            }
                        } else {
                            // Zero is recognised in either decimal form, "0,0" or "0.0".
                            if (!CheckFor99.replace(",", ".").equals("0.0")) {
                                tempRainProbability = "30%";
                            }
                        }
                    } else {
                        if (!CheckFor99.replace(",", ".").equals("0.0")) {
                            tempRainProbability = "60%";
                        }
                    }
                }
            // Comma turned into a dot, so a locale that formats "1,4" still stores "1.4".
            CheckFor99 = CheckFor99.replace(",", ".");
            weatherObject.weatherCondition.set_houreRainMM(CheckFor99);
            weatherObject.weatherCondition.set_houreRainProbability(tempRainProbability);
        } catch (Exception ignored) {
        }
        try {
            String CheckFor99 = String.valueOf(weatherDMReturn.currentCondition.get_prec90().get(i));
            // "E" catches scientific notation, which Double.toString uses for magnitudes below
            // 0.001 or from 10^7 up. E.g. 5.0E-4 is stored as "0.0".
            if(CheckFor99.contains("-99") || CheckFor99.contains("null") || CheckFor99.contains("E")){
                    CheckFor99 = "0.0";
            }
            CheckFor99 = CheckFor99.replace(",", ".");
            weatherObject.weatherCondition.set_houreRainMM_Max(CheckFor99);
        } catch (Exception ignored) {
        }

        try {
                // Same -99 neighbour rule as for the day temperature, here for the hour row.
                int tempX = (int) Math.round(weatherDMReturn.currentCondition.get_temp().get(i));
            if(tempX == -99){
                // hvis den henter intervallet efter i og der ikke kommer værdi, så prøv at hente samme interval men det interval der er før.
                if (i == 0){
                    tempX = (int) Math.round(weatherDMReturn.currentCondition.get_temp().get(i+1));
                }else{
                    tempX = (int) Math.round(weatherDMReturn.currentCondition.get_temp().get(i-1));
                }
            }
                weatherObject.weatherCondition.set_houreTemp(tempX + "");
        } catch (Exception ignored) {
        }
        try {
                weatherObject.weatherCondition.set_houreWeatherIcon(symbol(String.valueOf(weatherDMReturn.currentCondition.get_symbol().get(i))));
        } catch (Exception ignored) {
        }
        try {
                // Wind speed gets the same -99 neighbour rule: next entry at index 0, otherwise
                // the previous one.
                int tempX = (int) Math.round(weatherDMReturn.currentCondition.get_windSpeed().get(i));
                if(tempX == -99){
                    // hvis den henter intervallet efter i og der ikke kommer værdi, så prøv at hente samme interval men det interval der er før.
                    if (i == 0){
                        tempX = (int) Math.round(weatherDMReturn.currentCondition.get_windSpeed().get(i+1));
                    }else{
                        tempX = (int) Math.round(weatherDMReturn.currentCondition.get_windSpeed().get(i-1));
                    }
                }
                weatherObject.weatherCondition.set_houreWindSpeed(tempX + "");
        } catch (Exception ignored) {
        }
        try {
                weatherObject.weatherCondition.set_houreWindDirection((int) Math.round(weatherDMReturn.currentCondition.get_windDegree().get(i)) + "");
        } catch (Exception ignored) {
        }

        try {
                // A gust rounded to -99 is stored as "-1" in both the day list and the hour row.
                int tempX = (int) Math.round(weatherDMReturn.currentCondition.get_windGust().get(i));
                String CheckFor99 = tempX + "";
                if (CheckFor99.contains("-99") || CheckFor99.equals("")) {
                    CheckFor99 = "-1";
                }
                day_WindBlow_t.add(CheckFor99);
                weatherObject.weatherCondition.set_houreWindBlow(CheckFor99);
        } catch (Exception ignored) {
        }
    }
    /**
     * Maps the symbol code text to an icon name. Most codes from 101 up give names containing "n",
     * which the day icon skips. 163 and 180 give "d" names, and 168 to 173 give names without a
     * suffix.
     */
    public String symbol(String symbol){
        // Any text not listed, including "null", keeps this fallback.
        String weatherIcon = "dunno";
        if(symbol.equals("1")){
            weatherIcon = "01d";
        }else if(symbol.equals("2")){
            weatherIcon ="02d";
        }else if(symbol.equals("3")){
            weatherIcon ="04d";
        }else if(symbol.equals("45")) {
            weatherIcon = "50d";
        }else if(symbol.equals("60")) {
            weatherIcon = "09d";
        }else if(symbol.equals("63")) {
            weatherIcon = "09d";
        }else if(symbol.equals("68")) {
            weatherIcon = "13_1";
        }else if(symbol.equals("69")) {
            weatherIcon = "13_1";
        }else if(symbol.equals("70")) {
            weatherIcon = "13_2";
        }else if(symbol.equals("73")) {
            weatherIcon = "13_2";
        }else if(symbol.equals("80")) {
            weatherIcon = "10d";
        }else if(symbol.equals("81")) {
            weatherIcon = "10d";
        }else if(symbol.equals("83")) {
            weatherIcon = "13_1";
        }else if(symbol.equals("84")) {
            weatherIcon = "13_1d";
        }else if(symbol.equals("85")) {
            weatherIcon = "13d";
        }else if(symbol.equals("86")) {
            weatherIcon = "13d";
        }else if(symbol.equals("101")) {
            weatherIcon = "01n";
        }else if(symbol.equals("102")) {
            weatherIcon = "02n";
        }else if(symbol.equals("103")) {
            weatherIcon = "03n";
        }else if(symbol.equals("145")) {
            weatherIcon = "50n";
        }else if(symbol.equals("160")) {
            weatherIcon = "09n";
        }else if(symbol.equals("163")) {
            weatherIcon = "09d";
        }else if(symbol.equals("168")) {
            weatherIcon = "13_1";
        }else if(symbol.equals("169")) {
            weatherIcon = "13_1";
        }else if(symbol.equals("170")) {
            weatherIcon = "13_2";
        }else if(symbol.equals("173")) {
            weatherIcon = "13_2";
        }else if(symbol.equals("180")) {
            weatherIcon = "10d";
        }else if(symbol.equals("181")) {
            weatherIcon = "10n";
        }else if(symbol.equals("183")) {
            weatherIcon = "13_1n";
        }else if(symbol.equals("184")) {
            weatherIcon = "13_1n";
        }else if(symbol.equals("185")) {
            weatherIcon = "13n";
        }else if(symbol.equals("186")) {
            weatherIcon = "13n";
        }
        return weatherIcon;
    }

    /** Empties the lists that collect one day's hours. */
    private void clearDayLists() {
        // Only the lists that CollectWeatherInfo fills are emptied here.
        day_Time_t.clear();
        day_Temp_t.clear();
        day_WeatherIcon_t.clear();
        day_WindSpeed_t.clear();
        day_WindDirection_t.clear();
        day_WindBlow_t.clear();
        day_RainMM_t.clear();
    }
}
