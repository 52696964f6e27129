/*
 * Lists stored 501 darts games from a local database and lets the user re-sort the list by tapping
 * a column header. Tapping a row opens a dialog with a grouped bar chart of that game's round
 * scores, and a long press deletes the game after a confirmation. onCreate builds a single list of
 * string maps, and both the list adapter and the sort and delete paths change that list in place
 * and then notify the adapter. The current text color of a header doubles as its sort state:
 * FillDataBase reads it to pick which query to run, and ColorHeaders writes the new color. Flip,
 * direction and rotate track the sort arrow's pose and drive its slide and flip animation.
 */
package nl.vellalix.dartpro;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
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

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class R501DataView extends AppCompatActivity {

    /**
     * Which ordering the list currently shows. FillDataBase compares it with the tapped header's
     * state to decide whether the arrow must flip.
     */
    FlipSide Flip;
    /**
     * Picks the rotation range of the arrow flip: Up turns it 0 to 180 degrees and Down turns it
     * 180 to 360.
     */
    UpDown direction;
    /**
     * Recomputed on every sort. It is true only when the ordering changes direction, so the arrow
     * flips as well as sliding.
     */
    Boolean rotate;
    R501DatabaseHandler db;
    List<R501Games> games;
    /**
     * df gives the bare day of the month and dfm gives the short month name above the year, for
     * list rows only. ShowDetails builds its own formatters.
     */
    SimpleDateFormat df, dfm;
    /**
     * Id of the row last tapped. It is kept in a field so the share button in the details dialog
     * can send it to ShareActivity.
     */
    int rowID;
    Typeface fBold;
    Typeface fLight;
    Typeface fLouisRegular, fLouisBold;
    /**
     * Backing rows of the list adapter, each holding the nine keys named in the adapter's key
     * array. The list is final and is only cleared and refilled, so the adapter keeps seeing the
     * same object.
     */
    final ArrayList<HashMap<String, String>> mylist = new ArrayList<>();
    /**
     * Ids of the three sortable headers. ColorHeaders walks them all to recolor the header that
     * was not selected.
     */
    static final int[] HEADERS = {R.id.R501txtListHeaderDate, R.id.R501txtListHeaderMe, R.id.R501txtListHeaderOpponent};
    public enum FlipSide {SmallToBig, BigToSmall}
    public enum UpDown {Up, Neutral, Down}
    public enum Sort {Date, Me, Opponent}
    private BarChart mChart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so the window and the inflated
        // views pick it up.
        setTheme(R.style.AppThemeWhiteActionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.r501_data_view);
        Utils.toggleSystemUI(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.ToolbarEx);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        fLight = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
        fBold = Typeface.createFromAsset(getAssets(), "OpenSans-Bold.ttf");
        fLouisBold = Typeface.createFromAsset(getAssets(), "Louis-George-Cafe-Bold.ttf");
        fLouisRegular = Typeface.createFromAsset(getAssets(), "Louis-George-Cafe.ttf");

        TextView txtHeader = (TextView) findViewById(R.id.R501txtListHeaderDate);
        TextView txtHeader1 =   (TextView) findViewById(R.id.R501txtListHeaderMe);
        TextView txtHeader2 = (TextView) findViewById(R.id.R501txtListHeaderOpponent);
        TextView txtdata = (TextView) findViewById(R.id.R501txtListData);
        txtdata.setTypeface(fLight);
        txtHeader.setTypeface(fBold);
        txtHeader1.setTypeface(fBold);
        txtHeader2.setTypeface(fBold);
        // View.setElevation exists only from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= 21) {
            FlexLayout headerLayout   = (FlexLayout) findViewById(R.id.R501HeaderLayout);
            headerLayout.setElevation(12);
        }

        df      = new SimpleDateFormat ("d", Locale.getDefault());
        dfm     = new SimpleDateFormat ("MMM\nyyyy", Locale.getDefault());
        ListView l_v = (ListView) findViewById(R.id.R501lvData);
        db = new R501DatabaseHandler(this);

        // The first load uses the same query that FillDataBase runs when the date header is not
        // white, which matches the date header being highlighted white further down.
        games = db.getAllGamesByDate(true);
        for(R501Games games : games) {
            HashMap<String, String> map = new HashMap<>();
            // The score text is split on the hyphen and each side is trimmed, so "3 - 1" gives 3
            // and 1 and player 1 wins. On a tie, player 2 is named. Text without a hyphen or with
            // non-digits throws, and onCreate stops with an exception.
            String[] split = games.getWinner().split("-");

            Integer player1 = Integer.parseInt(split[0].trim());
            Integer player2 = Integer.parseInt(split[1].trim());

            String winner = "";

            if (player1 > player2)
                winner = games.getPlayer1();
            else
                winner = games.getPlayer2();

            // Each key here must match an entry in the adapter's key array. The getView override
            // reads these same keys directly.
            map.put("ID", Integer.toString(games.getID()));
            map.put("Date", df.format(games.getDate()));
            map.put("Month", dfm.format(games.getDate()));
            map.put("Player1", games.getPlayer1());
            map.put("Player1Avg", games.getAverage1());
            map.put("Player2", games.getPlayer2());
            map.put("Player2Avg", games.getAverage2());
            map.put("Winner", winner);
            map.put("Details", games.getWinner());
            mylist.add(map);
        }

        // The keys and view ids are paired by position. Because getView is overridden and binds
        // all nine fields itself, SimpleAdapter's own binding of these arrays is not used.
        SimpleAdapter mSchedule = new SimpleAdapter(this, mylist, R.layout.l501_list_item,
                new String[] { "ID", "Date", "Month", "Player1", "Player1Avg", "Player2", "Player2Avg", "Winner", "Details" },    //-- These are just the keys that the data uses
                new int[] { R.id.M501txtListId, R.id.M501txtListDate, R.id.M501txtListTime, R.id.M501lblListPlayer1, R.id.M501txtListPlayer1,
                        R.id.M501lblListPlayer2, R.id.M501txtListPlayer2, R.id.M501lblListWinner, R.id.M501txtListWinner })   // The ids of the views that you wish to display the data in
        {
            // Reads mylist directly by position. Since the adapter wraps this same list, changes
            // made by FillDataBase and DeleteGame show up after notifyDataSetChanged.
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // A row is inflated only when there is no recycled view. Recycled rows get
                    // every text and typeface set again, so no stale value carries over.
                    convertView = inflater.inflate(R.layout.l501_list_item, null);
                }

                TextView element1     = (TextView) convertView.findViewById(R.id.M501txtListId);
                element1.setText(mylist.get(position).get("ID"));
                TextView element2     = (TextView) convertView.findViewById(R.id.M501txtListDate);
                element2.setTypeface(fLouisRegular);
                element2.setText(mylist.get(position).get("Date"));
                element2.setTextColor(Color.parseColor("#529EA5"));
                TextView element3      = (TextView) convertView.findViewById(R.id.M501txtListTime);
                element3.setTypeface(fLouisRegular);
                element3.setText(mylist.get(position).get("Month"));

                TextView element4     = (TextView) convertView.findViewById(R.id.M501lblListPlayer1);
                element4.setTypeface(fLouisBold);
                element4.setText(mylist.get(position).get("Player1"));
                TextView element5      = (TextView) convertView.findViewById(R.id.M501txtListPlayer1);
                element5.setTypeface(fLouisBold);
                element5.setText(mylist.get(position).get("Player1Avg"));
                TextView element6     = (TextView) convertView.findViewById(R.id.M501lblListPlayer2);
                element6.setTypeface(fLouisBold);
                element6.setText(mylist.get(position).get("Player2"));
                TextView element7      = (TextView) convertView.findViewById(R.id.M501txtListPlayer2);
                element7.setTypeface(fLouisBold);
                element7.setText(mylist.get(position).get("Player2Avg"));
                TextView element8     = (TextView) convertView.findViewById(R.id.M501lblListWinner);
                element8.setTypeface(fLouisBold);
                element8.setText(mylist.get(position).get("Winner"));
                TextView element9      = (TextView) convertView.findViewById(R.id.M501txtListWinner);
                element9.setTypeface(fLouisBold);
                element9.setText(mylist.get(position).get("Details"));

                return convertView;
            }
        };
        l_v.setAdapter(mSchedule);
        // The date header starts white, marking it as the active column. Its first tap therefore
        // takes the white branch of FillDataBase and loads the opposite order.
        int selector = (int) txtHeader.getId();
        ColorHeaders(selector, Color.WHITE);
        // The starting values describe the arrow at rest, unrotated, under the date ordering that
        // was just loaded.
        Flip = FlipSide.BigToSmall;
        direction = UpDown.Down;
        rotate = false;
        // The handler is closed after the first load. Every later database use opens and closes
        // its own handler.
        db.close();

        l_v.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The game id is read back from the row's id TextView, so a click always maps to
                // the database id and not to the list position.
                if( view != null) {
                    TextView firstText = (TextView) view.findViewById(R.id.M501txtListId);
                    rowID = Integer.parseInt(firstText.getText().toString());
                    ShowDetails(rowID);
                }
            }
        });
        // Returning true consumes the long press, so a normal click is not delivered as well.
        l_v.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if( view != null) {
                    TextView firstText = (TextView) view.findViewById(R.id.M501txtListId);
                    // Both values are passed on: the database id is used for the delete, and the
                    // list position for removing the row from mylist.
                    DeleteAlert(firstText.getText().toString(), position);
                }
                return true;
            }
        });
    }

    /**
     * Maps the tapped header's id to a sort key. A view with any other id does nothing.
     */
    public void SortData(View header) {
        switch (header.getId()) {
            case R.id.R501txtListHeaderDate:
                FillDataBase(Sort.Date, R.id.R501txtListHeaderDate);
                break;
            case R.id.R501txtListHeaderMe:
                FillDataBase(Sort.Me, R.id.R501txtListHeaderMe);
                break;
            case R.id.R501txtListHeaderOpponent:
                FillDataBase(Sort.Opponent, R.id.R501txtListHeaderOpponent);
                break;
        }
    }
    /**
     * Reloads the games in an order chosen from the tapped header's current color, refills mylist,
     * recolors the headers and animates the sort arrow. When the header is white (-1), the query
     * runs with false and the highlight becomes -65794. When the header is -65794 or -131585, the
     * query runs with true and the highlight is white. Repeated taps on one header therefore
     * alternate the order, and a tap on a different header (which ColorHeaders left at -65794)
     * always starts with the true query.
     */
    public void FillDataBase(Sort sort, int selector) {
        db = new R501DatabaseHandler(this);
        // mylist is cleared in place rather than replaced, because the adapter holds this exact
        // list object.
        mylist.clear();

        TextView txtHeader = (TextView) findViewById(selector);
        // The color must be read before ColorHeaders runs at the end, because that call overwrites
        // it.
        int color = txtHeader.getCurrentTextColor();
        int highlight = Color.WHITE;

        switch(sort) {
            case Date:
                switch (color) {
                    case -131585:
                    case -65794:
                        games = db.getAllGamesByDate(true);
                        // If Flip already says BigToSmall, the arrow already points the right way
                        // and only slides to the new column.
                        if (Flip == FlipSide.BigToSmall) {
                            rotate = false;
                        } else {
                            rotate = true;
                            direction = UpDown.Down;
                            Flip = FlipSide.BigToSmall;
                        }
                        break;
                    case -1:
                        games = db.getAllGamesByDate(false);
                        if (Flip == FlipSide.BigToSmall) {
                            rotate = true;
                            direction = UpDown.Up;
                            Flip = FlipSide.SmallToBig;
                            highlight = -65794;
                        } else {
                            rotate = false;
                            highlight = -65794;
                        }
                        break;
                    // For an unrecognised color, games is not reloaded, so mylist is rebuilt from
                    // the previous result and the header keeps its color.
                    default:
                        highlight = color;
                }
                break;
            case Me:
                switch (color) {
                    case -131585:
                    case -65794:
                        games = db.getAllGamesByPlayer1(true);
                        if (Flip == FlipSide.BigToSmall) {
                            rotate = false;
                        } else {
                            rotate = true;
                            direction = UpDown.Down;
                            Flip = FlipSide.BigToSmall;
                        }
                        break;
                    case -1:
                        games = db.getAllGamesByPlayer1(false);
                        if (Flip == FlipSide.BigToSmall) {
                            rotate = true;
                            direction = UpDown.Up;
                            Flip = FlipSide.SmallToBig;
                            highlight = -65794;
                        } else {
                            rotate = false;
                            highlight = -65794;
                        }
                        break;
                    default:
                        highlight = color;
                }
                break;
            case Opponent:
                switch (color) {
                    case -131585:
                    case -65794:
                        games = db.getAllGamesByPlayer2(true);
                        if (Flip == FlipSide.BigToSmall) {
                            rotate = false;
                        } else {
                            rotate = true;
                            direction = UpDown.Down;
                            Flip = FlipSide.BigToSmall;
                        }
                        break;
                    case -1:
                        games = db.getAllGamesByPlayer2(false);
                        if (Flip == FlipSide.BigToSmall) {
                            rotate = true;
                            direction = UpDown.Up;
                            Flip = FlipSide.SmallToBig;
                            highlight = -65794;
                        } else {
                            rotate = false;
                            highlight = -65794;
                        }
                        break;
                    default:
                        highlight = color;
                }
                break;
            default:
                highlight = color;
                break;
        }

        // Builds each row the same way onCreate does, including the trimmed hyphen split and the
        // rule that a tie goes to player 2.
        for(R501Games games : games) {
            HashMap<String, String> map = new HashMap<>();
            String[] split = games.getWinner().split("-");

            Integer player1 = Integer.parseInt(split[0].trim());
            Integer player2 = Integer.parseInt(split[1].trim());

            String winner = "";

            if (player1 > player2)
                winner = games.getPlayer1();
            else
                winner = games.getPlayer2();

            map.put("ID", Integer.toString(games.getID()));
            map.put("Date", df.format(games.getDate()));
            map.put("Month", dfm.format(games.getDate()));
            map.put("Player1", games.getPlayer1());
            map.put("Player1Avg", games.getAverage1());
            map.put("Player2", games.getPlayer2());
            map.put("Player2Avg", games.getAverage2());
            map.put("Winner", winner);
            map.put("Details", games.getWinner());
            mylist.add(map);
        }
        db.close();

        ListView l_v = (ListView) findViewById(R.id.R501lvData);
        // The existing adapter still wraps mylist, so a notify is enough to redraw without setting
        // a new adapter.
        SimpleAdapter adapter = (SimpleAdapter) l_v.getAdapter();
        adapter.notifyDataSetChanged();

        ColorHeaders(selector, highlight);

        ImageView image = (ImageView) findViewById(R.id.R501ivSort);
        // Centers the arrow under the tapped header: left + width/2 - imageWidth/2. For example,
        // left 200, width 100 and image 24 give 200 + 50 - 12 = 238. Both halves use integer
        // division.
        Float ImageCenterX = (float) txtHeader.getLeft() + txtHeader.getWidth()/2;
        Float xPos = ImageCenterX - image.getWidth()/2;

        // setDuration on the set applies to each child animation, so a slide followed by a flip
        // takes 300 + 300 ms.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        if(rotate) {
            // Up turns 0 to 180 and Down turns 180 to 360, so each flip starts from the pose the
            // previous flip left behind.
            if(direction == UpDown.Up){
                animatorSet.playSequentially(ObjectAnimator.ofFloat(image, "x", xPos),
                        ObjectAnimator.ofFloat(image, "rotationX", 0f, 180f));
            } else {
                animatorSet.playSequentially(ObjectAnimator.ofFloat(image, "x", xPos),
                        ObjectAnimator.ofFloat(image, "rotationX", 180f, 360f));
            }
        } else {
            animatorSet.play(ObjectAnimator.ofFloat(image, "x", xPos));
        }
        animatorSet.start();
    }
    /**
     * Gives the selected header the chosen color and every other header -65794. That is the value
     * FillDataBase's true-query branch recognises, so switching columns starts from a known state.
     */
    void ColorHeaders(int selectedID, int selectedColor) {

        TextView text;

        for(int ID : HEADERS) {
            text  = (TextView) findViewById(ID);

            if( ID == selectedID) {
                text.setTextColor(selectedColor);
            } else {
                text.setTextColor(-65794);
            }
        }
    }

    /**
     * Loads one game by id and shows a dialog with the winner, the date, both averages, and a
     * grouped bar chart of each player's round scores. Each player's game text holds sets
     * separated by "#999#", and each set holds scores separated by "#". The loop is driven by
     * player 1's set count, so player 2's text must hold at least as many sets.
     */
    public void ShowDetails(int rowID) {
        R501DatabaseHandler db = new R501DatabaseHandler(this);

        R501Games game = db.getGame(rowID);
        db.close();

        String[] p1Rounds = game.getGame1().split("#999#");
        String[] p2Rounds = game.getGame2().split("#999#");
        String p1Average = game.getAverage1();
        String p2Average = game.getAverage2();

        final Dialog dialog;
        dialog = new Dialog(this, R.style.MyAlertDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.s501_game_details);

        TextView btnOk = (TextView) dialog.findViewById(R.id.S501GDbtnOK);
        TextView btnShare = (TextView) dialog.findViewById(R.id.S501GDbtnShare);
        final TextView txtTitle = (TextView) dialog.findViewById(R.id.txtGameDetailsTitleText);
        TextView txtDate = (TextView) dialog.findViewById(R.id.txtGameDetailsDate);
        final TextView txtThrows = (TextView) dialog.findViewById(R.id.GameDetailstxtThrows);
        final TextView lblThrows = (TextView) dialog.findViewById(R.id.GameDetailslblThrows);
        final TextView lblAvg = (TextView) dialog.findViewById(R.id.GameDetailslblAvg);
        final TextView txtAvg = (TextView) dialog.findViewById(R.id.GameDetailstxtAvg);

        // Unlike the list code, this splits on " - " with the spaces and does not trim, so it
        // depends on the stored score having spaces around the hyphen.
        String[] split = game.getWinner().split(" - ");
        if(Integer.parseInt(split[0]) > Integer.parseInt(split[1]))
            txtTitle.setText(game.getPlayer1()+": "+game.getWinner());
        else
            txtTitle.setText(game.getPlayer2()+": "+game.getWinner());
        txtTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txtTitle.setCursorVisible(true);
            }
        });
        txtTitle.setTypeface(fLouisBold);

        Date gameDate = new Date(game.getDate());
        SimpleDateFormat df = new SimpleDateFormat("dd", Locale.getDefault());
        SimpleDateFormat dfm = new SimpleDateFormat("MMM", Locale.getDefault());
        // The day is shown as two digits above the upper-cased short month. Upper-casing with
        // Locale.US keeps the case mapping the same whatever the device locale is.
        String aap = df.format(gameDate)+"\n"+ dfm.format(gameDate).toUpperCase(Locale.US);

        Typeface tf = Typeface.createFromAsset(getAssets(), "OpenSans-Bold.ttf");
        txtDate.setTypeface(tf);
        txtDate.setText(aap);

        // Whatever the view names suggest, the first label and value show player 1's name and
        // average, and the second pair show player 2's.
        lblThrows.setTypeface(fLouisBold);
        lblThrows.setText(game.getPlayer1());
        lblAvg.setTypeface(fLouisBold);
        lblAvg.setText(game.getPlayer2());
        txtThrows.setTypeface(fLouisBold);
        txtThrows.setText(p1Average);
        txtAvg.setTypeface(fLouisBold);
        txtAvg.setText(p2Average);

        final ArrayList<BarEntry> yP1 = new ArrayList<>();
        final ArrayList<BarEntry> yP2 = new ArrayList<>();
        final ArrayList<String> xVals = new ArrayList<>();
        // Each entry is a pair of player 1 and player 2 scores that becomes one bar group. xVals
        // holds the x-axis label at the same index.
        final ArrayList<ArrayList<Float>> throwData = new ArrayList<>();
        Integer p1Set = 0; Integer p2Set = 0;

        for(Integer gameRound = 0; gameRound < p1Rounds.length; gameRound++) {
            String[] p1Throws = p1Rounds[gameRound].split("#");
            String[] p2Throws = p2Rounds[gameRound].split("#");

            // When player 1 has more scores in a set, player 1 threw last and won the set. Shared
            // rounds are labelled 1..n, and the extra score becomes a pair with 0 for player 2,
            // labelled with the running set count. For example, "60#100#41" against "45#80" gives
            // (60,45) "1", (100,80) "2" and (41,0) "1 - 0".
            if(p1Throws.length > p2Throws.length) {
                for (Integer round1 = 0; round1 < p2Throws.length; round1++) {
                    ArrayList<Float> roundThrows = new ArrayList<>();
                    roundThrows.add(Float.valueOf(p1Throws[round1]));
                    roundThrows.add(Float.valueOf(p2Throws[round1]));
                    throwData.add(roundThrows);
                    xVals.add(Integer.valueOf(round1+1).toString());
                }
                ArrayList<Float> throws1 = new ArrayList<>();
                Integer lastRound = p1Throws.length - 1;
                throws1.add(Float.valueOf(p1Throws[lastRound]));
                throws1.add((float)0);
                throwData.add(throws1);
                p1Set += 1;
                xVals.add(p1Set.toString()+" - "+p2Set.toString());
            } else if (p1Throws.length < p2Throws.length) {
                for (Integer round1 = 0; round1 < p1Throws.length; round1++) {
                    ArrayList<Float> roundThrows = new ArrayList<>();
                    roundThrows.add(Float.valueOf(p1Throws[round1]));
                    roundThrows.add(Float.valueOf(p2Throws[round1]));
                    throwData.add(roundThrows);
                    xVals.add(Integer.valueOf(round1+1).toString());
                }
                ArrayList<Float> throws1 = new ArrayList<>();
                Integer lastRound = p2Throws.length - 1;
                throws1.add((float)0);
                throws1.add(Float.valueOf(p2Throws[lastRound]));
                throwData.add(throws1);
                p2Set += 1;
                xVals.add(p1Set.toString()+" - "+p2Set.toString());
            } else {
                Float sumP1 = (float) 0;
                Float sumP2 = (float) 0;
                for (Integer round1 = 0; round1 < (p1Throws.length - 1); round1++) {
                    ArrayList<Float> roundThrows = new ArrayList<>();
                    roundThrows.add(Float.valueOf(p1Throws[round1]));
                    roundThrows.add(Float.valueOf(p2Throws[round1]));
                    sumP1 += Float.valueOf(p1Throws[round1]);
                    sumP2 += Float.valueOf(p2Throws[round1]);
                    throwData.add(roundThrows);
                    xVals.add(Integer.valueOf(round1+1).toString());
                }
                ArrayList<Float> roundThrows = new ArrayList<>();
                Integer lastRound1 = p1Throws.length - 1;
                Integer lastRound2 = p2Throws.length - 1;
                roundThrows.add(Float.valueOf(p1Throws[lastRound1]));
                roundThrows.add(Float.valueOf(p2Throws[lastRound2]));
                sumP1 += Float.valueOf(p1Throws[lastRound1]);
                sumP2 += Float.valueOf(p2Throws[lastRound2]);
                throwData.add(roundThrows);
                if (sumP1 == 501) {
                    p1Set += 1;
                    xVals.add(p1Set.toString() + " - " + p2Set.toString());
                } else {
                    p2Set += 1;
                    xVals.add(p1Set.toString() + " - " + p2Set.toString());
                }
            }
        }
        // The x value of each bar is its index in throwData, so bar x and the label index in xVals
        // line up for PairFormatter.
        Integer throwRound = 0;
        for(ArrayList<Float> round : throwData) {
            yP1.add(new BarEntry(throwRound, round.get(0)));
            yP2.add(new BarEntry(throwRound, round.get(1)));
            throwRound += 1;
        }
        final BarDataSet player1 = new BarDataSet(yP1, getString(R.string.SORounds) + " " + game.getPlayer1());
        // A highlight alpha of 0 means a tapped bar shows no highlight overlay.
        player1.setHighLightAlpha(0);
        player1.setColor(ContextCompat.getColor(this, R.color.chart_bar_match_player_1));
        final BarDataSet player2 = new BarDataSet(yP2, getString(R.string.SORounds) + " " + game.getPlayer2());
        player2.setHighLightAlpha(0);
        player2.setColor(ContextCompat.getColor(this, R.color.chart_bar_match_player_2));

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(player1);
        dataSets.add(player2);

        final BarData data = new BarData(dataSets);
        data.setBarWidth(0.6f);
        data.setValueTextSize(12f);
        data.setValueTypeface(fLouisBold);
        data.setValueTextColor(ContextCompat.getColor(this, R.color.x_axis_value));
        data.setValueFormatter(new DefaultValueFormatter(0));

        mChart = (BarChart) dialog.findViewById(R.id.S501DetailsChart);
        Methods.SetUIForMatchChart(mChart, this);

        // This width is set after the chart styling call and replaces the 0.6 set above before
        // setData, so 0.4 is the width that groupBars lays out.
        data.setBarWidth(0.4f);

        mChart.setData(data);

        final XAxis xl = mChart.getXAxis();
        xl.setValueFormatter(new PairFormatter(xVals));

        // The axis spans at least the configured bar count, even for short games. The extra 1
        // leaves room for the last group.
        final int MAX_BARS_IN_VIEWPORT = getResources().getInteger(R.integer.barcount_doubles);
        final float MAX_VAL = data.getXMax() < MAX_BARS_IN_VIEWPORT ? MAX_BARS_IN_VIEWPORT : data.getXMax();

        mChart.setVisibleXRangeMaximum(MAX_BARS_IN_VIEWPORT);
        xl.setAxisMaximum(MAX_VAL + 1);

        // On each touch, the visible range is widened to the whole axis. Returning false lets the
        // chart still handle the gesture itself.
        mChart.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float MAX_VAL = data.getXMax() < MAX_BARS_IN_VIEWPORT ? MAX_BARS_IN_VIEWPORT : data.getXMax();
                xl.setAxisMaximum(MAX_VAL  + 1);
                mChart.setVisibleXRangeMaximum(MAX_VAL  + 1);
                return false;
            }

        });

        mChart.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The scroll to the last bar takes (xMax + 1) / 8 seconds. For example, xMax 15
                // gives 16 / 8 * 1000 = 2000 ms, and it starts 700 ms after the dialog is built.
                float maxX = ((data.getXMax() + 1) / 8) * 1000;
                mChart.moveViewToAnimated(data.getXMax(), mChart.getBarData().getYMax(), YAxis.AxisDependency.RIGHT, (long)maxX);
            }
        }, 700);
        // With bars 0.4 wide, 0 space between bars and 0.2 between groups, each pair of bars takes
        // 0.4 * 2 + 0.2 = 1.0. This matches the step of 1 between x values.
        mChart.groupBars(data.getXMin(), 0.2f, 0f);
        mChart.invalidate();

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends game type 2 and the rowID field. The row click sets that field just before
                // calling ShowDetails, so it is this dialog's game.
                Intent share = new Intent(getApplicationContext(), ShareActivity.class);
                share.putExtra("Game", 2);
                share.putExtra("ID", R501DataView.this.rowID);
                startActivity(share);
                overridePendingTransition(R.anim.flipin, R.anim.flipout);
                dialog.dismiss();
            }
        });

        // The dim flag is cleared so the list behind the dialog stays undimmed. The wrap-content
        // size is set after show.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.show();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT ,ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Asks for confirmation before a delete. The negative button only closes the dialog, so
     * nothing is removed.
     */
    public void DeleteAlert(final String ID , final int RowId) {
        AlertDialog.Builder myQuittingDialogBox = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        myQuittingDialogBox.setTitle(R.string.JDelete);
        myQuittingDialogBox.setMessage(R.string.JDeleteGame);
        myQuittingDialogBox.setIcon(R.drawable.dartpro_dialog_icon_36);
        myQuittingDialogBox.setPositiveButton(R.string.JDELETE1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DeleteGame(ID, RowId);
            }
        });
        myQuittingDialogBox.setNegativeButton(R.string.GCancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        myQuittingDialogBox.create().show();
    }
    /**
     * Deletes the game row by id, then removes the map at the given list position from mylist and
     * redraws, without reloading the query.
     */
    public void DeleteGame(String ID, int position) {
        // Get Database handler
        R501DatabaseHandler db = new R501DatabaseHandler(this);
        int RowId = Integer.parseInt(ID);
        db.deleteGame(new R501Games(RowId));
        db.close();

        ListView l_v = (ListView) findViewById(R.id.R501lvData);
        SimpleAdapter adapter = (SimpleAdapter)l_v.getAdapter();
        // getItem returns the map stored in mylist, so remove(Object) drops that entry from the
        // list the adapter displays.
        Object item = adapter.getItem(position);
        mylist.remove(item);
        adapter.notifyDataSetChanged();
    }


    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setupActionBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Show the Up button in the action bar.
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // When our activity gains focus after being paused, hide the system
        // UI elements again, but only if they were previously hidden.
        if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Utils.getFullScreen()) {
            Utils.toggleSystemUI(this);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The transition is set after super.onBackPressed so it applies to this activity as it
        // finishes.
        overridePendingTransition( R.anim.flipin, R.anim.flipout );
        return;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.r501_data_view, menu);

        Integer color = getResources().getColor(R.color.info_toolbar_items_tint);
        // Icons are tinted after inflation, since the menu items exist only once the menu resource
        // has been inflated.
        Utils.tintAllIcons(menu, color);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Up navigation returns to the parent activity from the same task, with a slide
            // animation instead of the flip used elsewhere.
            NavUtils.navigateUpFromSameTask(this);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            return true;
        }
        if (id == R.id.R501mnuHelp) {
            startActivity(new Intent(getApplicationContext(), Help_R501.class));
            overridePendingTransition(R.anim.flipin, R.anim.flipout);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
