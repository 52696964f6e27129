/*
 * Checks ShootOutDatabaseHandler against a Robolectric application. Three sessions are added, one
 * is read back field by field, and the list, range, average and top queries are compared with
 * values worked out from the stored rows. A delete is checked last. The sessions lie 400 days
 * back, one day back and at now, so a seven-day window holds only the last two. Every assertion
 * relies on the ids 1, 2 and 3 following the order of the add calls.
 */
package nl.vellalix.dartpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShootOutStoreTest {

    private static final long DAY = 86400000L;
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Read once, so the date stored for session 3 equals it exactly and the range queries end on
     * it.
     */
    private final long now = System.currentTimeMillis();

    /**
     * Joins the ids in list order, so an order check becomes a plain string compare such as "321".
     */
    private static String ids(List<ShootOutGames> games) {
        StringBuilder b = new StringBuilder();
        for (ShootOutGames g : games) b.append(g.getID());
        return b.toString();
    }

    @Test
    public void sessionsAreStoredReadBackSortedAndRangedAndDeleted() {
        ShootOutDatabaseHandler db = new ShootOutDatabaseHandler(app);
        // With no rows the grand average comes back as 0.0, not an error.
        assertEquals(0.0, db.getGrandAverage(), 0);
        db.add(new ShootOutGames(now - 400 * DAY, 60000L, "45.0", "45#", 1,
                "100.0", "0.0", "0.0", "0.0", "0.0", 0, 0, 0));
        db.add(new ShootOutGames(now - DAY, 90000L, "9.5", "9#10#", 2,
                "100.0", "0.0", "0.0", "0.0", "0.0", 0, 0, 0));
        db.add(new ShootOutGames(now, 30000L, "140.0", "140#140#", 2,
                "0.0", "0.0", "0.0", "100.0", "0.0", 0, 2, 0));
        // MainActivity's backup copies the file under this name.
        assertTrue(app.getDatabasePath("ShootOut").exists());

        ShootOutGames g = db.getGame(3);
        assertEquals(now, (long) g.getDate());
        assertEquals(30000L, (long) g.getDuration());
        assertEquals("140.0", g.getAverage());
        assertEquals("140#140#", g.getGame());
        assertEquals(2, (int) g.getNThrows());
        assertEquals("100.0", g.getPlus140());
        assertEquals(2, (int) g.getN140());
        assertEquals(0, (int) g.getN180());

        assertEquals("321", ids(db.getAllGamesByDate(true)));
        // Averages are 45.0, 9.5 and 140.0. Ascending by number gives 2, 1, 3, while a text sort
        // would put "140.0" < "45.0" < "9.5", that is 3, 1, 2.
        assertEquals("213", ids(db.getAllGamesByAverage(false)));          // by number, not as text
        assertEquals("3", ids(db.getAllGamesByHundredForty(true)).substring(0, 1));
        // The later time is passed first. Ids 3 and 2 fall inside the window and session 1 lies
        // outside it.
        assertEquals("32", ids(db.getAllGamesByDateBetweenDays(true, now, now - 7 * DAY)));
        assertEquals("23", ids(db.getAllGamesByDateBetweenDays(false, now, now - 7 * DAY)));
        assertEquals(2, db.getGamesCountBetweenDates(now, now - 7 * DAY));
        // Mean of the two averages in the window: (9.5 + 140.0) / 2 = 74.75.
        assertEquals(74.75, db.getGrandAverageBetweenDates(now, now - 7 * DAY), 1e-9);
        // The min-60 values inside the window are 100.0 and 0.0, giving 50.0.
        assertEquals(50.0, db.getMin60BetweenDates(now, now - 7 * DAY), 1e-9);
        // Over all three sessions: (100 + 100 + 0) / 3 = 66.67.
        assertEquals(66.6666, db.getMin60(), 1e-3);
        // Only session 3 holds 100.0 here: 100 / 3 = 33.33.
        assertEquals(33.3333, db.getPlus140(), 1e-3);
        assertEquals(0.0, db.getPlus180BetweenDates(now - 7 * DAY, now), 0);   // bounds the wrong way round

        List<ShootOutGames> top = db.getTopAverages();
        // Highest average comes first and only some columns are filled, so fields are read
        // directly and the game string stays null.
        assertEquals("140.0", top.get(0)._Average);
        assertEquals(30000L, (long) top.get(0)._Duration);
        assertEquals(2, (int) top.get(0)._NThrows);
        assertNull(top.get(0)._Game);
        assertEquals("9.5", top.get(2)._Average);
        assertEquals(2, db.getTopAveragesBetweenDates(now, now - 7 * DAY).size());

        // Deletion needs only the id, so an object built from 3 alone removes session 3.
        db.deleteGame(new ShootOutGames(3));
        assertEquals(2, db.getGamesCount());
        assertEquals("21", ids(db.getAllGamesByDate(true)));
        db.close();
    }
}
