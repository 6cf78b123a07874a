/*
 * Robolectric tests that drive MainActivity through its menu items, buttons and dialogs, then
 * check what the yr.no web view, the radar image, the map's seek bar, time label and tile
 * provider, the pollen text, the tide chart and the regional forecast dialogs show. Each test
 * begins with the inherited startApp and waits with settle after each action. Many checks read or
 * write static state on MainActivity, such as preferences, TimeStamps, ImageCount and
 * weatherObject, so a test's result depends on what the app stored there. The pollen outage test
 * stops StandInServers and restarts them in a finally block, so later tests can still reach them.
 * The helpers at the end turn the feeds' time stamps and pollen XML into the text the app is
 * expected to show.
 */
package vcam.dk.vejrdmidanmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.github.mikephil.charting.charts.CombinedChart;
import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.StandInServers;
import vcam.dk.vejrdmidanmark.ChartInit.DrawChart;
import vcam.dk.vejrdmidanmark.List.WeatherObject;
import vcam.dk.vejrdmidanmark.fcoo.CachingUrlTileProvider;
import vcam.dk.vejrdmidanmark.fcoo.MapsHelp;

/** The yr.no page, radar, weather map, pollen, tide and the regional forecast, reached as a person reaches them. */
public class PagesTest extends AppTest {

    // ---- YR page

    @Test
    public void yrPageShowsMeteogramAndTableOfTheNearestPlace() {
        MainActivity activity = startApp(); // the stored place: Aarhus
        shadowOf(activity).clickMenuItem(R.id.menu_yr);
        settle();
        // The page is HTML handed to loadDataWithBaseURL, which the shadow records, so the test
        // reads the markup itself rather than a rendered page.
        String page = shadowOf((WebView) activity.findViewById(R.id.webView_YR)).getLastLoadDataWithBaseURL().data;
        // The meteogram image must come first, ahead of the forecast text and table.
        assertTrue(page, page.startsWith("<img width=\"100%\" src=\"https://www.yr.no/nb/innhold/2-2608000/meteogram.svg\"/>"));
        assertTrue(page.contains("Værvarsel for Aarhus C") && page.contains("<table"));
        assertEquals("Aarhus C", MainActivity.preferences.getString("YRLastSelectetCityLink", "")); // the name list that was filled
    }

    @Test
    public void yrPageWithNoPlaceNearbyFetchesNoTable() {
        MainActivity activity = startApp();
        shadowOf(activity).clickMenuItem(R.id.menu_yr); // first at the stored place, Aarhus
        settle();
        // The stored value carries the lon= parameter after the latitude, so the test writes the
        // mid-Atlantic position in that same form.
        MainActivity.preferences.edit().putString("DataGeoLatLng", "40.0&lon=-30.0").commit(); // mid-Atlantic
        // Opening the page a second time is what lets the test see the first visit's table and
        // name being cleared rather than kept.
        shadowOf(activity).clickMenuItem(R.id.menu_yr);
        settle();
        String page = shadowOf((WebView) activity.findViewById(R.id.webView_YR)).getLastLoadDataWithBaseURL().data;
        assertFalse(page.contains("<table"));
        assertEquals(";", MainActivity.preferences.getString("YRLastSelectetCityLink_V0", "")); // no name, neither Aarhus' nor "null"
        // The "-" default is not returned, so the key exists and was reset to an empty string.
        assertEquals("", MainActivity.preferences.getString("YRLastSelectetCityLink", "-"));
    }

    // ---- Radar

    @Test
    public void radarShowsTheFramesOldestFirstOneEvery800ms() {
        // Both location permissions are granted up front, so the app skips the permission request
        // that the next test covers.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity activity = startApp();
        shadowOf(activity).clickMenuItem(R.id.menu_radar);
        settle();
        ImageView radar = activity.findViewById(R.id.imageView_Radar);
        List<String> shown = new ArrayList<>();
        // Twenty-one samples at 800 ms cover two rounds of ten frames plus one, so a full round
        // from the oldest frame always fits. For example, if sampling begins at the fourth frame,
        // the oldest is at index 7, the round spans 7 to 16, and index 17 must repeat the oldest.
        for (int i = 0; i < 21; i++) {
            shown.add(radar.getContentDescription().toString());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        }
        // the feed's ten frames (numImg=10) by time, then the oldest again
        int oldest = shown.indexOf(Collections.min(shown));
        List<String> round = new ArrayList<>(shown.subList(oldest, oldest + 10));
        List<String> sorted = new ArrayList<>(round);
        // The frame names carry twelve fixed-width digits, so sorting them as strings is the same
        // as sorting them by time.
        Collections.sort(sorted);
        assertEquals(sorted, round);
        assertEquals(10, round.stream().distinct().count());
        assertTrue(round.get(0).matches("dk_radar_\\d{12}\\.png"));
        assertEquals(round.get(0), shown.get(oldest + 10));
        // the frames' pictures arrive (the clock creeps, so a frame has 4 s to load before the next one replaces it)
        for (int i = 0; i < 400 && radar.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try { Thread.sleep(50); } catch (InterruptedException e) { break; }
        }
        assertNotNull(radar.getDrawable());
    }

