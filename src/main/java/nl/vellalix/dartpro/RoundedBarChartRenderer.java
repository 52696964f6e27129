/*
 * Draws bar chart bars with rounded corners by replacing the library's drawing for one data set.
 * drawDataSet fills that set's BarBuffer with the current animation phases and bar width, converts
 * it to pixels, then walks it four values per bar (left, top, right, bottom), drawing an optional
 * full-height shadow and then the bar. A radius of zero or less falls back to square rectangles.
 */
package nl.vellalix.dartpro;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.buffer.BarBuffer;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class RoundedBarChartRenderer extends BarChartRenderer {

    public RoundedBarChartRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    // Corner radius for bars and bar shadows; 0 draws square corners.
    private float mRadius = 5.0f;

    /**
     * mRadius is read on every drawDataSet call, so a new value shows on the next redraw.
     */
    public void setmRadius(float radius) {

        this.mRadius = radius;
    }

    @Override
    protected void drawDataSet(Canvas c, IBarDataSet dataSet, int index) {

        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());

        // The shadow colour is set once before the loops, since every bar of the set uses it.
        mShadowPaint.setColor(dataSet.getBarShadowColor());

        float phaseX = mAnimator.getPhaseX();
        float phaseY = mAnimator.getPhaseY();

        // Compute the bar the bars in agreement with the set phaseX and phaseY. Compute that section of the buffer based on the given indexes.
        BarBuffer buffer = mBarBuffers[index];
        buffer.setPhases(phaseX, phaseY);
        buffer.setDataSet(index);
        buffer.setBarWidth(mChart.getBarData().getBarWidth());
        buffer.setInverted(mChart.isInverted(dataSet.getAxisDependency()));

        // After feed the buffer holds value coordinates; the next call turns them into pixels in
        // place.
        buffer.feed(dataSet);

        trans.pointValuesToPixel(buffer.buffer);

        // If multiple colors
        if (dataSet.getColors().size() > 1) {

            // j/4 is the bar index, so bars at j = 0, 4 and 8 use colours 0, 1 and 2.
            for (int j = 0; j < buffer.size(); j += 4) {

                // Bars run left to right: a bar ending before the left edge is skipped, and the
                // first bar starting past the right edge ends the loop.
                if (!mViewPortHandler.isInBoundsLeft(buffer.buffer[j + 2])) continue;
                if (!mViewPortHandler.isInBoundsRight(buffer.buffer[j])) break;

                if (!mChart.isDrawBarShadowEnabled())
                {
                    mRenderPaint.setColor(dataSet.getColor(j / 4));

                    if (mRadius > 0f) {

                        RectF rectf = new RectF(buffer.buffer[j], buffer.buffer[j + 1], buffer.buffer[j + 2], buffer.buffer[j + 3]);
                        c.drawRoundRect(rectf, mRadius, mRadius, mRenderPaint);

                    } else {

                        c.drawRect(buffer.buffer[j], buffer.buffer[j + 1], buffer.buffer[j + 2], buffer.buffer[j + 3], mRenderPaint);
                    }

                } else {

                    if (mRadius > 0f) {

                        // The shadow spans the whole content height and is drawn before the bar so
                        // the bar paints over it.
                        RectF localOuter = new RectF(buffer.buffer[j], mViewPortHandler.contentTop(), buffer.buffer[j + 2], mViewPortHandler.contentBottom());
                        c.drawRoundRect(localOuter, mRadius, mRadius, mShadowPaint);

                    } else {

                        c.drawRect(buffer.buffer[j], mViewPortHandler.contentTop(), buffer.buffer[j + 2], mViewPortHandler.contentBottom(), mShadowPaint);
                    }

                    mRenderPaint.setColor(dataSet.getColor(j / 4));

                    if (mRadius > 0f) {

                        RectF localInner = new RectF(buffer.buffer[j], buffer.buffer[j + 1], buffer.buffer[j + 2], buffer.buffer[j + 3]);
                        c.drawRoundRect(localInner, mRadius, mRadius, mRenderPaint);

                    } else {

                        c.drawRect(buffer.buffer[j], buffer.buffer[j + 1], buffer.buffer[j + 2], buffer.buffer[j + 3], mRenderPaint);
                    }
                }
            }

        } else {

            // A single colour applies to every bar, so it is set once outside the loop.
            mRenderPaint.setColor(dataSet.getColor());

            for (int j = 0; j < buffer.size(); j += 4) {

                if (!mViewPortHandler.isInBoundsLeft(buffer.buffer[j + 2])) continue;
                if (!mViewPortHandler.isInBoundsRight(buffer.buffer[j])) break;

                if (mChart.isDrawBarShadowEnabled()) {

                    if (mRadius > 0f) {

                        RectF localOuter = new RectF(buffer.buffer[j], mViewPortHandler.contentTop(), buffer.buffer[j + 2], mViewPortHandler.contentBottom());
                        c.drawRoundRect(localOuter, mRadius, mRadius, mShadowPaint);

                    } else {

                        c.drawRect(buffer.buffer[j], mViewPortHandler.contentTop(), buffer.buffer[j + 2], mViewPortHandler.contentBottom(), mShadowPaint);
                    }
                }

                if (mRadius > 0f) {

                    RectF localInner = new RectF(buffer.buffer[j], buffer.buffer[j + 1], buffer.buffer[j + 2], buffer.buffer[j + 3]);
                    c.drawRoundRect(localInner, mRadius, mRadius, mRenderPaint);

                } else {

                    c.drawRect(buffer.buffer[j], buffer.buffer[j + 1], buffer.buffer[j + 2], buffer.buffer[j + 3], mRenderPaint);
                }
            }
        }
    }
}
