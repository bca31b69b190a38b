package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.upstream.DataSpec;

/** Stand-in for the media player's cache-key factory. */
public interface CacheKeyFactory {
    String buildCacheKey(DataSpec dataSpec);
}
