/*
 * Lazily created singleton that gathers device figures into one shared DeviceInfo. applyConfig
 * sets the enabled flag. Its first call fills the slow-changing values: large memory class, total
 * memory, CPU count and total storage. The last three are read from CacheStore or measured and
 * written back, so they persist across launches. Each of the three is skipped when SdkManager
 * reports a decoded key as requested. getDeviceInfo returns null while disabled; otherwise it
 * refreshes CPU usage, available memory, available storage and heap size at most once per 5000 ms.
 * acquire and release only move a counter that getRefCount reports.
 */
package com.anythink.core.common.monitor;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;

import com.anythink.core.ad.AdConfig;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.device.CacheStore;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

public class ResourceMonitor {

    private static ResourceMonitor instance;

    private Context context;

    private ActivityManager activityManager;

    /**
     * The single DeviceInfo handed to every caller; it is mutated in place, never replaced.
     */
    private DeviceInfo snapshot;

    /**
     * Written by each applyConfig call; while false, getDeviceInfo returns null.
     */
    private boolean enabled = false;

    /**
     * Guarded by this object's lock, so the one-time refresh in applyConfig runs once per instance
     * even under concurrent calls.
     */
    private boolean initialized;

    private final File dataDirectory = Environment.getDataDirectory();

    /**
     * null means not yet loaded from CacheStore; a value of 0 or less means not available and
     * triggers a fresh measurement in the refresh methods.
     */
    private volatile Integer cachedTotalMemoryMb;

    private volatile Integer cachedCpuCount;

    private volatile Long cachedTotalStorageMb;

    /**
     * Starts at 0 and is compared with elapsedRealtime, time since boot, so the first
     * getDeviceInfo call refreshes unless it comes within 5 s of boot.
     */
    public long lastCheckTime;

    public final long refreshIntervalMs = 5000L;

    public AtomicInteger refCount = new AtomicInteger();

    private ResourceMonitor() {
        context = SdkManager.getInstance().getAppContext();
        activityManager = (ActivityManager) context.getSystemService(codec.StringDecoder.decode("", ""));
        snapshot = new DeviceInfo();
    }

    /**
     * Double-checked creation under the class lock keeps concurrent first calls from building two
     * instances.
     */
    public static ResourceMonitor getInstance() {
        if (instance == null) {
            synchronized (ResourceMonitor.class) {
                if (instance == null) {
                    instance = new ResourceMonitor();
                }
            }
        }
        return instance;
    }

