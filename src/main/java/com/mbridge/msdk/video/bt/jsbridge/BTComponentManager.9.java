package com.mbridge.msdk.video.bt.jsbridge;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.h;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import codec.StringDecoder;
import com.mbridge.msdk.click.ClickHandler;
import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.same.report.CampaignReporter;
import com.mbridge.msdk.foundation.tools.DeviceUtils;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.foundation.tools.ParamEncoder;
import com.mbridge.msdk.foundation.tools.SystemInfo;
import com.mbridge.msdk.foundation.tools.ViewUtils3;
import com.mbridge.msdk.mbsignalcommon.windvane.WindVaneHost;
import com.mbridge.msdk.mbsignalcommon.windvane.WindVaneWebView;
import com.mbridge.msdk.video.bt.module.BTBaseView;
import com.mbridge.msdk.video.bt.module.MBridgeBTLayout;
import com.mbridge.msdk.videocommon.settings.VideoUnitSettings;
import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class BTComponentManager {
    private static int marginMode;
    private static int marginLeft;
    private static int marginRight;
    private static int marginTop;
    private static int marginBottom;
    private static ConcurrentHashMap<String, LinkedHashMap<String, View>> viewMaps = new ConcurrentHashMap<>();
    private static LinkedHashMap<String, String> instanceRids = new LinkedHashMap<>();
    private static LinkedHashMap<String, CampaignEx> campaigns = new LinkedHashMap<>();
    private static LinkedHashMap<String, VideoUnitSettings> unitSettings = new LinkedHashMap<>();
    private static LinkedHashMap<String, String> extraValues = new LinkedHashMap<>();
    private static int codeFailure = 0;
    private static int codeSuccess = 1;
    private static String encodedMargins = "";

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
                if (target != null && target.getParent() != null) {
                    ViewGroup viewGroup = (ViewGroup) target.getParent();
                    int indexOfChild = viewGroup.indexOfChild(target);
                    Rect rect = null;
                    int viewWidth;
                    int viewHeight;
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
                    if (z) {
                        ViewUtils3.removeFromParent(view);
                    }
                    int index = indexOfChild - 1;
                    if (index <= -1) {
                        index = 0;
                    }
                    viewGroup.addView(view, index, params);
                    sendSuccess(obj, instanceId);
                    sendEvent(obj, StringDecoder.decode("", ""), instanceId);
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

    public final void createBTLayout(Object obj, JSONObject jSONObject) {
        try {
            String unitId = jSONObject.optString(StringDecoder.decode("", ""));
            if (TextUtils.isEmpty(unitId)) {
                sendResult(obj, StringDecoder.decode("", ""));
                return;
            }
            JSONObject args = jSONObject.optJSONObject(StringDecoder.decode("", ""));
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
                    if (viewWidth > 0 || layoutHeight > 0) {
                        mBridgeBTLayout.setLayout(viewWidth, layoutHeight);
                    }
                    sendSuccess(obj, instanceId);
                    String message = StringDecoder.decode("", "");
                    h.j("", "", new StringBuilder(),
                            instanceId, message);
                }
            };
            new Handler(Looper.getMainLooper()).postDelayed(runnable, delay);
        } catch (Throwable th) {
            sendResult(obj, th.getMessage());
            String message = StringDecoder.decode("", "");
            h.l("", "", new StringBuilder(), th, message);
        }
    }

    private ViewGroup.LayoutParams buildLayoutParams(ViewGroup.LayoutParams layoutParams, Rect rect, int width, int height) {
        Rect margins;
        if (rect == null) {
            margins = new Rect(-999, -999, -999, -999);
        } else {
            margins = rect;
        }
        Context context = SdkController.getInstance().getContext();
        if (context == null) {
            return layoutParams;
        }
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(-1, -1);
            if (margins.left != -999) {
                frameParams.leftMargin = DeviceUtils.dpToPx(context, margins.left);
            }
            if (margins.top != -999) {
                frameParams.topMargin = DeviceUtils.dpToPx(context, margins.top);
            }
            if (margins.right != -999) {
                frameParams.rightMargin = DeviceUtils.dpToPx(context, margins.right);
            }
            if (margins.bottom != -999) {
                frameParams.bottomMargin = DeviceUtils.dpToPx(context, margins.bottom);
            }
            if (width > 0) {
                frameParams.width = DeviceUtils.dpToPx(context, width);
            }
            if (height > 0) {
                frameParams.height = DeviceUtils.dpToPx(context, height);
            }
            return frameParams;
        } else if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(-1, -1);
            if (margins.left != -999) {
                relativeParams.leftMargin = DeviceUtils.dpToPx(context, margins.left);
            }
            if (margins.top != -999) {
                relativeParams.topMargin = DeviceUtils.dpToPx(context, margins.top);
            }
            if (margins.right != -999) {
                relativeParams.rightMargin = DeviceUtils.dpToPx(context, margins.right);
            }
            if (margins.bottom != -999) {
                relativeParams.bottomMargin = DeviceUtils.dpToPx(context, margins.bottom);
            }
            if (width > 0) {
                relativeParams.width = DeviceUtils.dpToPx(context, width);
            }
            if (height > 0) {
                relativeParams.height = DeviceUtils.dpToPx(context, height);
            }
            return relativeParams;
        } else if (!(layoutParams instanceof LinearLayout.LayoutParams)) {
            return layoutParams;
        } else {
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(-1, -1);
            if (margins.left != -999) {
                linearParams.leftMargin = DeviceUtils.dpToPx(context, margins.left);
            }
            if (margins.top != -999) {
                linearParams.topMargin = DeviceUtils.dpToPx(context, margins.top);
            }
            if (margins.right != -999) {
                linearParams.rightMargin = DeviceUtils.dpToPx(context, margins.right);
            }
            if (margins.bottom != -999) {
                linearParams.bottomMargin = DeviceUtils.dpToPx(context, margins.bottom);
            }
            if (width > 0) {
                linearParams.width = DeviceUtils.dpToPx(context, width);
            }
            if (height > 0) {
                linearParams.height = DeviceUtils.dpToPx(context, height);
            }
            return linearParams;
        }
    }

    public final void openUrls(Object obj, String urls) {
        Logger2.log(StringDecoder.decode("", ""),
                StringDecoder.decode("", "") + urls);
        if (!TextUtils.isEmpty(urls)) {
            try {
                JSONArray jSONArray = new JSONArray(urls);
                for (int i = 0; i < jSONArray.length(); i++) {
                    JSONObject item = jSONArray.getJSONObject(i);
                    int openFlag = item.optInt(StringDecoder.decode("", ""));
                    String url = DeviceUtils.replaceParam(item.optString(StringDecoder.decode("", "")),
                            StringDecoder.decode("", ""), "" + SystemInfo.currentValue());
                    int clickType = item.optInt(StringDecoder.decode("", ""));
                    if (clickType == 0) {
                        ClickHandler.handleClick(SdkController.getInstance().getContext(), null, "", url,
                                false, openFlag != 0);
                    } else {
                        ClickHandler.handleClick(SdkController.getInstance().getContext(), null, "", url,
                                false, openFlag != 0, clickType);
                    }
                }
                sendSuccess(obj, "");
                return;
            } catch (Throwable th) {
                Logger2.log(StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""), th);
            }
        }
    }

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
                        ViewUtils3.removeFromParent(view);
                    }
                    viewGroup.addView(view, indexOfChild + 1, params);
                    sendSuccess(obj, instanceId);
                    sendEvent(obj, StringDecoder.decode("", ""), instanceId);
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

    public final void setMarginValues(int i, int i2, int i3, int i4, int i5) {
        Logger2.log(StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
                + String.format(StringDecoder.decode("", ""),
                Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3), Integer.valueOf(i4), Integer.valueOf(i5)));
        encodedMargins = ParamEncoder.encode(i, i2, i3, i4, i5);
        marginMode = i;
        marginLeft = i2;
        marginRight = i3;
        marginTop = i4;
        marginBottom = i5;
    }

    public static void reportCampaign(BTComponentManager bTComponentManager, String str, CampaignEx campaignEx) {
        if (CampaignReporter.instance != null && !TextUtils.isEmpty(campaignEx.getId())) {
            CampaignReporter.report(str, campaignEx, StringDecoder.decode("", ""));
        }
    }
}
