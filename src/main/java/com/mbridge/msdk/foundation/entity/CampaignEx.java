/*
 * Holds one ad offer as parsed fields plus transient local state, and converts it to and from JSON
 * by reflection. fields() collects every non-static, non-transient field of this class and its
 * superclasses. campaignToJsonObject writes each of those fields under its own name, and
 * parseCampaignWithBackData reads them back by declared type, so a newly added field of that kind
 * joins both directions without further code. The template mode and video tracking are transient
 * and travel as nested objects under fixed keys. The ready and spare flags are added only by the
 * three-argument serializer.
 */
package com.mbridge.msdk.foundation.entity;

import android.text.TextUtils;

import com.mbridge.msdk.out.Campaign;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An ad offer as the server hands it out, with the tracking URLs, template data and the
 * local state (request ids, ready/report flags) that the loaders add.
 * JSON: every non-transient field under its own name; lists as arrays; the template mode and the
 * video tracking as nested objects.
 */
public class CampaignEx extends Campaign {
    /**
     * These keys are written beside the reflected fields. KEY_TEMPLATE and KEY_TRACKING are also
     * read back by parseCampaignWithBackData.
     */
    public static final String KEY_READY = "ready";
    public static final String KEY_SPARE = "spare_offer";
    public static final String KEY_TEMPLATE = "reward_template_mode";
    public static final String KEY_TRACKING = "native_video_tracking";

    /**
     * String fields start empty rather than null, so getters and TextUtils checks never see null
     * for a key the JSON did not carry, unless a setter stores null.
     */
    String requestId = "";
    String requestIdNotice = "";
    String campaignUnitId = "";
    String localRequestId = "";
    String currentLocalRid = "";
    String nLRid = "";
    String nRid = "";
    String bidToken = "";
    String encryptPrice = "";
    String ecppv = "";
    String clickURL = "";
    String noticeUrl = "";
    String impressionURL = "";
    String onlyImpressionURL = "";
    String advImp = "";
    String adHtml = "";
    String adZip = "";
    String ad_url_list = "";
    String gifUrl = "";
    String endcard_url = "";
    String cmptEntryUrl = "";
    String mof_template_url = "";
    String videoUrlEncode = "";
    String mraid = "";
    String omid = "";
    String ext_data = "";
    String expIds = "";
    String reasond = "";
    String maitve_src = "";
    String host = "";
    String nativeVideoTrackingString = "";
    int adType;
    int adSpaceT;
    int cacheLevel;
    /**
     * Two defaults are non-zero: cbd starts at -2 and typed at -1. They stay so when the JSON
     * lacks the key, because the parser skips absent names.
     */
    int cbd = -2;
    int cbt;
    int dynamicTempCode;
    int ecTemplateId;
    int fca;
    int fcb;
    int maitve;
    int mof_tplid;
    int nscpt;
    int offerType;
    int playable_ads_without_video;
    int rtinsType;
    int spareOfferFlag;
    int tab;
    int typed = -1;
    int vcn;
    int videoCompleteTime;
    int videoLength;
    int isDynamicView;
    int isActiveOm;
    int isBid;
    long creativeId;
    long ecCrtvId;
    long vidCrtvId;
    long plct;
    long plctb;
    boolean isMraid;
    boolean hasMBTplMark;
    boolean campaignIsFiltered;
    /**
     * Lists are written as JSON arrays. On parsing, their elements are the raw org.json values and
     * are not converted to the declared element type.
     */
    List<String> pv_urls = new ArrayList<>();
    List<Integer> rsIgnoreCheckRule = new ArrayList<>();
    /**
     * fields() skips transient fields, so readyState, the report flags and the other local state
     * are lost in a JSON round trip. Only the template mode and tracking come back, through their
     * own keys.
     */
    transient RewardTemplateMode rewardTemplateMode;
    transient NativeVideoTracking nativeVideoTracking;
    transient AabEntity aabEntity;
    transient int readyState;
    transient int loadTimeoutState;
    transient boolean report;
    transient boolean callBackImpression;
    public transient boolean mMoreOfferImpShow;

