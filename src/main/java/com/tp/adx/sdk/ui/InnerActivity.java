/*
 * Full-screen activity that shows a rewarded or interstitial ad, either HTML markup in a web view
 * or a VAST video followed by an end card. onCreate looks up the ad's configuration by unit id,
 * copies it into public fields, binds the controls and picks the HTML, video or end-card path,
 * then posts AdSessionStarter. The helper listener classes read and write the same public fields,
 * such as rewarded, skipped, playedCount and the touch position. Impressions, clicks, skips,
 * closes and errors are reported through eventMessage, VAST trackers and tpAdListener.
 */
package com.tp.adx.sdk.ui;

import codec.StringDecoder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.download.center.goodtool.R;
import com.iab.omid.library.tradplus.adsession.AdEvents;
import com.iab.omid.library.tradplus.adsession.AdSession;
import com.iab.omid.library.tradplus.adsession.FriendlyObstructionPurpose;
import com.iab.omid.library.tradplus.adsession.media.MediaEvents;
import com.tp.adx.open.InnerSdk;
import com.tp.adx.open.TPInnerAdListener;
import com.tp.adx.open.TPInnerMediaView;
import com.tp.adx.sdk.InnerFullScreenMgr;
import com.tp.adx.sdk.bean.TPFullScreenInfo;
import com.tp.adx.sdk.bean.TPPayloadInfo;
import com.tp.adx.sdk.common.InnerImageLoader;
import com.tp.adx.sdk.common.InnerTaskManager;
import com.tp.adx.sdk.event.InnerSendEventMessage;
import com.tp.adx.sdk.ui.views.InnerAppDetailView;
import com.tp.adx.sdk.ui.views.InnerConductView;
import com.tp.adx.sdk.ui.views.InnerProgressView;
import com.tp.adx.sdk.ui.views.InnerScrollDetailView;
import com.tp.adx.sdk.ui.views.DetailCloseClickListener;
import com.tp.adx.sdk.ui.views.DetailActionClickListener;
import com.tp.adx.sdk.ui.views.InnerSecondEndCardView;
import com.tp.adx.sdk.ui.views.InnerSecondEndCardView.AutoCloseRunnable;
import com.tp.adx.sdk.util.Audio;
import com.tp.adx.sdk.util.BitmapUtil;
import com.tp.adx.sdk.util.InnerLog;
import com.tp.adx.sdk.util.JumpUtils;
import com.tp.adx.sdk.util.ResourceUtils;
import com.tp.adx.sdk.util.ViewUtils;
import com.tp.common.InnerImpressionUtils;
import com.tp.vast.VastCompanionAdConfig;
import com.tp.vast.VastManager;
import com.tp.vast.VastTracker;
import com.tp.vast.VastVideoConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import app.text.AdWebView;
import app.text.DetailImageView;
import app.text.PlainHtmlAdView;
import app.text.RichHtmlAdView;
import app.text.SkipConfirmDialog;
import app.text.TrackingHelper;
import task.ImpressionRunnable;

public class InnerActivity extends Activity implements View.OnClickListener {
    /**
     * Skip threshold in seconds for reward type 1, which VideoPlayerListener compares with the
     * video length. AdSessionStarter also uses it for the skip offset.
     */
    public int skipTime;
    public TextView titleText;
    /**
     * Starts true if the configuration asks for mute or the device audio is silent. The mute
     * button toggles it.
     */
    public boolean muted;
    /**
     * Value 1 turns on the rewarded behaviour: the skip confirmation dialog, the rewarded flag and
     * onReward on close. Any other value uses interstitialSkipTime for skipping.
     */
    public int rewardType;
    /**
     * Set on completion, once playback passes 30 seconds, or when no time remains. closeAd reads
     * it to decide on onReward.
     */
    public boolean rewarded;
    public TextView countdownText;
    public LinearLayout countdownContainer;
    public InnerProgressView circleProgressView;
    public InnerProgressView barProgressView;
    public ImageView muteButton;
    public ImageView closeButton;
    public TextView skipText;
    public ImageView blurredImage;
    public ImageView coverImage;
    public LinearLayout skipContainer;
    public InnerConductView conductView;
    public InnerAppDetailView appDetailView;
    public InnerSecondEndCardView secondEndCard;
    public TPInnerMediaView mediaView;
    public ViewGroup adContainer;
    /**
     * Number of unpaused one-second ticks counted by scheduleImpressionCheck. Both impression
     * polling and the delayed close-control reveal compare it with
     * InnerImpressionUtils.getValidCount.
     */
    public int playedCount;
    /**
     * Set in onPause and cleared in onResume. While it is set, the impression poll re-posts itself
     * without counting.
     */
    public boolean paused;
    /**
     * Set by the skip control and cleared by SkipConfirmListener.onContinue. While set, it stops
     * onResume from restarting playback.
     */
    public boolean skipped;
    public LinearLayout webContainer;
    public TPPayloadInfo payloadInfo;
    public InnerSendEventMessage eventMessage;
    public TPPayloadInfo.SeatBid.Bid bidInfo;
    public Bitmap blurBitmap;
    public VastVideoConfig vastConfig;
    public String htmlContent;
    /**
     * Delay in seconds before showCloseControls may show the close and skip controls.
     */
    public int endCardCloseTime;
    /**
     * Selects the HTML path, which renders the bid's adm, or the VAST path. AdSessionStarter also
     * uses it to choose the creative type.
     */
    public boolean isHtmlAd;
    public String adUnitId;
    public TPInnerAdListener tpAdListener;
    /**
     * Cleared in onDestroy so that a pending impression poll stops re-posting.
     */
    public boolean isAlive = true;
    /**
     * Last touch position, captured in dispatchTouchEvent and attached to the click, close and
     * event reports.
     */
    public float touchX;
    public float touchY;
    public AdWebView htmlView;
    /**
     * Set when the companion resource matches a decoded prefix or marker. loadAdContent then
     * renders it as HTML instead of loading it as an image.
     */
    public boolean htmlFallback;
    public int interstitialSkipTime;
    /**
     * When set, the close and skip controls open the second end card instead of closing the ad.
     */
    public boolean needSecondEndCard;
    /**
     * Style 1 is the text countdown, style 2 the circular progress view, and any other value the
     * bar progress view.
     */
    public int countdownStyle = 1;
    public String countdownColor = "";
    /**
     * Extra sent with event reports. loadAdContent and the second-end-card path reassign it.
     */
    public String clickExtra = StringDecoder.decode("", "");
    public AdSession adSession;
    public AdEvents adEvents;
    public MediaEvents mediaEvents;

