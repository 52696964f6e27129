/*
 * Renders one list row that holds a titled donut pie chart built from the data given to the
 * superclass. getView inflates the row once, caches its chart and title in a tag, and chooses the
 * night or day palette only at that point, so setNight must be called first. Slices show their
 * share of the total, and tap highlighting is turned off when the data's maximum value is zero.
 */
package nl.vellalix.dartpro.charts;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.PieData;

import nl.vellalix.dartpro.R;

/** ListView item with a pie chart
 *
 */
public class PieChartItem extends ChartItem {

    private Typeface mTf;
    private int x_axis_label;
    private int chart_title;
    private int pie_hole_color;
    private int pie_hole_text;
    private int chart_bg;
    private int pie_entry_label;

    /**
     * This flag is read only when a row is inflated in getView.
     */
    private Boolean blNight = false;

    private Typeface fLouisBold;

    /** Constructor
     *
     * @param cd
     */
    public PieChartItem(ChartData cd, String Title, Context C) {
        super(cd, Title);

        mTf = Typeface.createFromAsset(C.getAssets(), "OpenSans-Regular.ttf");
        fLouisBold = Typeface.createFromAsset(C.getAssets(), "Louis-George-Cafe-Bold.ttf");

    }

    @Override
    public int getItemType() {
        // This is a constant layout kind; LineChartItemMD returns 5.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, Context c) {

        ViewHolder holder;

        if (convertView == null) {

            holder = new ViewHolder();

            convertView = LayoutInflater.from(c).inflate(R.layout.list_item_piechart, null);
            holder.chart = (PieChart) convertView.findViewById(R.id.chart);
            holder.title = (TextView) convertView.findViewById(R.id.txtPieTitleText);
            convertView.setTag(holder);

            // Colours are ARGB ints: night mode uses blue labels on a dark hole, and day mode uses
            // navy text and red entry labels on a white hole.
            x_axis_label = (blNight) ? 0xff44b6e9 : 0xff131935;
            pie_hole_color = (blNight) ? 0xff38404d : 0xffffffff;
            pie_hole_text =  (blNight) ? 0xff44b6e9 : 0xff131935;
            pie_entry_label =  (blNight) ? 0xff44b6e9 : 0xffd84159;
            chart_title = (blNight) ? 0xffcde0fa : 0xff131935;
            chart_bg =  (blNight) ? R.drawable.chart_bg_box_night : R.drawable.chart_bg_box;

            LinearLayout chartLayout = (LinearLayout)convertView.findViewById(R.id.ChartDartsUsedRoot);
            chartLayout.setBackgroundResource(chart_bg);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // apply data
        holder.chart.setDescription(null);

        // The hole with a transparent ring at radius 40 gives the donut shape, and its centre
        // shows the categories string.
        holder.chart.setDrawHoleEnabled(true);
        holder.chart.setHoleColor(pie_hole_color);
        holder.chart.setTransparentCircleRadius(40f);

        holder.chart.setCenterText(c.getString(R.string.CHCategories));
        holder.chart.setCenterTextTypeface(fLouisBold);
        holder.chart.setCenterTextColor(pie_hole_text);
        holder.chart.setCenterTextSize(12f);

        holder.chart.setEntryLabelTextSize(14f);
        holder.chart.setEntryLabelTypeface(fLouisBold);
        holder.chart.setEntryLabelColor(pie_entry_label);


        holder.chart.setHighlightPerTapEnabled(true);
        // Slices are shown as percentages of the total; for example, slice values 3 and 1 display
        // as 75 and 25.
        holder.chart.setUsePercentValues(true);
        holder.chart.setNoDataText(c.getString(R.string.MNoGames));
        // This adds 15 units of padding on each side of the pie.
        holder.chart.setExtraOffsets(15.f, 15.f, 15.f, 15.f);


        // Unlike the line item, the data is set without an empty check. The cast requires the
        // ChartData passed to the constructor to be PieData.
        holder.chart.setData((PieData) mChartData);


        // A maximum of 0 means every slice is zero, so tap highlighting, enabled above, is
        // switched off again.
        if (mChartData.getYMax() == 0) holder.chart.setHighlightPerTapEnabled(false);
        holder.title.setTypeface(mTf);
        holder.title.setTextColor(chart_title);
        holder.title.setText(mChartTitle);

        Legend l = holder.chart.getLegend();
        l.setEnabled(true);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setXEntrySpace(20f);
        l.setYEntrySpace(0f);
        l.setTextSize(14f);
        l.setTextColor(x_axis_label);
        l.setTypeface(fLouisBold);

        l.setForm(Legend.LegendForm.CIRCLE);

        // The slices animate in over 900 ms on every getView call.
        holder.chart.animateY(900);

        return convertView;

    }

    public void setNight(Boolean blVal) { blNight = blVal; }

    private static class ViewHolder {
        PieChart chart;
        TextView title;
    }
}
