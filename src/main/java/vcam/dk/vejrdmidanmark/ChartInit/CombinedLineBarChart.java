/*
 * Builds fixed sample data for a combined chart: a smoothed line series on the left axis, a bar
 * series on the right axis, and a scatter series that shows one icon at four x positions. Each
 * public generate method creates a new list, fills it through a private helper that appends
 * hard-coded entries, wraps it in a styled data set and returns the chart data object. The line
 * and bar helpers both use x values 1 to 40, so the two series line up point for point. The
 * scatter helper needs a Context to load and resize its drawable.
 */
package vcam.dk.vejrdmidanmark.ChartInit;

import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.data.ScatterDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;

import vcam.dk.vejrdmidanmark.Default;
import vcam.dk.vejrdmidanmark.R;

public class CombinedLineBarChart {

    /**
     * Twenty labels that step three hours at a time and wrap from 21 to 0. That is half the 40 x
     * positions the line and bar series use.
     */
    public static String[] mHours = new String[] {
            "12", "15", "18", "21", "0", "3", "6", "9", "12", "15", "18", "21", "0", "3", "6", "9", "12", "15", "18", "21"
    };
    /**
     * Appends 40 entries at x 1 to 40, with y between -10 and 40, to the given list and returns
     * that same list. The caller's list is changed in place, so passing a list that already has
     * entries would repeat every x value.
     */
    private static ArrayList<Entry> getLineEntriesData(ArrayList<Entry> dataVals){

        dataVals.add(new Entry(1 , 20));
        dataVals.add(new Entry(2 , 10));
        dataVals.add(new Entry(3 , 8));
        dataVals.add(new Entry(4 , 40));
        dataVals.add(new Entry(5 , 37));
        dataVals.add(new Entry(6 , 20));
        dataVals.add(new Entry(7 , 10));
        dataVals.add(new Entry(8 , 8));
        dataVals.add(new Entry(9 , -5));
        dataVals.add(new Entry(10 , -10));
        dataVals.add(new Entry(11 , -5));
        dataVals.add(new Entry(12 , 0));
        dataVals.add(new Entry(13 , 8));
        dataVals.add(new Entry(14 , 10));
        dataVals.add(new Entry(15 , 27));
        dataVals.add(new Entry(16 , 20));
        dataVals.add(new Entry(17 , 10));
        dataVals.add(new Entry(18 , 8));
        dataVals.add(new Entry(19 , 40));
        dataVals.add(new Entry(20 , 37));
        dataVals.add(new Entry(21 , 20));
        dataVals.add(new Entry(22 , 10));
        dataVals.add(new Entry(23 , 8));
        dataVals.add(new Entry(24 , 40));
        dataVals.add(new Entry(25 , 37));
        dataVals.add(new Entry(26 , 20));
        dataVals.add(new Entry(27 , 10));
        dataVals.add(new Entry(28 , 8));
        dataVals.add(new Entry(29 , 40));
        dataVals.add(new Entry(30 , 37));
        dataVals.add(new Entry(31 , 20));
        dataVals.add(new Entry(32 , 10));
        dataVals.add(new Entry(33 , 8));
        dataVals.add(new Entry(34 , 40));
        dataVals.add(new Entry(35 , 37));
        dataVals.add(new Entry(36 , 20));
        dataVals.add(new Entry(37 , 10));
        dataVals.add(new Entry(38 , 8));
        dataVals.add(new Entry(39 , 40));
        dataVals.add(new Entry(40 , 37));



        return dataVals;
    }
    /**
     * Works the same way as the line helper: 40 bars at x 1 to 40 with heights between 10 and 38,
     * appended to and returned in the caller's list.
     */
    private static ArrayList<BarEntry> getBarEnteries(ArrayList<BarEntry> entries) {


        entries.add(new BarEntry(1, 25));
        entries.add(new BarEntry(2, 30));
        entries.add(new BarEntry(3, 38));
        entries.add(new BarEntry(4, 10));
        entries.add(new BarEntry(5, 15));
        entries.add(new BarEntry(6, 25));
        entries.add(new BarEntry(7, 30));
        entries.add(new BarEntry(8, 38));
        entries.add(new BarEntry(9, 10));
        entries.add(new BarEntry(10, 15));
        entries.add(new BarEntry(11, 25));
        entries.add(new BarEntry(12, 30));
        entries.add(new BarEntry(13, 38));
        entries.add(new BarEntry(14, 10));
        entries.add(new BarEntry(15, 15));
        entries.add(new BarEntry(16, 25));
        entries.add(new BarEntry(17, 30));
        entries.add(new BarEntry(18, 38));
        entries.add(new BarEntry(19, 10));
        entries.add(new BarEntry(20, 15));
        entries.add(new BarEntry(21, 25));
        entries.add(new BarEntry(22, 30));
        entries.add(new BarEntry(23, 38));
        entries.add(new BarEntry(24, 10));
        entries.add(new BarEntry(25, 15));
        entries.add(new BarEntry(26, 25));
        entries.add(new BarEntry(27, 30));
        entries.add(new BarEntry(28, 38));
        entries.add(new BarEntry(29, 10));
        entries.add(new BarEntry(30, 10));
        entries.add(new BarEntry(31, 25));
        entries.add(new BarEntry(32, 30));
        entries.add(new BarEntry(33, 38));
        entries.add(new BarEntry(34, 10));
        entries.add(new BarEntry(35, 15));
        entries.add(new BarEntry(36, 25));
        entries.add(new BarEntry(37, 30));
        entries.add(new BarEntry(38, 38));
        entries.add(new BarEntry(39, 10));
        entries.add(new BarEntry(40, 15));

        return entries;
    }


