// Stand-in for the chart library (MPAndroidChart 3.0.x), written for this app: only what the app
// calls. A y axis (left or right) of a bar or line chart.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    /** The side of the chart an axis, and the data sets plotted against it, belong to. */
    public enum AxisDependency { LEFT, RIGHT }

    private final AxisDependency side;
    private boolean drawZeroLine;
    private int zeroLineColor;
    private float zeroLineWidth = 1f;

    public YAxis(AxisDependency side) {
        this.side = side;
    }

    public void setDrawZeroLine(boolean enabled) {
        drawZeroLine = enabled;
    }

    public void setZeroLineColor(int color) {
        zeroLineColor = color;
    }

    public void setZeroLineWidth(float width) {
        zeroLineWidth = width;
    }
}
