package com.anythink.core.api;

import android.content.Context;

import com.anythink.core.common.config.ConsentStore;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.task.TaskScheduler;

/** The SDK's public entry: start-up and global switches. */
public class ATSDK {
    private static volatile boolean networkLogDebug;

    /** Starts the SDK for the app (the app's Application calls this once). */
    public static void init(Context context, String appId, String appKey) {
        init(context, appId, appKey, null);
    }

    public static void init(Context context, String appId, String appKey, ATNetworkConfig networkConfig) {
        SdkManager.getInstance().initWithConfig(context, appId, appKey, networkConfig);
    }

    public static boolean isNetworkLogDebug() {
        return networkLogDebug;
    }

    public static boolean isCnSDK() {
        return false;
    }

    /** Answers on a worker thread whether the device counts as EU traffic (consent level 2 of the stored consent). */
    public static void checkIsEuTraffic(final Context context, final NetTrafficeCallback callback) {
        TaskScheduler.getInstance().runTaskAsync(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onResultCallback(ConsentStore.getInstance(context).getConsentLevel() == 2);
                } catch (Throwable e) {
                    callback.onErrorCallback(e.getMessage());
                }
            }
        });
    }
}
