/*
 * Turns chart axis positions into labels taken by index from a list, filling null labels with
 * their one-based position.
 */
package nl.vellalix.dartpro;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;

public class PairFormatter implements IAxisValueFormatter {
    private int mValueCount = 0;
    private ArrayList<String> mValues;

    public PairFormatter(ArrayList<String> dataList) {
	if(dataList != null) {
	    this.setValues(dataList);

	    Integer i = 0;
	    for (String s : this.mValues) {
		if (s == null) {
		    // A null at index i becomes i + 1, so a null first label reads "1". The change goes
		    // into the caller's list, which setValues keeps as is.
		    this.mValues.set(i, String.valueOf(i+1));
		}
		i = i+1;
	    }
	}
    }
    public void setValues(ArrayList<String> dataList) {
	if (dataList == null) {
	    dataList = new ArrayList<String>();
	    this.mValueCount = 0;
	} else {
	    this.mValueCount = dataList.size();
	}
	this.mValues = dataList;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {

	String currentCategory = "";
	// Positions are truncated to an index, so 2.7 reads label 2. Negatives, positions past the
	// last label, and a null list all give "".
	if(value >= 0 && value <= this.mValueCount - 1) {
	    currentCategory = this.mValues.get((int) value);
	}
	return currentCategory; 
    }
};
