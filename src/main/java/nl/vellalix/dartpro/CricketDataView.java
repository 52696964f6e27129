/*
 * Shows saved cricket games as a sortable list, with a per-game detail chart, deletion, and export
 * to a tab-separated file. Games come from CricketDatabaseHandler into the field games and are
 * flattened into string maps in mylist. A SimpleAdapter bound to that same list draws the rows, so
 * every reload clears and refills mylist in place and then notifies the adapter. Tapping a column
 * header re-queries in the other order, recolors the headers and slides or flips a sort arrow; the
 * header's text color and the fields Flip, direction and rotate carry the sort state between taps.
 * A row tap opens a chart of that game's darts, a long press asks to delete it, and the export
 * menu writes games in its current order, asking for the storage permission first from API 23.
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

public class CricketDataView extends AppCompatActivity{

    /**
     * Backing list of the row adapter, one map per game with keys ID, Date, Month, MPR, ExtraMarks
     * and Throws. It is final and is only cleared, refilled or trimmed, because the adapter holds
     * this same instance and notifyDataSetChanged only redraws what that instance holds.
     */
    final ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
    /**
     * Games in the order currently shown, so row positions in mylist match indexes here; the
     * export walks this list in this order.
     */
    List<CricketGames> games;

    /**
     * Replaced by a fresh handler in onCreate, FillDataBase and ExportToCSV and closed at the end
     * of each; ShowDetails and DeleteGame open their own local handler instead.
     */
    CricketDatabaseHandler db;
    /**
     * List date formats: df gives the unpadded day of month, dfm the short month with the year on
     * a second line.
     */
    SimpleDateFormat df;
    SimpleDateFormat dfm;
    /**
     * Sort arrow state: Flip is the orientation the arrow currently shows, direction the way its
     * last flip turned, and rotate whether the latest header tap flips it at all.
     */
    FlipSide Flip;
    UpDown direction;

    /**
     * Id of the last tapped row, set before ShowDetails runs and read by that dialog's share
     * button.
     */
    int rowID;
    /**
     * Grand MPR over all games; each row's day number is colored by comparing its own MPR with
     * this.
     */
    Double dblgMarks;
    Boolean rotate;
    Typeface fLight;
    Typeface fBold;
    Typeface fLouisBold;
    Typeface fLouisRegular;
    private BarChart mChart;

    /**
     * Column that FillDataBase re-queries by, chosen in SortData from the tapped header.
     */
    public enum Sort {
        Date, MPR, Marks, Darts
    }

    /**
     * Way the sort arrow turns when it flips: Up plays rotationX 0 to 180, Down plays 180 to 360.
     */
    public enum UpDown {
        Up, Neutral, Down
    }

    /**
     * Orientation of the sort arrow. For all four columns the database query gets true when the
     * arrow ends up BigToSmall and false when it ends up SmallToBig.
     */
    public enum FlipSide {
        SmallToBig, BigToSmall
    }

    /**
     * Request code that ties onRequestPermissionsResult back to the storage request made in
     * requestSinglePermission.
     */
    private static final int REQUEST_WRITE = 1503;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so the window and action bar are built with it.
        setTheme(R.style.AppThemeWhiteActionBar);
        super.onCreate(savedInstanceState);
        // Same flip transition pair as used on back and on share, so entering and leaving look
        // alike.
        overridePendingTransition(R.anim.flipin, R.anim.flipout);
        setContentView(R.layout.cricket_data_view);

        //Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.ToolbarEx);
        setSupportActionBar(toolbar);
        // Title hidden and up arrow shown; the up press is routed to onBackPressed in
        // onOptionsItemSelected.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Fonts are loaded once here and reused by every row view and by the details dialog, so
        // getView does no asset loading per row.
        fLight = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
        fBold = Typeface.createFromAsset(getAssets(), "OpenSans-Bold.ttf");
        fLouisBold = Typeface.createFromAsset(getAssets(), "Louis-George-Cafe-Bold.ttf");
        fLouisRegular = Typeface.createFromAsset(getAssets(), "Louis-George-Cafe.ttf");

        final TextView CRDataText = (TextView)findViewById(R.id.CRDataText );
        CRDataText.setTypeface(fLight );

        final FlexLayout CRHeaderLayout = (FlexLayout) findViewById(R.id.CRHeaderLayout);
        SetFonts(CricketDataView.this, CRHeaderLayout);
        // setElevation exists only from Lollipop, so older devices get a flat header.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            CRHeaderLayout.setElevation(12.0f);
        }

        final ListView lvData = (ListView) findViewById(R.id.CRlvData);
        db = new CricketDatabaseHandler(this);

        //all games sorted by date
        games = db.getAllGamesByDate(true);

        // Read once here; sorting and deletion do not recompute it, so row colors always compare
        // against this value.
        dblgMarks = db.getGrandMPR();
        df = new SimpleDateFormat("d", Locale.getDefault());
        dfm = new SimpleDateFormat("MMM\nyyyy", Locale.getDefault());

        // Each game becomes one map of display strings. FillDataBase builds the same keys, so the
        // two loops must change together with getView.
        for (CricketGames g : games) {
            HashMap<String, String> map = new HashMap<String, String>();

            map.put("ID", Integer.toString(g.getID()));
            map.put("Date", df.format(g.getDate()));
            map.put("Month", dfm.format(g.getDate()));
            map.put("MPR", g.getMPR());
            map.put("ExtraMarks", Integer.toString(g.getExtraMarks()));
            map.put("Throws", Integer.toString(g.getThrows()));

            mylist.add(map);
        }

        // The from/to arrays would bind keys to the row's text views, but getView is overridden
        // below and sets every view itself, also applying fonts and the color rule.
        SimpleAdapter mSchedule = new SimpleAdapter(this, mylist, R.layout.list_data_item_single_line,
                new String[]{"ID", "Date", "Month", "MPR", "ExtraMarks" , "Throws"}, new int[]{
                R.id.SOListId, R.id.SOListDate, R.id.SOtxtListTime, R.id.SOListAvg, R.id.SOListN100, R.id.SOListN140}) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused as it is and only a missing one is inflated, so every
                // field below must be set on each call to overwrite what the previous row left.
                if (convertView == null) {
                    LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    convertView = mInflater.inflate(R.layout.list_data_item_single_line, null);
                }

                // ID
                final TextView sID = (TextView) convertView.findViewById(R.id.SOListId);
                // This hidden id text is what the click listeners read back to find the game.
                sID.setText(mylist.get(position).get("ID"));

                final TextView sdate = (TextView) convertView.findViewById(R.id.SOListDate);
                sdate.setTypeface(fLouisRegular);
                sdate.setText(mylist.get(position).get("Date"));

                // Month
                final TextView stime = (TextView) convertView.findViewById(R.id.SOtxtListTime);
                stime.setTypeface(fLouisRegular);
                stime.setText(mylist.get(position).get("Month"));

                // MPR
                final TextView savg = (TextView) convertView.findViewById(R.id.SOListAvg);
                savg.setTypeface(fLouisBold);
                savg.setText(mylist.get(position).get("MPR"));
                // A comma decimal separator is turned into a dot before parsing, so "2,45" parses
                // as 2.45.
                Double avg = Double.parseDouble(mylist.get(position).get("MPR").replaceAll(",", "."));

                // Only an MPR strictly above the grand MPR uses above_avg; equal or lower uses
                // below_avg. With a grand MPR of 2.10, a game at 2.45 is above and one at 2.10 is
                // below.
                if (dblgMarks < avg) {
                    sdate.setTextColor(getResources().getColor(R.color.above_avg));
                } else {
                    sdate.setTextColor(getResources().getColor(R.color.below_avg));
                }

                // Extra marks
                final TextView s100 = (TextView) convertView.findViewById(R.id.SOListN100);
                s100.setTypeface(fLouisBold);
                s100.setText(mylist.get(position).get("ExtraMarks"));

                // Darts Used
                final TextView s40 = (TextView) convertView.findViewById(R.id.SOListN140);
                s40.setTypeface(fLouisBold);
                s40.setText(mylist.get(position).get("Throws"));

                return convertView;
            }
        };

        lvData.setAdapter(mSchedule);

        // White marks Date as the active column, matching the by-date query above; FillDataBase
        // reads this color back to choose the next order.
        int whiteColor = -1;
        TextView currentSelection = (TextView) findViewById(R.id.CRtxtListHeaderDate);
        int cs = currentSelection.getId();
        ColorHeaders(cs, whiteColor);

        // Initial arrow state for the by-date list: pointing BigToSmall, no rotation pending.
        Flip = FlipSide.BigToSmall;
        direction = UpDown.Down;
        rotate = false;

        lvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> a, View v, int p, long id) {

                // The id is read from the row's hidden text, not derived from the position, so it
                // names the game shown whatever the current sort.
                if (v != null) {
                    TextView hid = (TextView) v.findViewById(R.id.SOListId);
                    String str = hid.getText().toString();

                    // Kept in the field so the share button of the dialog opened next can pass it
                    // on.
                    rowID = Integer.parseInt(str);

                    ShowDetails(rowID);
                }
            }
        });

        lvData.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> a, View v, int p, long id) {

                if (v != null) {
                    TextView hid = (TextView) v.findViewById(R.id.SOListId);
                    String str = hid.getText().toString();

                    // The id serves the database delete and the position serves the in-memory
                    // lists.
                    DeleteAlert(str, p);
                }
                // Returning true consumes the long press, so the click listener does not also open
                // the details.
                return true;
            }
        });

        // This handler only served the initial query; later reads open their own.
        db.close();

    }

    /**
     * Walks the view tree depth first, recursing into every ViewGroup and giving each TextView
     * leaf the bold font. Other views are left alone, and any exception is caught and ignored.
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
     * Entry point for a header tap that maps the tapped header's id to its Sort column; a view
     * with any other id does nothing.
     */
    public void SortData(View v) {

        switch (v.getId()) {
            case R.id.CRtxtListHeaderDartsUsed:
                FillDataBase(Sort.Darts, R.id.CRtxtListHeaderDartsUsed);
                break;
            case R.id.CRtxtListHeaderDate:
                FillDataBase(Sort.Date, R.id.CRtxtListHeaderDate );
                break;
            case R.id.CRtxtListHeaderExtraMarks:
                FillDataBase(Sort.Marks, R.id.CRtxtListHeaderExtraMarks);
                break;
            case R.id.CRtxtListHeaderMPR:
                FillDataBase(Sort.MPR, R.id.CRtxtListHeaderMPR);
                break;
        }
    }

    /**
     * Re-queries the games for column s, toggling its order. The header's text color serves as the
     * state, and the list, header colors and sort arrow are updated to match.
     */
    public void FillDataBase(Sort s, int id) {

        // A new handler is opened for this reload and closed once games has been read into mylist.
        db = new CricketDatabaseHandler(this);
        mylist.clear();

        // the header's current text color tells which sort order is active
        TextView selection = (TextView) findViewById(id);
        int selectedID = selection.getCurrentTextColor();

        // Colors are compared as the int values getCurrentTextColor returns; newID is the color
        // the tapped header gets afterwards and defaults to white.
        int greyColor = -65794;
        int whiteColor = -1;
        int newID = whiteColor;

        // Each column toggles. A header showing greyColor or -131585 loads one order and turns
        // white, a white header loads the other order and turns grey, and any other color keeps
        // the current games and color. For Date, which starts white, the first tap loads
        // getAllGamesByDate(false) and greys it; the second loads true and whitens it again.
        switch (s) {
            case Date:
                if (selectedID == -131585 || selectedID == greyColor) {

                    games = db.getAllGamesByDate(true);

                    // The arrow flips only when the new orientation differs from Flip. The true
                    // order means BigToSmall here, so a flip back from SmallToBig turns it Down.
                    if (Flip == FlipSide.BigToSmall) {
                        rotate = false;
                    } else {
                        rotate = true;
                        direction = UpDown.Down;
                        Flip = FlipSide.BigToSmall;
                    }


                } else if (selectedID == whiteColor)
                {
                    games = db.getAllGamesByDate(false);

                    // Traced from the initial state: Flip is BigToSmall, so this sets rotate,
                    // direction Up and Flip SmallToBig, and the arrow turns from 0 to 180.
                    if (Flip == FlipSide.BigToSmall) {
                        rotate = true;
                        direction = UpDown.Up;
                        Flip = FlipSide.SmallToBig;
                    } else
                        rotate = false;

                    newID = greyColor;
                } else {
                    // Unrecognized color: games is left as it was, and the list below is rebuilt
                    // from it unchanged.
                    newID = selectedID;

                }
                break;

            // MPR and Marks follow the Date pattern exactly, each with its own query.
            case MPR:
                if (selectedID == -131585 || selectedID == greyColor) {

                    games = db.getAllGamesByMPR(true);

                    if (Flip == FlipSide.BigToSmall) {
                        rotate = false;
                    } else {
                        rotate = true;
                        direction = UpDown.Down;
                        Flip = FlipSide.BigToSmall;
                    }


                } else if (selectedID == whiteColor)
                {
                    games = db.getAllGamesByMPR(false);

                    if (Flip == FlipSide.BigToSmall) {
                        rotate = true;
                        direction = UpDown.Up;
                        Flip = FlipSide.SmallToBig;
                    } else
                        rotate = false;

                    newID = greyColor;
                } else {
                    newID = selectedID;

                }
                break;

            case Marks:
                if (selectedID == -131585 || selectedID == greyColor) {

                    games = db.getAllGamesByExtraMarks(true);

                    if (Flip == FlipSide.BigToSmall) {
                        rotate = false;
                    } else {
                        rotate = true;
                        direction = UpDown.Down;
                        Flip = FlipSide.BigToSmall;
                    }

                } else if (selectedID == whiteColor)
                {
                    games = db.getAllGamesByExtraMarks(false);

                    if (Flip == FlipSide.BigToSmall) {

                        rotate = true;
                        direction = UpDown.Up;
                        Flip = FlipSide.SmallToBig;
                    } else
                        rotate = false;

                    newID = greyColor;
                } else {
                    newID = selectedID;

                }
                break;

            // Darts is inverted. Its first tap from a grey header loads the false order and flips
            // the arrow to SmallToBig, and a white header switches to the true order.
            case Darts:

                if (selectedID == -131585 || selectedID == greyColor) {

                    games = db.getAllGamesByDartsUsed(false);

                    if (Flip == FlipSide.BigToSmall) {
                        rotate = true;
                        direction = UpDown.Up;
                        Flip = FlipSide.SmallToBig;
                    } else
                        rotate = false;

                } else if (selectedID == whiteColor) {
                    games = db.getAllGamesByDartsUsed(true);
                    if (Flip == FlipSide.BigToSmall) {
                        rotate = false;
                    } else {
                        rotate = true;
                        direction = UpDown.Down;
                        Flip = FlipSide.BigToSmall;
                    }
                    newID = greyColor;
                } else {
                    newID = selectedID;
                }
                break;
        }

        // mylist was cleared at the top, so it is rebuilt here from games in the new order with
        // the keys getView reads.
        for (CricketGames g : games) {

            HashMap<String, String> map = new HashMap<String, String>();

            map.put("ID", Integer.toString(g.getID()));
            map.put("Date", df.format(g.getDate()));
            map.put("Month", dfm.format(g.getDate()));
            map.put("MPR", g.getMPR());
            map.put("ExtraMarks", Integer.toString(g.getExtraMarks()));
            map.put("Throws", Integer.toString(g.getThrows()));

            mylist.add(map);
        }

        db.close();

        // The adapter still holds mylist, so a notify is enough to redraw the rows.
        final ListView listView = (ListView) findViewById(R.id.CRlvData);
        ((SimpleAdapter) listView.getAdapter()).notifyDataSetChanged();

        // Only the tapped header gets newID and every other header returns to greyColor, so at
        // most one header can be white.
        ColorHeaders(id, newID);

        ImageView imageView = (ImageView) findViewById(R.id.CRivSort);
        // Centers the arrow under the tapped header. For a header at left 200 that is 100 wide and
        // an arrow 24 wide, x is 200 + 50 - 12 = 238; widths are halved in integer arithmetic.
        float x = (float) (selection.getLeft() + selection.getWidth()/2) - (imageView.getWidth()/2);

        AnimatorSet set = new AnimatorSet();
        // A duration set on an AnimatorSet applies to each child animator, so a slide followed by
        // a flip takes about 600 ms in all.
        set.setDuration(300);
        set.setInterpolator(new AccelerateDecelerateInterpolator());

        // When a flip is due, the arrow slides first and then turns about its horizontal axis: Up
        // plays 0 to 180 and Down plays 180 to 360, so consecutive flips keep turning the same way
        // round. Otherwise it only slides.
        if (rotate) {
            if (direction == UpDown.Up)
                set.playSequentially(
                        ObjectAnimator.ofFloat(imageView, "x", x),
                        ObjectAnimator.ofFloat(imageView, "rotationX", 0, 180))

                ;
            else
                set.playSequentially(
                        ObjectAnimator.ofFloat(imageView, "x", x),
                        ObjectAnimator.ofFloat(imageView, "rotationX", 180, 360));
        } else {
            ObjectAnimator animator =
            ObjectAnimator.ofFloat(imageView, "x", x);
            set.play(animator);
        }
        set.start();

    }

    /**
     * The four sortable column headers that ColorHeaders recolors.
     */
    static final int [] HEADERS = {
            R.id.CRtxtListHeaderDate,
            R.id.CRtxtListHeaderMPR,
            R.id.CRtxtListHeaderExtraMarks,
            R.id.CRtxtListHeaderDartsUsed
    };

    /**
     * Gives header id the color newID and every other header -65794, the same value FillDataBase
     * names greyColor.
     */
    void ColorHeaders(int id, int newID) {

        for(int i:HEADERS) {
            TextView tv = (TextView) findViewById(i);
            int color = (id == i) ? newID : -65794;
            tv.setTextColor(color);
        }
    }

    /**
     * Builds a dialog for one game: reads it by id, shows its date, dart count and MPR, and charts
     * every dart of the game as one bar.
     */
    public void ShowDetails(int Id) {

        CricketDatabaseHandler db = new CricketDatabaseHandler(this);
        CricketGames g = db.getGame(Id);

        // The handler is closed straight after the single read; everything after works on g alone.
        db.close();

        // The stored game string separates turns with "##" and the darts within a turn with "#".
        String[] split1 = g.getGame().split("##");

        Integer a = g.getThrows();
        String avg = g.getMPR();

        final Dialog dialog = new Dialog(CricketDataView.this, R.style.MyAlertDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.s501_game_details);

        TextView btnOK = (TextView) dialog.findViewById(R.id.S501GDbtnOK);
        TextView btnShare = (TextView) dialog.findViewById(R.id.S501GDbtnShare);

        final TextView etTitle = (TextView) dialog.findViewById(R.id.txtGameDetailsTitleText);
        TextView etDate = (TextView) dialog.findViewById(R.id.txtGameDetailsDate);

        TextView lblThrows = (TextView) dialog.findViewById(R.id.GameDetailslblThrows);

        TextView etThrows = (TextView) dialog.findViewById(R.id.GameDetailstxtThrows);
        TextView etAvg = (TextView) dialog.findViewById(R.id.GameDetailstxtAvg);
        TextView lblAvg = (TextView) dialog.findViewById(R.id.GameDetailslblAvg);

        etTitle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                etTitle.setCursorVisible(true);
            }
        });

        etTitle.setTypeface(fLouisBold);
        lblThrows.setTypeface(fLouisRegular);
        lblAvg.setTypeface(fLouisRegular);
        etAvg.setTypeface(fLouisBold);
        etThrows.setTypeface(fLouisBold);

        long timestamp;

        timestamp = g.getDate();

        final SimpleDateFormat dfd = new SimpleDateFormat("dd", Locale.getDefault());
        final SimpleDateFormat dfm = new SimpleDateFormat("MMM", Locale.getDefault());

        Typeface Fonts = Typeface.createFromAsset(getAssets(), "OpenSans-Bold.ttf");
        etDate.setTypeface(Fonts);
        // Day and short month on two lines; the month is uppercased with Locale.US rules
        // regardless of the default locale.
        etDate.setText(dfd.format(timestamp) + "\n" + dfm.format(timestamp).toUpperCase(Locale.US));

        etThrows.setText(a.toString());
        etAvg.setText(avg);
        lblAvg.setText(R.string.DHMPR);

        ArrayList<String> xVals = new ArrayList<>();
        ArrayList<BarEntry> yVals = new ArrayList<>();

        Integer turnNo = 1;
        Integer dataCounter = 0;

        // Every turn except the one at index throws / 3 is padded to three bars with zeros, and
        // that one is charted as stored. For "20#20#0##19#19##20" with 7 throws, 7 / 3 = 2, so
        // turns 0 and 1 give 20, 20, 0 and 19, 19, 0, and turn 2 gives 20: seven bars at x 0 to 6
        // labelled 1 to 7.
        for (Integer k = 0; k < split1.length; k++) {
            String[] split2 = split1[k].split("#");

            if (a.intValue()/3 == k){
                for (String strNum : split2) {

                    yVals.add(new BarEntry(dataCounter, Float.valueOf(strNum)));
                    // dataCounter always equals the current size of xVals, so this insert appends,
                    // and each bar's label is its x plus one.
                    xVals.add(dataCounter, turnNo.toString());

                    dataCounter++;
                    turnNo++;
                }
            } else {

                // completed turns are padded with zeros up to three darts
                switch (split2.length) {
                    // A full turn is copied as it is.
                    case 3:
                        for (Integer i = 0; i < 3; i++) {
                            yVals.add(new BarEntry(dataCounter, Float.valueOf(split2[i])));
                            xVals.add(dataCounter, turnNo.toString());
                            dataCounter++;
                            turnNo++;
                        }
                        break;

                    // Two darts are charted, then a zero bar fills the third slot.
                    case 2:
                        for (Integer i = 0; i < 3; i++) {
                            if (i == 0 || i == 1) {
                                yVals.add(new BarEntry(dataCounter, Float.valueOf(split2[i])));
                                xVals.add(dataCounter, turnNo.toString());
                                dataCounter++;
                                turnNo++;
                            } else {
                                yVals.add(new BarEntry(dataCounter, 0));
                                xVals.add(dataCounter, turnNo.toString());
                                dataCounter++;
                                turnNo++;
                            }
                        }
                        break;

                    case 1:
                        for (Integer i = 0; i < 3; i++) {
                            if (i == 0) {
                                yVals.add(new BarEntry(dataCounter, Float.valueOf(split2[i])));
                                xVals.add(dataCounter, turnNo.toString());
                                dataCounter++;
                                turnNo++;
                            } else {
                                yVals.add(new BarEntry(dataCounter, 0));
                                xVals.add(dataCounter, turnNo.toString());
                                dataCounter++;
                                turnNo++;
                            }
                        }
                        break;

                    // A turn that splits into no values still takes three zero bars, keeping later
                    // turns aligned on the three-per-turn grid.
                    case 0:
                        for (Integer i = 0; i < 3; i++) {

                            yVals.add(new BarEntry(dataCounter, 0));
                            xVals.add(dataCounter, turnNo.toString());
                            dataCounter++;
                            turnNo++;
                        }
                        break;

                    // More than three values are all charted, which moves the following turns off
                    // the three-per-turn grid.
                    default:

                        for (String num : split2) {

                            yVals.add(new BarEntry(dataCounter, Float.valueOf(num)));
                            xVals.add(dataCounter, turnNo.toString());

                            dataCounter++;
                            turnNo++;
                        }
                        break;
                }
            }
        }

        BarDataSet set = new BarDataSet(yVals,
                getString(R.string.DHits));

        // Highlight alpha 0 means a tapped bar shows no visible highlight.
        set.setHighLightAlpha(0);
        set.setColor(ContextCompat.getColor(this, R.color.chart_detail_view));

        ArrayList<IBarDataSet> barDataSets = new ArrayList<>();
        barDataSets.add(set);

        final BarData data = new BarData(barDataSets);
        data.setBarWidth(0.6f);
        data.setValueTextSize(12f);
        data.setValueTypeface(fLouisBold);
        data.setValueTextColor(ContextCompat.getColor(this, R.color.x_axis_value));
        // Bar values are printed with no decimals.
        data.setValueFormatter(new DecimalFormatter(0));

        mChart = (BarChart) dialog.findViewById(R.id.S501DetailsChart);
        // Shared chart styling is applied before the data is set.
        Methods.SetUIForChart(mChart, this);

        mChart.setData(data);

        //x-axis
        XAxis xAxis = mChart.getXAxis();

        // Labels each x position with the turn number stored in xVals at that index.
        xAxis.setValueFormatter(new PairFormatter(xVals));

        // Before the first touch, at most the resource's bar count is visible, while the axis
        // extends to the larger of that count and the number of bars. If the resource held 15, a
        // seven-bar game would still get an axis ending at 15.
        final int maxVisibleBars = getResources().getInteger(R.integer.barcount_singles);
        float maxXVisibleBars;

        if (yVals.size() < maxVisibleBars) {
            maxXVisibleBars = maxVisibleBars;
        } else {
            maxXVisibleBars = yVals.size();
        }

        mChart.setVisibleXRangeMaximum(maxVisibleBars);
        xAxis.setAxisMaximum(maxXVisibleBars);

        // Each touch reapplies the axis maximum and widens the visible range to that maximum plus
        // one, so the whole game fits once touched. Returning false leaves the chart's own gesture
        // handling active.
        mChart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                float maxXVisibleBars;
                if (yVals.size() < maxVisibleBars) {
                    maxXVisibleBars = maxVisibleBars;
                } else {
                    maxXVisibleBars = yVals.size();
                }

                xAxis.setAxisMaximum(maxXVisibleBars);
                mChart.setVisibleXRangeMaximum(maxXVisibleBars + 1);

                return false;
            }
        });

        // After 700 ms the view scrolls over 2000 ms to the last bar, so a long game ends up
        // showing its final darts.
        mChart.postDelayed(new Runnable() {
            @Override
            public void run() {
                mChart.moveViewToAnimated(data.getXMax(), mChart.getBarData().getYMax(), YAxis.AxisDependency.RIGHT, 2000);
            }
        }, 700);

        mChart.invalidate();

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ShareActivity receives the extras Game 7 and ID rowID; rowID was set by the row
                // tap that opened this dialog.
                Intent i = new Intent(getApplicationContext(), ShareActivity.class);
                i.putExtra("Game", 7);
                i.putExtra("ID", rowID );
                startActivity(i);

                overridePendingTransition(R.anim.flipin, R.anim.flipout);

                dialog.dismiss();

            }
        });

        // No dimming behind the dialog, and its window is sized to wrap its content after it is
        // shown.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        dialog.show();
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

    }

    /**
     * Asks for confirmation before deleting. Only the positive button deletes; the negative one
     * just closes the dialog.
     */
    public void DeleteAlert(final String Id, final int position) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setTitle(R.string.JDelete);
        builder.setMessage(R.string.JDeleteGame);
        builder.setIcon(R.drawable.dartpro_dialog_icon_36);
        builder.setPositiveButton(R.string.JDelete, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                DeleteGame(Id, position);
            }
        });

        builder.setNegativeButton(R.string.GCancel, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.create().show();
    }

    public void DeleteGame(String Id, int position) {

        CricketDatabaseHandler db = new CricketDatabaseHandler(this);
        // The id comes from the row's hidden text, which was written with Integer.toString, so it
        // parses back to the same int.
        Integer i = Integer.parseInt(Id);
        // The delete call receives a game object built from the id alone, and no new query
        // follows; the lists are trimmed in memory below.
        db.deleteGame(new CricketGames(i));

        db.close();

        final ListView listView = (ListView) findViewById(R.id.CRlvData);
        SimpleAdapter adapter = (SimpleAdapter) listView.getAdapter();

        // Removes the row's own map from the list, so the view updates without reloading from the
        // database, and the game from games (one row per game), which the export writes.
        Object item = adapter.getItem(position);
        mylist.remove(item);
        games.remove(position);
        adapter.notifyDataSetChanged();
    }

    /**
     * Confirmation step before export: OK runs Export, and Cancel only closes the dialog.
     */
    public void ExportDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setTitle(R.string.JExportData);
        builder.setIcon(R.drawable.dartpro_dialog_icon_36);
        builder.setMessage(R.string.JExportMessage);
        builder.setPositiveButton(R.string.GOK, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                Export();
            }
        });

        builder.setNegativeButton(R.string.GCancel, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();
    }

    public void Export() {
        if (Build.VERSION.SDK_INT < 23) {
            ExportToCSV();
        } else {
            // From API 23 the storage permission is checked at runtime. When it isn't granted yet,
            // this call only requests it, and the file is written once it is granted.
            requestSinglePermission();
        }
    }

    /**
     * Reached only from API 23 up, via Export's version check. It exports at once if the storage
     * permission is held; otherwise it asks for it and leaves the export to
     * onRequestPermissionsResult.
     */
    @TargetApi(23)
    private void requestSinglePermission() {
        int hasPermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

        if (hasPermission != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(permissions, REQUEST_WRITE);
        } else {
            ExportToCSV();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Exports only for this activity's request code and a granted first result; a denial or an
        // empty result ends the export without a message.
        if (requestCode == REQUEST_WRITE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            ExportToCSV();
        }
    }

    /**
     * Writes games, in the current list order, as a tab-separated file: one header line, then one
     * line per game with date, MPR, extra marks and dart count, followed by every dart under the
     * same padding rules as ShowDetails.
     */
    public void ExportToCSV() {

        db = new CricketDatabaseHandler(this);

        // The file goes into two nested folders under external storage, which are created first if
        // missing.
        final File filedir = Environment.getExternalStorageDirectory();

        long timestamp = System.currentTimeMillis();
        // HH is the 24-hour clock and m is unpadded minutes, so 2:05:09 in the afternoon gives the
        // time part "14_5_09".
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_m_ss", Locale.getDefault());
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());

        String date = dateFormat.format(timestamp);
        // Each export gets a new file, named from the current time to the second.
        String FileName = "Cricket_" + date + ".tsv";

        File file = new File(filedir.getAbsolutePath()
                + File.separator + "DartPro Media" + File.separator
                + "Exported Data", FileName);

        File directory = new File(filedir.getAbsolutePath()
                + File.separator + "DartPro Media" + File.separator
                + "Exported Data" + File.separator);

        // mkdirs creates both folder levels in one call when neither exists yet.
        if (!directory.exists()) {
            directory.mkdirs();
        }

        FileWriter writer = null;
        try {
            writer = new FileWriter(file);
            BufferedWriter writer2 = new BufferedWriter(writer);

            // The last column header stands over all the dart columns that follow, one per dart.
            String header = "Date" + "\t" + "MPR" + "\t" + "Extra Marks"
                    + "\t" + "Darts" + "\t" + "Throws -->" + '\n';

            writer2.write(header);

            for (CricketGames g : games) {

                Integer a = g.getThrows();
                writer2.write(df.format(g.getDate()) + "\t");
                writer2.write(g.getMPR() + "\t");
                writer2.write(g.getExtraMarks().toString() + "\t");
                writer2.write(a.toString() + "\t");
                String list = "";
                String[] split1 = g.getGame().split("##");

                for (Integer k = 0; k < split1.length; k++) {
                    String[] split2 = split1[k].split("#");

                    // Same turn rule as ShowDetails: the turn at index throws / 3 is written as
                    // stored, and every other turn is padded to three values with "0".
                    if (a.intValue()/3 == k){
                        for (String strNum : split2) {

                            list = list + strNum + "\t";
                        }
                    } else {
                        switch (split2.length) {
                            case 3:
                                for (Integer i = 0; i < 3; i++) {
                                    list = list + split2[i] + "\t";
                                }
                                break;

                            case 2:
                                for (Integer i = 0; i < 3; i++) {
                                    if (i == 0 || i == 1) {
                                        list = list + split2[i] + "\t";
                                    } else {
                                        list = list + "0" + "\t";
                                    }
                                }
                                break;

                            case 1:

                                for (Integer i = 0; i < 3; i++) {
                                    if (i == 0) {
                                        list = list + split2[i] + "\t";
                                    } else {
                                        list = list + "0" + "\t";
                                    }
                                }
                                break;

                            case 0:

                                for (Integer i = 0; i < 3; i++) {
                                    list = list + "0" + "\t";
                                }
                                break;

                            default:

                                for (String str : split2) {
                                    list = list + str + "\t";
                                }
                                break;
                        }
                    }
                }

                // Drops the tab after the last dart before ending the line, so darts 20, 20, 0 end
                // as "20\t20\t0" rather than with a trailing tab.
                list = list.substring(0, list.length() - 1);
                list = list + '\n';

                writer2.write(list);
            }

            // Closing the buffered writer flushes it, so the file is complete before the media
            // scanner is told about it.
            writer2.close();

            // Registers the new file with the media store so other apps can find it.
            MediaScannerConnection.scanFile(this,
                    new String[] { file.getAbsolutePath() }, null, null);

            Toast.makeText(this, "Export done", Toast.LENGTH_SHORT).show();

        } catch (IOException ex) {
            // Any I/O failure is reported as the exception text in a short toast.
            Toast.makeText(this, ex.toString(), Toast.LENGTH_SHORT).show();

        } finally {

            // The FileWriter is closed again in every case, so it is released even when writing
            // failed; an error on this close is ignored.
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                }
            }
            // The handler opened at the start is closed whether or not the export succeeded.
            db.close();
        }

    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        // Plays the same flip transition on leaving as on entering.
        overridePendingTransition(R.anim.flipin, R.anim.flipout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.cricket_data_view, menu);

        menu.findItem(R.id.CRDExport).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Export is handled by the item's own listener; returning false lets normal menu
                // dispatch continue to onOptionsItemSelected.
                ExportDialog();

                return false;
            }
        });

        // Recolors every menu icon with the toolbar tint.
        Utils.tintAllIcons(menu, getResources().getColor(R.color.info_toolbar_items_tint));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow behaves like the back button, including the transition.
        if (id == android.R.id.home) {

            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

}
