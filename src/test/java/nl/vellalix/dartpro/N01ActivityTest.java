/*
 * Drives N01Activity through Robolectric as a player would: choosing a preset or typed start,
 * typing visits on the keypad and pressing Enter, answering the darts-at-a-double panel, then
 * saving or cancelling on the finish page. Every helper click is followed by Ui.idleFor(600), so
 * posted work settles before the next assertion. Results are read back from views, from the shared
 * preferences the activity writes, and from N01DatabaseHandler. The main flipper shows page 0 for
 * setup, 1 for the start editor, 2 for play and 3 for the finish form.
 */
package nl.vellalix.dartpro;

import static nl.vellalix.dartpro.Ui.idleFor;
import static nl.vellalix.dartpro.Ui.launch;
import static nl.vellalix.dartpro.Ui.prefs;
import static nl.vellalix.dartpro.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class N01ActivityTest {

    /**
     * Indexed by digit, so KEYS[c - '0'] finds the button for a score character.
     */
    private static final int[] KEYS = { R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4,
            R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9 };

    /** The intent MainActivity.n01() sends. */
    static N01Activity start() {
        // Preferences outlive a launch within a test, so a second start() sees what the first
        // activity saved.
        N01Activity a = launch(N01Activity.class);
        idle();
        return a;
    }

    static void idle() {
        idleFor(600);
    }

    static void click(N01Activity a, int id) {
        // Asserting performClick's result fails the test at once when the view has no click
        // listener, instead of silently doing nothing.
        assertTrue(a.findViewById(id).performClick());
        idle();
    }

    /** Types the score on the keypad and presses Enter. */
    static void visit(N01Activity a, int score) {
        // Digits are clicked in reading order, e.g. 81 presses btn8 then btn1; a negative score
        // would index with '-' and throw.
        for (char c : Integer.toString(score).toCharArray()) click(a, KEYS[c - '0']);
        click(a, R.id.n01btnEnter);
    }

    static int page(N01Activity a) {
        // Pages of the main flipper: 0 setup, 1 start editor, 2 play, 3 finish form.
        return ((ViewFlipper) a.findViewById(R.id.n01InitFlipper)).getDisplayedChild();
    }

    /** Starts a leg of the given preset with missed-double tracking off. */
    static N01Activity leg(int preset) {
        // commit writes synchronously, so the activity already reads tracking as off when it is
        // created and never waits on the double panel.
        prefs().edit().putBoolean("N01MD", false).commit();
        N01Activity a = start();
        click(a, preset);
        click(a, R.id.n01btnInit);
        return a;
    }

    @Test
    public void legIsPlayedAndSaved() {
        N01Activity a = start();
        // With fresh preferences the start shown is 701.
        assertEquals("701", text(a, R.id.n01txtCurrent));
        click(a, R.id.n01preDialog301);
        assertEquals("301", text(a, R.id.n01txtCurrent));
        click(a, R.id.n01btnInit);
        assertEquals(2, page(a));
        assertEquals(301, prefs().getInt("N01StartingScore", 0));

        // 301 - 180 = 121; one visit of three darts gives 180.00 per three darts and 60.00 per
        // dart.
        visit(a, 180);
        assertEquals("121", text(a, R.id.n01txtCurrent));
        assertEquals("180.00", text(a, R.id.n01txt3dAvg));
        assertEquals("60.00", text(a, R.id.n01txt1DartAvg));
        assertEquals("T20 - T15 - D8", text(a, R.id.n01txtPrefFinish));
        // 81 leaves 40, a double, and tracking is on here, so the panel must be answered before
        // the next visit.
        visit(a, 81);
        // 40 left: the darts-at-a-double panel asks first; one dart missed.
        assertEquals(View.VISIBLE, a.findViewById(R.id.n01llNoDart).getVisibility());
        click(a, R.id.llOneDart);
        assertEquals("1", text(a, R.id.n01txtShotsFired));
        visit(a, 40);
        assertEquals(3, page(a));

        ((RadioButton) a.findViewById(R.id.FinishDartsrb2)).setChecked(true);
        ((RadioButton) a.findViewById(R.id.FinishMDrb2)).setChecked(true);
        // The missed-double choice replaces the counter's earlier value of 1.
        assertEquals("2", text(a, R.id.n01txtShotsFired));
        a.SaveGame(null);
        idle();

        List<N01Games> games = new N01DatabaseHandler(a).getAllGamesByDate(true);
        assertEquals(1, games.size());
        N01Games g = games.get(0);
        // Visits are stored each followed by '#'; 8 darts are 3 + 3 + 2.
        assertEquals("180#81#40#", g.getGame());
        assertEquals("301", g.getStart());
        assertEquals(8, (int) g.getThrows());
        assertEquals(40, (int) g.getFinish());
        assertEquals(2, (int) g.getMD());
        assertEquals(0, (int) g.getDI());
        // 301 / 8 * 3 = 112.875; the comma swap handles locales with a decimal comma, and the
        // delta allows for two-decimal rounding.
        assertEquals(112.875, Double.parseDouble(g.getAverage().replace(',', '.')), 0.006);
        // A new leg of the same start; the grand average now holds the saved game.
        assertEquals(0, page(a));
        assertEquals("301", text(a, R.id.n01txtCurrent));
        // The new leg starts with its current average reset, while the grand average now equals
        // the one saved game's average.
        assertEquals(a.getString(R.string.GDoubleZero), text(a, R.id.n01txt3dAvg));
        assertEquals(g.getAverage(), text(a, R.id.n01txtgAvg));
    }

    @Test
    public void refusedEntriesAndBustsKeepTheRoutesForTheScoreLeft() {
        // leg() turns tracking off, so reaching 100 or 40 opens no panel.
        N01Activity a = leg(R.id.n01preDialog301);
        click(a, R.id.n01btnEnter);                               // empty field: nothing happens
        visit(a, 180);
        visit(a, 21);
        // 301 - 180 - 21 = 100, checked out by T20 - D20.
        assertEquals("100", text(a, R.id.n01txtCurrent));
        assertEquals("T20 - D20", text(a, R.id.n01txtPrefFinish));

        // A visit above 180 is refused with a toast and changes neither score nor route.
        visit(a, 181);
        assertEquals(a.getString(R.string.GImpossibleValue), ShadowToast.getTextOfLatestToast());
        assertEquals("T20 - D20", text(a, R.id.n01txtPrefFinish));

        // Eleven nines do not fit an int, so the entry is refused and the field cleared.
        for (int i = 0; i < 11; i++) click(a, R.id.btn9);          // too long for an int
        click(a, R.id.n01btnEnter);
        assertEquals(a.getString(R.string.GImpossibleValue), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(a, R.id.n01txtScore));
        assertEquals("100", text(a, R.id.n01txtCurrent));

        // 140 from 100 busts: the visit counts three darts but no points.
        visit(a, 140);                                            // bust: 3 darts, no score
        assertEquals(a.getString(R.string.SDead), ShadowToast.getTextOfLatestToast());
        assertEquals("100", text(a, R.id.n01txtCurrent));
        assertEquals("T20 - D20", text(a, R.id.n01txtPrefFinish));
        assertEquals("9d", ((TextView) ((android.widget.TextSwitcher) a.findViewById(R.id.txtDartsThrown)).getCurrentView()).getText().toString());
        // 180 + 21 + 0 = 201 over 9 darts, 201 / 9 * 3 = 67.00.
        assertEquals("67.00", text(a, R.id.n01txt3dAvg));          // 201 in 9 darts

        visit(a, 99);                                             // leaves 1: bust
        assertEquals(a.getString(R.string.SDead), ShadowToast.getTextOfLatestToast());
        assertEquals("T20 - D20", text(a, R.id.n01txtPresFinish));

        // No digit after a leading 0; Delete takes off a digit, then undoes visits.
        click(a, R.id.btn0);
        // btn5 is ignored after a leading 0.
        click(a, R.id.btn5);
        assertEquals("0", text(a, R.id.n01txtScore));
        // With an empty field, Delete switches from removing digits to undoing visits, busts
        // included, newest first.
        click(a, R.id.n01btnDeleteScore);
        assertEquals("", text(a, R.id.n01txtScore));
        click(a, R.id.n01btnDeleteScore);                         // the 99 bust
        click(a, R.id.n01btnDeleteScore);                         // the 140 bust
        click(a, R.id.n01btnDeleteScore);                         // the 21
        click(a, R.id.n01btnDeleteScore);                         // the 180
        assertEquals("301", text(a, R.id.n01txtCurrent));
        // All visits undone leave the fresh-leg state: full start, no route, zero average.
        assertEquals(a.getString(R.string.GNoFinish), text(a, R.id.n01txtPrefFinish));
        assertEquals("0.00", text(a, R.id.n01txt3dAvg));
    }

    @Test
    public void startScoreIsTypedInTheEditorAndZeroIsRefused() {
        // A start of 0 is refused with a toast and the editor stays open.
        N01Activity a = start();
        a.EditStartValue(null);
        idle();
        assertEquals(1, page(a));
        click(a, R.id.btnE0);
        click(a, R.id.n01btnEnterEdit);
        assertEquals("Please enter a valid starting point", ShadowToast.getTextOfLatestToast());
        assertEquals(1, page(a));

        click(a, R.id.btnE5);
        click(a, R.id.btnE0);
        click(a, R.id.btnE1);
        a.EditDeleteClicked(null);
        click(a, R.id.btnE2);
        // The typed start shows live: 5, 0, 1, delete, 2 gives 502.
        assertEquals("502", text(a, R.id.n01txtCurrent));
        a.EditBackClicked(null);                                   // cancels: saved start again
        idle();
        // Back drops the typed value and restores the saved 701.
        assertEquals(0, page(a));
        assertEquals("701", text(a, R.id.n01txtCurrent));

        a.EditStartValue(null);
        click(a, R.id.btnE4);
        click(a, R.id.btnE5);
        click(a, R.id.n01btnEnterEdit);
        // Accepting 45 goes straight to play and stores it as the start.
        assertEquals(2, page(a));
        assertEquals(45, prefs().getInt("N01StartingScore", 0));
    }

    @Test
    public void doubleInCountsNothingUntilTheDoubleIsHit() {
        // The double-in choice is made before the preset, and Init stores it.
        N01Activity a = start();
        click(a, R.id.n01rbDoubleIn);
        click(a, R.id.n01preDialog301);
        click(a, R.id.n01btnInit);
        assertTrue(prefs().getBoolean("n01DoubleIn", false));

        // Until a double lands, a visit scores nothing; three darts missed at the double add 3 to
        // the counter and to the darts thrown.
        visit(a, 60);                                             // missed the double: a 0 visit
        assertEquals(View.VISIBLE, a.findViewById(R.id.n01llNoDart).getVisibility());
        click(a, R.id.llThreeDarts);
        assertEquals("301", text(a, R.id.n01txtCurrent));
        assertEquals("3", text(a, R.id.n01txtShotsFired));
        assertEquals("3d", ((TextView) ((android.widget.TextSwitcher) a.findViewById(R.id.txtDartsThrown)).getCurrentView()).getText().toString());

        visit(a, 60);                                             // in with the second dart
        click(a, R.id.llOneDart);
        // Once in, the visit counts: 301 - 60 = 241, counter 3 + 1 = 4.
        assertEquals("241", text(a, R.id.n01txtCurrent));
        assertEquals("4", text(a, R.id.n01txtShotsFired));
        // The missed visit's three darts still count: 60 over 6 darts = 30.00 per three darts.
        assertEquals("30.00", text(a, R.id.n01txt3dAvg));          // 60 in 6 darts
    }

    @Test
    public void threeDartsAtADoubleAfterARecordedVisitOnlyAddToTheCounter() {
        // Tracking stays on here, so each visit at 40 or less asks for darts at a double.
        N01Activity a = start();
        click(a, R.id.n01preDialog170);
        click(a, R.id.n01btnInit);
        visit(a, 130);                                            // 40 left
        click(a, R.id.llZeroDarts);
        visit(a, 0);
        click(a, R.id.llThreeDarts);
        // The 0 visit with three darts at the double sets the counter to 3, and the first answer
        // of zero added none.
        assertEquals("3", text(a, R.id.n01txtShotsFired));
        visit(a, 40);
        assertEquals(3, page(a));
        ((RadioButton) a.findViewById(R.id.FinishDartsrb1)).setChecked(true);
        a.SaveGame(null);
        idle();
        N01Games g = new N01DatabaseHandler(a).getAllGamesByDate(true).get(0);
        assertEquals("130#0#40#", g.getGame());
        // One finishing dart: 3 + 3 + 1 = 7 darts.
        assertEquals(7, (int) g.getThrows());
    }

    @Test
    public void impossibleFinishIsNotSavedAndCancelStartsANewLeg() {
        // 170 in one visit goes to the finish form with the last-double row hidden.
        N01Activity a = leg(R.id.n01preDialog170);
        visit(a, 170);
        assertEquals(3, page(a));
        assertEquals(View.GONE, a.findViewById(R.id.llLastDouble).getVisibility());

        // Saving with one finishing dart is refused: nothing is stored and the form stays open.
        a.SaveGame(null);                                         // 170 with one dart
        assertEquals(0, new N01DatabaseHandler(a).getGamesCount());
        assertEquals(3, page(a));

        // Looper time is advanced a second so the cancel click counts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // past the double-tap guard
        a.CancelClicked(null);
        idle();
        assertEquals(0, page(a));
        // Cancel starts a new leg of the same start and stores nothing.
        assertEquals("170", text(a, R.id.n01txtCurrent));
        assertEquals(0, new N01DatabaseHandler(a).getGamesCount());
    }

    @Test
    public void missedDoublesCounterIsSetAndTrackingSwitchedOff() {
        // The number picker's Yes sets the counter and turns tracking on.
        N01Activity a = start();
        click(a, R.id.n01btnInit);
        a.MDPopup(a.findViewById(R.id.n01txtShotsFired));
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.number_picker)).setValue(7);
        picker.findViewById(R.id.btnYes).performClick();
        assertEquals("7", text(a, R.id.n01txtShotsFired));
        assertTrue(prefs().getBoolean("N01MD", false));

        a.HideMDPopup(null);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative answer clears the counter and turns tracking off.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("0", text(a, R.id.n01txtShotsFired));
        assertFalse(prefs().getBoolean("N01MD", true));

        // 701 - 661 = 40, yet the panel stays hidden with tracking off.
        visit(a, 661);                                            // 40 left: no question now
        assertEquals(View.INVISIBLE, a.findViewById(R.id.n01llNoDart).getVisibility());
    }

    @Test
    public void rangeOfTheGrandAverageIsChosenAndInfoPaneFlipped() {
        // Two games are seeded before launch: one 40 days old, one a day old.
        N01DatabaseHandler db = new N01DatabaseHandler(RuntimeEnvironment.getApplication());
        long day = 24L * 3600 * 1000, now = System.currentTimeMillis();
        db.add(new N01Games(now - 40 * day, "100#", "501", "50.00", 30, 40, -1, 0));
        db.add(new N01Games(now - day, "100#", "501", "80.00", 20, 40, -1, 0));
        db.close();

        N01Activity a = start();
        assertEquals(a.getString(R.string.AHGrandAvg), text(a, R.id.n01lblgAvg));
        // Plain mean of 50.00 and 80.00, not weighted by darts, which would give 62.00.
        assertEquals("65.00", text(a, R.id.n01txtgAvg));

        click(a, R.id.n01lblgAvg);                                // the popup opens
        // A popup is inflated with the same menu so its item can be fed to onMenuItemClick
        // directly.
        PopupMenu menu = new PopupMenu(a, a.findViewById(R.id.n01lblgAvg));
        menu.inflate(R.menu.date_filter);
        assertTrue(a.onMenuItemClick(menu.getMenu().findItem(R.id.mnuOneMonth)));
        // One month keeps only the day-old game; its day count and filter name go to preferences.
        assertEquals("80.00", text(a, R.id.n01txtgAvg));
        assertEquals(a.getString(R.string.AHOneMonthAvg), text(a, R.id.n01lblgAvg));
        assertEquals(30, prefs().getInt("n01DataDays", 0));
        assertEquals("1 Month Overview", prefs().getString("N01StatsFilter", ""));

        ViewFlipper info = a.findViewById(R.id.n01FinishFlipper);
        a.NextFlipperView(null);
        assertEquals(1, info.getDisplayedChild());
        assertEquals(1, prefs().getInt("n01FlipperView", 0));
        // A second launch restores both the info page and the month range from preferences.
        N01Activity b = start();
        assertEquals(1, ((ViewFlipper) b.findViewById(R.id.n01FinishFlipper)).getDisplayedChild());
        assertEquals("80.00", text(b, R.id.n01txtgAvg));
    }

    @Test
    public void menuAndButtonsOpenTheN01Screens() {
        // Each menu action queues one started intent, and getNextStartedActivity takes them back
        // in order.
        N01Activity a = start();
        Toolbar bar = a.findViewById(R.id.ToolbarEx);
        bar.getMenu().performIdentifierAction(R.id.n01Data, 0);
        assertEquals(N01DataView.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        bar.getMenu().performIdentifierAction(R.id.N01mnuStats, 0);
        assertEquals(N01Stats.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        bar.getMenu().performIdentifierAction(R.id.n01Help, 0);
        Intent help = shadowOf(a).getNextStartedActivity();
        assertEquals(Help_N01.class.getName(), help.getComponent().getClassName());
        // The help screen is built from the very intent sent, to check that it opens with its
        // title.
        Help_N01 h = Robolectric.buildActivity(Help_N01.class, help).setup().get();
        assertEquals(h.getString(R.string.n01HelpTitle), ((TextView) h.findViewById(R.id.n01txtTitle)).getText().toString());

        shadowOf(a).clickMenuItem(android.R.id.home);
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        a.OpenDataView(null);
        assertEquals(N01DataView.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void legChartIsShownAndLeavingAnUnfinishedLegAsksFirst() {
        // Two visits of 100 and 60 give 6 darts, an 80.00 average and one chart bar per visit.
        N01Activity a = leg(R.id.n01preDialog701);
        visit(a, 100);
        visit(a, 60);
        a.ShowGameDetails(null);
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals("6", ((TextView) details.findViewById(R.id.GameDetailstxtThrows)).getText().toString());
        assertEquals("80.00", ((TextView) details.findViewById(R.id.GameDetailstxtAvg)).getText().toString());
        assertEquals(2, ((com.github.mikephil.charting.charts.BarChart) details.findViewById(R.id.S501DetailsChart))
                .getBarData().getDataSets().get(0).getEntryCount());
        idle();
        // Sharing draws the dialog to a bitmap, closes it and shows a toast.
        details.findViewById(R.id.S501GDbtnShare).performClick();  // drawn to a bitmap and saved
        idle();
        assertFalse(details.isShowing());
        assertNotNull(ShadowToast.getTextOfLatestToast());

        int keepOn = android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        // Keep-screen-on is set while a leg is played.
        assertTrue((a.getWindow().getAttributes().flags & keepOn) != 0);
        a.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ((SwitchCompat) ask.findViewById(R.id.Checkskip)).setChecked(true);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("checked", prefs().getString("S501SkipSave", ""));
        assertEquals(0, a.getWindow().getAttributes().flags & keepOn);   // headed back
    }
}
