package com.google.android.exoplayer2.util;

/** Stand-in for the media player's consumer type. */
public interface Consumer {
    void accept(Object value);
}