    public String getRequestId() { return requestId; }
    public void setRequestId(String v) { requestId = v; }
    public String getRequestIdNotice() { return requestIdNotice; }
    public String getCampaignUnitId() { return campaignUnitId; }
    public void setCampaignUnitId(String v) { campaignUnitId = v; }
    public String getLocalRequestId() { return localRequestId; }
    public void setLocalRequestId(String v) { localRequestId = v; }
    public String getCurrentLocalRid() { return currentLocalRid; }
    public String getNLRid() { return nLRid; }
    public void setNLRid(String v) { nLRid = v; }
    public String getNRid() { return nRid; }
    public void setNRid(String v) { nRid = v; }
    public String getBidToken() { return bidToken; }
    /**
     * A campaign counts as a bid if the flag is exactly 1 or a bid token is present; either
     * condition alone is enough.
     */
    public boolean isBidCampaign() { return isBid == 1 || !TextUtils.isEmpty(bidToken); }
    public String getEncryptPrice() { return encryptPrice; }
    public String getEcppv() { return ecppv; }
    public void setEcppv(String v) { ecppv = v; }
    public String getClickURL() { return clickURL; }
    public void setClickURL(String v) { clickURL = v; }
    public String getNoticeUrl() { return noticeUrl; }
    public void setNoticeUrl(String v) { noticeUrl = v; }
    public String getImpressionURL() { return impressionURL; }
    public void setImpressionURL(String v) { impressionURL = v; }
    public String getOnlyImpressionURL() { return onlyImpressionURL; }
    public void setOnlyImpressionURL(String v) { onlyImpressionURL = v; }
    public String getAdvImpList() { return advImp; }
    public void setAdvImp(String v) { advImp = v; }
    public String getAdHtml() { return adHtml; }
    public void setAdHtml(String v) { adHtml = v; }
    public String getAdZip() { return adZip; }
    public String getAd_url_list() { return ad_url_list; }

