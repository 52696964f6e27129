/*
 * Chart value-label formatter that ignores the entry, data set index and viewport, and prints the
 * value with %.0f, so 7.4 becomes "7".
 */
package nl.vellalix.dartpro;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class NoDecimalFormatterI implements IValueFormatter {
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {

	// format NO Decimals

	String labelName = String.format("%.0f", value);
	return labelName; 
    }
};
