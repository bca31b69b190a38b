/*
 * Watches system settings and reports a volume value for stream 3 to a listener. The value comes
 * from passing the current and maximum stream volume to the calculator's a. start records and
 * reports the first value, then registers for change callbacks on Settings.System.CONTENT_URI and
 * its descendants. onChange re-reads the value and reports only when it differs from lastVolume,
 * the state shared between the first report and later callbacks. stop unregisters.
 */
package com.iab.omid.library.applovin.devicevolume;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;

public final class VolumeObserver extends ContentObserver
{
    private final AudioManager audioManager;
    private final Context context;
    private final a_2 calculator;
    private float lastVolume;
    private final c_2 listener;
    
    public VolumeObserver(final Handler handler, final Context context, final a_2 calculator, final c_2 listener) {
        super(handler);
        this.context = context;
        this.audioManager = (AudioManager)context.getSystemService(codec.StringDecoder.decode("",""));
        this.calculator = calculator;
        this.listener = listener;
    }
    
    // Reads the current and maximum volume of stream 3 (music).
    private float readVolume() {
        return this.calculator.a(this.audioManager.getStreamVolume(3), this.audioManager.getStreamMaxVolume(3));
    }
    
    private boolean isVolumeChanged(final float n) {
        return n != this.lastVolume;
    }
    
    private void notifyListener() {
        this.listener.a(this.lastVolume);
    }
    
    public void start() {
        // lastVolume is set before notifyListener because the listener receives that field, not a
        // fresh reading.
        this.lastVolume = this.readVolume();
        this.notifyListener();
        this.context.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, this);
    }
    
    public void stop() {
        this.context.getContentResolver().unregisterContentObserver(this);
    }
    
    @Override
    public void onChange(final boolean b) {
        super.onChange(b);
        // Any settings change lands here, so the exact float comparison stops repeat reports; a
        // reading of 0.5 followed by 0.5 reports only once.
        final float volume = this.readVolume();
        if (this.isVolumeChanged(volume)) {
            this.lastVolume = volume;
            this.notifyListener();
        }
    }
}
