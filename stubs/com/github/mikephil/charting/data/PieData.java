// Stand-in for the chart library (MPAndroidChart 3.0.x), written for this app: only what the app
// calls. The one data set of a pie chart.
package com.github.mikephil.charting.data;

public class PieData extends ChartData<PieDataSet> {

    public PieData(PieDataSet dataSet) {
        super(dataSet);
    }
}
