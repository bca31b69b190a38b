/*
 * Holds one bid result for a placement, together with expiry, notice state and a list of candidate
 * ads, and converts to and from JSON. toJson writes the fields into one object, with the ad source
 * count nested in a child object, and fromJson reads them back with defaults and a fixed-price
 * override. It returns null if parsing fails. compareTo orders instances by sortPrice, highest
 * first, so sorting a list puts the best bid at the front. The notified flag, the notice reference
 * and the candidate list are guarded by synchronized methods on the instance.
 */
package com.anythink.core.common.config2;

import android.text.TextUtils;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.basead.adx.api.IATAdxHandler;
import com.anythink.core.bidding.model.BidInfo;
import com.anythink.core.common.device.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import decoder.StringDecoder;

public final class BidResponse extends BaseBid implements Comparable {

    /**
     * 请求id
     */
    public String requestId;

    /**
     * 广告位id
     */
    public String placementId;

    /**
     * 返回码
     */
    public int resultCode;

    /**
     * 价格类型
     */
    public int priceType;

    /**
     * 固定价格，resultCode 为 1 且大于 0 时覆盖出价
     */
    public double fixedPrice;

    public String networkFirmId;

    public double bidPrice;

    public double cost;

    /**
     * 扩展字段
     */
    public String ext;

    /**
     * 填充数量
     */
    public int adSourceCount;

    /**
     * 创建时间
     */
    public long createTime;

    /**
     * 到期时间
     */
    public long expireTime;

    /**
     * 是否已通知
     */
    private boolean notified;

    public String adSourceId;

    /**
     * 点击URL
     */
    public String clickUrl;

    /**
     * 广告源名字
     */
    public String adSourceName;

    public String sessionId;

    public BidInfo bidInfo;

    public boolean flagged;

    /**
     * 通知回调
     */
    private BidNoticeListener noticeCallback;

    private final String defaultKey = android.support.v4.media.e_2.e("", "",
            android.support.v4.media.f_2.j(""));

    public String extraInfo;

    public BidContext bidContext;
    public String bidId;
    /** The ad source the bid answers for. */
    public String unitId;
    public double ecpmRate = 1d;
    public String landingUrl;
    public com.anythink.core.bidding.data.BiddingNotice cachedNotice;

    private IATAdxHandler adxHandler;

    private String extraJson;

    /**
     * 候选广告
     */
    public List<BidCandidate> candidates;

    /**
     * Currency is always USD and sortPrice is not set here; fromJson assigns it after
     * construction.
     */
    public BidResponse(boolean isSuccess, double price, String token, double originPrice, String winNoticeUrl, String loseNoticeUrl, String errorMsg) {
        super(isSuccess, price, token, originPrice, winNoticeUrl, loseNoticeUrl, errorMsg, ATAdConst.CURRENCY.USD);
    }

    /**
     * The superclass receives price, while sortPrice is stored separately, so the value used for
     * ranking can differ from the bid price.
     */
    public BidResponse(boolean isSuccess, double sortPrice, double price, String token, double originPrice, String winNoticeUrl, String loseNoticeUrl, String errorMsg) {
        super(isSuccess, price, token, originPrice, winNoticeUrl, loseNoticeUrl, errorMsg, ATAdConst.CURRENCY.USD);
        this.sortPrice = sortPrice;
    }

    /**
     * 广告是否已过期
     *
     * @return true 已过期 false 未过期
     */
    public final boolean isExpired() {
        // A bid whose expireTime is 0 counts as expired. That is the field default and what
        // fromJson yields when the key is missing, because optLong returns 0.
        return expireTime < System.currentTimeMillis();
    }

