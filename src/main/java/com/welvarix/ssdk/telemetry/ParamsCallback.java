package com.welvarix.ssdk.telemetry;

import android.util.Log;

import com.welvarix.ssdk.ParamsClient;

/** The reporter's answer from the params server: the params are kept by the client; a failure is logged in debug. */
public final class ParamsCallback implements ParamsClient.Callback {
    public final DeviceInfoReporter owner;

    public ParamsCallback(DeviceInfoReporter owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String params) {
        ReportFields.meta(115, null, params);
    }

    @Override
    public void onFailed(int code, String message) {
        if (owner.debug) Log.d("DeviceInfoReporter", "params " + code + " " + message);
    }
}
