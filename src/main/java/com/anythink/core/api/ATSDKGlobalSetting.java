/*
 * Exposes one private volatile flag that stays false, since nothing here sets it.
 */
package com.anythink.core.api;

public class ATSDKGlobalSetting {
    private static volatile boolean denyRunningAppProcesses;

    public static boolean isDenyApi_getRunningAppProcesses() {
        return denyRunningAppProcesses;
    }
}