    /** The ad_url_list string split into its URLs (a JSON array, or comma-separated). */
    public List<String> getAdUrlList() {
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(ad_url_list)) return list;
        try {
            // A valid JSON array is read element by element through optString, without trimming,
            // so ["a","b"] gives [a, b].
            JSONArray a = new JSONArray(ad_url_list);
            for (int i = 0; i < a.length(); i++) list.add(a.optString(i));
        } catch (Exception e) {
            // Any parse failure falls back to splitting on commas, trimming and dropping blanks,
            // so "a, b,,c" gives [a, b, c].
            for (String s : ad_url_list.split(",")) if (!TextUtils.isEmpty(s.trim())) list.add(s.trim());
        }
        return list;
    }

    public String getGifUrl() { return gifUrl; }
    public String getendcard_url() { return endcard_url; }
    public String getCMPTEntryUrl() { return cmptEntryUrl; }
    public String getMof_template_url() { return mof_template_url; }
    public int getMof_tplid() { return mof_tplid; }
    public String getVideoUrlEncode() { return videoUrlEncode; }
    public void setVideoUrlEncode(String v) { videoUrlEncode = v; }
    public String getMraid() { return mraid; }
    public void setMraid(String v) { mraid = v; }
    public boolean isMraid() { return isMraid; }
    public void setIsMraid(boolean v) { isMraid = v; }
    public String getOmid() { return omid; }
    /**
     * Needs both the flag equal to 1 and a non-empty omid.
     */
    public boolean isActiveOm() { return isActiveOm == 1 && !TextUtils.isEmpty(omid); }
    public String getExt_data() { return ext_data; }
    public String getExpIds() { return expIds; }
    public String getReasond() { return reasond; }
    public void setReasond(String v) { reasond = v; }
    public int getMaitve() { return maitve; }
    public String getMaitve_src() { return maitve_src; }
    public String getHost() { return host; }
    public int getAdType() { return adType; }
    public int getAdSpaceT() { return adSpaceT; }
    public int getCacheLevel() { return cacheLevel; }
    public void setCacheLevel(int v) { cacheLevel = v; }
    public int getCbd() { return cbd; }
    public int getCbt() { return cbt; }
    public int getDynamicTempCode() { return dynamicTempCode; }
    public boolean isDynamicView() { return isDynamicView == 1; }
    public int getEcTemplateId() { return ecTemplateId; }
    public int getFca() { return fca; }
    public int getFcb() { return fcb; }
    public int getNscpt() { return nscpt; }
    public int getOfferType() { return offerType; }
    public int getPlayable_ads_without_video() { return playable_ads_without_video; }
    public int getRtinsType() { return rtinsType; }
    public void setRtinsType(int v) { rtinsType = v; }
    public int getSpareOfferFlag() { return spareOfferFlag; }
    public int getTab() { return tab; }
    public int getTyped() { return typed; }
    public void setTyped(int v) { typed = v; }
    public int getVcn() { return vcn; }
    public int getVideoCompleteTime() { return videoCompleteTime; }
    public int getVideoLength() { return videoLength; }
    public long getCreativeId() { return creativeId; }
    public long getEcCrtvId() { return ecCrtvId; }
    public long getVidCrtvId() { return vidCrtvId; }
    public long getPlct() { return plct; }
    public long getPlctb() { return plctb; }
    public boolean isHasMBTplMark() { return hasMBTplMark; }
    public void setHasMBTplMark(boolean v) { hasMBTplMark = v; }
    public boolean isCampaignIsFiltered() { return campaignIsFiltered; }
    public List<String> getPv_urls() { return pv_urls; }
    public void setPv_urls(List<String> v) { pv_urls = v; }
    public List<Integer> getRsIgnoreCheckRule() { return rsIgnoreCheckRule; }
    public RewardTemplateMode getRewardTemplateMode() { return rewardTemplateMode; }
    public NativeVideoTracking getNativeVideoTracking() { return nativeVideoTracking; }
    public void setNativeVideoTracking(NativeVideoTracking v) { nativeVideoTracking = v; }
    public void setNativeVideoTrackingString(String v) { nativeVideoTrackingString = v; }
    public String getNativeVideoTrackingString() { return nativeVideoTrackingString; }
    public AabEntity getAabEntity() { return aabEntity; }
    /**
     * Only state 1 is ready; every other value, including the default 0, is not.
     */
    public boolean isReady() { return readyState == 1; }
    public void setReadyState(int v) { readyState = v; }
    public int getLoadTimeoutState() { return loadTimeoutState; }
    public void setLoadTimeoutState(int v) { loadTimeoutState = v; }
    public boolean isReport() { return report; }
    public void setReport(boolean v) { report = v; }
    public boolean isCallBackImpression() { return callBackImpression; }
    public void setCallBackImpression(boolean v) { callBackImpression = v; }

    /**
     * A spare (backup) offer is one whose load time lies outside the cache validity or the
     * callback session: it may still be shown but counts as spare.
     */
    public boolean isSpareOffer(long cacheValidMillis, long sessionMillis) {
        // Without flag 1 an offer is never spare, whatever its age.
        if (spareOfferFlag != 1) return false;
        // timestamp is inherited from Campaign, and age is compared in the same unit as the two
        // limits.
        long age = System.currentTimeMillis() - timestamp;
        // A limit of zero or less disables its test. With age 600000, cacheValidMillis 300000 and
        // sessionMillis 0 the result is true; with cacheValidMillis also 0 it is false.
        return (cacheValidMillis > 0 && age > cacheValidMillis) || (sessionMillis > 0 && age > sessionMillis);
    }

    private static List<Field> fields() {
        List<Field> list = new ArrayList<>();
        // Walks from this class up through Campaign to Object, so inherited fields are serialized
        // too; this class's fields come first.
        for (Class<?> c = CampaignEx.class; c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m)) continue;
                // setAccessible lets reflection read and write fields that are package-private or
                // private.
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    public static JSONObject campaignToJsonObject(CampaignEx ex) {
        JSONObject json = new JSONObject();
        // A null campaign yields an empty object rather than null.
        if (ex == null) return json;
        // A failure on any field ends serialization and returns the keys written so far, without
        // the nested objects.
        try {
            for (Field f : fields()) {
                Object v = f.get(ex);
                // Lists become JSONArrays; strings, boxed numbers and booleans are put in as they
                // are.
                json.put(f.getName(), v instanceof List ? new JSONArray((List<?>) v) : v);
            }
            // The nested objects go in after the fields, under the keys the parser reads.
            if (ex.rewardTemplateMode != null) json.put(KEY_TEMPLATE, ex.rewardTemplateMode.toJson());
            if (ex.nativeVideoTracking != null) json.put(KEY_TRACKING, ex.nativeVideoTracking.toJson());
        } catch (Exception ignored) {
        }
        return json;
    }

    public static JSONObject campaignToJsonObject(CampaignEx ex, boolean ready, boolean spare) {
        // Builds the plain JSON first, then adds the two flags, which the transient state cannot
        // carry.
        JSONObject json = campaignToJsonObject(ex);
        try {
            json.put(KEY_READY, ready);
            json.put(KEY_SPARE, spare);
        } catch (Exception ignored) {
        }
        return json;
    }

    public static JSONArray parseCamplistToJson(List<CampaignEx> list) {
        JSONArray array = new JSONArray();
        // A null list gives an empty array. A null element becomes an empty object.
        if (list != null) for (CampaignEx c : list) array.put(campaignToJsonObject(c));
        return array;
    }

    /** Builds a campaign from its JSON (as {@link #campaignToJsonObject} writes it). */
    public static CampaignEx parseCampaignWithBackData(JSONObject json) {
        if (json == null) return null;
        CampaignEx ex = new CampaignEx();
        for (Field f : fields()) {
            // Absent names are skipped, so those fields keep their defaults, such as cbd = -2.
            if (!json.has(f.getName())) continue;
            try {
                // Dispatch is on the declared type, and fields of any other type stay at their
                // default. The opt getters coerce values, so "5" stored for an int field gives 5.
                Class<?> t = f.getType();
                if (t == String.class) f.set(ex, json.optString(f.getName()));
                else if (t == int.class) f.setInt(ex, json.optInt(f.getName()));
                else if (t == long.class) f.setLong(ex, json.optLong(f.getName()));
                else if (t == double.class) f.setDouble(ex, json.optDouble(f.getName()));
                else if (t == boolean.class) f.setBoolean(ex, json.optBoolean(f.getName()));
                else if (t == List.class) {
                    JSONArray a = json.optJSONArray(f.getName());
                    List<Object> list = new ArrayList<>();
                    for (int i = 0; a != null && i < a.length(); i++) list.add(a.get(i));
                    f.set(ex, list);
                }
            } catch (Exception ignored) {
            }
        }
        JSONObject mode = json.optJSONObject(KEY_TEMPLATE);
        if (mode != null) ex.rewardTemplateMode = RewardTemplateMode.fromJson(mode);
        JSONObject tracking = json.optJSONObject(KEY_TRACKING);
        // The nested object wins. The string form, which is itself a reflected field, is used only
        // when that object is missing.
        if (tracking != null) ex.nativeVideoTracking = NativeVideoTracking.fromJson(tracking);
        else if (!TextUtils.isEmpty(ex.nativeVideoTrackingString)) ex.nativeVideoTracking = NativeVideoTracking.fromString(ex.nativeVideoTrackingString);
        return ex;
    }

    public static String object2TrackingStr(NativeVideoTracking tracking) {
        // Returns an empty string for null, otherwise the JSON text that
        // NativeVideoTracking.fromString reads back.
        return tracking == null ? "" : tracking.toJson().toString();
    }

    /** The reward template: page URL, inline content, type, id, orientation and its config. */
    public static final class RewardTemplateMode {
        private String templateUrl = "";
        private String templateContent = "";
        private String templateConfig = "";
        private int templateType;
        private int templateId;
        private int orientation;

        public String getTemplateUrl() { return templateUrl; }
        public String getTemplateContent() { return templateContent; }
        public String getTemplateConfig() { return templateConfig; }
        public int getTemplateType() { return templateType; }
        public int getTemplateId() { return templateId; }
        public int getOrientation() { return orientation; }

        /**
         * These keys must match fromJson, because these fields are not reflected.
         */
        JSONObject toJson() {
            JSONObject o = new JSONObject();
            try {
                o.put("url", templateUrl).put("content", templateContent).put("config", templateConfig)
                        .put("type", templateType).put("id", templateId).put("orientation", orientation);
            } catch (Exception ignored) {
            }
            return o;
        }

        /**
         * Missing keys give empty strings and 0 through optString and optInt, never null.
         */
        public static RewardTemplateMode fromJson(JSONObject o) {
            RewardTemplateMode m = new RewardTemplateMode();
            m.templateUrl = o.optString("url");
            m.templateContent = o.optString("content");
            m.templateConfig = o.optString("config");
            m.templateType = o.optInt("type");
            m.templateId = o.optInt("id");
            m.orientation = o.optInt("orientation");
            return m;
        }
    }

    /** App-bundle download data: the retry count that reports carry. */
    public static final class AabEntity {
        public int h3c;
    }
}
