/*
 * Builds a coloured banner with a title line and a message line, adds it at the top of the
 * activity's content view and slides it in. After a delay it slides the banner out again and then
 * removes it. Callers chain with(), the optional setters and then sneakWon or sneakLost. The
 * setters only fill fields that sneak reads while it builds the views, so they must come before
 * that call.
 */
package nl.vellalix.dartpro;

import android.app.Activity;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Banner (title and message) that slides in at the top of an activity, green for a won leg and
 * red for a lost one, and leaves again after a few seconds. It takes no touches, so the screen
 * under it stays usable.
 */
public class Sneaker {

    /**
     * Set on each banner so that the next sneak can find it with findViewWithTag and remove it.
     */
    private static final String TAG = "Sneaker";
    /**
     * The slide-out starts this long after the slide-in starts, and the view is removed SLIDE_MS
     * after that, so a banner stays on screen for about 3300 ms.
     */
    private static final long SHOW_MS = 3000L;
    private static final long SLIDE_MS = 300L;

    private final Activity mActivity;
    /**
     * These start empty, so a banner built without setTitle or setMessage gets an empty line in
     * that place.
     */
    private String mTitle = "";
    private String mMessage = "";
    private Typeface mTypeface;

    private Sneaker(Activity activity) {
        mActivity = activity;
    }

    public static Sneaker with(Activity activity) {
        return new Sneaker(activity);
    }

    public Sneaker setTitle(String title) {
        mTitle = title;
        return this;
    }

    public Sneaker setMessage(String message) {
        mMessage = message;
        return this;
    }

    public Sneaker setTypeface(Typeface tf) {
        mTypeface = tf;
        return this;
    }

    public void sneakWon() {
        sneak(0xFF529EA5);
    }

    public void sneakLost() {
        sneak(0xFFE76B6B);
    }

    private void sneak(int color) {
        final ViewGroup content = (ViewGroup) mActivity.findViewById(android.R.id.content);
        // Without the activity's content view there is nothing to attach to, so the call ends
        // without showing a banner.
        if (content == null) return;
        // A new banner replaces one that is still showing.
        View old = content.findViewWithTag(TAG);
        if (old != null) content.removeView(old);

        int pad = (int) Utils.dp2px(mActivity.getResources(), 16);
        final LinearLayout banner = new LinearLayout(mActivity);
        banner.setTag(TAG);
        banner.setOrientation(LinearLayout.VERTICAL);
        banner.setBackgroundColor(color);
        banner.setPadding(pad, pad / 2, pad, pad / 2);
        banner.addView(line(mTitle, 18));
        banner.addView(line(mMessage, 14));
        // FrameLayout params with Gravity.TOP pin the banner to the top edge, over whatever
        // content already holds.
        content.addView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        banner.startAnimation(slide(-1f, 0f));
        banner.postDelayed(new Runnable() {
            @Override
            public void run() {
                banner.startAnimation(slide(0f, -1f));
                banner.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        content.removeView(banner);
                    }
                }, SLIDE_MS);
            }
        }, SHOW_MS);
    }

    private TextView line(String text, float sp) {
        TextView tv = new TextView(mActivity);
        tv.setText(text);
        tv.setTextColor(0xFFFFFFFF);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        if (mTypeface != null) tv.setTypeface(mTypeface);
        return tv;
    }

    /**
     * Offsets are fractions of the banner's own height, so -1 places it exactly one height above
     * its laid-out spot and 0 places it on that spot.
     */
    private static Animation slide(float fromY, float toY) {
        Animation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        a.setDuration(SLIDE_MS);
        // Keeps the end position after the animation, so after sliding out the banner stays hidden
        // above until it is removed.
        a.setFillAfter(true);
        return a;
    }
}
