package com.anythink.core.common;

import java.lang.reflect.Field;

/** Tests share one class loader: clears the lazily created singletons that hold the previous test's context. */
public final class Singletons {
    public static void reset(Class<?> type, String field) {
        try {
            Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
