/*
 * Extends the line renderer to draw a bitmap on every highlighted entry after the normal extras.
 * On each draw it scales the image once per data set to ten times that set's circle radius. For
 * each highlight it then finds the set and entry, turns the entry's values into pixels while
 * allowing for the animation phase, and draws the bitmap shifted back by half its size.
 */
package vcam.dk.vejrdmidanmark.ChartInit;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class ImageLineChartRenderer extends LineChartRenderer {
    /**
     * The typed LineChart reference supplies getHighlighted and getTransformer for the drawing
     * loop.
     */
    private final LineChart lineChart;
    private final Bitmap image;

    public ImageLineChartRenderer(LineChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler, Bitmap image) {
        super(chart, animator, viewPortHandler);
        lineChart = chart;

        this.image = image;
    }

    // Draws the image centred on each highlighted entry.
    @Override
    public void drawExtras(Canvas c) {
        // The base extras are drawn first, so the image lands on top of them.
        super.drawExtras(c);

        Highlight[] indices = lineChart.getHighlighted();

        // A null result means nothing is highlighted, so nothing extra is drawn.
        if (indices == null) return;

        float phaseY = mAnimator.getPhaseY();
        float[] highlight = new float[] {0, 0};

        LineData lineData = mChart.getLineData();

        List<ILineDataSet> dataSets = mChart.getLineData().getDataSets();

        Bitmap scaledImages[] = new Bitmap[dataSets.size()];
        float offsets[] = new float[dataSets.size()];

        // Sizes are worked out per data set on every draw. For example, a circle radius of 4 gives
        // a 40 by 40 bitmap and an offset of 20 pixels.
        for (int i = 0; i < dataSets.size(); i++) {
            float size = dataSets.get(i).getCircleRadius() * 10f;

            offsets[i] = size / 2;

            scaledImages[i] = scaleImage((int) size);
        }

        for (Highlight indice : indices) {

            int index = indice.getDataSetIndex();

            ILineDataSet set = lineData.getDataSetByIndex(index);

            // Highlights that point to a missing set, or to a set with highlighting turned off,
            // are skipped.
            if (set == null || !set.isHighlightEnabled())
                continue;

            Transformer trans = lineChart.getTransformer(set.getAxisDependency());

            Entry e = set.getEntryForXValue(indice.getX(), indice.getY());

            // Entries outside the x range the base renderer currently draws are skipped.
            if (!isInBoundsX(e, set))
                continue;

            highlight[0] = e.getX();
            // The y value is scaled by phaseY, so during an animation the image follows the line
            // as it grows.
            highlight[1] = e.getY() * phaseY;
            trans.pointValuesToPixel(highlight);

            // The pixel point is the entry's centre, so subtracting half the size centres the
            // bitmap on it.
            c.drawBitmap(scaledImages[index], highlight[0] - offsets[index],
                    highlight[1] - offsets[index], mRenderPaint);
        }
    }


    /**
     * Produces a square bitmap with filtering turned off, so the image's aspect ratio is ignored.
     */
    private Bitmap scaleImage(int resultWidth) {
        return Bitmap.createScaledBitmap(image, resultWidth, resultWidth, false);
    }
}
