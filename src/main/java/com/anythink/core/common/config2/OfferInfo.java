/*
 * Holds the counters, prices, times, ids and tracking maps of one ad offer and turns them into
 * report JSON. Setters fill plain fields as the offer moves along, and buildJson(type) starts from
 * the base item's JSON and adds fields every report carries. It then adds a set chosen by the
 * report type, where several types fall through into others and so carry the union of their
 * fields, and last appends tracking extras and load durations. Sentinel defaults such as -1 keep
 * optional fields out of the JSON until set. markLocked stops markReported from changing
 * reportStatus, and markVersionTwo switches which times types 2 and 11 report.
 */
package com.anythink.core.common.config2;

import android.text.TextUtils;

import com.anythink.core.api.ATRewardInfo;
import com.anythink.core.common.report2.LoadTimeTracker;

import decoder.StringDecoder;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * networkFirmId, adSourceId, placementId and rank are not declared here and come from AdBaseItem;
 * they are read by the report builders below. Cloneable is what lets copy() call super.clone().
 */
public class OfferInfo extends AdBaseItem implements Cloneable {
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;
    public static final int TYPE_7 = 7;
    public static final int TYPE_8 = 8;

    /**
     * These three are the only values getOfferStatusKind returns, mapped from the raw offerStatus.
     */
    public static final int STATUS_NONE = 0;
    public static final int STATUS_ACTIVE = 1;
    public static final int STATUS_DONE = 2;

    public static final int MODE_OFF = 0;
    public static final int MODE_ON = 1;
    public static final int MODE_AUTO = 2;

    public int adCount;
    public int zoneCount;
    public int showCount;
    public int loadCount;
    public int errorCount;
    /**
     * bidPrice is written as a decimal string by report types 13 and 16, and by 6 and every type
     * that falls into 6.
     */
    public double bidPrice;
    public boolean isClosed;
    public int mediaType;
    /**
     * Raw JSON array text. Types 13 and 16 parse it with JSONArray, and text that does not parse
     * throws, which skips the rest of that report's switch.
     */
    public String trackingUrls;
    public long startTime;
    public long endTime;
    /**
     * Raw JSON array text parsed by types 11 and 15; an empty or null value is replaced by a
     * decoded default instead of being parsed.
     */
    public String rewardList;
    private int windowWidth;
    private int windowHeight;
    private int loadRetry;
    private int loadTimeout;
    private int priority;
    private boolean isCached;
    /**
     * Report type 2 writes readyTime in one field when sourceFlag is 2 and cacheTime there
     * otherwise, and writes readyTime again in a second field either way.
     */
    private long readyTime;
    private long cacheTime;
    private String userAgent;
    private String clickUrl;
    private int offerType;
    private String title;
    private String unitId;
    private double ecpm;
    private String bidToken;
    private double reservePrice;
    private double sellPrice;
    private String landingUrl;
    private String impTrackUrl;
    private String errorMsg;
    /**
     * Written by report types 4, 22 and 23. It stays 0 until markReported or setReportStatus
     * changes it.
     */
    private int reportStatus;
    /**
     * Once markLocked sets this to 1, markReported can no longer change reportStatus; nothing
     * shown clears it.
     */
    private int lockedFlag;
    private String sceneId;
    private String networkName;
    private int retryTimes;
    private double bidRate;
    private int cacheCount;
    private int viewCount;
    private String cacheKey;
    private long expireTime;
    private long loadTime;
    private boolean isBlocked;
    public int requestType;
    private double priceHigh;
    private double priceLow;
    private String sortKey;
    private String trackingTag;
    private String extraJson;
    private int layer;
    private long timestamp;
    private String shareUrl;
    private long bidTime;
    private int orientation;
    private int mode;
    private int coolDown;
    /**
     * Raw status code; only 8 and 9 have a meaning here, through getOfferStatusKind and
     * isCachingStatus.
     */
    private int offerStatus;
    private int priorityLevel;
    private long fillTime;
    private int clickTotal;
    private int impressionTotal;
    private int slotId;
    private String extraTag;
    private int bannerCount;
    private ATRewardInfo rewardInfo;
    private Map<String, ATRewardInfo> rewardInfoMap;
    private Map<String, Object> localExtras;
    private Map<String, Object> trackingParams;
    private AdPlacement bidInfo;
    private Map<String, Object> extraParams;
    private boolean isPlayed;
    private double videoDuration;
    private int loadIndex;
    private int extraCount;
    public int placementType;
    public int templateType;
    public String offerId;
    public int bidCount;
    public double payout;
    public String appId;
    public int isLoaded;
    public int frequency;
    /**
     * -1 means unset, and buildJson then leaves the slot index out of every report.
     */
    private int slotIndex = -1;
    public String labelText = "";
    public int clickPosition = 0;
    public int showPosition = 0;
    public int flowLevel = 0;
    private String deeplinkUrl = StringDecoder.decode("", "");
    /**
     * -1 means unset. buildJson and getEffectiveOfferIndex then fall back to networkFirmId parsed
     * as an int, while appendTrackingExtras compares the raw value with 0.
     */
    private int offerIndex = -1;
    /**
     * Written only by report type 6 itself, not by the types that fall into it.
     */
    private int loadStatus = 1;
    /**
     * Like loadStatus, written only for report type 6; 13 is the value until setScreenMode changes
     * it.
     */
    private int screenMode = 13;
    /**
     * 1 until markVersionTwo sets it to 2. Report type 2 then reports readyTime instead of
     * cacheTime, and type 11 reports endTime in place of timestamp.
     */
    private int sourceFlag = 1;
    private int trackCount = 0;
    private int gateCount = 0;
    private int clickLimit = 0;
    private int retryDelay = 0;
    /**
     * -1.0 on bidThreshold and minBidThreshold, and -1 on minWatchTime below, mean unset: report
     * types 22 and 23 write each one only after a setter stores another value.
     */
    private double bidThreshold = -1.0;
    private double minBidThreshold = -1.0;
    private int minWatchTime = -1;

    private void setClickPosition(int clickPosition2) {
        this.clickPosition = clickPosition2;
    }

    private void setShowPosition(int showPosition2) {
        this.showPosition = showPosition2;
    }

    private void setFlowLevel(int flowLevel2) {
        this.flowLevel = flowLevel2;
    }

    public final void setTemplateType(int templateType2) {
        this.templateType = templateType2;
    }

    private JSONObject toBaseJson(int reportType) {
        return super.buildJson(reportType);
    }

    public final Map<String, Object> getLocalExtras() {
        return localExtras;
    }

    public final int getFrequency() {
        return frequency;
    }

    public final int getBidCount() {
        return bidCount;
    }

    public final double getPayout() {
        return payout;
    }

