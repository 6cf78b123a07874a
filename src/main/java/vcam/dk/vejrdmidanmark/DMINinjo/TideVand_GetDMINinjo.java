/*
 * Loads the tide forecast for the station chosen in settings on one background thread, then hands
 * the result to the main thread for charting. execute queues doInBackground on the executor.
 * doInBackground downloads from DMI when the 30-minute cache has expired or the station changed,
 * and otherwise reparses the response cached in SharedPreferences. onPostExecute turns the
 * readings into a TideVandObject held by MainActivity and redraws the tide chart. Each instance
 * owns one executor thread, which stays alive until shutdown is called.
 */
package vcam.dk.vejrdmidanmark.DMINinjo;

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

public class TideVand_GetDMINinjo {

  /**
   * Static, so creating a new instance replaces the context for every instance.
   */
  private static Context mContext;
  SharedPreferences preferences;
  SharedPreferences.Editor editor;
  private final ExecutorService executors;
  /**
   * Written by doInBackground on the executor thread and captured there right after it returns.
   * This captured reference is what the main thread receives.
   */
  TideVandDMINinjo TideVandDMI;

  public TideVand_GetDMINinjo(Context context){

    super();

    mContext = context;
    preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
    editor = preferences.edit();

    executors = Executors.newSingleThreadExecutor();

  }

  /**
   * onPreExecute runs on the caller's thread before the task is queued. Tasks from repeated
   * execute calls run one at a time, in order, on the single executor thread.
   */
  private void startBackground(String... urls) {
    onPreExecute();
    executors.execute(new Runnable() {
      @Override
      public void run() {
        doInBackground(urls);
        final TideVandDMINinjo result = TideVandDMI;

        new Handler(Looper.getMainLooper()).post(new Runnable() {

          @Override
          public void run(){
            // This run's field is posted, not the return value of doInBackground. After an empty ID
            // or a failed download, the main thread receives the empty object created at the start,
            // not null.
            onPostExecute(result);
          }
        });
      }
    });
  }

  public void execute(final String... urls) {
    startBackground(urls);
  }

  public void shutdown() {
    executors.shutdown();
  }

  public boolean isShutdown() {
    return executors.isShutdown();
  }

  /**
   * Runs on the executor thread. It reads the station ID and cache bookkeeping from the default
   * SharedPreferences and saves changes with a single commit at the end.
   */
  public TideVandDMINinjo doInBackground(String... urls) {

    String ID = preferences.getString("CitysTideID_New","");  // Get tide station ID from settings

    // Reset on every run, so a result from an earlier run is never posted again.
    TideVandDMI = new TideVandDMINinjo();

    if (ID.equals("")) {

      return null;

    }else{

        // A missing key reads as 0, so the first run always fetches.
        long nextUpdate = preferences.getLong("UpdateInterval_DMI_tide",0);
        String LastClick = preferences.getString("LastCitysTideID_New","");

        // Fetch fresh data when the cache has expired or the station changed, otherwise reuse the cached response
        if (System.currentTimeMillis() > nextUpdate || !LastClick.equals(ID)) {

          // 60000 * 30 ms is 30 minutes. The early returns below skip editor.commit, so this new
          // time is not saved on those runs.
          editor.putLong("UpdateInterval_DMI_tide", System.currentTimeMillis() + (60000 * 30));

          String dataSource = "https://www.dmi.dk/NinJo2DmiDk/ninjo2dmidk?cmd=odj&stations=" + ID + "&datatype=fcst";

          String data = GetExtDialogAsyncTask.readInputStreamToString(dataSource);

          // The helper's "ConnectionFailed" text, an empty body and an empty object all count as
          // no data.
          if (data.equals("ConnectionFailed") || data.equals("") || data.equals("{}")) {

            return null;

          } else {

            // The station ID and raw response are staged only after a successful download. The
            // commit below saves them only if parsing succeeds.
            editor.putString("LastCitysTideID_New", ID);
            editor.putString("DMI_TideVand_1", data);

            try {

              TideVandDMI = TideVand_JSONParser.getTideVand(data);

            } catch (JSONException e) {
              // Text the parser cannot read is not cached: like a failed download, nothing is committed.
              return null;
            }
          }
        } else {

          try {

            // Cached text is parsed again on each cache hit. A parse failure leaves TideVandDMI as
            // the empty object created above.
            TideVandDMI = TideVand_JSONParser.getTideVand(preferences.getString("DMI_TideVand_1",""));

          } catch (JSONException e) {}
        }

      editor.commit();

      return TideVandDMI;

    }
  }

  public void onPreExecute() {

  }

  public void onPostExecute(TideVandDMINinjo result) {

    // MainActivity's object is replaced first, so readings from earlier runs are discarded even
    // when this run adds none.
    MainActivity.tidevandObject = new TideVandObject();

    try {

      int size = result.tidevand.get_time().size();

      for (int i = 0; i < size; i++) {

        // Skip values the parser marked as missing
        if (!result.tidevand.get_value().get(i).equals(-99.0)) {

          // Removes every '-', 'T', ':' and 'Z', so time text in the form YYYY-MM-DDThh:mm:ssZ
          // becomes YYYYMMDDhhmmss.
          String J = String.valueOf(result.tidevand.get_time().get(i)).replace("-", "");
          J = J.replace("T", "");
          J = J.replace(":", "");
          J = J.replace("Z", "");
          MainActivity.tidevandObject.tidevandCondition.set_Tidevand_Time(J);

          // Cuts the decimal text at the point, so 123.7 becomes "123" and -5.9 becomes "-5".
          String K = String.valueOf(result.tidevand.get_value().get(i));
          int A = K.indexOf(".");
          if (A != -1) {
            K = K.substring(0, A);
          }
          MainActivity.tidevandObject.tidevandCondition.set_Tidevand_Value(K);
        }
      }

      // Reached only after the loop finishes. Any exception inside the loop lands in the empty
      // catch and skips the redraw.
      MainActivity.UpdateChart_Tidevand();

    } catch (Exception e){}

  }
}
