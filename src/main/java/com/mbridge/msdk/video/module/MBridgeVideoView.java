/*
 * Wraps a VideoView so that a rewarded show can play, pause, stop and mute a video, and reports
 * what happens through one VideoListener. play records the request, and playback then starts from
 * play itself, from the prepared callback or from resume. Each start re-arms a progress tick that
 * runs once a second on the main thread; pause, stop and completion remove it. EVENT_SHOW and play
 * state 2 are sent only on the first start in the view's life.
 */
package com.mbridge.msdk.video.module;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.mbridge.msdk.video.module.listener.VideoListener;

/**
 * The video player of a rewarded show. It tells its {@link VideoListener}: 2 = shown, 7 = play state
 * (2 started, 1 completed), 15 = progress each second ({@link ProgressInfo}, in seconds).
 */
public class MBridgeVideoView extends FrameLayout {
    public static final int EVENT_SHOW = 2;
    public static final int EVENT_PLAY_STATE = 7;
    public static final int EVENT_PROGRESS = 15;

    /** Told once the player can play. */
    public interface PlayerListener {
        void onReady();
    }

    /** Where the playback is, for the tracking of a listener. */
    public static final class ProgressInfo {
        public final int position;
        public final int duration;

        public ProgressInfo(int position, int duration) {
            this.position = position;
            this.duration = duration;
        }
    }

    /** Where the playback is, for a template page. */
    public static final class ProgressData {
        /**
         * Holds the same position and length in the form that SignalSenderBase.sendProgress takes
         * for a template page.
         */
        public final int current;
        public final int duration;

        public ProgressData(int current, int duration) {
            this.current = current;
            this.duration = duration;
        }
    }

    private final VideoView videoView;
    /**
     * Uses the main looper, so progressTick and the progress events it sends run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private VideoListener listener;
    private boolean muted;
    /**
     * Set by play and cleared by stop. onPrepared and resume start playback only while this flag
     * is set.
     */
    private boolean playRequested;
    /**
     * Never reset, not even by stop, so a second play on the same view sends no second EVENT_SHOW.
     */
    private boolean started;
    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            if (videoView.isPlaying()) {
                // Both values are whole seconds from integer division, so 12 500 ms becomes 12. A
                // negative duration, which is what the player gives before the length is known,
                // becomes 0.
                emit(EVENT_PROGRESS, new ProgressInfo(videoView.getCurrentPosition() / 1000, Math.max(videoView.getDuration(), 0) / 1000));
            }
            // Re-posts itself even when the video is not playing, so the ticks go on until
            // removeCallbacks runs. Progress is only sent while the video is actually playing.
            handler.postDelayed(this, 1000);
        }
    };

    public MBridgeVideoView(Context context) {
        super(context);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The player is kept so applyVolume can reach it. Before this point, setMuted only
                // stores the flag.
                player = mp;
                // Applies a mute that was set before the video was ready.
                applyVolume();
                if (playRequested) {
                    // A play() that came before the video was ready is carried out here.
                    start();
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The tick is removed before completion is sent, so no progress event follows play
                // state 1.
                handler.removeCallbacks(progressTick);
                emit(EVENT_PLAY_STATE, 1);
            }
        });
    }

    public void setVideoListener(VideoListener listener) {
        this.listener = listener;
    }

    private void emit(int type, Object data) {
        if (listener != null) {
            listener.onEvent(type, data);
        }
    }

    public void setVideoPath(String path) {
        videoView.setVideoPath(path);
    }

    private void start() {
        videoView.start();
        if (!started) {
            started = true;
            emit(EVENT_SHOW, null);
            emit(EVENT_PLAY_STATE, 2);
        }
        // Removing the tick first keeps a single tick chain even when start runs twice, for
        // example from play and then from onPrepared.
        handler.removeCallbacks(progressTick);
        handler.postDelayed(progressTick, 1000);
    }

    public void play() {
        playRequested = true;
        start();
    }

    public void pause() {
        videoView.pause();
        handler.removeCallbacks(progressTick);
    }

    public void resume() {
        // After stop, resume does nothing until play is called again.
        if (playRequested) {
            start();
        }
    }

    public void stop() {
        playRequested = false;
        handler.removeCallbacks(progressTick);
        videoView.stopPlayback();
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
        applyVolume();
    }

    private void applyVolume() {
        if (player != null) {
            // A volume of 0 silences both channels, and 1 is full volume.
            float volume = muted ? 0f : 1f;
            player.setVolume(volume, volume);
        }
    }
}