    /**
     * Maps the raw code onto the STATUS constants. For example offerStatus 8 gives STATUS_DONE
     * (2), 9 gives STATUS_ACTIVE (1), and 0 or any other code gives STATUS_NONE (0).
     */
    public final int getOfferStatusKind() {
        switch (offerStatus) {
            case 8:
                return STATUS_DONE;
            case 9:
                return STATUS_ACTIVE;
        }
        return STATUS_NONE;
    }

    public final int getLoadTimeout() {
        return loadTimeout;
    }

    public final int getPriority() {
        return priority;
    }

    public final int getWindowWidth() {
        return windowWidth;
    }

    public final int getWindowHeight() {
        return windowHeight;
    }

    public final int getLoadRetry() {
        return loadRetry;
    }

    public final int getSlotIndex() {
        return slotIndex;
    }

    public final String getNetworkName() {
        return networkName;
    }

    public final int getPlacementType() {
        return placementType;
    }

    /**
     * Rebuilds cacheKey from format and status on each call, overwriting the previous key. Report
     * types 4, 22 and 23 include it only when it is non-empty.
     */
    public final void setCacheKey(int format, int status) {
        cacheKey = android.support.v4.media.f_2.f("", "",
                android.support.v4.media.g_2.j(format), status);
    }

    public final void setMinBidThreshold(double minBidThreshold2) {
        this.minBidThreshold = minBidThreshold2;
    }

    public final void setExtraJson(String extraJson2) {
        this.extraJson = extraJson2;
    }

    public final double getBidRate() {
        return bidRate;
    }

    /**
     * Returns an empty string instead of null when no bid info has been set, so callers can use
     * the result without a null check.
     */
    public final String getBidInfoId() {
        AdPlacement info = this.bidInfo;
        if (info != null) {
            return info.getId();
        }
        return "";
    }

    public final Map<String, Object> getExtraParams() {
        return extraParams;
    }

    public final int getLoadIndex() {
        return loadIndex;
    }

    public final Map<String, Object> getTrackingParams() {
        return trackingParams;
    }

    public final int getPriorityLevel() {
        return priorityLevel;
    }

    public final void setMode(int mode2) {
        this.mode = mode2;
    }

    public final void setOrientation(int orientation2) {
        this.orientation = orientation2;
    }

    /**
     * Sets reportStatus to 1 unless markLocked ran first; after the lock the stored status is
     * kept. setReportStatus writes the field without checking the lock.
     */
    public final void markReported() {
        if (lockedFlag != 1) {
            reportStatus = 1;
        }
    }

    public final String getErrorMsg() {
        return errorMsg;
    }

    public final double getSellPrice() {
        return sellPrice;
    }

    public final double getEcpm() {
        return ecpm;
    }

    public final String getBidToken() {
        return bidToken;
    }

    public final String getLandingUrl() {
        return landingUrl;
    }

    public final String getAppId() {
        return appId;
    }

    public final String getUserAgent() {
        return userAgent;
    }

    public final String getClickUrl() {
        return clickUrl;
    }

    public final int getOfferType() {
        return offerType;
    }

    public final String getDeeplinkUrl() {
        return deeplinkUrl;
    }

    public final String getTitle() {
        return title;
    }

    public final String getUnitId() {
        return unitId;
    }

    public final Map<String, ATRewardInfo> getRewardInfoMap() {
        return rewardInfoMap;
    }

    public final ATRewardInfo getRewardInfo() {
        return rewardInfo;
    }

    public final void setOfferId(String offerId2) {
        this.offerId = offerId2;
    }

    public final void setPlacementType(int placementType2) {
        this.placementType = placementType2;
    }

    public final int getAdCount() {
        return adCount;
    }

    public final void setScreenMode(int screenMode2) {
        this.screenMode = screenMode2;
    }

    public final void setSlotId(int slotId2) {
        this.slotId = slotId2;
    }

    public final void setMediaType(int mediaType2) {
        mediaType = mediaType2;
    }

    public final void setTrackCount(int trackCount2) {
        this.trackCount = trackCount2;
    }

