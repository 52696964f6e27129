/*
 * Shows a scrollable table of saved "Bob" games, read from BobDatabaseHandler, and lets the user
 * re-sort it, open a detail dialog with a bar chart, delete a game or export all games as a
 * tab-separated file. onCreate loads the games by date into the games field and copies each one
 * into a string map in mylist, which backs a single SimpleAdapter that later steps change in place
 * before calling notifyDataSetChanged. Sorting uses the tapped header's current text colour
 * together with the Flip field to choose the next order and to flip the sort icon. Deleting
 * removes the row from both mylist and games by position, so both lists must stay in the same
 * order. Export works from whatever order games currently holds.
 */
package nl.vellalix.dartpro;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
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
import android.support.annotation.NonNull;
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

/**
 * The activity keeps each list row as a map of display strings, and also keeps the matching
 * BobGames objects in games in the same order.
 */
public class BobDataView extends AppCompatActivity {
    /**
     * The four typefaces are loaded from assets in onCreate and are read by SetFonts, the
     * adapter's getView and the detail dialog, so onCreate must run before any of them.
     */
    Typeface fLight;
    Typeface fBold;
    Typeface fLouisBold;
    Typeface fLouisRegular;
    /**
     * Sort names which column FillDataBase reorders. FlipSide and UpDown record which way the sort
     * icon is turned, so the next tap knows whether it must rotate the icon.
     */
    public enum Sort {Date, Double, Score, Avg}
    public enum FlipSide {SmallToBig, BigToSmall}
    public enum UpDown {Up, Neutral, Down}
    /**
     * direction picks the rotation range for the icon animation and is only read when rotate is
     * true.
     */
    UpDown direction;
    FlipSide Flip;
    Boolean rotate;
    /**
     * ID of the game last tapped in the list. The Share button in the detail dialog reads this
     * field, not the parameter of ShowDetails.
     */
    int rowID;
    /**
     * df gives the unpadded day of month, and dfm gives the short month name and year on two
     * lines. Both are reused for every row on each reload.
     */
    SimpleDateFormat df;
    SimpleDateFormat dfm;
    BobDatabaseHandler db;
    // Vul de ArrayList met data
    final ArrayList<HashMap<String, String>> mylist = new ArrayList<>();
    /**
     * Overall average from the database. A row's date is coloured above_avg only when its average
     * is strictly greater than this value.
     */
    Double gAvg;
    /**
     * Current games in displayed order, replaced on each sort. DeleteGame removes from it by list
     * position and ExportToCSV writes it row by row.
     */
    List<BobGames> games;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so that the layout
        // inflates with it.
        setTheme(R.style.AppThemeWhiteActionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bob_data_view);
        // The same flip animation pair is used when leaving in onBackPressed and when starting
        // ShareActivity.
        overridePendingTransition(R.anim.flipin, R.anim.flipout);

        Toolbar toolbar = (Toolbar) findViewById(R.id.ToolbarEx);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        fLight = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
        fBold = Typeface.createFromAsset(getAssets(), "OpenSans-Bold.ttf");
        fLouisBold = Typeface.createFromAsset(getAssets(), "Louis-George-Cafe-Bold.ttf");
        fLouisRegular = Typeface.createFromAsset(getAssets(), "Louis-George-Cafe.ttf");

        // Set the font for the data text
        TextView textData = findViewById(R.id.BobtxtListData);
        textData.setTypeface(fLight);

        // Headers corrigeren
        FlexLayout mjLayout;
        mjLayout = findViewById(R.id.BobHeaderLayout);

        // Walks the whole header layout and puts fBold on every TextView inside it, so fBold must
        // already be loaded at this point.
        SetFonts(this, mjLayout);
        // Give the header layout a small elevation if possible (Lollipop and above)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            mjLayout.setElevation(12f);

        final ListView lv = findViewById(R.id.BoblvData);

