/*
 * Reports the media stream volume to a listener. startObserving reads and delivers the current
 * value, then watches the system settings provider. Each later change notification re-reads the
 * volume and calls the listener only when the value differs from the last one delivered. The value
 * is volumeCalculator.a applied to the current and maximum STREAM_MUSIC levels, and stopObserving
 * ends the registration.
 */
package com.iab.omid.library.tradplus.devicevolume;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;

public final class VolumeObserver extends ContentObserver {

    private final Context context;
    private final AudioManager audioManager;
    private final c_2 listener;
    /**
     * The last value passed to the listener, compared using exact float inequality.
     */
    private float currentVolume;
    private final a_2 volumeCalculator;

    public VolumeObserver(Handler handler, Context context, a_2 volumeCalculator, c_2 listener) {
        super(handler);
        this.context = context;
        audioManager = (AudioManager) context.getSystemService(decoder.StringDecoder.decode("", ""));
        this.volumeCalculator = volumeCalculator;
        this.listener = listener;
    }

    private float readVolume() {
        int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxStreamVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return volumeCalculator.a(streamVolume, maxStreamVolume);
    }

    private boolean isVolumeChanged(float volume) {
        return volume != currentVolume;
    }

    private void notifyListener() {
        listener.a(currentVolume);
    }

    public void startObserving() {
        currentVolume = readVolume();
        notifyListener();
        // Because notifyForDescendants is true, a change under any Settings.System URI triggers
        // onChange, including changes unrelated to volume. The comparison in onChange filters
        // those out.
        context.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, this);
    }

    public void stopObserving() {
        context.getContentResolver().unregisterContentObserver(this);
    }

    @Override
    public void onChange(boolean self) {
        super.onChange(self);
        float volume = readVolume();
        if (isVolumeChanged(volume)) {
            currentVolume = volume;
            notifyListener();
        }
    }

}
