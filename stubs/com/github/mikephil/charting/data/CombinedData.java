// Stand-in for the MPAndroidChart v3.1.0 API: own code written from this project's callers.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

/** One bar, one line and one scatter part for a CombinedChart; its data sets are all of theirs. */
public class CombinedData extends ChartData<IDataSet<? extends Entry>> {
    private BarData barData;
    private LineData lineData;
    private ScatterData scatterData;

    public void setData(BarData data) { barData = data; }

    public void setData(LineData data) { lineData = data; }

    public void setData(ScatterData data) { scatterData = data; }

    public BarData getBarData() { return barData; }

    public LineData getLineData() { return lineData; }

    public ScatterData getScatterData() { return scatterData; }

    @Override
    public List<IDataSet<? extends Entry>> getDataSets() {
        List<IDataSet<? extends Entry>> all = new ArrayList<>();
        if (barData != null) all.addAll(barData.getDataSets());
        if (lineData != null) all.addAll(lineData.getDataSets());
        if (scatterData != null) all.addAll(scatterData.getDataSets());
        return all;
    }
}
