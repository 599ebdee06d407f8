/* Stand-in for the OnVisibleListener of the MPAndroidChart fork the app was built with (not available here): told the lowest visible x value whenever the visible range of a chart moves. */
package com.github.mikephil.charting.listener;

public interface OnVisibleListener {

    void onVisibleX(float minValue);
}
