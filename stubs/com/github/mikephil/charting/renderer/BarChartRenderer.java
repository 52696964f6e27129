// Stand-in for the chart library (MPAndroidChart 3.0.x), written for this app: only what the app
// calls or overrides. The drawing tools a bar renderer works with: the chart, its animator and
// plotted area, the bar and shadow paints, and one bar buffer per data set. This stand-in's charts
// draw no data, so nothing calls drawDataSet.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.buffer.BarBuffer;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class BarChartRenderer {

    protected BarDataProvider mChart;
    protected ChartAnimator mAnimator;
    protected ViewPortHandler mViewPortHandler;
    protected Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mShadowPaint = new Paint();
    protected BarBuffer[] mBarBuffers;

    public BarChartRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        mChart = chart;
        mAnimator = animator;
        mViewPortHandler = viewPortHandler;
        mRenderPaint.setStyle(Paint.Style.FILL);
        mShadowPaint.setStyle(Paint.Style.FILL);
        mShadowPaint.setColor(Color.rgb(215, 215, 215));
        BarData data = chart.getBarData();
        int sets = data == null ? 0 : data.getDataSets().size();
        mBarBuffers = new BarBuffer[sets];
        for (int i = 0; i < sets; i++) {
            mBarBuffers[i] = new BarBuffer(data.getDataSets().get(i).getEntryCount() * 4);
        }
    }

    /** Draws the bars of one data set; the app's renderer overrides it. */
    protected void drawDataSet(Canvas c, IBarDataSet dataSet, int index) {
    }
}
