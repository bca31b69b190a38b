package com.google.android.exoplayer2.util;

/** Stand-in for the media player's flag set. */
public class FlagSet {
}