    public final String toJson() {
        JSONObject jsonObject = new JSONObject();
        // An exception stops the filling and is swallowed, so the result may be a partial object,
        // but a string is always returned.
        try {
            jsonObject.put(StringDecoder.decode("", ""), token);
            jsonObject.put(StringDecoder.decode("", ""), requestId);
            jsonObject.put(StringDecoder.decode("", ""), originPrice);
            jsonObject.put(StringDecoder.decode("", ""), price);
            jsonObject.put(StringDecoder.decode("", ""), winNoticeUrl);
            jsonObject.put(StringDecoder.decode("", ""), loseNoticeUrl);
            jsonObject.put(StringDecoder.decode("", ""), placementId);
            jsonObject.put(StringDecoder.decode("", ""), resultCode);
            // The boolean is stored as 1 or 0 because fromJson treats only an int value of exactly
            // 1 as success.
            jsonObject.put(StringDecoder.decode("", ""), isSuccess ? 1 : 0);
            jsonObject.put(StringDecoder.decode("", ""), priceType);
            jsonObject.put(StringDecoder.decode("", ""), errorMsg);
            jsonObject.put(StringDecoder.decode("", ""), createTime);
            jsonObject.put(StringDecoder.decode("", ""), expireTime);
            // The flag is persisted, so a bid restored through fromJson after a notice keeps
            // returning true from tryNotify.
            jsonObject.put(StringDecoder.decode("", ""), notified);
            jsonObject.put(StringDecoder.decode("", ""), clickUrl);
            jsonObject.put(StringDecoder.decode("", ""), displayNoticeUrl);
            jsonObject.put(StringDecoder.decode("", ""), sessionId);
            jsonObject.put(StringDecoder.decode("", ""), cost);
            // The count sits in its own child object, and fromJson reads it from that child under
            // its own key.
            JSONObject adStatusJson = new JSONObject();
            adStatusJson.put(StringDecoder.decode("", ""), adSourceCount);
            jsonObject.put(StringDecoder.decode("", ""), adStatusJson);

            // ext is written only when non-empty; when it is absent, fromJson's optString yields
            // an empty string.
            if (!TextUtils.isEmpty(ext)) {
                jsonObject.put(StringDecoder.decode("", ""), this.ext);
            }

            jsonObject.put(StringDecoder.decode("", ""), fixedPrice);
            jsonObject.put(StringDecoder.decode("", ""), networkFirmId);
            jsonObject.put(StringDecoder.decode("", ""), bidPrice);
            jsonObject.put(StringDecoder.decode("", ""), extraInfo);
            jsonObject.put(StringDecoder.decode("", ""), useType);
            jsonObject.put(StringDecoder.decode("", ""), sortPrice);
            jsonObject.put(StringDecoder.decode("", ""), extraJson);

        } catch (Throwable e) {
        }

        return jsonObject.toString();
    }

    @Override
    public final int compareTo(Object o) {
        // The cast is unchecked, so comparing with another type throws ClassCastException, while
        // null passes the cast and compareByPrice returns -1 for it.
        BidResponse bidResponse = (BidResponse) o;

        return compareByPrice(bidResponse);
    }

    /**
     * 首次调用时标记为已通知并返回 false，之后调用返回 true
     */
    public final synchronized boolean tryNotify() {
        // Because the method is synchronized, two threads cannot both see false, so exactly one
        // caller wins the right to send the notice.
        if (notified) {
            return true;
        } else {
            notified = true;
            return false;
        }
    }

    /**
     * 清除 biddingNotice 引用
     */
    public final synchronized void clearBiddingNotice() {
        this.biddingNotice = null;
    }

    /**
     * Receives win and lose notice results as key-value maps; an instance is held through
     * setNoticeCallback and getNoticeCallback.
     */
    public interface BidNoticeListener {
        void onWinNotice(Map<String, Object> result);

        void onLoseNotice(Map<String, Object> result);
    }

    /**
     * 返回候选列表中价格最高的广告
     */
    public final synchronized AdCandidate getBestCandidate() {
        AdCandidate result = null;

        if (candidates != null) {
            for (BidCandidate next : candidates) {
                // Entries whose getCandidate returns null are skipped.
                AdCandidate candidate = next.getCandidate();

                if (candidate != null) {
                    // The strict comparison keeps the earlier candidate when two prices are equal.
                    if (CommonUtils.getPrice(candidate) > CommonUtils.getPrice(result)) {
                        result = candidate;
                    }
                }
            }
        }

        return result;
    }

    public final synchronized void clearCandidates() {
        if (candidates != null) {
            // The list is emptied but kept, so a later addCandidate reuses it instead of
            // allocating a new one.
            candidates.clear();
        }
    }

    /**
     * 按 sortPrice 降序排列
     */
    private int compareByPrice(BidResponse bidResponse) {
        int result = 0;

        if (bidResponse == null) {
            return -1;
        }

        // A higher sortPrice returns -1 and sorts first; for example, 5.0 against 3.0 gives -1. If
        // either value is NaN, both tests fail and the result is 1.
        if (this.sortPrice > bidResponse.sortPrice) {
            result = -1;
        } else if (this.sortPrice == bidResponse.sortPrice) {
            result = 0;
        } else {
            result = 1;
        }

        return result;
    }

    public final synchronized void addCandidate(BidCandidate candidate) {
        if (candidate == null) {
            return;
        }

        if (candidates == null) {
            // The list is created lazily as a synchronized list with an initial capacity of 4.
            candidates = Collections.synchronizedList(new ArrayList<BidCandidate>(4));
        }

        // The contains check uses equals, so adding the same candidate twice leaves one entry;
        // both steps run under the instance lock.
        if (!candidates.contains(candidate)) {
            candidates.add(candidate);
        }
    }

