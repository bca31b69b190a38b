package com.mbridge.msdk.advanced.campaign;

import android.text.TextUtils;

import com.mbridge.msdk.advanced.view.MBNativeAdvancedView;
import com.mbridge.msdk.foundation.entity.CampaignEx;

import java.util.concurrent.ConcurrentHashMap;

/** Which "native advanced" campaign each unit has loaded (and not shown yet), and whether its resources are ready. */
final class NativeAdvancedTracker {
    private static final ConcurrentHashMap<String, CampaignEx> LOADED = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<String, Boolean> SHOWN = new ConcurrentHashMap<>();

    private NativeAdvancedTracker() {
    }

    /** Page, video and end card of the campaign (those it has) finished loading into the view. */
    static boolean isResourceReady(MBNativeAdvancedView view, CampaignEx campaign, String placementId, String unitId) {
        if (view == null || campaign == null) {
            return false;
        }
        boolean page = !TextUtils.isEmpty(campaign.getAdZip()) || !TextUtils.isEmpty(campaign.getAdHtml());
        return (!page || view.isH5Ready())
                && (TextUtils.isEmpty(campaign.getVideoUrlEncode()) || view.isVideoReady())
                && (TextUtils.isEmpty(campaign.getendcard_url()) || view.isEndCardReady());
    }

    static void markLoaded(CampaignEx campaign, String unitId) {
        if (campaign != null && unitId != null) {
            LOADED.put(unitId, campaign);
            SHOWN.remove(unitId);
        }
    }

    /** The unit's loaded campaign, if it fits the load: a bid load wants the campaign of its token. */
    static CampaignEx getCachedCampaign(MBNativeAdvancedView view, String placementId, String unitId, String requestId, int adCount,
            boolean retry, boolean bid) {
        CampaignEx campaign = unitId == null || SHOWN.containsKey(unitId) ? null : LOADED.get(unitId);
        if (campaign == null) {
            return null;
        }
        if (bid) {
            return !TextUtils.isEmpty(requestId) && requestId.equals(campaign.getBidToken()) ? campaign : null;
        }
        return campaign.isBidCampaign() ? null : campaign;
    }

    /** The unit's campaign was shown. */
    static void track(String unitId) {
        if (unitId != null) {
            SHOWN.put(unitId, Boolean.TRUE);
        }
    }

    /** Forgets the unit's campaign once it was shown. */
    static void cleanCache(String unitId) {
        if (unitId != null && SHOWN.remove(unitId) != null) {
            LOADED.remove(unitId);
        }
    }
}
