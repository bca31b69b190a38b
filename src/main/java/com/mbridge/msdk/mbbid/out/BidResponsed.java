package com.mbridge.msdk.mbbid.out;

import java.io.Serializable;

/** A header-bid answer: the bid token to load with, its price and currency. */
public class BidResponsed implements Serializable {
    protected String bidToken = "";
    protected String price = "";
    protected String currency = "";

    public String getBidToken() {
        return bidToken;
    }
}
