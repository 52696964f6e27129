/*
 * Covers the round-the-world records screen. Three games are stored, one of them an older game
 * whose game string is just "0". The list is read through its adapter, where each item is a map
 * holding the game's ID, and column headers are tapped to check the sort order. Further tests open
 * a game's detail dialog, chart and share intent, delete a game by confirmed long press, and
 * export games as a tab-separated file once the write-storage permission is granted.
 */
package nl.vellalix.dartpro;

import static nl.vellalix.dartpro.Ui.idle;
import static nl.vellalix.dartpro.Ui.launch;
import static nl.vellalix.dartpro.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RTWDataTest {

    private static final long DAY = 24L * 3600 * 1000;
    /**
     * Captured once, so the expected export date is formatted from the same instant the games were
     * dated from.
     */
    private final long now = System.currentTimeMillis();
    private Application app;
    /**
     * The launched screen and its list, both set by start().
     */
    private RTWDataView a;
    private ListView lv;

    @Before
    public void storeGames() {
        app = RuntimeEnvironment.getApplication();
        RTWDatabaseHandler db = new RTWDatabaseHandler(app);
        // ID 1 is two days old with the bull included. Darts per target are stored as
        // "target,darts" pairs separated by #: here 2 on double 1, 3 on double 2 and 1 on the
        // bull, entered as 21.
        db.add(new RTWGames(now - 2 * DAY, "45.00", 30, 1, "1,2#2,3#21,1#"));
        // ID 2 keeps a comma as decimal separator, and the screen shows it unchanged as 80,00%.
        db.add(new RTWGames(now - DAY, "80,00", 25, 0, "1,1#2,1#"));
        // ID 3 is ten days old and holds only "0".
        db.add(new RTWGames(now - 10 * DAY, "10.00", 60, 0, "0"));
    }

    private void start() {
        a = launch(RTWDataView.class);
        idle();
        lv = a.findViewById(R.id.RTWDatalvData);
    }

    private String id(int position) {
        // Each adapter item is a map whose "ID" entry is the database key.
        return ((Map<?, ?>) lv.getAdapter().getItem(position)).get("ID").toString();
    }

    private String order() {
        // The third ID is read only while three rows remain, so the helper still works after a
        // deletion.
        return id(0) + id(1) + (lv.getAdapter().getCount() > 2 ? id(2) : "");
    }

    @Test
    public void listShowsTheGamesNewestFirstAndSortsByTheTappedColumn() {
        start();
        // Newest first: ID 2 (yesterday), then ID 1, then ID 3.
        assertEquals("213", order());
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("80,00%", text(row, R.id.SOListAvg));
        assertEquals("25", text(row, R.id.SOListN100));
        // The 80,00 game gets the above-average date colour, and the 45.00 game in row 1 gets the
        // below-average one.
        assertEquals(app.getResources().getColor(R.color.above_avg),
                ((TextView) row.findViewById(R.id.SOListDate)).getCurrentTextColor());
        // A game stored with bull 0 shows this drawable in the bull column.
        assertEquals(R.drawable.ic_radio_button_off_green_24dp,
                shadowOf(((ImageView) row.findViewById(R.id.SOListN140)).getDrawable()).getCreatedFromResId());
        row = lv.getAdapter().getView(1, null, lv);
        assertEquals(app.getResources().getColor(R.color.below_avg_big_font),
                ((TextView) row.findViewById(R.id.SOListDate)).getCurrentTextColor());

        // The first tap on the average header sorts 80, 45, 10, highest first. The second tap
        // reverses this to 10, 45, 80.
        a.findViewById(R.id.RTWDatatxtHeaderAvg).performClick();
        assertEquals("213", order());
        a.findViewById(R.id.RTWDatatxtHeaderAvg).performClick();
        assertEquals("312", order());
        // The darts header sorts fewest first: 25, 30, 60.
        a.findViewById(R.id.RTWDatatxtThrows).performClick();
        assertEquals("213", order());
        // Only ID 1 has the bull set, and it comes first.
        a.findViewById(R.id.SODatatxtBull).performClick();
        assertEquals("1", id(0));
        // The date header starts newest first and reverses on the second tap.
        a.findViewById(R.id.RTWDatatxtHeaderDate).performClick();
        assertEquals("213", order());
        a.findViewById(R.id.RTWDatatxtHeaderDate).performClick();
        assertEquals("312", order());
    }

    @Test
    public void detailsChartAndShareOfAGameOldGamesOnlyGiveANote() {
        start();
        // Row 0 is ID 2. Its dialog shows 25 darts under the DDarts label and the stored average
        // with a percent sign.
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("25", text(d.getWindow().getDecorView(), R.id.GameDetailstxtThrows));
        assertEquals(app.getString(R.string.DDarts), text(d.getWindow().getDecorView(), R.id.GameDetailslblThrows));
        assertEquals("80,00%", text(d.getWindow().getDecorView(), R.id.GameDetailstxtAvg));
        BarChart chart = d.findViewById(R.id.S501DetailsChart);
        // One bar per "target,darts" pair in ID 2's game string, which holds two.
        assertEquals(2, chart.getBarData().getDataSets().get(0).getEntryCount());

        d.findViewById(R.id.S501GDbtnShare).performClick();
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The extras carry 9 as Game and the game's database ID 2.
        assertEquals(9, share.getIntExtra("Game", 0));
        assertEquals(2, share.getIntExtra("ID", 0));

        // ID 3 only raises the RTWOldGames toast. The latest dialog is still the one opened
        // before.
        lv.performItemClick(lv.getAdapter().getView(2, null, lv), 2, 0);
        assertEquals(app.getString(R.string.RTWOldGames), ShadowToast.getTextOfLatestToast());
        assertEquals(d, ShadowDialog.getLatestDialog());
    }

    @Test
    public void longPressDeletesTheGame() {
        start();
        // Long press on row 1 (ID 1), then confirm in the dialog.
        lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getAdapter().getView(1, null, lv), 1, 0);
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("23", order());
        List<RTWGames> left = new RTWDatabaseHandler(app).getAllGamesByDate(true);
        assertEquals(2, left.size());
        // getAllGamesByDate(true) lists newest first, so ID 2 heads the two games left.
        assertEquals(2, (int) left.get(0).getID());
    }

    @Test
    public void exportWritesOneLinePerDetailedGameOnceStorageMayBeWritten() throws Exception {
        start();
        // The export target folder under external storage.
        File dir = new File(Environment.getExternalStorageDirectory(), "DartPro Media/Exported Data");
        Toolbar bar = a.findViewById(R.id.ToolbarEx);
        bar.getMenu().performIdentifierAction(R.id.RTWDExport, 0);
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(!dir.exists() || dir.list().length == 0);

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // After the grant, Export is called directly rather than through the dialog again.
        a.Export();
        File[] files = dir.listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().startsWith("RTW_") && files[0].getName().endsWith(".tsv"));
        List<String> lines = Files.readAllLines(files[0].toPath());
        // A header line plus one line per game with details; ID 3's "0" game is left out.
        assertEquals(3, lines.size());
        assertTrue(lines.get(0).startsWith("Date\tAverage\tDarts\tBull included\tD1\t"));
        String day = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(now - DAY);
        // Lines run newest first. The date is dd-MM-yyyy, the average is copied as stored, and
        // bull 0 becomes No. Only the two targets in the game string follow, as dart counts.
        assertEquals(day + "\t80,00\t25\tNo\t1\t1", lines.get(1));
        // ID 1 ends with Yes and its three dart counts: 2, 3, and 1 for the bull.
        assertTrue(lines.get(2).endsWith("\t45.00\t30\tYes\t2\t3\t1"));
        assertEquals(app.getString(R.string.JExportDone), ShadowToast.getTextOfLatestToast());
    }
}
