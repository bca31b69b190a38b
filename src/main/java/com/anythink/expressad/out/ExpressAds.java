/*
 * Creates one ExpressAdManager when the class initializes and hands that same instance to every
 * caller.
 */
package com.anythink.expressad.out;

import com.anythink.expressad.ExpressAdManager;

/** Entry to the express SDK's manager. */
public final class ExpressAds {
    private static final ExpressAdManager MANAGER = new ExpressAdManager();

    private ExpressAds() {
    }

    public static ExpressAdManager getInstance() {
        return MANAGER;
    }
}
