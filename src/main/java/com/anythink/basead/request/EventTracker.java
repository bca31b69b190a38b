/*
 * Describes a custom tracking request whose address is urlTemplate with placeholders filled in
 * from a map. getAdFormat performs the substitution. getStatus supplies a user-agent header only
 * when event tracking is enabled for the ad's parent unit and format. onPrepare, once
 * setEnabled(true) has been called, saves those headers as JSON in OfferEventCache, keyed by url
 * and kept until the ad's expire time.
 */
package com.anythink.basead.request;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.basead.click.OfferClickHelper;
import com.anythink.core.api.AdError;
import com.anythink.core.common.OfferEventCache;
import com.anythink.core.common.config2.AdConfig;
import com.anythink.core.common.config2.BaseAdRequest;
import com.anythink.core.common.device.DeviceInfo;
import com.anythink.core.common.request.HttpLoader;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;

import org.json.JSONObject;

/**
 * custom event track
 */
public class EventTracker extends HttpLoader {

    private static String sPrefix = "";

    public int format;
    public String urlTemplate;
    public BaseAdRequest adInfo;
    public Map<String, Object> placeholders;
    /**
     * Gates onPrepare; false until setEnabled(true) is called.
     */
    public boolean enabled = false;

    public EventTracker(int format, String urlTemplate, BaseAdRequest adInfo, Map<String, Object> placeholders) {
        this.format = format;
        this.urlTemplate = urlTemplate;
        this.adInfo = adInfo;
        this.placeholders = placeholders;
    }

    private void saveTrackData() {
        String dataValue;
        try {
            dataValue = new JSONObject(getStatus()).toString();
        } catch (Throwable e1) {
            dataValue = new JSONObject().toString();
        }
        OfferEventCache.getInstance().save(url, dataValue, adInfo.getExpireTime());
    }

    @Override
    public final String getAdFormat() {
        // The substitution rewrites urlTemplate itself, so later calls find nothing left to
        // replace. Each key goes into a regular expression, while values go in literally through
        // quoteReplacement, so a value such as "a$1" lands as-is. A non-String value throws; the
        // error is caught and leaves any placeholders not yet processed unreplaced.
        if (placeholders != null && !TextUtils.isEmpty(urlTemplate)) {
            try {
                for (Map.Entry<String, Object> entry : placeholders.entrySet()) {
                    String prefix = codec.StringDecoder.decode("", "");

                    String suffix = codec.StringDecoder.decode("", "");
                    urlTemplate = urlTemplate.replaceAll(prefix + entry.getKey() + suffix,
                            Matcher.quoteReplacement((String) entry.getValue()));
                }
            } catch (Throwable e1) {
                e1.printStackTrace();
            }
        }
        return urlTemplate;
    }

    @Override
    public final void onPrepare(int offerType) {
        // Saves only when enabled and the cache accepts this offerType. The stored value is the
        // getStatus headers as JSON, or an empty JSON object if building it fails.
        if (enabled) {
            codec.StringDecoder.decode("", "");
            if (OfferEventCache.getInstance().shouldCache(offerType)) {
                String dataKey = url;
                String dataValue;
                try {
                    dataValue = new JSONObject(getStatus()).toString();
                } catch (Throwable e1) {
                    dataValue = new JSONObject().toString();
                }
                OfferEventCache.getInstance().save(dataKey, dataValue, adInfo.getExpireTime());
            }
        }
    }

    @Override
    public final Map<String, String> getStatus() {
        // Returns null without adInfo. Otherwise the map holds a user-agent entry only when event
        // tracking is enabled for format on the parent unit and the user agent is non-empty.
        if (adInfo != null) {
            Map<String, String> status = new HashMap<>();
            AdConfig parentUnit = adInfo.getParentUnit();
            if (parentUnit != null && OfferClickHelper.isEventEnabled(format, parentUnit)) {
                String fetchUa = DeviceInfo.buildUserAgent();
                if (!TextUtils.isEmpty(fetchUa)) {
                    String key = codec.StringDecoder.decode("", "");
                    status.put(key, fetchUa);
                }
            }
            return status;
        }
        return null;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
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
    public final byte[] getDeepLink() {
        return new byte[0];
    }

    @Override
    public final boolean isSuccessCode(int code) {
        return false;
    }

    @Override
    public final void handleFailure(AdError errorCode) {

    }

    @Override
    public final void handleError(AdError errorCode) {

    }

    @Override
    public final Object parseResponse(Object body) {
        return null;
    }

    @Override
    public final String getAdId() {
        return "";
    }

    @Override
    public final int getOfferId() {
        return 2;
    }

    @Override
    public final String getEcpmLevel() {
        return null;
    }
}
