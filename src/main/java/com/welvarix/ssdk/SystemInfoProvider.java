/*
 * Keeps one process-wide snapshot of available memory, total memory and free app storage. The
 * snapshot is built when getInstance first runs and rebuilt on each refresh, while getResult
 * returns the stored string without recomputing it.
 */
package com.welvarix.ssdk;

import android.app.ActivityManager;
import android.content.Context;
import android.os.StatFs;

/** A snapshot of free memory and storage, taken again on each refresh. */
public final class SystemInfoProvider {
    private static SystemInfoProvider instance;
    private final Context context;
    /**
     * Volatile, so a string written by refresh on one thread is seen by getResult on another.
     */
    private volatile String result = "";

    private SystemInfoProvider(Context context) {
        // Holding the application context stops the singleton from retaining an Activity.
        this.context = context.getApplicationContext();
        refresh();
    }

    public static synchronized SystemInfoProvider getInstance(Context context) {
        if (instance == null) instance = new SystemInfoProvider(context);
        return instance;
    }

    public void refresh() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Without the service, the MemoryInfo fields keep their default of 0.
        if (manager != null) manager.getMemoryInfo(memory);
        long freeStorage = 0;
        try {
            freeStorage = new StatFs(context.getFilesDir().getPath()).getAvailableBytes();
        } catch (Throwable ignored) {
        }
        // Produces text such as 1024/4096,500, with freeStorage left at 0 if StatFs threw.
        result = memory.availMem + "/" + memory.totalMem + "," + freeStorage;
    }

    public String getResult() {
        return result;
    }
}
