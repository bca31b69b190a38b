package com.mbridge.msdk.video.bt.jsbridge;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.h;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import btsupport.BTViewTracker;
import com.mbridge.msdk.foundation.controller.SDKController;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.mbsignalcommon.windvane.WindVaneBridge;
import com.mbridge.msdk.mbsignalcommon.windvane.WindVaneHost;
import com.mbridge.msdk.mbsignalcommon.windvane.WindVaneWebView;
import com.mbridge.msdk.video.bt.module.MBridgeBTVideoView;
import com.mbridge.msdk.video.bt.module.MBridgeBTWebView;
import com.mbridge.msdk.videocommon.settings.VideoUnitSettings;
import decoding.StringDecoder;
import java.util.AbstractMap;
import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONObject;

public class BTComponentManager {
    private static int instanceCounter;
    private static int bottomValue;
    private static ConcurrentHashMap<String, LinkedHashMap<String, View>> viewManager = new ConcurrentHashMap<>();
    private static LinkedHashMap<String, String> instanceRidMap = new LinkedHashMap<>();
    private static LinkedHashMap<String, CampaignEx> campaigns = new LinkedHashMap<>();
    private static LinkedHashMap<String, VideoUnitSettings> rewardSettings = new LinkedHashMap<>();
    private static LinkedHashMap<String, String> instanceExtras = new LinkedHashMap<>();
    private static LinkedHashMap<String, Integer> instanceStates = new LinkedHashMap<>();
    private static LinkedHashMap<String, Activity> instanceActivities = new LinkedHashMap<>();
    private static int codeSuccess = 0;
    private static int codeFailure = 1;

    public final void removeInstanceView(Object host, JSONObject params) {
        try {
            String unitId = params.optString(StringDecoder.decode("", ""));
            String instanceId = params.optString(StringDecoder.decode("", ""));
            String rid = getInstanceRid(instanceId);
            if (TextUtils.isEmpty(rid)) {
                WindVaneWebView webView = ((WindVaneHost) host).webView;
                if (webView != null) {
                    rid = webView.getRid();
                }
            }
            if (params.optJSONObject(StringDecoder.decode("", "")) == null) {
                callbackFailure(host, StringDecoder.decode("", ""));
                return;
            }
            LinkedHashMap<String, View> views = getViewMap(unitId, rid);
            if (views.containsKey(instanceId)) {
                View view = views.get(instanceId);
                if (view != null && view.getParent() != null) {
                    ViewGroup parent = (ViewGroup) view.getParent();
                    if (parent != null) {
                        parent.removeView(view);
                        callbackSuccess(host, instanceId);
                        fireEvent(host, StringDecoder.decode("", ""), instanceId);
                        Logger2.log(StringDecoder.decode("", ""),
                                StringDecoder.decode("",
                                "") + instanceId);
                    } else {
                        callbackFailure(host, StringDecoder.decode("", ""));
                        Logger2.log(StringDecoder.decode("", ""),
                                StringDecoder.decode("",
                                "") + instanceId);
                    }
                } else {
                    callbackFailure(host, StringDecoder.decode("", ""));
                    Logger2.log(StringDecoder.decode("", ""),
                            StringDecoder.decode("",
                            "") + instanceId);
                }
            } else {
                callbackFailure(host, StringDecoder.decode("", ""));
                Logger2.log(StringDecoder.decode("", ""),
                        StringDecoder.decode("",
                        "") + instanceId);
            }
        } catch (Throwable e) {
            callbackFailure(host, e.getMessage());
            String tag = StringDecoder.decode("", "");
            h.l("", "", new StringBuilder(), e,
                    tag);
        }
    }

    // Views are grouped per unit id and webview rid
    public final synchronized LinkedHashMap<String, View> getViewMap(String unitId, String rid) {
        if (viewManager.containsKey(unitId + StringDecoder.decode("", "") + rid)) {
            return viewManager.get(unitId + StringDecoder.decode("", "") + rid);
        }
        LinkedHashMap<String, View> views = new LinkedHashMap<>();
        viewManager.put(unitId + StringDecoder.decode("", "") + rid, views);
        return views;
    }

    public final void setInstanceRid(String instanceId, String rid) {
        instanceRidMap.put(instanceId, rid);
    }

    public final void setInstanceActivity(String instanceId, Activity activity) {
        instanceActivities.put(instanceId, activity);
    }

