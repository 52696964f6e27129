/*
 * Shows the stored shoot-out games as a sortable list, with a bar chart dialog per game,
 * long-press deletion and export of the listed games to a tab-separated file. Games are read from
 * ShootOutDatabaseHandler into the shared games list, turned into string maps in mylist, and drawn
 * by a SimpleAdapter whose getView reads mylist directly. Tapping a header refills both lists in a
 * new order and moves the sort arrow. Each header's current text color is the state that decides
 * the query order on the next tap. Export writes the games list as it stands, so it follows the
 * last sort and any deletions.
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
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ShoutOutDataView extends AppCompatActivity {
    /**
     * One constant per sortable header; SortData maps each header id in HEADERS to one of these.
     */
    public enum Sort {Date,Avg,Hundred,HundredForty,HundredEighty};
    /**
     * Which order the sort arrow currently shows; FillDataBase reads it to decide whether the
     * arrow must flip, and updates it when it does.
     */
    public enum FlipSide {SmallToBig,BigToSmall};
    /**
     * Direction of the next arrow flip: Up plays rotationX 0 to 180, Down plays 180 to 360.
     */
    public enum UpDown {Up,Neutral,Down};
    /**
     * Row data shared with the adapter. The same list instance is cleared and refilled in place,
     * so notifyDataSetChanged is enough to redraw; each map holds ID, Date, Month, Average,
     * Throws, N100, N140 and N180 as strings.
     */
    final ArrayList<HashMap<String, String>> mylist = new ArrayList<>();
    /**
     * Games in the order currently shown; positions match mylist, which DeleteGame relies on when
     * it removes by row index, and ExportToCSV writes this list.
     */
    List<ShootOutGames> games;
    ShootOutDatabaseHandler db;
    DecimalFormat dc;
    SimpleDateFormat df;
    SimpleDateFormat dfm;
    /**
     * Grand average over all games, compared with each row's average to pick the date color.
     */
    Double gAvg;
    /**
     * Set by FillDataBase to tell whether the arrow needs a flip animation after sliding; in the
     * branch that only keeps a non-white header color it is left at its previous value.
     */
    Boolean rotate;
    FlipSide Flip;
    UpDown direction;
    Typeface fLight,fBold,fLouisBold,fLouisRegular;
    /**
     * ID of the last tapped row, set before ShowDetails runs and later sent to the share screen.
     */
    int rowID;

    /**
     * Every sortable header; ColorHeaders recolors all of them on each sort.
     */
    static final int[] HEADERS = { R.id.SODatatxtHeaderDate, R.id.SODatatxtHeaderAvg,
            R.id.SODatatxtN100, R.id.SODatatxtN140, R.id.SODatatxtN180};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so the inflated views pick it
        // up.
        setTheme(R.style.AppThemeWhiteActionBar);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.shoutout_data_view);

	    Utils.toggleSystemUI(this);
	    //Attaches the toolbar
	    Toolbar toolbar = (Toolbar) findViewById(R.id.ToolbarEx);
	    setSupportActionBar(toolbar);
	    getSupportActionBar().setDisplayShowTitleEnabled(false);
	    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        overridePendingTransition(R.anim.flipin, R.anim.flipout);

        // Two fixed decimals, so an average of 45.5 is shown as 45.50; the decimal separator
        // follows the default locale, which is why getView later swaps commas for dots.
        dc=new DecimalFormat();
        dc.setMinimumFractionDigits(2);
        dc.setMaximumFractionDigits(2);

        fLight = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
        fBold = Typeface.createFromAsset(getAssets(), "OpenSans-Bold.ttf");

        fLouisBold=Typeface.createFromAsset(getAssets(), "Louis-George-Cafe-Bold.ttf");
        fLouisRegular=Typeface.createFromAsset(getAssets(), "Louis-George-Cafe.ttf");

        TextView txtOS= (TextView)findViewById(R.id.SOtxtDataData);
        txtOS.setTypeface(fLight);

        //set typeface for the header and attach elevation (lollipop and up for the last)
        FlexLayout myFlex = (FlexLayout) findViewById(R.id.SODataHeaderLayout);
        SetFonts(this, myFlex);

        // setElevation exists only from API 21.
        if (Build.VERSION.SDK_INT >= 21)
            myFlex.setElevation(12);

        final ListView listView = (ListView) findViewById(R.id.SODatalvData);

        db=new ShootOutDatabaseHandler(this);
        // Starts in the order the header state below declares: date header selected and arrow
        // BigToSmall, matching getAllGamesByDate(true).
        games=db.getAllGamesByDate(true);
        // Day and month-year go into separate fields, so a row shows the day and, apart from it, a
        // two-line month and year such as "Mar\n2017".
        df=new SimpleDateFormat("d", Locale.getDefault());
        dfm=new SimpleDateFormat("MMM\nyyyy", Locale.getDefault());
        gAvg=db.getGrandAverage();

        for (ShootOutGames cn : games) {
            HashMap<String, String> map = new HashMap<>();

            map.put("ID",Integer.toString(cn.getID()));
            map.put("Date",df.format(cn.getDate()));
            map.put("Month",dfm.format(cn.getDate()));
            map.put("Average",dc.format(Double.valueOf(cn.getAverage())));
            map.put("Throws",Integer.toString(cn.getNThrows()));

            // The game string holds one round score per "#"-separated part, and each part must
            // parse as an integer or parseInt throws NumberFormatException. Scores 100 to 139
            // count toward N100 and 140 to 179 toward N140, while N180 comes from the stored
            // count; "60#100#140#180" gives N100 1 and N140 1.
            String scan = cn.getGame();
            String[] parts = scan.split("#");
            Integer Scan100 = 0;
            Integer Scan140 = 0;

            for (String oScan: parts){
                Integer iScan=Integer.parseInt(oScan);

                if (iScan >= 100 && iScan <= 139) {Scan100++;}
                if (iScan >= 140 && iScan <= 179) {Scan140++;}
            }

            map.put("N100", Integer.toString(Scan100));
            map.put("N140", Integer.toString(Scan140));
            map.put("N180",Integer.toString(cn.getN180()));

            mylist.add(map);
        }

        // The from/to arrays are never applied, since the getView override fills every view itself
        // from mylist and never calls super.
        ListAdapter adapter = new SimpleAdapter(
                ShoutOutDataView.this, mylist, R.layout.so_data_item,
                new String[] { "ID","Date","Average","Throws","Month","N100", "N140", "N180"},
                new int[] {R.id.SOListId, R.id.SOListDate, R.id.SOListTime, R.id.SOListAvg, R.id.SOListGames,
                        R.id.SOListN100, R.id.SOListN140, R.id.SOListN180}) {

            @Override
            public View getView (int position, View convertView, ViewGroup parent) {

                // Recycled rows are reused; a fresh row is inflated only when the list has none to
                // give.
                if (convertView == null) {
                    LayoutInflater inflater =
                            (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    //noinspection RedundantCast
                    convertView = (View) inflater.inflate(R.layout.so_data_item, null);
                }

                TextView ID = (TextView)convertView.findViewById(R.id.SOListId);
                ID.setText(mylist.get(position).get("ID"));

                TextView tDate = (TextView)convertView.findViewById(R.id.SOListDate);
                tDate.setText(mylist.get(position).get("Date"));
                tDate.setTypeface(fLouisRegular);

                TextView tTime= (TextView)convertView.findViewById(R.id.SOListTime);
                tTime.setTypeface(fLouisRegular);
                tTime.setText(mylist.get(position).get("Month"));

                TextView tAvg= (TextView)convertView.findViewById(R.id.SOListAvg);
                tAvg.setTypeface(fLouisBold);
                tAvg.setText(mylist.get(position).get("Average"));

                // The formatted average may use a comma as decimal separator, so it is switched to
                // a dot before parsing, e.g. "45,67" becomes 45.67. A row equal to the grand
                // average gets the below-average color because the test is strict.
                Double g=Double.parseDouble(mylist.get(position).get("Average").replaceAll(",","."));
                if (gAvg<g) {
                    tDate.setTextColor(getResources().getColor(R.color.above_avg));
                    }
                else
                    {
                    tDate.setTextColor(getResources().getColor(R.color.below_avg));
                    }


                TextView tGames= (TextView)convertView.findViewById(R.id.SOListGames);
                tGames.setTypeface(fLouisBold);
                tGames.setText("[" + mylist.get(position).get("Throws") + " " + getString(R.string.SORounds) + "]");

                TextView tN100= (TextView)convertView.findViewById(R.id.SOListN100);
                tN100.setTypeface(fLouisBold);
                tN100.setText(mylist.get(position).get("N100"));

                TextView tN140= (TextView)convertView.findViewById(R.id.SOListN140);
                tN140.setTypeface(fLouisBold);
                tN140.setText(mylist.get(position).get("N140"));

                TextView tN180= (TextView)convertView.findViewById(R.id.SOListN180);
                tN180.setTypeface(fLouisBold);
                tN180.setText(mylist.get(position).get("N180"));
                return convertView;
            }
        };
        listView.setAdapter(adapter);
        //color the date header bright to indicate sorted
        ColorHeaders(((TextView) findViewById(R.id.SODatatxtHeaderDate)).getId(), Color.WHITE);

        // The initial arrow state matches the date query above, so the first tap on another header
        // only slides the arrow.
        Flip=FlipSide.BigToSmall;
        direction=UpDown.Down;
        rotate=false;

        // ListView item click listener

        listView.setOnItemClickListener (new AdapterView.OnItemClickListener() {

            // The ID is read from the row's own view rather than derived from the position, so it
            // stays right after sorting or deletion.
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int item, long id) {
                if (v != null) {
                    TextView tID = (TextView) v.findViewById(R.id.SOListId);
                    rowID = Integer.parseInt(tID.getText().toString());
                    ShowDetails(rowID);
                }
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            // arg2 is the adapter position, passed on so DeleteGame can drop the same row from
            // mylist and games; returning true consumes the long press so the short click does not
            // also fire.
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int arg2, long arg3) {
                if (v != null) {
                    TextView tID=(TextView)v.findViewById(R.id.SOListId);
                    String ID = tID.getText().toString();
                    DeleteAlert(ID,arg2);
                }
                return true;
            }
        });
       // Every later database use opens its own handler, so this one is only needed during setup.
       db.close();
    }

    /**
     * Walks the view tree depth-first and gives every TextView the bold font; any exception during
     * the walk is swallowed.
     */
    public void SetFonts(Context context, View view) {

        try {
            if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;

                for (int i = 0; i < vg.getChildCount(); i++) {
                    SetFonts(context, vg.getChildAt(i));
                }

            } else if (view instanceof TextView) {
                ((TextView) view).setTypeface(fBold);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Receives the tapped header view; a view whose id is not one of the five headers does
     * nothing.
     */
    public void SortData (View view){

        switch(view.getId()) {
            case R.id.SODatatxtHeaderDate: FillDataBase(Sort.Date,R.id.SODatatxtHeaderDate);break;
            case R.id.SODatatxtHeaderAvg: FillDataBase(Sort.Avg,R.id.SODatatxtHeaderAvg);break;
            case R.id.SODatatxtN100: FillDataBase(Sort.Hundred,R.id.SODatatxtN100);break;
            case R.id.SODatatxtN140: FillDataBase(Sort.HundredForty,R.id.SODatatxtN140);break;
            case R.id.SODatatxtN180: FillDataBase(Sort.HundredEighty,R.id.SODatatxtN180);break;
        }
    }

    /**
     * Reloads games in the order chosen by type and header state, rebuilds mylist, recolors the
     * headers and animates the sort arrow. The unselected color means query with true and whiten
     * the header; white means query with false and return the header to unselected; any other
     * color is kept with no new query. From launch, tapping Date loads getAllGamesByDate(false),
     * flips the arrow Up and sets SmallToBig; tapping again loads true, flips Down and whitens it.
     */
    public void FillDataBase (Sort type, int headerId){
        db=new ShootOutDatabaseHandler(this);
        mylist.clear();

        TextView tvHeader = (TextView) findViewById(headerId);
        int lastTextColor = tvHeader.getCurrentTextColor();

        //A few booleans for easier coding
        boolean noneColored = lastTextColor == Color.parseColor("#FFFEFDFF") || lastTextColor==Color.parseColor("#FFFEFEFE");
        boolean flipDown = Flip == FlipSide.BigToSmall;
        ImageView imSort = (ImageView) findViewById(R.id.SOivSort);
        AnimatorSet animSet = new AnimatorSet();
        Float moveTo;
        int textColor=Color.WHITE;

        //Sort the list
        switch(type) {
            case Date:

                if (noneColored) {
                    games=db.getAllGamesByDate(true);

                    if (flipDown) {rotate=false;} else {
                        rotate=true;
                        direction=UpDown.Down;
                        Flip=FlipSide.BigToSmall;
                    }

                }

                else {
                    // A header colored neither white nor unselected keeps its color, and games is
                    // left as loaded before, so mylist is rebuilt in the old order.
                    if (lastTextColor != Color.WHITE) {textColor=lastTextColor;} else
                    {
                        games=db.getAllGamesByDate(false);

                        if (flipDown) {
                            rotate=true;
                            direction=UpDown.Up;
                            Flip=FlipSide.SmallToBig;
                        } else {
                            rotate=false;
                        }
                        textColor=Color.parseColor("#FFFEFEFE");
                    }

                }

                break;
            case Avg:
                if (noneColored) {
                    games=db.getAllGamesByAverage(true);

                    if (flipDown) {rotate=false;} else {
                        rotate=true;
                        direction=UpDown.Down;
                        Flip=FlipSide.BigToSmall;
                    }

                }
                else {
                    if (lastTextColor != Color.WHITE) {textColor=lastTextColor;} else
                    {
                        games=db.getAllGamesByAverage(false);
                        if (flipDown) {rotate=true;direction=UpDown.Up;Flip=FlipSide.SmallToBig;} else {rotate=false;}
                        textColor=Color.parseColor("#FFFEFEFE");
                    }
                }
                break;
            case Hundred:
                if (noneColored) {
                    games=db.getAllGamesByHundred(true);

                    if (flipDown) {rotate=false;} else {rotate=true;direction=UpDown.Down;Flip=FlipSide.BigToSmall;}
                }
                else {
                    if (lastTextColor != Color.WHITE) {textColor=lastTextColor;} else
                    {
                        games=db.getAllGamesByHundred(false);
                        if (flipDown) {rotate=true;direction=UpDown.Up;Flip=FlipSide.SmallToBig;} else {rotate=false;}
                        textColor=Color.parseColor("#FFFEFEFE");
                    }
                }
                break;
            case HundredForty:
                if (noneColored) {
                    games=db.getAllGamesByHundredForty(true);

                    if (flipDown) {rotate=false;} else {rotate=true;direction=UpDown.Down;Flip=FlipSide.BigToSmall;}
                }
                else {
                    if (lastTextColor != Color.WHITE) {textColor=lastTextColor;} else {
                        games=db.getAllGamesByHundredForty(false);
                        if (flipDown) {rotate=true;direction=UpDown.Up;Flip=FlipSide.SmallToBig;} else {rotate=false;}
                        textColor=Color.parseColor("#FFFEFEFE");
                    }
                }
                break;
            case HundredEighty:
                if (noneColored) {
                    games=db.getAllGamesByHundredEighty(true);

                    if (flipDown) {rotate=false;} else {rotate=true;direction=UpDown.Down;Flip=FlipSide.BigToSmall;}
                }
               else {
                    if (lastTextColor != Color.WHITE) {textColor=lastTextColor;} else {
                        games=db.getAllGamesByHundredEighty(false);
                        if (flipDown) {rotate=true;direction=UpDown.Up;Flip=FlipSide.SmallToBig;} else {rotate=false;}
                        textColor=Color.parseColor("#FFFEFEFE");
                    }
                }
                break;
            // Every Sort constant has its own case, so this branch is not reached from SortData.
            default:
                textColor=lastTextColor;
                break;
        }

        for (ShootOutGames cn : games) {
            HashMap<String, String> map = new HashMap<>();

            map.put("ID",Integer.toString(cn.getID()));
            map.put("Date",df.format(cn.getDate()));
            map.put("Month",dfm.format(cn.getDate()));
            map.put("Average",dc.format(Double.valueOf(cn.getAverage())));
            map.put("Throws",Integer.toString(cn.getNThrows()));

            String scan = cn.getGame();
            String[] parts = scan.split("#");
            Integer Scan100 = 0;
            Integer Scan140 = 0;

            for (String oScan: parts){
                Integer iScan=Integer.parseInt(oScan);

                if (iScan >= 100 && iScan <= 139) {Scan100++;}
                if (iScan >= 140 && iScan <= 179) {Scan140++;}
            }

            map.put("N100", Integer.toString(Scan100));
            map.put("N140", Integer.toString(Scan140));
            map.put("N180",Integer.toString(cn.getN180()));

            mylist.add(map);
        }

        db.close();

        // The adapter still points at mylist, so refreshing it is enough; no new adapter is built.
        SimpleAdapter adapt = (SimpleAdapter) ((ListView) findViewById(R.id.SODatalvData)).getAdapter();
        adapt.notifyDataSetChanged();

        //reset header colors and color the sorted header
        ColorHeaders(headerId, textColor);

        // Centers the arrow under the header: left 200, width 120 and arrow width 24 give 200 + 60
        // - 12 = 248; the halves use integer division before the float addition.
        Float basePos = (float) tvHeader.getLeft() + (tvHeader.getWidth() / 2) - (imSort.getWidth() / 2);
        moveTo=basePos;

        animSet.setDuration(300);
        animSet.setInterpolator(new AccelerateDecelerateInterpolator());

        // The slide plays first and the flip second, so the arrow turns only once it sits under
        // the new header; 360 degrees ends on the same face as 0, which keeps repeated flips
        // consistent.
        if (rotate) {
                if (direction==UpDown.Up) {
                animSet.playSequentially(
                        ObjectAnimator.ofFloat(imSort, "x", moveTo),
                        ObjectAnimator.ofFloat(imSort, "rotationX", 0, 180)
                );
            }
            else {
                animSet.playSequentially(
                        ObjectAnimator.ofFloat(imSort, "x", moveTo),
                        ObjectAnimator.ofFloat(imSort, "rotationX", 180, 360)
                );
            }
        }
        else
        {
            animSet.play(ObjectAnimator.ofFloat(imSort, "x", moveTo));
        }
        animSet.start();
    }

    /**
     * Gives textColor to headerId and the unselected color to every other header, so at most one
     * header can be white at a time.
     */
    void ColorHeaders(int headerId, int textColor) {
        for (int header : HEADERS) {
            TextView tvHeader = (TextView) findViewById(header);
            tvHeader.setTextColor(headerId == header ? textColor : Color.parseColor("#FFFEFEFE"));
        }
    }

    /**
     * Opens a dialog with the date, dart count, average and a bar per round of the game with the
     * given ID. nThrows counts darts, three per round, so 12 rounds show 36.
     */
    public void ShowDetails(int ID) {

        ShootOutDatabaseHandler db=new ShootOutDatabaseHandler(this);
        ShootOutGames games = db.getGame(ID);
        db.close();

        String scan = games.getGame();
        String[] AvgNThrows = scan.split("#");

        Integer nThrows = (games.getNThrows())*3;
        // This local gAvg holds the one game's average and hides the grand-average field inside
        // this method.
        Double gAvg=Double.valueOf(games.getAverage());

        final Dialog dialog = new Dialog(this, R.style.MyAlertDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.s501_game_details);
        TextView btnOk= (TextView) dialog.findViewById(R.id.S501GDbtnOK);
        TextView btnShare=(TextView)dialog.findViewById(R.id.S501GDbtnShare);
        final TextView TB= (TextView) dialog.findViewById(R.id.txtGameDetailsTitleText);
        TextView Date=(TextView)dialog.findViewById(R.id.txtGameDetailsDate);
        TextView Rounds=(TextView)dialog.findViewById(R.id.GameDetailstxtThrows);
        TextView tvRounds=(TextView)dialog.findViewById(R.id.GameDetailslblThrows);
        TextView Average=(TextView)dialog.findViewById(R.id.GameDetailstxtAvg);
        TB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TB.setCursorVisible(true );
            }
        });

        TB.setTypeface(fLouisBold);

        TextView tvAvg=(TextView)dialog.findViewById(R.id.GameDetailslblAvg);

        tvRounds.setTypeface(fLouisRegular);
        tvAvg.setTypeface(fLouisRegular);
        Average.setTypeface(fLouisBold);
        Rounds.setTypeface(fLouisBold);
        TB.setTypeface(fLouisBold);


        //Get the game date and fill the date field
        Long lDate=games.getDate();
        SimpleDateFormat df=new SimpleDateFormat("dd", Locale.getDefault());
        SimpleDateFormat sdf=new SimpleDateFormat("MMM", Locale.getDefault());

        String mDate=df.format(lDate);
        String mMonth=sdf.format(lDate);
        Typeface fLocalDate =Typeface.createFromAsset(getAssets(), "OpenSans-Bold.ttf");
        Date.setTypeface(fLocalDate);
        String Convert = mDate+"\n"+mMonth.toUpperCase(Locale.US);
        Date.setText(Convert);
        tvRounds.setText(R.string.DDarts);
        Rounds.setText(nThrows.toString());
        Average.setText(dc.format(gAvg));

        //fill the chart with the games values.
        String labels[] ;
        // Bars use x from 0 while labels read from 1, so round 1 sits at x 0 with label "1".
        Integer nCount=0;
        ArrayList<BarEntry> Throws = new ArrayList<>();

        labels = new String[AvgNThrows.length];

        for (String oScan: AvgNThrows){
            Throws.add(new BarEntry(nCount,Float.valueOf(oScan)));
            labels[nCount] = String.valueOf(nCount + 1);
            nCount++;
        }

        BarDataSet ya ;
        ya=new BarDataSet(Throws,getString(R.string.SORounds));
        ya.setHighLightAlpha(0);
        ya.setColor(ContextCompat.getColor(this, R.color.chart_detail_view));
        
        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(ya);

        final BarData data = new BarData(dataSets);
		    data.setBarWidth(.6f);
        data.setValueTextSize(12);
				data.setValueTypeface(fLouisBold);
		    data.setValueTextColor(ContextCompat.getColor(this, R.color.x_axis_value));
		    data.setValueFormatter(new DecimalFormatter(0));

		    mChart = (BarChart) dialog.findViewById(R.id.S501DetailsChart);
        Methods.SetUIForChart(mChart, this);

        mChart.setData(data);

        final XAxis xl = mChart.getXAxis();
        ThrowsFormatter xAxisFormatter = new ThrowsFormatter(labels);
        xl.setValueFormatter(xAxisFormatter);

		    // count2 is the larger of the resource bar count and the number of rounds: 5 rounds
		    // with a count of 8 give 8, so short games keep bars at a fixed width.
		    int count = getResources().getInteger(R.integer.barcount_singles);
		    float count2 = Throws.size() < count ? (float) count : Throws.size();

		    mChart.setVisibleXRangeMaximum(count);
        xl.setAxisMaximum(count2);

        //reset maximum bars when the user touches the chart
        mChart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float count2 = Throws.size() < count ? (float) count : Throws.size();
                xl.setAxisMaximum(count2);

                mChart.setVisibleXRangeMaximum(count2+1);
                return false;
            }
        });

		    // After 700 ms the chart scrolls over 2000 ms to the last round and highest value, so
		    // long games end up showing their final rounds.
		    mChart.postDelayed(new Runnable() {
            @Override
            public void run() {
                mChart.moveViewToAnimated(data.getXMax(), mChart.getBarData().getYMax(), YAxis.AxisDependency.RIGHT,2000);
            }
        }, 700);

        mChart.invalidate();

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share screen gets 6 as the game type and rowID, the ID of the last tapped
                // row, not the ID argument of this method.
                Intent iShare=new Intent(getApplicationContext(), ShareActivity.class);

                iShare.putExtra("Game", 6);
                iShare.putExtra("ID",rowID);

                startActivity(iShare);
                overridePendingTransition(R.anim.flipin, R.anim.flipout);
                dialog.dismiss();
            }
        });

        // -2 is the WRAP_CONTENT layout value, so the dialog sizes to its content; the size is
        // applied after show().
        int dialogWidth = -2;
        int dialogHeight = -2;

        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	      dialog.show();
        dialog.getWindow().setLayout(dialogWidth, dialogHeight);
    }

    /**
     * ID identifies the game in the database and RowId its list position; Cancel only closes the
     * dialog.
     */
    public void DeleteAlert (final String ID,final int RowId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setTitle(R.string.JDelete);
        builder.setMessage(R.string.JDeleteGame);
        builder.setIcon(R.drawable.dartpro_dialog_icon_36);
        builder.setPositiveButton(R.string.JDELETE1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                DeleteGame(ID, RowId);
            }
        });
        builder.setNegativeButton(R.string.GCancel, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Deletes the game from the database, then removes the row from mylist by value and from games
     * by index, which keeps the two lists aligned position for position.
     */
    public  void DeleteGame(String MyID,int RowId) {
        ShootOutDatabaseHandler db=new ShootOutDatabaseHandler(this);
        int ID=Integer.parseInt(MyID);
        db.deleteGame(new ShootOutGames(ID));

        ListView lvData=(ListView)findViewById(R.id.SODatalvData) ;
        SimpleAdapter adapt = (SimpleAdapter) lvData.getAdapter();
        // getItem returns the map at that position in mylist, and remove(Object) then drops the
        // first map equal to it.
        Object toDelete = adapt.getItem(RowId);
        mylist.remove(toDelete);
        games.remove(RowId); // one row per game: the export no longer writes it
        adapt.notifyDataSetChanged();
        db.close();
    }

    public void ExportDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setTitle(R.string.JExportData);
        builder.setIcon(R.drawable.dartpro_dialog_icon_36);
        builder.setMessage(R.string.JExportMessage);
        builder.setPositiveButton(R.string.GOK, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                Export();
            }
        });
        builder.setNegativeButton(R.string.GCancel, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Before API 23 storage permission is granted at install, so the file is written at once;
     * later versions go through the runtime check.
     */
    public void Export(){
        if (Build.VERSION.SDK_INT < 23 ) {
            ExportToCSV();
        }
        else {
            requestSinglePermission();
        }
    }

    private static final int REQUEST_WRITE = 1503;

    @TargetApi(23)
    private void requestSinglePermission() {
        // Granted exports now; any other value asks the user, and the export then runs from
        // onRequestPermissionsResult.
        final int checkVal = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

        switch (checkVal) {
            case PackageManager.PERMISSION_GRANTED:
                ExportToCSV();
                break;

            case PackageManager.PERMISSION_DENIED:
            default:
                requestPermissions(permissions, REQUEST_WRITE);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant for this request code exports; a denial or an empty result array does
        // nothing.
        if (requestCode == REQUEST_WRITE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            ExportToCSV();
        }
    }

    /**
     * Writes a header row, then one line per game in games order: date as dd-MM-yyyy, average with
     * two decimals, darts as rounds times three, then each round score in its own column. The file
     * goes in "DartPro Media/Exported Data" under external storage, whose folders are created if
     * missing.
     */
    public void ExportToCSV(){

        db=new ShootOutDatabaseHandler(this);

        String extStorageDirectory;

        extStorageDirectory = Environment.getExternalStorageDirectory().toString();

        long mylong = System.currentTimeMillis();

        // This pattern uses 24-hour hours and unpadded minutes, so 14:05:09 gives "14_5_09" in the
        // time part.
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy_MM_dd_HH_m_ss", Locale.getDefault());
        SimpleDateFormat sdfN=new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        DecimalFormat dc=new DecimalFormat();
        dc.setMinimumFractionDigits(2);
        dc.setMaximumFractionDigits(2);

        String Date=sdf.format(mylong);

        String fileName = "ShootOut_"+Date+".tsv";

        String exportDir = Environment.getExternalStorageDirectory()+File.separator+"DartPro Media"+File.separator+"Exported Data";

        // file and csvfile name the same folder; file is the write target and csvfile only serves
        // to create the folders.
        File file = new File(extStorageDirectory+File.separator+"DartPro Media"+File.separator+"Exported Data", fileName);
        File csvfile= new File(exportDir+File.separator);
        if (!csvfile.exists()) {
            // noinspection ResultOfMethodCallIgnored
            csvfile.mkdirs();
        }
        BufferedWriter bw=null;
        try
        {
            FileWriter fileWriter=new FileWriter(file);

            bw=new BufferedWriter(fileWriter);
            String dFormat="";
            bw.write("Date"+"\t"+"Average"+"\t"+"Darts"+"\t"+"Throws -->"+'\n');

            for(ShootOutGames cn:games){

                dFormat=sdfN.format(cn.getDate());
                bw.write(dFormat+"\t");
                String tempStr=cn.getAverage();
                dFormat=dc.format(Double.parseDouble(tempStr));
                bw.write(dFormat+"\t");
                Integer nThrows = cn.getNThrows();
                dFormat = String.valueOf(nThrows *3);
                bw.write(dFormat+"\t");

                String scan = cn.getGame();
                String[] parts = scan.split("#");
                String all="";
                // Every part is followed by a tab and the last tab is cut off, so "60#100" becomes
                // "60\t100".
                for (String part : parts) {
                    all = all + part + "\t";
                }
                bw.write(all.substring(0, all.length() - 1) + '\n');
            }
            bw.close();

            // Tells the media scanner about the new file so other apps can see it.
            MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null, null);
            Toast toast = Toast.makeText(this,R.string.JExportDone, Toast.LENGTH_SHORT);
            toast.show();

        }
        catch(IOException e)
        {
            Toast toast = Toast.makeText(this,e.toString(), Toast.LENGTH_SHORT);
            toast.show();
        }
        finally{
            // Closes again if an exception left the writer open; closing an already closed
            // BufferedWriter has no effect.
            if (bw!=null) {
                try { bw.close(); } catch (IOException ignored) {}
            }
            db.close();
        }
    }

    /**
     * Chart of the current details dialog; set in ShowDetails and read by its touch listener and
     * delayed scroll.
     */
    private BarChart mChart;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Re-applies the system UI toggle each time the window regains focus while full screen is
        // on, from KitKat up.
        if( hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Utils.getFullScreen())
            Utils.toggleSystemUI(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the same flip animation on leaving as on entry.
        overridePendingTransition(R.anim.flipin, R.anim.flipout);
    }

	  @Override
	  public boolean onCreateOptionsMenu(Menu menu) {
	    getMenuInflater().inflate(R.menu.shout_out_data_view, menu);
		  final MenuItem item = menu.findItem(R.id.SODExport);
			// Returning false lets the item also reach onOptionsItemSelected, which ignores it.
			item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					ExportDialog();
					return false;
				}
			});
		  Utils.tintAllIcons(menu,getResources().getColor(R.color.info_toolbar_items_tint));
	    return true;
	  }

	  @Override
	  public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle presses on the action bar items
	    switch (item.getItemId()) {
	      // The toolbar up arrow acts like the back key, including its exit animation.
	      case android.R.id.home:
	        onBackPressed();
	        break;
	    }
	    return super.onOptionsItemSelected(item);
	  }
}
