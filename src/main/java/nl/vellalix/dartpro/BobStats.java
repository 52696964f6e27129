/*
 * Shows how often each double was hit across stored games within a chosen time window. onCreate
 * reads the saved window length in days from shared preferences (0 meaning all time), sets fonts
 * and calls Stats, which queries BobDatabaseHandler, tallies hits and darts per double from each
 * game string and adds one row per double to a panel. The toolbar filter opens a popup listing
 * every window with its average; picking one saves it, removes the old rows and reruns Stats. The
 * field dataDays must hold the same value as the argument passed to Stats, because Stats tests the
 * field.
 */
package nl.vellalix.dartpro;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class BobStats extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {

    /***************************************************************************
     * Class variables
     */

    BobDatabaseHandler db;

    /**
     * Set in onCreate and used by Stats for every row, so Stats cannot run before onCreate has
     * loaded them.
     */
    Typeface fLouisBold;
    Typeface fLouisRegular;
    Typeface fLight;
    /**
     * Formats every percentage with exactly two decimals, e.g. 45.5 becomes 45.50, using the
     * default locale's separators.
     */
    DecimalFormat df;

    /**
     * The same view as lblGeneral; shows the label of the current time window.
     */
    TextView tvFilter;
    /**
     * Readable label of the window, stored in preferences next to the day count.
     */
    String dataFilter;
    /**
     * Window length in days: 0 for all time, 1 for today, otherwise 7, 30, 90, 180 or 365,
     * matching the popup's cases.
     */
    Integer dataDays;

    /***************************************************************************
     * OnCreate
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Transition to and from this activity
        overridePendingTransition(R.anim.flipin, R.anim.flipout);

        // Must come before any findViewById below, which only finds views once the layout is set.
        setContentView(R.layout.bob_stats);

        // toolbar added
        Toolbar toolbar;
        toolbar = (Toolbar) findViewById(R.id.ToolbarEx);
        setSupportActionBar(toolbar);
        // Valid only after setSupportActionBar above has installed the toolbar.
        getSupportActionBar().setDisplayShowTitleEnabled(false); // removes text on toolbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); // puts the back button on toolbar

        // replacement of the elevation attribute in Lollipop
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setElevation(12);
        }

        tvFilter = (TextView) findViewById(R.id.BobStatslblGeneral);

        // Mode 0 is private; the keys read here are the ones onMenuItemClick writes, and the
        // default 0 makes a first run show all time.
        SharedPreferences spfPath = getSharedPreferences("nl.vellalix.dartpro", 0);
        dataFilter = spfPath.getString("BOBStatsFilter", "Grand Overview");
        dataDays = spfPath.getInt("BOBDataDays", 0);
        tvFilter.setText(Methods.TimeSpanLocalized(getApplicationContext(), dataDays));

        // Set the fonts
        fLight = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
        fLouisBold = Typeface.createFromAsset(getAssets(),
                "Louis-George-Cafe-Bold.ttf");
        fLouisRegular = Typeface.createFromAsset(getAssets(),
                "Louis-George-Cafe.ttf");
        // Makes every TextView under the root bold first; the lines below then override specific
        // views, so this call must come before them.
        SetFonts(this, (LinearLayout) findViewById(R.id.root), fLouisBold);

        TextView tvMain = (TextView) findViewById(R.id.BobStatstxtMain);
        TextView lblGeneral = (TextView) findViewById(R.id.BobStatslblGeneral);
        TextView lblDoubles = (TextView) findViewById(R.id.BobStatslblTopDoubles);

        tvMain.setTypeface(fLight);
        lblGeneral.setTypeface(fLouisRegular);
        lblDoubles.setTypeface(fLouisRegular);

        df = new DecimalFormat();
        df.setMinimumFractionDigits(2);
        df.setMaximumFractionDigits(2);

        // Runs last because it needs the fonts and df set above.
        Stats(dataDays);
    }

    /***************************************************************************
     * Set font on Views
     */

    public void SetFonts(Context context, View view, Typeface Typeface) {
        // Walks the view tree depth first, setting the font on each TextView it reaches; an
        // exception ends the current call quietly, and its caller carries on with its next child.
        try {
            if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    SetFonts(context, child, Typeface);
                }
            } else if (view instanceof TextView) {
                ((TextView) view).setTypeface(Typeface);
            }
        } catch (Exception e) {
            return;
        }
    }

    /***************************************************************************
     * Statistics routine
     */

    public void Stats(Integer displayLength) {
        // A fresh handler per call, closed after the three queries below.
        db = new BobDatabaseHandler(this);
        List<BobGames> games;

        Integer gamesCount = 0;
        Double grandAverage = 0.0;
        Integer finishedGames = 0;

        // Tests the field, not displayLength, so callers set dataDays first.
        if (dataDays == 0) {
            // Grand Overview
            games = db.getAllGamesByDate(true); // Ophalen data
            grandAverage = db.getGrandAverage(); // Ophalen average
            gamesCount = db.getGamesCount(); // Ophalen aantal games
        } else {
            // all other Filters
            Long thisNow = new Date().getTime();
            // For example, with displayLength 7 at 14:30 the window starts at 14:30 seven days
            // earlier.
            Calendar calen = Calendar.getInstance();
            // The window starts at the same clock time displayLength days ago, or at the start of
            // today for 1. The database calls take the later time first.
            calen.add(Calendar.DATE, -displayLength);

            Long thisThen = displayLength == 1 ? Methods.startOfDay(Calendar.getInstance()) : calen.getTimeInMillis();

            games = db.getAllGamesByDateBetweenDays(true, thisNow, thisThen); // Ophalen data
            grandAverage = db.getGrandAverageBetweenDates(thisNow, thisThen); // Ophalen average
            gamesCount = db.getGamesCountBetweenDates(thisNow, thisThen); // Ophalen aantal games
        }

        // All data needed is now in memory, so the rows below are built with the database closed.
        db.close();

        TextView tvGames = (TextView) findViewById(R.id.BobStatstxtGames);
        TextView tvFinishedGames = (TextView) findViewById(R.id.BobStatstxtFinishedGames);
        TextView tvAvg = (TextView) findViewById(R.id.BobStatstxtAvg);

        tvGames.setTypeface(fLouisBold);
        tvGames.setText(gamesCount.toString());
        tvAvg.setTypeface(fLouisBold);
        tvAvg.setText(df.format((grandAverage)) + "%");

        // Keys 1 to 20 are the doubles and 21 the bull (shown as "B"); each value is "hits,darts".
        Map<Integer, String> doublesCollector = new HashMap<>();

        // Pre-filling puts every double in the output even with no throws at it, and makes any key
        // outside 1 to 21 come back null below.
        for (Integer i = 1; i <= 21; i++) {
            doublesCollector.put(i, "0,0");
        }

        /***********************************************************************
         * Do the calculations
         */
        for (BobGames game : games) {
            // Count the finished games (score > 0)
            if (game.getScore() > 0) {
                // A game counts as finished when its score is above zero.
                finishedGames++;
            }
            // For example "5,2#21,1" splits into the entries "5,2" and "21,1".
            String[] indivDarts = new String(game.getGame()).split("#");
            for (String darts : indivDarts) {

                String[] dart = darts.split(","); // use comma as separator
                // An empty game string gives a single empty entry, which is skipped here.
                if (!dart[0].equals("")) {

                    Integer dubbel = Integer.parseInt(dart[0]); // DUBBEL
                    String treffer = dart[1]; // TREFFER

                    String getalPaar = doublesCollector.get(dubbel);
                    try {
                        // getalPaar is null for a double outside 1 to 21; the split then throws
                        // NullPointerException, which the catch below swallows, so that entry is
                        // dropped.
                        String[] nummer = getalPaar.split(","); // The number pair

                        Integer totaalTreffer = Integer.parseInt(nummer[0]);
                        Integer totaalDarts = Integer.parseInt(nummer[1]);

                        totaalTreffer = totaalTreffer + Integer.parseInt(treffer);
                        // Each entry stands for three darts whatever its hit count: pair "4,9"
                        // plus an entry with hits "2" becomes "6,12".
                        totaalDarts = totaalDarts + 3;

                        String resultsCombined = totaalTreffer.toString() + ","
                                + totaalDarts.toString();
                        doublesCollector.put(dubbel, resultsCombined);
                    } catch (NullPointerException ne) {
                        // dataobject must not be there yet ...
                    }
                }
            }
        }

        tvFinishedGames.setTypeface(fLouisBold);
        tvFinishedGames.setText(finishedGames.toString());

        // Maps cannot be sorted easily so entry set.... better.
        Map<Integer, String> result;
        List<Score> scorearray;
        // Copies the entries into ascending key order 1 to 21, which a plain HashMap does not
        // guarantee when iterated.
        result = sortByKey(doublesCollector);
        scorearray = new ArrayList<>();

        for (Map.Entry<Integer, String> entry : result.entrySet()) {
            // they are automatically sorted, isn't that nice?
            scorearray.add(new Score(entry.getKey(), entry.getValue()));
        }
        Collections.sort(scorearray);
        // add the rows
        LinearLayout paneel = (LinearLayout) findViewById(R.id.BobStatsSep2);
        // Appends one row per double in key order, 21 in all, to the panel; onMenuItemClick later
        // removes them by position.
        for (Map.Entry<Integer, String> entry : result.entrySet()) {

            LayoutInflater vi = (LayoutInflater) paneel.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Inflated without a parent; addView at the end of the loop attaches it.
            View inflatedLayout = vi.inflate(R.layout.bob_doubles, null);
            TextView dubbel = (TextView) inflatedLayout.findViewById(R.id.BobStatslblDoubleInfo);
            TextView avg = (TextView) inflatedLayout.findViewById(R.id.BobStatstxtAvg);
            TextView darts = (TextView) inflatedLayout.findViewById(R.id.BobStatstxtDarts);
            TextView treffers = (TextView) inflatedLayout.findViewById(R.id.BobStatstxtHits);
            PieProgress progressA = (PieProgress) inflatedLayout.findViewById(R.id.BobStatsProgressA);
            PieProgress progressB = (PieProgress) inflatedLayout.findViewById(R.id.BobStatsProgressB);

            dubbel.setTypeface(fLouisRegular);
            // Key 21 is the bull, labelled "B" instead of a number.
            if (entry.getKey() == 21) {
                dubbel.setText("B");
            } else {
                dubbel.setText(entry.getKey().toString());
            }
            String[] hits = entry.getValue().split(",");
            Integer intTreffers = Integer.parseInt(hits[0]);
            Integer intDarts = Integer.parseInt(hits[1]);
            // Hit rate in percent: 6 hits in 12 darts gives 50.00; with zero darts it stays 0 so
            // no division happens.
            Float intAvg = 0.00f;
            if (intDarts > 0) {
                intAvg = ((float) intTreffers / (float) intDarts) * 100;
            }
            avg.setTypeface(fLouisBold);
            avg.setText(df.format((intAvg)) + "%");
            treffers.setTypeface(fLouisBold);
            treffers.setText(intTreffers.toString());
            darts.setTypeface(fLouisBold);
            darts.setText(intDarts.toString());

            // Rounded up to a whole percent, e.g. 33.33 becomes 34.
            progressA.setProgress((int) Math.ceil(intAvg));
            progressB.setProgress((int) Math.ceil(intAvg));

            // A double below the overall average swaps to the second indicator, e.g. 40 against
            // 45.5; otherwise visibility stays as in the layout.
            if (intAvg < grandAverage) {
                progressA.setVisibility(View.INVISIBLE);
                progressB.setVisibility(View.VISIBLE);
            }

            TextView lblDarts = (TextView) inflatedLayout.findViewById(R.id.BobStatslblDarts);
            TextView lblHits = (TextView) inflatedLayout.findViewById(R.id.BobStatslblHits);
            TextView lblAvg = (TextView) inflatedLayout.findViewById(R.id.BobStatslblAvg);

            lblDarts.setTypeface(fLouisBold);
            lblHits.setTypeface(fLouisBold);
            lblAvg.setTypeface(fLouisBold);
            paneel.addView(inflatedLayout);
        }
    }

    /***************************************************************************
     * BACK Button processing
     */

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Transition to and from this activity
        overridePendingTransition(R.anim.flipin, R.anim.flipout);
    }

    /***************************************************************************
     * Sort a Map by KEY
     */

    private static Map<Integer, String> sortByKey(Map<Integer, String> map) {

        // Sorts a list copy of the entries by key, then rebuilds a LinkedHashMap, which keeps that
        // insertion order when iterated.
        List<Map.Entry<Integer, String>> list = new LinkedList<>(map.entrySet());
        Collections.sort(list, new Comparator<Map.Entry<Integer, String>>() {

            @Override
            public int compare(Map.Entry<Integer, String> o1,
                               Map.Entry<Integer, String> o2) {
                return (o1.getKey()).compareTo(o2.getKey());
            }
        });

        Map<Integer, String> result = new LinkedHashMap<>();
        for (Map.Entry<Integer, String> entry : list) {
            result.put(entry.getKey(), entry.getValue());
        }
        return result;
    }

    /***************************************************************************
     * Date Filter Clicked
     */ public void FilterClicked(int vId) {
        // Create a Popup for the date filter
        PopupMenu popup = new PopupMenu(new ContextThemeWrapper(this, R.style.MyMonoTheme), findViewById(vId), Gravity.NO_GRAVITY);
        popup.getMenuInflater().inflate(R.menu.date_filter, popup.getMenu());

        // make it pretty
        db = new BobDatabaseHandler(this);

        // Each menu title below pairs a window with its average, queried with the later time
        // first, as in Stats.
        Long thisNow = new Date().getTime();
        Calendar calen = Calendar.getInstance();

        // Items are fetched by position, so the date_filter menu must list the range header, then
        // all time, today, one week, one month, three months, six months and one year; the switch
        // below relies on the same order.
        MenuItem mnuRange = popup.getMenu().getItem(0);
        MenuItem mnuAllTime = popup.getMenu().getItem(1);
        MenuItem mnuToday = popup.getMenu().getItem(2);
        MenuItem mnuOneWeek = popup.getMenu().getItem(3);
        MenuItem mnuOneMonth = popup.getMenu().getItem(4);
        MenuItem mnuThreeMonth = popup.getMenu().getItem(5);
        MenuItem mnuSixMonth = popup.getMenu().getItem(6);
        MenuItem mnuOneYear = popup.getMenu().getItem(7);

        SpannableStringBuilder SS = new SpannableStringBuilder(getString(R.string.DFRange));

        // Each title is the window's text followed by its average, e.g. the all-time entry ending
        // in 45.50%.
        mnuAllTime.setTitle(Methods.OutLine(getString(R.string.DFAllTime)
                + df.format((db.getGrandAverage())) + "%"));

        mnuToday.setTitle(Methods.OutLine(getString(R.string.DFToday)
                + df.format((db.getGrandAverageBetweenDates(thisNow,
                Methods.startOfDay(calen)))) + "%"));

        mnuOneWeek.setTitle(Methods.OutLine(getString(R.string.DFOneWeek)
                + df.format((db.getGrandAverageBetweenDates(thisNow,
                Methods.MinusDays(calen, 7)))) + "%"));

        mnuOneMonth.setTitle(Methods.OutLine(getString(R.string.DFOneMonth)
                + df.format((db.getGrandAverageBetweenDates(thisNow,
                Methods.MinusDays(calen, 30)))) + "%"));

        mnuThreeMonth.setTitle(Methods.OutLine(getString(R.string.DFThreeMonths)
                + df.format((db.getGrandAverageBetweenDates(thisNow,
                Methods.MinusDays(calen, 90)))) + "%"));

        mnuSixMonth.setTitle(Methods.OutLine(getString(R.string.DFSixMonths)
                + df.format((db.getGrandAverageBetweenDates(thisNow,
                Methods.MinusDays(calen, 180)))) + "%"));

        mnuOneYear.setTitle(Methods.OutLine(getString(R.string.DFOneYear)
                + df.format((db.getGrandAverageBetweenDates(thisNow,
                Methods.MinusDays(calen, 365)))) + "%"));

        // Closed once every title has its average.
        db.close();

        // Makes the whole range header bold.
        SS.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, SS.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        mnuRange.setTitle(SS);

        /**
         * Do the click processing in an OnMenuItemClickListener here vs OOPS anonymous implementation
         */

        popup.setOnMenuItemClickListener(this);

        // Get Filter data
        switch (dataDays) {
            // Checks the item of the current window; any other day count leaves nothing checked.
            case 0: {
                popup.getMenu().getItem(1).setChecked(true);
                break;
            }
            case 1: {
                popup.getMenu().getItem(2).setChecked(true);
                break;
            }
            case 7: {
                popup.getMenu().getItem(3).setChecked(true);
                break;
            }
            case 30: {
                popup.getMenu().getItem(4).setChecked(true);
                break;
            }
            case 90: {
                popup.getMenu().getItem(5).setChecked(true);
                break;
            }
            case 180: {
                popup.getMenu().getItem(6).setChecked(true);
                break;
            }
            case 365: {
                popup.getMenu().getItem(7).setChecked(true);
                break;
            }
            default:
                break;
        }

        // Shown anchored to the view whose id was passed in.
        popup.show();
    }

    /***************************************************************************
     * OnMenuItemClicked - date filter items
     */

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // For removing the doubles incl parent from the panel
        LinearLayout paneel = (LinearLayout) findViewById(R.id.BobStatsSep2);
        // Stats appends 21 rows after one leading child, so indices 1 to 21 hold the previous
        // rows; removing them first keeps the list from doubling. Nothing is removed while the
        // panel has three or fewer children.
        if (paneel.getChildCount() > 3) {
            paneel.removeViews(1, 21);
        }
        SharedPreferences spfPath = getSharedPreferences("nl.vellalix.dartpro", 0);
        // commit writes synchronously, so the saved window is stored before Stats runs.
        SharedPreferences.Editor edtPath = spfPath.edit();

        // Every branch flips the check mark, saves the label and day count, updates the label, and
        // sets dataDays before calling Stats with the same value.
        switch (item.getItemId()) {  // get the id's right this time ...
            case R.id.mnuAllTime: {
                if (item.isChecked()) {
                    item.setChecked(false);
                } else {
                    item.setChecked(true);
                }
                edtPath.putString("BOBStatsFilter", "Grand Overview");
                edtPath.putInt("BOBDataDays", 0);
                edtPath.commit();
                tvFilter.setText(R.string.STAllTime);
                dataDays = 0;
                Stats(0);
                return true;
            }
            case R.id.mnuOneMonth: {
                if (item.isChecked()) {
                    item.setChecked(false);
                } else {
                    item.setChecked(true);
                }
                edtPath.putString("BOBStatsFilter", "1 Month Overview");
                edtPath.putInt("BOBDataDays", 30);
                edtPath.commit();
                tvFilter.setText(R.string.STOneMonth);
                dataDays = 30;
                Stats(30);
                return true;
            }
            case R.id.mnuOneWeek: {
                if (item.isChecked()) {
                    item.setChecked(false);
                } else {
                    item.setChecked(true);
                }
                edtPath.putString("BOBStatsFilter", "1 Week Overview");
                edtPath.putInt("BOBDataDays", 7);
                edtPath.commit();
                tvFilter.setText(R.string.STOneWeek);
                dataDays = 7;
                Stats(7);
                return true;
            }
            case R.id.mnuOneYear: {
                if (item.isChecked()) {
                    item.setChecked(false);
                } else {
                    item.setChecked(true);
                }
                edtPath.putString("BOBStatsFilter", "1 Year Overview");
                edtPath.putInt("BOBDataDays", 365);
                edtPath.commit();
                tvFilter.setText(R.string.STOneYear);
                dataDays = 365;
                Stats(365);
                return true;
            }
            case R.id.mnuSixMonth: {
                if (item.isChecked()) {
                    item.setChecked(false);
                } else {
                    item.setChecked(true);
                }
                edtPath.putString("BOBStatsFilter", "6 Month Overview");
                edtPath.putInt("BOBDataDays", 180);
                edtPath.commit();
                tvFilter.setText(R.string.STSixMonths);
                dataDays = 180;
                Stats(180);
                return true;
            }
            case R.id.mnuThreeMonth: {
                if (item.isChecked()) {
                    item.setChecked(false);
                } else {
                    item.setChecked(true);
                }
                edtPath.putString("BOBStatsFilter", "3 Month Overview");
                edtPath.putInt("BOBDataDays", 90);
                edtPath.commit();
                tvFilter.setText(R.string.STThreeMonths);
                dataDays = 90;
                Stats(90);
                return true;
            }
            case R.id.mnuToday: {
                if (item.isChecked()) {
                    item.setChecked(false);
                } else {
                    item.setChecked(true);

                }

                edtPath.putString("BOBStatsFilter", "Today's Overview");
                edtPath.putInt("BOBDataDays", 1);
                edtPath.commit();
                tvFilter.setText(R.string.STToday);
                dataDays = 1;
                Stats(1);
                return true;
            }

            // Other items, such as the range header, are not handled and leave the rows removed
            // above.
            default:
                return false;
        }
    }

    /***************************************************************************
     * Inflate dem menu
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.

        getMenuInflater().inflate(R.menu.bob_stats, menu);

        MenuItem mnuFilter = menu.findItem(R.id.BobStatsFilter);
        // Opens the date filter popup anchored to this toolbar item.
        mnuFilter.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                FilterClicked(R.id.BobStatsFilter);
                // Returning false lets normal handling continue, so onOptionsItemSelected also
                // receives the click and reaches its default branch.
                return false;
            }
        });
        //Colours the menu
        Utils.tintAllIcons(menu, getResources().getColor(R.color.toolbar_items_tint));
        return true;
    }

    /***************************************************************************
     * MenuItemSelected
     */

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Goes up to the parent activity with the same flip animation as entering and
                // leaving.
                NavUtils.navigateUpFromSameTask(this);
                overridePendingTransition(R.anim.flipin, R.anim.flipout);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /***************************************************************************
     * Class for sorting the array based on the double number
     */

    class Score implements Comparable<Score> {
        Integer dubbel;
        String dubbelpair;

        /***********************************************************************
         * Constructors
         */

        public Score(Integer _dubbel, String _dubbelpair) {
            dubbel = _dubbel;
            dubbelpair = _dubbelpair;
        }

        @Override
        public int compareTo(Score sc) {
            // Orders scores by double number ascending; the comparisons unbox both Integers.
            return dubbel < sc.dubbel ? -1
                    : dubbel > sc.dubbel ? 1
                    : 0;
        }
    }
}
