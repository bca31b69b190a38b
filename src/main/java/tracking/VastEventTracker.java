/*
 * Sends the tracking URLs of a VAST video config to the shared tracking manager. Each event method
 * takes one tracker list from the config and pings every URL in it, while progress trackers fire
 * at most once each through their tracked flag. Before sending, a URL's [ASSETURI] macro is
 * replaced with the URL-encoded media file address, and init makes sure the shared listener
 * exists.
 */
package tracking;

import android.net.Uri;

import com.tp.adx.sdk.tracking.InnerTrackingManager;
import com.tp.vast.VastTracker;
import com.tp.vast.VastVideoConfig;

import java.util.List;

/** Fires the VAST trackers of a video ad through the tracking manager. */
public final class VastEventTracker {
    /**
     * Every ping shares this listener; init creates it lazily, and its callbacks ignore both
     * success and failure.
     */
    public static InnerTrackingManager.InnerTrackingListener listener;

    /** Makes sure the tracking manager is up and the pings have a listener. */
    public static void init() {
        InnerTrackingManager.getInstance();
        if (listener == null) {
            listener = new InnerTrackingManager.InnerTrackingListener() {
                @Override
                public void onFailed(int code, String msg) {
                }

                @Override
                public void onSuccess(String str) {
                }
            };
        }
    }

    public static void trackImpression(VastVideoConfig config) {
        if (config != null) fire(config.impressionTrackers, config);
    }

    public static void trackClick(VastVideoConfig config) {
        if (config != null) fire(config.clickTrackers, config);
    }

    public static void trackPause(VastVideoConfig config) {
        if (config != null) fire(config.pauseTrackers, config);
    }

    public static void trackResume(VastVideoConfig config) {
        if (config != null) fire(config.resumeTrackers, config);
    }

    public static void trackSkip(VastVideoConfig config) {
        if (config != null) fire(config.skipTrackers, config);
    }

    /** Fires, once each, the progress trackers at or below the given percentage of the video. */
    public static void trackProgress(int percent, VastVideoConfig config) {
        if (config == null) return;
        for (VastTracker tracker : config.progressTrackers) {
            // A tracker fires once its threshold is reached. At percent 50, trackers at 25 and 50
            // fire and one at 75 waits. A later call at 50 skips the two already marked.
            if (!tracker.tracked && tracker.progressPercent <= percent) {
                tracker.tracked = true;
                ping(tracker.getContent(), config);
            }
        }
    }

    private static void fire(List<VastTracker> trackers, VastVideoConfig config) {
        for (VastTracker tracker : trackers) ping(tracker.getContent(), config);
    }

    private static void ping(String url, VastVideoConfig config) {
        if (url == null || url.isEmpty()) return;
        init();
        String mediaUrl = config.networkMediaFileUrl == null ? "" : config.networkMediaFileUrl;
        InnerTrackingManager.getInstance().innerTracking(url.replace("[ASSETURI]", Uri.encode(mediaUrl)), listener);
    }
}
