package com.mbridge.msdk.video.bt.module;

import android.content.Context;
import android.graphics.Rect;
import android.widget.FrameLayout;

import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.mbsignalcommon.windvane.WindVaneWebView;

/** Base of the views a BT template creates: its instance id, unit, campaign and the layout it asked for. */
public class BTBaseView extends FrameLayout {
    protected String instanceId = "";
    protected String unitId = "";
    protected CampaignEx campaign;
    protected WindVaneWebView createWebView;
    /** The page this view shows itself, if any. */
    WindVaneWebView webView;
    private Rect rect = new Rect(-999, -999, -999, -999);
    private int viewWidth;
    private int viewHeight;

    public BTBaseView(Context context) {
        super(context);
    }

    public Rect getRect() {
        return rect;
    }

    public void setRect(Rect rect) {
        this.rect = rect;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public void setLayout(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setCampaign(CampaignEx campaign) {
        this.campaign = campaign;
    }

    /** The page that created this view (its events go back there). */
    public void setCreateWebView(WindVaneWebView webView) {
        this.createWebView = webView;
    }

    /** The view's own page, created (once) with the given request id. */
    final WindVaneWebView pageView(String rid) {
        if (webView == null) {
            webView = new WindVaneWebView(getContext());
            webView.setRid(rid);
            addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return webView;
    }

    public void onDestory() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        removeAllViews();
    }
}
