/*
 * Checks VolumeObserver against Robolectric's AudioManager. The observer reads the music stream
 * volume as a fraction of its maximum, reports it to the callback on startObserving, and reports
 * again after a settings change only when the value differs. After stopObserving it reports
 * nothing more. Settings changes reach it on the main looper, so each change is followed by an
 * idle.
 */
package com.iab.omid.library.tradplus.devicevolume;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The observer reports the music volume (as a share of its maximum) at start and on each change. */
@RunWith(RobolectricTestRunner.class)
public class VolumeObserverTest {

    @Test
    public void reportsVolumeAtStartAndOnChange() {
        final Context app = RuntimeEnvironment.getApplication();
        final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The code asks for the audio service under its hidden name; this context answers that name
        Context context = new ContextWrapper(app) {
            @Override
            public Object getSystemService(String name) {
                return "".equals(name) ? audio : super.getSystemService(name);
            }
        };
        // Integer division halves the maximum, so with an odd maximum such as 15 the volume is 7
        // and the expected share is 7/15, not 0.5.
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max / 2, 0);
        final List<Float> reported = new ArrayList<Float>();
        // The callback records each reported value, so the list's size counts the reports.
        VolumeObserver observer = new VolumeObserver(new Handler(Looper.getMainLooper()), context, new a_2(), new c_2() {
            @Override
            public void a(float volume) {
                reported.add(volume);
            }
        });

        // startObserving reports the current volume once, straight away, before any change
        // arrives.
        observer.startObserving();
        assertEquals(1, reported.size());
        assertEquals((float) (max / 2) / max, reported.get(0), 1e-6);

        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);
        // A change to the system settings URI triggers the observer, and the idle runs its
        // handler.
        app.getContentResolver().notifyChange(Settings.System.CONTENT_URI, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, reported.size());
        // At the maximum volume the share is exactly 1.
        assertEquals(1f, reported.get(1), 1e-6);

        // a settings change that leaves the volume as it was is not reported again
        app.getContentResolver().notifyChange(Settings.System.CONTENT_URI, null);
        shadowOf(Looper.getMainLooper()).idle();
        // Still two reports: the value is still 1, so this change is not reported.
        assertEquals(2, reported.size());

        observer.stopObserving();
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        app.getContentResolver().notifyChange(Settings.System.CONTENT_URI, null);
        shadowOf(Looper.getMainLooper()).idle();
        // After stopObserving, the change to 0 is not reported.
        assertEquals(2, reported.size());
    }
}