    /**
     * Starts from AdBaseItem's JSON for the same type, then adds fields in three stages: fields
     * common to every type, a switch on type, and two appenders that run outside the main try. Any
     * exception inside the main try is printed and the JSON is returned with whatever was put
     * before it. A type with no case, for example 3, gets only the common fields and the
     * appenders' output.
     */
    @Override
    public final JSONObject buildJson(int type) {
        JSONObject json = super.buildJson(type);
        try {
            json.put(StringDecoder.decode("", ""), offerId);
            // The slot index is left out while it still holds the -1 sentinel.
            if (slotIndex != -1) {
                json.put(StringDecoder.decode("", ""), slotIndex);
            }
            // Null and empty error messages are both skipped, since TextUtils.isEmpty treats them
            // alike.
            if (!TextUtils.isEmpty(errorMsg)) {
                json.put(StringDecoder.decode("", ""), errorMsg);
            }
            // This block runs only when networkFirmId equals one of four decoded ids.
            if (StringDecoder.decode("", "").equals(networkFirmId)
                    || StringDecoder.decode("", "").equals(networkFirmId)
                    || StringDecoder.decode("", "").equals(networkFirmId)
                    || StringDecoder.decode("", "").equals(networkFirmId)) {
                try {
                    int realOfferIndex = this.offerIndex;
                    // Uses offerIndex when set, otherwise networkFirmId as a number. For example
                    // offerIndex -1 with networkFirmId "35" writes 35. A non-numeric id throws,
                    // and the inner catch skips only this field.
                    int value = realOfferIndex == -1 ? Integer.parseInt(networkFirmId) : realOfferIndex;
                    json.put(StringDecoder.decode("", ""), value);
                } catch (Exception e) {
                }
            }
            // Adds the impression tracking URL for types 1, 2, 4, 6 and 13 only; types that fall
            // into 4 or 6 do not get it.
            appendImpTrackUrl(type, json);
            // Bid id, ad source id, bid type and bid value are written only while a bid info
            // object is attached.
            if (bidInfo != null) {
                json.put(StringDecoder.decode("", ""), bidInfo.getId());
                json.put(StringDecoder.decode("", ""), adSourceId);
                json.put(StringDecoder.decode("", ""), bidInfo.getType());
                json.put(StringDecoder.decode("", ""), bidInfo.getValue());
            }
            // Priority level is written only when positive, and the blocked flag only when set.
            if (priorityLevel > 0) {
                json.put(StringDecoder.decode("", ""), priorityLevel);
            }
            if (isBlocked) {
                json.put(StringDecoder.decode("", ""), 1);
            }
            switch (type) {
                // Type 1 is the plain set: placement, rank, click position, status kind, bid
                // count, payout as text, fill time and request type, then the price range.
                case 1:
                    json.put(StringDecoder.decode("", ""), placementId);
                    json.put(StringDecoder.decode("", ""), this.placementType);
                    json.put(StringDecoder.decode("", ""), rank);
                    json.put(StringDecoder.decode("", ""), clickPosition);
                    json.put(StringDecoder.decode("", ""), getOfferStatusKind());
                    json.put(StringDecoder.decode("", ""), bidCount);
                    json.put(StringDecoder.decode("", ""), String.valueOf(payout));
                    json.put(StringDecoder.decode("", ""), fillTime);
                    json.put(StringDecoder.decode("", ""), requestType);
                    appendPriceRange(json);
                    break;
                // Type 2 adds show position, flow level and the elapsed request time from
                // getElapsedTime on top of the type 1 set.
                case 2:
                    json.put(StringDecoder.decode("", ""), placementId);
                    json.put(StringDecoder.decode("", ""), this.placementType);
                    json.put(StringDecoder.decode("", ""), rank);
                    json.put(StringDecoder.decode("", ""), clickPosition);
                    json.put(StringDecoder.decode("", ""), getOfferStatusKind());
                    json.put(StringDecoder.decode("", ""), showPosition);
                    json.put(StringDecoder.decode("", ""), this.flowLevel);
                    json.put(StringDecoder.decode("", ""), bidCount);
                    json.put(StringDecoder.decode("", ""), String.valueOf(payout));
                    json.put(StringDecoder.decode("", ""), getElapsedTime());
                    // sourceFlag 2 is set only by markVersionTwo; any other value writes cacheTime
                    // here.
                    if (sourceFlag == 2) {
                        json.put(StringDecoder.decode("", ""), readyTime);
                    } else {
                        json.put(StringDecoder.decode("", ""), cacheTime);
                    }
                    json.put(StringDecoder.decode("", ""), readyTime);
                    // Track count is written only when positive, so the default 0 leaves it out.
                    if (trackCount > 0) {
                        json.put(StringDecoder.decode("", ""), trackCount);
                    }
                    json.put(StringDecoder.decode("", ""), requestType);
                    appendPriceRange(json);
                    break;
                // Type 7 is the type 1 set without fill time, plus the template type.
                case 7:
                    json.put(StringDecoder.decode("", ""), placementId);
                    json.put(StringDecoder.decode("", ""), this.placementType);
                    json.put(StringDecoder.decode("", ""), rank);
                    json.put(StringDecoder.decode("", ""), clickPosition);
                    json.put(StringDecoder.decode("", ""), getOfferStatusKind());
                    json.put(StringDecoder.decode("", ""), templateType);
                    json.put(StringDecoder.decode("", ""), bidCount);
                    json.put(StringDecoder.decode("", ""), String.valueOf(payout));
                    json.put(StringDecoder.decode("", ""), requestType);
                    appendPriceRange(json);
                    break;
                // Types 8 and 9 share one field set; nothing in it depends on which of the two was
                // passed.
                case 8:
                case 9:
                    json.put(StringDecoder.decode("", ""), placementId);
                    json.put(StringDecoder.decode("", ""), this.placementType);
                    json.put(StringDecoder.decode("", ""), rank);
                    json.put(StringDecoder.decode("", ""), clickPosition);
                    json.put(StringDecoder.decode("", ""), getOfferStatusKind());
                    json.put(StringDecoder.decode("", ""), bidCount);
                    // A positive video duration is written as text with a fixed marker 3.
                    // Otherwise payout is written with 2 when played and 1 when not. For example
                    // duration 0.0, payout 1.5 and played give "1.5" and 2.
                    if (videoDuration > 0.0) {
                        json.put(StringDecoder.decode("", ""), String.valueOf(videoDuration));
                        json.put(StringDecoder.decode("", ""), 3);
                    } else {
                        json.put(StringDecoder.decode("", ""), String.valueOf(payout));
                        json.put(StringDecoder.decode("", ""), isPlayed ? 2 : 1);
                    }
                    if (!TextUtils.isEmpty(adSourceId)) {
                        json.put(StringDecoder.decode("", ""), adSourceId);
                    }
                    // Only placementType 2 serializes extraParams, as JSON text, and only when the
                    // map has entries; a failure while converting drops just this field.
                    if (this.placementType == 2) {
                        Map<String, Object> extras = this.extraParams;
                        if (extras != null && extras.size() > 0) {
                            try {
                                json.put(StringDecoder.decode("", ""),
                                        new JSONObject(this.extraParams).toString());
                            } catch (Throwable th) {
                            }
                        }
                    }
                    json.put(StringDecoder.decode("", ""), requestType);
                    appendPriceRange(json);
                    break;
                // Type 10 carries no placement fields: the closed flag as 1 or 0, media type, rank
                // and the click and impression totals.
                case 10:
                    json.put(StringDecoder.decode("", ""), isClosed ? 1 : 0);
                    json.put(StringDecoder.decode("", ""), mediaType);
                    json.put(StringDecoder.decode("", ""), rank);
                    json.put(StringDecoder.decode("", ""), clickTotal);
                    json.put(StringDecoder.decode("", ""), impressionTotal);
                    break;
                // Type 11 reports the start time and the reward list; an unparsable rewardList
                // ends the switch early and leaves out the time fields after it.
                case 11:
                    json.put(StringDecoder.decode("", ""), clickPosition);
                    json.put(StringDecoder.decode("", ""), rank);
                    json.put(StringDecoder.decode("", ""), startTime);
                    json.put(StringDecoder.decode("", ""),
                            TextUtils.isEmpty(rewardList) ? StringDecoder.decode("", "")
                                    : new JSONArray(rewardList));
                    // With sourceFlag 2 the end time fills both time fields; otherwise timestamp
                    // comes first and endTime second.
                    if (sourceFlag == 2) {
                        json.put(StringDecoder.decode("", ""), endTime);
                        json.put(StringDecoder.decode("", ""), endTime);
                        break;
                    }
                    json.put(StringDecoder.decode("", ""), timestamp);
                    json.put(StringDecoder.decode("", ""), endTime);
                    break;
                // Type 12 writes cacheTime, rank and the totals, and adds mediaType only when it
                // is 5, 9, 10 or 11; any other media type is left out.
                case 12:
                    json.put(StringDecoder.decode("", ""), cacheTime);
                    json.put(StringDecoder.decode("", ""), rank);
                    if (mediaType != 5) {
                        switch (mediaType) {
                            case 9:
                            case 10:
                            case 11:
                                json.put(StringDecoder.decode("", ""), mediaType);
                                break;
                            default:
                                break;
                        }
                    } else {
                        json.put(StringDecoder.decode("", ""), mediaType);
                    }
                    json.put(StringDecoder.decode("", ""), clickTotal);
                    json.put(StringDecoder.decode("", ""), impressionTotal);
                    break;
                // Type 16 is type 13 with the cool-down value written first.
                case 16:
                    json.put(StringDecoder.decode("", ""), coolDown);
                    // fall through
                case 13:
                    json.put(StringDecoder.decode("", ""), placementId);
                    json.put(StringDecoder.decode("", ""), this.placementType);
                    json.put(StringDecoder.decode("", ""), rank);
                    json.put(StringDecoder.decode("", ""), bidCount);
                    json.put(StringDecoder.decode("", ""), String.valueOf(payout));
                    json.put(StringDecoder.decode("", ""), String.valueOf(bidPrice));
                    // As with rewardList, an empty trackingUrls writes a decoded default, and text
                    // that does not parse ends the switch here.
                    json.put(StringDecoder.decode("", ""),
                            TextUtils.isEmpty(trackingUrls) ? StringDecoder.decode("", "")
                                    : new JSONArray(trackingUrls));
                    json.put(StringDecoder.decode("", ""), adSourceTag);
                    json.put(StringDecoder.decode("", ""), clickPosition);
                    // A constant 0 is written here, whatever the object holds.
                    json.put(StringDecoder.decode("", ""), 0);
                    json.put(StringDecoder.decode("", ""), isLoaded);
                    if (!TextUtils.isEmpty(adSourceId)) {
                        json.put(StringDecoder.decode("", ""), adSourceId);
                    }
                    json.put(StringDecoder.decode("", ""), zoneCount);
                    json.put(StringDecoder.decode("", ""), showCount);
                    json.put(StringDecoder.decode("", ""), loadCount);
                    json.put(StringDecoder.decode("", ""), errorCount);
                    // Media type is added to these reports only when it is 12.
                    if (mediaType == 12) {
                        json.put(StringDecoder.decode("", ""), mediaType);
                    }
                    json.put(StringDecoder.decode("", ""), requestType);
                    appendPriceRange(json);
                    json.put(StringDecoder.decode("", ""), layer);
                    break;
                // Type 15 carries only rank and the reward list.
                case 15:
                    json.put(StringDecoder.decode("", ""), rank);
                    json.put(StringDecoder.decode("", ""),
                            TextUtils.isEmpty(rewardList) ? StringDecoder.decode("", "")
                                    : new JSONArray(rewardList));
                    break;
                // Type 19 is types 18 and 20 with the bid time added first; the three share
                // placement and share URL.
                case 19:
                    json.put(StringDecoder.decode("", ""), bidTime);
                    // fall through
                case 18:
                case 20:
                    json.put(StringDecoder.decode("", ""), placementId);
                    json.put(StringDecoder.decode("", ""), this.placementType);
                    json.put(StringDecoder.decode("", ""), shareUrl);
                    break;
                // Type 22 falls through 23 and 4 into 6, so it carries every field of those three
                // types plus its own minimum bid threshold and tracking tag.
                case 22:
                    if (minBidThreshold != -1.0) {
                        json.put(StringDecoder.decode("", ""), minBidThreshold);
                    }
                    if (trackingTag != null) {
                        json.put(StringDecoder.decode("", ""), trackingTag);
                    }
                    // fall through
                case 23:
                    // Each optional value here is skipped while it still holds its sentinel (-1.0,
                    // null or -1); extraJson is put as is, and a null value leaves no key because
                    // JSONObject.put removes the name.
                    if (bidThreshold != -1.0) {
                        json.put(StringDecoder.decode("", ""), bidThreshold);
                    }
                    if (sortKey != null) {
                        json.put(StringDecoder.decode("", ""), sortKey);
                    }
                    if (minWatchTime != -1) {
                        json.put(StringDecoder.decode("", ""), minWatchTime);
                    }
                    json.put(StringDecoder.decode("", ""), extraJson);
                    // fall through
                case 4:
                    // Types 4, 22 and 23 reach here. extraTag and cacheKey are added only when
                    // non-empty, and retryDelay only when positive.
                    json.put(StringDecoder.decode("", ""), zoneCount);
                    json.put(StringDecoder.decode("", ""), showCount);
                    json.put(StringDecoder.decode("", ""), loadCount);
                    json.put(StringDecoder.decode("", ""), errorCount);
                    json.put(StringDecoder.decode("", ""), reportStatus);
                    if (!TextUtils.isEmpty(extraTag)) {
                        json.put(StringDecoder.decode("", ""), extraTag);
                    }
                    if (!TextUtils.isEmpty(cacheKey)) {
                        json.put(StringDecoder.decode("", ""), cacheKey);
                    }
                    if (retryDelay > 0) {
                        json.put(StringDecoder.decode("", ""), retryDelay);
                    }
                    // fall through
                case 6:
                    // Shared tail of types 6, 4, 22 and 23. It writes the status kind, the
                    // payout-or-duration pair as in types 8 and 9, bid price, the loaded flag and
                    // the four counters.
                    json.put(StringDecoder.decode("", ""), placementId);
                    json.put(StringDecoder.decode("", ""), this.placementType);
                    json.put(StringDecoder.decode("", ""), rank);
                    json.put(StringDecoder.decode("", ""), clickPosition);
                    json.put(StringDecoder.decode("", ""), getOfferStatusKind());
                    json.put(StringDecoder.decode("", ""), bidCount);
                    if (videoDuration > 0.0) {
                        json.put(StringDecoder.decode("", ""), String.valueOf(videoDuration));
                        json.put(StringDecoder.decode("", ""), 3);
                    } else {
                        json.put(StringDecoder.decode("", ""), String.valueOf(payout));
                        json.put(StringDecoder.decode("", ""), isPlayed ? 2 : 1);
                    }
                    json.put(StringDecoder.decode("", ""), String.valueOf(bidPrice));
                    json.put(StringDecoder.decode("", ""), isLoaded);
                    if (!TextUtils.isEmpty(adSourceId)) {
                        json.put(StringDecoder.decode("", ""), adSourceId);
                    }
                    json.put(StringDecoder.decode("", ""), zoneCount);
                    json.put(StringDecoder.decode("", ""), showCount);
                    json.put(StringDecoder.decode("", ""), loadCount);
                    json.put(StringDecoder.decode("", ""), errorCount);
                    // Only a direct type 6 report writes load status and screen mode. extraCount
                    // is added only when networkFirmId and offerIndex match decoded values and the
                    // count is positive.
                    if (type == 6) {
                        json.put(StringDecoder.decode("", ""), loadStatus);
                        json.put(StringDecoder.decode("", ""), screenMode);
                        if (StringDecoder.decode("", "").equals(networkFirmId)
                                && this.offerIndex == Integer.parseInt(StringDecoder.decode("", ""))
                                && extraCount > 0) {
                            json.put(StringDecoder.decode("", ""), extraCount);
                        }
                    }
                    // Banner and cache counts are written only when positive, like trackCount
                    // below.
                    if (bannerCount > 0) {
                        json.put(StringDecoder.decode("", ""), bannerCount);
                    }
                    if (cacheCount > 0) {
                        json.put(StringDecoder.decode("", ""), cacheCount);
                    }
                    if (this.placementType == 2) {
                        Map<String, Object> extras = this.extraParams;
                        if (extras != null && extras.size() > 0) {
                            try {
                                json.put(StringDecoder.decode("", ""),
                                        new JSONObject(this.extraParams).toString());
                            } catch (Throwable th) {
                            }
                        }
                    }
                    json.put(StringDecoder.decode("", ""), requestType);
                    if (trackCount > 0) {
                        json.put(StringDecoder.decode("", ""), trackCount);
                    }
                    appendPriceRange(json);
                    json.put(StringDecoder.decode("", ""), layer);
                    break;
                // Unlisted types add nothing here; the two appenders after the try still run for
                // them.
                default:
                    break;
            }
        } catch (Exception e) {
            // A failure here, such as an unparsable JSON array, is only printed; the JSON built so
            // far is still returned.
            e.printStackTrace();
        }
        // These run after the main try, so they are applied even when the switch failed part way.
        // Each one catches its own errors.
        appendTrackingExtras(json, type);
        appendLoadDurations(json, type);
        return json;
    }

