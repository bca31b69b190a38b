package safety;

import android.util.Log;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Crash shield of the measurement SDK: a part that threw is switched off for the rest of the run, so
 * that the SDK cannot crash the app twice. Failures pass through unnoticed until the shield is enabled.
 */
public final class CrashGuard {
    private static final String TAG = "CrashGuard";
    private static final Set<Object> disabled = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    /** Whether the shield records failures. */
    public static volatile boolean enabled;

    public static boolean isDisabled(Object part) {
        return disabled.contains(part);
    }

    /** Switches the part off after its failure (when the shield is enabled). */
    public static void handle(Object part, Throwable error) {
        if (!enabled) {
            return;
        }
        disabled.add(part);
        Log.w(TAG, "Switched off after a failure: " + part, error);
    }
}
