/*
 * Turns chart x-axis positions into text labels taken from a string array, one label for each
 * whole index.
 */
package nl.vellalix.dartpro;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class MatchFormatter implements IAxisValueFormatter
{

    private String[] mValues = new String[] {};
    private int mValueCount = 0;

    public MatchFormatter()
    {
    }

    public MatchFormatter(String[] values)
    {
    	// A null array keeps the empty default. Null entries become their 1-based position, so a
    	// null entry 0 shows "1".
    	if (values != null)
    	{
			Integer j = 0;
        	setValues(values);
	    	
	        // if null, use index
	        for (String s : mValues) {
	            if (s == null) {
	            	mValues[j] = String.valueOf(j+1);
	            }
	            j++;
	        }
    	}
    }

    public void setValues(String[] values)
    {
        if (values == null)
        {
            values = new String[] {};
        }

        this.mValues = values;
        this.mValueCount = values.length;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis)
    {

        int val = Math.round(value);

        // The rounded and truncated values must agree: 2.4 gives label 2, but 2.6 rounds to 3 and
        // truncates to 2, so it gets no label.
        if (val < 0 || val >= mValueCount || val != (int)value)
            return "";

        return mValues[val];
    }

    public String[] getValues()
    {
        return mValues;
    }
    
}
