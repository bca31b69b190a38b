package com.mbridge.msdk.video.bt.jsbridge;

import android.graphics.Rect;
import android.support.v4.media.h;
import android.text.TextUtils;
import android.view.View;
import codec.StringDecoder;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.mbsignalcommon.windvane.WindVaneHost;
import com.mbridge.msdk.mbsignalcommon.windvane.WindVaneWebView;
import com.mbridge.msdk.video.bt.module.MBridgeBTVideoView;
import com.mbridge.msdk.video.bt.module.MBridgeBTWebView;
import com.mbridge.msdk.videocommon.settings.VideoUnitSettings;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class BTComponentManager {
    private static ConcurrentHashMap<String, LinkedHashMap<String, View>> unitViews = new ConcurrentHashMap<>();
    private static LinkedHashMap<String, String> instanceRids = new LinkedHashMap<>();
    private static LinkedHashMap<String, CampaignEx> campaigns = new LinkedHashMap<>();
    private static LinkedHashMap<String, String> unitIds = new LinkedHashMap<>();

    private static int baseIndex = 0;
    private static int bottomValue;

    public final void initWebView(Object obj, JSONObject param) {
        try {
            String unitId = param.optString(StringDecoder.decode("", ""));
            String instanceId = param.optString(StringDecoder.decode("", ""));

            // Falls back to the rid of the calling web view
            String rid = getRidOf(instanceId);
            if (TextUtils.isEmpty(rid)) {
                WindVaneWebView wv = ((WindVaneHost) obj).webView;
                if (wv != null) rid = wv.getRid();
            }

            JSONObject viewObj = param.optJSONObject(StringDecoder.decode("", ""));
            if (viewObj == null) {
                sendResult(obj, StringDecoder.decode("", ""));
                return;
            }

            JSONObject data = viewObj.optJSONObject(StringDecoder.decode("", ""));
            if (data == null) {
                sendResult(obj, StringDecoder.decode("", ""));
                return;
            }

            String url = data.optString(StringDecoder.decode("", ""));
            String path = data.optString(StringDecoder.decode("", ""));
            String htmlStr = data.optString(StringDecoder.decode("", ""));
            if (TextUtils.isEmpty(url) && TextUtils.isEmpty(path) && TextUtils.isEmpty(htmlStr)) {
                sendResult(obj, StringDecoder.decode("", ""));
                return;
            }

            JSONArray campaignArray = data.optJSONArray(StringDecoder.decode("", ""));
            ArrayList<CampaignEx> cids = new ArrayList<>();
            if (campaignArray != null && campaignArray.length() > 0) {
                int appSize = campaignArray.length();
                for (int i = 0; i < appSize; i++) {
                    JSONObject app = campaignArray.getJSONObject(i);
                    CampaignEx ex = CampaignEx.parseCampaignWithBackData(app);
                    if (ex != null) {
                        ex.setCampaignUnitId(unitId);
                        cids.add(ex);
                    }
                }
            }

            String settingUnitId = data.optString(StringDecoder.decode("", ""));
            VideoUnitSettings vus = VideoUnitSettings.fromJson(data.optJSONObject(StringDecoder.decode("", "")));
            if (vus != null) {
                vus.setUnitId(settingUnitId);
            }

            JSONObject viewLocation = param.optJSONObject(StringDecoder.decode("", ""));
            // -999 marks an unset edge
            Rect rect = new Rect(-999, -999, -999, -999);
            int anchorX = 0;
            int anchorY = 0;
            if (viewLocation != null) {
                int left = viewLocation.optInt(StringDecoder.decode("", ""), -999);
                int top = viewLocation.optInt(StringDecoder.decode("", ""), -999);
                int right = viewLocation.optInt(StringDecoder.decode("", ""), -999);
                int bottom = viewLocation.optInt(StringDecoder.decode("", ""), -999);
                rect = new Rect(left, top, right, bottom);
                anchorX = viewLocation.optInt(StringDecoder.decode("", ""));
                anchorY = viewLocation.optInt(StringDecoder.decode("", ""));
            }

            int mediationStatus = data.optInt(StringDecoder.decode("", ""), 0);
            LinkedHashMap<String, View> tempViews = getViewsOf(unitId, rid);
            if (tempViews.containsKey(instanceId)) {
                View template = tempViews.get(instanceId);
                if (template instanceof MBridgeBTWebView) {
                    MBridgeBTWebView webView = ((MBridgeBTWebView) template);
                    webView.setHtml(htmlStr);
                    webView.setFilePath(path);
                    webView.setFileURL(url);
                    webView.setRect(rect);
                    webView.setLayout(anchorX, anchorY);
                    webView.setCampaigns(cids);
                    webView.setRewardUnitSetting(vus);
                    webView.webviewLoad(mediationStatus);
                    notifyLoaded(obj, instanceId);
                    Logger2.log(StringDecoder.decode("", ""), StringDecoder.decode("", "") + instanceId);
                } else {
                    sendResult(obj, StringDecoder.decode("", ""));
                    Logger2.log(StringDecoder.decode("", ""), StringDecoder.decode("", "") + instanceId);
                }
            } else {
                sendResult(obj, StringDecoder.decode("", ""));
                Logger2.log(StringDecoder.decode("", ""), StringDecoder.decode("", "") + instanceId);
            }
        } catch (Throwable e) {
            sendResult(obj, e.getMessage());
            String message = StringDecoder.decode("", "");
            h.l("", "", new StringBuilder(), e, message);
        }
    }

    public final void reloadWebView(Object obj, JSONObject param) {
        try {
            String unitId = param.optString(StringDecoder.decode("", ""));
            String instanceId = param.optString(StringDecoder.decode("", ""));

            String rid = getRidOf(instanceId);
            if (TextUtils.isEmpty(rid)) {
                WindVaneWebView wv = ((WindVaneHost) obj).webView;
                if (wv != null) rid = wv.getRid();
            }

            JSONObject viewObj = param.optJSONObject(StringDecoder.decode("", ""));
            if (viewObj == null) {
                sendResult(obj, StringDecoder.decode("", ""));
                return;
            }

            LinkedHashMap<String, View> tempViews = getViewsOf(unitId, rid);
            if (tempViews.containsKey(instanceId)) {
                View template = tempViews.get(instanceId);
                if (template instanceof MBridgeBTWebView) {
                    boolean result = ((MBridgeBTWebView) template).webviewReload();
                    if (result) {
                        notifyLoaded(obj, instanceId);
                        Logger2.log(StringDecoder.decode("", ""), StringDecoder.decode("", "") + instanceId);
                    } else {
                        sendResult(obj, StringDecoder.decode("", ""));
                        Logger2.log(StringDecoder.decode("", ""), StringDecoder.decode("", "") + instanceId);
                    }
                } else {
                    sendResult(obj, StringDecoder.decode("", ""));
                    Logger2.log(StringDecoder.decode("", ""), StringDecoder.decode("", "") + instanceId);
                }
            } else {
                sendResult(obj, StringDecoder.decode("", ""));
                Logger2.log(StringDecoder.decode("", ""), StringDecoder.decode("", "") + instanceId);
            }
        } catch (Throwable e) {
            sendResult(obj, e.getMessage());
            String message = StringDecoder.decode("", "");
            h.l("", "", new StringBuilder(), e, message);
        }
    }

    public final void goBackWebView(Object obj, JSONObject param) {
        try {
            String unitId = param.optString(StringDecoder.decode("", ""));
            String instanceId = param.optString(StringDecoder.decode("", ""));

            String rid = getRidOf(instanceId);
            if (TextUtils.isEmpty(rid)) {
                WindVaneWebView wv = ((WindVaneHost) obj).webView;
                if (wv != null) rid = wv.getRid();
            }

            JSONObject viewObj = param.optJSONObject(StringDecoder.decode("", ""));
            if (viewObj == null) {
                sendResult(obj, StringDecoder.decode("", ""));
                return;
            }

            LinkedHashMap<String, View> tempViews = getViewsOf(unitId, rid);
            if (tempViews.containsKey(instanceId)) {
                View template = tempViews.get(instanceId);
                if (template instanceof MBridgeBTWebView) {
                    boolean result = ((MBridgeBTWebView) template).webviewGoBack();
                    if (result) {
                        notifyLoaded(obj, instanceId);
                        Logger2.log(StringDecoder.decode("", ""), StringDecoder.decode("", "") + instanceId);
                    } else {
                        sendResult(obj, StringDecoder.decode("", ""));
                        Logger2.log(StringDecoder.decode("", ""), StringDecoder.decode("", "") + instanceId);
                    }
                } else {
                    sendResult(obj, StringDecoder.decode("", ""));
                    Logger2.log(StringDecoder.decode("", ""), StringDecoder.decode("", "") + instanceId);
                }
            } else {
                sendResult(obj, StringDecoder.decode("", ""));
                Logger2.log(StringDecoder.decode("", ""), StringDecoder.decode("", "") + instanceId);
            }
        } catch (Throwable e) {
            sendResult(obj, e.getMessage());
            String message = StringDecoder.decode("", "");
            h.l("", "", new StringBuilder(), e, message);
        }
    }

    public final void goForwardWebView(Object obj, JSONObject param) {
        try {
            String unitId = param.optString(StringDecoder.decode("", ""));
            String instanceId = param.optString(StringDecoder.decode("", ""));

            String rid = getRidOf(instanceId);
            if (TextUtils.isEmpty(rid)) {
                WindVaneWebView wv = ((WindVaneHost) obj).webView;
                if (wv != null) rid = wv.getRid();
            }

            JSONObject viewObj = param.optJSONObject(StringDecoder.decode("", ""));
            if (viewObj == null) {
                sendResult(obj, StringDecoder.decode("", ""));
                return;
            }

            LinkedHashMap<String, View> tempViews = getViewsOf(unitId, rid);
            if (tempViews.containsKey(instanceId)) {
                View template = tempViews.get(instanceId);
                if (template instanceof MBridgeBTWebView) {
                    boolean result = ((MBridgeBTWebView) template).webviewGoForward();
                    if (result) {
                        notifyLoaded(obj, instanceId);
                        Logger2.log(StringDecoder.decode("", ""), StringDecoder.decode("", "") + instanceId);
                    } else {
                        sendResult(obj, StringDecoder.decode("", ""));
                        Logger2.log(StringDecoder.decode("", ""), StringDecoder.decode("", "") + instanceId);
                    }
                } else {
                    sendResult(obj, StringDecoder.decode("", ""));
                    Logger2.log(StringDecoder.decode("", ""), StringDecoder.decode("", "") + instanceId);
                }
            } else {
                sendResult(obj, StringDecoder.decode("", ""));
                Logger2.log(StringDecoder.decode("", ""), StringDecoder.decode("", "") + instanceId);
            }
        } catch (Throwable e) {
            sendResult(obj, e.getMessage());
            String message = StringDecoder.decode("", "");
            h.l("", "", new StringBuilder(), e, message);
        }
    }

    public final void playVideo(Object obj, JSONObject param) {
        try {
            String unitId = param.optString(StringDecoder.decode("", ""));
            String instanceId = param.optString(StringDecoder.decode("", ""));

            String rid = getRidOf(instanceId);
            if (TextUtils.isEmpty(rid)) {
                WindVaneWebView wv = ((WindVaneHost) obj).webView;
                if (wv != null) rid = wv.getRid();
            }

            JSONObject viewObj = param.optJSONObject(StringDecoder.decode("", ""));
            if (viewObj == null) {
                sendResult(obj, StringDecoder.decode("", ""));
                return;
            }

            LinkedHashMap<String, View> tempViews = getViewsOf(unitId, rid);
            if (tempViews.containsKey(instanceId)) {
                View template = tempViews.get(instanceId);
                if (template instanceof MBridgeBTVideoView) {
                    ((MBridgeBTVideoView) template).play();
                    notifyLoaded(obj, instanceId);
                    Logger2.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                } else {
                    sendResult(obj, StringDecoder.decode("", ""));
                    Logger2.log(StringDecoder.decode("", ""), StringDecoder.decode("", "") + instanceId);
                }
            } else {
                sendResult(obj, StringDecoder.decode("", ""));
                Logger2.log(StringDecoder.decode("", ""), StringDecoder.decode("", "") + instanceId);
            }
        } catch (Throwable e) {
            sendResult(obj, e.getMessage());
            String message = StringDecoder.decode("", "");
            h.l("", "", new StringBuilder(), e, message);
        }
    }
}
