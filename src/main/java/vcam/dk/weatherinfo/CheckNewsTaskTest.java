/*
 * Downloads a fixed feed in the background, gathers the inner text of its item blocks into
 * DMIMessage, saves each title to preferences, and then, on the UI thread, decides whether to post
 * a notification, show or hide the first menu item, and store the message. The caller passes a
 * mode string as the first argument. doInBackground copies it into Status, and GetInfoToDialog
 * overwrites Status with an error text on each early exit, so onPostExecute takes its "Noti" or
 * "Menu" branch only when parsing ran through. DMIVarslerAktiv is set by GetInfoToDialog when
 * titles were found and consumed by onPostExecute. MainActivity.CheckNewsTaskTestRunning stays
 * true from onPreExecute until the end of onPostExecute.
 */
package vcam.dk.weatherinfo;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import vcam.dk.vejrdmidanmark.Default;
import vcam.dk.vejrdmidanmark.GetExtDialogAsyncTask;
import vcam.dk.vejrdmidanmark.MainActivity;

public class CheckNewsTaskTest extends AsyncTask<String, Void, String> {

    private String response = "";
    String title = "";
    String link = "";
    String description = "";
    String pubDate = "";
    private Context mContext;
    /**
     * Holds the mode from execute ("Noti" or "Menu" are the values onPostExecute tests), or an
     * error text such as "ResponsNotContains Item" after a failed parse.
     */
    String Status = "OK";
    String temp = "";
    String LinkEnd = "";
    SharedPreferences preferences;
    String ISO = "utf-8";
    int TitleCountInfo = 0;
    int DescriptionCountInfo = 0;
    int LinkCountInfo = 0;
    /**
     * Not reset in doInBackground; it starts at zero only because an AsyncTask instance can
     * execute just once, and the single-item test in GetInfoToDialog depends on that.
     */
    int ItemCountInfo = 0;
    String DMIMessage = "";
    Boolean DMIVarslerAktiv = false;


    public CheckNewsTaskTest(Context context) {
        mContext = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(mContext);


    }

    @Override
    protected void onPreExecute() {

        MainActivity.CheckNewsTaskTestRunning = true;
        DMIVarslerAktiv = false;


    }

    @Override
    protected String doInBackground(String... urls) {
        String URL = "";

        // Requires at least one argument; an empty call throws ArrayIndexOutOfBoundsException here
        // on the worker thread.
        Status = urls[0];


        URL = "http://www.dmi.dk/vejr/tjenester/varslerpaarss/";


        ISO = "utf-8";
        TitleCountInfo = 0;
        DescriptionCountInfo = 0;
        LinkCountInfo = 0;
        LinkEnd = "/"; //enkelte siste tegn i links som er ekstra tegn efter link


        if (URL.contains("http://")) {
            GetInfoToDialog(mContext, URL);
        }

        // The result is unused; onPostExecute reads the fields filled in by GetInfoToDialog
        // instead.
        return null;

    }

    @Override
    protected void onCancelled() {


    }

