/*
 * Builds a help page. onCreate themes the window, inflates help__shootout, installs a toolbar with
 * an up arrow and styles the text. The title gets the light face, and SetLightFonts gives the bold
 * face to the two ids in LightVieuws. BackClicked and the back key both pop this screen through
 * the default back handling. The toolbar arrow instead navigates up to the manifest parent. Each
 * path ends with the flip animation pair.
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

public class Help_ShootOut extends AppCompatActivity {

    /**
     * Fields so the bold face loaded in onCreate is still reachable when SetLightFonts runs.
     */
    Typeface fLight;
    Typeface fLouisBold;

    /**
     * Both ids must resolve to TextViews in help__shootout, or SetLightFonts fails on the cast or
     * the call.
     */
    static final int[] LightVieuws = new int[] { R.id.SOHelplblGeneral, R.id.SOHelptxtPlus };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must precede super.onCreate for the theme to shape the window.
        setTheme(R.style.AppThemeWhiteActionBar);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.help__shootout);
        Utils.toggleSystemUI(this);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.ToolbarEx);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // API 21 introduced View.setElevation, so the 12-pixel shadow is applied only from there
        // on.
        if (Build.VERSION.SDK_INT >= 21) {
            ImageButton btnGo = (ImageButton) findViewById(R.id.SOHelpbtnGoBack);

            myToolbar.setElevation(12);
            btnGo.setElevation(12);

        }

        fLight = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
        fLouisBold = Typeface.createFromAsset(getAssets(), "Louis-George-Cafe-Bold.ttf");

        TextView txtTitle = (TextView)findViewById(R.id.SOHelptxtTitle);

        txtTitle.setTypeface(fLight);

        SetLightFonts();
    }

    /**
     * Finds each id in the static array and assigns the bold face to it.
     */
    public void SetLightFonts() {

        for (int i : LightVieuws) {
            TextView txtFont = (TextView) findViewById(i);

            txtFont.setTypeface(fLouisBold);
        }

    }

    /**
     * Calls the superclass back handling directly, so this finishes the screen the same way as the
     * back key, not the toolbar's up navigation.
     */
    public void BackClicked(View view) {
        super.onBackPressed();
        overridePendingTransition(R.anim.flipin, R.anim.flipout);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.flipin, R.anim.flipout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.help__shoot_out, menu);
        // Returning true shows the menu inflated from help__shoot_out.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        if (item.getItemId() == android.R.id.home) {
            // The home item goes to the parent declared in the manifest, which is a different
            // route from BackClicked.
            NavUtils.navigateUpFromSameTask(this);
            overridePendingTransition(R.anim.flipin, R.anim.flipout);
            return true;
        }

        // Items other than home reach the default handling.
        return super.onOptionsItemSelected(item);
    }

}
