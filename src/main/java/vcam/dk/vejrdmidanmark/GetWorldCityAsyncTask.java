/*
 * Looks up place-name suggestions for a search text and passes them to MainActivity as two
 * semicolon-separated lists, one of names and one of links. execute runs onPreExecute on the
 * caller's thread, which sets myTaskWorlCityRunning. doInBackground then runs on a single-thread
 * executor, downloads the suggestions and parses them with JSONYRNameLinksParser. Finally
 * onPostExecute is posted to the main looper, clears the flag and calls YRUpdateCityListName and
 * YRUpdateCityListLink. Names and Urls are static, so every instance reads and writes the same
 * pair.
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

import vcam.dk.vejrdmidanmark.YR.JSONYRNameLinksParser;
import vcam.dk.vejrdmidanmark.YR.NameLinksYR;

public class GetWorldCityAsyncTask {
    private final ExecutorService executors;

    private static Context mContext;
    SharedPreferences preferences;
    static SharedPreferences.Editor editor;

    String DefaultTextWothToDo = "";
    String DataYRNames = "";
    /**
     * Both are reset at the start of each doInBackground. Instances running at the same time
     * therefore overwrite each other's results.
     */
    static String Names = ""; static String Urls = "";

    /**
     * Constructor
     *
     * @param ctx The Context
     */
    public GetWorldCityAsyncTask(Context ctx){
        mContext = ctx;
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
        // Runs before the task is queued, so the running flag is already true while the request is
        // in flight.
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
        // Stops accepting new work. A task already running still posts onPostExecute, which clears
        // the flag again.
        MainActivity.myTaskWorlCityRunning = false;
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
        // Appends a "GetWorldCity_1" timestamp line to the "Debug_TimeStamp" preference and shows
        // the log in the version text view.
        if (MainActivity.DebugMode){
            String MyTimeStapm = preferences.getString("Debug_TimeStamp","");
            Date dn = new Date();
            MyTimeStapm = MyTimeStapm + "\n" + "GetWorldCity_1: " + new SimpleDateFormat("HH:mm:ss.SS").format(dn);
            editor.putString("Debug_TimeStamp",MyTimeStapm); editor.commit();
            MainActivity.mtextViewAppVersion.setText(MyTimeStapm);
        }

        MainActivity.myTaskWorlCityRunning = true;
    }

    public void doInBackground(String... params) {
        // params must hold at least two strings. Fewer throws ArrayIndexOutOfBoundsException on
        // the executor thread, and onPostExecute is never posted. params[1] is the search text,
        // appended to the query as given.
        DefaultTextWothToDo = params[0];
        String DefaultText = params[1];
        Names = ""; Urls = "";

        // Empty text skips the request. Names then becomes the "write my location" hint string,
        // and Urls stays "".
        if (!DefaultText.equals("")) {

            DataYRNames = GetExtDialogAsyncTask.readInputStreamToString("https://www.yr.no/api/v0/locations/suggest?language=nb&q="+DefaultText);
            NameLinksYR YRNames = new NameLinksYR();
            // On JSONException the trace is printed, and the freshly constructed NameLinksYR is
            // read instead.
            try { YRNames = JSONYRNameLinksParser.getYRNameLinks(DataYRNames);} catch (JSONException e) {e.printStackTrace();}
            // Pairs name j with country j, so two hits give "A, X;B, Y;".
            for (int j = 0; j < YRNames.currentCondition.get_NameYr().size(); j++) {
                Names = Names + YRNames.currentCondition.get_NameYr().get(j) + ", " + YRNames.currentCondition.get_ContryYr().get(j) +";";
            }
            // Links are built in a separate loop, so entry i of Urls matches entry i of Names only
            // when the lists are the same length.
            for (int j = 0; j < YRNames.currentCondition.get_UrlYr().size(); j++) {
                Urls = Urls + (YRNames.currentCondition.get_UrlYr().get(j) + ";");
            }
        }else
        {
            Names = mContext.getString(R.string.Tip_Write_MyLocation);
        }
    }

    public void onPostExecute() {
        // Runs on the main thread and delivers whatever the last doInBackground of any instance
        // left in the static lists.
        MainActivity.myTaskWorlCityRunning = false;
        MainActivity.YRUpdateCityListName(Names);
        MainActivity.YRUpdateCityListLink(Urls);

        if (MainActivity.DebugMode){
            String MyTimeStapm = preferences.getString("Debug_TimeStamp","");
            Date dn = new Date();
            // Appends a "GetWorldCity_2" timestamp line in the same way as onPreExecute.
            MyTimeStapm = MyTimeStapm + "\n" + "GetWorldCity_2: " + new SimpleDateFormat("HH:mm:ss.SS").format(dn);
            editor.putString("Debug_TimeStamp",MyTimeStapm); editor.commit();
            MainActivity.mtextViewAppVersion.setText(MyTimeStapm);
        }
    }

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

    private String GetCityNames(String html) {
        String ret = "";
        if (html.contains("label\":\"")) {
            int b;
            int a = 0; //Be careful that "a" is exacty equal to start of the link
            int c = 0;
            try {
                while ((a = html.indexOf("label\":\"", c)) != -1) {
                    b = a + 8;
                    c = html.indexOf("\"", b);
                    ret = html.substring(b, c).replace("\\", "") + ";" + ret;
                    c = c + 1;
                }
            } catch (IndexOutOfBoundsException ignore) {
            }
        }
        return ret;
    }

}
