package com.mbridge.msdk.cache2;

/** Decides which events a unit keeps. */
public interface EventFilter {
    boolean accept(Event event);
}
