/*
 * Holds the returned details of one ad: ids, creative text and media URLs, counters, timing values
 * and reward data. Each of these is read and written through its own accessor, with no validation.
 * Only isStateActive interprets a field, and no field is derived from another. toString writes
 * most fields into one text.
 */
package com.anythink.core.common.config2;

import android.support.v4.media.a_2;
import android.support.v4.media.h;
import android.support.v4.media.j;

import strings.StringDecoder;
import text.TextFormatter;

public final class AdResponseInfo {
    private int showType;
    private int pageType;
    /**
     * Starts non-null, so getExtraInfo returns a String until setExtraInfo is given null; every
     * other object field starts null.
     */
    private String extraInfo = "";
    private String placementId;
    private String adSourceId;
    private String unitId;
    private String description;
    private String appId;
    private String appKey;
    private String packageName;
    private String adTitle;
    private String iconUrl;
    private String imageUrl;
    private String videoUrl;
    private String landingUrl;
    private int state;
    private int rank;
    private int count;
    private int width;
    private int height;
    private int retryCount;
    private int clickCount;
    private int impressionCount;
    private String trackingKey;
    private String token;
    private int ttl;
    private String rewardName;
    private String rewardCurrency;
    private String signature;
    private String creativeId;
    private int loadStatus;
    private boolean ready;
    private long createdAt;
    private long updatedAt;
    private int sortOrder;
    private int priority;
    private long expireTime;
    private long startTime;
    private long endTime;

    /**
     * Not written by toString, unlike the other string fields.
     */
    private String sessionId;

    public final String getSessionId() {
        return sessionId;
    }

    public final void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public final int getShowType() {
        return this.showType;
    }

    public final int getPageType() {
        return this.pageType;
    }

    public final String getExtraInfo() {
        return this.extraInfo;
    }

    public final String getPlacementId() {
        return this.placementId;
    }

    public final String getAdSourceId() {
        return this.adSourceId;
    }

    public final String getUnitId() {
        return this.unitId;
    }

    public final String getCreativeId() {
        return this.creativeId;
    }

    public final int getLoadStatus() {
        return this.loadStatus;
    }

    public final boolean isReady() {
        return this.ready;
    }

    public final String getAppId() {
        return this.appId;
    }

