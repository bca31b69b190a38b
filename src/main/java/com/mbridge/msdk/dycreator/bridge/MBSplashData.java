package com.mbridge.msdk.dycreator.bridge;

import com.mbridge.msdk.dycreator.data.model.BindableData;
import com.mbridge.msdk.dycreator.wrapper.DyOption;
import com.mbridge.msdk.foundation.entity.CampaignEx;

/** The splash ad's bound data: its campaign and options, and where and how it was clicked. */
public final class MBSplashData implements BindableData {
    private final CampaignEx campaign;
    private final DyOption dyOption;
    private int clickType;
    private float xInScreen;
    private float yInScreen;

    public MBSplashData(CampaignEx campaign, DyOption dyOption) {
        this.campaign = campaign;
        this.dyOption = dyOption;
    }

    @Override
    public Object getBindData() { return campaign; }

    @Override
    public DyOption getEffectData() { return dyOption; }

    public DyOption getDyOption() { return dyOption; }
    public int getClickType() { return clickType; }
    public void setClickType(int clickType) { this.clickType = clickType; }
    public float getxInScreen() { return xInScreen; }
    public void setxInScreen(float x) { this.xInScreen = x; }
    public float getyInScreen() { return yInScreen; }
    public void setyInScreen(float y) { this.yInScreen = y; }

    /** The app's name and package as the download info shows them ("" for a non-app offer). */
    public String getAppInfo() {
        if (campaign == null || campaign.getPackageName() == null || campaign.getPackageName().isEmpty()) return "";
        return campaign.getAppName() + " " + campaign.getPackageName();
    }
}
