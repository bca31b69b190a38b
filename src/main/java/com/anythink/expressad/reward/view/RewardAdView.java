/*
 * Drives one full-screen reward video. load takes the first campaign of a unit and, when it has a
 * video url, registers and starts its download with the video cache, reporting ready once. show
 * packs itself into an AdShowConfig for the full-screen activity, and createView builds what is
 * shown. onVideoComplete and onClosed then report progress and the reward. Each event goes to the
 * plain listener and to the reward listener wrapper, whichever are set. The ready flag gates show,
 * and onClosed clears it, so a closed ad needs a new load before it can be shown again.
 */
package com.anythink.expressad.reward.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.anythink.basead.ui.BaseATActivity;
import com.anythink.core.basead.config.AdShowConfig;
import com.anythink.core.common.config2.AdCacheInfo;
import com.anythink.expressad.foundation.entity.CampaignInfo;
import com.anythink.expressad.foundation.entity.CampaignUnit;
import com.anythink.expressad.foundation.entity.ClickInfo;
import com.anythink.expressad.out.CampaignViewBuilder;
import com.anythink.expressad.reward.player.RewardVideoController;
import com.anythink.expressad.videocommon.download.VideoCacheManager;
import com.anythink.expressad.videocommon.download.VideoDownloadTask;
import com.anythink.expressad.videocommon.listener.RewardVideoListener;
import com.anythink.expressad.videocommon.listener.RewardVideoListenerWrapper;
import com.anythink.expressad.videocommon.listener.VideoLoadListener;

import java.util.Collections;

/**
 * An express reward (or, in cache mode, interstitial) video: loads the first campaign of a unit and
 * caches its video; shown full screen it plays the video, and its close says whether it was watched
 * to the end (that earns the reward).
 */
public class RewardAdView implements RewardVideoController {
    private boolean cacheMode;
    /**
     * Passed unchanged into the show config's orientation.
     */
    private int orientation = 1;
    private String placementId;
    private String unitId;
    private RewardVideoListener listener;
    private RewardVideoListenerWrapper rewardListener;
    private CampaignInfo campaign;
    /**
     * Volatile because loaded() can run on a video cache pool thread, while show reads the flag on
     * the caller's thread.
     */
    private volatile boolean ready;
    /**
     * Set by onVideoComplete and read by onClosed to decide the reward.
     */
    private boolean completed;

    public final void setCacheMode(boolean cacheMode) {
        this.cacheMode = cacheMode;
    }

    public final void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public final void setPlacement(String placementId, String unitId) {
        this.placementId = placementId;
        this.unitId = unitId;
    }

    public final void setListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    @Override
    public final void setRewardListener(RewardVideoListenerWrapper listener) {
        this.rewardListener = listener;
    }

    public final boolean isReady() {
        return ready;
    }

    /**
     * A null unit or one with no campaigns fails at once; otherwise only the first campaign is
     * used and any others are ignored.
     */
    public final void load(CampaignUnit unit) {
        if (unit == null || unit.campaigns.isEmpty()) {
            loadFailed("no campaign");
            return;
        }
        campaign = unit.campaigns.get(0);
        campaign.setUnitId(unitId);
        // With no video url there is nothing to download, so the ad is ready at once; onClosed
        // then rewards it without playback.
        if (TextUtils.isEmpty(campaign.getVideoUrl())) {
            loaded();
            return;
        }
        // The video cache keeps one listener per unit, so this listener replaces any earlier one
        // registered for the same unit id.
        VideoCacheManager.getInstance().load(unitId, Collections.singletonList(campaign), 94, new VideoLoadListener() {
            @Override
            public void onVideoReady(String videoPath) {
                loaded();
            }

            @Override
            public void onVideoError(String errorMessage, String videoUrl) {
                loadFailed(errorMessage);
            }
        });
        // If the task is already done, startDownload notifies synchronously, so loaded() may run
        // before this call returns.
        VideoCacheManager.getInstance().startDownload(unitId);
    }

    /**
     * Guarded because the cache can report ready more than once, for example on each startDownload
     * of a done task; success is announced once per ready cycle.
     */
    private void loaded() {
        if (ready) {
            return;
        }
        ready = true;
        if (listener != null) {
            listener.onVideoLoadSuccess();
        }
        if (rewardListener != null) {
            rewardListener.onLoadSuccess();
        }
    }

