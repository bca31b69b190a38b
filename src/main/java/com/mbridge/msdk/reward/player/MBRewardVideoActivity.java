/*
 * Plays the first downloaded campaign of a unit. onCreate reads the unit id and show options from
 * the intent, fetches the unit's campaigns from DownloadManager and finishes at once if there are
 * none. Otherwise it builds an MBTempContainer, registers it with the BT component manager under a
 * fresh instance id, pauses downloads and preloads. onPause and onResume forward to the
 * container's player, and onDestroy undoes the registration and resumes downloads.
 */
package com.mbridge.msdk.reward.player;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.reward.adapter.RewardUnitCacheManager;
import com.mbridge.msdk.video.bt.jsbridge.BTComponentManager;
import com.mbridge.msdk.video.bt.jsbridge.BTHelper;
import com.mbridge.msdk.video.bt.module.MBTempContainer;
import com.mbridge.msdk.video.bt.module.MBridgeBTContainer;
import com.mbridge.msdk.video.bt.module.MBridgeBTVideoView;
import com.mbridge.msdk.videocommon.VideoUtils;
import com.mbridge.msdk.videocommon.download.DownloadManager;

import java.util.List;

/**
 * Shows a loaded rewarded (or interstitial) video: the first campaign of the unit in a {@link MBTempContainer},
 * registered with the BT component manager so the template bridge can reach it.
 */
public class MBRewardVideoActivity extends Activity {
    /**
     * Intent extra keys; the caller must put a unit id under INTENT_UNITID, or onCreate finishes
     * without showing anything.
     */
    public static final String INTENT_UNITID = "INTENT_UNITID";
    public static final String INTENT_REWARD = "INTENT_REWARD";
    public static final String INTENT_MUTE = "INTENT_MUTE";
    public static final String INTENT_ISIV = "INTENT_ISIV";
    public static final String INTENT_ISBID = "INTENT_ISBID";
    public static final String INTENT_EXTRADATA = "INTENT_EXTRADATA";
    public static final String INTENT_ISBIG_OFFER = "INTENT_ISBIG_OFFER";
    public static final String INTENT_IVREWARD_MODETYPE = "INTENT_IVREWARD_MODETYPE";
    public static final String INTENT_IVREWARD_VALUETYPE = "INTENT_IVREWARD_VALUETYPE";
    public static final String INTENT_IVREWARD_VALUE = "INTENT_IVREWARD_VALUE";
    public static final String INTENT_USERID = "INTENT_USERID";

    private String unitId;
    /**
     * Drawn from the component manager in onCreate; the same id keys the registration there and
     * the cleanup in onDestroy.
     */
    private String instanceId;
    /**
     * Stays null when onCreate finishes early, which the lifecycle methods check.
     */
    private MBTempContainer container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        unitId = intent.getStringExtra(INTENT_UNITID);
        List<CampaignEx> campaigns = DownloadManager.getInstance().getCampaignsByUnit(unitId);
        // An empty unit id or no downloaded campaigns ends the activity before anything is
        // registered, so onDestroy has nothing to undo.
        if (TextUtils.isEmpty(unitId) || campaigns.isEmpty()) {
            finish();
            return;
        }
        CampaignEx campaign = campaigns.get(0);
        BTComponentManager manager = BTHelper.Holder.getInstance();
        instanceId = manager.nextInstanceId();
        MBridgeBTContainer root = new MBridgeBTContainer(this);
        container = new MBTempContainer(this);
        container.setInstanceId(instanceId);
        container.setUnitId(unitId);
        container.setCampaign(campaign);
        container.setRewardId(intent.getStringExtra(INTENT_REWARD));
        container.setUserId(intent.getStringExtra(INTENT_USERID));
        container.setDeveloperExtraData(intent.getStringExtra(INTENT_EXTRADATA));
        container.setBigOffer(intent.getBooleanExtra(INTENT_ISBIG_OFFER, false));
        // Missing extras fall back to defaults, e.g. mute becomes UNMUTE.
        container.setMute(intent.getIntExtra(INTENT_MUTE, MBridgeBTVideoView.UNMUTE));
        // Settings are looked up with the same placement-underscore-unit key
        // RewardUnitCacheManager.add built, e.g. "p1" and "u1" read "p1_u1".
        container.setRewardUnitSetting(RewardUnitCacheManager.getInstance().get(intent.getStringExtra(
                com.mbridge.msdk.MBridgeConstans.PLACEMENT_ID), unitId));
        // Registers the container under unit and request id with its instance id, plus the request
        // id and this activity, so the template bridge can find them; onDestroy removes them by
        // the same id.
        manager.getViewMap(unitId, campaign.getRequestId()).put(instanceId, container);
        manager.setInstanceRid(instanceId, campaign.getRequestId());
        manager.setInstanceActivity(instanceId, this);
        root.appendSubView(root, container, null);
        setContentView(root);
        VideoUtils.markShowing(unitId);
        // Downloads stay paused while the video plays and are resumed in onDestroy.
        DownloadManager.getInstance().setPaused(true);
        // Preloading starts only after the container is part of the content view.
        container.preload();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player may not exist yet, so each call checks it first.
        if (container != null && container.getPlayer() != null) {
            container.getPlayer().pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (container != null && container.getPlayer() != null) {
            container.getPlayer().resume();
        }
    }

    @Override
    protected void onDestroy() {
        // Cleanup runs only if onCreate got past its early finish, since only then was anything
        // registered.
        if (container != null) {
            container.onDestroy();
            BTComponentManager manager = BTHelper.Holder.getInstance();
            manager.removeActivity(instanceId);
            manager.clearInstanceData(instanceId);
            VideoUtils.clearUnit(unitId);
            // Same teardown as RewardController's ListenerWrapper.onReportResult.
            VideoUtils.reset();
            DownloadManager.getInstance().setPaused(false);
        }
        super.onDestroy();
    }
}
