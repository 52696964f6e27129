/*
 * For each of ten game codes, stores one game in that code's database and opens the share screen
 * as a data view's Share button does. It then compares the card's title, date, labels, values and
 * bar chart with a table. Further tests flip the toolbar's numbers item, reading the chart axis's
 * drawLabels flag by reflection. They also press Share first without and then with storage
 * permission, checking the toast on denial. Once permission is granted, they check the hidden
 * buttons, the promo text, the finishing activity and the PNG inserted into the media store.
 */
package nl.vellalix.dartpro;

import static nl.vellalix.dartpro.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.BarData;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private static final long DATE = 1709985600000L;   // 9 March 2024, noon UTC

    /** Stores one game of the given share code (its id is then 1) as the game screens do. */
    private void store(int code) {
        // Every code writes to its own database handler, so even when the loop stores all ten in
        // one test, each table holds a single row whose id 1 matches the extra that open sends.
        switch (code) {
            case 1: new S501DatabaseHandler(app).add(new S501Games(DATE, "60#100#41", "67.00", 3, 41, 0)); break;
            case 2: new R501DatabaseHandler(app).add(new R501Games(DATE, "100#100#100#100#101", "60#60#60#60",
                    "100.20", "60.00", "Ann", "Bob", 1, "1 - 2")); break;
            case 3: new L501DatabaseHandler(app).add(new L501Games(DATE, "100#100#100#100#101#999#60#60#60",
                    "60#60#60#60#999#140#140#140#81", "90.10", "80.20", "Ann", "Bob", 2, "Ann: 1 - 1")); break;
            case 4: new N01DatabaseHandler(app).add(new N01Games(DATE, "100#100#101", "301", "100.33", 9, 101, 0, 0)); break;
            case 5: new M501DatabaseHandler(app).add(new M501Games(DATE, "100#140#121#140", "60#60#60",
                    "125.25", "60.00", "Me", "Mini Me", 1, "Me: 1 - 0")); break;
            case 6: new ShootOutDatabaseHandler(app).add(new ShootOutGames(DATE, 60000L, "45.5", "60#45#26", 3,
                    "1", "1", "0", "0", "0", 0, 0, 0)); break;
            case 7: new CricketDatabaseHandler(app).add(new CricketGames(DATE, "3#2#1##1##2", "2.33", 0, 7)); break;
            case 8: new BobDatabaseHandler(app).add(new BobGames(DATE, "1,2#2,0#21,1", 21, 27, "33", 60000L)); break;
            case 9: new RTWDatabaseHandler(app).add(new RTWGames(DATE, "50", 6, 0, "1,1#2,3#3,2")); break;
            // Code 10 and any other code without its own case land here.
            default: new TenDatabaseHandler(app).add(new TenGames(DATE, "100#100#101", "100.33", 9, 101, 0, 1, DATE, 9));
        }
    }

    /** ShareActivity as a data view's Share button starts it. */
    private ShareActivity open(int code) {
        Intent share = new Intent(app, ShareActivity.class);
        share.putExtra("Game", code);
        share.putExtra("ID", 1);
        ShareActivity a = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
        // Runs the main looper's queued work so that views filled by posted tasks are ready before
        // the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static boolean labelsShown(BarChart chart) throws Exception {
        // getDeclaredField with setAccessible reads the flag on the left axis whatever its access
        // modifier; the toolbar's numbers item is what changes it.
        Field f = AxisBase.class.getDeclaredField("drawLabels");
        f.setAccessible(true);
        return f.getBoolean(chart.getAxisLeft());
    }

    @Test
    public void theCardShowsTheStoredGameOfEachCode() {
        String t = app.getString(R.string.ShareThrows), av = app.getString(R.string.ShareAverage);
        // code, title, label row, value row, bars per data set, data sets
        Object[][] cards = {
                {1, "", t, av, "3", "67.00", 3, 1},
                {2, "Bob - Ann: 2 - 1", "Ann", "Bob", "100.20", "60.00", 5, 2},
                {3, "Ann - Bob: 1 - 1", "Ann", "Bob", "90.10", "80.20", 9, 2},
                {4, "", app.getString(R.string.GType), av, "301", "100.33", 3, 1},
                {5, "Me - Mini Me: 1 - 0", "Me", "Mini Me", "125.25", "60.00", 4, 2},
                {6, "", t, av, "9", "45.50", 3, 1},
                {7, "", t, app.getString(R.string.DHMPR), "7", "2.33", 7, 1},
                {8, "", app.getString(R.string.GScore), av, "27", "33%", 3, 1},
                {9, "", app.getString(R.string.DDarts), av, "6", "50%", 6, 1},
                {10, "", t, av, "9", "100.33", 3, 1},
        };
        // Row examples: code 6 stored three visits averaging 45.5 and its card shows 9 darts and
        // 45.50. Code 7 stored seven '#'-separated fields, empty ones included, and gets seven
        // bars. Code 2 stored Ann, Bob and 1 - 2, yet its title puts Bob first with 2 - 1.
        for (Object[] c : cards) {
            int code = (Integer) c[0];
            store(code);
            ShareActivity a = open(code);
            // Prefixes every failure message so that a mismatch names the code whose card broke.
            String m = "code " + code;
            assertEquals(m, c[1], text(a, R.id.SharetxtTitleText));
            // Every game shares DATE, so each card must show the same two-digit day above the
            // month.
            assertEquals(m, "09\nMAR", text(a, R.id.SharetxtDate));
            assertEquals(m, c[2], text(a, R.id.SharelblThrows));
            assertEquals(m, c[3], text(a, R.id.SharelblAvg));
            assertEquals(m, c[4], text(a, R.id.SharetxtThrows));
            assertEquals(m, c[5], text(a, R.id.SharetxtAvg));
            BarData data = ((BarChart) a.findViewById(R.id.ShareChart)).getBarData();
            // c[7] is the number of data sets, two for the two-player games, and c[6] the entries
            // in the first set; for code 2 that is five bars from Ann's five visits.
            assertEquals(m, c[7], data.getDataSets().size());
            assertEquals(m, c[6], data.getDataSets().get(0).getEntryCount());
        }
    }

    @Test
    public void theNumbersToggleInTheToolbarHidesAndShowsTheAxisLabels() throws Exception {
        store(1);
        ShareActivity a = open(1);
        BarChart chart = a.findViewById(R.id.ShareChart);
        Toolbar bar = a.findViewById(R.id.ToolbarEx);
        // Labels start visible; each press of the numbers item flips the flag, so two presses
        // restore it.
        assertTrue(labelsShown(chart));
        assertNotNull(bar.getMenu().findItem(R.id.mnuShareNumbers));
        bar.getMenu().performIdentifierAction(R.id.mnuShareNumbers, 0);
        assertFalse(labelsShown(chart));
        bar.getMenu().performIdentifierAction(R.id.mnuShareNumbers, 0);
        assertTrue(labelsShown(chart));
    }

    @Test
    public void shareSavesTheCardAsAnImageOnlyWithStoragePermission() {
        store(2);
        ShareActivity denied = open(2);
        // No permission is granted yet, so Share requests WRITE_EXTERNAL_STORAGE instead of
        // saving.
        denied.findViewById(R.id.SharebtnShare).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(denied).getLastRequestedPermission().requestedPermissions[0]);
        // Delivers a denial under request code 1503; the screen shows the permission toast and
        // stays open.
        denied.onRequestPermissionsResult(1503, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(app.getString(R.string.SHSharePermission), ShadowToast.getTextOfLatestToast());
        assertFalse(denied.isFinishing());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShareActivity a = open(2);
        ((TextView) a.findViewById(R.id.SharetxtTitleText)).setText("");
        // The title was just cleared, so the check below shows that saving writes SGameDetails
        // into an empty title.
        a.findViewById(R.id.SharebtnShare).performClick();
        // A granted save hides the button row, shows the promo line, fills the empty title and
        // finishes the screen.
        assertEquals(View.GONE, a.findViewById(R.id.buttonlayout).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.SharetxtPromo).getVisibility());
        assertEquals(app.getString(R.string.SGameDetails), text(a, R.id.SharetxtTitleText));
        assertTrue(a.isFinishing());
        ShadowContentResolver resolver = shadowOf(app.getContentResolver());
        // The saved image is the first insert the content resolver recorded; for code 2 its
        // display name starts with R501_ and ends with .png.
        ContentValues saved = resolver.getInsertStatements().get(0).getContentValues();
        String name = saved.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
        assertTrue(name, name.startsWith("R501_") && name.endsWith(".png"));
    }
}
