/*
 * Holds the per-unit state behind a UnitManager: its context, its config, and collaborators
 * created lazily on first use. These are the TaskStore database, the StateManager, the
 * TaskExecutor, a ProcessingDispatcher that joins those three through an EventTracker, and the
 * RequestExecutor. The synchronized lazy getters all lock on the class object, so every unit
 * shares one lock. The session id and the reporter are static and shared by all units. filterEvent
 * decides whether an event passes the configured filter or the name lists, and the numeric getters
 * clamp config values.
 */
package com.mbridge.msdk.cache2;

import static com.mbridge.msdk.cache2.DbUtils.isNotNull;
import static com.mbridge.msdk.cache2.DbUtils.isNull;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;
import java.util.UUID;

import codec.StringDecoder;
import org.json.JSONObject;

class UnitContext {
    private final String unitId;
    private final UnitManager manager;
    private volatile TaskStore cache;
    private volatile TaskExecutor taskRunner;
    private volatile StateManager state;
    private volatile EventDispatcher dispatcher;
    private RequestExecutor executor;
    private ServiceConfig config;
    private Context context;
    /**
     * Static and not assigned in this class; startSession skips reporting while it is null.
     */
    private static SessionReporter reporter;
    /**
     * Static, so every unit shares one id. The first startSession or getSessionId call that finds
     * it empty stores a random UUID, and later calls reuse it.
     */
    private static String sessionId = "";
    private JSONObject extra;
    private List<String> blacklist;
    private List<String> whitelist;
    private volatile QueueSettings queueSettings;
    // Stays true until a session has been started successfully.
    private volatile boolean ready = true;

    public UnitContext(String unitId, UnitManager manager) {
        this.unitId = unitId;
        this.manager = manager;
    }


    /**
     * Returns "" with no state change when the context or the config field is null. The field is
     * read directly, so once getConfig() has built a default config this check passes. If
     * st.start() throws, ready is set back to true and "" is returned.
     */
    public final String startSession() {
        if (isNull(context) || isNull(config)) return "";
        try {
            StateManager st = getState();
            st.start();
            // ready is cleared before the id is made and the reporter runs. Reporting errors are
            // caught by the inner try, so they still leave the session started and the id
            // returned.
            ready = false;
            if (TextUtils.isEmpty(sessionId)) {
                sessionId = UUID.randomUUID().toString();
            }
            if (!DbUtils.isNull(reporter)) {
                try {
                    reporter.report(getSessionId(), unitId, manager);
                    // The SDK-wide refresh runs only when report returns without throwing.
                    SdkSingleton.getInstance().refresh();
                } catch (Exception e) {
                    if (DebugConfig.enabled) {
                        String s1 = "";
                        String s2 = "";
                        StringDecoder.decode(s1, s2);
                        StringDecoder.decode("", s2);
                    }
                }
            }

            return sessionId;
        } catch (Exception e) {
            if (DebugConfig.enabled) {
                String s1 = "";
                String s2 = "";
                StringDecoder.decode(s1, s2);
                StringDecoder.decode("", s2);
            }
            ready = true;
            return "";
        }
    }

    public final TaskStore getCache() {
        // Double-checked creation; the volatile field makes the finished TaskStore visible to
        // other threads. The helper's second argument is formatted with the unit id, so each id
        // gets its own value; an empty id uses a fixed argument instead.
        if (isNull(cache)) {
            synchronized (UnitContext.class) {
                if (isNull(cache)) {
                    String s1 = "";
                    String s2 = "";
                    String databaseName = StringDecoder.decode(s1, s2);
                    cache = new TaskStore(new DatabaseHelper(
                            context,
                            TextUtils.isEmpty(unitId) ? String.format(StringDecoder.decode("", s2), StringDecoder.decode("", s2)) : String.format(StringDecoder.decode("", s2), unitId),
                            databaseName),
                            databaseName
                    );
                }
            }
        }
        return cache;
    }

    public final EventDispatcher getDispatcher() {
        if (isNull(dispatcher)) {
            synchronized (UnitContext.class) {
                if (isNull(dispatcher)) {
                    // The cache, state and task runner getters take the same class lock. Java
                    // monitors are reentrant, so calling them inside this block does not deadlock.
                    dispatcher = new ProcessingDispatcher(
                            new EventTracker(
                                    getCache(), getState(), getTaskRunner()
                            )
                    );
                }
            }
        }
        return dispatcher;
    }

    public final TaskExecutor getTaskRunner() {
        if (isNull(taskRunner)) {
            synchronized (UnitContext.class) {
                if (isNull(taskRunner)) {
                    taskRunner = new TaskExecutor();
                }
            }
        }
        return taskRunner;
    }

    public final QueueSettings getQueueSettings() {
        // Not synchronized. It copies the config's queueSettings once and keeps it, so a later
        // setConfig does not change the result unless the kept value is still null.
        if (isNull(queueSettings)) {
            queueSettings = getConfig().queueSettings;
        }
        return queueSettings;
    }

