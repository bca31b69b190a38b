/*
 * Builds analytics report strings from campaign data and sends them. The two builder methods share
 * one path: they append fields to a StringBuffer, then hand the text to ReportQueue when it is
 * enabled. Otherwise they POST it to the analytics host through ReportRequest, and on failure they
 * save it as a ReportData row in the local database. sendReport takes a separate route and passes
 * its arguments to ReportCache. All three methods catch their own exceptions, so callers never see
 * a failure.
 */
package com.mbridge.msdk.mbnative.report;

import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.foundation.controller.BaseController;
import com.mbridge.msdk.foundation.db.DbHelper;
import com.mbridge.msdk.foundation.db.ReportDataDao;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.entity.ReportData;
import com.mbridge.msdk.foundation.same.CommonConstants;
import com.mbridge.msdk.foundation.same.net.host.DomainConfig;
import com.mbridge.msdk.foundation.same.net.params.BaseParams;
import com.mbridge.msdk.foundation.same.net.params.RequestParams;
import com.mbridge.msdk.foundation.same.report.ImageLoadReporter;
import com.mbridge.msdk.foundation.same.report.ReportQueue;
import com.mbridge.msdk.foundation.same.report.cache2.CampaignReport;
import com.mbridge.msdk.foundation.same.report.cache2.ReportCache;
import com.mbridge.msdk.foundation.same.report.cache2.callback.ReportCallback;
import com.mbridge.msdk.foundation.same.report.request.ReportRequest;
import com.mbridge.msdk.foundation.same.report.request.ReportResponseHandler;
import com.mbridge.msdk.foundation.tools.DensityUtils;
import com.mbridge.msdk.foundation.tools.DeviceUtils;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.out.Campaign;

import java.util.List;