    public final void setInstanceState(String instanceId, int state) {
        instanceStates.put(instanceId, state);
    }

    public final void callbackWebViewFailure(WebView view, String message) {
        try {
            JSONObject result = new JSONObject();
            result.put(StringDecoder.decode("", ""), codeFailure);
            result.put(StringDecoder.decode("", ""), message);
            result.put(StringDecoder.decode("", ""), new JSONObject());
            WindVaneBridge.getInstance().callback(view, Base64.encodeToString(result.toString().getBytes(), 2));
        } catch (Exception e) {
            Logger2.log(StringDecoder.decode("", ""), e.getMessage());
        }
    }

    public final void createWebView(Object host, JSONObject params) {
        try {
            String unitId = params.optString(StringDecoder.decode("", ""));
            if (TextUtils.isEmpty(unitId)) {
                callbackFailure(host, StringDecoder.decode("", ""));
                return;
            }
            JSONObject data = params.optJSONObject(StringDecoder.decode("", ""));
            int delay = data.optInt(StringDecoder.decode("", ""), 0);
            String fileUrl = data.optString(StringDecoder.decode("", ""));
            String filePath = data.optString(StringDecoder.decode("", ""));
            String html = data.optString(StringDecoder.decode("", ""));
            JSONObject rectData = data.optJSONObject(StringDecoder.decode("", ""));
            Rect rect = new Rect(-999, -999, -999, -999);
            int layoutHeight;
            int layoutWidth;
            if (rectData != null) {
                rect = new Rect(rectData.optInt(StringDecoder.decode("", ""), -999),
                        rectData.optInt(StringDecoder.decode("", ""), -999),
                        rectData.optInt(StringDecoder.decode("", ""), -999),
                        rectData.optInt(StringDecoder.decode("", ""), -999));
                layoutWidth = rectData.optInt(StringDecoder.decode("", ""));
                layoutHeight = rectData.optInt(StringDecoder.decode("", ""));
            } else {
                layoutWidth = 0;
                layoutHeight = 0;
            }
            Rect viewRect = rect;
            int width = layoutWidth;
            int height = layoutHeight;
            // The view is created on the main thread after the requested delay
            Runnable createTask = new Runnable() {
                @Override
                public final void run() {
                    WindVaneWebView createWebView = ((WindVaneHost) host).webView;
                    String rid;
                    if (createWebView != null) {
                        rid = createWebView.getRid();
                    } else {
                        rid = "";
                        createWebView = null;
                    }
                    AbstractMap views = BTComponentManager.this.getViewMap(unitId, rid);
                    String instanceId = BTComponentManager.this.generateInstanceId();
                    BTComponentManager.getInstanceRidMap().put(instanceId, rid);
                    MBridgeBTWebView view = new MBridgeBTWebView(SDKController.getInstance().getContext());
                    views.put(instanceId, view);
                    view.setInstanceId(instanceId);
                    view.setUnitId(unitId);
                    view.setFileURL(fileUrl);
                    view.setFilePath(filePath);
                    view.setHtml(html);
                    view.setRect(viewRect);
                    view.setWebViewRid(rid);
                    view.setCreateWebView(createWebView);
                    int viewWidth = width;
                    if (viewWidth > 0 || height > 0) {
                        view.setLayout(viewWidth, height);
                    }
                    view.preload();
                    BTComponentManager.this.callbackSuccess((Object) host, instanceId);
                    String tag = StringDecoder.decode("", "");
                    android.support.v4.media.h.j("",
                            "", new StringBuilder(), instanceId, tag);
                }
            };
            new Handler(Looper.getMainLooper()).postDelayed(createTask, delay);
        } catch (Throwable e) {
            callbackFailure(host, e.getMessage());
            String tag = StringDecoder.decode("", "");
            android.support.v4.media.h.l("", "",
                    new StringBuilder(), e, tag);
        }
    }

