/*
 * Sends bid outcome notices (display, win and loss) for ad bids and reports per-request results.
 * notifyDisplay wraps a cached ad in a BidOffer and hands it to notifyBidResult, the loss path.
 * bindBidInfo attaches a BidContext and an optional notice listener to a BidResponse, and
 * notifyBidWin returns early unless that context is bound. The loss, win and display paths fire
 * tracking URLs through CallbackRequest and call the network's ATBiddingNotice. The loss and win
 * paths skip a response whose tryNotify() returns true, and both clear its candidates when they
 * finish. reportRequestResult runs apart from these on a scheduler thread and serializes the
 * candidates into JSON for a type-11 report.
 */
package com.anythink.core.notice;

import android.text.TextUtils;

import com.anythink.core.api.ATBaseAdAdapter;
import com.anythink.core.api.ATBiddingNotice;
import com.anythink.core.api.BaseAd;
import com.anythink.core.basead.handler.BidAdHandler;
import com.anythink.core.bidding.BidCache;
import com.anythink.core.common.cache.OfferCache;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.config2.AdCacheItem;
import com.anythink.core.common.config2.AdCandidate;
import com.anythink.core.common.config2.BaseBid;
import com.anythink.core.common.config2.BidContext;
import com.anythink.core.common.config2.BidOffer;
import com.anythink.core.common.config2.BidResponse;
import com.anythink.core.common.config2.OfferInfo;
import com.anythink.core.common.report2.EventTracker;
import com.anythink.core.common.report2.ReportManager;
import com.anythink.core.common.request.CallbackRequest;
import com.anythink.core.common.device.CommonUtils;
import com.anythink.core.common.task.TaskScheduler;

