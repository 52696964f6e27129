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
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.support.v4.app.NavUtils;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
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
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * The match screen. Most state lives in fields shared by the click handlers, timer callbacks and
 * dialogs below. The remaining score of each side is kept only as the text of M501lblCurrent1 and
 * M501lblCurrent2 and is parsed back with Integer.parseInt whenever it is needed, so those labels
 * must always hold plain integers.
 */
public class M501Activity extends BaseGameActivity {

    //Integers
    int Active, Green, Red;
    /**
     * intCount1 and intCount2 are each side's darts over the whole match and grow by 3 per visit.
     * intCountCurrent2 counts player 2's darts in the current leg only and is cleared when a leg
     * is stored or a new replay leg is loaded. intRounds1 is the index in lThrowsCurrent1 of the
     * next visit to replay, and intFinish2 keeps player 2's last checkout score for the
     * finishing-darts check in SaveGame.
     */
    Integer intCount1 = 0, intCount2 = 0, intCountCurrent2 = 0, intRounds1 = 0, intFinish2 = 0;

    //Doubles
    Double Avg1 = 0.0, Avg2 = 0.0, dblScored1 = 0.0, dblScored2 = 0.0, dblLegs;
    /**
     * Receives player 2's checkout score each time player 2 wins a leg outside keep-going mode.
     */
    ArrayList<Integer> Finishes2 = new ArrayList<Integer>();
    /**
     * Player 2's darts per leg, derived in LegChange2Details and SetNewGame2 as the match total
     * minus the sum of the entries already stored.
     */
    ArrayList<Integer> Counts2 = new ArrayList<Integer>();
    /**
     * lastThrow is the number of darts used on player 2's finishing visit (1 to 3, set by
     * radioGroup1) and lastDouble the missed-double darts in that visit (0 to 2, set by
     * radioGroup2); SaveToS501 puts them back to 1 and 0 for the next leg.
     */
    Integer lastThrow = 1, lastDouble = 0;

    //Booleans
    Boolean checkMD, finished1 = false, finished2 = false, MiniMeFinishedLeg = false, MiniMeFinishedGame = false, finishedGame2AfterMiniMe = false, finishedLeg2AfterMiniMe = false, legChange2 = false;

    //Strings
    String Player1, Player2, Throwing, WhoStarts, device, maxAvg, minAvg;

    //Integers
    Integer nGames, intLegs;

    //Alert Dialog background
    String askMD = "Ask for missed doubles";
    /**
     * The switch inflated into the CheckSave dialog; its state decides what is written under
     * S501SkipSave.
     */
    public SwitchCompat dontShowAgain;

    //Lists
    ArrayList<Integer> lThrows1 = new ArrayList<Integer>();
    /**
     * Scores of the stored leg being replayed for player 1, loaded by FillNewGameMiniMe and read
     * at index intRounds1.
     */
    ArrayList<Integer> lThrowsCurrent1 = new ArrayList<Integer>();
    /**
     * Player 2's visits in the current leg only, with busts stored as 0; SaveToS501 joins them
     * with '#' into the stored leg record.
     */
    ArrayList<Integer> lThrowsCurrent2 = new ArrayList<Integer>();
    /**
     * Player 2's visits over the whole match, with 999 added at the end of each leg in step with
     * lThrows1, so both histories split into the same number of legs for the charts.
     */
    ArrayList<Integer> lThrows2 = new ArrayList<Integer>();

    //Booleans
    Boolean allowEnter = true, WaitForMDEntrie = false;

    //our DataBaseHandler class instance
    S501DatabaseHandler db;

    //Fonts
    Typeface fLight, fThin, fLouisBold;
    Typeface fLouisRegular;
    Typeface fLouisLight;

    //List to store records
    List<S501Games> rangeGames;
    /**
     * The stored record being replayed. Its total throw count decides how many darts player 1's
     * finishing visit counts for, and ShowGameDetails1 shows its date, average and throws.
     */
    S501Games currentGame;

    /**
     * SharedPreferences file holding M501MD, M501FlipperView and S501SkipSave.
     */
    public static final String PREFS_NAME = "nl.vellalix.dartpro";

    //DecimalFormat
    DecimalFormat df, dfd;

    //TextSwitcher
    private TextSwitcher dartsSwitcher;

    //ViewSwitcherView
    ViewSwitcher.ViewFactory mFactory;

    //TextView
    TextView tp1;

    //RelativeLayout
    RelativeLayout parent;

    /**
     * save decides whether player 2's finished legs are written with SaveToS501 on the normal leg
     * and match paths; keepgoing lets player 2 keep throwing after player 1 has won a leg or the
     * match.
     */
    Boolean save, keepgoing;

    //Underline
    Float rlLeft;
    /**
     * The name label of the side that starts, measured after layout to place the underline in
     * setUnderline.
     */
    TextView tvUnderline;
    /**
     * breedte is that label's width, tvLeft its left edge inside its scoreboard layout and
     * underline the underline view's own width, all filled by the layout listener in onCreate.
     */
    Float breedte, tvLeft, underline;

    //Settings
    Integer delay;

    //Chart
    private BarChart mChart;

    /**
     * Results of ReviewScore: Valid keeps the leg going, Finished ends it with zero left, Dead is
     * a bust, BogusValue rejects a score no visit can make and BogusFinish a checkout no visit can
     * make.
     */
    public enum OutCome {
        Valid,
        BogusValue,
        BogusFinish,
        Dead,
        Finished;
    }

    public enum Flipper {
        Averages,
        Finishes;
    }

    //ArcProgress
    ArcProgress arc;
    /**
     * Seconds shown on the arc, raised by 0.1 on every 100 ms tick of either player-1 timer and
     * put back to 0 when that timer finishes; both timer classes share it.
     */
    private Float counter = 0.0f;
    /**
     * The latest timer started for player 1's visit, cancelled when the activity is destroyed.
     */
    private CountDownTimer player1Timer;

    //Buttons
    ImageButton btnEnter;
    ImageView btnDelete;

    /**
     * Time of the last accepted Save or Cancel tap, in SystemClock.elapsedRealtime milliseconds;
     * taps within 1000 ms of it are dropped.
     */
    private long mLastClickTime = 0;

    /**
     * Builds the scoreboard, reads the match settings from the intent, loads the pool of stored
     * legs, prepares the first replay leg and, when player 1 starts, starts the countdown to
     * player 1's first visit.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme has to be set before super.onCreate and setContentView so the inflated views
        // pick it up.
        setTheme(R.style.AppThemeWhiteActionBar);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.m501activity);

        //toolbar fancy stuff
        Green = getResources().getColor(R.color.above_avg_big_font);
        // Green marks the remaining score of the side to throw and Red the waiting side; UIPlayer1
        // and UIPlayer2 swap the two.
        Red = getResources().getColor(R.color.below_avg_big_font);
        Active = getResources().getColor(R.color.keyboard_item_text);

        Toolbar toolbar = (Toolbar) findViewById(R.id.ToolbarEx);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.title_activity_m501);
        toolbar.setTitleTextColor(this.getResources().getColor(R.color.info_toolbar_items_tint));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //for detecting tablet or phone
        device = String.valueOf(toolbar.getTag());

        //decimal formatter
        df = new DecimalFormat();
        // df formats averages with exactly two decimals, for example 100.2 as 100.20, using the
        // default locale's separators.
        df.setMinimumFractionDigits(2);
        df.setMaximumFractionDigits(2);

        // dfd shows the countdown with one decimal, as in 3.7.
        dfd = new DecimalFormat();
        dfd.setMinimumFractionDigits(1);
        dfd.setMaximumFractionDigits(1);

        arc = (ArcProgress) findViewById(R.id.M501Arc);

        btnEnter = (ImageButton) findViewById(R.id.M501btnEnter);
        btnDelete = (ImageView) findViewById(R.id.M501btnDeleteScore);

        // Keeps the screen awake during play; onStop clears the flag and onStart sets it again.
        keepScreenOn();

        //Flipper
        FlipperView();

        //Dart counter
        dartsSwitcher = (TextSwitcher) findViewById(R.id.txtDartsThrown);

        // Flip animations played by the darts counter whenever its text changes.
        Animation in = AnimationUtils.loadAnimation(this, R.anim.flip_in_darts);
        Animation out = AnimationUtils.loadAnimation(this, R.anim.flip_out_darts);

        dartsSwitcher.setInAnimation(in);
        dartsSwitcher.setOutAnimation(out);

        // mFactory must exist before setFactory, which asks it for the switcher's two child views.
        SetUpDartsCounter();
        dartsSwitcher.setFactory(mFactory);
        // setCurrentText changes the text without running the animations, so the counter starts
        // blank.
        dartsSwitcher.setCurrentText("");

        //load our fonts from the assets folder
        fLight = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
        fThin = Typeface.createFromAsset(getAssets(), "Roboto-Thin.ttf");
        fLouisBold = Typeface.createFromAsset(getAssets(), "Louis-George-Cafe-Bold.ttf");
        fLouisRegular = Typeface.createFromAsset(getAssets(), "Louis-George-Cafe.ttf");
        fLouisLight = Typeface.createFromAsset(getAssets(), "Louis-George-Cafe-Light.ttf");

        LinearLayout parent1 = (LinearLayout) findViewById(R.id.M501MainScoreBoard);
        LinearLayout parent2 = (LinearLayout) findViewById(R.id.KeyboardLayout);

        tp1 = (TextView) findViewById(R.id.M501lblPlayer1Name);
        tp1.setTypeface(fLouisRegular);

        TextView tp2 = (TextView) findViewById(R.id.M501lblPlayer2Name);
        tp2.setTypeface(fLouisRegular);

        TextView tvcurrent1 = (TextView) findViewById(R.id.M501lblCurrent1);
        TextView tvcurrent2 = (TextView) findViewById(R.id.M501lblCurrent2);
        TextView tvScore = (TextView) findViewById(R.id.M501txtScore);
        tvScore.setTypeface(fLight);

        tvcurrent1.setTypeface(fLouisRegular);
        tvcurrent2.setTypeface(fLouisRegular);

        // Applies the regular font to every TextView inside the keypad layout, nested groups
        // included.
        SetFonts(this, parent2, fLouisRegular);
        SetInfoFonts();

        // Elevation exists from API 21 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            btnEnter.setElevation(12);
        }

        // The extras are written by the screen that starts this one; every field read below is
        // used later without a null check.
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            //Get the extras, currently their names
            Player1 = extras.getString("Player1");
            Player2 = extras.getString("Player2");
            // StartWith is stored twice: Throwing changes on every turn, while WhoStarts stays
            // fixed and decides who opens each later leg.
            Throwing = extras.getString("StartWith");
            WhoStarts = extras.getString("StartWith");
            // dblLegs is compared with half its value to decide a match win (with 5, a side needs
            // 3 legs because 3 > 2.5); intLegs is only passed on to the stored match record.
            dblLegs = extras.getDouble("dblLegs");
            intLegs = extras.getInt("intLegs");
            tp1.setText(Player1);
            tp2.setText(Player2);
            save = extras.getBoolean("Save");
            keepgoing = extras.getBoolean("KeepGoing");
            // delay is the number of seconds before each replayed visit is entered; minAvg and
            // maxAvg bound the averages of the stored legs that may be replayed.
            delay = extras.getInt("Delay");
            minAvg = extras.getString("MinAvg");
            maxAvg = extras.getString("MaxAvg");
        }

        // The starting side gets the green score colour and is the label the underline is first
        // moved under.
        if (Throwing.equals("Player1")) {
            tp1.setText(Player1);
            tvcurrent2.setTextColor(Red);
            tvcurrent1.setTextColor(Green);
            tvUnderline = tp1;
            parent = (RelativeLayout) findViewById(R.id.M501LeftScoreboardLayout);
        } else {
            tp2.setText(Player2);
            tvcurrent1.setTextColor(Red);
            tvcurrent2.setTextColor(Green);
            tvUnderline = tp2;
            parent = (RelativeLayout) findViewById(R.id.M501RightScoreBoardLayout);
        }

        // Widths and positions are 0 until the first layout pass, so the underline is placed from
        // a global layout callback, which removes itself so it runs only once.
        tvUnderline.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tvUnderline.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                // breedte, tvLeft and rlLeft are the inputs of setUnderline, together with the
                // underline's own width read just below.
                breedte = (float) tvUnderline.getWidth();
                tvLeft = (float) tvUnderline.getLeft();
                rlLeft = (float) parent.getLeft();

                final View underline1 = findViewById(R.id.M501Player1Bottom);

                underline = (float) underline1.getWidth();

                setUnderline();
            }
        });

        //Check whether missed doubles should be asked for
        SharedPreferences checkmd = getSharedPreferences(PREFS_NAME, 0);
        // The missed-doubles prompt is on unless it was switched off before; UpdateMD writes this
        // key.
        checkMD = checkmd.getBoolean("M501MD", true);

        // If missed doubles are switched off, show the missed doubles counter in its off state.
        if (checkMD == false) {
            // With the prompt off, the counter shows its off colour and background from the start.
            TextView txtShotsFired = (TextView) findViewById(R.id.M501txtShotsFired);
            txtShotsFired.setTextColor(getResources().getColor(R.color.MD_No));
            // device holds the toolbar's tag as a string, so the layout in use decides between the
            // 24 and 36 sized backgrounds.
            if (device.equals("phone")) {
                txtShotsFired.setBackgroundResource(R.drawable.md_back_off_24);
            } else {
                txtShotsFired.setBackgroundResource(R.drawable.md_back_off_36);
            }
        }

        //get our games from the database we need...
        db = new S501DatabaseHandler(this);
        // Only stored legs whose averages fall between minAvg and maxAvg are eligible;
        // FillNewGameMiniMe draws from this list and removes each leg it uses, so no leg is
        // replayed twice in one session.
        rangeGames = db.getSpecificGamesByAverage(minAvg, maxAvg);
        nGames = rangeGames.size();
        // The handler is closed right away; FillNewGameMiniMe opens its own to load each full
        // record.
        db.close();

        //call the prepare miniMe sequence
        FillNewGameMiniMe();

        // Player 1's first visit is triggered here only when player 1 starts; otherwise it follows
        // player 2's first entry.
        if (Throwing.equals("Player1")) {

            // Any delay of 3 seconds or less, 0 included, gets a fixed 3-second opening countdown
            // without a remaining-time label; longer delays use the normal timer. Enter and Delete
            // are disabled during the countdown and UIPlayer2 turns them back on.
            if (delay <= 3) {
                //disable enter so we can't throw too soon
                btnEnter.setEnabled(false);
                btnDelete.setEnabled(false);
                // 3000 ms at 100 ms ticks raises counter by 0.1 per tick toward the arc maximum of
                // 3.
                MyCountDownTimerInit timer = new MyCountDownTimerInit(3000, 100);
                arc.setMax(3);
                timer.start();
            } else {
                //disable enter so we can't throw too soon
                btnEnter.setEnabled(false);
                btnDelete.setEnabled(false);
                MyCountDownTimer timer = new MyCountDownTimer(delay * 1000, 100);
                arc.setMax(delay);
                timer.start();
            }
        }

        // Darts used on player 2's finishing visit: the three buttons set lastThrow to 1, 2 or 3.
        RadioGroup rg = (RadioGroup) findViewById(R.id.radioGroup1);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked button can be missing while the group is cleared, in which case
                // checkedId is -1.
                RadioButton rb = (RadioButton) group.findViewById(checkedId);

                if (null != rb && checkedId > -1) {
                    switch (checkedId) {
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
        // Missed doubles on the finishing visit: the count in M501txtShotsFired first loses the
        // previous choice and then gains the new one, so switching buttons never adds twice.
        // Example: shown 5 with lastDouble 1, picking the third button gives 5 - 1 + 2 = 6;
        // picking the first button then gives 6 - 2 = 4.
        RadioGroup rsg = (RadioGroup) findViewById(R.id.radioGroup2);
        rsg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = (RadioButton) group.findViewById(checkedId);
                if (null != rb && checkedId > -1) {
                    TextView txtShotsFired = (TextView) findViewById(R.id.M501txtShotsFired);
                    // The shown count is the running missed-doubles total for this leg and must
                    // parse as an integer.
                    Integer shots = Integer.parseInt(txtShotsFired.getText().toString());
                    switch (checkedId) {
                        case R.id.FinishMDrb1:
                            Integer resultShots = shots - lastDouble;
                            lastDouble = 0;
                            txtShotsFired.setText(resultShots.toString());
                            break;
                        case R.id.FinishMDrb2:
                            Integer resultShots1 = shots - lastDouble;
                            lastDouble = 1;
                            txtShotsFired.setText(Integer.toString(resultShots1 + lastDouble));
                            break;
                        case R.id.FinishMDrb3:
                            Integer resultShots2 = shots - lastDouble;
                            lastDouble = 2;
                            txtShotsFired.setText(Integer.toString(resultShots2 + lastDouble));
                            break;
                    }
                }
            }
        });
    }

    /**
     * Moves and stretches the underline view under the starting side's label. The scale factor is
     * label width over underline width (a 120 px label over a 60 px underline gives 2.0) and the
     * shift is the label's left edge plus its layout's left edge.
     */
    public void setUnderline() {
        final View underline1 = findViewById(R.id.M501Player1Bottom);

        Float thewidth;
        Float total;

        total = tvLeft + rlLeft;
        thewidth = breedte / underline;

        // The scale pivots on the view's left edge, so the underline grows to the right from where
        // the slide leaves it.
        ScaleAnimation scale = new ScaleAnimation(1, thewidth, 1, 1);
        // The stretch starts after the 300 ms slide has ended.
        scale.setStartOffset(300);
        scale.setDuration(300);

        TranslateAnimation trans = new TranslateAnimation(0, total, 0, 0);
        trans.setDuration(300);
        trans.setInterpolator(AnimationUtils.loadInterpolator(this,
                android.R.anim.overshoot_interpolator));

        AnimationSet set = new AnimationSet(true);
        // fillAfter keeps the underline at its end position and width; the view's real layout
        // never moves, which is why UIPlayer1 and UIPlayer2 start their slides from absolute
        // offsets.
        set.setFillAfter(true);
        set.addAnimation(scale);
        set.addAnimation(trans);

        underline1.startAnimation(set);
    }

