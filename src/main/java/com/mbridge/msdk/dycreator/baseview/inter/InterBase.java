package com.mbridge.msdk.dycreator.baseview.inter;

import com.mbridge.msdk.dycreator.baseview.DynamicAttributes;

/**
 * A dynamic view: what its layout attributes bind it to (data getter, click action, effect,
 * report key and click strategy), and how it reports.
 */
public interface InterBase {
    /** The layout attributes the view was created with. */
    DynamicAttributes getDynamicAttributes();

    default String getActionDes() {
        return getDynamicAttributes().get(DynamicAttributes.ACTION);
    }

    default String getEffectDes() {
        return getDynamicAttributes().get(DynamicAttributes.EFFECT);
    }

    default String getBindDataDes() {
        return getDynamicAttributes().get(DynamicAttributes.BIND);
    }

    default String getReportDes() {
        return getDynamicAttributes().get(DynamicAttributes.REPORT);
    }

    default String getStrategyDes() {
        return getDynamicAttributes().get(DynamicAttributes.STRATEGY);
    }

    default void setDynamicReport(String reportKey, Object data) {
        getDynamicAttributes().setReport(reportKey, data);
    }
}
