package com.mbridge.msdk.mbbanner.common.callback;

import com.mbridge.msdk.foundation.entity.CampaignEx;

/** A resource of a banner campaign (page, zip, image) finished downloading, or failed. */
public interface BannerResultCallback {
    void onResourceLoaded(String unitId, int resourceType, String url, boolean success, CampaignEx campaign);
}
