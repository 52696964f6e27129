package nl.vellalix.dartpro;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AlignmentSpan;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;

import java.util.Calendar;

/**
 * Rules and helpers shared by the game, list and stats screens: date bounds of the period
 * filters, period labels, checkout rules, the checkout routes and the common bar chart look.
 */
public class Methods {

    /** Dart values around the twenty: a miss (0), the twenty bed (20, 40, 60) and its neighbours 1 and 5. */
    private static final int[] NEAR_TWENTY = {0, 1, 2, 3, 5, 10, 15, 20, 40, 60};

    /** HowMuchThrownOnTarget's answer for each visit score 0-180. */
    private static int[][] onTarget;

    /**
     * Epoch milliseconds of 00:00:00.000 of cal's date. cal itself is left as it is, because the
     * filter popups pass the same Calendar on to MinusDays.
     */
    public static long startOfDay(Calendar cal) {
        Calendar day = (Calendar) cal.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }

    /**
     * Epoch milliseconds of cal's time less whole days; 0 days gives cal's time. cal itself is left
     * as it is, so 7, 30, 90... on one Calendar all count back from the same moment.
     */
    public static long MinusDays(Calendar cal, int days) {
        Calendar back = (Calendar) cal.clone();
        back.add(Calendar.DAY_OF_MONTH, -days);
        return back.getTimeInMillis();
    }

