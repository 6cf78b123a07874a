/*
 * Shows the hourly forecast from MainActivity.weatherObject full screen in a CombinedChart, locked
 * to landscape unless the intent extra "ScreenRotation" is true. onCreate first sets up the chart
 * and axes, then passes the hourly lists to DrawChart.UpdateChartData. Only after that call does
 * it read DrawChart's static lists and generate methods. Rain bars, a scatter set of weather
 * icons, and line sets for day boundaries and temperature are merged into one CombinedData.
 * Pressing back, or turning to portrait when the activity was started with ScreenRotation true,
 * finishes the activity.
 */
package vcam.dk.vejrdmidanmark;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.ScatterData;

import vcam.dk.vejrdmidanmark.ChartInit.DrawChart;
import vcam.dk.vejrdmidanmark.ChartInit.MyMarkerView;
import vcam.dk.vejrdmidanmark.ChartInit.MyValueFormatter;
import vcam.dk.vejrdmidanmark.ChartInit.MyValueFormatterX_Top;

public class ChartFullScreen extends Activity {
    private Context mContext;
    private TextView TitleText;
    private CombinedChart mChart;
    /**
     * Only ScreenDownLandscapeOne gets the initialiser; ScreenRotation stays null until onCreate
     * reads the intent extra.
     */
    private Boolean ScreenRotation, ScreenDownLandscapeOne = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fullscreen_weather_chart);

        mContext = this;
        // The extra defaults to false when it is absent, which takes the branch that forces
        // landscape.
        ScreenRotation = getIntent().getBooleanExtra("ScreenRotation", false);
        if (!ScreenRotation)
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Sætter ikke denne til at lukke
                }
            }, 3000);
        }
        // The day count goes into the title between two string resources; with seven entries in
        // get_day_Time the text is the "next" string, then 7, then the "day" string.
        int ChartCount = MainActivity.weatherObject.weatherCondition.get_day_Time().size();

        TitleText = findViewById(R.id.textViewChart_FullScreen);
        TitleText.setText(mContext.getString(R.string.Chart_Title_FullScreen_Next) + " " + ChartCount + " " + mContext.getString(R.string.Chart_Title_FullScreen_Day));
        //==============================================================================================================================
        mChart = findViewById(R.id.chart1_FullScreen);
        mChart.getDescription().setEnabled(false);
        mChart.setDrawGridBackground(true);
        mChart.setGridBackgroundColor(mContext.getResources().getColor(R.color.Transparent_10));
        mChart.setDrawBarShadow(false);
        mChart.setHighlightFullBarEnabled(false);
        XAxis xAxis = mChart.getXAxis();
        xAxis.setSpaceMax(0); // Ingen ekstra marginer på højre side

        // draw bars behind lines
        mChart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.SCATTER
        });

        mChart.getLegend().setEnabled(false);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setTextColor(Color.WHITE);
        leftAxis.setTextSize(12f);
        leftAxis.setAxisMinimum(0);
        leftAxis.setGranularity(2f);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setDrawGridLines(true);
        rightAxis.setTextColor(Color.WHITE);
        rightAxis.setTextSize(12f);
        rightAxis.setGranularity(5f);

        xAxis.setPosition(XAxis.XAxisPosition.TOP);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setAxisMinimum(0f);
        xAxis.setGranularity(1f);
        // Passing false asks for up to 45 labels without forcing exactly that many, and
        // granularity 1 keeps labels on whole x steps.
        xAxis.setLabelCount(45, false);

        // This call must run before the try block, because the loops below take their bounds from
        // DrawChart.SetLineNewDay, SetLineTemperatur and pArrayLiistWeatherIcon.
        DrawChart.UpdateChartData(MainActivity.weatherObject.weatherCondition.get_houreWeatherIcon().size(),
                mContext,  MainActivity.weatherObject.weatherCondition.get_houreTime(),
                MainActivity.weatherObject.weatherCondition.get_houreWeatherIcon(), MainActivity.weatherObject.weatherCondition.get_houreTemp(),
                MainActivity.weatherObject.weatherCondition.get_houreWindSpeed(), MainActivity.weatherObject.weatherCondition.get_houreWindDirection(),
                MainActivity.weatherObject.weatherCondition.get_houreWindBlow(), MainActivity.weatherObject.weatherCondition.get_houreRainProbability(),
                MainActivity.weatherObject.weatherCondition.get_houreRainMM(), MainActivity.weatherObject.weatherCondition.get_houreRainMM_Max());
        //**************************************************************************************************************************
        try {
            //****** Day Line ******
            XAxis xAxis_Top = mChart.getXAxis();
            xAxis_Top.setValueFormatter(new MyValueFormatterX_Top(""));
            //****** Icon -Wind speed - Rain mm ********
            CombinedData combinedData = new CombinedData();
            combinedData.setData(DrawChart.generateBarDataRain(mContext));

            // Index 0 seeds mLineData, so the loop below starts at 1.
            LineData mLineData = DrawChart.generateLineData_NewDay(0);
            for (int set = 1; set < DrawChart.SetLineNewDay.size(); set++)
            {
                // Each generated LineData carries its series at index 0, and that set is moved
                // into mLineData so all day lines share one LineData.
                mLineData.addDataSet(DrawChart.generateLineData_NewDay(set).getDataSetByIndex(0));
            }

            // This loop starts at 0 because the seed came from the day-line list, so every
            // temperature set is added.
            for (int set = 0; set < DrawChart.SetLineTemperatur.size(); set++)
            {
                mLineData.addDataSet(DrawChart.generateLineDataTempColor(set).getDataSetByIndex(0));
            }

            // Icons follow the same seeding pattern as the lines: set 0 creates mScatterData and
            // the loop appends sets from index 1 onward.
            ScatterData mScatterData = DrawChart.generateScatterDataIcon(0);
            for (int i = 1; i < DrawChart.pArrayLiistWeatherIcon.size(); i++)
            {
                mScatterData.addDataSet(DrawChart.generateScatterDataIcon(i).getDataSetByIndex(0));
            }

            combinedData.setData(mScatterData);
            combinedData.setData(mLineData); // Level Day Line
            // The axis ends a quarter step past the last x value; with an xMax of 47 it ends at
            // 47.25, so the last point is not drawn on the edge.
            xAxis_Top.setAxisMaximum(combinedData.getXMax() + 0.25f);

            mChart.setData(combinedData);

            mChart.invalidate();
            //**************************************************************************************************************************
            rightAxis.setValueFormatter(new MyValueFormatter("°"));
            //==============================================================================================================================
            //***** Marker *****
            // set the marker to the chart
            mChart.setVisibleXRangeMaximum(31); // set max count Chart draw
            // The marker uses the full-screen layout and is attached after the data has been set.
            mChart.setMarker(new MyMarkerView(mContext, R.layout.custom_marker_view_layout_fullscreen));
            // The x animation runs for 2000 ms, after the visible range has been capped at 31 x
            // units.
            mChart.animateX(2000);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The orientation is read from the activity's current resources, and the activity closes
        // only when it was opened with ScreenRotation true, so a landscape-locked instance never
        // closes this way.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && ScreenRotation) {
            finish();
        }
    }

    public void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR); // Indstil tilbage til dynamisk orientering
        MainActivity.FullscreenNotClosing = false;
        finish();
    }
}
