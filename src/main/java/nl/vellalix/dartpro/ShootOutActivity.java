/*
 * Records a ShootOut practice session one score at a time: keypad digits build a score,
 * EnterClicked checks it, stores it in AllThrows and counts it into five score bands, then redraws
 * the band percentages and running average. A baseline for the same figures is read from
 * ShootOutDatabaseHandler for the date range kept in SharedPreferences as SODataDays, and ColorIt
 * marks each live figure as above or below it. SaveGame writes the session as one ShootOutGames
 * row, reloads the baseline and shows old against new average; ForwardClicked clears every session
 * field. Leaving with unsaved throws prompts first unless the user opted to skip it.
 */
package nl.vellalix.dartpro;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Also acts as the listener for the date-filter PopupMenu built in FilterClicked, so its choices
 * arrive in onMenuItemClick.
 */
public class ShootOutActivity extends BaseGameActivity

        implements PopupMenu.OnMenuItemClickListener
{

    /**
     * Name of the SharedPreferences file that holds the filter settings (SODataFilter, SODataDays,
     * SOStatsFilter) and the ShootOutSkipSave choice.
     */
    public static final String PREFS_NAME = "nl.vellalix.dartpro";
    /**
     * Switch inflated inside the CheckSave dialog; both dialog buttons read it to store whether
     * the unsaved-game prompt should be skipped next time.
     */
    public SwitchCompat dontShowAgain;



    /**
     * Resolved colors for above and below baseline, loaded in onCreate; ColorIt compares colorAvg
     * against them to know which state the average indicator is in.
     */
    int Green;
    int Red;
    /**
     * colorAvg holds whichever of Green or Red was last applied to the average indicator, so
     * ColorIt only swaps the background when the state flips; it starts at 0.
     */
    int colorAvg;
    int colorgAvg;


    String filePath;

    /**
     * Filter label and day count restored from preferences; dataDays 0 means all time, 1 means
     * today, any other value is a number of days back, and setAverage keeps it in step with the
     * stored SODataDays.
     */
    String dataFilter;
    Integer dataDays;
    Typeface fLight;
    Typeface fThin;
    Typeface fLouisBold;
    Typeface fLouisRegular;
    Typeface fLouisLight;



    /**
     * Opened and closed around each batch of queries rather than held open for the life of the
     * activity.
     */
    ShootOutDatabaseHandler db;
    /**
     * Baseline from stored games for the chosen date range: the band percentages and grand average
     * that ColorIt compares the live session against. All 0.0 when no game is stored.
     */
    Double dblMin60;
    Double dblPlus60;
    Double dblPlus100;
    Double dblPlus140;
    Double dblPlus180;
    Double dblAverage;

    /**
     * Running state of the current session: alleworpen is the sum of entered scores, NWorpen the
     * number of entries and Average their quotient. min60 to plus180 count entries per band (below
     * 60, 60-99, 100-139, 140-179, exactly 180) and the perc fields hold each count as a rounded
     * percentage of NWorpen.
     */
    Double alleworpen = 0.0;
    Double NWorpen = 0.0;
    Double Average = 0.0;
    Double min60 = 0.0;
    Double plus60 = 0.0;
    Double plus100 = 0.0;
    Double plus140 = 0.0;
    Double plus180 = 0.0;
    Double percmin60 = 0.0;
    Double percplus60 = 0.0;
    Double percplus100 = 0.0;
    Double percplus140 = 0.0;
    Double percplus180 = 0.0;
    /**
     * Counts for 100-139, 140-179 and 180 that are stored with a saved game next to the band
     * percentages.
     */
    Integer N100 = 0;
    Integer N140 = 0;
    Integer N180 = 0;
    /**
     * Every accepted score in entry order; DeleteClicked removes from the end, and SaveGame and
     * ShowGameDetails read it front to back.
     */
    ArrayList<Integer> AllThrows = new ArrayList<Integer>();

    /**
     * Session start in epoch milliseconds, set in onCreate and ForwardClicked; SaveGame stores it
     * and derives the duration from it.
     */
    Long BeginTime;
    Long EndTime;
    GregorianCalendar gc = new GregorianCalendar();
    String DisplayScore = "";
    long achievementsCount = 0;

    /**
     * df formats to exactly two decimals (averages), dr to no decimals (throw counts).
     */
    DecimalFormat df;
    DecimalFormat dr;

    private BarChart mChart;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState)

    {


        // The theme has to be set before super.onCreate and setContentView so the inflated views
        // pick it up.
        setTheme(R.style.AppThemeWhiteActionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shootoutactivity);

        Toolbar myToolbar = findViewById(R.id.ToolbarEx);
        setSupportActionBar(myToolbar);

        getSupportActionBar().setTitle("ShootOut");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        myToolbar.setTitleTextColor(getResources().getColor(R.color.info_toolbar_items_tint));


        Green = getResources().getColor(R.color.above_avg);


        Red = getResources().getColor(R.color.below_avg);


        // setElevation exists only from API 21, so older devices show the enter button without the
        // raised look.
        if (android.os.Build.VERSION.SDK_INT >= 21)
        {
            View btn =  findViewById(R.id.SObtnEnter);
            btn.setElevation(12);
        }

        // Restores the date range chosen on an earlier visit; the defaults give the all-time
        // filter.
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
        dataFilter = settings.getString("SODataFilter", "Grand Avg");
        dataDays = settings.getInt("SODataDays", 0);



        // Fonts are loaded once here and reused by the font helpers, the save flow and the details
        // dialog.
        fLight = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
        fThin = Typeface.createFromAsset(getAssets(), "Roboto-Thin.ttf");
        fLouisBold = Typeface.createFromAsset(getAssets(),"Louis-George-Cafe-Bold.ttf");
        fLouisRegular = Typeface.createFromAsset(getAssets(),"Louis-George-Cafe.ttf");
        fLouisLight = Typeface.createFromAsset(getAssets(),"Louis-George-Cafe-Light.ttf");

        final CountTextView avg = findViewById(R.id.SOtxtAverage);

        final TextView thrws = findViewById(R.id.SOtxtThrows);

        LinearLayout layKey = findViewById(R.id.SOKeyboardLayout);

        TextView txtScore = findViewById(R.id.SOtxtScore);
        txtScore.setTypeface(fLouisRegular);
        avg.setTypeface(fLouisLight);
        thrws.setTypeface(fLouisBold);
        // Applies the regular font to every TextView inside the keypad layout, at any depth.
        SetFonts(ShootOutActivity.this, layKey, fLouisRegular);

        SetInfoFonts();
        final TextView txtSave = findViewById(R.id.SOlblSave);
        String saveText = txtSave.getText().toString();
        // Colors only the first character of the save label with the below-average color, which
        // needs the label text to be at least one character long.
        SpannableString SS = new SpannableString(saveText);
        SS.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.below_avg)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtSave.setTypeface(fLouisBold);
        txtSave.setText(SS);


        // The average display starts at 0 and renders values with two decimals in the device
        // locale.
        avg.setDefaultValue(0.0f);

        avg.setFormatter(new CountTextView.ValueFormatter()
        {
            @Override
            public String formatValue(float value)
            {
                return String.format(Locale.getDefault(),
                        "%.2f", value);
            }
        });

        // DecimalFormat follows the device locale, so its decimal separator may be a comma;
        // EnterClicked and DeleteClicked turn it into a point before parsing.
        df = new DecimalFormat();
        df.setMinimumFractionDigits(2);
        df.setMaximumFractionDigits(2);

        dr = new DecimalFormat();
        dr.setMaximumFractionDigits(0);

        // Marks the start of this session for the duration stored on save.
        BeginTime = gc.getTimeInMillis();

        db = new ShootOutDatabaseHandler(this);


        // With no stored games the baseline is all zeros, so any positive live figure shows as
        // above baseline.
        if (db.getGamesCount() == 0)
        {
            dblMin60 = 0.0;
            dblPlus60 = 0.0;
            dblPlus100 = 0.0;
            dblPlus140 = 0.0;
            dblPlus180 = 0.0;
            dblAverage = 0.0;

        }
        else
        {

            // dataDays 0 takes figures over every stored game; otherwise the queries are bounded
            // by the current time and a cutoff.
            if (dataDays == 0)
            {
                dblMin60 = db.getMin60();
                dblPlus60 = db.getPlus60();
                dblPlus100 = db.getPlus100();
                dblPlus140 = db.getPlus140();
                dblPlus180 = db.getPlus180();
                dblAverage = db.getGrandAverage();

            }
            else
            {
                // start is the current time and end the earlier cutoff: the value of
                // Methods.startOfDay for dataDays 1, or Methods.MinusDays with dataDays otherwise,
                // e.g. 30 for the one-month filter.
                Long start = new Date().getTime();
                Calendar c = Calendar.getInstance();
                Long end;
                if (dataDays == 1)
                {

                        end = Methods.startOfDay(c);

                }
                else
                {
                    end = Methods.MinusDays(c, dataDays);

                }

                dblMin60 = db.getMin60BetweenDates(start, end);
                dblPlus60 = db.getPlus60BetweenDates(start,end);
                dblPlus100 = db.getPlus100BetweenDates(start,end);
                dblPlus140 = db.getPlus140BetweenDates(start,end);
                dblPlus180 = db.getPlus180BetweenDates(start,end);
                dblAverage = db.getGrandAverageBetweenDates(start,end);
            }

        }

        // Closed once the baseline is read; later methods open a new handler when they need one.
        db.close();

        // Paints the indicators before any score is entered; with no throws every live figure is
        // 0.0 and compares as at or below a zero or positive baseline.
        ColorIt();

        // keepScreenOn by default on this screen
        keepScreenOn();

    }

    /**
     * Adds the window flag that keeps the display awake while this screen is shown; onStart
     * reapplies it and onStop, BackClicked and the leave paths clear it.
     */
    void keepScreenOn()
    {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    void stopKeepingScreenOn()
    {

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


    }

    /**
     * Builds the date-filter popup anchored to the clicked view. Each item title shows the grand
     * average for its range, queried now, and the item matching dataDays is checked before the
     * popup is shown.
     */
    public void FilterClicked(View v)
    {
        ContextThemeWrapper wrapper = new ContextThemeWrapper(this, R.style.MyMonoTheme);
        // The themed wrapper gives the popup the mono style without changing the activity's own
        // theme.
        PopupMenu popup = new PopupMenu(wrapper, v, 0);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.date_filter, popup.getMenu());

        db = new ShootOutDatabaseHandler(this);
        Long start = new Date().getTime();
        Calendar c = Calendar.getInstance();

        // Items are taken by position, so the date_filter menu must list them in this order: range
        // header, all time, today, one week, one month, three months, six months, one year.
        MenuItem range = popup.getMenu().getItem(0);
        MenuItem allTime = popup.getMenu().getItem(1);
        MenuItem today = popup.getMenu().getItem(2);
        MenuItem oneWeek = popup.getMenu().getItem(3);
        MenuItem oneMonth = popup.getMenu().getItem(4);
        MenuItem threeMonths = popup.getMenu().getItem(5);
        MenuItem sixMonths = popup.getMenu().getItem(6);
        MenuItem oneYear = popup.getMenu().getItem(7);



        // Header text, made bold below and shown as the first, non-range item.
        SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.DFRange));

        // Each title is the label text followed by the two-decimal average for that range, passed
        // through Methods.OutLine.
        allTime.setTitle(Methods.OutLine(getString(R.string.DFAllTime)  + df.format(db.getGrandAverage())));

        // Today uses the startOfDay cutoff; the rest go back 7, 30, 90, 180 and 365 days, the same
        // values the check switch below and setAverage handle.
        today.setTitle(Methods.OutLine(getString(R.string.DFToday) + df.format(db.getGrandAverageBetweenDates(start, Methods.startOfDay(c)))));
        oneWeek.setTitle(Methods.OutLine(getString(R.string.DFOneWeek) + df.format(db.getGrandAverageBetweenDates(start, Methods.MinusDays(c, 7)))));
        oneMonth.setTitle(Methods.OutLine(getString(R.string.DFOneMonth)  + df.format(db.getGrandAverageBetweenDates(start, Methods.MinusDays(c, 30)))));
        threeMonths.setTitle(Methods.OutLine(getString(R.string.DFThreeMonths)  + df.format(db.getGrandAverageBetweenDates(start, Methods.MinusDays(c, 90)))));
        sixMonths.setTitle(Methods.OutLine(getString(R.string.DFSixMonths)   + df.format(db.getGrandAverageBetweenDates(start, Methods.MinusDays(c, 180)))));
        oneYear.setTitle(Methods.OutLine(getString(R.string.DFOneYear)  + df.format(db.getGrandAverageBetweenDates(start, Methods.MinusDays(c, 365)))));



        db.close();

        // Span the title
        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, builder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // Set the menu item title. Easy peasy.
        range.setTitle(builder);


        popup.setOnMenuItemClickListener(this);

        // A dataDays value outside these seven leaves every item unchecked.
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
        // When the drag listener is a ListPopupWindow, it is shifted so the popup is centred under
        // the anchor and shown again to apply the offset; e.g. popup width 400 and anchor width
        // 100 give -200 + 50 = -150.
        if (popup.getDragToOpenListener() instanceof ListPopupWindow)
        {
            ListPopupWindow lpw = (ListPopupWindow) popup.getDragToOpenListener();
            lpw.setHorizontalOffset(-(lpw.getWidth() / 2) + (v.getWidth() / 2));
            lpw.show();
        }

    }

    /**
     * Handles a choice from the date-filter popup: toggles the item's check mark, then applies the
     * matching day count through setAverage, which reloads the baseline and stores the choice.
     * Returns true for the seven range items and false for anything else, such as the header.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.mnuToday:
                // The check mark only lives on this popup instance; the next FilterClicked builds
                // a fresh menu and checks the item from dataDays.
                if (item.isChecked())
                {
                    item.setChecked(false);
                }
                else
                {
                    item.setChecked(true);
                }

                setAverage(1);

                return true;
            case R.id.mnuOneWeek:
                if (item.isChecked())
                {
                    item.setChecked(false);
                }
                else
                {
                    item.setChecked(true);
                }

                setAverage(7);

                return true;
            case R.id.mnuOneMonth:
                if (item.isChecked())
                {
                    item.setChecked(false);
                }
                else
                {
                    item.setChecked(true);
                }

                setAverage(30);

                return true;
            case R.id.mnuThreeMonth:
                if (item.isChecked())
                {
                    item.setChecked(false);
                }
                else
                {
                    item.setChecked(true);
                }

                setAverage(90);

                return true;
            case R.id.mnuSixMonth:
                if (item.isChecked())
                {
                    item.setChecked(false);
                }
                else
                {
                    item.setChecked(true);
                }

                setAverage(180);

                return true;
            case R.id.mnuOneYear:
                if (item.isChecked())
                {
                    item.setChecked(false);
                }
                else
                {
                    item.setChecked(true);
                }

                setAverage(365);

                return true;
            case R.id.mnuAllTime:
                if (item.isChecked())
                {
                    item.setChecked(false);
                }
                else
                {
                    item.setChecked(true);
                }

                setAverage(0);

                return true;
            default:
                return false;
        }
    }

    /**
     * Reloads the baseline for a day count and makes it the stored filter. 1 cuts off with
     * startOfDay, 0 means all time, other values count days back; e.g. setAverage(7) queries back
     * seven days and stores "1W Avg" with SODataDays 7.
     */
    public void setAverage(Integer days)
    {

        db = new ShootOutDatabaseHandler(this);
        Long start = new Date().getTime();
        Calendar c = Calendar.getInstance();

        Long end;
        if (days == 1)
        {

            end = Methods.startOfDay(c);

        }
        else
        {

            end = Methods.MinusDays(c, days);
        }

        // The range queries run for every value; for 0 the switch below replaces their results
        // with all-time figures.
        dblAverage = db.getGrandAverageBetweenDates(start, end);
        dblMin60 = db.getMin60BetweenDates(start, end);
        dblPlus60 = db.getPlus60BetweenDates(start, end);
        dblPlus100 = db.getPlus100BetweenDates(start, end);
        dblPlus140 = db.getPlus140BetweenDates(start, end);
        dblPlus180 = db.getPlus180BetweenDates(start, end);
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();



        // Each case writes the short filter label, an overview label under SOStatsFilter and the
        // day count; a value not listed writes nothing, though dataDays still changes below.
        switch (days)
        {
            case 0:
                dblMin60 = db.getMin60();
                dblPlus60 = db.getPlus60();
                dblPlus100 = db.getPlus100();
                dblPlus140 = db.getPlus140();
                dblPlus180 = db.getPlus180();
                dblAverage = db.getGrandAverage();
                editor.putString("SODataFilter", "Grand Avg");
                editor.putString("SOStatsFilter", "Grand Overview");
                editor.putInt("SODataDays", 0);
                break;
            case 1:
                editor.putString("SODataFilter", "Today's Avg");
                editor.putString("SOStatsFilter", "Today's Overview");
                editor.putInt("SODataDays", 1);
                break;
            case 7:
                editor.putString("SODataFilter", "1W Avg");
                editor.putString("SOStatsFilter", "1 Week Overview");
                editor.putInt("SODataDays", 7);
                break;
            case 30:
                editor.putString("SODataFilter", "1M Avg");
                editor.putString("SOStatsFilter", "1 Month Overview");
                editor.putInt("SODataDays", 30);
                break;
            case 90:
                editor.putString("SODataFilter", "3M Avg");
                editor.putString("SOStatsFilter", "3 Month Overview");
                editor.putInt("SODataDays", 90);
                break;
            case 180:
                editor.putString("SODataFilter", "6M Avg");
                editor.putString("SOStatsFilter", "6 Month Overview");
                editor.putInt("SODataDays", 180);
                break;
            case 365:
                editor.putString("SODataFilter", "1Y Avg");
                editor.putString("SOStatsFilter", "1 Year Overview");
                editor.putInt("SODataDays", 365);
                break;

        }

        dataDays = days;

        // commit writes the preferences synchronously on this thread, unlike apply.
        editor.commit();
        db.close();


        // Repaints the indicators against the new baseline; the live session figures are left as
        // they are.
        ColorIt();
    }


    /**
     * Walks the view tree depth first and sets MyFont on each TextView leaf, including TextView
     * subclasses such as buttons; a ViewGroup is only recursed into. An exception in one view is
     * caught inside that call, so its siblings are still visited.
     */
    public void SetFonts(Context context, View v, Typeface MyFont)
    {
        try
        {
            if (v instanceof ViewGroup)
            {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++)
                {
                    View child = vg.getChildAt(i);
                    SetFonts(context, child, MyFont);
                }
            }
            else if (v instanceof TextView)
            {
                ((TextView) v).setTypeface(MyFont);
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Enters the typed score when the enter button is the source and the score field holds text.
     * An impossible score gets a toast and a cleared field; otherwise the score is recorded, the
     * counters and percentages updated, the display refreshed and the indicators recoloured.
     */
    public void EnterClicked(View v)
    {
        ImageButton btnEnter = (ImageButton) findViewById(R.id.SObtnEnter);
        TextView txtScore = (TextView) findViewById(R.id.SOtxtScore);
        TextView txtm60 = findViewById(R.id.SOtxtm60);
        TextView txtp60 = findViewById(R.id.SOtxtp60);
        TextView txt100 = findViewById(R.id.SOtxt100);
        TextView txt140 = findViewById(R.id.SOtxt140);
        TextView txt180 = findViewById(R.id.SOtxt180);
        CountTextView txtAvg = findViewById(R.id.SOtxtAverage);
        TextView txtThrows = findViewById(R.id.SOtxtThrows);

        if (v == btnEnter && (txtScore.getText().length() > 0))
        {

            // The field only receives digits from AddValue and loses them in DeleteClicked, so the
            // text parses as a non-negative number.
            Integer score = Integer.parseInt(txtScore.getText().toString());

            if (ReviewScore(score) == false)
            {
                Toast.makeText(this.getApplicationContext(), R.string.GImpossibleValue, Toast.LENGTH_SHORT).show();
                txtScore.setText("");
            }
            else
            {
                // The band checks are independent and their ranges do not overlap, so exactly one
                // band count rises per accepted score; e.g. 140 lands in plus140 and 59 in min60.
                AllThrows.add(score);
                alleworpen = alleworpen + score;

                NWorpen = NWorpen + 1;
                if (score == 180)
                {
                    plus180 = plus180 + 1;
                }
                if ((score >= 140) && (score < 180))
                {
                    plus140 = plus140 + 1;
                }
                if ((score >= 100) && (score < 140))
                {
                    plus100 = plus100 + 1;
                }
                if ((score >= 60) && (score < 100))
                {
                    plus60 = plus60 + 1;
                }
                if ((score < 60))
                {
                    min60 = min60 + 1;
                }

                // These count 100-139, 140-179 and 180, as the saved-games list shows them,
                // separate from the range buckets. A 180 increments both plus180 and N180.
                if (score == 180)
                {
                    N180 = N180 + 1;
                }
                if (score >= 140 && score < 180)
                {
                    N140 = N140 + 1;
                }
                if (score >= 100 && score < 140)
                {
                    N100 = N100 + 1;
                }
                // Math.round gives whole percentages, so they need not add up to 100: throws of
                // 40, 80 and 120 give 33% in three bands, 99 in total.
                percmin60 = (double) Math.round((min60 / NWorpen) * 100);
                percplus60 = (double) Math.round((plus60 / NWorpen) * 100);
                percplus100 = (double) Math.round((plus100 / NWorpen) * 100);
                percplus140 = (double) Math.round((plus140 / NWorpen) * 100);
                percplus180 = (double) Math.round((plus180 / NWorpen) * 100);


                // The labels repeat the same rounded calculation as the fields above.
                txtm60.setText(Long.toString(Math.round((min60 / NWorpen) * 100)) + "%");
                txtp60.setText(Long.toString(Math.round((plus60 / NWorpen) * 100)) + "%");
                txt100.setText(Long.toString(Math.round((plus100 / NWorpen) * 100)) + "%");
                txt140.setText(Long.toString(Math.round((plus140 / NWorpen) * 100)) + "%");
                txt180.setText(Long.toString(Math.round((plus180 / NWorpen) * 100)) + "%");

                // Update Average
                Average = (alleworpen / NWorpen);

                // Average goes to two decimals, and a comma separator from the locale becomes a
                // point so Float.valueOf can read it; e.g. 60.333 becomes "60.33", or "60,33" and
                // then "60.33".
                String Avg = df.format(Average).replace(",", ".");

                // Fall back to zero if the formatted average cannot be parsed
                try
                {
                    txtAvg.setValue(Float.valueOf(Avg), false);
                } catch (NumberFormatException ne)
                {
                    txtAvg.setValue(0, false);
                }

                txtScore.setText("");
                // dr prints the count without decimals, e.g. 3.0 as "3".
                txtThrows.setText(dr.format(NWorpen));


                // NWorpen is at least 1 after any accepted score, so this branch shows the save
                // button.
                if (NWorpen >= 1)
                {
                    ShowSaveButton(true);
                }
                else
                {
                    ShowSaveButton(false);
                }



                ColorIt();

            }

        }

    }

    /**
     * Switches SOSFlipper to child 1 for true and child 0 for false, changing the displayed child
     * only when it differs so repeated calls leave it alone.
     */
    public void ShowSaveButton(Boolean show)
    {
        ViewFlipper vf = (ViewFlipper) findViewById(R.id.SOSFlipper);
        if (show)
        {
            if (vf.getDisplayedChild() == 0)
            {
                vf.setDisplayedChild(1);
            }
        }
        else
        {
            if (vf.getDisplayedChild() == 1)
            {
                vf.setDisplayedChild(0);
            }
        }


    }

    /**
     * Bold font for the band values and throw count, regular font for their labels.
     */
    public void SetInfoFonts()
    {
        TextView m60 = (TextView) findViewById(R.id.SOtxtm60);
        TextView p60 = (TextView) findViewById(R.id.SOtxtp60);
        TextView p100 = (TextView) findViewById(R.id.SOtxt100);
        TextView p140 = (TextView) findViewById(R.id.SOtxt140);
        TextView p180 = (TextView) findViewById(R.id.SOtxt180);
        TextView thrws = (TextView) findViewById(R.id.SOtxtThrows);


        TextView lblm60 = (TextView) findViewById(R.id.SOlblm60);
        TextView lblp60 = (TextView) findViewById(R.id.SOlblp60);
        TextView lbl100 = (TextView) findViewById(R.id.SOlbl100);
        TextView lbl140 = (TextView) findViewById(R.id.SOlbl140);
        TextView lbl180 = (TextView) findViewById(R.id.SOlbl180);
        TextView lblthrws = (TextView) findViewById(R.id.SOlblThrows);

        m60.setTypeface(fLouisBold);
        p60.setTypeface(fLouisBold);
        p100.setTypeface(fLouisBold);
        p140.setTypeface(fLouisBold);
        p180.setTypeface(fLouisBold);
        thrws.setTypeface(fLouisBold);

        lblm60.setTypeface(fLouisRegular);
        lblp60.setTypeface(fLouisRegular);
        lbl100.setTypeface(fLouisRegular);
        lbl140.setTypeface(fLouisRegular);
        lbl180.setTypeface(fLouisRegular);
        lblthrws.setTypeface(fLouisRegular);
    }

    /**
     * Sets each band indicator by comparing the live percentage with the baseline: at or below
     * gives the below drawable, strictly above gives the above drawable; e.g. percplus100 25.0
     * against dblPlus100 25.0 shows below, 26.0 shows above. Runs after every change to live
     * figures or baseline.
     */
    public void ColorIt()
    {

        LinearLayout avg60p = (LinearLayout) findViewById(R.id.avg60mIndicator);
        LinearLayout p60p = (LinearLayout) findViewById(R.id.avg60pIndicator);
        LinearLayout avg100 = (LinearLayout) findViewById(R.id.avg100Indicator);
        LinearLayout avg140 = (LinearLayout) findViewById(R.id.avg140Indicator);
        LinearLayout avg180 = (LinearLayout) findViewById(R.id.avg180Indicator);


        if (percmin60 <= dblMin60)
        {
            avg60p.setBackgroundResource(R.drawable.below_avg_indicator);
        }
        else
        {
            avg60p.setBackgroundResource(R.drawable.above_avg_indicator);
        }

        if (percplus60 <= dblPlus60)
        {
            p60p.setBackgroundResource(R.drawable.below_avg_indicator);
        }
        else
        {
            p60p.setBackgroundResource(R.drawable.above_avg_indicator);
        }

        if (percplus100 <= dblPlus100)
        {
            avg100.setBackgroundResource(R.drawable.below_avg_indicator);
        }
        else
        {
            avg100.setBackgroundResource(R.drawable.above_avg_indicator);
        }

        if (percplus140 <= dblPlus140)
        {
            avg140.setBackgroundResource(R.drawable.below_avg_indicator);
        }
        else
        {
            avg140.setBackgroundResource(R.drawable.above_avg_indicator);
        }

        if (percplus180 <= dblPlus180)
        {
            avg180.setBackgroundResource(R.drawable.below_avg_indicator);
        }
        else
        {
            avg180.setBackgroundResource(R.drawable.above_avg_indicator);
        }


        // The average indicator uses the same rule, comparing Average with dblAverage.
        LinearLayout avg = (LinearLayout) findViewById(R.id.avgIndicator);

        // The background is only set when colorAvg differs from the target color, so repeated
        // calls in the same state leave the view untouched.
        if (Average <= dblAverage)
        {
            if (colorAvg != Red)
            {
                colorAvg = Red;
                colorgAvg = Green;
                avg.setBackgroundResource(R.drawable.below_avg_indicator);

            }
        }
        else
        {
            if (colorAvg != Green)
            {
                colorAvg = Green;
                colorgAvg = Red;
                avg.setBackgroundResource(R.drawable.above_avg_indicator);


            }
        }


    }

    /**
     * Returns false for anything above 180 and for the listed values between 163 and 179; every
     * other value up to 180 passes, e.g. 177 is accepted while 179 and 181 are not.
     */
    public Boolean ReviewScore(Integer score)
    {
        // Reject scores that cannot be thrown with three darts

        if ((score == 163) || (score == 166) || (score == 169) || (score == 172) || (score == 173) || (score == 175) || (score == 176) || (score == 178) || (score == 179) || (score > 180))
        {
            return false;
        }


        return true;
    }

    /**
     * Appends the digit of the pressed keypad button to the score field, unless the field already
     * starts with 0.
     */
    public void ValueClicked(View v)
    {
        String Score = "";
        int id;
        TextView txtScoreNum = (TextView) findViewById(R.id.SOtxtScore);

        Score = txtScoreNum.getText().toString();

        id = v.getId();


        // With one or more characters and a leading zero nothing is appended, so a single 0 cannot
        // grow into a number like 05.
        if ((txtScoreNum.length() >= 1) && (Score.startsWith("0")))
        {
            return;
        }
        else
        {
            switch (id)
            {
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

            }
        }
    }

    /**
     * With text in the score field, removes its last digit. With an empty field, undoes the last
     * entered throw: the count drops, the throw leaves AllThrows, and either everything resets (no
     * throw left) or the remaining throws' counters, sum and percentages are recomputed.
     */
    public void DeleteClicked(View v)
    {
        TextView txtScoreNum = (TextView) findViewById(R.id.SOtxtScore);
        TextView txtm60 = (TextView) findViewById(R.id.SOtxtm60);
        TextView txtp60 = (TextView) findViewById(R.id.SOtxtp60);
        TextView txt100 = (TextView) findViewById(R.id.SOtxt100);
        TextView txt140 = (TextView) findViewById(R.id.SOtxt140);
        TextView txt180 = (TextView) findViewById(R.id.SOtxt180);
        CountTextView txtAvg = (CountTextView) findViewById(R.id.SOtxtAverage);
        TextView txtThrows = (TextView) findViewById(R.id.SOtxtThrows);

        String Score = "";

        Score = txtScoreNum.getText().toString();

        if (Score.length() > 0)
        {
            txtScoreNum.setText(Score.substring(0, Score.length() - 1));
        }
        else
        {
            // Remove last throw
            if (!AllThrows.isEmpty())
            {
                txtScoreNum.setText("");
                // NWorpen is lowered before the emptiness check, so when the last throw goes it
                // reaches 0 and the reset branch runs instead of dividing by it.
                NWorpen = NWorpen - 1;
                Integer Throw = AllThrows.get(AllThrows.size() - 1);
                AllThrows.remove(AllThrows.size() - 1);

                if (AllThrows.isEmpty())
                {
                    // Reset all to zero


                    txtAvg.setValue(0, false);
                    txtThrows.setText("0");

                    txtm60.setText("0%");
                    txtp60.setText("0%");
                    txt100.setText("0%");
                    txt140.setText("0%");
                    txt180.setText("0%");


                    min60 = 0.0;
                    plus60 = 0.0;
                    plus100 = 0.0;
                    plus140 = 0.0;
                    plus180 = 0.0;
                    percmin60 = 0.0;
                    percplus60 = 0.0;
                    percplus100 = 0.0;
                    percplus140 = 0.0;
                    percplus180 = 0.0;
                    N100 = 0;
                    N140 = 0;
                    N180 = 0;

                    Average = 0.0;
                    alleworpen = 0.0;
                    // With every live figure at 0.0 the indicators compare as at or below a zero
                    // or positive baseline.
                    ColorIt();

                    // No throws left, so the save button goes; NWorpen 0 also makes leaving skip
                    // the unsaved-game prompt.
                    ShowSaveButton(false);


                }
                else
                {

                    // The undone throw leaves the same band EnterClicked counted it in, so the
                    // band counts keep matching AllThrows; e.g. removing a 100 lowers plus100 and
                    // N100.
                    if (Throw == 180)
                    {
                        plus180 = plus180 - 1;
                    }
                    if ((Throw >= 140) && (Throw < 180))
                    {
                        plus140 = plus140 - 1;
                    }
                    if ((Throw >= 100) && (Throw < 140))
                    {
                        plus100 = plus100 - 1;
                    }
                    if ((Throw >= 60) && (Throw < 100))
                    {
                        plus60 = plus60 - 1;
                    }
                    if ((Throw < 60))
                    {
                        min60 = min60 - 1;
                    }


                    if (Throw == 180)
                    {
                        N180 = N180 - 1;
                    }
                    if (Throw >= 140 && Throw < 180)
                    {
                        N140 = N140 - 1;
                    }
                    if (Throw >= 100 && Throw < 140)
                    {
                        N100 = N100 - 1;
                    }
                    alleworpen = alleworpen - Throw;
                    // Percentages use the already lowered NWorpen; e.g. with throws 40, 80, 120
                    // and the 120 removed, min60 is 1 of 2, giving 50%.
                    percmin60 = (double) Math.round((min60 / NWorpen) * 100);
                    percplus60 = (double) Math.round((plus60 / NWorpen) * 100);
                    percplus100 = (double) Math.round((plus100 / NWorpen) * 100);
                    percplus140 = (double) Math.round((plus140 / NWorpen) * 100);
                    percplus180 = (double) Math.round((plus180 / NWorpen) * 100);


                    txtm60.setText(Long.toString(Math.round((min60 / NWorpen) * 100)) + "%");
                    txtp60.setText(Long.toString(Math.round((plus60 / NWorpen) * 100)) + "%");
                    txt100.setText(Long.toString(Math.round((plus100 / NWorpen) * 100)) + "%");
                    txt140.setText(Long.toString(Math.round((plus140 / NWorpen) * 100)) + "%");
                    txt180.setText(Long.toString(Math.round((plus180 / NWorpen) * 100)) + "%");

                    // Update Average
                    Average = (alleworpen / NWorpen);
                    // Update Label which current Average this is
                    String Avg = df.format(Average).replace(",", ".");

                    txtAvg.setValue(Float.valueOf(Avg), false);

                    txtThrows.setText(dr.format(NWorpen));
                    txtScoreNum.setText("");
                    ColorIt();

                    // At least one throw remains, so the save button stays available.
                    ShowSaveButton(true);



                }
            }

        }
    }

    public void SaveGameClicked(View v)
    {
        SaveGame();
    }

    /**
     * Stores the session and switches to the result view. Throws are joined with a # after each,
     * e.g. 60, 100, 45 become "60#100#45#"; the average and percentages are stored with
     * Double.toString, e.g. "25.0".
     */
    public void SaveGame()
    {

        Long Duration;
        GregorianCalendar c = new GregorianCalendar();
        // Duration is the milliseconds between BeginTime and now.
        Duration = c.getTimeInMillis() - BeginTime;
        String Games = "";
        String scr = "";
        for (Integer s : AllThrows)
        {
            scr = Integer.toString(s);
            Games = Games + scr + "#";
        }
        // A local handler is used here; setAverage below opens and closes the field handler on its
        // own.
        ShootOutDatabaseHandler db = new ShootOutDatabaseHandler(this);


        // AllThrows.size() is the number of entries; N100, N140 and N180 go in as counts.
        db.add(new ShootOutGames(BeginTime, Duration, Average.toString(), Games, AllThrows.size(), percmin60.toString(), percplus60.toString(), percplus100.toString(), percplus140.toString(), percplus180.toString(), N100, N140, N180));




        // The baseline average is captured before setAverage reloads it for the current filter, so
        // the message can show both the old and the reloaded value.
        Double CapturedAverage = dblAverage;
        setAverage(dataDays);

        // Clearing NWorpen makes the back paths skip the unsaved-game prompt; the other session
        // fields keep their values until ForwardClicked.
        NWorpen = 0.0;


        TextView txtSub = (TextView) findViewById(R.id.SOtxtCongratsSub);
        TextView txtCongrats = (TextView) findViewById(R.id.SOtxtCongrats);

        txtSub.setTypeface(fLouisRegular);
        txtCongrats.setTypeface(fLouisBold);
        txtSub.setText(getString(R.string.SOYourAverage) + " " + df.format(CapturedAverage) + " " + getString(R.string.SOTo) + " " + df.format(dblAverage) + "." + getString(R.string.SOPressBack));



        // The save button is hidden and SOSaveFlipper shows child 1, the view holding the texts
        // filled above.
        ShowSaveButton(false);
        ViewFlipper saveFlip = (ViewFlipper) findViewById(R.id.SOSaveFlipper);

        saveFlip.setDisplayedChild(1);



        db.close();




    }



    /**
     * Goes to MainActivity at once, without the unsaved-game prompt; CLEAR_TOP reuses an existing
     * MainActivity and drops the activities above it.
     */
    public void BackClicked(View v)
    {
        stopKeepingScreenOn();
        Intent myIntent = new Intent(getApplicationContext(), MainActivity.class);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(myIntent);


        overridePendingTransition(R.anim.flipin, R.anim.flipout);

    }

    /**
     * Asks before leaving with unsaved throws. Both buttons store "checked" or "NOT checked" under
     * ShootOutSkipSave from the switch, and only "checked" makes the back and home paths skip this
     * dialog later; the exit button then goes to MainActivity while cancel stays here.
     */
    public void CheckSave()
    {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ShootOutActivity.this, R.style.MyAlertDialogStyle);

        LayoutInflater inflater = LayoutInflater.from(this);
        final View checkboxLayout = inflater.inflate(R.layout.checbox, null);
        dontShowAgain = (SwitchCompat) checkboxLayout.findViewById(R.id.Checkskip);


        // set the checkbox layout to alert dialog builder
        alertDialogBuilder.setView(checkboxLayout);

        // set dialog title
        alertDialogBuilder.setTitle("Info");


        alertDialogBuilder.setMessage(R.string.GUnfinishedGame);

        // set dialog icon
        alertDialogBuilder.setIcon(R.drawable.dartpro_dialog_icon_36);

        alertDialogBuilder.setPositiveButton(R.string.GExit,
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        CharSequence text = "checked";

                        if (dontShowAgain.isChecked() == false)
                        {
                            text = "NOT checked";
                        }

                        // first Parameter is the name of the *.xml-file, not the Activity or the Layout itself.
                        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, 0);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("ShootOutSkipSave", text.toString());
                        editor.commit();

                        stopKeepingScreenOn();
                        Intent myIntent = new Intent(getApplicationContext(), MainActivity.class);
                        myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(myIntent);


                        overridePendingTransition(R.anim.flipin, R.anim.flipout);

                    }
                });

        alertDialogBuilder.setNegativeButton(R.string.GCancel, new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {

                // This code is executed when user clicks cancel
                CharSequence text = "checked";

                if (dontShowAgain.isChecked() == false)
                {
                    text = "NOT checked";
                }

                // first Parameter is the name of the *.xml-file, not the Activity or the Layout itself.
                SharedPreferences prefs = getSharedPreferences(PREFS_NAME, 0);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("ShootOutSkipSave", text.toString());
                editor.commit();

            }
        });

        // dialog can only be closed with its buttons
        alertDialogBuilder
                .setCancelable(false);

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    /**
     * Starts a fresh session after a save: zeroes every live counter and AllThrows, resets
     * BeginTime, reloads the baseline for dataDays as onCreate does, clears the displays and shows
     * child 0 of SOSaveFlipper again.
     */
    public void ForwardClicked(View v)
    {

        alleworpen = 0.0;
        NWorpen = 0.0;
        Average = 0.0;
        min60 = 0.0;
        plus60 = 0.0;
        plus100 = 0.0;
        plus140 = 0.0;
        plus180 = 0.0;
        percmin60 = 0.0;
        percplus60 = 0.0;
        percplus100 = 0.0;
        percplus140 = 0.0;
        percplus180 = 0.0;
        N100 = 0;
        N140 = 0;
        N180 = 0;

        AllThrows.clear();
        DisplayScore = "";
        achievementsCount = 0;

        // A new start time so the next saved game gets its own duration.
        BeginTime = new GregorianCalendar().getTimeInMillis();

        db = new ShootOutDatabaseHandler(this);


        if (db.getGamesCount() == 0)
        {
            dblMin60 = 0.0;
            dblPlus60 = 0.0;
            dblPlus100 = 0.0;
            dblPlus140 = 0.0;
            dblPlus180 = 0.0;
            dblAverage = 0.0;
        }
        else
        {

            if (dataDays == 0)
            {
                dblMin60 = db.getMin60();
                dblPlus60 = db.getPlus60();
                dblPlus100 = db.getPlus100();
                dblPlus140 = db.getPlus140();
                dblPlus180 = db.getPlus180();
                dblAverage = db.getGrandAverage();

            }
            else
            {
                Long start = new Date().getTime();
                Calendar c = Calendar.getInstance();
                Long end;
                if (dataDays == 1)
                {

                    end = Methods.startOfDay(c);
                }
                else
                {
                    end = Methods.MinusDays(c, dataDays);
                }

                dblMin60 = db.getMin60BetweenDates(start, end);
                dblPlus60 = db.getPlus60BetweenDates(start,end);
                dblPlus100 = db.getPlus100BetweenDates(start,end);
                dblPlus140 = db.getPlus140BetweenDates(start,end);
                dblPlus180 = db.getPlus180BetweenDates(start,end);
                dblAverage = db.getGrandAverageBetweenDates(start,end);
            }

        }

        db.close();






        TextView txtm60 = (TextView) findViewById(R.id.SOtxtm60);
        TextView txtp60 = (TextView) findViewById(R.id.SOtxtp60);
        TextView txt100 = (TextView) findViewById(R.id.SOtxt100);
        TextView txt140 = (TextView) findViewById(R.id.SOtxt140);
        TextView txt180 = (TextView) findViewById(R.id.SOtxt180);
        CountTextView txtAvg = (CountTextView) findViewById(R.id.SOtxtAverage);
        TextView txtThrows = (TextView) findViewById(R.id.SOtxtThrows);

        ViewFlipper vf = (ViewFlipper) findViewById(R.id.SOSaveFlipper);
        vf.setDisplayedChild(0);


        txtm60.setText("0%");
        txtp60.setText("0%");
        txt100.setText("0%");
        txt140.setText("0%");
        txt180.setText("0%");
        txtAvg.setValue(0, false);
        txtThrows.setText("0");

        ColorIt();



    }

    /**
     * Appends one digit to the score field; ValueClicked decides whether it is allowed.
     */
    public void AddValue(int i)
    {
        TextView txtScore = (TextView) findViewById(R.id.SOtxtScore);
        txtScore.append(Integer.toString(i));
    }

    /**
     * Opens a dialog with a bar chart of this session's throws, one bar per entry, along with the
     * throw count and average, and offers to save an image of it.
     */
    public void ShowGameDetails(View v){


        final Dialog dialog = new Dialog(this, R.style.MyAlertDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.s501_game_details);

        final TextView tvPromo = (TextView) dialog.findViewById(R.id.S501GDtxtPromo);
        tvPromo.setTypeface(fLight);
        final ImageView ivPromo = (ImageView) dialog.findViewById(R.id.S501GDivPromo);


        final TextView btnOK = (TextView) dialog.findViewById(R.id.S501GDbtnOK);

        final TextView btnShare = (TextView) dialog.findViewById(R.id.S501GDbtnShare);

        final TextView tv = (TextView)  dialog.findViewById(R.id.txtGameDetailsTitleText);
        final TextView view = (TextView) dialog.findViewById(R.id.txtGameDetailsDate);

        final TextView throwsNr = (TextView) dialog.findViewById(R.id.GameDetailstxtThrows);
        final TextView avg = (TextView) dialog.findViewById(R.id.GameDetailstxtAvg);

        tv.setText(R.string.SGameDetails);
        tv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                tv.setCursorVisible(true);
            }
        });
        tv.setTypeface(fLouisBold);

        TextView throwsLbl = (TextView) dialog.findViewById(R.id.GameDetailslblThrows);
        TextView avgLbl = (TextView) dialog.findViewById(R.id.GameDetailslblAvg);

        throwsLbl.setTypeface(fLouisRegular);
        avgLbl.setTypeface(fLouisRegular);

        avg.setTypeface(fLouisBold);
        throwsNr.setTypeface(fLouisBold);



        // The date label shows today's day number over the upper-cased short month name, in the
        // device locale.
        Date currentDate = new Date();

        SimpleDateFormat day = new SimpleDateFormat("dd", Locale.getDefault());
        SimpleDateFormat month = new SimpleDateFormat("MMM", Locale.getDefault());


        Typeface label_font = Typeface.createFromAsset(getAssets(), "OpenSans-Bold.ttf");
        view.setTypeface(label_font);

        view.setText(day.format(currentDate)
                + "\n" + month.format(currentDate).toUpperCase(Locale.US));



        // Each entry counts as three darts, so 10 entries show as 30 throws.
        Double finalThrows = AllThrows.size() * 3.0;

        avg.setText(df.format(Average));
        throwsNr.setText(dr.format(finalThrows));


        final ArrayList<BarEntry> BarX = new ArrayList<BarEntry>();


        String[] values = new String[AllThrows.size()];

        // Bars use 0-based x positions while the labels in values are 1-based, e.g. bar 0 is
        // labelled "1".
        for (Integer z = 0; z < AllThrows.size(); z++)
        {

            BarX.add(new BarEntry(z, Float.valueOf(AllThrows.get(z))));
            values[z] = String.valueOf(z + 1);

        }

        BarDataSet SO = new BarDataSet(BarX, getString(R.string.SORounds));
        // Alpha 0 keeps a tapped bar from showing a visible highlight.
        SO.setHighLightAlpha(0);
        SO.setColor(ContextCompat.getColor(this, R.color.chart_detail_view));

        ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
        dataSets.add(SO);
        final BarData barData = new BarData(SO);
        barData.setBarWidth(0.6f);

        barData.setValueTextSize(12f);

        barData.setValueTypeface(fLouisBold);
        barData.setValueTextColor(ContextCompat.getColor(this, R.color.x_axis_value));


        barData.setValueFormatter(new DecimalFormatter(0));

        mChart = dialog.findViewById(R.id.S501DetailsChart);

        Methods.SetUIForChart(mChart, this);



        mChart.setData(barData);

        final XAxis xl = mChart.getXAxis();
        xl.setValueFormatter(new ThrowsFormatter(values));

        // The viewport shows at most MAX_BARS_IN_VIEWPORT bars; the axis maximum is that count or
        // the bar count, whichever is larger, e.g. with a resource value of 10 it is 10 for 4 bars
        // and 15 for 15 bars.
        int MAX_BARS_IN_VIEWPORT = getResources().getInteger(R.integer.barcount_singles);

        float iMaxXE = BarX.size() < MAX_BARS_IN_VIEWPORT ? MAX_BARS_IN_VIEWPORT : BarX.size();




        mChart.setVisibleXRangeMaximum(MAX_BARS_IN_VIEWPORT);

        xl.setAxisMaximum(iMaxXE);

        // On each touch the visible range widens to the axis maximum plus one so the whole session
        // fits; returning false leaves the gesture to the chart.
        mChart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                float iMaxX = BarX.size() < MAX_BARS_IN_VIEWPORT ? MAX_BARS_IN_VIEWPORT : BarX.size();

                xl.setAxisMaximum(iMaxX);

                mChart.setVisibleXRangeMaximum(iMaxX + 1);

                return false;
            }
        });



        // After 700 ms the chart scrolls over 2000 ms to the last bar so the latest throws come
        // into view.
        mChart.postDelayed(new Runnable()
        {
            @Override
            public void run() {


                mChart.moveViewToAnimated(barData.getXMax(), mChart.getBarData().getYMax(), YAxis.AxisDependency.RIGHT, 2000);

            }
        }, 700);

        mChart.invalidate();


        // if button is clicked, close the custom dialog
        btnOK.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });

        // if button is clicked, save a snapshot of the chart to share
        btnShare.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // show promotions
                ivPromo.setVisibility(View.VISIBLE);
                tvPromo.setVisibility(View.VISIBLE);
                // Buttons are hidden before the capture so they do not appear in the saved image.
                btnShare.setVisibility(View.INVISIBLE);
                btnOK.setVisibility(View.INVISIBLE);


                // hard coded dialog title if users didn't provide a title
                if (tv.getText().length() == 0)
                {
                    tv.setText(R.string.SGameDetails);
                }

                // Disable editing of dialog title
                tv.setFocusable(false);

                // ChartPopUp is drawn into a new ARGB_8888 bitmap of its own size; the file name
                // is ShootOut_Shared_ plus the current time in the pattern below and .png.
                View content = dialog.findViewById(R.id.ChartPopUp);


                long dateTaken = System.currentTimeMillis();

                String title = "ShootOut_Shared_";

                SimpleDateFormat shortenedDateFormat = new SimpleDateFormat(
                        "yyyy_MM_dd_HH_m_ss", Locale.getDefault());
                // "HH" is the 24-hour hour and "m" is the minute without zero padding.
                title += shortenedDateFormat.format(dateTaken) + ".png";

                content.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                content.setDrawingCacheEnabled(true);
                content.buildDrawingCache(true);

                Bitmap _bmScreen = Bitmap.createBitmap(content.getWidth(), content.getHeight(), Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(_bmScreen);

                // render view to canvas
                content.draw(canvas);

                // The dialog is dismissed before saving; the bitmap already holds the drawing.
                dialog.dismiss();
                new ShareImage().saveToGallery(_bmScreen, title,
                        100, ShootOutActivity.this);

                content.destroyDrawingCache();
            } });

        // Clearing the dim flag leaves the activity undimmed under the dialog; the size is set to
        // wrap content after show.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        dialog.show();
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Opens the ShootOut help screen with the same flip transition used elsewhere; this activity
     * stays on the stack.
     */
    public void ShowHelp(){
        Intent myIntent = new Intent(getApplicationContext(), Help_ShootOut.class);

        startActivity(myIntent);
        overridePendingTransition(R.anim.flipin, R.anim.flipout);
    }

    /**
     * Turns on the up arrow of the platform action bar from API 11.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setupActionBar()
    {


        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
        {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * The data and stats items carry their intents, so choosing them starts those activities when
     * onOptionsItemSelected hands them to super; the help listener opens help and returns false so
     * normal menu handling carries on.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.shoot_out, menu);

        MenuItem shootOutData = menu.findItem(R.id.SOmuDataLight);
        MenuItem shootOutStats = menu.findItem(R.id.SOmuStats);


        shootOutData.setIntent(new Intent(this, ShoutOutDataView.class));          //shootout data intent
        overridePendingTransition(R.anim.flipin, R.anim.flipout);

        shootOutStats.setIntent(new Intent(this, ShootOutStats.class));             //shootout stats intent
        overridePendingTransition(R.anim.flipin, R.anim.flipout);

        MenuItem help = menu.findItem(R.id.SOmnuHelp);

        help.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem item)
            {
                ShowHelp();
                return false;
            }
        });


        // Tints every icon in the menu to the toolbar item color.
        Utils.tintAllIcons(menu, getResources().getColor(R.color.info_toolbar_items_tint));
        return true;
    }

    /**
     * The home button follows the same leave rules as onBackPressed: go straight to MainActivity
     * if ShootOutSkipSave is "checked", otherwise prompt with CheckSave when NWorpen is above 0
     * and leave directly when it is 0.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        switch (id)
        {
            case android.R.id.home:
            {
                SharedPreferences settingsSkipSave = getSharedPreferences(PREFS_NAME, 0);
                // "skipMessage" is returned until the dialog stores a value, so a first exit with
                // throws always prompts.
                String skipMessageSSkip = settingsSkipSave.getString("ShootOutSkipSave", "skipMessage");


                if (skipMessageSSkip.equals("checked"))
                {

                    stopKeepingScreenOn();
                    Intent myIntent = new Intent(getApplicationContext(), MainActivity.class);
                    myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(myIntent);


                    overridePendingTransition(R.anim.flipin, R.anim.flipout);


                }
                else
                {

                    if (NWorpen > 0)
                    {
                        CheckSave();
                    }
                    else
                    {
                        stopKeepingScreenOn();
                        Intent myIntent = new Intent(getApplicationContext(), MainActivity.class);
                        myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(myIntent);


                        overridePendingTransition(R.anim.flipin, R.anim.flipout);
                    }

                }


                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Replaces the default back handling with the same rules as the home button;
     * super.onBackPressed is never called.
     */
    @Override
    public void onBackPressed()
    {
        SharedPreferences settingsSkipSave = this.getSharedPreferences(PREFS_NAME, 0);
        String skipMessageSSkip = settingsSkipSave.getString("ShootOutSkipSave", "skipMessage");


        if (skipMessageSSkip.equals("checked"))
        {

            stopKeepingScreenOn();
            Intent myIntent = new Intent(getApplicationContext(), MainActivity.class);
            myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(myIntent);


            overridePendingTransition(R.anim.flipin, R.anim.flipout);


        }
        else
        {
            if (NWorpen > 0)
            {
                CheckSave();
            }
            else
            {
                stopKeepingScreenOn();
                Intent myIntent = new Intent(getApplicationContext(), MainActivity.class);
                myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(myIntent);


                overridePendingTransition(R.anim.flipin, R.anim.flipout);
            }
        }

    }

    /**
     * Screen-on is reapplied when the activity becomes visible again and dropped when it stops.
     */
    @Override
    public void onStart() {
        super.onStart();
        keepScreenOn();
    }

    @Override
    public void onStop() {
        stopKeepingScreenOn();
        super.onStop();
    }
}
