/*
 * Stores two sessions through TenDataTest, opens TenStats, and checks the all-time totals,
 * averages, miss figures and target rows. It then picks one week through the toolbar's period menu
 * and checks the saved day count and the narrowed figures. Last, it opens a new activity to see
 * that the period is kept and that the data item starts TenDataView.
 */
package nl.vellalix.dartpro;

import static nl.vellalix.dartpro.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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

@RunWith(RobolectricTestRunner.class)
public class TenStatsTest {

    /**
     * Robolectric's application context, which both the session store call and the preference read
     * below use.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void statsSumTheLegsPerAllowanceAndThePeriodFiltersThem() {
        TenDataTest.storeTwoSessions(app);
        TenStats a = Robolectric.buildActivity(TenStats.class, new Intent(app, TenStats.class)).setup().get();
        // Runs the work queued on the main looper, so the figures are on screen before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(a.getString(R.string.STAllTime), text(a, R.id.TenStatslblGeneral));
        assertEquals("2", text(a, R.id.TenStatstxtGames));
        assertEquals("109.07", text(a, R.id.TenStatstxt3dAvg));     // (167 + 60 + 100.2) / 3
        assertEquals("109.00", text(a, R.id.TenStatstxt9dAvg));     // (501 + 180 + 300) / 3 legs / 3
        assertEquals("5", text(a, R.id.TenStatstxt100));
        assertEquals("1", text(a, R.id.TenStatstxt140));
        assertEquals("2", text(a, R.id.TenStatstxt180));
        assertEquals("6", text(a, R.id.TenStatstxtMDDarts));        // 2 missed + the hit, 3 missed
        assertEquals("1", text(a, R.id.TenStatstxtMDHits));
        // 1 hit out of the 6 darts above: 1 / 6 = 0.1667, shown as 16.67%.
        assertEquals("16.67%", text(a, R.id.TenStatstxtMDAvg));

        LinearLayout rows = (LinearLayout) a.findViewById(R.id.TenStatsSep4);
        assertEquals(5, rows.getChildCount());                       // 3 fixed + 24 and 30 darts
        // Indexes 3 and 4 are the two rows after the three fixed ones, in the order 24 then 30.
        View r24 = rows.getChildAt(3), r30 = rows.getChildAt(4);
        assertEquals("24", text(r24, R.id.TenStatslblTargetInfo));
        assertEquals("113.50 " + a.getString(R.string.GAvg), text(r24, R.id.TenStatsTargettxtAvg));
        // One finished and one unfinished make 1 of 2, the 50 % that shows bar B and hides bar A
        // below.
        assertEquals("1", text(r24, R.id.TenStatstxtFinished));
        assertEquals("1", text(r24, R.id.TenStatstxtUnfinished));
        assertEquals(View.VISIBLE, r24.findViewById(R.id.TenStatsProgressB).getVisibility());   // 50 %
        assertEquals(View.GONE, r24.findViewById(R.id.TenStatsProgressA).getVisibility());
        assertEquals("30", text(r30, R.id.TenStatslblTargetInfo));
        assertEquals(View.VISIBLE, r30.findViewById(R.id.TenStatsProgressA).getVisibility());   // 100 %

        // The period menu anchors its popup on the toolbar item; a week leaves the old session out.
        Toolbar bar = (Toolbar) a.findViewById(R.id.ToolbarEx);
        bar.getMenu().performIdentifierAction(R.id.mnuTenStatsFilter, 0);
        // The choice goes straight to the activity's listener as a fake item, not through a click
        // on the popup.
        a.onMenuItemClick(new RoboMenuItem(R.id.mnuOneWeek));
        // The default of -1 fails the check when nothing was saved.
        assertEquals(7, app.getSharedPreferences("nl.vellalix.dartpro", 0).getInt("TenDataDays", -1));
        assertEquals(a.getString(R.string.STOneWeek), text(a, R.id.TenStatslblGeneral));
        assertEquals("1", text(a, R.id.TenStatstxtGames));
        // Only the newer session is left, so the average is its own 100.2, the third term of the
        // all-time sum.
        assertEquals("100.20", text(a, R.id.TenStatstxt3dAvg));
        assertEquals("0", text(a, R.id.TenStatstxtMDDarts));
        // Only one target row is left after the three fixed ones, and it is the 30 row.
        assertEquals(4, rows.getChildCount());
        assertEquals("30", text(rows.getChildAt(3), R.id.TenStatslblTargetInfo));

        // The period is kept for the next visit; the data item opens the list.
        a = Robolectric.buildActivity(TenStats.class, new Intent(app, TenStats.class)).setup().get();
        assertEquals(a.getString(R.string.STOneWeek), text(a, R.id.TenStatslblGeneral));
        ((Toolbar) a.findViewById(R.id.ToolbarEx)).getMenu().performIdentifierAction(R.id.TenmnuData, 0);
        // Only the recorded intent is checked; Robolectric does not run the next activity by
        // itself.
        assertEquals(TenDataView.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
