/*
 * Setup screen for a 501 match: it shows the two player names and the mugs switch remembered from
 * the last match, lets the user choose who throws first and the leg count, and then starts
 * L501Activity. onCreate fills the views from SharedPreferences, and the methods that take a View
 * read or change those views directly. OKClicked checks the names, packs every choice into the
 * Intent and saves the names and mugs setting back, so the next visit shows them. Up and Back both
 * return to the parent activity with the same flip animation.
 */
package nl.vellalix.dartpro;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

public class L501InitActivity extends BaseGameActivity {

	Boolean flagPlayer1 = false;
	Boolean flagPlayer2 = false;
	String Player1, Player2;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.l501_init_activity);
		// Keeps the soft keyboard closed when the screen opens, even though the screen contains
		// text fields.
		getWindow().setSoftInputMode(
		        WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		Toolbar toolbar = (Toolbar) findViewById(R.id.ToolbarEx);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// setElevation exists only from API 21, so older devices skip the shadow.
		if (android.os.Build.VERSION.SDK_INT >= 21) {
			ImageButton btnOK = (ImageButton) findViewById(R.id.btnL501InitOK);
			btnOK.setElevation(12);
			toolbar.setElevation(12);
		}

		Typeface tfBoldMainL501Init = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
		TextView lblInitMain = (TextView) findViewById(R.id.L501lblInitMain);
		lblInitMain.setTypeface(tfBoldMainL501Init);

		// Mode 0 is MODE_PRIVATE. OKClicked writes the same file and keys, so the screen reopens
		// with the last match's names and mugs setting; missing keys give empty names and an
		// unchecked switch.
		SharedPreferences settings = getSharedPreferences("nl.vellalix.dartpro", 0);
		if (Player2 == null)
			Player2 = settings.getString("L501Player2", "");
		Player1 = settings.getString("L501Player1", "");		
		TextView txtName1 = (TextView) findViewById(R.id.txtL501InitPlayer1);			
		final TextView txtName2 = (TextView) findViewById(R.id.txtL501InitPlayer2);
		txtName1.setText(Player1);
		txtName2.setText(Player2);

		SwitchCompat chkMugs = (SwitchCompat) findViewById(R.id.chkL501InitMugs);
		chkMugs.setChecked(settings.getBoolean("LMugs", false));

		
		
	}
	
	/**
	 * Keeps the two starting-player switches opposite: when one is clicked, the other is set to
	 * the reverse state, so OKClicked can decide StartWith from the first switch alone.
	 */
	public void CheckChanged(View view) {
	    SwitchCompat swPlayer1 = (SwitchCompat) findViewById(R.id.chkL501InitPlayer1);
	    SwitchCompat swPlayer2 = (SwitchCompat) findViewById(R.id.chkL501InitPlayer2);
	    boolean checked = ((SwitchCompat) view).isChecked();

	 // Check which checkbox was clicked  
	    switch(view.getId()) {
	        case R.id.chkL501InitPlayer1:
	        	swPlayer2.setChecked(!checked);
	        break;
	        case R.id.chkL501InitPlayer2:
	        	swPlayer1.setChecked(!checked);
	        break;
	    }
        
	}

	public void OKClicked(View view) {

		TextView txtName1 = (TextView) findViewById(R.id.txtL501InitPlayer1);
		TextView txtName2 = (TextView) findViewById(R.id.txtL501InitPlayer2);
		TextView lblName1 = (TextView) findViewById(R.id.lblL501Player1);
		TextView lblName2 = (TextView) findViewById(R.id.lblL501Player2);
		TextView txtLegs = (TextView) findViewById(R.id.txtL501InitLegs);
		SwitchCompat swPlayer1 = (SwitchCompat) findViewById(R.id.chkL501InitPlayer1);
		SwitchCompat swMugs = (SwitchCompat) findViewById(R.id.chkL501InitMugs);


		// if.. else to check that we have 2 players
		if(((txtName1.getText().length() != 0) && (txtName2.getText().length() != 0))) {
			Intent L501Intent = new Intent(getApplicationContext(), L501Activity.class);

			String nam1 = txtName1.getText().toString();
			String nam2 = txtName2.getText().toString();
			L501Intent.putExtra("Player1", nam1);
			L501Intent.putExtra("Player2", nam2);
			// The leg count is sent twice, as a Double and as an int under separate keys; the text
			// must be a plain integer or parsing throws.
			L501Intent.putExtra("dblLegs", Double.valueOf(txtLegs.getText().toString()));
			L501Intent.putExtra("intLegs", Integer.parseInt(txtLegs.getText().toString()));

			// StartWith is Player1 only when the first switch is on; in every other case Player2
			// starts. BottomWidth is the pixel width of the starting player's name, measured with
			// that TextView's paint, so it reflects its font and size.
			if (swPlayer1.isChecked()) {
				L501Intent.putExtra("StartWith", "Player1");
				Rect r = new Rect();
				txtName1.getPaint().getTextBounds(nam1, 0, nam1.length(), r);
				L501Intent.putExtra("BottomWidth", r.width());    //width of txtName1    
			}		
			else {
				L501Intent.putExtra("StartWith", "Player2");
				Rect r = new Rect();
				txtName2.getPaint().getTextBounds(nam2, 0, nam2.length(), r);
				L501Intent.putExtra("BottomWidth", r.width());    //width of txtName2    
			}

			// LMugs is only added when the switch is checked, so the receiving activity finds the
			// key absent rather than false when it is off.
			if (swMugs.isChecked())
				L501Intent.putExtra("LMugs", true);

			SharedPreferences settings = getSharedPreferences("nl.vellalix.dartpro", 0);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("L501Player1", txtName1.getText().toString());
			editor.putString("L501Player2", txtName2.getText().toString());
			editor.putBoolean("LMugs", swMugs.isChecked());
			// commit writes synchronously, so the saved values are stored before the next activity
			// starts.
			editor.commit();

			startActivity(L501Intent);
			overridePendingTransition(R.anim.flipin, R.anim.flipout);
		}
		else {
			AlertDialog.Builder alert = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
			alert.setTitle("Info");
			alert.setMessage(R.string.IBothPlayers);
			alert.setIcon(R.drawable.a_dartpro_logo_36);
			alert.setPositiveButton(R.string.GOK, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});		

			alert.create().show();
		}
	}
	

	
	/**
	 * Steps by 2 so the count keeps its parity; from an odd start it stays within 1 to 99. For
	 * example, 97 goes to 99 and then stops, and LegDown takes 3 to 1 and then stops. The text
	 * must be a plain integer.
	 */
	public void LegUp(View view) {
		TextView txtLegs = (TextView) findViewById(R.id.txtL501InitLegs);
		Integer L = Integer.parseInt(txtLegs.getText().toString());
		if (L < 99)
			txtLegs.setText(Integer.valueOf(L+2).toString());
	}
	public void LegDown(View view) {
		TextView txtLegs = (TextView) findViewById(R.id.txtL501InitLegs);
		Integer L = Integer.parseInt(txtLegs.getText().toString());
		if (L > 1)
			txtLegs.setText(Integer.valueOf(L-2).toString());
	}	

	/**
	 * Set up the {@link android.app.ActionBar}, if the API is available.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setupActionBar() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}
	
	public void ShowHelp() {
		Intent HelpintentL501 = new Intent (getApplicationContext(), Help_L501.class);
		startActivity(HelpintentL501);
		overridePendingTransition(R.anim.flipin, R.anim.flipout);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.l501_init, menu);
		// Returning false lets the selection continue to onOptionsItemSelected, which passes this
		// id on to the superclass.
		menu.findItem(R.id.L501mnuHelp).setOnMenuItemClickListener
	    (new MenuItem.OnMenuItemClickListener () {
	                public boolean onMenuItemClick (MenuItem menuItem) {
	                	ShowHelp();
	                    return false;
	                }
	    });
		// Recolours every menu icon with the toolbar tint colour.
		Utils.tintAllIcons(menu, getResources().getColor(R.color.toolbar_items_tint));
		return true;
	}
	@Override
	public void onBackPressed(){
		// Back behaves like Up: it navigates to the declared parent activity with CLEAR_TOP, which
		// finishes any activities above the parent in the task, instead of simply finishing this
		// one.
		Intent upIntent = NavUtils.getParentActivityIntent(this);
		upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		NavUtils.navigateUpTo(this, upIntent);
		overridePendingTransition(R.anim.flipin, R.anim.flipout);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// This ID represents the Home or Up button. In the case of this
			// activity, the Up button is shown. Use NavUtils to allow users
			// to navigate up one level in the application structure. For
			// more details, see the Navigation pattern on Android Design:
			//
			// http://developer.android.com/design/patterns/navigation.html#up-vs-back
			//
			Intent upIntent = NavUtils.getParentActivityIntent(this);
			upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			NavUtils.navigateUpTo(this, upIntent);
			overridePendingTransition(R.anim.flipin, R.anim.flipout);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
