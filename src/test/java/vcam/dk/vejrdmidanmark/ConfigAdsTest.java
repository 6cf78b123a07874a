/*
 * Checks, through full app starts on top of AppTest, what the app does with the remote config and
 * news text, consent and ads, Play's update and review services, and the refresh menu item. Each
 * test reads results from the default SharedPreferences, the dialogs Robolectric recorded as
 * shown, the activity's views, or the intents it started. Before each test a reflective reset
 * clears gdpr's once-per-process ads flag, so the ads path runs again. waitFor polls the main
 * looper until a condition holds, and dialogs filters the shown dialogs by title.
 */
package vcam.dk.vejrdmidanmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.preference.PreferenceManager;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import standin.StandInServers;
import vcam.dk.vejrdmidanmark.gdpr.gdpr;

/** Remote config and news, consent and ads, in-app update and rating, the refresh indicator. */
public class ConfigAdsTest extends AppTest {

    /**
     * JUnit builds a new test instance for each test, so these are read afresh each time; prefs is
     * the store the app writes its config into.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /** A new process: the ads are started once per process, after consent. */
    @Before
    public void newProcess() throws Exception {
        // A static AtomicBoolean in gdpr; if an earlier test left it true, the ads would not be
        // started again in this JVM.
        Field once = gdpr.class.getDeclaredField("isMobileAdsInitializeCalled");
        once.setAccessible(true);
        ((AtomicBoolean) once.get(null)).set(false);
    }

