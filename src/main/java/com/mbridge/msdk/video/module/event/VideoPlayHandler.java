/*
 * Turns video player events for one campaign into tracking calls, then forwards the event to the
 * listener inherited from VideoCampaignHandler. Integer event codes arrive through onEvent.
 * Progress events (15) drive progress, per-second and ad-url tracking through NativeVideoTracker,
 * and are rewritten to event 17 once playback reaches the completion point. One-shot boolean
 * fields make the start, end, show, ad-url, ready and completion actions fire at most once per
 * handler. The per-second tracking map is parsed from the campaign at construction, and its
 * entries are removed as they fire.
 */
package com.mbridge.msdk.video.module.event;

import com.mbridge.msdk.foundation.controller.ReportManager;
import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.same.executor.ExecutorPools;
import com.mbridge.msdk.foundation.tools.ConfigManager;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.video.module.MBridgeVideoView;
import com.mbridge.msdk.video.module.listener.VideoListener;
import com.mbridge.msdk.video.module.tracking.NativeVideoTracker;
import com.mbridge.msdk.videocommon.download.DownloadManager;
import com.mbridge.msdk.videocommon.download.DownloadTask;
import com.mbridge.msdk.videocommon.model.UnitSetting;

import java.util.Map;

public class VideoPlayHandler extends VideoCampaignHandler {
    /**
     * Player callback captured from event 20, and only when the config flag read there is true. It
     * may receive onReady on the first progress event if a second flag allows it.
     */
    private MBridgeVideoView.PlayerListener listener2;
    /**
     * Maps a playback second to a URL, built by parseAdvImp. It stays null when the handler is not
     * ready, and then fireTrackingForKey returns at once. Fired entries are removed, so each URL
     * fires once.
     */
    private Map<Integer, String> advImpList;
    private boolean startTrackingSent;
    private boolean showTrackingSent;
    private boolean endTrackingSent;
    /**
     * Set once the completion point is reached, so event 17 replaces event 15 a single time only.
     */
    private boolean progressCompleteSent = false;
    /**
     * Second at which playback counts as complete, where 0 means use the duration of the progress
     * event instead. It starts from the campaign and can be replaced by event 130.
     */
    public int completeTime = 0;
    /**
     * Position from the latest progress event; it is -1 before the first one.
     */
    private int lastPosition = -1;
    private boolean readyNotified;
    private boolean impTrackingSent;

    public VideoPlayHandler(CampaignEx c, UnitSetting unitSetting, DownloadTask d, String sid, String cid, VideoListener l, int index, boolean downloadFile) {
        super(c, d, unitSetting, sid, cid, l, index, downloadFile);
        // ready comes from the superclass; without it advImpList stays null.
        if (ready) {
            this.advImpList = parseAdvImp(c.getAdvImpList());
        }
        this.completeTime = c.getVideoCompleteTime();
    }

