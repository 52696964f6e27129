/*
 * Presents a help page that also holds a board segment view. onCreate themes the window, inflates
 * the layout, installs a toolbar with an up arrow, turns the BoardSegment by a fixed angle and
 * applies the fonts. The light face goes to the title, and SetLightFonts sets the bold face on the
 * ids in LightVieuws. The system back key and BackClicked both pop this screen through the default
 * back handling, while the toolbar arrow navigates up to the manifest parent. Each path uses the
 * flip animation.
 */
package nl.vellalix.dartpro;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public class Help_RTW extends AppCompatActivity {

    Typeface fLight;
    Typeface fLouisBold;

    /**
     * Both ids must be TextViews in help__rtw, since SetLightFonts neither checks for null nor
     * catches errors.
     */
    static final int[] LightVieuws = new int[] { R.id.RTWHelplblGeneral , R.id.RTWHelptxtPlus };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate so the theme governs the views about to be built.
        setTheme(R.style.AppThemeWhiteActionBar);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.help__rtw);
        Utils.toggleSystemUI(this);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.ToolbarEx);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        BoardSegment board = (BoardSegment)findViewById(R.id.RTWOuterRing);
        // View.setRotation takes degrees, and a positive value turns clockwise around the view's
        // pivot.
        board.setRotation(9);

        // View.setElevation is only present from API 21, so this block is skipped on older
        // systems.
        if (Build.VERSION.SDK_INT >= 21) {

            ImageButton btnGo = (ImageButton) findViewById(R.id.RTWHelpbtnGoBack);

            myToolbar.setElevation(12);
            btnGo.setElevation(12);

        }

        fLight = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
        fLouisBold = Typeface.createFromAsset(getAssets(), "Louis-George-Cafe-Bold.ttf");

        TextView txtTitle = (TextView)findViewById(R.id.RTWHelptxtTitle);

        txtTitle.setTypeface(fLight);

        // Placed after fLouisBold is loaded, because the loop reads that field.
        SetLightFonts();
    }

    /**
     * For each id in LightVieuws, it finds the view and assigns the bold face.
     */
    public void SetLightFonts() {

        for (int i : LightVieuws) {
            TextView txtFont = (TextView) findViewById(i);

            txtFont.setTypeface(fLouisBold);
        }

    }

    /**
     * Unlike the toolbar arrow, this calls the superclass back handling directly, so it finishes
     * this screen instead of going to the manifest parent.
     */
    public void BackClicked(View view) {
        super.onBackPressed();
        // Follows the finish so the flip pair replaces the default exit transition.
        overridePendingTransition(R.anim.flipin, R.anim.flipout);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.flipin, R.anim.flipout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.help__rtw, menu);
        // Returning true displays the menu inflated from help__rtw.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            NavUtils.navigateUpFromSameTask(this);
            overridePendingTransition(R.anim.flipin, R.anim.flipout);
            return true;
        }

        // Items other than home go to the default handling.
        return super.onOptionsItemSelected(item);
    }

}
