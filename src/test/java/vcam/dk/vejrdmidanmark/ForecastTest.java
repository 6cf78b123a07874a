package vcam.dk.vejrdmidanmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;

import standin.StandInServers;
import vcam.dk.vejrdmidanmark.ChartInit.DrawChart;
import vcam.dk.vejrdmidanmark.DMI.DMIImage;
import vcam.dk.vejrdmidanmark.DMINinjo.GetDMINinjoHoureAsyncTask;
import vcam.dk.vejrdmidanmark.List.RecyclerViewAdapter_days_houre_vertikal;
import vcam.dk.vejrdmidanmark.List.WeatherObject;
import vcam.dk.vejrdmidanmark.OpenWeather.JSONWeatherParser;
import vcam.dk.vejrdmidanmark.OpenWeather.JSONWeatherParserDaily;
import vcam.dk.vejrdmidanmark.OpenWeather.JSONWeatherParserForecast;
import vcam.dk.vejrdmidanmark.OpenWeather.Weather;
import vcam.dk.vejrdmidanmark.OpenWeather.WeatherForecast;
import vcam.dk.vejrdmidanmark.YR.GetYRAsyncTask;
import vcam.dk.vejrdmidanmark.YR.JSONWeatherParserYR;

/**
 * The forecast and its pages, each reached from the start as a person reaches it:
 * the start itself, a tap on the view that shows it, or an options-menu item. The screen is the start command's.
 */
@Config(qualifiers = "da-rDK-w411dp-h900dp")
public class ForecastTest extends AppTest {

