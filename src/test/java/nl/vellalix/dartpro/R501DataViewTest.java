/*
 * Covers the 501 match-record list. Two matches a day apart are stored before each test, and the
 * list screen is launched and given looper time to load them. The tests read rows through the
 * adapter, tap column headers and check the order of the screen's backing list, and open a match's
 * detail dialog and its share intent. They also delete a match by confirmed long press and check
 * the database handler's columns and sort queries on their own. The expected orders rely on the
 * two matches getting IDs 1 and 2 in insertion order.
 */
package nl.vellalix.dartpro;

import static nl.vellalix.dartpro.Ui.idleFor;
import static nl.vellalix.dartpro.Ui.ids;
import static nl.vellalix.dartpro.Ui.launch;
import static nl.vellalix.dartpro.Ui.text;
import static org.junit.Assert.assertEquals;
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
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class R501DataViewTest {

    /**
     * Robolectric's application context, shared by the database handlers and the launched screen.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test, so each one starts from the same two matches: ID 1 from yesterday
     * with result 1 - 1, and ID 2 from today won 2 - 0.
     */
    @Before
    public void storeTwoMatches() {
        long now = System.currentTimeMillis();
        R501DatabaseHandler db = new R501DatabaseHandler(app);
        // Legs are separated by #999#, visits by #.
        db.add(new R501Games(now - 86400000L, "100#100#100#100#101#999#60#60#", "90#45#45#999#45#", "100.20", "50.00",
                "Ann", "Bob", 2, "1 - 1"));
        db.add(new R501Games(now, "140#140#140#81#999#180#180#141#", "60#60#60#999#60#60#", "140.25", "60.00",
                "Ann", "Bob", 2, "2 - 0"));
    }

    /**
     * Advances 500 ms of looper time after launch, so the list is filled before views or the
     * backing list are read.
     */
    private R501DataView start() {
        R501DataView a = launch(R501DataView.class);
        idleFor(500);
        return a;
    }

    @Test
    public void recordsAreListedNewestFirstWithTheirWinner() {
        R501DataView a = start();
        ListView lv = a.findViewById(R.id.R501lvData);
        // One row per stored match.
        assertEquals(2, lv.getAdapter().getCount());
        // Row 0 is the newest match, ID 2. getView is called directly, so no layout pass is
        // needed.
        View top = lv.getAdapter().getView(0, null, lv);
        assertEquals("Ann", text(top, R.id.M501lblListPlayer1));
        // Both averages appear exactly as the stored strings.
        assertEquals("140.25", text(top, R.id.M501txtListPlayer1));
        assertEquals("60.00", text(top, R.id.M501txtListPlayer2));
        assertEquals("Ann", text(top, R.id.M501lblListWinner));
        assertEquals("2 - 0", text(top, R.id.M501txtListWinner));
        assertEquals("Bob", text(lv.getAdapter().getView(1, null, lv), R.id.M501lblListWinner));   // a tie shows player 2
    }

    @Test
    public void headersSortByEitherPlayersAverage() {
        R501DataView a = start();
        TextView me = a.findViewById(R.id.R501txtListHeaderMe);
        // Ann's averages are 140.25 for ID 2 and 100.20 for ID 1. The first tap on her header
        // sorts highest first (21), and repeating the tap reverses it (12).
        a.SortData(me);
        assertEquals("21", ids(a.mylist));
        a.SortData(me);
        assertEquals("12", ids(a.mylist));
        // Bob's averages are 60.00 for ID 2 and 50.00 for ID 1, and they again come highest first
        // on the first tap of that header.
        a.SortData(a.findViewById(R.id.R501txtListHeaderOpponent));
        assertEquals("21", ids(a.mylist));
        // The date header puts today's match, ID 2, first.
        a.SortData(a.findViewById(R.id.R501txtListHeaderDate));
        assertEquals("21", ids(a.mylist));
    }

    @Test
    public void tapShowsTheMatchAndLongPressDeletesIt() {
        R501DataView a = start();
        ListView lv = a.findViewById(R.id.R501lvData);
        // Tapping row 0 opens the detail dialog for ID 2.
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // The title joins the winner's name and the result string.
        assertEquals("Ann: 2 - 0", ((TextView) d.findViewById(R.id.txtGameDetailsTitleText)).getText().toString());
        assertEquals("140.25", ((TextView) d.findViewById(R.id.GameDetailstxtThrows)).getText().toString());
        // Share hands the match to ShareActivity through the Game and ID extras, where ID is the
        // database key of the tapped match.
        d.findViewById(R.id.S501GDbtnShare).performClick();
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(2, share.getIntExtra("Game", 0));
        assertEquals(2, share.getIntExtra("ID", 0));

        // The long-click listener is invoked directly on row 1, the older match. The confirmation
        // dialog's positive button then performs the deletion.
        lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getAdapter().getView(1, null, lv), 1, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Both the backing list and the database lose ID 1.
        assertEquals("2", ids(a.mylist));
        List<R501Games> left = new R501DatabaseHandler(app).getAllGamesByDate(true);
        assertEquals(1, left.size());
        assertEquals(2, left.get(0).getID());
    }

    @Test
    public void homeGoesUpToTheDeclaredParentAndTheMenuOpensTheHelp() {
        R501DataView a = start();
        assertTrue(shadowOf(a).clickMenuItem(android.R.id.home));   // throws without a parent activity
        ((Toolbar) a.findViewById(R.id.ToolbarEx)).getMenu().performIdentifierAction(R.id.R501mnuHelp, 0);
        Intent help = shadowOf(a).getNextStartedActivity();
        assertEquals(Help_R501.class.getName(), help.getComponent().getClassName());
        // The help screen is built from the captured intent to show that it opens with its title.
        Help_R501 h = Robolectric.buildActivity(Help_R501.class, help).setup().get();
        assertEquals(h.getString(R.string.R501HelpTitle), ((TextView) h.findViewById(R.id.R501HelptxtTitle)).getText().toString());
    }

    @Test
    public void storeKeepsEveryColumnAndSortsByAverage() {
        R501DatabaseHandler db = new R501DatabaseHandler(app);
        // getGame reads one match by ID, and each constructor value must come back unchanged.
        R501Games g = db.getGame(2);
        assertEquals("140#140#140#81#999#180#180#141#", g.getGame1());
        assertEquals("60#60#60#999#60#60#", g.getGame2());
        assertEquals("140.25", g.getAverage1());
        assertEquals("60.00", g.getAverage2());
        assertEquals("Ann", g.getPlayer1());
        assertEquals("Bob", g.getPlayer2());
        assertEquals(2, g.getLegs());
        assertEquals("2 - 0", g.getWinner());
        // With false, the lowest player-1 average comes first (100.20, ID 1). With true, the
        // highest player-2 average comes first (60.00, ID 2).
        assertEquals(1, db.getAllGamesByPlayer1(false).get(0).getID());
        assertEquals(2, db.getAllGamesByPlayer2(true).get(0).getID());
        assertEquals(2, db.getGamesCount());
    }
}
