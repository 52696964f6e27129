// Stand-in for the chart library (MPAndroidChart 3.0.x), written for this app: only what the app
// and the rest of this stand-in call. What every data set of a chart offers.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

public interface IDataSet<T extends Entry> {

    int getEntryCount();

    T getEntryForIndex(int index);

    float getXMin();

    float getXMax();

    float getYMax();

    YAxis.AxisDependency getAxisDependency();

    List<Integer> getColors();

    /** The first colour. */
    int getColor();

    /** The colour of entry {@code index}; the colours repeat when there are fewer of them. */
    int getColor(int index);
}
