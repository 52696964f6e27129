/*
 * Shows an Android screen of 501 darts statistics for a chosen time span, read through
 * S501DatabaseHandler. onCreate restores the saved span from SharedPreferences into dataDays,
 * styles the views, builds the two-decimal formatter df and calls Stats. Stats runs three query
 * passes (visit scores, top ten finishes, checkout darts) and writes the results into the layout.
 * The toolbar filter opens a popup listing the average for each span. Picking an entry saves the
 * span, updates dataDays and runs Stats again, so dataDays and df are the state every path shares.
 */
package nl.vellalix.dartpro;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Implements the popup listener so choices from the FilterClicked popup arrive in onMenuItemClick
 * on this activity.
 */
public class S501Stats extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener
{
    /**
     * Loaded once from assets in onCreate and applied there.
     */
    Typeface fLouisBold, fLouisRegular;
    /**
     * Stats opens and closes one handler per query pass. FilterClicked also reuses db for its own
     * queries.
     */
    S501DatabaseHandler db, dbf, dbmd;
    /**
     * Built in onCreate with exactly two fraction digits. Stats and FilterClicked both format
     * through it, so it must exist before either runs.
     */
    DecimalFormat df;
    String dataFilter;
    /**
     * Span in days. 0 means all time, 1 means since the start of today, and any other value counts
     * back that many days from now.
     */
    Integer dataDays;
    TextView tvFilter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Same flip animation pair as onBackPressed and the up button use, so entering and leaving
        // look alike.
        overridePendingTransition(R.anim.flipin, R.anim.flipout);

        setContentView(R.layout.s501_stats);

        Utils.toggleSystemUI(this);

        Toolbar tb = (Toolbar) findViewById(R.id.ToolbarEx);
        setSupportActionBar(tb);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // View elevation exists only from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            tb.setElevation(12);

        tvFilter = (TextView) findViewById(R.id.S501StatslblGeneral);

        SharedPreferences settings = this.getSharedPreferences("nl.vellalix.dartpro", Context.MODE_PRIVATE);

        // When nothing has been saved yet, the defaults give the all-time view (dataDays 0).
        dataFilter = settings.getString("S501StatsFilter", "Grand Overview");
        dataDays = settings.getInt("S501DataDays", 0);
        tvFilter.setText(Methods.TimeSpanLocalized(getApplicationContext(), dataDays.intValue()));

        Typeface fRoboto = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
        fLouisBold = Typeface.createFromAsset(getAssets(), "Louis-George-Cafe-Bold.ttf");
        fLouisRegular = Typeface.createFromAsset(getAssets(), "Louis-George-Cafe.ttf");

        RelativeLayout stats = (RelativeLayout) findViewById(R.id.root);
        // Bold goes onto every TextView in the tree first. The setTypeface calls below then
        // override the title and section labels, so this call has to stay before them.
        SetFonts(this, stats, fLouisBold);
        TextView txtTitle = (TextView) findViewById(R.id.S501StatstxtMain);
        TextView lblgen = (TextView) findViewById(R.id.S501StatslblTonPlus);
        TextView lblcat = (TextView) findViewById(R.id.S501StatslblCategories);
        TextView lblbest = (TextView) findViewById(R.id.S501StatslblnFinishes);
        TextView lbltopf = (TextView) findViewById(R.id.S501StatslblTopFinishes);
        TextView lblnums = (TextView) findViewById(R.id.S501StatslblFinishesInNumbers);
        TextView lblmd = (TextView) findViewById(R.id.S501StatslblCheckOut);

        txtTitle.setTypeface(fRoboto);
        tvFilter.setTypeface(fLouisRegular);
        lblgen.setTypeface(fLouisRegular);
        lblcat.setTypeface(fLouisRegular);
        lblbest.setTypeface(fLouisRegular);
        lbltopf.setTypeface(fLouisRegular);
        lblnums.setTypeface(fLouisRegular);
        lblmd.setTypeface(fLouisRegular);

        // With minimum and maximum both set to 2, 68.333 prints as "68.33" and 15 prints as
        // "15.00".
        df = new DecimalFormat();
        df.setMinimumFractionDigits(2);
        df.setMaximumFractionDigits(2);

