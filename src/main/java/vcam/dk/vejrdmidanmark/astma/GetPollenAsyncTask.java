/*
 * Fetches today's pollen data in the background: it first requests the pollen page to get its
 * cookies, then takes the JSESSIONID value and sends it as the s parameter of a feed request for
 * the fixed station "49". The three static helpers scan the raw feed text for a JSON key and
 * return every value found as one semicolon-separated string. Their results go into the
 * Pollen_Level, Pollen_LevelDescription and Pollen_InSeason instance fields, and doInBackground
 * returns null, so onPostExecute gets no result.
 */
package vcam.dk.vejrdmidanmark.astma;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import java.util.ArrayList;

import vcam.dk.vejrdmidanmark.GetExtDialogAsyncTask;

public class GetPollenAsyncTask extends AsyncTask<String, Void, String> {

    SharedPreferences preferences;
    /**
     * Static, so every new instance replaces the editor and context shared by all instances.
     */
    static SharedPreferences.Editor editor;
    private static Context mContext;
    String DefaultText = "";
    String Pollen_Level = "";
    String Pollen_LevelDescription = "";
    String Pollen_InSeason = "";

    public GetPollenAsyncTask(Context context) {
        GetPollenAsyncTask.mContext = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected String doInBackground(String... Test) {
        // Test[0] is required, so execute must get at least one argument.
        DefaultText = Test[0];
        int PostCode = 1000;
        try {
            // A missing or non-numeric postcode falls back to 1000.
            PostCode = Integer.parseInt(preferences.getString("Adresse_PostCode", "1000"));
        } catch (Exception ignored) {

        }
        String Station = "49";
        ArrayList Cookies = GetExtDialogAsyncTask.GetCookies("https://hoefeber.astma-allergi.dk/hoefeber/pollen/dagenspollental");
        String CookieFeed = "";
        // The first cookie is checked, then the second. The value kept is everything after
        // "JSESSIONID=" to the end of that cookie string. If neither cookie matches, or the list
        // is too short, CookieFeed stays empty and the feed is requested without a session value.
        try {
            if (Cookies.get(0).toString().contains("JSESSIONID=")) {
                CookieFeed = Cookies.get(0).toString();
                CookieFeed = CookieFeed.substring(CookieFeed.indexOf("JSESSIONID=") + "JSESSIONID=".length());
            } else if (Cookies.get(1).toString().contains("JSESSIONID=")) {
                CookieFeed = Cookies.get(1).toString();
                CookieFeed = CookieFeed.substring(CookieFeed.indexOf("JSESSIONID=") + "JSESSIONID=".length());
            }
        } catch (Exception ignored) {
        }
        String responseFeed = GetExtDialogAsyncTask.readInputStreamToString("https://hoefeber.astma-allergi.dk/hoefeber/pollen/dagenspollental?p_p_id=pollenbox_WAR_pollenportlet&p_p_lifecycle=2&p_p_state=normal&p_p_mode=view&p_p_resource_id=getFeed&p_p_cacheability=cacheLevelPage&p_p_col_id=column-2&p_p_col_pos=2&p_p_col_count=6&s=" + CookieFeed + "&station=" + Station);

        Pollen_Level = GetPollen_Level(responseFeed);
        Pollen_LevelDescription = GetPollen_LevelDescription(responseFeed);
        Pollen_InSeason = GetPollen_InSeason(responseFeed);
        return null;
    }

    /**
     * Returns the text between "&s=" and the next apostrophe, trimmed. For example "x&s=ABC 'y"
     * gives "ABC". If no apostrophe follows, substring throws and "" is returned.
     */
    public static String GetSesionId(String response) {
        String SesionId = "";
        if (response.contains("&s=")) {
            try {
                String Rest = response.substring(response.indexOf("&s=") + "&s=".length());
                SesionId = Rest.substring(0, Rest.indexOf("'")).trim();
            } catch (IndexOutOfBoundsException e) {
                return SesionId;
            }
        }
        return SesionId;
    }

    /**
     * Collects the raw text after each level": up to the next comma. For example
     * {"level":3,…},{"level":0,…} gives "3;0;". levelDescription keys do not match, because a D
     * follows "level" there. If the last match has no comma after it, the values collected so far
     * are returned.
     */
    public static String GetPollen_Level(String response) {
        String Pollen_Level = "";
        if (response.contains("level\":")) {
            int Index = 0;
            try {
                while ((Index = response.indexOf("level\":", Index)) != -1) {
                    int TrimStart = Index + "level\":".length();
                    int TrimEnd = response.indexOf(",", TrimStart);
                    Pollen_Level += response.substring(TrimStart, TrimEnd) + ";";
                    Index = TrimEnd + 1;
                }
            } catch (IndexOutOfBoundsException e) {
                return Pollen_Level;
            }
        }
        return Pollen_Level;
    }

    public static String GetPollen_LevelDescription(String response) {
        String Pollen_LevelDescription = "";
        if (response.contains("levelDescription\":")) {
            int Index = 0;
            try {
                // Values are raw JSON text, so quoted values keep their quotes:
                // "levelDescription":"high", gives "high"; with the quotes. A comma inside a value
                // cuts it short.
                while ((Index = response.indexOf("levelDescription\":", Index)) != -1) {
                    int TrimStart = Index + "levelDescription\":".length();
                    int TrimEnd = response.indexOf(",", TrimStart);
                    Pollen_LevelDescription += response.substring(TrimStart, TrimEnd) + ";";
                    Index = TrimEnd + 1;
                }
            } catch (IndexOutOfBoundsException e) {
                return Pollen_LevelDescription;
            }
        }
        return Pollen_LevelDescription;
    }

    public static String GetPollen_InSeason(String response) {
        String InSeason = "";
        if (response.contains("inSeason\":")) {
            int Index = 0;
            try {
                // Works like the level scan. Each inSeason value, such as true or false, is added
                // with a trailing semicolon.
                while ((Index = response.indexOf("inSeason\":", Index)) != -1) {
                    int TrimStart = Index + "inSeason\":".length();
                    int TrimEnd = response.indexOf(",", TrimStart);
                    InSeason += response.substring(TrimStart, TrimEnd) + ";";
                    Index = TrimEnd + 1;
                }
            } catch (IndexOutOfBoundsException e) {
                return InSeason;
            }
        }
        return InSeason;
    }

    @Override
    protected void onCancelled() {
    }

    @Override
    protected void onPostExecute(String Result) {
    }
}
