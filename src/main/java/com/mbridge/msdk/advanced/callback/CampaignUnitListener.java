/*
 * Adapts campaign request callbacks to a single request type fixed at construction. Each loaded
 * campaign unit goes to onUnitLoaded together with that request type. The request key, placement
 * id and ad type are plain settable values kept alongside for whoever handles the result.
 */
package com.mbridge.msdk.advanced.callback;

import com.mbridge.msdk.foundation.entity.CampaignUnit;
import com.mbridge.msdk.foundation.same.net.pair.StringPair;
import com.mbridge.msdk.out.Frame;

import java.util.List;

/** The answer of a "native advanced" campaign request, as the campaign unit with the request type it was for. */
public abstract class CampaignUnitListener extends CampaignRequest {
    private final int requestType;
    private String requestKey;
    private String placementId;
    private int adType;

    public CampaignUnitListener(int requestType) {
        this.requestType = requestType;
    }

    public abstract void onUnitLoaded(CampaignUnit unit, int requestType);

    @Override
    public final void onCampaignsLoaded(List<StringPair> headers, CampaignUnit campaignUnit) {
        onUnitLoaded(campaignUnit, requestType);
    }

    @Override
    public final void onFramesLoaded(List<Frame> frames) {
        // A frame answer becomes a failure with code -1 and an empty message.
        onLoadFailed(-1, "");
    }

    public final void setRequestKey(String requestKey) {
        this.requestKey = requestKey;
    }

    public final String getRequestKey() {
        return requestKey;
    }

    public final void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public final void setAdType(int adType) {
        this.adType = adType;
    }

    public final int getAdType() {
        return adType;
    }
}
