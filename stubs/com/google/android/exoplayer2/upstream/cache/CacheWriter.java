package com.google.android.exoplayer2.upstream.cache;

/** Stand-in for the media player's cache writer: its progress listener. */
public class CacheWriter {
    /** Told how far caching has come. */
    public interface ProgressListener {
        void onProgress(long requestLength, long bytesCached, long newBytesCached);
    }
}
