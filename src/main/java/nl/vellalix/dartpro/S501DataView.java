/*
 * Lists every stored 501 game that has at least one round score, and lets the player sort,
 * inspect, chart, delete and export them. Each game becomes a map of display strings in mylist,
 * and a SimpleAdapter with an overridden getView binds those maps to row views. Tapping a sort
 * header runs a new database query, rebuilds the same mylist in place and notifies the adapter. It
 * also recolours the headers and slides the sort arrow, flipping it when the order's orientation
 * changes. A row tap reveals an overlay whose icons open the game overview activity, a bar-chart
 * dialog or a delete confirmation, and the menu exports the games list as a tab-separated file
 * once storage permission is granted.
 */
package nl.vellalix.dartpro;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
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
import android.view.ViewAnimationUtils;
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
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * State is kept in fields for the life of the screen: games is the latest query result in the
 * current order, mylist holds the rows derived from it, and Flip, direction and rotate carry the
 * sort-arrow state between header taps.
 */
public class S501DataView extends AppCompatActivity {

    Typeface fLight;
    Typeface fBold;
    Typeface fLouisBold;
    Typeface fLouisRegular;

    /**
     * df yields the day of month and dfm the short month with the year on a second line; df2
     * formats to exactly two decimals and df0 to none, with DecimalFormat's default half-even
     * rounding.
     */
    SimpleDateFormat df, dfm;
    DecimalFormat df2, df0;

    /**
     * Request code echoed back to onRequestPermissionsResult, so only the storage request started
     * by Export can lead to an export there.
     */
    private static final int REQUEST_WRITE = 1503;

    S501DatabaseHandler db;
    List<S501Games> games;
    /**
     * Backing list of the SimpleAdapter. It is final and only changed in place (clear, add,
     * remove), because the adapter keeps this same reference and notifyDataSetChanged only redraws
     * from it.
     */
    final ArrayList<HashMap<String, String>> mylist = new ArrayList<>();

    /**
     * Last touch point on the list, stored by the touch listener before the item click fires and
     * then used as the centre of the reveal circle.
     */
    private int touchPositionX;
    private int touchPositionY;

    private BarChart mChart;

    /**
     * lastClickedView is the row whose overlay was last handled, compared with the next clicked
     * row to choose between hiding the old overlay or toggling this one; rowID is the game ID read
     * from the last tapped row.
     */
    View lastClickedView;
    int rowID;

    /**
     * Flip records which way the sort arrow points now. direction picks the rotation to play, and
     * rotate tells FillDataBase whether to animate a flip at all, so the arrow only turns when the
     * orientation actually changes.
     */
    FlipSide Flip;
    UpDown direction;
    Boolean rotate;

    public enum Sort {
        Date, Avg, Darts, Finish
    }

    public enum FlipSide {
        SmallToBig, BigToSmall
    }

    public enum UpDown {
        Up, Neutral, Down
    }


    /**
     * The four sortable header labels; ColorHeaders walks this array so that only the sorted
     * header can get a colour other than -65794.
     */
    static final int[] HEADERS = { R.id.txtListHeaderDate, R.id.txtListHeaderAvg, R.id.txtListHeaderDartsUsed, R.id.txtListHeaderFinish };


    /**
     * Grand average from the database, compared with each row's average in getView to pick the
     * date colour.
     */
    Double gAvg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it is in place when the content view is
        // inflated.
        setTheme(R.style.AppThemeWhiteActionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s501_data_view);
        setSupportActionBar((Toolbar) findViewById(R.id.ToolbarEx));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Fonts
        fLight = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
        fBold = Typeface.createFromAsset(getAssets(), "OpenSans-Bold.ttf");
        fLouisBold = Typeface.createFromAsset(getAssets(), "Louis-George-Cafe-Bold.ttf");
        fLouisRegular = Typeface.createFromAsset(getAssets(), "Louis-George-Cafe.ttf");

        TextView lbl = (TextView) findViewById(R.id.S501lblListDataHeader);
        lbl.setTypeface(fLight);

        // apply the bold font to all header labels
        FlexLayout HeaderLayout = (FlexLayout) findViewById(R.id.HeaderLayout);
        SetFonts(this, HeaderLayout);
        // View elevation exists only from API 21, so older devices get a flat header.
        if (Build.VERSION.SDK_INT >= 21) {
            HeaderLayout.setElevation(12);
        }

        ListView lv = (ListView) findViewById(R.id.lvData);

        db = new S501DatabaseHandler(this);
        // The first order is the date query with true, which matches the Date header being made
        // active near the end of onCreate and Flip starting as BigToSmall.
        games = db.getAllGamesByDate(true);

        df = new SimpleDateFormat("d", Locale.getDefault());
        dfm = new SimpleDateFormat("MMM\nyyyy", Locale.getDefault());

        df2 = new DecimalFormat();
        df2.setMinimumFractionDigits(2);
        df2.setMaximumFractionDigits(2);

        df0 = new DecimalFormat();
        df0.setMinimumFractionDigits(0);
        df0.setMaximumFractionDigits(0);

