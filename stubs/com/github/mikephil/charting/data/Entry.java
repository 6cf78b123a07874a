// Stand-in for the MPAndroidChart v3.1.0 API: own code written from this project's callers.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

/** One value at x, optionally with an icon that the chart draws at it. */
public class Entry {
    private final float x, y;
    private final Drawable icon;

    public Entry(float x, float y) { this(x, y, null); }

    public Entry(float x, float y, Drawable icon) {
        this.x = x;
        this.y = y;
        this.icon = icon;
    }

    public float getX() { return x; }

    public float getY() { return y; }

    public Drawable getIcon() { return icon; }

    /** The lowest and highest value the entry reaches on its axis. */
    float lowY() { return y; }

    float highY() { return y; }
}
