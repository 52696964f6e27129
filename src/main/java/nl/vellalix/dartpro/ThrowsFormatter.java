package nl.vellalix.dartpro;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * Custom formatter used to format strings so that it works properly with string
 * arrays
 */
public class ThrowsFormatter implements IAxisValueFormatter {

    private String[] mValues;
    private int mValueCount = 0;

    /**
     * Constructor that specifies to format the axis to the given values array.
     * 
     * @param values
     */
    public ThrowsFormatter(String[] values) {
        if (values != null) {
            setValues(values);
        	//Find index value that is null and set default labels
        	Integer i=0;
        	// Null entries get their 1-based position, e.g. index 0 becomes "1"; the caller's
        	// array is changed in place.
        	for (String s : mValues)
        	{
        		if (s==null) mValues[i] = String.valueOf(i+1);
        		i++;
        	}        	
        }
    }

    /**
     * Method for providing and updating the values array for the formatter.
     * 
     * @param values
     */
    public void setValues(String[] values) {
        // Null becomes an empty array, so every label is "".
        if (values == null) values = new String[] {};
        mValues = values;
        mValueCount = values.length;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
		int v = Math.round(value);
		// A label is given only when rounding and truncation agree: 2.3 gives mValues[2], 2.7 and
		// negatives below -0.5 give "".
		if (v >= 0 && v < mValueCount && v == (int) value) {
			return mValues[Math.round(value)];
		} else {
			return "";
		}
    }
}
