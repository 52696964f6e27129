/*
 * Turns a dart score typed on an on-screen keypad into checkout routes. Digit buttons append to
 * the score TextView, and Enter checks the number and runs Calculate to fill the shared Finishes
 * list. That list is deduplicated, sorted, grouped by finishing double and shown through a
 * pinned-section adapter on the second page of a ViewFlipper. Preferred and Pressure look up two
 * fixed routes for the same score, each shown in its own field. The flipper page and the blDirty
 * flag decide whether Back leaves the activity or GoBack clears the results and returns to the
 * keypad.
 */
package nl.vellalix.dartpro;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;

public class FinishCalculator extends AppCompatActivity {

    /**
     * Candidate finishes for the last score entered, each stored as the finishing double's label,
     * a colon, then the earlier darts. Calculate clears and refills it. EnterClicked then
     * deduplicates it, sorts it and splits each entry at the colon to build the sections, so every
     * entry needs that colon.
     */
    ArrayList<String> Finishes = new ArrayList<>();

    //Set while the results page is shown
    Boolean blDirty = false;

    TextView tvValue;
    ImageButton btnEnter;
    ImageButton btnBack;
    LinearLayout lKeyboard;
    ViewFlipper flipper;
    RelativeLayout lTop;

    /**
     * Pixel text size of the results header as laid out. It is read once in onCreate, before
     * EnterClicked can shrink the header for three-digit scores, so GoBack has the original size
     * to restore.
     */
    Float finishText;
    Typeface fLight;
    Typeface fBold;
    Typeface fLouisBold;
    Typeface fLouisRegular;

