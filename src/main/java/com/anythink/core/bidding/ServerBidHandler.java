/*
 * Runs one server-side bid round. onRequest reports the request, sends the sources' bid tokens and
 * a price list in one payload, and routes the answer, an error or a cancel to onServerAnswer;
 * start, the timeout, also calls it with no answer. The released flag lets only the first of these
 * calls act. The bids found there go through processBidResult; sources left without a bid fall
 * back to their cached bid or are cleared. The per-placement answer count is shared by every
 * handler in the process.
 */
package com.anythink.core.bidding;

import android.text.TextUtils;

import com.anythink.core.api.AdError;
import com.anythink.core.bidding.callback.BidCallback;
import com.anythink.core.bidding.request.AdRequestPayload;
import com.anythink.core.bidding.request.ReportData;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.config2.AdCandidate;
import com.anythink.core.common.config2.AdRequestInfo;
import com.anythink.core.common.config2.BaseBid;
import com.anythink.core.common.config2.BidRequest;
import com.anythink.core.common.config2.BidResponse;
import com.anythink.core.common.config2.OfferInfo;
import com.anythink.core.common.config2.OfferItemList;
import com.anythink.core.common.device.AdListUtils;
import com.anythink.core.common.device.CommonUtils;
import com.anythink.core.common.gdpr.GdprManager;
import com.anythink.core.common.report2.EventTracker;
import com.anythink.core.common.request.Callback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import strings.StringDecoder;

/**
 * Server-side bidding: sends the bid tokens of the sources, with the sources' current prices, to the bid
 * server in one request and takes the server's bid for each source.
 */
public final class ServerBidHandler extends BidHandler {
    /** Server bid rounds answered so far, per placement (reported with each new request). */
    private static final ConcurrentHashMap<String, Integer> answerCounts = new ConcurrentHashMap<>();
    private final String bidUrl;
    private final List<AdCandidate> sources;
    private final List<AdCandidate> cachedSources;
    private final String reportKey;
    private BidCallback callback;
    /** The answer holds a bid of network firm 66 / 6. */
    public boolean hasTopBid;
    public boolean hasDirectBid;

    public ServerBidHandler(String bidUrl, BidRequest request, List<AdCandidate> sources) {
        super(request);
        this.bidUrl = bidUrl;
        // The sources are copied, so later changes to the caller's list do not change which
        // sources this round matches or fails. cachedSources shares the request's sorted list.
        this.sources = sources != null ? new ArrayList<>(sources) : new ArrayList<AdCandidate>();
        this.cachedSources = request.sortedAdList;
        this.reportKey = String.valueOf(CommonUtils.buildReportJson(request.context, request.placementId,
                request.requestId, request.adType, 0));
    }

    private String consentJson() {
        JSONObject json = new JSONObject();
        try {
            // A failure partway leaves whatever was already added, and the JSON is still returned.
            json.put(StringDecoder.decode("", ""), adRequest.adInfo.getPlacementId());
            GdprManager.getInstance().appendConsentInfo(json);
        } catch (Throwable ignored) {
        }
        return json.toString();
    }

    /** Bid tokens of the sources that have one. */
    private List<JSONObject> tokens() {
        List<JSONObject> tokens = new ArrayList<>();
        for (AdCandidate source : sources) {
            // Sources without a token are left out of the request but stay in sources, so if the
            // server does not bid for them they end in the failed list.
            if (!TextUtils.isEmpty(source.getBidToken())) {
                try {
                    tokens.add(new JSONObject().put(StringDecoder.decode("", ""), source.getUnitId())
                            .put(StringDecoder.decode("", ""), source.getBidToken()));
                } catch (Exception ignored) {
                }
            }
        }
        return tokens;
    }

    /** Current prices of the sources and of the cached sources, as the server weighs bids against them. */
    private JSONArray priceList() {
        JSONArray array = new JSONArray();
        // The round's own sources come first and the request's sorted sources follow; a null list
        // is skipped, and each source can add several items.
        for (List<AdCandidate> list : new List[] {sources, cachedSources}) {
            for (int i = 0; list != null && i < list.size(); i++) {
                List<OfferItemList.OfferItem> items = AdListUtils.buildBidList(adRequest.placementId, list.get(i));
                for (int j = 0; items != null && j < items.size(); j++) {
                    array.put(items.get(j).toJson());
                }
            }
        }
        return array;
    }