        gAvg = db.getGrandAverage();

        // Builds one display map per game; FillDataBase repeats this loop, so any change to row
        // content has to be made in both places.
        for (final S501Games g : games) {
            // Games with an empty round string get no row, but they stay in games, which the
            // export and the delete lookup also use.
            if (g.getGame().length() == 0) {
                continue;
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("ID", Integer.toString(g.getID())); // Used for info when item is clicked!
            map.put("Date", df.format(g.getDate())); // Date
            map.put("Month", dfm.format(g.getDate())); // Date
            map.put("Average", g.getAverage()); // Average
            map.put("Throws", Integer.toString(g.getThrows())); // Throws
            map.put("Finish", Integer.toString(g.getFinish())); // Finish

            // The stored value plus one gives the share: 0 becomes 1/1 = 100%, 1 becomes 50%, 2
            // becomes 33.33 which df0 shows as 33%; a negative value shows the "-" sentinel that
            // getView hides.
            if (g.getMD() > -1) { // get the percentage of darts left on double from Int in database
                Integer darts;
                darts = 0;
                darts += g.getMD();
                darts += 1;
                Double dbl2 = 1 / Double.valueOf(darts) * 100;
                map.put("MD", " " + df0.format(dbl2) + "%");
            }
            else map.put("MD", "-"); // no MD

            String[] Rounds = g.getGame().split("#"); // prepare for getting throws that give x100, x140 and x180

            Integer n100, n140, n180;
            n100 = 0; n140 = 0; n180 = 0;

            // Each round must be a plain integer or parseInt throws. Bands: 100 to 139 count as
            // hundreds, 140 to 179 as hundred-forties, and only exactly 180 as a 180. For example
            // "60#140#180" gives 0, 1 and 1.
            for (String r : Rounds) {
                int rd = Integer.parseInt(r);
                if (rd >= 100 && rd < 140) n100++;
                if (rd >= 140 && rd < 180) n140++;
                if (rd == 180) n180++;
            }
            map.put("Hundred", Integer.toString(n100)); // Hundred
            map.put("HundredForty", Integer.toString(n140)); // HundredForty
            map.put("HundredEighty", Integer.toString(n180)); // HundredEighty
            mylist.add(map);
        }

        // The from/to arrays give the default binding, but the getView override below sets every
        // field itself from mylist.
        SimpleAdapter adapter = new SimpleAdapter(this, mylist , R.layout.s501list_item2,
                new String[] {"ID", "Date", "Month", "Average", "Throws", "Finish", "MD", "Hundred",  "HundredForty", "HundredEighty"},
                new int[] { R.id.SOListId, R.id.SOListDate, R.id.SOtxtListTime, R.id.SOListAvg, R.id.SOListN100,
                        R.id.SOListN140, R.id.txtDataListMD, R.id.txtList100, R.id.txtList140, R.id.txtList180}) {

            // Views are recycled, so every field, typeface, colour and listener is written again
            // on each bind; the captured ID and position tie the icons to this row.
            @Override  public View getView(final int position, View convertView, ViewGroup parent) {
                View v = convertView;
                if (convertView == null) {
                    LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = vi.inflate(R.layout.s501list_item2, null);
                }

                TextView tvId = (TextView) v.findViewById(R.id.SOListId);
                // ID is captured as final so the three icon listeners act on this row's game, even
                // when the view is later reused for another row.
                final String ID = mylist.get(position).get("ID");
                tvId.setText(ID);

                TextView tvDate = (TextView) v.findViewById(R.id.SOListDate);
                tvDate.setText(mylist.get(position).get("Date"));
                tvDate.setTypeface(fLouisRegular);

                TextView tvMonth = (TextView) v.findViewById(R.id.SOtxtListTime);
                tvMonth.setTypeface(fLouisRegular);
                tvMonth.setText(mylist.get(position).get("Month"));

                TextView tvAvg = (TextView) v.findViewById(R.id.SOListAvg);
                tvAvg.setTypeface(fLouisBold);
                tvAvg.setText(mylist.get(position).get("Average"));

                // color the date by comparing the game average with the grand average

                Double avg = Double.parseDouble(mylist.get(position).get("Average").replaceAll(",", "."));
                // The average string may use a comma as its decimal separator, so it is converted
                // before parsing ("45,30" becomes 45.3). A game equal to the grand average gets
                // the below-average colour.
                if (gAvg < avg) {
                    tvDate.setTextColor(getResources().getColor(R.color.above_avg_big_font));
                } else {
                    tvDate.setTextColor(getResources().getColor(R.color.below_avg));
                }

                TextView tvDarts = (TextView) v.findViewById(R.id.SOListN100);
                tvDarts.setTypeface(fLouisBold);
                tvDarts.setText(mylist.get(position).get("Throws"));

                TextView tvFinish = (TextView) v.findViewById(R.id.SOListN140);
                tvFinish.setTypeface(fLouisBold);
                tvFinish.setText(mylist.get(position).get("Finish"));

                TextView tv_MD = (TextView) v.findViewById(R.id.txtDataListMD);
                // The "-" sentinel makes the label INVISIBLE rather than GONE, so the row layout
                // keeps its space.
                if (mylist.get(position).get("MD").equals("-")) tv_MD.setVisibility(View.INVISIBLE);
                else tv_MD.setVisibility(View.VISIBLE);
                tv_MD.setText(mylist.get(position).get("MD"));

                TextView tv100 = (TextView) v.findViewById(R.id.txtList100);
                tv100.setTypeface(fLouisBold);
                tv100.setText(mylist.get(position).get("Hundred"));

                TextView tv140 = (TextView) v.findViewById(R.id.txtList140);
                tv140.setTypeface(fLouisBold);
                tv140.setText(mylist.get(position).get("HundredForty"));

                TextView tv180 = (TextView) v.findViewById(R.id.txtList180);
                tv180.setTypeface(fLouisBold);
                tv180.setText(mylist.get(position).get("HundredEighty"));

                // The overlay is hidden on every bind, so a recycled view never shows a reveal
                // that belonged to another row.
                v.findViewById(R.id.RevealBlur).setVisibility(View.INVISIBLE);

                TextView lbl100 = (TextView) v.findViewById(R.id.lblList100);
                TextView lbl140 = (TextView) v.findViewById(R.id.lblList140);
                TextView lbl180 = (TextView) v.findViewById(R.id.lblList180);
                TextView lblDelete = (TextView) v.findViewById(R.id.S501OverviewlblDelete);
                TextView lblGraph = (TextView) v.findViewById(R.id.S501OverviewlblGraph);
                TextView lblStat = (TextView) v.findViewById(R.id.S501OverviewlblStat);

                lbl100.setTypeface(fLouisBold);
                lbl140.setTypeface(fLouisBold);
                lbl180.setTypeface(fLouisBold);
                lblDelete.setTypeface(fLouisBold);
                lblGraph.setTypeface(fLouisBold);
                lblStat.setTypeface(fLouisBold);

                ImageView ivStat = (ImageView) v.findViewById(R.id.S501OverviewivStat);
                ivStat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LaunchOverview(Integer.valueOf(ID));
                    }
                });

