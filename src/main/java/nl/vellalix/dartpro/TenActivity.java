/*
 * Runs a 501 practice game over a chosen number of legs, where each leg must be checked out within
 * a set number of darts. EnterClicked sends each visit typed on the keypad to ReviewScore, then
 * updates the remaining score, the dart count, the per-leg throw list and two progress bars that
 * compare points scored with a target pace. A checkout flips to a panel where the finishing darts
 * and missed doubles are picked, and SaveLeg then stores the leg. A leg whose darts run out is
 * stored at once, or when the missed-darts overlay closes. SetUpNewLeg or SaveLostLeg resets the
 * per-leg fields, and Session ties every stored leg of one game together for the final average in
 * EndedTheGame.
 */
package nl.vellalix.dartpro;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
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
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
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
import java.util.Date;
import java.util.Locale;

public class TenActivity extends BaseGameActivity {
    /**
     * Creation time in milliseconds, used as the session id stored with every leg and later passed
     * to getAverageBySession to average the whole game.
     */
    long Session;
    int Green = 0xFF529EA5;
    private BarChart mChart;
    int Red = 0xFFE76B6B;
    /**
     * EnterReveal sets this to false while the missed-darts overlay is open, and ExitReveal sets
     * it back to true; ValueClicked refuses digits while it is false.
     */
    Boolean allowEnter = true;
    int colorAvg;
    int colorgAvg;
    /**
     * Set when a leg is lost because its darts ran out; SaveLostLeg clears it again.
     */
    Boolean endOfLeg = false;
    private TextView txtDartsToGo;
    TenDatabaseHandler db;
    Boolean endedGame = false;
    /**
     * Tag of the toolbar from the layout. It is compared with "phone" to choose between the 24 and
     * 36 drawable variants, the divider height, and whether btn0 is hidden while the overlay is
     * up.
     */
    Object device;
    public static final String PREFS_NAME = "nl.vellalix.dartpro";
    Typeface fLight;
    Typeface fThin;
    Typeface fBold;
    DecimalFormat df;
    /**
     * Text flag read by UpdateMD: exactly "Ask for missed doubles" turns checking on, and any
     * other value turns it off.
     */
    String askMD = "Ask for missed doubles";
    public enum OutCome { Valid, BogusValue, BogusFinish, Dead, Finished }
    public enum Flipper{Chart, Averages, Finishes}
    public SwitchCompat dontShowAgain;
    Typeface fLouisBold;
    Typeface fLouisRegular;
    Typeface fLouisLight;
    /**
     * Legs lost and won so far. Their sum is compared with legsToPlay to detect the last leg, and
     * the sum plus one is the leg number shown in the title.
     */
    Integer legsLost = 0;
    Integer legsWon = 0;
    /**
     * Whether missed doubles are tracked. onCreate loads it from the "TenMD" preference and
     * UpdateMD writes it back. When false, saved legs get -1 as shots fired.
     */
    Boolean checkMD;
    DecimalFormat df0;

    /**
     * Darts used in the current leg. Each entered visit, bust included, adds 3. A finishing visit
     * adds nothing here; SaveLeg adds lastThrow instead.
     */
    Integer intCount = 0;
    /**
     * Score of the finishing visit, left at 0 for legs that are not checked out.
     */
    Integer intFinish = 0;
    /**
     * The dart limit and leg count come from the extras of the launching intent, and onCreate uses
     * maxDarts right after reading it, so the intent must carry them.
     */
    Integer maxDarts;
    Integer legsToPlay;
    /**
     * Three-dart average of the leg, computed as dblScored / intCount * 3. For example, 300 points
     * over 9 darts gives 100.00 once formatted with df.
     */
    Double avarage3 = 0d;
    Double dblScored = 0d;
    /**
     * Target points per visit, from the "tAvg" extra; SetGraph multiplies it by the number of
     * rounds played to place the target bar.
     */
    Double dbltAvg;
    /**
     * When true, SaveLeg also writes a finished leg to the 501 database under the same id.
     */
    Boolean saveTo501;
    String LostorWon;

    /**
     * Darts used in the finishing visit, 1 to 3. The first radio group sets it, and SaveLeg adds
     * it to intCount.
     */
    Integer lastThrow = 1;
    /**
     * Missed doubles in the finishing visit, 0 to 2, set by the second radio group. It is kept so
     * that a changed choice can be taken off the shots-fired counter before the new one is added.
     */
    Integer lastDouble = 0;

    /**
     * Score of each visit in order, with 0 for busts. DeleteClicked undoes from its end, the saves
     * join it into a "#"-separated string, and ShowGameDetails charts it.
     */
    ArrayList<Integer> lThrows = new ArrayList<>();

    // Debounce for save and cancel clicks
    private long mLastClickTime = 0;

