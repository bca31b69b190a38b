/*
 * Holds click URLs whose outcome is not yet final and re-issues them after a delay until they
 * expire, run out of retries or are flushed, and sends a click report otherwise. addClick builds
 * or reuses a ClickRecord under a key made by stripping the suffix from the URL, puts it in the
 * LruCache and, for delayed records, posts a message to the main-looper DelayHandler. When that
 * message fires, processClick moves the record from the cache into pendingClicks and passes the
 * key with the suffix appended to ClickHandler.handleClick; a later addClick for that key takes
 * the record back out of pendingClicks. A broadcast matching the registered filter posts message
 * 2, which pushes every cached key through processClick with STATE_FLUSHED. Limits and switches
 * come from the app's SdkConfig, read once when the single instance is built.
 */
package com.mbridge.msdk.click.retry;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.media.f_2;
import android.text.TextUtils;

import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.db.DbHelper;
import com.mbridge.msdk.foundation.db.ReportRecordDao;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.entity.ReportRecord;
import com.mbridge.msdk.foundation.same.CommonConstants;
import com.mbridge.msdk.foundation.same.net.host.DomainConfig;
import com.mbridge.msdk.foundation.same.net.params.BaseParams;
import com.mbridge.msdk.foundation.same.net.params.RequestParams;
import com.mbridge.msdk.foundation.same.report.ClickReportSender;
import com.mbridge.msdk.foundation.same.report.ImageLoadReporter;
import com.mbridge.msdk.foundation.same.report.ReportQueue;
import com.mbridge.msdk.foundation.same.report.request.ReportRequest;
import com.mbridge.msdk.foundation.same.report.request.ReportResponseHandler;
import com.mbridge.msdk.foundation.tools.ConfigManager;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.foundation.tools.StringUtils;
import com.mbridge.msdk.settings.ConfigCache;
import com.mbridge.msdk.settings.SdkConfig;

import java.net.URLEncoder;
import java.util.concurrent.ConcurrentHashMap;

import strings.StringDecoder;

public final class ClickManager {
    /**
     * Codes for the click type passed to addClick: 1 and 2 pass isValidState, 3 and 4 pass
     * isImmediate, 5 is accepted on its own, and 0 is rejected.
     */
    public static int STATE_IDLE = 0;
    public static int STATE_ACTIVE = 1;
    public static int STATE_CLICKED = 2;
    public static int STATE_SUCCESS = 3;
    public static int STATE_PENDING = 4;
    public static int STATE_TIMEOUT = 5;
    private static String logTag = StringDecoder.decode("", "");
    public static String querySuffix = StringDecoder.decode("", "");
    /**
     * Defaults only until the constructor overwrites them from SdkConfig, except cacheCapacity,
     * which keeps 50; the config gives seconds, so a delay of 10 becomes 10000 ms.
     */
    public static int delayMillis = 10000;
    public static int maxRetryCount = 3;
    public static int cacheCapacity = 50;
    public static int expireMillis = 600000;
    /**
     * Non-zero clickEnabled turns on retrying for immediate types (3, 4), and non-zero
     * reportEnabled turns it on for valid types (1, 2).
     */
    private static int clickEnabled = 0;
    private static int reportEnabled = 0;
    private BroadcastReceiver actionReceiver;
    /**
     * Records taken out of the cache by processClick while their re-issued click is outstanding;
     * addClick removes them again by the same key.
     */
    private ConcurrentHashMap<String, ClickRecord> pendingClicks = new ConcurrentHashMap<>();
    private LruCache lruCache;
    /**
     * Runs on the main thread: message 1 retries one key, and message 2 flushes the whole cache.
     */
    private final Handler handler = new DelayHandler(Looper.getMainLooper());

    public static void triggerClick(ClickManager manager, String key, int state) {
        manager.processClick(key, state);
    }

    public static Handler getHandler(ClickManager manager) {
        return manager.handler;
    }