    /**
     * Gives the legs and average figures and the two finish hint texts the bold font and their
     * labels the regular font.
     */
    public void SetInfoFonts() {
        TextView StatsP1Legs = (TextView) findViewById(R.id.M501txtPlayer1Legs);
        TextView StatsP2Legs = (TextView) findViewById(R.id.M501txtPlayer2Legs);
        TextView StatsP1Avg = (TextView) findViewById(R.id.M501txtPlayer1Avg);
        TextView StatsP2Avg = (TextView) findViewById(R.id.M501txtPlayer2Avg);
        TextView lblStatsP1Legs = (TextView) findViewById(R.id.M501lblPlayer1Legs);
        TextView lblStatsP2Legs = (TextView) findViewById(R.id.M501lblPlayer2Legs);
        TextView lblStatsP1Avg = (TextView) findViewById(R.id.M501lblPlayer1Avg);
        TextView lblStatsP2Avg = (TextView) findViewById(R.id.M501lblPlayer2Avg);
        TextView Pressure = (TextView) findViewById(R.id.txtM501Pressure);
        TextView PressureFinish = (TextView) findViewById(R.id.txtM501PresFinish);

        StatsP1Legs.setTypeface(fLouisBold);
        StatsP2Legs.setTypeface(fLouisBold);
        StatsP1Avg.setTypeface(fLouisBold);
        StatsP2Avg.setTypeface(fLouisBold);

        lblStatsP1Legs.setTypeface(fLouisRegular);
        lblStatsP2Legs.setTypeface(fLouisRegular);
        lblStatsP1Avg.setTypeface(fLouisRegular);
        lblStatsP2Avg.setTypeface(fLouisRegular);
        Pressure.setTypeface(fLouisBold);
        PressureFinish.setTypeface(fLouisBold);
    }

    /**
     * Creates the factory that builds the darts counter's child TextViews, sized for phone or
     * larger layouts and tinted with the keyboard text colour. It is rebuilt at each leg change
     * after the old children are removed.
     */
    public void SetUpDartsCounter() {
        mFactory = new ViewSwitcher.ViewFactory() {
            public View makeView() {
                TextView t = new TextView(M501Activity.this);
                t.setGravity(Gravity.CENTER);
                t.setTextSize(device.equals("phone") ? 16f : 22f);
                t.setTextColor(Active);

                return t;
            }
        };
    }

    /**
     * Picks a random unused stored leg from rangeGames, loads it in full and turns its
     * '#'-separated scores into lThrowsCurrent1, resetting the replay index and player 2's leg
     * tallies. rangeGames must not be empty here, as Random.nextInt needs a positive bound.
     */
    public void FillNewGameMiniMe() {

        intRounds1 = 0;
        lThrowsCurrent1.clear();
        lThrowsCurrent2.clear();

        // Player 2's per-leg dart count restarts with every new replay leg, so SaveToS501 must run
        // before this call for the finished leg to be kept.
        intCountCurrent2 = 0;

        Random ranNum = new Random();
        int min = 0;
        int max = nGames;
        // With min 0 the index is uniform over 0 to nGames - 1; min is then reused to hold the
        // chosen record's ID.
        int rangePicker = ranNum.nextInt(max - min);

        min = rangeGames.get(rangePicker).getID();

        // The ranged list only supplies IDs; the full record, including its score string, comes
        // from getGame.
        S501DatabaseHandler db = new S501DatabaseHandler(this);
        currentGame = db.getGame(min);
        db.close();

        //delete game we used already from List
        rangeGames.remove(rangePicker);
        // nGames must stay equal to rangeGames.size(), since it bounds the next random pick.
        nGames--;

        String storedGame = currentGame.getGame();

        // String.split drops trailing empty pieces, so the trailing '#' written by SaveToS501 adds
        // no empty entry; any other empty or non-numeric piece makes parseInt throw.
        String array[] = storedGame.split("#");
        for (String item : array) {
            lThrowsCurrent1.add(Integer.parseInt(item));
        }
    }

    /**
     * Hands the turn to player 2: slides the underline from player 1's label to player 2's, swaps
     * the score colours and enables Enter and Delete.
     */
    public void UIPlayer2() {

        final View underline1 = findViewById(R.id.M501Player1Bottom);

        TextView P1Name = (TextView) findViewById(R.id.M501lblPlayer1Name);
        TextView P2Name = (TextView) findViewById(R.id.M501lblPlayer2Name);
        TextView lblcurrent1 = (TextView) findViewById(R.id.M501lblCurrent1);
        TextView lblcurrent2 = (TextView) findViewById(R.id.M501lblCurrent2);
        RelativeLayout left = (RelativeLayout) findViewById(R.id.M501LeftScoreboardLayout);
        RelativeLayout right = (RelativeLayout) findViewById(R.id.M501RightScoreBoardLayout);

        // The underline is first sized to player 1's label, so a scale of player 2's width over
        // player 1's width ends at player 2's width, for example 150 / 100 = 1.5.
        underline1.getLayoutParams().width = P1Name.getWidth();
        underline1.requestLayout();

        // Both offsets are in the underline's parent coordinates: label left plus scoreboard
        // layout left.
        Float total = (float) P1Name.getLeft() + left.getLeft();
        Float total1 = (float) P2Name.getLeft() + right.getLeft();

        Float thewidth, breedte1, breedte2;
        breedte1 = (float) P1Name.getWidth();
        breedte2 = (float) P2Name.getWidth();

        thewidth = breedte2 / breedte1;

        ScaleAnimation scale = new ScaleAnimation(1, thewidth, 1, 1);
        scale.setStartOffset(300);
        scale.setDuration(300);

        TranslateAnimation trans = new TranslateAnimation(total, total1, 0, 0);
        trans.setDuration(300);
        trans.setInterpolator(AnimationUtils.loadInterpolator(this,
                android.R.anim.overshoot_interpolator));

        AnimationSet set = new AnimationSet(true);
        set.setFillAfter(true);
        set.addAnimation(scale);
        set.addAnimation(trans);

        underline1.startAnimation(set);

        lblcurrent1.setTextColor(Red);
        lblcurrent2.setTextColor(Green);

        //enable enter
        btnEnter.setEnabled(true);
        // Enter and Delete were disabled while the player-1 countdown ran.
        btnDelete.setEnabled(true);
    }

    /**
     * Hands the turn to player 1, mirroring UIPlayer2 from player 2's label to player 1's; the
     * buttons are left as they are and callers that start a countdown disable them.
     */
    public void UIPlayer1() {

        final View underline1 = findViewById(R.id.M501Player1Bottom);

        TextView P1Name = (TextView) findViewById(R.id.M501lblPlayer1Name);
        TextView P2Name = (TextView) findViewById(R.id.M501lblPlayer2Name);
        TextView lblcurrent1 = (TextView) findViewById(R.id.M501lblCurrent1);
        TextView lblcurrent2 = (TextView) findViewById(R.id.M501lblCurrent2);
        RelativeLayout left = (RelativeLayout) findViewById(R.id.M501LeftScoreboardLayout);
        RelativeLayout right = (RelativeLayout) findViewById(R.id.M501RightScoreBoardLayout);

        underline1.getLayoutParams().width = P2Name.getWidth();
        underline1.requestLayout();

        // Player 2's name is written again before its label is measured.
        P2Name.setText(Player2);

        Float total = (float) P2Name.getLeft() + right.getLeft();
        Float total1 = (float) P1Name.getLeft() + left.getLeft();

        Float thewidth, breedte1, breedte2;
        breedte1 = (float) P1Name.getWidth();
        breedte2 = (float) P2Name.getWidth();

        thewidth = breedte1 / breedte2;

        ScaleAnimation scale = new ScaleAnimation(1, thewidth, 1, 1);
        scale.setStartOffset(300);
        scale.setDuration(300);

        TranslateAnimation trans = new TranslateAnimation(total, total1, 0, 0);
        trans.setDuration(300);
        trans.setInterpolator(AnimationUtils.loadInterpolator(this,
                android.R.anim.overshoot_interpolator));

        AnimationSet set = new AnimationSet(true);
        set.setFillAfter(true);
        set.addAnimation(scale);
        set.addAnimation(trans);

        underline1.startAnimation(set);

        lblcurrent2.setTextColor(Red);
        lblcurrent1.setTextColor(Green);
    }

    //SUBCLASS FOR TIMER
    public class MyCountDownTimerInit extends CountDownTimer {

        /**
         * Registers itself as player1Timer so onDestroy can cancel it, and shows the arc for the
         * countdown.
         */
        public MyCountDownTimerInit(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            player1Timer = this;
            arc.setVisibility(View.VISIBLE);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Progress advances per tick received, not from millisUntilFinished.
            counter += 0.1f;
            arc.setProgress(counter);
        }

        @Override
        public void onFinish() {
            arc.setProgress(0);
            counter = 0f;
            arc.setBottomText("");
            arc.setVisibility(View.INVISIBLE);
            // Enters the next replayed score; intRounds1 must still index an entry of
            // lThrowsCurrent1.
            EnterScorePlayer1(lThrowsCurrent1.get(intRounds1));
        }
    }

