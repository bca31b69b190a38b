package com.anythink.core.basead.adx.api;

/** Handles the ad of a bid won through the own exchange. */
public interface IATAdxHandler {
    void onBidWin(double price);

    void onBidLoss(String reason);
}
