package com.mbridge.msdk.video.bt.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.v4.media.h;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import codec.StringDecoder;
import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.mbsignalcommon.windvane.WindVaneBridge;
import com.mbridge.msdk.mbsignalcommon.windvane.WindVaneHost;
import com.mbridge.msdk.mbsignalcommon.windvane.WindVaneWebView;
import com.mbridge.msdk.videocommon.model.UnitSetting;
import com.mbridge.msdk.videocommon.settings.VideoUnitSettings;
import com.mbridge.msdk.video.bt.module.MBTempContainer;
import com.mbridge.msdk.video.bt.module.MBridgeBTVideoView;
import com.mbridge.msdk.video.bt.module.MBridgeBTWebView;
import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONObject;

public class BTComponentManager {

    private static int instanceCounter;
    private static int viewCounter;
    private static ConcurrentHashMap<String, LinkedHashMap<String, View>> unitViews = new ConcurrentHashMap<>();
    private static LinkedHashMap<String, String> instanceRids = new LinkedHashMap<>();
    private static LinkedHashMap<String, CampaignEx> campaigns = new LinkedHashMap<>();
    private static LinkedHashMap<String, VideoUnitSettings> rewardSettings = new LinkedHashMap<>();
    private static LinkedHashMap<String, String> unitIds = new LinkedHashMap<>();
    private static LinkedHashMap<String, Activity> activities = new LinkedHashMap<>();
    private static int codeSuccess = 0;
    private static int codeFail = 1;

