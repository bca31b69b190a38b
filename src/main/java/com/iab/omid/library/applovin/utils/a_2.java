/*
 * Holds this copy's device category. a(Context), which activation calls, classifies the
 * configuration's UI mode type, and a() returns the stored result.
 */
package com.iab.omid.library.applovin.utils;

import android.content.Context;
import android.content.res.Configuration;

import com.iab.omid.library.applovin.adsession.DeviceCategory;

/** The category of the device, read from its UI mode when OM is activated. */
public final class a_2 {
    /**
     * OTHER until a(Context) has run.
     */
    private static DeviceCategory category = DeviceCategory.OTHER;

    public static void a(Context context) {
        int type = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK;
        if (type == Configuration.UI_MODE_TYPE_TELEVISION) {
            category = DeviceCategory.CTV;
        } else if (type == Configuration.UI_MODE_TYPE_NORMAL || type == Configuration.UI_MODE_TYPE_UNDEFINED) {
            category = DeviceCategory.MOBILE;
        } else {
            category = DeviceCategory.OTHER;
        }
    }

    public static DeviceCategory a() {
        return category;
    }
}
