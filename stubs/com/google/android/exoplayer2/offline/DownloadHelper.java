package com.google.android.exoplayer2.offline;

/** Stand-in for the media player's download helper. */
public class DownloadHelper {
    /** The selected tracks changed; this stand-in prepares no media, so there is nothing to redo. */
    public static void d() {
    }
}
