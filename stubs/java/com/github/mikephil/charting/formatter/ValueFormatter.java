/* Stand-in for MPAndroidChart's ValueFormatter (the library is not available here): turns a bar's value into the text drawn above it. */
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {

    public abstract String getFormattedValue(float value);
}
