/*
 * Downloads the current weather warnings as JSON in the background and parses them into a Warnings
 * object, then on the UI thread builds one HTML string with a heading and paragraphs for each
 * warned area. The Status string passed as the first execute argument picks the outcome: "Noti"
 * posts a system notification, "Menu" only shows the warnings menu item, and any other case hides
 * that item when no warnings are active. Each outcome stores the HTML under the "DMIMessage"
 * preference. onPreExecute sets the static MainActivity.CheckNewsTaskTestRunning flag and the end
 * of onPostExecute clears it, so other code can see that a check is in progress. GetInfoToDialog
 * is a separate, synchronous path that scrapes an XML-style feed, stores each item title in
 * preferences and returns a status string.
 */
package vcam.dk.Notification;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import org.json.JSONException;

import vcam.dk.vejrdmidanmark.Default;
import vcam.dk.vejrdmidanmark.GetExtDialogAsyncTask;
import vcam.dk.vejrdmidanmark.MainActivity;

public class CheckWarningsOverview extends AsyncTask<String, Void, Warnings> {

    /**
     * Holds the raw feed text in GetInfoToDialog only; it is reset to empty before each download.
     */
    private String response = "";
    String title = "";
    String link = "";
    String description = "";
    String pubDate = "";
    /**
     * Carries the mode passed to execute ("Noti", "Menu" or another value). GetInfoToDialog also
     * overwrites it with its result text, and on success returns whatever value it already held
     * ("OK" unless doInBackground has run).
     */
    String Status = "OK";
    String temp = "";
    String LinkEnd = "";
    String ISO = "utf-8";
    int TitleCountInfo = 0, DescriptionCountInfo = 0, LinkCountInfo = 0, ItemCountInfo = 0;
    SharedPreferences preferences;
    /**
     * Accumulates the HTML shown to the user. It starts empty, or holds the no-further-warnings
     * text when JSON parsing failed, and onPostExecute appends one block per area after that text.
     */
    String DMIMessage = "";
    Boolean DMIVarslerAktiv = false;
    private Context mContext;


