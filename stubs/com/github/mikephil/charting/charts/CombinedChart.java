// Stand-in for the MPAndroidChart v3.1.0 API: own code written from this project's callers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * A view that draws bars, lines and scatter points of a CombinedData against an x axis and a left
 * and a right value axis, with the entries' icons and the axis labels through their formatters.
 * A tap highlights the nearest value and shows the marker there; a drag scrolls when only part of
 * the x range is visible.
 */
public class CombinedChart extends View {
    public enum DrawOrder { BAR, LINE, SCATTER }

    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private CombinedData data;
    private DrawOrder[] drawOrder = {DrawOrder.BAR, DrawOrder.LINE, DrawOrder.SCATTER};
    private MarkerView marker;
    private String noDataText = "No chart data available.";
    private boolean drawGridBackground;
    private int gridBackgroundColor = Color.rgb(240, 240, 240);
    private float visibleXRangeMaximum = Float.MAX_VALUE;

    // State of the last drawing: the content rectangle and the visible x range.
    private final RectF content = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float viewMinX = -Float.MAX_VALUE, visibleRange = 1f;
    private Highlight highlight;
    private Entry highlightedEntry;
    private IDataSet<? extends Entry> highlightedSet;
    private float downX, downViewMinX;
    private boolean dragging;

    public CombinedChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public Description getDescription() { return description; }

    public Legend getLegend() { return legend; }

    public XAxis getXAxis() { return xAxis; }

    public YAxis getAxisLeft() { return axisLeft; }

    public YAxis getAxisRight() { return axisRight; }

    public void setData(CombinedData data) {
        this.data = data;
        viewMinX = -Float.MAX_VALUE;
        highlight = null;
        invalidate();
    }

    public void setDrawOrder(DrawOrder[] order) { drawOrder = order; }

    public void setMarker(MarkerView marker) { this.marker = marker; }

    public void setNoDataText(String text) { noDataText = text; }

    public void setDrawGridBackground(boolean enabled) { drawGridBackground = enabled; }

    public void setGridBackgroundColor(int color) { gridBackgroundColor = color; }

    /**
     * In this stub the setting is ignored and no shadow is drawn. In MPAndroidChart, true draws a
     * grey area behind each bar up to the maximum value.
     */
    public void setDrawBarShadow(boolean enabled) { }

    /**
     * In this stub this is ignored, and a tap highlights only the nearest entry. In
     * MPAndroidChart, true highlights the whole stacked bar instead of one stack value.
     */
    public void setHighlightFullBarEnabled(boolean enabled) { }

    /**
     * This stub never zooms, so the argument has no effect. In MPAndroidChart this turns pinch and
     * double-tap zooming on both axes on or off.
     */
    public void setScaleEnabled(boolean enabled) { }

    /** At most this many x units are shown at once; a drag scrolls through the rest. */
    public void setVisibleXRangeMaximum(float range) { visibleXRangeMaximum = range; }

    /** Kept only: the stand-in draws everything at once. */
    public void animateX(int durationMillis) {
        invalidate();
    }

    private YAxis axis(YAxis.AxisDependency side) { return side == YAxis.AxisDependency.RIGHT ? axisRight : axisLeft; }

    private float px(float x) { return content.left + (x - viewMinX) / visibleRange * content.width(); }

    private float py(float y, YAxis a) {
        return content.bottom - (y - a.mAxisMinimum) / (a.mAxisMaximum - a.mAxisMinimum) * content.height();
    }

    private boolean visible(float x) { return x >= viewMinX - 1e-3f && x <= viewMinX + visibleRange + 1e-3f; }

    /** Sets the axes' ranges and labels and the content rectangle from the data and the view size. */
    private void prepare(float density) {
        BarData bars = data.getBarData();
        float half = bars != null && bars.getEntryCount() > 0 ? bars.getBarWidth() / 2 : 0f;
        xAxis.calculate(data.getXMin() - half, data.getXMax() + half, 0f);
        float full = xAxis.mAxisMaximum - xAxis.mAxisMinimum;
        visibleRange = Math.min(full, visibleXRangeMaximum > 0 ? visibleXRangeMaximum : full);
        viewMinX = Math.max(xAxis.mAxisMinimum, Math.min(viewMinX, xAxis.mAxisMaximum - visibleRange));
        xAxis.computeLabels(viewMinX, viewMinX + visibleRange);
        for (YAxis a : new YAxis[]{axisLeft, axisRight}) {
            YAxis.AxisDependency side = a.getAxisDependency();
            YAxis.AxisDependency other = side == YAxis.AxisDependency.LEFT ? YAxis.AxisDependency.RIGHT : YAxis.AxisDependency.LEFT;
            float lo = data.getYMin(side), hi = data.getYMax(side);
            if (lo > hi) { lo = data.getYMin(other); hi = data.getYMax(other); }
            a.calculate(lo, hi, 0.1f);
            a.computeLabels(a.mAxisMinimum, a.mAxisMaximum);
        }
        float pad = 4 * density;
        float left = pad + labelWidth(axisLeft, density, pad), right = pad + labelWidth(axisRight, density, pad);
        float xText = showsLabels(xAxis) ? xAxis.getTextSize() * density + pad : 0f;
        boolean top = xAxis.getPosition() == XAxis.XAxisPosition.TOP;
        content.set(left, pad + (top ? xText : 0f), getWidth() - right, getHeight() - pad - (top ? 0f : xText));
    }

