/*
 * Exercises TenDataView and TenDatabaseHandler on two stored sessions. The older session has a won
 * and a lost leg; the newer one has a single won leg. Before each test the rows are written, the
 * view is launched and the looper is advanced. The expandable list is then laid out on demand so
 * rows can be read by flat position. The tests cover row contents, deleting a session by long
 * press, header sorting, TSV export behind the storage permission, and the handler's session
 * queries.
 */
package nl.vellalix.dartpro;

import static nl.vellalix.dartpro.Ui.idleFor;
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
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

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
public class TenDataTest {

    static final long DAY = 86400000L;
    /**
     * Fixed at class load, so every stored date and every range bound in the class refers to the
     * same instant.
     */
    static final long NOW = System.currentTimeMillis();
    static final long OLD = NOW - 10 * DAY, NEW = NOW - DAY;
    private final Context app = RuntimeEnvironment.getApplication();
    private TenDataView a;
    private ExpandableListView lv;

    /** Two sessions: 24 darts, one leg won and one lost, ten days ago; 30 darts, one leg won, yesterday. */
    static void storeTwoSessions(Context c) {
        TenDatabaseHandler db = new TenDatabaseHandler(c);
        // The eighth value groups legs into a session. The ninth is the target, shown times three
        // as darts: 8 becomes 24 and 10 becomes 30.
        db.add(new TenGames(OLD, "180#180#141#", "167.00", 9, 141, 2, 1, OLD, 8));
        // Stored one second after the won leg, so newest-first date order puts it ahead of that
        // leg.
        db.add(new TenGames(OLD + 1000, "60#60#60#60#60#60#60#60#", "60.00", 24, 0, 3, 0, OLD, 8));
        db.add(new TenGames(NEW, "100#100#100#100#101#", "100.20", 15, 101, -1, 1, NEW, 10));
    }

    @Before
    public void start() {
        storeTwoSessions(app);
        a = launch(TenDataView.class);
        // Advances the looper 700 ms so the view's pending work has run before the list is looked
        // up.
        idle();
        lv = (ExpandableListView) a.findViewById(R.id.lvTen);
    }

    static void idle() {
        idleFor(700);
    }

