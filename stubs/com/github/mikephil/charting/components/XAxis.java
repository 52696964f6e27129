// Stand-in for the chart library (MPAndroidChart 3.0.x), written for this app: only what the app
// calls. The x axis of a bar or line chart.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    /** Where the x labels go. */
    public enum XAxisPosition { BOTTOM }

    private XAxisPosition position;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }
}
