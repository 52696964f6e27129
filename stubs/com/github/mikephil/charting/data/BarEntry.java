// Stand-in for the chart library (MPAndroidChart 3.0.x), written for this app: only what the app
// calls. One bar: its x position and its height.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    public BarEntry(float x, float y) {
        super(x, y);
    }
}