    private boolean showsLabels(AxisBase a) { return a.isEnabled() && a.isDrawLabelsEnabled(); }

    private float labelWidth(YAxis a, float density, float pad) {
        if (!showsLabels(a)) return 0f;
        paint.setTextSize(a.getTextSize() * density);
        float w = 0;
        for (int i = 0; i < a.mEntries.length; i++) {
            String s = a.getFormattedLabel(i);
            if (s != null) w = Math.max(w, paint.measureText(s));
        }
        return w + pad;
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        float density = getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.FILL);
        if (data == null || data.getEntryCount() == 0) {
            paint.setColor(Color.rgb(240, 180, 40));
            paint.setTextSize(12 * density);
            paint.setTextAlign(Paint.Align.CENTER);
            if (noDataText != null) c.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        prepare(density);
        if (content.width() <= 0 || content.height() <= 0) return;
        if (drawGridBackground) {
            paint.setColor(gridBackgroundColor);
            c.drawRect(content, paint);
        }
        drawGridAndAxes(c, density);

        int save = c.save();
        c.clipRect(content);
        for (DrawOrder o : drawOrder) {
            if (o == DrawOrder.BAR) drawBars(c, data.getBarData());
            else if (o == DrawOrder.LINE) drawLines(c, data.getLineData(), density);
            else if (o == DrawOrder.SCATTER) drawScatter(c, data.getScatterData(), density);
        }
        c.restoreToCount(save);
        drawIcons(c);
        // The legend and the description are held but never drawn in this stub. MPAndroidChart
        // draws both when they are enabled.
        drawHighlight(c, density);
    }

    private void drawGridAndAxes(Canvas c, float density) {
        paint.setStrokeWidth(density);
        paint.setColor(Color.rgb(190, 190, 190));
        if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled())
            for (float v : xAxis.mEntries) c.drawLine(px(v), content.top, px(v), content.bottom, paint);
        for (YAxis a : new YAxis[]{axisLeft, axisRight}) {
            if (!a.isEnabled() || !a.isDrawGridLinesEnabled()) continue;
            for (float v : a.mEntries) c.drawLine(content.left, py(v, a), content.right, py(v, a), paint);
        }
        paint.setColor(Color.GRAY);
        float xLine = xAxis.getPosition() == XAxis.XAxisPosition.TOP ? content.top : content.bottom;
        c.drawLine(content.left, xLine, content.right, xLine, paint);
        c.drawLine(content.left, content.top, content.left, content.bottom, paint);
        c.drawLine(content.right, content.top, content.right, content.bottom, paint);

