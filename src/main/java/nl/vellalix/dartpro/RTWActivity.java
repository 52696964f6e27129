/*
 * Runs a round-the-world doubles practice screen: the player works through doubles 1 to 20 and, if
 * chosen, the bull, tapping one button per hit and another per miss. Each tap updates shared
 * counters (throws, hits, darts at the current double and a list of hits). These drive the
 * percentage label, the darts counter and a rotation of the board layout that brings the next
 * target into place. The session percentage is compared with an average read through
 * RTWDatabaseHandler for a date range picked from a popup and kept in SharedPreferences, which
 * switches an above/below indicator. Undo walks the counters back one dart, and reaching the last
 * target opens a save-or-discard dialog that can store the round before everything resets.
 */
package nl.vellalix.dartpro;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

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
import java.util.Locale;

public class RTWActivity extends BaseGameActivity
        implements PopupMenu.OnMenuItemClickListener {

    /**
     * tvDouble shows the current target, as a number or "B"; tvShots shows the darts thrown at it
     * since the last hit.
     */
    TextView tvDouble, tvShots;
    RTWDatabaseHandler db;
    DecimalFormat dfo;
    DecimalFormat df;
    /**
     * bs is the board layout that AnimateDoubles rotates as a whole; ring is the outer ring whose
     * progress colour is switched after each turn and for the bull.
     */
    RelativeLayout bs;
    LinearLayout llDouble;
    BoardSegment ring;

    Typeface fLight, fLouisBold, fLouisRegular, fLouisLight;

    /**
     * The checkbox inside CheckSave's dialog, read by that dialog's button handlers.
     */
    public SwitchCompat dontShowAgain;

    public static final String PREFS_NAME = "nl.vellalix.dartpro";

    /**
     * Session counters: dblThrows is darts thrown, dblScored is hits, dblPercentage is their ratio
     * from 0 to 1, and dblgAvg is the stored average on the 0 to 100 scale that ColorIt compares
     * with.
     */
    Double dblThrows = 0.0, dblScored = 0.0, dblPercentage = 0.0, dblgAvg;
    /**
     * intPerDouble counts darts at the current double since the last hit, including the hit itself
     * until EnterClicked resets it; dataDays is the chosen range in days, where 0 means all time.
     */
    Integer intPerDouble = 0, dataDays;
    String inclBull = "21", dataFilter, device;
    /**
     * intCurrentDouble runs from 1 to 20, then 21 for the bull and 22 once the bull is hit.
     */
    Integer intCurrentDouble = 1, intNextDouble = 2;
    Boolean blDubbelWissel = false;
    /**
     * One entry per hit in the form "double,darts", e.g. "5,2" for double 5 hit with the second
     * dart thrown at it; DeleteClicked, ShowGameDetails and SaveGame read these entries.
     */
    ArrayList<String> aHits = new ArrayList<>();

    /**
     * degree is the board angle where the last animation ended, and nextdegree is the angle for
     * the current target; SetNewGame puts both back to these starting values.
     */
    float degree = 18f, nextdegree = 0f;
    /**
     * ColorNext is painted on the ring when a rotation ends; colorAvg records the indicator state
     * for ColorIt; ringProgressForBull marks the bull as the target.
     */
    int ColorCurrent = 0xFF529EA5, ColorNext = 0, colorAvg, colorgAvg, Green, Red, Active, ringProgressForBull;

    private BarChart mChart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme is applied before super.onCreate and setContentView so the inflated layout and
        // toolbar pick up its attributes.
        setTheme(R.style.AppThemeWhiteActionBar);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.rtwactivity);

        Toolbar mToolbar = findViewById(R.id.ToolbarEx);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("RTW");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setTitleTextColor(getResources().getColor(R.color.info_toolbar_items_tint));

        // The toolbar's tag tells layout variants apart; later code compares it with "phone" and
        // "tablet" to choose the counter text size and the dialog offset.
        device = String.valueOf(mToolbar.getTag());

        Green = getResources().getColor(R.color.above_avg_big_font);
        Red = getResources().getColor(R.color.below_avg_big_font);
        Active = getResources().getColor(R.color.keyboard_item_text);
        ringProgressForBull = getResources().getColor(R.color.rtw_board_bg_for_bull);

        keepScreenOn();

        // df gives two decimals for percentages, e.g. 0.5 * 100 becomes "50.00"; dfo drops
        // decimals for whole counts, e.g. 7.0 becomes "7".
        df = new DecimalFormat();
        df.setMinimumFractionDigits(2);
        df.setMaximumFractionDigits(2);
        dfo = new DecimalFormat();
        dfo.setMinimumFractionDigits(0);
        dfo.setMaximumFractionDigits(0);

        // Set Elevation if >= Lollipop
        if (Build.VERSION.SDK_INT >= 21) {

            ImageButton btnEnter = findViewById(R.id.RTWbtnEnter);
            ImageButton btnZero = findViewById(R.id.RTWbtnZero);
            btnEnter.setElevation(12);
            btnZero.setElevation(12);
        }

        // Mode 0 is MODE_PRIVATE. "Bull" holds "21" when the bull is part of the round and "20"
        // when it is not; RTWDataDays picks the range for the comparison average, where 0 means
        // all time.
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
        inclBull = settings.getString("Bull", "21");
        dataFilter = settings.getString("RTWDataFilter", "Grand Avg");
        dataDays = settings.getInt("RTWDataDays", 0);

        final TextView tvScoredDoubles, tvAVG, tvOuterDouble;

        final LinearLayout llBullOrNot = findViewById(R.id.RTWivBullOrNot);
        tvScoredDoubles = findViewById(R.id.RTWlblScoredDoubles);
        tvAVG = findViewById(R.id.RTWtxtAverage);
        tvOuterDouble = findViewById(R.id.RTWtvOuterDouble);

        fLight = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");

        fLouisBold = Typeface.createFromAsset(getAssets(), "Louis-George-Cafe-Bold.ttf");
        fLouisRegular = Typeface.createFromAsset(getAssets(), "Louis-George-Cafe.ttf");
        fLouisLight = Typeface.createFromAsset(getAssets(), "Louis-George-Cafe-Light.ttf");

        tvScoredDoubles.setTypeface(fLouisBold);
        tvAVG.setTypeface(fLouisRegular);
        tvOuterDouble.setTypeface(fLouisBold);

        // The 9 degree base rotation set below stays under every RotateAnimation on this layout,
        // which is why labels counter-rotate by the animation angle plus 9.
        bs = (RelativeLayout) findViewById(R.id.Board);

        tvDouble = findViewById(R.id.RTWtvOuterDouble);
        tvShots = findViewById(R.id.RTWtxtShotsFired);
        tvShots.setTypeface(fLouisBold);

        TextView tvShotsFired = findViewById(R.id.RTWlblShotsFired);
        tvShotsFired.setTypeface(fLouisRegular);

        ring = (BoardSegment) findViewById(R.id.RTWOuterRing);

        // Set initial Rotation
        bs.setRotation(9f);

        // To compensate the Segment Rotation
        tvDouble.setRotation(-9f);

        try {

            if (inclBull.equals("21")) {

                llBullOrNot.setBackgroundResource(R.drawable.double_bull);
            }
            else {

                llBullOrNot.setBackgroundResource(R.drawable.single_bull);

            }

            // Starts with zero completed doubles over the target count, e.g. "0" followed by a
            // smaller "/21".
            tvScoredDoubles.setText(setNumberDarts("0", "/" + inclBull));

            db = new RTWDatabaseHandler(this);


            // With no saved games the comparison average is 0, so any positive session percentage
            // shows as above average.
            if (db.getGamesCount() == 0) {

                dblgAvg = 0.0;

            } else {

                Long endDate = new Date().getTime();
                Calendar c = Calendar.getInstance();
                // The start is dataDays days before now, or the start of today for 1; e.g. 7
                // covers the last 168 hours. getGrandAverageBetweenDates takes the end first,
                // then the start.
                c.add(Calendar.DATE, -dataDays);
                Long startDate = dataDays == 1 ? Methods.startOfDay(Calendar.getInstance()) : c.getTimeInMillis();

                // A range of 0 days means all time, so the date-bounded query is skipped.
                if (dataDays == 0)
                    dblgAvg = db.getGrandAverage();
                else
                    dblgAvg = db.getGrandAverageBetweenDates(endDate, startDate);

            }

            db.close();

        } catch (Exception e) {

            // A failure while opening or reading the database is only reported in a long toast,
            // and onCreate carries on setting up the screen.
            Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
        }

        // ColorIt swaps the indicator drawable only when colorAvg differs from the state it wants.
        // Starting at Red therefore leaves the layout's own background in place for a first result
        // at or below average.
        colorgAvg = Green;
        colorAvg = Red;

        dartsSwitcher = (TextSwitcher) findViewById(R.id.txtDartsThrown);

        // Set the in- and out-flipping animations
        Animation in = AnimationUtils.loadAnimation(this, R.anim.flip_in_darts);
        Animation out = AnimationUtils.loadAnimation(this, R.anim.flip_out_darts);

        // Set the animations to use on the TextSwitcher
        dartsSwitcher.setInAnimation(in);
        dartsSwitcher.setOutAnimation(out);

        // Set up counter
        SetUpDartsCounter();

        // Set the ViewFactory of the TextSwitcher that will create
        // TextView object when asked
        dartsSwitcher.setFactory(mFactory);

        // Set the initial text
        dartsSwitcher.setCurrentText("0d");

    }


    /**
     * Joins a main number and a suffix, with the suffix drawn at half size in the sub-header
     * colour; e.g. ("4", "/21") shows a full-size "4" followed by a small "/21".
     */
    public CharSequence setNumberDarts(String num, String scor) {

        SpannableString spannableScor = new SpannableString(scor);
        spannableScor.setSpan(new RelativeSizeSpan(0.5f), 0, scor.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableScor.setSpan(new ForegroundColorSpan(ContextCompat.getColor(RTWActivity.this, R.color.item_sub_header)), 0, scor.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return TextUtils.concat(new SpannableString(num), spannableScor);
    }

    
    /**
     * Builds the factory for dartsSwitcher's TextViews: centred, in the Active colour and regular
     * font, at 20sp on phone layouts and 26sp otherwise, since setTextSize takes sp.
     */
    public void SetUpDartsCounter() {
        mFactory = new ViewSwitcher.ViewFactory() {

            public View makeView() {

                // create a new TextView
                TextView t = new TextView(RTWActivity.this);
                t.setGravity(Gravity.CENTER);
                t.setTextSize(device.equals("phone") ? (float) 20 : (float) 26);
                t.setTextColor(Active);
                t.setTypeface(fLouisRegular);
                return t;
            }
        };
    }

    /**
     * Builds the date-range popup, titling each entry with the saved average for its range so the
     * numbers are visible before choosing. Items are addressed by position, so the date_filter
     * menu must keep this order: header, all time, today, one week, one month, three months, six
     * months, one year. The database is queried once per range before the popup appears.
     */
    public void FilterClicked(View v) {

        final PopupMenu popup = new PopupMenu(new ContextThemeWrapper(this, R.style.MyMonoTheme), v, Gravity.NO_GRAVITY);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.date_filter, popup.getMenu());

        db = new RTWDatabaseHandler(this);

        Long endDate = new Date().getTime();
        Calendar c = Calendar.getInstance();

        MenuItem mnuRange = popup.getMenu().getItem(0);
        MenuItem mnuAllTime = popup.getMenu().getItem(1);
        MenuItem mnuToday = popup.getMenu().getItem(2);
        MenuItem mnuOneWeek = popup.getMenu().getItem(3);
        MenuItem mnuOneMonth = popup.getMenu().getItem(4);
        MenuItem mnuThreeMonths = popup.getMenu().getItem(5);
        MenuItem mnuSixMonths = popup.getMenu().getItem(6);
        MenuItem mnuOneYear = popup.getMenu().getItem(7);

        // Item 0 serves as a bold header, not a filter; its id has no case in onMenuItemClick,
        // which returns false for it.
        SpannableStringBuilder SB = new SpannableStringBuilder(getString(R.string.DFRange));

        // Each title is the range label plus the average with two decimals and a percent sign,
        // passed through Methods.OutLine.
        mnuAllTime.setTitle(Methods.OutLine(getString(R.string.DFAllTime) + df.format(db.getGrandAverage()) + "%"));
        mnuToday.setTitle(Methods.OutLine(getString(R.string.DFToday) + df.format(db.getGrandAverageBetweenDates(endDate, Methods.startOfDay(c))) + "%"));
        mnuOneWeek.setTitle(Methods.OutLine(getString(R.string.DFOneWeek) + df.format(db.getGrandAverageBetweenDates(endDate, Methods.MinusDays(c, 7))) + "%"));
        mnuOneMonth.setTitle(Methods.OutLine(getString(R.string.DFOneMonth) + df.format(db.getGrandAverageBetweenDates(endDate, Methods.MinusDays(c, 30))) + "%"));
        mnuThreeMonths.setTitle(Methods.OutLine(getString(R.string.DFThreeMonths) + df.format(db.getGrandAverageBetweenDates(endDate, Methods.MinusDays(c, 90))) + "%"));
        mnuSixMonths.setTitle(Methods.OutLine(getString(R.string.DFSixMonths) + df.format(db.getGrandAverageBetweenDates(endDate, Methods.MinusDays(c, 180))) + "%"));
        mnuOneYear.setTitle(Methods.OutLine(getString(R.string.DFOneYear) + df.format(db.getGrandAverageBetweenDates(endDate, Methods.MinusDays(c, 365))) + "%"));

        db.close();

        // StyleSpan for PopUp Header
        SB.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, SB.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        mnuRange.setTitle(SB);

        // Choices are handled by onMenuItemClick, which this activity implements.
        popup.setOnMenuItemClickListener(this);

        // Check last state of Checkables
        switch (dataDays) {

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


    /**
     * Maps each range item to a day count for setAverage: today is 1, all time is 0, then 7, 30,
     * 90, 180 and 365. Each case flips the item's checked state before recomputing.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.mnuToday:
                if (item.isChecked()) item.setChecked(false);
                else item.setChecked(true);
                setAverage(1);
                return true;

            case R.id.mnuAllTime:
                if (item.isChecked()) item.setChecked(false);
                else item.setChecked(true);
                setAverage(0);
                return true;

            case R.id.mnuOneWeek:
                if (item.isChecked()) item.setChecked(false);
                else item.setChecked(true);
                setAverage(7);
                return true;

            case R.id.mnuOneMonth:
                if (item.isChecked()) item.setChecked(false);
                else item.setChecked(true);
                setAverage(30);
                return true;

            case R.id.mnuThreeMonth:
                if (item.isChecked()) item.setChecked(false);
                else item.setChecked(true);
                setAverage(90);
                return true;

            case R.id.mnuSixMonth:
                if (item.isChecked()) item.setChecked(false);
                else item.setChecked(true);
                setAverage(180);
                return true;

            case R.id.mnuOneYear:
                if (item.isChecked()) item.setChecked(false);
                else item.setChecked(true);
                setAverage(365);
                return true;

            default:
                return false;
        }

    }


    /**
     * Recomputes the comparison average for a range, stores the choice and recolours the
     * indicator. For 1 day the range starts at the start of today; for other values
     * Methods.MinusDays gives the start. For 0 the switch replaces the ranged result with the
     * all-time average. Only the seven listed counts write preferences; any other value still
     * updates dataDays and the indicator for this session.
     */
    public void setAverage(Integer days) {

        db = new RTWDatabaseHandler(this);

        Long endDate = new Date().getTime();
        Calendar c = Calendar.getInstance();

        Long startDate = days == 1  ? (Methods.startOfDay(c)) : (Methods.MinusDays(c, days));
        dblgAvg = db.getGrandAverageBetweenDates(endDate, startDate);

        SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();

        switch (days) {

            case 0:

                dblgAvg = db.getGrandAverage();
                editor.putString("RTWDataFilter", "Grand Avg");
                editor.putString("RTWStatsFilter", "Grand Overview");
                editor.putInt("RTWDataDays", 0);
                break;

            case 1:

                editor.putString("RTWDataFilter", "Today's Avg");
                editor.putString("RTWStatsFilter", "Today's Overview");
                editor.putInt("RTWDataDays", 1);
                break;

            case 7:

                editor.putString("RTWDataFilter", "1W Avg");
                editor.putString("RTWStatsFilter", "1 Week Overview");
                editor.putInt("RTWDataDays", 7);
                break;

            case 30:

                editor.putString("RTWDataFilter", "1M Avg");
                editor.putString("RTWStatsFilter", "1 Month Overview");
                editor.putInt("RTWDataDays", 30);
                break;

            case 90:

                editor.putString("RTWDataFilter", "3M Avg");
                editor.putString("RTWStatsFilter", "3 Month Overview");
                editor.putInt("RTWDataDays", 90);
                break;

            case 180:

                editor.putString("RTWDataFilter", "6M Avg");
                editor.putString("RTWStatsFilter", "6 Month Overview");
                editor.putInt("RTWDataDays", 180);
                break;

            case 365:

                editor.putString("RTWDataFilter", "1Y Avg");
                editor.putString("RTWStatsFilter", "1 Year Overview");
                editor.putInt("RTWDataDays", 365);
                break;

        }

        // FilterClicked and SetNewGame read dataDays, so the chosen range carries over to later
        // popups and new rounds.
        dataDays = days;
        ColorIt();
        // commit writes synchronously, so the stored range is in place before anything reads it
        // again.
        editor.commit();

        db.close();

    }


    /**
     * Records a hit at the current double and moves on to the next. The hit dart counts in both
     * throws and scored, and intPerDouble includes it. Example: one miss and then a hit at double
     * 1 give throws 2 and scored 1, a percentage shown as "50.00", the entry "1,2" in aHits, and
     * double 2 as the new target.
     */
    public void EnterClicked(View v) {

        dblThrows += 1.0;
        dblScored += 1.0;
        intPerDouble += 1;
        dblPercentage = dblScored / dblThrows;

        UpdateScore(df.format(dblPercentage * 100));

        final TextView tvScoredDoubles = (TextView) findViewById(R.id.RTWlblScoredDoubles);
        // The double just hit now counts as completed, e.g. "1/21" after double 1.
        tvScoredDoubles.setText(setNumberDarts(intCurrentDouble.toString(), "/" + inclBull));

        aHits.add(intCurrentDouble.toString() + "," + intPerDouble.toString());

        blDubbelWissel = true;
        intCurrentDouble += 1;
        intNextDouble += 1;
        intPerDouble = 0;

        // Target 21 stands for the bull, which is shown as "B".
        if (intCurrentDouble < 21) {

            tvDouble.setText(intCurrentDouble.toString());
            tvShots.setText(intPerDouble.toString());
        }
        else {

            tvDouble.setText("B");
            tvShots.setText(intPerDouble.toString());
        }

        // AnimateDoubles receives the new target; for 21 or 22 it may end the round instead of
        // turning the board.
        AnimateDoubles(intCurrentDouble, intNextDouble, false);
        dartsSwitcher.setText(dfo.format(dblThrows) + "d");

    }

    /**
     * Records a miss: the target stays, only throws and darts at this double rise, and the
     * percentage falls, e.g. 1 hit over 3 throws becomes 1 over 4, shown as "25.00".
     */
    public void ZeroClicked(View v) {

        dblThrows += 1.0;
        intPerDouble += 1;
        tvShots.setText(intPerDouble.toString());
        dblPercentage = dblScored / dblThrows;
        blDubbelWissel = false;

        UpdateScore(df.format(dblPercentage * 100));
        dartsSwitcher.setText(dfo.format(dblThrows) + "d");

    }


    /**
     * Turns the board so the given target sits in place and chooses the ring colour for it. Each
     * double has a fixed angle, and every angle here is a multiple of 18, the width of one of a
     * dartboard's twenty segments. The animation runs from degree, the angle of the previous call,
     * to nextdegree; blUndo matters only in cases 20 and 21.
     */
    public void AnimateDoubles(Integer intNDouble, Integer intNNextDouble, Boolean blUndo) {

        switch (intNDouble) {

            case 1:
                nextdegree = 0f;
                ColorCurrent = Red;
                ColorNext = Green;
                break;
            case 2:
                nextdegree = 126f;
                ColorCurrent = Green;
                ColorNext = Red;
                break;
            case 3:
                nextdegree = 162f;
                ColorCurrent = Red;
                ColorNext = Red;
                break;
            case 4:
                nextdegree = 36f;
                ColorCurrent = Red;
                ColorNext = Green;
                break;
            case 5:
                nextdegree = -36f;
                ColorCurrent = Green;
                ColorNext = Green;
                break;
            case 6:
                nextdegree = 72f;
                ColorCurrent = Green;
                ColorNext = Green;
                break;
            case 7:
                nextdegree = 198f;
                ColorCurrent = Green;
                ColorNext = Red;
                break;
            case 8:
                nextdegree = 234f;
                ColorCurrent = Red;
                ColorNext = Red;
                break;
            case 9:
                nextdegree = 288f;
                ColorCurrent = Red;
                ColorNext = Green;
                break;
            case 10:
                nextdegree = 90f;
                ColorCurrent = Green;
                ColorNext = Red;
                break;
            case 11:
                nextdegree = 252f;
                ColorCurrent = Red;
                ColorNext = Green;
                break;
            case 12:
                nextdegree = 306f;
                ColorCurrent = Green;
                ColorNext = Red;
                break;
            case 13:
                nextdegree = 54f;
                ColorCurrent = Red;
                ColorNext = Red;
                break;
            case 14:
                nextdegree = -90f;
                ColorCurrent = Red;
                ColorNext = Red;
                break;
            case 15:
                nextdegree = 108f;
                ColorCurrent = Red;
                ColorNext = Green;
                break;
            case 16:
                nextdegree = 216f;
                ColorCurrent = Green;
                ColorNext = Green;
                break;
            case 17:
                nextdegree = 144f;
                ColorCurrent = Green;
                ColorNext = Green;
                break;
            case 18:
                nextdegree = 18f;
                ColorCurrent = Green;
                ColorNext = Red;
                break;
            case 19:
                nextdegree = 180f;
                ColorCurrent = Red;
                ColorNext = Green;
                break;
            case 20:

                // -18 and 342 give the same final orientation a full turn apart. The one chosen
                // decides how far the animation spins from the previous angle, e.g. moving forward
                // from double 19 at 180 to 342 is a 162 degree turn.
                if (blUndo) {

                    nextdegree = -18f;
                    ColorCurrent = Green;
                    ColorNext = Red;
                }
                else {

                    nextdegree = 342f;
                    ColorCurrent = Green;
                    ColorNext = Red;
                }

                break;

            case 21:

                // With "20" as the bull setting, reaching 21 means all twenty doubles are done, so
                // the save dialog opens and the animation below still runs to the unchanged
                // nextdegree. With the bull included, a forward move only relabels the target and
                // recolours the ring, returning before any rotation so degree stays at double 20's
                // angle.
                if (inclBull.equals("20")) {

                    Finished();
                }
                else if (!blUndo)
                {

                    tvDouble.setText("B");
                    ring.setPrimaryProgressColor(ringProgressForBull);
                    return;
                }

                break;

            // Target 22 is reached after the bull is hit, which ends a round that includes the
            // bull.
            case 22:

                Finished();
                break;

        }

        ColorCurrent = ColorNext;

        // The rotation pivots on the view's centre over 300 ms; fillAfter keeps the end angle on
        // screen, since the animation does not change the view's rotation property.
        RotateAnimation animation = new RotateAnimation(degree, nextdegree, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(AnimationUtils.loadInterpolator(this, android.R.anim.accelerate_decelerate_interpolator));
        animation.setRepeatCount(0);
        animation.setRepeatMode(0);
        animation.setDuration(300);
        animation.setFillAfter(true);

        // The listener reads the fields ColorNext and nextdegree when the animation ends, so a
        // further call made within those 300 ms decides which values are used.
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                ring.setPrimaryProgressColor(ColorNext);
                // The label turns back by the animation angle plus the 9 degree base so it stays
                // upright, e.g. nextdegree 126 gives -135.
                tvDouble.setRotation(-nextdegree - 9f);

            }

        });

        bs.startAnimation(animation);
        // This end angle becomes the start angle of the next call.
        degree = nextdegree;

    }


    /**
     * Sets the above/below indicator by comparing the session percentage, scaled to 0 to 100, with
     * dblgAvg; a tie counts as below. E.g. 40.0 against an average of 35.5 shows the above
     * drawable. colorAvg remembers the current state so the drawable is set only when the state
     * flips.
     */
    public void ColorIt() {

        final LinearLayout avgIndicator = (LinearLayout) findViewById(R.id.avgIndicator);

        if ((dblPercentage * 100) <= dblgAvg) {

            if (colorAvg != Red) {

                avgIndicator.setBackgroundResource(R.drawable.below_avg_indicator);
                colorAvg = Red;
                colorgAvg = Green;

            }

        } else {

            if (colorAvg != Green) {

                avgIndicator.setBackgroundResource(R.drawable.above_avg_indicator);
                colorAvg = Green;
                colorgAvg = Red;

            }

        }

    }


    /**
     * Undoes the last dart. With no hit recorded it removes a miss, or does nothing if there is
     * none. With hits recorded, it first removes any misses at the current double, one per call.
     * Otherwise it undoes the last hit and returns to that double.
     */
    public void DeleteClicked(View v) {

        if (aHits.size() == 0) {

            if (intPerDouble == 0) {

                return;
            }

            // With no hits recorded dblScored is 0, so the percentage stays 0 and is shown again
            // as it was.
            dblThrows -= 1.0;
            intPerDouble -= 1;
            tvShots.setText(intPerDouble.toString());
            UpdateScore(df.format(dblPercentage * 100));
            dartsSwitcher.setText(dfo.format(dblThrows) + "d");

        }
        else {

            // The last entry holds "double,darts"; t is how many darts that double took, including
            // the hit.
            String h = aHits.get(aHits.size() - 1);
            int t = Integer.parseInt(new String(h).split(",")[1]);

            if (intPerDouble != 0) {

                dblThrows -= 1.0;
                intPerDouble -= 1;
                dblPercentage = dblScored / dblThrows;
                tvShots.setText(intPerDouble.toString());
                UpdateScore(df.format(dblPercentage * 100));
                dartsSwitcher.setText(dfo.format(dblThrows) + "d");
            }
            else {

                // intPerDouble at 0 means the last dart was the hit itself, so both counters drop
                // and the target goes back one double.
                intCurrentDouble -= 1;
                intNextDouble -= 1;
                dblThrows -= 1.0;
                dblScored -= 1.0;

                if (aHits.size() == 1) {

                    // The misses before that hit become pending again, e.g. the entry "3,4" leaves
                    // 3 misses at double 3.
                    intPerDouble = t - 1;
                    aHits.clear();

                    // Guards the 0/0 case: undoing a first-dart hit such as "1,1" leaves zero
                    // throws and zero hits, and the percentage becomes 0 instead of NaN.
                    boolean blScoredZero = dblScored == 0, blThrowsZero = dblThrows == 0;
                    boolean blBothZero = blScoredZero & blThrowsZero;

                    if (blBothZero) {

                        dblPercentage = (double) 0;
                    }
                    else {

                        dblPercentage = (dblScored / dblThrows);
                    }

                    UpdateScore(df.format(dblPercentage * 100));
                    UpdateBoard(intCurrentDouble, intPerDouble);
                    dartsSwitcher.setText(dfo.format(dblThrows) + "d");

                }
                else {

                    // Drop the hit being undone; its t - 1 misses become pending again, as in
                    // the one-hit branch.
                    aHits.remove(aHits.size() - 1);

                    intPerDouble = t - 1;

                    // At least one hit remains in this branch, so dblThrows is above zero.
                    dblPercentage = dblScored / dblThrows;

                    UpdateScore(df.format(dblPercentage * 100));
                    UpdateBoard(intCurrentDouble, intPerDouble);
                    dartsSwitcher.setText(dfo.format(dblThrows) + "d");

                }

            }

        }

    }


    /**
     * Redraws the board after an undo. It recomputes the percentage (0 when no throws are left)
     * and shows the current double, the completed count intCurDouble - 1 and the pending darts. It
     * then turns the board back with blUndo set. The callers here pass intCurrentDouble, which the
     * number label and the animation read directly.
     */
    public void UpdateBoard(Integer intCurDouble, Integer shot) {

        final TextView tvScoop = (TextView) findViewById(R.id.RTWlblScoredDoubles);

        dblPercentage = dblThrows == 0 ? 0.0 : dblScored / dblThrows;
        tvDouble.setText(intCurrentDouble.toString());
        tvScoop.setText(setNumberDarts(String.valueOf(intCurDouble - 1), "/" + inclBull));
        tvShots.setText(dfo.format(shot));

        AnimateDoubles(intCurrentDouble, intNextDouble, true);

    }


    /**
     * Shows the percentage text, refreshes the indicator and then pulses the label.
     */
    public void UpdateScore(String gAvg) {

        final TextView tvAVG = (TextView) findViewById(R.id.RTWtxtAverage);
        tvAVG.setText(gAvg + "%");

        ColorIt();

        // The Score will expand 120% and then return to normal
        tvAVG.setPivotY(tvAVG.getMeasuredHeight());

        ObjectAnimator scaleUpX = ObjectAnimator.ofFloat(tvAVG, "scaleX", 1f, 1.2f, 1f);
        ObjectAnimator scaleUpY = ObjectAnimator.ofFloat(tvAVG, "scaleY", 1f, 1.2f, 1f);

        AnimatorSet score_up = new AnimatorSet();
        score_up.play(scaleUpX).with(scaleUpY);
        score_up.setDuration(300);

        score_up.start();

    }


    /**
     * Toggles whether the bull is a target: "21" includes it, while "20" ends the round after
     * double 20. Switching during a round changes what AnimateDoubles does on reaching 21. The
     * value is saved under "Bull", and the scored label shows the completed count over the new
     * total.
     */
    public void BullClicked(View v) {

        final TextView tvScoredDoubles = (TextView) findViewById(R.id.RTWlblScoredDoubles);
        final LinearLayout llBullOrNot = findViewById(R.id.RTWivBullOrNot);

        if (inclBull.equals("21")) {

            inclBull = "20";

            if (device.equals("phone")) {

                llBullOrNot.setBackgroundResource(R.drawable.single_bull);
            }
            else {

                llBullOrNot.setBackgroundResource(R.drawable.single_bull);
            }

        }
        else {

            inclBull = "21";

            if (device.equals("phone")) {

                llBullOrNot.setBackgroundResource(R.drawable.double_bull);
            }
            else {

                llBullOrNot.setBackgroundResource(R.drawable.double_bull);
            }

        }

        tvScoredDoubles.setText(setNumberDarts(String.valueOf(intCurrentDouble - 1), "/" + inclBull));
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);

        SharedPreferences.Editor editor = settings.edit();
        editor.putString("Bull", inclBull);
        editor.commit();

    }


    /**
     * Opens a dialog summing up the current round with today's day and month, the percentage, the
     * throw count and a bar chart of each dart. The dialog can also save itself as an image.
     */
    public void ShowGameDetails(View view) {

        final Dialog dialog = new Dialog(this, R.style.MyAlertDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.s501_game_details);

        final TextView tvPromo = dialog.findViewById(R.id.S501GDtxtPromo);
        tvPromo.setTypeface(fLight);

        final ImageView ivPromo = dialog.findViewById(R.id.S501GDivPromo);

        final TextView dialogButton = (TextView) dialog.findViewById(R.id.S501GDbtnOK);

        final TextView tvDate = (TextView) dialog.findViewById(R.id.txtGameDetailsDate);

        final TextView tvThrows = (TextView) dialog.findViewById(R.id.GameDetailstxtThrows);
        final TextView tvAvg = (TextView) dialog.findViewById(R.id.GameDetailstxtAvg);
        final TextView tvTitleText = (TextView) dialog.findViewById(R.id.txtGameDetailsTitleText);
        final TextView dialogBtnShare = (TextView) dialog.findViewById(R.id.S501GDbtnShare);

        Date date = new Date();
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("dd",  Locale.getDefault());
        @SuppressLint("SimpleDateFormat") SimpleDateFormat smf = new SimpleDateFormat("MMM", Locale.getDefault());

        Typeface tvEnlighten = Typeface.createFromAsset(getAssets(), "OpenSans-Bold.ttf");

        tvTitleText.setTypeface(fLouisBold);

        TextView tvThrowsLbl = (TextView) dialog.findViewById(R.id.GameDetailslblThrows);
        TextView tvAvgLbl = (TextView) dialog.findViewById(R.id.GameDetailslblAvg);

        tvThrowsLbl.setTypeface(fLouisRegular);
        tvAvgLbl.setTypeface(fLouisRegular);

        tvAvg.setTypeface(fLouisBold);
        tvThrows.setTypeface(fLouisBold);

        tvTitleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvTitleText.setCursorVisible(true);
            }
        });

        tvDate.setTypeface(tvEnlighten);
        // Day above the upper-cased month abbreviation; the month name follows the default locale,
        // while upper-casing uses US rules.
        tvDate.setText(sdf.format(date) + "\n" + smf.format(date).toUpperCase(Locale.US));
        tvAvg.setText(df.format(dblPercentage * 100) + "%");
        tvThrows.setText(dfo.format(dblThrows));

        // Builds one bar per dart: each hit "d,k" gives k - 1 zero bars and then a bar of value k,
        // all labelled d, or "B" for 21. Example: ["1,3","2,1"] gives bars 0, 0, 3 labelled 1 and
        // a bar 1 labelled 2. n counts the bars so far, so it is also the next label index.
        final ArrayList<BarEntry> entries = new ArrayList<>();
        final ArrayList<String> xLabel = new ArrayList<>();
        Integer n = 0, ii, v;

        for (String s : aHits) {

            String[] parts = s.split(",");
            Float val = Float.valueOf(parts[1]);

            for (ii = 0; ii < val - 1; ii++) {

                entries.add(new BarEntry(n, 0));
                if (parts[0].equals("21"))
                    xLabel.add(n, "B");
                else
                    xLabel.add(n, parts[0]);
                n++;
            }

            entries.add(new BarEntry(n, Float.valueOf(parts[1])));

            if (parts[0].equals("21"))
                xLabel.add(n, "B");
            else
                xLabel.add(n, parts[0]);
            n++;
        }

        // Darts thrown at the current double without a hit yet are added as zero bars labelled
        // with that double's number.
        if (intPerDouble > 0) {

            for (v = 1; v <= intPerDouble; v++) {

                entries.add(new BarEntry(entries.size(), 0));
                xLabel.add(String.valueOf(intCurrentDouble));
            }
        }

        final BarDataSet set = new BarDataSet(entries, getString(R.string.RTWThrowsHits));
        set.setHighLightAlpha(0);
        set.setBarShadowColor(ContextCompat.getColor(this, R.color.chart_bar_shadow));

        set.setColor(ContextCompat.getColor(this, R.color.chart_detail_view));

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set);

        final BarData data = new BarData(dataSets);
        data.setBarWidth(0.6f);
        data.setDrawValues(false);

        mChart = (BarChart) dialog.findViewById(R.id.S501DetailsChart);

        Methods.SetUIForChart(mChart, this);

        mChart.setDrawBarShadow(true);

        mChart.setData(data);

        final XAxis xl = mChart.getXAxis();

        xl.setValueFormatter(new PairFormatter(xLabel));

        // The axis spans at least MAX_BARS_IN_VIEWPORT, so a short round keeps bars at normal
        // width; longer rounds stretch it to the bar count and can be scrolled.
        final int MAX_BARS_IN_VIEWPORT = getResources().getInteger(R.integer.barcount_singles);
        final float LAST_ENTRY = (float) (entries.size() < MAX_BARS_IN_VIEWPORT ? MAX_BARS_IN_VIEWPORT : entries.size());

        mChart.setVisibleXRangeMaximum(MAX_BARS_IN_VIEWPORT);
        xl.setAxisMaximum(LAST_ENTRY);

        // On each touch the visible range widens to the whole axis plus one, letting the user zoom
        // out over all bars; returning false leaves the gesture to the chart itself.
        mChart.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float LAST_ENTRY = (entries.size() < MAX_BARS_IN_VIEWPORT ? MAX_BARS_IN_VIEWPORT : entries.size());

                xl.setAxisMaximum(LAST_ENTRY);
                mChart.setVisibleXRangeMaximum(LAST_ENTRY + 1);

                return false;
            }

        });

        // After 700 ms the chart scrolls over 2 s to the last bar, so the most recent darts are in
        // view.
        mChart.postDelayed(new Runnable() {

            public void run() {

                mChart.moveViewToAnimated(data.getXMax(),
                        mChart.getBarData().getYMax(), YAxis.AxisDependency.RIGHT, 2000);

            }

        }, 700);

        mChart.invalidate();

        // y-axis style
        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setDrawAxisLine(true);
        leftAxis.setAxisLineWidth(1f);
        leftAxis.setAxisLineColor(ContextCompat.getColor(this, R.color.y_axis_line));
        leftAxis.setDrawLabels(true);
        leftAxis.setTextColor(ContextCompat.getColor(this, R.color.y_axis_label));
        leftAxis.setTypeface(fLouisBold);
        leftAxis.setTextSize(14f);
        leftAxis.setAxisMinimum(0f);
        // The left axis is fixed from 0 to 1 with labels only at the two ends.
        leftAxis.setAxisMaximum(1f);
        leftAxis.setLabelCount(2, true);

        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Before capturing, the promo views are shown and both buttons hidden so the image carries
        // the promo and no controls; an empty title gets a default text.
        dialogBtnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ivPromo.setVisibility(View.VISIBLE);
                tvPromo.setVisibility(View.VISIBLE);

                dialogBtnShare.setVisibility(View.INVISIBLE);
                dialogButton.setVisibility(View.INVISIBLE);

                if (tvTitleText.getText().length() == 0)
                    tvTitleText.setText(R.string.SGameDetails);

                tvTitleText.setFocusable(false);

                View mView = dialog.findViewById(R.id.ChartPopUp);
                long now = System.currentTimeMillis();

                // HH is the 24-hour clock and m is minutes without padding.
                @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH_m_ss", Locale.getDefault());
                String fileName = "RTW_Shared_" + sdf.format(now) + ".png";
                mView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                mView.setDrawingCacheEnabled(true);
                mView.buildDrawingCache(true);
                // The ChartPopUp view is drawn onto a bitmap of its current size, the dialog
                // closes, and the image goes to ShareImage.saveToGallery at quality 100.
                Bitmap b = Bitmap.createBitmap(mView.getWidth(), mView.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(b);
                mView.draw(c);

                dialog.dismiss();

                ShareImage shareImage = new ShareImage();
                shareImage.saveToGallery(b, fileName, 100, RTWActivity.this);

                mView.destroyDrawingCache();
            }
        });

        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.show();

    }


    /**
     * Asks whether to keep the finished round. Cancelling is turned off, so the round ends only
     * through the buttons: Save stores the game and then resets, while Discard only resets. On API
     * 21 and up the dialog sits at the bottom without dimming, raised 24 pixels on tablet layouts.
     */
    public void Finished() {

        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        dlgAlert.setTitle(R.string.SSave1);
        dlgAlert.setMessage(R.string.SSaveQuestionShort);
        dlgAlert.setIcon(R.drawable.dartpro_dialog_icon_36);

        dlgAlert.setPositiveButton(R.string.SSAVE,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        SaveGame();
                        SetNewGame();

                    }
                });

        dlgAlert.setNegativeButton(R.string.SDISCARD,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        SetNewGame();

                    }
                });

        AlertDialog dialog = dlgAlert.create();
        dialog.setCancelable(false);

        if (Build.VERSION.SDK_INT >= 21) {

            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();

            wmlp.gravity = Gravity.BOTTOM;
            if (device.equals("tablet")) wmlp.y = 24;
        }

        dialog.show();

    }

    /**
     * Writes the round through RTWDatabaseHandler: time in millis, percentage as two-decimal text,
     * throw count, type 0 without the bull or 1 with it, and the hits joined with "#", e.g.
     * ["1,3","2,1"] becomes "1,3#2,1#".
     */
    private void SaveGame() {

        dblPercentage = dblScored / dblThrows;
        RTWDatabaseHandler handler = new RTWDatabaseHandler(this);
        Long currentDate = new Date().getTime();
        Integer iType;

        if (inclBull.equals("20")) iType = 0;
        else iType = 1;

        String strHits = "";

        for (String a : aHits) strHits += a + "#";

        handler.add(new RTWGames(currentDate, df.format(dblPercentage * 100), dblThrows.intValue(), iType, strHits));
        handler.close();

    }

    /**
     * Resets the round to double 1 and reloads the comparison average for the stored range the
     * same way onCreate does. degree is set to 18 before AnimateDoubles(1, ...), so the board
     * turns from 18 to double 1's angle of 0.
     */
    public void SetNewGame() {

        dblThrows = 0.0;
        dblScored = 0.0;
        dblPercentage = 0.0;

        aHits.clear();

        intCurrentDouble = 1;
        intNextDouble = 2;

        degree = 18f;
        nextdegree = 0f;

        final TextView tvScoop = (TextView) findViewById(R.id.RTWlblScoredDoubles);
        final TextView tvAVG = (TextView) findViewById(R.id.RTWtxtAverage);

        tvAVG.setText(df.format(dblPercentage) + "%");
        tvDouble.setText("1");

        ring.setPrimaryProgressColor(Green);

        AnimateDoubles(intCurrentDouble, intNextDouble, false);

        tvScoop.setText(setNumberDarts(String.valueOf(intCurrentDouble - 1), "/" + inclBull));

        // Set up counter
        dartsSwitcher.removeAllViews();
        SetUpDartsCounter();
        dartsSwitcher.setFactory(mFactory);

        dartsSwitcher.setCurrentText("0d");

        db = new RTWDatabaseHandler(this);

        if (db.getGamesCount() == 0) {

            dblgAvg = 0.0;

        } else {

            Long endDate = new Date().getTime();
            final Calendar c = Calendar.getInstance();
            Long startDate = dataDays == 1  ? (Methods.startOfDay(c)) : (Methods.MinusDays(c, dataDays));

            if (dataDays == 0)
                dblgAvg = db.getGrandAverage();
            else
                dblgAvg = db.getGrandAverageBetweenDates(endDate, startDate);

        }

        db.close();
        // With the percentage reset to 0, any non-negative average puts the indicator in its below
        // state, and the drawable changes only if it was above.
        ColorIt();

    }

    public void ShowHelp() {

        Intent Help = new Intent(getApplicationContext(), Help_RTW.class);
        startActivity(Help);
        overridePendingTransition(R.anim.flipin, R.anim.flipout);

    }

    /**
     * The screen stays on while the activity is visible: onStart adds the flag, and onStop and the
     * navigation methods clear it.
     */
    void keepScreenOn() {

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    void stopKeepingScreenOn() {

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    /**
     * Returns to the parent activity, clearing activities stacked above it.
     */
    public void HeadBack() {

        stopKeepingScreenOn();
        Intent upIntent = NavUtils.getParentActivityIntent(this);
        upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        NavUtils.navigateUpTo(this, upIntent);
        overridePendingTransition(R.anim.flipin, R.anim.flipout);

    }


    /**
     * Warns that the round is unfinished. Both buttons store the checkbox as "checked" or "NOT
     * checked" under "S501SkipSave", which onBackPressed reads; only Exit leaves the screen.
     */
    public void CheckSave() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);

        LayoutInflater inflater = LayoutInflater.from(this);
        View checkboxLayout = inflater.inflate(R.layout.checbox, null);
        this.dontShowAgain = checkboxLayout.findViewById(R.id.Checkskip);

        builder.setView(checkboxLayout);
        builder.setTitle("Info");
        builder.setMessage(R.string.GUnfinishedGame);
        builder.setIcon(R.drawable.dartpro_dialog_icon_36);

        builder.setPositiveButton(R.string.GExit, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                String skipMessage = RTWActivity.this.dontShowAgain.isChecked() ? "checked" : "NOT checked";

                SharedPreferences setSkipSave = RTWActivity.this.getSharedPreferences(PREFS_NAME, 0);
                SharedPreferences.Editor editor = setSkipSave.edit();
                editor.putString("S501SkipSave", skipMessage);
                editor.commit();
                HeadBack();

            }
        });

        builder.setNegativeButton(R.string.GCancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                String skipMessage = RTWActivity.this.dontShowAgain.isChecked() ? "checked" : "NOT checked";

                SharedPreferences setSkipSave = RTWActivity.this.getSharedPreferences(PREFS_NAME, 0);
                SharedPreferences.Editor editor = setSkipSave.edit();
                editor.putString("S501SkipSave", skipMessage);
                editor.commit();

            }
        });
        builder.setCancelable(false);
        builder.show();

    }


    /**
     * Back leaves at once if the warning was turned off or no dart has been thrown; otherwise
     * CheckSave asks first. The default "skipMessage" never equals "checked", so the warning
     * appears until the user turns it off.
     */
    @Override
    public void onBackPressed() {

        SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
        String skipMessage = settings.getString("S501SkipSave", "skipMessage");

        if (skipMessage.equals("checked")) {

            HeadBack();
        } else {

            if (dblThrows == 0)
                HeadBack();
            else
                CheckSave();

        }

    }


    @Override
    public void onStop() {
        stopKeepingScreenOn();
        super.onStop();
    }


    @Override
    public void onStart() {
        super.onStart();
        keepScreenOn();
    }


    /**
     * The Data and Stats items get intents so selecting them starts those activities, Help opens
     * through ShowHelp, and all icons take the toolbar tint.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.rtw, menu);

        MenuItem mnuData = menu.findItem(R.id.RTWmnuData);
        MenuItem mnuStats = menu.findItem(R.id.RTWmnuStats);
        MenuItem mnuHelp = menu.findItem(R.id.RTWmnuHelp);

        mnuData.setIntent(new Intent(this, RTWDataView.class));
        overridePendingTransition(R.anim.flipin, R.anim.flipout);
        mnuStats.setIntent(new Intent(this, RTWStats.class));
        overridePendingTransition(R.anim.flipin, R.anim.flipout);

        mnuHelp.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                ShowHelp();
                return false;
            }
        });

        Utils.tintAllIcons(menu, getResources().getColor(R.color.info_toolbar_items_tint));
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.

        switch (item.getItemId()) {

            // Home navigates up within the same task after letting the screen turn off; other
            // items go to the superclass.
            case android.R.id.home:

                stopKeepingScreenOn();
                NavUtils.navigateUpFromSameTask(this);
                overridePendingTransition(R.anim.flipin, R.anim.flipout);
                return true;


            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Shows the throw count as "<n>d" with the flip animations; mFactory builds its TextViews and
     * is rebuilt by SetUpDartsCounter for each new round.
     */
    private TextSwitcher dartsSwitcher;
    ViewSwitcher.ViewFactory mFactory;
}
