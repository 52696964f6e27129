// Stand-in for the chart library (MPAndroidChart 3.0.x), written for this app: only what the app
// calls. Value labels with a fixed number of decimals and grouped thousands, in the default
// locale: with 2 digits, 1234.5 gives "1,234.50"; with 0 digits, 59.6 gives "60".
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

public class DefaultValueFormatter implements IValueFormatter {

    private final DecimalFormat format;

    public DefaultValueFormatter(int digits) {
        StringBuilder pattern = new StringBuilder("###,###,###,##0");
        for (int i = 0; i < digits; i++) {
            if (i == 0) pattern.append('.');
            pattern.append('0');
        }
        format = new DecimalFormat(pattern.toString());
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return format.format(value);
    }
}
