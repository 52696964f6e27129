package nl.vellalix.dartpro;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void storesAGame() {
        BobDatabaseHandler db = new BobDatabaseHandler(RuntimeEnvironment.getApplication());
        db.add(new BobGames(1000L, "x", 3, 100, "50.0", 10L));
        assertEquals(1, db.getGamesCount());
        assertEquals("Darts Trainer", RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }
}
