/*
 * Runs a two-player 501 darts match: keypad digits build a visit score, Enter passes it with the
 * remaining score to ReviewScore, and the outcome updates the active player's remaining total,
 * average, visit list and darts counter before the turn moves to the other player. A checkout
 * appends a 999 end-of-leg marker to both visit lists, then LegChange resets for the next leg or,
 * once legs won pass half of dblLegs, Finished1 or Finished2 asks whether to save or discard the
 * match. The fields and several label texts hold the match state, and PrepareGraph and
 * ShowGameDetails rebuild per-visit bar charts by splitting the lists on the markers.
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
import android.support.v4.app.NavUtils;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import java.util.Locale;

/**
 * Methods that take a single View, such as EnterClicked, DeleteClicked, ValueClicked and
 * ShowGameDetails, match the signature Android needs for click handlers declared in a layout and
 * are not called from elsewhere in this class. Widgets are looked up by id inside each method
 * rather than cached, and label texts such as remaining scores and legs won are read back and
 * parsed as part of the match state.
 */
public class L501Activity extends BaseGameActivity {

    //region OutCome

    public enum OutCome {
        /**
         * The values ReviewScore can return. Valid lowers the remaining score; Dead keeps it but
         * books three darts and a 0 entry; Finished ends the leg; the two Bogus values only show a
         * toast and clear the input, leaving every counter and list untouched.
         */
        Valid,
        BogusValue,
        BogusFinish,
        Dead,
        Finished
    }

    public enum Flipper {
        Chart,
        Averages,
        Finishes
    }

    //endregion

    //region Variables

    // Shared preferences file name
    public static final String PREFS_NAME = "nl.vellalix.dartpro";
    // Counters
    Integer intCount1 = 0, intCount2 = 0, intFinish1 = 0, intFinish2 = 0;
    /**
     * Avg1 and Avg2 are three-dart averages, points scored divided by darts thrown times 3, e.g.
     * 301 points over 18 darts gives 50.17. dblLegs is the match length from the intent: a player
     * wins the match when legs won exceed dblLegs / 2, so with 5 the third leg won ends it.
     */
    Double dblLegs, Avg1 = 0.00, Avg2 = 0.00, dblScored1 = 0.00, dblScored2 = 0.00;
    /**
     * intLegs is only handed on to the saved L501Games record.
     */
    Integer intLegs;
    // Finishes
    ArrayList<Integer> Finishes1 = new ArrayList<Integer>(), Finishes2 = new ArrayList<Integer>();
    // Counts for X-axis
    ArrayList<Integer> Counts1 = new ArrayList<Integer>(), Counts2 = new ArrayList<Integer>();
    // Last throw
    CharSequence lastThrow = "1";
    // Throws array
    ArrayList<Integer> lThrows1 = new ArrayList<Integer>(), lThrows2 = new ArrayList<Integer>();
    // Player names
    String Player1, Player2;
    //Decimal format for averages
    DecimalFormat df;
    //Enter from player1 or player 2 clicked
    String Throwing;
    /**
     * WhoStarts keeps the first-leg starter for the whole match, while Throwing switches after
     * every accepted visit; LegChange without mugs uses WhoStarts to alternate starters between
     * legs.
     */
    String WhoStarts;
    /**
     * device holds the toolbar's tag as text; the darts counter factory uses 16sp text when it
     * equals "phone" and 22sp otherwise.
     */
    String device;
    String filePath;
    /**
     * Read from the LMugs extra; when true, LegChange lets the loser of a leg throw first in the
     * next one.
     */
    Boolean mugs;
    Typeface fLouisBold, fLouisRegular, fLight, fLouisLight, fThin;
    /**
     * Rebuilt by SetUpDartsCounter; it must exist before either darts switcher calls setFactory.
     */
    ViewSwitcher.ViewFactory mFactory;
    //Underline animation
    TextView tvUnderline;
    /**
     * Measured once in onGlobalLayout: the starting name's width and left offset, its scoreboard's
     * left offset, and the bottom bar's width. Only setUnderline reads them.
     */
    Float tvLeft, rlLeft, breedte, underline;
    /**
     * Scoreboard layout of the player who starts, used to turn the name's left offset into a
     * position in the shared parent.
     */
    RelativeLayout parent;
    //colors
    int Green, Red, Active;
    //Switcher for dartsthrown
    private TextSwitcher dartsSwitcher1;
    private TextSwitcher dartsSwitcher2;
    /**
     * Assigned only in ShowGameDetails to the dialog's chart; PrepareGraph works on a local
     * variable of the same name for the activity's chart.
     */
    private BarChart mChart;
    /**
     * The switch inside the CheckSave dialog; both dialog buttons read it and store its state
     * under S501SkipSave.
     */
    public SwitchCompat dontShowAgain;

    //endregion

    //region Lifecycle
    //Setup when the app starts
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //Theme with a white action bar
        setTheme(R.style.AppThemeWhiteActionBar);
        // setTheme runs before super.onCreate and setContentView so the inflated views take the
        // white action bar theme.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.l501activity);

        //Find the toolbar and set it as the toolbar for the activity
        Toolbar toolbar = (Toolbar) findViewById(R.id.ToolbarEx);
        setSupportActionBar(toolbar);

        // Get a support ActionBar corresponding to this toolbar and enable the Up button
        ActionBar ab = getSupportActionBar();
        getSupportActionBar().setTitle(getString(R.string.L501));
        // Up presses from this toggle reach onOptionsItemSelected as android.R.id.home.
        ab.setDisplayHomeAsUpEnabled(true);

        //Set toolbar item colors
        int titleColor = getResources().getColor(R.color.info_toolbar_items_tint);
        toolbar.setTitleTextColor(titleColor);

        //Get device layout

        device = String.valueOf(toolbar.getTag());

        //Get colors for current and avg.
        Green = getResources().getColor(R.color.above_avg);
        // Green marks the remaining score of the player to throw and Red the other one; UIPlayer1
        // and UIPlayer2 swap them each turn. Active colours the darts counter text.
        Red = getResources().getColor(R.color.below_avg);
        Active = getResources().getColor(R.color.keyboard_item_text);

        //Formatting decimal number output
        df = new DecimalFormat();
        // Minimum and maximum are both 2, so 60.5 shows as 60.50 and 50.1666 as 50.17; every
        // average on screen and in the saved record passes through df.
        df.setMinimumFractionDigits(2);
        df.setMaximumFractionDigits(2);

        // keepScreenOn holds the display awake during play, and FlipperView restores the info
        // panel page last stored by NextFlipperView or PreviousFlipperView.
        keepScreenOn();
        FlipperView();


        //Set fonts
        fLight = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
        fThin = Typeface.createFromAsset(getAssets(), "Roboto-Thin.ttf");
        fLouisBold = Typeface.createFromAsset(getAssets(), "Louis-George-Cafe-Bold.ttf");
        fLouisRegular = Typeface.createFromAsset(getAssets(), "Louis-George-Cafe.ttf");
        fLouisLight = Typeface.createFromAsset(getAssets(), "Louis-George-Cafe-Light.ttf");

        LinearLayout L501MainScoreboard = (LinearLayout) findViewById(R.id.L501MainScoreBoard);
        LinearLayout L501KeyboardLayout = (LinearLayout) findViewById(R.id.L501KeyboardLayout);

        TextView L501lblPlayer1Name = (TextView) findViewById(R.id.L501lblPlayer1Name);
        TextView L501lblPlayer2Name = (TextView) findViewById(R.id.L501lblPlayer2Name);
        TextView L501lblCurrent1 = (TextView) findViewById(R.id.L501lblCurrent1);
        TextView L501lblCurrent2 = (TextView) findViewById(R.id.L501lblCurrent2);


        //Set fonts for scoreboard
        L501lblPlayer1Name.setTypeface(fLouisRegular);
        L501lblPlayer2Name.setTypeface(fLouisRegular);
        L501lblCurrent1.setTypeface(fLouisRegular);
        L501lblCurrent2.setTypeface(fLouisRegular);

        //Set fonts for keyboard and navigation
        SetFonts(this, L501KeyboardLayout);

        //Set fonts for info view
        SetInfoFonts();

        //Set animations for darts counter
        dartsSwitcher1 = (TextSwitcher) findViewById(R.id.txtDartsThrown1);
        dartsSwitcher2 = (TextSwitcher) findViewById(R.id.txtDartsThrown2);

        // Both switchers share the same in and out Animation objects, so a counter change on
        // either side plays the same flip.
        Animation inAnim = AnimationUtils.loadAnimation(this, R.anim.flip_in_darts);
        Animation outAnim = AnimationUtils.loadAnimation(this, R.anim.flip_out_darts);

        dartsSwitcher1.setInAnimation(inAnim);
        dartsSwitcher1.setOutAnimation(outAnim);
        dartsSwitcher2.setInAnimation(inAnim);
        dartsSwitcher2.setOutAnimation(outAnim);

        // SetUpDartsCounter must come before setFactory because it creates mFactory; setFactory
        // builds the switcher's two TextViews, and setCurrentText puts "0d" on screen without
        // playing the flip animation.
        SetUpDartsCounter();
        dartsSwitcher1.setFactory(mFactory);
        dartsSwitcher1.setCurrentText("0d");
        dartsSwitcher2.setFactory(mFactory);
        dartsSwitcher2.setCurrentText("0d");

        //region API21

        if (Build.VERSION.SDK_INT >= 21) {
            // setElevation exists only from API 21, hence the version check; the value is in
            // pixels.
            ImageButton L501btnEnterAPI21 = (ImageButton) findViewById(R.id.L501btnEnter);
            L501btnEnterAPI21.setElevation(12);
        }

        //endregion

        //Get the intent and extras from previous activity
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();

        // Throwing and WhoStarts both start from the StartWith extra; any value other than
        // "Player1" is treated as player 2 throughout the class.
        if (extras != null) {
            Player1 = extras.getString("Player1");
            Player2 = extras.getString("Player2");
            Throwing = extras.getString("StartWith");
            WhoStarts = extras.getString("StartWith");
            dblLegs = extras.getDouble("dblLegs");
            intLegs = extras.getInt("intLegs");

            //Set player names
            L501lblPlayer1Name.setText(Player1);
            L501lblPlayer2Name.setText(Player2);

            //Does the loser of a leg start the next one?
            mugs = extras.getBoolean("LMugs");
        }


        // The starting player's remaining score is coloured Green, and their name and scoreboard
        // become the target of the first underline placement.
        if (Throwing.equals("Player1")) {
            L501lblPlayer1Name.setText(Player1);
            L501lblCurrent2.setTextColor(Red);
            L501lblCurrent1.setTextColor(Green);
            tvUnderline = L501lblPlayer1Name;
            parent = (RelativeLayout) findViewById(R.id.L501LeftScoreboardLayout);
        } else {
            L501lblPlayer2Name.setText(Player2);
            L501lblCurrent1.setTextColor(Red);
            L501lblCurrent2.setTextColor(Green);
            tvUnderline = L501lblPlayer2Name;
            parent = (RelativeLayout) findViewById(R.id.L501RightScoreBoardLayout);
        }

        //set the bottom underline animation after the layout has been set
        ViewTreeObserver vto = tvUnderline.getViewTreeObserver();
        // Widths and positions read as 0 until the first layout pass, so the underline is placed
        // from a global layout listener that unregisters itself on its first call and therefore
        // runs once.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tvUnderline.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                breedte = (float) tvUnderline.getWidth();
                tvLeft = (float) tvUnderline.getLeft();
                rlLeft = (float) parent.getLeft();

