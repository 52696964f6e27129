package nl.vellalix.dartpro.charts;

import android.content.Context;
import android.view.View;

import com.github.mikephil.charting.data.ChartData;

/** Base class for chart items, with the chart item types
 */

public abstract class ChartItem {

    /**
     * Each subclass returns one of these from getItemType, so the values must stay distinct.
     */
    protected static final int TYPE_BARCHART = 0;
    protected static final int TYPE_LINECHART = 1;
    protected static final int TYPE_PIECHART = 2;
    protected static final int TYPE_BARCHARTNOSCALE = 3;
    protected static final int TYPE_BARCHARTGAMESMONTH = 4;
    protected static final int TYPE_LINECHARTMD = 5;
    protected ChartData mChartData;
    protected String mChartTitle;

    /**
     * The data and title are stored as given. Subclasses cast mChartData to their own data type in
     * getView.
     */
    public ChartItem(ChartData cd, String title) {
        this.mChartData = cd;
        this.mChartTitle = title;
    }

    /** Get the item type
     */
    public abstract int getItemType();

    /** Get the View
     */
    public abstract View getView(int position, View convertView, Context c);

}
