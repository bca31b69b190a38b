/*
 * Per-unit send queue that batches stored tasks into network requests on its own HandlerThread.
 * Messages to StateHandler drive all the work: 5 purges invalid tasks every 120000 ms, 6 counts a
 * submitted event and 7 stops the queue. Message 1 (periodic), 2 (after success) and 3 (after
 * failure) each reschedule the next flush and then flush. flushTasks takes up to limit tasks from
 * TaskStore, marks them running and hands them to the unit's RequestExecutor. RequestResultHandler
 * then completes or re-queues them and posts the follow-up message; start must run before any
 * method that posts.
 */
package com.mbridge.msdk.cache2;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import codec.StringCodec;

import com.mbridge.msdk.compat.CompatFlags;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

final class StateManager {
    private final TaskStore store;
    /**
     * Batch size for queryTasks, and the threshold used by isLimitReached.
     */
    private final int limit;
    /**
     * Read from getBatchSize but used as a delay in milliseconds: the first flush waits this long,
     * and it is the interval passed to computeBackoff.
     */
    private final int intervalMs;
    private final int maxRetries;
    private final UnitContext unitContext;
    private Handler handler;

    /**
     * Consecutive failed requests; reset to 0 on success and read by computeBackoff and onFailure.
     */
    private final AtomicInteger retryCounter = new AtomicInteger(0);

    /**
     * Estimated number of tasks waiting to be sent. It rises by 1 per event message, falls by each
     * batch taken, rises by each task re-queued after a failure, and is reset to the store's task
     * count by the first stop.
     */
    private final AtomicInteger pendingCount = new AtomicInteger(0);

    private final Object stateLock = new Object();

    /**
     * True until start posts the first messages; while it is true, rescheduleFlush posts no flush.
     */
    private boolean idle = true;

    /**
     * Time of the last failed request in milliseconds, or 0 after a success; an input to
     * computeBackoff.
     */
    private long lastFailureTime = 0L;


    private volatile boolean stopped = false;
    private volatile boolean initialized = false;


    public StateManager(UnitContext unitContext) {
        this.store = unitContext.getCache();
        this.limit = unitContext.getLimit();
        this.intervalMs = unitContext.getBatchSize();
        this.maxRetries = unitContext.getMaxRetries();
        this.unitContext = unitContext;
    }

    public final void stop() {
        // Both flags switch on the first call, so under stateLock the store is told to stop once
        // and pendingCount is resynced once.
        synchronized (stateLock) {
            if (!stopped) {
                stopped = true;
                store.markTaskStopped();
            }
            if (!initialized) {
                initialized = true;
                pendingCount.set(store.getTaskCount());
            }
        }
    }

    public final void start() {
        HandlerThread thread = new HandlerThread(StringCodec.decode("", ""));
        thread.start();
        this.handler = new StateHandler(thread.getLooper(), this);
        // The first purge runs after 5000 ms and then reposts itself; the first flush waits
        // intervalMs.
        handler.sendMessageDelayed(Message.obtain(handler, 5), 5000);
        handler.sendMessageDelayed(Message.obtain(handler, 1), this.intervalMs);
        this.idle = false;
    }

    public final void requestStop() {
        // A queued periodic flush is cancelled so it cannot run ahead of the stop handling, which
        // flushes on its own.
        handler.removeMessages(1);
        handler.sendMessage(Message.obtain(handler, 7));
    }

    public final void submitEvent(Event event) {
        handler.sendMessage(Message.obtain(handler, 6, event));
    }

    /** Sends the pending events now (as the periodic flush does). */
    public final void flush() {
        handler.sendMessage(Message.obtain(handler, 1));
    }

    public final boolean isLimitReached() {
        // For example, with limit 20 this becomes true once 20 counted tasks have not yet been
        // taken by a flush.
        return (pendingCount.get() >= limit);
    }

    public final boolean isIdle() {
        return idle;
    }


    public static final class StateHandler extends Handler {
        private final StateManager owner;

        public StateHandler(Looper looper, StateManager owner) {
            super(looper);
            this.owner = owner;
        }

