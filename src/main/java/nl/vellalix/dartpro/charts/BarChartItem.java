/*
 * One row of a chart list that shows this item's BarData as a bar chart with a title above it.
 * getView inflates list_item_barchart only when no view is passed in for reuse, and keeps the
 * chart and title in a ViewHolder stored as the view's tag. On every call it restyles the chart,
 * binds the data and replays the animation. Night colors and the background are chosen only on the
 * inflate path, so setNight must come before the first getView, and setmXValues before any getView
 * that should label the x axis.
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
public class BarChartItem extends ChartItem {

    /**
     * Color ints for axis and title text, filled from blNight only when getView inflates a new
     * row.
     */
    private int y_axis_label;
    private int y_axis_zero_line;
    private int y_axis_grid;
    private int x_axis_label;
    private int chart_bg;
    private int chart_title;
    private String[] mXValues;
    private Boolean blShowValues;
    private Boolean blNight = false;
    private Typeface mTf;
    private Typeface fLouisBold;

    public BarChartItem(ChartData cd, String ChartTitle, Context c) {
        super(cd,ChartTitle);
        // Both typefaces are loaded from the app assets once per item: the first is for the title,
        // the second for all axis labels.
        mTf = Typeface.createFromAsset(c.getAssets(), "OpenSans-Regular.ttf");
        fLouisBold = Typeface.createFromAsset(c.getAssets(),"Louis-George-Cafe-Bold.ttf");

    }

    public int getItemType() {
        return TYPE_BARCHART;
    }

    public View getView(int position, View convertView, Context c) {
        ViewHolder holder;
        // A reused view must come from this same layout, because its tag is cast straight to
        // ViewHolder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(c).inflate(
                    R.layout.list_item_barchart, null);
            holder.chart = convertView.findViewById(R.id.chart);
            holder.title = convertView.findViewById(R.id.txtBarTitleText);

            convertView.setTag(holder);
            // Each color takes one of two fixed ints depending on blNight; a later setNight only
            // takes effect on the next inflate.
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
        holder.chart.setDrawBorders(false);
        holder.chart.setNoDataText(c.getString(R.string.MNoGames));
        holder.chart.setFitBars(true);
        // Horizontal zoom is kept between 0.3 and 4 times the full view, and vertical zoom is off,
        // so pinching only widens or narrows the bars.
        holder.chart.getViewPortHandler().setMaximumScaleX(4f);
        holder.chart.getViewPortHandler().setMinimumScaleX(.3f);
        holder.chart.setScaleYEnabled(false);
        holder.chart.setScaleXEnabled(true);
        holder.chart.setDoubleTapToZoomEnabled(false);
        holder.chart.setExtraOffsets(0f,0f,0f,8f);
        // mChartData must be a BarData here, or the cast throws ClassCastException.
        holder.chart.setData((BarData) mChartData);

        XAxis xAxis = holder.chart.getXAxis();
        xAxis.setCenterAxisLabels(false);
        xAxis.setTypeface(fLouisBold);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // A granularity of 1 keeps x labels on whole-number positions even when zoomed in.
        xAxis.setGranularity(1f);
        xAxis.setDrawAxisLine(false);
        xAxis.setTextColor(x_axis_label);
        // A new formatter is built on every bind from whatever array setmXValues last stored.
        xAxis.setValueFormatter(new ThrowsFormatter(mXValues));


        YAxis leftAxis = holder.chart.getAxisLeft();
        leftAxis.setTextColor(y_axis_label);
        leftAxis.setTypeface(fLouisBold);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridLineWidth(.5F);
        leftAxis.setDrawZeroLine(true);
        leftAxis.setZeroLineColor(y_axis_zero_line);
        leftAxis.setZeroLineWidth(.8f);
        leftAxis.setGridColor(y_axis_grid);
        // The left axis starts at 0 with 8 labels; the right axis below is hidden entirely, so all
        // values are read from the left.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setLabelCount(8);
        leftAxis.setDrawAxisLine(false);
        YAxis rightAxis = holder.chart.getAxisRight();
        rightAxis.setDrawLabels(false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawAxisLine(false);


        holder.title.setTypeface(mTf);
        holder.title.setTextColor(chart_title);
        holder.title.setText(mChartTitle);

        // Bars grow upward over 700 ms each time the row is bound, including when a view is
        // reused.
        holder.chart.animateY(700);

        return convertView;
    }

    public void setYValues(Boolean blShowValues) {
        this.blShowValues = blShowValues;
    }

    public void setNight(Boolean blNight) {
        this.blNight = blNight;
    }

    public void setmXValues(String[] mXValues) {
        this.mXValues = mXValues;
    }

    private static class ViewHolder {
        BarChart chart;
        TextView title ;
    }

}
