package com.applovin.exoplayer2.f;

import android.media.MediaCodec;

/** Stand-in for the ad SDK's media player listener of rendered frames. */
public abstract class y implements MediaCodec.OnFrameRenderedListener {
}
