/*
 * Checks the cricket data screen, CricketDataView, over three stored games: list order and
 * colouring, sorting by header, the details dialog and its share button, deleting by long press,
 * export to a tab-separated file, and CricketDatabaseHandler's reads and averages. The @Before
 * method stores the games before each test, so IDs 1 to 3 run oldest to newest. start() opens the
 * screen and idles before any view is read.
 */
package nl.vellalix.dartpro;

import static nl.vellalix.dartpro.Ui.idleFor;
import static nl.vellalix.dartpro.Ui.ids;
import static nl.vellalix.dartpro.Ui.launch;
import static nl.vellalix.dartpro.Ui.pressDialog;
import static nl.vellalix.dartpro.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CricketDataTest {

    /**
     * One day in milliseconds.
     */
    private static final long DAY = 86400000L;
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Taken once per test instance, so the stored dates and the export's expected date agree.
     */
    private final long now = System.currentTimeMillis();
    private CricketDataView a;

    @Before
    public void storeThreeGames() {
        CricketDatabaseHandler db = new CricketDatabaseHandler(app);
        // Arguments are date, game string, MPR, extra marks and darts; each mark ends in # and
        // each round in a second #.
        db.add(new CricketGames(now - 2 * DAY, "20#20#20##19##0##25##", "1.50", 1, 10));
        db.add(new CricketGames(now - DAY, "20#20#20#20#20#20##", "9.00", 3, 2));
        db.add(new CricketGames(now, "19#19#19##0##", "2.25", 0, 4));
    }

    /** Opened as the game's menu item and MainActivity's popup do: a plain intent. */
    private void start() {
        a = launch(CricketDataView.class);
        idle();
    }

    private static void idle() {
        idleFor(500);
    }

    private View row(int position) {
        ListView lv = a.findViewById(R.id.CRlvData);
        // Asks the adapter for a fresh row view at that position instead of reading the ListView's
        // children.
        return lv.getAdapter().getView(position, null, lv);
    }

    private void sort(int header) {
        // Clicks a column header and idles so the resorted list is in place.
        a.findViewById(header).performClick();
        idle();
    }

    @Test
    public void listShowsTheGamesNewestFirstColouredAgainstTheGrandMpr() {
        start();
        // Newest first: IDs 3, 2, 1.
        assertEquals("321", ids(a.mylist));
        View top = row(0);
        assertEquals("2.25", text(top, R.id.SOListAvg));
        // The N100 and N140 columns hold extra marks and darts on this screen.
        assertEquals("0", text(top, R.id.SOListN100));
        assertEquals("4", text(top, R.id.SOListN140));
        // Dates are coloured against the grand MPR (1.50 + 9.00 + 2.25) / 3 = 4.25: 2.25 is below
        // it and 9.00 above.
        assertEquals(a.getResources().getColor(R.color.below_avg), ((TextView) top.findViewById(R.id.SOListDate)).getCurrentTextColor());
        assertEquals(a.getResources().getColor(R.color.above_avg), ((TextView) row(1).findViewById(R.id.SOListDate)).getCurrentTextColor());
    }

    @Test
    public void headersSortAndASecondTapReverses() {
        start();
        // A first tap sorts by MPR highest first: 9.00, 2.25, 1.50.
        sort(R.id.CRtxtListHeaderMPR);
        assertEquals("231", ids(a.mylist));
        // The active header turns white, which is -1 as an ARGB int.
        assertEquals(-1, ((TextView) a.findViewById(R.id.CRtxtListHeaderMPR)).getCurrentTextColor());
        sort(R.id.CRtxtListHeaderMPR);
        assertEquals("132", ids(a.mylist));
        // Extra marks highest first: 3, 1, 0.
        sort(R.id.CRtxtListHeaderExtraMarks);
        assertEquals("213", ids(a.mylist));
        sort(R.id.CRtxtListHeaderDartsUsed);
        assertEquals("231", ids(a.mylist));                                // fewest darts first
        sort(R.id.CRtxtListHeaderDate);
        assertEquals("321", ids(a.mylist));
    }

    @Test
    public void rowTapShowsTheGameAndShareOpensTheShareScreen() {
        start();
        ListView lv = a.findViewById(R.id.CRlvData);
        // After the date sort, position 2 is the oldest game, ID 1.
        lv.performItemClick(row(2), 2, 0);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("10", ((TextView) d.findViewById(R.id.GameDetailstxtThrows)).getText().toString());
        assertEquals("1.50", ((TextView) d.findViewById(R.id.GameDetailstxtAvg)).getText().toString());
        // Three bars for each full round, one for the last round of one dart.
        BarChart chart = d.findViewById(R.id.S501DetailsChart);
        // 3 + 3 + 3 + 1 = 10, the game's stored darts.
        assertEquals(10, chart.getBarData().getDataSets().get(0).getEntryCount());
        d.findViewById(R.id.S501GDbtnShare).performClick();
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The share intent carries 7 under "Game" and the stored ID under "ID"; tapping share also
        // closes the dialog.
        assertEquals(7, share.getIntExtra("Game", 0));
        assertEquals(1, share.getIntExtra("ID", 0));
        assertFalse(d.isShowing());
    }

    @Test
    public void longPressDeletesAfterConfirmation() {
        start();
        ListView lv = a.findViewById(R.id.CRlvData);
        // Long press on row 1, which is ID 2; the negative button keeps all three games.
        lv.getOnItemLongClickListener().onItemLongClick(lv, row(1), 1, 0);
        pressDialog(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(3, new CricketDatabaseHandler(app).getGamesCount());
        lv.getOnItemLongClickListener().onItemLongClick(lv, row(1), 1, 0);
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        // Confirming removes the game from both the list and the store.
        assertEquals("31", ids(a.mylist));
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals(2, new CricketDatabaseHandler(app).getGamesCount());
    }

    @Test
    public void exportWritesTheListOnceStorageMayBeUsed() throws Exception {
        start();
        Toolbar bar = a.findViewById(R.id.ToolbarEx);
        bar.getMenu().performIdentifierAction(R.id.CRDExport, 0);
        // Without the storage permission, confirming only asks for it and writes nothing.
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        File dir = new File(Environment.getExternalStorageDirectory(), "DartPro Media/Exported Data");
        assertFalse(dir.exists() && dir.list().length > 0);               // only the permission was asked

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        bar.getMenu().performIdentifierAction(R.id.CRDExport, 0);
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        File[] files = dir.listFiles();
        // Once the permission is granted, exactly one file is written.
        assertEquals(1, files.length);
        assertTrue(files[0].getName().startsWith("Cricket_"));
        List<String> lines = Files.readAllLines(files[0].toPath(), StandardCharsets.UTF_8);
        // A header line, then one line per game in list order, newest first.
        assertEquals(4, lines.size());
        assertEquals("Date\tMPR\tExtra Marks\tDarts\tThrows -->", lines.get(0));
        String today = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(now);
        // Marks follow as separate columns, and the doubled # at round ends leaves no empty
        // fields.
        assertEquals(today + "\t2.25\t0\t4\t19\t19\t19\t0", lines.get(1));
        // Rounds before the last are padded to three darts with 0: round 19 becomes 19 0 0 and
        // round 0 becomes 0 0 0, while the last round 25 stays one dart, giving 10 columns for 10
        // darts.
        assertTrue(lines.get(3).endsWith("\t1.50\t1\t10\t20\t20\t20\t19\t0\t0\t0\t0\t0\t25"));
    }

    @Test
    public void handlerReadsAGameBackAndAveragesADateRange() {
        CricketDatabaseHandler db = new CricketDatabaseHandler(app);
        CricketGames g = db.getGame(2);
        assertEquals("20#20#20#20#20#20##", g.getGame());
        assertEquals("9.00", g.getMPR());
        assertEquals(3, (int) g.getExtraMarks());
        assertEquals(2, (int) g.getThrows());
        assertEquals(now - DAY, (long) g.getDate());
        // 4.25 is the plain mean of the three MPRs.
        assertEquals(4.25, db.getGrandMPR(), 1e-9);
        // Newer bound first; the lower bound sits 1000 ms before game 2 so that game is included:
        // (9.00 + 2.25) / 2 = 5.625.
        assertEquals(5.625, db.getGrandMPRBetweenDates(now, now - DAY - 1000), 1e-9);
        db.deleteGame(new CricketGames(2));
        assertEquals(2, db.getGamesCount());
    }
}
