/*
 * Serves JavaScript bridge calls from hosted web views that create, arrange, play and release
 * native ad components. Each public call receives the calling host object and a JSON argument
 * object, resolves a view map through getViewMap from a unit id and a request id, finds the target
 * view by instance id, acts on it and answers through callbackSuccess, sendResult or fireEvent,
 * each of which sends a Base64 JSON payload through WindVaneBridge. Every registry is a static
 * field, so all manager objects share the same view maps, per-instance request ids, campaigns,
 * settings, margin values and id counter. A component first gets an instance id and a stored
 * request id from a create or preload call, and later calls find it by that id until a release or
 * close call removes it.
 */
package com.mbridge.msdk.video.bt.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.h;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import btsupport.BTViewTracker;
import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.click.ClickHandler;
import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.db.DbHelper;
import com.mbridge.msdk.foundation.db.DownloadRecordDao;
import com.mbridge.msdk.foundation.download.download.H5DownLoadManager;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.entity.DownloadRecord;
import com.mbridge.msdk.foundation.same.report.CampaignReporter;
import com.mbridge.msdk.foundation.tools.DensityUtils;
import com.mbridge.msdk.foundation.tools.DeviceUtils;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.foundation.tools.ParamEncoder;
import com.mbridge.msdk.foundation.tools.StringUtils;
import com.mbridge.msdk.foundation.tools.ViewUtils;
import com.mbridge.msdk.mbsignalcommon.windvane.WindVaneBridge;
import com.mbridge.msdk.mbsignalcommon.windvane.WindVaneHost;
import com.mbridge.msdk.mbsignalcommon.windvane.WindVaneWebView;
import com.mbridge.msdk.video.bt.module.BTBaseView;
import com.mbridge.msdk.video.bt.module.MBTempContainer;
import com.mbridge.msdk.video.bt.module.MBridgeBTContainer;
import com.mbridge.msdk.video.bt.module.MBridgeBTLayout;
import com.mbridge.msdk.video.bt.module.MBridgeBTNativeEC;
import com.mbridge.msdk.video.bt.module.MBridgeBTVideoView;
import com.mbridge.msdk.video.bt.module.MBridgeBTWebView;
import com.mbridge.msdk.video.signal.bridge.CampaignSignal;
import com.mbridge.msdk.videocommon.model.UnitSetting;
import com.mbridge.msdk.videocommon.settings.VideoUnitSettings;
import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import strings.StringDecoder;

/**
 * Manager for Bridge component operations on views.
 */
public class BTComponentManager {

    // unitId + rid -> (instanceId -> View)
    private static ConcurrentHashMap<String, LinkedHashMap<String, View>> unitViews = new ConcurrentHashMap<>();

    // InstanceID -> RID
    private static LinkedHashMap<String, String> instanceRids = new LinkedHashMap<>();

    /**
     * Campaign parsed by createContainer, keyed by the new instance id; getCampaign reads it and
     * clearInstanceData removes it. The value may be null when the campaign JSON did not parse.
     */
    private static LinkedHashMap<String, CampaignEx> campaigns = new LinkedHashMap<>();

    /**
     * Reward settings parsed by createContainer, keyed by instance id. getRewardUnitSetting
     * returns null for an unknown id and clearInstanceData drops the entry.
     */
    private static LinkedHashMap<String, VideoUnitSettings> rewardSettings = new LinkedHashMap<>();

    /**
     * Unit id of each container made by createContainer, keyed by instance id. Besides feeding
     * getUnitId, presence in this map is the gate applyReward checks, so only createContainer
     * instances can receive reward data.
     */
    private static LinkedHashMap<String, String> unitIds = new LinkedHashMap<>();

    /**
     * Per-instance integer state written by setInstanceState; getMuteState(String) falls back to 2
     * for an id that has no entry, and removeMuteState deletes one.
     */
    private static LinkedHashMap<String, Integer> muteStates = new LinkedHashMap<>();

    /**
     * Activity registered per instance id by setInstanceActivity and dropped by removeActivity;
     * clearInstanceData does not touch this map.
     */
    private static LinkedHashMap<String, Activity> activities = new LinkedHashMap<>();

    /**
     * Source of instance ids: nextInstanceId pre-increments it, so the first id handed out is
     * "10001", the next "10002", and so on for the life of the process.
     */
    private static volatile int instanceIdCounter = 10000;

    /**
     * Holds the ParamEncoder result of the five values from the last setMarginValues call; it
     * starts empty.
     */
    private static String encodedMargins = "";
    /**
     * Value placed in the result-code field of every failure payload built by sendResult and
     * callbackWebViewFailure.
     */
    private static int codeFailure = 1;

    /**
     * Get the shared RID-per-instance map.
     */
    public static LinkedHashMap getRidByInstance() {
        // Returns the live static map, not a copy, so writes made through it (as the delayed
        // runnables in createWebView and createBTLayout do) are seen by getRidOf.
        return instanceRids;
    }

    /**
     * Used as the result code in the getMuteState reply; it is 0, the same as codeSuccess.
     */
    private static int baseIndex = 0;

    /**
     * Result code placed in success payloads by callbackSuccess, fireEvent and fireWebViewEvent.
     */
    private static int codeSuccess = 0;

    private static String emptyValue = "";

    /**
     * Together with the four fields below, filled by setMarginValues and passed in the same order
     * to MBTempContainer.setNotchPadding when a temp container is added; before any
     * setMarginValues call they are all 0.
     */
    private static int bottomValue = 0;
    private static int maxRetries;
    private static int notchPaddingRight;
    private static int instanceCounter;
    private static int bufferSize;


    /**
     * Request id stored for an instance at creation, or an empty string when the id was never
     * registered; callers treat the empty string as the cue to fall back to the calling web view's
     * rid.
     */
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
            // Reads the unit id and instance id first because the view map is keyed by unit id
            // plus request id, and the request id depends on the instance.
            String unitId = argsObject.optString(StringDecoder.decode("", ""));
            String instanceId = argsObject.optString(StringDecoder.decode("", ""));
            String params = getRidOf(instanceId);
            String rid = "";
            // Rid resolution: the instance's own stored rid wins; only when none is stored and the
            // host has a web view is that web view's rid used; with neither, rid stays empty and
            // the lookup uses the key formed from the unit id and an empty rid.
            if (TextUtils.isEmpty(params) && (((WindVaneHost) wv).webView != null)) {
                rid = ((WindVaneHost) wv).webView.getRid();
            } else {
                rid = params;
            }
            // The nested argument object is required even though only its presence is checked; a
            // missing object ends the call with a failure reply before any view is touched.
            JSONObject reqObject = argsObject.optJSONObject(StringDecoder.decode("", ""));
            if (reqObject == null) {
                sendResult(wv, StringDecoder.decode("", ""));
                return;
            }

