/*
 * Stand-in for the Umetrip SDK's Req (not available here): one request to the Umetrip service, by
 * service code, with its c2s bean. The stand-in sends it to the stand-in server (see UmetripSdk).
 */
package com.umetrip.umesdk.busz;

public class Req {
    final String action;
    final String serviceCode;
    final Object c2s;
    final int type;
    final String cacheKey;

    /**
     * @param action      what is done ("query")
     * @param serviceCode the service, e.g. "300027" flight status by number
     * @param c2s         the request bean, sent as JSON
     * @param type        request type of the SDK (kept, not used by the stand-in)
     * @param cacheKey    key of the request (Tools.getKey), sent with it
     */
    public Req(String action, String serviceCode, Object c2s, int type, String cacheKey) {
        this.action = action;
        this.serviceCode = serviceCode;
        this.c2s = c2s;
        this.type = type;
        this.cacheKey = cacheKey;
    }
}
