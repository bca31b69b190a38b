/*
 * Tracks video download tasks grouped by unit id, with one listener per unit. load registers a
 * task for each new campaign video and sets the unit's listener. startDownload runs the pending
 * tasks on a two-thread pool, and each finished or already cached task is reported to whichever
 * listener the unit holds at that moment. The submitted set keeps a task from being queued twice
 * while it waits or runs.
 */
package com.anythink.expressad.videocommon.download;

import android.text.TextUtils;

import com.anythink.expressad.foundation.entity.CampaignInfo;
import com.anythink.expressad.videocommon.listener.VideoLoadListener;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Caches the videos of express campaigns per unit: a task per campaign (keyed by campaign id, video url
 * and bid token), started on request, each telling its unit's listener when it is done.
 */
public final class VideoCacheManager {
    private static final VideoCacheManager INSTANCE = new VideoCacheManager();
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final ConcurrentHashMap<String, ConcurrentHashMap<String, VideoDownloadTask>> tasks = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, VideoLoadListener> listeners = new ConcurrentHashMap<>();
    private final Set<VideoDownloadTask> submitted = ConcurrentHashMap.newKeySet();

    public static VideoCacheManager getInstance() {
        return INSTANCE;
    }

    /**
     * Includes the bid token, so the same campaign and video with a new token gets its own task.
     */
    static String keyOf(CampaignInfo campaign) {
        return campaign.getId() + campaign.getVideoUrl() + campaign.getBidToken();
    }

    /**
     * putIfAbsent followed by get means two threads racing on a new unit both end up with the same
     * map.
     */
    private Map<String, VideoDownloadTask> unit(String unitId) {
        ConcurrentHashMap<String, VideoDownloadTask> map = tasks.get(unitId);
        if (map == null) {
            tasks.putIfAbsent(unitId, new ConcurrentHashMap<String, VideoDownloadTask>());
            map = tasks.get(unitId);
        }
        return map;
    }

    /** Adds the campaigns' videos of a unit (the type is the format asking); the listener hears of each. */
    public final void load(String unitId, List<CampaignInfo> campaigns, int type, VideoLoadListener listener) {
        if (unitId == null || campaigns == null) {
            return;
        }
        if (listener != null) {
            // The unit's previous listener is replaced; a null listener keeps the old one.
            listeners.put(unitId, listener);
        }
        Map<String, VideoDownloadTask> unit = unit(unitId);
        for (CampaignInfo campaign : campaigns) {
            // A campaign whose key already exists keeps its existing task and that task's state.
            if (campaign != null && !TextUtils.isEmpty(campaign.getVideoUrl()) && !unit.containsKey(keyOf(campaign))) {
                unit.put(keyOf(campaign), new VideoDownloadTask(campaign.getVideoUrl()));
            }
        }
    }

    /** Every video of the unit is cached. */
    public final boolean isReady(int type, String unitId, boolean bidCampaign) {
        // A unit that has no tasks, for example one whose campaigns have no video urls, is not
        // ready.
        Map<String, VideoDownloadTask> unit = tasks.get(unitId);
        if (unit == null || unit.isEmpty()) {
            return false;
        }
        for (VideoDownloadTask task : unit.values()) {
            if (task.getState() != VideoDownloadTask.STATE_DONE) {
                return false;
            }
        }
        return true;
    }

    public final VideoDownloadTask getTask(String unitId, String key) {
        Map<String, VideoDownloadTask> unit = unitId == null ? null : tasks.get(unitId);
        return unit == null || key == null ? null : unit.get(key);
    }

    /** Starts the downloads of the unit's videos that are not cached or running. */
    public final void startDownload(final String unitId) {
        Map<String, VideoDownloadTask> unit = unitId == null ? null : tasks.get(unitId);
        if (unit == null) {
            return;
        }
        for (final VideoDownloadTask task : unit.values()) {
            int state = task.getState();
            if (state == VideoDownloadTask.STATE_DONE) {
                // Already done tasks are reported again on every call, which lets a new listener
                // hear about videos cached earlier.
                notifyDone(unitId, task);
                continue;
            }
            if (state == VideoDownloadTask.STATE_RUNNING) {
                continue;
            }
            // add returns false when the task is already queued, so a second call does not submit
            // it again before it runs.
            if (!submitted.add(task)) {
                continue;
            }
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        task.run();
                    } finally {
                        submitted.remove(task);
                    }
                    notifyDone(unitId, task);
                }
            });
        }
    }

    private void notifyDone(String unitId, VideoDownloadTask task) {
        VideoLoadListener listener = listeners.get(unitId);
        if (listener == null) {
            return;
        }
        // Any state other than done after running counts as an error and is reported with the
        // task's error and url.
        if (task.getState() == VideoDownloadTask.STATE_DONE) {
            listener.onVideoReady(task.getFilePath());
        } else {
            listener.onVideoError(task.getError(), task.getUrl());
        }
    }
}
