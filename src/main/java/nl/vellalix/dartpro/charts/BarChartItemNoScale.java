/*
 * One row of a chart list that draws this item's BarData as a bar chart under a title, with the
 * left axis labels passed through PercentageFormatter. getView inflates list_item_barchart only
 * when given no view to reuse and stores the chart and title in a ViewHolder tag. Every call then
 * restyles the chart, binds the data and replays the animation. Colors and the background follow
 * blNight only at inflate time, so setNight must be called before the first getView, and
 * setmXValues before the bind whose x axis it should label.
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

import nl.vellalix.dartpro.PercentageFormatter;
import nl.vellalix.dartpro.R;
import nl.vellalix.dartpro.ThrowsFormatter;

/** BarChartItem class for barcharts, inherits from
 * ChartItem
 */
public class BarChartItemNoScale extends ChartItem {

    /**
     * Color ints for labels, grid and title, assigned from blNight only when getView inflates a
     * row.
     */
    private int y_axis_label;
    private int y_axis_zero_line;
    private int y_axis_grid;
    private int x_axis_label;
    private int chart_bg;
    private int chart_title;

    private Boolean blShowValues;
    private Boolean blNight = false;
    private Typeface mTf;
    private Typeface fLouisBold;
    String[] mXValues;

    public BarChartItemNoScale(ChartData cd, String ChartTitle, Context c) {
        super(cd, ChartTitle);
        // The two typefaces are loaded from the app assets in the constructor: the first for the
        // title, the second for both axes.
        mTf = Typeface.createFromAsset(c.getAssets(), "OpenSans-Regular.ttf");
        fLouisBold = Typeface.createFromAsset(c.getAssets(),"Louis-George-Cafe-Bold.ttf");

    }


    public int getItemType() {
        return TYPE_BARCHARTNOSCALE;
    }

    public View getView(int position, View convertView, Context c) {

        ViewHolder holder;

        // A reused view is assumed to come from this layout, since its tag is cast to ViewHolder
        // without a check.
        if (convertView == null) {

            holder = new ViewHolder();

            convertView = LayoutInflater.from(c).inflate(
                    R.layout.list_item_barchart, null);
            holder.chart = convertView.findViewById(R.id.chart);
            holder.title = convertView.findViewById(R.id.txtBarTitleText);

            convertView.setTag(holder);
            // Each value is one of two fixed ints picked by blNight; setNight has no effect on a
            // row that is already inflated.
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

        // apply styling
        holder.chart.setDescription(null);
        holder.chart.setDrawGridBackground(false);
        holder.chart.setDrawBarShadow(false);
        Legend legend = holder.chart.getLegend();
        legend.setEnabled(false);
        holder.chart.setFitBars(true);
        // x zoom is limited to the range 0.3 to 4 and y zoom is disabled, so pinching only changes
        // bar width.
        holder.chart.getViewPortHandler().setMaximumScaleX(4f);
        holder.chart.getViewPortHandler().setMinimumScaleX(.3f);
        holder.chart.setScaleYEnabled(false);
        holder.chart.setScaleXEnabled(true);
        holder.chart.setDoubleTapToZoomEnabled(false);
        holder.chart.setExtraOffsets(0f,0f,0f,8f);
        holder.chart.setNoDataText(c.getString(R.string.MNoGames));
        // mChartData has to be a BarData; anything else fails this cast with ClassCastException.
        holder.chart.setData((BarData) mChartData);

        XAxis xAxis = holder.chart.getXAxis();
        xAxis.setCenterAxisLabels(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // With granularity 1, x labels stay on whole-number positions at every zoom level.
        xAxis.setGranularity(1f);
        xAxis.setDrawAxisLine(false);
        xAxis.setTextColor(x_axis_label);
        // The formatter is rebuilt on each bind from the array most recently given to setmXValues.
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
        // The axis is pinned to start at 0 so that bars share one baseline.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setDrawAxisLine(false);
        // Left axis labels are produced by PercentageFormatter with argument 0 instead of the
        // chart's plain numbers.
        leftAxis.setValueFormatter(new PercentageFormatter(0));
        YAxis rightAxis = holder.chart.getAxisRight();
        rightAxis.setDrawLabels(false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawAxisLine(false);

        holder.title.setTypeface(mTf);
        holder.title.setTextColor(chart_title);
        holder.title.setText(mChartTitle);
        // Bars animate upward over 700 ms on every bind.
        holder.chart.animateY(700);

        return convertView;
    }


    public void setYValues(Boolean blShowValues) {
        this.blShowValues = blShowValues;
    }

    /**
     * Keeps the reference; the next getView reads it.
     */
    public void setmXValues(String[] mXValues) {
        this.mXValues = mXValues;
    }

    public void setNight(Boolean blNight) {
        this.blNight = blNight;
    }

    private static class ViewHolder {
        BarChart chart;
        TextView title ;
    }

}
