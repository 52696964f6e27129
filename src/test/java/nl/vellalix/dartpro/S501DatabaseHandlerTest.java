/*
 * Robolectric test of S501DatabaseHandler over three stored legs. The legs are written and one is
 * read back field by field. Counts, averages, date ranges, sort orders and MD totals are then
 * checked against figures worked from the inserted data, and one leg is deleted at the end.
 */
package nl.vellalix.dartpro;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class S501DatabaseHandlerTest {

    private static final long DAY = 86400000L;

    @Test
    public void legsAreStoredAndQueriedByDateAverageAndDoubles() {
        Context app = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        S501DatabaseHandler db = new S501DatabaseHandler(app);
        // Leg 1 is ten days old and its average uses a decimal comma; leg 2 is now with MD -1, and
        // leg 3 is a day old.
        db.add(new S501Games(now - 10 * DAY, "100#100#100#100#101#", "100,20", 15, 101, 2));
        db.add(new S501Games(now, "180#180#141#", "167.00", 9, 141, -1));
        db.add(new S501Games(now - DAY, "60#60#60#60#60#60#60#60#21#", "55.60", 27, 21, 0));

        S501Games g = db.getGame(1);
        assertEquals("100#100#100#100#101#", g.getGame());
        assertEquals("100,20", g.getAverage());
        assertEquals(now - 10 * DAY, (long) g.getDate());
        assertEquals(15, (int) g.getThrows());
        assertEquals(101, (int) g.getFinish());
        assertEquals(2, (int) g.getMD());

        assertEquals(3, db.getGamesCount());
        // (100.20 + 167.00 + 55.60) / 3 = 107.60.
        assertEquals(107.60, db.getGrandAverage(), 0.001);              // a decimal comma counts too
        // The newer bound comes first, and the range holds legs 2 and 3: (167.00 + 55.60) / 2 =
        // 111.30.
        assertEquals(2, db.getGamesCountBetweenDates(now + 1, now - 7 * DAY));
        assertEquals(111.30, db.getGrandAverageBetweenDates(now + 1, now - 7 * DAY), 0.001);
        assertEquals(2, db.getAllGamesByDateBetweenDays(true, now + 1, now - 7 * DAY).size());

        List<S501Games> byDate = db.getAllGamesByDate(false);
        assertEquals(1, byDate.get(0).getID());
        assertEquals(2, byDate.get(2).getID());
        // true puts the most darts first, leg 3 with 27; by finish, leg 2 with 141 leads.
        assertEquals(3, db.getAllGamesByDarts(true).get(0).getID());
        assertEquals(2, db.getAllGamesByFinish(true).get(0).getID());
        assertEquals(141, (int) db.getTopFinishes().get(0).getFinish());

        // Doubles count only for tracked legs (MD > -1).
        assertEquals(2, db.getGamesByMD().size());
        assertEquals(2, db.getCountMD());
        // Tracked legs sum to 2 + 0 = 2, while getAverageThrows counts all three: (15 + 9 + 27) /
        // 3 = 17.
        assertEquals(2, db.getSumMD());
        assertEquals(17.0, db.getAverageThrows(), 0.001);

        // Deleting needs only the id, so the one-argument S501Games is enough.
        db.deleteGame(new S501Games(2));
        assertEquals(2, db.getGamesCount());
        db.close();
    }
}
