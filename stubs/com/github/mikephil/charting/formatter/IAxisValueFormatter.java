// Stand-in for the chart library (MPAndroidChart 3.0.x), written for this app: only what the app
// calls. Turns an axis position into its label.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {

    String getFormattedValue(float value, AxisBase axis);
}
