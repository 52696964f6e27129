/*
 * Static helpers shared by the Robolectric screen tests. They reach the application context and
 * its preferences file, and they click views by id and then run the paused main looper so posted
 * work and dialogs settle before the next assertion. They also read back text, the latest dialog,
 * the latest toast and the started activities from Robolectric's shadows. Helpers that click
 * always idle afterwards; readers never do, so a test that calls an activity method directly must
 * idle itself. nextStarted consumes Robolectric's queue of started intents: each intent is read
 * once, and drain empties the queue.
 */
package nl.vellalix.dartpro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Shared helpers of the L501 and M501 tests (abstract, so it is not run by itself).
 */
public abstract class L501BaseTest {

    /**
     * Indexed by digit, so DIGITS[7] is R.id.btn7; type depends on this order.
     */
    static final int[] DIGITS = {R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4,
            R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9};

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static String str(int id) {
        return app().getString(id);
    }

    /**
     * The package-named private preferences file that the tests read settings from, such as the
     * saved flipper page and the skip flag.
     */
    static SharedPreferences prefs() {
        return app().getSharedPreferences("nl.vellalix.dartpro", Context.MODE_PRIVATE);
    }

    /**
     * Runs everything queued on the main looper now; without it, posted clicks and dialog shows
     * have not happened yet when a test asserts.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Advances the looper clock by ms, so tasks posted with a delay up to then also run.
     */
    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /**
     * No idle here: setting text runs no click handler.
     */
    static void setText(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    /** Types the digits on the keypad. */
    static void type(Activity a, String digits) {
        // c - '0' maps '0'..'9' to 0..9, so "120" taps btn1, btn2 and btn0. Any other character
        // gives an index outside DIGITS and throws.
        for (char c : digits.toCharArray()) {
            click(a, DIGITS[c - '0']);
        }
    }

    /**
     * Reads the child the TextSwitcher currently shows, which is the text set by its last switch.
     */
    static String switcher(Activity a, int id) {
        return ((TextView) ((TextSwitcher) a.findViewById(id)).getCurrentView()).getText().toString();
    }

    /**
     * The most recently shown dialog, even if it has been dismissed since; null if none has been
     * shown.
     */
    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String message(Dialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    /** Picks an item of the darts list of an AlertDialog and presses its positive button. */
    static void chooseAndConfirm(int index) {
        AlertDialog d = (AlertDialog) dialog();
        ListView lv = d.getListView();
        // Clicks the item with a row view built by the adapter, using index as both position and
        // id, so the list records the choice before the positive button is pressed.
        lv.performItemClick(lv.getAdapter().getView(index, null, lv), index, index);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Takes the next started intent off the queue, or null when the queue is empty.
     */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** HeadBack clears the keep-screen-on flag before it navigates up. */
    static boolean keepsScreenOn(Activity a) {
        // Masks the window flags with FLAG_KEEP_SCREEN_ON; nonzero means the screen is kept on.
        return (a.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    /** Forgets the activities started so far. */
    static void drain() {
        while (nextStarted() != null) ;
    }

    static void assertStarted(Class<?> cls) {
        Intent i = nextStarted();
        org.junit.Assert.assertNotNull("nothing started", i);
        org.junit.Assert.assertEquals(cls.getName(), i.getComponent().getClassName());
    }

    /** Selects an item of the screen's toolbar menu the way a tap does. */
    static void menu(Activity a, int itemId) {
        // Idles first so anything the activity posted has run before the toolbar menu is searched.
        idle();
        Toolbar tb = a.findViewById(R.id.ToolbarEx);
        // Fails here if the id is not on the menu, instead of the action below quietly doing
        // nothing.
        org.junit.Assert.assertNotNull(tb.getMenu().findItem(itemId));
        tb.getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    static View row(ListView lv, int pos) {
        // Builds a new row view from the adapter rather than reading the one on screen; this is
        // enough to read its text.
        return lv.getAdapter().getView(pos, null, lv);
    }

    static String rowText(ListView lv, int pos, int id) {
        return ((TextView) row(lv, pos).findViewById(id)).getText().toString();
    }
}
