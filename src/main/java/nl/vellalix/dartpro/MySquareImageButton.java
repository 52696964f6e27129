/*
 * An image button that measures itself square: onMeasure passes the height spec for both
 * dimensions, so the width always follows the height.
 */
package nl.vellalix.dartpro;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class MySquareImageButton extends ImageButton {

	public MySquareImageButton(Context context) {
		super(context);
	}

	public MySquareImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MySquareImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(heightMeasureSpec, heightMeasureSpec);
	}

}
