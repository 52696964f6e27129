package nl.vellalix.dartpro;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * One segment (18 degrees, a twentieth) of the board's outer ring, from the top clockwise, in
 * the primary progress colour. The screens rotate it (or its parent) by 9 degrees and then by
 * whole segments to put it on the current target.
 */
public class BoardSegment extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();

    public BoardSegment(Context context) {
        this(context, null);
    }

    public BoardSegment(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BoardSegment(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(0xFF529EA5);
    }

    public void setPrimaryProgressColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 14f;
        float left = (getWidth() - size + stroke) / 2f;
        float top = (getHeight() - size + stroke) / 2f;
        mOval.set(left, top, left + size - stroke, top + size - stroke);
        mPaint.setStrokeWidth(stroke);
        canvas.drawArc(mOval, -90f, 18f, false, mPaint);
    }
}
