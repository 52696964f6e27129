/*
 * Stores three shoot-out sessions aged two days, 400 days and none, and checks the statistics
 * screen over all time. It checks again after the toolbar's period item and the one-week choice,
 * which drops the 400-day session and stores SODataDays. A fresh screen then reads that period
 * back. A second test opens the info dialog about shots at twenty.
 */
package nl.vellalix.dartpro;

import static nl.vellalix.dartpro.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ShootOutStatsTest {

    private static final long DAY = 86400000L;
    private final Context app = RuntimeEnvironment.getApplication();
    private final long now = System.currentTimeMillis();
    private ShootOutStats a;

    @Before
    public void storeThreeSessions() {
        ShootOutDatabaseHandler db = new ShootOutDatabaseHandler(app);
        db.add(new ShootOutGames(now - 2 * DAY, 90000L, "60.0", "100#20#60#", 3,
                "33.0", "33.0", "33.0", "0.0", "0.0", 1, 0, 0));
        db.add(new ShootOutGames(now - 400 * DAY, 60000L, "120.0", "140#100#120#", 3,
                "0.0", "0.0", "67.0", "33.0", "0.0", 1, 1, 0));
        db.add(new ShootOutGames(now, 30000L, "90.5", "180#1#", 2,
                "50.0", "0.0", "0.0", "0.0", "50.0", 0, 0, 1));
    }

    /**
     * Formats a per-visit duration as minutes and seconds, as the screen labels it.
     */
    private static String perVisit(long ms) {
        return new SimpleDateFormat("mm:ss", Locale.getDefault()).format(ms);
    }

    @Test
    public void statsOfAllTimeThenOfTheChosenWeek() {
        // Opened as the game's menu item and MainActivity's popup do: a plain intent.
        a = Robolectric.buildActivity(ShootOutStats.class, new Intent(app, ShootOutStats.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(a.getString(R.string.STAllTime), text(a, R.id.SOStatslblGeneral));
        assertEquals("3", text(a, R.id.SOStatstxtGames));
        // (60.0 + 120.0 + 90.5) / 3 = 90.17 across the three sessions' eight visits.
        assertEquals("90.17", text(a, R.id.SOStatstxt3dAvg));
        assertEquals("3", text(a, R.id.SOStatstxt100));                    // 100, 100, 120
        assertEquals("1", text(a, R.id.SOStatstxt140));
        assertEquals("1", text(a, R.id.SOStatstxt180));
        assertEquals("25.00%", text(a, R.id.SOStatsb60));                  // 20 and 1 of 8 visits
        // 100, 100 and 120 are 3 of the 8 visits; the 140 and the 180 are counted on their own
        // rows.
        assertEquals("37.50%", text(a, R.id.SOStatsp100));
        assertEquals("19", text(a, R.id.SOStatstxthatwenty));
        assertEquals("24", text(a, R.id.SOStatstxtsatwenty));
        // The last figure is the first over the second: 19 / 24 = 79.17%.
        assertEquals("79.17%", text(a, R.id.SOStatstxtaatwenty));
        // Sessions are ranked by average. 120.00 comes first, with 60000 ms over 3 visits, or
        // 20000 ms each. 60.00 comes third, with 90000 ms over 3 visits. With only three sessions,
        // the fourth slot keeps the placeholder.
        assertEquals("120.00", text(a, R.id.SOStatstxtAvg1));
        assertEquals(perVisit(20000), text(a, R.id.SOStatslblAvg1));
        assertEquals("60.00", text(a, R.id.SOStatstxtAvg3));
        assertEquals(perVisit(30000), text(a, R.id.SOStatslblAvg3));
        assertEquals(a.getString(R.string.STFinishPlaceholder), text(a, R.id.SOStatstxtAvg4));

        // The period item sits in the toolbar and anchors the popup.
        Toolbar bar = a.findViewById(R.id.ToolbarEx);
        assertNotNull(a.findViewById(R.id.SOStatsFilter));
        bar.getMenu().performIdentifierAction(R.id.SOStatsFilter, 0);
        a.onMenuItemClick(new RoboMenuItem(R.id.mnuOneWeek));
        assertEquals(a.getString(R.string.STOneWeek), text(a, R.id.SOStatslblGeneral));
        assertEquals(7, app.getSharedPreferences("nl.vellalix.dartpro", 0).getInt("SODataDays", -1));
        assertEquals("2", text(a, R.id.SOStatstxtGames));
        // (60.0 + 90.5) / 2 = 75.25 for the two sessions inside the week.
        assertEquals("75.25", text(a, R.id.SOStatstxt3dAvg));
        assertEquals("66.67%", text(a, R.id.SOStatstxtaatwenty));
        assertEquals("90.50", text(a, R.id.SOStatstxtAvg1));
        // Two sessions leave the third slot on the placeholder.
        assertEquals(a.getString(R.string.STFinishPlaceholder), text(a, R.id.SOStatstxtAvg3));

        // The next start reads the stored period.
        a = Robolectric.buildActivity(ShootOutStats.class, new Intent(app, ShootOutStats.class)).setup().get();
        // The new instance applies the stored seven days without any menu action.
        assertEquals(a.getString(R.string.STOneWeek), text(a, R.id.SOStatslblGeneral));
        assertEquals("2", text(a, R.id.SOStatstxtGames));
    }

    @Test
    public void infoExplainsTheShotsAtTwenty() {
        a = Robolectric.buildActivity(ShootOutStats.class, new Intent(app, ShootOutStats.class)).setup().get();
        a.findViewById(R.id.SOStatsbtnInfo).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // The dialog's body is the SOShotsAtMessage string, shown in the standard message view.
        assertEquals(a.getString(R.string.SOShotsAtMessage),
                ((TextView) d.findViewById(android.R.id.message)).getText().toString());
    }
}