    /**
     * Unlike loaded(), there is no guard here, and ready is left as it is.
     */
    private void loadFailed(String message) {
        if (listener != null) {
            listener.onVideoLoadFail(message);
        }
        if (rewardListener != null) {
            rewardListener.onLoadFailed(message);
        }
    }

    @Override
    public final void show(Activity activity, String scenario, String userId, String extra, AdCacheInfo cacheInfo) {
        // Not loaded yet, or already closed: both listeners hear the failure and no activity
        // starts.
        if (!ready || campaign == null) {
            if (rewardListener != null) {
                rewardListener.onShowFail("not ready");
            }
            if (listener != null) {
                listener.onShowFail("not ready");
            }
            return;
        }
        AdShowConfig config = new AdShowConfig();
        config.loadedAd = this;
        config.adCacheInfo = cacheInfo;
        config.orientation = orientation;
        config.adFormat = cacheMode ? 3 : 1;
        config.userId = userId;
        BaseATActivity.start(activity, config);
    }

    /** The view the full-screen activity shows: the cached video, else the campaign's page or image. */
    public final View createView(final Activity host) {
        // Plays only a fully downloaded video; a missing or unfinished task falls back to the
        // campaign view built by CampaignViewBuilder.
        FrameLayout root = new FrameLayout(host);
        // The key matches VideoCacheManager.keyOf (campaign id, video url and bid token
        // concatenated), so it finds the task load registered.
        VideoDownloadTask task = VideoCacheManager.getInstance().getTask(unitId,
                campaign.getId() + campaign.getVideoUrl() + campaign.getBidToken());
        if (task != null && task.getState() == VideoDownloadTask.STATE_DONE) {
            VideoView video = new VideoView(host);
            video.setVideoPath(task.getFilePath());
            // The end of playback marks the video as completed, which is what later earns the
            // reward in onClosed.
            video.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(android.media.MediaPlayer mp) {
                    onVideoComplete();
                }
            });
            root.addView(video, new FrameLayout.LayoutParams(-1, -1));
            video.start();
        } else {
            CampaignViewBuilder.build(host, root, campaign, new CampaignViewBuilder.Listener() {
                @Override
                public void onReady() {
                }

                @Override
                public void onFailed(String message) {
                }
            });
        }
        // The listener returns true for every touch, so it consumes all touches; only ACTION_UP
        // counts as a click, with coordinates truncated to int.
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    onClicked(host, new ClickInfo((int) event.getX(), (int) event.getY()));
                }
                return true;
            }
        });
        // The show is reported, and the listeners told, on every call to createView.
        CampaignViewBuilder.reportShow(host, unitId, campaign);
        if (listener != null) {
            listener.onAdShow();
        }
        if (rewardListener != null) {
            rewardListener.onAdShow();
        }
        return root;
    }

    /**
     * Sets completed before notifying, so a close that follows sees the reward.
     */
    public final void onVideoComplete() {
        completed = true;
        if (listener != null) {
            listener.onVideoComplete();
        }
        if (rewardListener != null) {
            rewardListener.onVideoComplete();
        }
    }

    /**
     * Reports the click, then notifies both listeners: the plain one gets the campaign and the
     * wrapper gets the touch point.
     */
    private void onClicked(Activity host, ClickInfo clickInfo) {
        CampaignViewBuilder.click(host, unitId, campaign);
        if (listener != null) {
            listener.onAdClick(campaign);
        }
        if (rewardListener != null) {
            rewardListener.onVideoAdClicked(clickInfo);
        }
    }

    /** The full-screen ad was closed; a video watched to the end (or a page without video) earns the reward. */
    public final void onClosed() {
        // Example: a campaign with a video that was closed before the end gives false and amount
        // 0; an empty video url, or a finished video, gives true and amount 1.
        boolean rewarded = completed || TextUtils.isEmpty(campaign.getVideoUrl());
        // Clearing ready makes a later show fail with "not ready" until the next load succeeds.
        ready = false;
        if (listener != null) {
            listener.onAdClose(rewarded, "", rewarded ? 1f : 0f);
        }
        if (rewardListener != null) {
            rewardListener.onAdClose(rewarded, "", rewarded ? 1f : 0f);
        }
    }
}
