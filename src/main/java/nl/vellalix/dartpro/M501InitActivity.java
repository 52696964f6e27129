/*
 * Sets up a 501 match before it starts: player names, a delay in seconds, save options, who throws
 * first, a range of past game averages and a leg count. onCreate restores the last choices from
 * shared preferences and reads the list of averages through S501DatabaseHandler. The plus and
 * minus range handlers then move two indexes into that list, ask the database again for the game
 * count in the range, and cap the legs through FirstTo. NextFlipperView checks that both names are
 * filled in, and StartM501 puts every choice into an Intent for M501Activity after writing the
 * same choices back to preferences.
 */
package nl.vellalix.dartpro;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class M501InitActivity extends BaseGameActivity {

	/**
	 * Opened afresh and closed again within onCreate and within each range button handler; it is
	 * not held open between calls.
	 */
	S501DatabaseHandler db;
	List<S501Games> games;
	/**
	 * The average of each row in games, in the same order; minPosition and maxPosition index into
	 * this list, and its entries are the text shown in the min and max fields.
	 */
	ArrayList<String> GamesList;
	/**
	 * The range handlers keep minPosition no greater than maxPosition and both inside GamesList.
	 */
	Integer minPosition;
	/**
	 * Number of games between the averages at minPosition and maxPosition, as counted by
	 * getCountBetweenAverages.
	 */
	Integer nGames;
	Integer maxPosition;
	
	Typeface fLight;
	
	/**
	 * Names restored from preferences for the text fields; StartM501 reads the fields, not these.
	 */
	String Player1;
	String Player2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m501_init_activity);
		
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        
        Toolbar toolbar = (Toolbar) findViewById(R.id.ToolbarEx);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        // setElevation exists only from Lollipop on, so older devices skip the shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        	ImageButton BtnOK = (ImageButton) findViewById(R.id.M501InitRangeOK); 
        	BtnOK.setElevation(12);
        	toolbar.setElevation(12);
        }
        
        fLight = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");

		final SeekBar sb = (SeekBar) findViewById(R.id.M501sbSeconds);
		final TextView txtSecDelay = (TextView) findViewById(R.id.M501InittxtSecondsDelay);
	    final TextView txtPlayer1 = (TextView) findViewById(R.id.M501txtInitPlayer1);
	    final TextView txtPlayer2 = (TextView) findViewById(R.id.M501txtInitPlayer2);
	    final TextView lblInit = (TextView) findViewById(R.id.M501lblInitMain);
	    final TextView lblLegs = (TextView) findViewById(R.id.M501InitlblLegs);
	    Boolean bSave;
	    Boolean bSaveLoose;
	    Integer iSeconds = 0;
	    
	    lblInit.setTypeface(fLight);

	    // Same file and key names that StartM501 writes, so each visit restores the previous match
	    // setup.
	    SharedPreferences prefs = getSharedPreferences("nl.vellalix.dartpro", MODE_PRIVATE); 
		
		// First check if Player2 is already set
		if (Player2 == null) {
			Player2 = prefs.getString("M501Player2", "");
		}

		// but always get Player1 from prefs
	    Player1 = prefs.getString("M501Player1", "Mini Me"); 
	    
	    // Get other values
	    bSave = prefs.getBoolean("Save", true); 
	    // On a first run Save defaults to true, SaveLose to false and Delay to 0 seconds.
	    bSaveLoose = prefs.getBoolean("SaveLose", false);
	    iSeconds = prefs.getInt("Delay", 0);

	    // Get remaining items
	    final SwitchCompat cbSave = (SwitchCompat) findViewById(R.id.M501InitcbSave);
	    final SwitchCompat cbSaveLoose = (SwitchCompat) findViewById(R.id.M501InitcbSaveLoose);
	    
	    // Set values in fields
	    txtPlayer1.setText(Player1);
	    txtPlayer2.setText(Player2);
	    
	    txtSecDelay.setText(iSeconds.toString() + " " + getString(R.string.ISecs));  
	    
	    cbSave.setChecked(bSave);
	    // The keep-going switch only applies while saving is on; with Save off it is disabled, and
	    // StartM501 then sends and stores KeepGoing as false whatever the switch shows.
	    if (bSave) {
	    	cbSaveLoose.setChecked(bSaveLoose);
	    } else {
	    	cbSaveLoose.setEnabled(false);
	    }
	    // The listener is attached after this call, so restoring the progress does not pass
	    // through onProgressChanged; the label was already set just above.
	    sb.setProgress(iSeconds);
		
	    sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

		    // When Progress value changed.
		    @Override
		    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		        // Keeps the seconds label in step with the bar; the bar's own value is what
		        // StartM501 sends as Delay.
		        txtSecDelay.setText(progress + " " + getString(R.string.ISecs));
		    }

		    @Override
		    public void onStartTrackingTouch(SeekBar seekBar) {
		    }

		    @Override
		    public void onStopTrackingTouch(SeekBar seekBar) {
		    }

		});
	    
	    db = new S501DatabaseHandler(this); 

	    // Only the average of each returned row is kept, as a string.
	    games = db.getNumberOfGamesByAverage();
	    
		GamesList = new ArrayList<String>();
		
	    for (S501Games g : games) {	
	    	GamesList.add(g.getAverage());
	    }
	    
	    // Get values
	    minPosition = 0;
	    // The range starts as the whole list, from the first entry to the last.
	    maxPosition = GamesList.size() - 1;
	    
	    // With no entries there is no range to count, so nGames is set to 0.
	    if(GamesList.size() > 0) 
	    {
	    	nGames = db.getCountBetweenAverages(GamesList.get(minPosition), GamesList.get(maxPosition));
	    } else {
	    	nGames = 0;
	    }
	    
	    // Close database
	    db.close();
	    
	    TextView tMin = (TextView) findViewById(R.id.M501txtMin);
	    TextView tMax = (TextView) findViewById(R.id.M501txtMax);
	    TextView tAvl = (TextView) findViewById(R.id.M501txtAvailable);
	    
	    tMin.setText(GamesList.get(minPosition));
	    tMax.setText(GamesList.get(maxPosition));
	    tAvl.setText(nGames.toString());
	    
	    // Set number of Legs
	    if (nGames < 4)
	    {
	    	// FirstTo returns 1 for any count from 0 to 3, so fewer than 4 games force the legs to
	    	// 1; otherwise the value from the layout is kept.
	    	lblLegs.setText("1");
	    }
	}
	
	/**
	 * Called from NextFlipperView once both names are non-empty. The legs label is parsed and sent
	 * twice, as a Double and as an Integer, while MinAvg and MaxAvg go as the CharSequence the
	 * text views show.
	 */
	public void StartM501() {
		
		final TextView txtPlayer1 = (TextView) findViewById(R.id.M501txtInitPlayer1);
	    final TextView txtPlayer2 = (TextView) findViewById(R.id.M501txtInitPlayer2);
	    final TextView txtP2 = (TextView) findViewById(R.id.M501lblPlayer2);
	    final TextView tMinAvg = (TextView) findViewById(R.id.M501txtMin);
	    final TextView tMaxAvg = (TextView) findViewById(R.id.M501txtMax);
	    final TextView txtLegs = (TextView) findViewById(R.id.M501InitlblLegs);
	    final SeekBar sb = (SeekBar) findViewById(R.id.M501sbSeconds);
	    final SwitchCompat cbSave = (SwitchCompat) findViewById(R.id.M501InitcbSave);
	    final SwitchCompat cbKeepGoing = (SwitchCompat) findViewById(R.id.M501InitcbSaveLoose);
		final SwitchCompat chk = (SwitchCompat) findViewById(R.id.M501chkInitPlayer1);

	    Intent intent = new Intent(getApplicationContext(), M501Activity.class);
	    
		String P1 = txtPlayer1.getText().toString();
		String P2 = txtPlayer2.getText().toString();
	    intent.putExtra("Player1", P1);
	    intent.putExtra("Player2", P2);
	    intent.putExtra("Delay", sb.getProgress());
	    intent.putExtra("Save",  cbSave.isChecked());
	    
	    if (cbKeepGoing.isEnabled()) {
	    	intent.putExtra("KeepGoing", cbKeepGoing.isChecked());
	    } else {
		    intent.putExtra("KeepGoing", false);
	    }
	    
	    intent.putExtra("MinAvg", tMinAvg.getText());
	    intent.putExtra("MaxAvg", tMaxAvg.getText());
	    intent.putExtra("dblLegs", Double.valueOf(txtLegs.getText().toString()));
	    intent.putExtra("intLegs", Integer.parseInt(txtLegs.getText().toString()));
	    
	    // CheckChanged keeps the two starting-player switches opposite, so the Player1 switch
	    // alone decides who starts.
	    if (chk.isChecked()) {
	    	intent.putExtra("StartWith", "Player1");
	    } else {
	    	intent.putExtra("StartWith", "Player2");
	    }
	    
	    // Save the data sent in the preferences
	    SharedPreferences prefs = getSharedPreferences("nl.vellalix.dartpro", MODE_PRIVATE); 
	    SharedPreferences.Editor ed = prefs.edit();
	    ed.putString("M501Player1", txtPlayer1.getText().toString());
	    ed.putString("M501Player2", txtPlayer2.getText().toString());
	    ed.putBoolean("Save", cbSave.isChecked());
	    Boolean bl;
	    bl = false;
	    if (cbKeepGoing.isEnabled()) {
	    	bl = cbKeepGoing.isChecked();
	    }
	    ed.putBoolean("SaveLose", bl); 
	    ed.putInt("Delay", sb.getProgress());
	    // commit writes synchronously before the next activity is started, so the next visit to
	    // this screen reads these values.
	    ed.commit();
	    
	    startActivity(intent);
	    this.overridePendingTransition(R.anim.flipin, R.anim.flipout);
	}
	
    /**
     * Keeps the two starting-player switches mutually exclusive: switching either one sets the
     * other to the opposite state, so one of them is on afterwards.
     */
    public void CheckChanged(View view) {
    	
		final SwitchCompat chk1 = (SwitchCompat) findViewById(R.id.M501chkInitPlayer1);
		final SwitchCompat chk2 = (SwitchCompat) findViewById(R.id.M501chkInitPlayer2);
	    
	    boolean checked = ((SwitchCompat) view).isChecked();
	 
	    // Check which checkbox was clicked
	    switch(view.getId()) {
	        case R.id.M501chkInitPlayer1:
	            if (checked)
	            {
	            	chk2.setChecked(false);
	            } else {
	            	chk2.setChecked(true);
	            }
	            break;
	            
	        case R.id.M501chkInitPlayer2:
	            if (checked)
	            {
	            	chk1.setChecked(false);
	            } else {
	            	chk1.setChecked(true);
	            }
	    }
	}
    
    /**
     * Only the enabled state of the keep-going switch follows the clicked switch; its checked
     * state is left as it was.
     */
    public void SwitchCompatClicked(View view) {

		SwitchCompat chk = (SwitchCompat) findViewById(R.id.M501InitcbSaveLoose);
    	boolean checked = ((SwitchCompat) view).isChecked();
    	 
    	    if (checked)
            {
    	    	chk.setEnabled(true);
            } else {
            	chk.setEnabled(false);
            }
    }
    	
	/**
	 * Widens the range down by one entry, stopping at the first. FirstTo is not monotonic, so a
	 * wider range can still lower the leg cap; legs are checked as in MinPlusClicked. A handler
	 * is opened and closed on each click.
	 */
	public void MinMinClicked (View view) {
		
		TextView txtAvl = (TextView) findViewById(R.id.M501txtAvailable);
		
		// Already at the first entry, so the range cannot widen further down.
		if(minPosition == 0) {
			return;
		}
		
		minPosition --;

		db = new S501DatabaseHandler(this); 
	    nGames = db.getCountBetweenAverages(GamesList.get(minPosition), GamesList.get(maxPosition));

	    TextView tMin = (TextView) findViewById(R.id.M501txtMin);
	    tMin.setText(GamesList.get(minPosition));
	    txtAvl.setText(nGames.toString());

	    // Close database
	    db.close();

	    // Check the number of legs to show
	    CapLegs(txtAvl);
	}
	
	/**
	 * Drops the leg count to the FirstTo cap of the games in txtAvl when it is above it.
	 */
	void CapLegs(TextView txtAvl) {
	    TextView lblLeg = (TextView) findViewById(R.id.M501InitlblLegs);
	    Integer i = Integer.parseInt(lblLeg.getText().toString());
	    Integer iLeg2 = Integer.parseInt(txtAvl.getText().toString());
	    // Lowers the legs but never raises them: with legs at 7 and 9 games FirstTo(9) is 5, so
	    // the label becomes 5, while with 4 games the cap is 3 and a leg count of 1 or 3 is kept.
	    if(FirstTo(iLeg2) < i) {
	    	lblLeg.setText(FirstTo(iLeg2).toString());
	    }
	}

	/**
	 * Narrows the range from below by one entry. It stops once min reaches max, so a one-entry
	 * range is allowed but the range never turns around; the legs are then capped for the smaller
	 * count.
	 */
	public void MinPlusClicked (View view) {
		
		TextView txtAvl = (TextView) findViewById(R.id.M501txtAvailable);
		
		if(minPosition >= maxPosition) {
			return;
		}
		
		minPosition ++;
		
		db = new S501DatabaseHandler(this); 
	    nGames = db.getCountBetweenAverages(GamesList.get(minPosition), GamesList.get(maxPosition));

	    TextView tMin = (TextView) findViewById(R.id.M501txtMin);
	    tMin.setText(GamesList.get(minPosition));
	    txtAvl.setText(nGames.toString());

	    // Close database
	    db.close();
	    
	    // Check the number of legs to show
	    CapLegs(txtAvl);
	}

	/**
	 * Narrows the range from above by one entry, stopping when max meets min, then caps the legs
	 * the same way.
	 */
	public void MaxMinClicked (View view) {
		
		TextView txtAvl = (TextView) findViewById(R.id.M501txtAvailable);
		
		if(maxPosition <= minPosition) {
			return;
		}
		
		maxPosition --;

		db = new S501DatabaseHandler(this); 
	    nGames = db.getCountBetweenAverages(GamesList.get(minPosition), GamesList.get(maxPosition));

	    TextView tMax = (TextView) findViewById(R.id.M501txtMax);
	    tMax.setText(GamesList.get(maxPosition));
	    txtAvl.setText(nGames.toString());

	    // Close database
	    db.close();
	    
	    // Check the number of legs to show
	    CapLegs(txtAvl);
	}
	
	/**
	 * Widens the range up to the last entry, with the same leg cap check as MinPlusClicked.
	 */
	public void MaxPlusClicked (View view) {
		
		// Already at the last entry of GamesList.
		if(maxPosition == GamesList.size() - 1) {
			return;
		}
		
		maxPosition ++;
		
		db = new S501DatabaseHandler(this); 
	    nGames = db.getCountBetweenAverages(GamesList.get(minPosition), GamesList.get(maxPosition));

	    final TextView tMax = (TextView) findViewById(R.id.M501txtMax);
	    final TextView txtAvl = (TextView) findViewById(R.id.M501txtAvailable);
	    tMax.setText(GamesList.get(maxPosition));
	    txtAvl.setText(nGames.toString());

	    // Close database
	    db.close();
	    
	    // Check the number of legs to show
	    CapLegs(txtAvl);
	}

    /**
     * Refuses to go on while either player name is empty and shows a dialog instead of starting
     * the match.
     */
    public void NextFlipperView(View view) {
	    final TextView txtPlayer1 = (TextView) findViewById(R.id.M501txtInitPlayer1);
	    final TextView txtPlayer2 = (TextView) findViewById(R.id.M501txtInitPlayer2);

	    // Both players must be filled in before starting
	    if ((txtPlayer1.getText().length() == 0)||(txtPlayer2.getText().length() == 0)){
	  
			AlertDialog.Builder builder = new AlertDialog.Builder(M501InitActivity.this, R.style.MyAlertDialogStyle);
			builder.setTitle("Info");
			builder.setMessage(R.string.IBothPlayers);
			builder.setIcon(R.drawable.dartpro_dialog_icon_36);
	        builder.setPositiveButton(R.string.GOK, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The button only closes the dialog, which AlertDialog buttons do by
					// themselves, so the user stays here to fill in the names.
					return;
				}
			});
	 
	        AlertDialog alert = builder.create();
	        alert.show();
	    } else {
			StartM501();
		}
    }

    /**
     * Raises the legs by 2, keeping them odd, but never past FirstTo of the available games. With
     * 9 games the cap is 5: from 3 the label goes to 5, and from 5 it stays at 5.
     */
    public void LegUp(View view) {
    	
	    TextView txtAvl = (TextView) findViewById(R.id.M501txtAvailable);
	    final TextView lblLeg = (TextView) findViewById(R.id.M501InitlblLegs);
	    Integer i = Integer.parseInt(lblLeg.getText().toString());
	    Integer iLeg = Integer.parseInt((String) txtAvl.getText());
	    if(FirstTo(iLeg) < i+2) {
	    	lblLeg.setText(FirstTo(iLeg).toString());
	    } else {
	    	i = i + 2;
	    	lblLeg.setText(i.toString());
	    }
	    return;
    }
    
    /**
     * Lowers the legs by 2 only while they are above 2, so 3 goes to 1 and 1 is the floor.
     */
    public void LegDown(View view) {
    	
	    final TextView lblLeg = (TextView) findViewById(R.id.M501InitlblLegs);
	    Integer i = Integer.parseInt(lblLeg.getText().toString());
	    if(i > 2) {
	    	i = i - 2;
	    	lblLeg.setText(i.toString());
	    }
	    return;
    }
    
    /**
     * Maps a game count to the most legs allowed: about half the count, moved up to an odd number,
     * with small counts giving 1. Traced: 4 gives 3, 5 gives 1, 6 to 9 give 5, and 10 and 11 give
     * 7, so every result is odd.
     */
    public Integer FirstTo(Integer i) {

    	Integer r = i;
    	
    	// Even counts are halved to r; an even r becomes r+1 and an odd r becomes r+2, so the
    	// result is odd either way.
    	if (r % 2 == 0) {  // Even
    		
    		r = r / 2;
    		
        	if (r % 2 == 0) {  // Even
        		
        		if(r < 2) {
        			r = 1;
        		} else {
        			r = r + 1;
        		}
        	} else {  // Odd
        		
        		if(r < 2) {
        			r = 1;
        		} else {
        			r = r + 2;
        		}
        	}
        	
    	} else {  // Odd
    		
    		// Odd counts use the integer half and a threshold of 3 instead of 2, which is why 5
    		// (half 2) gives 1 while 4 (half 2) gives 3.
    		r = r / 2;
    		
        	if (r % 2 == 0) {  // Even
        		
        		if(r < 3) {
        			r = 1;
        		} else {
        			r = r + 1;
        		}
        	} else {  // Odd
        		
        		if(r < 3) {
        			r = 1;
        		} else {
        			r = r + 2;
        		}
        	}
    	}
    	return r;
    }
    
    /**
     * Opens the help screen with the same flip animation used for every transition from this
     * screen.
     */
    public void ShowHelp() {
        Intent intent = new Intent(getApplicationContext(), Help_M501.class);
        startActivity(intent);
        this.overridePendingTransition(R.anim.flipin, R.anim.flipout);
    }

    /**
     * Back takes the same path as the toolbar Up button: it goes to the parent activity with
     * CLEAR_TOP instead of only finishing, so activities above the parent in the task are removed
     * as well.
     */
    @Override
    public void onBackPressed() {
        Intent upIntent = NavUtils.getParentActivityIntent(this);
        upIntent.setFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP);
        NavUtils.navigateUpTo(this, upIntent);
        this.overridePendingTransition(R.anim.flipin, R.anim.flipout);
    }	
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.m501_init, menu);
 
        // Handle menu item selections
        menu.findItem(R.id.M501InitmnuHelp).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {   

        	@Override
	        public boolean onMenuItemClick(MenuItem item) {
	        	ShowHelp();
	            // Returning false leaves the click unconsumed, so onOptionsItemSelected also runs
	            // and hands it to super, because its id is not home.
	            return false;
			}
        });

        Utils.tintAllIcons(menu, getResources().getColor(R.color.toolbar_items_tint));        
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	
    	int id = item.getItemId();
    	
    	if (id == android.R.id.home) {
    		// Respond to the action bar's Up/Home button
            Intent upIntent = NavUtils.getParentActivityIntent(this);
            upIntent.setFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP);
            NavUtils.navigateUpTo(this, upIntent);
            this.overridePendingTransition(R.anim.flipin, R.anim.flipout);
            return true;
    	}
    	
        return super.onOptionsItemSelected(item);
    }
}
