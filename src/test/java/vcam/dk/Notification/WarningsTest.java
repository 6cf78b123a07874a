/*
 * Drives the warning features end to end under Robolectric, on top of the app and servers that
 * AppTest starts. A class-wide system property pins the hour the warnings server answers for, and
 * it is cleared after the class. Before each test the notification permission is granted and
 * MainActivity's check flag is cleared. Tests act through the same menus, dialogs, job service and
 * messaging service that the user and the system would reach, then read the notification manager's
 * shadow and the default SharedPreferences. chooseOnlyArea, runScheduledJob and alertsQuestion
 * hold the shared steps.
 */
package vcam.dk.Notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import vcam.dk.vejrdmidanmark.AppTest;
import vcam.dk.vejrdmidanmark.GetExtDialogAsyncTask;
import vcam.dk.vejrdmidanmark.MainActivity;
import vcam.dk.vejrdmidanmark.R;
import vcam.dk.vejrdmidanmark.firebase.MyFirebaseMessagingService;

/**
 * Warnings: the scheduled check and its notification, the menu icon and its message, the
 * areas, the alerts question, and the push message. The stand-in's warnings are the model's for a fixed hour
 * (standin.warningsAt) that has some; which areas they name is read from its answer as the app reads it.
 */
public class WarningsTest extends AppTest {

    /**
     * The feed the app fetches; the first test reads it itself to learn which areas are warned at
     * the pinned hour.
     */
    private static final String WARNINGS = "https://www.dmi.dk/dmidk_byvejrWS/rest/warnings/municipalities/Danmark";

    @BeforeClass
    public static void warningsHour() {
        System.setProperty("standin.warningsAt", "2025-01-09T00:00:00Z");
    }

    @AfterClass
    public static void warningsNow() {
        System.clearProperty("standin.warningsAt");
    }