        @Override
        public final void dispatchMessage(Message message) {
            // Handling lives in dispatchMessage; the super call first runs the default dispatch,
            // which has nothing to do here because these messages carry no callback and
            // handleMessage is not overridden.
            super.dispatchMessage(message);
            switch (message.what) {
                case 5: //心跳
                    if (DebugConfig.enabled) {
                        logState(StringCodec.decode("",
                                ""));
                    }
                    purgeInvalidTasks(owner);
                    sendMessageDelayed(Message.obtain(this, 5), 120000);
                    break;
                case 6: //业务消息

                    // The count rises before any check, so every event message moves the queue
                    // toward the limit even when it triggers no flush.
                    owner.incrementPendingCount(owner);

                    Object obj = message.obj;
                    Event event = (obj instanceof Event) ? (Event) obj : null;
                    if (DebugConfig.enabled && !DbUtils.isEmpty(event)) {
                        logState(String.format(StringCodec.decode("",
                                ""), event.getId()));
                    }
                    // Only a non-empty event of type 1, or a pending count at or above limit, goes
                    // on to an early flush; any other event waits for the scheduled message 1.
                    if (!(DbUtils.isNonEmpty(event) && event.getType() == 1) && !owner.isLimitReached()) break;
                    rescheduleFlush();
                    if (DebugConfig.enabled) {
                        logState(StringCodec.decode("",
                                ""));
                    }
                    // After the reschedule, the immediate flush runs only when DbUtils.isEmpty
                    // reports the unit context's getContext() as empty; otherwise the rescheduled
                    // message 1 does the send.
                    if (!DbUtils.isEmpty(owner.getUnitContext().getContext())) {
                        if (DebugConfig.enabled) {
                            StringCodec.decode("", "");
                            StringCodec.decode("", "");
                        }
                        return;
                    }
                    flush();
                    break;
                case 7: //关停
                    // stop runs on this thread before the final flush, so that flush sees the
                    // store after markTaskStopped and the resynced count.
                    owner.stop();
                    rescheduleFlush();
                    if (DebugConfig.enabled) {
                        logState(StringCodec.decode("",
                                ""));
                    }
                    flush();
                    break;
                case 2:
                    rescheduleFlush();
                    if (DebugConfig.enabled) {
                        logState(StringCodec.decode("",
                                ""));
                    }
                    flush();
                    break;
                case 3:
                    rescheduleFlush();
                    if (DebugConfig.enabled) {
                        logState(StringCodec.decode("",
                                ""));
                    }
                    flush();
                    break;
                // Message 1, and any what value not listed above, lands here.
                default:
                    rescheduleFlush();
                    if (!DbUtils.isEmpty(owner.getUnitContext().getContext())) {
                        if (DebugConfig.enabled) {
                            StringCodec.decode("", "");
                            StringCodec.decode("", "");
                        }
                        return;
                    }
                    if (DebugConfig.enabled) {
                        logState(StringCodec.decode("",
                                ""));
                    }
                    flush();
                    break;
            }
        }

        private void logState(String label) {
            StringCodec.decode("", "");
            owner.getPendingCount(owner).get();
            StringCodec.decode("", "");
            owner.getStore().getTaskCount();
        }

        private void rescheduleFlush() {
            try {
                // Queued messages 1, 2, 3 and 6 are dropped, so the only flush pending from this
                // path is the message 1 posted below; messages 5 and 7 stay queued.
                removeMessages(1);
                removeMessages(6);
                removeMessages(2);
                removeMessages(3);
            } catch (Exception e) {
                if (DebugConfig.enabled) {
                    StringCodec.decode("", "");
                    StringCodec.decode("", "");
                }
            }
            if (!owner.isIdle()) {
                try {
                    // The delay comes from computeBackoff on the failure count, the last failure
                    // time and intervalMs; after a success the first two are 0.
                    long delay = DbUtils.computeBackoff(owner.retryCounter.get(), owner.getLastFailureTime(owner), owner.getInterval(owner));
                    sendMessageDelayed(Message.obtain(this, 1), delay);
                } catch (Exception e) {
                    if (DebugConfig.enabled) {
                        StringCodec.decode("", "");
                        StringCodec.decode("", "");
                    }
                }
            }
        }

