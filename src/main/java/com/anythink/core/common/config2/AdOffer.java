/*
 * Holds one loaded ad offer as public fields with final getters and setters: its creative text and
 * media links, tracking and notify URLs, network credentials, and price, cache and ordering
 * values. Subclasses bind the type parameter to a unit config. They also supply the offer id, the
 * format code and the resource URL list for a unit, and may override getClickUrlFor and
 * isSkipCache. The report getters turn the format, cache level, price and extra data into strings.
 * A few checks are derived from the fields: required tracking info, network-name match, download
 * type and a one-way loaded flag.
 */
package com.anythink.core.common.config2;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * T names the unit config subclass an offer works with; it appears only as the parameter type of
 * getResourceUrls and getClickUrlFor.
 */
public abstract class AdOffer<T extends AdConfig> implements Serializable {

    public int type; // 广告类型
    public String adId; // 广告id
    public int ecpmLevel; // ecpm
    public int status; // 当前状态
    public int priority; // 优先级
    public String adTitle; // 广告标题
    public String requestId; // 请求id
    public String scene;
    public int sortOrder;
    public long timestamp;
    /**
     * Declared as AdConfig rather than T, so setParentUnit accepts any unit config, not only the
     * one the subclass is bound to.
     */
    public AdConfig parentUnit;
    /**
     * Starts at -1 rather than 0 until setTtl assigns a value; AdRequestInfo uses the same -1
     * default as its unset marker when writing JSON.
     */
    public int ttl = -1;
    public int width;
    public int height;

    public int cacheLevel;
    public String networkName;
    public String networkPlacementId;
    public String packageName;
    public String name; // 广告推广名称
    public String description; // 广告描述
    public String iconUrl; // 广告icon
    public String imageUrl; // 大图链接
    public int source;
    public String appId;
    public String appKey;
    public String appSecret;
    public String bidToken;
    public String packageUrl;

    public String placementId;
    public String cacheKey;

    public String deepLink;

    public String landingUrl; // 落地页链接

    public String clickUrl;
    public String downloadUrl;  // 广告资源地址
    public String price;
    public String videoUrl;     // 广告视频链接

    public String clickTrackUrl;
    public String impressionTrackUrl;
    public String trackingUrl;
    public String notifyUrl;

    public Bitmap icon;

    public int cacheTime;

    public String extraData;
    public String adTag;

    /**
     * Only stored and read here; nothing in this class increments them, so callers pass absolute
     * values through setShowCount and setClickCount.
     */
    public int showCount;
    public int clickCount;

    public final String getPackageUrl() {
        return packageUrl;
    }

    public final String getNetworkName() {
        return networkName;
    }

    public final String getNetworkPlacementId() {
        return networkPlacementId;
    }

    public final String getAppId() {
        return appId;
    }

    public final String getAppKey() {
        return appKey;
    }

    public final String getAppSecret() {
        return appSecret;
    }

    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_READY = 2;
    public static final int STATUS_FAILED = 3;
    public static final int STATUS_EXPIRED = 4;
    public static final int STATUS_CLOSED = 2;

    public static final int MAX_RETRY_COUNT = 10;

    /**
     * Subclasses supply the identifier and the numeric format code; getAdFormat2 reports the
     * latter as text.
     */
    public abstract String getOfferId();

    public abstract int getAdFormat();

    /**
     * Subclasses list the resource URLs to fetch for the given unit; typing the argument as T ties
     * each offer subclass to its own config subclass.
     */
    public abstract List<String> getResourceUrls(T unit);

    /** Report forms of the offer's format, cache level, price and extra data. */
    public final String getAdFormat2() {
        // Converts the subclass's format code with String.valueOf, so for example format 3 is
        // reported as "3".
        return String.valueOf(getAdFormat());
    }

    public final String getCacheLevel2() {
        return String.valueOf(cacheLevel);
    }

    /**
     * The price is reported as the raw stored string with no parsing or formatting, and is null if
     * setPrice was never called.
     */
    public final String getReportValue() {
        return price;
    }

    public final String getReportDetail() {
        return extraData;
    }

    /** The creative of an offer is identified by its ad id. */
    public final String getCreativeId() {
        // Returns the same field as getAdId, so setAdId changes both values.
        return adId;
    }

    public final void setParentUnit(AdConfig parentUnit) {
        this.parentUnit = parentUnit;
    }

    /**
     * All four of the click tracking URL, placement id, impression tracking URL and notify URL
     * must be non-empty. TextUtils.isEmpty treats null and "" alike, so a single missing value,
     * such as an empty notifyUrl, makes the result false. Other URLs such as clickUrl, landingUrl
     * or trackingUrl are not checked here.
     */
    public final boolean hasRequiredInfo() {
        return !TextUtils.isEmpty(clickTrackUrl)
                && !TextUtils.isEmpty(placementId)
                && !TextUtils.isEmpty(impressionTrackUrl)
                && !TextUtils.isEmpty(notifyUrl);
    }

    public final void setAdId(String adId) {
        this.adId = adId;
    }

    public final void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public final void setPrice(final String price) {
        this.price = price;
    }

    public final void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public final String getAdId() {
        return adId;
    }

    public final int getEcpmLevel() {
        return ecpmLevel;
    }

    public final int getSortOrder() {
        return sortOrder;
    }

    public final String getBidToken() {
        return bidToken;
    }

    public final String getPrice() {
        return price;
    }

    public final boolean isReady() {
        return status == STATUS_LOADING;
    }

    public final String getCacheKey() {
        return cacheKey;
    }

    public final String getScene() {
        return scene;
    }

    public final String getRequestId() {
        return requestId;
    }