    public final String getAppKey() {
        return this.appKey;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    public final String getAdTitle() {
        return this.adTitle;
    }

    public final String getIconUrl() {
        return this.iconUrl;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final String getVideoUrl() {
        return this.videoUrl;
    }

    public final String getLandingUrl() {
        return this.landingUrl;
    }

    public final int getRank() {
        return this.rank;
    }

    public final int getCount() {
        return this.count;
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return this.height;
    }

    public final String getTrackingKey() {
        return this.trackingKey;
    }

    public final String getToken() {
        return this.token;
    }

    // The state counts as active only when it equals 1
    public final boolean isStateActive() {
        return this.state == 1;
    }

    public final int getState() {
        return this.state;
    }

    public final int getTtl() {
        return this.ttl;
    }

    public final long getCreatedAt() {
        return this.createdAt;
    }

    public final long getUpdatedAt() {
        return this.updatedAt;
    }

    public final int getRetryCount() {
        return this.retryCount;
    }

    public final int getSortOrder() {
        return this.sortOrder;
    }

    public final int getPriority() {
        return this.priority;
    }

    public final long getExpireTime() {
        return this.expireTime;
    }

    public final long getStartTime() {
        return this.startTime;
    }

    public final int getClickCount() {
        return this.clickCount;
    }

    public final int getImpressionCount() {
        return this.impressionCount;
    }

    public final long getEndTime() {
        return this.endTime;
    }

    public final String getRewardName() {
        return this.rewardName;
    }

    public final String getRewardCurrency() {
        return this.rewardCurrency;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getSignature() {
        return this.signature;
    }

    @Override
    public final String toString() {
        // Any opening text of the result comes from the decoder's return value.
        StringBuilder builder = new StringBuilder(StringDecoder.decode("", ""));
        TextFormatter.appendQuoted(builder, this.appId, '\'', "", "");
        TextFormatter.appendQuoted(builder, this.appKey, '\'', "", "");
        TextFormatter.appendQuoted(builder, this.packageName, '\'', "", "");
        TextFormatter.appendQuoted(builder, this.adTitle, '\'', "", "");
        TextFormatter.appendQuoted(builder, this.iconUrl, '\'', "", "");
        TextFormatter.appendQuoted(builder, this.imageUrl, '\'', "", "");
        TextFormatter.appendQuoted(builder, this.videoUrl, '\'', "", "");
        TextFormatter.appendQuoted(builder, this.landingUrl, '\'', "", "");
        // The int fields from state to impressionCount go through a helper separate from the one
        // used for the quoted strings above.
        a_2.s(builder, this.state, "", "");
        a_2.s(builder, this.rank, "", "");
        a_2.s(builder, this.count, "", "");
        a_2.s(builder, this.width, "", "");
        a_2.s(builder, this.height, "", "");
        a_2.s(builder, this.retryCount, "", "");
        a_2.s(builder, this.clickCount, "", "");
        a_2.s(builder, this.impressionCount, "", "");
        TextFormatter.appendQuoted(builder, this.trackingKey, '\'', "", "");
        TextFormatter.appendQuoted(builder, this.token, '\'', "", "");
        a_2.s(builder, this.ttl, "", "");
        TextFormatter.appendQuoted(builder, this.rewardName, '\'', "", "");
        TextFormatter.appendQuoted(builder, this.creativeId, '\'', "", "");
        a_2.s(builder, this.loadStatus, "", "");
        // ready is the only boolean field and has its own helper call.
        a_2.u(builder, this.ready, "", "");
        // createdAt and updatedAt are longs and go through yet another helper; expireTime,
        // startTime and endTime use the same one further down.
        h.m(builder, this.createdAt, "", "");
        h.m(builder, this.updatedAt, "", "");
        a_2.s(builder, this.sortOrder, "", "");
        a_2.s(builder, this.priority, "", "");
        // showType and pageType are written here, after priority, even though they are declared
        // first.
        a_2.s(builder, this.showType, "", "");
        a_2.s(builder, this.pageType, "", "");
        // extraInfo, description and the three ids are quoted with a single quote like the earlier
        // strings.
        TextFormatter.appendQuoted(builder, this.extraInfo, '\'', "", "");
        TextFormatter.appendQuoted(builder, this.description, '\'', "", "");
        TextFormatter.appendQuoted(builder, this.placementId, '\'', "", "");
        TextFormatter.appendQuoted(builder, this.adSourceId, '\'', "", "");
        TextFormatter.appendQuoted(builder, this.unitId, '\'', "", "");
        h.m(builder, this.expireTime, "", "");
        h.m(builder, this.startTime, "", "");
        h.m(builder, this.endTime, "", "");
        // rewardCurrency is the only string passed to this helper instead of appendQuoted, and it
        // is separated from rewardName.
        j.l(builder, this.rewardCurrency, "", "");
        // The last call receives signature and '}' and its result is returned as the whole text.
        return TextFormatter.appendAndBuild(builder, this.signature, '}');
    }

    /**
     * Setters store the value exactly as given, with no range or null checks; for example,
     * setWidth(-1) makes getWidth return -1.
     */
    public final void setShowType(int showType) {
        this.showType = showType;
    }

    public final void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public final void setAdSourceId(String adSourceId) {
        this.adSourceId = adSourceId;
    }

    public final void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public final void setCreativeId(String creativeId) {
        this.creativeId = creativeId;
    }

    public final void setAppId(String appId) {
        this.appId = appId;
    }

    public final void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public final void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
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

    public final void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    public final void setTrackingKey(String trackingKey) {
        this.trackingKey = trackingKey;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    public final void setRewardName(String rewardName) {
        this.rewardName = rewardName;
    }

    public final void setRewardCurrency(String rewardCurrency) {
        this.rewardCurrency = rewardCurrency;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * Passing null here removes the non-null default, after which getExtraInfo returns null.
     */
    public final void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public final void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    /**
     * loadStatus has no meaning fixed in this class; only state is interpreted, by isStateActive.
     */
    public final void setLoadStatus(int loadStatus) {
        this.loadStatus = loadStatus;
    }

    /**
     * rank, sortOrder and priority are separate ints, and setting one leaves the others unchanged.
     */
    public final void setRank(int rank) {
        this.rank = rank;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final void setWidth(int width) {
        this.width = width;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public final void setState(int state) {
        this.state = state;
    }

    /**
     * ttl is stored as given; nothing here uses it to compute expireTime.
     */
    public final void setTtl(int ttl) {
        this.ttl = ttl;
    }

    public final void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public final void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public final void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * clickCount and impressionCount are replaced, not incremented, so a caller that counts events
     * must read the value, add to it and set it back.
     */
    public final void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    public final void setImpressionCount(int impressionCount) {
        this.impressionCount = impressionCount;
    }

    /**
     * ready is not tied to loadStatus or state; each keeps whatever was last set.
     */
    public final void setReady(boolean ready) {
        this.ready = ready;
    }

    public final void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * expireTime, startTime and endTime are independent; nothing checks that startTime is not
     * after endTime or compares any of them with a clock.
     */
    public final void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public final void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public final void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * createdAt is not filled in at construction, unlike AdLoadRequest.createTime; it stays 0
     * until this setter runs.
     */
    public final void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }
}
