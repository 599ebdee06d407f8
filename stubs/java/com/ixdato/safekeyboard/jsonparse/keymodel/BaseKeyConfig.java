package com.ixdato.safekeyboard.jsonparse.keymodel;

/**
 * Stand-in for the secure-keyboard SDK's BaseKeyConfig (not available here): the common part of
 * every node of a keyboard config (default, header, page, group, key). It holds its parent node
 * and the key look that InitUtil.initAttributes reads from the json keys of the same names; a key
 * not given is taken from the parent node.
 */
public class BaseKeyConfig {
    public BaseKeyConfig parent;
    /** 按键背景: 颜色(#RRGGBB)或drawable名 */
    public String background;
    /** 按键文字颜色(#RRGGBB) */
    public String textColor;
    /** 按键文字大小(sp) */
    public int textSize;
}