    /**
     * Countdown used for every replayed visit when delay is over 0, and for the first visit when
     * delay is over 3; it also prints the remaining seconds, for example delay 5 with counter 1.3
     * shows 3.7.
     */
    public class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            player1Timer = this;
            arc.setVisibility(View.VISIBLE);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            counter += 0.1f;
            arc.setProgress(counter);
            arc.setBottomText(dfd.format(delay - counter));
        }

        @Override
        public void onFinish() {
            arc.setProgress(0);
            counter = 0f;
            arc.setBottomText("");
            arc.setVisibility(View.INVISIBLE);
            EnterScorePlayer1(lThrowsCurrent1.get(intRounds1));
        }
    }

    //SUBCLASS FOR TIMER
    public class LegCountDownTimer extends CountDownTimer {

        /**
         * Hides the leg-change banner: when the 5 seconds end the leg flipper returns to child 0.
         * The flipper is looked up when the timer is built, so the layout must already be set.
         */
        final ViewFlipper vf = (ViewFlipper) findViewById(R.id.M501LegFlipper);

        public LegCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            vf.setDisplayedChild(0);
        }
    }

    /**
     * Walks the view tree depth first and applies the font to every TextView leaf, buttons
     * included since they are TextViews. Each recursive call has its own try, so an exception in
     * one subtree is caught there and its siblings are still processed.
     */
    public void SetFonts(Context context, View view, Typeface tf) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    SetFonts(context, vg.getChildAt(i), tf);
                }
            } else if (view instanceof TextView) {
                ((TextView) view).setTypeface(tf);
            }

        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * Enter key handler from the layout; only player 2's visits are typed, so it always goes to
     * EnterScorePlayer2.
     */
    public void EnterClicked(View v) {
        EnterScorePlayer2();
    }

    /**
     * Starts player 1's next visit, either after a countdown of delay seconds with Enter and
     * Delete disabled, or at once when delay is 0.
     */
    public void FillInPlayer1Score() {
        if (delay > 0) {
            //disable enter so we can't throw too soon
            btnEnter.setEnabled(false);
            btnDelete.setEnabled(false);
            MyCountDownTimer timer = new MyCountDownTimer(delay * 1000, 100);
            arc.setMax(delay);
            timer.start();
        } else {
            EnterScorePlayer1(lThrowsCurrent1.get(intRounds1));
        }
    }

    /**
     * The Delete key first removes the last typed digit. With nothing typed it undoes the last
     * full round instead, putting the scores back and handing the turn back to player 2; this only
     * happens when player 2 has a recorded visit and is not at 501.
     */
    public void DeleteClicked(View v) {
        TextView tvScore = (TextView) findViewById(R.id.M501txtScore);
        String actualScore = tvScore.getText().toString();
        int stringLength = actualScore.length();
        if (stringLength > 0) {
            String newString = actualScore.substring(0, stringLength - 1);

            tvScore.setText(newString);
        } else {
            TextView P1 = (TextView) findViewById(R.id.M501lblCurrent1);
            TextView P2 = (TextView) findViewById(R.id.M501lblCurrent2);
            TextView P1Avg = (TextView) findViewById(R.id.M501txtPlayer1Avg);
            TextView P2Avg = (TextView) findViewById(R.id.M501txtPlayer2Avg);
            if (!lThrows2.isEmpty()) {
                int P1n = Integer.parseInt(P1.getText().toString());
                int P2n = Integer.parseInt(P2.getText().toString());
                // Last visits of each side; the undo takes it that the round being undone has a
                // visit from each.
                Integer lThrowsLastP1 = lThrows1.get(lThrows1.size() - 1);
                Integer lThrowsLastP2 = lThrows2.get(lThrows2.size() - 1);

                // At 501 player 2 has no visit in the current leg, so there is nothing in this leg
                // to undo.
                if (P2n != 501) {
                    //if we come from finished leg with minime or finished game with mini me
                    if (keepgoing && (MiniMeFinishedLeg || MiniMeFinishedGame)) {
                        //remove finished shot
                        if (lThrowsLastP2 == 999) {
                            // Lifts off the leg-end marker added when player 1 finished, so it is
                            // not added back to the score. It is put back after the undo.
                            lThrows2.remove(lThrows2.size() - 1);
                            lThrowsLastP2 = lThrows2.get(lThrows2.size() - 1);
                        }
                        //get last throw
                        P2.setText(Integer.toString(lThrowsLastP2 + P2n));
                        tvScore.setText("");
                        // Taking the visit off the points and 3 darts off both counters restores
                        // the tallies from before it.
                        dblScored2 = dblScored2 - lThrowsLastP2;
                        intCount2 -= 3;
                        intCountCurrent2 -= 3;
                        lThrows2.remove(lThrows2.size() - 1);
                        lThrowsCurrent2.remove(lThrowsCurrent2.size() - 1);
                        if (lThrows2.isEmpty()) {
                            P2Avg.setText(R.string.GDoubleZero);
                            Avg2 = 0.0;
                        } else {
                            // Three-dart average is points per dart times 3, for example 300
                            // points over 12 darts gives 75.00.
                            Avg2 = ((dblScored2 / intCount2) * 3);

                            P2Avg.setText(df.format(Avg2));

                            ShowFinishes(P2n + lThrowsLastP2);
                        }
                        // Puts player 1's leg-end marker back at the end of player 2's history.
                        lThrows2.add(999);
                    } else {
                        //remove scores
                        P1.setText(Integer.toString(P1n + lThrowsLastP1));
                        // Both remaining scores get their last visit added back, for example 140
                        // left after a 60 becomes 200.
                        P2.setText(Integer.toString(lThrowsLastP2 + P2n));
                        tvScore.setText("");
                        // Stepping the replay index back means player 1's undone visit is replayed
                        // with the same score after player 2 re-enters.
                        intRounds1--;
                        dblScored1 = dblScored1 - lThrowsLastP1;
                        intCount1 -= 3;
                        lThrows1.remove(lThrows1.size() - 1);
                        dblScored2 = dblScored2 - lThrowsLastP2;
                        intCount2 -= 3;
                        intCountCurrent2 -= 3;
                        lThrows2.remove(lThrows2.size() - 1);
                        lThrowsCurrent2.remove(lThrowsCurrent2.size() - 1);
                        if (lThrows1.isEmpty()) {
                            P1Avg.setText(R.string.GDoubleZero);
                            Avg1 = 0.0;
                        } else {
                            Avg1 = ((dblScored1 / intCount1) * 3);

                            P1Avg.setText(df.format(Avg1));
                        }
                        if (lThrows2.isEmpty()) {
                            P2Avg.setText(R.string.GDoubleZero);
                            Avg2 = 0.0;
                        } else {
                            Avg2 = ((dblScored2 / intCount2) * 3);

                            P2Avg.setText(df.format(Avg2));
                            //fill in the finishes
                            ShowFinishes(P2n + lThrowsLastP2);
                        }
                    }

                    UIPlayer2();

                    Throwing = "Player2";

                    // The counter shows player 2's darts in this leg with a 'd' suffix.
                    dartsSwitcher.setText((intCountCurrent2 + "d"));
                }
            }
        }
    }

    /**
     * Applies one replayed visit of player 1 to the scoreboard; only the Valid and Finished
     * outcomes of ReviewScore change any state here.
     */
    public void EnterScorePlayer1(Integer NowThrowing) {
        // here we need to save score of player1, AVG...

        TextView lblcurrent1 = (TextView) findViewById(R.id.M501lblCurrent1);
        TextView lblPlayer1Legs = (TextView) findViewById(R.id.M501txtPlayer1Legs);
        TextView txtPlayer1Avg = (TextView) findViewById(R.id.M501txtPlayer1Avg);

        String Active1 = lblcurrent1.getText().toString().trim();

        int actual1 = Integer.parseInt(Active1);

        OutCome Function1 = ReviewScore(actual1, NowThrowing);
        // Remaining score after the visit, used only in the Valid case.
        int Total1 = actual1 - NowThrowing;

        switch (Function1) {
            case Valid:

                // Show new score for player 1.
                lblcurrent1.setText(Integer.toString(Total1));

                // Points and darts for the match-wide average; a non-finishing visit always counts
                // 3 darts.
                dblScored1 = dblScored1 + NowThrowing;
                intCount1 += 3;

                // Store throws for saving later on.
                lThrows1.add(NowThrowing);

                // Add score to Avg.
                Avg1 = (dblScored1 / intCount1) * 3;
                // Show new Avg for player 1.
                txtPlayer1Avg.setText(df.format(Avg1));

                // The next replay reads the following stored visit.
                intRounds1++;

                // UI Player2
                UIPlayer2();

                // Player 2 now throws; the replay waits until player 2's entry reaches
                // FillInPlayer1Score.
                Throwing = "Player2";
                break;
            case Finished:

                // The finishing visit's darts come from the stored leg: its total throws minus 3
                // for each earlier visit. Example: a stored leg of 7 visits with 20 throws gives
                // 20 - 18 = 2 darts.
                Integer intMaxThrows = currentGame.getThrows();
                Integer intMyThrows = 0;

                // Adds 3 once per element except the last, giving 3 × (size − 1).
                for (Integer i = 0; i < lThrowsCurrent1.size() - 1; i++) {
                    intMyThrows += 3;
                }

                // intCount1 has not been raised for this visit yet, so only the finishing visit's
                // darts are added.
                intCount1 = intCount1 + (intMaxThrows - intMyThrows);

                dblScored1 = dblScored1 + NowThrowing;

                Avg1 = (dblScored1 / intCount1) * 3;
                txtPlayer1Avg.setText(df.format(Avg1));

                lblcurrent1.setText("0");

                //we add 999 as a value to mark the ending of a leg
                lThrows1.add(NowThrowing);
                // 999 ends the leg in both histories at once so PrepareGraph and ShowGameDetails2
                // can split them into matching legs.
                lThrows1.add(999);
                lThrows2.add(999);

                // The displayed legs count plus one is the new total; the label is rewritten on
                // the next line.
                Double newLegsPlayer1 = Double.valueOf(lblPlayer1Legs.getText().toString()) + 1;
                lblPlayer1Legs.setText(Integer.valueOf(Integer.parseInt(lblPlayer1Legs.getText().toString()) + 1).toString());
                // More than half of dblLegs wins the match.
                if (newLegsPlayer1 > (dblLegs / 2))

                {
                    if (!keepgoing) {
                        // finished1 tells SaveGame and CancelClicked that player 1 has won the
                        // match.
                        finished1 = true;
                        Finished1(true);
                    } else {
                        // Keep-going mode: the match result is fixed but player 2 carries on until
                        // checking out; EnterScorePlayer2 sees MiniMeFinishedGame and routes
                        // player 2's checkout to FinishedGame2AfterMiniMe.
                        MiniMeFinishedGame = true;
                        //show animation overlay with scoreboard MiniMe wins game
                        LegChangePopUp(getString(R.string.MGameMiniMe) + " ", 0);

                        //enable enter
                        if (delay > 0) {
                            // The countdown that fired this visit had disabled the buttons.
                            btnEnter.setEnabled(true);
                            btnDelete.setEnabled(true);
                        }

                        // UI Player2
                        UIPlayer2();
                    }
                } else {
                    if (!keepgoing) {
                        // Player 1 took the leg and player 2 does not continue, so the next leg is
                        // set up right away.
                        LegChange1();
                    } else {
                        // As above but for a single leg: player 2 plays the leg out, and the
                        // checkout goes to FinishedLeg2AfterMiniMe.
                        MiniMeFinishedLeg = true;
                        //show animation overlay with scoreboard MiniMe wins leg
                        LegChangePopUp(getString(R.string.MLegMiniMe) + " ", 0);

                        //enable enter
                        if (delay > 0) {
                            btnEnter.setEnabled(true);
                            btnDelete.setEnabled(true);
                        }

                        // UI Player2
                        UIPlayer2();
                    }
                }
                break;
        }
    }

    /**
     * Validates and applies the score typed by player 2. An empty entry is ignored; the outcome of
     * ReviewScore selects a bust, a normal visit, a checkout or one of the two rejections, and
     * each of these clears the entry.
     */
    public void EnterScorePlayer2() {
        TextView lblcurrent2 = (TextView) findViewById(R.id.M501lblCurrent2);
        TextView lblScore = (TextView) findViewById(R.id.M501txtScore);
        TextView txtPlayer2Avg = (TextView) findViewById(R.id.M501txtPlayer2Avg);
        TextView lblPlayer2Legs = (TextView) findViewById(R.id.M501txtPlayer2Legs);

        String ActualScoreString = lblScore.getText().toString();

        // Check if user entrered some data.
        if (ActualScoreString.length() > 0) {
            String Active2 = lblcurrent2.getText().toString().trim();

            int actual2 = Integer.parseInt(Active2);

            int NowThrowing = Integer.parseInt(ActualScoreString);

            // Review the score so we can show the user what's going on.
            OutCome Function2 = ReviewScore(actual2, NowThrowing);
            // Remaining score if the visit counts; it is also passed to the missed-doubles check.
            int Total2 = actual2 - NowThrowing;

            switch (Function2) {
                // A bust scores nothing but still uses 3 darts.
                case Dead:

                    Toast.makeText(getApplicationContext(), Player2 + " " + getString(R.string.MDead), Toast.LENGTH_SHORT).show();
                    // Clear the score incase the user needs to rethrow the score.
                    lblScore.setText("");

                    // After player 1 has finished the leg or match in keep-going mode, the turn
                    // stays with player 2 and only the per-leg tallies grow; the match history and
                    // intCount2 are left as they are.
                    if (keepgoing && (MiniMeFinishedLeg || MiniMeFinishedGame)) {
                        lThrowsCurrent2.add(0);

                        intCountCurrent2 += 3;

                        if (checkMD) {
                            // Only shows the missed-doubles panel; no player 1 visit follows.
                            AnimateMissedDoublesWithOut(actual2, Total2);
                        }

                        dartsSwitcher.setText((intCountCurrent2 + "d"));
                    } else {
                        intCount2 += 3;
                        intCountCurrent2 += 3;

                        lThrowsCurrent2.add(0);
                        // The bust goes into both of player 2's lists as 0 so the rounds stay
                        // aligned with player 1's visits.
                        lThrows2.add(0);
                        Avg2 = (dblScored2 / intCount2) * 3;
                        txtPlayer2Avg.setText(df.format(Avg2));

                        UIPlayer1();

                        Throwing = "Player1";

                        // With the prompt on, player 1's visit starts when the panel is closed, or
                        // at once if no panel is needed.
                        if (checkMD) {
                            AnimateMissedDoubles(actual2, Total2);
                        } else {
                            FillInPlayer1Score();
                        }

                        dartsSwitcher.setText((intCountCurrent2 + "d"));
                    }
                    break;
                case Valid:

                    // The remaining score is only rewritten for a counted visit; a rejected one
                    // leaves it unchanged.
                    lblcurrent2.setText(Integer.toString(Total2));

                    lblScore.setText("");

                    // Same keep-going case as for a bust, but the score also counts toward points,
                    // darts and the match average.
                    if (keepgoing && (MiniMeFinishedLeg || MiniMeFinishedGame)) {
                        dblScored2 = dblScored2 + NowThrowing;
                        intCount2 += 3;
                        intCountCurrent2 += 3;

                        // Player 1's leg-end marker stays last, so the visit counts in this leg.
                        lThrows2.add(lThrows2.size() - 1, NowThrowing);
                        lThrowsCurrent2.add(NowThrowing);
                        Avg2 = (dblScored2 / intCount2) * 3;
                        txtPlayer2Avg.setText(df.format(Avg2));

                        //fill in the finishes
                        ShowFinishes(Total2);

                        if (checkMD) {
                            AnimateMissedDoublesWithOut(actual2, Total2);
                        }

                        dartsSwitcher.setText((intCountCurrent2 + "d"));
                    } else {
                        // Normal visit: update the tallies and both of player 2's lists, then pass
                        // the turn to player 1.
                        dblScored2 = dblScored2 + NowThrowing;
                        intCount2 += 3;
                        intCountCurrent2 += 3;

                        lThrows2.add(NowThrowing);
                        lThrowsCurrent2.add(NowThrowing);
                        Avg2 = (dblScored2 / intCount2) * 3;
                        txtPlayer2Avg.setText(df.format(Avg2));

                        //fill in the finishes
                        ShowFinishes(Total2);

                        UIPlayer1();

                        Throwing = "Player1";

                        if (checkMD) {
                            AnimateMissedDoubles(actual2, Total2);
                        } else {
                            FillInPlayer1Score();
                        }

                        dartsSwitcher.setText((intCountCurrent2 + "d"));
                    }
                    break;
                // Player 2 checked out. The finishing visit's darts are not counted yet; the save
                // path adds lastThrow once the darts used are chosen in the overlay.
                case Finished:

                    lblcurrent2.setText("0");

                    lblScore.setText("");

                    // 199 is the value ShowFinishes treats as a finished leg.
                    ShowFinishes(199);

                    //store the last throw...
                    lThrowsCurrent2.add(NowThrowing);

                    // Kept for Methods.IsSaveValid in SaveGame, which checks it against the chosen
                    // darts and missed doubles.
                    intFinish2 = NowThrowing;

                    // Match already decided for player 1: show the overlay that stores player 2's
                    // leg and the match.
                    if (keepgoing && MiniMeFinishedGame) {
                        finishedGame2AfterMiniMe = true;
                        FinishedGame2AfterMiniMe(true);
                    } else if (keepgoing && MiniMeFinishedLeg) {
                        // Leg already taken by player 1: show the overlay that only stores player
                        // 2's leg.
                        finishedLeg2AfterMiniMe = true;
                        FinishedLeg2AfterMiniMe(true);
                    } else {
                        //store the last throw...
                        lThrows2.add(NowThrowing);

                        //add 999 as a mark for the end of a leg
                        lThrows2.add(999);
                        // Leg-end markers for both sides, matching what EnterScorePlayer1 writes
                        // when player 1 wins a leg.
                        lThrows1.add(999);

                        // The replay index restarts; for a leg change LegChange2Details then loads
                        // a new replay leg.
                        intRounds1 = 0;
                        //we save the finishes to evaluate them later on
                        Finishes2.add(NowThrowing);
                        // The checkout points count toward player 2's average; the darts follow in
                        // LegChange2Details or SaveGame2.
                        dblScored2 = dblScored2 + NowThrowing;
                        Double newLegsPlayer2 = Double.valueOf(lblPlayer2Legs.getText().toString()) + 1;
                        lblPlayer2Legs.setText(Integer.valueOf(Integer.parseInt(lblPlayer2Legs.getText().toString()) + 1).toString());
                        // Same majority rule as for player 1, for example 3 legs of a best of 5.
                        if (newLegsPlayer2 > (dblLegs / 2)) {
                            finished2 = true;
                            Finished2(true);
                        } else {
                            // legChange2 makes SaveGame run LegChange2Details, and FlipSwitch
                            // shows only an OK button for it.
                            legChange2 = true;
                            LegChange2(true);
                        }
                    }
                    break;
                // Entry rejected without changing any score; the user types it again.
                case BogusValue:

                    Toast.makeText(getApplicationContext(), R.string.GImpossibleValue, Toast.LENGTH_SHORT).show();

                    lblScore.setText("");
                    break;
                case BogusFinish:

                    Toast.makeText(getApplicationContext(), R.string.GImpossibleFinish, Toast.LENGTH_SHORT).show();

                    lblScore.setText("");
                    break;
            }
        }
    }

    /**
     * Keep-going variant of AnimateMissedDoubles: opens the panel when Methods.ShowMissedDarts
     * returns true for the move from currentScore to newScore, but never starts a player 1 visit,
     * since player 1 has finished.
     */
    public void AnimateMissedDoublesWithOut(Integer currentScore, Integer newScore) {
        if (Methods.ShowMissedDarts(currentScore, newScore)) {
            LinearLayout llNoDart = (LinearLayout) findViewById(R.id.M501llNoDart);
            ImageButton fab = (ImageButton) findViewById(R.id.M501btnEnter);
            EnterReveal(llNoDart, fab);
            // Tells ExitReveal that closing the panel completes a pending entry.
            WaitForMDEntrie = true;
        } else {
            return;
        }
    }

    /**
     * Opens the missed-doubles panel when Methods.ShowMissedDarts returns true for this move, and
     * player 1's visit then starts when the panel is closed; otherwise player 1's visit starts at
     * once.
     */
    public void AnimateMissedDoubles(Integer currentScore, Integer newScore) {
        if (Methods.ShowMissedDarts(currentScore, newScore)) {
            LinearLayout llNoDart = (LinearLayout) findViewById(R.id.M501llNoDart);
            ImageButton fab = (ImageButton) findViewById(R.id.M501btnEnter);
            EnterReveal(llNoDart, fab);
            WaitForMDEntrie = true;
        } else {
            FillInPlayer1Score();
        }
    }

    /**
     * Shows the missed-doubles panel over the Enter button and blocks the keypad through
     * allowEnter until ExitReveal runs; on phone layouts the 0 key is hidden as well.
     */
    public void EnterReveal(LinearLayout md, ImageButton b) {
        allowEnter = false;

        final Button btnMD = (Button) findViewById(R.id.btn0);
        final ImageButton fab = b;
        // get the center for the clipping circle
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The circle is centred on the panel and grows from 0 to half the panel's longer side.
            int cx = md.getMeasuredWidth() / 2;
            int cy = md.getMeasuredHeight() / 2;

            // get the final radius for the clipping circle
            int finalRadius = Math.max(md.getWidth(), md.getHeight()) / 2;

            Animator anim = ViewAnimationUtils.createCircularReveal(md, cx, cy, 0, finalRadius);

            // The panel has to be visible when the reveal starts, or the clipped animation would
            // not be drawn.
            md.setVisibility(View.VISIBLE);
            fab.setVisibility(View.INVISIBLE);
            if (device.equals("phone")) {
                btnMD.setVisibility(View.INVISIBLE);
            }

            anim.setDuration(200);
            anim.start();
        } else {
            // Before API 21 there is no circular reveal, so visibility changes at once.
            fab.setVisibility(View.INVISIBLE);
            if (device.equals("phone")) {
                btnMD.setVisibility(View.INVISIBLE);
            }
            md.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the missed-doubles panel, re-enables the keypad and restores Enter and the 0 key. When
     * the panel was waiting on player 2's entry, it also starts player 1's visit unless player 1
     * has already finished in keep-going mode.
     */
    public void ExitReveal(LinearLayout md, ImageButton b) {
        allowEnter = true;
        final Button btnMD = (Button) findViewById(R.id.btn0);
        final LinearLayout HideMD = md;
        final ImageButton fab = b;
        // get the center for the clipping circle
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int cx = md.getMeasuredWidth() / 2;
            int cy = md.getMeasuredHeight() / 2;
            // get the initial radius for the clipping circle
            int initialRadius = md.getWidth() / 2;

            // The circle shrinks from half the panel's width to 0 around its centre.
            Animator anim = ViewAnimationUtils.createCircularReveal(md, cx, cy, initialRadius, 0);

            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    // The views are swapped back only when the shrink has ended, so the panel
                    // stays visible while it plays.
                    HideMD.setVisibility(View.INVISIBLE);
                    fab.setVisibility(View.VISIBLE);
                    btnMD.setVisibility(View.VISIBLE);

                }
            });
            anim.setDuration(200);
            anim.start();
        } else {
            fab.setVisibility(View.VISIBLE);
            btnMD.setVisibility(View.VISIBLE);
            HideMD.setVisibility(View.INVISIBLE);
        }

        // Cleared before use so a second close does not start another player 1 visit.
        if (WaitForMDEntrie) {
            WaitForMDEntrie = false;
            // Player 1 has nothing left to throw in keep-going mode.
            if (keepgoing && (MiniMeFinishedLeg || MiniMeFinishedGame)) {
            } else {
                FillInPlayer1Score();
            }
        }
    }

    //M501 Missed Doubles picker
    public void MDPopup(View b) {

        // Missed-doubles picker opened from the counter: the NumberPicker starts at the current
        // total and allows 0 to 99.
        Dialog dialog = new Dialog(this, R.style.MyAlertDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.missed_darts_picker);

        NumberPicker np = (NumberPicker) dialog.findViewById(R.id.number_picker);
        np.setMinValue(0);
        np.setMaxValue(99);

        final TextView tv = (TextView) findViewById(R.id.M501txtShotsFired);
        np.setValue(Integer.valueOf(Integer.parseInt(tv.getText().toString())));

        TextView b1 = (TextView) dialog.findViewById(R.id.btnYes);
        TextView b2 = (TextView) dialog.findViewById(R.id.btnNo);

        // Yes keeps the picked total and turns the prompt on.
        b1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv.setText(Integer.toString(np.getValue()));
                askMD = "Ask for missed doubles";
                checkMD = true;
                UpdateMD();
                dialog.dismiss();
            }
        });
        // No clears the total and turns the prompt off.
        b2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv.setText("0");
                checkMD = false;
                askMD = "Don't ask for missed doubles";
                UpdateMD();
                dialog.dismiss();
            }
        });

        // Clearing FLAG_DIM_BEHIND keeps the screen behind the dialog undimmed.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.show();
    }

    /**
     * Applies the askMD choice: sets checkMD, restyles the counter, closes an open panel when
     * switching off, re-lays out the finish overlay when player 2 stands on 0, and saves checkMD
     * under M501MD.
     */
    public void UpdateMD() {
        SharedPreferences setMD = getSharedPreferences(PREFS_NAME, 0);
        LinearLayout llNoDart = (LinearLayout) findViewById(R.id.M501llNoDart);
        TextView txtShotsFired = (TextView) findViewById(R.id.M501txtShotsFired);
        TextView lblCurrent2 = (TextView) findViewById(R.id.M501lblCurrent2);
        Integer current = Integer.parseInt(lblCurrent2.getText().toString());
        // askMD is compared as text, so only the two strings set by the dialogs lead to a defined
        // state.
        if (askMD.equals("Ask for missed doubles")) {
            checkMD = true;
            txtShotsFired.setTextColor(getResources().getColor(R.color.MD_Yes));
            if (device.equals("phone")) {
                txtShotsFired.setBackgroundResource(R.drawable.md_back_24);
            } else {
                txtShotsFired.setBackgroundResource(R.drawable.md_back_36);
            }
            // 0 left for player 2 means the finish overlay is showing, so its columns follow the
            // new setting.
            if (current == 0) {
                FlipSwitch();
            }
        } else {
            checkMD = false;
            txtShotsFired.setTextColor(getResources().getColor(R.color.MD_No));
            if (device.equals("phone")) {
                txtShotsFired.setBackgroundResource(R.drawable.md_back_off_24);
            } else {
                txtShotsFired.setBackgroundResource(R.drawable.md_back_off_36);
            }
            // An open panel is closed the normal way, which can start player 1's pending visit,
            // and the count is cleared.
            if (llNoDart.getVisibility() == View.VISIBLE) {
                ExitReveal(llNoDart, btnEnter);
                txtShotsFired.setText("0");
            }
            if (current == 0) {
                FlipSwitch();
            }
        }

        //save the checkbox...
        SharedPreferences.Editor MDState = setMD.edit();
        MDState.putBoolean("M501MD", checkMD);
        // commit writes synchronously, so the choice is stored before returning.
        MDState.commit();
    }

    /**
     * Re-lays out the finish overlay for the current flags and missed-doubles setting. The flag
     * checks run in order, so when more than one is set the last one decides the buttons.
     */
    public void FlipSwitch() {
        LinearLayout LastDarts = (LinearLayout) findViewById(R.id.llLastDarts);
        LinearLayout LastDouble = (LinearLayout) findViewById(R.id.llLastDouble);
        TextView btnSave = (TextView) findViewById(R.id.btnDoSave);
        TextView btnCancel = (TextView) findViewById(R.id.btnCancelSave);

        //buttons for saving the overlay
        if (finished2) {
            // A match end offers Save and Cancel.
            btnSave.setText(R.string.SSAVE);
            btnCancel.setVisibility(View.VISIBLE);
        }
        if (finishedGame2AfterMiniMe) {
            btnSave.setText(R.string.SSAVE);
            btnCancel.setVisibility(View.VISIBLE);
        }
        // A leg end only offers OK.
        if (legChange2) {
            btnSave.setText(R.string.GOK);
            btnCancel.setVisibility(View.INVISIBLE);
        }

        if (finishedLeg2AfterMiniMe) {
            btnSave.setText(R.string.GOK);
            btnCancel.setVisibility(View.INVISIBLE);
        }

        if (checkMD) {
            LastDouble.setVisibility(View.VISIBLE);
            // Width 0 with weight 1 each splits the row in half between last darts and last
            // double.
            LinearLayout.LayoutParams two = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            LastDarts.setLayoutParams(two);
            LastDouble.setLayoutParams(two);
            LastDarts.requestLayout();
            LastDouble.requestLayout();
        } else {
            LastDouble.setVisibility(View.GONE);
            // Without the missed-doubles column, last darts takes the full weight of 2.
            LinearLayout.LayoutParams one = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2);
            LastDarts.setLayoutParams(one);
            LastDarts.requestLayout();
        }
    }

    /**
     * Asks whether missed doubles should be tracked; either answer goes through UpdateMD.
     */
    public void HideMDPopup(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setTitle(R.string.MDMissedDoubles);
        builder.setMessage(R.string.MDCheck);
        builder.setIcon(R.drawable.dartpro_dialog_icon_36);
        builder.setPositiveButton(R.string.GYes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                askMD = "Ask for missed doubles";
                UpdateMD();
            }
        });
        builder.setNegativeButton(R.string.GNo, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                askMD = "Don't ask for missed doubles";
                UpdateMD();
            }
        });
        Dialog dialog = builder.create();
        dialog.setCancelable(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        dialog.show();
    }

    /**
     * Buttons of the missed-doubles panel add 0 to 3 missed darts to the running total and close
     * the panel. Example: a total of 4 and the two-darts button gives 6.
     */
    public void EnterDarts(View v) {
        TextView txtShotsFired = (TextView) findViewById(R.id.M501txtShotsFired);
        Integer shots = Integer.parseInt(txtShotsFired.getText().toString());
        LinearLayout llNoDart = (LinearLayout) findViewById(R.id.M501llNoDart);
        ImageButton fab = (ImageButton) findViewById(R.id.M501btnEnter);
        // Any other view id leaves the panel open.
        switch (v.getId()) {
            case R.id.llZeroDarts:
                ExitReveal(llNoDart, fab);
                break;
            case R.id.llOneDart:
                txtShotsFired.setText(Integer.toString(shots + 1));
                ExitReveal(llNoDart, fab);
                break;
            case R.id.llTwoDarts:
                txtShotsFired.setText(Integer.toString(shots + 2));
                ExitReveal(llNoDart, fab);
                break;
            case R.id.llThreeDarts:
                txtShotsFired.setText(Integer.toString(shots + 3));
                ExitReveal(llNoDart, fab);
                break;
        }
    }

    /**
     * Fills both finish hint texts for a remaining score. 199 shows the finished text, the listed
     * values from 159 to 179 and anything of 180 or more show no finish, 60 or less shows the
     * too-easy text, and every other score gets the texts from Methods.Preferred and
     * Methods.Pressure.
     */
    public void ShowFinishes(Integer remaining) {
        TextView txtPressure = (TextView) findViewById(R.id.txtM501Pressure);
        TextView txtPresFinish = (TextView) findViewById(R.id.txtM501PresFinish);

        // Scores this code treats as having no checkout.
        boolean c0 = (remaining == 159) || (remaining == 162) || (remaining == 163) || (remaining == 165) || (remaining == 166);
        boolean c1 = (remaining == 168) || (remaining == 169) || (remaining == 171) || (remaining == 172) || (remaining == 173) || (remaining == 174);
        boolean c2 = (remaining == 175) || (remaining == 176) || (remaining == 177) || (remaining == 178) || (remaining == 179);

        // 199 marks a finished leg
        if (remaining == 199) {
            txtPressure.setText(R.string.GFinished);
            txtPresFinish.setText(R.string.GFinished);
        } else if (c0 || c1 || c2 || (remaining >= 180)) {
            txtPressure.setText(R.string.GNoFinish);
            txtPresFinish.setText(R.string.GNoFinish);
        } else if (remaining <= 60) {
            txtPressure.setText(R.string.FCTooEasy);
            txtPresFinish.setText(R.string.FCTooEasy);
        } else {
            txtPressure.setText(Methods.Preferred(remaining));
            txtPresFinish.setText(Methods.Pressure(remaining));
        }
    }

    /**
     * Cycles the info flipper and stores its page under M501FlipperView, which FlipperView reads
     * on the next start.
     */
    public void NextFlipperView(View v) {
        ViewFlipper flipper = (ViewFlipper) findViewById(R.id.M501InfoFlipper);
        flipper.showNext();

        SharedPreferences sp = getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor se = sp.edit();

        se.putInt("M501FlipperView", flipper.getDisplayedChild());

        se.commit();
    }

    /**
     * Appends a keypad digit to the entry. Input is refused with a hint while the missed-doubles
     * panel is open. Once the entry starts with 0 no more digits are taken, so 0 stays a complete
     * score for a missed visit; entries such as 999 are left for ReviewScore to reject.
     */
    public void ValueClicked(View v) {
        if (!allowEnter) {
            Toast.makeText(getApplicationContext(), R.string.MDPleaseEnter, Toast.LENGTH_SHORT).show();
            return;
        }
        TextView tvScore = (TextView) findViewById(R.id.M501txtScore);

        String ActiveString = tvScore.getText().toString();

        int NewValueint = v.getId();

        if (ActiveString.length() >= 1) {
            if (new StringBuilder(ActiveString).charAt(0) == '0') {
                return;
            }
        }

        switch (NewValueint) {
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
     * TextView.append adds the digit after those already typed.
     */
    public void AddValue(int NewValue) {
        TextView tvScore = (TextView) findViewById(R.id.M501txtScore);
        tvScore.append(Integer.toString(NewValue));
    }

    /**
     * Save or OK button of the finish overlay. Each flag marks one kind of ending, and every set
     * flag is handled in one tap. Except for finished1, the chosen finishing darts and missed
     * doubles must pass Methods.IsSaveValid against intFinish2; if they do not, a message shows
     * and the flag stays set so the user can change the choice and tap again.
     */
    public void SaveGame(View v) {
        //protect against typing the save button more than ones...
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        // Taps within a second of the last accepted one are ignored, so one record is not stored
        // twice.
        mLastClickTime = SystemClock.elapsedRealtime();
        // Player 1 won the match: store the match only.
        if (finished1) {
            SaveGame1();
            finished1 = false;
        }
        if (finishedGame2AfterMiniMe) {
            if (!Methods.IsSaveValid(intFinish2, lastThrow, lastDouble)) {
                TextView saveMessage = (TextView) findViewById(R.id.M501txtSaveMessage);

                FancyToast.makeText(this, intFinish2.toString(), getString(R.string.MDCombination), saveMessage, getWindow(), 1).show();
            } else {
                // The finishing visit's darts count now, for example five full visits (15 darts)
                // plus a 2-dart checkout gives 17 for the leg.
                intCountCurrent2 = intCountCurrent2 + lastThrow;
                intCount2 = intCount2 + lastThrow;
                // Here player 2's leg is stored whatever the save setting, then the match.
                SaveToS501();
                SaveGame1();
                finishedGame2AfterMiniMe = false;
            }
        }
        if (finishedLeg2AfterMiniMe) {
            if (!Methods.IsSaveValid(intFinish2, lastThrow, lastDouble)) {
                TextView saveMessage = (TextView) findViewById(R.id.M501txtSaveMessage);

                FancyToast.makeText(this, intFinish2.toString(), getString(R.string.MDCombination), saveMessage, getWindow(), 1).show();
            } else {
                // Stores player 2's leg, resets the board and starts the next leg; then the
                // overlay is hidden and the finish choices go back to one dart and no missed
                // doubles.
                FinishedLeg2AfterMiniMeFillDetails();

                ViewFlipper flipper = (ViewFlipper) findViewById(R.id.M501Flipper);
                flipper.setDisplayedChild(0);

                RadioButton MDrb1 = (RadioButton) findViewById(R.id.FinishDartsrb1);
                MDrb1.setChecked(true);

                RadioButton MDrb2 = (RadioButton) findViewById(R.id.FinishMDrb1);
                MDrb2.setChecked(true);

                TextView txtShotsFired = (TextView) findViewById(R.id.M501txtShotsFired);
                txtShotsFired.setText("0");

                finishedLeg2AfterMiniMe = false;
            }
        }
        // Player 2 won the match.
        if (finished2) {
            //check if all is well with the doubles
            if (!Methods.IsSaveValid(intFinish2, lastThrow, lastDouble)) {
                TextView saveMessage = (TextView) findViewById(R.id.M501txtSaveMessage);

                FancyToast.makeText(this, intFinish2.toString(), getString(R.string.MDCombination), saveMessage, getWindow(), 1).show();
            } else {
                SaveGame2();
                finished2 = false;
            }
        }
        // Player 2 won a leg.
        if (legChange2) {
            //check if all is well with the doubles
            if (!Methods.IsSaveValid(intFinish2, lastThrow, lastDouble)) {
                TextView saveMessage = (TextView) findViewById(R.id.M501txtSaveMessage);

                FancyToast.makeText(this, intFinish2.toString(), getString(R.string.MDCombination), saveMessage, getWindow(), 1).show();
            } else {
                LegChange2Details();

                ViewFlipper flipper = (ViewFlipper) findViewById(R.id.M501Flipper);
                flipper.setDisplayedChild(0);

                RadioButton rb = (RadioButton) findViewById(R.id.FinishDartsrb1);
                rb.setChecked(true);

                RadioButton MDrb2 = (RadioButton) findViewById(R.id.FinishMDrb1);
                MDrb2.setChecked(true);

                TextView txtShotsFired = (TextView) findViewById(R.id.M501txtShotsFired);
                txtShotsFired.setText("0");

                legChange2 = false;

            }
        }
    }

    /**
     * Cancel on the match-end overlay: goes to the final page without storing the match. It shares
     * the one-second guard with SaveGame.
     */
    public void CancelClicked(View v) {
        //protect against typing the save button more than ones...
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        // SetNewGame1 serves both endings in which player 1 won the match.
        if (finished1 || finishedGame2AfterMiniMe) {
            SetNewGame1();
        }
        // SetNewGame2 can still store player 2's last leg when save is set.
        if (finished2) {
            SetNewGame2();
        }
    }

    /**
     * Overlay for a match won by player 1: there is no checkout by player 2 to describe, so both
     * finish-detail columns are hidden.
     */
    public void Finished1(Boolean moveForward) {
        LinearLayout LastDarts = (LinearLayout) findViewById(R.id.llLastDarts);
        LinearLayout LastDouble = (LinearLayout) findViewById(R.id.llLastDouble);
        TextView saveMessage = (TextView) findViewById(R.id.M501txtSaveMessage);
        saveMessage.setText(R.string.MGameOver);

        TextView saveMessageSub = (TextView) findViewById(R.id.M501lblGameOverSub);
        saveMessageSub.setText(R.string.MSaveSession);
        saveMessageSub.setVisibility(View.VISIBLE);

        TextView btnSave = (TextView) findViewById(R.id.btnDoSave);
        TextView btnCancel = (TextView) findViewById(R.id.btnCancelSave);

        //buttons for saving the overlay
        btnSave.setText(R.string.SSAVE);
        btnCancel.setVisibility(View.VISIBLE);
        LastDouble.setVisibility(View.GONE);
        LastDarts.setVisibility(View.GONE);
        LastDarts.requestLayout();
        LastDouble.requestLayout();

        // moveForward flips the main flipper to its overlay page 1.
        if (moveForward) {
            ViewFlipper flipper = (ViewFlipper) findViewById(R.id.M501Flipper);
            flipper.setDisplayedChild(1);
        }
    }

    /**
     * Overlay for a match won by player 2, with the finish-detail columns laid out for the
     * missed-doubles setting.
     */
    public void Finished2(Boolean moveForward) {
        LinearLayout LastDarts = (LinearLayout) findViewById(R.id.llLastDarts);
        LinearLayout LastDouble = (LinearLayout) findViewById(R.id.llLastDouble);

        TextView btnSave = (TextView) findViewById(R.id.btnDoSave);
        TextView btnCancel = (TextView) findViewById(R.id.btnCancelSave);

        //buttons for saving the overlay
        btnSave.setText(R.string.SSAVE);
        btnCancel.setVisibility(View.VISIBLE);

        if (checkMD) {
            LastDouble.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams two = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            LastDarts.setLayoutParams(two);
            LastDouble.setLayoutParams(two);
            LastDarts.requestLayout();
            LastDouble.requestLayout();
        } else {
            LastDouble.setVisibility(View.GONE);
            LinearLayout.LayoutParams one = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2);
            LastDarts.setLayoutParams(one);
            LastDarts.requestLayout();
        }

        if (moveForward) {
            ViewFlipper flipper = (ViewFlipper) findViewById(R.id.M501Flipper);
            flipper.setDisplayedChild(1);
        }
    }

    /**
     * Overlay for player 2 checking out after player 1 has already won the match in keep-going
     * mode; same layout as Finished2.
     */
    public void FinishedGame2AfterMiniMe(Boolean moveForward) {

        LinearLayout LastDarts = (LinearLayout) findViewById(R.id.llLastDarts);
        LinearLayout LastDouble = (LinearLayout) findViewById(R.id.llLastDouble);
        TextView btnSave = (TextView) findViewById(R.id.btnDoSave);
        TextView btnCancel = (TextView) findViewById(R.id.btnCancelSave);

        //buttons for saving the overlay
        btnSave.setText(R.string.SSAVE);
        btnCancel.setVisibility(View.VISIBLE);

        if (checkMD) {
            LastDouble.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams two = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            LastDarts.setLayoutParams(two);
            LastDouble.setLayoutParams(two);
            LastDarts.requestLayout();
            LastDouble.requestLayout();
        } else {
            LastDouble.setVisibility(View.GONE);
            LinearLayout.LayoutParams one = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2);
            LastDarts.setLayoutParams(one);
            LastDarts.requestLayout();
        }

        if (moveForward) {
            ViewFlipper flipper = (ViewFlipper) findViewById(R.id.M501Flipper);
            flipper.setDisplayedChild(1);
        }
    }

    /**
     * Runs when player 2 confirms a checkout in a leg player 1 already won: stores the leg, resets
     * both scores to 501, clears MiniMeFinishedLeg and starts the next leg with the side chosen by
     * the parity of legs played.
     */
    public void FinishedLeg2AfterMiniMeFillDetails() {
        TextView lblcurrent1 = (TextView) findViewById(R.id.M501lblCurrent1);
        TextView lblcurrent2 = (TextView) findViewById(R.id.M501lblCurrent2);
        TextView lblScore = (TextView) findViewById(R.id.M501txtScore);
        TextView lblPlayer1Legs = (TextView) findViewById(R.id.M501txtPlayer1Legs);
        TextView lblPlayer2Legs = (TextView) findViewById(R.id.M501txtPlayer2Legs);
        TextView Pressure = (TextView) findViewById(R.id.txtM501Pressure);
        TextView PressureFinish = (TextView) findViewById(R.id.txtM501PresFinish);
        TextView txtShotsFired = (TextView) findViewById(R.id.M501txtShotsFired);

        // Only the leg count gets the finishing darts; intCount2 is left as it is.
        intCountCurrent2 = intCountCurrent2 + lastThrow;

        lblcurrent1.setText("501");
        lblcurrent2.setText("501");

        Pressure.setText(R.string.GNoFinish);
        PressureFinish.setText(R.string.GNoFinish);
        lblScore.setText("");

        // Stores the leg whether or not save is set; it also resets lastThrow and lastDouble.
        SaveToS501();
        MiniMeFinishedLeg = false;
        txtShotsFired.setText("0");

        // A ViewSwitcher holds at most two children and setFactory adds two new ones, so the old
        // ones must go first.
        dartsSwitcher.removeAllViews();

        SetUpDartsCounter();
        dartsSwitcher.setFactory(mFactory);
        dartsSwitcher.setCurrentText("");

        // Legs are counted from the labels. An even total means the side in WhoStarts opens, an
        // odd one the other side: with WhoStarts Player1, 1 - 1 gives 2 and player 1 starts, 2 - 1
        // gives 3 and player 2 starts.
        Integer sumOfLegs = Integer.parseInt(lblPlayer1Legs.getText().toString()) + Integer.parseInt(lblPlayer2Legs.getText().toString());
        Integer remainder = sumOfLegs % 2;

        //UI Player LEG CHANGE
        if (remainder == 0) {
            if (WhoStarts.equals("Player1")) {
                UIPlayer1();

                Throwing = "Player1";
                // The new replay leg must be loaded before player 1's first visit reads
                // lThrowsCurrent1.
                FillNewGameMiniMe();
                if (delay > 0) {
                    //disable enter so we can't throw too soon
                    btnEnter.setEnabled(false);
                    btnDelete.setEnabled(false);
                    MyCountDownTimer timer = new MyCountDownTimer(delay * 1000, 100);
                    arc.setMax(delay);
                    timer.start();
                } else {
                    EnterScorePlayer1(lThrowsCurrent1.get(intRounds1));
                }
            } else {
                FillNewGameMiniMe();
                UIPlayer2();
                Throwing = "Player2";
            }
        } else {
            if (WhoStarts.equals("Player1")) {
                UIPlayer2();
                Throwing = "Player2";
                FillNewGameMiniMe();
            } else {
                UIPlayer1();
                Throwing = "Player1";
                FillNewGameMiniMe();
                if (delay > 0) {
                    //disable enter so we can't throw too soon
                    btnEnter.setEnabled(false);
                    btnDelete.setEnabled(false);
                    MyCountDownTimer timer = new MyCountDownTimer(delay * 1000, 100);
                    arc.setMax(delay);
                    timer.start();
                } else {
                    EnterScorePlayer1(lThrowsCurrent1.get(intRounds1));
                }
            }
        }
    }

    /**
     * Overlay for player 2's checkout in a leg already won by player 1; it offers only OK and asks
     * for the finish details.
     */
    public void FinishedLeg2AfterMiniMe(Boolean moveForward) {

        LinearLayout LastDarts = (LinearLayout) findViewById(R.id.llLastDarts);
        LinearLayout LastDouble = (LinearLayout) findViewById(R.id.llLastDouble);
        TextView saveMessage = (TextView) findViewById(R.id.M501txtSaveMessage);
        saveMessage.setText(R.string.MLastShot);
        TextView btnSave = (TextView) findViewById(R.id.btnDoSave);
        TextView btnCancel = (TextView) findViewById(R.id.btnCancelSave);

        btnSave.setText(R.string.GOK);

        btnCancel.setVisibility(View.INVISIBLE);

        if (checkMD) {
            LastDouble.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams two = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            LastDarts.setLayoutParams(two);
            LastDouble.setLayoutParams(two);
            LastDarts.requestLayout();
            LastDouble.requestLayout();
        } else {
            LastDouble.setVisibility(View.GONE);
            LinearLayout.LayoutParams one = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2);
            LastDarts.setLayoutParams(one);
            LastDarts.requestLayout();
        }

        if (moveForward) {
            ViewFlipper flipper = (ViewFlipper) findViewById(R.id.M501Flipper);
            flipper.setDisplayedChild(1);
        }
    }

    /**
     * Runs when player 2 confirms a won leg: counts the finishing darts, records the leg's darts
     * in Counts2, refreshes the average, resets the board, stores the leg if save is set, starts
     * the next leg by the parity rule and shows the banner.
     */
    public void LegChange2Details() {
        TextView lblcurrent1 = (TextView) findViewById(R.id.M501lblCurrent1);
        TextView lblcurrent2 = (TextView) findViewById(R.id.M501lblCurrent2);
        TextView Avg2Legs = (TextView) findViewById(R.id.M501txtPlayer2Avg);
        TextView lblScore = (TextView) findViewById(R.id.M501txtScore);
        TextView lblPlayer1Legs = (TextView) findViewById(R.id.M501txtPlayer1Legs);
        TextView lblPlayer2Legs = (TextView) findViewById(R.id.M501txtPlayer2Legs);
        TextView Pressure = (TextView) findViewById(R.id.txtM501Pressure);
        TextView PressureFinish = (TextView) findViewById(R.id.txtM501PresFinish);
        TextView txtShotsFired = (TextView) findViewById(R.id.M501txtShotsFired);

        intCountCurrent2 = intCountCurrent2 + lastThrow;
        intCount2 = intCount2 + lastThrow;
        Integer n1 = 0;

        // Counts2 holds darts per leg, so each new entry is the total minus all earlier entries:
        // totals of 18 and then 39 store 18 and 21.
        if (Counts2.isEmpty()) {
            Counts2.add(intCount2);
        } else {
            for (Integer each : Counts2)
                n1 += each;
            Counts2.add(intCount2 - n1);
        }

        // The average now includes the finishing darts.
        Avg2 = (dblScored2 / intCount2) * 3;
        Avg2Legs.setText(df.format(Avg2));

        lblcurrent1.setText("501");
        lblcurrent2.setText("501");

        Pressure.setText(R.string.GNoFinish);
        PressureFinish.setText(R.string.GNoFinish);
        lblScore.setText("");

        dartsSwitcher.removeAllViews();

        SetUpDartsCounter();
        dartsSwitcher.setFactory(mFactory);
        dartsSwitcher.setCurrentText("");

        // SaveToS501 also clears player 2's leg tallies and finish choices.
        if (save) {
            SaveToS501();
        }
        txtShotsFired.setText("0");

        Integer sumOfLegs = Integer.parseInt(lblPlayer1Legs.getText().toString()) + Integer.parseInt(lblPlayer2Legs.getText().toString());
        Integer remainder = sumOfLegs % 2;

        //UI Player LEG CHANGE
        if (remainder == 0) {
            if (WhoStarts.equals("Player1")) {
                UIPlayer1();

                Throwing = "Player1";
                FillNewGameMiniMe();
                if (delay > 0) {
                    //disable enter so we can't throw too soon
                    btnEnter.setEnabled(false);
                    btnDelete.setEnabled(false);
                    MyCountDownTimer timer = new MyCountDownTimer(delay * 1000, 100);
                    arc.setMax(delay);
                    timer.start();
                } else {
                    EnterScorePlayer1(lThrowsCurrent1.get(intRounds1));
                }
            } else {
                FillNewGameMiniMe();
                UIPlayer2();
                Throwing = "Player2";
            }
        } else {
            if (WhoStarts.equals("Player1")) {
                UIPlayer2();
                Throwing = "Player2";
                FillNewGameMiniMe();
            } else {
                UIPlayer1();
                Throwing = "Player1";
                FillNewGameMiniMe();
                if (delay > 0) {
                    //disable enter so we can't throw too soon
                    btnEnter.setEnabled(false);
                    btnDelete.setEnabled(false);
                    MyCountDownTimer timer = new MyCountDownTimer(delay * 1000, 100);
                    arc.setMax(delay);
                    timer.start();
                } else {
                    EnterScorePlayer1(lThrowsCurrent1.get(intRounds1));
                }
            }
        }

        // worm 1 shows the new-leg image in the banner.
        LegChangePopUp(getString(R.string.MLegTo) + " " + Player2 + ": ", 1);

    }

    /**
     * Overlay for a leg won by player 2: OK only, with the finish-detail columns laid out for the
     * missed-doubles setting.
     */
    public void LegChange2(Boolean moveForward) {
        LinearLayout LastDarts = (LinearLayout) findViewById(R.id.llLastDarts);
        LinearLayout LastDouble = (LinearLayout) findViewById(R.id.llLastDouble);
        TextView saveMessage = (TextView) findViewById(R.id.M501txtSaveMessage);
        saveMessage.setText(R.string.MLastShot);
        TextView btnSave = (TextView) findViewById(R.id.btnDoSave);
        TextView btnCancel = (TextView) findViewById(R.id.btnCancelSave);

        btnSave.setText(R.string.GOK);

        btnCancel.setVisibility(View.INVISIBLE);

        if (checkMD) {
            LastDouble.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams two = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            LastDarts.setLayoutParams(two);
            LastDouble.setLayoutParams(two);
            LastDarts.requestLayout();
            LastDouble.requestLayout();
        } else {
            LastDouble.setVisibility(View.GONE);
            LinearLayout.LayoutParams one = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2);
            LastDarts.setLayoutParams(one);
            LastDarts.requestLayout();
        }

        if (moveForward) {
            ViewFlipper flipper = (ViewFlipper) findViewById(R.id.M501Flipper);
            flipper.setDisplayedChild(1);
        }
    }

    /**
     * Shows the leg banner with the given prefix and the legs score with player 1 first, and hides
     * it after 5 seconds through LegCountDownTimer. worm 0 shows the old-leg image and, in
     * keep-going mode, adds the keep-going text; any positive worm shows the new-leg image.
     */
    public void LegChangePopUp(String LegToPlayer, Integer worm) {
        final ViewFlipper vf = (ViewFlipper) findViewById(R.id.M501LegFlipper);
        ImageView P1Leg = (ImageView) findViewById(R.id.M501ivLegOld);
        ImageView P2Leg = (ImageView) findViewById(R.id.M501ivLegNew);

        TextView lblPlayer1Legs = (TextView) findViewById(R.id.M501txtPlayer1Legs);
        TextView lblPlayer2Legs = (TextView) findViewById(R.id.M501txtPlayer2Legs);

        TextView txtLegPopup = (TextView) findViewById(R.id.M501txtLegPopup);

        // The callers raise the legs label before this runs, so the banner shows the updated
        // score.
        String player1Legs = lblPlayer1Legs.getText().toString();
        String player2Legs = lblPlayer2Legs.getText().toString();

        if (keepgoing && worm == 0) {
            txtLegPopup.setText(LegToPlayer + player1Legs + " - " + player2Legs + getString(R.string.MKeepGoing));
        } else {
            txtLegPopup.setText(LegToPlayer + player1Legs + " - " + player2Legs);
        }
        //show animation of legchange
        P1Leg.setVisibility(worm > 0 ? View.INVISIBLE : View.VISIBLE);
        P2Leg.setVisibility(worm > 0 ? View.VISIBLE : View.INVISIBLE);

        vf.setDisplayedChild(1);

        // Each call starts its own 5-second timer.
        LegCountDownTimer legCountDownTimer = new LegCountDownTimer(5000, 100);
        legCountDownTimer.start();
    }

    /**
     * Sets up the next leg after player 1 won one with keep-going off: scores back to 501, hints
     * and counters cleared, banner shown, then the parity rule picks the starter and a new replay
     * leg is loaded. Player 2's partial leg is not stored; FillNewGameMiniMe clears it.
     */
    public void LegChange1() {
        TextView lblcurrent1 = (TextView) findViewById(R.id.M501lblCurrent1);
        TextView lblcurrent2 = (TextView) findViewById(R.id.M501lblCurrent2);
        TextView lblScore = (TextView) findViewById(R.id.M501txtScore);
        TextView lblPlayer1Legs = (TextView) findViewById(R.id.M501txtPlayer1Legs);
        TextView lblPlayer2Legs = (TextView) findViewById(R.id.M501txtPlayer2Legs);
        TextView Pressure = (TextView) findViewById(R.id.txtM501Pressure);
        TextView PressureFinish = (TextView) findViewById(R.id.txtM501PresFinish);
        TextView txtShotsFired = (TextView) findViewById(R.id.M501txtShotsFired);

        //reset values for the new leg
        lblcurrent1.setText("501");
        lblcurrent2.setText("501");

        Pressure.setText(R.string.GNoFinish);
        PressureFinish.setText(R.string.GNoFinish);
        lblScore.setText("");
        txtShotsFired.setText("0");

        dartsSwitcher.removeAllViews();

        SetUpDartsCounter();
        dartsSwitcher.setFactory(mFactory);
        dartsSwitcher.setCurrentText("");

        LegChangePopUp(getString(R.string.MLegMiniMe) + " ", 0);

        Integer sumOfLegs = Integer.parseInt(lblPlayer1Legs.getText().toString()) + Integer.parseInt(lblPlayer2Legs.getText().toString());
        Integer remainder = sumOfLegs % 2;

        //UI Player LEG CHANGE
        if (remainder == 0) {
            if (WhoStarts.equals("Player1")) {
                UIPlayer1();

                Throwing = "Player1";
                FillNewGameMiniMe();
                if (delay > 0) {
                    //disable enter so we can't throw too soon
                    btnEnter.setEnabled(false);
                    btnDelete.setEnabled(false);
                    MyCountDownTimer timer = new MyCountDownTimer(delay * 1000, 100);
                    arc.setMax(delay);
                    timer.start();
                } else {
                    EnterScorePlayer1(lThrowsCurrent1.get(intRounds1));
                }
            } else {
                FillNewGameMiniMe();
                UIPlayer2();
                Throwing = "Player2";
            }
        } else {
            if (WhoStarts.equals("Player1")) {
                FillNewGameMiniMe();
                UIPlayer2();
                Throwing = "Player2";
            } else {
                UIPlayer1();
                Throwing = "Player1";
                FillNewGameMiniMe();
                if (delay > 0) {
                    //disable enter so we can't throw too soon
                    btnEnter.setEnabled(false);
                    btnDelete.setEnabled(false);
                    MyCountDownTimer timer = new MyCountDownTimer(delay * 1000, 100);
                    arc.setMax(delay);
                    timer.start();
                } else {
                    EnterScorePlayer1(lThrowsCurrent1.get(intRounds1));
                }
            }
        }
    }

    /**
     * Stores player 2's current leg through S501DatabaseHandler: the visits joined with '#' in the
     * form FillNewGameMiniMe splits, the leg's 501-based average, its darts, the checkout score
     * and the missed doubles (-1 when not tracked). It then clears the leg tallies and the finish
     * choices.
     */
    public void SaveToS501() {

        Integer nMD = -1;

        if (checkMD) {
            TextView m501MD = (TextView) findViewById(R.id.M501txtShotsFired);
            nMD = Integer.parseInt(m501MD.getText().toString());
        }

        // Average over the full 501 for the leg's darts, for example 15 darts gives 501 / 15 × 3 =
        // 100.20.
        double s501 = ((501.0 / intCountCurrent2) * 3);
        String game2 = "";
        for (int each : lThrowsCurrent2)
            game2 += (Integer.toString(each) + "#");

        S501DatabaseHandler db = new S501DatabaseHandler(this);

        // Timestamp in milliseconds since the epoch.
        Long date = new Date().getTime();

        db.add(new S501Games(date, game2, df.format(s501), intCountCurrent2, intFinish2, nMD));

        db.close();

        //reset for next leg
        lThrowsCurrent2.clear();
        // Reset so the next leg starts from zero darts and from the default finish choices.
        intCountCurrent2 = 0;
        lastThrow = 1;
        lastDouble = 0;
    }

    /**
     * Builds the grouped bar chart on the final page from the match histories. They are joined
     * with '#' and cut at '#999#' into one string per leg; each leg's visits are paired round by
     * round, the side with an extra visit is paired with a 0 bar, and the leg's last pair is
     * labelled with the running legs score instead of a round number.
     */
    public void PrepareGraph() {

        String game1 = "";
        String game2 = "";
        for (int each : lThrows1)
            game1 += (Integer.toString(each) + "#");
        for (int each : lThrows2)
            game2 += (Integer.toString(each) + "#");

        // For example [60, 100, 999] becomes "60#100#999#" and splits to ["60#100"], since the
        // trailing empty piece is dropped.
        String[] LegLines = game1.split("#999#");
        String[] LegLines2 = game2.split("#999#");

        ArrayList<BarEntry> Player1Values = new ArrayList();
        ArrayList<BarEntry> Player2Values = new ArrayList();
        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<ArrayList> rounds = new ArrayList<>();

        Integer p1Legs = 0;
        Integer p2Legs = 0;

        // Legs are walked by player 1's count and player 2's piece is read at the same index,
        // which relies on both lists getting their markers together.
        for (Integer i = 0; i < LegLines.length; i++) {
            String[] lThrowsP1 = LegLines[i].split("#");
            String[] lThrowsP2 = LegLines2[i].split("#");
            //sums are counted per leg
            Float sumP1 = 0.0f;
            Float sumP2 = 0.0f;
            // Equal counts give full pairs throughout; fewer for player 1 means player 2 threw one
            // more visit, and more means player 1 did.
            if (lThrowsP1.length <= lThrowsP2.length) {
                if (lThrowsP1.length == lThrowsP2.length) {
                    // All pairs but the last get round numbers; the last is built apart so it can
                    // carry the legs label.
                    for (Integer j = 0; j < lThrowsP1.length - 1; j++) {
                        ArrayList<Float> round = new ArrayList<>();
                        round.add(Float.valueOf(lThrowsP1[j]));
                        round.add(Float.valueOf(lThrowsP2[j]));
                        sumP1 = sumP1 + Float.valueOf(lThrowsP1[j]);
                        sumP2 = sumP2 + Float.valueOf(lThrowsP2[j]);
                        rounds.add(round);
                        xVals.add((j + 1) + "");
                    }
                    ArrayList<Float> round = new ArrayList<>();
                    Integer last = lThrowsP1.length - 1;
                    Integer last2 = lThrowsP2.length - 1;
                    round.add(Float.valueOf(lThrowsP1[last]));
                    round.add(Float.valueOf(lThrowsP2[last2]));

                    sumP1 = sumP1 + Float.valueOf(lThrowsP1[last]);
                    sumP2 = sumP2 + Float.valueOf(lThrowsP2[last2]);
                    rounds.add(round);
                    // A leg whose player 1 visits sum to 501 goes to player 1; any other leg is
                    // credited to player 2.
                    if (sumP1 == 501) {
                        p1Legs = p1Legs + 1;
                        xVals.add(p1Legs.toString() + " - " + p2Legs.toString());
                    } else {
                        p2Legs = p2Legs + 1;
                        xVals.add(p1Legs.toString() + " - " + p2Legs.toString());
                    }
                } else {
                    for (Integer j = 0; j < lThrowsP1.length; j++) {
                        ArrayList<Float> round = new ArrayList<>();
                        round.add(Float.valueOf(lThrowsP1[j]));
                        round.add(Float.valueOf(lThrowsP2[j]));
                        sumP1 = sumP1 + Float.valueOf(lThrowsP1[j]);
                        sumP2 = sumP2 + Float.valueOf(lThrowsP2[j]);
                        rounds.add(round);
                        xVals.add((j + 1) + "");
                    }
                    ArrayList<Float> round = new ArrayList<>();
                    Integer last2 = lThrowsP2.length - 1;
                    round.add(0.0f);
                    round.add(Float.valueOf(lThrowsP2[last2]));

                    sumP2 = sumP2 + Float.valueOf(lThrowsP2[last2]);
                    rounds.add(round);
                    if (sumP1 == 501) {
                        p1Legs = p1Legs + 1;
                        xVals.add(p1Legs.toString() + " - " + p2Legs.toString());
                    } else {
                        p2Legs = p2Legs + 1;
                        xVals.add(p1Legs.toString() + " - " + p2Legs.toString());
                    }
                }
            } else {
                for (Integer j = 0; j < lThrowsP2.length; j++) {
                    ArrayList<Float> round = new ArrayList<>();
                    round.add(Float.valueOf(lThrowsP1[j]));
                    round.add(Float.valueOf(lThrowsP2[j]));
                    sumP1 = sumP1 + Float.valueOf(lThrowsP1[j]);
                    sumP2 = sumP2 + Float.valueOf(lThrowsP2[j]);
                    rounds.add(round);
                    xVals.add((j + 1) + "");
                }
                ArrayList<Float> round = new ArrayList<>();
                Integer last = lThrowsP1.length - 1;
                Integer last2 = lThrowsP2.length - 1;
                round.add(Float.valueOf(lThrowsP1[last]));
                round.add(0.0f);

                sumP1 = sumP1 + Float.valueOf(lThrowsP1[last]);
                sumP2 = sumP2 + Float.valueOf(lThrowsP2[last2]);
                rounds.add(round);
                if (sumP1 == 501) {
                    p1Legs = p1Legs + 1;
                    xVals.add(p1Legs.toString() + " - " + p2Legs.toString());
                } else {
                    p2Legs = p2Legs + 1;
                    xVals.add(p1Legs.toString() + " - " + p2Legs.toString());
                }
            }
        }

        Integer setGraph = 0;
        for (ArrayList round : rounds) {
            // Each round becomes one x position with one bar per side.
            Player1Values.add(new BarEntry(setGraph, ((Float) round.get(0))));
            Player2Values.add(new BarEntry(setGraph, ((Float) round.get(1))));
            setGraph++;
        }

        BarDataSet set1 = new BarDataSet(Player1Values, getString(R.string.SORounds) + " " + Player1);
        set1.setHighLightAlpha(0);
        set1.setColor(ContextCompat.getColor(this, R.color.chart_bar_mini_me));

        BarDataSet set2 = new BarDataSet(Player2Values, getString(R.string.SORounds) + " " + Player2);
        set2.setHighLightAlpha(0);
        set2.setColor(ContextCompat.getColor(this, R.color.chart_bar_new_me));

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        dataSets.add(set2);

        BarData data = new BarData(dataSets);
        data.setBarWidth(0.6f);
        data.setValueTextSize(12);
        data.setValueTypeface(fLouisBold);
        data.setValueTextColor(ContextCompat.getColor(this, R.color.x_axis_value));
        data.setValueFormatter(new DecimalFormatter(0));

        BarChart mChart = (BarChart) findViewById(R.id.M501DetailsChart);
        Methods.SetUIForMatchChart(mChart, M501Activity.this);

        // Bar width 0.4 replaces the 0.6 set above; with groupBars' group space 0.2 and bar space
        // 0, two bars fill 0.2 + 2 × 0.4 = 1.0 x units per round.
        data.setBarWidth(0.4f); // set custom bar width
        mChart.setData(data);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setValueFormatter(new PairFormatter(xVals));

        // At most this many rounds are visible at first, and the axis reaches at least this far so
        // short matches keep normal bar widths.
        int MAX_BARS_IN_VIEWPORT = getResources().getInteger(R.integer.barcount_doubles);

        float xMaxValue = (data.getXMax() < MAX_BARS_IN_VIEWPORT) ? MAX_BARS_IN_VIEWPORT : data.getXMax();

        mChart.setVisibleXRangeMaximum(MAX_BARS_IN_VIEWPORT);
        xAxis.setAxisMaximum(xMaxValue + 1f);

        // The first touch widens the visible range to all rounds; returning false lets the chart
        // still handle the gesture.
        mChart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                mChart.setVisibleXRangeMaximum(data.getXMax()); // define max BarEntries allowed
                return false;
            }
        });

        // After 700 ms the view scrolls to the last round over (xMax + 1) / 8 seconds, for example
        // 3000 ms when xMax is 23.
        mChart.postDelayed(new Runnable() {
            public void run() {
                float initAnimation = ((data.getXMax() + 1) / 8) * 1000;
                mChart.moveViewToAnimated(data.getXMax(), mChart.getBarData().getYMax(), YAxis.AxisDependency.RIGHT, (long) initAnimation);
            }
        }, 700);

        mChart.groupBars(data.getXMin(), 0.2f, 0f);
        mChart.invalidate();
    }

    /**
     * Stores the finished match with the legs text led by player 1, zeros both scores and opens
     * the final page with the match chart.
     */
    public void SaveGame2AfterMiniMe() {
        TextView lblcurrent1 = (TextView) findViewById(R.id.M501lblCurrent1);
        TextView lblcurrent2 = (TextView) findViewById(R.id.M501lblCurrent2);
        TextView lblPlayer1Legs = (TextView) findViewById(R.id.M501txtPlayer1Legs);
        TextView lblPlayer2Legs = (TextView) findViewById(R.id.M501txtPlayer2Legs);
        TextView txtCongrats = (TextView) findViewById(R.id.M501txtCongrats);
        ViewFlipper flipper = (ViewFlipper) findViewById(R.id.M501Flipper);

        String player1Legs = lblPlayer1Legs.getText().toString();
        String player2Legs = lblPlayer2Legs.getText().toString();
        String game1 = "";
        for (int each : lThrows1)
            game1 += (Integer.toString(each) + "#");
        String game2 = "";
        for (int each : lThrows2)
            game2 += (Integer.toString(each) + "#");

        M501DatabaseHandler db = new M501DatabaseHandler(this);

        Long date = new Date().getTime();
        String legsText = Player1 + ": " + player1Legs + " - " + player2Legs;

        db.add(new M501Games(date, game1, game2, df.format(Avg1), df.format(Avg2), Player1, Player2, intLegs, legsText));

        db.close();

        lblcurrent1.setText("0");
        lblcurrent2.setText("0");

        ShowFinishes(199);

        txtCongrats.setText(Player1 + " " + player1Legs + " - " + player2Legs);

        PrepareGraph();

        flipper.setDisplayedChild(2);
    }

    /**
     * Stores the match won by player 1 through M501DatabaseHandler, both histories joined with '#'
     * including their 999 markers, then shows the final page with the match chart.
     */
    private void SaveGame1() {
        TextView lblcurrent1 = (TextView) findViewById(R.id.M501lblCurrent1);
        TextView lblcurrent2 = (TextView) findViewById(R.id.M501lblCurrent2);
        TextView lblPlayer1Legs = (TextView) findViewById(R.id.M501txtPlayer1Legs);
        TextView lblPlayer2Legs = (TextView) findViewById(R.id.M501txtPlayer2Legs);
        TextView txtCongrats = (TextView) findViewById(R.id.M501txtCongrats);
        ViewFlipper flipper = (ViewFlipper) findViewById(R.id.M501Flipper);

        String player1Legs = lblPlayer1Legs.getText().toString();
        String player2Legs = lblPlayer2Legs.getText().toString();
        String game1 = "";
        for (int each : lThrows1)
            game1 += (Integer.toString(each) + "#");

        String game2 = "";
        for (int each : lThrows2)
            game2 += (Integer.toString(each) + "#");

        M501DatabaseHandler db = new M501DatabaseHandler(this);

        Long date = new Date().getTime();
        // The result text names player 1 and puts player 1's legs first.
        String legsText = Player1 + ": " + player1Legs + " - " + player2Legs;

        db.add(new M501Games(date, game1, game2, df.format(Avg1), df.format(Avg2), Player1, Player2, intLegs, legsText));

        db.close();

        lblcurrent1.setText("0");
        lblcurrent2.setText("0");

        ShowFinishes(199);

        txtCongrats.setText(Player1 + " " + player1Legs + " - " + player2Legs);

        PrepareGraph();

        flipper.setDisplayedChild(2);
    }

    /**
     * Player 2 won the match: counts the finishing darts, refreshes the average, stores player 2's
     * last leg if save is set, then stores the match with player 2's legs first and shows the
     * final page.
     */
    private void SaveGame2() {
        TextView lblcurrent1 = (TextView) findViewById(R.id.M501lblCurrent1);
        TextView lblcurrent2 = (TextView) findViewById(R.id.M501lblCurrent2);
        TextView lblPlayer1Legs = (TextView) findViewById(R.id.M501txtPlayer1Legs);
        TextView lblPlayer2Legs = (TextView) findViewById(R.id.M501txtPlayer2Legs);
        TextView txtCongrats = (TextView) findViewById(R.id.M501txtCongrats);
        TextView Avg2Legs = (TextView) findViewById(R.id.M501txtPlayer2Avg);
        ViewFlipper flipper = (ViewFlipper) findViewById(R.id.M501Flipper);

        String player1Legs = lblPlayer1Legs.getText().toString();
        String player2Legs = lblPlayer2Legs.getText().toString();

        intCount2 = intCount2 + lastThrow;
        intCountCurrent2 = intCountCurrent2 + lastThrow;

        Avg2 = (dblScored2 / intCount2) * 3;

        if (save) {
            SaveToS501();
        }

        String game1 = "";
        for (int each : lThrows1)
            game1 += (Integer.toString(each) + "#");

        String game2 = "";
        for (int each : lThrows2)
            game2 += (Integer.toString(each) + "#");

        M501DatabaseHandler db = new M501DatabaseHandler(this);

        Long date = new Date().getTime();
        String legsText = Player2 + ": " + player2Legs + " - " + player1Legs;

        db.add(new M501Games(date, game1, game2, df.format(Avg1), df.format(Avg2), Player1, Player2, intLegs, legsText));

        db.close();

        lblcurrent1.setText("0");
        lblcurrent2.setText("0");

        Avg2Legs.setText(df.format(Avg2));
        // Cleared here as well, since SaveToS501, which also clears it, only runs when save is
        // set.
        intCountCurrent2 = 0;

        txtCongrats.setText(Player2 + " " + player2Legs + " - " + player1Legs);

        PrepareGraph();

        flipper.setDisplayedChild(2);
    }

    /**
     * Cancel after player 1 won: shows the final page and chart without writing the match.
     */
    public void SetNewGame1() {
        TextView lblcurrent1 = (TextView) findViewById(R.id.M501lblCurrent1);
        TextView lblcurrent2 = (TextView) findViewById(R.id.M501lblCurrent2);
        TextView lblPlayer1Legs = (TextView) findViewById(R.id.M501txtPlayer1Legs);
        TextView lblPlayer2Legs = (TextView) findViewById(R.id.M501txtPlayer2Legs);
        TextView txtCongrats = (TextView) findViewById(R.id.M501txtCongrats);
        TextView Avg1Legs = (TextView) findViewById(R.id.M501txtPlayer1Avg);
        ViewFlipper flipper = (ViewFlipper) findViewById(R.id.M501Flipper);

        String player1Legs = lblPlayer1Legs.getText().toString();
        String player2Legs = lblPlayer2Legs.getText().toString();

        lblcurrent1.setText("0");
        lblcurrent2.setText("0");

        ShowFinishes(199);

        Avg1Legs.setText(df.format(Avg1));

        txtCongrats.setText(Player1 + " " + player1Legs + " - " + player2Legs);

        PrepareGraph();

        flipper.setDisplayedChild(2);
    }

    /**
     * Cancel after player 2 won: counts the finishing darts, stores the leg when save is set,
     * updates Counts2 and the average, and shows the final page without writing the match.
     */
    public void SetNewGame2() {
        TextView lblPlayer1Legs = (TextView) findViewById(R.id.M501txtPlayer1Legs);
        TextView lblPlayer2Legs = (TextView) findViewById(R.id.M501txtPlayer2Legs);
        TextView txtCongrats = (TextView) findViewById(R.id.M501txtCongrats);
        TextView Avg2Legs = (TextView) findViewById(R.id.M501txtPlayer2Avg);
        ViewFlipper flipper = (ViewFlipper) findViewById(R.id.M501Flipper);
        TextView Pressure = (TextView) findViewById(R.id.txtM501Pressure);
        TextView PressureFinish = (TextView) findViewById(R.id.txtM501PresFinish);

        String player1Legs = lblPlayer1Legs.getText().toString();
        String player2Legs = lblPlayer2Legs.getText().toString();

        intCount2 = intCount2 + lastThrow;
        intCountCurrent2 = intCountCurrent2 + lastThrow;
        if (save) {
            SaveToS501();
        }

        Integer n1 = 0;

        if (Counts2.isEmpty()) {
            Counts2.add(intCount2);
        } else {
            for (Integer each : Counts2)
                n1 += each;
            Counts2.add(intCount2 - n1);
        }

        Avg2 = (dblScored2 / intCount2) * 3;

        Pressure.setText(R.string.GFinished);
        PressureFinish.setText(R.string.GFinished);

        Avg2Legs.setText(df.format(Avg2));

        txtCongrats.setText(Player2 + " " + player2Legs + " - " + player1Legs);

        PrepareGraph();

        flipper.setDisplayedChild(2);
    }

    /**
     * Restores the info flipper page saved by NextFlipperView; any other stored value falls back
     * to page 0.
     */
    public void FlipperView() {
        SharedPreferences flipperPos = getSharedPreferences(PREFS_NAME, 0);

        int Position = flipperPos.getInt("M501FlipperView", 0);
        // Set flipper according to the last view you used.
        ViewFlipper viewFlipper = (ViewFlipper) findViewById(R.id.M501InfoFlipper);

        switch (Position) {
            case 0:
                viewFlipper.setDisplayedChild(0);
                break;
            case 1:
                viewFlipper.setDisplayedChild(1);
                break;
            default:
                viewFlipper.setDisplayedChild(0);
        }
    }

    /**
     * Dialog about the stored leg being replayed for player 1: its date as day and month, its
     * average and throws, and a bar per visit of lThrowsCurrent1. The share button and its
     * separator are hidden.
     */
    public void ShowGameDetails1(View v) {

        Dialog dialog = new Dialog(this, R.style.MyAlertDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.s501_game_details);

        final TextView btnOK = (TextView) dialog.findViewById(R.id.S501GDbtnOK);
        btnOK.setGravity(Gravity.CENTER);
        TextView btnShare = (TextView) dialog.findViewById(R.id.S501GDbtnShare);
        //hide the share button
        btnShare.setVisibility(View.GONE);
        //hide the button separator...
        View btnSep = dialog.findViewById(R.id.buttonsep);
        btnSep.setVisibility(View.GONE);
        //change the text...
        btnOK.setText(R.string.GBACK);

        final TextView tv = (TextView) dialog.findViewById(R.id.txtGameDetailsTitleText);
        TextView tvDate = (TextView) dialog.findViewById(R.id.txtGameDetailsDate);
        TextView lblgamesx = (TextView) dialog.findViewById(R.id.GameDetailstxtThrows);
        TextView lblgames = (TextView) dialog.findViewById(R.id.GameDetailstxtAvg);

        tv.setText(R.string.SGameDetails);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv.setCursorVisible(true);
            }
        });

        tv.setTypeface(fLouisBold);

        TextView lblPlayer1Legs = (TextView) dialog.findViewById(R.id.GameDetailslblThrows);
        TextView lblPlayer2Legs = (TextView) dialog.findViewById(R.id.GameDetailslblAvg);
        lblPlayer1Legs.setTypeface(fLouisRegular);
        lblPlayer2Legs.setTypeface(fLouisRegular);

        lblgames.setTypeface(fLouisBold);
        lblgamesx.setTypeface(fLouisBold);

        //get date of the game now we need to change the date to a formatted string
        Long date = currentGame.getDate();
        // daynumber
        SimpleDateFormat dayFormat = new SimpleDateFormat("dd", Locale.getDefault());
        // month text label
        SimpleDateFormat monthLabelFormat = new SimpleDateFormat("MMM", Locale.getDefault());

        Typeface bold = Typeface.createFromAsset(getAssets(), "OpenSans-Bold.ttf");
        tvDate.setTypeface(bold);
        // SimpleDateFormat.format takes the millisecond value as a Number; the month label is
        // upper-cased with Locale.US.
        tvDate.setText(dayFormat.format(date) + "\n" + monthLabelFormat.format(date).toUpperCase(Locale.US));
        lblgames.setText(currentGame.getAverage());
        lblgamesx.setText(currentGame.getThrows().toString());

        final ArrayList<BarEntry> eThrows = new ArrayList<>();
        String[] xVals = new String[lThrowsCurrent1.size()];

        // Visit i is drawn at x = i and labelled i + 1.
        for (Integer i = 0; i < lThrowsCurrent1.size(); i++) {
            eThrows.add(new BarEntry(i, Float.valueOf(lThrowsCurrent1.get(i))));
            xVals[i] = String.valueOf(i + 1);
        }

        BarDataSet setValues = new BarDataSet(eThrows, getString(R.string.SORounds));
        setValues.setHighLightAlpha(0);
        setValues.setColor(ContextCompat.getColor(this, R.color.chart_detail_view));

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add((IBarDataSet) setValues);

        final BarData data = new BarData(dataSets);
        data.setBarWidth(0.6f);
        data.setValueTextSize(12);
        data.setValueTextColor(ContextCompat.getColor(this, R.color.x_axis_value));
        data.setValueTypeface(fLouisBold);
        data.setValueFormatter(new DecimalFormatter(0));

        mChart = (BarChart) dialog.findViewById(R.id.S501DetailsChart);
        Methods.SetUIForChart(mChart, M501Activity.this);

        mChart.setData(data);

        XAxis xl = mChart.getXAxis();
        xl.setValueFormatter(new ThrowsFormatter(xVals));

        int MAX_BARS_IN_VIEWPORT = getResources().getInteger(R.integer.barcount_singles);

        // The axis spans at least the viewport size so a short leg keeps normal bar widths.
        float xMaxValue = (eThrows.size() < MAX_BARS_IN_VIEWPORT) ? MAX_BARS_IN_VIEWPORT : eThrows.size();

        mChart.setVisibleXRangeMaximum(MAX_BARS_IN_VIEWPORT);
        xl.setAxisMaximum(xMaxValue);

        // On touch the visible range grows to the whole leg plus one.
        mChart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                float xMaxValue = (eThrows.size() < MAX_BARS_IN_VIEWPORT) ? MAX_BARS_IN_VIEWPORT : eThrows.size();

                xl.setAxisMaximum(xMaxValue);
                mChart.setVisibleXRangeMaximum(xMaxValue + 1f); // define max BarEntries allowed
                return false;
            }
        });

        mChart.postDelayed(new Runnable() {
            public void run() {
                mChart.moveViewToAnimated(data.getXMax(), mChart.getBarData().getYMax(), YAxis.AxisDependency.RIGHT, 2000);
            }
        }, 700);

        mChart.invalidate();

        View.OnClickListener handler = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();

                switch (id) {
                    case R.id.S501GDbtnOK:

                        dialog.dismiss();

                        break;
                }
            }
        };

        btnOK.setOnClickListener(handler);

        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.show();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Match summary dialog with a share button that saves a picture of it. Legs are split as in
     * PrepareGraph but only up to the shorter history, and a leg whose sums reach 501 for neither
     * side is labelled with a round number.
     */
    public void ShowGameDetails2(View v) {

        String game1 = "";
        String game2 = "";
        for (int each : lThrows1)
            game1 += (Integer.toString(each) + "#");
        for (int each : lThrows2)
            game2 += (Integer.toString(each) + "#");

        String[] LegLines = game1.split("#999#");
        String[] LegLines2 = game2.split("#999#");
        final Dialog dialog = new Dialog(this, R.style.MyAlertDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.s501_game_details);

        //promo text
        final TextView tvPromo = (TextView) dialog.findViewById(R.id.S501GDtxtPromo);
        tvPromo.setTypeface(fLight);
        //promo image
        final ImageView ivPromo = (ImageView) dialog.findViewById(R.id.S501GDivPromo);

        final TextView btnOK = (TextView) dialog.findViewById(R.id.S501GDbtnOK);
        final TextView btnShare = (TextView) dialog.findViewById(R.id.S501GDbtnShare);

        final TextView tv = (TextView) dialog.findViewById(R.id.txtGameDetailsTitleText);
        TextView tvDate = (TextView) dialog.findViewById(R.id.txtGameDetailsDate);
        TextView lblgamesx = (TextView) dialog.findViewById(R.id.GameDetailstxtThrows);
        TextView lblPlayer1Legs = (TextView) dialog.findViewById(R.id.GameDetailslblThrows);
        TextView lblPlayer2Legs = (TextView) dialog.findViewById(R.id.GameDetailslblAvg);
        TextView lblgames = (TextView) dialog.findViewById(R.id.GameDetailstxtAvg);

        tv.setText(R.string.SGameDetails);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv.setCursorVisible(true);
            }
        });

        tv.setTypeface(fLouisBold);

        // The dialog shows today's date, not a stored one.
        Date date = new Date();
        // daynumber
        SimpleDateFormat dayFormat = new SimpleDateFormat("dd", Locale.getDefault());
        // month text label
        SimpleDateFormat monthLabelFormat = new SimpleDateFormat("MMM", Locale.getDefault());

        Typeface bold = Typeface.createFromAsset(getAssets(), "OpenSans-Bold.ttf");
        tvDate.setTypeface(bold);
        tvDate.setText(dayFormat.format(date) + "\n" + monthLabelFormat.format(date).toUpperCase(Locale.US));

        lblPlayer1Legs.setTypeface(fLouisBold);
        lblPlayer1Legs.setText(Player1);
        lblPlayer2Legs.setTypeface(fLouisBold);
        lblPlayer2Legs.setText(Player2);

        lblgamesx.setTypeface(fLouisBold);
        lblgamesx.setText(df.format(Avg1));
        lblgames.setTypeface(fLouisBold);
        lblgames.setText(df.format(Avg2));

        ArrayList<BarEntry> Player1Values = new ArrayList();
        ArrayList<BarEntry> Player2Values = new ArrayList();
        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<ArrayList> rounds = new ArrayList<>();

        Integer p1Legs = 0;
        Integer p2Legs = 0;

        //Walk through the legs both players have
        Integer lengthP1 = LegLines.length;
        Integer lengthP2 = LegLines2.length;
        // The loop bound is the smaller leg count, so an extra leg piece in one history never
        // indexes past the other.
        Integer lonestLine = (lengthP1 < lengthP2) ? lengthP1 : lengthP2;

        for (Integer i = 0; i < lonestLine; i++) {
            String[] lThrowsP1 = LegLines[i].split("#");
            String[] lThrowsP2 = LegLines2[i].split("#");
            //sums are counted per leg
            Float sumP1 = 0.0f;
            Float sumP2 = 0.0f;

            // Player 1 threw one more visit; player 2's side of that round is 0.
            if (lThrowsP1.length > lThrowsP2.length) {
                Integer counter = 0;
                for (Integer j = 0; j < lThrowsP2.length; j++) {
                    ArrayList<Float> round = new ArrayList<>();
                    round.add(Float.valueOf(lThrowsP1[j]));
                    round.add(Float.valueOf(lThrowsP2[j]));
                    sumP1 = sumP1 + Float.valueOf(lThrowsP1[j]);
                    rounds.add(round);
                    counter = j + 1;
                    xVals.add((counter).toString());
                }
                ArrayList<Float> round = new ArrayList<>();
                Integer last = lThrowsP1.length - 1;
                round.add(Float.valueOf(lThrowsP1[last]));
                round.add(Float.valueOf(0));

                sumP1 = sumP1 + Float.valueOf(lThrowsP1[last]);
                rounds.add(round);
                // A player 1 checkout labels the round with the legs score after counting it.
                if (sumP1 == 501) {
                    p1Legs = p1Legs + 1;
                    xVals.add(p1Legs.toString() + " - " + p2Legs.toString());
                } else {
                    // Without a player 1 checkout the extra round gets the next round number.
                    counter++;
                    xVals.add((counter).toString());
                }
            } else if (lThrowsP1.length == lThrowsP2.length) {
                Integer counter = 0;
                for (Integer j = 0; j < lThrowsP1.length - 1; j++) {
                    ArrayList<Float> round = new ArrayList<>();
                    counter = j + 1;
                    round.add(Float.valueOf(lThrowsP1[j]));
                    round.add(Float.valueOf(lThrowsP2[j]));
                    sumP1 = sumP1 + Float.valueOf(lThrowsP1[j]);
                    sumP2 = sumP2 + Float.valueOf(lThrowsP2[j]);
                    rounds.add(round);
                    xVals.add((counter).toString());
                }
                //now build the last round
                ArrayList<Float> round = new ArrayList<>();

                // Splitting an empty leg string yields one empty piece, which is drawn as 0
                // instead of being parsed.
                if (lThrowsP1[lThrowsP1.length - 1].equals("")) {
                    round.add(0.0f);
                } else {
                    round.add(Float.valueOf(lThrowsP1[lThrowsP1.length - 1]));
                    sumP1 = sumP1 + Float.valueOf(lThrowsP1[lThrowsP1.length - 1]);
                }

                if (lThrowsP2[lThrowsP2.length - 1].equals("")) {
                    round.add(0.0f);
                } else {
                    round.add(Float.valueOf(lThrowsP2[lThrowsP2.length - 1]));
                    sumP2 = sumP2 + Float.valueOf(lThrowsP2[lThrowsP2.length - 1]);
                }

                rounds.add(round);
                // The first side whose visits sum to 501 gets the leg.
                if (sumP1 == 501) {
                    p1Legs = p1Legs + 1;
                    xVals.add(p1Legs.toString() + " - " + p2Legs.toString());
                } else if (sumP2 == 501) {
                    p2Legs = p2Legs + 1;
                    xVals.add(p1Legs.toString() + " - " + p2Legs.toString());
                } else {
                    xVals.add(Integer.valueOf(counter + 1).toString());
                }
            } else {
                // Player 2 threw one more visit.
                Integer counter = 0;
                for (Integer j = 0; j < lThrowsP1.length; j++) {
                    ArrayList<Float> round = new ArrayList<>();
                    round.add(Float.valueOf(lThrowsP1[j]));
                    round.add(Float.valueOf(lThrowsP2[j]));
                    rounds.add(round);
                    counter = j + 1;
                    xVals.add((counter).toString());
                    sumP1 = sumP1 + Float.valueOf(lThrowsP1[j]);
                    sumP2 = sumP2 + Float.valueOf(lThrowsP2[j]);
                }
                ArrayList<Float> round = new ArrayList<>();
                Integer last2 = lThrowsP2.length - 1;
                round.add(Float.valueOf(0));
                round.add(Float.valueOf(lThrowsP2[last2]));

                sumP2 = sumP2 + Float.valueOf(lThrowsP2[last2]);
                rounds.add(round);
                // With keep-going on, player 2 can throw on after player 1 has won the leg.
                if (sumP1 == 501) {
                    p1Legs = p1Legs + 1;
                    xVals.add(p1Legs.toString() + " - " + p2Legs.toString());
                } else if (sumP2 == 501) {
                    p2Legs = p2Legs + 1;
                    xVals.add(p1Legs.toString() + " - " + p2Legs.toString());
                } else {
                    counter++;
                    xVals.add((counter).toString());
                }
            }
        }

        // When one history has an extra leg piece, only that leg's last visit is added, labelled
        // 1.
        if (lengthP1 > lengthP2) {
            String[] lThrowsP1 = LegLines[LegLines.length - 1].split("#");
            Integer counter = 1;
            ArrayList<Float> round = new ArrayList<>();
            round.add(Float.valueOf(lThrowsP1[lThrowsP1.length - 1]));
            round.add(Float.valueOf(0));
            rounds.add(round);
            xVals.add((counter).toString());
        }
        if (lengthP2 > lengthP1) {
            String[] lThrowsP2 = LegLines2[LegLines2.length - 1].split("#");
            Integer counter = 1;
            ArrayList<Float> round = new ArrayList<>();
            round.add(Float.valueOf(0));
            round.add(Float.valueOf(lThrowsP2[lThrowsP2.length - 1]));
            rounds.add(round);
            xVals.add((counter).toString());
        }

        Integer setGraph = 0;
        for (ArrayList round : rounds) {
            Player1Values.add(new BarEntry(setGraph, ((Float) round.get(0))));
            Player2Values.add(new BarEntry(setGraph, ((Float) round.get(1))));
            setGraph++;
        }

        BarDataSet set1 = new BarDataSet(Player1Values, getString(R.string.SORounds) + " " + Player1);
        set1.setHighLightAlpha(0);
        set1.setColor(ContextCompat.getColor(this, R.color.chart_bar_mini_me));

        BarDataSet set2 = new BarDataSet(Player2Values, getString(R.string.SORounds) + " " + Player2);
        set2.setHighLightAlpha(0);
        set2.setColor(ContextCompat.getColor(this, R.color.chart_bar_new_me));

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        dataSets.add(set2);

        BarData data = new BarData(dataSets);
        data.setBarWidth(0.6f);
        data.setValueTextSize(12);
        data.setValueTypeface(fLouisBold);
        data.setValueTextColor(ContextCompat.getColor(this, R.color.x_axis_value));
        data.setValueFormatter(new DecimalFormatter(0));

        // Same chart setup as PrepareGraph, drawn into the dialog's chart.
        mChart = (BarChart) dialog.findViewById(R.id.S501DetailsChart);
        Methods.SetUIForMatchChart(mChart, M501Activity.this);

        data.setBarWidth(0.4f); // set custom bar width
        mChart.setData(data);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setValueFormatter(new PairFormatter(xVals));

        int MAX_BARS_IN_VIEWPORT = getResources().getInteger(R.integer.barcount_doubles);

        float xMaxValue = (data.getXMax() < MAX_BARS_IN_VIEWPORT) ? MAX_BARS_IN_VIEWPORT : data.getXMax();

        mChart.setVisibleXRangeMaximum(MAX_BARS_IN_VIEWPORT);
        xAxis.setAxisMaximum(xMaxValue + 1f);

        mChart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                mChart.setVisibleXRangeMaximum(data.getXMax()); // define max BarEntries allowed
                return false;
            }
        });

        mChart.postDelayed(new Runnable() {
            public void run() {
                float initAnimation = ((data.getXMax() + 1) / 8) * 1000;
                mChart.moveViewToAnimated(data.getXMax(), mChart.getBarData().getYMax(), YAxis.AxisDependency.RIGHT, (long) initAnimation);
            }
        }, 700);

        mChart.groupBars(data.getXMin(), 0.2f, 0f);
        mChart.invalidate();

        View.OnClickListener handler = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                switch (id) {
                    case R.id.S501GDbtnOK:
                        dialog.dismiss();
                        break;
                }
            }
        };

        btnOK.setOnClickListener(handler);

        // Share: hides the buttons and shows the promo, draws the dialog's ChartPopUp view into a
        // bitmap, closes the dialog and hands the picture to ShareImage.saveToGallery at quality
        // 100 with a timestamped file name.
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivPromo.setVisibility(View.VISIBLE);
                tvPromo.setVisibility(View.VISIBLE);
                btnShare.setVisibility(View.INVISIBLE);
                btnOK.setVisibility(View.INVISIBLE);
                // An emptied title is put back so the picture has a heading.
                if (tv.getText().length() == 0) {
                    tv.setText(R.string.SGameDetails);
                }
                // The title can no longer take focus for editing.
                tv.setFocusable(false);
                //Screenshot share feature
                final View chartPopUp = dialog.findViewById(R.id.ChartPopUp);
                long now = System.currentTimeMillis();
                SimpleDateFormat formatHelper = new SimpleDateFormat("yyyy_MM_dd_HH_m_ss", Locale.getDefault());
                String dateHelper = formatHelper.format(now);

                String fileName = "501vMe_Shared_" + dateHelper + ".png";

                chartPopUp.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

                chartPopUp.setDrawingCacheEnabled(true);

                chartPopUp.buildDrawingCache(true);
                // The bitmap takes the view's laid-out size, so the dialog has to be showing when
                // this runs.
                Bitmap bitmap = Bitmap.createBitmap(chartPopUp.getWidth(), chartPopUp.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(bitmap);
                chartPopUp.draw(c);

                dialog.dismiss();
                ShareImage sic = new ShareImage();
                sic.saveToGallery(bitmap, fileName, 100, M501Activity.this);

                chartPopUp.destroyDrawingCache();
            }
        });

        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.show();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Final-page button back to the main screen; CLEAR_TOP removes the activities above it.
     */
    public void BackClicked(View v) {
        // the intent..
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        // set the Flag..
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // start activity..
        startActivity(intent);
        overridePendingTransition(R.anim.flipin, R.anim.flipout);
    }

    /**
     * Final-page button to the match setup screen for a new match.
     */
    public void ForwardClicked(View v) {
        // the intent..
        Intent intent = new Intent(getApplicationContext(), M501InitActivity.class);
        // set the Flag..
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // start activity..
        startActivity(intent);
        overridePendingTransition(R.anim.flipin, R.anim.flipout);
    }

    /**
     * Classifies a visit of New points from Last remaining. Checks run in order: over 180 is
     * BogusValue; a score in the c0 list is BogusFinish if it leaves 0 and otherwise BogusValue,
     * except 159, which only fails as a checkout; leaving 1 or below 0 is Dead; otherwise leaving
     * 0 is Finished for Last up to 170 unless New is 162, 165 or 168.
     */
    public OutCome ReviewScore(Integer Last, Integer New) {
        Integer LeftOver = Last - New;
        OutCome posScore = OutCome.Valid;

        //check if value is above 180 before anything else
        if (New > 180)
            return OutCome.BogusValue;

        // Scores this code treats as impossible for one visit; 159 is only rejected as a checkout.
        boolean c0 = (New == 159) || (New == 163) || (New == 166) || (New == 169) || (New == 172) || (New == 173) || (New == 175) || (New == 176) || (New == 178) || (New == 179) || (New > 180);

        if (c0) {
            if (LeftOver == 0)
                return OutCome.BogusFinish;
            else if (New != 159)
                return OutCome.BogusValue;
        }
        // Examples: Last 50 with New 49 leaves 1 and Last 40 with New 60 leaves -20; both are
        // Dead.
        if (LeftOver == 1 || LeftOver < 0) {
            return OutCome.Dead;
        }
        if (Last >= 0 && Last <= 170) {
            // Example: Last 100 with New 100 gives Finished; Last 162 with New 162 gives
            // BogusFinish.
            if (LeftOver == 0) {
                switch (New) {
                    case 162:
                    case 165:
                    case 168:
                        posScore = OutCome.BogusFinish;
                        break;
                    default:
                        posScore = OutCome.Finished;
                        break;
                }
            }
        } else {
            // between 171 and 180 we only have 4 possible bogus finishes
            boolean c2 = (New == 171) || (New == 174) || (New == 177) || (New == 180);
            //we can respond with a bogus when left over 0 in this range
            if (c2 && LeftOver == 0) {
                // Every zero-leaving score from 171 to 180 falls in c0 or c2, so Finished is only
                // returned for Last of 170 or less; a nonzero leftover here stays Valid, for
                // example Last 300 with New 140.
                posScore = OutCome.BogusFinish;
            }
        }
        // returns the possible outcome
        return posScore;
    }

    /**
     * The window flag keeps the display on while this activity is in front.
     */
    void keepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    void stopKeepingScreenOn() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Leaves the match for the parent activity declared in the manifest and stops keeping the
     * screen awake.
     */
    public void HeadBack() {
        stopKeepingScreenOn();

        Intent upIntent = NavUtils.getParentActivityIntent(this);
        upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        NavUtils.navigateUpTo(this, upIntent);
        overridePendingTransition(R.anim.flipin, R.anim.flipout);
    }

    /**
     * Warns about leaving an unfinished match. Both buttons store the don't-show-again switch as
     * "checked" or "NOT checked" under S501SkipSave; only Exit leaves.
     */
    public void CheckSave() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        View checkboxLayout = LayoutInflater.from(this).inflate(R.layout.checbox, null);
        dontShowAgain = (SwitchCompat) checkboxLayout.findViewById(R.id.Checkskip);
        builder.setView(checkboxLayout);
        builder.setTitle("Info");
        builder.setMessage(R.string.GUnfinishedGame);
        builder.setIcon(R.drawable.dartpro_dialog_icon_36);
        builder.setPositiveButton(R.string.GExit, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String checkBoxResult = "NOT checked";

                if (dontShowAgain.isChecked())
                    checkBoxResult = "checked";

                SharedPreferences skipMessage = getSharedPreferences(PREFS_NAME, 0);
                SharedPreferences.Editor editor = skipMessage.edit();
                editor.putString("S501SkipSave", checkBoxResult);
                editor.commit();

                HeadBack();
            }
        });
        builder.setNegativeButton(R.string.GCancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String checkBoxResult = "NOT checked";

                if (dontShowAgain.isChecked())
                    checkBoxResult = "checked";

                SharedPreferences skipMessage = getSharedPreferences(PREFS_NAME, 0);
                SharedPreferences.Editor editor = skipMessage.edit();
                editor.putString("S501SkipSave", checkBoxResult);
                editor.commit();
            }
        });
        // The dialog can only be closed with its buttons.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Back leaves at once when the warning was switched off, when player 2 has no average yet, or
     * when the final page 2 is showing; otherwise CheckSave asks first.
     */
    @Override
    public void onBackPressed() {

        SharedPreferences skipMessage = getSharedPreferences(PREFS_NAME, 0);
        // The default string differs from "checked", so the warning shows until it is switched
        // off.
        String skipMessageText = skipMessage.getString("S501SkipSave", "skipMessage");

        if (skipMessageText.equals("checked")) {
            HeadBack();
        } else {
            ViewFlipper flipper = (ViewFlipper) findViewById(R.id.M501Flipper);
            Integer currentFlipper = flipper.getDisplayedChild();

            // Avg2 stays 0 until player 2 has scored points.
            if (Avg2 == 0 || currentFlipper == 2)
                HeadBack();
            else {
                CheckSave();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        keepScreenOn();
    }

    @Override
    public void onStop() {
        // The screen may turn off again while the activity is not visible.
        stopKeepingScreenOn();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Cancels the last started player-1 countdown so its onFinish cannot enter a score after
        // the activity is gone.
        if (player1Timer != null) {
            player1Timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Set up the {@link android.app.ActionBar}, if the API is available.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setupActionBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.m501, menu);
        // The items carry their intents, so when onOptionsItemSelected returns false for them the
        // framework starts these screens.
        menu.findItem(R.id.mnuM501Data).setIntent(new Intent(this, M501DataView.class));
        menu.findItem(R.id.M501mnuHelp).setIntent(new Intent(this, Help_M501.class));

        Utils.tintAllIcons(menu, getResources().getColor(R.color.info_toolbar_items_tint));

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // Up leaves the same way as HeadBack.
                stopKeepingScreenOn();
                // This ID represents the Home or Up button. Use NavUtils to
                // navigate up one level in the application structure.
                Intent upIntent = NavUtils.getParentActivityIntent(this);
                upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                NavUtils.navigateUpTo(this, upIntent);
                overridePendingTransition(R.anim.flipin, R.anim.flipout);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
