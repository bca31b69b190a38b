/*
 * Retry life cycle of a placement: a load, retries scheduled by count, success or error notices to
 * a RetryCallback, a validity check and cancel.
 */
package com.anythink.core.common.retry;

import android.content.Context;

import com.anythink.core.api.AdError;

/** Retry life cycle of one placement. */
public interface Retrier {
    void scheduleRetry(int retry);

    void notifySuccess();

    void load(Context context, int adType);

    boolean isValid();

    void notifyError(AdError adError, int retry);

    void setCallback(RetryCallback callback);

    void cancel();
}
