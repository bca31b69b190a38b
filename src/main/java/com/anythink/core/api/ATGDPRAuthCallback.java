/*
 * Reports either a consent level or that the consent page failed to load.
 */
package com.anythink.core.api;

public interface ATGDPRAuthCallback {
    void onAuthResult(int level);

    void onPageLoadFail();
}
