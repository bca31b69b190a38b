/*
 * Holds the per-request inputs that RequestBuilder.buildRequest reads. The unit id and ad type are
 * fixed at construction, while sub id, placement id and the cached flag are set afterwards through
 * setters.
 */
package com.mbridge.msdk.mbbanner.common.request;

import codec.StringDecoder;

public class RequestInfo {

    private static String TAG;
    private String unitId;
    private int adType;
    /**
     * Defaults to false until setCached is called.
     */
    private boolean cached = false;
    private String subId;
    private String pid;
    private String token;

    static {
        TAG = StringDecoder.decode("", "");
        TAG = "";
    }

    public RequestInfo(String unitId, int adType) {
        this.unitId = unitId;
        this.adType = adType;
    }

    public final String getUnitId() {
        return unitId;
    }

    public final int getAdType() {
        return adType;
    }


    /**
     * Either value may stay null. RequestBuilder treats null and empty the same and then omits the
     * matching entry.
     */
    public final void setSubId(String subId) {
        this.subId = subId;
    }

    public final void setPid(String pid) {
        this.pid = pid;
    }

    public final void setCached(boolean cached) {
        this.cached = cached;
    }


    public final String getSubId() {
        return subId;
    }

    public final String getPid() {
        return pid;
    }

    public final String getToken() {
        return token;
    }
}
