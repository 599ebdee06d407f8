package com.ixdato.safekeyboard.kit;

import android.content.Context;

/**
 * Stand-in for the secure-keyboard SDK's ResourceUtilX (not available here): looks up the app's
 * resources by name.
 */
public class ResourceUtilX {

    /**
     * @return 字符串资源id, 找不到时为0
     */
    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
