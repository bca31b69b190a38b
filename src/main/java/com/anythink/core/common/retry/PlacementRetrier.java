/*
 * Retries loading one placement and ad source pair with exponential back-off. An error passed to
 * notifyError posts retryTask after 2 to the power of the retry count seconds. retryTask then
 * reloads through AdStatus with ad type 4. Success and error are passed to the RetryCallback only
 * while ExtrasStore still reports the placement as available, and cancel removes a pending
 * retryTask.
 */
package com.anythink.core.common.retry;

import android.content.Context;

import com.anythink.core.api.AdError;
import com.anythink.core.common.AdStatus;
import com.anythink.core.common.ExtrasStore;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.config2.AdLoadRequest;
import com.anythink.core.common.timer.ScheduledTask;
import com.anythink.core.common.timer.TimeOutHandler;

/**
 * 负责重试某一个广告位
 */
public final class PlacementRetrier implements Retrier {

    public String placementId;
    public String adSourceId;

    public RetryCallback callback;

    /**
     * One shared task object, so scheduleRetry, notifyError and cancel all refer to the same
     * instance. It rechecks validity when it fires because the placement may have become
     * unavailable during the delay.
     */
    public ScheduledTask retryTask = new ScheduledTask() {
        @Override
        public final void run() {
            if (!PlacementRetrier.this.isValid()) {
                //无效，不处理
                return;
            }
            PlacementRetrier.this.load(SdkManager.getInstance().getActivityOrContext(), 4);
        }
    };

    public PlacementRetrier(String placementId, String adSourceId) {
        this.placementId = placementId;
        this.adSourceId = adSourceId;
    }

    @Override
    public final void scheduleRetry(int retry) {
        // Delay is 2 to the power of retry, in seconds: retry 0 waits 1000 ms and retry 3 waits
        // 8000 ms.
        TimeOutHandler.getInstance().postDelayed(retryTask, (long) Math.pow(2, retry) * 1000, false);
    }

    @Override
    public final void notifySuccess() {
        if (isValid()) {
            RetryCallback c = callback;
            if (c != null) {
                c.onRetrySuccess(placementId);
            }
        }
    }

    @Override
    public final void load(Context context, int adType) {
        // This request is the config2 AdLoadRequest, a different class from the adrequest one;
        // only its context and ad type are set here.
        AdLoadRequest request = new AdLoadRequest();
        request.setContext(context);
        request.adType = adType;

        AdStatus status = AdStatus.getInstance(context, placementId, adSourceId);
        status.loadAd(context, adSourceId, placementId, request, null);
    }

    @Override
    public final boolean isValid() {
        return ExtrasStore.getInstance().isAvailable(placementId);
    }

    @Override
    public final void notifyError(AdError adError, int retry) {
        if (isValid()) {
            //循环执行
            TimeOutHandler.getInstance().postDelayed(retryTask, (long) Math.pow(2, retry) * 1000, false);
            // The next attempt is posted before the callback runs, so a callback that calls cancel
            // removes that attempt.
            RetryCallback c = callback;
            if (c != null) {
                c.onRetryError(placementId, adError);
            }
        }
    }

    @Override
    public final void setCallback(RetryCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void cancel() {
        TimeOutHandler.getInstance().removeTask(retryTask);
    }
}
