/*
 * Stand-in for the Umetrip SDK's C2sSearchFlyByCode (not available here): flight status query by
 * flight number and date (yyyy-MM-dd), optionally narrowed to a departure/arrival airport.
 */
package com.umetrip.umesdk.flightstatus.data.c2s;

public class C2sSearchFlyByCode {
    private String rflycode;
    private String rdate;
    private String rstartcity;
    private String rendcity;

    public void setRflycode(String rflycode) {
        this.rflycode = rflycode;
    }

    public void setRdate(String rdate) {
        this.rdate = rdate;
    }

    public void setRstartcity(String rstartcity) {
        this.rstartcity = rstartcity;
    }

    public void setRendcity(String rendcity) {
        this.rendcity = rendcity;
    }
}
