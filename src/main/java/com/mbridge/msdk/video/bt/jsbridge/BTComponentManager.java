package com.mbridge.msdk.video.bt.jsbridge;

import android.app.Activity;
import android.support.v4.media.h;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.mbsignalcommon.windvane.WindVaneBridge;
import com.mbridge.msdk.mbsignalcommon.windvane.WindVaneHost;
import com.mbridge.msdk.video.bt.module.MBTempContainer;
import com.mbridge.msdk.video.bt.module.MBridgeBTContainer;
import com.mbridge.msdk.video.bt.module.MBridgeBTVideoView;
import com.mbridge.msdk.video.bt.module.MBridgeBTWebView;
import com.mbridge.msdk.videocommon.settings.VideoUnitSettings;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONObject;
import strings.StringDecoder;

/**
 * Manager for Bridge component operations on views.
 */
public class BTComponentManager {

    private static ConcurrentHashMap<String, LinkedHashMap<String, View>> unitViews = new ConcurrentHashMap<>();

    // InstanceID -> RID
    private static LinkedHashMap<String, String> instanceRids = new LinkedHashMap<>();

    private static LinkedHashMap<String, CampaignEx> campaigns = new LinkedHashMap<>();

    private static LinkedHashMap<String, VideoUnitSettings> rewardSettings = new LinkedHashMap<>();

    private static LinkedHashMap<String, String> unitIds = new LinkedHashMap<>();

    private static LinkedHashMap<String, Integer> muteStates = new LinkedHashMap<>();

    private static LinkedHashMap<String, Activity> activities = new LinkedHashMap<>();

    private static volatile int instanceIdCounter = 10000;

    /**
     * Get the shared RID-per-instance map.
     */
    public static LinkedHashMap getRidByInstance() {
        return instanceRids;
    }

    private static int baseIndex = 0;

    private static int codeSuccess = 1;

    private static String emptyValue = "";

    private static int bottomValue = 0;
    private static int maxRetries;
    private static int notchPaddingRight;
    private static int instanceCounter;
    private static int bufferSize;


    private String getRidOf(String instanceId) {
        if (instanceRids.containsKey(instanceId)) {
            return instanceRids.get(instanceId);
        }
        return "";
    }

    /**
     * Stops the player of the given instance if it exists.
     */
    public final void stopVideo(Object wv, JSONObject argsObject) {
        try {
            String unitId = argsObject.optString(StringDecoder.decode("", ""));
            String instanceId = argsObject.optString(StringDecoder.decode("", ""));
            String params = getRidOf(instanceId);
            String rid = "";
            if (TextUtils.isEmpty(params) && (((WindVaneHost) wv).webView != null)) {
                rid = ((WindVaneHost) wv).webView.getRid();
            } else {
                rid = params;
            }
            JSONObject reqObject = argsObject.optJSONObject(StringDecoder.decode("", ""));
            if (reqObject == null) {
                sendResult(wv, StringDecoder.decode("", ""));
                return;
            }

            LinkedHashMap<String, View> views = getViews(unitId, rid);
            // Using InstanceID to get the local Object
            if (views.containsKey(instanceId)) {
                View view = views.get(instanceId);
                if (view instanceof MBridgeBTVideoView) {
                    ((MBridgeBTVideoView) view).stop();
                    sendSuccess(wv, instanceId);
                    Logger2.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                } else {
                    sendResult(wv, StringDecoder.decode("", ""));
                    Logger2.log(StringDecoder.decode("", ""), StringDecoder.decode("", "") + instanceId);
                }
            } else {
                sendResult(wv, StringDecoder.decode("", ""));
                Logger2.log(StringDecoder.decode("", ""), StringDecoder.decode("", "") + instanceId);
            }
        } catch (Throwable e) {
            sendResult(wv, e.getMessage());
            String tag = StringDecoder.decode("", "");
            h.l("", "", new StringBuilder(), e, tag);
        }
    }


    /**
     * Validate required parameters exist in the request
     */
    public final void validateParams(Object wv, JSONObject argsObject) {
        try {
            argsObject.optString(StringDecoder.decode("", ""));
            JSONObject reqObject = argsObject.optJSONObject(StringDecoder.decode("", ""));
            if (reqObject == null) {
                sendResult(wv, StringDecoder.decode("", ""));
                return;
            }
        } catch (Throwable e) {
            sendResult(wv, e.getMessage());
        }
    }

