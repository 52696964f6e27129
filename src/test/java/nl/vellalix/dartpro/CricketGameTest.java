/*
 * Plays cricket games in CricketActivity through its buttons and checks the marks, the running
 * MPR, saving at the end, undo, the period that sets the reference MPR, the details dialog, and
 * the back and menu handling. Tests read view text, view tags that hold the mark count per number,
 * and activity fields such as aAllHits, dblgMarks, dblTotalHit and dblThrows. Marks are entered
 * with mark() and a round is closed with enter(). The stored result is read back through
 * CricketDatabaseHandler.
 */
package nl.vellalix.dartpro;

import static nl.vellalix.dartpro.Ui.idle;
import static nl.vellalix.dartpro.Ui.launch;
import static nl.vellalix.dartpro.Ui.pressDialog;
import static nl.vellalix.dartpro.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CricketGameTest {

    /**
     * Replaced by each start(), so a test that starts twice works on the newer activity.
     */
    private CricketActivity a;

    /** Starts the game as MainActivity.Cricket() does: a plain intent. */
    private void start() {
        a = launch(CricketActivity.class);
        idle();
    }

    /** One tap on a number row is one mark. */
    private void mark(int row, int times) {
        // Idles once after all the taps, not after each one.
        for (int i = 0; i < times; i++) a.findViewById(row).performClick();
        idle();
    }

    private void enter() {
        a.findViewById(R.id.CRbtnEnter).performClick();
        // Runs the main looper 600 ms ahead, so that what Enter queues for that span has run
        // before the score or stored rounds are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private Object tag(int id) {
        // Number buttons keep their mark count as a string tag, which reads "3" once the number is
        // closed.
        return a.findViewById(id).getTag();
    }

    private static List<CricketGames> stored() {
        // All stored games, newest first.
        return new CricketDatabaseHandler(RuntimeEnvironment.getApplication()).getAllGamesByDate(true);
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void closingAllNumbersAsksTheLastDartsAndSavesTheGame() {
        start();
        mark(R.id.CRLayOut20, 3);
        // Three marks close 20: the tag reads "3", CRiv203 hides and CRiv203b shows.
        assertEquals("3", tag(R.id.CRbtn20));
        assertEquals(View.GONE, a.findViewById(R.id.CRiv203).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.CRiv203b).getVisibility());
        mark(R.id.CRLayOut19, 3);
        mark(R.id.CRLayOut18, 3);
        enter();
        // Nine marks in one round give 9.00 MPR.
        assertEquals("9.00", text(a, R.id.CRtxtScore));
        mark(R.id.CRLayOut17, 3);
        mark(R.id.CRLayOut16, 3);
        mark(R.id.CRLayOut15, 3);
        enter();
        mark(R.id.CRLayOut25, 3);
        mark(R.id.CRLayOut20, 1);      // closed: an extra mark
        // CRtxt20 counts the marks beyond the three that close the number.
        assertEquals("1", text(a, R.id.CRtxt20));
        enter();                       // all closed: the dialog asks for the darts of the last round

        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        d.getListView().performItemClick(null, 2, 2);   // "3 darts"
        pressDialog(DialogInterface.BUTTON_POSITIVE);

        List<CricketGames> games = stored();
        assertEquals(1, games.size());
        CricketGames g = games.get(0);
        // Each mark is stored followed by #, and each round ends with a second #.
        assertEquals("20#20#20#19#19#19#18#18#18##17#17#17#16#16#16#15#15#15##25#25#25#20##", g.getGame());
        // Two full rounds of three darts plus the three chosen in the dialog: 9.
        assertEquals(9, (int) g.getThrows());
        // 22 marks (9 + 9 + 4) over 3 rounds: 7.33.
        assertEquals("7.33", g.getMPR());
        assertEquals(1, (int) g.getExtraMarks());
        assertTrue(Math.abs(g.getDate() - System.currentTimeMillis()) < 60000);
        // A new game starts with the same intent.
        assertTrue(a.isFinishing());
        assertEquals(CricketActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void marksThatDoNotFitInThreeDartsAreRefusedAndDiscardStoresNothing() {
        start();
        mark(R.id.CRLayOut20, 3);
        mark(R.id.CRLayOut19, 3);
        mark(R.id.CRLayOut18, 3);
        mark(R.id.CRLayOut17, 1);      // a fourth dart
        // Nine marks already need three darts, so the extra mark is refused: 17 stays at 0 and the
        // CRRememberInput toast shows.
        assertEquals("0", tag(R.id.CRbtn17));
        assertEquals(app().getString(R.string.CRRememberInput),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_message)).getText().toString());
        enter();

        mark(R.id.CRLayOut25, 6);      // three double bulls fit
        assertEquals("3", tag(R.id.CRbtn25));
        // The bull closes at 3 marks, so the other 3 count as extras in CRtxt25.
        assertEquals("3", text(a, R.id.CRtxt25));
        mark(R.id.CRLayOut25, 1);      // a seventh bull mark needs a fourth dart
        assertEquals("3", text(a, R.id.CRtxt25));
        enter();
        // 15 marks over 2 rounds: 7.50.
        assertEquals("7.50", text(a, R.id.CRtxtScore));

        for (int row : new int[]{R.id.CRLayOut17, R.id.CRLayOut16, R.id.CRLayOut15}) mark(row, 3);
        enter();
        // The negative button of the end dialog stores nothing and still closes the activity.
        pressDialog(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(stored().isEmpty());
        assertTrue(a.isFinishing());
    }

    @Test
    public void undoTakesBackTheLastMarkThenTheLastRound() {
        start();
        // Undo with no marks and no rounds does nothing and must not fail.
        a.findViewById(R.id.CRbtnDelete).performClick();   // nothing to undo
        mark(R.id.CRLayOut20, 4);
        enter();
        // Four marks in one round, one of them extra.
        assertEquals("4.00", text(a, R.id.CRtxtScore));
        enter();                       // an empty round
        // The empty round halves the MPR: 4 marks over 2 rounds.
        assertEquals("2.00", text(a, R.id.CRtxtScore));
        // An empty round is kept as "0#".
        assertEquals("0#", a.aAllHits.get(1));

        mark(R.id.CRLayOut19, 2);
        // Inside a round, undo takes back one mark at a time.
        a.findViewById(R.id.CRbtnDelete).performClick();
        assertEquals("1", tag(R.id.CRbtn19));
        a.findViewById(R.id.CRbtnDelete).performClick();
        assertEquals("0", tag(R.id.CRbtn19));
        assertEquals(View.VISIBLE, a.findViewById(R.id.CRiv191).getVisibility());

        // With no marks in the current round, undo takes back a whole round and the score is
        // recomputed: 4 marks over 1 round is 4.00 again.
        a.findViewById(R.id.CRbtnDelete).performClick();   // the empty round
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("4.00", text(a, R.id.CRtxtScore));
        a.findViewById(R.id.CRbtnDelete).performClick();   // the round 20#20#20#20#
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Undoing the first round resets the marks, the extra count and both totals behind the MPR
        // to zero.
        assertEquals("0.00", text(a, R.id.CRtxtScore));
        assertEquals("0", tag(R.id.CRbtn20));
        assertEquals("0", text(a, R.id.CRtxt20));
        assertEquals(0.0, a.dblTotalHit, 0);
        assertEquals(0.0, a.dblThrows, 0);
    }

    @Test
    public void periodPopupSetsTheReferenceMprAndTheIndicator() {
        long now = System.currentTimeMillis();
        CricketDatabaseHandler db = new CricketDatabaseHandler(app());
        // One game over a year old and one a minute old.
        db.add(new CricketGames(now - 400L * 24 * 3600 * 1000, "20#", "1.00", 0, 3));
        db.add(new CricketGames(now - 60000, "20#", "3.00", 0, 3));
        start();
        // With no stored period both games count: (1.00 + 3.00) / 2 = 2.0.
        assertEquals(2.0, a.dblgMarks, 0.001);
        mark(R.id.CRLayOut20, 3);
        enter();                       // 3.00 is above 2.00
        assertEquals(R.drawable.above_avg_indicator,
                shadowOf(a.findViewById(R.id.avgIndicator).getBackground()).getCreatedFromResId());

        a.findViewById(R.id.CRlblRange).performClick();    // the popup is built from the store
        a.onMenuItemClick(new RoboMenuItem(R.id.mnuOneWeek));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // One week leaves only the recent game, so the reference becomes 3.0.
        assertEquals(3.0, a.dblgMarks, 0.001);
        // The round's 3.00 equals the reference and shows the below indicator, so equal does not
        // count as above.
        assertEquals(R.drawable.below_avg_indicator,
                shadowOf(a.findViewById(R.id.avgIndicator).getBackground()).getCreatedFromResId());
        // The period is stored as days under CRDataDays.
        assertEquals(7, app().getSharedPreferences("nl.vellalix.dartpro", 0).getInt("CRDataDays", -1));

        start();                       // the next game reads the stored period
        assertEquals(3.0, a.dblgMarks, 0.001);
    }

    @Test
    public void detailsChartHasThreeBarsPerRoundOrOneAMark() {
        start();
        mark(R.id.CRLayOut20, 2);
        enter();
        enter();
        mark(R.id.CRLayOut19, 4);      // four marks: four bars
        enter();
        a.findViewById(R.id.CRbtnDetails).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // Three rounds of three darts each, the empty one included: 9.
        assertEquals("9", ((TextView) d.findViewById(R.id.GameDetailstxtThrows)).getText().toString());
        // 6 marks over 3 rounds: 2.00.
        assertEquals("2.00", ((TextView) d.findViewById(R.id.GameDetailstxtAvg)).getText().toString());
        BarChart chart = d.findViewById(R.id.S501DetailsChart);
        // 3 + 3 + 4 = 10: each of the two rounds with at most three marks gives three bars.
        assertEquals(10, chart.getBarData().getDataSets().get(0).getEntryCount());
        d.findViewById(R.id.S501GDbtnOK).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void backAsksOnlyAfterMarksAndMenuOpensDataAndHelp() {
        start();
        Toolbar bar = a.findViewById(R.id.ToolbarEx);
        bar.getMenu().performIdentifierAction(R.id.CRmnuData, 0);
        // The data menu item opens the stored-games list.
        assertEquals(CricketDataView.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        bar.getMenu().performIdentifierAction(R.id.CRmnuHelp, 0);
        Intent help = shadowOf(a).getNextStartedActivity();
        assertEquals(Help_Cricket.class.getName(), help.getComponent().getClassName());
        Help_Cricket h = Robolectric.buildActivity(Help_Cricket.class, help).setup().get();
        h.findViewById(R.id.CRHbtnGoBack).performClick();
        // Going back from help sets the flipin enter animation.
        assertEquals(R.anim.flipin, shadowOf(h).getPendingTransitionEnterAnimationResourceId());

        a.onBackPressed();             // no marks: up to MainActivity at once
        // Leaving clears the keep-screen-on flag and shows no dialog.
        assertEquals(0, a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        assertNull(ShadowDialog.getLatestDialog());

        start();
        mark(R.id.CRLayOut15, 1);
        a.onBackPressed();
        idle();
        // With a mark entered, back asks first; the negative button stays in the game, with the
        // screen still kept on.
        pressDialog(DialogInterface.BUTTON_NEGATIVE);
        assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        a.onBackPressed();
        idle();
        ((SwitchCompat) ShadowDialog.getLatestDialog().findViewById(R.id.Checkskip)).setChecked(true);
        // The positive button with the skip switch on stores "checked" under S501SkipSave, then
        // leaves and clears the flag.
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("checked", app().getSharedPreferences("nl.vellalix.dartpro", 0).getString("S501SkipSave", ""));
        assertEquals(0, a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
