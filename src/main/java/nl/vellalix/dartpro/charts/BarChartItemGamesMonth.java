/*
 * One row of a chart list that draws this item's BarData as a bar chart under a title. getView
 * inflates list_item_barchart only when no view is passed in for reuse and keeps the chart and
 * title in a ViewHolder set as the view's tag. After that, every call restyles the chart, binds
 * the data and restarts the animation. Night colors and the background are chosen only when
 * inflating, so setNight goes before the first getView, and setmXValues before any bind that
 * should label the x axis.
 */
package nl.vellalix.dartpro.charts;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.ChartData;

import nl.vellalix.dartpro.R;
import nl.vellalix.dartpro.ThrowsFormatter;

/** BarChartItem class for barcharts, inherits from
 * ChartItem
 */
public class BarChartItemGamesMonth extends ChartItem {

    /**
     * Text and grid color ints, set from blNight only on the inflate path of getView.
     */
    private int y_axis_label;
    private int y_axis_zero_line;
    private int y_axis_grid;
    private int x_axis_label;
    private int chart_bg;
    private int chart_title;

    String[] mXValues;
    private Boolean blShowValues;
    private Boolean blNight = false;
    private Typeface mTf;
    private Typeface fLouisBold;

    public BarChartItemGamesMonth(ChartData cd, String ChartTitle, Context c) {
        super(cd, ChartTitle);
        // Both typefaces are read from the assets once per item: the first for the title text, the
        // second for axis labels.
        mTf = Typeface.createFromAsset(c.getAssets(), "OpenSans-Regular.ttf");
        fLouisBold = Typeface.createFromAsset(c.getAssets(),"Louis-George-Cafe-Bold.ttf");

    }


    public int getItemType() {
        return TYPE_BARCHARTGAMESMONTH;
    }

    public View getView(int position, View convertView, Context c) {

        ViewHolder holder;

        // A view passed in for reuse must have been inflated here, since its tag is cast straight
        // to ViewHolder.
        if (convertView == null) {

            holder = new ViewHolder();

            convertView = LayoutInflater.from(c).inflate(
                    R.layout.list_item_barchart, null);
            holder.chart = convertView.findViewById(R.id.chart);
            holder.title = convertView.findViewById(R.id.txtBarTitleText);

            convertView.setTag(holder);
            // Each value is one of two fixed ints chosen by blNight; calling setNight after this
            // row is inflated does not change it.
            x_axis_label = blNight ? -3284742 : -15525579;
            y_axis_label = blNight ? -3284742 : -15525579;
            y_axis_zero_line = blNight ? -13880772 : -15525579;
            y_axis_grid = blNight ? -13880772 : -1380877;
            chart_title = blNight ? -3284742 : -15525579;
            chart_bg = blNight ? R.drawable.chart_bg_box_night : R.drawable.chart_bg_box;
            LinearLayout rl = convertView.findViewById(R.id.ChartDartsUsedRoot);
            rl.setBackgroundResource(chart_bg);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        holder.chart.setDescription(null);
        holder.chart.setDrawGridBackground(false);
        holder.chart.setDrawBarShadow(false);
        Legend legend = holder.chart.getLegend();
        legend.setEnabled(false);
        holder.chart.setFitBars(true);
        // The x scale is limited to between 0.3 and 4 times, and y scaling is disabled, so
        // pinching only stretches the bars sideways.
        holder.chart.getViewPortHandler().setMaximumScaleX(4f);
        holder.chart.getViewPortHandler().setMinimumScaleX(.3f);
        holder.chart.setScaleYEnabled(false);
        holder.chart.setScaleXEnabled(true);
        holder.chart.setDoubleTapToZoomEnabled(false);
        holder.chart.setExtraOffsets(0f,0f,0f,8f);
        holder.chart.setNoDataText(c.getString(R.string.MNoGames));
        // The cast throws ClassCastException unless mChartData is a BarData.
        holder.chart.setData((BarData) mChartData);

        XAxis xAxis = holder.chart.getXAxis();
        xAxis.setCenterAxisLabels(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // Granularity 1 stops the x axis from placing labels between whole-number positions when
        // zoomed.
        xAxis.setGranularity(1f);
        xAxis.setDrawAxisLine(false);
        xAxis.setTextColor(x_axis_label);
        // A fresh formatter wraps the mXValues array as it stands at this bind.
        xAxis.setValueFormatter(new ThrowsFormatter(mXValues));
        xAxis.setTypeface(fLouisBold);


        YAxis leftAxis = holder.chart.getAxisLeft();
        leftAxis.setTextColor(y_axis_label);
        leftAxis.setTypeface(fLouisBold);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridLineWidth(.5F);
        leftAxis.setDrawZeroLine(true);
        leftAxis.setZeroLineColor(y_axis_zero_line);
        leftAxis.setZeroLineWidth(.8f);
        leftAxis.setGridColor(y_axis_grid);
        // Only the minimum is fixed, at 0; the number of labels is left to the chart's default.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setDrawAxisLine(false);
        YAxis rightAxis = holder.chart.getAxisRight();
        rightAxis.setDrawLabels(false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawAxisLine(false);


        holder.title.setTypeface(mTf);
        holder.title.setTextColor(chart_title);
        holder.title.setText(mChartTitle);
        // The bars animate upward over 700 ms on every bind, reused views included.
        holder.chart.animateY(700);

        return convertView;
    }


    public void setYValues(Boolean blShowValues) {
        this.blShowValues = blShowValues;
    }

    public void setNight(Boolean blNight) {
        this.blNight = blNight;
    }

    /**
     * Stores the array reference, which is read at the next getView.
     */
    public void setmXValues(String[] mXValues) {
        this.mXValues = mXValues;
    }

    private static class ViewHolder {
        BarChart chart;
        TextView title;
    }

}
