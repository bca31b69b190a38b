package com.google.android.exoplayer2.source;

/** Stand-in for the media player's media load data. */
public class MediaLoadData {
}
