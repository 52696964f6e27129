/*
 * Lists stored games from the database newest-first and lets the user re-sort them, open a
 * per-game detail dialog with a bar chart, or delete a game. Rows come from the games query and
 * are turned into string maps in mylist. The list's adapter keeps a reference to mylist, so every
 * refresh clears and refills that same list and then notifies the adapter. Sort state is kept in
 * the header text colours together with Flip, direction and rotate, and FillDataBase reads and
 * rewrites that state on each header tap. ShowDetails and DeleteGame each open their own database
 * handler and look rows up by the ID stored in each row.
 */
package nl.vellalix.dartpro;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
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
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class L501DataView extends AppCompatActivity {
    /**
     * Handler for the current query; FillDataBase replaces it with a new instance each time it
     * runs, and it is closed once the rows are read.
     */
    L501DatabaseHandler db;
    /**
     * Result of the most recent query; FillDataBase rebuilds mylist from this, even when no new
     * query ran.
     */
    List<L501Games> games;
    /**
     * Row maps that the list adapter reads; it is final because the adapter holds this exact
     * instance, so it must be cleared and refilled, never reassigned.
     */
    final ArrayList<HashMap<String, String>> mylist = new ArrayList<>();
    /**
     * Day-of-month pattern for the date column; dfm puts the short month and the year on two
     * lines.
     */
    SimpleDateFormat df;
    SimpleDateFormat dfm;

    /**
     * ID of the last row tapped, kept so the Share button in the detail dialog can pass it on.
     */
    int rowID;
    /**
     * Arrow state for the sort indicator: direction picks which half-turn the arrow makes, rotate
     * says whether it turns at all, and Flip records whether the reversed query is active.
     */
    UpDown direction;
    Boolean rotate;
    FlipSide Flip;

    Typeface fLight;
    Typeface fBold;
    Typeface fLouisBold;
    Typeface fLouisRegular;

    /**
     * Header views that ColorHeaders recolours; the active one gets the state colour and the rest
     * are reset.
     */
    static final int arIds[] = new int[]{
            R.id.L501txtListHeaderDate,
            R.id.L501txtListHeaderPlayer1,
            R.id.L501txtListHeaderPlayer2
    };

    private BarChart mChart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme and transition are set before super.onCreate, so the views are inflated with
        // this theme.
        setTheme(R.style.AppThemeWhiteActionBar);
        overridePendingTransition(R.anim.flipin, R.anim.flipout);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.l501_data_view);

        // Sets up the chart library's internal metrics from the resources before any chart in the
        // detail dialog is built.
        com.github.mikephil.charting.utils.Utils.init(getResources());
        Utils.toggleSystemUI(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.ToolbarEx);
        setSupportActionBar(toolbar);

        this.getSupportActionBar().setDisplayShowTitleEnabled(false);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        fLight = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
        fBold = Typeface.createFromAsset(getAssets(), "OpenSans-Bold.ttf");
        fLouisBold = Typeface.createFromAsset(getAssets(), "Louis-George-Cafe-Bold.ttf");
        fLouisRegular = Typeface.createFromAsset(getAssets(), "Louis-George-Cafe.ttf");

        TextView aTxt = (TextView) findViewById(R.id.L501txtListHeaderDate);
        TextView bTxt = (TextView) findViewById(R.id.L501txtListHeaderPlayer1);
        TextView cTxt = (TextView) findViewById(R.id.L501txtListHeaderPlayer2);
        TextView lblTxt = (TextView) findViewById(R.id.L501txtListData);

        lblTxt.setTypeface(fLight);
        aTxt.setTypeface(fBold);
        bTxt.setTypeface(fBold);
        cTxt.setTypeface(fBold);

        // setElevation exists only from API 21, so older devices keep a flat header.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            FlexLayout llh = (FlexLayout) findViewById(R.id.L501HeaderLayout);
            llh.setElevation(12f);
        }

        // Because game.getDate() is handed straight to format, it must be a Date or a millisecond
        // Number, which DateFormat accepts either way.
        df = new SimpleDateFormat("d", Locale.getDefault());
        dfm = new SimpleDateFormat("MMM\nyyyy", Locale.getDefault());
        // Referentie naar de listview
        ListView lvData = (ListView) findViewById(R.id.L501lvData);
        // Controller aanmaken en methode aanroepen
        db = new L501DatabaseHandler(this);
        // Passing true gives the default date order, which matches the -1 colour that ColorHeaders
        // later gives the Date header.
        games = db.getAllGamesByDate(true);
        // Elke game halen en toevoegen aan myList
        for (L501Games game : games) {
            HashMap<String, String> map = new HashMap<>();
            // Each winner string must contain a ':'; the part before it becomes Winner and the
            // part after it becomes Details.
            String afsluiting[] = game.getWinner().split(":");

            map.put("ID", Integer.toString(game.getID()));
            map.put("Date", df.format(game.getDate()));
            map.put("Month", dfm.format(game.getDate()));
            map.put("Player1", game.getPlayer1());
            map.put("Player1Avg", game.getAverage1());
            map.put("Player2", game.getPlayer2());
            map.put("Player2Avg", game.getAverage2());
            map.put("Winner", afsluiting[0]);
            map.put("Details", afsluiting[1]);
            mylist.add(map);
        }
        // De vulling van de listview overschrijven in customAdapter sub-class (SimpleAdapter)
        SimpleAdapter adapter = new SimpleAdapter(this, mylist, R.layout.l501_list_item,
                new String[] {"ID", "Date", "Month", "Player1", "Player1Avg", "Player2", "Player2Avg", "Winner", "Details" },
                new int[] {R.id.M501txtListId, R.id.M501txtListDate, R.id.M501txtListTime, R.id.M501lblListPlayer1, R.id.M501txtListPlayer1, R.id.M501lblListPlayer2, R.id.M501txtListPlayer2, R.id.M501lblListWinner, R.id.M501txtListWinner }) {
            // Overrides SimpleAdapter's own binding so the typefaces can be set; it reads straight
            // from mylist by position, so it follows whatever FillDataBase last wrote there.
            @Override
            public View getView(final int position, View convertView, final ViewGroup parent) {
                // Recycled rows are reused, and a layout is inflated only when the list supplies
                // no row to recycle.
                if (convertView == null) {
                    LayoutInflater lInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    convertView = lInflater.inflate(R.layout.l501_list_item, null);
                }

                TextView ID = (TextView) convertView.findViewById(R.id.M501txtListId);
                ID.setText(mylist.get(position).get("ID"));

                TextView date = (TextView) convertView.findViewById(R.id.M501txtListDate);
                date.setText(mylist.get(position).get("Date"));
                date.setTypeface(fLouisRegular);

                TextView time = (TextView) convertView.findViewById(R.id.M501txtListTime);
                time.setTypeface(fLouisRegular);
                time.setText(mylist.get(position).get("Month"));

                TextView player1 = (TextView) convertView.findViewById(R.id.M501lblListPlayer1);
                player1.setTypeface(fLouisBold);
                player1.setText(mylist.get(position).get("Player1"));

                TextView player1Avg = (TextView) convertView.findViewById(R.id.M501txtListPlayer1);
                player1Avg.setTypeface(fLouisBold);
                player1Avg.setText(mylist.get(position).get("Player1Avg"));

                TextView player2 = (TextView) convertView.findViewById(R.id.M501lblListPlayer2);
                player2.setTypeface(fLouisBold);
                player2.setText(mylist.get(position).get("Player2"));

                TextView player2Avg = (TextView) convertView.findViewById(R.id.M501txtListPlayer2);
                player2Avg.setTypeface(fLouisBold);
                player2Avg.setText(mylist.get(position).get("Player2Avg"));

                TextView winner = (TextView) convertView.findViewById(R.id.M501lblListWinner);
                winner.setTypeface(fLouisBold);
                winner.setText(mylist.get(position).get("Winner"));

                TextView details = (TextView) convertView.findViewById(R.id.M501txtListWinner);
                details.setTypeface(fLouisBold);
                details.setText(mylist.get(position).get("Details"));

                return convertView;
            }
        };
        // Adapter toevoegen aan listview
        lvData.setAdapter(adapter);
        // Datum kolom initieel kleuren als geselecteerd
        int selected = ((TextView)findViewById(R.id.L501txtListHeaderDate)).getId();
        // Marks Date as the active column with colour -1 (opaque white). FillDataBase later reads
        // this colour to tell that the date order is the current one.
        ColorHeaders(selected, -1);

        // Een variabele om altijd de laatste richting te onthouden.
        Flip = FlipSide.BigToSmall;
        // Starts in the not-reversed state, so the first Date tap reverses the order and flips the
        // arrow up.
        direction = UpDown.Down;
        rotate = false;

        // DB verbinding sluiten
        db.close();

        // Reads the game ID from the row's hidden ID view rather than from position, so the lookup
        // matches the database row whatever the current sort.
        lvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                if (view != null) {
                    TextView txtId = (TextView) view.findViewById(R.id.M501txtListId);
                    rowID = Integer.parseInt(txtId.getText().toString());
                    // Toon matchdetails
                    ShowDetails(rowID);
                }
            }
        });
        // The long-press handler hands DeleteAlert both the database ID text and the list
        // position: the ID removes the stored game, and the position removes the map from mylist.
        lvData.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final AdapterView<?> parent, final View view, int position, long id) {
                if (view != null) {
                    TextView txtId = (TextView) view.findViewById(R.id.M501txtListId);
                    String squady = txtId.getText().toString();                                         // ID van geselecteerd item
                    // This local holds the list position and hides the rowID field; the field is
                    // left unchanged.
                    int rowID = position;
                    DeleteAlert(squady, rowID);
                }
                // True = stel vast dat de lange klik het event verwerkt en verder niks meer hoeft te gebeuren
                return true;
            }
        });


    }

    /**
     * Header click handler that maps the tapped header view to a sort key; taps from any other
     * view are ignored.
     */
    public void SortData(View view) {
        int vcId = view.getId();

        // Switch gebaseerd op column name
        switch (vcId) {
            case R.id.L501txtListHeaderDate:
                // Oude lijst verwijderen en nieuwe vullen
                FillDataBase(Sort.Date, vcId);
                break;
            case R.id.L501txtListHeaderPlayer1:
                // Oude lijst verwijderen en nieuwe vullen
                FillDataBase(Sort.Player1, vcId);
                break;
            case R.id.L501txtListHeaderPlayer2:
                // Oude lijst verwijderen en nieuwe vullen
                FillDataBase(Sort.Player2, vcId);
                break;
            default:break;
        }



    }



    /**
     * Works out the next sort state from the tapped header's current text colour, reloads games if
     * needed, and rebuilds mylist. It then recolours the headers and slides or flips the arrow.
     * Trace on Date: colour -1 loads the reverse order and sets colour 0xFFFEFEFE, Flip
     * SmallToBig, and the arrow turns up. The next tap sees 0xFFFEFEFE, loads the default order,
     * keeps colour -1, and turns the arrow back down. Tapping an inactive header (0xFFFEFEFE with
     * Flip BigToSmall) loads its default order and slides the arrow with no turn.
     */
    public void FillDataBase(Sort what, int vcId) {
        // Controller aanmaken en methode aanroepen
        db = new L501DatabaseHandler(this);

        // Emptied first because the adapter holds this list; it is refilled below before
        // notifyDataSetChanged.
        mylist.clear();

        TextView tv = (TextView)findViewById(vcId);
        // getCurrentTextColor returns packed ARGB, so -1 is 0xFFFFFFFF and equals the marker that
        // ColorHeaders sets for the active column.
        int currentColor = tv.getCurrentTextColor();

        // Stays -1 unless a branch below changes it, so the tapped header takes the active colour
        // by default.
        int color = -1;

        switch (what){
            case Date:
                // An inactive or reversed header is reset to the default order. If the reversed
                // state was on, the arrow turns back down and Flip returns to BigToSmall.
                if ((currentColor == 0xFFFDFDFF) || (currentColor == 0xFFFEFEFE)){
                    // Lees alle records gesorteerd op datum
                    games = db.getAllGamesByDate(true);
                    if (Flip == FlipSide.BigToSmall){
                        rotate = false;
                    } else {
                        rotate = true;
                        direction = UpDown.Down;
                        Flip = FlipSide.BigToSmall;
                    }
                } else {
                    // Any other colour is kept as is and no new query runs, so the list is rebuilt
                    // from the previous games.
                    if (currentColor != -1) {
                        color = currentColor;
                    } else {
                        // Lees alle records gesorteerd op datum, omgekeerde volgorde
                        games = db.getAllGamesByDate(false);
                        // Reversing from the default state flips the arrow upward. If Flip is
                        // already SmallToBig, the order is reloaded without another turn.
                        if (Flip == FlipSide.BigToSmall){
                            color = 0xFFFEFEFE;
                            Flip = FlipSide.SmallToBig;
                            direction = UpDown.Up;
                            rotate = true;
                        } else {
                            color = 0xFFFEFEFE;
                            rotate = false;
                        }
                    }
                }
                break;
            case Player1:
                if ((currentColor == 0xFFFDFDFF) || (currentColor == 0xFFFEFEFE)) {
                    // Lees alle records gesorteerd op speler 1
                    games = db.getAllGamesByPlayer1(true);
                    if (Flip == FlipSide.BigToSmall){
                        rotate = false;
                    } else {
                        rotate = true;
                        direction = UpDown.Down;
                        Flip = FlipSide.BigToSmall;
                    }
                } else {
                    if (currentColor != -1) {
                        color = currentColor;
                    } else {
                        // Lees alle records gesorteerd op speler 1, omgekeerde volgorde
                        games = db.getAllGamesByPlayer1(false);
                        if (Flip == FlipSide.BigToSmall){
                            color = 0xFFFEFEFE;
                            Flip = FlipSide.SmallToBig;
                            direction = UpDown.Up;
                            rotate = true;
                        } else {
                            color = 0xFFFEFEFE;
                            rotate = false;
                        }
                    }
                }
                break;
            case Player2:
                if ((currentColor == 0xFFFDFDFF) || (currentColor == 0xFFFEFEFE)) {
                    // Lees alle records gesorteerd op speler 2
                    games = db.getAllGamesByPlayer2(true);
                    if (Flip == FlipSide.BigToSmall){
                        rotate = false;
                    } else {
                        rotate = true;
                        direction = UpDown.Down;
                        Flip = FlipSide.BigToSmall;
                    }
                } else {
                    if (currentColor != -1) {
                        color = currentColor;
                    } else {
                        // Lees alle records gesorteerd op speler 2, omgekeerde volgorde
                        games = db.getAllGamesByPlayer2(false);
                        if (Flip == FlipSide.BigToSmall){
                            color = 0xFFFEFEFE;
                            Flip = FlipSide.SmallToBig;
                            direction = UpDown.Up;
                            rotate = true;
                        } else {
                            color = 0xFFFEFEFE;
                            rotate = false;
                        }
                    }
                }
                break;
            default:
                color = currentColor;
                break;
        }

        // Elke game halen en toevoegen aan myList
        for (L501Games game : games) {
            // The same map building as in onCreate, with the same ':' requirement on the winner
            // string.
            HashMap<String, String> map = new HashMap<>();
            String afsluiting[] = game.getWinner().split(":");

            map.put("ID", Integer.toString(game.getID()));
            map.put("Date", df.format(game.getDate()));
            map.put("Month", dfm.format(game.getDate()));
            map.put("Player1", game.getPlayer1());
            map.put("Player1Avg", game.getAverage1());
            map.put("Player2", game.getPlayer2());
            map.put("Player2Avg", game.getAverage2());
            map.put("Winner", afsluiting[0]);
            map.put("Details", afsluiting[1]);

            mylist.add(map);
        }
        // DB verbinding sluiten
        db.close();

        // Verversen ListView
        ListView lvData = (ListView) findViewById(R.id.L501lvData);
        // Fetches the adapter set up in onCreate; it already holds mylist, so notifying it is
        // enough to redraw.
        SimpleAdapter adapter = (SimpleAdapter) lvData.getAdapter();
        adapter.notifyDataSetChanged();

        // Selectie van deze kolom kleuren
        ColorHeaders(vcId, color);

        ImageView iv = (ImageView)findViewById(R.id.L501ivSort);
        // Centres the arrow under the header. For example, left 200, width 150 and arrow width 40
        // give 200 + 75 - 20 = 255. The widths are divided as ints, so odd widths round down.
        Float move = (float) tv.getLeft() + tv.getWidth()/2 - iv.getWidth()/2;

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());

        // Slides to the column first and then turns in sequence. Up turns 0 to 180 and Down turns
        // 180 to 360, which gives the same upright look as 0.
        if (rotate){
            if (direction == UpDown.Up){
                animatorSet.playSequentially(ObjectAnimator.ofFloat(iv,"x",move),ObjectAnimator.ofFloat(iv, "rotationX", 0, 180));
            } else {
                animatorSet.playSequentially(ObjectAnimator.ofFloat(iv,"x",move),ObjectAnimator.ofFloat(iv, "rotationX", 180, 360));
            }
        }
        else {
            animatorSet.play(ObjectAnimator.ofFloat(iv,"x",move));
        }
        animatorSet.start();
    }

    /**
     * Gives the view whose ID equals vcId the colour newColor and resets every other header to
     * 0xFFFEFEFE; an ID not in arIds leaves all three reset.
     */
    void ColorHeaders(int vcId, int newColor) {
        for (int id : arIds) {
            TextView tv = (TextView)findViewById(id);
            tv.setTextColor((vcId == id) ? newColor  : 0xFFFEFEFE);
        }
    }

    /**
     * Loads one game by ID and shows a dialog with its date, player names, averages and a grouped
     * bar chart of per-throw scores. Each leg gets one group per throw and is labelled with the
     * running legs score.
     */
    public void ShowDetails(int ID) {
        // Controller aanmaken en methode aanroepen
        L501DatabaseHandler db = new L501DatabaseHandler(this);
        L501Games game = db.getGame(ID);
        // DB verbinding sluiten
        db.close();

        // Legs are separated by "#999#" and throws within a leg by "#"; the second player's string
        // must hold at least as many legs, because the loop below indexes game2Rounds by the first
        // player's count.
        String[] game1Rounds = game.getGame1().split("#999#");
        String[] game2Rounds = game.getGame2().split("#999#");
        String avg1 = game.getAverage1();
        String avg2 = game.getAverage2();

        // A Dialog with a custom layout is used instead of an AlertDialog so the chart and buttons
        // fill the whole window.
        Dialog spinPopupwindow = new Dialog(this, R.style.MyAlertDialogStyle);
        spinPopupwindow.requestWindowFeature(Window.FEATURE_NO_TITLE);
        spinPopupwindow.setContentView(R.layout.s501_game_details);

        final TextView               tvOK      = (TextView) spinPopupwindow.findViewById(R.id.S501GDbtnOK);
        final TextView               tvShare   = (TextView) spinPopupwindow.findViewById(R.id.S501GDbtnShare);
        final TextView               tvTitle   = (TextView) spinPopupwindow.findViewById(R.id.txtGameDetailsTitleText);
        final TextView               tvDate    = (TextView) spinPopupwindow.findViewById(R.id.txtGameDetailsDate);
        final TextView               tvCnt1    = (TextView) spinPopupwindow.findViewById(R.id.GameDetailstxtThrows);
        final TextView               tvT1      = (TextView) spinPopupwindow.findViewById(R.id.GameDetailslblThrows);
        final TextView               tvT2      = (TextView) spinPopupwindow.findViewById(R.id.GameDetailslblAvg);
        final TextView               tvCnt2    = (TextView) spinPopupwindow.findViewById(R.id.GameDetailstxtAvg);

        tvTitle.setText(game.getWinner());
        // Tapping the title only makes its cursor visible.
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvTitle.setCursorVisible(true);
            }
        });

        Typeface face;
        face = fLouisBold;
        tvTitle.setTypeface(face);

        // Builds a Date from getDate(), so here getDate() is a millisecond timestamp.
        Date goDate = new Date(game.getDate());
        SimpleDateFormat sdDay = new SimpleDateFormat("dd", Locale.getDefault());
        SimpleDateFormat sdMonth = new SimpleDateFormat("MMM", Locale.getDefault());

        face = Typeface.createFromAsset(getAssets(), "OpenSans-Bold.ttf");
        tvDate.setTypeface(face);
        // The month is uppercased in the US locale so case mapping does not change with the device
        // language.
        tvDate.setText(sdDay.format(goDate) + '\n' + sdMonth.format(goDate).toUpperCase(Locale.US));

        face = fLouisBold;
        tvT1.setTypeface(face);
        tvT1.setText(game.getPlayer1());
        face = fLouisBold;
        tvT2.setTypeface(face);
        tvT2.setText(game.getPlayer2());

        face = fLouisBold;
        tvCnt1.setTypeface(face);
        tvCnt1.setText(avg1);
        face = fLouisBold;
        tvCnt2.setTypeface(face);
        tvCnt2.setText(avg2);

        // Bereken de waarden per ronde voor de staafgrafiek.
        ArrayList<String> sGameLabels = new ArrayList<>();
        ArrayList<ArrayList<Float>> aGameGames = new ArrayList<>();
        ArrayList<BarEntry> sEntries1 = new ArrayList<>();
        ArrayList<BarEntry> sEntries2 = new ArrayList<>();

        // Running legs won: ct counts legs where player 1's total is higher, and kt counts the
        // rest, ties included.
        Integer ct = 0, kt = 0;
        // Example leg: player 1 "60#100" and player 2 "45#85" give totals 160 > 130. The leg
        // yields pairs [60,45] labelled "1" and [100,85] labelled "1 - 0", since ct becomes 1 on
        // the last throw.
        for (Integer i = 0; i < game1Rounds.length; i++) {
            String[] stGame1 = game1Rounds[i].split("#");
            String[] stGame2 = game2Rounds[i].split("#");
            Integer t1 = 0, t2 = 0;
            // Totale score per speler in deze leg
            for (Integer j = 0; j < stGame1.length; j++) { t1 += Integer.parseInt(stGame1[j]); }
            for (Integer j = 0; j < stGame2.length; j++) { t2 += Integer.parseInt(stGame2[j]); }

            // The loop follows the throws of whichever player has the higher total, which decides
            // the number of bars for the leg.
            if (t1 > t2) {
                for (Integer k = 0; k < stGame1.length; k++) {
                    ArrayList<Float> scores = new ArrayList<>();
                    // Only the last throw of a leg gets the score label; earlier throws are
                    // labelled with their 1-based throw number.
                    if (k == stGame1.length - 1) {
                        // Als spelers overal evenveel darthrows hebben, dan kunnen we alle laatste waardes opslaan
                        if (stGame1.length == stGame2.length) {
                            scores.add(Float.valueOf(stGame1[k]));
                            scores.add(Float.valueOf(stGame2[k]));
                        } else {
                            // Aantal worpen wijkt af: alleen de laatste worp van speler 1 tellen.
                            scores.add(Float.valueOf(stGame1[k]));
                            scores.add(0.0f);
                        }
                        // Counted before the label is built, so the label already includes this
                        // leg.
                        ct++;
                        sGameLabels.add(ct.toString() + " - " + kt.toString());
                    } else {
                        scores.add(Float.valueOf(stGame1[k]));
                        scores.add(Float.valueOf(stGame2[k]));
                        Integer kort = k + 1;
                        sGameLabels.add(kort.toString());
                    }
                    aGameGames.add(scores);
                }
            } else {
                // The same layout as the branch above with the players swapped. An unequal throw
                // count leaves the first player's bar at zero on the last throw.
                for (int k = 0; k < stGame2.length; k++) {
                    ArrayList<Float> scores = new ArrayList<>();
                    if (k == stGame2.length - 1) {
                        // Als spelers overal evenveel darthrows hebben, dan kunnen we alle laatste waarden opslaan
                        if (stGame1.length == stGame2.length) {
                            scores.add(Float.valueOf(stGame1[k]));
                            scores.add(Float.valueOf(stGame2[k]));
                        } else {
                            // Aantal worpen wijkt af: alleen de laatste worp van speler 2 tellen.
                            scores.add(0.0f);
                            scores.add(Float.valueOf(stGame2[k]));
                        }
                        kt++;
                        sGameLabels.add(ct.toString() + " - " + kt.toString());
                    } else {
                        scores.add(Float.valueOf(stGame1[k]));
                        scores.add(Float.valueOf(stGame2[k]));
                        Integer kort = k + 1;
                        sGameLabels.add(kort.toString());
                    }
                    aGameGames.add(scores);
                }
            }
        }

        // Each pair becomes one x slot: index 0 holds player 1's value and index 1 holds player
        // 2's, at the same x.
        Integer gc = 0;
        for (ArrayList<Float> game1 : aGameGames) {
            sEntries1.add(new BarEntry(gc, game1.get(0)));
            sEntries2.add(new BarEntry(gc, game1.get(1)));
            gc++;
        }

        // The legend text joins the rounds string and the player name; the colour resource sets
        // each player's bars apart.
        BarDataSet setT1 = new BarDataSet(sEntries1, getString(R.string.SORounds) + " " + game.getPlayer1());
        setT1.setHighLightAlpha(0);
        setT1.setColor(ContextCompat.getColor(this, R.color.chart_bar_match_player_1));

        BarDataSet setT2 = new BarDataSet(sEntries2, getString(R.string.SORounds) + " " + game.getPlayer2());
        setT2.setHighLightAlpha(0);
        setT2.setColor(ContextCompat.getColor(this, R.color.chart_bar_match_player_2));

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(setT1);
        dataSets.add(setT2);

        // Both sets go into one BarData so that groupBars can place them side by side.
        final BarData data = new BarData(dataSets);
        data.setValueTextSize(12f);
        data.setValueTypeface(fLouisBold);
        data.setValueTextColor(ContextCompat.getColor(this, R.color.x_axis_value));
        data.setValueFormatter(new DecimalFormatter(0));

        mChart = (BarChart) spinPopupwindow.findViewById(R.id.S501DetailsChart);
        Methods.SetUIForMatchChart(mChart, this);

        // Two bars of 0.4 with bar space 0 and group space 0.2 give (0.4 + 0) * 2 + 0.2 = 1.0, so
        // each group fills exactly one x unit.
        data.setBarWidth(0.4f);
        mChart.setData(data);

        final XAxis xl = mChart.getXAxis();
        // The labels list runs in the same order as aGameGames, one entry per x slot.
        xl.setValueFormatter(new PairFormatter(sGameLabels));

        // Read from a resource so the bar count per screen can differ by device configuration.
        final int MAX_BARS_IN_VIEWPORT = getResources().getInteger(R.integer.barcount_doubles);

        // The axis is at least as long as one screenful. For example, with 8 visible bars and only
        // 3 groups (xMax 2), it still spans 9 units.
        float BooYou = data.getXMax() < MAX_BARS_IN_VIEWPORT ? MAX_BARS_IN_VIEWPORT : data.getXMax();

        // set a fixed amount of bars per scroll of the bar chart in the viewport.
        mChart.setVisibleXRangeMaximum(MAX_BARS_IN_VIEWPORT);
        xl.setAxisMaximum(BooYou + 1);

        // On the first touch the visible range is widened to the whole axis. Returning false lets
        // the chart still handle the touch itself.
        mChart.setOnTouchListener(new View.OnTouchListener() {
                      @Override
                      public boolean onTouch(View v, MotionEvent event) {
                          float booYou = data.getXMax() < MAX_BARS_IN_VIEWPORT ? MAX_BARS_IN_VIEWPORT : data.getXMax();
                          xl.setAxisMaximum(booYou + 1);
                          mChart.setVisibleXRangeMaximum(booYou + 1);
                          return false;
                      }
        });

        // Waits 700 ms before scrolling to the last group. Speed is tied to length: if getXMax()
        // is 15, (15 + 1) / 8 * 1000 gives 2000 ms.
        mChart.postDelayed(new Runnable() {
            @Override
            public void run() {
                float startTime = data.getXMax() + 1;
                float quarterDuration = startTime / 8f;
                float overallduration = quarterDuration * 1000;
                mChart.moveViewToAnimated(data.getXMax(), mChart.getBarData().getYMax(), YAxis.AxisDependency.RIGHT, (long)overallduration);
            }
        }, 700);

        // Must run after setData and the bar width are set, since it moves the entries of both
        // sets into groups starting at the smallest x.
        mChart.groupBars(data.getXMin(), 0.2f, 0f);

        mChart.invalidate();

        final Dialog dialog = spinPopupwindow;

        tvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

        // Passes the rowID field, which is set when a row is tapped, along with a fixed game type
        // of 3.
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent shareIntent = new Intent(getApplicationContext(), ShareActivity.class);
                shareIntent.putExtra("Game", 3);
                shareIntent.putExtra("ID", rowID);
                startActivity(shareIntent);
                overridePendingTransition(R.anim.flipin, R.anim.flipout);
                dialog.dismiss();
            }
        });

        // Clears the dim behind so the list stays fully visible under the dialog.
        Window window = dialog.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        dialog.show();
        // Applied after show(), because sizing the window before it is shown can be undone by the
        // dialog's own layout.
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

    }

    /**
     * Confirms before deleting; only the positive button calls DeleteGame, and cancel just closes
     * the dialog.
     */
    public void DeleteAlert(final String ID, final int RowID ) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setTitle(R.string.JDelete);
        builder.setMessage(R.string.JDeleteGame);
        builder.setIcon(R.drawable.dartpro_dialog_icon_36);

        builder.setPositiveButton(R.string.JDelete, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int int_which) {
                DeleteGame(ID, RowID);
            }
        });
        builder.setNegativeButton(R.string.GCancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int int_which) {
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Deletes the stored game through an entity that holds only its ID, then drops the matching
     * map from mylist and redraws.
     */
    public void DeleteGame(String ID, int RowID) {
        // Controller aanmaken en methode aanroepen
        L501DatabaseHandler db = new L501DatabaseHandler(this);
        int intID = Integer.parseInt(ID);
        Integer IntListId = Integer.valueOf(intID);
        L501Games l501Game = new L501Games(IntListId);
        db.deleteGame(l501Game);
        ListView lvData = (ListView) findViewById(R.id.L501lvData);
        SimpleAdapter adapter = (SimpleAdapter) lvData.getAdapter();
        // getItem returns the map at that position in mylist. remove(Object) then drops the first
        // map equal to it, which is that row because each map carries its own ID.
        Object o = adapter.getItem(RowID);
        mylist.remove(o);
        adapter.notifyDataSetChanged();
    }

    /**
     * When the window regains focus on KitKat or later, full-screen mode is applied again if Utils
     * reports it as enabled.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Losing focus needs no action, and below KitKat this path is skipped.
        if (!hasFocus || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        if (Utils.getFullScreen()) {
            Utils.toggleSystemUI(this);
        }
    }

    /**
     * Plays the same flip animation when leaving as when entering.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.flipin, R.anim.flipout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.l501_data_view, menu);
        // Tints every menu icon with the toolbar tint colour after inflation.
        Utils.tintAllIcons(menu, getResources().getColor(R.color.info_toolbar_items_tint));
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow acts like the back button, so it gets the same exit animation; the call
        // still falls through to super.
        int id = item.getItemId();

        if(id == android.R.id.home)
        {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Arrow direction for the sort indicator: Up goes with the reversed order and Down with the
     * default order.
     */
    public enum UpDown {
        Up, Neutral, Down
    }

    /**
     * BigToSmall is the default query order, and SmallToBig means the reversed query is active.
     */
    public enum FlipSide {
        SmallToBig, BigToSmall
    }

    /**
     * Column keys that SortData maps header taps onto.
     */
    public enum Sort {
        Date, Player1, Player2
    }

}
