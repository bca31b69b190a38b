package com.anythink.core.common.waterfall;

import com.anythink.core.common.config2.AdCandidate;

import java.util.ArrayList;
import java.util.List;

/** The bid sources of one request, handed on to its header bidding. */
public final class WaterfallTracker {
    public final List<AdCandidate> bidSources;

    public WaterfallTracker(List<AdCandidate> bidSources) {
        this.bidSources = bidSources != null ? new ArrayList<>(bidSources) : new ArrayList<AdCandidate>();
    }
}
