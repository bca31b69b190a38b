/*
 * Helpers for reward templates: pick a template URL string from the load type and the device
 * platform, check a URL for a fixed query flag, and map a campaign's template id to a numeric
 * code. getRewardCode relies on hasRewardParam for template 904.
 */
package com.mbridge.msdk.video.dynview.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import codec.StringDecoder;

import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.tools.DeviceUtils;

import text.TextFormatter;

public final class RewardUtils {

    public static String resolveTemplateUrl(Context context, int rewardLoadType) {
        String templateUrl;
        String platform;
        // Load type 1 picks one base string and every other value picks the second; only the
        // formatting branches below use it.
        if (rewardLoadType == 1) {
            templateUrl = StringDecoder.decode("", "");
        } else {
            templateUrl = StringDecoder.decode("", "");
        }

        platform = DeviceUtils.getPlatform(context);
        // Platform prefixes are checked in a fixed order and the first match wins. This first
        // branch returns a constant without using templateUrl, choosing between two constants by
        // whether the platform contains either of two substrings.
        if (platform.startsWith(StringDecoder.decode("", ""))) {
            if (!platform.contains(StringDecoder.decode("", "")) && !platform.contains(StringDecoder.decode("", ""))) {
                return StringDecoder.decode("", "");
            } else {
                return StringDecoder.decode("", "");
            }
        } else if (platform.startsWith(StringDecoder.decode("", ""))) {
            return TextFormatter.format("", "", new StringBuilder(), templateUrl);
        } else if (platform.startsWith(StringDecoder.decode("", ""))) {
            return TextFormatter.format("", "", new StringBuilder(), templateUrl);
        } else if (platform.startsWith(StringDecoder.decode("", ""))) {
            return TextFormatter.format("", "", new StringBuilder(), templateUrl);
        } else if (platform.startsWith(StringDecoder.decode("", ""))) {
            return TextFormatter.format("", "", new StringBuilder(), templateUrl);
        } else if (platform.startsWith(StringDecoder.decode("", ""))) {
            return TextFormatter.format("", "", new StringBuilder(), templateUrl);
        } else if (platform.startsWith(StringDecoder.decode("", ""))) {
            return TextFormatter.format("", "", new StringBuilder(), templateUrl);
        } else {
            // A platform that matches no prefix still gets a formatted URL from this default
            // branch.
            return TextFormatter.format("", "", new StringBuilder(), templateUrl);
        }
    }

    public static boolean hasRewardParam(String url) {
        // A null or empty URL, a parse failure (swallowed by the catch) or a missing parameter all
        // give false. True needs an exact match of the parameter value.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        boolean hasReward = false;
        try {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                String reward = uri.getQueryParameter(StringDecoder.decode("", ""));
                if (!TextUtils.isEmpty(reward) && reward.equals(StringDecoder.decode("", ""))) {
                    hasReward = true;
                }
            }
        } catch (Throwable t) {
        }
        return hasReward;
    }

    public static int getRewardCode(CampaignEx campaign) {
        // A missing campaign or template mode gives 100, the same code as an unrecognised template
        // id.
        if (campaign == null || campaign.getRewardTemplateMode() == null) {
            return 100;
        }
        int pageLoadType = campaign.getRewardTemplateMode().getTemplateId();
        // Example: id 302 or 802 gives -3; id 904 gives -3 only when its template URL carries the
        // reward parameter, otherwise -1; an id such as 500 gives 100.
        if (pageLoadType == 302 || pageLoadType == 802) {
            return -3;
        } else if (pageLoadType == 904) {
            return hasRewardParam(campaign.getRewardTemplateMode().getTemplateUrl()) ? -3 : -1;
        }
        return 100;
    }
}
