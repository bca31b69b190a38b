/*
 * A shared event bus: post queues a task on the main thread's Handler, and that task hands the
 * event to each subscriber in the list.
 */
package com.mbridge.msdk.dycreator.bus;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Delivers the dynamic views' events to the registered subscribers on the main thread. */
public final class EventBus {
    public interface Subscriber {
        void onEvent(Object event);
    }

    private static final EventBus DEFAULT = new EventBus();
    /**
     * Copy-on-write, so the delivery loop iterates a snapshot that list changes during delivery
     * don't disturb.
     */
    private final List<Subscriber> subscribers = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void post(final Object event) {
        // Events posted from any thread reach subscribers later, on the main thread, in posting
        // order.
        main.post(() -> {
            for (Subscriber s : subscribers) s.onEvent(event);
        });
    }
}
