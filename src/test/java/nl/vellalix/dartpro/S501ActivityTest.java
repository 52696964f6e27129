/*
 * Robolectric tests that play S501Activity the way a player does. Keys go through the activity's
 * own click handlers, and the main looper is run on so that posted work finishes. Results are read
 * back from views, toasts, dialogs, shared preferences, the S501DatabaseHandler store and the next
 * started intent. Most tests share the static helpers start, idle and visit. visit types a score
 * digit by digit and presses Enter, and its score shows on screen only after idle runs the looper.
 */
package nl.vellalix.dartpro;

import static nl.vellalix.dartpro.Ui.idleFor;
import static nl.vellalix.dartpro.Ui.launch;
import static nl.vellalix.dartpro.Ui.prefs;
import static nl.vellalix.dartpro.Ui.tap;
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
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class S501ActivityTest {

    /**
     * Keypad buttons indexed by digit, so KEYS[c - '0'] maps the character '7' to R.id.btn7; the
     * order must stay 0 to 9.
     */
    private static final int[] KEYS = { R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4,
            R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9 };

    /** The intent MainActivity.S501() sends. */
    static S501Activity start() {
        S501Activity a = launch(S501Activity.class);
        // Runs the looper after launch so work posted during start-up has run before a test reads
        // any view.
        idle();
        return a;
    }

    static void idle() {
        // Moves the main looper 600 ms on; start and visit both wait this long before anything is
        // asserted.
        idleFor(600);
    }

    /** Types the score on the keypad and presses Enter. */
    static void visit(S501Activity a, int score) {
        // Each character of the decimal score picks its key, so 141 presses 1, 4, 1; a negative
        // score would index KEYS with '-' and fail.
        for (char c : Integer.toString(score).toCharArray()) {
            a.ValueClicked(a.findViewById(KEYS[c - '0']));
        }
        // Enter is given its own button view, as a click from the layout would pass it.
        a.EnterClicked(a.findViewById(R.id.btnEnter));
        idle();
    }

    static boolean keepsScreenOn(S501Activity a) {
        // Tests the single window flag bit; the back tests read a cleared flag as the screen
        // leaving the game.
        return (a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    @Test
    public void legIsPlayedSavedAndItsOverviewOpened() {
        S501Activity a = start();
        assertEquals("501", text(a, R.id.txtCurrent));

        // From 501 one visit of 180 leaves 321, and with three darts thrown the averages are 180 /
        // 3 * 3 = 180.00 per visit and 180 / 3 = 60.00 per dart.
        visit(a, 180);
        assertEquals("321", text(a, R.id.txtCurrent));
        assertEquals("180.00", text(a, R.id.S501txt3DartAvg));
        assertEquals("60.00", text(a, R.id.S501txt1DartAvg));
        visit(a, 180);
        // Two 180s leave 141, and the suggested route adds up as 60 + 57 + 24 = 141.
        assertEquals("T20 - T19 - D12", text(a, R.id.txtS501PrefFinish));
        visit(a, 141);
        assertEquals("0", text(a, R.id.txtCurrent));
        // Reaching 0 flips the done flipper to child 1.
        assertEquals(1, ((ViewFlipper) a.findViewById(R.id.S501FlipperDone)).getDisplayedChild());

        ((RadioButton) a.findViewById(R.id.FinishDartsrb3)).setChecked(true);
        // With the third dart chosen as the finishing dart the leg takes 9 darts, so the stored
        // average is 501 / 9 * 3 = 167.00; SaveGame accepts a null view.
        a.SaveGame(null);

        List<S501Games> games = new S501DatabaseHandler(a).getAllGamesByDate(true);
        assertEquals(1, games.size());
        S501Games g = games.get(0);
        // The visits are stored as one string, each followed by '#'.
        assertEquals("180#180#141#", g.getGame());
        assertEquals("167.00", g.getAverage());
        assertEquals(9, (int) g.getThrows());
        assertEquals(141, (int) g.getFinish());
        // MD is 0 for this leg; once tracking is switched off the saved value is -1 instead.
        assertEquals(0, (int) g.getMD());

        // Saving also starts the overview with the leg's darts, finish and visits, with FromData
        // false because the leg comes from a live game rather than the data list.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(S501GameOverviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(9, next.getIntExtra("Count", 0));
        assertEquals(141, next.getIntExtra("Finish", 0));
        assertEquals("180#180#141#", next.getStringExtra("Throws"));
        assertFalse(next.getBooleanExtra("FromData", true));
    }

    @Test
    public void refusedEntriesAndBustsKeepTheRouteForTheScoreLeft() {
        S501Activity a = start();
        a.EnterClicked(a.findViewById(R.id.btnEnter));            // empty field: nothing happens
        assertEquals("501", text(a, R.id.txtCurrent));

        // 181 is more than three darts can score, so it is refused with a toast and 501 stays.
        visit(a, 181);
        assertEquals(ShadowToast.getTextOfLatestToast(), a.getString(R.string.GImpossibleValue));
        for (int i = 0; i < 11; i++) a.ValueClicked(a.findViewById(R.id.btn9));
        assertEquals("999", text(a, R.id.txtScore));                // the field keeps three digits
        a.EnterClicked(a.findViewById(R.id.btnEnter));
        assertEquals(a.getString(R.string.GImpossibleValue), ShadowToast.getTextOfLatestToast());
        // This 180 is applied, which shows that the refused 999 cleared the field; with the
        // three-digit limit, a kept 999 would have blocked the new digits.
        visit(a, 180);
        visit(a, 151);
        // 501 - 180 - 151 = 170, whose route is 60 + 60 + 50.
        assertEquals("170", text(a, R.id.txtCurrent));
        assertEquals("T20 - T20 - D25", text(a, R.id.txtS501PrefFinish));

        visit(a, 163);                                            // cannot be thrown
        assertEquals(a.getString(R.string.GImpossibleValue), ShadowToast.getTextOfLatestToast());
        // A refused score leaves the suggested route as it was.
        assertEquals("T20 - T20 - D25", text(a, R.id.txtS501PrefFinish));

        visit(a, 171);                                            // bust: 3 darts, no score
        // 171 is more than the 170 left, so the visit busts: score and routes stay, but its three
        // darts still count in the averages.
        assertEquals(a.getString(R.string.SDead), ShadowToast.getTextOfLatestToast());
        assertEquals("170", text(a, R.id.txtCurrent));
        assertEquals("T20 - T20 - D25", text(a, R.id.txtS501PrefFinish));
        assertEquals("T20 - T20 - D25", text(a, R.id.txtS501PresFinish));
        assertEquals("110.33", text(a, R.id.S501txt3DartAvg));   // 331 in 9 darts

        // The bust reached past a double, so the darts-at-a-double panel blocks the keypad.
        assertEquals(View.VISIBLE, a.findViewById(R.id.llNoDart).getVisibility());
        // While the panel is shown, a digit key only raises the MDPleaseEnter toast and types
        // nothing.
        a.ValueClicked(a.findViewById(R.id.btn5));
        assertEquals(a.getString(R.string.MDPleaseEnter), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(a, R.id.txtScore));
        // Choosing two darts at a double puts 2 on the counter and hides the panel, which frees
        // the keypad again.
        a.EnterDarts(a.findViewById(R.id.llTwoDarts));
        idle();
        assertEquals("2", text(a, R.id.S501txtShotsFired));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.llNoDart).getVisibility());

        // No digit after a leading 0; Delete takes off the last digit.
        a.ValueClicked(a.findViewById(R.id.btn0));
        a.ValueClicked(a.findViewById(R.id.btn5));
        assertEquals("0", text(a, R.id.txtScore));
        // DeleteClicked accepts a null view.
        a.DeleteClicked(null);
        assertEquals("", text(a, R.id.txtScore));

        // With an empty field Delete undoes visits: first the bust, then the 151.
        a.DeleteClicked(null);
        // Undoing the bust takes its three darts out again: 331 in 6 darts is 331 / 6 * 3 =
        // 165.50.
        idle();
        assertEquals("170", text(a, R.id.txtCurrent));
        assertEquals("165.50", text(a, R.id.S501txt3DartAvg));
        a.DeleteClicked(null);
        idle();
        // Undoing the 151 brings back 321, too much for three darts, so GNoFinish replaces the
        // route.
        assertEquals("321", text(a, R.id.txtCurrent));
        assertEquals(a.getString(R.string.GNoFinish), text(a, R.id.txtS501PrefFinish));

        visit(a, 180);
        visit(a, 100);                                            // 41 left
        // For 41 the route field shows the FCTooEasy text instead of a three-dart route.
        assertEquals(a.getString(R.string.FCTooEasy), text(a, R.id.txtS501PrefFinish));
    }

    @Test
    public void finishPageChecksTheCombinationAndCancelStartsANewLeg() {
        S501Activity a = start();
        visit(a, 180);
        visit(a, 180);
        // The same 180, 180, 141 leg as the first test, ending at 0 with the finish page shown.
        visit(a, 141);

        // Missed doubles in the last visit are added to the counter, the previous choice taken off.
        ((RadioButton) a.findViewById(R.id.FinishMDrb3)).setChecked(true);
        assertEquals("2", text(a, R.id.S501txtShotsFired));
        ((RadioButton) a.findViewById(R.id.FinishMDrb2)).setChecked(true);
        // Switching from rb3 to rb2 takes rb3's 2 off the counter and adds 1.
        assertEquals("1", text(a, R.id.S501txtShotsFired));

        // 141 is no one-dart finish: nothing is stored and the toast names the finish.
        a.SaveGame(null);
        assertEquals(0, new S501DatabaseHandler(a).getGamesCount());
        // The toast has its own view, with the finish in toast_text and the reason in
        // toast_message.
        View toast = ShadowToast.getLatestToast().getView();
        assertEquals("141", ((TextView) toast.findViewById(R.id.toast_text)).getText().toString());
        assertEquals(a.getString(R.string.MDCombination), ((TextView) toast.findViewById(R.id.toast_message)).getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));   // past the double-tap guard
        // Cancel throws the finished leg away unsaved and puts every control of the finish page
        // back to its start.
        a.CancelClicked(null);
        idle();
        assertEquals("501", text(a, R.id.txtCurrent));
        assertEquals("0", text(a, R.id.S501txtShotsFired));
        assertEquals(0, ((ViewFlipper) a.findViewById(R.id.S501FlipperDone)).getDisplayedChild());
        assertTrue(((RadioButton) a.findViewById(R.id.FinishDartsrb1)).isChecked());
        assertEquals(0, new S501DatabaseHandler(a).getGamesCount());
    }

    @Test
    public void missedDoublesTrackingIsSetAndSwitchedOff() {
        S501Activity a = start();
        // MDPopup opens a dialog with a NumberPicker; its Yes button copies the picked value to
        // the counter and sets the S501MD preference.
        a.MDPopup(a.findViewById(R.id.S501txtShotsFired));
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.number_picker)).setValue(4);
        picker.findViewById(R.id.btnYes).performClick();
        assertEquals("4", text(a, R.id.S501txtShotsFired));
        assertTrue(prefs().getBoolean("S501MD", false));

        // HideMDPopup asks first; its negative button is the one that switches tracking off,
        // clearing the counter and storing S501MD false.
        a.HideMDPopup(null);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("0", text(a, R.id.S501txtShotsFired));
        assertFalse(prefs().getBoolean("S501MD", true));

        // Untracked: no panel after a visit near a double, and the leg is saved with MD -1.
        visit(a, 180);
        visit(a, 180);
        visit(a, 100);
        assertEquals(View.INVISIBLE, a.findViewById(R.id.llNoDart).getVisibility());
        // 41 finishes the leg, and rb2 makes it 3 + 3 + 3 + 2 = 11 darts.
        visit(a, 41);
        ((RadioButton) a.findViewById(R.id.FinishDartsrb2)).setChecked(true);
        a.SaveGame(null);
        // An untracked leg is stored with MD -1, and the llLastDouble view is taken out of the
        // layout.
        assertEquals(-1, (int) new S501DatabaseHandler(a).getAllGamesByDate(true).get(0).getMD());
        assertEquals(View.GONE, a.findViewById(R.id.llLastDouble).getVisibility());
    }

    @Test
    public void referencePeriodIsChosenFromThePopup() {
        Context app = RuntimeEnvironment.getApplication();
        S501DatabaseHandler db = new S501DatabaseHandler(app);
        // One leg now and one 60 days back, so only the first falls inside a one-week period.
        long now = System.currentTimeMillis();
        db.add(new S501Games(now, "100#100#100#100#101#", "100.20", 15, 101, 0));
        // 60L keeps the product in long arithmetic; 60 * 86400000 does not fit in an int.
        db.add(new S501Games(now - 60L * 86400000L, "60#60#60#60#60#60#60#60#21#", "55.60", 27, 21, 1));
        S501Activity a = start();
        // With no stored period both legs count: (100.20 + 55.60) / 2 = 77.90.
        assertEquals("77.90", text(a, R.id.S501txtGAvg));
        assertEquals(a.getString(R.string.AHGrandAvg), text(a, R.id.S501lblgDartAvg));

        // The popup lists each period with its average; picking an item calls onMenuItemClick.
        a.FilterClicked(a.findViewById(R.id.S501lblgDartAvg));
        // onMenuItemClick is called directly with a RoboMenuItem carrying the item id, and returns
        // true when it handles that item.
        assertTrue(a.onMenuItemClick(new RoboMenuItem(R.id.mnuOneWeek)));
        assertEquals(a.getString(R.string.AHOneWeekAvg), text(a, R.id.S501lblgDartAvg));
        assertEquals("100.20", text(a, R.id.S501txtGAvg));
        // The choice is stored as 7 days together with the label key "1W Avg".
        assertEquals(7, prefs().getInt("S501DataDays", 0));
        assertEquals("1W Avg", prefs().getString("S501DataFilter", ""));

        // A new game screen starts with the stored period.
        S501Activity b = start();
        assertEquals(a.getString(R.string.AHOneWeekAvg), text(b, R.id.S501lblgDartAvg));
        assertEquals("100.20", text(b, R.id.S501txtGAvg));
    }

    @Test
    public void infoPageFlipIsRemembered() {
        S501Activity a = start();
        ViewFlipper f = a.findViewById(R.id.S501FinishFlipper);
        assertEquals(0, f.getDisplayedChild());
        // NextFlipperView and PreviousFlipperView accept null; the shown child index is stored
        // under FlipperView.
        a.NextFlipperView(null);
        assertEquals(1, f.getDisplayedChild());
        assertEquals(1, prefs().getInt("FlipperView", 0));
        // A fresh screen opens at the stored child.
        ViewFlipper g = start().findViewById(R.id.S501FinishFlipper);
        assertEquals(1, g.getDisplayedChild());
        a.PreviousFlipperView(null);
        assertEquals(0, f.getDisplayedChild());
    }

    @Test
    public void menuAndButtonsOpenTheOtherScreens() {
        S501Activity a = start();
        // Each toolbar item starts its own screen; getNextStartedActivity takes the started
        // intents one at a time in call order.
        assertTrue(S501DataViewTest.menu(a, R.id.s501Data));
        assertEquals(S501DataView.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(S501DataViewTest.menu(a, R.id.s501Charts));
        assertEquals(S501ChartActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(S501DataViewTest.menu(a, R.id.s501Stats));
        assertEquals(S501Stats.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // For the help item only the started screen is checked, not the return value.
        S501DataViewTest.menu(a, R.id.s501Help);
        assertEquals(Help_S501.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        tap(a, R.string.S501MenuData);                             // the buttons of the game screen
        assertEquals(S501DataView.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        tap(a, R.string.S501MenuCharts);
        assertEquals(S501ChartActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void helpScreenExplainsTheGame() {
        Context app = RuntimeEnvironment.getApplication();
        // Built straight from an explicit intent, not reached through the game screen.
        Help_S501 h = Robolectric.buildActivity(Help_S501.class, new Intent(app, Help_S501.class)).setup().get();
        assertEquals(h.getString(R.string.S501HelpTitle), ((TextView) h.findViewById(R.id.S501txtTitle)).getText().toString());
        h.BackClicked(null);                                       // throws without a parent activity
    }

    @Test
    public void backAsksBeforeLeavingAStartedLeg() {
        S501Activity fresh = start();
        // The game screen keeps the display on during a leg.
        assertTrue(keepsScreenOn(fresh));
        fresh.onBackPressed();                                     // nothing thrown yet: heads back at once
        assertFalse(keepsScreenOn(fresh));
        // The untouched leg showed no confirmation dialog.
        assertEquals(null, ShadowDialog.getLatestDialog());

        S501Activity a = start();
        // One visit starts the leg, so back now asks first.
        visit(a, 60);
        a.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ((SwitchCompat) ask.findViewById(R.id.Checkskip)).setChecked(true);
        // With Checkskip ticked, the negative button stays in the game but still stores the skip
        // choice as "checked".
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(keepsScreenOn(a));                              // Cancel stays in the game
        assertEquals("checked", prefs().getString("S501SkipSave", ""));

        a.onBackPressed();                                         // "do not ask again": heads back
        assertFalse(keepsScreenOn(a));
        // No new dialog was built: the latest one is still the first.
        assertEquals(ask, ShadowDialog.getLatestDialog());
    }

    @Test
    public void detailsDialogShowsTheLegAndSharesAnImage() {
        S501Activity a = start();
        visit(a, 100);
        // 100 + 60 in 6 darts gives 160 / 6 * 3 = 80.00.
        visit(a, 60);
        a.ShowGameDetails(null);
        Dialog d = ShadowDialog.getLatestDialog();
        idle();
        assertEquals("6", ((TextView) d.findViewById(R.id.GameDetailstxtThrows)).getText().toString());
        assertEquals("80.00", ((TextView) d.findViewById(R.id.GameDetailstxtAvg)).getText().toString());
        // Share closes the dialog and shows the SISaved toast; the closed dialog's views can still
        // be read afterwards.
        d.findViewById(R.id.S501GDbtnShare).performClick();
        assertFalse(d.isShowing());
        assertEquals(a.getString(R.string.SGameDetails), ((TextView) d.findViewById(R.id.txtGameDetailsTitleText)).getText().toString());
        assertEquals(a.getString(R.string.SISaved), ShadowToast.getTextOfLatestToast());
    }
}
