package com.mbridge.msdk.video.bt.module;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.mbridge.msdk.foundation.download.download.H5DownLoadManager;
import com.mbridge.msdk.video.signal.bridge.CampaignSignal;
import com.mbridge.msdk.videocommon.settings.VideoUnitSettings;

import java.io.File;

/** The end card of a campaign inside a BT template, shown in a page of its own. */
public class MBridgeBTNativeEC extends BTBaseView {
    private CampaignSignal jsCommon;
    private VideoUnitSettings rewardUnitSetting;

    public MBridgeBTNativeEC(Context context) {
        super(context);
    }

    public void setJSCommon(CampaignSignal signal) {
        this.jsCommon = signal;
    }

    public void setRewardUnitSetting(VideoUnitSettings setting) {
        this.rewardUnitSetting = setting;
    }

    /** Loads the end card: its downloaded files when they are there, else its address. */
    public void preLoadData() {
        if (campaign == null || TextUtils.isEmpty(campaign.getendcard_url())) {
            return;
        }
        pageView(campaign.getRequestId());
        String local = H5DownLoadManager.getInstance().getH5ResAddress(campaign.getendcard_url());
        webView.loadUrl(local == null ? campaign.getendcard_url() : Uri.fromFile(new File(local)).toString());
    }
}