    /**
     * Start play video mute actively in Bridge
     */
    public final void playMuted(Object wv, JSONObject argsObject) {
        try {
            String unitId = argsObject.optString(StringDecoder.decode("", ""));
            String instanceId = argsObject.optString(StringDecoder.decode("", ""));
            String params = getRidOf(instanceId);
            String rid = "";
            if (TextUtils.isEmpty(params) && (((WindVaneHost) wv).webView != null)) {
                rid = ((WindVaneHost) wv).webView.getRid();
            } else {
                rid = params;
            }
            JSONObject reqObject = argsObject.optJSONObject(StringDecoder.decode("", ""));
            if (reqObject == null) {
                sendResult(wv, StringDecoder.decode("", ""));
                return;
            }

            LinkedHashMap<String, View> views = getViews(unitId, rid);
            // Using InstanceID to get the local Object
            if (views.containsKey(instanceId)) {
                View view = views.get(instanceId);
                if (view instanceof MBridgeBTVideoView) {
                    boolean result = ((MBridgeBTVideoView) view).playMute();
                    if (result) {
                        sendSuccess(wv, instanceId);
                        Logger2.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    } else {
                        sendResult(wv, StringDecoder.decode("", ""));
                        Logger2.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    }
                } else {
                    sendResult(wv, StringDecoder.decode("", ""));
                    Logger2.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                }
            } else {
                sendResult(wv, StringDecoder.decode("", ""));
                Logger2.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            }
        } catch (Throwable e) {
            sendResult(wv, e.getMessage());
            String tag = StringDecoder.decode("", "");
            h.l("", "", new StringBuilder(), e, tag);
        }
    }

    /**
     * Start play video unmute actively in Bridge
     */
    public final void playUnmuted(Object wv, JSONObject argsObject) {
        try {
            String unitId = argsObject.optString(StringDecoder.decode("", ""));
            String instanceId = argsObject.optString(StringDecoder.decode("", ""));
            String params = getRidOf(instanceId);
            String rid = "";
            if (TextUtils.isEmpty(params) && (((WindVaneHost) wv).webView != null)) {
                rid = ((WindVaneHost) wv).webView.getRid();
            } else {
                rid = params;
            }
            JSONObject reqObject = argsObject.optJSONObject(StringDecoder.decode("", ""));
            if (reqObject == null) {
                sendResult(wv, StringDecoder.decode("", ""));
                return;
            }

            LinkedHashMap<String, View> views = getViews(unitId, rid);
            // Using InstanceID to get the local Object
            if (views.containsKey(instanceId)) {
                View view = views.get(instanceId);
                if (view instanceof MBridgeBTVideoView) {
                    boolean result = ((MBridgeBTVideoView) view).playUnMute();
                    if (result) {
                        sendSuccess(wv, instanceId);
                        sendEvent(wv, StringDecoder.decode("", ""), instanceId);
                        Logger2.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    } else {
                        sendSuccess(wv, StringDecoder.decode("", ""));
                        Logger2.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    }
                } else {
                    sendResult(wv, StringDecoder.decode("", ""));
                    Logger2.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                }
            } else {
                sendResult(wv, StringDecoder.decode("", ""));
                Logger2.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            }
        } catch (Throwable e) {
            sendResult(wv, e.getMessage());
            String tag = StringDecoder.decode("", "");
            h.l("", "", new StringBuilder(), e, tag);
        }
    }

    /**
     * Get video mute real status
     */
    public final void getMuteState(Object wv, JSONObject argsObject) {
        try {
            String unitId = argsObject.optString(StringDecoder.decode("", ""));
            String instanceId = argsObject.optString(StringDecoder.decode("", ""));
            String params = getRidOf(instanceId);
            String rid = "";
            if (TextUtils.isEmpty(params) && (((WindVaneHost) wv).webView != null)) {
                rid = ((WindVaneHost) wv).webView.getRid();
            } else {
                rid = params;
            }
            JSONObject reqObject = argsObject.optJSONObject(StringDecoder.decode("", ""));
            if (reqObject == null) {
                sendResult(wv, StringDecoder.decode("", ""));
                return;
            }

            LinkedHashMap<String, View> views = getViews(unitId, rid);
            // Using InstanceID to get the local Object
            if (views.containsKey(instanceId)) {
                View view = views.get(instanceId);
                if (view instanceof MBridgeBTVideoView) {
                    int muteCode = ((MBridgeBTVideoView) view).getMute();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(StringDecoder.decode("", ""), baseIndex);
                    JSONObject params2 = new JSONObject();
                    params2.put(StringDecoder.decode("", ""), instanceId);
                    params2.put(StringDecoder.decode("", ""), muteCode);
                    jsonObject.put(StringDecoder.decode("", ""), params2);
                    String obj = jsonObject.toString();
                    WindVaneBridge.getInstance().sendResponse(wv, Base64.encodeToString(obj.getBytes(), Base64.NO_WRAP));
                    Logger2.log(StringDecoder.decode("", ""), StringDecoder.decode("", "") + muteCode);
                } else {
                    sendResult(wv, StringDecoder.decode("", ""));
                    Logger2.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                }
            } else {
                sendResult(wv, StringDecoder.decode("", ""));
                Logger2.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            }
        } catch (Throwable e) {
            sendResult(wv, e.getMessage());
            String tag = StringDecoder.decode("", "");
            h.l("", "", new StringBuilder(), e, tag);
        }
    }



