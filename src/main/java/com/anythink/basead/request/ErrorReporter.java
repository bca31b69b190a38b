/*
 * Builds and sends an error report as an HTTP loader request. The JSON body is built lazily from
 * jsonTemplate plus extras the first time getAdFormat or addBodyParam runs. getAdFormat also
 * returns the app key from AdInfoHelper as the request address and keeps it in responseBody.
 * handleError gathers the getStatus headers, the body and that address, reports them, then reports
 * error detail with the platform code and message.
 */
package com.anythink.basead.request;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.basead.click.OfferClickHelper;
import com.anythink.core.api.AdError;
import com.anythink.core.common.AdInfoHelper;
import com.anythink.core.common.EventTracker;
import com.anythink.core.common.config2.AdConfig;
import com.anythink.core.common.config2.BaseAdRequest;
import com.anythink.core.common.config2.BusinessInfo;
import com.anythink.core.common.device.DeviceInfo;
import com.anythink.core.common.request.HttpLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class ErrorReporter extends HttpLoader {

    public BaseAdRequest adInfo;
    public Map<String, Object> extras;
    public int adType;
    public String responseBody;
    public String jsonTemplate;

    public JSONObject requestBody;

    public ErrorReporter(int adType, BaseAdRequest adInfo, String jsonTemplate, Map<String, Object> extras) {
        this.adType = adType;
        this.adInfo = adInfo;
        this.extras = extras;
        this.jsonTemplate = jsonTemplate;
    }

    /**
     * Empty pairs are ignored. If jsonTemplate is empty the body cannot be built, the put fails
     * and is caught, and the pair is dropped.
     */
    public final void addBodyParam(String pair) {
        try {
            if (TextUtils.isEmpty(pair)) return;
            if (requestBody == null) getAdFormat();
            requestBody.put(codec.StringDecoder.decode("", ""), pair);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final String getAdFormat() {
        try {
            // Builds only once; later calls keep the existing body. An extra with the same key as
            // a template field replaces it, and a null extras map leaves a body with only the
            // template fields.
            if (requestBody == null && !TextUtils.isEmpty(jsonTemplate)) {
                requestBody = new JSONObject(jsonTemplate);
                for (Map.Entry<String, Object> entry : extras.entrySet()) {
                    String key = entry.getKey();
                    requestBody.put(key, entry.getValue());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every call returns the app key and also keeps it in responseBody, which handleError
        // sends as the response text of the error detail.
        String opt = AdInfoHelper.getInstance().getAppKey();
        this.responseBody = opt;
        return opt;
    }

    @Override
    public final void handleError(AdError errorCode) {
        JSONObject headerParms = new JSONObject();
        Map<String, String> status = getStatus();
        if (status != null) {
            try {
                for (String key : status.keySet()) {
                    headerParms.put(key, status.get(key));
                }
            } catch (Exception ignored) {
            }
        }
        String header = headerParms.toString();
        String body = requestBody != null ? requestBody.toString() : "";
        String url = getAdFormat();
        String businessJson = BusinessInfo.buildBusinessJson(1000);
        // Reports through the core EventTracker, not the EventTracker in this package.
        EventTracker.getInstance().report(1, url, header, body, businessJson);

        com.anythink.core.common.report2.EventTracker
                .reportErrorDetail(codec.StringDecoder.decode("", ""), errorCode.getPlatformCode(), errorCode.getPlatformMSG(), responseBody, "", codec.StringDecoder.decode("", ""), "");
    }

    @Override
    public final byte[] getDeepLink() {
        // Requires requestBody to exist, so getAdFormat must already have built it from a
        // non-empty template; the JSON text is gzipped.
        return HttpLoader.gzip(requestBody.toString());
    }

    @Override
    public final Map<String, String> getStatus() {
        HashMap<String, String> status = new HashMap<>();
        // The first entry's key comes from the f_2.g call and its value is a fixed string. A
        // user-agent entry follows only when event tracking is enabled for adType on the parent
        // unit and the user agent is non-empty.
        status.put(android.support.v4.media.f_2.g("", "", status,
                codec.StringDecoder.decode("", ""), "",
                ""),
                codec.StringDecoder.decode("", ""));
        if (adInfo != null) {
            AdConfig parentUnit = adInfo.getParentUnit();
            if (parentUnit != null && OfferClickHelper.isEventEnabled(adType, parentUnit)) {
                String fetchUa = DeviceInfo.buildUserAgent();
                if (!TextUtils.isEmpty(fetchUa)) {
                    String key = codec.StringDecoder.decode("", "");
                    status.put(key, fetchUa);
                }
            }
        }
        return status;
    }

    @Override
    public final int getOfferId() {
        return 1;
    }

    @Override
    public final boolean isSuccessCode(int code) {
        return false;
    }

    @Override
    public final void handleFailure(AdError errorCode) {

    }

    @Override
    public final Object parseResponse(Object body) {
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

    @Override
    public final String getEcpmLevel() {
        return null;
    }
}
