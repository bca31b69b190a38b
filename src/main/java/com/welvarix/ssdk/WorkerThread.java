/*
 * Lazily creates one started HandlerThread with a Handler on its looper, shared through a
 * singleton; work posted to the handler runs in order on that thread.
 */
package com.welvarix.ssdk;

import android.os.Handler;
import android.os.HandlerThread;

/** The SDK's one background thread, where reports are sent. */
public final class WorkerThread {
    private static WorkerThread instance;
    private final Handler handler;

    private WorkerThread() {
        HandlerThread thread = new HandlerThread("ssdk-worker");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /**
     * Synchronized so that two first callers cannot start two threads; the thread is never quit.
     */
    public static synchronized WorkerThread getInstance() {
        if (instance == null) instance = new WorkerThread();
        return instance;
    }

    public Handler getHandler() {
        return handler;
    }
}
