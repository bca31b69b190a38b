package com.anythink.core.bidding.data;

import com.anythink.core.bidding.result.BidResult;

/** The network SDK that answered a bid. */
public class BidSdkInfo extends BidResult {
    public final String sdkVersion;

    public BidSdkInfo(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }
}
