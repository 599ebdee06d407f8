package com.ixdato.safekeyboard;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Stand-in for the secure-keyboard SDK's NKeyBoardTextField (not available here): a password
 * EditText typed on the system keyboard instead of the SDK's secure keyboard. The licence key is
 * kept as given and checked nowhere.
 */
public class NKeyBoardTextField extends EditText {
    private static String nlicenseKey;

    public NKeyBoardTextField(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    /**
     * 设置安全键盘授权码
     */
    public static void setNlicenseKey(String key) {
        nlicenseKey = key;
    }

    /**
     * 输入的明文, 没有输入时为""
     */
    public String getNKeyboardText() {
        return getText().toString();
    }
}
