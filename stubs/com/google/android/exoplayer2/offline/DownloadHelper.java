package com.google.android.exoplayer2.offline;

/** Stand-in for the media player's download helper. */
public class DownloadHelper {
    /** The selected tracks changed; this stand-in prepares no media, so there is nothing to redo. */
    public static void d() {
    }

    /** Preparing failed (plain: no callback is kept, so no one is told). */
    public static void c(DownloadHelper helper, java.io.IOException error) {
    }

    /** Preparing is done (plain: this stand-in prepares no media). */
    public static void g(DownloadHelper helper, Callback callback) {
    }

    /** Told when the helper is prepared or failed to. */
    public interface Callback {
    }
}
