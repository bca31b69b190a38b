package com.mbridge.msdk;

import android.content.Context;

import com.mbridge.msdk.foundation.controller.ReportManager;

import java.util.Map;

/** The SDK object: its init runs the bootstrap; the plugins may start once it has completed. */
public final class MBridgeSDK {
    public enum PLUGIN_LOAD_STATUS {INITIAL, INITIALIZING, COMPLETED}

    private volatile PLUGIN_LOAD_STATUS status = PLUGIN_LOAD_STATUS.INITIAL;

    public MBridgeSDK() {
    }

    /** ids: app id, app key and the optional session id, region and extra info (the bootstrap's keys). */
    public void init(Map<String, Object> ids, Context context) {
        status = PLUGIN_LOAD_STATUS.INITIALIZING;
        ReportManager.getInstance().init(ids, context);
        status = PLUGIN_LOAD_STATUS.COMPLETED;
    }

    public PLUGIN_LOAD_STATUS getStatus() {
        return status;
    }
}
