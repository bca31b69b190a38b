package com.mbridge.msdk.advanced.callback;

import com.mbridge.msdk.out.MBridgeIds;

/** What the app hears about a shown "native advanced" ad. */
public interface AdvancedAdListener {
    void onImpression(MBridgeIds ids);

    void onClick(MBridgeIds ids);

    void onClickFinished(MBridgeIds ids);

    void onClose(MBridgeIds ids);

    void onShowSuppressed(MBridgeIds ids);

    void onShowRestored(MBridgeIds ids);
}
