package com.google.android.exoplayer2.offline;

/** Stand-in for the media player's progressive downloader (plain: it downloads nothing). */
public class ProgressiveDownloader {
    public static void a(ProgressiveDownloader downloader, long requestLength, long bytesCached, long newBytesCached) {
    }
}