        private void flush() {
            try {
                // Exceptions are caught so that one failing batch does not escape dispatchMessage
                // and end the HandlerThread's loop.
                flushTasks(owner);
            } catch (Exception e) {
                if (DebugConfig.enabled) {
                    StringCodec.decode("", "");
                    StringCodec.decode("", "");
                }
            }
        }
    }

    /**
     * Listener given to the executor for each batch; it updates the store and posts the follow-up
     * message to the manager's handler, so the next flush runs on the queue thread.
     */
    public static final class RequestResultHandler implements RequestCallback {
        private final Handler handler;
        private final StateManager manager;

        public RequestResultHandler(Handler handler, StateManager manager) {
            this.handler = handler;
            this.manager = manager;
        }

        @Override
        public final void onSuccess(EventRequest eventRequest) {
            completeTasks(this.manager, eventRequest.getTasks());
            // Clearing the failure state lets the next backoff start again from the base interval.
            this.manager.setRetryCounter(0);
            this.manager.setLastFailureTime(0L);
            // Message 2 reschedules and flushes at once, so a backlog drains batch by batch while
            // requests keep succeeding.
            handler.sendMessage(Message.obtain(handler, 2));
            if (DebugConfig.enabled) {
                StringCodec.decode("", "");
                StringCodec.decode("", "");
                eventRequest.getTasks().size();
                StringCodec.decode("", "");
                manager.getPendingCount(this.manager).get();
                StringCodec.decode("", "");
                manager.getStore().getTaskCount();
                StringCodec.decode("", "");
            }
        }

        @Override
        public final void onFailure(EventRequest eventRequest, int statusCode, String errorMessage) {
            retryTasks(this.manager, eventRequest.getTasks());
            this.manager.setLastFailureTime(System.currentTimeMillis());
            // getAndIncrement returns the count before this failure: the first failure gives 0 and
            // retries at once, the second waits 1000 ms and the eleventh waits 10000 ms.
            int retries = this.manager.nextRetryCount(this.manager);
            // From the twelfth consecutive failure on (value 11), no message 3 is posted; the
            // message 1 queued by the last rescheduleFlush, delayed by computeBackoff, drives
            // later attempts.
            if (retries <= 10) {
                handler.sendMessageDelayed(Message.obtain(handler, 3), (long) retries * 1000);
            }
            if (DebugConfig.enabled) {
                StringCodec.decode("", "");
                StringCodec.decode("", "");
                eventRequest.getTasks().size();
                StringCodec.decode("", "");
                manager.getPendingCount(this.manager).get();
                StringCodec.decode("", "");
                manager.getStore().getTaskCount();
                StringCodec.decode("", "");
            }
        }
    }

    private int getInterval(StateManager manager) {
        return intervalMs;
    }

    private long getLastFailureTime(StateManager manager) {
        return lastFailureTime;
    }

    private AtomicInteger getPendingCount(StateManager manager) {
        return pendingCount;
    }

    private TaskStore getStore() {
        return this.store;
    }

    private void setLastFailureTime(long time) {
        lastFailureTime = time;
    }

    private void setRetryCounter(int value) {
        retryCounter.set(value);
    }

    private int nextRetryCount(StateManager manager) {
        return retryCounter.getAndIncrement();
    }

    private void incrementPendingCount(StateManager manager) {
        pendingCount.incrementAndGet();
    }


