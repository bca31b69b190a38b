/*
 * Receives show, click, close and failure events of an own ad, plus the deeplink outcome.
 */
package com.anythink.basead.ad;

import com.anythink.basead.model.StringPair;

/** Callbacks of a shown own ad. */
public interface AdListener {
    void onAdShow(AdEvent adEvent);

    void onAdClick(AdEvent adEvent);

    void onAdClosed();

    void onShowFailed(StringPair error);

    void onDeeplinkCallback(boolean success);
}
