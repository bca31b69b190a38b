package com.anythink.core.bidding;

import android.text.TextUtils;

import com.anythink.core.ad.PlacementConfig2;
import com.anythink.core.api.ATAdConst;
import com.anythink.core.bidding.callback.BidCallback;
import com.anythink.core.common.cache.OfferCache;
import com.anythink.core.common.config2.AdCandidate;
import com.anythink.core.common.config2.BaseBid;
import com.anythink.core.common.config2.BidOffer;
import com.anythink.core.common.config2.BidRequest;
import com.anythink.core.common.config2.BidResponse;
import com.anythink.core.common.config2.OfferInfo;
import com.anythink.core.common.device.CommonUtils;
import com.anythink.core.notice.BidNoticeHelper;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import strings.StringDecoder;

/**
 * Base of one bid round over the ad sources of a {@link BidRequest}: keeps the best valid bid per source in
 * {@link BidCache}, settles prices to USD and sends the notices of replaced bids.
 */
public abstract class BidHandler {
    public BidRequest adRequest;

    public AtomicBoolean released = new AtomicBoolean(false);

    public BidHandler(BidRequest adRequest) {
        this.adRequest = adRequest;
    }

    /** Ends the round: the sources still waiting time out. */
    public abstract void start();

    /** Sends the bid requests; results go to {@code callback}. */
    public abstract void onRequest(BidCallback callback);

    public abstract void onBidSuccess(AdCandidate source, BaseBid bid, long costTime);

    /** Marks a source as without a bid: prices cleared, {@code reason} (or the default) kept as why. */
    public static void initBid(AdCandidate source, String reason, long costTime, int code) {
        source.setReqTime(costTime);
        source.setPrice(0d);
        source.setBidCeiling(0d);
        source.setNetworkStatus(code);
        source.resetLoadState();
        if (TextUtils.isEmpty(reason)) {
            source.setTokenExtra(StringDecoder.decode("", ""));
        } else {
            source.setTokenExtra(reason);
        }
    }

    public final boolean fillFromCache(AdCandidate source, String reason, int fillCount) {
        return fillFromCache(source, reason, fillCount, 0);
    }

    /** Uses the cached bid of the source when one is still valid; an expired one is reported as lost. */
    public final boolean fillFromCache(AdCandidate source, String reason, int fillCount, int loadedFlag) {
        BidResponse cached = BidCache.getInstance().getBid(adRequest.placementId, source);
        if (cached != null && !cached.isExpired()) {
            source.bind(cached, 0, fillCount, loadedFlag);
            source.setTokenExtra(reason);
            return true;
        }
        if (cached != null) {
            try {
                OfferInfo offer = adRequest.adInfo.copy();
                offer.setRequestId3(cached.requestId);
                BidNoticeHelper.notifyBidResult(cached, new BidOffer(1, source, offer), true);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Keeps the better of the new bid and the cached one for the source, tells the loser and stores the
     * winner (persisted when the source asks for it).
     */
    public final void processBidResult(AdCandidate source, BidResponse bid) {
        if (bid == null) {
            return;
        }
        bid.setRequestId(adRequest.requestId);
        bid.unitId = source.getUnitId();
        BidResponse reserve = BidCache.getInstance().getBid(adRequest.placementId, source);
        boolean newWins;
        double maxPrice;
        if (reserve != null) {
            boolean expired = reserve.isExpired();
            if (!expired && !(bid.getSortPrice() > reserve.getSortPrice())) {
                newWins = false;
                maxPrice = reserve.getSortPrice();
            } else {
                newWins = true;
                maxPrice = bid.getSortPrice();
                if (expired) {
                    BidNoticeHelper.notifyBidResult(reserve, new BidOffer(1, source, adRequest.adInfo, maxPrice), true);
                }
            }
        } else {
            newWins = true;
            maxPrice = bid.getSortPrice();
        }
        if (!newWins) {
            try {
                BidNoticeHelper.notifyBidResult(bid, new BidOffer(2, source, adRequest.adInfo, maxPrice), false);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            source.bind(reserve, 1, 0, 1);
            return;
        }
        if (reserve != null) {
            try {
                BidNoticeHelper.notifyBidResult(reserve, new BidOffer(2, source, adRequest.adInfo, maxPrice), true);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        source.bind(bid, 2, 0, 1);
        if (source.getLoadType() != 2) {
            BidCache.getInstance().put(adRequest.placementId, bid);
            if (source.isPersistent()) {
                OfferCache.getInstance().saveRecord(adRequest.placementId, bid);
            }
        }
    }

    private PlacementConfig2 placementConfig() {
        return adRequest.strategy.getPlacementConfig();
    }

    private static double getRate(PlacementConfig2 config, ATAdConst.CURRENCY currency) {
        double rate = 1.0d;
        if (config == null) {
            return 1.0d;
        }
        if (currency == ATAdConst.CURRENCY.RMB_CENT) {
            rate = 1d / config.getExchangeRate() * 100;
        } else if (currency == ATAdConst.CURRENCY.RMB) {
            rate = 1d / config.getExchangeRate();
        }
        return rate;
    }

    /** A bid price of the source's currency in USD. */
    public final double convertPrice(double price, AdCandidate source) {
        if (source.getCurrency() == null) {
            return price;
        }
        PlacementConfig2 config = placementConfig();

        if (source.getCurrency() == ATAdConst.CURRENCY.RMB) {
            price = price * config.getExchangeRate();
        } else if (source.getCurrency() == ATAdConst.CURRENCY.RMB_CENT) {
            // cents are turned into whole units first
            price = price / 100 * config.getExchangeRate();
        }
        return price;
    }

    /** Rate from USD to the source's currency. */
    public final double getPriceRate(AdCandidate source) {
        if (source.getCurrency() == null) {
            return 1.0d;
        }
        double rate = getRate(placementConfig(), source.getCurrency());

        StringDecoder.decode("", "");
        source.getUnitId();
        StringDecoder.decode("", "");
        return rate;
    }

    /**
     * Network firm 28 is settled at a random price between its shaded price (or the next lower source's
     * price, or {@code price}) and the price it bid.
     */
    public final void adjustPrice(int networkFirmId, BaseBid bid, double price, boolean adjustSortPrice) {
        if (networkFirmId != 28) {
            return;
        }
        double priceRate = 0.95;
        JSONObject rates = placementConfig().getPriceRates();
        if (rates != null) {
            double rate = rates.optDouble(String.valueOf(networkFirmId));
            if (rate > 0 && rate <= 1.0) {
                priceRate = rate;
            }
        }
        double lastPrice = bid.originPrice * priceRate;
        List<AdCandidate> candidates = adRequest.sortedAdList;
        if (candidates != null) {
            for (AdCandidate candidate : candidates) {
                double candidatePrice = CommonUtils.getPrice(candidate);
                if (candidatePrice < bid.originPrice) {
                    lastPrice = Math.max(lastPrice, candidatePrice);
                    break;
                }
            }
        }
        lastPrice = Math.max(lastPrice, price);
        double profit = bid.originPrice - lastPrice;
        double adjusted = lastPrice + Math.random() * profit;
        bid.setPrice(adjusted);
        if (adjustSortPrice) {
            bid.setSortPrice(adjusted);
        }
    }

    /** Sends the win notice of a bid that already carries its notice context. */
    public final void notifyBidWin(BidResponse bid, AdCandidate source) {
        BidNoticeHelper.notifyBidWin(bid, source);
    }
}