    public final StateManager getState() {
        if (isNull(state)) {
            synchronized (UnitContext.class) {
                if (isNull(state)) {
                    state = new StateManager(this);
                }
            }
        }
        return state;
    }

    /**
     * Throws IllegalStateException at the first missing piece, checked in this order: config,
     * queue settings, retry policy, params or their cache dir, then an empty URL. Returns true
     * only when every check passes.
     */
    public final boolean checkConfig() throws IllegalStateException {
        String s1 = "";
        String s2 = "";

        if (isNull(getConfig())) {
            throw new IllegalStateException(StringDecoder.decode(s1, s2));
        } else if (isNull(getQueueSettings())) {
            throw new IllegalStateException(StringDecoder.decode("", s2));
        } else if (isNull(getConfig().retryPolicy)) {
            throw new IllegalStateException(StringDecoder.decode("", s2));
        } else if (isNull(getConfig().params) || isNull(getConfig().params.getCacheDir())) {
            throw new IllegalStateException(StringDecoder.decode("", s2));
        } else if (TextUtils.isEmpty(getConfig().params.getUrl())) {
            throw new IllegalStateException(StringDecoder.decode("", s2));
        }
        return true;
    }

    public final RequestExecutor getExecutor() {
        if (isNull(executor)) {
            synchronized (UnitContext.class) {
                if (isNull(executor)) {
                    // A configured pool size of zero or less becomes 2. Config values are read
                    // once, when the executor is built, so later config changes do not reach it.
                    executor = new RequestExecutor(
                            getConfig().poolSize <= 0 ? 2 : getConfig().poolSize,
                            getConfig().params,
                            getConfig().retryPolicy,
                            getConfig().mode
                    );
                }
            }
        }
        return executor;
    }

    public final void setContext(Context context) {
        this.context = context;
    }

    public final void setConfig(ServiceConfig config) {
        this.config = config;
    }

    public final void setExtra(JSONObject extra) {
        this.extra = extra;
    }

    /**
     * A null event is rejected. When an EventFilter is set, its answer decides, and the name
     * checks run only if it throws. Empty names are rejected. A non-null blacklist decides alone;
     * for example, blacklist [a] with whitelist [b] accepts an event named c. With only a
     * whitelist, names outside it are rejected. With neither list, any named event passes.
     */
    public final boolean filterEvent(Event event) {
        if (isNull(event)) return false;
        EventFilter flt = getConfig().eventFilter;
        if (isNotNull(flt)) {
            try {
                return flt.accept(event);
            } catch (Exception e) {
                if (DebugConfig.enabled) {
                    String s1 = "";
                    String s2 = "";
                    StringDecoder.decode(s1, s2);
                    StringDecoder.decode("", s2);
                }
            }
        }
        final String name = event.getName();
        if (TextUtils.isEmpty(name)) return false;

        if (blacklist != null) {
            try {
                return !blacklist.contains(name);
            } catch (Exception e) {
                if (DebugConfig.enabled) {
                    String s1 = "";
                    String s2 = "";
                    StringDecoder.decode(s1, s2);
                    StringDecoder.decode("", s2);
                }
            }
        }
        if (whitelist != null) {
            try {
                return whitelist.contains(name);
            } catch (Exception e) {
                if (DebugConfig.enabled) {
                    String s1 = "";
                    String s2 = "";
                    StringDecoder.decode(s1, s2);
                    StringDecoder.decode("", s2);
                }
                // A failing whitelist lookup accepts the event.
                return true;
            }
        }
        return true;
    }


    /**
     * Fills the shared id without starting a session, so it does not change ready.
     */
    public final String getSessionId() {
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = UUID.randomUUID().toString();
        }
        return sessionId;
    }

    public final String getUnitId() {
        return unitId;
    }

    /**
     * A null config is replaced by a default built from ConfigBuilder and kept, so this never
     * returns null.
     */
    public final ServiceConfig getConfig() {
        if (config == null) {
            config = new ServiceConfig.ConfigBuilder().build();
        }
        return config;
    }

    public final Context getContext() {
        return context;
    }

    /**
     * Creates an empty object on first call and keeps it, so callers may add fields to the
     * returned object.
     */
    public final JSONObject getExtra() {
        if (extra == null) {
            extra = new JSONObject();
        }
        return extra;
    }


    public final UnitManager getManager() {
        return manager;
    }

    /**
     * A negative limit falls back to 50; 0 stays 0. For example, -1 gives 50.
     */
    public final int getLimit() {
        return getConfig().limit >= 0 ? getConfig().limit : 50;
    }

    /**
     * Negative values clamp to 0.
     */
    public final int getBatchSize() {
        return Math.max(getConfig().batchSize, 0);
    }

    /**
     * Negative values clamp to 0.
     */
    public final int getMaxRetries() {
        return Math.max(getConfig().maxRetries, 0);
    }

    /**
     * UnitManager uses this to drop events before a session exists and to decide whether
     * getSessionKey starts one.
     */
    public final boolean isReady() {
        return ready;
    }
}
