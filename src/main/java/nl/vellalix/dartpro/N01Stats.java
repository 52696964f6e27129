/*
 * Shows dart statistics per game type for a chosen time span. onCreate reads the saved span
 * (dataDays) from shared preferences, then Stats queries N01DatabaseHandler for each distinct game
 * type and appends one inflated section per type to N01StatsRoot. The toolbar filter item opens
 * the popup built by FilterClicked, which lists a grand average for each span. Picking a span in
 * onMenuItemClick saves it, clears N01StatsRoot and calls Stats again. The typefaces and df are
 * created in onCreate and must be set before Stats runs, because every section uses them.
 */
package nl.vellalix.dartpro;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class N01Stats extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {

	/**
	 * db serves the game, average and count queries and is opened anew in each Stats and
	 * FilterClicked call. dbmd is a second handler, opened and closed once per game type for the
	 * checkout queries.
	 */
	N01DatabaseHandler db, dbmd;
	/**
	 * Span shared by every query: 0 selects the all-time queries, 1 starts at Methods.startOfDay,
	 * and any other value goes back that many days through Methods.MinusDays. It mirrors the
	 * "n01DataDays" preference.
	 */
	Integer dataDays;
	/**
	 * Label of the chosen span, read from "N01StatsFilter" or built from dataDays, and rewritten
	 * by every span case in onMenuItemClick.
	 */
	String statsFilter;
	/**
	 * Formatter with exactly two decimals for averages and percentages, so 45.5 prints as "45.50"
	 * with the default locale's separators.
	 */
	DecimalFormat df;

	
	Typeface fLight;
	Typeface fLouisBold;
	Typeface fLouisRegular;

	/**
	 * TextView ids that SetFonts gives fLouisRegular instead of the typeface it was passed.
	 */
	static final int regular[] = {R.id.N01StatstxtOverview, R.id.N01StatslblHighScores, R.id.N01StatslblCategories,
			R.id.N01StatslblCheckOut};

 	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.flipin, R.anim.flipout);

		setContentView(R.layout.n01_stats);
		Utils.toggleSystemUI(this);

		// Header schaduw op android 5+ apparaten
		Toolbar toolbar = (Toolbar) findViewById(R.id.ToolbarEx);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// setElevation exists only from API 21, so older devices skip the toolbar shadow.
		if (android.os.Build.VERSION.SDK_INT >= 21) {
			toolbar.setElevation(12);
		}

		SharedPreferences settings = getSharedPreferences("nl.vellalix.dartpro", 0);
		// A missing "n01DataDays" gives 0, the all-time span.
		dataDays = settings.getInt("n01DataDays", 0);
		// A stored "N01StatsFilter" label wins. Otherwise Methods.TimeSpanLocalized builds the
		// label from dataDays.
		if (settings.contains("N01StatsFilter") == true){
			statsFilter = settings.getString("N01StatsFilter", getString(R.string.STAllTime));
		}else{
			statsFilter = Methods.TimeSpanLocalized(getApplicationContext(), dataDays);
		}

		fLight = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
		fLouisBold = Typeface.createFromAsset(getAssets(), "Louis-George-Cafe-Bold.ttf");
		fLouisRegular = Typeface.createFromAsset(getAssets(), "Louis-George-Cafe.ttf");

		df = new DecimalFormat();
		df.setMinimumFractionDigits(2);
		df.setMaximumFractionDigits(2);

		Stats(dataDays);
	}
	// ------------------------------------------------------------------------
	// Stel de font in op alle aanwezige TextViews in de ghele TableView
	// ------------------------------------------------------------------------
	public void SetFonts(Context _context, View _view, Typeface tf){
		try{
			// Walks the view tree depth first, recursing into every child of a ViewGroup. Each
			// leaf TextView gets tf, unless its id is in regular, in which case fLouisRegular
			// replaces it. Views of any other kind are left as they are.
			if(_view instanceof ViewGroup){
				ViewGroup vg = (ViewGroup) _view;
				for(int i = 0; i < vg.getChildCount(); i++){
					View v = vg.getChildAt(i);
					SetFonts(_context, v, tf);
				}

			}else if(_view instanceof TextView){
				((TextView)_view).setTypeface(tf);

				for(int s: regular){
					if (_view.getId() == s) {
						((TextView)_view).setTypeface(fLouisRegular);
					}
				}
			}
		}catch(Exception e){
		}   
	}     
	// ------------------------------------------------------------------------
	// Geef het overzicht van de statistieken
	// ------------------------------------------------------------------------
	public void Stats(Integer days){

		// Builds one section per distinct game type. The span comes from the dataDays field, and
		// db stays open across the whole loop until it is closed after it.
		db = new N01DatabaseHandler(this);

		// getStart supplies the game type as text, which is parsed as an integer below, so "501"
		// becomes 501. A non-numeric value throws NumberFormatException, which is not caught.
		for(N01Games c: db.getDistinctGamesByType())
		{
			String GameType = c.getStart();
			Integer GameTypeInt = Integer.parseInt(GameType);
			Integer AllDarts = 0;

			// Zet alles op 0.00 als het niet lukt
			Integer Games = 0;
			Double Avg = 0.0;

			List<N01Games> list1;
			// With dataDays 0 the all-time queries run. Otherwise the list, average and count
			// queries all take the same bounds, passed as now first and start second.
			if (dataDays == 0){
				list1 = db.getAllGamesByDateByType(true, GameType);
				Avg=db.getGrandAverageByType(GameType);
				Games = db.getGamesCountByType(GameType);
			}else {
				long now = new Date().getTime();
				Calendar cal = Calendar.getInstance();
				Long start;
				if (dataDays == 1) {start = Methods.startOfDay(cal);} 
				else {start= Methods.MinusDays(cal, dataDays);}

				list1 = db.getAllGamesByTypeByDateBetweenDays(
						true, GameType, now, start);

				Avg=db.getGrandAverageByTypeBetweenDates(GameType, now, start);
				Games = db.getGamesCountByTypeBetweenDates(GameType, now, start);
			}

			LinearLayout mainLayout = (LinearLayout) findViewById(R.id.N01StatsRoot);
			LayoutInflater layoutInflater = (LayoutInflater)mainLayout.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
			// A fresh section is inflated for each game type with no parent. It is filled below
			// and only added to N01StatsRoot at the end of the iteration.
			View TableLayout= ((LayoutInflater) layoutInflater).inflate(R.layout.n01_stats_section, null);

			TextView txtGames = (TextView)TableLayout.findViewById(R.id.N01StatstxtGames);
			TextView txt3dAvg = (TextView)TableLayout.findViewById(R.id.N01Statstxt3dAvg);           
			TextView lblOverview = (TextView)TableLayout.findViewById(R.id.N01StatslblOverview);           
			TextView txtOverview = (TextView)TableLayout.findViewById(R.id.N01StatstxtOverview);           

			lblOverview.setTypeface(fLouisBold);
			lblOverview.setText(GameType);
			txtOverview.setTypeface(fLouisRegular);
			txtOverview.setText(Methods.TimeSpanLocalized(getApplicationContext(), dataDays));

			txtGames.setText(Games.toString());
			txt3dAvg.setText(df.format(Avg));

			// ------------------------------------------------------------------------
			// High scores 100, 140 & 180
			// ------------------------------------------------------------------------

			if (GameTypeInt <= 170){
				// Game types of 170 or less hide the high-score and category blocks. A "170"
				// section shows only games, average and checkout, while "501" fills the blocks in
				// the else branch.
				LinearLayout llHighScores = (LinearLayout)TableLayout.findViewById(R.id.n01StatsllHighScores);           
				LinearLayout llCategories = (LinearLayout)TableLayout.findViewById(R.id.n01StatsllCategories);           
				llHighScores.setVisibility(View.GONE);
				llCategories.setVisibility(View.GONE);
			}else{
				TextView lblHighScores = (TextView)TableLayout.findViewById(R.id.N01StatslblHighScores);           
				TextView txt100 = (TextView)TableLayout.findViewById(R.id.N01Statstxt100);           
				TextView txt140 = (TextView)TableLayout.findViewById(R.id.N01Statstxt140);           
				TextView txt180 = (TextView)TableLayout.findViewById(R.id.N01Statstxt180);           

				TextView lblCategories = (TextView)TableLayout.findViewById(R.id.N01StatslblCategories);           
				PieProgress pieb60 = (PieProgress)TableLayout.findViewById(R.id.N01Statstxtb60);           
				PieProgress piep60 = (PieProgress)TableLayout.findViewById(R.id.N01Statstxtp60);           
				PieProgress piep100 = (PieProgress)TableLayout.findViewById(R.id.N01Statstxtp100);           
				PieProgress piep140 = (PieProgress)TableLayout.findViewById(R.id.N01Statstxtp140);           
				PieProgress piep180 = (PieProgress)TableLayout.findViewById(R.id.N01Statstxtp180);           

				TextView txtb60 = (TextView)TableLayout.findViewById(R.id.N01Statsb60);           
				TextView txtp60 = (TextView)TableLayout.findViewById(R.id.N01Statsp60);           
				TextView txtp100 = (TextView)TableLayout.findViewById(R.id.N01Statsp100);           
				TextView txtp140 = (TextView)TableLayout.findViewById(R.id.N01Statsp140);           
				TextView txtp180 = (TextView)TableLayout.findViewById(R.id.N01Statsp180);           

				lblHighScores.setTypeface(fLight);
				lblCategories.setTypeface(fLight);

				// Hundreds and OneForties count the same bands as HundredPlus and OneForty. The
				// Double counters make the divisions below by the Integer AllDarts fractional
				// instead of integer division.
				Integer Hundreds = 0;
				Integer OneForties = 0;
				Double OneEighties = 0.0;
				Double b60 = 0.0;
				Double p60 = 0.0;
				Double p100 = 0.0;
				Double p140 = 0.0; 
				Double p180 = 0.0;

				Double BelowSixty= 0.0;
				Double SixtyPlus= 0.0;
				Double HundredPlus= 0.0;
				Double OneForty= 0.0;


				for(N01Games m: list1)
				{
					// An empty game string is skipped because splitting it gives one empty
					// element, which parseInt would reject.
					if(m.getGame().length() == 0 ){
						continue;
					}
					// De scores zijn gescheiden door een HASH '#' haal deze er uit
					String[] data = new String(m.getGame()).split("#");

					// Bewaar het aantal darts
					AllDarts += data.length;

					// Each '#'-separated element must be a decimal integer, or parseInt throws.
					// AllDarts has already grown by the element count, so every element, whatever
					// its band, adds to the denominator of the percentages.
					for(String f: data)
					{
						int val = Integer.parseInt(f);

						// Bands: below 60, 60 to 99, 100 to 139, 140 to 179, and exactly 180. A
						// value above 180 falls in no band.
						if (val >= 100 && val < 140)
						{Hundreds +=+ 1;};

						if (val >= 140 && val < 180)            
						{OneForties++;};

						if (val == 180)         
						{OneEighties++;};

						if(val < 60)
						{BelowSixty++;};

						if(val >= 60 && val < 100)
						{SixtyPlus++;};

						if(val >= 100 && val < 140)
						{HundredPlus++;};

						if(val >= 140 && val < 180)
						{OneForty++;};
					}
				}

				// Percentage van de score beurten <60
				if (BelowSixty > 0){
					// For example, 3 of 7 scores below 60 gives 3.0 / 7 * 100 = 42.857..., shown
					// as "42.86%". The > 0 guards skip the division for empty bands, so with no
					// scores at all nothing divides by an AllDarts of 0.
					b60 = (BelowSixty / AllDarts) * 100.0;
				}

				// Percentage van de score beurten 60 t/m 99
				if (SixtyPlus > 0){
					p60 = (SixtyPlus / AllDarts) * 100.0;
				}

				// Percentage van de score beurten 100 t/m 139
				if (HundredPlus > 0){
					p100 = (HundredPlus / AllDarts) * 100.0;
				}

				// Percentage van de score beurten 140 t/m 179
				if (OneForty > 0){
					p140 = (OneForty / AllDarts) * 100.0;
				}
				if (OneEighties > 0){
					p180 = (OneEighties / AllDarts) * 100.0;
				}

				// Round de percentage
				txt100.setText(Hundreds.toString());           
				txt140.setText(OneForties.toString());           
				// OneEighties is a Double, so %.0f prints it without a fraction: 4.0 becomes "4".
				txt180.setText(String.format("%.0f",OneEighties));           

				// Each pie gets its percentage rounded up to an int, so any nonzero share fills at
				// least 1 (0.4% gives 1, and 42.857 gives 43).
				pieb60.setProgress((int)Math.ceil(b60));           
				txtb60.setText(df.format(b60) + "%");

				piep60.setProgress((int)Math.ceil(p60));           
				txtp60.setText(df.format(p60)+ "%");

				piep100.setProgress((int)Math.ceil(p100));           
				txtp100.setText(df.format(p100) + "%");

				piep140.setProgress((int)Math.ceil(p140));           
				txtp140.setText(df.format(p140) + "%");

				piep180.setProgress((int)Math.ceil(p180));           
				txtp180.setText(df.format(p180) + "%");           
			}
			// ------------------------------------------------------------------------
			// Dubbels op de finish             
			// ------------------------------------------------------------------------

			TextView lblCheckOut = (TextView)TableLayout.findViewById(R.id.N01StatslblCheckOut);           
			lblCheckOut.setTypeface(fLight);

			// Opened once per game type and closed before the section is added.
			dbmd = new N01DatabaseHandler(this);

			List<N01Games> list3;
			// Same span choice as for list1, here for the checkout list.
			if (dataDays == 0){
				list3 = dbmd.getGamesByMDByType(GameType);	
			}else {
				long now = new Date().getTime();
				Calendar cal = Calendar.getInstance();
				Long start;
				if (dataDays == 1) {start = Methods.startOfDay(cal);} 
				else {start= Methods.MinusDays(cal, dataDays);}

				list3 = dbmd.getGamesByMDBetweenDaysByType(
						GameType, now, start );
			}

			Integer MDDarts = 0;
			Integer MDHits = 0;
			for(N01Games m: list3)
			{
				// For each game, MDDarts adds getMD() + 1 unless getMD() is negative, and MDHits
				// always adds 1. getDI() == 1 adds one more to both. For example, getMD() 2 with
				// getDI() 0 adds 3 darts and 1 hit.
				if (m.getMD()>-1){
					MDDarts += m.getMD() + 1;
				}
				MDHits += 1;
				if (m.getDI() == 1){
					MDHits += 1;
					MDDarts += 1;
				}
			}

			TextView MDDarts2 = (TextView)TableLayout.findViewById(R.id.N01StatstxtMDDarts);           
			TextView MDHits2  = (TextView)TableLayout.findViewById(R.id.N01StatstxtMDHits);           
			TextView MDAvg    = (TextView)TableLayout.findViewById(R.id.N01StatstxtMDAvg);           

			MDDarts2.setText(MDDarts.toString());           
			MDHits2.setText(MDHits.toString());           

			Double val = 0.00;
			// Hits over darts as a percentage, so 1 hit in 3 darts shows "33.33%". The guard keeps
			// "0.00%" when either count is zero, for example when only games with a negative
			// getMD() and getDI() 0 add hits but no darts.
			if (MDHits !=0 && MDDarts !=0 ){
				val = (MDHits.doubleValue() / MDDarts.doubleValue()) * 100;
			}
			MDAvg.setText(df.format(val) + "%");           

			dbmd.close();

			// Added last, so each section joins the screen fully filled.
			mainLayout.addView(TableLayout);
		}

		db.close();
		// Runs after all sections exist, so any TextView under OverviewRoot ends with fLouisBold,
		// or fLouisRegular for the ids in regular. That replaces typefaces set earlier on such
		// views. N01StatstxtMain is set to fLight afterwards.
		LinearLayout overviewRoot = (LinearLayout) findViewById(R.id.OverviewRoot);
		SetFonts(this,overviewRoot, fLouisBold);
		((TextView) findViewById(R.id.N01StatstxtMain)).setTypeface(fLight);
	}
	// ------------------------------------------------------------------------
	// Verwerk tijdswaarde in het filtermenu voor Y Avg, N M Avg en Today's Avg
	// ------------------------------------------------------------------------
	public void FilterClicked(int id) {

		// The popup is themed through a ContextThemeWrapper and anchored to the view with the
		// given id. The date_filter menu must hold at least eight items, because getItem(7) is
		// read below.
		Context wrapper = new ContextThemeWrapper(this, R.style.MyMonoTheme);

		View view = (View) findViewById(id);
		PopupMenu popup = new PopupMenu(wrapper, view, 0);

		MenuInflater inflater = popup.getMenuInflater();
		inflater.inflate(R.menu.date_filter, popup.getMenu());

		// Items 1 to 7 are titled with df-formatted grand averages for all time, today, and the
		// last 7, 30, 90, 180 and 365 days. db is opened only for these seven queries and closed
		// straight after.
		db = new N01DatabaseHandler(this);

		long now = new Date().getTime();
		Calendar cal = Calendar.getInstance();

		MenuItem item0 = popup.getMenu().getItem(0);
		MenuItem item1 = popup.getMenu().getItem(1);
		MenuItem item2 = popup.getMenu().getItem(2);
		MenuItem item3 = popup.getMenu().getItem(3);
		MenuItem item4 = popup.getMenu().getItem(4);
		MenuItem item5 = popup.getMenu().getItem(5);
		MenuItem item6 = popup.getMenu().getItem(6);
		MenuItem item7 = popup.getMenu().getItem(7);

		// Item 0 becomes a heading, the DFRange text made bold over its whole length.
		SpannableStringBuilder cs = new SpannableStringBuilder(getString(R.string.DFRange));

		item1.setTitle(Methods.OutLine(getString(R.string.DFAllTime) + df.format(db.getGrandAverage())));
		item2.setTitle(Methods.OutLine(getString(R.string.DFToday) +  df.format(db.getGrandAverageBetweenDates(now, Methods.startOfDay(cal)))));
		item3.setTitle(Methods.OutLine(getString(R.string.DFOneWeek) + df.format(db.getGrandAverageBetweenDates(now, Methods.MinusDays(cal, 7)))));
		item4.setTitle(Methods.OutLine(getString(R.string.DFOneMonth) + df.format(db.getGrandAverageBetweenDates(now, Methods.MinusDays(cal, 30)))));
		item5.setTitle(Methods.OutLine(getString(R.string.DFThreeMonths) + df.format(db.getGrandAverageBetweenDates(now, Methods.MinusDays(cal, 90)))));
		item6.setTitle(Methods.OutLine(getString(R.string.DFSixMonths) + df.format(db.getGrandAverageBetweenDates(now, Methods.MinusDays(cal, 180)))));
		item7.setTitle(Methods.OutLine(getString(R.string.DFOneYear) + df.format(db.getGrandAverageBetweenDates(now, Methods.MinusDays(cal, 365)))));

		db.close();


		cs.setSpan(new StyleSpan(Typeface.BOLD), 0, cs.length(),  Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		item0.setTitle(cs);

		popup.setOnMenuItemClickListener(this);

		// Checks the item for the current span, using the same values onMenuItemClick stores: 0 to
		// item 1, 1 to 2, 7 to 3, 30 to 4, 90 to 5, 180 to 6 and 365 to 7. Any other dataDays
		// leaves no item checked.
		switch(dataDays){        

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
	// ------------------------------------------------------------------------
	// Gebruiker klikt op filterknop
	// ------------------------------------------------------------------------
	@Override
	public boolean onMenuItemClick(MenuItem item) {

		// Stats only appends sections, so the old ones are removed first. Without this, every
		// choice would stack another copy of each game type.
		LinearLayout mainLayout = (LinearLayout) findViewById(R.id.N01StatsRoot);
		mainLayout.removeAllViews();

		// Each span case saves the average label ("n01DataFilter"), the overview label and the day
		// count, and commits them synchronously. It then updates dataDays and statsFilter and
		// rebuilds the sections for that span.
		SharedPreferences.Editor settings = getSharedPreferences("nl.vellalix.dartpro", 0).edit();

		switch (item.getItemId()) 
		{
		case R.id.mnuAllTime:
			// Flips the picked item's checked state.
			if (item.isChecked()) item.setChecked(false);
			else item.setChecked(true);
			settings.putString("n01DataFilter", "Grand Avg");
			settings.putString("N01StatsFilter", "Grand Overview");
			settings.putInt("n01DataDays", 0);
			settings.commit();    
			dataDays = 0;
			statsFilter= "Grand Overview";
			Stats(0);
			return true;

		case R.id.mnuToday:
			if (item.isChecked()) item.setChecked(false);
			else item.setChecked(true);
			settings.putString("n01DataFilter", "Today's Avg");
			settings.putString("N01StatsFilter", "Today's Overview");
			settings.putInt("n01DataDays", 1);
			settings.commit();    
			dataDays = 1;
			statsFilter = "Today's Overview";
			Stats(1);
			return true;

		case R.id.mnuOneWeek:
			if (item.isChecked()) item.setChecked(false);
			else item.setChecked(true);
			settings.putString("n01DataFilter", "1W Avg");
			settings.putString("N01StatsFilter", "1 Week Overview");
			settings.putInt("n01DataDays", 7);
			settings.commit();    
			dataDays = 7;
			statsFilter = "1 Week Overview";
			Stats(7);
			return true;

		case R.id.mnuOneMonth:
			if (item.isChecked()) item.setChecked(false);
			else item.setChecked(true);
			settings.putString("n01DataFilter", "1M Avg");
			settings.putString("N01StatsFilter", "1 Month Overview");
			settings.putInt("n01DataDays", 30);
			settings.commit();    
			dataDays = 30;
			statsFilter = "1 Month Overview";
			Stats(30);
			return true;

		case R.id.mnuThreeMonth:
			if (item.isChecked()) item.setChecked(false);
			else item.setChecked(true);
			settings.putString("n01DataFilter", "3M Avg");
			settings.putString("N01StatsFilter", "3 Month Overview");
			settings.putInt("n01DataDays", 90);
			settings.commit();    
			dataDays = 90;
			statsFilter = "3 Month Overview";
			Stats(90);
			return true;

		case R.id.mnuSixMonth:
			if (item.isChecked()) item.setChecked(false);
			else item.setChecked(true);
			settings.putString("n01DataFilter", "6M Avg");
			settings.putString("N01StatsFilter", "6 Month Overview");
			settings.putInt("n01DataDays", 180);
			settings.commit();    
			statsFilter = "6 Month Overview";
			dataDays = 180;
			Stats(180);
			return true;

		case R.id.mnuOneYear:
			if (item.isChecked()) item.setChecked(false);
			else item.setChecked(true);
			settings.putString("n01DataFilter", "1Y Avg");
			settings.putString("N01StatsFilter", "1 Year Overview");
			settings.putInt("n01DataDays", 365);
			settings.commit();    
			statsFilter = "1 Year Overview";
			dataDays = 365;
			Stats(365);
			return true;
		}

		// Items not handled here, such as the header, rebuild the sections for the current span
		// because the views were already removed.
		Stats(dataDays);
		return false;

	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus){
			// When focus returns, the system UI toggle is applied again on API 19 and above if
			// Utils.getFullScreen() is true.
			if (android.os.Build.VERSION.SDK_INT >= 19 && Utils.getFullScreen()) {
				Utils.toggleSystemUI(this);
			}
		}
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.flipin, R.anim.flipout);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// toevoegen item(s) van de action bar
		getMenuInflater().inflate(R.menu.n01_stats, menu);

		MenuItem FilterMenu = menu.findItem(R.id.N01StatsFilter);  
		// The filter action opens the popup, reusing the menu item's id as the anchor view id.
		// Returning false leaves the click unconsumed.
		FilterMenu.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {  
			public boolean onMenuItemClick(
					MenuItem item)
			{  
				FilterClicked(R.id.N01StatsFilter);
				return false;  
			}  
		});  
		Utils.tintAllIcons(menu,getResources().getColor(R.color.toolbar_items_tint));
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Up navigation goes to the parent activity through NavUtils and plays the same flip
		// animation as back.
		case android.R.id.home:
			NavUtils.navigateUpFromSameTask(this);
			overridePendingTransition(R.anim.flipin, R.anim.flipout);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
