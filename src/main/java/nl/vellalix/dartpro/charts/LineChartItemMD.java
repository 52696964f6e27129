/*
 * Renders one list row that holds a titled line chart. The constructor loads two font assets, the
 * setters store the x-axis labels and the night flag, and getView inflates or reuses the row and
 * configures the chart from the data given to the superclass. Colours are picked only inside the
 * inflation branch, so night mode applies only to rows inflated after setNight. The y axis starts
 * at zero with percentage labels, and the x axis labels come from the stored string array.
 */
package nl.vellalix.dartpro.charts;

import android.content.Context;
import android.graphics.Color;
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
import nl.vellalix.dartpro.PercentageFormatter;
import nl.vellalix.dartpro.R;
import nl.vellalix.dartpro.ThrowsFormatter;

/**
 * ListView item with an MPAndroidChart LineChart.
 */
public class LineChartItemMD extends ChartItem {

    /**
     * The regular font is used only for the title; fLouisBold styles the axes and the legend.
     */
    private Typeface mTf;
    private int x_axis_label;
    private int y_axis_label;
    private int y_axis_zero_line;
    private int y_axis_grid;
    private int chart_title;
    private int chart_bg;
    private float ZoomFactor;
    /**
     * These labels are handed to ThrowsFormatter for the x axis, so setmXValues must run before
     * getView.
     */
    String[] mXValues;
    private Boolean blNight = false;
    private Typeface fLouisBold;

    /**
     * Constructor.
     *
     * @param cd
     */
    public LineChartItemMD(ChartData cd, String Title, Context c) {
        super(cd, Title);

        // Both fonts are loaded once per item and reused on every getView call.
        mTf = Typeface.createFromAsset(c.getAssets(), "OpenSans-Regular.ttf");

        fLouisBold = Typeface.createFromAsset(c.getAssets(), "Louis-George-Cafe-Bold.ttf");

    }

    @Override
    public int getItemType() {
        // This is a constant layout kind for this item; PieChartItem returns 2.
        return 5;
    }

    @Override
    public View getView(int position, View convertView, Context c) {

        ViewHolder holder;

        // A new row is inflated and its views are cached in a ViewHolder tag. A recycled row skips
        // these lookups and the colour choice below.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(c)
                    .inflate(R.layout.list_item_linechart, null);
            holder.chart = (LineChart) convertView.findViewById(R.id.chart);
            holder.title = (TextView) convertView.findViewById(R.id.txtLineTitleText);
            convertView.setTag(holder);
            // Colours are ARGB ints: the night palette uses light text with dark grid lines, and
            // the day palette uses dark navy text with a pale grid.
            x_axis_label = (blNight ? 0xffcde0fa : 0xff131935);
            y_axis_label = (blNight ? 0xffcde0fa : 0xff131935);
            y_axis_zero_line = (blNight ? 0xff2c323c : 0xff131935);
            y_axis_grid = (blNight ? 0xff2c323c : 0xffeaedf3);
            chart_title = (blNight ? 0xffcde0fa : 0xff131935);
            chart_bg =  (blNight ? R.drawable.chart_bg_box_night : R.drawable.chart_bg_box);

            LinearLayout chartLayout = (LinearLayout)convertView.findViewById(R.id.ChartDartsUsedRoot);
            chartLayout.setBackgroundResource(chart_bg);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // apply data
        holder.chart.setDescription(null);
        holder.chart.setDrawGridBackground(false);
        holder.chart.setDrawBorders(false);

        holder.chart.setNoDataText(c.getString(R.string.MNoGames));

        holder.chart.setDragEnabled(true);

        /* Tooltip */
        MyMarkerView mv = new MyMarkerView(c, R.layout.custom_marker_view);
        // A new marker is built on every call and shows values as percentages in white text.
        mv.setDisplayPercentage(true);
        holder.chart.setMarker(mv);
        final TextView tvContent = (TextView) mv.findViewById(R.id.tvContent);
        tvContent.setTextColor(Color.WHITE);

        // With no datasets the chart is left without data, so it shows the no-games text instead
        // of an empty plot.
        if (!mChartData.getDataSets().isEmpty())
            holder.chart.setData((LineData) mChartData);

        // This caps the visible window at 40 x units, and drag (enabled above) pans to the rest.
        // It follows setData so the range is applied to the loaded data.
        holder.chart.setVisibleXRangeMaximum(40);

        XAxis xAxis = holder.chart.getXAxis();


        xAxis.setCenterAxisLabels(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // A granularity of 1 keeps axis labels at whole x steps when the view is zoomed in.
        xAxis.setGranularity(1f);
        xAxis.setDrawAxisLine(false);
        xAxis.setTextColor(x_axis_label);

        xAxis.setValueFormatter(new ThrowsFormatter(mXValues));
        xAxis.setTypeface(fLouisBold);

        YAxis leftAxis = holder.chart.getAxisLeft();
        leftAxis.setDrawLabels(true);
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setTypeface(fLouisBold);
        leftAxis.setTextColor(y_axis_label);
        // Pinning the minimum at 0 stops the axis from starting below zero when the data is small.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setGridColor(y_axis_grid);

        leftAxis.setValueFormatter(new PercentageFormatter(0));
        leftAxis.setLabelCount(5);

        // The right axis is fully hidden, so only the left axis is drawn.
        YAxis rightAxis = holder.chart.getAxisRight();
        rightAxis.setDrawLabels(false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawAxisLine(false);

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

        // Animate chart
        holder.chart.animateX(1000);

        return convertView;
    }

    public void setZoom(float ZoomFac) {
        ZoomFactor = ZoomFac;
    }
    public void setmXValues(String[] XValues) {
        mXValues = XValues;
    }

    /**
     * This value is read only when getView inflates a new row.
     */
    public void setNight(Boolean blVal) { blNight = blVal; }

    private static class ViewHolder {

        LineChart chart;
        TextView title;
    }
}
