/*
 * Classifies the device from its UI mode configuration and keeps the result in a static field that
 * later reads return; until detectDeviceCategory runs, getDeviceCategory returns OTHER.
 */
package com.iab.omid.library.ironsrc.utils;

import android.content.Context;
import android.content.res.Configuration;

import com.iab.omid.library.ironsrc.adsession.DeviceCategory;

/** The category of the device, read from its UI mode when OM is activated. */
public final class DeviceCategoryDetector {
    private static DeviceCategory category = DeviceCategory.OTHER;

    public static void detectDeviceCategory(Context context) {
        // Masking keeps only the type bits, so a television in night mode still yields
        // UI_MODE_TYPE_TELEVISION and maps to CTV.
        int type = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK;
        if (type == Configuration.UI_MODE_TYPE_TELEVISION) {
            category = DeviceCategory.CTV;
        } else if (type == Configuration.UI_MODE_TYPE_NORMAL || type == Configuration.UI_MODE_TYPE_UNDEFINED) {
            category = DeviceCategory.MOBILE;
        } else {
            category = DeviceCategory.OTHER;
        }
    }

    public static DeviceCategory getDeviceCategory() {
        return category;
    }
}
