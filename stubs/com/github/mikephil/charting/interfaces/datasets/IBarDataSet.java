// Stand-in for the chart library (MPAndroidChart 3.0.x), written for this app: only what the app
// calls. A data set of bars.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet extends IDataSet<BarEntry> {

    int getBarShadowColor();
}
