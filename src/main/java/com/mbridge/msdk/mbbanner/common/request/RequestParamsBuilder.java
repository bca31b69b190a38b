/*
 * Builds one request parameter string through chained setters followed by build(). Text fields are
 * appended only when non-empty, position only when nonzero, and a fixed segment only when enabled,
 * always in the same order. A block of device info taken from the SDK context follows, and the
 * optional extra goes last.
 */
package com.mbridge.msdk.mbbanner.common.request;

import android.text.TextUtils;

import codec.StringDecoder;
import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.tools.DeviceUtils;

public final class RequestParamsBuilder {
    private String channel;
    private String source;
    private String placement;
    private String adUnit;
    private String session;
    private String tag;
    private String extra;
    private int position;
    private boolean enabled;

    /**
     * The private constructor forces callers through newBuilder.
     */
    private RequestParamsBuilder() {
    }

    /**
     * Each call returns a fresh builder with every field unset. Setters mutate and return that
     * same instance, so calls chain.
     */
    public static RequestParamsBuilder newBuilder() {
        return new RequestParamsBuilder();
    }

    public final RequestParamsBuilder setPlacement(String placement) {
        this.placement = placement;
        return this;
    }

    public final RequestParamsBuilder setAdUnit(String adUnit) {
        this.adUnit = adUnit;
        return this;
    }

    public final RequestParamsBuilder setSession(String session) {
        this.session = session;
        return this;
    }

    public final RequestParamsBuilder setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public final RequestParamsBuilder setSource(String source) {
        this.source = source;
        return this;
    }

    public final RequestParamsBuilder setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public final RequestParamsBuilder setExtra(String extra) {
        this.extra = extra;
        return this;
    }

    public final RequestParamsBuilder setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    /**
     * The default is 0, and build() treats 0 as unset, so a position of zero can never be emitted.
     */
    public final RequestParamsBuilder setPosition(int position) {
        this.position = position;
        return this;
    }

    /**
     * Builds the parameter string from the set values, the device info and the extra part.
     */
    public final String build() {
        StringBuilder params = new StringBuilder();
        // Null and "" both count as empty here, so an unset field and a blank one are skipped
        // alike.
        if (!TextUtils.isEmpty(placement)) {
            params.append(StringDecoder.decode("", ""));
            android.support.v4.media.j.l(params, placement, "", "");
        }
        if (!TextUtils.isEmpty(adUnit)) {
            params.append(StringDecoder.decode("", ""));
            android.support.v4.media.j.l(params, adUnit, "", "");
        }
        if (!TextUtils.isEmpty(session)) {
            params.append(StringDecoder.decode("", ""));
            android.support.v4.media.j.l(params, session, "", "");
        }
        if (!TextUtils.isEmpty(channel)) {
            params.append(StringDecoder.decode("", ""));
            android.support.v4.media.j.l(params, channel, "", "");
        }
        if (!TextUtils.isEmpty(source)) {
            params.append(StringDecoder.decode("", ""));
            android.support.v4.media.j.l(params, source, "", "");
        }
        if (!TextUtils.isEmpty(tag)) {
            params.append(StringDecoder.decode("", ""));
            android.support.v4.media.j.l(params, tag, "", "");
        }
        // Only zero is skipped; negative positions are still appended.
        if (position != 0) {
            params.append(StringDecoder.decode("", ""));
            android.support.v4.media.a_2.s(params, position, "", "");
        }
        // When enabled, two constant segments are appended with no caller-supplied value.
        if (enabled) {
            params.append(StringDecoder.decode("", ""));
            params.append(StringDecoder.decode("", ""));
        }
        // The device block is framed by fixed segments and written regardless of which setters
        // were called, so it appears even for an otherwise empty builder.
        params.append(StringDecoder.decode("", ""));
        // The context is read from SdkController when build() runs, not when the builder was
        // created.
        params.append(DeviceUtils.getDeviceInfo(SdkController.getInstance().getContext()));
        params.append(StringDecoder.decode("", ""));
        // extra is appended verbatim after its own prefix segment, so any separators must already
        // be inside the value.
        if (!TextUtils.isEmpty(extra)) {
            params.append(StringDecoder.decode("", ""));
            params.append(extra);
        }
        // Fields are not cleared, so build() may be called again and repeats the same parameters
        // with freshly read device info.
        return params.toString();
    }
}
