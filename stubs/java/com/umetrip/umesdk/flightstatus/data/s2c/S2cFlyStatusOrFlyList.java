/*
 * Stand-in for the Umetrip SDK's S2cFlyStatusOrFlyList (not available here): the answer to a
 * status query by flight number. ptype "1" when several flights answer (a list), "0" for one.
 * The server fills s2cFlightStatusReturnForSDKList; pflystatus is what the pages render.
 */
package com.umetrip.umesdk.flightstatus.data.s2c;

import java.io.Serializable;

public class S2cFlyStatusOrFlyList implements Serializable {
    private String ptype;
    private S2cSearchFlyByCode[] s2cFlightStatusReturnForSDKList;
    private S2cSearchFlyByCode[] pflystatus;

    public String getPtype() {
        return ptype;
    }

    public S2cSearchFlyByCode[] getS2cFlightStatusReturnForSDKList() {
        return s2cFlightStatusReturnForSDKList;
    }

    public S2cSearchFlyByCode[] getPflystatus() {
        return pflystatus;
    }

    public void setPflystatus(S2cSearchFlyByCode[] pflystatus) {
        this.pflystatus = pflystatus;
    }
}
