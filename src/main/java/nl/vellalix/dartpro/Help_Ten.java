/*
 * Shows one help page. onCreate themes the window, inflates help__ten, installs a toolbar with an
 * up arrow, puts the title in the light face and gives the bold face to the ids in LightVieuws.
 * All three exits end in the default back handling plus the flip animation: BackClicked, the back
 * key and the toolbar arrow. The arrow reaches it by calling onBackPressed.
 */
package nl.vellalix.dartpro;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public class Help_Ten extends AppCompatActivity {

    /**
     * Held as fields so SetLightFonts can use the bold face loaded in onCreate.
     */
    Typeface fLight;
    Typeface fLouisBold;

    /**
     * Both ids must name TextViews in help__ten, because SetLightFonts uses each lookup result
     * without a check.
     */
    static final int[] LightVieuws = new int[] { R.id.TenHelplblGeneral, R.id.TenHelpxtScore };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the theme is active while views are created.
        setTheme(R.style.AppThemeWhiteActionBar);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.help__ten);
        Utils.toggleSystemUI(this);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.ToolbarEx);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The 12-pixel shadow is set only on API 21 or later, where View.setElevation is present.
        if (Build.VERSION.SDK_INT >= 21) {

            ImageButton btnGo = (ImageButton) findViewById(R.id.TenHelpbtnGoBack);

            myToolbar.setElevation(12);
            btnGo.setElevation(12);

        }

        fLight = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
        fLouisBold = Typeface.createFromAsset(getAssets(), "Louis-George-Cafe-Bold.ttf");

        TextView txtTitle = (TextView)findViewById(R.id.TentxtTitle);

        txtTitle.setTypeface(fLight);

        SetLightFonts();
    }

    /**
     * Applies the bold face to the view behind each id, two views in this array.
     */
    public void SetLightFonts() {

        for (int i : LightVieuws) {
            TextView txtFont = (TextView) findViewById(i);

            txtFont.setTypeface(fLouisBold);
        }

    }

    /**
     * Finishes this screen through the default back handling, then swaps in the flip pair.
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
        getMenuInflater().inflate(R.menu.help__ten, menu);
        // Returning true lets the inflated menu be displayed.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Reuses this class's onBackPressed, so the arrow finishes the screen with the flip
            // animation.
            onBackPressed();
        }

        // Reached for every item, including home after it has been handled, and returns whatever
        // the default handling reports.
        return super.onOptionsItemSelected(item);
    }

}
