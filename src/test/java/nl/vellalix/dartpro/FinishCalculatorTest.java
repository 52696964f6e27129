/*
 * Drives FinishCalculator through its digit keys: entering a score, the range checks, the results
 * page in a ViewFlipper, and the list of checkout routes grouped by finishing double. type()
 * presses one key per digit. rows() turns the route list's adapter into strings, with section
 * headers marked "# ". The tests compare these with the preferred route and the line that counts
 * the routes found.
 */
package nl.vellalix.dartpro;

import static nl.vellalix.dartpro.Ui.launch;
import static nl.vellalix.dartpro.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FinishCalculatorTest {

    /**
     * Indexed by digit, so KEYS[d] is the key for d.
     */
    private static final int[] KEYS = { R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4,
            R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9 };

    /** The intent MainActivity.FC() sends. */
    static FinishCalculator start() {
        return launch(FinishCalculator.class);
    }

    static void type(FinishCalculator a, String digits) {
        // c - '0' turns a digit character into its index; only digits are expected.
        for (char c : digits.toCharArray()) a.findViewById(KEYS[c - '0']).performClick();
    }

    /** The rows of the route list as shown: section headers and routes. */
    static List<String> rows(FinishCalculator a) {
        ListAdapter ad = ((ListView) a.findViewById(R.id.FClstResults)).getAdapter();
        List<String> out = new ArrayList<>();
        // Item view type 0 marks a section header.
        for (int i = 0; i < ad.getCount(); i++) out.add((ad.getItemViewType(i) == 0 ? "# " : "") + ad.getItem(i).toString().trim());
        return out;
    }

    @Test
    public void checkoutsAreListedByFinishingDouble() {
        FinishCalculator a = start();
        type(a, "0");                                              // no leading 0
        type(a, "1070");
        a.findViewById(R.id.btnEnter).performClick();              // 1070: too high
        assertEquals(a.getString(R.string.FCNoFinishYet), ShadowToast.getTextOfLatestToast());
        // Three deletes take 1070 back to 1, each one removing the last digit.
        a.DeleteClicked(null);
        a.DeleteClicked(null);
        a.DeleteClicked(null);
        a.findViewById(R.id.btnEnter).performClick();              // 1: too low
        assertEquals(a.getString(R.string.FCComeOn), ShadowToast.getTextOfLatestToast());
        a.DeleteClicked(null);
        // A fourth delete empties the score field.
        assertEquals("", text(a, R.id.txtScore));

        type(a, "170");
        a.findViewById(R.id.btnEnter).performClick();
        // A valid score flips to the results page, child 1.
        assertEquals(1, ((ViewFlipper) a.findViewById(R.id.FCFlipper)).getDisplayedChild());
        assertEquals("170", text(a, R.id.FCtxtListViewHeader));
        // 170 = 60 + 60 + 50 has one route; the list shows the darts before the double under that
        // double's header.
        assertEquals("Triple 20 - Triple 20 - Double 25", text(a, R.id.FCtxtPref));
        assertEquals("# DOUBLE 25", rows(a).get(0));
        assertEquals("Triple 20 - Triple 20", rows(a).get(1));
        assertEquals(2, rows(a).size());

        a.BackClicked(null);
        assertEquals(0, ((ViewFlipper) a.findViewById(R.id.FCFlipper)).getDisplayedChild());
        assertEquals("", text(a, R.id.txtScore));
        // Back returns to the entry page, clears the score and removes the list adapter.
        assertNull(((ListView) a.findViewById(R.id.FClstResults)).getAdapter());

        type(a, "100");
        a.findViewById(R.id.btnEnter).performClick();
        List<String> r = rows(a);
        // Sections run from the bull down, each double once, each route once under it.
        assertEquals("# DOUBLE 25", r.get(0));
        assertEquals("Triple 20", r.get(r.indexOf("# DOUBLE 20") + 1));
        assertEquals(r.indexOf("# DOUBLE 20"), r.lastIndexOf("# DOUBLE 20"));
        // Doubles below 10 are shown with two digits, as DOUBLE 01.
        assertTrue(r.indexOf("# DOUBLE 20") < r.indexOf("# DOUBLE 01"));
        int routes = 0;
        for (String row : r) if (!row.startsWith("# ")) routes++;
        assertEquals("Triple 20 - Double 20", text(a, R.id.FCtxtPref));
        assertEquals(text(a, R.id.FCtxtPref), text(a, R.id.FCtxtPress));   // counted once
        // The preferred route is one of the listed routes and is left out of the count.
        assertEquals((routes - 1) + " " + a.getString(R.string.FCAlternatives) + " 100", text(a, R.id.FCtxtFound));

        a.BackClicked(null);
        type(a, "41");                                            // below 61 no route is taken off
        a.findViewById(R.id.btnEnter).performClick();
        routes = 0;
        for (String row : rows(a)) if (!row.startsWith("# ")) routes++;
        assertEquals(routes + " " + a.getString(R.string.FCAlternatives) + " 41", text(a, R.id.FCtxtFound));

        type(a, "9");                                             // results page: back key resets first
        a.onBackPressed();
        assertFalse(a.isFinishing());
        assertEquals(0, ((ViewFlipper) a.findViewById(R.id.FCFlipper)).getDisplayedChild());
        // On the entry page, back closes the activity.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void scoresWithoutARouteSaySo() {
        FinishCalculator a = start();
        type(a, "169");
        a.findViewById(R.id.btnEnter).performClick();
        // 169 has no three-dart checkout, so no rows are listed.
        assertEquals(a.getString(R.string.FCNoneFound) + " 169", text(a, R.id.FCtxtFound));
        assertEquals(a.getString(R.string.FCNotPossible), text(a, R.id.FCtxtPref));
        assertEquals(0, rows(a).size());
        a.onBackPressed();

        type(a, "167");                                           // one route, shown as preferred
        a.findViewById(R.id.btnEnter).performClick();
        // 167 = 60 + 57 + 50 is the only route: one route minus the preferred one leaves none, so
        // the no-alternatives text shows.
        assertEquals(a.getString(R.string.FCNoAlternatives) + " 167", text(a, R.id.FCtxtFound));
        assertEquals("Triple 20 - Triple 19 - Double 25", text(a, R.id.FCtxtPress));
    }
}
