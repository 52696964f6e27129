// Stand-in for the chart library (MPAndroidChart 3.0.x), written for this app: only what the app
// calls. An entry is one point of a chart: an x position, a y value and an optional icon.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

public class Entry {

    private float x;
    private float y;
    private Drawable icon;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Entry(float x, float y, Drawable icon) {
        this(x, y);
        this.icon = icon;
    }

    public float getX() {
        return x;
    }

    /** BarData.groupBars moves grouped bars to their place in the group. */
    void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }
}
