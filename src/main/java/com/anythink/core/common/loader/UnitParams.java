/*
 * Public fields that the caller sets, and that UnitRequest.start reads when a load begins.
 */
package com.anythink.core.common.loader;

import android.content.Context;

import com.anythink.core.ad.PlacementConfig2;
import com.anythink.core.common.config2.OfferInfo;

import java.lang.ref.WeakReference;
import java.util.Map;

/** What a {@link UnitRequest} loads with. */
public final class UnitParams {
    public Context context;
    /**
     * Used in place of context while its referent is still alive.
     */
    public WeakReference<Context> contextRef;
    public String requestId;
    public String placementId;
    /**
     * When this is null, the load starts with empty server extras.
     */
    public PlacementConfig2 config;
    /**
     * Each load gets a copy of this map, not the map itself.
     */
    public Map<String, Object> extraInfo;
    public int index;
    public OfferInfo offer;
    public org.json.JSONObject snapshot;
}
