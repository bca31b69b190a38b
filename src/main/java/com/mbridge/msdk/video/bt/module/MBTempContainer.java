/*
 * Holds the reward settings, user, mute state and expiry of one rewarded-video show and turns them
 * into a single MBridgeBTVideoView child. Setters are called first. preload then builds the player
 * once, wires a VideoPlayHandler with the reward and the campaign's download task, adds the player
 * full size and starts playback. A mute value is passed to the player when it exists and is
 * otherwise kept for preload. onDestroy tears the player down.
 */
package com.mbridge.msdk.video.bt.module;

import android.content.Context;

import com.mbridge.msdk.video.module.event.BaseEventHandler;
import com.mbridge.msdk.video.module.event.VideoPlayHandler;
import com.mbridge.msdk.videocommon.download.DownloadManager;
import com.mbridge.msdk.videocommon.download.DownloadTask;
import com.mbridge.msdk.videocommon.model.UnitSetting;
import com.mbridge.msdk.videocommon.settings.VideoUnitSettings;

/** The rewarded-video show of one campaign: its player, the reward it grants and the user it goes to. */
public class MBTempContainer extends BTBaseView {
    private UnitSetting reward;
    private String userId = "";
    private String rewardId = "";
    private String developerExtraData = "";
    private boolean campaignExpired;
    private boolean bigOffer;
    /**
     * Uses the player's constants, 1 for muted and 2 for sound on; the player maps every other
     * value to sound on.
     */
    private int mute = MBridgeBTVideoView.UNMUTE;
    private VideoUnitSettings rewardUnitSetting;
    private MBridgeBTVideoView player;

    public MBTempContainer(Context context) {
        super(context);
    }

    public void setReward(UnitSetting reward) {
        this.reward = reward;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setRewardId(String rewardId) {
        this.rewardId = rewardId;
    }

    public void setCampaignExpired(boolean expired) {
        this.campaignExpired = expired;
    }

    public void setDeveloperExtraData(String extra) {
        this.developerExtraData = extra;
    }

    public void setRewardUnitSetting(VideoUnitSettings setting) {
        this.rewardUnitSetting = setting;
    }

    public void setBigOffer(boolean bigOffer) {
        this.bigOffer = bigOffer;
    }

    public void setMute(int mute) {
        this.mute = mute;
        // Before preload the value is only stored, and it is applied when the player is built.
        if (player != null) {
            player.setMute(mute);
        }
    }

    /** Room left for a display cutout: applied when {@code state} is set. */
    public void setNotchPadding(int state, int left, int right, int top, int bottom) {
        // A state of 0 leaves the padding as it is. Any other state applies the insets with
        // negatives clamped to 0, reordered into setPadding's left, top, right, bottom order.
        if (state != 0) {
            setPadding(Math.max(left, 0), Math.max(top, 0), Math.max(right, 0), Math.max(bottom, 0));
        }
    }

    /** Builds the player for the campaign (its events tracked by a {@link VideoPlayHandler}) and starts it. */
    public void preload() {
        // Returns early on a second call, with no campaign or with an expired campaign, so a
        // container never holds more than one player.
        if (player != null || campaign == null || campaignExpired) {
            return;
        }
        player = new MBridgeBTVideoView(getContext());
        player.setUnitId(unitId);
        player.setCampaign(campaign);
        player.setInstanceId(instanceId);
        player.setMute(mute);
        // The task is null when the manager holds no entry for this unit and campaign key, and the
        // handler receives that as its last argument.
        DownloadTask task = DownloadManager.getInstance().getTask(unitId, DownloadTask.keyOf(campaign));
        player.setVideoListener(new VideoPlayHandler(campaign, reward, task, unitId, unitId, new BaseEventHandler(), 1, task == null));
        addView(player, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The player is built with the unit, campaign, instance id and mute state copied from this
        // container at this moment; later setters other than setMute do not reach it.
        player.play();
    }

    public MBridgeBTVideoView getPlayer() {
        return player;
    }

    public void onDestroy() {
        if (player != null) {
            player.onDestory();
            player = null;
        }
        removeAllViews();
    }
}
