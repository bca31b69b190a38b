package com.mbridge.msdk.video.bt.jsbridge;

import android.support.v4.media.h;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;

import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.db.DbHelper;
import com.mbridge.msdk.foundation.db.DownloadRecordDao;
import com.mbridge.msdk.foundation.download.download.H5DownLoadManager;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.entity.DownloadRecord;
import com.mbridge.msdk.foundation.tools.LocalResourceUtil;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.mbsignalcommon.windvane.WindVaneBridge;
import com.mbridge.msdk.mbsignalcommon.windvane.WindVaneHost;
import com.mbridge.msdk.mbsignalcommon.windvane.WindVaneWebView;
import com.mbridge.msdk.video.bt.module.MBTempContainer;
import com.mbridge.msdk.video.bt.module.MBridgeBTLayout;
import com.mbridge.msdk.video.bt.module.MBridgeBTWebView;
import com.mbridge.msdk.videocommon.reward.RewardInfo;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import strings.StringCodec;

public class BTComponentManager {
    private static ConcurrentHashMap<String, LinkedHashMap<String, View>> unitViews = new ConcurrentHashMap<>();
    private static LinkedHashMap<String, String> instanceRids = new LinkedHashMap<>();
    private static LinkedHashMap<String, CampaignEx> campaigns = new LinkedHashMap<>();
    private static LinkedHashMap<String, String> unitIds = new LinkedHashMap<>();
    private static int baseIndex = 0;
    private static int instanceCounter;
    private static int bottomValue;

    public final void dispatchBroadcast(Object callback, JSONObject params) {
        try {
            WindVaneWebView hostView = ((WindVaneHost) callback).webView;
            String rid = hostView != null ? hostView.getRid() : "";
            String unitId = params.optString(StringCodec.decode("", ""));
            String event = params.optString(StringCodec.decode("", ""));
            JSONObject data = params.optJSONObject(StringCodec.decode("", ""));
            LinkedHashMap<String, View> views = getViews(unitId, rid);
            if (views != null && views.size() > 0) {
                for (View view : views.values()) {
                    if (view instanceof MBridgeBTWebView) {
                        ((MBridgeBTWebView) view).broadcast(event, data);
                    }

                    if (view instanceof MBridgeBTLayout) {
                        ((MBridgeBTLayout) view).broadcast(event, data);
                    }
                }

                this.notifySuccess(callback, "");
            } else {
                this.sendResult(callback, StringCodec.decode("", ""));
            }
        } catch (Throwable error) {
            this.sendResult(callback, error.getMessage());
            String tag = StringCodec.decode("", "");
            h.l("", "", new StringBuilder(), error, tag);
        }

    }

    public final void applyReward(Object callback, JSONObject params) {
        try {
            WindVaneWebView hostView = ((WindVaneHost) callback).webView;
            String rewardId = "";
            String rid = hostView != null ? hostView.getRid() : "";
            String unitId = params.optString(StringCodec.decode("", ""));
            String instanceId = params.optString(StringCodec.decode("", ""));
            JSONObject data = params.optJSONObject(StringCodec.decode("", ""));
            String userId = data.optString(StringCodec.decode("", ""));
            boolean campaignExpired = data.optBoolean(StringCodec.decode("", ""));
            JSONObject rewardJson = data.optJSONObject(StringCodec.decode("", ""));
            String extraData = data.optString(StringCodec.decode("", ""));
            RewardInfo reward = null;
            if (rewardJson != null) {
                reward = new RewardInfo(
                        rewardJson.optString(StringCodec.decode("", "")),
                        rewardJson.optInt(StringCodec.decode("", "")));
                rewardId = rewardJson.optString(StringCodec.decode("", ""));
            }

            LinkedHashMap<String, View> views = getViews(unitId, rid);
            if (views.size() > 0 && unitIds.containsKey(instanceId)) {
                View view = views.get(instanceId);
                if (view instanceof MBTempContainer) {
                    MBTempContainer container = (MBTempContainer) view;
                    container.setReward(reward);
                    container.setUserId(userId);
                    container.setRewardId(rewardId);
                    container.setCampaignExpired(campaignExpired);
                    if (!TextUtils.isEmpty(extraData)) {
                        container.setDeveloperExtraData(extraData);
                    }

                    this.notifySuccess(callback, instanceId);
                    Logger2.debug(StringCodec.decode("", ""),
                            StringCodec.decode("", "") + instanceId);
                } else {
                    this.sendResult(callback, StringCodec.decode("", ""));
                    Logger2.debug(StringCodec.decode("", ""),
                            StringCodec.decode("", "") + instanceId);
                }
            } else {
                this.sendResult(callback, StringCodec.decode("", ""));
                Logger2.debug(StringCodec.decode("", ""),
                        StringCodec.decode("", "") + instanceId);
            }
        } catch (Throwable error) {
            this.sendResult(callback, error.getMessage());
            String tag = StringCodec.decode("", "");
            h.l("", "", new StringBuilder(), error, tag);
        }

    }

