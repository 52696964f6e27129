/*
 * Formats each chart value label with two decimals and the default locale's separator, so 3.456
 * becomes "3.46" or "3,46".
 */
package nl.vellalix.dartpro;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class DecimalFormatterI implements IValueFormatter {

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return String.format("%.2f", value);
    }
}
