/*
 * Builds a statistics screen for the Ten practice games over a chosen period. onCreate reads the
 * saved period into dataDays, loads the fonts and number formats, then calls Stats. Stats runs
 * three database passes: overall session and score counts, then MD darts and hits, then one
 * inflated row per distinct target. FilterClicked shows a popup that lists each period with its
 * grand average. onMenuItemClick saves the chosen period, removes the target rows Stats added and
 * runs Stats again. The dataDays field, the typefaces and df/df0 are shared state, so they must be
 * set before Stats runs.
 */
package nl.vellalix.dartpro;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@SuppressLint("DefaultLocale, NewApi")
public class TenStats extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {

	/**
	 * Shows the label of the current period. onCreate sets it from the saved value, and each
	 * period choice in onMenuItemClick updates it.
	 */
	TextView tvFilter;

	/**
	 * Handlers are opened and closed inside each pass of Stats and inside FilterClicked. They are
	 * not kept open between calls.
	 */
	TenDatabaseHandler db, dbf, dbmd;
	Typeface fLight, fLouisBold, fLouisRegular, fLouisLight;
	/**
	 * df always shows exactly two decimals and df0 shows none. Stats and FilterClicked use both,
	 * so they must be built before either runs.
	 */
	DecimalFormat df, df0;
	String dataFilter;
	/**
	 * 0 means all time and 1 means from the start of today. Any other value is a count of days
	 * back. The menu only ever writes 0, 1, 7, 30, 90, 180 or 365.
	 */
	Integer dataDays;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.flipin, R.anim.flipout);
		setContentView(R.layout.ten_stats);

		Utils.toggleSystemUI(this);

		// get the new Toolbar id and set it to the actionBar
		Toolbar toolbar = (Toolbar) findViewById(R.id.ToolbarEx);
		setSupportActionBar(toolbar);

		// hide the default title
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// toolbar shadow (only for lollipop and up)
		if (Build.VERSION.SDK_INT >= 21) {
			// setElevation takes pixels, so 12 is a raw pixel value, not dp.
			toolbar.setElevation(12);
		} // end if

		tvFilter = (TextView) findViewById(R.id.TenStatslblGeneral);
		SharedPreferences pref = getSharedPreferences(
				"nl.vellalix.dartpro", 0);
		// With these defaults a first launch has dataDays 0, so it shows all-time statistics.
		dataFilter = pref.getString("TenStatsFilter", "Grand Overview");
		dataDays = pref.getInt("TenDataDays", 0);
		tvFilter.setText(Methods.TimeSpanLocalized(getApplicationContext(), dataDays));

		fLight = Typeface.createFromAsset(this.getAssets(), "Roboto-Light.ttf");
		fLouisBold = Typeface.createFromAsset(this.getAssets(),
				"Louis-George-Cafe-Bold.ttf");
		fLouisRegular = Typeface.createFromAsset(this.getAssets(),
				"Louis-George-Cafe.ttf");
		fLouisLight = Typeface.createFromAsset(this.getAssets(),
				"Louis-George-Cafe-Light.ttf");

		// Sets every TextView under OverviewRoot to bold. The setTypeface calls below run
		// afterwards, so they override this for those five views.
		SetFonts(this, (LinearLayout) findViewById(R.id.OverviewRoot),
				fLouisBold);

		TextView txtMain = (TextView) findViewById(R.id.TenStatstxtMain);
		TextView lblTonPlus = (TextView) findViewById(R.id.TenStatslblTonPlus);
		TextView lblCheckOut = (TextView) findViewById(R.id.TenStatslblCheckOut);
		TextView lblTarget = (TextView) findViewById(R.id.TenStatslblTarget);

		txtMain.setTypeface(fLight);
		tvFilter.setTypeface(fLouisRegular);
		lblTonPlus.setTypeface(fLouisRegular);
		lblCheckOut.setTypeface(fLouisRegular);
		lblTarget.setTypeface(fLouisRegular);

		// decimal format
		df = new DecimalFormat();
		// With min and max both 2, 45.5 shows as "45.50" using the default locale's separators.
		df.setMinimumFractionDigits(2);
		df.setMaximumFractionDigits(2);
		df0 = new DecimalFormat();
		// df0 rounds to a whole number, so a count held as 3.0 shows as "3".
		df0.setMinimumFractionDigits(0);
		df0.setMaximumFractionDigits(0);

		// Must come last, because Stats uses the typefaces and both formats set above.
		Stats(dataDays);

	}

	/**
	 * Walks the view tree depth first and sets the typeface on every TextView leaf. Each recursive
	 * call has its own try, so an exception in one child is swallowed there and its siblings are
	 * still visited.
	 */
	public void SetFonts(Context context, View v, Typeface tf) {
		try {
			if (v instanceof ViewGroup) {
				ViewGroup vg = (ViewGroup) v;
				for (int i = 0; i < vg.getChildCount(); i++) {
					View child = vg.getChildAt(i);
					SetFonts(context, child, tf);
				}
			} else if (v instanceof TextView) {
				((TextView) v).setTypeface(tf);
			}
		} catch (Exception e) {
			// ignore
		}
	}

	public void Stats(Integer days) {
		TextView txtGames = (TextView) findViewById(R.id.TenStatstxtGames);
		TextView txt3dAvg = (TextView) findViewById(R.id.TenStatstxt3dAvg);
		TextView txt9dAvg = (TextView) findViewById(R.id.TenStatstxt9dAvg);
		TextView txt100 = (TextView) findViewById(R.id.TenStatstxt100);
		TextView txt140 = (TextView) findViewById(R.id.TenStatstxt140);
		TextView txt180 = (TextView) findViewById(R.id.TenStatstxt180);
		TextView txtMDDarts = (TextView) findViewById(R.id.TenStatstxtMDDarts);
		TextView txtMDHits = (TextView) findViewById(R.id.TenStatstxtMDHits);
		TextView txtMDAvg = (TextView) findViewById(R.id.TenStatstxtMDAvg);

		Integer sessions, legs, i;

		Integer total = 0;
		Double ddouble = 0.0;
		Integer tons = 0, tonsplus = 0;
		Double plus180s = 0.0, totals = 0.0;
		Double v;
		List<TenGames> games;
		Double bvg;

		// First pass: session count, score bands and the two averages. The handler is closed after
		// the results are shown.
		db = new TenDatabaseHandler(this);

		// the period is taken from dataDays
		if (dataDays == 0) {
			games = db.getAllGamesByDate(true);
			sessions = db.getSessionsCount();
			legs = db.getLegsCount();
		} else {
			Long dateTime = new Date().getTime();
			Long past;
			Calendar cal = Calendar.getInstance();
			if (dataDays == 1) {
				// Period 1 starts at midnight today rather than 24 hours back. Larger values go
				// back that many days from now.
				past = Methods.startOfDay(cal);
			} else {
				past = Methods.MinusDays(cal, dataDays);
			}
			games = db.getAllGamesByDateBetweenDays(true, dateTime, past);
			sessions = db.getSessionsCountBetweenDays(dateTime, past);
			legs = db.getLegsCountBetweenDays(dateTime, past);
		}
		txtGames.setText(sessions.toString());

		for (TenGames item : games) {
			// Games with an empty score string are skipped. They add nothing to the counts or the
			// averages.
			if (!item.getGame().equals("")) {
				// The game is a '#'-separated list of integer scores. For example, "100#60#140"
				// adds 3 to total, one ton and one ton-plus. Each part must parse as an int, and
				// lines below need at least three parts.
				String[] score = new String(item.getGame()).split("#");
				total = total + score.length;
				for (String value : score) {
					v = (double) Integer.parseInt(value);
					// The bands are 100–139, 140–179 and exactly 180. A value above 180 is counted
					// in no band.
					if (v >= 100 && v < 140) {
						tons++;
					}
					if (v >= 140 && v < 180) {
						tonsplus++;
					}
					if (v == 180) {
						plus180s++;
					}
				}
				// Only the first three scores are summed. For "60#45#100#20" this adds 205 to
				// totals.
				i = Integer.parseInt(score[0]) + Integer.parseInt(score[1])
						+ Integer.parseInt(score[2]);
				totals = totals + i;

				// A comma decimal is turned into a dot so parseDouble accepts it: "45,67" becomes
				// 45.67.
				String tmp = item.getAverage().replaceAll(",", ".");
				bvg = Double.parseDouble(tmp);
				ddouble = ddouble + bvg;
			}
		}
		Double nnn;
		// Per-dart average is totals divided by legs, then by 3. For example, totals 600 over 2
		// legs gives 100.0, shown as "100.00".
		if (totals == 0 || sessions == 0) {
			nnn = 0.0;
		} else {
			nnn = totals / legs / 3;
		}
		txt9dAvg.setText(df.format(nnn));
		Double dero0;
		// The 3-dart average is the sum of the stored per-game averages divided by legs. Averages
		// 40.5 and 59.5 over 2 legs give "50.00".
		if (sessions == 0) {
			txt3dAvg.setText(R.string.GDoubleZero);
		} else {
			dero0 = (double) ddouble / legs;
			txt3dAvg.setText(df.format(dero0));
		}
		txt100.setText(tons.toString());
		txt140.setText(tonsplus.toString());
		// plus180s is a Double, so it is printed with "%.0f" to drop the fraction.
		txt180.setText(String.format("%.0f", plus180s));
		db.close();

		dbmd = new TenDatabaseHandler(this);

		if (dataDays == 0) {
			// Second pass: MD darts and hits, for all time or for the same period window.
			games = dbmd.getGamesByMD();
		} else {
			Long dateTime = new Date().getTime();
			Long past;
			Calendar cal = Calendar.getInstance();
			if (dataDays == 1) {
				past = Methods.startOfDay(cal);
			} else {
				past = Methods.MinusDays(cal, dataDays);
			}
			games = dbmd.getGamesByMDBetweenDays(dateTime, past);
		}
		Integer outcome = 0, threes = 0;
		for (TenGames item : games) {
			if (!item.getGame().equals("")) {
				// An MD of -1 is excluded. A won game adds MD+1 darts and one hit, so MD 2 won
				// adds 3 and 1. A lost game adds MD darts only.
				if (item.getMD() > -1) {
					if (item.getWon() > 0) {
						outcome = outcome + item.getMD() + 1;
						threes++;
					} else {
						outcome = outcome + item.getMD();
					}
				}
			}
		}
		txtMDDarts.setText(outcome.toString());
		txtMDHits.setText(threes.toString());
		Double mdAvg;
		if (threes == 0) {
			mdAvg = 0.0;
		} else {
			// Avoids dividing by a zero dart count.
			if (outcome == 0) {
				mdAvg = 0.0;
			} else {
				// The cast makes this a floating division. With 1 hit in 6 darts the text is
				// "16.67%".
				mdAvg = (double) threes / outcome * 100;
			}
		}
		txtMDAvg.setText(df.format(mdAvg) + "%");
		dbmd.close();

		// per target statistics
		db = new TenDatabaseHandler(this);
		Double rateD = 0.0;

		if (dataDays == 0) {
			games = db.getDistinctGamesByTarget(false);
		} else {
			Long dateTime = new Date().getTime();
			Long past;
			Calendar cal = Calendar.getInstance();
			if (dataDays == 1) {
				past = Methods.startOfDay(cal);
			} else {
				past = Methods.MinusDays(cal, dataDays);
			}
			games = db.getDistinctGamesByTargetBetweenDays(false, dateTime, past);
		}

		db.close();

		// Each target adds one inflated row to TenStatsSep4, after the layout's own children.
		// onMenuItemClick removes these rows before Stats runs again, so they are not duplicated.
		for (TenGames jtem : games) {
			TenDatabaseHandler dbg = new TenDatabaseHandler(this);
			List<TenGames> gls;

			if (dataDays == 0) {
				gls = dbg.getAllGamesByTarget(jtem.getTarget());
			} else {
				Long dateTime = new Date().getTime();
				Long past;
				Calendar cal = Calendar.getInstance();
				if (dataDays == 1) {
					past = Methods.startOfDay(cal);
				} else {
					past = Methods.MinusDays(cal, dataDays);
				}
				gls = dbg.getAllGamesByTargetBetweenDays(jtem.getTarget(),
						dateTime, past);
			}
			dbg.close();
			Integer temp = 0;
			Double ddv = 0.0;
			Double finishedSubPie = 0.0, unfinishedSubPie = 0.0;
			Integer numberSubPie = 0;
			v = 0.0;
			for (TenGames ktem : gls) {
				// The label is target × 3, so target 20 shows "60". It is taken from each game in
				// turn and stays 0 when the target has no games.
				temp = ktem.getTarget() * 3;
				numberSubPie++;
				String tmp = ktem.getAverage().replaceAll(",", ".");
				bvg = Double.parseDouble(tmp);

				ddv = ddv + bvg;
				if (ktem.getWon() > 0) {
					finishedSubPie++;
				} else {
					unfinishedSubPie++;
				}
				// The running mean is recomputed each time and ends as sum/count. Averages 50 and
				// 70 give 60. With no games, v stays 0.0.
				v = (double) ddv / numberSubPie;
			}

			LinearLayout stats = (LinearLayout) findViewById(R.id.TenStatsSep4);
			LayoutInflater inflater = (LayoutInflater) stats.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.ten_targets, null);

			TextView lblTarget = (TextView) view.findViewById(R.id.TenStatslblTargetInfo);
			TextView txtAvg = (TextView) view.findViewById(R.id.TenStatsTargettxtAvg);
			TextView txtFinished = (TextView) view.findViewById(R.id.TenStatstxtFinished);
			TextView txtUnfinished = (TextView) view.findViewById(R.id.TenStatstxtUnfinished);

			PieProgress progressA = (PieProgress) view
					.findViewById(R.id.TenStatsProgressA);
			PieProgress progressB = (PieProgress) view
					.findViewById(R.id.TenStatsProgressB);

			lblTarget.setTypeface(fLouisRegular);
			lblTarget.setText(temp.toString());

			txtAvg.setTypeface(fLouisBold);
			txtAvg.setText(df.format(v) + " " + getString(R.string.GAvg));

			txtFinished.setTypeface(fLouisBold);
			txtFinished.setText(df0.format(finishedSubPie));

			txtUnfinished.setTypeface(fLouisBold);
			txtUnfinished.setText(df0.format(unfinishedSubPie));

			// finish rate in percent
			rateD = 0.0;
			if (finishedSubPie != 0) {
				// Finish rate as a fraction, then a percentage. For 3 finished out of 4 it is
				// 0.75, which becomes 75.
				rateD = finishedSubPie / numberSubPie;
			}
			rateD = 100 * rateD;
			// Above 50% shows progressA; 50% or less, including exactly 50, shows progressB. Only
			// one pie is visible. intValue truncates, so 66.67 becomes 66.
			if (rateD > 50) {
				progressA.setProgress(rateD.intValue());
				progressA.setVisibility(View.VISIBLE);
				progressB.setVisibility(View.GONE);
			} else {
				progressB.setProgress(rateD.intValue());
				progressB.setVisibility(View.VISIBLE);
				progressA.setVisibility(View.GONE);
			}
			stats.addView(view);

		}
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// The first three children of TenStatsSep4 are the fixed layout. Everything after them is
		// a target row from an earlier Stats run.
		LinearLayout stats = (LinearLayout) findViewById(R.id.TenStatsSep4);
		int count = stats.getChildCount();
		// 3 should be stable for the number of children in Stats page
		if (count > 3) {
			stats.removeViews(3, count - 3);
		}
		SharedPreferences pref = getSharedPreferences("nl.vellalix.dartpro", 0);
		SharedPreferences.Editor editor = pref.edit();
		// Each period case toggles the check, writes three preference keys and updates the label.
		// It then sets dataDays and rebuilds the statistics.
		switch (item.getItemId()) {
			case R.id.mnuAllTime:
				if (item.isChecked()) {
					item.setChecked(false);
				} else {
					item.setChecked(true);
				}
				editor.putString("TenDataFilter", "Grand Avg");
				editor.putString("TenStatsFilter", "Grand Overview");
				editor.putInt("TenDataDays", 0);
				// commit writes synchronously, so the next onCreate reads this period.
				editor.commit();

				tvFilter.setText(R.string.STAllTime);

				dataDays = 0;
				Stats(dataDays);
				return true;
			case R.id.mnuToday:
				if (item.isChecked()) {
					item.setChecked(false);
				} else {
					item.setChecked(true);
				}
				editor.putString("TenDataFilter", "Today's Avg");
				editor.putString("TenStatsFilter", "Today's Overview");
				editor.putInt("TenDataDays", 1);
				editor.commit();

				tvFilter.setText(R.string.STToday);

				dataDays = 1;
				Stats(dataDays);
				return true;
			case R.id.mnuOneWeek:
				if (item.isChecked()) {
					item.setChecked(false);
				} else {
					item.setChecked(true);
				}
				editor.putString("TenDataFilter", "1W Avg");
				editor.putString("TenStatsFilter", "1 Week Overview");
				editor.putInt("TenDataDays", 7);
				editor.commit();

				tvFilter.setText(R.string.STOneWeek);

				dataDays = 7;
				Stats(dataDays);
				return true;
			case R.id.mnuOneMonth:
				if (item.isChecked()) {
					item.setChecked(false);
				} else {
					item.setChecked(true);
				}
				editor.putString("TenDataFilter", "1M Avg");
				editor.putString("TenStatsFilter", "1 Month Overview");
				editor.putInt("TenDataDays", 30);
				editor.commit();

				tvFilter.setText(R.string.STOneMonth);

				dataDays = 30;
				Stats(dataDays);
				return true;
			case R.id.mnuSixMonth:
				if (item.isChecked()) {
					item.setChecked(false);
				} else {
					item.setChecked(true);
				}
				editor.putString("TenDataFilter", "6M Avg");
				editor.putString("TenStatsFilter", "6 Month Overview");
				editor.putInt("TenDataDays", 180);
				editor.commit();

				tvFilter.setText(R.string.STSixMonths);

				dataDays = 180;
				Stats(dataDays);
				return true;
			case R.id.mnuThreeMonth:
				if (item.isChecked()) {
					item.setChecked(false);
				} else {
					item.setChecked(true);
				}
				editor.putString("TenDataFilter", "3M Avg");
				editor.putString("TenStatsFilter", "3 Month Overview");
				editor.putInt("TenDataDays", 90);
				editor.commit();

				tvFilter.setText(R.string.STThreeMonths);

				dataDays = 90;
				Stats(dataDays);
				return true;
			case R.id.mnuOneYear:
				if (item.isChecked()) {
					item.setChecked(false);
				} else {
					item.setChecked(true);
				}
				editor.putString("TenDataFilter", "1Y Avg");
				editor.putString("TenStatsFilter", "1 Year Overview");
				editor.putInt("TenDataDays", 365);
				editor.commit();

				tvFilter.setText(R.string.STOneYear);

				dataDays = 365;
				Stats(dataDays);
				return true;
			default:
				// Returning false leaves items that are not periods, such as the range header,
				// unhandled here.
				return false;
		}
	}

	public void FilterClicked(int menuViewId) {
		// creating a popup menu
		ContextThemeWrapper ctw = new ContextThemeWrapper(
				TenStats.this, R.style.MyMonoTheme);
		// The wrapper applies MyMonoTheme to the popup, which is anchored on the view with the
		// given id.
		PopupMenu popup = new PopupMenu(ctw, findViewById(menuViewId));
		// inflating menu from xml resource
		popup.getMenuInflater().inflate(R.menu.date_filter, popup.getMenu());
		// each period entry shows its grand average
		db = new TenDatabaseHandler(this);
		Long dateTime = new Date().getTime();
		Calendar cal = Calendar.getInstance();

		// Items are taken by position, so the date_filter menu must list the header first and then
		// the seven periods in this order. The switch below uses the same positions.
		MenuItem mnuRange = popup.getMenu().getItem(0);
		MenuItem mnuAllTime = popup.getMenu().getItem(1);
		MenuItem mnuToday = popup.getMenu().getItem(2);
		MenuItem mnuOneWeek = popup.getMenu().getItem(3);
		MenuItem mnuOneMonth = popup.getMenu().getItem(4);
		MenuItem mnuThreeMonth = popup.getMenu().getItem(5);
		MenuItem mnuSixMonth = popup.getMenu().getItem(6);
		MenuItem mnuOneYear = popup.getMenu().getItem(7);

		SpannableStringBuilder SS1;

		// Range header text; it is made bold over its full length further down.
		SS1 = new SpannableStringBuilder(getString(R.string.DFRange));
		// Each period title is its label followed by the grand average for that window, formatted
		// with df. The same handler runs all seven queries and is then closed.
		mnuAllTime.setTitle(Methods.OutLine(getString(R.string.DFAllTime)
				+ df.format(db.getGrandAverage())));
		mnuToday.setTitle(Methods.OutLine(getString(R.string.DFToday) + df
				.format(db.getGrandAverageBetweenDates(dateTime, Methods.startOfDay(cal)))));
		mnuOneWeek.setTitle(Methods.OutLine(getString(R.string.DFOneWeek) + df
				.format(db.getGrandAverageBetweenDates(dateTime, Methods.MinusDays(cal, 7)))));
		mnuOneMonth.setTitle(Methods.OutLine(getString(R.string.DFOneMonth) + df
				.format(db.getGrandAverageBetweenDates(dateTime, Methods.MinusDays(cal, 30)))));
		mnuThreeMonth.setTitle(Methods.OutLine(getString(R.string.DFThreeMonths) + df
				.format(db.getGrandAverageBetweenDates(dateTime, Methods.MinusDays(cal, 90)))));
		mnuSixMonth.setTitle(Methods.OutLine(getString(R.string.DFSixMonths) + df
				.format(db.getGrandAverageBetweenDates(dateTime, Methods.MinusDays(cal, 180)))));
		mnuOneYear.setTitle(Methods.OutLine(getString(R.string.DFOneYear) + df
				.format(db.getGrandAverageBetweenDates(dateTime, Methods.MinusDays(cal, 365)))));
		db.close();

		SS1.setSpan(new StyleSpan(Typeface.BOLD), 0, SS1.length(),
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		mnuRange.setTitle(SS1);

		// adding click listener
		popup.setOnMenuItemClickListener(this);
		// Checks the entry for the current period. A dataDays value outside these seven cases
		// leaves nothing checked.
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

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.ten_stats, menu);


		// The filter item opens the popup anchored on itself. Returning false does not consume the
		// click, so normal dispatch continues.
		menu.findItem(R.id.mnuTenStatsFilter).setOnMenuItemClickListener(
				new MenuItem.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						FilterClicked(R.id.mnuTenStatsFilter);
						return false;
					}
				});
		// the data item opens the data view
		menu.findItem(R.id.TenmnuData).setIntent(
				new Intent(this, TenDataView.class));
		overridePendingTransition(R.anim.flipin, R.anim.flipout);
		// Tints every menu icon with the toolbar tint colour.
		Utils.tintAllIcons(menu, this.getResources().getColor(R.color.toolbar_items_tint));
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up behaves as back, so the same flip animation runs on exit.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// When focus returns on KitKat or later with full-screen on, the system UI toggle is
		// applied again.
		if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
				&& Utils.getFullScreen()) {
			Utils.toggleSystemUI(this);
		} // end if
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after super so the flip animation replaces the default exit transition.
		overridePendingTransition(R.anim.flipin, R.anim.flipout);
	}

}
