// Stand-in for the chart library (MPAndroidChart 3.0.x), written for this app: only what the app
// calls. A point or offset in pixels.
package com.github.mikephil.charting.utils;

public class MPPointF {

    public float x;
    public float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
