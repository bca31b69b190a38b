/*
 * Sends one tracking report. The constructor picks one URL template from a ReportEntry by type,
 * replaces its tokens, and splits the result into baseUrl and a JSON object of its query
 * parameters plus the ad type. addParam can add one more value, and getDeepLink stamps the current
 * time and gzips the parameters as the body. On error, handleError sends the same URL, header and
 * body through EventTracker and records the error detail.
 */
package com.anythink.basead.request;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.anythink.core.api.AdError;
import com.anythink.core.common.EventTracker;
import com.anythink.core.common.config2.BusinessInfo;
import com.anythink.core.common.config2.ReportEntry;
import com.anythink.core.common.request.HttpLoader;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 上报
 */
public final class TrackingRequest extends HttpLoader {

    public String baseUrl;
    public JSONObject params;

    /**
     * Types 1 to 9 pick a template; for example, type 2 uses getLandingUrl. Any other type leaves
     * source as "". An exception anywhere is printed and swallowed, so baseUrl and params can stay
     * null; getDeepLink and handleError check params for null.
     */
    public TrackingRequest(int type, ReportEntry entry, String adType) {
        try {


            String source = "";
            switch (type) {
                case 1:
                    source = entry.getSource();
                    break;
                case 2:
                    source = entry.getLandingUrl();
                    break;
                case 3:
                    source = entry.getAdsourceName();
                    break;
                case 4:
                    source = entry.getAdsourceDesc();
                    break;
                case 5:
                    source = entry.getAdsourceExtra();
                    break;
                case 6:
                    source = entry.getAdsourceTag();
                    break;
                case 7:
                    source = entry.getPlacementName();
                    break;
                case 8:
                    source = entry.getPlacementDesc();
                    break;
                case 9:
                    source = entry.getPlacementExtra();
                    break;

            }
            //获取path和Quey相关字段
             Uri uri = Uri.parse(entry.replaceTokens(source));
            baseUrl = uri.getScheme() + a3.a_2.o("", "") + uri.getAuthority() + uri.getPath();
            params = new JSONObject();
            Set<String> parameterNames = uri.getQueryParameterNames();
            for (String name : parameterNames) {
                // getQueryParameter decodes the value and URLEncoder encodes it again, so "a%20b"
                // is stored as "a+b". When a name repeats, only its first value is kept.
                params.put(name, URLEncoder.encode(uri.getQueryParameter(name)));
            }

            // adType is added after the query values, so it overwrites a query parameter with the
            // same key.
            params.put(a3.a_2.o("", ""), adType);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void addParam(String value) {
        try {
            if (TextUtils.isEmpty(value)) {
                return;
            }
            // Every call writes the same key, so only the last non-empty value is kept. A null
            // params object throws here, and the exception is caught and printed.
            params.put(a3.a_2.o("", ""), value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final String getAdFormat() {
        return baseUrl;
    }

    @Override
    public final int getOfferId() {
        return 1;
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
        // The header map is turned into a JSON string so the report carries the same header, body
        // and URL that this request used.
        JSONObject jsonObject = new JSONObject();
        Map<String, String> status = getStatus();

        if (status != null) {
            try {
                for (String key : status.keySet()) {
                    jsonObject.put(key, status.get(key));
                }
            } catch (Exception e) {
            }
        }

        String header = jsonObject.toString();
        String body = params != null ? params.toString() : "";
        String url = getAdFormat();
        // The business JSON is built from 1000, and the report is sent with type 1.
        String businessJson = BusinessInfo.buildBusinessJson(1000);
        EventTracker.getInstance().report(1, url, header, body, businessJson);

        com.anythink.core.common.report2.EventTracker.reportErrorDetail(a3.a_2.o("", ""), error.getPlatformCode(), error.getPlatformMSG(), baseUrl
                , "", a3.a_2.o("", ""), "");

    }

    @Override
    public final void handleFailure(AdError error) {
    }

    @Override
    public final boolean isSuccessCode(int requestCode) {
        return false;
    }

    @Override
    public final byte[] getDeepLink() {
        if (params != null) {
            try {
                // Each call puts a fresh timestamp, so repeated body builds differ. A failed put
                // still sends the gzipped parameters.
                params.put(a3.a_2.o("", ""), String.valueOf(System.currentTimeMillis()));
            } catch (Exception e) {
            }

            return HttpLoader.gzip(params.toString());
        }
        // Without params, the request sends an empty body.
        return new byte[0];
    }

    @Override
    public final Map<String, String> getStatus() {
        HashMap<String, String> map = new HashMap<>();
        map.put(android.support.v4.media.f_2.g("", "", map,
                a3.a_2.o("", ""), "",
                ""),
                a3.a_2.o("", ""));
        return map;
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
