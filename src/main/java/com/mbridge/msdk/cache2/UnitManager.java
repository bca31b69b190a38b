/*
 * Keeps one UnitManager per unit id in a static map and gives access to each unit's UnitContext.
 * submitEvent drops events until a session exists. Once one does, it queues a task on the unit's
 * TaskExecutor. That task checks the event, enqueues it, stamps its data with the session id and
 * timestamps, and processes it. getSessionKey starts the session on its first successful call and
 * afterwards returns the existing id, so events submitted before it are lost.
 */
package com.mbridge.msdk.cache2;

import static com.mbridge.msdk.cache2.DbUtils.isNull;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import codec.StringDecoder;
import org.json.JSONException;
import org.json.JSONObject;

public final class UnitManager {
    private final UnitContext controller;
    /**
     * Keyed by unit id and shared by all threads; nothing here removes entries.
     */
    private static final ConcurrentHashMap<String, UnitManager> instances = new ConcurrentHashMap<>();

    private UnitManager(String unitId, Context context, ServiceConfig cfg) {
        this.controller = new UnitContext(unitId, this);
        this.controller.setContext(context);
        this.controller.setConfig(cfg);
    }

    public static UnitContext getController(UnitManager instance) {
        return instance.controller;
    }

    /**
     * The array is sized before the loop. Entries added during iteration that do not fit raise an
     * exception that is caught, and the partly filled array is returned. Entries removed during
     * iteration leave null slots at the end.
     */
    public static UnitManager[] getAllManagers() {
        UnitManager[] rets = new UnitManager[instances.size()];
        try {
            int i1 = 0;
            for (Map.Entry<String, UnitManager> entry : instances.entrySet()) {
                rets[i1] = entry.getValue();
                i1++;
            }
        } catch (Exception e) {
            if (DebugConfig.enabled) {
                String s1 = "";
                String s2 = "";
                StringDecoder.decode(s1, s2);
                StringDecoder.decode("", s2);
            }
        }
        return rets;
    }

    public final String getSessionId() {
        return controller.getSessionId();
    }

    public final String getUnitId() {
        return controller.getUnitId();
    }

    /**
     * Runs later on the task runner. The SDK-wide flush runs first, then the unit's state flush,
     * and a throw from the first skips the second.
     */
    public final void flushState() {
        final Runnable flushTask = new Runnable() {
            @Override
            public final void run() {
                try {
                    SdkSingleton.getInstance().flush();
                    UnitManager.getController(UnitManager.this).getState().flush();
                } catch (Exception e) {
                    if (DebugConfig.enabled) {
                        String s1 = "";
                        String s2 = "";
                        StringDecoder.decode(s1, s2);
                        StringDecoder.decode("", s2);
                    }
                }
            }
        };
        try {
            controller.getTaskRunner().submitPrimary(flushTask);
        } catch (Exception e) {
            if (DebugConfig.enabled) {
                String s1 = "";
                String s2 = "";
                StringDecoder.decode(s1, s2);
                StringDecoder.decode("", s2);
            }
        }
    }

    /**
     * Exceptions from the filter check reach the caller here; acceptEventSafely turns them into
     * false instead.
     */
    public static boolean acceptEvent(UnitManager instance, Event event) {
        return instance.isEventValid(event);
    }

    private boolean acceptEventSafely(Event event) {
        try {
            return isEventValid(event);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Null events and empty names are rejected before filterEvent, which would reject them too.
     */
    private boolean isEventValid(Event event) {
        return !DbUtils.isNull(event) && !TextUtils.isEmpty(event.getName()) && controller.filterEvent(event);
    }

    /**
     * Returns null for an empty unit id. ctx and cfg are used only when the instance is first
     * created; later calls with the same id ignore them and return the existing instance.
     */
    public static UnitManager getOrCreate(String unitId, Context ctx, ServiceConfig cfg) {
        if (TextUtils.isEmpty(unitId)) return null;
        UnitManager instance = instances.get(unitId);
        if (isNull(instance)) {
            instance = new UnitManager(unitId, ctx, cfg);
            instances.put(unitId, instance);
        }
        return instance;
    }

    public final void setExtra(JSONObject extra) {
        controller.setExtra(extra);
    }

    /**
     * Builds a throwaway Event from the name alone, so only the name checks and the configured
     * filter apply.
     */
    public final boolean isAllowed(String eventName) {
        return acceptEventSafely(new Event(eventName));
    }

    /**
     * While no session has started, the event is dropped and the caller sees no error.
     */
    public final void submitEvent(final Event event) {
        if (controller.isReady()) {
            if (DebugConfig.enabled) {
                String s1 = "";
                String s2 = "";
                StringDecoder.decode(s1, s2);
                StringDecoder.decode("", s2);
            }
            return;
        }
        Runnable task = new Runnable() {
            @Override
            public final void run() {
                if (!acceptEvent(UnitManager.this, event)) {
                    return;
                }
                // enqueue gets the event before extra info and the session fields are added;
                // process below gets the same object after those changes.
                getController(UnitManager.this).getDispatcher().enqueue(event);
                event.setExtraInfo(getController(UnitManager.this).getConfig().extraInfo);
                JSONObject data = event.getData();
                if (data != null) {
                    try {
                        String s1 = "";
                        String s2 = "";
                        data.put(StringDecoder.decode(s1, s2), getSessionId());
                        // When the dispatcher has no tracker this is {0, 0}, so indexes 0 and 1
                        // both exist.
                        long[] timestamps = getTimestamps();
                        data.put(StringDecoder.decode("", s2), timestamps[0]);
                        data.put(StringDecoder.decode("", s2), timestamps[1]);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    event.setData(data);
                }
                getController(UnitManager.this).getDispatcher().process(event);
            }
        };
        try {
            controller.getTaskRunner().submitPrimary(task);
        } catch (Exception e) {
            if (DebugConfig.enabled) {
                String s1 = "";
                String s2 = "";
                StringDecoder.decode(s1, s2);
                StringDecoder.decode("", s2);
            }
        }
    }

    /**
     * Once a session exists, this returns the shared id without starting another. Otherwise it
     * tries to start one and returns "" on failure, leaving the next call to try again.
     */
    public final String getSessionKey() {
        if (!controller.isReady()) {
            if (DebugConfig.enabled) {
                String s1 = "";
                String s2 = "";
                StringDecoder.decode(s1, s2);
                StringDecoder.decode("", s2);
            }
            return controller.getSessionId();
        }
        return controller.startSession();
    }

    public final JSONObject getExtra() {
        return controller.getExtra();
    }

    /**
     * The first call builds the dispatcher, and with it the cache, state and task runner.
     */
    public final long[] getTimestamps() {
        return controller.getDispatcher().getTimestamps();
    }
}