    /**
     * Title of one line of a date-filter popup (label followed by the average). The header above
     * it is centred by the caller; the lines stay aligned to the start.
     */
    public static CharSequence OutLine(String line) {
        SpannableString s = new SpannableString(line);
        s.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL), 0, s.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return s;
    }

    /** Label of a stats period as stored under "...DataDays": 0, 1, 7, 30, 90, 180 or 365 days. */
    public static String TimeSpanLocalized(Context ctx, int days) {
        int id;
        switch (days) {
            case 1: id = R.string.STToday; break;
            case 7: id = R.string.STOneWeek; break;
            case 30: id = R.string.STOneMonth; break;
            case 90: id = R.string.STThreeMonths; break;
            case 180: id = R.string.STSixMonths; break;
            case 365: id = R.string.STOneYear; break;
            default: id = R.string.STAllTime; break;
        }
        return ctx.getString(id);
    }

    /** Label of the reference average on the 501 game screens, for the same stored periods. */
    public static String TimeSpanLocalizedS501(Context ctx, int days) {
        int id;
        switch (days) {
            case 1: id = R.string.AHTodayAvg; break;
            case 7: id = R.string.AHOneWeekAvg; break;
            case 30: id = R.string.AHOneMonthAvg; break;
            case 90: id = R.string.AHThreeMonthsAvg; break;
            case 180: id = R.string.AHSixMonthsAvg; break;
            case 365: id = R.string.AHOneYearAvg; break;
            default: id = R.string.AHGrandAvg; break;
        }
        return ctx.getString(id);
    }

    /**
     * True when a leg finished on finish with darts (1-3) in the last visit, of which missedDoubles
     * missed the double, is possible. The darts before the first one at a double must leave a
     * one-dart finish, so finish must be a checkout in darts - missedDoubles darts.
     */
    public static boolean IsSaveValid(int finish, int darts, int missedDoubles) {
        if (darts < 1 || darts > 3 || missedDoubles < 0 || missedDoubles >= darts) return false;
        return isCheckout(finish, darts - missedDoubles);
    }

    /** True when finish cannot be checked out with that many darts (the save is then refused). */
    public static boolean IsSaveValidInMatch(int finish, int darts) {
        return !isCheckout(finish, darts);
    }

    /**
     * True when a dart at a double was possible during the visit from scoreBefore to scoreAfter
     * (scoreAfter is 1 or below after a bust): the remaining score came down to 50 or less.
     */
    public static boolean ShowMissedDarts(int scoreBefore, int scoreAfter) {
        return scoreBefore >= 2 && scoreAfter <= 50;
    }

    /** Preferred route for a remaining score of 61-170; "" where there is none. */
    public static String Preferred(int remaining) {
        return S501Activity.Preferred(remaining);
    }

    /** Route under pressure for a remaining score of 61-170; "" where there is none. */
    public static String Pressure(int remaining) {
        return S501Activity.Pressure(remaining);
    }

    /**
     * Splits one shoot-out visit into three darts thrown at the twenty. [0] is the number of darts
     * in the twenty bed, [1] the number of darts that must have landed away from the twenty and
     * its neighbours 1 and 5 (those do not count as thrown at the target). Of the possible
     * splits, the one with the fewest such darts and then the most hits counts. A score that three
     * darts cannot make gives {999, 3}.
     */
    public static int[] HowMuchThrownOnTarget(int visitScore) {
        if (visitScore < 0 || visitScore > 180) return new int[]{999, 3};
        if (onTarget == null) {
            // Worked out once for every visit score, since the stats screen asks for each visit.
            int[][] splits = new int[181][];
            for (int score = 0; score <= 180; score++) {
                splits[score] = new int[]{999, 3};
                for (int elsewhere = 0; elsewhere <= 3; elsewhere++) {
                    int hits = mostHits(score, 3 - elsewhere, elsewhere);
                    if (hits >= 0) {
                        splits[score] = new int[]{hits, elsewhere};
                        break;
                    }
                }
            }
            onTarget = splits;
        }
        return onTarget[visitScore].clone();
    }

    /** Generic look of a single-series bar chart, set before the caller adds its data. */
    public static void SetUIForChart(BarChart chart, Context ctx) {
        Typeface fLouisBold = Typeface.createFromAsset(ctx.getAssets(), "Louis-George-Cafe-Bold.ttf");

        chart.setDescription(null);
        chart.setDrawGridBackground(false);
        chart.setDrawBarShadow(false);
        chart.setDrawBorders(false);
        chart.getLegend().setEnabled(false);
        chart.setNoDataText(ctx.getString(R.string.MNoGames));
        // Entries start at x = 0, so the first bar would be cut in half without this.
        chart.setFitBars(true);
        chart.setDragEnabled(true);
        chart.setScaleYEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f);
        xAxis.setCenterAxisLabels(false);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setTypeface(fLouisBold);
        xAxis.setTextColor(ContextCompat.getColor(ctx, R.color.x_axis_value));

        SetUIForYAxes(chart, ctx, fLouisBold);
    }

    /** Same look for two data sets grouped per round (bar width 0.4, group space 0.2). */
    public static void SetUIForMatchChart(BarChart chart, Context ctx) {
        Typeface fLouisBold = Typeface.createFromAsset(ctx.getAssets(), "Louis-George-Cafe-Bold.ttf");

        chart.setDescription(null);
        chart.setDrawGridBackground(false);
        chart.setDrawBarShadow(false);
        chart.setDrawBorders(false);
        // The data sets carry the player names.
        chart.getLegend().setEnabled(true);
        chart.getLegend().setTypeface(fLouisBold);
        chart.getLegend().setTextColor(ContextCompat.getColor(ctx, R.color.y_axis_label));
        chart.setNoDataText(ctx.getString(R.string.MNoGames));
        chart.setDragEnabled(true);
        chart.setScaleYEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);

        // Group i spans [i, i + 1]; centred labels sit at i + 0.5, which PairFormatter maps to i.
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f);
        xAxis.setCenterAxisLabels(true);
        xAxis.setAxisMinimum(0f);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setTypeface(fLouisBold);
        xAxis.setTextColor(ContextCompat.getColor(ctx, R.color.x_axis_value));

        SetUIForYAxes(chart, ctx, fLouisBold);
    }

    /** Left axis from 0 with its labels shown (the share screen's toggle starts from shown), right axis off. */
    private static void SetUIForYAxes(BarChart chart, Context ctx, Typeface tf) {
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setAxisMinimum(0f);
        leftAxis.setDrawLabels(true);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setTypeface(tf);
        leftAxis.setTextColor(ContextCompat.getColor(ctx, R.color.y_axis_label));

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
    }

    /** True when finish can be checked out with exactly that many darts, the last on a double. */
    private static boolean isCheckout(int finish, int darts) {
        if (darts < 1 || darts > 3) return false;
        for (int dbl = 2; dbl <= 50 && dbl <= finish; dbl += 2) {
            if (dbl > 40 && dbl < 50) continue;
            if (canScore(finish - dbl, darts - 1)) return true;
        }
        return false;
    }

    /** True when score can be made with at most that many darts. */
    private static boolean canScore(int score, int darts) {
        if (score == 0) return true;
        if (darts == 0 || score < 0) return false;
        for (int v = 1; v <= 60 && v <= score; v++) {
            if (isDart(v) && canScore(score - v, darts - 1)) return true;
        }
        return false;
    }

    /** A value one dart can score: a single 1-20 or 25, a double 2-40 or 50, a treble 3-60. */
    private static boolean isDart(int v) {
        return (v >= 0 && v <= 20) || v == 25 || v == 50 || (v <= 40 && v % 2 == 0) || (v <= 60 && v % 3 == 0);
    }

    /**
     * Most twenty-bed hits among splits of score into `near` darts around the twenty plus
     * `elsewhere` other darts; -1 when there is no such split.
     */
    private static int mostHits(int score, int near, int elsewhere) {
        if (near == 0) return canScore(score, elsewhere) ? 0 : -1;
        int best = -1;
        for (int v : NEAR_TWENTY) {
            if (v > score) break;
            int hits = mostHits(score - v, near - 1, elsewhere);
            if (hits >= 0) best = Math.max(best, hits + (v >= 20 ? 1 : 0));
        }
        return best;
    }
}