    public final AdConfig getParentUnit() {
        return parentUnit;
    }

    public final String getAdTitle() {
        return adTitle;
    }

    public final int getPriority() {
        return priority;
    }

    public final String getPackageName() {
        return packageName;
    }

    public final String getName() {
        return name;
    }

    public final String getDescription() {
        return description;
    }

    public final String getIconUrl() {
        return iconUrl;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final String getVideoUrl() {
        return videoUrl;
    }

    public final String getClickUrl() {
        return clickUrl;
    }

    public final String getDownloadUrl() {
        return downloadUrl;
    }

    public final void setClickTrackUrl(final String clickTrackUrl) {
        this.clickTrackUrl = clickTrackUrl;
    }

    public final void setImpressionTrackUrl(final String impressionTrackUrl) {
        this.impressionTrackUrl = impressionTrackUrl;
    }

    public final void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public final void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    /**
     * True only when the stored name equals the argument and the argument is non-empty.
     * TextUtils.equals counts two nulls as equal, so the emptiness check stops a null or ""
     * argument from matching an offer whose name was never set.
     */
    public final boolean matchesNetworkName(String networkName) {
        return TextUtils.equals(this.networkName, networkName)
                && !TextUtils.isEmpty(networkName);
    }

    public final void setTrackingUrl(String trackingUrl) {
        this.trackingUrl = trackingUrl;
    }

    public final void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public final void setEcpmLevel(int ecpmLevel) {
        this.ecpmLevel = ecpmLevel;
    }

    public final void setBidToken(String bidToken) {
        this.bidToken = bidToken;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setPriority(int priority) {
        this.priority = priority;
    }

    public final void setScene(String scene) {
        this.scene = scene;
    }

    public final void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public final void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public final void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public final void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public final void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public final void setPackageUrl(final String packageUrl) {
        this.packageUrl = packageUrl;
    }

    public final void setNetworkName(final String networkName) {
        this.networkName = networkName;
    }

    public final void setNetworkPlacementId(final String networkPlacementId) {
        this.networkPlacementId = networkPlacementId;
    }

    public final void setAppId(final String appId) {
        this.appId = appId;
    }

    public final void setAppKey(final String appKey) {
        this.appKey = appKey;
    }

    public final void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public final void setLandingUrl(final String landingUrl) {
        this.landingUrl = landingUrl;
    }

    public final void setPlacementId(final String placementId) {
        this.placementId = placementId;
    }

    private int getStatus() {
        return status;
    }

    private String getDeepLink() {
        return deepLink;
    }

    private int getSource() {
        return source;
    }

    private String getLandingUrl() {
        return landingUrl;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public final void setCacheLevel(int cacheLevel) {
        this.cacheLevel = cacheLevel;
    }

    public final void setType(final int type) {
        this.type = type;
    }

    public final void setSource(int source) {
        this.source = source;
    }

    public final void setCacheTime(final int cacheTime) {
        this.cacheTime = cacheTime;
    }

    public final void setWidth(int width) {
        this.width = width;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public final void setTtl(int ttl) {
        this.ttl = ttl;
    }

    public final void setShowCount(final int showCount) {
        this.showCount = showCount;
    }

    public final void setClickCount(final int clickCount) {
        this.clickCount = clickCount;
    }

    /**
     * 返回点击地址
     */
    public String getClickUrlFor(T unit) {
        // The unit argument is not read here; the base result is the plain clickUrl field, and
        // subclasses may override this to build a unit-specific click address.
        return clickUrl;
    }

    public final int getCacheLevel() {
        return cacheLevel;
    }

    public final int getType() {
        return type;
    }

    public final boolean hasNetworkName() {
        return !TextUtils.isEmpty(networkName);
    }

    public final String getPlacementId() {
        return placementId;
    }

    public final String getClickTrackUrl() {
        return clickTrackUrl;
    }

    public final String getImpressionTrackUrl() {
        return impressionTrackUrl;
    }

    public final String getNotifyUrl() {
        return notifyUrl;
    }

    public final int getCacheTime() {
        return cacheTime;
    }

    public final Bitmap getIcon() {
        return icon;
    }

    /**
     * Base offers never skip the cache; the method is not final, so a subclass can answer true.
     */
    public boolean isSkipCache() {
        return false;
    }

    public final String getExtraData() {
        return extraData;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    /**
     * Starts false and is written only by markLoaded; nothing resets it, so once marked, an offer
     * reports loaded for the rest of its lifetime.
     */
    private boolean loaded;

    public final boolean isLoaded() {
        return loaded;
    }

    public final void markLoaded() {
        loaded = true;
    }

    public final int getTtl() {
        return ttl;
    }

    public final int getShowCount() {
        return showCount;
    }

    public final int getClickCount() {
        return clickCount;
    }

    public final String getTrackingUrl() {
        return trackingUrl;
    }

    /**
     * Type code 4 counts as a download offer; any other type value, including the field's default
     * of 0, does not.
     */
    public final boolean isDownloadType() {
        return type == 4;
    }

    /**
     * These fields are private, unlike the public fields above, so they are reached only through
     * the accessors below; unitId and content stay null and mraid stays false until set.
     */
    private String unitId;
    private String content;
    private boolean mraid;

    /** The ad unit (network placement) the offer was loaded for. */
    public final String getUnitId() {
        return unitId;
    }

    public final void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    /** The creative's markup when the offer is shown as HTML, else empty. */
    public final String getContent() {
        return content;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    /** The creative is an MRAID document (shown in a web view that speaks MRAID). */
    public final boolean isMraid() {
        return mraid;
    }

    public final void setMraid(boolean mraid) {
        this.mraid = mraid;
    }
}
