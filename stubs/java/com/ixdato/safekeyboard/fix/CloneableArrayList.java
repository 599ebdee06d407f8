package com.ixdato.safekeyboard.fix;

import java.util.ArrayList;

/**
 * Stand-in for the secure-keyboard SDK's CloneableArrayList (not available here): the list type
 * of the key models (keys of a page, of a group, the header components, the groups of a page).
 */
public class CloneableArrayList<E> extends ArrayList<E> {
}
