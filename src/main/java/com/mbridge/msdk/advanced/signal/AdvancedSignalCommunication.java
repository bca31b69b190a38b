/*
 * Holds what the SDK side of one ad page knows. The context, placement id and unit id are fixed at
 * construction. The campaigns, ad count, position, template mode and signal listener are set
 * afterwards through setters, and each call replaces the previous value.
 */
package com.mbridge.msdk.advanced.signal;

import android.content.Context;

import com.mbridge.msdk.advanced.callback.AdvancedSignalListener;
import com.mbridge.msdk.foundation.entity.CampaignEx;

import java.util.ArrayList;
import java.util.List;

/** The SDK side of a "native advanced" page: its campaigns and where the page's signals go. */
public class AdvancedSignalCommunication {
    private final Context context;
    private final String placementId;
    private final String unitId;
    private List<CampaignEx> campaigns = new ArrayList<>();
    private int adCount;
    private int position;
    private int templateMode;
    private AdvancedSignalListener signalListener;

    public AdvancedSignalCommunication(Context context, String placementId, String unitId) {
        this.context = context;
        this.placementId = placementId;
        this.unitId = unitId;
    }

    /**
     * A null list is replaced by a new empty list, so the campaigns field is never null. A
     * non-null list is kept as given, not copied.
     */
    public void setCampaigns(List<CampaignEx> campaigns) {
        this.campaigns = campaigns == null ? new ArrayList<CampaignEx>() : campaigns;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTemplateMode(int templateMode) {
        this.templateMode = templateMode;
    }

    public void setSignalListener(AdvancedSignalListener listener) {
        this.signalListener = listener;
    }
}
