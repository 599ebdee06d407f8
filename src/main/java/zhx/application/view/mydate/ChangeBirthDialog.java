/*
 * Shows a dialog with year, month and day wheel pickers and keeps the chosen date between a start
 * and an end date. Each wheel change goes through onValueChange into the year, month and day
 * fields and then into update. update clamps those fields to the allowed range and narrows each
 * wheel's range to match. setDate, setStartDate and setEndDate also end in update. OK passes the
 * current fields to the listener, with month and day padded to two digits, and both buttons close
 * the dialog.
 */
package zhx.application.view.mydate;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

import zhx.application.R;

/**
 * 年月日滚轮选择对话框，可选范围为 setStartDate 到 setEndDate（yyyy-MM-dd），
 * 确定后回调的月、日为两位数
 */
public class ChangeBirthDialog extends Dialog implements NumberPicker.OnValueChangeListener {
    private NumberPicker pickerYear;
    private NumberPicker pickerMonth;
    private NumberPicker pickerDay;
    /**
     * This is the default selection until setDate is called. update clamps it into the start–end
     * range, so an end year before 1980 moves the year down to that end year.
     */
    private int year = 1980;
    private int month = 1;
    private int day = 1;
    /**
     * Start and end are {year, month, day} with month counted from 1. update assumes start is not
     * after end.
     */
    private int[] start = {1900, 1, 1};
    private int[] end = {2099, 12, 31};
    private OnBirthListener onBirthListener;

    public interface OnBirthListener {
        void onClick(String year, String month, String day);
    }

    public ChangeBirthDialog(Context context) {
        super(context, R.style.Theme_dialog);
        setContentView(R.layout.dialog_change_birth);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pickerYear = (NumberPicker) findViewById(R.id.picker_year);
        pickerMonth = (NumberPicker) findViewById(R.id.picker_month);
        pickerDay = (NumberPicker) findViewById(R.id.picker_day);
        // The formatter only changes what the wheel shows, e.g. 3 as "03". Picker values stay
        // plain ints.
        NumberPicker.Formatter twoDigits = new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        };
        pickerMonth.setFormatter(twoDigits);
        pickerDay.setFormatter(twoDigits);
        for (NumberPicker picker : new NumberPicker[]{pickerYear, pickerMonth, pickerDay}) {
            picker.setWrapSelectorWheel(false);
            // The picker's inner text field does not take focus, so values change only by
            // scrolling the wheel.
            picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            picker.setOnValueChangedListener(this);
        }
        ((TextView) findViewById(R.id.tv_birth_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ((TextView) findViewById(R.id.tv_birth_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBirthListener != null) {
                    // Only the year is left unpadded. For example, 1990, 3, 7 is reported as
                    // "1990", "03", "07".
                    onBirthListener.onClick(String.valueOf(year), String.format(Locale.US, "%02d", month),
                            String.format(Locale.US, "%02d", day));
                }
                dismiss();
            }
        });
        // Runs once with the defaults so every wheel has a valid range before the dialog is shown.
        update();
    }

    /**
     * 初始选中的日期，month 从 1 起
     */
    public void setDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
        update();
    }

    public void setStartDate(String date) {
        // parse expects yyyy-MM-dd. A non-numeric part throws NumberFormatException, and fewer
        // than three parts throws ArrayIndexOutOfBoundsException.
        start = parse(date);
        update();
    }

    public void setEndDate(String date) {
        end = parse(date);
        update();
    }

    public void setBirthdayListener(OnBirthListener onBirthListener) {
        this.onBirthListener = onBirthListener;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Any picker that is neither the year nor the month wheel is treated as the day wheel.
        if (picker == pickerYear) {
            year = newVal;
        } else if (picker == pickerMonth) {
            month = newVal;
        } else {
            day = newVal;
        }
        // Re-clamps the other fields after any change. For example, with day 31 selected,
        // switching to month 4 drops the day to 30.
        update();
    }

    private static int[] parse(String date) {
        String[] parts = date.split("-");
        return new int[]{Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2])};
    }

    /**
     * 把选中的日期限制在范围内，并按所选年月设置各滚轮的范围
     */
    private void update() {
        // The year is clamped first because the month bounds depend on whether it equals the start
        // or end year, and the day bounds depend on the clamped month. For example, with start
        // 2000-03-15, choosing 2000 and month 2 moves the month to 3 and then sets the minimum day
        // to 15.
        year = clamp(year, start[0], end[0]);
        int minMonth = year == start[0] ? start[1] : 1;
        int maxMonth = year == end[0] ? end[1] : 12;
        month = clamp(month, minMonth, maxMonth);
        Calendar c = Calendar.getInstance();
        // Clears every field, including time of day, so only the year, month and day-1 set next
        // define the date.
        c.clear();
        c.set(year, month - 1, 1);
        int minDay = year == start[0] && month == start[1] ? start[2] : 1;
        // Gives the real length of the month, e.g. 29 for February 2000 and 28 for February 1900.
        int maxDay = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (year == end[0] && month == end[1]) {
            maxDay = Math.min(maxDay, end[2]);
        }
        day = clamp(day, minDay, maxDay);
        setRange(pickerYear, start[0], end[0], year);
        setRange(pickerMonth, minMonth, maxMonth, month);
        setRange(pickerDay, minDay, maxDay, day);
    }

    private static void setRange(NumberPicker picker, int min, int max, int value) {
        // 先放宽范围，避免新旧范围不相交时出错
        picker.setMinValue(Math.min(min, picker.getMinValue()));
        picker.setMaxValue(Math.max(max, picker.getMaxValue()));
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
    }

    private static int clamp(int value, int min, int max) {
        // If min exceeds max, the result is min. For example, clamp(5, 10, 3) = max(10, min(3, 5))
        // = 10.
        return Math.max(min, Math.min(max, value));
    }
}
