/*
 * Answer to a client-side bid, built through two factories. success keeps the price, token,
 * currency and a notice hook, while fail keeps only an error message.
 */
package com.anythink.core.api;

import com.anythink.core.common.config2.BaseBid;

/** The answer of a network to a client-side bid request. */
public class ATBiddingResult extends BaseBid {
    protected ATBiddingResult(boolean isSuccess, double price, String token, String winNoticeUrl,
            String loseNoticeUrl, String displayNoticeUrl, String errorMsg, ATAdConst.CURRENCY currency) {
        super(isSuccess, price, token, winNoticeUrl, loseNoticeUrl, displayNoticeUrl, errorMsg, currency);
    }

    public static ATBiddingResult success(double price, String token, ATBiddingNotice notice,
            ATAdConst.CURRENCY currency) {
        // A successful result leaves all three notice URLs null and stores the ATBiddingNotice in
        // the inherited biddingNotice field.
        ATBiddingResult result = new ATBiddingResult(true, price, token, null, null, null, null, currency);
        result.biddingNotice = notice;
        return result;
    }

    public static ATBiddingResult fail(String errorMsg) {
        // A failed bid has price 0.0, no token and USD as its currency.
        return new ATBiddingResult(false, 0.0, null, null, null, null, errorMsg, ATAdConst.CURRENCY.USD);
    }
}
