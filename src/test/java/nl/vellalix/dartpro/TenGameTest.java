/*
 * Drives the Ten game screens under Robolectric. TenInitActivity is used to choose legs and darts,
 * then TenActivity is taken through won, lost and bust legs, undo, the missed-doubles counter,
 * details, the back key and the menu. start builds the same intent the setup screen sends and
 * waits past the save guard. visit types a score digit by digit, presses Enter and advances the
 * looper, and shown reports which flipper child is up. Stored legs are read back from
 * TenDatabaseHandler, and with SaveTo501 also from S501DatabaseHandler.
 */
package nl.vellalix.dartpro;

import static nl.vellalix.dartpro.Ui.idleFor;
import static nl.vellalix.dartpro.Ui.prefs;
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
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TenGameTest {

    /**
     * Indexed by digit, so KEYS[4] is the 4 key.
     */
    private static final int[] KEYS = { R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4,
            R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9 };

    /** The intent TenInitActivity.InitOKClicked sends. */
    static TenActivity start(int legs, int darts, boolean saveTo501) {
        Context app = RuntimeEnvironment.getApplication();
        Intent i = new Intent(app, TenActivity.class);
        i.putExtra("Legs", legs);
        i.putExtra("maxDarts", darts);
        // Average needed to finish 501 in the allowed darts; 9 darts gives 501 / 9 * 3 = 167.0.
        i.putExtra("tAvg", 501.0 / darts * 3);
        i.putExtra("SaveTo501", saveTo501);
        TenActivity a = Robolectric.buildActivity(TenActivity.class, i).setup().get();
        idleFor(1100);                                // past SaveLeg's double-tap guard
        return a;
    }

    static void visit(TenActivity a, int score) {
        // A score of 141 presses 1, 4, 1; the wait after Enter lets the visit settle before the
        // next one.
        for (char c : Integer.toString(score).toCharArray()) {
            a.ValueClicked(a.findViewById(KEYS[c - '0']));
        }
        a.EnterClicked(a.findViewById(R.id.btnEnter));
        idleFor(600);
    }

    /**
     * 0 is the entry area, 1 the finish panel and 2 the game summary.
     */
    static int shown(TenActivity a) {
        return ((ViewFlipper) a.findViewById(R.id.TenFlipperDone)).getDisplayedChild();
    }

    @Test
    public void setupStoresTheChoiceAndStartsTheGame() {
        TenInitActivity a = Robolectric.buildActivity(TenInitActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TenInitActivity.class)).setup().get();
        TextView label = (TextView) a.findViewById(R.id.TentxtInitAvg);
        // Matches 24 darts: 501 / 24 * 3 = 62.625, shown as 62.62.
        assertEquals("10 Legs @ 62.62", label.getText().toString());

        NumberPicker legs = (NumberPicker) a.findViewById(R.id.picker_games);
        NumberPicker darts = (NumberPicker) a.findViewById(R.id.picker_average);
        legs.setValue(3);
        // NumberPicker.setValue does not notify its listener, so the change is passed to the
        // listener by hand.
        shadowOf(legs).getOnValueChangeListener().onValueChange(legs, 10, 3);
        darts.setValue(0);
        shadowOf(darts).getOnValueChangeListener().onValueChange(darts, 5, 0);
        // Picker index 0 stands for 9 darts: 501 / 9 * 3 = 167.00.
        assertEquals("3 Legs @ 167.00", label.getText().toString());
        ((SwitchCompat) a.findViewById(R.id.TenInitcbSave)).setChecked(true);

        a.InitOKClicked(null);
        assertEquals(3, prefs().getInt("Legs", 0));
        assertEquals(0, prefs().getInt("maxDarts", -1));           // the picker index
        assertTrue(prefs().getBoolean("SaveTo501", false));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(TenActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("Legs", 0));
        assertEquals(9, next.getIntExtra("maxDarts", 0));           // the dart count
        assertEquals(167.0, next.getDoubleExtra("tAvg", 0), 1e-9);
        assertTrue(next.getBooleanExtra("SaveTo501", false));

        // The stored choice comes back; the help item opens the Ten help.
        a = Robolectric.buildActivity(TenInitActivity.class).setup().get();
        assertEquals("3 Legs @ 167.00", ((TextView) a.findViewById(R.id.TentxtInitAvg)).getText().toString());
        ((Toolbar) a.findViewById(R.id.ToolbarEx)).getMenu().performIdentifierAction(R.id.TenInitmnuHelp, 0);
        Intent help = shadowOf(a).getNextStartedActivity();
        assertEquals(Help_Ten.class.getName(), help.getComponent().getClassName());
        Help_Ten h = Robolectric.buildActivity(Help_Ten.class, help).setup().get();
        h.BackClicked(null);
        assertTrue(h.isFinishing());
    }

    @Test
    public void wonAndLostLegsAreStoredAndTheGameSummed() {
        TenActivity a = start(2, 9, true);
        assertEquals(a.getString(R.string.TLegOneOf) + " 2", a.getSupportActionBar().getTitle().toString());
        assertEquals("0/9", text(a, R.id.TentxtnDarts));

        visit(a, 180);
        visit(a, 180);
        // 180 + 180 = 360, leaving 141 after six darts.
        assertEquals("141", text(a, R.id.txtCurrent));
        assertEquals("6/9", text(a, R.id.TentxtnDarts));
        visit(a, 141);
        assertEquals(1, shown(a));                                  // finish panel
        ((RadioButton) a.findViewById(R.id.FinishDartsrb3)).setChecked(true);
        // The third dart of the last visit is picked as the finishing dart, so all 9 darts count:
        // 501 / 9 * 3 = 167.00.
        a.SaveLeg(null);
        idleFor(600);

        List<TenGames> legs = new TenDatabaseHandler(a).getAllGamesByDate(true);
        assertEquals(1, legs.size());
        TenGames won = legs.get(0);
        assertEquals("180#180#141#", won.getGame());
        assertEquals("167.00", won.getAverage());
        assertEquals(9, (int) won.getThrows());
        assertEquals(141, (int) won.getFinish());
        assertEquals(0, (int) won.getMD());
        assertEquals(1, (int) won.getWon());
        // Target is stored in visits: 9 darts / 3.
        assertEquals(3, (int) won.getTarget());
        List<S501Games> s501 = new S501DatabaseHandler(a).getAllGamesByDate(true);
        assertEquals(1, s501.size());
        // With SaveTo501 the won leg is also written to the 501 table with the same date.
        assertEquals("167.00", s501.get(0).getAverage());
        assertEquals(won.getDate(), s501.get(0).getDate());

        // Next leg: reset, title, banner, entry area.
        assertEquals(0, shown(a));
        assertEquals("501", text(a, R.id.txtCurrent));
        assertEquals("1", text(a, R.id.TentxtWon));
        assertEquals(a.getString(R.string.GLeg) + " 2 " + a.getString(R.string.GOf) + " 2",
                a.getSupportActionBar().getTitle().toString());
        assertNotNull(a.findViewById(android.R.id.content).findViewWithTag("Sneaker"));

        // The allowance runs out: the leg is lost and, being the last, ends the game.
        visit(a, 60);
        visit(a, 60);
        visit(a, 60);
        legs = new TenDatabaseHandler(a).getAllGamesBySession(String.valueOf(a.Session));
        assertEquals(2, legs.size());
        TenGames lost = legs.get(0).getWon() == 0 ? legs.get(0) : legs.get(1);
        assertEquals("60#60#60#", lost.getGame());
        assertEquals("60.00", lost.getAverage());
        assertEquals(0, (int) lost.getWon());
        assertEquals(2, shown(a));                                  // summary
        // The game average is the mean of the leg averages: (167.00 + 60.00) / 2 = 113.50.
        assertEquals(a.getString(R.string.TDoneIn) + " 113.50 " + a.getString(R.string.GAvg), text(a, R.id.TentxtCongrats));
        assertEquals("1", text(a, R.id.TentxtCongratsSub1));
        assertEquals("1", text(a, R.id.TentxtCongratsSub2));
        assertEquals(1, new S501DatabaseHandler(a).getGamesCount());    // lost legs stay out of 501

        // A finished game is left without asking; next game goes back to the setup.
        a.ForwardClicked(null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(TenInitActivity.class.getName(), next.getComponent().getClassName());
        a.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());                 // no leave-game question
        // Keep-screen-on is cleared once the game is over.
        assertEquals(0, a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void refusedScoresBustsUndoAndMissedDoubles() {
        TenActivity a = start(1, 24, false);
        // Neither can be scored with three darts, so neither is taken: score and darts stay at 501
        // and 0/24.
        visit(a, 181);
        assertEquals(a.getString(R.string.GImpossibleValue), ShadowToast.getTextOfLatestToast());
        visit(a, 179);
        assertEquals(a.getString(R.string.GImpossibleValue), ShadowToast.getTextOfLatestToast());
        assertEquals("501", text(a, R.id.txtCurrent));
        assertEquals("0/24", text(a, R.id.TentxtnDarts));

        visit(a, 180);
        visit(a, 180);
        // 501 - 461 = 40 puts the darts-at-double choice on screen, and it must be answered before
        // a new score.
        visit(a, 101);                                              // 40 left: the double was on
        assertEquals("40", text(a, R.id.txtCurrent));
        assertEquals(View.VISIBLE, a.findViewById(R.id.llNoDart).getVisibility());
        // A key press is refused with a toast until that choice is made.
        a.ValueClicked(a.findViewById(R.id.btn5));
        assertEquals(a.getString(R.string.MDPleaseEnter), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(a, R.id.txtScore));
        a.EnterDarts(a.findViewById(R.id.llOneDart));
        idleFor(600);
        assertEquals("1", text(a, R.id.TentxtShotsFired));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.llNoDart).getVisibility());

        // 39 would leave 1, which cannot be finished, so the visit is a bust: the score stays 40
        // but its three darts count, 12/24.
        visit(a, 39);                                               // 1 left: bust
        assertEquals(a.getString(R.string.SDead), ShadowToast.getTextOfLatestToast());
        assertEquals("40", text(a, R.id.txtCurrent));
        assertEquals("12/24", text(a, R.id.TentxtnDarts));
        a.EnterDarts(a.findViewById(R.id.llZeroDarts));
        idleFor(600);

        a.ValueClicked(a.findViewById(R.id.btn4));                  // Delete: last digit, then visits
        // Removes only the typed 4.
        a.DeleteClicked(null);
        assertEquals("", text(a, R.id.txtScore));
        a.DeleteClicked(null);                                      // the bust
        idleFor(600);
        assertEquals("40", text(a, R.id.txtCurrent));
        assertEquals("9/24", text(a, R.id.TentxtnDarts));
        a.DeleteClicked(null);                                      // the 101
        idleFor(600);
        assertEquals("141", text(a, R.id.txtCurrent));
        assertEquals("6/24", text(a, R.id.TentxtnDarts));

        // The 101 is entered again, this time with no darts at the double.
        visit(a, 101);
        a.EnterDarts(a.findViewById(R.id.llZeroDarts));
        idleFor(600);
        // 40 finishes the leg and the finish panel opens.
        visit(a, 40);
        assertEquals(1, shown(a));
        // A missed double with a one-dart finish is refused: nothing is stored, the toast names
        // the finish. The miss is added to the counter at once.
        ((RadioButton) a.findViewById(R.id.FinishMDrb2)).setChecked(true);
        assertEquals("2", text(a, R.id.TentxtShotsFired));
        a.SaveLeg(null);
        assertEquals(0, new TenDatabaseHandler(a).getGamesCount());
        View toast = ShadowToast.getLatestToast().getView();
        assertEquals("40", ((TextView) toast.findViewById(R.id.toast_text)).getText().toString());
        assertEquals(a.getString(R.string.MDCombination), ((TextView) toast.findViewById(R.id.toast_message)).getText().toString());

        ((RadioButton) a.findViewById(R.id.FinishDartsrb2)).setChecked(true);
        // Waits out the guard again, since SaveLeg was just called.
        idleFor(1100);
        a.SaveLeg(null);
        TenGames g = new TenDatabaseHandler(a).getAllGamesByDate(true).get(0);
        assertEquals(2, (int) g.getMD());
        // Nine darts before the last visit plus the second dart of it give 11; 501 / 11 * 3 =
        // 136.636, stored as 136.64.
        assertEquals(11, (int) g.getThrows());
        assertEquals("136.64", g.getAverage());
        // A one-leg game, so the summary follows straight away.
        assertEquals(2, shown(a));
    }

    @Test
    public void aVisitEnteredWhileTheRemainingScoreStillCountsUsesTheNewScore() {
        TenActivity a = start(1, 24, false);
        ShadowChoreographer.setPaused(true);                        // the count follows the looper clock
        visit(a, 100);
        a.ValueClicked(a.findViewById(R.id.btn6));                  // 60 on 401
        a.ValueClicked(a.findViewById(R.id.btn0));
        a.EnterClicked(a.findViewById(R.id.btnEnter));
        idleFor(300);                                               // past the Enter lock, still counting
        visit(a, 41);
        // 41 is taken from 341, the score after the 60, not from a value still being counted: 341
        // - 41 = 300.
        assertEquals("300", text(a, R.id.txtCurrent));
    }

    @Test
    public void missedDoublesCountIsSetOrSwitchedOffAndALostLegWaitsForThePanel() {
        TenActivity a = start(2, 9, false);
        // Sets the missed-doubles count to 5 through the picker, which also turns tracking on.
        a.MDPopup(a.findViewById(R.id.TentxtShotsFired));
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.number_picker)).setValue(5);
        picker.findViewById(R.id.btnYes).performClick();
        assertEquals("5", text(a, R.id.TentxtShotsFired));
        assertTrue(prefs().getBoolean("TenMD", false));

        // The allowance runs out past a double: the leg is stored once the panel is answered.
        visit(a, 180);
        visit(a, 180);
        // 180 + 180 + 100 leaves 41 with all 9 darts used, and the leg waits for the
        // darts-at-double answer before it is stored.
        visit(a, 100);                                              // 41 left, 9 of 9 darts
        assertEquals(0, new TenDatabaseHandler(a).getGamesCount());
        a.EnterDarts(a.findViewById(R.id.llTwoDarts));
        idleFor(600);
        TenGames g = new TenDatabaseHandler(a).getAllGamesByDate(true).get(0);
        assertEquals(0, (int) g.getWon());
        // 5 from the picker plus 2 from the answer.
        assertEquals(7, (int) g.getMD());
        assertEquals("501", text(a, R.id.txtCurrent));
        // The next leg starts at 501 with the counter back at 0 and one leg lost.
        assertEquals("0", text(a, R.id.TentxtShotsFired));
        assertEquals("1", text(a, R.id.TentxtLost));

        // Declining turns tracking off, which is saved as TenMD false and shown in the MD_No
        // color.
        a.HideMDPopup(null);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleFor(100);
        assertFalse(prefs().getBoolean("TenMD", true));
        assertEquals(a.getResources().getColor(R.color.MD_No), ((TextView) a.findViewById(R.id.TentxtShotsFired)).getCurrentTextColor());

        // Untracked, the missed-doubles column leaves the finish panel and -1 is stored.
        visit(a, 180);
        visit(a, 180);
        assertEquals(View.INVISIBLE, a.findViewById(R.id.llNoDart).getVisibility());
        visit(a, 141);
        assertEquals(View.GONE, a.findViewById(R.id.llLastDouble).getVisibility());
        ((RadioButton) a.findViewById(R.id.FinishDartsrb3)).setChecked(true);
        a.SaveLeg(null);
        assertEquals(-1, (int) new TenDatabaseHandler(a).getAllGamesByDate(true).get(0).getMD());
    }

    @Test
    public void detailsBackKeyAndMenu() {
        TenActivity a = start(3, 24, false);
        visit(a, 100);
        visit(a, 0);                                                // a 0 visit is a valid visit
        a.ShowGameDetails(null);
        idleFor(100);
        Dialog d = ShadowDialog.getLatestDialog();
        // 100 over 6 darts: 100 / 6 * 3 = 50.00; the chart holds one bar per visit.
        assertEquals("6", ((TextView) d.findViewById(R.id.GameDetailstxtThrows)).getText().toString());
        assertEquals("50.00", ((TextView) d.findViewById(R.id.GameDetailstxtAvg)).getText().toString());
        com.github.mikephil.charting.charts.BarChart chart =
                (com.github.mikephil.charting.charts.BarChart) d.findViewById(R.id.S501DetailsChart);
        assertEquals(2, chart.getBarData().getDataSets().get(0).getEntryCount());
        // In the game screen the share button closes the dialog and shows the saved toast rather
        // than starting ShareActivity.
        d.findViewById(R.id.S501GDbtnShare).performClick();
        assertFalse(d.isShowing());
        assertEquals(a.getString(R.string.SISaved), ShadowToast.getTextOfLatestToast());
        assertEquals(a.getString(R.string.SGameDetails), ((TextView) d.findViewById(R.id.txtGameDetailsTitleText)).getText().toString());

        // Back during a game asks; "don't ask again" + Exit is remembered and goes home.
        a.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ((SwitchCompat) ask.findViewById(R.id.Checkskip)).setChecked(true);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(100);
        assertEquals("checked", prefs().getString("S501SkipSave", ""));
        // Exit leads to MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        Toolbar bar = (Toolbar) a.findViewById(R.id.ToolbarEx);
        // Each menu item starts its own activity, read in turn from the shadow's queue.
        bar.getMenu().performIdentifierAction(R.id.TenData, 0);
        assertEquals(TenDataView.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        bar.getMenu().performIdentifierAction(R.id.mnuTenStats, 0);
        assertEquals(TenStats.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // Cancel also leads to MainActivity.
        a.CancelClicked(null);
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
