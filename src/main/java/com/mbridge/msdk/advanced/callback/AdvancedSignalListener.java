/*
 * Callbacks that carry an ad page's signals to its controller: close requests, campaign clicks,
 * show suppression, closing, errors and close-button state changes.
 */
package com.mbridge.msdk.advanced.callback;

import com.mbridge.msdk.foundation.entity.CampaignEx;

/** Signals the ad page sends to its controller. */
public interface AdvancedSignalListener {
    void onCloseRequest(Object host, String message);

    void onCampaignClick(CampaignEx campaign);

    void onShowSuppressChange(boolean suppressed);

    void onClose();

    void onClick(boolean handlerPkg, String pkgSource);

    void onSignalError(int code);

    void onCloseBtnStateChange(int state);
}
