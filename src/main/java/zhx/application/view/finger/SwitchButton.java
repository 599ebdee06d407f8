/*
 * SwitchCompat subclass used as it is; it adds only the XML-inflation constructor and no behavior.
 */
package zhx.application.view.finger;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

/**
 * 设置项右侧的开关
 */
public class SwitchButton extends SwitchCompat {

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
