/*
 * Runs a network check in the shape of an AsyncTask. onPreExecute runs on the calling thread,
 * doInBackground on a single-thread executor, and onPostExecute is posted back to the main looper.
 * The background step fetches a fixed URL through GetExtDialogAsyncTask.readInputStreamToString
 * and counts the result "ConnectionFailed" as no connection. If the check fails, an error dialog
 * is shown. If it succeeds and the run was started with "CheckDataLocationGPS", a GPS zip-code
 * lookup starts, but at most once every 10 s; otherwise a location error dialog is shown.
 * MainActivity.CheckDataAsyncTaskRunning is true from onPreExecute until onPostExecute or
 * shutdown.
 */
package vcam.dk.vejrdmidanmark;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CheckDataAsyncTask {
    /**
     * These are static, so each new instance overwrites the context and activity used by every
     * instance.
     */
    private static Context mContext;
    private static Activity mActivity;
    private final ExecutorService executors;

    String URLDataCheck = "https://google.dk";
    Boolean DataOK = true, LocationDataGPS = false;
    int CountGPSTry = 0;

    SharedPreferences preferences;
    static SharedPreferences.Editor editor;

    public CheckDataAsyncTask(Context context, Activity activity) {
        mContext = context;
        mActivity = activity;
        preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        editor = preferences.edit();
        executors = Executors.newSingleThreadExecutor();
    }

    public void execute(String... params) {
        // params needs at least one element, because doInBackground reads params[0] on the worker
        // thread.
        startBackground(params);
    }

    private void startBackground(String... params) {
        // On Pre Execution laves her
        onPreExecute();

        executors.execute(new Runnable() {
            @Override
            public void run() {
                // Execute Background
                doInBackground(params);

                //Koden herunder vil blive kaldt når WorkerThread er færdig med sin opgave
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // On PostExecution laves her
                        onPostExecute();
                    }
                });
            }
        });
    }

    //******************************************
    public void shutdown() {
        MainActivity.CheckDataAsyncTaskRunning = false;
        // shutdown stops new submissions, but a task already submitted still runs and still posts
        // onPostExecute.
        executors.shutdown();
    }
    public boolean isShutdown() {
        return executors.isShutdown();
    }
    //******************************************
    public void onPreExecute() {
        // On Pre Execution laves her
        MainActivity.CheckDataAsyncTaskRunning = true;
        DataOK = true;
    }

    public void doInBackground(String... params) {
        // Execute Background
        if (params[0].equals("CheckDataLocationGPS"))
        {
            // The flag is never cleared, so later runs of the same instance also take the GPS
            // branch.
            LocationDataGPS = true;
        }

        DataOK = CheckDataConnection(URLDataCheck, mContext);
    }

    public void onPostExecute() {
        MainActivity.CheckDataAsyncTaskRunning = false;
        // On PostExecution laves her
        if (!DataOK) {
            // DataOK is reset before the dialog so the next run starts from true.
            DataOK = true;
            MainActivity.DialogTitleMessage(mContext, mContext.getString(android.R.string.dialog_alert_title),
                    mContext.getString(R.string.Dialog_Error_DataConnection_Message), false, false);
        }
        else {
            if (LocationDataGPS) {
                //Henter Zipcode
                if (preferences.getLong("UpdateInterval_GPSTrying", System.currentTimeMillis()) <= System.currentTimeMillis())
                {
                    editor.putLong("UpdateInterval_GPSTrying", System.currentTimeMillis() + 10000);
                    editor.commit();
                    // The task is kept in a static MainActivity field, so a new lookup replaces
                    // the reference to any earlier one.
                    MainActivity.myTaskZipCodeGPS = new GetZipCodeAsyncTaskGPS(mContext, mActivity);
                    MainActivity.myTaskZipCodeGPS.execute("");
                }
                else {
                    MainActivity.DialogTitleMessage(mContext, mContext.getString(android.R.string.dialog_alert_title),
                            mContext.getString(R.string.Dialog_Error_FindLocation_Message), true, false);
                }
            }
        }
    }

    //***********************************************************
    private Boolean CheckDataConnection(String URLDataCheck, Context mContext)
    {
        String fileContents_Json = GetExtDialogAsyncTask.readInputStreamToString(URLDataCheck);
        // The reader reports a failed fetch by returning this exact string, and any other result,
        // even an empty one, counts as connected.
        if (fileContents_Json.equals("ConnectionFailed"))
        {
            return false;
        }
        return true;
    }
}
