// Stand-in for the chart library (MPAndroidChart 3.0.x), written for this app: only what the app
// calls. A bar chart view: holds its bar data and settings, draws no bars.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.utils.Transformer;

public class BarChart extends BarLineChartBase<BarData> implements BarDataProvider {

    private final Transformer transformer = new Transformer(mViewPortHandler);
    private boolean drawBarShadow;
    private boolean fitBars;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public BarData getBarData() {
        return mData;
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    @Override
    public boolean isDrawBarShadowEnabled() {
        return drawBarShadow;
    }

    /** Widens the x range by half a bar on each side, so the outer bars show whole. */
    public void setFitBars(boolean enabled) {
        fitBars = enabled;
    }

    /** See BarData.groupBars; the data must be set first. */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        mData.groupBars(fromX, groupSpace, barSpace);
        invalidate();
    }

    /** The app inverts no axis. */
    @Override
    public boolean isInverted(YAxis.AxisDependency axis) {
        return false;
    }

    /** Maps the data's x range (widened by fitBars) and 0..y maximum onto the plotted area. */
    @Override
    public Transformer getTransformer(YAxis.AxisDependency axis) {
        float half = fitBars && mData != null ? mData.getBarWidth() / 2f : 0f;
        if (mData == null) {
            transformer.setRanges(0f, 1f, 0f, 1f);
        } else {
            transformer.setRanges(mData.getXMin() - half, mData.getXMax() + half, 0f, mData.getYMax());
        }
        return transformer;
    }
}
