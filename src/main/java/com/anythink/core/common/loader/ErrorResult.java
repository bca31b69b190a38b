/*
 * Plain mutable holder with public fields and no checks; every field stays null or zero until set.
 */
package com.anythink.core.common.loader;

import com.anythink.core.api.AdError;
import com.anythink.core.common.config2.AdCandidate;
import com.anythink.core.common.config2.OfferInfo;

/** A failed load of one ad source. */
public final class ErrorResult {
    public int type;
    public AdError error;
    public long loadTime;
    public OfferInfo trackingInfo;
    public AdCandidate unit;
}
