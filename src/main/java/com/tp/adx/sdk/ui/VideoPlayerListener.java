/*
 * Receives the player callbacks for an InnerActivity's video and applies them to the activity's
 * shared fields and views. Start shows the countdown control for the configured style and begins
 * impression recording. Progress updates refresh the countdown, decide when the skip control
 * appears and grant the reward. Completion or failure switches to the end card through
 * loadAdContent. VAST progress trackers fire at 0 on start, at 100 on completion and with the
 * player's values in between.
 */
package com.tp.adx.sdk.ui;

import codec.StringDecoder;

import android.view.View;

import com.tp.adx.open.TPInnerMediaView;
import com.tp.adx.sdk.common.InnerTaskManager;
import com.tp.adx.sdk.ui.views.InnerProgressView;
import com.tp.adx.sdk.ui.views.InnerSecondEndCardView;
import com.tp.adx.sdk.util.InnerLog;
import com.tp.common.InnerImpressionUtils;

public final class VideoPlayerListener implements TPInnerMediaView.OnPlayerListener {
    public final InnerActivity owner;

    public VideoPlayerListener(InnerActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onVideoPlayStart() {
        if (owner.tpAdListener != null) {
            owner.tpAdListener.onVideoStart();
        }
        if (owner.vastConfig != null) {
            tracking.VastEventTracker.init();
            tracking.VastEventTracker.trackProgress(0, owner.vastConfig);
        }

        // Style 1 uses the text countdown. The progress views instead get the countdown colour and
        // an EndCardListener before they are shown.
        if (owner.countdownStyle == 1) {
            owner.countdownText.setVisibility(View.VISIBLE);
            owner.countdownContainer.setVisibility(View.VISIBLE);
        } else {
            InnerSecondEndCardView.SecondEndCardListener listener = new EndCardListener(owner);
            if (owner.countdownStyle == 2) {
                owner.circleProgressView.bindListener(owner.countdownColor, listener);
                owner.circleProgressView.setVisibility(View.VISIBLE);
            } else {
                owner.barProgressView.bindListener(owner.countdownColor, listener);
                owner.barProgressView.setVisibility(View.VISIBLE);
            }
        }

        // The same impression choice as in onCreate: record at once, or poll until the valid count
        // is reached.
        if (InnerImpressionUtils.isDefaultImpressionSetting(owner.payloadInfo)) {
            owner.recordImpression();
        } else {
            owner.scheduleImpressionCheck();
        }
    }

    @Override
    public final void onVideoPlayProgress(int progress) {
        if (owner.vastConfig != null) {
            tracking.VastEventTracker.init();
            tracking.VastEventTracker.trackProgress(progress, owner.vastConfig);
        }
    }

    @Override
    public final void onVideoPlayCompletion() {
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");

        // Finishing the video earns the reward for reward type 1.
        if (!owner.rewarded && owner.rewardType == 1) {
            owner.rewarded = true;
        }

        if (owner.countdownStyle == 1) {
            owner.countdownText.setVisibility(View.GONE);
            owner.countdownContainer.setVisibility(View.GONE);
        } else {
            if (owner.countdownStyle == 2) {
                owner.circleProgressView.setVisibility(View.GONE);
            } else {
                owner.barProgressView.setVisibility(View.GONE);
            }
        }
        // End code 1, then the end card. The player is released last, after the listener and
        // trackers have fired.
        owner.eventMessage.sendShowEndAd(1);
        owner.loadAdContent();

        if (owner.tpAdListener != null) {
            owner.tpAdListener.onVideoEnd();
        }

        if (owner.vastConfig != null) {
            tracking.VastEventTracker.init();
            tracking.VastEventTracker.trackProgress(100, owner.vastConfig);
        }

        if (owner.mediaView != null) {
            owner.mediaView.release();
        }
    }

    @Override
    public final void onVideoShowFailed() {
        // A failed video reports an error but still tries to show the end card.
        owner.reportError(StringDecoder.decode("", ""));
        owner.loadAdContent();
    }

    @Override
    public final void onVideoUpdateProgress(int duration, int total) {
        // Time left in seconds; for example, position 4000 of total 15000 gives 11.0.
        double elapsedSeconds = InnerActivity.elapsedSeconds(duration, total);
        // A ProgressUpdater is posted to the main thread only for videos longer than one second.
        if (total > 1000) {
            ProgressUpdater runnable = new ProgressUpdater(this);
            InnerTaskManager.getInstance().runOnMainThread(runnable);
        }
        InnerLog.d(StringDecoder.decode("", "").concat(String.valueOf(elapsedSeconds)));
        if (elapsedSeconds > 0) {
            try {
                if (owner.countdownStyle == 1) {
                    double elapsedSeconds1 = InnerActivity.elapsedSeconds(duration, total);
                    // Shows the whole seconds left plus one: 11.0 shows 12 and 10.2 shows 11,
                    // followed by a decoded suffix.
                    owner.countdownText.setText("" + (Double.valueOf(elapsedSeconds1).intValue() + 1) + StringDecoder.decode("", ""));
                } else {
                    // Percentage played, truncated: 4000 of 15000 gives 26.67, shown as 26.
                    double percent = Integer.valueOf(duration).doubleValue() / Integer.valueOf(total).doubleValue() * 100;
                    int percentInt = Double.valueOf(percent).intValue();
                    InnerLog.d(StringDecoder.decode("", "") + percent + StringDecoder.decode("", "") + percentInt + StringDecoder.decode("", "") + duration + StringDecoder.decode("", "") + total);
                    InnerProgressView progress = owner.countdownStyle == 2 ? owner.circleProgressView : owner.barProgressView;
                    progress.setProgress(percentInt);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            int skipSeconds;

            // Reward type 1 uses skipTime, other types use interstitialSkipTime; both are in
            // seconds.
            if (owner.rewardType == 1) {
                skipSeconds = owner.skipTime;
            } else {
                skipSeconds = owner.interstitialSkipTime;
            }
            // Video length in whole seconds. The 30-second reward and the skip control apply only
            // when the video is longer than the skip threshold.
            int videoDuration = owner.mediaView.getDuration() / 1000;

            if (videoDuration > skipSeconds) {
                // Whole-second position above 30 grants the reward: 31000 ms qualifies, 30999 ms
                // gives 30 and does not.
                if (owner.rewardType == 1 && duration / 1000 > 30 && !owner.rewarded) {
                    owner.rewarded = true;
                }

                // total / 1000 minus the time left is the seconds played. With total 15000 at
                // position 6000, that is 15 - 9.0 = 6, which exceeds a threshold of 5, so skip
                // shows unless already skipped.
                if (total / 1000 - elapsedSeconds > skipSeconds && !owner.skipped) {
                    owner.skipText.setVisibility(View.VISIBLE);
                }
            }

        } else {
            // No time left means the video has reached its end, which earns the reward for reward
            // type 1.
            if (!owner.rewarded && owner.rewardType == 1) {
                owner.rewarded = true;
            }
        }
    }

    @Override
    public final void onVideoMute() {
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
    }

    @Override
    public final void onVideoNoMute() {
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
    }
}
