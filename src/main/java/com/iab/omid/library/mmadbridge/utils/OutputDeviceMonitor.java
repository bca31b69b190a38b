/*
 * Keeps one process-wide output device status, starting as UNKNOWN, which a broadcast receiver
 * updates from intents. Readers get the stored value only when a_2.a() returns DeviceCategory.CTV.
 */
package com.iab.omid.library.mmadbridge.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;

import com.iab.omid.library.mmadbridge.adsession.DeviceCategory;
import com.iab.omid.library.mmadbridge.adsession.OutputDeviceStatus;

public class OutputDeviceMonitor {
    /**
     * Static, so every caller in the process shares it. It is written by the receiver below or
     * directly through setOutputDeviceStatus.
     */
    private static OutputDeviceStatus outputDeviceStatus = OutputDeviceStatus.UNKNOWN;

    // The stored status is only reported on CTV devices
    public static OutputDeviceStatus getOutputDeviceStatus() {
        if (a_2.a() != DeviceCategory.CTV) {
            return OutputDeviceStatus.UNKNOWN;
        }
        return outputDeviceStatus;
    }

    /**
     * Returns its argument unchanged, so the call can be used inline.
     */
    public static OutputDeviceStatus setOutputDeviceStatus(OutputDeviceStatus status) {
        outputDeviceStatus = status;
        return status;
    }

    public static void registerDeviceReceiver(@NonNull Context context) {
        IntentFilter filter = new IntentFilter(decoder.StringDecoder.decode("",
                ""));
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (decoder.StringDecoder.decode("",
                        "").equals(intent.getAction())) {
                    // If the extra is absent, the value defaults to -1, which falls into the
                    // ignored case and leaves the stored status as it was.
                    int headset = intent.getIntExtra(decoder.StringDecoder.decode("",
                            ""), -1);
                    // 0 means no device detected, 1 leaves the status unknown, others are ignored
                    if (headset != 0) {
                        if (headset != 1) return;
                        OutputDeviceMonitor.setOutputDeviceStatus(OutputDeviceStatus.UNKNOWN);
                        return;
                    }
                    OutputDeviceMonitor.setOutputDeviceStatus(OutputDeviceStatus.NOT_DETECTED);
                }
            }
        }, filter);
    }
}
