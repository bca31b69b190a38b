/*
 * Plays a VAST ad's cached video in a full-size VideoView and reports its events to a listener and
 * to OM media events. setVastVideoConfig wires the prepare, completion and error callbacks and
 * then sets the disk file path. On prepare the view applies the volume and starts unless skipped.
 * onStarted then fires the start events once and posts progressTask, which polls every 500 ms and
 * passes position and duration to reportProgress, which emits quartiles. setMediaEvent and
 * setIsMute should be called before the video prepares so the start event carries them.
 */
package com.tp.adx.open;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.iab.omid.library.tradplus.adsession.AdSession;
import com.iab.omid.library.tradplus.adsession.media.MediaEvents;
import com.tp.adx.sdk.bean.TPPayloadInfo;
import com.tp.vast.VastVideoConfig;

/** Plays the cached video of a VAST ad and reports start, progress, quartiles, end and failure. */
public class TPInnerMediaView extends FrameLayout {
    public interface OnPlayerListener {
        void onVideoPlayStart();

        void onVideoPlayProgress(int progress);

        void onVideoPlayCompletion();

        void onVideoShowFailed();

        void onVideoUpdateProgress(int position, int total);

        void onVideoMute();

        void onVideoNoMute();
    }

    public final VideoView videoView;
    public MediaPlayer mediaPlayer;
    public OnPlayerListener listener;
    public VastVideoConfig vastVideoConfig;
    public TPPayloadInfo.SeatBid.Bid bid;
    public AdSession adSession;
    public MediaEvents mediaEvents;
    public boolean mute;
    public boolean skipped;
    public boolean clicked;
    public boolean started;
    public boolean released;
    /**
     * Highest quartile already reported, 0 to 3; completion is reported only by onCompleted.
     */
    public int lastQuartile;
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // Polling ends once playback stops or the view is released; start reposts it after a
            // pause.
            if (released || !videoView.isPlaying()) return;
            reportProgress(videoView.getCurrentPosition(), videoView.getDuration());
            postDelayed(this, 500);
        }
    };

    public TPInnerMediaView(Context context) {
        this(context, null);
    }

    public TPInnerMediaView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setOnPlayerListener(OnPlayerListener listener) {
        this.listener = listener;
    }

    public void setVastVideoConfig(TPPayloadInfo.SeatBid.Bid bid, VastVideoConfig config) {
        this.bid = bid;
        this.vastVideoConfig = config;
        videoView.setOnPreparedListener(mp -> {
            mediaPlayer = mp;
            applyVolume();
            // A skipped video is prepared but never started, so no start events fire.
            if (!skipped) {
                videoView.start();
                onStarted();
            }
        });
        videoView.setOnCompletionListener(mp -> onCompleted());
        videoView.setOnErrorListener((mp, what, extra) -> {
            if (listener != null) listener.onVideoShowFailed();
            // Returning true marks the error handled, so VideoView shows no error dialog of its
            // own.
            return true;
        });
        // The config must not be null. The callbacks are set before the path so the prepare
        // callback is already in place.
        videoView.setVideoPath(config.getDiskMediaFileUrl());
    }

    public void onStarted() {
        // Guard so the start events fire once even if the player prepares again.
        if (started) return;
        started = true;
        // OM takes the duration in seconds and the volume as 0 or 1.
        if (mediaEvents != null) mediaEvents.start(getDuration() / 1000f, mute ? 0 : 1);
        if (listener != null) listener.onVideoPlayStart();
        post(progressTask);
    }

    public void reportProgress(int position, int total) {
        if (listener != null) listener.onVideoUpdateProgress(position, total);
        if (total <= 0) return;
        // Integer division gives the quartile reached; for example, 4600 of 10000 ms gives 1 and
        // reports 25. A jump from 0 to 8000 gives 3, and the loop still reports 25, 50 and 75 in
        // order. Quartile 4 at the very end is capped at 3.
        int quartile = position * 4 / total;
        while (lastQuartile < quartile && lastQuartile < 3) {
            lastQuartile++;
            if (listener != null) listener.onVideoPlayProgress(lastQuartile * 25);
            if (mediaEvents != null) {
                if (lastQuartile == 1) mediaEvents.firstQuartile();
                else if (lastQuartile == 2) mediaEvents.midpoint();
                else mediaEvents.thirdQuartile();
            }
        }
    }

    public void onCompleted() {
        // Stops polling; lastQuartile is not reset, so a replay reports no quartiles again.
        removeCallbacks(progressTask);
        if (mediaEvents != null) mediaEvents.complete();
        if (listener != null) listener.onVideoPlayCompletion();
    }

    public void setMediaEvent(AdSession adSession, MediaEvents mediaEvents) {
        this.adSession = adSession;
        this.mediaEvents = mediaEvents;
    }

    public void setIsMute(boolean mute) {
        // Only records the flag, for use before a player exists; setMute also applies the volume
        // and notifies.
        this.mute = mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
        applyVolume();
        if (listener != null) {
            if (mute) listener.onVideoMute();
            else listener.onVideoNoMute();
        }
        // The volume change goes to OM only after start, as OM needs a started session for media
        // events.
        if (mediaEvents != null && started) mediaEvents.volumeChange(mute ? 0 : 1);
    }

    private void applyVolume() {
        try {
            // MediaPlayer throws in some states, such as after release; the volume is just left as
            // it was.
            if (mediaPlayer != null) mediaPlayer.setVolume(mute ? 0 : 1, mute ? 0 : 1);
        } catch (Throwable ignored) {
        }
    }

    /** The user clicked through the video. */
    public void setClickEvent() {
        // Only records the click; nothing is reported from here.
        clicked = true;
    }

    public void setSkipped(boolean skipped) {
        this.skipped = skipped;
    }

    public boolean isPlaying() {
        return !released && videoView.isPlaying();
    }

    public void pause() {
        if (!isPlaying()) return;
        videoView.pause();
        removeCallbacks(progressTask);
        if (mediaEvents != null) mediaEvents.pause();
    }

    public void start() {
        if (released || videoView.isPlaying()) return;
        videoView.start();
        // Before the first start the prepare callback starts play and fires the start events, so
        // resume and polling are only for a paused video.
        if (started) {
            if (mediaEvents != null) mediaEvents.resume();
            post(progressTask);
        }
    }

    public void seekToEnd() {
        // Duration is 0 when unknown, so this then seeks to the beginning.
        videoView.seekTo(getDuration());
    }

    public int getDuration() {
        // VideoView reports -1 when the duration is not known; this clamps it to 0.
        return Math.max(0, videoView.getDuration());
    }

    public void release() {
        // Marks the view released, so isPlaying is false, start does nothing and polling stops.
        released = true;
        removeCallbacks(progressTask);
        videoView.stopPlayback();
    }
}
