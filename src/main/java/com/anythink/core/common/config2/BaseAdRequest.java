/*
 * Holds one ad request's metadata and decides which resource URLs must be fetched before the offer
 * can be used. getResourceUrls casts the config to StrategyConfig2 and compares its format with
 * several decoded constants. Depending on the format, isReady(), networkType and the config's
 * fallback settings, it adds networkName, videoUrl and clickUrl, and any missing required URL
 * turns the result into null. Expiry is derived from shared fields: setBaseTime stores the start,
 * setDurationMs adds the duration to it, and isExpired checks the clock, so the base time must be
 * set before the duration. isFlagSet picks one of four int flags from two booleans.
 */
package com.anythink.core.common.config2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdRequest extends AdOffer {
    /**
     * These are the values networkType is compared against in getResourceUrls. TYPE_1 and TYPE_3
     * need networkName or clickUrl, and TYPE_2 and TYPE_4 need only cacheKey. TYPE_5 and TYPE_6
     * have no case in that switch, so there they add nothing and cannot fail.
     */
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;
    /**
     * This is public, and getLandingUrl also reads it.
     */
    public String requestId2;
    public String cacheKey;
    /**
     * One of the TYPE_ constants. It picks the switch branch in getResourceUrls, and a TYPE_1
     * value also skips videoUrl in the last format block.
     */
    public int networkType;
    public String pageUrl;
    private String userAgent;
    private String sdkVersion;
    private String appKey2;
    private String placementId2;
    private String adSourceId;
    private int priorityLevel;
    private int maxRetry;
    /**
     * Read through getDeepLink and written through setSendStatus, and it is also public.
     */
    public int sendStatus;
    /**
     * Starts empty and is overwritten only when URL collection fails, so an earlier failure text
     * stays until the next failing call.
     */
    public String failureReason = "";
    public String errorMessage;
    public long requestStartTime;
    public long baseTime;
    /**
     * An absolute time in milliseconds. It is set directly or derived as baseTime + durationMs,
     * and isExpired compares it with the clock.
     */
    public long expireTime;
    public long durationMs;
    private int flagOne;
    private int flagTwo;
    private int flagThree;
    private int flagFour;
    public ResponseData responseData;
    private String creativeUrl;

    public final String getCreativeUrl() {
        return creativeUrl;
    }

    public final void setCreativeUrl(String creativeUrl) {
        this.creativeUrl = creativeUrl;
    }

    // Collects the URLs the format needs; if one is missing, the reasons go to failureReason and null is returned.
    @Override
    public final List getResourceUrls(AdConfig p) {
        // If another AdConfig type is passed, this cast throws ClassCastException.
        StrategyConfig2 strategyConfig2 = (StrategyConfig2) p;
        boolean bAllSuccess = true;
        List<String> urlList = new ArrayList<>();
        StringBuffer failureBuffer = new StringBuffer();
        // Each format block is a separate if against the same list and failure buffer. A format
        // equal to several decoded constants therefore runs several blocks, and their URLs
        // accumulate.
        if (TextUtils.equals(String.valueOf(strategyConfig2.getFormat()), decoder.StringDecoder.decode("", ""))) {
            if (!TextUtils.isEmpty(networkName)) {
                urlList.add(networkName);
            }
        }
        if (TextUtils.equals(String.valueOf(strategyConfig2.getFormat()), decoder.StringDecoder.decode("", ""))) {
            // When the offer is not ready, videoUrl is optional but clickUrl is required, and a
            // missing clickUrl records a failure.
            if (!isReady()) {
                if (!TextUtils.isEmpty(videoUrl)) {
                    urlList.add(videoUrl);
                }
                if (!TextUtils.isEmpty(clickUrl)) {
                    urlList.add(clickUrl);
                } else {
                    failureBuffer.append(decoder.StringDecoder.decode("", ""));
                    bAllSuccess = false;
                }
            }
            if (!TextUtils.isEmpty(networkName)) {
                urlList.add(networkName);
            } else {
                // With no networkName, the offer passes only if fallback mode is 1 or the fallback
                // count is positive. A count of exactly 1 passes without adding anything; any
                // other count needs clickUrl. The contains check avoids adding clickUrl twice when
                // it was already added above. Example: mode 0 with count 0 and an empty
                // networkName records a failure.
                if (strategyConfig2.getFallbackMode() == 1 || strategyConfig2.getFallbackCount() > 0) {
                    if (strategyConfig2.getFallbackCount() != 1) {
                        if (!TextUtils.isEmpty(clickUrl)) {
                            if (!urlList.contains(clickUrl)) {
                                urlList.add(clickUrl);
                            }
                        } else {
                            failureBuffer.append(decoder.StringDecoder.decode("", ""));
                            bAllSuccess = false;
                        }
                    }
                } else {
                    failureBuffer.append(decoder.StringDecoder.decode("", ""));
                    bAllSuccess = false;
                }
            }
        }

        if (TextUtils.equals(String.valueOf(strategyConfig2.getFormat()), decoder.StringDecoder.decode("", ""))) {
            if (!isReady()) {
                if (!TextUtils.isEmpty(videoUrl)) {
                    urlList.add(videoUrl);
                }

                if (!TextUtils.isEmpty(clickUrl)) {
                    urlList.add(clickUrl);
                } else {
                    failureBuffer.append(decoder.StringDecoder.decode("", ""));
                    bAllSuccess = false;
                }
            }
            // Here networkName is added only when cacheLevel is 1 or the config asks for it. Its
            // absence is not a failure in this block.
            if (hasNetworkName()) {
                if (cacheLevel == 1 || strategyConfig2.shouldAddNetworkName()) {
                    urlList.add(networkName);
                }
            }
        }
        if (TextUtils.equals(strategyConfig2.getFormat() + "", decoder.StringDecoder.decode("", ""))) {
            // networkType values other than TYPE_1 to TYPE_4 match no case and leave the list and
            // the success flag unchanged.
            switch (networkType) {

                // networkName is preferred and clickUrl is added alongside it when present.
                // Without networkName, clickUrl becomes mandatory.
                case BaseAdRequest.TYPE_1:
                    if (!TextUtils.isEmpty(networkName)) {
                        urlList.add(networkName);

                        if (!TextUtils.isEmpty(clickUrl)) {
                            urlList.add(clickUrl);
                        }
                    } else {
                        if (!TextUtils.isEmpty(clickUrl)) {
                            urlList.add(clickUrl);
                        } else {
                            failureBuffer.append(decoder.StringDecoder.decode("", ""));
                            bAllSuccess = false;
                        }
                    }
                    break;
                // TYPE_2 has no statements of its own and falls through to TYPE_4. Both only
                // require a non-empty cacheKey and add no URL.
                case BaseAdRequest.TYPE_2:

                case BaseAdRequest.TYPE_4:
                    if (TextUtils.isEmpty(cacheKey)) {
                        failureBuffer.append(decoder.StringDecoder.decode("", ""));
                        bAllSuccess = false;
                    }
                    break;

                // TYPE_3 needs videoUrl and also networkName or clickUrl. Both failures can be
                // recorded in one call, and the buffer then holds two pieces.
                case BaseAdRequest.TYPE_3:
                    if (!TextUtils.isEmpty(videoUrl)) {
                        urlList.add(videoUrl);
                    } else {
                        failureBuffer.append(decoder.StringDecoder.decode("", ""));
                        bAllSuccess = false;
                    }

                    if (!TextUtils.isEmpty(networkName)) {
                        urlList.add(networkName);

                        if (!TextUtils.isEmpty(clickUrl)) {
                            urlList.add(clickUrl);
                        }
                    } else {
                        if (!TextUtils.isEmpty(clickUrl)) {
                            urlList.add(clickUrl);
                        } else {
                            failureBuffer.append(decoder.StringDecoder.decode("", ""));
                            bAllSuccess = false;
                        }

                    }

                    break;
            }
        }

        if (TextUtils.equals(String.valueOf(strategyConfig2.getFormat()), decoder.StringDecoder.decode("", ""))) {
            // TYPE_1 skips the video here, so only networkName or clickUrl decides success in this
            // block.
            if (TYPE_1 != networkType && !TextUtils.isEmpty(videoUrl)) {
                urlList.add(videoUrl);
            }
            if (!TextUtils.isEmpty(networkName)) {
                urlList.add(networkName);

                if (!TextUtils.isEmpty(clickUrl)) {
                    urlList.add(clickUrl);
                }
            } else {
                if (!TextUtils.isEmpty(clickUrl)) {
                    urlList.add(clickUrl);
                } else {
                    failureBuffer.append(decoder.StringDecoder.decode("", ""));
                    bAllSuccess = false;
                }
            }
        }

        // The list may contain duplicates, because only the fallback path checks contains before
        // adding.
        if (!bAllSuccess) {
            // The last character of the buffer is dropped before the text is stored. The partly
            // filled list is discarded and the caller gets null.
            failureReason = failureBuffer.substring(0, failureBuffer.length() - 1);
            return null;
        }
        return urlList;
    }

    public final void setBaseTime(long time) {
        baseTime = time;
    }

    public final void setExpireTime(long expire) {
        expireTime = expire;
    }

    /**
     * Returns sendStatus.
     */
    private int getDeepLink() {
        return sendStatus;
    }

    private long getRequestStartTime() {
        return requestStartTime;
    }

    private long getDurationMs() {
        return durationMs;
    }

    public final void setResponseData(ResponseData responseData) {
        this.responseData = responseData;
    }

    public final void setRequestStartTime(long requestStartTime) {
        this.requestStartTime = requestStartTime;
    }

    private void setSendStatus(int p) {
        sendStatus = p;
    }

    /**
     * Runs the same checks in the same order as getResourceUrls, but it takes a StrategyConfig2
     * directly, so no cast is involved. On failure it also writes failureReason. A change to the
     * rules in one method needs the same change in the other to keep their results equal.
     */
    private List<String> collectTrackingUrls(StrategyConfig2 strategyConfig) {
        boolean bAllSuccess = true;
        List<String> urlList = new ArrayList<>();
        StringBuffer failureBuffer = new StringBuffer();
        if (TextUtils.equals(String.valueOf(strategyConfig.getFormat()), decoder.StringDecoder.decode("", ""))) {
            if (!TextUtils.isEmpty(networkName)) {
                urlList.add(networkName);
            }
        }
        if (TextUtils.equals(String.valueOf(strategyConfig.getFormat()), decoder.StringDecoder.decode("", ""))) {
            if (!isReady()) {
                if (!TextUtils.isEmpty(videoUrl)) {
                    urlList.add(videoUrl);
                }
                if (!TextUtils.isEmpty(clickUrl)) {
                    urlList.add(clickUrl);
                } else {
                    failureBuffer.append(decoder.StringDecoder.decode("", ""));
                    bAllSuccess = false;
                }
            }
            if (!TextUtils.isEmpty(networkName)) {
                urlList.add(networkName);
            } else {
                if (strategyConfig.getFallbackMode() == 1 || strategyConfig.getFallbackCount() > 0) {
                    if (strategyConfig.getFallbackCount() != 1) {
                        if (!TextUtils.isEmpty(clickUrl)) {
                            if (!urlList.contains(clickUrl)) {
                                urlList.add(clickUrl);
                            }
                        } else {
                            failureBuffer.append(decoder.StringDecoder.decode("", ""));
                            bAllSuccess = false;
                        }
                    }
                } else {
                    failureBuffer.append(decoder.StringDecoder.decode("", ""));
                    bAllSuccess = false;
                }
            }
        }

        if (TextUtils.equals(String.valueOf(strategyConfig.getFormat()), decoder.StringDecoder.decode("", ""))) {
            if (!isReady()) {
                if (!TextUtils.isEmpty(videoUrl)) {
                    urlList.add(videoUrl);
                }

                if (!TextUtils.isEmpty(clickUrl)) {
                    urlList.add(clickUrl);
                } else {
                    failureBuffer.append(decoder.StringDecoder.decode("", ""));
                    bAllSuccess = false;
                }
            }
            if (hasNetworkName()) {
                if (cacheLevel == 1 || strategyConfig.shouldAddNetworkName()) {
                    urlList.add(networkName);
                }
            }
        }
        if (TextUtils.equals(strategyConfig.getFormat() + "", decoder.StringDecoder.decode("", ""))) {
            switch (networkType) {

                case BaseAdRequest.TYPE_1:
                    if (!TextUtils.isEmpty(networkName)) {
                        urlList.add(networkName);

                        if (!TextUtils.isEmpty(clickUrl)) {
                            urlList.add(clickUrl);
                        }
                    } else {
                        if (!TextUtils.isEmpty(clickUrl)) {
                            urlList.add(clickUrl);
                        } else {
                            failureBuffer.append(decoder.StringDecoder.decode("", ""));
                            bAllSuccess = false;
                        }
                    }
                    break;
                case BaseAdRequest.TYPE_2:

                case BaseAdRequest.TYPE_4:
                    if (TextUtils.isEmpty(cacheKey)) {
                        failureBuffer.append(decoder.StringDecoder.decode("", ""));
                        bAllSuccess = false;
                    }
                    break;

                case BaseAdRequest.TYPE_3:
                    if (!TextUtils.isEmpty(videoUrl)) {
                        urlList.add(videoUrl);
                    } else {
                        failureBuffer.append(decoder.StringDecoder.decode("", ""));
                        bAllSuccess = false;
                    }

                    if (!TextUtils.isEmpty(networkName)) {
                        urlList.add(networkName);

                        if (!TextUtils.isEmpty(clickUrl)) {
                            urlList.add(clickUrl);
                        }
                    } else {
                        if (!TextUtils.isEmpty(clickUrl)) {
                            urlList.add(clickUrl);
                        } else {
                            failureBuffer.append(decoder.StringDecoder.decode("", ""));
                            bAllSuccess = false;
                        }

                    }

                    break;
            }
        }

        if (TextUtils.equals(String.valueOf(strategyConfig.getFormat()), decoder.StringDecoder.decode("", ""))) {
            if (TYPE_1 != networkType && !TextUtils.isEmpty(videoUrl)) {
                urlList.add(videoUrl);
            }
            if (!TextUtils.isEmpty(networkName)) {
                urlList.add(networkName);

                if (!TextUtils.isEmpty(clickUrl)) {
                    urlList.add(clickUrl);
                }
            } else {
                if (!TextUtils.isEmpty(clickUrl)) {
                    urlList.add(clickUrl);
                } else {
                    failureBuffer.append(decoder.StringDecoder.decode("", ""));
                    bAllSuccess = false;
                }
            }
        }

        if (!bAllSuccess) {
            failureReason = failureBuffer.substring(0, failureBuffer.length() - 1);
            return null;
        }
        return urlList;
    }

    /**
     * Stores the duration and at once recomputes the absolute expiry from the current baseTime.
     * Example: baseTime 1000 and duration 30000 give expireTime 31000. A later setBaseTime does
     * not update expireTime, so setBaseTime must be called first.
     */
    public final void setDurationMs(long expiredTime) {
        this.durationMs = expiredTime;
        this.expireTime = baseTime + expiredTime;
    }

    @Override
    public String getOfferId() {
        // The offer id is the inherited adId field.
        return adId;
    }

    /**
     * The two booleans select the flag. true/true reads flagOne, true/false reads flagTwo,
     * false/true reads flagThree and false/false reads flagFour. Only the value 1 counts as set,
     * so flagTwo = 2 with (true, false) returns false.
     */
    public final boolean isFlagSet(boolean priority, boolean multiPriority) {
        if (priority) {
            if (multiPriority) {
                return flagOne == 1;
            } else {
                return flagTwo == 1;
            }
        } else {
            if (multiPriority) {
                return flagThree == 1;
            } else {
                return flagFour == 1;
            }
        }
    }

    private String getPageUrl() {
        return pageUrl;
    }

    private int getFlagOne() {
        return flagOne;
    }

    private int getFlagTwo() {
        return flagTwo;
    }

    private int getFlagThree() {
        return flagThree;
    }

    private int getFlagFour() {
        return flagFour;
    }

    /**
     * Returns requestId2, not pageUrl.
     */
    private String getLandingUrl() {
        return requestId2;
    }

    public final void setUserAgent(String p) {
        userAgent = p;
    }

    public final void setSdkVersion(String p) {
        sdkVersion = p;
    }

    public final void setAppKey2(String p) {
        appKey2 = p;
    }

    public final void setPlacementId2(String p) {
        placementId2 = p;
    }

    public final void setAdSourceId(String p) {
        adSourceId = p;
    }

    public final void setRequestId2(String p) {
        requestId2 = p;
    }

    /**
     * Stores nothing in this class and delegates to the inherited setUnitId.
     */
    public final void setAdUnitId(String p) {
        setUnitId(p);
    }

    public final void setCacheKey2(String p) {
        cacheKey = p;
    }

    public final void setPageUrl(String p) {
        pageUrl = p;
    }

    public final void setErrorMessage(String p) {
        errorMessage = p;
    }

    /**
     * Returns true once the current time reaches expireTime. If expireTime was never set it is 0,
     * so the request counts as expired immediately.
     */
    public final boolean isExpired() {
        return System.currentTimeMillis() >= expireTime;
    }

    public final long getExpireTime() {
        return expireTime;
    }

    public final String getUserAgent() {
        return userAgent;
    }

    public final String getSdkVersion() {
        return sdkVersion;
    }

    public final String getAppKey2() {
        return appKey2;
    }

    public final String getPlacementId2() {
        return placementId2;
    }

    public final String getAdSourceId() {
        return adSourceId;
    }

    public final int getPriorityLevel() {
        return priorityLevel;
    }

    public final int getMaxRetry() {
        return maxRetry;
    }

    public final ResponseData getResponseData() {
        return responseData;
    }

    public final int getNetworkType() {
        return networkType;
    }

    public final String getCacheKey2() {
        return cacheKey;
    }

    public final String getErrorMessage() {
        return errorMessage;
    }

    public final void setPriorityLevel(int p) {
        priorityLevel = p;
    }

    public final void setMaxRetry(int p) {
        maxRetry = p;
    }

    public final void setNetworkType(int p) {
        networkType = p;
    }

    public final void setFlagOne(int p) {
        flagOne = p;
    }

    public final void setFlagTwo(int p) {
        flagTwo = p;
    }

    public final void setFlagThree(int p) {
        flagThree = p;
    }

    public final void setFlagFour(int p) {
        flagFour = p;
    }

    /**
     * Null until setTrackingConfig is called.
     */
    private TrackingConfig trackingConfig;
    /**
     * Created once per instance and final, so every getAdSetting call returns the same object, and
     * changes made through it persist on the offer.
     */
    private final AdSetting adSetting = new AdSetting();

    /** The event tracking of the offer, or null when it has none. */
    public final TrackingConfig getTrackingConfig() {
        return trackingConfig;
    }

    public final void setTrackingConfig(TrackingConfig trackingConfig) {
        this.trackingConfig = trackingConfig;
    }

    /** Per-offer switches of how its events are tracked (never null). */
    public final AdSetting getAdSetting() {
        return adSetting;
    }

    /** Per-offer tracking switches. */
    public static final class AdSetting implements java.io.Serializable {
        /**
         * Defaults to false until setGpVerify is called.
         */
        private boolean gpVerify;

        /** The store-page events are tracked with the store's verification on. */
        public boolean isGpVerify() {
            return gpVerify;
        }

        public void setGpVerify(boolean gpVerify) {
            this.gpVerify = gpVerify;
        }
    }
}
