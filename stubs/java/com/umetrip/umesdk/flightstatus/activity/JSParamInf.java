/*
 * Stand-in for the Umetrip SDK's JSParamInf (not available here): a call from a page through the
 * JS bridge, {obj, func, args}.
 */
package com.umetrip.umesdk.flightstatus.activity;

public class JSParamInf {
    private String obj;
    private String func;
    private String[] args;

    public String getFunc() {
        return func;
    }

    public String[] getArgs() {
        return args;
    }
}
