/*
 * Help screen that shows the help__l501 layout under a white toolbar with an up arrow, sets the
 * title in a light font and listed views in a bold font. The back-button view and system back both
 * pop the back stack, the toolbar up arrow navigates up to the parent activity, and each path
 * plays the flip animation.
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

public class Help_L501 extends AppCompatActivity {

    /**
     * SetLightFonts casts each id to TextView, so each must resolve to a TextView or subclass in
     * help__l501.
     */
    static final int[] LightVieuws = new int[]{ R.id.L501HelplblGeneral, R.id.S501StatstxtGames, R.id.L501HelpxtMin };
    Typeface fLight, fLouisBold;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate to take effect on the window.
        setTheme(R.style.AppThemeWhiteActionBar);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help__l501);
		Utils.toggleSystemUI(this);

		Toolbar toolbar = (Toolbar) findViewById(R.id.ToolbarEx);
		setSupportActionBar(toolbar);
		// getSupportActionBar is non-null once the toolbar has been set as the action bar.
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// setElevation needs API 21, so older devices skip it.
		if (Build.VERSION.SDK_INT >= 21) {
			ImageButton btnGoBack = (ImageButton) findViewById(R.id.L501HelpbtnGoBack);
			toolbar.setElevation(12);
			btnGoBack.setElevation(12);
		}
        fLight = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
        fLouisBold = Typeface.createFromAsset(getAssets(), "Louis-George-Cafe-Bold.ttf");
        TextView txtTitle = (TextView) findViewById(R.id.L501HelptxtTitle);
        txtTitle.setTypeface(fLight);
        // Runs after both typefaces are loaded because it applies fLouisBold.
        SetLightFonts();
	}

    public void SetLightFonts() {
        for (int lightVieuw : LightVieuws) {
            TextView lfont = (TextView) findViewById(lightVieuw);
            lfont.setTypeface(fLouisBold);
        }
    }

    /**
     * Unlike the up arrow, this pops the back stack the same way system back does, returning to
     * whichever screen opened this one.
     */
    public void BackClicked(View view){
        super.onBackPressed();
        overridePendingTransition(R.anim.flipin, R.anim.flipout);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Follows the finish so the flip replaces the default exit animation.
        overridePendingTransition(R.anim.flipin, R.anim.flipout);
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.help__l501, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
            // The up arrow goes to the declared parent activity rather than the previous screen.
            NavUtils.navigateUpFromSameTask(this);
            overridePendingTransition(R.anim.flipin, R.anim.flipout);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

}