        db = new BobDatabaseHandler(this);
        // Initial load by date with true. The Flip and direction values set further down are
        // paired with this first order.
        games = db.getAllGamesByDate(true);
        gAvg = db.getGrandAverage();
        df = new SimpleDateFormat("d", Locale.getDefault());
        // The month pattern holds a newline, so the month and year show on two lines in the row's
        // time field.
        dfm = new SimpleDateFormat("MMM\nyyyy", Locale.getDefault());

        String Str1;
        String Str2;

        // Each game becomes one map with string values only, because SimpleAdapter binds text. Row
        // position in mylist equals the game's index in games.
        for (BobGames home : games) {
            HashMap<String, String> temp = new HashMap<>();
            Str1 = df.format(home.getDate());
            Str2 = dfm.format(home.getDate());

            temp.put("ID", Integer.toString(home.getID()));
            temp.put("Date", Str1);
            temp.put("Month", Str2);
            temp.put("Double", Integer.toString(home.getDouble()));
            temp.put("Score", Integer.toString(home.getScore()));
            temp.put("Average", home.getAvg());
            mylist.add(temp);
        }


        // getView is overridden so that it can set the typefaces and the date colour. It inflates
        // list_data_item_single_line only when no recycled view is passed in, and reuses v
        // otherwise.
        SimpleAdapter mSchedule = new SimpleAdapter(this, mylist, R.layout.list_data_item_single_line,
                new String[] {"ID", "Date", "Month", "Double", "Score", "Average"}, new int[] {R.id.SOListId, R.id.SOListDate, R.id.SOtxtListTime, R.id.SOListAvg, R.id.SOListN100, R.id.SOListN140}) {
            @SuppressLint("SetTextI18n")
            @NonNull
            @Override
            public View getView (final int position, View v, @NonNull ViewGroup parent){
                LayoutInflater inflater;
                View vi;

                if (v == null) {
                    inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    vi = inflater.inflate(R.layout.list_data_item_single_line, null);
                } else
                    vi = v;
                TextView idText = vi.findViewById(R.id.SOListId);
                // The ID is written into the row, and the click handlers read it back from there
                // to know which game the row shows.
                idText.setText(mylist.get(position).get("ID"));
                // Date
                TextView dateText = vi.findViewById(R.id.SOListDate);
                dateText.setTypeface(fLouisRegular);
                dateText.setText(mylist.get(position).get("Date"));
                // Month
                TextView monthText = vi.findViewById(R.id.SOtxtListTime);
                monthText.setTypeface(fLouisRegular);
                monthText.setText(mylist.get(position).get("Month"));
                // Double
                TextView doublesText = vi.findViewById(R.id.SOListAvg);
                doublesText.setTypeface(fLouisBold);
                doublesText.setText(mylist.get(position).get("Double"));
                // Scores
                TextView scoreText = vi.findViewById(R.id.SOListN100);
                scoreText.setTypeface(fLouisBold);
                scoreText.setText(mylist.get(position).get("Score"));
                // Averages
                TextView avgText = vi.findViewById(R.id.SOListN140);
                avgText.setTypeface(fLouisBold);
                // Adds a percent sign for display only. The stored Average string is left
                // unchanged for the comparison that follows.
                avgText.setText(mylist.get(position).get("Average")+'%');
                // Commas are turned into dots so that Double.parseDouble accepts averages
                // formatted with a comma decimal separator, for example "45,5" becomes 45.5. Text
                // that still does not parse throws NumberFormatException.
                Double compareValue = Double.parseDouble(mylist.get(position).get("Average").replaceAll(",","."));
                // Strict comparison, so a game equal to the grand average gets the
                // below_avg_big_font colour.
                if (gAvg < compareValue)
                    dateText.setTextColor(getResources().getColor(R.color.above_avg));
                else
                    dateText.setTextColor(getResources().getColor(R.color.below_avg_big_font));

                return vi;
            }
        };
        lv.setAdapter(mSchedule);
        // Set datum default in de kleur
        TextView dColor = findViewById(R.id.BobtxtListHeaderDate);
        // Marks Date as the active header with colour -1 and sets the others to -65794.
        // FillDataBase later reads these colours to decide the next sort order, so this starting
        // state matters.
        ColorHeaders(dColor.getId(), -1);

