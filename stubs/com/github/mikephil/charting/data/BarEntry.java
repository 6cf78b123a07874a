// Stand-in for the MPAndroidChart v3.1.0 API: own code written from this project's callers.
package com.github.mikephil.charting.data;

/** A bar, or a stack of bar parts (getY is then their sum). Bars rise from 0. */
public class BarEntry extends Entry {
    private final float[] yVals;

    public BarEntry(float x, float y) {
        super(x, y);
        yVals = null;
    }

    public BarEntry(float x, float[] vals) {
        super(x, sum(vals, 0) + sum(vals, 1));
        yVals = vals;
    }

    /** The stack parts, or null for a single bar. */
    public float[] getYVals() { return yVals; }

    /** The sum of the parts below 0 (sign 0) or above 0 (sign 1). */
    private static float sum(float[] vals, int sign) {
        float s = 0;
        if (vals != null) for (float v : vals) if ((v >= 0) == (sign == 1)) s += v;
        return s;
    }

    @Override
    float lowY() { return yVals == null ? Math.min(0, getY()) : sum(yVals, 0); }

    @Override
    float highY() { return yVals == null ? Math.max(0, getY()) : sum(yVals, 1); }
}
