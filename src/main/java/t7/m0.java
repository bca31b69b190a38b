package t7;

import core.UserSettings;

import sdk.SdkCore;

/** Whether the measurement SDK may report about itself: it is set up and the app lets it log on its own. */
public final class m0 {
    private m0() {
    }

    public static boolean b() {
        return SdkCore.isInitialized() && UserSettings.isAutoLoggingEnabled();
    }
}