    public final void setExtraCount(int extraCount2) {
        this.extraCount = extraCount2;
    }

    public final void setRetryTimes(int retryTimes2) {
        this.retryTimes = retryTimes2;
    }

    public final void setViewCount(int viewCount2) {
        this.viewCount = viewCount2;
    }

    public final void setGateCount(int gateCount2) {
        this.gateCount = gateCount2;
    }

    public final void setClickLimit(int clickLimit2) {
        this.clickLimit = clickLimit2;
    }

    public final void setRetryDelay(int retryDelay2) {
        this.retryDelay = retryDelay2;
    }

    public final void setLayer(int layer2) {
        this.layer = layer2;
    }

    public final int getSlotId() {
        return slotId;
    }

    /**
     * Returns a clone whose reward info, maps and bidInfo are the very references this object
     * holds, so changes to those maps show in both. If cloning throws, this same object is
     * returned, and changes made through the result then reach the original.
     */
    public final OfferInfo copy() {
        try {
            OfferInfo complete = (OfferInfo) super.clone();
            complete.rewardInfo = rewardInfo;
            complete.trackingParams = trackingParams;
            complete.rewardInfoMap = rewardInfoMap;
            complete.localExtras = localExtras;
            complete.extraParams = extraParams;
            complete.bidInfo = bidInfo;
            complete.sourceFlag = sourceFlag;
            complete.timestamp = timestamp;
            return complete;
        } catch (Throwable e) {
            return this;
        }
    }