    /**
     * Builds the screen, reads the game settings from the intent, restores the missed-doubles
     * setting and wires the two radio groups of the save panel. Fonts, formatters and graph
     * segments are all set up before any score can be entered.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LostorWon = "Lost";
        this.setTheme(R.style.AppThemeWhiteActionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tenactivity);
        Toolbar frmToolbar = (Toolbar) findViewById(R.id.ToolbarEx);
        setSupportActionBar(frmToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        frmToolbar.setTitleTextColor(getResources().getColor(R.color.info_toolbar_items_tint));

        // Get time to use as session id
        Date now = new Date();
        Session = now.getTime();

        // The device string comes from the toolbar's tag, so the layout must give this toolbar a
        // tag for the later equals("phone") checks.
        device = frmToolbar.getTag();

        fLight = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
        fThin = Typeface.createFromAsset(getAssets(), "Roboto-Thin.ttf");
        fBold = Typeface.createFromAsset(getAssets(), "OpenSans-Bold.ttf");
        fLouisBold = Typeface.createFromAsset(getAssets(), "Louis-George-Cafe-Bold.ttf");
        fLouisRegular = Typeface.createFromAsset(getAssets(), "Louis-George-Cafe.ttf");
        fLouisLight = Typeface.createFromAsset(getAssets(), "Louis-George-Cafe-Light.ttf");

        CountTextView tvCurrent = (CountTextView) findViewById(R.id.txtCurrent);
        tvCurrent.setTypeface(fLouisLight);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            legsToPlay = extras.getInt("Legs");
            maxDarts = extras.getInt("maxDarts");
            dbltAvg = extras.getDouble("tAvg");
            saveTo501 = extras.getBoolean("SaveTo501");
            // The title ends with the leg count; for example, 5 legs gives the TLegOneOf text
            // followed by " 5".
            getSupportActionBar().setTitle(getString(R.string.TLegOneOf) + " " + legsToPlay.toString());
        }

        txtDartsToGo = (TextView) findViewById((R.id.TentxtnDarts));
        // The counter reads darts used out of the dart limit, for example 0/30 before the first
        // visit.
        txtDartsToGo.setText("0" + "/" + maxDarts.toString());

        // Whole-number formatter; df below keeps exactly two decimals for averages.
        df0 = new DecimalFormat();
        df0.setMinimumFractionDigits(0);
        df0.setMaximumFractionDigits(0);
        // Raise "enter value" button up on 21+
        if (Build.VERSION.SDK_INT >= 21) {
            ImageButton btnEnterVal = (ImageButton) findViewById(R.id.btnEnter);
            btnEnterVal.setElevation(12f);
        }

        // Check if missed darts should be used
        TextView tvMissedDarts = (TextView) findViewById(R.id.TentxtShotsFired);
        // Same preferences file as PREFS_NAME. Missed-double checking defaults to on when the key
        // has never been written.
        SharedPreferences prefsRead = getSharedPreferences("nl.vellalix.dartpro", MODE_PRIVATE);
        checkMD = prefsRead.getBoolean("TenMD", true);
        // With checking off, the shots-fired counter gets the off colour and background straight
        // away, so the screen matches the stored setting.
        if (!checkMD) {
            tvMissedDarts.setTextColor(getResources().getColor(R.color.MD_No));
            if (device.equals("phone"))
                tvMissedDarts.setBackgroundResource(R.drawable.md_back_off_24);
            else
                tvMissedDarts.setBackgroundResource(R.drawable.md_back_off_36);
        }

        // Set up fonts
        LinearLayout llKeys = (LinearLayout) findViewById(R.id.KeyboardLayout);
        // Applies the regular font to every text view and button under the keypad layout,
        // including those in nested groups.
        SetFonts(this, llKeys, fLouisRegular);

        SetInfoFonts();

        df = new DecimalFormat();
        df.setMinimumFractionDigits(2);
        df.setMaximumFractionDigits(2);
        // Use animation to apply changes to numbers
        tvCurrent.setDefaultValue(501f);
        tvCurrent.setFormatter(new CountTextView.ValueFormatter() {
            @Override
            public String formatValue(float value) {
                // The remaining score is shown with no decimals, which EnterClicked and UpdateMD
                // rely on when they parse the text back to an Integer.
                return String.format(Locale.getDefault(), "%.0f", value);
            }
        });

        // Set up darts graph
        SetupGraph();

        // Keep screen on
        keepScreenOn();

        // Set the darts made based on checked radio button
        RadioGroup group = (RadioGroup) this.findViewById(R.id.radioGroup1);

        //Set the darts made based on checked radio button
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            // Maps the chosen radio button to the number of darts used in the finishing visit. A
            // cleared group (id -1) leaves lastThrow unchanged.
            @SuppressLint("ResourceType")
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Get selected button
                RadioButton rb = (RadioButton) group.findViewById(checkedId);
                if (null != rb && checkedId > -1) {
                    switch (checkedId) {
                        case R.id.FinishDartsrb1 : lastThrow = 1; break;
                        case R.id.FinishDartsrb2 : lastThrow = 2; break;
                        case R.id.FinishDartsrb3 : lastThrow = 3; break;
                    }
                }
            }
        });

        // Set the missed doubles based on checked radio button
        RadioGroup groupMD = (RadioGroup) this.findViewById(R.id.radioGroup2);

        //Set the missed doubles based on checked radio button
        groupMD.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            // Keeps the shots-fired counter in step with the missed-doubles choice by removing the
            // previous lastDouble before adding the new one, so switching never counts twice. For
            // example, a counter of 5 with 2 chosen becomes 5 - 2 + 1 = 4 when 1 is picked.
            @SuppressLint("ResourceType")
            @Override
            public void onCheckedChanged(RadioGroup groupMD, int checkedId) {

                // Get selected button
                RadioButton rbMD = (RadioButton) groupMD.findViewById(checkedId);
                if (null != rbMD && checkedId > -1) {
                    TextView tvShotsFired = (TextView) findViewById(R.id.TentxtShotsFired);
                    Integer shotsFired = Integer.parseInt(tvShotsFired.getText().toString());
                    switch (checkedId) {
                        case R.id.FinishMDrb1:
                            shotsFired -= lastDouble;
                            lastDouble = 0;
                            tvShotsFired.setText(shotsFired.toString());
                            break;
                        case R.id.FinishMDrb2:
                            shotsFired -= lastDouble;
                            lastDouble = 1;
                            tvShotsFired.setText(Integer.valueOf(shotsFired + lastDouble).toString());
                            break;
                        case R.id.FinishMDrb3:
                            shotsFired -= lastDouble;
                            lastDouble = 2;
                            tvShotsFired.setText(Integer.valueOf(shotsFired + lastDouble).toString());
                            break;
                    }
                }
            }
        });
    }

    /**
     * Handles the enter button by parsing the remaining score and the typed visit, letting
     * ReviewScore classify it and applying the outcome. Only the enter view with a non-empty score
     * reaches the logic, so a call with any other view does nothing.
     */
    public void EnterClicked(View v) {

        ImageButton btnEnter = (ImageButton) this.findViewById(R.id.btnEnter);
        CountTextView tvCurrent = (CountTextView) this.findViewById((R.id.txtCurrent));
        TextView txtScore = (TextView) this.findViewById(R.id.txtScore);

        if ((v == btnEnter) && (txtScore.getText().length() > 0)){

            Integer Current;
            Integer Scored;
            Integer Difference;

            // Grab to local variables converting to integers
            Current = Integer.parseInt(tvCurrent.getText().toString().trim());
            Scored = Integer.parseInt(txtScore.getText().toString());

            // Evaluate the outcome
            OutCome Result = ReviewScore(Current,Scored);

            // Get the new current value
            Difference = Current - Scored;

            switch(Result){
                // A valid visit lowers the remaining score, counts three darts, records the visit
                // and recomputes the average. For example, 501 remaining with 100 scored leaves
                // 401 and sets intCount to 3.
                case Valid:
                    tvCurrent.setValue(Difference, false);
                    txtScore.setText("");
                    dblScored += Scored;
                    intCount += 3;
                    lThrows.add(Scored);
                    avarage3 = ((dblScored / intCount) * 3);
                    // Shows darts used out of the limit, for example 12/30 after four visits.
                    txtDartsToGo.setText(intCount.toString() + "/" + maxDarts.toString());
                    SetGraph(false);
                    // intCount only grows in steps of 3, so the leg ends here when it equals
                    // maxDarts, which needs maxDarts to be a multiple of three.
                    if (intCount == maxDarts){
                        legsLost += 1;
                        LostorWon = "Lost";
                        endOfLeg = true;
                        // With checking on, the overlay may open first, and ExitReveal then stores
                        // the leg because intCount still equals maxDarts. If the overlay is not
                        // shown, the leg is stored here at once.
                        if (checkMD){
                            if (Methods.ShowMissedDarts(Current, Difference))
                                AnimateMissedDoubles(Current, Difference);
                            else {
                                // On the last leg, the lost leg is stored without a reset and the
                                // end panel is shown; otherwise SaveLostLeg stores it and resets
                                // for the next leg.
                                if (legsLost + legsWon == legsToPlay) {
                                    endedGame = true;
                                    SaveLastLostLeg();
                                    EndedTheGame();
                                }
                                else
                                    SaveLostLeg();
                            }
                        }
                        else
                        {
                            if (legsLost + legsWon == legsToPlay) {
                                endedGame = true;
                                SaveLastLostLeg();
                                EndedTheGame();
                            }
                            else
                                SaveLostLeg();
                        }
                    }
                    else{
                        // Mid-leg visits can also open the overlay, depending on what
                        // Methods.ShowMissedDarts returns for the scores before and after.
                        if (checkMD)
                            AnimateMissedDoubles(Current, Difference);
                    }
                    break;
                // A rejected entry only clears the score field; no darts are counted and nothing
                // is recorded.
                case BogusValue:
                    Toast.makeText(getApplicationContext(), R.string.GImpossibleValue, Toast.LENGTH_SHORT).show();
                    txtScore.setText("");
                    break;
                case BogusFinish:
                    Toast.makeText(getApplicationContext(), R.string.GImpossibleFinish, Toast.LENGTH_SHORT).show();
                    txtScore.setText("");
                    break;
                // On a bust the remaining score stays as it was, but three darts are spent and 0
                // is recorded, so undo and the chart stay aligned with visits. For example, 40
                // remaining with 60 scored counts 3 darts and keeps 40.
                case Dead:
                    Toast.makeText(getApplicationContext(), R.string.SDead, Toast.LENGTH_SHORT).show();
                    txtScore.setText("");
                    intCount += 3;
                    lThrows.add(0);
                    // The average still divides by all darts, so a bust lowers it: 300 over 9
                    // darts is 100.00, and after a bust 300 over 12 darts is 75.00.
                    avarage3 = ((dblScored / intCount) * 3);
                    txtDartsToGo.setText(intCount.toString() + "/" + maxDarts.toString());
                    SetGraph(false);
                    if (intCount == maxDarts){
                        legsLost += 1;
                        LostorWon = "Lost";
                        endOfLeg = true;
                        if (checkMD){
                            // Difference here is the score that was not applied, which can be 1 or
                            // negative for a bust.
                            if (Methods.ShowMissedDarts(Current, Difference))
                                AnimateMissedDoubles(Current, Difference);
                            else {
                                if (legsLost + legsWon == legsToPlay) {
                                    endedGame = true;
                                    SaveLastLostLeg();
                                    EndedTheGame();
                                }
                                else
                                    SaveLostLeg();
                            }
                        }
                        else
                        {
                            if (legsLost + legsWon == legsToPlay) {
                                endedGame = true;
                                SaveLastLostLeg();
                                EndedTheGame();
                            }
                            else
                                SaveLostLeg();
                        }
                    }
                    else{
                        if (checkMD)
                            AnimateMissedDoubles(Current, Difference);
                    }
                    break;
                // On a checkout the remaining score goes to 0 and the visit is recorded, but
                // intCount is left alone because SaveLeg adds the real darts used from lastThrow.
                case Finished:
                    tvCurrent.setValue(0, false);
                    txtScore.setText("");
                    lThrows.add(Scored);
                    intFinish = Scored;
                    dblScored += Scored;
                    // legsWon rises before the leg is saved, so the sum below already includes
                    // this leg.
                    legsWon += 1;
                    LostorWon = "Won";
                    // The finishing darts are added on save
                    Integer finishCount = intCount + 3;
                    // Shows the count as if all three darts were used, for example 27/30 after
                    // eight earlier visits; the stored count can be lower.
                    txtDartsToGo.setText(finishCount.toString() + "/" + maxDarts.toString());
                    // Passing true adds the finishing visit as an extra round, because intCount
                    // has not been increased for it.
                    SetGraph(true);
                    // Both calls flip to the save panel. endedGame makes SaveLeg go to the
                    // end-of-game panel instead of a new leg.
                    if (legsLost + legsWon == legsToPlay){
                        endedGame = true;
                        Finished(true, false);
                    }
                    else
                    {
                        Finished(false, true);
                    }
                    break;
                default:
                    break;
            }
            // Prevent accidental double clicks and/or enters
            final ImageButton btnEnterVal = (ImageButton) findViewById(R.id.btnEnter);
            // Enter is blocked for 250 ms after each entry, so one tap cannot enter a score twice.
            btnEnterVal.setClickable(false);
            Handler handler = new Handler();
            Runnable r = new Runnable() {
                public void run() {
                    btnEnterVal.setClickable(true);
                }
            };
            handler.postDelayed(r, 250);
        }
    }

