/*
 * Builds and signs the request body for a batch of ad offers, and reports request errors and
 * failures. getSource merges the parent's common fields with the app id, the format, every
 * landing-URL field and any tracking data from SdkManager. getAdId encodes that source and the
 * offers' JSON with ActionNameCodec, digests the app key plus both encoded parts, and puts all of
 * it into one body string, which getDeepLink gzips. handleError rebuilds the same body with
 * attachFlag raised so each offer is marked, then reports it with the status map as the reason;
 * handleFailure reports the platform code and message with the offer count.
 */
package com.anythink.core.common.request;

import android.content.Context;

import com.anythink.core.api.AdError;
import com.anythink.core.common.AdInfoHelper;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.config2.AdRequestWrapper;
import com.anythink.core.common.config2.BusinessInfo;
import com.anythink.core.common.config2.OfferInfo;
import com.anythink.core.common.device.ActionNameCodec;
import com.anythink.core.common.device.DigestUtil;
import com.anythink.core.common.report2.EventTracker;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import decoder.StringDecoder;

public class BidRequest extends HttpLoader {
    private Context context;
    private String appId;
    private String appKey;

    private int format;
    private List<AdRequestWrapper> offers;


    /**
     * App id and key are read from SdkManager once, here, so later SdkManager changes do not reach
     * this request; the offer list is the caller's own object, so edits to it after construction
     * still change the body.
     */
    public BidRequest(Context context, int i, List<AdRequestWrapper> list) {
        this.context = context;
        this.format = i;
        appId = SdkManager.getInstance().getAppId();
        appKey = SdkManager.getInstance().getAppKey();
        offers = list;
    }

    /**
     * Fallback offer, used only when offers is null; getAdFormat also prefers its placement id
     * when it is set.
     */
    private AdRequestWrapper currentOffer;

    @Override
    public final boolean getRequestId() {
        return true;
    }

    @Override
    public final String getAdFormat() {
        if (currentOffer != null) {
            // The wrapped item must be an OfferInfo, or this cast throws ClassCastException.
            return ((OfferInfo) currentOffer.item).getPlacementId3();
        }
        return AdInfoHelper.getInstance().getOsVersion();
    }

    @Override
    public final byte[] getDeepLink() {

        // getAdId rebuilds source, offers and signature on each call, so the compressed bytes
        // match the state at the moment of sending.
        return gzip(getAdId());


    }

    @Override
    public final boolean isSuccessCode(int code) {
        return false;
    }

    @Override
    public final String getEcpmLevel() {
        return appId;
    }

    @Override
    public final Context getSortOrder() {
        return context;
    }

    @Override
    public final String getBidToken() {
        return appKey;
    }

    @Override
    public final Object parseResponse(Object response) {
        // Returns the response unchanged, with no parsing or checks.
        return response;
    }

    @Override
    public final void handleError(AdError adError) {

        // Exceptions while copying are swallowed, so a partly filled object can still be reported
        // as the reason.
        JSONObject jsonObject = new JSONObject();
        Map<String, String> map = getStatus();
        if (map != null) {

            try {
                Iterator<String> iterator = map.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = map.get(key);
                    jsonObject.put(key, value);
                }

            } catch (Exception e) {
            }
        }

        String errReason = jsonObject.toString();
        // The flag is raised only for this one getAdId call, so every offer JSON in the reported
        // body carries the extra marker field while normal request bodies do not.
        attachFlag = true;
        String errID = getAdId();
        attachFlag = false;

