package com.anythink.core.common.nativead;

/** Told when the device is shaken while a shake-to-open ad is shown. */
public interface OnShakeCallback {
    void onShake();
}
