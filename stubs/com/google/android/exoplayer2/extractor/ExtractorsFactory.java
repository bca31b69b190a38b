package com.google.android.exoplayer2.extractor;

import android.net.Uri;

import java.util.Map;

/** Stand-in for the media player's extractor factory. */
public interface ExtractorsFactory {
    Extractor[] createExtractors();

    Extractor[] createExtractors(Uri uri, Map headers);
}
