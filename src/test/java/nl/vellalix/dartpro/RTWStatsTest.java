/*
 * Covers the round-the-world statistics screen and its database handler. The screen summarises
 * stored games over a period kept in shared preferences under RTWDataDays. It shows a general
 * block with game count and average, then one row per double, where one of two pie views is shown
 * and the other is hidden depending on whether the double is among the five costliest. The period
 * is changed through the screen's menu listener. A second test drives the handler directly:
 * insert, read by ID, count, averages over all games and between dates, sorted queries and delete
 * by ID.
 */
package nl.vellalix.dartpro;

import static nl.vellalix.dartpro.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RTWStatsTest {

    private static final long DAY = 24L * 3600 * 1000;

    /** A round of 21 targets: one dart each except the given "double,darts" entries. */
    private static String round(int... pairs) {
        StringBuilder s = new StringBuilder();
        for (int d = 1; d <= 21; d++) {
            int darts = 1;
            // A later pair for the same double overrides an earlier one. For example, round(3, 2)
            // yields "1,1#2,1#3,2#4,1#" and so on up to "21,1#".
            for (int i = 0; i < pairs.length; i += 2) if (pairs[i] == d) darts = pairs[i + 1];
            s.append(d).append(',').append(darts).append('#');
        }
        return s.toString();
    }

    @Test
    public void statsPerDoubleOverTheStoredPeriodAndPeriodChange() {
        Application app = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        RTWDatabaseHandler db = new RTWDatabaseHandler(app);
        // ID 1, dated yesterday: 4 darts on double 2 and 2 on the bull.
        db.add(new RTWGames(now - DAY, "80.00", 24, 1, round(2, 4, 21, 2)));
        db.add(new RTWGames(now - 2 * DAY, "90.00", 22, 1, round(3, 2)));
        // Forty days old, with "0" as its game string.
        db.add(new RTWGames(now - 40 * DAY, "20.00", 99, 0, "0"));

        RTWStats a = Robolectric.buildActivity(RTWStats.class, new Intent(app, RTWStats.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.STAllTime), text(a.getWindow().getDecorView(), R.id.RTWStatslblGeneral));
        // The count is 2 of the three stored games, with the "0" game left out, while 63.33% is
        // (80 + 90 + 20) / 3 over all three.
        assertEquals("2", text(a.getWindow().getDecorView(), R.id.RTWStatstxtGames));
        assertEquals("63.33%", text(a.getWindow().getDecorView(), R.id.RTWStatstxtAvg));
        LinearLayout rows = a.findViewById(R.id.RTWStatsSep2);
        // Child 0 precedes the 21 double rows, so index i is double i.
        assertEquals(22, rows.getChildCount());
        View d1 = rows.getChildAt(1), d2 = rows.getChildAt(2), bull = rows.getChildAt(21);
        // Double 1 took one dart in both games: 2 hits in 2 darts.
        assertEquals("100.00%", text(d1, R.id.RTWStatstxtAvg));
        // Double 2 is 2 hits in 4 + 1 darts, which is 40%. The bull is 2 hits in 2 + 1 darts,
        // which is 66.67%.
        assertEquals("40.00%", text(d2, R.id.RTWStatstxtAvg));
        assertEquals("B", text(bull, R.id.RTWStatslblDoubleInfo));
        assertEquals("66.67%", text(bull, R.id.RTWStatstxtAvg));
        // The five doubles that cost most darts (2, 3, bull, then 20 and 19 on ties) show pie B.
        int[] worst = {2, 3, 19, 20, 21};
        for (int i = 1; i <= 21; i++) {
            boolean w = java.util.Arrays.binarySearch(worst, i) >= 0;
            View row = rows.getChildAt(i);
            assertEquals("double " + i, w ? View.VISIBLE : View.GONE, row.findViewById(R.id.RTWStatsProgressB).getVisibility());
            assertEquals("double " + i, w ? View.GONE : View.VISIBLE, row.findViewById(R.id.RTWStatsProgressA).getVisibility());
        }

        Toolbar bar = a.findViewById(R.id.ToolbarEx);
        bar.getMenu().performIdentifierAction(R.id.RTWStatsFilter, 0);   // the period popup
        a.onMenuItemClick(new RoboMenuItem(R.id.mnuToday));
        // Today leaves no game but still builds all 22 rows.
        assertEquals(22, rows.getChildCount());
        assertEquals("0", text(a.getWindow().getDecorView(), R.id.RTWStatstxtGames));
        assertEquals(app.getString(R.string.STToday), text(a.getWindow().getDecorView(), R.id.RTWStatslblGeneral));
        // Today is stored as a period of 1 day.
        assertEquals(1, app.getSharedPreferences("nl.vellalix.dartpro", Context.MODE_PRIVATE).getInt("RTWDataDays", -1));
        a.onMenuItemClick(new RoboMenuItem(R.id.mnuOneWeek));
        assertEquals("2", text(a.getWindow().getDecorView(), R.id.RTWStatstxtGames));
        // One week keeps both games with details: (80 + 90) / 2 = 85.
        assertEquals("85.00%", text(a.getWindow().getDecorView(), R.id.RTWStatstxtAvg));
    }

    @Test
    public void handlerStoresReadsSortsAndCutsByDate() {
        Application app = RuntimeEnvironment.getApplication();
        RTWDatabaseHandler db = new RTWDatabaseHandler(app);
        // Dates of 1000, 3000 and 2000 ms get IDs 1, 2 and 3 in insertion order.
        db.add(new RTWGames(1000L, "9.50", 40, 0, "1,1#"));
        db.add(new RTWGames(3000L, "12.25", 30, 1, "1,2#"));
        db.add(new RTWGames(2000L, "50,00", 20, 1, "1,3#"));
        RTWGames g = db.getGame(2);
        assertEquals(3000L, (long) g.getDate());
        assertEquals("12.25", g.getAverage());
        assertEquals(30, (int) g.getNThrows());
        assertEquals(1, (int) g.getBull());
        assertEquals("1,2#", g.getGame());
        assertEquals(3, db.getGamesCount());
        // The grand average reads "50,00" as 50.
        assertEquals((9.5 + 12.25 + 50) / 3, db.getGrandAverage(), 1e-9);
        // The later date is passed first, and both ends are included, which selects IDs 2 and 3.
        assertEquals((12.25 + 50) / 2, db.getGrandAverageBetweenDates(3000L, 2000L), 1e-9);
        List<RTWGames> range = db.getAllGamesByDateBetweenDays(false, 3000L, 2000L);
        assertEquals(2, range.size());
        // false lists oldest first, so ID 3 at 2000 ms leads.
        assertEquals(3, (int) range.get(0).getID());
        // true sorts the highest average first: 50 (ID 3), 12.25 (ID 2), 9.5 (ID 1).
        assertEquals(2, (int) db.getAllGamesByAverage(true).get(1).getID());
        // false sorts the fewest darts first, which is ID 3 with 20.
        assertEquals(3, (int) db.getAllGamesByDarts(false).get(0).getID());
        // A game built from its ID alone is enough to delete it.
        db.deleteGame(new RTWGames(1));
        assertEquals(2, db.getGamesCount());
    }
}