    public static final int UNUSED_INDEX = 0;

    /**
     * The window orientation is locked to whichever way the screen is currently longer: landscape
     * follows the sensor, otherwise portrait.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutIdByName(this, StringDecoder.decode("", "")));

        DisplayMetrics mDisplayMetrics = getResources().getDisplayMetrics();
        if (mDisplayMetrics.widthPixels > mDisplayMetrics.heightPixels) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else { //Forced vertical screen
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        Intent mIntent = getIntent();
        // The intent's unit id serves only as the lookup key. It is replaced below by the
        // configuration's own id.
        adUnitId = mIntent.getStringExtra(StringDecoder.decode("", ""));
        InnerFullScreenMgr.InnerFullscreenAdMessager messager = InnerFullScreenMgr.InnerFullscreenAdMessager.getInstance();
        TPFullScreenInfo listener = messager.getListener(adUnitId);
        // Without a registered configuration nothing can render, so the else branch reports an
        // error and finishes.
        if (null != listener) {//can get Bid
            payloadInfo = listener.getTpPayloadInfo();
            bidInfo = listener.getBidInfo();
            vastConfig = listener.getVastVideoConfig();
            adUnitId = listener.getAdUnitId();
            muted = listener.isMute();
            // Silent device audio forces a muted start even when the configuration does not ask
            // for mute.
            if (!muted) {
                muted = Audio.isAudioSilent(this);
            }
            rewardType = listener.getIsRewared();
            isHtmlAd = listener.isHtml();
            eventMessage = listener.getInnerSendEventMessage();
            tpAdListener = listener.getTpInnerAdListener();
            skipTime = listener.getSkipTime();
            interstitialSkipTime = listener.getInterstitial_video_skip_time();
            endCardCloseTime = listener.getEndcard_close_time();
            canFullClick = listener.isCanFullClick();
            needSecondEndCard = listener.isNeedSecondEndCard();
            endCardTitle = listener.getEndcard2_title();
            endCardIcon = listener.getEndcard2_icon();
            endCardCloseTime2 = listener.getEndcard2_close_time();
            skipBtnRatio = listener.getSkip_btn_ratio();
            countdownStyle = listener.getCountdown_style();
            countdownColor = listener.getCountdown_color();

            // resizeView runs on these controls only after skipBtnRatio has been assigned above.
            // Moving these lines earlier would leave the controls unscaled.
            muteButton = findViewById(ResourceUtils.getViewIdByName(this, StringDecoder.decode("", "")));
            muteButton.setOnClickListener(this);
            resizeView(muteButton);
            closeButton = findViewById(ResourceUtils.getViewIdByName(this, StringDecoder.decode("", "")));
            skipContainer = findViewById(ResourceUtils.getViewIdByName(this, StringDecoder.decode("", "")));
            closeButton.setOnClickListener(this);
            skipContainer.setOnClickListener(this);
            resizeView(skipContainer);
            resizeView(closeButton);

            conductView = findViewById(ResourceUtils.getViewIdByName(this, StringDecoder.decode("", "")));
            appDetailView = findViewById(ResourceUtils.getViewIdByName(this, StringDecoder.decode("", "")));
            titleText = findViewById(ResourceUtils.getViewIdByName(this, StringDecoder.decode("", "")));
            skipText = findViewById(ResourceUtils.getViewIdByName(this, StringDecoder.decode("", "")));
            skipText.setOnClickListener(this);

            if (needSecondEndCard) {
                closeButton.setBackgroundResource(ResourceUtils.getDrawableByName(this, StringDecoder.decode("", "")));
            }
            resizeView(skipText);

            countdownContainer = findViewById(ResourceUtils.getViewIdByName(this, StringDecoder.decode("", "")));
            countdownText = findViewById(ResourceUtils.getViewIdByName(this, StringDecoder.decode("", "")));
            countdownText.setOnClickListener(this);

            coverImage = findViewById(ResourceUtils.getViewIdByName(this, StringDecoder.decode("", "")));
            blurredImage = findViewById(ResourceUtils.getViewIdByName(this, StringDecoder.decode("", "")));
            adContainer = findViewById(ResourceUtils.getViewIdByName(this, StringDecoder.decode("", "")));
            coverImage.setOnClickListener(this);
            findViewById(ResourceUtils.getViewIdByName(this, StringDecoder.decode("", ""))).setOnClickListener(this);
            blurredImage.setOnClickListener(this);
            mediaView = findViewById(ResourceUtils.getViewIdByName(this, StringDecoder.decode("", "")));
            webContainer = findViewById(ResourceUtils.getViewIdByName(this, StringDecoder.decode("", "")));
            secondEndCard = findViewById(ResourceUtils.getViewIdByName(this, StringDecoder.decode("", "")));
            circleProgressView = findViewById(ResourceUtils.getViewIdByName(this, StringDecoder.decode("", "")));
            barProgressView = findViewById(ResourceUtils.getViewIdByName(this, StringDecoder.decode("", "")));

            titleText.setText(getResources().getString(ResourceUtils.getStringByName(this, StringDecoder.decode("", ""))));

            if (!isHtmlAd) {
                // Only the first companion's resource becomes htmlContent. With no companions it
                // stays null.
                if (vastConfig != null && vastConfig.getVastCompanionAdConfigs().iterator().hasNext()) {
                    VastCompanionAdConfig next = vastConfig.getVastCompanionAdConfigs().iterator().next();
                    htmlContent = next.getVastResource().getResource();
                }
                if (!TextUtils.isEmpty(htmlContent)) {
                    // A resource with a decoded prefix or containing a decoded marker is kept for
                    // HTML rendering. Any other non-empty value is loaded as an image with
                    // VideoUrlLoadCallback.
                    if (htmlContent.startsWith(StringDecoder.decode("", "")) || htmlContent.contains(StringDecoder.decode("", ""))) {
                        htmlFallback = true;
                    } else {
                        InnerImageLoader.getInstance().loadImage(htmlContent, new VideoUrlLoadCallback(this));
                    }
                }
            } else {
                try {
                    // Markup containing a decoded marker gets RichHtmlAdView, otherwise
                    // PlainHtmlAdView. Both are attached and given a listener before the markup is
                    // loaded.
                    if (bidInfo.getAdm().contains(StringDecoder.decode("", ""))) {
                        htmlView = new RichHtmlAdView(this);
                        attachHtmlAd(eventMessage, bidInfo);
                    } else {
                        htmlView = new PlainHtmlAdView(this);
                        attachHtmlAd(eventMessage, bidInfo);
                    }
                    htmlView.loadHtmlResponse(bidInfo.getAdm());
                    // HTML ads have no video to wait for, so the close-control timer starts right
                    // away.
                    showCloseControls();
                    // With the default impression setting the impression is recorded at once.
                    // Otherwise the one-second poll counts playtime until the valid count is
                    // reached.
                    if (InnerImpressionUtils.isDefaultImpressionSetting(payloadInfo)) {
                        recordImpression();
                    } else {
                        scheduleImpressionCheck();
                    }
                } catch (Throwable e) {
                    if (tpAdListener != null) {
                        tpAdListener.onAdClosed();
                    }
                    reportError(StringDecoder.decode("", ""));
                    finish();
                }
            }

            eventMessage.sendShowAdStart();
            if (!isHtmlAd) {
                if (vastConfig != null) {
                    // A downloaded media file means the video path. A VAST config without one goes
                    // straight to the end card.
                    if (!TextUtils.isEmpty(vastConfig.getDiskMediaFileUrl())) {
                        mediaView.setVastVideoConfig(bidInfo, vastConfig);

                        try {
                            String mUrl = "";
                            if (null != vastConfig) {
                                mUrl = vastConfig.getDiskMediaFileUrl();
                            }
                            Bitmap bitmap = null;
                            if (!TextUtils.isEmpty(mUrl)) {
                                // A frame from the local file is blurred and shown behind the
                                // video. The retriever is released in finally even if
                                // setDataSource throws. Failures in this block are only logged, so
                                // playback still starts.
                                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                                try {
                                    mediaMetadataRetriever.setDataSource(mUrl);
                                    bitmap = mediaMetadataRetriever.getFrameAtTime();
                                } finally {
                                    mediaMetadataRetriever.release();
                                }
                            }

                            if (bitmap != null) {
                                blurBitmap = BitmapUtil.blurBitmap(this, bitmap);
                                if (blurBitmap != null) {
                                    blurredImage.setImageBitmap(blurBitmap);
                                }
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        mediaView.setIsMute(muted);

                        muteButton.setBackgroundResource(muted ? R.drawable.tp_inner_video_mute : R.drawable.tp_inner_video_no_mute);
                        if (mediaView != null) {
                            mediaView.setMute(muted);
                        }

                        // The player callbacks drive the countdown, reward flag, impression and
                        // end card from here on.
                        mediaView.setOnPlayerListener(new VideoPlayerListener(this));
                        mediaView.setOnClickListener(this);
                    } else {
                        eventMessage.sendShowEndAd(1);
                        // loadAdContent returns false when there is no companion content, which
                        // leaves nothing to show, so an error is reported and the activity
                        // finishes.
                        if (loadAdContent()) {
                            if (InnerImpressionUtils.isDefaultImpressionSetting(payloadInfo)) {
                                recordImpression();
                            } else {
                                scheduleImpressionCheck();
                            }
                        } else {
                            reportError(StringDecoder.decode("", ""));
                            finish();
                        }
                    }
                } else {
                    reportError(StringDecoder.decode("", ""));
                    finish();
                }
            }

            // Posted last, after htmlView and the controls exist, so AdSessionStarter registers
            // and marks the right views.
            InnerTaskManager.getInstance().runOnMainThread(new AdSessionStarter(this));
        } else {
            if (tpAdListener != null) {
                tpAdListener.onAdClosed();
            }
            reportError(StringDecoder.decode("", ""));
            finish();
        }
    }

    /**
     * Returns (total - duration) / 1000 in seconds. For example, duration 4000 and total 15000
     * give 11.0. VideoPlayerListener passes the playback position as duration and the length as
     * total, so the result is the time left.
     */
    public static double elapsedSeconds(int duration, int total) {
        double elapsedSeconds = 0;
        try {
            elapsedSeconds = (Integer.valueOf(total).doubleValue() - Integer.valueOf(duration).doubleValue()) / 1000;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return elapsedSeconds;
    }

    /**
     * Title, icon URL and auto-close delay in seconds for the second end card.
     */
    public String endCardTitle;
    public String endCardIcon;
    public int endCardCloseTime2;
    /**
     * Enables click-through on the full-area view handled in onClick.
     */
    public boolean canFullClick;
    /**
     * Percentage used by resizeView to scale the controls.
     */
    public int skipBtnRatio;

    /**
     * Adds htmlView to webContainer, centred and full height, then installs its load listener.
     * Callers assign htmlView first and call loadHtmlResponse afterwards, so the listener is in
     * place before any content loads.
     */
    public final void attachHtmlAd(final InnerSendEventMessage eventMessage, final TPPayloadInfo.SeatBid.Bid bidInfo) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        webContainer.addView(htmlView, layoutParams);
        htmlView.setLoadListener(new AdWebView.LoadListener() {
            @Override
            public void onClick() {
                StringDecoder.decode("", "");
                StringDecoder.decode("", "");

                // A click on the markup notifies the listener, sends the click-start event and
                // fires both the VAST click trackers and TrackingHelper. Opening the URL happens
                // in onLoaded.
                if (tpAdListener != null) {
                    tpAdListener.onAdClicked();
                }

                if (eventMessage != null) {
                    eventMessage.sendClickAdStart(touchX, touchY);
                }

                tracking.VastEventTracker.init();
                tracking.VastEventTracker.trackClick(vastConfig);
                TrackingHelper.trackClick(bidInfo, eventMessage, VastManager.getVastNetworkMediaUrl(vastConfig));
            }

            @Override
            public void onLoaded(String clickUrl) {
                InnerLog.v(StringDecoder.decode("", ""), StringDecoder.decode("", "").concat(String.valueOf(clickUrl)));
                boolean ret = false;
                // A null URL skips opening and is reported with result code 32.
                if (clickUrl != null) {
                    ret = openClickUrl(InnerActivity.this, clickUrl, eventMessage.getRequestId(), eventMessage.getPid());
                }

                if (eventMessage != null) {
                    // Result code 1 means the URL was opened and 32 means it was not.
                    // handleClickThrough uses the same codes.
                    int resultCode = ret ? 1 : 32;
                    eventMessage.sendClickAdEnd(resultCode, touchX, touchY, clickExtra, StringDecoder.decode("", ""));
                }
            }

            @Override
            public void onClosed() {
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * Picks how to open the URL from its decoded prefix. It returns true unless an exception
     * escapes the first two branches. The third branch catches its own errors, so an empty or
     * failing URL there still returns true. FLAG_ACTIVITY_NEW_TASK is set because the context
     * passed in need not be an Activity.
     */
    public final boolean openClickUrl(Context context, String clickUrl, String publisherId, String unitId) {
        boolean ret = false;

        try {
            Intent intent;
            if (clickUrl.startsWith(StringDecoder.decode("", ""))) {
                intent = new Intent(StringDecoder.decode("", ""));
                intent.setData(Uri.parse(clickUrl));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if (clickUrl.startsWith(StringDecoder.decode("", ""))) {
                // InnerSdk.isJumpWebViewOutSide chooses between an external handler and the in-app
                // InnerWebViewActivity. The in-app activity receives the URL and the payload as
                // extras.
                if (InnerSdk.isJumpWebViewOutSide()) {//open outside webview
                    intent = new Intent(StringDecoder.decode("", ""), Uri.parse(clickUrl));
                    intent.addCategory(StringDecoder.decode("", ""));
                } else {
                    intent = new Intent(context, InnerWebViewActivity.class);
                    intent.putExtra(StringDecoder.decode("", ""), clickUrl);
                    intent.putExtra(StringDecoder.decode("", ""), eventMessage.getTpPayloadInfo());
                    // The two id extras are added only when both are non-null.
                    if (publisherId != null && unitId != null) {
                        intent.putExtra(StringDecoder.decode("", ""), publisherId);
                        intent.putExtra(StringDecoder.decode("", ""), unitId);
                    }
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                try {
                    // Empty URLs are skipped silently and still count as success.
                    if (!TextUtils.isEmpty(clickUrl)) {
                        Uri uri = Uri.parse(clickUrl);
                        intent = new Intent(StringDecoder.decode("", ""), uri);
                        intent.setData(uri);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            ret = true;
        } catch (Throwable e) {
            InnerLog.v(StringDecoder.decode("", ""), StringDecoder.decode("", "") + e.getMessage());
        }

        return ret;
    }

    /**
     * Scales the view's layout size by the skip button ratio (in percent).
     */
    public void resizeView(View view) {
        // A ratio of 100 or a non-positive ratio leaves the view as laid out.
        if (skipBtnRatio == 100 || skipBtnRatio <= 0) {
            return;
        }

        if (view == null) {
            return;
        }

        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            Float ratio = new Float(skipBtnRatio);
            // Converts the percentage to a factor, so 150 becomes 1.5. Views without layout params
            // are left unchanged by the check above.
            ratio = ratio / 100;
            int width = params.width;
            int height = params.height;
            params.width = new Float(height * ratio).intValue();
            params.height = new Float(ratio * width).intValue();
        }
    }

    /**
     * Switches to the end card. It starts the close-control timer, builds a web view for HTML
     * fallback content, and swaps mediaView for the cover image. It returns false when there is no
     * companion content, in which case only the timer and the clickExtra reset have taken effect.
     * It is called on no-video start, completion, skip and playback failure.
     */
    public final boolean loadAdContent() {
        showCloseControls();

        clickExtra = StringDecoder.decode("", "");
        if (htmlFallback) {
            // htmlFallback is set only for non-empty htmlContent, so the contains check here
            // cannot meet null.
            if (htmlContent.contains(StringDecoder.decode("", ""))) {
                htmlView = new RichHtmlAdView(this);
                attachHtmlAd(eventMessage, bidInfo);
            } else {
                htmlView = new PlainHtmlAdView(this);
                attachHtmlAd(eventMessage, bidInfo);
            }
            htmlView.loadHtmlResponse(htmlContent);
        }

        if (!TextUtils.isEmpty(htmlContent)) {
            coverImage.setVisibility(View.VISIBLE);
            mediaView.setVisibility(View.GONE);

            // Re-applies the blurred first frame taken in onCreate, if there was one.
            if (blurBitmap != null) {
                blurredImage.setImageBitmap(blurBitmap);
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Hides the countdown, skip and mute controls at once. After endCardCloseTime seconds (5 gives
     * 5000 ms) the worker handler hops to the main thread to change views. The close controls
     * appear only if playedCount has reached the valid count at that moment, and this runnable
     * does not re-post itself.
     */
    public final void showCloseControls() {
        countdownText.setVisibility(View.GONE);
        skipText.setVisibility(View.GONE);
        muteButton.setVisibility(View.GONE);
        InnerTaskManager.getInstance().getThreadHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InnerTaskManager.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        StringDecoder.decode("", "");
                        StringDecoder.decode("", "");
                        InnerImpressionUtils.getValidCount(payloadInfo);
                        if (playedCount >= InnerImpressionUtils.getValidCount(payloadInfo)) {
                            closeButton.setVisibility(View.VISIBLE);
                            skipContainer.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }, endCardCloseTime * 1000);
    }

    /**
     * Fires the VAST impression trackers and TrackingHelper, then notifies the listener. It then
     * posts the Open Measurement impression and ImpressionRunnable to the main thread, in that
     * order.
     */
    public final void recordImpression() {
        tracking.VastEventTracker.init();
        tracking.VastEventTracker.trackImpression(vastConfig);
        TrackingHelper.trackImpression(bidInfo, eventMessage, VastManager.getVastNetworkMediaUrl(vastConfig));
        if (tpAdListener != null) {
            tpAdListener.onAdImpression();
        }

        InnerTaskManager.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (adEvents != null) {
                    adEvents.impressionOccurred();
                }
            }
        });

        InnerTaskManager.getInstance().runOnMainThread(new ImpressionRunnable(this));
    }

    /**
     * Polls every 1000 ms on the worker handler and stops once isAlive is false. Paused ticks
     * re-post without counting, so paused time is excluded. For example, with a valid count of 3,
     * the impression is recorded on the third unpaused tick, about 3 s in, and the chain then
     * ends.
     */
    public final void scheduleImpressionCheck() {
        InnerLog.v(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        InnerTaskManager.getInstance().getThreadHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAlive) {
                    if (paused) {
                        scheduleImpressionCheck();
                    } else {
                        playedCount += 1;
                        StringDecoder.decode("", "");
                        StringDecoder.decode("", "");
                        InnerImpressionUtils.getValidCount(payloadInfo);
                        if (playedCount >= InnerImpressionUtils.getValidCount(payloadInfo)) {
                            recordImpression();
                        } else {
                            scheduleImpressionCheck();
                        }
                    }
                }
            }
        }, 1000L);
    }

    /**
     * Records the touch position before passing the event on, so click handlers fired by this
     * touch report its coordinates.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        String msg = StringDecoder.decode("", "") + event.getX() + StringDecoder.decode("", "") + event.getY();
        touchX = event.getX();
        touchY = event.getY();

        InnerLog.v(msg);

        return super.dispatchTouchEvent(event);
    }

    /**
     * Does nothing, and sends no events, when there is no VAST config or no click-through URL.
     * Otherwise the order is: player click mark, listener notice, click start, open, click end
     * with code 1 or 32, then trackers.
     */
    public final void handleClickThrough(String clientExtra) {
        if (vastConfig == null) {
            return;
        }

        String clickThroughUrl = vastConfig.getClickThroughUrl();
        if (TextUtils.isEmpty(clickThroughUrl)) {
            return;
        }

        mediaView.setClickEvent();

        if (tpAdListener != null) {
            tpAdListener.onAdClicked();
        }
        eventMessage.sendClickAdStart(touchX, touchY, clickExtra, clientExtra);
        boolean openClickResult = openClickUrl(this, clickThroughUrl, "", adUnitId);
        if (eventMessage != null) {
            int resultCode = openClickResult ? 1 : 32;
            eventMessage.sendClickAdEnd(resultCode, touchX, touchY, clickExtra, clientExtra);
        }

        tracking.VastEventTracker.init();
        tracking.VastEventTracker.trackClick(vastConfig);
        TrackingHelper.trackClick(bidInfo, eventMessage, VastManager.getVastNetworkMediaUrl(vastConfig));
    }

    /**
     * View ids are resolved from decoded names on each click. Most branches finish by reporting
     * through sendUnClickable with the last touch position.
     */
    @Override
    public void onClick(View view) {
        int uiId = view.getId();
        if (uiId == ResourceUtils.getViewIdByName(this, StringDecoder.decode("", ""))) {
            String clientExtra = StringDecoder.decode("", "");
            eventMessage.sendUnClickable(touchX, touchY, clickExtra, clientExtra);
        } else if (uiId == ResourceUtils.getViewIdByName(this, StringDecoder.decode("", ""))) {
            // Flips mute and keeps the button icon and the player in step.
            this.muted = !this.muted;
            muteButton.setBackgroundResource(muted ? R.drawable.tp_inner_video_mute : R.drawable.tp_inner_video_no_mute);
            if (mediaView != null) {
                mediaView.setMute(muted);
            }
            String clientExtra = StringDecoder.decode("", "");
            eventMessage.sendUnClickable(touchX, touchY, clickExtra, clientExtra);
        } else if (uiId == ResourceUtils.getViewIdByName(this, StringDecoder.decode("", "")) || uiId == ResourceUtils.getViewIdByName(this, StringDecoder.decode("", ""))) {
            // Without a second end card, these controls report the click and close the ad.
            // Otherwise they show the second end card in its place.
            if (!needSecondEndCard) {
                String clientExtra = StringDecoder.decode("", "");
                eventMessage.sendUnClickable(touchX, touchY, clickExtra, clientExtra);
                closeAd();
            } else {
                // Listener for the app detail view. Close hides only that view. Action opens the
                // click-through unless the URL equals a decoded string, and reports the click
                // either way.
                InnerSecondEndCardView.SecondEndCardListener listener = new InnerSecondEndCardView.SecondEndCardListener() {
                    @Override
                    public void onCloseClick() {
                        String clientExtra = StringDecoder.decode("", "");
                        eventMessage.sendUnClickable(touchX, touchY, clientExtra, StringDecoder.decode("", ""));
                        appDetailView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onActionClick(String clickUrl) {
                        if (!StringDecoder.decode("", "").equals(clickUrl)) {
                            handleClickThrough(clickUrl);
                        }
                        eventMessage.sendUnClickable(touchX, touchY, StringDecoder.decode("", ""), clickUrl);
                    }
                };
                appDetailView.setOnSecondEndCardClickListener(listener);

                // Fill the app detail view from the payload's render style
                TPPayloadInfo.Ext ext = payloadInfo.getExt();
                // The detail view is shown only when endcard2_show_app is non-zero. Without ext or
                // a render style, its visibility is left as it is.
                if (ext != null) {
                    TPPayloadInfo.Ext.AppRenderStye renderStyle = ext.getRender_style();
                    if (renderStyle != null) {
                        if (renderStyle.getEndcard2_show_app() == 0) {
                            appDetailView.setVisibility(View.GONE);
                        } else {
                            appDetailView.setVisibility(View.VISIBLE);
                            resizeView(appDetailView.closeButton);
                            if (appDetailView.scrollDetailView != null) {
                                ArrayList<String> screenshots = renderStyle.getEndcard2_screenshots();
                                InnerScrollDetailView scrollDetailView = appDetailView.scrollDetailView;
                                InnerSecondEndCardView.SecondEndCardListener detailListener = appDetailView.secondEndCardListener;
                                if (screenshots != null) {
                                    // Each non-empty screenshot URL adds an image view and a
                                    // hidden 10 dp button. Both are wired to the detail view's own
                                    // second-end-card listener.
                                    for (int i = 0; i < screenshots.size(); i++) {
                                        String imageUrl = screenshots.get(i);
                                        if (!TextUtils.isEmpty(imageUrl)) {
                                            DetailImageView imageView = new DetailImageView(scrollDetailView.context);
                                            imageView.setImageUrl(imageUrl);
                                            imageView.setOnClickListener(new DetailCloseClickListener(detailListener));
                                            scrollDetailView.addView(imageView);
                                            View actionButton = new Button(scrollDetailView.getContext());
                                            actionButton.setOnClickListener(new DetailActionClickListener(detailListener));
                                            RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(ViewUtils.dp2px(scrollDetailView.getContext(), 10), ViewUtils.dp2px(scrollDetailView.getContext(), 10));
                                            actionButton.setVisibility(View.INVISIBLE);
                                            scrollDetailView.addView(actionButton, buttonParams);
                                        }
                                    }
                                }
                            }
                            if (appDetailView.iconImage != null && !TextUtils.isEmpty(endCardIcon)) {
                                InnerImageLoader.getInstance().loadImage(appDetailView.iconImage, endCardIcon);
                            }
                            TextView detailTitle = appDetailView.titleText;
                            if (detailTitle != null) {
                                detailTitle.setText(endCardTitle);
                            }
                        }
                    }
                }

                // Hides the conduct view and the skip container so that only the second end card's
                // own controls stay active.
                conductView.setVisibility(View.GONE);
                skipContainer.setVisibility(View.GONE);
                eventMessage.sendUnClickable(touchX, touchY, clickExtra, StringDecoder.decode("", ""));
                clickExtra = StringDecoder.decode("", "");

                // On the second end card, close reports the click and ends the ad, and action
                // opens the click-through.
                InnerSecondEndCardView.SecondEndCardListener endCardListener = new InnerSecondEndCardView.SecondEndCardListener() {
                    @Override
                    public void onCloseClick() {
                        eventMessage.sendUnClickable(touchX, touchY, clickExtra, StringDecoder.decode("", ""));
                        closeAd();
                    }

                    @Override
                    public void onActionClick(String clickUrl) {
                        handleClickThrough(clickUrl);
                        eventMessage.sendUnClickable(touchX, touchY, clickExtra, clickUrl);
                    }
                };
                InnerImageLoader.getInstance().loadImage(secondEndCard.iconImage, endCardIcon);
                secondEndCard.descText.setText(endCardTitle);
                secondEndCard.secondEndCardListener = endCardListener;
                resizeView(secondEndCard.closeImage);
                // The auto-close runnable fires after endCardCloseTime2 seconds; for example, 3
                // gives 3000 ms.
                InnerTaskManager.getInstance().getThreadHandler().postDelayed(new AutoCloseRunnable(secondEndCard), endCardCloseTime2 * 1000);
                secondEndCard.setVisibility(View.VISIBLE);
            }
        } else if (uiId == ResourceUtils.getViewIdByName(this, StringDecoder.decode("", ""))) {
            String clientExtra = StringDecoder.decode("", "");
            // skipped is set first so that onResume will not restart playback while the dialog or
            // end card is up.
            skipped = true;
            if (mediaView != null) {
                mediaView.setSkipped(true);
            }
            skipText.setVisibility(View.GONE);
            if (countdownStyle == 1) {
                countdownText.setVisibility(View.GONE);
                countdownContainer.setVisibility(View.GONE);
            } else {
                if (countdownStyle == 2) {
                    circleProgressView.setVisibility(View.GONE);
                } else {
                    barProgressView.setVisibility(View.GONE);
                }
            }

            if (mediaEvents != null) {
                mediaEvents.skipped();
            }

            // A rewarded ad whose reward is not yet earned pauses and asks the user through
            // SkipConfirmListener. Otherwise a playing video jumps to its end, pauses, shows the
            // end card and fires the skip trackers. A video that is not playing only has its
            // controls hidden.
            if (this.rewardType == 1 && !this.rewarded) {
                if (mediaView != null && mediaView.isPlaying()) {
                    mediaView.pause();
                }
                new SkipConfirmDialog(this, new SkipConfirmListener(this)).show();
            } else {
                if (mediaView != null && mediaView.isPlaying()) {
                    mediaView.seekToEnd();
                    mediaView.pause();
                    loadAdContent();
                    tracking.VastEventTracker.init();
                    tracking.VastEventTracker.trackSkip(vastConfig);
                }
            }
            eventMessage.sendUnClickable(touchX, touchY, clickExtra, clientExtra);
        } else if (uiId == ResourceUtils.getViewIdByName(this, StringDecoder.decode("", ""))) {
            handleClickThrough(StringDecoder.decode("", ""));
            eventMessage.sendUnClickable(touchX, touchY, clickExtra, StringDecoder.decode("", ""));
        } else if (uiId == ResourceUtils.getViewIdByName(this, StringDecoder.decode("", ""))) {
            handleClickThrough(StringDecoder.decode("", ""));
            eventMessage.sendUnClickable(touchX, touchY, clickExtra, StringDecoder.decode("", ""));
        } else if (uiId == ResourceUtils.getViewIdByName(this, StringDecoder.decode("", ""))) {
            // Full-area clicks are ignored, with no event sent, unless canFullClick is set.
            if (canFullClick) {
                handleClickThrough(StringDecoder.decode("", ""));
                eventMessage.sendUnClickable(touchX, touchY, clickExtra, StringDecoder.decode("", ""));
            }
        } else if (uiId == ResourceUtils.getViewIdByName(this, StringDecoder.decode("", ""))) {
            // Opens the privacy URL through the same routing as click-throughs.
            openClickUrl(this, JumpUtils.getJumpPrivacyUrl(view.getContext()), "", this.adUnitId);
            eventMessage.sendUnClickable(touchX, touchY, clickExtra, StringDecoder.decode("", ""));
        }
    }

    /**
     * All close events, reward and trackers depend on tpAdListener being set. Without it the
     * activity only finishes. onReward fires before the close event, and only for reward type 1
     * once rewarded is set. Each close tracker's content is sent before onAdClosed.
     */
    public final void closeAd() {
        if (tpAdListener != null) {
            if (rewarded) {
                if (rewardType == 1) {
                    tpAdListener.onReward();
                }
            }
            eventMessage.sendCloseAd(touchX, touchY);
            tracking.VastEventTracker.init();
            if (vastConfig != null) {
                ArrayList<VastTracker> closeTrackers = vastConfig.getCloseTrackers();
                if (closeTrackers != null) {
                    for (int i = 0; i < closeTrackers.size(); i++) {
                        StringDecoder.decode("", "");
                        StringDecoder.decode("", "");
                        StringDecoder.decode("", "");
                        closeTrackers.get(i).getContent();
                        TrackingHelper.trackClose(closeTrackers.get(i).getContent(), VastManager.getVastNetworkMediaUrl(vastConfig));
                    }
                }
            }
            tpAdListener.onAdClosed();
        }
        InnerActivity.this.finish();
    }

    /**
     * Setting paused halts the impression poll's counting. Pause tracking fires only when a media
     * view exists.
     */
    @Override
    public final void onPause() {
        paused = true;
        if (mediaView != null) {
            mediaView.pause();
            tracking.VastEventTracker.init();
            tracking.VastEventTracker.trackPause(vastConfig);
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        paused = false;
        // Playback restarts only if it is not already playing and was not skipped, so an open skip
        // dialog or a finished skip is not undone.
        if (mediaView != null && !mediaView.isPlaying() && !skipped) {
            mediaView.start();

            tracking.VastEventTracker.init();
            tracking.VastEventTracker.trackResume(vastConfig);
        }
        super.onResume();
    }

    /**
     * isAlive = false ends any pending impression poll. Then the session is finished and cleared,
     * the configuration is unregistered under adUnitId, the player is released and the blurred
     * bitmap is recycled.
     */
    @Override
    public final void onDestroy() {
        isAlive = false;

        if (adSession != null) {
            adSession.removeAllFriendlyObstructions();
            adSession.finish();
            adSession = null;
        }

        InnerFullScreenMgr.InnerFullscreenAdMessager messager = InnerFullScreenMgr.InnerFullscreenAdMessager.getInstance();
        messager.unRegister(adUnitId);
        if (mediaView != null) {
            mediaView.release();
        }

        if (blurBitmap != null) {
            blurBitmap.recycle();
            blurBitmap = null;
        }

        super.onDestroy();
    }

    /**
     * Sends end code 24, then passes the VAST error tracker URLs to TrackingHelper with the given
     * type. Empty URLs are skipped and the set drops duplicates.
     */
    public final void reportError(String type) {
        if (eventMessage != null) {
            eventMessage.sendShowEndAd(24);
        }

        if (vastConfig != null) {
            Set<String> urlString = new HashSet<>();

            for (VastTracker vastImpressionTracker : vastConfig.getErrorTrackers()) {
                if (!TextUtils.isEmpty(vastImpressionTracker.getContent())) {
                    urlString.add(vastImpressionTracker.getContent());
                }
            }

            TrackingHelper.trackError(urlString, type, VastManager.getVastNetworkMediaUrl(vastConfig));
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so the ad can only be dismissed through its own controls.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Collects the overlay views, including three looked up by resource id, and marks each one as
     * a friendly obstruction with purpose OTHER. Null views are skipped, and nothing happens
     * without a session. AdSessionStarter calls it before starting the session.
     */
    public static void addFriendlyObstructions(InnerActivity owner) {
        ArrayList<View> views = new ArrayList<>();
        views.add(owner.muteButton);
        views.add(owner.closeButton);
        views.add(owner.skipContainer);
        views.add(owner.titleText);
        views.add(owner.skipText);
        views.add(owner.countdownText);
        views.add(owner.appDetailView);
        views.add(owner.conductView);
        views.add(owner.coverImage);
        views.add(owner.secondEndCard);
        views.add(owner.adContainer);
        views.add(owner.circleProgressView);
        views.add(owner.barProgressView);
        views.add(owner.countdownContainer);
        views.add(owner.findViewById(R.id.tp_layout_mute));
        views.add(owner.findViewById(com.tradplus.ads.open.R.id.tp_layout_ad));
        views.add(owner.findViewById(R.id.tp_tv_tips));
        views.add(owner.blurredImage);
        views.add(owner.webContainer);

        if (owner.adSession == null) {
            return;
        }

        for (View v : views) {
            if (v != null) {
                owner.adSession.addFriendlyObstruction(v, FriendlyObstructionPurpose.OTHER, null);
            }
        }
    }
}
