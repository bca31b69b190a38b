/*
 * Keeps one output device status in a static field that starts as UNKNOWN and changes only through
 * the setter. Calling a(Context) registers a receiver for one broadcast action, and each matching
 * intent's integer extra is mapped to a status and stored. The getter hides the stored value and
 * returns UNKNOWN unless a_2.a() reports the CTV category.
 */
package com.iab.omid.library.bytedance2.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;

import com.iab.omid.library.bytedance2.adsession.DeviceCategory;
import com.iab.omid.library.bytedance2.adsession.OutputDeviceStatus;

public class e_2 {
    private static OutputDeviceStatus a = OutputDeviceStatus.UNKNOWN;

    // The output device status is only reported on CTV devices.
    public static OutputDeviceStatus a() {
        return a_2.a() != DeviceCategory.CTV ? OutputDeviceStatus.UNKNOWN : a;
    }

    /**
     * Overwrites the shared status and returns the same value, so the call can be used inline.
     */
    public static OutputDeviceStatus a(OutputDeviceStatus status) {
        a = status;
        return status;
    }

    public static void a(@NonNull Context context) {
        IntentFilter filter = new IntentFilter(a3.a_2.o("", ""));
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                if (a3.a_2.o("", "").equals(intent.getAction())) {
                    // A missing extra yields -1, which matches neither case, so the intent is
                    // dropped and the stored status stays as it was.
                    int state = intent.getIntExtra(a3.a_2.o("", ""), -1);
                    OutputDeviceStatus status;
                    // 0 means no output device detected, 1 leaves the status unknown, anything else is ignored.
                    if (state == 0) {
                        status = OutputDeviceStatus.NOT_DETECTED;
                    } else {
                        if (state != 1) {
                            return;
                        }

                        status = OutputDeviceStatus.UNKNOWN;
                    }

                    e_2.a(status);
                }
            }
        }, filter);
    }
}