    public final void sendDataToChild(Object callback, JSONObject params) {
        try {
            WindVaneHost host = (WindVaneHost) callback;
            String rid = "";
            WindVaneWebView hostView = host.webView;
            if (hostView != null) {
                rid = hostView.getRid();
            }

            String unitId = params.optString(StringCodec.decode("", ""));
            String instanceId = params.optString(StringCodec.decode("", ""));
            JSONObject data = params.optJSONObject(StringCodec.decode("", ""));
            String event = data.optString(StringCodec.decode("", ""));
            JSONObject eventData = data.optJSONObject(StringCodec.decode("", ""));
            if (eventData == null) {
                eventData = new JSONObject();
            }

            LinkedHashMap<String, View> views = this.getViews(unitId, rid);
            if (views.size() > 0) {
                View view = views.get(instanceId);
                if (view instanceof ViewGroup) {
                    ViewGroup group = (ViewGroup) view;
                    int childCount = group.getChildCount();
                    for (int index = 0; index < childCount; index++) {
                        View child = group.getChildAt(index);
                        if (child instanceof WindVaneWebView) {
                            WindVaneBridge.getInstance().fireEvent((WindVaneWebView) child, event,
                                    Base64.encodeToString(eventData.toString().getBytes(), 2));
                            this.notifySuccess(callback, instanceId);
                            Logger2.debug(StringCodec.decode("", ""),
                                    StringCodec.decode("", "") + instanceId);
                            return;
                        }
                    }
                }

                this.sendResult(callback, StringCodec.decode("", ""));
                Logger2.debug(StringCodec.decode("", ""),
                        StringCodec.decode("", "") + instanceId);
            } else {
                this.sendResult(callback, StringCodec.decode("", ""));
                Logger2.debug(StringCodec.decode("", ""),
                        StringCodec.decode("", ""));
            }
        } catch (Throwable error) {
            this.sendResult(callback, error.getMessage());
            String tag = StringCodec.decode("", "");
            h.l("", "", new StringBuilder(), error, tag);
        }
    }

    public final void parseAndCacheCampaign(Object jsCallback, JSONObject jsonObject) {
        try {
            JSONObject camObject = jsonObject.optJSONObject(StringCodec.decode("", ""));
            if (camObject == null) {
                sendResult(jsCallback, StringCodec.decode("", ""));
                return;
            }
            CampaignEx campaign = CampaignEx.parseCampaignWithBackData(camObject);
            if (campaign == null) {
                sendResult(jsCallback, StringCodec.decode("", ""));
                return;
            }
            Thread saveThread = new Thread(new CampaignSaveTask(this, campaign));
            saveThread.start();
            notifySuccess(jsCallback, "");
        } catch (Throwable t) {
            sendResult(jsCallback, t.getMessage());
        }
    }

