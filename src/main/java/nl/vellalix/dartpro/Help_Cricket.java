/*
 * Help screen that shows the help__cricket layout under a white toolbar with an up arrow, sets the
 * title in a light font and listed views in a bold font. The back-button view and the toolbar up
 * arrow navigate up to the parent activity, system back pops the stack, and each path plays the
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

public class Help_Cricket extends AppCompatActivity {

    /**
     * SetLightFonts casts each id to TextView, so each must be a TextView or subclass in
     * help__cricket.
     */
    static final int[] LightVieuws = new int[]{ R.id.CRHelplblGeneral, R.id.CRHtxtPlus };
    Typeface fLight, fLouisBold;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate so the window and views are built with this theme.
        setTheme(R.style.AppThemeWhiteActionBar);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help__cricket);
		Utils.toggleSystemUI(this);
		
		Toolbar toolbar = (Toolbar) findViewById(R.id.ToolbarEx);
		setSupportActionBar(toolbar);
		// Non-null because setSupportActionBar ran on the line before.
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		// Elevation is only available from API 21; older devices show the toolbar flat.
		if (Build.VERSION.SDK_INT >= 21) {
			ImageButton btnGoBack = (ImageButton) findViewById(R.id.CRHbtnGoBack);
			toolbar.setElevation(12);
			btnGoBack.setElevation(12);
		}
        fLight = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
        fLouisBold = Typeface.createFromAsset(getAssets(), "Louis-George-Cafe-Bold.ttf");
        TextView txtTitle = (TextView) findViewById(R.id.CRHtxtTitle);
        txtTitle.setTypeface(fLight);
        // Depends on fLouisBold being loaded on the line above.
        SetLightFonts();
	}

    public void SetLightFonts() {
        for (int lightVieuw : LightVieuws) {
            TextView lfont = (TextView) findViewById(lightVieuw);
            lfont.setTypeface(fLouisBold);
        }
    }

    /**
     * Takes a View so a layout onClick handler can call it; navigates up rather than back.
     */
    public void BackClicked(View view){
        NavUtils.navigateUpFromSameTask(this);
        overridePendingTransition(R.anim.flipin, R.anim.flipout);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after finishing so the flip replaces the default exit animation.
        overridePendingTransition(R.anim.flipin, R.anim.flipout);
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.help__cricket, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The toolbar up arrow behaves like BackClicked.
		case android.R.id.home:
            NavUtils.navigateUpFromSameTask(this);
            overridePendingTransition(R.anim.flipin, R.anim.flipout);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

}
