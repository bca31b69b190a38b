package com.applovin.exoplayer2.e;

import android.net.Uri;

import java.util.Map;

/** Stand-in for the extractor factory of the AppLovin SDK's bundled media player. */
public interface l {
    h_2[] createExtractors_2();

    h_2[] a(Uri uri, Map headers);
}
