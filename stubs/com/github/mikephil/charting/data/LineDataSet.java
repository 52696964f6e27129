// Stand-in for the chart library (MPAndroidChart 3.0.x), written for this app: only what the app
// calls. A line series with its drawing settings (kept, not drawn).
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/**
 * Each setter stores its argument as given. The library clamps line width and cubic intensity,
 * converts the line width and circle radius from dp to pixels, and ignores circle radii below 1;
 * its Mode also has values other than CUBIC_BEZIER.
 */
public class LineDataSet extends DataSet<Entry> implements ILineDataSet {

    /** How the points are joined. */
    public enum Mode { CUBIC_BEZIER }

    private Mode mode;
    private float cubicIntensity;
    private float lineWidth = 1f;
    private boolean drawCircles = true;
    private int circleColor;
    private float circleRadius;
    private boolean drawCircleHole = true;
    private float circleHoleRadius;
    private int circleColorHole;
    private boolean drawHorizontalHighlight = true;
    private boolean drawVerticalHighlight = true;
    private int highLightColor;
    private boolean drawFilled;
    private int fillColor;
    private Drawable fillDrawable;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setCubicIntensity(float intensity) {
        cubicIntensity = intensity;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public void setDrawCircles(boolean enabled) {
        drawCircles = enabled;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    public void setCircleRadius(float radius) {
        circleRadius = radius;
    }

    public void setDrawCircleHole(boolean enabled) {
        drawCircleHole = enabled;
    }

    public void setCircleHoleRadius(float radius) {
        circleHoleRadius = radius;
    }

    public void setCircleColorHole(int color) {
        circleColorHole = color;
    }

    public void setDrawHorizontalHighlightIndicator(boolean enabled) {
        drawHorizontalHighlight = enabled;
    }

    public void setDrawVerticalHighlightIndicator(boolean enabled) {
        drawVerticalHighlight = enabled;
    }

    public void setHighLightColor(int color) {
        highLightColor = color;
    }

    public void setDrawFilled(boolean filled) {
        drawFilled = filled;
    }

    public void setFillColor(int color) {
        fillColor = color;
    }

    public void setFillDrawable(Drawable drawable) {
        fillDrawable = drawable;
    }
}
