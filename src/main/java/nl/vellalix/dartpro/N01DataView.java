/*
 * Shows the stored games as a sortable list with per-game detail charts, deletion and a
 * tab-separated export. onCreate loads every game from N01DatabaseHandler into games, turns each
 * one into a string map in mylist, and binds mylist through a SimpleAdapter whose getView fills
 * every row by hand. Tapping a column header goes through SortData to FillDataBase, which reloads
 * games in a new order, rebuilds mylist in place, recolours the headers and slides the sort icon
 * under the chosen header. The colour of each header, Flip, direction and rotate together hold the
 * sort state between taps. ExportToCSV writes whatever games currently holds, so deletions must
 * remove a game from games as well as from mylist.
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
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class N01DataView extends AppCompatActivity
{
    /**
     * Opened afresh before each set of queries and closed once they finish, so this handle is not
     * kept open between calls.
     */
    N01DatabaseHandler db;
    /**
     * The games in their current sort order; mylist is built from it, and the export writes from
     * it.
     */
    List<N01Games> games;
    SimpleDateFormat df;
    SimpleDateFormat dfm;
    /**
     * ID of the last tapped row, read from the row's ID text; the share button in the details
     * dialog sends this value.
     */
    int rowID;
    /**
     * With Flip and rotate, records how the last sort changed, so the sort icon knows whether and
     * which way to turn.
     */
    UpDown direction;
    FlipSide Flip;
    Typeface fLight;
    Typeface fBold;
    Typeface fLouisBold;
    Typeface fLouisRegular;
    DecimalFormat df0;
    Boolean rotate;
    /**
     * Average over all games, read once in onCreate; getView colours a row's date depending on
     * whether that game's average is above it.
     */
    Double gAvg;

    public enum Sort { Date, Type, Avg, Finish }
    public enum FlipSide {SmallToBig, BigToSmall}
    public enum UpDown {Up, Neutral, Down}
    /**
     * Every sortable header; ColorHeaders walks this array to give one header the selected colour
     * and reset the rest.
     */
    static final int HEADERS[] = new int[]{R.id.n01txtListHeaderDate, R.id.n01txtListHeaderAvg, R.id.n01txtListHeaderDartsUsed, R.id.n01txtListHeaderFinish};
    private BarChart mChart;
    /**
     * Backs the list adapter. It is final and only cleared and refilled, never replaced, because
     * the adapter keeps this exact reference and notifyDataSetChanged alone makes the list pick up
     * changes.
     */
    final ArrayList<HashMap<String, String>> mylist = new ArrayList<>();
    private static final int REQUEST_WRITE = 1503;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
        // The theme is set before super.onCreate so that the views created from here on use it.
        setTheme(R.style.AppThemeWhiteActionBar);
		super.onCreate(savedInstanceState);
        Utils.toggleSystemUI(this);
        setContentView(R.layout.n01_data_view);
        this.overridePendingTransition(R.anim.flipin, R.anim.flipout);

        Toolbar myToolbar = findViewById(R.id.ToolbarEx);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        fLight = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
        fBold = Typeface.createFromAsset(getAssets(), "OpenSans-Bold.ttf");
        fLouisBold = Typeface.createFromAsset(getAssets(), "Louis-George-Cafe-Bold.ttf");
        fLouisRegular = Typeface.createFromAsset(getAssets(), "Louis-George-Cafe.ttf");

        TextView txtListData = findViewById(R.id.n01txtListData);
        txtListData.setTypeface(fLight);
        FlexLayout layout= findViewById(R.id.n01HeaderLayout);
        // Applies fBold to every text view inside the header layout, however deeply it is nested.
        SetFonts(this,layout);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            layout.setElevation(12);

        // No fraction digits, so a percentage such as 33.3 is shown as 33.
        df0 = new DecimalFormat();
        df0.setMinimumFractionDigits(0);
        df0.setMaximumFractionDigits(0);

		ListView lvData = findViewById(R.id.n01lvData);

        db = new N01DatabaseHandler(this);
        // The first list is loaded with the argument true, which matches the initial state below:
        // Date header selected and Flip set to BigToSmall.
        games = db.getAllGamesByDate(true);

        df = new SimpleDateFormat("d", Locale.getDefault());
        dfm = new SimpleDateFormat("MMM\nyyyy", Locale.getDefault());
        gAvg = db.getGrandAverage();

		for (N01Games gm : games)
		{
			// Games whose throw string is empty are left out, because splitting "" on "#" gives
			// one empty piece, and Integer.parseInt below would throw on it.
			if(gm.getGame().length() == 0) continue;

            HashMap<String, String> map = new HashMap<>();
			map.put("ID",Integer.toString(gm.getID()));

			map.put("Date", df.format(gm.getDate()));
            map.put("Month", dfm.format(gm.getDate()));

			map.put("Start",gm.getStart());

			map.put("Average",gm.getAverage());
            map.put("Finish",Integer.toString(gm.getFinish()));

            // A value of -1 or below shows "-", which getView hides. Otherwise the percent is
            // result/total with total = getMD() + 1, plus 1 on both sides when getDI() is 1.
            // Example: getMD()=3 and getDI()=0 give 1/4 = 25%; with getDI()=1 they give 2/5 = 40%.
            if(gm.getMD() > -1)
            {
                Integer hits = 0, result = 1, total = hits + (gm.getMD() + result);
                if (gm.getDI() == 1)
                {
                    result++;
                    total++;
                }

                Double MD = ((double) result / (double) total) * 100;
                map.put("MD", " " + df0.format(MD) + "%");
            }
            else  map.put("MD", "-");

			String [] myThrows;
			// Throws are stored as one "#"-separated string of scores. Each score is counted in
			// one band at most: 100–139, 140–179, or exactly 180. Example: "100#60#180#140" gives
			// one in each band.
			myThrows = gm.getGame().split("#");

			Integer t100 = 0, t140 = 0, t180 = 0;
			for (String myThrow: myThrows)
            {
                int score = Integer.parseInt(myThrow);
                if ((score >= 100) && (score < 140)) { t100++; }
                if ((score >= 140) && (score < 180)) { t140++; }
                if (score == 180) { t180++; }
            }

			map.put("Hundred", Integer.toString(t100));
			map.put("HundredForty", Integer.toString(t140));
			map.put("HundredEighty", Integer.toString(t180));

			mylist.add(map);
		}

		// The key and id arrays are passed to SimpleAdapter, but the overridden getView below
		// reads mylist directly and sets every field itself.
		ListAdapter listAdapter = new SimpleAdapter(N01DataView.this, mylist, R.layout.s501list_item2,
        new String[] { "ID", "Date", "Month", "Start", "Average", "Finish", "Hundred", "HundredForty", "HundredEighty" },
        new int[] { R.id.SOListId, R.id.SOListDate, R.id.SOtxtListTime, R.id.SOListAvg, R.id.SOListN100, R.id.SOListN140, R.id.txtDataListMD, R.id.txtList100, R.id.txtList140, R.id.txtList180 })
        {
            // A recycled convertView still shows the previous row's values. Every text, colour and
            // visibility is therefore set on each call, in both branches.
            public View getView(int position, View convertView, ViewGroup parent)
            {
                View view = convertView;
                if (view == null)
                {
                    LayoutInflater vi = (LayoutInflater) N01DataView.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    view = vi.inflate(R.layout.s501list_item2, null);
                }

                TextView tmpTxtView = view.findViewById(R.id.SOListId);
                tmpTxtView.setText(mylist.get(position).get("ID"));

                TextView txtDate = view.findViewById(R.id.SOListDate);
                txtDate.setText(mylist.get(position).get("Date"));
                txtDate.setTypeface(fLouisRegular);

                TextView tmpTxtView1 = view.findViewById(R.id.SOtxtListTime);
                tmpTxtView1.setTypeface(fLouisRegular);
                tmpTxtView1.setText(mylist.get(position).get("Month"));

                tmpTxtView1 = view.findViewById(R.id.SOListN100);
                tmpTxtView1.setTypeface(fLouisBold);
                tmpTxtView1.setText(mylist.get(position).get("Start"));

                TextView tmpTxtView3 = view.findViewById(R.id.SOListAvg);
                tmpTxtView3.setTypeface(fLouisBold);
                tmpTxtView3.setText(mylist.get(position).get("Average"));

                // Average strings may use a comma as the decimal mark. It is swapped for a dot
                // because Double.parseDouble accepts only a dot.
                Double avg = Double.parseDouble(mylist.get(position).get("Average").replaceAll(",", "."));
                if (gAvg < avg)
                  txtDate.setTextColor(getResources().getColor(R.color.above_avg_big_font));
                else
                  txtDate.setTextColor(getResources().getColor(R.color.below_avg_big_font));

                TextView tmpTxtView2 = view.findViewById(R.id.SOListN140);
                tmpTxtView2.setTypeface(fLouisBold);
                tmpTxtView2.setText(mylist.get(position).get("Finish"));

                TextView txtMD = view.findViewById(R.id.txtDataListMD);
                // The MD label is made invisible rather than gone, so the row keeps its layout.
                txtMD.setVisibility(mylist.get(position).get("MD").equals("-") ? View.INVISIBLE : View.VISIBLE);
                txtMD.setText(mylist.get(position).get("MD"));

                tmpTxtView1 = view.findViewById(R.id.txtList100);
                tmpTxtView1.setTypeface(fLouisBold);
                tmpTxtView1.setText(mylist.get(position).get("Hundred"));

                tmpTxtView1 = view.findViewById(R.id.txtList140);
                tmpTxtView1.setTypeface(fLouisBold);
                tmpTxtView1.setText(mylist.get(position).get("HundredForty"));

                tmpTxtView1 = view.findViewById(R.id.txtList180);
                tmpTxtView1.setTypeface(fLouisBold);
                tmpTxtView1.setText(mylist.get(position).get("HundredEighty"));

                TextView lbl100 = view.findViewById(R.id.lblList100);
                TextView lbl140 = view.findViewById(R.id.lblList140);
                TextView lbl180 = view.findViewById(R.id.lblList180);

                lbl100.setTypeface(fLouisBold);
                lbl140.setTypeface(fLouisBold);
                lbl180.setTypeface(fLouisBold);

                return view;
            }
        };

		lvData.setAdapter(listAdapter);

        TextView txtHeaderDate = findViewById(R.id.n01txtListHeaderDate);
        // Starts with the Date header selected, matching the date-ordered list loaded above. The
        // three lines that follow set the sort state FillDataBase expects for that.
        ColorHeaders(txtHeaderDate.getId(), -1);
        Flip = FlipSide.BigToSmall;
        direction = UpDown.Down;
        rotate = false;
		lvData.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> myAdapter, View myView, int position, long mylng)
			{
				if (myView != null)
				{
					// The game ID is read from the row's text rather than derived from position,
					// so the lookup stays correct after the list is re-sorted.
					TextView rowID = myView.findViewById(R.id.SOListId);
					N01DataView.this.rowID = Integer.parseInt(rowID.getText().toString());
					ShowDetails(N01DataView.this.rowID);
				}
			}
		});

	    // Returning true consumes the long press, so the normal item click and its details dialog
	    // do not fire as well.
	    lvData.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{
			public boolean onItemLongClick(AdapterView<?> myAdapter, View myView, int position, long mylng)
			{
			    if (myView != null)
                {
                    TextView rowID = myView.findViewById(R.id.SOListId);
                    DeleteAlert(rowID.getText().toString(), position);
	            }
				return true;
			}
		});

		// The handle is closed here because every query onCreate needs has already run; later
		// methods open their own.
		db.close();
	}

    /**
     * Walks the view tree depth first. Groups recurse into their children, and text views,
     * including anything that extends TextView, get fBold. Exceptions are swallowed, so one
     * failing child stops the walk without crashing the screen.
     */
    public void SetFonts(Context ctx, View v)
    {
        try
        {
            if (v instanceof ViewGroup)
            {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++)
                {
                   View child = vg.getChildAt(i);
                   SetFonts(ctx, child);
                }
            }
            else if (v instanceof TextView) ((TextView) v).setTypeface(fBold);
        }
        catch(Exception e) { }
    }

    /**
     * Maps a tapped header to its sort key. A view whose id is not one of the four headers does
     * nothing.
     */
    public void SortData(View view)
    {
        switch (view.getId())
        {
            case R.id.n01txtListHeaderDate:
            {
                FillDataBase(Sort.Date, R.id.n01txtListHeaderDate);
                break;
            }
            case R.id.n01txtListHeaderDartsUsed:
            {
                FillDataBase(Sort.Type, R.id.n01txtListHeaderDartsUsed);
                break;
            }
            case R.id.n01txtListHeaderAvg:
            {
                FillDataBase(Sort.Avg, R.id.n01txtListHeaderAvg);
                break;
            }
            case R.id.n01txtListHeaderFinish:
            {
                FillDataBase(Sort.Finish, R.id.n01txtListHeaderFinish);
                break;
            }
        }
    }

    /**
     * Works as a two-state toggle per header, keyed on the header's current text colour. An
     * unselected header loads its query with true and becomes -1. A header already at -1 loads
     * with false, and myColor stays at the default, so every header ends up unselected. Example
     * from the start state: tapping Date gives Date(false), rotate true, direction Up, Flip
     * SmallToBig, all headers unselected. Tapping Avg next gives Average(true), rotate true,
     * direction Down, Flip BigToSmall, Avg selected. Any other colour leaves games as it was and
     * keeps that colour.
     */
    public void FillDataBase(N01DataView.Sort mySort, int selectedID)
    {
        db = new N01DatabaseHandler(this);
        mylist.clear();
        TextView tv = findViewById(selectedID);
        int color =  tv.getCurrentTextColor();
        // -65794 and -131585 are the colours of an unselected header
        int myColor = -65794;

        switch(mySort)
        {
            case Date:
            {
                if (color == -65794 || color == -131585)
                {
                    games = db.getAllGamesByDate(true);

                    // No flip is needed when the previous order was already the true-argument
                    // kind. The icon then only slides to the new header.
                    if (Flip == FlipSide.BigToSmall)
                    {
                        rotate = false;
                        myColor = -1;
                    }

                    else
                    {
                        rotate = true;
                        direction = UpDown.Down;
                        Flip = FlipSide.BigToSmall;
                        myColor = -1;
                    }
                }

                else if (color == -1)
                {
                    // Flip is BigToSmall whenever a header shows -1, so this path always turns the
                    // icon upward. The else branch covers the case where it was not.
                    games = db.getAllGamesByDate(false);

                    if (Flip == FlipSide.BigToSmall)
                    {
                        rotate = true;
                        direction = UpDown.Up;
                        Flip = FlipSide.SmallToBig;
                    }

                    else rotate = false;
                }

                else myColor = color;

                break;
            }
            case Avg:
            {
                if (color == -65794 || color == -131585)
                {
                    games = db.getAllGamesByAverage(true);

                    if (Flip == FlipSide.BigToSmall)
                    {
                        rotate = false;
                        myColor = -1;
                    }

                    else
                    {
                        rotate = true;
                        direction = UpDown.Down;
                        Flip = FlipSide.BigToSmall;
                        myColor = -1;
                    }
                }

                else if (color == -1)
                {
                    games = db.getAllGamesByAverage(false);

                    if (Flip == FlipSide.BigToSmall)
                    {
                        rotate = true;
                        direction = UpDown.Up;
                        Flip = FlipSide.SmallToBig;
                    }

                    else rotate = false;
                }

                else myColor = color;

                break;
            }
            case Finish:
            {
                if (color == -65794 || color == -131585)
                {
                    games = db.getAllGamesByFinish(true);

                    if (Flip == FlipSide.BigToSmall)
                    {
                        rotate = false;
                        myColor = -1;
                    }

                    else
                    {
                        rotate = true;
                        direction = UpDown.Down;
                        Flip = FlipSide.BigToSmall;
                        myColor = -1;
                    }
                }

                else if (color == -1)
                {
                    games = db.getAllGamesByFinish(false);

                    if (Flip == FlipSide.BigToSmall)
                    {
                        rotate = true;
                        direction = UpDown.Up;
                        Flip = FlipSide.SmallToBig;
                    }

                    else rotate = false;
                }

                else myColor = color;

                break;
            }
            case Type:
            {
                if (color == -65794 || color == -131585)
                {
                    games = db.getAllGamesByType(true);

                    if (Flip == FlipSide.BigToSmall)
                    {
                        rotate = false;
                        myColor = -1;
                    }

                    else
                    {
                        rotate = true;
                        direction = UpDown.Down;
                        Flip = FlipSide.BigToSmall;
                        myColor = -1;
                    }
                }

                else if (color == -1)
                {
                    games = db.getAllGamesByType(false);

                    if (Flip == FlipSide.BigToSmall)
                    {
                        rotate = true;
                        direction = UpDown.Up;
                        Flip = FlipSide.SmallToBig;
                    }

                    else rotate = false;
                }

                else myColor = color;

                break;
            }
        }

		// Rebuilds the row maps in the same way onCreate does; the comments there on MD and the
		// score bands apply here too.
		for (N01Games gm : games)
		{
			if(gm.getGame().length() == 0) continue;

            HashMap<String, String> map = new HashMap<>();
			map.put("ID",Integer.toString(gm.getID()));

			map.put("Date", df.format(gm.getDate()));
            map.put("Month", dfm.format(gm.getDate()));

			map.put("Start",gm.getStart());

			map.put("Average",gm.getAverage());
            map.put("Finish",Integer.toString(gm.getFinish()));

            if(gm.getMD() > -1)
            {
                // Example: getMD()=0 and getDI()=1 give 2/2 = 100%.
                Integer hits = 0, result = 1, total = hits + (gm.getMD() + result);
                if (gm.getDI() == 1)
                {
                    result++;
                    total++;
                }

                Double MD = ((double) result / (double) total) * 100;
                map.put("MD", " " + df0.format(MD) + "%");
            }
            else  map.put("MD", "-");

			String [] myThrows;
			myThrows = gm.getGame().split("#");

			Integer t100 = 0, t140 = 0, t180 = 0;
			for (String myThrow: myThrows)
            {
                int score = Integer.parseInt(myThrow);
                if ((score >= 100) && (score < 140)) { t100++; }
                if ((score >= 140) && (score < 180)) { t140++; }
                if (score == 180) { t180++; }
            }

			map.put("Hundred", Integer.toString(t100));
			map.put("HundredForty", Integer.toString(t140));
			map.put("HundredEighty", Integer.toString(t180));

			mylist.add(map);
		}

		db.close();

        // The adapter still holds mylist, which was rebuilt in place above, so notifying it is
        // enough to redraw the rows.
        ListView lv = findViewById(R.id.n01lvData);
        ((SimpleAdapter)lv.getAdapter()).notifyDataSetChanged();
        ColorHeaders(selectedID, myColor);

        ImageView ivSort = findViewById(R.id.n01ivSort);
        // Centres the sort icon under the header. Example: header left 200, width 100, icon width
        // 40 gives 200 + 50 − 20 = 230. Both halves use integer division before the float
        // addition.
        Float x = (float) tv.getLeft() + tv.getWidth() / 2 - ivSort.getWidth() / 2;

        AnimatorSet anim = new AnimatorSet();
        anim.setDuration(300);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        // With rotate set, the icon first slides and then flips about its horizontal axis: 0→180
        // for Up, 180→360 otherwise. Without it, it only slides. The 300 ms duration applies to
        // each step.
        if (rotate)
        {
            if (direction != UpDown.Up)
                anim.playSequentially(ObjectAnimator.ofFloat(ivSort, "x", x), ObjectAnimator.ofFloat(ivSort, "rotationX", 180, 360));
            else
                anim.playSequentially(ObjectAnimator.ofFloat(ivSort, "x", x), ObjectAnimator.ofFloat(ivSort, "rotationX", 0, 180));
        }
        else  anim.play(ObjectAnimator.ofFloat(ivSort, "x", x));

        anim.start();
    }

    /**
     * Gives the header whose id matches selectedView the requested colour and sets every other
     * header to the unselected colour. FillDataBase later reads these colours back as sort state.
     */
    void ColorHeaders(int selectedView, int color)
    {
        for (int j : HEADERS)
        {
            TextView tv = findViewById(j);
            tv.setTextColor(selectedView == j ? color : -65794);
        }
    }

	public void ShowDetails(int ID)
	{
		// The handle is closed as soon as the game is read; everything after this works on the
		// returned object.
		N01DatabaseHandler db = new N01DatabaseHandler(this);
		N01Games gm = db.getGame(ID);

		String sAvg = gm.getAverage();
        db.close();

        String [] sGame = gm.getGame().split("#");
        final String go = gm.getStart();

        final Dialog myDialog = new Dialog(this, R.style.MyAlertDialogStyle);
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myDialog.setContentView(R.layout.s501_game_details);

        TextView btnOK = myDialog.findViewById(R.id.S501GDbtnOK);
        TextView btnShare = myDialog.findViewById(R.id.S501GDbtnShare);

        final TextView tvTitle = myDialog.findViewById(R.id.txtGameDetailsTitleText);
        TextView tvDate = myDialog.findViewById(R.id.txtGameDetailsDate);
        TextView tvGame = myDialog.findViewById(R.id.GameDetailstxtThrows);
        TextView tvGame1 = myDialog.findViewById(R.id.GameDetailslblThrows);
        TextView tvAvg = myDialog.findViewById(R.id.GameDetailstxtAvg);

        tvTitle.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                tvTitle.setCursorVisible(true);
            }
        });

        tvGame1 = myDialog.findViewById(R.id.GameDetailslblThrows);
        TextView tvAvg1 = myDialog.findViewById(R.id.GameDetailslblAvg);

        tvGame1.setTypeface(fLouisRegular);
        tvAvg1.setTypeface(fLouisRegular);
        tvAvg.setTypeface(fLouisBold);
        tvGame.setTypeface(fLouisBold);
        tvTitle.setTypeface(fLouisBold);

        final Long gameDate = gm.getDate();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd", Locale.getDefault());
        SimpleDateFormat monthFormat = new SimpleDateFormat("MMM", Locale.getDefault());
        Typeface fBold = Typeface.createFromAsset(getAssets(), "OpenSans-Bold.ttf");
        tvDate.setTypeface(fBold);
        tvDate.setText(dateFormat.format(gameDate) + "\n" + monthFormat.format(gameDate).toUpperCase(Locale.US));
        tvGame.setText(go);
        tvGame1.setText(R.string.GType);
        tvAvg.setText(sAvg);

        final ArrayList<BarEntry> throwEntries = new ArrayList<>();
        final String[] String_XVALS_readings = new String[sGame.length];
        Integer x = 0;

        // Each throw becomes one bar at index 0, 1, 2… and is labelled from 1. Example:
        // "60#100#45" gives bars (0,60), (1,100), (2,45) with labels 1, 2, 3.
        for (String sGameValue : sGame)
        {
            BarEntry bEntry = new BarEntry(x, Float.valueOf(sGameValue));
            throwEntries.add(bEntry);

            String_XVALS_readings[x] = String.valueOf(x + 1);
            x++;
        }

        BarDataSet dataSet = new BarDataSet(throwEntries, getString(R.string.SORounds));
        dataSet.setHighLightAlpha(0);
        dataSet.setColor(ContextCompat.getColor(this, R.color.chart_detail_view));
        ArrayList<IBarDataSet> throwDataSets = new ArrayList<>();
        throwDataSets.add(dataSet);

        final BarData detailData = new BarData(throwDataSets);
        detailData.setBarWidth(0.6f);
        detailData.setValueTextSize(12);
        detailData.setValueTypeface(fLouisBold);
        detailData.setValueTextColor(ContextCompat.getColor(this, R.color.x_axis_value));
        detailData.setValueFormatter(new DecimalFormatter(0));

        mChart = myDialog.findViewById(R.id.S501DetailsChart);
        Methods.SetUIForChart(mChart, this);

        mChart.setData(detailData);
        final XAxis xAxis = mChart.getXAxis();
        xAxis.setValueFormatter(new ThrowsFormatter(String_XVALS_readings));

        final int MAX_BARS_IN_VIEWPORT = getResources().getInteger(R.integer.barcount_singles);
        // The axis spans at least the configured bar count, so a short game does not stretch its
        // few bars across the chart. Example: a limit of 10 and 3 throws give an axis maximum of
        // 10.
        float xMax = (throwEntries.size() < MAX_BARS_IN_VIEWPORT ? MAX_BARS_IN_VIEWPORT : throwEntries.size());

        mChart.setVisibleXRangeMaximum(MAX_BARS_IN_VIEWPORT);
        xAxis.setAxisMaximum(xMax);

        // On any touch, the visible range is widened to the axis maximum plus one. Returning false
        // lets the chart still handle the gesture itself.
        mChart.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                float max = (throwEntries.size() < MAX_BARS_IN_VIEWPORT ? MAX_BARS_IN_VIEWPORT : throwEntries.size());
                xAxis.setAxisMaximum(max);
                mChart.setVisibleXRangeMaximum(max + 1);

                return false;
            }
        });

        // After 700 ms, scrolls the chart over 2000 ms to the last bar, so long games open showing
        // their final throws.
        mChart.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                mChart.moveViewToAnimated(detailData.getXMax(), mChart.getBarData().getYMax(), YAxis.AxisDependency.RIGHT, 2000);
            }
        },700);

        mChart.invalidate();

        btnOK.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                myDialog.dismiss();
            }
        });

        btnShare.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // The ShareActivity receives game kind 4 together with the rowID field. That field
                // matches this dialog when it was opened from a row tap.
                int w = 4;

                Intent intent = new Intent(getApplicationContext(), ShareActivity.class);
                intent.putExtra("Game", w);
                intent.putExtra("ID", rowID);
                startActivity(intent);
                N01DataView.this.overridePendingTransition(R.anim.flipin, R.anim.flipout);
                myDialog.dismiss();
            }
        });

        Window myWindow = myDialog.getWindow();
        // Clears the dim flag so the list stays fully visible behind the dialog.
        myWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        myDialog.show();
        // The window size is set after show(), once the dialog's window is on screen.
        myDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Receives the game ID as row text and the list position. The ID drives the database delete,
	 * and the position finds the row map to remove.
	 */
	public void DeleteAlert(final String ID, final int RowId)
	{
		AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
		dialog.setTitle(R.string.JDelete);
        dialog.setIcon(R.drawable.dartpro_dialog_icon_36);
		dialog.setMessage(R.string.JDeleteGame);
		dialog.setPositiveButton(R.string.JDELETE1, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				DeleteGame(ID, RowId);
            }
		});
		dialog.setNegativeButton(R.string.GCancel, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
			}
		});

		AlertDialog alert = dialog.create();
		alert.show();
	}

	public void DeleteGame(String ID, int intIDRow)
	{
		// Deletes from the database first, then from both in-memory lists, so the list view and a
		// later export stay in step without reloading.
		N01DatabaseHandler db = new N01DatabaseHandler(this);

        int id  = Integer.parseInt(ID);
		db.deleteGame(new N01Games(id));
		db.close();

		ListView lv = findViewById(R.id.n01lvData);
		SimpleAdapter adapter = (SimpleAdapter) lv.getAdapter();
		// getItem returns the map at that position, and mylist.remove then drops the first map
		// equal to it. Since each map holds a distinct ID, that is the tapped row.
		HashMap<String, String> data = (HashMap<String, String>) adapter.getItem(intIDRow);
	    mylist.remove(data);
		// games, which the export writes, also holds games without a row: found by ID.
		for (int g = 0; g < games.size(); g++) if (games.get(g).getID() == id) { games.remove(g); break; }
	    adapter.notifyDataSetChanged();
	}

	public void ExportDialog()
    {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        dialog.setTitle(R.string.JExportData);
        dialog.setIcon(R.drawable.dartpro_dialog_icon_36);
        dialog.setMessage(R.string.JExportMessage);
        dialog.setPositiveButton(R.string.GOK, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                Export();
            }
        });
        dialog.setNegativeButton(R.string.GCancel, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
            }
        });

        AlertDialog alert = dialog.create();
        alert.show();
    }

    /**
     * Before Android M, storage permission is granted at install, so the file is written at once;
     * from M on it must be checked at run time.
     */
    public void Export()
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) ExportToCSV();

        else requestSinglePermission();
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestSinglePermission()
    {
        int hasWriteExternalStoragePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String[] PERMISSIONS_STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

        // When permission is missing, the export continues only from onRequestPermissionsResult
        // once the user grants it.
        if (hasWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED) requestPermissions(PERMISSIONS_STORAGE, REQUEST_WRITE);
        else ExportToCSV();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked because exactly one permission is requested. A denial
        // ends the export silently.
        if (requestCode == REQUEST_WRITE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) ExportToCSV();
    }

    /**
     * Writes one header line, then one line per game in games, in its current sort order. That
     * list may include games with no throws, which the list view leaves out. The file gets a new
     * timestamped name on every run, so earlier exports are not overwritten.
     */
    public void ExportToCSV()
    {
        db = new N01DatabaseHandler(this);

        File exportDir = Environment.getExternalStorageDirectory();
        long tsLong = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH_m_ss", Locale.getDefault());
        // This local df writes full day-month-year dates and shadows the day-only field df used
        // for list rows.
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        String dateFileName = sdf.format(tsLong);
        File file = new File(exportDir.getAbsolutePath() + File.separator + "DartPro Media" + File.separator + "Exported Data", "n01_" + dateFileName + ".tsv");
        File dir = new File(exportDir.getAbsolutePath() + File.separator + "DartPro Media" + File.separator + "Exported Data" + File.separator);
        if (!dir.exists()) dir.mkdirs();

        BufferedWriter out = null;
        try
        {
            FileWriter fileWriter = new FileWriter(file);
            out = new BufferedWriter(fileWriter);
            out.write("Date\tStart\tAverage\tDarts\tThrows -->\n");

            for (N01Games ng : games)
            {
                out.write(df.format(ng.getDate()) + "\t");
                out.write(ng.getStart() + "\t");
                out.write(ng.getAverage() + "\t");
                out.write(ng.getThrows().toString() + "\t");

                String[] myThrows = ng.getGame().split("#");
                String myGame = "";
                // Builds each throw followed by a tab, then drops the final tab. Example: "60#100"
                // becomes "60\t100\t" and is written as "60\t100". An empty game ends as an empty
                // field.
                for (String myThrow: myThrows) myGame += myThrow + "\t";
                out.write(myGame.substring(0, myGame.length() - 1) + "\n");
            }

            // The writer is closed before the media scan so the scanned file is complete.
            out.close();

            // Tell the media scanner about the new exported data
            MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null,null);

            Toast.makeText(this, R.string.JExportDone, Toast.LENGTH_SHORT).show();
        }
        catch (IOException e)
        {
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
        }

        finally
        {
            // Closes the writer if an exception skipped the close above; closing an already closed
            // BufferedWriter has no effect.
            if (out != null) try { out.close(); } catch (IOException e) { }
            db.close();
        }
    }

	@Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // Calls Utils.toggleSystemUI again whenever the window regains focus and
        // Utils.getFullScreen() is set, on KitKat and later.
        if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            if (Utils.getFullScreen()) Utils.toggleSystemUI(this);
        }
    }

	@Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Plays the same flip animation used on entry when this screen is left.
        this.overridePendingTransition(R.anim.flipin, R.anim.flipout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.n01_data_view, menu);

        MenuItem itemExportData = menu.findItem(R.id.n01DExport);
        itemExportData.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem arg0)
            {
                ExportDialog();
                // Returning false lets the menu continue its normal handling after the export
                // dialog is opened.
                return false;
            }
        });

        Utils.tintAllIcons(menu, getResources().getColor(R.color.info_toolbar_items_tint));

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        // The toolbar's up arrow goes through onBackPressed, so it closes the screen with the same
        // flip animation as the back key.
        if (id == android.R.id.home) onBackPressed();

        return super.onOptionsItemSelected(item);
    }
}
