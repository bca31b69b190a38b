package com.anythink.core.common.callback;

import com.anythink.core.common.config2.AdCandidate;

/** Told where each ad source lands when a list is reordered. */
public interface OfferCallback {
    void onPositionAssigned(AdCandidate offer, int newPosition, int originalPosition);
}
