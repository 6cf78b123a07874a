// Stand-in for the MPAndroidChart v3.1.0 API: own code written from this project's callers.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/**
 * Keeps the mode, line width and circle settings that a chart reads to draw lines.
 */
public class LineDataSet extends DataSet<Entry> implements ILineDataSet {
    public enum Mode { LINEAR, CUBIC_BEZIER }

    private Mode mode = Mode.LINEAR;
    private float lineWidth = 1f, circleRadius = 4f;
    private boolean drawCircles = true;
    private int circleColor = Color.rgb(80, 140, 220);

    public LineDataSet(List<Entry> entries, String label) { super(entries, label); }

    public void setMode(Mode mode) { this.mode = mode; }

    @Override
    public Mode getMode() { return mode; }

    /** The line width in dp. */
    public void setLineWidth(float widthDp) { lineWidth = widthDp; }

    @Override
    public float getLineWidth() { return lineWidth; }

    public void setDrawCircles(boolean enabled) { drawCircles = enabled; }

    @Override
    public boolean isDrawCirclesEnabled() { return drawCircles; }

    public void setCircleColor(int color) { circleColor = color; }

    @Override
    public int getCircleColor() { return circleColor; }

    @Override
    public float getCircleRadius() { return circleRadius; }

    /**
     * Ignores the colour, unlike MPAndroidChart, which keeps it for filled lines.
     */
    public void setFillColor(int color) { }
}
