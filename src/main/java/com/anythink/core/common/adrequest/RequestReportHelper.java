package com.anythink.core.common.adrequest;

import android.text.TextUtils;

/** Helpers of the ad-request report: the placement's report config and the report to send. */
final class RequestReportHelper {
    /** The placement's report config as JSON text ("{}" without one). */
    static String parseConfig(String configJson) {
        return TextUtils.isEmpty(configJson) ? "{}" : configJson;
    }

    /** The report goes to {@code unitId}; without one only its record is reported. */
    static LoadResult createLoadResult(String unitId, String record) {
        return new LoadResult(unitId, record);
    }
}