    public static BidResponse fromJson(String str) {
        BidResponse bidResponse = null;
        try {
            JSONObject jsonObject = new JSONObject(str);
            // A missing or non-1 value gives false.
            boolean isSuccess = jsonObject.optInt(StringDecoder.decode("", "")) == 1 ? true : false;
            String token = jsonObject.optString(StringDecoder.decode("", ""));

            double price = 0;
            // price stays 0 unless its key is present.
            if (jsonObject.has(StringDecoder.decode("", ""))) {
                price = jsonObject.optDouble(StringDecoder.decode("", ""), 0);
            }
            // When its key is absent, originPrice defaults to the price just read.
            double originPrice = jsonObject.optDouble(StringDecoder.decode("", ""), price);
            String winNoticeUrl = jsonObject.optString(StringDecoder.decode("", ""));
            String loseNoticeUrl = jsonObject.optString(StringDecoder.decode("", ""));
            String errorMsg = jsonObject.optString(StringDecoder.decode("", ""));
            bidResponse = new BidResponse(isSuccess, price, token, originPrice, winNoticeUrl, loseNoticeUrl, errorMsg);

            bidResponse.requestId = jsonObject.optString(StringDecoder.decode("", ""));
            bidResponse.placementId = jsonObject.optString(StringDecoder.decode("", ""));
            bidResponse.resultCode = jsonObject.optInt(StringDecoder.decode("", ""));

            bidResponse.priceType = jsonObject.optInt(StringDecoder.decode("", ""));

            bidResponse.createTime = jsonObject.optLong(StringDecoder.decode("", ""));
            bidResponse.expireTime = jsonObject.optLong(StringDecoder.decode("", ""));
            bidResponse.notified = jsonObject.optBoolean(StringDecoder.decode("", ""));
            bidResponse.adSourceId = jsonObject.optString(StringDecoder.decode("", ""));
            bidResponse.clickUrl = jsonObject.optString(StringDecoder.decode("", ""));

            bidResponse.adSourceName = jsonObject.optString(StringDecoder.decode("", ""));
            bidResponse.sessionId = jsonObject.optString(StringDecoder.decode("", ""));
            // A missing cost reads as 0.
            bidResponse.cost = jsonObject.optDouble(StringDecoder.decode("", ""), 0);

            bidResponse.ext = jsonObject.optString(StringDecoder.decode("", ""));
            JSONObject adStatusJson = jsonObject.optJSONObject(StringDecoder.decode("", ""));

            if (adStatusJson != null) {
                bidResponse.adSourceCount = adStatusJson.optInt(StringDecoder.decode("", ""));
            }

            bidResponse.fixedPrice = jsonObject.optDouble(StringDecoder.decode("", ""), 0);
            bidResponse.networkFirmId = jsonObject.optString(StringDecoder.decode("", ""));
            bidResponse.bidPrice = jsonObject.optDouble(StringDecoder.decode("", ""), 0);
            // A missing extraInfo becomes an empty string rather than null.
            bidResponse.extraInfo = jsonObject.optString(StringDecoder.decode("", ""), "");

            // useType defaults to 1, not 0, when missing.
            bidResponse.useType = jsonObject.optInt(StringDecoder.decode("", ""), 1);

            // sortPrice falls back to price, and on the next line originPrice is assigned again,
            // falling back to that sortPrice when its key is absent.
            bidResponse.sortPrice = jsonObject.optDouble(StringDecoder.decode("", ""), bidResponse.price);
            bidResponse.originPrice = jsonObject.optDouble(StringDecoder.decode("", ""), bidResponse.sortPrice);

            // The override applies only when resultCode is 1 and fixedPrice is positive. For
            // example, price 0.8, fixedPrice 1.2 and resultCode 1 make price and sortPrice 1.2,
            // while originPrice keeps the value already read.
            if (bidResponse.resultCode == 1) {
                // 有固定价格时用它覆盖出价和排序价格
                if (bidResponse.fixedPrice > 0) {
                    bidResponse.price = bidResponse.fixedPrice;
                    bidResponse.sortPrice = bidResponse.fixedPrice;
                }
            }

            // opt returns the value in whatever type it was parsed as, and it is stored as its
            // toString text, so a nested object is kept as a JSON string.
            Object adSourceInfo = jsonObject.opt(StringDecoder.decode("", ""));
            if (adSourceInfo != null) {
                bidResponse.extraJson = adSourceInfo.toString();
            }
        } catch (Throwable e) {
            // Malformed input, or any failure while reading, yields null rather than a partly
            // filled bid.
            return null;
        }

        return bidResponse;
    }

    public final void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    private BidContext getBidContext() {
        return bidContext;
    }

    private void setBidContext(BidContext bidResponse) {
        this.bidContext = bidResponse;
    }

    private void setBidPrice(double bidPrice) {
        this.bidPrice = bidPrice;
    }

    public final void setAdxHandler(IATAdxHandler adxHandler) {
        this.adxHandler = adxHandler;
    }

    public final void setNoticeCallback(BidNoticeListener noticeCallback) {
        this.noticeCallback = noticeCallback;
    }

    public final IATAdxHandler getAdxHandler() {
        return adxHandler;
    }

    public final BidNoticeListener getNoticeCallback() {
        return noticeCallback;
    }

    public final String getExtraJson() {
        return extraJson;
    }

    /**
     * The value set here is what toJson writes out alongside the other fields.
     */
    public final void setExtraJson(String adSourceInfo) {
        this.extraJson = adSourceInfo;
    }

}
