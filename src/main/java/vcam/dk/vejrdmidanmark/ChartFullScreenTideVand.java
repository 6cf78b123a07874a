/*
 * Shows the tide chart full screen, locked to landscape unless the intent extra "ScreenRotation"
 * is true. The title takes its city from the "CitysTideName_New" preference. onCreate sets up the
 * axes, then builds one LineData from DrawChart in a fixed order: the tide series, one set per
 * entry in SetLineTideVand_NewDay, then the zero line. It wraps that LineData in a CombinedData.
 * Back press and the portrait check close it, as in the weather full-screen chart.
 */
package vcam.dk.vejrdmidanmark;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;

import vcam.dk.vejrdmidanmark.ChartInit.DrawChart;
import vcam.dk.vejrdmidanmark.ChartInit.MyMarkerViewTideVand;
import vcam.dk.vejrdmidanmark.ChartInit.MyValueFormatterX_Tidevand;

public class ChartFullScreenTideVand extends Activity {
    private Context mContext;
    private TextView TitleText;
    private CombinedChart mChart_Tidevand;
    private Boolean ScreenRotation, ScreenDownLandscapeOne = true;
    /**
     * This static field is reassigned on every onCreate, so it always holds the default
     * preferences of the latest instance.
     */
    public static SharedPreferences preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fullscreen_tidevand_chart);

        mContext = this;
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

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

        String CitysTideName = preferences.getString("CitysTideName_New", "");
        TitleText = findViewById(R.id.textViewChart_FullScreen);
        TitleText.setText("Tidevand for " + CitysTideName);
        //==============================================================================================================================
        //**** Chart Tide Vand  ***
        mChart_Tidevand = findViewById(R.id.chartTidevand_FullScreen);
        mChart_Tidevand.setNoDataText("Loading..");
        mChart_Tidevand.getDescription().setEnabled(false);
        mChart_Tidevand.setDrawGridBackground(true);
        mChart_Tidevand.setGridBackgroundColor(mContext.getResources().getColor(R.color.Transparent_10));
        mChart_Tidevand.setScaleEnabled(true);
        mChart_Tidevand.setDrawBarShadow(false);
        mChart_Tidevand.setHighlightFullBarEnabled(false);
        mChart_Tidevand.getLegend().setEnabled(false);

        YAxis rightAxis_Tidevand = mChart_Tidevand.getAxisRight();
        rightAxis_Tidevand.setDrawGridLines(false);
        rightAxis_Tidevand.setTextColor(Color.WHITE);
        rightAxis_Tidevand.setDrawLabels(false);
        // The right axis is fixed at -50 to 50 with labels hidden, while the left axis, which
        // draws the grid, keeps its automatic range.
        rightAxis_Tidevand.setAxisMaximum(50f);
        rightAxis_Tidevand.setAxisMinimum(-50f);

        YAxis leftAxis = mChart_Tidevand.getAxisLeft();
        leftAxis.setDrawGridLines(true);
        leftAxis.setTextColor(Color.WHITE);

        XAxis xAxis_Tidevand = mChart_Tidevand.getXAxis();
        xAxis_Tidevand.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis_Tidevand.setTextColor(Color.WHITE);
        xAxis_Tidevand.setGranularity(1f);

        try {
            XAxis xAxis_Tidevand_Bottom = mChart_Tidevand.getXAxis();
            xAxis_Tidevand_Bottom.setValueFormatter(new MyValueFormatterX_Tidevand(""));
            try {
                // With force set to true the axis draws exactly 10 evenly spaced labels. The inner
                // try lets the data below still be built if this call throws.
                xAxis_Tidevand_Bottom.setLabelCount(10, true);
            }
            catch (Exception e)
            {
            }

            // The base tide series seeds the LineData, so the new-day loop starts at 0 and adds
            // every set in SetLineTideVand_NewDay.
            LineData mLineDataTideVand = DrawChart.generateLineDataTideVand();
            for (int set = 0; set < DrawChart.SetLineTideVand_NewDay.size(); set++)
            {
                mLineDataTideVand.addDataSet(DrawChart.generateLineDataTideVand_NewDay(set).getDataSetByIndex(0));
            }
            // The zero line is added last, after all the day sets.
            mLineDataTideVand.addDataSet(DrawChart.generateLineDataTideVand_Zero().getDataSetByIndex(0));

            CombinedData data_Tidevand = new CombinedData();
            data_Tidevand.setData(mLineDataTideVand);
            mChart_Tidevand.setData(data_Tidevand);
            mChart_Tidevand.invalidate();

            //***** Marker *****
            // set the marker to the chart
            // The marker is attached after the data, inside the same try, so it is skipped if
            // building the data throws.
            mChart_Tidevand.setMarker(new MyMarkerViewTideVand(mContext, R.layout.custom_marker_view_layout_fullscreen));
        } catch (Exception e) {
        }
        //==============================================================================================================================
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
        // Like the weather chart, this closes only for instances opened with ScreenRotation true
        // that are now in portrait.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && ScreenRotation) {
            finish();
        }
    }

    public void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // The landscape lock is undone and the shared MainActivity flag is cleared before the
        // activity finishes.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR); // Indstil tilbage til dynamisk orientering
        MainActivity.FullscreenNotClosing = false;
        finish();
    }
}
