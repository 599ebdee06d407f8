/*
 * Stand-in for the Umetrip SDK's S2cSearchFlyByCode (not available here): the status of one dated
 * flight. pairport1/pairport2 are the departure/arrival airport codes, pstatus the status text
 * (计划, 起飞, 到达); the rest is shown by the pages.
 */
package com.umetrip.umesdk.flightstatus.data.s2c;

import java.io.Serializable;

public class S2cSearchFlyByCode implements Serializable {
    private String pflycode;
    private String paircompany;
    private String pdate;
    private String pairport1;
    private String pairport2;
    private String pairportname1;
    private String pairportname2;
    private String pcity1;
    private String pcity2;
    private String pdeptime;
    private String parrtime;
    private String pdepterm;
    private String parrterm;
    private String pplane;
    private String pstatus;

    public String getPflycode() {
        return pflycode;
    }

    public String getPdate() {
        return pdate;
    }

    public String getPairport1() {
        return pairport1;
    }

    public String getPairport2() {
        return pairport2;
    }
}
