package com.mbridge.msdk.mbbid.common;

import com.mbridge.msdk.mbbid.out.BidResponsed;

import org.json.JSONObject;

import codec.StringDecoder;

/** A header-bid answer with the bid id the server gave it. */
public class BidResponsedEx extends BidResponsed {
    private String bidId = "";

    public String getBidId() {
        return bidId;
    }

    /** Reads the "data" part of a bid answer; null without a token. */
    public static BidResponsedEx parse(JSONObject data) {
        if (data == null) {
            return null;
        }
        BidResponsedEx out = new BidResponsedEx();
        out.bidToken = data.optString(StringDecoder.decode("", ""));
        out.bidId = data.optString(StringDecoder.decode("", ""));
        out.price = data.optString(StringDecoder.decode("", ""));
        out.currency = data.optString(StringDecoder.decode("", ""));
        return out.bidToken.isEmpty() ? null : out;
    }
}