            // getViewMap never returns null; for an unknown unit/rid pair it registers and returns
            // a new empty map, so the containsKey check below fails cleanly.
            LinkedHashMap<String, View> views = getViewMap(unitId, rid);
            // Using InstanceID to get the local Object
            if (views.containsKey(instanceId)) {
                View view = views.get(instanceId);
                // Only video components can be stopped; any other view type registered under this
                // id gets a failure reply instead of a cast exception.
                if (view instanceof MBridgeBTVideoView) {
                    ((MBridgeBTVideoView) view).stop();
                    callbackSuccess(wv, instanceId);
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
            // Any exception, including a ClassCastException when the host is not a WindVaneHost,
            // is turned into a failure reply carrying the exception message.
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
            // When the nested argument object is present the method returns without any reply;
            // only its absence or an exception produces a (failure) response.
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
        // Same lookup as stopVideo; playMute reports whether playback started, and that boolean
        // alone decides between the success and failure replies.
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

            LinkedHashMap<String, View> views = getViewMap(unitId, rid);
            // Using InstanceID to get the local Object
            if (views.containsKey(instanceId)) {
                View view = views.get(instanceId);
                if (view instanceof MBridgeBTVideoView) {
                    // A false result from playMute leads to a failure reply even though the view
                    // exists and is a video view.
                    boolean result = ((MBridgeBTVideoView) view).playMute();
                    if (result) {
                        callbackSuccess(wv, instanceId);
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

            LinkedHashMap<String, View> views = getViewMap(unitId, rid);
            // Using InstanceID to get the local Object
            if (views.containsKey(instanceId)) {
                View view = views.get(instanceId);
                if (view instanceof MBridgeBTVideoView) {
                    // On success the caller receives both the direct success callback and a
                    // separate named event carrying the same instance id, sent in that order.
                    boolean result = ((MBridgeBTVideoView) view).playUnMute();
                    if (result) {
                        callbackSuccess(wv, instanceId);
                        fireEvent(wv, StringDecoder.decode("", ""), instanceId);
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

            LinkedHashMap<String, View> views = getViewMap(unitId, rid);
            // Using InstanceID to get the local Object
            if (views.containsKey(instanceId)) {
                View view = views.get(instanceId);
                if (view instanceof MBridgeBTVideoView) {
                    // The reply is built by hand rather than through callbackSuccess because it
                    // carries the mute code next to the instance id in the data object.
                    int muteCode = ((MBridgeBTVideoView) view).getMute();
                    JSONObject jsonObject = new JSONObject();
                    // baseIndex is 0, so the reply's code field matches the success code used
                    // elsewhere.
                    jsonObject.put(StringDecoder.decode("", ""), baseIndex);
                    JSONObject params2 = new JSONObject();
                    params2.put(StringDecoder.decode("", ""), instanceId);
                    params2.put(StringDecoder.decode("", ""), muteCode);
                    jsonObject.put(StringDecoder.decode("", ""), params2);
                    String obj = jsonObject.toString();
                    // Sent through sendResponse, the same channel sendResult uses, rather than
                    // through callback as callbackSuccess does; NO_WRAP keeps the Base64 text on
                    // one line.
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
            // Identical to validateParams: a present argument object produces no reply at all, a
            // missing one or an exception produces a failure reply.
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

            // The reply goes through sendResult, so it carries codeFailure even when the argument
            // object is present.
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

            LinkedHashMap<String, View> views = getViewMap(unitId, rid);
            if (views.containsKey(instanceId)) {
                View view = views.get(instanceId);
                // Only MBTempContainer supports preload here; the success reply is sent after
                // preload() returns, so it reports that the call was made, not that loading
                // finished.
                if (view instanceof MBTempContainer) {
                    ((MBTempContainer) view).preload();
                    callbackSuccess(wv, instanceId);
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

            // An empty map means nothing was ever registered (or it was already closed) for this
            // unit and rid, which is reported as a failure without touching any view.
            LinkedHashMap<String, View> views = getViewMap(unitId, rid);
            if (views.size() <= 0) {
                sendResult(wv, StringDecoder.decode("", ""));
                Logger2.log(StringDecoder.decode("", ""), StringDecoder.decode("", "") + unitId);
                return;
            }

            // Holds the last MBridgeBTContainer met while iterating, so with several containers in
            // one map the one inserted last is the one closed.
            MBridgeBTContainer btContainer = null;
            Iterator<View> iterator = views.values().iterator();
            // Every web view, video view and temp container in the map is destroyed during this
            // pass, before it is known whether a container exists.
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

            // The container's onAdClose runs only after its siblings were destroyed above; then
            // the map is emptied and its key dropped so a later getViewMap for the same unit and
            // rid starts from a fresh map.
            if (btContainer != null) {
                btContainer.onAdClose();
                unitViews.remove(views);
                views.clear();
                // Rebuilds the same composite key getViewMap uses: unit id, the decoded separator,
                // then rid.
                String key = unitId + StringDecoder.decode("", "") + rid;
                unitViews.remove(key);
                callbackSuccess(wv, instanceId);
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
     * Sends one event with its data to every MBridgeBTWebView and MBridgeBTLayout registered for
     * the unit under the caller's rid, in insertion order.
     */
    public final void dispatchBroadcast(Object callback, JSONObject params) {
        try {
            WindVaneWebView hostView = ((WindVaneHost) callback).webView;
            // Unlike most calls, no instance id is read, so the rid comes only from the calling
            // web view; a host without a web view broadcasts to the map keyed with an empty rid.
            String rid = hostView != null ? hostView.getRid() : "";
            String unitId = params.optString(StringDecoder.decode("", ""));
            String event = params.optString(StringDecoder.decode("", ""));
            JSONObject data = params.optJSONObject(StringDecoder.decode("", ""));
            LinkedHashMap<String, View> views = getViewMap(unitId, rid);
            // An empty map is a failure; a map holding only other view types still gets a success
            // reply even though no view received the event.
            if (views != null && views.size() > 0) {
                for (View view : views.values()) {
                    if (view instanceof MBridgeBTWebView) {
                        ((MBridgeBTWebView) view).broadcast(event, data);
                    }

                    if (view instanceof MBridgeBTLayout) {
                        ((MBridgeBTLayout) view).broadcast(event, data);
                    }
                }

                // The success reply carries an empty instance id because the broadcast is not tied
                // to one instance.
                this.callbackSuccess(callback, "");
            } else {
                this.sendResult(callback, StringDecoder.decode("", ""));
            }
        } catch (Throwable error) {
            this.sendResult(callback, error.getMessage());
            String tag = StringDecoder.decode("", "");
            h.l("", "", new StringBuilder(), error, tag);
        }

    }

    /**
     * Pushes reward data (user id, expiry flag, reward unit setting, reward id and optional extra
     * data) into a temp container created by createContainer.
     */
    public final void applyReward(Object callback, JSONObject params) {
        try {
            WindVaneWebView hostView = ((WindVaneHost) callback).webView;
            String rewardId = "";
            String rid = hostView != null ? hostView.getRid() : "";
            String unitId = params.optString(StringDecoder.decode("", ""));
            String instanceId = params.optString(StringDecoder.decode("", ""));
            JSONObject data = params.optJSONObject(StringDecoder.decode("", ""));
            // The nested data object is required: if it is absent, data is null and optString
            // throws, which the catch turns into a failure reply.
            String userId = data.optString(StringDecoder.decode("", ""));
            boolean campaignExpired = data.optBoolean(StringDecoder.decode("", ""));
            JSONObject rewardJson = data.optJSONObject(StringDecoder.decode("", ""));
            String extraData = data.optString(StringDecoder.decode("", ""));
            UnitSetting reward = null;
            // Without a reward object, reward stays null and rewardId stays empty, and both are
            // still written to the container below, replacing earlier values.
            if (rewardJson != null) {
                reward = new UnitSetting(
                        rewardJson.optString(StringDecoder.decode("", "")),
                        rewardJson.optInt(StringDecoder.decode("", "")));
                rewardId = rewardJson.optString(StringDecoder.decode("", ""));
            }

            LinkedHashMap<String, View> views = getViewMap(unitId, rid);
            // The instance must be both in the view map and in unitIds; the second check limits
            // this call to containers registered by createContainer.
            if (views.size() > 0 && unitIds.containsKey(instanceId)) {
                View view = views.get(instanceId);
                if (view instanceof MBTempContainer) {
                    MBTempContainer container = (MBTempContainer) view;
                    container.setReward(reward);
                    container.setUserId(userId);
                    container.setRewardId(rewardId);
                    container.setCampaignExpired(campaignExpired);
                    // Extra data is written only when non-empty, so an empty value keeps whatever
                    // the container already holds.
                    if (!TextUtils.isEmpty(extraData)) {
                        container.setDeveloperExtraData(extraData);
                    }

                    this.callbackSuccess(callback, instanceId);
                    Logger2.debug(StringDecoder.decode("", ""),
                            StringDecoder.decode("", "") + instanceId);
                } else {
                    this.sendResult(callback, StringDecoder.decode("", ""));
                    Logger2.debug(StringDecoder.decode("", ""),
                            StringDecoder.decode("", "") + instanceId);
                }
            } else {
                this.sendResult(callback, StringDecoder.decode("", ""));
                Logger2.debug(StringDecoder.decode("", ""),
                        StringDecoder.decode("", "") + instanceId);
            }
        } catch (Throwable error) {
            this.sendResult(callback, error.getMessage());
            String tag = StringDecoder.decode("", "");
            h.l("", "", new StringBuilder(), error, tag);
        }

    }

    /**
     * Forwards an event with its payload into the first WindVaneWebView found among the direct
     * children of the target view group.
     */
    public final void sendDataToChild(Object callback, JSONObject params) {
        try {
            WindVaneHost host = (WindVaneHost) callback;
            String rid = "";
            WindVaneWebView hostView = host.webView;
            if (hostView != null) {
                rid = hostView.getRid();
            }

            String unitId = params.optString(StringDecoder.decode("", ""));
            String instanceId = params.optString(StringDecoder.decode("", ""));
            JSONObject data = params.optJSONObject(StringDecoder.decode("", ""));
            String event = data.optString(StringDecoder.decode("", ""));
            JSONObject eventData = data.optJSONObject(StringDecoder.decode("", ""));
            // A missing event payload is sent as an empty JSON object rather than failing the
            // call.
            if (eventData == null) {
                eventData = new JSONObject();
            }

            LinkedHashMap<String, View> views = this.getViewMap(unitId, rid);
            if (views.size() > 0) {
                View view = views.get(instanceId);
                // Non-group views and missing ids fall through to the failure reply below;
                // grandchildren are not searched.
                if (view instanceof ViewGroup) {
                    ViewGroup group = (ViewGroup) view;
                    int childCount = group.getChildCount();
                    for (int index = 0; index < childCount; index++) {
                        View child = group.getChildAt(index);
                        // Stops at the first web view child: one event is fired, one success reply
                        // is sent and the method returns.
                        if (child instanceof WindVaneWebView) {
                            WindVaneBridge.getInstance().fireEvent((WindVaneWebView) child, event,
                                    Base64.encodeToString(eventData.toString().getBytes(), 2));
                            this.callbackSuccess(callback, instanceId);
                            Logger2.debug(StringDecoder.decode("", ""),
                                    StringDecoder.decode("", "") + instanceId);
                            return;
                        }
                    }
                }

                this.sendResult(callback, StringDecoder.decode("", ""));
                Logger2.debug(StringDecoder.decode("", ""),
                        StringDecoder.decode("", "") + instanceId);
            } else {
                this.sendResult(callback, StringDecoder.decode("", ""));
                Logger2.debug(StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""));
            }
        } catch (Throwable error) {
            this.sendResult(callback, error.getMessage());
            String tag = StringDecoder.decode("", "");
            h.l("", "", new StringBuilder(), error, tag);
        }
    }

    /**
     * Parses a campaign from the request and saves it on a background thread; the caller is told
     * of success as soon as the thread starts.
     */
    public final void parseAndCacheCampaign(Object jsCallback, JSONObject jsonObject) {
        try {
            JSONObject camObject = jsonObject.optJSONObject(StringDecoder.decode("", ""));
            if (camObject == null) {
                sendResult(jsCallback, StringDecoder.decode("", ""));
                return;
            }
            CampaignEx campaign = CampaignEx.parseCampaignWithBackData(camObject);
            if (campaign == null) {
                sendResult(jsCallback, StringDecoder.decode("", ""));
                return;
            }
            // The save runs on its own new thread, so its outcome is not reported back; the
            // success reply below only confirms parsing.
            Thread saveThread = new Thread(new CampaignSaveTask(this, campaign));
            saveThread.start();
            callbackSuccess(jsCallback, "");
        } catch (Throwable t) {
            sendResult(jsCallback, t.getMessage());
        }
    }

    /**
     * Answers with the local availability of each requested resource, using the callback channel
     * instead of sendResponse and placing error details in the result object itself.
     */
    public final void queryResourceStates(Object callback, JSONObject params) {
        JSONObject result = new JSONObject();
        // A null argument object gets result code 1 and a fixed message; a JSON error while
        // building that reply is only logged, leaving the caller with no answer.
        if (params == null) {
            try {
                result.put(StringDecoder.decode("", ""), 1);
                result.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                WindVaneBridge.getInstance().sendCallback(callback,
                        Base64.encodeToString(result.toString().getBytes(), 2));
            } catch (JSONException error) {
                Logger2.debug(StringDecoder.decode("", ""), error.getMessage());
            }

            return;
        }

        try {
            // The result starts with code 0 and an empty message; these are overwritten with 1 and
            // a message on the empty-list and exception paths.
            result.put(StringDecoder.decode("", ""), 0);
            result.put(StringDecoder.decode("", ""), "");
            // getJSONArray throws when the key is missing, so the null check below only covers an
            // explicit null; a missing list reaches the outer catch, which reports code 1 with the
            // exception text.
            JSONArray resources = params.getJSONArray(StringDecoder.decode("", ""));
            if (resources == null || resources.length() <= 0) {
                try {
                    result.put(StringDecoder.decode("", ""), 1);
                    result.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    WindVaneBridge.getInstance().sendCallback(callback,
                            Base64.encodeToString(result.toString().getBytes(), 2));
                } catch (JSONException error) {
                    Logger2.debug(StringDecoder.decode("", ""), error.getMessage());
                }

                return;
            }

            JSONArray states = new JSONArray();
            int length = resources.length();
            // Each input item yields at most one entry: an object with the resource string as its
            // only key and the state object as its value.
            for (int index = 0; index < length; index++) {
                JSONObject item = resources.getJSONObject(index);
                String resource = item.optString(StringDecoder.decode("", ""), "");
                // getInt throws when the type is missing or not numeric, which aborts the whole
                // request through the outer catch, not just this item.
                int type = item.getInt(StringDecoder.decode("", ""));
                JSONObject entry = new JSONObject();
                // Type 1 looks the resource up in the download record database; type 2 and type 4
                // ask H5DownLoadManager for a stored address; type 3 checks a local file path. Any
                // other type, or an empty resource, adds nothing.
                if (type == 1 && !TextUtils.isEmpty(resource)) {
                    JSONObject state = new JSONObject();
                    DownloadRecord record = DownloadRecordDao.getInstance(
                            DbHelper.getInstance(SdkController.getInstance().getContext())).query(resource);
                    if (record != null) {
                        Logger2.debug(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                        state.put(StringDecoder.decode("", ""), 1);
                        state.put(StringDecoder.decode("", ""), record.getDownloadProgress());
                        String filePath = record.getFilePath();
                        if (TextUtils.isEmpty(filePath)) {
                            Logger2.debug(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                            state.put(StringDecoder.decode("", ""), "");
                            state.put(StringDecoder.decode("", ""), "");
                        } else {
                            Logger2.debug(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                            state.put(StringDecoder.decode("", ""), filePath);
                            state.put(StringDecoder.decode("", ""), filePath);
                        }

                        // A record status of 5 maps to flag 1 and any other status to 0.
                        if (record.getStatus() == 5) {
                            state.put(StringDecoder.decode("", ""), 1);
                        } else {
                            state.put(StringDecoder.decode("", ""), 0);
                        }

                        // A type 1 resource with no download record adds no entry, so the output
                        // array can be shorter than the input list.
                        entry.put(resource, state);
                        states.put(entry);
                    } else {
                        Logger2.debug(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    }
                } else if (type == 2 && !TextUtils.isEmpty(resource)) {
                    JSONObject state = new JSONObject();
                    state.put(StringDecoder.decode("", ""), 2);
                    state.put(StringDecoder.decode("", ""),
                            H5DownLoadManager.getInstance().getH5ResAddress(resource) == null ? ""
                                    : H5DownLoadManager.getInstance().getH5ResAddress(resource));
                    entry.put(resource, state);
                    states.put(entry);
                } else if (type == 3 && !TextUtils.isEmpty(resource)) {
                    String fileAddress;
                    try {
                        File file = new File(resource);
                        // The file must exist, be a regular file and be readable; otherwise, or if
                        // the checks throw, the address is empty but an entry is still added.
                        if (file.exists() && file.isFile() && file.canRead()) {
                            Logger2.debug(StringDecoder.decode("", ""),
                                    StringDecoder.decode("", "") + resource);
                            fileAddress = StringDecoder.decode("", "") + resource;
                        } else {
                            fileAddress = "";
                        }
                    } catch (Throwable error) {
                        if (MBridgeConstans.DEBUG) {
                            error.printStackTrace();
                        }
                        fileAddress = "";
                    }

                    JSONObject state = new JSONObject();
                    state.put(StringDecoder.decode("", ""), 3);
                    state.put(StringDecoder.decode("", ""), fileAddress);
                    entry.put(resource, state);
                    states.put(entry);
                } else if (type == 4 && !TextUtils.isEmpty(resource)) {
                    JSONObject state = new JSONObject();
                    state.put(StringDecoder.decode("", ""), 4);
                    state.put(StringDecoder.decode("", ""),
                            H5DownLoadManager.getInstance().getH5ResAddress(resource) == null ? ""
                                    : H5DownLoadManager.getInstance().getH5ResAddress(resource));
                    entry.put(resource, state);
                    states.put(entry);
                }
            }

            // Example: one type 3 item for a readable file gives a single entry whose address is
            // the decoded prefix followed by the path, with code 0.
            result.put(StringDecoder.decode("", ""), states);
            WindVaneBridge.getInstance().sendCallback(callback,
                    Base64.encodeToString(result.toString().getBytes(), 2));
        } catch (Throwable error) {
            try {
                result.put(StringDecoder.decode("", ""), 1);
                result.put(StringDecoder.decode("", ""), error.getLocalizedMessage());
                WindVaneBridge.getInstance().sendCallback(callback,
                        Base64.encodeToString(result.toString().getBytes(), 2));
            } catch (JSONException jsonError) {
                Logger2.debug(StringDecoder.decode("", ""), jsonError.getMessage());
            }
        }
    }




    /**
     * Creates a native end-card component for a campaign, registers it under a new instance id and
     * starts loading its data.
     */
    public final void preloadCampaign(Object host, JSONObject params) {
        Logger2.debug(StringDecoder.decode("", ""), StringDecoder.decode("", "") + params);

        try {
            String unitId = params.optString(StringDecoder.decode("", ""));
            JSONObject data = params.optJSONObject(StringDecoder.decode("", ""));
            if (data != null && !TextUtils.isEmpty(unitId)) {
                JSONObject campaignData = data.optJSONObject(StringDecoder.decode("", ""));
                String requestId = "";
                CampaignEx campaign;
                // A campaign that fails to parse leaves campaign null; the component is still
                // built and registered below, and the failure reply only comes after preloading.
                if ((campaign = CampaignEx.parseCampaignWithBackData(campaignData)) != null && !TextUtils.isEmpty(unitId)) {
                    campaign.setCampaignUnitId(unitId);
                    requestId = campaign.getRequestId();
                }

                VideoUnitSettings settings;
                // Reward settings are optional; a null result is passed on as null.
                if ((settings = VideoUnitSettings.fromJson(data.optJSONObject(StringDecoder.decode("", "")))) != null) {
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
                // When the caller has a web view its rid replaces the campaign's request id, so
                // the component is grouped with the web view that created it.
                if ((webView = ((WindVaneHost) host).webView) != null) {
                    requestId = webView.getRid();
                    nativeEC.setCreateWebView(webView);
                }

                // The component is registered under the new id in both the view map and
                // instanceRids before preLoadData, so later calls can find it by id.
                AbstractMap views = this.getViewMap(unitId, requestId);
                String instanceId = this.nextInstanceId();
                instanceRids.put(instanceId, requestId);
                nativeEC.setInstanceId(instanceId);
                views.put(instanceId, nativeEC);
                nativeEC.preLoadData();
                // The reply depends only on whether the campaign parsed; the component stays
                // registered in either case.
                if (campaign == null) {
                    this.sendResult(host, StringDecoder.decode("", ""));
                    Logger2.debug(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                } else {
                    this.callbackSuccess(host, instanceId);
                    Logger2.debug(StringDecoder.decode("", ""), StringDecoder.decode("", "") + instanceId);
                }

            } else {
                this.sendResult(host, StringDecoder.decode("", ""));
            }
        } catch (Throwable e) {
            this.sendResult(host, e.getMessage());
            String message = StringDecoder.decode("", "");
            h.l("", "", new StringBuilder(), e, message);
        }
    }

    /**
     * Pre-increments the shared counter and returns it as a decimal string, e.g. 10000 becomes
     * "10001".
     */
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

    /**
     * Returns the state stored by setInstanceState, or 2 when the instance has none.
     */
    public final int getMuteState(String instanceId) {
        return muteStates.containsKey(instanceId) ? muteStates.get(instanceId) : 2;
    }

    /**
     * Drops the unit id, reward settings, campaign and request id of one instance; its entry in
     * the view map, mute state and activity are left to releaseContainer, removeMuteState and
     * removeActivity.
     */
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

        if (instanceRids.containsKey(instanceId)) {
            instanceRids.remove(instanceId);
        }

    }

    /**
     * Only the mute state map is touched; other per-instance data is cleared by clearInstanceData.
     */
    public final void removeMuteState(String instanceId) {
        if (muteStates.containsKey(instanceId)) {
            muteStates.remove(instanceId);
        }

    }

    /**
     * Adds the child named in the nested view data to the parent named by the top-level instance
     * id, with temp containers routed to the unit's first BT container instead.
     */
    public final void addSubView(Object host, JSONObject params) {
        try {
            String unitId = params.optString(StringDecoder.decode("", ""));
            String parentInstanceId = params.optString(StringDecoder.decode("", ""));
            // The rid is taken from the parent's stored rid, so both views must live in the map of
            // the parent's unit and request.
            String requestId = this.getRidOf(parentInstanceId);
            if (TextUtils.isEmpty(requestId)) {
                WindVaneWebView webView;
                if ((webView = ((WindVaneHost) host).webView) != null) {
                    requestId = webView.getRid();
                }
            }

            JSONObject viewData = params.optJSONObject(StringDecoder.decode("", ""));
            if (viewData == null) {
                this.sendResult(host, StringDecoder.decode("", ""));
            } else {
                String viewInstanceId = viewData.optString(StringDecoder.decode("", ""));
                LinkedHashMap<String, View> views = this.getViewMap(unitId, requestId);
                // Both the child and the parent must already be registered in the same map;
                // otherwise nothing moves and a failure is returned.
                if (views.containsKey(viewInstanceId) && views.containsKey(parentInstanceId)) {
                    // A registered parent that is not a ViewGroup throws ClassCastException here,
                    // which the outer catch reports as a failure.
                    ViewGroup parent = (ViewGroup) views.get(parentInstanceId);
                    View child = views.get(viewInstanceId);
                    // The child is detached from any current parent before re-adding, since
                    // Android refuses to add a view that already has a parent.
                    ViewUtils.removeFromParent(child);
                    if (parent != null && child != null) {
                        JSONObject layoutData = viewData.optJSONObject(StringDecoder.decode("", ""));
                        int width = 0;
                        // Temp containers get the notch padding last given to setMarginValues
                        // before being placed.
                        if (child instanceof MBTempContainer) {
                            Logger2.info(StringDecoder.decode("", ""), StringDecoder.decode("", "")
                                    + String.format(StringDecoder.decode("", ""), Integer.valueOf(instanceCounter), Integer.valueOf(maxRetries),
                                    Integer.valueOf(notchPaddingRight), Integer.valueOf(bottomValue), Integer.valueOf(bufferSize)));
                            ((MBTempContainer) child).setNotchPadding(instanceCounter, maxRetries, notchPaddingRight, bottomValue, bufferSize);
                            // Temp containers go into the first BT container, not into the parent
                            Iterator<View> iterator = views.values().iterator();

                            // Uses the first MBridgeBTContainer in map insertion order; if the
                            // unit has none, the child stays detached yet the call still reports
                            // success.
                            while (iterator.hasNext()) {
                                View container;
                                if ((container = iterator.next()) instanceof MBridgeBTContainer) {
                                    ViewUtils.removeFromParent(child);
                                    ((MBridgeBTContainer) container).appendSubView((MBridgeBTContainer) container, (MBTempContainer) child, layoutData);
                                    break;
                                }
                            }
                        } else {
                            // Layout source order: the JSON layout object wins; without one a
                            // BTBaseView supplies its stored rect and size; any other view gets a
                            // null rect and zero size, which buildLayoutParams turns into plain
                            // match-parent params.
                            Rect rect = null;
                            int height;
                            // Missing JSON edges default to -999, which buildLayoutParams treats
                            // as unset, while missing width and height default to 0, which also
                            // leaves match-parent.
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
                                int left = layoutData.optInt(StringDecoder.decode("", ""), -999);
                                int top = layoutData.optInt(StringDecoder.decode("", ""), -999);
                                int right = layoutData.optInt(StringDecoder.decode("", ""), -999);
                                int bottom = layoutData.optInt(StringDecoder.decode("", ""), -999);
                                rect = new Rect(left, top, right, bottom);
                                width = layoutData.optInt(StringDecoder.decode("", ""));
                                height = layoutData.optInt(StringDecoder.decode("", ""));
                            }

                            // The params class must match the parent type so that
                            // buildLayoutParams can keep margins; -1 is MATCH_PARENT for both
                            // axes.
                            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -1);
                            if (parent instanceof FrameLayout) {
                                layoutParams = new FrameLayout.LayoutParams(-1, -1);
                            } else if (parent instanceof RelativeLayout) {
                                layoutParams = new RelativeLayout.LayoutParams(-1, -1);
                            } else if (parent instanceof LinearLayout) {
                                layoutParams = new LinearLayout.LayoutParams(-1, -1);
                            }

                            // The child is removed from any parent again right before addView, so
                            // a parent gained meanwhile cannot make addView throw.
                            ViewGroup.LayoutParams builtParams = buildLayoutParams(layoutParams, rect, width, height);
                            ViewUtils.removeFromParent(child);
                            parent.addView(child, builtParams);
                        }

                        // Both the success reply and the event carry the parent id, not the child
                        // id.
                        this.callbackSuccess(host, parentInstanceId);
                        this.fireEvent(host, StringDecoder.decode("", ""), parentInstanceId);
                        Logger2.debug(StringDecoder.decode("", ""), StringDecoder.decode("", "") + parentInstanceId
                                + StringDecoder.decode("", "") + viewInstanceId);
                    } else {
                        this.sendResult(host, StringDecoder.decode("", ""));
                    }
                } else {
                    this.sendResult(host, StringDecoder.decode("", ""));
                    Logger2.debug(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                }

            }
        } catch (Throwable e) {
            this.sendResult(host, e.getMessage());
            String message = StringDecoder.decode("", "");
            h.l("", "", new StringBuilder(), e, message);
        }
    }

    /**
     * Mirror of addSubView: the top-level instance id names the child and the nested object names
     * the parent, and the unit id must be non-empty.
     */
    public final void attachView(Object host, JSONObject params) {
        try {
            String unitId = params.optString(StringDecoder.decode("", ""));
            String instanceId = params.optString(StringDecoder.decode("", ""));
            String requestId = this.getRidOf(instanceId);
            if (TextUtils.isEmpty(requestId)) {
                WindVaneWebView webView;
                if ((webView = ((WindVaneHost) host).webView) != null) {
                    requestId = webView.getRid();
                }
            }

            JSONObject parentView = params.optJSONObject(StringDecoder.decode("", ""));
            // An empty unit id or a missing nested object fails before any map lookup.
            if (parentView != null && !TextUtils.isEmpty(unitId)) {
                String parentInstanceId = parentView.optString(StringDecoder.decode("", ""));
                LinkedHashMap<String, View> views = this.getViewMap(unitId, requestId);
                // Both ids must be registered in the map chosen by the child's rid.
                if (!views.containsKey(instanceId) || !views.containsKey(parentInstanceId)) {
                    this.sendResult(host, StringDecoder.decode("", ""));
                    Logger2.debug(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    return;
                }

                ViewGroup parent = (ViewGroup) views.get(parentInstanceId);
                View child = views.get(instanceId);
                ViewUtils.removeFromParent(child);
                if (parent != null && child != null) {
                    JSONObject layoutData = parentView.optJSONObject(StringDecoder.decode("", ""));
                    // Temp containers are appended to the first BT container without the notch
                    // padding that addSubView applies.
                    if (child instanceof MBTempContainer) {
                        // Temp containers go into the first BT container, not into the parent
                        Iterator<View> iterator = views.values().iterator();

                        while (iterator.hasNext()) {
                            View container;
                            if ((container = iterator.next()) instanceof MBridgeBTContainer) {
                                ViewUtils.removeFromParent(child);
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
                            int left = layoutData.optInt(StringDecoder.decode("", ""), -999);
                            int top = layoutData.optInt(StringDecoder.decode("", ""), -999);
                            int right = layoutData.optInt(StringDecoder.decode("", ""), -999);
                            int bottom = layoutData.optInt(StringDecoder.decode("", ""), -999);
                            rect = new Rect(left, top, right, bottom);
                            width = layoutData.optInt(StringDecoder.decode("", ""));
                            height = layoutData.optInt(StringDecoder.decode("", ""));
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
                        ViewUtils.removeFromParent(child);
                        parent.addView(child, builtParams);
                    }

                    // Unlike addSubView, replies and the event carry the child's id.
                    this.callbackSuccess(host, instanceId);
                    this.fireEvent(host, StringDecoder.decode("", ""), instanceId);
                    Logger2.debug(StringDecoder.decode("", ""), StringDecoder.decode("", "") + parentInstanceId
                            + StringDecoder.decode("", "") + instanceId);
                } else {
                    this.sendResult(host, StringDecoder.decode("", ""));
                }
            } else {
                this.sendResult(host, StringDecoder.decode("", ""));
            }
        } catch (Throwable e) {
            this.sendResult(host, e.getMessage());
            String message = StringDecoder.decode("", "");
            h.l("", "", new StringBuilder(), e, message);
        }
    }





    /**
     * Same flow as addSubView: the top-level id is the parent, the nested object names the child,
     * and temp containers receive notch padding before going to the first BT container.
     */
    public final void addViewIntoGroup(Object jsHost,JSONObject methodData) {
        try {
            String unitKey = methodData.optString(StringDecoder.decode("", ""));
            String instanceKey = methodData.optString(StringDecoder.decode("", ""));
            String rid = getRidOf(instanceKey);
            if (TextUtils.isEmpty(rid)) {
                WindVaneWebView windVaneWebView = ((WindVaneHost) jsHost).webView;
                if (windVaneWebView != null) {
                    rid = windVaneWebView.getRid();
                }
            }
            JSONObject options = methodData.optJSONObject(StringDecoder.decode("", ""));
            if (options == null) {
                sendResult(jsHost, StringDecoder.decode("", ""));
                return;
            }
            String componentKey = options.optString(StringDecoder.decode("", ""));
            LinkedHashMap<String, View> rootMap = getViewMap(unitKey, rid);
            // The child id comes from the nested object and the parent id from the top level; both
            // must be registered in the parent's map.
            if (rootMap.containsKey(componentKey) && rootMap.containsKey(instanceKey)) {
                ViewGroup parent = (ViewGroup) rootMap.get(instanceKey);
                View child = rootMap.get(componentKey);
                if (parent != null && child != null) {
                    JSONObject layout = options.optJSONObject(StringDecoder.decode("", ""));
                    // The child is not detached before this branch; removeFromParent runs only
                    // once a container is found, so without one it stays where it was.
                    if (child instanceof MBTempContainer) {
                        Logger2.debug(StringDecoder.decode("", ""),
                               StringDecoder.decode("", "") + String.format(StringDecoder.decode("", ""),
                               instanceCounter, maxRetries, notchPaddingRight, bottomValue, bufferSize));
                        ((MBTempContainer)child).setNotchPadding(instanceCounter, maxRetries, notchPaddingRight, bottomValue, bufferSize);
                        // Temp containers are moved into the first MBridgeBTContainer of the unit
                        Iterator iterator = rootMap.values().iterator();
                        while(iterator.hasNext()) {
                            View v = (View)iterator.next();
                            if (v instanceof MBridgeBTContainer) {
                                ViewUtils.removeFromParent(child);
                                ((MBridgeBTContainer)v).appendSubView((MBridgeBTContainer)v, (MBTempContainer)child, layout);
                                break;
                            }
                        }
                    } else {
                        ViewGroup.LayoutParams layoutParams1 = null;
                        int oriWidth = 0;
                        int oriHeight = 0;
                        Rect frameRect = null;
                        if (layout == null) {
                            if (child instanceof BTBaseView) {
                                BTBaseView btChild = (BTBaseView) child;
                                frameRect = btChild.getRect();
                                oriWidth = btChild.getViewWidth();
                                oriHeight = btChild.getViewHeight();
                            }
                        } else {
                            int l = layout.optInt(StringDecoder.decode("", ""), -999);
                            int t = layout.optInt(StringDecoder.decode("", ""), -999);
                            int r = layout.optInt(StringDecoder.decode("", ""), -999);
                            int b = layout.optInt(StringDecoder.decode("", ""), -999);
                            frameRect = new Rect(l, t, r, b);
                            oriWidth = layout.optInt(StringDecoder.decode("", ""));
                            oriHeight = layout.optInt(StringDecoder.decode("", ""));
                        }
                        // Starts from match-parent params whose class follows the parent layout
                        // type; a plain ViewGroup parent keeps base params, which
                        // buildLayoutParams returns unchanged.
                        layoutParams1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        if (parent instanceof FrameLayout) {
                            layoutParams1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        } else if (parent instanceof RelativeLayout) {
                            layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        } else if (parent instanceof LinearLayout) {
                            layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        }
                        ViewGroup.LayoutParams layoutParams = buildLayoutParams(layoutParams1, frameRect, oriWidth, oriHeight);
                        ViewUtils.removeFromParent(child);
                        parent.addView(child, layoutParams);
                    }
                    // Replies and the event name the parent instance.
                    callbackSuccess(jsHost, instanceKey);
                    fireEvent(jsHost, StringDecoder.decode("", ""), instanceKey);
                    Logger2.log(StringDecoder.decode("", ""), StringDecoder.decode("", "") + instanceKey + StringDecoder.decode("", "") + componentKey);
                } else {
                    sendResult(jsHost, StringDecoder.decode("", ""));
                }
            } else {
                sendResult(jsHost, StringDecoder.decode("", ""));
                Logger2.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            }
        } catch (Throwable t) {
            sendResult(jsHost, t.getMessage());
            String tag = StringDecoder.decode("", "");
            h.l("", "", new StringBuilder(), t, tag);
        }
    }

    /**
     * Same flow as attachView: the top-level id is the child, the nested object names the parent,
     * and an empty unit id fails early.
     */
    public final void addViewAsChild(Object jsHost,JSONObject methodData) {
        try {
            String unitKey = methodData.optString(StringDecoder.decode("", ""));
            String componentKey = methodData.optString(StringDecoder.decode("", ""));
            String rid = getRidOf(componentKey);
            if (TextUtils.isEmpty(rid)) {
                WindVaneWebView windVaneWebView = ((WindVaneHost) jsHost).webView;
                if (windVaneWebView != null) {
                    rid = windVaneWebView.getRid();
                }
            }
            JSONObject options = methodData.optJSONObject(StringDecoder.decode("", ""));
            if (options != null && !TextUtils.isEmpty(unitKey)) {
                String instanceKey = options.optString(StringDecoder.decode("", ""));
                LinkedHashMap<String, View> rootMap = getViewMap(unitKey, rid);
                // Both ids must be registered in the map chosen by the child's rid.
                if (rootMap.containsKey(componentKey) && rootMap.containsKey(instanceKey)) {
                    ViewGroup parent = (ViewGroup) rootMap.get(instanceKey);
                    View child = rootMap.get(componentKey);
                    if (parent != null && child != null) {
                        JSONObject layout = options.optJSONObject(StringDecoder.decode("", ""));
                        if (child instanceof MBTempContainer) {
                            Iterator iterator = rootMap.values().iterator();
                            while(iterator.hasNext()) {
                                View v = (View)iterator.next();
                                if (v instanceof MBridgeBTContainer) {
                                    ViewUtils.removeFromParent(child);
                                    ((MBridgeBTContainer)v).appendSubView((MBridgeBTContainer)v, (MBTempContainer)child, layout);
                                    break;
                                }
                            }
                        } else {
                            ViewGroup.LayoutParams layoutParams1 = null;
                            int oriWidth = 0;
                            int oriHeight = 0;
                            Rect frameRect = null;
                            if (layout == null) {
                                if (child instanceof BTBaseView) {
                                    BTBaseView btChild = (BTBaseView) child;
                                    frameRect = btChild.getRect();
                                    oriWidth = btChild.getViewWidth();
                                    oriHeight = btChild.getViewHeight();
                                }
                            } else {
                                int l = layout.optInt(StringDecoder.decode("", ""), -999);
                                int t = layout.optInt(StringDecoder.decode("", ""), -999);
                                int r = layout.optInt(StringDecoder.decode("", ""), -999);
                                int b = layout.optInt(StringDecoder.decode("", ""), -999);
                                frameRect = new Rect(l, t, r, b);
                                oriWidth = layout.optInt(StringDecoder.decode("", ""));
                                oriHeight = layout.optInt(StringDecoder.decode("", ""));
                            }

                            layoutParams1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            if (parent instanceof FrameLayout) {
                                layoutParams1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            } else if (parent instanceof RelativeLayout) {
                                layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            } else if (parent instanceof LinearLayout) {
                                layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            }

                            ViewGroup.LayoutParams layoutParams = buildLayoutParams(layoutParams1, frameRect, oriWidth, oriHeight);
                            ViewUtils.removeFromParent(child);
                            parent.addView(child, layoutParams);
                        }
                        callbackSuccess(jsHost, componentKey);
                        fireEvent(jsHost, StringDecoder.decode("", ""), componentKey);
                        Logger2.log(StringDecoder.decode("", ""), StringDecoder.decode("", "") + instanceKey + StringDecoder.decode("", "") + componentKey);
                    } else {
                        sendResult(jsHost, StringDecoder.decode("", ""));
                    }
                } else {
                    sendResult(jsHost, StringDecoder.decode("", ""));
                    Logger2.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                }
            } else {
                sendResult(jsHost, StringDecoder.decode("", ""));
            }
        } catch (Throwable t) {
            sendResult(jsHost, t.getMessage());
            String tag = StringDecoder.decode("", "");
            h.l("", "", new StringBuilder(), t, tag);
        }
    }


    /**
     * Raises an attached view above its siblings; the nested argument object is required though
     * none of its fields are read.
     */
    public final void bringViewToFront(Object jsHost,JSONObject methodData) {
        try {
            String unitKey = methodData.optString(StringDecoder.decode("", ""));
            String componentKey = methodData.optString(StringDecoder.decode("", ""));
            String rid = getRidOf(componentKey);
            if (TextUtils.isEmpty(rid)) {
                WindVaneWebView windVaneWebView = ((WindVaneHost) jsHost).webView;
                if (windVaneWebView != null) {
                    rid = windVaneWebView.getRid();
                }
            }
            // A missing argument object fails before the lookup.
            JSONObject options = methodData.optJSONObject(StringDecoder.decode("", ""));
            if (options == null) {
                sendResult(jsHost, StringDecoder.decode("", ""));
                return;
            }
            LinkedHashMap<String, View> rootMap = getViewMap(unitKey, rid);
            if (rootMap.containsKey(componentKey)) {
                View view = rootMap.get(componentKey);
                if (view != null && view.getParent() != null) {
                    ViewGroup parent = (ViewGroup) view.getParent();
                    if (parent != null) {
                        // bringChildToFront moves the view to the end of the parent's child list,
                        // which for ordinary layouts means it is drawn last, on top.
                        parent.bringChildToFront(view);
                        callbackSuccess(jsHost, componentKey);
                        fireEvent(jsHost, StringDecoder.decode("", ""), componentKey);
                        Logger2.log(StringDecoder.decode("", ""), StringDecoder.decode("", "") + componentKey);
                    } else {
                        sendResult(jsHost, StringDecoder.decode("", ""));
                        Logger2.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    }
                } else {
                    sendResult(jsHost, StringDecoder.decode("", ""));
                    Logger2.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                }
            } else {
                sendResult(jsHost, StringDecoder.decode("", ""));
                Logger2.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            }
        } catch (Throwable t) {
            sendResult(jsHost, t.getMessage());
            String tag = StringDecoder.decode("", "");
            h.l("", "", new StringBuilder(), t, tag);
        }
    }

    /**
     * GONE hides the view and also frees its space in the parent's layout; the view stays
     * registered and attached, so showView can restore it.
     */
    public final void hideView(Object jsHost,JSONObject methodData) {
        try {
            String unitKey = methodData.optString(StringDecoder.decode("", ""));
            String componentKey = methodData.optString(StringDecoder.decode("", ""));
            String rid = getRidOf(componentKey);
            if (TextUtils.isEmpty(rid)) {
                WindVaneWebView windVaneWebView = ((WindVaneHost) jsHost).webView;
                if (windVaneWebView != null) {
                    rid = windVaneWebView.getRid();
                }
            }
            JSONObject options = methodData.optJSONObject(StringDecoder.decode("", ""));
            if (options == null) {
                sendResult(jsHost, StringDecoder.decode("", ""));
                return;
            }
            LinkedHashMap<String, View> rootMap = getViewMap(unitKey, rid);
            if (rootMap.containsKey(componentKey)) {
                View view = rootMap.get(componentKey);
                if (view != null) {
                    // The view stays in the map and in its parent; only visibility changes.
                    view.setVisibility(View.GONE);
                    callbackSuccess(jsHost, componentKey);
                    fireEvent(jsHost, StringDecoder.decode("", ""), componentKey);
                    Logger2.log(StringDecoder.decode("", ""), StringDecoder.decode("", "") + componentKey);
                } else {
                    sendResult(jsHost, StringDecoder.decode("", ""));
                    Logger2.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                }
            } else {
                sendResult(jsHost, StringDecoder.decode("", ""));
                Logger2.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            }
        } catch (Throwable t) {
            sendResult(jsHost, t.getMessage());
            String tag = StringDecoder.decode("", "");
            h.l("", "", new StringBuilder(), t, tag);
        }
    }

    /**
     * Sets VISIBLE on a registered view; as with hideView the nested argument object must be
     * present though unused.
     */
    public final void showView(Object jsHost,JSONObject methodData) {
        try {
            String unitKey = methodData.optString(StringDecoder.decode("", ""));
            String componentKey = methodData.optString(StringDecoder.decode("", ""));
            String rid = getRidOf(componentKey);
            if (TextUtils.isEmpty(rid)) {
                WindVaneWebView windVaneWebView = ((WindVaneHost) jsHost).webView;
                if (windVaneWebView != null) {
                    rid = windVaneWebView.getRid();
                }
            }
            JSONObject options = methodData.optJSONObject(StringDecoder.decode("", ""));
            if (options == null) {
                sendResult(jsHost, StringDecoder.decode("", ""));
                return;
            }
            LinkedHashMap<String, View> rootMap = getViewMap(unitKey, rid);
            if (rootMap.containsKey(componentKey)) {
                View view = rootMap.get(componentKey);
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                    callbackSuccess(jsHost, componentKey);
                    fireEvent(jsHost, StringDecoder.decode("", ""), componentKey);
                    Logger2.log(StringDecoder.decode("", ""), StringDecoder.decode("", "") + componentKey);
                } else {
                    sendResult(jsHost, StringDecoder.decode("", ""));
                    Logger2.log(StringDecoder.decode("", ""), StringDecoder.decode("", "") + componentKey);
                }
            } else {
                sendResult(jsHost, StringDecoder.decode("", ""));
                Logger2.log(StringDecoder.decode("", ""), StringDecoder.decode("", "") + componentKey);
            }
        } catch (Throwable t) {
            sendResult(jsHost, t.getMessage());
            String tag = StringDecoder.decode("", "");
            h.l("", "", new StringBuilder(), t, tag);
        }
    }




    /**
     * Applies a background colour string to a registered view; an empty colour fails before the
     * lookup.
     */
    public final void setBackground(Object obj, final JSONObject jsonObject) {
        try {
            String unitId = jsonObject.optString(StringDecoder.decode("", ""));
            String elementId = jsonObject.optString(StringDecoder.decode("", ""));
            String rid = getRidOf(elementId);
            if (TextUtils.isEmpty(rid)) {
                WindVaneWebView wv = ((WindVaneHost) obj).webView;
                if (wv != null) {
                    rid = wv.getRid();
                }
            }

            JSONObject options = jsonObject.optJSONObject(StringDecoder.decode("", ""));
            if (options == null) {
                this.sendResult(obj, StringDecoder.decode("", ""));
            } else {
                String color = options.optString(StringDecoder.decode("", ""));
                // The colour is parsed by Color.parseColor, which throws IllegalArgumentException
                // for unknown formats; that exception reaches the catch below.
                if (TextUtils.isEmpty(color)) {
                    this.sendResult(obj, StringDecoder.decode("", ""));
                } else {
                    LinkedHashMap layers = this.getViewMap(unitId, rid);
                    if (layers.containsKey(elementId)) {
                        View view = (View)layers.get(elementId);
                        if (view != null) {
                            // The success reply goes out before the colour is parsed, so an
                            // unparsable colour yields a success reply followed by a failure reply
                            // from the catch.
                            this.callbackSuccess(obj, elementId);
                            view.setBackgroundColor(Color.parseColor(color));
                            this.fireEvent(obj, StringDecoder.decode("", ""), elementId);
                            Logger2.log(StringDecoder.decode("", ""), StringDecoder.decode("", "") + elementId);
                        } else {
                            this.sendResult(obj, StringDecoder.decode("", ""));
                            Logger2.log(StringDecoder.decode("", ""), StringDecoder.decode("", "") + elementId);
                        }
                    } else {
                        this.sendResult(obj, StringDecoder.decode("", ""));
                        Logger2.log(StringDecoder.decode("", ""), StringDecoder.decode("", "") + elementId);
                    }
                }
            }
        } catch (Throwable throwable) {
            this.sendResult(obj, throwable.getMessage());
            String logText = StringDecoder.decode("", "");
            h.l("", "", new StringBuilder(), throwable, logText);
        }
    }

    /**
     * Sets a registered view's opacity from the nested argument object.
     */
    public final void setAlpha(Object obj, final JSONObject jsonObject) {
        try {
            String unitId = jsonObject.optString(StringDecoder.decode("", ""));
            String elementId = jsonObject.optString(StringDecoder.decode("", ""));
            String rid = getRidOf(elementId);
            if (TextUtils.isEmpty(rid)) {
                WindVaneWebView wv = ((WindVaneHost) obj).webView;
                if (wv != null) {
                    rid = wv.getRid();
                }
            }

            JSONObject options = jsonObject.optJSONObject(StringDecoder.decode("", ""));
            if (options == null) {
                this.sendResult(obj, StringDecoder.decode("", ""));
            } else {
                // A missing value defaults to 1.0, fully opaque; the double is narrowed to float
                // for View.setAlpha.
                double alpha = options.optDouble(StringDecoder.decode("", ""), 1.0D);
                LinkedHashMap layers = this.getViewMap(unitId, rid);
                if (layers.containsKey(elementId)) {
                    View view = (View)layers.get(elementId);
                    if (view != null) {
                        view.setAlpha((float)alpha);
                        this.callbackSuccess(obj, elementId);
                        this.fireEvent(obj, StringDecoder.decode("", ""), elementId);
                        Logger2.log(StringDecoder.decode("", ""), StringDecoder.decode("", "") + elementId);
                    } else {
                        this.sendResult(obj, StringDecoder.decode("", ""));
                        Logger2.log(StringDecoder.decode("", ""), StringDecoder.decode("", "") + elementId);
                    }
                } else {
                    this.sendResult(obj, StringDecoder.decode("", ""));
                    Logger2.log(StringDecoder.decode("", ""), StringDecoder.decode("", "") + elementId);
                }
            }
        } catch (Throwable throwable) {
            this.sendResult(obj, throwable.getMessage());
            String logText = StringDecoder.decode("", "");
            h.l("", "", new StringBuilder(), throwable, logText);
        }
    }

    /**
     * Scales a registered view on both axes from the nested argument object.
     */
    public final void setScale(Object obj, final JSONObject jsonObject) {
        try {
            String unitId = jsonObject.optString(StringDecoder.decode("", ""));
            String elementId = jsonObject.optString(StringDecoder.decode("", ""));
            String rid = getRidOf(elementId);
            if (TextUtils.isEmpty(rid)) {
                WindVaneWebView wv = ((WindVaneHost) obj).webView;
                if (wv != null) {
                    rid = wv.getRid();
                }
            }

            JSONObject options = jsonObject.optJSONObject(StringDecoder.decode("", ""));
            if (options == null) {
                this.sendResult(obj, StringDecoder.decode("", ""));
            } else {
                // Each factor defaults to 1.0, which leaves that axis unscaled; the view's pivot
                // is not changed here.
                double scaleY = options.optDouble(StringDecoder.decode("", ""), 1.0D);
                double scaleX = options.optDouble(StringDecoder.decode("", ""), 1.0D);
                LinkedHashMap layers = this.getViewMap(unitId, rid);
                if (layers.containsKey(elementId)) {
                    View view = (View)layers.get(elementId);
                    if (view != null) {
                        view.setScaleX((float)scaleX);
                        view.setScaleY((float)scaleY);
                        this.callbackSuccess(obj, elementId);
                        this.fireEvent(obj, StringDecoder.decode("", ""), elementId);
                        Logger2.log(StringDecoder.decode("", ""), StringDecoder.decode("", "") + elementId);
                    } else {
                        this.sendResult(obj, StringDecoder.decode("", ""));
                        Logger2.log(StringDecoder.decode("", ""), StringDecoder.decode("", "") + elementId);
                    }
                } else {
                    this.sendResult(obj, StringDecoder.decode("", ""));
                    Logger2.log(StringDecoder.decode("", ""), StringDecoder.decode("", "") + elementId);
                }
            }
        } catch (Throwable throwable) {
            this.sendResult(obj, throwable.getMessage());
            String logText = StringDecoder.decode("", "");
            h.l("", "", new StringBuilder(), throwable, logText);
        }
    }

    /**
     * Moves a registered view so it sits directly after a target view inside the target's current
     * parent, using the same layout rules as the add calls.
     */
    public final void moveView(Object obj, final JSONObject jsonObject) {
        try {
            String unitId = jsonObject.optString(StringDecoder.decode("", ""));
            String elementId = jsonObject.optString(StringDecoder.decode("", ""));
            String rid = getRidOf(elementId);
            if (TextUtils.isEmpty(rid)) {
                WindVaneWebView wv = ((WindVaneHost) obj).webView;
                if (wv != null) {
                    rid = wv.getRid();
                }
            }

            JSONObject options = jsonObject.optJSONObject(StringDecoder.decode("", ""));
            if (options == null) {
                this.sendResult(obj, StringDecoder.decode("", ""));
            } else {
                String targetId = options.optString(StringDecoder.decode("", ""));
                JSONObject positionInfo = options.optJSONObject(StringDecoder.decode("", ""));
                LinkedHashMap layers = this.getViewMap(unitId, rid);
                // Both the moved element and the target must be registered; each missing one gets
                // its own failure reply.
                if (!layers.containsKey(elementId)) {
                    this.sendResult(obj, StringDecoder.decode("", ""));
                    Logger2.log(StringDecoder.decode("", ""), StringDecoder.decode("", "") + elementId);
                } else if (!layers.containsKey(targetId)) {
                    this.sendResult(obj, StringDecoder.decode("", ""));
                    Logger2.log(StringDecoder.decode("", ""), StringDecoder.decode("", "") + elementId);
                } else {
                    View fromView = (View)layers.get(elementId);
                    View moveView = (View)layers.get(targetId);
                    // The target must be attached, since its parent is the container that receives
                    // the moved view.
                    if (moveView != null && moveView.getParent() != null) {
                        ViewGroup container = (ViewGroup)moveView.getParent();
                        // The moved view is detached before the target's index is read, so the
                        // index reflects the list after removal. Example: children [A, B, C], move
                        // A after C: removing A leaves [B, C], C is at 1, and A is added at 2,
                        // giving [B, C, A].
                        ViewUtils.removeFromParent(fromView);
                        int index = container.indexOfChild(moveView);
                        Rect rect = null;
                        int viewWidth = 0;
                        int viewHeight = 0;
                        if (positionInfo == null) {
                            if (fromView instanceof BTBaseView) {
                                rect = ((BTBaseView)fromView).getRect();
                                viewWidth = ((BTBaseView)fromView).getViewWidth();
                                viewHeight = ((BTBaseView)fromView).getViewHeight();
                            }
                        } else {
                            int left = positionInfo.optInt(StringDecoder.decode("", ""), -999);
                            int top = positionInfo.optInt(StringDecoder.decode("", ""), -999);
                            int right = positionInfo.optInt(StringDecoder.decode("", ""), -999);
                            int bottom = positionInfo.optInt(StringDecoder.decode("", ""), -999);
                            rect = new Rect(left, top, right, bottom);
                            viewWidth = positionInfo.optInt(StringDecoder.decode("", ""));
                            viewHeight = positionInfo.optInt(StringDecoder.decode("", ""));
                        }

                        // Layout params matching the parent's type
                        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -1);
                        if (container instanceof FrameLayout) {
                            layoutParams = new FrameLayout.LayoutParams(-1, -1);
                        } else if (container instanceof RelativeLayout) {
                            layoutParams = new RelativeLayout.LayoutParams(-1, -1);
                        } else if (container instanceof LinearLayout) {
                            layoutParams = new LinearLayout.LayoutParams(-1, -1);
                        }

                        ViewGroup.LayoutParams layoutParams1 = this.buildLayoutParams(layoutParams, rect, viewWidth, viewHeight);
                        // index + 1 places the view immediately after the target.
                        container.addView(fromView, index + 1, layoutParams1);
                        this.callbackSuccess(obj, elementId);
                        this.fireEvent(obj, StringDecoder.decode("", ""), elementId);
                        Logger2.log(StringDecoder.decode("", ""), StringDecoder.decode("", "") + elementId + StringDecoder.decode("", "") + targetId);
                    } else {
                        this.sendResult(obj, StringDecoder.decode("", ""));
                        Logger2.log(StringDecoder.decode("", ""), StringDecoder.decode("", "") + elementId);
                    }
                }
            }
        } catch (Throwable throwable) {
            this.sendResult(obj, throwable.getMessage());
            String logText = StringDecoder.decode("", "");
            h.l("", "", new StringBuilder(), throwable, logText);
        }
    }




    /**
     * Configures an existing MBridgeBTWebView with content, campaigns, settings and geometry, then
     * starts loading it.
     */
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

            // Two levels of nesting are required: the view object and, inside it, the data object;
            // either missing fails early.
            JSONObject viewObj = param.optJSONObject(StringDecoder.decode("", ""));
            if (viewObj == null) {
                sendResult(obj, StringDecoder.decode("", ""));
                return;
            }

            // The URL, file path and HTML are all read from this data object.
            JSONObject data = viewObj.optJSONObject(StringDecoder.decode("", ""));
            if (data == null) {
                sendResult(obj, StringDecoder.decode("", ""));
                return;
            }

            String url = data.optString(StringDecoder.decode("", ""));
            String path = data.optString(StringDecoder.decode("", ""));
            String htmlStr = data.optString(StringDecoder.decode("", ""));
            // At least one of URL, file path or HTML must be non-empty, otherwise there is nothing
            // to load.
            if (TextUtils.isEmpty(url) && TextUtils.isEmpty(path) && TextUtils.isEmpty(htmlStr)) {
                sendResult(obj, StringDecoder.decode("", ""));
                return;
            }

            // Campaigns that fail to parse are skipped, so the list can be shorter than the array;
            // each kept campaign is tagged with the call's unit id.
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

            // The settings get a unit id read from their own field, which can differ from the
            // call's unit id.
            String settingUnitId = data.optString(StringDecoder.decode("", ""));
            VideoUnitSettings vus = VideoUnitSettings.fromJson(data.optJSONObject(StringDecoder.decode("", "")));
            if (vus != null) {
                vus.setUnitId(settingUnitId);
            }

            // Geometry is read from the top-level arguments, not from the view object; without it
            // all edges stay unset and both sizes are 0.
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

            // The integer defaults to 0 and is passed unchanged to webviewLoad.
            int mediationStatus = data.optInt(StringDecoder.decode("", ""), 0);
            LinkedHashMap<String, View> tempViews = getViewMap(unitId, rid);
            if (tempViews.containsKey(instanceId)) {
                View template = tempViews.get(instanceId);
                // Only MBridgeBTWebView can be initialised; other registered types get a failure.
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
                    callbackSuccess(obj, instanceId);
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

    /**
     * Reloads a registered MBridgeBTWebView; the boolean from webviewReload decides between the
     * success and failure replies.
     */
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

            LinkedHashMap<String, View> tempViews = getViewMap(unitId, rid);
            if (tempViews.containsKey(instanceId)) {
                View template = tempViews.get(instanceId);
                if (template instanceof MBridgeBTWebView) {
                    // A false result, not an exception, signals that the reload was refused.
                    boolean result = ((MBridgeBTWebView) template).webviewReload();
                    if (result) {
                        callbackSuccess(obj, instanceId);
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

    /**
     * Navigates a registered MBridgeBTWebView back; a false result from webviewGoBack becomes a
     * failure reply.
     */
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

            LinkedHashMap<String, View> tempViews = getViewMap(unitId, rid);
            if (tempViews.containsKey(instanceId)) {
                View template = tempViews.get(instanceId);
                if (template instanceof MBridgeBTWebView) {
                    boolean result = ((MBridgeBTWebView) template).webviewGoBack();
                    if (result) {
                        callbackSuccess(obj, instanceId);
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

    /**
     * Navigates a registered MBridgeBTWebView forward; a false result from webviewGoForward
     * becomes a failure reply.
     */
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

            LinkedHashMap<String, View> tempViews = getViewMap(unitId, rid);
            if (tempViews.containsKey(instanceId)) {
                View template = tempViews.get(instanceId);
                if (template instanceof MBridgeBTWebView) {
                    boolean result = ((MBridgeBTWebView) template).webviewGoForward();
                    if (result) {
                        callbackSuccess(obj, instanceId);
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

    /**
     * Starts playback of a registered video view; play() returns nothing, so success only confirms
     * the call was made.
     */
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

            LinkedHashMap<String, View> tempViews = getViewMap(unitId, rid);
            if (tempViews.containsKey(instanceId)) {
                View template = tempViews.get(instanceId);
                if (template instanceof MBridgeBTVideoView) {
                    ((MBridgeBTVideoView) template).play();
                    callbackSuccess(obj, instanceId);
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




    /**
     * Pauses a registered video view; as with playVideo, the reply confirms the call rather than a
     * state change.
     */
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
            LinkedHashMap<String, View> views = getViewMap(unitId, rid);
            if (!views.containsKey(instanceId)) {
                sendResult(target, StringDecoder.decode("", ""));
                Logger2.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + instanceId);
            } else {
                View videoView = views.get(instanceId);
                if (videoView instanceof MBridgeBTVideoView) {
                    ((MBridgeBTVideoView) videoView).pause();
                    callbackSuccess(target, instanceId);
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

    /**
     * Resumes a registered video view after pauseVideo; the nested argument object must be present
     * though its fields are not read.
     */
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
            LinkedHashMap<String, View> views = getViewMap(unitId, rid);
            if (!views.containsKey(instanceId)) {
                sendResult(target, StringDecoder.decode("", ""));
                Logger2.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + instanceId);
            } else {
                View videoView = views.get(instanceId);
                if (videoView instanceof MBridgeBTVideoView) {
                    ((MBridgeBTVideoView) videoView).resume();
                    callbackSuccess(target, instanceId);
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

    /**
     * Returns null for an instance not created by createContainer or already cleared by
     * clearInstanceData.
     */
    public final VideoUnitSettings getRewardUnitSetting(String instanceId) {
        if (rewardSettings.containsKey(instanceId)) {
            return rewardSettings.get(instanceId);
        }
        return null;
    }

    /**
     * Builds a temp container for a campaign, registers it under a new instance id in the view map
     * and the per-instance maps, and replies with that id.
     */
    public final void createContainer(Object target, JSONObject params) {
        Throwable th;
        try {
            String unitId = params.optString(StringDecoder.decode("", ""));
            JSONObject args = params.optJSONObject(StringDecoder.decode("", ""));
            // Both the nested arguments and a non-empty unit id are required.
            if (args == null || TextUtils.isEmpty(unitId)) {
                sendResult(target, StringDecoder.decode("", ""));
                return;
            }
            int mute = args.optInt(StringDecoder.decode("", ""));
            String rid = "";
            // The campaign's request id is the first choice of rid; only when it is empty is the
            // caller's web view rid used, the opposite priority of preloadCampaign and
            // createVideoView.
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
            // With neither a campaign rid nor a web view, rid stays empty and the container lands
            // in the map keyed with an empty rid.
            if (TextUtils.isEmpty(rid)) {
                WindVaneWebView webView = ((WindVaneHost) target).webView;
                if (webView != null) {
                    rid = webView.getRid();
                }
            }
            LinkedHashMap<String, View> views = getViewMap(unitId, rid);
            // The new id is bound to its rid at once, so later calls that pass only the id resolve
            // the same map.
            String instanceId = nextInstanceId();
            instanceRids.put(instanceId, rid);
            Context appContext = SdkController.getInstance().getAppContext();
            MBTempContainer container = new MBTempContainer(appContext);
            container.setInstanceId(instanceId);
            container.setUnitId(unitId);
            container.setCampaign(campaign);
            container.setRewardUnitSetting(rewardSetting);
            // Containers created here are always marked with setBigOffer(true).
            container.setBigOffer(true);
            if (!TextUtils.isEmpty(userId)) {
                container.setUserId(userId);
            }
            JSONObject rewardJson = args.optJSONObject(StringDecoder.decode("", ""));
            // Reward data is optional; the reward id is set only when non-empty, and the reward
            // only when its unit id (first constructor field) is non-empty.
            if (rewardJson != null) {
                String rewardId = rewardJson.optString(StringDecoder.decode("", ""));
                UnitSetting unitSetting = new UnitSetting(rewardJson.optString(StringDecoder.decode("", "")), rewardJson.optInt(StringDecoder.decode("", "")));
                if (!TextUtils.isEmpty(rewardId)) {
                    container.setRewardId(rewardId);
                }
                // Example: a reward object with an empty first field still sets the reward id but
                // leaves the container's reward unchanged.
                if (!TextUtils.isEmpty(unitSetting.getUnitId())) {
                    container.setReward(unitSetting);
                }
            }
            String extraData = args.optString(StringDecoder.decode("", ""));
            if (!TextUtils.isEmpty(extraData)) {
                container.setDeveloperExtraData(extraData);
            }
            container.setMute(mute);
            // Registration happens only after every setter has run, so a failure during setup
            // leaves no partly built container in the maps.
            views.put(instanceId, container);
            unitIds.put(instanceId, unitId);
            campaigns.put(instanceId, campaign);
            rewardSettings.put(instanceId, rewardSetting);
            callbackSuccess(target, instanceId);
            Logger2.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + instanceId);
            // This return skips the shared failure handling below, which runs only when the catch
            // has stored the exception.
            return;
        } catch (Throwable caught) {
            th = caught;
        }
        // Failure path for any exception during parsing or setup.
        sendResult(target, th.getMessage());
        String tag = StringDecoder.decode("", "");
        h.l("", "", new StringBuilder(), th, tag);
    }

    // Reports a failure with the given message back to the calling web view
    private void sendResult(Object target, String message) {
        // Builds the failure payload: codeFailure, the message and an empty data object, Base64
        // encoded without line breaks and sent through sendResponse. Errors here are only logged.
        try {
            JSONObject result = new JSONObject();
            result.put(StringDecoder.decode("", ""), codeFailure);
            result.put(StringDecoder.decode("", ""), message);
            result.put(StringDecoder.decode("", ""), new JSONObject());
            WindVaneBridge.getInstance().sendResponse(target, Base64.encodeToString(result.toString().getBytes(), 2));
        } catch (Exception e) {
            Logger2.e(StringDecoder.decode("", ""), e.getMessage());
        }
    }

    /**
     * Returns null for an unknown instance, and also when createContainer stored a null campaign.
     */
    public final CampaignEx getCampaign(String instanceId) {
        if (campaigns.containsKey(instanceId)) {
            return campaigns.get(instanceId);
        }
        return null;
    }

    /**
     * Removes a component from the view map, detaches it, destroys its direct child components and
     * then destroys the component itself.
     */
    public final void releaseContainer(Object target, JSONObject params) {
        try {
            String unitId = params.optString(StringDecoder.decode("", ""));
            String instanceId = params.optString(StringDecoder.decode("", ""));
            // The nested arguments and a non-empty unit id are checked before rid resolution.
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
            // getViewMap never returns null, so in practice only the missing-id case reaches this
            // failure.
            LinkedHashMap<String, View> views = getViewMap(unitId, rid);
            if (views == null || !views.containsKey(instanceId)) {
                sendResult(target, StringDecoder.decode("", ""));
                Logger2.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                return;
            }
            View view = views.get(instanceId);
            // The entry is removed from the view map first, so later lookups of this id fail even
            // if destruction below throws.
            views.remove(instanceId);
            // Child cleanup is nested inside this attached check, so the children of a detached
            // group are not destroyed here.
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
                        // The child count is read once; children are not removed from the group,
                        // so indices stay valid while each child's id is dropped from the map and
                        // its view destroyed.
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
            // The released view is destroyed by its own type after its children.
            if (view instanceof MBTempContainer) {
                ((MBTempContainer) view).onDestroy();
            }
            if (view instanceof MBridgeBTWebView) {
                ((MBridgeBTWebView) view).onDestory();
            }
            if (view instanceof MBridgeBTVideoView) {
                ((MBridgeBTVideoView) view).onDestory();
            }
            callbackSuccess(target, instanceId);
            fireEvent(target, StringDecoder.decode("", ""), instanceId);
            Logger2.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + instanceId);
        } catch (Throwable th) {
            // Failures here are logged through Logger2 after the failure reply.
            sendResult(target, th.getMessage());
            Logger2.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        }
    }

    /**
     * Changes a registered view's margins and size, immediately if it is attached, otherwise by
     * storing them on the view.
     */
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
            // Missing edges default to -999 (unset) and missing sizes to 0 (keep match-parent), as
            // in the add calls.
            LinkedHashMap<String, View> views = getViewMap(unitId, rid);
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
                    // For an attached view the new params are built from its current params'
                    // class, so margins apply only when that class is FrameLayout, RelativeLayout
                    // or LinearLayout params.
                    if (view.getParent() != null) {
                        view.setLayoutParams(buildLayoutParams(view.getLayoutParams(), rect, width, height));
                        view.requestLayout();
                    } else {
                        // Not attached yet: keep the layout for when the view is added
                        if (view instanceof MBridgeBTWebView) {
                            ((MBridgeBTWebView) view).setRect(rect);
                            ((MBridgeBTWebView) view).setLayout(width, height);
                        }
                        // Only web and video views store the geometry for later; other unattached
                        // types change nothing yet still get a success reply.
                        if (view instanceof MBridgeBTVideoView) {
                            ((MBridgeBTVideoView) view).setRect(rect);
                            ((MBridgeBTVideoView) view).setLayout(width, height);
                        }
                    }
                    // Success and the event are sent for both the attached and the unattached
                    // path.
                    callbackSuccess(target, instanceId);
                    fireEvent(target, StringDecoder.decode("", ""), instanceId);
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



    /**
     * Detaches a registered view from its parent but keeps it in the view map, so it can be
     * attached again later with the same id.
     */
    public final void removeInstanceView(Object host, JSONObject params) {
        try {
            String unitId = params.optString(StringDecoder.decode("", ""));
            String instanceId = params.optString(StringDecoder.decode("", ""));
            String rid = getRidOf(instanceId);
            if (TextUtils.isEmpty(rid)) {
                WindVaneWebView webView = ((WindVaneHost) host).webView;
                if (webView != null) {
                    rid = webView.getRid();
                }
            }
            if (params.optJSONObject(StringDecoder.decode("", "")) == null) {
                sendResult(host, StringDecoder.decode("", ""));
                return;
            }
            LinkedHashMap<String, View> views = getViewMap(unitId, rid);
            if (views.containsKey(instanceId)) {
                View view = views.get(instanceId);
                if (view != null && view.getParent() != null) {
                    ViewGroup parent = (ViewGroup) view.getParent();
                    if (parent != null) {
                        // Only the parent link is removed; the view is neither destroyed nor
                        // unregistered.
                        parent.removeView(view);
                        callbackSuccess(host, instanceId);
                        fireEvent(host, StringDecoder.decode("", ""), instanceId);
                        Logger2.log(StringDecoder.decode("", ""),
                                StringDecoder.decode("",
                                "") + instanceId);
                    } else {
                        sendResult(host, StringDecoder.decode("", ""));
                        Logger2.log(StringDecoder.decode("", ""),
                                StringDecoder.decode("",
                                "") + instanceId);
                    }
                } else {
                    sendResult(host, StringDecoder.decode("", ""));
                    Logger2.log(StringDecoder.decode("", ""),
                            StringDecoder.decode("",
                            "") + instanceId);
                }
            } else {
                sendResult(host, StringDecoder.decode("", ""));
                Logger2.log(StringDecoder.decode("", ""),
                        StringDecoder.decode("",
                        "") + instanceId);
            }
        } catch (Throwable e) {
            sendResult(host, e.getMessage());
            String tag = StringDecoder.decode("", "");
            h.l("", "", new StringBuilder(), e,
                    tag);
        }
    }

    // Views are grouped per unit id and webview rid
    public final synchronized LinkedHashMap<String, View> getViewMap(String unitId, String rid) {
        // Synchronized so that two callers asking for the same new key share one map instead of
        // each registering its own; the key is unit id, a decoded separator and rid.
        if (unitViews.containsKey(unitId + StringDecoder.decode("", "") + rid)) {
            return unitViews.get(unitId + StringDecoder.decode("", "") + rid);
        }
        // An unknown key gets an empty map stored under it, so even lookups that find nothing
        // leave an entry in unitViews.
        LinkedHashMap<String, View> views = new LinkedHashMap<>();
        unitViews.put(unitId + StringDecoder.decode("", "") + rid, views);
        return views;
    }

    /**
     * Binds an instance id to a request id so getRidOf can resolve it; a repeat call overwrites
     * the earlier rid.
     */
    public final void setInstanceRid(String instanceId, String rid) {
        instanceRids.put(instanceId, rid);
    }

    /**
     * Stores the activity for an instance, replacing any earlier one; removeActivity drops it.
     */
    public final void setInstanceActivity(String instanceId, Activity activity) {
        activities.put(instanceId, activity);
    }

    /**
     * Stores the integer that getMuteState(String) returns for this instance.
     */
    public final void setInstanceState(String instanceId, int state) {
        muteStates.put(instanceId, state);
    }

    /**
     * Same failure payload as sendResult, but delivered to a WebView through
     * WindVaneBridge.callback, for code paths that hold a WebView rather than a bridge host.
     */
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

    /**
     * Parses web view settings now and builds the MBridgeBTWebView later on the main thread; the
     * reply, with the new id, is sent from that delayed task.
     */
    public final void createWebView(Object host, JSONObject params) {
        try {
            String unitId = params.optString(StringDecoder.decode("", ""));
            if (TextUtils.isEmpty(unitId)) {
                sendResult(host, StringDecoder.decode("", ""));
                return;
            }
            JSONObject data = params.optJSONObject(StringDecoder.decode("", ""));
            // The nested data object is required; when it is missing, optInt on null throws and
            // the catch sends a failure. The delay defaults to 0 milliseconds.
            int delay = data.optInt(StringDecoder.decode("", ""), 0);
            String fileUrl = data.optString(StringDecoder.decode("", ""));
            String filePath = data.optString(StringDecoder.decode("", ""));
            String html = data.optString(StringDecoder.decode("", ""));
            JSONObject rectData = data.optJSONObject(StringDecoder.decode("", ""));
            // All edges start at -999 (unset) and both sizes at 0 when no geometry is supplied.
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
            // Copies into locals the runnable can capture; the Rect object itself is shared, not
            // copied.
            Rect viewRect = rect;
            int width = layoutWidth;
            int height = layoutHeight;
            // The view is created on the main thread after the requested delay
            Runnable createTask = new Runnable() {
                @Override
                public final void run() {
                    // The rid is read when the task runs, after the delay, not when the request
                    // arrived.
                    WindVaneWebView createWebView = ((WindVaneHost) host).webView;
                    String rid;
                    if (createWebView != null) {
                        rid = createWebView.getRid();
                    } else {
                        rid = "";
                        createWebView = null;
                    }
                    AbstractMap views = BTComponentManager.this.getViewMap(unitId, rid);
                    String instanceId = BTComponentManager.this.nextInstanceId();
                    BTComponentManager.getRidByInstance().put(instanceId, rid);
                    MBridgeBTWebView view = new MBridgeBTWebView(SdkController.getInstance().getContext());
                    // The view is registered before its fields are set, and its rid was stored in
                    // instanceRids just above, so the new id resolves to this map.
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
                    // The size is applied only when at least one dimension is positive; otherwise
                    // the view keeps its default layout.
                    if (viewWidth > 0 || height > 0) {
                        view.setLayout(viewWidth, height);
                    }
                    view.preload();
                    // The success reply is sent only after preload() returns; exceptions thrown
                    // inside this task are not caught by the try below, which covers only parsing
                    // and posting.
                    BTComponentManager.this.callbackSuccess((Object) host, instanceId);
                    String tag = StringDecoder.decode("", "");
                    android.support.v4.media.h.j("",
                            "", new StringBuilder(), instanceId, tag);
                }
            };
            // Posting to the main looper keeps view creation on the UI thread whatever thread
            // delivered the bridge call.
            new Handler(Looper.getMainLooper()).postDelayed(createTask, delay);
        } catch (Throwable e) {
            sendResult(host, e.getMessage());
            String tag = StringDecoder.decode("", "");
            android.support.v4.media.h.l("", "",
                    new StringBuilder(), e, tag);
        }
    }

    /**
     * Builds an MBridgeBTVideoView from a campaign and display options, registers it under a new
     * id, starts preloading and replies.
     */
    public final void createVideoView(Object host, JSONObject params) {
        try {
            String unitId = params.optString(StringDecoder.decode("", ""));
            JSONObject data = params.optJSONObject(StringDecoder.decode("", ""));
            if (data == null || TextUtils.isEmpty(unitId)) {
                sendResult(host, StringDecoder.decode("", ""));
                return;
            }
            String rid = "";
            CampaignEx campaign = CampaignEx.parseCampaignWithBackData(data.optJSONObject(StringDecoder.decode("",
                    "")));
            // The campaign's request id is the initial rid; a caller web view replaces it further
            // down.
            if (campaign != null && !TextUtils.isEmpty(unitId)) {
                campaign.setCampaignUnitId(unitId);
                rid = campaign.getRequestId();
            }
            int showTime = data.optInt(StringDecoder.decode("", ""), 0);
            int showMute = data.optInt(StringDecoder.decode("", ""), 0);
            int showClose = data.optInt(StringDecoder.decode("", ""), 0);
            // Display options default to 0, except the orientation value, which defaults to 1.
            int orientation = data.optInt(StringDecoder.decode("", ""), 1);
            int progressBarState = data.optInt(StringDecoder.decode("", ""), 0);
            MBridgeBTVideoView view = new MBridgeBTVideoView(SdkController.getInstance().getContext());
            view.setCampaign(campaign);
            view.setUnitId(unitId);
            view.setShowMute(showMute);
            view.setShowTime(showTime);
            view.setShowClose(showClose);
            view.setOrientation(orientation);
            view.setProgressBarState(progressBarState);
            // When present, the caller's web view supplies the rid and is handed to the view.
            WindVaneWebView createWebView = ((WindVaneHost) host).webView;
            if (createWebView != null) {
                rid = createWebView.getRid();
                view.setCreateWebView(createWebView);
            }
            AbstractMap views = getViewMap(unitId, rid);
            String instanceId = nextInstanceId();
            instanceRids.put(instanceId, rid);
            view.setInstanceId(instanceId);
            views.put(instanceId, view);
            view.preLoadData();
            // A null campaign gives a failure reply, but the view is already registered and
            // preloading.
            if (campaign == null) {
                sendResult(host, StringDecoder.decode("", ""));
                Logger2.log(StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""));
            } else {
                callbackSuccess(host, instanceId);
                Logger2.log(StringDecoder.decode("", ""),
                        StringDecoder.decode("", "") + instanceId);
            }
            // Runs after the reply in both branches, whether or not the campaign parsed.
            BTViewTracker.onViewCreated();
        } catch (Throwable e) {
            sendResult(host, e.getMessage());
            String tag = StringDecoder.decode("", "");
            h.l("", "", new StringBuilder(), e, tag);
        }
    }

    /**
     * Echoes the instance id back as success when the nested argument object is present; nothing
     * is looked up.
     */
    public final void confirmInstance(Object host, JSONObject params) {
        try {
            params.optString(StringDecoder.decode("", ""));
            String instanceId = params.optString(StringDecoder.decode("", ""));
            if (params.optJSONObject(StringDecoder.decode("", "")) == null) {
                sendResult(host, StringDecoder.decode("", ""));
                return;
            }
            callbackSuccess(host, instanceId);
        } catch (Throwable e) {
            sendResult(host, e.getMessage());
        }
    }

    /**
     * Success payload: codeSuccess plus a data object holding only the instance id, Base64 encoded
     * without line breaks and sent through WindVaneBridge.callback; if building it fails, a
     * failure reply is sent instead.
     */
    public final void callbackSuccess(Object host, String instanceId) {
        try {
            JSONObject result = new JSONObject();
            result.put(StringDecoder.decode("", ""), codeSuccess);
            JSONObject data = new JSONObject();
            data.put(StringDecoder.decode("", ""), instanceId);
            result.put(StringDecoder.decode("", ""), data);
            WindVaneBridge.getInstance().callback(host, Base64.encodeToString(result.toString().getBytes(), 2));
        } catch (Exception e) {
            // The fallback uses sendResponse, a different channel from the callback that failed.
            sendResult(host, e.getMessage());
            Logger2.log(StringDecoder.decode("", ""), e.getMessage());
        }
    }

    /**
     * Same payload as callbackSuccess, but delivered as a named event through
     * WindVaneBridge.fireEvent so listeners registered for that event receive it.
     */
    private void fireEvent(Object host, String event, String instanceId) {
        try {
            JSONObject result = new JSONObject();
            result.put(StringDecoder.decode("", ""), codeSuccess);
            JSONObject data = new JSONObject();
            data.put(StringDecoder.decode("", ""), instanceId);
            result.put(StringDecoder.decode("", ""), data);
            WindVaneBridge.getInstance().fireEvent(host, event, Base64.encodeToString(result.toString().getBytes(), 2));
        } catch (Exception e) {
            sendResult(host, e.getMessage());
            Logger2.log(StringDecoder.decode("", ""), e.getMessage());
        }
    }

    /**
     * WebView variant of fireEvent; its fallback reply goes through callbackWebViewFailure because
     * no bridge host object is available.
     */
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



    /**
     * Inserts a registered view into the target's parent at the target's index, which places it
     * just before the target; the boolean decides whether the view is first detached from its
     * current parent.
     */
    public final void insertViewBefore(Object obj, JSONObject jSONObject, boolean z) {
        try {
            String unitId = jSONObject.optString(StringDecoder.decode("", ""));
            String instanceId = jSONObject.optString(StringDecoder.decode("", ""));
            String rid = getRidOf(instanceId);
            if (TextUtils.isEmpty(rid)) {
                WindVaneWebView webView = ((WindVaneHost) obj).webView;
                if (webView != null) {
                    rid = webView.getRid();
                }
            }
            JSONObject args = jSONObject.optJSONObject(StringDecoder.decode("", ""));
            if (args == null) {
                sendResult(obj, StringDecoder.decode("", ""));
                return;
            }
            String targetId = args.optString(StringDecoder.decode("", ""));
            JSONObject rectJson = args.optJSONObject(StringDecoder.decode("", ""));
            LinkedHashMap<String, View> views = getViewMap(unitId, rid);
            if (views.containsKey(instanceId) && views.containsKey(targetId)) {
                View view = views.get(instanceId);
                View target = views.get(targetId);
                // The target must be attached, since its parent receives the view.
                if (target != null && target.getParent() != null) {
                    ViewGroup viewGroup = (ViewGroup) target.getParent();
                    int indexOfChild = viewGroup.indexOfChild(target);
                    Rect rect = null;
                    int viewWidth;
                    int viewHeight;
                    // Layout source: JSON geometry first, else the stored rect and size of a
                    // BTBaseView, else match-parent with no margins.
                    if (rectJson == null) {
                        if (view instanceof BTBaseView) {
                            rect = ((BTBaseView) view).getRect();
                            viewWidth = ((BTBaseView) view).getViewWidth();
                            viewHeight = ((BTBaseView) view).getViewHeight();
                        } else {
                            viewWidth = 0;
                            viewHeight = 0;
                        }
                    } else {
                        int left = rectJson.optInt(StringDecoder.decode("", ""), -999);
                        int top = rectJson.optInt(StringDecoder.decode("", ""), -999);
                        int right = rectJson.optInt(StringDecoder.decode("", ""), -999);
                        int bottom = rectJson.optInt(StringDecoder.decode("", ""), -999);
                        rect = new Rect(left, top, right, bottom);
                        viewWidth = rectJson.optInt(StringDecoder.decode("", ""));
                        viewHeight = rectJson.optInt(StringDecoder.decode("", ""));
                    }
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -1);
                    if (viewGroup instanceof FrameLayout) {
                        layoutParams = new FrameLayout.LayoutParams(-1, -1);
                    } else if (viewGroup instanceof RelativeLayout) {
                        layoutParams = new RelativeLayout.LayoutParams(-1, -1);
                    } else if (viewGroup instanceof LinearLayout) {
                        layoutParams = new LinearLayout.LayoutParams(-1, -1);
                    }
                    ViewGroup.LayoutParams params = buildLayoutParams(layoutParams, rect, viewWidth, viewHeight);
                    // When the flag is false and the view already has a parent, addView throws
                    // IllegalStateException and the catch sends a failure.
                    if (z) {
                        ViewUtils.removeFromParent(view);
                    }
                    int index = indexOfChild;
                    // Clamps a -1 index to 0 so addView never receives a negative position.
                    if (index <= -1) {
                        index = 0;
                    }
                    // Adding at the target's index shifts the target one step later, putting the
                    // view before it. Example: [B, C], target C at 1, insert A at 1 gives [B, A,
                    // C].
                    viewGroup.addView(view, index, params);
                    callbackSuccess(obj, instanceId);
                    fireEvent(obj, StringDecoder.decode("", ""), instanceId);
                    Logger2.log(StringDecoder.decode("", ""),
                            StringDecoder.decode("", "") + instanceId);
                } else {
                    sendResult(obj, StringDecoder.decode("", ""));
                    Logger2.log(StringDecoder.decode("", ""),
                            StringDecoder.decode("", "") + instanceId);
                }
            } else {
                sendResult(obj, StringDecoder.decode("", ""));
                Logger2.log(StringDecoder.decode("", ""),
                        StringDecoder.decode("", "") + instanceId);
            }
        } catch (Throwable th) {
            sendResult(obj, th.getMessage());
            String message = StringDecoder.decode("", "");
            h.l("", "", new StringBuilder(), th, message);
        }
    }

    /**
     * Same delayed creation as createWebView, but builds an MBridgeBTLayout bound to the caller's
     * web view, without loading content or preloading.
     */
    public final void createBTLayout(Object obj, JSONObject jSONObject) {
        try {
            String unitId = jSONObject.optString(StringDecoder.decode("", ""));
            if (TextUtils.isEmpty(unitId)) {
                sendResult(obj, StringDecoder.decode("", ""));
                return;
            }
            JSONObject args = jSONObject.optJSONObject(StringDecoder.decode("", ""));
            // The nested object is required; when it is missing, optInt on null throws and the
            // catch sends a failure.
            int delay = args.optInt(StringDecoder.decode("", ""), 0);
            args.optString(StringDecoder.decode("", ""));
            args.optString(StringDecoder.decode("", ""));
            args.optString(StringDecoder.decode("", ""));
            JSONObject rectJson = args.optJSONObject(StringDecoder.decode("", ""));
            // -999 marks a side whose margin is not set.
            Rect rect = new Rect(-999, -999, -999, -999);
            int height;
            int width;
            if (rectJson != null) {
                rect = new Rect(rectJson.optInt(StringDecoder.decode("", ""), -999),
                        rectJson.optInt(StringDecoder.decode("", ""), -999),
                        rectJson.optInt(StringDecoder.decode("", ""), -999),
                        rectJson.optInt(StringDecoder.decode("", ""), -999));
                width = rectJson.optInt(StringDecoder.decode("", ""));
                height = rectJson.optInt(StringDecoder.decode("", ""));
            } else {
                width = 0;
                height = 0;
            }
            // Final copies for capture by the runnable below.
            final Rect layoutRect = rect;
            final int layoutWidth = width;
            final int layoutHeight = height;
            // Builds the layout on the main thread after the requested delay.
            Runnable runnable = new Runnable() {
                @Override
                public final void run() {
                    WindVaneWebView webView = ((WindVaneHost) obj).webView;
                    String rid;
                    if (webView != null) {
                        rid = webView.getRid();
                    } else {
                        rid = "";
                        webView = null;
                    }
                    // The rid and web view are taken from the host when the task runs; without a
                    // web view the layout goes into the map keyed with an empty rid.
                    LinkedHashMap<String, View> views = getViewMap(unitId, rid);
                    String instanceId = nextInstanceId();
                    getRidByInstance().put(instanceId, rid);
                    MBridgeBTLayout mBridgeBTLayout = new MBridgeBTLayout(SdkController.getInstance().getContext());
                    views.put(instanceId, mBridgeBTLayout);
                    mBridgeBTLayout.setInstanceId(instanceId);
                    mBridgeBTLayout.setUnitId(unitId);
                    mBridgeBTLayout.setWebView(webView);
                    mBridgeBTLayout.setRect(layoutRect);
                    int viewWidth = layoutWidth;
                    // The size is applied only when at least one dimension is positive.
                    if (viewWidth > 0 || layoutHeight > 0) {
                        mBridgeBTLayout.setLayout(viewWidth, layoutHeight);
                    }
                    callbackSuccess(obj, instanceId);
                    String message = StringDecoder.decode("", "");
                    h.j("", "", new StringBuilder(),
                            instanceId, message);
                }
            };
            // The delay defaults to 0, and the success reply is sent from the task once it has
            // run.
            new Handler(Looper.getMainLooper()).postDelayed(runnable, delay);
        } catch (Throwable th) {
            sendResult(obj, th.getMessage());
            String message = StringDecoder.decode("", "");
            h.l("", "", new StringBuilder(), th, message);
        }
    }

    /**
     * Turns dp geometry into new layout params of the same class as the given ones: margins only
     * for edges not equal to -999, width or height only when positive, with every set value passed
     * through DensityUtils.dpToPx.
     */
    private ViewGroup.LayoutParams buildLayoutParams(ViewGroup.LayoutParams layoutParams, Rect rect, int width, int height) {
        Rect margins;
        // A null rect means no margins: all four edges become the -999 sentinel.
        if (rect == null) {
            margins = new Rect(-999, -999, -999, -999);
        } else {
            margins = rect;
        }
        Context context = SdkController.getInstance().getContext();
        // Without an SDK context no conversion is possible, so the given params are returned
        // unchanged.
        if (context == null) {
            return layoutParams;
        }
        // Each branch starts from fresh match-parent params, so margins or sizes in the incoming
        // params are not carried over.
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(-1, -1);
            if (margins.left != -999) {
                frameParams.leftMargin = DensityUtils.dpToPx(context, margins.left);
            }
            if (margins.top != -999) {
                frameParams.topMargin = DensityUtils.dpToPx(context, margins.top);
            }
            if (margins.right != -999) {
                frameParams.rightMargin = DensityUtils.dpToPx(context, margins.right);
            }
            if (margins.bottom != -999) {
                frameParams.bottomMargin = DensityUtils.dpToPx(context, margins.bottom);
            }
            // Width and height must be above 0 to be applied; 0 keeps MATCH_PARENT. Example: rect
            // (10, -999, -999, 0), width 0, height 50 sets the left and bottom margins (a bottom
            // of 0 is a real margin), leaves top and right at 0, keeps width at -1 and sets height
            // to dpToPx(50).
            if (width > 0) {
                frameParams.width = DensityUtils.dpToPx(context, width);
            }
            if (height > 0) {
                frameParams.height = DensityUtils.dpToPx(context, height);
            }
            return frameParams;
        } else if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(-1, -1);
            if (margins.left != -999) {
                relativeParams.leftMargin = DensityUtils.dpToPx(context, margins.left);
            }
            if (margins.top != -999) {
                relativeParams.topMargin = DensityUtils.dpToPx(context, margins.top);
            }
            if (margins.right != -999) {
                relativeParams.rightMargin = DensityUtils.dpToPx(context, margins.right);
            }
            if (margins.bottom != -999) {
                relativeParams.bottomMargin = DensityUtils.dpToPx(context, margins.bottom);
            }
            if (width > 0) {
                relativeParams.width = DensityUtils.dpToPx(context, width);
            }
            if (height > 0) {
                relativeParams.height = DensityUtils.dpToPx(context, height);
            }
            return relativeParams;
        } else if (!(layoutParams instanceof LinearLayout.LayoutParams)) {
            return layoutParams;
        } else {
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(-1, -1);
            if (margins.left != -999) {
                linearParams.leftMargin = DensityUtils.dpToPx(context, margins.left);
            }
            if (margins.top != -999) {
                linearParams.topMargin = DensityUtils.dpToPx(context, margins.top);
            }
            if (margins.right != -999) {
                linearParams.rightMargin = DensityUtils.dpToPx(context, margins.right);
            }
            if (margins.bottom != -999) {
                linearParams.bottomMargin = DensityUtils.dpToPx(context, margins.bottom);
            }
            if (width > 0) {
                linearParams.width = DensityUtils.dpToPx(context, width);
            }
            if (height > 0) {
                linearParams.height = DensityUtils.dpToPx(context, height);
            }
            return linearParams;
        }
    }

    /**
     * Opens each URL in a JSON array through ClickHandler after replacing one query parameter with
     * the current time in milliseconds, then replies success once.
     */
    public final void openUrls(Object obj, String urls) {
        Logger2.log(StringDecoder.decode("", ""),
                StringDecoder.decode("", "") + urls);
        // An empty string does nothing and sends no reply.
        if (!TextUtils.isEmpty(urls)) {
            try {
                JSONArray jSONArray = new JSONArray(urls);
                for (int i = 0; i < jSONArray.length(); i++) {
                    JSONObject item = jSONArray.getJSONObject(i);
                    int openFlag = item.optInt(StringDecoder.decode("", ""));
                    // StringUtils.replaceParam inserts the current milliseconds, so repeated opens
                    // of the same item produce distinct URLs.
                    String url = StringUtils.replaceParam(item.optString(StringDecoder.decode("", "")),
                            StringDecoder.decode("", ""), "" + System.currentTimeMillis());
                    int clickType = item.optInt(StringDecoder.decode("", ""));
                    // Click type 0 uses the shorter handleClick overload; any other value is
                    // passed through the overload that takes it. A non-zero open flag becomes
                    // true.
                    if (clickType == 0) {
                        ClickHandler.handleClick(SdkController.getInstance().getContext(), null, "", url,
                                false, openFlag != 0);
                    } else {
                        ClickHandler.handleClick(SdkController.getInstance().getContext(), null, "", url,
                                false, openFlag != 0, clickType);
                    }
                }
                // Success is reported once, after every item has been handled.
                callbackSuccess(obj, "");
                return;
            } catch (Throwable th) {
                // Errors are only logged and no failure reply is sent; items handled before the
                // error have already been opened.
                Logger2.log(StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""), th);
            }
        }
    }

    /**
     * Inserts a registered view directly after a target inside the target's parent; the boolean
     * decides whether the view is first detached from its current parent.
     */
    public final void insertViewAfter(Object obj, JSONObject jSONObject, boolean z) {
        try {
            String unitId = jSONObject.optString(StringDecoder.decode("", ""));
            String instanceId = jSONObject.optString(StringDecoder.decode("", ""));
            String rid = getRidOf(instanceId);
            if (TextUtils.isEmpty(rid)) {
                WindVaneWebView webView = ((WindVaneHost) obj).webView;
                if (webView != null) {
                    rid = webView.getRid();
                }
            }
            JSONObject args = jSONObject.optJSONObject(StringDecoder.decode("", ""));
            if (args == null) {
                sendResult(obj, StringDecoder.decode("", ""));
                return;
            }
            String targetId = args.optString(StringDecoder.decode("", ""));
            JSONObject rectJson = args.optJSONObject(StringDecoder.decode("", ""));
            LinkedHashMap<String, View> views = getViewMap(unitId, rid);
            if (views.containsKey(instanceId) && views.containsKey(targetId)) {
                View view = views.get(instanceId);
                View target = views.get(targetId);
                if (target != null && target.getParent() != null) {
                    ViewGroup viewGroup = (ViewGroup) target.getParent();
                    int indexOfChild = viewGroup.indexOfChild(target);
                    Rect rect = null;
                    int viewWidth = 0;
                    int viewHeight;
                    if (rectJson == null) {
                        if (view instanceof BTBaseView) {
                            rect = ((BTBaseView) view).getRect();
                            viewWidth = ((BTBaseView) view).getViewWidth();
                            viewHeight = ((BTBaseView) view).getViewHeight();
                        } else {
                            viewHeight = 0;
                        }
                    } else {
                        int left = rectJson.optInt(StringDecoder.decode("", ""), -999);
                        int top = rectJson.optInt(StringDecoder.decode("", ""), -999);
                        int right = rectJson.optInt(StringDecoder.decode("", ""), -999);
                        int bottom = rectJson.optInt(StringDecoder.decode("", ""), -999);
                        rect = new Rect(left, top, right, bottom);
                        viewWidth = rectJson.optInt(StringDecoder.decode("", ""));
                        viewHeight = rectJson.optInt(StringDecoder.decode("", ""));
                    }
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -1);
                    if (viewGroup instanceof FrameLayout) {
                        layoutParams = new FrameLayout.LayoutParams(-1, -1);
                    } else if (viewGroup instanceof RelativeLayout) {
                        layoutParams = new RelativeLayout.LayoutParams(-1, -1);
                    } else if (viewGroup instanceof LinearLayout) {
                        layoutParams = new LinearLayout.LayoutParams(-1, -1);
                    }
                    ViewGroup.LayoutParams params = buildLayoutParams(layoutParams, rect, viewWidth, viewHeight);
                    if (z) {
                        ViewUtils.removeFromParent(view);
                    }
                    // indexOfChild + 1 places the view right after the target. Example: [B, C],
                    // target B at 0, insert A at 1 gives [B, A, C].
                    viewGroup.addView(view, indexOfChild + 1, params);
                    callbackSuccess(obj, instanceId);
                    fireEvent(obj, StringDecoder.decode("", ""), instanceId);
                    Logger2.log(StringDecoder.decode("", ""),
                            StringDecoder.decode("", "")
                            + instanceId + StringDecoder.decode("", "") + targetId);
                } else {
                    sendResult(obj, StringDecoder.decode("", ""));
                    Logger2.log(StringDecoder.decode("", ""),
                            StringDecoder.decode("", "") + instanceId);
                }
            } else {
                sendResult(obj, StringDecoder.decode("", ""));
                Logger2.log(StringDecoder.decode("", ""),
                        StringDecoder.decode("", "") + instanceId);
            }
        } catch (Throwable th) {
            sendResult(obj, th.getMessage());
            String message = StringDecoder.decode("", "");
            h.l("", "", new StringBuilder(), th, message);
        }
    }

    /**
     * Stores five integers for later temp containers: addSubView and addViewIntoGroup pass them to
     * setNotchPadding in this same order. It also keeps their ParamEncoder form.
     */
    public final void setMarginValues(int i, int i2, int i3, int i4, int i5) {
        Logger2.log(StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
                + String.format(StringDecoder.decode("", ""),
                Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3), Integer.valueOf(i4), Integer.valueOf(i5)));
        // The encoded form is computed from the same five values, in the same order, before the
        // fields are overwritten.
        encodedMargins = ParamEncoder.encode(i, i2, i3, i4, i5);
        instanceCounter = i;
        maxRetries = i2;
        notchPaddingRight = i3;
        bottomValue = i4;
        bufferSize = i5;
    }

    /**
     * Reports a campaign through CampaignReporter, but only when a reporter instance exists and
     * the campaign id is non-empty; a null campaign throws NullPointerException here.
     */
    public static void reportCampaign(BTComponentManager bTComponentManager, String str, CampaignEx campaignEx) {
        // The instance check comes first, so without a reporter the campaign id is never read.
        if (CampaignReporter.instance != null && !TextUtils.isEmpty(campaignEx.getId())) {
            CampaignReporter.report(str, campaignEx, StringDecoder.decode("", ""));
        }
    }

}
