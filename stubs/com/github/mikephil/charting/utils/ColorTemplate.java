// Stand-in for the MPAndroidChart v3.1.0 API: own code written from this project's callers.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public final class ColorTemplate {
    private ColorTemplate() {}

    /** A few strong colours, used in turn by data sets that get them. */
    public static final int[] COLORFUL_COLORS = {
            Color.rgb(200, 40, 80), Color.rgb(245, 140, 20), Color.rgb(235, 200, 20),
            Color.rgb(90, 170, 60), Color.rgb(40, 120, 210)
    };
}
