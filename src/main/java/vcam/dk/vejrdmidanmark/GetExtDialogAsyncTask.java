/*
 * Fetches a remote settings text, stores its tagged values in the default SharedPreferences and
 * may show a notice dialog. The constructor builds the link prefix from a string resource and
 * starts an AsyncTasksClass whose background step runs doInBackground_1 and whose post step runs
 * onPostExecute_1. doInBackground_1 decides whether a fetch is due, GetInfoToDialog downloads
 * through readInputStreamToString with a backup link and parses each field with Find, and
 * onPostExecute_1 opens DialogMessage when the fetched mode and notice number call for it. The
 * static preferences and editor are set by the constructor, and readInputStreamToString uses them
 * in debug mode, so an instance must exist first. GetCookies is a separate helper.
 */
package vcam.dk.vejrdmidanmark;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import androidx.preference.PreferenceManager;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

public class GetExtDialogAsyncTask {
    /**
     * Used for resources, preferences and the dialog, and cast to Activity when the dialog
     * finishes the screen.
     */
    private Context mContext;

    /**
     * When true, doInBackground_1 fetches on every run regardless of the stored schedule.
     */
    private Boolean Debug = false;

    private String response = "";
    /**
     * Base link: doInBackground_1 appends the task name and ".php", and GetInfoToDialog appends
     * "_backup.php" for the second try.
     */
    private String LinkTXTDialog = "";

    /**
     * Mode of the notice; the code reacts to "on", "slut" and "opdater". It stays "off" unless a
     * valid reply arrives, so a skipped or failed fetch shows no dialog.
     */
    String LinkInfoOnOff = "off";
    String LinkInfoTitle = "";
    String LinkInfoMsg = "";
    String LinkInfoMarketLink = "";
    /**
     * Kept as a string but parsed as an int in onPostExecute_1; it is compared with the stored
     * "LinkInfoNr" so each numbered notice shows until OK is pressed.
     */
    String LinkInfoNr = "0";
    String LinkInfoReklame = "true";
    String LinkInfoReklameBig = "true";
    String LinkInfoReklameBigBreakeCount = "4";
    String LinkInfoAnalytics = "true";
    String LinkInfoRadar = "WP";
    /**
     * These initial values are only written to preferences through GetInfoToDialog, after a reply
     * that contains "<end>".
     */
    String LinkInfoadUnitId_Banner = "ca-app-pub-0000000000000000/0000000001";
    String LinkInfoadUnitId_Mellem_Banner = "ca-app-pub-0000000000000000/0000000002";
    String LinkInfoadUnitId_Mellem_Natived = "ca-app-pub-0000000000000000/0000000003";
    String LinkInfoadUnitIdBig = "ca-app-pub-0000000000000000/0000000004";
    String AdsPublicer = "Admob";
    String Opensignal = "false";
    String Cellrebel = "false";
    String WeatherSource = "DMI";
    String VisDMIOldGraf = "true";
    String DMIOldGrafLink = "DMI";
    String InAppUpdate = "true";
    String ReklameFri = "false_false_false";
    String ResetCMP = "false";

    /**
     * Static, so every instance and the static readInputStreamToString share them; each new
     * instance replaces both.
     */
    static SharedPreferences preferences;
    static SharedPreferences.Editor editor;

    public GetExtDialogAsyncTask(Context context, String... params) {
        this.mContext = context;

        preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        editor = preferences.edit();

        // Read before execute, because the background step builds its links from it.
        LinkTXTDialog = mContext.getString(R.string.Txt_LinkTXTDialog);
        new AsyncTasksClass() {
            @Override
            public void doInBackground() {
                doInBackground_1(params);
            }

            @Override
            public void onPostExecute() {
                onPostExecute_1();
            }

            @Override
            public void onPreExecute() {
            }
        }.execute();
    }


    public String doInBackground_1(String... params) {
        String Name = params[0];

        // All non-digits are stripped, so a name of "vejr42" gives AppNr 42 and the link prefix +
        // "vejr42.php"; a name with no digits makes parseInt throw.
        int AppNr = Integer.parseInt(Name.replaceAll("[\\D]", ""));

        String LinkParm = LinkTXTDialog;
        String VejrSource = Name;
        LinkParm = LinkParm + VejrSource + ".php";

        // LastCheck holds the time the next fetch is due, not the last fetch. A fetch also runs
        // when the stored version is below AppNr, or when the stored mode is "on", "slut" or
        // "opdater", so those modes are refreshed at every start.
        Long tsLong = System.currentTimeMillis();
        Long LinkInfoTidCheck = preferences.getLong("LastCheck", 0);


        if (Debug
                || tsLong > LinkInfoTidCheck
                || preferences.getInt("OldApp_version", 0) < AppNr
                || preferences.getString("LinkInfo", "").equals("on")
                || preferences.getString("LinkInfo", "").equals("slut")
                || preferences.getString("LinkInfo", "").equals("opdater")
            ) {
            // The version is stored before fetching, so a failed fetch does not retrigger on the
            // version test alone.
            editor.putInt("OldApp_version", AppNr);
            editor.commit();

            GetInfoToDialog(mContext, LinkParm);
        }


        return null;
    }

