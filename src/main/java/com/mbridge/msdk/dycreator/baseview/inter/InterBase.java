package com.mbridge.msdk.dycreator.baseview.inter;

/**
 * A dynamic view: what its layout attributes bind it to (data getter, click action, effect,
 * report key and click strategy), and how it reports.
 */
public interface InterBase {
    String getActionDes();

    String getEffectDes();

    String getBindDataDes();

    String getReportDes();

    String getStrategyDes();

    void setDynamicReport(String reportKey, Object data);
}
