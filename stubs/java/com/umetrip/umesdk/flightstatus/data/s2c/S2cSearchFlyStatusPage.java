/*
 * Stand-in for the Umetrip SDK's S2cSearchFlyStatusPage (not available here): one page of the
 * flights of a route on a date (page from 0, totalPage pages in all).
 */
package com.umetrip.umesdk.flightstatus.data.s2c;

import java.io.Serializable;

public class S2cSearchFlyStatusPage implements Serializable {
    private int page;
    private int totalPage;
    private S2cSearchFlyByCode[] pflystatus;
}