        float pad = 4 * density;
        if (showsLabels(xAxis)) {
            paint.setTextSize(xAxis.getTextSize() * density);
            paint.setColor(xAxis.getTextColor());
            paint.setTextAlign(Paint.Align.CENTER);
            float y = xLine == content.top ? content.top - pad : content.bottom + pad + paint.getTextSize();
            float lastRight = -Float.MAX_VALUE;
            for (int i = 0; i < xAxis.mEntries.length; i++) {
                String s = xAxis.getFormattedLabel(i);
                float w = s == null ? 0 : paint.measureText(s);
                float x = Math.max(w / 2, Math.min(px(xAxis.mEntries[i]), getWidth() - w / 2));
                if (s == null || x - w / 2 < lastRight + pad) continue; // no text, or no room left
                c.drawText(s, x, y, paint);
                lastRight = x + w / 2;
            }
        }
        for (YAxis a : new YAxis[]{axisLeft, axisRight}) {
            if (!showsLabels(a)) continue;
            boolean left = a == axisLeft;
            paint.setTextSize(a.getTextSize() * density);
            paint.setColor(a.getTextColor());
            paint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
            for (int i = 0; i < a.mEntries.length; i++) {
                String s = a.getFormattedLabel(i);
                if (s != null) c.drawText(s, left ? content.left - pad : content.right + pad, py(a.mEntries[i], a) + paint.getTextSize() / 3, paint);
            }
        }
    }

    private void drawBars(Canvas c, BarData bars) {
        if (bars == null) return;
        float half = bars.getBarWidth() / 2;
        for (IBarDataSet set : bars.getDataSets()) {
            YAxis a = axis(set.getAxisDependency());
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float[] parts = e.getYVals() != null ? e.getYVals() : new float[]{e.getY()};
                float up = 0, down = 0;
                for (int k = 0; k < parts.length; k++) {
                    float from = parts[k] >= 0 ? up : down, to = from + parts[k];
                    if (parts[k] >= 0) up = to; else down = to;
                    paint.setColor(set.getColor(e.getYVals() != null ? k : i));
                    c.drawRect(px(e.getX() - half), py(Math.max(from, to), a), px(e.getX() + half), py(Math.min(from, to), a), paint);
                }
            }
        }
    }

    private void drawLines(Canvas c, LineData lines, float density) {
        if (lines == null) return;
        for (ILineDataSet set : lines.getDataSets()) {
            YAxis a = axis(set.getAxisDependency());
            paint.setStrokeWidth(set.getLineWidth() * density);
            for (int i = 1; i < set.getEntryCount(); i++) {
                Entry p = set.getEntryForIndex(i - 1), q = set.getEntryForIndex(i);
                paint.setColor(set.getColor(set.getMode() == LineDataSet.Mode.LINEAR ? i - 1 : 0));
                // Every line mode is drawn as straight segments here. MPAndroidChart curves
                // CUBIC_BEZIER and HORIZONTAL_BEZIER lines and draws STEPPED lines as steps.
                c.drawLine(px(p.getX()), py(p.getY(), a), px(q.getX()), py(q.getY(), a), paint);
            }
            if (!set.isDrawCirclesEnabled()) continue;
            paint.setColor(set.getCircleColor());
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                c.drawCircle(px(e.getX()), py(e.getY(), a), set.getCircleRadius() * density, paint);
            }
        }
    }

    private void drawScatter(Canvas c, ScatterData scatter, float density) {
        if (scatter == null) return;
        for (IScatterDataSet set : scatter.getDataSets()) {
            YAxis a = axis(set.getAxisDependency());
            float half = set.getScatterShapeSize() * density / 2;
            paint.setColor(set.getColor(0));
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float x = px(e.getX()), y = py(e.getY(), a);
                // Every point is a filled square in this stub, whatever scatter shape the set asks
                // for. MPAndroidChart draws the set's chosen shape, such as a circle, triangle or
                // cross.
                c.drawRect(x - half, y - half, x + half, y + half, paint);
            }
        }
    }

    /** Each entry's icon, centred on its value, for the visible x range. */
    private void drawIcons(Canvas c) {
        for (IDataSet<? extends Entry> set : data.getDataSets()) {
            if (!set.isDrawIconsEnabled()) continue;
            YAxis a = axis(set.getAxisDependency());
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                Drawable icon = e.getIcon();
                if (icon == null || !visible(e.getX())) continue;
                int w = Math.max(1, icon.getIntrinsicWidth()), h = Math.max(1, icon.getIntrinsicHeight());
                int x = (int) px(e.getX()), y = (int) py(e.getY(), a);
                icon.setBounds(x - w / 2, y - h / 2, x - w / 2 + w, y - h / 2 + h);
                icon.draw(c);
            }
        }
    }

    private void drawHighlight(Canvas c, float density) {
        if (highlight == null) return;
        float x = px(highlight.getX()), y = py(highlight.getY(), axis(highlight.getAxis()));
        if (x < content.left || x > content.right) return;
        if (highlightedSet.isVerticalHighlightIndicatorEnabled()) {
            paint.setColor(Color.rgb(255, 187, 115));
            paint.setStrokeWidth(density);
            c.drawLine(x, content.top, x, content.bottom, paint);
        }
        if (marker == null) return;
        marker.refreshContent(highlightedEntry, highlight);
        MPPointF o = marker.getOffset();
        float mx = Math.max(0, Math.min(x + o.x, getWidth() - marker.getWidth()));
        float my = Math.max(0, Math.min(y + o.y, getHeight() - marker.getHeight()));
        int save = c.save();
        c.translate(mx, my);
        marker.draw(c);
        c.restoreToCount(save);
    }

    /** Highlights the visible entry nearest to the pixel (x, y), over all data sets. */
    private void highlightAt(float x, float y) {
        float xValue = viewMinX + (x - content.left) / content.width() * visibleRange, best = Float.MAX_VALUE;
        highlight = null;
        for (IDataSet<? extends Entry> set : data.getDataSets()) {
            YAxis a = axis(set.getAxisDependency());
            float yValue = a.mAxisMinimum + (content.bottom - y) / content.height() * (a.mAxisMaximum - a.mAxisMinimum);
            Entry e = set.getEntryForXValue(xValue, yValue);
            if (e == null || !visible(e.getX())) continue;
            float d = (float) Math.hypot(px(e.getX()) - x, py(e.getY(), a) - y);
            if (d < best) {
                best = d;
                highlight = new Highlight(e.getX(), e.getY(), set.getAxisDependency());
                highlightedEntry = e;
                highlightedSet = set;
            }
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (data == null || content.width() <= 0 || content.height() <= 0) return super.onTouchEvent(ev);
        float full = xAxis.mAxisMaximum - xAxis.mAxisMinimum;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downViewMinX = viewMinX;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (Math.abs(dx) > 8 * getResources().getDisplayMetrics().density) dragging = true;
                if (dragging && visibleRange < full) {
                    if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                    // A drag only moves the visible window. Unlike MPAndroidChart, there is no
                    // fling that keeps scrolling after the finger lifts.
                    viewMinX = downViewMinX - dx / content.width() * visibleRange;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    highlightAt(ev.getX(), ev.getY());
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