    @Test
    public void radarWithoutLocationPermissionAsksForItFirst() {
        MainActivity activity = startApp();
        shadowOf(activity).clickMenuItem(R.id.menu_radar);
        settle();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Request code 2 is the one the app uses for the radar's location request, and no frame
        // has been shown yet.
        assertEquals(2, asked.requestCode);
        assertNull(((ImageView) activity.findViewById(R.id.imageView_Radar)).getContentDescription());
        // Robolectric does not answer permission requests, so the test delivers a denial by hand.
        // The app must then clear RequestPermissionProgress.
        activity.onRequestPermissionsResult(2, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(MainActivity.RequestPermissionProgress);
    }

    // ---- Weather map (the Google map itself stays blank here: no Play services)

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void weatherMapPlaysTheFramesWithTheirTimeAndTiles() throws Exception {
        MainActivity activity = startApp();
        activity.findViewById(R.id.mB_OpenMap).performClick();
        settle();
        // This static array is filled when the map opens and holds each frame's time in Unix
        // seconds, as hourMinute expects.
        String[] frames = MainActivity.TimeStamps; // RainViewer's frame list
        assertTrue(frames.length > 2);
        SeekBar bar = activity.findViewById(R.id.seekBar_Map);
        TextView time = activity.findViewById(R.id.textView_MapTime);
        float mid = bar.getHeight() / 2f; // the seek bar dragged to its start
        // Down at the bar's centre, a move to x = 0, then up, drags the thumb to the start. A
        // plain setProgress would not go through the bar's touch handling.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, mid, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 0, mid, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 0, mid, 0));
        assertEquals(0, bar.getProgress());
        assertEquals(hourMinute(frames[0]), time.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800)); // the animation's next frame
        assertEquals(hourMinute(frames[1]), time.getText().toString());
        // One animation step advances progress by 100 / (frames − 1), using integer division. For
        // example, 13 frames give 100 / 12 = 8.
        assertEquals(100 / (frames.length - 1), bar.getProgress());
        // From frame 1, another frames − 1 steps wrap back to frame 0. With 5 frames, four steps
        // go 2, 3, 4, 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800L * (frames.length - 1))); // past the last frame
        assertEquals(hourMinute(frames[0]), time.getText().toString());
        assertEquals(0, bar.getProgress());

        // the shown frame's overlay tile over Denmark: RainViewer's tile at 65 % opacity
        CachingUrlTileProvider tiles = (CachingUrlTileProvider) MapsHelp.createTileProvider(frames[1], activity, "0");
        // The provider builds the URL from the frame and the zoom, x and y, in the order shown in
        // the expected string.
        String url = tiles.getTileUrl(33, 19, 6);
        assertEquals("https://tilecache.rainviewer.com/v2/radar/" + frames[1] + "/256/6/33/19/2/1_1.png", url);
        Tile tile = tiles.getTile(33, 19, 6);
        Bitmap shown = BitmapFactory.decodeByteArray(tile.data, 0, tile.data.length);
        Bitmap served;
        // The same URL is fetched directly, so the served tile can be compared pixel by pixel with
        // the tile the provider returns.
        try (InputStream in = new URL(url).openStream()) {
            served = BitmapFactory.decodeStream(in);
        }
        assertEquals(256, shown.getWidth());
        // Every fourth pixel in each direction is checked, which is 64 × 64 = 4096 samples.
        for (int y = 0; y < 256; y += 4) {
            for (int x = 0; x < 256; x += 4) {
                int a = served.getPixel(x, y) >>> 24;
                // The provider's alpha is the served alpha scaled by 166/255, about 0.65, with 2
                // allowed for rounding. A served alpha of 255 must become 166, and 100 must become
                // about 65.
                assertEquals(a * 166 / 255f, shown.getPixel(x, y) >>> 24, 2f);
            }
        }
    }