    /**
     * NewApi is suppressed because setElevation is only reached behind the Lollipop version check
     * at the end of this method.
     */
    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.finish_calculator);

        // Keep the soft keyboard hidden
        this.getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        //Get the TextView displaying the current score
        tvValue = (TextView) findViewById(R.id.txtScore);
        lKeyboard = (LinearLayout) findViewById(R.id.KeyboardLayout);
        lTop = (RelativeLayout) findViewById(R.id.FCTopInfo);
        btnEnter = (ImageButton) findViewById(R.id.btnEnter);
        btnBack = (ImageButton) findViewById(R.id.btnBack);
        flipper = (ViewFlipper) findViewById(R.id.FCFlipper);

        TextView lblSearchText = (TextView) findViewById(R.id.FClblSearchText);
        // Same view as lblFinish below and as Items in EnterClicked. Only its current size is
        // taken from it here, through getTextSize, which returns pixels; that is why later
        // resizing uses COMPLEX_UNIT_PX.
        TextView tst = (TextView) findViewById(R.id.FCtxtListViewHeader);

        //Define typefaces
        fLight = Typeface.createFromAsset(this.getAssets(), "Roboto-Light.ttf");
        fBold = Typeface.createFromAsset(this.getAssets(), "OpenSans-Bold.ttf");
        fLouisBold = Typeface.createFromAsset(this.getAssets(), "Louis-George-Cafe-Bold.ttf");
        fLouisRegular = Typeface.createFromAsset(this.getAssets(), "Louis-George-Cafe.ttf");

        finishText = tst.getTextSize();
        //Change fonts
        lblSearchText.setTypeface(fLouisRegular);
        // Sets fLouisRegular on every TextView under the keypad layout, including Button
        // subclasses, so fLouisRegular must already be assigned above.
        SetFonts(this, lKeyboard);

        TextView lblPrefStatic = (TextView) findViewById(R.id.FCtxtPrefStatic);
        TextView lblPressStatic = (TextView) findViewById(R.id.FCtxtPressStatic);
        TextView lblPref = (TextView) findViewById(R.id.FCtxtPref);
        TextView lblPress = (TextView) findViewById(R.id.FCtxtPress);
        TextView lblFound = (TextView) findViewById(R.id.FCtxtFound);
        TextView lblFinish = (TextView) findViewById(R.id.FCtxtListViewHeader);

        lblPrefStatic.setTypeface(fLouisBold);
        lblPressStatic.setTypeface(fLouisBold);
        lblPref.setTypeface(fLouisBold);
        lblPress.setTypeface(fLouisBold);
        lblFound.setTypeface(fLouisBold);
        lblFinish.setTypeface(fLouisBold);

        // setElevation only exists from Lollipop, so on older devices the two buttons keep no
        // elevation.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            btnEnter.setElevation(12);
            btnBack.setElevation(12);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Acts only when the window gains focus. On KitKat and later, when Utils.getFullScreen()
        // is true, Utils.toggleSystemUI is called for this activity.
        if (hasFocus) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                if (Utils.getFullScreen()) Utils.toggleSystemUI(FinishCalculator.this);
            }
        }
    }

    @SuppressLint("InflateParams")
    public void EnterClicked(View v) {

        ListView lv = (ListView) findViewById(R.id.FClstResults);
        TextView Pref = (TextView) findViewById(R.id.FCtxtPref);
        TextView Press = (TextView) findViewById(R.id.FCtxtPress);
        TextView Items = (TextView) findViewById(R.id.FCtxtListViewHeader);

        // An empty score does nothing. The keypad handlers here only append digits, so the parse
        // can fail only when the digits overflow an int, for example eleven nines; the catch at
        // the end then shows the exception text as a toast.
        if (tvValue.getText().length() > 0) {
            try {
                String s = tvValue.getText().toString();
                // s keeps the score exactly as typed for the count text and the header; i is its
                // numeric value for the range checks and lookups.
                int i = Integer.parseInt(tvValue.getText().toString());
                // Only 41 to 170 are calculated. Anything above 170 or below 41 shows its own
                // message, and the keypad page stays in view.
                if (i > 170) {
                    Toast.makeText(getApplicationContext(), R.string.FCNoFinishYet, Toast.LENGTH_SHORT).show();
                } else if (i < 41) {
                    Toast.makeText(getApplicationContext(), R.string.FCComeOn, Toast.LENGTH_SHORT).show();
                } else {
                    // Calculate clears and refills Finishes, so it has to run before the
                    // deduplication below, which rewrites that same list in place.
                    Calculate(i);

                    // we now have all possible finishes stored in an array, remove duplicates and then sort the arraylist
                    HashSet hs = new HashSet();
                    // The HashSet drops identical strings. For 60 the search yields the Double 20
                    // entry with "Single 20" twice, once with the no-dart slot first and once
                    // second, and only one survives. The set loses the order, which the sort below
                    // restores.
                    hs.addAll(Finishes);
                    Finishes.clear();
                    Finishes.addAll(hs);

                    TextView txtFound = (TextView) findViewById(R.id.FCtxtFound);

                    // Both lookups run before the count so iCount can compare them; both come from
                    // fixed tables keyed on 61 to 170.
                    String sPref = Preferred(i);
                    String sPress = Pressure(i);
                    // The preferred and pressure routes have their own fields, so they are
                    // subtracted from the alternative count, once if both are the same route.
                    // Example: 12 finishes with two different routes shows "10". Below 61 both
                    // fields show FCFigureOut, no route, so nothing is subtracted.
                    int iCount = i < 61 ? 0 : (sPref.equals(sPress) ? 1 : 2);

                    // With no entries the none-found text is shown, with one the no-alternatives
                    // text, and otherwise the size minus iCount. For 159 both lookups return
                    // FCNotPossible, so iCount is 1, but Calculate adds nothing and case 0
                    // applies.
                    switch (Finishes.size()) {
                        case 0:
                            txtFound.setText(getString(R.string.FCNoneFound) + " " + s);
                            break;
                        case 1:
                            txtFound.setText(getString(R.string.FCNoAlternatives) + " " + s);
                            break;
                        default:
                            txtFound.setText((Finishes.size() - iCount) + " " + getString(R.string.FCAlternatives) + " " + s);
                            break;
                    }

                    // A three-digit score such as 120 gets a header 10 px smaller than finishText;
                    // GoBack sets the size back.
                    if (s.length() > 2) {
                        Items.setTextSize(TypedValue.COMPLEX_UNIT_PX, finishText-10);
                    }
                    Items.setText(s);
                    // All entries share the same label prefix, so reverse string order puts
                    // entries with the same finishing double next to each other, which the
                    // grouping loop below needs. It also orders the sections from the bull (25)
                    // and then 20 down to 01. The zero padding added by Display keeps 09 below 10;
                    // without it "9" would sort above "20".
                    Collections.sort(Finishes, Collections.reverseOrder());

                    ArrayList<Item> items = new ArrayList<>();
                    String previous = "";

                    // Group the finishes by their last dart: a section header per double, followed by its items
                    for (int x = 0; x < Finishes.size(); x++) {
                        // Each entry splits at the colon into the double label and the darts
                        // thrown before it, with the darts keeping their leading space. A header
                        // is added for the first entry and whenever the label differs from the
                        // previous one. Each label gets exactly one header only because the sort
                        // made equal labels adjacent.
                        String[] split = Finishes.get(x).split(":");
                        String s1 = split[0]; // text
                        if (x == 0) {
                            // Upper-casing with a fixed locale keeps the header text the same on
                            // every device language; under Turkish rules, for example, "i" would
                            // not become "I".
                            items.add(new Item(Item.SECTION, s1.toUpperCase(Locale.US)));
                            items.add(new Item(Item.ITEM, split[1]));
                        } else {
                            if (previous.equals(s1)) {
                                items.add(new Item(Item.ITEM, split[1]));
                            } else {
                                items.add(new Item(Item.SECTION, s1.toUpperCase(Locale.US)));
                                items.add(new Item(Item.ITEM, split[1]));
                            }
                        }
                        previous = s1;
                    }

                    // The adapter shows the items in the order built above and takes each row's
                    // layout from its Item type.
                    MyPinnedSectionListAdapter adapter = new MyPinnedSectionListAdapter(FinishCalculator.this, items);
                    lv.setAdapter(adapter);

                    Pref.setText(sPref);
                    Press.setText(sPress);

                    // Marks the results page as showing, so the Back key now resets to the keypad
                    // instead of leaving the activity.
                    blDirty = true;
                    flipper.setDisplayedChild(1);
                }
            } catch (NumberFormatException nfe) {
                // Only the exception text is shown; the flipper stays on the keypad and the typed
                // score is kept.
                Toast.makeText(this, nfe.toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Walks the tree depth first: a ViewGroup recurses into each child, a TextView gets
     * fLouisRegular, and other views such as ImageButton are left unchanged. Each call has its own
     * try, so an exception inside one child's call is caught there and the loop goes on to that
     * child's siblings.
     */
    public void SetFonts(Context context, View vRoot) {
        // Walks all views under the incoming View and sets the regular font on all TextViews
        try
        {
            if (vRoot instanceof ViewGroup)
            {
                ViewGroup viewGroup = (ViewGroup) vRoot;
                for (int i = 0; i < viewGroup.getChildCount(); i++) SetFonts(context, viewGroup.getChildAt(i));
            }
            else if (vRoot instanceof TextView) ((TextView)vRoot).setTypeface(fLouisRegular);
        }
        catch (Exception e)
        {

        }
    }

    @Override
    public void onBackPressed() {

        // Leaves the activity, with the flip animation, only from the keypad page with no results
        // marked. overridePendingTransition follows super.onBackPressed, which finishes the
        // activity. In every other state Back acts like the on-screen back button and resets to
        // the keypad.
        if (flipper.getDisplayedChild() == 0 && !blDirty)
        {
            super.onBackPressed();
            overridePendingTransition(R.anim.flipin, R.anim.flipout);
        }
        else
        {
            GoBack();
        }
    }

    /**
     * On-screen back button; unlike the Back key it never leaves the activity.
     */
    public void BackClicked(View view) { GoBack(); }

    /**
     * Undoes what EnterClicked put on screen: it clears the typed score, detaches the list adapter
     * and clears the found text. It then restores the header size from finishText, empties the
     * header, clears blDirty and flips to page 0. The preferred and pressure fields are left as
     * they are, and the next Enter overwrites them.
     */
    public void GoBack()
    {
        tvValue.setText("");
        ListView lv = (ListView) findViewById(R.id.FClstResults);
        lv.setAdapter(null);
        TextView txtFound = (TextView) findViewById(R.id.FCtxtFound);
        txtFound.setText("");
        TextView Items = (TextView) findViewById(R.id.FCtxtListViewHeader);
        Items.setTextSize(TypedValue.COMPLEX_UNIT_PX, finishText);
        Items.setText("");
        blDirty = false;
        flipper.setDisplayedChild(0);
    }

    /**
     * Maps the clicked key's id to its digit. A 0 pressed while the score is empty is dropped, so
     * a typed score never starts with zero. Any id not listed reaches default and adds nothing.
     */
    public void ValueClicked(View view) {
        TextView tvScore = (TextView)findViewById(R.id.txtScore);
        int intId = view.getId();

        if (tvScore.length() == 0 && intId == R.id.btn0) return;

        switch (intId) {
            case R.id.btn0:
                    AddValue(0);
                break;
            case R.id.btn1:
                    AddValue(1);
                break;
            case R.id.btn2:
                    AddValue(2);
                break;
            case R.id.btn3:
                    AddValue(3);
                break;
            case R.id.btn4:
                        AddValue(4);
                break;
            case R.id.btn5:
                        AddValue(5);
                    break;
            case R.id.btn6:
                        AddValue(6);
                    break;
            case R.id.btn7:
                        AddValue(7);
                    break;
            case R.id.btn8:
                        AddValue(8);
                    break;
            case R.id.btn9:
                        AddValue(9);
                    break;
            default:
                    break;
        }
    }

    /**
     * Appends one digit with no length limit; the range check happens only when Enter is pressed.
     */
    public void AddValue(int intVal)
    {
        TextView tvScore = (TextView)findViewById(R.id.txtScore);
        tvScore.append(Integer.toString(intVal));
    }

    /**
     * Removes the last character, and does nothing when the score is already empty.
     */
    public void DeleteClicked(View v)
    {
        TextView tvScore = (TextView)findViewById(R.id.txtScore);
        String s = tvScore.getText().toString();
        if(s.length() > 0) tvScore.setText(s.substring(0, s.length() -1));
    }

    /**
     * Clears Finishes and refills it with every route the search finds for Score. 161, 164, 167
     * and 170 cannot end on a double from 1 to 20, because two darts reach at most 120 and 120 +
     * 40 = 160. Each of them gets fixed bull entries, one per pair of triples. The seven scores
     * listed after them add nothing.
     */
    public void Calculate(int Score) {

        Finishes.clear();

        switch (Score)
        {
            case 161:
                Finishes.add(getString(R.string.FCDouble) + " 25: Triple 20 - Triple 17");
                Finishes.add(getString(R.string.FCDouble) + " 25: Triple 19 - Triple 18");
                break;
            case 164:
                Finishes.add(getString(R.string.FCDouble) + " 25: Triple 20 - Triple 18");
                Finishes.add(getString(R.string.FCDouble) + " 25: Triple 19 - Triple 19");break;
            case 167:
                Finishes.add(getString(R.string.FCDouble) + " 25: Triple 20 - Triple 19");break;
            case 170:
                Finishes.add(getString(R.string.FCDouble) + " 25: Triple 20 - Triple 20");break;
            case 159:
            case 162:
            case 163:
            case 165:
            case 166:
            case 168:
            case 169:
                break;
            default:
                // Table of dart scores, indexed as understood by Display()
                int[] s = new int[48];
                s[0] = 25; // center = Single 25
                for (int t = 1; t <= 13; t++) s[t] = (7 + t) * 3;  // Triples 8 - 20
                s[14] = 0; // No dart (count as 0)
                for (int t = 15; t <= 25; t++) s[t] = (t - 5); // Single 10 - 20
                s[26] = 50; // Double Bull
                for (int t = 27; t <= 46; t++) s[t] = ((t - 26) * 2); // Doubles 1 - 20

                // Every combination of two darts followed by a finishing double
                for (int i = 46; i >= 26; i--) {
                    for (int j = 0; j <= 26; j++) {
                        for (int k = 0; k <= 26; k++) {
                            if (s[i] + s[k] + s[j] == Score) {
                                String n1 = Display(i, i); //where i is index
                                String n2 = Display(j, j);
                                String n3 = Display(k, k);
                                // Index 14 displays as an empty string, so a missing dart is left
                                // out of the text. For 60, with i = 46, j = 25 and k = 14, the
                                // entry is the Double 20 label followed by ": Single 20".
                                if (n2.length() == 0) {
                                    Finishes.add(n1 + ": " + n3);
                                } else if (n3.length() == 0) {
                                    Finishes.add(n1 + ": " + n2);
                                } else {
                                    Finishes.add(n1 + ": " + n2 + " - " + n3);
                                }
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Builds the label for a score-table index. Callers pass the same value twice: index chooses
     * the range and i supplies the number. Single-digit triples and doubles get a leading zero, so
     * Display(1, 1) is "Triple 08" and Display(27, 27) is the double label plus " 01", which keeps
     * the string sort in EnterClicked in numeric order. Index 14 gives an empty string, and any
     * index outside 0 to 46 gives null.
     */
    public final String Display(int i, int index)
    {
        if (index == 0)
        {
            return "Single 25";
        }
        else if (index > 0 && index <= 13) {
            if (index <= 2)
            {
                return "Triple 0" + Integer.toString(7 + i);
            }
            else {
                return "Triple " + Integer.toString(7 + i);
            }
        }
        else if (index == 14)
        {
            return "";
        }
        else if (index >= 15 && index <= 25)
        {
            // Singles here run from 10 to 20, always two digits, so they need no padding.
            return "Single " + Integer.toString(i-5);
        }
        else if (index == 26)
        {
            return getString(R.string.FCDouble) + " 25";
        }
        else if (index >= 27 && index <= 46)
        {
            if (index <= 35)
            {
                // Indices 27 to 35 are doubles 1 to 9 and get the zero; 36 to 46 are doubles 10 to
                // 20.
                return getString(R.string.FCDouble) + " 0" + Integer.toString(i-26);
            } else
            {
                return getString(R.string.FCDouble) + " " + Integer.toString(i-26);
            }
        }
        return null;
    }

    /**
     * Fixed preferred route for each score from 61 to 170, with the darts in throwing order. The
     * seven scores that Calculate leaves empty return FCNotPossible. Every other value outside 61
     * to 170 returns FCFigureOut, and EnterClicked relies on this for scores below 61 when it
     * works out how many routes to subtract.
     */
    public final String Preferred(int i) {
        String s;
        switch (i) {
            case 61: s = "Triple 15 - Double 8"; break;
            case 62: s = "Triple 10 - Double 16"; break;
            case 63: s = "Triple 13 - Double 12"; break;
            case 64: s = "Triple 16 - Double 8"; break;
            case 65: s = "Triple 15 - Double 10"; break;
            case 66: s = "Triple 10 - Double 18"; break;
            case 67: s = "Triple 17 - Double 8"; break;
            case 68: s = "Triple 20 - Double 4"; break;
            case 69: s = "Triple 15 - Double 12"; break;
            case 70: s = "Triple 18 - Double 8"; break;
            case 71: s = "Triple 13 - Double 16"; break;
            case 72: s = "Triple 12 - Double 18"; break;
            case 73: s = "Triple 19 - Double 8"; break;
            case 74: s = "Triple 14 - Double 16"; break;
            case 75: s = "Triple 17 - Double 12"; break;
            case 76: s = "Triple 20 - Double 8"; break;
            case 77: s = "Triple 19 - Double 10"; break;
            case 78: s = "Triple 18 - Double 12"; break;
            case 79: s = "Triple 19 - Double 11"; break;
            case 80: s = "Triple 20 - Double 10"; break;
            case 81: s = "Triple 19 - Double 12"; break;
            case 82: s = "Double 25 - Double 16"; break;
            case 83: s = "Triple 17 - Double 16"; break;
            case 84: s = "Triple 20 - Double 12"; break;
            case 85: s = "Triple 15 - Double 20"; break;
            case 86: s = "Triple 18 - Double 16"; break;
            case 87: s = "Triple 17 - Double 18"; break;
            case 88: s = "Triple 20 - Double 14"; break;
            case 89: s = "Triple 19 - Double 16"; break;
            case 90: s = "Triple 18 - Double 18"; break;
            case 91: s = "Triple 17 - Double 20"; break;
            case 92: s = "Triple 20 - Double 16"; break;
            case 93: s = "Triple 19 - Double 18"; break;
            case 94: s = "Triple 18 - Double 20"; break;
            case 95: s = "Triple 19 - Double 19"; break;
            case 96: s = "Triple 20 - Double 18"; break;
            case 97: s = "Triple 19 - Double 20"; break;
            case 98: s = "Triple 20 - Double 19"; break;
            case 99: s = "Triple 19 - Single 10 - Double 16"; break;
            case 100: s = "Triple 20 - Double 20"; break;
            case 101: s = "Triple 20 - Single 9 - Double 16"; break;
            case 102: s = "Triple 20 - Single 10 - Double 16"; break;
            case 103: s = "Triple 20 - Single 11 - Double 16"; break;
            case 104: s = "Triple 18 - Single 18 - Double 16"; break;
            case 105: s = "Triple 20 - Single 13 - Double 16"; break;
            case 106: s = "Triple 20 - Single 14 - Double 16"; break;
            case 107: s = "Triple 20 - Single 15 - Double 16"; break;
            case 108: s = "Triple 18 - Single 18 - Double 18"; break;
            case 109: s = "Triple 20 - Single 17 - Double 16"; break;
            case 110: s = "Triple 20 - Single 18 - Double 16"; break;
            case 111: s = "Triple 20 - Single 19 - Double 16"; break;
            case 112: s = "Triple 20 - Single 20 - Double 16"; break;
            case 113: s = "Triple 20 - Single 13 - Double 20"; break;
            case 114: s = "Triple 20 - Single 14 - Double 20"; break;
            case 115: s = "Triple 20 - Single 15 - Double 20"; break;
            case 116: s = "Triple 20 - Single 20 - Double 18"; break;
            case 117: s = "Triple 20 - Single 17 - Double 20"; break;
            case 118: s = "Triple 20 - Single 18 - Double 20"; break;
            case 119: s = "Single 19 - Triple 20 - Double 20"; break;
            case 120: s = "Triple 20 - Single 20 - Double 20"; break;
            case 121: s = "Triple 20 - Triple 15 - Double 8"; break;
            case 122: s = "Triple 18 - Triple 18 - Double 7"; break;
            case 123: s = "Triple 19 - Triple 10 - Double 18"; break;
            case 124: s = "Triple 20 - Triple 16 - Double 8"; break;
            case 125: s = "Single 25 - Triple 20 - Double 20"; break;
            case 126: s = "Triple 19 - Triple 19 - Double 6"; break;
            case 127: s = "Triple 20 - Triple 17 - Double 8"; break;
            case 128: s = "Triple 18 - Triple 14 - Double 16"; break;
            case 129: s = "Triple 19 - Triple 12 - Double 18"; break;
            case 130: s = "Triple 20 - Triple 18 - Double 8"; break;
            case 131: s = "Triple 20 - Triple 13 - Double 16"; break;
            case 132: s = "Triple 20 - Triple 12 - Double 18"; break;
            case 133: s = "Triple 20 - Triple 19 - Double 8"; break;
            case 134: s = "Triple 20 - Triple 14 - Double 16"; break;
            case 135: s = "Single 25 - Triple 20 - Double 25"; break;
            case 136: s = "Triple 20 - Triple 20 - Double 8"; break;
            case 137: s = "Triple 20 - Triple 19 - Double 10"; break;
            case 138: s = "Triple 20 - Triple 18 - Double 12"; break;
            case 139: s = "Triple 20 - Triple 19 - Double 11"; break;
            case 140: s = "Triple 20 - Triple 20 - Double 10"; break;
            case 141: s = "Triple 20 - Triple 19 - Double 12"; break;
            case 142: s = "Triple 20 - Triple 14 - Double 20"; break;
            case 143: s = "Triple 20 - Triple 17 - Double 16"; break;
            case 144: s = "Triple 20 - Triple 20 - Double 12"; break;
            case 145: s = "Triple 20 - Triple 15 - Double 20"; break;
            case 146: s = "Triple 20 - Triple 18 - Double 16"; break;
            case 147: s = "Triple 20 - Triple 17 - Double 18"; break;
            case 148: s = "Triple 20 - Triple 20 - Double 14"; break;
            case 149: s = "Triple 20 - Triple 19 - Double 16"; break;
            case 150: s = "Triple 20 - Triple 18 - Double 18"; break;
            case 151: s = "Triple 20 - Triple 17 - Double 20"; break;
            case 152: s = "Triple 20 - Triple 20 - Double 16"; break;
            case 153: s = "Triple 20 - Triple 19 - Double 18"; break;
            case 154: s = "Triple 20 - Triple 18 - Double 20"; break;
            case 155: s = "Triple 20 - Triple 19 - Double 19"; break;
            case 156: s = "Triple 20 - Triple 20 - Double 18"; break;
            case 157: s = "Triple 20 - Triple 19 - Double 20"; break;
            case 158: s = "Triple 20 - Triple 20 - Double 19"; break;
            case 159:
            case 162:
            case 163:
            case 165:
            case 166:
            case 168:
            case 169: s = getString(R.string.FCNotPossible); break;
            case 160: s = "Triple 20 - Triple 20 - Double 20"; break;
            case 161: s = "Triple 20 - Triple 17 - Double 25"; break;
            case 164: s = "Triple 20 - Triple 18 - Double 25"; break;
            case 167: s = "Triple 20 - Triple 19 - Double 25"; break;
            case 170: s = "Triple 20 - Triple 20 - Double 25"; break;
            default: s = getString(R.string.FCFigureOut); break;
        }
        return s;
    }

    /**
     * Same keys and fallbacks as Preferred, but with its own route for each score. Many scores
     * return the same text as Preferred; 67 gives "Triple 17 - Double 8" in both, and EnterClicked
     * then subtracts only one from the count.
     */
    public final String Pressure(int i) {
        String s;
        switch (i) {
            case 61: s = "Single 25 - Double 18"; break;
            case 62: s = "Triple 12 - Double 13"; break;
            case 63: s = "Single 25 - Double 19"; break;
            case 64: s = "Triple 14 - Double 11"; break;
            case 65: s = "Single 25 - Double 20"; break;
            case 66: s = "Triple 16 - Double 9"; break;
            case 67: s = "Triple 17 - Double 8"; break;
            case 68: s = "Triple 18 - Double 7"; break;
            case 69: s = "Triple 19 - Double 6"; break;
            case 70: s = "Triple 20 - Double 5"; break;
            case 71: s = "Triple 13 - Double 16"; break;
            case 72: s = "Triple 12 - Double 18"; break;
            case 73: s = "Triple 19 - Double 8"; break;
            case 74: s = "Triple 14 - Double 16"; break;
            case 75: s = "Triple 17 - Double 12"; break;
            case 76: s = "Triple 20 - Double 8"; break;
            case 77: s = "Triple 19 - Double 10"; break;
            case 78: s = "Triple 18 - Double 12"; break;
            case 79: s = "Triple 19 - Double 11"; break;
            case 80: s = "Triple 20 - Double 10"; break;
            case 81: s = "Single 25 - Single 16 - Double 20"; break;
            case 82: s = "Single 25 - Single 17 - Double 20"; break;
            case 83: s = "Single 25 - Single 18 - Double 20"; break;
            case 84: s = "Single 25 - Single 19 - Double 20"; break;
            case 85: s = "Single 25 - Single 20 - Double 20"; break;
            case 86: s = "Single 18 - Single 18 - Double 25"; break;
            case 87: s = "Triple 17 - Double 18"; break;
            case 88: s = "Single 20 - Single 18 - Double 25"; break;
            case 89: s = "Triple 19 - Double 16"; break;
            case 90: s = "Single 20 - Single 20 - Double 25"; break;
            case 91: s = "Single 25 - Single 16 - Double 25"; break;
            case 92: s = "Single 25 - Single 17 - Double 25"; break;
            case 93: s = "Single 25 - Single 18 - Double 25"; break;
            case 94: s = "Single 25 - Single 19 - Double 25"; break;
            case 95: s = "Single 25 - Single 20 - Double 25"; break;
            case 96: s = "Triple 20 - Double 18"; break;
            case 97: s = "Triple 19 - Double 20"; break;
            case 98: s = "Triple 20 - Double 19"; break;
            case 99: s = "Triple 19 - Single 10 - Double 16"; break;
            case 100: s = "Triple 20 - Double 20"; break;
            case 101: s = "Triple 20 - Single 9 - Double 16"; break;
            case 102: s = "Triple 20 - Single 10 - Double 16"; break;
            case 103: s = "Triple 20 - Single 11 - Double 16"; break;
            case 104: s = "Triple 18 - Single 18 - Double 16"; break;
            case 105: s = "Triple 20 - Single 13 - Double 16"; break;
            case 106: s = "Triple 20 - Single 14 - Double 16"; break;
            case 107: s = "Triple 20 - Single 15 - Double 16"; break;
            case 108: s = "Triple 18 - Single 18 - Double 18"; break;
            case 109: s = "Triple 20 - Single 17 - Double 16"; break;
            case 110: s = "Triple 20 - Single 18 - Double 16"; break;
            case 111: s = "Triple 20 - Single 19 - Double 16"; break;
            case 112: s = "Triple 20 - Single 20 - Double 16"; break;
            case 113: s = "Triple 20 - Single 13 - Double 20"; break;
            case 114: s = "Triple 20 - Single 14 - Double 20"; break;
            case 115: s = "Triple 20 - Single 15 - Double 20"; break;
            case 116: s = "Triple 20 - Single 20 - Double 18"; break;
            case 117: s = "Triple 20 - Single 17 - Double 20"; break;
            case 118: s = "Triple 20 - Single 18 - Double 20"; break;
            case 119: s = "Single 19 - Triple 20 - Double 20"; break;
            case 120: s = "Triple 20 - Single 20 - Double 20"; break;
            case 121: s = "Single 20 - Triple 17 - Double 25"; break;
            case 122: s = "Single 18 - Triple 18 - Double 25"; break;
            case 123: s = "Single 19 - Triple 18 - Double 25"; break;
            case 124: s = "Single 20 - Triple 18 - Double 25"; break;
            case 125: s = "Single 25 - Triple 20 - Double 20"; break;
            case 126: s = "Triple 19 - Triple 19 - Double 6"; break;
            case 127: s = "Single 20 - Triple 19 - Double 25"; break;
            case 128: s = "Single 18 - Triple 20 - Double 25"; break;
            case 129: s = "Single 19 - Triple 20 - Double 25"; break;
            case 130: s = "Triple 20 - Triple 20 - Double 5"; break;
            case 131: s = "Triple 20 - Triple 13 - Double 16"; break;
            case 132: s = "Single 25 - Triple 19 - Double 25"; break;
            case 133: s = "Triple 20 - Triple 19 - Double 8"; break;
            case 134: s = "Triple 20 - Triple 14 - Double 16"; break;
            case 135: s = "Single 25 - Triple 20 - Double 25"; break;
            case 136: s = "Triple 20 - Triple 20 - Double 8"; break;
            case 137: s = "Triple 20 - Triple 19 - Double 10"; break;
            case 138: s = "Triple 20 - Triple 20 - Double 9"; break;
            case 139: s = "Triple 20 - Triple 19 - Double 11"; break;
            case 140: s = "Triple 20 - Triple 20 - Double 10"; break;
            case 141: s = "Triple 20 - Triple 19 - Double 12"; break;
            case 142: s = "Triple 20 - Double 25 - Double 16"; break;
            case 143: s = "Triple 20 - Triple 17 - Double 16"; break;
            case 144: s = "Triple 20 - Triple 20 - Double 12"; break;
            case 145: s = "Triple 20 - Triple 15 - Double 20"; break;
            case 146: s = "Triple 20 - Triple 20 - Double 13"; break;
            case 147: s = "Triple 20 - Triple 17 - Double 18"; break;
            case 148: s = "Triple 20 - Triple 20 - Double 14"; break;
            case 149: s = "Triple 20 - Triple 19 - Double 16"; break;
            case 150: s = "Triple 20 - Triple 20 - Double 15"; break;
            case 151: s = "Triple 20 - Triple 17 - Double 20"; break;
            case 152: s = "Triple 20 - Triple 20 - Double 16"; break;
            case 153: s = "Triple 20 - Triple 19 - Double 18"; break;
            case 154: s = "Triple 20 - Triple 18 - Double 20"; break;
            case 155: s = "Triple 20 - Triple 19 - Double 19"; break;
            case 156: s = "Triple 20 - Triple 20 - Double 18"; break;
            case 157: s = "Triple 20 - Triple 19 - Double 20"; break;
            case 158: s = "Triple 20 - Triple 20 - Double 19"; break;
            case 159:
            case 162:
            case 163:
            case 165:
            case 166:
            case 168:
            case 169: s = getString(R.string.FCNotPossible); break;
            case 160: s = "Triple 20 - Triple 20 - Double 20"; break;
            case 161: s = "Triple 20 - Triple 17 - Double 25"; break;
            case 164: s = "Triple 20 - Triple 18 - Double 25"; break;
            case 167: s = "Triple 20 - Triple 19 - Double 25"; break;
            case 170: s = "Triple 20 - Triple 20 - Double 25"; break;
            default: s = getString(R.string.FCFigureOut); break;
        }
        return s;
    }

    //
    // A sectioned ListView Adapter that uses the PinnedSectionListView
    // to display PinnedHeaders
    //
    static class Item {
        /**
         * These values equal the adapter's FIRST and SECOND, which getView compares with
         * getItemViewType, so SECTION rows inflate item_header and ITEM rows inflate list_item.
         */
        public static final int SECTION = 0;
        public static final int ITEM = 1;
        public final int type;
        public final String text;
        public int sectionPosition;
        public int listPosition;

        public Item(int type, String text) {
            this.type = type;
            this.text = text;
        }

        /**
         * getView takes each row's label from this method.
         */
        @Override
        public String toString() {
            return text;
        }
    }

    protected void prepareSections(int sectionsNumber) { }
    protected void onSectionAdded(Item section, int sectionPosition) { }

    /**
     * Adapter over the Item list built in EnterClicked. Each row's view type is its Item's type
     * field, giving the two types that getViewTypeCount reports.
     */
    static class MyPinnedSectionListAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

        private Context mContext;
        private ArrayList<Item> mList;
        private LayoutInflater mInflater;
        public static final int FIRST = 0;
        public static final int SECOND = 1;

        public MyPinnedSectionListAdapter(Context context, ArrayList<Item> list) {
            mList = list;
            mContext = context;
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public boolean isItemViewTypePinned(int position) {
            // Only position 0 reports a pinned type. For a non-empty list EnterClicked always puts
            // a SECTION row first, so this is the first double's header.
            return position == 0;
        }

        @Override
        public int getCount() {return mList.size();}

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a new view on every call instead of reusing convertView, and loads the row's
         * typeface from assets each time. A type other than 0 or 1 would return the passed
         * convertView unchanged.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            int type = getItemViewType(position);

            if (type == FIRST) {
                convertView = mInflater.inflate(R.layout.item_header, parent, false);

                Typeface fBold = Typeface.createFromAsset(convertView.getContext().getAssets(), "OpenSans-Bold.ttf");
                ((TextView)convertView.findViewById(R.id.FCtxtListItemHeader)).setTypeface(fBold);
                ((TextView)convertView.findViewById(R.id.FCtxtListItemHeader)).setText(mList.get(position).toString());
            }

            if (type == SECOND) {
                convertView = mInflater.inflate(R.layout.list_item, parent, false);

                Typeface fRegular = Typeface.createFromAsset(convertView.getContext().getAssets(), "Louis-George-Cafe-Bold.ttf");
                ((TextView)convertView.findViewById(R.id.FClsttxtFinish)).setTypeface(fRegular);
                ((TextView)convertView.findViewById(R.id.FClsttxtFinish)).setText(mList.get(position).toString());
            }

            return convertView;
        }

        @Override
        public int getViewTypeCount() {
            // Must cover both type codes, 0 and 1, that getItemViewType returns.
            return 2; //custom views
        }

        @Override
        public int getItemViewType(int position) {
            return mList.get(position).type;
        }
    }
}
