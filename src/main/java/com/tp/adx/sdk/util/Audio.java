package com.tp.adx.sdk.util;

import android.content.Context;
import android.media.AudioManager;

public final class Audio {
    /** True when the music stream is silent (muted, or the ringer is not in normal mode). */
    public static boolean isAudioSilent(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) return false;
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0
                || audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL;
    }
}
