package com.mbridge.msdk.foundation.same;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mbridge.msdk.foundation.download.download.H5DownLoadManager;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.same.report.cache2.CampaignReport;
import com.mbridge.msdk.foundation.tools.DensityUtils;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Checks on loaded offers and the keys / id lists the loaders build from them. */
public final class CampaignUtils {
    /** The outcome of {@link #prepareCampaign}. */
    public interface PrepareListener {
        void onSuccess();

        void onFailed(String message);
    }

    /** Told once a campaign carries its metrics and may be shown. */
    public interface PreloadListener {
        void onCampaignPreloadSuccess(CampaignEx campaign);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private CampaignUtils() {
    }

    /**
     * An offer can be shown when it has an id, something to open or render, and, when it promotes an
     * app, that app is not on the device yet.
     */
    public static boolean isValid(Context context, CampaignEx campaign) {
        if (campaign == null || TextUtils.isEmpty(campaign.getId())) return false;
        if (TextUtils.isEmpty(campaign.getClickURL()) && TextUtils.isEmpty(campaign.getAdHtml())
                && TextUtils.isEmpty(campaign.getAdZip()) && TextUtils.isEmpty(campaign.getVideoUrlEncode())) {
            return false;
        }
        if (campaign.getRtinsType() == 1) return false;
        return !(campaign.getRtinsType() == 0 && DensityUtils.isAppInstalled(context, campaign.getPackageName()));
    }

    /** Validates the offer and tells the listener (on the main thread). */
    public static void prepareCampaign(final CampaignEx campaign, Context context, CampaignReport report,
            final PrepareListener listener) {
        final boolean ok = isValid(context, campaign);
        if (ok && report != null) report.setCurrentCampaign(campaign);
        if (listener == null) return;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (ok) listener.onSuccess();
                else listener.onFailed(CommonConstants.INVALID_CAMPAIGN_REASON);
            }
        });
    }

    /** Binds the request metrics to the offer and hands the offer on (on the main thread). */
    public static void attachMetrics(final CampaignEx campaign, Context context, CampaignReport report,
            final PreloadListener listener) {
        if (campaign == null) return;
        if (report != null) report.setCurrentCampaign(campaign);
        if (listener == null) return;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onCampaignPreloadSuccess(campaign);
            }
        });
    }

    /**
     * Where the reward template of the offer stands: -1 no template (or type &lt;= 0), 2 inline content,
     * 1 its page is downloaded, 0 not yet.
     */
    public static int getTemplateState(CampaignEx campaign, int templateType) {
        if (campaign == null || templateType <= 0 || campaign.getRewardTemplateMode() == null) return -1;
        CampaignEx.RewardTemplateMode mode = campaign.getRewardTemplateMode();
        if (TextUtils.isEmpty(mode.getTemplateUrl())) return TextUtils.isEmpty(mode.getTemplateContent()) ? -1 : 2;
        return H5DownLoadManager.getInstance().getH5ResAddress(mode.getTemplateUrl()) != null ? 1 : 0;
    }

    /** The ids of the offers joined in order: identifies one loaded set. */
    public static String buildKey(List<CampaignEx> campaigns) {
        StringBuilder sb = new StringBuilder();
        if (campaigns != null) {
            for (CampaignEx c : campaigns) {
                if (c == null) continue;
                if (sb.length() > 0) sb.append(',');
                sb.append(c.getId());
            }
        }
        return sb.toString();
    }

    /** The distinct request ids of the offers, comma separated. */
    public static String getRequestIds(List<CampaignEx> campaigns) {
        Set<String> ids = new LinkedHashSet<>();
        if (campaigns != null) {
            for (CampaignEx c : campaigns) {
                if (c != null && !TextUtils.isEmpty(c.getRequestId())) ids.add(c.getRequestId());
            }
        }
        return TextUtils.join(",", ids);
    }

    /** One line for the logs: count and id@requestId of each offer. */
    public static String describe(List<CampaignEx> campaigns) {
        StringBuilder sb = new StringBuilder();
        sb.append(campaigns == null ? 0 : campaigns.size()).append(" campaigns");
        if (campaigns != null) {
            for (CampaignEx c : campaigns) {
                if (c != null) sb.append(' ').append(c.getId()).append('@').append(c.getRequestId());
            }
        }
        return sb.toString();
    }
}
