// Stand-in for the chart library (MPAndroidChart 3.0.x), written for this app: only what the app
// calls. Holds the display metrics for turning dp sizes into pixels.
package com.github.mikephil.charting.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class Utils {

    private static DisplayMetrics metrics;

    private Utils() {
    }

    public static void init(Resources res) {
        metrics = res.getDisplayMetrics();
    }

    /** Before init the size is taken as pixels already. */
    public static float convertDpToPixel(float dp) {
        return metrics == null ? dp : dp * metrics.density;
    }
}
