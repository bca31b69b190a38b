package com.anythink.core.api;

import java.util.HashMap;
import java.util.Map;

/** A network's hook for the outcome of its client-side bid. */
public interface ATBiddingNotice {
    void notifyBidWin(double price, double secondPrice, HashMap<String, Object> extra);

    void notifyBidLoss(String lossCode, double winPrice, Map<String, Object> extra);

    void notifyBidDisplay(boolean isWinner, double displayPrice);
}
