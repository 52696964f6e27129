/*
 * Runs a single-player cricket darts practice screen. Each tap on a segment from 15 to 20 or the
 * bull records one mark: three marks close a segment, and later marks are counted on that
 * segment's counter. A cap rejects any entry that could not fit in three darts. Enter closes a
 * round, adds three darts and refreshes the marks-per-round figure, which is pulsed and colored
 * against a reference MPR read through CricketDatabaseHandler for the filter range kept in shared
 * preferences. Once all seven segments are closed, Enter asks how many darts the last round took,
 * stores the game and restarts the activity.
 */
package nl.vellalix.dartpro;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
 * Implements PopupMenu.OnMenuItemClickListener so that the range popup built in FilterClicked
 * sends its choices to onMenuItemClick.
 */
public class CricketActivity extends BaseGameActivity implements PopupMenu.OnMenuItemClickListener {

    public void CancelFromArray() {

    }

    int Green;
    int Red;
    /**
     * Darts thrown so far. EnterClicked adds 3 for each completed round, DeleteClicked takes 3
     * back when it undoes a whole round, and SaveGame adds 1 to 3 for the final round. It is the
     * divisor of every MPR figure.
     */
    Double dblThrows = 0.0;
    /**
     * Marks entered across the game, one per accepted tap, so a triple counts as three. Undo
     * lowers it, and onBackPressed treats zero as nothing to lose.
     */
    Double dblTotalHit = 0.0;
    /**
     * Marks entered in the open round. EnterClicked resets it to 0 and undo lowers it.
     */
    Integer intHitPerRound = 0;
    /**
     * Marks per dart, which is dblTotalHit divided by dblThrows; the shown MPR is this value times
     * 3. Example: 5 marks over 6 darts gives 0.8333, shown as 2.50.
     */
    Double dblMarks = 0.0;
    /**
     * Segment values hit in the open round, in entry order, one entry per mark. CapDarts reads it
     * to check that the round still fits in three darts, and DeleteClicked removes from its end.
     */
    ArrayList<Integer> aHits = new ArrayList<>();
    /**
     * One string per completed round, with each value followed by '#', and '0#' for a round
     * without hits. DeleteClicked undoes from its end, SaveGame joins it for storage and
     * ShowGameDetails charts it.
     */
    ArrayList<String> aAllHits = new ArrayList<>();
    public SwitchCompat dontShowAgain;
    /**
     * Darts used in the final round, kept as a digit string. It is set from the Finished dialog
     * and parsed in SaveGame, and it starts as '1' to match the dialog's preselected first choice.
     */
    String lastThrow = "1";
    /**
     * Shared preference file holding the filter label, the filter day count and the skip-save
     * choice.
     */
    public final static String PREFS_NAME = "nl.vellalix.dartpro";
    String filePath;
    /**
     * df formats MPR figures with exactly two decimals and dc formats dart counts without
     * decimals; both are configured in onCreate.
     */
    DecimalFormat df;
    DecimalFormat dc;
    CricketDatabaseHandler db;
    /**
     * Scratch string used to build one round's entry; it is emptied after each use.
     */
    String perRound = "";
    Typeface fLight;
    Typeface fThin;
    Typeface fLouisRegular;
    Typeface fLouisLight;
    Typeface fLouisBold;
    /**
     * Reference MPR that ColorIt compares the current MPR with. It is 0.0 when no game is stored,
     * otherwise the stored average for the range in dataDays.
     */
    Double dblgMarks;
    /**
     * Filter range in days: 0 means all time, 1 means since the start of today, and 7, 30, 90, 180
     * or 365 count back from now.
     */
    Integer dataDays;
    String dataFilter;
    /**
     * Chart of the details dialog. It is assigned each time ShowGameDetails runs and is used by
     * that dialog's touch listener and delayed scroll.
     */
    private BarChart mChart;

