/*
 * A plain holder whose public fields the caller fills before header bidding for one placement load
 * starts. No field has an initializer, so unset references are null, numbers are 0 and flags are
 * false.
 */
package com.anythink.core.common.config2;

import android.content.Context;

import java.util.List;
import java.util.Map;

/** What the header bidding of one placement load starts from. */
public class BidRequestParams {
    public Context context;
    public AdLoadRequest loadRequest;
    public AdRequest request;
    public String requestId;
    public String placementId;
    public int format;
    public String waterfallId;
    public String trafficGroupId;
    public String segmentId;
    public long bidTimeout;
    public long waitTime;
    public long maxWaitTime;
    public List<AdCandidate> adSources;
    public OfferInfo trackingInfo;
    public PreBidResult preBidResult;
    public RequestRecord requestRecord;
    public RequestContext requestContext;
    public RequestContext latestContext;
    public Map<String, Object> localExtras;
    public boolean hasBidSources;
    public int bidRequestType;
    public Object tracker;
    public Map<String, Object> extraBidInfo;
}
