/*
 * Stand-in for the Umetrip SDK's follow answer (not available here): result 0 and the new
 * follow's id.
 */
package com.umetrip.umesdk.flightstatus.data.s2c;

import java.io.Serializable;

public class S2cSubFs implements Serializable {
    private int result;
    private long subId;

    public int getResult() {
        return result;
    }

    public long getSubId() {
        return subId;
    }
}
