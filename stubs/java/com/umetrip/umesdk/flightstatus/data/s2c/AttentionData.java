/*
 * Stand-in for the Umetrip SDK's AttentionData (not available here): one followed flight kept on
 * the device: flight number, date, departure/arrival airport codes and the follow's id.
 */
package com.umetrip.umesdk.flightstatus.data.s2c;

public class AttentionData {
    private String pflycode;
    private String pdate1;
    private String pcity1;
    private String pcity2;
    private long subId;

    public AttentionData(String pflycode, String pdate1, String pcity1, String pcity2, long subId) {
        this.pflycode = pflycode;
        this.pdate1 = pdate1;
        this.pcity1 = pcity1;
        this.pcity2 = pcity2;
        this.subId = subId;
    }

    public String getPflycode() {
        return pflycode;
    }

    public String getPdate1() {
        return pdate1;
    }

    public String getPcity1() {
        return pcity1;
    }

    public String getPcity2() {
        return pcity2;
    }

    public long getSubId() {
        return subId;
    }
}
