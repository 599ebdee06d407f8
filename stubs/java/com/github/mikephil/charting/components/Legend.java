/* Stand-in for MPAndroidChart's Legend (the library is not available here): when enabled, BarChart draws a colour square and label per data set under the chart. */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