    public final int getViewCount() {
        return viewCount;
    }

    public final boolean isBlocked() {
        return isBlocked;
    }

    public final int getGateCount() {
        return gateCount;
    }

    public final void setTrackingTag(String trackingTag2) {
        this.trackingTag = trackingTag2;
    }

    /**
     * Sets sourceFlag to 2, which changes the times that report types 2 and 11 write; nothing
     * shown sets it back to 1.
     */
    public final void markVersionTwo() {
        sourceFlag = 2;
    }

    public final void setVideoDuration(double videoDuration2) {
        this.videoDuration = videoDuration2;
    }

    public final void setImpressionTotal(int impressionTotal2) {
        this.impressionTotal = impressionTotal2;
    }

    public final void setOfferStatus(int offerStatus2) {
        this.offerStatus = offerStatus2;
    }

    public final void setPriorityLevel(int priorityLevel2) {
        this.priorityLevel = priorityLevel2;
    }

    public final void setCoolDown(int coolDown2) {
        this.coolDown = coolDown2;
    }

    public final int getOrientation() {
        return orientation;
    }

    /**
     * After this call markReported has no effect, because reportStatus can then change only
     * through setReportStatus.
     */
    public final void markLocked() {
        lockedFlag = 1;
    }

    public final void setShowCount(int showCount2) {
        showCount = showCount2;
    }

    public final void setLoadCount(int loadCount2) {
        loadCount = loadCount2;
    }

    public final void setErrorCount(int errorCount2) {
        errorCount = errorCount2;
    }

    public final void setOfferType(int offerType2) {
        this.offerType = offerType2;
    }

    public final void setBannerCount(int bannerCount2) {
        this.bannerCount = bannerCount2;
    }

    public final void setFrequency(int frequency2) {
        this.frequency = frequency2;
    }

    public final void setAdCount(int adCount2) {
        adCount = adCount2;
    }

    public final void setBidCount(int bidCount2) {
        this.bidCount = bidCount2;
    }

    public final void setLoadTimeout(int loadTimeout2) {
        this.loadTimeout = loadTimeout2;
    }

    public final void setPriority(int priority2) {
        this.priority = priority2;
    }

    public final void setWindowWidth(int windowWidth2) {
        this.windowWidth = windowWidth2;
    }

    public final void setWindowHeight(int windowHeight2) {
        this.windowHeight = windowHeight2;
    }

    public final void setLoadRetry(int loadRetry2) {
        this.loadRetry = loadRetry2;
    }

    public final void setSlotIndex(int slotIndex2) {
        this.slotIndex = slotIndex2;
    }

    public final void setOfferIndex(int offerIndex2) {
        this.offerIndex = offerIndex2;
    }

    public final void setLoadStatus(int loadStatus2) {
        this.loadStatus = loadStatus2;
    }

    public final void setRequestType(int requestType2) {
        this.requestType = requestType2;
    }

    public final void setBidRate(double bidRate2) {
        this.bidRate = bidRate2;
    }

    public final void setLoadIndex(int loadIndex2) {
        this.loadIndex = loadIndex2;
    }

    public final void setBidPrice(double bidPrice2) {
        bidPrice = bidPrice2;
    }

    public final void setErrorMsg(String errorMsg2) {
        this.errorMsg = errorMsg2;
    }

    public final void setEcpm(double ecpm2) {
        this.ecpm = ecpm2;
    }

    public final void setLandingUrl(String landingUrl2) {
        this.landingUrl = landingUrl2;
    }

    public final void setAppId(String appId2) {
        this.appId = appId2;
    }

    public final void setUserAgent(String userAgent2) {
        this.userAgent = userAgent2;
    }

    public final void setClickUrl(String clickUrl2) {
        this.clickUrl = clickUrl2;
    }

    public final void setZoneCount(int zoneCount2) {
        zoneCount = zoneCount2;
    }

    public final void setTitle(String title2) {
        this.title = title2;
    }

    public final void setUnitId(String unitId2) {
        this.unitId = unitId2;
    }

    public final void setNetworkName(String networkName2) {
        this.networkName = networkName2;
    }

    public final void setSceneId(String sceneId2) {
        this.sceneId = sceneId2;
    }

    public final void setImpTrackUrl(String impTrackUrl2) {
        this.impTrackUrl = impTrackUrl2;
    }

    public final void setTrackingUrls(String urls) {
        trackingUrls = urls;
    }

    public final void setRewardList(String list) {
        rewardList = list;
    }

    public final long getLoadTime() {
        return loadTime;
    }

    public final void setCacheCount(int cacheCount2) {
        this.cacheCount = cacheCount2;
    }

