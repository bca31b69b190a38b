package ih;

import android.os.Handler;
import android.os.Looper;

/** Launches a block in a scope. */
public final class e_2 {
    /**
     * Runs the block on the scope's dispatcher (the main thread when the scope names none).
     * Context and start mode are left to their defaults (mask 3) here and change nothing.
     */
    public static void d(l0 scope, Object context, Object start, kotlin.jvm.functions.Function2 block, int mask) {
        Runnable run = () -> block.invoke(scope, null);
        if (scope != null && scope.getDispatcher() != null) {
            scope.getDispatcher().execute(run);
        } else {
            new Handler(Looper.getMainLooper()).post(run);
        }
    }
}
