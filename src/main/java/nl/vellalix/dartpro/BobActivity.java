package nl.vellalix.dartpro;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Bundle;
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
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
import java.util.GregorianCalendar;
import java.util.Locale;

public class BobActivity extends BaseGameActivity {

	public static final String PREFS_NAME = "nl.vellalix.dartpro";						// Name for sharedpreferences to use in this activity
	DecimalFormat df;
	Integer intDoubles = 0;
	Double dblAvg = 0.0;
	int Green,Red,ringProgressForBull,Active;										// Colors for average + ringProgress for animate doubles
	RelativeLayout bs;								// Board layout to rotate
	Typeface fRegular;
	Typeface fLight;		// Fonts for textview other gamemodes
	Typeface fLouisBold,fLouisLight,fLouisRegular;
	String filePath;
	Integer intScored = 27;
	BobDatabaseHandler db;
	Long startTime;
	/**
	 * One "target,hits" entry per round played, oldest first.
	 */
	ArrayList<String> aHits = new ArrayList<>();				// Keep already hits for undo
	BoardSegment ring;													// Board ring for animations
	/**
	 * degree holds the board's current angle, which the next rotation starts from. nextdegree is
	 * its target angle.
	 */
	float degree = 18,													// Initial for animations board
			nextdegree = 0;
	/**
	 * ColorNext is applied to the ring when a turn ends.
	 */
	int ColorCurrent = -11362651,ColorNext = 0;							// Current color ring
	/**
	 * intCurrentDouble counts the rounds played, and intNextDouble is always one more.
	 */
	Integer intCurrentDouble = 0, intNextDouble = 1;		// First current double and next double
	public SwitchCompat dontShowAgain;
	GregorianCalendar gc = new GregorianCalendar();
	private long mLastClickTime = 0;
	private BarChart mChart;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.AppThemeWhiteActionBar);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.bobactivity);

		Toolbar toolbar = (Toolbar) findViewById(R.id.ToolbarEx);
		setSupportActionBar(toolbar);

		getSupportActionBar().setTitle("Bob's 27");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar.setTitleTextColor(getResources().getColor(R.color.info_toolbar_items_tint));

		// Colors for animation color ring
		Green = getResources().getColor(R.color.above_avg_big_font);
		Red = getResources().getColor(R.color.below_avg_big_font);
		Active = getResources().getColor(R.color.keyboard_item_text);
		ringProgressForBull = getResources().getColor(R.color.rtw_board_bg_for_bull);

		keepScreenOn();										// This keeps screen on

		// Little info on current state average
		df = new DecimalFormat();
		df.setMinimumFractionDigits(2);
		df.setMaximumFractionDigits(2);

		// Get references to TextViews
		final TextView txtPoints = (TextView) findViewById(R.id.BobtxtPoints);
		final TextView keyDouble = (TextView) findViewById(R.id.BoblblDouble);

		// Set Typeface to lables and textviews
		fLight = Typeface.createFromAsset(getAssets(),"Roboto-Light.ttf");
		fRegular = Typeface.createFromAsset(getAssets(),"Roboto-Regular.ttf");
		fLight = Typeface.createFromAsset(getAssets(),"Roboto-Light.ttf");

		//todo: below three lines all Louis, make one line for final.
		fLouisBold = Typeface.createFromAsset(getAssets(),"Louis-George-Cafe-Bold.ttf");
		fLouisRegular = Typeface.createFromAsset(getAssets(),"Louis-George-Cafe.ttf");
		fLouisLight = Typeface.createFromAsset(getAssets(),"Louis-George-Cafe-Light.ttf");

		// Set font to all textviews in keyboard
        SetFonts(this, (LinearLayout) findViewById(R.id.BobKeyboardLayout));
		// Call to fonts info items
		SetInfoFonts();

		txtPoints.setTypeface(fLouisRegular);
		keyDouble.setTypeface(fLouisRegular);

		startTime = gc.getTimeInMillis() ; 						// Start of session for time played.

		bs = (RelativeLayout) findViewById(R.id.Board);
		bs.setRotation(9);
		ring = (BoardSegment) findViewById(R.id.RTWOuterRing);
	}

	//public Methods
	/* This method finds & recurses through all the children of a parent layout and sets typeface to all. */
	public void SetFonts(Context context, View v) {
		// Walks the whole view tree under v and gives every TextView the regular Louis font. Any
		// exception is swallowed, so a failing child stops only the rest of the walk.
		try {
			if (v instanceof ViewGroup) {
				ViewGroup vg = (ViewGroup) v;
				for (int i = 0; i < vg.getChildCount(); i++) {
                    SetFonts(context, vg.getChildAt(i));
				}
			} else if (v instanceof TextView) {
				((TextView) v).setTypeface(fLouisRegular);
			}
		} catch (Exception e) {
		}
	}

	public void SetInfoFonts() {

		final TextView HitLabel = (TextView) findViewById(R.id.BoblblHit);
		final TextView AvgLabel = (TextView) findViewById(R.id.BoblblAvg);
		final TextView Doubles = (TextView) findViewById(R.id.BobtvHits);
		final TextView Average = (TextView) findViewById(R.id.BobtvAvg);

		HitLabel.setTypeface(fLouisBold);
		AvgLabel.setTypeface(fLouisBold);

		Doubles.setTypeface(fLouisRegular);
		Average.setTypeface(fLouisRegular);

	}

    /**
     * Applies one round of three darts at the next target. intHit is the number of darts that hit
     * it, 0 to 3, as sent by ValueClicked. Targets 1 to 20 are doubles and 21 is the bull. The
     * counters go up before scoring, so intCurrentDouble is already the target being scored.
     */
    public void EnterClicked(Integer intHit) {

        intCurrentDouble++;                                            // Each next/current 1 count up
        intNextDouble++;                                                // Eachside ring next it will appear

        TextView txtPoints = (TextView) findViewById(R.id.BobtxtPoints);
        TextView HitLabel = (TextView) findViewById(R.id.BoblblAvg);
        TextView NameLabel = (TextView) findViewById(R.id.BoblblHit);


        switch (intHit) {
            case 0:                                                    // We missed one

                // After the increment, 21 means this round was thrown at the bull, which scores a
                // flat 50 per dart instead of twice the target number.
                if (intCurrentDouble == 21) {                        // In fact the bull
                    intScored -= 50;
                    // Average is darts hit divided by darts thrown. The bull is the 21st round, so
                    // 21 * 3 = 63 darts have been thrown.
                    dblAvg = (double) intDoubles / 63 * 100;            // Add to doubles smaller avg.
                } else {                                                // Still just a double
                    // A round with no hits costs the value of one double. For example, missing
                    // double 7 takes 14 off the score.
                    intScored-= intCurrentDouble * 2;                    // Decrement doubles
                    // Every finished round is three darts. For example, 4 hits after target 3
                    // gives 4 / 9 * 100 = 44.44%.
                    dblAvg = (double) intDoubles / (intCurrentDouble * 3) * 100;                 // Recalc average for each double
                }
                break;

            case 1:                                                    // We hit a single
                intDoubles++;                                        // Add to doubles

                if (intCurrentDouble == 21) {                        // In fact the bull
                    intScored += 50;
                    dblAvg = (double) intDoubles / 63 * 100;            // Add to doubles smaller avg.
                } else {                                                // Still just a double
                    // Each hit adds the double's value once: one hit on double 5 adds 10, so two
                    // hits add 20 and three add 30.
                    intScored += intCurrentDouble * 2;                    // Add doubles
                    dblAvg = (double) intDoubles / (intCurrentDouble * 3) * 100;                 // Recalc average for each double
                }
                break;

            case 2:                                                    // We hit a double
                intDoubles += 2;                                    // Add to doubles

                if (intCurrentDouble == 21) {                        // In fact the bull
                    intScored+= 100;
                    dblAvg = (double) intDoubles / 63 * 100;            // Add to doubles smaller avg.
                } else {                                                // Still just a double
                    intScored+= intCurrentDouble * 4;                    // Add doubles
                    dblAvg = (double) intDoubles / (intCurrentDouble * 3) * 100;                 // Recalc average for each double
                }
                break;

            case 3:                                                    // We hit a triple
                intDoubles += 3;                                    // Add to doubles

                if (intCurrentDouble == 21) {                        // In fact the bull
                    intScored+= 150;
                    dblAvg = (double) intDoubles / 63 * 100;            // Add to doubles smaller avg.
                } else {                                                // Still just a double
                    intScored+= intCurrentDouble * 6;                    // Add doubles
                    dblAvg = (double) intDoubles / (intCurrentDouble * 3) * 100;                 // Recalc average for each double
                }
                break;
        }

        txtPoints.setText(intScored.toString());                    // Show new score
        HitLabel.setText(df.format((dblAvg)) + "%");            // New average
        NameLabel.setText(intDoubles.toString());                    // New double hit count

        // Show next double
        TextView Double = (TextView) findViewById(R.id.BoblblDouble);
        Double.setText(intNextDouble.toString());

        // Add to stats array
        aHits.add(intCurrentDouble.toString() + "," + intHit.toString()); // Add this throw to stats. Save if skip last throw required.

        // The game ends after the bull round, when the next target would be 22, or as soon as the
        // score drops to 0 or below. The score is updated first so that this check sees the new
        // value.
        if (intNextDouble != 22 && intScored > 0) {                    // Do not animate double if bull hit and skip !!!!
            AnimateDoubles(intCurrentDouble,intNextDouble, false);
        } else {
            Finished();
        }
    }

    /**
     * Pulses the score at 1.0, 1.2, then 1.0 over 300 ms. It is run at the end of each board turn.
     */
    public void AnimateScore() {

        final TextView txtPoints = (TextView) findViewById(R.id.BobtxtPoints);
        ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(txtPoints, "scaleX", 1.0f,1.2f,1.0f);
        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(txtPoints, "scaleY", 1.0f,1.2f,1.0f);

        // The pivot is on the bottom edge, so the text grows upward and stays on its baseline.
        txtPoints.setPivotY(txtPoints.getMeasuredHeight());

        AnimatorSet scaleDown = new AnimatorSet();
        scaleDown.play(scaleDownX).with(scaleDownY);

        scaleDown.setDuration(300);

        scaleDown.start();
    }

    /**
     * Undoes the last stored round and rewinds the counters, score, average and board.
     */
    public void DeleteClicked(View v) {

		// Nothing to undo on an empty history. Without this return, get(size - 1) would fail.
		if (aHits.size() == 0) return;

		String sData = aHits.get(aHits.size() - 1);				// Get last entered array item
		String[] sData1 = new String(sData).split(",");			// 1st current double, 2nd hits
		Integer intCurrentDblT = Integer.parseInt(sData1[0]);
		Integer intHitT = Integer.parseInt(sData1[1]);

		// Reverses the score by the stored hit count: a miss adds back twice the target, and hits
		// take off twice the target for each hit.
		intDoubles = intDoubles - intHitT;
		if (intHitT == 0) {
			intScored += intCurrentDblT * 2;
		} else {
			intScored -= intCurrentDblT * 2 * intHitT;
		}

		aHits.remove(aHits.size() - 1);							// Remove last item from array
		intCurrentDouble--;
		intNextDouble--;

		// The check on intDoubles also covers undoing the very first round. intCurrentDouble is
		// then 0, and the formula below would divide 0 by 0.
		if (intDoubles == 0) {								// If doubles set back to 0, avg. should also be 0, no calc to avoid
			dblAvg = 0.0;									// division!!!.
		} else {
			dblAvg = Double.valueOf(intDoubles) / Double.valueOf(intCurrentDouble * 3) * 100;
		}

		// The decremented counters are passed with the undo flag, so the board turns back and,
		// when needed, the bull view is swapped for the number.
		AnimateDoubles(intCurrentDouble, intNextDouble, true);

		// Animate the color ring & double counter + update score
		TextView Double = (TextView) findViewById(R.id.BoblblDouble);
		final TextView txtPoints = (TextView) findViewById(R.id.BobtxtPoints);

		TextView AverageCount = (TextView) findViewById(R.id.BoblblAvg);
		TextView DoublesCount = (TextView) findViewById(R.id.BoblblHit);

		// In the rounds before the end, target 21 is shown as "B" rather than as a number.
		if (intNextDouble == 21) {
			Double.setText("B");
		} else {
			Double.setText(intNextDouble.toString());
		}
		txtPoints.setText(intScored.toString());
		AverageCount.setText(df.format(dblAvg) + "%");
		DoublesCount.setText(intDoubles.toString());
    }

    /**
     * Maps the four keys to hit counts 0 to 3. Any other id is ignored.
     */
    public void ValueClicked(View v) {
        switch (v.getId()) {
            case R.id.btn0:                                                    // We missed the double!!
                EnterClicked(0);
                break;

            case R.id.btn1:                                                    // We hit a single
                EnterClicked(1);

                break;

            case R.id.btn2:                                                    // We hit a double
                EnterClicked(2);

                break;

            case R.id.btn3:                                                    // We hit a triple
                EnterClicked(3);

                break;
        }
    }

    private void  Finished() {

        TextView txtCong = (TextView) findViewById(R.id.BobtxtCongrats);
        // A score at or below zero means the game ended early. Otherwise all 21 targets were
        // played.
        if (intScored <= 0) txtCong.setText(R.string.SDead);
        else txtCong.setText(R.string.SFinished);
		ViewFlipper SaveFlipper = (ViewFlipper) findViewById(R.id.BobSaveFlipper);
		SaveFlipper.setDisplayedChild(1);
    }

    public void SaveGameClicked(View v) {

        // The same mLastClickTime is shared with the discard button. A second tap on either button
        // within one second is ignored, so a game cannot be saved twice or reset twice.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {    // Ignore double clicks
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        SaveGame();

        // Start a fresh game
        NewGame();
    }

    public void DiscardGameClicked(View v) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {    // Ignore double clicks
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
		// Start a fresh game
        NewGame();
    }

    /**
     * Joins the history into one string, with each round followed by "#". For example, two rounds
     * give "1,2#2,0#", trailing separator included.
     */
    public void SaveGame() {

		// Collect hits from arraylist into one string. Save that & hits to database
        String sHits = "";
        for(String sHit : aHits){
            sHits= sHits + sHit + "#";
        }

        db = new BobDatabaseHandler(this);										// Using stats database
        Long lngEnded = Long.valueOf(new GregorianCalendar().getTimeInMillis());
        // Play time is in milliseconds from startTime. The average is stored already formatted
        // with df, so it is kept as text with two decimals.
        Long lngTimePlayed = lngEnded - startTime;                                // in miliseconds.
        BobGames newGame = new BobGames(startTime,sHits,intCurrentDouble,intScored,df.format(dblAvg),lngTimePlayed);

        // Inserting game
        db.add(newGame);
        db.close();
    }

    /**
     * Puts every counter and label back to the starting values: score 27, target 1, no hits.
     */
    public void NewGame() {
        // Reset all values
        intDoubles = 0;
        dblAvg = 0.0;
        intScored = 27;
        aHits.clear();
        intCurrentDouble = 0;
        intNextDouble = 1;
        startTime = new GregorianCalendar().getTimeInMillis();

        // Get references to TextViews
        final TextView keyDbl = (TextView) findViewById(R.id.BoblblDouble);
        final TextView txtPnts = (TextView) findViewById(R.id.BobtxtPoints);
        final TextView AvgLbl = (TextView) findViewById(R.id.BoblblAvg);
        final TextView HitLbl = (TextView) findViewById(R.id.BoblblHit);
        LinearLayout l = (LinearLayout) findViewById(R.id.BobivBull);
        keyDbl.setVisibility(View.VISIBLE);
        l.setVisibility(View.GONE);

        // Now load all fields again
        keyDbl.setText("1");
        txtPnts.setText("27");
        AvgLbl.setText(R.string.GDoubleZeroPercent);
        HitLbl.setText("0");

        // Flipper to normal state
        ViewFlipper SaveFlipper = (ViewFlipper) findViewById(R.id.BobSaveFlipper);
        SaveFlipper.setDisplayedChild(0);
        // With idegree 0 the board turns to the starting angle for target 1.
        AnimateDoubles(intCurrentDouble,intNextDouble,false);
    }

    public void ShowGameDetails(View v) {
		// Game details dialog: info + barchart
		final Dialog mDialog = new Dialog(this, R.style.MyAlertDialogStyle);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);                    // We do want NO TITLE
		mDialog.setContentView(R.layout.s501_game_details);

		// Get references to the buttons
		final TextView btnPromo = (TextView) mDialog.findViewById(R.id.S501GDtxtPromo);
		btnPromo.setTypeface(fLight);

		final ImageView ivPromo = (ImageView) mDialog.findViewById(R.id.S501GDivPromo);
		final TextView btnShare = (TextView) mDialog.findViewById(R.id.S501GDbtnShare);
		final TextView btnOK = (TextView) mDialog.findViewById(R.id.S501GDbtnOK);

		// Get all references info labels
		final TextView GDetailTitle = (TextView) mDialog.findViewById(R.id.txtGameDetailsTitleText);
		final TextView GDetailDate = (TextView) mDialog.findViewById(R.id.txtGameDetailsDate);

		// Average & throws
		final TextView ThrowsCount = (TextView) mDialog.findViewById(R.id.GameDetailstxtThrows);
		final TextView ThrowsLabel = (TextView) mDialog.findViewById(R.id.GameDetailslblThrows);
		final TextView AverageCount = (TextView) mDialog.findViewById(R.id.GameDetailstxtAvg);
		TextView AverageLabel = (TextView) mDialog.findViewById(R.id.GameDetailslblAvg);

		GDetailTitle.setText(R.string.SGameDetails);
		GDetailTitle.setOnClickListener(new View.OnClickListener() {                                // Show cursor when title is tapped
			@Override
			public void onClick(View v) {
				GDetailTitle.setCursorVisible(true);
			}
		});
		GDetailTitle.setTypeface(fLouisBold);
		ThrowsLabel.setTypeface(fLouisRegular);
		AverageLabel.setTypeface(fLouisRegular);
		AverageCount.setTypeface(fLouisBold);
		ThrowsCount.setTypeface(fLouisBold);

		//Show date current game
		Date date = new Date();										// Get current date
		SimpleDateFormat sdf = new SimpleDateFormat("dd", Locale.getDefault());
		SimpleDateFormat month_name = new SimpleDateFormat("MMM",Locale.getDefault());
		final Typeface fGDLouisBold = Typeface.createFromAsset(getAssets(),"OpenSans-Bold.ttf");
		GDetailDate.setTypeface(fGDLouisBold);
		GDetailDate.setText(sdf.format(date) + "\n" + month_name.format(date).toUpperCase(Locale.US));

		// Show counts
		ThrowsCount.setText(intDoubles.toString());
		AverageCount.setText(df.format(dblAvg) + "%");
		ThrowsLabel.setText(R.string.DHits);

		/* One bar per double: height is number of hits, label is the double */
		final ArrayList<BarEntry> barEntries = new ArrayList<>();
		final ArrayList<String> xGraphCategories = new ArrayList<>();

		Float intX = 0f;                                            // Lets show zero based
		// One bar per round, placed at x = 0, 1, 2, and so on. Its height is the hit count, 0 to
		// 3, which matches the y axis set below.
		for (String sHit : aHits) {                                    // Walk through the strings
			String[] sData = sHit.split(",");                                // 1st double, 2nd hit

			barEntries.add(new BarEntry(intX, Float.valueOf(sData[1])));  // Add bar to dataset; y value is hits on this double

			if (sData[0].equals("21")) {                                // In fact the bull
				// The index given always equals the list size, so this appends, and label i
				// belongs to bar i.
				xGraphCategories.add(intX.intValue(),"B");            // Replace @ 21 by B.
			} else {                                                    // Still just a double
				xGraphCategories.add(intX.intValue(),sData[0]);       // Label is the double number
			}
			intX++;
		}

		// Now set the bar chart
		BarDataSet set = new BarDataSet(barEntries, getString(R.string.CHDoublesHit));
		set.setHighLightAlpha(0);
		set.setBarShadowColor(ContextCompat.getColor(this, R.color.chart_bar_shadow));
		set.setColor(ContextCompat.getColor(this, R.color.chart_detail_view));

		ArrayList<IBarDataSet> dataSets = new ArrayList<>();
		dataSets.add(set); // add  data setsto the chart

		final BarData data = new BarData(dataSets);
		data.setBarWidth(0.6f);  // set custom bar width
		data.setDrawValues(false);

		mChart = (BarChart) mDialog.findViewById(R.id.S501DetailsChart);
        Methods.SetUIForChart(mChart,this);
		mChart.setDrawBarShadow(true);
		mChart.setData(data);

		final XAxis xAxis = mChart.getXAxis();
		xAxis.setValueFormatter(new PairFormatter(xGraphCategories));

		// Max bars visible at once
		final int MAX_BARS_IN_VIEWPORT = getResources().getInteger(R.integer.barcount_singles);
		// The axis is never shorter than the viewport width, so a short game still draws bars at a
		// fixed width instead of stretching them.
		final float max = (barEntries.size() < MAX_BARS_IN_VIEWPORT ? MAX_BARS_IN_VIEWPORT : barEntries.size());

		mChart.setVisibleXRangeMaximum(MAX_BARS_IN_VIEWPORT);       // Make sure the visible maximum is always constant
		xAxis.setAxisMaximum(max);

		// Add Touch listener to chart
		mChart.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				float max = (barEntries.size() < MAX_BARS_IN_VIEWPORT ? MAX_BARS_IN_VIEWPORT : barEntries.size());
				xAxis.setAxisMaximum(max);
				mChart.setVisibleXRangeMaximum(max + 1);

				// Returning false leaves the touch to the chart, so scrolling and zooming still
				// work after the axis is reset.
				return false;
			}
		});
		// Delayed a little for visual purposes
		mChart.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Scrolls to the last round after the dialog has had 700 ms to lay out.
				mChart.moveViewToAnimated(data.getXMax(), mChart.getBarData().getYMax(), YAxis.AxisDependency.RIGHT, 2000);
			}
		}, 700);
		mChart.invalidate();
		// Finally set the y axis
		YAxis y = mChart.getAxisLeft();
		y.setDrawAxisLine(true);
		y.setAxisLineWidth(1f);
		y.setAxisLineColor(ContextCompat.getColor(this, R.color.y_axis_line));

		y.setDrawLabels(true);
		y.setCenterAxisLabels(true);
		y.setTextColor(ContextCompat.getColor(this, R.color.y_axis_label));
		y.setTypeface(fLouisBold);
		y.setTextSize(12f);

		y.setAxisMinimum(0f);                        // Start value
        y.setAxisMaximum(3f);                        // No more than 3 hits
        y.setLabelCount(4, true);

		// Setup button clicks here:
		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});

		// Share chart as image
		btnShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The promo is shown and the buttons are hidden before the view is captured, so
				// the shared image has the promo and no controls.
				ivPromo.setVisibility(View.VISIBLE);
				btnPromo.setVisibility(View.VISIBLE);
				btnShare.setVisibility(View.INVISIBLE);
				btnOK.setVisibility(View.INVISIBLE);
				if (GDetailTitle.getText().length() == 0) GDetailTitle.setText(R.string.SGameDetails);            // Set title if user has not set this

				GDetailTitle.setFocusable(false);
				View v1 = mDialog.findViewById(R.id.ChartPopUp);
				long temp = System.currentTimeMillis();
				// The file name uses the pattern yyyy_MM_dd_HH_m_ss, with a 24-hour hour field and
				// a minute field that is not padded to two digits.
				String fileName = "Bob27_Shared_" +  new SimpleDateFormat("yyyy_MM_dd_HH_m_ss", Locale.getDefault()).format(temp) + ".png";
				v1.setDrawingCacheQuality(android.view.View.DRAWING_CACHE_QUALITY_HIGH);
				v1.setDrawingCacheEnabled(true);
				v1.buildDrawingCache(true);
				//Create a new image bitmap and attach a brand new canvas to it
				Bitmap tb = Bitmap.createBitmap(v1.getWidth(), v1.getHeight(), Bitmap.Config.ARGB_8888);
				//Draw the view on the canvas
				Canvas tc = new Canvas(tb);
				v1.draw(tc);
				// The bitmap is already drawn, so the dialog can close before the image is saved.
				mDialog.dismiss();

				new ShareImage().saveToGallery(tb, fileName, 100,BobActivity.this);

				v1.destroyDrawingCache();

			}
		});

        mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mDialog.show();
        mDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);                // Now show final dialog
    }

	/**
	 * Turns the board and sets the ring colour for the target after idegree, the number of rounds
	 * already played. Each case gives the absolute angle that brings that target into place.
	 */
	public void AnimateDoubles(final Integer idegree,Integer iNextDeg,Boolean blnAniUndo) {

		// Animation to next double
        final TextView keyDbl = (TextView) findViewById(R.id.BoblblDouble);

        // Switch statement to determine degree + color of animation
        switch (idegree) {
            case 0:                                                                                                                 // From 1 to 2
				nextdegree = 0;
				ColorCurrent = -2407369;
				ColorNext = Green;
                break;
            case 1:                                                                                                                 // From 2 to 3
				nextdegree = 126;
				ColorCurrent = Green;
				ColorNext = -2407369;
                break;
            case 2:                                                                                                                 // From 3 to 4
				nextdegree = 162;
				ColorCurrent = -2407369;
				ColorNext = -2407369;
                break;
            case 3:                                                                                                                 // From 4 to 5
				nextdegree = 36;
				ColorCurrent = -2407369;
				ColorNext = Green;
                break;
            case 4:                                                                                                                 // From 5 to 6
				nextdegree = -36;
				ColorCurrent = Green;
				ColorNext = Green;
                break;
            case 5:                                                                                                                 // From 6 to 7
				nextdegree = 72;
				ColorCurrent = Green;
				ColorNext = Green;
                break;
            case 6:                                                                                                                 // From 7 to 8
				nextdegree = 198;
				ColorCurrent = Green;
				ColorNext = -2407369;

                break;
            case 7:                                                                                                                 // From 8 to 9
				nextdegree = 234;
				ColorCurrent = -2407369;
				ColorNext = -2407369;

                break;
            case 8:                                                                                                                 // From 9 to 10
				nextdegree = 288;
				ColorCurrent = -2407369;
				ColorNext = Green;

                break;
            case 9:                                                                                                                 // From 10 to 11
				nextdegree = 90;
				ColorCurrent = Green;
				ColorNext = -2407369;

                break;
            case 10:                                                                                                                 // From 11 to 12
				nextdegree = 252;
				ColorCurrent = -2407369;
				ColorNext = Green;

                break;

            case 11:                                                                                                                 // From 12 to 13
				nextdegree = 306;
				ColorCurrent = Green;
				ColorNext = -2407369;

                break;
            case 12:                                                                                                                 // From 13 to 14
				nextdegree = 54;
				ColorCurrent = -2407369;
				ColorNext = -2407369;

                break;
            case 13:                                                                                                                 // From 14 to 15
				nextdegree = -90;
				ColorCurrent = -2407369;
				ColorNext = -2407369;
                break;

            case 14:                                                                                                                 // From 15 to 16
				nextdegree = 108;
				ColorCurrent = -2407369;
				ColorNext = Green;
                break;
            case 15:                                                                                                                 // From 16 to 17
				nextdegree = 216;
				ColorCurrent = Green;
				ColorNext = Green;
                break;
            case 16:                                                                                                                 // From 17 to 18
				nextdegree = 144;
				ColorCurrent = Green;
				ColorNext = Green;
                break;
            case 17:                                                                                                                 // From 18 to 19
				nextdegree = 18;
				ColorCurrent = Green;
				ColorNext = -2407369;
                break;
            case 18:                                                                                                                 // From 19 to 20
				nextdegree = 180;
				ColorCurrent = -2407369;
				ColorNext = Green;
                break;
            case 19:                                                                                                                 // From 20 to bull (21)
                // On undo from the bull round the bull view has to be hidden again, because case
                // 20 showed it.
                if (blnAniUndo) {                                                                                                   // From bull back to 20
                    keyDbl.setVisibility(View.VISIBLE);
                    LinearLayout l = (LinearLayout) findViewById(R.id.BobivBull);
                    l.setVisibility(View.GONE);
					nextdegree = -18;
					ColorCurrent = Green;
					ColorNext = -2407369;
                } else {                                                                                                            // From 20 to bull
					nextdegree = 342;
					ColorCurrent = Green;
					ColorNext = -2407369;
                }
                break;
            // Reached once 20 rounds are played and the bull is next. The board does not turn here
            // and degree is left as it is. The bull view replaces the number view, and the method
            // returns before any rotation.
            case 20:                                                                                                                 // Comming from the bull (has null as next!)
                LinearLayout l = (LinearLayout) findViewById(R.id.BobivBull);
                l.setVisibility(View.VISIBLE);
                keyDbl.setVisibility(View.GONE);
				ring.setPrimaryProgressColor(ringProgressForBull);
				return;
            default:
                break;
        }

        // Default values
        RotateAnimation anim = new RotateAnimation(degree, nextdegree, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // A single 300 ms turn with no repeat, easing in and out.
        anim.setInterpolator(AnimationUtils.loadInterpolator(BobActivity.this, android.R.anim.accelerate_decelerate_interpolator));
        anim.setRepeatCount(0);
        anim.setRepeatMode(0);
        anim.setDuration(300);
        anim.setFillAfter(true);

        // Start animating the image
        bs.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // ColorNext is read from the field when the animation ends. If another round is
                // entered within 300 ms, the colour set by that later call is the one applied.
                ring.setPrimaryProgressColor(ColorNext);   // Change the color here
				AnimateScore();
                }

			@Override
			public void onAnimationRepeat(Animation animation) {

            }
        });
        // The animation keeps its end state through setFillAfter, so the next rotation must start
        // from this stored angle. If this line were skipped, the board would jump back before each
        // turn.
        degree = nextdegree; // save the state for next animation.
	}

	// setImageBitmapWithFade: cross fade from the old image to the new bitmap
	public static void setImageBitmapWithFade(ImageView imageView, Bitmap newImageBitmap,TextView mTextView) {
		Resources resources = imageView.getResources();
		setImageDrawableWithFade(imageView, new BitmapDrawable(resources, newImageBitmap), mTextView);
	}

	/**
	 * Cross-fades an ImageView to a new drawable and hides the given TextView.
	 */
	public static void setImageDrawableWithFade(ImageView imageView, Drawable newImageDrawable, TextView mTextView) {
		imageView.clearColorFilter();
        mTextView.setVisibility(View.GONE);

		Drawable oldImageDrawable = imageView.getDrawable();
		// A transition needs an old layer to fade from. With no current drawable, the new one is
		// set directly with no fade.
		if(oldImageDrawable!=null) {
			Drawable[] mTransitionDrawables = {oldImageDrawable, newImageDrawable};
			TransitionDrawable mImageTransitionDrawable = new TransitionDrawable(mTransitionDrawables);
			mImageTransitionDrawable.setCrossFadeEnabled(true);
			imageView.setImageDrawable(mImageTransitionDrawable);
			mImageTransitionDrawable.startTransition(700);
		}else{
			imageView.setImageDrawable(newImageDrawable);
		}
	}

	void keepScreenOn() {
		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	void stopKeepingScreenOn() {
		getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setupActionBar() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	public void ShowHelp() {
		Intent h = new Intent(getApplicationContext(), nl.vellalix.dartpro.Help_Bob.class);
		startActivity(h);
		overridePendingTransition(R.anim.flipin, R.anim.flipout);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.bob, menu);

		//Intent declarations to all menus
		MenuItem mi = menu.findItem(R.id.BobData);
		MenuItem mj = menu.findItem(R.id.BobmnuStats);
		mi.setIntent(new Intent(this, BobDataView.class));
		overridePendingTransition(R.anim.flipin, R.anim.flipout);
		mj.setIntent(new Intent(this, BobStats.class));
		overridePendingTransition(R.anim.flipin, R.anim.flipout);
		menu.findItem(R.id.BobmnuHelp).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			public boolean onMenuItemClick(MenuItem item) {
				ShowHelp();
				return false;
			}
		});

		Utils.tintAllIcons(menu, getResources().getColor(R.color.info_toolbar_items_tint));

		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				stopKeepingScreenOn();
				Intent intent = NavUtils.getParentActivityIntent(this);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				NavUtils.navigateUpTo(this, intent);
				overridePendingTransition(R.anim.flipin, R.anim.flipout);
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public void HeadBack () {
		stopKeepingScreenOn();	// Clear keep screen on
		Intent intent = NavUtils.getParentActivityIntent(this);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		NavUtils.navigateUpTo(this, intent);
		overridePendingTransition(R.anim.flipin, R.anim.flipout);
	}

	public void CheckSave() {

		// Build the dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);

		//get the layout view
		LayoutInflater inflater = LayoutInflater.from(BobActivity.this);
		View checkBoxLayout = inflater.inflate(R.layout.checbox, null);


		//get checkbox and set to global var
		dontShowAgain = (SwitchCompat) checkBoxLayout.findViewById(R.id.Checkskip);

		//set view
		builder.setView(checkBoxLayout);

		//finish building dialog
		builder.setTitle("Info");
		builder.setMessage(R.string.GUnfinishedGame);
		builder.setIcon(R.drawable.dartpro_dialog_icon_36);
		// Both buttons store the switch state, but only this one leaves the game.
		builder.setPositiveButton(R.string.GExit, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				//set preferences then finish

				String checkBoxResult = "NOT checked";

				if (dontShowAgain.isChecked()) checkBoxResult = "checked";

				SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("S501SkipSave", checkBoxResult);

				// commit writes the preference synchronously before the activity is left.
				editor.commit();

				HeadBack();                // Leave the game
			}
		});
		builder.setNegativeButton(R.string.GCancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				String checkBoxResult = "NOT checked";

				if (dontShowAgain.isChecked()) checkBoxResult = "checked";

				SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("S501SkipSave", checkBoxResult);
				editor.commit();
			}
		});

		builder.setCancelable(false);

		//create the alert dialog and show it
		builder.show();
	}

	/**
	 * Leaves at once when the user chose not to be asked or when no round has been entered;
	 * otherwise it asks first.
	 */
	@Override
	public void onBackPressed() {

		//get shared preferences
		String skipMessage = "skipMessage";
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		// The default "skipMessage" never equals "checked", so the question is asked until the
		// switch has been saved as on.
		skipMessage = settings.getString("S501SkipSave", skipMessage);

		if (skipMessage.equals("checked")) {
			//finish the activity or dont save etc.
			HeadBack();
		} else if (aHits.size() == 0) {
			HeadBack();
		} else {		// Ask before leaving an unfinished game
			CheckSave();
		}
	}

	/**
	 * The screen is allowed to sleep again whenever the activity is no longer visible.
	 */
	public void onStop() {
		stopKeepingScreenOn();	// Clear keep screen on
		super.onStop();
	}

	@Override
	public void onStart() {
		super.onStart();
		keepScreenOn();		// Keep screen on again when visible
	}
}
