/*
 * Runs one leg of 501 for a single player: each three-dart visit is typed on a keypad, ReviewScore
 * classifies it, and EnterClicked updates the remaining score, the running 3-dart and 1-dart
 * averages, the list of visits and the darts counter. The running average is compared by
 * SetBackgrounds against a grand average read from S501DatabaseHandler over a day range kept in
 * SharedPreferences, which FilterClicked and setAverage let the player change. Checkout hints for
 * the remaining score come from the Preferred and Pressure tables through ShowFinishes. When the
 * score reaches zero a finish panel asks how many darts the last visit used and, if tracking is
 * on, the missed doubles; SaveGame then stores the game and opens the overview. The methods share
 * their state through fields such as intCount, dblScored, lThrows, avarage3, lastThrow,
 * lastDouble, checkMD and dataDays, so any change to one scoring path has to keep the others in
 * step.
 */
package nl.vellalix.dartpro;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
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
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.NavUtils;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AlignmentSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;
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

/**
 * Implements PopupMenu.OnMenuItemClickListener so that the date filter popup built in
 * FilterClicked reports its clicks to onMenuItemClick in this class.
 */
public class S501Activity extends BaseGameActivity implements PopupMenu.OnMenuItemClickListener {
    /**
     * Names for the finish area views; the flipper methods below pick children by plain index 0
     * and 1 rather than through this enum.
     */
    public enum Flipper { Chart, Averages, Finishes }
    /**
     * Result of ReviewScore. Valid subtracts the visit, BogusValue and BogusFinish refuse the
     * entry and leave the state as it was, Dead is a bust that counts three darts scoring 0, and
     * Finished ends the leg on zero.
     */
    public enum OutCome { Valid, BogusValue, BogusFinish, Dead, Finished }
    Typeface fLight;
    Typeface fThin;
    Typeface fLouisBold;
    Typeface fLouisRegular;
    Typeface fLouisLight;
    TextView tvFilter;
    /**
     * Darts thrown in this leg. Each entered visit adds 3, busts included. The finishing visit
     * adds nothing in EnterClicked; SaveGame later adds lastThrow (1 to 3) to it instead.
     */
    Integer intCount = 0;
    /**
     * Score of the checkout visit, set only when a visit is Finished; it stays 0 until then and is
     * checked by Methods.IsSaveValid on save.
     */
    Integer intFinish = 0;
    /**
     * Running three-dart average, dblScored / intCount * 3. SaveGame overwrites it with 501 /
     * intCount * 3 once the real dart count of the last visit is known.
     */
    Double avarage3 = 0.0;
    /**
     * In this class it is only reset to 0 and passed to the overview screen as the "First9" extra.
     */
    Double first9 = 0.0;
    /**
     * Sum of all accepted visit scores in this leg. Busts add nothing here, so they lower the
     * average only through intCount.
     */
    Double dblScored = 0.0;
    /**
     * Darts used on the finishing visit (1, 2 or 3), driven by radioGroup1 and reset to 1 for each
     * new game.
     */
    Integer lastThrow = 1;
    /**
     * Missed doubles on the finishing visit (0, 1 or 2), driven by radioGroup2. The previous value
     * is kept so a changed choice can first be taken back off the missed-doubles counter.
     */
    Integer lastDouble = 0;
    /**
     * SharedPreferences file that holds the filter range, the missed-doubles switch, the finish
     * flipper index and the skip-save answer.
     */
    public static final String PREFS_NAME = "nl.vellalix.dartpro";
    /**
     * Score of every visit in order, with 0 for a bust. DeleteClicked pops from the end, and
     * SaveGame and ShowOverview join it into a '#'-separated string.
     */
    ArrayList<Integer> lThrows = new ArrayList<>();
    /**
     * Colour last applied to the average indicator. SetBackgrounds compares against it so the
     * background drawable is only swapped when the state changes.
     */
    int colorAvg;
    int colorgAvg;
    int Green;
    int Red;
    int Active;
	/**
	 * Grand average for the current filter range. SetBackgrounds compares it with avarage3, and it
	 * is shown in S501txtGAvg with two decimals.
	 */
	Double dblgAvg;
    /**
     * Filter range in days: 0 means all time, 1 means since the start of today, and 7, 30, 90, 180
     * or 365 count back that many days.
     */
    Integer dataDays;
    /**
     * Whether missed doubles are tracked. When false the saved and passed missed-doubles value is
     * -1 and the reveal panel is not shown after visits.
     */
    Boolean checkMD;
    String dataFilter;
	DecimalFormat df;
	S501DatabaseHandler db;
	String filePath;
    private BarChart mChart;
    ViewSwitcher.ViewFactory mFactory;
    /**
     * Text of the toolbar's tag. "phone" selects smaller text sizes and drawables, and "tablet10"
     * skips restoring the finish flipper. A missing tag becomes the string "null" through
     * String.valueOf, which matches neither.
     */
    String device;
    public SwitchCompat dontShowAgain;
    /**
     * Set to false while the missed-darts panel is shown. ValueClicked then refuses keypad input
     * until ExitReveal sets it back.
     */
    Boolean allowEnter = true;
    private TextSwitcher dartsSwitcher;
    /**
     * Holds one of two literal sentences. UpdateMD tests it with equals against "Ask for missed
     * doubles", so every assignment must use exactly that text to switch tracking on.
     */
    String askMD = "Ask for missed doubles";
    /**
     * elapsedRealtime of the last accepted save or cancel. Both buttons share it, so a cancel
     * within one second of a save is also ignored.
     */
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so that the layout is inflated
        // with it.
        setTheme(R.style.AppThemeWhiteActionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s501activity);

