/*
 * Plays the round-the-world double game through its buttons. RTWbtnZero records a missed dart, and
 * RTWbtnEnter records a hit on the current target, costing the pending misses plus one dart, then
 * moves to the next target from 1 up to the bull. Each test starts the activity with a plain
 * intent, taps buttons and drains the looper. It then reads the displayed counts, the fields
 * aHits, dblThrows and dblgAvg, shared preferences and stored games. The end of a round opens a
 * dialog whose positive button stores an RTWGames row and resets the round, while the negative
 * button discards it.
 */
package nl.vellalix.dartpro;

import static nl.vellalix.dartpro.Ui.idle;
import static nl.vellalix.dartpro.Ui.pressDialog;
import static nl.vellalix.dartpro.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.WindowManager;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RTWGameTest {

    /**
     * Kept so a test can drive pause, stop, start and resume on the same activity.
     */
    private ActivityController<RTWActivity> controller;
    private RTWActivity a;

    /** Starts the game as MainActivity.RTW() does: a plain intent. */
    private void start() {
        controller = Robolectric.buildActivity(RTWActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RTWActivity.class)).setup();
        a = controller.get();
        idle();
    }

    /**
     * Clicks the view the given number of times, then drains the looper once so the updates posted
     * by the clicks are visible to the assertions.
     */
    private void tap(int id, int times) {
        for (int i = 0; i < times; i++) a.findViewById(id).performClick();
        idle();
    }

    /**
     * Every stored game, newest first, read straight from the database.
     */
    private static List<RTWGames> stored() {
        return new RTWDatabaseHandler(RuntimeEnvironment.getApplication()).getAllGamesByDate(true);
    }

    private static void store(long date, String avg, int darts, int bull, String game) {
        new RTWDatabaseHandler(RuntimeEnvironment.getApplication())
                .add(new RTWGames(date, avg, darts, bull, game));
    }

    @Test
    public void roundWithBullIsPlayedSavedAndReset() {
        start();
        // The screen is kept on while the game runs.
        assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        tap(R.id.RTWbtnZero, 2);
        // Pending misses on the current target show as shots fired.
        assertEquals("2", text(a, R.id.RTWtxtShotsFired));
        assertEquals("0.00%", text(a, R.id.RTWtxtAverage));
        tap(R.id.RTWbtnEnter, 1);
        // The hit on double 1 took 3 darts, and 1 hit in 3 darts is 33.33%. The shots counter then
        // clears and the target moves to 2.
        assertEquals("33.33%", text(a, R.id.RTWtxtAverage));
        // Targets scored out of 21, with the bull counted.
        assertEquals("1/21", text(a, R.id.RTWlblScoredDoubles));
        assertEquals("2", text(a, R.id.RTWtvOuterDouble));
        assertEquals("0", text(a, R.id.RTWtxtShotsFired));
        tap(R.id.RTWbtnEnter, 19);
        // Nineteen more single-dart hits take the target past 20 to the bull, shown as B, without
        // ending the round.
        assertEquals("B", text(a, R.id.RTWtvOuterDouble));
        assertNull(ShadowDialog.getLatestDialog());
        tap(R.id.RTWbtnZero, 1);
        // The bull hit after one miss ends the round and raises the save dialog.
        tap(R.id.RTWbtnEnter, 1);
        pressDialog(DialogInterface.BUTTON_POSITIVE);

        List<RTWGames> games = stored();
        assertEquals(1, games.size());
        RTWGames g = games.get(0);
        // 24 darts is 3 for double 1, 19 for doubles 2 to 20 and 2 for the bull. 21 hits in 24
        // darts give 87.50.
        assertEquals(24, (int) g.getNThrows());
        assertEquals("87.50", g.getAverage());
        assertEquals(1, (int) g.getBull());
        // Each target is stored as "target,darts#", with the bull as 21.
        assertTrue(g.getGame().startsWith("1,3#2,1#3,1#"));
        assertTrue(g.getGame().endsWith("#20,1#21,2#"));
        // Saving resets the round to its starting state.
        assertEquals("0.00%", text(a, R.id.RTWtxtAverage));
        assertEquals("1", text(a, R.id.RTWtvOuterDouble));
        assertTrue(a.aHits.isEmpty());
        assertEquals("0/21", text(a, R.id.RTWlblScoredDoubles));   // as at the start

        // Leaving the screen clears the keep-screen-on flag, and coming back sets it again.
        controller.pause().stop();
        assertEquals(0, a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        controller.start().resume();                                 // back from help or stats
        assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void bullToggleEndsTheRoundAfterDoubleTwentyAndDiscardKeepsNothing() {
        start();
        // The toggle stores "20" under Bull, so the round has 20 targets.
        tap(R.id.RTWivBullOrNot, 1);
        assertEquals("20", RuntimeEnvironment.getApplication()
                .getSharedPreferences("nl.vellalix.dartpro", Context.MODE_PRIVATE).getString("Bull", ""));
        assertEquals("0/20", text(a, R.id.RTWlblScoredDoubles));
        // The 20th hit ends the round. Discarding stores nothing and still resets the average.
        tap(R.id.RTWbtnEnter, 20);
        pressDialog(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(stored().isEmpty());
        assertEquals("0.00%", text(a, R.id.RTWtxtAverage));

        // The choice is kept for the next start.
        Dialog last = ShadowDialog.getLatestDialog();
        start();
        tap(R.id.RTWbtnEnter, 19);
        // After a fresh start, 19 hits leave the latest dialog unchanged, because the stored Bull
        // choice still makes 20 the last target.
        assertEquals(last, ShadowDialog.getLatestDialog());
        tap(R.id.RTWbtnEnter, 1);
        // The 20th hit then opens the end-of-round dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void undoTakesBackMissesThenTheLastHitWithItsMisses() {
        start();
        tap(R.id.RTWbtnUndo, 1);
        assertEquals("0", text(a, R.id.RTWtxtShotsFired));
        // Undo with no darts thrown changes nothing. dblThrows counts every dart of the round,
        // pending misses included, as the later value 5 shows.
        assertEquals(0.0, a.dblThrows, 0);

        tap(R.id.RTWbtnZero, 1);
        tap(R.id.RTWbtnEnter, 1);      // "1,2"
        tap(R.id.RTWbtnZero, 3);
        tap(R.id.RTWbtnEnter, 1);      // "2,4"
        tap(R.id.RTWbtnZero, 1);
        tap(R.id.RTWbtnUndo, 1);       // the pending miss on 3
        assertEquals("0", text(a, R.id.RTWtxtShotsFired));
        tap(R.id.RTWbtnUndo, 1);       // the hit on 2: its 3 misses are pending again
        assertEquals("2", text(a, R.id.RTWtvOuterDouble));
        assertEquals("3", text(a, R.id.RTWtxtShotsFired));
        assertEquals("1/21", text(a, R.id.RTWlblScoredDoubles));
        // 2 darts for double 1 plus the 3 pending misses on double 2.
        assertEquals(5.0, a.dblThrows, 0);
        tap(R.id.RTWbtnEnter, 1);
        // Entering again rebuilds the same "2,4" entry at index 1 of aHits, the list of
        // "target,darts" hits.
        assertEquals("2,4", a.aHits.get(1));

        tap(R.id.RTWbtnUndo, 4);       // back to the hit on 1
        tap(R.id.RTWbtnUndo, 1);       // the only hit: its miss is pending again
        assertTrue(a.aHits.isEmpty());
        assertEquals("1", text(a, R.id.RTWtxtShotsFired));
        // One pending miss and no hits give 0.00%.
        assertEquals("0.00%", text(a, R.id.RTWtxtAverage));
    }

    @Test
    public void referencePeriodSetsTheAverageAndTheIndicator() {
        long now = System.currentTimeMillis();
        // 100 days old, with a comma as decimal separator.
        store(now - 100L * 24 * 3600 * 1000, "90,00", 22, 0, "1,1#");
        store(now - 3600 * 1000, "20.00", 100, 0, "1,1#");
        start();
        // The default period takes in both games: (90 + 20) / 2 = 55, so the comma value is read
        // as 90.
        assertEquals(55.0, a.dblgAvg, 0.001);

        tap(R.id.avgIndicator, 1);     // the popup opens on the indicator
        // A fake item carrying the one-week ID is handed straight to the screen's listener.
        a.onMenuItemClick(new RoboMenuItem(R.id.mnuOneWeek));
        // Only the game from an hour ago remains, so the reference average becomes 20.
        assertEquals(20.0, a.dblgAvg, 0.001);
        assertEquals(7, RuntimeEnvironment.getApplication()
                .getSharedPreferences("nl.vellalix.dartpro", Context.MODE_PRIVATE).getInt("RTWDataDays", -1));

        tap(R.id.RTWbtnEnter, 1);      // 100% is above 20%
        assertEquals(R.drawable.above_avg_indicator,
                shadowOf(a.findViewById(R.id.avgIndicator).getBackground()).getCreatedFromResId());
        tap(R.id.RTWbtnZero, 4);       // 20% is not
        // One hit in five darts is exactly 20%, equal to the reference, and equality shows the
        // below-average indicator.
        assertEquals(R.drawable.below_avg_indicator,
                shadowOf(a.findViewById(R.id.avgIndicator).getBackground()).getCreatedFromResId());

        // The next start reads the stored period.
        start();
        // The stored 7-day period is read again on start, so the average is 20 again.
        assertEquals(20.0, a.dblgAvg, 0.001);
    }

    @Test
    public void detailsShowTheRunningRoundAndShareSavesAnImage() {
        start();
        tap(R.id.RTWbtnZero, 2);
        tap(R.id.RTWbtnEnter, 1);
        tap(R.id.RTWbtnZero, 1);
        tap(R.id.RTWbtnDetails, 1);
        Dialog d = ShadowDialog.getLatestDialog();
        // 4 darts: 3 for the hit on double 1 plus the pending miss on double 2. 1 hit in 4 darts
        // is 25.00%.
        assertEquals("4", ((TextView) d.findViewById(R.id.GameDetailstxtThrows)).getText().toString());
        assertEquals("25.00%", ((TextView) d.findViewById(R.id.GameDetailstxtAvg)).getText().toString());
        BarChart chart = d.findViewById(R.id.S501DetailsChart);
        assertEquals(4, chart.getBarData().getDataSets().get(0).getEntryCount());
        // The tallest bar is the 3 darts spent on double 1.
        assertEquals(3f, chart.getBarData().getYMax(), 0);
        d.findViewById(R.id.S501GDbtnShare).performClick();
        // Share closes the dialog and raises the SISaved toast, and the title reads SGameDetails.
        assertFalse(d.isShowing());
        assertEquals(a.getString(R.string.SGameDetails), ((TextView) d.findViewById(R.id.txtGameDetailsTitleText)).getText().toString());
        assertEquals(a.getString(R.string.SISaved), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAsksOnlyWithDartsThrownAndMenuOpensTheOtherScreens() {
        start();
        Toolbar bar = a.findViewById(R.id.ToolbarEx);
        // Each toolbar item starts its own activity, checked by the class of the next started
        // intent.
        bar.getMenu().performIdentifierAction(R.id.RTWmnuData, 0);
        assertEquals(RTWDataView.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        bar.getMenu().performIdentifierAction(R.id.RTWmnuStats, 0);
        assertEquals(RTWStats.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        bar.getMenu().performIdentifierAction(R.id.RTWmnuHelp, 0);
        Intent help = shadowOf(a).getNextStartedActivity();
        assertEquals(Help_RTW.class.getName(), help.getComponent().getClassName());
        // The help screen built from the captured intent contains the ring view.
        assertNotNull(Robolectric.buildActivity(Help_RTW.class, help).setup().get().findViewById(R.id.RTWOuterRing));

        tap(R.id.RTWbtnZero, 1);
        // One dart has been thrown, so back raises a dialog.
        a.onBackPressed();
        idle();
        // Negative keeps the screen open and stores "NOT checked" under S501SkipSave, the same key
        // set to "checked" further down.
        pressDialog(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(a.isFinishing());
        assertEquals("NOT checked", RuntimeEnvironment.getApplication()
                .getSharedPreferences("nl.vellalix.dartpro", Context.MODE_PRIVATE).getString("S501SkipSave", ""));
        a.onBackPressed();
        idle();
        // Positive leaves the screen, which clears the keep-screen-on flag.
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Without a dart thrown, or with "don't ask again" stored, back asks nothing.
        Dialog last = ShadowDialog.getLatestDialog();
        start();
        // With no dart thrown, back raises no dialog.
        a.onBackPressed();
        tap(R.id.RTWbtnZero, 1);
        RuntimeEnvironment.getApplication().getSharedPreferences("nl.vellalix.dartpro", Context.MODE_PRIVATE)
                .edit().putString("S501SkipSave", "checked").commit();
        a.onBackPressed();
        idle();
        // Neither back press opened a dialog since the one remembered.
        assertEquals(last, ShadowDialog.getLatestDialog());
    }
}
