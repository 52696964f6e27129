/*
 * Shows the stored Ten games as an expandable list with one group per session and one child per
 * game, built by prepareListData from TenDatabaseHandler queries. Tapping one of four column
 * headers reloads the groups in another order through FillDataBase, which reads that header's
 * current text color to pick the direction and then moves and flips a sort arrow; the Flip,
 * direction and rotate fields carry the arrow state from one tap to the next. A child tap opens a
 * dialog with a per-round bar chart, and a long press on a session row deletes that session. The
 * menu exports every game to a tab-separated file once storage permission is settled. The static
 * typefaces and number format are set in onCreate and read by the other methods, so onCreate must
 * run first.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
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
import java.util.List;
import java.util.Locale;

public class TenDataView extends AppCompatActivity {

    /**
     * Built in onCreate with exactly two fraction digits and used by prepareListData to format
     * each session average. Because it is static, it holds whatever the last onCreate set.
     */
    public static DecimalFormat df;
    TenDatabaseHandler db;
    /**
     * Holds one entry per session in display order. A group's index here is the RowId that
     * DeleteGame removes, so it must stay in step with what the adapter shows.
     */
    ArrayList<TenGroupData> listDataGroup;
    /**
     * Reassigned for every session inside prepareListData, so each group keeps its own child list
     * rather than sharing one.
     */
    ArrayList<TenChildData> listDataChild;
    /**
     * Only created in onCreate when the database already holds games; otherwise it stays null for
     * the life of the activity.
     */
    ExpandableListAdapter listAdapter;
    private ExpandableListView expListView;
    Integer target = 0;
    /**
     * The four sortable header views. ColorHeaders walks this array and FillDataBase recolors one
     * entry of it, so a new sortable column must be added here as well as in SortData.
     */
    static final int[] HEADERS = new int[] {
            R.id.TentxtListHeaderDate, R.id.TentxtListAvg, R.id.TentxtListFinished, R.id.TentxtListHeaderTarget
    };

    /**
     * Records which way the current order runs, so FillDataBase can tell whether the arrow must
     * flip or only slide to another header.
     */
    FlipSide Flip;
    /**
     * The flip to animate next: Up turns the arrow from 0 to 180 degrees and Down from 180 to 360.
     */
    UpDown direction;
    /**
     * Set by FillDataBase before the animation is built; when false, the arrow only slides
     * sideways without flipping.
     */
    Boolean rotate;

    private BarChart mChart;
    /**
     * These faces are loaded from assets in onCreate and reused by SetFonts and ShowDetails, so
     * those methods depend on onCreate having run.
     */
    public static Typeface fLight ;
    public static Typeface fBold;
    public static Typeface fLouisBold;
    public static Typeface fLouisRegular;

    /**
     * Tags the storage permission request so onRequestPermissionsResult can match the answer to
     * it.
     */
    private static final int REQUEST_WRITE = 1503;

    public enum Sort {
        Date,
        Avg,
        Finished,
        Target
    }
    public enum FlipSide {
        SmallToBig,
        BigToSmall
    }
    public enum UpDown {
        Up,
        Neutral,
        Down
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it applies to the views inflated by
        // setContentView.
        setTheme(R.style.AppThemeWhiteActionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ten_data_view);
        overridePendingTransition(R.anim.flipin, R.anim.flipout);
        Utils.toggleSystemUI(this);

        final android.support.v7.widget.Toolbar myToolbar = (android.support.v7.widget.Toolbar) findViewById(R.id.ToolbarEx);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        fLight = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
        fBold = Typeface.createFromAsset(getAssets(), "OpenSans-Bold.ttf");
        fLouisBold= Typeface.createFromAsset(getAssets(),"Louis-George-Cafe-Bold.ttf");
        fLouisRegular = Typeface.createFromAsset(getAssets(), "Louis-George-Cafe.ttf");

        TextView ListDataHeader = (TextView) findViewById(R.id.TenlblListDataHeader);
        ListDataHeader.setTypeface(fLight);

        FlexLayout headerLayout = (FlexLayout) findViewById(R.id.TenHeaderLayout);
        // Walks the whole header layout and gives every TextView in it the bold face.
        SetFonts(this, headerLayout);
        // setElevation only exists from API 21, so older devices keep a flat header.
        if (Build.VERSION.SDK_INT >= 21) {
            headerLayout.setElevation(12);
        }

        // get the listview
        expListView = (ExpandableListView) findViewById(R.id.lvTen);

        df = new DecimalFormat();
        df.setMinimumFractionDigits(2);
        df.setMaximumFractionDigits(2);

        db = new TenDatabaseHandler(this);
        // The list and adapter are only built when games exist. With an empty database no adapter
        // is attached and listAdapter stays null.
        if (db.getGamesCount() > 0) {
            prepareListData(db.getDistinctGamesByDateBySession(true));
            listAdapter = new ExpandableListAdapter(this, listDataGroup);
            expListView.setAdapter(listAdapter);
        }
        // Closed right after prepareListData has finished its per-session queries, because
        // prepareListData reads through this same db field.
        db.close();

        // Long item click: ask to delete the game
        expListView.setOnItemLongClickListener(new ExpandableListView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a session row deletes; the session is read from its TentxtListID text and
                // its group index (not the flat position) is passed on. Returning true consumes
                // the long press, so no click follows it.
                long packed = expListView.getExpandableListPosition(position);
                if (view != null && ExpandableListView.getPackedPositionType(packed) == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
                    TextView txtID = (TextView) view.findViewById(R.id.TentxtListID);
                    DeleteAlert(txtID.getText().toString(), ExpandableListView.getPackedPositionGroup(packed));
                }
                return true;
            }
        });

        // expand
        expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) { }
        });

        // collapse
        expListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) { }
        });

        // select
        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Each child row carries its game ID as text in TenListChildtxtID. It is parsed
                // back to an int so the details dialog can load that game; returning true marks
                // the click as handled.
                TextView txtID = (TextView) v.findViewById(R.id.TenListChildtxtID);
                Integer ID = Integer.parseInt(txtID.getText().toString());
                ShowDetails(ID);
                return true;
            }
        });

        // The date header starts white and the other headers get the neutral color. FillDataBase
        // later reads these colors to decide which way a tap sorts.
        ColorHeaders(((TextView) findViewById(R.id.TentxtListHeaderDate)).getId(), Color.WHITE);

        // Matches the date-ordered list loaded above with the query flag true. The first date tap
        // then sees white, loads the other order and flips the arrow Up.
        Flip = FlipSide.BigToSmall;
        direction = UpDown.Down;
        rotate = false;
    }
    /**
     * Builds the groups from one representative game per session. For each session it queries all
     * of that session's games, turns each game into a child, and sums them into the group's
     * totals. It needs db to be open when called.
     */
    private void prepareListData(List<TenGames> obj_games) {

        listDataGroup = new ArrayList<TenGroupData>();

        for (TenGames tmp_game : obj_games) {

            // Per-session counts of rounds scoring 100–139, 140–179 and exactly 180. A round
            // scoring 180 is counted only in the last bucket.
            int group100 = 0;
            int group140 = 0;
            int group180 = 0;
            String tmp_session = tmp_game.getSession().toString();
            List<TenGames> obj_gamesBySession = db.getAllGamesBySession(tmp_session);

            listDataChild = new ArrayList<TenChildData>();
            Double tmp_averageTotal = 0.0;
            Integer tmp_won = 0;
            Integer tmp_lost = 0;
            Integer tmp_target = 0;
            Integer numberOfGames = 0;

            for (TenGames tmp_gamesBySession : obj_gamesBySession) {

                Integer tmp_score = 0;

                // A game is stored as round scores joined by "#". For "60#100#180" the loop adds
                // one to group100 and one to group180, and the total score reaches 340. Empty
                // pieces are skipped, so a trailing "#" is harmless.
                String[] tmp_roundsArray = tmp_gamesBySession.getGame().split("#");
                // Overwritten for every game, so totalDarts below uses the target of the last game
                // in the session.
                tmp_target = tmp_gamesBySession.getTarget();
                numberOfGames += 1;

                // Count 100s, 140s and 180s (3 darts = 1 round)
                for (String tmp_score_round : tmp_roundsArray) {
                    if (!tmp_score_round.isEmpty()) {
                        int tmp_throw_score = Integer.parseInt(tmp_score_round);
                        if (tmp_throw_score >= 100 && tmp_throw_score < 140) {
                            group100 += 1; }
                        if (tmp_throw_score >= 140 && tmp_throw_score < 180) {
                            group140 += 1; }
                        if (tmp_throw_score == 180) {
                            group180 += 1; }

                        tmp_score = tmp_score + tmp_throw_score;
                    }
                }

                // child items
                String tmp_averageObj = tmp_gamesBySession.getAverage().replaceAll(",", ".");

                // numberOfGames has already been incremented, so it serves as the 1-based position
                // of this game within the session.
                TenChildData tmp_childData = new TenChildData(tmp_gamesBySession.getTarget(), numberOfGames, Double.parseDouble(tmp_averageObj), tmp_gamesBySession.getThrows(),
                        tmp_gamesBySession.getWon(),  tmp_score, tmp_gamesBySession.getID());

                // Total average
                listDataChild.add(tmp_childData);
                tmp_averageTotal = tmp_averageTotal + Double.parseDouble(tmp_averageObj);

                // Won/lost
                if (tmp_gamesBySession.getWon() > 0) {
                    tmp_won += 1;
                } else {
                    tmp_lost += 1;
                }
            }

            // Won, lost or tie?
            Integer result = 0;
            // Result code for the group: 0 for a tie, 1 for more wins, 2 for more losses. Two wins
            // out of three gives result 1 and matchResult "2/3".
            if (tmp_won == tmp_lost) {
                result = 0;
            } else if (tmp_won > tmp_lost) {
                result = 1;
            } else { result = 2; }

            // Averages and totals
            double calculatedAverage = tmp_averageTotal / numberOfGames;
            String matchResult = tmp_won.toString() + "/" + numberOfGames.toString();
            // Each target unit is three darts, so a target of 10 is labelled "30 darts".
            Integer totalDarts = tmp_target * 3;

            // Group items
            TenGroupData tmp_group = new TenGroupData(obj_gamesBySession.get(0).getDate(), df.format(calculatedAverage), matchResult, totalDarts.toString() + " darts",
                    listDataChild, result, String.valueOf(obj_gamesBySession.get(0).getSession()), group100, group140, group180);
            listDataGroup.add(tmp_group);
        }
    }

    /**
     * Maps the tapped header view to its Sort key and passes the same view id on. Any other id
     * falls through and nothing happens.
     */
    public void SortData(View v) {

        switch(v.getId()) {
            case R.id.TentxtListHeaderDate:
                FillDataBase(Sort.Date, R.id.TentxtListHeaderDate);
                break;
            case R.id.TentxtListAvg:
                FillDataBase(Sort.Avg, R.id.TentxtListAvg);
                break;
            case R.id.TentxtListFinished:
                FillDataBase(Sort.Finished, R.id.TentxtListFinished);
                break;
            case R.id.TentxtListHeaderTarget:
                FillDataBase(Sort.Target, R.id.TentxtListHeaderTarget);
                break;
        }
    }
    /**
     * Reloads the groups in a new order and animates the sort arrow. The tapped header's text
     * color acts as the direction state: -1, which is Color.WHITE as set in onCreate, selects one
     * query order, while the neutral colors select the other. The header is then recolored so the
     * next tap takes the opposite branch.
     */
    public void FillDataBase(Sort Sort, int Header) {

        // Reopened here because onCreate closed its handler; prepareListData below reads through
        // this same field.
        db = new TenDatabaseHandler(this);
        listDataGroup = new ArrayList<TenGroupData>();
        // Stays -1 (white) unless a branch changes it. So a header tapped while neutral turns
        // white, and a white header turns neutral.
        int newColor = -1;
        List<TenGames> games = null;
        TextView txt = (TextView) findViewById(Header);

        int color = txt.getCurrentTextColor();

        switch (Sort) {
            case Date:
                // Trace from the start state: the date header is white, so the first tap goes to
                // the branch below. It loads the false order, flips the arrow Up, and sets
                // newColor to the neutral value. A second tap finds the neutral color, loads the
                // true order, flips Down, and turns the header white again.
                if (color == -131585 || color == -65794) {
                    games = db.getDistinctGamesByDateBySession(true);
                    // When Flip already matches the order being loaded, the arrow only slides to
                    // this header; otherwise it flips and Flip is updated.
                    if (Flip == FlipSide.BigToSmall) {
                        rotate = false;
                    } else {
                        rotate = true;
                        direction = UpDown.Down;
                        Flip = FlipSide.BigToSmall;
                    }
                } else if (color == -1) {
                    games = db.getDistinctGamesByDateBySession(false);
                    if (Flip == FlipSide.BigToSmall) {
                        rotate = true;
                        direction = UpDown.Up;
                        Flip = FlipSide.SmallToBig;
                    } else {
                        rotate = false;
                    }
                    newColor = -65794;
                } else {
                    newColor = color;
                }
                break;
            case Avg:
                if (color == -131585 || color == -65794) {
                    games = db.getDistinctGamesByAverageBySession(true);
                    if (Flip == FlipSide.BigToSmall) {
                        rotate = false;
                    } else {
                        rotate = true;
                        direction = UpDown.Down;
                        Flip = FlipSide.BigToSmall;
                    }
                } else if (color == -1) {
                    games = db.getDistinctGamesByAverageBySession(false);
                    if (Flip == FlipSide.BigToSmall) {
                        rotate = true;
                        direction = UpDown.Up;
                        Flip = FlipSide.SmallToBig;
                    } else {
                        rotate = false;
                    }
                    newColor = -65794;
                } else {
                    newColor = color;
                }
                break;
            case Finished:
                if (color == -131585 || color == -65794) {
                    games = db.getDistinctGamesByWonBySession(true);
                    if (Flip == FlipSide.BigToSmall) {
                        rotate = false;
                    } else {
                        rotate = true;
                        direction = UpDown.Down;
                        Flip = FlipSide.BigToSmall;
                    }
                } else if (color == -1) {
                    games = db.getDistinctGamesByWonBySession(false);
                    if (Flip == FlipSide.BigToSmall) {
                        rotate = true;
                        direction = UpDown.Up;
                        Flip = FlipSide.SmallToBig;
                    } else {
                        rotate = false;
                    }
                    newColor = -65794;
                } else {
                    newColor = color;
                }
                break;
            case Target:
                // Target sorts the other way round
                if (color == -131585 || color == -65794) {
                    games = db.getDistinctGamesByTargetBySession(false);
                    if (Flip == FlipSide.BigToSmall) {
                        rotate = true;
                        direction = UpDown.Up;
                        Flip = FlipSide.SmallToBig;
                    } else {
                        rotate = false;
                    }
                } else if (color == -1) {
                    games = db.getDistinctGamesByTargetBySession(true);
                    if (Flip == FlipSide.BigToSmall) {
                        rotate = false;
                    } else {
                        rotate = true;
                        direction = UpDown.Down;
                        Flip = FlipSide.BigToSmall;
                    }
                    newColor = -65794;
                } else {
                    newColor = color;
                }
                break;
            default:
                newColor = color;
                break;
        }

        // The recount only checks that games exist. prepareListData then fetches each session's
        // games through this still-open handler, so db.close must come after it.
        if (db.getGamesCount() > 0) {
            prepareListData(games);
            listAdapter.setNewItems(this, listDataGroup);
            // After a reorder every group is collapsed, so no group stays open at an index that
            // now holds another session.
            int count = listAdapter.getGroupCount();
            for ( int position = 0; position < count; position++ )
                expListView.collapseGroup(position);
        }

        db.close();

        // Runs after the reload: the tapped header gets newColor and the other three are reset to
        // the neutral color.
        ColorHeaders(Header, newColor);

        // Animate arrow
        ImageView arrow = (ImageView) findViewById(R.id.TenivSort);
        // Centers the arrow under the tapped header. The integer halves are computed before the
        // float addition: a header at left 200 with width 100 and an arrow 24 wide gives 200 + 50
        // − 12 = 238.
        Float xSpot = (float)txt.getLeft() + txt.getWidth() / 2 - arrow.getWidth() / 2;

        AnimatorSet animSet = new AnimatorSet();
        // The duration set on the set applies to each child animator, so a slide followed by a
        // flip takes about 600 ms in total.
        animSet.setDuration(300);
        animSet.setInterpolator(new AccelerateDecelerateInterpolator());
        if (rotate) {
            if (direction == UpDown.Up) {
                // The arrow first slides to the header and then turns about its X axis, so it ends
                // pointing the new way.
                animSet.playSequentially(
                        ObjectAnimator.ofFloat(arrow, "x", xSpot),
                        ObjectAnimator.ofFloat(arrow, "rotationX", 0, 180)
                );
            } else {
                animSet.playSequentially(
                        ObjectAnimator.ofFloat(arrow, "x", xSpot),
                        ObjectAnimator.ofFloat(arrow, "rotationX", 180, 360)
                );
            }
        } else {
            animSet.play(
                    ObjectAnimator.ofFloat(arrow, "x", xSpot)
            );
        }
        animSet.start();
    } // FillDataBase
    /**
     * Opens a dialog for one game: its date, throw count and average, plus a bar chart with one
     * bar per round, and buttons to close or share. It uses the static typefaces loaded in
     * onCreate.
     */
    public void ShowDetails(final int ID) {

        // get data
        TenDatabaseHandler db = new TenDatabaseHandler(this);
        TenGames game = db.getGame(ID);
        db.close();
        // The same "#" round format that prepareListData parses. Each piece becomes one bar, so
        // every piece must parse as a number for Float.valueOf below.
        String[] rounds = game.getGame().split("#");
        Integer throwCount = game.getThrows();
        String average = game.getAverage();

        final Dialog dialog = new Dialog(this, R.style.MyAlertDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.s501_game_details);

        final TextView okButton = (TextView) dialog.findViewById(R.id.S501GDbtnOK);
        final TextView shareButton = (TextView) dialog.findViewById(R.id.S501GDbtnShare);
        final TextView title = (TextView) dialog.findViewById(R.id.txtGameDetailsTitleText);
        TextView date_view = (TextView) dialog.findViewById(R.id.txtGameDetailsDate);
        TextView throw_view = (TextView) dialog.findViewById(R.id.GameDetailstxtThrows);
        TextView avg_view = (TextView) dialog.findViewById(R.id.GameDetailstxtAvg);

        title.setTypeface(fLouisBold);

        TextView lbl_throws = (TextView) dialog.findViewById(R.id.GameDetailslblThrows);
        TextView lblAvg = (TextView) dialog.findViewById(R.id.GameDetailslblAvg);

        lbl_throws.setTypeface(fLouisRegular);
        lblAvg.setTypeface(fLouisRegular);

        // Bold fonts
        avg_view.setTypeface(fLouisBold);
        throw_view.setTypeface(fLouisBold);
        title.setTypeface(fLouisBold);
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the title only makes its cursor visible.
                title.setCursorVisible(true);
            }
        });

        Long dates = game.getDate();
        SimpleDateFormat day = new SimpleDateFormat("dd", Locale.getDefault());
        SimpleDateFormat month = new SimpleDateFormat("MMM", Locale.getDefault());

        Typeface typeFaceOpenSansBold = Typeface.createFromAsset(getAssets(), "OpenSans-Bold.ttf");
        date_view.setTypeface(typeFaceOpenSansBold);
        // Day and month come from the stored timestamp in the device locale. The month is
        // upper-cased with Locale.US, so the casing does not depend on the device language.
        date_view.setText(day.format(dates) + "\n" + month.format(dates).toUpperCase(Locale.US));
        throw_view.setText(throwCount.toString());
        avg_view.setText(average);

        // MP Android Chart
        ArrayList<BarEntry> xy = new ArrayList<BarEntry>();
        String[] xAxisVals = new String[rounds.length];

        Integer i = 0;
        // Bars use 0-based x positions, while xAxisVals holds 1-based round labels at the same
        // index, so bar 0 is labelled "1".
        for (String xx : rounds) {
            xy.add(new BarEntry(i, Float.valueOf(xx)));
            xAxisVals[i] = String.valueOf(i + 1);
            i++;
        }

        BarDataSet barDataSet = new BarDataSet(xy, getString(R.string.SORounds));
        barDataSet.setHighLightAlpha(0); // Disable highlight
        barDataSet.setColor(ContextCompat.getColor(this, R.color.chart_detail_view));

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(barDataSet); // add the data sets

        // create a data object with the datasets
        final BarData data = new BarData(dataSets);
        data.setBarWidth(0.6f);
        data.setValueTextSize(12f);
        data.setValueTypeface(fLouisBold);
        data.setValueTextColor(ContextCompat.getColor(this, R.color.x_axis_value));
        // Shows bar values with no decimals.
        data.setValueFormatter(new DecimalFormatter(0));

        mChart = (BarChart) dialog.findViewById(R.id.S501DetailsChart);
        Methods.SetUIForChart(mChart, this);
        mChart.setData(data);

        final XAxis xAxis = mChart.getXAxis();
        xAxis.setValueFormatter(new ThrowsFormatter(xAxisVals));

        int MAX_BARS_IN_VIEWPORT = getResources().getInteger(R.integer.barcount_singles);
        // The axis spans at least the viewport width: with a viewport of 10 bars, 4 rounds still
        // give an axis maximum of 10, while 25 rounds give 25.
        float visibleXRangeMaximum = xy.size() < MAX_BARS_IN_VIEWPORT ? MAX_BARS_IN_VIEWPORT : xy.size();
        mChart.setVisibleXRangeMaximum(MAX_BARS_IN_VIEWPORT);
        xAxis.setAxisMaximum(visibleXRangeMaximum);

        // On each touch, the visible range widens to the axis maximum plus one. Returning false
        // lets the chart still handle the gesture itself.
        mChart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float visibleXRangeMaximum = xy.size() < MAX_BARS_IN_VIEWPORT ? MAX_BARS_IN_VIEWPORT : xy.size();
                xAxis.setAxisMaximum(visibleXRangeMaximum);
                mChart.setVisibleXRangeMaximum(visibleXRangeMaximum + 1);
                return false;
            }
        });

        // After 700 ms the chart scrolls over 2000 ms to the last bar, so long games open showing
        // their final rounds.
        mChart.postDelayed(new Runnable() {
            public void run() {
                mChart.moveViewToAnimated(data.getXMax(), mChart.getBarData().getYMax(), YAxis.AxisDependency.RIGHT, 2000);
            }
        }, 700);
        mChart.invalidate();

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ShareActivity receives 10 as the "Game" extra and this game's ID. The details
                // dialog closes once the share screen starts.
                Intent openImage = new Intent(getApplicationContext(), ShareActivity.class);
                openImage.putExtra("Game", 10);
                openImage.putExtra("ID", ID);
                startActivity(openImage);
                overridePendingTransition(R.anim.flipin, R.anim.flipout);
                dialog.dismiss();
            }
        });

        // Clearing FLAG_DIM_BEHIND keeps the list behind the dialog undimmed. The wrap-content
        // size is applied after show().
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.show();
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Gives the named header the given color and resets every other id in HEADERS to the neutral
     * color. FillDataBase reads these colors on the next tap.
     */
    void ColorHeaders(int header, int color) {
        for (int id : HEADERS) {
            TextView txtColor = (TextView) findViewById(id);
            if (header == id) {
                txtColor.setTextColor(color);
            } else {
                txtColor.setTextColor(-65794);
            }
        }
    }
    /**
     * Recurses through nested ViewGroups and sets fBold on every TextView it reaches. Any
     * exception during the walk is swallowed, which also ends the walk early.
     */
    public void SetFonts(Context context, View view) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    SetFonts(context, child);
                }
            } else if (view instanceof TextView) {
                ((TextView) view).setTypeface(fBold);
            }

        } catch (Exception e) {
        }
    }
    /**
     * ID is the session shown in the row, and RowId is the group index passed on to DeleteGame.
     */
    public void DeleteAlert(final String ID, final int RowId) {
        // Nothing is deleted until the positive button is pressed; cancel only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setTitle(R.string.JDelete);
        builder.setMessage(R.string.JDeleteGame);
        builder.setIcon(R.drawable.dartpro_dialog_icon_36);
        builder.setPositiveButton(R.string.JDELETE1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                DeleteGame(ID, RowId);
            }
        });

        builder.setNegativeButton(R.string.GCancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // Canceled.
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
    /**
     * Deletes the session's rows in the database, then removes the group at RowId from the
     * in-memory list without re-querying. RowId must therefore be that session's index in
     * listDataGroup.
     */
    public void DeleteGame(String ID, int RowId) {
        TenDatabaseHandler db = new TenDatabaseHandler(this);
        db.deleteGame(new String[]{ID});
        db.close();
        listDataGroup.remove(RowId);
        listAdapter.notifyDataSetChanged();
    }
    /**
     * Confirmation step in the export flow: OK continues to Export, and cancel does nothing.
     */
    public void ExportDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setTitle(R.string.JExportData);
        builder.setIcon(R.drawable.dartpro_dialog_icon_36);
        builder.setMessage(R.string.JExportMessage);
        builder.setPositiveButton(R.string.GOK, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                Export();
            }
        });

        builder.setNegativeButton(R.string.GCancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Below API 23, storage permission is granted at install time, so the file is written at once.
     * Otherwise the runtime permission check comes first.
     */
    public void Export() {
        if(Build.VERSION.SDK_INT < 23) {
            ExportToCSV();
        } else {
            requestSinglePermission();
        }
    }

    @TargetApi(23)
    private void requestSinglePermission() {
        // If the permission is already granted, the export runs immediately. If not, it is
        // requested and the export resumes in onRequestPermissionsResult.
        int result = checkSelfPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String[] PERMISSIONS_STORAGE = {"android.permission.WRITE_EXTERNAL_STORAGE"};
        if(result != PackageManager.PERMISSION_GRANTED){
            requestPermissions(PERMISSIONS_STORAGE, REQUEST_WRITE);
        }
        else {
            ExportToCSV();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The export runs only for this request code with a granted first result. A denial, or an
        // empty result from a cancelled request, leaves it unwritten with no message.
        if (requestCode == REQUEST_WRITE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            ExportToCSV();
        }
    }
    /**
     * Writes every game, ordered by date, as one tab-separated line under "DartPro Media/Exported
     * Data" on external storage. Each line holds session date, darts, average, Yes/No for won,
     * throws, then each round score.
     */
    public void ExportToCSV() {
        db = new TenDatabaseHandler(this);
        List<TenGames> tmp_games = db.getAllGamesByDate(true);

        File sd = Environment.getExternalStorageDirectory();
        long date = System.currentTimeMillis();
        // The file name uses HH, a 24-hour clock, and m, minutes without zero padding.
        SimpleDateFormat sdf_file = new SimpleDateFormat("yyyy_MM_dd_HH_m_ss", Locale.getDefault());
        SimpleDateFormat sdf_list = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        String dateString = sdf_file.format(date);

        // Although the method is named for CSV, the output uses tabs and a .tsv extension.
        String filename = "Ten_" + dateString + ".tsv";
        File file = new File(sd.getAbsolutePath() + File.separator + "DartPro Media" + File.separator + "Exported Data", filename);
        File dir = new File(sd.getAbsolutePath() + File.separator + "DartPro Media" + File.separator + "Exported Data" + File.separator);
        // mkdirs creates both missing folders in one call. Its result is not checked, so a failure
        // only shows as an IOException when the file is opened.
        if(!dir.exists()) {
            dir.mkdirs();
        }
        BufferedWriter out = null;
        try {
            FileWriter fstream = new FileWriter(file);
            out = new BufferedWriter(fstream);
            out.write("Session" + "\t" + "Target" + "\t" + "Average" + "\t" + "Won" + "\t" + "Throws" + " -->" + "\n");

            for(TenGames tmp_data : tmp_games) {

                out.write(sdf_list.format(tmp_data.getSession()) + "\t");
                // Same darts rule as the list: target times three.
                Integer TotalThrows = tmp_data.getTarget() * 3;
                out.write(TotalThrows.toString() + "\t");
                out.write(tmp_data.getAverage() + "\t");
                if (tmp_data.getWon() > 0){ out.write("Yes" + "\t"); } else { out.write("No" + "\t"); }

                out.write(tmp_data.getThrows().toString() + "\t");

                String[] tmp_split = tmp_data.getGame().split("#");
                String tmp_array_string = "";
                for (String splitted : tmp_split) {
                    tmp_array_string = tmp_array_string + splitted + "\t";
                }
                // Drops the tab left after the last round: "60#100" builds "60\t100\t", which is
                // written as "60\t100".
                out.write(tmp_array_string.substring(0, tmp_array_string.length() - 1) + "\n");
            }
            out.close();
            // Scanning the new file makes it visible to the media index without a device restart.
            MediaScannerConnection.scanFile(this,new String[]{file.getAbsolutePath()},null, null);
            Toast.makeText(this, R.string.JExportDone, Toast.LENGTH_SHORT).show();

        } catch (IOException e) {
            String msg = e.toString();
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        } finally {
            // Runs on success and on failure, so the handler is always closed. Closing the writer
            // a second time after the close above does nothing.
            db.close();
            if (out != null) {
                try { out.close(); } catch (IOException ignored) { }
            }
        }
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplies the system UI toggle each time the window regains focus, on KitKat and later,
        // when the app's full-screen setting is on.
        if (hasFocus && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT && Utils.getFullScreen() == true) {
            Utils.toggleSystemUI(this);
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.flipin, R.anim.flipout);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.ten_data_view, menu);

        final MenuItem Stats = menu.findItem(R.id.TenmnuStats);
        // The stats item starts TenStats through its attached intent, without a click listener.
        Stats.setIntent(new Intent(this, TenStats.class));
        overridePendingTransition(R.anim.flipin, R.anim.flipout);

        MenuItem Export = menu.findItem(R.id.TenmnuDExport);
        Export.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                ExportDialog();
                // Returning false lets the normal menu handling continue after the export dialog
                // opens.
                return false;
            }
        });

        Utils.tintAllIcons(menu, getResources().getColor(R.color.info_toolbar_items_tint));

        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The toolbar's up arrow goes through onBackPressed, so it uses the same flip transition
        // as the back key.
        if (id == android.R.id.home){
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
}
