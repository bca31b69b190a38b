package com.iab.omid.library.bytedance2.devicevolume;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;

/**
 * This class observes device volume changes and reports values to a given VolumeListener.
 * //设备音量
 */
public final class VolumeObserver extends ContentObserver {

    private final AudioManager audioManager;
    private final Context context;
    private final VolumeListener volumeListener;
    private final VolumeCalculator volumeCalculator;
    private float lastVolume;

    /**
     * Create a {@link VolumeObserver} that will observe volume changes and pass new volume values to
     * volumeListener.
     *
     * @param handler Handler to be passed to the ContentObserver
     * @param context Used to retrieve an AudioManager instance
     * @param volumeCalculator Used to calculate normalized volume values
     * @param volumeListener Used to pass new volume value to the client
     */
    public VolumeObserver(
            Handler handler,
            Context context,
            VolumeCalculator volumeCalculator,
            VolumeListener volumeListener) {
        super(handler);

        this.context = context;
        this.audioManager =
                (AudioManager)
                        this.context.getSystemService(strings.StringDecoder.decode("", ""));
        this.volumeCalculator = volumeCalculator;
        this.volumeListener = volumeListener;
    }

    /** Reads volume values from the hardware and uses the volumeCalculator to normalize them. */
    private float readVolume() {
        int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxStreamVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        return volumeCalculator.calculateVolume(streamVolume, maxStreamVolume);
    }

    /** Checks if the new read value is different than the last read value. */
    private boolean hasVolumeChanged(float volume) {
        return volume != lastVolume;
    }

    /**
     * Delegates the communication of the volume to the registered volume listener by calling onVolumeChanged
     */
    private void dispatchVolume() {
        volumeListener.onVolumeChanged(lastVolume);
    }

    /**
     * Calculates current volume and dispatches a first notification to the client by calling
     * dispatchVolume. Following volume updates will be received after onChange calls when the system
     * volume changes.
     *
     * <p>Volume updates are sent to the client using the VolumeListener passed during construction.
     *
     * <p>Once started, {@link VolumeObserver#stop()} should be called to unsubscribe from volume changes,
     * otherwise the object reference by this class will be leaked.
     */
    public void start() {
        lastVolume = readVolume();

        dispatchVolume();

        context.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, this);
    }

    /** Unsubscribe from volume changes. */
    public void stop() {
        context.getContentResolver().unregisterContentObserver(this);
    }

    /** Called when an hardware volume change is detected. */
    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);

        float volume = readVolume();

        if (hasVolumeChanged(volume)) {
            lastVolume = volume;
            dispatchVolume();
        }
    }
}
