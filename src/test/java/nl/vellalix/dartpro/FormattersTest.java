/*
 * Checks the label text that the chart formatters and the marker view produce. The default locale
 * is pinned to US and the zone to UTC, so grouping commas, decimal points and month/day come out
 * the same on any machine. Each test builds a formatter directly and passes null for the axis or
 * entry arguments, so only the value decides the text. The Before and After methods work as a
 * pair: the saved defaults are put back so later tests in the same JVM see the machine's own
 * settings.
 */
package nl.vellalix.dartpro;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.github.mikephil.charting.data.Entry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.TimeZone;

/** The chart labels the app's formatters give. */
@RunWith(RobolectricTestRunner.class)
public class FormattersTest {

    /**
     * Defaults saved before each test and restored after it.
     */
    private Locale locale;
    private TimeZone zone;

    @Before
    public void usLocaleUtc() {
        locale = Locale.getDefault();
        zone = TimeZone.getDefault();
        // US gives "," grouping and "." decimals; UTC puts epoch 0 on 01/01, which the date test
        // relies on.
        Locale.setDefault(Locale.US);
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void restore() {
        Locale.setDefault(locale);
        TimeZone.setDefault(zone);
    }

    @Test
    public void throwsAndMatchLabelOnlyWholePositions() {
        // The null at index 1 checks the fallback to the 1-based position.
        ThrowsFormatter t = new ThrowsFormatter(new String[] {"a", null, "c"});
        MatchFormatter m = new MatchFormatter(new String[] {"a", null, "c"});
        for (com.github.mikephil.charting.formatter.IAxisValueFormatter f : Arrays.asList(t, m)) {
            assertEquals("a", f.getFormattedValue(0f, null));
            assertEquals("2", f.getFormattedValue(1f, null));   // a null label shows its 1-based position
            // 2.4 both rounds and truncates to 2, so the label of index 2 shows.
            assertEquals("c", f.getFormattedValue(2.4f, null));
            assertEquals("", f.getFormattedValue(1.6f, null));  // rounds to 2, truncates to 1
            // Positions past the end and before the start give empty text, not an exception.
            assertEquals("", f.getFormattedValue(3f, null));
            assertEquals("", f.getFormattedValue(-1f, null));
        }
        // A null array or no array at all gives empty text.
        assertEquals("", new ThrowsFormatter(null).getFormattedValue(0f, null));
        assertEquals("", new MatchFormatter().getFormattedValue(0f, null));
    }

    @Test
    public void pairTruncatesToItsLabel() {
        // Index 2 is null, so position 2 falls back to "3"; the last label keeps its full text.
        PairFormatter p = new PairFormatter(new ArrayList<>(Arrays.asList("1", "2", null, "3 - 1")));
        assertEquals("1", p.getFormattedValue(0.5f, null)); // a grouped label sits at i + 0.5
        assertEquals("2", p.getFormattedValue(1.7f, null));
        assertEquals("3", p.getFormattedValue(2f, null));
        assertEquals("3 - 1", p.getFormattedValue(3f, null));
        assertEquals("", p.getFormattedValue(4f, null));
        // -0.5 expects empty text, not the label of index 0.
        assertEquals("", p.getFormattedValue(-0.5f, null));
        assertEquals("", new PairFormatter(null).getFormattedValue(0f, null));
    }

    @Test
    public void valueLabelsKeepTheirDecimals() {
        // 59.6 with no decimals gives 60, so the value is rounded, not cut to 59.
        assertEquals("60", new DecimalFormatter(0).getFormattedValue(59.6f, null, 0, null));
        assertEquals("1,234.50", new DecimalFormatter(2).getFormattedValue(1234.5f, null, 0, null));
        assertEquals("-3", new DecimalFormatter(0).getFormattedValue(-3f, null, 0, null));

        // Both call forms give the number without a "%" sign. A negative value gives empty text in
        // either form, while 0 still shows "0.00".
        PercentageFormatter p = new PercentageFormatter(2);
        assertEquals("1,234.50", p.getFormattedValue(1234.5f, null, 0, null));
        assertEquals("0.00", p.getFormattedValue(0f, null));
        assertEquals("", p.getFormattedValue(-1f, null));
        assertEquals("", p.getFormattedValue(-1f, null, 0, null));
        assertEquals("60", new PercentageFormatter(0).getFormattedValue(59.6f, null));

        assertEquals("60", new NoDecimalFormatter().getFormattedValue(59.6f, null));
        // 2.5 gives "3", so halves round up here rather than to the even 2.
        assertEquals("3", new NoDecimalFormatterI().getFormattedValue(2.5f, null, 0, null));
        assertEquals("2.50", new DecimalFormatterI().getFormattedValue(2.5f, null, 0, null));
    }

    @Test
    public void dateLabelsAreMonthAndDay() {
        // 1584273600000 ms is noon UTC on 15 March 2020, so the label is "03/15" in MM/dd form.
        // Epoch 0 gives "01/01", and a negative time gives empty text.
        DateFormatter d = new DateFormatter(null);
        assertEquals("03/15", d.getFormattedValue(1584273600000f, null)); // 2020-03-15 12:00 UTC
        assertEquals("01/01", d.getFormattedValue(0f, null));
        assertEquals("", d.getFormattedValue(-1f, null));
    }

    @Test
    public void markerShowsTheValueWithTwoDecimals() {
        // Inflates the marker layout on the Robolectric application; refreshContent gets a null
        // highlight, so only the entry's y value matters.
        MyMarkerView mv = new MyMarkerView(RuntimeEnvironment.getApplication(), R.layout.custom_marker_view);
        TextView tv = mv.findViewById(R.id.tvContent);
        mv.refreshContent(new Entry(0f, 1234.5f), null);
        assertEquals("1,234.50", tv.getText().toString());
        // With percentage on, the same two-decimal text gets a "%" appended.
        mv.setDisplayPercentage(true);
        mv.refreshContent(new Entry(1f, 45f), null);
        assertEquals("45.00%", tv.getText().toString());
    }
}
