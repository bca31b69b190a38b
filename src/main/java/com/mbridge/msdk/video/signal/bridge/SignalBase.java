package com.mbridge.msdk.video.signal.bridge;

import android.app.Activity;

import com.mbridge.msdk.click.ClickHandler;
import com.mbridge.msdk.click.NoticeState;
import com.mbridge.msdk.videocommon.settings.VideoUnitSettings;
import com.mbridge.msdk.video.signal.handler.SpareOfferTask;

/** The calls a campaign page makes through the JS bridge, with their shared state; the page's subclasses answer them. */
public class SignalBase {
    protected SignalCallback callback = new SignalCallback() {
    };
    protected boolean rendered;
    protected String unitId = "";
    protected int adType;
    protected VideoUnitSettings unitSettings;
    protected ClickHandler clickHandler;
    protected NoticeState noticeState = new NoticeState();
    private SpareOfferTask spareOfferTask;

    public void setUnitId(String unitId) {
        this.unitId = unitId == null ? "" : unitId;
    }

    public void setActivity(Activity activity) {
    }

    public void setHtml(String html) {
    }

    public String getHtml() {
        return "";
    }

    public void handlerH5Exception(int type, String message) {
    }

    public String getSignalJson(int type) {
        return "";
    }

    public String init() {
        rendered = true;
        return "";
    }

    /** A click of the page; a spare offer set for it runs after the click. */
    public void click(int type, String params) {
        SpareOfferTask task = spareOfferTask;
        spareOfferTask = null;
        if (task != null) {
            task.run();
        }
    }

    public void complete() {
    }

    public void onEvent(int type, String message) {
    }

    public void close() {
    }

    public void setSpareOfferTask(SpareOfferTask task) {
        this.spareOfferTask = task;
    }
}
