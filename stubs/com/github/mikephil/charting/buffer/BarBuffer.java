// Stand-in for the chart library (MPAndroidChart 3.0.x), written for this app: only what the app
// calls. The rectangles of the bars of one data set, four floats per bar (left, top, right,
// bottom) in chart values, for a renderer to turn into pixels.
package com.github.mikephil.charting.buffer;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarBuffer {

    public float[] buffer;

    private int index;
    private float phaseX = 1f;
    private float phaseY = 1f;
    private float barWidth = 1f;
    private boolean inverted;
    private int dataSetIndex;

    public BarBuffer(int size) {
        buffer = new float[size];
    }

    public void setPhases(float phaseX, float phaseY) {
        this.phaseX = phaseX;
        this.phaseY = phaseY;
    }

    public void setDataSet(int index) {
        dataSetIndex = index;
    }

    public void setBarWidth(float width) {
        barWidth = width;
    }

    /** An inverted axis grows bars downwards. */
    public void setInverted(boolean inverted) {
        this.inverted = inverted;
    }

    /**
     * Fills the buffer with the share phaseX of the set's bars, each centred on its x, barWidth
     * wide, from 0 to its value scaled by phaseY.
     */
    public void feed(IBarDataSet data) {
        int count = (int) Math.ceil(data.getEntryCount() * phaseX);
        if (buffer.length < count * 4) buffer = new float[count * 4];
        index = 0;
        for (int i = 0; i < count; i++) {
            BarEntry e = data.getEntryForIndex(i);
            float y = e.getY();
            float top = Math.max(y, 0f) * phaseY;
            float bottom = Math.min(y, 0f) * phaseY;
            buffer[index++] = e.getX() - barWidth / 2f;
            buffer[index++] = inverted ? bottom : top;
            buffer[index++] = e.getX() + barWidth / 2f;
            buffer[index++] = inverted ? top : bottom;
        }
    }

    /** The number of floats filled by the last feed. */
    public int size() {
        return index;
    }
}
