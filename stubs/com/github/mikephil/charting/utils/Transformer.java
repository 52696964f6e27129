// Stand-in for the chart library (MPAndroidChart 3.0.x), written for this app: only what the app
// calls. Maps chart values to pixels of the plotted area: the x range runs left to right, the y
// range bottom to top.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class Transformer {

    private final ViewPortHandler viewPortHandler;
    private float xMin;
    private float xRange = 1f;
    private float yMin;
    private float yRange = 1f;

    public Transformer(ViewPortHandler viewPortHandler) {
        this.viewPortHandler = viewPortHandler;
    }

    /** The value ranges shown; an empty range counts as 1. */
    public void setRanges(float xMin, float xMax, float yMin, float yMax) {
        this.xMin = xMin;
        this.xRange = xMax > xMin ? xMax - xMin : 1f;
        this.yMin = yMin;
        this.yRange = yMax > yMin ? yMax - yMin : 1f;
    }

    /** Turns the (x, y) value pairs in pts into pixel positions, in place. */
    public void pointValuesToPixel(float[] pts) {
        RectF c = viewPortHandler.content();
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = c.left + (pts[i] - xMin) / xRange * c.width();
            pts[i + 1] = c.bottom - (pts[i + 1] - yMin) / yRange * c.height();
        }
    }
}
