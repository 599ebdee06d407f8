package com.ixdato.crypto;

import java.security.GeneralSecurityException;

/**
 * Stand-in for the secure-keyboard SDK's crypto Tool (not available here). The SDK decrypts its
 * encrypted keyboard configs (Base64 text) with a cipher and key of its own, which are not part of
 * this project; no decoder for them is written. decrypt always fails, so DataParseUtil reports the
 * failure and parses the text as it is: only plain JSON configs can be read.
 */
public class Tool {

    public static String decrypt(String data) throws GeneralSecurityException {
        throw new GeneralSecurityException("配置解密不可用, 只能读取明文json配置");
    }
}
