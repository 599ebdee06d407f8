package com.ixdato.safekeyboard.jsonparse.keymodel.parent;

import com.ixdato.safekeyboard.fix.CloneableArrayList;
import com.ixdato.safekeyboard.jsonparse.keymodel.BaseKeyConfig;
import com.ixdato.safekeyboard.jsonparse.keymodel.FunKeyInfo;
import com.ixdato.safekeyboard.jsonparse.keymodel.KeyConfig;

import java.util.List;

/**
 * Stand-in for the secure-keyboard SDK's KeyContainerBroadConfig (not available here): one
 * keyboard page (an entry of "keyboard"): its rows, all its keys in order, its function keys
 * (null when it has none) and its remark.
 */
public class KeyContainerBroadConfig extends BaseKeyConfig {
    /** 键盘背景: 颜色(#RRGGBB)或drawable名 */
    public String viewBackground;
    /** 行高(dp) */
    public int height;
    private CloneableArrayList<KeyConfig> keys;
    private CloneableArrayList<GroupKeysConfig> keygroups;
    private List<FunKeyInfo> funKeyInfos;
    private String remark;

    public CloneableArrayList<KeyConfig> getKeys() {
        return keys;
    }

    public void setKeys(CloneableArrayList<KeyConfig> keys) {
        this.keys = keys;
    }

    public CloneableArrayList<GroupKeysConfig> getKeygroups() {
        return keygroups;
    }

    public void setKeygroups(CloneableArrayList<GroupKeysConfig> keygroups) {
        this.keygroups = keygroups;
    }

    public List<FunKeyInfo> getFunKeyInfos() {
        return funKeyInfos;
    }

    public void setFunKeyInfos(List<FunKeyInfo> funKeyInfos) {
        this.funKeyInfos = funKeyInfos;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