import decoder.StringDecoder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BidNoticeHelper {

    /**
     * Of these placement-type constants, the shown code passes TYPE_SECOND, for a failed display
     * notice.
     */
    public static final int TYPE_FIRST = 1;
    public static final int TYPE_SECOND = 2;
    public static final int TYPE_THIRD = 3;
    public static final int TYPE_FOURTH = 4;
    public static final int TYPE_FIFTH = 5;

    public static String TAG = "";
    /**
     * PRICE_MACRO is a placeholder that notice URLs replace with the formatted price, and it also
     * serves as the price key in loss-listener data. CURRENCY_MACRO is swapped for a network
     * result code in failed display URLs and keys the loser type in loss-listener data.
     */
    public static String PRICE_MACRO = StringDecoder.decode("", "");
    public static String CURRENCY_MACRO = StringDecoder.decode("", "");
    public static final String RESERVED_MACRO = StringDecoder.decode("", "");
    public static String PRICE_KEY = StringDecoder.decode("", "");
    public static final String RESERVED_KEY = StringDecoder.decode("", "");
    public static String EXTRA_KEY = StringDecoder.decode("", "");
    public static String BIDDING_SOURCE_A = StringDecoder.decode("", "");
    public static String BIDDING_SOURCE_B = StringDecoder.decode("", "");
    public static final String RESERVED_PARAM = StringDecoder.decode("", "");
    public static final String RESERVED_FIELD = StringDecoder.decode("", "");
    public static final String RESERVED_VALUE = StringDecoder.decode("", "");

    /**
     * A cached ad whose candidate has no BidResponse sends nothing. Any Throwable is swallowed, so
     * a failing notice never breaks the display flow that calls this.
     */
    public static void notifyDisplay(AdCacheItem cacheItem, boolean clickCompensation) {
        try {
            AdCandidate candidate = cacheItem.getAdapter().getUnitGroupInfo();
            OfferInfo offerInfo = cacheItem.getTrackingInfo();
            BidResponse unit = candidate.getUnit();
            if (unit != null) {
                // The BidOffer type is 2 for click compensation and 1 otherwise. Passing
                // canBind=true makes notifyBidResult cache the response under the offer's creative
                // id.
                BidOffer bidOffer = new BidOffer(clickCompensation ? 2 : 1, candidate, offerInfo);
                notifyBidResult(unit, bidOffer, true);
            }
        } catch (Throwable th) {
            // DO NOTHING
        }
    }

    public static void notifyDisplayDefault(AdCacheItem cacheItem) {
        notifyDisplay(cacheItem, false);
    }

    /**
     * collects the available candidates into a JSON list and reports it with the offer info
     */
    public static void reportRequestResult(OfferInfo offerInfo, List<AdCandidate> candidates, long requestStartTime, int requestType, int resultCode) {
        // The work is posted to the default scheduler, so offerInfo and the candidate list are
        // read later on another thread, and changes the caller makes after this call can appear in
        // the report.
        TaskScheduler.getInstance().postDefault(new Runnable() {
            @Override
            public final void run() {
                JSONArray resultArray = new JSONArray();
                offerInfo.setRequestStartTime(requestStartTime);
                offerInfo.setRequestEndTime(System.currentTimeMillis());
                offerInfo.requestType = requestType;
                for (int i = 0; i < candidates.size(); i++) {
                    AdCandidate candidate = candidates.get(i);
                    // Candidates with network firm id 7 and unavailable candidates are left out of
                    // the result array.
                    if (candidate.getNetworkFirmId() != 7 && candidate.isAvailable()) {
                        try {
                            int level = candidate.getLevel();
                            JSONObject item = new JSONObject();
                            item.put(StringDecoder.decode("", ""), level);
                            item.put(StringDecoder.decode("", ""), candidate.getAdSourceId());
                            item.put(StringDecoder.decode("", ""), candidate.getNetworkName());
                            // When a candidate's price is not visible, both price fields get a
                            // fixed placeholder string instead of the eCPM value.
                            item.put(StringDecoder.decode("", ""),
                                    candidate.isPriceVisible() ? String.valueOf(candidate.getEcpm())
                                            : StringDecoder.decode("", ""));
                            item.put(StringDecoder.decode("", ""),
                                    candidate.isPriceVisible() ? String.valueOf(candidate.getRealEcpm())
                                            : StringDecoder.decode("", ""));
                            item.put(StringDecoder.decode("", ""),
                                    String.valueOf(candidate.getStatus()));
                            item.put(StringDecoder.decode("", ""),
                                    candidate.getUnit() != null ? candidate.getUnit().bidId : null);
                            item.put(StringDecoder.decode("", ""), candidate.getBidType());
                            item.put(StringDecoder.decode("", ""), candidate.getRequestCode());
                            int filterCode = candidate.getFilterCode();
                            String resultCodeText = String.valueOf(resultCode);
                            // The filter-code field is written only when the request result code's
                            // text differs from a fixed string. The parse cannot fail in practice,
                            // because the text came from an int.
                            if (!resultCodeText.equals(StringDecoder.decode("", ""))) {
                                try {
                                    // fall back to the request result code when the candidate has none
                                    if (filterCode == -1) {
                                        filterCode = Integer.parseInt(resultCodeText);
                                    }
                                    item.put(StringDecoder.decode("", ""), filterCode);
                                } catch (Exception ignored) {
                                }
                            }
                            item.put(StringDecoder.decode("", ""), candidate.getCurrency());
                            item.put(StringDecoder.decode("", ""), candidate.getExtraInfo());
                            BaseBid bid = candidate.getUnit();
                            item.put(StringDecoder.decode("", ""),
                                    bid != null ? String.valueOf(bid.originPrice)
                                            : StringDecoder.decode("", ""));
                            item.put(StringDecoder.decode("", ""), candidate.getReportExtra());
                            // A put that throws drops only this candidate's item. The other
                            // candidates are still reported.
                            resultArray.put(item);
                        } catch (Exception ignored) {
                        }
                    }
                }
                // The result code and the JSON array string are set on offerInfo before the
                // report, so the type-11 report carries all the candidates gathered above.
                offerInfo.setResultCode(String.valueOf(resultCode));
                offerInfo.setAdSourceResults(resultArray.toString());
                ReportManager.getInstance(SdkManager.getInstance().getAppContext()).report(11, offerInfo);
            }
        });
    }

    /**
     * The price is multiplied by unit.cost when the cost is positive; for example, a price of 2.0
     * with a cost of 0.5 gives 1.0. On success the URL is adSourceName, or displayNoticeUrl when
     * that is empty. On failure only displayNoticeUrl is used, and the result-code macro is also
     * replaced.
     */
    public static void notifyBidDisplay(BidResponse unit, boolean success, double price, boolean isSort) {
        if (unit == null) {
            return;
        }
        double cost = unit.cost;
        String displayAdSourceUrl = unit.adSourceName;
        int displayObj = unit.resultCode;
        if (cost > 0) {
            price *= cost;
        }
        if (success) {
            if (TextUtils.isEmpty(displayAdSourceUrl)) {
                displayAdSourceUrl = unit.displayNoticeUrl;
            }
            if (!TextUtils.isEmpty(displayAdSourceUrl)) {
                displayAdSourceUrl = displayAdSourceUrl.replace(PRICE_MACRO, NoticeUrlBuilder.formatPrice(unit, price));
                sendTrackingUrl(displayAdSourceUrl);
            }
        } else {
            String displayNoticeUrl = unit.displayNoticeUrl;
            if (!TextUtils.isEmpty(displayNoticeUrl)) {
                String result = NoticeUrlBuilder.getNetworkResultCode(isSort, TYPE_SECOND, displayObj);
                displayNoticeUrl = displayNoticeUrl.replace(PRICE_MACRO, NoticeUrlBuilder.formatPrice(unit, price));
                displayNoticeUrl = displayNoticeUrl.replace(CURRENCY_MACRO, result);
                sendTrackingUrl(displayNoticeUrl);
            }
        }

        // bidding notify
        synchronized (unit) {
            // The network notice is read under the response's lock. It is cleared only after a
            // successful display, so a failed display leaves it in place for later calls.
            ATBiddingNotice biddingNotice = unit.biddingNotice;
            if (null != biddingNotice) {
                biddingNotice.notifyBidDisplay(success, price);
                if (success) {
                    unit.clearBiddingNotice();
                }
            }
        }
    }

    /**
     * Null-safe wrapper: a null response yields a null candidate.
     */
    private static AdCandidate getBestCandidate(BidResponse response) {
        return response != null ? response.getBestCandidate() : null;
    }

    /**
     * report bid data
     */
    public static void notifyBidResult(BidResponse response, BidOffer bidOffer, boolean canBind) {
        if (response == null) {
            return;
        }

        // Caching happens before the tryNotify check, so even an already-notified response is
        // stored in BidCache. For server bids the response token is also recorded as a request.
        if (canBind) {
            BidCache.getInstance().put(bidOffer.getCreativeId(), response);
            if (bidOffer.isServerBid()) {
                // record bid request
                OfferCache.getInstance().recordRequest(SdkManager.getInstance().getAppContext(), response.token);
            }
        }

        // When tryNotify() reports true, the method returns here, and no notice, record update or
        // candidate cleanup runs.
        if (response.tryNotify()) {
            StringDecoder.decode("", "");
            return;
        }
        boolean validClick = true;
        // Price resolution runs in increasing priority. It starts from the response's sort price
        // and result code. The best candidate then overrides the price, status and validity. A bid
        // scale above that price overrides again, marks the bid valid and restores the response
        // code.
        double unitPrice = response.getSortPrice();
        int adxStatusCode = response.resultCode;

        AdCandidate unitGroupInfo = response.getBestCandidate();
        if (unitGroupInfo != null) {
            unitPrice = CommonUtils.getPrice(unitGroupInfo);
            adxStatusCode = unitGroupInfo.getStatus();
            validClick = unitGroupInfo.isAvailable();
        }
        if (bidOffer.getBidScale() > 0 && bidOffer.getBidScale() > unitPrice) {
            validClick = true;
            unitPrice = bidOffer.getBidScale();
            adxStatusCode = response.resultCode;
        }

        double bidOfferPrice = bidOffer.getPrice();
        String loserBidType = bidOffer.getSign();

        // A positive offer price wins over everything else and sets the status to -1. Validity
        // then holds only when the offer's sign matches one of the two bidding-source constants.
        if (bidOfferPrice > 0) {
            unitPrice = bidOfferPrice;
            adxStatusCode = -1;
            validClick = TextUtils.equals(BIDDING_SOURCE_B, loserBidType)
                    || TextUtils.equals(BIDDING_SOURCE_A, loserBidType);
        }
        int originTs = bidOffer.getPlacementType();

        double sortPrice = response.getSortPrice();
        int status = response.resultCode;
        // The resolved price must beat the sort price. For example, with a sort price of 1.50 and
        // a resolved price of 1.20, the floor is recorded as 1.20 and the price becomes 1.51.
        if (unitPrice <= sortPrice) {
            bidOffer.setFloorPrice(unitPrice);
            unitPrice = sortPrice + 0.01;
        }

        double feePrice = bidOffer.getEcpm();
        // The winning price combines the resolved price with the offer's eCPM. EventTracker
        // receives it unscaled, and it is then multiplied by unit.cost for the network notice, URL
        // and listener.
        double bidWinPrice = NoticeUrlBuilder.addRate(unitPrice, feePrice);

        String statusCode = NoticeUrlBuilder.getNetworkResultCode(validClick, originTs, status);
        // An offer without a sign uses the network result code as its loser type.
        if (loserBidType == null) {
            loserBidType = statusCode;
        }

        EventTracker.reportBidResult(bidOffer, unitPrice, loserBidType, feePrice, bidWinPrice, response.originPrice);
        bidWinPrice = scalePrice(response, bidWinPrice);

        // record
        if (bidOffer.isServerBid()) {
            OfferCache.getInstance().updateRecordState(response);
        }

        // Loss notices go out only when notices are enabled and the loser type differs from a
        // fixed string. An exception from the network's notifyBidLoss is printed and swallowed, so
        // the lose URL and listener below still run.
        if (bidOffer.isNoticeEnabled() && !loserBidType.equals(StringDecoder.decode("", ""))) {
            synchronized (response) {
                ATBiddingNotice biddingNotice = response.biddingNotice;
                if (null != biddingNotice) {
                    Map<String, Object> notifyExtData = new HashMap<>(3);
                    String bidResult = String.valueOf(NoticeUrlBuilder.getBidResult(validClick, adxStatusCode, status));
                    notifyExtData.put(StringDecoder.decode("", ""), bidResult);
                    try {
                        biddingNotice.notifyBidLoss(NoticeUrlBuilder.getResultCode(validClick, originTs), bidWinPrice, notifyExtData);
                    } catch (Throwable th) {
                        th.printStackTrace();
                        StringDecoder.decode("", "");
                        StringDecoder.decode("", "");
                        th.getMessage();
                    }
                }
            }

            // bid lose
            String url = NoticeUrlBuilder.buildLoseNoticeUrl(response, bidOffer, adxStatusCode, validClick, bidWinPrice, loserBidType);
            // An empty lose-notice URL sends nothing.
            if (!TextUtils.isEmpty(url)) {
                sendTrackingUrl(url);
            }

            BidResponse.BidNoticeListener noticeListener = response.getNoticeCallback();
            if (noticeListener != null) {
                // The listener receives the scaled winning price, the offer currency and the loser
                // type, under the macro and extra keys.
                Map<String, Object> extData = new HashMap<>();
                extData.put(PRICE_MACRO, bidWinPrice);
                extData.put(EXTRA_KEY, bidOffer.getCurrency());
                extData.put(CURRENCY_MACRO, loserBidType);
                noticeListener.onLoseNotice(extData);
            }
        }
        // This cleanup runs whether or not notices fired, but not on the tryNotify early return.
        response.clearBiddingNotice();
        response.clearCandidates();
    }

    /**
     * Fire-and-forget GET of a tracking URL; the result of load is not observed.
     */
    private static void sendTrackingUrl(String url) {
        CallbackRequest request = CallbackRequest.create(url);
        request.load(0, null);
    }

    /**
     * Without a BidContext nothing is sent. With one, the request is created with the context as
     * its callback.
     */
    private static void sendTrackingUrlWith(String url, BidContext pr) {
        if (pr == null) {
            return;
        }
        CallbackRequest request = CallbackRequest.createWithCallback(url, pr);
        request.load(0, null);
    }

    private static void reportBidInfo(BidContext pr) {
        EventTracker.reportDetail(pr);
    }

    /**
     * The network info map comes from the first BaseAd when one is given and non-null, and from
     * the adapter's internal map otherwise. offerInfo must be non-null, since copy() is called on
     * it unchecked.
     */
    public static void bindBidInfo(ATBaseAdAdapter adapter, AdCandidate unitGroupInfo, OfferInfo offerInfo, BaseAd... ad) {
        if (adapter == null || unitGroupInfo == null) {
            return;
        }
        BidResponse unit = unitGroupInfo.getUnit();
        if (unit == null) {
            return;
        }

        Map<String, Object> networkInfoMap;
        if (ad == null || ad.length <= 0 || ad[0] == null) {
            networkInfoMap = adapter.getInternalNetworkInfoMap();
        } else {
            networkInfoMap = ad[0].getNetworkInfoMap();
        }
        BidContext pr = new BidContext();
        OfferInfo copy = offerInfo.copy();
        // The context holds the result of offerInfo.copy(), and the ad-format-66 check below reads
        // isClosed() from that result. Storing the context on the response is what lets
        // notifyBidWin proceed later.
        pr.setOfferInfo(copy);
        pr.setNetworkInfoMap(networkInfoMap);
        pr.setAdCandidate(unitGroupInfo);
        // A non-zero result code from the context is pushed onto the candidate as its network
        // status.
        if (pr.getResultCode() != 0) {
            unitGroupInfo.setNetworkStatus(pr.getResultCode());
        }
        unit.bidContext = pr;

        if (networkInfoMap != null) {
            Object o = networkInfoMap.get(StringDecoder.decode("", ""));
            // A BidNoticeListener found in the network map becomes the response's notice callback.
            if (o instanceof BidResponse.BidNoticeListener) {
                unit.setNoticeCallback((BidResponse.BidNoticeListener) o);
            }
        }

        // For ad format 66 with a closed offer, a BidAdHandler replaces any listener set above.
        if (offerInfo.getAdFormat() == 66) {
            if (copy.isClosed()) {
                BidAdHandler bidAdHandler = new BidAdHandler(unit, unitGroupInfo, copy);
                unit.setNoticeCallback(bidAdHandler);
            }
        }
    }

    /**
     * A non-positive cost leaves the price unchanged; for example, a cost of 1.2 with a price of
     * 10 gives 12.
     */
    private static double scalePrice(BidResponse unit, double price) {
        double cost = unit.cost;
        return cost > 0 ? price * cost : price;
    }


    public static void notifyBidWin(BidResponse unit, AdCandidate unitGroupInfo) {
        if (unit == null ||
                unitGroupInfo == null) {
            return;
        }

        // A win notice needs the context bound by bindBidInfo. Without it the method returns
        // before tryNotify is consulted.
        BidContext pr = unit.bidContext;
        if (pr == null) {
            return;
        }

        if (unit.tryNotify()) {
            return;
        }

        // The second price starts from unit.bidPrice and is replaced by the context's floor when
        // one is set.
        double bidPrice = CommonUtils.getPrice(unitGroupInfo);
        double sortPrice = unit.bidPrice;
        Double bidFloorMargin = pr.getFloorPrice();

        if (bidFloorMargin != null) {
            sortPrice = bidFloorMargin;
        }
        // A second price above the winning price, or one that is not positive, is recorded as the
        // floor and replaced by one cent under the win. For example, a bid of 2.00 with a floor of
        // 2.50 records 2.50 and uses 1.99.
        if (sortPrice > bidPrice || sortPrice <= 0) {
            pr.setFloorPrice(sortPrice);
            sortPrice = bidPrice - 0.01;
        }
        double settleAmount = NoticeUrlBuilder.getPrice(unitGroupInfo);
        // The settled amount and the interpolated amount are derived from the candidate. All four
        // unscaled values are stored on the context before bidPrice and sortAmount are scaled by
        // cost for the notices.
        double sortAmount = NoticeUrlBuilder.interpolate(bidPrice, sortPrice, settleAmount);

        pr.setBidPrice(bidPrice);
        pr.setSortPrice(sortPrice);
        pr.setSettledPrice(settleAmount);
        pr.setInterpolatedPrice(sortAmount);

        bidPrice = scalePrice(unit, bidPrice);
        sortAmount = scalePrice(unit, sortAmount);

        boolean needNotice = pr.isNoticeEnabled();
        // For a persistent candidate, the record state is updated whether or not notices are
        // enabled.
        if (unitGroupInfo.isPersistent()) {
            OfferCache.getInstance().updateRecordState(unit);
        }
        if (needNotice) {
            // bid winner
            String url = NoticeUrlBuilder.buildWinNoticeUrl(unit, pr, bidPrice, sortAmount);
            // When a win URL exists, it is sent with the context as callback. Otherwise the
            // context is reported directly, so exactly one of the two happens.
            if (!TextUtils.isEmpty(url)) {
                sendTrackingUrlWith(url, pr);
            } else {
                reportBidInfo(pr);
            }
            ATBiddingNotice biddingNotice = unit.biddingNotice;
            if (biddingNotice != null) {
                // A throw from the network's win notice is printed and swallowed, so the listener
                // callback still runs.
                try {
                    biddingNotice.notifyBidWin(bidPrice, sortAmount, new HashMap<>());
                } catch (Throwable th) {
                    th.printStackTrace();
                    StringDecoder.decode("", "");
                    StringDecoder.decode("", "");
                    th.getMessage();
                }
            }
            // notice listener callback
            BidResponse.BidNoticeListener noticeListener = unit.getNoticeCallback();
            if (noticeListener != null) {
                Map<String, Object> extData = new HashMap<>();
                // The listener gets the scaled interpolated price and the context currency.
                extData.put(PRICE_KEY, sortAmount);
                extData.put(EXTRA_KEY, pr.getCurrency());
                noticeListener.onWinNotice(extData);
            }
        } else {
            // With notices disabled, only the detail report is sent.
            reportBidInfo(pr);
        }

        // Candidates are cleared on both branches after notification.
        unit.clearCandidates();
    }


}
