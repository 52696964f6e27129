/*
 * Robolectric tests for the match against Mini Me, an opponent that replays single 501 legs
 * already stored in the S501 database. storeLegs seeds those legs, start fills in M501InitActivity
 * and launches M501Activity with the intent that screen sends, and visits types player 2's scores
 * on the keypad. Each test then checks the views, the shared preferences and both databases. Mini
 * Me's visits wait for the chosen delay, so the tests move the looper clock with idleFor. The
 * assertions depend on the order in which scores are entered and that clock is advanced.
 */
package nl.vellalix.dartpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Paint;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class M501MatchTest extends L501BaseTest {

    /** Mini Me's stored leg: 15 darts, average 100.20. */
    static final String LEG = "100#140#100#60#101#";

    /** Stores single 501 legs the way S501 does. */
    static void storeLegs(int n, String game, String avg, int darts, int finish) {
        // Each leg's time is 1_500_000_000_000 plus its index, so legs from one call have distinct
        // times, but every call starts again from that same base. The average and dart count are
        // stored as given, not computed from the game string.
        S501DatabaseHandler db = new S501DatabaseHandler(app());
        for (int i = 0; i < n; i++) db.add(new S501Games(1_500_000_000_000L + i, game, avg, darts, finish, 0));
        db.close();
    }

    /** Sets up the match on M501InitActivity and starts M501Activity with the intent it sends. */
    static M501Activity start(boolean miniMeStarts, int delay, boolean keepGoing) {
        // Mini Me is player 1 and its name is already filled in, so only player 2's name has to be
        // typed.
        M501InitActivity init = Robolectric.buildActivity(M501InitActivity.class).setup().get();
        setText(init, R.id.M501txtInitPlayer2, "Me");
        // These controls toggle, so they are clicked only when the option is wanted; the seek bar
        // progress is the delay in seconds.
        if (miniMeStarts) click(init, R.id.M501chkInitPlayer1);
        ((SeekBar) init.findViewById(R.id.M501sbSeconds)).setProgress(delay);
        if (keepGoing) click(init, R.id.M501InitcbSaveLoose);
        click(init, R.id.M501InitRangeOK);
        // nextStarted yields the intent M501InitActivity sent, so the match receives exactly the
        // extras the setup screen built.
        M501Activity a = Robolectric.buildActivity(M501Activity.class, nextStarted()).setup().get();
        // Callers get the activity after 1.1 s of looper time, and the timings in each test count
        // from that point.
        idleFor(1100);
        return a;
    }

    /** Player 2's visits, typed on the keypad and confirmed with Enter. */
    static void visits(M501Activity a, String... scores) {
        // The digits of each score are typed and then confirmed with Enter, one visit per string.
        for (String s : scores) {
            type(a, s);
            click(a, R.id.M501btnEnter);
        }
    }

    /**
     * For M501Flipper the tests read child 0 while scoring, 1 for the save page and 2 for the
     * congratulations page.
     */
    static int flipper(M501Activity a, int id) {
        return ((ViewFlipper) a.findViewById(id)).getDisplayedChild();
    }

    static void save(M501Activity a) {
        // Waits 1.1 s before tapping save; the cancel path later waits the same time before
        // tapping cancel.
        idleFor(1100);
        click(a, R.id.btnDoSave);
    }

    static List<S501Games> s501() {
        S501DatabaseHandler db = new S501DatabaseHandler(app());
        // The tests read index 0 as the most recently stored leg.
        List<S501Games> l = db.getAllGamesByDate(true);
        db.close();
        return l;
    }

    static List<M501Games> m501() {
        M501DatabaseHandler db = new M501DatabaseHandler(app());
        // As with the legs, index 0 is read as the most recently saved match.
        List<M501Games> l = db.getAllGamesByDate(true);
        db.close();
        return l;
    }

    @Test
    public void setupPicksTheRangeLegsAndOptions() {
        // Four legs with averages 60.00, 70.00, 80.00 and 100.20 set the range bounds and the
        // count of available legs.
        storeLegs(1, LEG, "60.00", 25, 40);
        storeLegs(1, LEG, "70.00", 21, 40);
        storeLegs(1, LEG, "80.00", 19, 40);
        storeLegs(1, LEG, "100.20", 15, 101);
        M501InitActivity init = Robolectric.buildActivity(M501InitActivity.class).setup().get();
        assertEquals("Mini Me", text(init, R.id.M501txtInitPlayer1));
        assertEquals("60.00", text(init, R.id.M501txtMin));
        assertEquals("100.20", text(init, R.id.M501txtMax));
        assertEquals("4", text(init, R.id.M501txtAvailable));
        // One step of LegUp shows 3 legs.
        init.LegUp(null);
        assertEquals("3", text(init, R.id.M501InitlblLegs));
        // Raising the minimum to the next stored average, 70.00, drops the 60.00 leg, leaving 3
        // available, and the leg count goes back to 1.
        init.MinPlusClicked(null);
        assertEquals("70.00", text(init, R.id.M501txtMin));
        assertEquals("3", text(init, R.id.M501txtAvailable));
        assertEquals("1", text(init, R.id.M501InitlblLegs));
        // Three steps down from 100.20 go to 80.00, then 70.00, and then no lower because the
        // minimum is 70.00, so one leg is left.
        init.MaxMinClicked(null);
        init.MaxMinClicked(null);
        init.MaxMinClicked(null);
        assertEquals("70.00", text(init, R.id.M501txtMax));
        assertEquals("1", text(init, R.id.M501txtAvailable));
        // Moving back to the range 60.00 to 80.00 makes three legs available again.
        init.MinMinClicked(null);
        init.MaxPlusClicked(null);
        assertEquals("3", text(init, R.id.M501txtAvailable));

        // Without a name for player 2, OK only shows the IBothPlayers dialog and starts nothing.
        click(init, R.id.M501InitRangeOK);
        assertEquals(str(R.string.IBothPlayers), message(dialog()));
        assertNull(nextStarted());

        setText(init, R.id.M501txtInitPlayer2, "Me");
        // The two start switches exclude each other: checking player 1 unchecks player 2.
        click(init, R.id.M501chkInitPlayer1);
        assertFalse(((SwitchCompat) init.findViewById(R.id.M501chkInitPlayer2)).isChecked());
        ((SeekBar) init.findViewById(R.id.M501sbSeconds)).setProgress(4);
        assertEquals("4 " + str(R.string.ISecs), text(init, R.id.M501InittxtSecondsDelay));
        // One click turns saving off (the intent's Save is false) and disables the option to keep
        // going after a loss.
        click(init, R.id.M501InitcbSave);
        assertFalse(init.findViewById(R.id.M501InitcbSaveLoose).isEnabled());
        click(init, R.id.M501InitRangeOK);

        android.content.Intent i = nextStarted();
        assertEquals(M501Activity.class.getName(), i.getComponent().getClassName());
        assertEquals("Mini Me", i.getStringExtra("Player1"));
        assertEquals("Me", i.getStringExtra("Player2"));
        // The extras carry the last range and leg count, not the ones shown first.
        assertEquals("60.00", i.getExtras().getString("MinAvg"));
        assertEquals("80.00", i.getExtras().getString("MaxAvg"));
        assertEquals(1, i.getIntExtra("intLegs", 0));
        assertEquals("Player1", i.getStringExtra("StartWith"));
        assertEquals(4, i.getIntExtra("Delay", 0));
        assertFalse(i.getBooleanExtra("Save", true));
        assertFalse(i.getBooleanExtra("KeepGoing", true));
        // The name, delay and save choice are also written to preferences for the next setup.
        assertEquals("Me", prefs().getString("M501Player2", ""));
        assertEquals(4, prefs().getInt("Delay", 0));
        assertFalse(prefs().getBoolean("Save", true));
    }

    @Test
    public void helpOpensFromSetupAndMatchMenus() {
        storeLegs(1, LEG, "100.20", 15, 101);
        M501InitActivity init = Robolectric.buildActivity(M501InitActivity.class).setup().get();
        // Help can be opened from the setup menu as well as from the match menu below.
        menu(init, R.id.M501InitmnuHelp);
        assertStarted(Help_M501.class);

        M501Activity a = start(false, 0, false);
        menu(a, R.id.M501mnuHelp);
        android.content.Intent i = nextStarted();
        assertEquals(Help_M501.class.getName(), i.getComponent().getClassName());
        Help_M501 help = Robolectric.buildActivity(Help_M501.class, i).setup().get();
        TextView plus = help.findViewById(R.id.M501HelptxtPlus);
        // The help screen underlines its plus text and fills the general section.
        assertTrue((plus.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
        assertTrue(text(help, R.id.M501HelplblGeneral).length() > 0);
    }

    @Test
    public void miniMeReplaysItsLegAfterTheDelay() {
        storeLegs(1, LEG, "100.20", 15, 101);
        // Mini Me throws first, with a 2 s delay.
        M501Activity a = start(true, 2, false);
        idle();
        // While the delay runs, Enter is disabled and the arc is shown.
        assertFalse(a.findViewById(R.id.M501btnEnter).isEnabled());
        assertEquals(View.VISIBLE, a.findViewById(R.id.M501Arc).getVisibility());
        // After 2 s Mini Me's first visit of 100 is played: 501 - 100 = 401, and 100 points over
        // three darts gives an average of 100.00.
        idleFor(2000);
        assertEquals("401", text(a, R.id.M501lblCurrent1));
        assertEquals("100.00", text(a, R.id.M501txtPlayer1Avg));
        assertTrue(a.findViewById(R.id.M501btnEnter).isEnabled());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.M501Arc).getVisibility());

        // 501 - 60 = 441 after three darts; 441 has no finish, so GNoFinish is shown, and delete
        // stays disabled while Mini Me's reply is pending.
        visits(a, "60");
        assertEquals("441", text(a, R.id.M501lblCurrent2));
        assertEquals("60.00", text(a, R.id.M501txtPlayer2Avg));
        assertEquals("3d", switcher(a, R.id.txtDartsThrown));
        assertEquals(str(R.string.GNoFinish), text(a, R.id.txtM501Pressure));
        assertFalse(a.findViewById(R.id.M501btnDeleteScore).isEnabled());
        assertEquals("401", text(a, R.id.M501lblCurrent1));
        // After the delay Mini Me plays its second visit: 401 - 140 = 261, and Enter is enabled
        // again.
        idleFor(2100);
        assertEquals("261", text(a, R.id.M501lblCurrent1));
        assertTrue(a.findViewById(R.id.M501btnEnter).isEnabled());
    }

    @Test
    public void bustsAndImpossibleScores() {
        storeLegs(1, LEG, "100.20", 15, 101);
        // With missed-darts asking off, no panel holds Mini Me back when player 2 gets onto a
        // finish.
        prefs().edit().putBoolean("M501MD", false).commit();
        M501Activity a = start(false, 0, false);
        // 501 - 180 - 180 - 100 = 41; with zero delay Mini Me answers each visit with 100, 140 and
        // 100, reaching 161.
        visits(a, "180", "180", "100");
        assertEquals("41", text(a, R.id.M501lblCurrent2));
        assertEquals("161", text(a, R.id.M501lblCurrent1));
        // 45 from 41 busts: the score stays 41, the visit counts as 0, giving (180+180+100+0)/4 =
        // 115.00, and Mini Me still plays 60 to reach 101.
        visits(a, "45");
        assertEquals("Me " + str(R.string.MDead), toast());
        assertEquals("41", text(a, R.id.M501lblCurrent2));
        assertEquals("115.00", text(a, R.id.M501txtPlayer2Avg));
        assertEquals("101", text(a, R.id.M501lblCurrent1));
        // 181 is more than three darts can score, so it is rejected with a toast and the field is
        // cleared.
        visits(a, "181");
        assertEquals(str(R.string.GImpossibleValue), toast());
        assertEquals("", text(a, R.id.M501txtScore));
        // After a leading 0 the following digit is dropped, so typing 0 then 5 leaves 0.
        type(a, "05");
        assertEquals("0", text(a, R.id.M501txtScore));
    }

    @Test
    public void deleteUndoesTheLastRound() {
        storeLegs(1, LEG, "100.20", 15, 101);
        M501Activity a = start(false, 0, false);
        // Player 2 goes to 441 and Mini Me replies 100, reaching 401.
        visits(a, "60");
        assertEquals("401", text(a, R.id.M501lblCurrent1));
        type(a, "7");
        // The first delete only clears the typed digit; the second removes the whole last round
        // for both players and resets the average to 0.00.
        a.DeleteClicked(null);
        assertEquals("", text(a, R.id.M501txtScore));
        a.DeleteClicked(null);
        assertEquals("501", text(a, R.id.M501lblCurrent1));
        assertEquals("501", text(a, R.id.M501lblCurrent2));
        assertEquals("0.00", text(a, R.id.M501txtPlayer2Avg));
        // Mini Me replays the same stored visit.
        visits(a, "45");
        // 501 - 45 = 456, and Mini Me's reply is again its stored first visit of 100.
        assertEquals("456", text(a, R.id.M501lblCurrent2));
        assertEquals("401", text(a, R.id.M501lblCurrent1));
    }

    @Test
    public void missedDartsPanelHoldsMiniMeUntilAnswered() {
        storeLegs(1, LEG, "100.20", 15, 101);
        M501Activity a = start(false, 0, false);
        // After player 2 leaves 41 the missed-darts panel opens, and Mini Me's third visit is
        // held, so it stays at 261.
        visits(a, "180", "180", "100");
        assertEquals(View.VISIBLE, a.findViewById(R.id.M501llNoDart).getVisibility());
        assertEquals("261", text(a, R.id.M501lblCurrent1));
        // Scores typed before the panel is answered are refused with MDPleaseEnter.
        type(a, "5");
        assertEquals(str(R.string.MDPleaseEnter), toast());
        assertEquals("", text(a, R.id.M501txtScore));
        // Answering two darts sets the counter to 2 after 0.5 s, hides the panel and releases Mini
        // Me's 100, reaching 161.
        click(a, R.id.llTwoDarts);
        idleFor(500);
        assertEquals("2", text(a, R.id.M501txtShotsFired));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.M501llNoDart).getVisibility());
        assertEquals("161", text(a, R.id.M501lblCurrent1));
    }

    @Test
    public void missedDartsCounterAndAskingCanBeSet() {
        storeLegs(1, LEG, "100.20", 15, 101);
        M501Activity a = start(false, 0, false);
        // Tapping the counter opens a number picker; Yes stores its value and turns asking back
        // on.
        click(a, R.id.M501txtShotsFired);
        Dialog picker = dialog();
        ((NumberPicker) picker.findViewById(R.id.number_picker)).setValue(5);
        click(picker, R.id.btnYes);
        assertEquals("5", text(a, R.id.M501txtShotsFired));
        assertTrue(prefs().getBoolean("M501MD", false));

        // HideMDPopup asks for confirmation; the negative button turns asking off and colours the
        // counter with MD_No.
        a.HideMDPopup(null);
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(prefs().getBoolean("M501MD", true));
        assertEquals(a.getResources().getColor(R.color.MD_No),
                ((TextView) a.findViewById(R.id.M501txtShotsFired)).getCurrentTextColor());
        // The same three visits now open no panel, and Mini Me plays straight through to 161.
        visits(a, "180", "180", "100");
        assertEquals(View.INVISIBLE, a.findViewById(R.id.M501llNoDart).getVisibility());
        assertEquals("161", text(a, R.id.M501lblCurrent1));
    }

    @Test
    public void playerTwoTakesALegAndItIsStoredAsSingle501() {
        // Four stored legs leave enough for more than one leg; player 2 checks out with 180 + 180
        // + 141 = 501.
        storeLegs(4, LEG, "100.20", 15, 101);
        M501Activity a = start(false, 0, false);
        visits(a, "180", "180", "141");
        assertEquals(1, flipper(a, R.id.M501Flipper));
        assertEquals(str(R.string.MLastShot), text(a, R.id.M501txtSaveMessage));
        // Saving before choosing how many darts the finish took shows MDCombination and keeps the
        // save page open.
        save(a);
        TextView msg = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_message);
        assertEquals(str(R.string.MDCombination), msg.getText().toString());
        assertEquals(1, flipper(a, R.id.M501Flipper));

        // A three-dart finish makes 9 darts and 501*3/9 = 167.00; the four seeded legs plus this
        // one give 5.
        click(a, R.id.FinishDartsrb3);
        save(a);
        assertEquals(0, flipper(a, R.id.M501Flipper));
        List<S501Games> legs = s501();
        assertEquals(5, legs.size());
        assertEquals("180#180#141#", legs.get(0).getGame());
        assertEquals(Integer.valueOf(9), legs.get(0).getThrows());
        assertEquals("167.00", legs.get(0).getAverage());
        assertEquals("1", text(a, R.id.M501txtPlayer2Legs));
        assertEquals("167.00", text(a, R.id.M501txtPlayer2Avg));
        // The leg popup shows Mini Me's score first: 0 - 1.
        assertEquals(1, flipper(a, R.id.M501LegFlipper));
        assertEquals(str(R.string.MLegTo) + " Me: 0 - 1", text(a, R.id.M501txtLegPopup));
        // Mini Me opens the second leg.
        assertEquals("401", text(a, R.id.M501lblCurrent1));
        assertEquals("501", text(a, R.id.M501lblCurrent2));
        // The leg popup flips back by itself after 5.1 s.
        idleFor(5100);
        assertEquals(0, flipper(a, R.id.M501LegFlipper));
    }

    @Test
    public void miniMeTakesTheMatchAndItIsSaved() {
        storeLegs(1, LEG, "100.20", 15, 101);
        M501Activity a = start(false, 0, false);
        // Five visits of 60 leave player 2 on 201, while Mini Me's fifth visit of 101 completes
        // its 501.
        visits(a, "60", "60", "60", "60", "60");
        assertEquals(1, flipper(a, R.id.M501Flipper));
        assertEquals(str(R.string.MGameOver), text(a, R.id.M501txtSaveMessage));
        assertEquals(View.VISIBLE, a.findViewById(R.id.M501lblGameOverSub).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.btnCancelSave).getVisibility());
        // Each game string ends with 999# after the leg's visits, and Mini Me's average is that of
        // its stored leg.
        save(a);
        M501Games g = m501().get(0);
        assertEquals("Mini Me: 1 - 0", g.getWinner());
        assertEquals("100#140#100#60#101#999#", g.getGame1());
        assertEquals("60#60#60#60#60#999#", g.getGame2());
        assertEquals("100.20", g.getAverage1());
        assertEquals("60.00", g.getAverage2());
        assertEquals(2, flipper(a, R.id.M501Flipper));
        assertEquals("Mini Me 1 - 0", text(a, R.id.M501txtCongrats));
    }

    @Test
    public void keepGoingLetsPlayerTwoFinishAfterMiniMe() {
        storeLegs(1, LEG, "100.20", 15, 101);
        // Keep-going mode with a 1 s delay; each round waits 1.1 s so that Mini Me's visit has
        // landed.
        M501Activity a = start(false, 1, true);
        for (int i = 0; i < 5; i++) {
            visits(a, "60");
            idleFor(1100);
        }
        // Mini Me has finished, the leg popup ends with MKeepGoing, and no save page is shown
        // because player 2 can go on.
        assertEquals("0", text(a, R.id.M501lblCurrent1));
        assertEquals(1, flipper(a, R.id.M501LegFlipper));
        assertTrue(text(a, R.id.M501txtLegPopup).endsWith(str(R.string.MKeepGoing)));
        assertEquals(0, flipper(a, R.id.M501Flipper));

        // A visit undone after Mini Me has finished leaves Mini Me's leg end in place.
        visits(a, "180");
        // Zero darts answers the missed-darts panel that opens on 21; the delete then brings
        // player 2 back to 201.
        click(a, R.id.llZeroDarts);
        click(a, R.id.M501btnDeleteScore);
        assertEquals("201", text(a, R.id.M501lblCurrent2));

        // A bust after Mini Me has finished starts no visit for Mini Me.
        visits(a, "180");
        click(a, R.id.llZeroDarts);
        // 25 from 21 busts; after 1.1 s, Enter and delete are still enabled and player 2 stays on
        // 21.
        visits(a, "25");
        click(a, R.id.llZeroDarts);
        idleFor(1100);
        assertTrue(a.findViewById(R.id.M501btnEnter).isEnabled());
        assertTrue(a.findViewById(R.id.M501btnDeleteScore).isEnabled());
        assertEquals("21", text(a, R.id.M501lblCurrent2));

        visits(a, "21");
        assertEquals(1, flipper(a, R.id.M501Flipper));
        // Player 2 checks out 21 with two darts.
        click(a, R.id.FinishDartsrb2);
        save(a);
        // The single 501 leg keeps all eight visits, the bust stored as 0: seven visits of 3 darts
        // plus 2 gives 23, with a finish of 21.
        assertEquals("60#60#60#60#60#180#0#21#", s501().get(0).getGame());
        assertEquals(Integer.valueOf(23), s501().get(0).getThrows());
        assertEquals(Integer.valueOf(21), s501().get(0).getFinish());
        // The match still goes to Mini Me, who finished first.
        assertEquals("Mini Me: 1 - 0", m501().get(0).getWinner());
        // Player 2's visits after Mini Me's finish count in that leg.
        assertEquals("60#60#60#60#60#180#999#", m501().get(0).getGame2());
        assertEquals(2, flipper(a, R.id.M501Flipper));
    }

    @Test
    public void playerTwoWinsTheMatchSavedOrCancelled() {
        storeLegs(1, LEG, "100.20", 15, 101);
        M501Activity a = start(false, 0, false);
        // A 9-dart 501 gives player 2 the only leg.
        visits(a, "180", "180", "141");
        assertEquals(View.VISIBLE, a.findViewById(R.id.btnCancelSave).getVisibility());
        click(a, R.id.FinishDartsrb3);
        save(a);
        M501Games g = m501().get(0);
        assertEquals("Me: 1 - 0", g.getWinner());
        assertEquals("167.00", g.getAverage2());
        assertEquals("180#180#141#999#", g.getGame2());
        assertEquals("180#180#141#", s501().get(0).getGame());
        assertEquals(2, flipper(a, R.id.M501Flipper));
        assertEquals("Me 1 - 0", text(a, R.id.M501txtCongrats));

        M501Activity b = start(false, 0, false);
        visits(b, "180", "180", "141");
        click(b, R.id.FinishDartsrb3);
        idleFor(1100);
        // Cancelling still shows the congratulations page and adds no match, but the leg is
        // stored: 1 seeded plus two 9-dart legs make 3.
        click(b, R.id.btnCancelSave);
        assertEquals(2, flipper(b, R.id.M501Flipper));
        assertEquals(1, m501().size());
        assertEquals(3, s501().size());
        assertEquals(Integer.valueOf(9), s501().get(0).getThrows());   // with the finishing visit's darts
        assertEquals("167.00", s501().get(0).getAverage());
    }

    @Test
    public void detailsOfTheStoredLegAndOfTheMatch() {
        storeLegs(1, LEG, "100.20", 15, 101);
        M501Activity a = start(false, 0, false);
        visits(a, "60");
        // The first details dialog shows Mini Me's stored leg, 100.20 over 15 darts, with share
        // hidden and OK reading GBACK.
        a.ShowGameDetails1(null);
        idle();
        Dialog d = dialog();
        assertEquals(View.GONE, d.findViewById(R.id.S501GDbtnShare).getVisibility());
        assertEquals(str(R.string.GBACK), text(d, R.id.S501GDbtnOK));
        assertEquals("100.20", text(d, R.id.GameDetailstxtAvg));
        assertEquals("15", text(d, R.id.GameDetailstxtThrows));
        click(d, R.id.S501GDbtnOK);
        assertFalse(d.isShowing());

        // The match details reuse the leg dialog's labels for names and averages: Mini Me 100.00
        // after its one visit of 100, Me 60.00.
        a.ShowGameDetails2(null);
        idle();
        Dialog d2 = dialog();
        assertEquals("Mini Me", text(d2, R.id.GameDetailslblThrows));
        assertEquals("100.00", text(d2, R.id.GameDetailstxtThrows));
        assertEquals("Me", text(d2, R.id.GameDetailslblAvg));
        assertEquals("60.00", text(d2, R.id.GameDetailstxtAvg));
        // Sharing closes the dialog and confirms with the SISaved toast.
        click(d2, R.id.S501GDbtnShare);
        assertFalse(d2.isShowing());
        assertEquals(str(R.string.SISaved), toast());
    }

    @Test
    public void infoPageIsKeptForTheNextMatch() {
        storeLegs(1, LEG, "100.20", 15, 101);
        M501Activity a = start(false, 0, false);
        // The info page index is written to M501FlipperView, and the next match opens on that
        // page.
        a.NextFlipperView(null);
        assertEquals(1, prefs().getInt("M501FlipperView", -1));
        M501Activity b = start(false, 0, false);
        assertEquals(1, flipper(b, R.id.M501InfoFlipper));
    }

    @Test
    public void leavingAsksOnlyOnceScoringStarted() {
        storeLegs(1, LEG, "100.20", 15, 101);
        M501Activity a = start(false, 0, false);
        // With nothing scored, back leaves without asking and the screen is no longer kept on.
        a.onBackPressed();
        assertFalse(keepsScreenOn(a));
        assertNull(dialog());

        M501Activity b = start(false, 0, false);
        visits(b, "60");
        b.onBackPressed();
        // Once a score is entered, back asks with GUnfinishedGame and keeps the screen on until
        // answered; the positive answer writes NOT checked to S501SkipSave.
        AlertDialog d = (AlertDialog) dialog();
        assertEquals(str(R.string.GUnfinishedGame), message(d));
        assertTrue(keepsScreenOn(b));
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("NOT checked", prefs().getString("S501SkipSave", ""));
        assertFalse(keepsScreenOn(b));

        M501Activity c = start(false, 0, false);
        drain();
        // Forward goes to the setup screen and back goes to the main screen.
        c.ForwardClicked(null);
        assertStarted(M501InitActivity.class);
        c.BackClicked(null);
        assertStarted(MainActivity.class);
    }

    @Test
    public void menuOpensTheSavedMatches() {
        storeLegs(1, LEG, "100.20", 15, 101);
        M501Activity a = start(false, 0, false);
        // The menu opens the list of saved matches.
        menu(a, R.id.mnuM501Data);
        assertStarted(M501DataView.class);
    }
}