                ImageView ivGraph = (ImageView) v.findViewById(R.id.S501OverviewivGraph);
                ivGraph.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShowDetails(Integer.valueOf(ID));
                    }
                });

                ImageView ivDelete = (ImageView) v.findViewById(R.id.S501OverviewivDelete);
                ivDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is the adapter position DeleteGame uses to find the map in
                        // mylist; ID is the database key.
                        DeleteAlert(ID, position); // pass the current id, one needs it for the database, the other for alter the adapter
                    }
                });
                return v;
            }
        };

        lv.setAdapter(adapter);

        // set touch location at touched position

        lv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only records coordinates, relative to the list, and returns false so scrolling
                // and item clicks are still handled normally.
                lv.invalidate();
                touchPositionX = (int) event.getX();
                touchPositionY = (int) event.getY();
                return false;
            }
        });


        // attached a ClickListener
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row's game ID comes from the hidden SOListId text rather than the position, so
            // it stays correct in any sort order.
            if (view != null) {
                TextView tvId = (TextView) view.findViewById(R.id.SOListId); // hidden field with row id for each overview-item
                rowID = Integer.parseInt(tvId.getText().toString());
                // Three cases: a different row hides the old overlay and reveals the new one with
                // animation; the same row toggles its overlay without animation; the first click
                // just reveals.
                if (lastClickedView != null) {
                    if (lastClickedView != view) {
                        lastClickedView.findViewById(R.id.RevealBlur).setVisibility(View.INVISIBLE);
                        EnterReveal(view.findViewById(R.id.RevealBlur), touchPositionX, touchPositionY);
                    } else {
                        if (lastClickedView.findViewById(R.id.RevealBlur).getVisibility() == View.INVISIBLE) {
                            lastClickedView.findViewById(R.id.RevealBlur).setVisibility(View.VISIBLE);
                        } else {
                            lastClickedView.findViewById(R.id.RevealBlur).setVisibility(View.INVISIBLE);
                        }
                    }
                } else {
                    EnterReveal(view.findViewById(R.id.RevealBlur), touchPositionX, touchPositionY);
                }
                lastClickedView = view;
            }
            }
        });

        // attach a long click listener to the list view
        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (view != null) {
                    TextView tvId = (TextView) view.findViewById(R.id.SOListId); // hidden field with row id for each overview-item
                    // A long press opens the same delete confirmation; returning true consumes the
                    // event so no item click follows it.
                    DeleteAlert(tvId.getText().toString(), position);
                }
                return true;
            }
        });

        TextView TVDate = (TextView) findViewById(R.id.txtListHeaderDate);
        // Colour -1 marks the active sort header, and ColorHeaders gives the other three -65794.
        ColorHeaders(TVDate.getId(), -1); // Make Date color White

        // Arrow state matching the initial date query: pointing BigToSmall, with no flip pending.
        Flip = FlipSide.BigToSmall;
        direction = UpDown.Down;
        rotate = false;

        // The handler is closed once the list is built; later methods open their own handler or
        // assign a new one to db.
        db.close();
    }


    /**
     * Loads the game again by ID and passes its figures as extras to the overview activity;
     * FromData tells that screen where it was started from.
     */
    public void LaunchOverview(int ID) {
        Intent intent;
        S501DatabaseHandler db1 = new S501DatabaseHandler(this);
        S501Games dto = db1.getGame(ID);
        intent = new Intent(getApplicationContext(), S501GameOverviewActivity.class);
        intent.putExtra("Count", dto.getThrows()); // pass count
        intent.putExtra("Finish", dto.getFinish()); // pass finish
        // Comma is converted to a dot so Double.valueOf accepts averages stored with a comma
        // separator.
        intent.putExtra("Average", Double.valueOf(dto.getAverage().replaceAll(",", ".")).doubleValue()); // pass avg
        Double first9 = 0.0;
        // First9 is the sum of the first three round scores divided by 3.0. For example 60, 100
        // and 140 give 300 / 3 = "100.00". The game needs at least three rounds, or Rounds[2]
        // throws ArrayIndexOutOfBoundsException.
        String [] Rounds = dto.getGame().split("#");
        Integer Throwz = 0;
        Throwz += (Integer.parseInt(Rounds[0]));
        Throwz += (Integer.parseInt(Rounds[1]));
        Throwz += (Integer.parseInt(Rounds[2]));
        Double dbl = Throwz / 3.0;
        first9 = dbl;
        intent.putExtra("First9", df2.format(first9)); // pass first9
        intent.putExtra("Throws", dto.getGame()); // pass throws
        intent.putExtra("MD", dto.getMD()); // pass md
        intent.putExtra("Date", dto.getDate());
        intent.putExtra("FromData", true); // launched from data-screen
        startActivity(intent);
        // The transition override has to follow startActivity to apply to this switch.
        overridePendingTransition(R.anim.flipin, R.anim.flipout);
        db1.close();
    }


    /**
     * On API 21+ a circle grows from (x, y) with radius 0 up to half the overlay's larger side, so
     * 1080 by 240 gives 540. Visibility is set before start so the animation has something to
     * draw; older devices just show the overlay.
     */
    public void EnterReveal(View revealBlur, int x, int y) {

        if (Build.VERSION.SDK_INT >= 21) {
            Animator anim = ViewAnimationUtils.createCircularReveal(revealBlur, x, y, 0, Math.max(revealBlur.getWidth(), revealBlur.getHeight()) / 2);

            // make the view visible and start the animation

            revealBlur.setVisibility(View.VISIBLE);
            anim.setDuration(200);
            anim.start();
        } else {
            revealBlur.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Shrinks a circle centred on the overlay from half its width to 0. The view stays visible
     * during the animation and only becomes INVISIBLE in onAnimationEnd; below API 21 it is hidden
     * at once.
     */
    public void ExitReveal(final View revealBlur) {
        if (Build.VERSION.SDK_INT >= 21) {
            int cx = revealBlur.getMeasuredWidth() / 2;
            int cy = revealBlur.getMeasuredHeight() / 2;

            int initialRadius = revealBlur.getWidth() / 2;

            // create the animator for this view (the final radius is zero)

            Animator anim = ViewAnimationUtils.createCircularReveal(revealBlur, cx, cy, initialRadius, 0);
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    revealBlur.setVisibility(View.INVISIBLE);
                                }
            });

            // make the view invisible when the animation is done

            anim.setDuration(200);
            anim.start();
        } else {
            revealBlur.setVisibility(View.INVISIBLE);
        }

    }


    /**
     * Walks the view tree depth first and sets fBold on every TextView leaf. Each recursive call
     * catches its own exceptions, so a failure on one child leaves its siblings' fonts applied.
     */
    public void SetFonts (Context c, View v) {
        try {
            if (v instanceof ViewGroup){
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    SetFonts(c, child);
                }
            } else if (v instanceof TextView ) {
                ((TextView) v).setTypeface(fBold);
            }
        } catch (Exception e) {
            // nothing to see here.
        }
    }

    /**
     * Maps the tapped header's id to a sort key and hands the same id on so FillDataBase can read
     * and recolour that header; any other id does nothing.
     */
    public void SortData(View paramView) {

        switch (paramView.getId()) {
            case R.id.txtListHeaderAvg:
                FillDataBase(Sort.Avg, R.id.txtListHeaderAvg);
                break;
            case R.id.txtListHeaderDartsUsed:
                FillDataBase(Sort.Darts, R.id.txtListHeaderDartsUsed);
                break;
            case R.id.txtListHeaderDate:
                FillDataBase(Sort.Date, R.id.txtListHeaderDate);
                break;
            case R.id.txtListHeaderFinish:
                FillDataBase(Sort.Finish, R.id.txtListHeaderFinish);
                break;
            default:
                break;
        }
    }


    /**
     * The header's current colour doubles as sort state: -1 means this column is active, while
     * -131585 or -65794 mean it is not. Trace for Date, starting active: a tap runs the false
     * query, flips the arrow Up and sets -65794; the next tap sees -65794, runs the true query,
     * flips Down and sets -1 again. If the colour is none of these three, games is kept and the
     * old order is rebuilt.
     */
    public void FillDataBase(Sort searchOrder, int sortedBy) {

        db = new S501DatabaseHandler(this);
        mylist.clear(); // re-fill mylist, removing old data

        TextView Hdr = (TextView) findViewById(sortedBy);
        int headerColor = Hdr.getCurrentTextColor();

        // header colors: -1 = white (active), -131585 / -65794 = inactive
        switch (searchOrder) { // Start of case searchOrder
            case Date:
                // An inactive header switches to the true query; the arrow only flips if it was
                // pointing SmallToBig.
                if (headerColor == -131585 || headerColor == -65794) {
                    games = db.getAllGamesByDate(true);
                    if (Flip == FlipSide.BigToSmall) {
                        rotate = false;
                    } else {
                        rotate = true;
                        direction = UpDown.Down;
                        Flip = FlipSide.BigToSmall;
                    }
                    headerColor = -1;
                } else {
                    if (headerColor == -1) {
                        games = db.getAllGamesByDate(false);
                        if (Flip == FlipSide.BigToSmall) {
                            rotate = true;
                            direction = UpDown.Up;
                            Flip = FlipSide.SmallToBig;
                        } else {
                            rotate = false;
                        }
                        headerColor = -65794;
                        break;
                    }
                }
               break;
            case Avg:
                if (headerColor == -131585 || headerColor == -65794) {
                    games = db.getAllGamesByAverage(true);
                    if (Flip == FlipSide.BigToSmall) {
                        rotate = false;
                    } else {
                        rotate = true;
                        direction = UpDown.Down;
                        Flip = FlipSide.BigToSmall;
                    }
                    headerColor = -1;
                } else {
                    if (headerColor == -1) {
                        games = db.getAllGamesByAverage(false);
                        if (Flip == FlipSide.BigToSmall) {
                            rotate = true;
                            direction = UpDown.Up;
                            Flip = FlipSide.SmallToBig;
                        } else {
                            rotate = false;
                        }
                        headerColor = -65794;
                        break;
                    }
                }
                break;
            // Darts uses the opposite flags: an inactive header gives the false query and turns
            // the arrow Up, while a second tap gives the true query with the arrow Down.
            case Darts:
                if (headerColor == -131585 || headerColor == -65794) {
                    games = db.getAllGamesByDarts(false);
                    if (Flip == FlipSide.BigToSmall) {
                        rotate = true;
                        direction = UpDown.Up;
                        Flip = FlipSide.SmallToBig;
                    } else {
                        rotate = false;
                    }
                    headerColor = -1;                } else {
                    if (headerColor == -1) {
                        games = db.getAllGamesByDarts(true);
                        if (Flip == FlipSide.BigToSmall) {
                            rotate = false;
                        } else {
                            rotate = true;
                            direction = UpDown.Down;
                            Flip = FlipSide.BigToSmall;
                        }
                        headerColor = -65794;
                        break;
                    }
                }
                break;
            case Finish:
                if (headerColor == -131585 || headerColor == -65794) {
                    games = db.getAllGamesByFinish(true);
                    if (Flip == FlipSide.BigToSmall) {
                        rotate = false;
                    } else {
                        rotate = true;
                        direction = UpDown.Down;
                        Flip = FlipSide.BigToSmall;
                    }
                    headerColor = -1;
                } else {
                    if (headerColor == -1) {
                        games = db.getAllGamesByFinish(false);
                        if (Flip == FlipSide.BigToSmall) {
                            rotate = true;
                            direction = UpDown.Up;
                            Flip = FlipSide.SmallToBig;
                        } else {
                            rotate = false;
                        }
                        headerColor = -65794;
                        break;
                    }
                }
                break;
            default: // no sorting
                break;
        } // End of case searchOrder

         // Same row construction as in onCreate, written into the cleared mylist the adapter
         // already holds.
         for (final S501Games g : games) {
            if (g.getGame().length() == 0) {
                 continue; // skip games without any score
            }

            HashMap<String, String> map = new HashMap<>();
            map.put("ID", Integer.toString(g.getID())); // Used for info when item is clicked!
            map.put("Date", df.format(g.getDate())); // Date
            map.put("Month", dfm.format(g.getDate())); // Date
            map.put("Average", g.getAverage()); // Average
            map.put("Throws", Integer.toString(g.getThrows())); // Throws
            map.put("Finish", Integer.toString(g.getFinish())); // Finish

            if (g.getMD() > -1) { // get the percentage of darts left on double from Int in database
                Integer darts;
                darts = 0;
                darts += g.getMD();
                darts += 1;
                Double dbl2 = 1 / Double.valueOf(darts) * 100;
                map.put("MD", " " + df0.format(dbl2) + "%");
            }
            else map.put("MD", "-"); // no MD

            String[] Rounds = g.getGame().split("#"); // prepare for getting throws that give x100, x140 and x180

            Integer n100, n140, n180;
            n100 = 0; n140 = 0; n180 = 0;

            for (String r : Rounds) {
                int rd = Integer.parseInt(r);
                if (rd >= 100 && rd < 140) n100++;
                if (rd >= 140 && rd < 180) n140++;
                if (rd == 180) n180++;
            }
            map.put("Hundred", Integer.toString(n100)); // Hundred
            map.put("HundredForty", Integer.toString(n140)); // HundredForty
            map.put("HundredEighty", Integer.toString(n180)); // HundredEighty
            mylist.add(map);
        }

        // The query is finished, so the handler is closed before the UI work.
        db.close();

        ListView lv = (ListView) findViewById(R.id.lvData);
        // The adapter already points at mylist, so notifying it is enough to show the new order.
        SimpleAdapter adapter = (SimpleAdapter) lv.getAdapter();
        adapter.notifyDataSetChanged(); // this populates the new data

        ColorHeaders(sortedBy, headerColor);
        ImageView iv = (ImageView) findViewById(R.id.S501ivSort);
        // Centres the arrow under the header; the widths use integer division. For example left
        // 300, width 201 and arrow 48 give 300 + 100 - 24 = 376.
        Float x = (float) Hdr.getLeft() + Hdr.getWidth() / 2 - iv.getWidth() / 2;

        AnimatorSet animSet = new AnimatorSet();
        // An AnimatorSet's duration applies to each child animation, so a slide followed by a flip
        // takes 600 ms in total.
        animSet.setDuration(300);
        animSet.setInterpolator(new AccelerateDecelerateInterpolator());

        // Up turns the arrow 0 to 180 degrees and Down 180 to 360, which looks the same as 0, so
        // each flip starts where the previous one ended; without a flip only the slide plays.
        if (rotate) {
            if (direction.equals(UpDown.Up)) {
                animSet.playSequentially(ObjectAnimator.ofFloat(iv,"x", x),
                        ObjectAnimator.ofFloat(iv, "rotationX", 0.0f, 180f));
            } else {
                animSet.playSequentially(ObjectAnimator.ofFloat(iv,"x", x),
                        ObjectAnimator.ofFloat(iv, "rotationX", 180f, 360f));
            }
        } else {
            animSet.play(ObjectAnimator.ofFloat(iv, "x", x));
        }

        animSet.start();
   }


    /**
     * Gives the sorted header the colour passed in and resets the other three to -65794, which
     * FillDataBase later reads as inactive.
     */
    void ColorHeaders(int sortedBy, int headerColor) {
        for (int id : HEADERS) {
            TextView Hdr = (TextView) findViewById(id);
            Hdr.setTextColor(id == sortedBy ? headerColor : -65794);
        }
    }


    /**
     * Opens a dialog with the game's date, dart count, average and a bar chart of its round
     * scores; the handler is closed as soon as the record is loaded.
     */
    public void ShowDetails(int ID) {
        S501DatabaseHandler db = new S501DatabaseHandler(this);
        S501Games dto = db.getGame(ID);
        db.close();

        String [] Rounds = dto.getGame().split("#"); // game scores
        Integer total = dto.getThrows(); // total throws
        final String Avg = dto.getAverage();

        final Dialog dialog = new Dialog(this, R.style.MyAlertDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.s501_game_details);

        TextView btnOK = (TextView) dialog.findViewById(R.id.S501GDbtnOK);
        TextView btnShare = (TextView) dialog.findViewById(R.id.S501GDbtnShare);
        final TextView txtGameName = (TextView) dialog.findViewById(R.id.txtGameDetailsTitleText);
        TextView tDate = (TextView) dialog.findViewById(R.id.txtGameDetailsDate);
        TextView tThrows = (TextView) dialog.findViewById(R.id.GameDetailstxtThrows);
        TextView tAvg = (TextView) dialog.findViewById(R.id.GameDetailstxtAvg);

        // editable dialog Title
        txtGameName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtGameName.setCursorVisible(true);
            }
        });

        TextView lblThrows = (TextView) dialog.findViewById(R.id.GameDetailslblThrows);
        TextView lblAvg = (TextView) dialog.findViewById(R.id.GameDetailslblAvg);

        lblThrows.setTypeface(fLouisRegular);
        lblAvg.setTypeface(fLouisRegular);

        tAvg.setTypeface(fLouisBold);
        tThrows.setTypeface(fLouisBold);
        txtGameName.setTypeface(fLouisBold);

        Long timeStamp = dto.getDate();
        SimpleDateFormat df = new SimpleDateFormat("dd", Locale.getDefault());
        SimpleDateFormat mf = new SimpleDateFormat("MMM", Locale.getDefault());
        tDate.setTypeface(Typeface.createFromAsset(getAssets(), "OpenSans-Bold.ttf"));
        // The day is shown as two digits above the upper-cased short month.
        tDate.setText(df.format(timeStamp) + "\n" + mf.format(timeStamp).toUpperCase(Locale.US));

        tThrows.setText(total.toString());
        tAvg.setText(Avg);

        final ArrayList<BarEntry> eThrows = new ArrayList<>();

        // Bar i is placed at x = i and labelled i + 1, so three rounds give entries at 0, 1 and 2
        // labelled "1", "2" and "3". Each score must parse as a float.
        final String[] labels = new String[Rounds.length];

        Integer val = 0;
        for (String s : Rounds) {
            eThrows.add(new BarEntry(val, Float.valueOf(s)));
            labels[val] = String.valueOf(val + 1);
            val += 1;
        }

        BarDataSet dataSet = new BarDataSet(eThrows, getString(R.string.SORounds));
        dataSet.setBarBorderColor(ContextCompat.getColor(this, R.color.x_axis_value));
        dataSet.setColor(ContextCompat.getColor(this, R.color.chart_detail_view));

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(dataSet);

        final BarData data = new BarData(dataSets);
        data.setBarWidth(0.6f); // set custom bar width
        data.setValueTextSize(12f);
		data.setValueTypeface(fLouisBold);
        data.setValueTextColor(ContextCompat.getColor(this, R.color.x_axis_value));
        data.setValueFormatter(new DecimalFormatter(0));

        mChart = (BarChart) dialog.findViewById(R.id.S501DetailsChart);
        Methods.SetUIForChart(mChart, this); // generic chart settings

        mChart.setData(data);

        final XAxis xl = mChart.getXAxis();
        xl.setValueFormatter(new ThrowsFormatter(labels));

        final int MAX_BARS_IN_VIEWPORT = getResources().getInteger(R.integer.barcount_singles); // how many throws should be visible
        // The axis spans at least the viewport count. With a viewport of 10, 6 rounds give an axis
        // maximum of 10 and 15 rounds give 15; only the viewport count is visible until the chart
        // is touched.
        float maxX = eThrows.size() < MAX_BARS_IN_VIEWPORT ? (float)MAX_BARS_IN_VIEWPORT : (float)eThrows.size();

        mChart.setVisibleXRangeMaximum(MAX_BARS_IN_VIEWPORT);
        xl.setAxisMaximum(maxX);

        // widen the visible range when the chart is touched
        mChart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The first touch widens the visible range to the whole axis plus one, so every
                // bar fits. Returning false lets the chart still handle the gesture.
                float maxX = eThrows.size() < MAX_BARS_IN_VIEWPORT ? (float)MAX_BARS_IN_VIEWPORT : (float)eThrows.size();
                xl.setAxisMaximum(maxX);
                mChart.setVisibleXRangeMaximum(maxX + 1f);
                return false;
            }});

        // After 700 ms the chart scrolls over 2000 ms to the last bar, so the latest rounds are in
        // view when there are more bars than fit.
        mChart.postDelayed(new Runnable() {
            @Override
            public void run() {
                mChart.moveViewToAnimated(data.getXMax() , mChart.getBarData().getYMax(), YAxis.AxisDependency.RIGHT, 2000);
            }
        }, 700);

        mChart.invalidate();

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                dialog.dismiss();
            }
        });

        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getApplicationContext(), ShareActivity.class);
                intent.putExtra("Game", 1); // share a game detail
                // Passes rowID, the ID read from the last tapped row, as the record to share.
                intent.putExtra("ID", rowID); // pass the id of the record to share
                startActivity(intent);
                overridePendingTransition(R.anim.flipin, R.anim.flipout);
                dialog.dismiss();
            }
        });



        // Dimming behind the dialog is removed, and after show the window is sized to wrap its
        // content.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.show();
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Nothing is deleted until the positive button is pressed; cancel only closes the dialog.
     */
    public void DeleteAlert(final String ID, final int RowId) {
        AlertDialog.Builder adb = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        adb.setTitle(R.string.JDelete);
        adb.setIcon(R.drawable.dartpro_dialog_icon_36);
        adb.setMessage(R.string.JDeleteGame);

        adb.setPositiveButton(R.string.JDELETE1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DeleteGame(ID, RowId);
            }
        });
        adb.setNegativeButton(R.string.GCancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // no action
            }
        });
        adb.create().show();
    }


    /**
     * Removes the game from the database, from the adapter's rows and from games, then refreshes
     * the list.
     */
    public void DeleteGame(String ID, int RowId) {

        // delete row from database
        S501Games delgame;
        S501DatabaseHandler db = new S501DatabaseHandler(this);

        int gID = Integer.parseInt(ID);
        // A game object built from the ID alone is enough for deleteGame here.
        delgame = new S501Games(gID);
        db.deleteGame(delgame);
        db.close();

        // delete row from listView
        ListView listView = (ListView) findViewById(R.id.lvData);
        SimpleAdapter adapter = (SimpleAdapter) listView.getAdapter();

        // getItem returns the map stored in mylist at that position, so removing that same object
        // removes exactly that row.
        Object item = adapter.getItem(RowId); // Item at correct position
        mylist.remove(item);
        // games, which the export writes, also holds games without a row: found by ID.
        for (int g = 0; g < games.size(); g++) if (games.get(g).getID() == gID) { games.remove(g); break; }

        adapter.notifyDataSetChanged();
    }



    /**
     * Confirms the export first; OK goes through Export, which deals with the permission.
     */
    public void ExportDialog() {
        AlertDialog.Builder adb = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        adb.setTitle(R.string.JExportData);
        adb.setIcon(R.drawable.dartpro_dialog_icon_36);
        adb.setMessage(R.string.JExportMessage);

        adb.setPositiveButton(R.string.GOK, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Export();
            }
        });
        adb.setNegativeButton(R.string.GCancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel clicked
            }
        });
        adb.create().show();
    }

    /**
     * Below API 23 storage permission is granted at install time, so the export runs at once.
     */
    public void Export() {
        if(Build.VERSION.SDK_INT < 23){
            ExportToCSV();
        } else {
            requestSinglePermission();
        }
    }

    @TargetApi(23)
    private void requestSinglePermission(){
        int result = checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        final String[] PERMISSIONS_STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

        // Without permission the system dialog is shown, and the export then waits for
        // onRequestPermissionsResult.
        if (!(result == PackageManager.PERMISSION_GRANTED)) {
            requestPermissions(PERMISSIONS_STORAGE, REQUEST_WRITE);
        } else {
            ExportToCSV();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant of this request code exports; a denial does nothing and shows no message.
        if (requestCode == REQUEST_WRITE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            ExportToCSV();
        }
    }

    /**
     * Writes games, in the current sort order, as tab-separated text to a time-stamped file in a
     * folder under external storage.
     */
    public void ExportToCSV() {
        db = new S501DatabaseHandler(this);

        File exportDir = Environment.getExternalStorageDirectory();
        long time = System.currentTimeMillis();
        // The file name uses 24-hour hours ("HH") and unpadded minutes ("m").
        SimpleDateFormat df = new SimpleDateFormat("yyyy_MM_dd_HH_m_ss", Locale.getDefault());
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        String filestring = "S501_" + df.format(time);
        filestring += ".tsv";

        File file = new File(exportDir.getAbsolutePath() + File.separator + "DartPro Media" + File.separator + "Exported Data", filestring);
        File dir = new File(exportDir.getAbsolutePath() + File.separator + "DartPro Media" + File.separator + "Exported Data" + File.separator);
        // Missing folders are created before the writer opens the file.
        if (!dir.exists()) dir.mkdirs();
        BufferedWriter csvWrite = null;
        try {
            FileWriter filewriter = new FileWriter(file);
            csvWrite = new BufferedWriter(filewriter);
            // Header row; "Throws -->" marks that all remaining columns on a line are round
            // scores.
            csvWrite.write("Date\tAverage\tDarts\tThrows -->\n");

            // Each line holds the date as day-month-year, the average, the dart count and then
            // each round score. Games with no rounds are included here, although they have no list
            // row.
            for (S501Games s : games) {
                csvWrite.write(sdf.format(s.getDate()) + "\t");
                csvWrite.write(s.getAverage() + "\t");
                csvWrite.write(s.getThrows().toString() + "\t");
                String[] Rounds = s.getGame().split("#");
                String Throws = "";
                for (String r : Rounds) {
                    Throws += r + "\t";
                }
                // Drops the trailing tab. An empty game splits into one empty string, so "\t"
                // becomes an empty string.
                Throws = Throws.substring(0, Throws.length() - 1); // remove last tab
                csvWrite.write(Throws + "\n");
            }
            csvWrite.close();
            // Scanning the file makes it show up for the media store and file browsers.
            MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null, null); // make file visible in directory overview list
            Toast.makeText(this, R.string.JExportDone, Toast.LENGTH_SHORT).show();

        } catch (IOException e) {
            // An IOException is shown as a toast with the exception text; the finally block closes
            // the writer if it is still open and closes db.
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
        } finally {
            if (csvWrite != null) try { csvWrite.close(); } catch (IOException ignored) { }
            db.close();
        }
    }



    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only when focus is gained, on API 19+, and when Utils.getFullScreen() returns true, is
        // Utils.toggleSystemUI called.
        if (hasFocus && Build.VERSION.SDK_INT >= 19 && Utils.getFullScreen()) {
            Utils.toggleSystemUI(this);
        }
    }


    @Override
    public void onBackPressed() {
        // The flip transition is applied after finishing so leaving this screen animates like
        // entering it.
        super.onBackPressed();
        overridePendingTransition(R.anim.flipin, R.anim.flipout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.s501_data_view, menu);
        MenuItem chartActivity = menu.findItem(R.id.s501DCharts);
        // An item with an intent starts S501ChartActivity when it is selected and not otherwise
        // handled.
        chartActivity.setIntent(new Intent(this, S501ChartActivity.class));
        overridePendingTransition(R.anim.flipin, R.anim.flipout);
        MenuItem sendMail = menu.findItem(R.id.s501DExport);
        // Returning false lets the selection continue to onOptionsItemSelected after the export
        // dialog is shown.
        sendMail.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                ExportDialog();
                return false;
            }
        });
        Utils.tintAllIcons(menu, getResources().getColor(R.color.info_toolbar_items_tint));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Action Bar home/up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        // Up is treated as Back, so it gets the same flip transition.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
