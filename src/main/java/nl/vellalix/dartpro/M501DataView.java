/*
 * Lists the stored 501 games, newest first, in a ListView backed by `mylist`, a list of string
 * maps built from the `M501Games` records that `M501DatabaseHandler` returns. Tapping a column
 * header calls `SortData`, which reloads `games` in a new order through `FillDataBase`, rebuilds
 * `mylist` in place and slides and flips a sort arrow; the fields `flipSide`, `direction` and
 * `rotate` carry the arrow's state between taps. Tapping a row stores its id in `rowID` and opens
 * `ShowDetails`, a dialog with a grouped per-round bar chart; its share button reads `rowID`
 * again. A long press asks for confirmation before `DeleteGame` removes the record and its list
 * row.
 */
package nl.vellalix.dartpro;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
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

/**
 * Activity state is shared across the handlers: each sort rebuilds `games` and `mylist`, and each
 * tap or long press reads them, so all of it lives in fields rather than locals.
 */
public class M501DataView extends AppCompatActivity {
    /**
     * Formats only the day of the month; `dfm` adds the abbreviated month and the year on a second
     * line. Both are created in `onCreate` and reused by `FillDataBase`.
     */
    SimpleDateFormat df;
    Typeface fLouisBold, fLouisRegular, fBold, fLight;
    SimpleDateFormat dfm;
    M501DatabaseHandler db;
    List<M501Games> games;
    /**
     * Orientation the sort arrow currently shows, kept across headers; `FillDataBase` flips the
     * image only when the requested order differs from this value.
     */
    FlipSide flipSide;
    UpDown direction;
    /**
     * Set by `FillDataBase` and read right after it to choose between a move-and-flip animation
     * and a plain move.
     */
    Boolean rotate;
    /**
     * Id of the last tapped row, set by the item click listener before `ShowDetails` runs and read
     * by the dialog's share button.
     */
    int rowID;
    private BarChart mChart;

    /**
     * The three sortable header views; `ColorHeaders` walks this array, so a new sortable column
     * must be added here and in `SortData`.
     */
    static final int[] HEADERS = new int[] {R.id.M501txtListHeaderDate,
            R.id.M501txtListHeaderPlayer1, R.id.M501txtListHeaderPlayer2};


    /**
     * Backing data of the list adapter. It is final and only ever cleared, refilled or trimmed,
     * never replaced, so `notifyDataSetChanged` on the adapter always sees the current rows.
     */
    final ArrayList<HashMap<String, String>> mylist = new ArrayList<>();

