/*
 * Stores three 501 legs dated now, one day back and forty days back, then checks the statistics
 * screen twice: first over every stored leg, then after the toolbar's period popup narrows it to
 * one week. The one-week choice drops the oldest leg and keeps the day count in preferences. A
 * second test opens the chart screen, inflates every card its list adapter offers, and follows the
 * data menu item to the data view.
 */
package nl.vellalix.dartpro;

import static nl.vellalix.dartpro.Ui.idleFor;
import static nl.vellalix.dartpro.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class S501StatsChartsTest {

    private static final long DAY = 86400000L;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void storeLegs() {
        // Dates follow the current clock, so on whatever day the tests run, the one-week filter
        // keeps the first two legs and leaves out the third.
        long now = System.currentTimeMillis();
        S501DatabaseHandler db = new S501DatabaseHandler(app);
        db.add(new S501Games(now, "180#180#100#41#", "125.20", 12, 41, 1));
        db.add(new S501Games(now - DAY, "100#140#100#100#61#", "100.20", 15, 61, 0));
        db.add(new S501Games(now - 40 * DAY, "60#60#60#60#60#60#60#60#21#", "55.60", 27, 21, -1));
    }

    private static void idle() {
        idleFor(500);
    }

    @Test
    public void statisticsForAllGamesAndForAChosenPeriod() {
        S501Stats a = Robolectric.buildActivity(S501Stats.class, new Intent(app, S501Stats.class)).setup().get();
        idle();
        assertEquals(a.getString(R.string.STAllTime), text(a, R.id.S501StatslblGeneral));
        assertEquals("3", text(a, R.id.S501StatstxtGames));
        // The mean of the three stored averages: (125.20 + 100.20 + 55.60) / 3 = 93.67.
        assertEquals("93.67", text(a, R.id.S501Statstxt3dAvg));
        assertEquals("108.89", text(a, R.id.S501Statstxt9dAvg));     // (460 + 340 + 180) / 3 games / 3 darts
        // The 140 and the two 180s have their own rows, so this count is one 100 in the first leg
        // plus three in the second.
        assertEquals("4", text(a, R.id.S501Statstxt100));
        assertEquals("1", text(a, R.id.S501Statstxt140));
        assertEquals("2", text(a, R.id.S501Statstxt180));
        assertEquals("61", text(a, R.id.S501StatstxtDate1));
        assertEquals("41", text(a, R.id.S501StatstxtDate2));
        assertEquals(a.getString(R.string.STFinishPlaceholder), text(a, R.id.S501StatstxtDate4));
        // Each leg's last visit falls in one checkout band: 21 in 2-40, 41 in 41-60 and 61 in
        // 61-80.
        assertEquals("1", text(a, R.id.S501Statstxtfn2_40));
        assertEquals("1", text(a, R.id.S501Statstxtfn41_60));
        assertEquals("1", text(a, R.id.S501Statstxtfn61_80));
        assertEquals("3", text(a, R.id.S501StatstxtMDDarts));       // MD 1 and MD 0: 2 + 1 darts
        assertEquals("2", text(a, R.id.S501StatstxtMDHits));
        assertEquals("66.67%", text(a, R.id.S501StatstxtMDAvg));
        // The nine in that band are the third leg's eight 60s and the second leg's 61.
        assertEquals("50.00%", text(a, R.id.S501Statsp60));         // 9 of 18 visits in 60-99

        // The period item sits in the toolbar and opens the popup; a week leaves the old game out.
        assertNotNull(a.findViewById(R.id.s501StatsFilter));
        S501DataViewTest.menu(a, R.id.s501StatsFilter);               // without an anchor this throws
        assertTrue(a.onMenuItemClick(new RoboMenuItem(R.id.mnuOneWeek)));
        assertEquals(a.getString(R.string.STOneWeek), text(a, R.id.S501StatslblGeneral));
        assertEquals("2", text(a, R.id.S501StatstxtGames));
        // Without the forty-day-old leg: (125.20 + 100.20) / 2 = 112.70.
        assertEquals("112.70", text(a, R.id.S501Statstxt3dAvg));
        // The chosen period is kept as a count of days under S501DataDays in the activity's shared
        // preferences.
        assertEquals(7, app.getSharedPreferences(S501Activity.PREFS_NAME, 0).getInt("S501DataDays", 0));
    }

    @Test
    public void chartScreenBuildsItsSixCardsAndOpensTheList() {
        S501ChartActivity a = Robolectric.buildActivity(S501ChartActivity.class, new Intent(app, S501ChartActivity.class)).setup().get();
        idle();
        ListView lv = a.findViewById(R.id.S501lvCharts);
        ListAdapter ad = lv.getAdapter();
        assertEquals(6, ad.getCount());
        for (int i = 0; i < ad.getCount(); i++) {
            // Passing no recycled view makes the adapter build each card from scratch, so a card
            // that cannot be built fails here.
            assertNotNull(ad.getView(i, null, lv));
        }
        assertTrue(S501DataViewTest.menu(a, R.id.s501CData));
        // The data menu item must start S501DataView, read from the next intent the activity
        // shadow recorded.
        assertEquals(S501DataView.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