    @Test
    public void weatherMapOfFcooAsksForUtcHoursAndShowsThemInLocalTime() {
        MainActivity activity = startApp();
        MainActivity.preferences.edit().putString("Map_Tile", "1").commit(); // a forecast layer (the device is in Denmark's zone)
        activity.findViewById(R.id.mB_OpenMap).performClick();
        settle();
        // TimeStampsFcoo holds ISO instants with their colons encoded as %3A, so they are decoded
        // before parsing.
        long before = Duration.between(Instant.parse(MainActivity.TimeStampsFcoo[0].replace("%3A", ":")), Instant.now()).toMinutes();
        // The first FCOO frame is the whole hour four hours back. At 14:37 that is 10:00, 277
        // minutes earlier, which is inside 240 to 299.
        assertTrue(before + " min", before >= 240 && before < 300); // four hours before the current hour
        // ImageCount is the index of the shown frame in TimeStamps, which holds ISO instants for
        // this layer.
        ZonedDateTime shown = Instant.parse(MainActivity.TimeStamps[MainActivity.ImageCount].replace("%3A", ":")).atZone(ZoneId.systemDefault());
        String label = ((TextView) activity.findViewById(R.id.textView_MapTime)).getText().toString();
        // The label ends with the shown UTC instant's hour in the device's zone.
        assertTrue(label, label.endsWith(" kl. " + shown.format(DateTimeFormatter.ofPattern("HH"))));
    }

    @Test
    public void weatherMapTileOfAFrameTheServerLacksIsNoTile() {
        MainActivity activity = startApp();
        // what the frame list holds when RainViewer could not be reached
        TileProvider tiles = MapsHelp.createTileProvider("ConnectionFailed", activity, "0");
        // A frame with this name yields NO_TILE instead of a tile built from a failed download.
        assertSame(TileProvider.NO_TILE, tiles.getTile(33, 19, 6));
    }

    // ---- Pollen

    @Test
    public void pollenShowsTodaysEightValues() throws Exception {
        MainActivity activity = startApp();
        shadowOf(activity).clickMenuItem(R.id.menu_pollen);
        settle();
        // The test reads the same feed the app fetched, so the expected values always match
        // whatever the server holds.
        String feed = read("https://www.dmi.dk/dmidk_byvejrWS/rest/texts/forecast/pollen/Danmark");
        // The six plants go on the first line, and the two moulds go on a second line.
        assertEquals("Pollen i dag\nBirk " + value(feed, "Birk") + ", Bynke " + value(feed, "Bynke") + ", El " + value(feed, "El")
                        + ", Elm " + value(feed, "Elm") + ", Græs " + value(feed, "Græs") + ", Hassel " + value(feed, "Hassel")
                        + "\nAlternaria " + value(feed, "Alternaria") + ", Cladosporium " + value(feed, "Cladosporium"),
                ((TextView) activity.findViewById(R.id.textView_Pollen)).getText().toString());
    }

    @Test
    public void pollenWithDmiUnreachableShowsNoValues() {
        MainActivity activity = startApp();
        StandInServers.stop();
        try {
            shadowOf(activity).clickMenuItem(R.id.menu_pollen);
            settle();
        } finally {
            // The servers are restarted even if the tap throws, so the tests that follow can still
            // reach them.
            StandInServers.start();
        }
        // Without the feed, each label stays in place with an empty value after it.
        assertEquals("Pollen i dag\nBirk , Bynke , El , Elm , Græs , Hassel \nAlternaria , Cladosporium ",
                ((TextView) activity.findViewById(R.id.textView_Pollen)).getText().toString());
    }

    // ---- Tide

