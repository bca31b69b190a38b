package com.google.android.exoplayer2.audio;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;

/** Stand-in for the media player's audio event listener: its event dispatcher. */
public interface AudioRendererEventListener {
    /** Event dispatcher (plain: it reports nothing). */
    class EventDispatcher {
        public static void b(EventDispatcher dispatcher, DecoderCounters counters) {
        }

        public static void e(EventDispatcher dispatcher, Format format, DecoderReuseEvaluation evaluation) {
        }
    }
}
