/*
 * Builds the tooltip for a highlighted point on the tide water chart. refreshContent shows a short
 * day plus time label and the value in cm, and sets ShowDown when the value is at least 10.
 * getOffset, which the chart calls after refreshContent, reads ShowDown to place the marker below
 * or above the point and to show the matching arrow.
 */
package vcam.dk.vejrdmidanmark.ChartInit;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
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
public class MyMarkerViewTideVand extends MarkerView {

    private TextView tvContent;
    private ImageView image_arrowUP, image_arrowDown;
    private Boolean ShowDown;

    public MyMarkerViewTideVand(Context context, int layoutResource) {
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

            tvContent.setText("" + Utils.formatNumber(ce.getHigh(), 0, true));
        } else {
            Float FloatNumber = e.getY();
            String Suffix = "";
            String text = "";
            String Time = "";
            String FullTime = "";
            Boolean ShowContent = true;

            String Field1 = Utils.formatNumber(FloatNumber,0,true);
            // Example: 12.4 shows "12 cm" with ShowDown true; 4 shows "4 cm" with ShowDown false.
            Suffix=" cm";
            //Top 50%
            if (10<=FloatNumber){ ShowDown = true;}
            else{ ShowDown = false;}
            try {
                // Both arrays are indexed by the same entry x. If any step throws, Time keeps
                // whatever was set before the failure: empty if the first lookup fails, or the
                // bare time if the second lookup or the day conversion fails.
                Time = DrawChart.YxiasTimeTideVand[(int) e.getX()];
                FullTime = DrawChart.YxiasFullTimeTideVand[(int) e.getX()];
                FullTime = Default.convertTimeToDay(FullTime,"yyyyMMddHHmmSS","day_short",false);
                Time = FullTime + " "+ Time;
            }
            catch(Exception Ex){}

            text = Time;

            if (ShowContent){ tvContent.setText(text + "\n"+ Field1 + Suffix);}
            else{tvContent.setText(text + "\n"+ Field1);}
        }

        // Re-measures the view so getOffset sees the size of the new text.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        float Top = -getHeight();
        image_arrowDown.setVisibility(View.VISIBLE); // Bottom Pil
        image_arrowUP.setVisibility(View.INVISIBLE); // Top Pil

        if (ShowDown){
            Top = getHeight()/7;
            image_arrowUP.setVisibility(View.VISIBLE); // Top Pil
            image_arrowDown.setVisibility(View.INVISIBLE); // Bottom Pil
        }

        return new MPPointF(-(getWidth() / 2), Top);
    }


}
