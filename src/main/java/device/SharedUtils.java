package device;

import android.util.Log;

import java.util.Collections;
import java.util.List;

/** Small shared helpers. */
public final class SharedUtils {
    private static final String TAG = "SharedUtils";

    /** Whether messages of the priority are logged. */
    public static boolean logPriority(int priority) {
        return Log.isLoggable(TAG, priority);
    }

    public static List singletonList(Object element) {
        return Collections.singletonList(element);
    }
}
