/*
 * Formats chart values and axis labels as whole numbers, adding the suffix to value labels and to
 * y-axis labels above zero.
 */
package vcam.dk.vejrdmidanmark.ChartInit;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;

public class MyValueFormatter extends ValueFormatter {
    private final String mFormat;
    private String suffix;
    public MyValueFormatter(String sSuffix) { mFormat="";
        suffix = sSuffix;
    }

    @Override
    public String getFormattedValue(float value) { return String.format("%.0f", value) + suffix; }

    @Override
    public String getAxisLabel(float value, AxisBase axis) {

        // Example with suffix " mm": a y label of 12.6 reads "13 mm", while 0 and -3 read "0" and
        // "-3"; x labels never get the suffix.
        if (axis instanceof XAxis) {
            return String.format("%.0f", value);// no suffix
        } else if (value > 0) {
            return String.format("%.0f", value) + suffix;
        } else {
            return String.format("%.0f", value);// no suffix
        }
    }

}