    /**
     * Sizes the round divider strip (16 dp on phones, 24 dp otherwise) and fills it with one
     * equal-weight empty view per round of three darts. For example, maxDarts 30 gives 10
     * segments.
     */
    public void SetupGraph(){
        LinearLayout llTarget = (LinearLayout) findViewById(R.id.llTargetDivDarts);
        if (device.equals("phone"))
        {
            RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  (int) Utils.dp2px(getResources(), 16));
            llTarget.setLayoutParams(imageParams);
        }
        else
        {
            RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  (int) Utils.dp2px(getResources(), 24));
            llTarget.setLayoutParams(imageParams);
        }
        for (int i=0; i < (maxDarts / 3); ++i) {
            View view = new View(this);
            view.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
            llTarget.addView(view);
        }
        llTarget.requestLayout();
    }

    /**
     * Applies the bold font to the darts label and counter and to the won and lost totals.
     */
    public void SetInfoFonts(){
        TextView tvLblInfo = (TextView) this.findViewById(R.id.TenlblnDarts);
        TextView tvInfo = (TextView) this.findViewById(R.id.TentxtnDarts);

        TextView tvWon = (TextView) this.findViewById(R.id.TentxtWon);
        TextView tvLost = (TextView) this.findViewById(R.id.TentxtLost);

        tvLblInfo.setTypeface(fLouisBold);
        tvInfo.setTypeface(fLouisBold);

        tvWon.setTypeface(fLouisBold);
        tvLost.setTypeface(fLouisBold);
    }

    /**
     * Animates both progress bars over 300 ms, the target bar to dbltAvg times the rounds played
     * and the current bar to the points scored. For example, tAvg 60 after 4 visits puts the
     * target at 240. With finished true, a fifth round is counted for the checkout visit, whose
     * darts are not yet in intCount.
     */
    public void SetGraph(Boolean finished) {

        ProgressBar pTarget = (ProgressBar) findViewById(R.id.llTargetDarts);
        ProgressBar pCurrent = (ProgressBar) findViewById(R.id.llCurrentDarts);

        Integer round = intCount / 3;

        if (finished)
            round += 1;

        //Average to be achieved
        double dblT;
        dblT = dbltAvg * round.intValue();
        Double top = dblT;

        // Progress takes ints, so the target is cut to a whole number; 4 rounds at 62.5 gives 250.
        ObjectAnimator setprogress = android.animation.ObjectAnimator.ofInt(pTarget, "progress", pTarget.getProgress(), top.intValue());
        ObjectAnimator rounds = ObjectAnimator.ofInt(pCurrent, "progress", pCurrent.getProgress(), dblScored.intValue());

        AnimatorSet setProgress = new AnimatorSet();
        setProgress.setDuration(300);
        setProgress.playTogether(setprogress, rounds);
        setProgress.start();
    }

    /**
     * Runs both bars back to 0 after a 600 ms delay. When a leg has ended, it also shows a won or
     * lost banner carrying totText with the leg totals.
     */
    public void ResetGraph(Boolean legEnded, Boolean wonLeg, String totText) {
        ProgressBar pTarget = (ProgressBar) findViewById(R.id.llTargetDarts);
        ProgressBar pCurrent = (ProgressBar) findViewById(R.id.llCurrentDarts);

        // Reset both bars
        ObjectAnimator sScore = android.animation.ObjectAnimator.ofInt(pTarget, "progress", pTarget.getProgress(), 0);
        ObjectAnimator sScore2 = android.animation.ObjectAnimator.ofInt(pCurrent, "progress", pCurrent.getProgress(), 0);
        AnimatorSet InvisScore = new AnimatorSet();
        InvisScore.setDuration(300);
        InvisScore.playTogether(sScore, sScore2);
        InvisScore.setStartDelay(600);
        InvisScore.start();

        if (legEnded) {
            if (wonLeg) {
                Sneaker.with(this)
                        .setTitle(getString(R.string.TFinishedLeg))
                        .setMessage(totText)
                        .setTypeface(fBold)
                        .sneakWon();
            } else {
                Sneaker.with(this)
                        .setTitle(getString(R.string.TUnfinishedLeg))
                        .setMessage(totText)
                        .sneakLost();
            }
        }
    }

    /**
     * Appends the tapped digit to the score unless the missed-darts overlay is open. A score that
     * starts with 0 takes no more digits, so a typed 0 stays a visit of 0 and never becomes a
     * leading zero.
     */
    public void ValueClicked(View v) {

        if (!allowEnter){
            Toast.makeText(getApplicationContext(), R.string.MDPleaseEnter, Toast.LENGTH_SHORT).show();
            return;
        }

        TextView txtScore = (TextView) this.findViewById(R.id.txtScore);
        String strScore = txtScore.getText().toString();
        int id = v.getId();

        if ((txtScore.getText().length() < 1) || (!strScore.startsWith("0"))){
            switch(id)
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

    public void AddValue(int i) {

        TextView txtScore = (TextView) this.findViewById(R.id.txtScore);
        txtScore.append(Integer.toString(i));
    }

    /**
     * With text in the score field, the last digit is removed; with an empty field, the last
     * recorded visit is undone instead.
     */
    public void DeleteClicked(View v) {

        TextView txtScore = (TextView) this.findViewById(R.id.txtScore);
        String s = txtScore.getText().toString();
        if (s.length() > 0)
        {
            int ln = s.length()-1;
            s = s.substring(0, ln);
            txtScore.setText(s);
        }
        else
        {
            // There is nothing to undo when no visit has been recorded.
            if (lThrows.isEmpty()) { }
            else {
                // Undo the last throw
                CountTextView tvCurrent = (CountTextView) this.findViewById((R.id.txtCurrent));
                int valCurrent = Integer.parseInt(tvCurrent.getText().toString().trim());
                Integer lThrow = lThrows.get(lThrows.size() - 1);
                // Adding the visit back reverses the entry, so 401 remaining after a 100 returns
                // to 501. A bust was recorded as 0, so undoing it gives back only the three darts.
                valCurrent += lThrow;
                tvCurrent.setValue(valCurrent, false);
                txtScore.setText("");
                dblScored -= lThrow;
                intCount -= 3;
                lThrows.remove(lThrows.size() - 1);
                // With no visits left intCount is 0, so the average is set to 0 directly instead
                // of being divided by zero.
                if (lThrows.isEmpty())
                {
                    avarage3 = 0d;
                }
                else
                {
                    avarage3 = ((dblScored / intCount) * 3);
                }
                txtDartsToGo.setText(intCount.toString() + "/" + maxDarts.toString());
                final ImageView ivDelete = (ImageView) this.findViewById(R.id.btnDeleteScore);
                // Delete is blocked for 250 ms so that a double tap does not undo two visits.
                ivDelete.setClickable(false);
                Handler handler = new Handler();
                Runnable r = new Runnable() {
                    public void run() {
                        ivDelete.setClickable(true);
                    }
                };
                handler.postDelayed(r, 250);
                SetGraph(false);
            }
        }
    }

    /**
     * Walks the view tree depth first and sets the typeface on every TextView, which includes
     * buttons. Any exception ends the walk without being reported.
     */
    public void SetFonts(Context context, View v, Typeface _setFont) {
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    SetFonts(context, child, _setFont);
                }
            } else if (v instanceof TextView) {
                ((TextView) v).setTypeface(_setFont);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Opens the help screen with the flip animation.
     */
    public void ShowHelp(){
        Intent myIntent = new Intent(getApplicationContext(), Help_S501.class);
        startActivity(myIntent);
        overridePendingTransition(R.anim.flipin, R.anim.flipout);
    }

    /**
     * Opens the missed-darts overlay only when Methods.ShowMissedDarts accepts the scores before
     * and after the visit.
     */
    public void AnimateMissedDoubles(Integer current, Integer newScore){

        if (Methods.ShowMissedDarts(current,newScore)) {
            LinearLayout llNoDarts = (LinearLayout) findViewById((R.id.llNoDart));
            ImageButton btnEnterVal = (ImageButton) findViewById(R.id.btnEnter);

            EnterReveal(llNoDarts, btnEnterVal);
        }
    }

    /**
     * Shows the missed-darts overlay and blocks digit entry until ExitReveal runs. On Lollipop and
     * later the overlay grows over 200 ms as a circular reveal from its centre to half its larger
     * side; older versions just switch visibility. The enter button, and on phones btn0, are
     * hidden while the overlay is up.
     */
    public void EnterReveal(LinearLayout llReveal, ImageButton fab){

        allowEnter = false;
        Button btn0 = (Button) findViewById(R.id.btn0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // get the center for the clipping circle
            int cx = llReveal.getMeasuredWidth() / 2;
            int cy = llReveal.getMeasuredHeight() / 2;

            // get the final radius for the clipping circle
            int finalRadius = Math.max(llReveal.getWidth(), llReveal.getHeight()) / 2;

            // create the animator for this view (the start radius is zero)
            Animator anim = ViewAnimationUtils.createCircularReveal(llReveal, cx, cy, 0, finalRadius);

            // make the view visible and start the animation
            llReveal.setVisibility(View.VISIBLE);
            fab.setVisibility(View.INVISIBLE);
            if (device.equals("phone"))
                btn0.setVisibility(View.INVISIBLE);
            anim.setDuration(200);
            anim.start();
        } else {
            fab.setVisibility(View.INVISIBLE);
            if (device.equals("phone"))
                btn0.setVisibility(View.INVISIBLE);
            llReveal.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Closes the overlay, re-enables digit entry and shows the enter button and btn0 again. On
     * Lollipop and later a shrinking circular reveal runs first, and the views are switched when
     * the animation ends. It then finishes any lost leg that was held back for the overlay.
     */
    public void ExitReveal(LinearLayout llExitReveal, ImageButton fab){
        allowEnter = true;
        Button btn0 = (Button) findViewById(R.id.btn0);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            final LinearLayout llExit = llExitReveal;
            // get the center for the clipping circle
            int cx = llExit.getMeasuredWidth()/2;
            int cy = llExit.getMeasuredHeight()/2;

            // get the initial radius for the clipping circle
            int initialRadius = llExit.getWidth()/2;

            // create the animation (the final radius is zero)
            Animator anim =
                    android.view.ViewAnimationUtils.createCircularReveal(llExit, cx, cy, initialRadius, 0);

            // make the view invisible when the animation is done
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    llExit.setVisibility(View.INVISIBLE);
                    fab.setVisibility(View.VISIBLE);
                    btn0.setVisibility(View.VISIBLE);
                }
            });

            // start the animation
            anim.setDuration(200);
            anim.start();
        }
        else
        {
            fab.setVisibility(View.VISIBLE);
            btn0.setVisibility(View.VISIBLE);
            llExitReveal.setVisibility(View.INVISIBLE);
        }
        // A leg that ran out of darts is stored here, after the overlay, so the missed darts just
        // entered are included. This runs straight away, not when the animation ends.
        if (intCount == maxDarts){
            if (legsLost + legsWon == legsToPlay) {
                endedGame = true;
                SaveLastLostLeg();
                EndedTheGame();
            }
            else
                SaveLostLeg();
        }
    }

    /**
     * Lets the player set the shots-fired count directly with a picker from 0 to 99 that starts at
     * the value shown. Yes keeps the picked value and turns checking on; No clears the count and
     * turns checking off. Both go through UpdateMD to store the setting and refresh the screen.
     */
    public void MDPopup(View v){

        final Dialog dialog = new Dialog(TenActivity.this,R.style.MyAlertDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.missed_darts_picker);
        final NumberPicker np = (NumberPicker) dialog.findViewById(R.id.number_picker);
        // Set number picker range
        np.setMinValue(0);
        np.setMaxValue(99);

        // Keep track of shots fired and throws
        final TextView txtMissedDarts = (TextView) findViewById(R.id.TentxtShotsFired);

        // Set the value of the number picker to whatever is showing already
        np.setValue(Integer.valueOf(Integer.parseInt(txtMissedDarts.getText().toString())));

        TextView btnYes = (TextView) dialog.findViewById(R.id.btnYes);
        TextView btnNo = (TextView) dialog.findViewById(R.id.btnNo);

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked value replaces the count; it is not added to it.
                txtMissedDarts.setText(Integer.toString(np.getValue()));
                askMD = "Ask for missed doubles";
                checkMD = true;
                UpdateMD();
                dialog.dismiss();
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtMissedDarts.setText("0");
                checkMD = false;
                askMD = "Don't ask for missed doubles";
                UpdateMD();
                dialog.dismiss();
            }
        });

        // Show dialog on screen
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.show();
    }

    /**
     * Asks whether missed doubles should be checked and applies the answer through UpdateMD. The
     * dim behind the dialog is removed only on Lollipop and later.
     */
    public void HideMDPopup(View v){
        AlertDialog.Builder builder = new AlertDialog.Builder(TenActivity.this, R.style.MyAlertDialogStyle);
        builder.setTitle(R.string.MDMissedDoubles);
        builder.setMessage(R.string.MDCheck);
        builder.setIcon(R.drawable.dartpro_dialog_icon_36);
        builder.setPositiveButton(R.string.GYes, new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int whichButton) {
                askMD = "Ask for missed doubles";
                UpdateMD();
            }
        });
        builder.setNegativeButton(R.string.GNo, new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int whichButton) {
                askMD = "Don't ask for missed doubles";
                UpdateMD();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCancelable(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.show();
    }

    /**
     * Applies askMD to checkMD, to the counter's colour and background, and to the stored "TenMD"
     * preference. A remaining score of 0 means a checkout is waiting to be saved, so
     * Finished(false, false) re-lays out the save panel for the new setting without flipping.
     */
    public void UpdateMD(){
        SharedPreferences md = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        LinearLayout llExitMD = (LinearLayout ) findViewById((R.id.llNoDart));
        ImageButton btnEnterMD = (ImageButton) findViewById(R.id.btnEnter);
        TextView txtMissedDarts = (TextView) findViewById(R.id.TentxtShotsFired);

        CountTextView tvCurrent = (CountTextView) findViewById(R.id.txtCurrent);
        Integer valCurrent = Integer.parseInt(tvCurrent.getText().toString());

        if (askMD.equals("Ask for missed doubles")){
            checkMD = true;
            txtMissedDarts.setTextColor(getResources().getColor(R.color.MD_Yes));
            if (device.equals("phone"))
                txtMissedDarts.setBackgroundResource(R.drawable.md_back_24);
            else
                txtMissedDarts.setBackgroundResource(R.drawable.md_back_36);
            if (valCurrent == 0) {
                Finished(false, false);
            }
        }
        else{
            checkMD = false;
            txtMissedDarts.setTextColor(getResources().getColor(R.color.MD_No));
            txtMissedDarts.setText("0");
            if (device.equals("phone"))
                txtMissedDarts.setBackgroundResource(R.drawable.md_back_off_24);
            else
                txtMissedDarts.setBackgroundResource(R.drawable.md_back_off_36);
            // Turning checking off while the overlay is open closes it, which can also store a leg
            // whose darts ran out.
            if (llExitMD.getVisibility() == View.VISIBLE)
                ExitReveal(llExitMD, btnEnterMD);
            if (valCurrent == 0) {
                Finished(false, false);
            }
        }
        SharedPreferences.Editor editor = md.edit();
        editor.putBoolean("TenMD", checkMD);
        // commit writes the preference synchronously before returning.
        editor.commit();
    }

    /**
     * Handles the overlay buttons: one, two or three darts are added to the shots-fired count
     * before the overlay closes, and the zero button closes it with the count unchanged.
     */
    public void EnterDarts(View v){
        TextView txtMissedDarts = (TextView) findViewById(R.id.TentxtShotsFired);
        Integer missedDarts = Integer.parseInt(txtMissedDarts.getText().toString());

        LinearLayout llExitMD = (LinearLayout ) findViewById((R.id.llNoDart));
        ImageButton btnEnterMD = (ImageButton) findViewById(R.id.btnEnter);

        int id = v.getId();
        switch(id)
        {
            case R.id.llOneDart:
                missedDarts += 1;
                txtMissedDarts.setText(missedDarts.toString());
                ExitReveal(llExitMD, btnEnterMD);
                break;
            case R.id.llTwoDarts:
                missedDarts += 2;
                txtMissedDarts.setText(missedDarts.toString());
                ExitReveal(llExitMD, btnEnterMD);
                break;
            case R.id.llThreeDarts:
                missedDarts += 3;
                txtMissedDarts.setText(missedDarts.toString());
                ExitReveal(llExitMD, btnEnterMD);
                break;
            case R.id.llZeroDarts:
                ExitReveal(llExitMD, btnEnterMD);
        }
    }

    /**
     * Stores a checked-out leg after the finishing darts and missed doubles are picked. Taps
     * within one second of the last save or cancel are ignored. If Methods.IsSaveValid rejects the
     * combination, every field is left unchanged, so the player can correct it and save again.
     */
    public void SaveLeg(View v){

        // Debounce stuff
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        // Check for MD/last throw combinations
        if (!Methods.IsSaveValid(intFinish, lastThrow, lastDouble)) {
            // Create fancytoast and set final values
            TextView fancySaveMessage = (TextView) findViewById((R.id.TentxtSaveMessage));
            FancyToast fancy = FancyToast.makeText(TenActivity.this, intFinish.toString(), getString(R.string.MDCombination), fancySaveMessage, getWindow(), 1);
            fancy.show();
            return;
        }
        else
        {
            // Save the completed leg
            Integer shotsFired = -1;
            if (checkMD) {
                TextView txtMissedDarts = (TextView) findViewById(R.id.TentxtShotsFired);
                shotsFired = Integer.parseInt(txtMissedDarts.getText().toString());
            }

            // The real finishing darts replace the three shown during play. For example, 6 visits
            // before a two-dart finish gives 18 + 2 = 20 darts.
            intCount += lastThrow;

            // A checked-out leg scored exactly 501, so the average uses 501 in place of dblScored:
            // 501 / 20 * 3 = 75.15.
            avarage3 = ((501.0 / intCount) * 3);

            // Visits are joined with a trailing "#"; for example, 100, 0 and 60 give "100#0#60#".
            String S = "";
            for (int x : lThrows) {
                S += Integer.toString(x) + "#";
            }

            // Add to games database
            TenDatabaseHandler db2 = new TenDatabaseHandler(this);
            // Get time current to use as game id
            Date now = new Date();
            // The millisecond time of saving becomes the leg id, and the same id is reused for the
            // 501 copy.
            Long GameID = now.getTime();
            // The argument after shotsFired is 1 here and 0 in both lost-leg saves, and the last
            // argument is maxDarts / 3.
            db2.add(new TenGames(GameID, S, df.format(avarage3), intCount, intFinish, shotsFired, 1, Session, maxDarts / 3));
            db2.close();

            // If selected added to 501 as well
            if (saveTo501){
                S501DatabaseHandler s501 = new S501DatabaseHandler(this);
                s501.add((new S501Games(GameID, S, df.format(avarage3), intCount, intFinish, shotsFired)));
                s501.close();
            }

            // After the last leg the end panel is shown; otherwise the counters and screen are
            // reset for the next leg.
            if (endedGame)
            {
                EndedTheGame();
            }
            else{
                SetUpNewLeg();
            }
        }
    }

    /**
     * Shares the one-second debounce with SaveLeg, then goes to the main screen without storing
     * the current leg.
     */
    public void CancelClicked(View v){
        // Debounce stuff
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        SetNewGame();
    }

    /**
     * Starts the setup screen for a new game, clearing any activities above it in the stack.
     */
    public void ForwardClicked(View v){
        // Go create a new game
        Intent intent = new Intent(getApplicationContext(), TenInitActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.flipin, R.anim.flipout);
    }

    /**
     * Returns to MainActivity, clearing any activities above it in the stack.
     */
    public void SetNewGame(){

        // Return to MainActivity
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        overridePendingTransition(R.anim.flipin, R.anim.flipout);
    }

    /**
     * Resets all per-leg state after a won leg is saved and updates the leg totals, the title and
     * the graph. showPrevious at the end returns from the save panel to the scoring panel.
     */
    public void SetUpNewLeg(){
        CountTextView tvCurrent = (CountTextView) findViewById((R.id.txtCurrent));
        TextView txtScore = (TextView) findViewById(R.id.txtScore);
        TextView txtShotsFired = (TextView) findViewById(R.id.TentxtShotsFired);
        TextView tvLost = (TextView) findViewById((R.id.TentxtLost));
        TextView tvWon = (TextView) findViewById((R.id.TentxtWon));

        tvLost.setText(legsLost.toString());
        tvWon.setText(legsWon.toString());
        txtDartsToGo.setText("0" + "/" + maxDarts.toString());
        tvCurrent.setValue(501, false);
        txtScore.setText("");
        txtShotsFired.setText("0");
        intCount = 0;
        intFinish = 0;
        avarage3 = 0d;
        dblScored = 0d;
        lThrows.clear();
        lastThrow = 1;
        lastDouble = 0;
        // The next leg number is one more than the legs already played; for example, 2 lost and 1
        // won gives leg 4.
        Integer curLeg = legsLost + legsWon + 1;
        getSupportActionBar().setTitle(getString(R.string.GLeg) + " " + curLeg.toString() + " " + getString(R.string.GOf) + " " + legsToPlay.toString());

        String fourText = getString(R.string.TLostCode) + " " + legsLost.toString() + " " + getString(R.string.TWonCode) + " " + legsWon.toString();

        // Clear the graph
        ResetGraph(true, true, fourText);

        // Reset radio buttons
        RadioButton rb = (RadioButton) findViewById(R.id.FinishDartsrb1);
        rb.setChecked(true);
        // lastDouble and the counter were zeroed above, so if the missed-doubles listener fires
        // here it computes 0 - 0 and leaves the counter at 0.
        rb = (RadioButton) findViewById(R.id.FinishMDrb1);
        rb.setChecked(true);

        // Set up previous flipper
        ViewFlipper flipper = (ViewFlipper) findViewById(R.id.TenFlipperDone);
        flipper.showPrevious();
    }

    /**
     * Lays out the save panel. With checking on, the finishing-darts and missed-doubles columns
     * each get weight 1; with it off, the missed-doubles column is gone and the darts column takes
     * weight 2. It flips to the panel only when one of the flags is set, so UpdateMD can call it
     * with both false just to refresh the layout.
     */
    private void Finished(Boolean _endGame, Boolean _endLeg) {
        LinearLayout llDarts = (LinearLayout) findViewById((R.id.llLastDarts));
        LinearLayout llMD = (LinearLayout) findViewById((R.id.llLastDouble));
        ViewFlipper flipper = (ViewFlipper) findViewById((R.id.TenFlipperDone));
        if (checkMD) {
            llMD.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams llDartLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1);
            llDarts.setLayoutParams(llDartLayoutParams);
            llMD.setLayoutParams(llDartLayoutParams);
            llDarts.requestLayout();
            llMD.requestLayout();
        }
        else {
            llMD.setVisibility(View.GONE);
            llDarts.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, 2));
            llDarts.requestLayout();
        }
        if (_endGame || _endLeg)
            flipper.showNext();
    }

    /**
     * Stores the final leg of a game as lost (0 in the won slot) without resetting anything,
     * because EndedTheGame follows it.
     */
    public void SaveLastLostLeg(){

        Integer shotsFired = -1;
        if (checkMD) {
            TextView txtMissedDarts = (TextView) findViewById(R.id.TentxtShotsFired);
            shotsFired = Integer.parseInt(txtMissedDarts.getText().toString());
        }

        String S = "";
        for (int x : lThrows) {
            S += Integer.toString(x) + "#";
        }

        // Add to games database
        TenDatabaseHandler db2 = new TenDatabaseHandler(this);
        // Get time current to use as game id
        Date now = new Date();
        Long GameID = now.getTime();
        // Same record shape as in SaveLeg, except for the 0, the intFinish of 0, and an average
        // taken from the points actually scored.
        db2.add(new TenGames(GameID, S, df.format(avarage3), intCount, intFinish, shotsFired, 0, Session, maxDarts / 3));
        db2.close();
    }

    /**
     * Stores a lost leg, then resets the per-leg state, the counter and the graph for the next leg
     * and shows the lost banner.
     */
    public void SaveLostLeg(){

        Integer shotsFired = -1;
        if (checkMD) {
            TextView txtMissedDarts = (TextView) findViewById(R.id.TentxtShotsFired);
            shotsFired = Integer.parseInt(txtMissedDarts.getText().toString());
        }

        String S = "";
        for (int x : lThrows) {
            S += Integer.toString(x) + "#";
        }

        // Add to the games database
        TenDatabaseHandler db2 = new TenDatabaseHandler(this);
        // Get time current to use as game id
        Date now = new Date();
        Long GameID = now.getTime();
        db2.add(new TenGames(GameID, S, df.format(avarage3), intCount, intFinish, shotsFired, 0, Session, maxDarts / 3));
        db2.close();

        CountTextView tvCurrent = (CountTextView) findViewById((R.id.txtCurrent));
        TextView txtScore = (TextView) findViewById(R.id.txtScore);
        TextView txtShotsFired = (TextView) findViewById(R.id.TentxtShotsFired);
        TextView tvLost = (TextView) findViewById((R.id.TentxtLost));

        // Only the lost total changes after a lost leg, so the won display is left as it is.
        tvLost.setText(legsLost.toString());
        txtDartsToGo.setText("0" + "/" + maxDarts.toString());
        tvCurrent.setValue(501, false);
        txtScore.setText("");
        txtShotsFired.setText("0");
        intCount = 0;
        intFinish = 0;
        avarage3 = 0d;
        dblScored = 0d;
        lThrows.clear();
        lastThrow = 1;
        lastDouble = 0;
        endOfLeg = false;
        String fourText = getString(R.string.TLostCode) + " " + legsLost.toString() + " " + getString(R.string.TWonCode) + " " + legsWon.toString();

        // Clear the graph
        ResetGraph(true, false, fourText);

        // After the reset, the title moves on to the next leg number.
        Integer curLeg = legsLost + legsWon + 1;
        getSupportActionBar().setTitle(getString(R.string.GLeg) + " " + curLeg.toString() + " " + getString(R.string.GOf) + " " + legsToPlay.toString());
    }

    /**
     * Shows the end-of-game panel, flipper child 2, with the session average read back from the
     * leg table and the final won and lost totals. Every caller stores its leg under Session
     * before calling this, so the average includes the last leg.
     */
    public void EndedTheGame() {

        ViewFlipper flipper = (ViewFlipper) findViewById((R.id.TenFlipperDone));
        TextView tvCongrats = (TextView) findViewById((R.id.TentxtCongrats));
        TextView tv2WSubs = (TextView) findViewById((R.id.TentxtCongratsSub1));
        TextView tv2LSubs = (TextView) findViewById((R.id.TentxtCongratsSub2));
        TextView tvLost = (TextView) findViewById((R.id.TentxtLost));
        TextView tvWon = (TextView) findViewById((R.id.TentxtWon));
        TextView lblSetupSub = (TextView) findViewById((R.id.TenlblSetupSub));
        TextView txtHeader = (TextView) findViewById((R.id.txtHeader));
        TextView lblCongrats1 = (TextView) findViewById((R.id.L501lblCongrats1));
        tvCongrats.setTypeface(fLouisBold);
        lblSetupSub.setTypeface(fLouisBold);
        tv2WSubs.setTypeface(fLouisBold);
        lblCongrats1.setTypeface(fLouisRegular);
        tv2LSubs.setTypeface(fLouisBold);
        txtHeader.setTypeface(fLouisRegular);

        // Show average for entire game
        db = new TenDatabaseHandler(this);
        // Averages every leg stored with this session id; df shows the result with two decimals.
        Double totAvg = db.getAverageBySession(String.valueOf(Session));
        tvCongrats.setText(getString(R.string.TDoneIn) + " " + df.format(totAvg) + " " + getString(R.string.GAvg));
        tv2WSubs.setText(legsWon.toString());
        tv2LSubs.setText(legsLost.toString());
        tvLost.setText(legsLost.toString());
        tvWon.setText(legsWon.toString());

        flipper.setDisplayedChild(2);
    }

    /**
     * Classifies a visit against the remaining score, in this order: over 180, scores listed as
     * impossible, busts, then checkouts. For example, 40 remaining with 40 scored is Finished, and
     * 39 scored leaves 1, which is Dead. With 100 remaining, 179 is BogusValue because the
     * impossible-score test runs before the bust test.
     */
    public OutCome ReviewScore(Integer Current, Integer Scored){

        // Get the current outome
        Integer Difference = Current - Scored;
        // Result.X below reads the enum constants through the variable, so the current value of
        // Result plays no part.
        OutCome Result = OutCome.Valid;

        // Check for scores above 180
        if (Scored > 180) return Result.BogusValue;

        // Check for impossible scores
        if ((Scored == 159) || (Scored == 163) || (Scored == 166) ||
                (Scored == 169) || (Scored == 172) || (Scored == 173) ||
                (Scored == 175) || (Scored == 176) || (Scored == 178) ||
                (Scored == 179) || (Scored > 180)){
            // A listed score that would leave 0 is always BogusFinish; otherwise only 159 falls
            // through to the later tests.
            if (Difference == 0) return Result.BogusFinish;
            else
                // 159 is only impossible as a finish
                if (Scored != 159) return Result.BogusValue;
        }

        // If the score puts you below 0 then it's a bust
        if ((Difference == 1) || (Difference < 0)) return Result.Dead;

        // Next check the 170-0 range
        if ((Current >= 0) && (Current <= 170)) {
            // Check for impossible 162, 165 or 168 finishes
            if (Difference == 0) {
                // Reached only when the score leaves exactly 0 from 170 or less. 162, 165 and 168
                // pass the earlier test but are rejected as finishes here.
                if ((Scored == 162) || (Scored == 165) || (Scored == 168))
                    return Result.BogusFinish;
                Result = Result.Finished;
            }
        }
        else
        {
            // Check for level 2 or 3 finish type scores.
            if ((Scored == 171)||(Scored == 174)||(Scored == 177)||(Scored == 180)) {
                // With more than 170 remaining, a checkout needs Scored equal to Current above
                // 170. These four scores are caught here and the others above, so no finish from
                // above 170 returns Finished.
                if (Difference == 0) return Result.BogusFinish;
            }
        }
        return Result;
    }

    /**
     * Asks before leaving an unfinished game. Both buttons store the switch state as "checked" or
     * "NOT checked" under "S501SkipSave", which onBackPressed reads to skip this dialog. Exit also
     * lets the screen turn off and returns to MainActivity. The dialog cannot be dismissed without
     * pressing a button.
     */
    public void CheckSave(){

        AlertDialog.Builder alert = new AlertDialog.Builder(TenActivity.this,R.style.MyAlertDialogStyle);
        final View checkBoxLayout = LayoutInflater.from(this).inflate(R.layout.checbox, null);
        dontShowAgain = (SwitchCompat) checkBoxLayout.findViewById(R.id.Checkskip);
        alert.setView(checkBoxLayout);
        alert.setTitle("Info");
        alert.setMessage(R.string.GUnfinishedGame);
        alert.setIcon(R.drawable.dartpro_dialog_icon_36);
        alert.setPositiveButton(R.string.GExit,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        // When the button is clicked, store a string representing the checkbox
                        // state
                        String checkBoxResult = "NOT checked";
                        if (dontShowAgain.isChecked())
                            checkBoxResult = "checked";

                        // Save a shared preference dependent on the checkbox state
                        SharedPreferences preferences = getSharedPreferences(PREFS_NAME,
                                MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("S501SkipSave", checkBoxResult);
                        editor.commit();

                        // Allow screen to turn off
                        stopKeepingScreenOn();

                        Intent myIntent = new Intent(getApplicationContext(), MainActivity.class);
                        myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(myIntent);
                        overridePendingTransition(R.anim.flipin, R.anim.flipout);
                    }
                });
        alert.setNegativeButton(R.string.GCancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        // When the button is clicked, store a string representing the checkbox
                        // state
                        String checkBoxResult = "NOT checked";
                        if (dontShowAgain.isChecked())
                            checkBoxResult = "checked";

                        // Save a shared preference dependent on the checkbox state
                        SharedPreferences preferences = getSharedPreferences(PREFS_NAME,
                                MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("S501SkipSave", checkBoxResult);
                        editor.commit();
                    }
                });
        alert.setCancelable(false);
        alert.show();
    }

    /**
     * Shows a dialog summarising the current leg: today's day and month, the average, the dart
     * count and one bar per recorded visit. Share hides the buttons, shows the promo line, draws
     * the dialog content into a bitmap and saves it to the gallery.
     */
    public void ShowGameDetails(View v){
        // Custom Dialog
        final Dialog dialog = new Dialog(TenActivity.this,R.style.MyAlertDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.s501_game_details);
        final TextView txtPromo = (TextView) dialog.findViewById(R.id.S501GDtxtPromo);
        txtPromo.setTypeface(fLight);
        final ImageView ivPromo = (ImageView) dialog.findViewById(R.id.S501GDivPromo);
        final TextView datetime = (TextView) dialog.findViewById(R.id.txtGameDetailsDate);
        final TextView darts = (TextView) dialog.findViewById(R.id.GameDetailstxtThrows);
        final TextView avg = (TextView) dialog.findViewById(R.id.GameDetailstxtAvg);
        final TextView titleText = (TextView) dialog.findViewById(R.id.txtGameDetailsTitleText);
        final TextView btnOK = (TextView) dialog.findViewById(R.id.S501GDbtnOK);
        final TextView btnShare = (TextView) dialog.findViewById(R.id.S501GDbtnShare);

        // Fill in date fields
        Date d = new Date();
        SimpleDateFormat simpleDayFormat = new SimpleDateFormat("dd", Locale.getDefault());
        SimpleDateFormat simpleMonthFormat = new SimpleDateFormat("MMM", Locale.getDefault());

        Typeface fBold = Typeface.createFromAsset(getAssets(), "OpenSans-Bold.ttf");

        titleText.setTypeface(fLouisBold);

        // Show the cursor once the title is tapped
        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                titleText.setCursorVisible(true);
            }
        });

        TextView tvLblInfo = (TextView) dialog.findViewById(R.id.GameDetailslblThrows);
        TextView tvLblAvg = (TextView) dialog.findViewById(R.id.GameDetailslblAvg);
        tvLblInfo.setTypeface(fLouisRegular);
        tvLblAvg.setTypeface(fLouisRegular);

        avg.setTypeface(fLouisBold);
        darts.setTypeface(fLouisBold);

        datetime.setTypeface(fBold);
        datetime.setText(simpleDayFormat.format(d) + "\n" + simpleMonthFormat.format(d).toUpperCase(Locale.US));

        avg.setText(df.format(avarage3));
        darts.setText(intCount.toString());

        // Set up graph
        final ArrayList<BarEntry> thrownVals = new ArrayList<>();
        final String[] qtrTitles = new String[lThrows.size()];
        Integer i = 0;
        Integer a = 1;
        // Bar i holds visit i and is labelled i + 1, so the first visit shows as 1.
        while (i < lThrows.size()){
            thrownVals.add(new BarEntry(i, Float.valueOf(lThrows.get(i))));
            qtrTitles[i] = String.valueOf(a);
            i += 1;
            a += 1;
        }

        BarDataSet details = new BarDataSet(thrownVals, getString(R.string.SORounds));
        details.setHighLightAlpha(0);
        details.setColor(ContextCompat.getColor(this, R.color.chart_detail_view));

        // Create DataSet
        ArrayList<IBarDataSet> dataSets =  new ArrayList<>();
        dataSets.add(details);

        BarData data = new BarData(dataSets);
        data.setBarWidth(.6f);
        data.setValueTextSize(12f);
        data.setValueTypeface(fLouisBold);
        data.setValueTextColor(ContextCompat.getColor(this, R.color.x_axis_value));
        data.setValueFormatter(new DecimalFormatter(0));

        mChart = (BarChart) dialog.findViewById(R.id.S501DetailsChart);

        Methods.SetUIForChart(mChart, this);

        mChart.setData(data);

        // Get a reference to the X-Axis for additional data grabs
        final XAxis xl = mChart.getXAxis();
        xl.setValueFormatter(new ThrowsFormatter(qtrTitles));

        // Set visible area
        int MAX_BARS_IN_VIEWPORT = getResources().getInteger(R.integer.barcount_singles);
        float maxEntries = MAX_BARS_IN_VIEWPORT;
        if (thrownVals.size() < MAX_BARS_IN_VIEWPORT)
            maxEntries = MAX_BARS_IN_VIEWPORT;
        else
            maxEntries = thrownVals.size();

        mChart.setVisibleXRangeMaximum(MAX_BARS_IN_VIEWPORT);
        xl.setAxisMaximum(maxEntries);
        // Each touch reapplies the axis maximum and widens the visible range by one bar. Returning
        // false lets the chart still handle the gesture.
        mChart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Force limit to maximum constraint on X-Axis
                float maxEntries;
                if (thrownVals.size() < MAX_BARS_IN_VIEWPORT)
                    maxEntries = MAX_BARS_IN_VIEWPORT;
                else
                    maxEntries = thrownVals.size();
                xl.setAxisMaximum(maxEntries);
                mChart.setVisibleXRangeMaximum(maxEntries + 1);
                return false;
            }
        });

        // After 700 ms the view scrolls over 2 seconds to the last bar, bringing the latest visits
        // into sight.
        mChart.postDelayed(new Runnable() {
            @Override
            public void run() {
                mChart.moveViewToAnimated(data.getXMax(), mChart.getBarData().getYMax(), YAxis.AxisDependency.RIGHT, 2000);
            }
        }, 700);

        mChart.invalidate();

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Data has been recorded so just leave
                dialog.dismiss();
            }
        });
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Show promotional message
                ivPromo.setVisibility(View.VISIBLE);
                txtPromo.setVisibility(View.VISIBLE);
                btnShare.setVisibility(View.INVISIBLE);
                btnOK.setVisibility(View.INVISIBLE);

                // An empty title gets the default text before the capture.
                if (titleText.getText().length() == 0)
                    titleText.setText(R.string.SGameDetails);

                titleText.setFocusable(false);

                final View rl = dialog.findViewById(R.id.ChartPopUp);

                long time = System.currentTimeMillis();

                SimpleDateFormat dateFormat = new SimpleDateFormat(
                        "yyyy_MM_dd_HH_m_ss", Locale.getDefault());
                // The file name carries the time of sharing; the single m in the pattern gives
                // minutes without a leading zero.
                String date = dateFormat.format(Long.valueOf(time));

                // Get fileName
                String fileName = "Ten_Shared_" + date + ".png";

                // Create bitmap screen capture
                Bitmap bitmap;
                rl.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                rl.setDrawingCacheEnabled(true);
                rl.buildDrawingCache(true);

                // The bitmap matches the content view's size and is filled by drawing the view
                // onto a Canvas before the dialog is dismissed.
                bitmap = Bitmap.createBitmap(rl.getWidth(), rl.getHeight(), Bitmap.Config.ARGB_8888);
                rl.draw(new Canvas(bitmap));

                dialog.dismiss();

                // Save image to the gallery
                ShareImage img = new ShareImage();
                img.saveToGallery(bitmap, fileName, 100, TenActivity.this);
                rl.destroyDrawingCache();
            }
        });

        // Show dialog on screen
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.show();
    }

    /**
     * The screen stays on only while the window carries this flag; onStart sets it, and onStop
     * clears it.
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
     * Back leaves straight away when the skip preference is "checked" or the game has ended;
     * otherwise CheckSave asks first. A missing preference reads as "skipMessage", so the question
     * keeps being asked until the switch is saved as checked.
     */
    @Override
    public void onBackPressed() {
        // Check if we're skipping the unfinished game save check
        SharedPreferences prefsRead = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        String Skip = prefsRead.getString("S501SkipSave", "skipMessage");
        if (Skip.equals("checked")) {
            // Allow screen to turn off
            stopKeepingScreenOn();

            // Goes to the parent activity declared for this screen, clearing any activities above
            // it.
            Intent upIntent = NavUtils.getParentActivityIntent(this);
            upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            NavUtils.navigateUpTo(this, upIntent);
            overridePendingTransition(R.anim.flipin, R.anim.flipout);
        }
        else
        {
            if (endedGame) {
                // Allow screen to turn off
                stopKeepingScreenOn();

                Intent upIntent = NavUtils.getParentActivityIntent(this);
                upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                NavUtils.navigateUpTo(this, upIntent);
                overridePendingTransition(R.anim.flipin, R.anim.flipout);
            }
            else
                CheckSave();
        }
    }

    @Override
    public void onStart(){
        super.onStart();
        keepScreenOn();
    }

    @Override
    public void onStop(){
        // Allow screen to turn off
        stopKeepingScreenOn();
        super.onStop();
    }

    /**
     * Attaches intents to the data and stats items. Because onOptionsItemSelected passes these
     * items to super, the framework starts those activities when they are chosen.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.ten, menu);
        MenuItem TenData = menu.findItem(R.id.TenData);
        TenData.setIntent(new Intent(this, TenDataView.class));
        overridePendingTransition(R.anim.flipin, R.anim.flipout);
        MenuItem Stats = menu.findItem(R.id.mnuTenStats);
        Stats.setIntent(new Intent(this, TenStats.class));
        overridePendingTransition(R.anim.flipin, R.anim.flipout);
        // Tint the icons menu
        Utils.tintAllIcons(menu, getResources().getColor(R.color.info_toolbar_items_tint));
        return true;
    }

    /**
     * Up leaves the game at once, without the CheckSave question that back uses; other items go to
     * super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                // Allow screen to turn off
                stopKeepingScreenOn();
                Intent upIntent = NavUtils.getParentActivityIntent(this);
                upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                NavUtils.navigateUpTo(this, upIntent);
                overridePendingTransition(R.anim.flipin, R.anim.flipout);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