    public final void setExtraTag(String extraTag2) {
        this.extraTag = extraTag2;
    }

    public final void setClickTotal(int clickTotal2) {
        this.clickTotal = clickTotal2;
    }

    public final void setSellPrice(double sellPrice2) {
        this.sellPrice = sellPrice2;
    }

    public final void setBidToken(String bidToken2) {
        this.bidToken = bidToken2;
    }

    public final void setPayout(double payout2) {
        this.payout = payout2;
    }

    public final void setTimestamp(long timestamp2) {
        this.timestamp = timestamp2;
    }

    public final void setPriceLow(double priceLow2) {
        this.priceLow = priceLow2;
    }

    public final void setDeeplinkUrl(String deeplinkUrl2) {
        this.deeplinkUrl = deeplinkUrl2;
    }

    public final void setLoadTime(long loadTime2) {
        this.loadTime = loadTime2;
    }

    public final void setFillTime(long fillTime2) {
        this.fillTime = fillTime2;
    }

    public final void setBidTime(long bidTime2) {
        this.bidTime = bidTime2;
    }

    public final void setShareUrl(String shareUrl2) {
        this.shareUrl = shareUrl2;
    }

    public final void setCacheTime(long cacheTime2) {
        this.cacheTime = cacheTime2;
    }

    public final void setStartTime(long time) {
        startTime = time;
    }

    public final void setEndTime(long time) {
        endTime = time;
    }

    public final void setPriceHigh(double priceHigh2) {
        this.priceHigh = priceHigh2;
    }

    public final void setTrackingParams(Map<String, Object> params) {
        this.trackingParams = params;
    }

    public final void setRewardInfoMap(Map<String, ATRewardInfo> rewardInfoMap2) {
        this.rewardInfoMap = rewardInfoMap2;
    }

    public final void setLocalExtras(Map<String, Object> extras) {
        this.localExtras = extras;
    }

    public final void setReadyTime(long readyTime2) {
        this.readyTime = readyTime2;
    }

    private void setCached(boolean cached) {
        this.isCached = cached;
    }

    public final void setClosed(boolean closed) {
        isClosed = closed;
    }

    public final void setBlocked(boolean blocked) {
        this.isBlocked = blocked;
    }

    /**
     * Only a direct type 4 report gets bid interval and total duration, and only when
     * networkFirmId is not a decoded id. Type 6 gets the request duration only when placementType
     * is 66. Each duration is written only when positive. Types 22 and 23 share type 4's fields
     * but get no durations here, and any error is swallowed.
     */
    private void appendLoadDurations(JSONObject json, int type) {
        LoadTimeTracker loadTimeTracker = LoadTimeTracker.getInstance();
        try {
            if (type == 4) {
                if (!StringDecoder.decode("", "").equals(networkFirmId)) {
                    long bidInterval = loadTimeTracker.getBidInterval(this);
                    if (bidInterval > 0L) {
                        json.put(StringDecoder.decode("", ""), bidInterval);
                    }
                    long totalDuration = loadTimeTracker.getTotalDuration();
                    if (totalDuration > 0L) {
                        json.put(StringDecoder.decode("", ""), totalDuration);
                    }
                }
            } else if (type == 6 && placementType == 66) {
                long requestDuration = LoadTimeTracker.getRequestDuration(this);
                if (requestDuration > 0L) {
                    json.put(StringDecoder.decode("", ""), requestDuration);
                }
            }
        } catch (Throwable th) {
            StringDecoder.decode("", "");
            th.getMessage();
        }
    }

    /**
     * Writes the low and high price as decimal text; unset prices give "0.0". A failure drops the
     * remaining price fields without affecting the caller.
     */
    private void appendPriceRange(JSONObject json) {
        try {
            json.put(StringDecoder.decode("", ""), String.valueOf(priceLow));
            json.put(StringDecoder.decode("", ""), String.valueOf(priceHigh));
        } catch (Throwable th) {
        }
    }

    public final void setBidThreshold(double bidThreshold2) {
        this.bidThreshold = bidThreshold2;
    }

    public final void setSortKey(String sortKey2) {
        this.sortKey = sortKey2;
    }

    public final void setMinWatchTime(int minWatchTime2) {
        this.minWatchTime = minWatchTime2;
    }

    public final long getExpireTime() {
        return expireTime;
    }

    public final void setExpireTime(long time) {
        this.expireTime = time;
    }

    public final void setBidInfo(AdPlacement placement) {
        this.bidInfo = placement;
    }

    public final void setExtraParams(Map<String, Object> extras) {
        this.extraParams = extras;
    }

    public final void setPlayed(boolean played) {
        this.isPlayed = played;
    }

    public final void setRewardInfo(ATRewardInfo rewardInfo2) {
        this.rewardInfo = rewardInfo2;
    }

    /**
     * The set of types here is checked on the exact value passed to buildJson, not on the case a
     * type fell into.
     */
    private void appendImpTrackUrl(int type, JSONObject json) {
        try {
            if (type == 1 || type == 2 || type == 4 || type == 6 || type == 13) {
                json.put(StringDecoder.decode("", ""), impTrackUrl);
            }
        } catch (Throwable th) {
            // The failure is rethrown unchanged. Inside buildJson an Exception is caught by the
            // outer handler, while an Error leaves buildJson.
            throw sneakyThrow(th);
        }
    }

    /**
     * Runs only when networkFirmId equals a decoded id and the type is 1, 2, 4, 6, 11 or 13.
     * retryTimes is added when offerIndex is 0 or the type is 11. Two trackingParams entries are
     * copied as ints, and a type 6 report with a positive extraCount adds the count.
     */
    private void appendTrackingExtras(JSONObject json, int type) {
        try {
            if (TextUtils.equals(networkFirmId, StringDecoder.decode("", ""))
                    && (type == 1 || type == 2 || type == 4 || type == 13 || type == 11 || type == 6)) {
                if (offerIndex == 0 || type == 11) {
                    StringDecoder.decode("", "");
                    StringDecoder.decode("", "");
                    StringDecoder.decode("", "");
                    json.put(StringDecoder.decode("", ""), retryTimes);
                }
                Map<String, Object> params = this.trackingParams;
                if (params != null) {
                    Object obj = params.get(StringDecoder.decode("", ""));
                    Object obj2 = this.trackingParams.get(StringDecoder.decode("", ""));
                    if (obj != null) {
                        try {
                            // The value is converted through toString, so both Integer 3 and "3"
                            // give 3. A value such as "3.0" fails to parse and only this field is
                            // skipped.
                            json.put(StringDecoder.decode("", ""),
                                    Integer.parseInt(obj.toString()));
                        } catch (Exception e) {
                            StringDecoder.decode("", "");
                            e.getMessage();
                        }
                    }
                    if (obj2 != null) {
                        try {
                            json.put(StringDecoder.decode("", ""),
                                    Integer.parseInt(obj2.toString()));
                        } catch (Exception e2) {
                            StringDecoder.decode("", "");
                            e2.getMessage();
                        }
                    }
                }
                if (type == 6 && extraCount > 0) {
                    json.put(StringDecoder.decode("", ""), extraCount);
                }
            }
        } catch (Exception e3) {
        }
    }

