package nl.vellalix.dartpro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.Map;

/** Small helpers shared by the Robolectric tests of this package: the main looper, views, dialogs. */
final class Ui {

    private Ui() {
    }

    /** Runs what is due on the main looper now, without moving its clock. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves the main looper's clock on by ms milliseconds, running what falls due. */
    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Creates, starts and resumes the activity from a plain intent, as the app's own menus do. */
    static <T extends Activity> T launch(Class<T> cls) {
        return Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The first view under v that shows exactly this text, or null. */
    static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the view of the activity's window that shows the string stringId, then idles the main looper. */
    static void tap(Activity a, int stringId) {
        withText(a.getWindow().getDecorView(), a.getString(stringId)).performClick();
        idle();
    }

    /** Presses a button (DialogInterface.BUTTON_...) of the latest AlertDialog, then idles the main looper. */
    static void pressDialog(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    /** The app's shared preferences, under the name its activities use (PREFS_NAME). */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("nl.vellalix.dartpro", 0);
    }

    /** The "ID" of each row of a data view's list, joined in list order. */
    static String ids(List<? extends Map<String, String>> rows) {
        StringBuilder b = new StringBuilder();
        for (Map<String, String> m : rows) b.append(m.get("ID"));
        return b.toString();
    }
}
