package nl.vellalix.dartpro;

import static org.robolectric.Shadows.shadowOf;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class L501ProbeTest extends L501BaseTest {
    @Test
    public void probe() {
        L501Activity a = L501MatchTest.start("Ann", "Bob", 3, false, false);
        drain();
        a.onBackPressed();
        idle();
        System.out.println("DBG finishing=" + a.isFinishing() + " next=" + nextStarted() + " act=" + shadowOf(a).getNextStartedActivity() + " res=" + shadowOf(a).getResultCode());
    }
}
