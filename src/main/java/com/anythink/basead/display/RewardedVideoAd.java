/*
 * Shows a loaded rewarded video and passes its lifecycle, including reward grants, on to
 * adListener. show follows the same steps as InterstitialAd.show: readiness check, optional user
 * id and orientation from localMap, cache key, reward map and unit id. It then plays either a
 * RewardVideoController with a RewardVideoListenerWrapper, or an AdRegistry callback plus
 * BaseATActivity with format 1. Rewards reach only listeners that are AdShowListener. On the
 * template path, onAdClose decides from its boolean and a per-show flag; on the activity path,
 * onAdReady grants the reward. offer is cleared once the ad shows, fails to show, or the show
 * throws.
 */
package com.anythink.basead.display;

import android.app.Activity;
import android.content.Context;

import codec.StringDecoder;

import com.anythink.basead.ad.AdEvent;
import com.anythink.basead.ad.AdListener;
import com.anythink.basead.ad.AdRegistry;
import com.anythink.basead.ad.AdShowListener;
import com.anythink.basead.ui.BaseATActivity;
import com.anythink.basead.model.StringConstants;
import com.anythink.basead.model.StringPair;
import com.anythink.core.basead.config.AdShowConfig;
import com.anythink.core.common.config2.AdCacheInfo;
import com.anythink.core.common.config2.AdConfig;
import com.anythink.core.common.task.TaskScheduler;
import com.anythink.expressad.foundation.entity.ClickInfo;
import com.anythink.expressad.reward.player.RewardVideoController;
import com.anythink.expressad.videocommon.listener.RewardVideoListenerWrapper;

import java.util.HashMap;
import java.util.Map;

public class RewardedVideoAd extends BaseAd {

    public static String placementId;

    static {
        placementId = StringDecoder.decode("", "");
        placementId = "";
    }

    public RewardedVideoAd(Context context, Params params,
                           AdCacheInfo adCacheInfo) {
        super(context, params, adCacheInfo);
    }

