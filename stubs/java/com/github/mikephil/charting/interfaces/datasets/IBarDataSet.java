/* Stand-in for MPAndroidChart's IBarDataSet (the library is not available here): what BarChart reads of a set of bars. */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;

public interface IBarDataSet {

    String getLabel();

    int getEntryCount();

    BarEntry getEntryForIndex(int index);

    /** The entry whose x is closest to xValue, or null when the set is empty. */
    BarEntry getEntryForXValue(float xValue);

    void calcMinMax();

    float getXMin();

    float getXMax();

    float getYMax();

    int getColor();

    int getHighLightColor();

    int getHighLightAlpha();

    int getBarShadowColor();

    boolean isDrawValuesEnabled();

    ValueFormatter getValueFormatter();

    float getValueTextSize();
}
