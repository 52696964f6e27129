/*
 * Robolectric tests that play BobActivity through its buttons: btn0 to btn3 enter how many of a
 * round's three darts hit the current double. A fresh game shows 27 points. A round with hits adds
 * twice the double per hit, and a round without hits subtracts twice the double. After double 20
 * the bull follows, at 50 per hit. When the score goes negative or the bull round is done, the
 * save flipper shows its second child, and saving or discarding returns to a fresh game at 27.
 */
package nl.vellalix.dartpro;

import static nl.vellalix.dartpro.Ui.idle;
import static nl.vellalix.dartpro.Ui.launch;
import static nl.vellalix.dartpro.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.github.mikephil.charting.charts.BarChart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BobGameTest {

    private BobActivity a;

    /** Starts the game as MainActivity.Bob() does: a plain intent. */
    private void start() {
        a = launch(BobActivity.class);
        idle();
    }

    /** One round per argument: the darts that hit. */
    private void rounds(int... hits) {
        // The index into keys is the number of hits, so rounds(2, 0) puts two darts on the current
        // double and none on the next one.
        int[] keys = {R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3};
        for (int h : hits) {
            a.findViewById(keys[h]).performClick();
            idle();
        }
    }

    private void tap(int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /** Save and discard ignore a second tap within a second, so time moves on before each. */
    private void tapLater(int id) {
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        tap(id);
    }

    private int flipper() {
        return ((ViewFlipper) a.findViewById(R.id.BobSaveFlipper)).getDisplayedChild();
    }

    /**
     * Reads every saved game back through a new database handler.
     */
    private static List<BobGames> stored() {
        return new BobDatabaseHandler(RuntimeEnvironment.getApplication()).getAllGamesByDate(true);
    }

    @Test
    public void hitsAddBlankRoundsSubtractAndALostGameIsSavedOnce() {
        start();
        // Starting the game sets the keep-screen-on window flag, and the back test checks that it
        // is cleared on leaving.
        assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        rounds(2);
        // Two hits on double 1 give 27 + 2 × 2 × 1 = 31; the hit rate of 66.67% is 2 of 3 darts,
        // and the next double is 2.
        assertEquals("31", text(a, R.id.BobtxtPoints));
        assertEquals("2", text(a, R.id.BoblblHit));
        assertEquals("66.67%", text(a, R.id.BoblblAvg));
        assertEquals("2", text(a, R.id.BoblblDouble));
        rounds(0, 0, 0, 0);
        // Blank rounds on doubles 2 to 5 subtract 4, 6, 8 and 10, so 31 - 28 = 3.
        assertEquals("3", text(a, R.id.BobtxtPoints));
        assertEquals(0, flipper());
        rounds(0);                                   // 3 - 12: the score is gone
        assertEquals(1, flipper());
        assertEquals(a.getString(R.string.SDead), text(a, R.id.BobtxtCongrats));

        tapLater(R.id.BobbtnSave);
        tap(R.id.BobbtnSave);                        // a second tap at once is ignored
        List<BobGames> games = stored();
        assertEquals(1, games.size());
        BobGames g = games.get(0);
        // Each round is stored as "double,hits#". The last double is 6, the final score is -9, and
        // the average is 2 hits of 18 darts, 11.11.
        assertEquals("1,2#2,0#3,0#4,0#5,0#6,0#", g.getGame());
        assertEquals(6, (int) g.getDouble());
        assertEquals(-9, (int) g.getScore());
        assertEquals("11.11", g.getAvg());
        assertTrue(g.getDuration() >= 0);
        assertEquals(0, flipper());
        // After saving, the screen starts over at 27 on double 1 with 0.00%.
        assertEquals("27", text(a, R.id.BobtxtPoints));
        assertEquals("1", text(a, R.id.BoblblDouble));
        assertEquals("0.00%", text(a, R.id.BoblblAvg));

        rounds(0, 0, 0, 0, 0);                       // a second game on the same screen
        tapLater(R.id.BobbtnSave);
        games = stored();
        assertEquals(2, games.size());
        assertTrue(games.get(0).getDate() > games.get(1).getDate());   // it has its own start
    }

    @Test
    public void theBullIsTheLastRoundAndDiscardKeepsNothing() {
        start();
        for (int i = 0; i < 20; i++) rounds(1);
        // One hit on each double from 1 to 20 adds 2 × (1 + ... + 20) = 420, so 27 + 420 = 447.
        assertEquals("447", text(a, R.id.BobtxtPoints));
        assertEquals(View.VISIBLE, a.findViewById(R.id.BobivBull).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.BoblblDouble).getVisibility());
        rounds(3);
        // Three hits on the bull add 150, at 50 per hit, and end the game.
        assertEquals("597", text(a, R.id.BobtxtPoints));
        assertEquals(1, flipper());
        assertEquals(a.getString(R.string.SFinished), text(a, R.id.BobtxtCongrats));
        tapLater(R.id.BobbtnDiscard);
        // Discard stores nothing, yet it still resets the screen just as a save does.
        assertTrue(stored().isEmpty());
        assertEquals(0, flipper());
        assertEquals(View.GONE, a.findViewById(R.id.BobivBull).getVisibility());
        assertEquals("27", text(a, R.id.BobtxtPoints));
    }

    @Test
    public void undoRewindsTheLastRound() {
        start();
        // Undo before any round leaves the start state unchanged.
        tap(R.id.BobbtnUndo);
        assertEquals("27", text(a, R.id.BobtxtPoints));
        rounds(3, 0);
        // Three hits on double 1 give 33, then a blank double 2 subtracts 4, leaving 29.
        assertEquals("29", text(a, R.id.BobtxtPoints));
        // Undo restores the totals after the first round: 3 of 3 darts hit, 100.00%, with double 2
        // next.
        tap(R.id.BobbtnUndo);
        assertEquals("33", text(a, R.id.BobtxtPoints));
        assertEquals("2", text(a, R.id.BoblblDouble));
        assertEquals("3", text(a, R.id.BoblblHit));
        assertEquals("100.00%", text(a, R.id.BoblblAvg));
        tap(R.id.BobbtnUndo);
        assertEquals("27", text(a, R.id.BobtxtPoints));
        assertEquals("1", text(a, R.id.BoblblDouble));
        assertEquals("0.00%", text(a, R.id.BoblblAvg));

        for (int i = 0; i < 20; i++) rounds(1);
        tap(R.id.BobbtnUndo);                        // back from the bull to double 20
        assertEquals(View.GONE, a.findViewById(R.id.BobivBull).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.BoblblDouble).getVisibility());
        assertEquals("20", text(a, R.id.BoblblDouble));
        // 407 = 447 - 40, since the one hit on double 20 is taken back.
        assertEquals("407", text(a, R.id.BobtxtPoints));
    }

    @Test
    public void detailsShowTheHitsOfEachRoundAndShareSavesAnImage() {
        start();
        // Hits of 2, 0 and 1 give 3 hits of 9 darts (33.33%), three bars, and a highest bar of 2.
        rounds(2, 0, 1);
        tap(R.id.BobbtnDetails);
        Dialog d = ShadowDialog.getLatestDialog();
        View v = d.getWindow().getDecorView();
        assertEquals("3", ((TextView) v.findViewById(R.id.GameDetailstxtThrows)).getText().toString());
        assertEquals(a.getString(R.string.DHits), ((TextView) v.findViewById(R.id.GameDetailslblThrows)).getText().toString());
        assertEquals("33.33%", ((TextView) v.findViewById(R.id.GameDetailstxtAvg)).getText().toString());
        BarChart chart = d.findViewById(R.id.S501DetailsChart);
        assertEquals(3, chart.getBarData().getDataSets().get(0).getEntryCount());
        assertEquals(2f, chart.getBarData().getYMax(), 0);
        v.findViewById(R.id.S501GDbtnShare).performClick();
        // Share closes the dialog and reports the saved image through a toast.
        assertFalse(d.isShowing());
        assertEquals(a.getString(R.string.SGameDetails), ((TextView) v.findViewById(R.id.txtGameDetailsTitleText)).getText().toString());
        assertEquals(a.getString(R.string.SISaved), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAsksOnlyDuringAGameAndMenuOpensTheOtherScreens() {
        start();
        Toolbar bar = a.findViewById(R.id.ToolbarEx);
        // Each menu item starts a screen, and getNextStartedActivity takes the started intents one
        // at a time in order.
        bar.getMenu().performIdentifierAction(R.id.BobData, 0);
        assertEquals(BobDataView.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        bar.getMenu().performIdentifierAction(R.id.BobmnuStats, 0);
        assertEquals(BobStats.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        bar.getMenu().performIdentifierAction(R.id.BobmnuHelp, 0);
        Intent help = shadowOf(a).getNextStartedActivity();
        assertEquals(Help_Bob.class.getName(), help.getComponent().getClassName());
        // Help_Bob is built from the started intent so its layout can be checked after setup.
        Help_Bob h = Robolectric.buildActivity(Help_Bob.class, help).setup().get();
        assertEquals(9f, h.findViewById(R.id.RTWOuterRing).getRotation(), 0);

        Dialog before = ShadowDialog.getLatestDialog();
        a.onBackPressed();                           // nothing thrown yet: no question
        assertEquals(before, ShadowDialog.getLatestDialog());
        rounds(1);
        // With a round played, back asks first; confirming stores "NOT checked" under S501SkipSave
        // and clears the keep-screen-on flag.
        a.onBackPressed();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("NOT checked", RuntimeEnvironment.getApplication()
                .getSharedPreferences("nl.vellalix.dartpro", Context.MODE_PRIVATE).getString("S501SkipSave", ""));
        assertEquals(0, a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
