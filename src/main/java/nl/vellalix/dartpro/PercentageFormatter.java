/*
 * Formats chart values and axis labels with thousands grouping and a fixed number of decimals,
 * blanking negative values.
 */
package nl.vellalix.dartpro;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

public class PercentageFormatter implements IValueFormatter, IAxisValueFormatter {

    protected DecimalFormat mFormat;
    protected int mDecimalDigits;

    // set the decimal settings in the constructor
    public PercentageFormatter(int decimalDigits) {
	setup(decimalDigits);
    }

    public void setup (int decimalDigits) {
	this.mDecimalDigits = decimalDigits;

	// The suffix is a point followed by decimalDigits zeros. With 2, the pattern is
	// "###,###,###,##0.00" and 1234.5 prints "1,234.50" in an English locale; 0 or less adds no
	// suffix, so values print as whole numbers.
	StringBuffer b = new StringBuffer();
	for (int i = 0; i < decimalDigits; i++) {
	    if (i == 0) b.append(".");
	    b.append("0");
	}

	this.mFormat = new DecimalFormat("###,###,###,##0" + b.toString());
    }

    @Override
    public String getFormattedValue(float value, Entry e, int dataSetIndex, ViewPortHandler viewPortHandler) {
	// Negative values return an empty string, so they get no label.
	return (value >= 0 ? mFormat.format(value) : "");
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
	return (value >= 0 ? mFormat.format(value) : "");
    }
};
