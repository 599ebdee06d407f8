package com.ixdato.safekeyboard.jsonparse.keymodel;

import com.ixdato.safekeyboard.jsonparse.keymodel.parent.DefaultKeyConfig;
import com.ixdato.safekeyboard.jsonparse.keymodel.parent.KeyBoardHeaderConfig;
import com.ixdato.safekeyboard.jsonparse.keymodel.parent.KeyContainerBroadConfig;

import java.util.List;

/**
 * Stand-in for the secure-keyboard SDK's JSONKeyConfig (not available here): a whole parsed
 * keyboard config: its defaults ("default"), its header ("headInfo"/"accessory") and its pages
 * ("keyboard"), each null when the config lacks it.
 */
public class JSONKeyConfig {
    private DefaultKeyConfig defaultconfig;
    private KeyBoardHeaderConfig keyboardHeadConfig;
    private List<KeyContainerBroadConfig> keyboardPage;

    public DefaultKeyConfig getDefaultconfig() {
        return defaultconfig;
    }

    public void setDefaultconfig(DefaultKeyConfig defaultconfig) {
        this.defaultconfig = defaultconfig;
    }

    public KeyBoardHeaderConfig getKeyboardHeadConfig() {
        return keyboardHeadConfig;
    }

    public void setKeyboardHeadConfig(KeyBoardHeaderConfig keyboardHeadConfig) {
        this.keyboardHeadConfig = keyboardHeadConfig;
    }

    public List<KeyContainerBroadConfig> getKeyboardPage() {
        return keyboardPage;
    }

    public void setKeyboardPage(List<KeyContainerBroadConfig> keyboardPage) {
        this.keyboardPage = keyboardPage;
    }
}
