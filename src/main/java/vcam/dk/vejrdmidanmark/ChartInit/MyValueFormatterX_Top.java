/*
 * Turns an x position into a label from DrawChart.YxiasTimeTop, with an empty string for any
 * failed lookup.
 */
package vcam.dk.vejrdmidanmark.ChartInit;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.ValueFormatter;

public class MyValueFormatterX_Top extends ValueFormatter {
    private final String mFormat;
    private String suffix;

    public MyValueFormatterX_Top(String sSuffix) {
        mFormat = "";
        suffix = sSuffix;
    }

    @Override
    public String getFormattedValue(float value) {
        String returnString = "";
        try {
            // Truncation then wrap-around: 30.2 with 24 labels gives index 6, so positions past
            // the end reuse labels from the start.
            returnString = DrawChart.YxiasTimeTop[(int) value % (DrawChart.YxiasTimeTop.length)];
        } catch (Exception e) {}
        return returnString;
    }

    @Override
    public String getAxisLabel(float value, AxisBase axis) {
        // Same lookup as getFormattedValue, so axis and value labels agree.
        String returnString = "";
        try {
            returnString = DrawChart.YxiasTimeTop[(int) value % (DrawChart.YxiasTimeTop.length)];
        } catch (Exception e) {}
        return returnString;
    }


}
