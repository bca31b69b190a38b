/*
 * Builds a request URL from the placement URL, the current time and a digest of that time. A JSON
 * response is returned as is, and anything else becomes null. Every other request part is empty or
 * null.
 */
package com.anythink.core.common.request;

import android.content.Context;

import com.anythink.core.api.AdError;
import com.anythink.core.common.AdInfoHelper;
import com.anythink.core.common.device.DigestUtil;

import java.util.Map;

import org.json.JSONObject;

import strings.StringDecoder;

public final class TimestampRequest extends HttpLoader {

    public final int getOfferId() {
        return 2;
    }

    public final String getAdFormat() {
        long system = System.currentTimeMillis();

        // The same timestamp is both sent and digested so the receiver can recompute the digest;
        // each call yields a new URL, e.g. times 1000 and 1001 give different query values.
        String digest = DigestUtil.digest(String.valueOf(system));
        StringBuilder b = new StringBuilder();
        b.append(AdInfoHelper.getInstance().getPlacementUrl())
                .append(StringDecoder.decode("", ""))
                .append(system)
                .append(StringDecoder.decode("", ""))
                .append(digest);

        return b.toString();
    }

    public final Object parseResponse(Object response) {
        try {
            // A response that is not a JSONObject raises ClassCastException and yields null.
            return (JSONObject) response;
        } catch (Exception e) {
            return null;
        }
    }

    public final void handleError(AdError error) {
    }

    public final void handleFailure(AdError error) {

    }

    @Override
    public final boolean getScene() {
        return true;
    }

    @Override
    public final Map<String, String> getStatus() {
        return null;
    }

    @Override
    public final boolean isSuccessCode(int code) {
        return false;
    }

    @Override
    public final byte[] getDeepLink() {
        return new byte[0];
    }

    @Override
    public final String getEcpmLevel() {
        return null;
    }

    @Override
    public final Context getSortOrder() {
        return null;
    }

    @Override
    public final String getBidToken() {
        return null;
    }

    @Override
    public final Map<String, Object> getPrice() {
        return null;
    }
}
