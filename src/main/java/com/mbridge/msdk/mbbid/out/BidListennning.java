package com.mbridge.msdk.mbbid.out;

/** The app's listener of a header-bid request. */
public interface BidListennning {
    void onSuccessed(BidResponsed response);

    void onFailed(String message);
}
