/*
 * Formats chart axis values as whole numbers with %.0f in the default locale, so 12.6 becomes
 * "13".
 */
package nl.vellalix.dartpro;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class NoDecimalFormatter implements IAxisValueFormatter {

    public String getFormattedValue(float value, AxisBase axis) {

	// format NO Decimals

	String labelName = String.format("%.0f", value);
	return labelName; 
    }
};
