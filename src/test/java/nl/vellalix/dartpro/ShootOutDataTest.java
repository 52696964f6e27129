/*
 * Stores three shoot-out sessions dated two days back, one day back and now; their ids 1, 2 and 3
 * follow that order. The tests then drive the saved-sessions screen: list order and row figures,
 * header sorting, and the details dialog with its Share intent. They also cover long-press
 * deletion behind a confirmation and the tab-separated export, which writes nothing until storage
 * permission is granted. Order is checked by comparing Ui.ids of the activity's list with strings
 * such as "321".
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
public class ShootOutDataTest {

    private static final long DAY = 86400000L;
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Taken once per test instance; the stored dates and the expected export date both come from
     * it.
     */
    private final long now = System.currentTimeMillis();
    /**
     * The data view under test, set by start().
     */
    private ShoutOutDataView a;

    @Before
    public void storeThreeSessions() {
        ShootOutDatabaseHandler db = new ShootOutDatabaseHandler(app);
        db.add(new ShootOutGames(now - 2 * DAY, 90000L, "60.0", "100#20#60#", 3,
                "33.0", "33.0", "33.0", "0.0", "0.0", 1, 0, 0));
        db.add(new ShootOutGames(now - DAY, 60000L, "120.0", "140#100#120#", 3,
                "0.0", "0.0", "67.0", "33.0", "0.0", 1, 1, 0));
        db.add(new ShootOutGames(now, 30000L, "90.5", "180#1#", 2,
                "50.0", "0.0", "0.0", "0.0", "50.0", 0, 0, 1));
    }

    /** Opened as the game's menu item and MainActivity's popup do: a plain intent. */
    private void start() {
        a = launch(ShoutOutDataView.class);
        idle();
    }

    private static void idle() {
        idleFor(500);
    }

    private View row(int position) {
        ListView lv = a.findViewById(R.id.SODatalvData);
        // Builds the row for a list position with no recycled view, so each call shows what the
        // adapter binds for that session.
        return lv.getAdapter().getView(position, null, lv);
    }

    private void sort(int header) {
        a.findViewById(header).performClick();
        idle();
    }

    @Test
    public void listShowsTheSessionsNewestFirstColouredAgainstTheGrandAverage() {
        start();
        // Newest first: session 3 (now), then 2, then 1.
        assertEquals("321", ids(a.mylist));
        View top = row(0);
        assertEquals("90.50", text(top, R.id.SOListAvg));
        assertEquals("[2 " + a.getString(R.string.SORounds) + "]", text(top, R.id.SOListGames));
        assertEquals("1", text(top, R.id.SOListN180));
        // The grand average is (60.0 + 120.0 + 90.5) / 3 = 90.17, so the top row's 90.50 gets the
        // above colour and session 1's 60.00 the below colour.
        assertEquals(a.getResources().getColor(R.color.above_avg), ((TextView) top.findViewById(R.id.SOListDate)).getCurrentTextColor());
        View second = row(1);
        assertEquals("2", text(second, R.id.SOListN100));                // 100 and 120
        assertEquals("1", text(second, R.id.SOListN140));
        assertEquals(a.getResources().getColor(R.color.below_avg), ((TextView) row(2).findViewById(R.id.SOListDate)).getCurrentTextColor());
    }

    @Test
    public void headersSortAndASecondTapReverses() {
        start();
        sort(R.id.SODatatxtHeaderAvg);
        // Averages 120.0, 90.5 and 60.0 give ids 2, 3, 1; a second tap on the same header reverses
        // that.
        assertEquals("231", ids(a.mylist));
        sort(R.id.SODatatxtHeaderAvg);
        assertEquals("132", ids(a.mylist));
        sort(R.id.SODatatxtN180);
        // Only session 3 has a 180 and only session 2 has a 140, so each leads once its column is
        // sorted.
        assertTrue(ids(a.mylist).startsWith("3"));
        sort(R.id.SODatatxtN140);
        assertTrue(ids(a.mylist).startsWith("2"));
        sort(R.id.SODatatxtHeaderDate);
        // The date header restores newest first.
        assertEquals("321", ids(a.mylist));
    }

    @Test
    public void rowTapShowsTheSessionAndShareOpensTheShareScreen() {
        start();
        ListView lv = a.findViewById(R.id.SODatalvData);
        // Position 2 is session 1: its three visits give 9 darts, an average of 60.00, and one bar
        // each for 100, 20 and 60.
        lv.performItemClick(row(2), 2, 0);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("9", ((TextView) d.findViewById(R.id.GameDetailstxtThrows)).getText().toString());
        assertEquals(a.getString(R.string.DDarts), ((TextView) d.findViewById(R.id.GameDetailslblThrows)).getText().toString());
        assertEquals("60.00", ((TextView) d.findViewById(R.id.GameDetailstxtAvg)).getText().toString());
        BarChart chart = d.findViewById(R.id.S501DetailsChart);
        assertEquals(3, chart.getBarData().getDataSets().get(0).getEntryCount());
        d.findViewById(R.id.S501GDbtnShare).performClick();
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // Share passes game code 6 and session id 1 as the ShareActivity extras.
        assertEquals(6, share.getIntExtra("Game", 0));
        assertEquals(1, share.getIntExtra("ID", 0));
    }

    @Test
    public void longPressDeletesAfterConfirmation() {
        start();
        ListView lv = a.findViewById(R.id.SODatalvData);
        lv.getOnItemLongClickListener().onItemLongClick(lv, row(1), 1, 0);
        // Cancelling keeps all three stored sessions.
        pressDialog(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(3, new ShootOutDatabaseHandler(app).getGamesCount());
        lv.getOnItemLongClickListener().onItemLongClick(lv, row(1), 1, 0);
        // Confirming removes session 2 from the list, the adapter and the database.
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("31", ids(a.mylist));
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals(2, new ShootOutDatabaseHandler(app).getGamesCount());
    }

    @Test
    public void exportWritesTheListOnceStorageMayBeUsed() throws Exception {
        start();
        Toolbar bar = a.findViewById(R.id.ToolbarEx);
        bar.getMenu().performIdentifierAction(R.id.SODExport, 0);
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        // The export folder under external storage must be missing or empty before the grant.
        File dir = new File(Environment.getExternalStorageDirectory(), "DartPro Media/Exported Data");
        assertFalse(dir.exists() && dir.list().length > 0);               // only the permission was asked

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        bar.getMenu().performIdentifierAction(R.id.SODExport, 0);
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        File[] files = dir.listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().startsWith("ShootOut_"));
        List<String> lines = Files.readAllLines(files[0].toPath(), StandardCharsets.UTF_8);
        // One header line plus one line per session, newest first.
        assertEquals(4, lines.size());
        assertEquals("Date\tAverage\tDarts\tThrows -->", lines.get(0));
        String today = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(now);
        // The newest session's line holds today's date, its average to two decimals, 6 darts for
        // its two visits, then each visit.
        assertEquals(today + "\t90.50\t6\t180\t1", lines.get(1));
        assertTrue(lines.get(3).endsWith("\t60.00\t9\t100\t20\t60"));
    }
}