    @Before
    public void allowNotifications() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        MainActivity.CheckNewsTaskTestRunning = false; // a check cut off by an earlier test leaves it set
    }

    @Test
    public void scheduledRunNotifiesAWarningOnlyForTheChosenAreas() throws Exception {
        // Needs at least one warned area at the pinned hour, or get(0) throws; the first one is
        // the area whose choice must produce a notification.
        List<?> warned = JSONWarningsParser.getWarnings(GetExtDialogAsyncTask.readInputStreamToString(WARNINGS)).currentCondition.get_area();
        String chosen = (String) warned.get(0);
        // The first of three cities the feed does not warn; get() throws if all three are warned.
        String notChosen = Stream.of("Aarhus", "Esbjerg", "Aalborg").filter(a -> !warned.contains(a)).findFirst().get();
        MainActivity activity = startApp();
        NotificationManager notifications = activity.getSystemService(NotificationManager.class);

        // chooseOnlyArea asserts the stored choice, so this also proves the sea area's name is an
        // item of the areas list; the next call replaces it.
        chooseOnlyArea(activity, "Vestlige Storebælt"); // a sea area, as DMI and the area maps (v_vestlige_storebaelt.png) name it
        chooseOnlyArea(activity, notChosen);
        runScheduledJob(activity);
        // With only an unwarned area chosen, the run posts nothing.
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        chooseOnlyArea(activity, chosen);
        runScheduledJob(activity);
        // Looked up by the app's fixed notification id; tapping it must open MainActivity with the
        // NOTIFICATION extra set.
        Notification posted = shadowOf(notifications).getNotification(ShowNoti.MY_NOTIFICATION_ID);
        assertEquals("Varsel om farligt vejr", shadowOf(posted).getContentTitle().toString());
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra("NOTIFICATION", false));

        // the same message is not notified twice
        notifications.cancelAll();
        // cancelAll emptied the shadow's list, so an empty list after this run means nothing new
        // was posted for the unchanged message.
        runScheduledJob(activity);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void checkMergesTheAreasOfAWarningAndARepeatedRunDoesNotNotifyAgain() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager notifications = context.getSystemService(NotificationManager.class);
        // Built without fetching; its warnings come from the JSON below, not from the server.
        CheckWarningsMunicipalities check = new CheckWarningsMunicipalities(context);
        // Aarhus has both warnings, Vejle's rain is listed twice
        check.warnings = JSONWarningsParser.getWarnings("{\"warningActual\":[{\"municipalityWarnings\":[" + warning("Aarhus", "Kraftig blæst")
                + "," + warning("Odense", "Kraftig regn") + "," + warning("Aarhus", "Kraftig regn") + "," + warning("Vejle", "Kraftig regn") + "," + warning("Vejle", "Kraftig regn") + "]}],\"warning5days\":[],\"warnings\":[]}");
        // Set to the notifying mode that the assertions below expect; onPostExecute then runs
        // directly on the test thread.
        check.Status = "Noti";
        check.onPostExecute(check.warnings);
        String message = PreferenceManager.getDefaultSharedPreferences(context).getString("DMIMessage", "");
        assertTrue(message, message.contains("<h3>DMI varsel om Kraftig blæst</h3><p>Aarhus, </p>"));
        // Worked case: the rain entries arrive as Odense, Aarhus, Vejle, Vejle and are expected
        // once per title as Aarhus, Odense, Vejle, each followed by ", ", with Vejle only once.
        assertTrue(message, message.contains("<h3>DMI varsel om Kraftig regn</h3><p>Aarhus, Odense, Vejle, </p>"));
        // One notification covers all titles together, not one per warning.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());

        notifications.cancelAll(); // the same check, run again on the same warnings
        check.onPostExecute(check.warnings);
        // The stored text is unchanged and nothing new is posted, so the repeated message is
        // treated as already notified.
        assertEquals(message, PreferenceManager.getDefaultSharedPreferences(context).getString("DMIMessage", ""));
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void menuIconShowsTheStoredMessageWithItsAreaMap() throws Exception {
        MainActivity activity = startApp();
        // Nothing in this test stores a message, so the DMIMessage read below comes from the app's
        // own start-up run.
        assertTrue(MainActivity.Menu.findItem(R.id.menu_warnings).isVisible());

        shadowOf(activity).clickMenuItem(R.id.menu_warnings);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's WebView content is the last HTML passed to loadDataWithBaseURL, and it must
        // begin with the stored message.
        String html = shadowOf(find(dialog.getWindow().getDecorView(), WebView.class)).getLastLoadDataWithBaseURL().data;
        String message = PreferenceManager.getDefaultSharedPreferences(activity).getString("DMIMessage", "");
        assertTrue(message.contains("DMI varsel om"));
        assertTrue(html.startsWith(message));
        // Picks every src attribute naming a v_*.png file, such as v_main.png; each must open from
        // the app's assets, or open throws.
        Matcher maps = Pattern.compile("src=\"(v_\\w+\\.png)\"").matcher(html);
        int layers = 0;
        for (; maps.find(); layers++) activity.getAssets().open(maps.group(1)).close(); // each map layer ships
        assertTrue(layers >= 2); // v_main.png and the warned areas
    }

    @Test
    public void jobIsScheduledAndAnsweringNoToTheAlertsQuestionCancelsIt() {
        MainActivity activity = startApp();
        JobScheduler scheduler = activity.getSystemService(JobScheduler.class);
        // The first pending job after the start must be served by MyJobService.
        JobInfo job = scheduler.getAllPendingJobs().get(0);
        assertEquals(MyJobService.class.getName(), job.getService().getClassName());

        alertsQuestion().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs what the click posted to the main looper before the scheduler and preferences are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(scheduler.getAllPendingJobs().isEmpty());
        // The default here is true, so false proves the answer was written.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("CheckBoxAlertsState", true));

        // asked once: the next start neither asks again nor schedules the job
        ShadowDialog.reset();
        // ShadowDialog.reset above cleared the shown list, so alertsQuestion only sees this
        // start's dialogs.
        startApp();
        assertNull(alertsQuestion());
        assertTrue(scheduler.getAllPendingJobs().isEmpty());
    }

    @Test
    public void answeringYesAsksForTheNotificationPermissionAndShowsTheDataSharing() {
        // Overrides the grant from allowNotifications, so the app must request the permission.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        MainActivity activity = startApp();

        alertsQuestion().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // After the request, the latest dialog is the data-sharing one.
        assertEquals("Datadeling", shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
        // The default is false, so true proves the yes answer was stored.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("CheckBoxAlertsState", false));
    }

    @Test
    public void pushMessageIsStoredAndNotified() {
        Bundle push = new Bundle();
        // The gcm.n keys give this message a notification part with a title and body; NewVersion
        // is plain data.
        push.putString("gcm.n.e", "1");
        push.putString("gcm.n.title", "Ny version");
        push.putString("gcm.n.body", "Version 2 er klar i Play Butik");
        push.putString("NewVersion", "2");
        Context context = RuntimeEnvironment.getApplication();

        // setupService creates the service and runs onCreate; onMessageReceived is then called
        // directly.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(push));
        assertEquals("2", PreferenceManager.getDefaultSharedPreferences(context).getString("NewVersion", null));
        List<Notification> posted = shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals("Ny version", shadowOf(posted.get(0)).getContentTitle().toString());
        assertEquals("Version 2 er klar i Play Butik", shadowOf(posted.get(0)).getContentText().toString());
        assertEquals(MainActivity.class.getName(), shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
        assertNotNull(context.getSystemService(NotificationManager.class).getNotificationChannel(posted.get(0).getChannelId())); // shown from Android 8 on

        Bundle dataOnly = new Bundle(); // a message with no notification part
        dataOnly.putString("NewVersion", "3");
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(dataOnly));
        // NewVersion is stored from the data even when the message has no notification part;
        // notifications are not checked here.
        assertEquals("3", PreferenceManager.getDefaultSharedPreferences(context).getString("NewVersion", null));
    }

    /** Options-menu item "Områder til varsler": unchecks "Alle byer" (so all areas), then checks the one area. */
    private static void chooseOnlyArea(MainActivity activity, String area) {
        // Opens the areas dialog. The filter below keeps the last AlertDialog that is still
        // showing and has a list, because earlier dialogs stay in the shown list.
        shadowOf(activity).clickMenuItem(R.id.menu_alert_areas);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof AlertDialog && d.isShowing() && ((AlertDialog) d).getListView() != null).reduce((a, b) -> b).get();
        shadowOf(Looper.getMainLooper()).idle(); // laid out: the list shows the stored checks
        ListView list = dialog.getListView();
        // Item 0 toggles on each click, so clicking until it reads unchecked works whether it
        // started checked or not.
        do list.performItemClick(null, 0, 0); while (list.isItemChecked(0));
        // Clicks every item whose text equals the area; if nothing matches, nothing is checked and
        // the assertion below fails.
        for (int i = 0; i < list.getCount(); i++) if (list.getItemAtPosition(i).toString().equals(area)) list.performItemClick(null, i, i);
        dialog.dismiss();
        // Worked value: choosing Aarhus must store "Aarhus%%%", so the stored choice holds this
        // one area.
        assertEquals(area + "%%%", PreferenceManager.getDefaultSharedPreferences(activity).getString("CityToShowAlertsNew2", ""));
    }

    private static String warning(String area, String title) {
        // One municipality warning; the title serves as both warningTitle and warningText, and the
        // period text is fixed.
        return "{\"area\":\"" + area + "\",\"warningTitle\":\"" + title + "\",\"warningText\":\"" + title + "\",\"peiod\":\"fredag kl. 1 til fredag kl. 4\"}";
    }

    /** Runs the service of the job the app scheduled, as the JobScheduler does (the run reads no parameters), to its end. */
    private static void runScheduledJob(MainActivity activity) throws Exception {
        JobInfo job = activity.getSystemService(JobScheduler.class).getAllPendingJobs().get(0);
        // The class comes from the pending job, and asSubclass throws ClassCastException if it is
        // not a MyJobService.
        Class<? extends MyJobService> service = Class.forName(job.getService().getClassName()).asSubclass(MyJobService.class);
        MyJobService started = Robolectric.setupService(service);
        // A true return says the work goes on in the background; settle then waits for it.
        assertTrue(started.onStartJob(null));
        settle();
        assertTrue(shadowOf(started).getIsJobFinished()); // the check is done: the job releases its wakelock
    }

    /** The one-time question "Varsler fra DMI" among the dialogs shown, or null. */
    private static android.app.AlertDialog alertsQuestion() {
        // String.valueOf turns a missing title into "null", so untitled dialogs never match.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof android.app.AlertDialog && "Varsler fra DMI".equals(String.valueOf(shadowOf((android.app.AlertDialog) d).getTitle()))) {
                return (android.app.AlertDialog) d;
            }
        }
        // Null when the question was not shown, which the second start of the cancel test asserts.
        return null;
    }
}
