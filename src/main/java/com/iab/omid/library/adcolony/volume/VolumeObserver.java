/*
 * Watches system settings and reports the music stream volume, scaled by a VolumeNormalizer, to a
 * VolumeCallback. start records and reports the current value once, then registers for change
 * notifications. Each onChange re-reads the volume and reports it only when it differs from the
 * last reported value. stop unregisters, so it should follow start on the same instance.
 */
package com.iab.omid.library.adcolony.volume;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;

public final class VolumeObserver extends ContentObserver {

    private final Context context;
    private final AudioManager audioManager;
    private final VolumeNormalizer normalizer;
    private final VolumeCallback callback;
    /**
     * The last value sent to the callback; it is 0 until start runs.
     */
    private float currentVolume;

    public VolumeObserver(Handler handler, Context context,
                          VolumeNormalizer normalizer, VolumeCallback callback) {
        super(handler);

        this.context = context;
        audioManager = (AudioManager) context.getSystemService(codec.StringDecoder.decode("", ""));
        this.normalizer = normalizer;
        this.callback = callback;
    }

    private boolean hasChanged(float f) {
        return f != currentVolume;
    }

    private float readNormalizedVolume() {
        // Both the level and its maximum come from the music stream, and the normalizer turns the
        // pair into the reported value.
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return normalizer.normalize(currentVolume, maxVolume);
    }

    private void notifyCallback() {
        callback.onVolumeChanged(currentVolume);
    }

    public void start() {
        currentVolume = readNormalizedVolume();
        notifyCallback();
        // With descendants set to true, any change under the system settings URI triggers
        // onChange, not only volume changes, which is why onChange filters out unchanged values.
        context.getContentResolver().registerContentObserver(
                Settings.System.CONTENT_URI,
                true,
                this);
    }

    public void stop() {
        context.getContentResolver().unregisterContentObserver(this);
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);

        float next = readNormalizedVolume();

        if (hasChanged(next)) {
            currentVolume = next;
            notifyCallback();
        }
    }
}