    @Test
    public void tideStationPickedShowsItsChartsSmallAndFullScreen() {
        MainActivity activity = startApp();
        activity.findViewById(R.id.button_Setup_Tidevand).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0); // København, station 30336
        settle();
        assertEquals("Tidevand for København", MainActivity.FCOO_Title.getText().toString());
        assertEquals(View.GONE, MainActivity.Setup_Tidevand.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_FCOO).getVisibility()); // the FCOO chart arrived

        // the small chart: x labels are the tide times, one line at each new day
        List<String> times = MainActivity.tidevandObject.tidevandCondition.get_Tidevand_Time();
        assertFalse(times.isEmpty());
        CombinedChart chart = activity.findViewById(R.id.chart_Tidevand);
        // Axis ranges and labels are worked out only while drawing, so the chart is measured, laid
        // out and drawn off screen before its axis is read.
        chart.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 400, 150);
        chart.draw(new Canvas(Bitmap.createBitmap(400, 150, Bitmap.Config.ARGB_8888)));
        // Each tide time takes one x unit starting at 0, so 8 times give a maximum of 7.
        assertEquals(times.size() - 1, chart.getXAxis().mAxisMaximum, 0f);
        // Tide times are in UTC, and the chart labels them in the device's zone.
        assertEquals(local(times.get(0)).format(DateTimeFormatter.ofPattern("HH:mm")), chart.getXAxis().getFormattedLabel(0));
        int newDays = 0;
        // Each change of local date between neighbouring times adds one line. Times at 22:00 and
        // 04:00 the next day, for example, count as one new day.
        for (int i = 1; i < times.size(); i++) if (!local(times.get(i)).toLocalDate().equals(local(times.get(i - 1)).toLocalDate())) newDays++;
        assertEquals(newDays, DrawChart.SetLineTideVand_NewDay.size());

        // full screen: the chart, and FCOO's picture of the chosen station
        chart.performClick();
        // Robolectric only records the started intent, so the test builds the full-screen activity
        // from it.
        ChartFullScreenTideVand full = Robolectric.buildActivity(ChartFullScreenTideVand.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("Tidevand for København", ((TextView) full.findViewById(R.id.textViewChart_FullScreen)).getText().toString());
        activity.findViewById(R.id.imageView_FCOO).performClick();
        WebViewFullScreenFCOO fcoo = Robolectric.buildActivity(WebViewFullScreenFCOO.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // The FCOO page's WebView is the first child of the activity's content frame.
        WebView page = (WebView) ((ViewGroup) fcoo.findViewById(android.R.id.content)).getChildAt(0);
        // The loaded page must ask FCOO for the chosen station's id.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("&ID=30336\""));
    }

    @Test
    public void tideWithNoStationChosenOffersTheSetup() {
        MainActivity activity = startApp();
        assertEquals("Tidevand", MainActivity.FCOO_Title.getText().toString());
        assertEquals(View.VISIBLE, MainActivity.Setup_Tidevand.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_FCOO).getVisibility());
    }

    // ---- Regional forecast

    @Test
    public void regionalForecastShowsDmisTextOnceForATwiceTappedItem() {
        MainActivity activity = startApp();
        shadowOf(activity).clickMenuItem(R.id.menu_regionaludsigt);
        shadowOf(activity).clickMenuItem(R.id.menu_regionaludsigt); // while the first runs
        settle();
        List<String> shown = regionalDialogs();
        // The second tap arrives while the first fetch runs and must not open a second dialog.
        assertEquals(1, shown.size());
        String text = shown.get(0); // today, the night, tomorrow, then when DMI issued it
        // The first section depends on the time of day DMI issued the text, so either opening is
        // accepted.
        assertTrue(text, text.startsWith("I dag: ") || text.startsWith("I aften: "));
        assertTrue(text.indexOf("\n\nI nat: ") < text.indexOf("\n\nI morgen: "));
        assertTrue(text.indexOf("\n\nI morgen: ") < text.indexOf("\n\n\nUdsendt af DMI "));
    }

    @Test
    public void regionalForecastWithoutADmiPlaceSaysSo() {
        MainActivity activity = startApp();
        MainActivity.weatherObject = new WeatherObject(); // no DMI forecast (place id) yet
        shadowOf(activity).clickMenuItem(R.id.menu_regionaludsigt);
        settle();
        List<String> shown = regionalDialogs();
        assertEquals(1, shown.size());
        // The dialog still opens, and its message starts with the app's own notice instead of
        // DMI's text.
        assertTrue(shown.get(0).startsWith(activity.getString(R.string.Dialog_Regionaludsigt)));
    }

    // ---- helpers

    private static List<String> regionalDialogs() {
        List<String> texts = new ArrayList<>();
        // getShownDialogs holds every dialog shown in this test, so only platform AlertDialogs
        // with the DMI title are counted.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof android.app.AlertDialog && "Regionaludsigten fra DMI".equals(String.valueOf(shadowOf((android.app.AlertDialog) d).getTitle())))
                texts.add(shadowOf((android.app.AlertDialog) d).getMessage().toString());
        }
        return texts;
    }

    private static String hourMinute(String unixSeconds) {
        // Unix seconds are multiplied by 1000 to get milliseconds and formatted in the default
        // zone and locale, the way the map label is built.
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(Long.parseLong(unixSeconds) * 1000));
    }

    private static ZonedDateTime local(String utc14) {
        // A 14-digit UTC stamp such as 20240101230000 becomes midnight on the next day in UTC+1.
        return LocalDateTime.parse(utc14, DateTimeFormatter.ofPattern("yyyyMMddHHmmss")).atZone(ZoneOffset.UTC).withZoneSameInstant(ZoneId.systemDefault());
    }

    private static String read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // The whole response body is decoded as UTF-8, so Danish letters such as æ survive.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The first value given for the name in DMI's pollen feed. */
    private static String value(String feed, String name) {
        // The capture stops at the next '<', so it takes the text inside the name's first value
        // element.
        Matcher m = Pattern.compile("<name>" + name + "</name><value>([^<]*)</value>").matcher(feed);
        // A name missing from the feed gives an empty string, the same as the empty value the app
        // shows.
        return m.find() ? m.group(1) : "";
    }
}
