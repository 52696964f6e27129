/*
 * Robolectric tests for the S501DataView list of saved legs. Before each test three legs go into
 * the store through S501DatabaseHandler. The screen is then launched, and its list, header
 * sorting, row actions, delete confirmation and export are driven through views, listeners and the
 * toolbar menu. Orders are compared as strings of leg ids such as "321", so each sort or delete is
 * checked by id order. S501ActivityTest uses the menu helper too.
 */
package nl.vellalix.dartpro;

import static nl.vellalix.dartpro.Ui.idleFor;
import static nl.vellalix.dartpro.Ui.ids;
import static nl.vellalix.dartpro.Ui.launch;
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
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class S501DataViewTest {

    /**
     * One day in milliseconds, held as a long so that multiples such as 7 * DAY stay in long
     * arithmetic.
     */
    private static final long DAY = 86400000L;
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Taken once per test instance, so every stored date is an exact offset from the same now.
     */
    private final long now = System.currentTimeMillis();

    @Before
    public void storeThreeLegs() {
        // The tests rely on ids following insertion: 1 is two days old (100.20, 15 darts, finish
        // 61, MD 0), 2 is a day old (55.60, 27, 21, MD 3), 3 is now (125.25, 12, 41, MD -1).
        S501DatabaseHandler db = new S501DatabaseHandler(app);
        db.add(new S501Games(now - 2 * DAY, "100#140#100#100#61#", "100.20", 15, 61, 0));
        db.add(new S501Games(now - DAY, "60#60#60#60#60#60#60#60#21#", "55.60", 27, 21, 3));
        db.add(new S501Games(now, "180#180#100#41#", "125.25", 12, 41, -1));
    }

    private S501DataView start() {
        S501DataView a = launch(S501DataView.class);
        idle();
        return a;
    }

    private static void idle() {
        idleFor(500);
    }

    /** Selects an item of the screen's toolbar menu as a tap does. */
    static boolean menu(android.app.Activity a, int id) {
        // performIdentifierAction runs the item's handler and returns whether the menu found the
        // item; the activity needs a toolbar with id ToolbarEx.
        return ((android.support.v7.widget.Toolbar) a.findViewById(R.id.ToolbarEx)).getMenu().performIdentifierAction(id, 0);
    }

    private static View row(S501DataView a, int position) {
        ListView lv = a.findViewById(R.id.lvData);
        // Asks the adapter for a new row view, so any position can be checked without layout or
        // scrolling.
        return lv.getAdapter().getView(position, null, lv);
    }

    @Test
    public void listShowsTheSavedLegsNewestFirst() {
        S501DataView a = start();
        assertEquals(3, ((ListView) a.findViewById(R.id.lvData)).getAdapter().getCount());
        // Newest first: legs 3, 2, 1.
        assertEquals("321", ids(a.mylist));
        View top = row(a, 0);
        assertEquals("125.25", text(top, R.id.SOListAvg));
        // On this row SOListN100 holds the darts and SOListN140 the finish, 12 and 41 for leg 3,
        // and txtList180 counts its two 180 visits.
        assertEquals("12", text(top, R.id.SOListN100));
        assertEquals("41", text(top, R.id.SOListN140));
        assertEquals("2", text(top, R.id.txtList180));
        // With MD -1 the doubles percentage is hidden.
        assertEquals(View.INVISIBLE, top.findViewById(R.id.txtDataListMD).getVisibility());
        // Leg 3 with 125.25 gets the above-average colour, while leg 2 with 55.60 gets the
        // below-average one.
        assertEquals(a.getResources().getColor(R.color.above_avg_big_font), ((TextView) top.findViewById(R.id.SOListDate)).getCurrentTextColor());
        View second = row(a, 1);
        assertEquals(" 25%", text(second, R.id.txtDataListMD));         // MD 3: one in four darts
        assertEquals(a.getResources().getColor(R.color.below_avg), ((TextView) second.findViewById(R.id.SOListDate)).getCurrentTextColor());
        // Leg 1, 100#140#100#100#61#, counts three visits under 100 and one under 140.
        assertEquals("3", text(row(a, 2), R.id.txtList100));
        assertEquals("1", text(row(a, 2), R.id.txtList140));
    }

    @Test
    public void headersSortAndASecondTapReverses() {
        S501DataView a = start();
        TextView avg = a.findViewById(R.id.txtListHeaderAvg);
        // The average header sorts highest first, 125.25, 100.20, 55.60; the tapped header gets
        // one colour and the date header another.
        a.SortData(avg);
        assertEquals("312", ids(a.mylist));
        assertEquals(-1, avg.getCurrentTextColor());
        assertEquals(-65794, ((TextView) a.findViewById(R.id.txtListHeaderDate)).getCurrentTextColor());
        a.SortData(avg);
        assertEquals("213", ids(a.mylist));
        a.SortData(a.findViewById(R.id.txtListHeaderDartsUsed));
        assertEquals("312", ids(a.mylist));                                // fewest darts first
        // Finish sorts highest first: 61, 41, 21.
        a.SortData(a.findViewById(R.id.txtListHeaderFinish));
        assertEquals("132", ids(a.mylist));
        a.SortData(a.findViewById(R.id.txtListHeaderDate));
        assertEquals("321", ids(a.mylist));
    }

    @Test
    public void rowActionsOpenOverviewAndChartAndShare() {
        S501DataView a = start();
        ListView lv = a.findViewById(R.id.lvData);
        // Child 2 is the third row, leg 1, since the newest leg comes first.
        View r = lv.getChildAt(2);
        lv.performItemClick(r, 2, 0);
        // Selecting the row records its leg id in rowID and shows the row's RevealBlur view.
        assertEquals(1, a.rowID);
        assertEquals(View.VISIBLE, r.findViewById(R.id.RevealBlur).getVisibility());

        r.findViewById(R.id.S501OverviewivStat).performClick();
        Intent overview = shadowOf(a).getNextStartedActivity();
        assertEquals(S501GameOverviewActivity.class.getName(), overview.getComponent().getClassName());
        assertEquals(15, overview.getIntExtra("Count", 0));
        // From the list the overview gets the stored average as a double, the stored MD and
        // FromData true.
        assertEquals(100.20, overview.getDoubleExtra("Average", 0), 1e-9);
        assertEquals(0, overview.getIntExtra("MD", -5));
        assertTrue(overview.getBooleanExtra("FromData", false));

        r.findViewById(R.id.S501OverviewivGraph).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // The graph icon opens the details dialog for the same leg.
        assertEquals("15", ((TextView) d.findViewById(R.id.GameDetailstxtThrows)).getText().toString());
        assertEquals("100.20", ((TextView) d.findViewById(R.id.GameDetailstxtAvg)).getText().toString());
        d.findViewById(R.id.S501GDbtnShare).performClick();
        // Sharing from the dialog starts ShareActivity with Game set to 1 and ID set to the leg's
        // id, 1.
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(1, share.getIntExtra("Game", 0));
        assertEquals(1, share.getIntExtra("ID", 0));
    }

    @Test
    public void longPressDeletesAfterConfirmation() {
        S501DataView a = start();
        ListView lv = a.findViewById(R.id.lvData);
        // The long-click listener is called directly for row 1, which is leg 2.
        lv.getOnItemLongClickListener().onItemLongClick(lv, row(a, 1), 1, 0);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // The negative button keeps the leg in the store.
        assertEquals(3, new S501DatabaseHandler(app).getGamesCount());

        lv.getOnItemLongClickListener().onItemLongClick(lv, row(a, 1), 1, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button removes leg 2 from the list and from the store, leaving 3 then 1
        // newest first.
        assertEquals("31", ids(a.mylist));
        assertEquals(2, lv.getAdapter().getCount());
        List<S501Games> left = new S501DatabaseHandler(app).getAllGamesByDate(true);
        assertEquals(2, left.size());
        assertEquals(1, left.get(1).getID());
    }

    @Test
    public void exportWritesTheListOnceStorageMayBeUsed() throws Exception {
        S501DataView a = start();
        menu(a, R.id.s501DExport);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The export folder on external storage; it may not exist before the first export.
        File dir = new File(Environment.getExternalStorageDirectory(), "DartPro Media/Exported Data");
        assertFalse(dir.exists() && dir.list().length > 0);               // only the permission was asked

        // Granting the permission on the application shadow lets the second attempt write.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        menu(a, R.id.s501DExport);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        File[] files = dir.listFiles();
        assertEquals(1, files.length);
        // A single file, named S501_ and ending in .tsv.
        assertTrue(files[0].getName().startsWith("S501_") && files[0].getName().endsWith(".tsv"));
        List<String> lines = Files.readAllLines(files[0].toPath(), StandardCharsets.UTF_8);
        assertEquals("Date\tAverage\tDarts\tThrows -->", lines.get(0));
        // The first data row is the newest leg: its date, then average, darts and each visit of
        // 180#180#100#41# in its own tab-separated column.
        assertTrue(lines.get(1).endsWith("\t125.25\t12\t180\t180\t100\t41"));
        // The header plus three legs.
        assertEquals(4, lines.size());
        assertEquals(a.getString(R.string.JExportDone), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDeletedLegIsLeftOutOfTheExport() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        S501DataView a = start();
        ListView lv = a.findViewById(R.id.lvData);
        // Removes row 0, leg 3, before the export.
        lv.getOnItemLongClickListener().onItemLongClick(lv, row(a, 0), 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        menu(a, R.id.s501DExport);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        File[] files = new File(Environment.getExternalStorageDirectory(), "DartPro Media/Exported Data").listFiles();
        List<String> lines = Files.readAllLines(files[0].toPath(), StandardCharsets.UTF_8);
        assertEquals(3, lines.size());                                     // the header and two legs
        // Leg 3's average appears nowhere in the file.
        assertFalse(lines.get(1).contains("\t125.25\t"));
    }

    @Test
    public void chartsMenuOpensTheChartScreen() {
        S501DataView a = start();
        assertTrue(menu(a, R.id.s501DCharts));
        assertEquals(S501ChartActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
