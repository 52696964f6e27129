/*
 * Builds the six statistics charts of a 501 darts screen from stored games and shows them in one
 * scrolling list. onCreate reads the night-mode setting, loads every game once into a field, then
 * calls one Generate method per chart. Those methods turn the games into chart data, and as they
 * go they fill the label arrays and zoom factors that onCreate passes on to each chart item. Those
 * fields are only valid after their generator has run, so each item is configured right after its
 * data is built. ChartDataAdapter then lets each ChartItem build its own row view.
 */
package nl.vellalix.dartpro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointF;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import nl.vellalix.dartpro.charts.BarChartItem;
import nl.vellalix.dartpro.charts.BarChartItemGamesMonth;
import nl.vellalix.dartpro.charts.BarChartItemNoScale;
import nl.vellalix.dartpro.charts.ChartItem;
import nl.vellalix.dartpro.charts.LineChartItem;
import nl.vellalix.dartpro.charts.LineChartItemMD;
import nl.vellalix.dartpro.charts.PieChartItem;

public class S501ChartActivity extends AppCompatActivity  {
    private Typeface fLouisBold;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The night flag is read before any chart data is built because every generator picks its
        // colour palette from blNight.
        SharedPreferences pref = this.getSharedPreferences("nl.vellalix.dartpro", Context.MODE_PRIVATE); // 0 - for private mode
        blNight = pref.getBoolean("NightMode", false);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.s501_chart);

        Toolbar toolbar = findViewById(R.id.ToolbarEx);
        setSupportActionBar(toolbar);

        //noinspection ConstantConditions
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        //noinspection ConstantConditions
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The chart library's Utils must be initialised with the resources before any chart item
        // measures or draws text.
        com.github.mikephil.charting.utils.Utils.init(getResources());

        Utils.toggleSystemUI(this);

        Typeface fLouis = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
        fLouisBold = Typeface.createFromAsset(getAssets(), "Louis-George-Cafe-Bold.ttf");

        TextView txtChartData = findViewById(R.id.txtChartData);
        txtChartData.setTypeface(fLouis);

        // Fixed two-decimal number format, plus date formats for line-chart labels (month/day) and
        // for the monthly grouping keys (short month name and two-digit year).
        df = new DecimalFormat();
        df.setMinimumFractionDigits(2);
        df.setMaximumFractionDigits(2);

        dft=new SimpleDateFormat("MM/dd", Locale.getDefault());
        dfm=new SimpleDateFormat("MMM-yy", Locale.getDefault());

        db = new S501DatabaseHandler(this);

        // The game list is loaded once and shared by most generators; the pie chart generator runs
        // its own query instead.
        games = db.getAllGamesByDate(true);
        db.close();

        // Both label arrays are sized to the full game count, which caps the number of points the
        // two line charts can have, since each adds at most one point per game.
        roundsAvg= new String[games.size()] ;
        roundsMDAvg= new String[games.size()] ;

        final ListView S501lvCharts = findViewById(R.id.S501lvCharts);

        ArrayList<ChartItem> list = new ArrayList<>();
        // The generator runs as a constructor argument, so gamesDarts is already assigned when
        // setmXValues reads it on the next lines; the same holds for flAverages, roundsAvg,
        // monthsAvg and monthsGames further down.
        BarChartItem BCGamesDarts = new BarChartItem(generateDartsUsedBar(), getString(R.string.S501CHGAMESDARTS), getApplicationContext());
        BCGamesDarts.setYValues(true);
        BCGamesDarts.setmXValues(gamesDarts);
        BCGamesDarts.setNight(blNight);
        list.add(BCGamesDarts);

        LineChartItem LCCAveragesTime = new LineChartItem(GenerateAveragesLineGraph(), getString(R.string.S501CHAVERAGESTIME), getApplicationContext());
        LCCAveragesTime.setZoom(flAverages);
        LCCAveragesTime.setmXValues(roundsAvg);
        LCCAveragesTime.setNight(blNight);
        list.add(LCCAveragesTime);

        LineChartItemMD LCCAveragesMD = new LineChartItemMD(GenerateMDAveragesLineGraph(), getString(R.string.S501CHDOUBLECHECKOUT), getApplicationContext());
        LCCAveragesMD.setZoom(flAveragesMD);
        LCCAveragesMD.setmXValues(roundsMDAvg);
        LCCAveragesMD.setNight(blNight);
        list.add(LCCAveragesMD);

        PieChartItem PCCThrows = new PieChartItem(GenerateCategoriesPie(), getString(R.string.S501CHTHROWSCATEGORIES), getApplicationContext());
        PCCThrows.setNight(blNight);
        list.add(PCCThrows);

        BarChartItemNoScale BCAverageMonth = new BarChartItemNoScale(GenerateAveragePerMonth(), getString(R.string.S501CHAVERAGESMONTH), getApplicationContext());
        BCAverageMonth.setYValues(true);
        BCAverageMonth.setmXValues(monthsAvg);
        BCAverageMonth.setNight(blNight);
        list.add(BCAverageMonth);

        BarChartItemGamesMonth BCGamesMonth = new BarChartItemGamesMonth(GenerateGamesPerMonth(), getString(R.string.S501CHGAMESMONTH), getApplicationContext());
        BCGamesMonth.setYValues(true);
        BCGamesMonth.setmXValues(monthsGames);
        BCGamesMonth.setNight(blNight);
        list.add(BCGamesMonth);

        ChartDataAdapter cda = new ChartDataAdapter(getApplicationContext(), list);
        S501lvCharts.setAdapter(cda);

    }

    /**
     * Adapter with no layout resource (0), because every ChartItem inflates and fills its own
     * view.
     */
    private class ChartDataAdapter extends ArrayAdapter<ChartItem> {

        ChartDataAdapter(Context context, List<ChartItem> objects) {
            super(context, 0, objects);
        }
        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            //noinspection ConstantConditions
            return getItem(position).getView(position, convertView, getContext());
        }

        /**
         * The type comes from the item, so each ChartItem must report a value from 0 to 5 to match
         * getViewTypeCount; ListView reuses a convertView only between rows of the same type.
         */
        @Override
        public int getItemViewType(int position) {
            // return the views type
            //noinspection ConstantConditions
            return getItem(position).getItemType();
        }

        @Override
        public int getViewTypeCount() {
            return 6; // we have 6 different item-types
        }
    }

    /**
     * Shared state written by onCreate and the generators: the database handler, the loaded games,
     * and the label arrays that map each bar or point index to its axis text.
     */
    S501DatabaseHandler db;
    List<S501Games> games;
    String[] gamesDarts;
    String[] monthsAvg;
    String[] monthsGames;
    String[] roundsAvg;
    String[] roundsMDAvg;
    DecimalFormat df;
    SimpleDateFormat dft;
    SimpleDateFormat dfm;
    /**
     * Zoom factors stay 0 unless a line chart has more than 20 points, in which case its generator
     * sets them to 1.5.
     */
    float flAverages = 0;
    float flAveragesMD = 0;
    Boolean blNight = false;

    /**
     * Per-month accumulator used while grouping games: the key string, how many games fell in that
     * month, their summed darts, and the running sum (not the mean) of their averages, which is
     * divided by the game count later.
     */
    public class Months{
        String strMontYear;
        Integer intGamesCount;
        Integer intThrows;
        Double dblAverage;

        public String getstrMontYear () {return strMontYear ; }
        public void setstrMontYear (String strMontYear) { this.strMontYear = strMontYear; }

        public Integer getintGamesCount() {
            return intGamesCount;
        }

        public void setintGamesCount(Integer intGamesCount) {
            this.intGamesCount = intGamesCount;
        }

        public Integer getintThrows() {
            return intThrows;
        }

        public void setintThrows(Integer intThrows) {
            this.intThrows = intThrows;
        }

        public Double getdblAverage() {
            return dblAverage;
        }

        public void setdblAverage(Double dblAverage) {
            this.dblAverage = dblAverage;
        }


    }
    /**
     * Histogram of how many darts each game took. Every game counts here, including those with an
     * empty throw string. Counts are gathered in a HashMap and copied into a TreeMap so bars come
     * out in ascending dart order. For example, games of 18, 21 and 18 darts give counts {18:2,
     * 21:1}, bars (0,2) and (1,1), and labels "18" and "21".
     */
    private ChartData generateDartsUsedBar() {
        ArrayList<BarEntry> entries = new ArrayList<>();
        ArrayList<Integer> tdarts=new ArrayList<>();

        for (S501Games cn : games) {
            tdarts.add(cn.getThrows());
        }
        Map<Integer, Integer> counts = new HashMap<>();
        for (Integer value : tdarts) {
            Integer count = counts.get(value);
            if (count == null) {
                counts.put(value, 1);
            } else {
                counts.put(value, count + 1);
            }
        }
        Map<Integer, Integer> sorted = new TreeMap<>(counts);
        int i=0;
        gamesDarts= new String[sorted.size()] ;
        // Bar x values are plain indexes 0..n-1; gamesDarts maps each index back to the real dart
        // count for the axis.
        for(Map.Entry entry : sorted.entrySet()){
            entries.add(new BarEntry(i, (Integer)entry.getValue()));
            gamesDarts[i] = ((Integer) entry.getKey()).toString() ;
            i++;
        }

        BarDataSet d = new BarDataSet(entries, getString(R.string.SDartsUsed));
        // Five colours are given, so the library cycles them across the bars.
        d.setColors(blNight ? appColorsNight : appColors);

        d.setHighLightAlpha(0);

        BarData sets = new BarData(d);
        sets.setBarWidth(0.6f);
        sets.setDrawValues(false);
        return sets;
    }
    /**
     * Day and night palettes, five colours each, shared by every bar and pie chart; the pie has
     * exactly five slices, one per colour.
     */
    int[] appColors = {Color.rgb(97,215,138),
            Color.rgb(244, 67, 54),
            Color.rgb(84,152,224),
            Color.rgb(255,235,59),
            Color.rgb(152,96,222)};
    int[] appColorsNight = {Color.rgb(150,239,0),
            Color.rgb(236, 23, 23),
            Color.rgb(68,182,233),
            Color.rgb(255, 205, 0),
            Color.rgb(184,0,186)};

    /**
     * Mean game average per calendar month. Games with an empty throw string are skipped. Each
     * remaining game is keyed by its "MMM-yy" string, and its average, stored as text that may use
     * a comma decimal separator, is converted to a dot and summed. The bar value is that sum
     * divided by the month's game count. For example, two Jan games with averages 50,5 and 60,5
     * sum to 111.0 over 2 games, giving a bar of 55.5.
     */
    public BarData GenerateAveragePerMonth() {
        ArrayList<BarEntry> entries = new ArrayList<>();

        LinkedHashMap<String, Months> hmMonthGames = new LinkedHashMap<>();
        int i=0;
        S501Games CurrentGame;
        for (S501Games cn : games) {
            CurrentGame=cn;
            if (CurrentGame.getGame().length() == 0)
            {
                continue;
            }
            // The key holds only month and two-digit year, so games from the same month of
            // different years share a bucket only if the years match.
            String MonthYear=dfm.format(CurrentGame.getDate());

            // The empty-map branch does the same as the new-key branch below: it starts a bucket
            // with one game and this game's values.
            if(hmMonthGames.isEmpty())
            {
                Months TempAverage = new Months();
                TempAverage.setstrMontYear(MonthYear);
                TempAverage.setintGamesCount(1);
                TempAverage.setintThrows(CurrentGame.getThrows());
                TempAverage.setdblAverage(Double.valueOf(CurrentGame.getAverage().replaceAll(",", ".")));

                hmMonthGames.put(MonthYear, TempAverage);
            }
            else
            {
                String valueMonthYear;
                Months MonthsObject;
                Months oTempAverage = new Months();

                if(hmMonthGames.containsKey(MonthYear))
                {
                    MonthsObject = hmMonthGames.get(MonthYear);
                    valueMonthYear = MonthsObject.getstrMontYear() ;
                    Integer intGamesCount = MonthsObject.getintGamesCount() + 1;
                    Integer intThrows = MonthsObject.getintThrows() + CurrentGame.getThrows() ;
                    MonthsObject.setintGamesCount(intGamesCount);
                    MonthsObject.setintThrows(intThrows);
                    MonthsObject.setstrMontYear(valueMonthYear);
                    String strGameAverage = CurrentGame.getAverage().replaceAll(",", ".");
                    MonthsObject.setdblAverage(MonthsObject.getdblAverage() + Double.valueOf(strGameAverage));
                    // Removing and re-putting moves the key to the end of the LinkedHashMap's
                    // order. Months therefore keep chronological order only while each month's
                    // games are next to each other in the list.
                    hmMonthGames.remove(MonthYear);
                    hmMonthGames.put(MonthYear, MonthsObject);

                }
                else
                {
                    oTempAverage.setstrMontYear(MonthYear);
                    oTempAverage.setintGamesCount(1);
                    oTempAverage.setintThrows(CurrentGame.getThrows());
                    oTempAverage.setdblAverage(Double.valueOf(CurrentGame.getAverage().replaceAll(",", ".")));
                    hmMonthGames.put(MonthYear, oTempAverage);
                }
            }
        }
        // Iteration follows the map's insertion order, so bar index i and monthsAvg[i] describe
        // the same month.
        Iterator it = hmMonthGames.keySet().iterator();
        List labels = new ArrayList();

        monthsAvg = new String[hmMonthGames.size()];
        while (it.hasNext())
        {
            Months temp = new Months();
            temp = hmMonthGames.get(it.next());
            String month = temp.getstrMontYear();
            Integer count = temp.getintGamesCount();
            Double average = temp.getdblAverage();
            Float value = (float) (average/count);
            entries.add(new BarEntry(i, value));
            monthsAvg[i] = month;
            labels.add(month);
            i++;
        }

        BarDataSet d = new BarDataSet(entries, getString(R.string.CHAverageMonth));
        d.setColors(blNight ? appColorsNight : appColors);

        d.setHighLightAlpha(0);

        BarData cd = new BarData(d);
        cd.setBarWidth(0.6f);
        cd.setValueTextSize(10f);
        cd.setValueTypeface(fLouisBold);
        cd.setValueTextColor(ContextCompat.getColor(this, R.color.x_axis_value));
        // The value labels drawn on the bars use a formatter built with 2, the same precision as
        // the averages.
        cd.setValueFormatter(new DecimalFormatter(2));

        return cd;
    }
    /**
     * Number of games per calendar month. It skips empty throw strings and groups by "MMM-yy" the
     * same way as GenerateAveragePerMonth, but tracks only the game count. It shares that method's
     * ordering rule: remove and re-put sends a month to the end.
     */
    public BarData GenerateGamesPerMonth() {
        ArrayList<BarEntry> entries = new ArrayList<>();

        LinkedHashMap<String, Months> hmMonthGames = new LinkedHashMap<>();
        int i=0;
        S501Games CurrentGame;
        for (S501Games cn : games) {
            CurrentGame=cn;
            if (CurrentGame.getGame().length() == 0)
            {
                continue;
            }
            String MonthYear=dfm.format(CurrentGame.getDate());

            if(hmMonthGames.isEmpty())
            {
                Months TempAverage = new Months();
                TempAverage.setstrMontYear(MonthYear);
                TempAverage.setintGamesCount(1);

                hmMonthGames.put(MonthYear, TempAverage);
            }
            else
            {
                String valueMonthYear;
                Months MonthsObject;
                Months oTempAverage = new Months();
                if(hmMonthGames.containsKey(MonthYear))
                {
                    MonthsObject = hmMonthGames.get(MonthYear);
                    valueMonthYear = MonthsObject.getstrMontYear() ;
                    Integer intGamesCount = MonthsObject.getintGamesCount() + 1;
                    MonthsObject.setintGamesCount(intGamesCount);
                    MonthsObject.setstrMontYear(valueMonthYear);
                    hmMonthGames.remove(MonthYear);
                    hmMonthGames.put(MonthYear, MonthsObject);
                }
                else
                {
                    oTempAverage.setstrMontYear(MonthYear);
                    oTempAverage.setintGamesCount(1);
                    hmMonthGames.put(MonthYear, oTempAverage);
                }
            }
        }
        Iterator it = hmMonthGames.keySet().iterator();
        List labels = new ArrayList();

        monthsGames = new String[hmMonthGames.size()];
        while (it.hasNext())
        {
            Months temp = new Months();
            temp = hmMonthGames.get(it.next());
            String month = temp.getstrMontYear();
            Integer value = temp.getintGamesCount();

            entries.add(new BarEntry(i, value));
            monthsGames[i] = month;
            labels.add(month);
            i++;
        }

        BarDataSet d = new BarDataSet(entries, getString(R.string.CHGamesMonth));
        d.setColors(blNight ? appColorsNight : appColors);

        d.setHighLightAlpha(0);

        BarData cd = new BarData(d);
        cd.setBarWidth(0.6f);
        cd.setValueTextSize(10f);
        cd.setValueTypeface(fLouisBold);
        cd.setValueTextColor(ContextCompat.getColor(this, R.color.x_axis_value));
        // Game counts are whole numbers, so the value formatter is built with 0.
        cd.setValueFormatter(new DecimalFormatter(0));

        return cd;
    }
    /**
     * Per-game average as a line with a flat reference line at the overall average from the
     * database. Each game with a non-empty throw string adds one point at the same x on both
     * lines, and its date ("MM/dd") goes into roundsAvg at that index.
     */
    public LineData GenerateAveragesLineGraph() {
        ArrayList<Entry> entries = new ArrayList<>();
        ArrayList<Entry> grandentries = new ArrayList<>();
        int intCounter=0;

        // The stored grand average is turned into text and its comma replaced by a dot so
        // Double.valueOf can parse locale-formatted values.
        String CurrentGrandAverage=db.getGrandAverage().toString();
        double grandCADouble= Double.valueOf(CurrentGrandAverage.replaceAll(",", "."));

        db.close();
        S501Games CurrentGame;
        for (S501Games cn : games) {
            CurrentGame=cn;
            if (CurrentGame.getGame().length() == 0)
            {
                continue;
            }

            String AvgTemp=CurrentGame.getAverage().replaceAll(",", ".");
            Float GameAverage= Float.valueOf(AvgTemp);
            entries.add(new Entry(intCounter, GameAverage));
            grandentries.add(new Entry(intCounter, (float)grandCADouble));

            roundsAvg[intCounter] = dft.format(CurrentGame.getDate());
            intCounter++;
        }

        LineDataSet addentries = new LineDataSet(entries, getString(R.string.CHAverages));
        addentries.setDrawHorizontalHighlightIndicator(false);
        addentries.setDrawVerticalHighlightIndicator(false);
        addentries.setLineWidth(3f);
        addentries.setDrawCircles(true);
        addentries.setCircleColor(getResources().getColor(R.color.line_circle));
        addentries.setCircleRadius(getResources().getInteger(R.integer.line_chart_circle_stroke));
        addentries.setDrawCircleHole(true);
        addentries.setCircleHoleRadius(getResources().getInteger(R.integer.line_chart_circle_hole));
        addentries.setCircleColorHole(getResources().getColor(R.color.line_circle_hole));
        addentries.setColor(getResources().getColor(R.color.line));
        // Cubic Bezier with low intensity slightly smooths the line between games without moving
        // the points much.
        addentries.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        addentries.setCubicIntensity(0.1f);

        // With more than 20 games the chart opens zoomed to 1.5; otherwise flAverages keeps its
        // initial 0.
        if(entries.size() >20){
            flAverages=1.5f;
        } // Chart is zoomed in after 20
        LineDataSet gadentries = new LineDataSet(grandentries, getString(R.string.CHCurrentGlobal));
        gadentries.setLineWidth(2f);
        gadentries.setDrawCircles(false);
        gadentries.setHighLightColor(Color.rgb(244, 117, 117));
        gadentries.setColor(getResources().getColor(R.color.line_avg));

        ArrayList<ILineDataSet> datasets = new ArrayList<>();
        // Lines are added only when both have points; with no playable games the chart gets an
        // empty LineData. The reference line is added first, so it is drawn before the game line.
        if(addentries.getEntryCount() >0 && gadentries.getEntryCount() >0 ) {
            datasets.add(gadentries);
            datasets.add(addentries);
        }
        LineData data = new LineData(datasets);
        data.setDrawValues(false);
        return data;
    }
    /**
     * Double checkout rate per game, plotted with a flat line at the mean rate. Only games with
     * getMD() greater than -1 are plotted. Each rate is one hit over getMD()+1 darts at a double,
     * times 100, so getMD()=3 gives 1/4*100 = 25%. The totals are reset for every game, so each
     * point shows only that game, not a running rate.
     */
    public LineData GenerateMDAveragesLineGraph() {
        ArrayList<Entry> entriesMD = new ArrayList<>();
        ArrayList<Entry> entriesAvg = new ArrayList<>();
        int intcountmd=0;

        db.close();


        Float flTemp=0f;
        Float flAveragePercent=0f;
        Float fltotal=0f;
        Float flHits=0f;


        S501Games CurrentGame;
        for (S501Games cn : games) {
            CurrentGame=cn;
            if (CurrentGame.getGame().equals(""))
            {
                continue;
            }
            // Games with getMD() of -1 or less get no point and no label, so x indexes and
            // roundsMDAvg here can differ from those of the averages chart.
            if(CurrentGame.getMD() > -1) {
                fltotal=0f;
                flHits=0f;
                // darts at double needed: MD misses plus the hit
                fltotal=fltotal+(CurrentGame.getMD()+1);
                flHits=flHits+1;

                if (flHits == 0 || fltotal == 0) {
                    flAveragePercent = 0f;
                } else {
                    flAveragePercent = flHits / fltotal * 100;
                }

                entriesMD.add(new Entry(intcountmd, flAveragePercent));
                roundsMDAvg[intcountmd] = dft.format(CurrentGame.getDate());
                intcountmd++;
                // flTemp sums the percentages so their mean can be drawn as the reference line.
                flTemp=flTemp+flAveragePercent;
            }
        }

        // Each plotted rate is above zero, since getMD()+1 is at least 1, so flTemp is positive
        // exactly when at least one point exists, and the division by intcountmd cannot be by
        // zero. Example: rates 25 and 50 give a flat line at 37.5 across both points.
        if(flTemp >0){
            float flTempAverage = flTemp/intcountmd;

            for (int i=0;i < intcountmd; i++) {
                entriesAvg.add(new Entry(i, flTempAverage));
            }
        }

        LineDataSet addentriesGA = new LineDataSet(entriesMD, getString(R.string.CHDoubleCheckOut));
        addentriesGA.setDrawHorizontalHighlightIndicator(false);
        addentriesGA.setDrawVerticalHighlightIndicator(false);
        addentriesGA.setLineWidth(3f);
        addentriesGA.setDrawCircles(true);
        addentriesGA.setCircleColor(getResources().getColor(R.color.line_circle));
        addentriesGA.setCircleRadius(getResources().getInteger(R.integer.line_chart_circle_stroke));
        addentriesGA.setDrawCircleHole(true);
        addentriesGA.setCircleHoleRadius(getResources().getInteger(R.integer.line_chart_circle_hole));
        addentriesGA.setCircleColorHole(getResources().getColor(R.color.line_circle_hole));
        addentriesGA.setColor(getResources().getColor(R.color.line));

        // Same zoom rule as the averages chart: over 20 points opens at 1.5.
        if(entriesMD.size() >20){
            flAveragesMD=1.5f;
        } // Chart is zoomed in after 20
        LineDataSet addentriesStats = new LineDataSet(entriesAvg, getString(R.string.CHCurrentDoubleCheckOut));
        addentriesStats.setLineWidth(2f);
        addentriesStats.setDrawCircles(false);
        addentriesStats.setDrawVerticalHighlightIndicator(false);
        addentriesStats.setHighLightColor(Color.rgb(244, 117, 117));
        addentriesStats.setColor(getResources().getColor(R.color.line_avg));

        ArrayList<ILineDataSet> datasets = new ArrayList<>();
        // As in the averages chart, both lines are shown only together, with the mean line added
        // first.
        if(addentriesGA.getEntryCount() >0 && addentriesStats.getEntryCount() >0 ) {
            datasets.add(addentriesStats);
            datasets.add(addentriesGA);
        }
        LineData data = new LineData(datasets);
        data.setDrawValues(false);
        return data;
    }
    /**
     * Share of all visits in five score bands. It queries the games again into a local list that
     * hides the field. It splits each non-empty throw string on "#" and parses each part as one
     * visit score. Each band's count is divided by the total number of visits.
     */
    public PieData GenerateCategoriesPie() {

        S501Games CurrentGame;

        List<S501Games> games = db.getAllGamesByDate(true);
        db.close();

        Integer  intThrowsGamePie = 0;
        String [] categorien;
        Double[] GamesPieValues;

        Double G60 = 0.0;
        Double G99 = 0.0;
        Double G139 = 0.0;
        Double G179 = 0.0;
        Double G180 = 0.0;

        Double Chart60 = 0.0;
        Double Chart99 = 0.0;
        Double Chart139 = 0.0;
        Double Chart179 = 0.0;
        Double Chart180 = 0.0;

        String[] strthrows;
        for (S501Games cn : games) {
            CurrentGame=cn;
            if (CurrentGame.getGame().length() == 0)
            {continue;}
            // A part that is not a plain integer makes Integer.parseInt throw
            // NumberFormatException, which stops the whole screen from being built.
            strthrows=(new String( CurrentGame.getGame())).split("#");

            // The total counts every visit, even scores above 180 that fit no band, so the five
            // shares can add up to less than 100.
            intThrowsGamePie=intThrowsGamePie+strthrows.length;

            for (String value : strthrows) {

                int intThrows = Integer.parseInt(value);
                // Bands are below 60, 60-99, 100-139, 140-179 and exactly 180. For "45#100#180#60"
                // there are 4 visits, one in each of four bands, so each of those gets 25% and the
                // 140-179 band gets 0.
                if (intThrows<60) {
                    G60 = ++G60;
                } //0
                if (intThrows>=60 && intThrows<100) {
                    G99 = ++G99;
                } //1
                if (intThrows>=100 && intThrows<140) {
                    G139 = ++G139;
                } //2
                if (intThrows>=140 && intThrows<180) {
                    G179 = ++G179;
                } //3
                if (intThrows==180) {
                    G180 = ++G180;
                } //4
            }
        }
        // The counts are Double, so dividing by the Integer total is floating-point division
        // rather than truncating integer division.
        if (G60 > 0) {
            Chart60 = (G60 / intThrowsGamePie) * 100;
        }
        if (G99 > 0) {
            Chart99 = (G99 / intThrowsGamePie) * 100;
        }
        if (G139 > 0) {
            Chart139 = (G139 / intThrowsGamePie) * 100;
        }
        if (G179 > 0) {
            Chart179 = (G179 / intThrowsGamePie) * 100;
        }
        if (G180 > 0) {
            Chart180 = (G180 / intThrowsGamePie) * 100;
        }

        // Always five slices, in band order and matching the five palette colours; empty bands
        // stay in the chart as 0.
        categorien= new String[] {"-60","+60","+100","+140","180"};
        GamesPieValues=new Double[]{Chart60,Chart99,Chart139,Chart179,Chart180};

        ArrayList<PieEntry> newentries = new ArrayList<>();


        for (int i=0; i < GamesPieValues.length; i++) {
            newentries.add(new PieEntry(GamesPieValues[i].floatValue(),categorien[i]));
        }

        PieDataSet dataset = new PieDataSet(newentries, "");

        dataset.setColors(blNight ? appColorsNight : appColors);

        dataset.setSelectionShift(10f);
        dataset.setIconsOffset(new MPPointF(0, 40));
        // Both the category label and the percentage are drawn outside their slice, joined to it
        // by a two-part value line.
        dataset.setValueLinePart1OffsetPercentage(100f);
        dataset.setValueLinePart1Length(0.6f);
        dataset.setValueLinePart2Length(0.6f);
        dataset.setValueLineColor(getResources().getColor(R.color.dark_blue_or_silver));
        dataset.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataset.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        PieData thedata = new PieData(dataset);

        thedata.setValueTextSize(14f);
        thedata.setValueTextColor(getResources().getColor(R.color.pie_value));
        thedata.setValueTypeface(fLouisBold);

        thedata.setValueFormatter(new DecimalFormatter(2));
        return thedata;
    }
    /**
     * When the window regains focus on API 19 or later, full-screen mode is applied again if the
     * shared setting asks for it.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && Build.VERSION.SDK_INT >= 19) {
            if(Utils.getFullScreen()) {
                Utils.toggleSystemUI(this);
            }
        }
    }
    /**
     * The flip animation is set after super.onBackPressed finishes the activity, so it applies to
     * the closing transition.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.overridePendingTransition(R.anim.flipin, R.anim.flipout);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.s501_chart, menu);
        // Attaching an Intent to this item lets the default menu handling open S501DataView when
        // the item is chosen, since onOptionsItemSelected does not handle it itself.
        MenuItem item = menu.findItem(R.id.s501CData);
        Intent intent = new Intent(this, S501DataView.class);
        item.setIntent(intent);
        this.overridePendingTransition(R.anim.flipin, R.anim.flipout);
        Utils.tintAllIcons(menu, getResources().getColor(R.color.toolbar_items_tint));
        return true;
    }

    @Override
    // Handle action bar item clicks here.
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up button goes back through onBackPressed to reuse its animation; super still
        // receives the event and its result is returned.
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


}
