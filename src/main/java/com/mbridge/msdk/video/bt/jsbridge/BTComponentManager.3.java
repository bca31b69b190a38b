package com.mbridge.msdk.video.bt.jsbridge;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v4.media.h;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import codec.StringCodec;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.foundation.tools.ViewUtils3;
import com.mbridge.msdk.mbsignalcommon.windvane.WindVaneHost;
import com.mbridge.msdk.mbsignalcommon.windvane.WindVaneWebView;
import com.mbridge.msdk.video.bt.module.BTBaseView;
import com.mbridge.msdk.video.bt.module.MBTempContainer;
import com.mbridge.msdk.video.bt.module.MBridgeBTContainer;
import com.mbridge.msdk.video.bt.module.MBridgeBTNativeEC;
import com.mbridge.msdk.video.signal.bridge.CampaignSignal;
import com.mbridge.msdk.videocommon.settings.VideoUnitSettings;
import java.util.AbstractMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONObject;

public class BTComponentManager {
    // Padding values handed to MBTempContainer.setNotchPadding
    private static int notchState;
    private static int notchLeft;
    private static int notchRight;
    private static int notchTop;
    private static int notchBottom;
    private static ConcurrentHashMap<String, LinkedHashMap<String, View>> unitViewMaps = new ConcurrentHashMap<>();
    private static LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();

    private static LinkedHashMap<String, CampaignEx> campaigns = new LinkedHashMap<>();
    private static LinkedHashMap<String, VideoUnitSettings> rewardSettings = new LinkedHashMap<>();
    private static LinkedHashMap<String, String> unitIds = new LinkedHashMap<>();
    private static LinkedHashMap<String, Integer> muteStates = new LinkedHashMap<>();
    private static LinkedHashMap<String, Activity> activities = new LinkedHashMap<>();
    private static volatile int instanceIdCounter = 10000;
    private static int codeFailure = 0;
    private static int codeSuccessfully = 1;

    public final void preloadCampaign(Object host, JSONObject params) {
        Logger2.debug(StringCodec.decode("", ""), StringCodec.decode("", "") + params);

        try {
            String unitId = params.optString(StringCodec.decode("", ""));
            JSONObject data = params.optJSONObject(StringCodec.decode("", ""));
            if (data != null && !TextUtils.isEmpty(unitId)) {
                JSONObject campaignData = data.optJSONObject(StringCodec.decode("", ""));
                String requestId = "";
                CampaignEx campaign;
                if ((campaign = CampaignEx.parseCampaignWithBackData(campaignData)) != null && !TextUtils.isEmpty(unitId)) {
                    campaign.setCampaignUnitId(unitId);
                    requestId = campaign.getRequestId();
                }

                VideoUnitSettings settings;
                if ((settings = VideoUnitSettings.fromJson(data.optJSONObject(StringCodec.decode("", "")))) != null) {
                    settings.setUnitId(unitId);
                }

                MBridgeBTNativeEC nativeEC = new MBridgeBTNativeEC(com.mbridge.msdk.foundation.controller.SdkController.getInstance().getContext());
                nativeEC.setCampaign(campaign);
                CampaignSignal signal = new CampaignSignal(null, campaign);
                signal.setUnitId(unitId);
                nativeEC.setJSCommon(signal);
                nativeEC.setUnitId(unitId);
                nativeEC.setRewardUnitSetting(settings);
                WindVaneWebView webView;
                if ((webView = ((WindVaneHost) host).webView) != null) {
                    requestId = webView.getRid();
                    nativeEC.setCreateWebView(webView);
                }

                AbstractMap views = this.getUnitViews(unitId, requestId);
                String instanceId = this.nextInstanceId();
                hashMap.put(instanceId, requestId);
                nativeEC.setInstanceId(instanceId);
                views.put(instanceId, nativeEC);
                nativeEC.preLoadData();
                if (campaign == null) {
                    this.sendResult(host, StringCodec.decode("", ""));
                    Logger2.debug(StringCodec.decode("", ""), StringCodec.decode("", ""));
                } else {
                    this.sendSuccess(host, instanceId);
                    Logger2.debug(StringCodec.decode("", ""), StringCodec.decode("", "") + instanceId);
                }

            } else {
                this.sendResult(host, StringCodec.decode("", ""));
            }
        } catch (Throwable e) {
            this.sendResult(host, e.getMessage());
            String message = StringCodec.decode("", "");
            h.l("", "", new StringBuilder(), e, message);
        }
    }

    public final String nextInstanceId() {
        ++instanceIdCounter;
        return String.valueOf(instanceIdCounter);
    }

    public final String getUnitId(String instanceId) {
        return unitIds.containsKey(instanceId) ? unitIds.get(instanceId) : "";
    }

