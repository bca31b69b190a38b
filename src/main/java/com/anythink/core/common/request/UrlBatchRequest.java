/*
 * Sends a batch of JSON entries, given as strings, to the URL from AdInfoHelper.getCountryCode.
 * The gzipped body also carries the app id, device extras and stringified tracking data. On
 * success, and when the request is skipped because no URL is set, the result is the entry count
 * captured at construction. After getParentUnit is called, an error builds a report of headers,
 * body and URL and sends it through EventTracker.
 */
package com.anythink.core.common.request;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.api.AdError;
import com.anythink.core.common.AdInfoHelper;
import com.anythink.core.common.EventTracker;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.config2.BusinessInfo;
import com.anythink.core.common.device.DeviceInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import strings.StringDecoder;

public final class UrlBatchRequest extends HttpLoader {

    public Context mContext;
    public String mAppId;
    public String mAppKey;
    public int mRequestType;
    public List<String> mUrls;

    public int mUrlCount;

    public boolean mReport = false;

    public UrlBatchRequest(Context context, int requestType, List<String> urls) {
        super();
        this.mContext = context;
        this.mAppId = SdkManager.getInstance().getAppId();
        this.mAppKey = SdkManager.getInstance().getAppKey();

        this.mUrls = urls;
        // urls must be non-null; the count includes empty strings that getSource later skips, and
        // it is fixed at construction.
        this.mUrlCount = urls.size();
        this.mRequestType = requestType;
    }

    private static String urlEncode(String url) {
        String encodedUrl;
        try {
            encodedUrl = URLEncoder.encode(url, StringDecoder.decode("", ""));
        } catch (UnsupportedEncodingException e) {
            encodedUrl = null;
        }

        return encodedUrl;
    }

    public final void load(int what, Callback callback) {
        // With no URL nothing is sent, and the callback finishes at once with the count that
        // parseResponse would have returned.
        if(TextUtils.isEmpty(getAdFormat())){
            if(callback!=null){
                callback.onLoadFinish(what,mUrlCount);
            }
            return;
        }
        super.load(what, callback);
    }

    public final Map<String, String> getStatus() {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put(android.support.v4.media.f_2.g("", "", data,
                StringDecoder.decode("", ""), "",
                ""),
                StringDecoder.decode("", ""));
        return data;
    }

    public final byte[] getDeepLink() {
        // The body is the inherited gzip of getAdId, computed on each call.
        return gzip(getAdId());
    }

    public final boolean getRequestId() {
        return true;
    }

    public final Context getSortOrder() {
        return mContext;
    }

    public final int isReady() {
        return 4;
    }

    public final int getOfferId() {
        return 1;
    }

    @Override
    public final String getEcpmLevel() {
        return mAppId;
    }

    /**
     * Must be called before an error arrives; otherwise handleError reports nothing.
     */
    public final void getParentUnit() {
        mReport = true;
    }

    @Override
    public final boolean isSuccessCode(int code) {
        return false;
    }

    @Override
    public final String getAdFormat() {
        return AdInfoHelper.getInstance().getCountryCode();
    }

    @Override
    public final String getBidToken() {
        return mAppKey;
    }

    @Override
    public final Map<String, Object> getPrice() {
        return null;
    }

    public final JSONObject getSource() {
        JSONObject source = super.getSource();
        // A null base source is returned as is, with nothing added.
        if (source != null) {
            try {
                source.put(StringDecoder.decode("", ""), mAppId);
                source.put(StringDecoder.decode("", ""), DeviceInfo.getExtras());

                Map<String, Object> trackingData = SdkManager.getInstance().getTrackingData();
                if (trackingData != null) {
                    try {
                        // Null values are dropped and the rest stored as strings; an empty map
                        // adds no key.
                        if (trackingData.size() > 0) {
                            JSONObject jsonObject = new JSONObject();
                            for (String key : trackingData.keySet()) {
                                Object value = trackingData.get(key);
                                if (value != null) {
                                    jsonObject.put(key, value.toString());
                                }
                            }
                            source.put(StringDecoder.decode("", ""), jsonObject);
                        }
                    } catch (Throwable e) {

                    }
                }
                //url field
                JSONArray urlArray = new JSONArray();

                if (mUrls != null && mUrls.size() > 0) {
                    for (String url : mUrls) {
                        // Each non-empty string must be a JSON object, and one invalid string
                        // throws to the outer catch, losing the array and later fields while
                        // earlier ones stay. For a valid object, an empty string and invalid text,
                        // the empty one is skipped and the invalid one drops the array.
                        if (TextUtils.isEmpty(url)) {
                            continue;
                        }
                        JSONObject urlInfo = new JSONObject(url);
                        urlArray.put(urlInfo);
                    }
                }

                source.put(StringDecoder.decode("", ""), urlArray);
            } catch (Exception e) {
            }
        }
        return source;
    }

    public final JSONObject getLandingUrl() {
        JSONObject landingUrl = super.getLandingUrl();
        if (landingUrl != null) {
            try {

                // Adds the request type from the constructor to the landing URL JSON.
                landingUrl.put(StringDecoder.decode("", ""), mRequestType);
            } catch (Exception e) {
            }
        }
        return landingUrl;
    }

    public final Object parseResponse(Object response) {
        // The response body is ignored; callers only learn how many entries were sent.
        return mUrlCount;
    }

    public final void handleError(AdError error) {
        if (mReport) {
            // The report rebuilds headers via getStatus, takes the body and URL the request used,
            // and passes them with business data for code 1001.
            JSONObject status = new JSONObject();
            Map<String, String> data = getStatus();
            if (data != null) {
                try {
                    for (String key : data.keySet()) {
                        status.put(key, data.get(key));
                    }
                } catch (Exception e) {
                }
            }
            String statusJson = status.toString();
            String body = getAdId();
            String url = getAdFormat();
            String businessJson = BusinessInfo.buildBusinessJson(1001);
            EventTracker.getInstance().report(1, url, statusJson, body, businessJson);
        }
    }

    public final void handleFailure(AdError error) {
    }

}
