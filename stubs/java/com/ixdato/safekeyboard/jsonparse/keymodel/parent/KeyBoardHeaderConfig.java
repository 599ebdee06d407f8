package com.ixdato.safekeyboard.jsonparse.keymodel.parent;

import com.ixdato.safekeyboard.fix.CloneableArrayList;
import com.ixdato.safekeyboard.jsonparse.keymodel.BaseKeyConfig;
import com.ixdato.safekeyboard.jsonparse.keymodel.KeyConfig;

/**
 * Stand-in for the secure-keyboard SDK's KeyBoardHeaderConfig (not available here): the bar above
 * the keys ("headInfo", or "accessory") with its components.
 */
public class KeyBoardHeaderConfig extends BaseKeyConfig {
    /** 抬头背景: 颜色(#RRGGBB)或drawable名 */
    public String viewBackground;
    /** 抬头高度(dp) */
    public int height;
    private CloneableArrayList<KeyConfig> component;

    public CloneableArrayList<KeyConfig> getComponent() {
        return component;
    }

    public void setComponent(CloneableArrayList<KeyConfig> component) {
        this.component = component;
    }
}
