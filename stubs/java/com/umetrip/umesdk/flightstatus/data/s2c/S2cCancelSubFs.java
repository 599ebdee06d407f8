/*
 * Stand-in for the Umetrip SDK's S2cCancelSubFs (not available here): result 0 when the follows
 * were cancelled.
 */
package com.umetrip.umesdk.flightstatus.data.s2c;

import java.io.Serializable;

public class S2cCancelSubFs implements Serializable {
    private int result;

    public int getResult() {
        return result;
    }
}
