package com.anythink.core.common.startup;

import android.content.Context;

import com.anythink.core.common.config.CrashReporter;

/** What the SDK sets up once per process at start: the crash capture. */
public final class StartupManager {
    private static final StartupManager INSTANCE = new StartupManager();
    private boolean started;

    public static StartupManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (started || context == null) {
            return;
        }
        started = true;
        CrashReporter.getInstance(context.getApplicationContext()).register();
    }
}
