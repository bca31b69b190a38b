/*
 * Lazily creates one handler thread named tp-autoload and exposes a Handler bound to its looper,
 * so posted auto-load work runs one task at a time off the main thread.
 */
package com.tradplus.ads.base.common;

import android.os.Handler;
import android.os.HandlerThread;

/** The SDK's background threads; the auto-load schedule runs on its own handler thread. */
public final class TPTaskManager {
    private static TPTaskManager instance;
    private final Handler autoThreadHandler;

    private TPTaskManager() {
        HandlerThread thread = new HandlerThread("tp-autoload");
        // The thread must be started first, because getLooper returns null for a thread that is
        // not running.
        thread.start();
        autoThreadHandler = new Handler(thread.getLooper());
    }

    /**
     * synchronized so that concurrent first calls create only one thread.
     */
    public static synchronized TPTaskManager getInstance() {
        if (instance == null) instance = new TPTaskManager();
        return instance;
    }

    public Handler getAutoThreadHandler() {
        return autoThreadHandler;
    }
}
