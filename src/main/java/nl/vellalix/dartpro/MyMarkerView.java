package nl.vellalix.dartpro;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.text.DecimalFormat;

/**
 * Chart marker that shows the highlighted entry's value.
 */
public class MyMarkerView extends MarkerView {

    private MPPointF mOffset;
    private TextView tvContent;
    private boolean displayPercentage = false;
    private DecimalFormat mFormat;

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        // Always two decimals, e.g. 45.5 -> "45.50", using the default locale's separators.
        mFormat = new DecimalFormat();
        mFormat.setMinimumFractionDigits(2);
        mFormat.setMaximumFractionDigits(2);
        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
    	
    	if (displayPercentage)
    	{
	        tvContent.setText(mFormat.format(e.getY())  + "%"); // set the entry-value as the display text
    	} else {
	        tvContent.setText(mFormat.format(e.getY())); // set the entry-value as the display text
    	}
        
        super.refreshContent(e, highlight);
    }

    /**
     * Sets the boolean to determine if value will be shown with or without a percentage sign
     */
    public void setDisplayPercentage (boolean b)
    {
    	displayPercentage = b;
    }
    
    @Override
    public MPPointF getOffset() {
    	
    	// Centers the marker above the point: left by half its width, up by its full height.
    	// Computed once, so the size at the first call is kept.
    	if (mOffset == null){
    	    mOffset = new MPPointF(-(getWidth() / 2), -getHeight());
    	}
    	
        return mOffset;
    }    
}