    /**
     * True for the raw code 9, the same code getOfferStatusKind reports as STATUS_ACTIVE.
     */
    private boolean isCachingStatus() {
        return offerStatus == 9;
    }

    private String getSceneId() {
        return sceneId;
    }

    private int getClickPosition() {
        return clickPosition;
    }

    private int getShowPosition() {
        return showPosition;
    }

    private int getTemplateType() {
        return templateType;
    }

    public final boolean isClosed() {
        return isClosed;
    }

    private int getMediaType() {
        return mediaType;
    }

    private String getTrackingUrls() {
        return trackingUrls;
    }

    private int getTrackCount() {
        return trackCount;
    }

    private long getStartTime() {
        return startTime;
    }

    private long getEndTime() {
        return endTime;
    }

    private String getRewardList() {
        return rewardList;
    }

    private int getExtraCount() {
        return extraCount;
    }

    private int getRetryTimes() {
        return retryTimes;
    }

    private int getRetryDelay() {
        return retryDelay;
    }

    public final int getLayer() {
        return layer;
    }

    private int getCacheCount() {
        return cacheCount;
    }

    private AdPlacement getBidInfo() {
        return bidInfo;
    }

    private double getVideoDuration() {
        return videoDuration;
    }

    private boolean isPlayed() {
        return isPlayed;
    }

    private double getBidPrice() {
        return bidPrice;
    }

    private int getCoolDown() {
        return coolDown;
    }

    private int getMode() {
        return mode;
    }

    private int getIsLoaded() {
        return isLoaded;
    }

    private void markLoaded() {
        isLoaded = 1;
    }

    private String getOfferId() {
        return offerId;
    }

    public final long getReadyTime() {
        return readyTime;
    }

    public final long getCacheTime() {
        return cacheTime;
    }

    public final int getOfferIndex() {
        return offerIndex;
    }

    /**
     * Same fallback buildJson uses. With offerIndex -1 and networkFirmId "35" it returns 35. A
     * null or non-numeric id throws NumberFormatException to the caller, since nothing here
     * catches it.
     */
    public final int getEffectiveOfferIndex() {
        int index = this.offerIndex;
        return index == -1 ? Integer.parseInt(networkFirmId) : index;
    }

    public final int getClickLimit() {
        return clickLimit;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable leaves as it is. The
        // RuntimeException return type only lets callers write throw before the call.
        throw (T) thrown;
    }

    // Tracking values of one load: where the ad came from and how its request went.
    public String adSourceId2;
    /**
     * Set through setSourceTag and written to report types 13 and 16.
     */
    public String adSourceTag;
    public String networkSdkVersion;
    public int unitGroupMode;
    public int unitGroupStrategy;
    public int unitGroupTier;
    private String format;
    private String placementId3;
    private String placementKey;
    private String sourceName;
    private String requestId2;
    private String requestId3;
    private String traceId;
    private String sessionId;
    private String settingId;
    private String offerExtra;
    private JSONObject configJson;
    private int level;
    private int rank2;
    private int requestMode;
    private int requestIndex;
    private int retryCount2;
    private int failReason;
    private int reportLevel;
    private int statusCode;
    private int networkType;
    private int adSourceKind;
    private int fillCount;
    private int cacheCount2;
    private int closedFlag;
    private int playedFlag;
    private int loadType;
    private boolean hasWindowHeight;
    private boolean hasVideo;
    private boolean requestStarted;
    private long trackTime;
    private long reqTime;
    private long requestStartTime;
    private long requestEndTime;
    private double bidPrice2;
    private double originPrice;
    private double costPrice;
    private String bidToken2;
    private String networkFirmId2;
    private String adapterClassName;
    private String pageUrl;
    private String trackingJson;
    private String resultCode;
    private String adSourceResults;
    private String extraString;
    private int extraInt;
    private Object extraObject;
    private JSONObject extraJsonObject;
    private String requestSourceId;