    public final void createVideoView(Object host, JSONObject params) {
        try {
            String unitId = params.optString(StringDecoder.decode("", ""));
            JSONObject data = params.optJSONObject(StringDecoder.decode("", ""));
            if (data == null || TextUtils.isEmpty(unitId)) {
                callbackFailure(host, StringDecoder.decode("", ""));
                return;
            }
            String rid = "";
            CampaignEx campaign = CampaignEx.parseCampaignWithBackData(data.optJSONObject(StringDecoder.decode("",
                    "")));
            if (campaign != null && !TextUtils.isEmpty(unitId)) {
                campaign.setCampaignUnitId(unitId);
                rid = campaign.getRequestId();
            }
            int showTime = data.optInt(StringDecoder.decode("", ""), 0);
            int showMute = data.optInt(StringDecoder.decode("", ""), 0);
            int showClose = data.optInt(StringDecoder.decode("", ""), 0);
            int orientation = data.optInt(StringDecoder.decode("", ""), 1);
            int progressBarState = data.optInt(StringDecoder.decode("", ""), 0);
            MBridgeBTVideoView view = new MBridgeBTVideoView(SDKController.getInstance().getContext());
            view.setCampaign(campaign);
            view.setUnitId(unitId);
            view.setShowMute(showMute);
            view.setShowTime(showTime);
            view.setShowClose(showClose);
            view.setOrientation(orientation);
            view.setProgressBarState(progressBarState);
            WindVaneWebView createWebView = ((WindVaneHost) host).webView;
            if (createWebView != null) {
                rid = createWebView.getRid();
                view.setCreateWebView(createWebView);
            }
            AbstractMap views = getViewMap(unitId, rid);
            String instanceId = generateInstanceId();
            instanceRidMap.put(instanceId, rid);
            view.setInstanceId(instanceId);
            views.put(instanceId, view);
            view.preLoadData();
            if (campaign == null) {
                callbackFailure(host, StringDecoder.decode("", ""));
                Logger2.log(StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""));
            } else {
                callbackSuccess(host, instanceId);
                Logger2.log(StringDecoder.decode("", ""),
                        StringDecoder.decode("", "") + instanceId);
            }
            BTViewTracker.onViewCreated();
        } catch (Throwable e) {
            callbackFailure(host, e.getMessage());
            String tag = StringDecoder.decode("", "");
            h.l("", "", new StringBuilder(), e, tag);
        }
    }

    public final void confirmInstance(Object host, JSONObject params) {
        try {
            params.optString(StringDecoder.decode("", ""));
            String instanceId = params.optString(StringDecoder.decode("", ""));
            if (params.optJSONObject(StringDecoder.decode("", "")) == null) {
                callbackFailure(host, StringDecoder.decode("", ""));
                return;
            }
            callbackSuccess(host, instanceId);
        } catch (Throwable e) {
            callbackFailure(host, e.getMessage());
        }
    }

    public final void callbackSuccess(Object host, String instanceId) {
        try {
            JSONObject result = new JSONObject();
            result.put(StringDecoder.decode("", ""), codeSuccess);
            JSONObject data = new JSONObject();
            data.put(StringDecoder.decode("", ""), instanceId);
            result.put(StringDecoder.decode("", ""), data);
            WindVaneBridge.getInstance().callback(host, Base64.encodeToString(result.toString().getBytes(), 2));
        } catch (Exception e) {
            callbackFailure(host, e.getMessage());
            Logger2.log(StringDecoder.decode("", ""), e.getMessage());
        }
    }

    private void fireEvent(Object host, String event, String instanceId) {
        try {
            JSONObject result = new JSONObject();
            result.put(StringDecoder.decode("", ""), codeSuccess);
            JSONObject data = new JSONObject();
            data.put(StringDecoder.decode("", ""), instanceId);
            result.put(StringDecoder.decode("", ""), data);
            WindVaneBridge.getInstance().fireEvent(host, event, Base64.encodeToString(result.toString().getBytes(), 2));
        } catch (Exception e) {
            callbackFailure(host, e.getMessage());
            Logger2.log(StringDecoder.decode("", ""), e.getMessage());
        }
    }

    public final void fireWebViewEvent(WebView view, String event, String instanceId) {
        try {
            JSONObject result = new JSONObject();
            result.put(StringDecoder.decode("", ""), codeSuccess);
            JSONObject data = new JSONObject();
            data.put(StringDecoder.decode("", ""), instanceId);
            result.put(StringDecoder.decode("", ""), data);
            WindVaneBridge.getInstance().fireEvent(view, event, Base64.encodeToString(result.toString().getBytes(), 2));
        } catch (Exception e) {
            callbackWebViewFailure(view, e.getMessage());
            Logger2.log(StringDecoder.decode("", ""), e.getMessage());
        }
    }
}
