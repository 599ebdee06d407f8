/* Stand-in for MPAndroidChart's Description (the library is not available here): the chart's description label, which holds no text here, so it draws nothing. */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
