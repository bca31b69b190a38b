package com.applovin.exoplayer2.e;

import android.net.Uri;

import java.util.Map;

/** Stand-in for extractor-factory helpers of the AppLovin SDK's bundled media player. */
public class b0 {
    /** The extractors for a URI are the factory's extractors. */
    public static h_2[] a(l factory, Uri uri, Map headers) {
        return factory.createExtractors_2();
    }

    /** A factory with no extractors. */
    public static h_2[] b() {
        return new h_2[0];
    }
}
