/*
 * Callback that receives the device information as one JSON string.
 */
package com.anythink.core.api;

public interface DeviceInfoCallback {
    void deviceInfo(String deviceInfoJson);
}
