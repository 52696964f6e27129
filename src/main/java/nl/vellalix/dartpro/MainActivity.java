/*
 * Serves as the app's home screen: a scrolling list of game cards whose clicks start the matching
 * game activity, with an overflow button on most cards that opens a popup of data, stats, chart or
 * help screens. onCreate applies the stored night-mode flag before the layout inflates, sets the
 * label typefaces, and builds every popup once with this activity as their shared item listener.
 * The header image swaps as the list scrolls. The options menu toggles theme and full screen, and
 * both settings are kept in one private SharedPreferences file that onCreate and
 * onCreateOptionsMenu read back. Other view handlers copy game databases between app storage and a
 * folder on external storage, share the S501 database, and delete S501 data.
 */
package nl.vellalix.dartpro;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.Random;

public class MainActivity extends BaseGameActivity implements
        PopupMenu.OnMenuItemClickListener {

    /**
     * Item IDs for popup menu entries. One listener, onMenuItemClick, serves every popup and
     * switches on these values, so each must differ from all the others across all menus, not just
     * within its own menu. The values here are all distinct but not contiguous, and they are not
     * in declaration order.
     */
    private static final int S501Data = 1;
    private static final int S501Chart = 2;
    private static final int S501Stats = 3;
    private static final int S501Help = 4;
    private static final int L501Data = 7;
    private static final int L501Help = 8;
    private static final int n01Data = 14;
    private static final int n01Help = 15;
    private static final int RTWData = 16;
    private static final int RTWHelp = 17;
    private static final int BobData = 18;
    private static final int BobHelp = 19;
    private static final int M501Data = 20;
    private static final int M501Help = 21;
    private static final int RTWStats = 22;
    private static final int BobStats = 23;
    private static final int n01Stats = 24;
    private static final int TenData = 25;
    private static final int TenStats = 26;
    private static final int TenHelp = 27;
    private static final int CricketData = 9;
    private static final int CricketHelp = 10;
    private static final int SOData = 11;
    private static final int SOHelp = 12;
    private static final int SOStats = 13;
    /**
     * One popup per game card that has an overflow button. Each is null until BuildMenus runs in
     * onCreate, and OverflowClicked only shows them. The finish calculator card has none.
     */
    PopupMenu Cricketmnu, S501mnu, L501mnu, n01mnu, RTWmnu, Bobmnu, M501mnu, SOmnu, Tenmnu;
    ScrollView sv;
    Toolbar toolbar;
    ImageView image;
    /**
     * Mirrors the stored "NightMode" flag. onCreate reads it once, and ToggleTheme re-reads the
     * preference rather than trusting this field.
     */
    boolean blNight;
    /**
     * The full-screen options item. It is assigned in onCreateOptionsMenu and used by
     * ToggleFullScreen to swap its icon, so it is only valid once the options menu exists.
     */
    MenuItem toggleFullScreen;
    /**
     * Records which header drawable is showing, so the scroll listener swaps the image only when
     * the list leaves the top, not on every scroll event.
     */
    boolean transBackground = false;
    String StartingScore;
    /**
     * In-memory copy of the "FullScreen" preference. It is loaded in onCreateOptionsMenu and
     * flipped and saved by ToggleFullScreen.
     */
    private boolean fullScreen;

    /**
     * Builds the home screen. Theme selection comes first, then the layout, toolbar, typefaces and
     * popups, and finally the scroll listener for the header image.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The default night mode is set before super.onCreate, so the layout inflated below
        // already uses the day or night resources. ToggleTheme relies on this when it recreates
        // the activity.
        SharedPreferences prefs = getSharedPreferences("nl.vellalix.dartpro", MODE_PRIVATE);
        blNight = prefs.getBoolean("NightMode", false);
        if (blNight)
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        else
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = (Toolbar) findViewById(R.id.ToolbarEx);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        toolbar.setTitleTextColor(getResources().getColor(R.color.toolbar_items_tint));

        image = (ImageView) findViewById(R.id.HeaderImage);
        sv = (ScrollView) findViewById(R.id.GameScroller);

        // View.setElevation exists only from API 21, so older devices keep flat toolbar and header
        // views.
        if (Build.VERSION.SDK_INT >= 21) {
            toolbar.setElevation(12);
            image.setElevation(12);
        }

        // Three asset fonts style the screen: Roboto-Light for the app title, OpenSans-Bold for
        // the section labels, and the Louis George pair for each card, with the regular weight on
        // headers and the bold weight on subtitles.
        Typeface font1 = Typeface.createFromAsset(getAssets(),
                "Roboto-Light.ttf");

        Typeface oPen = Typeface.createFromAsset(getAssets(),
                "OpenSans-Bold.ttf");
        final Typeface LOUISGG = Typeface.createFromAsset(getAssets(),
                "Louis-George-Cafe.ttf");
        final Typeface LOUISGB = Typeface.createFromAsset(getAssets(),
                "Louis-George-Cafe-Bold.ttf");
        TextView s501Header = (TextView) findViewById(R.id.txtMainSingle501);
        TextView s501Sub = (TextView) findViewById(R.id.txtMainSingle501Sub);
        TextView lcl501Header = (TextView) findViewById(R.id.txtMainLocal501);
        TextView lcl501Sub = (TextView) findViewById(R.id.txtMainLocal501Sub);
        TextView rmt501Header = (TextView) findViewById(R.id.txtMainRemote501);
        TextView rmt501Sub = (TextView) findViewById(R.id.txtMainRemote501Sub);
        TextView soHeader = (TextView) findViewById(R.id.txtMainShootOut);
        TextView soSub = (TextView) findViewById(R.id.txtMainShootOutSub);
        TextView n01Header = (TextView) findViewById(R.id.txtMainn01);
        TextView n01Sub = (TextView) findViewById(R.id.txtMainn01Sub);
        TextView fcHeader = (TextView) findViewById(R.id.txtMainFinishCalculator);
        TextView fcSub = (TextView) findViewById(R.id.txtMainFinishCalculatorSub);
        TextView cktHeader = (TextView) findViewById(R.id.txtMainSingleCricket);
        TextView cktSub = (TextView) findViewById(R.id.txtMainSingleCricketSub);
        TextView rtwHeader = (TextView) findViewById(R.id.txtMainRTW);
        TextView rtwSub = (TextView) findViewById(R.id.txtMainRTWSub);
        TextView bobHeader = (TextView) findViewById(R.id.txtMainBob);
        TextView bobSub = (TextView) findViewById(R.id.txtMainBobSub);
        TextView m501Header = (TextView) findViewById(R.id.txtMainM501);
        TextView m501Sub = (TextView) findViewById(R.id.txtMainM501Sub);
        TextView tenHeader = (TextView) findViewById(R.id.txtMainTen);
        TextView tenSub = (TextView) findViewById(R.id.txtMainTenSub);
        TextView maintxtApp = (TextView) findViewById(R.id.maintxtApp);
        TextView MainSingles = (TextView) findViewById(R.id.txtMainSingles);
        TextView MainDoubles = (TextView) findViewById(R.id.txtMainDoubles);
        TextView MainMatches = (TextView) findViewById(R.id.txtMainMatches);
        TextView MainMisc = (TextView) findViewById(R.id.txtMainMisc);

        maintxtApp.setTypeface(font1);
        s501Header.setTypeface(LOUISGG);
        s501Sub.setTypeface(LOUISGB);
        lcl501Header.setTypeface(LOUISGG);
        lcl501Sub.setTypeface(LOUISGB);
        rmt501Header.setTypeface(LOUISGG);
        rmt501Sub.setTypeface(LOUISGB);
        soHeader.setTypeface(LOUISGG);
        soSub.setTypeface(LOUISGB);
        n01Header.setTypeface(LOUISGG);
        n01Sub.setTypeface(LOUISGB);
        fcHeader.setTypeface(LOUISGG);
        fcSub.setTypeface(LOUISGB);
        cktHeader.setTypeface(LOUISGG);
        cktSub.setTypeface(LOUISGB);
        rtwHeader.setTypeface(LOUISGG);
        rtwSub.setTypeface(LOUISGB);
        bobHeader.setTypeface(LOUISGG);
        bobSub.setTypeface(LOUISGB);
        m501Header.setTypeface(LOUISGG);
        m501Sub.setTypeface(LOUISGB);
        tenHeader.setTypeface(LOUISGG);
        tenSub.setTypeface(LOUISGB);
        MainSingles.setTypeface(oPen);
        MainDoubles.setTypeface(oPen);
        MainMatches.setTypeface(oPen);
        MainMisc.setTypeface(oPen);

        // Must run after setContentView, because each popup is anchored to an overflow view looked
        // up by ID from this layout.
        BuildMenus();

        // View.setOnScrollChangeListener is API 23 or later. Below that the header keeps its
        // opaque image whatever the scroll position.
        if (Build.VERSION.SDK_INT >= 23) {
            sv.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                    // Example: scrolling down to scrollY 120 shows the transparent header and sets
                    // the flag, further downward events then change nothing, and returning to
                    // scrollY 0 restores the opaque image and clears the flag.
                    if (scrollY == 0) {
                        image.setImageResource(R.drawable.ic_home);
                        transBackground = false;
                    } else if (scrollY > 0 && !transBackground) {
                        image.setImageResource(R.drawable.ic_home_trans);
                        transBackground = true;
                    }
                }
            });
        }
    }

    /**
     * Reads a raw resource one byte at a time into a memory buffer until read returns -1, then
     * decodes the bytes with the platform default charset. Returns null if any read or the close
     * throws IOException, so callers receive either the whole text or null, never a partial
     * string.
     */
    public static String readRawTextFile(Context ctx, int resId) {
        InputStream inputStream = ctx.getResources().openRawResource(resId);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        int i;
        try {
            i = inputStream.read();
            while (i != -1) {
                byteArrayOutputStream.write(i);
                i = inputStream.read();
            }
            inputStream.close();
        } catch (IOException e) {
            return null;
        }
        return byteArrayOutputStream.toString();
    }

    /**
     * Shows a title-less custom dialog whose label holds the raw "message" resource rendered as
     * HTML. The image button only dismisses it.
     */
    public void CriticalMessage() {
        final Dialog dialog = new Dialog(this, R.style.MyAlertDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.critical_message);

        TextView lblMessage = (TextView) dialog.findViewById(R.id.lblMessage);
        String text = readRawTextFile(this, R.raw.message);
        // The Html.fromHtml overload that takes a flags argument exists only from API 24 (N), so
        // older versions use the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            lblMessage.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT));
        } else {
            lblMessage.setText(Html.fromHtml(text));
        }
        lblMessage.setMovementMethod(new ScrollingMovementMethod());
        lblMessage.setMovementMethod(LinkMovementMethod.getInstance());

        ImageButton oKButton = (ImageButton) dialog
                .findViewById(R.id.imageButton);
        oKButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Dispatches a card click by the clicked view's ID to one launcher method. IDs not listed fall
     * through the switch and do nothing.
     */
    public void ButtonClicked(View v) {
        switch (v.getId()) {
            case R.id.MainCardBob:
                Bob();
                break;
            case R.id.MainCardCricket:
                Cricket();
                break;
            case R.id.MainCardFC:
                FC();
                break;
            case R.id.MainCardL501:
                L501();
                break;
            case R.id.MainCardM501:
                M501();
                break;
            case R.id.MainCardN01:
                n01();
                break;
            case R.id.MainCardRTW2:
                RTW();
                break;
            case R.id.MainCardS501:
                S501();
                break;
            case R.id.MainCardSO:
                ShootOut();
                break;
            case R.id.MainCardTen:
                Ten();
                break;

        }

    }

    /**
     * Opens the R501 data screen with the same flip transition as every other screen launched from
     * here.
     */
    public void ShowR501Data(View v) {
        Intent r501dataIntent = new Intent(getApplicationContext(),
                R501DataView.class);
        startActivity(r501dataIntent);
        overridePendingTransition(R.anim.flipin, R.anim.flipout);
    }

    /**
     * Shows the popup that belongs to the clicked overflow button. Each case relies on BuildMenus
     * having created that menu, and unlisted IDs do nothing.
     */
    public void OverflowClicked(View v) {
        switch (v.getId()) {
            case R.id.MainovBob:
                Bobmnu.show();
                break;
            case R.id.MainovCricket:
                Cricketmnu.show();
                break;
            case R.id.MainovL501:
                L501mnu.show();
                break;
            case R.id.MainovM501:
                M501mnu.show();
                break;
            case R.id.MainovRTW:
                RTWmnu.show();
                break;
            case R.id.MainovS501:
                S501mnu.show();
                break;
            case R.id.MainovSO:
                SOmnu.show();
                break;
            case R.id.MainovTen:
                Tenmnu.show();
                break;
            case R.id.Mainovn01:
                n01mnu.show();
                break;

        }

    }

    /**
     * Shared listener for all nine popups. Each case starts one activity for the chosen data,
     * stats, chart or help entry and applies the flip transition right after startActivity so it
     * animates that launch. It returns false for every item, including those it handled.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case n01Data:
                Intent n01newintent = new Intent(getApplicationContext(),
                        N01DataView.class);
                startActivity(n01newintent);
                overridePendingTransition(R.anim.flipin, R.anim.flipout);
                break;
            case n01Help:
                Intent n01helpintent = new Intent(getApplicationContext(),
                        Help_N01.class);
                startActivity(n01helpintent);
                overridePendingTransition(R.anim.flipin, R.anim.flipout);
                break;
            case n01Stats:
                Intent ntstats = new Intent(getApplicationContext(), N01Stats.class);
                startActivity(ntstats);
                overridePendingTransition(R.anim.flipin, R.anim.flipout);
                break;
            case L501Data:
                Intent l501newintent = new Intent(getApplicationContext(),
                        L501DataView.class);
                startActivity(l501newintent);
                overridePendingTransition(R.anim.flipin, R.anim.flipout);
                break;
            case L501Help:
                Intent l501helpintent = new Intent(getApplicationContext(),
                        Help_L501.class);
                startActivity(l501helpintent);
                overridePendingTransition(R.anim.flipin, R.anim.flipout);
                break;
            case S501Data:
                Intent scoreshistory = new Intent(getApplicationContext(),
                        S501DataView.class);
                startActivity(scoreshistory);
                overridePendingTransition(R.anim.flipin, R.anim.flipout);
                break;
            case S501Chart:
                Intent s501chart = new Intent(getApplicationContext(),
                        S501ChartActivity.class);
                startActivity(s501chart);
                overridePendingTransition(R.anim.flipin, R.anim.flipout);
                break;
            case S501Stats:
                Intent s501statsact = new Intent(getApplicationContext(),
                        S501Stats.class);
                startActivity(s501statsact);
                overridePendingTransition(R.anim.flipin, R.anim.flipout);
                break;
            case S501Help:
                Intent s501helpact = new Intent(getApplicationContext(),
                        Help_S501.class);
                startActivity(s501helpact);
                overridePendingTransition(R.anim.flipin, R.anim.flipout);
                break;
            case CricketData:
                Intent newintent = new Intent(getApplicationContext(),
                        CricketDataView.class);
                startActivity(newintent);
                overridePendingTransition(R.anim.flipin, R.anim.flipout);
                break;

            case CricketHelp:
                Intent helpintent = new Intent(getApplicationContext(),
                        Help_Cricket.class);
                startActivity(helpintent);
                overridePendingTransition(R.anim.flipin, R.anim.flipout);
                break;
            case SOData:
                Intent soscoresact = new Intent(getApplicationContext(),
                        ShoutOutDataView.class);
                startActivity(soscoresact);
                overridePendingTransition(R.anim.flipin, R.anim.flipout);
                break;
            case SOHelp:
                Intent soHelpact = new Intent(getApplicationContext(),
                        Help_ShootOut.class);
                startActivity(soHelpact);
                overridePendingTransition(R.anim.flipin, R.anim.flipout);
                break;
            case SOStats:
                Intent sostatsact = new Intent(getApplicationContext(),
                        ShootOutStats.class);
                startActivity(sostatsact);
                overridePendingTransition(R.anim.flipin, R.anim.flipout);
                break;
            case RTWData:
                Intent rtwdatact = new Intent(getApplicationContext(),
                        RTWDataView.class);
                startActivity(rtwdatact);
                overridePendingTransition(R.anim.flipin, R.anim.flipout);
                break;
            case RTWStats:
                Intent rtwstatsact = new Intent(getApplicationContext(),
                        RTWStats.class);
                startActivity(rtwstatsact);
                overridePendingTransition(R.anim.flipin, R.anim.flipout);
                break;
            case RTWHelp:
                Intent rtwHelpact = new Intent(getApplicationContext(),
                        Help_RTW.class);
                startActivity(rtwHelpact);
                overridePendingTransition(R.anim.flipin, R.anim.flipout);
                break;
            case BobData:
                Intent BobDataActivity = new Intent(getApplicationContext(),
                        BobDataView.class);
                startActivity(BobDataActivity);
                overridePendingTransition(R.anim.flipin, R.anim.flipout);
                break;

            case BobStats:
                Intent BStats = new Intent(getApplicationContext(), BobStats.class);
                startActivity(BStats);
                overridePendingTransition(R.anim.flipin, R.anim.flipout);
                break;
            case BobHelp:
                Intent bobHelpAct = new Intent(getApplicationContext(),
                        Help_Bob.class);
                startActivity(bobHelpAct);
                overridePendingTransition(R.anim.flipin, R.anim.flipout);
                break;

            case M501Data:
                Intent msDataIntent = new Intent(getApplicationContext(),
                        M501DataView.class);
                startActivity(msDataIntent);
                overridePendingTransition(R.anim.flipin, R.anim.flipout);
                break;

            case M501Help:
                Intent msHelpIntent = new Intent(getApplicationContext(),
                        Help_M501.class);
                startActivity(msHelpIntent);
                overridePendingTransition(R.anim.flipin, R.anim.flipout);
                break;
            case TenData:
                Intent tenDataIntent = new Intent(getApplicationContext(), TenDataView.class);
                startActivity(tenDataIntent);
                overridePendingTransition(R.anim.flipin, R.anim.flipout);
                break;
            case TenStats:
                Intent tenStatsIntent = new Intent(getApplicationContext(), TenStats.class);
                startActivity(tenStatsIntent);
                overridePendingTransition(R.anim.flipin, R.anim.flipout);
                break;
            case TenHelp:
                Intent tenHelpIntent = new Intent(getApplicationContext(), Help_Ten.class);
                startActivity(tenHelpIntent);
                overridePendingTransition(R.anim.flipin, R.anim.flipout);
                break;

        }
        return false;
    }

    /**
     * Creates each popup anchored to its card's overflow view and adds items as (group 0, item ID
     * constant, order, title string). The order value sets the display position, so in the S501
     * menu help at order 5 still follows stats at order 3. Every popup registers this activity as
     * its listener, which is why the item IDs must be unique across all menus.
     */
    public void BuildMenus() {
        S501mnu = new PopupMenu(this, findViewById(R.id.MainovS501));
        S501mnu.getMenu().add(0, S501Data, 1, R.string.GData);
        S501mnu.getMenu().add(0, S501Chart, 2, R.string.GCharts);
        S501mnu.getMenu().add(0, S501Stats, 3, R.string.STStats);
        S501mnu.getMenu().add(0, S501Help, 5, R.string.GHelp);

        S501mnu.setOnMenuItemClickListener(this);

        L501mnu = new PopupMenu(this, findViewById(R.id.MainovL501));
        L501mnu.getMenu().add(0, L501Data, 1, R.string.GData);
        L501mnu.getMenu().add(0, L501Help, 2, R.string.GHelp);

        L501mnu.setOnMenuItemClickListener(this);
        Cricketmnu = new PopupMenu(this, findViewById(R.id.MainovCricket));
        Cricketmnu.getMenu().add(0, CricketData, 1, R.string.GData);
        Cricketmnu.getMenu().add(0, CricketHelp, 2, R.string.GHelp);

        Cricketmnu.setOnMenuItemClickListener(this);
        SOmnu = new PopupMenu(this, findViewById(R.id.MainovSO));
        SOmnu.getMenu().add(0, SOData, 1, R.string.GData);
        SOmnu.getMenu().add(0, SOStats, 2, R.string.STStats);
        SOmnu.getMenu().add(0, SOHelp, 3, R.string.GHelp);

        SOmnu.setOnMenuItemClickListener(this);
        n01mnu = new PopupMenu(this, findViewById(R.id.Mainovn01));
        n01mnu.getMenu().add(0, n01Data, 1, R.string.GData);
        n01mnu.getMenu().add(0, n01Stats, 2, R.string.STStats);

        n01mnu.getMenu().add(0, n01Help, 3, R.string.GHelp);
        n01mnu.setOnMenuItemClickListener(this);
        RTWmnu = new PopupMenu(this, findViewById(R.id.MainovRTW));
        RTWmnu.getMenu().add(0, RTWData, 1, R.string.GData);
        RTWmnu.getMenu().add(0, RTWStats, 2, R.string.STStats);

        RTWmnu.getMenu().add(0, RTWHelp, 3, R.string.GHelp);
        RTWmnu.setOnMenuItemClickListener(this);

        Bobmnu = new PopupMenu(this, findViewById(R.id.MainovBob));
        Bobmnu.getMenu().add(0, BobData, 1, R.string.GData);
        Bobmnu.getMenu().add(0, BobStats, 2, R.string.STStats);

        Bobmnu.getMenu().add(0, BobHelp, 3, R.string.GHelp);
        Bobmnu.setOnMenuItemClickListener(this);
        M501mnu = new PopupMenu(this, findViewById(R.id.MainovM501));
        M501mnu.getMenu().add(0, M501Data, 1, R.string.GData);
        M501mnu.getMenu().add(0, M501Help, 2, R.string.GHelp);

        M501mnu.setOnMenuItemClickListener(this);
        Tenmnu = new PopupMenu(this, findViewById(R.id.MainovTen));
        Tenmnu.getMenu().add(0, TenData, 1, R.string.GData);
        Tenmnu.getMenu().add(0, TenStats, 2, R.string.STStats);

        Tenmnu.getMenu().add(0, TenHelp, 3, R.string.GHelp);
        Tenmnu.setOnMenuItemClickListener(this);

    }

    /**
     * Starts the S501 game. Like every launcher below, it builds the Intent from the application
     * context and calls overridePendingTransition immediately after startActivity so the flip
     * animation applies to that start.
     */
    public void S501() {

        Intent S501Intent = new Intent(getApplicationContext(), S501Activity.class);

        startActivity(S501Intent);
        overridePendingTransition(R.anim.flipin, R.anim.flipout);
    }

    /**
     * Starts the L501 game through its setup activity rather than the game screen itself.
     */
    public void L501() {

        Intent C501intent = new Intent(getApplicationContext(),
                L501InitActivity.class);
        startActivity(C501intent);
        overridePendingTransition(R.anim.flipin, R.anim.flipout);
    }

    /**
     * Starts the n01 game.
     */
    public void n01() {

        Intent n01Intent = new Intent(getApplicationContext(), N01Activity.class);

        startActivity(n01Intent);
        overridePendingTransition(R.anim.flipin, R.anim.flipout);
    }

    /**
     * Opens the finish calculator, the only card with no overflow popup.
     */
    public void FC() {

        Intent FCintent = new Intent(getApplicationContext(), FinishCalculator.class);

        startActivity(FCintent);
        overridePendingTransition(R.anim.flipin, R.anim.flipout);
    }

    /**
     * Starts the shoot-out game.
     */
    public void ShootOut() {

        Intent SOintent = new Intent(getApplicationContext(), ShootOutActivity.class);

        startActivity(SOintent);
        overridePendingTransition(R.anim.flipin, R.anim.flipout);
    }

    /**
     * Starts the cricket game.
     */
    public void Cricket() {

        Intent Cktintent = new Intent(getApplicationContext(), CricketActivity.class);

        startActivity(Cktintent);
        overridePendingTransition(R.anim.flipin, R.anim.flipout);
    }


    /**
     * Starts the RTW game.
     */
    public void RTW() {

        Intent rtwtintent = new Intent(getApplicationContext(), RTWActivity.class);

        startActivity(rtwtintent);
        overridePendingTransition(R.anim.flipin, R.anim.flipout);
    }

    /**
     * Starts the Bob game.
     */
    public void Bob() {
        Intent bobintent = new Intent(getApplicationContext(), BobActivity.class);
        startActivity(bobintent);
        overridePendingTransition(R.anim.flipin, R.anim.flipout);
    }

    /**
     * Starts the Ten game through its setup activity.
     */
    public void Ten() {
        Intent tenintent = new Intent(getApplicationContext(), TenInitActivity.class);
        startActivity(tenintent);
        overridePendingTransition(R.anim.flipin, R.anim.flipout);
    }

    /**
     * Starts M501 only when the S501 database holds at least one game. The handler is closed right
     * after counting, before any dialog or activity starts. With a count of 0 the user gets a
     * prerequisite dialog and nothing is launched; with a count of 3, for example,
     * M501InitActivity opens with the flip transition.
     */
    public void M501() {
        S501DatabaseHandler db = new S501DatabaseHandler(this);
        int GameCount = db.getGamesCount();
        db.close();

        if (GameCount == 0) {

            AlertDialog.Builder noGames = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
            noGames.setTitle(R.string.MNoGames);
            noGames.setMessage(R.string.MPrerequisite);
            noGames.setIcon(R.drawable.dartpro_dialog_icon_36);
            // The OK listener is empty because an AlertDialog button already dismisses the dialog
            // when tapped.
            noGames.setPositiveButton(R.string.GOK,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // do nothing
                        }
                    });

            AlertDialog alert = noGames.create();
            alert.show();
        } else {
            Intent msintent = new Intent(getApplicationContext(),
                    M501InitActivity.class);
            startActivity(msintent);
            overridePendingTransition(R.anim.flipin, R.anim.flipout);
        }
    }

    /**
     * Opens the main help screen. It is reached from the options menu's help item.
     */
    public void ShowHelp() {
        Intent helpintent = new Intent(getApplicationContext(),
                Help_Main.class);
        startActivity(helpintent);
        overridePendingTransition(R.anim.flipin, R.anim.flipout);
    }

    /**
     * Reads the stored flag again, writes its inverse, applies the matching default night mode,
     * and recreates the activity. Example: stored false becomes true, MODE_NIGHT_YES is set, and
     * the recreated onCreate reads true and keeps night mode.
     */
    public void ToggleTheme() {
        SharedPreferences prefs = getSharedPreferences("nl.vellalix.dartpro", MODE_PRIVATE);
        blNight = prefs.getBoolean("NightMode", false);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("NightMode", !blNight);
        if (!blNight)
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        else
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        // commit writes synchronously, so the new value is on disk before recreate triggers
        // onCreate, which reads the same key.
        editor.commit();
        MainActivity.this.recreate();
    }

    /**
     * Flips the fullScreen field, tells Utils the new state, and then calls Utils.toggleSystemUI,
     * the same order onCreateOptionsMenu uses. It then swaps the item icon to the opposite action
     * and saves the state under "FullScreen" so the next onCreateOptionsMenu restores it.
     */
    public void ToggleFullScreen() {
        SharedPreferences prefs = getSharedPreferences("nl.vellalix.dartpro", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        if (fullScreen) {
            Utils.setFullScreen(false);
            fullScreen = false;
            Utils.toggleSystemUI(MainActivity.this);
            toggleFullScreen.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_fullscreen_white_24dp));
            editor.putBoolean("FullScreen", false);
        } else {
            Utils.setFullScreen(true);
            fullScreen = true;
            Utils.toggleSystemUI(MainActivity.this);
            toggleFullScreen.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_fullscreen_exit_white_24dp));
            editor.putBoolean("FullScreen", true);
        }
        editor.commit();
    }

    /**
     * Restores each named database from "DartPro Media/Data/<name>" on external storage into the
     * app's database path: the same databases that exportDatabase writes.
     */
    public void importDatabase(View view) {
        // The same ten database names that exportDatabase lists, in a different order. Each name
        // is both the database file name and the file name inside the backup folder.
        String[] DB = new String[10];
        DB[0] = "BOB";
        DB[1] = "Cricket";
        DB[2] = "L501";
        DB[3] = "M501";
        DB[4] = "n01";
        DB[5] = "RTW";
        DB[6] = "S501";
        DB[7] = "ShootOut";
        DB[8] = "Ten";
        DB[9] = "R501";

        File s = Environment.getExternalStorageDirectory();
        // Makes sure the app's databases directory exists before any target file from
        // getDatabasePath is created in it.
        File out = new File(Environment.getDataDirectory().getAbsolutePath() + "//data//nl.vellalix.dartpro//databases//");
        if (!out.exists())
            out.mkdirs();

        // Copies each backup that exists over its database. A missing backup leaves that database
        // untouched. An existing target is deleted and created again empty before the copy. An
        // IOException on one file shows a toast and the loop goes on to the next name.
        for (int h = 0; h < DB.length; h++) {
            File outFile = getDatabasePath(DB[h]);
            File inDir = new File(s, "DartPro Media" + File.separator + "Data" + File.separator + DB[h]);

            if (inDir.exists()) {
                if (outFile.exists()) {
                    try {
                        outFile.delete();
                        outFile.createNewFile();
                        FileUtils.copyFile(new FileInputStream(inDir), new FileOutputStream(outFile));
                    } catch (IOException e) {
                        Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    try {
                        outFile.createNewFile();
                        FileUtils.copyFile(new FileInputStream(inDir), new FileOutputStream(outFile));
                    } catch (IOException e) {
                        Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
                    }

                }
            }
        }
        // Shown after the loop regardless of how many files were copied or failed.
        DataAlert("Import Done");
    }

    /**
     * Copies only the S501 database to a file named "S501" at the root of external storage, then
     * offers it through a share chooser. If storage is not writable, backup stays null and the
     * method returns without sharing. Any exception during the copy shows a toast and also returns
     * before the chooser.
     */
    public static void exportDatabse(Context ctx) {
        File exportDir = null;
        File backup = null;
        try {
            File sd = Environment.getExternalStorageDirectory();
            File data = Environment.getDataDirectory();
            if (sd.canWrite()) {
                String currentDBPath = "//data//" + ctx.getPackageName() + "//databases//S501";
                String backupDBPath = "S501";
                File currentDB = new File(data, currentDBPath);
                exportDir = new File(sd, backupDBPath);
                backup = exportDir;

                if (currentDB.exists()) {
                    // The nested try/finally blocks close the destination channel and then the
                    // source channel even when transferFrom or opening the destination throws.
                    // transferFrom copies src.size() bytes starting at position 0.
                    FileChannel src = new FileInputStream(currentDB).getChannel();
                    try {
                        FileChannel dst = new FileOutputStream(exportDir).getChannel();
                        try {
                            dst.transferFrom(src, 0, src.size());
                        } finally {
                            dst.close();
                        }
                    } finally {
                        src.close();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(ctx, e.toString(), Toast.LENGTH_LONG).show();
            return;
        }
        if (backup == null)
            return;
        Intent intent = new Intent(Intent.ACTION_SEND);
        // Needed because ctx may be a non-activity context, and starting an activity from one
        // requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setType("*/*");

        // Pre-fills one recipient address and a subject made of "Local db " and a random int.
        // nextInt can return a negative value, for example "Local db -4821".
        intent.putExtra(android.content.Intent.EXTRA_EMAIL,
                new String[]{"developer@mail.example"});
        intent.putExtra(
                android.content.Intent.EXTRA_SUBJECT,
                "Local db "
                        + new Random().nextInt());
        // Attaches the exported file as a file URI built from the same path the copy wrote to.
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(backup));
        ctx.startActivity(Intent
                .createChooser(intent, "Export database"));
    }

    /**
     * View click wrapper so the static exporter can be bound as a handler, passing this activity
     * as the context.
     */
    public void export501(View view) {
        exportDatabse(this);
    }

    /**
     * Opens an S501 handler, asks it to delete the game that deleteGame matches for an S501Games
     * built from the fixed value 272, and closes the handler again.
     */
    public void importFixed(View v) {
        S501DatabaseHandler db = new S501DatabaseHandler(this);
        db.deleteGame(new S501Games(272));
        db.close();
    }

    /**
     * Shows a modal alert titled "Done" with the given message and an OK button that only
     * dismisses it.
     */
    public void DataAlert(String msg) {
        AlertDialog.Builder messageBox;
        messageBox = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        messageBox.setTitle("Done");
        messageBox.setIcon(R.drawable.dartpro_dialog_icon_36);
        messageBox.setMessage(msg);
        messageBox.setPositiveButton(R.string.GOK,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // do nothing
                    }
                });

        AlertDialog alert = messageBox.create();
        alert.show();
    }

    /**
     * Copies every listed database that exists into "DartPro Media/Data" on external storage, for
     * importDatabase to restore.
     */
    public void exportDatabase(View view) {
        // Same ten names as importDatabase, so a backup written here can be restored there name
        // for name.
        String[] DB = new String[10];
        DB[0] = "BOB";
        DB[1] = "Cricket";
        DB[2] = "L501";
        DB[3] = "M501";
        DB[4] = "n01";
        DB[5] = "R501";
        DB[6] = "RTW";
        DB[7] = "S501";
        DB[8] = "ShootOut";
        DB[9] = "Ten";

        File s = Environment.getExternalStorageDirectory();
        File d = Environment.getDataDirectory();
        // The backup folder "DartPro Media/Data" is created, with any missing parents, before
        // files are written into it.
        File out = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +
                "DartPro Media" + File.separator + "Data");
        if (!out.exists())
            out.mkdirs();

        // Only databases that exist in app storage are copied. An existing backup file is deleted
        // first. Otherwise the target is created through out, which resolves to the same path as
        // outFile. An IOException shows a toast, and the loop moves on.
        for (int h = 0; h < DB.length; h++) {
            File inDir = new File(d, "//data//nl.vellalix.dartpro//databases//" + DB[h]);
            File outFile = new File(s, File.separator + "DartPro Media" + File.separator + "Data" + File.separator + DB[h]);

            if (inDir.exists()) {
                if (outFile.exists()) {
                    outFile.delete();
                    try {
                        FileUtils.copyFile(new FileInputStream(inDir), new FileOutputStream(outFile));
                    } catch (IOException e) {
                        Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
                    }

                } else {
                    try {
                        File inf = new File(out, DB[h]);
                        if (!inf.exists())
                            inf.createNewFile();
                        FileUtils.copyFile(new FileInputStream(inDir), new FileOutputStream(outFile));
                    } catch (IOException e) {
                        Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
                    }

                }
                // Registers the written file with the media scanner so the media store indexes the
                // new or updated file.
                MediaScannerConnection.scanFile(this, new String[]{outFile.getAbsolutePath()}, null, null);
            }
        }
        // Shown once after all ten names are processed, whether or not any copy failed.
        DataAlert("Export Done");
    }

    /**
     * Deletes the S501 database file directly from the app's databases directory. The toast
     * appears whether or not the delete succeeded.
     */
    public void DeleteData(View v) {
        File d = Environment.getDataDirectory();
        File f = new File(d, "//data//nl.vellalix.dartpro//databases//S501");
        f.delete();

        Toast.makeText(getApplicationContext(), "S501 Deleted", Toast.LENGTH_SHORT).show();

    }

    /**
     * Inflates the options menu, connects the theme and help items, and restores full-screen mode
     * from preferences each time the menu is created.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        MenuItem themeItem = menu.findItem(R.id.MainmnuTheme);
        MenuItem helpItem = menu.findItem(R.id.MainmnuHelp);

        // Each item listener returns false, so the click is not consumed and normal options-item
        // handling can still run after it.
        themeItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                ToggleTheme();
                return false;
            }
        });

        helpItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                ShowHelp();
                return false;
            }
        });

        toggleFullScreen = menu.findItem(R.id.mnuFullScreen);

        // The full-screen item is hidden below API 19, and there fullScreen is never loaded from
        // preferences.
        if (Build.VERSION.SDK_INT < 19)
            toggleFullScreen.setVisible(false);
        else {

            // Re-applies the saved state through Utils on every menu creation and picks the icon
            // for the opposite action, so the icon offers to exit when full screen is on.
            SharedPreferences prefs = getSharedPreferences("nl.vellalix.dartpro", MODE_PRIVATE);
            fullScreen = prefs.getBoolean("FullScreen", false);

            if (fullScreen) {
                Utils.setFullScreen(true);
                Utils.toggleSystemUI(MainActivity.this);
                toggleFullScreen.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_fullscreen_exit_white_24dp));

            } else {
                Utils.setFullScreen(false);
                Utils.toggleSystemUI(MainActivity.this);
                toggleFullScreen.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_fullscreen_white_24dp));

            }

            toggleFullScreen.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    ToggleFullScreen();
                    return false;
                }
            });
        }
        // Runs after the full-screen icon is chosen, so that icon is tinted along with the rest of
        // the menu icons.
        Utils.tintAllIcons(menu, (getResources().getColor(R.color.toolbar_items_tint)));
        return true;
    }

}