        // Indicator colours read once here. SetBackgrounds stores them in colorAvg and colorgAvg
        // to remember which state is shown.
        Green = getResources().getColor(R.color.above_avg);
        Red = getResources().getColor(R.color.below_avg);
        Active = getResources().getColor(R.color.keyboard_item_text);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.ToolbarEx);
        setSupportActionBar(myToolbar);

        getSupportActionBar().setTitle("501");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        myToolbar.setTitleTextColor(getResources().getColor(R.color.info_toolbar_items_tint));

        // Read before FlipperView, SetUpDartsCounter and the missed-doubles styling below, since
        // all of them branch on this value.
        device = String.valueOf(myToolbar.getTag());

        fLight = Typeface.createFromAsset(getAssets(),"Roboto-Light.ttf");
        fThin = Typeface.createFromAsset(getAssets(),"Roboto-Thin.ttf");

        fLouisBold = Typeface.createFromAsset(getAssets(), "Louis-George-Cafe-Bold.ttf");
        fLouisRegular = Typeface.createFromAsset(getAssets(), "Louis-George-Cafe.ttf");
        fLouisLight = Typeface.createFromAsset(getAssets(), "Louis-George-Cafe-Light.ttf");

        // CountTextView holds the remaining score. Its text is parsed back to an Integer in
        // several places, so it must always show a plain whole number.
        CountTextView txtCurrent = (CountTextView)this.findViewById(R.id.txtCurrent);
        txtCurrent.setTypeface(fLouisLight);

        // This label shows the name of the chosen filter range rather than a fixed caption, and
        // setAverage rewrites it.
        tvFilter = (TextView)findViewById(R.id.S501lblgDartAvg);
        TextView txtShotsFired = (TextView)findViewById(R.id.S501txtShotsFired);
        txtShotsFired.setTypeface(fLouisBold);

        // With no stored values the defaults are "Grand Avg", 0 days (all time) and missed doubles
        // on.
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
        dataFilter = settings.getString("S501DataFilter", "Grand Avg");
        dataDays = settings.getInt("S501DataDays", 0);

        checkMD = settings.getBoolean("S501MD", true);
        tvFilter.setText(Methods.TimeSpanLocalizedS501(S501Activity.this, dataDays));

        // When tracking is off the counter is given the off colour and background, the same look
        // UpdateMD applies; "phone" uses the 24 drawable and every other device the 36 one.
        if (!checkMD){
            txtShotsFired.setTextColor(getResources().getColor(R.color.MD_No));
            if (device.equals("phone"))
                txtShotsFired.setBackgroundResource(R.drawable.md_back_off_24);
            else
                txtShotsFired.setBackgroundResource(R.drawable.md_back_off_36);
        }

        // SetFonts walks the whole keypad layout, so every text view and button inside gets the
        // regular font without being listed.
        LinearLayout KBView = (LinearLayout) findViewById(R.id.KeyboardLayout);
        SetFonts(this, KBView, fLouisRegular);
        SetInfoFonts();

        LinearLayout llFinalButtons = (LinearLayout) findViewById(R.id.llfinal);
        SetFonts(this, llFinalButtons, fLouisBold);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            device.equals("phone");
        }

        // Always two decimals, so 45.5 becomes "45.50"; grouping and the decimal sign follow the
        // default locale.
        df = new DecimalFormat();
        df.setMinimumFractionDigits(2);
        df.setMaximumFractionDigits(2);

        // A fresh leg starts at 501; SetNewGame later sets the same value again.
        txtCurrent.setDefaultValue(501);

        // Rounds the animated value to a whole number so the shown text stays parseable as an
        // Integer by EnterClicked, DeleteClicked and UpdateMD.
        txtCurrent.setFormatter(new CountTextView.ValueFormatter() {
            @Override
            public String formatValue(float value) {
                return String.format(Locale.getDefault(), "%.0f", value);
            }

        });

        // An empty database gives a grand average of 0.0 without querying. Otherwise dataDays 1
        // uses midnight today as the lower bound, other values count back dataDays days with
        // Methods.MinusDays, and 0 ignores the bound and asks for the all-time average.
        db = new S501DatabaseHandler(this);
        if(db.getGamesCount() == 0){
            dblgAvg = 0.0;
        }else {
            Long now = new java.util.Date().getTime();
            Calendar cal = Calendar.getInstance();
            Long daysAgo;

            if (dataDays == 1) {
                daysAgo = Methods.startOfDay(cal);
            } else {
                daysAgo = Methods.MinusDays(cal, dataDays);
            }

            if (dataDays == 0){
                dblgAvg = db.getGrandAverage();
            }else{dblgAvg = db.getGrandAverageBetweenDates(now, daysAgo);}
        }

        // The handler is closed right after the read; every later query opens its own handler.
        db.close();
        TextView txtgAvg = (TextView)this.findViewById(R.id.S501txtGAvg);
        txtgAvg.setText(df.format(dblgAvg));
        // Restores the finish panel page the player last chose.
        FlipperView();
        keepScreenOn();

        // animates the darts thrown counter
        dartsSwitcher = (TextSwitcher) findViewById(R.id.txtDartsThrown);
        // Enter and exit animations are set before the factory, so each later setText on the
        // switcher flips between its two views.
        Animation in = AnimationUtils.loadAnimation(this, R.anim.flip_in_darts);
        Animation out = AnimationUtils.loadAnimation(this, R.anim.flip_out_darts);
        dartsSwitcher.setInAnimation(in);
        dartsSwitcher.setOutAnimation(out);
        // Must run before setFactory because it creates mFactory; setFactory then builds the
        // switcher's text views from it.
        SetUpDartsCounter();
        dartsSwitcher.setFactory(mFactory);
        dartsSwitcher.setCurrentText(device.equals("phone") ? "0d" : "0d");

        // Maps the three finishing-darts buttons to lastThrow 1, 2 and 3. SaveGame adds that value
        // to intCount.
        RadioGroup rgFinish = (RadioGroup) findViewById(R.id.radioGroup1);
        rgFinish.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @SuppressLint("ResourceType")
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Skips calls with no real checked button, such as a cleared group reporting -1.
                if (((RadioButton) group.findViewById(checkedId)) == null || checkedId <= -1) {
                    return;
                }
                switch (checkedId) {
                    case R.id.FinishDartsrb1:
                        lastThrow = 1;
                        break;
                    case R.id.FinishDartsrb2:
                        lastThrow = 2;
                        break;
                    case R.id.FinishDartsrb3:
                        lastThrow = 3;
                }
            }
        });

        // Keeps the missed-doubles counter in step with the chosen button by removing the previous
        // lastDouble and adding the new one. Example: counter 5 with lastDouble 0, pick the third
        // button: 5 - 0 + 2 = 7 and lastDouble 2; then pick the second: 7 - 2 + 1 = 6.
        RadioGroup rgMD = (RadioGroup) findViewById(R.id.radioGroup2);
        rgMD.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @SuppressLint("ResourceType")
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (((RadioButton) group.findViewById(checkedId)) == null || checkedId <= -1) {
                    return;
                }

                TextView txtMD = (TextView)findViewById(R.id.S501txtShotsFired);
                Integer newCount;
                // The counter's text must be a whole number here; SetNewGame and UpdateMD reset it
                // to "0".
                Integer currentCount = Integer.parseInt(txtMD.getText().toString());

                switch (checkedId) {
                    case R.id.FinishMDrb1:
                        newCount = currentCount - lastDouble;
                        lastDouble = 0;
                        txtMD.setText(newCount.toString());
                        break;
                    case R.id.FinishMDrb2:
                        newCount = currentCount - lastDouble;
                        lastDouble = 1;
                        newCount = newCount + lastDouble;
                        txtMD.setText(newCount.toString());
                        break;
                    case R.id.FinishMDrb3:
                        newCount = currentCount - lastDouble;
                        lastDouble = 2;
                        newCount = newCount + lastDouble;
                        txtMD.setText(newCount.toString());
                        break;
                }
            }
        });
    }

    /**
     * Creates the factory the darts switcher uses to build its text views: centred, coloured
     * Active, 16 sp on "phone" and 22 sp otherwise. SetNewGame calls it again after removing the
     * old views.
     */
    public void SetUpDartsCounter(){
        mFactory = new ViewSwitcher.ViewFactory() {

            @Override
            public View makeView() {
                // Create a new TextView
                TextView t = new TextView(S501Activity.this);
                t.setGravity(Gravity.CENTER);

                if (device.equals("phone"))
                    t.setTextSize(16);
                else
                    t.setTextSize(22);
                t.setTextColor(Active);
                t.setTypeface(fLouisRegular);

                return t;
            }
        };
    }

    /**
     * Opens the range filter popup next to the tapped view. Each item title shows the grand
     * average for its range, queried here from the database, so opening the popup runs seven
     * queries.
     */
    public void FilterClicked(View view){
        PopupMenu popup = new PopupMenu(new ContextThemeWrapper(this, R.style.MyMonoTheme), view, Gravity.NO_GRAVITY);
        popup.getMenuInflater().inflate(R.menu.date_filter, popup.getMenu());

        db = new S501DatabaseHandler(S501Activity.this);
        Long now = new java.util.Date().getTime();
        Calendar cal = Calendar.getInstance();

        // The menu's item order must match these indices: 0 is a header, 1 all time, 2 today, then
        // 7, 30, 90, 180 and 365 days. The checked-item switch below relies on the same order.
        MenuItem hd = popup.getMenu().getItem(0);
        MenuItem all = popup.getMenu().getItem(1);
        MenuItem d1 = popup.getMenu().getItem(2);
        MenuItem d7 = popup.getMenu().getItem(3);
        MenuItem d30 = popup.getMenu().getItem(4);
        MenuItem d90 = popup.getMenu().getItem(5);
        MenuItem d180 = popup.getMenu().getItem(6);
        MenuItem d365 = popup.getMenu().getItem(7);

        // Header text for item 0, made bold below and set as a title, not as a range choice.
        SpannableStringBuilder SS = new SpannableStringBuilder(getString(R.string.DFRange));

        // Each title is the localized range name followed by the two-decimal average, for example
        // the all-time name plus "62.40".
        all.setTitle(Methods.OutLine(getString(R.string.DFAllTime) + df.format(db.getGrandAverage())));
        d1.setTitle(Methods.OutLine(getString(R.string.DFToday) + df.format(db.getGrandAverageBetweenDates(now, Methods.startOfDay(cal)))));
        d7.setTitle(Methods.OutLine(getString(R.string.DFOneWeek) + df.format(db.getGrandAverageBetweenDates(now, Methods.MinusDays(cal, 7)))));
        d30.setTitle(Methods.OutLine(getString(R.string.DFOneMonth) + df.format(db.getGrandAverageBetweenDates(now, Methods.MinusDays(cal, 30)))));
        d90.setTitle(Methods.OutLine(getString(R.string.DFThreeMonths) + df.format(db.getGrandAverageBetweenDates(now, Methods.MinusDays(cal, 90)))));
        d180.setTitle(Methods.OutLine(getString(R.string.DFSixMonths) + df.format(db.getGrandAverageBetweenDates(now, Methods.MinusDays(cal, 180)))));
        d365.setTitle(Methods.OutLine(getString(R.string.DFOneYear) + df.format(db.getGrandAverageBetweenDates(now, Methods.MinusDays(cal, 365)))));

        db.close();

        SpannableStringBuilder spannableStringBuilder1 = new SpannableStringBuilder(SS);
        AlignmentSpan.Standard centeredText2 = new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER);

        spannableStringBuilder1.setSpan(new StyleSpan(Typeface.BOLD), 0, SS.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        hd.setTitle(spannableStringBuilder1);
        spannableStringBuilder1.setSpan(centeredText2, 0, spannableStringBuilder1.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        popup.setOnMenuItemClickListener(this);

        // Marks the item for the active range. A dataDays value outside these cases leaves nothing
        // checked.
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

        // When the popup exposes its ListPopupWindow, its horizontal offset is set so it is
        // centred on the anchor and shown again. Example: popup 400 px wide, anchor 100 px: -(400
        // / 2) + 100 / 2 = -150.
        if (popup.getDragToOpenListener() instanceof ListPopupWindow) {
            ListPopupWindow popup2 = (ListPopupWindow) popup.getDragToOpenListener();
            popup2.setHorizontalOffset(-(popup2.getWidth() / 2) + (view.getWidth() / 2));
            popup2.show();
        }
    }

    // the PopUpMenu the user clicks on to switch between the all time, today, 7, 30, 90, 180 and 365 days averages.
    // a click calls setAverage(), which calculates the average and saves the chosen filter to the preferences.
    // called from FilterClicked() above
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        Integer days;
        // Each range item toggles its checked state, then passes its day count to setAverage.
        // Unknown ids, such as the header, return false so the click is not consumed.
        switch (item.getItemId()) {
            case R.id.mnuToday:
                if(item.isChecked()) item.setChecked(false);
                else
                    item.setChecked(true);
                days = 1;
                setAverage(days);
                return true;
            case R.id.mnuAllTime:
                if(item.isChecked()) item.setChecked(false);
                else
                    item.setChecked(true);
                days = 0;
                setAverage(days);
                return true;
            case R.id.mnuOneWeek:
                if(item.isChecked()) item.setChecked(false);
                else
                    item.setChecked(true);
                days = 7;
                setAverage(days);
                return true;
            case R.id.mnuOneMonth:
                if(item.isChecked()) item.setChecked(false);
                else
                    item.setChecked(true);
                days = 30;
                setAverage(days);
                return true;
            case R.id.mnuThreeMonth:
                if(item.isChecked()) item.setChecked(false);
                else
                    item.setChecked(true);
                days = 90;
                setAverage(days);
                return true;
            case R.id.mnuSixMonth:
                if(item.isChecked()) item.setChecked(false);
                else
                    item.setChecked(true);
                days = 180;
                setAverage(days);
                return true;
            case R.id.mnuOneYear:
                if(item.isChecked()) item.setChecked(false);
                else
                    item.setChecked(true);
                days = 365;
                setAverage(days);
                return true;
            default:
                return false;
        }
    }

    /**
     * Recomputes the grand average for the chosen range, updates the label and value, and saves
     * the choice under S501DataFilter, S501StatsFilter and S501DataDays. Unlike onCreate it does
     * not check for an empty database first.
     */
    public void setAverage(Integer days){
        db = new S501DatabaseHandler(S501Activity.this);
        Long now = new java.util.Date().getTime();
        Calendar cal = Calendar.getInstance();
        Long daysAgo;

        // The lower bound is midnight today for 1 day, and dataDays days back otherwise.
        if (days == 1) {
            daysAgo = Methods.startOfDay(cal);
        } else {daysAgo = Methods.MinusDays(cal, days);}
        // This query runs for every range; case 0 below replaces its result with the all-time
        // average.
        dblgAvg = db.getGrandAverageBetweenDates(now, daysAgo);
        SharedPreferences.Editor settings = getSharedPreferences(PREFS_NAME, 0).edit();
        TextView txtgAvg = (TextView)findViewById(R.id.S501txtGAvg);

        // Each case writes both the label shown here and the string keys. A day count with no case
        // leaves labels and stored settings as they were, yet still updates dblgAvg and dataDays.
        switch (days) {
            case 0:
                dblgAvg = db.getGrandAverage();
                tvFilter.setText(R.string.AHGrandAvg);
                txtgAvg.setText(df.format(dblgAvg));
                settings.putString("S501DataFilter", "Grand Avg");
                settings.putString("S501StatsFilter", "Grand Overview");
                settings.putInt("S501DataDays", 0);
                break;
            case 1:
                tvFilter.setText(R.string.AHTodayAvg);
                txtgAvg.setText(df.format(dblgAvg));
                settings.putString("S501DataFilter", "Today's Avg");
                settings.putString("S501StatsFilter", "Today's Overview");
                settings.putInt("S501DataDays", 1);
                break;
            case 7:
                tvFilter.setText(R.string.AHOneWeekAvg);
                txtgAvg.setText(df.format(dblgAvg));
                settings.putString("S501DataFilter", "1W Avg");
                settings.putString("S501StatsFilter", "1 Week Overview");
                settings.putInt("S501DataDays", 7);
                break;
            case 30:
                tvFilter.setText(R.string.AHOneMonthAvg);
                txtgAvg.setText(df.format(dblgAvg));
                settings.putString("S501DataFilter", "1M Avg");
                settings.putString("S501StatsFilter", "1 Month Overview");
                settings.putInt("S501DataDays", 30);
                break;
            case 90:
                tvFilter.setText(R.string.AHThreeMonthsAvg);
                txtgAvg.setText(df.format(dblgAvg));
                settings.putString("S501DataFilter", "3M Avg");
                settings.putString("S501StatsFilter", "3 Month Overview");
                settings.putInt("S501DataDays", 90);
                break;
            case 180:
                tvFilter.setText(R.string.AHSixMonthsAvg);
                txtgAvg.setText(df.format(dblgAvg));
                settings.putString("S501DataFilter", "6M Avg");
                settings.putString("S501StatsFilter", "6 Month Overview");
                settings.putInt("S501DataDays", 180);
                break;
            case 365:
                tvFilter.setText(R.string.AHOneYearAvg);
                txtgAvg.setText(df.format(dblgAvg));
                settings.putString("S501DataFilter", "1Y Avg");
                settings.putString("S501StatsFilter", "1 Year Overview");
                settings.putInt("S501DataDays", 365);
                break;
        }

        // Kept in the field so SetNewGame and the next FilterClicked use the new range.
        dataDays = days;
        // Runs after dblgAvg is updated, so the indicator is recoloured against the new grand
        // average.
        SetBackgrounds();
        // commit writes synchronously, so the choice is stored before the handler is closed and
        // the method returns.
        settings.commit();
        db.close();
    }

    /**
     * Applies bold and regular fonts to the average and checkout values and labels of the info
     * panel; the lookups assume these views are in the current layout.
     */
    public void SetInfoFonts(){
        TextView txtgAvg = (TextView)this.findViewById(R.id.S501txtGAvg);
        TextView txt3Avg = (TextView)this.findViewById(R.id.S501txt3DartAvg);
        TextView txt1Avg = (TextView)this.findViewById(R.id.S501txt1DartAvg);
        TextView lblgAvg = (TextView)this.findViewById(R.id.S501lblgDartAvg);
        TextView lbl3Avg = (TextView)this.findViewById(R.id.S501lbl3DartAvg);
        TextView lbl1Avg = (TextView)this.findViewById(R.id.S501lbl1DartAvg);
        TextView lablPreferred = (TextView)this.findViewById(R.id.S501lblPreferred);
        TextView lablPressure = (TextView)this.findViewById(R.id.S501lblPressure);

        TextView txtPre = (TextView)this.findViewById(R.id.txtS501PrefFinish);
        TextView txtPress = (TextView)this.findViewById(R.id.txtS501PresFinish);

        txtgAvg.setTypeface(fLouisBold);
        txt3Avg.setTypeface(fLouisBold);
        txt1Avg.setTypeface(fLouisBold);
        lblgAvg.setTypeface(fLouisRegular);
        lbl3Avg.setTypeface(fLouisBold);
        lbl1Avg.setTypeface(fLouisRegular);
        lablPreferred.setTypeface(fLouisRegular);
        lablPressure.setTypeface(fLouisRegular);

        txtPre.setTypeface(fLouisBold);
        txtPress.setTypeface(fLouisBold);
    }

    /**
     * Recurses through a view tree and gives every TextView, buttons included, the passed font.
     * ViewGroups are tested first, so a container is descended into rather than styled. Any
     * exception is caught and dropped within the frame where it is thrown.
     */
    public void SetFonts(Context context, View root, Typeface fLouisRegular) {
        try
        {
            if (root instanceof ViewGroup)
            {
                ViewGroup vg = (ViewGroup)root;


                for (int i = 0; i < vg.getChildCount(); i++)
                {
                    View child = vg.getChildAt(i);
                    SetFonts(context, child, fLouisRegular);
                }
            }
            else if (root instanceof TextView) {
                ((TextView)root).setTypeface(fLouisRegular);
            }
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Handles the Enter button only; an empty score field does nothing. The typed visit and the
     * remaining score are parsed, classified by ReviewScore, and each outcome updates the state in
     * its own way.
     */
    public void EnterClicked(View v) {
        ImageButton btnEnter = (ImageButton) findViewById(R.id.btnEnter);
        CountTextView txtCurrent = (CountTextView) findViewById(R.id.txtCurrent);
        TextView txtScore = (TextView) findViewById(R.id.txtScore);
        TextView txt3Avg = (TextView) this.findViewById(R.id.S501txt3DartAvg);
        TextView txt1Avg = (TextView) this.findViewById(R.id.S501txt1DartAvg);

        Integer newScore;

        if (v == btnEnter) {
            if (txtScore.getText().length() <= 0) return;
            Integer currentV = Integer.parseInt(txtCurrent.getText().toString().trim());
            Integer score = Integer.parseInt(txtScore.getText().toString());

            OutCome outcome = ReviewScore(currentV, score);
            // Computed before the outcome is known; only Valid and Finished apply it to the board.
            newScore = currentV - score;

            switch (outcome) {
                // Example: 501 left, 100 entered: board 401, dblScored 100, intCount 3, 3-dart
                // 100.00, 1-dart 33.33. A following 60 makes dblScored 160 over 6 darts, so 80.00
                // and 26.67.
                case Valid:
                    txtCurrent.setValue(newScore, false);
                    txtScore.setText("");
                    dblScored = dblScored + score;
                    intCount = intCount + 3;
                    lThrows.add(score);
                    avarage3 = (dblScored / intCount) * 3;
                    txt3Avg.setText(df.format(avarage3));
                    txt1Avg.setText(df.format(avarage3 / 3));

                    SetBackgrounds();
                    dartsSwitcher.setText(intCount + "d");

                    // Only while tracking is on; Methods.ShowMissedDarts decides from the score
                    // before and after whether to ask.
                    if (checkMD) AnimateMissedDoubles(currentV, newScore);
                    break;

                // Refused entries clear the field and change no counts, averages or list entries.
                case BogusValue:
                    Toast.makeText(getApplicationContext(), R.string.GImpossibleValue, Toast.LENGTH_SHORT).show();
                    txtScore.setText("");
                    break;

                case BogusFinish:
                    Toast.makeText(getApplicationContext(), R.string.GImpossibleFinish, Toast.LENGTH_SHORT).show();
                    txtScore.setText("");
                    break;

                // A bust keeps the board at currentV but still costs three darts and appends 0.
                // Example: 160 scored in 6 darts is 80.00; after a bust it is 160 / 9 * 3 = 53.33.
                case Dead:
                    Toast.makeText(getApplicationContext(), R.string.SDead, Toast.LENGTH_SHORT).show();
                    txtScore.setText("");
                    intCount = intCount + 3;
                    lThrows.add(0);
                    avarage3 = (dblScored / intCount) * 3;
                    txt3Avg.setText(df.format(avarage3));
                    txt1Avg.setText(df.format(avarage3 / 3));

                    SetBackgrounds();
                    dartsSwitcher.setText(intCount + "d");
                    // The missed-darts check also runs for a bust, with the negative or 1 result
                    // as the end score.
                    if (checkMD) AnimateMissedDoubles(currentV, newScore);
                    break;

                // The board is set to 0 and the visit recorded, but no darts are added here;
                // SaveGame adds lastThrow instead. Finished(true) lays out the finish panel and
                // flips to it.
                case Finished:
                    txtCurrent.setValue(0, false);
                    txtScore.setText("");
                    lThrows.add(score);
                    intFinish = score;
                    dblScored = dblScored + score;
                    Finished(true);
                    break;
            }

            // Enter is disabled for 250 ms after every press so a quick double tap cannot enter
            // the same visit twice; the Handler is created on the UI thread and re-enables it
            // there.
            final ImageButton btnEnter2 = (ImageButton) findViewById(R.id.btnEnter);
            btnEnter2.setClickable(false);

            new Handler().postDelayed(new Runnable() {
                public void run() {
                    btnEnter2.setClickable(true);
                }
            }, 250L);

            // Runs for every outcome with the score left on the board: a refused entry or a bust
            // leaves currentV.
            ShowFinishes(outcome == OutCome.Valid || outcome == OutCome.Finished ? newScore : currentV);
        }
    }

    /**
     * Shows the below-average indicator while avarage3 <= dblgAvg, ties included, and the
     * above-average one otherwise. colorAvg starts at 0, so the first call sets a background, and
     * later calls swap it only when the state flips.
     */
    public void SetBackgrounds(){
        TextView txtgAvg = (TextView) findViewById(R.id.S501txtGAvg);
        TextView lbl3Avg = (TextView) findViewById(R.id.S501lbl3DartAvg);
        TextView txt1Avg = (TextView) findViewById(R.id.S501txt1DartAvg);
        LinearLayout llIndicator = (LinearLayout)findViewById(R.id.avgIndicator);

        if (avarage3 <= dblgAvg) {
            if (colorAvg != Red) {
                llIndicator.setBackgroundResource(R.drawable.below_avg_indicator);
                colorAvg = Red;
                colorgAvg = Green;
            }
        }else {
            if (colorAvg != Green) {
                llIndicator.setBackgroundResource(R.drawable.above_avg_indicator);
                colorAvg = Green;
                colorgAvg = Red;
            }
        }
    }

    /**
     * Opens the missed-darts panel over the Enter key when Methods.ShowMissedDarts returns true
     * for this score change.
     */
    public void AnimateMissedDoubles(Integer startScore, Integer endScore){

        if (Methods.ShowMissedDarts(startScore, endScore)) {
            LinearLayout llND = (LinearLayout) findViewById(R.id.llNoDart);
            ImageButton Enter = (ImageButton) findViewById(R.id.btnEnter);
            EnterReveal(llND, Enter);
        }
    }

    /**
     * allowEnter is cleared first so keypad input is refused for as long as the panel is up. The
     * circular reveal grows from the panel's centre from radius 0 to half its larger side, for
     * example 150 for a 300 x 120 panel. The panel is made visible before the animation starts so
     * the reveal can be seen.
     */
    public void EnterReveal(LinearLayout ll, ImageButton btn){
        Animator anim;
        allowEnter = false;
        Button btn0 = (Button) findViewById(R.id.btn0);

        // reveals the missed darts layout; entering values is blocked while it is shown
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            anim = ViewAnimationUtils.createCircularReveal(ll, ll.getMeasuredWidth() / 2, ll.getMeasuredHeight() / 2, 0f, Math.max(ll.getWidth(), ll.getHeight()) / 2);
            ll.setVisibility(View.VISIBLE);
            btn.setVisibility(View.INVISIBLE);
            // On "phone" the zero key is hidden together with Enter; ExitReveal shows both again
            // on every device.
            if (device.equals("phone"))
                btn0.setVisibility(View.INVISIBLE);
            anim.setDuration(200);
            anim.start();

        } else {
            btn.setVisibility(View.INVISIBLE);
            if (device.equals("phone"))
                btn0.setVisibility(View.INVISIBLE);
            ll.setVisibility(View.VISIBLE);
        }
    }

    /**
     * allowEnter is set at once, but on Lollipop and later the panel is hidden and the keys shown
     * only in onAnimationEnd, so the shrink from half the width to 0 stays visible for its 200 ms.
     */
    public void ExitReveal(final LinearLayout ll, final ImageButton btn){
        Animator anim;
        allowEnter = true;
        final Button btn0 = (Button) findViewById(R.id.btn0);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            anim = ViewAnimationUtils.createCircularReveal(ll, ll.getMeasuredWidth() / 2, ll.getMeasuredHeight() / 2, ll.getWidth() / 2, 0f);
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    ll.setVisibility(View.INVISIBLE);
                    btn.setVisibility(View.VISIBLE);
                    btn0.setVisibility(View.VISIBLE);
                }
            });
            anim.setDuration(200);
            anim.start();

        } else {
            btn.setVisibility(View.VISIBLE);
            btn0.setVisibility(View.VISIBLE);
            ll.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Opens a picker from 0 to 99 that starts at the current missed-doubles count. Yes stores the
     * picked value and turns tracking on; No sets the count to 0 and turns tracking off. Both go
     * through UpdateMD, which also persists the switch.
     */
    public void MDPopup(View view) {
        final Dialog dialog = new Dialog(S501Activity.this, R.style.MyAlertDialogStyle);
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.missed_darts_picker);

        final NumberPicker np = (NumberPicker) dialog.findViewById(R.id.number_picker);
        np.setMinValue(0);
        np.setMaxValue(99);
        final TextView shotsFired = (TextView) findViewById(R.id.S501txtShotsFired);
        Integer npValue = Integer.parseInt(shotsFired.getText().toString());
        np.setValue(npValue);

        final TextView yesButton = (TextView) dialog.findViewById(R.id.btnYes);
        TextView noButton = (TextView) dialog.findViewById(R.id.btnNo);

        yesButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shotsFired.setText(Integer.toString((np.getValue())));
                        askMD = "Ask for missed doubles";
                        checkMD = true;
                        UpdateMD();
                        dialog.dismiss();
                    }
                });

        noButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shotsFired.setText("0");
                        checkMD = false;
                        askMD = "Don't ask for missed doubles";
                        UpdateMD();
                        dialog.dismiss();
                    }
                });

        // Clearing FLAG_DIM_BEHIND keeps the game screen undimmed behind the dialog.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.show();
    }

    /**
     * Asks whether missed doubles should be tracked. Unlike MDPopup, Yes keeps the current count
     * and No leaves the clearing of the count to UpdateMD.
     */
    public void HideMDPopup(View v)
    {
        AlertDialog.Builder alert = new AlertDialog.Builder(S501Activity.this, R.style.MyAlertDialogStyle);
        alert.setTitle(R.string.MDMissedDoubles);
        alert.setMessage(R.string.MDCheck);
        alert.setIcon(R.drawable.dartpro_dialog_icon_36); // app icon

        alert.setPositiveButton(R.string.GYes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton)
            {
                askMD = "Ask for missed doubles";
                UpdateMD();
                return;
            }
        });

        alert.setNegativeButton(R.string.GNo, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton)
            {
                askMD = "Don't ask for missed doubles";
                UpdateMD();
                return;
            }
        });

        AlertDialog dialog = alert.create();
        dialog.setCancelable(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.show();
    }

    /**
     * Applies askMD: sets checkMD, restyles the counter, saves S501MD, and re-lays the finish
     * panel when the board already shows 0.
     */
    public void UpdateMD(){

        SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
        LinearLayout llND = (LinearLayout) findViewById(R.id.llNoDart);
        ImageButton Enter = (ImageButton) findViewById(R.id.btnEnter);
        TextView shotsFired = (TextView) findViewById(R.id.S501txtShotsFired);
        // The board value tells whether the leg is already finished.
        Integer endScore = Integer.parseInt(((CountTextView) findViewById(R.id.txtCurrent)).getText().toString());

        if (askMD.equals("Ask for missed doubles")){
            checkMD = true;
            shotsFired.setTextColor(getResources().getColor(R.color.MD_Yes));
            if (device.equals("phone"))
                shotsFired.setBackgroundResource(R.drawable.md_back_24);
            else
                shotsFired.setBackgroundResource(R.drawable.md_back_36);

            // if the game is already finished, refresh the finish layout
            if (endScore == 0) {
                Finished(false);
            }
        }
        else {
            checkMD = false;
            shotsFired.setTextColor(getResources().getColor(R.color.MD_No));
            shotsFired.setText("0");
            if (device.equals("phone"))
                shotsFired.setBackgroundResource(R.drawable.md_back_off_24);
            else
                shotsFired.setBackgroundResource(R.drawable.md_back_off_36);

            // Turning tracking off while the missed-darts panel is up closes it, which also sets
            // allowEnter back to true.
            if (llND.getVisibility() == View.VISIBLE) ExitReveal(llND, Enter);
            if (endScore == 0) {
                Finished(false);
            }
        }

        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("S501MD", checkMD);
        editor.commit();
}

    /**
     * Adds the darts chosen in the missed-darts panel, 3, 2, 1 or 0, to the counter and closes the
     * panel. Example: counter 2, two-darts tapped: 4.
     */
    public void EnterDarts(View view) {
        TextView shotsFired = (TextView) this.findViewById(R.id.S501txtShotsFired);
        Integer dartCount = Integer.parseInt(shotsFired.getText().toString());
        LinearLayout llND = (LinearLayout) findViewById(R.id.llNoDart);
        ImageButton Enter = (ImageButton) findViewById(R.id.btnEnter);

        switch (view.getId()) {
            case R.id.llThreeDarts:
                shotsFired.setText(Integer.valueOf(dartCount + 3).toString());
                ExitReveal(llND, Enter);
                break;
            case R.id.llTwoDarts:
                shotsFired.setText(Integer.valueOf(dartCount + 2).toString());
                ExitReveal(llND, Enter);
                break;
            case R.id.llOneDart:
                shotsFired.setText(Integer.valueOf(dartCount + 1).toString());
                ExitReveal(llND, Enter);
                break;
            case R.id.llZeroDarts:
                ExitReveal(llND, Enter);
                break;
        }
    }

    /**
     * Shows child 1 when child 0 is shown and child 0 otherwise, then saves the index under
     * "FlipperView" for FlipperView to restore.
     */
    public void PreviousFlipperView(View view) {
        ViewFlipper vF = (ViewFlipper)this.findViewById(R.id.S501FinishFlipper);

        switch (vF.getDisplayedChild()) {
            case 0:
                vF.setDisplayedChild(1);
                break;
            case 1:
                vF.setDisplayedChild(0);
                break;
            default:
                vF.setDisplayedChild(0);
        }

        SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("FlipperView", vF.getDisplayedChild());
        editor.commit();
    }

    /**
     * Same toggle and save as PreviousFlipperView; the two buttons lead to the same result.
     */
    public void NextFlipperView(View view) {
        ViewFlipper vF = (ViewFlipper)this.findViewById(R.id.S501FinishFlipper);

        switch (vF.getDisplayedChild()) {
            case 0:
                vF.setDisplayedChild(1);
                break;
            case 1:
                vF.setDisplayedChild(0);
                break;
            default:
                vF.setDisplayedChild(0);
        }

        SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("FlipperView", vF.getDisplayedChild());
        editor.commit();
    }

    /**
     * Sets the finish panel layout for the current tracking mode: with tracking both columns get
     * weight 1, without it the missed-doubles column is GONE and the darts column gets weight 2.
     * bFin is true only when a leg has just ended, which advances the done flipper; UpdateMD
     * passes false to re-lay it only.
     */
    private void Finished(Boolean bFin) {
        LinearLayout llLT = (LinearLayout) this.findViewById(R.id.llLastDarts);
        LinearLayout llMD = (LinearLayout) this.findViewById(R.id.llLastDouble);

        if (checkMD) {
            llMD.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams parameters = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
            llLT.setLayoutParams(parameters);
            llMD.setLayoutParams(parameters);
            llLT.requestLayout();
            llMD.requestLayout();
        } else {
            llMD.setVisibility(View.GONE);

            LinearLayout.LayoutParams parameters = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 2.0f);
            llLT.setLayoutParams(parameters);
            llLT.requestLayout();
        }

        if (bFin) {
            ViewFlipper vF = (ViewFlipper) this.findViewById(R.id.S501FlipperDone);
            vF.showNext();
        }
    }

    /**
     * Saves a finished leg. The first check drops a second tap within one second.
     * Methods.IsSaveValid then checks the finish score against the chosen darts and missed
     * doubles, and an invalid combination only shows a message.
     */
    public void SaveGame(View v) {
        // prevents accidently double click on save button
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        if (!Methods.IsSaveValid(intFinish, lastThrow, lastDouble)){
            TextView txtMessage = (TextView) findViewById(R.id.S501txtSaveMessage);
            FancyToast.makeText(S501Activity.this, intFinish.toString(), getString(R.string.MDCombination), txtMessage, S501Activity.this.getWindow(), 1).show();
        }
        else {
            int MissedDoubles;
            // With tracking off the missed-doubles value is stored as -1.
            if (checkMD) {
                TextView txtShotsFired = (TextView) findViewById(R.id.S501txtShotsFired);
                MissedDoubles = Integer.parseInt(txtShotsFired.getText().toString());
            } else MissedDoubles = -1;

            // The finishing visit counts only the darts actually used. Example: five full visits
            // (15 darts) plus a 2-dart finish give 17 darts and 501 / 17 * 3 = 88.41.
            intCount = intCount + lastThrow;
            avarage3 = (501.0 / intCount) * 3.0;

            // all scores of the game, separated by '#'
            String throwsString = "";
            // Example: visits 100, 0, 60 become "100#0#60#" with a trailing separator.
            for (Integer i : lThrows)
                throwsString += Integer.toString(i) + "#";

            // A local handler is opened just for this insert; it shadows the db field.
            S501DatabaseHandler db = new S501DatabaseHandler(this);
            Long now = new java.util.Date().getTime();
            db.add(new S501Games(now, throwsString, df.format(avarage3), intCount, intFinish, MissedDoubles));
            db.close();
            // The overview receives the recomputed avarage3 and the updated intCount from this
            // save.
            ShowOverview();
        }
    }

    /**
     * Shares mLastClickTime with SaveGame, so the two buttons are debounced together, then starts
     * a new leg without saving.
     */
    public void CancelClicked(View v) {
        // prevents accidently double click on cancel button
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        SetNewGame();
    }

    /**
     * Starts the overview with the leg's count, finish, average, first9, visits string, missed
     * doubles (-1 when not tracked) and the current time. FromData false, and this activity stays
     * on the back stack.
     */
    public void ShowOverview() {
        Intent intent = new Intent(this.getApplicationContext(), S501GameOverviewActivity.class);

        // information needed for the overview
        intent.putExtra("Count", intCount);
        intent.putExtra("Finish", intFinish);
        intent.putExtra("Average", avarage3);
        intent.putExtra("First9", first9);
        String throwsString = "";
        for (Integer i : lThrows)
            throwsString += Integer.toString(i) + "#";
        intent.putExtra("Throws", throwsString);
        TextView txtShotsFired = (TextView) findViewById(R.id.S501txtShotsFired);
        Integer MissedDoubles = checkMD ? Integer.parseInt(txtShotsFired.getText().toString()) : -1;
        intent.putExtra("MD", MissedDoubles);
        Long now = new java.util.Date().getTime();
        intent.putExtra("Date", now);

        intent.putExtra("FromData", false);

        startActivity(intent);
        overridePendingTransition(R.anim.flipin,R.anim.flipout);
    }

    /**
     * Clears all leg state and restores the board, averages, checkout texts and counters. The
     * grand average is read again, so a game saved just before is included.
     */
    public void SetNewGame(){

        intCount = 0;
        intFinish = 0;
        avarage3 = 0.0;
        first9 = 0.0;
        dblScored = 0.0;
        lThrows.clear();
        lastThrow = 1;
        lastDouble = 0;

        S501DatabaseHandler db = new S501DatabaseHandler(this);
        if(db.getGamesCount() == 0){
            // if there is no game saved to the database, grandAverage is 0
            dblgAvg = 0.0;
        }else {
            Long now = new java.util.Date().getTime();
            Calendar cal = Calendar.getInstance();
            Long daysAgo;

            if (dataDays == 1) {
                daysAgo = Methods.startOfDay(cal);
            } else {
                daysAgo = Methods.MinusDays(cal, dataDays);
            }

            if (dataDays == 0){
                dblgAvg = db.getGrandAverage();
            }else{dblgAvg = db.getGrandAverageBetweenDates(now, daysAgo);}
        }
        db.close();

        // avarage3 is 0 at this point, so for any non-negative grand average the indicator shows
        // below average.
        SetBackgrounds();

        CountTextView txtCurrent = (CountTextView) findViewById(R.id.txtCurrent);
        TextView txtgAvg = (TextView) findViewById(R.id.S501txtGAvg);
        TextView txt3Avg = (TextView) findViewById(R.id.S501txt3DartAvg);
        TextView txt1Avg = (TextView) findViewById(R.id.S501txt1DartAvg);
        TextView txtPrefinish = (TextView) findViewById(R.id.txtS501PrefFinish);
        TextView txtPressfinish = (TextView) findViewById(R.id.txtS501PresFinish);
        TextView shotsFired = (TextView) findViewById(R.id.S501txtShotsFired);

        txtCurrent.setValue(501, false);
        txtgAvg.setText(df.format(dblgAvg));
        txt3Avg.setText(R.string.GDoubleZero);
        txt1Avg.setText(R.string.GDoubleZero);
        txtPrefinish.setText(R.string.GNoFinish);
        txtPressfinish.setText(R.string.GNoFinish);
        // Set before the radio buttons below are checked, since the missed-doubles listener parses
        // this text.
        shotsFired.setText("0"); //MD starts at 0

        // Old views are removed first because setFactory adds new children and a ViewSwitcher
        // takes at most two.
        dartsSwitcher.removeAllViews();
        SetUpDartsCounter();
        dartsSwitcher.setFactory(mFactory);
        dartsSwitcher.setCurrentText("");

        // Checking the first buttons fires the listeners when the choice changes: lastThrow
        // becomes 1, and the missed-doubles listener computes 0 - 0 = 0 because the counter and
        // lastDouble were reset above.
        RadioButton rbFinishThrows = (RadioButton) findViewById(R.id.FinishDartsrb1);
        rbFinishThrows.setChecked(true);
        RadioButton rbFinishMD = (RadioButton) findViewById(R.id.FinishMDrb1);
        rbFinishMD.setChecked(true);

        // Moves the done flipper on from the finish panel, the counterpart of showNext in
        // Finished(true).
        ViewFlipper vF = (ViewFlipper)this.findViewById(R.id.S501FlipperDone);
        vF.showNext();
    }

    /**
     * Opens the help screen with the same flip transition used for the overview.
     */
    public void ShowHelp() {
        Intent intent = new Intent(this.getApplicationContext(), Help_S501.class);
        startActivity(intent);
        overridePendingTransition(R.anim.flipin,R.anim.flipout);
    }

    /**
     * Restores the saved finish panel page. "tablet10" devices skip this, and stored values other
     * than 0 or 1 fall back to 0.
     */
    public void FlipperView()
    {
        if (!device.equals("tablet10")) {
            SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
            int iView = settings.getInt("FlipperView", 0);
            ViewFlipper vF = (ViewFlipper) this.findViewById(R.id.S501FinishFlipper);

            switch (iView) {
                case 0:
                    vF.setDisplayedChild(0);
                    break;
                case 1:
                    vF.setDisplayedChild(1);
                    break;
                default:
                    vF.setDisplayedChild(0);
            }
        }
    }

    /**
     * Shows checkout hints for a remaining total. Totals that cannot be checked out in three
     * darts, and anything from 180 up, show the no-finish text. Totals up to 60 show the too-easy
     * text, 0 after a checkout included. Everything between uses the two tables, so 170 shows "T20
     * - T20 - D25".
     */
    public void ShowFinishes(Integer total){
        TextView txtPrefinish = (TextView)this.findViewById(R.id.txtS501PrefFinish);
        TextView txtPressfinish = (TextView)this.findViewById(R.id.txtS501PresFinish);

        // This list covers every total from 61 to 170 that has no case in Preferred or Pressure,
        // so the else branch never gets an empty string.
        if (total == 159 || total == 162 || total == 163 || total == 165 || total == 166 || total == 168 || total == 169 || total == 171 || total == 172 || total == 173 || total == 174 || total == 175 || total == 176 || total == 177 || total == 178 || total == 179 || total >= 180){
            txtPrefinish.setText(R.string.GNoFinish);
            txtPressfinish.setText(R.string.GNoFinish);
        }

        else if (total <= 60){
            txtPrefinish.setText(R.string.FCTooEasy);
            txtPressfinish.setText(R.string.FCTooEasy);
        }

        else {
            txtPrefinish.setText(Preferred(total));
            txtPressfinish.setText(Pressure(total));
        }
    }

    /**
     * Classifies a visit of thrown against the current score, checking in this order: values above
     * 180, impossible values, busts, then checkouts.
     */
    public OutCome ReviewScore(Integer current, Integer thrown){
        OutCome outcome = OutCome.Valid;
        Integer newScore;
        newScore = current - thrown;

        // Anything above 180 is refused before any other check.
        if (thrown > 180 ) return OutCome.BogusValue;

        // 159,163,166,169,172,173,175,176,178 and 179 are impossible finishes on 3 darts, or values that are impossible to throw
        // these scores need to be ruled out
        if (thrown == 159 || thrown == 163 || thrown == 166 || thrown == 169 || thrown == 172 || thrown == 173 || thrown == 175 || thrown == 176 || thrown == 178 || thrown == 179 || thrown > 180) {
            // A checkout with one of these values is BogusFinish; any other use is BogusValue,
            // except 159, which is a throwable score and carries on.
            if (newScore == 0) return OutCome.BogusFinish;
            if (thrown == 159) {} else { return OutCome.BogusValue; }
        }

        // a remaining score of 1 or below 0 is dead
        if (newScore == 1 || newScore < 0) return OutCome.Dead;

        // From 170 down a zero remainder is Finished, except 162, 165 and 168, which cannot be
        // checked out. Examples: 100 left and 100 thrown is Finished; 60 left and 59 thrown leaves
        // 1 and was already Dead above.
        if (current >= 0 && current <= 170){
            if (newScore == 0){
                //Scores 162,165 and 168 can't be finished
                if (thrown == 162 || thrown == 165 || thrown == 168)
                    outcome = OutCome.BogusFinish;
                else {outcome = OutCome.Finished;}
            }
        }else{

            //Values 171,174,177,180 are impossible to finish on!!
            if (thrown == 171 || thrown == 174 || thrown == 177 || thrown == 180){
                // Above 170, a zero remainder with 171, 174, 177 or 180 is BogusFinish, and other
                // values stay Valid. This branch never returns Finished.
                if (newScore == 0){
                    outcome = OutCome.BogusFinish;
                }else {
                    outcome = OutCome.Valid;
                }
            }
            else if (newScore == 0){
                outcome = OutCome.Valid;
            }
        }

        return outcome;
    }

    /**
     * Opens the stored games list with a slide transition.
     */
    public void OpenDataView(View v) {
        Intent intent = new Intent(this.getApplicationContext(), S501DataView.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    /**
     * Opens the charts screen with the same slide transition.
     */
    public void OpenCharts(View v) {
        Intent intent = new Intent(this.getApplicationContext(), S501ChartActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    /**
     * Shows a dialog with today's date, dart count, average and a bar chart of every visit in this
     * leg. The Share button turns the dialog's content into an image saved through ShareImage.
     */
    public void ShowGameDetails(View view){

        final Dialog dialog = new Dialog(S501Activity.this,  R.style.MyAlertDialogStyle);
        dialog.requestWindowFeature(1); // no title bar
        dialog.setContentView(R.layout.s501_game_details);
        final TextView tvPromo = (TextView) dialog.findViewById(R.id.S501GDtxtPromo);
        tvPromo.setTypeface(fLight);
        final ImageView ivPromo = (ImageView) dialog.findViewById(R.id.S501GDivPromo);
        TextView txtDate = (TextView) dialog.findViewById(R.id.txtGameDetailsDate);
        TextView txtThrows = (TextView) dialog.findViewById(R.id.GameDetailstxtThrows);
        TextView txtAvg = (TextView) dialog.findViewById(R.id.GameDetailstxtAvg);
        final TextView txtEditTitle = (TextView) dialog.findViewById(R.id.txtGameDetailsTitleText);
        TextView btnOk = (TextView) dialog.findViewById(R.id.S501GDbtnOK);
        TextView btnShare = (TextView) dialog.findViewById(R.id.S501GDbtnShare);

        final Date date = new Date();
        // Day and short month in the default locale; the month is upper-cased with Locale.US so
        // the case change does not depend on the device locale.
        final SimpleDateFormat day = new SimpleDateFormat("dd", Locale.getDefault());
        final SimpleDateFormat month = new SimpleDateFormat("MMM", Locale.getDefault());
        Typeface tfBold = Typeface.createFromAsset(getAssets(), "OpenSans-Bold.ttf");

        txtEditTitle.setTypeface(fLouisBold);
        TextView lblThrows = (TextView)dialog.findViewById(R.id.GameDetailslblThrows);
        TextView lblAvg = (TextView)dialog.findViewById(R.id.GameDetailslblAvg);
        lblThrows.setTypeface(fLouisRegular);
        lblAvg.setTypeface(fLouisRegular);
        txtAvg.setTypeface(fLouisBold);
        txtThrows.setTypeface(fLouisBold);

        txtEditTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtEditTitle.setCursorVisible(true);
            }
        });

        txtDate.setTypeface(tfBold);
        txtDate.setText(day.format(date) + "\n" + month.format(date).toUpperCase(Locale.US));
        txtAvg.setText(df.format(avarage3));
        txtThrows.setText(intCount.toString());

        final ArrayList<BarEntry> entries = new ArrayList<>();
        final String[] Goals = new String[lThrows.size()];

        // One bar per visit at x = index, with labels starting at 1, so visits 100, 0, 60 give
        // bars at 0, 1, 2 labelled "1", "2", "3"; a bust shows as an empty bar.
        for (Integer i = 0; i < lThrows.size(); ++i) {
            Float barVal = Float.valueOf(lThrows.get(i));
            entries.add(new BarEntry(i, barVal));
            Goals[i] = String.valueOf(i + 1);
        }

        final BarDataSet dataSet = new BarDataSet(entries, getString(R.string.SORounds));
        dataSet.setHighLightAlpha(0); // with highlight alpha set to 0, we prevent highlights
        int mChartColor = ContextCompat.getColor(this, R.color.chart_detail_view);
        dataSet.setColor(mChartColor);

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(dataSet);

        final BarData data = new BarData(dataSets);
        data.setBarWidth(0.60f); // 60%....more bars = narrower bars

        data.setValueTextSize(12f);
        mChartColor = ContextCompat.getColor(this, R.color.x_axis_value);
        data.setValueTextColor(mChartColor);
        data.setValueTypeface(fLouisBold);
        data.setValueFormatter(new DecimalFormatter(0));

        mChart = (BarChart)dialog.findViewById(R.id.S501DetailsChart);
        final XAxis xAxis = mChart.getXAxis();
        // The shared chart styling is applied before the data is set.
        Methods.SetUIForChart(mChart, this);

        mChart.setData(data);

        xAxis.setValueFormatter(new ThrowsFormatter(Goals));

        // The x axis is at least as wide as the viewport count from resources: with a count of 10,
        // four visits still give an axis maximum of 10, and fourteen give 14.
        final int MAX_BARS_IN_VIEWPORT = getResources().getInteger(R.integer.barcount_singles);
        float countVal = entries.size() < MAX_BARS_IN_VIEWPORT ? MAX_BARS_IN_VIEWPORT:entries.size();
        mChart.setVisibleXRangeMaximum(MAX_BARS_IN_VIEWPORT);
        xAxis.setAxisMaximum(countVal);

        // on touch, widen the visible range to all bars
        mChart.setOnTouchListener(new View.OnTouchListener(){

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float countVal = entries.size() < MAX_BARS_IN_VIEWPORT ? MAX_BARS_IN_VIEWPORT : entries.size();
                xAxis.setAxisMaximum(countVal);
                mChart.setVisibleXRangeMaximum(countVal + 1);
                return false;
            }
        });
        // postpone the move to the end, that way the animation has time to run
        mChart.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Scrolls to the last bar over 2000 ms, run 700 ms after the dialog is set up.
                mChart.moveViewToAnimated(data.getXMax(), mChart.getBarData().getYMax(), YAxis.AxisDependency.RIGHT, 2000);
            }
        }, 700);
        mChart.invalidate(); // refresh chart
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Before capture the promo views are shown, the buttons hidden and an empty title
                // filled with the default text, so the image holds only the chart card.
                ivPromo.setVisibility(View.VISIBLE);
                tvPromo.setVisibility(View.VISIBLE);
                LinearLayout ll = (LinearLayout)dialog.findViewById(R.id.buttonlayout);
                ll.setVisibility(View.GONE);
                if (txtEditTitle.getText().length() == 0) txtEditTitle.setText(R.string.SGameDetails);
                txtEditTitle.setFocusable(false);

                View view = dialog.findViewById(R.id.ChartPopUp);

                long dateTaken = System.currentTimeMillis();
                // File name built from the time of sharing.
                String photoName = "S501_Shared_" + new SimpleDateFormat("yyyy_MM_dd_HH_m_ss", Locale.getDefault()).format(dateTaken)+ ".png";

                view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                view.setDrawingCacheEnabled(true);
                view.buildDrawingCache(true);
                // The view is drawn into an ARGB_8888 bitmap of its current size; it must already
                // be laid out, which holds while the dialog is showing.
                Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                view.draw(canvas);
                dialog.dismiss();

                ShareImage SI = new ShareImage();
                SI.saveToGallery(bitmap, photoName, 100, S501Activity.this); //100 is the best quality possible

                // Runs after the bitmap has been handed on, freeing the drawing cache built above.
                view.destroyDrawingCache();
            }
        });

        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.show();
    }

    /**
     * Appends a digit to the score field. Input is refused while the missed-darts panel is open.
     * Once the field starts with "0" nothing more can be added, so a zero visit stays "0" and a
     * score cannot start with 0.
     */
    public void ValueClicked(View v) {

        // will ignore the clicking of any button while the missed darts layout is shown
        if (!allowEnter) {
            Toast.makeText(getApplicationContext(), R.string.MDPleaseEnter, Toast.LENGTH_SHORT).show();
            return;
        }

        TextView txtScore = (TextView) findViewById(R.id.txtScore);
        String strScore = txtScore.getText().toString();
        // no digits may follow a leading zero
        if (txtScore.getText().length() >= 1 && strScore.startsWith("0")) return;
        // Each key id maps to its own digit; views not listed here add nothing.
        switch (v.getId()) {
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

    public void AddValue(int i) {
        TextView txtScore = (TextView) findViewById(R.id.txtScore);
        // The layout keeps the field to three digits; ReviewScore rejects anything above 180 when
        // Enter is pressed.
        txtScore.append(Integer.toString(i));
    }

    /**
     * With text in the field the last digit is removed. With an empty field the last visit is
     * undone: its score goes back on the board and off dblScored, and three darts are taken off. A
     * bust entry is 0, so it restores no points but still removes three darts.
     */
    public void DeleteClicked(View v) {
        TextView txtScore = (TextView) findViewById(R.id.txtScore);
        String strScore = txtScore.getText().toString();

        if (strScore.length() > 0) {
            strScore = strScore.substring(0, strScore.length() - 1);
            txtScore.setText(strScore);
        } else {

            // Nothing to undo on an empty list; a finished leg's final visit is also in the list
            // and can be taken back this way.
            if (!lThrows.isEmpty()) {
                CountTextView txtCurrent = (CountTextView) findViewById(R.id.txtCurrent);
                TextView txt3Avg = (TextView) this.findViewById(R.id.S501txt3DartAvg);
                TextView txt1Avg = (TextView) this.findViewById(R.id.S501txt1DartAvg);

                Integer lastThrown = lThrows.get(lThrows.size() - 1);
                Integer currentScore = Integer.parseInt(txtCurrent.getText().toString().trim());
                Integer newScore;
                newScore = currentScore + lastThrown;

                txtCurrent.setValue(newScore, false);
                txtScore.setText("");
                dblScored = dblScored - lastThrown;
                intCount = intCount - 3;
                lThrows.remove(lThrows.size() - 1);
                // With no visits left intCount is 0, so the averages are reset to the zero texts
                // instead of dividing 0 by 0.
                if (lThrows.isEmpty()) {
                    txt3Avg.setText(R.string.GDoubleZero);
                    txt1Avg.setText(R.string.GDoubleZero);
                    avarage3 = 0.0;
                }
                else {
                    avarage3 = (dblScored / intCount) * 3;
                    txt3Avg.setText(df.format(avarage3));
                    txt1Avg.setText(df.format(avarage3 / 3));
                }

                // Delete is disabled for 250 ms, as Enter is, so a fast double tap does not undo
                // two visits.
                final ImageView btnDelete = (ImageView) findViewById(R.id.btnDeleteScore);
                btnDelete.setClickable(false);

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        btnDelete.setClickable(true);
                    }
                }, 250L);

                // The checkout hints, indicator and darts counter are refreshed for the restored
                // score.
                ShowFinishes(newScore);
                SetBackgrounds();
                dartsSwitcher.setText(intCount + "d");
            }
        }
    }

    /**
     * Keeps the display on during a leg; onStart calls it again after every return to the screen.
     */
    void keepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Called on stop and before leaving the screen, so the flag does not outlive the game screen.
     */
    void stopKeepingScreenOn() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Sets up the platform action bar from getActionBar only on Honeycomb and later; onCreate uses
     * the support toolbar instead.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setupActionBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.s501, menu);

        // Chart, data and stats items carry intents, so selecting them starts those activities
        // when onOptionsItemSelected passes them on.
        MenuItem charts = menu.findItem(R.id.s501Charts);
        Intent ChartsActivity = new Intent(this, S501ChartActivity.class);
        charts.setIntent(ChartsActivity);
        overridePendingTransition(R.anim.flipin,R.anim.flipout);

        MenuItem data = menu.findItem(R.id.s501Data);
        Intent DataActivity = new Intent(this, S501DataView.class);
        data.setIntent(DataActivity);
        overridePendingTransition(R.anim.flipin,R.anim.flipout);

        MenuItem stats = menu.findItem(R.id.s501Stats);
        Intent StatsActivity = new Intent(this, S501Stats.class);
        stats.setIntent(StatsActivity);
        overridePendingTransition(R.anim.flipin,R.anim.flipout);

        MenuItem help = menu.findItem(R.id.s501Help);
        // The listener returns false, so the selection also reaches onOptionsItemSelected, whose
        // default branch hands it to the superclass.
        help.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                ShowHelp();
                return false;
            }
        });

        // coloring overflow menu icons
        Utils.tintAllIcons(menu, getResources().getColor(R.color.info_toolbar_items_tint));

        return true;
    }

    /**
     * Toggles the root layout between GONE and VISIBLE.
     */
    public void VisibilityCheck(){
        RelativeLayout rl = (RelativeLayout)findViewById(R.id.s501Root);
        if(rl.getVisibility()==RelativeLayout.GONE)
        {
            rl.setVisibility(View.VISIBLE);
        }
        else
        {
            rl.setVisibility(View.GONE);
        }
    }

    /**
     * Asks before leaving a leg with darts thrown. Both buttons store the switch as "checked" or
     * "NOT checked" under S501SkipSave; Exit then leaves through HeadBack and Cancel stays. The
     * dialog cannot be dismissed without a button, so one of them always writes the setting.
     */
    public void CheckSave()
    {
        AlertDialog.Builder alert = new AlertDialog.Builder(S501Activity.this, R.style.MyAlertDialogStyle);

        LayoutInflater myLayout = LayoutInflater.from(this);
        final View dialogView = myLayout.inflate(R.layout.checbox, null);
        dontShowAgain = (SwitchCompat) dialogView.findViewById(R.id.Checkskip);

        alert.setView(dialogView);
        alert.setTitle("Info");
        alert.setMessage(R.string.GUnfinishedGame);
        alert.setIcon(R.drawable.dartpro_dialog_icon_36); // app icon

        alert.setPositiveButton(R.string.GExit, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                SharedPreferences settings;
                SharedPreferences.Editor editor;
                String check;

                check = dontShowAgain.isChecked() ? "checked" : "NOT checked";
                settings = getSharedPreferences(PREFS_NAME, 0);
                editor = settings.edit();
                editor.putString("S501SkipSave", check);
                editor.commit();

                HeadBack();
            }
        });

        alert.setNegativeButton(R.string.GCancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                SharedPreferences settings;
                SharedPreferences.Editor editor;
                String check;

                check = dontShowAgain.isChecked() ? "checked" : "NOT checked";
                settings = getSharedPreferences(PREFS_NAME, 0);
                editor = settings.edit();
                editor.putString("S501SkipSave", check);
                editor.commit();
                return;
            }
        });

        alert.setCancelable(false);
        alert.show();
    }

    /**
     * Clears the keep-screen-on flag and goes up to the parent activity with
     * FLAG_ACTIVITY_CLEAR_TOP, which removes the activities above it from the task.
     */
    public void HeadBack() {
        stopKeepingScreenOn();
        Intent upIntent = NavUtils.getParentActivityIntent(this);
        upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        NavUtils.navigateUpTo(this, upIntent);
        overridePendingTransition(R.anim.flipin,R.anim.flipout);
    }

    /**
     * Home starts MainActivity with a new intent rather than going up through NavUtils; every
     * other item goes to the superclass, which also lets the intent items from onCreateOptionsMenu
     * start.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                stopKeepingScreenOn();
                Intent intent = new Intent(this.getApplicationContext(), MainActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.flipin,R.anim.flipout);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The default "skipMessage" is not "checked", so the confirm dialog appears until the player
     * saves a "checked" switch. With no darts thrown, intCount 0, the screen is left directly; a
     * finished but unsaved leg has darts and still asks.
     */
    @Override
    public void onBackPressed() {
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
        String skip = settings.getString("S501SkipSave", "skipMessage");

        if (skip.equals("checked")) HeadBack();
        else if (intCount == 0) {
            HeadBack();
        } else {
            CheckSave();
        }
    }

    /**
     * Sets the flag again whenever the screen becomes visible, since onStop cleared it.
     */
    @Override
    protected void onStart() {
        super.onStart();
        keepScreenOn();
    }

    @Override
    public void onStop() {
        // Cleared on every stop; onStart adds the flag again.
        stopKeepingScreenOn();
        super.onStop();
    }

    /**
     * Preferred three-dart checkout route for totals 61 to 170, written as S single, D double and
     * T treble, with 25 for the bull. Totals without a case, such as 159, 162 and 169, return an
     * empty string; ShowFinishes filters those out first.
     */
    public static String Preferred(int total)
    {
        String Scale;

        switch (total)
        {
            case 61:
                Scale = "T15 - D8";                 break;
            case 62:
                Scale = "T10 - D16";                break;
            case 63:
                Scale = "T13 - D12";                break;
            case 64:
                Scale = "T16 - D8";                 break;
            case 65:
                Scale = "T15 - D10";                break;
            case 66:
                Scale = "T10 - D18";                break;
            case 67:
                Scale = "T17 - D8";                 break;
            case 68:
                Scale = "T20 - D4";                 break;
            case 69:
                Scale = "T15 - D12";                break;
            case 70:
                Scale = "T18 - D8";                 break;
            case 71:
                Scale = "T13 - D16";                break;
            case 72:
                Scale = "T12 - D18";                break;
            case 73:
                Scale = "T19 - D8";                 break;
            case 74:
                Scale = "T14 - D16";                break;
            case 75:
                Scale = "T17 - D12";                break;
            case 76:
                Scale = "T20 - D8";                 break;
            case 77:
                Scale = "T19 - D10";                break;
            case 78:
                Scale = "T18 - D12";                break;
            case 79:
                Scale = "T19 - D11";                break;
            case 80:
                Scale = "T20 - D10";                break;
            case 81:
                Scale = "T19 - D12";                break;
            case 82:
                Scale = "D25 - D16";                break;
            case 83:
                Scale = "T17 - D16";                break;
            case 84:
                Scale = "T20 - D12";                break;
            case 85:
                Scale = "T15 - D20";                break;
            case 86:
                Scale = "T18 - D16";                break;
            case 87:
                Scale = "T17 - D18";                break;
            case 88:
                Scale = "T20 - D14";                break;
            case 89:
                Scale = "T19 - D16";                break;
            case 90:
                Scale = "T18 - D18";                break;
            case 91:
                Scale = "T17 - D20";                break;
            case 92:
                Scale = "T20 - D16";                break;
            case 93:
                Scale = "T19 - D18";                break;
            case 94:
                Scale = "T18 - D20";                break;
            case 95:
                Scale = "T19 - D19";                break;
            case 96:
                Scale = "T20 - D18";                break;
            case 97:
                Scale = "T19 - D20";                break;
            case 98:
                Scale = "T20 - D19";                break;
            case 99:
                Scale = "T19 - S10 - D16";          break;
            case 100:
                Scale = "T20 - D20";                break;
            case 101:
                Scale = "T20 - S9 - D16";           break;
            case 102:
                Scale = "T20 - S10 - D16";          break;
            case 103:
                Scale = "T20 - S11 - D16";          break;
            case 104:
                Scale = "T18 - S18 - D16";          break;
            case 105:
                Scale = "T20 - S13 - D16";          break;
            case 106:
                Scale = "T20 - S14 - D16";          break;
            case 107:
                Scale = "T20 - S15 - D16";          break;
            case 108:
                Scale = "T18 - S18 - D18";          break;
            case 109:
                Scale = "T20 - S17 - D16";          break;
            case 110:
                Scale = "T20 - S18 - D16";          break;
            case 111:
                Scale = "T20 - S19 - D16";          break;
            case 112:
                Scale = "T20 - S20 - D16";          break;
            case 113:
                Scale = "T20 - S13 - D20";          break;
            case 114:
                Scale = "T20 - S14 - D20";          break;
            case 115:
                Scale = "T20 - S15 - D20";          break;
            case 116:
                Scale = "T20 - S20 - D18";          break;
            case 117:
                Scale = "T20 - S17 - D20";          break;
            case 118:
                Scale = "T20 - S18 - D20";          break;
            case 119:
                Scale = "S19 - T20 - D20";          break;
            case 120:
                Scale = "T20 - S20 - D20";          break;
            case 121:
                Scale = "T20 - T15 - D8";           break;
            case 122:
                Scale = "T18 - T18 - D7";           break;
            case 123:
                Scale = "T19 - T10 - D18";          break;
            case 124:
                Scale = "T20 - T16 - D8";           break;
            case 125:
                Scale = "S25 - T20 - D20";          break;
            case 126:
                Scale = "T19 - T19 - D6";           break;
            case 127:
                Scale = "T20 - T17 - D8";           break;
            case 128:
                Scale = "T18 - T14 - D16";          break;
            case 129:
                Scale = "T19 - T12 - D18";          break;
            case 130:
                Scale = "T20 - T18 - D8";           break;
            case 131:
                Scale = "T20 - T13 - D16";          break;
            case 132:
                Scale = "T20 - T12 - D18";          break;
            case 133:
                Scale = "T20 - T19 - D8";           break;
            case 134:
                Scale = "T20 - T14 - D16";          break;
            case 135:
                Scale = "S25 - T20 - D25";          break;
            case 136:
                Scale = "T20 - T20 - D8";           break;
            case 137:
                Scale = "T20 - T19 - D10";          break;
            case 138:
                Scale = "T20 - T18 - D12";          break;
            case 139:
                Scale = "T20 - T19 - D11";          break;
            case 140:
                Scale = "T20 - T20 - D10";          break;
            case 141:
                Scale = "T20 - T19 - D12";          break;
            case 142:
                Scale = "T20 - T14 - D20";          break;
            case 143:
                Scale = "T20 - T17 - D16";          break;
            case 144:
                Scale = "T20 - T20 - D12";          break;
            case 145:
                Scale = "T20 - T15 - D20";          break;
            case 146:
                Scale = "T20 - T18 - D16";          break;
            case 147:
                Scale = "T20 - T17 - D18";          break;
            case 148:
                Scale = "T20 - T20 - D14";          break;
            case 149:
                Scale = "T20 - T19 - D16";          break;
            case 150:
                Scale = "T20 - T18 - D18";          break;
            case 151:
                Scale = "T20 - T17 - D20";          break;
            case 152:
                Scale = "T20 - T20 - D16";          break;
            case 153:
                Scale = "T20 - T19 - D18";          break;
            case 154:
                Scale = "T20 - T18 - D20";          break;
            case 155:
                Scale = "T20 - T19 - D19";          break;
            case 156:
                Scale = "T20 - T20 - D18";          break;
            case 157:
                Scale = "T20 - T19 - D20";          break;
            case 158:
                Scale = "T20 - T20 - D19";          break;
            case 160:
                Scale = "T20 - T20 - D20";          break;
            case 161:
                Scale = "T20 - T17 - D25";          break;
            case 164:
                Scale = "T20 - T18 - D25";          break;
            case 167:
                Scale = "T20 - T19 - D25";          break;
            case 170:
                Scale = "T20 - T20 - D25";          break;
            default:
                Scale = "";
        }

        return Scale;
    }

    /**
     * Second checkout route for the same totals as Preferred. Many entries differ to keep a
     * different last double or to use the bull; the rest match Preferred. Totals without a case
     * return an empty string.
     */
    public static String Pressure(int total)
    {
        String Scale;

        switch (total)
        {
            case 61:
                Scale = "S25 - D18";                    break;
            case 62:
                Scale = "T12 - D13";                    break;
            case 63:
                Scale = "S25 - D19";                    break;
            case 64:
                Scale = "T14 - D11";                    break;
            case 65:
                Scale = "S25 - D20";                    break;
            case 66:
                Scale = "T16 - D9";                     break;
            case 67:
                Scale = "T17 - D8";                     break;
            case 68:
                Scale = "T18 - D7";                     break;
            case 69:
                Scale = "T19 - D6";                     break;
            case 70:
                Scale = "T20 - D5";                     break;
            case 71:
                Scale = "T13 - D16";                    break;
            case 72:
                Scale = "T12 - D18";                    break;
            case 73:
                Scale = "T19 - D8";                     break;
            case 74:
                Scale = "T14 - D16";                    break;
            case 75:
                Scale = "T17 - D12";                    break;
            case 76:
                Scale = "T20 - D8";                     break;
            case 77:
                Scale = "T19 - D10";                    break;
            case 78:
                Scale = "T18 - D12";                    break;
            case 79:
                Scale = "T19 - D11";                    break;
            case 80:
                Scale = "T20 - D10";                    break;
            case 81:
                Scale = "S25 - S16 - D20";              break;
            case 82:
                Scale = "S25 - S17 - D20";              break;
            case 83:
                Scale = "S25 - S18 - D20";              break;
            case 84:
                Scale = "S25 - S19 - D20";              break;
            case 85:
                Scale = "S25 - S20 - D20";              break;
            case 86:
                Scale = "S18 - S18 - D25";              break;
            case 87:
                Scale = "T17 - D18";                    break;
            case 88:
                Scale = "S20 - S18 - D25";              break;
            case 89:
                Scale = "T19 - D16";                    break;
            case 90:
                Scale = "S20 - S20 - D25";              break;
            case 91:
                Scale = "S25 - S16 - D25";              break;
            case 92:
                Scale = "S25 - S17 - D25";              break;
            case 93:
                Scale = "S25 - S18 - D25";              break;
            case 94:
                Scale = "S25 - S19 - D25";              break;
            case 95:
                Scale = "S25 - S20 - D25";              break;
            case 96:
                Scale = "T20 - D18";                    break;
            case 97:
                Scale = "T19 - D20";                    break;
            case 98:
                Scale = "T20 - D19";                    break;
            case 99:
                Scale = "T19 - S10 - D16";              break;
            case 100:
                Scale = "T20 - D20";                    break;
            case 101:
                Scale = "T20 - S9 - D16";               break;
            case 102:
                Scale = "T20 - S10 - D16";              break;
            case 103:
                Scale = "T20 - S11 - D16";              break;
            case 104:
                Scale = "T18 - S18 - D16";              break;
            case 105:
                Scale = "T20 - S13 - D16";              break;
            case 106:
                Scale = "T20 - S14 - D16";              break;
            case 107:
                Scale = "T20 - S15 - D16";              break;
            case 108:
                Scale = "T18 - S18 - D18";              break;
            case 109:
                Scale = "T20 - S17 - D16";              break;
            case 110:
                Scale = "T20 - S18 - D16";              break;
            case 111:
                Scale = "T20 - S19 - D16";              break;
            case 112:
                Scale = "T20 - S20 - D16";              break;
            case 113:
                Scale = "T20 - S13 - D20";              break;
            case 114:
                Scale = "T20 - S14 - D20";              break;
            case 115:
                Scale = "T20 - S15 - D20";              break;
            case 116:
                Scale = "T20 - S20 - D18";              break;
            case 117:
                Scale = "T20 - S17 - D20";              break;
            case 118:
                Scale = "T20 - S18 - D20";              break;
            case 119:
                Scale = "S19 - T20 - D20";              break;
            case 120:
                Scale = "T20 - S20 - D20";              break;
            case 121:
                Scale = "S20 - T17 - D25";              break;
            case 122:
                Scale = "S18 - T18 - D25";              break;
            case 123:
                Scale = "S19 - T18 - D25";              break;
            case 124:
                Scale = "S20 - T18 - D25";              break;
            case 125:
                Scale = "S25 - T20 - D20";              break;
            case 126:
                Scale = "T19 - T19 - D6";               break;
            case 127:
                Scale = "S20 - T19 - D25";              break;
            case 128:
                Scale = "S18 - T20 - D25";              break;
            case 129:
                Scale = "S19 - T20 - D25";              break;
            case 130:
                Scale = "T20 - T20 - D5";               break;
            case 131:
                Scale = "T20 - T13 - D16";              break;
            case 132:
                Scale = "S25 - T19 - D25";              break;
            case 133:
                Scale = "T20 - T19 - D8";               break;
            case 134:
                Scale = "T20 - T14 - D16";              break;
            case 135:
                Scale = "S25 - T20 - D25";              break;
            case 136:
                Scale = "T20 - T20 - D8";               break;
            case 137:
                Scale = "T20 - T19 - D10";              break;
            case 138:
                Scale = "T20 - T20 - D9";               break;
            case 139:
                Scale = "T20 - T19 - D11";              break;
            case 140:
                Scale = "T20 - T20 - D10";              break;
            case 141:
                Scale = "T20 - T19 - D12";              break;
            case 142:
                Scale = "T20 - D25 - D16";              break;
            case 143:
                Scale = "T20 - T17 - D16";              break;
            case 144:
                Scale = "T20 - T20 - D12";              break;
            case 145:
                Scale = "T20 - T15 - D20";              break;
            case 146:
                Scale = "T20 - T20 - D13";              break;
            case 147:
                Scale = "T20 - T17 - D18";              break;
            case 148:
                Scale = "T20 - T20 - D14";              break;
            case 149:
                Scale = "T20 - T19 - D16";              break;
            case 150:
                Scale = "T20 - T20 - D15";              break;
            case 151:
                Scale = "T20 - T17 - D20";              break;
            case 152:
                Scale = "T20 - T20 - D16";              break;
            case 153:
                Scale = "T20 - T19 - D18";              break;
            case 154:
                Scale = "T20 - T18 - D20";              break;
            case 155:
                Scale = "T20 - T19 - D19";              break;
            case 156:
                Scale = "T20 - T20 - D18";              break;
            case 157:
                Scale = "T20 - T19 - D20";              break;
            case 158:
                Scale = "T20 - T20 - D19";              break;
            case 160:
                Scale = "T20 - T20 - D20";              break;
            case 161:
                Scale = "T20 - T17 - D25";              break;
            case 164:
                Scale = "T20 - T18 - D25";              break;
            case 167:
                Scale = "T20 - T19 - D25";              break;
            case 170:
                Scale = "T20 - T20 - D25";              break;
            default:
                Scale = "";
        }

        return Scale;
    }

}