    /**
     * Sets up the toolbar, fonts and number formats, then loads the reference MPR for the saved
     * filter range. The board starts in the state that the cricket_activity layout defines.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so that the layout and
        // toolbar are inflated with it.
        setTheme(R.style.AppThemeWhiteActionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cricket_activity);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.ToolbarEx);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setTitle("Cricket");
        myToolbar.setTitleTextColor(getResources().getColor(R.color.info_toolbar_items_tint));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Green = getResources().getColor(R.color.above_avg);
        Red = getResources().getColor(R.color.below_avg);
        // Get Saved preferences
        SharedPreferences shPrefs = getSharedPreferences(PREFS_NAME, 0);
        // Without stored values the filter falls back to all time, with the label 'Grand MPR' and
        // 0 days.
        dataFilter = shPrefs.getString("CRDataFilter", "Grand MPR");
        dataDays = shPrefs.getInt("CRDataDays", 0);
        // Set as long as we play
        keepScreenOn();
        // load the fonts
        fLight = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
        fThin = Typeface.createFromAsset(getAssets(), "Roboto-Thin.ttf");
        fLouisBold = Typeface.createFromAsset(getAssets(), "Louis-George-Cafe-Bold.ttf");
        fLouisRegular = Typeface.createFromAsset(getAssets(), "Louis-George-Cafe.ttf");
        fLouisLight = Typeface.createFromAsset(getAssets(), "Louis-George-Cafe-Light.ttf");
        // Set the font to the views
        LinearLayout stretchContainer = (LinearLayout) findViewById(R.id.StretchContainer);
        LinearLayout infoLayout = (LinearLayout) findViewById(R.id.CRInfoLayout);
        SetFonts(this, stretchContainer, fLouisBold);
        SetFonts(this, infoLayout, fLouisRegular);
        int currentapiVersion = Build.VERSION.SDK_INT;
        df = new DecimalFormat();
        df.setMinimumFractionDigits(2);
        df.setMaximumFractionDigits(2);
        dc = new DecimalFormat();
        dc.setMinimumFractionDigits(0);
        dc.setMaximumFractionDigits(0);
        // read MPR from db
        db = new CricketDatabaseHandler(this);

        // With no stored games the reference is 0.0. ColorIt then shows above average for any
        // positive MPR, and below average only for an MPR of exactly 0.
        if(db.getGamesCount()==0){
            dblgMarks = 0.0;
        }else{
            if (dataDays == 0){
                dblgMarks = db.getGrandMPR();
            }else {
                Long timestampToday = new Date().getTime();
                Calendar toDate = Calendar.getInstance();
                Long timestampFromDay;
                // Make sure we get full days
                if(dataDays == 1){
                    // Range 1 starts at the beginning of today through Methods.startOfDay, and any
                    // other count goes through Methods.MinusDays. The end of the range is always
                    // the current time.
                    timestampFromDay = Methods.startOfDay(toDate);
                }else{
                    timestampFromDay = Methods.MinusDays(toDate, dataDays);
                }
                // The end time goes first and the start time second, the same order used in
                // FilterClicked and setgMPR.
                dblgMarks = db.getGrandMPRBetweenDates(timestampToday, timestampFromDay);
            }
        }
        // Each method that needs the database opens the handler and closes it after use.
        // FilterClicked and setgMPR reassign this same db field.
        db.close();
        TextView CRtxtScore = (TextView) findViewById(R.id.CRtxtScore);
        CRtxtScore.setTypeface(fLouisRegular);
    }


    // Show filter
    public void FilterClicked(View view) {
        // Data filter button in action bar is hit
        PopupMenu popup = new PopupMenu(new ContextThemeWrapper(this, R.style.MyMonoTheme), view, 0);
        // The popup is rebuilt on every tap and the shared db field is reopened for it. Its menu
        // must list the header as item 0 and the seven ranges as items 1 to 7, because the lookups
        // and the check switch below go by index.
        MenuInflater inflater = popup.getMenuInflater();
        // Inflate ..
        inflater.inflate(R.menu.date_filter, popup.getMenu());
        // connect to the database to retrieve data
        db = new CricketDatabaseHandler(this);
        // Today
        Long timestampToday = new Date().getTime();
        Calendar toDate = Calendar.getInstance();
        // Header
        MenuItem mGroupTitle = popup.getMenu().getItem(0);
        // Menu items
        MenuItem mAllTime = popup.getMenu().getItem(1);
        // The index order is all time, today, one week, one month, three months, six months and
        // one year, matching the day counts 0, 1, 7, 30, 90, 180 and 365.
        MenuItem mToday = popup.getMenu().getItem(2);
        MenuItem mOneWeek = popup.getMenu().getItem(3);
        MenuItem mOneMonth = popup.getMenu().getItem(4);
        MenuItem mThreeMonth = popup.getMenu().getItem(5);
        MenuItem mSixMonth = popup.getMenu().getItem(6);
        MenuItem mOneYear = popup.getMenu().getItem(7);

        // Each range title is its label followed by that range's MPR with two decimals, read live
        // from the database, so opening the popup runs seven MPR queries. The header caption built
        // here is made bold below.
        SpannableStringBuilder allGames = new SpannableStringBuilder(getString(R.string.DFRangeMPR));
        // Menu items
        mAllTime.setTitle(Methods.OutLine(getString(R.string.DFAllTime) + (df.format(db.getGrandMPR()))));
        mToday.setTitle(Methods.OutLine(getString(R.string.DFToday) + (df.format(db.getGrandMPRBetweenDates(timestampToday, Methods.startOfDay(toDate))))));
        mOneWeek.setTitle(Methods.OutLine(getString(R.string.DFOneWeek) + (df.format(db.getGrandMPRBetweenDates(timestampToday, Methods.MinusDays(toDate, 7))))));
        mOneMonth.setTitle(Methods.OutLine(getString(R.string.DFOneMonth) + (df.format(db.getGrandMPRBetweenDates(timestampToday, Methods.MinusDays(toDate, 30))))));
        mThreeMonth.setTitle(Methods.OutLine(getString(R.string.DFThreeMonths) + (df.format(db.getGrandMPRBetweenDates(timestampToday, Methods.MinusDays(toDate, 90))))));
        mSixMonth.setTitle(Methods.OutLine(getString(R.string.DFSixMonths) + (df.format(db.getGrandMPRBetweenDates(timestampToday, Methods.MinusDays(toDate, 180))))));
        mOneYear.setTitle(Methods.OutLine(getString(R.string.DFOneYear) + (df.format(db.getGrandMPRBetweenDates(timestampToday, Methods.MinusDays(toDate, 365))))));

        // Close connect
        db.close();
        //then we set the style for our span
        allGames.setSpan(
                new StyleSpan(Typeface.BOLD), 0, allGames.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mGroupTitle.setTitle(allGames);
        popup.setOnMenuItemClickListener(this);
        // We've to do this to set the right check- really belongs in the event above
        switch(dataDays) {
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

            case 1:
                popup.getMenu().getItem(2).setChecked(true);
                break;

            case 0:
                popup.getMenu().getItem(1).setChecked(true);
                break;
        }
        // show the list
        popup.show();
        // center the popup on the anchor
        if (popup.getDragToOpenListener() instanceof ListPopupWindow) {
            ListPopupWindow popupw = (ListPopupWindow) popup.getDragToOpenListener();
            int iMyWidth = (int) (popupw.getWidth() / 2);
            Float fMyOffset = Utils.dp2px(getResources(), 9);
            popupw.setHorizontalOffset(-iMyWidth + view.getWidth() / 2);
            popupw.setVerticalOffset((int) (-view.getHeight() / 2 + fMyOffset));
            // show is called again so the new offsets apply to the window that is already open.
            popupw.show();
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Each range item flips its own checked state and then applies the range through setgMPR.
        // Returning true marks the click as handled, and unknown ids return false.
        switch (item.getItemId()) {
            case R.id.mnuThreeMonth:
                if (item.isChecked()) item.setChecked(false);
                else item.setChecked(true);
                setgMPR(90);
                return true;
            case R.id.mnuSixMonth:
                if (item.isChecked()) item.setChecked(false);
                else item.setChecked(true);
                setgMPR(180);
                return true;
            case R.id.mnuOneMonth:
                if (item.isChecked()) item.setChecked(false);
                else item.setChecked(true);
                setgMPR(30);
                return true;
            case R.id.mnuOneYear:
                if (item.isChecked()) item.setChecked(false);
                else item.setChecked(true);
                setgMPR(365);
                return true;
            case R.id.mnuOneWeek:
                if (item.isChecked()) item.setChecked(false);
                else item.setChecked(true);
                setgMPR(7);
                return true;
            case R.id.mnuAllTime:
                if (item.isChecked()) item.setChecked(false);
                else item.setChecked(true);
                setgMPR(0);
                return true;
            case R.id.mnuToday:
                if (item.isChecked()) item.setChecked(false);
                else item.setChecked(true);
                setgMPR(1);
                return true;
            default:
                return false;
        }
    }

    /**
     * Recomputes the reference MPR for a range of Days, stores the choice in preferences and
     * refreshes the indicator. The range query runs for every value; for 0 its result is then
     * replaced by the all-time MPR, so 0 means all games.
     */
    public void setgMPR(Integer Days){
        db = new CricketDatabaseHandler(this);
        // Today
        Long timestampToday = new Date().getTime();
        Calendar toDate = Calendar.getInstance();
        Long timestampFromDay;
        if(Days == 1){
            timestampFromDay = Methods.startOfDay(toDate);
        }else{
            timestampFromDay = Methods.MinusDays(toDate, Days);
        }
        dblgMarks = db.getGrandMPRBetweenDates(timestampToday, timestampFromDay);
        // get the preferences array from Android
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        // Each listed range stores both a label, which onCreate reads back into dataFilter, and
        // the day count. For a Days value not listed here the preferences stay as they were, while
        // dataDays still takes the new value below.
        switch(Days) {
            case 1:
                editor.putString("CRDataFilter", "1D MPR");
                editor.putInt("CRDataDays", 1);
                break;
            case 7:
                editor.putString("CRDataFilter", "1W MPR");
                editor.putInt("CRDataDays", 7);
                break;
            case 90:
                editor.putString("CRDataFilter", "3M MPR");
                editor.putInt("CRDataDays", 90);
                break;
            case 180:
                editor.putString("CRDataFilter", "6M MPR");
                editor.putInt("CRDataDays", 180);
                break;
            case 30:
                editor.putString("CRDataFilter", "1M MPR");
                editor.putInt("CRDataDays", 30);
                break;
            case 365:
                editor.putString("CRDataFilter", "1Y MPR");
                editor.putInt("CRDataDays", 365);
                break;
            case 0:
                dblgMarks = db.getGrandMPR();
                editor.putString("CRDataFilter", "Grand MPR");
                editor.putInt("CRDataDays", 0);
                break;
        }
        // set the day for the current table in the shared preferences
        dataDays = Days;
        // post for update
        editor.commit();
        // close connect
        db.close();
        // Passing the current score text back through ColorIt redraws the above/below indicator
        // against the new reference without changing the shown MPR. It also replays the pulse
        // animation.
        TextView CRtxtScore = (TextView) findViewById(R.id.CRtxtScore);
        String timeConsumed = CRtxtScore.getText().toString();
        ColorIt(timeConsumed);
    }

    /**
     * Walks the view tree depth first and gives every TextView under view the typeface tf1.
     * ViewGroups are descended into, other views are ignored, and subclasses such as Button and
     * EditText are included. Exceptions are swallowed.
     */
    public void SetFonts(Context context, View view, Typeface tf1){
        try {
            if (view instanceof ViewGroup) {
                ViewGroup cont = (ViewGroup) view;
                for (int i = 0; i < cont.getChildCount(); i++) {
                    View child = cont.getChildAt(i);
                    SetFonts(context, child, tf1);
                }
            } else if (view instanceof TextView) {
                ((TextView) view).setTypeface(tf1);
            }

        } catch (Exception e) {
        }
    }

