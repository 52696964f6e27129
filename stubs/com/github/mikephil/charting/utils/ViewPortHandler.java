// Stand-in for the chart library (MPAndroidChart 3.0.x), written for this app: only what the app
// calls. The area of a chart view that the data is plotted in, and the zoom limits.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {

    private final RectF content = new RectF();
    private float minScaleX = 1f;
    private float maxScaleX = Float.MAX_VALUE;

    /** The chart gives its size and its offsets (left, top, right, bottom) in pixels. */
    public void setContent(float width, float height, float left, float top, float right, float bottom) {
        content.set(left, top, width - right, height - bottom);
    }

    public void setMinimumScaleX(float scale) {
        minScaleX = scale;
    }

    public void setMaximumScaleX(float scale) {
        maxScaleX = scale;
    }

    public float contentTop() {
        return content.top;
    }

    public float contentBottom() {
        return content.bottom;
    }

    /** Whether pixel x is not left of the plotted area. */
    public boolean isInBoundsLeft(float x) {
        return x >= content.left;
    }

    /** Whether pixel x is not right of the plotted area. */
    public boolean isInBoundsRight(float x) {
        return x <= content.right;
    }

    RectF content() {
        return content;
    }
}
