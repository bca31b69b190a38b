/*
 * Turns video player events into reporting actions for a campaign, building on
 * VideoCampaignHandler, which holds the campaign, placement and readiness state. Each event goes
 * to the superclass first, and nothing is reported until ready is true. Types 105, 106 and 113
 * fire click tracking, and 106 and 113 also send the campaign's notice URL through ClickHandler.
 * Types 109, 110 and 111 report video events, and type 122 reports that the campaign was played.
 */
package com.mbridge.msdk.video.module.event;

import android.net.Uri;
import android.text.TextUtils;

import codec.StringDecoder;
import com.mbridge.msdk.click.ClickHandler;
import com.mbridge.msdk.click.retry.ClickManager;
import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.same.CommonConstants;
import com.mbridge.msdk.video.module.listener.VideoListener;
import com.mbridge.msdk.videocommon.download.DownloadTask;
import com.mbridge.msdk.videocommon.model.UnitSetting;

/**
 * 影片广告数据上报事件处理
 */
public class ReportingEventHandler extends VideoCampaignHandler {

    public ReportingEventHandler(CampaignEx campaign,
                                 DownloadTask cache,
                                 UnitSetting unitSetting,
                                 String placementId,
                                 String unitID,
                                 VideoListener handler,
                                 int playScenario, boolean isBidCampaign) {
        super(campaign, cache, unitSetting, placementId, unitID, handler, playScenario, isBidCampaign);
    }

    @Override
    public void onEvent(int type, Object msg) {
        super.onEvent(type, msg);
        // Events that arrive before the handler is ready are dropped after the superclass has seen
        // them.
        if (!ready) return;
        try {
            CampaignEx campaign = this.campaign;
            // For dynamic template code 5, the message text is used to choose the campaign from
            // JSON. Any failure here, including a null message, is ignored and the current
            // campaign is kept.
            if (campaign != null && campaign.getDynamicTempCode() == 5) {
                selectCampaignFromJson(msg.toString());
            }
        } catch (Exception e) {
        }

        if (type == 105 || type == 106 || type == 113) {//上报点击
            // Tracking fires for all three click types; type 105 stops here and does not send the
            // notice URL.
            com.mbridge.msdk.video.module.tracking.NativeVideoTracker.fireClickTrackingOnce(SdkController.getInstance().getContext(), this.campaign);

            if (type != 105) {
                String url = this.campaign.getNoticeUrl();
                if (!TextUtils.isEmpty(url)) {
                    // When the notice URL lacks PARAM_URL, that parameter is appended. When it has
                    // one, the text built from its current value is replaced.
                    if (!url.contains(CommonConstants.PARAM_URL)) {
                        url = android.support.v4.media.g_2.i(android.support.v4.media.f_2.j(url)
                                        .append(StringDecoder.decode("", "")),
                                CommonConstants.PARAM_URL, "", "");
                    } else {
                        Uri uri = Uri.parse(url);
                        String key = uri.getQueryParameter(CommonConstants.PARAM_URL);
                        url = url.replace(android.support.v4.media.j.i(new StringBuilder(),
                                        CommonConstants.PARAM_URL, "", "", key),
                                CommonConstants.PARAM_URL + StringDecoder.decode("", ""));
                    }
                }
                // An empty notice URL is passed to handleClick unchanged.
                ClickHandler.handleClick(SdkController.getInstance().getContext(), this.campaign, placementId, url, true, false, ClickManager.STATE_SUCCESS);
            }
        } else if (type == 109) {
            // Types 109 and 110 add notice type 2 or 1 and then report that same value. Type 111
            // reports 1 without adding a notice type.
            appendNoticeType(2);
            reportVideoEvent(2);
        } else if (type == 110) {
            appendNoticeType(1);
            reportVideoEvent(1);
        } else if (type == 111) {
            reportVideoEvent(1);
        } else if (type == 122) {
            reportCampaignPlayed();
        }
    }
}
