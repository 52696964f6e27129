/*
 * Shows one help page. onCreate themes the window, inflates the page layout and sets up a toolbar
 * with an up arrow. The title gets the light face, and SetLightFonts gives every label listed in
 * LightVieuws the bold face. The toolbar arrow, the BackClicked button handler and the system back
 * key all leave with the same flip animation.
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

public class Help_N01 extends AppCompatActivity {

    /**
     * Kept as fields rather than locals so SetLightFonts can reach fLouisBold after onCreate has
     * loaded it.
     */
    Typeface fLight;
    Typeface fLouisBold;

    /**
     * These view ids must all exist in help__n01, because SetLightFonts casts each lookup and
     * calls a method on it without a null check.
     */
    static final int[] LightVieuws = new int[] { R.id.n01HelplblGeneral, R.id.N01HelpxtScore, R.id.n01HelpxtMin, R.id.n01HelptxtPlus };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the theme is in effect when the views are created.
        setTheme(R.style.AppThemeWhiteActionBar);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.help__n01);
        Utils.toggleSystemUI(this);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.ToolbarEx);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // View.setElevation was added in API 21. The button is looked up only inside this branch
        // because it is needed only here.
        if (Build.VERSION.SDK_INT >= 21) {
            ImageButton btnGo = (ImageButton) findViewById(R.id.N01HelpbtnGoBack);

            myToolbar.setElevation(12);
            btnGo.setElevation(12);

        }

        fLight = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
        fLouisBold = Typeface.createFromAsset(getAssets(), "Louis-George-Cafe-Bold.ttf");

        TextView txtTitle = (TextView)findViewById(R.id.n01txtTitle);

        txtTitle.setTypeface(fLight);

        SetLightFonts();
    }

    /**
     * Looks up each id in LightVieuws and sets the bold face on it. Adding an id to the array is
     * enough to restyle that view.
     */
    public void SetLightFonts() {

        for (int i : LightVieuws) {
            TextView txtFont = (TextView) findViewById(i);

            txtFont.setTypeface(fLouisBold);
        }

    }

    /**
     * Goes up to the manifest parent, then applies the flip pair to that transition.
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
        getMenuInflater().inflate(R.menu.help__n01, menu);
        // Returning true keeps the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home id is the toolbar's up arrow enabled in onCreate.
        if (item.getItemId() == android.R.id.home) {
            NavUtils.navigateUpFromSameTask(this);
            overridePendingTransition(R.anim.flipin, R.anim.flipout);
            return true;
        }

        // Any other item is handed to the default handling.
        return super.onOptionsItemSelected(item);
    }

}
