/*
 * Wraps one bid candidate for price notices and reporting. The constructor records the placement
 * type, the server-bid flag and the settled price, and fills a copy of the offer info from the
 * candidate. It also sets a media type from the candidate's ad type and a rank type from its sort
 * level. Once bidding ends, setBidResult adds the winning price, currency and sign. Most getters
 * read through to the offer info and return an empty string, 0 or null when none was given.
 */
package com.anythink.core.common.config2;

import codec.StringDecoder;
import com.anythink.core.notice.NoticeUrlBuilder;
import com.anythink.core.common.device.AdInfoHelper;

import org.json.JSONObject;

public final class BidOffer {

    /**
     * Result of copying the constructor's OfferInfo and filling it from the candidate. It is null
     * when the constructor got null, and each read-through getter then returns its fallback.
     */
    private OfferInfo adInfo;

    private int placementType;

    /**
     * Settled price read from the candidate at construction. It is separate from price, which only
     * setBidResult sets.
     */
    private double ecpm;

    /**
     * Stays 0.0 until setBidResult is called.
     */
    private double price;

    private String currency;

    private String sign;

    private String mediaType;

    private int rankType;

    private boolean isServerBid;
    /**
     * Set only by the four-argument constructor and stays 0.0 otherwise.
     */
    public double bidScale;

    /**
     * Null means no floor has been set; getFloorPrice2 turns that into an empty string.
     */
    private Double floorPrice = null;


    public BidOffer(int placementType, AdCandidate adCandidate, OfferInfo adInfo) {
        this.placementType = placementType;
        this.isServerBid = adCandidate.isBiddingSource();
        this.ecpm = NoticeUrlBuilder.getSettledPrice(adCandidate);
        if (adInfo != null) {
            // The fill below writes into the object returned by copy(), not into the argument
            // itself.
            this.adInfo = adInfo.copy();
            AdInfoHelper.fillOfferInfo(this.adInfo, adCandidate, 0, false);
        }

        mediaType = StringDecoder.decode("YQ==", "1268638b4a0cbfe7b734ba64d0525784");
        // Ad type 2 gets one value, types 5 and 6 share a second, and every other type falls to
        // the default branch.
        switch (adCandidate.getAdType()) {
            case 2:
                mediaType = StringDecoder.decode("Yw==", "1268638b4a0cbfe7b734ba64d0525784");
                break;
            case 5:
            case 6:
                mediaType = StringDecoder.decode("ZA==", "1268638b4a0cbfe7b734ba64d0525784");
                break;
            default:
                mediaType = StringDecoder.decode("Yg==", "1268638b4a0cbfe7b734ba64d0525784");
                break;
        }

        // isFinalRank checks this value against 1.
        rankType = adCandidate.getSortLevel();
    }

    /**
     * Runs the main constructor first, then stores the scale that getBidScale returns.
     */
    public BidOffer(int placementType, AdCandidate adCandidate, OfferInfo adInfo, double scale) {
        this(placementType, adCandidate, adInfo);
        this.bidScale = scale;
    }


    /**
     * The ecpm argument is stored in price. The ecpm field keeps the settled price from
     * construction.
     */
    public final void setBidResult(double ecpm, String currency, String sign) {
        this.price = ecpm;
        this.currency = currency;
        this.sign = sign;
    }


    /**
     * Each getter in this group returns one OfferInfo accessor when adInfo is present and ""
     * otherwise. The exceptions are getNetworkId (0), getDspId and getExtraJson (null).
     */
    public final String getAppId() {
        if (adInfo != null) {
            return adInfo.getPlacementId();
        }
        return "";
    }

    public final String getAdUnitId() {
        if (adInfo != null) {
            // The rank value is converted with String.valueOf, so a null object would become
            // "null" rather than "".
            return String.valueOf(adInfo.getRank2());
        }
        return "";
    }

    public final String getBidUrl() {
        if (adInfo != null) {
            String url = String.valueOf(adInfo.getRank());
            return url;
        }
        return "";
    }

    public final String getCreativeId() {
        if (adInfo != null) {
            return adInfo.getRequestId();
        }
        return "";
    }

    public final int getNetworkId() {
        if (adInfo != null) {
            return adInfo.getAdFormat();
        }
        return 0;
    }

    public final String getNetworkName() {
        if (adInfo != null) {
            return adInfo.getPlacementId3();
        }
        return "";
    }

    public final String getSlotId() {
        if (adInfo != null) {
            return adInfo.getAdSourceType();
        }
        return "";
    }

    /**
     * Without adInfo this returns null, unlike the neighbouring string getters.
     */
    public final String getDspId() {
        if (adInfo != null) {
            return adInfo.getNetworkFirmId();
        }
        return null;
    }


    public final String getImpressionUrl() {
        if (adInfo != null) {
            return adInfo.getAdSourceId();
        }
        return "";
    }

    public final String getClickUrl() {
        if (adInfo != null) {
            return adInfo.getAdUnitId();
        }
        return "";
    }

    public final JSONObject getExtraJson() {
        if (adInfo != null) {
            return adInfo.getTrackJson();
        }
        return null;
    }

    public final double getPrice() {
        return price;
    }

    /**
     * Applies the same ad-type mapping and sort level as the constructor. A null candidate keeps
     * the first value assigned here and leaves rankType unchanged.
     */
    private void updateMediaType(AdCandidate adCandidate) {
        mediaType = StringDecoder.decode("YQ==", "1268638b4a0cbfe7b734ba64d0525784");
        if (adCandidate == null) {
            return;
        }
        switch (adCandidate.getAdType()) {
            case 2:
                mediaType = StringDecoder.decode("Yw==", "1268638b4a0cbfe7b734ba64d0525784");
                break;
            case 5:
            case 6:
                mediaType = StringDecoder.decode("ZA==", "1268638b4a0cbfe7b734ba64d0525784");
                break;
            default:
                mediaType = StringDecoder.decode("Yg==", "1268638b4a0cbfe7b734ba64d0525784");
                break;
        }
        rankType = adCandidate.getSortLevel();
    }

    public final String getCurrency() {
        return currency;
    }

    public final String getSign() {
        return sign;
    }


    /**
     * Reads the frequency from the offer info and returns 0 without one.
     */
    private int getAdSourceId() {
        if (adInfo != null) {
            return adInfo.getFrequency();
        }
        return 0;
    }


    /** Loss notices go out for bids that lost an auction, not for bids that only expired. */
    public final boolean isNoticeEnabled() {
        return placementType != 1;
    }

    public final String getFloorPrice2() {
        // A floor of 1.5 gives "1.5"; no floor gives "".
        return floorPrice == null ? "" : String.valueOf(floorPrice);
    }

    public final String getOfferExtra() {
        return adInfo != null ? adInfo.getOfferExtra() : "";
    }

    public final boolean isServerBid() {
        return isServerBid;
    }

    public final double getBidScale() {
        return bidScale;
    }

    public final int getPlacementType() {
        return placementType;
    }

    public final double getEcpm() {
        return ecpm;
    }

    public final String getMediaType() {
        return mediaType;
    }

    public final int getRankType() {
        return rankType;
    }

    public final boolean isFinalRank() {
        // True only when the sort level read at construction equals 1.
        if (rankType == 1) {
            return true;
        }
        return false;
    }

    public final Double getFloorPrice() {
        return floorPrice;
    }

    public final void setFloorPrice(Double floorPrice) {
        this.floorPrice = floorPrice;
    }
}
