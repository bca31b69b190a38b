/*
 * Starts the resource downloads for a unit's video campaigns and reports their results.
 * AdapterLoader sends the videos to the DownloadManager unit cache and the templates to
 * H5DownLoadManager, then passes their callbacks on to one of four listener interfaces, filled
 * with the ids the caller supplied. Only the first campaign's template is used: its component
 * entry URL for a big offer when that is set, otherwise its reward template URL, otherwise none. A
 * missing URL reports success at once. A successful download marks the template as preloaded under
 * templateKey, and checkTemplate also caches its local path under that key.
 */
package com.mbridge.msdk.reward.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.foundation.download.download.H5DownLoadManager;
import com.mbridge.msdk.foundation.download.download.ResDownloadCheckManager;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.error.ErrorCodes;
import com.mbridge.msdk.foundation.error.MBridgeError;
import com.mbridge.msdk.foundation.same.report.cache2.CampaignReport;
import com.mbridge.msdk.videocommon.VideoCacheHelper;
import com.mbridge.msdk.videocommon.download.DownloadManager;
import com.mbridge.msdk.videocommon.entity.VideoCommonResult;
import com.mbridge.msdk.videocommon.listener.VideoCacheListener;

import java.util.concurrent.CopyOnWriteArrayList;

import codec.StringDecoder;

/** The resource loading of video campaigns (videos, templates) and the listeners it reports to. */
public final class AdapterCallbacks {

    /**
     * Cannot be instantiated; the class only holds the listener types, the helpers and the loader.
     */
    private AdapterCallbacks() {
    }

    /** Resources of a load are ready or failed. */
    public interface ResourceListener {
        /**
         * Receives the unit and request ids that were passed to the loader, not any id from the
         * underlying download.
         */
        void onSuccess(String unitId, String requestId);

        void onFailed(String unitId, String requestId, String reason);
    }

    /** The videos of the campaigns are on disk or failed. */
    public interface AdLoadCallback {
        /**
         * campaigns is the same list the caller passed to loadCampaigns.
         */
        void onLoadSuccess(String placementId, String unitId, String requestId, CopyOnWriteArrayList<CampaignEx> campaigns);

        /**
         * The error is built with code 880008 and the download's message.
         */
        void onLoadFailed(CopyOnWriteArrayList<CampaignEx> campaigns, MBridgeError error);
    }

    /** The template (zip / page) of the campaigns is on disk or failed. */
    public interface LoadListener {
        /**
         * templateUrl is the URL the loader chose, which is empty when the campaign has no
         * template.
         */
        void onLoadSuccess(String placementId, String unitId, String requestId, String templateUrl);

        void onLoadFailed(String unitId, String templateUrl, MBridgeError error);
    }

    /** A downloaded template was checked and can be shown, or not. */
    public interface ShowListener {
        /**
         * localPath is null when there was no template URL to download.
         */
        void onPlayed(String templateUrl, String placementId, String unitId, String requestId, String localPath,
                VideoCommonResult result);

        /**
         * The result carries the template URL with a null local path.
         */
        void onError(String templateUrl, String placementId, String unitId, VideoCommonResult result, MBridgeError error);
    }

    /** The key under which the preload state of a campaign's template is kept. */
    public static String templateKey(String unitId, CampaignEx campaign, String templateUrl) {
        // Joins the unit id, request id and template URL with separators from StringDecoder.
        // loadTemplate writes the preload flag under this key, and checkTemplate caches its result
        // under it. campaign must not be null; both callers check for null before calling.
        return unitId + StringDecoder.decode("", "") + campaign.getRequestId() + StringDecoder.decode("", "") + templateUrl;
    }

