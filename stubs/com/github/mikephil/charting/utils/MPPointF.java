// Stand-in for the MPAndroidChart v3.1.0 API: own code written from this project's callers.
package com.github.mikephil.charting.utils;

/** A point in pixels, e.g. the offset of a marker from the highlighted value. */
public class MPPointF {
    public float x, y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
