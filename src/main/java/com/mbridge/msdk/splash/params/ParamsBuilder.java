/*
 * Builds a request parameter string from optional values set through chained setters. buildParams
 * appends a fixed sequence of segments, skipping each string that is null or empty and each number
 * that is zero. It then always adds the current network type and finally any extra info.
 */
package com.mbridge.msdk.splash.params;

import android.support.v4.media.j;
import android.text.TextUtils;

import com.mbridge.msdk.foundation.tools.DeviceUtils;

import strings.StringDecoder;

public final class ParamsBuilder {

    private String unitId;
    private String placementId;
    private String requestId;
    private String adType;
    private String sessionId;
    private String token;
    private boolean test;//default false
    /**
     * buildParams treats zero as unset and omits its segment; any other value, negative included,
     * is written.
     */
    private int timeout;
    private String extraInfo;
    private int orientationCode;

    /**
     * Private so instances come only from create().
     */
    private ParamsBuilder() {
    }

    public static ParamsBuilder create() {
        return new ParamsBuilder();
    }

    public ParamsBuilder setUnitId(String unitId) {
        this.unitId = unitId;
        return this;
    }

    public ParamsBuilder setPlacementId(String placementId) {
        this.placementId = placementId;
        return this;
    }

    public ParamsBuilder setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    public ParamsBuilder setAdType(String adType) {
        this.adType = adType;
        return this;
    }

    public ParamsBuilder setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    public ParamsBuilder setToken(String token) {
        this.token = token;
        return this;
    }

    public ParamsBuilder setTest(boolean test) {
        this.test = test;
        return this;
    }

    public ParamsBuilder setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public ParamsBuilder setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    /**
     * Unlike the other setters this returns void, so it must be called as its own statement rather
     * than in a chain; as with timeout, zero leaves it out.
     */
    public void setOrientationCode(int orientationCode) {
        this.orientationCode = orientationCode;
    }

    public String buildParams() {
        StringBuilder paramsBuilder = new StringBuilder();
        // TextUtils.isEmpty treats null and "" alike, so either one drops the segment.
        if (!TextUtils.isEmpty(unitId)) {
            paramsBuilder.append(StringDecoder.decode("",""));
            j.l(paramsBuilder, unitId, "","" );
        }
        if (!TextUtils.isEmpty(placementId)) {
            paramsBuilder.append(StringDecoder.decode("",""));
            j.l(paramsBuilder, placementId, "","" );
        }
        if (!TextUtils.isEmpty(requestId)) {
            paramsBuilder.append(StringDecoder.decode("",""));
            j.l(paramsBuilder, requestId, "","" );
        }
        if (!TextUtils.isEmpty(adType)) {
            paramsBuilder.append(StringDecoder.decode("",""));
            j.l(paramsBuilder, adType, "","" );
        }
        if (!TextUtils.isEmpty(sessionId)) {
            paramsBuilder.append(StringDecoder.decode("",""));
            j.l(paramsBuilder, sessionId, "","" );
        }
        if (!TextUtils.isEmpty(token)) {
            paramsBuilder.append(StringDecoder.decode("",""));
            j.l(paramsBuilder, token, "","" );
        }
        if (timeout != 0) {
            paramsBuilder.append(StringDecoder.decode("",""));
            android.support.v4.media.a_2.s(paramsBuilder, timeout, "","" );
        }
        // The test flag adds a fixed pair of strings and no value; false adds nothing.
        if (test) {
            paramsBuilder.append(StringDecoder.decode("",""));
            paramsBuilder.append(StringDecoder.decode("",""));
        }
        if (orientationCode != 0) {
            paramsBuilder.append(StringDecoder.decode("",""));
            android.support.v4.media.a_2.s(paramsBuilder, orientationCode, "","" );
        }
        // The network type is not stored on the builder; it is read from SdkController's context
        // on every buildParams call, so two builds can differ.
        paramsBuilder.append(StringDecoder.decode("",""))
                .append(DeviceUtils.getNetworkType(com.mbridge.msdk.foundation.controller.SdkController.getInstance().getContext()))
                .append(StringDecoder.decode("",""));
        // extraInfo is appended as given, with no further processing, after its separator, and is
        // always the final segment.
        if (!TextUtils.isEmpty(extraInfo)) {
            paramsBuilder.append(StringDecoder.decode("",""));
            paramsBuilder.append(extraInfo);
        }
        return paramsBuilder.toString();
    }
}
