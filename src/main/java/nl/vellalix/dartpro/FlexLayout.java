package nl.vellalix.dartpro;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Column-header row of the data lists: lays its labels out in a row (horizontal unless the
 * layout says otherwise), sized by their layout weights like the list columns.
 */
public class FlexLayout extends LinearLayout {

    public FlexLayout(Context context) {
        super(context);
    }

    public FlexLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlexLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
