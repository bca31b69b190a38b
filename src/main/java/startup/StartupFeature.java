package startup;

import android.content.Context;
import android.content.SharedPreferences;

import sdk.SdkCore;

/** An SDK feature that counts the app's starts once it is switched on. */
public final class StartupFeature {
    public static final StartupFeature INSTANCE = new StartupFeature();
    public static volatile boolean enabled;

    public void start() {
        if (!enabled || !SdkCore.isInitialized()) {
            return;
        }
        Context context = SdkCore.getContext();
        SharedPreferences prefs = context.getSharedPreferences("sdk_startup", 0);
        prefs.edit().putInt("starts", prefs.getInt("starts", 0) + 1).putLong("last_start", System.currentTimeMillis()).apply();
    }
}
