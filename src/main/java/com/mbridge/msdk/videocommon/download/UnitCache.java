/*
 * Tracks one unit's campaigns and a DownloadTask for each campaign key, and reports one result per
 * start. update replaces the campaign list and adds tasks for new keys. start sends each
 * unfinished task to the IO pool. Each task calls onFinished when it ends, and once no listed task
 * is still pending, a single success or failure is posted to the main thread. The notified flag,
 * reset by start, keeps it to one callback per round, and the campaign list decides which tasks
 * count.
 */
package com.mbridge.msdk.videocommon.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.same.executor.ExecutorPools;
import com.mbridge.msdk.videocommon.listener.VideoCacheListener;
import com.mbridge.msdk.videocommon.listener.VideoListener;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** The video downloads of one unit; tells its listener once every video of the unit has ended. */
public final class UnitCache implements DownloadTask.Listener {
    private final String unitId;
    private final int adType;
    private final CopyOnWriteArrayList<CampaignEx> campaigns = new CopyOnWriteArrayList<>();
    /**
     * Keyed by DownloadTask.keyOf; entries are never removed here. Tasks of campaigns dropped from
     * the list stay, but onFinished and start ignore them because they walk campaigns.
     */
    private final ConcurrentHashMap<String, DownloadTask> tasks = new ConcurrentHashMap<>();
    /**
     * Every listener callback is posted here, so listeners run on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile VideoCacheListener listener;
    /**
     * Guards against a second callback in the same round when several tasks finish near the same
     * time.
     */
    private volatile boolean notified;

    UnitCache(String unitId, int adType) {
        this.unitId = unitId;
        this.adType = adType;
    }

    void update(Context context, List<CampaignEx> list, VideoCacheListener listener) {
        this.listener = listener;
        campaigns.clear();
        if (list == null) {
            return;
        }
        for (CampaignEx campaign : list) {
            if (campaign == null) {
                continue;
            }
            campaigns.add(campaign);
            // Campaigns without a video URL get no task; start, checkCampaigns and onFinished skip
            // them.
            if (!TextUtils.isEmpty(campaign.getVideoUrlEncode()) && !tasks.containsKey(DownloadTask.keyOf(campaign))) {
                DownloadTask task = new DownloadTask(context, campaign);
                task.setListener(this);
                tasks.put(DownloadTask.keyOf(campaign), task);
            }
        }
    }

    public int getAdType() {
        return adType;
    }

    public List<CampaignEx> getCampaigns() {
        return campaigns;
    }

    public DownloadTask getTask(String key) {
        return key == null ? null : tasks.get(key);
    }

    void start() {
        // Reset so this round reports even when an earlier round already did.
        notified = false;
        boolean pending = false;
        for (CampaignEx campaign : campaigns) {
            DownloadTask task = tasks.get(DownloadTask.keyOf(campaign));
            // Failed tasks are not done, so start retries them. Running ones are sent again, but
            // their run returns at once after notifying.
            if (task != null && task.getState() != DownloadTask.STATE_DONE) {
                pending = true;
                ExecutorPools.getIoPool().execute(task);
            }
        }
        // With nothing to download (all done, or no videos), the result is reported at once; with
        // no failed task it is a success.
        if (!pending) {
            onFinished(null);
        }
    }

    /** True when every campaign of the list that has a video has it on disk. */
    public boolean checkCampaigns(List<CampaignEx> list, String unitId) {
        // A cache only answers for its own unit id. Campaigns without video are skipped, so a list
        // holding only such campaigns returns true.
        if (list == null || list.isEmpty() || !this.unitId.equals(unitId)) {
            return false;
        }
        for (CampaignEx campaign : list) {
            if (campaign == null || TextUtils.isEmpty(campaign.getVideoUrlEncode())) {
                continue;
            }
            DownloadTask task = tasks.get(DownloadTask.keyOf(campaign));
            if (task == null || task.getState() != DownloadTask.STATE_DONE) {
                return false;
            }
        }
        return true;
    }

    boolean isReady(boolean bid) {
        for (CampaignEx campaign : campaigns) {
            // One campaign with the matching bid flag and its video on disk is enough.
            if (campaign.isBidCampaign() == bid && checkCampaigns(java.util.Collections.singletonList(campaign), unitId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public synchronized void onFinished(DownloadTask finished) {
        String error = null;
        String path = null;
        for (CampaignEx campaign : campaigns) {
            DownloadTask task = tasks.get(DownloadTask.keyOf(campaign));
            if (task == null) {
                continue;
            }
            if (task.getState() == DownloadTask.STATE_FAILED) {
                error = task.getError();
            } else if (task.getState() != DownloadTask.STATE_DONE) {
                return;
            } else if (path == null) {
                path = task.getFilePath();
            }
        }
        // Read once so a concurrent update cannot swap the listener between the check and the
        // post.
        final VideoCacheListener target = listener;
        if (target == null || notified) {
            return;
        }
        notified = true;
        final String failure = error;
        final String localPath = path == null ? "" : path;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A VideoListener gets the path-based calls with the local file path; a plain
                // listener gets the unit id.
                if (failure != null) {
                    if (target instanceof VideoListener) {
                        ((VideoListener) target).onVideoFailed(failure, localPath);
                    } else {
                        target.onLoadFailed(unitId, failure);
                    }
                } else if (target instanceof VideoListener) {
                    ((VideoListener) target).onVideoReady(localPath);
                } else {
                    target.onLoadSuccess(unitId);
                }
            }
        });
    }
}