    private AdRequestPayload buildPayload(List<JSONObject> tokens) {
        ReportData data = new ReportData();
        data.requestId = adRequest.requestId;
        data.adSource = reportKey;
        data.extInfo = consentJson();
        data.appKey = SdkManager.getInstance().getAppKey();
        JSONArray prices = priceList();
        // The price strategy JSON, when present, takes the place of the price list; without
        // either, no extra parameters are sent.
        if (prices.length() > 0 || adRequest.priceStrategy != null) {
            try {
                data.extraParams = new JSONObject().put(StringDecoder.decode("", ""),
                        adRequest.priceStrategy != null ? adRequest.priceStrategy.toJson() : prices);
            } catch (Exception ignored) {
            }
        }
        AdRequestPayload payload = new AdRequestPayload(bidUrl, adRequest.placementId, adRequest.requestId, tokens,
                AdRequestPayload.MODE_DEFAULT, adRequest.strategy != null ? adRequest.strategy.getPlacementConfig() : null);
        payload.applyRequestInfo(data);
        return payload;
    }

    @Override
    public void onRequest(BidCallback callback) {
        this.callback = callback;
        List<JSONObject> tks = tokens();
        JSONArray jsonArray = priceList();
        String candidateList = jsonArray.length() > 0 ? jsonArray.toString() : "";
        String priceList = adRequest.priceStrategy != null ? adRequest.priceStrategy.toJson().toString() : "";
        // report receives the strategy JSON as buildPrice and the sources' price array as
        // buildToken. Each is empty when absent, and report then leaves appKey or appId unset.
        report(priceList, candidateList);
        buildPayload(tks).load(0, new Callback() {
            @Override
            public void onLoadStart(int requestType) {
            }

            @Override
            public void onLoadFinish(int requestType, Object result) {
                onServerAnswer(result instanceof JSONObject ? (JSONObject) result : null);
            }

            @Override
            public void onLoadError(int requestType, String message, AdError error) {
                onServerAnswer(null);
            }

            @Override
            public void onLoadCanceled(int requestType) {
                onServerAnswer(null);
            }
        });
    }

    /** The S2S bid request as the tracking reports it. */
    private void report(String buildPrice, String buildToken) {
        // The count is the number of earlier answered rounds for this placement; the first request
        // of a placement reports 0.
        Integer answered = answerCounts.get(adRequest.placementId);
        int cacheCount = answered == null ? 0 : answered;

        Boolean isHeadbiddingTrigger = null;
        String priceDirectConfigSort = "";
        boolean showLossNotice = true;

        BidRequest request = adRequest;

        OfferInfo adInfo = request.adInfo;
        int sourceId = request.requestType;
        // The timeout is cut to int for the report; 3000 ms is reported as the text 3000.
        int timeout = (int) request.timeout;
        // The flags are read as they stand when the request is sent, and this handler sets them
        // only in onServerAnswer.
        boolean hasTopBid = this.hasTopBid;
        boolean hasDirectBid = this.hasDirectBid;
        boolean hasNet = CommonUtils.isNetworkConnected(request.context);

        AdRequestInfo info = new AdRequestInfo(adInfo.getRequestId(), null);
        info.requestId = StringDecoder.decode("", "");
        info.placementId = adInfo.getPlacementId();
        info.adType = String.valueOf(adInfo.getAdFormat());
        info.imageUrl = String.valueOf(sourceId);

        info.clickUrl = String.valueOf(cacheCount);

        info.downloadUrl = String.valueOf(adInfo.getRequestId());
        info.deepLink = showLossNotice ? StringDecoder.decode("", "") : StringDecoder.decode("", "");
        info.packageName = String.valueOf(timeout);
        if (!TextUtils.isEmpty(buildToken)) {
            info.appId = buildToken;
        }
        if (!TextUtils.isEmpty(buildPrice)) {
            info.appKey = buildPrice;
        }
        info.appSecret = isHeadbiddingTrigger == null ? StringDecoder.decode("", "") :
                isHeadbiddingTrigger.booleanValue() ? StringDecoder.decode("", "") : StringDecoder.decode("", "");
        info.trackingUrl = priceDirectConfigSort;
        info.impressionUrl = hasTopBid ? StringDecoder.decode("", "") : StringDecoder.decode("", "");
        info.notifyUrl = hasDirectBid ? StringDecoder.decode("", "") : StringDecoder.decode("", "");
        // The request type is written both here and into imageUrl.
        info.landingUrl = String.valueOf(sourceId);
        info.extraInfo = hasNet ? StringDecoder.decode("", "") : StringDecoder.decode("", "");

        EventTracker.processReport(info);
    }

