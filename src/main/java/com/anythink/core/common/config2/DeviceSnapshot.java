package com.anythink.core.common.config2;

import android.os.Build;

/** Device facts gathered once at start and sent with requests. */
public class DeviceSnapshot {
    private boolean knownSdk;
    private boolean permitted;
    private String mcc = "";
    private String reflectedValue = "";

    public final void setKnownSdk(boolean knownSdk) { this.knownSdk = knownSdk; }
    public final void setPermitted(boolean permitted) { this.permitted = permitted; }
    public final void setMcc(String mcc) { this.mcc = mcc; }
    public final void setReflectedValue(String value) { this.reflectedValue = value; }
    public final String getVersion() { return Build.VERSION.RELEASE; }
    public final String getRevision() { return Build.VERSION.INCREMENTAL; }

    /** Bit 1: a known SDK is present; bit 2: phone-state permission is granted. */
    public final int getStatus() {
        return (knownSdk ? 1 : 0) | (permitted ? 2 : 0);
    }

    /** Two ids and two counts the own network's device report carries (empty / 0 until set). */
    private String primary = "";
    private String secondary = "";
    private int primaryNumber;
    private int secondaryNumber;

    public final String getPrimary() { return primary; }
    public final String getSecondary() { return secondary; }
    public final int getPrimaryNumber() { return primaryNumber; }
    public final int getSecondaryNumber() { return secondaryNumber; }
}
