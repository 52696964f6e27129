/*
 * Setters store the max, progress and text and request a redraw. onDraw works out every size from
 * the current view bounds, so the arc follows the layout and no geometry is kept between frames.
 * It draws a grey track first and then a red part over it from the same start angle.
 */
package nl.vellalix.dartpro;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Open arc (270 degrees, gap at the bottom) that fills in proportion progress/max, with a text
 * in the gap. M501 uses it as the countdown before the opponent's visit.
 */
public class ArcProgress extends View {

    /**
     * Sweep of the full track; the remaining 90 degrees form the gap.
     */
    private static final float ARC_ANGLE = 270f;

    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mMax = 100;
    private float mProgress;
    private String mBottomText = "";

    public ArcProgress(Context context) {
        this(context, null);
    }

    public ArcProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(0xFF888888);
    }

    public void setMax(int max) {
        mMax = max;
        invalidate();
    }

    public void setProgress(float progress) {
        mProgress = progress;
        invalidate();
    }

    public void setBottomText(String text) {
        mBottomText = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // The stroke is a twelfth of the shorter side, and the oval is inset by half a stroke so
        // the stroke's outer edge stays inside the centred square. For example, a 240x300 view
        // gives size 240, stroke 20 and an oval from (10, 40) to (230, 260).
        float stroke = size / 12f;
        float left = (getWidth() - size) / 2f + stroke / 2f;
        float top = (getHeight() - size) / 2f + stroke / 2f;
        mOval.set(left, top, left + size - stroke, top + size - stroke);
        mArcPaint.setStrokeWidth(stroke);

        // The fraction is clamped to 0-1, so progress 150 of max 100 draws a full arc. A max of 0
        // or below gives an empty arc instead of a division by zero.
        float fraction = mMax > 0 ? Math.max(0f, Math.min(1f, mProgress / mMax)) : 0f;
        // Angles run clockwise from three o'clock, so the start is 90 + 45 = 135 (lower left). The
        // 270-degree sweep ends at 45 (lower right), which centres the gap on the bottom.
        float start = 90f + (360f - ARC_ANGLE) / 2f;
        mArcPaint.setColor(0xFFDDDDDD);
        canvas.drawArc(mOval, start, ARC_ANGLE, false, mArcPaint);
        if (fraction > 0f) {
            mArcPaint.setColor(0xFFE76B6B);
            canvas.drawArc(mOval, start, ARC_ANGLE * fraction, false, mArcPaint);
        }

        if (mBottomText != null && mBottomText.length() > 0) {
            mTextPaint.setTextSize(size / 5f);
            // The baseline sits one descent above the oval's bottom, so descenders end on that
            // edge.
            canvas.drawText(mBottomText, getWidth() / 2f, mOval.bottom - mTextPaint.descent(), mTextPaint);
        }
    }
}
