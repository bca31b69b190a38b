/*
 * Sends an app-level request to the request URL and times it. load records wall-clock and
 * monotonic start times before handing off to HttpLoader. getSource fills the body with app id,
 * device extras, user name and token, extra info, debug flag, placement ids, saved count, caller
 * parameters and consent data. On response it merges the SDK tracking data into the JSON under
 * extraKey and reports a timed record with the measured duration; on failure it reports the
 * platform code and message with the URL.
 */
package com.anythink.core.common.request;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.anythink.core.api.AdError;
import com.anythink.core.common.AdInfoHelper;
import com.anythink.core.common.PlacementCache;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.device.DeviceInfo;
import com.anythink.core.common.gdpr.GdprManager;
import com.anythink.core.common.report2.EventTracker;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import strings.StringDecoder;

public class TimedEventRequest extends HttpLoader {

    private static String logTag;

    private String appId;
    private String appKey;

    private Context context;

    public Map<String, String> extraParams;
    public Map<String, Object> extraData;

    /**
     * Shared by all instances: getSource uses it for the extra info object and parseResponse for
     * the tracking data.
     */
    public static String extraKey;

    static {
        extraKey = "";
        logTag = StringDecoder.decode("", "");
        extraKey = StringDecoder.decode("", "");
        logTag = "";
    }

    /**
     * Wall-clock start, sent together with the end time in the timed report.
     */
    public long startTime;
    /**
     * Monotonic start used for the duration, so clock changes cannot distort it; both stay 0 if
     * parseResponse runs without load.
     */
    public long startElapsed;

    public TimedEventRequest(Context context, String appId, String appKey, Map<String, String> extra) {
        super();
        this.appId = appId;
        this.appKey = appKey;
        this.context = context;
        // The tracking data reference is taken at construction rather than when the response
        // arrives.
        this.extraData = SdkManager.getInstance().getTrackingData();
        this.extraParams = extra;
    }

    public final void load(int what, Callback callback) {
        // Times are taken before super.load so the interval covers the whole request.
        startTime = System.currentTimeMillis();
        startElapsed = SystemClock.elapsedRealtime();
        super.load(what, callback);
    }

    @Override
    public final boolean getScene() {
        return true;
    }

    @Override
    public int isReady() {
        return 59;
    }

    public final int getOfferId() {
        return 1;
    }

    @Override
    public final String getAdFormat() {
        return AdInfoHelper.getInstance().getRequestUrl();
    }

    @Override
    public final String getEcpmLevel() {
        return this.appId;
    }

    @Override
    public final Context getSortOrder() {
        return this.context;
    }

    @Override
    public final String getBidToken() {
        return this.appKey;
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
        try {
            return getAdId().getBytes(StringDecoder.decode("", ""));
        } catch (Exception e) {
            return getAdId().getBytes();
        }
    }

    public final Map<String, Object> getPrice() {
        return null;
    }

    public final JSONObject getSource() {
        JSONObject source = super.getSource();
        // A JSONException from any put skips the remaining fields, but the partly filled source is
        // still returned.
        try {
            source.put(StringDecoder.decode("", ""), appId);
            source.put(StringDecoder.decode("", ""), DeviceInfo.getExtras());

            String userName = SdkManager.getInstance().getUserName();
            if (!TextUtils.isEmpty(userName)) {
                source.put(StringDecoder.decode("", ""), userName);
            }
            // When no token is stored, the device id is saved as the token before being sent, so
            // later requests send the stored value.
            String localUserToken = SdkManager.getInstance().getUserToken();
            if (!TextUtils.isEmpty(localUserToken)) {
                source.put(StringDecoder.decode("", ""), localUserToken);
            } else {
                SdkManager.getInstance().setUserToken(SdkManager.getInstance().getDeviceId());
                source.put(StringDecoder.decode("", ""), SdkManager.getInstance().getDeviceId());
            }

            final JSONObject extraJson = RequestDataBuilder.getExtraInfo();
            if (extraJson != null) {
                source.put(extraKey, extraJson);
            }
            if (SdkManager.getInstance().getExHandler() != null) {
                source.put(StringDecoder.decode("", ""), DeviceInfo.getScreenDensity(SdkManager.getInstance().getAppContext()));
            }

            if (SdkManager.getInstance().hasDebuggerConfig()) {
                source.put(StringDecoder.decode("", ""), 1);
            }
            source.put(StringDecoder.decode("", ""), PlacementCache.getInstance().getPlacementIds());
            source.put(StringDecoder.decode("", ""), PlacementCache.getInstance().getSavedCount());
            // Empty or null extra parameters are omitted; a failure converting them is swallowed
            // so the consent block still runs.
            if (extraParams != null && extraParams.size() != 0) {
                try {
                    source.put(StringDecoder.decode("", ""), new JSONObject(extraParams));
                } catch (Throwable e) {
                }
            }

            try {
                JSONObject consentJSONObject = new JSONObject();
                GdprManager.getInstance().appendConsentInfo(consentJSONObject);
                // Consent data is sent as a string, and only when appendConsentInfo added at least
                // one field.
                if (consentJSONObject.length() > 0) {
                    source.put(StringDecoder.decode("", ""), consentJSONObject.toString());
                }
            } catch (Throwable t) {
            }

        } catch (JSONException e) {
            //Ignored
        }
        return source;
    }

    @Override
    public final JSONObject getLandingUrl() {
        JSONObject landingUrl = super.getLandingUrl();
        try {
            // Device parameters are added only when an ex handler is registered, matching the
            // screen density rule in getSource.
            if (SdkManager.getInstance().getExHandler() != null) {
                landingUrl.put(StringDecoder.decode("", ""), DeviceInfo.getDeviceParams());
            }
        } catch (JSONException e) {
            //Ignored
        }
        return landingUrl;
    }

    public final Object parseResponse(Object response) {
        // The response JSON is changed in place; a non-JSON response skips this step but is still
        // timed and returned.
        try {
            JSONObject jsonObject = (JSONObject) response;
            if (extraData != null) {
                jsonObject.put(extraKey, new JSONObject(extraData));
            }
        } catch (Exception e) {

        }
        // For the report below, duration is now minus startElapsed: load at 10000 ms elapsed and a
        // response at 10350 ms gives 350 ms.
        String endId = null;

        //统计Timed Record 事件
        EventTracker.reportTimeRecord(StringDecoder.decode("", ""), endId, startTime, System.currentTimeMillis(), SystemClock.elapsedRealtime() - startElapsed);
        return response;
    }

    public final void handleError(AdError error) {
    }

    public final void handleFailure(AdError error) {
        // Reports the request URL alongside the platform code and message.
        EventTracker.reportErrorDetail(StringDecoder.decode("", ""), error.getPlatformCode(), error.getPlatformMSG(), getAdFormat(), "", "", "");
    }

    @Override
    public final boolean isSuccessCode(int code) {
        return false;
    }
}
