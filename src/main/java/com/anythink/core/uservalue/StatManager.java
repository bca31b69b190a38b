/*
 * Implements StatService by forwarding every call to a StatDelegate it creates itself.
 * recordImpression and recordAdEvent are wrapped in Runnables and posted to a scheduler handler,
 * so they return at once and run later on that handler's thread, in posting order. The read
 * methods and checkPlacement call the delegate synchronously on the caller's thread. A read can
 * therefore run before earlier writes that are still queued.
 */
package com.anythink.core.uservalue;

import android.os.Handler;
import android.os.Looper;

import com.anythink.core.ad.PlacementConfig;
import com.anythink.core.common.config2.AdBaseItem;
import com.anythink.core.common.config2.AdCandidate;
import com.anythink.core.common.task.TaskScheduler;
import com.anythink.core.placement.stat.StatEntry;
import com.anythink.core.placement.stat.StatValue;

import strings.StringDecoder;

import java.util.List;

import org.json.JSONObject;

/**
 * StatService 的包装：写操作投递到后台 Handler 执行，读操作直接委托。
 */
public final class StatManager implements StatService {
    private static final String TAG = StringDecoder.decode("","");

    private final StatService delegate;

    private final Handler handler;

    public StatManager() {
        delegate = new StatDelegate();
        // The handler comes from TaskScheduler under id 11. If that yields null, post drops the
        // write work without any error.
        handler = TaskScheduler.getInstance().getHandler(11);
    }

    @Override
    public final void recordImpression(final String appId,
                                final String placementId, final int position,
                                final AdCandidate item) {
        // The parameters are final so the Runnable can capture them. The caller's objects are
        // handed over as is, so changing item after this returns can affect what the delegate
        // later records.
        post(new Runnable() {
            @Override
            public final void run() {
                delegate.recordImpression(appId, placementId, position, item);
            }
        });
    }

    @Override
    public final void recordAdEvent(final AdBaseItem item, final AdCandidate container) {
        post(new Runnable() {
            @Override
            public final void run() {
                delegate.recordAdEvent(item, container);
            }
        });
    }

    @Override
    public final List<StatEntry> queryRecords(int status, String placementId, int slot) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            StringDecoder.decode("","");
        }
        // This runs immediately on the calling thread and does not wait for posted impressions or
        // events, so recently recorded data may not be included yet.
        return delegate.queryRecords(status, placementId, slot);
    }

    @Override
    public final JSONObject getStatisticJson(String placementId) {
        // Slot index 0 is the default used when the caller gives none.
        return getPlacementJson(placementId, 0);
    }

    @Override
    public final JSONObject getPlacementJson(String placementId, int slotIndex) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            StringDecoder.decode("","");
        }
        return delegate.getPlacementJson(placementId, slotIndex);
    }

    @Override
    public final JSONObject buildPlacementJson(String placementId, int compare, int large) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            StringDecoder.decode("","");
        }
        return delegate.buildPlacementJson(placementId, compare, large);
    }

    @Override
    public final StatValue getRecordInfo(String appId, int dayOfYear, PlacementConfig config) {
        return delegate.getRecordInfo(appId, dayOfYear, config);
    }

    /**
     * The handler is read once into a local so the null check and the post use the same reference.
     */
    private void post(Runnable r) {
        Handler h = handler;
        if (h != null) {
            h.post(r);
        }
    }

    @Override
    public final void checkPlacement(String placementId) {
        // Unlike the record methods, this call is not posted and completes on the caller's thread.
        delegate.checkPlacement(placementId);
    }
}
