/*
 * Carries one bid's outcome as public, mutable fields plus a few accessors. The constructors seed
 * the price, sort price and origin price together. A caller may later move the sort price away
 * from the price through setSortPrice or setPrice, and isSamePrice detects that.
 */
package com.anythink.core.common.config2;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingNotice;

/** One bid: its outcome, prices, token and notice URLs. */
public class BaseBid {
    public boolean isSuccess;
    public double price;
    public double sortPrice;
    public double originPrice;
    public String token;
    public String winNoticeUrl;
    public String loseNoticeUrl;
    public String displayNoticeUrl;
    public String errorMsg;
    public ATAdConst.CURRENCY currency;
    /** 1: the bid is used as the network answered it. */
    public int useType = 1;
    public ATBiddingNotice biddingNotice;
    public String requestTag;

    public BaseBid(boolean isSuccess, double price, String token, String winNoticeUrl, String loseNoticeUrl,
                   String displayNoticeUrl, String errorMsg, ATAdConst.CURRENCY currency) {
        // Delegates with the origin price equal to the price, then adds the display notice URL,
        // which the other constructor leaves null.
        this(isSuccess, price, token, price, winNoticeUrl, loseNoticeUrl, errorMsg, currency);
        this.displayNoticeUrl = displayNoticeUrl;
    }

    public BaseBid(boolean isSuccess, double price, String token, double originPrice, String winNoticeUrl,
                   String loseNoticeUrl, String errorMsg, ATAdConst.CURRENCY currency) {
        this.isSuccess = isSuccess;
        this.price = price;
        // The sort price starts equal to the price, so isSamePrice stays true until one of the two
        // setters changes either value.
        this.sortPrice = price;
        this.originPrice = originPrice;
        this.token = token;
        this.winNoticeUrl = winNoticeUrl;
        this.loseNoticeUrl = loseNoticeUrl;
        this.errorMsg = errorMsg;
        // A null currency is stored as USD, so currency is never null right after construction.
        this.currency = currency == null ? ATAdConst.CURRENCY.USD : currency;
    }

    public final double getPrice() {
        return price;
    }

    public final void setPrice(double price) {
        this.price = price;
    }

    public final double getSortPrice() {
        return sortPrice;
    }

    public final void setSortPrice(double sortPrice) {
        this.sortPrice = sortPrice;
    }

    public final void setBiddingNotice(ATBiddingNotice biddingNotice) {
        this.biddingNotice = biddingNotice;
    }

    /** A success that the SDK uses as is. */
    public final boolean isSuccessWithUseType() {
        // Any useType other than the default 1 makes this false, even when isSuccess is true.
        return isSuccess && useType == 1;
    }

    /** The sort price is the price itself. */
    public final boolean isSamePrice() {
        // Double.compare is used instead of ==, so two NaN values count as equal while 0.0 and
        // -0.0 do not.
        return Double.compare(sortPrice, price) == 0;
    }
}
