package com.google.android.exoplayer2.extractor.ts;

import com.google.android.exoplayer2.extractor.Extractor;

/** Stand-in for one of the media player's extractors (plain: it extracts nothing). */
public class TsExtractor implements Extractor {
    /** The extractors that this kind's factory makes: one of this kind. */
    public static Extractor[] a() {
        return new Extractor[] {new TsExtractor()};
    }
}