    /**
     * Validate required parameters exist in the request
     */
    public final void verifyArgs(Object wv, JSONObject argsObject) {
        try {
            argsObject.optString(StringDecoder.decode("", ""));
            JSONObject reqObject = argsObject.optJSONObject(StringDecoder.decode("", ""));
            if (reqObject == null) {
                sendResult(wv, StringDecoder.decode("", ""));
                return;
            }
        } catch (Throwable e) {
            sendResult(wv, e.getMessage());
        }
    }

    /**
     * Checks the request and replies with a fixed result.
     */
    public final void acknowledge(Object wv, JSONObject argsObject) {
        try {
            argsObject.optString(StringDecoder.decode("", ""));
            argsObject.optString(StringDecoder.decode("", ""));
            JSONObject reqObject = argsObject.optJSONObject(StringDecoder.decode("", ""));
            if (reqObject == null) {
                sendResult(wv, StringDecoder.decode("", ""));
                return;
            }

            sendResult(wv, StringDecoder.decode("", ""));
        } catch (Throwable e) {
            sendResult(wv, e.getMessage());
        }
    }

    /**
     * preloadContainer - Preloads the container view
     */
    public final void preloadContainer(Object wv, JSONObject argsObject) {
        try {
            String unitId = argsObject.optString(StringDecoder.decode("", ""));
            String instanceId = argsObject.optString(StringDecoder.decode("", ""));
            String params = getRidOf(instanceId);
            String rid = "";
            if (TextUtils.isEmpty(params) && (((WindVaneHost) wv).webView != null)) {
                rid = ((WindVaneHost) wv).webView.getRid();
            } else {
                rid = params;
            }
            JSONObject reqObject = argsObject.optJSONObject(StringDecoder.decode("", ""));
            if (reqObject == null) {
                sendResult(wv, StringDecoder.decode("", ""));
                return;
            }

            LinkedHashMap<String, View> views = getViews(unitId, rid);
            if (views.containsKey(instanceId)) {
                View view = views.get(instanceId);
                if (view instanceof MBTempContainer) {
                    ((MBTempContainer) view).preload();
                    sendSuccess(wv, instanceId);
                } else {
                    sendResult(wv, StringDecoder.decode("", ""));
                }
            } else {
                sendResult(wv, StringDecoder.decode("", ""));
            }
        } catch (Throwable e) {
            sendResult(wv, e.getMessage());
            String tag = StringDecoder.decode("", "");
            h.l("", "", new StringBuilder(), e, tag);
        }
    }

    /**
     * closeContainer - Closes the container and releases the views of the unit
     */
    public final void closeContainer(Object wv, JSONObject argsObject) {
        try {
            String unitId = argsObject.optString(StringDecoder.decode("", ""));
            String instanceId = argsObject.optString(StringDecoder.decode("", ""));
            String params = getRidOf(instanceId);
            String rid = "";
            if (TextUtils.isEmpty(params) && (((WindVaneHost) wv).webView != null)) {
                rid = ((WindVaneHost) wv).webView.getRid();
            } else {
                rid = params;
            }
            JSONObject reqObject = argsObject.optJSONObject(StringDecoder.decode("", ""));
            if (reqObject == null) {
                sendResult(wv, StringDecoder.decode("", ""));
                return;
            }

            LinkedHashMap<String, View> views = getViews(unitId, rid);
            if (views.size() <= 0) {
                sendResult(wv, StringDecoder.decode("", ""));
                Logger2.log(StringDecoder.decode("", ""), StringDecoder.decode("", "") + unitId);
                return;
            }

            MBridgeBTContainer btContainer = null;
            Iterator<View> iterator = views.values().iterator();
            while (iterator.hasNext()) {
                View next = iterator.next();
                if (next instanceof MBridgeBTContainer) {
                    btContainer = (MBridgeBTContainer) next;
                } else if (next instanceof MBridgeBTWebView) {
                    ((MBridgeBTWebView) next).onDestory();
                } else if (next instanceof MBridgeBTVideoView) {
                    ((MBridgeBTVideoView) next).getInstanceId();
                    BTHelper.Holder.getInstance();
                    ((MBridgeBTVideoView) next).onDestory();
                } else if (next instanceof MBTempContainer) {
                    ((MBTempContainer) next).onDestroy();
                }
            }

            if (btContainer != null) {
                btContainer.onAdClose();
                unitViews.remove(views);
                views.clear();
                String key = unitId + StringDecoder.decode("", "") + rid;
                unitViews.remove(key);
                sendSuccess(wv, instanceId);
            } else {
                sendResult(wv, StringDecoder.decode("", ""));
                Logger2.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            }
        } catch (Throwable e) {
            sendResult(wv, e.getMessage());
            String tag = StringDecoder.decode("", "");
            h.l("", "", new StringBuilder(), e, tag);
        }
    }
}
