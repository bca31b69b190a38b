/*
 * Runs Task2 jobs on an executor and tracks each pending task by id, so all of them can be
 * cancelled together. submit and submitWithListener first register the task, wrapping its state
 * listener so that finished or cancelled tasks leave the map, and only then hand it to the
 * executor. The map is guarded by the dispatcher's monitor. The context is held only weakly; if a
 * task starts running after that context has been collected, every tracked task is cancelled.
 */
package com.mbridge.msdk.foundation.same.threadpool;

import android.content.Context;

import codec.StringDecoder;
import com.mbridge.msdk.foundation.tools.ConfigManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TaskDispatcher {
    public WeakReference<Context> contextRef;
    public ThreadPoolExecutor executor;
    public HashMap<Long, Task2> tasks;

    /**
     * Registration comes before execute so that the listener is in place before the task can
     * change state; otherwise a task could finish unseen and stay in the map.
     */
    private synchronized void register(final Task2 task, final Task2.StateListener outer) {
        // Ids are the map keys, so a second task with the same id replaces the first, which
        // cancelAll can then no longer reach.
        this.tasks.put(task.getId(), task);
        task.setOnStateChangeListener(new Task2.StateListener() {
            @Override
            public final void onStateChanged(Task2.State currentState) {
                // Drop finished tasks; cancel everything once the owning context is gone.
                synchronized (TaskDispatcher.this) {
                    if (currentState == Task2.State.CANCELED) {
                        TaskDispatcher.this.tasks.remove(task.getId());
                    } else if (currentState == Task2.State.FINISHED) {
                        TaskDispatcher.this.tasks.remove(task.getId());
                    } else if (currentState == Task2.State.RUNNING) {
                        if (TaskDispatcher.this.contextRef.get() == null) {
                            TaskDispatcher.this.cancelAll();
                        }
                    }
                }
                // The caller's listener runs for every state, after the map update and outside the
                // lock.
                if (outer != null) {
                    outer.onStateChanged(currentState);
                }
            }
        });
    }

    public TaskDispatcher(Context context) {
        // A config flag, defaulting to true, chooses between the process-wide shared pool and a
        // private pool.
        if (ConfigManager.getInstance().getBoolean(StringDecoder.decode("", ""), true)) {
            this.executor = ThreadPoolHolder.getPool();
        } else {
            if (ConfigManager.getInstance().getBoolean(StringDecoder.decode("", ""), true)) {
                int coreSize = (Runtime.getRuntime().availableProcessors() * 2) + 1;
                // The deque is unbounded, so threads never grow past the core size and
                // DiscardPolicy applies only after shutdown; with 4 processors this means 9
                // threads.
                this.executor = new ThreadPoolExecutor(coreSize, coreSize, 15, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(), new ThreadPoolExecutor.DiscardPolicy());
            } else {
                // With zero core threads and an unbounded queue, ThreadPoolExecutor starts a
                // single worker and queues the rest, so tasks run one at a time.
                this.executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 15, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(), new ThreadPoolExecutor.DiscardPolicy());
            }
            // Lets even core threads end after 15 idle seconds. This is not applied to the shared
            // pool here, because getPool sets it itself.
            this.executor.allowCoreThreadTimeOut(true);
        }
        this.tasks = new HashMap<>();
        this.contextRef = new WeakReference<>(context);
    }

    public TaskDispatcher(Context context, int threadNum) {
        if (ConfigManager.getInstance().getBoolean(StringDecoder.decode("", ""), true)) {
            this.executor = ThreadPoolHolder.getPool();
        } else {
            if (threadNum == 0) {
                this.executor = new ThreadPoolExecutor(1, 5, 15, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(), new ThreadPoolExecutor.DiscardPolicy());
            } else {
                // For example, threadNum 3 gives core 3 and max 7, but the unbounded queue keeps
                // the pool at 3 running threads.
                this.executor = new ThreadPoolExecutor(threadNum, threadNum * 2 + 1, 15, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(), new ThreadPoolExecutor.DiscardPolicy());
            }
            this.executor.allowCoreThreadTimeOut(true);
        }
        this.tasks = new HashMap<>();
        this.contextRef = new WeakReference<>(context);
    }

    public final void submit(Task2 task) {
        register(task, null);
        this.executor.execute(task);
    }

    public final synchronized void cancelAll() {
        try {
            for (Map.Entry<Long, Task2> entry : this.tasks.entrySet()) {
                entry.getValue().cancel();
            }
            // Clearing drops every entry, including any task whose cancel did not move it to a
            // removing state.
            this.tasks.clear();
        } catch (Exception e) {
        }
    }

    public final void submitWithListener(Task2 task, Task2.StateListener listener) {
        register(task, listener);
        this.executor.execute(task);
    }
}
