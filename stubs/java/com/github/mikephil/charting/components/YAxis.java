/* Stand-in for MPAndroidChart's YAxis (the library is not available here): a value axis; spaceTop is the room above the highest bar, in percent of it. */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    private float mSpaceTop = 10f;

    public void setSpaceTop(float percent) {
        mSpaceTop = percent;
    }

    public float getSpaceTop() {
        return mSpaceTop;
    }
}
