// Stand-in for the MPAndroidChart v3.1.0 API: own code written from this project's callers.
package com.github.mikephil.charting.highlight;

import com.github.mikephil.charting.components.YAxis;

/** The value a tap selected: its x, y and the axis its data set is drawn against. */
public class Highlight {
    private final float x, y;
    private final YAxis.AxisDependency axis;

    public Highlight(float x, float y, YAxis.AxisDependency axis) {
        this.x = x;
        this.y = y;
        this.axis = axis;
    }

    public float getX() { return x; }

    public float getY() { return y; }

    public YAxis.AxisDependency getAxis() { return axis; }
}