    /** Takes the server's bids: a JSON array of bids, each naming the source (unit id) it is for. */
    private synchronized void onServerAnswer(JSONObject answer) {
        // getAndSet makes the first caller win. The server answer, an error, a cancel or the
        // timeout from start can each arrive, but only one of them settles the sources.
        if (released.getAndSet(true)) {
            return;
        }
        // Counted even when the answer is null, so timeouts and errors also raise the number that
        // later requests report.
        answerCounts.merge(adRequest.placementId, 1, Integer::sum);
        List<AdCandidate> success = new ArrayList<>();
        List<AdCandidate> failed = new ArrayList<>(sources);
        JSONArray bids = answer == null ? null : answer.optJSONArray(StringDecoder.decode("", ""));
        for (int i = 0; bids != null && i < bids.length(); i++) {
            JSONObject bid = bids.optJSONObject(i);
            BidResponse response = bid == null ? null : BidResponse.fromJson(bid.toString());
            AdCandidate source = bid == null ? null : find(bid.optString(StringDecoder.decode("", "")));
            // A bid that fails to parse, names an unknown unit id, or is not a success is skipped,
            // and its source stays in failed.
            if (response == null || source == null || !response.isSuccess) {
                continue;
            }
            if (source.getNetworkFirmId() == 66) {
                hasTopBid = true;
            } else if (source.getNetworkFirmId() == 6) {
                hasDirectBid = true;
            }
            // The expiry counts from when the answer is taken, for example now plus 1800000 ms for
            // a source that keeps bids half an hour.
            response.expireTime = System.currentTimeMillis() + source.getExpireMillis();
            processBidResult(source, response);
            success.add(source);
            // Removing the source means a source that gets two successful bids is processed twice
            // but listed in success twice and removed from failed only once.
            failed.remove(source);
        }
        for (AdCandidate source : failed) {
            // A still-valid cached bid keeps the source in the round. The -1 fill count and code
            // mark the source as having no fresh bid; an expired cached bid was already reported
            // as lost by fillFromCache.
            if (!fillFromCache(source, StringDecoder.decode("", ""), -1)) {
                initBid(source, StringDecoder.decode("", ""), 0, -1);
            }
        }
        if (callback != null) {
            callback.onResult(success, failed);
        }
    }

    private AdCandidate find(String unitId) {
        for (AdCandidate source : sources) {
            // TextUtils.equals treats two nulls as equal, and the first source with a matching
            // unit id wins.
            if (TextUtils.equals(source.getUnitId(), unitId)) {
                return source;
            }
        }
        return null;
    }

    /** Timeout: the sources without an answer get none. */
    @Override
    public void start() {
        onServerAnswer(null);
    }

    @Override
    public void onBidSuccess(AdCandidate source, BaseBid bid, long costTime) {
        // Rebuilds the bid as a BidResponse with the same success state, prices, token and notice
        // links, records the request time on the source, and settles it against the cached bid
        // like a server bid.
        BidResponse response = new BidResponse(bid.isSuccessWithUseType(), bid.getSortPrice(), bid.getPrice(), bid.token,
                bid.originPrice, bid.winNoticeUrl, bid.loseNoticeUrl, bid.errorMsg);
        source.setReqTime(costTime);
        processBidResult(source, response);
    }

}
