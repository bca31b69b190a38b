/*
 * Runs client-side header bidding for one request. onRequest builds an adapter for each ad
 * candidate, assembles its bid parameters and starts the network's bid. Each adapter's answer is
 * posted to the default task thread and passed through handleResult, which calls processBidResult
 * to judge the bid against the candidate's ceiling and min price, removes the candidate from the
 * pending list and tells the BidCallback the outcome. The released flag closes the round, either
 * when the last pending candidate answers or when start() settles everything still waiting.
 * onRequest must run first, since it sets the listener and the startTime that every elapsed time
 * is measured from.
 */
package com.anythink.core.bidding;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import codec.StringDecoder;
import com.anythink.core.api.ATBaseAdAdapter;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.core.api.BaseAd;
import com.anythink.core.bidding.callback.AdapterBidListener;
import com.anythink.core.bidding.callback.BidCallback;
import com.anythink.core.bidding.callback.BidResultCallback;
import com.anythink.core.bidding.data.BidSdkInfo;
import com.anythink.core.bidding.data.BiddingNotice;
import com.anythink.core.notice.BidNoticeHelper;
import com.anythink.core.common.config.Const;
import com.anythink.core.common.config2.AdCandidate;
import com.anythink.core.common.config2.BaseBid;
import com.anythink.core.common.config2.BidOffer;
import com.anythink.core.common.config2.BidRequest;
import com.anythink.core.common.config2.BidResponse;
import com.anythink.core.common.config2.OfferInfo;
import com.anythink.core.common.device.AdInfoHelper;
import com.anythink.core.common.device.AdapterFactory;
import com.anythink.core.common.device.BidReportHelper;
import com.anythink.core.common.device.CommonUtils;
import com.anythink.core.common.device.NetworkLogger;
import com.anythink.core.common.task.TaskScheduler;
import com.anythink.core.common.report2.EventTracker;
import com.anythink.core.ad.OfferConfigStore;
import com.anythink.core.ad.PlacementConfig2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BiddingDispatcher extends BidHandler {

    public static String TAG;

    /**
     * Candidates still awaiting an answer, held as a copy of the request's list so that removals
     * in handleResult and the clear in start() leave adRequest.adList untouched; when it empties,
     * the round is released.
     */
    private List<AdCandidate> pendingSources;
    private BidCallback listener;
    /**
     * Adapters whose bid is in flight; each bid callback removes its own adapter after releasing
     * its load resources, and getAdapters exposes this same list.
     */
    private List<ATBaseAdAdapter> adapters;
    /**
     * elapsedRealtime taken at the start of onRequest; every elapsed bid time here is measured
     * from it, so wall-clock changes do not affect it.
     */
    private long startTime;

    static {
        TAG = StringDecoder.decode("", "");
        TAG = "";
    }

    public BiddingDispatcher(BidRequest adRequest) {
        super(adRequest);
        pendingSources = Collections.synchronizedList(new ArrayList<>(adRequest.adList));
        adapters = Collections.synchronizedList(new ArrayList<ATBaseAdAdapter>());
    }

    /**
     * Returns the live list rather than a copy, so callers see adapters disappear as their bids
     * complete.
     */
    public static List getAdapters(BiddingDispatcher dispatcher) {
        return dispatcher.adapters;
    }

    /**
     * Static bridge that lets the posted Runnable reach the private synchronized handleResult, so
     * adapter results are handled under the dispatcher's lock.
     */
    public static void dispatchResult(BiddingDispatcher dispatcher, boolean isSuccess, ATBiddingResult bidResult, AdCandidate source, int returnCode, BiddingNotice biddingNotice, BidSdkInfo bidSdkInfo) {
        dispatcher.handleResult(isSuccess, bidResult, source, returnCode, biddingNotice, bidSdkInfo);
    }

    private static int toReturnCode(ATBiddingResult bidResult) {
        return bidResult.isSuccessWithUseType() ? 0
                : TextUtils.equals(bidResult.errorMsg, StringDecoder.decode("", ""))
                ? -10 : -1;
    }

    // True when there is no floor or the price does not exceed it
    private static boolean isWithinFloor(double price, AdCandidate data) {
        double floor = data.getMinPrice();
        return !(floor > 0.0) || price <= floor;
    }

    @Override
    public final void onRequest(BidCallback listener) {
        // Stored before the loop because a candidate without an adapter is reported through
        // handleResult, and so to this listener, during the loop itself.
        this.listener = listener;
        List<AdCandidate> source = adRequest.adList;
        int srcSize = source.size();
        startTime = SystemClock.elapsedRealtime();
        for (int i = 0; i < srcSize; i++) {
            final AdCandidate data = source.get(i);
            final ATBaseAdAdapter adapter = AdapterFactory.createAdapter(data);

            // A candidate with no adapter is settled at once as a failure with code -9, which also
            // removes it from pendingSources so the round can still close.
            if (adapter == null) {
                handleResult(false, failResult(data.getAdSourceName() + StringDecoder.decode("", "")), data, -9, null, null);
                continue;
            }

            adapters.add(adapter);

            try {
                // Both callbacks read the SDK version, drop the adapter from the in-flight list
                // and release its resources before posting. A failing version lookup leaves the
                // version empty rather than losing the result.
                AdapterBidListener bidListener = new AdapterBidListener(adapter) {
                    @Override
                    public final void onC2SBidResult(final ATBiddingResult bidResult) {
                        String sdkVersion = "";
                        if (adapter != null) {
                            try {
                                sdkVersion = adapter.getInternalNetworkSDKVersion();
                            } catch (Throwable e) {
                                // the SDK version is optional
                            }
                            adapters.remove(adapter);
                            adapter.releaseLoadResource();
                        }
                        postResult(bidResult, null, new BidSdkInfo(sdkVersion));
                    }

                    @Override
                    public final void onC2SBiddingResultWithCache(final ATBiddingResult bidResult, final BaseAd baseAd) {
                        String sdkVersion = "";
                        if (adapter != null) {
                            try {
                                sdkVersion = adapter.getInternalNetworkSDKVersion();
                            } catch (Throwable e) {
                                // the SDK version is optional
                            }
                            adapters.remove(adapter);
                            adapter.releaseLoadResource();
                        }
                        // The cache variant wraps the adapter and its loaded ad in a
                        // BiddingNotice, which createBidResult stores on the response as the
                        // cached notice.
                        postResult(bidResult, new BiddingNotice(adapter, baseAd), new BidSdkInfo(sdkVersion));
                    }

                    private void postResult(ATBiddingResult bidResult, BiddingNotice biddingNotice, BidSdkInfo bidSdkInfo) {
                        // Moves result handling onto the scheduler's default thread instead of the
                        // SDK's callback thread; the result code comes from getResultCode.
                        TaskScheduler.getInstance().postDefault(new Runnable() {
                            @Override
                            public void run() {
                                int resultCode = getResultCode(bidResult);
                                boolean isSuccess = bidResult.isSuccessWithUseType();
                                dispatchResult(BiddingDispatcher.this, isSuccess, bidResult, data, resultCode, biddingNotice, bidSdkInfo);
                            }
                        });

                    }
                };

                StringDecoder.decode("", "");
                adapter.getInternalNetworkName();

                final PlacementConfig2 placementConfig = OfferConfigStore.getInstance(adRequest.context).getPlacementConfig(adRequest.placementId);
                Map<String, Object> localMap = placementConfig.buildParams(adRequest.requestId, adRequest.placementId, data);

                // When a bid ceiling is set, it is passed to the network scaled by the price rate;
                // for example, a ceiling of 2.0 with a rate of 0.9 puts 1.8 in the map. A
                // throwable here is swallowed, so the bid still starts without that entry.
                try {
                    double price = data.getBidCeiling();
                    if (price > 0.0) {
                        double cost = getPriceRate(data);
                        localMap.put(StringDecoder.decode("", ""), price * cost);
                    }
                } catch (Throwable throwable) {
                    StringDecoder.decode("", "");
                    StringDecoder.decode("", "");
                    throwable.getMessage();
                }

                // Offer info for this candidate is built on the object returned by adInfo.copy()
                // and then added to the parameter map.
                OfferInfo offerInfo = adRequest.adInfo.copy();
                AdInfoHelper.fillOfferInfo(offerInfo, data, 0, false);
                CommonUtils.putOffer(localMap, offerInfo);

                // Only request version 8 carries the bid floor; a negative floor is sent as a
                // fixed string instead of the number.
                if (adRequest.version == 8) {
                    localMap.put(StringDecoder.decode("", ""), adRequest.bidFloor < 0 ? StringDecoder.decode("", "") : adRequest.bidFloor);
                }
                // Ad type code 22 gets extra report parameters from the placement config and the
                // request's config info.
                if (data.getAdTypeCode() == 22) {
                    BidReportHelper.fillReportParams(placementConfig, localMap, data, adRequest.configInfo);
                }
                // The source config's context takes precedence when it has one; otherwise the
                // request's context is used.
                Context context = adRequest.context;
                if (adRequest.sourceConfig != null) {
                    Context innerCtx = adRequest.sourceConfig.getContext();
                    if (innerCtx != null) {
                        context = innerCtx;
                    }
                }
                // The BidResultCallback wraps the listener built above, which is how the network's
                // answer reaches postResult; listener.onRequest then tells the caller this
                // candidate's bid was issued.
                boolean result = adapter.internalStartBiddingRequest(context, localMap, adRequest.extras, new BidResultCallback(adRequest.adInfo, data.getAdSourceCode(), localMap, bidListener));
                listener.onRequest(data, adapter);
                // A false return is settled as a failure straight away, and any throwable in this
                // block is settled the same way with its message.
                if (!result) {
                    handleFailure(ATBiddingResult.fail(StringDecoder.decode("", "")), data);
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                handleFailure(ATBiddingResult.fail(throwable.getMessage()), data);
            }
        }
    }

    private static ATBiddingResult failResult(String errMsg) {
        return ATBiddingResult.fail(errMsg);
    }

    @Override
    public final void onBidSuccess(AdCandidate source, BaseBid bidResult, long startTime) {
        // Skips the pending list and the callback and goes straight to processBidResult with code
        // -1, no notice and no SDK info.
        processBidResult(source, bidResult, startTime, -1, null, null);
    }

    /**
     * Failure with the generic code -1, routed through handleResult so the candidate still leaves
     * pendingSources.
     */
    private synchronized void handleFailure(ATBiddingResult bidResult, AdCandidate source) {
        handleResult(false, bidResult, source, -1, null, null);
    }

    /**
     * Only successful results report play status, and isFirstRequest is true when the shared
     * AnsweredBidSources map has no entry yet for this source code.
     */
    private synchronized void handleResult(boolean isSuccess, final ATBiddingResult bidResult, AdCandidate source, int returnCode, BiddingNotice biddingNotice, BidSdkInfo bidSdkInfo) {
        if (isSuccess) {
            AnsweredBidSources answeredSources = AnsweredBidSources.getInstance();
            String sourceCode = source.getAdSourceCode();
            ConcurrentHashMap requests = answeredSources.biddingRequests;
            boolean isFirstRequest = requests == null
                    || requests.get(sourceCode + StringDecoder.decode("", "")) == null;
            EventTracker.reportPlayStatus(adRequest.requestId, source, isFirstRequest, SystemClock.elapsedRealtime() - startTime, adRequest);
        }
        // Every answer, success or failure, marks its source code in the shared map, so a later
        // success from the same source reports isFirstRequest as false.
        AnsweredBidSources answeredSources = AnsweredBidSources.getInstance();
        String sourceCode = source.getAdSourceCode();
        if (answeredSources.biddingRequests == null) {
            answeredSources.biddingRequests = new ConcurrentHashMap<>();
        }
        answeredSources.biddingRequests.put(sourceCode + StringDecoder.decode("", ""), 1);
        // While the round is open, the result is judged and the candidate removed, and the last
        // removal releases the round. The callback gets a one-element list as its first argument
        // when the bid passed or a cached ad could fill in, and as its second otherwise.
        if (!released.get()) {
            final boolean result = processBidResult(source, bidResult, SystemClock.elapsedRealtime() - startTime, returnCode, biddingNotice, bidSdkInfo);
            List<AdCandidate> sourceList = Collections.synchronizedList(new ArrayList<AdCandidate>(1));
            sourceList.add(source);
            pendingSources.remove(source);
            if (pendingSources.size() == 0) {
                released.set(true);
            }
            if (listener != null) {
                boolean isFillCache = result;
                if (!isFillCache) {
                    isFillCache = fillFromCache(source, bidResult.errorMsg, -1);
                }
                if (isFillCache) {
                    listener.onResult(sourceList, null);
                } else {
                    listener.onResult(null, sourceList);
                }
            }
        } else {
            // Once the round is released, a late result no longer reaches the callback; it becomes
            // a BidResponse reported through BidNoticeHelper with offer type 4.
            BidResponse bidResponse = createBidResult(source, bidResult, SystemClock.elapsedRealtime() - startTime, biddingNotice, bidSdkInfo);
            BidNoticeHelper.notifyBidResult(bidResponse, new BidOffer(4, source, adRequest.adInfo, bidResponse.getPrice()), true);
        }
    }


    @Override
    public final synchronized void start() {
        // Ends the round early; the released check makes a second call, or a call after the last
        // candidate answered, do nothing.
        if (!released.get()) {
            released.set(true);
            List<AdCandidate> errList = new ArrayList<>(3);
            List<AdCandidate> successList = new ArrayList<>(3);
            // Each still-pending candidate that can be filled from cache goes in the first list.
            // The rest are recorded as failures with code -3 and go in the second list, the same
            // first/second order handleResult uses.
            for (AdCandidate data : pendingSources) {
                if (fillFromCache(data, StringDecoder.decode("", ""), -3)) {
                    errList.add(data);
                } else {
                    processBidResult(data, ATBiddingResult.fail(StringDecoder.decode("", "")), SystemClock.elapsedRealtime() - startTime, -3, null, null);
                    successList.add(data);
                }
            }
            pendingSources.clear();
            if (listener != null) {
                listener.onResult(errList, successList);
            }
            // Cleared so no later result can reach the caller after this final report.
            listener = null;
        }
    }

    /**
     * Returns true only when a successful bid passes both checks below; every other case records
     * the candidate through initBid and logs BID_FAIL.
     */
    private boolean processBidResult(AdCandidate data, BaseBid bidResult, long startTime, int returnCode, BiddingNotice biddingNotice, BidSdkInfo bidSdkInfo) {
        boolean isSuccess = bidResult.isSuccessWithUseType();
        BidResponse bid = null;
        double maxPrice = 0;
        if (isSuccess) {
            bid = createBidResult(data, bidResult, startTime, biddingNotice, bidSdkInfo);
            maxPrice = bid.getPrice();
        }

        // Drop rule: with ranking enabled and a positive ceiling, a bid priced below it is
        // dropped, so a ceiling of 1.0 and a price of 0.8 drops the bid. Fail rule: with a
        // positive min price, a bid above it fails, so a min of 2.0 and a bid of 2.5 fails. A
        // failed bid keeps maxPrice at 0, so neither rule fires for it.
        double handlingFee = data.getBidCeiling();
        boolean drop = isSuccess && data.isRankEnabled() && handlingFee > 0 && bid.getPrice() < handlingFee;
        double price = data.getMinPrice();
        boolean fail = (price > 0 && maxPrice > price);

        if (isSuccess && !drop && !fail) {
            StringDecoder.decode("", "");
            data.getAdSourceCode();
            StringDecoder.decode("", "");
            data.getAdTypeCode();
            StringDecoder.decode("", "");
            bidResult.getPrice();
            StringDecoder.decode("", "");
            bidResult.getSortPrice();
            StringDecoder.decode("", "");
            bidResult.currency.toString();
            // Passing bids are stored through the two-argument processBidResult overload, not this
            // method, and then logged as BID_SUCCESS.
            processBidResult(data, bid);

            NetworkLogger.logBidInfo(Const.BidLogType.BID_SUCCESS, adRequest.requestId, CommonUtils.decodeType(String.valueOf(adRequest.adType)), data);
            return true;
        }

        // A dropped bid is recorded with code -11 and keeps its price on the candidate. The
        // response is then reported through BidNoticeHelper with offer type 2 and the ceiling as
        // the offer price.
        if (drop) {
            initBid(data, StringDecoder.decode("", ""), startTime, -11);
            data.setPrice(maxPrice);
            data.setBidCeiling(handlingFee);
            reportPrice(bid, data, data.getBidCeiling());
        } else {
            // A min-price failure on ad type 72 replaces the error message and uses code -12; all
            // other failures keep the incoming message and code.
            if (fail && data.getAdTypeCode() == 72) {
                bidResult.errorMsg = StringDecoder.decode("", "");
                returnCode = -12;
            }
            initBid(data, bidResult.errorMsg, startTime, returnCode);
        }
        NetworkLogger.logBidInfo(Const.BidLogType.BID_FAIL, adRequest.requestId, CommonUtils.decodeType(String.valueOf(adRequest.adType)), data);
        return false;
    }

    private static boolean shouldDropBid(boolean isSuccess, AdCandidate data, BaseBid bidResult) {
        double handlingFee = data.getBidCeiling();
        return (isSuccess && data.isRankEnabled() && handlingFee > 0 && bidResult.getPrice() < handlingFee);
    }

    private BidResponse createBidResult(AdCandidate data, BaseBid bidResult, long startTime, BiddingNotice biddingNotice, BidSdkInfo bidSdkInfo) {
        data.setReqTime(startTime);
        data.setCurrency(bidResult.currency);

        // Prices are converted for the candidate; when the bid marks its sort and transaction
        // prices as the same, the converted sort price is used for both.
        double sortPrice = convertPrice(bidResult.getSortPrice(), data);
        boolean samePrice = bidResult.isSamePrice();
        double transPrice;
        if (samePrice) {
            transPrice = sortPrice;
        } else {
            transPrice = convertPrice(bidResult.getPrice(), data);
        }

        Double clearSortPrice = null;
        Double clearTransPrice = null;

        // Non-positive bid prices fall back to the ad source's static price
        if (sortPrice <= 0) {
            StringDecoder.decode("", "");
            StringDecoder.decode("", "");
            data.clearPriceOverride();
            StringDecoder.decode("", "");
            data.getAdSourceCode();
            StringDecoder.decode("", "");
            clearSortPrice = sortPrice;
            sortPrice = CommonUtils.getPrice(data);
        }

        if (transPrice <= 0) {
            StringDecoder.decode("", "");
            StringDecoder.decode("", "");
            data.clearPriceOverride();
            StringDecoder.decode("", "");
            data.getAdSourceCode();
            StringDecoder.decode("", "");
            clearTransPrice = transPrice;
            transPrice = CommonUtils.getPrice(data);
        }

        // The event carries only the original non-positive values, with null for any price that
        // was kept.
        if (clearSortPrice != null || clearTransPrice != null) {
            EventTracker.reportPriceEvent(adRequest.placementId, adRequest.requestId, data, clearSortPrice, clearTransPrice, bidSdkInfo);
        }

        BidResponse bid = new BidResponse(bidResult.isSuccessWithUseType(), sortPrice, transPrice, bidResult.token, bidResult.originPrice, bidResult.winNoticeUrl, bidResult.loseNoticeUrl, "");
        bid.displayNoticeUrl = bidResult.displayNoticeUrl;

        bid.cost = getPriceRate(data);
        bid.setBiddingNotice(bidResult.biddingNotice);

        // Expiry is the current time plus the candidate's window; for example, 1,800,000 ms puts
        // expireTime 30 minutes after creation.
        long expireMillis = data.getExpireMillis();
        bid.expireTime = System.currentTimeMillis() + expireMillis;
        bid.createTime = System.currentTimeMillis();
        bid.sessionId = data.getAdSourceCode();
        bid.resultCode = data.getAdTypeCode();
        bid.cachedNotice = biddingNotice;
        // Set true only when a cached-ad notice came with the result, not from whether the bid
        // itself succeeded.
        bid.isSuccess = biddingNotice != null;

        // Price adjustment and the win notice run last, on the fully built response.
        adjustPrice(data.getAdTypeCode(), bid, 0.0, samePrice);
        notifyBidWin(bid, data);
        return bid;
    }

    private void reportPrice(BidResponse bid, AdCandidate data, double uniformPrice) {
        BidNoticeHelper.notifyBidResult(bid, new BidOffer(2, data, adRequest.adInfo, uniformPrice), false);
    }

    private static void applyDiscount(BaseBid bidResult, AdCandidate data) {
        // Discounts the origin price by the configured rate when one is set
        double maxPrice = data.getMaxPrice();
        double discount = bidResult.originPrice;
        if (maxPrice > 0) {
            discount = (1 - maxPrice) * bidResult.originPrice;
            bidResult.setPrice(discount);
            bidResult.setSortPrice(discount);
        }
    }

    /**
     * Maps a result to 0 on success, to -10 when the error message equals one fixed string, and to
     * -1 for any other failure.
     */
    public static int getResultCode(ATBiddingResult bidResult) {
        return bidResult.isSuccessWithUseType() ? 0
                : TextUtils.equals(bidResult.errorMsg, StringDecoder.decode("", ""))
                ? -10 : -1;
    }
}
