package com.google.android.exoplayer2.video;

import executors.TaskQueue;

/** The app's lambda group (case 3): runs a task on the delegate executor, then its queue entry's follow-up. */
public final class c_2 implements Runnable {
    public final int n;
    public final Object t;
    public final Object u;

    public c_2(int n, Object t, Object u) {
        this.n = n;
        this.t = t;
        this.u = u;
    }

    @Override
    public void run() {
        try {
            ((Runnable) t).run();
        } finally {
            ((TaskQueue.Entry) u).task.run();
        }
    }
}