    /**
     * Show problems never escape as exceptions. Any Exception becomes onShowFailed with its
     * message, and offer is cleared.
     */
    public final void show(final Activity activity, Map<String, Object> localMap) {
        try {
            // When not ready, the caller gets onShowFailed and offer is cleared. No listener is
            // set and no activity is started.
            if (!this.isReady()) {
                AdListener adl = adListener;
                if (adl != null) {
                    adl.onShowFailed(StringConstants.create(
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", "")));
                }

                offer = null;
                return;
            }

            String userId = "";
            // The user id has its own guard, so a failure reading it leaves userId empty and the
            // show goes on.
            try {
                if (localMap != null) {
                    Object user_id = localMap.get(StringDecoder.decode("", ""));
                    if (user_id != null) {
                        userId = user_id.toString();
                    }
                }
            } catch (Throwable th) {
            }

            Object orientationValue = localMap == null ? null : localMap.get(StringDecoder.decode("", ""));
            // A missing orientation entry means 0. A non-Integer value throws ClassCastException,
            // which the outer catch reports.
            final int orientation = orientationValue == null ? 0 : (Integer) orientationValue;

            // The same key registers the callback, goes into showConfig.requestKey, and
            // unregisters on close.
            final String cacheKey = buildKey(offer);
            Map<String, Object> rewardMap = new HashMap<>(2);
            fillRewardMap(rewardMap);
            final String unitId;
            if (adConfig == null) {
                unitId = "";
            } else {
                // Plain concatenation: requestId "r1" with unitId "u9" gives "r1u9". It is empty
                // when adConfig is null.
                unitId = adConfig.requestId + adConfig.unitId;
            }
            // Template video sources report through the wrapper. All others go through AdRegistry
            // and the activity.
            if (adSource instanceof RewardVideoController) {
                ((RewardVideoController) adSource).setRewardListener(new RewardVideoListenerWrapper(rewardMap, unitId) {

                    // Starts false, is set true by onShowFail and reset to false by onAdShow. At
                    // close it is true only if a show failure was the later of the two events.
                    public boolean rewarded;

                    @Override
                    public final void onLoadSuccess() {

                    }

                    @Override
                    public final void onLoadFailed(String s) {

                    }

                    @Override
                    public final void onEndcardShow() {

                    }

                    @Override
                    public final void onShowFail(String error) {
                        // Marks this show as failed, so onAdClose may still grant a reward under
                        // the parent unit's rule.
                        rewarded = true;
                        if (adListener != null) {
                            adListener.onShowFailed(StringConstants.create(
                                    StringDecoder.decode("", ""), error));
                        }

                        offer = null;
                    }

                    @Override
                    public final void onAdShow() {
                        rewarded = false;
                        if (adListener != null) {
                            AdEvent event = new AdEvent();
                            // showType 9 is set only on this template-path event. The registry
                            // path forwards the event it receives unchanged.
                            event.showType = 9;
                            adListener.onAdShow(event);
                        }
                        // For AdShowListener callers, a template show also counts as video start.
                        if (adListener != null) {
                            if (adListener instanceof AdShowListener) {
                                ((AdShowListener) adListener).onVideoAdPlayStart();
                            }
                        }

                        offer = null;
                    }

                    @Override
                    public final void onVideoComplete() {
                        // Video end goes only to AdShowListener callers. The reward decision waits
                        // for onAdClose.
                        final AdListener adl = adListener;

                        if (adl != null) {
                            if (adl instanceof AdShowListener) {
                                ((AdShowListener) adl).onVideoAdPlayEnd();
                            }
                        }
                    }

                    @Override
                    public final void onEndcardClosed() {

                    }

                    @Override
                    public final void onLeaveApp() {

                    }

                    @Override
                    public final void onAdClose(boolean b, String error, float f) {
                        super.onAdClose(b, error, f);
                        final AdListener adl = adListener;

                        if (adl != null) {
                            if (adl instanceof AdShowListener) {
                                // When b is true the reward is granted. When b is false, it is
                                // granted only if rewarded is set and adConfig.parentUnit exists
                                // with reward rule 1. For example, b false after onShowFail with
                                // rule 1 grants the reward; with any other rule, or no parent
                                // unit, it does not.
                                if (b) {
                                    ((AdShowListener) adl).onRewarded();
                                } else if (rewarded) {
                                    AdConfig config = adConfig.parentUnit;
                                    if (config != null
                                            && config.getRewardRule() == 1) {
                                        ((AdShowListener) adl).onRewarded();
                                    }
                                }
                            }
                        }

                        // The reward decision runs before onAdClosed, so callers see onRewarded
                        // first. afterAdClosed runs last.
                        if (adListener != null) {
                            adListener.onAdClosed();
                        }

                        afterAdClosed();
                    }

                    @Override
                    public final void onVideoAdClicked(final ClickInfo clickInfo) {

                        // Clicks are posted through TaskScheduler with the captured clickInfo, as
                        // in the other ad types.
                        TaskScheduler.getInstance().postWithCondition(new Runnable() {
                            @Override
                            public final void run() {
                                handleTemplateClick(clickInfo, "");
                            }
                        }, 2, true);
                    }
                });
                ((RewardVideoController) adSource).show(activity, "", "", "", adConfig);
            } else {
                // Registered before BaseATActivity.start, under the key the activity receives as
                // requestKey.
                AdRegistry
                        .getInstance()
                        .register(cacheKey, new AdRegistry.AdCallback(rewardMap, unitId) {
                            @Override
                            public final void close() {
                                super.close();

                                if (adListener != null) {
                                    adListener.onAdClosed();
                                }

                                // The registry entry is dropped on close, after the caller hears
                                // onAdClosed.
                                AdRegistry.getInstance().unregister(cacheKey);
                            }

                            @Override
                            public final void onAdClick(AdEvent event) {
                                if (adListener != null) {
                                    adListener.onAdClick(event);
                                }
                            }

                            @Override
                            public final void onAdShow(AdEvent event) {
                                if (adListener != null) {
                                    adListener.onAdShow(event);
                                }

                                // The offer is cleared as soon as the ad is shown.
                                offer = null;
                            }

                            @Override
                            public final void onAdReady() {
                                // On this path onAdReady is the reward signal and calls onRewarded
                                // for AdShowListener callers. In InterstitialAd the same callback
                                // does nothing.
                                final AdListener adl = adListener;

                                if (adl != null) {
                                    if (adl instanceof AdShowListener) {
                                        ((AdShowListener) adl).onRewarded();
                                    }
                                }
                            }

                            @Override
                            public final void onDeeplinkCallback(boolean success) {
                                if (adListener != null) {
                                    adListener.onDeeplinkCallback(success);
                                }
                            }

                            @Override
                            public final void onShowFailed(StringPair adError) {
                                if (adListener != null) {
                                    adListener.onShowFailed(adError);
                                }

                                // A failed show also clears offer, matching the template path's
                                // onShowFail.
                                offer = null;
                            }

                            @Override
                            public final void onVideoPlayEnd() {
                                final AdListener adl = adListener;

                                if (adl != null) {
                                    if (adl instanceof AdShowListener) {
                                        ((AdShowListener) adl).onVideoAdPlayEnd();
                                    }
                                }
                            }

                            @Override
                            public final void onVideoPlayStart() {
                                final AdListener adl = adListener;

                                if (adl != null) {
                                    if (adl instanceof AdShowListener) {
                                        ((AdShowListener) adl).onVideoAdPlayStart();
                                    }
                                }
                            }
                        });


                // Carries the offer, registry key, format, config, orientation and user id to the
                // activity.
                AdShowConfig showConfig = new AdShowConfig();
                showConfig.offer = offer;
                showConfig.requestKey = cacheKey;
                // Format 1 here, where InterstitialAd passes 3.
                showConfig.adFormat = 1;
                showConfig.adCacheInfo = adConfig;
                showConfig.orientation = orientation;
                showConfig.userId = userId;

                BaseATActivity.start(activity, showConfig);
            }

        } catch (Exception e) {
            // Any exception, such as the orientation cast, is printed and reported through
            // onShowFailed with its message.
            e.printStackTrace();
            AdListener adse = adListener;
            if (adse != null) {
                adse.onShowFailed(StringConstants.create(StringDecoder.decode("", ""),
                        e.getMessage()));
            }

            offer = null;
        }
    }

    @Override
    public final void destroy() {
        super.destroy();
        // Cleared after super.destroy. Every callback above checks adListener for null, so later
        // events stop reaching the caller.
        this.adListener = null;
    }

}