    public final void pauseVideo(Object target, JSONObject params) {
        try {
            String unitId = params.optString(StringDecoder.decode("", ""));
            String instanceId = params.optString(StringDecoder.decode("", ""));
            String rid = getRidOf(instanceId);
            // Fall back to the request id of the calling web view
            if (TextUtils.isEmpty(rid)) {
                WindVaneWebView webView = ((WindVaneHost) target).webView;
                if (webView != null) {
                    rid = webView.getRid();
                }
            }
            if (params.optJSONObject(StringDecoder.decode("", "")) == null) {
                sendResult(target, StringDecoder.decode("", ""));
                return;
            }
            LinkedHashMap<String, View> views = getUnitViews(unitId, rid);
            if (!views.containsKey(instanceId)) {
                sendResult(target, StringDecoder.decode("", ""));
                Logger2.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + instanceId);
            } else {
                View videoView = views.get(instanceId);
                if (videoView instanceof MBridgeBTVideoView) {
                    ((MBridgeBTVideoView) videoView).pause();
                    notifyState(target, instanceId);
                    Logger2.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                } else {
                    sendResult(target, StringDecoder.decode("", ""));
                    Logger2.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + instanceId);
                }
            }
        } catch (Throwable th) {
            sendResult(target, th.getMessage());
            String tag = StringDecoder.decode("", "");
            h.l("", "", new StringBuilder(), th, tag);
        }
    }

    public final void resumeVideo(Object target, JSONObject params) {
        try {
            String unitId = params.optString(StringDecoder.decode("", ""));
            String instanceId = params.optString(StringDecoder.decode("", ""));
            String rid = getRidOf(instanceId);
            if (TextUtils.isEmpty(rid)) {
                WindVaneWebView webView = ((WindVaneHost) target).webView;
                if (webView != null) {
                    rid = webView.getRid();
                }
            }
            if (params.optJSONObject(StringDecoder.decode("", "")) == null) {
                sendResult(target, StringDecoder.decode("", ""));
                return;
            }
            LinkedHashMap<String, View> views = getUnitViews(unitId, rid);
            if (!views.containsKey(instanceId)) {
                sendResult(target, StringDecoder.decode("", ""));
                Logger2.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + instanceId);
            } else {
                View videoView = views.get(instanceId);
                if (videoView instanceof MBridgeBTVideoView) {
                    ((MBridgeBTVideoView) videoView).resume();
                    notifyState(target, instanceId);
                    Logger2.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                } else {
                    sendResult(target, StringDecoder.decode("", ""));
                    Logger2.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + instanceId);
                }
            }
        } catch (Throwable th) {
            sendResult(target, th.getMessage());
            String tag = StringDecoder.decode("", "");
            h.l("", "", new StringBuilder(), th, tag);
        }
    }

    public final VideoUnitSettings getRewardUnitSetting(String instanceId) {
        if (rewardSettings.containsKey(instanceId)) {
            return rewardSettings.get(instanceId);
        }
        return null;
    }

    public final void createContainer(Object target, JSONObject params) {
        Throwable th;
        try {
            String unitId = params.optString(StringDecoder.decode("", ""));
            JSONObject args = params.optJSONObject(StringDecoder.decode("", ""));
            if (args == null || TextUtils.isEmpty(unitId)) {
                sendResult(target, StringDecoder.decode("", ""));
                return;
            }
            int mute = args.optInt(StringDecoder.decode("", ""));
            String rid = "";
            CampaignEx campaign = CampaignEx.parseCampaignWithBackData(args.optJSONObject(StringDecoder.decode("", "")));
            if (campaign != null && !TextUtils.isEmpty(unitId)) {
                campaign.setCampaignUnitId(unitId);
                rid = campaign.getRequestId();
            }
            VideoUnitSettings rewardSetting = VideoUnitSettings.fromJson(args.optJSONObject(StringDecoder.decode("", "")));
            if (rewardSetting != null) {
                rewardSetting.setUnitId(unitId);
            }
            String userId = args.optString(StringDecoder.decode("", ""));
            if (TextUtils.isEmpty(rid)) {
                WindVaneWebView webView = ((WindVaneHost) target).webView;
                if (webView != null) {
                    rid = webView.getRid();
                }
            }
            LinkedHashMap<String, View> views = getUnitViews(unitId, rid);
            String instanceId = nextInstanceId();
            instanceRids.put(instanceId, rid);
            Context appContext = SdkController.getInstance().getAppContext();
            MBTempContainer container = new MBTempContainer(appContext);
            container.setInstanceId(instanceId);
            container.setUnitId(unitId);
            container.setCampaign(campaign);
            container.setRewardUnitSetting(rewardSetting);
            container.setBigOffer(true);
            if (!TextUtils.isEmpty(userId)) {
                container.setUserId(userId);
            }
            JSONObject rewardJson = args.optJSONObject(StringDecoder.decode("", ""));
            if (rewardJson != null) {
                String rewardId = rewardJson.optString(StringDecoder.decode("", ""));
                UnitSetting unitSetting = new UnitSetting(rewardJson.optString(StringDecoder.decode("", "")), rewardJson.optInt(StringDecoder.decode("", "")));
                if (!TextUtils.isEmpty(rewardId)) {
                    container.setRewardId(rewardId);
                }
                if (!TextUtils.isEmpty(unitSetting.getUnitId())) {
                    container.setReward(unitSetting);
                }
            }
            String extraData = args.optString(StringDecoder.decode("", ""));
            if (!TextUtils.isEmpty(extraData)) {
                container.setDeveloperExtraData(extraData);
            }
            container.setMute(mute);
            views.put(instanceId, container);
            unitIds.put(instanceId, unitId);
            campaigns.put(instanceId, campaign);
            rewardSettings.put(instanceId, rewardSetting);
            notifyState(target, instanceId);
            Logger2.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + instanceId);
            return;
        } catch (Throwable caught) {
            th = caught;
        }
        sendResult(target, th.getMessage());
        String tag = StringDecoder.decode("", "");
        h.l("", "", new StringBuilder(), th, tag);
    }

    // Reports a failure with the given message back to the calling web view
    private void sendResult(Object target, String message) {
        try {
            JSONObject result = new JSONObject();
            result.put(StringDecoder.decode("", ""), codeFail);
            result.put(StringDecoder.decode("", ""), message);
            result.put(StringDecoder.decode("", ""), new JSONObject());
            WindVaneBridge.getInstance().sendResponse(target, Base64.encodeToString(result.toString().getBytes(), 2));
        } catch (Exception e) {
            Logger2.e(StringDecoder.decode("", ""), e.getMessage());
        }
    }

    public final CampaignEx getCampaign(String instanceId) {
        if (campaigns.containsKey(instanceId)) {
            return campaigns.get(instanceId);
        }
        return null;
    }

    public final void releaseContainer(Object target, JSONObject params) {
        try {
            String unitId = params.optString(StringDecoder.decode("", ""));
            String instanceId = params.optString(StringDecoder.decode("", ""));
            if (params.optJSONObject(StringDecoder.decode("", "")) == null || TextUtils.isEmpty(unitId)) {
                sendResult(target, StringDecoder.decode("", ""));
                return;
            }
            String rid = getRidOf(instanceId);
            if (TextUtils.isEmpty(rid)) {
                WindVaneWebView webView = ((WindVaneHost) target).webView;
                if (webView != null) {
                    rid = webView.getRid();
                }
            }
            LinkedHashMap<String, View> views = getUnitViews(unitId, rid);
            if (views == null || !views.containsKey(instanceId)) {
                sendResult(target, StringDecoder.decode("", ""));
                Logger2.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                return;
            }
            View view = views.get(instanceId);
            views.remove(instanceId);
            if (!(view == null || view.getParent() == null)) {
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null) {
                    parent.removeView(view);
                }
                // Release every child component held by the removed view
                if (view instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) view;
                    if (viewGroup.getChildCount() > 0) {
                        int childCount = viewGroup.getChildCount();
                        int i = 0;
                        while (i < childCount) {
                            View childAt = viewGroup.getChildAt(i);
                            if (childAt instanceof MBridgeBTWebView) {
                                views.remove(((MBridgeBTWebView) childAt).getInstanceId());
                                ((MBridgeBTWebView) childAt).onDestory();
                            } else if (childAt instanceof MBridgeBTVideoView) {
                                views.remove(((MBridgeBTVideoView) childAt).getInstanceId());
                                ((MBridgeBTVideoView) childAt).onDestory();
                            } else if (childAt instanceof MBTempContainer) {
                                views.remove(((MBTempContainer) childAt).getInstanceId());
                                ((MBTempContainer) childAt).onDestroy();
                            }
                            i++;
                        }
                    }
                }
            }
            if (view instanceof MBTempContainer) {
                ((MBTempContainer) view).onDestroy();
            }
            if (view instanceof MBridgeBTWebView) {
                ((MBridgeBTWebView) view).onDestory();
            }
            if (view instanceof MBridgeBTVideoView) {
                ((MBridgeBTVideoView) view).onDestory();
            }
            notifyState(target, instanceId);
            notifyUnitState(target, StringDecoder.decode("", ""), instanceId);
            Logger2.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + instanceId);
        } catch (Throwable th) {
            sendResult(target, th.getMessage());
            Logger2.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        }
    }

    public final void updateLayout(Object target, JSONObject params) {
        try {
            String unitId = params.optString(StringDecoder.decode("", ""));
            String instanceId = params.optString(StringDecoder.decode("", ""));
            String rid = getRidOf(instanceId);
            if (TextUtils.isEmpty(rid)) {
                WindVaneWebView webView = ((WindVaneHost) target).webView;
                if (webView != null) {
                    rid = webView.getRid();
                }
            }
            JSONObject args = params.optJSONObject(StringDecoder.decode("", ""));
            if (args == null) {
                sendResult(target, StringDecoder.decode("", ""));
                return;
            }
            JSONObject layout = args.optJSONObject(StringDecoder.decode("", ""));
            if (layout == null) {
                sendResult(target, StringDecoder.decode("", ""));
                return;
            }
            LinkedHashMap<String, View> views = getUnitViews(unitId, rid);
            int left = layout.optInt(StringDecoder.decode("", ""), -999);
            int top = layout.optInt(StringDecoder.decode("", ""), -999);
            int right = layout.optInt(StringDecoder.decode("", ""), -999);
            int bottom = layout.optInt(StringDecoder.decode("", ""), -999);
            Rect rect = new Rect(left, top, right, bottom);
            int width = layout.optInt(StringDecoder.decode("", ""));
            int height = layout.optInt(StringDecoder.decode("", ""));
            if (views.containsKey(instanceId)) {
                View view = views.get(instanceId);
                if (view != null) {
                    if (view.getParent() != null) {
                        view.setLayoutParams(buildLayoutParams(view.getLayoutParams(), rect, width, height));
                        view.requestLayout();
                    } else {
                        // Not attached yet: keep the layout for when the view is added
                        if (view instanceof MBridgeBTWebView) {
                            ((MBridgeBTWebView) view).setRect(rect);
                            ((MBridgeBTWebView) view).setLayout(width, height);
                        }
                        if (view instanceof MBridgeBTVideoView) {
                            ((MBridgeBTVideoView) view).setRect(rect);
                            ((MBridgeBTVideoView) view).setLayout(width, height);
                        }
                    }
                    notifyState(target, instanceId);
                    notifyUnitState(target, StringDecoder.decode("", ""), instanceId);
                    Logger2.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + instanceId);
                } else {
                    sendResult(target, StringDecoder.decode("", ""));
                    Logger2.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                }
            } else {
                sendResult(target, StringDecoder.decode("", ""));
                Logger2.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            }
        } catch (Throwable th) {
            sendResult(target, th.getMessage());
            String tag = StringDecoder.decode("", "");
            h.l("", "", new StringBuilder(), th, tag);
        }
    }
}
