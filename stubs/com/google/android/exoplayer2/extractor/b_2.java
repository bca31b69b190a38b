package com.google.android.exoplayer2.extractor;

import android.net.Uri;

import java.util.Map;

/** Stand-in for extractor-factory helpers of the media player. */
public class b_2 {
    /** The extractors for a URI are the factory's extractors. */
    public static Extractor[] a(ExtractorsFactory factory, Uri uri, Map headers) {
        return factory.createExtractors();
    }

    /** A factory with no extractors. */
    public static Extractor[] b() {
        return new Extractor[0];
    }
}