    @Override
    public void onEvent(int event, Object arg) {

        try {
            // Starts true and is cleared only when the position is still short of the completion
            // point.
            boolean reachedComplete = true;
            int position;
            int duration;
            if (event != 2) {
                if (event == 20) {
                    boolean listenerEnabled = ConfigManager.getInstance().getBoolean(a3.a_2.o("", ""), false);
                    if (listenerEnabled && arg instanceof MBridgeVideoView.PlayerListener) {
                        this.listener2 = (MBridgeVideoView.PlayerListener) arg;
                    }
                } else if (event == 130) {
                    if (arg instanceof Integer) {
                        this.completeTime = ((Integer) arg).intValue();
                    }
                } else if (event != 6) {
                    if (event == 7) {
                        // State 2 fires the play URLs and state 1 the finish URLs, each at most
                        // once and only for a ready handler. Other states do nothing.
                        if (this.ready) {
                            if ((arg != null) && (arg instanceof Integer)) {
                                int state = (Integer) arg;
                                if (state == 2) {
                                    if (!this.startTrackingSent) {
                                        this.startTrackingSent = true;
                                        NativeVideoTracker.firePlayTracking(SdkController.getInstance().getContext(), this.campaign);
                                    }
                                } else if (state == 1) {
                                    if (!this.endTrackingSent) {
                                        this.endTrackingSent = true;
                                        NativeVideoTracker.fireCompleteTracking(SdkController.getInstance().getContext(), this.campaign);
                                    }
                                }
                            }
                        }
                    } else if (event == 15) {
                        trackPvUrls();
                        trackImpression();

                        reportImpression();


                        boolean readyEventEnabled = ConfigManager.getInstance().getBoolean(a3.a_2.o("", ""), false);
                        // readyNotified is set even when no listener is stored, so a listener
                        // supplied by a later event 20 never receives onReady.
                        if (readyEventEnabled && !this.readyNotified) {
                            this.readyNotified = true;
                            MBridgeVideoView.PlayerListener pl = this.listener2;
                            if (pl != null) {
                                pl.onReady();
                            }
                        }
                        position = 0;
                        duration = 0;


                        if (arg != null && arg instanceof MBridgeVideoView.ProgressInfo) {
                            position = ((MBridgeVideoView.ProgressInfo) arg).position;
                            duration = ((MBridgeVideoView.ProgressInfo) arg).duration;
                        }
                        // A progress event without a duration falls back to the campaign's video
                        // length. If that is also 0, the progress tracking call below returns
                        // early.
                        if (duration == 0) {
                            if (this.campaign != null) {
                                duration = this.campaign.getVideoLength();
                            }
                        }
                        // duration is passed as the divisor for the percentage, and index as the
                        // value appended to each progress URL.
                        NativeVideoTracker.fireProgressTracking(SdkController.getInstance().getContext(), this.campaign, position, duration, index);
                        NativeVideoTracker.fireTrackingForKey(this.campaign, this.advImpList, this.placementId, position);
                        // The campaign's ad URLs are sent with the first progress event only.
                        if (!this.impTrackingSent) {
                            this.impTrackingSent = true;
                            NativeVideoTracker.fireAdUrls(this.campaign, this.placementId);
                        }

                        // 上报完成事件
                        if (!this.progressCompleteSent) {
                            // Example: completeTime 0 and duration 30 give a target of 30, so
                            // position 29 leaves the event as 15 and position 30 turns it into 17.
                            // When both values are 0, the first progress event already counts as
                            // complete.
                            int videoComplete = this.completeTime != 0 ? this.completeTime : duration;
                            if (position < videoComplete) {
                                reachedComplete = false;
                            }
                            if (reachedComplete) {
                                this.progressCompleteSent = true;
                                // Because the event is rewritten, the listener receives 17 instead
                                // of 15 for this tick, and the show tracking check below does not
                                // match it.
                                event = 17;
                            }
                        }

                        Logger2.d(a3.a_2.o("", ""), a3.a_2.o("", "") + position);
                        this.lastPosition = position;
                    } else if (event != 16) {
                        switch (event) {
                            case 11:
                                // Event 11 clears the download manager's pause and stops this
                                // campaign's download.
                                DownloadManager.getInstance().setPaused(false);
                                stopDownload();
                                break;
                            case 12:
                                ReportManager.getInstance();
                                // The notice record is saved off the calling thread, and only when
                                // arg is a String.
                                ExecutorPools.getCachedPool().execute(new Runnable() {
                                    @Override
                                    public final void run() {
                                        Object obj = arg;
                                        if (obj != null && (obj instanceof String)) {
                                            saveNoticeRecord((String) obj);
                                        }
                                    }
                                });
                                stopDownload();
                                saveCampaignRecord();


                                reportCampaignCache();
                                // Cleanup runs on the cached pool after the record is saved and
                                // reported. Downloads are unpaused last.
                                VideoCleanTask campaignTask = new VideoCleanTask(this);
                                ReportManager.getInstance();
                                ExecutorPools.getCachedPool().execute(campaignTask);

                                DownloadManager.getInstance().setPaused(false);
                                break;
                            case 13:
                                saveCampaignRecord();

                                reportCampaignCache();

                                break;
                            default:
                                break;
                        }
                    }
                }
            }

            // Events 2, 6 and 16 send the show tracking only once
            if ((event == 2 || event == 6 || event == 16) && this.ready && !this.showTrackingSent) {
                this.showTrackingSent = true;
                stopDownload();
                NativeVideoTracker.fireShowTracking(SdkController.getInstance().getContext(), this.campaign);
            }
            // Reached for every event, including a rewritten 17, unless an earlier step threw. The
            // Throwable catch only logs, so onEvent never throws to its caller.
            this.listener.onEvent(event, arg);
        } catch (Throwable th) {
            Logger2.e(a3.a_2.o("", ""), th.getMessage(), th);
        }

    }

    // The tracking urls of the campaign by second of playback: a JSON object {"second": "url"}.
    private static Map<Integer, String> parseAdvImp(String json) {
        Map<Integer, String> out = new java.util.HashMap<>();
        // Returns an empty HashMap rather than null for null or empty input, so callers always get
        // a map they can remove entries from.
        if (json == null || json.isEmpty()) {
            return out;
        }
        try {
            org.json.JSONObject object = new org.json.JSONObject(json);
            java.util.Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Keys are trimmed and parsed as integers; for example {" 5": "u"} becomes 5 -> u.
                // A non-numeric key throws, and the catch keeps the entries added before it.
                out.put(Integer.parseInt(key.trim()), object.optString(key));
            }
        } catch (Exception e) {
            Logger2.e(a3.a_2.o("", ""), e.getMessage());
        }
        return out;
    }
}
