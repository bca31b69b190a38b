/*
 * Holds the state of one bid request in public fields and makes per-round copies of it. The
 * private cloneWithAds copies a fixed subset of fields into a new instance with a different ad
 * list. The public variants build on that copy: buildBidRequest also carries the session id and
 * builds the bid parameter JSON, while the other two only reassign ids. Copies share every
 * referenced object (context, maps, strategy, config) with their source.
 */
package com.anythink.core.common.config2;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.api.ATBidRequestInfo;
import com.anythink.core.basead.adx.api.ATAdxBidFloorInfo;
import com.anythink.core.common.config2.AdCacheInfo;
import com.anythink.core.common.db.CacheManager;
import com.anythink.core.common.device.CommonUtils;

import codec.StringDecoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BidRequest {
    public static String sTag;
    public Context context;
    public String sessionId;
    public String placementId;
    public String requestId;
    public int adType;
    public long createTime;
    public Map<String, Object> extras;
    /**
     * Defaults to 2 and is passed on to every copy.
     */
    public int version = 2;
    public long timeout;
    public boolean bidding;
    public String unitId;
    public String tagId;
    public AdRequest strategy;
    public List<AdCandidate> adList;
    public List<AdCandidate> sortedAdList;
    public JSONObject bidParams;
    public JSONObject bidExtra;
    public JSONObject bidOptions;
    public OfferItemList priceStrategy;
    public OfferInfo adInfo;
    public long sendTime;
    public AdLoadRequest sourceConfig;
    public RequestInfoHolder requestInfo;
    public AdCacheInfo adCacheInfo;
    public double bidFloor;
    /**
     * buildBidRequest compares this with the size of the sorted list; when they are equal it adds
     * one extra parameter.
     */
    public int reportedCount = 0;
    public BidCandidate configInfo;
    public ATAdxBidFloorInfo bidFloorInfo;
    public String bidToken;
    public int requestType;
    public boolean hasPendingBids;
    public double bestPrice;
    public Map<String, Object> extraInfo;
    public Map<String, Object> requestParams;
    public List<AdCandidate> requestedUnits;
    public List<AdCandidate> filledUnits;
    public JSONObject snapshot;
    public JSONArray waterfallInfo;

    static {
        sTag = StringDecoder.decode("", "");
        sTag = "";
    }

    /**
     * Fields not listed here (sessionId, sortedAdList, bidParams, priceStrategy, requestInfo and
     * others) keep their defaults in the copy. A negative timeout becomes 10000 and zero is kept,
     * so -1 gives 10000 and 0 gives 0.
     */
    private BidRequest cloneWithAds(List<AdCandidate> ads) {
        BidRequest copy = new BidRequest();
        copy.context = this.context;
        copy.placementId = this.placementId;
        copy.requestId = this.requestId;
        copy.adType = this.adType;
        copy.createTime = this.createTime;
        copy.strategy = this.strategy;
        if (this.timeout < 0) {
            copy.timeout = 10000;
        } else {
            copy.timeout = this.timeout;
        }

        copy.bidding = this.bidding;
        copy.unitId = this.unitId;
        copy.tagId = this.tagId;
        copy.adList = ads;
        copy.extras = this.extras;
        copy.sendTime = this.sendTime;
        copy.sourceConfig = this.sourceConfig;
        copy.adInfo = this.adInfo;
        copy.version = this.version;
        copy.bidFloor = this.bidFloor;
        copy.reportedCount = this.reportedCount;
        copy.adCacheInfo = this.adCacheInfo;
        copy.configInfo = this.configInfo;
        copy.bidFloorInfo = this.bidFloorInfo;
        copy.bidToken = this.bidToken;
        return copy;
    }

    /**
     * Public form of the base copy, with no session id or bid parameters.
     */
    public final BidRequest cloneWithAdList(List<AdCandidate> ads) {
        return this.cloneWithAds(ads);
    }

    /**
     * The list is sorted in place, so the caller's list is reordered. AdCandidate must be
     * Comparable. An empty list skips all parameter building and leaves bidParams null, but
     * priceStrategy and requestInfo are copied either way.
     */
    public final BidRequest buildBidRequest(List<AdCandidate> ads, List<AdCandidate> list) {
        BidRequest copy = this.cloneWithAds(ads);
        copy.sessionId = this.sessionId;
        if (list.size() > 0) {
            Collections.sort(list);
            // The first element of the weighted shuffle becomes the base candidate for the common
            // parameters and for buildParams.
            copy.sortedAdList = CommonUtils.weightedShuffle(list, null);
            AdCandidate lowestAd = copy.sortedAdList.get(0);
            JSONObject requestBaseParam = new JSONObject();
            List<Integer> aecs = new ArrayList<>();
            List<String> instanceIds = new ArrayList<>();
            // Only candidates of ad type 7 contribute. Integer.parseInt runs outside the try
            // below, so a non-numeric source name here throws out of this method.
            for (AdCandidate ad : copy.sortedAdList) {
                if (ad.getAdType() == 7) {
                    aecs.add(Integer.parseInt(ad.getSourceName()));
                    instanceIds.add(ad.getSourceName());
                }
            }
            ATBidRequestInfo.fillBaseCommonParams(requestBaseParam, String.valueOf(copy.adType), this.strategy.getHelper(), lowestAd);
            // Any Throwable in this block is printed and swallowed. Keys already put stay in the
            // object, and bidParams is still assigned below.
            try {
                String adTypeValue = String.valueOf(copy.adType);
                if (adTypeValue.equals(StringDecoder.decode("", ""))) {
                    // If the map has no entry for the key, calling toString on null throws, and
                    // the catch below handles it.
                    String extraAdUrl = this.strategy.getHelper().buildParams(copy.requestId, copy.placementId, lowestAd).get(StringDecoder.decode("", "")).toString();
                    if (!TextUtils.isEmpty(extraAdUrl)) {
                        requestBaseParam.put(StringDecoder.decode("", ""), extraAdUrl);
                    }
                } else if (adTypeValue.equals(StringDecoder.decode("", ""))) {
                    requestBaseParam.put(StringDecoder.decode("", ""), 2);
                }
                if (copy.reportedCount == copy.sortedAdList.size()) {
                    requestBaseParam.put(StringDecoder.decode("", ""), 2);
                }
                // Looks up stored stats for the type-7 source names. Only positive primary and
                // secondary values are kept, and each object is added only if it ended up
                // non-empty.
                List<AdSourceStat> items = CacheManager.getInstance(this.context).queryItems(instanceIds);
                if (items.size() > 0) {
                    JSONObject fcJsonObj = new JSONObject();
                    JSONObject ecpmJsonObj = new JSONObject();
                    for (AdSourceStat item : items) {
                        if (item.getPrimaryValue() > 0) {
                            fcJsonObj.put(item.getKey(), item.getPrimaryValue());
                        }
                        if (item.getSecondaryValue() > 0) {
                            ecpmJsonObj.put(item.getKey(), item.getSecondaryValue());
                        }
                    }
                    if (fcJsonObj.length() > 0) {
                        requestBaseParam.put(StringDecoder.decode("", ""), fcJsonObj);
                    }
                    if (ecpmJsonObj.length() > 0) {
                        requestBaseParam.put(StringDecoder.decode("", ""), ecpmJsonObj);
                    }
                }
                // aecs.toString() gives text such as "[3, 7]", which JSONArray parses into a
                // numeric array; an empty list gives "[]".
                requestBaseParam.put(StringDecoder.decode("", ""), new JSONArray(aecs.toString()));
            } catch (Throwable e) {
                e.printStackTrace();
            }
            copy.bidParams = requestBaseParam;
        }
        copy.priceStrategy = this.priceStrategy;
        copy.requestInfo = this.requestInfo;
        return copy;
    }

    /**
     * Base copy plus unit id and create time taken from this instance.
     */
    public final BidRequest cloneWithUnitId(List<AdCandidate> ads) {
        BidRequest copy = this.cloneWithAds(ads);
        copy.unitId = this.unitId;
        copy.createTime = this.createTime;
        return copy;
    }

    /**
     * Base copy plus the tag id from this instance.
     */
    public final BidRequest cloneWithTagId(List<AdCandidate> ads) {
        BidRequest copy = this.cloneWithAds(ads);
        copy.tagId = this.tagId;
        return copy;
    }
}
