package com.google.android.exoplayer2.extractor.mp3;

import com.google.android.exoplayer2.extractor.Extractor;

/** Stand-in for one of the media player's extractors (plain: it extracts nothing). */
public class Mp3Extractor implements Extractor {
    /** The extractors that this kind's factory makes: one of this kind. */
    public static Extractor[] a() {
        return new Extractor[] {new Mp3Extractor()};
    }

    /** This stand-in decodes no ID3 frames, so it asks for none. */
    public static boolean b(int majorVersion, int id0, int id1, int id2, int id3) {
        return false;
    }
}
