package com.anythink.core.common.cache;

import android.text.TextUtils;

import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.config2.TrackingConfig;
import com.anythink.core.common.config2.VideoOffer;
import com.anythink.core.common.device.AndroidUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/** Builds an own-network offer from the offer server's JSON (an "ads" array; its first entry is the offer). */
public final class OfferParser {
    private OfferParser() {
    }

    /**
     * @param cacheType 67: offer of a server bid; 66: download offer, whose install state is checked
     * @param downloaded marks the offer's resources as downloaded in the JSON
     */
    public static VideoOffer parseOffer(String requestId, JSONObject json, int cacheType, boolean downloaded) {
        try {
            JSONObject holder = json.optJSONObject("data");
            if (holder == null) {
                if (!json.has("ads")) {
                    return null;
                }
                holder = json;
            }
            JSONArray ads = holder.optJSONArray("ads");
            JSONObject ad = ads == null ? null : ads.optJSONObject(0);
            if (ad == null) {
                return null;
            }
            VideoOffer offer = new VideoOffer();
            offer.setRequestId(requestId);
            offer.setAdId(ad.optString("id"));
            offer.setAdTitle(ad.optString("title"));
            offer.setName(ad.optString("name"));
            offer.setDescription(ad.optString("desc"));
            offer.setIconUrl(ad.optString("icon"));
            offer.setImageUrl(ad.optString("image"));
            offer.setVideoUrl(ad.optString("video"));
            offer.setClickUrl(ad.optString("click_url"));
            offer.setDeepLink(ad.optString("deeplink"));
            offer.setLandingUrl(ad.optString("landing_url"));
            offer.setDownloadUrl(ad.optString("download_url"));
            offer.setPackageName(ad.optString("pkg"));
            offer.setAppId(ad.optString("app_id"));
            offer.setAppKey(ad.optString("app_key"));
            offer.setAppSecret(ad.optString("app_secret"));
            offer.setClickTrackUrl(ad.optString("click_tk"));
            offer.setImpressionTrackUrl(ad.optString("imp_tk"));
            offer.setNotifyUrl(ad.optString("notify_url"));
            offer.setTrackingUrl(ad.optString("tk_url"));
            offer.setCacheTime(ad.optInt("cache_time"));
            offer.setWidth(ad.optInt("width"));
            offer.setHeight(ad.optInt("height"));
            offer.setAdFormat(ad.optInt("format"));
            offer.setOfferType(ad.optInt("offer_type"));
            offer.setVideoType(ad.optInt("video_type"));
            offer.setWindowWidth(ad.optInt("show_type"));
            offer.setAdSourceType(ad.optInt("source_type", 1));
            offer.setResourceId(ad.optString("res_id"));
            offer.setCreativeUrl(ad.optString("creative_url"));
            offer.setStatus(ad.optString("vast"));
            offer.setExtraInfo(ad.optString("ext"));
            offer.setResponseJson(ad.optString("campaign"));
            offer.setContent(ad.optString("content"));
            offer.setMraid(ad.optInt("mraid") == 1);
            offer.setTrackingConfig(TrackingConfig.fromJson(ad.optJSONObject("tracking")));
            offer.getAdSetting().setGpVerify(ad.optInt("gp_verify") == 1);
            offer.setSourceFlag(cacheType == 67 ? 2 : 1);
            if (downloaded) {
                ad.put("res_ready", 1);
            }
            if (cacheType == 66 && !TextUtils.isEmpty(offer.getDownloadUrl())) {
                String packageName = offer.getPackageName();
                int state = 1;
                if (TextUtils.isEmpty(packageName)) {
                    state = 3;
                } else if (!AndroidUtils.isPackageInstalled(SdkManager.getInstance().getAppContext(), packageName)) {
                    state = 2;
                }
                offer.setNetworkType(state);
            }
            return offer;
        } catch (Throwable e) {
            return null;
        }
    }
}
