/*
 * Wraps one MBridgeVideoView for a BT template and builds it on first use from the campaign's
 * downloaded file or, failing that, its encoded address. The listener and mute state are stored on
 * this view and passed to the player whenever it exists, so they may be set before or after
 * preLoadData. play builds the player if needed, while pause, resume and stop do nothing until
 * then. onDestory stops and drops the player before the base class destroys the page and children.
 */
package com.mbridge.msdk.video.bt.module;

import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.video.module.MBridgeVideoView;
import com.mbridge.msdk.video.module.listener.VideoListener;
import com.mbridge.msdk.videocommon.download.DownloadManager;
import com.mbridge.msdk.videocommon.download.DownloadTask;

import java.io.File;

/** The video player of a BT template. Mute state: 1 = muted, 2 = sound on. */
public class MBridgeBTVideoView extends BTBaseView {
    public static final int MUTE = 1;
    public static final int UNMUTE = 2;

    private MBridgeVideoView player;
    private VideoListener videoListener;
    /**
     * Holds only MUTE or UNMUTE, because setMute maps every other value to UNMUTE; for example, 0
     * or 3 becomes 2.
     */
    private int mute = UNMUTE;
    private int showMute;
    private int showTime;
    private int showClose;
    private int orientation = 1;
    private int progressBarState;

    public MBridgeBTVideoView(Context context) {
        super(context);
    }

    public void setShowMute(int showMute) {
        this.showMute = showMute;
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }

    public void setShowClose(int showClose) {
        this.showClose = showClose;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setProgressBarState(int progressBarState) {
        this.progressBarState = progressBarState;
    }

    /** Player events (show, play state, progress) go to {@code listener}. */
    public void setVideoListener(VideoListener listener) {
        this.videoListener = listener;
        if (player != null) {
            player.setVideoListener(listener);
        }
    }

    /** The local file of the campaign's video when it is downloaded, else its address. */
    public String getVideoPath() {
        if (campaign == null) {
            return "";
        }
        DownloadTask task = DownloadManager.getInstance().getTask(unitId, DownloadTask.keyOf(campaign));
        // The local file is used only when the download finished and the file is still on disk. If
        // the file has since been deleted, the address is returned instead.
        if (task != null && task.getState() == DownloadTask.STATE_DONE && new File(task.getFilePath()).exists()) {
            return task.getFilePath();
        }
        return campaign.getVideoUrlEncode();
    }

    /** Prepares the player with the campaign's video. */
    public void preLoadData() {
        String path = getVideoPath();
        // An empty path, such as when there is no campaign, leaves the player unbuilt, and a
        // second call after a successful build returns early.
        if (player != null || TextUtils.isEmpty(path)) {
            return;
        }
        player = new MBridgeVideoView(getContext());
        player.setVideoListener(videoListener);
        // A listener or mute state set before this point is applied here, when the player is
        // built.
        player.setMuted(mute == MUTE);
        addView(player, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        player.setVideoPath(path);
    }

    public void play() {
        if (player == null) {
            // play is also how the player is first built. If the path is empty, the player stays
            // null and nothing plays.
            preLoadData();
        }
        if (player != null) {
            player.play();
        }
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    public void resume() {
        if (player != null) {
            player.resume();
        }
    }

    public void stop() {
        if (player != null) {
            player.stop();
        }
    }

    /** Turns the sound off; false while no player is there. */
    public boolean playMute() {
        // With no player the stored state is left unchanged, unlike setMute, which records the
        // value anyway.
        if (player == null) {
            return false;
        }
        setMute(MUTE);
        return true;
    }

    public boolean playUnMute() {
        if (player == null) {
            return false;
        }
        setMute(UNMUTE);
        return true;
    }

    public int getMute() {
        return mute;
    }

    public void setMute(int mute) {
        this.mute = mute == MUTE ? MUTE : UNMUTE;
        if (player != null) {
            player.setMuted(this.mute == MUTE);
        }
    }

    @Override
    public void onDestory() {
        // Playback is stopped while the reference is still held, then the field is cleared so
        // later calls become no-ops.
        stop();
        player = null;
        super.onDestory();
    }
}