    public final void removeActivity(String instanceId) {
        activities.remove(instanceId);
    }

    public final int getMuteState(String instanceId) {
        return muteStates.containsKey(instanceId) ? muteStates.get(instanceId) : 2;
    }

    public final void clearInstanceData(String instanceId) {
        if (unitIds.containsKey(instanceId)) {
            unitIds.remove(instanceId);
        }

        if (rewardSettings.containsKey(instanceId)) {
            rewardSettings.remove(instanceId);
        }

        if (campaigns.containsKey(instanceId)) {
            campaigns.remove(instanceId);
        }

        if (hashMap.containsKey(instanceId)) {
            hashMap.remove(instanceId);
        }

    }

    public final void removeMuteState(String instanceId) {
        if (muteStates.containsKey(instanceId)) {
            muteStates.remove(instanceId);
        }

    }

    public final void addSubView(Object host, JSONObject params) {
        try {
            String unitId = params.optString(StringCodec.decode("", ""));
            String parentInstanceId = params.optString(StringCodec.decode("", ""));
            String requestId = this.getRequestId(parentInstanceId);
            if (TextUtils.isEmpty(requestId)) {
                WindVaneWebView webView;
                if ((webView = ((WindVaneHost) host).webView) != null) {
                    requestId = webView.getRid();
                }
            }

            JSONObject viewData = params.optJSONObject(StringCodec.decode("", ""));
            if (viewData == null) {
                this.sendResult(host, StringCodec.decode("", ""));
            } else {
                String viewInstanceId = viewData.optString(StringCodec.decode("", ""));
                LinkedHashMap<String, View> views = this.getUnitViews(unitId, requestId);
                if (views.containsKey(viewInstanceId) && views.containsKey(parentInstanceId)) {
                    ViewGroup parent = (ViewGroup) views.get(parentInstanceId);
                    View child = views.get(viewInstanceId);
                    ViewUtils3.removeFromParent(child);
                    if (parent != null && child != null) {
                        JSONObject layoutData = viewData.optJSONObject(StringCodec.decode("", ""));
                        int width = 0;
                        if (child instanceof MBTempContainer) {
                            Logger2.info(StringCodec.decode("", ""), StringCodec.decode("", "")
                                    + String.format(StringCodec.decode("", ""), Integer.valueOf(notchState), Integer.valueOf(notchLeft),
                                    Integer.valueOf(notchRight), Integer.valueOf(notchTop), Integer.valueOf(notchBottom)));
                            ((MBTempContainer) child).setNotchPadding(notchState, notchLeft, notchRight, notchTop, notchBottom);
                            // Temp containers go into the first BT container, not into the parent
                            Iterator<View> iterator = views.values().iterator();

                            while (iterator.hasNext()) {
                                View container;
                                if ((container = iterator.next()) instanceof MBridgeBTContainer) {
                                    ViewUtils3.removeFromParent(child);
                                    ((MBridgeBTContainer) container).appendSubView((MBridgeBTContainer) container, (MBTempContainer) child, layoutData);
                                    break;
                                }
                            }
                        } else {
                            Rect rect = null;
                            int height;
                            if (layoutData == null) {
                                if (child instanceof BTBaseView) {
                                    BTBaseView baseView = (BTBaseView) child;
                                    rect = baseView.getRect();
                                    width = baseView.getViewWidth();
                                    height = baseView.getViewHeight();
                                } else {
                                    height = 0;
                                }
                            } else {
                                int left = layoutData.optInt(StringCodec.decode("", ""), -999);
                                int top = layoutData.optInt(StringCodec.decode("", ""), -999);
                                int right = layoutData.optInt(StringCodec.decode("", ""), -999);
                                int bottom = layoutData.optInt(StringCodec.decode("", ""), -999);
                                rect = new Rect(left, top, right, bottom);
                                width = layoutData.optInt(StringCodec.decode("", ""));
                                height = layoutData.optInt(StringCodec.decode("", ""));
                            }

                            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -1);
                            if (parent instanceof FrameLayout) {
                                layoutParams = new FrameLayout.LayoutParams(-1, -1);
                            } else if (parent instanceof RelativeLayout) {
                                layoutParams = new RelativeLayout.LayoutParams(-1, -1);
                            } else if (parent instanceof LinearLayout) {
                                layoutParams = new LinearLayout.LayoutParams(-1, -1);
                            }

                            ViewGroup.LayoutParams builtParams = buildLayoutParams(layoutParams, rect, width, height);
                            ViewUtils3.removeFromParent(child);
                            parent.addView(child, builtParams);
                        }

                        this.sendSuccess(host, parentInstanceId);
                        this.notifyEvent(host, StringCodec.decode("", ""), parentInstanceId);
                        Logger2.debug(StringCodec.decode("", ""), StringCodec.decode("", "") + parentInstanceId
                                + StringCodec.decode("", "") + viewInstanceId);
                    } else {
                        this.sendResult(host, StringCodec.decode("", ""));
                    }
                } else {
                    this.sendResult(host, StringCodec.decode("", ""));
                    Logger2.debug(StringCodec.decode("", ""), StringCodec.decode("", ""));
                }

            }
        } catch (Throwable e) {
            this.sendResult(host, e.getMessage());
            String message = StringCodec.decode("", "");
            h.l("", "", new StringBuilder(), e, message);
        }
    }

    public final void attachView(Object host, JSONObject params) {
        try {
            String unitId = params.optString(StringCodec.decode("", ""));
            String instanceId = params.optString(StringCodec.decode("", ""));
            String requestId = this.getRequestId(instanceId);
            if (TextUtils.isEmpty(requestId)) {
                WindVaneWebView webView;
                if ((webView = ((WindVaneHost) host).webView) != null) {
                    requestId = webView.getRid();
                }
            }

            JSONObject parentView = params.optJSONObject(StringCodec.decode("", ""));
            if (parentView != null && !TextUtils.isEmpty(unitId)) {
                String parentInstanceId = parentView.optString(StringCodec.decode("", ""));
                LinkedHashMap<String, View> views = this.getUnitViews(unitId, requestId);
                if (!views.containsKey(instanceId) || !views.containsKey(parentInstanceId)) {
                    this.sendResult(host, StringCodec.decode("", ""));
                    Logger2.debug(StringCodec.decode("", ""), StringCodec.decode("", ""));
                    return;
                }

                ViewGroup parent = (ViewGroup) views.get(parentInstanceId);
                View child = views.get(instanceId);
                ViewUtils3.removeFromParent(child);
                if (parent != null && child != null) {
                    JSONObject layoutData = parentView.optJSONObject(StringCodec.decode("", ""));
                    if (child instanceof MBTempContainer) {
                        // Temp containers go into the first BT container, not into the parent
                        Iterator<View> iterator = views.values().iterator();

                        while (iterator.hasNext()) {
                            View container;
                            if ((container = iterator.next()) instanceof MBridgeBTContainer) {
                                ViewUtils3.removeFromParent(child);
                                ((MBridgeBTContainer) container).appendSubView((MBridgeBTContainer) container, (MBTempContainer) child, layoutData);
                                break;
                            }
                        }
                    } else {
                        Rect rect = null;
                        int width = 0;
                        int height = 0;
                        if (layoutData == null) {
                            if (child instanceof BTBaseView) {
                                BTBaseView baseView = (BTBaseView) child;
                                rect = baseView.getRect();
                                width = baseView.getViewWidth();
                                height = baseView.getViewHeight();
                            }
                        } else {
                            int left = layoutData.optInt(StringCodec.decode("", ""), -999);
                            int top = layoutData.optInt(StringCodec.decode("", ""), -999);
                            int right = layoutData.optInt(StringCodec.decode("", ""), -999);
                            int bottom = layoutData.optInt(StringCodec.decode("", ""), -999);
                            rect = new Rect(left, top, right, bottom);
                            width = layoutData.optInt(StringCodec.decode("", ""));
                            height = layoutData.optInt(StringCodec.decode("", ""));
                        }

                        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -1);
                        if (parent instanceof FrameLayout) {
                            layoutParams = new FrameLayout.LayoutParams(-1, -1);
                        } else if (parent instanceof RelativeLayout) {
                            layoutParams = new RelativeLayout.LayoutParams(-1, -1);
                        } else if (parent instanceof LinearLayout) {
                            layoutParams = new LinearLayout.LayoutParams(-1, -1);
                        }

                        ViewGroup.LayoutParams builtParams = buildLayoutParams(layoutParams, rect, width, height);
                        ViewUtils3.removeFromParent(child);
                        parent.addView(child, builtParams);
                    }

                    this.sendSuccess(host, instanceId);
                    this.notifyEvent(host, StringCodec.decode("", ""), instanceId);
                    Logger2.debug(StringCodec.decode("", ""), StringCodec.decode("", "") + parentInstanceId
                            + StringCodec.decode("", "") + instanceId);
                } else {
                    this.sendResult(host, StringCodec.decode("", ""));
                }
            } else {
                this.sendResult(host, StringCodec.decode("", ""));
            }
        } catch (Throwable e) {
            this.sendResult(host, e.getMessage());
            String message = StringCodec.decode("", "");
            h.l("", "", new StringBuilder(), e, message);
        }
    }

}
