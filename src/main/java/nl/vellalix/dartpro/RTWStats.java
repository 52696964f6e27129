/*
 * Shows statistics for RTW games over a chosen time range: games played, the average, and one row
 * per double, with keys 1 to 20 plus key 21 for the bull, each with a percentage and a pie
 * progress. onCreate restores the saved range in days from shared preferences and calls Stats.
 * Stats loads games and the average from RTWDatabaseHandler, tallies darts per double from each
 * game string, and inflates 21 rows into the RTWStatsSep2 layout. The toolbar filter opens a popup
 * built by FilterClicked, and picking a range in onMenuItemClick saves it, removes the old rows
 * and runs Stats again.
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
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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

public class RTWStats extends AppCompatActivity  implements PopupMenu.OnMenuItemClickListener {

    /**
     * Created anew in Stats and in FilterClicked, and closed once that method's queries are done.
     */
    RTWDatabaseHandler db;
    /**
     * Set in onCreate to exactly two decimals; used for every percentage on screen and in the
     * popup titles.
     */
    DecimalFormat df;

    TextView tvFilter;

    String dataFilter;
    /**
     * Range in days: 0 means all time, 1 means since the start of today, any other value means
     * that many days back. Stats takes its range from this field, so it must be set before Stats
     * is called.
     */
    Integer dataDays;

    Typeface fLight;
    Typeface fLouisBold;
    Typeface fLouisRegular;

    /**
     * Pairs a double's dart count (avg) with the double's key (dubbel); compareTo orders by count
     * ascending, so after Collections.sort the doubles that took the most darts come last.
     */
    class Score implements Comparable<Score> {
        Double avg;
        Integer dubbel;

        public Score(Double avg, Integer dubbel) {
            this.avg = avg;
            this.dubbel = dubbel;
        }

        @Override
        public int compareTo(Score o) {
            return this.avg < o.avg ? -1 : this.avg > o.avg ? 1 : 0;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The same flip animation is used on entry, on back and on up navigation.
        overridePendingTransition(R.anim.flipin, R.anim.flipout);

        setContentView(R.layout.rtw_stats);

        Utils.toggleSystemUI(this);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.ToolbarEx);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // setElevation exists only from API 21, so older devices keep a flat toolbar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setElevation(12);
        }

        tvFilter = (TextView)findViewById(R.id.RTWStatslblGeneral);

        SharedPreferences prefs = getSharedPreferences("nl.vellalix.dartpro", MODE_PRIVATE);
        dataFilter = prefs.getString("RTWStatsFilter", "Grand Overview");
        // With nothing saved this falls back to 0, which Stats treats as all time.
        dataDays = prefs.getInt("RTWDataDays", 0);

        tvFilter.setText(Methods.TimeSpanLocalized(getApplicationContext(), dataDays));

        fLight = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
        fLouisBold = Typeface.createFromAsset(getAssets(), "Louis-George-Cafe-Bold.ttf");
        fLouisRegular = Typeface.createFromAsset(getAssets(), "Louis-George-Cafe.ttf");

        TextView main = (TextView) findViewById(R.id.RTWStatstxtMain);
        TextView gen = (TextView) findViewById(R.id.RTWStatslblGeneral);
        TextView top = (TextView) findViewById(R.id.RTWStatslblTopDoubles);

        main.setTypeface(fLight);
        gen.setTypeface(fLouisRegular);
        top.setTypeface(fLouisRegular);

        df = new DecimalFormat();
        df.setMinimumFractionDigits(2);
        df.setMaximumFractionDigits(2);

        // dataDays has just been loaded into the field, which is what Stats reads.
        Stats(dataDays);
    }

    public void Stats(Integer dataDays)
    {
        db = new RTWDatabaseHandler(this);

        List<RTWGames> games;
        Double avg = 0.0;

        // All time needs no date bounds; every other range queries between now and an earlier
        // moment.
        if (this.dataDays == 0)
        {
            games = db.getAllGamesByDate(true);
            avg = db.getGrandAverage();

        } else {

            Long datefrom = new Date().getTime();
            Long dateback = 0L;
            Calendar c = Calendar.getInstance();

            // A value of 1 counts from the start of the current day through Methods.startOfDay
            // instead of going back a number of days.
            if (this.dataDays == 1) {
                dateback = Methods.startOfDay(c);
            } else {
                dateback = Methods.MinusDays(c, this.dataDays);
            }

            // Both queries take the current time first and the earlier bound second.
            games = db.getAllGamesByDateBetweenDays(true, datefrom, dateback);
            avg = db.getGrandAverageBetweenDates(datefrom, dateback);
        }
        // The games and the average are already loaded, so the connection is not needed for the
        // tally below.
        db.close();

        Integer totalGames = 0;
        Integer totalBullsHit = 0;

        TextView gamesPlayed = (TextView)findViewById(R.id.RTWStatstxtGames);
        TextView average = (TextView)findViewById(R.id.RTWStatstxtAvg);

        gamesPlayed.setTypeface(fLouisBold);
        average.setTypeface(fLouisBold);

        average.setText(df.format(avg) + "%");

        Map<Integer, Integer> doubleList = new HashMap<Integer, Integer>();

        // Seeds keys 1 to 21 with zero so every double gets a row even without data; only these
        // keys are seeded.
        for (int i = 1; i <= 21; i++)
        {
            doubleList.put(i, 0);
        }

        for (RTWGames game : games)
        {
            // A game string equal to "0" is skipped entirely and does not count as a game.
            if (!game.getGame().equals("0"))
            {
                totalGames += 1;

                if (game.getBull() == 1) {
                    totalBullsHit++;
                }

                String io = new String(game.getGame());

                String[] data;
                // A game string holds entries split by '#', each "double,darts"; for example
                // "5,3#6,1" adds 3 darts to double 5 and 1 dart to double 6.
                data = io.split("#");

                for (String entry : data)
                {
                    String[] element = entry.split(",");

                    try
                    {
                        int x = Integer.parseInt(element[0]);
                        int y = Integer.parseInt(element[1]);

                        int previous = doubleList.get(x);

                        doubleList.put(x, previous + y);

                    } catch (NumberFormatException nfe) {

                        // An entry whose parts are not integers is logged and skipped; the other
                        // entries of that game are still counted.
                        nfe.printStackTrace();
                    }
                }
            }
        }

        // Orders the rows by key, so the layout lists 1 to 20 and then the bull.
        Map<Integer, Integer> rankings = sortByKey(doubleList);

        List<Score> scores = new ArrayList<Score>();

        // Ranked by the number of darts thrown at each double
        for (Map.Entry<Integer, Integer> rank : rankings.entrySet()) {

            scores.add(new Score(rank.getValue().doubleValue(), rank.getKey()));
        }

        // Collections.sort is stable, so doubles with equal counts keep their key order from
        // rankings.
        Collections.sort(scores);

        List<Integer> slechtste = new ArrayList<Integer>();

        // Walks the last five positions, with 21 scores f runs 20 down to 16, collecting the five
        // doubles that took the most darts; on equal counts the higher keys come last and are
        // picked.
        for (int f = scores.size() - 1; f > scores.size() - 6; f--) {

            slechtste.add(scores.get(f).dubbel);
        }

        gamesPlayed.setText(totalGames.toString());

        LinearLayout ll = (LinearLayout) findViewById(R.id.RTWStatsSep2);

            // One row is inflated per key, so each call adds 21 children; onMenuItemClick removes
            // them before Stats runs again.
            for (Map.Entry<Integer, Integer> entry : rankings.entrySet()) {

                LayoutInflater linflater = (LayoutInflater) ll.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                View nextChild = linflater.inflate(R.layout.rtw_doubles, null);

                TextView dub = (TextView) nextChild.findViewById(R.id.RTWStatslblDoubleInfo);
                TextView perc = (TextView) nextChild.findViewById(R.id.RTWStatstxtAvg);

                dub.setTypeface(fLouisRegular);
                perc.setTypeface(fLouisBold);

                PieProgress pb = (PieProgress) nextChild.findViewById(R.id.RTWStatsProgressA);
                PieProgress pc = (PieProgress) nextChild.findViewById(R.id.RTWStatsProgressB);

                if (entry.getKey() == 21)
                {
                    float value = 0;
                    if (entry.getValue() > 0) {
                        // For the bull the percentage is bulls hit over darts thrown at it; for
                        // example 2 hits over 8 darts gives 25.00%.
                        value = (float)totalBullsHit / (float)entry.getValue() * 100;
                    }

                    dub.setText("B");
                    perc.setText(df.format(value) + "%");

                    // Progress is rounded up, so 33.33% shows as 34.
                    pb.setProgress((int)Math.ceil(value));
                    pc.setProgress((int)Math.ceil(value));

                } else {

                    float value = 0;
                    if (entry.getValue() > 0) {
                        // For a double each counted game is taken as one hit, so the percentage is
                        // games over darts; for example 4 games and 10 darts at double 5 gives
                        // 40.00%, and zero darts leaves 0 so there is no division by zero.
                        value = (float)totalGames / (float)entry.getValue() * 100;
                    }

                    dub.setText(entry.getKey().toString());
                    perc.setText(df.format(value) + "%");

                    pb.setProgress((int)Math.ceil(value));
                    pc.setProgress((int)Math.ceil(value));                    
                }

                // The five doubles that took the most darts switch to the second pie view and the
                // below-average text colour.
                if (slechtste.contains(entry.getKey())) {

                    pb.setVisibility(PieProgress.GONE);
                    pc.setVisibility(PieProgress.VISIBLE);

                    dub.setTextColor(getResources().getColor(R.color.below_avg_big_font));
                }

                ll.addView(nextChild);
            }
    }

    /**
     * Copies the entries into a list, sorts them by key ascending and puts them into a
     * LinkedHashMap, whose iteration then follows that order; values are carried over unchanged.
     */
    private static Map<Integer, Integer> sortByKey(Map<Integer, Integer> unsortedMap) {

        List<Map.Entry<Integer, Integer>> entryList =
                new LinkedList<>(unsortedMap.entrySet());

        Collections.sort(entryList, new Comparator<Map.Entry<Integer, Integer>>() {
            @Override
            public int compare(Map.Entry<Integer, Integer> entry1, Map.Entry<Integer, Integer> entry2) {
                return entry1.getKey().compareTo(entry2.getKey());
            }
        });

        Map<Integer, Integer> sortedMap = new LinkedHashMap<>();

        for (Map.Entry<Integer, Integer> entry : entryList) {

            sortedMap.put(entry.getKey(), entry.getValue());
        }
        return sortedMap;
    }

    /**
     * Builds the date-range popup anchored on the view with the given id, labels each range with
     * its grand average from the database, checks the current range and shows it; the choice comes
     * back through onMenuItemClick.
     */
    public void FilterClicked(int id)
    {
        PopupMenu popup = new PopupMenu(new ContextThemeWrapper(this, R.style.MyMonoTheme), findViewById(id), 0);
        popup.getMenuInflater().inflate(R.menu.date_filter, popup.getMenu());

        db = new RTWDatabaseHandler(this);

        Long ld = new Date().getTime();
        Calendar c = Calendar.getInstance();

        // Item 0 is the header and items 1 to 7 are all time, today, one week, one month, three,
        // six months and one year; the switch below relies on the same positions.
        MenuItem h = popup.getMenu().getItem(0);
        MenuItem a = popup.getMenu().getItem(1);
        MenuItem t = popup.getMenu().getItem(2);
        MenuItem o = popup.getMenu().getItem(3);
        MenuItem s = popup.getMenu().getItem(4);
        MenuItem r = popup.getMenu().getItem(5);
        MenuItem x = popup.getMenu().getItem(6);
        MenuItem z = popup.getMenu().getItem(7);

        SpannableStringBuilder lbl = new SpannableStringBuilder(getString(R.string.DFRange));

        // Every title runs its own average query, so opening the popup makes seven database calls.
        a.setTitle(Methods.OutLine(getString(R.string.DFAllTime) + df.format(db.getGrandAverage()) + "%"));
        t.setTitle(Methods.OutLine(getString(R.string.DFToday) + df.format(db.getGrandAverageBetweenDates(ld, Methods.startOfDay(c))) + "%"));
        o.setTitle(Methods.OutLine(getString(R.string.DFOneWeek) + df.format(db.getGrandAverageBetweenDates(ld, Methods.MinusDays(c, 7))) + "%"));
        s.setTitle(Methods.OutLine(getString(R.string.DFOneMonth) + df.format(db.getGrandAverageBetweenDates(ld, Methods.MinusDays(c, 30))) + "%"));
        r.setTitle(Methods.OutLine(getString(R.string.DFThreeMonths) + df.format(db.getGrandAverageBetweenDates(ld, Methods.MinusDays(c, 90))) + "%"));
        x.setTitle(Methods.OutLine(getString(R.string.DFSixMonths) + df.format(db.getGrandAverageBetweenDates(ld, Methods.MinusDays(c, 180))) + "%"));
        z.setTitle(Methods.OutLine(getString(R.string.DFOneYear) + df.format(db.getGrandAverageBetweenDates(ld, Methods.MinusDays(c, 365))) + "%"));

        db.close();

        lbl.setSpan(
                new StyleSpan(android.graphics.Typeface.BOLD), // Span to add
                0,                                             // Start of the span (inclusive)
                lbl.length(),                                  // End of the span (exclusive)
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);             // Extend the span when text is added at either end

        h.setTitle(lbl);

        popup.setOnMenuItemClickListener(this);

        // Marks the item for the saved range; a value outside these seven leaves no item checked.
        switch (dataDays)
        {
            case 0:
                popup.getMenu().getItem(1).setChecked(true);
                break;
            case 1:
                popup.getMenu().getItem(2).setChecked(true);
                break;
            case 7:
                popup.getMenu().getItem(3).setChecked(true);
                break;
            case 30:
                popup.getMenu().getItem(4).setChecked(true);
                break;
            case 90:
                popup.getMenu().getItem(5).setChecked(true);
                break;
            case 180:
                popup.getMenu().getItem(6).setChecked(true);
                break;
            case 365:
                popup.getMenu().getItem(7).setChecked(true);
                break;
        }

        popup.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        LinearLayout linearlayout = (LinearLayout)findViewById(R.id.RTWStatsSep2);

        // Rows exist only after a Stats call; the 21 rows start at index 1, so the first child and
        // anything after the rows stay.
        if (linearlayout.getChildCount() > 3){

            linearlayout.removeViews(1, 21);
        }

        SharedPreferences prefs = getSharedPreferences("nl.vellalix.dartpro", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        switch (item.getItemId()) {

            case R.id.mnuAllTime:

                if (item.isChecked()) item.setChecked(false); else item.setChecked(true);

                editor.putString("RTWDataFilter", "Grand Avg");
                editor.putString("RTWStatsFilter", "Grand Overview");
                editor.putInt("RTWDataDays", 0);
                // commit writes synchronously, so the new range is stored before the rows are
                // rebuilt.
                editor.commit();
                tvFilter.setText(R.string.STAllTime);
                // Stats takes its range from this field, so it is set before the call.
                dataDays = 0;
                Stats(0);
                return true;
            case R.id.mnuToday:

                if (item.isChecked()) item.setChecked(false); else item.setChecked(true);

                editor.putString("RTWDataFilter", "Today's Avg");
                editor.putString("RTWStatsFilter", "Today's Overview");
                editor.putInt("RTWDataDays", 1);
                editor.commit();
                tvFilter.setText(R.string.STToday);
                dataDays = 1;
                Stats(1);
                return true;
            case R.id.mnuOneWeek:

                if (item.isChecked()) item.setChecked(false); else item.setChecked(true);

                editor.putString("RTWDataFilter", "1W Avg");
                editor.putString("RTWStatsFilter", "1 Week Overview");
                editor.putInt("RTWDataDays", 7);
                editor.commit();
                tvFilter.setText(R.string.STOneWeek);
                dataDays = 7;
                Stats(7);
                return true;
            case R.id.mnuOneMonth:

                if (item.isChecked()) item.setChecked(false); else item.setChecked(true);

                editor.putString("RTWDataFilter", "1M Avg");
                editor.putString("RTWStatsFilter", "1 Month Overview");
                editor.putInt("RTWDataDays", 30);
                editor.commit();
                tvFilter.setText(R.string.STOneMonth);
                dataDays = 30;
                Stats(30);
                return true;
            case R.id.mnuThreeMonth:

                if (item.isChecked()) item.setChecked(false); else item.setChecked(true);

                editor.putString("RTWDataFilter", "3M Avg");
                editor.putString("RTWStatsFilter", "3 Month Overview");
                editor.putInt("RTWDataDays", 90);
                editor.commit();
                tvFilter.setText(R.string.STThreeMonths);
                dataDays = 90;
                Stats(90);
                return true;
            case R.id.mnuSixMonth:

                if (item.isChecked()) item.setChecked(false); else item.setChecked(true);

                editor.putString("RTWDataFilter", "6M Avg");
                editor.putString("RTWStatsFilter", "6 Month Overview");
                editor.putInt("RTWDataDays", 180);
                editor.commit();
                tvFilter.setText(R.string.STSixMonths);
                dataDays = 180;
                Stats(180);
                return true;
            case R.id.mnuOneYear:

                if (item.isChecked()) item.setChecked(false); else item.setChecked(true);

                editor.putString("RTWDataFilter", "1Y Avg");
                editor.putString("RTWStatsFilter", "1 Year Overview");
                editor.putInt("RTWDataDays", 365);
                editor.commit();
                tvFilter.setText(R.string.STOneYear);
                dataDays = 365;
                Stats(365);
                return true;
            default:
                // The header item and any other id fall through here and are not handled.
                return false;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // On regaining focus on API 19 and up, system bars are hidden again when full screen is
        // on.
        if (hasFocus) {
            if (Build.VERSION.SDK_INT >= 19)
                if (Utils.getFullScreen()) Utils.toggleSystemUI(this);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        overridePendingTransition(R.anim.flipin, R.anim.flipout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.rtwstats, menu);

        MenuItem item = menu.findItem(R.id.RTWStatsFilter);

        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {

                // Returning false leaves the click unconsumed, so onOptionsItemSelected also gets
                // it and passes it to the superclass.
                FilterClicked(R.id.RTWStatsFilter);
                return false;
            }
        });

        Utils.tintAllIcons(menu, getResources().getColor(R.color.toolbar_items_tint));

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:

                // Goes to the parent activity, then applies the same flip animation as back.
                NavUtils.navigateUpFromSameTask(this);
                overridePendingTransition(R.anim.flipin, R.anim.flipout);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
