/*
 * Collects the inputs of one bid notice through setters and answers getters with fallbacks.
 * Request and placement ids come from the offer info. Source id, network name, currency, cache
 * time, expiry and sort order come from the candidate. Most other values are read as text from the
 * network info map. Every getter tolerates unset inputs, returning empty text, 0, USD or null
 * instead of failing, so the setters may be called in any order or not at all.
 */
package com.anythink.core.common.config2;

import com.anythink.core.api.ATAdConst;

import java.util.Map;

import org.json.JSONObject;

/**
 * What a bid win or loss notice is built from: the load's tracking info, the winning ad source, the ad's
 * network info (as its adapter reports it) and the prices settled for the notice.
 */
public class BidContext {
    private OfferInfo offerInfo;
    private AdCandidate candidate;
    private Map<String, Object> networkInfo;
    /**
     * Boxed, so getFloorPrice returns null until setFloorPrice runs, which tells an unset floor
     * apart from a floor of 0.
     */
    private Double floorPrice;
    private double bidPrice;
    private double sortPrice;
    private double settledPrice;
    private double interpolatedPrice;
    private String platformCode;
    private String platformMsg;

    public final void setOfferInfo(OfferInfo offerInfo) { this.offerInfo = offerInfo; }
    public final void setAdCandidate(AdCandidate candidate) { this.candidate = candidate; }
    public final void setNetworkInfoMap(Map<String, Object> networkInfo) { this.networkInfo = networkInfo; }
    public final void setFloorPrice(double floorPrice) { this.floorPrice = floorPrice; }
    public final Double getFloorPrice() { return floorPrice; }
    public final void setBidPrice(double bidPrice) { this.bidPrice = bidPrice; }
    public final void setSortPrice(double sortPrice) { this.sortPrice = sortPrice; }
    public final void setSettledPrice(double settledPrice) { this.settledPrice = settledPrice; }
    public final void setInterpolatedPrice(double interpolatedPrice) { this.interpolatedPrice = interpolatedPrice; }
    public final void setPlatformCode(String platformCode) { this.platformCode = platformCode; }
    public final void setPlatformMsg(String platformMsg) { this.platformMsg = platformMsg; }

    /** The price the notice reports: the settled price once one is set. */
    public final Double getPrice() {
        // Only a positive settled price wins. For example, settled 0 and bid 1.5 give 1.5, settled
        // 2.0 and bid 1.5 give 2.0, and both at 0 give null.
        if (settledPrice > 0) {
            return settledPrice;
        }
        return bidPrice > 0 ? bidPrice : null;
    }

    private String info(String key) {
        // A missing map or key gives an empty string; any other value is turned to text with
        // String.valueOf.
        Object value = networkInfo == null ? null : networkInfo.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    private int infoInt(String key) {
        try {
            // Empty or non-integer text yields 0. For example, "320" gives 320, but "320.0" gives
            // 0.
            return Integer.parseInt(info(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Result code the network put in its info (0 when none). */
    public final int getResultCode() { return infoInt("result_code"); }
    public final String getBidId() {
        BidResponse bid = candidate != null ? candidate.getBidResult() : null;
        // The bid id on the candidate's bid result takes precedence; the map's bid_id entry is
        // used only when there is no result or its id is null.
        return bid != null && bid.bidId != null ? bid.bidId : info("bid_id");
    }
    /** A win notice goes out unless the source asks for none (notice type 0). */
    public final boolean isNoticeEnabled() {
        // Without a candidate this is false, so no notice is enabled.
        return candidate != null && candidate.getUnitGroupStrategy() != 0;
    }

    public final String getCurrency() {
        ATAdConst.CURRENCY currency = candidate != null ? candidate.getCurrency() : null;
        // Returns the enum constant's name, for example "USD" when the candidate has no currency.
        return (currency != null ? currency : ATAdConst.CURRENCY.USD).name();
    }

    public final String getCurrencyCode() { return getCurrency(); }
    public final String getRequestId() { return offerInfo != null ? offerInfo.getRequestId() : ""; }
    public final String getPlacementId() { return offerInfo != null ? offerInfo.getPlacementId() : ""; }
    public final int getPlacementType() { return offerInfo != null ? offerInfo.placementType : 0; }
    public final String getAdSourceId() { return candidate != null ? candidate.getUnitId() : ""; }
    public final String getNetworkName() { return candidate != null ? candidate.getNetworkName() : ""; }
    public final String getNetworkPlacementId() { return info("network_placement_id"); }
    public final String getPackageName() { return info("package_name"); }
    public final String getAppKey() { return info("app_key"); }
    public final String getAppSecret() { return info("app_secret"); }
    public final String getTrackingUrl() { return info("tracking_url"); }
    public final String getImpressionUrl() { return info("impression_url"); }
    public final String getCreativeId() { return info("creative_id"); }
    /**
     * Unlike the other string getters, this returns null when the title key is absent; a key
     * mapped to null still gives an empty string.
     */
    public final String getAdTitle() { return networkInfo != null && networkInfo.containsKey("title") ? info("title") : null; }
    public final String getDescription() { return info("description"); }
    public final int getWidth() { return infoInt("width"); }
    public final int getHeight() { return infoInt("height"); }
    public final long getCacheTime() { return candidate != null ? candidate.getCacheDuration() : 0L; }
    public final long getExpireTime() {
        BidResponse bid = candidate != null ? candidate.getBidResult() : null;
        return bid != null ? bid.expireTime : 0L;
    }
    public final int getSortOrder() { return candidate != null ? candidate.sortOrder : 0; }

    public final JSONObject getExtraJson() {
        try {
            // Converts the map with JSONObject's map constructor; a missing map or any failure
            // during conversion gives null.
            return networkInfo == null ? null : new JSONObject(networkInfo);
        } catch (Throwable e) {
            return null;
        }
    }
}
