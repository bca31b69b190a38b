package com.google.android.exoplayer2.analytics;

/** Stand-in for the media player's player id. */
public class PlayerId {
}
