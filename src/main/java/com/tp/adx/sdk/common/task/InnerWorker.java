package com.tp.adx.sdk.common.task;

/** A unit of background work; running it does the work. */
public abstract class InnerWorker implements Runnable {
    public abstract void work();

    @Override
    public void run() {
        work();
    }
}
