package com.applovin.exoplayer2.g.e;

/** Stand-in for the ID3 decoder of the AppLovin SDK's bundled media player; it decodes no ID3 frames. */
public class g_2 {
    /** Chooses the ID3 frames to decode. */
    public interface a_2 {
        boolean evaluate(int majorVersion, int id0, int id1, int id2, int id3);
    }

    /** No frame is decoded. */
    public static boolean d(int majorVersion, int id0, int id1, int id2, int id3) {
        return false;
    }
}
