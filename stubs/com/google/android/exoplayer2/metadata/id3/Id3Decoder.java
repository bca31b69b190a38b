package com.google.android.exoplayer2.metadata.id3;

/** Stand-in for the media player's ID3 decoder; it decodes no ID3 frames. */
public class Id3Decoder {
    /** Chooses the ID3 frames to decode. */
    public interface FramePredicate {
        boolean evaluate(int majorVersion, int id0, int id1, int id2, int id3);
    }

    /** No frame is decoded. */
    public static boolean a(int majorVersion, int id0, int id1, int id2, int id3) {
        return false;
    }
}
