package com.anythink.core.api;

import com.anythink.core.common.config2.AdCandidate;

/** An app-supplied bid manager that learns which bid was shown. */
public abstract class MediationBidManager {
    public abstract void notifyWinnerDisplay(String placementId, AdCandidate unit);
}
