/*
 * Robolectric tests for the list screen of saved games. Before each test, three games are stored a
 * day apart and BobDataView is started over them. The tests read the list order through the
 * adapter's ID values, tap the column headers, open a game's details and share it, delete a game
 * by long press, and export all games to a tab-separated file.
 */
package nl.vellalix.dartpro;

import static nl.vellalix.dartpro.Ui.idle;
import static nl.vellalix.dartpro.Ui.pressDialog;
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
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BobDataTest {

    private static final long DAY = 24L * 3600 * 1000;
    private final long now = System.currentTimeMillis();
    private Application app;
    private BobDataView a;
    private ListView lv;

    @Before
    public void storeGames() {
        app = RuntimeEnvironment.getApplication();
        BobDatabaseHandler db = new BobDatabaseHandler(app);
        // Stored in this order they get ids 1, 2 and 3; by date, id 2 is newest, then 3, then 1,
        // which gives the expected start order 231.
        db.add(new BobGames(now - 3 * DAY, "1,2#2,0#3,1#", 3, 33, "33.33", 60000L));
        db.add(new BobGames(now - DAY, "1,0#2,0#3,0#4,0#5,0#", 5, -3, "0.00", 50000L));
        db.add(new BobGames(now - 2 * DAY, "1,3#2,3#", 2, 51, "100,00", 40000L));
        a = Robolectric.buildActivity(BobDataView.class, new Intent(app, BobDataView.class)).setup().get();
        // Runs whatever setup posted to the main looper before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        lv = a.findViewById(R.id.BoblvData);
    }

    private String order() {
        StringBuilder s = new StringBuilder();
        // Each adapter item is a Map, and its "ID" values joined from top to bottom give strings
        // such as "231".
        for (int i = 0; i < lv.getAdapter().getCount(); i++) s.append(((Map<?, ?>) lv.getAdapter().getItem(i)).get("ID"));
        return s.toString();
    }

    private static void confirm() {
        idle();
        pressDialog(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void listShowsTheGamesNewestFirstAndSortsByTheTappedColumn() {
        assertEquals("231", order());
        // Position 1 is id 3; its row shows the third constructor value, the fourth one, and the
        // average text with a % added.
        View row = lv.getAdapter().getView(1, null, lv);
        assertEquals("2", text(row, R.id.SOListAvg));
        assertEquals("51", text(row, R.id.SOListN100));
        assertEquals("100,00%", text(row, R.id.SOListN140));
        assertEquals(app.getResources().getColor(R.color.above_avg),
                ((TextView) row.findViewById(R.id.SOListDate)).getCurrentTextColor());

        // The fourth constructor values are 33, -3 and 51 for ids 1 to 3, so the first tap orders
        // them high to low (312) and the second tap low to high (213).
        a.findViewById(R.id.BobtxtListScore).performClick();
        assertEquals("312", order());
        a.findViewById(R.id.BobtxtListScore).performClick();
        assertEquals("213", order());
        // The third values are 3, 5 and 2, so 213 is high to low. The averages 100,00, 33.33 and
        // 0.00 give 312 from high to low. The date header gives newest first, then oldest first.
        a.findViewById(R.id.BobtxtListDouble).performClick();
        assertEquals("213", order());
        a.findViewById(R.id.BobtxtListHeaderAvg).performClick();
        assertEquals("312", order());
        a.findViewById(R.id.BobtxtListHeaderDate).performClick();
        assertEquals("231", order());
        a.findViewById(R.id.BobtxtListHeaderDate).performClick();
        assertEquals("132", order());
    }

    @Test
    public void detailsShowTheRoundsAndShareOpensTheShareScreen() {
        // Position 2 is id 1, the oldest game, and the three rounds in "1,2#2,0#3,1#" become three
        // chart bars.
        lv.performItemClick(lv.getAdapter().getView(2, null, lv), 2, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        View v = d.getWindow().getDecorView();
        assertEquals("33", text(v, R.id.GameDetailstxtThrows));
        assertEquals(app.getString(R.string.GScore), text(v, R.id.GameDetailslblThrows));
        assertEquals("33.33%", text(v, R.id.GameDetailstxtAvg));
        BarChart chart = d.findViewById(R.id.S501DetailsChart);
        assertEquals(3, chart.getBarData().getDataSets().get(0).getEntryCount());

        d.findViewById(R.id.S501GDbtnShare).performClick();
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(8, share.getIntExtra("Game", 0));
        assertEquals(1, share.getIntExtra("ID", 0));
    }

    @Test
    public void longPressDeletesTheGame() {
        // Position 0 is id 2, the newest game; after confirming, both the list and the database
        // lose it, and id 3 now comes first.
        lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getAdapter().getView(0, null, lv), 0, 0);
        confirm();
        assertEquals("31", order());
        List<BobGames> left = new BobDatabaseHandler(app).getAllGamesByDate(true);
        assertEquals(2, left.size());
        assertEquals(3, left.get(0).getID());
    }

    @Test
    public void exportWritesOneLinePerGameOnceStorageMayBeWritten() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "DartPro Media/Exported Data");
        Toolbar bar = a.findViewById(R.id.ToolbarEx);
        bar.getMenu().performIdentifierAction(R.id.BOBExport, 0);
        confirm();
        // Write permission has not been granted yet, so this export attempt must leave the folder
        // missing or empty.
        assertTrue(!dir.exists() || dir.list().length == 0);

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With permission granted, calling Export directly writes the file without going through
        // the menu and dialog.
        a.Export();
        File[] files = dir.listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().startsWith("Bob_") && files[0].getName().endsWith(".tsv"));
        List<String> lines = Files.readAllLines(files[0].toPath());
        assertEquals(4, lines.size());
        assertTrue(lines.get(0).startsWith("Date\tAverage\tEnd score\tD1\t"));
        assertTrue(lines.get(1).endsWith("\t0.00\t-3\t0\t0\t0\t0\t0"));
        assertTrue(lines.get(3).endsWith("\t33.33\t33\t2\t0\t1"));
    }
}
