/*
 * Exercises N01DatabaseHandler directly: a round trip of all eight game fields, queries by date
 * range and by start, deletion, and the upgrade of a version-one table that lacks the
 * missed-double and double-in columns.
 */
package nl.vellalix.dartpro;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class N01DatabaseHandlerTest {

    @Test
    public void gamesAreStoredReadByRangeAndDeleted() {
        Context app = RuntimeEnvironment.getApplication();
        long day = 24L * 3600 * 1000, now = System.currentTimeMillis();
        N01DatabaseHandler db = new N01DatabaseHandler(app);
        db.add(new N01Games(now - 40 * day, "100#41#", "141", "70.50", 6, 41, 3, 1));
        db.add(new N01Games(now, "60#60#", "120", "90.00", 4, 60, -1, 0));

        // Unlike the true order, false gives the oldest first, so this is the 40-day-old game.
        N01Games old = db.getAllGamesByDate(false).get(0);
        N01Games back = db.getGame(old.getID());
        assertEquals(now - 40 * day, (long) back.getDate());
        assertEquals("100#41#", back.getGame());
        assertEquals("141", back.getStart());
        assertEquals("70.50", back.getAverage());
        assertEquals(6, (int) back.getThrows());
        assertEquals(41, (int) back.getFinish());
        assertEquals(3, (int) back.getMD());
        assertEquals(1, (int) back.getDI());

        // Ranges are asked (later, earlier).
        assertEquals(80.25, db.getGrandAverage(), 0.001);
        // 80.25 is the plain mean of 70.50 and 90.00; within the last 30 days only the 90.00 game
        // counts.
        assertEquals(90.0, db.getGrandAverageBetweenDates(now, now - 30 * day), 0.001);
        // The 141 game is 40 days old, so the 30-day query for its start is empty.
        List<N01Games> month = db.getAllGamesByTypeByDateBetweenDays(true, "141", now, now - 30 * day);
        assertEquals(0, month.size());
        assertEquals(1, db.getGamesByMDByType("141").size());
        // Games with missed doubles -1 are left out.
        assertEquals(0, db.getGamesByMDByType("120").size());              // not tracked

        // A game built from the ID alone is enough to delete it.
        db.deleteGame(new N01Games(old.getID()));
        assertEquals(1, db.getGamesCount());
        assertEquals("120", db.getDistinctGamesByType().get(0).getStart());
        db.close();
    }

    @Test
    public void versionOneDatabaseGetsTheMissedDoublesAndDoubleInColumns() {
        Context app = RuntimeEnvironment.getApplication();
        // The database file is created by hand with the old schema and version 1, so the handler
        // must upgrade it on open.
        app.getDatabasePath("n01").getParentFile().mkdirs();
        SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("n01"), null);
        v1.execSQL("CREATE TABLE Games (id INTEGER PRIMARY KEY AUTOINCREMENT, Date INTEGER NOT NULL, "
                + "Game TEXT, Start TEXT, Average TEXT, Throws INTEGER, Finish INTEGER)");
        v1.execSQL("INSERT INTO Games (Date, Game, Start, Average, Throws, Finish) VALUES (5, '60#', '60', '60.00', 3, 60)");
        v1.setVersion(1);
        v1.close();

        N01Games g = new N01DatabaseHandler(app).getAllGamesByDate(true).get(0);
        assertEquals("60#", g.getGame());
        // The upgraded row gets -1 missed doubles, which is the untracked marker, and 0 for double
        // in.
        assertEquals(-1, (int) g.getMD());
        assertEquals(0, (int) g.getDI());
    }
}
