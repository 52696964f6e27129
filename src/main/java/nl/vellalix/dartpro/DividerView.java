/*
 * Draws a dotted divider line through the middle of the view, horizontally or vertically according
 * to a styled attribute. The constructor reads the color and orientation from the DividerView
 * attributes and builds a paint whose path effect turns the line into dots. onDraw uses that paint
 * to draw the line.
 */
package nl.vellalix.dartpro;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.util.AttributeSet;
import android.view.View;

public class DividerView extends View {

    public static int ORIENTATION_HORIZONTAL = 0;
    public static int ORIENTATION_VERTICAL = 1;

    private Paint mPaint;
    private int orientation;

    public DividerView(Context context) {
        this(context, null);
    }

    public DividerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attribute values are read by index into the styleable array. The TypedArray is recycled
        // in finally so that it goes back to the pool even if a read throws.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.DividerView,
                0, 0);

        int dividerColor;
        try {
            // line width attribute, read but not used
            a.getDimensionPixelSize(1, 5);
            // When the color attribute is unset, the divider is opaque black.
            dividerColor = a.getColor(0, 0xff000000);
            orientation = a.getInt(4, ORIENTATION_HORIZONTAL);
        } finally {
            a.recycle();
        }

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(dividerColor);
        mPaint.setStyle(Paint.Style.FILL);
        Path p = new Path();
        p.addCircle(0.0F, 0.0F, Utils.dp2px(getResources(), 1.5F), Path.Direction.CW);
        // Stamps a circle of radius 1.5, converted with Utils.dp2px, every 8 converted units along
        // the line. The phase starts the dots 8 pixels in, and ROTATE turns each stamp to follow
        // the path.
        mPaint.setPathEffect(new PathDashPathEffect(p,
                Utils.dp2px(getResources(), 8),
                8,
                PathDashPathEffect.Style.ROTATE));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (orientation == ORIENTATION_HORIZONTAL) {
            // The line runs through the center of the view, for example at y = 10 in a view 20
            // pixels tall.
            float y = getHeight() * 0.5F;
            canvas.drawLine(0, y, getWidth(), y, mPaint);
        } else {
            float x = getWidth() * 0.5F;
            canvas.drawLine(x, 0, x, getHeight(), mPaint);
        }
    }
}
