/*
 * Holds one ad source's strategy settings and the live state of its bid and load within a
 * placement, and orders candidates by price. Setters fill the settings and counters. bind or
 * updateFrom then copy a bid result's price, ceiling, token and request tag into the candidate and
 * set loadState to 0, while resetLoadState sets it to -1. Many getters expose one field under
 * several names, and several read a field other than the one their setter name suggests, so check
 * the returned field before relying on a getter. compareTo places higher CommonUtils.getPrice
 * values first.
 */
package com.anythink.core.common.config2;

import android.text.TextUtils;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.common.device.CommonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdCandidate implements Comparable {

    /**
     * TYPE_ONE_AD_ALT repeats the value 1 of TYPE_ONE_AD, so a test against either constant
     * accepts both.
     */
    public static final int TYPE_ONE_AD = 1;
    public static final int TYPE_TWO_AD = 2;
    public static final int TYPE_THREE_AD = 3;
    public static final int TYPE_ONE_AD_ALT = 1;

    /**
     * level is set only by the constructor. toString prints it through CommonUtils.getTypeName
     * when status is 1.
     */
    private int level;
    private int adLevel;
    private String mediaTag;
    private String sourceName;
    private int waterfallIndex;
    private int headerBidIndex;
    private String placementName;
    private String adSourceName;
    private String adSourceCode;
    private String token;
    private String tokenExtra;
    private String extraTag;
    private String bidTag;
    public String trackingTag;
    public String creativeId;
    public String creativeName;
    private long reqTime;
    private long startTime;
    private long endTime;
    private long loadTime;
    private long winTime;

    private int status;
    private int adTypeCode;
    private int networkType;
    private int networkStatus;
    public int adPriority;
    public int networkPriority;
    public int priority;
    public int sortOrder;
    public int sourceLevel;
    public int sourceType;
    /**
     * Stays -1 until setPriceType is called. getSortType and getPriceType both read this field.
     */
    private int priceType = -1;
    private int adIndex;
    private int loadedFlag;
    private String requestTag;
    /**
     * A value of 0 or below reads back as 1 through getBidCount.
     */
    public int bidCount = 0;

    private int fillCount;
    private int cacheCount;
    private int showCount;
    private int clickCount;

    private long bidTimeout;
    private int maxTimeout;

    private int retryCount;
    private int loadCount;
    private int bidSource;
    private int costTime;

    /**
     * price holds the bid price copied by bind and updateFrom. getEcpm returns it instead of the
     * ecpm field whenever a bid response is attached.
     */
    private double price;
    /**
     * sortPrice is written only by setSortPrice. bind puts the response's sort price into
     * bidCeiling instead.
     */
    private double sortPrice;
    public double bidFloor;
    public double bidCeiling;

    private JSONArray jsonArray;

    private double revenue;
    private double ecpm;
    private double discount;
    private double floorValue;
    private double headerPrice;
    private double minPrice;

    public boolean bidded;
    private long createTime;
    private long expireMillis;
    private long timeoutMillis;
    private long cacheMillis;
    public long snapshotTime;
    private long displayTime;
    private long showMillis;
    private long lastTime;

    //int类型
    public int adCount;

    //枚举类型
    private ATAdConst.CURRENCY currency = ATAdConst.CURRENCY.USD;
    public int fillStatus;
    public int cacheStatus;
    /**
     * A pageIndex of 0 or below reads back as 1 through getPageIndex, which toString uses.
     */
    public int pageIndex;
    private int rankIndex;

    /**
     * displayFlag, sourceIndex, networkLevel and bidSourceSettings start at 1, 1, 2 and 1 rather
     * than 0, so isDisplayFlagOn is true by default.
     */
    private int displayFlag = 1;
    private int fillIndex;
    private int sourceIndex = 1;
    private int priorityIndex;
    private int cacheIndex;
    private int showIndex;
    private int clickIndex;
    public int networkLevel = 2;
    private int bidSourceSettings = 1;

    //boolean类型
    public boolean ready = false;

    /**
     * Stays -1 until setScore is called, which tells an unset score apart from a real score of 0.
     */
    public double score = -1;
    private int loadLimit;
    private int[] timeoutSettings;

    /**
     * loadState is 0 after construction, bind or updateFrom, and -1 after resetLoadState.
     * getLoadState and getFilterCode both return it.
     */
    private int loadState;

    /**
     * The attached bid response. It is null until bind or updateFrom supplies one, and getEcpm,
     * getOriginRevenueValue, getBidId and getEffectivePriority fall back to this object's own
     * fields while it is null.
     */
    private BidResponse unit;

    /**
     * Only level is set here. Every other field keeps its declared default until a setter runs.
     */
    public AdCandidate(int level) {
        this.level = level;
    }

    public final void resetLoadState() {
        this.loadState = -1;
    }

    private void setLoadLimit(int loadLimit) {
        this.loadLimit = loadLimit;
    }

    private void setAdIndex(int adIndex) {
        this.adIndex = adIndex;
    }

    /**
     * Returns tokenExtra, which bind clears to an empty string when called with loadedFlag 1.
     */
    public final String getRequestKey() {
        return tokenExtra;
    }

    /**
     * Reads offerCacheTime, the value stored by setOfferCacheTime. setCreateTime fills the
     * separate createTime field, which this getter does not return.
     */
    public final long getCreateTime() {
        return offerCacheTime;
    }

    /**
     * Reads expireTime from setExpireTime, not the expireMillis field set by setExpireMillis.
     */
    public final long getExpireTime() {
        return expireTime;
    }

    /**
     * Returns adType from setAdType. The value 3 also makes isHeaderBid true.
     */
    public final int getAdType() {
        return adType;
    }

    /**
     * Returns maxTimeout, the same value as getMaxTimeout. The String format field is read by
     * getAdapterClassName instead.
     */
    public final int getFormat() {
        return maxTimeout;
    }

    public final int getNetworkType() {
        return networkType;
    }

    public final String getDescription() {
        return bidTag;
    }


    /**
     * Returns showInterval from setShowInterval. The loadTime field is returned by
     * getLoadTimeMillis.
     */
    public final long getLoadTime() {
        return showInterval;
    }

    /**
     * Returns clickInterval from setClickInterval. showMillis has its own getter.
     */
    public final long getShowTime() {
        return clickInterval;
    }

    /**
     * Reads sortPrice, not price or bidCeiling.
     */
    public final double getPriceValue() {
        return sortPrice;
    }

    /**
     * Returns loadCount, the value stored by setLoadCount.
     */
    public final int getSourceId() {
        return loadCount;
    }

    /**
     * True only when bidSource is 2. getBidType returns the raw value.
     */
    public final boolean isBidding() {
        return bidSource == 2;
    }

    public final BidResponse getUnit() {
        return this.unit;
    }

    // The bid response's value wins when it is set, else the own priority is used.
    public final int getEffectivePriority() {
        // Example: adSourceCount 3 with priority 5 gives 3. adSourceCount 0 gives 5, as does
        // having no response attached.
        if (this.unit != null) {
            return this.unit.adSourceCount != 0 ? this.unit.adSourceCount : this.priority;
        }
        return this.priority;
    }

    public final int getLevel() {
        return this.level;
    }

    public final int getAdLevel() {
        return adLevel;
    }

    /**
     * Higher prices come first. If CommonUtils.getPrice gives 2.0 for this and 1.5 for other, the
     * result is -1, so Collections.sort puts this first. Equal prices return 0, and that stable
     * sort keeps their input order. The argument must be an AdCandidate, or the cast throws
     * ClassCastException.
     */
    @Override
    public int compareTo(Object other) {
        AdCandidate currentUnit = (AdCandidate) other;

        if (CommonUtils.getPrice(this) > CommonUtils.getPrice(currentUnit)) {
            return -1;
        } else if (CommonUtils.getPrice(this) == CommonUtils.getPrice(currentUnit)) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Builds a one-line summary through helper formatters. The status slot shows
     * CommonUtils.getTypeName(level) when status is 1 and the raw status number otherwise, and the
     * token part appears only while a bid response is attached.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(codec.StringDecoder.decode("", ""));
        android.support.v4.media.a_2.s(builder, adLevel, "", "");
        text.TextFormatter.appendQuoted(builder, sourceName, '\'', "", "");
        text.TextFormatter.appendQuoted(builder, mediaTag, '\'', "", "");
        int currentStatus = status;
        builder.append(currentStatus == 1 ? (Object) CommonUtils.getTypeName(level) : (Object) Integer.valueOf(currentStatus));
        builder.append(unit != null
                ? new StringBuilder(codec.StringDecoder.decode("", "")).append(unit.token)
                .toString() : "");
        builder.append(codec.StringDecoder.decode("", ""));
        builder.append(CommonUtils.getPrice(this));
        builder.append(codec.StringDecoder.decode("", ""));
        // Goes through getPageIndex, so an unset page prints as 1.
        builder.append(getPageIndex());
        builder.append(codec.StringDecoder.decode("", ""));
        android.support.v4.media.a_2.s(builder, fillStatus, "", "");
        android.support.v4.media.j.l(builder, adSourceName, "", "");
        android.support.v4.media.a_2.s(builder, displayFlag, "", "");
        return androidx.appcompat.widget.i.m(builder, bidSourceSettings, '}');
    }

    /**
     * Applies the same ordering as compareTo, but typed to AdCandidate so no cast is needed.
     */
    private int comparePrice(AdCandidate other) {
        if (CommonUtils.getPrice(this) > CommonUtils.getPrice(other)) {
            return -1;
        }
        if (CommonUtils.getPrice(this) == CommonUtils.getPrice(other)) {
            return 0;
        }
        return 1;
    }

    // Takes over the bid result of a candidate with the same media tag.
    public final synchronized void updateFrom(AdCandidate candidate, int pageIndex, int fillCount, int loadedFlag) {
        // Synchronized on this candidate, so two updates to it cannot interleave.
        // candidate.mediaTag must be non-null, because equals is called on it, and a different tag
        // leaves this object unchanged. Example: pageIndex 0 keeps the other candidate's adIndex,
        // while pageIndex 4 sets adIndex to 4.
        if (candidate.mediaTag.equals(this.mediaTag)) {
            this.price = candidate.price;
            this.bidCeiling = candidate.bidCeiling;
            this.fillCount = fillCount;
            this.token = candidate.token;
            this.requestTag = candidate.requestTag;
            // Set to 0 as in bind, replacing any -1 left by resetLoadState.
            this.loadState = 0;

            // Only 0 means keep the source candidate's index. Any other value, negative ones
            // included, becomes the index.
            if (pageIndex == 0) {
                this.adIndex = candidate.adIndex;
            } else {
                this.adIndex = pageIndex;
            }

            this.tokenExtra = candidate.tokenExtra;
            // Assigns the same response object rather than a copy, so both candidates see any
            // later change to it.
            this.unit = candidate.unit;
            this.loadedFlag = loadedFlag;
        }
    }

    private void setUnit(BidResponse unit) {
        this.unit = unit;
    }

    /**
     * Stores the array itself, so later changes the caller makes to it show through
     * getTimeoutSettings.
     */
    public final void setTimeoutSettings(int[] timeoutSettings) {
        this.timeoutSettings = timeoutSettings;
    }

    public final void setJsonArray(JSONArray array) {
        this.jsonArray = array;
    }

    public final void setCurrency(ATAdConst.CURRENCY currency) {
        this.currency = currency;
    }

    // Applies a bid response to this candidate.
    public final void bind(BidResponse bidResponse, int adIndex, int fillCount, int loadedFlag) {
        // Unlike updateFrom, this method checks no media tag and is not synchronized, and adIndex
        // is taken as given. price receives the response's plain price, while bidCeiling receives
        // its sort price.
        this.fillCount = fillCount;
        this.price = bidResponse.getPrice();
        this.bidCeiling = bidResponse.getSortPrice();
        this.token = bidResponse.token;
        this.requestTag = bidResponse.requestTag;
        this.loadState = 0;
        this.adIndex = adIndex;
        this.unit = bidResponse;
        this.loadedFlag = loadedFlag;
        // With loadedFlag 1 the request key is cleared. Any other value keeps the previous
        // tokenExtra, since bind never overwrites it otherwise.
        if (loadedFlag == 1) {
            this.tokenExtra = "";
        }
    }

    private void setRequestTag(String requestTag) {
        this.requestTag = requestTag;
    }
    public final void setAdCount(int adCount) {
        this.adCount = adCount;
    }
    public final void setFillStatus(int fillStatus) {
        this.fillStatus = fillStatus;
    }
    public final void setCacheStatus(int cacheStatus) {
        this.cacheStatus = cacheStatus;
    }
    public final void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
    public final void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }
    public final void setStatus(int status) {
        this.status = status;
    }
    public final void setAdPriority(int adPriority) {
        this.adPriority = adPriority;
    }
    public final void setNetworkPriority(int networkPriority) {
        this.networkPriority = networkPriority;
    }
    public final void setPriority(int priority) {
        this.priority = priority;
    }
    public final void setSourceLevel(int sourceLevel) {
        this.sourceLevel = sourceLevel;
    }
    public final void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }
    public final void setPriceType(int priceType) {
        this.priceType = priceType;
    }
    public final void setRankIndex(int rankIndex) {
        this.rankIndex = rankIndex;
    }
    public final void setBidCount(int bidCount) {
        this.bidCount = bidCount;
    }
    public final void setNetworkLevel(int networkLevel) {
        this.networkLevel = networkLevel;
    }

    public final void setBidSourceSettings(int bidSourceSettings) {
        this.bidSourceSettings = bidSourceSettings;
    }
    public final void setDisplayFlag(int displayFlag) {
        this.displayFlag = displayFlag;
    }
    public final void setFillIndex(int fillIndex) {
        this.fillIndex = fillIndex;
    }
    public final void setSourceIndex(int sourceIndex) {
        this.sourceIndex = sourceIndex;
    }
    public final void setPriorityIndex(int priorityIndex) {
        this.priorityIndex = priorityIndex;
    }
    public final void setCacheIndex(int cacheIndex) {
        this.cacheIndex = cacheIndex;
    }
    public final void setShowIndex(int showIndex) {
        this.showIndex = showIndex;
    }
    public final void setClickIndex(int clickIndex) {
        this.clickIndex = clickIndex;
    }
    public final void setAdLevel(int adLevel) {
        this.adLevel = adLevel;
    }
    public final void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }
    public final void setWaterfallIndex(int waterfallIndex) {
        this.waterfallIndex = waterfallIndex;
    }
    public final void setHeaderBidIndex(int headerBidIndex) {
        this.headerBidIndex = headerBidIndex;
    }
    public final void setExtraTag(String extraTag) {
        this.extraTag = extraTag;
    }
    public final void setAdTypeCode(int adTypeCode) {
        this.adTypeCode = adTypeCode;
    }
    public final void setNetworkStatus(int networkStatus) {
        this.networkStatus = networkStatus;
    }
    public final void setFillCount(int fillCount) {
        this.fillCount = fillCount;
    }
    public final void setCacheCount(int cacheCount) {
        this.cacheCount = cacheCount;
    }
    public final void setShowCount(int showCount) {
        this.showCount = showCount;
    }
    public final void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }
    public final void setBidTimeout(long bidTimeout) {
        this.bidTimeout = bidTimeout;
    }
    public final void setMaxTimeout(int maxTimeout) {
        this.maxTimeout = maxTimeout;
    }
    public final void setNetworkType(int networkType) {
        this.networkType = networkType;
    }
    public final void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
    public final void setLoadCount(int loadCount) {
        this.loadCount = loadCount;
    }
    public final void setBidSource(int bidSource) {
        this.bidSource = bidSource;
    }
    public final void setCostTime(int costTime) {
        this.costTime = costTime;
    }
    public final void setMediaTag(String mediaTag) {
        this.mediaTag = mediaTag;
    }
    public final void setPlacementName(String placementName) {
        this.placementName = placementName;
    }
    public final void setAdSourceName(String adSourceName) {
        this.adSourceName = adSourceName;
    }
    public final void setAdSourceCode(String adSourceCode) {
        this.adSourceCode = adSourceCode;
    }
    public final void setToken(String token) {
        this.token = token;
    }
    public final void setTokenExtra(String tokenExtra) {
        this.tokenExtra = tokenExtra;
    }
    public final void setBidTag(String bidTag) {
        this.bidTag = bidTag;
    }
    public final void setCreativeId(String creativeId) {
        this.creativeId = creativeId;
    }
    public final void setCreativeName(String creativeName) {
        this.creativeName = creativeName;
    }
    public final void setTrackingTag(String trackingTag) {
        this.trackingTag = trackingTag;
    }
    public final void setReqTime(long reqTime) {
        this.reqTime = reqTime;
    }
    public final void setDisplayTime(long displayTime) {
        this.displayTime = displayTime;
    }
    public final void setStartTime(long startTime) {
        this.startTime = startTime;
    }
    public final void setEndTime(long endTime) {
        this.endTime = endTime;
    }
    public final void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }
    public final void setWinTime(long winTime) {
        this.winTime = winTime;
    }
    public final void setTimeoutMillis(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }
    public final void setCacheMillis(long cacheMillis) {
        this.cacheMillis = cacheMillis;
    }

    public final void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public final void setExpireMillis(long expireMillis) {
        this.expireMillis = expireMillis;
    }

    public final void setShowMillis(long showMillis) {
        this.showMillis = showMillis;
    }

    public final void setSnapshotTime(long snapshotTime) {
        this.snapshotTime = snapshotTime;
    }

    /**
     * A new price changes what getEcpm reports only while a bid response is attached.
     */
    public final void setPrice(double price) {
        this.price = price;
    }

    public final void setSortPrice(double sortPrice) {
        this.sortPrice = sortPrice;
    }

    public final void setBidFloor(double bidFloor) {
        this.bidFloor = bidFloor;
    }

    public final void setBidCeiling(double bidCeiling) {
        this.bidCeiling = bidCeiling;
    }

    public final void setScore(double score) {
        this.score = score;
    }

    public final void setRevenue(double revenue) {
        this.revenue = revenue;
    }

    public final void setEcpm(double ecpm) {
        this.ecpm = ecpm;
    }

    public final void setDiscount(double discount) {
        this.discount = discount;
    }

    public final void setFloorValue(double floorValue) {
        this.floorValue = floorValue;
    }

    public final void setHeaderPrice(double headerPrice) {
        this.headerPrice = headerPrice;
    }

    public final void setMinPrice(double minPrice) {
        this.minPrice = minPrice;
    }

    public final String getSourceName() {
        return this.sourceName;
    }
    public final int getWaterfallIndex() {
        return this.waterfallIndex;
    }
    public final int getHeaderBidIndex() {
        return this.headerBidIndex;
    }

    public final String getAdSourceName() {
        return this.adSourceName;
    }
    public final String getAdSourceCode() {
        return this.adSourceCode;
    }

    public final int getStatus() {
        return this.status;
    }

    /**
     * Tests status against 1, the same test toString uses to decide whether to print the type
     * name.
     */
    public final boolean isActive() {
        return this.status == 1;
    }


    public final long getReqTime() {
        return this.reqTime;
    }

    public final int getAdTypeCode() {
        return this.adTypeCode;
    }
    public final int getNetworkStatus() {
        return this.networkStatus;
    }

    public final long getDisplayTime() {
        return this.displayTime;
    }

    public final int getFillCount() {
        return this.fillCount;
    }
    public final long getStartTime() {
        return this.startTime;
    }
    public final long getEndTime() {
        return this.endTime;
    }
    public final int getCacheCount() {
        return this.cacheCount;
    }

    public final long getLoadTimeMillis() {
        return this.loadTime;
    }
    public final String getMediaTag() {
        return this.mediaTag;
    }
    public final String getPlacementName() {
        return this.placementName;
    }
    public final int getShowCount() {
        return this.showCount;
    }
    public final int getClickCount() {
        return this.clickCount;
    }
    public final double getPrice() {
        return this.price;
    }


    public final String getToken() {
        return this.token;
    }

    public final int getAdPriority() {
        return this.adPriority;
    }


    public final int getNetworkPriority() {
        return this.networkPriority;
    }

    public final String getCreativeId() {
        return this.creativeId;
    }

    public final int getSortOrder() {
        return this.sortOrder;
    }

    public final int getPriceType() {
        return this.priceType;
    }

    public final int getBidCount() {
        // The result is always at least 1. For example, bidCount 0 or -3 gives 1, while 4 gives 4.
        return this.bidCount <= 0 ? 1 : this.bidCount;
    }

    public final int getPageIndex() {
        // Uses the same floor of 1 as getBidCount, so pageIndex 0 reads as 1 and 3 reads as 3.
        return this.pageIndex <= 0 ? 1 : this.pageIndex;
    }

    public final boolean isSpecialType() {
        // True only for adLevel 66 or 67.
        return this.adLevel == 66 || this.adLevel == 67;
    }

    public final boolean isTypeB() {
        // Tests adLevel against five fixed values. adTypeCode plays no part here, unlike in
        // isSingleAd.
        return this.adLevel == 28 || this.adLevel == 8 || this.adLevel == 29
                || this.adLevel == 15 || this.adLevel == 3;
    }

    public final boolean isSingleAd() {
        // Requires both adLevel and adTypeCode to be 1. Either one alone gives false.
        return this.adLevel == 1 && adTypeCode == 1;
    }
    public final int getRankIndex() {
        return this.rankIndex;
    }
    public final ATAdConst.CURRENCY getCurrency() {
        return this.currency;
    }
    public final int getSourceLevel() {
        return this.sourceLevel;
    }
    public final double getBidFloor() {
        return this.bidFloor;
    }
    public final int getSourceType() {
        return this.sourceType;
    }
    public final double getBidCeiling() {
        return this.bidCeiling;
    }
    public final String getCreativeName() {
        return this.creativeName;
    }
    public final boolean isBidded() {
        return this.bidded;
    }
    /**
     * A one-way mark, since no method here sets bidded back to false.
     */
    public final void markBidded() {
        this.bidded = true;
    }
    public final int getAdCount() {
        return this.adCount;
    }
    public final int getFillStatus() {
        return this.fillStatus;
    }
    public final int getCacheStatus() {
        return this.cacheStatus;
    }
    public final int getNetworkLevel() {
        return this.networkLevel;
    }
    public final boolean isReady() {
        return this.ready;
    }
    /**
     * A one-way mark, since no method here sets ready back to false.
     */
    public final void markReady() {
        this.ready = true;
    }
    public final double getScore() {
        return this.score;
    }
    public final String getTrackingTag() {
        return this.trackingTag;
    }
    public final long getSnapshotTime() {
        return this.snapshotTime;
    }
    public final double getRevenueValue() {
        return this.revenue;
    }
    public final double getEcpmValue() {
        return this.ecpm;
    }
    public final double getDiscountValue() {
        return this.discount;
    }
    public final double getFloorValue() {
        return this.floorValue;
    }
    public final int[] getTimeoutSettings() {
        return this.timeoutSettings;
    }
    public final int getBidSourceSettings() {
        return this.bidSourceSettings;
    }
    public final String getRequestTag() {
        return this.requestTag;
    }
    public final long getShowMillis() {
        return this.showMillis;
    }
    public final int getDisplayFlag() {
        return this.displayFlag;
    }
    public final JSONArray getJsonArray() {
        return this.jsonArray;
    }
    public final int getFillIndex() {
        return this.fillIndex;
    }
    public final int getSourceIndex() {
        return this.sourceIndex;
    }
    public final int getPriorityIndex() {
        return this.priorityIndex;
    }
    public final int getCacheIndex() {
        return this.cacheIndex;
    }
    public final int getShowIndex() {
        return this.showIndex;
    }
    public final int getClickIndex() {
        return this.clickIndex;
    }
    public final double getHeaderPrice() {
        return this.headerPrice;
    }
    public final double getMinPrice() {
        return this.minPrice;
    }

    private long getWinTime() {
        return this.winTime;
    }

    private int getLoadLimit() {
        return this.loadLimit;
    }

    private int getRetryCount() {
        return this.retryCount;
    }

    private int getCostTime() {
        return this.costTime;
    }

    private boolean isDisplayFlagOn() {
        return this.displayFlag == 1;
    }

    /**
     * Sets loadedFlag to 1. A later bind or updateFrom overwrites it with its own argument.
     */
    public final void markLoaded() {
        this.loadedFlag = 1;
    }
    public final int getLoadedFlag() {
        return this.loadedFlag;
    }
    public final int getAdIndex() {
        return this.adIndex;
    }
    public final int getLoadState() {
        return this.loadState;
    }


    // Ad-source settings parsed from the strategy (AdUnitParser) and the state of its bid.
    private int adType;
    /**
     * unitId backs getUnitId, getKey, getUnitGroupId and getAdSourceId alike.
     */
    private String unitId;
    /**
     * This networkFirmId is an int, read by both getNetworkFirmId and getSlotId.
     */
    private int networkFirmId;
    /**
     * content must be JSON object text for getAppId and getWeight to find values. Otherwise they
     * fall back to an empty string and 1.
     */
    private String content;
    private String extraInfo;
    private long adCacheTime;
    private long requestInterval;
    private int requestCount;
    private long expireTime;
    private String payload;
    private long upstreamTimeout;
    private String customData;
    private int dailyCap;
    private int hourlyCap;
    private int loadTimeout;
    private String noticeUrl;
    private String displayUrl;
    /**
     * offerCacheTime is the value getCreateTime returns.
     */
    private long offerCacheTime;
    private long retryInterval;
    /**
     * bidTokenCacheTime is the value getExpireMillis returns.
     */
    private long bidTokenCacheTime;
    private int nonPrimaryFlag;
    private int requestNum;
    /**
     * format holds the adapter class name read by getAdapterClassName and getAdapterKey. It is not
     * the int that getFormat returns.
     */
    private String format;
    private long showInterval;
    private long clickInterval;
    private int showType;
    private int loadType;
    private int refreshType;
    private int bidMode;
    private int preloadMode;
    private int clickMode;
    private int muteFlag;
    private int autoPlay;
    private String callbackData;
    private int priceMode;
    private int width;
    private int height;
    private int priceRank;
    private int lossNoticePosition;
    /**
     * reportPrice backs getReportPrice, getRealPrice and getRealEcpm, and clearPriceOverride sets
     * it to 0.
     */
    private double reportPrice;
    private String tag;
    private int winNoticeType;
    private int reportMode;
    private String biddingGroup;
    private int[] templateIds;
    private double winRate;
    private double lossRate;
    private double showRate;
    private double clickRate;
    private int showLimitType;
    private int loadLimitType;
    private JSONArray extraRules;
    private int groupId;
    private int segmentId;
    private int skipFlag;
    private int switchFlag;
    private int sortIndex;
    private int filterMode;
    private double priceFactor;
    private double priceOffset;
    private int winState;
    /**
     * false until markRevenueSent, and no method here sets it back.
     */
    private boolean revenueSent;

    public final void setAdType(int adType) { this.adType = adType; }
    public final void setUnitId(String unitId) { this.unitId = unitId; }
    public final void setNetworkFirmId(int networkFirmId) { this.networkFirmId = networkFirmId; }
    public final void setContent(String content) { this.content = content; }
    public final void setExtraInfo(String extraInfo) { this.extraInfo = extraInfo; }
    public final void setAdCacheTime(long adCacheTime) { this.adCacheTime = adCacheTime; }
    public final void setRequestInterval(long requestInterval) { this.requestInterval = requestInterval; }
    public final void setRequestCount(int requestCount) { this.requestCount = requestCount; }
    public final void setExpireTime(long expireTime) { this.expireTime = expireTime; }
    public final void setPayload(String payload) { this.payload = payload; }
    public final void setUpstreamTimeout(long upstreamTimeout) { this.upstreamTimeout = upstreamTimeout; }
    public final void setCustomData(String customData) { this.customData = customData; }
    public final void setDailyCap(int dailyCap) { this.dailyCap = dailyCap; }
    public final void setHourlyCap(int hourlyCap) { this.hourlyCap = hourlyCap; }
    public final void setLoadTimeout(int loadTimeout) { this.loadTimeout = loadTimeout; }
    public final void setNoticeUrl(String noticeUrl) { this.noticeUrl = noticeUrl; }
    public final void setDisplayUrl(String displayUrl) { this.displayUrl = displayUrl; }
    public final void setOfferCacheTime(long offerCacheTime) { this.offerCacheTime = offerCacheTime; }
    public final void setRetryInterval(long retryInterval) { this.retryInterval = retryInterval; }
    public final void setBidTokenCacheTime(long bidTokenCacheTime) { this.bidTokenCacheTime = bidTokenCacheTime; }
    public final void setNonPrimaryFlag(int nonPrimaryFlag) { this.nonPrimaryFlag = nonPrimaryFlag; }
    public final void setRequestNum(int requestNum) { this.requestNum = requestNum; }
    public final void setFormat(String format) { this.format = format; }
    public final void setShowInterval(long showInterval) { this.showInterval = showInterval; }
    public final void setClickInterval(long clickInterval) { this.clickInterval = clickInterval; }
    public final void setShowType(int showType) { this.showType = showType; }
    public final void setLoadType(int loadType) { this.loadType = loadType; }
    public final void setRefreshType(int refreshType) { this.refreshType = refreshType; }
    public final void setBidMode(int bidMode) { this.bidMode = bidMode; }
    public final void setPreloadMode(int preloadMode) { this.preloadMode = preloadMode; }
    public final void setClickMode(int clickMode) { this.clickMode = clickMode; }
    public final void setMuteFlag(int muteFlag) { this.muteFlag = muteFlag; }
    public final void setAutoPlay(int autoPlay) { this.autoPlay = autoPlay; }
    public final void setCallbackData(String callbackData) { this.callbackData = callbackData; }
    public final void setPriceMode(int priceMode) { this.priceMode = priceMode; }
    public final void setWidth(int width) { this.width = width; }
    public final void setHeight(int height) { this.height = height; }
    public final void setPriceRank(int priceRank) { this.priceRank = priceRank; }
    public final void setLossNoticePosition(int position) { this.lossNoticePosition = position; }
    public final void setReportPrice(double reportPrice) { this.reportPrice = reportPrice; }
    public final void setTag(String tag) { this.tag = tag; }
    public final void setWinNoticeType(int winNoticeType) { this.winNoticeType = winNoticeType; }
    public final void setReportMode(int reportMode) { this.reportMode = reportMode; }
    public final void setBiddingGroup(String biddingGroup) { this.biddingGroup = biddingGroup; }
    /**
     * Stores the array itself, so the caller's later edits show through getTemplateIds.
     */
    public final void setTemplateIds(int[] templateIds) { this.templateIds = templateIds; }
    public final void setWinRate(double winRate) { this.winRate = winRate; }
    public final void setLossRate(double lossRate) { this.lossRate = lossRate; }
    public final void setShowRate(double showRate) { this.showRate = showRate; }
    public final void setClickRate(double clickRate) { this.clickRate = clickRate; }
    public final void setShowLimitType(int showLimitType) { this.showLimitType = showLimitType; }
    public final void setLoadLimitType(int loadLimitType) { this.loadLimitType = loadLimitType; }
    public final void setExtraRules(JSONArray extraRules) { this.extraRules = extraRules; }
    public final void setGroupId(int groupId) { this.groupId = groupId; }
    public final void setSegmentId(int segmentId) { this.segmentId = segmentId; }
    public final void setSkipFlag(int skipFlag) { this.skipFlag = skipFlag; }
    public final void setSwitchFlag(int switchFlag) { this.switchFlag = switchFlag; }
    public final void setSortIndex(int sortIndex) { this.sortIndex = sortIndex; }
    public final void setFilterMode(int filterMode) { this.filterMode = filterMode; }
    public final void setPriceFactor(double priceFactor) { this.priceFactor = priceFactor; }
    public final void setPriceOffset(double priceOffset) { this.priceOffset = priceOffset; }
    public final void setWinState(int winState) { this.winState = winState; }

    /** Ad-source id (the unit id); also the key of the source in a placement. */
    public final String getUnitId() { return unitId; }
    /**
     * Returns the same unitId as getUnitId.
     */
    public final String getKey() { return unitId; }
    public final String getUnitGroupId() { return unitId; }
    public final String getAdSourceId() { return unitId; }
    public final int getNetworkFirmId() { return networkFirmId; }
    /** The firm id is what the error and setting reports call the slot. */
    public final int getSlotId() { return networkFirmId; }
    /**
     * Returns sourceName, the same value toString prints in its second slot.
     */
    public final String getNetworkName() { return sourceName; }
    /** Server parameters of the source for its adapter (JSON object text). */
    public final String getContent() { return content; }
    /**
     * Returns the same content string as getContent.
     */
    public final String getAdSourceInfo() { return content; }
    public final String getExtraInfo() { return extraInfo; }
    /** The adapter class named by the strategy; custom adapter configs are keyed by it too. */
    public final String getAdapterClassName() { return format; }
    public final String getAdapterKey() { return format; }
    /**
     * Returns the int adType, unlike the String adSourceType held by AdBaseItem.
     */
    public final int getAdSourceType() { return adType; }
    /**
     * adType 3 is the only value counted as header bidding. isHeaderBidding applies the same test.
     */
    public final boolean isHeaderBid() { return adType == 3; }
    public final boolean isHeaderBidding() { return adType == 3; }
    /**
     * Looks up one decoded key in content through contentValue, so it returns an empty string when
     * content is null, is not JSON, or lacks the key.
     */
    public final String getAppId() { return contentValue(codec.StringDecoder.decode("", "")); }
    /**
     * Defaults to 1 when the entry is missing, empty or not an integer. For example, "5" gives 5,
     * an empty value gives 1, and "2.5" gives 1 after NumberFormatException. "0" or "-2" are
     * returned as parsed, with no floor applied.
     */
    public final int getWeight() {
        String weight = contentValue(codec.StringDecoder.decode("", ""));
        try {
            return TextUtils.isEmpty(weight) ? 1 : Integer.parseInt(weight);
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /**
     * Parses content again on every call. Catching Throwable turns any parse failure, whether from
     * null or from malformed text, into an empty string, and optString also returns an empty
     * string for a missing key.
     */
    private String contentValue(String key) {
        try {
            return new JSONObject(content).optString(key);
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * With a bid response attached the bid price wins: after bind with price 1.2 this returns 1.2,
     * whatever setEcpm stored. Without a response it returns the ecpm field, which
     * getTrackingValue also reads.
     */
    public final double getEcpm() { return unit != null ? price : ecpm; }
    public final double getBidPrice() { return price; }
    /**
     * getPayout and getMaxPrice both read bidCeiling, which bind fills from the response's sort
     * price.
     */
    public final double getPayout() { return bidCeiling; }
    public final double getMaxPrice() { return bidCeiling; }
    public final double getBasePrice() { return bidFloor; }
    public final double getBidThreshold() { return minPrice; }
    public final double getReportPrice() { return reportPrice; }
    public final double getRealPrice() { return reportPrice; }
    public final double getRealEcpm() { return reportPrice; }
    /**
     * Sets reportPrice to 0, so getReportPrice, getRealPrice and getRealEcpm all read 0
     * afterwards.
     */
    public final void clearPriceOverride() { reportPrice = 0d; }
    public final double getCostRate() { return priceFactor; }
    public final double getPriceOffset() { return priceOffset; }
    /**
     * Prefers the response's originPrice. The revenue field is used only while no response is
     * attached.
     */
    public final double getOriginRevenueValue() { return unit != null ? unit.originPrice : revenue; }
    public final void markRevenueSent() { revenueSent = true; }
    public final boolean isRevenueSent() { return revenueSent; }
    /**
     * Only reportMode 1 counts as visible. getUnitGroupMode returns the same field.
     */
    public final boolean isPriceVisible() { return reportMode == 1; }
    /**
     * A priceRank above 0 enables ranking. getSortLevel returns the raw value.
     */
    public final boolean isRankEnabled() { return priceRank > 0; }
    /**
     * Only priceMode 1 counts as fixed. getOfferType returns the raw mode.
     */
    public final boolean isFixed() { return priceMode == 1; }
    public final int getSortType() { return priceType; }
    public final int getSortLevel() { return priceRank; }
    public final int getOfferType() { return priceMode; }

    public final BidResponse getBidResult() { return unit; }
    /**
     * Returns the same response object, typed as BaseBid.
     */
    public final BaseBid getBaseBid() { return unit; }
    /**
     * Returns an empty string, not null, when no response is attached.
     */
    public final String getBidId() { return unit != null ? unit.bidId : ""; }
    public final String getBidToken() { return token; }
    public final String getBidTag() { return bidTag; }
    public final int getBidType() { return bidSource; }
    /**
     * This getBidFlag reads bidMode, while getBidType reads bidSource, so the two can differ.
     * isInstant is true only for bidMode 2.
     */
    public final int getBidFlag() { return bidMode; }
    public final boolean isInstant() { return bidMode == 2; }
    public final boolean isBiddingSource() { return isBidding(); }
    /**
     * Reads bidTokenCacheTime, not the expireMillis field set by setExpireMillis.
     */
    public final long getExpireMillis() { return bidTokenCacheTime; }
    /**
     * Returns loadState: 0 after bind or updateFrom, -1 after resetLoadState.
     */
    public final int getFilterCode() { return loadState; }
    /**
     * Returns networkStatus, the same value as getNetworkStatus.
     */
    public final int getRequestCode() { return networkStatus; }
    public final String getReportExtra() { return callbackData; }
    public final String getLandingUrl() { return displayUrl; }
    public final String getNoticeUrl() { return noticeUrl; }
    public final String getPayload() { return payload; }
    public final String getCustomData() { return customData; }
    public final String getSortKey() { return tag; }
    public final String getTag() { return tag; }
    public final String getBiddingGroup() { return biddingGroup; }

    public final int getDayLimit() { return dailyCap; }
    public final int getHourLimit() { return hourlyCap; }
    /**
     * Either cap above 0 triggers the check. For example, dailyCap 0 with hourlyCap 5 gives true,
     * and both at 0 or below give false.
     */
    public final boolean needsCapCheck() { return dailyCap > 0 || hourlyCap > 0; }
    public final long getIntervalMillis() { return requestInterval; }
    public final int getRequestCount() { return requestCount; }
    /**
     * getCacheDuration and getValidDuration both read adCacheTime.
     */
    public final long getCacheDuration() { return adCacheTime; }
    public final long getValidDuration() { return adCacheTime; }
    /**
     * Returns loadTimeout, an int widened to long.
     */
    public final long getTimeoutMillis() { return loadTimeout; }
    public final long getUpstreamTimeout() { return upstreamTimeout; }
    public final long getRetryInterval() { return retryInterval; }
    public final int getRequestNum() { return requestNum; }
    /**
     * Reads cacheCount, the same value as getCacheCount.
     */
    public final int getMaxSize() { return cacheCount; }
    public final int getMaxTimeout() { return maxTimeout; }
    /**
     * Reads networkType, the same value as getNetworkType.
     */
    public final int getCategoryId() { return networkType; }
    /**
     * Reads waterfallIndex, the same value as getWaterfallIndex.
     */
    public final int getPosition() { return waterfallIndex; }
    public final int getIndex() { return sortIndex; }
    /**
     * Returns the plain priority, without the bid response override that getEffectivePriority
     * applies.
     */
    public final int getPriority() { return priority; }
    public final int getPriorityLevel() { return adPriority; }
    public final int getShowMode() { return showType; }
    public final int getLoadType() { return loadType; }
    public final int getLoadMode() { return preloadMode; }
    public final int getClickMode() { return clickMode; }
    /**
     * getPlayedFlag reads autoPlay, and getClosedFlag reads muteFlag.
     */
    public final int getPlayedFlag() { return autoPlay; }
    public final int getClosedFlag() { return muteFlag; }
    public final int getUnitGroupMode() { return reportMode; }
    public final int getUnitGroupStrategy() { return winNoticeType; }
    /**
     * Reads sourceLevel, the same value as getSourceLevel.
     */
    public final int getUnitGroupTier() { return sourceLevel; }
    public final int getLossNoticePosition() { return lossNoticePosition; }
    /**
     * True only for a positive height. width is not checked.
     */
    public final boolean hasWindowHeight() { return height > 0; }
    public final int getWidth() { return width; }
    public final int getHeight() { return height; }
    public final int[] getTemplateIds() { return templateIds; }
    public final JSONArray getExtraRules() { return extraRules; }
    public final int getGroupId() { return groupId; }
    public final int getSegmentId() { return segmentId; }
    /**
     * skipFlag defaults to 0, so a source counts as available until setSkipFlag stores a nonzero
     * value.
     */
    public final boolean isAvailable() { return skipFlag == 0; }
    /**
     * Only switchFlag 1 counts as persistent.
     */
    public final boolean isPersistent() { return switchFlag == 1; }
    public final int getFilterMode() { return filterMode; }
    public final double getWinRate() { return winRate; }
    public final double getLossRate() { return lossRate; }
    public final double getShowRate() { return showRate; }
    public final double getClickRate() { return clickRate; }
    public final int getShowLimitType() { return showLimitType; }
    public final int getLoadLimitType() { return loadLimitType; }
    public final int getWinState() { return winState; }
    /**
     * Reads the ecpm field directly, ignoring any bid price that getEcpm would return.
     */
    public final double getTrackingValue() { return ecpm; }
}
