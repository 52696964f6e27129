package nl.vellalix.dartpro;

import com.github.mikephil.charting.formatter.DefaultValueFormatter;

/**
 * Value labels with the given number of decimals, e.g. 0 for whole scores and 2 for averages.
 */
public class DecimalFormatter extends DefaultValueFormatter {

    public DecimalFormatter(int digits) {
        super(digits);
    }
}
