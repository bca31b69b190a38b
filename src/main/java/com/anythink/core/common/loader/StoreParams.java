package com.anythink.core.common.loader;

import com.anythink.core.common.config2.AdCandidate;
import com.anythink.core.common.config2.AdRequest;
import com.anythink.core.common.config2.PreBidResult;
import com.anythink.core.common.config2.RequestContext;
import com.anythink.core.common.config2.RequestRecord;
import com.anythink.core.common.waterfall.WaterfallTracker;

import java.util.List;

/** What one waterfall run starts with. */
public final class StoreParams {
    public String placementId;
    public String requestId;
    /** The placement's strategy for this request. */
    public AdRequest request;
    public boolean headerBidding;
    public int mode;
    public String sourceId;
    /** Sources loaded one after the other, best price first. */
    public List<AdCandidate> units;
    /** How many sources load at the same time. */
    public int parallel = 1;
    public List<AdCandidate> bidSources;
    public List<AdCandidate> s2sSources;
    public List<AdCandidate> inhouseSources;
    public boolean noWaterfall;
    public PreBidResult preBidResult;
    public RequestRecord requestRecord;
    public WaterfallTracker tracker;
    public RequestContext previousContext;
    public RequestContext currentContext;
}