    public static LineData generateLineData() {

        LineData d = new LineData();

        // A new list on each call keeps repeated calls from piling up entries.
        ArrayList<Entry> entries= new ArrayList<Entry>();
        entries = getLineEntriesData(entries);

        LineDataSet set = new LineDataSet(entries, "Line");
        set.setColors(ColorTemplate.COLORFUL_COLORS);
        set.setLineWidth(2.5f);
        set.setDrawCircles(false);
        set.setFillColor(Color.rgb(240, 238, 70));
        // Cubic Bezier mode draws smooth curves between points instead of straight segments.
        set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set.setDrawValues(false);
        set.setDrawIcons(true);
        // The line uses the left axis and the bars use the right axis, so each series is scaled on
        // its own.
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        d.addDataSet(set);

        return d;
    }

    public static BarData generateBarData() {

        ArrayList<BarEntry> entries1 = new ArrayList<BarEntry>();
        entries1 = getBarEnteries(entries1);

        BarDataSet set1 = new BarDataSet(entries1, "Bar");
        set1.setColors(new int[] {Color.parseColor("#2196F3")});
        set1.setDrawValues(false);
        set1.setValueTextSize(10f);
        set1.setAxisDependency(YAxis.AxisDependency.RIGHT);

        BarData d = new BarData(set1);
        // Consecutive x values are 1 apart. A width of 1.0 therefore makes each bar fill its whole
        // slot, so the bars touch with no gap. A width of 0.5 would leave half a slot empty.
        d.setBarWidth(1.0f);

        return d;
    }

    /**
     * Adds four entries at x 1, 12, 19 and 30, all at y 30. Each one carries its own resized copy
     * of ic_01d at 65 by 65, so every call performs four resizes.
     */
    private static ArrayList<Entry> getLineEntriesDataIcon(ArrayList<Entry> dataVals,Context context){

        dataVals.add(new Entry(1 , 30,Default.resizeImage(context, R.drawable.ic_01d, 65, 65, 0)));
        dataVals.add(new Entry(12 , 30,Default.resizeImage(context, R.drawable.ic_01d, 65, 65, 0)));
        dataVals.add(new Entry(19 , 30,Default.resizeImage(context, R.drawable.ic_01d, 65, 65, 0)));
        dataVals.add(new Entry(30 , 30,Default.resizeImage(context, R.drawable.ic_01d, 65, 65, 0)));


        return dataVals;
    }
    public static ScatterData generateScatterData(Context context) {

        ScatterData d = new ScatterData();

        ArrayList<Entry> entries = new ArrayList<Entry>();

        entries = getLineEntriesDataIcon(entries,context);
        ScatterDataSet set = new ScatterDataSet(entries, "Scatter DataSet");
        set.setDrawValues(false);
        // The icons come from the Drawable stored in each entry, not from the scatter shape.
        // Values are hidden, so only the icons show.
        set.setDrawIcons(true);
        set.setValueTextSize(10f);
        d.addDataSet(set);

        return d;

    }

}
