/*
 * Lazily creates one MBridgeSDK using double-checked locking. Because sdk is volatile, other
 * threads see a fully constructed object.
 */
package com.mbridge.msdk.out;

import com.mbridge.msdk.MBridgeSDK;

/** Hands out the one SDK object. */
public final class MBridgeSDKFactory {
    private static volatile MBridgeSDK sdk;

    private MBridgeSDKFactory() {
    }

    public static MBridgeSDK getMBridgeSDK() {
        if (sdk == null) {
            synchronized (MBridgeSDKFactory.class) {
                if (sdk == null) sdk = new MBridgeSDK();
            }
        }
        return sdk;
    }
}
