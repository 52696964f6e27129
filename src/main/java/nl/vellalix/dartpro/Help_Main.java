/*
 * Builds a static help screen. onCreate applies a theme, inflates the layout, installs a toolbar
 * that shows an up arrow but no title, and sets custom fonts on the title and one label. The
 * screen can be left three ways: the toolbar arrow through onOptionsItemSelected, the BackClicked
 * handler, and the system back key. All three end with the same flip animation pair.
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

public class Help_Main extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it is already in place when the window and its
        // views are built.
        setTheme(R.style.AppThemeWhiteActionBar);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.help__main);
        Utils.toggleSystemUI(this);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.ToolbarEx);
        setSupportActionBar(myToolbar);
        // getSupportActionBar returns the toolbar only because setSupportActionBar ran on the line
        // above.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //Set elevation
        int sdk = Build.VERSION.SDK_INT;

        ImageButton btnGo = (ImageButton)findViewById(R.id.MainHelpbtnGoBack);

        // View.setElevation exists only from API 21, so older devices skip the shadow. The value
        // 12 is in pixels.
        if (sdk >= 21) {
            myToolbar.setElevation(12);
            btnGo.setElevation(12);
        }

        // Both faces are read from the app's assets by file name, so these files must be packaged
        // under assets.
        Typeface fLight = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
        Typeface fLouisBold = Typeface.createFromAsset(getAssets(), "Louis-George-Cafe-Bold.ttf");

        TextView txtTitle = (TextView)findViewById(R.id.MainHelptxtTitle);

        TextView lblGeneral = (TextView)findViewById(R.id.HelplblGeneral);

        txtTitle.setTypeface(fLight);

        lblGeneral.setTypeface(fLouisBold);

    }

    /**
     * Takes the clicked View so its signature fits a click handler bound from layout XML. It goes
     * up to the parent activity declared in the manifest instead of popping the back stack.
     */
    public void BackClicked(View view) {
        NavUtils.navigateUpFromSameTask(this);
        // Runs right after the navigation call so the flip pair replaces the default transition.
        overridePendingTransition(R.anim.flipin, R.anim.flipout);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.flipin, R.anim.flipout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.help__main, menu);

        // Returning true lets the inflated menu be displayed.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                overridePendingTransition(R.anim.flipin, R.anim.flipout);
                return true;
        }

        // Any item other than home falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }

}
