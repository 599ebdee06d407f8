/*
 * Stand-in for the Umetrip SDK's C2sCancelSubFs (not available here): cancels the follows
 * (subscriptions) with these ids.
 */
package com.umetrip.umesdk.flightstatus.data.c2s;

import java.util.List;

public class C2sCancelSubFs {
    private List<String> subidList;

    public void setSubidList(List<String> subidList) {
        this.subidList = subidList;
    }
}