    /** Runs the main looper until the condition holds (at most 20 s): the tasks work on their own threads. */
    private static boolean waitFor(BooleanSupplier condition) {
        // Unlike settle, returns as soon as the condition holds; returning false after 20 s lets
        // assertTrue fail instead of hanging.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            // Advancing the looper clock by 50 ms each round also runs delayed posts.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return true;
            try { Thread.sleep(20); } catch (InterruptedException e) { return false; }
        }
        return false;
    }

    /** The dialogs shown so far with this title. */
    private static List<Dialog> dialogs(String title) {
        // Titles are compared as strings, so a dialog without a title reads "null"; only
        // android.app.AlertDialog instances count.
        return ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof AlertDialog && title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle())))
                .collect(Collectors.toList());
    }

    @Test
    public void configIsStoredAndTheNewsShowsOncePerNumber() throws Exception {
        // The installed version code picks the news title; for example, version 42 expects "Nyt i
        // version 42".
        int version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        String title = "Nyt i version " + version;
        startApp();
        // Exactly one news dialog appears after the first start.
        assertTrue(waitFor(() -> dialogs(title).size() == 1));
        assertEquals("on", prefs.getString("LinkInfo", ""));
        assertEquals("Admob", prefs.getString("AdsPublicer", ""));
        assertEquals("true", prefs.getString("InAppUpdate", "")); // the app's own default is false
        long lastCheck = prefs.getLong("LastCheck", 0);
        // LastCheck holds a time later than now, the point when the config falls due again.
        assertTrue(lastCheck > System.currentTimeMillis());
        ((AlertDialog) dialogs(title).get(0)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // Confirming the news stores its number in LinkInfoNr, which marks it as seen.
        assertEquals(String.valueOf(version), prefs.getString("LinkInfoNr", ""));

        startApp(); // "on" is fetched again at every start, but this number has been seen
        // A later LastCheck proves the second start fetched the config again.
        assertTrue(waitFor(() -> prefs.getLong("LastCheck", 0) > lastCheck));
        settle();
        // The shown-dialog list is not reset between these starts, so a count of one means the
        // second start showed no news.
        assertEquals(1, dialogs(title).size());
    }

    @Test
    public void aReplyWithoutEndFallsToTheBackup() {
        // a build without a version code: the config server has no page for "Vejr0"
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
        startApp();
        // The app falls back to the backup, whose LinkInfo is "off".
        assertTrue(waitFor(() -> prefs.getString("LinkInfo", "").equals("off"))); // the backup's answer
        settle();
        assertEquals("true", prefs.getString("InAppUpdate", "")); // served, not the app's default
        // No news dialog is titled for version 0.
        assertEquals(0, dialogs("Nyt i version 0").size());
    }

    @Test
    public void offlineTheStoredConfigStaysAndANewsItemWithoutNumberIsStored() {
        // commit writes synchronously, before the app reads these values.
        prefs.edit().putString("AdsPublicer", "CasAi").putString("ReklameFri", "true_true_true").commit();
        StandInServers.stop(); // neither the page nor its backup answers
        try {
            startApp();
        } finally {
            // Restarted in finally, so later tests have servers even when startApp throws.
            StandInServers.start();
        }
        assertEquals("CasAi", prefs.getString("AdsPublicer", ""));
        assertEquals("true_true_true", prefs.getString("ReklameFri", ""));
        assertEquals(0, prefs.getLong("LastCheck", 0)); // the next start checks again

        // The task starts on construction: the wait below sees LastCheck written with no further
        // call.
        new GetExtDialogAsyncTask(app, "Vejr5b"); // the stand-in's news item without a number
        assertTrue(waitFor(() -> prefs.getLong("LastCheck", 0) > 0));
        settle();
        assertEquals("on", prefs.getString("LinkInfo", ""));
        // LinkInfo is stored as "on" even though no dialog for version 5 appears.
        assertEquals(0, dialogs("Nyt i version 5").size());
    }

    @Test
    public void consentFillsTheAdContainers() {
        MainActivity activity = startApp();
        // AdsPublicer "Admob": AdMob reports no fill, and Audience Network takes the container 2 s later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        FrameLayout banner = activity.findViewById(R.id.ad_view_container_2);
        assertEquals(1, banner.getChildCount());
        // The banner container's one child is Audience Network's AdView, not an AdMob view.
        assertTrue(banner.getChildAt(0) instanceof com.facebook.ads.AdView);
        assertEquals(1, ((FrameLayout) activity.findViewById(R.id.ad_view_container_medium)).getChildCount());
        // The native layout shows with its small template, while the medium template stays gone.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_Native).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.my_template_ad_small).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.my_template_ad_medium).getVisibility());
    }

    @Test
    public void casAiLeavesTheBannerToOthers() {
        // the config was read an hour ago and is not due, so the stored publisher stands
        prefs.edit().putLong("LastCheck", System.currentTimeMillis() + 3600_000).putInt("OldApp_version", 1)
                .putString("LinkInfo", "off").putString("AdsPublicer", "CasAi").commit();
        MainActivity activity = startApp();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // With CasAi the banner container stays empty, while the medium container still gets one
        // child.
        assertEquals(0, ((FrameLayout) activity.findViewById(R.id.ad_view_container_2)).getChildCount());
        assertEquals(1, ((FrameLayout) activity.findViewById(R.id.ad_view_container_medium)).getChildCount());
    }

    @Test
    public void rateAppAsksForAReviewAndTheFallbackOpensTheStore() {
        // Cleared so that the assertNotNull below proves this start created the manager.
        CheckInAppUpdate.appUpdateManager = null;
        MainActivity activity = startApp();
        assertNotNull(CheckInAppUpdate.appUpdateManager); // Play was asked for an update at the start
        shadowOf(activity).clickMenuItem(R.id.menu_rate);
        settle();
        // After the rate item is clicked, DoNotCloseApp is true.
        assertTrue(MainActivity.DoNotCloseApp);
        // Play's review request never completes here; its fallback, reached when it fails:
        Default.redirectToPlayStore(activity);
        Intent store = shadowOf(activity).getNextStartedActivity();
        // The fallback starts a market: intent for the app's own package.
        assertEquals(Uri.parse("market://details?id=vcam.dk.vejrdmidanmark"), store.getData());
    }

    /** Play offers an update whose only allowed type is the flexible one (Play's own fake update manager). */
    @Implements(AppUpdateManagerFactory.class)
    public static class FlexibleOnlyStore {
        /**
         * Static so the test can reach the fake the app created through the factory.
         */
        static FakeAppUpdateManager store;

        @Implementation
        protected static AppUpdateManager create(Context context) {
            store = new FakeAppUpdateManager(context);
            // Offers an update with available version code 2.
            store.setUpdateAvailable(2);
            return store;
        }
    }

    @Implements(AppUpdateInfo.class)
    public static class FlexibleOnlyInfo {
        @Implementation
        protected boolean isUpdateTypeAllowed(int type) {
            // Immediate updates are refused, so only the flexible flow can start.
            return type == AppUpdateType.FLEXIBLE;
        }
    }

    /**
     * instrumentedPackages lets Robolectric apply the two shadows to Play's update classes.
     */
    @Test
    @Config(instrumentedPackages = "com.google.android.play.core.appupdate", shadows = {FlexibleOnlyStore.class, FlexibleOnlyInfo.class})
    public void anUpdateAllowedOnlyFlexiblyStartsTheFlexibleFlow() {
        startApp();
        // The fake's confirmation dialog shows once the app starts a flexible update.
        assertTrue(FlexibleOnlyStore.store.isConfirmationDialogVisible());
        assertEquals(Integer.valueOf(AppUpdateType.FLEXIBLE), FlexibleOnlyStore.store.getTypeForUpdateInProgress());
    }

    @Test
    public void withoutAStoreAppTheWebPageOpens() {
        MainActivity activity = startApp();
        // With checking on, starting an activity that nothing resolves throws
        // ActivityNotFoundException, so the market: intent fails and only the web URI registered
        // below resolves.
        shadowOf(app).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        Uri web = Uri.parse("https://play.google.com/store/apps/details?id=vcam.dk.vejrdmidanmark");
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        Default.redirectToPlayStore(activity);
        // The web page was started after the store intent failed.
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void theRefreshItemSpinsWhileDataLoads() {
        MainActivity activity = startApp();
        MenuItem refresh = MainActivity.Menu.findItem(R.id.menu_refresh);
        // the start's loading is over
        assertTrue(waitFor(() -> !MainActivity.CheckAsyncTaskProgressRunning && refresh.getActionView() == null));
        shadowOf(activity).clickMenuItem(R.id.menu_refresh);
        // While the refresh loads, the item's action view is a ProgressBar.
        assertTrue(waitFor(() -> refresh.getActionView() instanceof ProgressBar));
        // Once loading ends, the flag drops and the action view is removed again.
        assertTrue(waitFor(() -> !MainActivity.CheckAsyncTaskProgressRunning && refresh.getActionView() == null));
    }
}
