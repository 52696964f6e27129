/*
 * Builds a statistics screen for shoot-out games over a period kept in shared preferences as a day
 * count, where 0 means all time and 1 means today. onCreate reads that count into dataDays, sets
 * fonts and the number format, and calls Stats. Stats queries ShootOutDatabaseHandler, tallies
 * each score of each game in the range into bands and on-target counts, and writes all figures and
 * the top-averages table into the layout. The toolbar filter item opens a popup built by
 * FilterClicked that lists each period with its grand average. Picking one in onMenuItemClick
 * saves the period, updates dataDays and reruns Stats.
 */
package nl.vellalix.dartpro;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class ShootOutStats extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {

	/**
	 * Each is a fresh handler created inside Stats or FilterClicked and closed before that method
	 * returns; db serves the range totals and the popup averages, dbs the top-averages query.
	 */
	ShootOutDatabaseHandler db;
	ShootOutDatabaseHandler dbs;
	TextView tvFilter;
	String dataFilter;
	/**
	 * Period selector shared by Stats, FilterClicked and onMenuItemClick: 0 selects all games, 1
	 * selects from the start of today, and any other value n selects the last n days as computed
	 * by Methods.MinusDays.
	 */
	Integer dataDays;
	/**
	 * Fixed two-decimal format used for averages and percentages, so 12.5 shows as "12.50"; it
	 * follows the default locale, so separators can differ between devices. It must be set before
	 * Stats or FilterClicked run.
	 */
	DecimalFormat df;

	/**
	 * Loaded from assets once in onCreate; fLouisBold is the blanket font for the whole layout,
	 * fLouisRegular goes on the filter and section labels.
	 */
	Typeface fLouisBold;
	Typeface fLouisRegular;
	Typeface fLouisLight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Plays the flip animation when this screen opens; onBackPressed uses the same pair on the
		// way out.
		overridePendingTransition(R.anim.flipin, R.anim.flipout);

		setContentView(R.layout.shootout_stats);

		// onWindowFocusChanged repeats this call when focus returns and the full-screen setting is
		// on.
		Utils.toggleSystemUI(this);

		Toolbar toolbar = (Toolbar)findViewById(R.id.ToolbarEx);

		setSupportActionBar(toolbar);

		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			toolbar.setElevation(12.0f);
		}

		tvFilter = (TextView) this.findViewById(R.id.SOStatslblGeneral);

		//check dataFilter & dataTime
		SharedPreferences settings = this.getSharedPreferences("nl.vellalix.dartpro", 0);
		// Mode 0 is a private preferences file; onMenuItemClick writes the same file and keys, so
		// the period chosen there is restored here on the next launch. With no saved value,
		// dataDays defaults to 0, the all-time view.
		dataFilter = settings.getString("SOStatsFilter", "Grand Overview");
		dataDays = settings.getInt("SODataDays", 0);

		// The period label is derived from the stored day count here; onMenuItemClick later
		// replaces it with a fixed string resource for each choice.
		tvFilter.setText(Methods.TimeSpanLocalized(this.getApplicationContext(), dataDays));

		//decimal format object
		df = new DecimalFormat();
		df.setMaximumFractionDigits(2);
		df.setMinimumFractionDigits(2);

		Typeface fRoboto = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
		fLouisBold = Typeface.createFromAsset(getAssets(), "Louis-George-Cafe-Bold.ttf");
		fLouisRegular = Typeface.createFromAsset(getAssets(), "Louis-George-Cafe.ttf");
		fLouisLight = Typeface.createFromAsset(getAssets(), "Louis-George-Cafe-Light.ttf");

		// Applies the bold font to each TextView in the layout first; the setTypeface calls below
		// must come after, or this recursive pass would overwrite the Roboto and regular faces
		// given to the main text and section labels.
		SetFonts(this, (RelativeLayout) this.findViewById(R.id.root), fLouisBold);

		TextView txtMain = (TextView) this.findViewById(R.id.SOStatstxtMain);
		TextView lblTonPlus = (TextView) this.findViewById(R.id.SOStatslblTonPlus);
		TextView lblCategories = (TextView) this.findViewById(R.id.SOStatslblCategories);
		TextView lblTopAverages = (TextView) this.findViewById(R.id.SOStatslblTopAverages);
		TextView lblAtTwenty = (TextView) this.findViewById(R.id.SOStatslblAtTwenty);

		txtMain.setTypeface(fRoboto);
		tvFilter.setTypeface(fLouisRegular);
		lblTonPlus.setTypeface(fLouisRegular);
		lblCategories.setTypeface(fLouisRegular);
		lblTopAverages.setTypeface(fLouisRegular);
		lblAtTwenty.setTypeface(fLouisRegular);

		// Runs the first query only after df is set, since Stats formats all figures through it.
		Stats(dataDays);

	}

	// applies the typeface to every TextView below the given view
	public void SetFonts(Context context, View view, Typeface tf) {
		// Recurses depth first through view groups and sets the face on each TextView leaf,
		// subclasses such as Button included; other leaves are left alone. An exception is caught
		// inside the call where it arises, so the parent's loop carries on with the remaining
		// children.
		try {
			if (view instanceof ViewGroup) {
				ViewGroup grp = (ViewGroup) view;
				for (int i = 0; i < grp.getChildCount(); i++) {
					View child = grp.getChildAt(i);
					SetFonts(context, child, tf);
				}
			} else if (view instanceof TextView ) {
				((TextView) view).setTypeface(tf);

			}

		} catch (Exception ex) {
		}
	}

	// the period is taken from the dataDays field
	public void Stats(Integer gameDays){

		// Looks up each target view on every call, so rerunning Stats after a filter change simply
		// overwrites the earlier figures.
		TextView txt3dGames = (TextView) this.findViewById(R.id.SOStatstxtGames);
		TextView txt3dAvg = (TextView) this.findViewById(R.id.SOStatstxt3dAvg);

		TextView txtTonPlus = (TextView) this.findViewById(R.id.SOStatstxt100);
		TextView txtTonFortyPlus = (TextView) this.findViewById(R.id.SOStatstxt140);
		TextView txtTonEightyPlus = (TextView) this.findViewById(R.id.SOStatstxt180);

		PieProgress bb60 = (PieProgress) this.findViewById(R.id.SOStatstxtb60);
		PieProgress p60 = (PieProgress) this.findViewById(R.id.SOStatstxtp60);
		PieProgress p100 = (PieProgress) this.findViewById(R.id.SOStatstxtp100);
		PieProgress p140 = (PieProgress) this.findViewById(R.id.SOStatstxtp140);
		PieProgress p180 = (PieProgress) this.findViewById(R.id.SOStatstxtp180);

		TextView txtbb60proc = (TextView) this.findViewById(R.id.SOStatsb60);
		TextView txtp60proc = (TextView) this.findViewById(R.id.SOStatsp60);
		TextView txtp100proc = (TextView) this.findViewById(R.id.SOStatsp100);
		TextView txtp140proc = (TextView) this.findViewById(R.id.SOStatsp140);
		TextView txtp180proc = (TextView) this.findViewById(R.id.SOStatsp180);

		TextView txtAtTwentyHit = (TextView) this.findViewById(R.id.SOStatstxthatwenty);
		TextView txtAtTwentySoloHit = (TextView) this.findViewById(R.id.SOStatstxtsatwenty);
		TextView txtAtTwentyAvg = (TextView) this.findViewById(R.id.SOStatstxtaatwenty);

		TextView topGamesAvg1 = (TextView) this.findViewById(R.id.SOStatslblAvg1);
		TextView topGamesAvg2 = (TextView) this.findViewById(R.id.SOStatslblAvg2);
		TextView topGamesAvg3 = (TextView) this.findViewById(R.id.SOStatslblAvg3);
		TextView topGamesAvg4 = (TextView) this.findViewById(R.id.SOStatslblAvg4);
		TextView topGamesAvg5 = (TextView) this.findViewById(R.id.SOStatslblAvg5);
		TextView topGamesAvg6 = (TextView) this.findViewById(R.id.SOStatslblAvg6);
		TextView topGamesAvg7 = (TextView) this.findViewById(R.id.SOStatslblAvg7);
		TextView topGamesAvg8 = (TextView) this.findViewById(R.id.SOStatslblAvg8);
		TextView topGamesAvg9 = (TextView) this.findViewById(R.id.SOStatslblAvg9);
		TextView topGamesAvg10 = (TextView) this.findViewById(R.id.SOStatslblAvg10);
		TextView topGamesAvg11 = (TextView) this.findViewById(R.id.SOStatstxtAvg1);
		TextView topGamesAvg12 = (TextView) this.findViewById(R.id.SOStatstxtAvg2);
		TextView topGamesAvg13 = (TextView) this.findViewById(R.id.SOStatstxtAvg3);
		TextView topGamesAvg14 = (TextView) this.findViewById(R.id.SOStatstxtAvg4);
		TextView topGamesAvg15 = (TextView) this.findViewById(R.id.SOStatstxtAvg5);
		TextView topGamesAvg16 = (TextView) this.findViewById(R.id.SOStatstxtAvg6);
		TextView topGamesAvg17 = (TextView) this.findViewById(R.id.SOStatstxtAvg7);
		TextView topGamesAvg18 = (TextView) this.findViewById(R.id.SOStatstxtAvg8);
		TextView topGamesAvg19 = (TextView) this.findViewById(R.id.SOStatstxtAvg9);
		TextView topGamesAvg20 = (TextView) this.findViewById(R.id.SOStatstxtAvg10);

		List<ShootOutGames> gameList;
		// totalThrown counts parsed scores across all games and is the denominator of each band
		// percentage; the two at-twenty counters feed the hit ratio.
		Integer tonPlus = 0, tonFortyPlus = 0, countThrownOnTarget = 0,
				countThrownOnTargetSolo = 0, totalThrown = 0;
		Double grandAverage = 0.0;
		Double shotsAtAverage = 0.0;
		// Doubles so that the band percentages below use floating-point division against the
		// Integer totalThrown; with ints, 1 / 4 would give 0.
		Double bbSixty = 0.0, pSixty = 0.0, pOneHundred = 0.0, pOneForty = 0.0, pOneEighty = 0.0;
		Double bbSixtyProc = 0.0, pSixtyProc = 0.0, pOneHundredProc = 0.0, pOneFortyProc = 0.0, pOneEightyProc = 0.0;


		db = new ShootOutDatabaseHandler(this);

		Integer df_count;
		// Same three-way range choice as for the top averages further down: all games, from the
		// start of today, or back dataDays days, each ending at the current time.
		if (dataDays == 0) { // all time

			df_count = db.getGamesCount();
			grandAverage = db.getGrandAverage();
			gameList = db.getAllGamesByDate(true);

		}else{
			// The range ends at the moment Stats runs; a game saved later needs another call to be
			// counted.
			long dateNow = new Date().getTime();
			long dateMinusDays;

			Calendar c = Calendar.getInstance();
			if (dataDays == 1) { //today
				dateMinusDays = Methods.startOfDay(c);

			}else{
				dateMinusDays = Methods.MinusDays(c, dataDays);
			}

			gameList = db.getAllGamesByDateBetweenDays(true, dateNow, dateMinusDays);
			df_count = db.getGamesCountBetweenDates(dateNow, dateMinusDays);
			grandAverage = db.getGrandAverageBetweenDates(dateNow, dateMinusDays);
		}

		// df_count and grandAverage come straight from the handler's own queries, not from the
		// loop below.
		txt3dGames.setText(df_count.toString());
		txt3dAvg.setText(df.format(grandAverage));

		//for each game, get the points
		for (ShootOutGames sg : gameList) {

			// Each game holds its scores as one "#"-separated string, so "45#100#180" gives three
			// tokens; each token must parse as an integer or parseInt throws out of Stats.
			String[] points = new String(sg.getGame()).split("#");

			// Counts scores, not games: a game with 20 tokens adds 20.
			totalThrown += points.length;

			for (String point : points) {

				Integer intPoints = Integer.parseInt(point);

				// Bands are below 60, 60 to 99, 100 to 139, 140 to 179, and exactly 180; tonPlus
				// and tonFortyPlus share the bounds of pOneHundred and pOneForty but as Integers
				// for the count labels. A score above 180 lands in no band. Tracing "45#100#180":
				// bbSixty 1, pOneHundred 1, tonPlus 1, pOneEighty 1, totalThrown 3.
				if (intPoints >= 100 && intPoints < 140) {
					tonPlus++;
				}
				if (intPoints >= 140 && intPoints < 180) {
					tonFortyPlus++;
				}

				if (intPoints == 180) {
					pOneEighty++;
				}

				if (intPoints < 60) {
					bbSixty++;
				}
				if (intPoints >= 60 && intPoints < 100) {
					pSixty++;
				}
				if (intPoints >= 100 && intPoints < 140) {
					pOneHundred++;
				}
				if (intPoints >= 140 && intPoints < 180) {
					pOneForty++;
				}

				// Methods.HowMuchThrownOnTarget maps one score to a pair; the first element is
				// added to the hit total unless it is 999 or more, and the second is taken from 3,
				// so a second element of 1 adds 2 to countThrownOnTargetSolo.
				int[] alpha = Methods.HowMuchThrownOnTarget(intPoints);
				int targetHits = alpha[0];
				int soloHits = alpha[1];

				if (targetHits < 999) {
					countThrownOnTarget += targetHits;
				}

				countThrownOnTargetSolo += (3 - soloHits);

			}
		}

		// Both guards keep the ratio at 0.00% when either count is zero, which avoids dividing by
		// zero. Example: 9 hits against 30 gives 9 / 30 * 100 = 30.00%.
		if (countThrownOnTargetSolo != 0 && countThrownOnTarget != 0) {
			shotsAtAverage = (double) countThrownOnTarget / (double) countThrownOnTargetSolo * 100.0;
		}

		txtAtTwentyHit.setText(countThrownOnTarget.toString());
		txtAtTwentySoloHit.setText(countThrownOnTargetSolo.toString());
		txtAtTwentyAvg.setText(df.format(shotsAtAverage) + "%");

		// Each band's share of all scores; a positive count implies totalThrown is positive, so
		// the guards also rule out division by zero. With 3 scores below 60 out of 12, bbSixtyProc
		// is 25.0.
		if (bbSixty > 0) {
			bbSixtyProc = (bbSixty / totalThrown) * 100;
		}
		if (pSixty > 0) {
			pSixtyProc = (pSixty / totalThrown) * 100;
		}
		if (pOneHundred > 0) {
			pOneHundredProc = (pOneHundred / totalThrown) * 100;
		}
		if (pOneForty > 0) {
			pOneFortyProc = (pOneForty / totalThrown) * 100;
		}
		if (pOneEighty > 0) {
			pOneEightyProc = (pOneEighty / totalThrown) * 100;
		}

		txtTonPlus.setText(tonPlus.toString());
		txtTonFortyPlus.setText(tonFortyPlus.toString());
		// pOneEighty is a Double, so "%.0f" prints it without a decimal part, e.g. 4.0 as "4".
		txtTonEightyPlus.setText(String.format("%.0f", pOneEighty));

		// The pie gets the share rounded up to an int while the label keeps two decimals: 33.33
		// draws as 34 and reads "33.33%".
		bb60.setProgress((int) Math.ceil(bbSixtyProc));
		txtbb60proc.setText(df.format(bbSixtyProc) + "%");
		p60.setProgress((int) Math.ceil(pSixtyProc));
		txtp60proc.setText(df.format(pSixtyProc) + "%");
		p100.setProgress((int) Math.ceil(pOneHundredProc));
		txtp100proc.setText(df.format(pOneHundredProc) + "%");
		p140.setProgress((int) Math.ceil(pOneFortyProc));
		txtp140proc.setText(df.format(pOneFortyProc) + "%");
		p180.setProgress((int) Math.ceil(pOneEightyProc));
		txtp180proc.setText(df.format(pOneEightyProc) + "%");

		// Closed before the second handler opens, so only one handler from this method is open at
		// a time.
		db.close();

		dbs = new ShootOutDatabaseHandler(this);

		List<ShootOutGames> topGames;
		if (dataDays == 0) { // all time

			topGames = dbs.getTopAverages();

		}else{

			long dateNow = new Date().getTime();
			long dateMinusDays;

			Calendar c = Calendar.getInstance();
			if (dataDays == 1) { //today
				dateMinusDays = Methods.startOfDay(c);

			}else{
				dateMinusDays = Methods.MinusDays(c, dataDays);
			}
			topGames = dbs.getTopAveragesBetweenDates(dateNow, dateMinusDays);
		}

		// Formats each per-throw duration as a millisecond count showing minutes and seconds; UTC
		// keeps the device time zone from shifting it. 95000 gives "01:35"; an hour or more wraps,
		// as 3700000 gives "01:40".
		SimpleDateFormat dateFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		Long totalDuration;

		//let's get the time finished / average duration
		topGamesAvg1.setText(R.string.STFinishPlaceholder);
		topGamesAvg2.setText(R.string.STFinishPlaceholder);
		topGamesAvg3.setText(R.string.STFinishPlaceholder);
		topGamesAvg4.setText(R.string.STFinishPlaceholder);
		topGamesAvg5.setText(R.string.STFinishPlaceholder);
		topGamesAvg6.setText(R.string.STFinishPlaceholder);
		topGamesAvg7.setText(R.string.STFinishPlaceholder);
		topGamesAvg8.setText(R.string.STFinishPlaceholder);
		topGamesAvg9.setText(R.string.STFinishPlaceholder);
		topGamesAvg10.setText(R.string.STFinishPlaceholder);
		topGamesAvg11.setText(R.string.STFinishPlaceholder);
		topGamesAvg12.setText(R.string.STFinishPlaceholder);
		topGamesAvg13.setText(R.string.STFinishPlaceholder);
		topGamesAvg14.setText(R.string.STFinishPlaceholder);
		topGamesAvg15.setText(R.string.STFinishPlaceholder);
		topGamesAvg16.setText(R.string.STFinishPlaceholder);
		topGamesAvg17.setText(R.string.STFinishPlaceholder);
		topGamesAvg18.setText(R.string.STFinishPlaceholder);
		topGamesAvg19.setText(R.string.STFinishPlaceholder);
		topGamesAvg20.setText(R.string.STFinishPlaceholder);

		// Rows are filled by position, at most ten: entry i writes its time per throw into
		// topGamesAvg(i+1) and its average into topGamesAvg(i+11). The long duration is divided by
		// _NThrows in integer arithmetic, so 1000 over 3 gives 333.
		if(topGames.size() > 0){

			totalDuration = topGames.get(0)._Duration.longValue() / topGames.get(0)._NThrows.intValue();
			topGamesAvg1.setText(dateFormat.format(totalDuration));
			Double theAverage = Double.valueOf(topGames.get(0)._Average);
			topGamesAvg11.setText(df.format(theAverage));

		}

		if(topGames.size() > 1){

			totalDuration = topGames.get(1)._Duration.longValue() / topGames.get(1)._NThrows.intValue();
			topGamesAvg2.setText(dateFormat.format(totalDuration));
			Double theAverage = Double.valueOf(topGames.get(1)._Average);
			topGamesAvg12.setText(df.format(theAverage));
		}

		if(topGames.size() > 2){

			totalDuration = topGames.get(2)._Duration.longValue() / topGames.get(2)._NThrows.intValue();
			topGamesAvg3.setText(dateFormat.format(totalDuration));
			Double theAverage = Double.valueOf(topGames.get(2)._Average);
			topGamesAvg13.setText(df.format(theAverage));
		}

		if(topGames.size() > 3){

			totalDuration = topGames.get(3)._Duration.longValue() / topGames.get(3)._NThrows.intValue();
			topGamesAvg4.setText(dateFormat.format(totalDuration));
			Double theAverage = Double.valueOf(topGames.get(3)._Average);
			topGamesAvg14.setText(df.format(theAverage));
		}

		if(topGames.size() > 4){

			totalDuration = topGames.get(4)._Duration.longValue() / topGames.get(4)._NThrows.intValue();
			topGamesAvg5.setText(dateFormat.format(totalDuration));
			Double theAverage = Double.valueOf(topGames.get(4)._Average);
			topGamesAvg15.setText(df.format(theAverage));
		}

		if(topGames.size() > 5){

			totalDuration = topGames.get(5)._Duration.longValue() / topGames.get(5)._NThrows.intValue();
			topGamesAvg6.setText(dateFormat.format(totalDuration));
			Double theAverage = Double.valueOf(topGames.get(5)._Average);
			topGamesAvg16.setText(df.format(theAverage));
		}

		if(topGames.size() > 6){

			totalDuration = topGames.get(6)._Duration.longValue() / topGames.get(6)._NThrows.intValue();
			topGamesAvg7.setText(dateFormat.format(totalDuration));
			Double theAverage = Double.valueOf(topGames.get(6)._Average);
			topGamesAvg17.setText(df.format(theAverage));
		}

		if(topGames.size() > 7){

			totalDuration = topGames.get(7)._Duration.longValue() / topGames.get(7)._NThrows.intValue();
			topGamesAvg8.setText(dateFormat.format(totalDuration));
			Double theAverage = Double.valueOf(topGames.get(7)._Average);
			topGamesAvg18.setText(df.format(theAverage));
		}

		if(topGames.size() > 8){

			totalDuration = topGames.get(8)._Duration.longValue() / topGames.get(8)._NThrows.intValue();
			topGamesAvg9.setText(dateFormat.format(totalDuration));
			Double theAverage = Double.valueOf(topGames.get(8)._Average);
			topGamesAvg19.setText(df.format(theAverage));
		}

		if(topGames.size() > 9){

			totalDuration = topGames.get(9)._Duration.longValue() / topGames.get(9)._NThrows.intValue();
			topGamesAvg10.setText(dateFormat.format(totalDuration));
			Double theAverage = Double.valueOf(topGames.get(9)._Average);
			topGamesAvg20.setText(df.format(theAverage));
		}

		dbs.close();

	}

	/**
	 * Rebuilds the popup on each click, so the averages beside the periods are queried fresh each
	 * time; id names the view the popup is anchored to.
	 */
	public void FilterClicked(int id) {

		PopupMenu popupMenu = new PopupMenu(new ContextThemeWrapper(this, R.style.MyMonoTheme), this.findViewById(id), Gravity.NO_GRAVITY);

		MenuInflater inflater = popupMenu.getMenuInflater();
		inflater.inflate(R.menu.date_filter, popupMenu.getMenu());

		db = new ShootOutDatabaseHandler(this);

		long dateNow = new Date().getTime();

		Calendar c = Calendar.getInstance();

		// Items are read by position: 0 is the bold header and 1 to 7 map, in order, to all time,
		// today, 7, 30, 90, 180 and 365 days, so the menu resource must keep at least eight items
		// in that order.
		MenuItem m0 = popupMenu.getMenu().getItem(0);
		MenuItem m1 = popupMenu.getMenu().getItem(1);
		MenuItem m2 = popupMenu.getMenu().getItem(2);
		MenuItem m3 = popupMenu.getMenu().getItem(3);
		MenuItem m4 = popupMenu.getMenu().getItem(4);
		MenuItem m5 = popupMenu.getMenu().getItem(5);
		MenuItem m6 = popupMenu.getMenu().getItem(6);
		MenuItem m7 = popupMenu.getMenu().getItem(7);

		SpannableStringBuilder sb = new SpannableStringBuilder(getString(R.string.DFRange));
		// Each title is the period label followed by its grand average in df format, passed
		// through Methods.OutLine; the ranges match those Stats builds for the same day counts.
		m1.setTitle(Methods.OutLine(getString(R.string.DFAllTime) + df.format(db.getGrandAverage())));
		m2.setTitle(Methods.OutLine(getString(R.string.DFToday) + df.format(db.getGrandAverageBetweenDates(dateNow, Methods.startOfDay(c)))));
		m3.setTitle(Methods.OutLine(getString(R.string.DFOneWeek) + df.format(db.getGrandAverageBetweenDates(dateNow, Methods.MinusDays(c, 7)))));
		m4.setTitle(Methods.OutLine(getString(R.string.DFOneMonth) + df.format(db.getGrandAverageBetweenDates(dateNow, Methods.MinusDays(c, 30)))));
		m5.setTitle(Methods.OutLine(getString(R.string.DFThreeMonths) + df.format(db.getGrandAverageBetweenDates(dateNow, Methods.MinusDays(c, 90)))));
		m6.setTitle(Methods.OutLine(getString(R.string.DFSixMonths) + df.format(db.getGrandAverageBetweenDates(dateNow, Methods.MinusDays(c, 180)))));
		m7.setTitle(Methods.OutLine(getString(R.string.DFOneYear) + df.format(db.getGrandAverageBetweenDates(dateNow, Methods.MinusDays(c, 365)))));

		db.close();

		// The bold span covers the whole header text; SPAN_INCLUSIVE_INCLUSIVE extends it to text
		// inserted at either end.
		sb.setSpan(new StyleSpan(Typeface.BOLD), 0, sb.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		m0.setTitle(sb);

		// The choice is handled by this activity's onMenuItemClick.
		popupMenu.setOnMenuItemClickListener(this);

		//set checked item
		switch(dataDays){
			// Marks the entry matching dataDays; a day count outside these seven checks no entry.
			case 0:
				popupMenu.getMenu().getItem(1).setChecked(true);
				break;
			case 1:
				popupMenu.getMenu().getItem(2).setChecked(true);
				break;
			case 7:
				popupMenu.getMenu().getItem(3).setChecked(true);
				break;
			case 30:
				popupMenu.getMenu().getItem(4).setChecked(true);
				break;
			case 90:
				popupMenu.getMenu().getItem(5).setChecked(true);
				break;
			case 180:
				popupMenu.getMenu().getItem(6).setChecked(true);
				break;
			case 365:
				popupMenu.getMenu().getItem(7).setChecked(true);
				break;
		}

		popupMenu.show();

	}

	/**
	 * Shows a dialog explaining the shots-at figures; the OK button only closes it, and back also
	 * cancels it.
	 */
	public void InfoClicked(View v){

		AlertDialog.Builder b = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
		b.setTitle(R.string.SOShotsAt);
		b.setIcon(R.drawable.dartpro_dialog_icon_36);
		b.setMessage(R.string.SOShotsAtMessage);

		b.setNegativeButton(R.string.GOK, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				//do nothing
			}
		});

		Dialog d = b.create();
		d.setCancelable(true);

		// On Lollipop and later the backdrop is not dimmed and the window gravity on its
		// attributes is set to centre before show.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			d.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			WindowManager.LayoutParams p = d.getWindow().getAttributes();
			p.gravity = Gravity.CENTER;
		}

		d.show();

	}



	/**
	 * Each case saves the same three preference keys, sets the label, assigns dataDays and then
	 * calls Stats; dataDays must be assigned before that call, since the queries use the field.
	 * Any other id returns false, leaving the click unconsumed.
	 */
	@Override
	public boolean onMenuItemClick(MenuItem item) {

		SharedPreferences settings = this.getSharedPreferences("nl.vellalix.dartpro", 0);
		SharedPreferences.Editor editor = settings.edit();

		switch(item.getItemId()){

			case R.id.mnuAllTime:

				// Flips the check mark of the chosen entry; the popup is rebuilt on the next click
				// and FilterClicked re-checks from dataDays.
				if(item.isChecked()) item.setChecked(false); else item.setChecked(true);

				editor.putString("SODataFilter", "Grand Avg");
				editor.putString("SOStatsFilter", "Grand Overview");
				editor.putInt("SODataDays", 0);
				// commit writes synchronously, so the saved period is in place before Stats runs;
				// onCreate reads SODataDays and SOStatsFilter back on the next launch.
				editor.commit();

				tvFilter.setText(R.string.STAllTime);

				dataDays = 0;

				Stats(0);

				return true;

			case R.id.mnuToday:

				if(item.isChecked()) item.setChecked(false); else item.setChecked(true);

				editor.putString("SODataFilter", "Today's Avg");
				editor.putString("SOStatsFilter", "Today's Overview");
				editor.putInt("SODataDays", 1);
				editor.commit();

				tvFilter.setText(R.string.STToday);

				dataDays = 1;

				Stats(1);

				return true;

			case R.id.mnuOneWeek:

				if(item.isChecked()) item.setChecked(false); else item.setChecked(true);

				editor.putString("SODataFilter", "1W Avg");
				editor.putString("SOStatsFilter", "1 Week Overview");
				editor.putInt("SODataDays", 7);
				editor.commit();

				tvFilter.setText(R.string.STOneWeek);

				dataDays = 7;

				Stats(7);

				return true;

			case R.id.mnuOneMonth:

				if(item.isChecked()) item.setChecked(false); else item.setChecked(true);

				editor.putString("SODataFilter", "1M Avg");
				editor.putString("SOStatsFilter", "1 Month Overview");
				editor.putInt("SODataDays", 30);
				editor.commit();

				tvFilter.setText(R.string.STOneMonth);

				dataDays = 30;

				Stats(30);

				return true;

			case R.id.mnuThreeMonth:

				if(item.isChecked()) item.setChecked(false); else item.setChecked(true);

				editor.putString("SODataFilter", "3M Avg");
				editor.putString("SOStatsFilter", "3 Month Overview");
				editor.putInt("SODataDays", 90);
				editor.commit();

				tvFilter.setText(R.string.STThreeMonths);

				dataDays = 90;

				Stats(90);

				return true;

			case R.id.mnuSixMonth:

				if(item.isChecked()) item.setChecked(false); else item.setChecked(true);

				editor.putString("SODataFilter", "6M Avg");
				editor.putString("SOStatsFilter", "6 Month Overview");
				editor.putInt("SODataDays", 180);
				editor.commit();

				tvFilter.setText(R.string.STSixMonths);

				dataDays = 180;

				Stats(180);

				return true;

			case R.id.mnuOneYear:

				if(item.isChecked()) item.setChecked(false); else item.setChecked(true);

				editor.putString("SODataFilter", "1Y Avg");
				editor.putString("SOStatsFilter", "1 Year Overview");
				editor.putInt("SODataDays", 365);
				editor.commit();

				tvFilter.setText(R.string.STOneYear);

				dataDays = 365;

				Stats(365);

				return true;
			default:
		}

		return false;

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		super.onWindowFocusChanged(hasFocus);

		// When the window regains focus on KitKat or later and the full-screen setting is on, the
		// system UI call from onCreate is made again.
		if(hasFocus && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Utils.getFullScreen())
		{
			Utils.toggleSystemUI(this);
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Follows super.onBackPressed so the flip animation applies to the closing transition.
		overridePendingTransition(R.anim.flipin, R.anim.flipout);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.shoot_out_stats, menu);

		// The filter item opens the period popup anchored to the view with this item's id;
		// returning false leaves the click unconsumed, so onOptionsItemSelected also sees it and
		// passes it to super.
		MenuItem filterItem = menu.findItem(R.id.SOStatsFilter);
		filterItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				FilterClicked(R.id.SOStatsFilter);

				return false;
			}
		});

		Resources res = getResources();
		// The tint colour is read from resources and applied to each icon in the inflated menu.
		int toolBarItemsColor = res.getColor(R.color.toolbar_items_tint);

		// tint all menu icons
		Utils.tintAllIcons(menu, toolBarItemsColor);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// The toolbar's up arrow, enabled in onCreate, navigates to the parent activity that
		// NavUtils reads from the manifest.
		if (id == android.R.id.home){
			NavUtils.navigateUpFromSameTask(this);
			return true;
		}

		return super.onOptionsItemSelected(item);

	}

}
