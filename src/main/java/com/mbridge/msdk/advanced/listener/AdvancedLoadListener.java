package com.mbridge.msdk.advanced.listener;

import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.error.MBridgeError;

/** Result of a "native advanced" load: the campaign ready to show, or the error. */
public interface AdvancedLoadListener {
    void onLoadSuccess(CampaignEx campaign, int pageNum);

    void onLoadFailed(MBridgeError error, int pageNum);
}
