package com.anythink.core.common.task;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Names the SDK's pool threads and keeps them from holding the process alive. */
public final class TaskThreadFactory implements ThreadFactory {
    private static final AtomicInteger COUNT = new AtomicInteger();

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "mediation-task-" + COUNT.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    }
}