        // Start state to match the first load: no pending rotation and the icon turned the Down
        // way.
        Flip = FlipSide.BigToSmall;
        direction = UpDown.Down;
        rotate = false;

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                if (view != null) {
                    TextView idText = view.findViewById(R.id.SOListId);
                    // The game ID is read from the row's ID text and not taken from position, so
                    // the right game opens whatever the current sort.
                    rowID = Integer.parseInt(idText.getText().toString());
                    ShowDetails(rowID);
                }
            }
        });

        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, final View view,
                                           int position, long id) {
                if (view != null) {
                    // The id parameter is reused to carry the list position, which DeleteAlert
                    // later uses to remove the row from mylist and games.
                    id = position;
                    TextView idText = view.findViewById(R.id.SOListId);
                    DeleteAlert(idText.getText().toString(), (int) id);
                }
                // Returning true consumes the long press, so a normal item click does not also
                // fire.
                return true;
            } // end onItemLongClick
        });

        // The handler is only needed for the initial load. Later methods each open their own
        // BobDatabaseHandler.
        db.close();
    } // end onCreate

    // Functie om de fonts op de Headers te zetten
    public void SetFonts(Context context, View v) {

        // Recursive. ViewGroups are checked first and their children visited, while TextView
        // leaves get fBold. Any exception during the walk is swallowed, so a failure leaves the
        // remaining views unstyled.
        try
        {
            if (v instanceof ViewGroup)
            {
                ViewGroup vg = (ViewGroup)v;

                for (int i = 0; i < vg.getChildCount(); i++)
                {
                    View child = vg.getChildAt(i);
                    SetFonts(context, child);
                }
            }
            else if (v instanceof TextView)
            {
                ( (TextView) v).setTypeface(fBold);
            }

        } catch(Exception e)
        {
        }
    }

    /**
     * Dispatches on the tapped view's id to one of the four header sorts, passing the header's id
     * so that its colour can be read and changed. Any other id does nothing.
     */
    public void SortData(View v) {

        switch (v.getId()) {
            case R.id.BobtxtListDouble:
                FillDataBase(Sort.Double, R.id.BobtxtListDouble);
                break;

            case R.id.BobtxtListScore:
                FillDataBase(Sort.Score, R.id.BobtxtListScore);
                break;

            case R.id.BobtxtListHeaderDate:
                FillDataBase(Sort.Date, R.id.BobtxtListHeaderDate);
                break;

            case R.id.BobtxtListHeaderAvg:
                FillDataBase(Sort.Avg, R.id.BobtxtListHeaderAvg);
                break;
        }
    }

    /**
     * Rebuilds mylist from a newly ordered games list. The header's text colour is the toggle
     * state: -131585 or -65794 loads with true, -1 loads with false, and any other colour reloads
     * the existing games unchanged and keeps that colour.
     */
    public void FillDataBase(Sort sortBy, int HeaderID) {
        db = new BobDatabaseHandler(this);
        // mylist is cleared in place rather than replaced, because the adapter made in onCreate
        // holds this same list.
        mylist.clear();
        // Stays -1 when the true branch is taken, so the tapped header becomes -1 and the next tap
        // on it goes down the false branch.
        int newColor = -1;
        TextView t = findViewById(HeaderID);
        int sortColor = t.getCurrentTextColor();

        switch (sortBy) {
            case Double:
                // Example, tapping Date right after onCreate: its colour is -1, so the false
                // branch runs, and because Flip is BigToSmall it sets rotate, Up and SmallToBig
                // with newColor -65794. A second tap sees -65794, loads with true, and flips back
                // Down with colour -1.
                if (sortColor == -131585 || sortColor == -65794) {
                    games = db.getAllGamesByDouble(true);
                    if (Flip == FlipSide.BigToSmall) {
                        rotate = false;
                    } else {
                        // Rotation is only needed when the icon currently points the other way.
                        // When Flip already matches, only a slide is played.
                        rotate = true;
                        direction = UpDown.Down;
                        Flip = FlipSide.BigToSmall;
                    }

                } else {
                    if (sortColor == -1) {
                        games = db.getAllGamesByDouble(false);
                        if (Flip == FlipSide.BigToSmall) {
                            rotate = true;
                            direction = UpDown.Up;
                            Flip = FlipSide.SmallToBig;
                        } else
                            rotate = false;
                        // The header goes back to the colour ColorHeaders gives inactive headers,
                        // so the next tap on it takes the true branch.
                        newColor = -65794;
                    } else
                        newColor = sortColor;


                }
                break;
            case Score:
                // The same toggle as for Double, but the first test accepts -16777216 or -65794 as
                // its colour values.
                if (sortColor == -16777216 || sortColor == -65794) {
                    games = db.getAllGamesByScore(true);
                    if (Flip == FlipSide.BigToSmall) {
                        rotate = false;
                    } else {
                        rotate = true;
                        direction = UpDown.Down;
                        Flip = FlipSide.BigToSmall;
                    }

                } else {
                    if (sortColor == -1) {
                        games = db.getAllGamesByScore(false);
                        if (Flip == FlipSide.BigToSmall) {
                            rotate = true;
                            direction = UpDown.Up;
                            Flip = FlipSide.SmallToBig;
                        } else
                            rotate = false;
                        newColor = -65794;
                    } else
                        newColor = sortColor;

                }
                break;
            case Date:
                if (sortColor == -131585 || sortColor == -65794) {
                    games = db.getAllGamesByDate(true);
                    if (Flip == FlipSide.BigToSmall) {
                        rotate = false;
                    } else {
                        rotate = true;
                        direction = UpDown.Down;
                        Flip = FlipSide.BigToSmall;
                    }

                } else {
                    if (sortColor == -1) {
                        games = db.getAllGamesByDate(false);
                        if (Flip == FlipSide.BigToSmall) {
                            rotate = true;
                            direction = UpDown.Up;
                            Flip = FlipSide.SmallToBig;
                        } else
                            rotate = false;
                        newColor = -65794;
                    } else
                        newColor = sortColor;

                }
                break;
            case Avg:
                if (sortColor == -131585 || sortColor == -65794) {
                    games = db.getAllGamesByAverage(true);
                    if (Flip == FlipSide.BigToSmall) {
                        rotate = false;
                    } else {
                        rotate = true;
                        direction = UpDown.Down;
                        Flip = FlipSide.BigToSmall;
                    }

                } else {
                    if (sortColor == -1) {
                        games = db.getAllGamesByAverage(false);
                        if (Flip == FlipSide.BigToSmall) {
                            rotate = true;
                            direction = UpDown.Up;
                            Flip = FlipSide.SmallToBig;
                        } else
                            rotate = false;
                        newColor = -65794;
                    } else
                        newColor = sortColor;

                }
                break;
            default:
                newColor = sortColor;
        }

        String Str1;
        String Str2;

        // Copies games into maps exactly as onCreate does, so positions in mylist and games still
        // line up for DeleteGame.
        for (BobGames home : games) {
            HashMap<String, String> temp = new HashMap<>();
            Str1 = df.format(home.getDate());
            Str2 = dfm.format(home.getDate());

            temp.put("ID", Integer.toString(home.getID()));
            temp.put("Date", Str1);
            temp.put("Month", Str2);
            temp.put("Double", Integer.toString(home.getDouble()));
            temp.put("Score", Integer.toString(home.getScore()));
            temp.put("Average", home.getAvg());
            mylist.add(temp);
        }

        db.close();

        final ListView lv = findViewById(R.id.BoblvData);
        // The adapter made in onCreate is fetched back from the list. Nothing is rebound, because
        // it already reads mylist.
        SimpleAdapter adapter = (SimpleAdapter) lv.getAdapter();

        adapter.notifyDataSetChanged();

        // Kleur settings default headers
        ColorHeaders(HeaderID, newColor);

        // Flip de image
        final ImageView SortImg = findViewById(R.id.BobivSort);
        // Lines up the icon's centre with the header's centre. The two halves are integer
        // divisions before the float add, for example left 300, width 101 and icon 48 give 300 +
        // 50 - 24 = 326.
        Float newX = (float) t.getLeft() + t.getWidth() / 2 - SortImg.getWidth() / 2;

        AnimatorSet animatorSet = new AnimatorSet();
        // Sets the duration for each child animator, so a slide followed by a flip takes 300 ms
        // plus 300 ms.
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());

        // playSequentially slides the icon under the new header first and then turns it. Up turns
        // 0 to 180 degrees and Down turns 180 to 360, so the icon returns to its starting
        // orientation.
        if (rotate) {
            if (direction == UpDown.Up) {
                animatorSet.playSequentially(
                        ObjectAnimator.ofFloat(SortImg, "x", newX),
                        ObjectAnimator.ofFloat(SortImg, "rotationX", 0, 180));
            } else {
                animatorSet.playSequentially(
                        ObjectAnimator.ofFloat(SortImg, "x", newX),
                        ObjectAnimator.ofFloat(SortImg, "rotationX", 180, 360));
            }
        } else
            animatorSet.play(ObjectAnimator.ofFloat(SortImg, "x", newX));

        animatorSet.start();

    }

    /**
     * The four sortable headers in the list header. Only these are recoloured.
     */
    final static int[] HEADERS = {R.id.BobtxtListHeaderDate, R.id.BobtxtListDouble, R.id.BobtxtListScore, R.id.BobtxtListHeaderAvg};
    void ColorHeaders(int HighLightID, int newColor) {
        for (int items: HEADERS) {
            TextView textView = findViewById(items);
            // Exactly one header, the highlighted one, gets newColor. Every other header gets
            // -65794, which FillDataBase treats as a not-yet-sorted header.
            textView.setTextColor(HighLightID == items ? newColor : -65794);
        }
    }

    /**
     * Chart inside the detail dialog. It is reassigned each time ShowDetails runs and is used by
     * the dialog's touch listener and delayed scroll.
     */
    private BarChart mChart;

    public void ShowDetails(int rowID) {

        BobDatabaseHandler db = new BobDatabaseHandler(this);
        // A short-lived handler is opened only to fetch this one game and is closed right away.
        BobGames Game = db.getGame(rowID);
        db.close();

        // The game string is a list of '#'-separated entries, each of the form "label,value". The
        // value becomes the bar height and the label becomes the x-axis text.
        String[] thrown = Game.getGame().split("#");

        Integer iScore = Game.getScore();
        String avg = Game.getAvg();

        // custom dialog
        final Dialog dialog = new Dialog(this, R.style.MyAlertDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.s501_game_details);

        // set the custom dialog components - text and buttons
        final TextView cOK = dialog.findViewById(R.id.S501GDbtnOK);
        final TextView cShare = dialog.findViewById(R.id.S501GDbtnShare);
        final TextView txtTitleText = dialog.findViewById(R.id.txtGameDetailsTitleText);
        final TextView txtDate = dialog.findViewById(R.id.txtGameDetailsDate);

        final TextView txtScore = dialog.findViewById(R.id.GameDetailstxtThrows);
        final TextView lblPoints = dialog.findViewById(R.id.GameDetailslblThrows);
        final TextView txtAvg = dialog.findViewById(R.id.GameDetailstxtAvg);

        txtTitleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                txtTitleText.setCursorVisible(true);
            }
        });

        txtTitleText.setTypeface(fLouisBold);

        final TextView lblAvg = dialog.findViewById(R.id.GameDetailslblAvg);

        lblPoints.setTypeface(fLouisRegular);
        lblAvg.setTypeface(fLouisRegular);
        txtAvg.setTypeface(fLouisBold);

        txtScore.setTypeface(fLouisBold);

        Long dValue = Game.getDate();

        SimpleDateFormat dayFormat = new SimpleDateFormat("dd", Locale.getDefault());
        SimpleDateFormat monthFormat = new SimpleDateFormat("MMM", Locale.getDefault());

        // A local bold typeface is loaded here and shadows the field fBold for the date text.
        Typeface fBold = Typeface.createFromAsset(getAssets(), "OpenSans-Bold.ttf");
        txtDate.setTypeface(fBold);
        // Day and short month are stacked on two lines, and the month is upper-cased with
        // Locale.US so the result does not depend on the device locale's casing rules.
        txtDate.setText(dayFormat.format(dValue) + "\n" + monthFormat.format(dValue).toUpperCase(Locale.US));
        txtScore.setText(iScore.toString());
        txtAvg.setText(avg+"%");
        lblPoints.setText(R.string.GScore);
        final ArrayList<BarEntry> eThrows = new ArrayList<>();
        final ArrayList<String> labels = new ArrayList<>();

        // i is both the bar's x position and the index into labels, so PairFormatter can map each
        // x value back to its label.
        Integer i = 0;
        for (String value : thrown) {
            String[] Score = value.split(",");
            eThrows.add(new BarEntry(i, Float.valueOf(Score[1])));
            // Entry label "21" is shown as "B". Every other label is shown as it stands.
            if (Score[0].equals("21")) {
                labels.add(i, "B");
            } else {
                labels.add(i, Score[0]);
            }
            i++;
        }

        BarDataSet dd = new BarDataSet(eThrows, getString(R.string.CHDoublesHit));
        // A highlight alpha of zero means that tapping a bar shows no visible highlight.
        dd.setHighLightAlpha(0);
        dd.setColor(ContextCompat.getColor(this, R.color.chart_detail_view));
        dd.setBarShadowColor(ContextCompat.getColor(this, R.color.chart_bar_shadow));

        ArrayList<IBarDataSet> dataset = new ArrayList<>();
        dataset.add(dd);

        final BarData data = new BarData(dataset);
        data.setBarWidth(0.6f); // set custom bar width
        data.setDrawValues(false); // Zet de values weer uit.

        mChart = dialog.findViewById(R.id.S501DetailsChart);

        // Shared chart styling is applied before the options set below it.
        Methods.SetUIForChart(mChart, this);

        mChart.setDrawBarShadow(true);

        mChart.setData(data);

        final XAxis xAxis = mChart.getXAxis();
        xAxis.setValueFormatter(new PairFormatter(labels));

        // The axis is made at least as wide as the viewport. For example, with a viewport of 10
        // bars, 21 entries give an axis maximum of 21, while 6 entries still give 10, leaving
        // empty space to the right.
        final int MAX_BARS_IN_VIEWPORT = getResources().getInteger(R.integer.barcount_singles);
        float a = eThrows.size();
        float max = a < MAX_BARS_IN_VIEWPORT ? MAX_BARS_IN_VIEWPORT : a;
        // Only MAX_BARS_IN_VIEWPORT bars fit on screen at first, and the rest can be scrolled.
        mChart.setVisibleXRangeMaximum(MAX_BARS_IN_VIEWPORT);
        xAxis.setAxisMaximum(max);
        // On any touch the visible range is widened to max + 1, for example 22 for 21 entries.
        // Returning false lets the chart still handle the gesture itself.
        mChart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float a = eThrows.size();
                float max = a < MAX_BARS_IN_VIEWPORT ? MAX_BARS_IN_VIEWPORT : a;
                xAxis.setAxisMaximum(max);
                mChart.setVisibleXRangeMaximum(max + 1);
                return false;
            }
        });


        // After 700 ms the chart scrolls over 2000 ms towards the last x value, so the latest bars
        // come into view once the dialog is showing.
        mChart.postDelayed(new Runnable() {
            @Override
            public void run() {
                mChart.moveViewToAnimated(data.getXMax() , mChart.getBarData().getYMax(), YAxis.AxisDependency.RIGHT, 2000);
            }
        }, 700);
        mChart.invalidate();

        YAxis leftAxis = mChart.getAxisLeft();

        leftAxis.setDrawAxisLine(true);
        leftAxis.setAxisLineWidth(1);
        leftAxis.setAxisLineColor(ContextCompat.getColor(this, R.color.y_axis_line));
        leftAxis.setDrawLabels(true);
        leftAxis.setCenterAxisLabels(true);
        leftAxis.setTextColor(ContextCompat.getColor(this, R.color.y_axis_label));
        leftAxis.setTypeface(fLouisBold);
        leftAxis.setTextSize(12);

        // The left axis is fixed to 0 through 3, and the forced label count of 4 puts labels at 0,
        // 1, 2 and 3 whatever the data holds.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setAxisMaximum(3f);
        leftAxis.setLabelCount(4, true);

        cOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        cShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ShareActivity.class);
                intent.putExtra("Game", 8);
                // Uses the field set by the list click, which matches the rowID passed to this
                // method when it is opened from the list.
                intent.putExtra("ID", BobDataView.this.rowID);
                startActivity(intent);
                overridePendingTransition(R.anim.flipin, R.anim.flipout);
                dialog.dismiss();
            }
        });

        // The activity behind the dialog is not dimmed. setLayout is called after show so that the
        // wrap-content size applies to the window once it exists.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.show();
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT);

    }

    /**
     * Asks for confirmation before deleting. The dialog closes by itself on either button, and
     * only the positive button calls DeleteGame with the game ID text and the list position.
     */
    public void DeleteAlert(final String ID, final int RowId){

        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setTitle(R.string.JDelete);
        builder.setMessage(R.string.JDeleteGame);
        builder.setIcon(R.drawable.dartpro_dialog_icon_36);

        builder.setPositiveButton(R.string.JDELETE1, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialogInterface, int i) {
                DeleteGame(ID, RowId);
            }
        });

        builder.setNegativeButton(R.string.GCancel, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * ID is the game's database ID as text, used for the delete. RowId is the list position, used
     * to remove the same game from mylist and games.
     */
    public void DeleteGame(String ID, int RowId) {

        String strID = ID;

        BobDatabaseHandler db = new BobDatabaseHandler(this);

        // Integer.parseInt throws on non-numeric text, so ID must be the text read from a row's ID
        // view.
        int intID = Integer.parseInt(strID);
        db.deleteGame(new BobGames(intID));
        db.close();

        // Lijst verversen
        final ListView lv = findViewById(R.id.BoblvData);
        SimpleAdapter adapter = (SimpleAdapter)lv.getAdapter();
            // Hoeveelste item zit er in de lijst:

            Object o = adapter.getItem(RowId);

            mylist.remove(o); // remove the item from the underlying data
            // remove(int) removes by index here. It is correct only while games and mylist have
            // the same order, which each rebuild keeps.
            games.remove(RowId); // and from games, which the export writes: one row per game
            //now notify the ListView that the underlying data has changed
            adapter.notifyDataSetChanged();

    }

    /**
     * Confirmation dialog. Only OK starts the export, and Cancel just closes the dialog.
     */
    public void ExportDialog(){
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setTitle("Info");
        builder.setIcon(R.drawable.dartpro_dialog_icon_36);
        builder.setMessage(R.string.JExportMessage);

        builder.setPositiveButton(R.string.GOK, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                Export();
            }
        });

        builder.setNegativeButton(R.string.GCancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * From Android M on, write access to external storage must be granted at runtime, so the
     * export is sent through the permission check first.
     */
    public void Export() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestSinglePermission();
        } else
            ExportToCSV();

    }

    /**
     * Request code that links requestPermissions to its answer in onRequestPermissionsResult.
     */
    private static final int REQUEST_WRITE = 1503;

    @TargetApi(Build.VERSION_CODES.M)
    private void requestSinglePermission() {
        final int hasWritePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

        // When not yet granted, only the request is made. ExportToCSV then runs from the permission
        // result once granted.
        if (hasWritePermission != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(permissions, REQUEST_WRITE);
        } else
            ExportToCSV();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Exports only for this request code and when the first result is a grant. A denial or an
        // empty result array does nothing.
        if (requestCode == REQUEST_WRITE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            ExportToCSV();
    }

    /**
     * Writes every entry of games, in its current sorted order, to a timestamped .tsv file under
     * DartPro Media/Exported Data on external storage, then reports success or the IOException
     * text in a toast.
     */
    public void ExportToCSV() {

        db = new BobDatabaseHandler(this);
        File sd = Environment.getExternalStorageDirectory();

        long dValue = System.currentTimeMillis();
        // The timestamp in the file name keeps each export from overwriting an earlier one made at
        // a different second.
        SimpleDateFormat iFile = new SimpleDateFormat("yyyy_MM_dd_HH_m_ss", Locale.getDefault());
        String iFileName = iFile.format(dValue);

        SimpleDateFormat sdfDate = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());

        String csvFile = "Bob_" + iFileName + ".tsv";
        File file = new File(sd.getAbsolutePath()+File.separator+"DartPro Media"+File.separator+"Exported Data", csvFile);

        File path = new File(sd.getAbsolutePath()+File.separator+"DartPro Media"+File.separator+"Exported Data"+File.separator);

        // Missing parent folders are created first, otherwise FileWriter would fail with an
        // IOException.
        if (!path.exists())
            path.mkdirs();

        BufferedWriter out = null;
        try {
            FileWriter fw_out = new FileWriter(file);
            out = new BufferedWriter(fw_out);

            String line;
            // Three fixed columns come first, followed by one column per double D1 to D20 and DB,
            // so each game row should have 23 values after its first three.
            line = "Date\tAverage\tEnd score\tD1\tD2\tD3\tD4\tD5\tD6\tD7\tD8\tD9\tD10\tD11\tD12\tD13\tD14\tD15\tD16\tD17\tD18\tD19\tD20\tDB\n";
            out.write(line);

            for (BobGames Home : games) {
                // The date uses dd-MM-yyyy, unlike the list's day and month-year split.
                line = sdfDate.format(Home.getDate()) + "\t";
                out.write(line);

                line = Home.getAvg()+"\t";
                out.write(line);

                // The third column is filled from getScore().
                line = Integer.toString(Home.getScore()) + "\t";
                out.write(line);

                String[] thrown = Home.getGame().split("#");

                // Collect the hits per double, tab separated
                line = "";
                // Only the value part of each "label,value" entry is written, so the column
                // position, not the label, identifies the double.
                for (int i = 0; i < thrown.length; i++) {
                    String[] value = thrown[i].split(",");

                    line = line + value[1]+"\t";
                }

                    // Drops the trailing tab left by the loop before ending the row. For example,
                    // "2\t0\t" becomes "2\t0\n".
                    line = line.substring(0, line.length()-1) + "\n";
                out.write(line);
            }

            out.close();

            // Asks the media scanner to index the new file so that it appears to other apps on the
            // device.
            MediaScannerConnection.scanFile(BobDataView.this, new String[]{file.getAbsolutePath()}, null, null);
            // Een toast om te melden dat het Exporteren is voltooid
            Toast toast = Toast.makeText(BobDataView.this, R.string.JExportDone, Toast.LENGTH_SHORT);
            toast.show();
        }    // end try
        catch (IOException e) {
            Toast toast = Toast.makeText(BobDataView.this, e.toString(), Toast.LENGTH_SHORT);
            toast.show();
        } finally {
            // Closes the writer if the try left early, and always closes the database handler
            // whether or not the export succeeded.
            if (out != null) try { out.close(); } catch (IOException e) { }
            db.close();
        }
    } // end ExportToCSV

    @Override
    public void onBackPressed() {
        // The flip transition must be set after finishing, so it applies to the exit animation.
        super.onBackPressed();
        overridePendingTransition(R.anim.flipin, R.anim.flipout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.bob_data_view, menu);
        // Returning false from this listener lets normal menu handling, and so
        // onOptionsItemSelected, still run after ExportDialog opens.
        MenuItem iExport = menu.findItem(R.id.BOBExport);
        iExport.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                ExportDialog();
                return false;
            }
        });

        // Every action bar icon is tinted with one colour after inflation.
        Utils.tintAllIcons(menu, getResources().getColor(R.color.info_toolbar_items_tint));

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle the Home/Up button in the action bar.

        if (item.getItemId() == android.R.id.home)
            onBackPressed();

        // Home runs onBackPressed, and super is still called for every item.
        return super.onOptionsItemSelected(item);
    }


} // end-BobView
