/*
 * The constructor reads both colours once from the layout attributes, with built-in defaults.
 * setProgress clamps and stores the percentage and requests a redraw. onDraw fits the largest
 * square inside the padding, centres it, and draws a full background circle with a wedge over it.
 */
package nl.vellalix.dartpro;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Pie of 0-100 percent, filled clockwise from the top. The colours of the pie and of the rest
 * of the circle come from the layout (ppProgressColor, ppBackgroundColor).
 */
public class PieProgress extends View {

    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mProgress;

    public PieProgress(Context context) {
        this(context, null);
    }

    public PieProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The TypedArray must be recycled, so the finally block releases it even when reading a
        // colour throws.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PieProgress, defStyle, 0);
        try {
            mProgressPaint.setColor(a.getColor(R.styleable.PieProgress_ppProgressColor, 0xFF529EA5));
            mBackgroundPaint.setColor(a.getColor(R.styleable.PieProgress_ppBackgroundColor, 0xFFDDDDDD));
        } finally {
            a.recycle();
        }
    }

    public void setProgress(int percent) {
        // Out-of-range input is clamped: -5 becomes 0 and 130 becomes 100.
        mProgress = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With a 200x120 view and 10 padding on each side, the inner area is 180x100. That gives
        // size 100, left = 10 + 40 = 50 and top = 10.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        mOval.set(left, top, left + size, top + size);
        canvas.drawOval(mOval, mBackgroundPaint);
        // -90 is twelve o'clock and useCenter true closes the arc into a wedge. For example, 25
        // percent sweeps 90 degrees, to three o'clock.
        canvas.drawArc(mOval, -90f, 360f * mProgress / 100f, true, mProgressPaint);
    }
}