    public final void setFormat(String format) { this.format = format; }
    /**
     * A null or empty format gives 0, and so does text that is not an integer. For example "3"
     * gives 3 and "abc" gives 0.
     */
    public final int getAdFormat() {
        try {
            return TextUtils.isEmpty(format) ? 0 : Integer.parseInt(format);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
    public final void setPlacementId3(String id) { this.placementId3 = id; }
    /**
     * Stores the int as decimal text, so getPlacementId3 returns a string either way; 7 is stored
     * as "7".
     */
    public final void setPlacementId3(int id) { this.placementId3 = String.valueOf(id); }
    public final String getPlacementId3() { return placementId3; }
    public final void setPlacementKey(String key) { this.placementKey = key; }
    public final String getPlacementKey() { return placementKey; }
    /**
     * Returns placementKey, the same value as getPlacementKey.
     */
    public final String getAdPlacementId() { return placementKey; }
    public final void setSourceName(String sourceName) { this.sourceName = sourceName; }
    public final String getSourceName() { return sourceName; }
    public final void setRequestId2(String id) { this.requestId2 = id; }
    public final String getRequestId2() { return requestId2; }
    public final void setRequestId3(String id) { this.requestId3 = id; }
    public final String getRequestId3() { return requestId3; }
    public final void setTraceId(String traceId) { this.traceId = traceId; }
    public final String getTraceId() { return traceId; }
    public final void setSessionId(String sessionId) { this.sessionId = sessionId; }
    public final String getSessionId() { return sessionId; }
    public final void setSettingId(String settingId) { this.settingId = settingId; }
    public final String getSettingId() { return settingId; }
    public final void setOfferExtra(String offerExtra) { this.offerExtra = offerExtra; }
    public final String getOfferExtra() { return offerExtra; }
    public final void setConfigJson(JSONObject configJson) { this.configJson = configJson; }
    public final JSONObject getConfigJson() { return configJson; }
    public final void setLevel(int level) { this.level = level; }
    public final int getLevel() { return level; }
    public final void setRank2(int rank2) { this.rank2 = rank2; }
    public final int getRank2() { return rank2; }
    public final void setRequestMode(int mode) { this.requestMode = mode; }
    public final int getRequestMode() { return requestMode; }
    public final void setRequestIndex(int index) { this.requestIndex = index; }
    public final int getRequestIndex() { return requestIndex; }
    /** Load attempt number: 1 is a refresh of the ad. */
    public final void setRetryCount(int count) { this.retryCount2 = count; }
    /**
     * Returns the count stored by setRetryCount.
     */
    public final int getRetryCount2() { return retryCount2; }
    public final void setFailReason(int reason) { this.failReason = reason; }
    public final int getFailReason() { return failReason; }
    public final void setReportLevel(int level) { this.reportLevel = level; }
    public final int getReportLevel() { return reportLevel; }
    public final void setStatusCode(int code) { this.statusCode = code; }
    public final int getStatusCode() { return statusCode; }
    public final int getZoneCount() { return zoneCount; }
    public final void setNetworkType(int type) { this.networkType = type; }
    public final int getNetworkType() { return networkType; }
    /**
     * Stores the int in adSourceKind, which getAdSourceKind returns; no name string is kept.
     */
    public final void setAdSourceName(int kind) { this.adSourceKind = kind; }
    public final int getAdSourceKind() { return adSourceKind; }
    public final void setFillCount(int count) { this.fillCount = count; }
    public final int getFillCount() { return fillCount; }
    public final void setCacheCount2(int count) { this.cacheCount2 = count; }
    public final int getCacheCount2() { return cacheCount2; }
    public final void setClosed2(int flag) { this.closedFlag = flag; }
    public final void setPlayed2(int flag) { this.playedFlag = flag; }
    public final void setLoadType(int type) { this.loadType = type; }
    public final int getLoadType() { return loadType; }
    public final void setWindowHeight2(boolean has) { this.hasWindowHeight = has; }
    public final void setHasVideo(boolean hasVideo) { this.hasVideo = hasVideo; }
    public final boolean hasVideo() { return hasVideo; }
    public final void setRequestStarted(boolean started) { this.requestStarted = started; }
    public final boolean isRequestStarted() { return requestStarted; }
    public final void setTrackTime(long time) { this.trackTime = time; }
    public final long getTrackTime() { return trackTime; }
    /**
     * fillTime is written by report type 1.
     */
    public final long getFillTime() { return fillTime; }
    public final void setReqTime(long time) { this.reqTime = time; }
    public final long getReqTime() { return reqTime; }
    public final void setRequestStartTime(long time) { this.requestStartTime = time; }
    public final void setRequestEndTime(long time) { this.requestEndTime = time; }
    /** Time from the request to now, or to its end when it ended. */
    public final long getElapsedTime() {
        // A start time of zero or less means the request never started, and 0 is returned.
        if (requestStartTime <= 0) {
            return 0;
        }
        // For example start 1000 and end 1600 give 600. Without an end time the result keeps
        // growing with the clock. Report type 2 writes this value.
        return (requestEndTime > 0 ? requestEndTime : System.currentTimeMillis()) - requestStartTime;
    }
    public final void setBidPrice2(double price) { this.bidPrice2 = price; }
    public final void setOriginPrice(double price) { this.originPrice = price; }
    public final double getOriginPrice() { return originPrice; }
    public final void setCostPrice(double price) { this.costPrice = price; }
    public final double getCostPrice() { return costPrice; }
    public final void setBidToken2(String token) { this.bidToken2 = token; }
    public final void setNetworkFirmId2(String id) { this.networkFirmId2 = id; }
    public final void setAdSourceId2(String id) { this.adSourceId2 = id; }
    public final void setAdapterClassName(String name) { this.adapterClassName = name; }
    public final String getAdapterClassName() { return adapterClassName; }
    public final void setPageUrl(String url) { this.pageUrl = url; }
    /**
     * Unlike markReported, this writes reportStatus even after markLocked.
     */
    public final void setReportStatus(int status) { this.reportStatus = status; }
    public final void setTrackingJson(String json) { this.trackingJson = json; }
    public final String getTrackingJson() { return trackingJson; }
    public final void setResultCode(String code) { this.resultCode = code; }
    public final String getResultCode() { return resultCode; }
    public final void setAdSourceResults(String results) { this.adSourceResults = results; }
    public final String getAdSourceResults() { return adSourceResults; }
    public final void setRequestSourceId(String id) { this.requestSourceId = id; }
    private boolean adxNetworkMode;
    /** The extra value of a shared-placement load. */
    public String extraValue;
    private int status;
    private String groupId;
    private String requestGroupId;
    public final void setStatus(int status) { this.status = status; }
    public final int getStatus() { return status; }
    public final int getRequestType() { return requestType; }
    public final void setSourceTag(String tag) { this.adSourceTag = tag; }
    public final void setGroupId(String groupId) { this.groupId = groupId; }
    public final String getGroupId() { return groupId; }
    public final void setRequestGroupId(String groupId) { this.requestGroupId = groupId; }
    public final String getRequestGroupId() { return requestGroupId; }
    public final void setAdxNetworkMode(boolean mode) { this.adxNetworkMode = mode; }
    public final boolean isAdxNetworkMode() { return adxNetworkMode; }
    public final void setExtraString(String value) { this.extraString = value; }
    public final void setExtraInt(int value) { this.extraInt = value; }
    public final void setExtraObject(Object value) { this.extraObject = value; }
    /**
     * Stores into extraJsonObject, read back by getAdJson. The String overload setExtraJson sets
     * the separate extraJson field that report types 22 and 23 write.
     */
    public final void setExtraJson(JSONObject json) { this.extraJsonObject = json; }
    public final JSONObject getAdJson() { return extraJsonObject; }
    public final String getExtraKey() { return extraString; }
    /**
     * Returns extraObject when one is set, otherwise extraInt boxed as an Integer, which is 0 if
     * never set.
     */
    public final Object getExtraValue() { return extraObject != null ? extraObject : extraInt; }
    /**
     * Delegates to getBidInfoId, so it also gives an empty string when no bid info is attached.
     */
    public final String getBidInfoText() { return getBidInfoId(); }
    public final String getDescriptionText() { return adSourceId2; }
    public final int getBannerCount() { return bannerCount; }
    /**
     * ecpm as decimal text; an unset ecpm gives "0.0".
     */
    public final String getPrice() { return String.valueOf(ecpm); }
    /**
     * Returns the raw offerIndex, -1 while unset, without the networkFirmId fallback of
     * getEffectiveOfferIndex.
     */
    public final int getSortOrder() { return offerIndex; }

    /**
     * Copies each top-level key of params into a new HashMap and then replaces the tracking map
     * with it, so earlier entries are dropped and not merged. Nested objects are stored as they
     * are, and a null params throws before the map is replaced.
     */
    public final void setTrackingParams(JSONObject params) {
        Map<String, Object> map = new java.util.HashMap<>();
        for (java.util.Iterator<String> it = params.keys(); it.hasNext(); ) {
            String key = it.next();
            map.put(key, params.opt(key));
        }
        setTrackingParams(map);
    }

    /** Name of the own-network offer shown (the tracking of its events names it). */
    private String offerName;
    /** Media (video) URL the shown creative played. */
    private String mediaUrl;

    public final String getOfferName() {
        return offerName;
    }

    public final void setOfferName(String offerName) {
        this.offerName = offerName;
    }

    public final String getMediaUrl() {
        return mediaUrl;
    }

    public final void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }
}
