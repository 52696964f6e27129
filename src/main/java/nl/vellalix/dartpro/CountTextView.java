package nl.vellalix.dartpro;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import java.util.Locale;

/**
 * TextView that counts from its current value to a new one. Every frame shows the formatted
 * value and the last frame shows exactly the formatted target; getText() answers the target
 * during the count too, because the game screens parse the text back as the remaining score.
 */
public class CountTextView extends AppCompatTextView {

    public interface ValueFormatter {
        String formatValue(float value);
    }

    private float mValue;
    private long mDuration = 400L;
    private ValueAnimator mAnimator;
    // Whole numbers until a screen sets its own formatter.
    private ValueFormatter mFormatter = new ValueFormatter() {
        @Override
        public String formatValue(float value) {
            return String.format(Locale.US, "%.0f", value);
        }
    };

    public CountTextView(Context context) {
        super(context);
    }

    public CountTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setFormatter(ValueFormatter formatter) {
        mFormatter = formatter;
    }

    public void setAnimationDuration(long ms) {
        mDuration = ms;
    }

    /**
     * Shows v at once, stopping a running count. The next count starts from v.
     */
    public void setDefaultValue(float v) {
        stop();
        mValue = v;
        setText(mFormatter.formatValue(v));
    }

    /**
     * Counts from the last value (the target of a running count) to target. With jump true the
     * target is shown at once.
     */
    public void setValue(final float target, boolean jump) {
        stop();
        float start = mValue;
        mValue = target;
        if (jump) {
            setText(mFormatter.formatValue(target));
            return;
        }
        mAnimator = ValueAnimator.ofFloat(start, target);
        mAnimator.setDuration(mDuration);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setText(mFormatter.formatValue((Float) animation.getAnimatedValue()));
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setText(mFormatter.formatValue(target));
            }
        });
        mAnimator.start();
    }

    /** While counting, the formatted target: the game screens read the remaining score back. */
    @Override
    public CharSequence getText() {
        return mAnimator != null ? mFormatter.formatValue(mValue) : super.getText();
    }

    private void stop() {
        if (mAnimator != null) {
            mAnimator.removeAllListeners();
            mAnimator.removeAllUpdateListeners();
            mAnimator.cancel();
            mAnimator = null;
        }
    }
}
