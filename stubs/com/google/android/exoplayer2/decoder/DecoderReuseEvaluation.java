package com.google.android.exoplayer2.decoder;

/** Stand-in for the media player's decoder reuse evaluation. */
public class DecoderReuseEvaluation {
}