                // underline is the bottom bar's own width; setUnderline divides the name width by
                // it to get the stretch factor.
                underline = (float) findViewById(R.id.L501Player1Bottom).getWidth();
                setUnderline();
            }
        });
    }

    //endregion

    //region UI
    //set up the textswitcher animation for the dartsthrown counter
    public void SetUpDartsCounter() {

        // The factory is asked for a new TextView whenever the switcher needs one; setFactory
        // requests two, one for the shown text and one for the incoming text.
        mFactory = new ViewSwitcher.ViewFactory() {
            public View makeView() {
                // create new textView and set the properties like color, size etc
                TextView myText = new TextView(L501Activity.this);
                myText.setGravity(Gravity.CENTER);

                // device is compared to the literal "phone"; any other tag, including the text
                // "null" that String.valueOf gives for a missing tag, gets the larger size.
                if (device.equals("phone")) {
                    float dartsTextSize = 16;
                    myText.setTextSize(dartsTextSize);
                } else {
                    float dartsTextSize = 22;
                    myText.setTextSize(dartsTextSize);
                }


                myText.setTextColor(Active);
                myText.setTypeface(fLouisRegular);
                return myText;
            }
        };
    }

    // Make font for layout elements
    public void SetFonts(Context context, View v) {

        // Walks the view tree depth-first: a ViewGroup recurses into each child, and any other
        // view that is a TextView, which includes Button, gets fLouisRegular. An exception inside
        // a child's call is caught in that call, so its siblings are still processed.
        try {
            // if v is a parent view
            if (v instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) v;
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View child = parent.getChildAt(i);
                    // recursively call this method for child element
                    SetFonts(context, child);
                }
            } else {
                // if child is TextView element, apply fonts.
                if (v instanceof TextView) {
                    ((TextView) v).setTypeface(fLouisRegular);
                }
            }
        } catch (Exception ex) {
            // Font errors are ignored
        }

    }

    /**
     * Sets typefaces on the legs and average counters and the four finish-hint fields; everything
     * is bold except the two legs labels, which get the regular face.
     */
    public void SetInfoFonts() {
        TextView L501txtPlayer1Legs = (TextView) findViewById(R.id.L501txtPlayer1Legs);
        TextView L501txtPlayer2Legs = (TextView) findViewById(R.id.L501txtPlayer2Legs);
        TextView L501txtPlayer1Avg = (TextView) findViewById(R.id.L501txtPlayer1Avg);
        TextView L501txtPlayer2Avg = (TextView) findViewById(R.id.L501txtPlayer2Avg);

        TextView L501lblPlayer1Legs = (TextView) findViewById(R.id.L501lblPlayer1Legs);
        TextView L501lblPlayer2Legs = (TextView) findViewById(R.id.L501lblPlayer2Legs);
        TextView L501lblPlayer1Avg = (TextView) findViewById(R.id.L501lblPlayer1Avg);
        TextView L501lblPlayer2Avg = (TextView) findViewById(R.id.L501lblPlayer2Avg);

        TextView txtL501Preferred = (TextView) findViewById(R.id.txtL501Preferred);
        TextView txtL501PrefFinish = (TextView) findViewById(R.id.txtL501PrefFinish);
        TextView txtL501Pressure = (TextView) findViewById(R.id.txtL501Pressure);
        TextView txtL501PresFinish = (TextView) findViewById(R.id.txtL501PresFinish);


        L501txtPlayer1Legs.setTypeface(fLouisBold);
        L501txtPlayer2Legs.setTypeface(fLouisBold);
        L501txtPlayer1Avg.setTypeface(fLouisBold);
        L501txtPlayer2Avg.setTypeface(fLouisBold);

        L501lblPlayer1Legs.setTypeface(fLouisRegular);
        L501lblPlayer2Legs.setTypeface(fLouisRegular);
        L501lblPlayer1Avg.setTypeface(fLouisBold);
        L501lblPlayer2Avg.setTypeface(fLouisBold);

        txtL501Preferred.setTypeface(fLouisBold);
        txtL501PrefFinish.setTypeface(fLouisBold);
        txtL501Pressure.setTypeface(fLouisBold);
        txtL501PresFinish.setTypeface(fLouisBold);
    }

    /**
     * Places the shared bottom bar under the starting player's name: it slides from x 0 to the
     * name's left plus its scoreboard's left in 300 ms, then from 300 ms to 600 ms stretches
     * horizontally by name width over bar width, e.g. a 240px name under a 120px bar gives mX 2.
     * This ScaleAnimation constructor pivots at the left edge, so the bar grows to the right.
     */
    public void setUnderline() {

        View underSetter = findViewById(R.id.L501Player1Bottom);
        //Start left position
        Float left = tvLeft + rlLeft;
        //Scale factor
        Float mX = breedte / underline;

        //Scale Animation
        final ScaleAnimation scaleAnimation = new ScaleAnimation(
                1, mX, 1, 1
        );
        scaleAnimation.setStartOffset(300);
        scaleAnimation.setDuration(300);

        //Move animation
        final Animation animation = new TranslateAnimation(0, left, 0, 0);
        animation.setDuration(300);
        Interpolator interpolator = AnimationUtils.loadInterpolator(this, android.R.anim.overshoot_interpolator);
        animation.setInterpolator(interpolator);

        // fillAfter keeps the bar at its final position and width, since view animations only move
        // the drawing and not the view's layout.
        final AnimationSet set = new AnimationSet(true);
        set.setFillAfter(true);
        set.addAnimation(scaleAnimation);
        set.addAnimation(animation);

        underSetter.startAnimation(set);

    }

    /**
     * Moves the turn marker to player 2: the bar's layout width is first set to player 1's name
     * width so that scale 1 matches that name, then it slides from player 1's name position to
     * player 2's while stretching by the width ratio, e.g. names of 150px and 300px give mX 2. The
     * move always starts from player 1's name. Throwing is not changed here; callers set it.
     */
    public void UIPlayer2() {
        View underSetter = findViewById(R.id.L501Player1Bottom);
        TextView L501lblPlayer1Name = (TextView) findViewById(R.id.L501lblPlayer1Name);
        TextView L501lblPlayer2Name = (TextView) findViewById(R.id.L501lblPlayer2Name);
        TextView L501lblCurrent1 = (TextView) findViewById(R.id.L501lblCurrent1);
        TextView L501lblCurrent2 = (TextView) findViewById(R.id.L501lblCurrent2);
        RelativeLayout L501LeftScoreboardLayout = (RelativeLayout) findViewById(R.id.L501LeftScoreboardLayout);
        RelativeLayout L501RightScoreBoardLayout = (RelativeLayout) findViewById(R.id.L501RightScoreBoardLayout);

        underSetter.getLayoutParams().width = L501lblPlayer1Name.getWidth();
        underSetter.requestLayout();

        // Each position adds the name's left to its scoreboard's left, so both are measured in the
        // same parent coordinates the bar lives in.
        Float left = (float) L501lblPlayer1Name.getLeft() + L501LeftScoreboardLayout.getLeft();
        Float right = (float) L501lblPlayer2Name.getLeft() + L501RightScoreBoardLayout.getLeft();

        //Scale factor
        Float mX = (float) ((float) L501lblPlayer2Name.getWidth() / (float) L501lblPlayer1Name.getWidth());

        //Scale Animation
        final ScaleAnimation scaleAnimation = new ScaleAnimation(
                1, mX, 1, 1
        );
        scaleAnimation.setStartOffset(300);
        scaleAnimation.setDuration(300);

        final Animation animation = new TranslateAnimation(left, right, 0, 0);
        animation.setDuration(300);
        Interpolator interpolator = AnimationUtils.loadInterpolator(this, android.R.anim.overshoot_interpolator);
        animation.setInterpolator(interpolator);

        final AnimationSet set = new AnimationSet(true);
        set.setFillAfter(true);
        set.addAnimation(scaleAnimation);
        set.addAnimation(animation);

        underSetter.startAnimation(set);

        L501lblCurrent1.setTextColor(Red);
        L501lblCurrent2.setTextColor(Green);

    }

    /**
     * Mirror of UIPlayer2 that moves the marker from player 2's name to player 1's and swaps the
     * colours back; it also rewrites player 2's name text.
     */
    public void UIPlayer1() {
        View underSetter = findViewById(R.id.L501Player1Bottom);
        TextView L501lblPlayer1Name = (TextView) findViewById(R.id.L501lblPlayer1Name);
        TextView L501lblPlayer2Name = (TextView) findViewById(R.id.L501lblPlayer2Name);
        TextView L501lblCurrent1 = (TextView) findViewById(R.id.L501lblCurrent1);
        TextView L501lblCurrent2 = (TextView) findViewById(R.id.L501lblCurrent2);
        RelativeLayout L501LeftScoreboardLayout = (RelativeLayout) findViewById(R.id.L501LeftScoreboardLayout);
        RelativeLayout L501RightScoreBoardLayout = (RelativeLayout) findViewById(R.id.L501RightScoreBoardLayout);

        //Stretch the bottom line to a width that will do the job
        final Float mX;
        underSetter.getLayoutParams().width = L501lblPlayer2Name.getWidth();
        underSetter.requestLayout();

        L501lblPlayer2Name.setText(Player2);
        Float right = (float) L501lblPlayer2Name.getLeft() + L501RightScoreBoardLayout.getLeft();
        Float left = (float) L501lblPlayer1Name.getLeft() + L501LeftScoreboardLayout.getLeft();
        mX = (float) L501lblPlayer1Name.getWidth() / (float) L501lblPlayer2Name.getWidth();

        final ScaleAnimation scaleAnimation = new ScaleAnimation(
                1, mX, 1, 1
        );
        scaleAnimation.setStartOffset(300);
        scaleAnimation.setDuration(300);

        //Translate with same tempo as scale
        final Animation animation = new TranslateAnimation(right, left, 0, 0);
        animation.setDuration(300);

        //Add some overshoot
        Interpolator interpolator = AnimationUtils.loadInterpolator(this, android.R.anim.overshoot_interpolator);
        animation.setInterpolator(interpolator);

        //Together
        final AnimationSet set = new AnimationSet(true);
        set.setFillAfter(true);
        set.addAnimation(scaleAnimation);
        set.addAnimation(animation);
        underSetter.startAnimation(set);

        L501lblCurrent2.setTextColor(Red);
        L501lblCurrent1.setTextColor(Green);
    }

    //endregion

    //region keyboard and numbers

    public void EnterClicked(View v) {
        // Throwing names the player whose visit is being entered; the EnterScore methods switch it
        // after a Valid or Dead visit but leave it on a checkout.
        if (Throwing.equals("Player1")) {
            EnterScorePlayer1();
        } else EnterScorePlayer2();

    }

    /**
     * With digits in the input, removes the last one. With an empty input it undoes the previous
     * visit, which belongs to the player not named by Throwing because every Valid or Dead entry
     * passes the turn: the score is added back to the remaining total, its points and three darts
     * leave the totals, the average is recomputed and the turn returns to that player.
     */
    public void DeleteClicked(View v) {

        TextView L501txtScore = (TextView) findViewById(R.id.L501txtScore);

        if (L501txtScore.getText().length() > 0) {
            String old = L501txtScore.getText().toString();
            old = old.substring(0, old.length() - 1);
            L501txtScore.setText(old);
        } else {
            if (Throwing.equals("Player1")) {

                // Nothing to undo yet; get(size - 1) would throw on an empty list.
                if (lThrows2.isEmpty()) {
                    return;
                }

                TextView L501lblCurrent2 = (TextView) findViewById(R.id.L501lblCurrent2);
                TextView L501txtPlayer2Avg = (TextView) findViewById(R.id.L501txtPlayer2Avg);

                Integer tempVal = lThrows2.get(lThrows2.size() - 1);

                // A 999 marker means the last entry closed a leg, so undo stops at leg boundaries
                // and a finished leg cannot be reopened.
                if (tempVal == 999) {
                    return;
                }

                String sCurrent = L501lblCurrent2.getText().toString();
                final int iNext = Integer.parseInt(sCurrent.trim());
                // e.g. remaining 321 after a 180 becomes 501 again; a Dead visit was stored as 0,
                // so undoing it leaves the remaining score and only removes its three darts.
                final int iNextPlus3 = tempVal + iNext;
                L501lblCurrent2.setText(Integer.toString(iNextPlus3));
                L501txtScore.setText("");
                dblScored2 = dblScored2 - tempVal;
                intCount2 = intCount2 - 3;
                //Remove last delivery from array
                lThrows2.remove(lThrows2.size() - 1);

                // An empty list means every visit was undone and intCount2 is back to 0, so the
                // zero text is shown instead of dividing by it.
                if (lThrows2.isEmpty()) {
                    L501txtPlayer2Avg.setText(R.string.GDoubleZero);
                    Avg2 = 0.0;
                } else {
                    //Re-calculate avg
                    Avg2 = (dblScored2 / intCount2) * 3;
                    L501txtPlayer2Avg.setText(df.format(Avg2));
                    // Finish hints are refreshed for the restored remaining score; in the
                    // empty-list case they keep their previous text.
                    ShowFinishes2(iNextPlus3);
                }

                UIPlayer2();
                Throwing = "Player2";
                dartsSwitcher2.setText(CalculateDarts(lThrows2) + "d");

            } else {
                TextView L501lblCurrent1 = (TextView) findViewById(R.id.L501lblCurrent1);
                TextView L501txtPlayer1Avg = (TextView) findViewById(R.id.L501txtPlayer1Avg);
                Integer tempVal = (0);

                if (lThrows1.size() < 1) {
                    return;
                }

                tempVal = lThrows1.get(lThrows1.size() - 1);

                if (tempVal == 999) {
                    return;
                }

                String sCurrent = L501lblCurrent1.getText().toString();
                int iNext = Integer.parseInt(sCurrent.trim());
                int iNextPlus3 = tempVal + iNext;
                L501lblCurrent1.setText(Integer.toString(iNextPlus3));
                L501txtScore.setText("");
                dblScored1 = dblScored1 - tempVal;
                intCount1 = intCount1 - 3;
                //Remove last delivery from array
                lThrows1.remove(lThrows1.size() - 1);

                if (lThrows1.isEmpty()) {
                    L501txtPlayer1Avg.setText(R.string.GDoubleZero);
                    Avg1 = 0.0;
                } else {
                    //Re-calculate avg
                    Avg1 = (dblScored1 / intCount1) * 3;
                    L501txtPlayer1Avg.setText(df.format(Avg1));
                    ShowFinishes1(iNextPlus3);
                }

                UIPlayer1();
                Throwing = "Player1";
                dartsSwitcher1.setText(CalculateDarts(lThrows1) + "d");
            }
        }

    }

    /**
     * Counts entries from the end back to the latest 999 marker and returns three darts for each,
     * e.g. [60, 100, 999, 45, 26] gives 6; dead visits count too because they are stored as 0. The
     * darts of a checkout are not reflected, since that entry is followed by a marker.
     */
    public Integer CalculateDarts(ArrayList<Integer> lThrows) {
        Integer DartTot = (0);
        for (int i = lThrows.size() - 1; i >= 0; i--) {
            if (lThrows.get(i) == 999) {
                return DartTot;
            } else DartTot = DartTot + 3;
        }
        return DartTot;
    }

    /**
     * Handles Enter for player 1. Does nothing when the input is empty; otherwise reads the
     * remaining score back from its label, classifies the visit with ReviewScore and applies the
     * outcome. iValue is computed for every outcome but only written to the label for Valid.
     */
    public void EnterScorePlayer1() {
        TextView L501lblCurrent = (TextView) findViewById(R.id.L501lblCurrent1);
        TextView L501txtScore = (TextView) findViewById(R.id.L501txtScore);
        TextView L501txtPlayer1Avg = (TextView) findViewById(R.id.L501txtPlayer1Avg);
        TextView L501txtPlayer1Legs = (TextView) findViewById(R.id.L501txtPlayer1Legs);
        int iValue;

        if (L501txtScore.getText().length() > 0) {
            String sCurrent = L501lblCurrent.getText().toString();
            final int iNext = Integer.parseInt(sCurrent.trim());
            final int iChoice = Integer.parseInt(L501txtScore.getText().toString());

            OutCome mOutCome = ReviewScore(iNext, iChoice);

            iValue = iNext - iChoice;

            switch (mOutCome) {
                // A valid visit lowers the remaining score, books three darts and the points,
                // refreshes the average and passes the turn.
                case Valid:
                    L501lblCurrent.setText(Integer.toString(iValue));
                    L501txtScore.setText("");
                    dblScored1 = dblScored1 + iChoice;
                    intCount1 = intCount1 + 3;
                    lThrows1.add(iChoice);
                    Avg1 = (dblScored1 / intCount1) * 3;
                    L501txtPlayer1Avg.setText(df.format(Avg1));
                    UIPlayer2();
                    Throwing = "Player2";
                    dartsSwitcher1.setText(CalculateDarts(lThrows1) + "d");
                    break;
                // A bust or a score leaving 1 keeps the remaining score but still costs three
                // darts; the stored 0 keeps the list, the darts counter and DeleteClicked in step
                // with intCount1.
                case Dead:
                    Toast.makeText(getApplicationContext(), Player1 + " " + getString(R.string.MDead), Toast.LENGTH_SHORT).show();
                    L501txtScore.setText("");
                    intCount1 = intCount1 + 3;
                    lThrows1.add(0);
                    Avg1 = (dblScored1 / intCount1) * 3;
                    L501txtPlayer1Avg.setText(df.format(Avg1));

                    UIPlayer2();
                    Throwing = "Player2";
                    dartsSwitcher1.setText(CalculateDarts(lThrows1) + "d");
                    break;
                // On a checkout the visit is stored, then a 999 marker goes on both lists so they
                // hold the same leg boundaries for the charts. The darts used on this visit are
                // not counted here; the dialog that follows adds 1, 2 or 3 to intCount1. Throwing
                // stays "Player1", which LegChange relies on to find the winner.
                case Finished:
                    L501lblCurrent.setText("0");
                    L501txtScore.setText("");
                    lThrows1.add(iChoice);
                    //Add marker to indicate end of leg:
                    lThrows1.add(999);
                    lThrows2.add(999);
                    intFinish1 = iChoice;
                    Finishes1.add(iChoice);
                    dblScored1 = dblScored1 + iChoice;
                    // Legs won is read from its label and incremented; e.g. with dblLegs 5, a
                    // third win gives 3 > 2.5 and ends the match, while a second gives 2 and only
                    // starts a new leg.
                    Double dblLegsWon = Double.valueOf(L501txtPlayer1Legs.getText().toString()) + 1;
                    L501txtPlayer1Legs.setText(Integer.valueOf(Integer.valueOf(L501txtPlayer1Legs.getText().toString()) + 1).toString());

                    if (dblLegsWon > dblLegs / 2) {
                        Finished1();
                    } else {
                        LegChange("Player2");
                    }
                    break;
                case BogusValue:
                    Toast.makeText(getApplicationContext(), R.string.GImpossibleValue, Toast.LENGTH_SHORT).show();
                    L501txtScore.setText("");
                    break;
                case BogusFinish:
                    Toast.makeText(getApplicationContext(), R.string.GImpossibleFinish, Toast.LENGTH_SHORT).show();
                    L501txtScore.setText("");
                    break;
            }
            // After any outcome except a checkout, the hints show the new remaining score for
            // Valid and the unchanged one otherwise; a checkout skips this because LegChange or
            // the save and discard methods overwrite all four hint fields.
            if (mOutCome != OutCome.Finished) {
                ShowFinishes1(mOutCome == OutCome.Valid ? iValue : iNext);
            }
        }
    }

    /**
     * Mirror of EnterScorePlayer1 for player 2, updating the second set of counters, lists and
     * labels and passing the turn to player 1; a checkout here puts markers on both lists in the
     * same way.
     */
    public void EnterScorePlayer2() {
        TextView L501lblCurrent = (TextView) findViewById(R.id.L501lblCurrent2);
        TextView L501txtScore = (TextView) findViewById(R.id.L501txtScore);
        TextView L501txtPlayer2Avg = (TextView) findViewById(R.id.L501txtPlayer2Avg);
        TextView L501txtPlayer2Legs = (TextView) findViewById(R.id.L501txtPlayer2Legs);
        int iValue;

        if (L501txtScore.getText().length() > 0) {
            String sCurrent = L501lblCurrent.getText().toString();
            final int iNext = Integer.parseInt(sCurrent.trim());
            final int iChoice = Integer.parseInt(L501txtScore.getText().toString());

            OutCome mOutCome = ReviewScore(iNext, iChoice);

            iValue = iNext - iChoice;

            switch (mOutCome) {
                case Valid:
                    L501lblCurrent.setText(Integer.toString(iValue));
                    L501txtScore.setText("");
                    dblScored2 = dblScored2 + iChoice;
                    intCount2 = intCount2 + 3;
                    lThrows2.add(iChoice);
                    Avg2 = (dblScored2 / intCount2) * 3;
                    L501txtPlayer2Avg.setText(df.format(Avg2));
                    UIPlayer1();
                    Throwing = "Player1";
                    dartsSwitcher2.setText(CalculateDarts(lThrows2) + "d");
                    break;
                case Dead:
                    Toast.makeText(getApplicationContext(), Player2 + " " + getString(R.string.MDead), Toast.LENGTH_SHORT).show();
                    L501txtScore.setText("");
                    intCount2 = intCount2 + 3;
                    lThrows2.add(0);
                    Avg2 = (dblScored2 / intCount2) * 3;
                    L501txtPlayer2Avg.setText(df.format(Avg2));

                    UIPlayer1();
                    Throwing = "Player1";
                    dartsSwitcher2.setText(CalculateDarts(lThrows2) + "d");
                    break;
                case Finished:
                    L501lblCurrent.setText("0");
                    L501txtScore.setText("");
                    lThrows2.add(iChoice);
                    //Add marker to indicate end of leg:
                    lThrows2.add(999);
                    lThrows1.add(999);
                    intFinish2 = iChoice;
                    Finishes2.add(iChoice);
                    dblScored2 = dblScored2 + iChoice;
                    Double dblLegsWon = Double.valueOf(L501txtPlayer2Legs.getText().toString()) + 1;
                    L501txtPlayer2Legs.setText(Integer.valueOf(Integer.valueOf(L501txtPlayer2Legs.getText().toString()) + 1).toString());

                    if (dblLegsWon > dblLegs / 2) {
                        Finished2();
                    } else {
                        LegChange("Player1");
                    }
                    break;
                case BogusValue:
                    Toast.makeText(getApplicationContext(), R.string.GImpossibleValue, Toast.LENGTH_SHORT).show();
                    L501txtScore.setText("");
                    break;
                case BogusFinish:
                    Toast.makeText(getApplicationContext(), R.string.GImpossibleFinish, Toast.LENGTH_SHORT).show();
                    L501txtScore.setText("");
                    break;
            }
            if (mOutCome != OutCome.Finished) {
                ShowFinishes2(mOutCome == OutCome.Valid ? iValue : iNext);
            }
        }
    }

    /**
     * Fills player 1's finish-hint pair for a remaining score: the listed values and anything from
     * 180 up show the no-finish text, 60 or less shows the too-easy text, and the rest get the
     * texts from Methods.Preferred and Methods.Pressure, e.g. 170 goes to Methods and 40 to the
     * too-easy text. The list test comes first, so those values never reach Methods.
     */
    public void ShowFinishes1(Integer iValue) {
        TextView txtL501Preferred = (TextView) findViewById(R.id.txtL501Preferred);
        TextView txtL501PrefFinish = (TextView) findViewById(R.id.txtL501PrefFinish);
        if (iValue == 159 || iValue == 162 || iValue == 163 || iValue == 165 || iValue == 166 || iValue == 168 || iValue == 169 || iValue == 171 || iValue == 172 || iValue == 173 || iValue == 174 || iValue == 175 || iValue == 176 || iValue == 177 || iValue == 178 || iValue == 179 || iValue >= 180) {
            txtL501Preferred.setText(R.string.GNoFinish);
            txtL501PrefFinish.setText(R.string.GNoFinish);
        } else if (iValue <= 60) {
            txtL501Preferred.setText(R.string.FCTooEasy);
            txtL501PrefFinish.setText(R.string.FCTooEasy);
        } else {
            txtL501Preferred.setText(Methods.Preferred(iValue));
            txtL501PrefFinish.setText(Methods.Pressure(iValue));
        }
    }

    /**
     * Same rules as ShowFinishes1, written to the second pair of hint fields, which serve player
     * 2.
     */
    public void ShowFinishes2(Integer iValue) {
        TextView txtL501Pressure = (TextView) findViewById(R.id.txtL501Pressure);
        TextView txtL501PresFinish = (TextView) findViewById(R.id.txtL501PresFinish);
        if (iValue == 159 || iValue == 162 || iValue == 163 || iValue == 165 || iValue == 166 || iValue == 168 || iValue == 169 || iValue == 171 || iValue == 172 || iValue == 173 || iValue == 174 || iValue == 175 || iValue == 176 || iValue == 177 || iValue == 178 || iValue == 179 || iValue >= 180) {
            txtL501Pressure.setText(R.string.GNoFinish);
            txtL501PresFinish.setText(R.string.GNoFinish);
        } else if (iValue <= 60) {
            txtL501Pressure.setText(R.string.FCTooEasy);
            txtL501PresFinish.setText(R.string.FCTooEasy);
        } else {
            txtL501Pressure.setText(Methods.Preferred(iValue));
            txtL501PresFinish.setText(Methods.Pressure(iValue));
        }
    }


    /**
     * showNext wraps from the last page to the first; the shown index is stored under
     * L501FlipperView with commit, which writes synchronously, so FlipperView can restore it on
     * the next start.
     */
    public void NextFlipperView(View v) {
        ViewFlipper mFlipper = (ViewFlipper) findViewById(R.id.L501InfoFlipper);
        mFlipper.showNext();
        SharedPreferences mySharedPreferences;
        mySharedPreferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putInt("L501FlipperView", mFlipper.getDisplayedChild());
        editor.commit();
    }

    public void PreviousFlipperView(View v) {
        ViewFlipper mFlipper = (ViewFlipper) findViewById(R.id.L501InfoFlipper);
        mFlipper.showPrevious();
        SharedPreferences mySharedPreferences;
        mySharedPreferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putInt("L501FlipperView", mFlipper.getDisplayedChild());
        editor.commit();
    }

    /**
     * Restores the stored info page; only indexes 0 and 1 are restored, and anything else,
     * including a missing value, shows page 0.
     */
    public void FlipperView() {
        SharedPreferences mySharedPreferences;
        mySharedPreferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        final ViewFlipper mFlipper = (ViewFlipper) findViewById(R.id.L501InfoFlipper);

        switch (mySharedPreferences.getInt("L501FlipperView", 0)) {
            case 0:
                mFlipper.setDisplayedChild(0);
                break;
            case 1:
                mFlipper.setDisplayedChild(1);
                break;
            default:
                mFlipper.setDisplayedChild(0);
                break;
        }
    }

    /**
     * Digits are accepted while the input is empty or does not start with 0, so after a leading 0
     * no more digits can follow and the only possible entry is the single 0, a zero visit. Views
     * with other ids are ignored.
     */
    public void ValueClicked(View V) {

        TextView L501txtScore = (TextView) findViewById(R.id.L501txtScore);
        String vString = L501txtScore.getText().toString();
        int Value;

        int id = V.getId();

        if (L501txtScore.getText().length() < 1 || !vString.startsWith("0")) {
            switch (id) {
                case R.id.btn0:
                    Value = 0;
                    AddValue(Value);
                    break;
                case R.id.btn1:
                    Value = 1;
                    AddValue(Value);
                    break;
                case R.id.btn2:
                    Value = 2;
                    AddValue(Value);
                    break;
                case R.id.btn3:
                    Value = 3;
                    AddValue(Value);
                    break;
                case R.id.btn4:
                    Value = 4;
                    AddValue(Value);
                    break;
                case R.id.btn5:
                    Value = 5;
                    AddValue(Value);
                    break;
                case R.id.btn6:
                    Value = 6;
                    AddValue(Value);
                    break;
                case R.id.btn7:
                    Value = 7;
                    AddValue(Value);
                    break;
                case R.id.btn8:
                    Value = 8;
                    AddValue(Value);
                    break;
                case R.id.btn9:
                    Value = 9;
                    AddValue(Value);
                    break;
            }
        }
    }

    /**
     * Appends the digit as text with no length limit; ReviewScore rejects totals above 180 when
     * Enter is pressed.
     */
    public void AddValue(int Value) {
        TextView L501txtScore = (TextView) findViewById(R.id.L501txtScore);

        String s = Integer.toString(Value);
        L501txtScore.append(s);

    }

    //endregion

    //region Method for saving a won game
    //Custom dialog to select the number of darts that was used for the number of legs required to win the match.
    //region Dialog Finished1

    public void Finished1() {

        // Asks how many darts the match-winning visit took. The choice is kept in the lastThrow
        // field as the first character of the chosen item's label, so the labels must begin with
        // 1, 2 and 3; the field holds "1" to match the preselected first item when the list is not
        // touched.
        final CharSequence[] items = {getString(R.string.S1Dart), getString(R.string.S2Darts), getString(R.string.S3Darts)};

        // Creating and Building the Dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setTitle(R.string.SSaveQuestionShort);
        builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                lastThrow = "1";
                CharSequence sThrow = items[item];
                lastThrow = Character.toString(sThrow.charAt(0));
            }
        });
        builder.setIcon(R.drawable.dartpro_dialog_icon_36);
        // The empty positive listener only makes the button appear; its real handler is installed
        // after show so that a rejected choice keeps the dialog open instead of closing it.
        builder.setPositiveButton(R.string.SSAVE, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                //Do nothing here because we override this button later to change the close behaviour.
            }
        });
        // Discard: the dialog closes on its own and SetNewGame1 books the darts and shows the
        // result page without writing to the database.
        builder.setNegativeButton(R.string.SDISCARD, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                SetNewGame1();
            }
        });
        final AlertDialog alert = builder.create();
        // Not cancelable, so the back key cannot close the dialog without a choice.
        alert.setCancelable(false);

        // From API 21 the dialog no longer dims the screen and sits at the bottom of the window,
        // 48 pixels up, leaving the scoreboard visible.
        if (Build.VERSION.SDK_INT >= 21) {
            alert.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams wl = alert.getWindow().getAttributes();
            wl.gravity = Gravity.BOTTOM;
            wl.y = 48;

        }

        alert.show();
        //Overwrite the listener on the positive button
        Button theButton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        // getButton only returns the button once the dialog is shown, which is why this listener
        // is attached after show.
        theButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // size - 2 skips the 999 marker appended in EnterScorePlayer1 and gives the
                // finishing visit, e.g. [.., 40, 999] gives 40. A true result from
                // Methods.IsSaveValidInMatch keeps the dialog open with a toast chosen by the dart
                // count; false saves and closes.
                int iActualValue = (int) lThrows1.get(lThrows1.size() - 2);
                int iDartValue = Integer.parseInt(lastThrow.toString());
                //Check if not possible finish
                if (Methods.IsSaveValidInMatch(iActualValue, iDartValue)) {
                    switch (Integer.parseInt(lastThrow.toString())) {
                        case 1:
                            Toast.makeText(getApplicationContext(), R.string.GImpossibleFinish1, Toast.LENGTH_SHORT).show();
                            break;
                        case 2:
                            Toast.makeText(getApplicationContext(), R.string.GImpossibleFinish2, Toast.LENGTH_SHORT).show();
                            break;
                        case 3:
                            Toast.makeText(getApplicationContext(), R.string.GImpossibleFinish, Toast.LENGTH_SHORT).show();
                            break;
                    }
                } else {
                    SaveGame1(lastThrow);
                    alert.dismiss();
                }

            }
        });
    }
    //endregion

    //region Dialog Finished2

    public void Finished2() {

        // Same dialog as Finished1 for a match won by player 2, reading lThrows2 and saving
        // through SaveGame2 or discarding through SetNewGame2.
        final CharSequence[] items = {getString(R.string.S1Dart), getString(R.string.S2Darts), getString(R.string.S3Darts)};

        // Creating and Building the Dialog

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setTitle(R.string.SSaveQuestionShort);
        builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                lastThrow = "1";
                CharSequence sThrow = items[item];
                lastThrow = Character.toString(sThrow.charAt(0));
            }
        });
        builder.setIcon(R.drawable.dartpro_dialog_icon_36);
        builder.setPositiveButton(R.string.SSAVE, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                //Do nothing here because we override this button later to change the close behaviour.
            }
        });
        builder.setNegativeButton(R.string.SDISCARD, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                SetNewGame2();
            }
        });
        final AlertDialog alert = builder.create();
        alert.setCancelable(false);

        if (Build.VERSION.SDK_INT >= 21) {
            alert.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams wl = alert.getWindow().getAttributes();
            wl.gravity = Gravity.BOTTOM;
            wl.y = 48;

        }
        alert.show();
        //Overwrite the listener on the positive button
        final Button theButton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        theButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same size - 2 lookup as in Finished1, on player 2's list, so it needs the marker
                // EnterScorePlayer2 appended.
                int iActualValue = (int) lThrows2.get(lThrows2.size() - 2);
                int iDartValue = Integer.parseInt(lastThrow.toString());
                //Check if not possible finish
                if (Methods.IsSaveValidInMatch(iActualValue, iDartValue)) {
                    switch (Integer.parseInt(lastThrow.toString())) {
                        case 1:
                            Toast.makeText(getApplicationContext(), R.string.GImpossibleFinish1, Toast.LENGTH_SHORT).show();
                            break;
                        case 2:
                            Toast.makeText(getApplicationContext(), R.string.GImpossibleFinish2, Toast.LENGTH_SHORT).show();
                            break;
                        case 3:
                            Toast.makeText(getApplicationContext(), R.string.GImpossibleFinish, Toast.LENGTH_SHORT).show();
                            break;
                    }
                } else {
                    SaveGame2(lastThrow);
                    alert.dismiss();
                }

            }
        });

    }

    //endregion

    //region Dialog for redo of leg

    public void LegChange(final String Loser) {

        // Shows the dart-count dialog after a leg that does not end the match; Loser is the player
        // who did not check out. Throwing still names the winner here, because EnterScore leaves
        // it unchanged on a checkout, so the click handler uses it to pick the list and counters
        // to update.
        final TextView L501lblCurrent1 = (TextView) findViewById(R.id.L501lblCurrent1);
        final TextView L501lblCurrent2 = (TextView) findViewById(R.id.L501lblCurrent2);
        final TextView L501txtPlayer1Avg = (TextView) findViewById(R.id.L501txtPlayer1Avg);
        final TextView L501txtPlayer2Avg = (TextView) findViewById(R.id.L501txtPlayer2Avg);
        final TextView L501txtScore = (TextView) findViewById(R.id.L501txtScore);
        final TextView L501txtPlayer1Legs = (TextView) findViewById(R.id.L501txtPlayer1Legs);
        final TextView L501txtPlayer2Legs = (TextView) findViewById(R.id.L501txtPlayer2Legs);
        final TextView txtL501Preferred = (TextView) findViewById(R.id.txtL501Preferred);
        final TextView txtL501PrefFinish = (TextView) findViewById(R.id.txtL501PrefFinish);
        final TextView txtL501Pressure = (TextView) findViewById(R.id.txtL501Pressure);
        final TextView txtL501PresFinish = (TextView) findViewById(R.id.txtL501PresFinish);

        final CharSequence[] items = {getString(R.string.S1Dart), getString(R.string.S2Darts), getString(R.string.S3Darts)};

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setTitle(R.string.SNumberDarts);
        builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                lastThrow = "1";
                CharSequence sThrow = items[item];
                lastThrow = Character.toString(sThrow.charAt(0));
            }
        });
        builder.setIcon(R.drawable.dartpro_dialog_icon_36);
        builder.setPositiveButton(R.string.GOK, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Do nothing here because we override this button later to change the close behaviour.
            }
        });
        final AlertDialog alert = builder.create();
        alert.setCancelable(false);

        if (Build.VERSION.SDK_INT >= 21) {
            alert.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams wl = alert.getWindow().getAttributes();
            wl.gravity = Gravity.BOTTOM;
            wl.y = 48;

        }

        alert.show();
        //Overwrite the listener on the positive button
        final Button theButton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        theButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int iActualValue;
                if (Throwing.equals("Player1")) {
                    // As in Finished1, size - 2 is the checkout visit in front of the marker.
                    iActualValue = (int) lThrows1.get(lThrows1.size() - 2);
                } else iActualValue = (int) lThrows2.get(lThrows2.size() - 2);
                int iDartValue = Integer.parseInt(lastThrow.toString());

                //Check if not possible finish
                if (Methods.IsSaveValidInMatch(iActualValue, iDartValue)) {
                    switch (Integer.parseInt(lastThrow.toString())) {
                        case 1:
                            Toast.makeText(getApplicationContext(), R.string.GImpossibleFinish1, Toast.LENGTH_SHORT).show();
                            break;
                        case 2:
                            Toast.makeText(getApplicationContext(), R.string.GImpossibleFinish2, Toast.LENGTH_SHORT).show();
                            break;
                        case 3:
                            Toast.makeText(getApplicationContext(), R.string.GImpossibleFinish, Toast.LENGTH_SHORT).show();
                            break;
                    }
                } else {
                    if (Throwing.equals("Player1")) {
                        // Only the darts actually used are added, e.g. a checkout with the second
                        // dart adds 2 rather than 3, and the average is recomputed from the new
                        // total.
                        intCount1 = intCount1 + Integer.parseInt(lastThrow.toString());
                        Integer preTotal = (0);
                        // Each Counts1 entry is the running total minus the sum of earlier
                        // entries, e.g. entries [15] with intCount1 at 33 add 18. Counts1 only
                        // grows when player 1 wins a leg, so an entry covers every dart player 1
                        // threw since their previous recorded leg win.
                        if (Counts1.isEmpty()) {
                            Counts1.add(intCount1);
                        } else {
                            for (Integer j : Counts1) {
                                preTotal = preTotal + j;
                            }
                            Counts1.add(intCount1 - preTotal);
                        }
                        Avg1 = (dblScored1 / intCount1) * 3;
                        L501txtPlayer1Avg.setText(df.format(Avg1));
                    } else {
                        intCount2 = intCount2 + Integer.parseInt(lastThrow.toString());
                        //region Counts for X-axis
                        Integer preTotal = (0);
                        if (Counts2.isEmpty()) {
                            Counts2.add(intCount2);
                        } else {
                            //Add all previous counts
                            for (Integer j : Counts2) {
                                preTotal = preTotal + j;
                            }
                            //Store only the darts of this leg
                            Counts2.add(intCount2 - preTotal);
                        }
                        //endregion
                        Avg2 = (dblScored2 / intCount2) * 3;
                        L501txtPlayer2Avg.setText(df.format(Avg2));
                    }

                    // Resets the shared dart-count choice so the next dialog starts at 1 with its
                    // first item preselected.
                    lastThrow = "1";

                    // Both remaining scores restart at 501, the input is cleared and all four hint
                    // fields show the no-finish text.
                    L501lblCurrent1.setText("501");
                    L501lblCurrent2.setText("501");
                    L501txtScore.setText("");
                    txtL501Preferred.setText(R.string.GNoFinish);
                    txtL501PrefFinish.setText(R.string.GNoFinish);
                    txtL501Pressure.setText(R.string.GNoFinish);
                    txtL501PresFinish.setText(R.string.GNoFinish);

                    //Reset the darts counter
                    dartsSwitcher1.removeAllViews();
                    dartsSwitcher2.removeAllViews();
                    // A ViewSwitcher accepts only two children and setFactory adds two new ones,
                    // which is why both switchers were emptied first; the counters then restart at
                    // "0d" without animation.
                    SetUpDartsCounter();
                    dartsSwitcher1.setFactory(mFactory);
                    dartsSwitcher1.setCurrentText("0d");
                    dartsSwitcher2.setFactory(mFactory);
                    dartsSwitcher2.setCurrentText("0d");

                    //Continue with or without mugs
                    if (mugs) {
                        //Player who lost the leg, throws next
                        if (Loser.equals("Player1")) {
                            // With mugs the leg's loser throws first; UIPlayer1 and UIPlayer2
                            // animate from the other player's name to the chosen one.
                            UIPlayer1();
                            Throwing = "Player1";
                        } else {
                            UIPlayer2();
                            Throwing = "Player2";
                        }
                    } else {
                        //Determine whose turn it is
                        Integer intLegCount = Integer.parseInt(L501txtPlayer1Legs.getText().toString()) + Integer.parseInt(L501txtPlayer2Legs.getText().toString());
                        //Set starting player
                        if (intLegCount % 2 == 0) {
                            // Without mugs the starters alternate: the leg count from both labels
                            // already includes the leg just won, so an even count gives the match
                            // starter, e.g. after the first leg the count is 1 and the other
                            // player starts the second.
                            if (WhoStarts.equals("Player1")) {
                                UIPlayer1();
                                Throwing = "Player1";
                            } else {
                                UIPlayer2();
                                Throwing = "Player2";
                            }
                        } else {
                            if (WhoStarts.equals("Player1")) {
                                UIPlayer2();
                                Throwing = "Player2";
                            } else {
                                UIPlayer1();
                                Throwing = "Player1";
                            }
                        }
                    }
                    // Only an accepted dart count resets the board and closes the dialog.
                    alert.dismiss();
                }

            }
        });
    }

    //endregion

    //Do after finish
    private void SaveGame1(CharSequence lastThrow) {
        // Completes the save for a player 1 win: books the final visit's darts, recomputes Avg1,
        // writes a record with both visit lists, both averages, names, intLegs and a score line,
        // then shows finished and not-finished hints, draws the chart and switches L501Flipper to
        // its second page, which onBackPressed treats as a finished match.
        TextView L501txtPlayer1Legs = (TextView) findViewById(R.id.L501txtPlayer1Legs);
        TextView L501txtPlayer2Legs = (TextView) findViewById(R.id.L501txtPlayer2Legs);
        TextView L501txtCongrats = (TextView) findViewById(R.id.L501txtCongrats);
        TextView L501txtPlayer1Avg = (TextView) findViewById(R.id.L501txtPlayer1Avg);
        ViewFlipper L501Flipper = (ViewFlipper) findViewById(R.id.L501Flipper);
        TextView txtL501Preferred = (TextView) findViewById(R.id.txtL501Preferred);
        TextView txtL501PrefFinish = (TextView) findViewById(R.id.txtL501PrefFinish);
        TextView txtL501Pressure = (TextView) findViewById(R.id.txtL501Pressure);
        TextView txtL501PresFinish = (TextView) findViewById(R.id.txtL501PresFinish);

        String L501Player1Legs = L501txtPlayer1Legs.getText().toString();
        String L501Player2Legs = L501txtPlayer2Legs.getText().toString();


        //region Add last throw to array
        intCount1 = intCount1 + (Integer.parseInt(lastThrow.toString()));
        // Unlike SetNewGame1, Counts1 is not updated on this path.
        Avg1 = (dblScored1 / intCount1) * 3;
        // Each list is stored as entries each followed by #, e.g. [60, 41, 999] becomes
        // "60#41#999#"; PrepareGraph and ShowGameDetails split the same form.
        String sThrows1 = "";
        for (Integer i : lThrows1)
            sThrows1 += Integer.toString(i) + "#";
        String sThrows2 = "";
        for (Integer i : lThrows2)
            sThrows2 += Integer.toString(i) + "#";
        //endregion

        L501DatabaseHandler mDbHandler = new L501DatabaseHandler(this);
        // The record's time is the current time in milliseconds since the epoch.
        long lDateAdded = new Date().getTime();
        // Score line from the winner's side: the name, then their legs and the opponent's, e.g. a
        // 3 - 1 win ends in ": 3 - 1".
        String sDetails = Player1 + ": " + L501Player1Legs + " - " + L501Player2Legs;
        L501Games mGames = new L501Games(lDateAdded, sThrows1, sThrows2, df.format(Avg1), df.format(Avg2), Player1, Player2, intLegs, sDetails);
        mDbHandler.add(mGames);
        // The handler is closed right after the single add.
        mDbHandler.close();

        txtL501Preferred.setText(R.string.SFinished);
        txtL501PrefFinish.setText(R.string.SFinished);
        txtL501Pressure.setText(R.string.SNotFinished);
        txtL501PresFinish.setText(R.string.SNotFinished);
        L501txtPlayer1Avg.setText(df.format(Avg1));

        L501txtCongrats.setText(Player1 + ": " + L501Player1Legs + " - " + L501Player2Legs);
        PrepareGraph();
        L501Flipper.setDisplayedChild(1);


    }

    /**
     * Mirror of SaveGame1 for a player 2 win; the score line leads with player 2's name and legs,
     * while the record's arguments keep player 1's lists, average and name first.
     */
    private void SaveGame2(CharSequence lastThrow) {
        TextView L501txtPlayer1Legs = (TextView) findViewById(R.id.L501txtPlayer1Legs);
        TextView L501txtPlayer2Legs = (TextView) findViewById(R.id.L501txtPlayer2Legs);
        TextView L501txtCongrats = (TextView) findViewById(R.id.L501txtCongrats);
        TextView L501txtPlayer2Avg = (TextView) findViewById(R.id.L501txtPlayer2Avg);
        ViewFlipper L501Flipper = (ViewFlipper) findViewById(R.id.L501Flipper);
        TextView txtL501Preferred = (TextView) findViewById(R.id.txtL501Preferred);
        TextView txtL501PrefFinish = (TextView) findViewById(R.id.txtL501PrefFinish);
        TextView txtL501Pressure = (TextView) findViewById(R.id.txtL501Pressure);
        TextView txtL501PresFinish = (TextView) findViewById(R.id.txtL501PresFinish);


        String L501Player1Legs = L501txtPlayer1Legs.getText().toString();
        String L501Player2Legs = L501txtPlayer2Legs.getText().toString();


        //region Add last throw to array
        intCount2 = intCount2 + (Integer.parseInt(lastThrow.toString()));
        Avg2 = (dblScored2 / intCount2) * 3;

        String sThrows1 = "";
        for (Integer i : lThrows1)
            sThrows1 += Integer.toString(i) + "#";
        String sThrows2 = "";
        for (Integer i : lThrows2)
            sThrows2 += Integer.toString(i) + "#";
        //endregion

        L501DatabaseHandler mDbHandler = new L501DatabaseHandler(this);
        long lDateAdded = new Date().getTime();
        String sDetails = Player2 + ": " + L501Player2Legs + " - " + L501Player1Legs;
        L501Games mGames = new L501Games(lDateAdded, sThrows1, sThrows2, df.format(Avg1), df.format(Avg2), Player1, Player2, intLegs, sDetails);
        mDbHandler.add(mGames);
        mDbHandler.close();

        txtL501Preferred.setText(R.string.SNotFinished);
        txtL501PrefFinish.setText(R.string.SNotFinished);
        txtL501Pressure.setText(R.string.SFinished);
        txtL501PresFinish.setText(R.string.SFinished);
        L501txtPlayer2Avg.setText(df.format(Avg2));

        L501txtCongrats.setText(Player2 + ": " + L501Player2Legs + " - " + L501Player1Legs);
        PrepareGraph();
        L501Flipper.setDisplayedChild(1);
    }

    //Method to set the UI back for a new game after saving current
    public void SetNewGame1() {
        // Discard path after Finished1: books the final visit's darts and a Counts1 entry the same
        // way LegChange does, refreshes Avg1 and shows the result page with its chart, with no
        // database write.
        TextView L501txtPlayer1Legs = (TextView) findViewById(R.id.L501txtPlayer1Legs);
        TextView L501txtPlayer2Legs = (TextView) findViewById(R.id.L501txtPlayer2Legs);
        TextView L501txtCongrats = (TextView) findViewById(R.id.L501txtCongrats);
        TextView L501txtPlayer1Avg = (TextView) findViewById(R.id.L501txtPlayer1Avg);
        ViewFlipper L501Flipper = (ViewFlipper) findViewById(R.id.L501Flipper);
        TextView txtL501Preferred = (TextView) findViewById(R.id.txtL501Preferred);
        TextView txtL501PrefFinish = (TextView) findViewById(R.id.txtL501PrefFinish);
        TextView txtL501Pressure = (TextView) findViewById(R.id.txtL501Pressure);
        TextView txtL501PresFinish = (TextView) findViewById(R.id.txtL501PresFinish);

        String L501Player1Legs = L501txtPlayer1Legs.getText().toString();
        String L501Player2Legs = L501txtPlayer2Legs.getText().toString();

        //region Add last throw to array
        intCount1 = intCount1 + (Integer.parseInt(lastThrow.toString()));
        Integer preTotal = (0);
        if (Counts1.isEmpty()) {
            Counts1.add(intCount1);
        } else {
            for (Integer j : Counts1) {
                preTotal = preTotal + j;
            }
            Counts1.add(intCount1 - preTotal);
        }

        Avg1 = (dblScored1 / intCount1) * 3;
        L501txtPlayer1Avg.setText(df.format(Avg1));

        //endregion

        txtL501Preferred.setText(R.string.SFinished);
        txtL501PrefFinish.setText(R.string.SFinished);
        txtL501Pressure.setText(R.string.SNotFinished);
        txtL501PresFinish.setText(R.string.SNotFinished);

        L501txtCongrats.setText(Player1 + ": " + L501Player1Legs + " - " + L501Player2Legs);
        PrepareGraph();
        L501Flipper.setDisplayedChild(1);
    }

    /**
     * Discard path after Finished2, the mirror of SetNewGame1 for player 2.
     */
    public void SetNewGame2() {
        TextView L501txtPlayer1Legs = (TextView) findViewById(R.id.L501txtPlayer1Legs);
        TextView L501txtPlayer2Legs = (TextView) findViewById(R.id.L501txtPlayer2Legs);
        TextView L501txtCongrats = (TextView) findViewById(R.id.L501txtCongrats);
        TextView L501txtPlayer2Avg = (TextView) findViewById(R.id.L501txtPlayer2Avg);
        ViewFlipper L501Flipper = (ViewFlipper) findViewById(R.id.L501Flipper);
        TextView txtL501Preferred = (TextView) findViewById(R.id.txtL501Preferred);
        TextView txtL501PrefFinish = (TextView) findViewById(R.id.txtL501PrefFinish);
        TextView txtL501Pressure = (TextView) findViewById(R.id.txtL501Pressure);
        TextView txtL501PresFinish = (TextView) findViewById(R.id.txtL501PresFinish);

        String L501Player1Legs = L501txtPlayer1Legs.getText().toString();
        String L501Player2Legs = L501txtPlayer2Legs.getText().toString();

        //region Add last throw to array
        intCount2 = intCount2 + (Integer.parseInt(lastThrow.toString()));
        Integer preTotal = (0);
        if (Counts2.isEmpty()) {
            Counts2.add(intCount2);
        } else {
            for (Integer j : Counts2) {
                preTotal = preTotal + j;
            }
            Counts2.add(intCount2 - preTotal);
        }

        Avg2 = (dblScored2 / intCount2) * 3;
        L501txtPlayer2Avg.setText(df.format(Avg2));

        //endregion

        txtL501Preferred.setText(R.string.SNotFinished);
        txtL501PrefFinish.setText(R.string.SNotFinished);
        txtL501Pressure.setText(R.string.SFinished);
        txtL501PresFinish.setText(R.string.SFinished);

        L501txtCongrats.setText(Player2 + ": " + L501Player2Legs + " - " + L501Player1Legs);
        PrepareGraph();
        L501Flipper.setDisplayedChild(1);
    }

    /**
     * Builds the activity's grouped bar chart with one pair of bars per visit. Both lists are
     * joined with # and split on #999#, one piece per leg; split drops trailing empty strings, so
     * "60#41#999#" yields just "60#41" and a finished match has as many pieces as markers. Visits
     * get labels 1, 2, 3 and the leg's last bar gets the running legs score such as "2 - 1".
     */
    public void PrepareGraph() {


        String sThrows1 = "", sThrows2 = "";
        //Concat the array together
        for (Integer i : lThrows1)
            sThrows1 += Integer.toString(i) + "#";

        for (Integer i : lThrows2)
            sThrows2 += Integer.toString(i) + "#";

        // The #999# separator only matches a marker between entries, which is where EnterScore
        // puts it.
        String[] LThrows1 = sThrows1.split("#999#");
        String[] LThrows2 = sThrows2.split("#999#");

        float barWidth = 0.6f;
        ArrayList<BarEntry> barEntries1 = new ArrayList<>();
        ArrayList<BarEntry> barEntries2 = new ArrayList<>();
        ArrayList<String> theLabels = new ArrayList<>();
        ArrayList<ArrayList<Float>> lFloatThrows = new ArrayList<>();
        Integer intGame1Won = 0, intGame2Won = 0;

        // PrepareGraph runs only after a match ends, when both lists end with a 999 marker added
        // together, so LThrows2 has a piece for every leg in LThrows1.
        for (Integer i = 0; i < LThrows1.length; i++) {

            String[] throw1 = LThrows1[i].split("#");
            String[] throw2 = LThrows2[i].split("#");
            //region 501
            Integer iSum1 = 0;
            Integer iSum2 = 0;
            for (Integer j = 0; j < throw1.length; j++) {
                iSum1 = iSum1 + Integer.parseInt(throw1[j]);
            }
            for (Integer k = 0; k < throw2.length; k++) {
                iSum2 = iSum2 + Integer.parseInt(throw2[k]);
            }
            //endregion
            //Follow the leg of the player with the highest total
            if (iSum1 > iSum2) {
                // e.g. player 1 with [100, 140, 180, 81] against [60, 60, 60] sums 501 to 180,
                // giving pairs (100, 60), (140, 60), (180, 60) labelled 1 to 3 and a last pair
                // (81, 0) labelled "1 - 0"; with equal lengths both last visits are shown.
                for (Integer l = 0; l < throw1.length; l++) {
                    ArrayList<Float> lFloatTemp = new ArrayList<>();

                    if (l == throw1.length - 1) {
                        if (throw1.length == throw2.length) {
                            lFloatTemp.add(Float.valueOf(throw1[l]));
                            lFloatTemp.add(Float.valueOf(throw2[l]));
                        } else {
                            lFloatTemp.add(Float.valueOf(throw1[l]));
                            lFloatTemp.add(0.00f);
                        }
                        intGame1Won = intGame1Won + 1;
                        theLabels.add(intGame1Won.toString() + " - " + intGame2Won.toString());

                    } else {
                        lFloatTemp.add(Float.valueOf(throw1[l]));
                        lFloatTemp.add(Float.valueOf(throw2[l]));
                        theLabels.add(Integer.valueOf(l + 1).toString());

                    }
                    lFloatThrows.add(lFloatTemp);
                }
            } else {
                // Equal sums also land in this branch, so a tie is counted as a leg for player 2.
                for (Integer l = 0; l < throw2.length; l++) {
                    ArrayList<Float> lFloatTemp = new ArrayList<>();

                    if (l == throw2.length - 1) {
                        if (throw1.length == throw2.length) {
                            lFloatTemp.add(Float.valueOf(throw1[l]));
                            lFloatTemp.add(Float.valueOf(throw2[l]));
                        } else {
                            lFloatTemp.add(0.00f);
                            lFloatTemp.add(Float.valueOf(throw2[l]));
                        }
                        intGame2Won = intGame2Won + 1;
                        theLabels.add(intGame1Won.toString() + " - " + intGame2Won.toString());
                    } else {
                        lFloatTemp.add(Float.valueOf(throw1[l]));
                        lFloatTemp.add(Float.valueOf(throw2[l]));
                        theLabels.add(Integer.valueOf(l + 1).toString());

                    }
                    lFloatThrows.add(lFloatTemp);
                }
            }
        }

        // One x position per visit pair, counting from 0, in the same order as theLabels.
        Integer intCount = 0;
        for (ArrayList s : lFloatThrows) {
            barEntries1.add(new BarEntry(intCount, (Float) s.get(0)));
            barEntries2.add(new BarEntry(intCount, (Float) s.get(1)));
            intCount++;
        }

        BarDataSet barDataSet = new BarDataSet(barEntries1, getString(R.string.SORounds) + " " + Player1);
        barDataSet.setHighLightAlpha(0);
        barDataSet.setColor(ContextCompat.getColor(L501Activity.this, R.color.chart_bar_match_player_1));
        BarDataSet barDataSet2 = new BarDataSet(barEntries2, getString(R.string.SORounds) + " " + Player2);
        barDataSet2.setHighLightAlpha(0);
        barDataSet2.setColor(ContextCompat.getColor(L501Activity.this, R.color.chart_bar_match_player_2));

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(barDataSet);
        dataSets.add(barDataSet2);

        // The 0.6 width set here is replaced by the 0.4 set below, before setData.
        final BarData theData = new BarData(dataSets);
        theData.setBarWidth(barWidth);


        theData.setValueTextSize(12f);
        theData.setValueTypeface(fLouisBold);
        theData.setValueTextColor(ContextCompat.getColor(L501Activity.this, R.color.x_axis_value));
        theData.setValueFormatter(new DecimalFormatter(0));

        final BarChart mChart = (BarChart) findViewById(R.id.L501DetailsChart);

        Methods.SetUIForMatchChart(mChart, L501Activity.this);

        // With two 0.4 bars, no bar space and 0.2 group space, each group is (0.4 + 0) × 2 + 0.2 =
        // 1.0 wide, matching the one-unit step between x positions that groupBars lays out.
        float groupSpace = 0.2f;
        float barSpace = 0f;

        theData.setBarWidth(0.4f);
        mChart.setData(theData);

        XAxis xAxis = mChart.getXAxis();
        // PairFormatter receives the labels built above, one per x position.
        xAxis.setValueFormatter(new PairFormatter(theLabels));

        // The viewport first shows at most the resource's bar count, and the axis reaches at least
        // that count plus 1, so a short match keeps normal bar widths.
        final int MAX_BARS_IN_VIEWPORT = getResources().getInteger(R.integer.barcount_doubles);
        float axisMax = theData.getXMax() < MAX_BARS_IN_VIEWPORT ? MAX_BARS_IN_VIEWPORT : theData.getXMax();
        mChart.setVisibleXRangeMaximum(MAX_BARS_IN_VIEWPORT);
        xAxis.setAxisMaximum(axisMax + 1f);

        // Any touch raises the visible range to the full x span so the whole match can be zoomed
        // out; returning false lets the chart still handle the gesture.
        mChart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mChart.setVisibleXRangeMaximum(theData.getXMax());
                return false;
            }
        });

        // After 700 ms the view scrolls to the last bar over (XMax + 1) / 8 seconds, e.g. 24 bars
        // give XMax 23 and a 3000 ms animation.
        mChart.postDelayed(new Runnable() {
            @Override
            public void run() {
                float barWidth = (theData.getXMax() + 1f) / 8f; //predefined value
                float animationTime = barWidth * 1000;
                mChart.moveViewToAnimated(theData.getXMax(), mChart.getBarData().getYMax(), YAxis.AxisDependency.RIGHT, (long) animationTime);
            }

        }, 700);

        // groupBars starts at the first x value and places the two datasets' bars side by side
        // within each group; invalidate then redraws.
        mChart.groupBars(theData.getXMin(), groupSpace, barSpace);
        mChart.invalidate();

    }

    /**
     * Opens a dialog with both averages, today's day and month, and a bar chart rebuilt from the
     * visit lists by a different pairing than PrepareGraph: it compares visit counts rather than
     * totals, credits a leg only when a total reaches exactly 501, and also charts a leg in
     * progress. Its buttons close the dialog or save an image of it through ShareImage.
     */
    public void ShowGameDetails(View v) {

        //region prepare the data
        TextView txtThrows, txtAvg, lblThrows, lblAvg;
        String sThrows1 = "", sThrows2 = "";

        for (Integer i : lThrows1)
            sThrows1 += Integer.toString(i) + "#";

        for (Integer i : lThrows2)
            sThrows2 += Integer.toString(i) + "#";

        // Split as in PrepareGraph, but here the lists can end mid-leg, so one list may have one
        // more piece than the other.
        String[] LThrows1 = sThrows1.split("#999#");
        String[] LThrows2 = sThrows2.split("#999#");


        float barWidth = 0.6f;
        ArrayList<BarEntry> barEntries1 = new ArrayList<>();
        ArrayList<BarEntry> barEntries2 = new ArrayList<>();
        ArrayList<String> theLabels;

        String[] throw1;
        String[] throw2;
        Float iSum1 = 0.00f;
        Float iSum2 = 0.00f;
        Integer iLast = 0;
        Integer iLast1, iLast2;
        Integer intCount = 0;
        //endregion
        //region open dialog
        final Dialog DetailsDialog = new Dialog(L501Activity.this, R.style.MyAlertDialogStyle);
        DetailsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DetailsDialog.setContentView(R.layout.s501_game_details);

        final TextView txtPromo = (TextView) DetailsDialog.findViewById(R.id.S501GDtxtPromo);
        txtPromo.setTypeface(fLight);
        final ImageView imgPromo = (ImageView) DetailsDialog.findViewById(R.id.S501GDivPromo);
        final TextView btnOK = (TextView) DetailsDialog.findViewById(R.id.S501GDbtnOK);
        final TextView btnShare = (TextView) DetailsDialog.findViewById(R.id.S501GDbtnShare);
        final TextView txtName = (TextView) DetailsDialog.findViewById(R.id.txtGameDetailsTitleText);

        final TextView txtDate = (TextView) DetailsDialog.findViewById(R.id.txtGameDetailsDate);

        txtThrows = (TextView) DetailsDialog.findViewById(R.id.GameDetailstxtThrows);
        lblThrows = (TextView) DetailsDialog.findViewById(R.id.GameDetailslblThrows);
        lblAvg = (TextView) DetailsDialog.findViewById(R.id.GameDetailslblAvg);
        txtAvg = (TextView) DetailsDialog.findViewById(R.id.GameDetailstxtAvg);

        txtName.setText(R.string.SGameDetails);
        txtName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtName.setCursorVisible(true);
            }
        });
        txtName.setTypeface(fLouisBold);

        // The date shown is the moment the dialog opens, formatted in the device locale, with the
        // month in upper case.
        Date date = new Date();
        SimpleDateFormat sdfDay = new SimpleDateFormat("dd", Locale.getDefault());
        SimpleDateFormat sdfMonth = new SimpleDateFormat("MMM", Locale.getDefault());
        Typeface sFont = Typeface.createFromAsset(getAssets(), "OpenSans-Bold.ttf");
        txtDate.setTypeface(sFont);

        //Place day and month on 2 lines
        txtDate.setText(sdfDay.format(date) + "\n" + sdfMonth.format(date).toUpperCase(Locale.US));
        lblThrows.setTypeface(fLouisBold);
        lblThrows.setText(Player1);
        lblAvg.setTypeface(fLouisBold);
        lblAvg.setText(Player2);
        txtThrows.setTypeface(fLouisBold);
        // lblThrows and txtThrows carry player 1's name and average, lblAvg and txtAvg player 2's.
        txtThrows.setText(df.format(Avg1));
        txtAvg.setTypeface(fLouisBold);
        txtAvg.setText(df.format(Avg2));

        theLabels = new ArrayList<>();
        ArrayList<ArrayList<Float>> lFloatThrowsNew = new ArrayList<>();
        Integer intGame1Won = 0;
        Integer intGame2Won = 0;

        Integer i = 0;
        Integer intRoundCounter1 = LThrows1.length;
        Integer intRoundCounter2 = LThrows2.length;
        Integer intMinCount;
        // Only legs present in both lists are paired in the loop; an extra piece is handled after
        // it.
        if (intRoundCounter1 >= intRoundCounter2) {
            intMinCount = intRoundCounter2;
        } else intMinCount = intRoundCounter1;

        for (i = 0; i < intMinCount; i++) {

            throw1 = LThrows1[i].split("#");

            throw2 = LThrows2[i].split("#");
            iLast = 0;
            // Player 1 has more visits: the shared visits are paired, then player 1's last visit
            // gets a 0 partner. The legs label is credited to player 1 only when those visits plus
            // that last one total exactly 501, e.g. [100, 140, 180, 81] against [60, 60, 60] gives
            // 501 and "1 - 0"; otherwise the last bar gets the next visit number.
            if (throw1.length > throw2.length) {
                iSum1 = 0.00f;

                for (Integer j = 0; j < throw2.length; j++) {
                    ArrayList<Float> lFloatTemp = new ArrayList<>();
                    lFloatTemp.add(Float.valueOf(throw1[j]));
                    lFloatTemp.add(Float.valueOf(throw2[j]));
                    lFloatThrowsNew.add(lFloatTemp);
                    iLast = j + 1;
                    theLabels.add(iLast.toString());
                    iSum1 = iSum1 + Float.valueOf(throw1[j]);
                }
                Float iPlus;
                ArrayList<Float> lFloatTemp = new ArrayList<>();
                lFloatTemp.add(Float.valueOf(throw1[throw1.length - 1]));
                iPlus = iSum1 + Float.valueOf(throw1[throw1.length - 1]);
                lFloatTemp.add(0.00f);
                lFloatThrowsNew.add(lFloatTemp);

                if (iPlus == 501.0f) {
                    intGame1Won += 1;
                    theLabels.add(intGame1Won.toString() + " - " + intGame2Won.toString());
                    iSum1 = 0.00f;

                } else
                    theLabels.add(Integer.valueOf(iLast + 1).toString());

            } else if (throw1.length == throw2.length) {
                // Equal visit counts: all but the last pair are charted, then an empty string in
                // the last slot is drawn as 0. Player 1's total is tested against 501 first, then
                // player 2's; if neither matches, the last bar takes the next visit number.
                iSum1 = 0.00f;
                iSum2 = 0.00f;
                for (Integer j = 0; j < throw1.length - 1; j++) {

                    ArrayList<Float> lFloatTemp = new ArrayList<>();
                    lFloatTemp.add(Float.valueOf(throw1[j]));
                    lFloatTemp.add(Float.valueOf(throw2[j]));
                    iSum1 += Float.valueOf(throw1[j]);
                    iSum2 += Float.valueOf(throw2[j]);
                    lFloatThrowsNew.add(lFloatTemp);
                    iLast = j + 1;
                    theLabels.add(iLast.toString());

                }

                ArrayList<Float> lFloatTemp = new ArrayList<>();
                iLast1 = throw1.length - 1;
                iLast2 = throw2.length - 1;
                if (throw1[iLast1].equals("")) {
                    lFloatTemp.add(0.00f);
                } else {
                    lFloatTemp.add(Float.valueOf(throw1[iLast1]));
                    iSum1 += Float.valueOf(throw1[iLast1]);
                }

                if (throw2[iLast2].equals("")) {
                    lFloatTemp.add(0.00f);
                } else {
                    lFloatTemp.add(Float.valueOf(throw2[iLast2]));
                    iSum2 += Float.valueOf(throw2[iLast2]);
                }

                lFloatThrowsNew.add(lFloatTemp);

                if (iSum1 == 501.0f) {
                    intGame1Won += 1;
                    theLabels.add(intGame1Won.toString() + " - " + intGame2Won.toString());
                    iSum1 = 0.00f;
                    iSum2 = 0.00f;

                } else if (iSum2 == 501.0f) {
                    intGame2Won += 1;
                    theLabels.add(intGame1Won.toString() + " - " + intGame2Won.toString());
                    iSum1 = 0.00f;
                    iSum2 = 0.00f;
                } else {
                    iLast++;
                    theLabels.add(iLast.toString());
                }
            } else {
                // Player 2 has more visits: every player 1 visit is paired, then player 2's last
                // visit gets a 0 partner, with the same 501 test deciding the legs label.
                iSum2 = 0.00f;
                for (Integer k = 0; k < throw1.length; k++) {
                    ArrayList<Float> lFloatTemp = new ArrayList<>();
                    lFloatTemp.add(Float.valueOf(throw1[k]));
                    lFloatTemp.add(Float.valueOf(throw2[k]));
                    lFloatThrowsNew.add(lFloatTemp);
                    iLast = k + 1;
                    theLabels.add(iLast.toString());
                    iSum2 += Float.valueOf(throw2[k]);
                }
                Float iPlus;
                ArrayList<Float> lFloatTemp = new ArrayList<>();
                iLast1 = throw2.length - 1;
                lFloatTemp.add(0.00f);
                lFloatTemp.add(Float.valueOf(throw2[iLast1]));
                iPlus = iSum2 + Float.valueOf(throw2[iLast1]);
                lFloatThrowsNew.add(lFloatTemp);
                if (iPlus == 501.0f) {
                    intGame2Won += 1;
                    theLabels.add(intGame1Won.toString() + " - " + intGame2Won.toString());
                    iSum2 = 0.00f;

                } else {
                    iLast++;
                    theLabels.add(iLast.toString());
                }
            }
        }

        // A leg in progress on one side only, e.g. "...999#60#" against "...999#", appears as a
        // single pair (60, 0) labelled 1.
        if (intRoundCounter1 > intRoundCounter2) {

            String[] lastThrow = LThrows1[LThrows1.length - 1].split("#");
            Integer iLast3 = 1;
            ArrayList<Float> lFloatTemp = new ArrayList<>();
            lFloatTemp.add(Float.valueOf(lastThrow[lastThrow.length - 1]));
            lFloatTemp.add(0.00f);
            lFloatThrowsNew.add(lFloatTemp);
            theLabels.add(iLast3.toString());
        }

        if (intRoundCounter2 > intRoundCounter1) {

            String[] lastThrow = LThrows2[LThrows2.length - 1].split("#");
            Integer iLast3 = 1;
            ArrayList<Float> lFloatTemp = new ArrayList<>();
            lFloatTemp.add(0.00f);
            lFloatTemp.add(Float.valueOf(lastThrow[lastThrow.length - 1]));
            lFloatThrowsNew.add(lFloatTemp);
            theLabels.add(iLast3.toString());
        }


        for (ArrayList s : lFloatThrowsNew) {
            barEntries1.add(new BarEntry(intCount, (Float) s.get(0)));
            barEntries2.add(new BarEntry(intCount, (Float) s.get(1)));

            intCount++;
        }

        BarDataSet barDataSet = new BarDataSet(barEntries1, getString(R.string.SORounds) + " " + Player1);
        barDataSet.setHighLightAlpha(0);
        barDataSet.setColor(ContextCompat.getColor(L501Activity.this, R.color.chart_bar_match_player_1));
        BarDataSet barDataSet2 = new BarDataSet(barEntries2, getString(R.string.SORounds) + " " + Player2);
        barDataSet2.setHighLightAlpha(0);
        barDataSet2.setColor(ContextCompat.getColor(L501Activity.this, R.color.chart_bar_match_player_2));

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(barDataSet);
        dataSets.add(barDataSet2);

        final BarData theData = new BarData(dataSets);
        theData.setBarWidth(barWidth);


        theData.setValueTextSize(12f);
        theData.setValueTypeface(fLouisBold);
        theData.setValueTextColor(ContextCompat.getColor(L501Activity.this, R.color.x_axis_value));
        theData.setValueFormatter(new DecimalFormatter(0));

        // This is the only assignment of the mChart field.
        mChart = (BarChart) DetailsDialog.findViewById(R.id.S501DetailsChart);

        Methods.SetUIForMatchChart(mChart, L501Activity.this);

        float groupSpace = 0.2f;
        float barSpace = 0f;

        theData.setBarWidth(0.4f);
        mChart.setData(theData);

        final XAxis xAxis = mChart.getXAxis();
        xAxis.setValueFormatter(new PairFormatter(theLabels));

        final int MAX_BARS_IN_VIEWPORT = getResources().getInteger(R.integer.barcount_doubles);
        float axisMax = theData.getXMax() < MAX_BARS_IN_VIEWPORT ? MAX_BARS_IN_VIEWPORT : theData.getXMax();
        mChart.setVisibleXRangeMaximum(MAX_BARS_IN_VIEWPORT);
        xAxis.setAxisMaximum(axisMax + 1f);

        // Unlike PrepareGraph's handler, this one also resets the axis maximum, without the +1
        // margin, and widens the visible range to one more than that maximum.
        mChart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float axisMax = theData.getXMax() < MAX_BARS_IN_VIEWPORT ? MAX_BARS_IN_VIEWPORT : theData.getXMax();
                xAxis.setAxisMaximum(axisMax);
                mChart.setVisibleXRangeMaximum(axisMax + 1f);
                return false;
            }
        });

        // Same delayed scroll as in PrepareGraph: 700 ms, then (XMax + 1) / 8 seconds to reach the
        // last bar.
        mChart.postDelayed(new Runnable() {
            @Override
            public void run() {
                float barWidth = (theData.getXMax() + 1f) / 8f; //predefined value
                float animationTime = barWidth * 1000;
                mChart.moveViewToAnimated(theData.getXMax(), mChart.getBarData().getYMax(), YAxis.AxisDependency.RIGHT, (long) animationTime);
            }

        }, 700);

        mChart.groupBars(theData.getXMin(), groupSpace, barSpace);
        mChart.invalidate();

        //endregion

        //region OK button logic
        View.OnClickListener OKClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DetailsDialog.dismiss();
            }
        };
        btnOK.setOnClickListener(OKClick);
        //endregion
        //region Share button logic
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Before capture the promo image and text are shown, the buttons hidden and an
                // emptied title restored, so the saved picture carries the promo and title but no
                // buttons.
                ShareImage mShareImage = new ShareImage();

                imgPromo.setVisibility(View.VISIBLE);
                txtPromo.setVisibility(View.VISIBLE);
                btnShare.setVisibility(View.INVISIBLE);
                btnOK.setVisibility(View.INVISIBLE);
                if (txtName.getText().length() == 0) {
                    txtName.setText(R.string.SGameDetails);
                }
                txtName.setFocusable(false);
                View mView = DetailsDialog.findViewById(R.id.ChartPopUp);
                long lDateAdded = System.currentTimeMillis();
                String sDate = new SimpleDateFormat("yyyy_MM_dd_HH_m_ss", Locale.getDefault()).format(lDateAdded);
                String fname = "L501_Shared_" + sDate + ".png";
                mView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                mView.setDrawingCacheEnabled(true);
                mView.buildDrawingCache(true);
                // The ChartPopUp view is drawn at its current size into an ARGB_8888 bitmap; the
                // dialog is dismissed before the bitmap goes to ShareImage.saveToGallery under a
                // name of L501_Shared_, the formatted current time and .png.
                Bitmap bitmap = Bitmap.createBitmap(mView.getWidth(), mView.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(bitmap);
                mView.draw(c);
                DetailsDialog.dismiss();
                mShareImage.saveToGallery(bitmap, fname, 100, L501Activity.this);
                mView.destroyDrawingCache();
            }
        });
        //endregion

        DetailsDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        DetailsDialog.show();
        // The layout is set after show so the dialog window is sized to its content.
        DetailsDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

    }

    //endregion

    //region Setup screen based on if a back or forward button pressed
    //On click of back button set no history, start the new activity and animate the transition
    public void BackClicked(View v) {
        // CLEAR_TOP ends any activities above an existing MainActivity instance;
        // overridePendingTransition follows startActivity because it applies to the transition
        // just started.
        Intent L501InitActivity = new Intent(getApplicationContext(), MainActivity.class);
        L501InitActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(L501InitActivity);
        //At last, apply the flipping animation
        overridePendingTransition(R.anim.flipin, R.anim.flipout);
    }

    //On click of forward button set no history, start the new activity and animate the transition

    public void ForwardClicked(View v) {

        // Same navigation to L501InitActivity; the local Intent shares that class's name, but the
        // class literal still refers to the type.
        Intent L501InitActivity = new Intent(getApplicationContext(), L501InitActivity.class);
        L501InitActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(L501InitActivity);
        //At last, apply the flipping animation
        overridePendingTransition(R.anim.flipin, R.anim.flipout);
    }

    //endregion
    //region Logic to check if throw is valid
    public OutCome ReviewScore(Integer Who, Integer What) {

        // Who is the remaining score and What the visit. Rules in order: above 180 is BogusValue;
        // for the first list, leaving 0 is BogusFinish and any other use is BogusValue except 159,
        // which goes on; a result of 1 or below 0 is Dead; reaching 0 from 170 or less is Finished
        // unless What is 162, 165 or 168; everything else is Valid.
        Integer iValue = Who - What;
        OutCome Result = OutCome.Valid;


        if (What > 180) {
            Result = OutCome.BogusValue;
            return Result;
        }
        if ((What == 159 || What == 163 || What == 166 || What == 169 || What == 172 || What == 173 || What == 175 || What == 176 || What == 178 || What == 179) || (What > 180)) {
            if (iValue == 0) {
                Result = OutCome.BogusFinish;
                return Result;
            }
            if (What != 159) {
                Result = OutCome.BogusValue;
                return Result;
            }
        }

        // e.g. 40 minus 40 is Finished, 40 minus 39 leaves 1 and is Dead, 40 minus 50 is Dead, and
        // 300 minus 159 is Valid with 141 left. A visit of 0 is Valid because the remaining score
        // never sits at 1.
        if ((iValue != 1) && (iValue >= 0)) {
            if (Who >= 0 && Who <= 170) {
                if (iValue == 0) {
                    if ((What == 162) || (What == 165) || (What == 168)) {
                        Result = OutCome.BogusFinish;
                    } else {
                        Result = OutCome.Finished;
                    }
                }
            } else {
                // From above 170, reaching 0 needs What between 171 and 180; this list and the
                // first one together cover every such value, so a checkout from above 170 never
                // returns Finished.
                if ((What == 171) || (What == 174) || (What == 177) || (What == 180)) {
                    if (iValue == 0) {
                        Result = OutCome.BogusFinish;
                    }
                }
            }
            return Result;
        } else {
            Result = OutCome.Dead;
            return Result;
        }

    }
    //endregion

    //region Check if still in middle of game and the status bar
    //dialog created that asks to ignore current game
    public void CheckSave() {
        // Asks whether to leave an unfinished match. Both buttons store the switch as "checked" or
        // "NOT checked" under S501SkipSave; only Exit leaves through HeadBack, while Cancel just
        // closes the dialog. Once "checked" is stored, onBackPressed leaves without asking.
        AlertDialog.Builder alert = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dontAskagain = inflater.inflate(R.layout.checbox, null);
        dontShowAgain = (SwitchCompat) dontAskagain.findViewById(R.id.Checkskip);
        alert.setView(dontAskagain);
        alert.setTitle("Info");
        alert.setMessage(R.string.GUnfinishedGame);
        alert.setIcon(R.drawable.dartpro_dialog_icon_36);
        alert.setPositiveButton(R.string.GExit, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                String checkBoxResult = "NOT checked";
                if (dontShowAgain.isChecked())
                    checkBoxResult = "checked";
                SharedPreferences mySharedPreferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                SharedPreferences.Editor editor = mySharedPreferences.edit();
                editor.putString("S501SkipSave", checkBoxResult);
                editor.commit();
                HeadBack();
            }
        });
        alert.setNegativeButton(R.string.GCancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                String checkBoxResult = "NOT checked";
                if (dontShowAgain.isChecked())
                    checkBoxResult = "checked";
                SharedPreferences mySharedPreferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                SharedPreferences.Editor editor = mySharedPreferences.edit();
                editor.putString("S501SkipSave", checkBoxResult);
                editor.commit();

            }
        });
        alert.setCancelable(false);
        alert.show();
    }

    /**
     * Releases the screen-on flag before navigating up to the parent declared for this activity,
     * clearing activities above it, then plays the flip transition.
     */
    public void HeadBack() {
        stopKeepingScreenOn();
        Intent upIntent = NavUtils.getParentActivityIntent(this);
        upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        NavUtils.navigateUpTo(this, upIntent);
        overridePendingTransition(R.anim.flipin, R.anim.flipout);
    }

    /**
     * FLAG_KEEP_SCREEN_ON keeps the display awake only while this window is visible.
     */
    void keepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    void stopKeepingScreenOn() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    //endregion

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setupActionBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Show the Up button in the action bar.
            android.app.ActionBar actionBar = getActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    //region Menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.l501, menu);
        // The data item carries an Intent for L501DataView; onOptionsItemSelected passes that item
        // to super, after which the framework starts the Intent.
        MenuItem menuItem = menu.findItem(R.id.l501Data);
        menuItem.setIntent(new Intent(this, L501DataView.class));
        //Enable the slide animation
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        // Tints every menu icon with the toolbar item colour.
        Utils.tintAllIcons(menu, getResources().getColor(R.color.info_toolbar_items_tint));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up repeats HeadBack's steps directly, so it skips the unfinished-match question that
        // onBackPressed may ask.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                stopKeepingScreenOn();
                Intent upIntent = NavUtils.getParentActivityIntent(this);
                upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                NavUtils.navigateUpTo(this, upIntent);
                overridePendingTransition(R.anim.flipin, R.anim.flipout);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        SharedPreferences sharedPreferences;
        sharedPreferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // A missing key reads as "skipMessage", so the check runs until the switch was saved as
        // checked.
        if (sharedPreferences.getString("S501SkipSave", "skipMessage").equals("checked")) {
            HeadBack();
        } else {
            ViewFlipper L501Flipper = (ViewFlipper) findViewById(R.id.L501Flipper);
            Integer intCurrentWindow = L501Flipper.getDisplayedChild();
            // Leaves at once when both averages are exactly 0, e.g. before any points are scored,
            // or when L501Flipper shows its second page after a match; otherwise asks through
            // CheckSave.
            if (((Avg1 == 0.00) && (Avg2 == 0.00)) || intCurrentWindow == 1) {
                HeadBack();
            } else CheckSave();
        }
    }
    //endregion

    @Override
    public void onStart() {
        super.onStart();
        keepScreenOn();
    }

    @Override
    public void onStop() {
        // Screen-on is cleared whenever the activity stops; onStart sets it again.
        stopKeepingScreenOn();
        super.onStop();
    }
}
