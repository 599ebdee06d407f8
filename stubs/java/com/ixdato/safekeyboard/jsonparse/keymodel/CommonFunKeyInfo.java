package com.ixdato.safekeyboard.jsonparse.keymodel;

/**
 * Stand-in for the secure-keyboard SDK's CommonFunKeyInfo (not available here): a component of
 * the keyboard header (the "component" array of "headInfo"/"accessory"), a function key that every
 * page shares.
 */
public class CommonFunKeyInfo extends FunKeyInfo {
}
