package com.mbridge.msdk.video.bt.jsbridge;
import android.graphics.Color;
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
import com.mbridge.msdk.mbsignalcommon.windvane.WindVaneHost;
import com.mbridge.msdk.mbsignalcommon.windvane.WindVaneWebView;
import com.mbridge.msdk.video.bt.module.BTBaseView;
import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONObject;

// View-handling bridge calls: set a view's background color, alpha and scale, and insert a view
// right above another view in that view's parent. They use these members of the class:
//   private String getRidOf(String elementId)
//   private void sendResult(Object sender, String message)
//   public final synchronized LinkedHashMap<String, View> getViewMap(String unitId, String rid)
//   public final void markViewChanged(Object sender, String elementId)
//   reportUpdate(Object sender, String event, String elementId)
//   buildLayoutParams(ViewGroup.LayoutParams params, Rect rect, int viewWidth, int viewHeight)
public class BTComponentManager {
    private static int bottomValue;
    private static ConcurrentHashMap<String, LinkedHashMap<String, View>> unitViews = new ConcurrentHashMap();
    private static LinkedHashMap<String, String> instanceRids = new LinkedHashMap();
    private static LinkedHashMap<String, CampaignEx> campaigns = new LinkedHashMap();
    private static LinkedHashMap<String, String> unitIds = new LinkedHashMap();
    private static int baseIndex = 0;

