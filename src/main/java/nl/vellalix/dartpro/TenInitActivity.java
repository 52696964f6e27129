/*
 * Setup screen for a ten-legs session that reads the last leg count, dart index and save flag from
 * shared preferences into two number pickers and a switch. A live label shows the leg count and
 * the three-dart average needed to finish 501 in the chosen number of darts, and it is recomputed
 * from either picker's listener. On OK the choices are written back to preferences and passed as
 * extras to TenActivity. Back and Up both navigate to the parent activity with CLEAR_TOP.
 */
package nl.vellalix.dartpro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;

public class TenInitActivity extends AppCompatActivity {

    Typeface fLight;
    Object type;
    Integer maxDarts, Legs;
    DecimalFormat df;
    Double avg;

    /**
     * Dart counts from 9 to 60 in steps of 3, which gives 18 entries at indices 0 to 17; the
     * average picker and the "maxDarts" preference hold an index into this array and not the
     * count.
     */
    final String [] dartValues = {"9","12","15","18","21","24","27","30","33","36","39","42","45","48","51","54","57","60"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ten_init_activity);
        Utils.toggleSystemUI(this);

        /* setup the toolbar */
        final Toolbar t = (Toolbar) findViewById(R.id.ToolbarEx);
        setSupportActionBar(t);
        getSupportActionBar().setTitle(R.string.ISetup);
        t.setTitleTextColor(getResources().getColor(R.color.toolbar_items_tint));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // setElevation only exists from API 21, so older devices keep the layout flat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            RelativeLayout v = (RelativeLayout) findViewById(R.id.TenInitOKLayout);
            v.setElevation(12);
        }
        // The toolbar tag marks the layout variant, and only the "tablet" variant gets the light
        // typeface on the setup label.
        type = t.getTag();
        if (type.equals("tablet")) {
            fLight = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
            TextView lblInitSetup = (TextView) findViewById(R.id.TenlblSetup);
            lblInitSetup.setTypeface(fLight);
        }

        /* Retrieve the values from SharedPrefrence */
        SharedPreferences sharedPref = getSharedPreferences("nl.vellalix.dartpro",Context.MODE_PRIVATE);
        // Default index 5 selects "24" darts.
        maxDarts = sharedPref.getInt("maxDarts",5);
        Legs = sharedPref.getInt("Legs", 10);
        SwitchCompat chkSave = (SwitchCompat) findViewById(R.id.TenInitcbSave);
        chkSave.setChecked(sharedPref.getBoolean("SaveTo501", false));

        /* Legs / Sets number picker */
        NumberPicker np_games = (NumberPicker) findViewById(R.id.picker_games);
        np_games.setMinValue(1);
        np_games.setMaxValue(30);
        np_games.setValue(Legs);

        /* Number picker for the average */
        final NumberPicker np_avg = (NumberPicker)findViewById(R.id.picker_average);
        // The minimum stays 0, so picker values 0 to 17 line up with dartValues indices and are
        // shown as those strings.
        np_avg.setMaxValue(dartValues.length - 1);
        np_avg.setDisplayedValues(dartValues);
        np_avg.setValue(maxDarts);

        df = new DecimalFormat();
        df.setMinimumFractionDigits(2);
        df.setMaximumFractionDigits(2);

        // Average per three darts needed for 501 in the chosen dart count; index 0 (9 darts) gives
        // 501/9*3 = 167.00, and the default index 5 (24 darts) gives 62.625.
        avg = (501/Double.parseDouble(dartValues[maxDarts]))*3D;
        final TextView tva = (TextView)findViewById(R.id.TentxtInitAvg);
        tva.setText(Legs.toString() + " Legs @ " +  df.format(avg));

        np_avg.setOnValueChangedListener(
                new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        // newVal is an index, so it is mapped through dartValues before dividing;
                        // Legs is left as it is.
                        Double nVal = Double.parseDouble(dartValues[newVal]);
                        avg = (501 / nVal) * 3;
                        tva.setText(Legs.toString() + " Legs @ " +  df.format(avg));
                    }
                });

        np_games.setOnValueChangedListener(
                new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        // Updates the field that InitOKClicked saves and sends; avg keeps its last
                        // value.
                        Legs = newVal;
                        tva.setText(Legs.toString() + " Legs @ " +  df.format(avg));
                    }
                });
    }

    /**
     * This local maxDarts is the dart count parsed from dartValues, so the Intent extra "maxDarts"
     * carries the count (for example 24), while the preference under the same key stores the
     * picker index (for example 5).
     */
    public void InitOKClicked(View v) {
        // Save the chosen settings
        NumberPicker np = (NumberPicker)findViewById(R.id.picker_average);
        Integer maxDarts = Integer.parseInt(dartValues[np.getValue()]);

        SwitchCompat saveSwitch = (SwitchCompat) findViewById(R.id.TenInitcbSave);
        SharedPreferences sharedPref = getSharedPreferences("nl.vellalix.dartpro",Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sharedPref.edit();
        ed.putInt("Legs", Legs);
        ed.putInt("maxDarts", np.getValue());
        ed.putBoolean("SaveTo501",saveSwitch.isChecked());
        // commit writes synchronously, so the preferences are stored before TenActivity starts.
        ed.commit();


        // Start the TenActivity with the chosen settings.
        Intent intent = new Intent(getApplicationContext(), TenActivity.class);

        intent.putExtra("Legs", Legs);
        intent.putExtra("maxDarts", maxDarts);
        // avg is whatever onCreate or the average picker's listener last computed, which matches
        // the index shown.
        intent.putExtra("tAvg", avg);
        intent.putExtra("SaveTo501", saveSwitch.isChecked());
        startActivity(intent);

        overridePendingTransition(R.anim.flipin, R.anim.flipout);
    }

    /**
     * Re-applies the system UI toggle when focus comes back, but only on API 19 and up and when
     * full screen is on.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (Build.VERSION.SDK_INT < 19 || !Utils.getFullScreen())
            return;
        if(hasFocus == true)
            Utils.toggleSystemUI(this);
    }


    /**
     * Back acts like Up, returning to the parent activity with CLEAR_TOP instead of just finishing
     * this one.
     */
    @Override
    public void onBackPressed() {

        Intent upIntent = NavUtils.getParentActivityIntent(this);
        upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        NavUtils.navigateUpTo(this, upIntent);
        overridePendingTransition(R.anim.flipin, R.anim.flipout);
    }

    public void ShowHelp() {
        Intent intent = new Intent(getApplicationContext(), Help_Ten.class);
        startActivity(intent);
        overridePendingTransition(R.anim.flipin, R.anim.flipout);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.ten_init, menu);

        // Returning false from the listener lets normal handling continue, so
        // onOptionsItemSelected still gets the help item and passes it to super.
        MenuItem menuHelp = menu.findItem(R.id.TenInitmnuHelp);
        menuHelp.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                ShowHelp();
                return false;
            }
        });

        // Tints every inflated icon to match the toolbar title colour set in onCreate.
        Utils.tintAllIcons(menu,getResources().getColor(R.color.toolbar_items_tint));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here; Home/Up navigates to the parent activity.
        int id = item.getItemId();

        // Only Home/Up is handled here; any other item falls through to super.
        switch(id){
            case android.R.id.home:
                Intent upIntent = NavUtils.getParentActivityIntent(this);
                upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                NavUtils.navigateUpTo(this, upIntent);
                overridePendingTransition(R.anim.flipin, R.anim.flipout);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
