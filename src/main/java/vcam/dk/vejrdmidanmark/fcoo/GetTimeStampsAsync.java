/*
 * Runs one background job that refreshes the RainViewer frame list and builds 60 hourly FCOO time
 * stamps. It then publishes both into MainActivity's static fields and redraws the tile layer.
 * execute runs onPreExecute on the caller's thread and doInBackground on a single worker thread,
 * then posts onPostExecute to the main looper. The network fetch is throttled by a stored
 * next-allowed time in the preference "UpdateInterval_rainviewer". The "Map_Tile" preference picks
 * which list becomes MainActivity.TimeStamps.
 */
package vcam.dk.vejrdmidanmark.fcoo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateFormat;

import androidx.preference.PreferenceManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import vcam.dk.vejrdmidanmark.GetExtDialogAsyncTask;
import vcam.dk.vejrdmidanmark.MainActivity;

public class GetTimeStampsAsync {
    SharedPreferences preferences;
    /**
     * Static, so each new instance replaces the editor and context that every instance uses.
     */
    static SharedPreferences.Editor editor;
    private static Context mContext;
    String[] data = null;

    /**
     * A single thread, so successive execute calls run in order; once shut down, a further execute
     * is rejected with an exception.
     */
    private final ExecutorService executors;

    public GetTimeStampsAsync(Context context) {
        mContext = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        editor = preferences.edit();
        this.executors = Executors.newSingleThreadExecutor();
    }

    public void execute() { startBackground();}

    public void shutdown() { executors.shutdown();}

    public boolean isShutdown(){ return executors.isShutdown();}

    private void startBackground() {
        onPreExecute();

        executors.execute(new Runnable() {
            @Override
            public void run() {

                doInBackground();

                // onPostExecute touches the map and a button, so it is posted to the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute();
                    }
                });
            }
        });

    }

    public void onPreExecute() {
    }
    public void doInBackground() {
         // The default 0 means a first run always fetches.
         long  UpdateInterval = preferences.getLong("UpdateInterval_rainviewer", 0);
         long  CurrentTime = System.currentTimeMillis();
         if (CurrentTime > UpdateInterval) {
            try {
                // Brackets are removed and the text is split on commas, so "[101,102]" becomes
                // {"101","102"}. If the read throws, dataRainview keeps its previous value.
                MainActivity.dataRainview = GetExtDialogAsyncTask.readInputStreamToString("https://tilecache.rainviewer.com/api/maps.json").replace("[", "").replace("]", "").split(",");

                // The next fetch is pushed 3000 ms ahead only when at least two entries came back;
                // otherwise the next run fetches again.
                if(MainActivity.dataRainview.length >=2){
                    editor.putLong("UpdateInterval_rainviewer", System.currentTimeMillis() + 3000);
                    editor.commit();
                }

            } catch (Exception ex) {
            }
        }


        // The time zone is changed after formatting, so dateString is local time. format2 parses
        // it back in the default zone, which gives the current instant truncated to the second.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String dateString = dateFormat.format(new Date());
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        format2.setTimeZone(TimeZone.getDefault());
        // Always 60 entries; if parsing fails they all stay null.
        data = new String[60];
        try {
            Date date = format2.parse(dateString);
            // object of calendar, in UTC as the stamps' Z says
            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            // set Date from date
            cal.setTime(date);
            // This builds 60 hourly stamps. The first is four hours before the current UTC hour,
            // e.g. 10:00Z when it is 14:25 UTC, and the last is 59 hours after the first. Minutes
            // and seconds are always 00.
            cal.add(Calendar.HOUR, -4);
            for (int i = 0; i < 60; i++) {
                data[i] = (String) DateFormat.format("yyyy", cal) + "-"+
                        (String) DateFormat.format("MM", cal) + "-"+
                        (String) DateFormat.format("dd", cal) + "T"+
                        (String) DateFormat.format("HH", cal) + "%3A00%3A00.000Z";  // %3A denotes ':'
                cal.add(Calendar.HOUR, +1);
            }

        } catch (ParseException e) {}
    }
    public void onPostExecute() {

        MainActivity.TimeStampsFcoo = data;
        // Holds whatever the latest successful fetch produced, or null if none has succeeded.
        MainActivity.TimeStampsRainview = MainActivity.dataRainview;

        // The default "0" selects the RainViewer list with 11 images; any other value selects the
        // FCOO stamps with 4.
        if (preferences.getString("Map_Tile", "0").equals("0")) {
            MainActivity.ImageCount =11;
            MainActivity.TimeStamps = MainActivity.TimeStampsRainview;
        } else {
            MainActivity.ImageCount =4;
            MainActivity.TimeStamps = MainActivity.TimeStampsFcoo;
        }

        MapsHelp.updateStatus();
        // New empty lists replace the previous ones before drawing.
        MainActivity.TileOverlayOptions = new ArrayList<>();
        MainActivity.TileOverlay = new ArrayList<>();
        if(MainActivity.IsMapLoaded) {
            MapsHelp.drawTileLayer(MainActivity.TimeStamps, mContext, preferences);
        }
        // Runs the open-map button's click listener as if it had been tapped.
        MainActivity.mB_OpenMap.callOnClick();
    }
}
