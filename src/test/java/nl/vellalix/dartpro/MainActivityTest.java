/*
 * Robolectric tests for the main screen, covering game cards, overflow popups, help, theme, full
 * screen, database export and import, sharing, header scrolling and the critical message. Each
 * test starts MainActivity through launch and reads the result from the next started intent, the
 * latest dialog, popup window or shared preferences. Export and import read the databases from a
 * fixed data path, so deviceDataFolder points Environment's data directory at a temporary folder
 * linked to the app's own data. Both that static field and the static full-screen flag in Utils
 * outlive a test, and restoreStatics resets them after each one.
 */
package nl.vellalix.dartpro;

import static nl.vellalix.dartpro.Ui.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Read when the test instance is built, before deviceDataFolder changes it, so the original
     * can be put back afterwards.
     */
    private final File deviceData = Environment.getDataDirectory();

    @After
    public void restoreStatics() {
        Utils.setFullScreen(false);   // static flags: keep them from the next test
        // Other tests would otherwise resolve the fixed database path inside this test's temporary
        // folder.
        ReflectionHelpers.setStaticField(Environment.class, "DIR_ANDROID_DATA", deviceData);
    }

    /**
     * The export reads the databases from the fixed path /data/data/<package>/databases, which on a
     * device is the app's own folder. Here /data is a temporary folder laid out the same way.
     */
    private void deviceDataFolder() throws IOException {
        File root = tmp.newFolder("data");
        ReflectionHelpers.setStaticField(Environment.class, "DIR_ANDROID_DATA", root);
        assertTrue(new File(root, "data").mkdir());
        // The link makes data/data/<package>/databases resolve to the folder where the database
        // handlers keep their files; on a file system without symbolic links, createSymbolicLink
        // throws and the test fails here.
        Files.createSymbolicLink(new File(root, "data/" + app.getPackageName()).toPath(), app.getDataDir().toPath());
    }

    /** MainActivity as the launcher starts it. */
    private MainActivity launch() {
        // Uses the launcher intent so the activity starts as it would from the home screen, then
        // idles the looper so posted work is done before assertions.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity a = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private void storeS501Game() {
        S501DatabaseHandler db = new S501DatabaseHandler(app);
        // One stored single 501 leg is enough for the M501 card to open its setup instead of the
        // prerequisite dialog.
        db.add(new S501Games(System.currentTimeMillis(), "60#100#41", "67.00", 3, 41, 0));
        db.close();
    }

    private static int s501Count(Activity a) {
        S501DatabaseHandler db = new S501DatabaseHandler(a);
        int n = db.getGamesCount();
        db.close();
        return n;
    }

    private static Class<?> started(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        // Returns null when nothing was started, so a test can assert that no screen opened.
        return next == null ? null : classOf(next);
    }

    private static Class<?> classOf(Intent next) {
        try {
            return Class.forName(next.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // Turns a missing class into a test failure without making every caller declare the
            // checked exception.
            throw new AssertionError(e);
        }
    }

    private static String dialogText(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Fails unless the latest dialog is still showing, then returns the text of the view with
        // the given id.
        assertTrue(d.isShowing());
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static void menu(Activity a, int itemId) {
        Menu bar = ((Toolbar) a.findViewById(R.id.ToolbarEx)).getMenu();
        // Checks that the item exists first, because performIdentifierAction just returns false
        // for an unknown id.
        assertNotNull(bar.findItem(itemId));
        bar.performIdentifierAction(itemId, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachCardStartsItsScreenWithTheFlip() {
        storeS501Game();   // 501 vs. Me needs a saved single 501 leg
        MainActivity a = launch();
        // Each row pairs a card with the screen it must start, and every start must use the flipin
        // enter animation.
        Object[][] cards = {
                {R.id.MainCardS501, S501Activity.class}, {R.id.MainCardN01, N01Activity.class},
                {R.id.MainCardSO, ShootOutActivity.class}, {R.id.MainCardTen, TenInitActivity.class},
                {R.id.MainCardRTW2, RTWActivity.class}, {R.id.MainCardBob, BobActivity.class},
                {R.id.MainCardL501, L501InitActivity.class}, {R.id.MainCardM501, M501InitActivity.class},
                {R.id.MainCardCricket, CricketActivity.class}, {R.id.MainCardFC, FinishCalculator.class},
        };
        for (Object[] c : cards) {
            a.findViewById((Integer) c[0]).performClick();
            assertEquals(c[1], started(a));
            assertEquals(R.anim.flipin, shadowOf(a).getPendingTransitionEnterAnimationResourceId());
        }
        ((View) a.findViewById(R.id.txtMainRemote501).getParent().getParent()).performClick();
        assertEquals(R501DataView.class, started(a));
    }

    @Test
    public void m501WithoutASavedSingle501LegShowsThePrerequisite() {
        MainActivity a = launch();
        // Without a stored single 501 leg, the M501 card starts nothing and shows MPrerequisite
        // instead.
        a.findViewById(R.id.MainCardM501).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(app.getString(R.string.MPrerequisite), dialogText(android.R.id.message));
    }

    @Test
    public void eachPopupItemOpensItsScreen() {
        MainActivity a = launch();
        // Each row holds the popup's anchor view and then the screens in list order; for example,
        // the S501 row has five entries, so its list has 4 items, and item 1 at position 0 must
        // start S501DataView.
        Object[][] popups = {
                {R.id.MainovS501, S501DataView.class, S501ChartActivity.class, S501Stats.class, Help_S501.class},
                {R.id.MainovL501, L501DataView.class, Help_L501.class},
                {R.id.MainovCricket, CricketDataView.class, Help_Cricket.class},
                {R.id.MainovSO, ShoutOutDataView.class, ShootOutStats.class, Help_ShootOut.class},
                {R.id.Mainovn01, N01DataView.class, N01Stats.class, Help_N01.class},
                {R.id.MainovRTW, RTWDataView.class, RTWStats.class, Help_RTW.class},
                {R.id.MainovBob, BobDataView.class, BobStats.class, Help_Bob.class},
                {R.id.MainovM501, M501DataView.class, Help_M501.class},
                {R.id.MainovTen, TenDataView.class, TenStats.class, Help_Ten.class},
        };
        for (Object[] p : popups) {
            for (int item = 1; item < p.length; item++) {
                // The popup is opened again for each item, and the latest popup window is the one
                // checked.
                a.findViewById((Integer) p[0]).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                PopupWindow shown = shadowOf(app).getLatestPopupWindow();
                assertTrue(shown.isShowing());
                ListView list = (ListView) withClass(shown.getContentView(), ListView.class);
                assertEquals(p.length - 1, list.getAdapter().getCount());
                list.performItemClick(null, item - 1, 0);
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(p[0] + " item " + item, p[item], started(a));
            }
        }
    }

    private static View withClass(View v, Class<?> cls) {
        // Depth-first search that returns the first view of the class, or null when the tree has
        // none.
        if (cls.isInstance(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withClass(((ViewGroup) v).getChildAt(i), cls);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void helpOpensTheMainHelpWhoseBackButtonGoesUpToTheMainScreen() {
        MainActivity a = launch();
        menu(a, R.id.MainmnuHelp);
        Intent help = shadowOf(a).getNextStartedActivity();
        assertEquals(Help_Main.class, classOf(help));
        Help_Main h = Robolectric.buildActivity(Help_Main.class, help).setup().get();
        // Up navigation from the help screen needs MainActivity declared as its parent.
        assertEquals(MainActivity.class.getName(), NavUtils.getParentActivityName(h));   // up needs it
        h.findViewById(R.id.MainHelpbtnGoBack).performClick();
        assertEquals(R.anim.flipin, shadowOf(h).getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void nightModeIsStoredAndApplied() {
        MainActivity a = launch();
        SharedPreferences prefs = app.getSharedPreferences("nl.vellalix.dartpro", 0);
        // The theme item turns night mode on, stores it and sets the default mode.
        menu(a, R.id.MainmnuTheme);
        assertTrue(prefs.getBoolean("NightMode", false));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);   // onCreate reads it back
        // Relaunching shows that onCreate applies night mode from the stored preference, even
        // though the default mode was reset to NO.
        MainActivity night = launch();
        assertEquals(Configuration.UI_MODE_NIGHT_YES,
                night.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        // A second tap turns night mode off again.
        menu(night, R.id.MainmnuTheme);
        assertFalse(prefs.getBoolean("NightMode", true));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void fullScreenIsStoredAndAppliedAgainOnTheNextStart() {
        MainActivity a = launch();
        // The menu item stores full screen, sets the static flag and hides the status bar.
        menu(a, R.id.mnuFullScreen);
        assertTrue(app.getSharedPreferences("nl.vellalix.dartpro", 0).getBoolean("FullScreen", false));
        assertTrue(Utils.getFullScreen());
        assertTrue((a.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);

        // Clearing the static flag means the relaunch can only get full screen back from the
        // stored preference.
        Utils.setFullScreen(false);
        MainActivity again = launch();
        assertTrue(Utils.getFullScreen());
        assertTrue((again.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
        menu(again, R.id.mnuFullScreen);
        assertFalse(Utils.getFullScreen());
        // Turning full screen off clears every system UI flag, leaving 0.
        assertEquals(0, again.getWindow().getDecorView().getSystemUiVisibility());
    }

    @Test
    public void exportThenImportRestoresTheDatabases() throws Exception {
        deviceDataFolder();
        storeS501Game();
        MainActivity a = launch();

        tap(a, R.string.MainExport);
        assertEquals("Export Done", dialogText(android.R.id.message));
        // Export writes the database copies to DartPro Media/Data on external storage.
        File data = new File(Environment.getExternalStorageDirectory(), "DartPro Media/Data");
        assertTrue(new File(data, "S501").isFile());
        assertFalse(new File(data, "BOB").exists());   // only databases that exist are copied

        S501DatabaseHandler db = new S501DatabaseHandler(a);
        // Deleting the only stored game leaves the database empty, so the import below has
        // something to restore.
        db.deleteGame(new S501Games(1));
        db.close();
        assertEquals(0, s501Count(a));
        // The first import restores the game over the existing database file.
        tap(a, R.string.MainImport);
        assertEquals("Import Done", dialogText(android.R.id.message));
        assertEquals(1, s501Count(a));   // over the existing file

        // With the database file removed, the import recreates it from the copy.
        assertTrue(a.getDatabasePath("S501").delete());
        tap(a, R.string.MainImport);
        assertEquals(1, s501Count(a));   // into a new file
        assertFalse(a.getDatabasePath("BOB").exists());   // no backup, nothing made
    }

    @Test
    public void importRestoresTheR501RecordsToo() throws Exception {
        deviceDataFolder();
        // An R501 record survives the same export, file deletion and import.
        R501DatabaseHandler db = new R501DatabaseHandler(app);
        db.add(new R501Games(1L, "501#", "60#", "167.00", "60.00", "Ann", "Bob", 1, "1 - 0"));
        db.close();
        MainActivity a = launch();
        tap(a, R.string.MainExport);
        assertTrue(a.getDatabasePath("R501").delete());
        tap(a, R.string.MainImport);
        db = new R501DatabaseHandler(a);
        assertEquals(1, db.getGamesCount());
        db.close();
    }

    @Test
    public void send501OffersTheS501DatabaseThroughAChooser() throws Exception {
        deviceDataFolder();
        storeS501Game();
        MainActivity a = launch();

        // Sending the 501 database starts a chooser that wraps a send intent whose stream points
        // at a copy in the root of external storage, the same size as the database file.
        tap(a, R.string.MainExport501);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        File copy = new File(stream.getPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "S501"), copy);
        assertEquals(a.getDatabasePath("S501").length(), copy.length());
    }

    @Test
    public void theHeaderImageTurnsTransparentOnceScrolled() {
        MainActivity a = launch();
        ImageView header = a.findViewById(R.id.HeaderImage);
        ScrollView scroller = a.findViewById(R.id.GameScroller);
        // Scrolled down to 200 the header shows the transparent image, and back at the top it
        // shows the normal one.
        scroller.scrollTo(0, 200);
        assertEquals(R.drawable.ic_home_trans, shadowOf(header.getDrawable()).getCreatedFromResId());
        scroller.scrollTo(0, 0);
        assertEquals(R.drawable.ic_home, shadowOf(header.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theCriticalMessageShowsTheRawMessageUntilClosed() {
        MainActivity a = launch();
        // The dialog's message contains the MainExport text, and its image button closes it.
        a.CriticalMessage();
        assertTrue(dialogText(R.id.lblMessage).contains(a.getString(R.string.MainExport)));
        ShadowDialog.getLatestDialog().findViewById(R.id.imageButton).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
