/*
 * Runs a pausable one-shot countdown on the shared TimeOutHandler worker handler and, when it
 * ends, hands the callback to the main thread or to a background task. start arms the tick with
 * remainingMillis. pause subtracts the elapsed time, so a later start resumes with what is left.
 * Both cancel and firing set remainingMillis to -1, which makes any later start do nothing.
 */
package com.anythink.core.common.timer;

import android.os.SystemClock;

import com.anythink.core.common.config.SdkManager;

public final class CountdownTimer {

    public boolean running = false;
    public long startTime;


    public long remainingMillis;
    public Runnable callback;
    public boolean useHandler = true;

    private final TimeOutScheduler scheduler;
    public ScheduledTask tickTask;

    public CountdownTimer(long millis, Runnable callback) {
        this.scheduler = TimeOutHandler.getInstance();
        this.tickTask = new ScheduledTask() {
            @Override
            public void run() {
                running = false;
                remainingMillis = -1L;
                if (useHandler) {
                    SdkManager.getInstance().runOnMainThread(CountdownTimer.this.callback);
                } else {
                    SdkManager.postBackgroundTask(CountdownTimer.this.callback);
                }
            }
        };
        this.remainingMillis = millis;
        this.callback = callback;
    }

    /**
     * Creates a timer whose callback goes through the background task path.
     */
    public CountdownTimer(long millis, Runnable callback, byte flag) {
        this(millis, callback);
        useHandler = false;
    }

    /**
     * Start the timer.
     */
    public synchronized void start() {
        // A negative remainder, set after firing or cancel, and an already running timer both make
        // start a no-op.
        if (remainingMillis >= 0 && !running) {
            running = true;
            startTime = SystemClock.elapsedRealtime();
            scheduler.postDelayed(tickTask, remainingMillis, false);
        }
    }

    /**
     * Pause the timer.
     */
    public synchronized void pause() {
        if (running) {
            running = false;
            // Elapsed time comes from elapsedRealtime, so deep sleep counts; for example, 5000 ms
            // remaining paused after 1200 ms leaves 3800.
            remainingMillis -= (SystemClock.elapsedRealtime() - startTime);
            scheduler.removeTask(tickTask);
        }
    }

    /**
     * Cancel the timer.
     */
    public synchronized void cancel() {
        running = false;
        scheduler.removeTask(tickTask);
        remainingMillis = -1L;
    }
}
