/*
 * Fetches a pollen forecast from a fixed URL on a background thread, pulls eight readings out of
 * the response by plain text search, and hands them to MainActivity.UpdatePollen on the main
 * thread. A call to execute runs onPreExecute on the calling thread, then queues a job on this
 * instance's single worker thread. That job runs doInBackground, which stores each reading in an
 * instance field, and only then posts onPostExecute to the main looper, which reads those fields.
 * The worker thread stays alive until shutdown is called.
 */
package vcam.dk.vejrdmidanmark.DMINinjo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import vcam.dk.vejrdmidanmark.GetExtDialogAsyncTask;
import vcam.dk.vejrdmidanmark.MainActivity;

public class GetPollenDMIAsyncTask {
    /**
     * One worker thread per instance, so several execute calls on the same object run their
     * fetches one after another, in call order.
     */
    private final ExecutorService executors;
    SharedPreferences preferences;
    /**
     * Static, so the editor, like mContext below, belongs to the class, and each new instance
     * overwrites the value set by the previous one.
     */
    static SharedPreferences.Editor editor;
    /**
     * Set from the first execute argument at the start of doInBackground.
     */
    String DefaultText = "";

    private static Context mContext;

    public GetPollenDMIAsyncTask(Context applicationContext) {
        mContext = applicationContext;
        preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        editor = preferences.edit();
        executors = Executors.newSingleThreadExecutor();
    }