    /**
     * Example: for a big offer with entry URL E, the result is E; with bigOffer false, or an empty
     * E, it is the reward mode's URL, or an empty string if the mode or its URL is null.
     */
    static String templateUrlOf(CampaignEx campaign, boolean bigOffer) {
        if (campaign == null) {
            return "";
        }
        if (bigOffer && !TextUtils.isEmpty(campaign.getCMPTEntryUrl())) {
            return campaign.getCMPTEntryUrl();
        }
        CampaignEx.RewardTemplateMode mode = campaign.getRewardTemplateMode();
        // Returns an empty string rather than null, so loadTemplate's isEmpty check treats "no
        // mode" and "no URL" alike as no template.
        return mode == null || mode.getTemplateUrl() == null ? "" : mode.getTemplateUrl();
    }

    /** Loads the videos of a unit's campaigns and the template of the first one. */
    public static final class AdapterLoader {
        /**
         * Created eagerly; the loader has no state of its own, so sharing one instance is
         * harmless.
         */
        private static final AdapterLoader INSTANCE = new AdapterLoader();

        private AdapterLoader() {
        }

        public static AdapterLoader getInstance() {
            return INSTANCE;
        }

        /**
         * Starts the videos and the template together, not one after the other. Each side calls
         * its own listener, so either may report first, and a caller that needs both must track
         * the two results itself.
         */
        public void loadCampaigns(Context context, boolean bigOffer, int nscpt, boolean bidding, int adType, final String placementId,
                final String unitId, final String requestId, final CopyOnWriteArrayList<CampaignEx> campaigns,
                final ResourceListener videoListener, final ResourceListener templateListener) {
            loadVideos(context, adType, unitId, campaigns, new VideoCacheListener() {
                @Override
                public void onLoadSuccess(String unit) {
                    if (videoListener != null) {
                        videoListener.onSuccess(unitId, requestId);
                    }
                }

                @Override
                public void onLoadFailed(String unit, String message) {
                    if (videoListener != null) {
                        videoListener.onFailed(unitId, requestId, message);
                    }
                }
            });
            // An empty or null list gives a null campaign, which templateUrlOf turns into an empty
            // URL, so the template side reports success at once.
            CampaignEx first = campaigns == null || campaigns.isEmpty() ? null : campaigns.get(0);
            loadTemplate(first, unitId, templateUrlOf(first, bigOffer), new H5DownLoadManager.ZipDownloadListener() {
                @Override
                public void onSuccess(String url, String localPath, boolean fromCache) {
                    if (templateListener != null) {
                        templateListener.onSuccess(unitId, requestId);
                    }
                }

                @Override
                public void onFailed(String url, String message) {
                    if (templateListener != null) {
                        templateListener.onFailed(unitId, requestId, message);
                    }
                }
            });
        }

        /**
         * Works like the overload above, but failures become MBridgeError code 880008, and success
         * hands back the campaign list or the template URL.
         */
        public void loadCampaigns(Context context, boolean bigOffer, int adType, final String placementId, final String unitId,
                final String requestId, final CopyOnWriteArrayList<CampaignEx> campaigns, final AdLoadCallback videoCallback,
                final LoadListener templateListener) {
            loadVideos(context, adType, unitId, campaigns, new VideoCacheListener() {
                @Override
                public void onLoadSuccess(String unit) {
                    if (videoCallback != null) {
                        videoCallback.onLoadSuccess(placementId, unitId, requestId, campaigns);
                    }
                }

                @Override
                public void onLoadFailed(String unit, String message) {
                    if (videoCallback != null) {
                        videoCallback.onLoadFailed(campaigns, ErrorCodes.createError(880008, message));
                    }
                }
            });
            CampaignEx first = campaigns == null || campaigns.isEmpty() ? null : campaigns.get(0);
            loadTemplate(first, unitId, templateUrlOf(first, bigOffer), new H5DownLoadManager.ZipDownloadListener() {
                @Override
                public void onSuccess(String url, String localPath, boolean fromCache) {
                    if (templateListener != null) {
                        templateListener.onLoadSuccess(placementId, unitId, requestId, url);
                    }
                }

                @Override
                public void onFailed(String url, String message) {
                    if (templateListener != null) {
                        templateListener.onLoadFailed(unitId, url, ErrorCodes.createError(880008, message));
                    }
                }
            });
        }

