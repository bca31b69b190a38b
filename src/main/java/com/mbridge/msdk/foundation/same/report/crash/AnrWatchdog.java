/*
 * Runs a background thread that probes the main looper. Each cycle it posts a Ticker at the front
 * of the main queue, waits one interval, and treats the main thread as stalled when the tick has
 * not run or ran late. On a stall it hands the main thread's stack to the AnrListener unless a
 * debugger is attached. Otherwise it calls onAnrStart.
 */
package com.mbridge.msdk.foundation.same.report.crash;

import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import strings.StringCodec;

public class AnrWatchdog extends Thread {
    private static volatile AnrWatchdog instance;
    private AnrListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int intervalMillis = 5000;
    private volatile Ticker ticker;

    public final class Ticker implements Runnable {
        /**
         * postedAt and lastTickTime both use uptimeMillis, so time spent in deep sleep does not
         * count toward a stall.
         */
        private long lastTickTime = SystemClock.uptimeMillis();
        private long postedAt;
        private boolean ticked;

        private Ticker() {
        }

        public final void post() {
            this.ticked = false;
            this.postedAt = SystemClock.uptimeMillis();
            // Posting at the front of the queue means only the message currently running on the
            // main thread can delay the tick, not messages already waiting.
            AnrWatchdog.this.mainHandler.postAtFrontOfQueue(this);
        }

        @Override
        public final void run() {
            synchronized (AnrWatchdog.this) {
                this.ticked = true;
                this.lastTickTime = SystemClock.uptimeMillis();
            }
        }

        // True when the main thread has not run the tick yet, or ran it only after the interval.
        public final boolean isBlocked() {
            // For example, posted at 1000 with a tick at 7000 and an interval of 5000: 6000 ≥
            // 5000, so the main thread counts as blocked.
            return !this.ticked || this.lastTickTime - this.postedAt >= ((long) AnrWatchdog.this.intervalMillis);
        }
    }

    private AnrWatchdog() {
        super(StringCodec.decode("", ""));
    }

    public static AnrWatchdog getInstance() {
        if (instance == null) {
            synchronized (AnrWatchdog.class) {
                if (instance == null) {
                    instance = new AnrWatchdog();
                }
            }
        }
        return instance;
    }

    public final AnrWatchdog configure(int i, AnrListener anrListener) {
        this.intervalMillis = i;
        this.listener = anrListener;
        return this;
    }

    @Override
    public void run() {
        // Priority 10 is Android's background level, so the probe competes little with app
        // threads.
        android.os.Process.setThreadPriority(10);
        while (true) {
            // A new probe is posted only after the previous tick has run. While the main thread
            // stays stuck, the else branch just sleeps, so one stall yields one onAnr call.
            if (!isInterrupted() && (this.ticker == null || this.ticker.ticked)) {
                synchronized (this) {
                    if (this.ticker == null) {
                        this.ticker = new Ticker();
                    }
                    this.ticker.post();
                    long j = (long) this.intervalMillis;
                    long uptimeMillis = SystemClock.uptimeMillis();
                    // wait can return early, and nothing calls notify, so the remaining time is
                    // recomputed from the start until a full interval has passed. For example,
                    // waking after 3000 of 5000 ms leaves 2000 more.
                    while (j > 0) {
                        try {
                            wait(j);
                        } catch (InterruptedException e) {
                            StringCodec.decode("", "");
                            e.toString();
                        }
                        j = ((long) this.intervalMillis) - (SystemClock.uptimeMillis() - uptimeMillis);
                    }
                    if (!this.ticker.isBlocked()) {
                        AnrListener anrListener = this.listener;
                        if (anrListener != null) {
                            anrListener.onAnrStart();
                        }
                        continue;
                    }
                }
                // Pausing at a breakpoint stops the main thread, so stalls seen while a debugger
                // is attached or awaited are not reported.
                if (!Debug.isDebuggerConnected() && !Debug.waitingForDebugger() && this.listener != null) {
                    StackTraceElement[] stackTrace = Looper.getMainLooper().getThread().getStackTrace();
                    this.listener.onAnr(AnrReporter.stackTraceToString(stackTrace), stackTrace);
                }
            } else {
                try {
                    Thread.sleep((long) this.intervalMillis);
                } catch (Exception e2) {
                }
            }
        }
    }
}