    /**
     * onPreExecute runs right here on the caller's thread, before the job is queued.
     */
    private void startBackground(String... params) {
        onPreExecute();

        // Once shutdown has been called, this throws RejectedExecutionException back to the caller
        // instead of queuing the job.
        executors.execute(new Runnable() {
            @Override
            public void run() {
                // This is where your background network code goes (on a separate thread)
                doInBackground(params);

                // Send our result back to the UI thread
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread, and only after doInBackground has returned. If
                        // doInBackground throws, this post is never made and MainActivity gets no
                        // update for that run.
                        onPostExecute();
                    }
                });
            }
        });
    }

    // Call this method to start the background task
    public void execute(String... params) {

        startBackground(params);
    }

    // Don't forget to call shutdown() when you're done with the executor
    public void shutdown() {
        // Stops accepting new jobs but lets an already queued fetch finish; after this, execute on
        // this object fails rather than starting a fetch.
        executors.shutdown();
    }

    public boolean isShutdown() {
        return executors.isShutdown();
    }

    /**
     * Needs at least one argument: execute() with none throws ArrayIndexOutOfBoundsException on
     * the worker thread before any fetch, so onPostExecute is never posted.
     */
    public void doInBackground(String... args) {
        DefaultText = args[0];

        // The whole response is read into one string, and each extractor below scans that same
        // string from the start, so the order of the eight calls does not matter.
        String stringURL = GetExtDialogAsyncTask.readInputStreamToString("https://www.dmi.dk/dmidk_byvejrWS/rest/texts/forecast/pollen/Danmark");

        // Fields and static methods share names; Java keeps them apart, so Birk(stringURL) calls
        // the method and its result lands in the Birk field.
        Birk = Birk(stringURL);
        Bynke = Bynke(stringURL);
        El = El(stringURL);
        Elm = Elm(stringURL);
        Graes = Graes(stringURL);
        Hassel = Hassel(stringURL);

        Alternaria = Alternaria(stringURL);
        Cladosporium = Cladosporium(stringURL);
    }

    public void onPreExecute() {

    }

    public void onPostExecute() {
        // Passes the eight fields in this fixed order, so a reading whose name was not found
        // reaches UpdatePollen as an empty string.
        MainActivity.UpdatePollen(Birk, Bynke, El, Elm, Graes, Hassel, Alternaria, Cladosporium);
    }

    /**
     * These start as empty strings, so a run that finds nothing still hands non-null values to
     * UpdatePollen; each doInBackground run overwrites all eight.
     */
    String Birk = "";
    String Bynke = "";
    String El = "";
    String Elm = "";
    String Graes = "";
    String Hassel = "";

    String Alternaria = "";
    String Cladosporium = "";


    /**
     * Cuts the response down in four steps. For text ...Birk</name><reading><value> 12
     * </value></reading>..., it keeps everything from Birk</name>, cuts at the first </reading>
     * after it, skips past <value>, cuts at </value> and trims, giving 12. If no </reading>
     * follows the name, indexOf gives -1 and substring throws StringIndexOutOfBoundsException,
     * which the catch turns into an empty result.
     */
    public static String Birk(String stringURL){
        String returnString = "";
        if(stringURL.contains("Birk</name>")){
            try{
                String stringParts = "Birk</name>";
                stringURL = stringURL.substring(stringURL.indexOf(stringParts));
                // Bounding the text by the first </reading> after the name keeps the later <value>
                // search inside this entry, so a value belonging to the next name is not picked
                // up.
                int EndSelect = stringURL.indexOf("</reading>");
                stringURL = stringURL.substring(0, EndSelect).trim();
                stringParts = "<value>";
                stringURL = stringURL.substring(stringURL.indexOf(stringParts) + stringParts.length());
                EndSelect = stringURL.indexOf("</value>");
                returnString = stringURL.substring(0, EndSelect).trim();
            } catch (IndexOutOfBoundsException e){
                returnString = "";
            }
        }
        return returnString;
    }

    public static String Bynke(String stringURL){
        String returnString = "";
        if(stringURL.contains("Bynke</name>")){
            try{
                String stringParts = "Bynke</name>";
                stringURL = stringURL.substring(stringURL.indexOf(stringParts));
                int EndSelect = stringURL.indexOf("</reading>");
                stringURL = stringURL.substring(0, EndSelect).trim();
                stringParts = "<value>";
                stringURL = stringURL.substring(stringURL.indexOf(stringParts) + stringParts.length());
                EndSelect = stringURL.indexOf("</value>");
                returnString = stringURL.substring(0, EndSelect).trim();
            } catch (IndexOutOfBoundsException e){
                returnString = "";
            }
        }
        return returnString;
    }

    /**
     * Same cut sequence as Birk. The search text El</name> is case-sensitive and does not occur
     * inside Elm</name>, because the m sits before the closing tag, so El and Elm find separate
     * entries.
     */
    public static String El(String stringURL){
        String returnString = "";
        if(stringURL.contains("El</name>")){
            try{
                String stringParts = "El</name>";
                stringURL = stringURL.substring(stringURL.indexOf(stringParts));
                int EndSelect = stringURL.indexOf("</reading>");
                stringURL = stringURL.substring(0, EndSelect).trim();
                stringParts = "<value>";
                stringURL = stringURL.substring(stringURL.indexOf(stringParts) + stringParts.length());
                EndSelect = stringURL.indexOf("</value>");
                returnString = stringURL.substring(0, EndSelect).trim();
            } catch (IndexOutOfBoundsException e){
                returnString = "";
            }
        }
        return returnString;
    }

    public static String Elm(String stringURL){
        String returnString = "";
        if(stringURL.contains("Elm</name>")){
            try{
                String stringParts = "Elm</name>";
                stringURL = stringURL.substring(stringURL.indexOf(stringParts));
                int EndSelect = stringURL.indexOf("</reading>");
                stringURL = stringURL.substring(0, EndSelect).trim();
                stringParts = "<value>";
                stringURL = stringURL.substring(stringURL.indexOf(stringParts) + stringParts.length());
                EndSelect = stringURL.indexOf("</value>");
                returnString = stringURL.substring(0, EndSelect).trim();
            } catch (IndexOutOfBoundsException e){
                returnString = "";
            }
        }
        return returnString;
    }

    public static String Graes(String stringURL){
        String returnString = "";
        // The search text holds the non-ASCII letter æ, so it only matches if the response was
        // decoded into that same character; otherwise the contains check fails and the result is
        // empty.
        if(stringURL.contains("Græs</name>")){
            try{
                String stringParts = "Græs</name>";
                stringURL = stringURL.substring(stringURL.indexOf(stringParts));
                int EndSelect = stringURL.indexOf("</reading>");
                stringURL = stringURL.substring(0, EndSelect).trim();
                stringParts = "<value>";
                stringURL = stringURL.substring(stringURL.indexOf(stringParts) + stringParts.length());
                EndSelect = stringURL.indexOf("</value>");
                returnString = stringURL.substring(0, EndSelect).trim();
            } catch (IndexOutOfBoundsException e){
                returnString = "";
            }
        }
        return returnString;
    }

    public static String Hassel(String stringURL){
        String returnString = "";
        if(stringURL.contains("Hassel</name>")){
            try{
                String stringParts = "Hassel</name>";
                stringURL = stringURL.substring(stringURL.indexOf(stringParts));
                int EndSelect = stringURL.indexOf("</reading>");
                stringURL = stringURL.substring(0, EndSelect).trim();
                stringParts = "<value>";
                stringURL = stringURL.substring(stringURL.indexOf(stringParts) + stringParts.length());
                EndSelect = stringURL.indexOf("</value>");
                returnString = stringURL.substring(0, EndSelect).trim();
            } catch (IndexOutOfBoundsException e){
                returnString = "";
            }
        }
        return returnString;
    }


    /**
     * Same cut sequence as the readings above; the result lands in the Alternaria field and is
     * passed to UpdatePollen alongside them.
     */
    public static String Alternaria(String stringURL){
        String returnString = "";
        if(stringURL.contains("Alternaria</name>")){
            try{
                String stringParts = "Alternaria</name>";
                stringURL = stringURL.substring(stringURL.indexOf(stringParts));
                int EndSelect = stringURL.indexOf("</reading>");
                stringURL = stringURL.substring(0, EndSelect).trim();
                stringParts = "<value>";
                stringURL = stringURL.substring(stringURL.indexOf(stringParts) + stringParts.length());
                EndSelect = stringURL.indexOf("</value>");
                returnString = stringURL.substring(0, EndSelect).trim();
            } catch (IndexOutOfBoundsException e){
                returnString = "";
            }
        }
        return returnString;
    }

    /**
     * Last of the eight extractors, again with the same four cuts; any IndexOutOfBoundsException
     * along the way gives an empty string rather than failing the whole run.
     */
    public static String Cladosporium(String stringURL){
        String returnString = "";
        if(stringURL.contains("Cladosporium</name>")){
            try{
                String stringParts = "Cladosporium</name>";
                stringURL = stringURL.substring(stringURL.indexOf(stringParts));
                int EndSelect = stringURL.indexOf("</reading>");
                stringURL = stringURL.substring(0, EndSelect).trim();
                stringParts = "<value>";
                stringURL = stringURL.substring(stringURL.indexOf(stringParts) + stringParts.length());
                EndSelect = stringURL.indexOf("</value>");
                returnString = stringURL.substring(0, EndSelect).trim();
            } catch (IndexOutOfBoundsException e){
                returnString = "";
            }
        }
        return returnString;
    }

}
