package com.ixdato.safekeyboard.jsonparse.keymodel;

/**
 * Stand-in for the secure-keyboard SDK's FunKeyInfo (not available here): a function key (a type
 * KeyTypeUtil.isFunctionKey accepts: delete, shift, page switch, done ...). It may show an icon
 * instead of its text.
 */
public class FunKeyInfo extends KeyConfig {
    /** 功能键图标(drawable名), 没有时显示text */
    public String icon;
}