    /**
     * Shows timeConsumed as the score and pulses the score view to 1.2 times its size and back on
     * both axes over 500 ms. The indicator bar is recolored only after that animation ends.
     */
    public void ColorIt(String timeConsumed){
        TextView CRtxtScore = (TextView) findViewById(R.id.CRtxtScore);
        CRtxtScore.setText(timeConsumed);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(CRtxtScore, "scaleX", 1.0f, 1.2f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(CRtxtScore, "scaleY", 1.0f, 1.2f, 1.0f);
        AnimatorSet animSetXY = new AnimatorSet();
        animSetXY.play(scaleX).with(scaleY);
        animSetXY.setDuration(500);
        // Animation
        animSetXY.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                LinearLayout line = (LinearLayout) findViewById(R.id.avgIndicator);
                // The bar uses the below-average drawable when the current MPR, dblMarks times 3,
                // is at or under dblgMarks, for example 2.40 against 2.50 or an exact tie.
                // Otherwise it uses the above-average drawable.
                int color = (dblMarks*3<=dblgMarks)?R.drawable.below_avg_indicator:R.drawable.above_avg_indicator;
                line.setBackgroundResource(color);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }

        });
        animSetXY.start();
    }

    /**
     * Click handler for the seven segment layouts. It maps each layout to its segment value and to
     * the button whose tag holds that segment's mark count; clicks from other views are ignored.
     */
    public void ValueClicked(View view) {
        switch (view.getId()) {
            case R.id.CRLayOut15:
                AddValue(15,R.id.CRbtn15);
                break;
            case R.id.CRLayOut16:
                AddValue(16,R.id.CRbtn16);
                break;
            case R.id.CRLayOut17:
                AddValue(17,R.id.CRbtn17);
                break;
            case R.id.CRLayOut18:
                AddValue(18,R.id.CRbtn18);
                break;
            case R.id.CRLayOut19:
                AddValue(19,R.id.CRbtn19);
                break;
            case R.id.CRLayOut20:
                AddValue(20,R.id.CRbtn20);
                break;
            case R.id.CRLayOut25:
                AddValue(25,R.id.CRbtn25);
                break;
        }
    }

    /**
     * Records one mark on a segment, and the seven cases differ only in view ids. Each case first
     * asks CapDarts whether the round can still hold the mark and returns without any change if it
     * cannot. It then raises the round and game counters and appends to aHits.
     */
    public void AddValue(int DartValue, int ButtonID) {
        TextView btn = null;
        switch(DartValue) {
            case 15:
                if (CapDarts(15)){
                    return;
                }
                intHitPerRound ++;
                dblTotalHit ++;
                aHits.add(Integer.valueOf(15));
                btn = (TextView) findViewById(ButtonID);
                // The button tag holds the segment state '0' to '3'. Each of the first three marks
                // advances it by one and swaps that level's mark image for its 'b' version.
                // Example: tag '1' becomes '2', hiding CRiv152 and showing CRiv152b.
                if(btn.getTag().equals("0"))
                {
                    ImageView iv_15 = (ImageView) findViewById(R.id.CRiv151);
                    ImageView iv_15b = (ImageView) findViewById(R.id.CRiv151b);
                    btn.setTag("1");
                    iv_15.setVisibility(View.GONE);
                    iv_15b.setVisibility(View.VISIBLE);
                }
                else if(btn.getTag().equals("1"))
                {
                    ImageView iv_15 = (ImageView) findViewById(R.id.CRiv152);
                    ImageView iv_15b = (ImageView) findViewById(R.id.CRiv152b);
                    btn.setTag("2");
                    iv_15.setVisibility(View.GONE);
                    iv_15b.setVisibility(View.VISIBLE);
                }
                else if(btn.getTag().equals("2"))
                {
                    ImageView iv_15 = (ImageView) findViewById(R.id.CRiv153);
                    ImageView iv_15b = (ImageView) findViewById(R.id.CRiv153b);
                    btn.setTag("3");
                    iv_15.setVisibility(View.GONE);
                    iv_15b.setVisibility(View.VISIBLE);
                } else if(btn.getTag().equals("3")) {
                    TextView tv_15 = (TextView) findViewById(R.id.CRtxt15);
                    Integer intDone = Integer.valueOf(tv_15.getText().toString());
                    intDone ++;
                    String Done = Integer.valueOf(intDone).toString();
                    tv_15.setText(Done);
                }
                break;
            case 16:
                if (CapDarts(16)){
                    return;
                }
                intHitPerRound ++;
                dblTotalHit ++;
                aHits.add(Integer.valueOf(16));
                btn = (TextView) findViewById(ButtonID);
                if(btn.getTag().equals("0"))
                {
                    ImageView iv_15 = (ImageView) findViewById(R.id.CRiv161);
                    ImageView iv_15b = (ImageView) findViewById(R.id.CRiv161b);
                    btn.setTag("1");
                    iv_15.setVisibility(View.GONE);
                    iv_15b.setVisibility(View.VISIBLE);
                }
                else if(btn.getTag().equals("1"))
                {
                    ImageView iv_15 = (ImageView) findViewById(R.id.CRiv162);
                    ImageView iv_15b = (ImageView) findViewById(R.id.CRiv162b);
                    btn.setTag("2");
                    iv_15.setVisibility(View.GONE);
                    iv_15b.setVisibility(View.VISIBLE);
                }
                else if(btn.getTag().equals("2"))
                {
                    ImageView iv_15 = (ImageView) findViewById(R.id.CRiv163);
                    ImageView iv_15b = (ImageView) findViewById(R.id.CRiv163b);
                    btn.setTag("3");
                    iv_15.setVisibility(View.GONE);
                    iv_15b.setVisibility(View.VISIBLE);
                } else if(btn.getTag().equals("3")) {
                    TextView tv_15 = (TextView) findViewById(R.id.CRtxt16);
                    Integer intDone = Integer.valueOf(tv_15.getText().toString());
                    intDone ++;
                    String Done = Integer.valueOf(intDone).toString();
                    tv_15.setText(Done);
                }
                break;
            case 17:
                if (CapDarts(17)){
                    return;
                }
                intHitPerRound ++;
                dblTotalHit ++;
                aHits.add(Integer.valueOf(17));
                btn = (TextView) findViewById(ButtonID);
                if(btn.getTag().equals("0"))
                {
                    ImageView iv_15 = (ImageView) findViewById(R.id.CRiv171);
                    ImageView iv_15b = (ImageView) findViewById(R.id.CRiv171b);
                    btn.setTag("1");
                    iv_15.setVisibility(View.GONE);
                    iv_15b.setVisibility(View.VISIBLE);
                }
                else if(btn.getTag().equals("1"))
                {
                    ImageView iv_15 = (ImageView) findViewById(R.id.CRiv172);
                    ImageView iv_15b = (ImageView) findViewById(R.id.CRiv172b);
                    btn.setTag("2");
                    iv_15.setVisibility(View.GONE);
                    iv_15b.setVisibility(View.VISIBLE);
                }
                else if(btn.getTag().equals("2"))
                {
                    ImageView iv_15 = (ImageView) findViewById(R.id.CRiv173);
                    ImageView iv_15b = (ImageView) findViewById(R.id.CRiv173b);
                    btn.setTag("3");
                    iv_15.setVisibility(View.GONE);
                    iv_15b.setVisibility(View.VISIBLE);
                } else if(btn.getTag().equals("3")) {
                    TextView tv_15 = (TextView) findViewById(R.id.CRtxt17);
                    Integer intDone = Integer.valueOf(tv_15.getText().toString());
                    intDone ++;
                    String Done = Integer.valueOf(intDone).toString();
                    tv_15.setText(Done);
                }
                break;
            case 18:
                if (CapDarts(18)){
                    return;
                }
                intHitPerRound ++;
                dblTotalHit ++;
                aHits.add(Integer.valueOf(18));
                btn = (TextView) findViewById(ButtonID);
                if(btn.getTag().equals("0"))
                {
                    ImageView iv_15 = (ImageView) findViewById(R.id.CRiv181);
                    ImageView iv_15b = (ImageView) findViewById(R.id.CRiv181b);
                    btn.setTag("1");
                    iv_15.setVisibility(View.GONE);
                    iv_15b.setVisibility(View.VISIBLE);
                }
                else if(btn.getTag().equals("1"))
                {
                    ImageView iv_15 = (ImageView) findViewById(R.id.CRiv182);
                    ImageView iv_15b = (ImageView) findViewById(R.id.CRiv182b);
                    btn.setTag("2");
                    iv_15.setVisibility(View.GONE);
                    iv_15b.setVisibility(View.VISIBLE);
                }
                else if(btn.getTag().equals("2"))
                {
                    ImageView iv_15 = (ImageView) findViewById(R.id.CRiv183);
                    ImageView iv_15b = (ImageView) findViewById(R.id.CRiv183b);
                    btn.setTag("3");
                    iv_15.setVisibility(View.GONE);
                    iv_15b.setVisibility(View.VISIBLE);
                } else if (btn.getTag().equals("3")){
                    TextView tv_15 = (TextView) findViewById(R.id.CRtxt18);
                    Integer intDone = Integer.valueOf(tv_15.getText().toString());
                    intDone ++;
                    String Done = Integer.valueOf(intDone).toString();
                    tv_15.setText(Done);
                }
                break;
            case 19:
                if (CapDarts(19)){
                    return;
                }
                intHitPerRound ++;
                dblTotalHit ++;
                aHits.add(Integer.valueOf(19));
                btn = (TextView) findViewById(ButtonID);
                if(btn.getTag().equals("0"))
                {
                    ImageView iv_15 = (ImageView) findViewById(R.id.CRiv191);
                    ImageView iv_15b = (ImageView) findViewById(R.id.CRiv191b);
                    btn.setTag("1");
                    iv_15.setVisibility(View.GONE);
                    iv_15b.setVisibility(View.VISIBLE);
                }
                else if(btn.getTag().equals("1"))
                {
                    ImageView iv_15 = (ImageView) findViewById(R.id.CRiv192);
                    ImageView iv_15b = (ImageView) findViewById(R.id.CRiv192b);
                    btn.setTag("2");
                    iv_15.setVisibility(View.GONE);
                    iv_15b.setVisibility(View.VISIBLE);
                }
                else if(btn.getTag().equals("2"))
                {
                    ImageView iv_15 = (ImageView) findViewById(R.id.CRiv193);
                    ImageView iv_15b = (ImageView) findViewById(R.id.CRiv193b);
                    btn.setTag("3");
                    iv_15.setVisibility(View.GONE);
                    iv_15b.setVisibility(View.VISIBLE);
                } else if(btn.getTag().equals("3")){
                    TextView tv_15 = (TextView) findViewById(R.id.CRtxt19);
                    Integer intDone = Integer.valueOf(tv_15.getText().toString());
                    intDone ++;
                    String Done = Integer.valueOf(intDone).toString();
                    tv_15.setText(Done);
                }
                break;
            case 20:
                if (CapDarts(20)){
                    return;
                }
                intHitPerRound ++;
                dblTotalHit ++;
                aHits.add(Integer.valueOf(20));
                btn = (TextView) findViewById(ButtonID);
                if(btn.getTag().equals("0"))
                {
                    ImageView iv_bullseye = (ImageView) findViewById(R.id.CRiv201);
                    ImageView iv_bullseyeb = (ImageView) findViewById(R.id.CRiv201b);
                    btn.setTag("1");
                    iv_bullseye.setVisibility(View.GONE);
                    iv_bullseyeb.setVisibility(View.VISIBLE);
                }
                else if(btn.getTag().equals("1"))
                {
                    ImageView iv_bullseye = (ImageView) findViewById(R.id.CRiv202);
                    ImageView iv_bullseyeb = (ImageView) findViewById(R.id.CRiv202b);
                    btn.setTag("2");
                    iv_bullseye.setVisibility(View.GONE);
                    iv_bullseyeb.setVisibility(View.VISIBLE);
                }
                else if(btn.getTag().equals("2"))
                {
                    ImageView iv_bullseye = (ImageView) findViewById(R.id.CRiv203);
                    ImageView iv_bullseyeb = (ImageView) findViewById(R.id.CRiv203b);
                    btn.setTag("3");
                    iv_bullseye.setVisibility(View.GONE);
                    iv_bullseyeb.setVisibility(View.VISIBLE);
                } else if(btn.getTag().equals("3")){
                    TextView tv_bullseye = (TextView) findViewById(R.id.CRtxt20);
                    Integer intDone = Integer.valueOf(tv_bullseye.getText().toString());
                    intDone ++;
                    String Done = Integer.valueOf(intDone).toString();
                    tv_bullseye.setText(Done);
                }
                break;
            case 25:
                // The bull follows the same mark path. Its difference lies in CapDarts, which
                // allows at most two bull marks per dart.
                if (CapDarts(25)){
                    return;
                }
                intHitPerRound ++;
                dblTotalHit ++;
                aHits.add(Integer.valueOf(25));
                btn = (TextView) findViewById(ButtonID);
                if(btn.getTag().equals("0"))
                {
                    ImageView iv_bullseye = (ImageView) findViewById(R.id.CRiv251);
                    ImageView iv_bullseyeb = (ImageView) findViewById(R.id.CRiv251b);
                    btn.setTag("1");
                    iv_bullseye.setVisibility(View.GONE);
                    iv_bullseyeb.setVisibility(View.VISIBLE);
                }
                else if(btn.getTag().equals("1"))
                {
                    ImageView iv_bullseye = (ImageView) findViewById(R.id.CRiv252);
                    ImageView iv_bullseyeb = (ImageView) findViewById(R.id.CRiv252b);
                    btn.setTag("2");
                    iv_bullseye.setVisibility(View.GONE);
                    iv_bullseyeb.setVisibility(View.VISIBLE);
                }
                else if(btn.getTag().equals("2"))
                {
                    ImageView iv_bullseye = (ImageView) findViewById(R.id.CRiv253);
                    ImageView iv_bullseyeb = (ImageView) findViewById(R.id.CRiv253b);
                    btn.setTag("3");
                    iv_bullseye.setVisibility(View.GONE);
                    iv_bullseyeb.setVisibility(View.VISIBLE);
                } else if(btn.getTag().equals("3")){
                    TextView tv_bullseye = (TextView) findViewById(R.id.CRtxt25);
                    Integer intDone = Integer.valueOf(tv_bullseye.getText().toString());
                    intDone ++;
                    String Done = Integer.valueOf(intDone).toString();
                    tv_bullseye.setText(Done);
                }
                break;
        }
    }

    // Only times 3 darts per round
    public void EnterClicked(View view) {
        // When every segment is closed the game ends here. This method does not book the open
        // round; Finished asks how many darts it took so that SaveGame can book it.
        if(AreWeOutYet())
        {
            Finished();
        }
        else
        {
        // first add darts
        dblThrows += 3;
        // The MPR covers completed rounds only. After rounds with 3 and 2 marks it is 5 / 6 =
        // 0.8333 marks per dart, which the ColorIt call below shows as 2.50.
        dblMarks = dblTotalHit / dblThrows;
        // Store in a string
        intHitPerRound = 0;
        // round with 0 check- we need ALL rounds
            if(aHits.isEmpty()){
                perRound += "0" + "#";
            }else{
                for(Integer rout : aHits){
                    perRound += rout.toString() + "#";
                }
            }
        // add to all
        aHits.clear();
        // A round without hits is stored as '0#', so it still takes a slot here and still counts
        // three darts. Hits 20, 20, 19 become '20#20#19#'. aHits was emptied just before, so the
        // next round's cap check starts from nothing.
        aAllHits.add(perRound);
        perRound = "";
        ColorIt(df.format(dblMarks*3));
        }
    }

    /**
     * Asks in a non-cancelable dialog how many darts the last round used, then either saves and
     * restarts or only restarts. The first choice is preselected, so lastThrow keeps its value
     * unless a choice is tapped.
     */
    private void Finished() {
        final CharSequence[] items = {getString(R.string.S1Dart), getString(R.string.S2Darts), getString(R.string.S3Darts)};
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        // Set the dialog title
        builder.setTitle(getString(R.string.SSaveQuestionShort))
                // Specify the list array, get result so we can set type
                .setIcon(R.drawable.dartpro_dialog_icon_36)
                .setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        // We need to store this item so we know the last dart
                        CharSequence strDoubles = items[item];
                        // Only the first character of the chosen label is kept, so SaveGame's
                        // Double.valueOf needs each label to start with its dart count digit.
                        lastThrow = Character.toString(strDoubles.charAt(0));
                    }
                });
        // Set the action buttons
        builder.setPositiveButton(R.string.SSAVE, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // User clicked OK, so save the result and start a new game
                SaveGame(lastThrow);
                // SaveGame has to finish first, because SetNewGame ends this activity and drops
                // all in-memory game state.
                SetNewGame();
            }
        });
        builder.setNegativeButton(R.string.SDISCARD, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // User discarded the game
                SetNewGame();
            }
        });
        // Create the AlertDialog object
        AlertDialog dialog = builder.create();
        // Not cancelable, so the only ways out are Save and Discard, and both start a new game.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Starts a fresh game by finishing this activity and relaunching it with its own intent, so
     * every field, tag and counter returns to its initial or layout value. The zero transition and
     * the no-animation flag keep the restart from showing as a screen change.
     */
    public void SetNewGame(){
        Intent intent = getIntent();
        overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        startActivity(intent);
    }

    /**
     * Books the final round and writes the game as a CricketGames row. The dart count adds the
     * lastThrow field to the darts so far, for example 9 plus '2' gives 11, and the MPR is
     * recomputed over it. The open round's hits are appended without the '0#' placeholder.
     */
    private void SaveGame(CharSequence lastThrow) {
        // But first add darts
        dblThrows += Double.valueOf(this.lastThrow);
        dblMarks = dblTotalHit / dblThrows;
        // for the missing
        for(Integer rout : aHits){
            perRound += rout.toString() + "#";
        }
        // add to all
        aHits.clear();
        aAllHits.add(perRound);
        perRound = "";
        // now put the total array in a string
        String allHits = "";
        // Rounds are joined with an extra '#', so each round ends in '##': '20#19#' and '0#' give
        // '20#19##0##'.
        for(String conHits : aAllHits){
            allHits += conHits + "#";
        }

        // read the scores to get the total
        TextView tv_15 = (TextView) findViewById(R.id.CRtxt15);
        TextView tv_16 = (TextView) findViewById(R.id.CRtxt16);
        TextView tv_17 = (TextView) findViewById(R.id.CRtxt17);
        TextView tv_18 = (TextView) findViewById(R.id.CRtxt18);
        TextView tv_19 = (TextView) findViewById(R.id.CRtxt19);
        TextView tv_20 = (TextView) findViewById(R.id.CRtxt20);
        TextView tv_25 = (TextView) findViewById(R.id.CRtxt25);
        // The total is the sum of the seven segment counters, which hold the marks beyond the
        // third on each segment, not points. Each counter text must parse as an integer.
        Integer intTotalScore = Integer.parseInt(tv_15.getText().toString()) + Integer.parseInt(tv_16.getText().toString())+ Integer.parseInt(tv_17.getText().toString())+ Integer.parseInt(tv_18.getText().toString())+ Integer.parseInt(tv_19.getText().toString())+ Integer.parseInt(tv_20.getText().toString())+ Integer.parseInt(tv_25.getText().toString());
        // now write the string to the table games
        CricketDatabaseHandler db = new CricketDatabaseHandler(this);
        Long timestampToday = new java.util.Date().getTime();
        // The row holds the current time, the joined round string, the MPR text with two decimals,
        // the counter total and the dart count as an int.
        db.add(new CricketGames(timestampToday, allHits, df.format(dblMarks*3), intTotalScore,dblThrows.intValue()));
        // close connection
        db.close();
    }

    /**
     * Undo. With hits in the open round it removes only the last hit. With an empty open round it
     * removes the whole last completed round and reverts each of its marks, and with no rounds at
     * all it does nothing. The shown MPR is recomputed only in the second case, because it
     * reflects completed rounds only.
     */
    public void DeleteClicked(View view) {
        // first check if there are any of the current array
        if(aHits.size() == 0)
        {
            // not? check the all array
            if(aAllHits.size() == 0){
                // if that is also empty just return
                return;
            }
            else
                {
                    // take the last entry so cancel it
                    String strLastAllShot = aAllHits.get(aAllHits.size()-1);
                    // make some shots back
                    String[] arrAllShot = new String(strLastAllShot).split("#");
                    // Splitting '20#19#' gives '20' and '19' because trailing empty parts are
                    // dropped. A '0#' round gives just '0', which the zero check skips, so no mark
                    // is reverted.
                    for (String entry : arrAllShot)
                    {
                        Integer intHit = Integer.parseInt(entry);
                        if (intHit != 0){
                            CancelLast(intHit);
                            dblTotalHit -- ;
                            intHitPerRound -- ;
                        }
                    }
                    // remove last from array
                    aAllHits.remove(aAllHits.size()-1);
                    // Every completed round counted three darts, so three come off. If that brings
                    // the count to zero, the MPR is reset to 0 and the GDoubleZero text is shown,
                    // which also keeps the division from running on zero.
                    dblThrows -= 3;
                    if(dblThrows == 0)
                    {
                        dblMarks = 0.0;
                        ColorIt(getString(R.string.GDoubleZero));
                    }
                    else
                    {
                        dblMarks = dblTotalHit / dblThrows;
                        ColorIt(df.format(dblMarks*3));
                    }
                }
            }
        else
        {
            // undo the last hit of the current round
            CancelLast(aHits.get(aHits.size()-1));
            // aHits must keep mirroring the open round for the cap check, so the entry is removed
            // together with reverting its mark.
            aHits.remove(aHits.size()-1);
            dblTotalHit --;
            intHitPerRound -- ;
        }
    }

    /**
     * Reverts one mark on segment intLastHit, the reverse of AddValue. A counter text above '0' is
     * lowered by one; only at '0' does the button tag step back and restore that level's mark
     * image. Example: tag '3' with counter '0' becomes tag '2', showing CRiv153 and hiding
     * CRiv153b. A tag of '0' or an unknown value changes nothing.
     */
    public void CancelLast(Integer intLastHit){
        switch(intLastHit) {
            case 15:
                TextView tv15 = (TextView) findViewById(R.id.CRbtn15);
                TextView CRtxt15 = (TextView) findViewById(R.id.CRtxt15);
                if (!CRtxt15.getText().toString().equals("0")) {
                    // just substract 1
                    CRtxt15.setText(Integer.valueOf(Integer.parseInt(CRtxt15.getText().toString()) - 1).toString());
                }
                else
                {
                    // The tag is parsed as an integer here, so it must stay one of the digit
                    // strings that AddValue writes.
                    switch(Integer.parseInt(tv15.getTag().toString())) {
                        case 1:
                            ImageView iv151 = (ImageView) findViewById(R.id.CRiv151);
                            ImageView iv151b = (ImageView) findViewById(R.id.CRiv151b);
                            iv151.setVisibility(View.VISIBLE);
                            iv151b.setVisibility(View.GONE);
                            tv15.setTag("0");
                            break;
                        case 2:
                            ImageView iv152 = (ImageView) findViewById(R.id.CRiv152);
                            ImageView iv152b = (ImageView) findViewById(R.id.CRiv152b);
                            iv152.setVisibility(View.VISIBLE);
                            iv152b.setVisibility(View.GONE);
                            tv15.setTag("1");
                            break;
                        case 3:
                            ImageView iv153 = (ImageView) findViewById(R.id.CRiv153);
                            ImageView iv153b = (ImageView) findViewById(R.id.CRiv153b);
                            iv153.setVisibility(View.VISIBLE);
                            iv153b.setVisibility(View.GONE);
                            tv15.setTag("2");
                            break;
                    }
                }
                break;
            case 16:
                TextView tv16 = (TextView) findViewById(R.id.CRbtn16);
                TextView CRtxt16 = (TextView) findViewById(R.id.CRtxt16);
                if (!CRtxt16.getText().toString().equals("0")) {
                    // just substract 1
                    CRtxt16.setText(Integer.valueOf(Integer.parseInt(CRtxt16.getText().toString()) - 1).toString());
                }
                else
                {
                    switch(Integer.parseInt(tv16.getTag().toString())) {
                        case 1:
                            ImageView iv161 = (ImageView) findViewById(R.id.CRiv161);
                            ImageView iv161b = (ImageView) findViewById(R.id.CRiv161b);
                            iv161.setVisibility(View.VISIBLE);
                            iv161b.setVisibility(View.GONE);
                            tv16.setTag("0");
                            break;
                        case 2:
                            ImageView iv162 = (ImageView) findViewById(R.id.CRiv162);
                            ImageView iv162b = (ImageView) findViewById(R.id.CRiv162b);
                            iv162.setVisibility(View.VISIBLE);
                            iv162b.setVisibility(View.GONE);
                            tv16.setTag("1");
                            break;
                        case 3:
                            ImageView iv163 = (ImageView) findViewById(R.id.CRiv163);
                            ImageView iv163b = (ImageView) findViewById(R.id.CRiv163b);
                            iv163.setVisibility(View.VISIBLE);
                            iv163b.setVisibility(View.GONE);
                            tv16.setTag("2");
                            break;
                    }
                }
                break;
            case 17:
                TextView tv17 = (TextView) findViewById(R.id.CRbtn17);
                TextView CRtxt17 = (TextView) findViewById(R.id.CRtxt17);
                if (!CRtxt17.getText().toString().equals("0")) {
                    // just substract 1
                    CRtxt17.setText(Integer.valueOf(Integer.parseInt(CRtxt17.getText().toString()) - 1).toString());
                }
                else
                {
                    switch(Integer.parseInt(tv17.getTag().toString())) {
                        case 1:
                            ImageView iv171 = (ImageView) findViewById(R.id.CRiv171);
                            ImageView iv171b = (ImageView) findViewById(R.id.CRiv171b);
                            iv171.setVisibility(View.VISIBLE);
                            iv171b.setVisibility(View.GONE);
                            tv17.setTag("0");
                            break;
                        case 2:
                            ImageView iv172 = (ImageView) findViewById(R.id.CRiv172);
                            ImageView iv172b = (ImageView) findViewById(R.id.CRiv172b);
                            iv172.setVisibility(View.VISIBLE);
                            iv172b.setVisibility(View.GONE);
                            tv17.setTag("1");
                            break;
                        case 3:
                            ImageView iv173 = (ImageView) findViewById(R.id.CRiv173);
                            ImageView iv173b = (ImageView) findViewById(R.id.CRiv173b);
                            iv173.setVisibility(View.VISIBLE);
                            iv173b.setVisibility(View.GONE);
                            tv17.setTag("2");
                            break;
                    }
                }
                break;
            case 18:
                TextView tv18 = (TextView) findViewById(R.id.CRbtn18);
                TextView CRtxt18 = (TextView) findViewById(R.id.CRtxt18);
                if (!CRtxt18.getText().toString().equals("0")) {
                    // just substract 1
                    CRtxt18.setText(Integer.valueOf(Integer.parseInt(CRtxt18.getText().toString()) - 1).toString());
                }
                else
                {
                    switch(Integer.parseInt(tv18.getTag().toString())) {
                        case 1:
                            ImageView iv181 = (ImageView) findViewById(R.id.CRiv181);
                            ImageView iv181b = (ImageView) findViewById(R.id.CRiv181b);
                            iv181.setVisibility(View.VISIBLE);
                            iv181b.setVisibility(View.GONE);
                            tv18.setTag("0");
                            break;
                        case 2:
                            ImageView iv182 = (ImageView) findViewById(R.id.CRiv182);
                            ImageView iv182b = (ImageView) findViewById(R.id.CRiv182b);
                            iv182.setVisibility(View.VISIBLE);
                            iv182b.setVisibility(View.GONE);
                            tv18.setTag("1");
                            break;
                        case 3:
                            ImageView iv183 = (ImageView) findViewById(R.id.CRiv183);
                            ImageView iv183b = (ImageView) findViewById(R.id.CRiv183b);
                            iv183.setVisibility(View.VISIBLE);
                            iv183b.setVisibility(View.GONE);
                            tv18.setTag("2");
                            break;
                    }
                }
                break;
            case 19:
                TextView tv19 = (TextView) findViewById(R.id.CRbtn19);
                TextView CRtxt19 = (TextView) findViewById(R.id.CRtxt19);
                if (!CRtxt19.getText().toString().equals("0")) {
                    // just substract 1
                    CRtxt19.setText(Integer.valueOf(Integer.parseInt(CRtxt19.getText().toString()) - 1).toString());
                }
                else
                {
                    switch(Integer.parseInt(tv19.getTag().toString())) {
                        case 1:
                            ImageView iv191 = (ImageView) findViewById(R.id.CRiv191);
                            ImageView iv191b = (ImageView) findViewById(R.id.CRiv191b);
                            iv191.setVisibility(View.VISIBLE);
                            iv191b.setVisibility(View.GONE);
                            tv19.setTag("0");
                            break;
                        case 2:
                            ImageView iv192 = (ImageView) findViewById(R.id.CRiv192);
                            ImageView iv192b = (ImageView) findViewById(R.id.CRiv192b);
                            iv192.setVisibility(View.VISIBLE);
                            iv192b.setVisibility(View.GONE);
                            tv19.setTag("1");
                            break;
                        case 3:
                            ImageView iv193 = (ImageView) findViewById(R.id.CRiv193);
                            ImageView iv193b = (ImageView) findViewById(R.id.CRiv193b);
                            iv193.setVisibility(View.VISIBLE);
                            iv193b.setVisibility(View.GONE);
                            tv19.setTag("2");
                            break;
                    }
                }
                break;
            case 20:
                TextView tv20 = (TextView) findViewById(R.id.CRbtn20);
                TextView CRtxt20 = (TextView) findViewById(R.id.CRtxt20);
                if (!CRtxt20.getText().toString().equals("0")) {
                    // just substract 1
                    CRtxt20.setText(Integer.valueOf(Integer.parseInt(CRtxt20.getText().toString()) - 1).toString());
                }
                else
                {
                    switch(Integer.parseInt(tv20.getTag().toString())) {
                        case 1:
                            ImageView iv201 = (ImageView) findViewById(R.id.CRiv201);
                            ImageView iv201b = (ImageView) findViewById(R.id.CRiv201b);
                            iv201.setVisibility(View.VISIBLE);
                            iv201b.setVisibility(View.GONE);
                            tv20.setTag("0");
                            break;
                        case 2:
                            ImageView iv202 = (ImageView) findViewById(R.id.CRiv202);
                            ImageView iv202b = (ImageView) findViewById(R.id.CRiv202b);
                            iv202.setVisibility(View.VISIBLE);
                            iv202b.setVisibility(View.GONE);
                            tv20.setTag("1");
                            break;
                        case 3:
                            ImageView iv203 = (ImageView) findViewById(R.id.CRiv203);
                            ImageView iv203b = (ImageView) findViewById(R.id.CRiv203b);
                            iv203.setVisibility(View.VISIBLE);
                            iv203b.setVisibility(View.GONE);
                            tv20.setTag("2");
                            break;
                    }
                }
                break;
            case 25:
                TextView tv25 = (TextView) findViewById(R.id.CRbtn25);
                TextView CRtxt25 = (TextView) findViewById(R.id.CRtxt25);
                if (!CRtxt25.getText().toString().equals("0")) {
                    // just substract 1
                    CRtxt25.setText(Integer.valueOf(Integer.parseInt(CRtxt25.getText().toString()) - 1).toString());
                }
                else
                {
                    switch(Integer.parseInt(tv25.getTag().toString())) {
                        case 1:
                            ImageView iv251 = (ImageView) findViewById(R.id.CRiv251);
                            ImageView iv251b = (ImageView) findViewById(R.id.CRiv251b);
                            iv251.setVisibility(View.VISIBLE);
                            iv251b.setVisibility(View.GONE);
                            tv25.setTag("0");
                            break;
                        case 2:
                            ImageView iv252 = (ImageView) findViewById(R.id.CRiv252);
                            ImageView iv252b = (ImageView) findViewById(R.id.CRiv252b);
                            iv252.setVisibility(View.VISIBLE);
                            iv252b.setVisibility(View.GONE);
                            tv25.setTag("1");
                            break;
                        case 3:
                            ImageView iv253 = (ImageView) findViewById(R.id.CRiv253);
                            ImageView iv253b = (ImageView) findViewById(R.id.CRiv253b);
                            iv253.setVisibility(View.VISIBLE);
                            iv253b.setVisibility(View.GONE);
                            tv25.setTag("2");
                            break;
                    }
                }
                break;
        }
    }

    // Check for end of game
    public final boolean AreWeOutYet() {
        // The game is over only when all seven segment buttons carry the tag '3', meaning every
        // segment has three marks. Extra marks on the counters play no part.
        TextView CRbtn15 = (TextView) findViewById(R.id.CRbtn15);
        TextView CRbtn16 = (TextView) findViewById(R.id.CRbtn16);
        TextView CRbtn17 = (TextView) findViewById(R.id.CRbtn17);
        TextView CRbtn18 = (TextView) findViewById(R.id.CRbtn18);
        TextView CRbtn19 = (TextView) findViewById(R.id.CRbtn19);
        TextView CRbtn20 = (TextView) findViewById(R.id.CRbtn20);
        TextView CRbtn25 = (TextView) findViewById(R.id.CRbtn25);
        return(CRbtn15.getTag().equals("3") && CRbtn16.getTag().equals("3") && CRbtn17.getTag().equals("3") && CRbtn18.getTag().equals("3") && CRbtn19.getTag().equals("3") && CRbtn20.getTag().equals("3") && CRbtn25.getTag().equals("3"));
    }

    // check for off target throws
    public final boolean CapDarts(int val) {
        // fill data array
        int howManySoFar = aHits.size();
        // create a new array from the hits array
        ArrayList<Integer> aHitsTemp = new ArrayList<>();
        // Decides whether adding val would make the open round need more than three darts. It
        // works on a copy of aHits, so nothing changes before the caller commits the mark.
        // Consecutive equal values form one run and each run is costed on its own, so 20, 19, 20
        // counts as three runs and three darts.
        for (int i = 0; i <= howManySoFar - 1; i++) aHitsTemp.add(aHits.get(i));
        // Now add the current one
        aHitsTemp.add(Integer.valueOf(val));
        // add a dummy at the end
        aHitsTemp.add(Integer.valueOf(0));
        // init
        Integer currentVal = aHitsTemp.get(0);
        // These count the darts that land as a single, a double or a triple. A run of n marks on
        // 15 to 20 is packed into triples first and needs n/3 darts rounded up. On the bull at
        // most two marks fit per dart, so a run needs n/2 rounded up.
        Integer buckVal = 0;
        Integer buckDoub = 0;
        Integer buckTrip = 0;
        Integer foundCounter = 0;
        // count the darts needed for each run of equal hits
        for (int f = 0; f <= aHitsTemp.size()-1; f++) {
           // The trailing 0 added above never equals a segment value, so it closes the last real
           // run and gets it costed. The first run starts at the first entry, which is val itself
           // when aHits is empty.
           if(aHitsTemp.get(f).equals(currentVal))
           {
               foundCounter++;
           }
           else
           {
               // Only run lengths 1 to 10 are costed. aHits always passed this check, so an
               // accepted run is at most 9 on a number or 6 on the bull; with one new mark a run
               // never goes beyond 10.
               switch (foundCounter){
                   case 1:
                       buckVal ++;
                       break;
                   case 2:
                       buckDoub ++;
                       break;
                   case 3:
                       // Three bull marks cost two darts, a double and a single, while three marks
                       // on another number fit in one triple.
                       if(currentVal==25)
                       {
                           buckDoub ++;
                           buckVal ++;
                       } else{
                           buckTrip ++;
                        }
                       break;
                   case 4:
                       if(currentVal==25)
                       {
                           buckDoub += 2;
                       } else{
                           buckTrip ++;
                           buckVal ++;
                        }
                       break;
                   case 5:
                       if(currentVal==25)
                       {
                           buckDoub += 2;
                           buckVal ++;
                       } else{
                           buckTrip ++;
                           buckDoub ++;
                        }
                       break;
                   case 6:
                       if(currentVal==25)
                       {
                           buckDoub += 3;
                       } else{
                           buckTrip += 2;
                        }
                       break;
                   case 7:
                       if(currentVal==25)
                       {
                           buckDoub += 3;
                           buckVal ++;
                       } else{
                           buckTrip += 2;
                           buckVal ++;
                        }
                       break;
                   case 8:
                       if(currentVal==25)
                       {
                           buckDoub += 4;
                       } else{
                           buckTrip += 2;
                           buckDoub ++;
                        }
                       break;
                   case 9:
                       if(currentVal==25)
                       {
                           buckDoub += 4;
                           buckVal ++;
                       } else{
                           buckTrip += 3;
                       }
                       break;
                   case 10:
                       if(currentVal==25)
                       {
                           buckDoub += 5;
                       } else{
                       buckTrip += 3;
                       buckVal ++;
                       }
                       break;
               }
               currentVal = aHitsTemp.get(f);
               foundCounter = 1;
           }
       }
        // Example: 20, 20, 20, 19, 19, 19, 18, 18, 18 followed by 17 costs 3 triples plus 1
        // single, which is 4 darts, so the tap is rejected with a toast. 20, 20, 20, 19, 19
        // followed by 19 costs 2 darts and is accepted. Returning true makes AddValue leave every
        // counter and view untouched.
        if ((buckVal + buckDoub + buckTrip)>3){

            RelativeLayout container = (RelativeLayout) findViewById(R.id.CRBottomLayout);
            FancyToast toast = FancyToast.makeText(this, "", getString(R.string.CRRememberInput), container,getWindow(),2);
            toast.show();
            return true;
        }
        return false;

    }

    /**
     * Opens a dialog summarising the game so far: today's date, the MPR and dart count, and a bar
     * chart with one bar per stored hit. It uses the s501_game_details layout and its ids. OK
     * closes the dialog, and Share saves a snapshot of the chart layout to the gallery.
     */
    public void ShowGameDetails(View v){
        // set up dialog
        final Dialog dialog = new Dialog(this,R.style.MyAlertDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.s501_game_details);

        // connect all objects
        final TextView txtGDPromo = (TextView) dialog.findViewById(R.id.S501GDtxtPromo);
        txtGDPromo.setTypeface(fLight);
        final ImageView ivGDPromo = (ImageView) dialog.findViewById(R.id.S501GDivPromo);
        final TextView txtGDOK = (TextView) dialog.findViewById(R.id.S501GDbtnOK);
        final TextView txtGDShare = (TextView) dialog.findViewById(R.id.S501GDbtnShare);
        final TextView txtGDTitle = (TextView) dialog.findViewById(R.id.txtGameDetailsTitleText);
        final TextView txtGDDate = (TextView) dialog.findViewById(R.id.txtGameDetailsDate);
        final TextView txtGDThrows = (TextView) dialog.findViewById(R.id.GameDetailstxtThrows);
        final TextView txtGDAvg = (TextView) dialog.findViewById(R.id.GameDetailstxtAvg);
        final TextView txtGDlblAvg = (TextView) dialog.findViewById(R.id.GameDetailslblAvg);
        TextView txtGDlblThrows = (TextView) dialog.findViewById(R.id.GameDetailslblThrows);
        // Set the right text
        txtGDTitle.setText(R.string.SGameDetails);
        // Tapping the title shows its cursor. Before taking the snapshot, Share puts the default
        // title back if the text was emptied and makes the title non-focusable.
        final TextView masterTv = txtGDTitle;
        txtGDTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                masterTv.setCursorVisible(true);
            }
        });
        // set the fonts
        txtGDTitle.setTypeface(fLouisBold);
        txtGDlblThrows.setTypeface(fLouisRegular);
        txtGDlblAvg.setTypeface(fLouisRegular);
        txtGDAvg.setTypeface(fLouisBold);
        txtGDThrows.setTypeface(fLouisBold);
        // now set the date
        Date dNow = new Date( );
        // The date block shows the day of month on the first line and the upper-cased short month
        // name on the second, formatted in the default locale.
        SimpleDateFormat ft = new SimpleDateFormat ("dd", Locale.getDefault());
        SimpleDateFormat mt = new SimpleDateFormat ("MMM", Locale.getDefault());
        Typeface nFont = Typeface.createFromAsset(getAssets(), "OpenSans-Bold.ttf");
        txtGDDate.setTypeface(nFont);
        String sDate = ft.format(dNow) + "\n" + mt.format(dNow).toUpperCase(Locale.US);
        txtGDDate.setText(sDate);
        // Both figures come from dblMarks and dblThrows, so they cover completed rounds only.
        txtGDAvg.setText(df.format(dblMarks * 3));
        txtGDThrows.setText(dc.format(dblThrows));
        txtGDlblAvg.setText(R.string.DHMPR);
        // Setup chart data
        final ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();
        ArrayList<String> xVals = new ArrayList<String>();
        Integer track = 0;
        Integer throwNumber = 1;
        // loop over all rounds, 3 bars per round
        for (Integer i = 0; i < aAllHits.size(); i++) {
            // Each round becomes at least three bars, using segment values as bar heights and zero
            // bars as padding up to three. x is the running bar index track, and the label
            // throwNumber starts at 1. Example: '20#19#' followed by '0#' gives bars 20, 19, 0, 0,
            // 0, 0 labelled 1 to 6.
            String[] arrRound = aAllHits.get(i).split("#");
            switch (arrRound.length){
                case 0:
                    for (Integer int0 = 0; int0 < 3; int0++) {
                        yVals.add(new BarEntry(track, 0f));
                        xVals.add(track, throwNumber.toString());
                        track ++;
                        throwNumber ++;
                    }
                    break;
                case 1:
                    for (Integer int1 = 0; int1 < 3; int1++) {
                        if (int1 == 0){
                            yVals.add(new BarEntry(track, Float.valueOf(arrRound[int1])));
                            xVals.add(track, throwNumber.toString());
                            track ++;
                            throwNumber ++;
                        }
                        else{ // No check for real 1 is necessary as, if so, we don't get here
                            yVals.add(new BarEntry(track, 0f));
                            xVals.add(track, throwNumber.toString());
                            track ++;
                            throwNumber ++;
                        }
                    }
                    break;
                case 2:
                    for (Integer int2 = 0; int2 < 3; int2++) {
                        if (int2 == 0 || int2 == 1){
                            yVals.add(new BarEntry(track, Float.valueOf(arrRound[int2])));
                            xVals.add(track, throwNumber.toString());
                            track ++;
                            throwNumber ++;
                        }
                        else{
                            yVals.add(new BarEntry(track, 0f));
                            xVals.add(track, throwNumber.toString());
                            track ++;
                            throwNumber ++;
                        }
                    }
                    break;
                case 3:
                    for (Integer int3 = 0; int3 < 3; int3++) {
                        yVals.add(new BarEntry(track, Float.valueOf(arrRound[int3])));
                        // Same X values but because they are strings each number coincides with track
                        xVals.add(track, throwNumber.toString());
                        track ++;
                        throwNumber ++;
                    }
                    break;
                // Rounds with four or more entries, such as a triple plus a single entered as four
                // marks, get one bar per entry and no padding. From that round on, the labels
                // count marks rather than darts.
                default:
                    for (String num : arrRound) {
                        yVals.add(new BarEntry(track, Float.valueOf(num)));
                        xVals.add(track, throwNumber.toString());
                        track ++;
                        throwNumber ++;
                    }
                    break;
            }

        }
        final TextView tvGDTitle = txtGDTitle;
        // a CHART
        BarDataSet set1 = new BarDataSet(yVals, getString(R.string.RTWShots));
        // Set no highlighting
        set1.setHighLightAlpha(0);
        set1.setColor(ContextCompat.getColor(this, R.color.chart_detail_view));
        ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
        dataSets.add(set1); // add the datasets
        final BarData data = new BarData(dataSets);
        data.setBarWidth(0.6f);
        data.setValueTextSize(12f);
        data.setValueTypeface(fLouisBold);
        data.setValueTextColor(ContextCompat.getColor(this, R.color.x_axis_value));
        // no decimals
        data.setValueFormatter(new DecimalFormatter(0));
        mChart = (BarChart) dialog.findViewById(R.id.S501DetailsChart);
        Methods.SetUIForChart(mChart,this);
        mChart.setData(data);

        final XAxis xl = mChart.getXAxis();
        // Now we need a formatter here
        xl.setValueFormatter(new PairFormatter(xVals));
        // max bars in the viewport
        final int MAX_BARS_IN_VIEWPORT = getResources().getInteger(R.integer.barcount_singles);
        // The x axis spans at least MAX_BARS_IN_VIEWPORT bars even for short games, and only that
        // many bars are visible at once. With a limit of 12 and 6 bars, the axis maximum becomes
        // 12.
        final float iMax = (yVals.size()<MAX_BARS_IN_VIEWPORT)?MAX_BARS_IN_VIEWPORT:yVals.size();
        // setvisible bars max
        mChart.setVisibleXRangeMaximum(MAX_BARS_IN_VIEWPORT);
        xl.setAxisMaximum(iMax);
        // THE LISTENER
        mChart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On each touch the axis maximum is set again and the visible range is widened to
                // one more than that maximum. Returning false leaves the event to the chart for
                // scrolling and zooming.
                float iMaxNow = (yVals.size()<MAX_BARS_IN_VIEWPORT)?MAX_BARS_IN_VIEWPORT:yVals.size();
                // prevent last x from being cut off, not quite, but almost
                xl.setAxisMaximum(iMaxNow);
                mChart.setVisibleXRangeMaximum(iMaxNow+1);
                return false;
            }
        });

        // Move chart to last entry
        mChart.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 700 ms after setup the view scrolls, animated over 2000 ms, to the last bar and
                // the highest bar value, so a long game opens at its end.
                mChart.moveViewToAnimated(data.getXMax(),mChart.getBarData().getYMax(), YAxis.AxisDependency.RIGHT, 2000);
            }
        }, 700);
        mChart.invalidate();
        txtGDOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel
                dialog.dismiss();
            }
        });
        // Listen to share button, we need a screenshot here
        txtGDShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // display logo and promotext
                ivGDPromo.setVisibility(View.VISIBLE);
                // The promo items are shown and both buttons hidden before drawing, so the image
                // has the promo and no buttons. The dialog is dismissed as soon as the bitmap has
                // been drawn.
                txtGDPromo.setVisibility(View.VISIBLE);
                // hide share button when screenshooting
                txtGDShare.setVisibility(View.INVISIBLE);
                txtGDOK.setVisibility(View.INVISIBLE);
                // When the title is empty we must fill --
                if(tvGDTitle.getText().length()==0){
                    // Fill title with string from resource
                    tvGDTitle.setText(R.string.SGameDetails);
                }
                // We now set the title non focusable again
                tvGDTitle.setFocusable(false);
                // get our layout
                final View vMyChartLayout = dialog.findViewById(R.id.ChartPopUp);
                // now build a filename based on the current time
                long imageTimeStamp = System.currentTimeMillis();
                // The file name is 'Cricket_Shared_' followed by the current time in this pattern
                // and '.png'.
                SimpleDateFormat s = new SimpleDateFormat("yyyy_MM_dd_HH_m_ss", Locale.getDefault());
                String formattedTimestamp = s.format(imageTimeStamp);
                String strShareImageFileName = "Cricket_Shared_" + formattedTimestamp + ".png";
                vMyChartLayout.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                vMyChartLayout.setDrawingCacheEnabled(true);
                vMyChartLayout.buildDrawingCache(true);
                // The bitmap matches the layout's current size, so the layout must already be
                // measured, which holds while the dialog is showing. The view is then drawn
                // straight into it.
                Bitmap bmShareView = Bitmap.createBitmap(vMyChartLayout.getWidth(), vMyChartLayout.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bmShareView);
                vMyChartLayout.draw(canvas);
                // Now dismiss the popup
                dialog.dismiss();
                // save it
                ShareImage saveShareImage = new ShareImage();
                // The image is saved at quality 100 through ShareImage.saveToGallery, and the
                // drawing cache built above is then released.
                saveShareImage.saveToGallery(bmShareView, strShareImageFileName, 100, CricketActivity.this);
                vMyChartLayout.destroyDrawingCache();
            }
        });
        // Dimming behind the dialog is turned off. Once the dialog is shown, its window is sized
        // to wrap its content.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.show();
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

    }

    /**
     * Opens the cricket help screen with the same flip transition that the other navigation in
     * this activity uses.
     */
    public void ShowHelp(){
        Intent helpIntent = new Intent(getApplicationContext(), Help_Cricket.class);
        startActivity(helpIntent);
        overridePendingTransition(R.anim.flipin, R.anim.flipout);
    }

    /**
     * Adds FLAG_KEEP_SCREEN_ON to this window; stopKeepingScreenOn clears it again.
     */
    void keepScreenOn(){
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    void stopKeepingScreenOn(){
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Leaves the game. It drops the keep-screen-on flag, then returns to the parent activity
     * declared for this one and clears the activities above it.
     */
    public void HeadBack(){
        stopKeepingScreenOn();
        Intent intent = NavUtils.getParentActivityIntent(CricketActivity.this);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        NavUtils.navigateUpTo(CricketActivity.this, intent);
        overridePendingTransition(R.anim.flipin, R.anim.flipout);
    }

    /**
     * Warns that the game is unfinished. Both buttons store the switch state under 'S501SkipSave'
     * as 'checked' or 'NOT checked'. Only Exit then leaves through HeadBack, and Cancel stays in
     * the game. Once 'checked' is stored, onBackPressed leaves without showing this dialog.
     */
    public void CheckSave(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        // Get the layout inflater
        LayoutInflater inflater = LayoutInflater.from(CricketActivity.this);
        View vLayout = inflater.inflate(R.layout.checbox, null);
        dontShowAgain = (SwitchCompat) vLayout.findViewById(R.id.Checkskip);
        builder.setView(vLayout);
        builder.setTitle("Info")
                .setMessage(R.string.GUnfinishedGame)
                .setIcon(R.drawable.dartpro_dialog_icon_36);
        // Add the buttons
        builder.setPositiveButton(R.string.GExit, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // User clicked OK button
                String checkBoxResult = "NOT checked";
                if (dontShowAgain.isChecked())
                    checkBoxResult = "checked";
                // writing it to a shared preference
                SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("S501SkipSave", checkBoxResult);
                editor.commit();
                HeadBack();
            }
        });
        builder.setNegativeButton(R.string.GCancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // User cancelled the dialog
                String checkBoxResult = "NOT checked";
                if (dontShowAgain.isChecked())
                    checkBoxResult = "checked";
                // writing it to a shared preference
                SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("S501SkipSave", checkBoxResult);
                editor.commit();
            }
        });
        // Not cancelable, so one of the two buttons always writes the switch state.
        builder.setCancelable(false);
        builder.show();
    }

    @Override
    public void onBackPressed() {
        // if nothing thrown get out
        SharedPreferences shPrefs = getSharedPreferences(PREFS_NAME, 0);
        // 'skipMessage' is only the default for a missing key. Any value other than 'checked' goes
        // on to the hit check.
        String StrSaveSkipped = shPrefs.getString("S501SkipSave", "skipMessage");
        if(StrSaveSkipped.equals("checked")){
            // And get out
            HeadBack();
        }else{
            // With no marks entered there is nothing to lose, so back leaves at once; otherwise
            // CheckSave asks first. Marks undone back to zero also count as nothing entered.
            if(dblTotalHit==0){
                // And get out
                HeadBack();
            }else{
                // a round that is not yet saved?
                CheckSave();
            }

        }
    }

    @Override
    public void onStop() {
        // onCreate and onStart set the flag, and it is dropped whenever the activity stops.
        this.stopKeepingScreenOn();
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set again each time the game comes back into view
        keepScreenOn();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.cricket, menu);
        MenuItem histItem = menu.findItem(R.id.CRmnuData);
        MenuItem helpItem = menu.findItem(R.id.CRmnuHelp);
        // The data item carries an intent for CricketDataView, which the menu system starts when
        // the selection is not consumed; onOptionsItemSelected passes that item on to super.
        histItem.setIntent(new Intent(this, CricketDataView.class));
        overridePendingTransition(R.anim.flipin, R.anim.flipout);
        helpItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                ShowHelp();
                // Returning false after ShowHelp lets the selection continue to
                // onOptionsItemSelected, which hands it to super.
                return false;
            }
        });
        Utils.tintAllIcons(menu, getResources().getColor(R.color.info_toolbar_items_tint));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Take appropriate action for each action item click
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up in the toolbar clears the keep-screen-on flag and navigates to the parent in
                // the same task, like HeadBack but without the save check that onBackPressed
                // makes.
                this.stopKeepingScreenOn();
                // Try up navigation
                NavUtils.navigateUpFromSameTask(this);
                overridePendingTransition(R.anim.flipin, R.anim.flipout);
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
