/*
 * Sends a campaign's native video tracking URLs through ClickHandler, with one static method per
 * player moment: play, finish, show, close, skip, click, progress, spare offer, per-second and
 * redirect. Most methods check the campaign and its URL list for null, then hand the list to
 * ClickHandler.handleClick. Several also record an event in ReportCache first. Progress and
 * per-second tracking remove what they fire from the collections they are given, so repeated calls
 * with the same collections send each URL once. The only shared state is the static map of
 * campaign ids whose click tracking was already sent, keyed by unit id.
 */
package com.mbridge.msdk.video.module.tracking;

import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.click.ClickHandler;
import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.same.net.host.DomainConfig;
import com.mbridge.msdk.foundation.same.net.params.BaseParams;
import com.mbridge.msdk.foundation.same.net.params.RequestParams;
import com.mbridge.msdk.foundation.same.report.ImageLoadReporter;
import com.mbridge.msdk.foundation.same.report.cache2.ParamMap;
import com.mbridge.msdk.foundation.same.report.cache2.ReportCache;
import com.mbridge.msdk.foundation.same.report.request.ReportResponseHandler;
import com.mbridge.msdk.foundation.same.report.request.ReportRequest;
import com.mbridge.msdk.foundation.tools.CodecUtils;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.video.module.net.UrlBuilder;
import com.mbridge.msdk.videocommon.settings.CacheManager;
import com.mbridge.msdk.videocommon.model.UnitSetting;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class NativeVideoTracker {
    /**
     * Maps a unit id to the ids of campaigns whose click URLs fireClickTrackingOnce has sent.
     * Lists are created on demand and kept until clearSentTracking drops the unit.
     */
    public static HashMap<String, ArrayList<String>> sentTrackingByUnit = new HashMap<>();

    /**
     * Dropping a unit lets the click URLs of its campaigns be sent again.
     */
    public static void clearSentTracking(String unitId) {
        sentTrackingByUnit.remove(unitId);
    }

    public static void firePlayTracking(Context context, CampaignEx campaign) {
        if (campaign != null) {
            // Without a tracking object or play URLs nothing is sent.
            if (campaign.getNativeVideoTracking() != null && campaign.getNativeVideoTracking().getPlayUrls() != null) {
                ClickHandler.handleClick(context, campaign, campaign.getCampaignUnitId(), campaign.getNativeVideoTracking().getPlayUrls(), false, false);
            }
        }
    }

    public static void fireCompleteTracking(Context context, CampaignEx campaign) {
        if (campaign != null) {
            if (campaign.getNativeVideoTracking() != null && campaign.getNativeVideoTracking().getFinishUrls() != null) {
                ClickHandler.handleClick(context, campaign, campaign.getCampaignUnitId(), campaign.getNativeVideoTracking().getFinishUrls(), false, false);
            }
        }
    }

    public static void fireClickTrackingOnce(Context context, CampaignEx campaign) {
        if (campaign != null) {
            if (campaign.getNativeVideoTracking() == null || campaign.getNativeVideoTracking().getClickUrls() == null) {
                return;
            }
            String unitId = campaign.getCampaignUnitId();
            ArrayList<String> sentTracking = sentTrackingByUnit.get(unitId);
            // The first click for a unit creates its list and stores it in the shared map.
            if (sentTracking == null) {
                sentTracking = new ArrayList<>();
                sentTrackingByUnit.put(unitId, sentTracking);
            }
            // The campaign id is recorded only after handleClick, so a second call for the same
            // unit and campaign sends nothing. A failed ReportCache call is ignored and does not
            // stop the click URLs.
            if (!sentTracking.contains(campaign.getId())) {
                try {
                    ReportCache.getInstance().reportWithRid(a3.a_2.o("", ""), campaign);
                } catch (Exception e) {
                }
                ClickHandler.handleClick(context, campaign, campaign.getCampaignUnitId(), campaign.getNativeVideoTracking().getClickUrls(), false, false);
                sentTracking.add(campaign.getId());
            }
        }
    }

    public static void fireShowTracking(Context context, CampaignEx campaign) {
        if (campaign != null) {
            if (campaign.getNativeVideoTracking() != null && campaign.getNativeVideoTracking().getImpressionUrls() != null) {
                // The report goes out before the impression URLs, and only when those URLs exist.
                ReportCache.getInstance().reportWithRid(a3.a_2.o("", ""), campaign);
                ClickHandler.handleClick(context, campaign, campaign.getCampaignUnitId(), campaign.getNativeVideoTracking().getImpressionUrls(), false, false);
            }
        }
    }

    public static void fireCloseTracking(Context context, CampaignEx campaign) {
        if (campaign != null) {
            if (campaign.getNativeVideoTracking() != null && campaign.getNativeVideoTracking().getCloseUrls() != null) {
                ClickHandler.handleClick(context, campaign, campaign.getCampaignUnitId(), campaign.getNativeVideoTracking().getCloseUrls(), false, false);
            }
        }
    }

    public static void postReport(String rid, String jsonObject) {
        try {
            // Nothing is posted without a context, a rid and a JSON payload.
            if (SdkController.getInstance().getContext() != null && !TextUtils.isEmpty(rid) && !TextUtils.isEmpty(jsonObject)) {
                BaseParams sender = new ReportRequest(SdkController.getInstance().getContext());
                RequestParams params = ImageLoadReporter.buildParams(rid, SdkController.getInstance().getContext(), jsonObject);
                // The current config's id is added to the parameters built from the rid and
                // payload.
                String ttl = CacheManager.getInstance().getConfig().getConfigId();
                params.put(a3.a_2.o("", ""), ttl);

                String url = DomainConfig.getInstance().analyticsHost;
                // Both callbacks only log the response, so a failed post is not retried here.
                sender.post(0, url, params, new ReportResponseHandler() {
                    @Override
                    public final void onSuccess(String s) {
                        Logger2.d(a3.a_2.o("", ""), s);
                    }

                    @Override
                    public final void onFailed(String s) {
                        Logger2.d(a3.a_2.o("", ""), s);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions while building or sending are logged and not rethrown.
            Logger2.d(a3.a_2.o("", ""), e.getMessage());
        }
    }

    public static void fireSkipTracking(Context context, CampaignEx campaign) {
        if (campaign != null) {
            if (campaign.getNativeVideoTracking() != null && campaign.getNativeVideoTracking().getSkipUrls() != null) {
                ReportCache.getInstance().reportWithRid(a3.a_2.o("", ""), campaign);
                ClickHandler.handleClick(context, campaign, campaign.getCampaignUnitId(), campaign.getNativeVideoTracking().getSkipUrls(), false, false);
            }
        }
    }

    public static void fireSpareOfferTracking(Context context, CampaignEx campaign, int currentProgress, int endType) {
        // Anything thrown in this method is logged by the outer catch and not rethrown.
        try {
            String[] spareOfferTrackings = campaign.getNativeVideoTracking().getSpareOfferUrls();
            if (!(campaign.getNativeVideoTracking() == null || spareOfferTrackings == null)) {
                String[] trackingUrls = new String[spareOfferTrackings.length];
                for (int i = 0; i < spareOfferTrackings.length; i++) {
                    String spareOfferTracking = spareOfferTrackings[i];
                    // Each URL gets its own JSON object holding the progress. It is encoded by
                    // CodecUtils and then URL-encoded before being appended; if encoding yields an
                    // empty string, the URL is used without it.
                    JSONObject params = new JSONObject();
                    params.put(a3.a_2.o("", ""), currentProgress);
                    String paramsStr = params.toString();
                    if (!TextUtils.isEmpty(paramsStr)) {
                        paramsStr = CodecUtils.encode(paramsStr);
                    }
                    if (!TextUtils.isEmpty(paramsStr)) {
                        spareOfferTracking = spareOfferTracking + a3.a_2.o("", "") + URLEncoder.encode(paramsStr);
                    }
                    if (campaign.getSpareOfferFlag() == 1) {
                        // cbt and endType are appended after the parameter, with the joining
                        // pieces chosen by the spare offer flag.
                        trackingUrls[i] = spareOfferTracking + a3.a_2.o("", "") + campaign.getCbt() + a3.a_2.o("", "") + endType;
                    } else {
                        trackingUrls[i] = spareOfferTracking + a3.a_2.o("", "") + campaign.getCbt() + a3.a_2.o("", "") + endType;
                    }
                }

                try {
                    ParamMap paramMap = new ParamMap();
                    paramMap.put(a3.a_2.o("", ""), Integer.valueOf(currentProgress));
                    // Two report events go out with the same progress map. A failure in either is
                    // ignored, and the URLs are still sent.
                    ReportCache.getInstance().reportCampaign(a3.a_2.o("", ""), campaign, paramMap);
                    ReportCache.getInstance().reportCampaign(a3.a_2.o("", ""), campaign, paramMap);
                } catch (Exception e) {
                }
                // All rewritten URLs are sent together, with the last handleClick flag true, as in
                // progress tracking.
                ClickHandler.handleClick(context, campaign, campaign.getCampaignUnitId(), trackingUrls, false, true);
            }
        } catch (Throwable e2) {
            Logger2.d(a3.a_2.o("", ""), a3.a_2.o("", ""));
        }
    }

    public static void fireProgressTracking(Context context, CampaignEx campaign, int currentProgress, int endType, int unLoadState) {
        // endType serves as the total length, and unLoadState is appended to each URL. A zero
        // endType returns at once, which also keeps the division below from dividing by zero.
        if (!(endType == 0 || context == null || campaign == null)) {
            try {
                String cbpdParam;
                List<Map<Integer, String>> venusTrackings = campaign.getNativeVideoTracking().getProgressUrls();
                // Integer percentage of playback based on the next position. For example,
                // currentProgress 14 and endType 30 give 15 * 100 / 30 = 50, so every entry keyed
                // 50 or less fires.
                int percentage = ((currentProgress + 1) * 100) / endType;
                if (venusTrackings != null) {
                    int reportPercentage = 0;
                    int count = 0;
                    while (count < venusTrackings.size()) {
                        Map<Integer, String> progressTrackingMap = venusTrackings.get(count);
                        if (progressTrackingMap != null) {
                            if (progressTrackingMap.size() > 0) {
                                Iterator<Map.Entry<Integer, String>> iterator = progressTrackingMap.entrySet().iterator();
                                while (iterator.hasNext()) {
                                    Map.Entry<Integer, String> item = iterator.next();
                                    int key = item.getKey().intValue();
                                    String progressTracking = item.getValue();
                                    if (campaign.getSpareOfferFlag() == 1) {
                                        cbpdParam = progressTracking + a3.a_2.o("", "") + campaign.getCbt() + a3.a_2.o("", "") + unLoadState;
                                    } else {
                                        cbpdParam = progressTracking + a3.a_2.o("", "") + campaign.getCbt() + a3.a_2.o("", "") + unLoadState;
                                    }
                                    // key is a percentage threshold; an entry fires once playback
                                    // has reached it.
                                    if (key <= percentage && !TextUtils.isEmpty(cbpdParam)) {
                                        String[] progressUrls = new String[]{cbpdParam};
                                        // Only the first entry that fires in one call is reported
                                        // to ReportCache, with its threshold. Later ones in the
                                        // same call send URLs only.
                                        if (reportPercentage < 1) {
                                            reportPercentage++;
                                            try {
                                                ParamMap paramMap = new ParamMap();
                                                paramMap.put(a3.a_2.o("", ""), Integer.valueOf(key));
                                                ReportCache.getInstance().reportCampaign(a3.a_2.o("", ""), campaign, paramMap);
                                            } catch (Exception e) {
                                            }
                                        }
                                        ClickHandler.handleClick(context, campaign, campaign.getCampaignUnitId(), progressUrls, false, true);
                                        // The fired entry and its map are removed, and count is
                                        // stepped back so the element that slides into this index
                                        // is checked next. A later call with the same list will
                                        // not send it again.
                                        iterator.remove();
                                        venusTrackings.remove(count);
                                        count--;
                                    }
                                }
                            }
                        }
                        count++;
                    }
                }
            } catch (Throwable e2) {
                Logger2.d(a3.a_2.o("", ""), a3.a_2.o("", ""));
            }
        }
    }

    /**
     * Fires URLs whose key equals the current position exactly, then removes them, so each fires
     * once. A skipped position, such as 4 then 6, never fires key 5. The map must be modifiable.
     */
    public static void fireTrackingForKey(CampaignEx c, Map<Integer, String> advImpList, String placementId, int position) {
        try {
            if (c == null || advImpList == null || advImpList.size() <= 0) {
                return;
            }
            Iterator<Map.Entry<Integer, String>> iterator = advImpList.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, String> entry = iterator.next();
                Integer key = entry.getKey();
                String value = entry.getValue();
                if (position == key.intValue() && !TextUtils.isEmpty(value)) {
                    ClickHandler.handleClick(SdkController.getInstance().getContext(), c, placementId, value, false, false);
                    iterator.remove();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void fireAdUrls(CampaignEx c, String placementId) {
        try {
            if (!(c == null || c.getAdUrlList() == null)) {
                if (c.getAdUrlList().size() > 0) {
                    // Each non-empty ad URL is sent in its own handleClick call. Exceptions are
                    // printed and swallowed.
                    for (String adUrl : c.getAdUrlList()) {
                        if (!TextUtils.isEmpty(adUrl)) {
                            ClickHandler.handleClick(SdkController.getInstance().getContext(), c, placementId, adUrl, false, false);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a link from the campaign host plus a query holding the encoded url, unit id, ttl,
     * package name, notice request id and optional store imp, then sends it through handleClick.
     */
    public static void sendRedirectTracking(CampaignEx campaign, UnitSetting ad, String packageName, String url, String storeImp) {
        String link = "";
        if (!(campaign == null || ad == null)) {
            try {
                UrlBuilder urlBuilder = new UrlBuilder(SdkController.getInstance().getContext());
                RequestParams requestParams = new RequestParams();
                // The url is encoded with CodecUtils before it goes into the query.
                requestParams.put(a3.a_2.o("", ""), CodecUtils.encode(url));
                requestParams.put(a3.a_2.o("", ""), a3.a_2.o("", ""));
                requestParams.put(a3.a_2.o("", ""), ad.getUnitId());
                requestParams.put(a3.a_2.o("", ""), ad.getTtl() + "");
                requestParams.put(a3.a_2.o("", ""), packageName);
                requestParams.put(a3.a_2.o("", ""), campaign.getRequestIdNotice());
                if (!TextUtils.isEmpty(storeImp)) {
                    requestParams.put(a3.a_2.o("", ""), storeImp);
                }
                // UrlBuilder adds its own parameters to the same RequestParams before the query
                // string is built.
                urlBuilder.addExtraParams("", requestParams);

                String baseUrl = campaign.getHost() + a3.a_2.o("", "");
                String q = requestParams.buildQueryString().trim();
                // The link stays empty when there is no query
                if (!TextUtils.isEmpty(q)) {
                    // A separator is added unless the base already ends in one of two endings.
                    // Which separator is used depends on whether the base already contains a given
                    // marker.
                    if (!baseUrl.endsWith(a3.a_2.o("", "")) && !baseUrl.endsWith(a3.a_2.o("", ""))) {
                        baseUrl = baseUrl + (baseUrl.contains(a3.a_2.o("", "")) ? a3.a_2.o("", "") : a3.a_2.o("", ""));
                    }
                    link = baseUrl + q;
                }
                Logger2.d(a3.a_2.o("", ""), a3.a_2.o("", "") + link);
                // handleClick is called even when link is empty.
                ClickHandler.handleClick(SdkController.getInstance().getContext(), campaign, campaign.getCampaignUnitId(), link, false, false);
            } catch (Throwable th) {
                // Any failure is logged and swallowed.
                Logger2.e(a3.a_2.o("", ""), th.getMessage(), th);
            }
        }
    }
}
