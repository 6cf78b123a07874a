/*
 * Downloads a yr.no daily forecast table page for a location path and builds a meteogram image
 * URL, then passes both to MainActivity.UpdateWeatherYR. execute runs onPreExecute on the calling
 * thread, then doInBackground on a single-thread executor, then posts onPostExecute to the main
 * looper. Instance fields carry the parsed inputs and results from the background step to the post
 * step. MainActivity.myTaskYRhtmlRunning is true from onPreExecute until onPostExecute or
 * shutdown.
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

public class GetYRhtmlAsyncTask {

    /**
     * Static, so each new instance replaces the context and the preferences editor used by every
     * earlier instance.
     */
    private static Context mContext;
    String mCurrentIndex = "";
    SharedPreferences preferences;
    static SharedPreferences.Editor editor;
    static String YRCityName = "";
    String DefaultText = "";
    String YRHTML = "";
    String urlLink = "", YRUrlPath = "";

    public GetYRhtmlAsyncTask(Context context) {
        GetYRhtmlAsyncTask.mContext = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        editor = preferences.edit();
        executors = Executors.newSingleThreadExecutor();
    }

    /**
     * Runs on the thread that calls execute, before any work is queued, and writes to a
     * MainActivity view, so that call belongs on the main thread.
     */
    public void onPreExecute() {
       if ( MainActivity.DebugMode) {
            String Debug_TimeStamp = preferences.getString("Debug_TimeStamp", "");
            Date currentDate = new Date();
            Debug_TimeStamp = Debug_TimeStamp + "\nGetYRhtml_1: " + new SimpleDateFormat("HH:mm:ss.SS").format(currentDate);
            editor.putString("Debug_TimeStamp", Debug_TimeStamp);
            editor.commit();
            MainActivity.mtextViewAppVersion.setText(Debug_TimeStamp);
        }
        MainActivity.myTaskYRhtmlRunning = true;
        mCurrentIndex = MainActivity.mCurrentIndex;
    }

    /**
     * Accepts either two arguments (text, path) or one string "text;path". With one argument,
     * params[1] throws after DefaultText is set, and the catch splits it: "/a/;b/c" gives
     * DefaultText "/a/" and YRUrlPath "b/c". With no arguments both stay "".
     */
    public void doInBackground(String... params) {
        try {
            DefaultText = params[0];
            YRUrlPath = params[1];
        } catch (Exception e) {
            try {
                String[] phrases = DefaultText.split(";");
                YRUrlPath = phrases[1];
                DefaultText =  phrases[0];
            } catch (Exception ignore){
            }
        }

        // With an empty path no page is fetched, and YRHTML keeps its earlier value ("" on a fresh
        // instance).
        if (!YRUrlPath.equals("")){
            String URLWeatherPath = "https://www.yr.no/nb/v%C3%A6rvarsel/daglig-tabell/" + YRUrlPath;
            YRHTML = GetExtDialogAsyncTask.readInputStreamToString(URLWeatherPath);
        }
        urlLink = "https://www.yr.no" + DefaultText + "meteogram.png";
        if (YRUrlPath.contains("/")){
             urlLink = "https://www.yr.no/nb/innhold/" + YRUrlPath.substring(0, YRUrlPath.indexOf("/")) + "/meteogram.svg";
        }
    }

    /**
     * Clears the running flag before handing the results on, and stores DefaultText rather than
     * the path under YRLastSelectetCityLink.
     */
    public void onPostExecute() {
        MainActivity.myTaskYRhtmlRunning = false;
        editor.putString("YRLastSelectetCityLink", DefaultText);
        editor.commit();
        MainActivity.UpdateWeatherYR(urlLink, YRHTML);
        if ( MainActivity.DebugMode) {
            String Debug_TimeStamp = preferences.getString("Debug_TimeStamp", "");
            Date currentDate = new Date();
            Debug_TimeStamp = Debug_TimeStamp + "\nGetYRhtml_2: " + new SimpleDateFormat("HH:mm:ss.SS").format(currentDate);
            editor.putString("Debug_TimeStamp", Debug_TimeStamp);
            editor.commit();
            MainActivity.mtextViewAppVersion.setText(Debug_TimeStamp);
        }
    }

    /**
     * The offsets 32 and 33 are the lengths of the two start markers. If the end marker is
     * missing, the second substring throws and the left part keeps everything after its start
     * marker. Without the start marker the method returns "". Only the left part is returned.
     */
    public static String GetYRHTML(String HTMLTemplate){
        String HTMLleftContent = "";
        String HTMLrightContent = "";
        if (HTMLTemplate.contains("yr-content-stickynav-half left\">")) {
            try {
                HTMLleftContent = HTMLTemplate.substring(HTMLTemplate.indexOf("yr-content-stickynav-half left\">") + 32);
                HTMLleftContent = HTMLleftContent.substring(0, HTMLleftContent.indexOf("<div class=\"yr-content-stickynav-half right\">")).trim();
            } catch (Exception e) {
            }
        }
        if (HTMLTemplate.contains("yr-content-stickynav-half right\">")) {
            try {
                HTMLrightContent = HTMLTemplate.substring(HTMLTemplate.indexOf("yr-content-stickynav-half right\">") + 33);
                HTMLrightContent = HTMLrightContent.substring(0, HTMLrightContent.indexOf("<div class=\"yr-horizontal-space clear lp_info\">")).trim();
            } catch (Exception e) {
            }
        }


        return HTMLleftContent + "";
    }






    //Executor - start
    private final ExecutorService executors;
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
     * The executor's shutdown does not interrupt a run that has already started, so that run still
     * posts onPostExecute.
     */
    public void shutdown() {
        MainActivity.myTaskYRhtmlRunning = false;
        executors.shutdown();
    }

    public boolean isShutdown() {
        return executors.isShutdown();
    }
    //Executor - end





}
