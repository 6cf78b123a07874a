// Stand-in for the MPAndroidChart v3.1.0 API: own code written from this project's callers.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarData extends ChartData<IBarDataSet> {
    private float barWidth = 0.85f;

    public BarData(IBarDataSet... sets) { super(sets); }

    /** The bar width in x units. */
    public void setBarWidth(float width) { barWidth = width; }

    public float getBarWidth() { return barWidth; }
}