    public CheckWarningsOverview(Context context) {
        this.mContext = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    protected void onPreExecute() {
        MainActivity.CheckNewsTaskTestRunning = true;
        DMIVarslerAktiv = false;
    }

    @Override
    protected Warnings doInBackground(String... Test) {
        // Only index 0 is read, so execute must be given at least one argument or this line
        // throws.
        Status = Test[0];
        ISO = "utf-8";
        // These counters give titles stored by GetInfoToDialog their numbering from 0.
        // ItemCountInfo is not reset here, so it keeps growing across calls on the same instance.
        TitleCountInfo = 0;
        DescriptionCountInfo = 0;
        LinkCountInfo = 0;
        LinkEnd = "/";
        Warnings warnings = new Warnings();
        final String jsonString = GetExtDialogAsyncTask.readInputStreamToString("https://beta.dmi.dk/dmidk_byvejrWS/rest/warnings/municipalities/Danmark");
        try {
            // If parsing throws, the empty Warnings created above is returned and onPostExecute
            // still runs with it.
            warnings = JSONWarningsParser.getWarnings(jsonString);
        } catch (JSONException e) {
            DMIVarslerAktiv = false;
            DMIMessage = "Ingen yderligere varsler";
        }
        return warnings;
    }

    @Override
    protected void onCancelled() {
    }

    @Override
    protected void onPostExecute(Warnings warnings) {
        super.onPostExecute(warnings);

        try {
            String TestDate1 = String.valueOf(warnings.currentCondition.get_overviewIssuedString());
        } catch (Exception e) {
        }
        String TitleDMIVarsel = "";
        try {
            TitleDMIVarsel = String.valueOf(warnings.currentCondition.get_title());
        } catch (Exception e) {
        }

        // Warnings count as active exactly when at least one area is listed. Every branch below
        // relies on this flag.
        if (warnings.currentCondition.get_area().size() >= 1) {
            DMIVarslerAktiv = true;
        } else {
            DMIVarslerAktiv = false;
        }

        String area = "";
        String warningText = "";
        String beskrivelse = "";
        String peiod = "";
        // The area, warning text, additional text and period lists are read in parallel by the
        // same index. If one list is shorter, its get throws, the exception is swallowed, and the
        // variable keeps the previous area's value (or "" on the first pass).
        for (int i = 0; i < warnings.currentCondition.get_area().size(); i++) {
            try {
                area = String.valueOf(warnings.currentCondition.get_area().get(i));
            } catch (Exception e) {
            }
            try {
                warningText = String.valueOf(warnings.currentCondition.get_warningText().get(i));
            } catch (Exception e) {
            }
            try {
                beskrivelse = String.valueOf(warnings.currentCondition.get_additionalText().get(i));
            } catch (Exception e) {
            }
            try {
                peiod = String.valueOf(warnings.currentCondition.get_peiod().get(i));
            } catch (Exception e) {
            }

            // Warning texts that already contain the marker used by the fallback prefix are used
            // as the heading unchanged. Others get the "DMI varsel om " prefix, so every block has
            // the same heading style.
            if (warningText.contains("DMI")) {
                DMIMessage = DMIMessage + "<h3>" + warningText + "</h3>" + "<p>" + area + "</p>" + "<p>" + peiod + "</p>" + "<p>" + beskrivelse + "<p><br><br>";
            } else {
                DMIMessage = DMIMessage + "<h3>" + "DMI varsel om " + warningText + "</h3>" + "<p>" + area + "</p>" + "<p>" + peiod + "</p>" + "<p>" + beskrivelse + "<p><br><br>";
            }
        }

        // A notification is posted only in "Noti" mode when warnings are active, the message
        // differs from the last notified one stored under "DMIMessageNoti", and the Default city
        // check passes. An unchanged warning set therefore never notifies twice. If the message is
        // unchanged while warnings are active, none of the three branches runs.
        if (Status.equals("Noti") && !preferences.getString("DMIMessageNoti", "").equals(DMIMessage) && (DMIVarslerAktiv) && (Default.DMIVarselContainCitySelected(DMIMessage, preferences))) {
            ShowNoti.Notification(mContext, "Varsel om farligt vejr", TitleDMIVarsel, "");
            DMIVarslerAktiv = false;
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("DMIMessageNoti", DMIMessage);
            editor.putString("DMIMessage", DMIMessage);
            editor.putBoolean("ShowMenuIconVarsler", true);
            // commit writes synchronously on the UI thread, so the preferences are saved before
            // the running flag is cleared below.
            editor.commit();
        } else if (Status.equals("Menu") && (DMIVarslerAktiv)) {
            DMIVarslerAktiv = false;
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("DMIMessage", DMIMessage);
            editor.putBoolean("ShowMenuIconVarsler", true);
            editor.commit();
            // The menu may not be created yet, so the icon state is also saved in
            // "ShowMenuIconVarsler" for later use.
            if (MainActivity.Menu != null) {
                try {
                    MainActivity.Menu.getItem(0).setVisible(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else if ((MainActivity.Menu != null) && (!DMIVarslerAktiv)) {
            try {
                ShowNoti.cancelNotification(mContext);
                MainActivity.Menu.getItem(0).setVisible(false);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("DMIMessage", DMIMessage);
                editor.putBoolean("ShowMenuIconVarsler", false);
                editor.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        MainActivity.CheckNewsTaskTestRunning = false;
    }

    /**
     * Needs the context to cancel the notification. The URL is fetched on the calling thread, so
     * this must not run on the UI thread. The return value is a status text, such as
     * "ResponsNotContains Item", rather than the message itself.
     */
    public String GetInfoToDialog(Context context, String Url) {
        SharedPreferences.Editor editor = preferences.edit();
        response = "";
        response = GetExtDialogAsyncTask.readInputStreamToString(Url);
        // h3 headings are renamed to title tags so the title scan below also picks them up.
        response = response.replace("<h3>", "<title>");
        response = response.replace("</h3>", "</title>");
        DMIMessage = "";

        try {
            if (!response.contains("<item>")) {
                Status = "ResponsNotContains Item";
                return ("ResponsNotContains Item");
            }
            int iterator;
            try {
                iterator = 0;
                // Joins the inner text of every item element into DMIMessage. If an item has no
                // closing tag, indexOf returns -1, substring throws, and the method returns the
                // "IndexOutOfBoundsException Title" status.
                while (true) {
                    iterator = response.indexOf("<item>", iterator);
                    if (iterator == -1) {
                        break;
                    } else {
                        int trimStart = iterator + "<item>".length();
                        int trimEnd = response.indexOf("</item>", trimStart);
                        DMIMessage = DMIMessage + response.substring(trimStart, trimEnd);
                        iterator = trimEnd + 1;
                        ItemCountInfo++;
                    }
                }
            } catch (Exception e) {
                Status = "IndexOutOfBoundsException Title";
                return ("IndexOutOfBoundsException Title");
            }
            if (DMIMessage.contains("<guid>")) {
                iterator = 0;
                try {
                    while (true) {
                        iterator = DMIMessage.indexOf("<guid>", iterator);
                        if (iterator == -1) {
                            break;
                        } else {
                            int trimStart = iterator + "<guid>".length();
                            int trimEnd = DMIMessage.indexOf("</guid>", trimStart);
                            // Deletes the guid's inner text, and every other occurrence of that
                            // same text in the message, which leaves empty guid tags behind.
                            DMIMessage = DMIMessage.replace(DMIMessage.substring(trimStart, trimEnd), "");
                            iterator = trimEnd + 1;
                        }
                    }
                } catch (Exception e) {
                    Status = "IndexOutOfBoundsException Title";
                    return ("IndexOutOfBoundsException Title");
                }
            }
            // With no title there is nothing to show, so any visible warning notification is
            // cancelled.
            if (!DMIMessage.contains("<title>")) {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(ShowNoti.MY_NOTIFICATION_ID);
                Status = "ResponsNotContains Title";
                return ("ResponsNotContains Title");
            }
            iterator = 0;
            try {
                //start checking for title
                while (true) {
                    iterator = DMIMessage.indexOf("<title>", iterator);
                    if (iterator == -1) {
                        break;
                    } else {
                        int trimStart = iterator + "<title>".length();
                        int trimEnd = DMIMessage.indexOf("</title>", trimStart);
                        temp = DMIMessage.substring(trimStart, trimEnd);
                        // A single item whose title contains "yderligere", the word used in the
                        // no-further-warnings text, means there are no warnings, so the
                        // notification is cancelled instead of storing the title.
                        if (ItemCountInfo == 1 && temp.contains("yderligere")) {
                            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                            notificationManager.cancel(ShowNoti.MY_NOTIFICATION_ID);
                            Status = "Respons Ingen yderligere varsler";
                            return ("Respons Ingen yderligere varsler");
                        } else {
                            // Titles go under keys title0, title1 and so on. TitleCountInfo is
                            // reset only in doInBackground, so a second call on the same instance
                            // continues from the last number.
                            editor.putString("title" + TitleCountInfo, temp);
                            editor.commit();
                            iterator = trimEnd + 1;
                            TitleCountInfo++;
                            DMIVarslerAktiv = true;
                        }
                    }
                }
            } catch (Exception e) {
                Status = "IndexOutOfBoundsException Title";
                return ("IndexOutOfBoundsException Title");
            }
            if (DMIMessage.contains("<description>")) {
                iterator = 0;
                try {
                    //start checking for description
                    while (true) {
                        iterator = DMIMessage.indexOf("<description>", iterator);
                        if (iterator == -1) {
                            break;
                        } else {
                            int trimStart = iterator + "<description>".length();
                            int trimEnd = DMIMessage.indexOf("</description>", trimStart);
                            temp = DMIMessage.substring(trimStart, trimEnd);
                            // Four spaces become a paragraph break, and a line break is added
                            // before each "Gyldig til". The edited text then replaces every
                            // occurrence of the original description text in the message.
                            temp = temp.replace("    ", "<br/><br/>");
                            temp = temp.replace("Gyldig til", "<br/>Gyldig til");
                            DMIMessage = DMIMessage.replace(DMIMessage.substring(trimStart, trimEnd), temp);
                            DMIVarslerAktiv = true;
                            iterator = trimEnd + 1;
                        }
                    }
                } catch (Exception e) {
                    Status = "IndexOutOfBoundsException Description";
                    return ("IndexOutOfBoundsException Description");
                }
            } else {
                Status = "ResponsNotContains Description";
                return ("ResponsNotContains Description");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return Status;
    }
}