    @Override
    protected void onPostExecute(String result) {

        // Drops the line break that the description step may leave at the start of a description,
        // and wraps each title's text in h4 and b tags.
        DMIMessage = DMIMessage.replace("<description><br/>", "<description>");
        DMIMessage = DMIMessage.replace("<title>", "<title><h4><b>");
        DMIMessage = DMIMessage.replace("</title>", "</b></h4></title>");


        // Notifies only when all four hold: mode "Noti", a message different from the last one
        // notified (so a repeated message is not announced twice), titles found, and the
        // selected-city check passes. The body is "title0", the first title saved by
        // GetInfoToDialog.
        if (Status.equals("Noti") && (!preferences.getString("DMIMessageNoti", "").equals(DMIMessage)) && (DMIVarslerAktiv) && Default.DMIVarselContainCitySelected(DMIMessage, preferences)) {

            Update.Notification(mContext, "Varsel om farligt vejr", preferences.getString("title" + 0, ""), "");
            DMIVarslerAktiv = false;

            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("DMIMessageNoti", DMIMessage);
            editor.putString("DMIMessage", DMIMessage);
            editor.putBoolean("ShowMenuIconVarsler", true);
            editor.commit();

        } else if (Status.equals("Menu") && (DMIVarslerAktiv)) {
            DMIVarslerAktiv = false;

            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("DMIMessage", DMIMessage);
            editor.putBoolean("ShowMenuIconVarsler", true);
            editor.commit();


            if (MainActivity.Menu != null) {


                // getItem(0) throws if the menu has no items; the exception is only printed.
                try {
                    MainActivity.Menu.getItem(0).setVisible(true);

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

        } else if (MainActivity.Menu != null && !DMIVarslerAktiv) {
            try {
                MainActivity.Menu.getItem(0).setVisible(false);

                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("ShowMenuIconVarsler", false);
                editor.commit();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        MainActivity.CheckNewsTaskTestRunning = false;


    }


    /**
     * Returns Status, which is unchanged on success or an error text on failure, and also writes
     * it to the field. DMIMessage is rebuilt from scratch, and titles are committed through the
     * single editor created below.
     */
    public String GetInfoToDialog(Context mContext, String Url) {

        String StrFrom = "", StrTo = "";


        SharedPreferences.Editor editor = preferences.edit();

        response = "";
        response = GetExtDialogAsyncTask.readInputStreamToString(Url);
        // Turns h3 headings into title tags so that both markups go through the same title loop.
        response = response.replace("<h3>", "<title>");
        response = response.replace("</h3>", "</title>");
        // j: start of the opening tag, k: start of the closing tag
        int i, j, k;
        DMIMessage = "";
        try {


            if (response.contains("<item>")) {


                try {
                    // Keeps only the text between each item pair and joins it. For
                    // "<item>A</item><item>B</item>", j=0 and k=7 give "A", then i=8 finds j=14
                    // and gives "B", so DMIMessage becomes "AB". A missing closing tag makes k -1,
                    // substring throws, and the catch returns an error.
                    for (i = 0; (j = response.indexOf("<item>", i)) != -1; i = k + 1) {

                        StrFrom = "<item>";
                        StrTo = "</item>";
                        k = response.indexOf(StrTo, j + StrFrom.length());
                        StrFrom = response.substring(j + StrFrom.length(), k);
                        DMIMessage = DMIMessage + StrFrom;

                        ItemCountInfo++;
                    }
                } catch (Exception e) {
                    Status = "IndexOutOfBoundsException Title";
                    return Status;
                }
                if (DMIMessage.contains("<guid>")) {
                    try {
                        for (i = 0; (j = DMIMessage.indexOf("<guid>", i)) != -1; i = k + 1) {

                            StrFrom = "<guid>";
                            StrTo = "</guid>";
                            k = DMIMessage.indexOf(StrTo, j + StrFrom.length());
                            StrFrom = DMIMessage.substring(j + StrFrom.length(), k);
                            // Empties each guid element; replace removes that text everywhere in
                            // DMIMessage, not just inside this guid.
                            DMIMessage = DMIMessage.replace(StrFrom, "");

                        }
                    } catch (Exception e) {
                        Status = "IndexOutOfBoundsException Title";
                        return Status;
                    }
                }
                if (DMIMessage.contains("<title>")) {
                    try {
                        for (i = 0; (j = DMIMessage.indexOf("<title>", i)) != -1; i = k + 1) {

                            StrFrom = "<title>";
                            StrTo = "</title>";
                            k = DMIMessage.indexOf(StrTo, j + StrFrom.length());
                            StrFrom = DMIMessage.substring(j + StrFrom.length(), k);
                            temp = StrFrom;

                            // A single item whose title contains "yderligere" cancels the
                            // service's notification and returns before DMIVarslerAktiv is set, so
                            // onPostExecute hides the menu item.
                            if (ItemCountInfo == 1 && temp.contains("yderligere")) {

                                NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                                mNotificationManager.cancel(UpdateServiceNotification.MY_NOTIFICATION_ID);
                                Status = "Respons Ingen yderligere varsler";
                                return Status;

                            } else {

                                // Titles are stored as "title0", "title1" and so on in document
                                // order, with a commit after each one.
                                editor.putString("title" + TitleCountInfo, temp);
                                editor.commit();
                            }

                            TitleCountInfo++;
                            DMIVarslerAktiv = true;

                        }
                    } catch (Exception e) {
                        Status = "IndexOutOfBoundsException Title";
                        return Status;
                    }

                    if (DMIMessage.contains("<description>")) {
                        try {
                            for (i = 0; (j = DMIMessage.indexOf("<description>", i)) != -1; i = k + 1) {

                                StrFrom = "<description>";
                                StrTo = "</description>";

                                k = DMIMessage.indexOf(StrTo, j + StrFrom.length());
                                StrFrom = DMIMessage.substring(j + StrFrom.length(), k);
                                temp = StrFrom;
                                // Each run of four spaces becomes two line breaks, and "Gyldig
                                // til" starts on a new line.
                                temp = temp.replace("    ", "<br/><br/>");
                                temp = temp.replace("Gyldig til", "<br/>Gyldig til");
                                // Replaces every occurrence of the original description text in
                                // DMIMessage with the formatted text.
                                DMIMessage = DMIMessage.replace(StrFrom, temp);

                                DMIVarslerAktiv = true;
                            }
                        } catch (Exception e) {
                            Status = "IndexOutOfBoundsException Description";
                            return Status;
                        }
                    } else {
                        Status = "ResponsNotContains Description";
                        return Status;
                    }
                } else {

                    // No title at all also clears any notification that is showing.
                    NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                    mNotificationManager.cancel(UpdateServiceNotification.MY_NOTIFICATION_ID);
                    Status = "ResponsNotContains Title";
                    return Status;
                }
            } else {

                Status = "ResponsNotContains Item";
                return Status;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }


        return Status;

    }


}
