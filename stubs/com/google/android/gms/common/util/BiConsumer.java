package com.google.android.gms.common.util;

/** Stand-in for the services' two-argument consumer. */
public interface BiConsumer<T, U> {
    void accept(T first, U second);
}
