/*
 * Holds one process-wide output device status that a broadcast receiver updates. Reads return
 * UNKNOWN unless a_2.a() reports DeviceCategory.CTV.
 */
package com.iab.omid.library.applovin.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;

import com.iab.omid.library.applovin.adsession.DeviceCategory;
import com.iab.omid.library.applovin.adsession.OutputDeviceStatus;

import strings.StringDecoder;

public class OutputDeviceMonitor {

  /**
   * Shared by all callers; stays UNKNOWN until a matching broadcast sets it.
   */
  private static OutputDeviceStatus outputDeviceStatus = OutputDeviceStatus.UNKNOWN;

  public static OutputDeviceStatus getOutputDeviceStatus() {
    if (a_2.a() != DeviceCategory.CTV) {
      return OutputDeviceStatus.UNKNOWN;
    }

    return outputDeviceStatus;
  }

  public static OutputDeviceStatus setOutputDeviceStatus(OutputDeviceStatus outputDeviceStatus) {
    OutputDeviceMonitor.outputDeviceStatus = outputDeviceStatus;
    return outputDeviceStatus;
  }

  /**
   * Each call registers a new receiver on the given context, and the status changes only after a
   * matching broadcast arrives.
   */
  public static void registerReceiver(@NonNull Context context) {
    IntentFilter filter =
        new IntentFilter(StringDecoder.decode("", ""));
    BroadcastReceiver
        receiver =
        new BroadcastReceiver() {
          @Override
          public void onReceive(Context context, Intent intent) {
            if (StringDecoder.decode("", "").equals(intent.getAction())) {
              int
                  value =
                  intent.getIntExtra(StringDecoder.decode("", ""), -1);

              if (value == 0) {
                OutputDeviceMonitor.setOutputDeviceStatus(OutputDeviceStatus.NOT_DETECTED);
              } else if (value == 1) {
                OutputDeviceMonitor.setOutputDeviceStatus(OutputDeviceStatus.UNKNOWN);
              }
            }
          }
        };
    context.registerReceiver(receiver, filter);
  }

}
