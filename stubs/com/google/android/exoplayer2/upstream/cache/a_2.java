package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.upstream.DataSpec;

/** Stand-in for the media player's default cache key: the spec's own key, else its URI. */
public class a_2 {
    public static String a(DataSpec dataSpec) {
        return dataSpec.key != null ? dataSpec.key : String.valueOf(dataSpec.uri);
    }
}
