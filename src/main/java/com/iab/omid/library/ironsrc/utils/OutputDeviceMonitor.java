/*
 * Tracks whether an output device is detected, using one static status that a broadcast receiver
 * writes and getOutputDeviceStatus reads. startMonitoring registers the receiver for a decoded
 * action, and each matching intent maps an int extra to a status. The stored status is reported
 * only when DeviceCategoryDetector reports a CTV device; otherwise UNKNOWN is returned.
 */
package com.iab.omid.library.ironsrc.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;

import codec.StringDecoder;

import com.iab.omid.library.ironsrc.adsession.DeviceCategory;
import com.iab.omid.library.ironsrc.adsession.OutputDeviceStatus;

public class OutputDeviceMonitor {

    /**
     * Stays UNKNOWN until a broadcast sets it.
     */
    private static OutputDeviceStatus currentStatus = OutputDeviceStatus.UNKNOWN;

    public static OutputDeviceStatus getOutputDeviceStatus() {

        if (DeviceCategoryDetector.getDeviceCategory() != DeviceCategory.CTV)
            return OutputDeviceStatus.UNKNOWN;

        return currentStatus;
    }

    /**
     * Returns the value it just stored.
     */
    public static OutputDeviceStatus setOutputDeviceStatus(OutputDeviceStatus status) {
        currentStatus = status;
        return currentStatus;
    }

    /**
     * Each call registers another receiver; the receiver's action check repeats the filter's
     * decoded action.
     */
    public static void startMonitoring(@NonNull Context context) {

        IntentFilter intentFilter = new IntentFilter(StringDecoder.decode("", ""));

        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                if (StringDecoder.decode("", "").equals(intent.getAction())) {

                    // The extra defaults to -1 when absent. Codes other than 0 and 1, including
                    // -1, leave the status unchanged; for example, 0 sets NOT_DETECTED.
                    int code = intent.getIntExtra(StringDecoder.decode("", ""), -1);

                    switch (code) {
                        case 0:
                            setOutputDeviceStatus(OutputDeviceStatus.NOT_DETECTED);
                            break;

                        case 1:
                            setOutputDeviceStatus(OutputDeviceStatus.UNKNOWN);
                            break;
                    }
                }
            }
        }, intentFilter);

    }
}
