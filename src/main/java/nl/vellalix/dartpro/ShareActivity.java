/*
 * Builds a shareable image card for one stored darts game. onCreate reads a game type code and a
 * row id from the intent extras and calls one loader. The loader reads that row through its
 * database handler, fills the date, stat and title views and draws the rounds into the ShareChart
 * bar chart. It also sets strGame, the prefix of the saved file name. The share button checks the
 * storage write permission first, and only then does Share render ShareRoot to a bitmap, save it
 * and close the screen. The menu toggle reads mChart, so a loader must have run before it is used.
 */
package nl.vellalix.dartpro;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Holds the views, formats and typefaces that every loader uses; onCreate sets them all before it
 * dispatches to a loader.
 */
public class ShareActivity extends AppCompatActivity  {
    /**
     * For single-player games tvThrows and tvAvg show that game's two stats. For two-player games
     * they show each player's average, and the label views above them show the player names.
     */
    TextView btnCancel, btnShare, tvDate, tvThrows, tvAvg, tvPromo;
    EditText tvTitleText;
    ImageView ivPromo;
    /**
     * File name prefix, set by each loader and read by Share. If no loader ran it stays null, and
     * string concatenation then writes "null" into the file name.
     */
    String strGame;
    /**
     * Epoch milliseconds of the game. DateFormat.format accepts a Number as milliseconds, so the
     * Long can go straight into sdfd and sdfm.
     */
    Long tempDate;
    /**
     * sdfd yields the two-digit day and sdfm the month abbreviation in the default locale. They
     * are stacked on two lines, for example "07" over "MAR" in an English locale.
     */
    SimpleDateFormat sdfd, sdfm;
    /**
     * Always shows exactly two fraction digits, so 45.5 becomes "45.50". ShootOutData builds a
     * local copy with the same settings.
     */
    DecimalFormat df;
    /**
     * Assigned by whichever loader runs and read later by the menu toggle; it is null until a
     * loader has run.
     */
    private BarChart mChart;
    Typeface fLight, fBold, fLouisBold, fLouisRegular;
    String filePath;
    /**
     * Whether the left-axis labels are drawn; it starts true and each tap on the numbers menu item
     * flips it.
     */
    Boolean blNumbers = true;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int REQUEST_WRITE = 1503;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before setContentView so that the views inflated from
        // activity_share pick it up.
        setTheme(R.style.AppThemeWhiteActionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // Makes the layout's Toolbar the action bar, which is where onCreateOptionsMenu inflates
        // the share menu.
        setSupportActionBar((Toolbar) findViewById(R.id.ToolbarEx));

        //Toggle system UI
        Utils.toggleSystemUI(ShareActivity.this);

        //Set font type
        fLight = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");

        //Set the number format
        df = new DecimalFormat();
        // With both the minimum and maximum at 2, whole numbers also get two decimals: 60 becomes
        // "60.00".
        df.setMinimumFractionDigits(2);
        df.setMaximumFractionDigits(2);

        //Instantiate Objects
        btnCancel = (TextView) findViewById(R.id.SharebtnCancel);
        btnShare = (TextView) findViewById(R.id.SharebtnShare);
        tvTitleText = (EditText) findViewById(R.id.SharetxtTitleText);
        tvDate = (TextView) findViewById(R.id.SharetxtDate);
        tvThrows = (TextView) findViewById(R.id.SharetxtThrows);
        tvAvg = (TextView) findViewById(R.id.SharetxtAvg);
        tvPromo = (TextView) findViewById(R.id.SharetxtPromo);
        ivPromo = (ImageView) findViewById(R.id.ShareivPromo);

        //Set Fonts
        tvPromo.setTypeface(fLight);
        fBold = Typeface.createFromAsset(getAssets(), "OpenSans-Bold.ttf");
        fLouisBold = Typeface.createFromAsset(getAssets(), "Louis-George-Cafe-Bold.ttf");
        fLouisRegular = Typeface.createFromAsset(getAssets(), "Louis-George-Cafe.ttf");
        // The title is an EditText, so the user can type a custom heading before sharing.
        tvTitleText.setTypeface(fLouisBold);
        tvDate.setTypeface(fBold);
        // SetFonts runs after the individual setTypeface calls, so any of those views that sit
        // inside ShareLayout end up with fLouisBold.
        LinearLayout mainLayout = (LinearLayout) findViewById(R.id.ShareLayout);
        SetFonts(ShareActivity.this, mainLayout);

        // These formatters are used by every loader when it writes the date label.
        sdfd = new SimpleDateFormat("dd", Locale.getDefault());
        sdfm = new SimpleDateFormat("MMM", Locale.getDefault());

        //Get Intent
        Bundle extras = getIntent().getExtras();
        // Without extras, or with a code not listed below, no data view is filled, mChart stays
        // null and strGame stays null.
        if (extras != null) {
            // This local int is the game type code. It hides the String field of the same name,
            // which the loaders set on their own.
            int strGame = extras.getInt("Game");
            // Bundle.getInt returns 0 when the key is missing, so a missing id asks the handler
            // for row 0.
            int id = extras.getInt("ID");

            // Codes 1 to 10 each select one loader. Code 2 reaches the shared two-player drawing
            // through R501Data, which converts its row first.
            switch (strGame) {
                case 1:
                    S501Data(id);
                    break;
                case 2:
                    R501Data(id);
                    break;
                case 3:
                    L501Data(id);
                    break;
                case 4:
                    N01Data(id);
                    break;
                case 5:
                    M501Data(id);
                    break;
                case 6:
                    ShootOutData(id);
                    break;
                case 7:
                    CricketData(id);
                    break;
                case 8:
                    BobData(id);
                    break;
                case 9:
                    RTWData(id);
                    break;
                case 10:
                    TenData(id);
                    break;
            }
        }
    }
    //Set all fonts for TextViews in the given view
    public void SetFonts(Context context, View v) {
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    SetFonts(context, child);
                }
            } else if (v instanceof TextView) {
                ((TextView) v).setTypeface(fLouisBold);
            }
        } catch (Exception e) {
        }
    }
    /**
     * Loads a single-player game whose game string is "#"-separated round scores and draws one bar
     * per round. For example "60#45#100" gives bars at x 0, 1 and 2 with heights 60, 45 and 100,
     * labelled "1", "2" and "3". An empty game string splits to one empty element, and
     * Float.valueOf("") then throws NumberFormatException.
     */
    public void S501Data(int id) {
        S501DatabaseHandler db = new S501DatabaseHandler(this);
        S501Games game = db.getGame(id);
        // The handler is closed at once; only the S501Games object that was read is used from here
        // on.
        db.close();

        String[] temp = game.getGame().split("#");
        Integer iThrows = game.getThrows();
        String strAvg = game.getAverage();
        strGame = "S501_";

        tempDate = game.getDate();
        // The month text is upper-cased with Locale.US, so the casing rules do not change with the
        // device locale.
        tvDate.setText(sdfd.format(tempDate) + "\n" + sdfm.format(tempDate).toUpperCase(Locale.US));
        tvThrows.setText(iThrows.toString());
        tvAvg.setText(strAvg);

        ArrayList<BarEntry> entries = new ArrayList<>();
        String[] strings = new String[temp.length]; //Labels
        // The same counter serves as the bar's x value and as the label index, so strings[n]
        // belongs to the bar at x = n.
        Integer i = 0;

        for (String s : temp) {
            entries.add(new BarEntry(i, Float.valueOf(s)));
            strings[i] = String.valueOf(i + 1);
            i = i + 1;
        }

        BarDataSet barDataSet1 = new BarDataSet(entries, getString(R.string.SORounds));
        // An alpha of 0 makes a tapped bar show no highlight overlay in the shared image.
        barDataSet1.setHighLightAlpha(0);
        barDataSet1.setColor(ContextCompat.getColor(this, R.color.chart_detail_view));

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(barDataSet1);

        BarData data = new BarData(dataSets);
        // Bars take 0.6 of each one-unit x slot, which leaves a 0.4 gap between neighbouring bars.
        data.setBarWidth(0.6f);
        data.setValueTextSize(12f);
        data.setValueTypeface(fLouisBold);
        data.setValueTextColor(ContextCompat.getColor(this, R.color.x_axis_value));
        data.setValueFormatter(new DecimalFormatter(0));

        mChart = (BarChart) findViewById(R.id.ShareChart);
        // Chart styling is applied before setData, and the x-axis formatter is attached after it.
        Methods.SetUIForChart(mChart, this);

        mChart.setData(data);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setValueFormatter(new ThrowsFormatter(strings));

        // invalidate schedules a redraw so the new data and formatter are drawn.
        mChart.invalidate();
    }
    /**
     * Reads a local two-player match and hands the row to the shared drawing overload, which sets
     * strGame to "L501_".
     */
    public void L501Data(int id) {
        L501DatabaseHandler db = new L501DatabaseHandler(this);
        L501Games game = db.getGame(id);
        db.close();
        L501Data(game);
    }
    /**
     * A remote match has the same two-player fields as a local one, so it is drawn by L501Data
     * under its own file prefix. Its winner field holds only the legs "p1 - p2" (a tie counts for
     * player 2, as in R501DataView), so it is handed on in the local form "name: won - lost".
     */
    public void R501Data(int id) {
        R501DatabaseHandler db = new R501DatabaseHandler(this);
        R501Games game = db.getGame(id);
        db.close();
        // A winner field like "3 - 2" splits into "3 " and " 2", and trim removes the spaces
        // before parsing. A field without "-" leaves legs with one element, and legs[1] then
        // throws.
        String[] legs = game.getWinner().split("-");
        // For example, with players A and B, "3 - 2" becomes "A: 3 - 2", while "1 - 3" becomes "B:
        // 3 - 1". The winner's legs always come first.
        String winner = Integer.parseInt(legs[0].trim()) > Integer.parseInt(legs[1].trim())
                ? game.getPlayer1() + ": " + legs[0].trim() + " - " + legs[1].trim()
                : game.getPlayer2() + ": " + legs[1].trim() + " - " + legs[0].trim();
        L501Data(new L501Games(game.getID(), game.getDate(), game.getGame1(), game.getGame2(),
                game.getAverage1(), game.getAverage2(), game.getPlayer1(), game.getPlayer2(),
                game.getLegs(), winner));
        // This must come after the L501Data call, because that overload sets strGame to "L501_"
        // and this line then replaces it.
        strGame = "R501_";
    }
    /**
     * Draws a two-player match. In each player's game string, legs are separated by "#999#" and
     * the rounds within a leg by "#". Both strings must list the same legs in the same order:
     * temp2 is indexed with every leg index of temp1, so a shorter temp2 throws
     * ArrayIndexOutOfBoundsException.
     */
    private void L501Data(L501Games game) {
        String[] temp1 = game.getGame1().split("#999#");
        String[] temp2 = game.getGame2().split("#999#");
        String strAvg1 = game.getAverage1();
        String strAvg2 = game.getAverage2();
        strGame = "L501_";

        // A winner field "A: 3 - 1" splits into "A" and " 3 - 1". The title always starts with the
        // winner, giving "A - B: 3 - 1" or "B - A: 3 - 1". A field without ":" makes strWinner[1]
        // throw.
        String[] strWinner = game.getWinner().split(":");
        if (game.getPlayer1().equals(strWinner[0])) {
            tvTitleText.setText(game.getPlayer1() + " - " + game.getPlayer2() + ":" + strWinner[1]);
        } else {
            tvTitleText.setText(game.getPlayer2() + " - " + game.getPlayer1() + ":" + strWinner[1]);
        }

        Date mDate = new Date(game.getDate());
        tvDate.setText(sdfd.format(mDate) + "\n" + sdfm.format(mDate).toUpperCase(Locale.US));
        // In this layout the label views receive the player names and the value views receive the
        // averages. SharetxtThrows and SharetxtAvg are the same views as the tvThrows and tvAvg
        // fields.
        TextView tvThrows1 = (TextView) findViewById(R.id.SharelblThrows);
        TextView tvAvg1 = (TextView) findViewById(R.id.SharelblAvg);
        TextView tvThrows2 = (TextView) findViewById(R.id.SharetxtThrows);
        TextView tvAvg2 = (TextView) findViewById(R.id.SharetxtAvg);

        tvThrows1.setText(game.getPlayer1());
        tvAvg1.setText(game.getPlayer2());
        tvThrows2.setText(strAvg1);
        tvAvg2.setText(strAvg2);

        ArrayList<BarEntry> entriesP1 = new ArrayList<>();
        ArrayList<BarEntry> entriesP2 = new ArrayList<>();
        ArrayList<String> strings = new ArrayList<>(); //Labels
        // Holds one [player 1, player 2] score pair for every plotted round across all legs. The
        // strings list gains exactly one label for each pair.
        ArrayList<List<Float>> Array_Rounds = new ArrayList<>();

        // Running leg tallies, written into the label under the last round of each leg.
        Integer LegsP1 = 0;
        Integer LegsP2 = 0;
        int iSum1 = 0;
        int iSum2 = 0;

        // The player with the higher score total in a leg is taken as its winner, and a tie goes
        // to player 2. The winner's round count decides how many pairs the leg gets. When the
        // loser has one round fewer, the loser's value in the final pair is 0. The loop expects
        // the winner's list to be equal in length or one longer, since the loser's array is read
        // at every earlier index.
        for (Integer j = 0; j < temp1.length; j++) {
            String[] temp_round1 = temp1[j].split("#"); //Throws per round
            String[] temp_round2 = temp2[j].split("#");

            // Totals use Integer.parseInt, so every round score must be a whole number here even
            // though the bars are parsed with Float.valueOf.
            for (Integer i = 0; i < temp_round1.length; i++) {
                iSum1 += (Integer.parseInt(temp_round1[i]));
            }

            for (Integer i = 0; i < temp_round2.length; i++) {
                iSum2 += (Integer.parseInt(temp_round2[i]));
            }
            // Example: player 1 has "100#140#140#121" (total 501) and player 2 has "60#45#85"
            // (total 190). That gives four pairs labelled "1", "2", "3" and then "1 - 0", and the
            // last pair is [121, 0].
            if (iSum1 > iSum2) {
                for (Integer index = 0; index < (temp_round1.length); index++) {
                    List<Float> leg_round = new ArrayList<>();
                    if (index == temp_round1.length - 1) {
                        if (temp_round1.length == temp_round2.length) {
                            leg_round.add(Float.valueOf(temp_round1[index]));
                            leg_round.add(Float.valueOf(temp_round2[index]));
                        } else {
                            leg_round.add(Float.valueOf(temp_round1[index]));
                            leg_round.add(Float.valueOf(0)); //Player 2 has no throw in this round
                        }
                        LegsP1 = LegsP1 + 1;
                        strings.add(LegsP1.toString() + " - " + LegsP2.toString());
                    } else {
                        leg_round.add(Float.valueOf(temp_round1[index]));
                        leg_round.add(Float.valueOf(temp_round2[index]));
                        strings.add(Integer.valueOf(index + 1).toString());
                    }
                    Array_Rounds.add(leg_round);
                }
            } else {
                for (Integer index = 0; index < (temp_round2.length); index++) {
                    List<Float> leg_round = new ArrayList<>();
                    if (index == temp_round2.length - 1) {
                        if (temp_round1.length == temp_round2.length) {
                            leg_round.add(Float.valueOf(temp_round1[index]));
                            leg_round.add(Float.valueOf(temp_round2[index]));
                        } else {
                            leg_round.add(Float.valueOf(0));
                            leg_round.add(Float.valueOf(temp_round2[index]));
                        }
                        LegsP2 = LegsP2 + 1;
                        strings.add(LegsP1.toString() + " - " + LegsP2.toString());
                    } else {
                        leg_round.add(Float.valueOf(temp_round1[index]));
                        leg_round.add(Float.valueOf(temp_round2[index]));
                        strings.add(Integer.valueOf((index + 1)).toString());
                    }
                    Array_Rounds.add(leg_round);
                }
            }
            // The totals are reset so that each leg is judged on its own rounds only.
            iSum1 = 0;
            iSum2 = 0;
        }
        //Create Entries
        int i = 0;
        for (List<Float> b : Array_Rounds) {
            entriesP1.add(new BarEntry(i, b.get(0)));
            entriesP2.add(new BarEntry(i, b.get(1)));
            i = i + 1;
        }

        // The legend text joins the rounds string with each player's name.
        BarDataSet barDataSet0 = new BarDataSet(entriesP1, getString(R.string.SORounds) + " " + game.getPlayer1());
        barDataSet0.setHighLightAlpha(0);
        barDataSet0.setColor(ContextCompat.getColor(this, R.color.chart_bar_match_player_1));
        BarDataSet barDataSet1 = new BarDataSet(entriesP2, getString(R.string.SORounds) + " " + game.getPlayer2());
        barDataSet1.setHighLightAlpha(0);
        barDataSet1.setColor(ContextCompat.getColor(this, R.color.chart_bar_match_player_2));

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(barDataSet0);
        dataSets.add(barDataSet1);

        BarData data = new BarData(dataSets);
        data.setValueTypeface(fLouisBold);
        data.setValueTextSize(12f);
        data.setValueTextColor(ContextCompat.getColor(this, R.color.x_axis_value));
        data.setValueFormatter(new DecimalFormatter(0));

        mChart = (BarChart) findViewById(R.id.ShareChart);
        Methods.SetUIForMatchChart(mChart, this);

        // The width is set after BarData is built but before setData, and groupBars below relies
        // on it.
        data.setBarWidth(0.4f);

        mChart.setData(data);

        XAxis xAxis = mChart.getXAxis();
        // The list of labels has one entry per x value, so round numbers and leg scores line up
        // under their pairs.
        xAxis.setValueFormatter(new PairFormatter(strings));


        //Finish off
        xAxis.setAxisMaximum(data.getXMax() + 1);
        // The group width is 0.2 + 2 × (0.4 + 0) = 1.0, so each pair of bars fills exactly one x
        // unit.
        mChart.groupBars(data.getXMin(), 0.2f, 0f); //Group both players' bars per round

        mChart.invalidate();
    }
    /**
     * Draws the same way as S501Data, but the first stat slot shows the game's start value and its
     * label is replaced with the GType string.
     */
    public void N01Data(int id) {
        N01DatabaseHandler db = new N01DatabaseHandler(this);
        N01Games game = db.getGame(id);
        db.close();

        String[] temp = game.getGame().split("#");
        String strStart = game.getStart();
        String strAvg = game.getAverage();
        strGame = "N01_";

        tempDate = game.getDate();
        tvDate.setText(sdfd.format(tempDate) + "\n" + sdfm.format(tempDate).toUpperCase(Locale.US));
        TextView tvTextView01 = (TextView) findViewById(R.id.SharelblThrows);
        tvThrows.setText(strStart);
        tvTextView01.setText(R.string.GType);
        tvAvg.setText(strAvg);

        ArrayList<BarEntry> entries = new ArrayList<>();
        String[] strings = new String[temp.length]; //Labels
        Integer i = 0;

        for (String s : temp) {
            entries.add(new BarEntry(i, Float.valueOf(s)));
            strings[i] = String.valueOf(i + 1);
            i = i + 1;
        }

        BarDataSet barDataSet1 = new BarDataSet(entries, getString(R.string.SORounds));
        barDataSet1.setHighLightAlpha(0);
        barDataSet1.setColor(ContextCompat.getColor(this, R.color.chart_detail_view));

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(barDataSet1);

        BarData data = new BarData(dataSets);
        data.setBarWidth(0.6f);
        data.setValueTextSize(12f);
        data.setValueTypeface(fLouisBold);
        data.setValueTextColor(ContextCompat.getColor(this, R.color.x_axis_value));
        data.setValueFormatter(new DecimalFormatter(0));

        mChart = (BarChart) findViewById(R.id.ShareChart);
        Methods.SetUIForChart(mChart, this);

        mChart.setData(data);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setValueFormatter(new ThrowsFormatter(strings));

        mChart.invalidate();
    }
    /**
     * Draws a two-player match in which legs are split on "#999#" and rounds on "#". A leg counts
     * for player 1 only when player 1's scores in that leg add up to 501; every other leg counts
     * for player 2. Three cases handle whether player 1 threw more rounds, the same number, or
     * fewer. In every case each leg ends with one pair labelled with the running leg score.
     */
    public void M501Data(int id) {
        M501DatabaseHandler db = new M501DatabaseHandler(this);
        M501Games game = db.getGame(id);
        db.close();

        String[] temp1 = game.getGame1().split("#999#");
        String[] temp2 = game.getGame2().split("#999#");
        String strAvg1 = game.getAverage1();
        String strAvg2 = game.getAverage2();
        // Saved files from this loader start with "501vMe_".
        strGame = "501vMe_";

        tempDate = game.getDate();
        tvDate.setText(sdfd.format(tempDate) + "\n" + sdfm.format(tempDate).toUpperCase(Locale.US));
        // As in the local two-player view, the value views show the averages and the label views
        // show the names.
        tvThrows.setText(strAvg1);
        tvAvg.setText(strAvg2);
        TextView tvThrows1 = (TextView) findViewById(R.id.SharelblThrows);
        TextView tvAvg1 = (TextView) findViewById(R.id.SharelblAvg);
        tvThrows1.setText(game.getPlayer1());
        tvAvg1.setText(game.getPlayer2());

        //Setup Title

        String[] strWinner = game.getWinner().split(":");
        if (game.getPlayer1().equals(strWinner[0])) {
            tvTitleText.setText(game.getPlayer1() + " - " + game.getPlayer2() + ":" + strWinner[1]);
        } else {
            tvTitleText.setText(game.getPlayer2() + " - " + game.getPlayer1() + ":" + strWinner[1]);
        }

        ArrayList<BarEntry> entries = new ArrayList<>();
        ArrayList<String> strings = new ArrayList<>(); //Labels
        ArrayList<List<Float>> Array_Rounds = new ArrayList<>();

        // k counts legs for player 1 and l counts legs for player 2; both go into the label "k -
        // l".
        Integer k = 0;
        Integer l = 0;

        for (Integer j = 0; j < temp1.length; j++) {
            String[] temp_round1 = temp1[j].split("#");
            String[] temp_round2 = temp2[j].split("#");

            // Player 1's extra last round becomes a pair [score, 0]. Player 1's total then
            // includes that round, and only that total decides the leg.
            if (temp_round1.length > temp_round2.length) { //Player 1 threw more rounds

                Float score_round1 = 0f;
                Float score_round2 = 0f;

                for (Integer index = 0; index < temp_round2.length; index++) { //Add all throws from each round until last item in round2
                    List<Float> leg_round = new ArrayList<>();
                    leg_round.add(Float.valueOf(temp_round1[index]));
                    leg_round.add(Float.valueOf(temp_round2[index]));
                    score_round1 = score_round1 + Float.valueOf(temp_round1[index]);
                    score_round2 = score_round2 + Float.valueOf(temp_round2[index]);
                    Array_Rounds.add(leg_round);
                    strings.add(Integer.valueOf(index + 1).toString());
                }
                List<Float> rounds = new ArrayList<>();
                Integer index1 = (temp_round1.length - 1);
                Integer index2 = (temp_round2.length - 1);
                rounds.add(Float.valueOf(temp_round1[index1]));
                score_round1 = score_round1 + (Float.valueOf(temp_round1[index1]));
                score_round2 = score_round2 + (Float.valueOf(temp_round2[index2]));

                rounds.add(Float.valueOf(0));
                Array_Rounds.add(rounds);

                // score_round1 is unboxed for the comparison with 501. Rounds 180, 180 and 141 add
                // up to 501.0, so the leg goes to player 1.
                if (score_round1 == 501) {
                    //Player 1 reached 501 so win
                    k = k + 1;
                    strings.add(k.toString() + " - " + l.toString());
                } else {
                    //Player 1 did not reach 501 so not a win
                    l = l + 1;
                    strings.add(k.toString() + " - " + l.toString());
                }
            } else {
                // With equal round counts, all rounds but the last are paired first, and the last
                // pair then carries the leg-score label. For example, "180#180#141" against
                // "60#60#60" gives labels "1", "2" and "1 - 0".
                if (temp_round1.length == temp_round2.length) {
                    Float score_round1 = 0f;
                    Float score_round2 = 0f;

                    for (Integer index = 0; index < (temp_round1.length - 1); index++) { //Add all throws except the last round
                        List<Float> leg_round = new ArrayList<>();
                        leg_round.add(Float.valueOf(temp_round1[index]));
                        leg_round.add(Float.valueOf(temp_round2[index]));
                        score_round1 = score_round1 + Float.valueOf(temp_round1[index]);
                        score_round2 = score_round2 + Float.valueOf(temp_round2[index]);
                        Array_Rounds.add(leg_round);
                        strings.add(Integer.valueOf((index + 1)).toString());
                    }
                    List<Float> rounds = new ArrayList<>();
                    Integer index1 = (temp_round1.length - 1);
                    Integer index2 = (temp_round2.length - 1);
                    rounds.add(Float.valueOf(temp_round1[index1]));
                    rounds.add(Float.valueOf(temp_round2[index2]));
                    score_round1 = score_round1 + (Float.valueOf(temp_round1[index1]));
                    score_round2 = score_round2 + (Float.valueOf(temp_round2[index2]));
                    Array_Rounds.add(rounds);
                    if (score_round1 == 501) {
                        //Player 1 reached 501 so win
                        k = k + 1;
                        strings.add(k.toString() + " - " + l.toString());
                    } else {
                        //Player 1 did not reach 501 so not a win
                        l = l + 1;
                        strings.add(k.toString() + " - " + l.toString());
                    }
                } else {
                    // Here player 2 threw the extra round. All of player 1's rounds are paired,
                    // and player 2's last round is added as [0, score].
                    Float score_round1 = 0f;
                    Float score_round2 = 0f;

                    for (Integer index = 0; index < (temp_round1.length); index++) { //Add all throws from each round
                        List<Float> leg_round = new ArrayList<>();
                        leg_round.add(Float.valueOf(temp_round1[index]));
                        leg_round.add(Float.valueOf(temp_round2[index]));
                        score_round1 = score_round1 + Float.valueOf(temp_round1[index]);
                        score_round2 = score_round2 + Float.valueOf(temp_round2[index]);
                        Array_Rounds.add(leg_round);
                        strings.add(Integer.valueOf((index + 1)).toString());
                    }
                    List<Float> rounds = new ArrayList<>();
                    Integer index2 = (temp_round2.length - 1);
                    rounds.add(Float.valueOf(0));
                    rounds.add(Float.valueOf(temp_round2[index2]));
                    score_round2 = score_round2 + (Float.valueOf(temp_round2[index2]));
                    Array_Rounds.add(rounds);
                    if (score_round1 == 501) {
                        //Player 1 reached 501 so win
                        k = k + 1;
                        strings.add(k.toString() + " - " + l.toString());
                    } else {
                        //Player 1 did not reach 501 so not a win
                        l = l + 1;
                        strings.add(k.toString() + " - " + l.toString());
                    }
                }
            }
        }
        //Create Entries
        int i = 0;
        // Player 1's bars take the first value of each pair and player 2's bars take the second.
        // Both lists use the same x values so that the bars can be grouped.
        for (List<Float> b : Array_Rounds) {
            entries.add(new BarEntry(i, b.get(0)));
            i = i + 1;
        }

        BarDataSet barDataSet1 = new BarDataSet(entries, getString(R.string.SORounds) + " " + game.getPlayer1());
        barDataSet1.setHighLightAlpha(0);
        barDataSet1.setColor(ContextCompat.getColor(this, R.color.chart_bar_mini_me));
        ArrayList<BarEntry> entries2 = new ArrayList<>();
        i = 0;
        for (List<Float> b : Array_Rounds) {
            entries2.add(new BarEntry(i, b.get(1)));
            i = i + 1;
        }

        BarDataSet barDataSet2 = new BarDataSet(entries2, getString(R.string.SORounds) + " " + game.getPlayer2());
        barDataSet2.setHighLightAlpha(0);
        barDataSet2.setColor(ContextCompat.getColor(this, R.color.chart_bar_new_me));

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(barDataSet1);
        dataSets.add(barDataSet2);

        BarData data = new BarData(dataSets);
        // The 0.4 set further down replaces this width before the data reaches the chart.
        data.setBarWidth(0.6f);
        data.setValueTextSize(12f);
        data.setValueTypeface(fLouisBold);
        data.setValueTextColor(ContextCompat.getColor(this, R.color.x_axis_value));
        data.setValueFormatter(new DecimalFormatter(0));

        mChart = (BarChart) findViewById(R.id.ShareChart);
        Methods.SetUIForMatchChart(mChart, this);

        data.setBarWidth(0.4f);

        mChart.setData(data);

        XAxis xAxis = mChart.getXAxis();
        // As in the local match view, xMax + 1 leaves room for the last group after grouping.
        xAxis.setAxisMaximum(data.getXMax() + 1);
        xAxis.setValueFormatter(new PairFormatter(strings));
        mChart.setVisibleXRangeMaximum(data.getXMax() + 1);
        // The group width is 0.2 + 2 × 0.4 = 1.0, so each pair fills one x unit.
        mChart.groupBars(data.getXMin(), 0.2f, 0f); //Group both players' bars per round

        mChart.invalidate();
    }
    /**
     * Draws one bar per "#"-separated score like S501Data. The first stat shows the number of
     * darts thrown, and the average is reformatted to two decimals.
     */
    public void ShootOutData(int id) {
        ShootOutDatabaseHandler db = new ShootOutDatabaseHandler(this);
        ShootOutGames game = db.getGame(id);
        db.close();

        String[] temp = game.getGame().split("#");
        // The stored count is multiplied by 3, so 10 becomes 30.
        Integer iThrows = (game.getNThrows() * 3);
        // Double.valueOf throws on a non-numeric average. A value like "23.4567" is shown as
        // "23.46".
        Double dAverage = Double.valueOf(game.getAverage());
        strGame = "ShootOut_";

        tempDate = game.getDate();
        tvDate.setText(sdfd.format(tempDate) + "\n" + sdfm.format(tempDate).toUpperCase(Locale.US));
        tvThrows.setText(iThrows.toString());
        DecimalFormat df = new DecimalFormat();
        df.setMinimumFractionDigits(2);
        df.setMaximumFractionDigits(2);
        tvAvg.setText(df.format(dAverage));

        ArrayList<BarEntry> entries = new ArrayList<>();
        String[] strings = new String[temp.length]; //Labels
        Integer i = 0;

        for (String s : temp) {
            entries.add(new BarEntry(i, Float.valueOf(s)));
            strings[i] = String.valueOf(i + 1);
            i = i + 1;
        }

        BarDataSet barDataSet1 = new BarDataSet(entries, getString(R.string.SORounds));
        barDataSet1.setHighLightAlpha(0);
        barDataSet1.setColor(ContextCompat.getColor(this, R.color.chart_detail_view));

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(barDataSet1);

        BarData data = new BarData(dataSets);
        data.setBarWidth(0.6f);
        data.setValueTextSize(12f);
        data.setValueTypeface(fLouisBold);
        data.setValueTextColor(ContextCompat.getColor(this, R.color.x_axis_value));
        data.setValueFormatter(new DecimalFormatter(0));


        mChart = (BarChart) findViewById(R.id.ShareChart);
        Methods.SetUIForChart(mChart, this);

        mChart.setData(data);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setValueFormatter(new ThrowsFormatter(strings));
        // The axis is sized to the number of bars, and the label count is set to match, so each
        // round can get its own label.
        xAxis.setAxisMaximum(entries.size());
        xAxis.setLabelCount(entries.size());
        mChart.setVisibleXRangeMaximum(entries.size() + 1);

        mChart.invalidate();
    }
    /**
     * Draws one bar per dart. Rounds are split on "##" and the darts within a round on "#". Every
     * round except the last is padded to three bars with zero hits. The round whose index equals
     * iThrows / 3 (integer division) is treated as the last and plotted as stored. For example,
     * iThrows 7 makes index 2 the last round, and a middle round "2#1" becomes the bars 2, 1 and
     * 0.
     */
    public void CricketData(int id) {
        CricketDatabaseHandler db = new CricketDatabaseHandler(this);
        CricketGames game = db.getGame(id);
        db.close();

        String[] temp = game.getGame().split("##");
        Integer iThrows = game.getThrows();
        String strMPR = game.getMPR();
        strGame = "Cricket_";

        tempDate = game.getDate();
        tvDate.setText(sdfd.format(tempDate) + "\n" + sdfm.format(tempDate).toUpperCase(Locale.US));
        TextView tvTextView01 = (TextView) findViewById(R.id.SharelblAvg);
        tvThrows.setText(iThrows.toString());
        tvAvg.setText(strMPR);
        // The second stat slot is relabelled to MPR and shows the stored MPR text.
        tvTextView01.setText(R.string.DHMPR);

        ArrayList<BarEntry> entries = new ArrayList<>();
        ArrayList<String> strings = new ArrayList<>(); //Labels
        Integer i = 0;
        // t is the dart number shown under each bar. i is the x value, which always equals
        // strings.size(), so strings.add(i, …) appends.
        Integer t = 1;
        for (Integer j = 0; j < temp.length; j++) {
            String[] temp_round = temp[j].split("#"); //Throws per round

            // iThrows / 3 is an int and j is unboxed, so this is a numeric comparison.
            if (((iThrows / 3) == j)) {
                // Last Round

                for (String s : temp_round) {
                    entries.add(new BarEntry(i, Float.valueOf(s)));
                    strings.add(i, t.toString());
                    i = i + 1;
                    t = t + 1;
                }
            } else {

                switch (temp_round.length) {
                    // An empty array appears only when the round string holds nothing but "#"
                    // characters, because split drops trailing empty strings. An empty round
                    // string instead gives one empty element, and Float.valueOf("") then throws.
                    case 0:
                        for (Integer j1 = 0; j1 < 3; j1++) {
                            entries.add(new BarEntry(i, 0));
                            strings.add(i, t.toString());
                            i = i + 1;
                            t = t + 1;
                        }
                        break;
                    case 1:
                        for (Integer j1 = 0; j1 < 3; j1++) {
                            if (j1 == 0) {
                                entries.add(new BarEntry(i, Float.valueOf(temp_round[j1])));
                                strings.add(i, t.toString());
                                i = i + 1;
                                t = t + 1;
                            } else {
                                entries.add(new BarEntry(i, 0));
                                strings.add(i, t.toString());
                                i = i + 1;
                                t = t + 1;
                            }
                        }
                        break;
                    case 2:
                        for (Integer j1 = 0; j1 < 3; j1++) {
                            if ((j1 == 0) || (j1 == 1)) {
                                entries.add(new BarEntry(i, Float.valueOf(temp_round[j1])));
                                strings.add(i, t.toString());
                                i = i + 1;
                                t = t + 1;
                            } else {
                                entries.add(new BarEntry(i, 0));
                                strings.add(i, t.toString());
                                i = i + 1;
                                t = t + 1;
                            }
                        }
                        break;
                    case 3:
                        //Round ok
                        for (Integer j1 = 0; j1 < 3; j1++) {
                            entries.add(new BarEntry(i, Float.valueOf(temp_round[j1])));
                            strings.add(i, t.toString());
                            i = i + 1;
                            t = t + 1;
                        }
                        break;
                    // More than three darts in a round are all plotted without padding, so later
                    // dart numbers move along with them.
                    default:
                        for (Integer j1 = 0; j1 < temp_round.length; j1++) {
                            entries.add(new BarEntry(i, Float.valueOf(temp_round[j1])));
                            strings.add(i, t.toString());
                            i = i + 1;
                            t = t + 1;
                        }
                        break;
                }
            }
        }

        BarDataSet barDataSet1 = new BarDataSet(entries, getString(R.string.CRHitsPerRound));
        barDataSet1.setHighLightAlpha(0);
        barDataSet1.setColor(ContextCompat.getColor(this, R.color.chart_detail_view));

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(barDataSet1);

        BarData data = new BarData(dataSets);
        data.setBarWidth(0.6f);
        data.setValueTextSize(12f);
        data.setValueTypeface(fLouisBold);
        data.setValueTextColor(ContextCompat.getColor(this, R.color.x_axis_value));
        data.setValueFormatter(new DecimalFormatter(0));

        mChart = (BarChart) findViewById(R.id.ShareChart);
        Methods.SetUIForChart(mChart, this);

        mChart.setData(data);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setValueFormatter(new PairFormatter(strings));
        xAxis.setAxisMaximum(entries.size());
        mChart.setVisibleXRangeMaximum(entries.size() + 1);

        mChart.invalidate();
    }
    /**
     * Draws one bar per target. Each "#"-separated entry is "target,hits". The bar height is the
     * hit count, and the label is the target, except that "21" is labelled "B". For example,
     * "20,2" gives a bar of 2 labelled "20".
     */
    public void BobData(int id) {
        BobDatabaseHandler db = new BobDatabaseHandler(this);
        BobGames game = db.getGame(id);
        db.close();

        String[] temp = game.getGame().split("#");
        Integer iScore = game.getScore();
        String strAvg = game.getAvg();
        strGame = "Bob27_";

        ArrayList<BarEntry> entries = new ArrayList<>();
        ArrayList<String> strings = new ArrayList<>(); //Labels
        Integer i = 0;
        TextView tvTextView01 = (TextView) findViewById(R.id.SharelblThrows);
        tvTextView01.setText(R.string.GScore); //Score
        tvThrows.setText(iScore.toString());
        // The stored average is shown with a percent sign added.
        tvAvg.setText(strAvg + "%");
        tempDate = game.getDate();
        tvDate.setText(sdfd.format(tempDate) + "\n" + sdfm.format(tempDate).toUpperCase(Locale.US));

        for (String j : temp) {
            String[] temp_round = j.split(",");

            entries.add(new BarEntry(i, Float.valueOf(temp_round[1])));
            if (temp_round[0].equals("21")) {
                strings.add(i, "B");
            } else {
                strings.add(i, temp_round[0]);
            }
            i += 1;
        }

        BarDataSet barDataSet1 = new BarDataSet(entries, getString(R.string.BDoublesHit));

        barDataSet1.setHighLightAlpha(0);
        barDataSet1.setColor(ContextCompat.getColor(this, R.color.chart_detail_view));
        // The bar shadow fills each x slot up to the axis top, so the space a bar leaves empty
        // stays visible.
        barDataSet1.setBarShadowColor(ContextCompat.getColor(this, R.color.data_activity_bg));

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(barDataSet1);

        BarData data = new BarData(dataSets);
        data.setBarWidth(0.6f);
        // Value labels are turned off, and the left axis added below carries the numbers instead.
        data.setDrawValues(false);

        mChart = (BarChart) findViewById(R.id.ShareChart);
        Methods.SetUIForChart(mChart, this);

        mChart.setDrawBarShadow(true);
        mChart.setData(data);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setAxisMaximum(entries.size());
        xAxis.setValueFormatter(new PairFormatter(strings));
        mChart.setVisibleXRangeMaximum(entries.size() + 1);
        // invalidate only schedules a redraw, so the axis settings below still apply when the
        // chart draws after onCreate returns.
        mChart.invalidate();

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setDrawAxisLine(true);
        leftAxis.setAxisLineWidth(1f);
        leftAxis.setAxisLineColor(ContextCompat.getColor(this, R.color.y_axis_line));
        leftAxis.setDrawLabels(true);
        leftAxis.setCenterAxisLabels(true);
        leftAxis.setTextColor(ContextCompat.getColor(this, R.color.y_axis_label));
        leftAxis.setTypeface(fLouisBold);
        leftAxis.setTextSize(12f);
        leftAxis.setAxisMinimum(0f);
        // The axis is fixed at 0 to 3. setLabelCount(4, true) forces labels at 0, 1, 2 and 3.
        leftAxis.setAxisMaximum(3f);
        leftAxis.setLabelCount(4, true);
    }
    /**
     * Each "#"-separated entry is "target,count". For every target, count − 1 zero bars are drawn,
     * followed by one bar whose height is the count, all with the same label. For example, "5,3"
     * gives the bars 0, 0 and 3, all labelled "5", and "21" is labelled "B".
     */
    public void RTWData(int id) {
        RTWDatabaseHandler db = new RTWDatabaseHandler(this);
        RTWGames game = db.getGame(id);
        db.close();

        strGame = "RTW_";
        String[] temp = game.getGame().split("#");
        Integer iThrows = game.getNThrows();
        String strAvg = game.getAverage();
        TextView tvTextView01 = (TextView) findViewById(R.id.SharelblThrows);
        // The first stat slot is relabelled to darts and shows the stored throw count.
        tvTextView01.setText(R.string.DDarts);
        tvThrows.setText(iThrows.toString());
        tvAvg.setText(strAvg + "%");
        tempDate = game.getDate();
        tvDate.setText(sdfd.format(tempDate) + "\n" + sdfm.format(tempDate).toUpperCase(Locale.US));

        ArrayList<BarEntry> entries = new ArrayList<>();
        ArrayList<String> strings = new ArrayList<>(); //Labels
        Integer i = 0;
        for (String j : temp) {
            String[] temp_round = j.split(",");
            Float fc = Float.valueOf(temp_round[1]);

            // The Integer k is compared with the float fc − 1, so a count of 3 runs k = 0 and 1. A
            // count of 1 or 0 adds no zero bars.
            for (Integer k = 0; k < (fc - 1); k++) {
                entries.add(new BarEntry(i, 0));
                if (temp_round[0].equals("21")) {
                    strings.add(i, "B");
                } else {
                    strings.add(i, temp_round[0]);
                }
                i = i + 1;
            }

            entries.add(new BarEntry(i, Float.valueOf(temp_round[1])));
            if (temp_round[0].equals("21")) {
                strings.add(i, "B");
            } else {
                strings.add(i, temp_round[0]);
            }
            i = i + 1;
        }
        BarDataSet barDataSet1 = new BarDataSet(entries, getString(R.string.RTWThrowsHits));
        barDataSet1.setHighLightAlpha(0);
        barDataSet1.setBarShadowColor(ContextCompat.getColor(this, R.color.data_activity_bg));
        barDataSet1.setColor(ContextCompat.getColor(this, R.color.chart_detail_view));

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(barDataSet1);

        BarData data = new BarData(dataSets);
        data.setBarWidth(0.6f);
        data.setDrawValues(false);

        mChart = (BarChart) findViewById(R.id.ShareChart);
        Methods.SetUIForChart(mChart, this);

        mChart.setDrawBarShadow(true);
        mChart.setData(data);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setValueFormatter(new PairFormatter(strings));
        xAxis.setAxisMaximum(entries.size());
        // Roughly nine labels for every ten bars are requested, rounded up: 20 bars ask for 18
        // labels.
        xAxis.setLabelCount((int) Math.ceil(entries.size() * 0.9));
        mChart.setVisibleXRangeMaximum(entries.size() + 1);
        mChart.invalidate();

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setDrawLabels(true);
        leftAxis.setTextColor(ContextCompat.getColor(this, R.color.y_axis_label));
        leftAxis.setTypeface(fLouisBold);
        leftAxis.setTextSize(14f);
        leftAxis.setAxisMinimum(0f);
        // The axis runs from 0 to 1, and setLabelCount(2, true) places labels at exactly those two
        // ends.
        leftAxis.setAxisMaximum(1f);
        leftAxis.setLabelCount(2, true);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setAxisLineWidth(1f);
        leftAxis.setAxisLineColor(ContextCompat.getColor(this, R.color.y_axis_line));
    }
    /**
     * Uses the same "#"-separated round format and drawing as S501Data. Files saved from here also
     * get the "S501_" prefix.
     */
    public void TenData(int id) {
        TenDatabaseHandler db = new TenDatabaseHandler(this);
        TenGames game = db.getGame(id);
        db.close();

        String[] temp = game.getGame().split("#");
        Integer iThrows = game.getThrows();
        String strAvg = game.getAverage();
        strGame = "S501_";

        tempDate = game.getDate();
        tvDate.setText(sdfd.format(tempDate) + "\n" + sdfm.format(tempDate).toUpperCase(Locale.US));
        tvThrows.setText(iThrows.toString());
        tvAvg.setText(strAvg);

        ArrayList<BarEntry> entries = new ArrayList<>();
        String[] strings = new String[temp.length]; //Labels
        Integer i = 0;

        for (String s : temp) {
            entries.add(new BarEntry(i, Float.valueOf(s)));
            strings[i] = String.valueOf(i + 1);
            i = i + 1;
        }

        BarDataSet barDataSet1 = new BarDataSet(entries, getString(R.string.SORounds));
        barDataSet1.setHighLightAlpha(0);
        barDataSet1.setColor(ContextCompat.getColor(this, R.color.chart_detail_view));

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(barDataSet1);

        BarData data = new BarData(dataSets);
        data.setBarWidth(0.6f);
        data.setValueTextSize(12f);
        data.setValueTypeface(fLouisBold);
        data.setValueTextColor(ContextCompat.getColor(this, R.color.x_axis_value));
        data.setValueFormatter(new DecimalFormatter(0));

        mChart = (BarChart) findViewById(R.id.ShareChart);
        Methods.SetUIForChart(mChart, this);

        mChart.setData(data);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setValueFormatter(new ThrowsFormatter(strings));
        // The axis maximum equals the number of bars, and the visible range allows one more unit.
        xAxis.setAxisMaximum(entries.size());
        mChart.setVisibleXRangeMaximum(entries.size() + 1);

        mChart.invalidate();
    }
    //Save to gallery
    @TargetApi(Build.VERSION_CODES.M)
    private void requestSinglePermission() {
        // When the permission is already granted, the image is saved at once. Otherwise the system
        // dialog opens, and its answer comes back in onRequestPermissionsResult.
        int permissionWrite = ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

        String[] perms = {"android.permission.WRITE_EXTERNAL_STORAGE"};
        if (permissionWrite != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(perms, REQUEST_WRITE);
        } else {
            Share();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only one permission is requested, so only the first result is checked. An empty result
        // array, which arrives when the request is cancelled, is treated as a denial and shows the
        // toast.
        switch (requestCode) {
            case REQUEST_WRITE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Share();
                } else {
                    Toast.makeText(this, R.string.SHSharePermission, Toast.LENGTH_LONG).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    /**
     * Turns the screen into the final card and saves it. The buttons are hidden and the promo is
     * shown before drawing, so the saved image shows the promo and not the buttons. An empty title
     * gets a default text, and the title can no longer take focus. The file name is the game
     * prefix plus "_Shared_" and a timestamp. Because the prefixes already end in "_", "Cricket_"
     * produces "Cricket__Shared_" followed by the stamp and ".png".
     */
    public void Share() {
        LinearLayout buttons = (LinearLayout) findViewById(R.id.buttonlayout);
        buttons.setVisibility(View.GONE);
        tvPromo.setVisibility(View.VISIBLE);
        ivPromo.setVisibility(View.VISIBLE);
        if (tvTitleText.getText().length() == 0) {
            tvTitleText.setText(R.string.SGameDetails);
        }
        //Completely disable editing of Title
        tvTitleText.setFocusable(false);
        View fullview = findViewById(R.id.ShareRoot);
        fullview.getRootView();

        // Obtain time
        long tsLong = System.currentTimeMillis();
        // Stamps the file name with the current time to the second. The hour uses the 24-hour
        // field (HH) and minutes are not zero-padded (m).
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH_m_ss", Locale.getDefault());
        String mydate = sdf.format(tsLong);

        // Save file path
        filePath = strGame + "_Shared_" + mydate + ".png";

        fullview.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        fullview.setDrawingCacheEnabled(true);

        fullview.buildDrawingCache(true);
        // The bitmap matches the view's current size at 4 bytes per pixel, so a 1080 × 1920 view
        // needs 8,294,400 bytes.
        Bitmap bitmap = Bitmap.createBitmap(fullview.getWidth(), fullview.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(bitmap);
        // Draws the whole ShareRoot hierarchy into the bitmap, including the chart and the views
        // just made visible.
        fullview.draw(c);

        ShareImage fish = new ShareImage();
        // The bitmap, the file name and the value 100 are passed on to ShareImage for saving.
        fish.saveToGallery(bitmap, filePath, 100, ShareActivity.this);

        fullview.destroyDrawingCache();

        // The screen closes straight after saving.
        finish();
    }
    //Button Press
    public void ShareClicked(View v) {
        // Sharing always goes through the permission check, so Share runs only once write access
        // is granted.
        requestSinglePermission();
    }
    public void CancelClicked(View v) {
        // Closes the screen without saving anything.
        finish();
    }
    //Restore full screen when focus returns
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // A dialog such as the permission prompt takes window focus. When focus returns on KitKat
        // or later, the system UI is toggled again, but only while Utils.getFullScreen() is true.
        if (hasFocus) {
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) && (Utils.getFullScreen())) {
                Utils.toggleSystemUI(ShareActivity.this);
            }
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.share, menu);

        final MenuItem mu_Numbers = menu.findItem(R.id.mnuShareNumbers);
        // Each tap flips blNumbers and shows or hides the chart's left-axis labels, then redraws.
        // It uses mChart, so it relies on a loader having run.
        mu_Numbers.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                blNumbers = !blNumbers;
                mChart.getAxisLeft().setDrawLabels(blNumbers);
                mChart.invalidate();
                if (blNumbers) {
                    mu_Numbers.setIcon(R.drawable.ic_equalizer_white_24dp);
                } else {
                    mu_Numbers.setIcon(R.drawable.ic_equalizer_white_24dp);
                }
                // Returning false does not consume the click, so onOptionsItemSelected is still
                // called for this item.
                return false;
            }
        });

        // Returning true lets the inflated menu be shown.
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        // The settings item is consumed without any action. Every other item goes to the default
        // handling.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
