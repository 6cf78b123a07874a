/*
 * Turns an x position into a label from DrawChart.YxiasTimeTideVand, returning an empty string
 * when the lookup fails.
 */
package vcam.dk.vejrdmidanmark.ChartInit;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.ValueFormatter;

public class MyValueFormatterX_Tidevand extends ValueFormatter {
    private final String mFormat;
    private String suffix;

    public MyValueFormatterX_Tidevand(String sSuffix) {
        mFormat = "";
        suffix = sSuffix;
    }

    @Override
    public String getFormattedValue(float value) {
        String returnString = "";
        try {
            // Example: 50.9 with 48 labels gives index 50 % 48 = 2. A null or empty array, or a
            // negative index, throws and is caught, leaving the label empty.
            returnString = DrawChart.YxiasTimeTideVand[(int) value % (DrawChart.YxiasTimeTideVand.length)];
        } catch (Exception e) {}
        return returnString;
    }

    @Override
    public String getAxisLabel(float value, AxisBase axis) {
        String returnString = "";
        try {
            returnString = DrawChart.YxiasTimeTideVand[(int) value % (DrawChart.YxiasTimeTideVand.length)];
        } catch (Exception e) {}
        return returnString;
    }


}
