/*
 * Exercises the saved-match list of the L501 game and L501DatabaseHandler. Before each test, three
 * matches a day apart are written through the handler and the handler is closed. L501DataView is
 * then started and the looper idled so the list is filled. Tests identify rows by player 1's name.
 * They tap headers to sort, open the detail dialog and share, long-press to delete, and call the
 * handler's query and delete methods directly.
 */
package nl.vellalix.dartpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class L501DataTest extends L501BaseTest {

    /**
     * One day in milliseconds; T0 is a fixed epoch time, so the match dates and their order are
     * the same on every run.
     */
    static final long DAY = 24L * 3600 * 1000;
    static final long T0 = 1_500_000_000_000L;

    L501DataView view;
    ListView lv;

    @Before
    public void storeMatches() {
        L501DatabaseHandler db = new L501DatabaseHandler(app());
        // Arguments, as the getters below confirm: date, the visit strings of each player ending
        // in 999, the two averages as text, the two names, the legs and the winner text.
        db.add(new L501Games(T0 + 2 * DAY, "100#100#100#100#101#999#", "60#60#60#60#999#",
                "100.20", "60.00", "Ann", "Bob", 1, "Ann: 1 - 0"));
        db.add(new L501Games(T0 + DAY, "60#60#999#", "180#180#141#999#", "60.00", "167.00",
                "Cid", "Dan", 1, "Dan: 1 - 0"));
        db.add(new L501Games(T0, "45#45#999#", "180#180#141#999#", "45.00", "167.00",
                "Bea", "Zed", 1, "Zed: 1 - 0"));
        db.close();
        view = Robolectric.buildActivity(L501DataView.class).setup().get();
        idle();
        lv = view.findViewById(R.id.L501lvData);
    }

    /**
     * Player 1 names of all rows in list order, joined by spaces; the tests compare row order
     * through this string.
     */
    String players1() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) sb.append(rowText(lv, i, R.id.M501lblListPlayer1)).append(' ');
        return sb.toString().trim();
    }

    @Test
    public void listShowsTheMatchesNewestFirst() {
        // Newest first: Ann at T0 + 2 days, Cid at T0 + 1 day, Bea at T0.
        assertEquals("Ann Cid Bea", players1());
        assertEquals("100.20", rowText(lv, 0, R.id.M501txtListPlayer1));
        assertEquals("Bob", rowText(lv, 0, R.id.M501lblListPlayer2));
        assertEquals("60.00", rowText(lv, 0, R.id.M501txtListPlayer2));
        assertEquals("Ann", rowText(lv, 0, R.id.M501lblListWinner));
        // The winner text "Ann: 1 - 0" is split at the colon: the label gets the name and the
        // value keeps the leading space.
        assertEquals(" 1 - 0", rowText(lv, 0, R.id.M501txtListWinner));
    }

    @Test
    public void headersSortByDateAndNames() {
        // The first tap on a header sorts by that column descending, Cid before Bea before Ann;
        // the tapped header's text color becomes -1.
        click(view, R.id.L501txtListHeaderPlayer1);
        assertEquals("Cid Bea Ann", players1());
        assertEquals(-1, ((TextView) view.findViewById(R.id.L501txtListHeaderPlayer1)).getCurrentTextColor());
        click(view, R.id.L501txtListHeaderPlayer1);
        assertEquals("Ann Bea Cid", players1());
        // The player 2 names are Bob, Dan and Zed, so a descending sort gives Zed, Dan, Bob, which
        // is the rows of Bea, Cid and Ann.
        click(view, R.id.L501txtListHeaderPlayer2);
        assertEquals("Bea Cid Ann", players1());
        // The first date tap gives newest first, the second oldest first.
        click(view, R.id.L501txtListHeaderDate);
        assertEquals("Ann Cid Bea", players1());
        click(view, R.id.L501txtListHeaderDate);
        assertEquals("Bea Cid Ann", players1());
    }

    @Test
    public void tapShowsDetailsAndShareSendsTheMatch() {
        // Row 1 is the Cid against Dan match.
        lv.performItemClick(row(lv, 1), 1, 1);
        idle();
        Dialog d = dialog();
        // The title shows the full winner text, the labels show the player names and the values
        // show the averages.
        assertEquals("Dan: 1 - 0", text(d, R.id.txtGameDetailsTitleText));
        assertEquals("Cid", text(d, R.id.GameDetailslblThrows));
        assertEquals("60.00", text(d, R.id.GameDetailstxtThrows));
        assertEquals("Dan", text(d, R.id.GameDetailslblAvg));
        assertEquals("167.00", text(d, R.id.GameDetailstxtAvg));

        click(d, R.id.S501GDbtnShare);
        Intent i = nextStarted();
        assertEquals(ShareActivity.class.getName(), i.getComponent().getClassName());
        // The "Game" extra is 3 for this list; the M501 list sends 5. The "ID" extra equals the
        // row's id column.
        assertEquals(3, i.getIntExtra("Game", 0));
        assertEquals(Integer.parseInt(rowText(lv, 1, R.id.M501txtListId)), i.getIntExtra("ID", 0));
        assertFalse(d.isShowing());
    }

    @Test
    public void longPressDeletesAfterConfirmation() {
        // Calls the long-click listener directly, since a simulated click does not trigger
        // long-click handling.
        lv.getOnItemLongClickListener().onItemLongClick(lv, row(lv, 1), 1, 1);
        idle();
        AlertDialog d = (AlertDialog) dialog();
        assertEquals(str(R.string.JDeleteGame), message(d));
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Cid's match is gone from the list and from the database: 3 − 1 leaves 2.
        assertEquals("Ann Bea", players1());
        L501DatabaseHandler db = new L501DatabaseHandler(app());
        assertEquals(2, db.getGamesCount());
        db.close();
    }

    @Test
    public void handlerStoresReadsSortsAndDeletes() {
        L501DatabaseHandler db = new L501DatabaseHandler(app());
        // false sorts by date ascending, so index 0 is Bea's oldest match and index 2 is Ann's
        // newest.
        List<L501Games> asc = db.getAllGamesByDate(false);
        assertEquals("Bea", asc.get(0).getPlayer1());
        L501Games g = db.getGame(asc.get(2).getID());
        assertEquals(Long.valueOf(T0 + 2 * DAY), g.getDate());
        assertEquals("100#100#100#100#101#999#", g.getGame1());
        assertEquals("60#60#60#60#999#", g.getGame2());
        assertEquals("100.20", g.getAverage1());
        assertEquals("Bob", g.getPlayer2());
        assertEquals("Ann: 1 - 0", g.getWinner());
        // true sorts player 2 descending, so Zed comes before Dan and Bob.
        assertEquals("Zed", db.getAllGamesByPlayer2(true).get(0).getPlayer2());
        // Deleting needs only the id, so a games object built from the id alone is enough.
        db.deleteGame(new L501Games(g.getID()));
        assertEquals(2, db.getGamesCount());
        db.close();
    }
}
