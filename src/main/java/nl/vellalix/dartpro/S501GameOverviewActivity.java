/*
 * Shows the summary screen after one game of 501. It reads the game's figures from the launching
 * intent and splits the '#'-separated round scores into score bands, a top score and chart points.
 * It then compares the game with historic figures that S501DatabaseHandler reads for the time span
 * stored in shared preferences. onCreate fills the fields that MakeAccent and MakeChart read, so
 * both depend on it having run first. Share saves the screen as an image, and back navigation
 * either returns normally or restarts S501Activity, depending on the FromData extra.
 */
package nl.vellalix.dartpro;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class S501GameOverviewActivity extends AppCompatActivity {

    /**
     * Holds the string form of the root layout's tag, read in onCreate.
     */
    String device;
    DecimalFormat df,df0;
    /**
     * Per-round scores as text, indexed by chart x position and handed to ThrowsFormatter for the
     * x-axis labels. It is sized by the character length of Throws, which for parseable integers
     * is never less than the number of rounds.
     */
    String[] rounds;
    /**
     * Accent colours loaded in onCreate; MakeAccent and AnimateMarks read them, so they are 0
     * until onCreate has set them.
     */
    int Green, Red;
    Typeface fLouisRegular, fLouisBold;

    //Gather data
    Integer intCount = 0, intFinish = 0, MD;
    Double avarage3 = 0.0;
    /**
     * Sum of the first three round scores. first9 is overwritten with this sum divided by 3, so
     * the First9 extra is not what gets displayed.
     */
    Integer int9dAvg = 0;
    Double first9 = 0.0;
    /**
     * Largest round score seen. The comparison uses <=, so a tie just reassigns the same value.
     */
    Float highScore = 0.0f;
    String Throws;
    /**
     * Chart points, one per round, with x = round index and y = score; MakeChart turns this list
     * into the line.
     */
    ArrayList<Entry> eAvg = new ArrayList<>();
    /**
     * Chooses between a normal back and restarting S501Activity in onBackPressed.
     */
    Boolean fromData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppThemeLightBlue);
        setContentView(R.layout.s501_game_overview);

        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
        Long date = 0L;

        //Get our intent
        Bundle extras = getIntent().getExtras();

        // Without extras every figure keeps its default and Throws stays null, so the split below
        // needs the Throws extra to be present.
        if (extras != null) {
            intCount = extras.getInt("Count");
            intFinish = extras.getInt("Finish");
            avarage3 = extras.getDouble("Average");
            first9 = extras.getDouble("First9");
            Throws = extras.getString("Throws");
            MD = extras.getInt("MD");
            date = extras.getLong("Date");
            fromData = extras.getBoolean("FromData");
        }

        LinearLayout v = ((LinearLayout) findViewById(R.id.OverviewRoot));
        device = String.valueOf(v.getTag());

        // Our color variables for good / no so good ;)
        Green = getResources().getColor(R.color.above_avg);
        Red = getResources().getColor(R.color.below_avg);


        Integer b040i = 0, p60i = 0, b60i = 0, p100i = 0, p140i = 0, p180i = 0, counti = 0;
        // Throws is expected as '#'-separated integers such as "60#100#41". Every piece must
        // parse, or Integer.parseInt throws.
        String[] strTemp = Throws.split("#");
        rounds = new String[Throws.length()];
        for(String strThis:strTemp)
        {
            // Each score lands in at most one band: 0-40, 41-59, 60-99, 100-139, 140-179 or
            // exactly 180. Negative scores and scores above 180 count in none. For 85, only p60i
            // increases.
            int thrw = Integer.parseInt(strThis);
            //b040
            if(thrw>=0 && thrw<=40)
                b040i += 1;

            //b60
            if(thrw>=41 && thrw<=59)
                b60i += 1;

            //p60
            if(thrw>=60 && thrw<100)
                p60i += 1;

            //p100
            if(thrw>=100 && thrw<140)
                p100i += 1;

            //p140
            if(thrw>=140 && thrw<180)
                p140i += 1;

            //p180
            if(thrw==180)
                p180i += 1;

            if(highScore <= thrw)
                highScore = (float) thrw;

            // Only the last round's point carries the finish icon drawable, which marks on the
            // chart where the game ended.
            if(counti == strTemp.length-1)
                eAvg.add(new Entry(counti, Float.valueOf(thrw), ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_finish_icon)));
            else
                eAvg.add(new Entry(counti, Float.valueOf(thrw)));

            rounds[counti] = String.valueOf(thrw);
            counti += 1;
        }

        // Get regular and bold font!
        fLouisRegular = Typeface.createFromAsset(getAssets(), "Louis-George-Cafe.ttf");
        fLouisBold = Typeface.createFromAsset(getAssets(), "Louis-George-Cafe-Bold.ttf");

        TextView OverviewItem2 = (TextView) findViewById(R.id.OverviewtxtItem2);
        TextView OverviewItem3 = (TextView) findViewById(R.id.OverviewtxtItem3);
        TextView OverviewItem4 = (TextView) findViewById(R.id.OverviewtxtItem4);

        TextView promo = (TextView) findViewById(R.id.SharetxtPromo);
        promo.setTypeface(fLouisRegular);

        OverviewItem2.setTypeface(fLouisRegular);
        OverviewItem3.setTypeface(fLouisRegular);
        OverviewItem4.setTypeface(fLouisRegular);

        // df always shows two decimals, so 20.5 becomes 20.50 in the default locale's separators.
        // df0 shows none. Both round with DecimalFormat's default half-even mode.
        df = new DecimalFormat();
        df.setMinimumFractionDigits(2);
        df.setMaximumFractionDigits(2);

        df0 = new DecimalFormat();
        df0.setMinimumFractionDigits(0);
        df0.setMaximumFractionDigits(0);

        // Get current days for our stats values
        SharedPreferences prefs = getSharedPreferences("nl.vellalix.dartpro", Context.MODE_PRIVATE);
        // Defaults to 0 when unset, which selects the all-time queries below.
        Integer currentDays = prefs.getInt("S501DataDays", 0);

        // Get localized string
        String TimeSpanString = Methods.TimeSpanLocalizedS501(this, currentDays);

        S501DatabaseHandler dbHandler = new S501DatabaseHandler(this);

        Double lastAvg = 0.0d,lastAvgThrows = 0.0d;
        Integer counter = 0, counterSum = 0;

        // With 0 days the four historic figures come from all stored games. Otherwise they are
        // limited to a date range that ends at the current time.
        if(currentDays == 0)
        {
            //average darts per game
            lastAvg = dbHandler.getAverageThrows();

            //grand average
            lastAvgThrows = dbHandler.getGrandAverage();

            //get counter
            counter = dbHandler.getCountMD();

            //get counter sum
            counterSum = dbHandler.getSumMD();
        }
        else
        {
            Long liveDate = new Date().getTime();
            Calendar startofDay = Calendar.getInstance();

            // A one day span starts at midnight today
            Long liveDateEnd;
            // For 1 day the lower bound is midnight today; for other values Methods.MinusDays
            // derives it from the current calendar. Every BetweenDates query gets the current time
            // first and the earlier bound second.
            if (currentDays == 1)
                liveDateEnd = Methods.startOfDay(startofDay);
            else
                liveDateEnd = Methods.MinusDays(startofDay, currentDays);

            //average darts per game
            lastAvg = dbHandler.getAverageThrowsBetweenDates(liveDate, liveDateEnd);

            //grand average
            lastAvgThrows = dbHandler.getGrandAverageBetweenDates(liveDate, liveDateEnd);

            //get counter
            counter = dbHandler.getCountMDBetweenDates(liveDate, liveDateEnd);

            //get counter sum
            counterSum = dbHandler.getSumMDBetweenDates(liveDate, liveDateEnd);
        }

        // The handler is closed once all four figures are read, before any view work starts.
        dbHandler.close();


        // Needs at least three rounds in Throws, or index 1 or 2 is out of bounds. Example: 60,
        // 100 and 41 sum to 201, giving a first-nine average of 67.00.
        int9dAvg += Integer.parseInt(strTemp[0]);
        int9dAvg += Integer.parseInt(strTemp[1]);
        int9dAvg += Integer.parseInt(strTemp[2]);

        first9 = int9dAvg / 3.0;

        TextView OverviewAvgHist = (TextView) findViewById(R.id.S501OverviewAvgHist);
        OverviewAvgHist.setTypeface(fLouisBold);
        // A historic grand average of 0 is treated as no data and shown as N/A.
        OverviewAvgHist.setText("[" + TimeSpanString + ": " + ((lastAvgThrows == 0) ? "N/A" : df.format(lastAvgThrows)) + "]");

        TextView txtDate = (TextView) findViewById(R.id.S501OverviewtxtDate);
        TextView txt3DartAvg = (TextView) findViewById(R.id.S501txt1DartAvg);
        CountTextView txt1DartAvg = (CountTextView) findViewById(R.id.S501txt3DartAvg);
        TextView txtfirst9 = (TextView) findViewById(R.id.S501txtfirst9);

        TextView lbl3 = (TextView) findViewById(R.id.S501lbl1DartAvg);
        lbl3.setTypeface(fLouisRegular);

        TextView lbl1 = (TextView) findViewById(R.id.S501lbl3DartAvg);
        lbl1.setTypeface(fLouisRegular);

        TextView lblfirst9 = (TextView) findViewById(R.id.S501lblfirst9Avg);
        lblfirst9.setTypeface(fLouisRegular);

        txtDate.setTypeface(fLouisRegular);
        txtDate.setText(dateFormat.format(date));

        // This view shows the Average extra divided by 3, so 60.00 becomes 20.00, while the
        // CountTextView below animates the undivided value.
        txt3DartAvg.setText(df.format(avarage3 / 3));
        txt3DartAvg.setTypeface(fLouisBold);

        txt1DartAvg.setTypeface(fLouisBold);
        txtfirst9.setText(df.format(first9));
        txtfirst9.setTypeface(fLouisBold);


        // Animate our 3-dart average
        txt1DartAvg.setDefaultValue(0f);
        txt1DartAvg.setAnimationDuration(1000L);
        // Formats every animated frame with two decimals in the default locale, matching df's
        // precision.
        txt1DartAvg.setFormatter(new CountTextView.ValueFormatter() {
            @Override
            public String formatValue(float value) {
                return String.format(Locale.getDefault(), "%.2f", value);
            }
        });
        // Counts up from 0 to the undivided Average over one second. The accent after it is green
        // when the game's average is at least the historic one, so with no history (0) any
        // non-negative average is green.
        txt1DartAvg.setValue((float) avarage3.doubleValue(), false);

        // Make accents
        MakeAccent(avarage3 >= lastAvgThrows, txt1DartAvg); // Make green (True) or red (False)

        TextView lblb040 = (TextView) findViewById(R.id.S501Statslblb040);
        lblb040.setTypeface(fLouisRegular);

        TextView lblb60 = (TextView) findViewById(R.id.S501Statslblb60);
        lblb60.setTypeface(fLouisRegular);

        TextView lblp60 = (TextView) findViewById(R.id.S501Statslblp60);
        lblp60.setTypeface(fLouisRegular);

        TextView lblp100 = (TextView) findViewById(R.id.S501Statslblp100);
        lblp100.setTypeface(fLouisRegular);

        TextView lblp140 = (TextView) findViewById(R.id.S501Statslblp140);
        lblp140.setTypeface(fLouisRegular);

        TextView lblp180 = (TextView) findViewById(R.id.S501Statslblp180);
        lblp180.setTypeface(fLouisRegular);

        TextView b040 = (TextView) findViewById(R.id.S501Statsb040);
        TextView b60 = (TextView) findViewById(R.id.S501Statsb60);
        TextView p60 = (TextView) findViewById(R.id.S501Statsp60);
        TextView p100 = (TextView) findViewById(R.id.S501Statsp100);
        TextView p140 = (TextView) findViewById(R.id.S501Statsp140);
        TextView p180 = (TextView) findViewById(R.id.S501Statsp180);

        //--Set totals throws value
        String thrwHits = String.valueOf(counti);
        SpannableString spanThrwHits = new SpannableString(thrwHits);
        spanThrwHits.setSpan(new RelativeSizeSpan(1.1f), 0, thrwHits.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Puts the round count, 10% larger, in front of the label's own layout text and adds a
        // colon, so 9 rounds give "9 <label>:". Because it reads the view's current text, running
        // it again would add a second prefix.
        CharSequence totalThrwMessage = TextUtils.concat(spanThrwHits," ",OverviewItem2.getText(),":");
        OverviewItem2.setText(totalThrwMessage);

        //--Set darts up value
        TextView s1 = (TextView) findViewById(R.id.S501OverviewtxtItem2sub);
        s1.setTypeface(fLouisBold);

        String dartHits = String.valueOf(intCount);
        SpannableString spanDartHits = new SpannableString(dartHits);
        spanDartHits.setSpan(new RelativeSizeSpan(1.1f), 0, dartHits.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        CharSequence totaldartMessage = TextUtils.concat(spanDartHits," ",getString(R.string.DDarts));
        s1.setText(totaldartMessage);

        //--Set rounds no
        TextView OverviewtxtRoundsHist = (TextView) findViewById(R.id.S501OverviewtxtRoundsHist);
        OverviewtxtRoundsHist.setTypeface(fLouisBold);

        // The historic darts per game is rounded up before display and comparison, so 17.2 becomes
        // 18.
        lastAvg = Math.ceil(lastAvg);
        String lastAvgThrowsHits = df0.format(lastAvg);
        SpannableString spanlastAvgThrowsHits = new SpannableString(lastAvgThrowsHits);
        spanlastAvgThrowsHits.setSpan(new RelativeSizeSpan(1.1f), 0, lastAvgThrowsHits.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        CharSequence total10dartMessage = TextUtils.concat("[",TimeSpanString,": ",spanlastAvgThrowsHits," ",getString(R.string.DDarts),"]");
        // Green when this game used no more darts than that rounded figure. A value of 0 means no
        // history, which is shown as N/A and always counts as green.
        Boolean TenDard = intCount <= lastAvg;

        if (lastAvg == 0) {
            total10dartMessage = TextUtils.concat("[",TimeSpanString,": N/A]");
            TenDard = true;
        }

        OverviewtxtRoundsHist.setText(total10dartMessage);


        // Set Green or red
        MakeAccent(TenDard, s1); // Make green (True) or red (False)

        // Build spannable for out of values
        String strPappend = "/" + counti;
        // The same span object is appended to all six band values, giving for example "3/9", with
        // "/9" smaller and in the sub-header colour.
        SpannableString spannableHits = new SpannableString(strPappend);
        spannableHits.setSpan(new RelativeSizeSpan(0.6f), 0, strPappend.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableHits.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.item_sub_header)), 0, strPappend.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        b040.setTypeface(fLouisBold);
        SpannableString b040Span = new SpannableString(b040i.toString());
        b040.setText(TextUtils.concat(b040Span, spannableHits));

        b60.setTypeface(fLouisBold);
        SpannableString b60Span = new SpannableString(b60i.toString());
        b60.setText(TextUtils.concat(b60Span, spannableHits));

        p60.setTypeface(fLouisBold);
        SpannableString p60Span = new SpannableString(p60i.toString());
        p60.setText(TextUtils.concat(p60Span, spannableHits));

        p100.setTypeface(fLouisBold);
        SpannableString p100Span = new SpannableString(p100i.toString());
        p100.setText(TextUtils.concat(p100Span, spannableHits));

        p140.setTypeface(fLouisBold);
        SpannableString p140Span = new SpannableString(p140i.toString());
        p140.setText(TextUtils.concat(p140Span, spannableHits));

        p180.setTypeface(fLouisBold);
        SpannableString p180Span = new SpannableString(p180i.toString());
        p180.setText(TextUtils.concat(p180Span, spannableHits));


        // ** MD (finishes) **
        TextView txtMDHits = (TextView) findViewById(R.id.S501StatstxtMDHits);
        txtMDHits.setTypeface(fLouisBold);

        TextView txtMDDarts = (TextView) findViewById(R.id.S501StatstxtMDDarts);
        txtMDDarts.setTypeface(fLouisBold);

        TextView txtMDAvg = (TextView) findViewById(R.id.S501StatstxtMDAvg);
        txtMDAvg.setTypeface(fLouisBold);

        TextView lblMDHits = (TextView) findViewById(R.id.S501StatslblMDHits);
        lblMDHits.setTypeface(fLouisRegular);

        TextView lblMDDarts = (TextView) findViewById(R.id.S501StatslblMDDarts);
        lblMDDarts.setTypeface(fLouisRegular);

        TextView lblMDAvg = (TextView) findViewById(R.id.S501StatslblMDAvg);
        lblMDAvg.setTypeface(fLouisRegular);

        // Assign values
        txtMDHits.setText(intFinish.toString());

        // Show darts used
        Integer intMDDarts = MD + 1;
        // The dart count shown is MD + 1, so MD = -1 gives 0, which is shown as N/A.
        if (intMDDarts==0) {
            txtMDDarts.setText("N/A");
        } else {
            txtMDDarts.setText(intMDDarts.toString());
        }

        // Calculate/show MD count
        Double percentageMDAvg = 0.0;

        // MD = 0 gives 100%, as the formula below would too. Otherwise the percentage is 100 / (MD
        // + 1), so MD = 3 gives 25.00%. MD = -1 sets it to -1 and shows N/A.
        if (MD == 0) {
            percentageMDAvg = 100.0;
            txtMDAvg.setText(String.format("%s%%", df.format(percentageMDAvg)));

        } else {

            if (intMDDarts==0) {
                percentageMDAvg = -1.0;
                txtMDAvg.setText("N/A");
            }
            else {
                percentageMDAvg = (1.0 / intMDDarts) * 100;

                txtMDAvg.setText(String.format("%s%%", df.format(percentageMDAvg)));
            }
        }

        // Finishes stat
        Double finishDouble = 0.0d;
        TextView FinishHist = (TextView) findViewById(R.id.S501OverviewtxtFinishHist);
        FinishHist.setTypeface(fLouisBold);

        String strFinishOutput;
        // Both counts at 0 means no history (N/A), and counterSum alone at 0 gives 100%. Otherwise
        // the rate is counter / (counter + counterSum), so 2 and 6 give 25%.
        if (counter == 0 && counterSum == 0) {
            strFinishOutput = TimeSpanString + ": N/A";
            finishDouble = 0.0d;
        } else {
            if (counter >= 0 && counterSum == 0) {
                strFinishOutput = TimeSpanString + ": 100%";
                finishDouble = 100.0d;
            } else {
                Integer tempCount = counterSum + counter;
                finishDouble = ((double) counter / (double) tempCount) * 100;
                strFinishOutput = TimeSpanString + ": " + df0.format(finishDouble) + "%";
            }
        }
        FinishHist.setText("[" + strFinishOutput + "]");

        // Colours the value only when a dart count exists: green when this game's percentage is at
        // least the historic rate, red when below it.
        if (intMDDarts > 0) {
            Boolean minusIsGood = true;
            if (percentageMDAvg < finishDouble) {
                minusIsGood = false;
            }
            MakeAccent(minusIsGood, txtMDAvg); // Minus is bad, plus is very good ;)
        }

        // Must follow the loop above, because the chart reads eAvg and rounds.
        MakeChart();
    }

    /**
     * Sets the text to the Green or Red field loaded in onCreate, so it gives colour 0 if called
     * before those are set.
     */
    public void MakeAccent(Boolean blnOK, TextView txtToAccent)
    {
        if(blnOK)
            txtToAccent.setTextColor(Green);
        else
            txtToAccent.setTextColor(Red);
    }

    /**
     * Builds one smoothed, filled line from eAvg with no point values drawn. The chart is fixed,
     * with dragging, scaling and highlight lines off, but a marker view is still attached.
     */
    public void MakeChart()
    {
        LineDataSet eDataSet = new LineDataSet(eAvg, getString(R.string.CHAverages));
        eDataSet.setLineWidth(4f);
        eDataSet.setDrawCircles(true);
        eDataSet.setCircleColor(ContextCompat.getColor(this, R.color.ov_chart_circle));
        eDataSet.setCircleRadius((float) getResources().getInteger(R.integer.line_chart_circle_stroke));
        eDataSet.setDrawCircleHole(true);
        eDataSet.setCircleHoleRadius((float) getResources().getInteger(R.integer.line_chart_circle_hole));
        eDataSet.setCircleColorHole(ContextCompat.getColor(this, R.color.ov_chart_circle_hole));
        eDataSet.setColor(ContextCompat.getColor(this, R.color.ov_chart_dataset));
        eDataSet.setDrawFilled(true);
        eDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        eDataSet.setCubicIntensity(0.1f); // Increase for more curvy
        // The gradient fill drawable is used from API 18 up; older devices get a flat fill colour.
        if(Utils.getSDKInt() >= 18)
            eDataSet.setFillDrawable(ContextCompat.getDrawable(this, R.drawable.graph_gradient_fill));
        else
            eDataSet.setFillColor(ContextCompat.getColor(this, R.color.bg_cards));
        eDataSet.setDrawHorizontalHighlightIndicator(false);
        eDataSet.setDrawVerticalHighlightIndicator(false);

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(eDataSet);
        LineData lineData = new LineData(dataSets);
        lineData.setDrawValues(false);

        LineChart myChart = (LineChart) findViewById(R.id.S501OverviewChart);
        myChart.setDescription(null);
        myChart.setDragEnabled(false);
        myChart.setScaleEnabled(false);
        myChart.setPinchZoom(false);
        myChart.setDrawGridBackground(false);
        myChart.setDrawBorders(false);
        myChart.animateY(1000);
        myChart.getLegend().setEnabled(false);
        myChart.setExtraBottomOffset(10);

        MyMarkerView mk = new MyMarkerView(this, R.layout.custom_marker_view);
        myChart.setMarker(mk);

        myChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);

        // The data is set before the axes are configured, because the x and y extremes of lineData
        // are read below.
        myChart.setData(lineData);

        XAxis myx = myChart.getXAxis();
        myx.setDrawGridLines(false);
        myx.setGranularity(1f);
        myx.setDrawLabels(true);
        myx.setTextColor(ContextCompat.getColor(this, R.color.ov_chart_x_text));
        // Forces one label per round: x runs from 0 to xMax, so 9 rounds (xMax 8) give 9 labels,
        // whose text comes from rounds.
        myx.setLabelCount((int) lineData.getXMax() + 1, true);
        myx.setValueFormatter(new ThrowsFormatter(rounds));
        myx.setDrawAxisLine(true);
        myx.setTypeface(fLouisBold);
        myx.setTextSize(12f);
        myx.setAxisLineColor(ContextCompat.getColor(this, R.color.ov_chart_dataset));
        myx.setAxisLineWidth(1.5f);

        YAxis myly = myChart.getAxisLeft();
        myly.setDrawLabels(false);
        myly.setDrawGridLines(false);
        myly.setDrawAxisLine(true);
        myly.setAxisLineColor(ContextCompat.getColor(this, R.color.ov_chart_dataset));
        myly.setAxisLineWidth(1.5f);
        myly.setAxisMinimum(0f);
        // The left axis spans 0 to the highest score plus 10, so a 180 gives 190 and the top point
        // sits below the edge.
        myly.setAxisMaximum(lineData.getYMax() + 10);  // Offset

        YAxis ymy = myChart.getAxisRight();
        ymy.setDrawLabels(false);
        ymy.setDrawGridLines(false);
        ymy.setDrawAxisLine(false);
    }

   /**
    * Pulses the layout to 1.5 times its size and back over one second after the given delay, and
    * tints its mutated background green or red. The tint animates between the same colour, so it
    * holds that colour throughout.
    */
   public void AnimateMarks(LinearLayout ll, boolean green, long delay)
    {
        int Color;
        Color = (green ? Green: Red);
        ObjectAnimator scaleAnimX = ObjectAnimator.ofFloat(ll, "scaleX", 1.0f, 1.5f, 1.0f);
        ObjectAnimator scaleAnimY = ObjectAnimator.ofFloat(ll, "scaleY", 1.0f, 1.5f, 1.0f);
        ObjectAnimator colorAnim = ObjectAnimator.ofObject(ll.getBackground().mutate(), "tint", new ArgbEvaluator(), Color, Color);
        AnimatorSet animSetXY = new AnimatorSet();
        animSetXY.play(scaleAnimX).with(scaleAnimY).with(colorAnim);
        animSetXY.setDuration(1000);
        animSetXY.setStartDelay(delay);
        animSetXY.start();
    }

    public void Share()
    {
        // The buttons are hidden while the view is drawn so they are left out of the image.
        LinearLayout OverviewButtons = (LinearLayout) findViewById(R.id.OverviewButtons);
        OverviewButtons.setVisibility(View.GONE);

        // Get root view
        View ThisView = findViewById(R.id.OverviewRoot);

        // Make filename unique from the current time
        long timestamp = System.currentTimeMillis();
        // Names are unique only to the second on a 24-hour clock (HH), and m is the unpadded
        // minute, for example 14:05:09 gives "14_5_09".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH_m_ss", Locale.getDefault());
        String strFileName = "S501_GameDetails_" + sdf.format(timestamp) + ".png";

        // Build the view cache
        ThisView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        ThisView.setDrawingCacheEnabled(true);
        ThisView.buildDrawingCache(true);

        // Make canvas
        Bitmap b = Bitmap.createBitmap(ThisView.getWidth(), ThisView.getHeight(), Bitmap.Config.ARGB_8888);

        // Draw the view onto the canvas
        Canvas c = new Canvas(b);
        // The bitmap above takes the root view's current size, so the view must be laid out with a
        // non-zero width and height when Share runs.
        ThisView.draw(c);

        // Show Out buttons
        ShareImage shareImage = new ShareImage();
        // The buttons come back before the save. The bitmap is saved at quality 100 under the
        // time-stamped name, with this activity passed as the context.
        OverviewButtons.setVisibility(View.VISIBLE);

        // Save image...
        shareImage.saveToGallery(b, strFileName, 100, S501GameOverviewActivity.this);

        // Destroy used cache to avoid memory issues
        ThisView.destroyDrawingCache();

    }

    public void ShareClicked(View v)
    {
        Share();
    }

    // Exit button
    public void ExitClicked(View v)
    {
        onBackPressed();
    }

    // New button
    public void NewGameClicked(View v)
    {
        // Same navigation as back after a live game, whatever FromData says.
        Intent intent = new Intent(getApplicationContext(), S501Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.startActivity(intent);
        overridePendingTransition(R.anim.flipin, R.anim.flipout);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // On API 19 and up, each time focus returns and the full-screen setting is on, the system
        // UI is toggled again.
        if (hasFocus) {
            if (Build.VERSION.SDK_INT >= 19) {
                if (Utils.getFullScreen())
                    Utils.toggleSystemUI(S501GameOverviewActivity.this);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When opened from stored data, back returns normally. After a live game it starts
        // S501Activity with FLAG_ACTIVITY_CLEAR_TOP, which clears the activities above an existing
        // instance.
        if(fromData)
        {
            super.onBackPressed();
            overridePendingTransition(R.anim.flipin, R.anim.flipout);
        }
        else
        {
            Intent intent = new Intent(getApplicationContext(), S501Activity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.startActivity(intent);
            overridePendingTransition(R.anim.flipin, R.anim.flipout);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.s501_game_overview, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed without any action.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