public final class ReportHelper {
    /**
     * Reports a loaded campaign list and returns without sending when the context is null, the
     * list is null or empty, or str is empty. Only the first campaign supplies fields; the rest of
     * the list only decides which branch runs.
     */
    public static void reportCampaignList(final Context context, List<Campaign> list, String str) {
        try {
            if (context == null || list == null || list.size() <= 0 || TextUtils.isEmpty(str)) {
                return;
            }
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(a3.a_2.o("", ""));
            stringBuffer.append(a3.a_2.o("", "") + System.currentTimeMillis() + a3.a_2.o("", ""));
            if (list.size() > 0) {
                stringBuffer.append(a3.a_2.o("", "") + list.get(0).getId() + a3.a_2.o("", ""));
            }
            stringBuffer.append(a3.a_2.o("", "") + DeviceUtils.getDeviceParam(context) + a3.a_2.o("", ""));
            stringBuffer.append(a3.a_2.o("", "") + str + a3.a_2.o("", ""));
            // The branch for more than one campaign and the branch for exactly one append the same
            // fields from the first element, so a list of 1 or 5 gives text of the same shape.
            if (list.size() > 1) {
                // The element is cast to CampaignEx; if it is another Campaign type, the exception
                // is caught by the outer handler and nothing is sent.
                CampaignEx campaignEx = (CampaignEx) list.get(0);
                // The bid marker and the rtins type are added only when they apply, so their
                // pieces are absent for other campaigns.
                if (campaignEx.isBidCampaign()) {
                    stringBuffer.append(a3.a_2.o("", ""));
                    stringBuffer.append(1);
                    stringBuffer.append(a3.a_2.o("", ""));
                }
                if (DensityUtils.isRtinsCampaign(campaignEx)) {
                    stringBuffer.append(a3.a_2.o("", ""));
                    stringBuffer.append(campaignEx.getRtinsType());
                    stringBuffer.append(a3.a_2.o("", ""));
                }
                stringBuffer.append(a3.a_2.o("", "") + campaignEx.getRequestId() + a3.a_2.o("", ""));
                stringBuffer.append(a3.a_2.o("", "") + campaignEx.getRequestIdNotice());
            } else if (list.size() == 1) {
                CampaignEx campaignEx2 = (CampaignEx) list.get(0);
                if (campaignEx2.isBidCampaign()) {
                    stringBuffer.append(a3.a_2.o("", ""));
                    stringBuffer.append(1);
                    stringBuffer.append(a3.a_2.o("", ""));
                }
                if (DensityUtils.isRtinsCampaign(campaignEx2)) {
                    stringBuffer.append(a3.a_2.o("", ""));
                    stringBuffer.append(campaignEx2.getRtinsType());
                    stringBuffer.append(a3.a_2.o("", ""));
                }
                stringBuffer.append(a3.a_2.o("", "") + campaignEx2.getRequestId() + a3.a_2.o("", ""));
                stringBuffer.append(a3.a_2.o("", "") + campaignEx2.getRequestIdNotice());
            }
            // When the queue is enabled, the text goes to it and no request is made here, so the
            // failure fallback below does not apply on that path.
            if (ReportQueue.getInstance().isEnabled()) {
                ReportQueue.getInstance().add(stringBuffer.toString());
            } else {
                final String stringBuffer2 = stringBuffer.toString();
                if (!TextUtils.isEmpty(stringBuffer2)) {
                    if (!TextUtils.isEmpty(str)) {
                        try {
                            BaseParams request = new ReportRequest(context);
                            // str is passed to the parameter builder here, while
                            // reportCampaignEvent builds its parameters without it.
                            RequestParams params = ImageLoadReporter.buildParams(stringBuffer2, context, str);
                            // The request is asynchronous; the handler decides what happens to the
                            // text after the call returns.
                            request.post(0, DomainConfig.getInstance().analyticsHost, params, new ReportResponseHandler() {
                                @Override
                                public final void onSuccess(String str) {
                                    Logger2.debug(a3.a_2.o("", ""), str);
                                }

                                @Override
                                public final void onFailed(String str) {
                                    // Keep the failed report so it can be sent again later
                                    ReportData reportData = new ReportData();
                                    reportData.setData(stringBuffer2);
                                    reportData.setTimestamp(System.currentTimeMillis());
                                    reportData.setState(0);
                                    reportData.setType(a3.a_2.o("", ""));
                                    reportData.setUrl(DomainConfig.getInstance().analyticsHost);
                                    ReportDataDao.getInstance(DbHelper.getInstance(context)).insert(reportData);
                                    Logger2.debug(a3.a_2.o("", ""), str);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger2.debug(a3.a_2.o("", ""), e.getMessage());
                        }
                    }
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Reports a single named event: str and str2 must both be non-empty, and the context must be
     * non-null. The campaign is optional, and z adds a fixed marker. The text is assembled in a
     * fixed order: device parameters, str2, time, campaign fields, a cached value keyed by str2,
     * the suffix and extra when set, the marker, and finally str.
     */
    public static void reportCampaignEvent(final Context context, String str, String str2, boolean z, CampaignEx campaignEx) {
        try {
            if (context == null || TextUtils.isEmpty(str) || TextUtils.isEmpty(str2)) {
                return;
            }
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(a3.a_2.o("", ""));
            stringBuffer.append(a3.a_2.o("", "") + DeviceUtils.getDeviceParam(context) + a3.a_2.o("", ""));
            stringBuffer.append(a3.a_2.o("", "") + str2 + a3.a_2.o("", ""));
            stringBuffer.append(a3.a_2.o("", "") + System.currentTimeMillis() + a3.a_2.o("", ""));
            // Without a campaign, the id, ad type and both request id pieces are left out entirely
            // rather than written as empty values.
            if (campaignEx != null) {
                stringBuffer.append(a3.a_2.o("", "") + campaignEx.getId() + a3.a_2.o("", ""));
                stringBuffer.append(a3.a_2.o("", "") + campaignEx.getAdType() + a3.a_2.o("", ""));
                stringBuffer.append(a3.a_2.o("", "") + campaignEx.getRequestId());
                stringBuffer.append(a3.a_2.o("", ""));
                stringBuffer.append(a3.a_2.o("", "") + campaignEx.getRequestIdNotice() + a3.a_2.o("", ""));
            }
            if (!TextUtils.isEmpty(str2)) {
                // The value comes from the shared BaseController cache under the key str2. A
                // missing entry writes an empty value, so this piece is always present.
                String cachedValue = BaseController.cache.get(str2);
                StringBuilder sb = new StringBuilder();
                sb.append(a3.a_2.o("", ""));
                sb.append(cachedValue == null ? "" : cachedValue);
                sb.append(a3.a_2.o("", ""));
                stringBuffer.append(sb.toString());
            }
            // The suffix and the extra text are shared static values; each is appended only when
            // non-empty.
            if (!TextUtils.isEmpty(CommonConstants.reportSuffix)) {
                stringBuffer.append(a3.a_2.o("", "") + CommonConstants.reportSuffix + a3.a_2.o("", ""));
            }
            if (!TextUtils.isEmpty(CommonConstants.reportExtra)) {
                stringBuffer.append(a3.a_2.o("", "") + CommonConstants.reportExtra + a3.a_2.o("", ""));
            }
            if (z) {
                stringBuffer.append(a3.a_2.o("", ""));
            }
            // str is appended last with no closing piece, so any field added after this line would
            // follow it.
            stringBuffer.append(a3.a_2.o("", "") + str);
            if (ReportQueue.getInstance().isEnabled()) {
                ReportQueue.getInstance().add(stringBuffer.toString());
            } else {
                // Same send path and failure fallback as reportCampaignList, except the parameters
                // are built without str.
                final String stringBuffer2 = stringBuffer.toString();
                if (!TextUtils.isEmpty(stringBuffer2)) {
                    try {
                        BaseParams request = new ReportRequest(context);
                        RequestParams params = ImageLoadReporter.buildParams(stringBuffer2, context);
                        request.post(0, DomainConfig.getInstance().analyticsHost, params, new ReportResponseHandler() {
                            @Override
                            public final void onSuccess(String str) {
                                Logger2.debug(a3.a_2.o("", ""), str);
                            }

                            @Override
                            public final void onFailed(String str) {
                                // Keep the failed report so it can be sent again later
                                ReportData reportData = new ReportData();
                                reportData.setData(stringBuffer2);
                                reportData.setTimestamp(System.currentTimeMillis());
                                reportData.setState(0);
                                reportData.setType(a3.a_2.o("", ""));
                                reportData.setUrl(DomainConfig.getInstance().analyticsHost);
                                ReportDataDao.getInstance(DbHelper.getInstance(context)).insert(reportData);
                                Logger2.debug(a3.a_2.o("", ""), str);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger2.debug(a3.a_2.o("", ""), e.getMessage());
                    }
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Passes all arguments to ReportCache, which drives the callback. An exception thrown here is
     * swallowed and printed only in debug builds, so the caller gets no signal from this method
     * itself.
     */
    public static void sendReport(String str, CampaignReport campaignReport, CampaignEx campaignEx, Context context, ReportCallback reportCallback) {
        try {
            ReportCache.getInstance().reportWithContext(str, campaignReport, campaignEx, context, reportCallback);
        } catch (Exception e) {
            if (MBridgeConstans.DEBUG) {
                e.printStackTrace();
            }
        }
    }
}
