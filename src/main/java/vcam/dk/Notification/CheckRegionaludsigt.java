/*
 * Fetches a regional forecast text for the current weather location on one background thread, then
 * splits it into text segments on the main thread and can show them in a dialog. execute calls
 * onPreExecute on the caller's thread, runs doInBackground on the executor, and posts
 * onPostExecute to the main looper. The running flag on MainActivity is set true before the fetch
 * and false when the result is handled. The parsed forecast is kept in the regionaludsigt field.
 * The extracted segments go into the static list RegionaludsigtText, which all instances share and
 * which every onPostExecute clears and refills.
 */
package vcam.dk.Notification;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;

import vcam.dk.vejrdmidanmark.Default;
import vcam.dk.vejrdmidanmark.GetExtDialogAsyncTask;
import vcam.dk.vejrdmidanmark.MainActivity;
import vcam.dk.vejrdmidanmark.R;

public class CheckRegionaludsigt {
    private final Context mContext;
    SharedPreferences preferences;
    Regionaludsigt regionaludsigt;
    /**
     * Holds the first execute parameter; the dialog is shown only when it equals "Dialog".
     */
    String Status = "OK";
    private final ExecutorService executors;
    /**
     * Static, so a dialog built later reads whatever the most recent run left here; indices 1 to 4
     * are read when building the message.
     */
    static ArrayList<String> RegionaludsigtText= new ArrayList<>();

    public CheckRegionaludsigt(Context context) {
        this.mContext = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A single thread means repeated execute calls on one instance run their fetches one after
        // another.
        executors = Executors.newSingleThreadExecutor();
    }

    private void startBackground(String... params) {
        onPreExecute();
        executors.execute(new Runnable() {
            @Override
            public void run() {
                doInBackground(params);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(regionaludsigt);
                    }
                });
            }
        });
    }

    public void execute(String... params) {
        startBackground(params);
    }

    public void shutdown() {
        MainActivity.CheckRegionaludsigtRunning = false;
        executors.shutdown();
    }

    public boolean isShutdown() {
        return executors.isShutdown();
    }

    public void onPreExecute() {
        MainActivity.CheckRegionaludsigtRunning = true;
    }

    /**
     * execute must receive at least one parameter: with none, params[0] throws on the executor
     * thread and onPostExecute is never posted, so the running flag stays true.
     */
    public void doInBackground(String... params) {
        regionaludsigt = new Regionaludsigt();
        Status = params[0];
        String currentID = MainActivity.weatherObject.weatherCondition.get_id();
        try {
            String indhold = "";
            // Only location IDs starting with "26" are fetched; any other ID leaves the empty
            // Regionaludsigt created above.
            if(currentID.startsWith("26")) {
                indhold = GetExtDialogAsyncTask.readInputStreamToString("https://www.dmi.dk/dmidk_byvejrWS/rest/texts/" + MainActivity.weatherObject.weatherCondition.get_id());
                try {
                    // A parse failure keeps the empty object from the start of this method, so
                    // onPostExecute still runs and falls back to the default text.
                    regionaludsigt = JSONRegionaludsigtParser.getRegionaludsigt(indhold);
                } catch (JSONException ignored){}
            }
        }catch (Exception ignored){}
    }

    @SuppressWarnings("unused")
    protected void onCancelled() {
        MainActivity.CheckRegionaludsigtRunning = false;
    }

    public void onPostExecute(Regionaludsigt result) {
        MainActivity.CheckRegionaludsigtRunning = false;
        String Daglig="";
        try {
            // A missing condition or text leaves Daglig empty, which skips the extraction below.
            Daglig = String.valueOf(regionaludsigt.currentCondition.get_Text());
        } catch (Exception ignored){}
        RegionaludsigtText.clear();
        if(Daglig.contains("<text>")){
        try {
            int from = 0;
            int startQuote;
            int endQuote = 0;
            // Each pass skips the six-character opening tag and takes the text up to the closing
            // tag, so "<text>a</text><text>b</text>" gives ["a", "b"]; a missing closing tag makes
            // substring throw, keeping only the segments already added.
            while ((startQuote = Daglig.indexOf("<text>", from)) != -1) {
                startQuote = startQuote+6;
                endQuote = Daglig.indexOf("</text>", startQuote);
                RegionaludsigtText.add(Daglig.substring(startQuote, endQuote));
                from = endQuote + 1;
            }
        }catch (Exception ignored){}
        }
        // Fills five entries so that indices 1 to 4 exist for the dialog, with the localized
        // fallback text at index 3.
        if(RegionaludsigtText.size()==0){
            RegionaludsigtText.add("null");RegionaludsigtText.add("");RegionaludsigtText.add("");RegionaludsigtText.add(mContext.getResources().getString(R.string.Dialog_Regionaludsigt));RegionaludsigtText.add("");
        }
            if (Status.equals("Dialog")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.MyDialogTheme_1);
                builder.setTitle("Regionaludsigten fra DMI");
                try {
                    // Shows segments 3, 2 and 4, then segment 1 last; if fewer than five were
                    // extracted, get throws and the fixed error message is shown.
                    builder.setMessage(RegionaludsigtText.get(3) + "\n\n" + RegionaludsigtText.get(2) + "\n\n" + RegionaludsigtText.get(4) + "\n\n\n" + RegionaludsigtText.get(1));
                } catch (Exception e) {
                    builder.setMessage("Der skete en fejl, prøv igen senere");
                }
                builder.setNegativeButton("Gå til DMI", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Default.openUrlExternal(mContext, "https://www.dmi.dk/danmark/");
                    }
                });

                builder.setPositiveButton(android.R.string.ok, null);
                AlertDialog dialog = builder.create();
                dialog.show();
            }
    }
}
