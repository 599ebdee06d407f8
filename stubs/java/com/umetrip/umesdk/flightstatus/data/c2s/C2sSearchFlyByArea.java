/*
 * Stand-in for the Umetrip SDK's C2sSearchFlyByArea (not available here): flight status list of a
 * route (city or airport codes) on a date, one page (from 0) at a time.
 */
package com.umetrip.umesdk.flightstatus.data.c2s;

public class C2sSearchFlyByArea {
    private String rstartcity;
    private String rendcity;
    private String rdate;
    private int page;

    public void setRstartcity(String rstartcity) {
        this.rstartcity = rstartcity;
    }

    public void setRendcity(String rendcity) {
        this.rendcity = rendcity;
    }

    public void setRdate(String rdate) {
        this.rdate = rdate;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