    public final void queryResourceStates(Object callback, JSONObject params) {
        JSONObject result = new JSONObject();
        if (params == null) {
            try {
                result.put(StringCodec.decode("", ""), 1);
                result.put(StringCodec.decode("", ""), StringCodec.decode("", ""));
                WindVaneBridge.getInstance().sendCallback(callback,
                        Base64.encodeToString(result.toString().getBytes(), 2));
            } catch (JSONException error) {
                Logger2.debug(StringCodec.decode("", ""), error.getMessage());
            }

            return;
        }

        try {
            result.put(StringCodec.decode("", ""), 0);
            result.put(StringCodec.decode("", ""), "");
            JSONArray resources = params.getJSONArray(StringCodec.decode("", ""));
            if (resources == null || resources.length() <= 0) {
                try {
                    result.put(StringCodec.decode("", ""), 1);
                    result.put(StringCodec.decode("", ""), StringCodec.decode("", ""));
                    WindVaneBridge.getInstance().sendCallback(callback,
                            Base64.encodeToString(result.toString().getBytes(), 2));
                } catch (JSONException error) {
                    Logger2.debug(StringCodec.decode("", ""), error.getMessage());
                }

                return;
            }

            JSONArray states = new JSONArray();
            int length = resources.length();
            for (int index = 0; index < length; index++) {
                JSONObject item = resources.getJSONObject(index);
                String resource = item.optString(StringCodec.decode("", ""), "");
                int type = item.getInt(StringCodec.decode("", ""));
                JSONObject entry = new JSONObject();
                if (type == 1 && !TextUtils.isEmpty(resource)) {
                    JSONObject state = new JSONObject();
                    DownloadRecord record = DownloadRecordDao.getInstance(
                            DbHelper.getInstance(SdkController.getInstance().getContext())).query(resource);
                    if (record != null) {
                        Logger2.debug(StringCodec.decode("", ""), StringCodec.decode("", ""));
                        state.put(StringCodec.decode("", ""), 1);
                        state.put(StringCodec.decode("", ""), record.getDownloadProgress());
                        String filePath = record.getFilePath();
                        if (TextUtils.isEmpty(filePath)) {
                            Logger2.debug(StringCodec.decode("", ""), StringCodec.decode("", ""));
                            state.put(StringCodec.decode("", ""), "");
                            state.put(StringCodec.decode("", ""), "");
                        } else {
                            Logger2.debug(StringCodec.decode("", ""), StringCodec.decode("", ""));
                            state.put(StringCodec.decode("", ""), filePath);
                            state.put(StringCodec.decode("", ""), filePath);
                        }

                        if (record.getStatus() == 5) {
                            state.put(StringCodec.decode("", ""), 1);
                        } else {
                            state.put(StringCodec.decode("", ""), 0);
                        }

                        entry.put(resource, state);
                        states.put(entry);
                    } else {
                        Logger2.debug(StringCodec.decode("", ""), StringCodec.decode("", ""));
                    }
                } else if (type == 2 && !TextUtils.isEmpty(resource)) {
                    JSONObject state = new JSONObject();
                    state.put(StringCodec.decode("", ""), 2);
                    state.put(StringCodec.decode("", ""),
                            H5DownLoadManager.getInstance().getH5ResAddress(resource) == null ? ""
                                    : H5DownLoadManager.getInstance().getH5ResAddress(resource));
                    entry.put(resource, state);
                    states.put(entry);
                } else if (type == 3 && !TextUtils.isEmpty(resource)) {
                    String fileAddress;
                    try {
                        File file = new File(resource);
                        if (file.exists() && file.isFile() && file.canRead()) {
                            Logger2.debug(StringCodec.decode("", ""),
                                    StringCodec.decode("", "") + resource);
                            fileAddress = StringCodec.decode("", "") + resource;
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
                    state.put(StringCodec.decode("", ""), 3);
                    state.put(StringCodec.decode("", ""), fileAddress);
                    entry.put(resource, state);
                    states.put(entry);
                } else if (type == 4 && !TextUtils.isEmpty(resource)) {
                    JSONObject state = new JSONObject();
                    state.put(StringCodec.decode("", ""), 4);
                    state.put(StringCodec.decode("", ""),
                            LocalResourceUtil.getLocalPath(resource) == null ? ""
                                    : LocalResourceUtil.getLocalPath(resource));
                    entry.put(resource, state);
                    states.put(entry);
                }
            }

            result.put(StringCodec.decode("", ""), states);
            WindVaneBridge.getInstance().sendCallback(callback,
                    Base64.encodeToString(result.toString().getBytes(), 2));
        } catch (Throwable error) {
            try {
                result.put(StringCodec.decode("", ""), 1);
                result.put(StringCodec.decode("", ""), error.getLocalizedMessage());
                WindVaneBridge.getInstance().sendCallback(callback,
                        Base64.encodeToString(result.toString().getBytes(), 2));
            } catch (JSONException jsonError) {
                Logger2.debug(StringCodec.decode("", ""), jsonError.getMessage());
            }
        }
    }
}
