/*
 * Keeps the last reported volume in e and pushes it to listener d. c() computes the volume,
 * reports it once, then observes every system settings change. Each onChange recomputes the volume
 * and reports it only when it differs from e. d() stops observing.
 */
package com.iab.omid.library.ironsrc.devicevolume;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;

// Watches system settings and reports changes of the music stream volume to the listener.
public final class d_2 extends ContentObserver {
    private float e;
    private final Context a;
    private final AudioManager b;
    private final a_2 c;
    private final c_2 d;

    public d_2(Handler handler, Context context, a_2 volumeCalculator, c_2 listener) {
        super(handler);
        this.a = context;
        this.b = (AudioManager) context.getSystemService(a3.a_2.o("", ""));
        this.c = volumeCalculator;
        this.d = listener;
    }

    private float a() {
        int streamVolume = this.b.getStreamVolume(3);
        int streamMaxVolume = this.b.getStreamMaxVolume(3);
        // The calculator c turns the current and maximum levels into the float that is stored and
        // reported.
        return this.c.a(streamVolume, streamMaxVolume);
    }

    private boolean a(float volume) {
        // This is an exact float comparison, so any change in the computed value counts as new.
        return volume != this.e;
    }

    private void b() {
        this.d.a(this.e);
    }

    public void c() {
        // e is set before registering, so the first onChange compares against the value already
        // reported and does not repeat it.
        this.e = this.a();
        this.b();
        this.a.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, this);
    }

    public void d() {
        this.a.getContentResolver().unregisterContentObserver(this);
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        float volume = this.a();
        if (this.a(volume)) {
            this.e = volume;
            this.b();
        }

    }
}
