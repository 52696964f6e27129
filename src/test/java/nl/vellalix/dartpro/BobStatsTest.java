/*
 * Checks the Bob statistics screen and its database handler with Robolectric. The first test
 * stores three games, opens BobStats and reads the all-time totals and the per-double rows. It
 * then picks the one-week period from the toolbar popup and checks that the totals are recomputed
 * and that the period is kept in shared preferences. The second test drives BobDatabaseHandler on
 * its own: reading back, averaging, date ranges, sorting and delete.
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
public class BobStatsTest {

    /**
     * Milliseconds in a day, used to place stored games a number of days before now.
     */
    private static final long DAY = 24L * 3600 * 1000;

    @Test
    public void statsPerDoubleOverTheStoredPeriodAndPeriodChange() {
        Application app = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        BobDatabaseHandler db = new BobDatabaseHandler(app);
        // Each "double,hits#" pair is one double played; the game 40 days old falls outside the
        // one-week period chosen later.
        db.add(new BobGames(now - 2 * DAY, "1,2#2,0#3,1#", 3, 33, "40.00", 1L));
        db.add(new BobGames(now - 3 * DAY, "1,0#2,0#3,0#4,0#5,0#", 5, -3, "0.00", 1L));
        db.add(new BobGames(now - 40 * DAY, "1,3#", 1, 33, "100.00", 1L));

        BobStats a = Robolectric.buildActivity(BobStats.class, new Intent(app, BobStats.class)).setup().get();
        // Runs the queued main-looper work so the statistics views are filled before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        View root = a.getWindow().getDecorView();
        assertEquals(app.getString(R.string.STAllTime), text(root, R.id.BobStatslblGeneral));
        assertEquals("3", text(root, R.id.BobStatstxtGames));
        // Only the two games with score 33 count as finished; the one with score -3 does not.
        assertEquals("2", text(root, R.id.BobStatstxtFinishedGames));
        // 46.67% is the mean of the stored averages: (40 + 0 + 100) / 3.
        assertEquals("46.67%", text(root, R.id.BobStatstxtAvg));
        LinearLayout rows = a.findViewById(R.id.BobStatsSep2);
        // Child index equals the double number for 1 to 20, and child 21 is the bull.
        assertEquals(22, rows.getChildCount());
        View d1 = rows.getChildAt(1), d3 = rows.getChildAt(3), bull = rows.getChildAt(21);
        // Double 1 was played in all three games at three darts each: 9 darts and 2 + 0 + 3 = 5
        // hits, so 5 / 9 = 55.56%.
        assertEquals("5", text(d1, R.id.BobStatstxtHits));
        assertEquals("9", text(d1, R.id.BobStatstxtDarts));
        assertEquals("55.56%", text(d1, R.id.BobStatstxtAvg));
        assertEquals(View.VISIBLE, d1.findViewById(R.id.BobStatsProgressA).getVisibility());
        // Double 3 appears only in the two recent games: 1 hit in 6 darts is 16.67%, which shows
        // bar B instead of bar A.
        assertEquals("16.67%", text(d3, R.id.BobStatstxtAvg));
        assertEquals(View.VISIBLE, d3.findViewById(R.id.BobStatsProgressB).getVisibility());
        assertEquals(View.INVISIBLE, d3.findViewById(R.id.BobStatsProgressA).getVisibility());
        assertEquals("B", text(bull, R.id.BobStatslblDoubleInfo));
        // No game reached the bull, so its row counts zero darts.
        assertEquals("0", text(bull, R.id.BobStatstxtDarts));

        Toolbar bar = a.findViewById(R.id.ToolbarEx);
        bar.getMenu().performIdentifierAction(R.id.BobStatsFilter, 0);   // the period popup
        // One week leaves the two recent games, so the average is (40 + 0) / 2 = 20.00% and double
        // 1 has 2 + 0 hits; the same 22 rows are refilled, not added to.
        a.onMenuItemClick(new RoboMenuItem(R.id.mnuOneWeek));
        assertEquals(22, rows.getChildCount());
        assertEquals(app.getString(R.string.STOneWeek), text(root, R.id.BobStatslblGeneral));
        assertEquals("2", text(root, R.id.BobStatstxtGames));
        assertEquals("1", text(root, R.id.BobStatstxtFinishedGames));
        assertEquals("20.00%", text(root, R.id.BobStatstxtAvg));
        assertEquals("2", text(rows.getChildAt(1), R.id.BobStatstxtHits));
        // The chosen period is stored as a number of days under BOBDataDays.
        assertEquals(7, app.getSharedPreferences("nl.vellalix.dartpro", Context.MODE_PRIVATE).getInt("BOBDataDays", -1));
    }

    @Test
    public void handlerStoresReadsSortsAndCutsByDate() {
        BobDatabaseHandler db = new BobDatabaseHandler(RuntimeEnvironment.getApplication());
        // IDs are handed out 1, 2, 3 in insertion order, which getGame and the ID checks below
        // rely on.
        db.add(new BobGames(1000L, "1,1#", 1, 29, "33.33", 5000L));
        db.add(new BobGames(3000L, "1,0#", 1, -2, "0.00", 7000L));
        db.add(new BobGames(2000L, "1,3#2,3#", 2, 51, "100,00", 9000L));
        BobGames g = db.getGame(3);
        assertEquals(2000L, (long) g.getDate());
        assertEquals("1,3#2,3#", g.getGame());
        assertEquals(2, (int) g.getDouble());
        assertEquals(51, (int) g.getScore());
        assertEquals("100,00", g.getAvg());
        assertEquals(9000L, (long) g.getDuration());
        // The third average is stored with a comma, yet the grand average reads it as 100.
        assertEquals((33.33 + 0 + 100) / 3, db.getGrandAverage(), 1e-9);
        // Date bounds go newer first and both ends are inclusive: 3000 and 2000 match and 1000
        // does not, so the average is (0 + 100) / 2 = 50.
        assertEquals(2, db.getGamesCountBetweenDates(3000L, 2000L));
        assertEquals(50.0, db.getGrandAverageBetweenDates(3000L, 2000L), 1e-9);
        List<BobGames> range = db.getAllGamesByDateBetweenDays(true, 3000L, 2000L);
        assertEquals(2, range.size());
        // With true the date list is newest first, so ID 2 (date 3000) leads; by score false puts
        // the lowest, -2 of ID 2, first; by double true puts the highest, 2 of ID 3, first.
        assertEquals(2, range.get(0).getID());
        assertEquals(2, db.getAllGamesByScore(false).get(0).getID());
        assertEquals(3, db.getAllGamesByDouble(true).get(0).getID());
        // Delete needs only the ID, given through the one-argument constructor.
        db.deleteGame(new BobGames(1));
        assertEquals(2, db.getGamesCount());
    }
}