    private static void flushTasks(StateManager manager) {
        List<PendingTask> tasks = manager.getStore().queryTasks(manager.limit);
        if (DbUtils.isEmpty(tasks)) {
            if (DebugConfig.enabled) {
                StringCodec.decode("", "");
                StringCodec.decode("", "");
            }
            return;
        }

        manager.getStore().markTasksRunning(tasks);

        // The count is not clamped. For example, 12 pending with 10 tasks returned leaves 2, and
        // it drops below 0 when the store held more tasks than were counted.
        manager.getPendingCount(manager).set(manager.getPendingCount(manager).get() - tasks.size());
        if (DebugConfig.enabled) {
            StringCodec.decode("", "");
            StringCodec.decode("", "");
            tasks.size();
            StringCodec.decode("", "");
            manager.getPendingCount(manager).get();
            StringCodec.decode("", "");
            manager.getStore().getTaskCount();
        }

        boolean ready = false;
        try {
            ready = manager.getUnitContext().checkConfig();
        } catch (IllegalStateException e) {
            if (DebugConfig.enabled) {
                StringCodec.decode("", "");
                StringCodec.decode("", "");
            }
        }
        // When the config check fails or throws IllegalStateException, nothing is sent and the
        // batch keeps the state set by markTasksRunning.
        if (!ready) {
            if (DebugConfig.enabled) {
                StringCodec.decode("", "");
                StringCodec.decode("",
                        "");
            }
            return;
        }

        RequestExecutor executor = manager.getUnitContext().getExecutor();
        executor.setListener(new RequestResultHandler(manager.handler, manager));

        Map<String, String> extra = new HashMap<String, String>();
        try {
            // If building the parameters throws, the request is still sent with the empty map
            // created above.
            extra = manager.getUnitContext().getQueueSettings().buildParams(manager.getUnitContext().getManager(), tasks, manager.getUnitContext().getExtra());
        } catch (Exception e) {
            if (DebugConfig.enabled) {
                StringCodec.decode("", "");
                StringCodec.decode("",
                        "");
            }
        }
        executor.execute(new EventRequest(tasks), extra, DbUtils.isNonEmpty(tasks));
    }

    private static void completeTasks(StateManager manager, List tasks) {
        if (!DbUtils.isEmpty(tasks)) {
            manager.getStore().markTasksCompleted(tasks);
        }
    }

    private static void retryTasks(StateManager manager, List<PendingTask> tasks) {
        if (DbUtils.isEmpty(tasks)) {
            return;
        }

        int retryCount = 0;
        for (PendingTask task : tasks) {
            if (DbUtils.isEmpty(task)) {
                continue;
            }

            // A task gets state -1 when it is unfinished and already at maxRetries, or unsent with
            // an executeTime already past. Otherwise its retry count rises and it gets state 3.
            // For example, with maxRetries 3, an unfinished task at 3 retries is dropped, while
            // one at 1 moves to 2 and is re-queued.
            boolean overRetry = !task.isFinished() && task.getRetryCount() >= manager.maxRetries;
            boolean expired = !task.isSent() && task.getExecuteTime() < System.currentTimeMillis();

            if (overRetry || expired) {
                task.setState(-1);
            } else {
                task.setRetryCount(task.getRetryCount() + 1);
                task.setState(3);
                retryCount++;
            }
        }
        manager.getStore().updateTaskProgress(tasks);
        // Only the re-queued tasks are added back to pendingCount; tasks set to -1 are not.
        manager.getPendingCount(manager).set(manager.getPendingCount(manager).get() + retryCount);
    }

    private static void purgeInvalidTasks(StateManager manager) {
        // The purge is skipped only when DebugConfig.enabled and CompatFlags.enabled are both set.
        if (DebugConfig.enabled && CompatFlags.enabled) return;
        manager.getStore().deleteInvalidTasks();
        if (DebugConfig.enabled) {
            android.support.v4.media.a_2.o("haSXm6GAmdCVyJXV", "1268638b4a0cbfe7b734ba64d0525784",
                    "FrrWIc/XHvnUR8XrSPsVHe/lGs7mR8vkTbfEUnJX", "1268638b4a0cbfe7b734ba64d0525784",
                    "URfzyxu8xUe9ChQg+0ofwkby6Rr3EVZxhA==", "1268638b4a0cbfe7b734ba64d0525784");
            manager.getPendingCount(manager).get();
            StringCodec.decode("", "");
            manager.getStore().getTaskCount();
        }
    }

    private UnitContext getUnitContext() {
        return unitContext;
    }
}
