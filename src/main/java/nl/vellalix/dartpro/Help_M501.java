/*
 * Help screen that shows the help__m501 layout under a white toolbar with an up arrow, underlines
 * one text, sets the title in a light font and listed views in a bold font. It plays the flip
 * animation on entry and on every way out. The back-button view and system back pop the back
 * stack; the toolbar up arrow navigates up to the parent activity.
 */
package nl.vellalix.dartpro;

import android.graphics.Paint;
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

public class Help_M501 extends AppCompatActivity {

    /**
     * SetLightFonts casts each id to TextView, so each must resolve to a TextView or subclass in
     * help__m501; M501HelptxtPlus is also underlined in onCreate.
     */
    static final int[] LightVieuws = new int[]{ R.id.M501HelplblGeneral, R.id.M501HelpxtMin, R.id.M501HelptxtPlus, R.id.M501StatstxtGames };
    Typeface fLight, fLouisBold;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it applies to the window.
        setTheme(R.style.AppThemeWhiteActionBar);
		super.onCreate(savedInstanceState);
        // Called during onCreate so the flip replaces the default entry animation for this
        // activity.
        overridePendingTransition(R.anim.flipin, R.anim.flipout);
		setContentView(R.layout.help__m501);
		Utils.toggleSystemUI(this);

		Toolbar toolbar = (Toolbar) findViewById(R.id.ToolbarEx);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		// Safe to dereference because setSupportActionBar ran just before.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// setElevation exists only from API 21.
		if (Build.VERSION.SDK_INT >= 21) {
			ImageButton btnGoBack = (ImageButton) findViewById(R.id.M501HelpbtnGoBack);
			toolbar.setElevation(12);
			btnGoBack.setElevation(12);
		}

        TextView plusTxt = (TextView)findViewById(R.id.M501HelptxtPlus);
        // Keeps the existing paint flags and adds underline with a bitwise OR.
        plusTxt.setPaintFlags(plusTxt.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        fLight = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
        fLouisBold = Typeface.createFromAsset(getAssets(), "Louis-George-Cafe-Bold.ttf");
        TextView txtTitle = (TextView) findViewById(R.id.M501HelptxtTitle);
        txtTitle.setTypeface(fLight);
        // Must follow the typeface loading above because it applies fLouisBold.
        SetLightFonts();
	}

    public void SetLightFonts() {
        for (int lightVieuw : LightVieuws) {
            TextView lfont = (TextView) findViewById(lightVieuw);
            lfont.setTypeface(fLouisBold);
        }
    }

    /**
     * Pops the back stack like system back, unlike the toolbar up arrow.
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
		getMenuInflater().inflate(R.menu.help__m501, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// The up arrow navigates to the declared parent activity rather than the previous
			// screen.
			NavUtils.navigateUpFromSameTask(this);
            overridePendingTransition(R.anim.flipin, R.anim.flipout);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
