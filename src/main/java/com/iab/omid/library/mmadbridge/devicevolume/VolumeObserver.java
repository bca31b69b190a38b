/*
 * Watches system settings and reports a derived device volume to a listener, but only when it
 * differs from the last value reported. start reads and reports a first value before it registers,
 * so the listener gets a starting value. After that, every settings change reaches onChange, which
 * reads the volume again and drops repeats. stop unregisters the observer.
 */
package com.iab.omid.library.mmadbridge.devicevolume;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;

import strings.CGrouper;

public final class VolumeObserver extends ContentObserver {
    private final Context context;
    private final AudioManager audioManager;
    private final c_2 listener;
    private float currentVolume;
    private final a_2 normalizer;

    public VolumeObserver(Handler handler, Context context, a_2 normalizer, c_2 volumeListener) {
        super(handler);
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(CGrouper.decode("", ""));
        this.normalizer = normalizer;
        this.listener = volumeListener;
    }

    private float readVolume() {
        // The current and maximum levels of stream 3 both go to the normalizer, and its return
        // value is what gets tracked and compared.
        int streamVolume = this.audioManager.getStreamVolume(3);
        int streamMaxVolume = this.audioManager.getStreamMaxVolume(3);
        return this.normalizer.a(streamVolume, streamMaxVolume);
    }

    private boolean hasChanged(float value) {
        // Floats are compared exactly, and onChange fires for any Settings.System change, so this
        // drops callbacks where the volume did not move.
        return value != this.currentVolume;
    }

    private void notifyListener() {
        this.listener.a(this.currentVolume);
    }

    public void start() {
        currentVolume = readVolume();
        notifyListener();
        this.context.getContentResolver().registerContentObserver(android.provider.Settings.System.CONTENT_URI, true, this);
    }

    public void stop() {
        context.getContentResolver().unregisterContentObserver(this);
    }

    @Override  // android.database.ContentObserver
    public void onChange(boolean th) {
        super.onChange(th);
        float newVolume = readVolume();
        if (hasChanged(newVolume)) {
            currentVolume = newVolume;
            notifyListener();
        }
    }
}
