/*
 * Receives the connectivity transitions that NetworkChangeManager reports.
 */
package com.tradplus.ads.base.network;

public interface NetStateChangeObserver {
    void onConnect();

    void onDisconnect();
}
