/*
 * Adds template identifiers taken from a campaign's template URLs to a report parameter map, then
 * sends it as a campaign report for the given unit. Two query parameters come from the mof
 * template URL and one from the reward template URL, and each is added only when non-empty. The
 * caller's ParamMap is filled in place. An empty unit id or a null argument returns without
 * reporting.
 */
package com.mbridge.msdk.video.module.tracking;

import android.text.TextUtils;

import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.same.report.cache2.ParamMap;
import com.mbridge.msdk.foundation.same.report.cache2.ReportCache;
import com.mbridge.msdk.foundation.tools.StringUtils;

public final class TemplateReporter {

    public static void reportTemplateUrls(String unitId, CampaignEx campaign, ParamMap paramMap) {
        if (TextUtils.isEmpty(unitId) || campaign == null || paramMap == null) {
            return;
        }
        try {
            String templateUrl = campaign.getMof_template_url();
            String stableUrl = "";
            String containerUrl = "";
            // Without a template URL both values stay empty and are skipped below.
            if (!TextUtils.isEmpty(templateUrl)) {
                stableUrl = StringUtils.getQueryParam(templateUrl, a3.a_2.o("", ""));
                containerUrl = StringUtils.getQueryParam(templateUrl, a3.a_2.o("", ""));
            }
            if (!TextUtils.isEmpty(stableUrl)) {
                paramMap.put(a3.a_2.o("", ""), stableUrl);
            }
            if (!TextUtils.isEmpty(containerUrl)) {
                paramMap.put(a3.a_2.o("", ""), containerUrl);
            }

            String rewardTemplateUrl = "";
            CampaignEx.RewardTemplateMode rewardTemplateMode = campaign.getRewardTemplateMode();
            if (rewardTemplateMode != null) {
                String templateHtmlUrl = rewardTemplateMode.getTemplateUrl();
                if (!TextUtils.isEmpty(templateHtmlUrl)) {
                    // The reward value is read only when the campaign has a reward template mode
                    // with a non-empty URL.
                    rewardTemplateUrl = StringUtils.getQueryParam(templateHtmlUrl, a3.a_2.o("", ""));
                }
            }
            if (!TextUtils.isEmpty(rewardTemplateUrl)) {
                paramMap.put(a3.a_2.o("", ""), rewardTemplateUrl);
            }


            // The report is sent even when no template parameter was found.
            ReportCache.getInstance().reportCampaign(unitId, campaign, paramMap);
        } catch (Exception e) {
            // Exceptions are printed only when debug is on, and never rethrown.
            if (MBridgeConstans.DEBUG) {
                e.printStackTrace();
            }
        }
    }
}
