/*
 * Mutable holder for one snapshot of memory, CPU and storage figures. ResourceMonitor writes the
 * public fields directly and returns this same object to every caller, so values change in place
 * after later refreshes. toString passes a builder with the five int fields, then the two storage
 * longs, then cpuUsage and a closing brace to external helper methods, in that order.
 */
package com.anythink.core.common.monitor;

import android.support.v4.media.h;

import androidx.appcompat.widget.i;

public final class DeviceInfo {

    /**
     * Total memory in MB; stays 0 when ResourceMonitor skips the total-memory refresh.
     */
    public int totalMemoryMb;

    public int availableMemoryMb;

    /**
     * Filled by ResourceMonitor with the runtime's current heap size in MB, not with the
     * ActivityManager memory class.
     */
    public int memoryClassMb;

    /**
     * Holds the large memory class when the app's FLAG_LARGE_HEAP flag is set, otherwise the plain
     * memory class.
     */
    public int largeMemoryClassMb;

    public int cpuCores;

    /**
     * Whole percent per processor from CpuUsage; 0 when its read failed.
     */
    public int cpuUsage;

    /**
     * Read from CacheStore or measured once, so it may come from an earlier launch.
     */
    public long totalStorageMb;

    /**
     * Re-measured at most every refresh interval; 0 when StatFs fails.
     */
    public long availableStorageMb;

    public final int getTotalMemoryMb() {
        return totalMemoryMb;
    }

    public final int getAvailableMemoryMb() {
        return availableMemoryMb;
    }

    public final int getMemoryClassMb() {
        return memoryClassMb;
    }

    public final int getLargeMemoryClassMb() {
        return largeMemoryClassMb;
    }

    public final int getCpuCores() {
        return cpuCores;
    }

    public final int getCpuUsage() {
        return cpuUsage;
    }

    public final long getTotalStorageMb() {
        return totalStorageMb;
    }

    public final long getAvailableStorageMb() {
        return availableStorageMb;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder(codec.StringDecoder.decode("", ""));
        android.support.v4.media.a_2.s(sb, totalMemoryMb, "", "");
        android.support.v4.media.a_2.s(sb, availableMemoryMb, "", "");
        android.support.v4.media.a_2.s(sb, memoryClassMb, "", "");
        android.support.v4.media.a_2.s(sb, largeMemoryClassMb, "", "");
        android.support.v4.media.a_2.s(sb, cpuCores, "", "");
        h.m(sb, totalStorageMb, "", "");
        h.m(sb, availableStorageMb, "", "");
        return i.m(sb, cpuUsage, '}');
    }

    private void setTotalMemoryMb(int totalMemoryMb) {
        this.totalMemoryMb = totalMemoryMb;
    }

    private void setAvailableMemoryMb(int availableMemoryMb) {
        this.availableMemoryMb = availableMemoryMb;
    }

    private void setMemoryClassMb(int memoryClassMb) {
        this.memoryClassMb = memoryClassMb;
    }

    private void setLargeMemoryClassMb(int largeMemoryClassMb) {
        this.largeMemoryClassMb = largeMemoryClassMb;
    }

    private void setCpuCores(int cpuCores) {
        this.cpuCores = cpuCores;
    }

    private void setCpuUsage(int cpuUsage) {
        this.cpuUsage = cpuUsage;
    }

    private void setTotalStorageMb(long totalStorageMb) {
        this.totalStorageMb = totalStorageMb;
    }

    private void setAvailableStorageMb(long availableStorageMb) {
        this.availableStorageMb = availableStorageMb;
    }
}
