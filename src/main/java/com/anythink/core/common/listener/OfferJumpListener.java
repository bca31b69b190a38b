package com.anythink.core.common.listener;

import com.anythink.core.common.callback.ResultListener;
import com.anythink.core.common.config2.AdOffer;

/** Decides what a click on an app offer does before the store or landing page opens (wait, ask, or go). */
public interface OfferJumpListener {
    /**
     * @param silence  answer at once whether the app is installed, without asking the user
     * @param callback told whether the offer's app ended up installed
     */
    void handleOffer(AdOffer offer, String unitId, String placementId, boolean silence, ResultListener callback);
}
