package com.welvarix.ssdk;

public final class Bootstrap {
    /** Starts what the reporter needs before its first report: the worker thread. */
    public static void prepare() {
        WorkerThread.getInstance();
    }
}
