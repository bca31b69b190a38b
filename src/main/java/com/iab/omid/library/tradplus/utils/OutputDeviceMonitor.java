/*
 * Tracks output device status in one static field that a broadcast receiver updates and a getter
 * reads. The getter reports the stored value only for the CTV device category, and UNKNOWN
 * otherwise. The stored value stays UNKNOWN until registerStatusReceiver has been called and a
 * matching broadcast arrives.
 */
package com.iab.omid.library.tradplus.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;

import com.iab.omid.library.tradplus.adsession.DeviceCategory;
import com.iab.omid.library.tradplus.adsession.OutputDeviceStatus;

public class OutputDeviceMonitor {
    private static OutputDeviceStatus outputDeviceStatus = OutputDeviceStatus.UNKNOWN;

    public static OutputDeviceStatus getOutputDeviceStatus() {
        // Non-CTV categories always read UNKNOWN, whatever the receiver has stored.
        if (a_2.a() != DeviceCategory.CTV) {
            return OutputDeviceStatus.UNKNOWN;
        }
        return outputDeviceStatus;
    }

    public static OutputDeviceStatus setOutputDeviceStatus(OutputDeviceStatus outputDeviceStatus) {
        OutputDeviceMonitor.outputDeviceStatus = outputDeviceStatus;
        // Returns its argument unchanged, so the caller can chain on the value just stored.
        return outputDeviceStatus;
    }

    public static void registerStatusReceiver(@NonNull Context context) {
            IntentFilter filter = new IntentFilter(codec.StringDecoder.decode("", ""));
            BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (codec.StringDecoder.decode("", "").equals(intent.getAction())) {
                        // A missing extra reads as -1, which falls to the default branch.
                        int extraValue = intent.getIntExtra(codec.StringDecoder.decode("", ""), -1);
                        OutputDeviceStatus outputStatus;
                        // Only 0 and 1 map to a status; any other value returns early and keeps
                        // the previous status.
                        switch (extraValue) {
                            case 0:
                                outputStatus = OutputDeviceStatus.NOT_DETECTED;
                                break;
                            case 1:
                                outputStatus = OutputDeviceStatus.UNKNOWN;
                                break;
                            default:
                                return;
                        }

                        setOutputDeviceStatus(outputStatus);
                    }
                }
            };
            // Each call registers another receiver with the given context, and all of them write
            // the same static field.
            context.registerReceiver(broadcastReceiver, filter);

    }
}
