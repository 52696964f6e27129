/*
 * Checks that each stored day count maps to its localized period label, with 0 standing for all
 * time. TimeSpanLocalizedS501 gives the average-heading form of the same periods.
 */
package nl.vellalix.dartpro;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MethodsLabelsTest {

    @Test
    public void storedPeriodsGetTheirLabels() {
        // Both sides read the app's own string resources, so the expectations follow whatever
        // locale the test runs in.
        Context c = RuntimeEnvironment.getApplication();
        assertEquals(c.getString(R.string.STAllTime), Methods.TimeSpanLocalized(c, 0));
        assertEquals(c.getString(R.string.STToday), Methods.TimeSpanLocalized(c, 1));
        assertEquals(c.getString(R.string.STThreeMonths), Methods.TimeSpanLocalized(c, 90));
        assertEquals(c.getString(R.string.STOneYear), Methods.TimeSpanLocalized(c, 365));
        assertEquals(c.getString(R.string.AHGrandAvg), Methods.TimeSpanLocalizedS501(c, 0));
        assertEquals(c.getString(R.string.AHOneWeekAvg), Methods.TimeSpanLocalizedS501(c, 7));
        assertEquals(c.getString(R.string.AHSixMonthsAvg), Methods.TimeSpanLocalizedS501(c, 180));
    }
}
