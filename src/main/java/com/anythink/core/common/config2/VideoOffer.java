package com.anythink.core.common.config2;

/** An ad of the SDK's own network as its offer server sends it (creative, app and tracking data). */
public class VideoOffer extends BaseAdRequest {
    private int adFormat;
    private int windowWidth;
    private int sourceFlag;
    private int adSourceType;
    private int videoType;
    private int offerType;
    private int rank;
    private long costTime;
    private String resourceId;
    private String extraInfo;
    private String vastData;
    private String sessionId;
    private String placementId3;
    private String responseJson;
    private boolean used;

    @Override
    public int getAdFormat() {
        return adFormat;
    }

    public final void setAdFormat(int adFormat) { this.adFormat = adFormat; }
    /** Display kind of the offer (1 and 4 are logged as tracked impressions). */
    public final int getWindowWidth() { return windowWidth; }
    public final void setWindowWidth(int windowWidth) { this.windowWidth = windowWidth; }
    /** 2 for offers of a server bid (cache type 67), else 1. */
    public final int getSourceFlag() { return sourceFlag; }
    public final void setSourceFlag(int sourceFlag) { this.sourceFlag = sourceFlag; }
    public final int getAdSourceType() { return adSourceType; }
    public final void setAdSourceType(int adSourceType) { this.adSourceType = adSourceType; }
    public final int getVideoType() { return videoType; }
    public final void setVideoType(int videoType) { this.videoType = videoType; }
    public final int getOfferType() { return offerType; }
    public final void setOfferType(int offerType) { this.offerType = offerType; }
    public final int getRank() { return rank; }
    public final long getCostTime() { return costTime; }
    public final String getResourceId() { return resourceId; }
    public final void setResourceId(String resourceId) { this.resourceId = resourceId; }
    public final String getExtraInfo() { return extraInfo; }
    public final void setExtraInfo(String extraInfo) { this.extraInfo = extraInfo; }
    /** VAST document of a video offer, empty for other offers. */
    public final String getStatus() { return vastData; }
    public final void setStatus(String vastData) { this.vastData = vastData; }
    public final String getSessionId() { return sessionId; }
    public final void setSessionId(String sessionId) { this.sessionId = sessionId; }
    public final String getPlacementId3() { return placementId3; }
    /** The raw ad response (campaign JSON) the offer carries. */
    public final String getResponseJson() { return responseJson; }
    public final void setResponseJson(String responseJson) { this.responseJson = responseJson; }
    /** 1: the offer came from the own network's server. */
    public final int getSource() { return source; }
    public final void markUsed() { used = true; }
}
