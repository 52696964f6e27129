/*
 * Drives the shoot-out session screen through its keypad: visit() types a score digit by digit,
 * presses Enter and idles 3000 ms. The tests count and save a session and start the next, and they
 * refuse impossible totals and undo digits and visits. They choose a period whose stored sessions
 * set the baselines the indicators compare against, and they open the details dialog. They also
 * check that leaving asks for confirmation only once a visit exists. dblAverage, dblPlus100,
 * dblMin60, N140, AllThrows and BeginTime are read straight from the activity.
 */
package nl.vellalix.dartpro;

import static nl.vellalix.dartpro.Ui.idleFor;
import static nl.vellalix.dartpro.Ui.launch;
import static nl.vellalix.dartpro.Ui.prefs;
import static nl.vellalix.dartpro.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.github.mikephil.charting.charts.BarChart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShootOutGameTest {

    /**
     * Indexed by digit, so type() maps each character c to KEYS[c - '0'].
     */
    private static final int[] KEYS = {R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4,
            R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9};

    private ShootOutActivity a;

    /** Starts the session as MainActivity.ShootOut() does: a plain intent. */
    private void start() {
        a = launch(ShootOutActivity.class);
        idle();
    }

    private static void idle() {
        idleFor(3000);
    }

    private void type(String digits) {
        for (char c : digits.toCharArray()) a.findViewById(KEYS[c - '0']).performClick();
    }

    private void visit(String score) {
        type(score);
        a.findViewById(R.id.SObtnEnter).performClick();
        idle();
    }

    private int child(int flipper) {
        return ((ViewFlipper) a.findViewById(flipper)).getDisplayedChild();
    }

    private int indicator(int id) {
        // Returns the drawable resource an indicator's background was created from, through the
        // Robolectric drawable shadow, so above and below can be told apart.
        return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private static ShootOutDatabaseHandler db() {
        return new ShootOutDatabaseHandler(RuntimeEnvironment.getApplication());
    }

    /**
     * This class's own version: it presses a button of the latest AlertDialog, then waits the 3000
     * ms idle used here.
     */
    private static void pressDialog(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    @Test
    public void visitsAreCountedSavedAndANewSessionStarts() {
        start();
        assertEquals(0, child(R.id.SOSFlipper));
        visit("100");
        visit("60");
        visit("41");
        assertEquals("3", text(a, R.id.SOtxtThrows));
        // (100 + 60 + 41) / 3 = 67.00, and each visit fills one band: 41 below 60, 60 in 60-99 and
        // 100 at 100 or more.
        assertEquals("67.00", text(a, R.id.SOtxtAverage));
        assertEquals("33%", text(a, R.id.SOtxtm60));
        assertEquals("33%", text(a, R.id.SOtxtp60));
        assertEquals("33%", text(a, R.id.SOtxt100));
        assertEquals("0%", text(a, R.id.SOtxt180));
        assertEquals(1, child(R.id.SOSFlipper));

        a.findViewById(R.id.SOlblSave).performClick();
        idle();
        List<ShootOutGames> games = db().getAllGamesByDate(true);
        assertEquals(1, games.size());
        ShootOutGames g = games.get(0);
        // Visits are stored '#'-terminated and percentages with one decimal, so one third is kept
        // as "33.0".
        assertEquals("100#60#41#", g.getGame());
        assertEquals(3, (int) g.getNThrows());
        assertEquals("67.0", g.getAverage());
        assertEquals("33.0", g.getMin60());
        assertEquals("33.0", g.getPlus100());
        assertEquals("0.0", g.getPlus140());
        assertEquals(1, (int) g.getN100());
        assertEquals(0, (int) g.getN180());
        // The stored date equals the activity's BeginTime.
        assertEquals(a.BeginTime, g.getDate());
        assertTrue(g.getDuration() >= 0);
        assertEquals(1, child(R.id.SOSaveFlipper));
        assertEquals(0, child(R.id.SOSFlipper));
        // The baseline before saving was 0.00 with an empty store; with this session stored it
        // becomes 67.00.
        assertTrue(text(a, R.id.SOtxtCongratsSub).startsWith(a.getString(R.string.SOYourAverage) + " 0.00 "
                + a.getString(R.string.SOTo) + " 67.00."));

        a.findViewById(R.id.SObtnForward).performClick();
        idle();
        assertEquals(0, child(R.id.SOSaveFlipper));
        assertEquals("0", text(a, R.id.SOtxtThrows));
        assertEquals("0%", text(a, R.id.SOtxt100));
        assertTrue(a.AllThrows.isEmpty());
        // Forward clears the visits and counters, while the baseline keeps the saved session's 67.
        assertEquals(67.0, a.dblAverage, 0.001);

        a.findViewById(R.id.SObtnBack).performClick();
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void impossibleTotalsAreRefusedAndDeleteTakesBackDigitsThenVisits() {
        start();
        visit("179");
        // 179 and 181 are refused with a toast; the visit list stays empty and the entry field is
        // cleared.
        assertEquals(a.getString(R.string.GImpossibleValue), ShadowToast.getTextOfLatestToast());
        assertTrue(a.AllThrows.isEmpty());
        assertEquals("", text(a, R.id.SOtxtScore));
        visit("181");
        assertTrue(a.AllThrows.isEmpty());
        visit("159");                  // treble 20, treble 20, treble 13
        assertEquals(1, a.AllThrows.size());
        assertEquals("100%", text(a, R.id.SOtxt140));
        assertEquals(1, (int) a.N140);       // 140-179, as the saved-games list counts it

        type("05");                    // after a leading 0 no digit is taken
        assertEquals("0", text(a, R.id.SOtxtScore));
        a.findViewById(R.id.SObtnDelete).performClick();
        // With digits pending, Delete clears the entry instead of removing a visit.
        assertEquals("", text(a, R.id.SOtxtScore));
        visit("180");
        assertEquals("50%", text(a, R.id.SOtxt180));
        a.findViewById(R.id.SObtnDelete).performClick();   // the 180
        idle();
        // With the entry empty, Delete removes the last visit and recomputes, leaving one visit of
        // 159 with an average of 159.00.
        assertEquals("0%", text(a, R.id.SOtxt180));
        assertEquals("1", text(a, R.id.SOtxtThrows));
        assertEquals("159.00", text(a, R.id.SOtxtAverage));
        a.findViewById(R.id.SObtnDelete).performClick();   // the 159
        idle();
        assertEquals("0", text(a, R.id.SOtxtThrows));
        assertEquals("0%", text(a, R.id.SOtxt140));
        assertEquals(0, (int) a.N140);
        assertEquals(0, child(R.id.SOSFlipper));
    }

    @Test
    public void periodPopupSetsTheBaselinesAndTheIndicators() {
        long now = System.currentTimeMillis();
        ShootOutDatabaseHandler db = db();
        // One session 400 days old averaging 40, and one a minute old averaging 80 with half its
        // visits at 100 or more.
        db.add(new ShootOutGames(now - 400L * 24 * 3600 * 1000, 1000L, "40.0", "40#", 1,
                "100.0", "0.0", "0.0", "0.0", "0.0", 0, 0, 0));
        db.add(new ShootOutGames(now - 60000, 1000L, "80.0", "100#60#", 2,
                "0.0", "50.0", "50.0", "0.0", "0.0", 1, 0, 0));
        start();
        // Over all time the baselines are the session means: (40 + 80) / 2 = 60, and (0 + 50) / 2
        // = 25 for the 100-plus share.
        assertEquals(60.0, a.dblAverage, 0.001);
        assertEquals(25.0, a.dblPlus100, 0.001);

        a.findViewById(R.id.SOlblRange).performClick();    // the popup is built from the store
        // With the popup built, the one-week item is chosen directly.
        a.onMenuItemClick(new RoboMenuItem(R.id.mnuOneWeek));
        // One week keeps only the recent session, so its own figures become the baselines.
        assertEquals(80.0, a.dblAverage, 0.001);
        assertEquals(50.0, a.dblPlus100, 0.001);
        assertEquals(0.0, a.dblMin60, 0.001);
        assertEquals(7, prefs().getInt("SODataDays", -1));

        visit("100");
        // After a single 100, the session's 100-plus share is 100% against a baseline of 50.
        assertEquals(R.drawable.above_avg_indicator, indicator(R.id.avg100Indicator));
        assertEquals(R.drawable.below_avg_indicator, indicator(R.id.avg60pIndicator));
        visit("20");
        // After adding 20, the 100-plus share is 50% against 50 and shows below, while the
        // under-60 share of 50% against 0 shows above.
        assertEquals(R.drawable.below_avg_indicator, indicator(R.id.avg100Indicator));
        assertEquals(R.drawable.above_avg_indicator, indicator(R.id.avg60mIndicator));

        start();                       // the next session reads the stored period
        // The visits were never saved, so the store is unchanged and the stored seven days again
        // give 80.
        assertEquals(80.0, a.dblAverage, 0.001);
    }

    @Test
    public void detailsChartHasOneBarPerVisit() {
        start();
        visit("100");
        visit("60");
        a.findViewById(R.id.SObtnDetails).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // Two visits give 6 darts, an average of 80.00 and two bars, the tallest 100.
        assertEquals("6", ((TextView) d.findViewById(R.id.GameDetailstxtThrows)).getText().toString());
        assertEquals("80.00", ((TextView) d.findViewById(R.id.GameDetailstxtAvg)).getText().toString());
        BarChart chart = d.findViewById(R.id.S501DetailsChart);
        assertEquals(2, chart.getBarData().getDataSets().get(0).getEntryCount());
        assertEquals(100f, chart.getBarData().getYMax(), 0);
        d.findViewById(R.id.S501GDbtnOK).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void leavingAsksOnlyWithVisitsAndMenuOpensTheOtherScreens() {
        start();
        Toolbar bar = a.findViewById(R.id.ToolbarEx);
        bar.getMenu().performIdentifierAction(R.id.SOmuDataLight, 0);
        assertEquals(ShoutOutDataView.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        bar.getMenu().performIdentifierAction(R.id.SOmuStats, 0);
        assertEquals(ShootOutStats.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        bar.getMenu().performIdentifierAction(R.id.SOmnuHelp, 0);
        Intent help = shadowOf(a).getNextStartedActivity();
        assertEquals(Help_ShootOut.class.getName(), help.getComponent().getClassName());
        Help_ShootOut h = Robolectric.buildActivity(Help_ShootOut.class, help).setup().get();
        h.findViewById(R.id.SOHelpbtnGoBack).performClick();
        assertTrue(h.isFinishing());

        a.onBackPressed();             // no visit: straight home
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        visit("60");
        a.onBackPressed();
        idle();
        pressDialog(DialogInterface.BUTTON_NEGATIVE);
        // The negative button keeps the screen open, stores NOT checked under ShootOutSkipSave and
        // starts nothing.
        assertEquals("NOT checked", prefs().getString("ShootOutSkipSave", ""));
        assertEquals(null, shadowOf(a).getNextStartedActivity());

        // The toolbar's home item leads to the same dialog; ticking its skip switch before the
        // positive button stores checked and goes home.
        a.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        idle();
        ((SwitchCompat) ShadowDialog.getLatestDialog().findViewById(R.id.Checkskip)).setChecked(true);
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("checked", prefs().getString("ShootOutSkipSave", ""));
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