    public void onPostExecute_1() {

        // Example: mode "on", fetched number "3", stored "2" shows the dialog; after OK stores
        // "3", the test 3 > 3 fails next time. The "slut" and "opdater" modes need only a
        // non-empty market link and show at every start.
        if ((LinkInfoOnOff.equals("on") && Integer.parseInt(LinkInfoNr) > Integer.parseInt(preferences.getString("LinkInfoNr", "0"))
                || (LinkInfoOnOff.contains("slut") && !LinkInfoMarketLink.equals("")
                || (LinkInfoOnOff.contains("opdater") && !LinkInfoMarketLink.equals(""))))) {


            DialogMessage(mContext, LinkInfoTitle, LinkInfoMsg, LinkInfoMarketLink);

        }
    }

    public String GetInfoToDialog(Context context, String LinkParm) {
        try {
            // readInputStreamToString returns text starting "ConnectionFailed" on errors, which
            // has no "<end>", so a failed primary request falls through to the backup link.
            response = readInputStreamToString(LinkParm);
            if (!response.contains("<end>")){
                response = readInputStreamToString(LinkTXTDialog+"_backup.php");
            }
            // Neither reply is valid: the stored settings stay, and the next start checks again.
            if (!response.contains("<end>")) return LinkInfoOnOff;
            // Each value is the text between its tag and the next "<end>"; a tag missing from the
            // reply yields the default given here.
            LinkInfoOnOff = Find(response, "<LinkInfoOnOff>", "<end>", "off");
            LinkInfoTitle = Find(response, "<LinkInfoTitle>", "<end>", "");
            LinkInfoMsg = Find(response, "<LinkInfoMsg>", "<end>", "");
            LinkInfoMarketLink = Find(response, "<LinkInfoMarketLink>", "<end>", "");
            LinkInfoNr = Find(response, "<LinkInfoNr>", "<end>", "0");
            LinkInfoReklame = Find(response, "<LinkInfoReklame>", "<end>", "true");
            LinkInfoadUnitId_Banner = Find(response, "<LinkInfoadUnitId_Banner>", "<end>", "ca-app-pub-0000000000000000/0000000001");
            LinkInfoadUnitId_Mellem_Banner = Find(response, "<LinkInfoadUnitId_Mellem_Banner>", "<end>", "ca-app-pub-0000000000000000/0000000002");
            LinkInfoadUnitId_Mellem_Natived = Find(response, "<LinkInfoadUnitId_Mellem_Natived>", "<end>", "ca-app-pub-0000000000000000/0000000003");
            LinkInfoadUnitIdBig = Find(response, "<LinkInfoadUnitIdBig>", "<end>", "ca-app-pub-0000000000000000/0000000005");
            LinkInfoReklameBig = Find(response, "<LinkInfoReklameBig>", "<end>", "true");
            LinkInfoReklameBigBreakeCount = Find(response, "<LinkInfoReklameBigBreakeCount>", "<end>", "4");
            LinkInfoAnalytics = Find(response, "<LinkInfoAnalytics>", "<end>", "false");
            LinkInfoRadar = Find(response, "<LinkInfoRadar>", "<end>", "WP");
            AdsPublicer = Find(response, "<AdsPublicer>", "<end>", "Admob");
            Opensignal = Find(response, "<Opensignal>", "<end>", "false");
            Cellrebel = Find(response, "<Cellrebel>", "<end>", "false");
            WeatherSource = Find(response, "<WeatherSource>", "<end>", "DMI");
            VisDMIOldGraf = Find(response, "<VisDMIOldGraf>", "<end>", "true");
            DMIOldGrafLink = Find(response, "<DMIOldGrafLink>", "<end>", "DMI");
            InAppUpdate = Find(response, "<InAppUpdate>", "<end>", "false");
            ReklameFri = Find(response, "<ReklameFri>", "<end>", "false_false_false");
            ResetCMP = Find(response, "<ResetCMP>", "<end>", "false");
            // All values are stored as strings, including flags and counts, so readers must parse
            // them.
            editor.putString("LinkInfo", LinkInfoOnOff);
            editor.putString("LinkInfoTitle", LinkInfoTitle);
            editor.putString("LinkInfoMsg", LinkInfoMsg);
            editor.putString("LinkInfoMarketLink", LinkInfoMarketLink);

            editor.putString("LinkInfoadUnitId_Banner", LinkInfoadUnitId_Banner);
            editor.putString("LinkInfoadUnitId_Mellem_Banner", LinkInfoadUnitId_Mellem_Banner);
            editor.putString("LinkInfoadUnitId_Mellem_Natived", LinkInfoadUnitId_Mellem_Natived);
            editor.putString("LinkInfoadUnitIdBig", LinkInfoadUnitIdBig);

            editor.putString("LinkInfoReklame", LinkInfoReklame);
            editor.putString("LinkInfoReklameBig", LinkInfoReklameBig);
            editor.putString("LinkInfoReklameBigBreakeCount", LinkInfoReklameBigBreakeCount);

            editor.putString("LinkInfoAnalytics", LinkInfoAnalytics);

            editor.putString("LinkInfoRadar", LinkInfoRadar);

            editor.putString("AdsPublicer", AdsPublicer);

            editor.putString("Opensignal", Opensignal);
            editor.putString("Cellrebel", Cellrebel);

            editor.putString("WeatherSource", WeatherSource);
            editor.putString("VisDMIOldGraf", VisDMIOldGraf);
            editor.putString("DMIOldGrafLink", DMIOldGrafLink);

            editor.putString("InAppUpdate", InAppUpdate);
            editor.putString("ReklameFri", ReklameFri);
            editor.putString("ResetCMP", ResetCMP);

            // next check in 12 hours
            editor.putLong("LastCheck", System.currentTimeMillis() + 12 * 60 * 60 * 1000);
            // commit writes synchronously, which is acceptable here because this runs on the
            // background step.
            editor.commit();

        } catch (Exception e) {
            // Any exception skips the commit, so LastCheck is not moved forward and the fields
            // assigned so far keep their new values only in memory.
            Log.w("HTTP4:", e);
        }
        return LinkInfoOnOff;
    }

