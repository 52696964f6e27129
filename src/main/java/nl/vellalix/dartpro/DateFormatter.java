/*
 * Turns chart axis values into month/day labels in the default locale, treating each value as
 * milliseconds since 1970. A negative value gets an empty label, and a formatting failure gives
 * "xx".
 */
package nl.vellalix.dartpro;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class DateFormatter implements IAxisValueFormatter {

    SimpleDateFormat dft = new SimpleDateFormat("MM/dd", Locale.getDefault());

    public DateFormatter(ArrayList<Long> values) {
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        if (value >= 0)
        {
            long millis = (long)value; // Note at this point value is interval since 1/1/1970 in ms
        return this.getDate(millis);
        }
        else
        {
            return "";
        }
    }

    private String getDate(long timestamp)
    {
        try{
            // DateFormat.format accepts a Number, so the boxed long is formatted as a time in
            // milliseconds.
            return dft.format(timestamp);
        }catch(Exception ex){
            return "xx";
        }
    }
}
