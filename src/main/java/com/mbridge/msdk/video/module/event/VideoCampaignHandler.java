/*
 * Drives the reporting side of one video ad's playback. The constructor checks the campaign,
 * placement, listener and, outside dynamic mode, the download task, and sets ready only when all
 * of them are present; most reporting methods do nothing until ready is true. Impressions go
 * through two paths. reportImpression sends the lightweight only-impression URL, deduplicated
 * through the shared ImpressionCache.impressionTimes map and the clickTracked flag.
 * trackImpression sends the full impression URL once per handler, guarded by impressionSent. Other
 * methods fire pv, native-click and spare-offer tracking, send or store ReportEntity records, and
 * push database and cache work onto the cached executor pool or a new thread.
 * selectCampaignFromJson can swap the current campaign for one from the campaigns list, so later
 * reports use the selected campaign.
 */
package com.mbridge.msdk.video.module.event;

import android.text.TextUtils;

import codec.StringDecoder;

import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.click.ClickHandler;
import com.mbridge.msdk.click.retry.ClickManager;
import com.mbridge.msdk.foundation.controller.ReportManager;
import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.db.CampaignStore;
import com.mbridge.msdk.foundation.db.DbHelper;
import com.mbridge.msdk.foundation.db.ImpressionDao;
import com.mbridge.msdk.foundation.db.CampaignStore;
import com.mbridge.msdk.foundation.db.RecordDbManager;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.entity.ImpressionEntity;
import com.mbridge.msdk.foundation.entity.RecordEntry;
import com.mbridge.msdk.foundation.entity.ReportEntity;
import com.mbridge.msdk.foundation.same.cache.ImpressionCache;
import com.mbridge.msdk.foundation.same.report.ReportSender;
import com.mbridge.msdk.foundation.same.executor.ExecutorPools;
import com.mbridge.msdk.foundation.tools.DeviceUtils;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.foundation.tools.StringUtils;
import com.mbridge.msdk.video.module.listener.VideoListener;
import com.mbridge.msdk.video.module.tracking.NativeVideoTracker;
import com.mbridge.msdk.videocommon.cache.VideoCacheManager;
import com.mbridge.msdk.videocommon.download.DownloadTask;
import com.mbridge.msdk.videocommon.model.UnitSetting;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class VideoCampaignHandler extends BaseEventHandler {
    /**
     * True when built for a dynamic view. A dynamic-view campaign that is not filtered then sends
     * no only-impression URL and no pv URLs.
     */
    public boolean dynamicMode = false;
    /**
     * onEvent forwards every event here. The constructor replaces this default only when its
     * arguments pass validation.
     */
    public VideoListener listener = new BaseEventHandler();
    /**
     * Candidates that selectCampaignFromJson picks from by index; filled through setCampaignList.
     */
    public List<CampaignEx> campaigns;
    public CampaignEx campaign;
    public String unitId;
    public String placementId;
    public DownloadTask downloadTask;
    public UnitSetting unitSetting;
    /**
     * Appended to both impression URLs after the cbt value. It stays 1 when the constructor
     * rejects its arguments.
     */
    public int index = 1;
    /**
     * Set only by a constructor call whose arguments pass validation. reportImpression,
     * trackImpression, trackPvUrls, reportCampaignPlayed, both save methods and VideoCleanTask all
     * do nothing while it is false.
     */
    public boolean ready;
    /**
     * Lets trackImpression send at most once per handler.
     */
    private boolean impressionSent = false;
    /**
     * Set once reportImpression has handled the only-impression URL, or has skipped it for a
     * dynamic campaign, so later calls send nothing.
     */
    private boolean clickTracked = false;
    /**
     * Lets trackPvUrls run at most once per handler, even when it then skips a dynamic campaign.
     */
    private boolean pvSent = false;


    /**
     * Both branches need a non-null campaign, a non-empty placementId and a listener; only the
     * non-dynamic branch also needs a downloadTask. When a check fails, no field is assigned, so
     * ready stays false and every method guarded by it becomes a no-op.
     */
    public VideoCampaignHandler(CampaignEx campaign, DownloadTask downloadTask, UnitSetting unitSetting, String unitId,
                                String placementId, VideoListener videoListener, int index, boolean dynamicView) {
        if (!dynamicView) {
            if (campaign == null || !StringUtils.isNotEmpty(placementId) || downloadTask == null || videoListener == null) {
                // 参数不对
            } else {
                this.campaign = campaign;
                this.unitId = unitId;
                this.placementId = placementId;
                this.downloadTask = downloadTask;
                this.unitSetting = unitSetting;
                this.listener = videoListener;
                this.ready = true;
                this.index = index;
                this.dynamicMode = false;
            }
        } else {
            if (campaign == null || !StringUtils.isNotEmpty(placementId) || videoListener == null) {
                // 参数不对
            } else {
                this.campaign = campaign;
                this.unitId = unitId;
                this.placementId = placementId;
                this.downloadTask = downloadTask;
                this.unitSetting = unitSetting;
                this.listener = videoListener;
                this.ready = true;
                this.index = index;
                this.dynamicMode = true;
            }
        }
    }

    /**
     * 处理停止请求
     */
    public final void stopDownload() {
        if (downloadTask != null) {
            // Only raises the stopped flag on the task; a null task is ignored.
            downloadTask.setStopped(true);
        }
    }

    /**
     * 发送MBImpression链接
     */
    public final void reportImpression() {
        try {
            // A dynamic-view campaign in dynamic mode that is not filtered sends nothing here.
            // clickTracked is still set, so later calls stay silent as well.
            if (null != campaign && campaign.isDynamicView() && dynamicMode && !campaign.isCampaignIsFiltered()) {
                clickTracked = true;
                return;
            }
            if (ready && this.campaign != null && !TextUtils.isEmpty(this.campaign.getOnlyImpressionURL())) {
                //过滤impression请求
                if (ImpressionCache.impressionTimes != null && !ImpressionCache.impressionTimes.containsKey(this.campaign.getOnlyImpressionURL())) {
                    if (!clickTracked) {
                        // The URL is recorded before the request is built, so an exception later
                        // in this block still counts it as sent.
                        ImpressionCache.impressionTimes.put(this.campaign.getOnlyImpressionURL(), System.currentTimeMillis());
                        String impressionUrl = this.campaign.getOnlyImpressionURL();
                        // The URL gets the campaign's cbt value and then index appended, each
                        // preceded by a decoded separator string.
                        if (campaign.getSpareOfferFlag() == 1) {
                            impressionUrl = impressionUrl + StringDecoder.decode("", "") + campaign.getCbt() + StringDecoder.decode("", "") + this.index;
                        } else {
                            impressionUrl = impressionUrl + StringDecoder.decode("", "") + campaign.getCbt() + StringDecoder.decode("", "") + this.index;
                        }
                        // In dynamic mode the request and the cache update run only for filtered
                        // campaigns. Other campaigns are still entered in impressionTimes and
                        // marked clickTracked, but no request is sent.
                        if (!dynamicMode || campaign.isCampaignIsFiltered()) {
                            // Sent with the pending state; trackImpression sends its URL with the
                            // active state instead.
                            ClickHandler.handleClick(SdkController.getInstance().getContext(), this.campaign, this.placementId, impressionUrl, false, true, ClickManager.STATE_PENDING);
                            reportCampaignCache();
                        }

                        clickTracked = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void reportCampaignCache() {
        try {
            // Two steps run on the cached pool. First the campaign is cached for the placement,
            // only while ready and with a non-empty placementId. Then the unit's cached entry for
            // the campaign's ad type is removed. Each step catches its own errors, so a failed
            // cache write does not skip the removal.
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    try {
                        if (ready && campaign != null && StringUtils.isNotEmpty(placementId)) {
                            VideoCacheManager.getInstance().cacheCampaign(campaign, placementId);
                        }
                    } catch (Exception e) {
                        if (MBridgeConstans.DEBUG) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        VideoCacheManager.getInstance().removeCampaign(unitId, campaign.getAdType());
                    } catch (Exception e) {
                        if (MBridgeConstans.DEBUG) {
                            e.printStackTrace();
                        }
                    } catch (Throwable e) {
                        Logger2.info(StringDecoder.decode("", ""), e.getMessage());
                    }
                }
            };
            ReportManager.getInstance();
            ExecutorPools.getCachedPool().execute(task);
        } catch (Throwable e) {
            Logger2.error(StringDecoder.decode("", ""), e.getMessage(), e);
        }
    }

    /**
     * 为notice链接追加或切换类型参数
     */
    public final void appendNoticeType(int noticeType) {
        // A null campaign, an empty notice URL, or any type other than 1 or 2 leaves the notice
        // URL unchanged.
        if (this.campaign == null) {
            return;
        }
        String impressionUrl = this.campaign.getNoticeUrl();
        if (TextUtils.isEmpty(impressionUrl) || noticeType != 1 && noticeType != 2) {
            return;
        }

        // When the parameter is already present, its value is swapped for the requested type by
        // string replacement. Otherwise the parameter and the number are appended.
        if (impressionUrl.contains(StringDecoder.decode("", ""))) { // 已经包含了这个参数
            if (noticeType == 2) {
                if (impressionUrl.contains(StringDecoder.decode("", ""))) {
                    impressionUrl = impressionUrl.replace(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                }
            } else if (noticeType == 1) {
                if (impressionUrl.contains(StringDecoder.decode("", ""))) {
                    impressionUrl = impressionUrl.replace(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                }
            }
        } else {    // 没有这个参数
            StringBuilder appendUrl = new StringBuilder(impressionUrl);
            // The separator before the new parameter depends on whether the URL already contains
            // the decoded marker checked here.
            if (impressionUrl.contains(StringDecoder.decode("", ""))) {
                appendUrl.append(StringDecoder.decode("", ""));
                appendUrl.append(noticeType);
            } else {
                appendUrl.append(StringDecoder.decode("", ""));
                appendUrl.append(noticeType);
            }
            impressionUrl = appendUrl.toString();
        }
        // The rewritten URL is stored on the campaign, so later notice sends and saveNoticeRecord
        // use it.
        this.campaign.setNoticeUrl(impressionUrl);
    }

    /**
     * 处理impression请求
     */
    public final void trackImpression() {
        try {
            // ready and impressionSent keep this to one send per handler. The flag is set before
            // sending, so a later failure still blocks a retry.
            if (!ready || impressionSent) {
                return;
            }

            if (!TextUtils.isEmpty(this.campaign.getImpressionURL())) {
                impressionSent = true;
                // For bid campaigns, the first stored record for this unit and request id can
                // rewrite both impression URLs before sending. When its type is 1, the cp key
                // becomes the key plus the record value and the ct key becomes the key plus 1; for
                // example, a record value of 250 turns each cp key match into that key followed by
                // 250.
                if (campaign.isBidCampaign()) {
                    String cpKey = StringDecoder.decode("", "");
                    String ctKey = StringDecoder.decode("", "");
                    if (this.campaign != null) {
                        try {
                            Map<String, String> replaceCp = new HashMap<>();
                            List<RecordEntry> recordEntityList = RecordDbManager.getInstance(SdkController.getInstance().getContext()).queryRecords(this.campaign.getCampaignUnitId(), this.campaign.getRequestId());
                            if (recordEntityList != null && recordEntityList.size() > 0) {
                                RecordEntry recordEntity = recordEntityList.get(0);
                                if (recordEntity != null) {
                                    if (recordEntity.getType() == 1) {
                                        replaceCp.put(cpKey, cpKey + recordEntity.getValue());
                                        replaceCp.put(ctKey, ctKey + "1");
                                        Set<Map.Entry<String, String>> entries = replaceCp.entrySet();
                                        for (Map.Entry<String, String> entry : entries) {
                                            String key = entry.getKey();
                                            String value = entry.getValue();
                                            // replaceAll treats the key as a regular expression.
                                            // Both the full and the only-impression URL are
                                            // rewritten, so a later reportImpression sends the
                                            // same values.
                                            this.campaign.setImpressionURL(this.campaign.getImpressionURL().replaceAll(key, value));
                                            this.campaign.setOnlyImpressionURL(this.campaign.getOnlyImpressionURL().replaceAll(key, value));
                                        }
                                    }
                                    // The count is only logged and changes nothing.
                                    int mySize = RecordDbManager.getInstance(SdkController.getInstance().getContext()).countByRequestId(this.campaign.getRequestId());
                                    Logger2.info(StringDecoder.decode("", ""), StringDecoder.decode("", "") + mySize);
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
                // Same cbt and index suffix as in reportImpression, but added to the full
                // impression URL; the URL stored on the campaign stays without it.
                String impressionUrl = this.campaign.getImpressionURL();
                if (campaign.getSpareOfferFlag() == 1) {
                    impressionUrl = impressionUrl + StringDecoder.decode("", "") + campaign.getCbt() + StringDecoder.decode("", "") + this.index;
                } else {
                    impressionUrl = impressionUrl + StringDecoder.decode("", "") + campaign.getCbt() + StringDecoder.decode("", "") + this.index;
                }
                ClickHandler.handleClick(SdkController.getInstance().getContext(), this.campaign, this.placementId, impressionUrl, false, true, ClickManager.STATE_ACTIVE);
                // Show tracking fires right after the impression request has been handed to
                // ClickHandler.
                NativeVideoTracker.fireShowTracking(SdkController.getInstance().getContext(), this.campaign);
                // Once the impression is sent, the stored campaign row is deleted off the calling
                // thread; errors there are only logged.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            CampaignStore store = CampaignStore.getInstance(DbHelper.getInstance(SdkController.getInstance().getContext()));
                            store.deleteById(campaign.getId());
                        } catch (Throwable th) {
                            Logger2.error(StringDecoder.decode("", ""), th.getMessage(), th);
                        }
                    }
                }).start();
                // The offer goes into the shared ImpressionCache for this placement only when the
                // offer cache exists and the campaign has an id.
                if (ready && ImpressionCache.offerCache != null && !TextUtils.isEmpty(campaign.getId())) {
                    ImpressionCache.recordOffer(placementId, campaign, StringDecoder.decode("", ""));
                }
            }
        } catch (Throwable th) {
            Logger2.error(StringDecoder.decode("", ""), th.getMessage(), th);
        }
    }


    /**
     * 发送pv类链接
     */
    public final void trackPvUrls() {
        try {
            if (ready && !pvSent) {
                if (this.campaign == null) {
                    return;
                } else {
                    // pvSent is set before the dynamic-view check, so a campaign skipped below
                    // never sends its pv URLs later either.
                    pvSent = true;
                }
                if(this.campaign.isDynamicView() && dynamicMode && !this.campaign.isCampaignIsFiltered()){
                    return;
                }
                List<String> impressionUrl = this.campaign.getPv_urls();
                if (impressionUrl != null && impressionUrl.size() > 0) {
                    // Each pv URL is sent as a separate request; a null or empty list sends
                    // nothing.
                    for (String pvUrl : impressionUrl) {
                        ClickHandler.handleClick(SdkController.getInstance().getContext(), this.campaign, this.placementId, pvUrl, false, true);
                    }
                }
            }
        } catch (Throwable th) {
            Logger2.warn(StringDecoder.decode("", ""), th.getMessage());
        }
    }

    /**
     * 发送video中nativeVideo点击上报
     */
    public final void trackNativeVideoClick() {
        // Not guarded by ready. It uses the campaign's own unit id instead of placementId and
        // passes the whole click-URL list in one call.
        if (this.campaign != null && !TextUtils.isEmpty(this.campaign.getCampaignUnitId()) && this.campaign.getNativeVideoTracking() != null
                && this.campaign.getNativeVideoTracking().getClickUrls() != null) {
            ClickHandler.handleClick(SdkController.getInstance().getContext(), this.campaign, this.campaign.getCampaignUnitId(), this.campaign.getNativeVideoTracking().getClickUrls(), false, false);

        }
    }

    /**
     * 设置单个campaign
     */
    public final void setCampaign(CampaignEx campaign) {
        this.campaign = campaign;
    }

    /**
     * 设置campaign列表
     */
    public final void setCampaignList(List<CampaignEx> campaignList) {
        this.campaigns = campaignList;
    }

    @Override
    public void onEvent(int event, Object obj) {
        // The base handling runs first, then the same event and payload are forwarded to listener.
        super.onEvent(event, obj);
        this.listener.onEvent(event, obj);
    }

    /**
     * 对类型 1 或 2 触发视频追踪上报
     *
     * @param type 追踪类型
     */
    public final void reportVideoEvent(int type) {
        if (this.campaign == null) {
            return;
        }
        // Only types 1 and 2 reach the spare-offer tracking, together with index; there is no
        // ready check.
        if (type != 1 && type != 2) {
            return;
        }
        NativeVideoTracker.fireSpareOfferTracking(SdkController.getInstance().getContext(), this.campaign, type, this.index);
    }

    /**
     * 发送当前campaign的上报数据
     */
    public final void reportCampaignPlayed() {
        if (!ready || this.campaign == null) {
            return;
        }
        // The report carries the campaign and request ids, the placement and the current network
        // type, and is typed MRAID or normal from the campaign.
        int networkType = DeviceUtils.getNetworkType(SdkController.getInstance().getContext());
        ReportEntity entity = new ReportEntity(StringDecoder.decode("", ""), this.campaign.getId(),
                this.campaign.getRequestId(), this.campaign.getRequestIdNotice(), this.placementId, networkType
        );
        if (campaign.isMraid()) {
            entity.setReportType(ReportEntity.TYPE_MRAID);
        } else {
            entity.setReportType(ReportEntity.TYPE_NORMAL);
        }
        ReportSender.send(entity, SdkController.getInstance().getContext(), placementId);
    }

    /**
     * 上报错误码和错误信息
     */
    public final void reportError(int errorCode, String errorMsg) {
        if (this.campaign == null) {
            return;
        }
        // Same report fields as reportCampaignPlayed plus the code and message. Unlike that
        // method, this one runs even when ready is false.
        int networkType = DeviceUtils.getNetworkType(SdkController.getInstance().getContext());
        ReportEntity entity = new ReportEntity(StringDecoder.decode("", ""), this.campaign.getId(),
                this.campaign.getRequestId(), this.campaign.getRequestIdNotice(), this.placementId, networkType, errorCode, errorMsg
        );
        ReportSender.send(entity, SdkController.getInstance().getContext(), placementId);
    }

    /**
     * 在后台线程中把展示记录插入数据库
     */
    public final void saveCampaignRecord() {
        // The checks on ready, campaign, placementId and context run inside the task, so they see
        // the state at run time, not at call time.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    if (ready && campaign != null && StringUtils.isNotEmpty(placementId) && SdkController.getInstance().getContext() != null) {
                        ImpressionDao dao = ImpressionDao.getInstance(DbHelper.getInstance(SdkController.getInstance().getContext()));
                        ImpressionEntity impressionEntity = new ImpressionEntity();
                        // Each run inserts a new row stamped with the current time; nothing here
                        // prevents duplicate rows.
                        impressionEntity.setTime(System.currentTimeMillis());
                        impressionEntity.setPlacementId(placementId);
                        impressionEntity.setCampaignId(campaign.getId());
                        dao.insert(impressionEntity);
                    }
                } catch (Throwable e) {
                    Logger2.error(StringDecoder.decode("", ""), e.getMessage(), e);
                }
            }
        };
        ReportManager.getInstance();
        ExecutorPools.getCachedPool().execute(task);
    }

    /**
     * 保存notice上报记录到数据库
     */
    public final void saveNoticeRecord(String requestIdNotice) {
        try {
            if (!ready) {
                return;
            } else {
                CampaignStore store = CampaignStore.getInstance(DbHelper.getInstance(SdkController.getInstance().getContext()));
                ReportEntity reportEntity = null;
                // The notice URL is preferred. The click URL is used only when the notice URL is
                // empty, and with neither URL nothing is stored.
                if (!TextUtils.isEmpty(campaign.getNoticeUrl())) {
                    int networkType = DeviceUtils.getNetworkType(SdkController.getInstance().getContext());
                    reportEntity = new ReportEntity(StringDecoder.decode("", ""), networkType,
                            campaign.getNoticeUrl(), requestIdNotice, DeviceUtils.getNetworkInfo(SdkController.getInstance().getContext(), networkType));
                } else if (!TextUtils.isEmpty(campaign.getClickURL())) {
                    int networkType = DeviceUtils.getNetworkType(SdkController.getInstance().getContext());
                    reportEntity = new ReportEntity(StringDecoder.decode("", ""), networkType,
                            campaign.getClickURL(), requestIdNotice, DeviceUtils.getNetworkInfo(SdkController.getInstance().getContext(), networkType));
                }

                if (reportEntity != null) {
                    reportEntity.setCampaignId(campaign.getId());
                    reportEntity.setVideoUrl(campaign.getVideoUrlEncode());
                    // The caller's requestIdNotice is stored as the notice id, while the entity's
                    // requestIdNotice is taken from the campaign.
                    reportEntity.setNoticeId(requestIdNotice);
                    reportEntity.setRequestId(campaign.getRequestId());
                    reportEntity.setRequestIdNotice(campaign.getRequestIdNotice());
                    reportEntity.setUnitId(placementId);
                    store.insert(reportEntity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据data中的下标从列表中选出当前campaign
     */
    public final void selectCampaignFromJson(String data) {
        // Nothing changes without a current campaign, a non-empty list and non-empty data.
        if (this.campaign == null) {
            return;
        }
        if (this.campaigns == null) {
            return;
        }
        if (this.campaigns.size() == 0) {
            return;
        }
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.has(StringDecoder.decode("", ""))) {
                // An out-of-range index, a non-integer value or malformed JSON throws and is
                // caught, leaving the current campaign unchanged. For example, with three
                // campaigns an index of 3 keeps the old one.
                int index = jsonObject.getInt(StringDecoder.decode("", ""));
                this.campaign = this.campaigns.get(index);
            }
        } catch (Exception e) {
            if (MBridgeConstans.DEBUG) {
                Logger2.warn(StringDecoder.decode("", ""), e.getMessage());
            }
        }
    }
}
