// Stand-in for the chart library (MPAndroidChart 3.0.x), written for this app: only what the app
// calls. A series of bars with its drawing settings.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {

    private int highLightAlpha = 120;
    private int barShadowColor = Color.rgb(215, 215, 215);
    private int barBorderColor = Color.BLACK;

    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }

    /** 0 hides the highlight of a tapped bar. */
    public void setHighLightAlpha(int alpha) {
        highLightAlpha = alpha;
    }

    public void setBarShadowColor(int color) {
        barShadowColor = color;
    }

    @Override
    public int getBarShadowColor() {
        return barShadowColor;
    }

    public void setBarBorderColor(int color) {
        barBorderColor = color;
    }
}
