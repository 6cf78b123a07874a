/*
 * Resolves a place into weather-service links in one of two modes, chosen by whether the input
 * contains "&lon=". Coordinate input queries the location search endpoint. GetYRLink_V0 collects
 * paths into DataYRUrlPath_V0 and names and ids into the static V0 strings. onPostExecute then
 * starts a GetYRhtmlAsyncTask with the first name and link, and saves "name;path" under
 * "YRLastSelectetCityLink_V0". Any other input is a text search, whose name and link lists go to
 * MainActivity. onPreExecute sets the running flag and clears UpdateMeteogramDone before any of
 * this starts.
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

public class GetYRWebLinkAsyncTask {
    private final ExecutorService executors;

    private static Context mContext;
    SharedPreferences preferences;
    static SharedPreferences.Editor editor;

    String DefaultText = "";
    String DataYRNames = ""; String DataYRUrlPath_V0 = "";
    static String Names = ""; static String Urls = "";
    /**
     * Written by the static GetYRLink_V0 on the background thread and read in onPostExecute. They
     * are reset before each coordinate search.
     */
    static String DataYRNames_V0 = ""; static String DataYRIDContry_V0 = "";

    public GetYRWebLinkAsyncTask(Context ctx){
        mContext = ctx;
        preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        editor = preferences.edit();
        executors = Executors.newSingleThreadExecutor();
    }

    private void startBackground(String... urls) {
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

    public void execute(String... urls) {
        startBackground(urls);
    }

    public void shutdown() {
        MainActivity.myTaskYRLinkRunning = false;
        executors.shutdown();
    }

    public boolean isShutdown() {
        return executors.isShutdown();
    }

    public void onPreExecute() {
        if (MainActivity.DebugMode){
            String MyTimeStapm = preferences.getString("Debug_TimeStamp","");
            Date dn = new Date();
            MyTimeStapm = MyTimeStapm + "\n" + "GetYRWeb_1: " + new SimpleDateFormat("HH:mm:ss.SS").format(dn);
            editor.putString("Debug_TimeStamp",MyTimeStapm); editor.commit();
            MainActivity.mtextViewAppVersion.setText(MyTimeStapm);
        }

        // The flag is set here, before the background step; both onPostExecute and shutdown clear
        // it.
        MainActivity.myTaskYRLinkRunning = true;
        MainActivity.UpdateMeteogramDone = false;

    }

    public void doInBackground(String... params) {
        DefaultText = params[0];
        // Only spaces are encoded, as %20.
        DefaultText = DefaultText.replace(" ", "%20");

        // Coordinate input is appended after "lat=", so it must look like "55.6&lon=12.5". That
        // gives "lat=55.6&lon=12.5&accuracy=50".
        if (DefaultText.contains("&lon=")){
            DataYRNames_V0 = ""; DataYRIDContry_V0 = "";
            DataYRUrlPath_V0 = GetYRLink_V0(GetExtDialogAsyncTask.readInputStreamToString("https://www.yr.no/api/v0/locations/search?language=nb&lat="+DefaultText+"&accuracy=50"));
        }else{
            DataYRNames = GetExtDialogAsyncTask.readInputStreamToString("https://www.yr.no/api/v0/locations/suggest?language=nb&q="+DefaultText);
            NameLinksYR YRNames = new NameLinksYR();
            Names = ""; Urls = "";
            try { YRNames = JSONYRNameLinksParser.getYRNameLinks(DataYRNames);} catch (JSONException e) {e.printStackTrace();}

            // Each append has its own try, so a missing country or link at index j drops only that
            // entry.
            for (int j = 0; j < YRNames.currentCondition.get_NameYr().size(); j++) {
                try {
                    Names = Names + YRNames.currentCondition.get_NameYr().get(j) + ", " + YRNames.currentCondition.get_ContryYr().get(j) +";";
                } catch (Exception e) { e.printStackTrace(); }
            }
            for (int j = 0; j < YRNames.currentCondition.get_UrlYr().size(); j++) {
                try {
                    Urls = Urls + (YRNames.currentCondition.get_UrlYr().get(j) + ";");
                } catch (Exception e) { e.printStackTrace(); }

            }
        }
    }

    public void onPostExecute() {
        MainActivity.myTaskYRLinkRunning = false;
        // DefaultText is from this instance's last doInBackground, so onPostExecute takes the same
        // branch.
        if (DefaultText.contains("&lon=")){
            // Splitting "" gives [""], so index 0 always exists even when no location was found.
            String UrlPathRight = DataYRUrlPath_V0.split(";")[0]; String NameRight;
            String[] cityNames = DataYRNames_V0.split(";"); String[] cityUrls = DataYRUrlPath_V0.split(";");
            // Slot 1 is overwritten with the first link. For names "A;B;" this gives ["A","p/u"].
            // For "A;" the assignment throws and a new ["A","p/u"] is built instead.
            try { cityNames[1] = cityUrls[0]; }catch (Exception e){cityNames = new String[]{cityNames[0], cityUrls[0]}; }

            // The new task is stored in MainActivity.myTaskYRhtml and receives the name-then-link
            // array as its parameters.
            MainActivity.myTaskYRhtml = new GetYRhtmlAsyncTask(mContext);
            MainActivity.myTaskYRhtml.execute(cityNames);
            try {
                NameRight = cityNames[0] + ";" + UrlPathRight;
            } catch (Exception e) {
                NameRight = ";";
            }
            // Saves "first name;first path", for example "A;p/u".
            editor.putString("YRLastSelectetCityLink_V0",NameRight); editor.commit();
        }else{
            MainActivity.YRUpdateCityListName(Names);
            MainActivity.YRUpdateCityListLink(Urls);
        }

        if (MainActivity.DebugMode){
            String MyTimeStapm = preferences.getString("Debug_TimeStamp","");
            Date dn = new Date();
            MyTimeStapm = MyTimeStapm + "\n" + "GetYRWeb_2: " + new SimpleDateFormat("HH:mm:ss.SS").format(dn);
            editor.putString("Debug_TimeStamp",MyTimeStapm); editor.commit();
            MainActivity.mtextViewAppVersion.setText(MyTimeStapm);
        }
    }

    /**
     * Collects every `path="` value (6 characters skipped) in document order. Backslashes are
     * removed and each value ends with ";". An unclosed value ends the scan, keeping what was
     * already collected.
     */
    public static String GetYRLink(String html) {
        String ret = "";
        if (html.contains("path=\"")) {
            try {
                for (int c=0; (c = html.indexOf("path=\"", c)) != -1; ){
                    int end = html.indexOf("\"", c+6);
                    ret = ret +html.substring(c + 6, end).replace("\\", "") + ";";
                    c = end + 1;
                }
            } catch (IndexOutOfBoundsException ignore) {
            }
        }
        return ret;
    }

    public static String GetYRLink_V0(String html) {
        // Only the text between `"location": [` and `"_embedded": {` is scanned for location
        // paths.
        String JsonPart = Find (html, "\"location\": [", "\"_embedded\": {");
        String ret = "";
        if (JsonPart.contains("/api/v0/locations/")) {
            try {
                // Each match skips the 18 characters of "/api/v0/locations/" and reads the id up
                // to the next quote. RegionPart runs from the first occurrence of that id anywhere
                // in the response up to the following "region". From it, name, urlPath and id are
                // taken. Entries look like "1-2/X/Y;" for id "1-2" and urlPath "X/Y". Find can
                // give "" or "-" for missing fields.
                for (int c=0; (c = JsonPart.indexOf("/api/v0/locations/", c)) != -1; ){
                    int end = JsonPart.indexOf("\"", c+18);
                    String path = JsonPart.substring(c + 18, end);
                    String RegionPart = Find (html, path, "region");
                    DataYRNames_V0 = DataYRNames_V0 + Find (RegionPart, "\"name\": \"", "\"") + ";";
                    ret = ret +  path + "/" + Find (RegionPart, "\"urlPath\": \"", "\"").replace(" ","%20") + ";";
                    DataYRIDContry_V0 = DataYRIDContry_V0 + Find (RegionPart, "\"id\": \"", "\"") + ";";
                    c = end + 1;
                }
            } catch (IndexOutOfBoundsException ignore) {
            }
        }
        return ret;
    }

    /**
     * Same scan as GetYRLink, but for `name="` values.
     */
    public static String GetYRName(String html) {
        String ret = "";
        if (html.contains("name=\"")) {
            try {
                for (int c=0; (c = html.indexOf("name=\"", c)) != -1; ){
                    int end = html.indexOf("\"", c+6);
                    ret = ret +html.substring(c + 6, end).replace("\\", "") + ";";
                    c = end + 1;
                }
            } catch (IndexOutOfBoundsException ignore) {
            }
        }
        return ret;
    }

    // Text between the first occurrence of Start and the following end; "" if Start is missing, "-" if end is missing
    public static String Find (final String Host, final String Start, final String end) {
        String ret = "";
        if(Host.contains(Start)){
            try {
                String rest = Host.substring(Host.indexOf(Start) + Start.length());
                // The result is trimmed, and any exception from the slicing gives "-".
                ret = rest.substring(0, rest.indexOf(end)).trim();
            }catch (Exception ee) { ret = "-";}
        }
        return ret;
    }

}