    /**
     * Example: Find("<A>x<end><B> y <end>", "<B>", "<end>", "d") returns "y". Only the first start
     * tag counts and the end marker is searched after it; with no end marker, indexOf gives -1,
     * substring throws and the default is returned.
     */
    public static String Find(String innehall, String sokfordEn, String sokfordTo, String ethvarde) {
        String retur = ethvarde;
        String mellemregning;

        if (innehall.contains(sokfordEn)) {
            try {
                mellemregning = innehall.substring(innehall.indexOf(sokfordEn) + sokfordEn.length());
                mellemregning = mellemregning.substring(0, mellemregning.indexOf(sokfordTo));
                retur = mellemregning.trim();
            } catch (Exception e) {
                retur = ethvarde;
            }
        }
        return retur;
    }

    /**
     * The dialog cannot be dismissed by tapping outside, so the user must choose OK or Exit; in
     * "slut" mode both paths can finish the Activity.
     */
    private void DialogMessage(Context context, String title, String msg, String MarketLink){
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyDialogTheme_1);

        builder.setIcon(android.R.drawable.ic_menu_info_details);
        builder.setCancelable(false);
        builder.setTitle(title);
        builder.setMessage(msg)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        SharedPreferences.Editor editor = preferences.edit();
                        // Storing the shown number is what stops an "on" notice from appearing
                        // again; Exit does not store it, so that notice returns on the next start.
                        editor.putString("LinkInfoNr", LinkInfoNr);
                        editor.commit();
                        // With an empty link, OK just closes the dialog and never finishes the
                        // screen, even in "slut" mode.
                        if (!MarketLink.equals("")) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(MarketLink));
                            context.startActivity(intent);
                            if (LinkInfoOnOff.equals("slut")) {
                                ((Activity) context).finish();
                            }
                        }

                        dialog.cancel();
                    }
                })
                .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        if (LinkInfoOnOff.equals("slut")) {
                            ((Activity) context).finish();
                        }
                    }
                });


        AlertDialog ny = builder.create();
        ny.show();
    }


    /**
     * Returns true whenever Float.parseFloat accepts the string, so "3.5" also counts.
     */
    public boolean isIntNumber(String num) {
        try {
            Float.parseFloat(num);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    /**
     * Returns the body with its lines joined without line breaks, or a string starting
     * "ConnectionFailed" on an error or an unaccepted status. Connect and read each time out after
     * 2000 ms.
     */
    public static String readInputStreamToString(String Link) {
        String ConnectionResult = "";
        HttpURLConnection conn = null;
        BufferedInputStream in = null;

        // In debug mode, a host label and time are appended to "Debug_TimeStamp" before the
        // request (suffix _1) and after it (suffix _2). The label is the text after "//" up to the
        // first dot, or, when that is "www" or "api", the part after that prefix up to the next
        // dot.
        if (MainActivity.DebugMode) {
            String Srv = Find(Link, "//", ".", "-");
            if(Srv.contains("www")){Srv = Find(Link, "www.", ".", "-");}
            if(Srv.contains("api")){Srv = Find(Link, "api.", ".", "-");}

            String SrvPreferences = preferences.getString("Debug_TimeStamp", "");


            String Stamp = new SimpleDateFormat("HH:mm:ss.SS").format(new Date());
            SrvPreferences = SrvPreferences + "\n" + Srv + "_1: " + Stamp;

            editor.putString("Debug_TimeStamp", SrvPreferences);
            editor.commit();
        }

        try {
            StringBuffer sb = new StringBuffer();
            URL urlWeb = new URL(Link);
            // The connection class is picked by the substring "https" anywhere in the link, not
            // only in the scheme.
            if(Link.contains("https")){
                conn = (HttpsURLConnection) urlWeb.openConnection();
            }else{
                conn = (HttpURLConnection) urlWeb.openConnection();
            }
            conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Macintosh; U; Intel Mac OS X 10.4; en-US; rv:1.9.2.2) Gecko/20100316 Firefox/3.6.2");
            conn.setConnectTimeout(2000);
            conn.setReadTimeout(2000);
            conn.connect();
            int returnCode = conn.getResponseCode();
            // Only status 200 and 203 are read; any other code gives "ConnectionFailed".
            if (returnCode != HttpURLConnection.HTTP_OK &&
                    returnCode != HttpURLConnection.HTTP_OK &&
                    returnCode != HttpURLConnection.HTTP_NOT_AUTHORITATIVE) {
                ConnectionResult = "ConnectionFailed";
            } else {
                in = new BufferedInputStream(conn.getInputStream());
                BufferedReader br = new BufferedReader(new InputStreamReader(in));
                String inputLine;
                // readLine drops line breaks, so a tag and its "<end>" on different lines still
                // end up in one string for Find.
                while ((inputLine = br.readLine()) != null) {
                    sb.append(inputLine);
                }
                ConnectionResult = sb.toString();
            }
        } catch (IOException ioe) {
            ConnectionResult = "ConnectionFailed";
        } catch (Exception e) {
            ConnectionResult = "ConnectionFailed " + e;
        } finally {
            // Each cleanup step has its own try, so a failing disconnect does not stop the stream
            // from being closed.
            try {
                conn.disconnect();
            } catch (Exception e) {
            }
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException ioe) {
            }
        }

        if (MainActivity.DebugMode) {
            String Srv = Find(Link, "//",".", "-");
            if(Srv.contains("www")){Srv = Find(Link, "www.", ".", "-");}
            if(Srv.contains("api")){Srv = Find(Link, "api.", ".", "-");}

            String SrvPreferences = preferences.getString("Debug_TimeStamp", "");

            String Stamp = new SimpleDateFormat("HH:mm:ss.SS").format(new Date());
            SrvPreferences = SrvPreferences + "\n" + Srv + "_2: " + Stamp;

            editor.putString("Debug_TimeStamp", SrvPreferences);
            editor.commit();
        }

        return ConnectionResult;
    }


    /**
     * Installs a new CookieManager as the process-wide default handler, loads the URL and returns
     * each stored cookie as its string form. On any failure the list holds whatever was collected,
     * often nothing.
     */
    public static ArrayList GetCookies(String url1) {
        CookieManager cookieManager = new CookieManager();
        // Setting the default is what makes this connection record its cookies into cookieManager;
        // it also stays in effect for later HttpURLConnection requests.
        CookieHandler.setDefault(cookieManager);
        HttpURLConnection conn = null;
        ArrayList COOKIES = new ArrayList();

        try {
            URL urlWeb = new URL(url1);
            if(url1.contains("https")){
                conn = (HttpsURLConnection) urlWeb.openConnection();
            }else{
                conn = (HttpURLConnection) urlWeb.openConnection();
            }
            conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Macintosh; U; Intel Mac OS X 10.4; en-US; rv:1.9.2.2) Gecko/20100316 Firefox/3.6.2");
            conn.setConnectTimeout(2000);
            conn.setReadTimeout(2000);
            conn.getContent();

            CookieStore cookieJar = cookieManager.getCookieStore();
            List<HttpCookie> cookies = cookieJar.getCookies();
            for (HttpCookie cookie : cookies) {
                COOKIES.add("" + cookie);
            }
        } catch (Exception e) {
        } finally {
            try {
                conn.disconnect();
            } catch (Exception e) {
            }
        }
        return COOKIES;
    }
}
