/*
 * Sets up one help page. The window is themed before creation, the page layout is inflated and a
 * toolbar is installed with an up arrow and no title. The title text gets the light face, and
 * SetLightFonts applies the bold face to each id in LightVieuws. The toolbar arrow, the
 * BackClicked handler and the back key each close the page with the flip animation pair.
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

public class Help_R501 extends AppCompatActivity {

    /**
     * Fields let SetLightFonts use the bold face loaded in onCreate without loading the asset a
     * second time.
     */
    Typeface fLight;
    Typeface fLouisBold;

    /**
     * Each id must resolve to a TextView in help__r501, or the cast or setTypeface call in
     * SetLightFonts fails.
     */
    static final int[] LightVieuws = new int[] { R.id.R501HelplblGeneral, R.id.S501StatstxtGames, R.id.R501HelpxtMin };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate so the window is built with this theme.
        setTheme(R.style.AppThemeWhiteActionBar);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.help__r501);
        Utils.toggleSystemUI(this);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.ToolbarEx);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The title is hidden and only the up arrow is shown on the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Shadows are set only on API 21 and above, where View.setElevation exists. The value is
        // 12 pixels.
        if (Build.VERSION.SDK_INT >= 21) {
            ImageButton btnGo = (ImageButton) findViewById(R.id.R501HelpbtnGoBack);

            myToolbar.setElevation(12);
            btnGo.setElevation(12);

        }

        fLight = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
        fLouisBold = Typeface.createFromAsset(getAssets(), "Louis-George-Cafe-Bold.ttf");

        TextView txtTitle = (TextView) findViewById(R.id.R501HelptxtTitle);

        txtTitle.setTypeface(fLight);

        SetLightFonts();
    }

    /**
     * Iterates over the static id array and sets the bold face on each view. With three ids, three
     * views are changed.
     */
    public void SetLightFonts() {

        for (int i : LightVieuws) {
            TextView txtFont = (TextView) findViewById(i);

            txtFont.setTypeface(fLouisBold);
        }

    }

    /**
     * Navigates up to the manifest parent rather than finishing through the back stack.
     */
    public void BackClicked(View view) {
        NavUtils.navigateUpFromSameTask(this);
        overridePendingTransition(R.anim.flipin, R.anim.flipout);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.flipin, R.anim.flipout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.help__r501, menu);
        // Returning true shows the menu inflated from help__r501.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            NavUtils.navigateUpFromSameTask(this);
            overridePendingTransition(R.anim.flipin, R.anim.flipout);
            return true;
        }

        // Items other than home fall back to the default handling.
        return super.onOptionsItemSelected(item);
    }

}
