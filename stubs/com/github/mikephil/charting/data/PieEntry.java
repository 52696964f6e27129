// Stand-in for the chart library (MPAndroidChart 3.0.x), written for this app: only what the app
// calls. One pie slice: its value (held as y) and its label.
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {

    private final String label;

    public PieEntry(float value, String label) {
        super(0f, value);
        this.label = label;
    }
}
