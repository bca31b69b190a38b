package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import eventsender.EventDispatcher;
import sdk.SdkCore;

/** Stand-in for the measurement SDK's event logger: queues events and sends them on its executor. */
public final class k {
    public static final a_2 c = new a_2();

    private static volatile ScheduledThreadPoolExecutor executor;

    private final Context context;

    k(Context context) {
        this.context = context;
    }

    public static Executor b() {
        return executor;
    }

    /** Logs an event that the SDK itself records. */
    public void d(Bundle parameters, String eventName) {
        c_2 event = new c_2(eventName, parameters);
        h.add(event);
        if (EventDispatcher.enabled && SdkCore.isInitialized()) {
            SdkCore.getExecutor().execute(new androidx.room.f_2(SdkCore.getApplicationId(), event, 14));
        }
    }

    public static final class a_2 {
        /** Makes the executor that events are sent on. */
        public static synchronized void d() {
            if (executor == null) {
                executor = new ScheduledThreadPoolExecutor(1);
            }
        }
    }
}