    public final void setBackground(Object obj, final JSONObject jsonObject) {
        try {
            String unitId = jsonObject.optString(codec.StringDecoder.decode("", ""));
            String elementId = jsonObject.optString(codec.StringDecoder.decode("", ""));
            String rid = getRidOf(elementId);
            if (TextUtils.isEmpty(rid)) {
                WindVaneWebView wv = ((WindVaneHost) obj).wv;
                if (wv != null) {
                    rid = wv.getRid();
                }
            }

            JSONObject options = jsonObject.optJSONObject(codec.StringDecoder.decode("", ""));
            if (options == null) {
                this.sendResult(obj, codec.StringDecoder.decode("", ""));
            } else {
                String color = options.optString(codec.StringDecoder.decode("", ""));
                if (TextUtils.isEmpty(color)) {
                    this.sendResult(obj, codec.StringDecoder.decode("", ""));
                } else {
                    LinkedHashMap layers = this.getViewMap(unitId, rid);
                    if (layers.containsKey(elementId)) {
                        View view = (View)layers.get(elementId);
                        if (view != null) {
                            this.markViewChanged(obj, elementId);
                            view.setBackgroundColor(Color.parseColor(color));
                            this.reportUpdate(obj, codec.StringDecoder.decode("", ""), elementId);
                            Logger2.log(codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", "") + elementId);
                        } else {
                            this.sendResult(obj, codec.StringDecoder.decode("", ""));
                            Logger2.log(codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", "") + elementId);
                        }
                    } else {
                        this.sendResult(obj, codec.StringDecoder.decode("", ""));
                        Logger2.log(codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", "") + elementId);
                    }
                }
            }
        } catch (Throwable throwable) {
            this.sendResult(obj, throwable.getMessage());
            String logText = codec.StringDecoder.decode("", "");
            h.l("", "", new StringBuilder(), throwable, logText);
        }
    }

    public final void setAlpha(Object obj, final JSONObject jsonObject) {
        try {
            String unitId = jsonObject.optString(codec.StringDecoder.decode("", ""));
            String elementId = jsonObject.optString(codec.StringDecoder.decode("", ""));
            String rid = getRidOf(elementId);
            if (TextUtils.isEmpty(rid)) {
                WindVaneWebView wv = ((WindVaneHost) obj).wv;
                if (wv != null) {
                    rid = wv.getRid();
                }
            }

            JSONObject options = jsonObject.optJSONObject(codec.StringDecoder.decode("", ""));
            if (options == null) {
                this.sendResult(obj, codec.StringDecoder.decode("", ""));
            } else {
                double alpha = options.optDouble(codec.StringDecoder.decode("", ""), 1.0D);
                LinkedHashMap layers = this.getViewMap(unitId, rid);
                if (layers.containsKey(elementId)) {
                    View view = (View)layers.get(elementId);
                    if (view != null) {
                        view.setAlpha((float)alpha);
                        this.markViewChanged(obj, elementId);
                        this.reportUpdate(obj, codec.StringDecoder.decode("", ""), elementId);
                        Logger2.log(codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", "") + elementId);
                    } else {
                        this.sendResult(obj, codec.StringDecoder.decode("", ""));
                        Logger2.log(codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", "") + elementId);
                    }
                } else {
                    this.sendResult(obj, codec.StringDecoder.decode("", ""));
                    Logger2.log(codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", "") + elementId);
                }
            }
        } catch (Throwable throwable) {
            this.sendResult(obj, throwable.getMessage());
            String logText = codec.StringDecoder.decode("", "");
            h.l("", "", new StringBuilder(), throwable, logText);
        }
    }

    public final void setScale(Object obj, final JSONObject jsonObject) {
        try {
            String unitId = jsonObject.optString(codec.StringDecoder.decode("", ""));
            String elementId = jsonObject.optString(codec.StringDecoder.decode("", ""));
            String rid = getRidOf(elementId);
            if (TextUtils.isEmpty(rid)) {
                WindVaneWebView wv = ((WindVaneHost) obj).wv;
                if (wv != null) {
                    rid = wv.getRid();
                }
            }

            JSONObject options = jsonObject.optJSONObject(codec.StringDecoder.decode("", ""));
            if (options == null) {
                this.sendResult(obj, codec.StringDecoder.decode("", ""));
            } else {
                double scaleY = options.optDouble(codec.StringDecoder.decode("", ""), 1.0D);
                double scaleX = options.optDouble(codec.StringDecoder.decode("", ""), 1.0D);
                LinkedHashMap layers = this.getViewMap(unitId, rid);
                if (layers.containsKey(elementId)) {
                    View view = (View)layers.get(elementId);
                    if (view != null) {
                        view.setScaleX((float)scaleX);
                        view.setScaleY((float)scaleY);
                        this.markViewChanged(obj, elementId);
                        this.reportUpdate(obj, codec.StringDecoder.decode("", ""), elementId);
                        Logger2.log(codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", "") + elementId);
                    } else {
                        this.sendResult(obj, codec.StringDecoder.decode("", ""));
                        Logger2.log(codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", "") + elementId);
                    }
                } else {
                    this.sendResult(obj, codec.StringDecoder.decode("", ""));
                    Logger2.log(codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", "") + elementId);
                }
            }
        } catch (Throwable throwable) {
            this.sendResult(obj, throwable.getMessage());
            String logText = codec.StringDecoder.decode("", "");
            h.l("", "", new StringBuilder(), throwable, logText);
        }
    }

    public final void moveView(Object obj, final JSONObject jsonObject) {
        try {
            String unitId = jsonObject.optString(codec.StringDecoder.decode("", ""));
            String elementId = jsonObject.optString(codec.StringDecoder.decode("", ""));
            String rid = getRidOf(elementId);
            if (TextUtils.isEmpty(rid)) {
                WindVaneWebView wv = ((WindVaneHost) obj).wv;
                if (wv != null) {
                    rid = wv.getRid();
                }
            }

            JSONObject options = jsonObject.optJSONObject(codec.StringDecoder.decode("", ""));
            if (options == null) {
                this.sendResult(obj, codec.StringDecoder.decode("", ""));
            } else {
                String targetId = options.optString(codec.StringDecoder.decode("", ""));
                JSONObject positionInfo = options.optJSONObject(codec.StringDecoder.decode("", ""));
                LinkedHashMap layers = this.getViewMap(unitId, rid);
                if (!layers.containsKey(elementId)) {
                    this.sendResult(obj, codec.StringDecoder.decode("", ""));
                    Logger2.log(codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", "") + elementId);
                } else if (!layers.containsKey(targetId)) {
                    this.sendResult(obj, codec.StringDecoder.decode("", ""));
                    Logger2.log(codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", "") + elementId);
                } else {
                    View fromView = (View)layers.get(elementId);
                    View moveView = (View)layers.get(targetId);
                    if (moveView != null && moveView.getParent() != null) {
                        ViewGroup container = (ViewGroup)moveView.getParent();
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
                            int left = positionInfo.optInt(codec.StringDecoder.decode("", ""), -999);
                            int top = positionInfo.optInt(codec.StringDecoder.decode("", ""), -999);
                            int right = positionInfo.optInt(codec.StringDecoder.decode("", ""), -999);
                            int bottom = positionInfo.optInt(codec.StringDecoder.decode("", ""), -999);
                            rect = new Rect(left, top, right, bottom);
                            viewWidth = positionInfo.optInt(codec.StringDecoder.decode("", ""));
                            viewHeight = positionInfo.optInt(codec.StringDecoder.decode("", ""));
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
                        container.addView(fromView, index + 1, layoutParams1);
                        this.markViewChanged(obj, elementId);
                        this.reportUpdate(obj, codec.StringDecoder.decode("", ""), elementId);
                        Logger2.log(codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", "") + elementId + codec.StringDecoder.decode("", "") + targetId);
                    } else {
                        this.sendResult(obj, codec.StringDecoder.decode("", ""));
                        Logger2.log(codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", "") + elementId);
                    }
                }
            }
        } catch (Throwable throwable) {
            this.sendResult(obj, throwable.getMessage());
            String logText = codec.StringDecoder.decode("", "");
            h.l("", "", new StringBuilder(), throwable, logText);
        }
    }
}