    private void refreshMemoryInfo() {
        // apps with a large heap get the large memory class
        int memoryClass = activityManager.getMemoryClass();
        snapshot.largeMemoryClassMb = (context.getApplicationContext().getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0
                ? activityManager.getLargeMemoryClass() : memoryClass;
        // The large memory class above is set even when this check returns early; total memory
        // then stays 0.
        if (SdkManager.getInstance().isKeyRequested(codec.StringDecoder.decode("", ""))) {
            return;
        }
        if (cachedTotalMemoryMb == null) {
            cachedTotalMemoryMb = CacheStore.getInt(context, codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", ""), -1);
        }
        // Covers the -1 default and a stored 0; if the file read fails, 0 is stored, so the next
        // launch measures again.
        if (cachedTotalMemoryMb <= 0) {
            cachedTotalMemoryMb = MemoryUtil.getMemTotalMb();
            CacheStore.putInt(context, codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", ""), cachedTotalMemoryMb);
        }
        snapshot.totalMemoryMb = cachedTotalMemoryMb;
    }

    private void refreshCpuCount() {
        if (SdkManager.getInstance().isKeyRequested(codec.StringDecoder.decode("", ""))) {
            return;
        }
        if (cachedCpuCount == null) {
            cachedCpuCount = CacheStore.getInt(context, codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", ""), -1);
        }
        // The processor count is measured only when nothing positive is cached, then persisted.
        if (cachedCpuCount <= 0) {
            cachedCpuCount = Runtime.getRuntime().availableProcessors();
            CacheStore.putInt(context, codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", ""), cachedCpuCount);
        }
        snapshot.cpuCores = cachedCpuCount;
    }

    private void refreshStorageInfo() {
        if (SdkManager.getInstance().isKeyRequested(codec.StringDecoder.decode("", ""))) {
            return;
        }
        if (cachedTotalStorageMb == null) {
            cachedTotalStorageMb = CacheStore.getLong(context, codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", ""), Long.valueOf(-1L));
        }
        if (cachedTotalStorageMb <= 0) {
            try {
                StatFs statFs = new StatFs(dataDirectory.getPath());
                long blockSize = statFs.getBlockSize();
                // Example: 15,000,000 blocks of 4096 bytes gives 61,440,000,000 / 1048576 = 58593
                // MB (truncated).
                cachedTotalStorageMb = statFs.getBlockCountLong() * blockSize / 1048576L;
            } catch (Throwable ignored) {

            }
            // If StatFs threw, the old value of 0 or less is written back, so a later launch
            // retries.
            CacheStore.putLong(context, codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", ""), cachedTotalStorageMb);
        }
        snapshot.totalStorageMb = cachedTotalStorageMb;
    }

    private long queryAvailableStorageMb() {
        long availableStorageMb = 0L;

        try {
            StatFs statFs = new StatFs(dataDirectory.getPath());
            long blockSize = statFs.getBlockSize();
            // Counts only blocks available to the app, so this is usually below the total.
            availableStorageMb = statFs.getAvailableBlocksLong() * blockSize / 1048576L;
        } catch (Throwable ignored) {

        }
        return availableStorageMb;
    }

    public final DeviceInfo getDeviceInfo() {
        if (!enabled) {
            return null;
        }
        // Example: with lastCheckTime at 10000 ms, a call at 14000 returns the old snapshot; one
        // at 15001 refreshes it.
        long elapsedTime = SystemClock.elapsedRealtime() - lastCheckTime;
        if (elapsedTime <= refreshIntervalMs) {
            return snapshot;
        }
        lastCheckTime = SystemClock.elapsedRealtime();
        // CpuUsage measures since its own previous call, so this covers the time since the last
        // refresh only when no other code calls it.
        snapshot.cpuUsage = CpuUsage.getCpuUsage();
        snapshot.availableMemoryMb = MemoryUtil.getMemAvailableMb();
        snapshot.availableStorageMb = queryAvailableStorageMb();
        // Overwrites memoryClassMb with the heap size in MB on every refresh.
        snapshot.memoryClassMb = MemoryUtil.getJvmTotalMemoryMb(activityManager);
        return snapshot;
    }

    public final synchronized void acquire() {
        refCount.incrementAndGet();
    }

    public final synchronized void release() {
        refCount.decrementAndGet();
    }

    /**
     * Never measures: it returns 0 until refreshMemoryInfo or an earlier launch has stored a
     * positive value.
     */
    public final int getTotalMemoryMb() {
        if (SdkManager.getInstance().isKeyRequested(codec.StringDecoder.decode("", ""))) {
            return 0;
        }
        if (cachedTotalMemoryMb == null) {
            cachedTotalMemoryMb = CacheStore.getInt(context, codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", ""), -1);
        }
        if (cachedTotalMemoryMb > 0) {
            return cachedTotalMemoryMb;
        }
        return 0;
    }

    public final int getCpuCount() {
        if (SdkManager.getInstance().isKeyRequested(codec.StringDecoder.decode("", ""))) {
            return 0;
        }
        if (cachedCpuCount == null) {
            cachedCpuCount = CacheStore.getInt(context, codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", ""), -1);
        }
        if (cachedCpuCount > 0) {
            return cachedCpuCount;
        }
        return 0;
    }

    public final long getTotalStorageMb() {
        if (SdkManager.getInstance().isKeyRequested(codec.StringDecoder.decode("", ""))) {
            return 0L;
        }
        if (cachedTotalStorageMb == null) {
            cachedTotalStorageMb = CacheStore.getLong(context, codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", ""), Long.valueOf(-1L));
        }
        if (cachedTotalStorageMb > 0) {
            return cachedTotalStorageMb;
        }
        return 0;
    }

    /**
     * enabled is updated on every call, but the one-time refresh reflects the state at the first
     * call only, even if later configs differ.
     */
    public final void applyConfig(AdConfig config) {
        enabled = config.isEnabled();
        synchronized (this) {
            if (!initialized) {
                refreshMemoryInfo();
                refreshCpuCount();
                refreshStorageInfo();
                initialized = true;
            }
        }
    }

    public final synchronized int getRefCount() {
        return refCount.get();
    }
}
