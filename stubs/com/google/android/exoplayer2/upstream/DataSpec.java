package com.google.android.exoplayer2.upstream;

import android.net.Uri;

/** Stand-in for the media player's data spec: the data's URI and its optional cache key. */
public class DataSpec {
    public Uri uri;
    public String key;
}
