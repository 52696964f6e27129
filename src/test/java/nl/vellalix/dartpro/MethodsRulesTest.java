/*
 * Plain JVM tests of the darts rules in Methods: which remaining scores cannot be finished with a
 * given number of darts, whether a saved finish fits the darts used and the darts missed at a
 * double, and when the missed-doubles panel should open. They also cover day bounds taken from a
 * Calendar and how a shoot-out visit total splits into darts.
 */
package nl.vellalix.dartpro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;

public class MethodsRulesTest {

    /** The checkouts per dart count: 1 dart even 2-40 or 50; 2 darts 2-110 and 3 darts 2-170 less the bogey scores. */
    private static boolean listed(int finish, int darts) {
        // Worked case: 41 is odd, so it fails the one-dart rule, but it lies in 2-110 and is not
        // in this list, so it counts as a two-dart checkout.
        List<Integer> two = Arrays.asList(99, 102, 103, 105, 106, 108, 109);
        List<Integer> three = Arrays.asList(159, 162, 163, 165, 166, 168, 169);
        if (darts == 1) return finish == 50 || (finish >= 2 && finish <= 40 && finish % 2 == 0);
        if (darts == 2) return finish >= 2 && finish <= 110 && !two.contains(finish);
        return finish >= 2 && finish <= 170 && !three.contains(finish);
    }

    @Test
    public void impossibleFinishesMatchTheCheckoutTables() {
        for (int darts = 1; darts <= 3; darts++) {
            for (int finish = 0; finish <= 181; finish++) {
                // IsSaveValidInMatch must be the exact inverse of listed; the range 0 to 181 also
                // covers 0, 1 and one above the maximum visit, and the message names the failing
                // pair.
                assertEquals(finish + " in " + darts, !listed(finish, darts), Methods.IsSaveValidInMatch(finish, darts));
            }
        }
    }

    @Test
    public void saveValidityCountsMissedDoubles() {
        // Arguments read as (score finished, darts used, darts missed at a double); 170 needs all
        // three darts, and zero darts is never valid.
        assertTrue(Methods.IsSaveValid(170, 3, 0));
        assertFalse(Methods.IsSaveValid(170, 2, 0));
        assertTrue(Methods.IsSaveValid(40, 3, 2));      // two darts missed D20, the third hit
        assertTrue(Methods.IsSaveValid(100, 3, 1));     // T20, a miss at D20, D20
        assertFalse(Methods.IsSaveValid(100, 3, 2));    // 100 is no one-dart finish
        assertFalse(Methods.IsSaveValid(41, 2, 1));
        assertFalse(Methods.IsSaveValid(40, 2, 2));     // the last dart must be the hit
        assertFalse(Methods.IsSaveValid(40, 0, 0));
    }

    @Test
    public void missedDartsPanelOpensOnlyWhenADoubleWasInReach() {
        // In these cases the second value decides: 51 or more keeps the panel shut, while 50 or
        // less opens it, including a bust to 1 or below 0.
        assertFalse(Methods.ShowMissedDarts(501, 441));
        assertFalse(Methods.ShowMissedDarts(100, 51));
        assertTrue(Methods.ShowMissedDarts(100, 50));
        assertTrue(Methods.ShowMissedDarts(40, 40));    // three misses at D20
        assertTrue(Methods.ShowMissedDarts(32, 1));     // bust to 1
        assertTrue(Methods.ShowMissedDarts(60, -20));   // bust below 0
    }

    @Test
    public void dateBoundsLeaveTheCalendarAsItWas() {
        // The UTC zone makes midnight a fixed instant, so the expected numbers hold on any host
        // time zone.
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        cal.setTimeInMillis(1584282615123L);            // 2020-03-15 14:30:15.123 UTC
        long now = cal.getTimeInMillis();
        long day = 24L * 60 * 60 * 1000;

        // Midnight of the same day: 52,215,123 ms (14 h 30 m 15.123 s) before the set instant.
        assertEquals(1584230400000L, Methods.startOfDay(cal));
        // MinusDays returns the instant n whole 24-hour days earlier, and 0 days gives the instant
        // itself.
        assertEquals(now - 7 * day, Methods.MinusDays(cal, 7));
        assertEquals(now - 30 * day, Methods.MinusDays(cal, 30));
        assertEquals(now, Methods.MinusDays(cal, 0));
        // Neither helper may leave the passed Calendar moved.
        assertEquals(now, cal.getTimeInMillis());
    }

    @Test
    public void shootOutVisitsSplitIntoDartsAtTwenty() {
        // First value counts darts at 60 in these cases, second the darts elsewhere; 26 scores one
        // 20 among its three darts, so it gives 1, 0.
        assertArrayEquals(new int[]{3, 0}, Methods.HowMuchThrownOnTarget(180));
        assertArrayEquals(new int[]{1, 0}, Methods.HowMuchThrownOnTarget(26));  // 20, 5, 1
        assertArrayEquals(new int[]{0, 0}, Methods.HowMuchThrownOnTarget(0));
        assertArrayEquals(new int[]{2, 1}, Methods.HowMuchThrownOnTarget(150)); // 60, 60 and one elsewhere
        // 179 cannot be scored with three darts, and the expected pair for it is 999 and 3 rather
        // than a split.
        assertArrayEquals(new int[]{999, 3}, Methods.HowMuchThrownOnTarget(179));
    }
}