    private ClickManager() {
        this.lruCache = new LruCache(cacheCapacity);
        // Settings for the current app id, or the default settings, so the fields below are always
        // assigned.
        SdkConfig config = ConfigCache.getInstance().getConfigOrDefault(SdkController.getInstance().getAppId());
        maxRetryCount = config.getMaxRetryCount();
        delayMillis = config.getRetryDelaySeconds() * 1000;
        expireMillis = config.getExpireSeconds() * 1000;
        clickEnabled = config.getClickRetrySwitch();
        reportEnabled = config.getReportRetrySwitch();

        // A failure while registering the receiver is only printed, so the instance is still
        // usable but never receives flush broadcasts.
        try {
            if (this.actionReceiver == null) {
                this.actionReceiver = new BroadcastReceiver() {
                    @Override
                    public final void onReceive(Context context, Intent intent) {
                        if (StringDecoder.decode("", "").equals(intent.getAction())) {
                            ClickManager.getHandler(ClickManager.this).sendEmptyMessage(2);
                        }

                    }
                };
                Context context;
                // With no context yet, nothing is registered and message 2 is never posted by this
                // instance.
                if ((context = SdkController.getInstance().getContext()) != null) {
                    context.registerReceiver(this.actionReceiver, new IntentFilter(StringDecoder.decode("", "")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static ClickManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public static String getTag() {
        return logTag;
    }

    /**
     * Takes the request ids from the campaign, or leaves them blank when it is null, and forwards
     * the click to reportClickEvent; any exception, such as from a null click URL, is printed and
     * dropped.
     */
    private void reportClick(ClickRecord record) {
        try {
            CampaignEx campaign = record.getCampaign();
            String requestId = "";
            String requestIdNotice = "";
            if (campaign != null) {
                requestId = campaign.getRequestId();
                requestIdNotice = campaign.getRequestIdNotice();
            }

            reportClickEvent(SdkController.getInstance().getContext(), record.getClickUrl().toString(), record.getClickResult(), requestId, requestIdNotice, record.getClickType());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private boolean isValidState(int state) {
        return state == STATE_ACTIVE || state == STATE_CLICKED;
    }

    private static void reportClickEvent(Context context, String url, String result, String requestId, String requestIdNotice, int type) {
        int enabledValue = 1;
        // The first lookup supplies the fallback for the second, and only a final value of 1
        // routes the click through ClickReportSender.
        int defaultValue = ConfigManager.getInstance().getInt(StringDecoder.decode("", ""), enabledValue);
        int switchValue = ConfigManager.getInstance().getInt(StringDecoder.decode("", ""), StringDecoder.decode("", ""), defaultValue);
        boolean useReportSender = switchValue == enabledValue;
        if (useReportSender) {
            ClickReportSender.getInstance().reportClick(context, url, result, requestId, requestIdNotice, type);
        } else {
            try {
                // Without a context or URL, nothing is built or sent.
                if (context != null && !TextUtils.isEmpty(url)) {
                    StringBuffer buffer = new StringBuffer();
                    buffer.append(StringDecoder.decode("", ""));
                    // A null result makes URLEncoder throw, and the Throwable catch below then
                    // drops the whole report.
                    buffer.append(StringDecoder.decode("", "") + URLEncoder.encode(result, StringDecoder.decode("", "")) + StringDecoder.decode("", ""));
                    buffer.append(StringDecoder.decode("", "") + type + StringDecoder.decode("", ""));
                    // Session, channel and both request ids are added only when non-empty, so the
                    // query contains only fields that carry a value.
                    if (!TextUtils.isEmpty(CommonConstants.sessionId)) {
                        buffer.append(StringDecoder.decode("", "") + CommonConstants.sessionId + StringDecoder.decode("", ""));
                    }

                    if (!TextUtils.isEmpty(CommonConstants.channelId)) {
                        buffer.append(StringDecoder.decode("", "") + CommonConstants.channelId + StringDecoder.decode("", ""));
                    }

                    if (!TextUtils.isEmpty(requestId)) {
                        buffer.append(StringDecoder.decode("", ""));
                        buffer.append(requestId);
                        buffer.append(StringDecoder.decode("", ""));
                    }

                    if (!TextUtils.isEmpty(requestIdNotice)) {
                        buffer.append(StringDecoder.decode("", ""));
                        buffer.append(requestIdNotice);
                        buffer.append(StringDecoder.decode("", ""));
                    }

                    buffer.append(StringDecoder.decode("", "") + URLEncoder.encode(url, StringDecoder.decode("", "")));
                    // When the ReportQueue is enabled the line is queued for batch sending;
                    // otherwise it is posted at once.
                    if (ReportQueue.getInstance().isEnabled()) {
                        ReportQueue.getInstance().add(buffer.toString());
                    } else {
                        sendReport(context, buffer.toString());
                    }
                }

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private static void sendReport(Context context, String report) {
        if (context != null && !TextUtils.isEmpty(report)) {
            try {
                BaseParams request = new ReportRequest(context);
                RequestParams params = ImageLoadReporter.buildParams(report, context);
                // Posts to the analytics host; a successful response is only logged.
                request.post(0, DomainConfig.getInstance().analyticsHost, params, new ReportResponseHandler() {
                    @Override
                    public final void onSuccess(String response) {
                        Logger2.debug(ClickManager.getTag(), response);
                    }

                    @Override
                    public final void onFailed(String message) {
                        // keep the failed report so it can be sent again later
                        ReportRecord record = new ReportRecord();
                        record.setContent(report);
                        record.setTimestamp(System.currentTimeMillis());
                        record.setStatus(0);
                        record.setType(StringDecoder.decode("", ""));
                        record.setHost(DomainConfig.getInstance().analyticsHost);
                        ReportRecordDao.getInstance(DbHelper.getInstance(context)).insert(record);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                Logger2.debug(logTag, e.getMessage());
            }

        }
    }

    /**
     * The message carries the key as its object, so with delayMillis 10000 processClick runs for
     * that key on the main thread ten seconds later.
     */
    private void sendDelayedMessage(String key) {
        Message message = this.handler.obtainMessage();
        message.what = 1;
        message.obj = key;
        this.handler.sendMessageDelayed(message, (long) delayMillis);
    }

    /**
     * A cached key is removed from the cache and, if not expired, is re-issued and parked in
     * pendingClicks; if expired and the call is not a flush, it is reported instead. A key found
     * only in pendingClicks is rescheduled while it is unexpired, below the retry limit and not
     * being flushed.
     */
    private void processClick(String key, int state) {
        LruCache cache = this.lruCache;
        if (cache != null) {
            ClickRecord record;
            if ((record = this.lruCache.get(key)) != null) {
                this.lruCache.removeEntry(key);
                // The boundary is inclusive: with createTime 0 and expireMillis 600000, a call at
                // 600000 still re-issues, and one at 600001 does not.
                if (System.currentTimeMillis() <= record.getCreateTime() + (long) expireMillis) {
                    // The caller's state is stored before parking, so a later addClick sees, for
                    // example, STATE_FLUSHED and then keeps the old click result.
                    record.setState(state);
                    this.pendingClicks.put(key, record);
                    // Appends a separator and querySuffix to the key, which adds back the kind of
                    // suffix that addClick strips from incoming URLs.
                    String url = StringUtils.getQueryParamCount(key) == 0
                            ? f_2.j(key).append(StringDecoder.decode("", "")).append(querySuffix).toString()
                            : f_2.j(key).append(StringDecoder.decode("", "")).append(querySuffix).toString();
                    CampaignEx campaign = record.getCampaign();
                    com.mbridge.msdk.click.ClickHandler.handleClick(SdkController.getInstance().getContext(), campaign, record.getUnitId(), url, record.isReportClick(), record.isTrackingClick(), record.getClickType());
                } else if (state != ClickRecord.STATE_FLUSHED) {
                    this.reportClick(record);
                }
            } else if ((record = this.pendingClicks.get(key)) != null) {
                if (System.currentTimeMillis() <= record.getCreateTime() + (long) expireMillis) {
                    // With maxRetryCount 3, a record whose retry count has reached 3 gets no
                    // further delayed message.
                    if (record.getRetryCount() >= maxRetryCount || state == ClickRecord.STATE_FLUSHED) {
                        return;
                    }

                    this.sendDelayedMessage(key);
                }
            }

        }
    }

    private boolean isImmediate(int state) {
        return state == STATE_PENDING || state == STATE_SUCCESS;
    }

    public final void addClick(
            String url, String result, CampaignEx campaign, String unitId, boolean reportClick, boolean trackingClick, int type) {
        // Types 1 to 5 are accepted; anything else, or an empty URL, is ignored without a report.
        boolean accepted = this.isImmediate(type) || this.isValidState(type) || type == STATE_TIMEOUT;

        if (accepted && !TextUtils.isEmpty(url)) {
            // Both suffix forms are removed, so the first URL and its re-issued copy produce the
            // same key.
            String key = url.replace(StringDecoder.decode("", "") + querySuffix, "").replace(StringDecoder.decode("", "") + querySuffix, "");
            if (this.pendingClicks == null) {
                this.pendingClicks = new ConcurrentHashMap<>();
            }

            // Taking the record out here ends its pending state; a new record is built only when
            // none is waiting.
            ClickRecord record = this.pendingClicks.remove(key);
            if (record == null) {
                record = new ClickRecord(url, result);
                record.setClickType(type);
                record.setReportClick(reportClick);
                record.setTrackingClick(trackingClick);
                record.setCampaign(campaign);
                record.setUnitId(unitId);
            } else if (record.getState() != ClickRecord.STATE_FLUSHED) {
                record.setClickResult(result);
            }

            // Retrying applies only when the switch for this type group is on, and type 5 always
            // qualifies; for example, type 3 with clickEnabled 0 is reported at once.
            if (this.isImmediate(type) && clickEnabled != 0 || this.isValidState(type) && reportEnabled != 0 || type == STATE_TIMEOUT) {
                // Unexpired records are cached, but only records already in the delayed state are
                // scheduled again.
                if (System.currentTimeMillis() < record.getCreateTime() + (long) expireMillis) {
                    if (this.lruCache == null) {
                        this.lruCache = new LruCache(cacheCapacity);
                    }

                    this.lruCache.put(key, record);
                    if (record.getState() == ClickRecord.STATE_DELAYED) {
                        // The check allows one more round when the count equals the limit: with
                        // maxRetryCount 3, a count of 3 still schedules.
                        if (record.getRetryCount() <= maxRetryCount) {
                            this.sendDelayedMessage(key);
                        } else {
                            this.reportClick(record);
                        }
                    }
                } else if (record.getState() == ClickRecord.STATE_DELAYED) {
                    this.reportClick(record);
                }
            } else {
                this.reportClick(record);
            }
        }
    }

    /**
     * keys() returns a copy, so processClick can remove entries from the cache while this loop
     * runs.
     */
    public static void flushPending(ClickManager manager) {
        LruCache cache = manager.lruCache;
        if (cache != null) {
            for (String key : cache.keys()) {
                manager.processClick(key, ClickRecord.STATE_FLUSHED);
            }

        }
    }

    /**
     * The static field is set when this holder class is first initialized, which the JVM does
     * once, on the first getInstance call.
     */
    public static final class InstanceHolder {
        private static ClickManager instance = new ClickManager();

        public static ClickManager getInstance() {
            return instance;
        }
    }

    /**
     * Both cases act on getInstance() rather than on a stored manager, so messages always reach
     * the single instance.
     */
    public static final class DelayHandler extends Handler {
        @Override
        public final void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    Object obj;
                    if ((obj = message.obj) instanceof String) {
                        ClickManager.triggerClick(ClickManager.getInstance(), (String) obj, ClickRecord.STATE_DELAYED);
                    }
                    break;
                case 2:
                    ClickManager.flushPending(ClickManager.getInstance());
            }

        }

        public DelayHandler(Looper looper) {
            super(looper);
        }
    }
}
