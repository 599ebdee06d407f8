package com.ixdato.safekeyboard.jsonparse.keymodel.parent;

import com.ixdato.safekeyboard.fix.CloneableArrayList;
import com.ixdato.safekeyboard.jsonparse.keymodel.BaseKeyConfig;
import com.ixdato.safekeyboard.jsonparse.keymodel.KeyConfig;

/**
 * Stand-in for the secure-keyboard SDK's GroupKeysConfig (not available here): one row of keys of
 * a keyboard page (an entry of the page's "keys" array, its keys in "group").
 */
public class GroupKeysConfig extends BaseKeyConfig {
    /** 行高(dp) */
    public int height;
    private CloneableArrayList<KeyConfig> keys;

    public void setKeys(CloneableArrayList<KeyConfig> keys) {
        this.keys = keys;
    }
}
