/*
 * Sets up a single help page. onCreate themes the window, inflates help__s501 and installs a
 * toolbar with an up arrow and no title. The title is set in the light face, and SetLightFonts
 * sets the bold face on each id in LightVieuws. The toolbar arrow, the BackClicked handler and the
 * back key all leave the page with the same flip animation pair.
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

public class Help_S501 extends AppCompatActivity {

    /**
     * Stored as fields because SetLightFonts runs as a separate method and needs fLouisBold after
     * onCreate has loaded it.
     */
    Typeface fLight;
    Typeface fLouisBold;

    /**
     * Every id here has to be a TextView in help__s501. A missing one would make the lookup in
     * SetLightFonts return null.
     */
    static final int[] LightVieuws = new int[] { R.id.S501HelplblGeneral, R.id.S501HelpxtScore, R.id.S501HelptxtPlus };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set ahead of super.onCreate so the window uses this theme from the start.
        setTheme(R.style.AppThemeWhiteActionBar);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.help__s501);
        Utils.toggleSystemUI(this);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.ToolbarEx);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The shadow of 12 pixels is set only where View.setElevation exists, on API 21 and up.
        if (Build.VERSION.SDK_INT >= 21) {
            ImageButton btnGo = (ImageButton) findViewById(R.id.S501HelpbtnGoBack);

            myToolbar.setElevation(12);
            btnGo.setElevation(12);

        }

        fLight = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
        fLouisBold = Typeface.createFromAsset(getAssets(), "Louis-George-Cafe-Bold.ttf");

        TextView txtTitle = (TextView)findViewById(R.id.S501txtTitle);

        txtTitle.setTypeface(fLight);

        SetLightFonts();
    }

    /**
     * Walks the id array and sets the bold face on each view it finds, so three views are changed
     * here.
     */
    public void SetLightFonts() {

        for (int i : LightVieuws) {
            TextView txtFont = (TextView) findViewById(i);

            txtFont.setTypeface(fLouisBold);
        }

    }

    /**
     * Goes up to the manifest-declared parent rather than popping the back stack.
     */
    public void BackClicked(View view) {
        NavUtils.navigateUpFromSameTask(this);
        overridePendingTransition(R.anim.flipin, R.anim.flipout);
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes this activity. The flip pair then replaces its exit
        // animation.
        super.onBackPressed();
        overridePendingTransition(R.anim.flipin, R.anim.flipout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.help__s501, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            NavUtils.navigateUpFromSameTask(this);
            overridePendingTransition(R.anim.flipin, R.anim.flipout);
            return true;
        }

        // Any other item is passed to the default handling.
        return super.onOptionsItemSelected(item);
    }

}
