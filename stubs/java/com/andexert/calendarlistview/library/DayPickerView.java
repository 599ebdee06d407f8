/* Stand-in for the DayPickerView of the calendarlistview library, in the modified form the app was built with (not available here): a vertical list of months whose days can be tapped. */
package com.andexert.calendarlistview.library;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.Time;
import android.util.AttributeSet;

public class DayPickerView extends RecyclerView {

    public DayPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DayPickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }

    /**
     * Fills the list from this month through December of controller.getMaxYear(). singleSelect picks
     * one day, otherwise two ends of a range. Days before today, or before minDate when it is given,
     * cannot be picked. The days the controller reports as picked are shown so and scrolled to.
     */
    public void setController(DatePickerController controller, boolean singleSelect, Time minDate) {
        SimpleMonthAdapter adapter = new SimpleMonthAdapter(getContext(), controller, singleSelect, minDate);
        setAdapter(adapter);
        scrollToPosition(adapter.getStartPosition());
    }
}
