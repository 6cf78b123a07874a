// Stand-in for the MPAndroidChart v3.1.0 API: own code written from this project's callers.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * An axis: its settings, the range the chart gives it ({@link #calculate}) and the label values
 * it places in a visible part of that range ({@link #computeLabels}).
 */
public abstract class AxisBase extends ComponentBase {
    private ValueFormatter formatter;
    private boolean drawGridLines = true, drawLabels = true, customMin, customMax, forceLabels, granularityEnabled;
    private float min, max, granularity = 1f, spaceMax;
    private int labelCount = 6;

    /** The range in use and the label values, set by the chart before it draws. */
    public float mAxisMinimum = 0f, mAxisMaximum = 1f;
    public float[] mEntries = new float[0];

    public void setDrawGridLines(boolean enabled) { drawGridLines = enabled; }

    public boolean isDrawGridLinesEnabled() { return drawGridLines; }

    public void setDrawLabels(boolean enabled) { drawLabels = enabled; }

    public boolean isDrawLabelsEnabled() { return drawLabels; }

    public void setAxisMinimum(float value) { customMin = true; min = value; }

    public void setAxisMaximum(float value) { customMax = true; max = value; }

    /** The smallest step between two labels. */
    public void setGranularity(float value) { granularityEnabled = true; granularity = value; }

    /** About count labels; exactly count, evenly spread, if force. */
    public void setLabelCount(int count, boolean force) {
        labelCount = Math.max(2, Math.min(count, 50));
        forceLabels = force;
    }

    /** Room added after the largest data value, in axis units. */
    public void setSpaceMax(float space) { spaceMax = space; }

    public void setValueFormatter(ValueFormatter f) { formatter = f; }

    public ValueFormatter getValueFormatter() {
        if (formatter == null) formatter = new ValueFormatter() {};
        return formatter;
    }

    /**
     * Sets mAxisMinimum/mAxisMaximum from the data range (empty if dataMin > dataMax), the axis's
     * own bounds, spaceMax and a margin (a fraction of the range) on each side without own bound.
     */
    public void calculate(float dataMin, float dataMax, float margin) {
        if (dataMin > dataMax) { dataMin = 0f; dataMax = 1f; }
        float lo = customMin ? min : dataMin, hi = customMax ? max : dataMax + spaceMax;
        if (!(hi > lo)) {
            if (customMax && !customMin) lo = hi - 1f; else hi = lo + 1f;
        }
        float range = hi - lo;
        mAxisMinimum = customMin ? lo : lo - range * margin;
        mAxisMaximum = customMax ? hi : hi + range * margin;
    }

    /** Places the label values within [from, to] in mEntries. */
    public void computeLabels(float from, float to) {
        float range = to - from;
        if (!(range > 0) || Float.isInfinite(range)) { mEntries = new float[]{from}; return; }
        if (forceLabels) {
            mEntries = new float[labelCount];
            for (int i = 0; i < labelCount; i++) mEntries[i] = from + range * i / (labelCount - 1);
            return;
        }
        double raw = range / labelCount, mag = Math.pow(10, Math.floor(Math.log10(raw))), n = raw / mag;
        double step = (n <= 1 ? 1 : n <= 2 ? 2 : n <= 5 ? 5 : 10) * mag;
        if (granularityEnabled && step < granularity) step = granularity;
        long first = (long) Math.ceil(from / step - 1e-6), last = (long) Math.floor(to / step + 1e-6);
        int count = (int) Math.max(0, Math.min(last - first + 1, 200));
        mEntries = new float[count];
        for (int i = 0; i < count; i++) mEntries[i] = (float) ((first + i) * step);
    }

    /** The text of label i, through the formatter. */
    public String getFormattedLabel(int i) {
        return getValueFormatter().getAxisLabel(mEntries[i], this);
    }
}
