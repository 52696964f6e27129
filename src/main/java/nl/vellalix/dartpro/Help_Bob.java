/*
 * Help screen that shows the help__bob layout under a white toolbar with an up arrow, sets the
 * title in a light font and a listed set of views in a bold font, and rotates a board segment
 * view. Leaving by the back-button view, the toolbar up arrow or system back all play the same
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

public class Help_Bob extends AppCompatActivity {

    /**
     * Each id is cast to TextView in SetLightFonts, so each must resolve to a TextView or subclass
     * in help__bob.
     */
    static final int[] LightVieuws = new int[]{ R.id.BobHelplblGeneral, R.id.BobGtxt25, R.id.BobHimgBoard };
    Typeface fLight, fLouisBold;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it applies when the window and views are
        // created.
        setTheme(R.style.AppThemeWhiteActionBar);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help__bob);
		Utils.toggleSystemUI(this);
		
		Toolbar toolbar = (Toolbar) findViewById(R.id.ToolbarEx);
		setSupportActionBar(toolbar);
		// setSupportActionBar has just installed the toolbar, so getSupportActionBar is non-null
		// here.
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        BoardSegment iv = (BoardSegment) findViewById(R.id.RTWOuterRing);
        // setRotation turns the view 9 degrees about its pivot.
        iv.setRotation(9);

		// setElevation exists only from API 21, so older devices skip it.
		if (Build.VERSION.SDK_INT >= 21) {
			ImageButton btnGoBack = (ImageButton) findViewById(R.id.BobHbtnGoBack);
			toolbar.setElevation(12);
			btnGoBack.setElevation(12);
		}
        fLight = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
        fLouisBold = Typeface.createFromAsset(getAssets(), "Louis-George-Cafe-Bold.ttf");
        TextView txtTitle = (TextView) findViewById(R.id.BobHtxtTitle);
        txtTitle.setTypeface(fLight);
        // Must run after fLouisBold is loaded, since it applies that typeface.
        SetLightFonts();
	}

    public void SetLightFonts() {
        for (int lightVieuw : LightVieuws) {
            TextView lfont = (TextView) findViewById(lightVieuw);
            lfont.setTypeface(fLouisBold);
        }
    }

    /**
     * Public with a single View parameter, the signature a layout onClick handler needs; goes up
     * to the parent activity instead of popping the back stack.
     */
    public void BackClicked(View view){
        NavUtils.navigateUpFromSameTask(this);
        overridePendingTransition(R.anim.flipin, R.anim.flipout);
    }

    @Override
    public void onBackPressed() {
        // The transition is overridden right after the activity finishes so the flip replaces the
        // default exit animation.
        super.onBackPressed();
        overridePendingTransition(R.anim.flipin, R.anim.flipout);
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.help__bob, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The toolbar up arrow takes the same path as BackClicked.
		case android.R.id.home:
            NavUtils.navigateUpFromSameTask(this);
            overridePendingTransition(R.anim.flipin, R.anim.flipout);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

}