    @After
    public void resetStatics() {
        MainActivity.NrOfScreens = 3;
        MainActivity.DMIImageUpdatet = false;
        MainActivity.RequestPermissionProgress = false;
        MainActivity.weatherObject = new WeatherObject();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(android.app.Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static RecyclerView list(MainActivity a, int id) {
        return a.findViewById(id);
    }

    private static RecyclerView laidOut(RecyclerView r) {
        r.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        r.layout(0, 0, 1080, r.getMeasuredHeight());
        return r;
    }

    /** Draws the chart as the screen does, which sets its axes from its data. */
    private static XAxis drawnXAxis(CombinedChart chart) {
        chart.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 1080, 500);
        chart.draw(new Canvas(Bitmap.createBitmap(1080, 500, Bitmap.Config.ARGB_8888)));
        return chart.getXAxis();
    }

    private static String dialogText(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        assertTrue(d.isShowing());
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    // ---- Main screen: the DMI forecast of the stored place fills the strip, the day lists, the chart and UV

    @Test
    public void startShowsTheDmiForecastOfTheStoredPlace() {
        MainActivity a = startApp();
        WeatherObject.WeatherCondition w = MainActivity.weatherObject.weatherCondition;
        assertEquals("1000 DK", text(a, R.id.textView_City));
        assertEquals("Aarhus C", w.get_city()); // DMI's answer for the default position, not the yr fallback

        RecyclerView hours = list(a, R.id.recyclerView_Houre);
        assertEquals(w.get_houreTime().size(), hours.getAdapter().getItemCount());
        assertEquals(w.get_houreTime().get(0), text(hours.getChildAt(0), R.id.textview_time));
        RecyclerView days = list(a, R.id.recyclerView_Days), daysAcross = list(a, R.id.recyclerView_Days_Horizontal);
        assertTrue(w.get_day_Time().size() >= 5);
        assertEquals(w.get_day_Time().size(), days.getChildCount());
        assertEquals(w.get_day_Time().get(1), text(days.getChildAt(1), R.id.textview_time));
        assertEquals(w.get_day_Time().size(), daysAcross.getAdapter().getItemCount());

        XAxis x = drawnXAxis(a.findViewById(R.id.chart_Weather));
        // a column a row of the first 48; a day's name row shares its column with the hour after it
        long dayNames = w.get_houreTime().subList(0, 48).stream().filter(t -> !((String) t).contains(":")).count();
        assertEquals(47.5f - dayNames, x.mAxisMaximum, 0.01f);
        assertEquals(((String) w.get_houreTime().get(0)).replace(":00", ""), x.getValueFormatter().getAxisLabel(0, x));
        assertTrue(text(a, R.id.textView_UV).startsWith("UV "));
    }

    /** The main chart of a forecast with an empty value in one row, drawn after a forecast with heavy rain. */
    @Test
    public void theMainChartKeepsTheRowsAfterAnEmptyValueAndSizesTheDayLineByItsOwnRain() {
        MainActivity.preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        List<String> time = Arrays.asList("22:00", "23:00", "Lørdag", "00:00", "01:00"), icon = Arrays.asList("01d", "01d", "", "01d", "01d"),
                wind = Arrays.asList("3", "3", "", "3", "3"), rain = Arrays.asList("20.0", "20.0", "", "20.0", "20.0"), dry = Arrays.asList("0.0", "0.0", "", "0.0", "0.0");
        DrawChart.UpdateChartData(5, RuntimeEnvironment.getApplication(), time, icon, Arrays.asList("5", "4", "", "3", "2"), wind, wind, wind, dry, rain, rain);
        assertEquals(25f, DrawChart.SetLineNewDay.get(0).get(0).getY(), 0f); // 5 above the 20 mm

        DrawChart.UpdateChartData(5, RuntimeEnvironment.getApplication(), time, icon, Arrays.asList("5", "", "", "3", "2"), wind, wind, wind, dry, dry, dry);
        List<Entry> temps = DrawChart.SetLineTemperatur.get(DrawChart.SetLineTemperatur.size() - 1);
        assertEquals(3f, temps.get(temps.size() - 1).getX(), 0f); // 01:00 in its own column after the empty 23:00
        assertEquals(5f, DrawChart.SetLineNewDay.get(0).get(0).getY(), 0f); // no rain in this forecast
    }

    /** One task run twice: each run's result reaches its own callback, and no day of the first run leaks into the second. */
    @Test
    public void aForecastTaskRunTwiceShowsEachRunAlone() throws Exception {
        MainActivity a = startApp();
        GetDMINinjoHoureAsyncTask task = new GetDMINinjoHoureAsyncTask(a);
        String[] odense = {"", "", "5000", "DK", "10.3883&lat=55.3959"};
        task.execute("", "", "1000", "DK", "10.197400&lat=56.151434");
        task.execute(odense);
        Field pool = GetDMINinjoHoureAsyncTask.class.getDeclaredField("executors");
        pool.setAccessible(true);
        ((ExecutorService) pool.get(task)).submit(() -> { }).get(); // both runs have posted their results
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals("Aarhus C", MainActivity.weatherObject.weatherCondition.get_city());
        settle();
        assertEquals("Odense C", MainActivity.weatherObject.weatherCondition.get_city());

        MainActivity.preferences.edit().putString("DMI_Data_1", "{\"city\":\"Odense C\",\"timeserie\":["
                + "{\"time\":\"20261217100000\",\"temp\":-40,\"symbol\":\"1\"},{\"time\":\"20261217110000\",\"temp\":-41,\"symbol\":\"1\"},"
                + "{\"time\":\"20261218100000\",\"temp\":-42,\"symbol\":\"1\"}]}").commit();
        task.execute(odense);
        settle();
        assertEquals(List.of("-40"), MainActivity.weatherObject.weatherCondition.get_day_Temp_High());
    }

    // ---- Now panel: OpenWeatherMap's current weather, the compass turned to its wind

    @Test
    public void nowPanelShowsTheCurrentWeather() throws Exception {
        MainActivity a = startApp();
        Weather now = JSONWeatherParser.getWeather(GetExtDialogAsyncTask.readInputStreamToString(
                "https://api.openweathermap.org/data/2.5/weather?lat=56.151434&lon=10.197400&APPID=k"));
        String temp = text(a, R.id.textView_Temp);
        assertTrue(temp, temp.matches("-?\\d+,\\d\u00b0"));
        assertEquals(now.temperature.getTemp() - 273.15, Double.parseDouble(temp.replace(",", ".").replace("\u00b0", "")), 0.5);
        assertEquals(now.currentCondition.getHumidity() + "%", text(a, R.id.textView_Humidity));
        assertEquals(Default.Translate(now.currentCondition.getDescr()), text(a, R.id.textView_Description));
        assertTrue(text(a, R.id.textView_Wind).endsWith(" m/s"));
        assertEquals(now.wind.getDeg(), ((ImageView) a.findViewById(R.id.imageView_NowCompass)).getRotation(), 2f);
    }

    /** OpenWeatherMap's 3-hour and daily forecasts (nothing asks for them yet): each object block goes to its own list. */
    @Test
    public void openWeatherForecastParsersReadTheObjectBlocks() throws Exception {
        WeatherForecast.CurrentCondition f = JSONWeatherParserForecast.getWeather("{\"list\":[{\"main\":{\"temp\":280.1},"
                + "\"weather\":[{\"id\":500}],\"clouds\":{\"all\":90},\"wind\":{\"speed\":4.1,\"deg\":250},\"rain\":{\"3h\":0.5},\"snow\":{\"3h\":0.2}}]}").currentCondition;
        assertEquals(List.of("280.1"), f.getMain_temp());
        assertEquals(List.of("500"), f.getWeather_id());
        assertEquals(List.of("90"), f.getClouds_All());
        assertEquals(List.of("4.1"), f.getWind_speed());
        assertEquals(List.of("250"), f.getWind_deg());
        assertEquals(List.of("0.5"), f.getRain_hr3());
        assertEquals(List.of("0.2"), f.getSnow_hr3());
        assertEquals(List.of("279.2"), JSONWeatherParserDaily.getWeather("{\"list\":[{\"temp\":{\"min\":279.2}}]}").currentCondition.getTemp_min());
    }

    /** No connection: OpenWeather's check shows the dialog, the panel keeps "-", and the empty chart still opens full screen. */
    @Test
    public void withoutConnectionTheAppSaysSo() {
        StandInServers.stop();
        try {
            MainActivity a = startApp();
            assertEquals(a.getString(R.string.Dialog_Error_DataConnection_Message), dialogText(android.R.id.message));
            assertEquals("-", text(a, R.id.textView_Temp));
            assertEquals(0, list(a, R.id.recyclerView_Houre).getAdapter().getItemCount());

            a.findViewById(R.id.chart_Weather).performClick();
            Intent full = shadowOf(a).getNextStartedActivity();
            ChartFullScreen chart = Robolectric.buildActivity(ChartFullScreen.class, full).setup().get();
            assertEquals("Vejret de næste 0 dage", text(chart, R.id.textViewChart_FullScreen));
        } finally {
            StandInServers.start();
        }
    }

    // ---- Find a place: suggestions while typing, a picked one moves the forecast (Oslo: DMI has none, yr gives it)

    @Test
    public void pickingASuggestionMovesTheForecast() {
        MainActivity a = startApp();
        AutoCompleteTextView search = a.findViewById(R.id.autoCompleteTextView_City);
        search.requestFocus();
        search.setText("Osl");
        settle();
        assertEquals("Oslo, NO", search.getAdapter().getItem(0));
        search.setListSelection(0);
        search.performCompletion();
        settle();

        assertEquals("Oslo, NO", text(a, R.id.textView_City));
        assertEquals("NO", MainActivity.preferences.getString("CountryCode", ""));
        WeatherObject.WeatherCondition w = MainActivity.weatherObject.weatherCondition;
        assertEquals(null, w.get_city()); // filled by yr, which sets no DMI city
        assertTrue(w.get_houreTime().size() > 24);
        assertEquals(w.get_houreTime().size(), list(a, R.id.recyclerView_Houre).getAdapter().getItemCount());
        assertEquals(w.get_day_Time().get(0), text(list(a, R.id.recyclerView_Days).getChildAt(0), R.id.textview_time));
    }

    /** yr: an hour without a temperature is left out, and thunder and heavy showers keep their own icons. */
    @Test
    public void yrLeavesOutHoursWithoutTemperatureAndKeepsThunderIcons() throws Exception {
        GetYRAsyncTask yr = new GetYRAsyncTask(RuntimeEnvironment.getApplication());
        yr.onPostExecute(JSONWeatherParserYR.getWeather("{\"properties\":{\"timeseries\":["
                + "{\"time\":\"2026-12-17T10:00:00Z\",\"data\":{\"instant\":{\"details\":{}},\"next_1_hours\":{\"summary\":{\"symbol_code\":\"rain\"}}}},"
                + "{\"time\":\"2026-12-17T11:00:00Z\",\"data\":{\"instant\":{\"details\":{\"air_temperature\":5.1}},\"next_1_hours\":{\"summary\":{\"symbol_code\":\"rain\"}}}}]}}"));
        assertEquals(List.of("5"), MainActivity.weatherObject.weatherCondition.get_houreTemp());
        String[] codesAndIcons = {"rainshowersandthunder_day", "11d", "sleetshowersandthunder_day", "11d", "snowshowersandthunder_day", "11d",
                "rainandthunder", "11_1", "heavyrainandthunder", "11_1", "sleetandthunder", "11_1", "snowandthunder", "11_1",
                "heavyrainshowers_day", "10d", "rainshowers_day", "10d", "rain", "09d", "sleet", "13_1", "snow", "13_2"};
        for (int i = 0; i < codesAndIcons.length; i += 2) assertEquals(codesAndIcons[i], codesAndIcons[i + 1], yr.symbol(codesAndIcons[i], "12"));
    }

    /**
     * An empty search text: the suggestion list shows the hint, and neither it nor "Søg" moves the place. A name
     * no place service knows keeps the stored place and its title.
     */
    @Test
    public void anEmptyOrUnknownSearchTextMovesNothing() {
        MainActivity a = startApp();
        AutoCompleteTextView search = a.findViewById(R.id.autoCompleteTextView_City);
        search.requestFocus();
        search.setText("Aar");
        settle();
        search.setText("");
        settle();
        assertEquals(a.getString(R.string.Tip_Write_MyLocation), search.getAdapter().getItem(0));
        a.findViewById(R.id.button_Search).performClick();
        search.setListSelection(0);
        search.performCompletion();
        settle();
        assertEquals("1000 DK", text(a, R.id.textView_City));
        assertEquals("56.151434&lon=10.197400", MainActivity.preferences.getString("DataGeoLatLng", "56.151434&lon=10.197400"));

        for (String unknown : new String[]{"Qwertyby", "Qwerty by"}) { // the second one runs through every fallback service
            search.setText(unknown);
            a.findViewById(R.id.button_Search).performClick();
            settle();
            assertEquals("1000 DK", text(a, R.id.textView_City));
            assertEquals("56.151434&lon=10.197400", MainActivity.preferences.getString("DataGeoLatLng", "56.151434&lon=10.197400"));
        }
    }

    /** A search without a connection finds nothing; the same name searched again with one is looked up anew. */
    @Test
    public void aSearchThatFailedIsLookedUpAgain() {
        MainActivity a = startApp();
        ((AutoCompleteTextView) a.findViewById(R.id.autoCompleteTextView_City)).setText("Odense");
        StandInServers.stop();
        try {
            a.findViewById(R.id.button_Search).performClick();
            settle();
        } finally {
            StandInServers.start();
        }
        a.findViewById(R.id.button_Search).performClick();
        settle();
        assertEquals("Odense", text(a, R.id.textView_City));
        assertTrue(MainActivity.preferences.getString("DataGeoLatLng", "").startsWith("55.39"));
    }

    // ---- My location: a fix in Odense, no geocoding backend, so the app asks Geonames for the postcode

    @Test
    @Config(shadows = GeocoderWithoutBackend.class)
    public void myLocationShowsTheForecastOfTheFix() {
        MainActivity a = startApp();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = a.getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(55.3959);
        fix.setLongitude(10.3883);
        fix.setAccuracy(30);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);

        shadowOf(a).clickMenuItem(R.id.menu_mylocation);
        settle();
        assertEquals("5000 DK", text(a, R.id.textView_City));
        assertEquals("55.3959&lon=10.3883", MainActivity.preferences.getString("DataGeoLatLng", ""));
        assertEquals("Odense C", MainActivity.weatherObject.weatherCondition.get_city());
    }

    /** No fix from any provider: the network and GPS tries find nothing and the app says the position was not found. */
    @Test
    public void noFixSaysTheLocationWasNotFound() {
        MainActivity a = startApp();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(a.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(a).clickMenuItem(R.id.menu_mylocation);
        settle();
        assertEquals(a.getString(R.string.Dialog_Error_FindLocation_Message), dialogText(android.R.id.message));
        assertEquals("1000 DK", text(a, R.id.textView_City));
    }

    // ---- Full-screen chart: a tap on the main chart

    @Test
    public void tappingTheChartOpensItFullScreen() {
        MainActivity a = startApp();
        a.findViewById(R.id.chart_Weather).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(ChartFullScreen.class.getName(), intent.getComponent().getClassName());
        ChartFullScreen full = Robolectric.buildActivity(ChartFullScreen.class, intent).setup().get();
        int days = MainActivity.weatherObject.weatherCondition.get_day_Time().size();
        assertEquals("Vejret de næste " + days + " dage", text(full, R.id.textViewChart_FullScreen));
        XAxis x = drawnXAxis(full.findViewById(R.id.chart1_FullScreen));
        assertTrue(x.mAxisMaximum > 48); // all hours, not the main chart's 48
    }

    // ---- All hours: a tap on the hourly strip's section

    @Test
    public void tappingTheHoursShowsAllHours() {
        MainActivity a = startApp();
        a.findViewById(R.id.layout_Houre).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        RecyclerView rows = laidOut(d.findViewById(R.id.recyclerview_vertical_houre));
        List<String> times = MainActivity.weatherObject.weatherCondition.get_houreTime_withDate();
        assertEquals(times.size(), rows.getAdapter().getItemCount());
        assertTrue(times.size() > 48);
        assertEquals(times.get(0), text(rows.getChildAt(0), R.id.textview_time));
    }

    /** A row bound where one without a maximum was bound before shows its own maximum rain. */
    @Test
    public void aReusedHourRowShowsItsMaximumRain() {
        MainActivity.preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        List<String> none = Arrays.asList("", "");
        RecyclerViewAdapter_days_houre_vertikal adapter = new RecyclerViewAdapter_days_houre_vertikal(Arrays.asList("01:00", "02:00"),
                none, none, none, none, none, none, Arrays.asList("0.0", "0.0"), Arrays.asList("0.0", "1.5"));
        RecyclerViewAdapter_days_houre_vertikal.MyView row = adapter.createViewHolder(new android.widget.FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.bindViewHolder(row, 0);
        assertEquals(View.GONE, row.textView_rainMM_Max.getVisibility());
        adapter.bindViewHolder(row, 1);
        assertEquals(View.VISIBLE, row.textView_rainMM_Max.getVisibility());
        assertEquals("(1.5 mm)", row.textView_rainMM_Max.getText().toString());
    }

    // ---- DMI graphs: shown at start (NrOfScreens 3), a tap opens them full screen; the menu switches to the hourly table (4)

    @Test
    public void dmiGraphsShowAndOpenFullScreenAndTheMenuSwitchesToTheTable() {
        MainActivity a = startApp();
        ImageView day1 = a.findViewById(R.id.imageView_Dag1);
        assertNotNull(day1.getDrawable());
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_Dag1).getVisibility());
        assertNotNull(((ImageView) a.findViewById(R.id.imageView_Dag3_9)).getDrawable());
        assertEquals(View.GONE, a.findViewById(R.id.progressBar_DMI).getVisibility());

        // graphs of a place the graph server does not know: every load fails, and the progress bar stops with them
        DMIImage.ShowDMI_Graf(MainActivity.preferences, "Qwertyby", "XX", day1, a.findViewById(R.id.layout_Dag1), a.findViewById(R.id.imageView_Dag3_9), a.findViewById(R.id.imageView_Dag10_15));
        assertEquals(View.VISIBLE, a.findViewById(R.id.progressBar_DMI).getVisibility());
        settle();
        assertEquals(View.GONE, a.findViewById(R.id.layout_Dag1).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.progressBar_DMI).getVisibility());

        day1.performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewFullScreen.class.getName(), intent.getComponent().getClassName());
        WebViewFullScreen full = Robolectric.buildActivity(WebViewFullScreen.class, intent).setup().get();
        View page = ((android.view.ViewGroup) full.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(page instanceof ObservableWebView);
        assertTrue(shadowOf((WebView) page).getLastLoadDataWithBaseURL().data.contains("servlet.dmi.dk/byvejr/servlet/byvejr_dag1?mode=long&by=1000"));

        shadowOf(a).clickMenuItem(R.id.menu_screens);
        settle();
        assertEquals(View.GONE, a.findViewById(R.id.layout_DMI).getVisibility());
        WebView table = a.findViewById(R.id.webView_Hourly);
        assertEquals(View.VISIBLE, table.getVisibility());
        String html = shadowOf(table).getLastLoadDataWithBaseURL().data;
        assertTrue(Default.ShowHtml.contains("table_hourly"));
        assertTrue(html.contains(Default.ShowHtml));
    }
}
