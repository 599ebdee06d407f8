/*
 * NumberPicker that shows a list of strings by mapping list index 0..n-1 onto the picker's value
 * range, so getCurIndex returns the position in the list.
 */
package zhx.application.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.List;

/**
 * 滚轮选择器：显示一组文字，getCurIndex() 为当前选中的下标
 */
public class EasyPickerView extends NumberPicker {

    public EasyPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置要显示的文字，选中第一项
     */
    public void setDataList(List<String> dataList) {
        // An empty list becomes one blank entry, so the max value never drops below the min of 0.
        String[] values = dataList.isEmpty() ? new String[]{""} : dataList.toArray(new String[0]);
        // NumberPicker rejects a displayed-values array shorter than its range, so the old array
        // is cleared before the range changes.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(values.length - 1);
        setDisplayedValues(values);
        setValue(0);
        setWrapSelectorWheel(false);
        // Blocking focus on descendants keeps the picker's inner text field from taking focus for
        // editing.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public int getCurIndex() {
        return getValue();
    }
}
