package com.anythink.core.common.timer;

/** A task that {@link TimeOutScheduler} runs after a delay. */
public abstract class ScheduledTask implements Runnable {
}
