/*
 * Robolectric tests of S501GameOverviewActivity. start builds an intent for a fixed 11-dart leg of
 * 180, 140, 100 and 81, launches the activity with it and runs the looper 1.5 s on, so each test
 * varies only FromData and MD. The figures on screen are checked against values worked from that
 * leg and from one leg stored beforehand. Exit, New Game and Share are checked through the intents
 * they start and the toast they show.
 */
package nl.vellalix.dartpro;

import static nl.vellalix.dartpro.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class S501OverviewTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /** The intent S501Activity.ShowOverview sends after a saved leg. */
    private S501GameOverviewActivity start(boolean fromData, int md) {
        Intent i = new Intent(app, S501GameOverviewActivity.class);
        i.putExtra("Count", 11);
        i.putExtra("Finish", 81);
        i.putExtra("Average", 136.64);
        // First9 is sent as 0.0, yet the screen shows 140.00, so that figure comes from Throws.
        i.putExtra("First9", 0.0);
        i.putExtra("Throws", "180#140#100#81#");
        i.putExtra("MD", md);
        i.putExtra("Date", System.currentTimeMillis());
        i.putExtra("FromData", fromData);
        S501GameOverviewActivity a = Robolectric.buildActivity(S501GameOverviewActivity.class, i).setup().get();
        // Runs the main looper 1.5 s on so posted work has finished before any view is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        return a;
    }

    @Test
    public void resultOfALegIsComparedWithTheStoredPeriod() {
        S501DatabaseHandler db = new S501DatabaseHandler(app);
        // One stored leg with MD 1 serves as the history the result is compared with.
        db.add(new S501Games(System.currentTimeMillis(), "100#100#100#100#101#", "100.20", 15, 101, 1));
        S501GameOverviewActivity a = start(false, 0);

        // 501 in 11 darts is 501 / 11 * 3 = 136.64 per visit, coloured above average against the
        // stored 100.20.
        assertEquals("136.64", text(a, R.id.S501txt3DartAvg));
        assertEquals(a.getResources().getColor(R.color.above_avg), ((TextView) a.findViewById(R.id.S501txt3DartAvg)).getCurrentTextColor());
        // 501 / 11 = 45.55 per dart.
        assertEquals("45.55", text(a, R.id.S501txt1DartAvg));
        assertEquals("140.00", text(a, R.id.S501txtfirst9));              // (180 + 140 + 100) / 3
        assertEquals("[" + a.getString(R.string.AHGrandAvg) + ": 100.20]", text(a, R.id.S501OverviewAvgHist));
        // Four visits, with the 11 darts on the line below.
        assertTrue(text(a, R.id.OverviewtxtItem2).startsWith("4 "));
        assertEquals("11 " + a.getString(R.string.DDarts), text(a, R.id.S501OverviewtxtItem2sub));
        // Each of 180, 140, 100 and 60 counts one of the four visits, and b040 counts none.
        assertEquals("1/4", text(a, R.id.S501Statsp180));
        assertEquals("1/4", text(a, R.id.S501Statsp140));
        assertEquals("1/4", text(a, R.id.S501Statsp100));
        assertEquals("1/4", text(a, R.id.S501Statsp60));
        assertEquals("0/4", text(a, R.id.S501Statsb040));
        // The 81 finish with MD 0 means 1 dart at the double and 100.00%, while the stored leg's
        // MD 1 gives 1 in 2, shown as 50%.
        assertEquals("81", text(a, R.id.S501StatstxtMDHits));
        assertEquals("1", text(a, R.id.S501StatstxtMDDarts));
        assertEquals("100.00%", text(a, R.id.S501StatstxtMDAvg));
        assertEquals("[" + a.getString(R.string.AHGrandAvg) + ": 50%]", text(a, R.id.S501OverviewtxtFinishHist));

        // An untracked leg shows N/A for the doubles.
        S501GameOverviewActivity b = start(false, -1);
        assertEquals("N/A", text(b, R.id.S501StatstxtMDDarts));
        assertEquals("N/A", text(b, R.id.S501StatstxtMDAvg));
    }

    @Test
    public void exitAndNewGameLeadBackToAFreshLeg() {
        S501GameOverviewActivity a = start(false, 0);
        // Coming from a live game, Exit starts the game screen with CLEAR_TOP, and New Game starts
        // it as well.
        a.ExitClicked(null);
        Intent back = shadowOf(a).getNextStartedActivity();
        assertEquals(S501Activity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        a.NewGameClicked(null);
        assertEquals(S501Activity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // Opened from the list, Exit just closes the screen.
        S501GameOverviewActivity b = start(true, 0);
        b.ExitClicked(null);
        assertTrue(b.isFinishing());
        // Nothing else is started.
        assertEquals(null, shadowOf(b).getNextStartedActivity());
    }

    @Test
    public void shareSavesAnImageOfTheResult() {
        S501GameOverviewActivity a = start(false, 0);
        // Share saves an image, reported by the SISaved toast, and the button row is visible after
        // it.
        a.ShareClicked(null);
        assertEquals(a.getString(R.string.SISaved), ShadowToast.getTextOfLatestToast());
        assertEquals(android.view.View.VISIBLE, a.findViewById(R.id.OverviewButtons).getVisibility());
    }
}
