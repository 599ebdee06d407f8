/*
 * A centred TextView tab that shows the selected colour at full size when selected and the normal
 * colour at mMinScale (0.75 by default) otherwise; index and count are ignored.
 */
package zhx.application.common.calendar.indicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import zhx.application.common.calendar.indicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 文字标签：选中时为选中色、原大小，未选中时为普通色并缩小到 minScale
 */
public class ScaleTransitionPagerTitleView extends TextView implements IPagerTitleView {

    private float mMinScale = 0.75f;
    private int mNormalColor;
    private int mSelectedColor;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public void setMinScale(float minScale) {
        mMinScale = minScale;
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
        // The normal colour is applied at once, whereas the selected colour only takes effect on
        // the next onSelected.
        setTextColor(normalColor);
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
        setScaleX(1f);
        setScaleY(1f);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
        // Scaling happens about the view's pivot, the centre by default, so the shrunken text
        // stays centred.
        setScaleX(mMinScale);
        setScaleY(mMinScale);
    }
}
