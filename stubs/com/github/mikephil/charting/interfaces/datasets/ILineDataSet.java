// Stand-in for the chart library (MPAndroidChart 3.0.x), written for this app: only what the app
// calls. A data set of line points.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet extends IDataSet<Entry> {
}
