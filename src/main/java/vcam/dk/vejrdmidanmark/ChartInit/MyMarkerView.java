/*
 * Builds the tooltip for a highlighted point on a chart with a rain series on the left axis and a
 * degree series on the other axis. refreshContent writes an hour range plus the value and unit
 * into the text view. It also decides whether the marker should hang below the point, by comparing
 * the value with a DrawChart maximum. The chart then calls getOffset, which reads that decision to
 * place the marker and swap the arrow images, so refreshContent must run first.
 */
package vcam.dk.vejrdmidanmark.ChartInit;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;

import vcam.dk.vejrdmidanmark.Default;
import vcam.dk.vejrdmidanmark.R;

/**
 * Custom implementation of the MarkerView.
 */
public class MyMarkerView extends MarkerView {

    private TextView tvContent;
    private ImageView image_arrowUP, image_arrowDown;
    /**
     * Set only in the non-candle branch of refreshContent; a candle entry keeps the value left by
     * the previous highlight.
     */
    private Boolean ShowDown;

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);

        tvContent = findViewById(R.id.tvContent);
        image_arrowUP = findViewById(R.id.image_arrowUP);
        image_arrowDown = findViewById(R.id.image_arrowDown);
    }

    // callbacks everytime the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        if (e instanceof CandleEntry) {

            CandleEntry ce = (CandleEntry) e;

            // Candle entries show just the high, rounded to no decimals, with no time line.
            tvContent.setText("" + Utils.formatNumber(ce.getHigh(), 0, true));
        } else {
            Float FloatNumber = e.getY();
            String Suffix = "";
            String text = "";
            String Time = "00";
            int IntTime = 0;
            Boolean ShowContent = true;

            String Field1 = Utils.formatNumber(FloatNumber,0,true);
            // Example on the left axis with dHigestRainNumber 10: a value of 10 shows no number, 6
            // shows "6 mm" with ShowDown true because 5 <= 6, and 3 gives ShowDown false. The
            // other axis hides the value only on an exact float match with TopPlacmentIcon.
            if (highlight.getAxis() == YAxis.AxisDependency.LEFT) {

                // Values at the top of the rain axis are placeholders and show no value
                if (DrawChart.dHigestRainNumber<=FloatNumber){ ShowContent = false; Field1 = "";Suffix="";}else {Suffix = " mm";}

                //Top 50%
                if ((DrawChart.dHigestRainNumber / 2)<=FloatNumber){ ShowDown = true;}
                else{ ShowDown = false;}
            }else{
                // Values at the icon placement show no value
                if (DrawChart.TopPlacmentIcon == FloatNumber){ShowContent = false; Field1 = "";Suffix="";}else {Suffix="°";}
                //Top 50%
                if ((DrawChart.TopPlacmentIcon/2)<=FloatNumber){ ShowDown = true;}
                else{ ShowDown = false;}
            }
            // Any lookup failure, such as an x beyond the array, keeps the default "00".
            try {
                Time = DrawChart.YxiasTime[(int) e.getX()];
            }
            catch(Exception Ex){}
            try {
                Time = Time.substring(0, 2);
            }
            catch(Exception Ex){Time = "00";}
            // Example: a label "14:00" gives Time "14" and text "14 - 14:59"; a label that fails
            // the number check leaves IntTime at 0.
            if (Default.isIntNumber(Time)){
                IntTime = Default.strToInt(Time);
                if (IntTime==23)
                {
                        IntTime=0;
                }

            }
            text = Time +" - "+ IntTime+":59";

            if (ShowContent){ tvContent.setText(text + "\n"+ Field1 + Suffix);}
            else{tvContent.setText(text + "\n"+ Field1);}
        }

        // The library's MarkerView re-measures and lays out the view here, so getWidth and
        // getHeight in getOffset match the new text.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        float Top = -getHeight();
        image_arrowDown.setVisibility(View.VISIBLE); // Bottom Pil
        image_arrowUP.setVisibility(View.INVISIBLE); // Top Pil

        if (ShowDown){
            // Example with height 140: above the point the offset is -140, below it is 140/7 = 20
            // by integer division.
            Top = getHeight()/7;
            image_arrowUP.setVisibility(View.VISIBLE); // Top Pil
            image_arrowDown.setVisibility(View.INVISIBLE); // Bottom Pil
        }

        return new MPPointF(-(getWidth() / 2), Top);
    }


}
