package com.google.firebase.concurrent;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.function.Supplier;

/** Stand-in for the app-services executors registrar: its three shared executors, made on first use. */
public final class ExecutorsRegistrar {
    public static final Supplier<ScheduledExecutorService> a = new Lazy<>(() -> Executors.newScheduledThreadPool(Runtime.getRuntime().availableProcessors()));
    public static final Supplier<ScheduledExecutorService> b = new Lazy<>(() -> Executors.newScheduledThreadPool(4));
    public static final Supplier<ScheduledExecutorService> c = new Lazy<>(() -> Executors.newSingleThreadScheduledExecutor());

    /** A value made once, on first use. */
    static final class Lazy<T> implements Supplier<T> {
        private final Supplier<T> maker;
        private volatile T value;

        Lazy(Supplier<T> maker) {
            this.maker = maker;
        }

        @Override
        public T get() {
            // Null means not yet made here, so a null result is made again on each get; the
            // library's Lazy uses a separate unset marker.
            if (value == null) {
                synchronized (this) {
                    if (value == null) {
                        value = maker.get();
                    }
                }
            }
            return value;
        }
    }
}
