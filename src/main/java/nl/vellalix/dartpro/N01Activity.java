/*
 * Runs a single-player countdown practice game: the player picks a starting score, types the
 * points of each three-dart visit on a keypad, and sees the remaining score, the three-dart and
 * one-dart averages and two suggested checkout routes update after each visit. EnterClicked passes
 * each visit to ReviewScore, which classifies it. EnterClicked then records it into the shared
 * counters intCount, dblScored and lThrows, which ShowAverages, DeleteClicked and SaveGame all
 * read. A ViewFlipper moves through setup, start-score editing, play and finish screens; the
 * finish screen collects the darts used and missed doubles before SaveGame stores the game through
 * N01DatabaseHandler and SetNewGame resets every counter. The starting score, double-in,
 * missed-double tracking and the average date filter persist in SharedPreferences and are read
 * back in onCreate.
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
import android.content.SharedPreferences.Editor;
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
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.Window;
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
 * Acts as its own PopupMenu listener, so choices in the date-filter menu built in FilterClicked
 * arrive in onMenuItemClick. Methods with a single View parameter that nothing here calls, such as
 * EnterScore, have the public void signature Android requires for onClick handlers named in a
 * layout, so their names and signatures must stay as they are.
 */
public class N01Activity extends BaseGameActivity implements PopupMenu.OnMenuItemClickListener
{

    /**
     * Colours resolved once in onCreate. Red and Green are the below- and above-average colours;
     * colorAvg and colorgAvg start at 0 and are only set by SetBackgrounds, which compares
     * colorAvg with Red or Green to skip redundant background changes.
     */
    int                         EditRed, Red, Green, Active, ScoreColor, colorAvg, colorgAvg;
    /**
     * Typefaces loaded from assets in onCreate and reused by SetFonts, SetInfoFonts, the darts
     * counter factory and the game details dialog.
     */
    Typeface                    fLight, fThin, fBold, fRegular, fLouisBold, fLouisLight, fLouisRegular;
    /**
     * Every method that needs the database creates a fresh handler and closes it when done, so
     * this field holds whichever instance was opened last.
     */
    N01DatabaseHandler          db;
    /**
     * Per-game counters. intCount is darts thrown: three per recorded visit, plus lastThrow added
     * only at save. intFinish is the points of the finishing visit. lastThrow (1 to 3) and
     * lastDouble (0 to 2) mirror the two finish radio groups. StartingScore is the value counted
     * down from, with 701 as the stored default.
     */
    Integer                     dataDays, intCount = 0, intFinish = 0, lastThrow = 1, lastDouble = 0, StartingScore;
    /**
     * dblgAvg is the stored average for the chosen date range, avarage3 is the current game's
     * three-dart average and dblScored is the total points scored so far; SetBackgrounds compares
     * avarage3 against dblgAvg.
     */
    Double                      dblgAvg, avarage3 = 0.0, first9 = 0.0, dblScored = 0.0;
    /**
     * Points of each recorded visit in throw order, with 0 for dead visits and missed double-in
     * visits; DeleteClicked pops from its end and SaveGame joins it into a '#'-separated string.
     */
    ArrayList<Integer>          lThrows = new ArrayList<Integer>();
    /**
     * blDoubleIn is the double-in mode. blDoubleInHit becomes true once the dart-count panel
     * confirms a double-in score. allowEnter is false while that panel is showing, which blocks
     * the keypad. checkMD turns missed-double tracking on.
     */
    Boolean                     blDoubleIn = false, blDoubleInHit = false, allowEnter = true, checkMD;
    /**
     * device is 'phone' or 'tablet' from the toolbar's tag and selects icon and text sizes. askMD
     * holds one of two fixed phrases that UpdateMD compares by string equality, so every
     * assignment must use exactly the phrase compared there.
     */
    String                      dataFilter, device, askMD = "Ask for missed doubles";
    TextView                    tvFilter;
    /**
     * SharedPreferences file name used for every setting this screen reads or writes.
     */
    public static final String  PREFS_NAME = "nl.vellalix.dartpro";
    String                      filePath;
    /**
     * Built by SetUpDartsCounter; it must be assigned before dartsSwitcher.setFactory is called.
     */
    ViewSwitcher.ViewFactory    mFactory;
    /**
     * Formats every average with exactly two fraction digits in the default locale, for example
     * 68.333 becomes 68.33.
     */
    DecimalFormat               df;
    /**
     * Animated counter of darts thrown, showing text such as '12d'.
     */
    private TextSwitcher        dartsSwitcher;
    /**
     * Switch in the leave-confirmation dialog; both button handlers of CheckSave read it.
     */
    public SwitchCompat         dontShowAgain;
    private BarChart            mChart;

    /**
     * Result of ReviewScore for one visit. Valid lowers the remaining score, Dead records a zero
     * visit and Finished ends the leg. The two Bogus values reject the entry without recording
     * anything.
     */
    public enum  OutCome { 
        Valid, BogusValue, BogusFinish, Dead, Finished;
    }
    public enum  Flipper {
        Averages, Finishes;
    }
    /**
     * Time of the last accepted SaveGame or CancelClicked tap in elapsedRealtime milliseconds.
     * Both share it, so a tap on either within one second of the other is ignored.
     */
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The theme is applied before super.onCreate and setContentView so the inflated views pick
        // it up.
        setTheme(R.style.AppThemeWhiteActionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.n01activity);
        
        // The toolbar is installed as the support action bar first, because getSupportActionBar
        // only returns it after setSupportActionBar.
        Toolbar mToolbar = (Toolbar) findViewById(R.id.ToolbarEx);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(R.string.Mainn01);
        mToolbar.setTitleTextColor(getResources().getColor(R.color.toolbar_items_tint));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The toolbar's tag tells phone layouts from tablet layouts. Every later size choice
        // compares against 'phone' and treats anything else as tablet; a missing tag becomes the
        // string 'null' and is handled as tablet.
        device = String.valueOf(mToolbar.getTag());
        
        Green = getResources().getColor(R.color.above_avg);
        Red = getResources().getColor(R.color.below_avg);
        Active = getResources().getColor(R.color.keyboard_item_text);
        EditRed = getResources().getColor(R.color.options_edit_font_color);
        ScoreColor = getResources().getColor(R.color.keyboard_item_text);
        
        fLight = Typeface.createFromAsset(this.getAssets(), "Roboto-Light.ttf");
        fThin = Typeface.createFromAsset(this.getAssets(), "Roboto-Thin.ttf");
        fBold = Typeface.createFromAsset(this.getAssets(), "OpenSans-Bold.ttf");
        fRegular = Typeface.createFromAsset(this.getAssets(), "Roboto-Regular.ttf");
        fLouisBold = Typeface.createFromAsset(this.getAssets(), "Louis-George-Cafe-Bold.ttf");
        fLouisRegular = Typeface.createFromAsset(this.getAssets(), "Louis-George-Cafe.ttf");
        fLouisLight = Typeface.createFromAsset(this.getAssets(), "Louis-George-Cafe-Light.ttf");

        TextView n01txtgAvg = (TextView) findViewById(R.id.n01txtgAvg);
        
        TextView txtScore = (TextView) findViewById(R.id.n01txtScore);
        TextView n01txtEditStart = (TextView) findViewById(R.id.n01txtEditStart);
        CountTextView txtCurrent = (CountTextView) findViewById(R.id.n01txtCurrent);
        
        txtCurrent.setTypeface(fLouisLight);
        txtScore.setTypeface(fLight);
        
        // Gives every TextView inside the keypad and edit layouts the regular font, buttons
        // included.
        SetFonts(this, (LinearLayout) findViewById(R.id.KeyboardLayout), fLouisRegular);
        SetFonts(this, (LinearLayout) findViewById(R.id.EditLayout), fLouisRegular);
        n01txtEditStart.setTypeface(fLouisRegular);
        SetInfoFonts();
        tvFilter = (TextView) findViewById(R.id.n01lblgAvg);
        
        TextView txtWasted = (TextView) findViewById(R.id.n01txtShotsFired);
        
        // Mode 0 is MODE_PRIVATE. n01DataDays is 0 for all time or a day count from the filter
        // menu; missed-double tracking defaults to on and double-in to off.
        SharedPreferences sp = getSharedPreferences(PREFS_NAME, 0);
        dataFilter = sp.getString("n01DataFilter", "Grand Avg");
        dataDays = sp.getInt("n01DataDays", 0);
        checkMD = sp.getBoolean("N01MD", true);
        blDoubleIn = sp.getBoolean("n01DoubleIn", false);
        // Needs device to be set first, because it picks the icon size from it.
        SetDoubleIn();
        
        // 701 is used when no start score has been saved yet.
        StartingScore = sp.getInt("N01StartingScore", 701);
        
        // The filter label shows the localised name of the saved day range.
        tvFilter.setText(Methods.TimeSpanLocalizedS501(N01Activity.this, dataDays));
        // With missed-double tracking off, the missed-doubles counter is greyed and given the off
        // background.
        if (!checkMD) 
        {
            txtWasted.setTextColor(getResources().getColor(R.color.box_stroke_color));
            if (device.equals("phone")) txtWasted.setBackgroundResource(R.drawable.md_back_off_24);
            else txtWasted.setBackgroundResource(R.drawable.md_back_off_36);
        }
        int currentApiVersion = Build.VERSION.SDK_INT;
        
        ImageButton btnEnter = (ImageButton) findViewById(R.id.n01btnEnter);
        ImageButton InitDone = (ImageButton) findViewById(R.id.n01btnInit);
        ImageButton EnterEdit = (ImageButton) findViewById(R.id.n01btnEnterEdit);
        
        // Elevation exists only from Lollipop on, so the raised buttons are applied only there and
        // only on tablets.
        if (currentApiVersion >= android.os.Build.VERSION_CODES.LOLLIPOP && device.equals("tablet"))
        {
            btnEnter.setElevation(12f);
            InitDone.setElevation(12f);
            EnterEdit.setElevation(12f);
        }
        df = new DecimalFormat();
        df.setMinimumFractionDigits(2);
        df.setMaximumFractionDigits(2);
        db = new N01DatabaseHandler(this);
        
        // With no stored games there is nothing to average. Otherwise dataDays 0 uses the all-time
        // average, 1 starts at the start of today, and any other value starts at Methods.MinusDays
        // for that many days; for example, 30 averages from that start up to now.
        if (db.getGamesCount() == 0) dblgAvg = 0.0;
        else 
        {
            Long dbEndDate = new java.util.Date().getTime();
            Calendar mydate = Calendar.getInstance();
            
            Long dbStartDate;
            if (dataDays == 1) dbStartDate = Methods.startOfDay(mydate);
            else dbStartDate = Methods.MinusDays(mydate, dataDays); 
            
            if(dataDays == 0) dblgAvg = db.getGrandAverage();
            else dblgAvg = db.getGrandAverageBetweenDates(dbEndDate, dbStartDate);
        }
        db.close();
        
        n01txtgAvg.setText(df.format(dblgAvg));
        // The game's average is still 0.0 here, so SetBackgrounds takes its below-average branch
        // unless dblgAvg is negative.
        SetBackgrounds();
        // Restores the finish panel page saved by the arrow buttons.
        FlipperView();
        keepScreenOn();

        // The counter shows the starting score without animation. The formatter prints the
        // animated float rounded to a whole number, for example 140.6 shows as 141.
        txtCurrent.setDefaultValue(StartingScore);
        txtCurrent.setValue(StartingScore, false);
        txtCurrent.setFormatter(new CountTextView.ValueFormatter()
        {
            @Override
            public String formatValue(float value)
            {
                return String.format(Locale.getDefault(), "%.0f", value);
            }
        });
        
        // New darts-counter text flips in while the old text flips out.
        dartsSwitcher = (TextSwitcher) findViewById(R.id.txtDartsThrown);