    public enum UpDown { Up, Neutral, Down }
    public enum FlipSide { SmallToBig, BigToSmall }
    public enum Sort { Date, Player1, Player2 }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before `super.onCreate` and `setContentView` so that the views inflated
        // below pick it up.
        setTheme(R.style.AppThemeWhiteActionBar);
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.flipin, R.anim.flipout);
        setContentView(R.layout.m501_data_view);
        // Initialises the chart library's helper with this activity's resources before any chart
        // is built in `ShowDetails`.
        com.github.mikephil.charting.utils.Utils.init(getResources());
        Utils.toggleSystemUI(this);

        Toolbar toolbar = findViewById(R.id.ToolbarEx);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        fLight = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
        fBold = Typeface.createFromAsset(getAssets(), "OpenSans-Bold.ttf");
        fLouisBold = Typeface.createFromAsset(getAssets(), "Louis-George-Cafe-Bold.ttf");
        fLouisRegular = Typeface.createFromAsset(getAssets(), "Louis-George-Cafe.ttf");

        TextView mTitle = findViewById(R.id.M501txtListData);
        mTitle.setTypeface(fLight);

        FlexLayout layout = findViewById(R.id.M501HeaderLayout);
        SetFonts(this, layout);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            layout.setElevation(12);
        }

        // With "d" and "MMM\nyyyy", a game played on 5 March 2020 shows as "5" in the date cell
        // and as the abbreviated month above "2020" in the month cell, in the device locale.
        df = new SimpleDateFormat("d", Locale.getDefault());
        dfm = new SimpleDateFormat("MMM\nyyyy", Locale.getDefault());

        ListView lv = findViewById(R.id.M501lvData);

        //get all previous games from the database
        db = new M501DatabaseHandler(this);
        // The initial order is newest first, which matches the white date header set after the
        // adapter is attached.
        games = db.getAllGamesByDate(true); //true=DESC false=ASC

        //put all data in the list mylist to be displayed in lvData.
        for (M501Games g:games) {
            HashMap<String, String> map = new HashMap<>();
            // The stored winner text must contain a ':'. For "P1:2-1" the row gets Winner "P1" and
            // Details "2-1"; without a colon `strWinner[1]` throws.
            String[] strWinner = g.getWinner().split(":");
            map.put("ID", Integer.toString(g.getID()));
            map.put("Date", df.format(g.getDate()));
            map.put("Month", dfm.format(g.getDate()));
            map.put("Player1", g.getPlayer1());
            map.put("Player1Avg", g.getAverage1());
            map.put("Player2", g.getPlayer2());
            map.put("Player2Avg", g.getAverage2());
            map.put("Winner", strWinner[0]);
            map.put("Details", strWinner[1]);
            mylist.add(map);
        }

        // Populate the list
        lv.setAdapter(new SimpleAdapter(this,mylist,R.layout.m501_list_item,
                new String[] {"ID","Date","Month","Player1","Player1Avg","Player2","Player2Avg","Winner","Details"},
                new int[] {R.id.M501txtListId, R.id.M501txtListDate, R.id.M501txtListTime, R.id.M501lblListPlayer1, R.id.M501txtListPlayer1, R.id.M501lblListPlayer2, R.id.M501txtListPlayer2, R.id.M501lblListWinner, R.id.M501txtListWinner})
        {

            // Binds every field by hand from `mylist` at this position, reusing `convertView` when
            // the list offers one, so the custom fonts and the date colour are applied on every
            // bind, including recycled rows.
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = convertView;

                if (v == null) {
                    LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = vi.inflate(R.layout.m501_list_item, null);
                }

                TextView txtId = v.findViewById(R.id.M501txtListId);
                txtId.setText(mylist.get(position).get("ID"));

                TextView txtDate = v.findViewById(R.id.M501txtListDate);
                txtDate.setText(mylist.get(position).get("Date"));
                txtDate.setTypeface(fLouisRegular);

                TextView txtMonth = v.findViewById(R.id.M501txtListTime);
                txtMonth.setTypeface(fLouisRegular);
                txtMonth.setText(mylist.get(position).get("Month"));

                TextView txtPlayer1 = v.findViewById(R.id.M501lblListPlayer1);
                txtPlayer1.setTypeface(fLouisBold);
                txtPlayer1.setText(mylist.get(position).get("Player1"));

                TextView txtPlayer1Avg = v.findViewById(R.id.M501txtListPlayer1);
                txtPlayer1Avg.setTypeface(fLouisBold);
                txtPlayer1Avg.setText(mylist.get(position).get("Player1Avg"));

                TextView txtPlayer2 = v.findViewById(R.id.M501lblListPlayer2);
                txtPlayer2.setTypeface(fLouisBold);
                txtPlayer2.setText(mylist.get(position).get("Player2"));

                TextView txtPlayer2Avg = v.findViewById(R.id.M501txtListPlayer2);
                txtPlayer2Avg.setTypeface(fLouisBold);
                txtPlayer2Avg.setText(mylist.get(position).get("Player2Avg"));

                TextView txtWinner = v.findViewById(R.id.M501lblListWinner);
                txtWinner.setTypeface(fLouisBold);
                txtWinner.setText(mylist.get(position).get("Winner"));

                TextView txtWinner2 = v.findViewById(R.id.M501txtListWinner);
                txtWinner2.setTypeface(fLouisBold);
                txtWinner2.setText(mylist.get(position).get("Details"));

                Resources res;
                // Both branches give the same Resources. The only per-row difference is the date
                // colour, chosen by an exact match of the winner text with the row's player 1.
                if (mylist.get(position).get("Winner").equals(mylist.get(position).get("Player1")))
                    res = getResources();
                else
                    res = getResources();
                // The date turns the `above_avg_big_font` colour when the winner text exactly
                // equals player 1's name and the `below_avg_big_font` colour otherwise, so a
                // differently spelt winner counts as player 2.
                txtDate.setTextColor(((mylist.get(position).get("Winner").equals(mylist.get(position).get("Player1"))) ? res.getColor(R.color.above_avg_big_font) : res.getColor(R.color.below_avg_big_font)));
                return v;
            }
        });
        // Marks the date header white. `FillDataBase` reads header colours back as its sort state,
        // and white (-1) means the column is currently sorted descending.
        ColorHeaders(findViewById(R.id.M501txtListHeaderDate).getId(), Color.WHITE);
        flipSide = FlipSide.BigToSmall;
        direction = UpDown.Down;
        rotate = false;
        // The handler is closed here; each later database use opens its own `M501DatabaseHandler`.
        db.close();

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                if (view != null) {
                    TextView txtID = view.findViewById(R.id.M501txtListId);
                    // The database id is read from the row's id text view rather than taken from
                    // `pos`, so the correct record is found whatever order the list is in.
                    rowID = Integer.parseInt(txtID.getText().toString());
                    ShowDetails(rowID);
                }
            }
        });

        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
                if (view != null) {
                    TextView ID = view.findViewById(R.id.M501txtListId);
                    DeleteAlert(ID.getText().toString(), pos);
                }
                // Returning true consumes the long press, so the normal item click and its details
                // dialog do not fire as well.
                return true;
            }
        });
    }

    /**
     * Walks the view tree depth-first and gives every `TextView`, including subclasses such as
     * buttons, the bold font. Groups are checked first, so a container is recursed into and never
     * restyled itself; any exception is swallowed and stops the walk.
     */
    public void SetFonts (Context context, View view) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup vgDate = (ViewGroup) view;
                for (int i = 0; i < vgDate.getChildCount(); i++) {
                    View child = vgDate.getChildAt(i);
                    SetFonts(context, child);
                }
            } else if (view instanceof TextView) {
                ((TextView) view).setTypeface(fBold);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Maps a tapped header to its sort key and passes the header id along so `FillDataBase` can
     * read and repaint that header; views with any other id do nothing.
     */
    public void SortData(View view) {
        switch(view.getId()) {
            case R.id.M501txtListHeaderDate:FillDataBase(Sort.Date, R.id.M501txtListHeaderDate);
                break;
            case R.id.M501txtListHeaderPlayer1:FillDataBase(Sort.Player1, R.id.M501txtListHeaderPlayer1);
                break;
            case R.id.M501txtListHeaderPlayer2:FillDataBase(Sort.Player2, R.id.M501txtListHeaderPlayer2);
                break;
        }
    }

    /**
     * Uses the tapped header's text colour as a toggle. A white (-1) header is the current
     * descending column, so tapping it reloads ascending and sets its colour to 0XFFFEFEFE. An
     * unselected header carries 0XFFFEFEFE, which as an int is -65794, so tapping it reloads
     * descending and leaves `setColor` at -1, turning it white. Any other colour reloads nothing,
     * keeps that colour and rebuilds the rows from the previous `games`. Trace: the date header
     * starts white, so the first tap sorts ascending, and a second tap sorts descending again.
     */
    public void FillDataBase(Sort order, int id) {
        db = new M501DatabaseHandler(this);
        String[] strWinner;
        int setColor = -1;
        // The rows are cleared up front and refilled below from whatever `games` holds after the
        // switch.
        mylist.clear();

        TextView txt = findViewById(id);
        int col = txt.getCurrentTextColor();

        switch(order) {
            case Date:
                // Descending branch. If the arrow already points big-to-small it only slides to
                // this header; otherwise it is set back to big-to-small, marked Down and flagged
                // to flip.
                if (col == -131585 || col == -65794) {
                    games = db.getAllGamesByDate(true); //true=DESC false=ASC
                    if (flipSide == FlipSide.BigToSmall) {
                        flipSide = FlipSide.BigToSmall;
                        rotate = false;
                    } else {
                        flipSide = FlipSide.BigToSmall;
                        direction = UpDown.Down;
                        rotate = true;
                    }
                } else {
                    // Ascending branch. If the arrow points big-to-small it flips to small-to-big
                    // and is marked Up; if it already points small-to-big it only slides.
                    if (col == -1) {
                        games = db.getAllGamesByDate(false); //true=DESC false=ASC
                        if (flipSide == FlipSide.BigToSmall) {
                            direction = UpDown.Up;
                            rotate = true;
                            flipSide = FlipSide.SmallToBig;
                        } else {
                            rotate = false;
                        }
                        setColor = 0XFFFEFEFE;
                    } else setColor = col;
                }
                break;
            // Same toggle as the date case, ordering by player 1 through the database handler.
            case Player1:
                if (col == -131585 || col == -65794) {
                    games = db.getAllGamesByPlayer1(true); //true=DESC false=ASC
                    if (flipSide == FlipSide.BigToSmall) {
                        flipSide = FlipSide.BigToSmall;
                        rotate = false;
                    } else {
                        flipSide = FlipSide.BigToSmall;
                        direction = UpDown.Down;
                        rotate = true;
                    }
                } else {
                    if (col == -1) {
                        games = db.getAllGamesByPlayer1(false); //true=DESC false=ASC
                        if (flipSide == FlipSide.BigToSmall) {
                            direction = UpDown.Up;
                            rotate = true;
                            flipSide = FlipSide.SmallToBig;
                        } else {
                            rotate = false;
                        }
                        setColor = 0XFFFEFEFE;
                    } else setColor = col;
                }
                break;
            // Same toggle again, ordering by player 2.
            case Player2:
                if (col == -131585 || col == -65794) {
                    games = db.getAllGamesByPlayer2(true); //true=DESC false=ASC
                    if (flipSide == FlipSide.BigToSmall) {
                        flipSide = FlipSide.BigToSmall;
                        rotate = false;
                    } else {
                        flipSide = FlipSide.BigToSmall;
                        direction = UpDown.Down;
                        rotate = true;
                    }
                } else {
                    if (col == -1) {
                        games = db.getAllGamesByPlayer2(false); //true=DESC false=ASC
                        if (flipSide == FlipSide.BigToSmall) {
                            direction = UpDown.Up;
                            rotate = true;
                            flipSide=FlipSide.SmallToBig;
                        } else {
                            rotate = false;
                        }
                        setColor = 0XFFFEFEFE;
                    } else setColor = col;
                }
                break;
        }

        // Rebuilds the row maps exactly as `onCreate` does, with the same requirement that each
        // winner text contains a ':'.
        for (M501Games g:games) {
            HashMap<String, String> map = new HashMap<>();
            strWinner = g.getWinner().split(":");
            map.put("ID", Integer.toString(g.getID()));
            map.put("Date", df.format(g.getDate()));
            map.put("Month", dfm.format(g.getDate()));
            map.put("Player1", g.getPlayer1());
            map.put("Player1Avg", g.getAverage1());
            map.put("Player2", g.getPlayer2());
            map.put("Player2Avg", g.getAverage2());
            map.put("Winner", strWinner[0]);
            map.put("Details", strWinner[1]);
            mylist.add(map);
        }
        db.close();

        ListView lv1 = findViewById(R.id.M501lvData);
        ((SimpleAdapter)lv1.getAdapter()).notifyDataSetChanged();

        // Repaints every header: the tapped one gets `setColor` and the others 0XFFFEFEFE. The
        // next tap on each header reads this colour back.
        ColorHeaders(id, setColor);

        // Get the Sort image
        ImageView image = findViewById(R.id.M501ivSort);

        // Center the Sort image below the selected header
        Float w = (float) txt.getLeft() + (txt.getWidth() / 2) - (image.getWidth()/2);

        // Perform animation
        AnimatorSet set = new AnimatorSet();
        // `AnimatorSet.setDuration` applies to each child animator, so a move followed by a flip
        // takes about 600 ms in all.
        set.setDuration(300);
        set.setInterpolator(new AccelerateDecelerateInterpolator());

        // The x position `w` centres the arrow under the tapped header. For a header with left 200
        // px and width 120 px and an arrow 40 px wide, w = 200 + 60 - 20 = 240; the integer
        // divisions drop any half pixel.
        if (rotate) {
            // When `rotate` is set, the arrow first slides and then flips about its x axis: 0 to
            // 180 degrees to point Up, 180 to 360 degrees to return to Down.
            if (direction == UpDown.Up)
                set.playSequentially(
                        ObjectAnimator.ofFloat(image, "x", w),
                        ObjectAnimator.ofFloat(image, "rotationX", 0, 180)
                );
            else
                set.playSequentially(
                        ObjectAnimator.ofFloat(image, "x", w),
                        ObjectAnimator.ofFloat(image, "rotationX", 180, 360)
                );
        } else {
            set.play(ObjectAnimator.ofFloat(image, "x", w));
        }
        set.start();
    }

    /**
     * `Id` is compared with each entry of `HEADERS`; when it matches none of them, all three
     * headers get the neutral colour.
     */
    void ColorHeaders(int Id, int setColor) {
        for (int i : HEADERS) {
            TextView tv = findViewById(i);
            tv.setTextColor(Id == i ? setColor : 0XFFFEFEFE);
        }
    }

    /**
     * Loads one game by database id and shows it in a dialog: the winner title, the date, both
     * players with their averages and a grouped bar chart with one pair of bars per round. Each
     * leg closes with a bar pair labelled with the running leg score.
     */
    public void ShowDetails(final int id) {
        M501DatabaseHandler db = new M501DatabaseHandler(this);
        M501Games game = db.getGame(id);
        db.close();

        // Each player's string holds the legs separated by "#999#", and each leg holds round
        // scores separated by "#". Legs are matched by index, so player 2 must have at least as
        // many legs as player 1.
        String[] Player1Points = game.getGame1().split("#999#");//the rounds of player 1
        String[] Player2Points = game.getGame2().split("#999#");//the rounds of player 2
        String player1Avg = game.getAverage1();//the average of player 1
        String player2Avg = game.getAverage2();//the average of player 2

        final Dialog dialog = new Dialog(M501DataView.this, R.style.MyAlertDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.s501_game_details);
        TextView btnOK = dialog.findViewById(R.id.S501GDbtnOK);
        TextView btnShare = dialog.findViewById(R.id.S501GDbtnShare);
        final TextView title = dialog.findViewById(R.id.txtGameDetailsTitleText);
        TextView date = dialog.findViewById(R.id.txtGameDetailsDate);
        TextView txtGameDetailsThrowsP1 = dialog.findViewById(R.id.GameDetailstxtThrows);
        TextView lblThrows = dialog.findViewById(R.id.GameDetailslblThrows);
        TextView gameDetailslblAvg = dialog.findViewById(R.id.GameDetailslblAvg);
        TextView gameDetailstxtAvg = dialog.findViewById(R.id.GameDetailstxtAvg);

        // The title's click listener only turns the cursor on; it sets no text.
        title.setText(game.getWinner());
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                title.setCursorVisible(true);
            }
        });
        title.setTypeface(fLouisBold);

        //Show the stored date as day of month and month, e.g. 10 and JAN
        Date dt = new Date(game.getDate());
        // Uses the two-digit day and the month abbreviation in upper case on two lines, so 5 March
        // shows as "05" over "MAR" in an English locale.
        SimpleDateFormat dayNumberFormat = new SimpleDateFormat("dd", Locale.getDefault());
        SimpleDateFormat dayNameFormat   = new SimpleDateFormat("MMM", Locale.getDefault());
        Typeface f = Typeface.createFromAsset(getAssets(), "OpenSans-Bold.ttf");
        date.setTypeface(f);
        date.setText(dayNumberFormat.format(dt) + "\n" + dayNameFormat.format(dt).toUpperCase(Locale.US));

        lblThrows.setTypeface(fLouisBold);
        lblThrows.setText(game.getPlayer1());
        gameDetailslblAvg.setTypeface(fLouisBold);
        gameDetailslblAvg.setText(game.getPlayer2());
        txtGameDetailsThrowsP1.setTypeface(fLouisBold);
        txtGameDetailsThrowsP1.setText(player1Avg);
        gameDetailstxtAvg.setTypeface(fLouisBold);
        gameDetailstxtAvg.setText(player2Avg);

        ArrayList<BarEntry> dataPlayer1 = new ArrayList<>();
        ArrayList<BarEntry> dataPlayer2 = new ArrayList<>();
        ArrayList<String> xVals = new ArrayList <>();
        ArrayList<ArrayList> list = new ArrayList <> ();
        ArrayList<Float> dart;

        Integer score1= 0; //Number of legs won by the first player so far.
        Integer score2= 0; //Number of legs won by the second player so far.
        Float fscore1 = 0f; //Used for the score of the first player to save the total the player threw.
        Float fscore2 = 0f; //Used for the score of the second player to save the total the player threw.

        //Creation of dataset for the Bar chart
        for (Integer j = 0; j < Player1Points.length; j++) {
            // `fscore1` and `fscore2` restart at zero for every leg, while `score1` and `score2`
            // count legs won across the whole game.
            String[] Player1Notes = Player1Points[j].split("#");
            String[] Player2Notes = Player2Points[j].split("#");

            //Simplest case first, both players have the same number of dart scores
            if ((Player1Notes.length) == (Player2Notes.length)) {

                fscore1 = 0f;
                fscore2 = 0f;
                // Equal round counts: every round except the last becomes a bar pair labelled 1, 2
                // and so on. The last pair is added after the loop and labelled with the leg score
                // instead of a round number.
                for (Integer i = 0; i < Player1Notes.length-1; i++) {

                    dart = new ArrayList <> ();
                    dart.add(Float.valueOf(Player1Notes[i]));
                    dart.add(Float.valueOf(Player2Notes[i]));
                    fscore1 = fscore1 + Float.valueOf(Player1Notes[i]);
                    fscore2 = fscore2 + Float.valueOf(Player2Notes[i]);
                    list.add(dart);
                    xVals.add((i + 1) + "");
                }
                dart = new ArrayList <Float> ();
                int last1 = (Player1Notes.length-1);
                int last2 = (Player2Notes.length-1);
                dart.add(Float.valueOf(Player1Notes[last1]));
                fscore1 = fscore1 + Float.valueOf(Player1Notes[last1]);
                fscore2 = fscore2 + Float.valueOf(Player2Notes[last2]);
                dart.add(Float.valueOf(Player2Notes[last2]));
                list.add(dart);

                // Player 1 wins the leg only when their round scores add up to exactly 501; any
                // other total gives the leg to player 2. For rounds "100#180#221" the sum is 501,
                // so the labels become "1", "2" and "1 - 0".
                if (fscore1== 501) {
                    score1+= 1;
                    xVals.add(score1.toString() + " - " + score2.toString());
                } else {
                    score2+= 1;
                    xVals.add(score1.toString() + " - " + score2.toString());
                }

            } else if ((Player1Notes.length) > (Player2Notes.length)) {// Player one threw one round more.
                //Add all actual round scores to arraylist

                fscore1 = 0f;
                fscore2 = 0f;
                // Player 1 threw one round more: all of player 2's rounds are paired with player
                // 1's, and player 1's extra round then becomes a final pair with a zero bar for
                // player 2.
                for (Integer i = 0; i < Player2Notes.length; i++) {
                    //Each round is a new array, since we need to attribute these last throws to the final score
                    dart = new ArrayList <Float> (); //starts empty each round
                    dart.add(Float.valueOf(Player1Notes[i]));
                    dart.add(Float.valueOf(Player2Notes[i]));
                    fscore1 = fscore1 + Float.valueOf(Player1Notes[i]);
                    fscore2 = fscore2 + Float.valueOf(Player2Notes[i]);
                    list.add(dart);
                    xVals.add((i + 1) + "");
                }
                //Add the final throw for Player 1, simply attribute the final outcome 0 points for player 2
                dart = new ArrayList <Float> ();
                int last1 = (Player1Notes.length - 1);
                int last2 = (Player2Notes.length - 1);
                dart.add(Float.valueOf(Player1Notes[last1]));
                fscore1 = fscore1 + Float.valueOf(Player1Notes[last1]);
                dart.add(0f);
                fscore2 = fscore2 + Float.valueOf(Player2Notes[last2]);

                list.add(dart);

                if (fscore1== 501){
                    score1+= 1;
                    xVals.add(score1.toString() + " - " + score2.toString());
                } else {
                    score2+=1;
                    xVals.add(score1.toString() + " - " + score2.toString());
                }

            } else {// Player two threw one round more.

                //Add all actual round scores to arraylist

                fscore1 = 0f;
                fscore2 = 0f;
                // Player 2 threw one round more: the mirror case, where player 2's extra round
                // becomes a final pair with a zero bar for player 1.
                for (Integer i = 0; i < Player1Notes.length; i++) {
                    //Each round is a new array, since we need to attribute these last throws to the final score
                    dart = new ArrayList <Float> (); //starts empty each round
                    dart.add(Float.valueOf(Player1Notes[i]));
                    dart.add(Float.valueOf(Player2Notes[i]));
                    fscore1 = fscore1 + Float.valueOf(Player1Notes[i]);
                    fscore2 = fscore2 + Float.valueOf(Player2Notes[i]);
                    list.add(dart);
                    xVals.add((i + 1) + "");
                }
                //Add the final throw for Player 2, simply attribute the final outcome 0 points for player 1
                dart = new ArrayList <Float> ();
                int last2 = (Player2Notes.length - 1);
                dart.add(0f);
                dart.add(Float.valueOf(Player2Notes[last2]));
                fscore2 = fscore2 + Float.valueOf(Player2Notes[last2]);

                list.add(dart);

                // The leg still goes to player 2 whenever player 1's sum is not exactly 501.
                if (fscore1== 501){
                    score1+= 1;
                    xVals.add(score1.toString() + " - " + score2.toString());
                } else {
                    score2+=1;
                    xVals.add(score1.toString() + " - " + score2.toString());
                }
            }
        }

        //One pair of bars per round
        Integer xIndex = 0;
        // Each pair from `list` gets the next x index, so bar pair k sits at x = k and `xVals[k]`
        // is its label; both lists grow by one entry per pair.
        for (ArrayList current: list) {
            dataPlayer1.add(new  BarEntry (xIndex, (Float)current.get(0)));
            dataPlayer2.add(new  BarEntry (xIndex, (Float)current.get(1)));
            xIndex += 1;
        }

        //Add game details
        BarDataSet dsMe = new BarDataSet(dataPlayer1, getString(R.string.SORounds) + " " + game.getPlayer1());
        // A highlight alpha of 0 keeps tapped bars from being highlighted.
        dsMe.setHighLightAlpha(0);
        dsMe.setColor(ContextCompat.getColor(this, R.color.chart_bar_mini_me));
        BarDataSet dsThem = new BarDataSet(dataPlayer2, getString(R.string.SORounds) + " " + game.getPlayer2());
        dsThem.setHighLightAlpha(0);
        dsThem.setColor(ContextCompat.getColor(this, R.color.chart_bar_new_me));

        ArrayList<IBarDataSet> dataSets = new ArrayList <> ();
        dataSets.add(dsMe); // add the data sets
        dataSets.add(dsThem); // add the datasets

        // create a data object with the datasets
        final BarData data = new BarData(dataSets);
        data.setValueTextSize(12f);
        data.setValueTypeface(fLouisBold);
        data.setValueTextColor(ContextCompat.getColor(this, R.color.x_axis_value));
        // `DecimalFormatter(0)` is given 0 and is used as the formatter for the values drawn on
        // the bars.
        data.setValueFormatter(new DecimalFormatter(0));
        mChart = dialog.findViewById(R.id.S501DetailsChart);
        Methods.SetUIForMatchChart(mChart, this);
        // A bar width of 0.4 with a bar space of 0 and a group space of 0.2 in `groupBars` below
        // gives 2 × 0.4 + 0.2 = 1.0, so each pair fills exactly one x unit and stays aligned with
        // its label.
        data.setBarWidth(0.4f);
        mChart.setData(data);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setValueFormatter(new PairFormatter(xVals));

        // Shows at most the `barcount_doubles` number of x units at once. The axis maximum is one
        // past the larger of that count and the last index, so a short game with xMax 3 and a
        // count of 10 gets a maximum of 11.
        final int BARCOUNTING = getResources().getInteger(R.integer.barcount_doubles);
        float count1 = data.getXMax() < BARCOUNTING ? BARCOUNTING : data.getXMax();
        mChart.setVisibleXRangeMaximum(BARCOUNTING);
        xAxis.setAxisMaximum(count1 + 1f);

        // Any touch widens the visible range to the whole game so it can be zoomed out fully.
        // Returning false lets the chart still handle the touch.
        mChart.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mChart.setVisibleXRangeMaximum(data.getXMax());
                return false;
            }
        });

        // Scroll to the last round; the duration grows with the number of rounds
        mChart.postDelayed(new Runnable () {
            @Override
            public void run() {
                // After 700 ms the chart scrolls to the last pair, taking an eighth of a second
                // per bar pair: xMax 15 gives (15 + 1) / 8 × 1000 = 2000 ms.
                float duration = (data.getXMax() + 1f) / 8f * 1000f;
                mChart.moveViewToAnimated(data.getXMax(), mChart.getBarData().getYMax(), YAxis.AxisDependency.RIGHT, (long) duration);
            }
        }, 700);

        // Grouping starts at the first x value and moves every pair so that its two bars sit side
        // by side with no gap between them.
        mChart.groupBars(data.getXMin(), 0.2f, 0f);
        mChart.invalidate();

        btnOK.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnShare.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // The share screen gets the game id from the `rowID` field, which the row click
                // set before this dialog opened, not from this method's `id` parameter.
                Intent intent = new Intent(getApplicationContext(), ShareActivity.class);
                intent.putExtra("Game", 5);
                intent.putExtra("ID",rowID);
                startActivity(intent);
                overridePendingTransition(R.anim.flipin, R.anim.flipout);
                dialog.dismiss();
            }
        });


        // Turns off the dim behind the dialog. The window size is set after `show()`, so
        // wrap-content sizing applies to the window once it is shown.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.show();
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Asks for confirmation before deleting. Only the positive button calls `DeleteGame`;
     * cancelling just closes the dialog. `id` is the record id as text and `pos` is the row's
     * position in the list.
     */
    public void DeleteAlert(final String id, final int pos) {
        AlertDialog.Builder deleteDialog = new AlertDialog.Builder(this , R.style.MyAlertDialogStyle);
        deleteDialog.setTitle(R.string.JDelete);
        deleteDialog.setMessage(R.string.JDeleteGame);
        //Give your Alert dialog an Icon
        deleteDialog.setIcon(R.drawable.dartpro_dialog_icon_36);
        deleteDialog.setPositiveButton(R.string.JDELETE1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                DeleteGame(id, pos);
            }
        });

        deleteDialog.setNegativeButton(R.string.GCancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                //Nothing needs to happen here.
            }
        });

        AlertDialog alert = deleteDialog.create();
        alert.show();
    }

    /**
     * Deletes the record through a game object built from the parsed id, so a non-numeric id
     * throws before anything is removed. The row is then dropped from `mylist` and the list
     * refreshed, without reloading from the database.
     */
    public void DeleteGame(final String ID, final int iPos) {
        M501DatabaseHandler db = new M501DatabaseHandler(this);
        //get the ID of the selected record to delete and pass it to the Database handler

        int iID;
        iID = Integer.parseInt(ID);
        db.deleteGame(new M501Games(iID));

        //remove and update the listview
        ListView lv = findViewById(R.id.M501lvData);
        SimpleAdapter adapter = (SimpleAdapter) lv.getAdapter();
        // `SimpleAdapter.getItem` returns the map at this position in `mylist`. `remove(Object)`
        // then drops the first map equal to it; every map holds its game's ID, so that is the
        // long-pressed row.
        Object o = adapter.getItem(iPos);
        mylist.remove(o);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // When the window regains focus, the system UI is toggled again, but only on KitKat
            // and later and only when the full-screen setting is on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Utils.getFullScreen()) {
                Utils.toggleSystemUI(this);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The flip transition runs after `super.onBackPressed()` so that it replaces the default
        // exit animation.
        super.onBackPressed();
        overridePendingTransition(R.anim.flipin, R.anim.flipout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.m501_data_view, menu);
        // Tints every icon in the inflated menu with the toolbar tint colour.
        Utils.tintAllIcons(menu, this.getResources().getColor(R.color.info_toolbar_items_tint));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Home/Up button goes back
        int id = item.getItemId();
        // The Up arrow goes through `onBackPressed`, so it plays the same flip transition as the
        // back key. `super` still runs afterwards for every item.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
