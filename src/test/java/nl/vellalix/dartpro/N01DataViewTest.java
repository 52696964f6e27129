/*
 * Seeds four N01 games before each test and checks N01DataView over them: list contents, sorting
 * by header taps, the detail dialog and its share, deletion on long press, and export to a
 * tab-separated file. List values are read from the adapter's items as maps keyed by column name,
 * and rows are built by calling getView directly. The game with an empty visit string gets no list
 * row, so the list starts with three rows.
 */
package nl.vellalix.dartpro;

import static nl.vellalix.dartpro.Ui.idle;
import static nl.vellalix.dartpro.Ui.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class N01DataViewTest {

    /**
     * NOW is fixed once when the class loads, so every seeded date keeps the same order relative
     * to it.
     */
    static final long DAY = 24L * 3600 * 1000, NOW = System.currentTimeMillis();

    @Before
    public void games() {
        // Arguments follow the getters checked in the handler test: date, visits, start, average,
        // darts, finish, missed doubles, double in; -1 missed doubles marks a game without
        // tracking.
        N01DatabaseHandler db = new N01DatabaseHandler(RuntimeEnvironment.getApplication());
        db.add(new N01Games(NOW - 3 * DAY, "100#140#180#60#21#", "501", "100.20", 15, 21, 2, 0));
        db.add(new N01Games(NOW - 2 * DAY, "60#60#", "170", "85.00", 6, 50, -1, 1));
        db.add(new N01Games(NOW - DAY, "", "301", "9.00", 9, 0, 0, 0));          // no visits: no row
        db.add(new N01Games(NOW, "26#100#", "301", "120.40", 6, 100, 0, 1));
        db.close();
    }

    /** The intent N01Activity's menu item and MainActivity's popup send. */
    static N01DataView start() {
        N01DataView a = launch(N01DataView.class);
        idle();
        return a;
    }

    static ListView list(N01DataView a) {
        return a.findViewById(R.id.n01lvData);
    }

    @SuppressWarnings("unchecked")
    static List<String> column(N01DataView a, String key) {
        List<String> out = new ArrayList<>();
        // Items are maps of column name to text, so one key gives one column, top to bottom.
        for (int i = 0; i < list(a).getAdapter().getCount(); i++) out.add(((Map<String, String>) list(a).getAdapter().getItem(i)).get(key));
        return out;
    }

    static View row(N01DataView a, int position) {
        // A null convertView makes each call inflate a new row.
        return list(a).getAdapter().getView(position, null, list(a));
    }

    @Test
    public void gamesAreListedAndSortedByHeader() {
        N01DataView a = start();
        // Newest first by default; the visitless 301 game is absent.
        assertEquals(java.util.Arrays.asList("301", "170", "501"), column(a, "Start"));
        View first = row(a, 0);
        assertEquals("120.40", ((TextView) first.findViewById(R.id.SOListAvg)).getText().toString());
        assertEquals("100", ((TextView) first.findViewById(R.id.SOListN140)).getText().toString());
        assertEquals(" 100%", ((TextView) first.findViewById(R.id.txtDataListMD)).getText().toString());  // in and out at once
        // The 170 game has missed doubles -1, so its percentage is hidden.
        assertEquals(View.INVISIBLE, row(a, 1).findViewById(R.id.txtDataListMD).getVisibility());
        View last = row(a, 2);
        // Each of 100, 140 and 180 occurs once in the 501 game's visits.
        assertEquals("1", ((TextView) last.findViewById(R.id.txtList100)).getText().toString());
        assertEquals("1", ((TextView) last.findViewById(R.id.txtList140)).getText().toString());
        assertEquals("1", ((TextView) last.findViewById(R.id.txtList180)).getText().toString());

        a.findViewById(R.id.n01txtListHeaderAvg).performClick();
        // A first tap on a header sorts descending, a second tap ascending.
        assertEquals(java.util.Arrays.asList("120.40", "100.20", "85.00"), column(a, "Average"));
        a.findViewById(R.id.n01txtListHeaderAvg).performClick();
        assertEquals(java.util.Arrays.asList("85.00", "100.20", "120.40"), column(a, "Average"));
        a.findViewById(R.id.n01txtListHeaderDartsUsed).performClick();
        // The 15-dart 501 leads, and the two 6-dart games follow.
        assertEquals(java.util.Arrays.asList("501", "301", "170"), column(a, "Start"));
        a.findViewById(R.id.n01txtListHeaderFinish).performClick();
        assertEquals(java.util.Arrays.asList("100", "50", "21"), column(a, "Finish"));
        a.findViewById(R.id.n01txtListHeaderDate).performClick();
        assertEquals(java.util.Arrays.asList("301", "170", "501"), column(a, "Start"));
        // The active header takes color -1 and an inactive one -65794.
        assertEquals(-1, ((TextView) a.findViewById(R.id.n01txtListHeaderDate)).getCurrentTextColor());
        assertEquals(-65794, ((TextView) a.findViewById(R.id.n01txtListHeaderFinish)).getCurrentTextColor());
    }

    @Test
    public void gameDetailsAreShownAndShared() {
        N01DataView a = start();
        // Clicking the 501 row opens its details, with the start shown under the type label and
        // one chart entry per visit.
        list(a).performItemClick(row(a, 2), 2, 0);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.GType), ((TextView) d.findViewById(R.id.GameDetailslblThrows)).getText().toString());
        assertEquals("501", ((TextView) d.findViewById(R.id.GameDetailstxtThrows)).getText().toString());
        assertEquals("100.20", ((TextView) d.findViewById(R.id.GameDetailstxtAvg)).getText().toString());
        assertEquals(5, ((com.github.mikephil.charting.charts.BarChart) d.findViewById(R.id.S501DetailsChart))
                .getBarData().getDataSets().get(0).getEntryCount());

        d.findViewById(R.id.S501GDbtnShare).performClick();
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // Share starts ShareActivity with Game 4 and the row's database ID, which loads back the
        // same 501 game.
        assertEquals(4, share.getIntExtra("Game", 0));
        int id = share.getIntExtra("ID", 0);
        assertEquals("501", new N01DatabaseHandler(a).getGame(id).getStart());
    }

    @Test
    public void longPressDeletesAGame() {
        N01DataView a = start();
        // The listener is called directly on the 170 row; the positive answer deletes it from the
        // list and the table.
        list(a).getOnItemLongClickListener().onItemLongClick(list(a), row(a, 1), 1, 0);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(java.util.Arrays.asList("301", "501"), column(a, "Start"));
        // Three remain because the visitless game, kept out of the list, is still stored.
        assertEquals(3, new N01DatabaseHandler(a).getGamesCount());
        assertEquals(0, new N01DatabaseHandler(a).getGamesCountByType("170"));
    }

    @Test
    public void gamesAreExportedToATabSeparatedFile() throws Exception {
        // Write permission is granted first, so the export can write to external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        N01DataView a = start();
        ((Toolbar) a.findViewById(R.id.ToolbarEx)).getMenu().performIdentifierAction(R.id.n01DExport, 0);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(a.getString(R.string.JExportDone), ShadowToast.getTextOfLatestToast());

        File[] files = new File(Environment.getExternalStorageDirectory(), "DartPro Media/Exported Data").listFiles();
        assertEquals(1, files.length);
        // One file, named with the n01_ prefix and the .tsv suffix.
        assertTrue(files[0].getName().startsWith("n01_") && files[0].getName().endsWith(".tsv"));
        List<String> lines = Files.readAllLines(files[0].toPath());
        assertEquals("Date\tStart\tAverage\tDarts\tThrows -->", lines.get(0));
        // Newest game first: start, average and darts, then one column per visit, 26 and 100.
        assertTrue(lines.get(1).endsWith("\t301\t120.40\t6\t26\t100"));
        // Header plus all four games, so the export includes the visitless game that the list
        // leaves out.
        assertEquals(5, lines.size());
    }
}
