/*
 * Stand-in for the Umetrip SDK's follow request (not available here): follows one flight on a
 * date (the detail page's follow button).
 */
package com.umetrip.umesdk.flightstatus.data.c2s;

public class C2sSubFs {
    private String rflycode;
    private String rdate;
    private String rstartcity;
    private String rendcity;

    public C2sSubFs(String rflycode, String rdate, String rstartcity, String rendcity) {
        this.rflycode = rflycode;
        this.rdate = rdate;
        this.rstartcity = rstartcity;
        this.rendcity = rendcity;
    }
}
