/*
 * Lists stored games from RTWDatabaseHandler in a sortable ListView, each row showing the day,
 * month, average percentage, dart count and a bull marker. onCreate loads the games by date and
 * turns each one into a map of display strings in mylist, which a SimpleAdapter with its own
 * getView reads. Tapping a header re-queries the database and refills mylist in place. The clicked
 * header's text colour, together with Flip and direction, holds the sort state and drives the
 * sort-arrow animation. Tapping a row opens a details dialog with a bar chart parsed from the game
 * string, a long press deletes the game after confirmation, and the menu exports the games to a
 * TSV file once write permission is granted.
 */
package nl.vellalix.dartpro;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class RTWDataView extends AppCompatActivity {

	/**
	 * Request code passed to requestPermissions and matched again in onRequestPermissionsResult;
	 * results with any other code are ignored there.
	 */
	private static final int REQUEST_WRITE = 1503;
	public enum Sort { Date, Avg, Darts, Bull}
	public enum FlipSide { SmallToBig, BigToSmall}
	public enum UpDown { Up, Neutral, Down}

	/**
	 * The four sortable header views. ColorHeaders walks exactly these, so a new sortable header
	 * must be added here as well as in SortData.
	 */
	static final int HEADERS[] = {
			R.id.RTWDatatxtHeaderDate, R.id.RTWDatatxtHeaderAvg, R.id.RTWDatatxtThrows, R.id.SODatatxtBull};

	Typeface fLight;
	Typeface fBold;
	Typeface fLouisBold;
	Typeface fLouisRegular;
	/**
	 * df gives the day of the month, and dfm gives the month over the year on two lines.
	 * FillDataBase reuses both, so onCreate must have set them first.
	 */
	SimpleDateFormat df;
	SimpleDateFormat dfm;
	/**
	 * Reassigned by FillDataBase and ExportToCSV, and each of them closes it again when done.
	 */
	RTWDatabaseHandler db;
	/**
	 * Games in the order shown. DeleteGame removes from it by row index and ExportToCSV writes
	 * from it, so it has to stay index-aligned with mylist.
	 */
	List<RTWGames> games;

	/**
	 * Grand average read once in onCreate. getView compares each row's average against it to pick
	 * the date colour.
	 */
	Double gAvg;
	/**
	 * Flip records which way the sort arrow currently points and is shared by all headers. rotate
	 * says whether the next animation must turn the arrow, and direction says which way.
	 */
	FlipSide Flip;
	UpDown direction;
	Boolean rotate;
	/**
	 * ID of the last tapped game; the share button in the details dialog sends this value.
	 */
	int rowID;
	/**
	 * Final and only ever cleared and refilled, because the adapter was built over this same list
	 * object. notifyDataSetChanged only shows new rows while that reference stays the same.
	 */
	final ArrayList<HashMap<String, String>> mylist = new ArrayList<>();

    /**
     * Chart inside the details dialog, reassigned each time ShowDetails builds one.
     */
    private BarChart mChart;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// **********************************************************************
		// Set up theme, layout and ActionBar
		// **********************************************************************

		this.setTheme(R.style.AppThemeWhiteActionBar);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rtw_data_view);

		Utils.toggleSystemUI(this);

      	final Toolbar toolbar = (Toolbar) findViewById(R.id.ToolbarEx);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		fLight = Typeface.createFromAsset(getAssets(),"Roboto-Light.ttf");
		fBold = Typeface.createFromAsset(getAssets(), "OpenSans-Bold.ttf");
		fLouisBold = Typeface.createFromAsset(getAssets(), "Louis-George-Cafe-Bold.ttf");
		fLouisRegular = Typeface.createFromAsset(getAssets(), "Louis-George-Cafe.ttf");

		TextView txtData = (TextView) findViewById(R.id.RTWtxtDataData);
		txtData.setTypeface(fLight);

		// **********************************************************************
		// Set fonts for header items
		// **********************************************************************
		FlexLayout layout; layout = (FlexLayout) findViewById(R.id.RTWHeaderLayout);
		// SetFonts applies fBold, so the typefaces above must be loaded before this call.
		SetFonts(RTWDataView.this, layout);

       	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
       		layout.setElevation(12);

		this.overridePendingTransition(R.anim.flipin, R.anim.flipout);

		// **********************************************************************
		// Sort data by date
		// **********************************************************************
		final ListView listData = (ListView) findViewById(R.id.RTWDatalvData);
		db = new RTWDatabaseHandler(this);
		// Starts in date order with parameter true. This matches the white date header and the
		// BigToSmall state set further down.
		games = db.getAllGamesByDate(true);
		gAvg = db.getGrandAverage();
		df = new SimpleDateFormat("d", Locale.getDefault());
		dfm = new SimpleDateFormat("MMM\nyyyy", Locale.getDefault());
		// Each game becomes a map of display strings. FillDataBase repeats this exact mapping, so
		// a key change must be made in both places.
		for (RTWGames gmgames : games) {
			HashMap<String, String> map = new HashMap<>();
			map.put("ID", Integer.toString(gmgames.getID()));
			map.put("Date", df.format(gmgames.getDate()));
			map.put("Month", dfm.format(gmgames.getDate()));
			map.put("Average", gmgames.getAverage());
			map.put("Throws", Integer.toString(gmgames.getNThrows()));
			// A bull value of 0 becomes "No" and any other value becomes "Yes"; getView picks the
			// icon by testing for "No".
			String bull = (gmgames.getBull() == 0) ? "No" : "Yes";
			map.put("Bull", bull);
			mylist.add(map);
		}

		// Adapter that binds each game to a list row
		ListAdapter	adapter = new SimpleAdapter(this, mylist , R.layout.list_data_item_simple,
                    new String[] { "ID", "Date", "Month", "Average", "Throws", "Bull" },
     				new int[] { R.id.SOListId, R.id.SOListDate, R.id.SOListAvg, R.id.SOListN100, R.id.SOListN140 }) {
 					@Override
			public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled row when one is given and inflates a new one otherwise. Every
                // view is then filled by hand from mylist at this position.
                View view = convertView;

    			if(view == null) {
                    LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    view = vi.inflate(R.layout.list_data_item_simple, null);
                }

				TextView bullseye = (TextView) view.findViewById(R.id.SOListId);
				bullseye.setText(mylist.get(position).get("ID"));

				TextView dgDate = (TextView) view.findViewById(R.id.SOListDate);
				dgDate.setTypeface(fLouisRegular);
				dgDate.setText(mylist.get(position).get("Date"));

				TextView dgDate2 = (TextView) view.findViewById(R.id.SOtxtListTime);
				dgDate2.setTypeface(fLouisRegular);
				dgDate2.setText(mylist.get(position).get("Month"));

				TextView dgAvg = (TextView) view.findViewById(R.id.SOListAvg);
				dgAvg.setTypeface(fLouisBold);
				dgAvg.setText(mylist.get(position).get("Average") + "%");

                // The date is coloured by whether the game's average is above the grand average
                Double val = Double.parseDouble(mylist.get(position).get("Average").replaceAll(",", "."));
				// The average string may use a comma decimal, so the comma is swapped for a point
				// before parsing. For example "72,5" becomes 72.5, and with a grand average of 70
				// the date gets above_avg; an equal value gets the below-average colour.
				dgDate.setTextColor((gAvg < val) ? getResources().getColor(R.color.above_avg)
						: getResources().getColor(R.color.below_avg_big_font));

				TextView dgDarts = (TextView) view.findViewById(R.id.SOListN100);
				dgDarts.setTypeface(fLouisBold);
				dgDarts.setText(mylist.get(position).get("Throws"));

				ImageView dgBull = (ImageView) view.findViewById(R.id.SOListN140);
				// Shows the empty radio icon for "No" and the filled one for "Yes".
				dgBull.setImageResource(mylist.get(position).get("Bull").equals("No") ?
						R.drawable.ic_radio_button_off_green_24dp :
						R.drawable.ic_radio_button_on_green_24dp);

				return view;
			}
		};

		listData.setAdapter(adapter);
		// Marks the date header pure white, the colour FillDataBase reads as "active in its first
		// order"; the other headers get 0xfffefefe.
		ColorHeaders(((TextView) findViewById(R.id.RTWDatatxtHeaderDate)).getId(), Color.WHITE);
		// The arrow starts in its BigToSmall state, so the first tap on another header only turns
		// it if that sort needs the other direction.
		Flip = FlipSide.BigToSmall;
		direction = UpDown.Down;
		rotate = false;

		// **********************************************************************
		// Click item to get details
		// **********************************************************************
		listData.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,  int position, long id) {
				if(v != null) {
					TextView txt = (TextView) v.findViewById(R.id.SOListId);
					// The row's ID view holds the game's database ID, written in getView. It is
					// kept in rowID so the share button can send it later.
					rowID = Integer.parseInt(txt.getText().toString());
					ShowDetails(rowID);
				}
			}
		});

		// *********************************************************************
		// Delete on long click
		// *********************************************************************
		listData.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
				if(v != null) {
					TextView txtDelete = (TextView) v.findViewById(R.id.SOListId);
					DeleteAlert(txtDelete.getText().toString(), position);
				}
				// Returning true consumes the long press, so the tap listener does not also open
				// the details.
				return true;
			}
		});
		// The handler is closed here; later methods each open their own.
		db.close();

	}

    // **********************************************************************
    // Set bold font for all text views in a layout
    // **********************************************************************
	public void SetFonts(Context context, View v) {

        // Recurses into every ViewGroup and sets fBold on each TextView it reaches. Any exception
        // is caught and ignored.
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
					View child = vg.getChildAt(i);
					SetFonts(context, child);
                }
            } else if (v instanceof android.widget.TextView) {
                ((TextView) v).setTypeface(fBold);
            }
        } catch (Exception e) {
        }
	}

	// **********************************************************************
	// Get details from database and show in alert box
	// **********************************************************************
	public void ShowDetails(int rID) {
		RTWDatabaseHandler db = new RTWDatabaseHandler(this);
		RTWGames playedGame = db.getGame(rID);
		db.close();

		// A game string of "0" means no per-dart record exists, so only a toast is shown.
		// ExportToCSV skips such games too.
		if (playedGame.getGame().equals("0")) {
			Toast.makeText(RTWDataView.this, R.string.RTWOldGames, Toast.LENGTH_SHORT).show();
		} else {
			// The record is a "#"-separated list of "target,darts" entries, for example "1,3#2,1".
			final String saveVal[] = playedGame.getGame().split("#");
			String[] spVal;

			Integer nThrows = playedGame.getNThrows();
			String avgPerc = playedGame.getAverage();

			final Dialog dialog = new Dialog(this, R.style.MyAlertDialogStyle);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.s501_game_details);

			TextView OK = (TextView) dialog.findViewById(R.id.S501GDbtnOK);
			TextView share = (TextView) dialog.findViewById(R.id.S501GDbtnShare);
			final TextView txtGDtitle = (TextView) dialog.findViewById(R.id.txtGameDetailsTitleText);
			final TextView txtDate = (TextView) dialog.findViewById(R.id.txtGameDetailsDate);
			final TextView outputDarts = (TextView) dialog.findViewById(R.id.GameDetailstxtThrows);
			final TextView lblDDarts = (TextView) dialog.findViewById(R.id.GameDetailslblThrows);
			final TextView outputAvg = (TextView) dialog.findViewById(R.id.GameDetailstxtAvg);

			txtGDtitle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					txtGDtitle.setCursorVisible(true);
				}
			});
			txtGDtitle.setTypeface(fLouisBold);
			TextView lblDAvg = (TextView) dialog.findViewById(R.id.GameDetailslblAvg);
			lblDDarts.setTypeface(fLouisRegular);
			lblDAvg.setTypeface(fLouisRegular);
			outputAvg.setTypeface(fLouisBold);
			outputDarts.setTypeface(fLouisBold);

			// The date is kept as milliseconds; SimpleDateFormat.format accepts a Number and
			// treats it as epoch millis.
			Long Date = playedGame.getDate();
			SimpleDateFormat df = new SimpleDateFormat("dd", Locale.getDefault());
			SimpleDateFormat dfm = new SimpleDateFormat("MMM", Locale.getDefault());
			txtDate.setTypeface(Typeface.createFromAsset(getAssets(),"OpenSans-Bold.ttf"));
			// Day on top, with the upper-cased month abbreviation below it.
			txtDate.setText(df.format(Date) + "\n" + dfm.format(Date).toUpperCase(Locale.US));
			outputDarts.setText(nThrows.toString());
			outputAvg.setText(avgPerc + "%");
			lblDDarts.setText(R.string.DDarts);

			// *************************************************
			// Build one bar per dart; only the hitting dart gets a value
			// *************************************************
			List<BarEntry> eThrows = new ArrayList<>();
			ArrayList<String> xThrows = new ArrayList<>();

			Integer j;
			Integer Cnt = 0;
			// For each entry with n darts, the loop adds n-1 zero bars and then one bar of height
			// n, all labelled with the target, with 21 shown as "B". For example "1,3#2,1" gives
			// bars 0, 0 and 3 under "1" and a bar of 1 under "2", leaving Cnt at 4. A count of 0
			// or 1 adds only the single final bar.
			for (String aSaveVal : saveVal) {
				spVal = aSaveVal.split(",");
				for (j = 0; j < Float.valueOf(spVal[1]) -1 ; j++) {
					eThrows.add(new BarEntry(Cnt, 0f));
					// Insertion at index Cnt always equals the current list size here, so labels
					// are appended in step with the bar x positions.
					if (spVal[0].equals("21"))
						xThrows.add(Cnt, "B");
					else xThrows.add(Cnt, spVal[0]);
					Cnt++;
				}

				eThrows.add(new BarEntry(Cnt, Float.valueOf(spVal[1])));
				if (spVal[0].equals("21"))
					xThrows.add(Cnt, "B");
				else xThrows.add(Cnt, spVal[0]);

				Cnt++;
			}

			// *************************************************
			// Create data set for chart
			// *************************************************
			BarDataSet sDartCount = new BarDataSet(eThrows, getString(R.string.RTWThrowsHits));
			sDartCount.setHighLightAlpha(0);
			sDartCount.setBarShadowColor(ContextCompat.getColor(this, R.color.chart_bar_shadow));
			sDartCount.setColor(ContextCompat.getColor(RTWDataView.this, R.color.chart_detail_view));

			// *************************************************
			// Create BarChart
			// *************************************************
			ArrayList<IBarDataSet> dataSets = new ArrayList<>();
			dataSets.add(sDartCount);

			final BarData data = new BarData(dataSets);
			data.setBarWidth(.6f);
			data.setDrawValues(false);

			mChart = (BarChart) dialog.findViewById(R.id.S501DetailsChart);
			Methods.SetUIForChart(mChart, RTWDataView.this);
			mChart.setDrawBarShadow(true);
			mChart.setData(data);

			// the labels that should be drawn on the XAxis
			final XAxis xAxis = mChart.getXAxis();
			// PairFormatter turns x positions into the labels collected in xThrows.
			xAxis.setValueFormatter(new PairFormatter(xThrows));

			final int MAX_BARS_IN_VIEWPORT = getResources().getInteger(R.integer.barcount_singles);
			// The axis spans at least the configured bar count, so a short game is padded with
			// empty slots. With a configured count of 20, 4 bars give an axis ending at 20, and 30
			// bars give one ending at 30.
			final float maxBarsInViewPort = (eThrows.size() < MAX_BARS_IN_VIEWPORT) ? MAX_BARS_IN_VIEWPORT : eThrows.size();

			// Limit the visible bars and extend the axis so that all bars fit;
			// on touch the whole range becomes visible
			mChart.setVisibleXRangeMaximum(MAX_BARS_IN_VIEWPORT);
			xAxis.setAxisMaximum(maxBarsInViewPort);
			// Recomputes the same maximum and widens the visible range to one beyond it. Returning
			// false lets the chart still handle the gesture itself.
			mChart.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					float maxBarsInViewPort1 = (eThrows.size() < MAX_BARS_IN_VIEWPORT) ? MAX_BARS_IN_VIEWPORT : eThrows.size();
					xAxis.setAxisMaximum(maxBarsInViewPort1);
					mChart.setVisibleXRangeMaximum(maxBarsInViewPort1+1);
					return false;
				}
			});

			// scroll to the last bar after a short delay
			mChart.postDelayed(new Runnable() {
				@Override
				public void run() {
					mChart.moveViewToAnimated(data.getXMax(), mChart.getBarData().getYMax(),
							YAxis.AxisDependency.RIGHT, 2000);
				}
			}, 700);

			mChart.invalidate();

			YAxis primary = mChart.getAxisLeft();
			primary.setDrawLabels(true);
			primary.setTextColor(ContextCompat.getColor(RTWDataView.this, R.color.y_axis_label));
			primary.setTypeface(fLouisBold);
			primary.setTextSize(14);
			// The left axis is fixed from 0 to 1 with exactly two labels.
			primary.setAxisMinimum(0.0f);
			primary.setAxisMaximum(1.0f);
			primary.setLabelCount(2, true);
			primary.setDrawAxisLine(true);
			primary.setAxisLineWidth(1f);
			primary.setAxisLineColor(ContextCompat.getColor(RTWDataView.this, R.color.y_axis_line));

			OK.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The extra "Game" set to 9 plus the game ID tell ShareActivity what to share.
					// The ID comes from the rowID field set by the row tap, not from rID.
					Intent i = new Intent(getApplicationContext(), ShareActivity.class);
					i.putExtra("Game", 9);
					i.putExtra("ID", rowID);
					startActivity(i);
					RTWDataView.this.overridePendingTransition(R.anim.flipin, R.anim.flipout);
					dialog.dismiss();
				}
			});

			// Leaves the list visible without dimming behind the dialog.
			dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			dialog.show();
			// Sizing is set after show() so that it applies to the window actually displayed.
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}

	}

	// **********************************************************************
	// Set sort selector
	// **********************************************************************
	public void SortData(View view) {
		// Each header ID picks its sort key; any other view ID does nothing.
		switch (view.getId()) {
			case R.id.RTWDatatxtHeaderDate:
				FillDataBase(Sort.Date, R.id.RTWDatatxtHeaderDate);
				break;
			case R.id.RTWDatatxtHeaderAvg:
				FillDataBase(Sort.Avg, R.id.RTWDatatxtHeaderAvg);
				break;
			case R.id.RTWDatatxtThrows:
				FillDataBase(Sort.Darts, R.id.RTWDatatxtThrows);
				break;
			case R.id.SODatatxtBull:
				FillDataBase(Sort.Bull, R.id.SODatatxtBull);
				break;
		}
	}

	// **********************************************************************
	// List data
	// **********************************************************************
	public void FillDataBase(Sort method, int checkview) {

		// SQLite
		db = new RTWDatabaseHandler(this);
		// Cleared before the re-query and filled again from games below.
		mylist.clear();

		int color = Color.WHITE;
		TextView test = (TextView) findViewById(checkview);
		// The clicked header's text colour is the sort state. 0xffffffff means active in its first
		// order; 0xfffefefe means inactive or reversed, and 0xfffdfdff is treated the same way.
		// ColorHeaders writes these values.
		int curr = test.getCurrentTextColor();

		switch (method) {
			case Date:
				// Trace for Date: an inactive or reversed header queries with true and keeps the
				// colour white. A second tap reads white, sets 0xfffefefe and queries with false,
				// so repeated taps alternate. rotate is true only when Flip has to change. Any
				// other colour keeps games and the header colour unchanged.
				if(curr == 0xfffdfdff || curr == 0xfffefefe) {
					this.games = db.getAllGamesByDate(true);
					if(Flip == FlipSide.BigToSmall) {
						rotate = false;
					} else {
						rotate = true;
						direction = UpDown.Down;
						Flip = FlipSide.BigToSmall;
					}
				}
				else if (curr == Color.WHITE) {
					color = 0xfffefefe;
					this.games = db.getAllGamesByDate(false);
					if(Flip == FlipSide.BigToSmall) {
						rotate = true;
						direction = UpDown.Up;
						Flip = FlipSide.SmallToBig;
					} else {
						rotate = false;
					}
				} else color = curr;
				break;
			case Avg:
				if(curr == 0xfffdfdff || curr == 0xfffefefe) {
					this.games = db.getAllGamesByAverage(true);
					if(Flip == FlipSide.BigToSmall) {
						rotate = false;
					} else {
						rotate = true;
						direction = UpDown.Down;
						Flip = FlipSide.BigToSmall;
					}
				}
				else if (curr == Color.WHITE) {
					color = 0xfffefefe;
					this.games = db.getAllGamesByAverage(false);

					if(Flip == FlipSide.BigToSmall) {
						rotate = true;
						direction = UpDown.Up;
						Flip = FlipSide.SmallToBig;
					} else {
						rotate = false;
					}
				} else color = curr;
				break;
			case Darts:
				// The darts sort is inverted. The first tap queries with false and turns the arrow
				// Up to SmallToBig, and the next tap queries with true and turns it back.
				if(curr == 0xfffdfdff || curr == 0xfffefefe) {
					this.games = db.getAllGamesByDarts(false);
					if(Flip == FlipSide.BigToSmall) {
						rotate = true;
						direction = UpDown.Up;
						Flip = FlipSide.SmallToBig;
					} else {
						rotate = false;
					}
				}
				else if (curr == Color.WHITE) {
					color = 0xfffefefe;
					this.games = db.getAllGamesByDarts(true);
					if(Flip == FlipSide.BigToSmall) {
						rotate = false;
					} else {
						rotate = true;
						direction = UpDown.Down;
						Flip = FlipSide.BigToSmall;
					}
				} else color = curr;
				break;
			case Bull:
				if(curr == 0xfffdfdff || curr == 0xfffefefe) {
					this.games = db.getAllGamesByBull(true);
					if(Flip == FlipSide.BigToSmall) {
						rotate = false;
					} else {
						rotate = true;
						direction = UpDown.Down;
						Flip = FlipSide.BigToSmall;
					}
				}
				else if (curr == Color.WHITE) {
					color = 0xfffefefe;
					this.games = db.getAllGamesByBull(false);
					if(Flip == FlipSide.BigToSmall) {
						rotate = true;
						direction = UpDown.Up;
						Flip = FlipSide.SmallToBig;
					} else {
						rotate = false;
					}
				} else color = curr;
				break;
		}

		// Same mapping as in onCreate, refilling the list the adapter already holds.
		for (RTWGames gmgames : games) {
			HashMap<String, String> map = new HashMap<>();
			map.put("ID", Integer.toString(gmgames.getID()));
			map.put("Date", df.format(gmgames.getDate()));
			map.put("Month", dfm.format(gmgames.getDate()));
			map.put("Average", gmgames.getAverage());
			map.put("Throws", Integer.toString(gmgames.getNThrows()));
			String bull = (gmgames.getBull() == 0) ? "No" : "Yes";
			map.put("Bull", bull);
			mylist.add(map);
		}

		db.close();

		((SimpleAdapter)((ListView) findViewById(R.id.RTWDatalvData)).getAdapter()).notifyDataSetChanged();
		ColorHeaders(checkview, color);
		// The arrow's target x centres it under the clicked header, using integer halves of the
		// widths. For example, left 200, width 100 and arrow width 24 give 200 + 50 - 12 = 238.
		ImageView ivSortArrow = (ImageView) findViewById(R.id.RTWivSort);
		Float x = (float) test.getLeft() + test.getWidth() / 2 -
				ivSortArrow.getWidth() / 2;

		AnimatorSet spinner = new AnimatorSet();
		spinner.setDuration(300);
		spinner.setInterpolator(new AccelerateDecelerateInterpolator());
		// Each animator runs for 300 ms. When the arrow must turn, it slides first and then flips
		// about the X axis, 0 to 180 for Up and 180 to 360 for Down; otherwise it only slides.
		if(rotate) {
 			if(direction == UpDown.Up) {
				spinner.playSequentially(ObjectAnimator.ofFloat(ivSortArrow, View.X, x),
						ObjectAnimator.ofFloat(ivSortArrow, View.ROTATION_X, 0f, 180f));
			}else {
				spinner.playSequentially(ObjectAnimator.ofFloat(ivSortArrow, View.X, x),
						ObjectAnimator.ofFloat(ivSortArrow, View.ROTATION_X, 180f, 360f));
			}
		} else {
			spinner.play(ObjectAnimator.ofFloat(ivSortArrow, View.X, x));
		}
		spinner.start();

	}

	void ColorHeaders(int check, int color) {

		for (int HEADER : HEADERS) {
			TextView currentTV = (TextView) findViewById(HEADER);
			// The chosen header gets the given colour and all others get 0xfffefefe, which
			// FillDataBase reads as inactive.
			currentTV.setTextColor((check == HEADER) ? color : 0xfffefefe);
		}

	}

	// **********************************************************************
	// Dialog Box
	// **********************************************************************
	public void DeleteAlert(String ID, int RowId) {

		AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(RTWDataView.this, R.style.MyAlertDialogStyle);
		dlgAlert.setTitle(R.string.JDelete);
		dlgAlert.setMessage(R.string.JDeleteGame);
		dlgAlert.setIcon(R.drawable.dartpro_dialog_icon_36);
		dlgAlert.setPositiveButton(R.string.JDELETE1, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int sumthin) {
				// The game is deleted only on the positive button; cancel just closes the dialog.
				DeleteGame(ID, RowId);
			}
		});
		dlgAlert.setNegativeButton(R.string.GCancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int sumthin) {
			}
		});

		AlertDialog dialog =  dlgAlert.create();
		dialog.show();

	}

	public void DeleteGame(String ID, int RowId) {
		RTWDatabaseHandler db = new RTWDatabaseHandler(RTWDataView.this);
		// Deletes the database row by ID, then removes that row's map from mylist and the game at
		// the same index from games. The int argument makes this an index removal, which keeps
		// both lists aligned for export before the list is refreshed.
		int numID = Integer.parseInt(ID);
		db.deleteGame(new RTWGames(numID));
		ListView adapter = (ListView) findViewById(R.id.RTWDatalvData);
		SimpleAdapter currentAdapter = ((SimpleAdapter)adapter.getAdapter());
		Object mObject = currentAdapter.getItem(RowId);
		mylist.remove(mObject);
		games.remove(RowId);	// one row per game, in the same order
		currentAdapter.notifyDataSetChanged();
		db.close();
	}

	public void ExportDialog() {

		AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(RTWDataView.this, R.style.MyAlertDialogStyle);
		dlgAlert.setTitle(R.string.JExportData);
		dlgAlert.setIcon(R.drawable.dartpro_dialog_icon_36);
		dlgAlert.setMessage(R.string.JExportMessage);
		dlgAlert.setPositiveButton(R.string.GOK, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int sumthin) {
				Export();
			}
		});
		dlgAlert.setNegativeButton(R.string.GCancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int sumthin) {
			}
		});

		AlertDialog dialog =  dlgAlert.create();
		dialog.show();

	}

	public void Export(){

		// Below Android 6, storage permission is granted at install time, so the export runs
		// straight away.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			ExportToCSV();
		}else{
			requestSinglePermission();
		}

	}

	@TargetApi(Build.VERSION_CODES.M)
	private void requestSinglePermission() {

		int hasWritePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

		// Asks for the permission when it is missing; the export then continues in
		// onRequestPermissionsResult.
		if (hasWritePermission != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(permissions, REQUEST_WRITE);
		}else{
			ExportToCSV();
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only a granted result for this request starts the export. A denial or an empty result
		// does nothing.
		if (requestCode == REQUEST_WRITE && grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			ExportToCSV();
		}
	}

	public void ExportToCSV() {
		
		/**********************************************************
		 * Write the listed games to a TSV file
		 * 
		 **********************************************************/
		db = new RTWDatabaseHandler(this);
		File myDir = Environment.getExternalStorageDirectory();
		long timestampnow = System.currentTimeMillis();
		SimpleDateFormat sdfFileDate = new SimpleDateFormat("yyyy_MM_dd_HH_m_ss", Locale.getDefault());
		SimpleDateFormat sdfDate = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
		
		// File name is "RTW_" plus the current time and a ".tsv" extension, written into the
		// "DartPro Media/Exported Data" folder on external storage.
		String filename = "RTW_" + sdfFileDate.format(timestampnow) + ".tsv";
		File file = new File (myDir.getAbsolutePath() + File.separator + "DartPro Media" + File.separator + "Exported Data", filename);
		File directory = new File (myDir.getAbsolutePath() + File.separator + "DartPro Media" + File.separator + "Exported Data" + File.separator );
		// Creates the folder chain on first export so the FileWriter can open the file.
		if (!directory.exists()) directory.mkdirs();

		BufferedWriter out = null;
		try {

		    FileWriter fw = new FileWriter(file);
		    out = new BufferedWriter(fw);

		    // Header row: four summary columns, followed by one dart-count column per target from
		    // D1 to D20 plus DB.
		    out.write("Date\tAverage\tDarts\tBull included\tD1\tD2\tD3\tD4\tD5\tD6\tD7\tD8\tD9\tD10\tD11\tD12\tD13\tD14\tD15\tD16\tD17\tD18\tD19\tD20\tDB\n");
		    for (RTWGames gameRow : games) {
		    	// Games stored as "0" have no per-dart record and are left out.
		    	if(!gameRow.getGame().equals("0")){
			    	out.write(sdfDate.format(gameRow.getDate()) + "\t");
			    	out.write(gameRow.getAverage() + "\t");
			    	out.write(gameRow.getNThrows().toString() + "\t");
			    	if(gameRow.getBull() == 0) out.write("No" + "\t");
			    	else out.write("Yes" + "\t");

			    	String[] saveVal = gameRow.getGame().split("#");
					String outPut = "";
					// Only the dart counts are kept and tab-joined. "1,3#2,1" becomes "3\t1\t",
					// and the substring drops the final tab.
					for (String SV : saveVal) {
						String[] spVal = SV.split(",");
						outPut += spVal[1] + "\t";
					}
			    	out.write(outPut.substring(0, outPut.length()-1) +"\n");
		    	}
		    }
		    // After closing, the file is handed to the media scanner so other apps can see it. The
		    // finally block closes the writer again and closes the database.
		    out.close();

	        MediaScannerConnection.scanFile(RTWDataView.this,
	        new String[] { file.getAbsolutePath() }, null, null);

            Toast.makeText(RTWDataView.this, R.string.JExportDone, Toast.LENGTH_SHORT).show();
            
		} catch (IOException e) {
	           // Any write failure is shown to the user as the exception text.
	           Toast.makeText(RTWDataView.this, e.toString(), Toast.LENGTH_SHORT).show();
	    } finally {
	          if (out != null) try { out.close(); } catch (IOException e) { }
	          db.close();
	    }	
		
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// On API 19 and above with full screen enabled, Utils.toggleSystemUI is applied again each
		// time the window regains focus.
		if (hasFocus && Build.VERSION.SDK_INT >= 19 && Utils.getFullScreen()) {
			Utils.toggleSystemUI(RTWDataView.this);
		}
	}
    
	@Override
	public void onBackPressed(){
        super.onBackPressed();
		// Runs after super so the flip transition applies to closing this screen.
		RTWDataView.this.overridePendingTransition(R.anim.flipin, R.anim.flipout);
	}
	
   	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
 		getMenuInflater().inflate(R.menu.rtwdata_view, menu);

		MenuItem mExport = menu.findItem(R.id.RTWDExport);
	    mExport.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
	        @Override
	        public boolean onMenuItemClick(MenuItem item) {
	        	ExportDialog();
	            // Returning false leaves the click unconsumed, so onOptionsItemSelected also
	            // receives it and falls through to its default branch.
	            return false;
	        }
	    });

		Utils.tintAllIcons(menu, getResources().getColor(R.color.info_toolbar_items_tint));
		
		return true;		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			case android.R.id.home:
				// The toolbar's home arrow goes through onBackPressed so that the same flip
				// transition plays.
				onBackPressed();
				break;
			default:
				break;
		}

		return super.onOptionsItemSelected(item);
	}

}
