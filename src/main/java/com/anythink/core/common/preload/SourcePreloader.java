/*
 * Warms up a source's network object off the calling thread. preload wraps adapter creation and
 * the adapter's init-by-placement call in a task, hands that task to the TaskScheduler and returns
 * it without waiting. If no adapter can be made for the source, nothing happens and nothing is
 * reported.
 */
package com.anythink.core.common.preload;

import android.content.Context;

import com.anythink.core.ad.PlacementConfig2;
import com.anythink.core.api.ATBaseAdAdapter;
import com.anythink.core.common.config2.AdCandidate;
import com.anythink.core.common.device.AdapterFactory;
import com.anythink.core.common.task.TaskScheduler;

import java.util.HashMap;
import java.util.Map;

/** Starts the network object of a placement's preload source ahead of its waterfall turn. */
public final class SourcePreloader {
    private static final SourcePreloader INSTANCE = new SourcePreloader();

    public static SourcePreloader getInstance() {
        return INSTANCE;
    }

    /** Returns the task that was started. */
    public Runnable preload(final Context context, final String placementId, final String requestId,
            final AdCandidate source, final PlacementConfig2 config, final Map<String, Object> localExtras) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                ATBaseAdAdapter adapter = AdapterFactory.createAdapter(source);
                if (adapter != null) {
                    adapter.setUnitGroupInfo(source);
                    // config is only used inside the task, so a null config fails on the worker
                    // thread rather than in preload. Null local extras are replaced by an empty
                    // map.
                    adapter.internalInitNetworkObjectByPlacementId(context,
                            config.buildParams(requestId, placementId, source),
                            localExtras != null ? localExtras : new HashMap<String, Object>());
                }
            }
        };
        TaskScheduler.getInstance().runTaskAsync(task);
        // The returned task has already been scheduled. Running it again would create and
        // initialise a second adapter.
        return task;
    }
}