        // Must come last in onCreate because Stats reads dataDays and formats through df, both set
        // above.
        Stats(dataDays);
    }

    /**
     * Walks the view tree depth-first, recursing into each ViewGroup and setting the typeface on
     * each TextView leaf.
     */
    public void SetFonts(Context context, View view, Typeface typeface)
    {
        // Each recursive call has its own catch, so a failure inside one child only skips that
        // child's subtree and its siblings are still styled.
        try
        {
            if (view instanceof ViewGroup)
            {
                ViewGroup vg = (ViewGroup) view;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    SetFonts(context, child, typeface);
                }
            }
            else if (view instanceof TextView) ((TextView) view).setTypeface(typeface);
        }
        catch(Exception e)
        {
            /* ignore */
        }
    }

    // The period is taken from dataDays; the argument is not read.
    public void Stats(Integer days)
    {
        TextView txtGms = (TextView) findViewById(R.id.S501StatstxtGames);
        TextView txtTural = (TextView) findViewById(R.id.S501Statstxt3dAvg);
        TextView txtTuractual = (TextView) findViewById(R.id.S501Statstxt9dAvg);
        TextView txt100s = (TextView) findViewById(R.id.S501Statstxt100);
        TextView txt140s = (TextView) findViewById(R.id.S501Statstxt140);
        TextView txt180s = (TextView) findViewById(R.id.S501Statstxt180);
        TextView txtMdhits = (TextView) findViewById(R.id.S501StatstxtMDDarts);
        TextView txtMdhitz = (TextView) findViewById(R.id.S501StatstxtMDHits);
        TextView txtMdps = (TextView) findViewById(R.id.S501StatstxtMDAvg);
        PieProgress pp1 = (PieProgress) findViewById(R.id.S501Statstxtb040);
        PieProgress pp2 = (PieProgress) findViewById(R.id.S501Statstxtb60);
        PieProgress pp3 = (PieProgress) findViewById(R.id.S501Statstxtp60);
        PieProgress pp4 = (PieProgress) findViewById(R.id.S501Statstxtp100);
        PieProgress pp5 = (PieProgress) findViewById(R.id.S501Statstxtp140);
        PieProgress pp6 = (PieProgress) findViewById(R.id.S501Statstxtp180);
        TextView pp1v = (TextView) findViewById(R.id.S501Statsb040);
        TextView pp2v = (TextView) findViewById(R.id.S501Statsb60);
        TextView pp3v = (TextView) findViewById(R.id.S501Statsp60);
        TextView pp4v = (TextView) findViewById(R.id.S501Statsp100);
        TextView pp5v = (TextView) findViewById(R.id.S501Statsp140);
        TextView pp6v = (TextView) findViewById(R.id.S501Statsp180);
        TextView txtnOuts = (TextView) findViewById(R.id.S501StatstxtnFinishes);
        TextView lbld1 = (TextView) findViewById(R.id.S501StatslblDate1);
        TextView lbld2 = (TextView) findViewById(R.id.S501StatslblDate2);
        TextView lbld3 = (TextView) findViewById(R.id.S501StatslblDate3);
        TextView lbld4 = (TextView) findViewById(R.id.S501StatslblDate4);
        TextView lbld5 = (TextView) findViewById(R.id.S501StatslblDate5);
        TextView lbld6 = (TextView) findViewById(R.id.S501StatslblDate6);
        TextView lbld7 = (TextView) findViewById(R.id.S501StatslblDate7);
        TextView lbld8 = (TextView) findViewById(R.id.S501StatslblDate8);
        TextView lbld9 = (TextView) findViewById(R.id.S501StatslblDate9);
        TextView lbld10 = (TextView) findViewById(R.id.S501StatslblDate10);
        TextView finz1 = (TextView) findViewById(R.id.S501StatstxtDate1);
        TextView finz2 = (TextView) findViewById(R.id.S501StatstxtDate2);
        TextView finz3 = (TextView) findViewById(R.id.S501StatstxtDate3);
        TextView finz4 = (TextView) findViewById(R.id.S501StatstxtDate4);
        TextView finz5 = (TextView) findViewById(R.id.S501StatstxtDate5);
        TextView finz6 = (TextView) findViewById(R.id.S501StatstxtDate6);
        TextView finz7 = (TextView) findViewById(R.id.S501StatstxtDate7);
        TextView finz8 = (TextView) findViewById(R.id.S501StatstxtDate8);
        TextView finz9 = (TextView) findViewById(R.id.S501StatstxtDate9);
        TextView finz10 = (TextView) findViewById(R.id.S501StatstxtDate10);
        TextView fn2_40 = (TextView) findViewById(R.id.S501Statstxtfn2_40);
        TextView fn41_60 = (TextView) findViewById(R.id.S501Statstxtfn41_60);
        TextView fn61_80 = (TextView) findViewById(R.id.S501Statstxtfn61_80);
        TextView fn81_100 = (TextView) findViewById(R.id.S501Statstxtfn81_100);
        TextView fn101_120 = (TextView) findViewById(R.id.S501Statstxtfn101_120);
        TextView fn121_140 = (TextView) findViewById(R.id.S501Statstxtfn121_140);
        TextView fn141_160 = (TextView) findViewById(R.id.S501Statstxtfn141_160);
        TextView fn161_170 = (TextView) findViewById(R.id.S501Statstxtfn161_170);

        // total counts every visit across all games, hun counts visits of 100–139, oh counts
        // 140–179, game is the game count from the database, and firstNine sums each game's first
        // three visits.
        Integer total = 0, hun = 0, oh = 0, game = 0, firstNine = 0;
        Double tott, bogk = 0.0, n180 = 0.0;

        // bg1–bg5 count visits per score band and bogg1–bogg6 hold those counts as percentages of
        // total.
        Double bg1 = 0.0, bg2 = 0.0, bg3 = 0.0, bg4 = 0.0, bg5 = 0.0, bogg1 = 0.0, bogg2 = 0.0, bogg3 = 0.0,
                bogg4 = 0.0, bogg5 = 0.0, bogg6 = 0.0;

        // f1–f8 count games by finishing amount, from below 41 up to 161–170.
        Integer f1 = 0, f2 = 0, f3 = 0, f4 = 0, f5 = 0, f6 = 0, f7 = 0, f8 = 0;

        List<S501Games> allgames;
        db = new S501DatabaseHandler(this);

        // All-time mode uses the unbounded queries. Any other span computes a start time and uses
        // the between-dates variants.
        if (dataDays == 0)
        {
            allgames = db.getAllGamesByDate(true);
            game = db.getGamesCount();
            bogk = db.getGrandAverage();
            txtnOuts.setText(df.format(db.getAverageFinish()));
        }
        else
        {
            Long end = new Date().getTime(), start;
            Calendar cal = Calendar.getInstance();

            // Span 1 starts at the beginning of today instead of 24 hours back. Other spans count
            // dataDays days back from now.
            if (dataDays == 1)
            {
                start = Methods.startOfDay(cal);
            }
            else
            {
                start = Methods.MinusDays(cal, dataDays);
            }

            // The date-range queries take the end (now) first and the start second. The same order
            // is used in all three passes.
            allgames = db.getAllGamesByDateBetweenDays(true, end, start);
            game = db.getGamesCountBetweenDates(end, start);
            bogk = db.getGrandAverageBetweenDates(end, start);
            txtnOuts.setText(df.format(db.getAverageFinishBetweenDates(end, start)));
        }

        txtGms.setText(game.toString());
        txtTural.setText(df.format(bogk));

        for(S501Games s : allgames)
        {
            // Games with an empty score record add nothing to any counter.
            if(s.getGame().length() == 0) continue;
            // The record is a '#'-separated list of visit scores, for example "60#100#45" gives
            // three visits.
            String[] gm = new String(s.getGame()).split("#");

            total += gm.length;
            for(int t = 0; t < gm.length; t++)
            {
                int sc = Integer.parseInt(gm[t]);
                // Bands overlap on purpose: a 120 counts in both hun and bg4, and a 180 counts
                // only in n180, not in bg5. Scores above 180 or below 0 fall into no band.
                if (sc >= 100 && sc < 140) hun++;
                if (sc >= 140 && sc < 180) oh++;
                if (sc == 180) n180++;
                if (sc >= 0 && sc <= 40) bg1++;
                if (sc >= 41 && sc <= 59) bg2++;
                if (sc >= 60 && sc < 100) bg3++;
                if (sc >= 100 && sc < 140) bg4++;
                if (sc >= 140 && sc < 180) bg5++;
            }

            // Each non-empty record must hold at least three visits. A shorter one throws
            // ArrayIndexOutOfBoundsException out of Stats.
            int firsts = Integer.parseInt(gm[0]), seconds = Integer.parseInt(gm[1]), thirds = Integer.parseInt(gm[2]);

            // The three ints are added first and only then turned into a string, so parsing it
            // back gives their sum. For example 60+100+45 = 205.
            firstNine += Integer.parseInt(firsts + seconds + thirds + "");

            // The first bucket takes every finish below 41, zero included. Finishes above 170 are
            // not counted in any bucket.
            Integer amnt = s.getFinish();

            if (amnt < 41) f1++;
            if (amnt >= 41 && amnt < 61) f2++;
            if (amnt >= 61 && amnt < 81) f3++;
            if (amnt >= 81 && amnt < 101) f4++;
            if (amnt >= 101 && amnt < 121) f5++;
            if (amnt >= 121 && amnt < 141) f6++;
            if (amnt >= 141 && amnt < 161) f7++;
            if (amnt >= 161 && amnt <= 170) f8++;
        }

        // A band count above zero implies total above zero, so these guards also rule out dividing
        // by zero. For example 3 of 20 visits gives 15.00.
        if (bg1 > 0) bogg1 = (bg1 / (double) total) * 100;
        if (bg2 > 0) bogg2 = (bg2 / (double) total) * 100;
        if (bg3 > 0) bogg3 = (bg3 / (double) total) * 100;
        if (bg4 > 0) bogg4 = (bg4 / (double) total) * 100;
        if (bg5 > 0) bogg5 = (bg5 / (double) total) * 100;
        if (n180 > 0) bogg6 = (n180 / (double) total) * 100;

        // Per-visit average over each game's first three visits. A single game starting 60, 100,
        // 45 gives 205 / 1 / 3 = 68.33.
        if (firstNine != 0 && game != 0) tott = (firstNine / (double) game) / 3;
        else tott = 0.0;

        txtTuractual.setText(df.format(tott));
        txt100s.setText(hun.toString());
        txt140s.setText(oh.toString());
        // n180 is a Double, so "%.0f" prints it without a fraction.
        txt180s.setText(String.format("%.0f", n180));

        // Pies round up, so 15.2% draws as 16 while the text still shows "15.20%".
        pp1.setProgress((int) Math.ceil(bogg1));
        pp1v.setText(df.format(bogg1) + "%");
        pp2.setProgress((int) Math.ceil(bogg2));
        pp2v.setText(df.format(bogg2) + "%");
        pp3.setProgress((int) Math.ceil(bogg3));
        pp3v.setText(df.format(bogg3) + "%");
        pp4.setProgress((int) Math.ceil(bogg4));
        pp4v.setText(df.format(bogg4) + "%");
        pp5.setProgress((int) Math.ceil(bogg5));
        pp5v.setText(df.format(bogg5) + "%");
        pp6.setProgress((int) Math.ceil(bogg6));
        pp6v.setText(df.format(bogg6) + "%");

        fn2_40.setText(f1.toString());
        fn41_60.setText(f2.toString());
        fn61_80.setText(f3.toString());
        fn81_100.setText(f4.toString());
        fn101_120.setText(f5.toString());
        fn121_140.setText(f6.toString());
        fn141_160.setText(f7.toString());
        fn161_170.setText(f8.toString());

        // Closed before the next pass opens a fresh handler.
        db.close();

        dbf = new S501DatabaseHandler(this);
        List<S501Games> bestgms;

        // The same span selection as above, applied to the top-finishes query.
        if(dataDays == 0)
        {
            bestgms = dbf.getTopFinishes();
        }
        else
        {
            Long end = new Date().getTime(), start;
            Calendar cal = Calendar.getInstance();

            if (dataDays == 1)
            {
                start = Methods.startOfDay(cal);
            }
            else
            {
                start = Methods.MinusDays(cal, dataDays);
            }

            bestgms = dbf.getTopFinishesBetweenDays(end, start);
        }

        // Locale's medium date style, for example "Mar 3, 2024" in a US locale.
        DateFormat dff = android.text.format.DateFormat.getMediumDateFormat(this);

        // Ten fixed slots filled from the list in order. If three games come back, slots 4 to 10
        // show the placeholder text in both date and amount.
        lbld1.setText(bestgms.size() > 0 ? dff.format(bestgms.get(0)._Date) : getString(R.string.STFinishPlaceholder));
        finz1.setText(bestgms.size() > 0 ? bestgms.get(0)._Finish.toString() : getString(R.string.STFinishPlaceholder));
        lbld2.setText(bestgms.size() > 1 ? dff.format(bestgms.get(1)._Date) : getString(R.string.STFinishPlaceholder));
        finz2.setText(bestgms.size() > 1 ? bestgms.get(1)._Finish.toString() : getString(R.string.STFinishPlaceholder));
        lbld3.setText(bestgms.size() > 2 ? dff.format(bestgms.get(2)._Date) : getString(R.string.STFinishPlaceholder));
        finz3.setText(bestgms.size() > 2 ? bestgms.get(2)._Finish.toString() : getString(R.string.STFinishPlaceholder));
        lbld4.setText(bestgms.size() > 3 ? dff.format(bestgms.get(3)._Date) : getString(R.string.STFinishPlaceholder));
        finz4.setText(bestgms.size() > 3 ? bestgms.get(3)._Finish.toString() : getString(R.string.STFinishPlaceholder));
        lbld5.setText(bestgms.size() > 4 ? dff.format(bestgms.get(4)._Date) : getString(R.string.STFinishPlaceholder));
        finz5.setText(bestgms.size() > 4 ? bestgms.get(4)._Finish.toString() : getString(R.string.STFinishPlaceholder));
        lbld6.setText(bestgms.size() > 5 ? dff.format(bestgms.get(5)._Date) : getString(R.string.STFinishPlaceholder));
        finz6.setText(bestgms.size() > 5 ? bestgms.get(5)._Finish.toString() : getString(R.string.STFinishPlaceholder));
        lbld7.setText(bestgms.size() > 6 ? dff.format(bestgms.get(6)._Date) : getString(R.string.STFinishPlaceholder));
        finz7.setText(bestgms.size() > 6 ? bestgms.get(6)._Finish.toString() : getString(R.string.STFinishPlaceholder));
        lbld8.setText(bestgms.size() > 7 ? dff.format(bestgms.get(7)._Date) : getString(R.string.STFinishPlaceholder));
        finz8.setText(bestgms.size() > 7 ? bestgms.get(7)._Finish.toString() : getString(R.string.STFinishPlaceholder));
        lbld9.setText(bestgms.size() > 8 ? dff.format(bestgms.get(8)._Date) : getString(R.string.STFinishPlaceholder));
        finz9.setText(bestgms.size() > 8 ? bestgms.get(8)._Finish.toString() : getString(R.string.STFinishPlaceholder));
        lbld10.setText(bestgms.size() > 9 ? dff.format(bestgms.get(9)._Date) : getString(R.string.STFinishPlaceholder));
        finz10.setText(bestgms.size() > 9 ? bestgms.get(9)._Finish.toString() : getString(R.string.STFinishPlaceholder));

        dbf.close();

        dbmd = new S501DatabaseHandler(this);
        List<S501Games> checkouts;

        // Third pass, with the same span rules, for the checkout statistics.
        if (dataDays == 0)
        {
            checkouts = dbmd.getGamesByMD();
        }
        else
        {
            Long end = new Date().getTime(), start;
            Calendar cal = Calendar.getInstance();

            if (dataDays == 1)
            {
                start = Methods.startOfDay(cal);
            }
            else
            {
                start = Methods.MinusDays(cal, dataDays);
            }

            checkouts = dbmd.getGamesByMDBetweenDays(end, start);
        }

        Integer totalDarts = 0, doubles = 0;

        for(S501Games s : checkouts)
        {
            if(s.getGame().length() == 0) continue;

            // A value of -1 adds no darts, 0 adds one dart, and 2 adds three darts.
            if(s.getMD() > -1)
            {
                totalDarts += s.getMD() + 1;
            }

            // Counted for every non-empty game, whatever its MD value.
            doubles++;
        }

        txtMdhits.setText(totalDarts.toString());
        txtMdhitz.setText(doubles.toString());

        // Hits per dart as a percentage. Games with MD 0, 2, 1 and -1 give 6 darts and 4 hits, so
        // 66.67%. It falls back to 0 when either count is zero.
        Double eff = doubles != 0 && totalDarts != 0 ?  (doubles / (double) totalDarts) * 100 : 0.0;

        txtMdps.setText(df.format(eff) + "%");

        dbmd.close();
    }

    public void FilterClicked(int id)
    {
        // Anchored to the view with the given id. The wrapper applies R.style.MyMonoTheme to the
        // popup.
        final PopupMenu menu = new PopupMenu(new ContextThemeWrapper(this, R.style.MyMonoTheme), findViewById(id), 0);
        MenuInflater inflater = menu.getMenuInflater();
        inflater.inflate(R.menu.date_filter, menu.getMenu());

        // Stores into the db field shared with Stats, and is closed again right after the title
        // queries.
        db = new S501DatabaseHandler(this);
        Long end = new Date().getTime();
        Calendar cal = Calendar.getInstance();

        // Items are taken by position, so their order in R.menu.date_filter must match: header
        // first, then all-time, today, 1 week, 1 month, 3 months, 6 months and 1 year.
        MenuItem range = menu.getMenu().getItem(0),
                avgEver = menu.getMenu().getItem(1),
                avgNow = menu.getMenu().getItem(2),
                oneWeek = menu.getMenu().getItem(3),
                oneMonth = menu.getMenu().getItem(4),
                threeMonths = menu.getMenu().getItem(5),
                sixMonths = menu.getMenu().getItem(6),
                oneYear = menu.getMenu().getItem(7);

        SpannableStringBuilder rtitle = new SpannableStringBuilder(getString(R.string.DFRange));

        // Each title is the span label with that span's grand average computed right now, so every
        // opening runs seven average queries.
        avgEver.setTitle(Methods.OutLine(getString(R.string.DFAllTime) + df.format(db.getGrandAverage())));
        avgNow.setTitle(Methods.OutLine(getString(R.string.DFToday) + df.format(db.getGrandAverageBetweenDates(end, Methods.startOfDay(cal)))));
        oneWeek.setTitle(Methods.OutLine(getString(R.string.DFOneWeek) + df.format(db.getGrandAverageBetweenDates(end, Methods.MinusDays(cal, 7)))));
        oneMonth.setTitle(Methods.OutLine(getString(R.string.DFOneMonth) + df.format(db.getGrandAverageBetweenDates(end, Methods.MinusDays(cal, 30)))));
        threeMonths.setTitle(Methods.OutLine(getString(R.string.DFThreeMonths) + df.format(db.getGrandAverageBetweenDates(end, Methods.MinusDays(cal, 90)))));
        sixMonths.setTitle(Methods.OutLine(getString(R.string.DFSixMonths) + df.format(db.getGrandAverageBetweenDates(end, Methods.MinusDays(cal, 180)))));
        oneYear.setTitle(Methods.OutLine(getString(R.string.DFOneYear) + df.format(db.getGrandAverageBetweenDates(end, Methods.MinusDays(cal, 365)))));

        db.close();

        // The first item is a header, shown in bold across its whole title.
        rtitle.setSpan(new StyleSpan(Typeface.BOLD), 0, rtitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        range.setTitle(rtitle);

        menu.setOnMenuItemClickListener(this);

        // Checks the entry that matches the current dataDays. A saved value outside these seven
        // leaves nothing checked.
        switch(dataDays)
        {
            case 0:
                menu.getMenu().getItem(1).setChecked(true); break;
            case 1:
                menu.getMenu().getItem(2).setChecked(true); break;
            case 7:
                menu.getMenu().getItem(3).setChecked(true); break;
            case 30:
                menu.getMenu().getItem(4).setChecked(true); break;
            case 90:
                menu.getMenu().getItem(5).setChecked(true); break;
            case 180:
                menu.getMenu().getItem(6).setChecked(true); break;
            case 365:
                menu.getMenu().getItem(7).setChecked(true); break;
        }

        menu.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item)
    {
        SharedPreferences prefs = this.getSharedPreferences("nl.vellalix.dartpro", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = prefs.edit();

        // Every case follows the same steps: toggle the check, save three preferences, update the
        // label and dataDays, then recompute.
        switch (item.getItemId())
        {
            case R.id.mnuAllTime:
            {
                // Flips the item's checked state.
                if(item.isChecked()) item.setChecked(false);
                else item.setChecked(true);

                // commit writes synchronously, so the saved span is in place before Stats runs.
                // onCreate reads back only S501StatsFilter and S501DataDays.
                ed.putString("S501DataFilter", "Grand Avg");
                ed.putString("S501StatsFilter", "Grand Overview");
                ed.putInt("S501DataDays", 0);
                ed.commit();
                tvFilter.setText(R.string.STAllTime);
                // Has to be assigned before Stats, because Stats reads the field and not its
                // argument.
                dataDays = 0;

                Stats(0);
                return true;
            }
            case R.id.mnuToday:
            {
                if(item.isChecked()) item.setChecked(false);
                else item.setChecked(true);

                ed.putString("S501DataFilter", "Today's Avg");
                ed.putString("S501StatsFilter", "Today's Overview");
                ed.putInt("S501DataDays", 1);
                ed.commit();
                tvFilter.setText(R.string.STToday);
                dataDays = 1;

                Stats(1);
                return true;
            }
            case R.id.mnuOneWeek:
            {
                if(item.isChecked()) item.setChecked(false);
                else item.setChecked(true);

                ed.putString("S501DataFilter", "1W Avg");
                ed.putString("S501StatsFilter", "1 Week Overview");
                ed.putInt("S501DataDays", 7);
                ed.commit();
                tvFilter.setText(R.string.STOneWeek);
                dataDays = 7;

                Stats(7);
                return true;
            }
            case R.id.mnuOneMonth:
            {
                if(item.isChecked()) item.setChecked(false);
                else item.setChecked(true);

                ed.putString("S501DataFilter", "1M Avg");
                ed.putString("S501StatsFilter", "1 Month Overview");
                ed.putInt("S501DataDays", 30);
                ed.commit();
                tvFilter.setText(R.string.STOneMonth);
                dataDays = 30;

                Stats(30);
                return true;
            }
            case R.id.mnuThreeMonth:
            {
                if(item.isChecked()) item.setChecked(false);
                else item.setChecked(true);

                ed.putString("S501DataFilter", "3M Avg");
                ed.putString("S501StatsFilter", "3 Month Overview");
                ed.putInt("S501DataDays", 90);
                ed.commit();
                tvFilter.setText(R.string.STThreeMonths);
                dataDays = 90;

                Stats(90);
                return true;
            }
            case R.id.mnuSixMonth:
            {
                if(item.isChecked()) item.setChecked(false);
                else item.setChecked(true);

                ed.putString("S501DataFilter", "6M Avg");
                ed.putString("S501StatsFilter", "6 Month Overview");
                ed.putInt("S501DataDays", 180);
                ed.commit();
                tvFilter.setText(R.string.STSixMonths);
                dataDays = 180;

                Stats(180);
                return true;
            }
            case R.id.mnuOneYear:
            {
                if(item.isChecked()) item.setChecked(false);
                else item.setChecked(true);

                ed.putString("S501DataFilter", "1Y Avg");
                ed.putString("S501StatsFilter", "1 Year Overview");
                ed.putInt("S501DataDays", 365);
                ed.commit();
                tvFilter.setText(R.string.STOneYear);
                dataDays = 365;

                Stats(365);
                return true;
            }
            default:
                // Unknown ids return false so the event is not marked handled.
                return false;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.s501_stats, menu);

        // The listener returns false, so the framework still passes the click on to
        // onOptionsItemSelected, which hands this id to super.
        menu.findItem(R.id.s501StatsFilter).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem item)
            {
                FilterClicked(R.id.s501StatsFilter);
                return false;
            }
        });

        // Tints every icon in the inflated menu with the toolbar tint colour.
        Utils.tintAllIcons(menu, getResources().getColor(R.color.toolbar_items_tint));

        // Returning true makes the menu visible.
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // Reapplies the system UI toggle whenever the window regains focus, on API 19 and up,
        // while full screen is on.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT && hasFocus && Utils.getFullScreen())
        {
            Utils.toggleSystemUI(this);
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Runs after super so the exit transition replaces the default one.
        overridePendingTransition(R.anim.flipin, R.anim.flipout);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        switch (id)
        {
            // The toolbar up arrow goes to the parent activity with the same flip animation.
            case android.R.id.home:
            {
                NavUtils.navigateUpFromSameTask(this);
                overridePendingTransition(R.anim.flipin, R.anim.flipout);
                return true;
            }
        }

        // Every other item, including the filter item after its listener, goes to the default
        // handling.
        return super.onOptionsItemSelected(item);
    }
}