    /**
     * Forces a 480 by 2000 layout so the list creates its child views. Flat positions count group
     * rows and expanded leg rows, and the child index is taken relative to the first visible
     * position.
     */
    private View row(int flat) {
        lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 480, 2000);
        return lv.getChildAt(flat - lv.getFirstVisiblePosition());
    }

    /**
     * Reads the group's data straight from the adapter, so sort checks need no layout.
     */
    private String avg(int group) {
        return ((TenGroupData) lv.getExpandableListAdapter().getGroup(group)).getAvg();
    }

    /**
     * Clicks the button given by a DialogInterface constant on the newest dialog, then lets its
     * work run.
     */
    private void press(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    @Test
    public void sessionsAndLegsAreListedAndALegOpensItsDetails() {
        View g = row(0);                                            // newest session first
        assertEquals("100.20", text(g, R.id.TentxtListAvg));
        assertEquals("1/1", text(g, R.id.TentxtListWon));
        assertEquals("30 darts", text(g, R.id.TentxtListLost));
        // Five of the newer session's visits score 100 or more: 100 four times and 101 once.
        assertEquals("5", text(g, R.id.TentxtList100));
        g = row(1);
        // (167.00 + 60.00) / 2 = 113.50, the mean of the leg averages; one win in two legs shows
        // as 1/2.
        assertEquals("113.50", text(g, R.id.TentxtListAvg));
        assertEquals("1/2", text(g, R.id.TentxtListWon));
        // 141 counts in the 140 column, and the two 180s count in their own column.
        assertEquals("1", text(g, R.id.TentxtList140));
        assertEquals("2", text(g, R.id.TentxtList180));
        assertEquals(0xFFF69320, ((TextView) g.findViewById(R.id.TenListDate)).getCurrentTextColor());   // tie

        // The older session is group 1, so once it is expanded its legs take flat positions 2 and
        // 3.
        lv.expandGroup(1);
        View won = row(2), lost = row(3);
        // Darts used over the target in darts, 9/24, then the leg average.
        assertEquals("9/24 @ 167.00", text(won, R.id.TentxtDetails));
        assertEquals(View.VISIBLE, won.findViewById(R.id.TenpbWon).getVisibility());
        assertEquals("2", text(lost, R.id.TenDatatxtLegLost));
        assertEquals(View.VISIBLE, lost.findViewById(R.id.TenpbLost).getVisibility());
        assertEquals(View.GONE, lost.findViewById(R.id.TenpbWon).getVisibility());

        // A click on a leg row opens its details dialog, whose share button starts ShareActivity
        // with that leg's id.
        lv.performItemClick(won, 2, 0);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("9", ((TextView) d.findViewById(R.id.GameDetailstxtThrows)).getText().toString());
        assertEquals("167.00", ((TextView) d.findViewById(R.id.GameDetailstxtAvg)).getText().toString());
        d.findViewById(R.id.S501GDbtnShare).performClick();
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(10, share.getIntExtra("Game", 0));
        assertEquals(Integer.parseInt(text(won, R.id.TenListChildtxtID)), share.getIntExtra("ID", 0));
    }

    @Test
    public void longPressDeletesTheSessionOfTheGroupPressedOnly() {
        lv.expandGroup(0);                                          // flat: 0 group, 1 leg, 2 group
        int before = ShadowDialog.getShownDialogs().size();
        lv.getOnItemLongClickListener().onItemLongClick(lv, row(1), 1, 0);
        assertEquals(before, ShadowDialog.getShownDialogs().size());       // a leg row: nothing

        // Flat 2 is the older session's group here; declining keeps all three legs.
        lv.getOnItemLongClickListener().onItemLongClick(lv, row(2), 2, 0);
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(3, new TenDatabaseHandler(app).getGamesCount());
        lv.getOnItemLongClickListener().onItemLongClick(lv, row(2), 2, 0);
        // Confirming removes both legs of that session only, and the list is left with the newer
        // session as its one group.
        press(DialogInterface.BUTTON_POSITIVE);
        List<TenGames> left = new TenDatabaseHandler(app).getAllGamesByDate(true);
        assertEquals(1, left.size());
        assertEquals(NEW, (long) left.get(0).getSession());
        assertEquals(1, lv.getExpandableListAdapter().getGroupCount());
        assertEquals("100.20", avg(0));
    }

    @Test
    public void headersSortAndToggleTheOrder() {
        TextView date = (TextView) a.findViewById(R.id.TentxtListHeaderDate);
        TextView avgHeader = (TextView) a.findViewById(R.id.TentxtListAvg);
        // The date header starts as the active sort, marked with color -1.
        assertEquals(-1, date.getCurrentTextColor());
        a.SortData(avgHeader);
        assertEquals("113.50", avg(0));                             // best average first
        assertEquals(-1, avgHeader.getCurrentTextColor());
        // Sorting by another header moves the -1 color to that header and gives the date header
        // -65794.
        assertEquals(-65794, date.getCurrentTextColor());
        // A second click on the same header reverses the order.
        a.SortData(avgHeader);
        assertEquals("100.20", avg(0));
        // 1/1 ranks ahead of 1/2.
        a.SortData(a.findViewById(R.id.TentxtListFinished));       // best win ratio first
        assertEquals("100.20", avg(0));
        // 24 darts ranks ahead of 30.
        a.SortData(a.findViewById(R.id.TentxtListHeaderTarget));   // fewest darts first
        assertEquals("113.50", avg(0));
        a.SortData(date);
        assertEquals("100.20", avg(0));                             // newest first
        a.SortData(date);
        assertEquals("113.50", avg(0));
    }

    @Test
    public void exportWritesEveryLegOnceStorageMayBeUsedAndStatsOpen() throws Exception {
        Toolbar bar = (Toolbar) a.findViewById(R.id.ToolbarEx);
        // Without the storage permission, confirming the export only asks for it and writes
        // nothing.
        bar.getMenu().performIdentifierAction(R.id.TenmnuDExport, 0);
        press(DialogInterface.BUTTON_POSITIVE);
        File dir = new File(Environment.getExternalStorageDirectory(), "DartPro Media/Exported Data");
        assertFalse(dir.exists() && dir.list().length > 0);        // only the permission was asked

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        bar.getMenu().performIdentifierAction(R.id.TenmnuDExport, 0);
        press(DialogInterface.BUTTON_POSITIVE);
        File[] files = dir.listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().startsWith("Ten_") && files[0].getName().endsWith(".tsv"));
        List<String> lines = Files.readAllLines(files[0].toPath(), StandardCharsets.UTF_8);
        // A header line plus one line per leg, three legs in all.
        assertEquals(4, lines.size());
        assertEquals("Session\tTarget\tAverage\tWon\tThrows -->", lines.get(0));
        String day = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(NEW);
        // Newest leg first: session day, target in darts, average, Yes for a won leg, darts used,
        // then each visit's score.
        assertEquals(day + "\t30\t100.20\tYes\t15\t100\t100\t100\t100\t101", lines.get(1));
        // The older won leg comes last because the lost leg was stored one second after it.
        assertTrue(lines.get(3).endsWith("\t24\t167.00\tYes\t9\t180\t180\t141"));

        bar.getMenu().performIdentifierAction(R.id.TenmnuStats, 0);
        assertEquals(TenStats.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void handlerStoresReadsQueriesAndDeletesBySession() {
        TenDatabaseHandler db = new TenDatabaseHandler(app);
        // The session key is passed as text, and both older legs match it.
        List<TenGames> s = db.getAllGamesBySession(String.valueOf(OLD));
        assertEquals(2, s.size());
        TenGames g = db.getGame(s.get(0).getID());
        assertEquals(s.get(0).getGame(), g.getGame());
        assertEquals(8, (int) g.getTarget());
        assertEquals(2, db.getSessionsCount());
        assertEquals(3, db.getLegsCount());
        // Later bound first; only yesterday's leg lies within five days.
        List<TenGames> recent = db.getAllGamesByDateBetweenDays(true, NOW, NOW - 5 * DAY);
        assertEquals(1, recent.size());
        assertEquals(NEW, (long) recent.get(0).getDate());
        assertEquals(1, db.getSessionsCountBetweenDays(NOW, NOW - 5 * DAY));
        // One entry per session, with the newest first for true.
        assertEquals(NEW, (long) db.getDistinctGamesByTargetBySession(true).get(0).getSession());
        // Mean of the older session's leg averages: (167 + 60) / 2.
        assertEquals(113.5, db.getAverageBySession(String.valueOf(OLD)), 1e-9);
        // Takes session keys, so both older legs go and only yesterday's leg remains.
        db.deleteGame(new String[]{String.valueOf(OLD)});
        assertEquals(1, db.getGamesCount());
    }
}
