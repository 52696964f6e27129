/*
 * One row of a chart list that shows this item's LineData as a line chart with a title, a legend
 * below it and a marker for the touched point. getView inflates list_item_linechart only when no
 * view is given for reuse and keeps the chart and title in a ViewHolder tag. Every call after that
 * restyles the chart, binds the data and replays the animation. blNight picks the text colors and
 * background only on inflate, so setNight belongs before the first getView, and setmXValues before
 * the bind whose x axis it should label.
 */
package nl.vellalix.dartpro.charts;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.LineData;

import nl.vellalix.dartpro.MyMarkerView;
import nl.vellalix.dartpro.R;
import nl.vellalix.dartpro.ThrowsFormatter;

/** LineChartItem class for line charts, inherits from
 * ChartItem
 */
public class LineChartItem extends ChartItem {

    /**
     * Color ints for axis text, zero line, grid and title, filled from blNight only when getView
     * inflates a row.
     */
    private int y_axis_label;
    private int y_axis_zero_line;
    private int y_axis_grid;
    private int x_axis_label;
    private int chart_bg;
    private float ZoomFactor;
    private int chart_title;
    private Boolean blNight = false;
    private Typeface mTf;
    private Typeface fLouisBold;
    private String[] mXValues;

    public LineChartItem(ChartData cd, String ChartTitle, Context c) {
        super(cd,ChartTitle);
        // Both typefaces come from the app assets once per item: the first for the title, the
        // second for axis and legend text.
        mTf = Typeface.createFromAsset(c.getAssets(), "OpenSans-Regular.ttf");
        fLouisBold = Typeface.createFromAsset(c.getAssets(),"Louis-George-Cafe-Bold.ttf");

    }

    public int getItemType() {
        return TYPE_LINECHART;
    }

    public View getView(int position, View convertView, Context c) {
        ViewHolder holder;
        // A reused view must come from this layout, because its tag is cast to ViewHolder
        // unchecked.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(c).inflate(
                    R.layout.list_item_linechart, null);
            holder.chart =  convertView.findViewById(R.id.chart);
            holder.title =  convertView.findViewById(R.id.txtLineTitleText);

            convertView.setTag(holder);

            // Each value is one of two fixed ints chosen by blNight; a later setNight only affects
            // rows inflated after it.
            x_axis_label = blNight ? -3284742 : -15525579;
            y_axis_label = blNight ? -3284742 : -15525579;
            y_axis_zero_line = blNight ? -13880772 : -15525579;
            y_axis_grid = blNight ? -13880772 : -1380877;
            chart_title = blNight ? -3284742 : -15525579;
            chart_bg = blNight ? R.drawable.chart_bg_box_night : R.drawable.chart_bg_box;
            LinearLayout rl = convertView.findViewById(R.id.ChartDartsUsedRoot);
            rl.setBackgroundResource(chart_bg);
        } else
            holder = (ViewHolder) convertView.getTag();

        holder.chart.setDescription(null);
        holder.chart.setDrawGridBackground(false);
        holder.chart.setDrawBorders(false);
        holder.chart.setNoDataText(c.getString(R.string.MNoGames));
        holder.chart.setDragEnabled(true);
        // A new marker view is built on every bind, and its text color is fixed rather than
        // following blNight.
        MyMarkerView mv = new MyMarkerView(c, R.layout.custom_marker_view);
        holder.chart.setMarker(mv);
        TextView markerValues = mv.findViewById(R.id.tvContent);
        markerValues.setTextColor(-1);
        // add data
        holder.chart.setData((LineData) mChartData);
        // This must come after setData because the limit is worked out from the data's x range:
        // with 200 x units, only 40 show at once, and the rest are reached by dragging.
        holder.chart.setVisibleXRangeMaximum(40);

        XAxis xAxis = holder.chart.getXAxis();
        xAxis.setCenterAxisLabels(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // Granularity 1 keeps x labels on whole-number positions when zoomed in.
        xAxis.setGranularity(1f);
        xAxis.setDrawAxisLine(false);
        xAxis.setTextColor(x_axis_label);
        // The formatter is rebuilt on each bind from the array last passed to setmXValues.
        xAxis.setValueFormatter(new ThrowsFormatter(mXValues));
        xAxis.setTypeface(fLouisBold);

        YAxis leftAxis = holder.chart.getAxisLeft();
        leftAxis.setDrawLabels(true);
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawZeroLine(true);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setZeroLineColor(y_axis_zero_line);
        leftAxis.setZeroLineWidth(.8f);
        leftAxis.setGridColor(y_axis_grid);
        leftAxis.setTypeface(fLouisBold);
        leftAxis.setTextColor(y_axis_label);
        // The left axis starts at 0 with 5 labels; the right axis below is hidden, so all values
        // are read from the left.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setLabelCount(5);

        YAxis rightAxis = holder.chart.getAxisRight();
        rightAxis.setDrawLabels(false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawAxisLine(false);

        // The legend is centered below the chart, outside its drawing area, with a circle per data
        // set and text in the x label color.
        Legend l = holder.chart.getLegend();
        l.setEnabled(true);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setXEntrySpace(20f);
        l.setYEntrySpace(0f);
        l.setForm(Legend.LegendForm.CIRCLE);
        l.setTextSize(12f);
        l.setTextColor(x_axis_label);
        l.setTypeface(fLouisBold);

        holder.title.setTypeface(mTf);
        holder.title.setTextColor(chart_title);
        holder.title.setText(mChartTitle);
        // Lines draw in from left to right over 1000 ms on every bind.
        holder.chart.animateX(1000);

        return convertView;
    }

    public void setZoom(float lastScaleX) {
        this.ZoomFactor = lastScaleX;
    }

    public void setNight(Boolean blNight) {
        this.blNight = blNight;
    }

    /**
     * Stores the reference, which the next getView reads.
     */
    public void setmXValues(String[] mXValues) {
        this.mXValues = mXValues;
    }

    private static class ViewHolder {
        LineChart chart;
        TextView title;
    }
}
