// Stand-in for the MPAndroidChart v3.1.0 API: own code written from this project's callers.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A list of data sets and the ranges they span (measured when asked). */
public class ChartData<T extends IDataSet<? extends Entry>> {
    private final List<T> dataSets = new ArrayList<>();

    public ChartData() {}

    @SafeVarargs
    public ChartData(T... sets) {
        for (T s : Arrays.asList(sets)) addDataSet(s);
    }

    public void addDataSet(T set) {
        if (set != null) dataSets.add(set);
    }

    public List<T> getDataSets() { return dataSets; }

    /** The set at index, or null if there is none. */
    public T getDataSetByIndex(int index) {
        List<T> sets = getDataSets();
        return index < 0 || index >= sets.size() ? null : sets.get(index);
    }

    public int getEntryCount() {
        int n = 0;
        for (T s : getDataSets()) n += s.getEntryCount();
        return n;
    }

    // With no entries the minima are Float.MAX_VALUE and the maxima -Float.MAX_VALUE.
    public float getXMin() {
        float m = Float.MAX_VALUE;
        for (T s : getDataSets()) m = Math.min(m, s.getXMin());
        return m;
    }

    public float getXMax() {
        float m = -Float.MAX_VALUE;
        for (T s : getDataSets()) m = Math.max(m, s.getXMax());
        return m;
    }

    public float getYMin(YAxis.AxisDependency axis) {
        float m = Float.MAX_VALUE;
        for (T s : getDataSets()) if (s.getAxisDependency() == axis) m = Math.min(m, s.getYMin());
        return m;
    }

    public float getYMax(YAxis.AxisDependency axis) {
        float m = -Float.MAX_VALUE;
        for (T s : getDataSets()) if (s.getAxisDependency() == axis) m = Math.max(m, s.getYMax());
        return m;
    }
}
