/*
 * Sends the tracking requests tied to showing a native ad and raises the impression callback.
 * trackImpression is the only public entry point. It uses the campaign's report flag so the URL
 * requests go out only on the first call for a campaign object. It then runs the impression URL
 * step, the only-impression step, each entry of the JSON ad URL list and the pv URLs, all through
 * ClickHandler.handleClick. Every method that touches shared state is static synchronized on this
 * class, so concurrent calls run one at a time.
 */
package com.mbridge.msdk.mbnative.report;

import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.click.ClickHandler;
import com.mbridge.msdk.click.retry.ClickManager;
import com.mbridge.msdk.foundation.db.CampaignDao2;
import com.mbridge.msdk.foundation.db.DbHelper;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.same.executor.ExecutorPools;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.mbnative.controller.NativeController;
import com.mbridge.msdk.mbnative.callback.NativeAdCallback;
import com.mbridge.msdk.settings.ConfigCache;
import com.mbridge.msdk.settings.SdkConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public final class ImpressionTracker {
    /**
     * Stores the context on SdkController, then sends the campaign's impression URL with
     * STATE_ACTIVE, but only when that URL is non-empty; an empty URL also skips the database
     * mark.
     */
    private static synchronized void trackImpressionUrl(final CampaignEx campaignEx, final Context context, String str) {
        SdkController.getInstance().setContext(context);
        if (!TextUtils.isEmpty(campaignEx.getImpressionURL())) {
            // The database write runs on the cached pool, so the calling thread does not wait for
            // it; the request at the next step is sent without waiting for this write.
            ExecutorPools.getCachedPool().execute(new Runnable() {
                @Override
                public final void run() {
                    try {
                        CampaignDao2.getInstance(DbHelper.getInstance(context)).markImpressed(campaignEx.getId());
                    } catch (Exception e) {
                        Logger2.debug(a3.a_2.o("", ""), a3.a_2.o("", ""));
                    }
                }
            });
            ClickHandler.handleClick(context, campaignEx, str, campaignEx.getImpressionURL(), false, true, ClickManager.STATE_ACTIVE);
        }
        // This branch does not depend on the impression URL check above: it needs a non-empty str,
        // a video tracking object and a non-null URL list.
        if (!TextUtils.isEmpty(str) && campaignEx.getNativeVideoTracking() != null && campaignEx.getNativeVideoTracking().getImpressionUrls() != null) {
            ClickHandler.handleClick(context, campaignEx, str, campaignEx.getNativeVideoTracking().getImpressionUrls(), false, false);
        }
    }

    /**
     * Sends every pv URL with the same str; a null campaign, null list or empty list sends
     * nothing.
     */
    private static synchronized void trackPvUrls(CampaignEx campaignEx, Context context, String str) {
        if (campaignEx != null) {
            try {
                List<String> pv_urls = campaignEx.getPv_urls();
                if (pv_urls == null || pv_urls.size() <= 0) {
                    return;
                }
                for (String str2 : pv_urls) {
                    ClickHandler.handleClick(context, campaignEx, str, str2, false, true);
                }
            } catch (Throwable th) {
                Logger2.error(a3.a_2.o("", ""), th.getMessage());
            }
        }
    }

    /**
     * Sends the only-impression URL at most once per URL string. The NativeController map
     * remembers each sent URL with the time it was sent, and a null map sends nothing. The
     * callback fires here only when z is true, which trackImpression passes for a page count of 1.
     */
    private static synchronized void trackOnlyImpression(final CampaignEx campaignEx, final Context context, final String str, final NativeAdCallback nativeAdCallback, final boolean z) {
        if (!TextUtils.isEmpty(campaignEx.getOnlyImpressionURL())) {
            // Each only-impression URL is reported once
            Map<String, Long> reportedUrls = NativeController.reportedImpressionUrls;
            if (reportedUrls != null && !reportedUrls.containsKey(campaignEx.getOnlyImpressionURL())) {
                if (z && nativeAdCallback != null) {
                    try {
                        nativeAdCallback.onLoggingImpression(campaignEx.getType());
                    } catch (Exception e) {
                        a3.a_2.o("", "");
                        e.getMessage();
                    }
                }
                // The URL is recorded before the request goes out, so a later campaign carrying
                // the same URL is skipped even if this send fails.
                NativeController.reportedImpressionUrls.put(campaignEx.getOnlyImpressionURL(), System.currentTimeMillis());
                ClickHandler.handleClick(context, campaignEx, str, campaignEx.getOnlyImpressionURL(), false, true, ClickManager.STATE_CLICKED);
            }
        }
    }

    /**
     * z2 picks where the callback fires: true when there is no config or the page count is 1,
     * false otherwise. Example: a page count of 3 gives z2 = false, so trackOnlyImpression skips
     * the callback and the block at the end of this method fires it.
     */
    public static synchronized void trackImpression(CampaignEx campaignEx, Context context, String str, NativeAdCallback nativeAdCallback) {
        if (campaignEx != null) {
            SdkConfig configOrDefault = ConfigCache.getInstance().getConfigOrDefault(SdkController.getInstance().getAppId());
            boolean z2 = true;
            if (configOrDefault != null) {
                z2 = configOrDefault.getPageCount() == 1;
            }
            if (!campaignEx.isReport()) {
                // The flag is set before any request, so a repeated call for the same campaign
                // object skips every URL below and only reaches the callback block.
                campaignEx.setReport(true);
                trackImpressionUrl(campaignEx, context, str);
                trackOnlyImpression(campaignEx, context, str, nativeAdCallback, z2);
                List<String> parseAdUrlList = parseAdUrlList(campaignEx);
                if (!(parseAdUrlList == null || parseAdUrlList.size() == 0)) {
                    for (int i = 0; i < parseAdUrlList.size(); i++) {
                        String str2 = parseAdUrlList.get(i);
                        if (!TextUtils.isEmpty(str2)) {
                            // Ad URL list entries are sent with the last argument false, unlike
                            // the impression and pv URLs, which pass true.
                            ClickHandler.handleClick(context, campaignEx, str, str2, false, false);
                        }
                    }
                }
                trackPvUrls(campaignEx, context, str);
            }
            // This block runs once per campaign object and always sets the flag. When z2 is true
            // it fires nothing here, because trackOnlyImpression already handled the callback.
            if (nativeAdCallback != null && !campaignEx.isCallBackImpression()) {
                if (!z2) {
                    try {
                        nativeAdCallback.onLoggingImpression(campaignEx.getType());
                    } catch (Exception e) {
                        a3.a_2.o("", "");
                        e.getMessage();
                    }
                }
                campaignEx.setCallBackImpression(true);
            }
        }
    }

    /**
     * Returns a list that is never null: empty for a null campaign or empty text. Example: the
     * text ["a","b"] yields a and b. If parsing fails midway, it returns the entries read before
     * the failure.
     */
    private static List<String> parseAdUrlList(CampaignEx campaignEx) {
        ArrayList<String> arrayList = new ArrayList<>();
        if (campaignEx == null) {
            return arrayList;
        }
        String ad_url_list = campaignEx.getAd_url_list();
        if (TextUtils.isEmpty(ad_url_list)) {
            return arrayList;
        }
        try {
            JSONArray jSONArray = new JSONArray(ad_url_list);
            for (int i = 0; i < jSONArray.length(); i++) {
                arrayList.add((String) jSONArray.get(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return arrayList;
    }
}
