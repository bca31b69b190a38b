package com.mbridge.msdk.foundation.same.image;

import com.mbridge.msdk.foundation.same.executor.ExecutorPools;
import com.mbridge.msdk.foundation.tools.ConfigManager;

import java.util.concurrent.Executor;

/** The image loader's remote switches: the disk-only loader instead of the memory one, and async loading. */
public final class ImageConfig {
    public static final String KEY_DISK_ONLY = "image_disk_only";
    public static final String KEY_ASYNC = "image_async";

    private ImageConfig() {
    }

    public static boolean isDisabled() {
        return ConfigManager.getInstance().getBoolean(KEY_DISK_ONLY, false);
    }

    public static boolean isAsync() {
        return ConfigManager.getInstance().getBoolean(KEY_ASYNC, true);
    }

    public static Executor getExecutor() {
        return ExecutorPools.getIoPool();
    }
}
