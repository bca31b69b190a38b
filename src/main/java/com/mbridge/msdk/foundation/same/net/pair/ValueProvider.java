package com.mbridge.msdk.foundation.same.net.pair;

/** A parameter given by a class (sent as its name). */
public interface ValueProvider {
    Class<?> getValueClass();
}
