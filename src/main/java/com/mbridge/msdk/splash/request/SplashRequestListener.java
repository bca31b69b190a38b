/*
 * Turns the inherited SplashLoadCallback callbacks into onSuccess and onError. A successful unit
 * is passed on together with the ad category fixed in the constructor, so the handler knows which
 * kind of load it answers. The three inherited callbacks are final. The setters only store the
 * request key, placement and ad type.
 */
package com.mbridge.msdk.splash.request;

import com.mbridge.msdk.foundation.entity.CampaignUnit;
import com.mbridge.msdk.foundation.same.net.pair.StringPair;
import com.mbridge.msdk.out.Frame;

import java.util.List;

/** The answer of a splash campaign request, with the load type it was made for. */
public abstract class SplashRequestListener extends SplashLoadCallback {
    private final int adCategory;
    private String requestKey;
    private String placementId;
    private int adType;

    public SplashRequestListener(int adCategory) {
        this.adCategory = adCategory;
    }

    public abstract void onSuccess(CampaignUnit unit, int adCategory);

    public abstract void onError(int code, String message);

    @Override
    public final void onLoadError(int code, String message) {
        onError(code, message);
    }

    @Override
    public final void onFramesLoaded(List<Frame> frames) {
        // A frames answer counts as an error, with code -1 and an empty message.
        onError(-1, "");
    }

    @Override
    public final void onCampaignUnit(List<StringPair> headers, CampaignUnit data) {
        // The response headers are dropped; only the unit and the ad category given at
        // construction are passed on.
        onSuccess(data, adCategory);
    }

    public final void setRequestKey(String requestKey) {
        this.requestKey = requestKey;
    }

    public final void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public final void setAdType(int adType) {
        this.adType = adType;
    }
}
