package com.mbridge.msdk.video.module;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.FrameLayout;

import com.mbridge.msdk.foundation.entity.CampaignEx;

/** Holds the video and the end card of a rewarded show, with the close button the page controls. */
public class MBridgeContainerView extends FrameLayout {
    private final CampaignEx campaign;
    private final String unitId;
    private final View closeView;

    public MBridgeContainerView(Context context, CampaignEx campaign, String unitId) {
        super(context);
        this.campaign = campaign;
        this.unitId = unitId;
        this.closeView = new View(context);
        closeView.setVisibility(View.GONE);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        addView(closeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public CampaignEx getCampaign() {
        return campaign;
    }

    public String getUnitID() {
        return unitId;
    }

    /** The playable page failed: the show ends. */
    public void handlerPlayableException(String message) {
        close();
    }

    /** 1 shows the close button, anything else hides it. */
    public void notifyCloseBtn(int state) {
        closeView.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
    }

    public void toggleCloseBtn(int state) {
        notifyCloseBtn(state);
    }

    /** The page pressed the close button. */
    public void triggerCloseBtn(String state) {
        close();
    }

    private void close() {
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
