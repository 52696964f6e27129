/*
 * Checks the N01 statistics screen, which groups stored games into one section per starting score
 * and can narrow them to a date range. Three games are written straight to the database. The
 * screen is opened with a plain intent, and the main looper is drained so the sections exist
 * before any view is read. A range choice is then fed to the screen's menu listener, which must
 * rebuild the sections and persist the number of days.
 */
package nl.vellalix.dartpro;

import static nl.vellalix.dartpro.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class N01StatsTest {

    @Test
    public void statisticsPerStartingScoreAndTheirRange() {
        Context app = RuntimeEnvironment.getApplication();
        // One day in milliseconds, 86,400,000, used to age the stored games relative to now.
        long day = 24L * 3600 * 1000, now = System.currentTimeMillis();
        N01DatabaseHandler db = new N01DatabaseHandler(app);
        // Ten days old, so the one-week range later drops this game, while the two-day-old 170
        // game stays.
        db.add(new N01Games(now - 10 * day, "100#140#180#50#31#", "501", "100.20", 15, 31, 1, 0));
        db.add(new N01Games(now, "60#60#60#60#60#60#60#41#", "501", "62.60", 24, 41, -1, 0));
        db.add(new N01Games(now - 2 * day, "170#", "170", "170.00", 3, 170, 0, 1));
        db.close();

        // The intent N01Activity's menu item and MainActivity's popup send.
        N01Stats a = Robolectric.buildActivity(N01Stats.class, new Intent(app, N01Stats.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout root = a.findViewById(R.id.N01StatsRoot);
        // Two sections, one per distinct starting score, because both 501 games share one.
        assertEquals(2, root.getChildCount());

        // The 170 section comes before the 501 one.
        View s170 = root.getChildAt(0);
        assertEquals("170", text(s170, R.id.N01StatslblOverview));
        assertEquals("1", text(s170, R.id.N01StatstxtGames));
        assertEquals(View.GONE, s170.findViewById(R.id.n01StatsllHighScores).getVisibility());
        assertEquals("2", text(s170, R.id.N01StatstxtMDDarts));                   // double in and out
        assertEquals("100.00%", text(s170, R.id.N01StatstxtMDAvg));

        View s501 = root.getChildAt(1);
        assertEquals("2", text(s501, R.id.N01StatstxtGames));
        // 81.40 is the plain mean of the two stored averages: (100.20 + 62.60) / 2 = 81.40.
        assertEquals("81.40", text(s501, R.id.N01Statstxt3dAvg));
        assertEquals("1", text(s501, R.id.N01Statstxt180));
        assertEquals("23.08%", text(s501, R.id.N01Statsb60));                     // 3 of 13 visits
        // 7 of 13 visits, matching the seven visits of 60 in the second game.
        assertEquals("53.85%", text(s501, R.id.N01Statsp60));
        assertEquals("2", text(s501, R.id.N01StatstxtMDDarts));                   // untracked leg left out
        assertEquals("50.00%", text(s501, R.id.N01StatstxtMDAvg));

        // The range menu in the toolbar opens its popup; one week leaves the old 501 out.
        ((Toolbar) a.findViewById(R.id.ToolbarEx)).getMenu().performIdentifierAction(R.id.N01StatsFilter, 0);
        assertNotNull(a.findViewById(R.id.N01StatsFilter));
        // A popup inflated from the same menu resource supplies the item, which is handed straight
        // to the screen's listener instead of tapping the shown popup.
        PopupMenu range = new PopupMenu(a, root);
        range.inflate(R.menu.date_filter);
        a.onMenuItemClick(range.getMenu().findItem(R.id.mnuOneWeek));
        // Still two sections, because the 170 game is only two days old.
        assertEquals(2, root.getChildCount());
        s501 = root.getChildAt(1);
        assertEquals("1", text(s501, R.id.N01StatstxtGames));
        assertEquals("62.60", text(s501, R.id.N01Statstxt3dAvg));
        // With only the untracked leg left, the count is 0 and the rate still renders as 0.00%.
        assertEquals("0", text(s501, R.id.N01StatstxtMDDarts));
        assertEquals("0.00%", text(s501, R.id.N01StatstxtMDAvg));
        // The chosen range is stored as a day count, 7 for one week, under n01DataDays in
        // N01Activity's preferences.
        assertEquals(7, app.getSharedPreferences(N01Activity.PREFS_NAME, 0).getInt("n01DataDays", 0));
    }
}
