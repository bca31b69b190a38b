package com.mbridge.msdk.video.bt.jsbridge;

import android.graphics.Rect;
import android.support.v4.media.h;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.foundation.tools.ViewUtils3;
import com.mbridge.msdk.mbsignalcommon.windvane.WindVaneCallContext;
import com.mbridge.msdk.mbsignalcommon.windvane.WindVaneWebView;
import com.mbridge.msdk.video.bt.module.BTBaseView;
import com.mbridge.msdk.video.bt.module.MBTempContainer;
import com.mbridge.msdk.video.bt.module.MBridgeBTContainer;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONObject;

public class BTComponentManager {

    private static int instanceCounter;
    private static int maxRetries;
    private static int notchPaddingRight;
    private static int bottomValue;
    private static int bufferSize;
    private static ConcurrentHashMap<String, LinkedHashMap<String, View>> unitViews = new ConcurrentHashMap<>();
    private static LinkedHashMap<String, String> instanceRids = new LinkedHashMap<>();
    private static LinkedHashMap<String, CampaignEx> unitCampaigns = new LinkedHashMap<>();
    private static LinkedHashMap<String, String> instanceValues = new LinkedHashMap<>();
    private static int instanceCount = 0;

    public final void addViewIntoGroup(Object jsHost,JSONObject methodData) {
        try {
            String unitKey = methodData.optString(codec.StringDecoder.decode("", ""));
            String instanceKey = methodData.optString(codec.StringDecoder.decode("", ""));
            String rid = getRidOf(instanceKey);
            if (TextUtils.isEmpty(rid)) {
                WindVaneWebView windVaneWebView = ((WindVaneCallContext) jsHost).webView;
                if (windVaneWebView != null) {
                    rid = windVaneWebView.getRid();
                }
            }
            JSONObject options = methodData.optJSONObject(codec.StringDecoder.decode("", ""));
            if (options == null) {
                sendResult(jsHost, codec.StringDecoder.decode("", ""));
                return;
            }
            String componentKey = options.optString(codec.StringDecoder.decode("", ""));
            LinkedHashMap<String, View> rootMap = getUnitViews(unitKey, rid);
            if (rootMap.containsKey(componentKey) && rootMap.containsKey(instanceKey)) {
                ViewGroup parent = (ViewGroup) rootMap.get(instanceKey);
                View child = rootMap.get(componentKey);
                if (parent != null && child != null) {
                    JSONObject layout = options.optJSONObject(codec.StringDecoder.decode("", ""));
                    if (child instanceof MBTempContainer) {
                        Logger2.debug(codec.StringDecoder.decode("", ""),
                               codec.StringDecoder.decode("", "") + String.format(codec.StringDecoder.decode("", ""),
                               instanceCounter, maxRetries, notchPaddingRight, bottomValue, bufferSize));
                        ((MBTempContainer)child).setNotchPadding(instanceCounter, maxRetries, notchPaddingRight, bottomValue, bufferSize);
                        // Temp containers are moved into the first MBridgeBTContainer of the unit
                        Iterator iterator = rootMap.values().iterator();
                        while(iterator.hasNext()) {
                            View v = (View)iterator.next();
                            if (v instanceof MBridgeBTContainer) {
                                ViewUtils3.removeFromParent(child);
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
                            int l = layout.optInt(codec.StringDecoder.decode("", ""), -999);
                            int t = layout.optInt(codec.StringDecoder.decode("", ""), -999);
                            int r = layout.optInt(codec.StringDecoder.decode("", ""), -999);
                            int b = layout.optInt(codec.StringDecoder.decode("", ""), -999);
                            frameRect = new Rect(l, t, r, b);
                            oriWidth = layout.optInt(codec.StringDecoder.decode("", ""));
                            oriHeight = layout.optInt(codec.StringDecoder.decode("", ""));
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
                        parent.addView(child, layoutParams);
                    }
                    notifyState(jsHost, instanceKey);
                    notifyStateTo(jsHost, codec.StringDecoder.decode("", ""), instanceKey);
                    Logger2.log(codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", "") + instanceKey + codec.StringDecoder.decode("", "") + componentKey);
                } else {
                    sendResult(jsHost, codec.StringDecoder.decode("", ""));
                }
            } else {
                sendResult(jsHost, codec.StringDecoder.decode("", ""));
                Logger2.log(codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", ""));
            }
        } catch (Throwable t) {
            sendResult(jsHost, t.getMessage());
            String tag = codec.StringDecoder.decode("", "");
            h.l("", "", new StringBuilder(), t, tag);
        }
    }

    public final void addViewAsChild(Object jsHost,JSONObject methodData) {
        try {
            String unitKey = methodData.optString(codec.StringDecoder.decode("", ""));
            String componentKey = methodData.optString(codec.StringDecoder.decode("", ""));
            String rid = getRidOf(componentKey);
            if (TextUtils.isEmpty(rid)) {
                WindVaneWebView windVaneWebView = ((WindVaneCallContext) jsHost).webView;
                if (windVaneWebView != null) {
                    rid = windVaneWebView.getRid();
                }
            }
            JSONObject options = methodData.optJSONObject(codec.StringDecoder.decode("", ""));
            if (options != null && !TextUtils.isEmpty(unitKey)) {
                String instanceKey = options.optString(codec.StringDecoder.decode("", ""));
                LinkedHashMap<String, View> rootMap = getUnitViews(unitKey, rid);
                if (rootMap.containsKey(componentKey) && rootMap.containsKey(instanceKey)) {
                    ViewGroup parent = (ViewGroup) rootMap.get(instanceKey);
                    View child = rootMap.get(componentKey);
                    if (parent != null && child != null) {
                        JSONObject layout = options.optJSONObject(codec.StringDecoder.decode("", ""));
                        if (child instanceof MBTempContainer) {
                            Iterator iterator = rootMap.values().iterator();
                            while(iterator.hasNext()) {
                                View v = (View)iterator.next();
                                if (v instanceof MBridgeBTContainer) {
                                    ViewUtils3.removeFromParent(child);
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
                                int l = layout.optInt(codec.StringDecoder.decode("", ""), -999);
                                int t = layout.optInt(codec.StringDecoder.decode("", ""), -999);
                                int r = layout.optInt(codec.StringDecoder.decode("", ""), -999);
                                int b = layout.optInt(codec.StringDecoder.decode("", ""), -999);
                                frameRect = new Rect(l, t, r, b);
                                oriWidth = layout.optInt(codec.StringDecoder.decode("", ""));
                                oriHeight = layout.optInt(codec.StringDecoder.decode("", ""));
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
                            parent.addView(child, layoutParams);
                        }
                        notifyState(jsHost, componentKey);
                        notifyStateTo(jsHost, codec.StringDecoder.decode("", ""), componentKey);
                        Logger2.log(codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", "") + instanceKey + codec.StringDecoder.decode("", "") + componentKey);
                    } else {
                        sendResult(jsHost, codec.StringDecoder.decode("", ""));
                    }
                } else {
                    sendResult(jsHost, codec.StringDecoder.decode("", ""));
                    Logger2.log(codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", ""));
                }
            } else {
                sendResult(jsHost, codec.StringDecoder.decode("", ""));
            }
        } catch (Throwable t) {
            sendResult(jsHost, t.getMessage());
            String tag = codec.StringDecoder.decode("", "");
            h.l("", "", new StringBuilder(), t, tag);
        }
    }


    public final void bringViewToFront(Object jsHost,JSONObject methodData) {
        try {
            String unitKey = methodData.optString(codec.StringDecoder.decode("", ""));
            String componentKey = methodData.optString(codec.StringDecoder.decode("", ""));
            String rid = getRidOf(componentKey);
            if (TextUtils.isEmpty(rid)) {
                WindVaneWebView windVaneWebView = ((WindVaneCallContext) jsHost).webView;
                if (windVaneWebView != null) {
                    rid = windVaneWebView.getRid();
                }
            }
            JSONObject options = methodData.optJSONObject(codec.StringDecoder.decode("", ""));
            if (options == null) {
                sendResult(jsHost, codec.StringDecoder.decode("", ""));
                return;
            }
            LinkedHashMap<String, View> rootMap = getUnitViews(unitKey, rid);
            if (rootMap.containsKey(componentKey)) {
                View view = rootMap.get(componentKey);
                if (view != null && view.getParent() != null) {
                    ViewGroup parent = (ViewGroup) view.getParent();
                    if (parent != null) {
                        parent.bringChildToFront(view);
                        notifyState(jsHost, componentKey);
                        notifyStateTo(jsHost, codec.StringDecoder.decode("", ""), componentKey);
                        Logger2.log(codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", "") + componentKey);
                    } else {
                        sendResult(jsHost, codec.StringDecoder.decode("", ""));
                        Logger2.log(codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", ""));
                    }
                } else {
                    sendResult(jsHost, codec.StringDecoder.decode("", ""));
                    Logger2.log(codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", ""));
                }
            } else {
                sendResult(jsHost, codec.StringDecoder.decode("", ""));
                Logger2.log(codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", ""));
            }
        } catch (Throwable t) {
            sendResult(jsHost, t.getMessage());
            String tag = codec.StringDecoder.decode("", "");
            h.l("", "", new StringBuilder(), t, tag);
        }
    }

    public final void hideView(Object jsHost,JSONObject methodData) {
        try {
            String unitKey = methodData.optString(codec.StringDecoder.decode("", ""));
            String componentKey = methodData.optString(codec.StringDecoder.decode("", ""));
            String rid = getRidOf(componentKey);
            if (TextUtils.isEmpty(rid)) {
                WindVaneWebView windVaneWebView = ((WindVaneCallContext) jsHost).webView;
                if (windVaneWebView != null) {
                    rid = windVaneWebView.getRid();
                }
            }
            JSONObject options = methodData.optJSONObject(codec.StringDecoder.decode("", ""));
            if (options == null) {
                sendResult(jsHost, codec.StringDecoder.decode("", ""));
                return;
            }
            LinkedHashMap<String, View> rootMap = getUnitViews(unitKey, rid);
            if (rootMap.containsKey(componentKey)) {
                View view = rootMap.get(componentKey);
                if (view != null) {
                    view.setVisibility(View.GONE);
                    notifyState(jsHost, componentKey);
                    notifyStateTo(jsHost, codec.StringDecoder.decode("", ""), componentKey);
                    Logger2.log(codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", "") + componentKey);
                } else {
                    sendResult(jsHost, codec.StringDecoder.decode("", ""));
                    Logger2.log(codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", ""));
                }
            } else {
                sendResult(jsHost, codec.StringDecoder.decode("", ""));
                Logger2.log(codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", ""));
            }
        } catch (Throwable t) {
            sendResult(jsHost, t.getMessage());
            String tag = codec.StringDecoder.decode("", "");
            h.l("", "", new StringBuilder(), t, tag);
        }
    }

    public final void showView(Object jsHost,JSONObject methodData) {
        try {
            String unitKey = methodData.optString(codec.StringDecoder.decode("", ""));
            String componentKey = methodData.optString(codec.StringDecoder.decode("", ""));
            String rid = getRidOf(componentKey);
            if (TextUtils.isEmpty(rid)) {
                WindVaneWebView windVaneWebView = ((WindVaneCallContext) jsHost).webView;
                if (windVaneWebView != null) {
                    rid = windVaneWebView.getRid();
                }
            }
            JSONObject options = methodData.optJSONObject(codec.StringDecoder.decode("", ""));
            if (options == null) {
                sendResult(jsHost, codec.StringDecoder.decode("", ""));
                return;
            }
            LinkedHashMap<String, View> rootMap = getUnitViews(unitKey, rid);
            if (rootMap.containsKey(componentKey)) {
                View view = rootMap.get(componentKey);
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                    notifyState(jsHost, componentKey);
                    notifyStateTo(jsHost, codec.StringDecoder.decode("", ""), componentKey);
                    Logger2.log(codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", "") + componentKey);
                } else {
                    sendResult(jsHost, codec.StringDecoder.decode("", ""));
                    Logger2.log(codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", "") + componentKey);
                }
            } else {
                sendResult(jsHost, codec.StringDecoder.decode("", ""));
                Logger2.log(codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", "") + componentKey);
            }
        } catch (Throwable t) {
            sendResult(jsHost, t.getMessage());
            String tag = codec.StringDecoder.decode("", "");
            h.l("", "", new StringBuilder(), t, tag);
        }
    }

}
