package com.anythink.core.common.config2;

import java.util.ArrayList;
import java.util.List;

/** Bids gathered for a placement before its load started (used by that load). */
public class PreBidResult {
    public final List<AdCandidate> success = new ArrayList<>();
    public final List<AdCandidate> failed = new ArrayList<>();
    public final long createTime = System.currentTimeMillis();
}