        /** A big offer: its entry page is loaded ahead of the campaign videos. */
        public void preloadCampaign(Context context, CampaignEx campaign, String placementId, final String unitId,
                final String requestId, final ResourceListener listener) {
            // Passes true for bigOffer, so the component entry URL is used when it is present.
            loadTemplate(campaign, unitId, templateUrlOf(campaign, true), new H5DownLoadManager.ZipDownloadListener() {
                @Override
                public void onSuccess(String url, String localPath, boolean fromCache) {
                    if (listener != null) {
                        listener.onSuccess(unitId, requestId);
                    }
                }

                @Override
                public void onFailed(String url, String message) {
                    if (listener != null) {
                        listener.onFailed(unitId, requestId, message);
                    }
                }
            });
        }

        /** Makes sure the campaign's template is on disk, keeps the result for the player and tells the listener. */
        public void checkTemplate(CampaignEx campaign, boolean bigOffer, final String placementId, final String unitId,
                final String requestId, final ShowListener listener) {
            // Without a campaign, the bare URL serves as the cache key, since templateKey needs
            // the campaign's request id.
            final String templateUrl = templateUrlOf(campaign, bigOffer);
            final String key = campaign == null ? templateUrl : templateKey(unitId, campaign, templateUrl);
            loadTemplate(campaign, unitId, templateUrl, new H5DownLoadManager.ZipDownloadListener() {
                @Override
                public void onSuccess(String url, String localPath, boolean fromCache) {
                    VideoCommonResult result = new VideoCommonResult(templateUrl, localPath);
                    // Runs before onPlayed, so a listener that looks the key up already finds this
                    // result.
                    VideoCacheHelper.putCachedValue(key, result);
                    if (listener != null) {
                        listener.onPlayed(templateUrl, placementId, unitId, requestId, localPath, result);
                    }
                }

                @Override
                public void onFailed(String url, String message) {
                    if (listener != null) {
                        listener.onError(templateUrl, placementId, unitId, new VideoCommonResult(templateUrl, null),
                                ErrorCodes.createError(880008, message));
                    }
                }
            });
        }

        private void loadVideos(Context context, int adType, String unitId, CopyOnWriteArrayList<CampaignEx> campaigns,
                VideoCacheListener listener) {
            // createUnitCache comes first because load is keyed only by unitId and relies on the
            // campaigns and listener registered for that unit.
            DownloadManager.getInstance().createUnitCache(context, unitId, campaigns, adType, listener);
            DownloadManager.getInstance().load(unitId);
        }

        /** A campaign without a template counts as loaded. */
        private void loadTemplate(final CampaignEx campaign, final String unitId, final String templateUrl,
                final H5DownLoadManager.ZipDownloadListener listener) {
            // For an empty or null URL, onSuccess runs synchronously with a null path and
            // fromCache true, before the calling method returns.
            if (TextUtils.isEmpty(templateUrl)) {
                listener.onSuccess(templateUrl, null, true);
                return;
            }
            H5DownLoadManager.getInstance().downloadH5Res(new CampaignReport(), templateUrl, new H5DownLoadManager.ZipDownloadListener() {
                @Override
                public void onSuccess(String url, String localPath, boolean fromCache) {
                    // The preload flag is set only when there is a campaign, since templateKey
                    // needs one, and it is set before the caller's listener runs.
                    if (campaign != null) {
                        ResDownloadCheckManager.getInstance().setTemplatePreLoadDone(templateKey(unitId, campaign, templateUrl), true);
                    }
                    // Passes on the requested templateUrl, not the url argument of the download
                    // callback.
                    listener.onSuccess(templateUrl, localPath, fromCache);
                }

                @Override
                public void onFailed(String url, String message) {
                    listener.onFailed(templateUrl, message);
                }
            });
        }
    }
}
