/*
 * Sends a body-less request to a URL made from a template with one pattern replaced. The response
 * is not parsed, and a user agent header is sent only when requested.
 */
package com.anythink.basead.request;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.api.AdError;
import com.anythink.core.common.device.DeviceInfo;
import com.anythink.core.common.request.HttpLoader;

import java.util.HashMap;
import java.util.Map;

public final class UrlRequest extends HttpLoader {

    public String url2;

    public boolean withDeviceInfo;

    public UrlRequest(String url1,String url2, boolean withDeviceInfo) {
        this.withDeviceInfo = withDeviceInfo;
        // replaceAll treats its first argument as a regex and url2 as a replacement string, so "$"
        // or "\" in url2 has special meaning. A null url2 replaces the pattern with nothing.
        this.url2 = url1.replaceAll(a3.a_2.o("", ""),url2 == null ? "" : url2);
    }

    @Override
    public final String getAdFormat() {
        return url2;
    }

    @Override
    public final int getOfferId() {
        return 2;
    }

    @Override
    public final String getAdId() {
        return "";
    }

    @Override
    public final Object parseResponse(Object requestResult) {
        return null;
    }

    @Override
    public final void handleError(AdError error) {

    }

    @Override
    public final void handleFailure(AdError error) {

    }

    @Override
    public final byte[] getDeepLink() {
        return new byte[0];
    }

    @Override
    public final boolean isSuccessCode(int requestCode) {
        return false;
    }


    @Override
    public final Map<String, String> getStatus() {
        // With withDeviceInfo false, no header map is returned (null). An empty user agent gives
        // an empty map.
        if (withDeviceInfo) {
            Map<String, String> map = new HashMap<>();

            String userAgent = DeviceInfo.buildUserAgent();
            if (!TextUtils.isEmpty(userAgent)) {
                map.put(a3.a_2.o("", ""), userAgent);
            }
            return map;
        } else {
            return null;
        }
    }

    @Override
    public final String getBidToken() {
        return null;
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
    public final Map<String, Object> getPrice() {
        return null;
    }
}