        Animation in = AnimationUtils.loadAnimation(this, R.anim.flip_in_darts);
        Animation out = AnimationUtils.loadAnimation(this, R.anim.flip_out_darts);

        dartsSwitcher.setInAnimation(in);
        dartsSwitcher.setOutAnimation(out);
        
        // mFactory must exist before setFactory, which uses it to create the switcher's two
        // TextViews; setCurrentText then shows '0d' without animation.
        SetUpDartsCounter();
        dartsSwitcher.setFactory(mFactory);
        dartsSwitcher.setCurrentText("0d");

        // Finish-darts group: records how many darts the finishing visit took. SaveGame adds this
        // to intCount and Methods.IsSaveValid checks it. A checkedId of -1, sent when the group is
        // cleared, or an id not found in the group leaves lastThrow unchanged.
        RadioGroup rg = (RadioGroup) findViewById(R.id.radioGroup1);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() 
        {
            @SuppressLint("ResourceType")
            @Override
            public void onCheckedChanged(RadioGroup rg, int checkedId) 
            {
                RadioButton rb = (RadioButton) rg.findViewById(checkedId);
                if (null != rb && checkedId > -1) 
                {
                    switch (checkedId)
                    {
                        case R.id.FinishDartsrb1:
                            lastThrow = 1;
                            break;
                        case R.id.FinishDartsrb2:
                            lastThrow = 2;
                            break;
                        case R.id.FinishDartsrb3:
                            lastThrow = 3;
                            break;
                    }
                }
            }
        });
        
        // Missed-doubles group for the finishing visit. The counter already includes the previous
        // choice, so each change first removes lastDouble and then adds the new value. For
        // example, a counter of 5 with lastDouble 1 becomes 4 and then 6 when the third button is
        // chosen. The first button leaves the count without any finishing-visit misses.
        RadioGroup rgmd = (RadioGroup) findViewById(R.id.radioGroup2);
        rgmd.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() 
        {
            @SuppressLint("ResourceType")
            @Override
            public void onCheckedChanged(RadioGroup rg, int checkedId) 
            {
                RadioButton rb = (RadioButton) rg.findViewById(checkedId);
                if (null != rb && checkedId > -1) 
                {
                    TextView txtShotsFired = (TextView) findViewById(R.id.n01txtShotsFired);
                    Integer val, shotsFired = Integer.parseInt(txtShotsFired.getText().toString());
                    switch (checkedId)
                    {
                        case R.id.FinishMDrb1:
                            val = shotsFired - lastDouble;
                            lastDouble = 0;
                            txtShotsFired.setText(val.toString());
                            break;
                        case R.id.FinishMDrb2:
                            val = shotsFired - lastDouble;
                            lastDouble = 1;
                            txtShotsFired.setText(Integer.valueOf(val + lastDouble).toString());
                            break;
                        case R.id.FinishMDrb3:
                            val = shotsFired - lastDouble;
                            lastDouble = 2;
                            txtShotsFired.setText(Integer.valueOf(val + lastDouble).toString());
                            break;
                    }
                }
            }
        });
       
    }
    
    /**
     * Appends a digit to the start-score display, replacing a lone '0', and makes the parsed
     * result the new StartingScore; for example '7' followed by 0 gives 70. Setting both the value
     * and the default keeps the CountTextView in step with its text.
     */
    public void SetStartValue(int val)
    {
        CountTextView txtCurrent = (CountTextView) findViewById(R.id.n01txtCurrent);
        if (txtCurrent.getText().toString().equals("0")) txtCurrent.setText(Integer.toString(val));
        else txtCurrent.append(Integer.toString(val));
        StartingScore = Integer.parseInt(txtCurrent.getText().toString());
        txtCurrent.setValue(StartingScore, false);
        txtCurrent.setDefaultValue(StartingScore);
    }
    
    /**
     * Creates the factory the TextSwitcher calls for each child view: centred text sized 16 on
     * phones and 22 otherwise, in the active keyboard colour and regular font.
     */
    public void SetUpDartsCounter()
    {
        mFactory = new ViewSwitcher.ViewFactory()
        {
            public View makeView()
            {
                  TextView t = new TextView(N01Activity.this);
                  t.setGravity(Gravity.CENTER);
                  if (device.equals("phone")) t.setTextSize(16f);
                  else t.setTextSize(22f);
                  t.setTextColor(Active);
                  t.setTypeface(fLouisRegular);
                  return t;
            }
        };
    }
    
    /**
     * Shows the on or off double-in icon for the current blDoubleIn without changing it, at 24dp
     * on phones and 36dp otherwise.
     */
    public void SetDoubleIn()
    {
        ImageView rbDoubleIn = (ImageView) findViewById(R.id.n01rbDoubleIn);
        if (!blDoubleIn)
        {
            if (device.equals("phone")) rbDoubleIn.setImageResource(R.drawable.ic_double_in_off_24dp); 
            else rbDoubleIn.setImageResource(R.drawable.ic_double_in_off_36dp);
        }
        else 
        {
            if (device.equals("phone")) rbDoubleIn.setImageResource(R.drawable.ic_double_in_on_24dp);
            else rbDoubleIn.setImageResource(R.drawable.ic_double_in_on_36dp);
        }
    }
    
    /**
     * Applies the bold font to the three values, the three-dart label and the two finish texts,
     * and the regular font to the other labels of the information panel.
     */
    public void SetInfoFonts()
    {
        TextView gAvg = (TextView) findViewById(R.id.n01txtgAvg);
        TextView avg3 = (TextView) findViewById(R.id.n01txt3dAvg);
        TextView avg1 = (TextView) findViewById(R.id.n01txt1DartAvg);
        TextView gAvgLabel = (TextView) findViewById(R.id.n01lblgAvg);
        TextView avg3Label = (TextView) findViewById(R.id.n01lbl3dAvg);
        TextView avg1Label = (TextView) findViewById(R.id.n01lbl1DartAvg);
        TextView preLabel = (TextView) findViewById(R.id.n01lblPreferred);
        TextView pressLabel = (TextView) findViewById(R.id.n01lblPressure);
        TextView prefin = (TextView) findViewById(R.id.n01txtPrefFinish);
        TextView presFin = (TextView) findViewById(R.id.n01txtPresFinish);
        
        gAvg.setTypeface(fLouisBold);
        avg3.setTypeface(fLouisBold);
        avg1.setTypeface(fLouisBold);
        gAvgLabel.setTypeface(fLouisRegular);
        avg3Label.setTypeface(fLouisBold);
        avg1Label.setTypeface(fLouisRegular);
        preLabel.setTypeface(fLouisRegular);
        pressLabel.setTypeface(fLouisRegular);
        prefin.setTypeface(fLouisBold);
        presFin.setTypeface(fLouisBold);
    }
    
    /**
     * Builds the date-filter popup, whose item titles include the average for each range, computed
     * now from the database. The menu resource must keep its eight items in this order, because
     * they are addressed by index: a bold heading, then all time, today, one week, one month,
     * three months, six months and one year.
     */
    public void FilterClicked(final View v)
    {
        PopupMenu popup = new PopupMenu(new ContextThemeWrapper(this, R.style.MyMonoTheme), v, 0);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.date_filter, popup.getMenu());
        
        // Opens the database for the seven range averages and closes it before the popup is shown.
        db = new N01DatabaseHandler(this);
        
        // All ranges end now. Today starts at the start of the day, and the others start at
        // Methods.MinusDays for 7, 30, 90, 180 and 365 days.
        Long endDate = new java.util.Date().getTime();
        Calendar mydate = Calendar.getInstance();
        
        MenuItem head = popup.getMenu().getItem(0);
        MenuItem allTime = popup.getMenu().getItem(1);
        MenuItem today = popup.getMenu().getItem(2);
        MenuItem oneWeek = popup.getMenu().getItem(3);
        MenuItem oneMonth = popup.getMenu().getItem(4);
        MenuItem threeMonth = popup.getMenu().getItem(5);
        MenuItem sixMonth = popup.getMenu().getItem(6);
        MenuItem oneYear = popup.getMenu().getItem(7);
        
        String fltr = this.getString(R.string.DFRange);
        SpannableStringBuilder iBuilder = new SpannableStringBuilder(fltr);
        
        String tme = this.getString(R.string.DFAllTime);
        allTime.setTitle(Methods.OutLine(tme + df.format(db.getGrandAverage())));
        
        Long startDate = Methods.startOfDay(mydate);
        tme = this.getString(R.string.DFToday);
        today.setTitle(Methods.OutLine(tme + df.format(db.getGrandAverageBetweenDates(endDate, startDate))));
        
        startDate = Methods.MinusDays(mydate,7);
        tme = this.getString(R.string.DFOneWeek);
        oneWeek.setTitle(Methods.OutLine(tme + df.format(db.getGrandAverageBetweenDates(endDate, startDate))));
        
        startDate = Methods.MinusDays(mydate,30);
        tme = this.getString(R.string.DFOneMonth);
        oneMonth.setTitle(Methods.OutLine(tme + df.format(db.getGrandAverageBetweenDates(endDate, startDate))));
        
        startDate = Methods.MinusDays(mydate,90);
        tme = this.getString(R.string.DFThreeMonths);
        threeMonth.setTitle(Methods.OutLine(tme + df.format(db.getGrandAverageBetweenDates(endDate, startDate))));
        
        startDate = Methods.MinusDays(mydate,180);
        tme = this.getString(R.string.DFSixMonths);
        sixMonth.setTitle(Methods.OutLine(tme + df.format(db.getGrandAverageBetweenDates(endDate, startDate))));
        
        startDate = Methods.MinusDays(mydate,365);
        tme = this.getString(R.string.DFOneYear);
        oneYear.setTitle(Methods.OutLine(tme + df.format(db.getGrandAverageBetweenDates(endDate, startDate))));

        db.close();
        
        // The heading text is made bold across its whole length.
        iBuilder.setSpan( new StyleSpan(android.graphics.Typeface.BOLD), 0, iBuilder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE );
        head.setTitle(iBuilder);
        
        // The checked item mirrors dataDays; a value outside the seven listed leaves nothing
        // checked.
        popup.setOnMenuItemClickListener(this);
        switch(dataDays)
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
        
        // After the first show, when the popup's drag-to-open listener is a ListPopupWindow, the
        // window is shifted so its centre lines up with the anchor and shown again. For example, a
        // 400 px popup over a 100 px anchor gets an offset of -200 + 50 = -150.
        if (popup.getDragToOpenListener() instanceof ListPopupWindow) 
        {
            ListPopupWindow popupWindow = (ListPopupWindow) popup.getDragToOpenListener();

            final int modifiedOffset = -(popupWindow.getWidth() / 2) + (v.getWidth() / 2);
            
            popupWindow.setHorizontalOffset(modifiedOffset);
            
            popupWindow.show();
        }    
    }
    
    /**
     * Toggles the tapped item's check mark and applies its day range through setAverage. The
     * heading and any unknown item return false, so the menu handles them itself.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item)
    {
        switch (item.getItemId()) 
        {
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
     * Recomputes dblgAvg for a range, updates the label and value, and persists the choice. The
     * parameter shadows the field, which is only updated at the end through this.dataDays, so
     * SetBackgrounds sees the new range. The keys n01DataFilter, N01StatsFilter and n01DataDays
     * are written together and committed synchronously.
     */
    public void setAverage(Integer dataDays)
    {
        db = new N01DatabaseHandler(this);

        Long dbEndDate = new java.util.Date().getTime();
        Calendar mydate = Calendar.getInstance();
        Long dbStartDate;
        // 1 means today, counted from the start of the day rather than a day-count subtraction.
        if (dataDays == 1)dbStartDate = Methods.startOfDay(mydate);
        else dbStartDate = Methods.MinusDays(mydate, dataDays);
        
        // Computed for every range; case 0 then replaces it with the all-time average. A day count
        // not in the switch still updates dblgAvg and dataDays but leaves the labels and
        // preferences unchanged.
        dblgAvg = db.getGrandAverageBetweenDates(dbEndDate, dbStartDate);
        
        SharedPreferences sp = getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor spe = sp.edit();
        TextView gAvg = (TextView) findViewById(R.id.n01txtgAvg);
        
        switch (dataDays)
        {
            case 0:
                dblgAvg = db.getGrandAverage();
                tvFilter.setText(R.string.AHGrandAvg);
                gAvg.setText(df.format(dblgAvg));
                spe.putString("n01DataFilter", "Grand Avg");
                spe.putString("N01StatsFilter", "Grand Overview");
                spe.putInt("n01DataDays", 0);
            break;

            case 1:
                tvFilter.setText(R.string.AHTodayAvg);
                gAvg.setText(df.format(dblgAvg));
                spe.putString("n01DataFilter", "Today's Avg");
                spe.putString("N01StatsFilter", "Today's Overview");
                spe.putInt("n01DataDays", 1);
            break;

            case 7:
                tvFilter.setText(R.string.AHOneWeekAvg);
                gAvg.setText(df.format(dblgAvg));
                spe.putString("n01DataFilter", "1W Avg");
                spe.putString("N01StatsFilter", "1 Week Overview");
                spe.putInt("n01DataDays", 7);
            break;

            case 30:
                tvFilter.setText(R.string.AHOneMonthAvg);
                gAvg.setText(df.format(dblgAvg));
                spe.putString("n01DataFilter", "1M Avg");
                spe.putString("N01StatsFilter", "1 Month Overview");
                spe.putInt("n01DataDays", 30);
            break;  

            case 90:
                tvFilter.setText(R.string.AHThreeMonthsAvg);
                gAvg.setText(df.format(dblgAvg));
                spe.putString("n01DataFilter", "3M Avg");
                spe.putString("N01StatsFilter", "3 Month Overview");
                spe.putInt("n01DataDays", 90);
            break;

            case 180:
                tvFilter.setText(R.string.AHSixMonthsAvg);
                gAvg.setText(df.format(dblgAvg));
                spe.putString("n01DataFilter", "6M Avg");
                spe.putString("N01StatsFilter", "6 Month Overview");
                spe.putInt("n01DataDays", 180);
            break;

            case 365:
                tvFilter.setText(R.string.AHOneYearAvg);
                gAvg.setText(df.format(dblgAvg));
                spe.putString("n01DataFilter", "1Y Avg");
                spe.putString("N01StatsFilter", "1 Year Overview");
                spe.putInt("n01DataDays", 365);
           break;
        }
        this.dataDays = dataDays;
        SetBackgrounds();
        spe.commit();
        db.close();
    }

    /**
     * Walks the view tree depth first and gives the typeface to every TextView below view, which
     * covers buttons too because Button extends TextView. An exception ends the walk without being
     * reported.
     */
    public void SetFonts(Context context, View view, Typeface fType) 
    {
        try 
        {
            if (view instanceof ViewGroup) 
            {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) 
                {
                    View innerView = ((ViewGroup) view).getChildAt(i);
    
                    SetFonts(context, innerView, fType);
                }
            } 
            else if (view instanceof TextView) 
            {
                ((TextView) view).setTypeface(fType);
            }
        } catch (Exception e) 
        {
        }
    }
    
    /**
     * Puts the start-score display into edit mode: value 0, the edit colour, and the init flipper
     * on child 1 with its keypad. Animations are cleared before the new ones are loaded.
     */
    public void EditStartValue(View v)
    {
        CountTextView txtCurrent = (CountTextView) findViewById(R.id.n01txtCurrent);
        txtCurrent.setValue(0f, false);
        txtCurrent.setDefaultValue(0f);
        txtCurrent.setTextColor(EditRed);
        ViewFlipper vfInit = (ViewFlipper) findViewById(R.id.n01InitFlipper);
        
        vfInit.setInAnimation(null);
        vfInit.setOutAnimation(null);

        vfInit.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.flip_in_bottom));
        vfInit.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.flip_out_top));
        vfInit.setDisplayedChild(1);
    }
    
    /**
     * Sets StartingScore from the tapped preset, for example 301 from the 301 button; an unknown
     * id keeps the previous value. All four presets are then disabled for 250 ms so rapid taps
     * don't queue up.
     */
    public void PresetClicked(View v)
    {
        switch(v.getId())
        {
            case R.id.n01preDialog170:
                StartingScore = 170;
                break;
                
            case R.id.n01preDialog301:
                StartingScore = 301;
                break;
                
            case R.id.n01preDialog701:
                StartingScore = 701;
                break;
                
            case R.id.n01preDialog1001:
                StartingScore = 1001;
                break;
        }
        
        CountTextView txtCurrent = (CountTextView) findViewById(R.id.n01txtCurrent);
        txtCurrent.setValue(StartingScore, false);
        txtCurrent.setDefaultValue(StartingScore);
        
        final Button hundred = (Button) findViewById(R.id.n01preDialog170);
        final Button threehundred = (Button) findViewById(R.id.n01preDialog301);
        final Button sevenhundred = (Button) findViewById(R.id.n01preDialog701);
        final Button thousand = (Button) findViewById(R.id.n01preDialog1001);
        
        hundred.setClickable(false);
        threehundred.setClickable(false);
        sevenhundred.setClickable(false);
        thousand.setClickable(false);

        // The Handler is created on the UI thread, so the buttons are re-enabled there after 250
        // ms.
        new Handler().postDelayed(new Runnable() 
        {
            @Override
            public void run()
            {
                hundred.setClickable(true);
                threehundred.setClickable(true);
                sevenhundred.setClickable(true);
                thousand.setClickable(true);
            }
        }, 250);
    }
    
    /**
     * Confirms the start score. An empty, unparsable or zero display shows a toast and stays on
     * the edit screen. Otherwise it shows the missed-darts and score views, flips to child 2, and
     * saves the start score and double-in setting with apply, which writes in the background.
     */
    public void InitDoneWithPresets(View v)
    {
        CountTextView txtCurrent = (CountTextView) findViewById(R.id.n01txtCurrent);
        Integer InitStart;
        try
        {
            InitStart = Integer.parseInt(txtCurrent.getText().toString());
        }catch (NumberFormatException nfe)
        {
            InitStart = 0;
        }
        
        if (InitStart == 0)
        {
            Toast.makeText(this, "Please enter a valid starting point", Toast.LENGTH_SHORT).show();
        }
        else
        {
            ViewFlipper vfInit = (ViewFlipper) findViewById(R.id.n01InitFlipper);
            StartingScore = Integer.parseInt(txtCurrent.getText().toString());
            txtCurrent.setDefaultValue(StartingScore);
            txtCurrent.setTextColor(ScoreColor);
            
            // SetNewGame hid these views; they return once a game starts.
            findViewById(R.id.llMissedDarts).setVisibility(View.VISIBLE);
            findViewById(R.id.n01ivScore).setVisibility(View.VISIBLE);

            vfInit.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.flipin));
            vfInit.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.flipout));
            vfInit.setDisplayedChild(2);
            
            SharedPreferences sp = getSharedPreferences(PREFS_NAME, 0);
            SharedPreferences.Editor spe = sp.edit();
            
            spe.putInt("N01StartingScore", StartingScore);
            spe.putBoolean("n01DoubleIn", blDoubleIn);
            spe.apply();
        }
    }
    
    /**
     * Toggles blDoubleIn and its icon. The new setting is stored only when InitDoneWithPresets
     * confirms the start.
     */
    public void DoubleInClicked(View v)
    {
        ImageView rbDoubleIn = (ImageView) findViewById(R.id.n01rbDoubleIn);
        if (blDoubleIn)
        {
            if (device.equals("phone")) 
            {
                rbDoubleIn.setImageResource(R.drawable.ic_double_in_off_24dp);
                blDoubleIn = false;
            }
            else
            {
                rbDoubleIn.setImageResource(R.drawable.ic_double_in_off_36dp);
                blDoubleIn = false;
            }
        }
        else 
        {
            if (device.equals("phone")) 
            {
                rbDoubleIn.setImageResource(R.drawable.ic_double_in_on_24dp);
                blDoubleIn = true;
            }
            else 
            {
                rbDoubleIn.setImageResource(R.drawable.ic_double_in_on_36dp);
                blDoubleIn = true;
            }
        }
    }
    
    /**
     * Abandons an edit: reloads the saved start score (701 if none), restores the display colour
     * and value, and slides the init flipper back to child 0.
     */
    public void EditBackClicked(View v)
    {
        CountTextView txtCurrent = (CountTextView) findViewById(R.id.n01txtCurrent);

        SharedPreferences sp = getSharedPreferences(PREFS_NAME, 0);
        StartingScore = sp.getInt("N01StartingScore", 701);
        txtCurrent.setTextColor(getResources().getColor(R.color.green_or_light_blue));
        txtCurrent.setValue(StartingScore, false);
        txtCurrent.setDefaultValue(StartingScore);
        ViewFlipper vfInit = (ViewFlipper) findViewById(R.id.n01InitFlipper);
        vfInit.setInAnimation(null);
        vfInit.setOutAnimation(null);
        vfInit.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_from_bottom));
        vfInit.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_to_bottom));
        vfInit.setDisplayedChild(0);
    }
    
    /**
     * Removes the last digit of the start-score display, turning a single digit into '0', for
     * example 301 to 30 to 3 to 0. StartingScore itself is unchanged until the score is confirmed.
     */
    public void EditDeleteClicked(View v)
    {
        CountTextView txtCurrent = (CountTextView) findViewById(R.id.n01txtCurrent);
        String strtxtmp = txtCurrent.getText().toString();

        Integer byteLength = strtxtmp.length();

        if (byteLength > 1) txtCurrent.setText(strtxtmp.substring(0, strtxtmp.length() - 1));
        else txtCurrent.setText("0");

    }
    
    /**
     * Maps keypad ids btnE0 to btnE9 to the digits 0 to 9.
     */
    public void EditValueClicked(View v)
    {
        switch(v.getId())
        {
            case R.id.btnE0:
                AddEditValue(0);
                break;
                
            case R.id.btnE1:
                AddEditValue(1);
                break;
                
            case R.id.btnE2:
                AddEditValue(2);
                break;
                
            case R.id.btnE3:
                AddEditValue(3);
                break;
                
            case R.id.btnE4:
                AddEditValue(4);
                break;
                
            case R.id.btnE5:
                AddEditValue(5);
                break;
                
            case R.id.btnE6:
                AddEditValue(6);
                break;
                
            case R.id.btnE7:
                AddEditValue(7);
                break;
                
            case R.id.btnE8:
                AddEditValue(8);
                break;
                
            case R.id.btnE9:
                AddEditValue(9);
                break;
        }
    }
    
    /**
     * Uses the same append rule as SetStartValue but leaves StartingScore alone;
     * InitDoneWithPresets reads the value from the text later.
     */
    public void AddEditValue(int Val)
    {
        CountTextView txtCurrent = (CountTextView) findViewById(R.id.n01txtCurrent);
        if (txtCurrent.getText().toString().equals("0")) txtCurrent.setText(Integer.toString(Val));
        else txtCurrent.append(Integer.toString(Val));
    }
    
    /**
     * Shows the dart-count panel over the enter button when Methods.ShowMissedDarts accepts the
     * change from prev to newValue.
     */
    public void AnimateMissedDoubles(final Integer prev, final Integer newValue) 
    {
        if (Methods.ShowMissedDarts(prev, newValue))
        {
            LinearLayout llNoDart = (LinearLayout) findViewById(R.id.n01llNoDart);
            
            ImageButton fab = (ImageButton) findViewById(R.id.n01btnEnter);
            EnterReveal(llNoDart, fab);
        }
    }
    
    /**
     * Replaces the enter button with the dart-count panel and sets allowEnter to false, so
     * ValueClicked refuses digits until ExitReveal runs. From Lollipop on, the panel grows as a
     * circle from its centre to half its larger side over 200 ms; older versions just switch
     * visibility. On phones, digit button 0 is hidden as well.
     */
    public void EnterReveal(final LinearLayout md, final ImageButton fab)
    {
        allowEnter = false;
        Button btn0 = (Button) findViewById(R.id.btn0);
        
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) 
        {
            Animator anim = ViewAnimationUtils.createCircularReveal(md, md.getMeasuredWidth() / 2,
                    md.getMeasuredHeight() / 2, 0, Math.max(md.getWidth(), md.getHeight()) / 2);
            md.setVisibility(View.VISIBLE);

            fab.setVisibility(View.INVISIBLE);
            
            if (device.equals("phone")) btn0.setVisibility(View.INVISIBLE);
            anim.setDuration(200);
            anim.start();
        }
        else 
        {
            fab.setVisibility(View.INVISIBLE);
            if (device.equals("phone")) btn0.setVisibility(View.INVISIBLE);
            md.setVisibility(View.VISIBLE);
        }
    }
     
    /**
     * Reverses EnterReveal. allowEnter is restored at once, but from Lollipop on the panel, the
     * enter button and digit 0 only swap visibility when the 200 ms shrink animation ends.
     */
    public void ExitReveal(final LinearLayout md, final ImageButton fab) 
    {
        allowEnter = true;
        final Button btn0 = (Button) findViewById(R.id.btn0);
        
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) 
        {
            Animator anim = ViewAnimationUtils.createCircularReveal(md, md.getMeasuredWidth() / 2,
                    md.getMeasuredHeight() / 2, md.getWidth() / 2, 0);
            anim.addListener(new AnimatorListenerAdapter() 
            {
                @Override
                public void onAnimationEnd(Animator animation) 
                {
                    super.onAnimationEnd(animation);
                    md.setVisibility(View.INVISIBLE);
                    fab.setVisibility(View.VISIBLE);
                    btn0.setVisibility(View.VISIBLE);
                }
            });
            anim.setDuration(200);
            anim.start();
        } 
        else 
        {
            fab.setVisibility(View.VISIBLE);
            md.setVisibility(View.INVISIBLE);
            btn0.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens a number picker from 0 to 99, starting at the current missed-doubles count. Yes stores
     * the picked count and turns tracking on; No zeroes the count and turns it off. Both set askMD
     * to the matching phrase before UpdateMD applies and saves it.
     */
    public void MDPopup(final View v)
    {
        final Dialog dialog = new Dialog(this, R.style.MyAlertDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.missed_darts_picker);
        final NumberPicker np = (NumberPicker) dialog.findViewById(R.id.number_picker);
        np.setMinValue(0);
        np.setMaxValue(99);
        final TextView txtWasted = (TextView) findViewById(R.id.n01txtShotsFired);
        np.setValue(Integer.parseInt(txtWasted.getText().toString()));
        final TextView btnYes = (TextView) dialog.findViewById(R.id.btnYes);
        final TextView btnNo = (TextView) dialog.findViewById(R.id.btnNo);

        btnYes.setOnClickListener(new View.OnClickListener() 
        {
            public void onClick(View view)
            {
                txtWasted.setText(Integer.toString(np.getValue()));
                askMD = "Ask for missed doubles";
                checkMD = true;
                UpdateMD();
                dialog.dismiss();
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() 
        {
            public void onClick(View view)
            {
                txtWasted.setText("0");
                checkMD = false;
                askMD = "Don't ask for missed doubles";
                UpdateMD();
                dialog.dismiss();
            }
        });
        // Removing the dim flag keeps the game visible behind the dialog.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.show();
    }
    
    /**
     * Yes/No dialog that only switches missed-double tracking through askMD and UpdateMD; the
     * current count is kept when tracking stays on.
     */
    public void HideMDPopup(View v) 
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(N01Activity.this, R.style.MyAlertDialogStyle);
        builder.setTitle(R.string.MDMissedDoubles);
        builder.setMessage(R.string.MDCheck);
        builder.setIcon(R.drawable.dartpro_dialog_icon_36);
        builder.setPositiveButton(R.string.GYes, new DialogInterface.OnClickListener() 
        {
            public void onClick(DialogInterface dialog, int which) 
            {
                askMD = "Ask for missed doubles";
                UpdateMD();
            }
        });

        builder.setNegativeButton(R.string.GNo, new DialogInterface.OnClickListener() 
        {
            public void onClick(DialogInterface dialog, int which) 
            {
                askMD = "Don't ask for missed doubles";
                UpdateMD();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCancelable(true);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        dialog.show();
    }
    
    /**
     * Applies askMD to the screen and saves checkMD under N01MD. Turning tracking off also zeroes
     * the count and closes an open dart-count panel. When the remaining score is 0 the leg is
     * already finished, so Finished(false) re-lays out the finish screen for the new setting
     * without flipping.
     */
    public void UpdateMD()
    {
        SharedPreferences sp = getSharedPreferences(PREFS_NAME, 0);
        LinearLayout llNoDart = (LinearLayout) findViewById(R.id.n01llNoDart);
        ImageButton fab = (ImageButton) findViewById(R.id.n01btnEnter);
        TextView txtWasted = (TextView) findViewById(R.id.n01txtShotsFired);
        CountTextView txtCurrent = (CountTextView) findViewById(R.id.n01txtCurrent);
        
        Integer val = Integer.parseInt(txtCurrent.getText().toString());
        
        if (askMD.equals("Ask for missed doubles")) 
        {
            checkMD = true;
            txtWasted.setTextColor(getResources().getColor(R.color.MD_Yes));
            if (device.equals("phone")) txtWasted.setBackgroundResource(R.drawable.md_back_24);
            else txtWasted.setBackgroundResource(R.drawable.md_back_36);
            
            if (val == 0) Finished(false);
        }
        else 
        {
            checkMD = false;
            txtWasted.setTextColor(getResources().getColor(R.color.MD_No));
            txtWasted.setText("0");
            if (device.equals("phone")) txtWasted.setBackgroundResource(R.drawable.md_back_off_24);
            else txtWasted.setBackgroundResource(R.drawable.md_back_off_36);
            if (llNoDart.getVisibility() == View.VISIBLE) ExitReveal(llNoDart, fab);
            
            if (val == 0) Finished(false);
        }
            
        Editor editor = sp.edit();
        editor.putBoolean("N01MD", checkMD);
        editor.commit();
    }

    /**
     * Handles the dart-count panel. The first three buttons add 0, 1 or 2 to the missed-doubles
     * count, close the panel, mark the double-in as hit and call EnterClicked again. If a
     * double-in score was held back, its text is still in the field and is recorded now; otherwise
     * the field is empty and EnterClicked does nothing.
     */
    public void EnterDarts(View v)
    {
        TextView txtWasted = (TextView) findViewById(R.id.n01txtShotsFired);
        // Current missed-doubles count before the darts chosen here are added.
        Integer cas = Integer.parseInt(txtWasted.getText().toString());
        LinearLayout llNoDart = (LinearLayout) findViewById(R.id.n01llNoDart);
        ImageButton fab = (ImageButton) findViewById(R.id.n01btnEnter);
        
        switch(v.getId())
        {
            case R.id.llZeroDarts:
                ExitReveal(llNoDart, fab);
                blDoubleInHit = true;
                EnterClicked();
                break;
                
            case R.id.llOneDart:
                txtWasted.setText(Integer.valueOf(cas + 1).toString());
                ExitReveal(llNoDart, fab);
                blDoubleInHit = true;
                EnterClicked();
                break;
                
            case R.id.llTwoDarts:
                txtWasted.setText(Integer.valueOf(cas + 2).toString());
                ExitReveal(llNoDart, fab);
                blDoubleInHit = true;
                EnterClicked();
                break;
                
            // Three darts at the double without a hit: a pending double-in score is discarded and
            // a 0 visit of three darts is recorded instead; otherwise only the counter grows.
            case R.id.llThreeDarts:
                txtWasted.setText(Integer.valueOf(cas + 3).toString());
                ExitReveal(llNoDart, fab);
                if (blDoubleIn && !blDoubleInHit) UpdateAverageAfterMissedDouble();
                break;
        }
    }
    
    /**
     * Records a visit of 0 points and three darts, clearing the pending score text.
     */
    public void UpdateAverageAfterMissedDouble()
    {
        TextView score = (TextView) findViewById(R.id.n01txtScore);
        score.setText("");
        intCount += 3;
        lThrows.add(0);
        
        ShowAverages();
    }

    /**
     * Shows the three-dart and one-dart averages, their indicator and the darts thrown.
     */
    void ShowAverages()
    {
        TextView avg3 = (TextView) findViewById(R.id.n01txt3dAvg);
        TextView avg1 = (TextView) findViewById(R.id.n01txt1DartAvg);
        // For example, 205 points over 9 darts gives 205 / 9 * 3 = 68.33, and a one-dart average
        // of 22.78.
        avarage3 = (dblScored / intCount.intValue()) * 3;
        avg3.setText(df.format(avarage3));
        avg1.setText(df.format(avarage3 / 3));
        SetBackgrounds();
        dartsSwitcher.setText(intCount + "d");
    }
    
    /**
     * Enter button handler; the work is done in EnterClicked, which EnterDarts also calls
     * directly.
     */
    public void EnterScore(View v)
    {
        EnterClicked();
    }
    
    /**
     * Processes the typed visit against the remaining score, and does nothing when the score field
     * is empty. A value too large for an int fails parseInt and is rejected with a toast. When
     * double-in is on and not yet hit, the text is kept and the dart-count panel asks how many
     * darts went at the double before anything is recorded.
     */
    public void EnterClicked()
    {
        CountTextView txtCurrent = (CountTextView) findViewById(R.id.n01txtCurrent);
        TextView score = (TextView) findViewById(R.id.n01txtScore);

        if (score.getText().length() > 0)
        {
            int enterPoints = Integer.parseInt(txtCurrent.getText().toString().trim());
            int scoreThrow;
            try
            {
                scoreThrow = Integer.parseInt(score.getText().toString());
            }catch (NumberFormatException nfe)
            {
                Toast.makeText(getApplicationContext(), R.string.GImpossibleValue, Toast.LENGTH_SHORT).show();
                score.setText("");
                return;
            }
            // Classification happens before the double-in check, but the outcome is only acted on
            // once the double-in has been confirmed.
            OutCome outcome = ReviewScore(enterPoints, scoreThrow);
            int newCurrent = enterPoints - scoreThrow;
            
            if (blDoubleIn && !blDoubleInHit)
            {
                LinearLayout llNoDart = (LinearLayout) findViewById(R.id.n01llNoDart);
                ImageButton fab = (ImageButton) findViewById(R.id.n01btnEnter);
                EnterReveal(llNoDart, fab);
                return;
            }
            
            switch (outcome)
            {
                // A valid visit lowers the remaining score, adds its points and three darts, and
                // may open the dart-count panel for missed doubles when tracking is on.
                case Valid:
                    txtCurrent.setValue(newCurrent, false);
                    score.setText("");
                    dblScored += scoreThrow;
                    
                    intCount += 3;
                    lThrows.add(scoreThrow);
                    
                    ShowAverages();
                    
                    if (checkMD) AnimateMissedDoubles(enterPoints, newCurrent);
                    break;
                    
                // A dead visit, one that busts or leaves 1, keeps the remaining score but still
                // counts three darts and adds a 0 to lThrows.
                case Dead:
                    Toast.makeText(getApplicationContext(), R.string.SDead, Toast.LENGTH_SHORT).show();
                    score.setText("");
                    
                    intCount += 3;
                    lThrows.add(0);
                    
                    ShowAverages();

                    if (checkMD) AnimateMissedDoubles(enterPoints, newCurrent);
                    break;
                    
                // The finishing visit adds its points and its lThrows entry but not its darts. The
                // darts used are chosen on the finish screen and added in SaveGame through
                // lastThrow.
                case Finished:
                    txtCurrent.setValue(0f, false);
                    score.setText("");
                    
                    lThrows.add(scoreThrow);
                    intFinish = scoreThrow;
                    dblScored += scoreThrow;
                    
                    // true makes Finished flip to the finish screen.
                    Finished(true);
                    break;
            
                // Rejected entries clear the field and record nothing.
                case BogusValue:
                    Toast.makeText(getApplicationContext(), R.string.GImpossibleValue, Toast.LENGTH_SHORT).show();
                    score.setText("");
                    break;

                case BogusFinish:
                    Toast.makeText(getApplicationContext(), R.string.GImpossibleFinish, Toast.LENGTH_SHORT).show();
                    score.setText("");
                    break;       
            }
            // The enter button is disabled for 250 ms to absorb double taps.
            final ImageButton bt = (ImageButton) findViewById(R.id.n01btnEnter);
            bt.setClickable(false);

            new Handler().postDelayed(new Runnable() 
            {
                @Override
                public void run()
                {
                    bt.setClickable(true);
                }
            }, 250);

            // Checkout hints follow the new remaining score for a valid visit and the unchanged
            // score otherwise.
            ShowFinishes(outcome == OutCome.Valid ? newCurrent : enterPoints);
        }
    }
    
    /**
     * Shows the below-average indicator when the game's three-dart average is at most dblgAvg and
     * the above-average one otherwise; for example, 68.33 against 55.00 selects above. colorAvg
     * remembers which side is shown, so the drawable is only set when the side changes.
     */
    public void SetBackgrounds()
    {
        LinearLayout avgIndicator = (LinearLayout) findViewById(R.id.avgIndicator);

        if (avarage3 <= dblgAvg)
        {
            if (colorAvg != Red)
            {
                avgIndicator.setBackgroundResource(R.drawable.below_avg_indicator);
                colorAvg = Red;
                colorgAvg = Green;
            }
        }
        else
        {
            if (colorAvg != Green)
            {
                avgIndicator.setBackgroundResource(R.drawable.above_avg_indicator);
                colorAvg = Green;
                colorgAvg = Red;
            }
        }
    }
    
    /**
     * Both arrow handlers toggle the finish panel between child 0 and child 1, sending any other
     * index to 0. They commit the shown index under n01FlipperView for FlipperView to restore.
     */
    public void PreviousFlipperView(View v)
    {
        ViewFlipper vfinish = (ViewFlipper) findViewById(R.id.n01FinishFlipper);
        switch(vfinish.getDisplayedChild())
        {
            case 0:
                vfinish.setDisplayedChild(1);
                break;
                
            case 1:
                vfinish.setDisplayedChild(0);
                break;
                
            default:
                vfinish.setDisplayedChild(0);
                break;
        }

        SharedPreferences sp = getSharedPreferences(PREFS_NAME, 0);
        
        Editor editor = sp.edit();
        editor.putInt("n01FlipperView", vfinish.getDisplayedChild());
        editor.commit();
    }
    
    /**
     * With only indices 0 and 1 in use, next and previous give the same result.
     */
    public void NextFlipperView(View v)
    {
        ViewFlipper vfinish = (ViewFlipper) findViewById(R.id.n01FinishFlipper);
        switch(vfinish.getDisplayedChild())
        {
            case 0:
                vfinish.setDisplayedChild(1);
                break;
                
            case 1:
                vfinish.setDisplayedChild(0);
                break;
                
            default:
                vfinish.setDisplayedChild(0);
                break;
        }
        
        SharedPreferences sp = getSharedPreferences(PREFS_NAME, 0);
        
        Editor editor = sp.edit();
        editor.putInt("n01FlipperView", vfinish.getDisplayedChild());
        editor.commit();
    }
    
    /**
     * Lays out the finish screen. With tracking on, the last-darts and last-double sections share
     * the space at weight 1 each; with it off, the last-double section is gone and last-darts
     * takes weight 2. When anim is true, the init flipper also flips to child 3.
     */
    private void Finished(Boolean anim)
    {
        LinearLayout first9 = (LinearLayout) findViewById(R.id.llLastDarts);
        LinearLayout lastDouble = (LinearLayout) findViewById(R.id.llLastDouble);
        
        if (checkMD)
        {
            lastDouble.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
            first9.setLayoutParams(params);
            lastDouble.setLayoutParams(params);
            first9.requestLayout();
            lastDouble.requestLayout();
        }
        else 
        {
            lastDouble.setVisibility(View.GONE);
            first9.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 2f));
            first9.requestLayout();
        }
        
        if (anim)
        {
            ViewFlipper vfInit = (ViewFlipper) findViewById(R.id.n01InitFlipper);
            vfInit.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.flipin));
            vfInit.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.flipout));
            vfInit.setDisplayedChild(3);
        }

    }
    
    /**
     * Saves a finished leg, ignoring taps within one second of the previous save or cancel.
     * Methods.IsSaveValid checks the finishing points against the darts and missed doubles chosen;
     * on rejection a message is shown and nothing is stored.
     */
    public void SaveGame(View v)
    {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){  // prevent double click.
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        
        if (!Methods.IsSaveValid(intFinish, lastThrow, lastDouble))
        {
            final TextView alertText = (TextView) findViewById(R.id.n01txtSaveMessage);
            FancyToast.makeText(this, intFinish.toString(), getString(R.string.MDCombination),
                    alertText, getWindow(), 1).show();
            return;
        }

        // -1 marks a game saved without missed-double tracking.
        Integer missedDoubles = -1;
        if (checkMD)
        {
            TextView txtShotsFired = (TextView) findViewById(R.id.n01txtShotsFired);
            missedDoubles = Integer.parseInt(txtShotsFired.getText().toString());
        }
        
        // Adds the darts of the finishing visit. The average is the whole starting score over all
        // darts, for example 301 in 17 darts gives 301 / 17 * 3 = 53.12.
        intCount += lastThrow;
        
        Double dblOne = Double.valueOf(StartingScore);
        avarage3 = dblOne / intCount.intValue() * 3;
        
        Integer dIn = 0;
        if (blDoubleIn) dIn = 1;
        
        // Visit scores are stored as one string with '#' after each, for example 100#60#45#.
        String thrown = "";
        for(Integer aThrow : lThrows) thrown += Integer.toString(aThrow) + "#";
        
        // A local handler is opened and closed just for this insert.
        N01DatabaseHandler db = new N01DatabaseHandler(this);
        
        Long currentDate = new java.util.Date().getTime();
        // Stored values, in order: save time, visit string, start score as text, formatted
        // average, darts, finishing points, missed doubles or -1, and 1 or 0 for double-in.
        db.add(new N01Games(currentDate, thrown, StartingScore.toString(), df.format(avarage3), intCount, intFinish, missedDoubles, dIn));
        
        db.close();
        // The saved game is included in the average that SetNewGame recomputes.
        SetNewGame();
    }
    
    /**
     * Abandons the leg without saving, under the same one-second guard as SaveGame.
     */
    public void CancelClicked(View v)
    {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){  // prevent double click.
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        
        SetNewGame();
    }
    
    /**
     * Resets every per-game counter and returns the screen to the setup page for a new leg,
     * keeping StartingScore and the double-in choice. It also recomputes dblgAvg so that a game
     * just saved counts in the filter's average.
     */
    public void SetNewGame()
    {
        intCount = 0; intFinish = 0; avarage3 = 0.0; first9 = 0.0; dblScored = 0.0;
        lThrows.clear(); lastThrow = 1; lastDouble = 0; blDoubleInHit = false;
        
        N01DatabaseHandler db = new N01DatabaseHandler(this);
        
        if (db.getGamesCount() == 0) dblgAvg = 0.0;
        else 
        {
            Long dbEndDate = new java.util.Date().getTime();
            Calendar mydate = Calendar.getInstance();
            
            Long dbStartDate;
            if (dataDays == 1)dbStartDate = Methods.startOfDay(mydate);
            else dbStartDate = Methods.MinusDays(mydate, dataDays); 
                
            if (dataDays == 0)dblgAvg = db.getGrandAverage();
            else dblgAvg = db.getGrandAverageBetweenDates(dbEndDate, dbStartDate);
        }

        CountTextView txtCurrent = (CountTextView) findViewById(R.id.n01txtCurrent);
        TextView n01txtgAvg = (TextView) findViewById(R.id.n01txtgAvg);
        TextView n01Avg3 = (TextView) findViewById(R.id.n01txt3dAvg);
        TextView n01Avg1 = (TextView) findViewById(R.id.n01txt1DartAvg);
        TextView txtPrefFin = (TextView) findViewById(R.id.n01txtPrefFinish);
        TextView txtPresFin = (TextView) findViewById(R.id.n01txtPresFinish);
        TextView txtWasted = (TextView) findViewById(R.id.n01txtShotsFired);
        LinearLayout llMissedDarts = (LinearLayout) findViewById(R.id.llMissedDarts);
        View ivScore = (ImageView) findViewById(R.id.n01ivScore);
        
        txtCurrent.setDefaultValue(StartingScore);
        txtCurrent.setValue(StartingScore, false);
        n01txtgAvg.setText(df.format(dblgAvg));
        n01Avg3.setText(R.string.GDoubleZero);
        n01Avg1.setText(R.string.GDoubleZero);
        txtPrefFin.setText(R.string.GNoFinish);
        txtPresFin.setText(R.string.GNoFinish);
        txtWasted.setText("0");
        // A ViewSwitcher holds at most two children and setFactory adds two, so the old views must
        // be removed before the factory is set again.
        dartsSwitcher.removeAllViews();
        SetUpDartsCounter();
        dartsSwitcher.setFactory(mFactory);
        dartsSwitcher.setCurrentText("");

        // Hidden until InitDoneWithPresets shows them again.
        llMissedDarts.setVisibility(View.GONE);
        ivScore.setVisibility(View.GONE);
        db.close();
        
        // The radio groups are reset after lastDouble is 0 and the counter reads '0', so if the
        // missed-doubles listener fires it computes 0 - 0 and leaves the counter at 0.
        RadioButton rb = (RadioButton) findViewById(R.id.FinishDartsrb1);
        rb.setChecked(true);
        RadioButton mdrb = (RadioButton) findViewById(R.id.FinishMDrb1);
        mdrb.setChecked(true);
        
        ViewFlipper vfInit = (ViewFlipper) findViewById(R.id.n01InitFlipper);

        // avarage3 is 0 again, so the indicator returns to the below-average side unless dblgAvg
        // is negative.
        SetBackgrounds();
       
        vfInit.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.flipin));
        vfInit.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.flipout));
        // Back to child 0, the start-score setup.
        vfInit.setDisplayedChild(0);
    }
    
    public void ShowHelp()
    {
        Intent in = new Intent(getApplicationContext(), Help_N01.class);
        startActivity(in);
        overridePendingTransition(R.anim.flipin, R.anim.flipout);
    }
    
    /**
     * Shows a summary dialog for the current leg with today's date, the average, the darts thrown
     * and a bar for each recorded visit, and offers to save a picture of it.
     */
    public void ShowGameDetails(View v)
    {
        final Dialog dialog = new Dialog(this, R.style.MyAlertDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.s501_game_details);
        
        final TextView tvPromo = (TextView) dialog.findViewById(R.id.S501GDtxtPromo);
        tvPromo.setTypeface(fLight);
        
        final ImageView ivPromo = (ImageView) dialog.findViewById(R.id.S501GDivPromo);
        final TextView gDate = (TextView) dialog.findViewById(R.id.txtGameDetailsDate);
        final TextView gThrows = (TextView) dialog.findViewById(R.id.GameDetailstxtThrows);
        final TextView gAvg = (TextView) dialog.findViewById(R.id.GameDetailstxtAvg);
        final TextView txtTitle = (TextView) dialog.findViewById(R.id.txtGameDetailsTitleText);
        final TextView btnOK = (TextView) dialog.findViewById(R.id.S501GDbtnOK);
        final TextView btnShare = (TextView) dialog.findViewById(R.id.S501GDbtnShare);
        
        Date dt = new Date();
        // Day of month and abbreviated month name in the device locale; the month is upper-cased
        // with Locale.US for the date tile.
        SimpleDateFormat dStr = new SimpleDateFormat("dd", Locale.getDefault());
        SimpleDateFormat mStr = new SimpleDateFormat("MMM", Locale.getDefault());

        Typeface fMeatvertising = Typeface.createFromAsset(getAssets(), "OpenSans-Bold.ttf");
        
        txtTitle.setTypeface(fLouisBold);
        TextView lblThrows = (TextView) dialog.findViewById(R.id.GameDetailslblThrows);
        TextView lblAvg = (TextView) dialog.findViewById(R.id.GameDetailslblAvg);
        lblThrows.setTypeface(fLouisRegular);
        lblAvg.setTypeface(fLouisRegular);
        
        gAvg.setTypeface(fLouisBold);
        gThrows.setTypeface(fLouisBold);
        
        txtTitle.setOnClickListener(new View.OnClickListener() 
        {
            public void onClick(View view)
            {
                txtTitle.setCursorVisible(true);
            }
        });
        
        gDate.setTypeface(fMeatvertising);
        gDate.setText(dStr.format(dt) + "\n" + mStr.format(dt).toUpperCase(Locale.US));

        gAvg.setText(df.format(avarage3));
        gThrows.setText(intCount.toString());
        
        // One bar per lThrows entry, at x positions counting from 0, with axis labels counting
        // from 1 through ThrowsFormatter.
        final ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();

        Integer count;
        String[] rounds = new String[lThrows.size()];
        for (count = 0; count < lThrows.size(); count++)
        {
            yVals.add(new BarEntry(count, Float.valueOf(lThrows.get(count))));
            Integer rowNum = count + 1;
            rounds[count] = String.valueOf(rowNum);
        }
        
        BarDataSet set = new BarDataSet(yVals, this.getString(R.string.SORounds));
        // A highlight alpha of 0 means tapped bars are not visibly highlighted.
        set.setHighLightAlpha(0);
        set.setColor(ContextCompat.getColor(this, R.color.chart_detail_view));

        ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
        dataSets.add(set);

        final BarData data = new BarData(dataSets);
        data.setBarWidth(0.60f);
        data.setValueTextSize(12f);
        data.setValueTypeface(fLouisBold);
        data.setValueTextColor(ContextCompat.getColor(this, R.color.x_axis_value));
        data.setValueFormatter(new DecimalFormatter(0));
        
        mChart = (BarChart) dialog.findViewById(R.id.S501DetailsChart);
        Methods.SetUIForChart(mChart, this);
        mChart.setData(data);
        
        final XAxis xl = mChart.getXAxis();
        xl.setValueFormatter(new ThrowsFormatter(rounds));
        // At least MAX_BARS_IN_VIEWPORT bar slots are kept on the axis so a short leg doesn't
        // stretch its bars. For example, with a resource value of 10, four visits keep the axis
        // maximum at 10 and fourteen visits extend it to 14.
        final int MAX_BARS_IN_VIEWPORT = getResources().getInteger(R.integer.barcount_singles);
        
        float max = 0;
        if (yVals.size() < MAX_BARS_IN_VIEWPORT) max = MAX_BARS_IN_VIEWPORT;
        else max = yVals.size();

        // Only MAX_BARS_IN_VIEWPORT bars are visible at first; the rest are reached by scrolling.
        mChart.setVisibleXRangeMaximum(MAX_BARS_IN_VIEWPORT);
        xl.setAxisMaximum(max);
        
        // On any touch the visible range widens to the whole axis plus one; returning false lets
        // the chart handle the gesture itself.
        mChart.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch (View v, MotionEvent event)
            {
                float max = 0;
                if (yVals.size() < MAX_BARS_IN_VIEWPORT) max = MAX_BARS_IN_VIEWPORT;
                else max = yVals.size();
                xl.setAxisMaximum(max);
                mChart.setVisibleXRangeMaximum(max + 1f);
                return false;
            }
        });

        // After 700 ms the chart scrolls to the last bar over 2000 ms.
        mChart.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                mChart.moveViewToAnimated(data.getXMax(), mChart.getBarData().getYMax(), YAxis.AxisDependency.RIGHT, 2000);
            }
        },700);
        
        mChart.invalidate();

        btnOK.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
        
        // Share: shows the promo image and text, hides both buttons and fills an empty title. It
        // then draws the ChartPopUp view into a full-size ARGB bitmap, closes the dialog, and
        // passes the bitmap to ShareImage.saveToGallery with a timestamped file name and a quality
        // of 100.
        btnShare.setOnClickListener(new View.OnClickListener() 
        {
            public void onClick(View view)
            {
                ivPromo.setVisibility(View.VISIBLE);
                tvPromo.setVisibility(View.VISIBLE);
                btnShare.setVisibility(View.INVISIBLE);
                btnOK.setVisibility(View.INVISIBLE);
                
                // An empty title gets the default game details text so the picture is labelled.
                if (txtTitle.getText().length() == 0) txtTitle.setText(R.string.SGameDetails);
                txtTitle.setFocusable(false);
                
                View popup = dialog.findViewById(R.id.ChartPopUp);

                Long tsLong = System.currentTimeMillis();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH_m_ss", Locale.getDefault());
                String strDate = sdf.format(tsLong);
                
                final String fileName = "n01_Shared_" + strDate + ".png";

                popup.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                popup.setDrawingCacheEnabled(true);
                popup.buildDrawingCache(true);
                // The view is drawn into the bitmap before the dialog is dismissed.
                Bitmap b = Bitmap.createBitmap(popup.getWidth(), popup.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(b);
                popup.draw(c);
                dialog.dismiss();

                new ShareImage().saveToGallery(b, fileName, 100, N01Activity.this);
                popup.destroyDrawingCache();
            }        
        });
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.show();
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }
    
    /**
     * Restores the finish panel page saved by the arrow handlers; any stored value other than 1
     * shows page 0.
     */
    public void FlipperView()
    {
        SharedPreferences sp = getSharedPreferences(PREFS_NAME, 0);
        int val = sp.getInt("n01FlipperView", 0);
        
        ViewFlipper vfinish = (ViewFlipper) findViewById(R.id.n01FinishFlipper);
        
        switch(val)
        {
            case 0:
                vfinish.setDisplayedChild(0);
                break;
                
            case 1:
                vfinish.setDisplayedChild(1);
                break;
                
            default:
                vfinish.setDisplayedChild(0);
                break;
        }
    }
    
    /**
     * Chooses the checkout hints for a remaining score. The listed totals are the values above 158
     * that have no entry in Preferred or Pressure, plus everything from 180 up. Scores of 60 and
     * below get the too-easy text. Every other value from 61 to 170 has a route in both tables,
     * for example 100 shows T20 - D20 in both.
     */
    public void ShowFinishes(Integer newCur)
    {
        TextView prefFin = (TextView) findViewById(R.id.n01txtPrefFinish);
        TextView presFin = (TextView) findViewById(R.id.n01txtPresFinish);
        
        if (newCur == 159 || newCur == 162 ||  newCur == 163 || newCur == 165 || newCur == 166 || newCur == 168 || newCur == 169 || newCur == 171 || newCur == 172 || newCur == 173 || 
                newCur == 174 || newCur == 175 || newCur == 176 || newCur == 177 || newCur == 178 || newCur == 179 || newCur >= 180)
        {
            prefFin.setText(R.string.GNoFinish);
            presFin.setText(R.string.GNoFinish);
        }
        else if (newCur <= 60)
        {
            prefFin.setText(R.string.FCTooEasy);
            presFin.setText(R.string.FCTooEasy);
        }
        else 
        {
            prefFin.setText(Preferred(newCur));
            presFin.setText(Pressure(newCur));
        }
    }
    
    /**
     * Classifies a visit of thrown points from sourceInt remaining; anything over 180 is
     * BogusValue. The listed totals are BogusFinish when they would end the leg and BogusValue
     * otherwise, except 159, which passes as a scoring visit. Leaving 1 or less than 0 is Dead.
     * Leaving 0 finishes only from 170 or less and not with 162, 165 or 168; from above 170 it is
     * always BogusFinish, for example 180 from 180. Anything else is Valid, for example 180 from
     * 300 leaves 120.
     */
    public OutCome ReviewScore(Integer sourceInt, Integer thrown)
    {
        Integer left = sourceInt - thrown;
        OutCome outcome = OutCome.Valid;
        if (thrown > 180)
        {
            outcome = OutCome.BogusValue;
            return outcome;
        }
        
        if (thrown == 159 || thrown == 163 || thrown == 166 || thrown == 169 || thrown == 172 || 
                thrown == 173 || thrown == 175 || thrown == 176 || thrown == 178 || thrown == 179 || thrown > 180)
        {
            if (left == 0)
            {
                outcome = OutCome.BogusFinish;
                return outcome;
            }
            else if (thrown != 159)
            {
                outcome = OutCome.BogusValue;
                return outcome;
            }
        }

        if (left == 1)outcome = OutCome.Dead;
        else if (left < 0)outcome = OutCome.Dead;
        else
        {
            if (sourceInt >= 0 && sourceInt <= 170)
            {
                if (left == 0)
                {
                    if (thrown == 162 || thrown == 165 || thrown == 168)outcome = OutCome.BogusFinish;
                    else outcome = OutCome.Finished;
                }
            }
            else if (thrown == 171 || thrown == 174 || thrown == 177 || thrown == 180)
            {
                if (left == 0) outcome = OutCome.BogusFinish;
            }
           
        }
        return outcome;
    }
    
    /**
     * Opens N01DataView with a slide transition.
     */
    public void OpenDataView(View v)
    {
        Intent in = new Intent(getApplicationContext(), N01DataView.class);
        startActivity(in);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }
    
    /**
     * Opens S501ChartActivity with a slide transition.
     */
    public void OpenCharts(View v)
    {
        Intent in = new Intent(getApplicationContext(), S501ChartActivity.class);
        startActivity(in);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    /**
     * Digit keypad for the visit score. While the dart-count panel is open, allowEnter is false
     * and digits are refused with a toast.
     */
    public void ValueClicked(View v)
    {
        if (!allowEnter)
        {
            Toast.makeText(getApplicationContext(), R.string.MDPleaseEnter , Toast.LENGTH_SHORT).show();
            return;
        }
           
        TextView score = (TextView) findViewById(R.id.n01txtScore);
        String strtxtmp = score.getText().toString();
        
        // no further digits after a leading zero
        if (score.length() >= 1 && strtxtmp.startsWith("0")) return;
        
        switch(v.getId())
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
    
    /**
     * Appends without any length limit; ReviewScore rejects values over 180, and EnterClicked
     * catches parseInt failures.
     */
    public void AddValue(int Val)
    {
        TextView score = (TextView) findViewById(R.id.n01txtScore);
        score.append(Integer.toString(Val));
    }
    
    /**
     * Backspace for the typed score. With the field empty it undoes the last recorded visit
     * instead: undoing a 60 with 141 left restores 201, takes 60 off dblScored and three darts off
     * intCount. Averages return to zero once no visits remain, and the delete button is locked for
     * 250 ms.
     */
    public void DeleteClicked(View v)
    {
        TextView score = (TextView) findViewById(R.id.n01txtScore);
        
        String strtxtmp = score.getText().toString();
        final ImageView bt = (ImageView) findViewById(R.id.n01btnDeleteScore);
        
        if (strtxtmp.length() > 0)
        {
            score.setText(strtxtmp.substring(0, strtxtmp.length() - 1));
        }
        else
        {
            if (!lThrows.isEmpty())
            {
                CountTextView txtCurrent = (CountTextView) findViewById(R.id.n01txtCurrent);
                TextView avg3 = (TextView) findViewById(R.id.n01txt3dAvg);
                TextView avg1 = (TextView) findViewById(R.id.n01txt1DartAvg);
                // Last visit's points. A 0 from a dead or missed visit restores no points but
                // still removes its three darts.
                Integer last = lThrows.get(lThrows.size() - 1);
                int current = Integer.parseInt(txtCurrent.getText().toString().trim());
                txtCurrent.setValue(current + last, false);
                score.setText("");
                dblScored -= last;
                
                intCount -= 3;
                lThrows.remove(lThrows.size() - 1);
                
                if (lThrows.isEmpty())
                {
                    avg3.setText(R.string.GDoubleZero);
                    avg1.setText(R.string.GDoubleZero);
                    avarage3 = 0.0;
                }
                else
                {
                    // For example, removing a 45 from 205 points in 9 darts leaves 160 in 6 darts,
                    // a three-dart average of 80.00.
                    avarage3 = (dblScored / intCount.intValue()) * 3;
                    avg3.setText(df.format(avarage3));
                    avg1.setText(df.format(avarage3 / 3));
                }
                bt.setClickable(false);
                new Handler().postDelayed(new Runnable() 
                {
                    @Override
                    public void run()
                    {
                        bt.setClickable(true);
                    }
                }, 250);
                // Hints and the indicator are refreshed for the restored remaining score.
                ShowFinishes(current + last);
                SetBackgrounds();
                dartsSwitcher.setText(intCount + "d");
            }
        }
    }

    /**
     * Keeps the display awake while this activity's window is shown; onStart sets the flag again,
     * and onStop and the leaving paths clear it.
     */
    void keepScreenOn() 
    {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    void stopKeepingScreenOn()
    {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setupActionBar() 
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
        {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Inflates the toolbar menu. The data and stats items carry intents, so selecting them starts
     * N01DataView and N01Stats when nothing else handles the click; help runs ShowHelp. All icons
     * are tinted with the toolbar tint colour.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) 
    {
        getMenuInflater().inflate(R.menu.n01, menu);

        MenuItem dataView = menu.findItem(R.id.n01Data);
        MenuItem stats = menu.findItem(R.id.N01mnuStats);
        MenuItem help = menu.findItem(R.id.n01Help);
        
        Intent i = new Intent(this, N01DataView.class);
        dataView.setIntent(i);
        this.overridePendingTransition(R.anim.flipin, R.anim.flipout);
        
        Intent k = new Intent(this,  N01Stats.class);
        stats.setIntent(k);
        this.overridePendingTransition(R.anim.flipin, R.anim.flipout);
        
        help.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem item)
            {
                N01Activity.this.ShowHelp();
                return false;
            }});
        
        Utils.tintAllIcons(menu, getResources().getColor(R.color.info_toolbar_items_tint));
        
        return true;
    }
    
    /**
     * Toggles the root layout between visible and gone.
     */
    public void VisibilityCheck()
    {
        RelativeLayout n01Root = (RelativeLayout) findViewById(R.id.n01Root);
        if (n01Root.getVisibility() == View.GONE)n01Root.setVisibility(View.VISIBLE);
        else n01Root.setVisibility(View.GONE);
    }
    
    /**
     * Asks whether to leave a leg in progress. Both buttons store the switch state under
     * S501SkipSave as 'checked' or 'NOT checked', and only the exit button leaves, through
     * HeadBack. Because setCancelable(false) is used, back or an outside tap cannot dismiss the
     * dialog.
     */
    public void CheckSave()
    {
        AlertDialog.Builder adb = new AlertDialog.Builder(N01Activity.this, R.style.MyAlertDialogStyle);
        LayoutInflater adbInflater = LayoutInflater.from(N01Activity.this);
        View eulaLayout = adbInflater.inflate(R.layout.checbox, null);
        dontShowAgain = (SwitchCompat) eulaLayout.findViewById(R.id.Checkskip);
        adb.setView(eulaLayout);
        
        adb.setTitle("Info");
        adb.setMessage(R.string.GUnfinishedGame);
        adb.setIcon(R.drawable.dartpro_dialog_icon_36);

        adb.setPositiveButton(R.string.GExit, new DialogInterface.OnClickListener() 
        {
            public void onClick(DialogInterface dialog, int which) 
            {
                String checkBoxResult = "NOT checked";
                if (dontShowAgain.isChecked())checkBoxResult = "checked";

                SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
                Editor editor = settings.edit();

                editor.putString("S501SkipSave", checkBoxResult);
                editor.commit();

                HeadBack();
            }
        });

        adb.setNegativeButton(R.string.GCancel, new DialogInterface.OnClickListener() 
        {
            public void onClick(DialogInterface dialog, int which) 
            {
                String checkBoxResult = "NOT checked";
                if (dontShowAgain.isChecked()) checkBoxResult = "checked";

                SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
                Editor editor = settings.edit();

                editor.putString("S501SkipSave", checkBoxResult);
                editor.commit();
            }
        });

        adb.setCancelable(false);
        adb.show();
    }
    
    /**
     * Clears the screen-on flag and navigates up to the manifest parent activity, clearing the
     * activities above it.
     */
    public void HeadBack()
    {
        stopKeepingScreenOn();
        Intent upIntent = NavUtils.getParentActivityIntent(this);
        upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        NavUtils.navigateUpTo(this, upIntent);
        this.overridePendingTransition(R.anim.flipin, R.anim.flipout);
    }
    
    /**
     * The toolbar's home arrow starts MainActivity directly with the flip transition instead of
     * using up navigation.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {
        int id = item.getItemId();
        if (id == android.R.id.home) 
        {
            stopKeepingScreenOn();
            Intent in = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(in);
            this.overridePendingTransition(R.anim.flipin, R.anim.flipout);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back leaves at once when the user chose to skip the question or no darts have been recorded
     * yet; otherwise CheckSave asks first. The default 'skipMessage' never equals 'checked', so
     * the question keeps appearing until the switch is set.
     */
    @Override
    public void onBackPressed() 
    {
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
        String skipMessage = settings.getString("S501SkipSave", "skipMessage");
        
        if (skipMessage.equals("checked"))
        {
            HeadBack();
        } 
        else 
        {
            // intCount only grows for recorded visits, so a leg with only rejected entries, or
            // with every visit undone, leaves without asking.
            if(intCount == 0) HeadBack();
            else CheckSave();
        }
    }
    
    /**
     * Re-applies the screen-on flag each time the activity becomes visible.
     */
    @Override
    public void onStart()
    {
        super.onStart();
        keepScreenOn();
    }
    
    /**
     * Clears the screen-on flag set in onCreate and onStart.
     */
    @Override
    public void onStop()
    {
        stopKeepingScreenOn();
        super.onStop();
    }
    
    /**
     * Looks up the suggested checkout route for a remaining score from 61 to 170, for example T20
     * - D20 for 100 and T20 - T20 - D25 for 170. Scores without an entry return an empty string;
     * ShowFinishes only calls it for scores that have one.
     */
    public final String Preferred(int Score)
    {
        String Preferred = "";
        switch (Score)
        {
            case 61:
                Preferred = "T15 - D8";
            break;
            
            case 62:
                Preferred = "T10 - D16";
            break;
            
            case 63:
                Preferred = "T13 - D12";
            break;
            
            case 64:
                Preferred = "T16 - D8";
            break;
            
            case 65:
                Preferred = "T15 - D10";
            break;
            
            case 66:
                Preferred = "T10 - D18";
            break;
            
            case 67:
                Preferred = "T17 - D8";
            break;
            
            case 68:
                Preferred = "T20 - D4";
            break;
            
            case 69:
                Preferred = "T15 - D12";
            break;
            
            case 70:
                Preferred = "T18 - D8";
            break;
            
            case 71:
                Preferred = "T13 - D16";
            break;
            
            case 72:
                Preferred = "T12 - D18";
            break;
            
            case 73:
                Preferred = "T19 - D8";
            break;
            
            case 74:
                Preferred = "T14 - D16";
            break;
            
            case 75:
                Preferred = "T17 - D12";
            break;
            
            case 76:
                Preferred = "T20 - D8";
            break;
            
            case 77:
                Preferred = "T19 - D10";
            break;
            
            case 78:
                Preferred = "T18 - D12";
            break;
            
            case 79:
                Preferred = "T19 - D11";
            break;
            
            case 80:
                Preferred = "T20 - D10";
            break;
            
            case 81:
                Preferred = "T19 - D12";
            break;
            
            case 82:
                Preferred = "D25 - D16";
            break;
            
            case 83:
                Preferred = "T17 - D16";
            break;
            
            case 84:
                Preferred = "T20 - D12";
            break;
            
            case 85:
                Preferred = "T15 - D20";
            break;
            
            case 86:
                Preferred = "T18 - D16";
            break;
            
            case 87:
                Preferred = "T17 - D18";
            break;
            
            case 88:
                Preferred = "T20 - D14";
            break;
            
            case 89:
                Preferred = "T19 - D16";
            break;
            
            case 90:
                Preferred = "T18 - D18";
            break;
            
            case 91:
                Preferred = "T17 - D20";
            break;
            
            case 92:
                Preferred = "T20 - D16";
            break;
            
            case 93:
                Preferred = "T19 - D18";
            break;
            
            case 94:
                Preferred = "T18 - D20";
            break;
            
            case 95:
                Preferred = "T19 - D19";
            break;
            
            case 96:
                Preferred = "T20 - D18";
            break;
            
            case 97:
                Preferred = "T19 - D20";
            break;
            
            case 98:
                Preferred = "T20 - D19";
            break;
            
            case 99:
                Preferred = "T19 - S10 - D16";
            break;
            
            case 100:
                Preferred = "T20 - D20";
            break;
            
            case 101:
                Preferred = "T20 - S9 - D16";
            break;
            
            case 102:
                Preferred = "T20 - S10 - D16";
            break;
            
            case 103:
                Preferred = "T20 - S11 - D16";
            break;
            
            case 104:
                Preferred = "T18 - S18 - D16";
            break;
            
            case 105:
                Preferred = "T20 - S13 - D16";
            break;
            
            case 106:
                Preferred = "T20 - S14 - D16";
            break;
            
            case 107:
                Preferred = "T20 - S15 - D16";
            break;
            
            case 108:
                Preferred = "T18 - S18 - D18";
            break;
            
            case 109:
                Preferred = "T20 - S17 - D16";
            break;
            
            case 110:
                Preferred = "T20 - S18 - D16";
            break;
            
            case 111:
                Preferred = "T20 - S19 - D16";
            break;
            
            case 112:
                Preferred = "T20 - S20 - D16";
            break;
            
            case 113:
                Preferred = "T20 - S13 - D20";
            break;
            
            case 114:
                Preferred = "T20 - S14 - D20";
            break;
            
            case 115:
                Preferred = "T20 - S15 - D20";
            break;
            
            case 116:
                Preferred = "T20 - S20 - D18";
            break;
            
            case 117:
                Preferred = "T20 - S17 - D20";
            break;
            
            case 118:
                Preferred = "T20 - S18 - D20";
            break;
            
            case 119:
                Preferred = "S19 - T20 - D20";
            break;
            
            case 120:
                Preferred = "T20 - S20 - D20";
            break;
            
            case 121:
                Preferred = "T20 - T15 - D8";
            break;
            
            case 122:
                Preferred = "T18 - T18 - D7";
            break;
            
            case 123:
                Preferred = "T19 - T10 - D18";
            break;
            
            case 124:
                Preferred = "T20 - T16 - D8";
            break;
            
            case 125:
                Preferred = "S25 - T20 - D20";
            break;
            
            case 126:
                Preferred = "T19 - T19 - D6";
            break;
            
            case 127:
                Preferred = "T20 - T17 - D8";
            break;
            
            case 128:
                Preferred = "T18 - T14 - D16";
            break;
            
            case 129:
                Preferred = "T19 - T12 - D18";
            break;
            
            case 130:
                Preferred = "T20 - T18 - D8";
            break;
            
            case 131:
                Preferred = "T20 - T13 - D16";
            break;
            
            case 132:
                Preferred = "T20 - T12 - D18";
            break;
            
            case 133:
                Preferred = "T20 - T19 - D8";
            break;
            
            case 134:
                Preferred = "T20 - T14 - D16";
            break;
            
            case 135:
                Preferred = "S25 - T20 - D25";
            break;
            
            case 136:
                Preferred = "T20 - T20 - D8";
            break;
            
            case 137:
                Preferred = "T20 - T19 - D10";
            break;
            
            case 138:
                Preferred = "T20 - T18 - D12";
            break;
            
            case 139:
                Preferred = "T20 - T19 - D11";
            break;
            
            case 140:
                Preferred = "T20 - T20 - D10";
            break;
            
            case 141:
                Preferred = "T20 - T19 - D12";
            break;
            
            case 142:
                Preferred = "T20 - T14 - D20";
            break;
            
            case 143:
                Preferred = "T20 - T17 - D16";
            break;
            
            case 144:
                Preferred = "T20 - T20 - D12";
            break;
            
            case 145:
                Preferred = "T20 - T15 - D20";
            break;
            
            case 146:
                Preferred = "T20 - T18 - D16";
            break;
            
            case 147:
                Preferred = "T20 - T17 - D18";
            break;
            
            case 148:
                Preferred = "T20 - T20 - D14";
            break;
            
            case 149:
                Preferred = "T20 - T19 - D16";
            break;
            
            case 150:
                Preferred = "T20 - T18 - D18";
            break;
            
            case 151:
                Preferred = "T20 - T17 - D20";
            break;
            
            case 152:
                Preferred = "T20 - T20 - D16";
            break;
            
            case 153:
                Preferred = "T20 - T19 - D18";
            break;
            
            case 154:
                Preferred = "T20 - T18 - D20";
            break;
            
            case 155:
                Preferred = "T20 - T19 - D19";
            break;
            
            case 156:
                Preferred = "T20 - T20 - D18";
            break;
            
            case 157:
                Preferred = "T20 - T19 - D20";
            break;
            
            case 158:
                Preferred = "T20 - T20 - D19";
            break;
            
            case 160:
                Preferred = "T20 - T20 - D20";
            break;
        
            case 161:
                Preferred = "T20 - T17 - D25";
            break;
            
            case 164:
                Preferred = "T20 - T18 - D25";
            break;
            
            case 167:
                Preferred = "T20 - T19 - D25";
            break;
            
            case 170:
                Preferred = "T20 - T20 - D25";
            break;
            
            default:
                Preferred = "";
            break;
        }
        return Preferred;
    }
   
    /**
     * Second table of routes for the same scores, shown beside Preferred. Some entries match
     * Preferred and others differ, for example 61 is S25 - D18 here against T15 - D8. Scores
     * without an entry also return an empty string.
     */
    public final String Pressure(int Score)
    {
        String Pressure = "";
        switch (Score)
        {
            case 61:
                Pressure = "S25 - D18";
            break;
            
            case 62:
                Pressure = "T12 - D13";
            break;
            
            case 63:
                Pressure = "S25 - D19";
            break;
            
            case 64:
                Pressure = "T14 - D11";
            break;
            
            case 65:
                Pressure = "S25 - D20";
            break;
            
            case 66:
                Pressure = "T16 - D9";
            break;
            
            case 67:
                Pressure = "T17 - D8";
            break;
            
            case 68:
                Pressure = "T18 - D7";
            break;
            
            case 69:
                Pressure = "T19 - D6";
            break;
            
            case 70:
                Pressure = "T20 - D5";
            break;
            
            case 71:
                Pressure = "T13 - D16";
            break;
            
            case 72:
                Pressure = "T12 - D18";
            break;
            
            case 73:
                Pressure = "T19 - D8";
            break;
            
            case 74:
                Pressure = "T14 - D16";
            break;
            
            case 75:
                Pressure = "T17 - D12";
            break;
            
            case 76:
                Pressure = "T20 - D8";
            break;
            
            case 77:
                Pressure = "T19 - D10";
            break;
            
            case 78:
                Pressure = "T18 - D12";
            break;
            
            case 79:
                Pressure = "T19 - D11";
            break;
        
            case 80:
                Pressure = "T20 - D10";
            break;
            
            case 81:
                Pressure = "S25 - S16 - D20";
            break;
            
            case 82:
                Pressure = "S25 - S17 - D20";
            break;
            
            case 83:
                Pressure = "S25 - S18 - D20";
            break;
            
            case 84:
                Pressure = "S25 - S19 - D20";
            break;
            
            case 85:
                Pressure = "S25 - S20 - D20";
            break;
            
            case 86:
                Pressure = "S18 - S18 - D25";
            break;
            
            case 87:
                Pressure = "T17 - D18";
            break;
            
            case 88:
                Pressure = "S20 - S18 - D25";
            break;
            
            case 89:
                Pressure = "T19 - D16";
            break;
            
            case 90:
                Pressure = "S20 - S20 - D25";
            break;
            
            case 91:
                Pressure = "S25 - S16 - D25";
            break;
            
            case 92:
                Pressure = "S25 - S17 - D25";
            break;
            
            case 93:
                Pressure = "S25 - S18 - D25";
            break;
            
            case 94:
                Pressure = "S25 - S19 - D25";
            break;
            
            case 95:
                Pressure = "S25 - S20 - D25";
            break;
            
            case 96:
                Pressure = "T20 - D18";
            break;
            
            case 97:
                Pressure = "T19 - D20";
            break;
            
            case 98:
                Pressure = "T20 - D19";
            break;
            
            case 99:
                Pressure = "T19 - S10 - D16";
            break;
            
            case 100:
                Pressure = "T20 - D20";
            break;
            
            case 101:
                Pressure = "T20 - S9 - D16";
            break;
            
            case 102:
                Pressure = "T20 - S10 - D16";
            break;
            
            case 103:
                Pressure = "T20 - S11 - D16";
            break;
            
            case 104:
                Pressure = "T18 - S18 - D16";
            break;
            
            case 105:
                Pressure = "T20 - S13 - D16";
            break;
            
            case 106:
                Pressure = "T20 - S14 - D16";
            break;
            
            case 107:
                Pressure = "T20 - S15 - D16";
            break;
            
            case 108:
                Pressure = "T18 - S18 - D18";
            break;
            
            case 109:
                Pressure = "T20 - S17 - D16";
            break;
            
            case 110:
                Pressure = "T20 - S18 - D16";
            break;
            
            case 111:
                Pressure = "T20 - S19 - D16";
            break;
            
            case 112:
                Pressure = "T20 - S20 - D16";
            break;
            
            case 113:
                Pressure = "T20 - S13 - D20";
            break;
            
            case 114:
                Pressure = "T20 - S14 - D20";
            break;
            
            case 115:
                Pressure = "T20 - S15 - D20";
            break;
            
            case 116:
                Pressure = "T20 - S20 - D18";
            break;
            
            case 117:
                Pressure = "T20 - S17 - D20";
            break;
            
            case 118:
                Pressure = "T20 - S18 - D20";
            break;
            
            case 119:
                Pressure = "S19 - T20 - D20";
            break;
            
            case 120:
                Pressure = "T20 - S20 - D20";
            break;
            
            case 121:
                Pressure = "S20 - T17 - D25";
            break;
            
            case 122:
                Pressure = "S18 - T18 - D25";
            break;
            
            case 123:
                Pressure = "S19 - T18 - D25";
            break;
            
            case 124:
                Pressure = "S20 - T18 - D25";
            break;
            
            case 125:
                Pressure = "S25 - T20 - D20";
            break;
            
            case 126:
                Pressure = "T19 - T19 - D6";
            break;
            
            case 127:
                Pressure = "S20 - T19 - D25";
            break;
            
            case 128:
                Pressure = "S18 - T20 - D25";
            break;
            
            case 129:
                Pressure = "S19 - T20 - D25";
            break;
            
            case 130:
                Pressure = "T20 - T20 - D5";
            break;
            
            case 131:
                Pressure = "T20 - T13 - D16";
            break;
            
            case 132:
                Pressure = "S25 - T19 - D25";
            break;
            
            case 133:
                Pressure = "T20 - T19 - D8";
            break;
            
            case 134:
                Pressure = "T20 - T14 - D16";
            break;
            
            case 135:
                Pressure = "S25 - T20 - D25";
            break;
            
            case 136:
                Pressure = "T20 - T20 - D8";
            break;
            
            case 137:
                Pressure = "T20 - T19 - D10";
            break;
            
            case 138:
                Pressure = "T20 - T20 - D9";
            break;
            
            case 139:
                Pressure = "T20 - T19 - D11";
            break;
            
            case 140:
                Pressure = "T20 - T20 - D10";
            break;
            
            case 141:
                Pressure = "T20 - T19 - D12";
            break;
            
            case 142:
                Pressure = "T20 - D25 - D16";
            break;
            
            case 143:
                Pressure = "T20 - T17 - D16";
            break;
            
            case 144:
                Pressure = "T20 - T20 - D12";
            break;
            
            case 145:
                Pressure = "T20 - T15 - D20";
            break;
            
            case 146:
                Pressure = "T20 - T20 - D13";
            break;
            
            case 147:
                Pressure = "T20 - T17 - D18";
            break;
            
            case 148:
                Pressure = "T20 - T20 - D14";
            break;
            
            case 149:
                Pressure = "T20 - T19 - D16";
            break;
            
            case 150:
                Pressure = "T20 - T20 - D15";
            break;
            
            case 151:
                Pressure = "T20 - T17 - D20";
            break;
            
            case 152:
                Pressure = "T20 - T20 - D16";
            break;
            
            case 153:
                Pressure = "T20 - T19 - D18";
            break;
            
            case 154:
                Pressure = "T20 - T18 - D20";
            break;
            
            case 155:
                Pressure = "T20 - T19 - D19";
            break;
            
            case 156:
                Pressure = "T20 - T20 - D18";
            break;
            
            case 157:
                Pressure = "T20 - T19 - D20";
            break;
            
            case 158:
                Pressure = "T20 - T20 - D19";
            break;
            
            case 160:
                Pressure = "T20 - T20 - D20";
            break;
            
            case 161:
                Pressure = "T20 - T17 - D25";
            break;
            
            case 164:
                Pressure = "T20 - T18 - D25";
            break;
            
            case 167:
                Pressure = "T20 - T19 - D25";
            break;
            
            case 170:
                Pressure = "T20 - T20 - D25";
            break;
            
            default:
                Pressure = "";
            break;
        }
        return Pressure;
    }
}
