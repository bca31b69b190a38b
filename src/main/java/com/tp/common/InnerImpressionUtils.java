package com.tp.common;

import com.tp.adx.sdk.bean.TPPayloadInfo;

/** Reads the impression rule of a bid. */
public final class InnerImpressionUtils {
    public static boolean isDefaultImpressionSetting(TPPayloadInfo payloadInfo) {
        return payloadInfo == null || payloadInfo.getExt() == null || payloadInfo.getExt().impression_type == 0;
    }

    /** Seconds the ad must be on screen before the impression counts. */
    public static int getValidCount(TPPayloadInfo payloadInfo) {
        if (isDefaultImpressionSetting(payloadInfo)) return 0;
        return Math.max(0, payloadInfo.getExt().impression_time);
    }
}
