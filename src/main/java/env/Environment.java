/*
 * Guesses an emulator from markers in the build fingerprint, model and product; String.valueOf
 * turns a null field into the text null, so no check fails on null.
 */
package env;

import android.os.Build;

/** Tells whether the app runs on an emulator. */
public final class Environment {
    public static boolean isEnabled() {
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String model = String.valueOf(Build.MODEL);
        return fingerprint.startsWith("generic") || fingerprint.startsWith("unknown")
                || model.contains("Emulator") || model.contains("Android SDK built for")
                || String.valueOf(Build.PRODUCT).contains("sdk");
    }
}