        String adFormat = getAdFormat();
        String businessJson = BusinessInfo.buildBusinessJson(1000);
        com.anythink.core.common.EventTracker.getInstance().report(1, adFormat, errReason, errID, businessJson);
    }

    @Override
    public final void handleFailure(AdError adError) {
        // The count defaults to 1 when there is no list; with three offers it is reported as "3",
        // and an empty list gives "0".
        int value = 1;
        if (offers != null) {
            value = offers.size();
        }

        EventTracker.reportErrorDetail(StringDecoder.decode("", ""),
                adError.getPlatformCode(),
                adError.getPlatformMSG(), getAdFormat(), null, String.valueOf(value), StringDecoder.decode("", ""));
    }


    @Override
    public final JSONObject getSource() {


        // Both calls come from the parent class; each landing-URL key is then copied into the
        // source, overwriting any key with the same name.
        JSONObject jsonObject = super.getSource();
        JSONObject landingUrl = super.getLandingUrl();
        Map<String, Object> trackingData;
        try {

            jsonObject.put(StringDecoder.decode("", ""), appId);
            jsonObject.put(StringDecoder.decode("", ""), format);

            for (Iterator keys = landingUrl.keys(); keys.hasNext(); ) {
                String s = (String) keys.next();
                jsonObject.put(s, landingUrl.opt(s));
            }

            // Any JSONException above returns the source as built so far and skips the tracking
            // data block below.
            trackingData = SdkManager.getInstance().getTrackingData();
        } catch (JSONException ignored) {
            return jsonObject;
        }
        try {
            // Tracking entries with null values are dropped and the rest are sent as strings in
            // one nested object; a failure here is ignored and the source is still returned.
            if (trackingData != null && trackingData.size() > 0) {
                JSONObject testDeviceConfig = new JSONObject();
                for (String key : trackingData.keySet()) {
                    Object val = trackingData.get(key);
                    if (val != null) {
                        testDeviceConfig.put(key, val.toString());
                    }
                }
                jsonObject.put(StringDecoder.decode("", ""), testDeviceConfig);
            }
        } catch (Throwable ignored) {
        }
        return jsonObject;
    }


    @Override
    public final int getOfferId() {
        return 1;
    }

    @Override
    public final Map<String, Object> getPrice() {
        return null;
    }

    @Override
    public final int isReady() {
        return STATUS_6;
    }

    private static String sEmptyKey = StringDecoder.decode("", "");

    static {
        sEmptyKey = "";
    }

    @Override
    public final String getAdId() {
        // The source is encoded before the offers, and the signature depends on both, so changing
        // either step changes the digest.
        JSONObject bodyJson = new JSONObject();

        JSONObject source = getSource();
        String en = ActionNameCodec.encode(source.toString());
        JSONArray jsonArray = new JSONArray();
        // A non-null offer list wins over currentOffer even when the list is empty; with neither
        // present the array stays empty and is still encoded and signed.
        if (offers != null) {
            for (AdRequestWrapper offer : offers) {
                JSONObject jsonObject = offer.toJson();
                putFlagIfEnabled(jsonObject);
                jsonArray.put(jsonObject);
            }
        } else if (currentOffer != null) {
            JSONObject jsonObject = currentOffer.toJson();
            putFlagIfEnabled(jsonObject);

            jsonArray.put(jsonObject);
        }

        String arrayEn = ActionNameCodec.encode(jsonArray.toString());
        // signed over the app key, the encoded common params and the encoded offers
        String sign = appKey + StringDecoder.decode("", "") + en
                + StringDecoder.decode("", "") + arrayEn;

        // The digest replaces the plain concatenation, so the body holds only the hash together
        // with the same en and arrayEn strings it was computed from.
        sign = DigestUtil.digest(sign);

        try {
            // A failed put is only printed, so the returned body can lack fields while the
            // signature is still present.
            bodyJson.put(StringDecoder.decode("", ""), en);

            bodyJson.put(StringDecoder.decode("", ""), arrayEn);
            bodyJson.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            bodyJson.put(StringDecoder.decode("", ""), sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bodyJson.toString();
    }

    /**
     * Read by putFlagIfEnabled during getAdId; handleError raises it and lowers it again around
     * its single call.
     */
    public boolean attachFlag = false;

    private void putFlagIfEnabled(JSONObject jsonObject) {
        // Null entries are skipped, and a JSONException is printed while the entry is kept without
        // the marker.
        if (attachFlag && jsonObject != null) {
            try {
                jsonObject.put(StringDecoder.decode("", ""), 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final Map<String, String> getStatus() {

        // A new map is built on each call; handleError turns its entries into the error reason
        // JSON.
        HashMap<String, String> getStatus = new HashMap<>();
        getStatus.put(android.support.v4.media.f_2.g("", "", getStatus,
                StringDecoder.decode("", ""), "",
                ""),
                StringDecoder.decode("", ""));
        return getStatus;
    }


    public static final int STATUS_7 = 7;

    public static final int STATUS_11 = 11;

    public static final int STATUS_12 = 12;
    public static final int STATUS_13 = 13;
    public static final int STATUS_15 = 15;
    public static final int STATUS_5 = 5;

    public static final int STATUS_6 = 6;

    public static final int STATUS_16 = 16;

    public static final int STATUS_22 = 22;

    public static final int STATUS_9 = 9;

    public static final int STATUS_4 = 4;

    public static final int STATUS_1 = 1;

    public static final int STATUS_3 = 3;

    public static final int STATUS_2 = 2;

    public static final int STATUS_23 = 23;

    public static final int STATUS_10 = 10;

    public static final int STATUS_8 = 8;

    public static final int STATUS_19 = 19;

    public static final int STATUS_21 = 21;

    public static final int STATUS_20 = 20;

    public static final int STATUS_18 = 18;
}
