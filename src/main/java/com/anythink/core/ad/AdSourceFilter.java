/*
 * Filters a placement's ad sources down to those that may load now. Each source is checked against
 * the frequency manager's cap for the placement and format, and against the cap controller's
 * impression cool-down. The input order is kept and a new list is returned.
 */
package com.anythink.core.ad;

import com.anythink.core.common.CapController;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.config2.AdCandidate;
import com.anythink.core.frequency.FrequencyManager;

import java.util.ArrayList;
import java.util.List;

/** Drops the sources of a placement that may not load now: over their frequency cap or in their cool-down. */
public final class AdSourceFilter {
    public static List<AdCandidate> filter(PlacementConfig2 config, List<AdCandidate> sources) {
        List<AdCandidate> usable = new ArrayList<>();
        // A null source list gives an empty list rather than null.
        if (sources == null) {
            return usable;
        }
        FrequencyManager frequency = FrequencyManager.getInstance(SdkManager.getInstance().getAppContext());
        for (AdCandidate source : sources) {
            // Either check alone drops a source; for sources A, B and C with only B capped, the
            // result is A and C.
            if (frequency.isOfferCapped(config.getPlacementId(), source, config.getFormatId())
                    || CapController.getInstance().isImpressionCooldown(source)) {
                continue;
            }
            usable.add(source);
        }
        return usable;
    }
}
