/*
 * Exercises the saved-match list of the M501 game and M501DatabaseHandler, in the same way as the
 * L501 list. Before each test, three matches a day apart are stored, the handler is closed, and
 * M501DataView is started and idled. Names repeat across rows, so rows are identified by player
 * 1's average. The tests check the date color that marks player 1's wins, sorting by date and by
 * each player's average, the detail dialog and share, deleting, and the handler's queries.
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
public class M501DataTest extends L501BaseTest {

    static final long DAY = 24L * 3600 * 1000;
    static final long T0 = 1_500_000_000_000L;

    M501DataView view;
    ListView lv;

    @Before
    public void storeMatches() {
        M501DatabaseHandler db = new M501DatabaseHandler(app());
        // The third match names player 1 "Old Me" instead of "Mini Me".
        db.add(new M501Games(T0 + 2 * DAY, "100#140#100#60#101#999#", "60#60#60#60#60#999#",
                "100.20", "60.00", "Mini Me", "Me", 1, "Mini Me: 1 - 0"));
        db.add(new M501Games(T0 + DAY, "100#140#999#", "180#180#141#999#", "80.00", "167.00",
                "Mini Me", "Me", 1, "Me: 1 - 0"));
        db.add(new M501Games(T0, "60#999#", "100#100#999#", "90.00", "100.00",
                "Old Me", "You", 1, "Old Me: 1 - 0"));
        db.close();
        view = Robolectric.buildActivity(M501DataView.class).setup().get();
        idle();
        lv = view.findViewById(R.id.M501lvData);
    }

    String averages1() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) sb.append(rowText(lv, i, R.id.M501txtListPlayer1)).append(' ');
        return sb.toString().trim();
    }

    @Test
    public void listShowsTheMatchesNewestFirst() {
        // Newest first: 100.20 at T0 + 2 days, 80.00 at T0 + 1 day, 90.00 at T0.
        assertEquals("100.20 80.00 90.00", averages1());
        assertEquals("Mini Me", rowText(lv, 0, R.id.M501lblListWinner));
        assertEquals(" 1 - 0", rowText(lv, 0, R.id.M501txtListWinner));
        assertEquals("Me", rowText(lv, 1, R.id.M501lblListPlayer2));
        TextView date0 = row(lv, 0).findViewById(R.id.M501txtListDate);
        TextView date1 = row(lv, 1).findViewById(R.id.M501txtListDate);
        // Row 0 was won by player 1 and gets above_avg_big_font; row 1 was won by player 2 and
        // gets below_avg_big_font.
        assertEquals(view.getResources().getColor(R.color.above_avg_big_font), date0.getCurrentTextColor());
        assertEquals(view.getResources().getColor(R.color.below_avg_big_font), date1.getCurrentTextColor());
        TextView date2 = row(lv, 2).findViewById(R.id.M501txtListDate);   // a renamed player 1's win
        // Row 2 was also won by player 1, though under another name, and is colored like row 0.
        assertEquals(view.getResources().getColor(R.color.above_avg_big_font), date2.getCurrentTextColor());
    }

    @Test
    public void headersSortByDateAndAverages() {
        // This header sorts by player 1's average, descending on the first tap and ascending on
        // the second.
        click(view, R.id.M501txtListHeaderPlayer1);
        assertEquals("100.20 90.00 80.00", averages1());
        click(view, R.id.M501txtListHeaderPlayer1);
        assertEquals("80.00 90.00 100.20", averages1());
        // The player 2 averages are 60.00, 167.00 and 100.00. Descending gives 167, 100, 60, which
        // is the rows 80.00, 90.00, 100.20.
        click(view, R.id.M501txtListHeaderPlayer2);
        assertEquals("80.00 90.00 100.20", averages1());
        // The first date tap gives newest first, the second oldest first.
        click(view, R.id.M501txtListHeaderDate);
        assertEquals("100.20 80.00 90.00", averages1());
        click(view, R.id.M501txtListHeaderDate);
        assertEquals("90.00 80.00 100.20", averages1());
    }

    @Test
    public void tapShowsDetailsAndShareSendsTheMatch() {
        // Row 1 is the 80.00 against 167.00 match won by "Me".
        lv.performItemClick(row(lv, 1), 1, 1);
        idle();
        Dialog d = dialog();
        assertEquals("Me: 1 - 0", text(d, R.id.txtGameDetailsTitleText));
        assertEquals("Mini Me", text(d, R.id.GameDetailslblThrows));
        assertEquals("80.00", text(d, R.id.GameDetailstxtThrows));
        assertEquals("167.00", text(d, R.id.GameDetailstxtAvg));

        click(d, R.id.S501GDbtnShare);
        Intent i = nextStarted();
        assertEquals(ShareActivity.class.getName(), i.getComponent().getClassName());
        // The "Game" extra is 5 for this list, against 3 for L501.
        assertEquals(5, i.getIntExtra("Game", 0));
        assertEquals(Integer.parseInt(rowText(lv, 1, R.id.M501txtListId)), i.getIntExtra("ID", 0));
        assertFalse(d.isShowing());
    }

    @Test
    public void longPressDeletesAfterConfirmation() {
        // Deletes the newest match, so 80.00 and 90.00 remain.
        lv.getOnItemLongClickListener().onItemLongClick(lv, row(lv, 0), 0, 0);
        idle();
        AlertDialog d = (AlertDialog) dialog();
        assertEquals(str(R.string.JDeleteGame), message(d));
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("80.00 90.00", averages1());
        M501DatabaseHandler db = new M501DatabaseHandler(app());
        assertEquals(2, db.getGamesCount());
        db.close();
    }

    @Test
    public void handlerStoresReadsSortsAndDeletes() {
        M501DatabaseHandler db = new M501DatabaseHandler(app());
        // Ascending date: index 0 is the oldest match, against "You", and index 2 is the newest.
        List<M501Games> asc = db.getAllGamesByDate(false);
        assertEquals("You", asc.get(0).getPlayer2());
        M501Games g = db.getGame(asc.get(2).getID());
        assertEquals(Long.valueOf(T0 + 2 * DAY), g.getDate());
        assertEquals("100#140#100#60#101#999#", g.getGame1());
        assertEquals("60#60#60#60#60#999#", g.getGame2());
        assertEquals("60.00", g.getAverage2());
        assertEquals("Mini Me: 1 - 0", g.getWinner());
        // true puts the highest player 2 average, 167.00, first.
        assertEquals("167.00", db.getAllGamesByPlayer2(true).get(0).getAverage2());
        // Deleting needs only the id, so a games object built from the id alone is enough.
        db.deleteGame(new M501Games(g.getID()));
        assertEquals(2, db.getGamesCount());
        db.close();
    }
}
