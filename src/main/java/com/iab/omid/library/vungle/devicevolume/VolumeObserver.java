/*
 * Tracks the device media volume as a ratio and reports it to a listener. startObserving reads and
 * reports the volume once, then registers for system settings changes. Each onChange rereads the
 * volume and reports only when the ratio differs from the stored currentVolume. stopObserving
 * unregisters the same instance.
 */
package com.iab.omid.library.vungle.devicevolume;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;

public final class VolumeObserver extends ContentObserver {
    private final AudioManager audioManager;
    private float currentVolume;
    private final Context context;
    private final VolumeCalculator calculator;

    private final VolumeListener listener;

    public VolumeObserver(Handler handler, Context context, VolumeCalculator calculator, VolumeListener listener) {
        super(handler);
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(codec.StringDecoder.decode("", ""));
        this.calculator = calculator;
        this.listener = listener;
    }

    /**
     * Reads the current and maximum levels of stream 3 (AudioManager.STREAM_MUSIC) and has the
     * calculator turn them into the ratio.
     */
    private float readVolumeRatio() {
        int current = audioManager.getStreamVolume(3);
        int max = audioManager.getStreamMaxVolume(3);
        return calculator.calculate(current, max);
    }

    private boolean isVolumeChanged(float newVolume) {
        return newVolume != currentVolume;
    }

    private void notifyListener() {
        listener.onVolumeChanged(currentVolume);
    }

    /**
     * The first read and report happen before registration, so the listener always gets a starting
     * value even if no setting ever changes.
     */
    public void startObserving() {
        currentVolume = readVolumeRatio();
        notifyListener();

        ContentResolver resolver = context.getContentResolver();
        resolver.registerContentObserver(Settings.System.CONTENT_URI, true, this);
    }

    public void stopObserving() {
        context.getContentResolver().unregisterContentObserver(this);
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        float newVolume = readVolumeRatio();
        // Any change under the system settings URI triggers onChange, so this comparison drops
        // callbacks where the ratio stayed the same.
        if (isVolumeChanged(newVolume)) {
            currentVolume = newVolume;
            notifyListener();
        }
    }
}
