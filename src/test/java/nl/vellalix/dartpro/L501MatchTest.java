/*
 * Plays L501 matches through the screens. start fills in L501InitActivity, presses OK and builds
 * L501Activity from the intent that OK started. visits types each score on the keypad and presses
 * Enter. Tests then check remaining scores, averages, dart counts, checkout hints, busts, undo,
 * the darts-at-finish dialog, saving to L501DatabaseHandler, the info page kept in preferences,
 * and leaving mid-match. The preferences and the started-intent queue belong to the shared
 * application, so start relies on the next started intent being the one from its own setup.
 */
package nl.vellalix.dartpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class L501MatchTest extends L501BaseTest {

    /** Sets up a match on L501InitActivity and starts L501Activity with the intent it sends. */
    static L501Activity start(String p1, String p2, int legs, boolean p2Starts, boolean mugs) {
        L501InitActivity init = Robolectric.buildActivity(L501InitActivity.class).setup().get();
        setText(init, R.id.txtL501InitPlayer1, p1);
        setText(init, R.id.txtL501InitPlayer2, p2);
        for (int l = 3; l < legs; l += 2) init.LegUp(null);
        for (int l = 3; l > legs; l -= 2) init.LegDown(null);
        if (p2Starts) click(init, R.id.chkL501InitPlayer2);
        if (mugs) click(init, R.id.chkL501InitMugs);
        click(init, R.id.btnL501InitOK);
        // Takes the intent that OK started and builds the match screen from it.
        L501Activity a = Robolectric.buildActivity(L501Activity.class, nextStarted()).setup().get();
        idle();
        return a;
    }

    /** Enters the visits in turn, each typed on the keypad and confirmed with Enter. */
    static void visits(L501Activity a, String... scores) {
        for (String s : scores) {
            type(a, s);
            click(a, R.id.L501btnEnter);
        }
    }

    @Test
    public void setupChecksNamesAndStartsTheMatch() {
        L501InitActivity init = Robolectric.buildActivity(L501InitActivity.class).setup().get();
        // With empty names, OK shows the IBothPlayers message and starts nothing.
        click(init, R.id.btnL501InitOK);
        assertEquals(str(R.string.IBothPlayers), message(dialog()));
        assertNull(nextStarted());

        setText(init, R.id.txtL501InitPlayer1, "Ann");
        setText(init, R.id.txtL501InitPlayer2, "Bob");
        // 3, up to 5, up to 7, back down to 5.
        init.LegUp(null);
        init.LegUp(null);
        init.LegDown(null);
        assertEquals("5", text(init, R.id.txtL501InitLegs));
        // Turning on player 2's switch turns off player 1's, so only one player starts.
        click(init, R.id.chkL501InitPlayer2);
        assertFalse(((SwitchCompat) init.findViewById(R.id.chkL501InitPlayer1)).isChecked());
        click(init, R.id.chkL501InitMugs);
        click(init, R.id.btnL501InitOK);

        Intent i = nextStarted();
        assertEquals(L501Activity.class.getName(), i.getComponent().getClassName());
        assertEquals("Ann", i.getStringExtra("Player1"));
        assertEquals("Bob", i.getStringExtra("Player2"));
        // The legs are sent twice, as a double and as an int.
        assertEquals(5.0, i.getDoubleExtra("dblLegs", 0), 0);
        assertEquals(5, i.getIntExtra("intLegs", 0));
        assertEquals("Player2", i.getStringExtra("StartWith"));
        assertTrue(i.getBooleanExtra("LMugs", false));

        // A new setup screen comes back with the names and the mugs switch from the last OK.
        L501InitActivity again = Robolectric.buildActivity(L501InitActivity.class).setup().get();
        assertEquals("Ann", text(again, R.id.txtL501InitPlayer1));
        assertEquals("Bob", text(again, R.id.txtL501InitPlayer2));
        assertTrue(((SwitchCompat) again.findViewById(R.id.chkL501InitMugs)).isChecked());
    }

    @Test
    public void helpOpensFromTheSetupMenu() {
        L501InitActivity init = Robolectric.buildActivity(L501InitActivity.class).setup().get();
        menu(init, R.id.L501mnuHelp);
        Intent i = nextStarted();
        assertEquals(Help_L501.class.getName(), i.getComponent().getClassName());
        Help_L501 help = Robolectric.buildActivity(Help_L501.class, i).setup().get();
        assertTrue(text(help, R.id.L501HelplblGeneral).length() > 0);
        click(help, R.id.L501HelpbtnGoBack);
        assertTrue(help.isFinishing());
    }

    @Test
    public void enterScoresAVisitAndPassesTheTurn() {
        L501Activity a = start("Ann", "Bob", 3, false, false);
        assertEquals("Ann", text(a, R.id.L501lblPlayer1Name));
        visits(a, "100");
        // Ann starts at 501: 501 − 100 = 401, an average of 100.00 over one visit, and 3 darts.
        assertEquals("401", text(a, R.id.L501lblCurrent1));
        assertEquals("100.00", text(a, R.id.L501txtPlayer1Avg));
        assertEquals("3d", switcher(a, R.id.txtDartsThrown1));
        TextView current2 = a.findViewById(R.id.L501lblCurrent2);
        assertEquals(a.getResources().getColor(R.color.above_avg), current2.getCurrentTextColor());

        visits(a, "60");
        assertEquals("441", text(a, R.id.L501lblCurrent2));
        assertEquals("401", text(a, R.id.L501lblCurrent1));
        // After Bob's 60 against Ann's 100.00 average, Bob's remaining score turns from above_avg
        // to below_avg.
        assertEquals(a.getResources().getColor(R.color.below_avg), current2.getCurrentTextColor());
    }

    @Test
    public void bustsImpossibleScoresAndCheckoutHints() {
        L501Activity a = start("Ann", "Bob", 3, false, false);
        // Turns alternate, Ann first. Ann scores 180 + 180 + 101 = 461 and leaves 40; Bob scores
        // 100 + 100 and leaves 301. At 40 Ann's preferred hint is FCTooEasy.
        visits(a, "180", "100", "180", "100", "101");
        assertEquals("40", text(a, R.id.L501lblCurrent1));
        assertEquals(str(R.string.FCTooEasy), text(a, R.id.txtL501Preferred));
        // Bob's 139 leaves him 162, and the pressure hint reads GNoFinish.
        visits(a, "139");
        assertEquals(str(R.string.GNoFinish), text(a, R.id.txtL501Pressure));

        // Ann busts: 0 stored, 3 darts counted, the turn passes.
        visits(a, "45");
        assertEquals("Ann " + str(R.string.MDead), toast());
        assertEquals("40", text(a, R.id.L501lblCurrent1));
        // 461 over four visits, the bust counting as 0, gives 115.25.
        assertEquals("115.25", text(a, R.id.L501txtPlayer1Avg));

        // Bob can't finish 162, and no visit scores 181: entry cleared, turn kept.
        visits(a, "162");
        assertEquals(str(R.string.GImpossibleFinish), toast());
        visits(a, "181");
        assertEquals(str(R.string.GImpossibleValue), toast());
        assertEquals("", text(a, R.id.L501txtScore));
        assertEquals("162", text(a, R.id.L501lblCurrent2));

        // A leading zero takes no more digits.
        type(a, "05");
        assertEquals("0", text(a, R.id.L501txtScore));
        click(a, R.id.btn0);
        a.DeleteClicked(null);

        visits(a, "100");
        // 162 − 100 = 62; the pressure hint then equals Methods.Preferred(62), a real checkout
        // rather than either fixed text.
        assertEquals("62", text(a, R.id.L501lblCurrent2));
        String hint = text(a, R.id.txtL501Pressure);
        assertFalse(hint.isEmpty() || hint.equals(str(R.string.GNoFinish)) || hint.equals(str(R.string.FCTooEasy)));
        assertEquals(Methods.Preferred(62), hint);
    }

    @Test
    public void deleteRemovesDigitsThenUndoesTheLastVisit() {
        L501Activity a = start("Ann", "Bob", 3, false, false);
        visits(a, "100", "60");
        type(a, "12");
        // The first delete drops one digit of "12"; the next leaves the entry empty.
        a.DeleteClicked(null);
        assertEquals("1", text(a, R.id.L501txtScore));
        a.DeleteClicked(null);
        // A delete on an empty entry undoes Bob's 60, putting him back at 501 with a 0.00 average.
        a.DeleteClicked(null);
        assertEquals("501", text(a, R.id.L501lblCurrent2));
        assertEquals("0.00", text(a, R.id.L501txtPlayer2Avg));
        // Bob has the turn again.
        visits(a, "45");
        assertEquals("456", text(a, R.id.L501lblCurrent2));
        assertEquals("401", text(a, R.id.L501lblCurrent1));
    }

    @Test
    public void legEndAsksForTheDartsAndTheLoserStartsWithMugs() {
        // Bob starts and mugs is on, so the visits go Bob 0, Ann 180, Bob 0, Ann 180, Bob 0, Ann
        // 141, and Ann checks out 501.
        L501Activity a = start("Ann", "Bob", 3, true, true);
        visits(a, "0", "180", "0", "180", "0", "141");
        assertEquals(str(R.string.SNumberDarts), ((TextView) dialog().findViewById(R.id.alertTitle)).getText().toString());

        // Items 0 and 1 are rejected with a toast and the dialog stays open; item 2 closes it.
        chooseAndConfirm(0);
        assertEquals(str(R.string.GImpossibleFinish1), toast());
        chooseAndConfirm(1);
        assertEquals(str(R.string.GImpossibleFinish2), toast());
        assertTrue(dialog().isShowing());
        chooseAndConfirm(2);
        assertFalse(dialog().isShowing());

        assertEquals("501", text(a, R.id.L501lblCurrent1));
        assertEquals("501", text(a, R.id.L501lblCurrent2));
        assertEquals("1", text(a, R.id.L501txtPlayer1Legs));
        // 501 in three visits gives 167.00. The new leg resets both players to 501 and Ann's dart
        // count to 0d.
        assertEquals("167.00", text(a, R.id.L501txtPlayer1Avg));
        assertEquals(str(R.string.GNoFinish), text(a, R.id.txtL501Preferred));
        assertEquals("0d", switcher(a, R.id.txtDartsThrown1));

        // Undo does not reach back into the finished leg.
        a.DeleteClicked(null);
        assertEquals("501", text(a, R.id.L501lblCurrent1));
        // Bob lost the leg, so he starts the next one.
        visits(a, "100");
        assertEquals("401", text(a, R.id.L501lblCurrent2));
    }

    @Test
    public void matchEndSavesOrDiscards() {
        // A one-leg match: Ann scores 180, 180 and 141; Bob scores 60 and 60.
        L501Activity a = start("Ann", "Bob", 1, false, false);
        visits(a, "180", "60", "180", "60", "141");
        chooseAndConfirm(0);
        assertEquals(str(R.string.GImpossibleFinish1), toast());
        chooseAndConfirm(2);

        // Confirming the darts ends the match and stores it: the visit strings end in 999, and
        // Bob's average is 120 / 2 = 60.00.
        L501DatabaseHandler db = new L501DatabaseHandler(a);
        List<L501Games> games = db.getAllGamesByDate(true);
        assertEquals(1, games.size());
        L501Games g = games.get(0);
        assertEquals("180#180#141#999#", g.getGame1());
        assertEquals("60#60#999#", g.getGame2());
        assertEquals("167.00", g.getAverage1());
        assertEquals("60.00", g.getAverage2());
        assertEquals("Ann", g.getPlayer1());
        assertEquals("Bob", g.getPlayer2());
        assertEquals(1, g.getLegs());
        assertEquals("Ann: 1 - 0", g.getWinner());
        // The flipper moves to its second page with the winner text, and the preferred hint reads
        // SFinished.
        assertEquals(1, ((ViewFlipper) a.findViewById(R.id.L501Flipper)).getDisplayedChild());
        assertEquals("Ann: 1 - 0", text(a, R.id.L501txtCongrats));
        assertEquals(str(R.string.SFinished), text(a, R.id.txtL501Preferred));

        // Here Ann throws three 0 visits and Bob checks out with 180, 180 and 141.
        L501Activity b = start("Ann", "Bob", 1, false, false);
        visits(b, "0", "180", "0", "180", "0", "141");
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(1, ((ViewFlipper) b.findViewById(R.id.L501Flipper)).getDisplayedChild());
        assertEquals("Bob: 1 - 0", text(b, R.id.L501txtCongrats));
        // 214.71 is 501 × 3 / 7, so seven darts are counted for Bob. The database still holds only
        // one match, so this one was not stored.
        assertEquals("214.71", text(b, R.id.L501txtPlayer2Avg));
        assertEquals(1, db.getGamesCount());
        db.close();
    }

    @Test
    public void detailsShowTheMatchAndShareAnImage() {
        L501Activity a = start("Ann", "Bob", 3, false, false);
        visits(a, "100", "60");
        // Opens the detail dialog in mid-match; its title is the SGameDetails text instead of a
        // winner.
        a.ShowGameDetails(null);
        idle();
        Dialog d = dialog();
        assertEquals(str(R.string.SGameDetails), text(d, R.id.txtGameDetailsTitleText));
        assertEquals("Ann", text(d, R.id.GameDetailslblThrows));
        assertEquals("100.00", text(d, R.id.GameDetailstxtThrows));
        assertEquals("Bob", text(d, R.id.GameDetailslblAvg));
        assertEquals("60.00", text(d, R.id.GameDetailstxtAvg));
        // Sharing from the match screen closes the dialog and shows the SISaved toast rather than
        // starting ShareActivity.
        click(d, R.id.S501GDbtnShare);
        assertFalse(d.isShowing());
        assertEquals(str(R.string.SISaved), toast());
    }

    @Test
    public void infoPageIsKeptForTheNextMatch() {
        L501Activity a = start("Ann", "Bob", 3, false, false);
        // Moving the info flipper stores the page under L501FlipperView; the next match opens on
        // that page, and going back stores 0.
        a.NextFlipperView(null);
        assertEquals(1, prefs().getInt("L501FlipperView", -1));
        L501Activity b = start("Ann", "Bob", 3, false, false);
        assertEquals(1, ((ViewFlipper) b.findViewById(R.id.L501InfoFlipper)).getDisplayedChild());
        b.PreviousFlipperView(null);
        assertEquals(0, prefs().getInt("L501FlipperView", -1));
    }

    @Test
    public void leavingAsksOnlyDuringAMatch() {
        L501Activity a = start("Ann", "Bob", 3, false, false);
        // Before any visit, back leaves without asking and clears keep-screen-on.
        assertTrue(keepsScreenOn(a));
        a.onBackPressed();
        assertFalse(keepsScreenOn(a));
        assertNull(dialog());

        L501Activity b = start("Ann", "Bob", 3, false, false);
        visits(b, "100");
        b.onBackPressed();
        AlertDialog d = (AlertDialog) dialog();
        // After one visit, back asks with the GUnfinishedGame message.
        assertEquals(str(R.string.GUnfinishedGame), message(d));
        ((SwitchCompat) d.findViewById(R.id.Checkskip)).setChecked(true);
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        // Checking the skip switch and pressing the negative button stores "checked" in
        // S501SkipSave and stays on the match screen.
        assertEquals("checked", prefs().getString("S501SkipSave", ""));
        assertTrue(keepsScreenOn(b));
        b.onBackPressed();
        assertFalse(keepsScreenOn(b));
        // The second back leaves without a new dialog: the latest dialog is still the first one,
        // now closed.
        assertTrue(d == dialog() && !d.isShowing());

        L501Activity c = start("Ann", "Bob", 3, false, false);
        // Empties the intents left from start, so the next read sees only BackClicked's intent.
        drain();
        c.BackClicked(null);
        Intent i = nextStarted();
        assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
        // Back returns to MainActivity with CLEAR_TOP set; forward opens a new setup screen.
        assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        c.ForwardClicked(null);
        assertStarted(L501InitActivity.class);
    }

    @Test
    public void menuOpensTheSavedMatches() {
        L501Activity a = start("Ann", "Bob", 3, false, false);
        // The l501Data toolbar item opens the saved-match list.
        menu(a, R.id.l501Data);
        assertStarted(L501DataView.class);
    }
}
