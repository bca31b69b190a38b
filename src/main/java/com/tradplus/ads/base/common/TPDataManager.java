/*
 * Holds the SDK's debug flag in a process-wide singleton; LogUtil.ownShow prints only while the
 * flag is true, and it starts false.
 */
package com.tradplus.ads.base.common;

public final class TPDataManager {
    private static final TPDataManager INSTANCE = new TPDataManager();
    private boolean debugMode;

    public static TPDataManager getInstance() {
        return INSTANCE;
    }

    public boolean isDebugMode() {
        return debugMode;
    }
}
