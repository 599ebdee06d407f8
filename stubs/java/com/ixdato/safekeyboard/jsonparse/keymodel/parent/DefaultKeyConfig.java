package com.ixdato.safekeyboard.jsonparse.keymodel.parent;

import com.ixdato.safekeyboard.jsonparse.keymodel.BaseKeyConfig;

/**
 * Stand-in for the secure-keyboard SDK's DefaultKeyConfig (not available here): the "default"
 * node of a keyboard config, the parent of the header and of every page.
 */
public class DefaultKeyConfig extends BaseKeyConfig {
    /** 键盘背景: 颜色(#RRGGBB)或drawable名 */
    public String viewBackground;
    /** 行高(dp) */
    public int height;
}
