/*
 * Turns an x position into a time label from DrawChart.YxiasTime, for both value and axis labels.
 */
package vcam.dk.vejrdmidanmark.ChartInit;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.ValueFormatter;

public class MyValueFormatterX extends ValueFormatter {
    private final String mFormat;
    private String suffix;

    public MyValueFormatterX(String sSuffix) {
        mFormat = "";
        suffix = sSuffix;
    }

    @Override
    public String getFormattedValue(float value) {
        // The float is truncated before the modulo, so 25.7 with 24 labels gives index 1;
        // exceptions from the lookup are not caught here.
        return DrawChart.YxiasTime[(int) value % (DrawChart.YxiasTime.length)];
    }

    @Override
    public String getAxisLabel(float value, AxisBase axis) {
        return DrawChart.YxiasTime[(int) value % (DrawChart.YxiasTime.length)];
    }


}
