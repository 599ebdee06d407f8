/* Stand-in for MPAndroidChart's XAxis (the library is not available here): the horizontal axis; BOTTOM, the only position used, is where BarChart draws it. */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM
    }

    private XAxisPosition mPosition = XAxisPosition.BOTTOM;

    public void setPosition(XAxisPosition pos) {
        mPosition = pos;
    }
}
